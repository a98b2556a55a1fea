/* Stand-in for the NumberPickerView library (cn.carbswang), which no registry serves: Android's own
   android.widget.NumberPicker, with the library's listener type, displayed-values refresh and
   value stepping. Values are 0-based indexes into the displayed values. */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called when the user or smoothScrollToValue changes the value. */
    public void setOnValueChangedListener(OnValueChangeListener l) {
        listener = l;
        super.setOnValueChangedListener(l == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> l.onValueChange(this, oldVal, newVal));
    }

    /** Shows the given values, range 0..length-1; the value is kept when still in range. */
    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null); // so the range may change whatever the old values' length
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values);
    }

    /** Moves from value from to value to, wrapping round when the wheel wraps, else clamped. */
    public void smoothScrollToValue(int from, int to) {
        int min = getMinValue(), max = getMaxValue(), count = max - min + 1;
        setValue(from);
        int old = getValue();
        int target = getWrapSelectorWheel()
                ? min + Math.floorMod(to - min, count)
                : Math.max(min, Math.min(max, to));
        setValue(target);
        if (listener != null && target != old) {
            listener.onValueChange(this, old, target);
        }
    }
}

package com.telrono.ott.tgly.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * LinearLayout that works as a RadioGroup for a TV remote: the RadioButtons inside it (direct
 * children or deeper) are checked one at a time, and a button is checked when it gains focus as
 * well as when it is clicked. When focus enters the group from outside it goes to the checked
 * button, so moving through the screen does not change the choice. The listener fires whenever
 * the checked button changes, including through setChecked from code.
 */
public class TvRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TvRadioGroup group, int checkedId);
    }

    private final ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();
    private RadioButton checked;
    /**
     * True while the other buttons are being unchecked. Their setChecked(false) calls come back
     * into checkWatcher and must be ignored.
     */
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener checkWatcher = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking fires nothing. Only the button that becomes checked drives the group.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            for (RadioButton other : buttons) {
                if (other != button) {
                    other.setChecked(false);
                }
            }
            updating = false;
            // Set after the others are cleared, so by the time the listener runs only this button
            // is checked.
            checked = (RadioButton) button;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(TvRadioGroup.this, button.getId());
            }
        }
    };

    private class FocusCheck implements OnFocusChangeListener {
        private final OnFocusChangeListener previous;

        FocusCheck(OnFocusChangeListener previous) {
            this.previous = previous;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (previous != null) {
                // Any focus listener the button had before it joined the group keeps working. A
                // listener set later replaces this one.
                previous.onFocusChange(v, hasFocus);
            }
            // Focus alone checks the button, so moving onto it with the D-pad changes the choice.
            if (hasFocus) {
                ((RadioButton) v).setChecked(true);
            }
        }
    }

    public TvRadioGroup(Context context) {
        super(context);
    }

    public TvRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only views added as direct children arrive here. collect walks the added child's subtree
        // as it is at that moment, so buttons added later inside a nested group are not collected.
        collect(child);
    }

    private void collect(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // This stops the focus listener from being wrapped twice.
            if (buttons.contains(button)) {
                return;
            }
            buttons.add(button);
            button.setOnCheckedChangeListener(checkWatcher);
            button.setOnFocusChangeListener(new FocusCheck(button.getOnFocusChangeListener()));
            // A button already checked, for example from the layout, becomes the group's choice.
            // If several are checked, the last one collected wins.
            if (button.isChecked()) {
                checkWatcher.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // With focus inside the group, or nothing checked, normal search applies, so the arrows
        // move between the buttons.
        if (hasFocus() || checked == null) {
            super.addFocusables(views, direction, focusableMode);
            return;
        }
        // Seen from outside, the unchecked buttons are left out, so a focus search lands on the
        // checked one; other focusable views in the group stay reachable.
        ArrayList<View> all = new ArrayList<View>();
        super.addFocusables(all, direction, focusableMode);
        // If the checked button is not focusable right now, all focusables are offered, so the
        // group stays reachable.
        boolean checkedReachable = all.contains(checked);
        for (View v : all) {
            if (!checkedReachable || v == checked || !buttons.contains(v)) {
                views.add(v);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When the checked button is hidden or refuses focus, the default search picks a view.
        if (checked != null && checked.isShown() && checked.requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}

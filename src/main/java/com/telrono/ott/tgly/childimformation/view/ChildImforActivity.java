/*
 * Shows the baby-information edit screen. It reads a birth value from the launching Intent, looks
 * up every form control, and only then builds a ChildImforPresenter. The presenter drives all
 * behaviour through the IChildImforActivity getters, which hand back the same view objects and
 * birth value this class stored. The activity holds no event handling of its own.
 */
package com.telrono.ott.tgly.childimformation.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.childimformation.childimformationface.IChildImforActivity;
import com.telrono.ott.tgly.childimformation.presenter.ChildImforPresenter;
import com.telrono.ott.tgly.utils.BaseOlineActivity;

/**
 * 宝宝信息编辑页
 */
public class ChildImforActivity extends BaseOlineActivity implements IChildImforActivity {
    /**
     * Created last in onCreate and kept for the activity's lifetime; it is the only object given
     * access to the controls through the getters.
     */
    private ChildImforPresenter presenter;
    private TextView imfor_birth_text, imfor_warning;
    private EditText imfor_name_edit;
    private RadioGroup imfor_sex_group;
    private RadioButton bt_imfor_boy, bt_imfor_girl;
    private RelativeLayout bt_imfor_save, bt_imfor_cancel;
    private int birth;//默认出生日期，秒级时间戳，0为没有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because findViewById finds nothing until the layout is set and
        // would leave every control field null.
        setContentView(R.layout.activity_childimfor);
        init();
        // presenter在构造时读取控件，必须在init之后
        presenter = new ChildImforPresenter(this);
    }

    private void init() {
        // A launch without the "birth" extra yields 0.
        birth = getIntent().getIntExtra("birth", 0);
        // Each cast assumes the layout's view type; a view with this id of a different class makes
        // the cast throw ClassCastException.
        imfor_name_edit = (EditText) findViewById(R.id.imfor_name_edit);
        imfor_birth_text = (TextView) findViewById(R.id.imfor_birth_text);
        imfor_sex_group = (RadioGroup) findViewById(R.id.imfor_sex_group);
        bt_imfor_boy = (RadioButton) findViewById(R.id.bt_imfor_boy);
        bt_imfor_girl = (RadioButton) findViewById(R.id.bt_imfor_girl);
        bt_imfor_save = (RelativeLayout) findViewById(R.id.bt_imfor_save);
        bt_imfor_cancel = (RelativeLayout) findViewById(R.id.bt_imfor_cancel);
        imfor_warning = (TextView) findViewById(R.id.imfor_warning);
    }

    @Override
    public TextView getimfor_birth_text() {
        return imfor_birth_text;
    }

    @Override
    public EditText getimfor_name_edit() {
        return imfor_name_edit;
    }

    @Override
    public RadioGroup getimfor_sex_group() {
        return imfor_sex_group;
    }

    @Override
    public RadioButton getbt_imfor_boy() {
        return bt_imfor_boy;
    }

    @Override
    public RadioButton getbt_imfor_girl() {
        return bt_imfor_girl;
    }

    @Override
    public RelativeLayout getbt_imfor_save() {
        return bt_imfor_save;
    }

    @Override
    public RelativeLayout getbt_imfor_cancel() {
        return bt_imfor_cancel;
    }

    @Override
    public TextView getwarning() {
        return imfor_warning;
    }

    @Override
    public int getbirth() {
        // Returns the value captured once in init; later changes to the Intent are not seen.
        return birth;
    }

    @Override
    public ChildImforActivity getactivity() {
        // Hands the presenter the concrete activity rather than the interface, so it can use
        // Activity and Context methods.
        return this;
    }
}

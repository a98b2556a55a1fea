/*
 * Wires click handling for the score page. It pulls the buttons and panels from the activity
 * through IMyScoreActivity, registers itself as their listener, and routes each click by view id.
 * One button opens ScoreBillActivity and the other shows a full-screen explanation dialog. Each of
 * the three panels opens the same detail dialog with only its matching section visible.
 */
package com.telrono.ott.tgly.myscore.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myscore.myscoreface.IMyScoreActivity;
import com.telrono.ott.tgly.myscore.myscoreface.IMyScorePresenter;
import com.telrono.ott.tgly.myscore.view.MyScoreActivity;
import com.telrono.ott.tgly.scorebill.view.ScoreBillActivity;

public class MyScorePresenter implements IMyScorePresenter,View.OnClickListener {
    private Context context;
    private IMyScoreActivity activity;
    private Button myscore_bt1,myscore_bt2;
    private Dialog dialog;
    private RelativeLayout myscore_re1,myscore_re2,myscore_re3;
    private Dialog dialog_myscore,dialogexplain;

    /**
     * Must be built after the activity has bound its views, because getdata reads them at once and
     * calls setOnClickListener on each.
     */
    public MyScorePresenter(MyScoreActivity activity){
        this.activity=activity;
        this.context=activity;
        getdata();
    }

    private void getdata() {
        myscore_bt1=activity.getmyscore_bt1();
        myscore_bt1.setOnClickListener(this);
        myscore_bt2=activity.getmyscore_bt2();
        myscore_bt2.setOnClickListener(this);
        myscore_re1=activity.getmyscore_re1();
        myscore_re1.setOnClickListener(this);
        myscore_re2=activity.getmyscore_re2();
        myscore_re2.setOnClickListener(this);
        myscore_re3=activity.getmyscore_re3();
        myscore_re3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action, so only the five registered views do
        // anything.
        switch (v.getId()){
            case R.id.myscore_bt1:
                Intent intent=new Intent(context, ScoreBillActivity.class);
                context.startActivity(intent);
                break;
            case R.id.myscore_bt2:
                // A new dialog is created on every click, and the field keeps only the latest one.
                dialogexplain = new Dialog(context, R.style.Dialog_Fullscreen);
                dialogexplain.setContentView(R.layout.dialog_scoreexplain);
                dialogexplain.show();
                break;
            case R.id.myscore_re1:
                dialog_myscore(1);
                break;
            case R.id.myscore_re2:
                dialog_myscore(2);
                break;
            case R.id.myscore_re3:
                dialog_myscore(3);
                break;
        }
    }
    /**
     * Shows the score detail dialog and keeps only section i visible. For example, i=2 (panel
     * myscore_re2) shows lin2 and hides lin1 and lin3. Any other value leaves all three sections
     * as the layout defines them.
     */
    private void dialog_myscore(int i){
        LinearLayout layout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_myscore,null);
        dialog_myscore=new Dialog(context,R.style.myDialogTheme);
        dialog_myscore.setContentView(layout);
        dialog_myscore.show();
        final LinearLayout lin1=(LinearLayout)layout.findViewById(R.id.lin1);
        final LinearLayout lin2=(LinearLayout)layout.findViewById(R.id.lin2);
        final LinearLayout lin3=(LinearLayout)layout.findViewById(R.id.lin3);

        if (i==1){
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);
            lin3.setVisibility(View.GONE);
        }else if (i==2){
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.GONE);
        }else if (i==3){
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
            lin3.setVisibility(View.VISIBLE);
        }
    }


}

/*
 * Shows the user's score bill by requesting page 1 on creation and handing this activity to
 * ScoreBillModel; setdata then takes each fetched page. Pages are appended to one shared list, and
 * each non-final page triggers a request for the next. Only after the last page does it show the
 * total and attach a new ScoreBillAdapter over the full list.
 */
package com.telrono.ott.tgly.scorebill.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.scorebill.adapter.ScoreBillAdapter;
import com.telrono.ott.tgly.scorebill.bean.ScoreBillBean;
import com.telrono.ott.tgly.scorebill.model.ScoreBillModel;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;

import java.util.ArrayList;

public class ScoreBillActivity extends BaseOlineActivity {
    private ListView scorebill_list;
    private TextView scorebill_total;
    private Context context = ScoreBillActivity.this;
    private ArrayList<ScoreBillBean> scoreBillBean;
    /**
     * Page currently requested; it starts at 1 and only setdata advances it.
     */
    private int p = 1;
    private ScoreBillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorebill);
        init();
    }

    // 获取控件
    private void init() {
        scorebill_list = (ListView) findViewById(R.id.scorebill_list);
        scorebill_total = (TextView) findViewById(R.id.scorebill_total);
        scoreBillBean = new ArrayList<ScoreBillBean>();

        // 请求接口的数据
        ScoreBillModel.getUserScoreList(UrlClass.getUserScoreList(Config.UID, p), this);
    }

    /**
     * Runs once per fetched page; if totalPage is 0 or 1, the first call goes straight to the
     * display branch.
     */
    public void setdata(ArrayList<ScoreBillBean> bean, int total, int totalPage) {
        // Another page is requested while p < totalPage. For example, with totalPage 3, pages 1 to 3
        // are fetched and the else branch runs on page 3.
        if (p < totalPage) {
            for (int i = 0; i < bean.size(); i++) {
                scoreBillBean.add(bean.get(i));
            }
            p++;
            ScoreBillModel.getUserScoreList(UrlClass.getUserScoreList(Config.UID, p), this);
        } else {
            for (int i = 0; i < bean.size(); i++) {
                scoreBillBean.add(bean.get(i));
            }
            scorebill_total.setText("" + total);
            // The adapter is built once, over the same accumulated list.
            adapter = new ScoreBillAdapter(scoreBillBean, context);
            scorebill_list.setAdapter(adapter);
        }
    }
}

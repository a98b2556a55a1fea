/*
 * Shows a radar chart of trend scores and a written analysis for the current user. Visibility
 * changes and first view creation both lead to loadData, which sends a trend request for
 * Config.UID through ParentHttp once the hosting ParentActivity is known. getData takes scores
 * with their titles, draws them on the radar and passes them, along with the category-description
 * map, to ParenTlrendLogic for the analysis text. getData needs onCreateView to have run first,
 * because it uses the views that initView finds.
 */
package com.telrono.ott.tgly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.classlogic.ParenTlrendLogic;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.MyLifeWheelRadar;

import java.util.HashMap;

/**
 * 趋势Frag
 */
public class ParentTrendFrag extends Fragment {
    private boolean isVisible;
    private View root_view;
    private ParentActivity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The branch reads the hint from before this call, since super is only updated afterwards,
        // so data loads whenever the previous hint was false, whatever isVisibleToUser is. Until
        // onCreateView sets activity, loadData does nothing and only the isVisible flag is kept.
        if (!getUserVisibleHint()) {
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment, so initView and the map filling
        // run once per instance.
        if (root_view == null) {
            if (activity == null) {
                activity = (ParentActivity) getActivity();
                // Covers a visibility change that came before the activity was set and so could
                // not load then.
                if (isVisible) {
                    loadData();
                }
            }
            root_view = inflater.inflate(R.layout.parent_trend_frag, null);
            initView();
        }
        // A reused view may still belong to the container of an earlier view and must be detached,
        // or adding it again fails because it already has a parent.
        ViewGroup p = (ViewGroup) root_view.getParent();
        if (p != null) {
            p.removeView(root_view);
        }

        return root_view;
    }

    /**
     * Maps each chart category title to a phrase describing that ability; put replaces any
     * existing entry, so a repeated key keeps one phrase.
     */
    private HashMap<String, String> tit_map = new HashMap<>();

    private void initView() {
        tit_map.put("社会", "对社会道德及人际关系的深刻理解");
        tit_map.put("音乐", "对韵律及节奏的敏锐感知力");
        tit_map.put("运动", "灵活的身体协调及运动控制能力");
        tit_map.put("文学", "优秀的文字认知及语言表达和沟通能力");
        tit_map.put("百科", "对自然现象及生活百科的强大悟性");
        tit_map.put("数理", "优秀的数字运用及逻辑推理能力");
        tit_map.put("美学", "对艺术及色彩的强大悟性");
        tit_map.put("空间", "对立体及空间维度的敏锐感知力");

        wheelRadar = (MyLifeWheelRadar) root_view.findViewById(R.id.lifeWheelRadar);
        tv_trend_analysis = (TextView) root_view.findViewById(R.id.tv_trend_analysis);
    }

    private MyLifeWheelRadar wheelRadar;
    private TextView tv_trend_analysis;

    private void loadData() {
        //趋势数据
        if (activity != null) {
            String trend = UrlClass.getTrend("" + Config.UID);
            ParentHttp.setTrendHttp(activity, trend);
        }
    }

    public void getData(float[] values, String[] titles) {
        // Fails with a null pointer if called before onCreateView has found wheelRadar;
        // postInvalidate allows the redraw request from a non-UI thread.
        wheelRadar.setValues(values);
        wheelRadar.setTitles(titles);
        wheelRadar.postInvalidate();

        Log.i("", "");

        ParenTlrendLogic.trendAnalysis(tv_trend_analysis, tit_map, values, titles);

    }
}

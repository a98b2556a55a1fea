/*
 * Picks one of four parent-facing summaries for the trend TextView from the score array. The top
 * score decides the branch, and the messages name the two top titles along with their descriptions
 * looked up in tit_map.
 */
package com.telrono.ott.tgly.classlogic;

import android.widget.TextView;

import com.telrono.ott.tgly.R;

import java.util.HashMap;

public class ParenTlrendLogic {
    public static void trendAnalysis(TextView tv_trend_analysis,HashMap<String,String> tit_map,float[] values,String[] titles){
        // A top score of zero shows the fixed string resource; a negative one matches no branch
        // and leaves the text unchanged.
        if (values[0]==0){
            tv_trend_analysis.setText(R.string.parent_trend_string01);
        }else if (values[0]<20&&values[0]>0){
            tv_trend_analysis.setText("        您的宝贝的各项属性处于均衡健康发展的趋势，是一个全面发展的优质宝宝，请继续保持哦！\n\n          在全面发展的同时，您的宝贝也比较偏爱"+titles[0]+
                    "和"+titles[1]+"，具有"+tit_map.get(titles[0])+"和"+tit_map.get(titles[1])+"，建议您可以适当地关注、在一定的条件下做好引导与深度挖掘培养！祝您的宝贝健康快乐地成长！");
        }else if (values[0]>=20&&values[7]/values[0]>=0.6){
            tv_trend_analysis.setText("        您的宝贝的各项属性处于均衡健康发展的趋势，是一个全面发展的优质宝宝，请继续保持哦！\n\n        在全面发展的同时，您的宝贝也比较偏爱"+titles[0]+
                    "和"+titles[1]+"，具有"+tit_map.get(titles[0])+"和"+tit_map.get(titles[1])+"，建议您可以适当地关注、   在一定的条件下做好引导与深度挖掘培养！祝您的宝贝健康快乐地成长！");
        }else if (values[0]>=20&&(values[7]/values[0])<0.6){
            tv_trend_analysis.setText("       您的宝贝有着明显的偏好，钟爱"+titles[0]+
                    "和"+titles[1]+"，具有"+tit_map.get(titles[0])+"和"+tit_map.get(titles[1])+"。\n\n         兴趣是学好知识的根本！建议您在平时注意引导、能够深层次地挖掘和培养您的宝贝！祝您的宝贝健康快乐地成长！");
        }
    }
}

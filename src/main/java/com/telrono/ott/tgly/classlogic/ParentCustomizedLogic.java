/*
 * Wires the customized-content grid: one listener tracks focus moves between items, and the other
 * routes clicks to editing, adding or deleting an entry. Focus state is kept in two grid tags, the
 * last unfocused position and its view, which the focus handler reads when the next item gains
 * focus. The static vids list is refilled from the beans each time click handling is installed.
 */
package com.telrono.ott.tgly.classlogic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ParentCustomizedSearchActivity;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.fragment.ParentCustomizedFrag;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.view.KeyDownRelativeLayout;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

public class ParentCustomizedLogic {
    /**
     * Static and shared; itemOnClick clears and rebuilds it, so it holds the vids of the last bean
     * list passed there.
     */
    public static ArrayList<String> vids=new ArrayList<>();

    public static void itemSelect(final TvGridView parent_customized_gridview){
        // -1 marks that no item has lost focus yet, which sends the first focused item to the
        // default branch.
        parent_customized_gridview.setTag(R.string.tvgridview_fouc_index,-1);
        parent_customized_gridview.setOnItemSelectListener(new TvGridView.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean has, View item, int position) {
                KeyDownRelativeLayout re= (KeyDownRelativeLayout) item;
                // Child 5 of each item is the add button; its background is swapped only while the
                // item's flag is false.
                View add_bt=re.getChildAt(5);
                if (has){
                    if (!re.getFlag()){
                        add_bt.setBackgroundResource(R.mipmap.custom_item_add_im_yes);
                    }

                    //先判断之前是否有背景
                    int index= (int) parent_customized_gridview.getTag(R.string.tvgridview_fouc_index);
                    // The stored position comes from the last focus-loss event, so it is the item
                    // focus just left; e.g. leaving 3 for 4 is one step forward, so the old item's
                    // index becomes 2 and the new back 1, while leaving 3 for 7 copies the old
                    // item's index into the new back.
                    if (index!=-1){
                        //判断向前走还是向后
                        KeyDownRelativeLayout oldRe= (KeyDownRelativeLayout) parent_customized_gridview.getTag(R.string.tvgridview_old_fouc);
                        if (position>index){
                            //向后退
                            int c=Math.abs(position-index);
                            if (c==1){
                                oldRe.setIndex(2);
                                re.setBack(1);
                            }else{
                                re.setBack(oldRe.getIndex());
                            }
                        }else{
                            // Moving back by one, e.g. 4 to 3, sets the old item's index to 1 and
                            // the new back to 2; a step of 0 from refocusing the same position, or
                            // a larger jump, copies the old index.
                            int c=Math.abs(position-index);
                            if (c==1){
                                oldRe.setIndex(1);
                                re.setBack(2);
                            }else{
                                re.setBack(oldRe.getIndex());
                            }
                        }
                    }else{
                        //当没有设置背景时,默认右侧编辑模式
                        re.setBack(1);
                    }
                    Log.i("","");
                }else{
                    re.initBack();
                    //保存上一个索引
                    parent_customized_gridview.setTag(R.string.tvgridview_fouc_index,position);
                    parent_customized_gridview.setTag(R.string.tvgridview_old_fouc,item);
                    if (!re.getFlag()){
                        add_bt.setBackgroundResource(R.mipmap.custom_item_add_im_no);
                    }
                }
            }
        });
    }
    public static void itemOnClick(final ArrayList<ParentCustomizedBean> beans, final TvGridView parent_customized_gridview, final ParentCustomizedFrag frag){
        // Cleared first so repeated calls do not append duplicates.
        vids.clear();
        for (int i=0;i<beans.size();i++){
            vids.add(beans.get(i).getVid());
        }
        parent_customized_gridview.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // Any exception while handling, such as a failed cast or a position outside beans,
                // is caught and dropped, so the click does nothing.
                try{
                    KeyDownRelativeLayout re= (KeyDownRelativeLayout) item;
                    // The index set by the focus handler decides the action for a customized item:
                    // 1 opens the search screen to replace it, 2 deletes it, and other values do
                    // nothing.
                    int index=re.getIndex();
                    if (re.getFlag()){
                        //目前是已定制开关
                        if (index==1){
                            //编辑
                            Context context=parent_customized_gridview.getContext();
                            Intent intent=new Intent(context,ParentCustomizedSearchActivity.class);
                            intent.putExtra("index",position);
                            intent.putExtra("flag","replace");
                            intent.putExtra("id",beans.get(position).getId());
                            context.startActivity(intent);
                        }else if (index==2){
                            //删除,先删除请求,成功后再进行remove
                            ParentHttp.deleteCustomItem(beans,frag,position);

                        }
                    }else{
                        //点击增加后,进行搜索跳转
                        Context context=parent_customized_gridview.getContext();
                        // An item whose flag is false is an empty slot, so the search screen opens
                        // in add mode with the slot's id and position.
                        Intent intent=new Intent(context,ParentCustomizedSearchActivity.class);
                        intent.putExtra("flag","add");
                        intent.putExtra("id",beans.get(position).getId());
                        intent.putExtra("index",position);
                        context.startActivity(intent);
                    }
                }catch (Exception e){

                }
            }
        });
    }
}

/*
 * Converts the playlist passed in the player's launching Intent into VideoBean entries, builds the
 * side playlist dialog, and sends focus back to the screen that launched playback. initData reads
 * the Intent only when it carries a "mode" extra; it then replaces the position, type, list and
 * three flag arguments before passing them to VideoViewActivity.setData. createDialog shows the
 * list in a TvGridView and, on a click, resolves the entry to the activity's position and calls
 * startVideo. The grid and its child views are kept in fields; the child views arrive through the
 * onItemInited callback that createDialog registers.
 */
package com.telrono.ott.tgly.classlogic;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ChildsActivity;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.SortModuleActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.adapter.VideoAdapter;
import com.telrono.ott.tgly.bean.ManyPlayBean;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.bean.SortModuleBean;
import com.telrono.ott.tgly.bean.VideoBean;
import com.telrono.ott.tgly.fragment.ChildsHotFrag;
import com.telrono.ott.tgly.fragment.ChildsNewFrag;
import com.telrono.ott.tgly.fragment.ChildsPlanFrag;
import com.telrono.ott.tgly.fragment.SortModuleFragment;
import com.telrono.ott.tgly.utils.GetActivityUtil;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

/**
 * Each createDialog call replaces gridView, so the fields always refer to the most recently built
 * dialog.
 */
public class VideoViewLogic implements TvGridView.OnItemInited {
    private TvGridView gridView;
    /**
     * Child views reported by the grid through onItemInited; null until the grid first calls back.
     */
    private ArrayList<View> childViews;

    /**
     * The arguments are defaults that reach setData unchanged when the Intent has no "mode" extra.
     * Java passes them by value, so the caller's variables never change and the result reaches the
     * activity only through setData.
     */
    public void initData(VideoViewActivity act,int position,String type,ArrayList<VideoBean> vList,
                         String VIDEO_MODE_FLAG,String VIDEO_REWARD_FLAG,String VIDEO_DELETE_FLAG) {
        Intent it = act.getIntent();
        if(it.getStringExtra("mode")!=null){
            // -1 is the fallback here; in VIDEO_1_FLAG mode the position is read again below with
            // 0 as the fallback.
            position = it.getIntExtra("videoPosition", -1);
            type = it.getStringExtra("type");
            vList = new ArrayList<VideoBean>();
            // type must be non-null on this path, and an unrecognised type leaves vList empty.
            if (type.equals("module")) {
                ArrayList<SortModuleBean> sList = (ArrayList<SortModuleBean>) it.getSerializableExtra("videoList");
                for (int i = 0; i < sList.size(); i++) {
                    VideoBean bean = new VideoBean();
                    SortModuleBean moduleBean = sList.get(i);
                    bean.setName(moduleBean.getTitle());
                    bean.setPic(moduleBean.getPic());
                    bean.setUrl(moduleBean.getUrl());
                    bean.setAid(moduleBean.getAid());
                    bean.setVid(moduleBean.getId());
                    bean.setCid(Config.cid+"");
                    String cs = moduleBean.getCost();
                    // A null or non-numeric cost throws NumberFormatException, which is not caught
                    // here.
                    int cost = Integer.parseInt(cs);
                    // A locked entry (cost above 0, ispay not "0", no remaining days) or an entry
                    // whose flag is not "0" becomes an empty VideoBean placeholder. Each source
                    // entry therefore adds exactly one item, and indexes match the source list.
                    // Example: cost "5", ispay "1", days 0 gives a placeholder.
                    if (cost > 0  && !"0".equals(moduleBean.getIspay())&& moduleBean.getDays() <= 0) {
                        vList.add(new VideoBean());
                    } else{
                        if("0".equals(moduleBean.getFlag())){
                            vList.add(bean);
                        }else{
                            vList.add(new VideoBean());
                        }
                    }
                }
            } else if (type.equals("many")) {
                ArrayList<ManyPlayBean> sList = (ArrayList<ManyPlayBean>) it.getSerializableExtra("videoList");
                for (int i = 0; i < sList.size(); i++) {
                    VideoBean bean = new VideoBean();
                    bean.setName(sList.get(i).getTitle());
                    bean.setPic(sList.get(i).getPic());
                    bean.setUrl(sList.get(i).getUrl());
                    bean.setAid(sList.get(i).getAid());
                    bean.setCid(Config.cid+"");
                    // Every entry gets the same "vid" extra from the Intent rather than an id from
                    // its own ManyPlayBean.
                    String vid = it.getStringExtra("vid");
                    bean.setVid(vid);
                    vList.add(bean);
                }
            } else if ("new".equals(type) ||"hot".equals(type)) {
                ArrayList<NewHotBean> nList = (ArrayList<NewHotBean>) it.getSerializableExtra("videoList");
                for(int i =0;i<nList.size();i++){
                    VideoBean bean =new VideoBean();
                    bean.setName(nList.get(i).getTitle());
                    bean.setPic(nList.get( i ).getPic());
                    bean.setUrl(nList.get(i).getUrl());
                    bean.setAid(nList.get(i).getAid());
                    bean.setVid( nList.get( i ).getVid() );
                    bean.setCid(Config.cid + "");
                    NewHotBean newHotBean = nList.get(i);
                    int cs = nList.get(i).getCost();
                    // Here, locked entries and entries whose type is not 0 are dropped rather than
                    // replaced by placeholders. The list can be shorter than the source, so the
                    // caller must derive videoPosition with the same filter. Example: type 0, cost
                    // 3, days 0 is dropped; type 0, cost 3, days 2 is kept.
                    if(cs>0&&nList.get(i).getDays()<=0){
                    }else{
                        if(newHotBean.getType()==0){
                            vList.add( bean );
                        }else{
                        }
                    }
                }
            }else if("plan".equals(type)){
                // Plan entries are copied with no cost or type filter.
                ArrayList<NewHotBean> nList = (ArrayList<NewHotBean>) it.getSerializableExtra("videoList");
                for(int i = 0 ;i<nList.size();i++){
                    VideoBean bean = new VideoBean( );
                    bean.setName(nList.get(i).getTitle());
                    bean.setPic(nList.get(i).getPic());
                    bean.setUrl(nList.get(i).getUrl());
                    bean.setVid( nList.get( i ).getVid() );
                    bean.setAid(nList.get(i).getAid());
                    bean.setCid(Config.cid + "");
                    vList.add(bean);
                }
            }
            VIDEO_MODE_FLAG = it.getStringExtra("mode");
            VIDEO_REWARD_FLAG = it.getStringExtra("reward");
            VIDEO_DELETE_FLAG = it.getStringExtra("delete");
            // VIDEO_MODE_FLAG is non-null here because the outer check required the "mode" extra.
            if (VIDEO_MODE_FLAG.equals("VIDEO_1_FLAG")) {
                position = it.getIntExtra("videoPosition", 0);
            } else if (VIDEO_MODE_FLAG.equals("VIDEO_2_FLAG")) {
            }
        }
        // Reached on both paths, so the activity receives either the caller's defaults or the
        // Intent-derived values.
        act.setData(position,type,vList,VIDEO_MODE_FLAG, VIDEO_REWARD_FLAG, VIDEO_DELETE_FLAG);
    }
    /**
     *创建dialog
     * @param vList
     * @param context
     */
    public Dialog createDialog(ArrayList<VideoBean> vList,final VideoViewActivity context,final String type) {
        // The dialog is pinned to the top-right corner, px290 wide and full height, as a side list
        // over the player.
        Dialog dialog = new Dialog(context, R.style.videoDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(windowParams);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setContentView(R.layout.activity_video_view_dialog);
        int w = (int) context.getResources().getDimension( R.dimen.px290 );
        dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView = (TvGridView) dialog.findViewById(R.id.video_list_lv);
        final VideoAdapter mAdapter = new VideoAdapter(vList, context);
        gridView.setAdapter(mAdapter);
        // Only the "many" list turns on the adapter's flag, and only there is the grid index used
        // directly as the play position.
        if(type.equals("many")){
            mAdapter.setFlag(true);
        }
        gridView.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int i) {
                if("many".equals(type)){

                    context.position = i;
                }else{
                    // The other types map the clicked entry's vid to a position through the
                    // activity's posMap instead of using the grid index.
                    context.position = context.posMap.get(vList.get(i).getVid());

                }
                context.startVideo(context.position);
            }
        });
        // Lets onItemInited store this grid's child views.
        gridView.setOnItemInitedListener( this );
        return dialog;
    }
    public void setGrideViewPos(int pos){
        if(gridView!=null){
          if(childViews!=null){
          }
        }
    }
    @Override
    public void onItemInited(int flag,ArrayList<View> childViews) {
            this.childViews = childViews;
    }

    //设置下个界面item获取焦点
    public void setParentItemFocuView(String type,int pos){
      try{
          if( "many".equals( type )){
              //设置多屏播放获取焦点
              ManyPlayActivity activity = (ManyPlayActivity)GetActivityUtil.getGlobleActivity( "activity.ManyPlayActivity" );
              activity.setFoucView( pos );
          }else if("module".equals( type )){
              SortModuleActivity activity = (SortModuleActivity) GetActivityUtil.getGlobleActivity( "activity.SortModuleActivity" );
              SortModuleFragment moduleFragment = activity.getSortModuleFragment();
              moduleFragment.setFoucView( pos );
          }else if("plan".equals(type)||"new".equals(type)||"hot".equals(type)){
              ChildsActivity activity = (ChildsActivity) GetActivityUtil.getGlobleActivity( "activity.ChildsActivity" );
              if("plan".equals( type )){
                  ChildsPlanFrag mPlanFragment = (ChildsPlanFrag) activity.getFragment( 0 );
                  mPlanFragment.setFoucView( pos );
              }else if("new".equals( type )){
                  ChildsNewFrag mNewFragment = (ChildsNewFrag) activity.getFragment( 1 );
                  mNewFragment.setFoucView( pos );
              }else if("hot".equals( type )){
                  ChildsHotFrag mHotFragment = (ChildsHotFrag) activity.getFragment( 2 );
                  mHotFragment.setFoucView( pos );
              }
          }
      }catch (Exception e){}
    }
}

/*
 * Shows an episode list as a narrow dialog docked at the top right, with a border that follows
 * D-pad focus, and passes item clicks to the hosting VideoViewActivity. Callers give the list and
 * starting index through setData before the dialog is created. onCreate builds the window, border
 * and adapter. selectPosition then scrolls to the index, and a delayed runnable focuses that row.
 */
package com.telrono.ott.tgly.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myview.TVRecyclerView;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;
import com.telrono.ott.tgly.view.VideoViewActivity;

import java.util.ArrayList;

import org.evilbinary.tv.widget.BorderView;
import org.evilbinary.tv.widget.TvLinearLayoutManager;

public class VideoListDialog extends Dialog {

    /**
     * Set only by setData and read by the adapter for count, picture and title, so it must be
     * non-null before onCreate runs.
     */
    private ArrayList<SeriesBean> mList;
    private Context context;
    private TVRecyclerView lv_dialog_video_list;
    private BorderView border;
    private TvLinearLayoutManager layoutManager;
    private MyAdapter myAdapter;
    /**
     * The row that r focuses, read when r fires, so the last selectPosition call wins.
     */
    private int position;

    /**
     * Only stores the values without notifying the adapter, so calling it after the dialog is
     * created does not refresh the rows.
     */
    public void setData(ArrayList<SeriesBean> list, int position) {
        mList = list;
        this.position = position;
    }
    public void selectPosition(int pos) {
        LogUtil.i("selectPosition==" + pos);
        layoutManager.scrollToPosition(pos);
        position = pos;
        // The 500 ms delay gives the RecyclerView a layout pass after scrolling before r looks the
        // row up, e.g. selectPosition(7) scrolls to row 7 and half a second later focuses it if it
        // is attached.
        handler.postDelayed(r, 500);
    }

    /**
     * The context is later cast to VideoViewActivity on item click, so it must be that activity.
     */
    public VideoListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.videoDialog);
        setContentView(R.layout.dialog_video_list);
        lv_dialog_video_list = (TVRecyclerView) findViewById(R.id.lv_dialog_video_list);
        // Width comes from the px260 dimension and height fills the screen, placed by the
        // top-right gravity set above.
        getWindow().setLayout((int) context.getResources().getDimension(R.dimen.px260), WindowManager.LayoutParams.MATCH_PARENT);

        border = new BorderView(context);

        int px1280 = (int) context.getResources().getDimension(R.dimen.px1280);
        int px260 = (int) context.getResources().getDimension(R.dimen.px260);
        // Shifts the border left by the px1280 dimension minus the px260 width, e.g. 1280 and 260
        // give an X offset of -1020.
        border.setTranslationXY(-(px1280-px260),0);
        int px20 = (int) context.getResources().getDimension(R.dimen.px20);
        border.setPadding( px20, px20, px20, px20);
        border.setBackgroundResource(R.drawable.frame_module);

        layoutManager = new TvLinearLayoutManager(context);
        lv_dialog_video_list.setLayoutManager(layoutManager);
        // With the list itself not focusable, focus lands on the row layouts, whose listeners set
        // the selected state.
        lv_dialog_video_list.setFocusable(false);
        border.attachTo(lv_dialog_video_list);

        myAdapter = new MyAdapter();
        lv_dialog_video_list.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        super.onCreate(savedInstanceState);

        selectPosition(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_video_list_item_pic;
        private RelativeLayout rl_dialog_videolist;
        private TextView tv_video_list_item_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_video_list_item_pic = (ImageView) itemView.findViewById(R.id.iv_video_list_item_pic);
            rl_dialog_videolist = (RelativeLayout) itemView.findViewById(R.id.rl_dialog_videolist);
            tv_video_list_item_title = (TextView) itemView.findViewById(R.id.tv_video_list_item_title);
        }
    }


    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_video_list_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int pos) {
            // Selected state mirrors focus so row styling tracks the D-pad; each bind replaces the
            // previous listener.
            holder.rl_dialog_videolist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            });

            GlideImgManager.glideLoader(context, mList.get(pos).getPic(), holder.iv_video_list_item_pic,15);
            holder.rl_dialog_videolist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is the position captured at bind time and is handed to the activity's
                    // positionStart.
                    VideoViewActivity vActivity=(VideoViewActivity) context;
                    vActivity.positionStart(pos);
                }
            });
            holder.tv_video_list_item_title.setText(mList.get(pos).getTitle());
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    // Focuses the item at the current position once the list has laid it out
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // Reads the position field as it is when r runs, not when it was posted. The lookup
            // returns null for a row that is not attached, and then focus is left unchanged.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                view.requestFocus();
                view.setFocusableInTouchMode(true);
            }
        }
    };
    /**
     * The no-argument Handler binds to the constructing thread's looper, so r runs there.
     */
    Handler handler = new Handler();
}

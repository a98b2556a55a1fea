/*
 * Shows up to ten slots built from the shared list Frg_kecheng.kc_tomorrow. A slot with an item
 * shows its title, a category label and an image; an empty slot shows an add prompt. onCreateView
 * inflates the layout once, and initView binds every view before setShuJu fills the rows, with
 * setHint choosing which rows are visible and how D-pad focus moves between them. Clicks go
 * through MyClick. A replace button stores its slot in the static index, and an add button sets
 * ChangLiang.isAdd; both then open SeekActiviy__sousuo. A delete button removes the item from the
 * shared list, redraws, and queues a save of the serialized list. deleteFous and setFous turn off,
 * and later turn back on, the focusability of three Frg_kecheng views.
 */
package com.telrono.ott.tgly.feagment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.SeekActiviy__sousuo;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.List;

/**
 * A support-library Fragment whose state outlives its view: rootView is kept and reused, and
 * index, isTiHuan and the shared Frg_kecheng list are static, so they outlive any single instance.
 */
public class FragKc extends Fragment {

    /**
     * Cached between onCreateView calls so that inflation and initView run only once per fragment
     * instance; onDestroyView detaches it from its parent so it can be returned again.
     */
    private View rootView;
    /**
     * Zero-based slot (0 to 9) of the last replace button clicked, written just before
     * SeekActiviy__sousuo is opened; being static, it can be read without a reference to this
     * fragment.
     */
    public static int index;

    /**
     * Per-slot category label (leiBie) and title or prompt (biaoti) text views; suffix 01 through
     * 10 matches arrayBean[0] through arrayBean[9].
     */
    private TextView tv_leiBie01, tv_leiBie02, tv_leiBie03, tv_leiBie04,
            tv_leiBie05, tv_leiBie06, tv_leiBie07, tv_leiBie08, tv_leiBie09,
            tv_leiBie10, tv_biaoti01, tv_biaoti02, tv_biaoti03, tv_biaoti04,
            tv_biaoti05, tv_biaoti06, tv_biaoti07, tv_biaoti08, tv_biaoti09,
            tv_biaoti10;
    /**
     * Each slot has three buttons: an add button shown when the slot is empty, plus a delete and a
     * replace button shown when it holds an item.
     */
    private Button kc_tianjia01, kc_tianjia02, kc_tianjia03, kc_tianjia04,
            kc_tianjia05, kc_tianjia06, kc_tianjia07, kc_tianjia08,
            kc_tianjia09, kc_tianjia10, shanchu01, shanchu02, shanchu03,
            shanchu04, shanchu05, shanchu06, shanchu07, shanchu08, shanchu09,
            shanchu10, huanyige01, huanyige02, huanyige03, huanyige04,
            huanyige05, huanyige06, huanyige07, huanyige08, huanyige09,
            huanyige10;
    private TextView tv_heng01, tv_heng02, tv_heng03, tv_heng04, tv_heng05,
            tv_heng06, tv_heng07, tv_heng08, tv_heng09, tv_heng10;

    /**
     * Row containers, one per slot; setHint shows the filled rows plus one add row and hides the
     * rest.
     */
    private RelativeLayout re01, re02, re03, re04, re05, re06, re07, re08, re09, re10;

    private AnimationSet manimationSet;

    /**
     * Set to true after any click handled by MyClick; onPause reads it together with the static
     * isTiHuan.
     */
    private boolean isChange;
    private Thread scThread;
    /**
     * Assigned the Frg_kecheng.kc_tomorrow reference itself, not a copy, so removals made through
     * Frg_kecheng.kc_tomorrow in MyClick are visible here too.
     */
    private List<kcBean> list;
    public static boolean isTiHuan;
    /**
     * Ten-element view of the list rebuilt by each setShuJu call; entry i feeds row i+1 and is
     * null when the list has no item at i. For example, a list of 3 fills [0] to [2] and leaves
     * [3] to [9] null.
     */
    private kcBean[] arrayBean;
    private boolean flag;
    private ImageView kc_im01, kc_im02, kc_im03, kc_im04, kc_im05, kc_im06,
            kc_im07, kc_im08, kc_im09, kc_im10;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; messages posted from the worker thread in setFous are handled on
     * that thread.
     */
    Handler h = new Handler() {
        public void handleMessage(Message msg) {
            // Only message code 1 is acted on. It makes the three Frg_kecheng views focusable
            // again, undoing deleteFous; other codes are ignored.
            if (msg.what == 1) {
                Frg_kecheng.dht_tv.setFocusable(true);
                Frg_kecheng.ht_tv.setFocusable(true);
                Frg_kecheng.mt_tv.setFocusable(true);
            }
        }
    };

    @Override
    public void onResume() {
        // Redraws the rows from the current shared list each time the fragment resumes, for
        // example after returning from the search activity, and queues the re-enabling of the
        // three Frg_kecheng views.
        setFous();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls skip inflation and return the same view, so the bound fields and listeners
        // from initView stay valid.
        if (rootView == null) {
            // Inflated with a null parent, so the view comes back unattached and the framework
            // adds it to the container.
            rootView = inflater.inflate(R.layout.kecheng_list_item, null);
            initView();

        }
        return rootView;
    }


    /**
     * Looks up every row view and wires the buttons, then fills the rows. Every field must be
     * assigned before setShuJu runs, because it and setHint touch all ten rows.
     */
    private void initView() {
        kc_tianjia01 = (Button) rootView.findViewById(R.id.kc_tianjia01);
        // Rows hold four slots (setHint links slot 1 down to slot 5), so the first four slots form
        // the top row; pressing up from them jumps to the view with id tv_mingri.
        kc_tianjia01.setNextFocusUpId(R.id.tv_mingri);
        // Each button gets its own MyClick instance; the handler tells buttons apart only by view
        // id.
        kc_tianjia01.setOnClickListener(new MyClick());

        kc_tianjia02 = (Button) rootView.findViewById(R.id.kc_tianjia02);
        kc_tianjia02.setNextFocusUpId(R.id.tv_mingri);
        kc_tianjia02.setOnClickListener(new MyClick());

        kc_tianjia03 = (Button) rootView.findViewById(R.id.kc_tianjia03);
        kc_tianjia03.setNextFocusUpId(R.id.tv_mingri);
        kc_tianjia03.setOnClickListener(new MyClick());

        kc_tianjia04 = (Button) rootView.findViewById(R.id.kc_tianjia04);
        kc_tianjia04.setNextFocusUpId(R.id.tv_mingri);
        kc_tianjia04.setOnClickListener(new MyClick());

        // Slots 5 to 10 are below the top row, so their up focus is left to the layout.
        kc_tianjia05 = (Button) rootView.findViewById(R.id.kc_tianjia05);
        kc_tianjia05.setOnClickListener(new MyClick());

        kc_tianjia06 = (Button) rootView.findViewById(R.id.kc_tianjia06);
        kc_tianjia06.setOnClickListener(new MyClick());

        kc_tianjia07 = (Button) rootView.findViewById(R.id.kc_tianjia07);
        kc_tianjia07.setOnClickListener(new MyClick());

        kc_tianjia08 = (Button) rootView.findViewById(R.id.kc_tianjia08);
        kc_tianjia08.setOnClickListener(new MyClick());

        kc_tianjia09 = (Button) rootView.findViewById(R.id.kc_tianjia09);
        kc_tianjia09.setOnClickListener(new MyClick());

        kc_tianjia10 = (Button) rootView.findViewById(R.id.kc_tianjia10);
        kc_tianjia10.setOnClickListener(new MyClick());

        // Row containers whose visibility setHint controls.
        re01 = (RelativeLayout) rootView.findViewById(R.id.re01);
        re02 = (RelativeLayout) rootView.findViewById(R.id.re02);
        re03 = (RelativeLayout) rootView.findViewById(R.id.re03);
        re04 = (RelativeLayout) rootView.findViewById(R.id.re04);
        re05 = (RelativeLayout) rootView.findViewById(R.id.re05);
        re06 = (RelativeLayout) rootView.findViewById(R.id.re06);
        re07 = (RelativeLayout) rootView.findViewById(R.id.re07);
        re08 = (RelativeLayout) rootView.findViewById(R.id.re08);
        re09 = (RelativeLayout) rootView.findViewById(R.id.re09);
        re10 = (RelativeLayout) rootView.findViewById(R.id.re10);

        // Item image per slot; it is set to INVISIBLE rather than GONE when the slot is empty, so
        // the row keeps its size.
        kc_im01 = (ImageView) rootView.findViewById(R.id.kc_im01);
        kc_im02 = (ImageView) rootView.findViewById(R.id.kc_im02);
        kc_im03 = (ImageView) rootView.findViewById(R.id.kc_im03);
        kc_im04 = (ImageView) rootView.findViewById(R.id.kc_im04);
        kc_im05 = (ImageView) rootView.findViewById(R.id.kc_im05);
        kc_im06 = (ImageView) rootView.findViewById(R.id.kc_im06);
        kc_im07 = (ImageView) rootView.findViewById(R.id.kc_im07);
        kc_im08 = (ImageView) rootView.findViewById(R.id.kc_im08);
        kc_im09 = (ImageView) rootView.findViewById(R.id.kc_im09);
        kc_im10 = (ImageView) rootView.findViewById(R.id.kc_im10);

        tv_leiBie01 = (TextView) rootView.findViewById(R.id.tv_leibie01);
        tv_leiBie02 = (TextView) rootView.findViewById(R.id.tv_leibie02);
        tv_leiBie03 = (TextView) rootView.findViewById(R.id.tv_leibie03);
        tv_leiBie04 = (TextView) rootView.findViewById(R.id.tv_leibie04);
        tv_leiBie05 = (TextView) rootView.findViewById(R.id.tv_leibie05);
        tv_leiBie06 = (TextView) rootView.findViewById(R.id.tv_leibie06);
        tv_leiBie07 = (TextView) rootView.findViewById(R.id.tv_leibie07);
        tv_leiBie08 = (TextView) rootView.findViewById(R.id.tv_leibie08);
        tv_leiBie09 = (TextView) rootView.findViewById(R.id.tv_leibie09);
        tv_leiBie10 = (TextView) rootView.findViewById(R.id.tv_leibie10);

        tv_biaoti01 = (TextView) rootView.findViewById(R.id.tv_biaoti01);
        tv_biaoti02 = (TextView) rootView.findViewById(R.id.tv_biaoti02);
        tv_biaoti03 = (TextView) rootView.findViewById(R.id.tv_biaoti03);
        tv_biaoti04 = (TextView) rootView.findViewById(R.id.tv_biaoti04);
        tv_biaoti05 = (TextView) rootView.findViewById(R.id.tv_biaoti05);
        tv_biaoti06 = (TextView) rootView.findViewById(R.id.tv_biaoti06);
        tv_biaoti07 = (TextView) rootView.findViewById(R.id.tv_biaoti07);
        tv_biaoti08 = (TextView) rootView.findViewById(R.id.tv_biaoti08);
        tv_biaoti09 = (TextView) rootView.findViewById(R.id.tv_biaoti09);
        tv_biaoti10 = (TextView) rootView.findViewById(R.id.tv_biaoti10);

        // Slot 1's replace button.
        huanyige01 = (Button) rootView.findViewById(R.id.huanyige01);

        huanyige01.setOnClickListener(new MyClick());
        // Resets the background to the same selector drawable whenever focus changes, whether
        // focus is gained or lost (hasFocus is not checked).
        huanyige01.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                huanyige01.setBackgroundResource(R.drawable.bt_xuanke_selector);
            }
        });
        huanyige02 = (Button) rootView.findViewById(R.id.huanyige02);
        huanyige02.setNextFocusUpId(R.id.tv_mingri);
        huanyige02.setOnClickListener(new MyClick());
        huanyige03 = (Button) rootView.findViewById(R.id.huanyige03);
        huanyige03.setNextFocusUpId(R.id.tv_mingri);
        huanyige03.setOnClickListener(new MyClick());
        huanyige04 = (Button) rootView.findViewById(R.id.huanyige04);
        huanyige04.setNextFocusUpId(R.id.tv_mingri);
        huanyige04.setOnClickListener(new MyClick());
        huanyige05 = (Button) rootView.findViewById(R.id.huanyige05);
        huanyige05.setOnClickListener(new MyClick());
        huanyige06 = (Button) rootView.findViewById(R.id.huanyige06);
        huanyige06.setOnClickListener(new MyClick());
        huanyige07 = (Button) rootView.findViewById(R.id.huanyige07);
        huanyige07.setOnClickListener(new MyClick());
        huanyige08 = (Button) rootView.findViewById(R.id.huanyige08);
        huanyige08.setOnClickListener(new MyClick());
        huanyige09 = (Button) rootView.findViewById(R.id.huanyige09);
        huanyige09.setOnClickListener(new MyClick());
        huanyige10 = (Button) rootView.findViewById(R.id.huanyige10);
        huanyige10.setOnClickListener(new MyClick());

        // Delete buttons; clicks remove the matching list entry in MyClick.
        shanchu01 = (Button) rootView.findViewById(R.id.shanchu01);
        shanchu01.setOnClickListener(new MyClick());
        shanchu01.setNextFocusUpId(R.id.tv_mingri);
        shanchu02 = (Button) rootView.findViewById(R.id.shanchu02);
        shanchu02.setOnClickListener(new MyClick());
        shanchu03 = (Button) rootView.findViewById(R.id.shanchu03);
        shanchu03.setNextFocusUpId(R.id.tv_mingri);
        shanchu03.setOnClickListener(new MyClick());
        shanchu04 = (Button) rootView.findViewById(R.id.shanchu04);
        shanchu04.setNextFocusUpId(R.id.tv_mingri);
        shanchu04.setOnClickListener(new MyClick());
        shanchu05 = (Button) rootView.findViewById(R.id.shanchu05);
        shanchu05.setOnClickListener(new MyClick());
        shanchu06 = (Button) rootView.findViewById(R.id.shanchu06);
        shanchu06.setOnClickListener(new MyClick());
        shanchu07 = (Button) rootView.findViewById(R.id.shanchu07);
        shanchu07.setOnClickListener(new MyClick());
        shanchu08 = (Button) rootView.findViewById(R.id.shanchu08);
        shanchu08.setOnClickListener(new MyClick());
        shanchu09 = (Button) rootView.findViewById(R.id.shanchu09);
        shanchu09.setOnClickListener(new MyClick());
        shanchu10 = (Button) rootView.findViewById(R.id.shanchu10);
        shanchu10.setOnClickListener(new MyClick());

        // Called only after every field above is bound, since it dereferences all of them.
        setShuJu();

    }

    /**
     * 添加数据
     */
    private void setShuJu() {
        // Reads the shared list on every call, so changes made to Frg_kecheng.kc_tomorrow
        // elsewhere show up on the next redraw.
        list = Frg_kecheng.kc_tomorrow;
        // Row visibility and focus links are set from the item count before any row content is
        // filled; a null list counts as 0.
        if (list != null) {
            setHint(list.size());
        } else {
            setHint(0);
        }

        // With no items, only slot 1 is set up as an add prompt. setHint(0) has already hidden
        // rows 2 to 10, so their contents are left as they were.
        if ( list == null || list.isEmpty()) {
            kc_tianjia01.setVisibility(View.VISIBLE);
            tv_biaoti01.setText("点击添加内容");
            tv_leiBie01.setVisibility(View.GONE);
            huanyige01.setVisibility(View.GONE);
            shanchu01.setVisibility(View.GONE);
            kc_im01.setVisibility(View.INVISIBLE);

        } else {
            // Copies at most the first ten list items. For a list of 12, items 10 and 11 are not
            // shown; for a list of 3, entries 3 to 9 stay null and become add prompts.
            arrayBean = new kcBean[10];
            for (int i = 0; i < 10; i++) {
                if (i < list.size()) {
                    arrayBean[i] = list.get(i);
                } else {
                    arrayBean[i] = null;
                }
            }

            // Filled-slot pattern, repeated for every slot: hide the add button, show the label,
            // replace, delete and image views, then set the title from getVname, the label from
            // getCid via getLeiBie, and load getPic into the image.
            if (arrayBean[0] != null) {
                kc_tianjia01.setVisibility(View.INVISIBLE);
                tv_leiBie01.setVisibility(View.VISIBLE);
                huanyige01.setVisibility(View.VISIBLE);
                shanchu01.setVisibility(View.VISIBLE);
                kc_im01.setVisibility(View.VISIBLE);
                // String concatenation turns a null name into the text "null" rather than
                // throwing.
                tv_biaoti01.setText("" + arrayBean[0].getVname());

                // getLeiBie returns null for a cid it does not map.
                tv_leiBie01.setText(getLeiBie(arrayBean[0].getCid()));
                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[0].getPic(), kc_im01);

            } else {
                // Empty-slot pattern: show the add button and the prompt text, remove the label,
                // replace and delete buttons with GONE, and keep the image's space with INVISIBLE.
                kc_tianjia01.setVisibility(View.VISIBLE);
                tv_biaoti01.setText("点击添加内容");
                tv_leiBie01.setVisibility(View.GONE);
                huanyige01.setVisibility(View.GONE);
                shanchu01.setVisibility(View.GONE);
                kc_im01.setVisibility(View.INVISIBLE);
            }

            // Slots 2 to 10 below repeat the slot 1 pattern for arrayBean[1] to arrayBean[9].
            if (arrayBean[1] != null) {
                kc_tianjia02.setVisibility(View.INVISIBLE);
                tv_leiBie02.setVisibility(View.VISIBLE);
                huanyige02.setVisibility(View.VISIBLE);
                shanchu02.setVisibility(View.VISIBLE);
                kc_im02.setVisibility(View.VISIBLE);
                tv_biaoti02.setText("" + arrayBean[1].getVname());
                String leiBie = getLeiBie(arrayBean[1].getCid());
                tv_leiBie02.setText(leiBie);
                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[1].getPic(), kc_im02);

            } else {
                tv_biaoti02.setText("点击添加内容");
                kc_tianjia02.setVisibility(View.VISIBLE);
                tv_leiBie02.setVisibility(View.GONE);
                huanyige02.setVisibility(View.GONE);
                shanchu02.setVisibility(View.GONE);
                kc_im02.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[2] != null) {
                kc_tianjia03.setVisibility(View.INVISIBLE);
                tv_leiBie03.setVisibility(View.VISIBLE);
                huanyige03.setVisibility(View.VISIBLE);
                shanchu03.setVisibility(View.VISIBLE);
                kc_im03.setVisibility(View.VISIBLE);
                tv_biaoti03.setText("" + arrayBean[2].getVname());
                tv_leiBie03.setText(getLeiBie(arrayBean[2].getCid()));

                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[2].getPic(), kc_im03);

            } else {
                tv_biaoti03.setText("点击添加内容");
                kc_tianjia03.setVisibility(View.VISIBLE);
                tv_leiBie03.setVisibility(View.GONE);
                huanyige03.setVisibility(View.GONE);
                shanchu03.setVisibility(View.GONE);
                kc_im03.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[3] != null) {
                kc_tianjia04.setVisibility(View.GONE);
                tv_leiBie04.setVisibility(View.VISIBLE);
                huanyige04.setVisibility(View.VISIBLE);
                shanchu04.setVisibility(View.VISIBLE);
                kc_im04.setVisibility(View.VISIBLE);
                tv_biaoti04.setText("" + arrayBean[3].getVname());
                tv_leiBie04.setText(getLeiBie(arrayBean[3].getCid()));

                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[3].getPic(), kc_im04);
            } else {
                kc_tianjia04.setVisibility(View.VISIBLE);
                tv_biaoti04.setText("点击添加内容");
                tv_leiBie04.setVisibility(View.GONE);
                huanyige04.setVisibility(View.GONE);
                shanchu04.setVisibility(View.GONE);
                kc_im04.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[4] != null) {
                kc_tianjia05.setVisibility(View.INVISIBLE);
                tv_leiBie05.setVisibility(View.VISIBLE);
                huanyige05.setVisibility(View.VISIBLE);
                shanchu05.setVisibility(View.VISIBLE);
                kc_im05.setVisibility(View.VISIBLE);
                tv_biaoti05.setText("" + arrayBean[4].getVname());
                DisplayImageLoader.displayImage(arrayBean[4].getPic(), kc_im05);
                tv_leiBie05.setText(getLeiBie(arrayBean[4].getCid()));

            } else {
                tv_biaoti05.setText("点击添加内容");
                kc_tianjia05.setVisibility(View.VISIBLE);
                tv_leiBie05.setVisibility(View.GONE);
                huanyige05.setVisibility(View.GONE);
                shanchu05.setVisibility(View.GONE);
                kc_im05.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[5] != null) {
                kc_tianjia06.setVisibility(View.INVISIBLE);
                tv_leiBie06.setVisibility(View.VISIBLE);
                huanyige06.setVisibility(View.VISIBLE);
                shanchu06.setVisibility(View.VISIBLE);
                kc_im06.setVisibility(View.VISIBLE);
                tv_biaoti06.setText("" + arrayBean[5].getVname());
                tv_leiBie06.setText(getLeiBie(arrayBean[5].getCid()));

                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[5].getPic(), kc_im06);
            } else {
                tv_biaoti06.setText("点击添加内容");
                kc_tianjia06.setVisibility(View.VISIBLE);
                tv_leiBie06.setVisibility(View.GONE);
                huanyige06.setVisibility(View.GONE);
                shanchu06.setVisibility(View.GONE);
                kc_im06.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[6] != null) {
                kc_tianjia07.setVisibility(View.INVISIBLE);
                tv_leiBie07.setVisibility(View.VISIBLE);
                huanyige07.setVisibility(View.VISIBLE);
                shanchu07.setVisibility(View.VISIBLE);
                kc_im07.setVisibility(View.VISIBLE);
                tv_biaoti07.setText("" + arrayBean[6].getVname());
                DisplayImageLoader.displayImage(arrayBean[6].getPic(), kc_im07);
                tv_leiBie07.setText(getLeiBie(arrayBean[6].getCid()));

            } else {

                kc_tianjia07.setVisibility(View.VISIBLE);
                tv_biaoti07.setText("点击添加内容");
                tv_leiBie07.setVisibility(View.GONE);
                huanyige07.setVisibility(View.GONE);
                shanchu07.setVisibility(View.GONE);
                kc_im07.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[7] != null) {
                kc_tianjia08.setVisibility(View.INVISIBLE);
                tv_leiBie08.setVisibility(View.VISIBLE);
                huanyige08.setVisibility(View.VISIBLE);
                shanchu08.setVisibility(View.VISIBLE);
                kc_im08.setVisibility(View.VISIBLE);
                tv_biaoti08.setText("" + arrayBean[7].getVname());
                tv_leiBie08.setText(getLeiBie(arrayBean[7].getCid()));

                // 网络加载使用
                DisplayImageLoader.displayImage(arrayBean[7].getPic(), kc_im08);
            } else {
                tv_biaoti08.setText("点击添加内容");
                kc_tianjia08.setVisibility(View.VISIBLE);
                tv_leiBie08.setVisibility(View.GONE);
                huanyige08.setVisibility(View.GONE);
                shanchu08.setVisibility(View.GONE);
                kc_im08.setVisibility(View.INVISIBLE);
            }

            if (arrayBean[8] != null) {
                kc_tianjia09.setVisibility(View.INVISIBLE);
                tv_leiBie09.setVisibility(View.VISIBLE);
                huanyige09.setVisibility(View.VISIBLE);
                shanchu09.setVisibility(View.VISIBLE);
                kc_im09.setVisibility(View.VISIBLE);
                tv_biaoti09.setText("" + arrayBean[8].getVname());

                DisplayImageLoader.displayImage(arrayBean[8].getPic(), kc_im09);
                tv_leiBie09.setText(getLeiBie(arrayBean[8].getCid()));

            } else {
                tv_biaoti09.setText("点击添加内容");
                kc_tianjia09.setVisibility(View.VISIBLE);
                tv_leiBie09.setVisibility(View.GONE);
                huanyige09.setVisibility(View.GONE);
                shanchu09.setVisibility(View.GONE);
                kc_im09.setVisibility(View.INVISIBLE);

            }

            // Last slot; when the list has ten or more items it is always filled, and no add
            // prompt remains anywhere.
            if (arrayBean[9] != null) {
                kc_tianjia10.setVisibility(View.INVISIBLE);
                tv_leiBie10.setVisibility(View.VISIBLE);
                huanyige10.setVisibility(View.VISIBLE);
                shanchu10.setVisibility(View.VISIBLE);
                kc_im10.setVisibility(View.VISIBLE);
                tv_biaoti10.setText("" + arrayBean[9].getVname());
                DisplayImageLoader.displayImage(arrayBean[9].getPic(), kc_im10);
                tv_leiBie10.setText(getLeiBie(arrayBean[9].getCid()));

            } else {
                tv_biaoti10.setText("点击添加内容");
                kc_tianjia10.setVisibility(View.VISIBLE);
                tv_leiBie10.setVisibility(View.GONE);
                huanyige10.setVisibility(View.GONE);
                shanchu10.setVisibility(View.GONE);
                kc_im10.setVisibility(View.INVISIBLE);

            }

        }
    }

    /**
     * Maps the category id strings "1" to "8" to fixed label strings. Because the comparisons are
     * written "x".equals(cid), a null cid does not throw; null and any other value return null.
     */
    private String getLeiBie(String cid) {
        String leiBie = null;
        if ("8".equals(cid)) {
            leiBie = "音乐";
        } else if ("3".equals(cid)) {
            leiBie = "社会";
        } else if ("7".equals(cid)) {
            leiBie = "空间";
        } else if ("1".equals(cid)) {
            leiBie = "文学";
        } else if ("2".equals(cid)) {
            leiBie = "数理";
        } else if ("5".equals(cid)) {
            leiBie = "百科";
        } else if ("6".equals(cid)) {
            leiBie = "美学";
        } else if ("4".equals(cid)) {
            leiBie = "运动";
        }
        return leiBie;
    }

    @Override
    public void onPause() {

        if (!isChange && isTiHuan) {
        }
        super.onPause();
    }

    /**
     * A View can have only one parent, and adding one that already has a parent throws
     * IllegalStateException. Detaching the cached rootView here lets the next onCreateView return
     * it to a new container.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    /**
     * One listener class shared by all thirty slot buttons, dispatching on view id; after any
     * click, including ids it does not handle, it sets isChange.
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the add buttons below mark the next pick as an add; any other button clears
            // an add the user backed out of.
            ChangLiang.isAdd = false;
            switch (v.getId()) {

                // Replace buttons: each stores its zero-based slot in the static index, then opens
                // the search activity. ChangLiang.isAdd stays false from the line above.
                case R.id.huanyige01:
                    index = 0;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige02:
                    index = 1;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige03:
                    index = 2;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige04:
                    index = 3;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige05:
                    index = 4;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));

                    break;
                case R.id.huanyige06:
                    index = 5;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige07:
                    index = 6;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige08:
                    index = 7;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));

                    break;
                case R.id.huanyige09:
                    index = 8;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.huanyige10:
                    index = 9;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                // Add buttons set ChangLiang.isAdd but leave index unchanged, so index keeps
                // whatever slot the last replace click stored.
                case R.id.kc_tianjia01:
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia02:
                    // Before leaving, focus moves to the replace button of the slot before it, for
                    // example from add 3 to huanyige02. The add button itself becomes invisible if
                    // the slot is filled on return.
                    huanyige01.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia03:
                    huanyige02.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia04:
                    huanyige03.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia05:
                    huanyige04.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia06:
                    huanyige05.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia07:
                    huanyige06.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia08:
                    huanyige07.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia09:
                    huanyige08.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                case R.id.kc_tianjia10:
                    huanyige09.requestFocus();
                    ChangLiang.isAdd = true;
                    startActivity(new Intent(getActivity(),
                            SeekActiviy__sousuo.class));
                    break;
                // Removing index 0 shifts later items down. For example, [A,B,C] becomes [B,C];
                // after the redraw, slot 1 shows B, slot 2 shows C, slot 3 becomes the add prompt,
                // and setHint(2) runs.
                case R.id.shanchu01:
                    Frg_kecheng.kc_tomorrow.remove(0);
                    arrayBean[0] = null;
                    // Focus is turned off on the three Frg_kecheng views before the rows are
                    // rebuilt; setFous redraws and queues message 1 to turn it back on.
                    deleteFous();
                    setFous();
                    // The save runs on MyHttpClient's SAVE_QUEUE executor, off the click handler;
                    // it sends ChangLiang.uid, the value of ChangLiang.getTime(1) as a string, and
                    // the serialized list.
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        // A field initializer runs when the Runnable is constructed, so the JSON
                        // is taken from the list right after the removal, even if the list changes
                        // again before run executes.
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });

                    break;
                case R.id.shanchu02:
                    // Same sequence for slot 2: remove at index 1, clear the array entry, redraw,
                    // then queue a save of the new list state.
                    Frg_kecheng.kc_tomorrow.remove(1);
                    arrayBean[1] = null;
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu03:
                    setShuJu();
                    // Slot 3 removes index 2; later items move up one slot on the redraw in
                    // setFous.
                    Frg_kecheng.kc_tomorrow.remove(2);
                    arrayBean[2] = null;
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu04:
                    arrayBean[3] = null;
                    // Slots 4 to 10 clear the array entry first and then remove from the list;
                    // setShuJu rebuilds arrayBean anyway, so the order of these two lines does not
                    // change the result.
                    Frg_kecheng.kc_tomorrow.remove(3);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu05:
                    arrayBean[4] = null;
                    Frg_kecheng.kc_tomorrow.remove(4);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu06:
                    arrayBean[5] = null;
                    Frg_kecheng.kc_tomorrow.remove(5);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu07:
                    arrayBean[6] = null;
                    Frg_kecheng.kc_tomorrow.remove(6);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu08:
                    arrayBean[7] = null;
                    Frg_kecheng.kc_tomorrow.remove(7);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu09:
                    arrayBean[8] = null;
                    Frg_kecheng.kc_tomorrow.remove(8);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;
                case R.id.shanchu10:
                    arrayBean[9] = null;
                    // Deleting slot 10 removes index 9, so the eleventh list item, if any, moves
                    // into view on the redraw.
                    Frg_kecheng.kc_tomorrow.remove(9);
                    deleteFous();
                    setFous();
                    MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
                        String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
                        public void run() {
                            MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(1),
                                    list);
                        }

                        ;
                    });
                    break;

                default:
                    break;
            }
            // Set after the switch, so it is set for every button handled by this listener.
            isChange = true;
        }
    }

    /**
     * 让焦点无法移动
     */
    private void deleteFous() {
        // Sets flag, then makes the three Frg_kecheng views unfocusable so focus cannot move onto
        // them while this fragment's rows are rebuilt.
        flag = true;
        Frg_kecheng.dht_tv.setFocusable(false);
        Frg_kecheng.ht_tv.setFocusable(false);
        Frg_kecheng.mt_tv.setFocusable(false);
    }

    /**
     * 重新获取焦点
     */
    private void setFous() {


        // Redraws synchronously first, then starts a short-lived thread whose only job is to post
        // message 1 to h.
        setShuJu();
        new Thread() {
            @Override
            public void run() {
                // Message.obtain sets h as the target and 1 as the what code; sendToTarget queues
                // it on h's looper. So the views become focusable again only after the current
                // callback on that thread has returned.
                Message message = Message.obtain(h, 1);
                message.sendToTarget();
            }

            ;
        }.start();
    }

    /*
     * 按条目数显示行并设置焦点方向
     */
    private void setHint(int size) {
        // Makes visible the row after the last filled one as the add row, hides every row beyond
        // it, and relinks the right and down focus of nearby delete and replace buttons. Rows
        // numbered at or below size are not touched here and keep their earlier visibility.
        switch (size) {
            // Empty list: only row 1, which setShuJu turns into the add prompt, is shown.
            case 0:
                re01.setVisibility(View.VISIBLE);
                re02.setVisibility(View.GONE);
                re03.setVisibility(View.GONE);
                re04.setVisibility(View.GONE);
                re05.setVisibility(View.GONE);
                re06.setVisibility(View.GONE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 1:
                // With one item, right from slot 1's delete button goes to slot 2's add button.
                shanchu01.setNextFocusRightId(R.id.kc_tianjia02);
                re02.setVisibility(View.VISIBLE);

                re03.setVisibility(View.GONE);
                re04.setVisibility(View.GONE);
                re05.setVisibility(View.GONE);
                re06.setVisibility(View.GONE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);

                break;
            case 2:
                shanchu02.setNextFocusRightId(R.id.kc_tianjia03);
                // Once slot 2 is filled, right from slot 1's delete button goes to slot 2's
                // replace button instead of its add button.
                shanchu01.setNextFocusRightId(R.id.huanyige02);
                re03.setVisibility(View.VISIBLE);

                re04.setVisibility(View.GONE);
                re05.setVisibility(View.GONE);
                re06.setVisibility(View.GONE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 3:
                shanchu03.setNextFocusRightId(R.id.kc_tianjia04);
                shanchu02.setNextFocusRightId(R.id.huanyige03);
                re04.setVisibility(View.VISIBLE);

                re05.setVisibility(View.GONE);
                re06.setVisibility(View.GONE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 4:
                // With four items the top row is full and slot 5 is the add row, so down from slot
                // 1's delete and replace buttons goes to kc_tianjia05.
                shanchu01.setNextFocusDownId(R.id.kc_tianjia05);
                huanyige01.setNextFocusDownId(R.id.kc_tianjia05);
                shanchu03.setNextFocusRightId(R.id.huanyige04);
                re05.setVisibility(View.VISIBLE);

                re06.setVisibility(View.GONE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 5:
                shanchu02.setNextFocusDownId(R.id.kc_tianjia06);
                huanyige02.setNextFocusDownId(R.id.kc_tianjia06);
                shanchu05.setNextFocusRightId(R.id.kc_tianjia06);
                shanchu04.setNextFocusRightId(R.id.huanyige05);
                // With five items slot 5 is filled, so down from slot 1's buttons now goes to the
                // same kind of button in slot 5.
                shanchu01.setNextFocusDownId(R.id.shanchu05);
                huanyige01.setNextFocusDownId(R.id.huanyige05);

                re06.setVisibility(View.VISIBLE);
                re07.setVisibility(View.GONE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 6:
                shanchu03.setNextFocusDownId(R.id.kc_tianjia07);
                huanyige03.setNextFocusDownId(R.id.kc_tianjia07);
                shanchu06.setNextFocusRightId(R.id.kc_tianjia07);
                shanchu05.setNextFocusRightId(R.id.huanyige06);
                shanchu02.setNextFocusDownId(R.id.shanchu06);
                huanyige02.setNextFocusDownId(R.id.huanyige06);

                re07.setVisibility(View.VISIBLE);
                re08.setVisibility(View.GONE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 7:
                shanchu04.setNextFocusDownId(R.id.kc_tianjia08);
                huanyige04.setNextFocusDownId(R.id.kc_tianjia08);
                shanchu07.setNextFocusRightId(R.id.kc_tianjia08);
                shanchu06.setNextFocusRightId(R.id.huanyige07);
                shanchu03.setNextFocusDownId(R.id.shanchu07);
                huanyige03.setNextFocusDownId(R.id.huanyige07);

                re08.setVisibility(View.VISIBLE);
                re09.setVisibility(View.GONE);
                re10.setVisibility(View.GONE);
                break;
            case 8:
                // Eight items: slot 9 becomes the add row, and slot 4 and slot 5 link down to slot
                // 8 and slot 9.
                re09.setVisibility(View.VISIBLE);
                shanchu05.setNextFocusDownId(R.id.kc_tianjia09);
                huanyige05.setNextFocusDownId(R.id.kc_tianjia09);
                shanchu08.setNextFocusRightId(R.id.kc_tianjia09);
                shanchu07.setNextFocusRightId(R.id.huanyige08);
                shanchu04.setNextFocusDownId(R.id.shanchu08);
                huanyige04.setNextFocusDownId(R.id.huanyige08);
                re10.setVisibility(View.GONE);
                break;
            case 9:
                // Nine items: row 10 is the add row; down from slot 6 goes to kc_tianjia10 and
                // right from slot 9 goes to it.
                shanchu06.setNextFocusDownId(R.id.kc_tianjia10);
                huanyige06.setNextFocusDownId(R.id.kc_tianjia10);
                shanchu09.setNextFocusRightId(R.id.kc_tianjia10);
                shanchu05.setNextFocusDownId(R.id.shanchu09);
                huanyige05.setNextFocusDownId(R.id.huanyige09);
                re10.setVisibility(View.VISIBLE);
                break;
            // With ten items there is no add row and no row visibility is changed; the links point
            // at slot 10's replace and delete buttons.
            case 10:
                huanyige06.setNextFocusDownId(R.id.huanyige10);
                shanchu06.setNextFocusDownId(R.id.shanchu10);
                shanchu09.setNextFocusRightId(R.id.huanyige10);
                break;
            // Sizes above ten change nothing, so visibility and focus links stay as the previous
            // call left them.
            default:
                break;
        }
    }

}

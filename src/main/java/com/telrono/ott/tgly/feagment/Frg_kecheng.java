/*
 * Shows a course schedule split across three tabs. On the first inflation a background thread
 * fetches JSON, and a main-thread Handler parses it into three static kcBean lists. The Handler
 * then adds three child fragments to one container, with only the first one visible. Focus on one
 * of the three static tab TextViews shows its child fragment, hides the other two, restyles the
 * tabs and moves a marker image. The host activity must be PatriarchActivity__jiazhang, which also
 * serves as the loading bar, and onDestroy sets every static view and list back to null.
 */
package com.telrono.ott.tgly.feagment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

public class Frg_kecheng extends Fragment {
    private View root_view = null;
    /**
     * Static, so these tab views are shared across instances. onDestroy nulls them so that a
     * destroyed instance's views are not kept.
     */
    public static TextView mt_tv;
    public static TextView ht_tv;
    public static TextView dht_tv;
    private ImageView jiaodian01;
    private ImageView jiaodian02;
    private ImageView jiaodian03;
    /**
     * Static, so the last selected index is shared by every instance until onCreateView resets it.
     */
    public static int flag = 0;
    private FragmentManager fm;
    /**
     * Gets its three children the first time the handler runs. Indexes 0 to 2 match the tabs
     * mt_tv, ht_tv and dht_tv in MyFouse.
     */
    private List<Fragment> list_frag = new ArrayList<Fragment>();
    /**
     * Each list is null until the handler assigns it, and onDestroy sets all three back to null.
     */
    public static List<kcBean> kc_tomorrow;
    public static List<kcBean> kc_threedays;
    public static List<kcBean> kc_postnatal;
    private ILoadingBar bar;

    /**
     * Bound to the Looper of the thread that constructs the fragment. The fetch thread posts here,
     * so parsing and the fragment transaction run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An answer that comes after the user has left the planner is dropped, as the lists
            // were cleared and the fragment has no host to add its days to.
            if (msg.what == 1 && isAdded()) {
                String json = (String) msg.obj;
                // Inner list 0 goes to kc_tomorrow, 1 to kc_postnatal and 2 to kc_threedays. An
                // empty result sets all three fields to empty lists, and a result of more than
                // three lists matches no branch and changes none of them.
                List<List<kcBean>> kc_list = MyJson.kecheng(json);
                if (!kc_list.isEmpty()) {
                    // With one list, kc_threedays and kc_postnatal become empty lists. A null or
                    // empty first list leaves kc_tomorrow as it was.
                    if (kc_list.size() == 1) {
                        if (kc_list.get(0) != null) {
                            if (!kc_list.get(0).isEmpty()) {
                                kc_tomorrow = kc_list.get(0);
                            }
                        }
                        kc_threedays = new ArrayList<>();
                        kc_postnatal = new ArrayList<>();
                    }
                    // With two lists, kc_threedays is not assigned and keeps its earlier value,
                    // which may be null.
                    if (kc_list.size() == 2) {
                        if (kc_list.get(0) != null) {
                            // A non-null but empty inner list leaves its field unchanged, possibly
                            // still null. Only a null inner list is replaced by an empty one.
                            if (!kc_list.get(0).isEmpty()) {
                                kc_tomorrow = kc_list.get(0);
                            }
                        } else {
                            kc_tomorrow = new ArrayList<>();
                        }
                        if (kc_list.get(1) != null) {
                            if (!kc_list.get(1).isEmpty()) {
                                kc_postnatal = kc_list.get(1);
                            }
                        } else {
                            kc_postnatal = new ArrayList<>();
                        }
                    }
                    if (kc_list.size() == 3) {
                        if (kc_list.get(0) != null) {
                            if (!kc_list.get(0).isEmpty()) {
                                kc_tomorrow = kc_list.get(0);
                            }
                        } else {
                            kc_tomorrow = new ArrayList<>();
                        }
                        if (kc_list.get(1) != null) {
                            if (!kc_list.get(1).isEmpty()) {
                                kc_postnatal = kc_list.get(1);
                            }
                        } else {
                            kc_postnatal = new ArrayList<>();
                        }
                        if (kc_list.get(2) != null) {
                            if (!kc_list.get(2).isEmpty()) {
                                kc_threedays = kc_list.get(2);
                            }
                        } else {
                            kc_threedays = new ArrayList<>();
                        }
                    }
                } else {
                    kc_tomorrow = new ArrayList<>();
                    kc_threedays = new ArrayList<>();
                    kc_postnatal = new ArrayList<>();
                }

                // All three children are added to kc_lin in one transaction, with the second and
                // third hidden, so tab focus only has to show and hide them.
                // commitAllowingStateLoss lets the commit go ahead even after the host's state has
                // been saved.
                list_frag.add(new FragKc());
                list_frag.add(new FragKc01());
                list_frag.add(new FragKc02());
                fm = getChildFragmentManager();
                fm.beginTransaction().add(R.id.kc_lin, list_frag.get(0)).add(R.id.kc_lin, list_frag.get(1)).add(R.id.kc_lin, list_frag.get(2)).hide(list_frag.get(1)).hide(list_frag.get(2)).commitAllowingStateLoss();
                if (bar != null) {
                    bar.progressbar(true);
                }
            }
        }
    };

    public Frg_kecheng() {
    }

    @Override
    public void onDestroy() {
        // Nulling the statics means a later instance starts from null lists. Any message that
        // arrives after this is dropped by the isAdded check in the handler.
        mt_tv = null;
        ht_tv = null;
        dht_tv = null;
        kc_tomorrow = null;
        kc_postnatal = null;
        kc_threedays = null;

        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (root_view == null) {
            // The cast requires the host to be PatriarchActivity__jiazhang and throws
            // ClassCastException for any other activity. The null check covers only a missing
            // activity.
            bar = (PatriarchActivity__jiazhang) getActivity();
            if (bar != null) {
                bar.progressbar(false);
            }
            root_view = inflater.inflate(R.layout.frg_kecheng, null);
            jiaodian01 = (ImageView) root_view.findViewById(R.id.jiaodian01);
            jiaodian02 = (ImageView) root_view.findViewById(R.id.jiaodian02);
            jiaodian03 = (ImageView) root_view.findViewById(R.id.jiaodian03);
            mt_tv = (TextView) root_view.findViewById(R.id.tv_mingri);
            mt_tv.setTextColor(Color.YELLOW);
            flag = 0; // a new planner shows tomorrow first, whichever day the last one showed
            ht_tv = (TextView) root_view.findViewById(R.id.tv_houri);
            dht_tv = (TextView) root_view.findViewById(R.id.tv_dahouri);
            dht_tv.setOnFocusChangeListener(new MyFouse());
            ht_tv.setOnFocusChangeListener(new MyFouse());
            mt_tv.setOnFocusChangeListener(new MyFouse());

            // The request is sent only on the first inflation. Until the handler runs, fm and
            // list_frag stay empty, so a focus change before then changes nothing.
            httpUtils(ChangLiang.KECHENG_URL(ChangLiang.uid));
        }

        // The cached view may still sit in its old container, and a view can have only one parent.
        ViewGroup parent = (ViewGroup) root_view.getParent();
        if (parent != null) {
            parent.removeView(root_view);
        }
        return root_view;
    }

    /**
     * Runs MyHttpClient.loadString on a new thread, because Android forbids network calls on the
     * main thread. It posts the result to handler as a message with what 1 and the JSON as obj.
     */
    public void httpUtils(final String url) {
        new Thread() {
            @Override
            public void run() {
                String json = MyHttpClient.loadString(url);
                Message message = Message.obtain(handler, 1, json);
                message.sendToTarget();
            }
        }.start();
    }


    class MyFouse implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // flag records the selected tab index, 0 to 2. The focused tab gets size 30 and yellow
            // text, and its marker is shown. When focus leaves, all markers are hidden but the tab
            // styling stays as it was. Before the days are loaded there is nothing to show.
            if (hasFocus && fm != null) {
                // Focus on a view with any other id matches no case and changes nothing.
                switch (view.getId()) {
                    case R.id.tv_mingri:
                        flag = 0;
                        fm.beginTransaction()
                                .show(list_frag.get(0))
                                .hide(list_frag.get(1))
                                .hide(list_frag.get(2))
                                .commitAllowingStateLoss();
                        // setTextSize uses scaled pixels here: 30 for the focused tab and 20 for
                        // the other two.
                        mt_tv.setTextSize(30);
                        ht_tv.setTextSize(20);
                        dht_tv.setTextSize(20);
                        mt_tv.setTextColor(Color.YELLOW);
                        ht_tv.setTextColor(Color.WHITE);
                        dht_tv.setTextColor(Color.WHITE);
                        jiaodian01.setVisibility(View.VISIBLE);
                        jiaodian02.setVisibility(View.INVISIBLE);
                        jiaodian03.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tv_houri:
                        flag = 1;
                        fm.beginTransaction()
                                .show(list_frag.get(1))
                                .hide(list_frag.get(0))
                                .hide(list_frag.get(2))
                                .commitAllowingStateLoss();
                        mt_tv.setTextSize(20);
                        ht_tv.setTextSize(30);
                        dht_tv.setTextSize(20);
                        mt_tv.setTextColor(Color.WHITE);
                        ht_tv.setTextColor(Color.YELLOW);
                        dht_tv.setTextColor(Color.WHITE);
                        jiaodian01.setVisibility(View.INVISIBLE);
                        jiaodian02.setVisibility(View.VISIBLE);
                        jiaodian03.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tv_dahouri:
                        flag = 2;
                        fm.beginTransaction()
                                .show(list_frag.get(2))
                                .hide(list_frag.get(0))
                                .hide(list_frag.get(1))
                                .commitAllowingStateLoss();
                        mt_tv.setTextSize(20);
                        ht_tv.setTextSize(20);
                        dht_tv.setTextSize(30);
                        mt_tv.setTextColor(Color.WHITE);
                        ht_tv.setTextColor(Color.WHITE);
                        dht_tv.setTextColor(Color.YELLOW);
                        jiaodian01.setVisibility(View.INVISIBLE);
                        jiaodian02.setVisibility(View.INVISIBLE);
                        jiaodian03.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                jiaodian01.setVisibility(View.INVISIBLE);
                jiaodian02.setVisibility(View.INVISIBLE);
                jiaodian03.setVisibility(View.INVISIBLE);
            }

        }
    }

}

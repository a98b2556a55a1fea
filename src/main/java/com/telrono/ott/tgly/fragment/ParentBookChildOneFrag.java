/*
 * Shows one paged list of care articles and opens a detail dialog for a tapped row, with
 * getNewFragment supplying the "type" argument. The view is inflated once; initView wires the
 * list, sends the page-1 request for type + 1 and tracks the list height after each layout. Each
 * list response goes through getJson, which sets zongPage and returns rows that getHttpData uses
 * to create or extend the adapter. The scroll listener requests the next page only when the list
 * is fully at its bottom, more pages remain and no request is pending; row taps fetch detail
 * through getInfo and getCareInfo.
 */
package com.telrono.ott.tgly.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ActBaoDian;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.adapter.ParentBookAdapter;
import com.telrono.ott.tgly.bean.CareInfoBean;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.tgly.utils.UrlClass;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentBookChildOneFrag extends Fragment {
    /**
     * Inflated once and reused by every later onCreateView call, keeping the list, adapter and
     * loaded pages for the life of this instance.
     */
    private View root_view;
    private Context context;
    private ParentActivity activity;
    private ListView book_frag_child_lv;
    /**
     * Null until the first page is parsed; then it backs the adapter, grows in place, and is
     * indexed by row position when a row is tapped.
     */
    ArrayList<ParentBookChildBean> dataList;
    private ParentBookAdapter mAdapter;
    /**
     * Last page requested, from 1; raised before each next-page request and used to place the
     * selection after an append.
     */
    private int page = 1;
    /** This list's page total, from its own answers (getJson). */
    private int zongPage;
    /**
     * Cleared when a next-page request starts and set again on its answer or failure, keeping at
     * most one page request in flight; it starts false and first becomes true when page 1 answers.
     */
    private boolean isLoading = false;//true=可以有加载跟多数据
    /**
     * Updated on every layout pass and matched against the last child's bottom edge to detect that
     * the list is scrolled fully down.
     */
    private int mListViewHeight;
    private Dialog dialog;
    /**
     * Put in front of the detail HTML so every element in the WebView is dark grey at 25px.
     */
    public final String CSS_STYLE = "<style>* {color:#3c3c3c;font-size:25px;}</style>";

    /**
     * Stores Type under "type"; initView adds one to it for every list URL, so type 0 is sent as
     * 1.
     */
    public static ParentBookChildOneFrag getNewFragment(int Type) {
        ParentBookChildOneFrag mFrag = new ParentBookChildOneFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", Type);
        mFrag.setArguments(mBundle);
        return mFrag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the list only on the first call; later calls return the same view.
        if (root_view == null) {
            activity = (ParentActivity) getActivity();
            root_view = inflater.inflate(R.layout.parent_book_child_one_frag, null);
            initView();
        }
        // A reused view may still belong to the previous container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) root_view.getParent();
        if (parent != null) {
            parent.removeView(root_view);
        }
        return root_view;
    }

    private void initView() {
        context = getActivity();
        book_frag_child_lv = (ListView) root_view.findViewById(R.id.book_frag_child_lv);
        book_frag_child_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(context, ActBaoDian.class);
                startActivity(it);
            }
        });
        book_frag_child_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // True when the last row is at least partly visible; an empty list also passes (0
                // + 0 == 0), but zongPage is 0 before the first answer, so nothing loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {//滚动到最后一行
                    if (zongPage > page) {
                        // Also needs no pending request and the last child's bottom equal to the
                        // list height. Example: zongPage 4 and page 1 lead to requests for pages
                        // 2, 3 and 4, after which 4 > 4 fails.
                        if (isLoading) {
                            View lastVisibleItemView = book_frag_child_lv.getChildAt(book_frag_child_lv
                                    .getChildCount() - 1);
                            if (lastVisibleItemView != null && lastVisibleItemView
                                    .getBottom() == mListViewHeight) {
                                // page is raised and isLoading cleared before the request is sent,
                                // so further onScroll calls while it runs do nothing.
                                page += 1;
                                isLoading = false;
                                getHttpData(UrlClass.getNewCareList(getArguments()
                                        .getInt("type") + 1, page));
                            }
                        }
                    }
                }

            }
        });
        // Initial page-1 request; the "type" argument plus one goes into the URL.
        getHttpData(UrlClass.getNewCareList(getArguments()
                .getInt("type") + 1, page));
        // Tapping row i fetches the detail for that row's id; i is kept so the dialog can show
        // that row's time from dataList.
        book_frag_child_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getInfo(UrlClass.getCareInfo(dataList.get(i).getId()), i);
            }
        });
        // getHeight is 0 before the first layout, so the height is read from a layout listener
        // that stays registered and follows size changes.
        book_frag_child_lv.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                   ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                       @Override
                                                                                       public void onGlobalLayout() {
                                                                                           mListViewHeight = book_frag_child_lv.getHeight();
                                                                                       }
                                                                                   });
    }

    private void getInfo(String url, final int position) {
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                // A bean is always returned. On a parse failure its fields stay empty.
                CareInfoBean bean = getCareInfo(s);
                // A new dialog is built for each answer, sized Config.widthPixel by
                // Config.heightPixel; the time shown comes from the list row at position, not from
                // the detail response.
                dialog = new Dialog(context, R.style.myDialogTheme);
                dialog.getWindow().setContentView(R.layout.dialog_parent_book);
                dialog.getWindow().setLayout(Config.widthPixel, Config.heightPixel);
                TextView parent_book_dialog_title_tv = (TextView) dialog.findViewById(R.id.parent_book_dialog_title_tv);
                TextView parent_book_dialog_time_tv = (TextView) dialog.findViewById(R.id.parent_book_dialog_time_tv);
                SimpleDraweeView parent_book_dialog_im = (SimpleDraweeView) dialog.findViewById(R.id.parent_book_dialog_im);
                final WebView parent_book_dialog_wv = (WebView) dialog.findViewById(R.id.parent_book_dialog_wv);
                parent_book_dialog_title_tv.setText(bean.getTitle());
                parent_book_dialog_time_tv.setText(Config.getStrTime(dataList.get(position).getTime()));
                parent_book_dialog_im.setImageURI(Uri.parse(bean.getPic()));
                parent_book_dialog_wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // Color 0 is fully transparent, so the dialog background shows through the page.
                parent_book_dialog_wv.setBackgroundColor(0);
                // The style block goes first so it covers the whole body; a null base URL loads
                // the HTML as a standalone page.
                parent_book_dialog_wv.loadDataWithBaseURL(null, CSS_STYLE + bean.getInfo(), "text/html", "utf-8", null);
                dialog.show();
            }
        });
    }

    private CareInfoBean getCareInfo(String s) {
        CareInfoBean bean = new CareInfoBean();
        bean.setTitle("");
        bean.setPic("");
        bean.setInfo("");
        // A null body skips parsing and returns all three fields empty.
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optString gives "" for a missing key, so each field is read on its own; only a
                // body that is not a JSON object reaches the catch and leaves all three empty.
                bean.setTitle(jsonObject.optString("title"));
                bean.setPic(jsonObject.optString("pic"));
                bean.setInfo(jsonObject.optString("info"));
            } catch (Exception e) {
            }
        }
        return bean;
    }

    private void getHttpData(String url) {
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                // A null body leaves the list untouched, but the pending state below is still
                // cleared.
                if (s != null) {
                    ArrayList<ParentBookChildBean> list = getJson(s);
                    if (list != null) {
                        // First page: the parsed list becomes dataList and backs a new adapter.
                        if (dataList == null) {
                            dataList = list;
                            mAdapter = new ParentBookAdapter(context, dataList);
                            book_frag_child_lv.setAdapter(mAdapter);
                        } else {
                            // Later pages go into the same list the adapter holds, followed by a
                            // notify.
                            dataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // This assumes 11 rows per page. Page 3 gives (3-1)*11 = 22, the
                            // first new row.
                            book_frag_child_lv.setSelection((page - 1) * 11);
                        }
                    }
                }
                // Set whether or not rows arrived, so the next scroll to the bottom can ask again.
                isLoading = true;
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Paging is re-enabled after a failure and the user sees a network error toast.
                isLoading = true;
                Toast.makeText(context, "网络连接异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The list is created before parsing and is never null; on a JSONException it keeps the rows
     * parsed before the failure.
     */
    private ArrayList<ParentBookChildBean> getJson(String s) {
        ArrayList<ParentBookChildBean> list = null;
        try {
            list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(s);
            // "total" is compared with page as a page count; if it is missing or not numeric,
            // zongPage keeps its previous value and an empty list is returned.
            zongPage = jsonObject.getInt("total");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                ParentBookChildBean bean = new ParentBookChildBean();
                JSONObject jb = jsonArray.getJSONObject(i);
                // A missing id, pic, title or time throws, which ends the loop and drops that row
                // and all rows after it.
                bean.setId(jb.getString("id"));
                bean.setPic(jb.getString("pic"));
                bean.setTitle(jb.getString("title"));
                bean.setTime(jb.getString("time"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

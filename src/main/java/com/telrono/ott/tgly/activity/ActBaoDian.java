/*
 * Shows one care article. It takes an "id" extra, fetches the article with a GET request, parses
 * the body into a CareInfoBean, and fills the title, picture and HTML body from it. On resume and
 * pause it reports a page start and end pair to Umeng analytics. A failed request only shows a
 * short toast, and the views keep their layout content.
 */
package com.telrono.ott.tgly.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.CareInfoBean;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ActBaoDian extends FragmentActivity {
    private TextView tv_baodian;
    private SimpleDraweeView im_baodian;
    private WebView webView;
    private Dialog load_dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baodian_activity);

        // The extras bundle must be present and hold "id". The request starts before the views
        // below are looked up, so the callback relies on those fields being set by the time it
        // runs.
        xutilHttp(UrlClass.getCareInfo(getIntent().getExtras().getString("id")));
        tv_baodian = (TextView) findViewById(R.id.tv_baodian);
        im_baodian = (SimpleDraweeView) findViewById(R.id.im_baodian);
        webView= (WebView) findViewById(R.id.webView_baodian);
        // Sets the default encoding for WebView text; loadData below also names UTF-8 in its MIME
        // type.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
    }
    @Override
    protected void onResume() {
        // The page name must match the one passed to onPageEnd in onPause so analytics can pair
        // the start and end.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面("SplashScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }
    private void xutilHttp(String url) {
        OkHttpUtils
                .get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, Response response) {
                        // Every view is filled from this parsed bean, so the title, picture and
                        // body all come from the same response.
                        CareInfoBean careInfo = ParentHttp.getParentBookDetails(s);
                        tv_baodian.setText(careInfo.getTitle());
                        im_baodian.setImageURI(Uri.parse(careInfo.getPic()));
                        // A null encoding means the data is not base64; the charset comes from the
                        // MIME type string.
                        webView.loadData(careInfo.getInfo(),"text/html; charset=UTF-8",null);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Any request failure gives the same no-network toast, whether or not the
                        // data came from cache.
                        super.onError(isFromCache, call, response, e);
                        Toast.makeText(ActBaoDian.this,"无网络服务",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

/* Stand-in for the OkHttpUtils 1.x library (com.lzy.okhttputils), which no registry serves: only the members this app calls, handing on to okhttp3. */
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Cancels the requests tagged with tag; their callbacks are not delivered. */
    public void cancelTag(Object tag) {
        if (tag != null) BaseRequest.cancel(tag);
    }
}

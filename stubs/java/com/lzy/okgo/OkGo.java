/* Stand-in for the OkGo 2.x library (com.lzy.okgo), which no registry serves: only the members this app calls, handing on to okhttp3. */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static volatile Application context;

    private OkGo() {
    }

    /** Keeps the application: its cache dir holds the response cache. */
    public static void init(Application app) {
        context = app;
    }

    /** The application given to init, or null before init (then no response cache is kept). */
    public static Context getContext() {
        // This gives null before init, while OkGo throws.
        return context;
    }

    public static OkGo getInstance() {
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

    /** Cancels every pending request; their callbacks are not delivered. */
    public void cancelAll() {
        BaseRequest.cancel(null);
    }
}

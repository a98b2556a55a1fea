/* Stand-in for com.lzy.okhttputils.callback.StringCallback (OkHttpUtils 1.x, which no registry serves): receives a request's body as a String, on the main looper. */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {
    /** Before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** A 2xx response, with its body. */
    public abstract void onResponse(boolean isFromCache, String s, Request request, Response response);

    /** A non-2xx status (response given, body closed) or an I/O failure (response null). */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** Always last, after onResponse or onError. */
    public void onAfter(boolean isFromCache, String s, Call call, Response response, Exception e) {
    }

    /** Never called for a String body. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

/* Stand-in for com.lidroid.xutils.http.HttpHandler (xUtils 2, which no registry serves): the handle of a running request, which can cancel it. */
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler {
    private final Call call;
    private volatile boolean cancelled;

    public HttpHandler(Call call) {
        this.call = call;
    }

    /** Cancels the request: no more callbacks are delivered. */
    public void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

/* Stand-in for com.lidroid.xutils.http.callback.RequestCallBack (xUtils 2, which no registry serves): the callbacks of a request, all run on the main looper. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    /** First, before the request is sent. */
    public void onStart() {
    }

    /** Progress of the response body: bytes read so far of total (-1 when unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** A 2xx response: its body as a String, or the downloaded File. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** A non-2xx status or an I/O failure; msg is the status text or the failure's message. */
    public abstract void onFailure(HttpException error, String msg);
}

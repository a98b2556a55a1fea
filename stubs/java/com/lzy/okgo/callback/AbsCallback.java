/* Stand-in for com.lzy.okgo.callback.AbsCallback (OkGo 2.x, which no registry serves): the base of the callbacks, all run on the main looper. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    /** Turns a 2xx response into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** A 2xx response, converted. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** The cached result, per the request's CacheMode. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** A non-2xx status (response given, body closed), an I/O failure or a failed conversion. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Always last: t is the delivered result (null after onError), e the failure (null on success). */
    public void onAfter(T t, Exception e) {
    }
}

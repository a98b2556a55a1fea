/* Stand-in for com.lidroid.xutils.http.ResponseInfo (xUtils 2, which no registry serves): the result given to RequestCallBack.onSuccess. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

/* Stand-in for com.lzy.okhttputils.request.GetRequest (OkHttpUtils 1.x, which no registry serves): a GET; params go in the query string. */
package com.lzy.okhttputils.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url, false);
    }
}

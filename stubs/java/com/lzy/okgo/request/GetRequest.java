/* Stand-in for com.lzy.okgo.request.GetRequest (OkGo 2.x, which no registry serves): a GET; params go in the query string. */
package com.lzy.okgo.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url, false);
    }
}

/* Stand-in for com.lzy.okgo.request.PostRequest (OkGo 2.x, which no registry serves): a POST with a UTF-8 form body of the params, or a text body from upString. */
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url, true);
    }

    /** Sends s as the body, text/plain; charset=utf-8, instead of the params. */
    public PostRequest upString(String s) {
        upString = s;
        return this;
    }
}

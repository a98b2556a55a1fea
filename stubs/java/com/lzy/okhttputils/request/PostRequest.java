/* Stand-in for com.lzy.okhttputils.request.PostRequest (OkHttpUtils 1.x, which no registry serves): a POST; params go as a UTF-8 form body. */
package com.lzy.okhttputils.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url, true);
    }
}

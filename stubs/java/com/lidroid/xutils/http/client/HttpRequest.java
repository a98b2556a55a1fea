/* Stand-in for com.lidroid.xutils.http.client.HttpRequest (xUtils 2, which no registry serves): only its HttpMethod enum. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}

/* Stand-in for com.lzy.okgo.cache.CacheMode (OkGo 2.x, which no registry serves): how a request uses the response cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache (the default). */
    NO_CACHE,
    /** Request; if it fails, deliver the cached body through onCacheSuccess, else onError. */
    REQUEST_FAILED_READ_CACHE,
    /** Deliver the cached body (if any) through onCacheSuccess, then request and deliver onSuccess. */
    FIRST_CACHE_THEN_REQUEST
}

/* Stand-in for com.lzy.okgo.model.HttpParams (OkGo 2.x, which no registry serves): the request parameters, in insertion order. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }
}

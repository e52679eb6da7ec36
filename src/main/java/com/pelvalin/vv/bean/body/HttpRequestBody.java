package com.pelvalin.vv.bean.body;

import java.util.HashMap;
import java.util.Map;

/**
 * A request: its subclass's fields are the parameters; the subclass gives the method and the url,
 * and may change the timeouts (ms), the retries and the cache times (s), or add custom headers.
 */
public abstract class HttpRequestBody {
    public enum Method {GET, POST, CONCAT, POST_DATA}

    public abstract String getUrl();

    public Method getMethod() {
        return Method.GET;
    }

    public long getConnectTime() {
        return 10 * 1000L;
    }

    public long getReadTime() {
        return 10 * 1000L;
    }

    public long getWriteTime() {
        return 10 * 1000L;
    }

    public Map<String, Object> getCustomHeader() {
        return new HashMap<>();
    }

    public int getRetryCount() {
        return 1;
    }

    public long getRetryDelay() {
        return 100;
    }

    public long getRetryIncreaseDelay() {
        return 100;
    }

    /** how long a cached response is used while online */
    public long getCookieNetWorkTime() {
        return 60;
    }

    /** how long a cached response is used while offline */
    public long getCookieNoNetWorkTim() {
        return 24 * 60 * 60;
    }
}

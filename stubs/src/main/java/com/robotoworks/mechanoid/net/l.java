// Replacement for Mechanoid's service request, left by the product's build as `net.l` (not served):
// the URL, headers and timeouts of one call.
package com.robotoworks.mechanoid.net;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class l {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int readTimeout = -1;
    private int connectTimeout = -1;

    public abstract String createUrl(String baseUrl);

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}

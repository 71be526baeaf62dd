// Replacement for Mechanoid's service client, left by the product's build as `net.k` (not served):
// sends requests over HttpURLConnection with the client's and the request's headers.
package com.robotoworks.mechanoid.net;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class k {

    private final String baseUrl;
    private final boolean debug;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private d readerProvider;
    private f writerProvider;

    /** debug: log each call and its status */
    public k(String baseUrl, boolean debug) {
        this.baseUrl = baseUrl;
        this.debug = debug;
    }

    protected abstract String getLogTag();

    protected abstract f createWriterProvider();

    protected abstract d createReaderProvider();

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public d getReaderProvider() {
        if (readerProvider == null) {
            readerProvider = createReaderProvider();
        }
        return readerProvider;
    }

    public f getWriterProvider() {
        if (writerProvider == null) {
            writerProvider = createWriterProvider();
        }
        return writerProvider;
    }

    protected <T> j<T> get(l request, i<T> parser) throws ServiceException {
        return send("GET", request, parser);
    }

    protected <T> j<T> post(l request, i<T> parser) throws ServiceException {
        return send("POST", request, parser);
    }

    private <T> j<T> send(String method, l request, i<T> parser) throws ServiceException {
        String url = request.createUrl(baseUrl);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (request.getReadTimeout() >= 0) {
                conn.setReadTimeout(request.getReadTimeout());
            }
            if (request.getConnectTimeout() >= 0) {
                conn.setConnectTimeout(request.getConnectTimeout());
            }
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                if (request instanceof a) {
                    ((a) request).writeBody(getWriterProvider(), os);
                }
                os.close();
            }
            j<T> response = new j<T>(conn, parser);
            if (debug) {
                Log.d(getLogTag(), method + " " + url + " -> " + response.a());
            }
            return response;
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }
}

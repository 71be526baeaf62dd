// Replacement for Mechanoid's service response, left by the product's build as `net.j` (not served):
// a() the HTTP status, b() fails unless it is 2xx, d() parses the body (the error body for 4xx/5xx).
package com.robotoworks.mechanoid.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class j<T> {

    private final HttpURLConnection connection;
    private final i<T> parser;
    private final int code;

    public j(HttpURLConnection connection, i<T> parser) throws IOException {
        this.connection = connection;
        this.parser = parser;
        this.code = connection.getResponseCode();
    }

    public int a() {
        return code;
    }

    public j<T> b() throws ServiceException {
        if (code < 200 || code > 299) {
            connection.disconnect();
            throw new ServiceException("Unexpected HTTP status " + code + " from " + connection.getURL());
        }
        return this;
    }

    public T d() throws ServiceException {
        try {
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return parser.a(body);
        } catch (IOException e) {
            throw new ServiceException(e);
        } finally {
            connection.disconnect();
        }
    }
}

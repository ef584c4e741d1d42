/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the answer a
 * protocol handler gives to a request.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.LinkedHashMap;
import java.util.Map;

public class URLResponse {
    private final Headers headers = new Headers();
    private byte[] data = new byte[0];

    public void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    public Headers getHeaders() {
        return headers;
    }

    public static class Headers {
        private final Map<String, String> values = new LinkedHashMap<>();

        public void setHeader(String name, String value) {
            values.put(name.toLowerCase(), value);
        }

        String getHeader(String name) {
            return values.get(name.toLowerCase());
        }
    }
}

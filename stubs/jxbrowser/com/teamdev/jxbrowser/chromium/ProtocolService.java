/*
 * Stand-in for the embedded browser library (it can't be had here; see README): protocol handlers
 * answer the requests of their scheme in place of the network.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ProtocolService {
    private final Map<String, Function<BeforeURLRequestParams, URLResponse>> handlers = new ConcurrentHashMap<>();

    /**
     * The library takes a ProtocolHandler answering a URLRequest, not this function.
     */
    public void setProtocolHandler(String scheme, Function<BeforeURLRequestParams, URLResponse> handler) {
        handlers.put(scheme.toLowerCase(), handler);
    }

    Function<BeforeURLRequestParams, URLResponse> getProtocolHandler(String scheme) {
        return handlers.get(scheme.toLowerCase());
    }
}

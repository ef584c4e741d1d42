/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the context that
 * browsers share. Every request of its browsers goes through its network delegate, then to the
 * protocol handler of its scheme, else to java.net; the delegate hears how it completed.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserContext {
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static BrowserContext defaultContext;

    private final BrowserContextParams params;
    private final NetworkService networkService = new NetworkService();
    private final ProtocolService protocolService = new ProtocolService();

    public BrowserContext(BrowserContextParams params) {
        this.params = params;
    }

    static synchronized BrowserContext defaultContext() {
        if (defaultContext == null) {
            defaultContext = new BrowserContext(new BrowserContextParams(null));
        }
        return defaultContext;
    }

    public NetworkService getNetworkService() {
        return networkService;
    }

    public ProtocolService getProtocolService() {
        return protocolService;
    }

    /** Makes one request as a browser of this context does. */
    Response request(String url, String method, UploadData uploadData) {
        if (url.startsWith("about:")) {
            return new Response(url, 200, null, new byte[0], null);
        }
        DefaultNetworkDelegate delegate = networkService.getNetworkDelegate();
        BeforeURLRequestParams request = new BeforeURLRequestParams(url, method, uploadData);
        delegate.onBeforeURLRequest(request);
        String target = request.getURL();
        Response response;
        int colon = target.indexOf(':');
        Function<BeforeURLRequestParams, URLResponse> handler = colon > 0 ? protocolService.getProtocolHandler(target.substring(0, colon)) : null;
        URLResponse handled = handler != null ? handler.apply(request) : null;
        if (handled != null) {
            response = new Response(target, 200, null, handled.getData(), handled.getHeaders().getHeader("Content-Type"));
        } else {
            response = fetch(target, method, request.getUploadData());
        }
        delegate.onCompleted(new RequestCompletedParams(target, response.code, response.errorCode));
        return response;
    }

    private static Response fetch(String url, String method, UploadData uploadData) {
        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).setRequestMethod(method);
            }
            if (uploadData != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", uploadData.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(uploadData.getBytes());
                }
            }
            int code = 200;
            InputStream in;
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                code = http.getResponseCode();
                in = code >= 400 ? http.getErrorStream() : http.getInputStream();
            } else {
                in = connection.getInputStream();
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream body = in) {
                    body.transferTo(data);
                }
            }
            // HttpURLConnection follows redirects, but the response keeps the requested address.
            // After a redirect, Browser.getURL therefore gives the address asked for, where
            // Chromium gives the one reached.
            return new Response(url, code, null, data.toByteArray(), connection.getContentType());
        } catch (IOException | IllegalArgumentException e) {
            return new Response(url, 0, e.getClass().getSimpleName() + ": " + e.getMessage(), new byte[0], null);
        }
    }

    static final class Response {
        final String url;
        final int code;
        final String errorCode;
        final byte[] data;
        final String contentType;

        Response(String url, int code, String errorCode, byte[] data, String contentType) {
            this.url = url;
            this.code = code;
            this.errorCode = errorCode;
            this.data = data == null ? new byte[0] : data;
            this.contentType = contentType;
        }

        String text() {
            Charset charset = StandardCharsets.UTF_8;
            Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
            if (m.find() && Charset.isSupported(m.group(1))) {
                charset = Charset.forName(m.group(1));
            }
            return new String(data, charset);
        }
    }
}

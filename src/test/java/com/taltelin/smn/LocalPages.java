/*
 * Stands in for the web servers of the web-page apps: an embedded JDK HttpServer answers every
 * path with the same HTML and records each request. Tests load pages from base and then inspect
 * requests. Two polling helpers wait up to 10 s for a browser expression or a plain condition.
 */
package com.taltelin.smn;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.chromium.Browser;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a web server on 127.0.0.1 that answers every request with one page and keeps the
 * requests it got ("METHOD uri" and the body), as the servers of the web-page apps would; and a
 * wait for what a browser's page holds.
 */
public final class LocalPages {
    /**
     * The handler runs on the server's own threads while tests read from their thread, hence a
     * copy-on-write list that can be read safely during writes.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final String base;

    public LocalPages(String html) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // chosen port is read back for base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The whole request body is read before replying, so POST data is captured in the
            // record.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each entry is "METHOD uri", followed by a space and the body when there is one, e.g.
            // "POST /save a=1" or "GET /page?x=2".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            byte[] page = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The declared length is the exact byte count of the UTF-8 page, which is then written
            // in full.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // The URL is built from the port actually bound, not from the 0 passed to create.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value of the expression on the browser's page, once it is neither empty nor false (10 s at most). */
    public static String await(Browser browser, String expression) throws InterruptedException {
        // Polls every 50 ms for 200 rounds (10 s). On timeout no error is raised; the last value,
        // possibly empty, "false" or "undefined", is returned.
        String value = "";
        for (int i = 0; i < 200; i++) {
            value = browser.executeJavaScriptAndReturnValue(expression).getStringValue();
            if (!value.isEmpty() && !value.equals("false") && !value.equals("undefined")) {
                break;
            }
            Thread.sleep(50);
        }
        return value;
    }

    /**
     * Polls the condition every 50 ms for up to 10 s and returns silently either way, so callers
     * must assert the condition themselves afterwards.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}

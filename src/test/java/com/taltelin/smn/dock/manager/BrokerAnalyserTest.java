/*
 * Checks how the analyser tab rewrites its requests. A local page server records every request,
 * and the tab for 81 is built on the JavaFX thread. The test then changes the secKey and sends
 * three requests from the page's script. The recorded list shows that the first load gets language
 * and the first key appended, and that view requests get their query key replaced by the current
 * one. The form body and non-view paths are left exactly as sent.
 */
package com.taltelin.smn.dock.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.LocalPages;
import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class BrokerAnalyserTest {

    /**
     * The stock and broker analyser (81) opens in a browser tab; its network delegate puts the
     * latest secKey into the page's "?view" requests, GET and form POST alike, and leaves others.
     */
    @Test
    void viewRequestsCarryTheLatestSecKey() throws Exception {
        LocalPages web = new LocalPages("<p>analyser</p>");
        // The tab for 81 reads this property when it builds its browser, so it must be set before
        // createNode.
        System.setProperty("jnlp.BrokerAnalysisURL", web.base + "/EBTWebProxy/?view=1");
        DataBridge.setDSApplet(new DSApplet());
        DataBridge.SecKey = "K1";
        try {
            // Platform.startup throws IllegalStateException when an earlier test has already
            // started the toolkit, so that case is ignored.
            Platform.startup(() -> { });
        } catch (IllegalStateException started) {
        }
        CompletableFuture<Browser> opened = new CompletableFuture<>();
        // createNode must run on the FX thread. The future hands the tab's browser back to the
        // test thread.
        Platform.runLater(() -> {
            DetachableTabPane pane = new DetachableTabPane();
            WorkbenchManager.getInstance().createNode(pane, "81", null);
            opened.complete(((BrowserView) pane.getTabs().get(0).getContent()).getBrowser());
        });
        Browser browser = opened.get();
        // Waits for the first page load, so the script's requests are recorded after it, from
        // index 1 on.
        LocalPages.await(() -> web.requests.size() == 1);

        // Changed only after the load, so a K2 in the recorded requests can only come from the
        // delegate reading the key when each request is made.
        DataBridge.SecKey = "K2";
        browser.executeJavaScriptAndReturnValue("var get = new XMLHttpRequest(); get.open('GET', '/EBTWebProxy/?view=2&secKey=K1'); get.send();"
                + "var post = new XMLHttpRequest(); post.open('POST', '/EBTWebProxy/?view=3&secKey=K1&language=en');"
                + "post.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded'); post.send('stock=700&secKey=K1');"
                + "var other = new XMLHttpRequest(); other.open('GET', '/EBTWebProxy/chart?secKey=K1'); other.send();");

        // The list follows send order. The POST body keeps secKey=K1 while its query gets K2, and
        // the chart path has no ?view, so it keeps K1 and gets no language.
        assertEquals(List.of("GET /EBTWebProxy/?view=1&language=en&secKey=K1",
                "GET /EBTWebProxy/?view=2&secKey=K2&language=en",
                "POST /EBTWebProxy/?view=3&secKey=K2&language=en stock=700&secKey=K1",
                "GET /EBTWebProxy/chart?secKey=K1"), web.requests);
    }
}

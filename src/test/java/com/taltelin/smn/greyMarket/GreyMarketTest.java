/*
 * Serves a page whose load calls ChangeSymbol on the gmapi host object, then opens app 100 on the
 * quote stream. It checks the query of the page's first request, and that a fed stream update
 * reaches the page's updateStockDataByJsonStr as JSON.
 */
package com.taltelin.smn.greyMarket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.LocalPages;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.teamdev.jxbrowser.chromium.Browser;

import org.junit.jupiter.api.Test;

class GreyMarketTest {

    /** The grey market page picks its symbol through gmapi, then gets the stock data the stream delivers for it. */
    @Test
    void pageReceivesTheStockDataOfTheStream() throws Exception {
        LocalPages web = new LocalPages("<script>var asked = false, received = [];"
                + "function updateStockDataByJsonStr(json) { received.push(JSON.parse(json)); }"
                + "function last() { var d = received[received.length - 1]; return d ? [d.symbol, d.action, d.f304, d.f301].join(' ') : ''; }"
                + "window.onload = function () {"
                + "  chrome.webview.hostObjects.gmapi.ChangeSymbol(JSON.stringify({ symbolList: ['8888.HK'] })); asked = true; };"
                + "</script>");
        System.setProperty("jnlp.greyMarketURL", web.base + "/web/greyMarket");
        QuoteStream.open(100);
        // The newest browser in the workbench vector is the one app 100 just opened.
        Browser browser = WorkbenchManager.getBrowsersInstanceVector().lastElement();

        // asked turns true only after ChangeSymbol has returned, so the symbol is registered
        // before the feed below.
        assertEquals("true", LocalPages.await(browser, "asked"));
        assertEquals("GET /web/greyMarket?Language=en&up=green&down=red", web.requests.get(0));
        QuoteStream.feed("R2,U=8888.HK,304,301,{12.5\u001F12.9}");
        // The page joins symbol, action and fields 304 and 301. These come from U=8888.HK and the
        // braced values 12.5 and 12.9, in order.
        assertEquals("8888.HK U 12.5 12.9", LocalPages.await(browser, "last()"));
    }
}

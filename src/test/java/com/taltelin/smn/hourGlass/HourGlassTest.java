/*
 * Serves a page that stores the request initChart receives and hands it back through
 * onSymbolChanged. The test opens app 99 on the stream and checks that a transaction-log trade in
 * the feed reaches updateChartByArg. The default page and secKey are set before opening because
 * the chart request and the page URL are built from them.
 */
package com.taltelin.smn.hourGlass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.LocalPages;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.teamdev.jxbrowser.chromium.Browser;

import org.junit.jupiter.api.Test;

class HourGlassTest {

    /** The hour glass page gets the chart request, then each trade of the transaction log the stream delivers. */
    @Test
    void pageReceivesTheTradesOfTheStream() throws Exception {
        LocalPages web = new LocalPages("<script>var HourglassJSApi = {}, request = '', trades = [];"
                + "function initOnParentReady() {}"
                + "function initChart(r) { request = r; HourglassJSApi.parent.onSymbolChanged(r, function (info) {}); }"
                + "function updateChartByArg(ric, price, date, time, seq, flag) { trades.push([ric, price, time, seq, flag].join(' ')); }"
                + "</script>");
        System.setProperty("jnlp.hourglassURL", web.base + "/web/hourglass");
        DataBridge.defaultPage = "5";
        DataBridge.SecKey = "K1";
        QuoteStream.open(99);
        Browser browser = WorkbenchManager.getBrowsersInstanceVector().lastElement();

        // request holds the JSON string passed to initChart, and its symbol must be the default
        // page 5.
        assertTrue(LocalPages.await(browser, "request").contains("\"symbol\":\"5\""));
        assertEquals("GET /web/hourglass?language=en&seckey=K1", web.requests.get(0));
        // The feed must use the ric the client maps page 5 to, or the update would not match the
        // opened chart.
        String ric = DataBridge.getStockRicnameFromPageNo("5");
        QuoteStream.feed("R27,U=" + ric + ",2700,{7\u001F09:31\u001FX\u001F2000\u001F50.25\u001E}");
        // The page joins ric, price, time, seq and flag, so the braced 7, 09:31, X, 2000 and 50.25
        // come back as 50.25, 09:31, 7 and X.
        assertEquals(ric + " 50.25 09:31 7 X", LocalPages.await(browser, "trades.join('|')"));
    }
}

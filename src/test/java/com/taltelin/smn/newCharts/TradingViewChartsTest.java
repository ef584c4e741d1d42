/*
 * Serves three CSV bars from a LocalPages server and points the chart information URL at it. It
 * opens the chart page of app 93 in an embedded browser and feeds a stream image for 5.HK with fid
 * 1106 set to a date. It then checks the bars the page computed and the request sent to the
 * server. The DataBridge statics and the InfoBar are set before the app opens.
 */
package com.taltelin.smn.newCharts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.LocalPages;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.infobar.InfoBar;
import com.teamdev.jxbrowser.chromium.Browser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TradingViewChartsTest {

    /**
     * The chart page resolves the default symbol once the stream's image of it arrives, asks for
     * its daily bars, and gets them as TradingViewCharts computes them from the chart server's data.
     */
    @Test
    void pageGetsTheBarsOfTheChartData() throws Exception {
        // Three rows, for the day before, the day itself and the day after. The middle row has
        // volume 0.
        LocalDate day = LocalDate.now().minusDays(3);
        DateTimeFormatter csv = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        LocalPages web = new LocalPages("date,open,high,low,close,volume\n"
                + csv.format(day.minusDays(1)) + ",10,11,9.5,10.5,1000\n"
                + csv.format(day) + ",10.5,12,10.2,11.8,0\n"
                + csv.format(day.plusDays(1)) + ",11.8,12.4,11.5,12,3000\n");
        System.setProperty("jnlp.chartInformationURL", web.base);
        DataBridge.chartConfig = new String[] { "", "" };
        DataBridge.defaultPage = "5";
        DataBridge.SecKey = "K1";
        // the stream's field templates, as DSApplet.init reads them at the start
        DataBridge.setDSApplet(new DSApplet() {
            {
                readTemplateTable();
            }
        });
        WorkbenchManager.initJxBrowserContext();
        SwingUtilities.invokeAndWait(() -> {
            // the index bar of the main screen, which every subscription goes through
            InfoBar infoBar = new InfoBar();
            SMP.getInstance().infoBar = infoBar;
            infoBar.init();
        });
        QuoteStream.open(93);
        Browser browser = WorkbenchManager.getBrowsersInstanceVector().lastElement();
        // Waits until the page script can evaluate chart.symbol before the image is fed.
        LocalPages.await(browser, "chart.symbol");

        // Fid 1106 carries the date as year,month,day joined by commas, without zero padding.
        QuoteStream.feed(QuoteStream.image(93, "5.HK", 1106, day.getYear() + "," + day.getMonthValue() + "," + day.getDayOfMonth()));

        // the row without volume is left out
        assertEquals("10,11,9.5,10.5,1000 11.8,12.4,11.5,12,3000", LocalPages.await(browser,
                "chart.bars.map(function (b) { return [b.open, b.high, b.low, b.close, b.volume].join(','); }).join(' ')"));
        // The item code 5 goes out padded to 0005.HK, with daily period D and the SecKey set
        // above.
        assertTrue(web.requests.get(0).startsWith("POST /stsProxy/ssTS1Proxy.asp?item=0005.HK&noitemcodeincsv=1&period=D&format=1&SecKey=K1"));
    }
}

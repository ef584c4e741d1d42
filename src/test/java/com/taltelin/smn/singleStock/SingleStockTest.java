/*
 * Opens the HK single-stock view of app 2 through QuoteStream and feeds it page images. The tests
 * check the shown quote, that a cleared CBBC page drops the call price it had before the clear,
 * and snapshot mode. For snapshot mode, the static quota fields of DataBridge are set before the
 * view opens and reset in finally, so later tests see normal mode.
 */
package com.taltelin.smn.singleStock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The HK single-stock quote (app 2), opened as from its menu and fed the page's image. */
class SingleStockTest {

    @Test
    void typedStockShowsItsQuoteFromTheStream() throws Exception {
        SingleStock quote = (SingleStock) QuoteStream.open(2);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("5"));
        // Only fid 304 carries 92.65, so the first assertion shows that field reached the screen.
        // The name comes from fid 401.
        QuoteStream.feed(QuoteStream.image(2, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65", 303, "94.15",
                285, "-1.50", 286, "-1.59", 301, "93.76", 302, "92.46", 309, "92.60", 310, "92.70"));
        // The texts are read at once after the feed, with no polling.
        List<String> shown = QuoteStream.texts(quote.getContentPane());
        assertTrue(shown.contains("92.65"), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.contains("HSBC HOLDINGS")), shown.toString());
    }

    /** A CBBC page cleared for the next contract, which has no call price, shows none rather than the last one's. */
    @Test
    void nextContractWithoutACallPriceShowsNoneOfTheLastOnes() {
        // The page object is used on its own, with no view or stream.
        PageInfo page = new PageInfo();
        page.setData(43, "11");
        page.setData(1860, "80.00");
        // The clear sits between two contracts. The second contract sets fid 346 but never fid
        // 1860 again.
        page.clearContentData();
        page.setData(43, "11");
        page.setData(346, "70.00");
        // A value that starts with the slash has nothing before it, so the 80.00 set before the
        // clear did not survive it.
        assertTrue(page.getUpdateCallExPrice().startsWith("/"), page.getUpdateCallExPrice());
    }

    /** A snapshot quote takes one from the quota, and the flags area shows the mode and the time of the quote without a hover. */
    @Test
    void snapshotQuoteCountsOnceAndShowsItsModeAndTime() throws Exception {
        // the clock the quote takes its time from
        AppSession.start();
        // Both static flags are set before the view opens, so the first quote is taken in snapshot
        // mode. The finally block turns them off again.
        DataBridge.snapshot = DataBridge.snapshotTradeHour = true;
        // The counter is read first, so the check is relative to whatever earlier tests in the JVM
        // have already used.
        int used = DataBridge.snapshotAccumulatedQuota4;
        try {
            SingleStock quote = (SingleStock) QuoteStream.open(2);
            SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("5"));
            QuoteStream.feed(QuoteStream.image(2, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65"));
            // Exactly one is added for the one image fed.
            assertEquals(used + 1, DataBridge.snapshotAccumulatedQuota4);
            // The first find locates the flags area and the second locates the CellLabel inside
            // it, which holds the mode and time text.
            CellLabel description = QuoteStream.find(QuoteStream.find(quote.getContentPane(), FlagsArea.class), CellLabel.class);
            assertTrue(description.isVisible() && description.getValue().contains("/Upd:"), description.getValue());
        } finally {
            DataBridge.snapshot = DataBridge.snapshotTradeHour = false;
        }
    }

    /** A code typed once the snapshot quota is used up brings up the quote meter instead of a quote. */
    @Test
    void usedUpSnapshotQuotaShowsTheQuoteMeter() throws Exception {
        AppSession.start();
        DataBridge.snapshot = DataBridge.snapshotTradeHour = true;
        // Setting the used count equal to the maximum and free counts leaves no quota for the next
        // code.
        DataBridge.snapshotMaxQuota = DataBridge.snapshotFreeQuota = DataBridge.snapshotAccumulatedQuota4 = 500;
        try {
            SingleStock quote = (SingleStock) QuoteStream.open(2);
            // the code box asks for the quote as it takes the code; the meter is modal, so that waits until it closes
            SwingUtilities.invokeLater(() -> quote.pageInputBox.setText("5"));
            Window meter = null;
            // Up to 100 rounds of 100 ms, each scanning every window for a showing
            // QuoteReminderDialog.
            for (int i = 0; i < 100 && meter == null; i++, Thread.sleep(100))
                for (Window w : Window.getWindows())
                    if (w instanceof QuoteReminderDialog && w.isShowing())
                        meter = w;
            assertTrue(meter != null, "no quote meter");
            // Disposing the meter ends its modal loop, so the queued setText can return.
            meter.dispose();
        } finally {
            DataBridge.snapshot = DataBridge.snapshotTradeHour = false;
            // Resetting these along with the counter in finally means later tests do not start
            // with an exhausted quota.
            DataBridge.snapshotMaxQuota = DataBridge.snapshotFreeQuota = -1;
            DataBridge.snapshotAccumulatedQuota4 = 0;
        }
    }
}

package com.taltelin.smn.singleStock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The HK single-stock quote (app 2), opened as from its menu and fed the page's image. */
class SingleStockTest {

    @Test
    void typedStockShowsItsQuoteFromTheStream() throws Exception {
        SingleStock quote = (SingleStock) QuoteStream.open(2);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("5"));
        QuoteStream.feed(QuoteStream.image(2, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65", 303, "94.15",
                285, "-1.50", 286, "-1.59", 301, "93.76", 302, "92.46", 309, "92.60", 310, "92.70"));
        List<String> shown = QuoteStream.texts(quote.getContentPane());
        assertTrue(shown.contains("92.65"), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.contains("HSBC HOLDINGS")), shown.toString());
    }

    /** In snapshot mode the flags area shows the mode and the time of the quote without a hover. */
    @Test
    void snapshotQuoteShowsItsModeAndTimeInTheFlagsArea() throws Exception {
        // the clock the quote takes its time from
        AppSession.start();
        DataBridge.snapshot = true;
        try {
            SingleStock quote = (SingleStock) QuoteStream.open(2);
            SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("5"));
            QuoteStream.feed(QuoteStream.image(2, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65"));
            CellLabel description = QuoteStream.find(QuoteStream.find(quote.getContentPane(), FlagsArea.class), CellLabel.class);
            assertTrue(description.isVisible() && description.getValue().contains("/Upd:"), description.getValue());
        } finally {
            DataBridge.snapshot = false;
        }
    }
}

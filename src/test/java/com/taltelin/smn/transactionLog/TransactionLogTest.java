package com.taltelin.smn.transactionLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Transaction log (app 5): the day's trades from the image, new trades in front, side filter. */
class TransactionLogTest {

    @Test
    void tradesOfTheTypedStockNewestFirstAndFilteredBySide() throws Exception {
        TransactionLog log = (TransactionLog) QuoteStream.open(5);
        SwingUtilities.invokeAndWait(() -> log.pageInputBox.setText("5"));
        QuoteStream.feed(QuoteStream.image(5, "5.HK", 401, "00005\u001DHSBC HOLDINGS",
                1301, "2\u001F10:01:05\u001FA\u001F4000\u001F92.70\u001E1\u001F10:00:01\u001FB\u001F2000\u001F92.60"));
        QuoteStream.feed("R3,U=5.HK,1301,{3\u001F10:02:00\u001FB\u001F800\u001F92.65}");
        InfoTable table = QuoteStream.table(log.getContentPane());
        assertEquals("10:02", table.getCellValue(0, 0));
        assertEquals("10:01", table.getCellValue(1, 0));
        assertEquals("10:00", table.getCellValue(2, 0));

        log.setLogFilterType(TradeLogFilterPanel.ASK_FILTER_TYPE);
        SwingUtilities.invokeAndWait(() -> { });
        // "B" trades are sold at the bid... the ask filter keeps the trades flagged B
        assertEquals("B", table.getCellValue(0, 1));
        assertEquals("B", table.getCellValue(1, 1));
        assertEquals("", table.getCellValue(2, 1));
    }
}

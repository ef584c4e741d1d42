package com.taltelin.smn.transactionLog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Transaction log (app 5): the day's trades of the typed stock, newest first; side filter; time stamp. */
class TransactionLogTest {

    @Test
    void streamedStockShowsTheDaysTradesNewestFirst() throws Exception {
        TransactionLog log = (TransactionLog) AppSession.open(5);
        SwingUtilities.invokeAndWait(() -> log.pageInputBox.setText("5"));
        // the servers answer the C1 subscription with one R2 per field, the log (1301) among them
        List<String> shown = AppSession.waitFor(log.getContentPane(), "HSBC HOLDINGS", "09:34", "14:25");
        assertTrue(shown.containsAll(List.of("HSBC HOLDINGS", "09:34", "93.76", "14:25")), shown.toString());
        assertTrue(shown.indexOf("14:25") < shown.lastIndexOf("09:34"), shown.toString());
    }

    @Test
    void unknownCodeDropsTheNameOfTheStockBefore() throws Exception {
        TransactionLog log = (TransactionLog) AppSession.open(5);
        SwingUtilities.invokeAndWait(() -> log.pageInputBox.setText("5"));
        AppSession.waitFor(log.getContentPane(), "HSBC HOLDINGS");
        // the servers have no 9999: nothing but an error (R15) comes for it
        SwingUtilities.invokeAndWait(() -> log.pageInputBox.setText("9999"));
        List<String> shown = QuoteStream.texts(log.getContentPane());
        assertFalse(shown.contains("HSBC HOLDINGS"), shown.toString());
    }

    @Test
    void imageIsStampedWithTheClockAndFilteredBySide() throws Exception {
        AppSession.start();
        AliveLight clock = (AliveLight) DataBridge.getInfoClient(9);
        for (int i = 0; i < 100 && !clock.getTime().matches("\\d\\d:\\d\\d:\\d\\d"); i++)
            Thread.sleep(100);
        // the stamp is shown in snapshot mode, where the page comes as one image (D10, R14)
        DataBridge.snapshot = true;
        TransactionLog log;
        try {
            log = (TransactionLog) QuoteStream.open(5);
        } finally {
            DataBridge.snapshot = false;
        }
        // a code the servers don't have, so nothing but the fed messages reaches the log
        SwingUtilities.invokeAndWait(() -> log.pageInputBox.setText("9"));
        QuoteStream.feed(QuoteStream.image(5, "9.HK", 401, "00009\u001DNINE",
                1301, "2\u001F10:01:05\u001FA\u001F4000\u001F92.70\u001E1\u001F10:00:01\u001FB\u001F2000\u001F92.60"));
        List<String> shown = QuoteStream.texts(log.getContentPane());
        assertTrue(shown.stream().anyMatch(s -> s.matches(".*Upd:\\d\\d:\\d\\d:\\d\\d")), shown.toString());

        QuoteStream.feed("R3,U=9.HK,1301,{3\u001F10:02:00\u001FB\u001F800\u001F92.65}");
        InfoTable table = QuoteStream.table(log.getContentPane());
        assertEquals("10:02", table.getCellValue(0, 0));
        assertEquals("10:00", table.getCellValue(2, 0));
        log.setLogFilterType(TradeLogFilterPanel.ASK_FILTER_TYPE);
        SwingUtilities.invokeAndWait(() -> { });
        // the ask filter keeps the trades flagged B
        assertEquals("B", table.getCellValue(0, 1));
        assertEquals("B", table.getCellValue(1, 1));
        assertEquals("", table.getCellValue(2, 1));
    }

    /** The print report's page stays where the print loop set it while the screen repaints its frame. */
    @Test
    void screenRepaintLeavesTheReportPage() {
        PageInfo info = new PageInfo();
        info.PageNo = "5.HK";
        info.EN_NAME = "HSBC HOLDINGS";
        TLogReport report = new TLogReport(info, "SMN");
        report.setPageDimension(new Dimension(600, 800));
        report.setCurrentPage(0);
        BufferedImage sheet = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        report.paint(sheet.getGraphics());
        List<String> drawn = QuoteStream.drawnStrings(sheet, report::paint);
        assertTrue(drawn.contains("Page 1 of 1"), drawn.toString());
    }
}

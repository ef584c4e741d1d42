/*
 * Drives the top-ranking applet through AppSession, with the static DataBridge.warrantPower flag
 * set before each open because it decides which mode the opened app takes. Typing a ranking page
 * fills the rows, and the swap button relabels the two change columns. A page handed to the open
 * tab through WorkbenchManager.setTabPage must reach both DataBridge's last page for app 45 and
 * the applet's input box. App 4 and app 45, opened side by side, must each fill their own table
 * without an extractSeqNo error.
 */
package com.taltelin.smn.toprankingWarrantPower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.util.List;

import javafx.application.Platform;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Top ranking (app 45): the servers answer the ranking in one R31 reply, the ranked codes and an
 * image of each ranked code, under the request's sequence number; each fills its row.
 */
class TopRankAppletWarrantPowerTest {

    @Test
    void rankedCodesFillTheRows() throws Exception {
        DataBridge.warrantPower = true; // a ranking page typed in app 45 stays there
        TopRankAppletWarrantPower rank = (TopRankAppletWarrantPower) AppSession.open(45);
        SwingUtilities.invokeAndWait(() -> rank.pageInputBox.setText("839484")); // top turnover
        List<String> shown = AppSession.waitFor(rank.getContentPane(), "HSBC HOLDINGS", "TENCENT", "CK HUTCHISON");
        assertTrue(shown.containsAll(List.of("HSBC HOLDINGS", "TENCENT", "CK HUTCHISON")), shown.toString());
        InfoTable table = QuoteStream.table(rank.getContentPane());
        // Column 0 holds the rank, so the first row reads 1; columns 1 and 5 only need to be
        // non-empty.
        assertEquals("1", table.getCellValue(0, 0));
        assertTrue(!table.getCellValue(0, 1).toString().isEmpty() && !table.getCellValue(0, 5).toString().isEmpty(), shown.toString());
        // the swap button: the change columns hold percent change and fluctuation, and say so
        SwingUtilities.invokeAndWait(() -> ((JButton) ((JPanel) rank.getContentPane().getComponent(0)).getComponent(2)).doClick());
        assertEquals("Chg% Fluct", table.getTable().getColumnModel().getColumn(6).getHeaderValue() + " "
                + table.getTable().getColumnModel().getColumn(7).getHeaderValue());
    }

    /** A ranking page typed in another app's box reaches the open ranking (showTab hands it to setTabPage). */
    @Test
    void aTypedPageChangesTheOpenRanking() throws Exception {
        DataBridge.warrantPower = true;
        DetachableTab tab = AppSession.openTab("45");
        // setTabPage runs later on the JavaFX thread, so the test thread cannot read the result
        // right away.
        Platform.runLater(() -> WorkbenchManager.getInstance().setTabPage(tab, "839483")); // top volume
        // Polls every 100 ms, at most 100 times (about 10 s), until app 45's last page becomes
        // 839483; the assertions below then fail with the last value seen.
        for (int i = 0; i < 100 && !"839483".equals(DataBridge.getLastPage(45)); i++)
            Thread.sleep(100);
        assertEquals("839483", DataBridge.getLastPage(45));
        assertEquals("839483", ((TopRankAppletWarrantPower) tab.getJApplet()).pageInputBox.getText());
    }

    /** Top Ranking (4, the rankings' app without warrant power) open next to app 45. */
    @Test
    void twoOpenRankingsEachGetTheirReply() throws Exception {
        // The String errorOutput returns for this block is searched afterwards, so any text naming
        // extractSeqNo while the two replies arrive fails the test.
        String log = AppSession.errorOutput(() -> {
            // The flag is false when app 4 opens and true when app 45 opens, so the two rankings
            // are open in different modes at once.
            DataBridge.warrantPower = false;
            TopRankAppletWarrantPower gainers = (TopRankAppletWarrantPower) AppSession.open(4);
            SwingUtilities.invokeAndWait(() -> gainers.pageInputBox.setText("839481"));
            DataBridge.warrantPower = true;
            TopRankAppletWarrantPower losers = (TopRankAppletWarrantPower) AppSession.open(45);
            SwingUtilities.invokeAndWait(() -> losers.pageInputBox.setText("839482"));
            AppSession.waitFor(gainers.getContentPane(), "8");
            AppSession.waitFor(losers.getContentPane(), "8");
            // Row 0 of app 45's table must carry the same column-1 value as row 7 of app 4's
            // table, so each table has to show the rows of its own page.
            assertEquals(QuoteStream.table(losers.getContentPane()).getCellValue(0, 1),
                    QuoteStream.table(gainers.getContentPane()).getCellValue(7, 1));
        });
        assertFalse(log.contains("extractSeqNo"), log);
    }
}

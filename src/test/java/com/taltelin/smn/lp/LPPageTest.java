package com.taltelin.smn.lp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Liquidity-provider pages: the issuers the LP manager lists after the logon, an issuer's warrants
 * with their underlyings' prices and the issuer's disclaimer (51); the issuers' focus warrants on
 * an underlying below its quote (54). Stopped, as a tab's close stops them, they leave none of
 * their tables with the cell blinker, which threw on a closed table every 100 ms.
 */
class LPPageTest {

    @Test
    void showsAnIssuersWarrantsAndTheIssuersFocusOnAnUnderlying() throws Exception {
        AppSession.start();
        for (int i = 0; i < 100 && DataBridge.LPManager_2.getSortedValidLPList().size() < 2; i++)
            Thread.sleep(100);
        PageCellBlinkerThread blinker = PageCellBlinkerThread.getInstance();
        Set<IBlinkPage> blinking;
        synchronized (blinker.lckObj) {
            blinking = new HashSet<>(blinker.ht);
        }
        LPPage page = (LPPage) AppSession.open(51);
        SwingUtilities.invokeAndWait(() -> page.pageInputBox.setText("839101"));
        // the warrant's row, led by its underlying and the underlying's price (which the ticks move),
        // with its OMV% (289) and Eff Gear (290) as the quote has them
        List<String> shown = AppSession.waitFor(page.getContentPane(), s -> s.matches("4\\d\\d\\.\\d{3}"));
        assertTrue(shown.containsAll(List.of("700", "21234", "0.413", "520.00", "18.29%", "7.480x", "+12.58%"))
                && shown.get(shown.indexOf("700") + 1).matches("4\\d\\d\\.\\d{3}")
                && shown.stream().anyMatch(s -> s.contains("Haitong is the liquidity provider")), shown.toString());

        LPConByUnderlying focus = (LPConByUnderlying) AppSession.open(54);
        // its default page's quote first
        AppSession.waitFor(focus.getContentPane(), s -> s.matches("\\d+\\.\\d\\d"));
        SwingUtilities.invokeAndWait(() -> focus.setPage("700.HK"));
        // the issuers' rows come in reply by reply: the wait is for all that is checked
        shown = AppSession.waitFor(focus.getContentPane(), "HT", "520.00", "UB");
        // Tencent's quote, then a row per issuer: Haitong's warrant 21234 (strike 520), UBS's 21235
        assertTrue(shown.containsAll(List.of("HT", "520.00", "UB")) && shown.get(shown.indexOf("700") + 1).matches("4\\d\\d\\.\\d\\d"),
                shown.toString());

        SwingUtilities.invokeAndWait(() -> { focus.stop(); page.stop(); });
        synchronized (blinker.lckObj) {
            assertTrue(blinking.containsAll(blinker.ht), blinker.ht.toString());
        }
    }

    /** An update of a warrant that two issuers' rows list reaches both rows. */
    @Test
    void updateOfAWarrantListedTwiceReachesBothRows() throws Exception {
        AppSession.start();
        for (int i = 0; i < 100 && DataBridge.LPManager_2.getSortedValidLPList().size() < 2; i++)
            Thread.sleep(100);
        LPConByUnderlying focus = (LPConByUnderlying) AppSession.open(54);
        AppSession.waitFor(focus.getContentPane(), s -> s.matches("\\d+\\.\\d\\d"));
        SwingUtilities.invokeAndWait(() -> focus.setPage("700.HK"));
        AppSession.waitFor(focus.getContentPane(), "HT", "520.00", "UB");
        LPPanel panel = QuoteStream.find(focus.getContentPane(), LPPanel.class);
        // a full issuer focus list for 700 in which both issuers list Haitong's 21234, then its strike changes
        byte[] list = "R9,R=700.HK,465,{0\u001E\u001D839101,21234,\u001F1\u001E\u001D839102,21234,\u001F}".getBytes(StandardCharsets.UTF_8);
        panel.extractInfo(list, list.length);
        byte[] update = "R2,U=21234.HK,346,{530.000}".getBytes(StandardCharsets.UTF_8);
        panel.extractInfo(update, update.length);
        List<String> shown = QuoteStream.texts(panel);
        for (int i = 0; i < 50 && Collections.frequency(shown, "530.00") < 2; i++) {
            Thread.sleep(100);
            shown = QuoteStream.texts(panel);
        }
        assertTrue(Collections.frequency(shown, "530.00") == 2, shown.toString());
        SwingUtilities.invokeAndWait(focus::stop);
    }

    /** The snapshot of the stock left, coming after the next stock is asked for, leaves the next one's snapshot to load the page. */
    @Test
    void snapshotOfTheStockLeftLeavesTheNextOnesToLoadThePage() throws Exception {
        LPConByUnderlying focus = (LPConByUnderlying) AppSession.open(54);
        AppSession.waitFor(focus.getContentPane(), s -> s.matches("\\d+\\.\\d\\d"));
        SwingUtilities.invokeAndWait(() -> focus.setPage("5.HK"));
        InfoTable quote = QuoteStream.table(focus.getContentPane());
        AppSession.waitFor(focus.getContentPane(), s -> String.valueOf(quote.getCellValue(0, 0)).matches("9\\d\\.\\d\\d"));
        byte[] late = QuoteStream.image(52, "5.HK", 304, "92.65");
        SwingUtilities.invokeAndWait(() -> {
            focus.setPage("700.HK");
            try {
                DataBridge.extractInfo(late, late.length, 14);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // the issuers' rows for Tencent, which come once its snapshot is taken
        List<String> shown = AppSession.waitFor(focus.getContentPane(), "HT", "520.00", "UB");
        assertTrue(shown.containsAll(List.of("HT", "520.00", "UB")), shown.toString());
        SwingUtilities.invokeAndWait(focus::stop);
    }

    /** Top ranking (45) open: it routes code 31 by sequence number, which the page's W/C requests do not register. */
    @Test
    void pageRepliesBesideTopRankingLogNoError() throws Exception {
        String log = AppSession.errorOutput(() -> {
            DataBridge.warrantPower = true;
            AppSession.open(45);
            for (int i = 0; i < 100 && DataBridge.LPManager_2.getSortedValidLPList().size() < 2; i++)
                Thread.sleep(100);
            LPPage page = (LPPage) AppSession.open(51);
            SwingUtilities.invokeAndWait(() -> page.pageInputBox.setText("839101"));
            AppSession.waitFor(page.getContentPane(), "21234");
            SwingUtilities.invokeAndWait(page::stop);
        });
        assertFalse(log.contains("extractSeqNo"), log);
    }
}

/*
 * Opens the warrant-power single-stock view of app 24. Some tests feed page images through
 * QuoteStream and others rely on AppSession's live stub servers. The fed tests carry @Order(1), so
 * they run before the live ones. Every test types a code on the Swing thread and then waits for
 * texts, sizes or layout state. Tests that need real layout either size the scroll pane or bar by
 * hand or run doLayout themselves.
 */
package com.taltelin.smn.singleStockWarrantPower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.singleStock.TransactionLog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The warrant-power single-stock quote (app 24), opened as from its menu and fed the page's image.
 * The tests with a fed stream run first: once a test has started the live stream, its replies reach later views too.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SingleStockWarrantPowerTest {

    @Test
    @Order(1)
    void typedStockShowsItsQuoteFromTheStream() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) QuoteStream.open(24);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("700"));
        // Only fid 304 carries 388.40, so the price check follows that field to the screen.
        QuoteStream.feed(QuoteStream.image(24, "700.HK", 1, "1", 401, "00700\u001DTENCENT", 304, "388.40", 303, "380.00",
                285, "8.40", 286, "2.21", 309, "388.20", 310, "388.40"));
        List<String> shown = QuoteStream.texts(quote.getContentPane());
        assertTrue(shown.contains("388.40"), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.contains("TENCENT")), shown.toString());
        // The current page number is the typed code, with no leading zeros.
        assertTrue("700".equals(quote.getCurrentPageNo()));
    }

    @Test
    void typedStockShowsItsLatestTradesFromTheServers() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) AppSession.open(24);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("700"));
        TransactionLog log = QuoteStream.find(quote.getContentPane(), TransactionLog.class);
        // rows "time [flag]", volume, price of the trades of 700 (stubs/server/data/translog.txt, ticks.txt)
        List<String> shown = AppSession.waitFor(log, s -> s.matches("49\\d\\.\\d0"));
        // A time row reads as HH:MM, optionally followed by a space and A or B.
        assertTrue(shown.stream().anyMatch(s -> s.matches("\\d\\d:\\d\\d( [AB])?")), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.matches("49\\d\\.\\d0")), shown.toString());
    }

    /** 939's A share (601939.SS1) is asked with template 53; the next stock still replaces 939 and its A share. */
    @Test
    void stockAfterAnHShareWithAnAShareReplacesIt() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) AppSession.open(24);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("939"));
        // The poll waits for both the H share's name and its A share's code.
        List<String> shown = AppSession.waitFor(quote.getContentPane(), "CCB", "601939");
        assertTrue(shown.containsAll(List.of("CCB", "601939")), shown.toString());
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("700"));
        shown = AppSession.waitFor(quote.getContentPane(), "TENCENT", "498.60");
        // Neither the name of 939 nor its A share's code remains, so the A-share part was replaced
        // along with the main quote.
        assertTrue(shown.containsAll(List.of("TENCENT", "498.60")) && !shown.contains("CCB") && !shown.contains("601939"), shown.toString());
    }

    /** An unknown code (answered with an error) takes the view back to its stock, not to the default stock of new quotes. */
    @Test
    void unknownCodeKeepsTheCurrentStock() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) AppSession.open(24);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("939"));
        // This wait makes 939 the current stock before the default is reset.
        AppSession.waitFor(quote.getContentPane(), "CCB");
        // as the menu does when it opens another app
        ConfigureManager.resetCurDefaultStock();
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("99999"));
        // The predicate needs CCB on screen and a page number other than 99999, so it passes only
        // after the error has sent the view back.
        List<String> shown = AppSession.waitFor(quote.getContentPane(), s -> s.equals("CCB") && !"99999".equals(quote.getCurrentPageNo()));
        assertEquals("939", quote.getCurrentPageNo());
        // Ruling out CK HUTCHISON shows the view did not fall back to another stock.
        assertTrue(shown.contains("CCB") && !shown.contains("CK HUTCHISON"), shown.toString());
    }

    /** A CBBC typed over a warrant in a shown tab has its rebuilt summary laid out, not the warrant's rows left on screen. */
    @Test
    void cbbcTypedOverAWarrantHasItsSummaryLaidOut() throws Exception {
        // The view is opened in a tab, so the summary sits in a shown hierarchy where revalidate
        // schedules a real layout.
        SingleStockWarrantPower quote = (SingleStockWarrantPower) AppSession.openTab("24").getJApplet();
        StockSummaryWarrantPower summary = QuoteStream.find(quote.getContentPane(), StockSummaryWarrantPower.class);
        // 21234 loads a warrant first, and the wait below ends once its summary row shows 12.580%.
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("21234"));
        AppSession.waitFor(summary, "12.580%");
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("62345"));
        // The poll ends when the CBBC's rows ("Discount", 13.770x) are on screen, which happens
        // before their layout has run.
        List<String> shown = AppSession.waitFor(summary, "Discount", "13.770x");
        // the layout the revalidate queued runs on the Swing thread after the rebuild
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // isValid becomes true only once the queued layout has run on the summary.
        assertTrue(shown.contains("13.770x") && summary.isValid(), shown.toString());
    }

    /** A call warrant shows its type mark beside the flags; a stock typed after it hides the mark again. */
    @Test
    void warrantShowsItsTypeMarkUntilAStockIsTyped() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) AppSession.openTab("24").getJApplet();
        FlagsAreaWarrantPower flags = QuoteStream.find(quote.getContentPane(), FlagsAreaWarrantPower.class);
        // the children as added: warrant type first
        JLabel mark = (JLabel) flags.getComponent(0);
        // the tab's scroll pane sized as on screen
        Component pane = SwingUtilities.getAncestorOfClass(JScrollPane.class, flags);
        // The scroll pane is given an on-screen size so that layout hands the type mark a real
        // width.
        SwingUtilities.invokeAndWait(() -> {
            pane.setSize(1590, 960);
            pane.validate();
        });
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("21234"));
        AppSession.waitFor(flags, "購");
        // Both the text and a width above zero are checked, because a mark with text but no width
        // would not show.
        assertTrue("購".equals(mark.getText()) && mark.getWidth() > 0, mark.getBounds() + " " + mark.getText());
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("700"));
        // The poll waits for TENCENT and a zero width together, so it ends only after the mark has
        // been laid out away.
        AppSession.waitFor(quote.getContentPane(), s -> s.equals("TENCENT") && mark.getWidth() == 0);
        assertEquals(0, mark.getWidth());
    }

    @Test
    @Order(1)
    void functionKeysEnlargeTheFontsAndSwitchTheLayout() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) QuoteStream.open(24);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("700"));
        QuoteStream.feed(QuoteStream.image(24, "700.HK", 1, "1", 401, "00700\u001DTENCENT", 304, "388.40"));
        SingleStockNewLayoutFunctionKeys keys = QuoteStream.find(quote.getContentPane(), SingleStockNewLayoutFunctionKeys.class);
        assertNotNull(keys, "no function keys in the view");
        // The offset is recorded first, so the check below does not depend on what earlier tests
        // left.
        int offset = quote.quotationFontOffset;
        // the keys as added: layout, enlarge, reduce, lock
        SwingUtilities.invokeAndWait(() -> ((JButton) keys.getComponent(1)).doClick());
        // One click on the enlarge key raises the offset by exactly one.
        assertEquals(offset + 1, quote.quotationFontOffset);
        // the Layout 2 item of the layout key's menu
        SwingUtilities.invokeAndWait(() -> keys.changeLayout(SingleStockNewLayoutFunctionKeys.getLayout2Value()));
        List<String> shown = QuoteStream.texts(quote.getContentPane());
        // "Vol./Turnover" is the label the test takes as the sign that layout 2 is on screen.
        assertTrue(shown.contains("Vol./Turnover"), shown.toString());
    }

    /** In traditional Chinese the wider name (Chinese and English) no longer covers the swap button beside it. */
    @Test
    void swapButtonStaysUncoveredAfterTheLanguageSwitch() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) QuoteStream.open(24);
        FlagsAreaWarrantPower flags = QuoteStream.find(quote.getContentPane(), FlagsAreaWarrantPower.class);
        JButton swap = QuoteStream.find(flags, JButton.class);
        Container bar = flags.getParent();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // The locale switch and the manual layout run in one Swing task. The bar is laid
                // out before the flags area because the flags area gets its size from the bar.
                WorkbenchManager.setLocale(quote, 1);
                bar.setSize(1590, 76);
                bar.doLayout();
                flags.doLayout();
            });
            // The swap button's centre is converted into bar coordinates. getDeepestComponentAt
            // returns whichever component is on top there, so a name label lying over the button
            // would be returned instead.
            Point centre = SwingUtilities.convertPoint(swap, swap.getWidth() / 2, swap.getHeight() / 2, bar);
            assertSame(swap, SwingUtilities.getDeepestComponentAt(bar, centre.x, centre.y));
            // The Chinese button text shows that the locale switch actually took effect.
            assertEquals("最新20口買/沽成交", swap.getText());
        } finally {
            // Locale 0 is restored even if an assertion fails, so later tests see the first
            // language.
            SwingUtilities.invokeAndWait(() -> WorkbenchManager.setLocale(quote, 0));
        }
    }

    /** Hovering a flag cell gives the description room in the flags area and shows the flag's meaning there. */
    @Test
    @Order(1)
    void hoveredFlagCellShowsItsDescription() throws Exception {
        SingleStockWarrantPower quote = (SingleStockWarrantPower) QuoteStream.open(24);
        FlagsAreaWarrantPower flags = QuoteStream.find(quote.getContentPane(), FlagsAreaWarrantPower.class);
        // the children as added: warrant type, description, swap button, flag cells (VCM first)
        CellLabel description = (CellLabel) flags.getComponent(1);
        // Child 3 is the container of flag cells, and its first child is the VCM cell.
        Component vcm = ((Container) flags.getComponent(3)).getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            flags.getParent().setSize(1590, 76);
            flags.getParent().doLayout();
            flags.doLayout();
            // The synthetic MOUSE_ENTERED runs in the same task as the layout, so the hover
            // handler sees laid-out sizes.
            vcm.dispatchEvent(new MouseEvent(vcm, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        });
        // Both visibility and a width above zero are checked, because the description gets room in
        // the flags area only while a cell is hovered.
        assertTrue(description.isVisible() && description.getWidth() > 0, description.getBounds().toString());
        assertEquals("Not VCM Security", description.getValue());
    }
}

/*
 * Drives the warrant summary, app 25, against the stub servers and through direct calls on a bare
 * applet. A typed code loads the stock row and its warrant rows, and the sort dialog reorders them
 * or, when closed, keeps the order. Other tests cover an index row, language switches, change
 * colours and a chain longer than thirty. The sort order lives in static DataBridge state shared
 * across tests, so the sort tests copy it first and restore it in a finally block. Waits poll up
 * to 100 times and then flush the event queue before reading cells.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Warrant summary (app 25): the typed stock's quote and its warrants, from the quote and chain
 * proxies of the servers in stubs/.
 */
class WarrantSummaryWarrantPowerAppletTest {

    @Test
    void typedStockShowsItsQuoteAndWarrants() throws Exception {
        QuoteStream.login();
        WarrantSummaryWarrantPowerApplet summary = (WarrantSummaryWarrantPowerApplet) QuoteStream.open(25);
        SwingUtilities.invokeAndWait(() -> summary.pageInputBox.setText("700"));
        InfoTable warrants = summary.warrantTable;
        // The record count label reads "0" until the chain arrives; 100 tries 50 ms apart cap the
        // wait at about five seconds.
        for (int i = 0; i < 100 && "0".equals(summary.upperPanel_valNoRecord.getText()); i++)
            Thread.sleep(50);
        // An empty invokeAndWait lets any table updates already queued on the event thread finish
        // before the cells are read.
        SwingUtilities.invokeAndWait(() -> { });
        List<String> codes = new ArrayList<>();
        // Only the first three rows are read, and the two expected codes may sit in any of them.
        for (int r = 0; r < 3; r++)
            codes.add(String.valueOf(warrants.getCellValue(r, WarrantSummaryWarrantPowerApplet.iCol_Code)).trim());
        assertTrue(codes.contains("21234") && codes.contains("21235"), codes.toString());
        List<String> shown = QuoteStream.texts(summary.stockTable);
        assertTrue(shown.stream().anyMatch(t -> t.contains("TENCENT")), shown.toString());
    }

    @Test
    void sortDialogOrdersTheRowsByTheChosenKey() throws Exception {
        QuoteStream.login();
        WarrantSummaryWarrantPowerApplet summary = (WarrantSummaryWarrantPowerApplet) QuoteStream.open(25);
        SwingUtilities.invokeAndWait(() -> summary.pageInputBox.setText("700"));
        // A copy is taken because the order is global, so the finally block can restore it for
        // later tests.
        int[] before = DataBridge.getCurrentSortingOrder().clone();
        try {
            SorterSelection sorter = openSorter(summary);
            SwingUtilities.invokeAndWait(() -> {
                sorter.itemSpace[0].setOption(false); // show all, puts on top
                sorter.itemSpace[1].setSelectionItem(5); // Ex.Price
                sorter.itemSpace[1].setOption(true); // ascending
                // Every later key is set to item 0, which leaves the order to the two keys chosen
                // above.
                for (int i = 2; i < sorter.itemSpace.length; i++)
                    sorter.itemSpace[i].setSelectionItem(0);
                // The OK button is found by its component name, so this click depends on that
                // name.
                for (Component c : sorter.getContentPane().getComponents())
                    if ("OK".equals(c.getName()))
                        ((JButton) c).doClick();
            });
            List<String> codes = List.of();
            // The new order reaches the table asynchronously, so the first three codes are re-read
            // after each queue flush until they match or about five seconds pass. The assert then
            // reports the last codes read.
            for (int i = 0; i < 100 && !codes.equals(List.of("21235", "63456", "21234")); i++, Thread.sleep(50)) {
                SwingUtilities.invokeAndWait(() -> { });
                codes = List.of(code(summary, 0), code(summary, 1), code(summary, 2));
            }
            assertEquals(List.of("21235", "63456", "21234"), codes);
        } finally {
            DataBridge.updateCurrentSortingOrder(before);
        }
    }

    /** An index leaves bid, ask and lot out of its quote; the row reads the columns the header names. */
    @Test
    void indexRowShowsItsChangeUnderChg() throws Exception {
        DataBridge.warrantPower = true; // an index page typed in app 25 stays there
        WarrantSummaryWarrantPowerApplet summary = (WarrantSummaryWarrantPowerApplet) AppSession.open(25);
        // This blocks until the last page, opened with the stream, shows its name, so the typed
        // index page replaces a loaded row.
        AppSession.waitFor(summary.stockTable, "CK HUTCHISON"); // the last page, opened with the stream
        SwingUtilities.invokeAndWait(() -> summary.pageInputBox.setText("837401")); // the HSI's page
        for (int i = 0; i < 100 && !String.valueOf(summary.stockTable.getCellValue(0, 0)).contains("Hang Seng"); i++)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        List<String> row = new ArrayList<>();
        // Columns 0 to 5 of the first row are read. Cells 1 and 2 must be empty, and cells 4 and 5
        // must hold a signed change and a signed change percent; cell 3 is not checked.
        for (int c = 0; c < 6; c++)
            row.add(String.valueOf(summary.stockTable.getCellValue(0, c)).trim());
        assertTrue(row.get(0).contains("Hang Seng") && row.get(1).isEmpty() && row.get(2).isEmpty()
                && row.get(4).matches("[+-]\\d+\\.\\d+") && row.get(5).matches("[+-]\\d+\\.\\d+%"), row.toString());
    }

    /** A language switch names the shown underlying in the new language, as the warrant rows below it. */
    @Test
    void languageSwitchRenamesTheUnderlying() throws Exception {
        QuoteStream.login();
        WarrantSummaryWarrantPowerApplet summary = (WarrantSummaryWarrantPowerApplet) QuoteStream.open(25);
        SwingUtilities.invokeAndWait(() -> summary.pageInputBox.setText("700"));
        AppSession.waitFor(summary.stockTable, "TENCENT");
        summary.setLocale(1);
        // The name is read straight after setLocale, with no wait, so the rename must happen
        // within that call.
        assertEquals("騰訊控股", String.valueOf(summary.stockTable.getCellValue(0, 0)).trim());
    }

    /** Default then the window's close control is a cancel: the order the dialog was given stays. */
    @Test
    void closingTheSortDialogKeepsTheGivenOrder() throws Exception {
        QuoteStream.login();
        WarrantSummaryWarrantPowerApplet summary = (WarrantSummaryWarrantPowerApplet) QuoteStream.open(25);
        int[] before = DataBridge.getCurrentSortingOrder().clone();
        // A non-default order is set, so a Default press that took effect would show as a
        // difference.
        int[] given = { 1, 6, 0, 0, 0, 0 };
        DataBridge.updateCurrentSortingOrder(given);
        try {
            SorterSelection sorter = openSorter(summary);
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : sorter.getContentPane().getComponents())
                    if ("DEFAULT".equals(c.getName()))
                        ((JButton) c).doClick();
                // Default is pressed first and the window is then closed; the test expects the
                // close to drop that pending choice.
                sorter.dispatchEvent(new WindowEvent(sorter, WindowEvent.WINDOW_CLOSING));
            });
            for (int i = 0; i < 100 && sorter.isVisible(); i++)
                Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
            // Both arrays are compared as strings, so a failure prints them readably.
            assertEquals(Arrays.toString(given), Arrays.toString(DataBridge.getCurrentSortingOrder()));
        } finally {
            DataBridge.updateCurrentSortingOrder(before);
        }
    }

    /**
     * This returns the trimmed code text of a warrant row; String.valueOf turns a null cell into
     * "null" instead of throwing.
     */
    private static String code(WarrantSummaryWarrantPowerApplet summary, int row) {
        return String.valueOf(summary.warrantTable.getCellValue(row, WarrantSummaryWarrantPowerApplet.iCol_Code)).trim();
    }

    @Test
    void changeIsColouredBySignAndHeadingsFollowTheLanguage() throws Exception {
        // The applet is not initialised here, so changeColor can run with only its three colour
        // fields set.
        WarrantSummaryWarrantPowerApplet summary = new WarrantSummaryWarrantPowerApplet();
        summary.colorUp = java.awt.Color.GREEN;
        summary.colorDown = java.awt.Color.RED;
        summary.colorNoChange = java.awt.Color.WHITE;
        // "+0.05" counts as up and "-0.010" as down; zero written with decimals and empty text
        // both count as no change.
        assertEquals(java.awt.Color.GREEN, summary.changeColor("+0.05"));
        assertEquals(java.awt.Color.RED, summary.changeColor("-0.010"));
        assertEquals(java.awt.Color.WHITE, summary.changeColor("0.000"));
        assertEquals(java.awt.Color.WHITE, summary.changeColor(""));

        // init runs on the event thread and builds the labels that setLocale later relabels.
        SwingUtilities.invokeAndWait(summary::init);
        summary.setLocale(1);
        assertEquals("\u9805\u8a18\u9304", summary.upperPanel_lblNoRecord.getText());
        assertEquals("\u6b0a\u8b49\u7e3d\u89bd", summary.mainTitle);
        summary.setLocale(0);
        assertEquals("records", summary.upperPanel_lblNoRecord.getText());
        summary.setLocale(2); // the underlying's TW name, converted to Simplified
        // The field ids and values are comma lists paired by position, so f3 takes HSI and f1352
        // takes the name.
        summary.addStockInfo("f3,f1352", "HSI,恒生指數");
        assertEquals("恒生指数", String.valueOf(summary.stockTable.getCellValue(0, 0)).trim());
    }

    /** A chain of more than thirty warrants shows every one of them. */
    @Test
    void longChainShowsEveryWarrant() throws Exception {
        WarrantSummaryWarrantPowerApplet summary = new WarrantSummaryWarrantPowerApplet();
        SwingUtilities.invokeAndWait(summary::init);
        ArrayList<WarrantSummaryWarrantPowerObject> chain = new ArrayList<>();
        // This builds forty call warrants with codes 20000 to 20039.
        for (int i = 0; i < 40; i++) {
            WarrantSummaryWarrantPowerObject o = new WarrantSummaryWarrantPowerObject();
            o.setCode(String.valueOf(20000 + i));
            o.setCP("C");
            chain.add(o);
        }
        SwingUtilities.invokeAndWait(() -> summary.updateOrderVector(chain));
        List<String> codes = new ArrayList<>();
        // Every row that getTotalRow reports is read, so the test passes whenever all forty codes
        // appear somewhere.
        for (int r = 0; r < summary.warrantTable.getTotalRow(); r++)
            codes.add(code(summary, r));
        for (WarrantSummaryWarrantPowerObject o : chain)
            assertTrue(codes.contains(o.getCode()), o.getCode() + " not in " + codes);
    }

    /** Presses the sort button and waits for the sort dialog to show. */
    private static SorterSelection openSorter(WarrantSummaryWarrantPowerApplet summary) throws Exception {
        // The click is posted with invokeLater, so this thread is not held while the button's
        // handler runs and can poll for the dialog.
        SwingUtilities.invokeLater(summary.sortButton::doClick);
        SorterSelection dialog = null;
        // Each pass scans all windows for a visible SorterSelection. After 100 passes 50 ms apart
        // it returns null, and the caller then fails when it first uses the dialog.
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof SorterSelection && w.isVisible())
                    dialog = (SorterSelection) w;
        return dialog;
    }
}

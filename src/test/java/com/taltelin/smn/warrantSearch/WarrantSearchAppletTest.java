/*
 * Tests app 94, the warrant search, on underlying 700 after a QuoteStream login. It checks the
 * listed codes, the sort dialog's ordering, the Bull filter and the static setting it saves, and
 * the clearing of the underlying row for an unknown code. The open helper types the page and waits
 * for the two known warrants. The waitForCodes helper polls the warrant table until its codes
 * match the expected list. The sort order and savedFilterSetting are shared statics, so each test
 * restores them in a finally block.
 */
package com.taltelin.smn.warrantSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Warrant search (app 94): the warrants of the typed underlying, picked from the full warrant list of the servers in stubs/. */
class WarrantSearchAppletTest {

    @Test
    void typedUnderlyingListsItsWarrants() throws Exception {
        WarrantSearchApplet search = open("700");
        List<String> shown = QuoteStream.texts(search.getContentPane());
        // Besides the two expected codes, 25678 must not be listed for this underlying.
        assertTrue(shown.contains("21234") && shown.contains("21235") && !shown.contains("25678"), shown.toString());
    }

    @Test
    void sortDialogOrdersTheRowsByTheChosenKey() throws Exception {
        WarrantSearchApplet search = open("700");
        // Cloned so the restore in the finally block is unaffected by whatever the dialog writes
        // into the shared order.
        int[] before = DataBridge.getCurrentSortingOrder().clone();
        try {
            // invokeLater lets the test thread go on polling for the dialog instead of waiting for
            // the click to finish.
            SwingUtilities.invokeLater(() -> button(search.getContentPane(), "Sort").doClick());
            SorterSelection dialog = null;
            // Scans all windows every 50 ms, at most 100 times (about 5 s), for a visible
            // SorterSelection.
            for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(50))
                for (Window w : Window.getWindows())
                    if (w instanceof SorterSelection && w.isVisible())
                        dialog = (SorterSelection) w;
            SorterSelection sorter = dialog;
            SwingUtilities.invokeAndWait(() -> {
                sorter.itemSpace[0].setOption(false); // show all, puts on top
                sorter.itemSpace[1].setSelectionItem(5); // Ex.Price
                sorter.itemSpace[1].setOption(true); // ascending
                // The remaining keys are set to item 0, so Ex.Price ascending is the only key that
                // decides the order.
                for (int i = 2; i < sorter.itemSpace.length; i++)
                    sorter.itemSpace[i].setSelectionItem(0);
                button(sorter, "OK").doClick();
            });
            // Ascending by Ex.Price puts 21235 first, then 63456, then 21234.
            assertEquals(List.of("21235", "63456", "21234"), waitForCodes(search, List.of("21235", "63456", "21234")));
        } finally {
            DataBridge.updateCurrentSortingOrder(before);
        }
    }

    /** Unticking Bull leaves the bull contracts out; the choice is what ConfigureManager saves. */
    @Test
    void untickedTypeIsLeftOutAndSaved() throws Exception {
        WarrantSearchApplet search = open("700");
        try {
            SwingUtilities.invokeAndWait(() -> button(search.getContentPane(), "Bull").doClick());
            // With Bull unticked, 63456 drops out and 21234 and 21235 stay.
            assertEquals(List.of("21234", "21235"), waitForCodes(search, List.of("21234", "21235")));
            assertEquals(List.of("C"), Arrays.asList(WarrantSearchApplet.savedFilterSetting));
        } finally {
            // Reset so the saved choice does not carry into other tests.
            WarrantSearchApplet.savedFilterSetting = null;
        }
    }

    /** A code the quote server does not know names no underlying: the previous underlying's row goes. */
    @Test
    void unknownCodeClearsTheUnderlyingRow() throws Exception {
        WarrantSearchApplet search = open("700");
        SwingUtilities.invokeAndWait(() -> search.pageInputBox.setText("12345"));
        InfoTable underlying = QuoteStream.table(search.getContentPane());
        // Polls until row 0, column 0 of the first table is empty, up to about 5 s.
        for (int i = 0; i < 100 && !"".equals(underlying.getCellValue(0, 0)); i++)
            Thread.sleep(50);
        assertEquals(List.of(), waitForCodes(search, List.of()));
        assertEquals("", underlying.getCellValue(0, 0));
    }

    /** App 94 as the program opens it, showing the warrants of the typed underlying. */
    private static WarrantSearchApplet open(String page) throws Exception {
        QuoteStream.login();
        WarrantSearchApplet search = (WarrantSearchApplet) QuoteStream.open(94);
        SwingUtilities.invokeAndWait(() -> search.pageInputBox.setText(page));
        List<String> shown = QuoteStream.texts(search.getContentPane());
        // Waits up to about 5 s for both warrants and returns the applet even if they never
        // appear; the callers' assertions then report what was shown.
        for (int i = 0; i < 100 && !(shown.contains("21234") && shown.contains("21235")); i++) {
            Thread.sleep(50);
            shown = QuoteStream.texts(search.getContentPane());
        }
        return search;
    }

    /** The codes of the rows filled, once they are the expected ones (at most 5 s). */
    private static List<String> waitForCodes(WarrantSearchApplet search, List<String> expected) throws Exception {
        // The warrant table is the content pane's second component.
        InfoTable warrants = (InfoTable) search.getContentPane().getComponent(1);
        List<String> codes = null;
        // Stops as soon as the codes read equal the expected list, or after 100 rounds of 50 ms;
        // the empty invokeAndWait lets queued table updates finish before each read.
        for (int i = 0; i < 100 && !expected.equals(codes); i++, Thread.sleep(50)) {
            SwingUtilities.invokeAndWait(() -> { });
            codes = new ArrayList<>();
            // Reads at most 30 rows and stops at the first blank code, so an empty table gives an
            // empty list.
            for (int r = 0; r < 30 && !String.valueOf(warrants.getCellValue(r, 0)).isBlank(); r++)
                codes.add(String.valueOf(warrants.getCellValue(r, 0)).trim());
        }
        return codes;
    }

    /**
     * Depth-first search that matches a button by component name or by its text and returns null
     * if none matches.
     */
    private static AbstractButton button(Container c, String nameOrText) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && (nameOrText.equals(child.getName()) || nameOrText.equals(((AbstractButton) child).getText())))
                return (AbstractButton) child;
            AbstractButton b = child instanceof Container ? button((Container) child, nameOrText) : null;
            if (b != null)
                return b;
        }
        return null;
    }
}

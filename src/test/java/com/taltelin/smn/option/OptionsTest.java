/*
 * Checks the options view of app 49, opened through AppSession. The first test waits for the
 * default chain, types a page code and checks that the new chain replaces the old one. The second
 * test puts a recording RepaintManager in place, switches the language and checks that the header
 * was marked dirty while it held the new headings.
 */
package com.taltelin.smn.option;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.AppSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** Options (app 49): the chain of the default page (HSI options, this month), then the next month typed in. */
class OptionsTest {

    @Test
    void showsTheChainOfTheDefaultPageThenOfATypedMonth() throws Exception {
        JApplet ws = AppSession.open(49);
        assertTrue(ws instanceof Options);
        // The poll ends once some shown text equals "24600". That strike belongs only to the
        // default chain, so it marks that chain's arrival.
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "24600"::equals);
        // strikes, and the 24000 call's and put's last prices
        assertTrue(shown.containsAll(List.of("23800", "24000", "24600", "494", "177")), shown.toString());
        Options options = (Options) ws;
        // The text is set on the Swing thread, and the box starts the page load from the text
        // alone, with no Enter key.
        SwingUtilities.invokeAndWait(() -> options.pageInputBox.setText("873102"));
        shown = AppSession.waitFor(ws.getContentPane(), "796"::equals);
        assertTrue(shown.containsAll(List.of("24000", "24400", "796", "474")), shown.toString());
        // 24600 was only in the first chain, so its absence shows the typed month's chain replaced
        // the old rows rather than joining them.
        assertFalse(shown.contains("24600"), shown.toString());
    }

    /** Setting -> 繁體 (off the Swing thread, as the menu calls it): the header is asked to repaint once it holds the Chinese headings. */
    @Test
    void aLanguageSwitchRepaintsTheHeadings() throws Exception {
        Options options = (Options) AppSession.open(49);
        AppSession.waitFor(options.getContentPane(), "24600"::equals);
        JTableHeader header = QuoteStream.table(options.getContentPane()).getTable().getTableHeader();
        // A copy-on-write list is used because the override below can run on whichever thread
        // calls repaint, here the test thread through setLocale.
        List<Object> repaintedWith = new CopyOnWriteArrayList<>();
        // The real manager is saved so the finally block can put it back before the assertion runs
        // and before later tests in the JVM.
        RepaintManager swing = RepaintManager.currentManager(header);
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // The check is true when c is the header or one of its ancestors, so a repaint of
                // any enclosing component also counts.
                if (SwingUtilities.isDescendingFrom(header, c))
                    repaintedWith.add(header.getColumnModel().getColumn(0).getHeaderValue());
                // The call still goes to the base manager, so the header really repaints after its
                // heading is recorded.
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            options.setLocale(1);
        } finally {
            RepaintManager.setCurrentManager(swing);
        }
        // contains is used rather than a check on the last entry, because earlier repaints may
        // have recorded the old heading.
        assertTrue(repaintedWith.contains("未平倉"), repaintedWith.toString());
    }
}

/*
 * Opens app 6 and waits for the world table's rows, including a previous-close value of 42967.60.
 * It then picks the third entry of the page combo box and waits for the quota page. The quota rows
 * must show and the world rows must be gone. The find helper locates the first combo box
 * depth-first.
 */
package com.taltelin.smn.worldindices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** World indices (app 6): the rows of the servers' world table, with the Dow's previous close; then the Stock Connect quota page of its list. */
class WorldIndicesAppletTest {

    @Test
    void showsTheWorldTableThenTheQuotas() throws Exception {
        JApplet ws = AppSession.open(6);
        assertTrue(ws instanceof WorldIndicesApplet);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "Dow Jones", "42967.60", "KOSPI");
        assertTrue(shown.contains("Dow Jones") && shown.contains("42967.60") && shown.contains("KOSPI"), shown.toString());
        JComboBox<?> pages = find(ws.getContentPane());
        // Index 2 selects the quota page; the selection runs on the Swing thread.
        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(2));
        // Here waitFor takes a predicate and waits for a text equal to the last quota row's label.
        shown = AppSession.waitFor(ws.getContentPane(), "Southbound SZ"::equals);
        // a row per quota: used, used %, balance, balance %
        assertTrue(shown.containsAll(List.of("Northbound SH", "8.123B", "+15.62", "43.88B", "84.38", "Southbound SZ")) && !shown.contains("KOSPI"),
                shown.toString());
    }

    /**
     * Depth-first search returning the first JComboBox found, or null if there is none.
     */
    private static JComboBox<?> find(Component c) {
        if (c instanceof JComboBox) return (JComboBox<?>) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                JComboBox<?> b = find(child);
                if (b != null) return b;
            }
        return null;
    }
}

/*
 * Tests app 12, the watch list. It checks the stored list with its quotes, then a delete and add
 * through the page input box and Save. The result is confirmed both in DataBridge.watchListItems
 * and after reloading the profile. It also checks that a name-only R2 reply shows in the list and
 * that the rename dialog accepts a four-character name. The find helper locates components
 * depth-first by type and, for buttons, by text.
 */
package com.taltelin.smn.watchlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Watch list (app 12): the user's stored list with its quotes; add, delete and save through the profile server. */
public class WatchListAppletTest {

    @Test
    void showsTheStoredListWithQuotes() throws Exception {
        WatchListApplet wl = (WatchListApplet) AppSession.open(12);
        List<String> shown = AppSession.waitFor(wl.getContentPane(), "HSBC HOLDINGS", "HKEX");
        assertTrue(shown.contains("HSBC HOLDINGS") && shown.contains("HKEX"), shown.toString());
    }

    @Test
    void addDeleteAndSlotsAreStoredThroughTheUpdateUrl() throws Exception {
        WatchListApplet wl = (WatchListApplet) AppSession.open(12);
        PageInputBox box = find(wl.getContentPane(), PageInputBox.class, null);
        // The first tag's slot for 700.HK is recorded so the new code can be checked in that same
        // slot.
        String[] tag = DataBridge.watchListItems[0];
        int slot = Arrays.asList(tag).indexOf("700.HK");
        assertTrue(slot >= 0, Arrays.toString(tag));
        // The delete, the new code and Save run in one Swing task, so no other update can fall
        // between them.
        SwingUtilities.invokeAndWait(() -> {
            box.setText("700");
            find(wl.getContentPane(), AbstractButton.class, "Delete").doClick();
            // a new code takes the first free slot: the one just freed
            box.setText("1299");
            find(wl.getContentPane(), AbstractButton.class, "Save").doClick();
        });
        // 1299 takes the freed slot because a new code goes to the first free slot.
        assertEquals("1299.HK", DataBridge.watchListItems[0][slot]);
        // the profile as the next start loads it
        DataBridge.stockListProfileNotLoad = true;
        // Reloading through loadStockListProfile replaces watchListItems with the stored profile,
        // so the asserts below check what was saved.
        DataBridge.loadStockListProfile();
        List<String> stored = Arrays.asList(DataBridge.watchListItems[0]);
        assertEquals("1299.HK", stored.get(slot), stored.toString());
        assertFalse(stored.contains("700.HK"), stored.toString());
    }

    @Test
    void aNameAskedByFieldShowsWithoutItsCodeHeader() throws Exception {
        WatchListApplet wl = (WatchListApplet) AppSession.open(12);
        AppSession.waitFor(wl.getContentPane(), "HSBC HOLDINGS");
        // the R2 reply to a limit alert's field request for the name, which DataBridge hands to every app
        QuoteStream.feed("R2,R=5.HK,401,{00005\u001dHSBC HOLDINGS}");
        List<String> shown = QuoteStream.texts(wl.getContentPane());
        assertTrue(shown.contains("HSBC HOLDINGS"), shown.toString());
    }

    /** A tag name of four Chinese characters, as the rename dialog's message allows, is taken. */
    @Test
    void renameTakesFourChineseCharacters() throws Exception {
        // The shared tag name is saved and restored in the finally block, whatever the dialog
        // does.
        String old = DataBridge.watchListTagName[0];
        String[] taken = new String[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                WatchListDialog dialog = new WatchListDialog(null, WatchListDialog.Dialog_Rename, new String[] { old }, 1);
                // An anonymous applet subclass records the names it receives instead of applying
                // them, so the test sees exactly what the dialog passes on.
                dialog.parent = new WatchListApplet() {
                    @Override
                    public void setTagName(String[] names) {
                        taken[0] = names[0];
                    }
                };
                find(dialog, TextField.class, null).setText("\u5831\u50f9\u7d44\u5408");
                // find with a null text returns the first button met depth-first.
                find(dialog, AbstractButton.class, null).doClick(); // OK, the first button
            });
            assertEquals("\u5831\u50f9\u7d44\u5408", taken[0]);
        } finally {
            DataBridge.watchListTagName[0] = old;
        }
    }

    /**
     * Depth-first search returning the first component of the given type; a non-null text matches
     * only a button with that text, and null is returned when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
            return (T) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, text);
                if (t != null)
                    return t;
            }
        return null;
    }
}

package com.taltelin.smn.warrantSearch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Warrant search (app 94): the warrants of the typed underlying, picked from the full warrant list of the servers in stubs/. */
class WarrantSearchAppletTest {

    @Test
    void typedUnderlyingListsItsWarrants() throws Exception {
        QuoteStream.login();
        WarrantSearchApplet search = (WarrantSearchApplet) QuoteStream.open(94);
        SwingUtilities.invokeAndWait(() -> search.pageInputBox.setText("700"));
        List<String> shown = QuoteStream.texts(search.getContentPane());
        for (int i = 0; i < 100 && !(shown.contains("21234") && shown.contains("21235")); i++) {
            Thread.sleep(50);
            shown = QuoteStream.texts(search.getContentPane());
        }
        assertTrue(shown.contains("21234") && shown.contains("21235") && !shown.contains("25678"), shown.toString());
    }
}

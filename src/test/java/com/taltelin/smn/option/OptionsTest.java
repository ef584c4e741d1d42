package com.taltelin.smn.option;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Options (app 49): the chain of the default page (HSI options, this month), then the next month typed in. */
class OptionsTest {

    @Test
    void showsTheChainOfTheDefaultPageThenOfATypedMonth() throws Exception {
        JApplet ws = AppSession.open(49);
        assertTrue(ws instanceof Options);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "24600"::equals);
        // strikes, and the 24000 call's and put's last prices
        assertTrue(shown.containsAll(List.of("23800", "24000", "24600", "494", "177")), shown.toString());
        Options options = (Options) ws;
        SwingUtilities.invokeAndWait(() -> options.pageInputBox.setText("873102"));
        shown = AppSession.waitFor(ws.getContentPane(), "796"::equals);
        assertTrue(shown.containsAll(List.of("24000", "24400", "796", "474")), shown.toString());
        assertFalse(shown.contains("24600"), shown.toString());
    }
}

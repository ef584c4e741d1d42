/*
 * Logs in, opens app 7, types 700 and checks that the underlying's name and its three warrants
 * appear among the content pane's texts.
 */
package com.taltelin.smn.warrantsummary;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Warrant summary of a user without warrant power (app 7): the typed stock's warrants in the plain columns. */
class WarrantSummaryAppletTest {

    @Test
    void typedStockListsItsWarrants() throws Exception {
        QuoteStream.login();
        WarrantSummaryApplet summary = (WarrantSummaryApplet) QuoteStream.open(7);
        SwingUtilities.invokeAndWait(() -> summary.pageInputBox.setText("700"));
        List<String> shown = QuoteStream.texts(summary.getContentPane());
        // Rereads the texts every 50 ms, up to about 5 s, until 21234 and 21235 show; the
        // assertion then also requires 63456 and the name.
        for (int i = 0; i < 100 && !(shown.contains("21234") && shown.contains("21235")); i++, Thread.sleep(50))
            shown = QuoteStream.texts(summary.getContentPane());
        assertTrue(shown.containsAll(List.of("TENCENT", "21234", "21235", "63456")), shown.toString());
    }
}

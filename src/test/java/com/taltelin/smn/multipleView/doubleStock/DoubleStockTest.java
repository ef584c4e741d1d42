/*
 * Opens app 3 on the stream and feeds one quote image for the upper half's stock. The test then
 * checks the price and name in that half's texts.
 */
package com.taltelin.smn.multipleView.doubleStock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The double-stock view (app 3): its upper half is a DoubleStock that shows the typed stock. */
class DoubleStockTest {

    @Test
    void upperViewShowsTheTypedStock() throws Exception {
        // Turned off before opening, so that app 3 builds the plain double-stock view.
        DataBridge.warrantPower = false;
        QuoteStream.open(3);
        // Client 10 is the upper half. The image below is addressed to that client.
        DoubleStock upper = (DoubleStock) DataBridge.getInfoClient(10);
        SwingUtilities.invokeAndWait(() -> upper.stockPageInputBox.setText("5"));
        QuoteStream.feed(QuoteStream.image(10, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65", 303, "94.15",
                285, "-1.50", 286, "-1.59"));
        List<String> shown = QuoteStream.texts(upper.getContentPane());
        assertTrue(shown.contains("92.65"), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.contains("HSBC HOLDINGS")), shown.toString());
    }
}

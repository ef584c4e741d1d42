/*
 * Opens app 83, types 700 into one slot, and waits for that stock's name, previous close and
 * currency in the view.
 */
package com.taltelin.smn.multipleView_4.fourStock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The four-stock view (app 83): a slot shows the stock typed in it, from the servers. */
class SingleStock_4Test {

    @Test
    void slotShowsTheTypedStock() throws Exception {
        // Turned off before opening, so that app 83 builds the plain four-stock slots.
        DataBridge.warrantPower = false;
        JApplet view = AppSession.open(83);
        // Index 1 selects the second of the four slots.
        SingleStock_4 slot = (SingleStock_4) DataBridge.infoClient_4Stock[1].getClient();
        SwingUtilities.invokeAndWait(() -> slot.stockPageInputBox.setText("700"));
        // name, previous close, and the currency from its numeric code
        List<String> shown = AppSession.waitFor(view.getContentPane(), "TENCENT", "498.60", "HKD");
        assertTrue(shown.containsAll(List.of("TENCENT", "498.60", "HKD")), shown.toString());
    }
}

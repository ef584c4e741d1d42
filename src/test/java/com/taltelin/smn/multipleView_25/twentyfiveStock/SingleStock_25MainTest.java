/*
 * Opens app 88 and types a stock into its first tile. It checks that the detail panel, app 90,
 * fills with values only that panel shows. It does this with the A/H display both on and off.
 */
package com.taltelin.smn.multipleView_25.twentyfiveStock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The twenty-five-stock view (app 88): a stock typed in a tile also fills the detail panel (app 90). */
class SingleStock_25MainTest {

    @Test
    void typedTileFillsTheDetailPanel() throws Exception {
        AppSession.open(88);
        // The first tile of the twenty-five is the client of infoClient_25Stock[0].
        SingleStock_25 tile = (SingleStock_25) DataBridge.infoClient_25Stock[0].getClient();
        SwingUtilities.invokeAndWait(() -> tile.stockPageInputBox.setText("5"));
        // The detail panel is the separate client 90, not part of the tile.
        Component detail = ((JApplet) DataBridge.getInfoClient(90)).getContentPane();
        // name, previous close, lot size and currency, which only the detail panel shows
        List<String> shown = AppSession.waitFor(detail, "HSBC HOLDINGS", "94.15", "400", "HKD");
        assertTrue(shown.containsAll(List.of("HSBC HOLDINGS", "94.15", "400", "HKD")), shown.toString());
    }

    /** With the A/H display turned off (jnlp.showAH=N) a typed tile still asks for its stock and fills the detail panel. */
    @Test
    void typedTileFillsTheDetailPanelWithoutTheAHDisplay() throws Exception {
        AppSession.open(88);
        // The static flag is saved and set off here, then restored in finally, so other tests keep
        // their setting.
        boolean showAH = DataBridge.showAH;
        DataBridge.showAH = false;
        try {
            SingleStock_25 tile = (SingleStock_25) DataBridge.infoClient_25Stock[0].getClient();
            // Typed after the flag is off, so the tile's request goes through the path without the
            // A/H display.
            SwingUtilities.invokeAndWait(() -> tile.stockPageInputBox.setText("388"));
            Component detail = ((JApplet) DataBridge.getInfoClient(90)).getContentPane();
            List<String> shown = AppSession.waitFor(detail, "HKEX");
            assertTrue(shown.contains("HKEX"), shown.toString());
        } finally {
            DataBridge.showAH = showAH;
        }
    }
}

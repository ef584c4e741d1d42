/*
 * Builds the M quote pop-up through SMP.newExtWorkspace on the Swing thread, types 700 into it,
 * and waits for the name and previous close.
 */
package com.taltelin.smn.multipleView_4.fourStockWarrantPower;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The M quote pop-up (app 95): one warrant-power quote in its own window, as SMP.newExtWorkspace builds it. */
class SingleStockWarrantPower_4Test {

    @Test
    void popUpShowsTheTypedStock() throws Exception {
        AppSession.start();
        // Set before the pop-up is built, so that app 95 is built in warrant-power mode.
        DataBridge.warrantPower = true;
        JApplet[] popUp = new JApplet[1];
        // newExtWorkspace is called on the Swing thread. The array passes the built applet back
        // out of the lambda.
        SwingUtilities.invokeAndWait(() -> popUp[0] = SMP.newExtWorkspace(95, null));
        SingleStockWarrantPower_4 quote = (SingleStockWarrantPower_4) popUp[0];
        SwingUtilities.invokeAndWait(() -> quote.stockPageInputBox.setText("700"));
        List<String> shown = AppSession.waitFor(quote.getContentPane(), "TENCENT", "498.60");
        assertTrue(shown.containsAll(List.of("TENCENT", "498.60")), shown.toString());
    }
}

package com.taltelin.smn.multipleView_8.eightStock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The eight-stock view (app 86): its first slot shows the typed stock. */
class SingleStock_8Test {

    @Test
    void firstSlotShowsTheTypedStock() throws Exception {
        JApplet view = QuoteStream.open(86);
        SingleStock_8 slot = (SingleStock_8) DataBridge.infoClient_8Stock[0].getClient();
        SwingUtilities.invokeAndWait(() -> slot.stockPageInputBox.setText("5"));
        QuoteStream.feed(QuoteStream.image(86, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65", 303, "94.15",
                285, "-1.50", 286, "-1.59"));
        List<String> shown = QuoteStream.texts(view.getContentPane());
        assertTrue(shown.contains("92.65"), shown.toString());
        assertTrue("5".equals(slot.getAppletInfo()));
    }

    /** The S quote pop-up (app 96, as SMP.newExtWorkspace builds it) keeps the stock it shows as its last page. */
    @Test
    void popUpKeepsTheShownStockAsItsLastPage() throws Exception {
        AppSession.start();
        JApplet[] popUp = new JApplet[1];
        SwingUtilities.invokeAndWait(() -> popUp[0] = SMP.newExtWorkspace(96, null));
        SingleStock_8 quote = (SingleStock_8) popUp[0];
        SwingUtilities.invokeAndWait(() -> quote.stockPageInputBox.setText("700"));
        AppSession.waitFor(quote.getContentPane(), "TENCENT");
        assertEquals("700", quote.getLastPage());
    }

    /** With both strength displays on, the buy/sell one is the fourth child of the bid/ask panel and gets a height too. */
    @Test
    void bothStrengthDisplaysAreLaidOut() throws Exception {
        JPanel[] bidAsk = new JPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            var queue = new OrderQueue_8(false, null) {
                JPanel withBothStrengths() {
                    showBidAskStrength = true;
                    showBuySellStrength = true;
                    init();
                    return bidAskPanel;
                }
            };
            bidAsk[0] = queue.withBothStrengths();
            bidAsk[0].setSize(100, 190);
            bidAsk[0].doLayout();
        });
        assertEquals(4, bidAsk[0].getComponentCount());
        assertTrue(bidAsk[0].getComponent(3).getHeight() > 0);
    }
}

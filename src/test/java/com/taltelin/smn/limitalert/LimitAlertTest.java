package com.taltelin.smn.limitalert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.watchlist.WatchListAppletTest;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Limit alerts (app 68): an alert set is stored through the profile server and fires on the stream's prices. */
class LimitAlertTest {

    @Test
    void alertIsStoredAndTriggeredByAPriceUpdate() throws Exception {
        LimitAlert list = (LimitAlert) AppSession.open(68);
        LimitAlertLight light = SMP.getInstance().getLimitAlertLight();
        if (light.getPopUp())
            light.setPopUp(); // the breakers list only, no pop-up window
        // a bid at or below 1000 fires: any bid of 5.HK does
        light.setAlert("5", 1000, 0, 0);
        light.saveToServer();
        Vector stored = (Vector) DataBridge.loadLimitAlertProfile()[2];
        assertTrue(stored.stream().anyMatch(r -> ((Object[]) r)[0].equals("5.HK") && ((Object[]) r)[1].equals(1000.0)),
                stored.toString());
        // a bid update of the stream, as DataBridge routes it to the light (client 1)
        QuoteStream.feed("R2,U=5.HK,309,{92.500}");
        JTable breakers = WatchListAppletTest.find(list.getContentPane(), JTable.class, null);
        for (int i = 0; i < 300 && (breakers.getRowCount() == 0 || !"HSBC HOLDINGS".equals(breakers.getValueAt(0, 1))); i++)
            Thread.sleep(100);
        assertTrue(light.getAllBreakers().stream().anyMatch(b -> ((String[]) b)[0].equals("5.HK")));
        assertEquals("5", breakers.getValueAt(0, 0));
        assertEquals("HSBC HOLDINGS", breakers.getValueAt(0, 1));
    }
}

/*
 * Opens the limit alert list and uses the shared light that holds the alerts. The first test
 * stores an alert, reads it back from the profile server, and feeds a bid that makes it a breaker
 * in the list's table. The second turns the pop-up on and checks that a crossed alert opens a
 * window with the price. It also checks that the Swing thread is still running afterwards.
 */
package com.taltelin.smn.limitalert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.watchlist.WatchListAppletTest;

import java.awt.Frame;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Limit alerts (app 68): an alert set is stored through the profile server and fires on the stream's prices. */
class LimitAlertTest {

    @Test
    void alertIsStoredAndTriggeredByAPriceUpdate() throws Exception {
        LimitAlert list = (LimitAlert) AppSession.open(68);
        LimitAlertLight light = SMP.getInstance().getLimitAlertLight();
        // setPopUp toggles the setting, so it is called only when the pop-up is on.
        if (light.getPopUp())
            light.setPopUp(); // the breakers list only, no pop-up window
        // a bid at or below 1000 fires: any bid of 5.HK does
        light.setAlert("5", 1000, 0, 0);
        // the alert's row shows the stock's name once the stream has sent it, as the user sees it
        // before a price crosses: a breaker takes the name known when it is listed
        List<String> shown = AppSession.waitFor(list.getContentPane(), "HSBC HOLDINGS");
        assertTrue(shown.contains("HSBC HOLDINGS"), shown.toString());
        // Saves to the server, then loads the profile back. Element 2 holds the stored rows, where
        // row[0] is the ric and row[1] the limit price as a Double.
        light.saveToServer();
        Vector stored = (Vector) DataBridge.loadLimitAlertProfile()[2];
        assertTrue(stored.stream().anyMatch(r -> ((Object[]) r)[0].equals("5.HK") && ((Object[]) r)[1].equals(1000.0)),
                stored.toString());
        // a bid update of the stream, as DataBridge routes it to the light (client 1)
        QuoteStream.feed("R2,U=5.HK,309,{92.500}");
        // The first JTable in the list's pane is the breakers table.
        JTable breakers = WatchListAppletTest.find(list.getContentPane(), JTable.class, null);
        // Polls up to 30 s until the first breaker row carries the stock's name.
        for (int i = 0; i < 300 && (breakers.getRowCount() == 0 || !"HSBC HOLDINGS".equals(breakers.getValueAt(0, 1))); i++)
            Thread.sleep(100);
        // The light's breakers hold rows whose first entry is the ric, while the table shows the
        // page number 5 in column 0.
        assertTrue(light.getAllBreakers().stream().anyMatch(b -> ((String[]) b)[0].equals("5.HK")));
        assertEquals("5", breakers.getValueAt(0, 0));
        assertEquals("HSBC HOLDINGS", breakers.getValueAt(0, 1));
    }

    @Test
    void aCrossedAlertShowsItsMessageInThePopUpAndTheProgramGoesOn() throws Exception {
        AppSession.open(68);
        LimitAlertLight light = SMP.getInstance().getLimitAlertLight();
        // The same toggle as above, here called only when the pop-up is off, so it ends up on.
        if (!light.getPopUp())
            light.setPopUp();
        light.setAlert("1", 1000, 0, 0);
        // a bid of 1.HK crosses (this one or the stream's own); the pop-up shows it and the Swing thread goes on
        JTextArea message = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            // Runs under a 30 s preemptive timeout, so a blocked Swing thread fails the test
            // instead of hanging it.
            QuoteStream.feed("R2,U=1.HK,309,{44.600}");
            Frame popUp;
            // Polls the open frames for a showing one whose title is the light's first frame
            // title.
            while ((popUp = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(light.FrameTitle[0]))
                    .findFirst().orElse(null)) == null)
                Thread.sleep(100);
            // An empty invokeAndWait returns only after the Swing thread has run the events queued
            // before it. This shows the thread is not blocked and the message text is set.
            SwingUtilities.invokeAndWait(() -> { });
            return WatchListAppletTest.find(popUp, JTextArea.class, null);
        });
        // The fed 44.600 is expected to appear in the message as 44.6.
        assertTrue(message.getText().contains("44.6"), message.getText());
    }
}

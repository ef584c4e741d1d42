/*
 * Opens the watch list (app 12), enters code 1299 in its code box and sets a limit alert on code 5
 * without saving either, then calls SMP.saveUserConfig. It then logs in again and reloads the
 * stored stock-list and limit-alert profiles from the servers. The assertions pass only if
 * saveUserConfig sent both changes before the session ended.
 */
package com.taltelin.smn.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.watchlist.WatchListApplet;
import com.taltelin.smn.watchlist.WatchListAppletTest;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Exit (SMP.saveUserConfig, as the window's close runs it): the last watch-list and alert changes reach the servers before the logoff. */
class ExitTest {

    @Test
    void exitSavesTheWatchListAndAlertsBeforeLoggingOff() throws Exception {
        // the program keeps its settings under the user's home
        System.setProperty("user.home", Files.createTempDirectory("smp-home").toString());
        WatchListApplet wl = (WatchListApplet) AppSession.open(12);
        // Waiting for a row that the list loads ensures the code box exists and the list is filled
        // before the edit.
        AppSession.waitFor(wl.getContentPane(), "HSBC HOLDINGS");
        PageInputBox box = WatchListAppletTest.find(wl.getContentPane(), PageInputBox.class, null);
        // added, and an alert set, but neither saved
        SwingUtilities.invokeAndWait(() -> box.setText("1299"));
        SMP.getInstance().getLimitAlertLight().setAlert("5", 1000, 0, 0);

        SMP.getInstance().saveUserConfig();

        // what the servers hold for the next start
        assertTrue(LoginController.login("basic@demo", "basic1234"));
        // The new login leaves its session id in the config, and DataBridge must use it before the
        // profiles are loaded.
        DataBridge.setSessionID(SMP.getConfig("jnlp.sessionid"));
        DataBridge.stockListProfileNotLoad = true;
        DataBridge.loadStockListProfile();
        assertTrue(Arrays.asList(DataBridge.watchListItems[0]).contains("1299.HK"), Arrays.toString(DataBridge.watchListItems[0]));
        // Element 2 of the loaded alert profile holds the alert rows; each row is an Object[]
        // whose first element is the code with its .HK suffix.
        Vector stored = (Vector) DataBridge.loadLimitAlertProfile()[2];
        assertTrue(stored.stream().anyMatch(r -> ((Object[]) r)[0].equals("5.HK")), stored.toString());
    }
}

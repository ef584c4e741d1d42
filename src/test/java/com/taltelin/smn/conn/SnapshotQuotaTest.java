/*
 * Tests the snapshot user's quota round trip. The test logs in and starts the click thread that
 * loads the accumulated count. It then adds two to that count and flags it updated so the thread
 * sends it. Finally it logs in again and reloads, expecting the value that was sent. All state
 * passes through static DataBridge fields shared by the test and the thread, so the login, the
 * session and user ids and readParameters must all come before the thread starts.
 */
package com.taltelin.smn.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.client.LoginController;

import org.junit.jupiter.api.Test;

/** The snapshot user's click thread, as DSApplet.start runs it for a snapshot package, against the quota server of stubs/. */
class SnapshotQuotaTest {

    @Test
    void theCountedUsageReachesTheServerAndTheNextLogin() throws Exception {
        AppSession.start();
        assertTrue(LoginController.login("snap", "snap1234"));
        DataBridge.setSessionID(System.getProperty("jnlp.sessionid"));
        DataBridge.setUserID(System.getProperty("jnlp.userid"));
        // the quota server's addresses, read for a snapshot package
        DataBridge.getDSApplet().readParameters();
        // Raised before the thread starts. The loop below polls up to 30 s (300 × 100 ms) for the
        // thread to clear it, which marks the first load of the count as done.
        DataBridge.loadClickFirstRun = true;
        Thread clicks = DataBridge.getDSApplet().new InitClickThread();
        clicks.start();
        try {
            for (int i = 0; i < 300 && DataBridge.loadClickFirstRun; i++)
                Thread.sleep(100);
            // two snapshot quotes, as incrementAccumulatedQuota2 counts them in trading hours
            int used = DataBridge.snapshotAccumulatedQuota2 + 2;
            DataBridge.snapshotAccumulatedQuota2 = used;
            // Raising clickUpdated asks the thread to send the count. The loop waits up to 10 s
            // for it to clear, so the send has finished before the second login reads the count
            // back.
            DataBridge.clickUpdated = true;
            for (int i = 0; i < 100 && DataBridge.clickUpdated; i++)
                Thread.sleep(100);
            // the next login loads the count the server was sent
            assertTrue(LoginController.login("snap", "snap1234"));
            // The new login's session id is set again so that loadClickCount reads under that
            // session.
            DataBridge.setSessionID(System.getProperty("jnlp.sessionid"));
            DataBridge.loadClickCount();
            assertEquals(used, DataBridge.snapshotAccumulatedQuota2);
        } finally {
            // Stops the click thread and clears the snapshot flag the run may have set, so later
            // tests in the same JVM run in normal mode.
            clicks.interrupt();
            DataBridge.snapshot = false;
        }
    }
}

/*
 * Opens the Charts app while DataBridge holds a DataSource that is not connected. It captures
 * System.err while the window appears and the live loop runs for three seconds. It then checks
 * that the window is showing and that no null-queue error was printed.
 */
package com.taltelin.smn.newCharts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.conn.DataSource;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The Charts app (13) opened while the stream is down: its live loop waits for the stream. */
class NewChartsNoStreamTest {

    @Test
    void liveLoopWaitsWhileTheStreamIsDown() throws Exception {
        AppSession.start();
        DataBridge.setDataSource(new DataSource()); // not connected: checkDSReady() is false
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed is in the buffer before it is read.
        System.setErr(new PrintStream(printed, true));
        try {
            new NewCharts("5");
            // Waits up to 10 s (100 × 100 ms) for the SMN window. The further 3 s lets the live
            // loop run while the stream is down.
            for (int i = 0; i < 100 && Arrays.stream(Frame.getFrames()).noneMatch(f -> f.isShowing() && f.getTitle().equals("SMN")); i++)
                Thread.sleep(100);
            Thread.sleep(3000);
        } finally {
            // System.err is restored in finally, so later tests print normally even if opening the
            // app throws.
            System.setErr(err);
        }
        assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && f.getTitle().equals("SMN")), "no chart window");
        assertFalse(printed.toString().contains("dataPointQ\" is null"), "the live loop failed on the queue the stream request makes");
    }
}

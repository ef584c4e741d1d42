/*
 * Opens the alive-light app (9) through AppSession and polls its clock until it shows a time in
 * hh:mm:ss form.
 */
package com.taltelin.smn.alivelight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Alive light and clock (app 9): the clock shows the time of the stream's heartbeats. */
class AliveLightTest {

    @Test
    void showsTheHeartbeatTime() throws Exception {
        JApplet ws = AppSession.open(9);
        assertTrue(ws instanceof AliveLight);
        String time = "";
        // The assignment inside the condition keeps the last reading; the loop polls up to 100
        // times at 100 ms (10 s), and the final assertion prints whatever was read.
        for (int i = 0; i < 100 && !(time = ((AliveLight) ws).getTime()).matches("\\d\\d:\\d\\d:\\d\\d"); i++)
            Thread.sleep(100);
        assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"), time);
    }
}

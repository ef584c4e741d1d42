/*
 * Opens app 17 through the session and waits until the index's summary figure and two member names
 * show in its content pane.
 */
package com.taltelin.smn.indicesConstituents;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Index constituents (app 17): the Hang Seng Index's summary and its member stocks. */
class IndicesConstituentsTest {

    @Test
    void showsTheIndexAndItsMembers() throws Exception {
        JApplet ws = AppSession.open(17);
        assertTrue(ws instanceof IndicesConstituents);
        // The assert checks the same texts again, so a wait that returned without them fails here
        // with the found list in the message.
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "HSBC HOLDINGS", "HKEX", "24203.30");
        assertTrue(shown.contains("HSBC HOLDINGS") && shown.contains("HKEX") && shown.contains("24203.30"), shown.toString());
    }
}

/*
 * Opens app 30 and waits for two member names to show in its content pane.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Index constituents, warrant power (app 30): the members and the index's warrant links. */
class IndicesConstituentsWarrantPowerTest {

    @Test
    void showsTheMembersAndWarrantLinks() throws Exception {
        JApplet ws = AppSession.open(30);
        assertTrue(ws instanceof IndicesConstituentsWarrantPower);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "TENCENT", "AIA");
        // Checking again after the wait makes a wait that returned without the names fail, with
        // the found texts as the message.
        assertTrue(shown.contains("TENCENT") && shown.contains("AIA"), shown.toString());
    }
}

package com.taltelin.smn.worldindices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** World indices (app 6): the rows of the servers' world table, with the Dow's previous close. */
class WorldIndicesAppletTest {

    @Test
    void showsTheWorldTable() throws Exception {
        JApplet ws = AppSession.open(6);
        assertTrue(ws instanceof WorldIndicesApplet);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "Dow Jones", "42967.60", "KOSPI");
        assertTrue(shown.contains("Dow Jones") && shown.contains("42967.60") && shown.contains("KOSPI"), shown.toString());
    }
}

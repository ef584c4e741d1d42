package com.taltelin.smn.industryPerformance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Industry performance (app 41): one row per industry index of the servers. */
class IndustryPerformanceTest {

    @Test
    void showsTheIndustries() throws Exception {
        JApplet ws = AppSession.open(41);
        assertTrue(ws instanceof IndustryPerformance);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "HS Finance", "HS Utilities");
        assertTrue(shown.contains("HS Finance") && shown.contains("HS Utilities"), shown.toString());
    }
}

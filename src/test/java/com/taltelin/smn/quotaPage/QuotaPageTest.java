package com.taltelin.smn.quotaPage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Stock Connect daily quota (app 77): the quota rows with the balances of the index bar's quota feed. */
class QuotaPageTest {

    @Test
    void showsTheQuotas() throws Exception {
        JApplet ws = AppSession.open(77);
        assertTrue(ws instanceof QuotaPage);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), s -> s.matches("[\\d.]+B"));
        assertTrue(shown.contains("Northbound SH") && shown.stream().anyMatch(s -> s.matches("[\\d.]+B")), shown.toString());
    }
}

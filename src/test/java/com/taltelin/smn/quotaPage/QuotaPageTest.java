/*
 * Opens the Stock Connect quota page of app 77, waits for the southbound balance, checks both rows
 * with their balances, then reloads the colour scheme.
 */
package com.taltelin.smn.quotaPage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Stock Connect daily quota (app 77): a row for each quota item of the list config, with the
 * balances of the index bar's quota feed; a theme change redraws the rows.
 */
class QuotaPageTest {

    @Test
    void showsTheQuotas() throws Exception {
        QuotaPage ws = (QuotaPage) AppSession.open(77);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "35.99B"::equals);
        assertTrue(shown.containsAll(List.of("Northbound SH", "43.88B", "Southbound SH", "35.99B")), shown.toString());
        // The scheme reload runs on the Swing thread. It passes if it completes without throwing,
        // because nothing on screen is checked after it.
        SwingUtilities.invokeAndWait(ws::loadColorScheme);
    }
}

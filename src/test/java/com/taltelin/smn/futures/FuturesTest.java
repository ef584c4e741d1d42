package com.taltelin.smn.futures;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Futures (app 48): the contract months of the default page with the columns the servers fill. */
class FuturesTest {

    @Test
    void showsTheContractMonths() throws Exception {
        JApplet ws = AppSession.open(48);
        assertTrue(ws instanceof Futures);
        // previous close, life high and open interest of the first month, in the tables' own columns;
        // the cash row: the page's estimated settlement (its easRic) and the underlying's previous close
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "118432", "24338", "24203");
        assertTrue(shown.containsAll(List.of("24200", "27620", "118432", "24338", "24203")), shown.toString());
    }
}

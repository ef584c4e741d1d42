package com.taltelin.smn.lp;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Liquidity-provider pages (51, 54, 56): they open from their ids, on the LP manager the logon starts. */
class LPPageTest {

    @Test
    void opensTheLiquidityProviderPages() throws Exception {
        JApplet page = AppSession.open(51);
        assertTrue(page instanceof LPPage);
        assertNotNull(DataBridge.LPManager_2);
        assertTrue(AppSession.open(54) instanceof LPConByUnderlying);
        assertTrue(AppSession.open(56) instanceof LPConByUnderlying);
    }
}

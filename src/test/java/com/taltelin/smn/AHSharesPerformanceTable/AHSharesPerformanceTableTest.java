package com.taltelin.smn.AHSharesPerformanceTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A/H shares (app 42): the H shares of the A/H page with their A-share prices and premiums; the page is typed as 42. */
class AHSharesPerformanceTableTest {

    @Test
    void showsTheAHPairsAndMapsItsPage() throws Exception {
        JApplet ws = AppSession.open(42);
        assertTrue(ws instanceof AHSharesPerformanceTable);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "CCB", "ICBC", "PING AN");
        assertTrue(shown.contains("CCB") && shown.contains("ICBC") && shown.contains("PING AN"), shown.toString());
        // a row: code, name, H nominal, change, change %, A nominal, A change %, A/H premium %, 5-day premium %
        int ccb = shown.indexOf("CCB");
        assertEquals("32.64", shown.get(ccb + 7), shown.toString());
        int[] id = new int[1];
        SwingUtilities.invokeAndWait(() -> id[0] = new PageInputBox((AHSharesPerformanceTable) ws).mapPage2WorkspaceID("837484"));
        assertEquals(42, id[0]);
    }

    /** Opened while the stream is not ready yet: once it is, the page box opens and takes the A/H page. */
    @Test
    void openedBeforeTheStreamIsReadyTakesItsPageOnceItIs() throws Exception {
        AppSession.start();
        // a data source whose stream is not ready
        AHSharesPerformanceTable ah = (AHSharesPerformanceTable) QuoteStream.open(42);
        ah.dsReady(true);
        for (int i = 0; i < 50 && ah.pageInputBox.getText().isEmpty(); i++)
            Thread.sleep(100);
        assertTrue(ah.pageInputBox.isEnabled());
        assertEquals("837484", ah.pageInputBox.getText());
    }

    /** A page with no highlight column of its own gets -1. */
    @Test
    void pageWithoutAHighlightColumnGetsMinusOne() {
        AHPerformanceConstants.presetHeadingHighlighFID();
        assertEquals(1, AHPerformanceConstants.getHighlightFID(""));
        assertEquals(-1, AHPerformanceConstants.getHighlightFID("837484"));
    }
}

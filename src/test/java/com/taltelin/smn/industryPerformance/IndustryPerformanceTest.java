/*
 * Opens app 41 and waits for two industry names. It also checks that the table parser leaves blank
 * the rows a refresh declares but does not send.
 */
package com.taltelin.smn.industryPerformance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.industryPerformance.dataObjects.TableCellData;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Industry performance (app 41): one row per industry index of the servers. */
class IndustryPerformanceTest {

    @Test
    void showsTheIndustries() throws Exception {
        JApplet ws = AppSession.open(41);
        assertTrue(ws instanceof IndustryPerformance);
        // Both names are waited for together, so the wait ends only when both rows are shown.
        List<String> shown = AppSession.waitFor(ws.getContentPane(), "HS Finance", "HS Utilities");
        assertTrue(shown.contains("HS Finance") && shown.contains("HS Utilities"), shown.toString());
    }

    /** A refresh declaring more lines than it sends leaves the missing rows blank. */
    @Test
    void missingRowsOfARefreshAreBlank() {
        TableCellData t = new TableCellData();
        assertTrue(t.parseTableCellData("P\u001e3\u001ea\u001fb\u001ec\u001fd", "R"));
        assertEquals("", t.getCellArray()[2][0]);
    }
}

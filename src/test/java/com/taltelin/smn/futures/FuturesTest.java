/*
 * Three checks of the futures page. App 48 must open showing the default page's contract month
 * values. A lower view built on the Swing thread must set its page only once that thread is free.
 * The cell parser must accept a row with more cells than the first row.
 */
package com.taltelin.smn.futures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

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
        // Only three values are waited for. The other two must already be present by then, or the
        // assert fails with the texts found.
        assertTrue(shown.containsAll(List.of("24200", "27620", "118432", "24338", "24203")), shown.toString());
    }

    /**
     * The lower view of the double-stock view (app 3 / 27), as MultipleViewApplet.changeWorkspace
     * builds it on the Swing thread: its first page waits for that thread, whose rescale refills
     * the page lists changePage selects from (else "setSelectedIndex: 0 out of bounds").
     */
    @Test
    void lowerViewOfTheDoubleQuoteSetsItsPageAfterTheViewIsBuilt() throws Exception {
        AppSession.start();
        // Polls until the dropdown's futures data is ready, since the page is built from it.
        while (!DataBridge.dropDownManager.isFutureReady())
            Thread.sleep(100);
        Futures futures = new Futures();
        String[] during = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // Marks the page as the lower view of a multiple view before init, which is how the
            // double-stock view builds it.
            futures.setIsMV(true);
            futures.init();
            futures.start();
            // Holds the Swing thread for one second of rescale calls, so any page setting that
            // start queued on that thread cannot run yet.
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; )
                futures.rescale(1, 1);
            during[0] = futures.pageInputBox.getText();
        });
        // An empty box while the thread was held shows that the page is set by a later event, not
        // inside start.
        assertEquals("", during[0]);
        List<String> shown = AppSession.waitFor(futures.getContentPane(), "118432");
        // Once the thread is free, the default futures page appears among the shown texts.
        assertTrue(shown.contains(DataBridge.defaultFuturesPage), shown.toString());
        futures.stop();
    }

    /** A refresh whose later row carries more cells than the first row still parses. */
    @Test
    void refreshRowWithMoreCellsThanTheFirstRowParses() {
        TableCellData t = new TableCellData();
        assertTrue(t.parseTableCellData("P\u001e2\u001ea\u001fb\u001ec\u001fd\u001fe", "R"));
        assertEquals("c", t.getCellArray()[1][0]);
    }
}

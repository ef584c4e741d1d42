package com.taltelin.smn.brokerSearch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.AppSession;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Broker search (app 15): the stocks where a broker id, or its whole firm, queues (from the broker search server). */
class BrokerSearchTest {

    private static final String[] HARBOUR = { "Harbour Securities", "\u6e2f\u7063\u8b49\u5238", "\u6e2f\u6e7e\u8bc1\u5238" };

    @Test
    void showsTheQueuesOfOneIdThenOfTheWholeFirm() throws Exception {
        BrokerSearch bs = (BrokerSearch) AppSession.open(15);
        // on the Swing thread, as the id box and the lists call it
        SwingUtilities.invokeAndWait(() -> bs.changePage(HARBOUR, "4321", BrokerSearch.SEARCH_CODE_INDIVIDUAL));
        List<String> one = AppSession.waitFor(bs.getContentPane(), "5", "2318");
        assertTrue(one.contains("5") && one.contains("2318") && !one.contains("1398"), one.toString());
        // another search replaces the result: the whole firm (4321 and 4322, which alone queues in 1398)
        SwingUtilities.invokeAndWait(() -> bs.changePage(HARBOUR, "4321", BrokerSearch.SEARCH_CODE_ALL));
        List<String> all = AppSession.waitFor(bs.getContentPane(), "5", "2318", "1398");
        assertTrue(all.containsAll(List.of("5", "2318", "1398")), all.toString());
    }

    /** The print report's page stays where the print loop set it while the screen repaints its frame. */
    @Test
    void screenRepaintLeavesTheReportPage() throws Exception {
        BrokerSearch bs = (BrokerSearch) AppSession.open(15);
        List<String> drawn = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            BrokerSearchReport report = new BrokerSearchReport(bs);
            report.setPageDimension(new Dimension(600, 800));
            report.setCurrentPage(0);
            BufferedImage sheet = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
            report.paint(sheet.getGraphics());
            drawn.addAll(QuoteStream.drawnStrings(sheet, report::paint));
        });
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("Page 1 of ")), drawn.toString());
    }
}

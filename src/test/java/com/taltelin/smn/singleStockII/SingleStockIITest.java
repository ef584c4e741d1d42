package com.taltelin.smn.singleStockII;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.DataSet;
import ChartDirector.MultiChart;
import ChartDirector.XYChart;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The quote of the China-quotation sites (app 38), opened as SMP.newWorkspace builds it, with its chart panel. */
class SingleStockIITest {

    private static ChartViewer find(Component[] cs) {
        for (Component c : cs) {
            if (c instanceof ChartViewer)
                return (ChartViewer) c;
            if (c instanceof Container) {
                ChartViewer v = find(((Container) c).getComponents());
                if (v != null)
                    return v;
            }
        }
        return null;
    }

    /** "22.05M" as 22050000. */
    private static double amount(String shown) {
        char unit = shown.charAt(shown.length() - 1);
        int times = unit == 'K' ? 1000 : unit == 'M' ? 1000000 : unit == 'B' ? 1000000000 : 1;
        return Double.parseDouble(times == 1 ? shown : shown.substring(0, shown.length() - 1)) * times;
    }

    /** The closes the price layer (four data sets) shows, or an empty list before data. */
    private static List<Double> closes(ChartViewer viewer) {
        List<Double> shown = new ArrayList<>();
        if (!(viewer.getChart() instanceof MultiChart) || ((MultiChart) viewer.getChart()).getChartCount() == 0)
            return shown;
        XYChart main = (XYChart) ((MultiChart) viewer.getChart()).getChart(0);
        for (int z = 0; z < main.getLayerCount(); z++)
            if (main.getLayerByZ(z).getDataSetCount() == 4) {
                DataSet close = main.getLayerByZ(z).getDataSet(3);
                for (int i = 0; close.getValue(i) != Chart.NoValue; i++)
                    shown.add(close.getValue(i));
                return shown;
            }
        return shown;
    }

    /** A link into the open quote (WorkbenchManager.showTab hands the page to setTabPage) changes its stock. */
    @Test
    void aLinkIntoTheOpenQuoteChangesItsStock() throws Exception {
        DetachableTab tab = AppSession.openTab("38");
        Platform.runLater(() -> WorkbenchManager.getInstance().setTabPage(tab, "939"));
        for (int i = 0; i < 100 && !"939".equals(((SingleStockII) tab.getJApplet()).currentPageNo); i++)
            Thread.sleep(100);
        assertEquals("939", ((SingleStockII) tab.getJApplet()).currentPageNo);
    }

    @Test
    void typedStockShowsItsDailyBarsInTheChartPanel() throws Exception {
        List<Double> history = new ArrayList<>();
        for (String l : Files.readAllLines(Path.of("stubs/server/data/history.txt")))
            if (l.startsWith("2318.HK,"))
                history.add(Double.parseDouble(l.split(",")[5]));

        SingleStockII app = (SingleStockII) AppSession.open(38);
        SwingUtilities.invokeAndWait(() -> app.pageInputBox.setText("2318"));
        ChartViewer viewer = find(app.getContentPane().getComponents());
        assertNotNull(viewer, "no chart panel");
        // the last twenty daily closes of the chart server's price history (today's bar from the stream may follow them)
        List<Double> last20 = history.subList(history.size() - 20, history.size());
        List<Double> shown = closes(viewer);
        for (int i = 0; i < 150 && Collections.indexOfSubList(shown, last20) < 0; i++) {
            Thread.sleep(100);
            shown = closes(viewer);
        }
        assertTrue(Collections.indexOfSubList(shown, last20) >= 0, shown.toString());
    }

    /** The summary shows the market cap as the other quotes do: 1's 375 in stubs/server/data/quotes.txt is 171011487000. */
    @Test
    void summaryShowsTheMarketCapFormatted() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        SwingUtilities.invokeAndWait(() -> app.pageInputBox.setText("1"));
        List<String> shown = AppSession.waitFor(app.getContentPane(), "171.0B"::equals);
        assertTrue(shown.contains("171.0B"), shown.toString());
    }

    /** A typed stock that loads goes to the top of the recent search history. */
    @Test
    void typedStockIsAddedToTheSearchHistory() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        SwingUtilities.invokeAndWait(() -> app.pageInputBox.setText("1398"));
        List<String> history = SiteContentControl.GetUserStockSearchHistory();
        for (int i = 0; i < 100 && (history == null || !"1398".equals(history.get(0))); i++) {
            Thread.sleep(100);
            history = SiteContentControl.GetUserStockSearchHistory();
        }
        assertTrue(history != null && "1398".equals(history.get(0)), String.valueOf(history));
    }

    @Test
    void indexPanelListsTheConstituentsOfTheIndex() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        // the panel opens on the CEI (.HSCE), whose members in stubs/server/data/quotes.txt are 939, 1398, 2318, 700
        List<String> shown = AppSession.waitFor(app.getContentPane(), "CEI Constituents", "CCB", "ICBC", "PING AN", "TENCENT");
        assertTrue(shown.containsAll(List.of("CEI Constituents", "CCB", "ICBC", "PING AN", "TENCENT")), shown.toString());
    }

    /** CCB trades above 1 HKD, so the figure under T'over (its turnover) exceeds the one under Vol. */
    @Test
    void indexPanelShowsTheVolumeUnderVol() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        AppSession.waitFor(app.getContentPane(), "CEI Constituents", "CCB");
        InfoTable table = QuoteStream.table(app.getContentPane());
        JTable view = QuoteStream.find(table, JTable.class);
        double[] shown = new double[2];
        SwingUtilities.invokeAndWait(() -> {
            for (int col = 0; col < view.getColumnCount(); col++) {
                Object head = view.getColumnModel().getColumn(col).getHeaderValue();
                if ("Vol".equals(head) || "T'over".equals(head))
                    shown["Vol".equals(head) ? 0 : 1] = amount(table.getCellValue(0, view.convertColumnIndexToModel(col)).toString().trim());
            }
        });
        assertTrue(shown[1] > shown[0], "Vol " + shown[0] + ", T'over " + shown[1]);
    }

    /** After a switch to the HSI tab, a new ready stream (dsReady) asks for the HSI again, not the CEI. */
    @Test
    void readyStreamReopensTheIndexLastChosen() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        SS_Idx_Panel panel = QuoteStream.find(app.getContentPane(), SS_Idx_Panel.class);
        try {
            SwingUtilities.invokeAndWait(() -> QuoteStream.find(panel, JTabbedPane.class).setSelectedIndex(2));
            SwingUtilities.invokeAndWait(() -> {
                try {
                    panel.dsReady(true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(".HSI", panel.getCurrentRIC());
        } finally {
            DataBridge.ssIdxPage = 1;
        }
    }

    /** A code cell updated as "939.HK" shows "939" when the table is drawn again from the cached rows. */
    @Test
    void codeUpdatedWithItsSuffixIsRedrawnWithout() throws Exception {
        SingleStockII app = (SingleStockII) AppSession.open(38);
        AppSession.waitFor(app.getContentPane(), "CEI Constituents", "CCB", "ICBC", "PING AN", "TENCENT");
        SS_Idx_Panel panel = QuoteStream.find(app.getContentPane(), SS_Idx_Panel.class);
        byte[] packet = "R12,U=.HSCE\u001E4\u001E0\u001F0\u001F939.HK".getBytes("ISO-8859-1");
        SwingUtilities.invokeAndWait(() -> {
            try {
                panel.extractInfo(packet, packet.length);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            panel.reloadData();
        });
        assertEquals("939", QuoteStream.table(panel).getCellValue(0, 0).toString().trim());
    }
}

/*
 * Opens the Charts app once for all tests, finds its ChartViewer among the open frames, and drives
 * it as a user would. The tests read the main XYChart's data sets, switch the range combo, zoom,
 * draw a trend line and change colours in the setting dialog. Private NewCharts fields are reached
 * by reflection, and mouse events go to the viewer in image coordinates. Data and redraws arrive
 * asynchronously, so every check polls with short sleeps. All tests share one app and viewer, so a
 * later test sees the range, zoom and drawing an earlier one left.
 */
package com.taltelin.smn.newCharts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ChartDirector.ChartViewer;
import ChartDirector.DataSet;
import ChartDirector.Layer;
import ChartDirector.MultiChart;
import ChartDirector.XYChart;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.newCharts.colorSelector.ColorRect;
import com.taltelin.smn.newCharts.colorSelector.GraphSettingDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Charts app (13, its own window), opened for a typed stock as WorkbenchManager opens it. */
class NewChartsTest {

    /**
     * These are set once in open() and shared by every test.
     */
    private static NewCharts app;
    private static ChartViewer viewer;

    @BeforeAll
    static void open() throws Exception {
        AppSession.start();
        app = new NewCharts("5");
        // Polls for up to 15 s until the viewer is found and a price layer holds its first close.
        for (int i = 0; i < 150 && (viewer == null || close(0) == null); i++) {
            Thread.sleep(100);
            viewer = find(Frame.getFrames());
        }
        assertNotNull(viewer, "no chart window");
    }

    /**
     * Searches the component tree depth-first and returns the first ChartViewer, or null.
     */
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

    private static XYChart main() {
        return (XYChart) ((MultiChart) viewer.getChart()).getChart(0);
    }

    /** The close data set of the price layer (the first four-set layer added), or null before data. */
    private static DataSet close(int unused) {
        // Returns null while there is no viewer, no MultiChart or no chart yet, so polling loops
        // can call it at any time.
        if (viewer == null || !(viewer.getChart() instanceof MultiChart) || ((MultiChart) viewer.getChart()).getChartCount() == 0)
            return null;
        XYChart c = main();
        // Searches from the top z down for a layer with four data sets whose first close is set;
        // its fourth set (index 3) is the close.
        for (int z = c.getLayerCount() - 1; z >= 0; z--)
            if (c.getLayerByZ(z).getDataSetCount() == 4 && c.getLayerByZ(z).getDataSet(3).getValue(0) != ChartDirector.Chart.NoValue)
                return c.getLayerByZ(z).getDataSet(3);
        return null;
    }

    /**
     * Reads a private NewCharts field of app by name. It throws NoSuchFieldException if there is
     * none.
     */
    private static Object field(String name) throws Exception {
        java.lang.reflect.Field f = NewCharts.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(app);
    }

    private static void mouse(int id, int x, int y) throws Exception {
        // The viewer centres its image, so a chart point is offset by the margin. For example, a
        // 900-pixel-wide viewer showing an 800-pixel-wide image puts chart x 0 at 50.
        int ox = (viewer.getWidth() - viewer.getIcon().getIconWidth()) / 2;
        int oy = (viewer.getHeight() - viewer.getIcon().getIconHeight()) / 2;
        // Runs on the EDT and waits. A drag carries the button-1-down mask a real drag would have.
        SwingUtilities.invokeAndWait(() -> viewer.dispatchEvent(new MouseEvent(viewer, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, ox + x, oy + y, 1, false, MouseEvent.BUTTON1)));
        // The pause gives the viewer time to redraw before the next event.
        Thread.sleep(300);
    }

    /**
     * Returns the index before the first NoValue, which assumes index 0 is set. For example,
     * values at 0 to 119 give 119.
     */
    private static int lastIndex(DataSet d) {
        int i = 0;
        while (d.getValue(i + 1) != ChartDirector.Chart.NoValue)
            i++;
        return i;
    }

    @Test
    void chartShowsTheTypedStocksDailyBarsAndItsMovingAverage() throws Exception {
        // Reads the stub server's history file and keeps the 5.HK lines. Column index 5 is the
        // close.
        List<String> bars = Files.readAllLines(Path.of("stubs/server/data/history.txt")).stream()
                .filter(l -> l.startsWith("5.HK,")).collect(Collectors.toList());
        double lastClose = Double.parseDouble(bars.get(bars.size() - 1).split(",")[5]);
        // the history ends the day before the trading date (fid 1106); today's bar from the stream follows it
        DataSet close = close(0);
        // Waits up to 5 s until the bar before the last matches the history's last close, since
        // the stream's bar for today comes last.
        for (int i = 0; i < 50 && close.getValue(lastIndex(close) - 1) != lastClose; i++) {
            Thread.sleep(100);
            close = close(0);
        }
        int last = lastIndex(close);
        assertEquals(lastClose, close.getValue(last - 1), 1e-9);

        // the default indicators include SMA (10) over the main chart: the mean of the last ten closes
        Layer sma = null;
        // Finds the layer by the name of its first data set; if several match, the last one wins.
        for (int z = 0; z < main().getLayerCount(); z++)
            if ("SMA (10)".equals(main().getLayerByZ(z).getDataSet(0).getDataName()))
                sma = main().getLayerByZ(z);
        assertNotNull(sma, "no SMA (10) line");
        double sum = 0;
        // The ten closes from last − 9 to last include today's bar from the stream.
        for (int i = last - 9; i <= last; i++)
            sum += close.getValue(i);
        assertEquals(sum / 10, sma.getDataSet(0).getValue(last), 1e-9);
    }

    @Test
    void rangeSwitchZoomAndTrendLine() throws Exception {
        // weekly bars: two full weeks are seven days apart (the last bar is the week so far)
        JComboBox range = (JComboBox) field("timeRange");
        // Selects, on the EDT, the item whose ListItem key is Weekly_2_Year. The lambda needs the
        // effectively final copy item.
        for (int i = 0; i < range.getItemCount(); i++)
            if (((ListItem) range.getItemAt(i)).getKey().equals("Weekly_2_Year")) {
                int item = i;
                SwingUtilities.invokeAndWait(() -> range.setSelectedIndex(item));
            }
        String first = null, second = null;
        // Daily bars may still be shown for a while, so this polls up to 10 s until the two bars
        // before the last are seven or more days apart.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            DataSet close = close(0);
            if (close == null)
                continue;
            int last = lastIndex(close);
            // Labels are formatted as yyyymmdd so that BASIC_ISO_DATE can parse them.
            first = main().xAxis().getFormattedLabel(last - 2, "yyyymmdd");
            second = main().xAxis().getFormattedLabel(last - 1, "yyyymmdd");
            if (java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(first, java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                    java.time.LocalDate.parse(second, java.time.format.DateTimeFormatter.BASIC_ISO_DATE)) >= 7)
                break;
        }
        assertTrue(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(first, java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                java.time.LocalDate.parse(second, java.time.format.DateTimeFormatter.BASIC_ISO_DATE)) >= 7, first + " " + second);

        // zoom in: a click halves the view port and the main chart shows fewer points
        double shownBefore = main().getNearestXValue(main().getPlotArea().getRightX()) - main().getNearestXValue(main().getPlotArea().getLeftX());
        // The button sets zoom-in mode. Then a move and a click go to the middle of the plot, 100
        // px below its top.
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOrNull("zoomInButton")).doClick());
        int midX = main().getPlotArea().getLeftX() + main().getPlotArea().getWidth() / 2, midY = main().getPlotArea().getTopY() + 100;
        mouse(MouseEvent.MOUSE_MOVED, midX, midY);
        mouse(MouseEvent.MOUSE_CLICKED, midX, midY);
        Thread.sleep(1000);
        // A view port width of 1 is the whole chart, so one zoom-in click leaves 0.5.
        assertEquals(0.5, viewer.getViewPortWidth(), 1e-9);
        double shownAfter = main().getNearestXValue(main().getPlotArea().getRightX()) - main().getNearestXValue(main().getPlotArea().getLeftX());
        assertTrue(shownAfter < shownBefore, shownBefore + " -> " + shownAfter);

        // trend line: press, drag and release leave one drawing, drawn over the chart
        BufferedImage before = (BufferedImage) viewer.getImage();
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOrNull("drawLineButton")).doClick());
        int x1 = main().getPlotArea().getLeftX() + 50, y1 = main().getPlotArea().getTopY() + 60;
        // The drag goes from (x1, y1) to (x1 + 200, y1 + 100), a slope of one half, so the line
        // crosses y1 + t/2 at x1 + t.
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, x1 + 200, y1 + 100);
        mouse(MouseEvent.MOUSE_RELEASED, x1 + 200, y1 + 100);
        Thread.sleep(1000);
        assertEquals(1, ((List<?>) field("drawings")).size());
        BufferedImage after = (BufferedImage) viewer.getImage();
        int changed = 0;
        // Samples t = 60, 80, …, 140, each over a 7-pixel vertical band, which is 35 pixels. At
        // least 5 must differ.
        for (int t = 60; t <= 140; t += 20)
            for (int d = -3; d <= 3; d++)
                if (before.getRGB(x1 + t, y1 + t / 2 + d) != after.getRGB(x1 + t, y1 + t / 2 + d))
                    changed++;
        assertTrue(changed >= 5, "pixels changed along the trend line: " + changed);
    }

    /**
     * Searches the components depth-first for the first JButton whose text is OK.
     */
    private static JButton okButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && "OK".equals(((JButton) child).getText()))
                return (JButton) child;
            JButton b = child instanceof Container ? okButton((Container) child) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /** The plot area's colour in the image shown, just inside its top left corner. */
    private static int plotAreaColour() throws Exception {
        // The empty EDT task runs after every event queued before it, so the image read follows
        // pending redraws. The mask 0xFFFFFF drops alpha.
        SwingUtilities.invokeAndWait(() -> { });
        return ((BufferedImage) viewer.getImage()).getRGB(main().getPlotArea().getLeftX() + 3, main().getPlotArea().getTopY() + 3) & 0xFFFFFF;
    }

    @Test
    @SuppressWarnings("unchecked")
    void colourSettingsRedrawTheChartAndRefuseABackgroundLikeTheForeground() throws Exception {
        int before = plotAreaColour();
        // invokeLater keeps the test thread free in case showing the dialog blocks until it
        // closes.
        SwingUtilities.invokeLater(() -> ((JButton) fieldOrNull("colorSelectorButton")).doClick());
        GraphSettingDialog opened = null;
        for (int i = 0; i < 50 && opened == null; i++) {
            Thread.sleep(100);
            opened = (GraphSettingDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof GraphSettingDialog && w.isShowing()).findFirst().orElse(null);
        }
        assertNotNull(opened, "no setting dialog");
        GraphSettingDialog dialog = opened;
        // the colour squares (a package-private panel of the dialog, at its top)
        JPanel squares = (JPanel) ((java.awt.BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(java.awt.BorderLayout.NORTH);
        // The panel's class is not public, so the method is called by reflection with access
        // forced.
        java.lang.reflect.Method list = squares.getClass().getMethod("getColorRectList");
        list.setAccessible(true);
        AbstractColorChooserPanel chooser = QuoteStream.find(dialog, AbstractColorChooserPanel.class);
        JButton ok = okButton(dialog);
        ColorRect background = null, foreground = null;
        for (ColorRect r : (List<ColorRect>) list.invoke(squares)) {
            if (r.isGeneralGraph() && r.getName().equals("background"))
                background = r;
            if (r.isGeneralGraph() && r.getName().equals("foreground"))
                foreground = r;
        }
        Rectangle at = background.getRect();
        Color fg = foreground.getColor();
        SwingUtilities.invokeAndWait(() -> {
            // A click inside the background square makes it the square being edited. Setting red
            // and then fg makes sure a change reaches the square even if the chooser already holds
            // fg.
            squares.dispatchEvent(new MouseEvent(squares, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x + 2, at.y + 2, 1, false, MouseEvent.BUTTON1));
            chooser.getColorSelectionModel().setSelectedColor(Color.RED); // the chooser may start on the foreground's colour
            chooser.getColorSelectionModel().setSelectedColor(fg);
        });
        // the background picked like the foreground: a message, the dialog stays and the chart keeps its colours
        SwingUtilities.invokeLater(ok::doClick);
        JOptionPane message = null;
        for (int i = 0; i < 50 && message == null; i++) {
            Thread.sleep(100);
            // Polls every showing window for one that holds a JOptionPane.
            message = Arrays.stream(Window.getWindows()).filter(Window::isShowing).map(w -> QuoteStream.find(w, JOptionPane.class))
                    .filter(java.util.Objects::nonNull).findFirst().orElse(null);
        }
        assertNotNull(message, "no message on a background like the foreground");
        assertEquals(NewCharts.m_langRes.getString("ConflictBgFg"), message.getMessage());
        JOptionPane shown = message;
        // After the message closes, the dialog must still be open and the plot's colour unchanged.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shown).dispose());
        Thread.sleep(300);
        assertTrue(dialog.isShowing());
        assertEquals(before, plotAreaColour());

        // a background of its own: the dialog closes and the chart is drawn on it
        SwingUtilities.invokeAndWait(() -> chooser.getColorSelectionModel().setSelectedColor(new Color(0x123456)));
        SwingUtilities.invokeLater(ok::doClick);
        // Waits up to 5 s for the dialog to close and the plot to repaint in 0x123456.
        for (int i = 0; i < 50 && (dialog.isShowing() || plotAreaColour() != 0x123456); i++)
            Thread.sleep(100);
        assertFalse(dialog.isShowing());
        assertEquals(0x123456, plotAreaColour());
    }

    /**
     * Lambdas cannot throw checked exceptions, so this returns null when the field cannot be read.
     */
    private static Object fieldOrNull(String name) {
        try {
            return field(name);
        } catch (Exception e) {
            return null;
        }
    }
}

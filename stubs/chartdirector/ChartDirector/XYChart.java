/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart with a plot area, an x axis of data indexes and a y axis scaled to the data.
 * Coordinates are in the chart's own pixels; getAbsOffsetY places the chart in a MultiChart.
 */
public class XYChart extends BaseChart {

    private PlotArea plotArea;
    private final Axis xAxis = new Axis();
    private final Axis yAxis = new Axis();
    private final List<Layer> layers = new ArrayList<>();
    private String title;

    public XYChart(int width, int height) {
        super(width, height);
        plotArea = new PlotArea(0, 0, width, height);
    }

    public PlotArea setPlotArea(int x, int y, int width, int height) {
        plotArea = new PlotArea(x, y, width, height);
        return plotArea;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public Axis xAxis() {
        return xAxis;
    }

    public Axis yAxis() {
        return yAxis;
    }

    /**
     * Only the text is kept here, and a later call replaces it; it is drawn at the top left corner
     * of the plot area, whereas ChartDirector returns a text box and places the title at the top
     * of the chart.
     */
    public void addTitle(String text) {
        title = text;
    }

    private <T extends Layer> T add(T layer) {
        layers.add(layer);
        return layer;
    }

    public LineLayer addLineLayer(double[] data, int color, String name) {
        LineLayer l = new LineLayer();
        l.add(data, color, name);
        return add(l);
    }

    public BarLayer addBarLayer(double[] data, int color, String name) {
        BarLayer l = new BarLayer();
        l.add(data, color, name);
        return add(l);
    }

    public CandleStickLayer addCandleStickLayer(double[] high, double[] low, double[] open, double[] close,
            int upColor, int downColor) {
        return add(new CandleStickLayer(high, low, open, close, upColor, downColor));
    }

    public HLOCLayer addHLOCLayer(double[] high, double[] low, double[] open, double[] close) {
        return add(new HLOCLayer(high, low, open, close, 0x000000, 0x000000));
    }

    /**
     * The colorMethod is dropped here, so the layer colours by close against open whatever method
     * is asked for, whereas ChartDirector applies the given method.
     */
    public HLOCLayer addHLOCLayer(double[] high, double[] low, double[] open, double[] close,
            int upColor, int downColor, int colorMethod) {
        return add(new HLOCLayer(high, low, open, close, upColor, downColor));
    }

    public int getLayerCount() {
        return layers.size();
    }

    /** Layers by z order: 0 is the one added last, drawn over the others. */
    public Layer getLayerByZ(int i) {
        return layers.get(layers.size() - 1 - i);
    }

    public String formatValue(double value, String format) {
        return Chart.formatValue(value, format);
    }

    // ---- scales ----

    private int lastIndex() {
        if (xAxis.timeStamps != null)
            return xAxis.timeStamps.length - 1;
        int n = 0;
        for (Layer l : layers)
            for (DataSet d : l.dataSets)
                n = Math.max(n, d.data.length);
        return n - 1;
    }

    private int firstIndex() {
        return xAxis.timeStamps != null ? xAxis.first : 0;
    }

    double slotWidth() {
        return plotArea.width / (double) Math.max(1, lastIndex() - firstIndex() + 1);
    }

    private void scaleY() {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (Layer l : layers) {
            double[] r = l.range(firstIndex(), lastIndex());
            if (r != null) {
                lo = Math.min(lo, r[0]);
                hi = Math.max(hi, r[1]);
            }
        }
        if (lo > hi) {
            lo = 0;
            hi = 1;
        }
        if (yAxis.lower != Chart.NoValue)
            lo = yAxis.lower;
        if (yAxis.upper != Chart.NoValue)
            hi = yAxis.upper;
        if (hi <= lo) {
            double d = lo == 0 ? 1 : Math.abs(lo) * 0.1;
            lo -= d;
            hi += d;
        }
        yAxis.lo = lo;
        yAxis.hi = hi;
    }

    private int yPixels() {
        return Math.max(1, plotArea.height - yAxis.topMargin - yAxis.bottomMargin);
    }

    /** Pixel x of an x value (a data index), at the middle of its slot. */
    public int getXCoor(double x) {
        return plotArea.x + (int) Math.round((x - firstIndex() + 0.5) * slotWidth());
    }

    public double getXValue(int x) {
        return (x - plotArea.x) / slotWidth() - 0.5 + firstIndex();
    }

    /** The data index nearest to the pixel x, kept inside the indexes shown. */
    public double getNearestXValue(double x) {
        return Math.max(firstIndex(), Math.min(lastIndex(), Math.round(getXValue((int) x))));
    }

    /**
     * The y axis is rescaled from the current layers on every call here, so coordinates are
     * available before the chart is painted, whereas ChartDirector fixes the axis scale only when
     * the chart is laid out.
     */
    public int getYCoor(double value) {
        scaleY();
        return plotArea.y + yAxis.topMargin + (int) Math.round((yAxis.hi - value) / (yAxis.hi - yAxis.lo) * yPixels());
    }

    public double getYValue(int y) {
        scaleY();
        return yAxis.hi - (y - plotArea.y - yAxis.topMargin) * (yAxis.hi - yAxis.lo) / yPixels();
    }

    // ---- drawing ----

    @Override
    void paint(Graphics2D g) {
        scaleY();
        PlotArea p = plotArea;
        g.setColor(Chart.color(bgColor));
        g.fillRect(0, 0, width, height);
        if (Chart.isVisible(p.bgColor)) {
            g.setColor(Chart.color(p.bgColor));
            g.fillRect(p.x, p.y, p.width, p.height);
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        int ascent = g.getFontMetrics().getAscent();
        // y axis: five labels on the right, with the horizontal grid
        for (int i = 0; i <= 4; i++) {
            double v = yAxis.lo + (yAxis.hi - yAxis.lo) * i / 4;
            int y = getYCoor(v);
            if (Chart.isVisible(p.hGridColor)) {
                g.setColor(Chart.color(p.hGridColor));
                g.drawLine(p.x, y, p.getRightX(), y);
            }
            g.setColor(java.awt.Color.DARK_GRAY);
            g.drawString(Chart.formatValue(v, "{value|P4}"), p.getRightX() + 4, y + ascent / 2);
        }
        // x axis: labels below the plot area when the chart leaves room for them
        int first = firstIndex(), last = lastIndex();
        int step = xAxis.labelSpan > 0 ? xAxis.labelSpan : Math.max(1, (int) Math.ceil(60 / slotWidth()));
        for (int i = first; i <= last && xAxis.timeStamps != null; i += step) {
            int x = getXCoor(i);
            if (Chart.isVisible(p.vGridColor)) {
                g.setColor(Chart.color(p.vGridColor));
                g.drawLine(x, p.y, x, p.getBottomY());
            }
            if (height - p.getBottomY() > ascent) {
                boolean intraday = last > 0 && xAxis.timeStamps[last] - xAxis.timeStamps[first] < 86400 * 2;
                g.setColor(java.awt.Color.DARK_GRAY);
                g.drawString(xAxis.getFormattedLabel(i, intraday ? "hh:nn" : "dd/mm"), x - 12, p.getBottomY() + 2 + ascent);
            }
        }
        Graphics2D pg = (Graphics2D) g.create();
        pg.clipRect(p.x, p.y, p.width, p.height);
        for (double[] mark : yAxis.marks)
            if (Chart.isVisible((int) mark[1])) {
                pg.setColor(Chart.color((int) mark[1]));
                pg.drawLine(p.x, getYCoor(mark[0]), p.getRightX(), getYCoor(mark[0]));
            }
        for (Layer l : layers)
            l.draw(pg, this, first, last);
        pg.dispose();
        g.setColor(Chart.color(p.edgeColor));
        g.drawRect(p.x, p.y, p.width - 1, p.height - 1);
        if (title != null) {
            g.setColor(java.awt.Color.BLACK);
            g.drawString(Chart.plainText(title), p.x + 4, p.y + ascent + 2);
        }
    }
}

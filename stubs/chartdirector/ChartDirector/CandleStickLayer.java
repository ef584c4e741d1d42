/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;

/** Candle bodies from open to close; data sets are high, low, open, close. */
public class CandleStickLayer extends Layer {

    int upColor;
    int downColor;
    int dataWidth;

    CandleStickLayer(double[] high, double[] low, double[] open, double[] close, int upColor, int downColor) {
        add(high, upColor, "High");
        add(low, upColor, "Low");
        add(open, upColor, "Open");
        add(close, upColor, "Close");
        this.upColor = upColor;
        this.downColor = downColor;
    }

    /** Fixed width of the bodies in pixels. */
    public void setDataWidth(int width) {
        dataWidth = width;
    }

    public void setColors(int edgeColor, int upColor, int downColor, int downEdgeColor) {
        this.borderColor = edgeColor;
        this.upColor = upColor;
        this.downColor = downColor;
    }

    @Override
    void draw(Graphics2D g, XYChart c, int from, int to) {
        int half = dataWidth > 0 ? dataWidth / 2 : Math.max(0, (int) (c.slotWidth() * (1 - dataGap) / 2));
        for (int i = from; i <= to; i++) {
            double o = getDataSet(2).getValue(i), cl = getDataSet(3).getValue(i);
            if (o == Chart.NoValue || cl == Chart.NoValue)
                continue;
            int color = cl < o ? downColor : upColor;
            int x = c.getXCoor(i), top = c.getYCoor(Math.max(o, cl)), bottom = c.getYCoor(Math.min(o, cl));
            if (Chart.isVisible(color)) {
                g.setColor(Chart.color(color));
                g.fillRect(x - half, top, 2 * half + 1, bottom - top + 1);
            }
            if (Chart.isVisible(borderColor)) {
                g.setColor(Chart.color(borderColor));
                g.drawRect(x - half, top, 2 * half, bottom - top);
            }
        }
    }
}

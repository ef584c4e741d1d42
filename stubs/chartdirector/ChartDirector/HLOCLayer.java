/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;

/** High-low lines with open (left) and close (right) ticks; data sets are high, low, open, close. */
public class HLOCLayer extends Layer {

    int upColor;
    int downColor;

    HLOCLayer(double[] high, double[] low, double[] open, double[] close, int upColor, int downColor) {
        add(high, upColor, "High");
        add(low, upColor, "Low");
        add(open, upColor, "Open");
        add(close, upColor, "Close");
        this.upColor = upColor;
        this.downColor = downColor;
    }

    /** Colours each bar by whether it closes up or down. */
    public void setColorMethod(int method, int upColor, int downColor) {
        // The method argument is ignored here, so bars always take downColor when the close is
        // below the open and upColor otherwise, whereas ChartDirector uses the method to choose
        // how bars are coloured.
        this.upColor = upColor;
        this.downColor = downColor;
    }

    @Override
    void draw(Graphics2D g, XYChart c, int from, int to) {
        int half = Math.max(0, (int) (c.slotWidth() * (1 - dataGap) / 2));
        stroke(g, lineWidth);
        for (int i = from; i <= to; i++) {
            double h = getDataSet(0).getValue(i), l = getDataSet(1).getValue(i);
            double o = getDataSet(2).getValue(i), cl = getDataSet(3).getValue(i);
            if (h == Chart.NoValue || l == Chart.NoValue)
                continue;
            int color = o != Chart.NoValue && cl != Chart.NoValue && cl < o ? downColor : upColor;
            if (!Chart.isVisible(color))
                continue;
            g.setColor(Chart.color(color));
            int x = c.getXCoor(i);
            g.drawLine(x, c.getYCoor(h), x, c.getYCoor(l));
            if (half > 0 && o != Chart.NoValue)
                g.drawLine(x - half, c.getYCoor(o), x, c.getYCoor(o));
            if (half > 0 && cl != Chart.NoValue)
                g.drawLine(x, c.getYCoor(cl), x + half, c.getYCoor(cl));
        }
    }
}

/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;

/** Bars from zero (or the bottom of the axis) to each value. */
public class BarLayer extends Layer {

    public void setBarGap(double gap) {
        setDataGap(gap);
    }

    @Override
    void draw(Graphics2D g, XYChart c, int from, int to) {
        int half = Math.max(0, (int) (c.slotWidth() * (1 - dataGap) / 2));
        for (DataSet d : dataSets) {
            if (!Chart.isVisible(d.color))
                continue;
            g.setColor(Chart.color(d.color));
            for (int i = from; i <= to; i++) {
                double v = d.getValue(i);
                if (v == Chart.NoValue)
                    continue;
                int x = c.getXCoor(i), y = c.getYCoor(v), base = c.getYCoor(c.yAxis().clampToScale(0));
                g.fillRect(x - half, Math.min(y, base), 2 * half + 1, Math.abs(base - y) + 1);
            }
        }
    }
}

/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;

/** Lines through the points of each data set; a line width of 0 leaves only the data symbols. */
public class LineLayer extends Layer {

    @Override
    void draw(Graphics2D g, XYChart c, int from, int to) {
        for (DataSet d : dataSets) {
            if (!Chart.isVisible(d.color))
                continue;
            g.setColor(Chart.color(d.color));
            stroke(g, lineWidth);
            int px = 0, py = 0;
            boolean have = false;
            for (int i = from; i <= to; i++) {
                double v = d.getValue(i);
                if (v == Chart.NoValue) {
                    have = false;
                    continue;
                }
                int x = c.getXCoor(i), y = c.getYCoor(v);
                if (lineWidth > 0 && have)
                    g.drawLine(px, py, x, y);
                if (d.symbolSize > 0)
                    g.fillRect(x - d.symbolSize / 2, y - d.symbolSize / 2, d.symbolSize, d.symbolSize);
                px = x;
                py = y;
                have = true;
            }
        }
    }
}

/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** Several charts placed in one image. */
public class MultiChart extends BaseChart {

    final List<BaseChart> charts = new ArrayList<>();

    public MultiChart(int width, int height) {
        super(width, height);
    }

    public void addChart(int x, int y, BaseChart chart) {
        chart.offsetX = x;
        chart.offsetY = y;
        charts.add(chart);
    }

    public BaseChart getChart(int i) {
        return i >= 0 && i < charts.size() ? charts.get(i) : null;
    }

    public int getChartCount() {
        return charts.size();
    }

    @Override
    void paint(Graphics2D g) {
        g.setColor(Chart.color(bgColor));
        g.fillRect(0, 0, width, height);
        for (BaseChart c : charts) {
            Graphics2D cg = (Graphics2D) g.create(c.offsetX, c.offsetY, c.width, c.height);
            c.paint(cg);
            cg.dispose();
        }
    }

    @Override
    void paintDynamic(Graphics2D g) {
        for (BaseChart c : charts) {
            Graphics2D cg = (Graphics2D) g.create(c.offsetX, c.offsetY, c.width, c.height);
            c.paintDynamic(cg);
            cg.dispose();
        }
        super.paintDynamic(g);
    }
}

/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** A layer of an XYChart: the data sets it was given, drawn over the x indexes of the chart. */
public abstract class Layer {

    final List<DataSet> dataSets = new ArrayList<>();
    int lineWidth = 1;
    double dataGap = 0.2;
    int borderColor = Chart.Transparent;

    public DataSet addDataSet(double[] data, int color, String name) {
        return add(data, color, name);
    }

    DataSet add(double[] data, int color, String name) {
        DataSet d = new DataSet(data, color, name);
        dataSets.add(d);
        return d;
    }

    public DataSet getDataSet(int i) {
        return dataSets.get(i);
    }

    /** Data sets by z order: 0 is the one added last. */
    public DataSet getDataSetByZ(int i) {
        return dataSets.get(dataSets.size() - 1 - i);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Data index of an x value: the x values of the chart are the data indexes. */
    public int getXIndexOf(double xValue) {
        return (int) Math.round(xValue);
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    /** Part of each slot left empty between bars (0 to 1). */
    public void setDataGap(double gap) {
        dataGap = gap;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Image maps (tool tips) are not made by the stand-in. */
    public void setHTMLImageMap(String url, String queryFormat, String extraAttr) {
    }

    /** Lowest and highest value of the data in [from, to], or null if there is none. */
    double[] range(int from, int to) {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (DataSet d : dataSets)
            for (int i = Math.max(0, from); i <= to && i < d.data.length; i++)
                if (d.data[i] != Chart.NoValue) {
                    lo = Math.min(lo, d.data[i]);
                    hi = Math.max(hi, d.data[i]);
                }
        return lo > hi ? null : new double[] {lo, hi};
    }

    abstract void draw(Graphics2D g, XYChart c, int from, int to);

    static void stroke(Graphics2D g, int width) {
        g.setStroke(new BasicStroke(Math.max(1, width)));
    }
}

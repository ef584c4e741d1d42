/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

/** One series of a layer: its values, colour and name. */
public class DataSet {

    final double[] data;
    final int color;
    final String name;
    int symbolSize;
    int symbolColor;

    DataSet(double[] data, int color, String name) {
        this.data = data == null ? new double[0] : data;
        this.color = color;
        this.name = name;
    }

    /** The value at index i, or Chart.NoValue outside the data. */
    public double getValue(int i) {
        return i < 0 || i >= data.length ? Chart.NoValue : data[i];
    }

    public int getDataColor() {
        return color;
    }

    public String getDataName() {
        return name;
    }

    /** Marks each point with a square of the given size (the symbol type is not told apart). */
    public void setDataSymbol(int symbolType, int size, int fillColor, int edgeColor) {
        // The edgeColor is ignored here, where the real library draws each symbol's border in it.
        symbolSize = size;
        symbolColor = fillColor;
    }
}

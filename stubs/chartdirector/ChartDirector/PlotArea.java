/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

/** The plot area of an XYChart, in the chart's own coordinates. */
public class PlotArea {

    final int x, y, width, height;
    int bgColor = 0xFFFFFF;
    int edgeColor = 0x888888;
    int hGridColor = Chart.Transparent;
    int vGridColor = Chart.Transparent;

    PlotArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public int getLeftX() {
        return x;
    }

    public int getTopY() {
        return y;
    }

    public int getRightX() {
        return x + width - 1;
    }

    public int getBottomY() {
        return y + height - 1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBackground(int color) {
        bgColor = color;
    }

    public void setGridColor(int hGridColor, int vGridColor) {
        this.hGridColor = hGridColor;
        this.vGridColor = vGridColor;
    }

    /** The minor grid colours are accepted; the stand-in draws the major grid only. */
    public void setGridColor(int hGridColor, int vGridColor, int minorHGridColor, int minorVGridColor) {
        setGridColor(hGridColor, vGridColor);
    }
}

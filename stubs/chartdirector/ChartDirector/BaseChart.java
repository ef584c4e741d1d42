/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** What XYChart and MultiChart share: size, background, place in a MultiChart, dynamic layer. */
public abstract class BaseChart {

    int width;
    int height;
    int bgColor = 0xFFFFFF;
    int offsetX;
    int offsetY;
    DrawArea dynamicLayer;

    BaseChart(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBackground(int color) {
        bgColor = color;
    }

    /** Offset of this chart inside the MultiChart that holds it (0 when on its own). */
    public int getAbsOffsetX() {
        return offsetX;
    }

    public int getAbsOffsetY() {
        return offsetY;
    }

    /** Starts a new, empty layer drawn over the chart; returns it for drawing. */
    public DrawArea initDynamicLayer() {
        dynamicLayer = new DrawArea(Math.max(1, width), Math.max(1, height));
        return dynamicLayer;
    }

    public void removeDynamicLayer() {
        dynamicLayer = null;
    }

    /** A draw area of the chart's size, e.g. to measure text. */
    public DrawArea getDrawArea() {
        // Each call gives a fresh blank area that nothing paints, so drawing on it never shows on
        // the chart; the real getDrawArea gives the chart's own drawing surface.
        return new DrawArea(Math.max(1, width), Math.max(1, height));
    }

    abstract void paint(Graphics2D g);

    void paintDynamic(Graphics2D g) {
        if (dynamicLayer != null)
            g.drawImage(dynamicLayer.image, 0, 0, null);
    }

    BufferedImage makeImage() {
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        paint(g);
        g.dispose();
        return img;
    }
}

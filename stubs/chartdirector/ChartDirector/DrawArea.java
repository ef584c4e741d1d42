/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/** A transparent layer to draw lines, shapes and text on, in pixel coordinates. */
public class DrawArea {

    final BufferedImage image;
    private Rectangle clip;

    DrawArea(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        if (clip != null)
            g.setClip(clip);
        return g;
    }

    private void shape(int color, java.util.function.Consumer<Graphics2D> f) {
        if (!Chart.isVisible(color))
            return;
        Graphics2D g = graphics();
        g.setColor(Chart.color(color));
        f.accept(g);
        g.dispose();
    }

    /** Later drawing is kept inside the rectangle from (left, top) to (right, bottom). */
    public void setClipRect(int left, int top, int right, int bottom) {
        clip = new Rectangle(left, top, right - left + 1, bottom - top + 1);
    }

    public void line(int x1, int y1, int x2, int y2, int color) {
        shape(color, g -> g.drawLine(x1, y1, x2, y2));
    }

    public void hline(int x1, int x2, int y, int color) {
        line(x1, y, x2, y, color);
    }

    public void vline(int y1, int y2, int x, int color) {
        line(x, y1, x, y2, color);
    }

    public void rect(int x1, int y1, int x2, int y2, int edgeColor, int fillColor) {
        int x = Math.min(x1, x2), y = Math.min(y1, y2), w = Math.abs(x2 - x1), h = Math.abs(y2 - y1);
        shape(fillColor, g -> g.fillRect(x, y, w + 1, h + 1));
        shape(edgeColor, g -> g.drawRect(x, y, w, h));
    }

    /** An arc of the ellipse around (cx, cy); angles in degrees, clockwise from 12 o'clock. */
    public void arc(int cx, int cy, int rx, int ry, double startAngle, double endAngle, int color) {
        double extent = ((endAngle - startAngle) % 360 + 360) % 360;
        shape(color, g -> g.drawArc(cx - rx, cy - ry, 2 * rx, 2 * ry, (int) (90 - startAngle), (int) -extent));
    }

    /** Dash patterns are not drawn by the stand-in: the line is drawn solid in the colour. */
    public int dashLineColor(int color, int pattern) {
        return color;
    }

    static Font font(String name, double size) {
        boolean bold = name != null && name.toLowerCase().contains("bold");
        return new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, (int) Math.round(size));
    }

    public TTFText text(String text, String font, double fontSize) {
        return new TTFText(this, text, font(font, fontSize));
    }

    public TTFText text3(String text, String font, double fontSize) {
        return text(text, font, fontSize);
    }

    public void text(String text, String font, double fontSize, int x, int y, int color) {
        text(text, font, fontSize).draw(x, y, color);
    }
}

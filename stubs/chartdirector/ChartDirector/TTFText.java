/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 */
package ChartDirector;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/** A block of text (markup dropped, one line per line break) ready to be drawn on a DrawArea. */
public class TTFText {

    private final DrawArea area;
    private final String[] lines;
    private final Font font;
    private final FontMetrics metrics;

    TTFText(DrawArea area, String text, Font font) {
        this.area = area;
        this.lines = Chart.plainText(text).split("\n", -1);
        this.font = font;
        this.metrics = area.image.getGraphics().getFontMetrics(font);
    }

    public int getWidth() {
        int w = 0;
        for (String line : lines)
            w = Math.max(w, metrics.stringWidth(line));
        return w;
    }

    public int getHeight() {
        return lines.length * metrics.getHeight();
    }

    /** Draws the text with its top left corner at (x, y). */
    public void draw(int x, int y, int color) {
        if (!Chart.isVisible(color))
            return;
        Graphics2D g = area.graphics();
        g.setFont(font);
        g.setColor(Chart.color(color));
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], x, y + i * metrics.getHeight() + metrics.getAscent());
        g.dispose();
    }

    /** The alignment is accepted; the text is placed by its top left corner. */
    public void draw(int x, int y, int color, int alignment) {
        draw(x, y, color);
    }
}

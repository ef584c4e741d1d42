/*
 * Draws a filled triangle of width by height pixels at the given point: DECENDING points down,
 * ASCENDING points up, and NONE paints nothing but still reports its size. A null colour makes
 * paintIcon use the host component's background.
 */
package com.taltelin.smn.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class G2ArrowIcon implements Icon {

    public static final int NONE=0;
    public static final int DECENDING=1;
    public static final int ASCENDING=2;

    protected int direction;
    protected int width=8;
    protected int height=8;
    protected Color color=null;

    public G2ArrowIcon(int direction,Color c) {
        color=c;
        this.direction = direction;
    }

    public G2ArrowIcon(int direction) {
        this(direction,Color.black);
    }

    /**
     * Sets both sides to the same value, so the icon stays square.
     */
    public void setIconHeight(int inValue)
    {
        this.height=inValue;
        this.width=inValue;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      Color bg = color == null ? c.getBackground() : color;

      int w = width;
      int h = height;
      int m = w / 2;

      if (direction == G2ArrowIcon.DECENDING) {
            g.setColor(bg);
            // For width 8, the base runs from x to x+8 along the top and the apex sits at x+4,
            // eight pixels below.
            int xPoints[] = { x, x + w, x + m };
            int yPoints[] = { y , y , y + h };
            g.fillPolygon(xPoints, yPoints, 3);
      }
      if (direction == G2ArrowIcon.ASCENDING) {
          g.setColor(bg);
          int xPoints[] = { x + m, x, x + w };
          int yPoints[] = { y, y + h, y + h };
          g.fillPolygon(xPoints, yPoints, 3);
      }
    }
}

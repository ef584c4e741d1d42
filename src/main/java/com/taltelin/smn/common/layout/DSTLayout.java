/*
 * Lays out a single strip in which every child fills the parent's full height, with x positions
 * and widths set as fractions of a 720-unit reference width. layoutContainer stores the parent and
 * calls drawLayout. setDescInvisible changes the description flag and reruns drawLayout on that
 * stored parent. Only 7 or 6 children are handled; other counts leave all bounds unchanged.
 * Preferred and minimum sizes are 0 by 0.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class DSTLayout implements LayoutManager {
    private boolean isTrade = false;
    private boolean isSnapshot = false;
    /**
     * A reference value v becomes mainWidth * v / 720, so at width 1440 every value doubles.
     */
    private final int totalWidth = 720;
    /**
     * Read only in the six-child case: true keeps the fourth child at full width, false narrows
     * it.
     */
    private boolean isDescInvisible = true;
    private Container parent;

    public DSTLayout() {
    }

    public DSTLayout(boolean input, boolean input2) {
        isTrade = input;
        isSnapshot = input2;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    @Override
    public void layoutContainer(Container parent) {
        // Stored so setDescInvisible can rerun drawLayout without being given the container.
        this.parent = parent;

        drawLayout();

    }

    public void setDescInvisible(boolean inDescInvisible) {
        this.isDescInvisible = inDescInvisible;
        // Lays out immediately; before the first layoutContainer call parent is still null and
        // drawLayout throws NullPointerException.
        drawLayout();
    }

    public void drawLayout() {

        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        int numOfComp = parent.getComponentCount();
        int c1w = 0;
        int c1h = 0;
        int c2w = 0;
        int c2h = 0;
        int c3w = 0;
        int c3h = 0;
        int c4w = 0;
        int c4h = 0;
        int c5w = 0;
        int c5h = 0;
        int c6w = 0;
        int c6h = 0;
        int c7w = 0;
        int c7h = 0;
        int c8w = 0;
        int c8h = 0;
        // Seven children: two 90-unit columns at 0 and 90; children 3 and 4 get identical bounds
        // at 180, as do children 5 and 6 at 365, so each pair fills one slot.
        if (numOfComp == 7) {
            Component c1 = parent.getComponent(0);
            c1w = mainWidth * 90 / totalWidth;
            c1h = mainHeight;
            c1.setBounds(0, 0, c1w, c1h);

            Component c2 = parent.getComponent(1);
            c2w = mainWidth * 90 / totalWidth;
            c2h = mainHeight;
            int c2xstart = mainWidth * 90 / totalWidth;
            c2.setBounds(c2xstart, 0, c2w, c2h);

            Component c3 = parent.getComponent(2);
            c3w = mainWidth * 80 / totalWidth;
            c3h = mainHeight;
            int c3xstart = (mainWidth - 80) / totalWidth;
            c3.setBounds(c3xstart, 0, c3w, c3h);

            Component c4 = parent.getComponent(3);
            c4w = mainWidth * 270 / totalWidth;
            c4h = mainHeight;
            int c4xstart = mainWidth * 180 / totalWidth;
            // Moved one pixel left so it overlaps the previous column's edge; at width 720 it
            // spans x 179 to 448.
            c4.setBounds(c4xstart - 1, 0, c4w, c4h);

            Component c5 = parent.getComponent(4);
            c5w = mainWidth * 270 / totalWidth;
            c5h = mainHeight;
            int c5xstart = mainWidth * 180 / totalWidth;
            c5.setBounds(c5xstart - 1, 0, c5w, c5h);

            Component c6 = parent.getComponent(5);
            c6w = mainWidth * 355 / totalWidth;
            c6h = mainHeight;
            int c6xstart = mainWidth * 365 / totalWidth;
            c6.setBounds(c6xstart, 0, c6w, c6h);

            Component c7 = parent.getComponent(6);
            c7w = mainWidth * 355 / totalWidth;
            c7h = mainHeight;
            int c7xstart = mainWidth * 365 / totalWidth;
            c7.setBounds(c7xstart, 0, c7w, c7h);
        } else if (numOfComp == 6) {
            Component c1 = parent.getComponent(0);
            c1w = mainWidth * 90 / totalWidth;
            c1h = mainHeight;
            c1.setBounds(0, 0, c1w, c1h);

            Component c2 = parent.getComponent(1);
            c2w = mainWidth * 90 / totalWidth;
            c2h = mainHeight;
            int c2xstart = mainWidth * 90 / totalWidth;
            c2.setBounds(c2xstart, 0, c2w, c2h);

            Component c3 = parent.getComponent(2);
            c3w = mainWidth * 270 / totalWidth;
            c3h = mainHeight;
            int c3xstart = mainWidth * 180 / totalWidth;
            c3.setBounds(c3xstart - 1, 0, c3w, c3h);

            Component c4 = parent.getComponent(3);
            // Scaled first, then narrowed, each with truncating division: at width 1000,
            // 1000*420/720 = 583, and with the description shown 583*2/3 = 388.
            c4w = mainWidth * 420 / totalWidth;
            if (!isDescInvisible) {
                c4w = c4w * 2 / 3; //narrow to two thirds while the description is shown
            }
            c4h = mainHeight;
            int c4xstart = mainWidth * 180 / totalWidth;
            c4.setBounds(c4xstart - 1, 0, c4w, c4h);

            Component c5 = parent.getComponent(4);
            c5w = mainWidth * 355 / totalWidth;
            c5h = mainHeight;
            int c5xstart = mainWidth * 365 / totalWidth;
            c5.setBounds(c5xstart, 0, c5w, c5h);

            Component c6 = parent.getComponent(5);
            c6w = mainWidth * 355 / totalWidth;
            c6h = mainHeight;
            int c6xstart = mainWidth * 365 / totalWidth;
            c6.setBounds(c6xstart, 0, c6w, c6h);
        }

    }
}

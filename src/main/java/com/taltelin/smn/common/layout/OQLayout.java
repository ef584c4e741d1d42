/*
 * Stacks four children at fixed proportions of the parent's height, with one-pixel gaps between
 * bands. Both modes place the first and last child the same way; in 10-queue mode child 2 takes
 * the middle band and child 1 gets zero height, otherwise child 1 takes it and child 2 gets zero
 * height. The last child starts one pixel left of the edge, is one pixel wider than the parent,
 * and takes the height the first two bands leave.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class OQLayout implements LayoutManager2 {

    private boolean is10Queue = false;

    public OQLayout() {
    }

    /**
     * Only stores the flag; the new bands appear on the next layoutContainer call.
     */
    public void set10Queue(boolean is10Queue) {
        this.is10Queue = is10Queue;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }


    /**
     * The parent must hold at least four children, or getComponent throws
     * ArrayIndexOutOfBoundsException.
     */
    public void layoutContainer(Container parent) {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        int c1w = 0;
        int c1h = 0;
        int c2aw = 0;
        int c2ah = 0;
        int c2bw = 0;
        int c2bh = 0;
        int c3w = 0;
        int c3h = 0;
        int numOfCom = parent.getComponentCount();

        if(is10Queue)
        {
            Component c1 = parent.getComponent(0);
            c1w = mainWidth;
            // In this mode the design height is 406, with a 115-unit top band.
            c1h = (115)*mainHeight/406;
            c1.setBounds(0, 0, c1w, c1h);
            Component c2 = parent.getComponent(1);
            c2aw = mainWidth;
            c2ah = (0)*mainHeight/406;
            c2.setBounds(0, c1.getBounds().y+c1.getBounds().height+1, c2aw, c2ah);
            Component c3 = parent.getComponent(2);
            c2bw = mainWidth;
            c2bh = (275)*mainHeight/406;
            // Child 2 starts one pixel below child 0, at the same y as the zero-height child 1.
            c3.setBounds(0, c1.getBounds().y+c1.getBounds().height+1, c2bw, c2bh);
            Component c4 = parent.getComponent(3);
            c3w = mainWidth+1;
            // The bottom band gets the remaining height; at 406 pixels that is 406-115-275 = 16,
            // placed at y 116+275+1 = 392.
            c3h = mainHeight-c1h-c2bh;
            c4.setBounds(-1, c3.getBounds().y+c3.getBounds().height+1, c3w,c3h);
        }
        else
        {
            Component c1 = parent.getComponent(0);
            c1w = mainWidth;
            // In this mode the design height is 304, with the same 115-unit top band.
            c1h = (115)*mainHeight/304;
            c1.setBounds(0, 0, c1w, c1h);
            Component c2 = parent.getComponent(1);
            c2aw = mainWidth;
            c2ah = (173)*mainHeight/304;
            c2.setBounds(0, c1.getBounds().y+c1.getBounds().height+1, c2aw, c2ah);
            Component c3 = parent.getComponent(2);
            c2bw = mainWidth;
            c2bh = (0)*mainHeight/304;
            c3.setBounds(0, c1.getBounds().y+c1.getBounds().height+1, c2bw, c2bh);
            Component c4 = parent.getComponent(3);
            c3w = mainWidth+1;

            // At 304 pixels, child 1 starts at y 116 and is 173 pixels tall, and the last child
            // gets 304-115-173 = 16 pixels at y 290.
            c3h = mainHeight-c1h-c2ah;
            c4.setBounds(-1, c2.getBounds().y+c2.getBounds().height+1, c3w,c3h);
        }
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(0, 0);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
    }
}

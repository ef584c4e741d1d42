/*
 * Pair of a page number and window bounds built by LayoutNode.getProp; the has methods treat null,
 * an empty page and a non-positive size as absent.
 */
package com.taltelin.smn.dock.manager;

import java.awt.Rectangle;

public class NodeProp {
    String pageNo;
    Rectangle bounds;

    NodeProp() {this(null, null);}
    NodeProp(String pageNo, Rectangle bounds) {
        this.pageNo = pageNo;
        this.bounds = bounds;
    }

    public boolean hasPageNo() {return pageNo != null && !pageNo.isEmpty();}
    public boolean hasBounds() {return bounds != null && bounds.width > 0 && bounds.height > 0;}

    public Rectangle getBounds() {
        return bounds;
    }
    public String getPageNo() {
        return pageNo;
    }
}

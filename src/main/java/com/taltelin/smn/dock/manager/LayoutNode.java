/*
 * One node of a saved workbench layout tree, with fastjson annotations. Its type marks it as the
 * root, a split pane with orientation and divider positions, a tab pane, a tab or a view, and
 * children holds the nested nodes. A leaf also carries app settings, window bounds and links to
 * its live tab or ActiveNode. getBounds and getProp are excluded from serialisation.
 */
package com.taltelin.smn.dock.manager;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.alibaba.fastjson.annotation.JSONField;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.geometry.Orientation;

public class LayoutNode {
    public NodeType type;
    public Orientation orientation;
    public List<Double> divs = new ArrayList<Double>(1);

    public String appId;
    public int width;
    public int height;
    public int posX;
    public int posY;
    public  int colorTheme;
    public boolean priceTheme;
    public String title;
    public String pageNo;
    public int sceneId = -1;
    public boolean[] wFilter;
    public String tvLayout;
    public double[] fontRatio;
    public String shortcutItems;
    public List<LayoutNode> children = new ArrayList<LayoutNode>();
    public String sSingleProductName = "";
    public DetachableTab m_selfTab;
    public ActiveNode forNonDetachableNode;
    public int selectedTab;

    public UUID uuid;
    public int quotationFontOffset;
    public boolean isTextMenu = true;
    public Map fieldMap;

    public enum NodeType {
        Root(0),
        SplitPane(1),
        DetachableTabPane(2),
        DetachableTab(3),
        ExSwingNode(4),
        BrowserView(5),
        NonDetachableTab(6);
        int value;

        private NodeType(Integer v) {
            this.value = v;
        }
    }

    /**
     * An ActiveNode fills forNonDetachableNode and a DetachableTab fills m_selfTab; neither
     * overload clears the other field.
     */
    public void setTab(ActiveNode n) {
        forNonDetachableNode = n;
    }

    public ActiveNode getNonDetachableTab() {
        return forNonDetachableNode;
    }

    public void setTab(DetachableTab n) {
        m_selfTab = n;
    }

    public DetachableTab getSelfTab() {
        return m_selfTab;
    }

    public int[] getWidthHeight() {
        return new int[] { width, height };
    }

    public void setSize(Dimension value) {
        // A size with zero or negative width or height is ignored, and the old size stays.
        if (value.width > 0 && value.height > 0) {
            this.width = value.width;
            this.height = value.height;
        }
    }

    public void setLocation(Point loc) {
        // A location with y at or below 0 is ignored. Otherwise a negative x is clamped to 0,
        // which also changes the caller's Point. Example: (-20, 50) is stored as (0, 50), while
        // (30, 0) changes nothing.
        if (loc.getY() > 0) {
            if (loc.getX() < 0) {
                loc.x = 0;
            }
            this.posX = (int) loc.getX();
            this.posY = (int) loc.getY();
        }
    }

    public void setBounds(Rectangle bounds) {
        if (bounds != null) {
            setSize(bounds.getSize());
            setLocation(bounds.getLocation());
        }
    }

    @JSONField(serialize = false) // a Rectangle serializes itself through getBounds without end
    public Rectangle getBounds() {
        // Null until setSize has stored a positive width and height.
        return width > 0 && height > 0 //
                ? new Rectangle(posX, posY, width, height) //
                : null;
    }

    /**
     * Extra property of a non-detachable app:
     * page no and bounds for app 13, bounds for app 66.
     * 
     * @return the property, or null if there is none
     */
    @JSONField(serialize = false)
    public Object getProp() {
        Integer i;
        // Only numeric ids of non-detachable apps yield a property. App 13 pairs pageNo with the
        // bounds, app 66 gets the bounds alone, which may be null, and any other app gets null.
        if (appId != null && DataBridge.isInteger(appId) && DataBridge.isNonDetachableApp(i=Integer.valueOf(appId))) {
            switch (i) {
                case 13:
                    return new NodeProp (pageNo,getBounds());
                case 66:
                    return getBounds();
                default:
                    return null;
            }
        }
        return null;
    }
}

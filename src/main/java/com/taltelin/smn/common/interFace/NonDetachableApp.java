/*
 * App whose window can be shown, stopped, minimized and revealed, and removed from the active node
 * and its app list; it also reports an optional page number and its bounds, and adjusts snapped
 * bounds before minimizing or maximizing.
 */
package com.taltelin.smn.common.interFace;

import java.awt.Rectangle;

public interface NonDetachableApp extends AppManager {
    abstract public void showApp();
    abstract public void stopNow();
    abstract public void removeFromActiveNode();
    abstract public void removeFromNonDetachableAppList();
    abstract public void minimize();
    abstract public void reveal();
    abstract public boolean hasPageNo();
    abstract public String getPageNo();

    abstract public Rectangle getAppBounds();

    abstract public void handleSnappedBoundsBeforeMinimize();
    abstract public void handleSnappedBoundsBeforeMaximize();
}

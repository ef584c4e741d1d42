/*
 * Immutable pair of an app id and the page number it last showed; the page number is kept as a
 * string, and both values are set only by the constructor.
 */
package com.taltelin.smn.common.gui.lastPageManager;

/**
 * The last page number shown by the app with the given id.
 */
public class AppLastPage {
    private final int appId;
    private final String pageNo;

    public AppLastPage(int appId, String pageNo) {
        this.appId = appId;
        this.pageNo = pageNo;
    }

    public int getAppId() {
        return appId;
    }

    public String getPageNo() {
        return pageNo;
    }
}

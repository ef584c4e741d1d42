/*
 * Remembers the last page number for each app id in one static list, reached through a lazily
 * created shared instance; setting an id removes its old entry before adding the new one, so the
 * setter never leaves two entries for that id.
 */
package com.taltelin.smn.common.gui.lastPageManager;

import java.util.ArrayList;
import java.util.List;

public class LastPageManager {
    private static List<AppLastPage> appLastPages = new ArrayList<AppLastPage>();
    private static LastPageManager lastPageManage;

    public static synchronized LastPageManager getInstance() {
        if (lastPageManage == null) lastPageManage = new LastPageManager();
        return lastPageManage;
    }

    public List<AppLastPage> getAppLastPages() {
        return appLastPages;
    }

    public synchronized void setAppLastPage(int appId, String pageNo) {
        appLastPages.removeIf(p -> p.getAppId() == appId);
        appLastPages.add(new AppLastPage(appId, pageNo));
    }

    public String getAppLastPage(int appId) {
        AppLastPage appLastPage = appLastPages.stream().filter(p -> p.getAppId() == appId).findAny().orElse(null);
        // Null means the id has no entry.
        return appLastPage != null ? appLastPage.getPageNo() : null;
    }
}

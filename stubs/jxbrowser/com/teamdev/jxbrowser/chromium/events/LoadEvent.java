/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a load event of a
 * browser.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class LoadEvent {
    private final Browser browser;

    public LoadEvent(Browser browser) {
        this.browser = browser;
    }

    public Browser getBrowser() {
        return browser;
    }
}

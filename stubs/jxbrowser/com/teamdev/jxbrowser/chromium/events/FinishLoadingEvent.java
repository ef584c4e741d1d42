/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a frame finished
 * loading. The stand-in loads no sub-frames, so every such event is of the main frame.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent extends LoadEvent {
    private final boolean mainFrame;

    public FinishLoadingEvent(Browser browser, boolean mainFrame) {
        super(browser);
        this.mainFrame = mainFrame;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): receives the load
 * events of a browser; each method does nothing until overridden.
 */
package com.teamdev.jxbrowser.chromium.events;

public class LoadAdapter {
    /** The main frame's document is parsed and its scripts have run. */
    public void onDocumentLoadedInMainFrame(LoadEvent event) {
    }

    /** A frame has finished loading. */
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }
}

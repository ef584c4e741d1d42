/*
 * Stand-in for the embedded browser library (it can't be had here; see README): where a context
 * keeps its data. The stand-in keeps nothing on disk.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserContextParams {
    private final String storageDirectory;

    public BrowserContextParams(String storageDirectory) {
        this.storageDirectory = storageDirectory;
    }
}

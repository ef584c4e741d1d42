/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the kinds of browser.
 * The stand-in draws nothing, so the kind changes nothing.
 */
package com.teamdev.jxbrowser.chromium;

public enum BrowserType {
    LIGHTWEIGHT
}

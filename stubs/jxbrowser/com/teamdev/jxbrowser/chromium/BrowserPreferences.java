/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the engine's
 * command-line switches. The stand-in has no engine process, so they are only kept.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserPreferences {
    private static volatile String[] chromiumSwitches = new String[0];

    public static void setChromiumSwitches(String... switches) {
        chromiumSwitches = switches.clone();
    }
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the platform check.
 */
package com.teamdev.jxbrowser.chromium.internal;

public class Environment {
    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}

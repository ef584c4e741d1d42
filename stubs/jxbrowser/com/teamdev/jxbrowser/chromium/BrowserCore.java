/*
 * Stand-in for the embedded browser library (it can't be had here; see README): start-up of the
 * engine. The stand-in has no engine process to start.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserCore {
    public static void initialize() {
    }
}

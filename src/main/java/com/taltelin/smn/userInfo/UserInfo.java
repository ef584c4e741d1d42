package com.taltelin.smn.userInfo;

import java.applet.Applet;

/**
 * Applet exposing the client's Java version.
 */
public class UserInfo extends Applet {

    /**
     * create a new UserInfo object.
     */
    public UserInfo() {
    }

    /**
     * gets Java version info
     *
     * @return the Java version
     */
    public String getJavaVer() {
        // Runs on the client's JVM, so this reports the browser-side Java runtime.
        return System.getProperty("java.version");
    }
}

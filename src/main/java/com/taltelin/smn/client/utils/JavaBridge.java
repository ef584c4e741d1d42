/*
 * Prints text to standard output prefixed with "WebEngine>>>>".
 */
package com.taltelin.smn.client.utils;

public class JavaBridge {

    public void log(String text) {
        System.out.println("WebEngine>>>>" + text);
    }
}

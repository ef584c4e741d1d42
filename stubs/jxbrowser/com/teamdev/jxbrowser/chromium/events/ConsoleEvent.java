/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a message a page
 * wrote to its console, or an error its scripts raised.
 */
package com.teamdev.jxbrowser.chromium.events;

public class ConsoleEvent {
    private final String source;
    private final int lineNumber;
    private final String message;

    public ConsoleEvent(String source, int lineNumber, String message) {
        this.source = source;
        this.lineNumber = lineNumber;
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getMessage() {
        return message;
    }
}

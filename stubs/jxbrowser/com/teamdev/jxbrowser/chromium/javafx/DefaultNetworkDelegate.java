/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the network
 * delegate of a context; each method does nothing until overridden.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;

public class DefaultNetworkDelegate {
    /** Called before each request of the context is sent. */
    public void onBeforeURLRequest(BeforeURLRequestParams params) {
    }

    /** Called when a request has finished or failed. */
    public void onCompleted(RequestCompletedParams params) {
    }
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a finished request
 * as the network delegate sees it. The error code is null unless the request could not be made.
 */
package com.teamdev.jxbrowser.chromium;

public class RequestCompletedParams {
    private final String url;
    private final int responseCode;
    private final String errorCode;

    RequestCompletedParams(String url, int responseCode, String errorCode) {
        this.url = url;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
    }

    public String getURL() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a request as the
 * network delegate sees it before it is sent. The delegate may point it at another URL or give it
 * other upload data; protocol handlers get the same object.
 */
package com.teamdev.jxbrowser.chromium;

public class BeforeURLRequestParams {
    private final String method;
    private String url;
    private UploadData uploadData;

    BeforeURLRequestParams(String url, String method, UploadData uploadData) {
        this.url = url;
        this.method = method;
        this.uploadData = uploadData;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public UploadData getUploadData() {
        return uploadData;
    }

    public void setUploadData(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}

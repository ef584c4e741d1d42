/*
 * Stand-in for the embedded browser library (it can't be had here; see README): kinds of request body.
 */
package com.teamdev.jxbrowser.chromium;

public enum UploadDataType {
    FORM_URL_ENCODED, MULTIPART_FORM_DATA, PLAIN_TEXT, BYTES
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a plain-text body.
 */
package com.teamdev.jxbrowser.chromium;

public class TextData extends UploadData {
    TextData(String contentType, byte[] bytes) {
        super(contentType, bytes);
    }

    @Override
    public UploadDataType getType() {
        return UploadDataType.PLAIN_TEXT;
    }

    public String getText() {
        return getString();
    }
}

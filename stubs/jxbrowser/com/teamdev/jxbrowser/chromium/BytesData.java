/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a body of any
 * other content type, kept as bytes.
 */
package com.teamdev.jxbrowser.chromium;

public class BytesData extends UploadData {
    BytesData(String contentType, byte[] bytes) {
        super(contentType, bytes);
    }

    @Override
    public UploadDataType getType() {
        return UploadDataType.BYTES;
    }
}

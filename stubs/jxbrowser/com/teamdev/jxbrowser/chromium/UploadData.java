/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the body of a
 * request, typed by its content type.
 */
package com.teamdev.jxbrowser.chromium;

import java.nio.charset.StandardCharsets;

public abstract class UploadData {
    private final String contentType;
    private final byte[] bytes;

    UploadData(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public abstract UploadDataType getType();

    String getContentType() {
        return contentType;
    }

    byte[] getBytes() {
        return bytes;
    }

    String getString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static UploadData of(String contentType, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return new FormData(contentType, bytes);
        } else if (type.startsWith("multipart/form-data")) {
            return new MultipartFormData(contentType, bytes);
        } else if (type.startsWith("text/plain")) {
            return new TextData(contentType, bytes);
        }
        return new BytesData(contentType, bytes);
    }
}

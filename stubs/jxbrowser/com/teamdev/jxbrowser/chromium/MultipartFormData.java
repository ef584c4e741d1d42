/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a multipart form
 * body; the names of its parts that carry a file are its file keys.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultipartFormData extends UploadData {
    private static final Pattern FILE_PART = Pattern.compile("name=\"([^\"]*)\"\\s*;\\s*filename=", Pattern.CASE_INSENSITIVE);

    MultipartFormData(String contentType, byte[] bytes) {
        super(contentType, bytes);
    }

    @Override
    public UploadDataType getType() {
        return UploadDataType.MULTIPART_FORM_DATA;
    }

    public List<String> getFileKeys() {
        List<String> keys = new ArrayList<>();
        Matcher m = FILE_PART.matcher(getString());
        while (m.find()) {
            keys.add(m.group(1));
        }
        return keys;
    }
}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a form body
 * (application/x-www-form-urlencoded) read as its name and value pairs.
 */
package com.teamdev.jxbrowser.chromium;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormData extends UploadData {
    private final Map<String, List<String>> pairs = new LinkedHashMap<>();

    FormData(String contentType, byte[] bytes) {
        super(contentType, bytes);
        for (String pair : getString().split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                pairs.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    @Override
    public UploadDataType getType() {
        return UploadDataType.FORM_URL_ENCODED;
    }

    public Set<String> getPairKeys() {
        return pairs.keySet();
    }

    public List<String> getPairValues(String key) {
        return pairs.getOrDefault(key, new ArrayList<>());
    }
}

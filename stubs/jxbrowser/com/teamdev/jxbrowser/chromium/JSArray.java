/*
 * Stand-in for the embedded browser library (it can't be had here; see README): an array of a
 * page's JavaScript.
 */
package com.teamdev.jxbrowser.chromium;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

/**
 * Only set is here; the library's array can also be read by index and has a length.
 */
public class JSArray extends JSObject {
    JSArray(Browser browser, NativeArray array) {
        super(browser, array);
    }

    public void set(int index, Object value) {
        browser.inPage(() -> {
            ScriptableObject.putProperty(object(), index, JavaHost.toJS(browser, value));
            return null;
        });
    }
}

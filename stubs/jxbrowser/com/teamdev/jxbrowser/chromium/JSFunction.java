/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a function of a
 * page's JavaScript; an asynchronous call runs later on the browser's own thread.
 */
package com.teamdev.jxbrowser.chromium;

import org.mozilla.javascript.Function;

/**
 * Only invokeAsync is here; the library's function also has a synchronous invoke.
 */
public class JSFunction extends JSObject {
    JSFunction(Browser browser, Function function) {
        super(browser, function);
    }

    public void invokeAsync(JSObject thisObject, Object... args) {
        browser.post(() -> browser.call((Function) value, thisObject == null ? null : thisObject.object(), args));
    }
}

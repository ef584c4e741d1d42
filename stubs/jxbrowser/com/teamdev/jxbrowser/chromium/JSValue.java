/*
 * Stand-in for the embedded browser library (it can't be had here; see README): a value of a
 * page's JavaScript (run by Rhino in the stand-in).
 */
package com.teamdev.jxbrowser.chromium;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * Only string reading and the as- casts are here; the library's value also has is- tests and
 * number and boolean getters.
 */
public class JSValue {
    final Browser browser;
    final Object value;

    JSValue(Browser browser, Object value) {
        this.browser = browser;
        this.value = value;
    }

    static JSValue wrap(Browser browser, Object value) {
        if (value instanceof Function) {
            return new JSFunction(browser, (Function) value);
        } else if (value instanceof NativeArray) {
            return new JSArray(browser, (NativeArray) value);
        } else if (value instanceof Scriptable) {
            return new JSObject(browser, (Scriptable) value);
        }
        return new JSValue(browser, value);
    }

    public JSObject asObject() {
        if (this instanceof JSObject) {
            return (JSObject) this;
        }
        throw new IllegalStateException("not a JavaScript object: " + getStringValue());
    }

    public JSArray asArray() {
        if (this instanceof JSArray) {
            return (JSArray) this;
        }
        throw new IllegalStateException("not a JavaScript array: " + getStringValue());
    }

    public JSFunction asFunction() {
        if (this instanceof JSFunction) {
            return (JSFunction) this;
        }
        throw new IllegalStateException("not a JavaScript function: " + getStringValue());
    }

    public String getStringValue() {
        return browser.inPage(() -> Context.toString(value));
    }
}

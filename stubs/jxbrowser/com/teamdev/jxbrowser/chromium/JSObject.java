/*
 * Stand-in for the embedded browser library (it can't be had here; see README): an object of a
 * page's JavaScript. A Java object set as a property is callable from the page by its public
 * methods.
 */
package com.teamdev.jxbrowser.chromium;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject extends JSValue {
    JSObject(Browser browser, Scriptable object) {
        super(browser, object);
    }

    Scriptable object() {
        return (Scriptable) value;
    }

    public void setProperty(String name, Object value) {
        browser.inPage(() -> {
            ScriptableObject.putProperty(object(), name, JavaHost.toJS(browser, value));
            return null;
        });
    }

    public JSValue getProperty(String name) {
        return browser.inPage(() -> {
            Object property = ScriptableObject.getProperty(object(), name);
            return wrap(browser, property == Scriptable.NOT_FOUND ? null : property);
        });
    }
}

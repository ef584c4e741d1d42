/*
 * Part of the stand-in for the embedded browser library (see README): a Java object as a page's
 * JavaScript sees it. Calling one of its properties calls the public Java method of that name that
 * takes as many arguments, each converted to the parameter's type (a JavaScript object becomes a
 * JSObject, a function a JSFunction).
 */
package com.teamdev.jxbrowser.chromium;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Page scripts here run in Rhino, and this class wraps each Java object handed to them; the
 * embedded browser library runs page scripts in Chromium's own JavaScript engine instead.
 */
final class JavaHost extends ScriptableObject {
    private final Browser browser;
    private final Object target;

    JavaHost(Browser browser, Object target, Scriptable scope) {
        this.browser = browser;
        this.target = target;
        setParentScope(scope);
        setPrototype(getObjectPrototype(scope));
    }

    @Override
    public String getClassName() {
        return "JavaObject";
    }

    @Override
    public boolean has(String name, Scriptable start) {
        return super.has(name, start) || !methods(name).isEmpty();
    }

    @Override
    public Object get(String name, Scriptable start) {
        Object own = super.get(name, start);
        if (own != NOT_FOUND) {
            return own;
        }
        List<Method> methods = methods(name);
        if (methods.isEmpty()) {
            return NOT_FOUND;
        }
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                return invoke(name, methods, args);
            }
        };
        function.setParentScope(getParentScope());
        return function;
    }

    private List<Method> methods(String name) {
        List<Method> found = new ArrayList<>();
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                found.add(m);
            }
        }
        return found;
    }

    private Object invoke(String name, List<Method> methods, Object[] args) {
        for (Method m : methods) {
            if (m.getParameterCount() == args.length) {
                Class<?>[] types = m.getParameterTypes();
                Object[] javaArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    javaArgs[i] = toJava(browser, args[i], types[i]);
                }
                try {
                    m.trySetAccessible();
                    Object result = m.invoke(target, javaArgs);
                    return m.getReturnType() == void.class ? Undefined.instance : toJS(browser, result);
                } catch (InvocationTargetException e) {
                    throw Context.throwAsScriptRuntimeEx(e.getCause());
                } catch (IllegalAccessException e) {
                    throw Context.throwAsScriptRuntimeEx(e);
                }
            }
        }
        throw ScriptRuntime.typeError(target.getClass().getSimpleName() + "." + name + " takes no " + args.length + " arguments");
    }

    /** A Java value as the page sees it. */
    static Object toJS(Browser browser, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        } else if (value instanceof JSValue) {
            return ((JSValue) value).value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Character) {
            return value.toString();
        }
        return new JavaHost(browser, value, browser.scope());
    }

    /** A value of the page as a Java parameter of the given type takes it. */
    static Object toJava(Browser browser, Object value, Class<?> type) {
        if ((value == null || value == Undefined.instance) && !type.isPrimitive()) {
            return null;
        } else if (JSValue.class.isAssignableFrom(type)) {
            return JSValue.wrap(browser, value);
        } else if (type == String.class) {
            return Context.toString(value);
        } else if (type == long.class || type == Long.class) {
            return (long) Context.toNumber(value);
        } else if (type == int.class || type == Integer.class) {
            return (int) Context.toNumber(value);
        } else if (type == double.class || type == Double.class) {
            return Context.toNumber(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Context.toBoolean(value);
        } else if (value instanceof JavaHost) {
            return ((JavaHost) value).target;
        } else if (value instanceof CharSequence) {
            return value.toString();
        } else if (value instanceof Scriptable) {
            return JSValue.wrap(browser, value);
        }
        return value;
    }
}

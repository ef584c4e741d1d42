/*
 * Stand-in for the embedded browser library (it can't be had here; see README). It draws nothing:
 * it loads a page through its context (network delegate, protocol handlers, java.net), runs the
 * page's scripts in Rhino, fires the load events, and its views show the address and the page's
 * text. A page has window (and window.onload), document.title, document.body.innerText, console
 * and XMLHttpRequest; its requests go through the context as the page's own does.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ConsoleEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser {
    /**
     * Scripts run one by one in document order while the page loads. The async and defer
     * attributes are ignored here. A script whose type does not contain "javascript", such as
     * type="module", is skipped, though Chromium would run a module.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script\\b([^>]*)>(.*?)</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TYPE = Pattern.compile("\\btype\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * The page's global object gets only these host objects: there is no setTimeout, no fetch and
     * no DOM lookup such as getElementById, all of which Chromium gives a page.
     * XMLHttpRequest.send here blocks until the reply and then fires the callbacks at once, with
     * readyState going straight from 1 to 4. In the library's Chromium, send returns at once
     * unless the request was opened synchronous.
     */
    private static final String PAGE_SETUP = """
            var window = this, self = this, chrome = {};
            var document = { URL: '', title: '', body: { innerText: '' } };
            var console = { log: function () { __page.console(Array.prototype.join.call(arguments, ' ')); } };
            console.info = console.warn = console.error = console.debug = console.log;
            function XMLHttpRequest() { this.readyState = 0; this.status = 0; this.responseText = ''; this.requestHeaders = {}; }
            XMLHttpRequest.prototype.open = function (method, url) { this.method = String(method).toUpperCase(); this.url = String(url); this.readyState = 1; };
            XMLHttpRequest.prototype.setRequestHeader = function (name, value) { this.requestHeaders[String(name).toLowerCase()] = String(value); };
            XMLHttpRequest.prototype.send = function (body) {
                __page.send(this, body == null ? null : String(body));
                this.readyState = 4;
                if (this.onreadystatechange) this.onreadystatechange();
                if (this.onload) this.onload();
            };
            """;

    private final BrowserContext context;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Browser");
        t.setDaemon(true);
        return t;
    });
    private final List<LoadAdapter> loadListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<ConsoleEvent>> consoleListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Browser>> disposeListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> pageListeners = new CopyOnWriteArrayList<>();
    private volatile String url = "about:blank";
    private volatile String pageText = "";
    private volatile boolean disposed;
    private ScriptableObject scope;

    public Browser(BrowserType type) {
        this(type, BrowserContext.defaultContext());
    }

    public Browser(BrowserType type, BrowserContext context) {
        this.context = context;
        newPage("about:blank", "");
    }

    public BrowserContext getContext() {
        return context;
    }

    public String getURL() {
        return url;
    }

    public void loadURL(String url) {
        this.url = url;
        post(() -> load(url));
    }

    public void reloadIgnoringCache() {
        if (!"about:blank".equals(url)) {
            loadURL(url);
        }
    }

    public void executeJavaScript(String javaScript) {
        post(() -> run(javaScript, url));
    }

    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        return JSValue.wrap(this, run(javaScript, url));
    }

    public void addLoadListener(LoadAdapter listener) {
        loadListeners.add(listener);
    }

    public void addConsoleListener(Consumer<ConsoleEvent> listener) {
        consoleListeners.add(listener);
    }

    public void addDisposeListener(Consumer<Browser> listener) {
        disposeListeners.add(listener);
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (!disposed) {
            disposed = true;
            thread.shutdownNow();
            for (Consumer<Browser> listener : disposeListeners) {
                listener.accept(this);
            }
        }
    }

    /** For the stand-in's views: called when the page's text changes. */
    public void addPageListener(Runnable listener) {
        pageListeners.add(listener);
    }

    /** For the stand-in's views: the page's title and text. */
    public String getPageText() {
        return pageText;
    }

    private void load(String address) {
        BrowserContext.Response page = context.request(address, "GET", null);
        String html = page.errorCode != null ? page.errorCode : page.text();
        synchronized (this) {
            url = page.url;
            newPage(page.url, html);
            if (page.errorCode == null) {
                Matcher m = SCRIPT.matcher(html);
                while (m.find()) {
                    Matcher type = TYPE.matcher(m.group(1));
                    if (type.find() && !type.group(1).toLowerCase().contains("javascript")) {
                        continue;
                    }
                    Matcher src = SRC.matcher(m.group(1));
                    if (src.find()) {
                        String scriptUrl = resolve(page.url, src.group(1));
                        run(context.request(scriptUrl, "GET", null).text(), scriptUrl);
                    } else {
                        run(m.group(2), page.url);
                    }
                }
            }
        }
        if (page.errorCode == null) {
            for (LoadAdapter listener : loadListeners) {
                listener.onDocumentLoadedInMainFrame(new LoadEvent(this));
            }
            run("if (typeof window.onload == 'function') window.onload();", page.url);
            for (LoadAdapter listener : loadListeners) {
                listener.onFinishLoadingFrame(new FinishLoadingEvent(this, true));
            }
        }
    }

    /** A fresh global object for the page at the address, with the page's text in its document. */
    private synchronized void newPage(String address, String html) {
        inPage(() -> {
            Context cx = Context.getCurrentContext();
            scope = cx.initSafeStandardObjects();
            ScriptableObject.putProperty(scope, "__page", new JavaHost(this, new PageBridge(), scope));
            cx.evaluateString(scope, PAGE_SETUP, "setup", 1, null);
            Scriptable document = (Scriptable) scope.get("document", scope);
            Matcher title = TITLE.matcher(html);
            ScriptableObject.putProperty(document, "URL", address);
            ScriptableObject.putProperty(document, "title", title.find() ? text(title.group(1)) : "");
            ScriptableObject.putProperty((Scriptable) document.get("body", document), "innerText", text(html));
            return null;
        });
        pageText = null;
        pageChanged();
    }

    /** Runs a script on the page; an error goes to the console and gives undefined. */
    private Object run(String javaScript, String source) {
        Object result = inPage(() -> {
            try {
                return Context.getCurrentContext().evaluateString(scope, javaScript, source, 1, null);
            } catch (RhinoException e) {
                console(new ConsoleEvent(e.sourceName(), e.lineNumber(), e.details()));
                return Undefined.instance;
            }
        });
        pageChanged();
        return result;
    }

    /** Calls a function of the page; an error goes to the console. */
    void call(Function function, Scriptable thisObject, Object[] args) {
        inPage(() -> {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                jsArgs[i] = JavaHost.toJS(this, args[i]);
            }
            try {
                return function.call(Context.getCurrentContext(), scope, thisObject == null ? scope : thisObject, jsArgs);
            } catch (RhinoException e) {
                console(new ConsoleEvent(e.sourceName(), e.lineNumber(), e.details()));
                return null;
            }
        });
        pageChanged();
    }

    /** Runs the action on the page's JavaScript, one thread at a time. */
    synchronized <T> T inPage(Supplier<T> action) {
        Context cx = Context.enter();
        try {
            // Rhino at this language level runs only part of the newer JavaScript that Chromium
            // runs in the library, so a page script in newer syntax can fail here with an error on
            // the console.
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setInterpretedMode(true);
            return action.get();
        } finally {
            Context.exit();
        }
    }

    synchronized ScriptableObject scope() {
        return scope;
    }

    /** Runs the task later on the browser's own thread. */
    void post(Runnable task) {
        if (!disposed) {
            try {
                thread.execute(task);
            } catch (RejectedExecutionException e) {
                // disposed meanwhile
            }
        }
    }

    private void pageChanged() {
        String text = inPage(() -> {
            Scriptable document = (Scriptable) scope.get("document", scope);
            Object title = ScriptableObject.getProperty(document, "title");
            Object body = ScriptableObject.getProperty((Scriptable) document.get("body", document), "innerText");
            return (title == null || "".equals(title.toString()) ? "" : Context.toString(title) + "\n") + Context.toString(body);
        });
        if (!text.equals(pageText)) {
            pageText = text;
            for (Runnable listener : pageListeners) {
                listener.run();
            }
        }
    }

    private void console(ConsoleEvent event) {
        for (Consumer<ConsoleEvent> listener : consoleListeners) {
            listener.accept(event);
        }
    }

    private static String resolve(String base, String relative) {
        try {
            return new URL(new URL(base), relative).toString();
        } catch (MalformedURLException e) {
            return relative;
        }
    }

    /** The readable text of an HTML document: no scripts, styles or tags. */
    private static String text(String html) {
        String s = html.replaceAll("(?is)<(script|style|title)\\b.*?</\\1\\s*>", " ")
                .replaceAll("(?i)<br\\s*/?>|</(p|div|tr|li|h\\d|table)>", "\n")
                .replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        StringBuilder text = new StringBuilder();
        for (String line : s.split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) {
                text.append(line).append('\n');
            }
        }
        return text.toString().trim();
    }

    /** What the page's console and XMLHttpRequest call in the browser. */
    class PageBridge {
        public void console(String message) {
            Browser.this.console(new ConsoleEvent(url, 0, message));
        }

        public void send(JSObject request, String body) {
            String method = request.getProperty("method").getStringValue();
            String target = resolve(url, request.getProperty("url").getStringValue());
            JSValue contentType = request.getProperty("requestHeaders").asObject().getProperty("content-type");
            UploadData upload = body == null ? null
                    : UploadData.of(contentType.value instanceof CharSequence ? contentType.getStringValue() : "text/plain;charset=UTF-8", body);
            BrowserContext.Response response = context.request(target, method, upload);
            request.setProperty("status", response.code);
            request.setProperty("responseText", response.text());
        }
    }
}

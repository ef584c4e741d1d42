/*
 * A JavaFX tab that hosts one app's content: a Swing applet inside an ExSwingNode, a WebView, a
 * BrowserView or a NewsArchive2. Its close, closed and selection handlers are wired in the
 * constructor. They stop or dispose the content on close. On selection they refocus the applet,
 * and they reload web content when the global locale has changed. tab_locale records the locale
 * the content was last loaded with, and WorkbenchManager.id_Locale holds the current one; a
 * mismatch between them triggers a reload. setAppId must give a numeric id, or a number followed
 * by a dash for applets, before the tab is selected or its locale is changed, because both
 * handlers parse the appId field. Selection also publishes the applet through the shared
 * SMP.currentWorkspace.
 */
package com.taltelin.smn.dock.control;

import com.taltelin.smn.SMP;
import com.taltelin.smn.client.ExSwingNode;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_25.MultipleView_25Applet;
import com.taltelin.smn.multipleView_4.MultipleView_4Applet;
import com.taltelin.smn.multipleView_8.MultipleView_8Applet;
import com.taltelin.smn.newsArchive.NewsArchive2;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.web.WebView;

import javax.swing.JApplet;

public class DetachableTab extends Tab {
    /**
     * Starts as true and is exposed as a property so that callers can bind to it or observe it.
     */
    private BooleanProperty detachable = new SimpleBooleanProperty(true);
    /**
     * Padding put on both sides of a name after its ".HK" suffix is cut off.
     */
    private static final String tabNameSpace = "    ";
    private String appId;
    /**
     * Locale id the content was last loaded or refreshed with. The selection handler and setLocale
     * reload only when this differs from WorkbenchManager.id_Locale.
     */
    private int tab_locale;
    // check if the tab closing was handled at tab-dropping
    private boolean bClosedAtDropped = false;
    /**
     * Set only by close(), before the tab is removed, so a delayed refresh task scheduled
     * on selection skips a tab that is going away.
     */
    private boolean bTabClosing = false;

    /**
     * Closes this tab as its close button does: a close request that a handler may consume, then
     * removal from the pane and the closed event. Does nothing until the pane has a skin, so before
     * the pane is shown.
     */
    public void close() {
        if (getTabPane().getSkin() == null) {
            return;
        }
        // The request has this tab as both source and target, so the tab's own onCloseRequest
        // handler runs. Any handler that consumes the request cancels the close.
        Event request = new Event(this, this, Tab.TAB_CLOSE_REQUEST_EVENT);
        Event.fireEvent(this, request);
        if (!request.isConsumed()) {
            // Set before removal so that a refresh task already scheduled by selection finds the
            // flag and skips the tab.
            bTabClosing = true;
            getTabPane().getTabs().remove(this);
            // The constructor always installs a closed handler, so handleTabClosed runs here
            // unless that handler has been replaced.
            if (getOnClosed() != null) {
                Event.fireEvent(this, new Event(Tab.CLOSED_EVENT));
            }
        }
    }

    /**
     * text must not be null. A name containing ".HK" is shortened: " 0005.HK " is trimmed to
     * "0005.HK", cut to "0005", then padded to "    0005    ".
     */
    public DetachableTab(String text, Node content) {
        super(text, content);
        if (text.indexOf(".HK") != -1) {
            text = text.trim();
            text = tabNameSpace + text.substring(0, text.indexOf(".HK")) + tabNameSpace;
            setText(text);
        }
        // Recording the locale now means the first selection does not reload content that was just
        // created.
        tab_locale = WorkbenchManager.id_Locale;
        attachListeners();
    }

    /**
     * Calling setOnClosed or similar setters elsewhere would replace these handlers and drop the
     * cleanup they do.
     */
    private void attachListeners() {
        setOnCloseRequest(event -> handleTabCloseRequest());
        setOnClosed(event -> handleTabClosed());
        setOnSelectionChanged(event -> handleTabSelectionChanged(event));
    }

    /**
     * Each content type is checked on its own. The browser dispose and page unload are queued on
     * the FX thread, so they run after the current event has finished.
     */
    private void handleNonJAppletApp() {
        if (getContent() instanceof NewsArchive2) {
            ((NewsArchive2) getContent()).stop();
            WorkbenchManager.newsArchives.remove(getContent());
        }

        if (getContent() instanceof BrowserView) {
            BrowserView browserView = (BrowserView) getContent();
            Platform.runLater(() -> {
                writeLog(">>>>>BrowserView - dispose>>>>>");
                browserView.getBrowser().dispose();
            });
        }

        if (getContent() instanceof WebView) {
            WebView webView = (WebView) getContent();
            Platform.runLater(() -> {
                writeLog(">>>>>WebView - dispose>>>>>");
                // Loading null leaves the WebView with an empty page.
                webView.getEngine().load(null);
            });
        }
    }

    /**
     * Only logs; it does not consume the request, so the close goes ahead.
     */
    private void handleTabCloseRequest() {
        writeLog(printAppStatus("CLOSING"));
    }

    /**
     * Invoked when this tab has been closed.
     */
    public void handleTabClosed() {
        // An applet is stopped; any other content is cleaned up by type.
        // WorkbenchManager.destroyNode then runs in both cases.
        JApplet jApplet = getJApplet();
        if (jApplet != null) {
            jApplet.stop();
        } else {
            handleNonJAppletApp();
        }
        WorkbenchManager.getInstance().destroyNode(this);
        writeLog(printAppStatus("CLOSED"));
    }

    /**
     * Fires on both selection and deselection. Both are logged, but the rest runs only when the
     * tab becomes selected.
     */
    private void handleTabSelectionChanged(Event event) {
        writeLog(printAppStatus("SELECTED"));
        if (isSelected()) {
            JApplet jApplet = getJApplet();
            if (jApplet != null) {
                // Print and the other jobs on SMP.currentWorkspace act on the selected tab's app.
                SMP.currentWorkspace = jApplet;
                // Examples: "84" gives 84, and "84-2" fails to parse and falls back to 84. "-5"
                // and non-numeric ids without a dash stay 0.
                int realAppId = 0;
                try {
                    realAppId = Integer.parseInt(appId);
                } catch (NumberFormatException ex) {
                    if (appId.indexOf("-") > 0) {
                        realAppId = Integer.parseInt(appId.substring(0, appId.indexOf("-")));
                    }
                }
                // For these four app ids only, an ExSwingNode host is relinked and given focus
                // before the applet itself is refreshed.
                if ((realAppId == 27) || (realAppId == 84) || (realAppId == 86) || (realAppId == 88)) {
                    Node swingNode = getContent();
                    if ((swingNode != null) && (swingNode instanceof ExSwingNode)) {
                        ((ExSwingNode) swingNode).reLinkNode();
                        swingNode.requestFocus();
                    }
                }
                // The applet is revalidated, shown and focused at once; the locale and colour
                // refresh follow after a delay.
                jApplet.revalidate();
                jApplet.repaint();
                jApplet.setVisible(true);

                jApplet.requestFocus();

                // Focus the position input area
                if (jApplet instanceof PageDisplay) {
                    PageDisplay display = (PageDisplay) jApplet;
                    display.requestInputFocus();
                }

                // Let the swing applet react after it got selected
                if (jApplet instanceof DetachableTabSelectedListener) {
                    DetachableTabSelectedListener tabSelectedListener = (DetachableTabSelectedListener) jApplet;
                    tabSelectedListener.onSelected();
                }

                // The stack trace of this selection is captured now so that a failure in the
                // delayed task can print it after the task's own trace.
                String outStace = staceTrace2String(Thread.currentThread().getStackTrace());

                // Refresh locale, color scheme and input focus shortly after selection
                Timer timer = new Timer();
                // Runs once, 50 ms later, on the Timer thread. It then hands the work to the FX
                // thread through runLater. It does nothing if this tab is closing or the
                // application is closing.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Platform.runLater(() -> {
                            if ((!bTabClosing) && (!WorkbenchManager.bAppClose)) {
                                try {
                                    // The applet stays hidden while its locale, colours and focus
                                    // are updated, and is shown again only after validate and
                                    // repaint.
                                    jApplet.setVisible(false);
                                    WorkbenchManager.getInstance();
                                    WorkbenchManager.setLocale(jApplet, WorkbenchManager.id_Locale);
                                    tab_locale = WorkbenchManager.id_Locale;

                                    if (jApplet instanceof AppManager) {
                                        ((AppManager) jApplet).loadColorScheme();
                                    }

                                    if (jApplet instanceof MultipleViewApplet) {
                                        ((MultipleViewApplet) jApplet).forceFocusOnInputBox();
                                    }
                                    if (jApplet instanceof MultipleView_4Applet) {
                                        ((MultipleView_4Applet) jApplet).loadColorScheme();
                                        ((MultipleView_4Applet) jApplet).forceFocusOnInputBox();
                                    }
                                    if (jApplet instanceof MultipleView_8Applet) {
                                        ((MultipleView_8Applet) jApplet).loadColorScheme();
                                        ((MultipleView_8Applet) jApplet).forceFocusOnInputBox();
                                    }
                                    if (jApplet instanceof MultipleView_25Applet) {
                                        ((MultipleView_25Applet) jApplet).loadColorScheme();
                                        ((MultipleView_25Applet) jApplet).forceFocusOnInputBox();
                                    }

                                    jApplet.validate();
                                    jApplet.repaint();
                                    jApplet.setVisible(true);

                                    // The task is one-shot; cancelling the timer ends its thread
                                    // once the refresh succeeds.
                                    timer.cancel();
                                    timer.purge();
                                } catch (Exception e) {
                                    String inStack = staceTrace2String(e.getStackTrace());
                                    System.err.println(inStack + "\n" + outStace);
                                }
                            }
                        });
                    }
                }, 50L);
            } else {
                // Non-applet content: here appId must parse as a plain integer. A WebView or
                // BrowserView reloads its workspace URL only when the locale has changed since its
                // last load.
                if (DataBridge.isWebViewSeries(Integer.parseInt(appId))) {
                    // Reload the page if the language changed since it was loaded
                    if (tab_locale != WorkbenchManager.id_Locale) {
                        if (getContent() instanceof WebView) {
                            String url = SMP.getWorkspaceUrl(Integer.parseInt(appId));
                            ((WebView) getContent()).getEngine().load(url);
                            tab_locale = WorkbenchManager.id_Locale;
                        }
                    }
                } else {
                    if (DataBridge.isJxBrowserSeries(Integer.parseInt(appId))) {
                        // Reload the page if the language changed since it was loaded
                        if (tab_locale != WorkbenchManager.id_Locale) {
                            if (getContent() instanceof BrowserView) {
                                String url = SMP.getWorkspaceUrl(Integer.parseInt(appId));
                                ((BrowserView) getContent()).getBrowser().loadURL(url);
                                tab_locale = WorkbenchManager.id_Locale;
                            }
                        }
                    }
                }
            }
            // The screen configuration is refreshed after every selection, whether the content is
            // an applet or not.
            ScreensConfiguration screenInsts = ScreensConfiguration.getInstance();
            screenInsts.refresh();
        }
    }

    public boolean isDetachable() {
        return detachable.get();
    }

    public void setDetachable(boolean detachable) {
        this.detachable.set(detachable);
    }

    public BooleanProperty detachableProperty() {
        return detachable;
    }

    /**
     * Returns the explicitly set id first, then the id held by an ExSwingNode host, and otherwise
     * null. The selection and locale handlers read the field directly, so they do not use this
     * fallback.
     */
    public String getAppId() {
        if (appId != null) {
            return appId;
        } else {
            if ((getContent() != null) && (getContent() instanceof ExSwingNode)) {
                return ((ExSwingNode) getContent()).getAppId();
            }
        }
        return null;
    }

    /**
     * Null for any content other than an ExSwingNode. Callers use that null to choose between the
     * applet path and the web path.
     */
    public JApplet getJApplet() {
        if ((getContent() != null) && (getContent() instanceof ExSwingNode)) {
            return ((ExSwingNode) getContent()).getJApplet();
        }
        return null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Applies the same ".HK" shortening as the constructor; text must not be null.
     */
    public void setTabText(String text) {
        writeLog("Setting Tab Text to " + text);
        if (text.indexOf(".HK") != -1) {
            text = text.trim();
            text = tabNameSpace + text.substring(0, text.indexOf(".HK")) + tabNameSpace;
        }
        setText(text);
    }

    /**
     * Acts only on the selected tab. It compares tab_locale with the global
     * WorkbenchManager.id_Locale.
     */
    public void setLocale(int inID) {
        if (isSelected()) {
            writeLog(printAppStatus("CHANGE LANGUAGE"));
            JApplet jApplet = getJApplet();
            if (jApplet != null) {
                // Shows and focuses the applet at once. If the locale differs, it is applied 20 ms
                // later on the FX thread, and tab_locale is updated then.
                jApplet.setVisible(true);
                jApplet.requestFocus();
                // Focus the position input area
                if (jApplet instanceof PageDisplay) {
                    PageDisplay display = (PageDisplay) jApplet;
                    display.requestInputFocus();
                }

                if (tab_locale != WorkbenchManager.id_Locale) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Platform.runLater(() -> {
                                jApplet.setVisible(true);
                                WorkbenchManager.getInstance();
                                WorkbenchManager.setLocale(jApplet, WorkbenchManager.id_Locale);
                                tab_locale = WorkbenchManager.id_Locale;
                                jApplet.validate();
                                jApplet.repaint();
                                timer.cancel();
                                timer.purge();
                            });
                        }
                    }, 20L);
                }
            } else {
                // Same web reload rule as on selection: reload only when the locale has changed
                // and the content type matches the app's series.
                if (DataBridge.isWebViewSeries(Integer.parseInt(appId))) {
                    // Reload the page if the language changed since it was loaded
                    if (tab_locale != WorkbenchManager.id_Locale) {
                        if (getContent() instanceof WebView) {
                            String url = SMP.getWorkspaceUrl(Integer.parseInt(appId));
                            ((WebView) getContent()).getEngine().load(url);
                            tab_locale = WorkbenchManager.id_Locale;
                        }
                    }
                } else {
                    if (DataBridge.isJxBrowserSeries(Integer.parseInt(appId))) {
                        // Reload the page if the language changed since it was loaded
                        if (tab_locale != WorkbenchManager.id_Locale) {
                            if (getContent() instanceof BrowserView) {
                                String url = SMP.getWorkspaceUrl(Integer.parseInt(appId));
                                ((BrowserView) getContent()).getBrowser().loadURL(url);
                                tab_locale = WorkbenchManager.id_Locale;
                            }
                        }
                    }
                }
            }
            ScreensConfiguration screenInsts = ScreensConfiguration.getInstance();
            screenInsts.refresh();
        }
    }

    /**
     * Produces, for example, "TAB: <app name> CLOSING", with the name looked up from the appId
     * field.
     */
    public String printAppStatus(String status) {
        return "TAB: " + getAppName() + " " + status;
    }

    public String getAppName() {
        return getAppName(appId);
    }

    public String getAppName(String appID) {
        return DataBridge.getAppName(appID);
    }

    /**
     * The prefixed line is always built but printed to standard output only when
     * DataBridge.debugMode is set.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t]" + "[DetachableTab] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public boolean isCloseEventHandledAtTabDropped() {
        return bClosedAtDropped;
    }

    public void setCloseEventHandledAtTabDropped(boolean value) {
        bClosedAtDropped = value;
    }

    /**
     * Joins the frames with newlines, one frame per line, with no trailing newline.
     */
    public String staceTrace2String(StackTraceElement[] stackTraceElementArr) {
        return Arrays.asList(stackTraceElementArr).stream().map(Object::toString).collect(Collectors.joining("\n"));
    }
}

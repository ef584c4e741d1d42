/*
 * Starts the client once per JVM and gives tests the apps it opens. The first call to start does
 * the one-time setup under the class lock: it brings up the JavaFX toolkit and the stub servers,
 * logs in, initialises SMP and builds the alive light and info bar on the Swing thread. Every
 * later call only puts that data source, user and session back into DataBridge and waits for the
 * stream. open and openTab call start first. waitFor polls the texts under a component until a
 * condition holds.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.client.LoginController;
import com.taltelin.smn.client.MainApp;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.infobar.InfoBar;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.scene.image.Image;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * Test helper: the program's start against the servers of stubs/ (MainApp: SMP.preLogin, the
 * login server through LoginController, SMP.init with its live stream, the window icon, the bottom bar's clock and
 * index bar as MainController builds them), then apps opened by id as the menus open them. It
 * logs in basic@demo, so the demo@demo logons of the other tests do not end its stream.
 */
public final class AppSession {

    private AppSession() {
    }

    /**
     * The data source that SMP.init leaves in the applet. It stays null until a first start gets
     * this far, so it also serves as the run-once flag; a start that throws before this point is
     * retried in full by the next call.
     */
    private static DataSource live;
    /**
     * Session id from the login, kept so that later calls can put it back after other tests have
     * changed DataBridge.
     */
    private static String sessionId;
    /**
     * Assigned inside invokeAndWait, so it is set by the time start returns to the test thread.
     */
    public static InfoBar infoBar;

    public static synchronized void start() throws Exception {
        if (live == null) {
            try {
                // Platform.startup throws IllegalStateException when the FX toolkit is already
                // running, so that case is ignored.
                Platform.startup(() -> { });
            } catch (IllegalStateException started) {
            }
            // the window icon MainApp.start loads, which every pop-up window takes
            MainApp.logo = new Image("logo_afe.png");
            try {
                new stubs.server.Servers(java.nio.file.Path.of("stubs/server/data"));
            } catch (java.net.BindException running) {
                // already up on their ports (started by another test of this run)
            }
            // Order matters: settings first, then the login, then init, as the program runs them.
            SMP.preLogin(new String[0]);
            if (!LoginController.login("basic@demo", "basic1234"))
                throw new IllegalStateException("login refused");
            // The login leaves the session id among the settings, and it is read from there before
            // init.
            sessionId = SMP.getConfig("jnlp.sessionid");
            // "show user guide" unticked on the login dialog: its browser pop-up, still loading when
            // the test's JVM exits, can crash the browser engine's threads on the way out
            DataBridge.showUserGuide = false;
            SMP.getInstance().init();
            live = DataBridge.getDSApplet().dataSource;
            // The alive light and info bar are Swing components, so they are built and started on
            // the event thread; invokeAndWait holds start until both are running.
            SwingUtilities.invokeAndWait(() -> {
                AliveLight aliveLight = new AliveLight();
                aliveLight.init();
                aliveLight.start();
                infoBar = new InfoBar();
                SMP.getInstance().infoBar = infoBar;
                infoBar.init();
                infoBar.start();
            });
        }
        // other tests of the run may have put a data source without a stream, or their user, in place
        DataBridge.setDataSource(live);
        DataBridge.setUserID("basic@demo");
        DataBridge.setSessionID(sessionId);
        // Waits at most 100 × 100 ms, about 10 s. If the stream is still not ready, nothing is
        // thrown here and callers find out through their own checks.
        for (int i = 0; i < 100 && !DataBridge.checkDSReady(); i++)
            Thread.sleep(100);
    }

    /** SMP.newWorkspace(appId) on the Swing thread, as WorkbenchManager.createNode calls it. */
    public static JApplet open(int appId) throws Exception {
        start();
        // A one-element array lets the lambda hand back its result; the write is visible once
        // invokeAndWait returns.
        JApplet[] ws = new JApplet[1];
        SwingUtilities.invokeAndWait(() -> ws[0] = SMP.newWorkspace(appId, null));
        return ws[0];
    }

    /** The app in a tab of its own, made by WorkbenchManager.createNode on the FX thread as the menus and links make it. */
    public static DetachableTab openTab(String appId) throws Exception {
        start();
        // createNode must run on the FX thread. The future carries the first tab of a new pane
        // back, and get blocks the test thread until runLater has run.
        CompletableFuture<DetachableTab> opened = new CompletableFuture<>();
        Platform.runLater(() -> {
            DetachableTabPane pane = new DetachableTabPane();
            WorkbenchManager.getInstance().createNode(pane, appId, null);
            opened.complete((DetachableTab) pane.getTabs().get(0));
        });
        return opened.get();
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** What the steps print on the error stream. */
    public static String errorOutput(Steps steps) throws Exception {
        // Swaps System.err for an in-memory stream with autoflush and restores the old one in
        // finally, even when the steps throw; the captured text is returned only when they
        // complete normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            steps.run();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    /** The texts shown under the component once one of them passes the test (at most 30 s). */
    public static List<String> waitFor(Component c, Predicate<String> shown) throws Exception {
        // Done as soon as any single text passes the predicate.
        return waitUntil(c, texts -> texts.stream().anyMatch(shown));
    }

    /** The texts shown under the component once all the given texts are among them (at most 30 s). */
    public static List<String> waitFor(Component c, String... all) throws Exception {
        // Order and extra texts do not matter; List.of throws if one of the given texts is null.
        return waitUntil(c, texts -> texts.containsAll(List.of(all)));
    }

    /**
     * Polls up to 300 times with 100 ms sleeps, about 30 s. On timeout it returns the last texts
     * without failing, so callers must assert on the result.
     */
    private static List<String> waitUntil(Component c, Predicate<List<String>> done) throws Exception {
        List<String> texts = null;
        for (int i = 0; i < 300; i++) {
            // The empty task lets pending Swing events run first, so the texts read reflect them.
            SwingUtilities.invokeAndWait(() -> { });
            texts = QuoteStream.texts(c);
            if (done.test(texts))
                break;
            Thread.sleep(100);
        }
        return texts;
    }
}

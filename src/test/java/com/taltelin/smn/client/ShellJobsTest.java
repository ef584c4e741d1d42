/*
 * Drives the whole client against the stub servers. The @BeforeAll start launches the servers,
 * logs in, builds an encrypted web start-up argument from the session data that login leaves in
 * system properties, and starts MainApp on the FX thread. The tests run in @Order sequence on that
 * one shared program, so later tests rely on what earlier ones leave behind, such as saved
 * layouts, open apps and the tab pane. fx, await and settle bridge the test thread to the FX and
 * Swing threads, and item, tab, shown and shownError read the live UI; the other client tests
 * reuse them.
 */
package com.taltelin.smn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.g2smp.common.AESCrypto;
import com.taltelin.smn.InfoLogonPanel;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.fundamental.Fundamental;
import com.taltelin.smn.newCharts.NewCharts;
import com.taltelin.smn.newCharts.TradingViewCharts;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.server.Servers;

/**
 * The shell's jobs against the servers of stubs/: MainApp started with a web start-up argument
 * carrying a session of the login server, then the main screen's layout, shortcut, theme and
 * language jobs through its own dialogs and menus, and the re-logon a second logon brings.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShellJobsTest {

    /**
     * The temporary home from the class's start, kept for the whole run.
     */
    static Path home;

    @BeforeAll
    static void startProgram() throws Exception {
        home = start("demo", "demo1234");
    }

    /** MainApp started as the user, with a web start-up argument carrying the login server's session; the program's home. */
    static Path start(String user, String password) throws Exception {
        // The servers bind fixed ports, so a second start in the same JVM gets BindException and
        // keeps using the servers already running.
        try {
            new Servers(Path.of("stubs/server/data"));
        } catch (java.net.BindException running) {
            // already up on their ports
        }
        // the program keeps its log, layouts and snapshots under the user's home
        Path home = Files.createTempDirectory("smp-home");
        System.setProperty("user.home", home.toString());
        // Starts the FX toolkit, so that fx can queue work on its thread.
        Platform.startup(() -> { });
        // preLogin must succeed before login, and login leaves the user id, session id and package
        // id in the jnlp.* system properties that are read next.
        assertTrue(SMP.preLogin(new String[0]));
        assertTrue(LoginController.login(user, password));
        // The query is AES-encrypted with the URI-scheme key into base64, and each "=" is
        // percent-encoded as %3D so the padding survives inside the afe-smp: URI.
        String query = "userid=" + System.getProperty("jnlp.userid") + "&sessionid=" + System.getProperty("jnlp.sessionid")
                + "&afepackageid=" + System.getProperty("jnlp.afepackageid");
        MainApp.arg = new String[] {"afe-smp:" + AESCrypto.encryptToBase64(query, "<URI_SCHEME_KEY>").replace("=", "%3D")};
        // Web start-up is switched on before MainApp starts, because MainApp.arg is read only
        // while it starts.
        System.setProperty("jnlp.enableWebStartup", "Y");
        fx(() -> { new MainApp().start(new Stage()); return null; });
        // Both the controller singleton and a showing primary stage are needed, since every later
        // lookup goes through MainController and the stage.
        await(() -> MainController.getInstance() != null && ScreensConfiguration.getInstance().getPrimaryStage().isShowing());
        return home;
    }

    @Test
    @Order(1)
    void webStartupShowsTheMainScreenAndRefusesAnArgumentWithoutLogonData() throws Exception {
        await(() -> !WorkbenchManager.getInstance().getFirstTabPane().getTabs().isEmpty());
        // The default layout opens app 24 as the first tab, and the web argument has logged in the
        // demo user under the demo site.
        assertEquals("24", ((DetachableTab) WorkbenchManager.getInstance().getFirstTabPane().getTabs().get(0)).getAppId());
        assertEquals("demo@demo", DataBridge.getUserID());

        // An argument without logon data is refused with the failure text for the current locale.
        fx(() -> { new WebStartup().loginFromWeb(new String[] {"afe-smp:bm90IGEgY2lwaGVy"}); return null; });
        assertEquals(InfoLogonPanel.LBL_LOGIN_FAIL_MSG[DataBridge.getLocale()], shownError());
        // The dialogs are hidden so a later shownError does not read this message.
        closeDialogs();
    }

    @Test
    @Order(2)
    void loginRefusesASiteOutsideTheAllowedOnes() {
        // Only the site part differs from the working demo logon, so the refusal comes from the
        // site check.
        assertFalse(LoginController.login("demo@elsewhere", "demo1234"));
    }

    @Test
    @Order(3)
    void layoutIsSavedRenamedLoadedAndDeleted() throws Exception {
        Path layouts = Path.of(SMP.USER_PATH + "\\SMP\\demo@demo_layout.properties");
        // The shortcut list is set before saving so the layout carries these two entries; the size
        // check after loading expects exactly 2.
        SMP.shortcutItems = "24,27";
        fx(() -> {
            AddLayoutController save = (AddLayoutController) ScreensConfiguration.getInstance().addLayoutDialog()
                    .setOnSubmit(c -> null).getDialogController();
            save.layoutName.setText("Morning");
            save.ok(null);
            return null;
        });
        // Saving writes the layout entry and a snapshot file, and the snapshot is awaited
        // separately because it may appear later.
        await(() -> read(layouts).contains("Morning="));
        await(() -> Files.exists(Path.of(SMP.snapshotPath("Morning"))));

        fx(() -> {
            // initMenu rebuilds the menus, so the Load Layout menu (id 1101) lists the new layout
            // as its first item.
            MainController.getInstance().initMenu();
            ((Menu) item("1101")).getItems().get(0).fire();
            return null;
        });
        settle();
        // Index 0: the loaded layout is the first and only saved one.
        assertEquals(0, (int) fx(() -> WorkbenchManager.getInstance().getCurrentLayoutIndex()));
        assertEquals("24", fx(() -> ((DetachableTab) WorkbenchManager.getInstance().getFirstTabPane().getTabs().get(0)).getAppId()));
        // the layout's shortcuts are drawn: the list holds them and has a height
        assertEquals(2, (int) fx(() -> MainController.getInstance().shortcutItems.getItemList().size()));
        assertTrue(fx(() -> MainController.getInstance().shortcutItems.getHeight()) > 0);

        // The snapshot is overwritten with known text, so its move by the rename can be checked by
        // content.
        Files.writeString(Path.of(SMP.snapshotPath("Morning")), "Morning's picture");
        fx(() -> {
            RenameLayoutController rename = (RenameLayoutController) ScreensConfiguration.getInstance().renameLayoutDialog()
                    .setInfo("Morning").setOnSubmit(c -> null).getDialogController();
            rename.layoutName.setText("Evening");
            rename.ok(null);
            return null;
        });
        // Both conditions are needed: the new key is present and the old key is gone once the file
        // is rewritten.
        await(() -> read(layouts).contains("Evening=") && !read(layouts).contains("Morning="));
        settle();
        // the renamed layout keeps its picture under the new name, and stays the loaded one
        assertEquals("Morning's picture", read(Path.of(SMP.snapshotPath("Evening"))));
        assertFalse(Files.exists(Path.of(SMP.snapshotPath("Morning"))));
        assertEquals(0, (int) fx(() -> WorkbenchManager.getInstance().getCurrentLayoutIndex()));

        fx(() -> {
            ManagerLayoutController manager = (ManagerLayoutController) ScreensConfiguration.getInstance().managerLayoutDialog()
                    .setOnSubmit(c -> null).getDialogController();
            manager.layoutList.getSelectionModel().select("Evening");
            // delete acts on the list's selection, so select must come first; the entry and the
            // snapshot are checked at once, with no wait.
            manager.delete(null);
            return null;
        });
        assertFalse(read(layouts).contains("Evening="));
        assertFalse(Files.exists(Path.of(SMP.snapshotPath("Evening"))));
    }

    @Test
    @Order(4)
    void anEleventhShortcutIsRefused() throws Exception {
        // Ten shortcuts already, so the list is full.
        SMP.shortcutItems = "24,27,84,86,88,5,93,13,48,49";
        int[] sizes = fx(() -> {
            AddShortcutController shortcuts = (AddShortcutController) ScreensConfiguration.getInstance().addShortcutDialog()
                    .setOnSubmit(c -> null).getDialogController();
            shortcuts.allShortcuts.getSelectionModel().select(0);
            shortcuts.addShortcut(null);
            // Adding to the full list leaves 10 items and raises an error dialog; removing one and
            // then adding one brings it back to 10, which shows it is the limit, not adding as
            // such, that refuses the first attempt.
            int full = shortcuts.selectedShortcuts.getItems().size();
            shortcuts.selectedShortcuts.getSelectionModel().select(0);
            shortcuts.removeShortcut(null);
            shortcuts.allShortcuts.getSelectionModel().select(0);
            shortcuts.addShortcut(null);
            return new int[] {full, shortcuts.selectedShortcuts.getItems().size()};
        });
        assertEquals(10, sizes[0]);
        assertEquals(10, sizes[1]);
        assertFalse(shownError().isEmpty());
        closeDialogs();
    }

    @Test
    @Order(5)
    void themeAndLanguageAreApplied() throws Exception {
        fx(() -> {
            // styleSet opens the style dialog; its controller is found by searching the open FX
            // windows for an FXMLDialog that holds a StyleSetController.
            MainController.getInstance().styleSet(null);
            StyleSetController style = (StyleSetController) Window.getWindows().stream()
                    .filter(w -> w instanceof FXMLDialog && ((FXMLDialog) w).getDialogController() instanceof StyleSetController)
                    .map(w -> ((FXMLDialog) w).getDialogController()).findFirst().get();
            // The second style, once saved, sets the black scheme and a black.css sheet on the
            // saved scene.
            style.loadStyle2(null);
            style.save(null);
            return null;
        });
        settle();
        assertEquals(SMP.ColorScheme_Black, SMP.currentColorScheme);
        assertTrue(fx(() -> ScreensConfiguration.savedScene.getStylesheets().stream().anyMatch(s -> s.endsWith("black.css"))));

        // Menu item ids 2 and 0 switch the locale; settle lets the rebuilt menus appear before
        // their texts are read.
        fx(() -> { item("2").fire(); return null; });
        settle();
        assertEquals(2, DataBridge.getLocale());
        assertEquals("报价", fx(() -> MainController.getInstance().menubar.getMenus().get(0).getText()));
        fx(() -> { item("0").fire(); return null; });
        settle();
        assertEquals("Quotation", fx(() -> MainController.getInstance().menubar.getMenus().get(0).getText()));
    }

    @Test
    @Order(6)
    void theLiquidityProviderAndStockConnectQuotaItemsOpenTheirApps() throws Exception {
        // The three items are fired without waiting, and each app's texts are then polled through
        // shown until the expected values appear.
        for (String id : new String[] {"54", "56", "79"})
            fx(() -> { item(id).fire(); return null; });
        // 56 on its own page, HSI warrants: the index's issuer focus, UBS's warrant 62345 (strike 25400)
        await(() -> shown("56").containsAll(List.of("UB", "25400")));
        // 54 on the stock last shown: its quote
        await(() -> shown("54").stream().anyMatch(s -> s.matches("\\d+\\.\\d\\d")));
        await(() -> shown("79").containsAll(List.of("NB SH", "43.88B")));
        // each stands in the bar of open apps, under its icon
        for (String id : new String[] {"54", "56", "79"})
            assertTrue(fx(() -> WorkbenchManager.activeItems.containsKey(id)), id);
    }

    @Test
    @Order(7)
    void chartsFundamentalsAndTradingViewOpenOnTheStockOfTheQuote() throws Exception {
        // Page 700 is set on the quote app first, so the apps opened next start on that stock.
        fx(() -> { WorkbenchManager.getInstance().setTabPage(tab("24"), "700"); return null; });
        await(() -> shown("24").stream().anyMatch(s -> s.contains("TENCENT")));
        for (String id : new String[] {"13", "60", "93"})
            fx(() -> { item(id).fire(); return null; });
        await(() -> shown("60").contains("700"));
        // a resize of its tab (rescale) leaves the fundamentals shown
        Fundamental fundamental = (Fundamental) fx(() -> tab("60")).getJApplet();
        // rescale runs on the Swing thread because the applet is a Swing component.
        SwingUtilities.invokeAndWait(() -> fundamental.rescale(1.2, 1.2));
        assertTrue(fundamental.isVisible());
        // The chart opens outside the tab pane; it is found among nonDetachableApps, with its code
        // carrying the .HK suffix.
        await(() -> WorkbenchManager.nonDetachableApps.stream().anyMatch(a -> a instanceof NewCharts && "700.HK".equals(((NewCharts) a).getPageNo())));
        assertEquals("700", ((TradingViewCharts) fx(() -> tab("93")).getJApplet()).getDefaultSymbol());
    }

    @Test
    @Order(8)
    void theChartOpensAgainAfterItsWindowIsClosed() throws Exception {
        fx(() -> { item("13").fire(); return null; });
        await(() -> chartWindow() != null);
        JFrame first = chartWindow();
        // A WINDOW_CLOSING event sent through the frame, as a user's close would send it; the next
        // open must show a different frame.
        SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        settle();
        fx(() -> { item("13").fire(); return null; });
        await(() -> chartWindow() != null && chartWindow() != first);
    }

    @Test
    @Order(9)
    void printWorksOnTheAppOfTheSelectedTab() throws Exception {
        for (String id : new String[] {"5", "88"})
            fx(() -> { item(id).fire(); return null; });
        fx(() -> { WorkbenchManager.getInstance().getFirstTabPane().getSelectionModel().select(tab("5")); return null; });
        // Selecting a tab makes its app SMP.currentWorkspace, the object that print works on.
        assertSame(fx(() -> tab("5").getJApplet()), SMP.currentWorkspace);
    }

    @Test
    @Order(10)
    void aFloatedTabsPaneGetsALoadLayoutMenuOfItsOwn() throws Exception {
        // saveLayout gives the Load Layout menu an entry, initMenu rebuilds the menus so 1101
        // exists, and the first item of the pane's context menu floats the selected tab into its
        // own pane, which is returned.
        DetachableTabPane floating = fx(() -> {
            WorkbenchManager.getInstance().saveLayout("Noon");
            MainController.getInstance().initMenu();
            DetachableTab floated = tab("5");
            WorkbenchManager.getInstance().getFirstTabPane().getSelectionModel().select(floated);
            WorkbenchManager.getInstance().getFirstTabPane().getContextMenu().getItems().get(0).fire();
            return (DetachableTabPane) floated.getTabPane();
        });
        List<MenuItem> paneMenu = fx(() -> floating.getContextMenu().getItems());
        assertTrue(paneMenu.stream().anyMatch(i -> "1101".equals(i.getId())));
        // a menu item shown in the pane's popup is taken out of the Setting menu's
        assertFalse(fx(() -> paneMenu.contains(item("1101"))));
    }

    @Test
    @Order(11)
    void anAppRefusedInTradingHoursTellsTheUserWhy() throws Exception {
        // trading hours, as the quota server tells a snapshot user
        DataBridge.snapshotTradeHour = true;
        try {
            fx(() -> { item("12").fire(); return null; });
            await(() -> shownError().equals("This function is only available during \"Non Real-time Quote Counting Hours\""));
        } finally {
            DataBridge.snapshotTradeHour = false;
        }
        // The error dialog is hidden so that later shownError calls read no stale message.
        closeDialogs();
        // refused, the app was not opened: outside trading hours it opens
        fx(() -> { item("12").fire(); return null; });
        await(() -> !shown("12").isEmpty());
    }

    @Test
    @Order(12)
    void aSecondLogonOfTheUserEndsTheWebStartedSession() throws Exception {
        // Waits until DataBridge.checkDSReady reports true before the second logon.
        await(DataBridge::checkDSReady);
        // The same user logs on again, without the site suffix, while the web-started program is
        // still running.
        assertTrue(LoginController.login("demo", "demo1234"));
        // started from the web, the program tells the user instead of offering a re-logon
        await(() -> shownError().equals(InfoLogonPanel.KICK_OUT_MSG[DataBridge.getLocale()]));
    }

    /** The chart's own window on screen, or null. */
    static JFrame chartWindow() {
        // Frame.getFrames lists AWT frames only, so the FX stages are left out and the first
        // showing JFrame is taken.
        return (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof JFrame && f.isShowing()).findFirst().orElse(null);
    }

    /**
     * Looks up top-level items by FX id; a Menu is itself a MenuItem, so submenus such as 1101 are
     * found too and can be cast.
     */
    static MenuItem item(String id) {
        for (Menu menu : MainController.getInstance().menubar.getMenus())
            for (MenuItem item : menu.getItems())
                if (id.equals(item.getId()))
                    return item;
        throw new AssertionError("no menu item " + id);
    }

    /** The tab of the app of that id (on the FX thread). */
    static DetachableTab tab(String appId) {
        // get() throws NoSuchElementException when no tab has that id; the call must run on the FX
        // thread.
        return (DetachableTab) WorkbenchManager.getInstance().getFirstTabPane().getTabs().stream()
                .filter(t -> t instanceof DetachableTab && appId.equals(((DetachableTab) t).getAppId())).findFirst().get();
    }

    /** The texts the app of that id shows in its tab, or none while it has no tab. */
    static List<String> shown(String appId) {
        // Any exception during the lookup gives an empty list, so await keeps polling instead of
        // failing.
        try {
            return fx(() -> WorkbenchManager.getInstance().getFirstTabPane().getTabs().stream()
                    .filter(t -> t instanceof DetachableTab && appId.equals(((DetachableTab) t).getAppId()))
                    .map(t -> QuoteStream.texts(((DetachableTab) t).getJApplet().getContentPane()))
                    .findFirst().orElse(List.of()));
        } catch (Exception e) {
            return List.of();
        }
    }

    /** The text of the error dialog on screen, or "". */
    static String shownError() {
        try {
            // Only showing dialogs count, and the first ErrorController found wins.
            return fx(() -> Window.getWindows().stream().filter(w -> w instanceof FXMLDialog && w.isShowing())
                    .map(w -> ((FXMLDialog) w).getDialogController()).filter(c -> c instanceof ErrorController)
                    .map(c -> ((ErrorController) c).info.getText()).findFirst().orElse(""));
        } catch (Exception e) {
            return "";
        }
    }

    static void closeDialogs() throws Exception {
        // toList copies the list first, because hiding a window removes it from Window.getWindows
        // while the loop is running.
        fx(() -> { Window.getWindows().stream().filter(w -> w instanceof FXMLDialog).toList().forEach(Window::hide); return null; });
    }

    static String read(Path file) {
        try {
            // A missing or unreadable file reads as "", so contains checks and await polling work
            // before the file is written.
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs task on the FX thread and blocks the caller until it ends, returning its value or
     * rethrowing its exception on the calling thread; it must not be called from the FX thread
     * itself, or the latch would never be counted down.
     */
    static <T> T fx(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
            done.countDown();
        });
        // Fails after 30 seconds instead of hanging when the FX thread is blocked.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /** Waits until the condition is met once (a view being reloaded may lose it again for a moment). */
    static void await(BooleanSupplier condition) throws Exception {
        boolean met = false;
        // At most 200 polls 100 ms apart, about 20 seconds; the assignment inside the loop
        // condition leaves met true on the pass that ends the loop.
        for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++)
            Thread.sleep(100);
        assertTrue(met);
    }

    /** Lets the work the jobs queue on the FX and Swing threads run. */
    static void settle() throws Exception {
        // Three rounds of a sleep followed by an empty task on each thread; every round flushes
        // work the previous one queued, since FX work can post Swing work and the other way round.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> { });
            fx(() -> null);
        }
    }
}

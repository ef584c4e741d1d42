package com.taltelin.smn.client;

import static com.taltelin.smn.client.ShellJobsTest.await;
import static com.taltelin.smn.client.ShellJobsTest.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.g2smp.common.AESCrypto;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import stubs.server.Servers;

/**
 * A user whose package is not warrant power (basic, package 801) started as ShellJobsTest starts
 * demo: the default layout, the menus and the shortcuts, which name the warrant-power views, open
 * his views.
 */
class BasicUserViewsTest {

    @Test
    void defaultLayoutMenusAndShortcutsOpenTheViewsOfHisPackage() throws Exception {
        try {
            new Servers(Path.of("stubs/server/data"));
        } catch (java.net.BindException running) {
            // already up on their ports
        }
        System.setProperty("user.home", Files.createTempDirectory("smp-home").toString());
        Platform.startup(() -> { });
        assertTrue(SMP.preLogin(new String[0]));
        assertTrue(LoginController.login("basic", "basic1234"));
        String query = "userid=" + System.getProperty("jnlp.userid") + "&sessionid=" + System.getProperty("jnlp.sessionid")
                + "&afepackageid=" + System.getProperty("jnlp.afepackageid");
        MainApp.arg = new String[] {"afe-smp:" + AESCrypto.encryptToBase64(query, "<URI_SCHEME_KEY>").replace("=", "%3D")};
        System.setProperty("jnlp.enableWebStartup", "Y");
        fx(() -> { new MainApp().start(new Stage()); return null; });
        await(() -> MainController.getInstance() != null && ScreensConfiguration.getInstance().getPrimaryStage().isShowing());
        await(() -> !WorkbenchManager.getInstance().getFirstTabPane().getTabs().isEmpty());

        for (String text : List.of("x2", "x4", "Top Ranking"))
            fx(() -> { item(text).fire(); return null; });
        fx(() -> { MainController.getInstance().openAppFromMenuOrShortCutWithClearing("25", 25); return null; });
        fx(() -> { MainController.getInstance().openAppFromMenuOrShortCutWithClearing("30", 30); return null; });
        ShellJobsTest.settle();

        assertEquals(List.of("2", "3", "83", "4", "7", "17"), fx(() -> WorkbenchManager.getInstance().getFirstTabPane().getTabs()
                .stream().map(t -> ((DetachableTab) t).getAppId()).toList()));
        assertFalse(DataBridge.warrantPower);
    }

    static MenuItem item(String text) {
        for (Menu menu : MainController.getInstance().menubar.getMenus())
            for (MenuItem item : menu.getItems())
                if (text.equals(item.getText()))
                    return item;
        throw new AssertionError("no menu item " + text);
    }
}

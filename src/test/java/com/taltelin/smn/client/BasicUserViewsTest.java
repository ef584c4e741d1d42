/*
 * Logs in as the basic user through ShellJobsTest.start, waits for the default layout's first tab,
 * then opens three views by menu text and two by shortcut id through MainController. It checks the
 * app ids of the first tab pane from left to right. The helpers await, fx and settle come from
 * ShellJobsTest, so every UI call runs on the FX thread, and the final check runs only after the
 * queued work has drained.
 */
package com.taltelin.smn.client;

import static com.taltelin.smn.client.ShellJobsTest.await;
import static com.taltelin.smn.client.ShellJobsTest.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.util.List;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import org.junit.jupiter.api.Test;

/**
 * A user whose package is not warrant power (basic, package 801) started as ShellJobsTest starts
 * demo: the default layout, the menus and the shortcuts, which name the warrant-power views, open
 * his views.
 */
class BasicUserViewsTest {

    @Test
    void defaultLayoutMenusAndShortcutsOpenTheViewsOfHisPackage() throws Exception {
        ShellJobsTest.start("basic", "basic1234");
        // The default layout fills the pane asynchronously, so without this wait the menu clicks
        // could race it.
        await(() -> !WorkbenchManager.getInstance().getFirstTabPane().getTabs().isEmpty());

        for (String text : List.of("x2", "x4", "Top Ranking"))
            fx(() -> { item(text).fire(); return null; });
        fx(() -> { MainController.getInstance().openAppFromMenuOrShortCutWithClearing("25", 25); return null; });
        fx(() -> { MainController.getInstance().openAppFromMenuOrShortCutWithClearing("30", 30); return null; });
        ShellJobsTest.settle();

        // The expected ids differ from the shortcut numbers passed in, so the list pins both which
        // view the package gives each request and where it lands in the pane.
        assertEquals(List.of("2", "3", "83", "4", "7", "17"), fx(() -> WorkbenchManager.getInstance().getFirstTabPane().getTabs()
                .stream().map(t -> ((DetachableTab) t).getAppId()).toList()));
        assertFalse(DataBridge.warrantPower);
    }

    /**
     * Searches only the top-level items of each menu, matching by shown text rather than by id,
     * and throws AssertionError when nothing matches; items nested in submenus are never found.
     */
    static MenuItem item(String text) {
        for (Menu menu : MainController.getInstance().menubar.getMenus())
            for (MenuItem item : menu.getItems())
                if (text.equals(item.getText()))
                    return item;
        throw new AssertionError("no menu item " + text);
    }
}

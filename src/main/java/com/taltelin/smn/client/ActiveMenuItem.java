/*
 * A menu entry tied to one layout node: its label is the node's localized app name in brackets
 * plus an optional product name, and choosing it brings that node forward. For a detachable tab,
 * focus refreshes the tab title, color scheme and locale of the embedded applet when the content
 * is an ExSwingNode, then selects the tab and focuses its window if it floats. Other nodes are
 * opened through WorkbenchManager, but only when DataBridge reports the app id as non-detachable.
 * App ids are stored as strings and go through str2Integer, which falls back to 0.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.taltelin.smn.dock.manager.LayoutNode;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import javafx.scene.control.MenuItem;

import javax.swing.JApplet;

public class ActiveMenuItem extends MenuItem {

    LayoutNode m_prefActiveNode;
    String m_sItemName;


    /**
     * setMenuText runs here and reads activeNode, so the node must be non-null at construction
     * even though the action handler checks for null.
     */
    public ActiveMenuItem(LayoutNode activeNode) {
        m_prefActiveNode = activeNode;
        setMenuText();
        setOnAction((e) -> {
            if (null != m_prefActiveNode) {
                focus();
            }
        });
    }

    public void focus() {

        if (m_prefActiveNode.type == LayoutNode.NodeType.DetachableTab) {
            DetachableTabPane tabPane = (DetachableTabPane) m_prefActiveNode.getSelfTab().getTabPane();
            DetachableTab detachableTab = m_prefActiveNode.getSelfTab();

            // Only Swing-backed content carries a JApplet to refresh; any other content is just
            // selected.
            if (detachableTab.getContent() != null && detachableTab.getContent() instanceof ExSwingNode) {
                JApplet jApplet = ((ExSwingNode) detachableTab.getContent()).getJApplet();

                detachableTab.setText(WorkbenchManager.getName(detachableTab.getAppId(), m_prefActiveNode.pageNo));
                WorkbenchManager.loadColorScheme(jApplet);

                WorkbenchManager.setLocale(jApplet, WorkbenchManager.id_Locale);
            }

            tabPane.getSelectionModel().select(detachableTab);
            // A FloatScene root marks a separate floating window, so focus is requested on that
            // window as well as selecting the tab.
            if (tabPane.getScene().getRoot() instanceof FloatScene) {
                tabPane.getScene().getWindow().requestFocus();
            }

        } else {
            // An unparseable app id becomes 0, and that 0 is what isNonDetachableApp then checks.
            int appID = str2Integer(m_prefActiveNode.appId);
            if (DataBridge.isNonDetachableApp(appID)) {
                WorkbenchManager.getInstance().showNonDetachableTab(appID, "");
            }
        }
    }

    public void setMenuText() {
        String name = MainScreen.getLocalAppNameNonPageNo(str2Integer(m_prefActiveNode.appId), DataBridge.getLocale());
        // With name "Quote" and product "ABC" the text is "[Quote]-ABC"; an empty product name
        // leaves just "[Quote]".
        m_sItemName = "[" + name + "]";
        if (!"".equals(m_prefActiveNode.sSingleProductName)) {
            m_sItemName += "-" + m_prefActiveNode.sSingleProductName;
        }
        setText(m_sItemName);
    }

    /**
     * Any string that DataBridge.isInteger rejects yields 0 and a log line instead of an
     * exception.
     */
    public int str2Integer(String value) {
        int result = 0;
        if (DataBridge.isInteger(value)) {
            result = Integer.parseInt(value);
        } else writeLog("Cannot parse appID: " + value);

        return result;
    }

    /**
     * The line is prefixed with time, thread name and class tag, and it is printed only when
     * DataBridge.debugMode is set.
     */
    protected static void writeLog(String slog) {
        slog = "[" + (DataBridge.getFormattedTime()) + "][" + (Thread.currentThread().getName() + "\t") + "][ActiveMenuItem] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}

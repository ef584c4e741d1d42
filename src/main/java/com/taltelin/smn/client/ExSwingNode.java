package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.listener.FontSizeListener;
import com.taltelin.smn.dock.view.AFEApplet;
import com.taltelin.smn.dock.view.AFEPanel;
import com.taltelin.smn.dock.view.AFEScrollPane;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javafx.embed.swing.SwingNode;
import javafx.scene.input.MouseEvent;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * SwingNode showing a JApplet's content pane inside an AFEPanel. AFEApplet content is wrapped in
 * an AFEScrollPane, while other applets sit in the panel directly.
 */
public class ExSwingNode extends SwingNode {

    private String appId;

    private AFEPanel jPanel;
    private JApplet client;
    private AFEScrollPane sp;
    private FontSizeListener fontSizeListener;

    /** The node that has the JavaFX focus, and so its frame the Swing focus; null for none. */
    private static volatile ExSwingNode focusedNode;

    /**
     * A click gives the node the JavaFX focus, which activates its Swing frame: on Linux a
     * Swing-side focus request does not, and the keys stayed in the shell. There SwingNode also
     * deactivates the frame of a node that lost the focus from a timer (its field deactivate),
     * 50 ms later and then every 50 ms, and each run took the focus from whatever frame or Swing
     * window had it by then (the next app, the charts window): the timer runs once, and only
     * while its own frame still has the focus and no other node has taken it.
     */
    public ExSwingNode() {
        addEventHandler(MouseEvent.MOUSE_PRESSED, e -> requestFocus());
        focusedProperty().addListener((observable, wasFocused, focused) -> {
            if (focused) {
                focusedNode = this;
                return;
            }
            if (focusedNode == this) {
                focusedNode = null;
            }
            try {
                Field field = SwingNode.class.getDeclaredField("deactivate");
                field.setAccessible(true);
                Timer deactivate = (Timer) field.get(this);
                if ((deactivate != null) && deactivate.isRunning()) {
                    ActionListener deactivation = deactivate.getActionListeners()[0];
                    deactivate.removeActionListener(deactivation);
                    deactivate.addActionListener(e -> {
                        Window frame = SwingUtilities.getWindowAncestor(getContent());
                        if ((focusedNode == null) && frame.isFocused()) {
                            deactivation.actionPerformed(e);
                        }
                    });
                    deactivate.setRepeats(false);
                }
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public AFEPanel getPanel() {
        return jPanel;
    }

    public void setPanel(AFEPanel jPanel) {
        this.jPanel = jPanel;
    }

    public JApplet getJApplet() {
        return client;
    }

    /**
     * Filling is queued on the Swing thread, so the node content is not in place yet when this
     * returns.
     */
    public void setJApplet(JApplet client) {
        this.client = client;
        try {
            this.fillNode(this, client);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        if (this.getContent() != null && this.getContent() instanceof JPanel) {
            JPanel jPanel = (JPanel) this.getContent();
            if (jPanel.getComponentCount() > 0 && jPanel.getComponent(0) instanceof JApplet) {
            }
        }
    }

    public void fillNode(ExSwingNode node, final JApplet client) {

        // Swing components are built and attached on the Event Dispatch Thread.
        SwingUtilities.invokeLater(() -> {
            // A panel passed to setPanel is reused rather than replaced.
            if (jPanel == null) {
                jPanel = new AFEPanel();
            }

            jPanel.setLayout(new GridLayout());
            jPanel.add(client.getContentPane());
            if (client instanceof AFEApplet) {
                writeLog("ID of fillNode: " + jPanel.panelid);
                // The applet keeps references to its panel and scroll pane, and reLinkNode
                // restores them.
                sp = new AFEScrollPane(jPanel, 20, 30);
                ((AFEApplet) client).setMyPanel(jPanel);
                ((AFEApplet) client).setMyScroll(sp);
                node.setContent(sp);
            } else {
                node.setContent(jPanel);
            }

            fontSizeListener = new FontSizeListener(client);
            jPanel.addComponentListener(fontSizeListener);

            jPanel.requestFocus();
        });
    }

    /**
     * Reattaches the applet's content pane to the existing panel and scroll pane. It relies on
     * fillNode having set jPanel, and for an AFEApplet also sp.
     */
    public void reLinkNode() {
        SwingUtilities.invokeLater(() -> {
            if (client instanceof AFEApplet) {
                writeLog("ID of reLinkNode: " + jPanel.panelid);
                jPanel.setLayout(new GridLayout());
                jPanel.add(client.getContentPane());
                if (client instanceof SingleStockWarrantPower) {
                    SingleStockWarrantPower sswp = (SingleStockWarrantPower) client;
                    boolean isLocked = sswp.getLockFontBoolean();
                    if (isLocked) { // keep the locked panel size
                        jPanel.setPreferredSize(sswp.getLockedSize());
                    } else {// clear preferred size so the panel follows the scroll pane
                        jPanel.setPreferredSize(null);
                    }
                }
                sp.getViewport().setView(jPanel);
                ((AFEApplet) client).setMyPanel(jPanel);
                ((AFEApplet) client).setMyScroll(sp);
            }
            // Reapplies font scaling to the panel's current size.
            if (fontSizeListener != null) {
                fontSizeListener.resize();
            }
            jPanel.requestFocus();
        });
    }

    /**
     * Removes the listener and children and drops the applet reference. The node's own content is
     * left set.
     */
    public void destroy() {
        if (jPanel != null) {
            if (fontSizeListener != null) {
                jPanel.removeComponentListener(fontSizeListener);
                fontSizeListener = null;
            }

            jPanel.removeAll();
        }
        if (sp != null) {
            sp.removeAll();
        }
        client = null;
    }

    protected static void writeLog(String slog) {
        slog = "[" + (DataBridge.getFormattedTime()) + "][" + (Thread.currentThread().getName() + "\t") + "][ExSwingNode] " + slog;

        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}

/*
 * Opens two page-24 apps through AppSession and puts each into an ExSwingNode inside a SplitPane
 * on a new stage, below a button that holds the focus. It then uses the JavaFX Robot to click into
 * each app's PageInputBox and type a page code. This shows that a real click moves keyboard focus
 * from the FX button into the embedded Swing box, and that keys typed into the second app leave
 * the first one's page alone. The nodes are built on the FX thread through ShellJobsTest.fx, while
 * type reads the Swing geometry.
 */
package com.taltelin.smn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.awt.Point;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Two quote apps joined as WorkbenchManager.createNode joins them, an ExSwingNode each, side by
 * side under a shell button that has the focus: a click into each app's code box and a typed code
 * change its page.
 */
class ExSwingNodeTest {

    @Test
    void aClickIntoTheCodeBoxOfEachAppTakesTheTypedCode() throws Exception {
        SingleStockWarrantPower first = (SingleStockWarrantPower) AppSession.open(24);
        SingleStockWarrantPower second = (SingleStockWarrantPower) AppSession.open(24);
        // An array, so the FX lambda can hand both nodes back to the test thread.
        ExSwingNode[] nodes = new ExSwingNode[2];
        SplitPane apps = ShellJobsTest.fx(() -> {
            nodes[0] = new ExSwingNode();
            nodes[1] = new ExSwingNode();
            nodes[0].setJApplet(first);
            nodes[1].setJApplet(second);
            SplitPane split = new SplitPane(nodes);
            Button shell = new Button("Text Menu");
            Stage stage = new Stage();
            stage.setScene(new Scene(new BorderPane(split, shell, null, null, null), 1500, 700));
            stage.setX(0);
            stage.setY(0);
            stage.show();
            // Focus starts on an FX control, so the typed keys reach a box only if the click
            // really moves the focus there.
            shell.requestFocus();
            return split;
        });
        // The boxes have no usable position until they are showing, and type converts their
        // bounds, so it has to wait for both.
        ShellJobsTest.await(() -> first.pageInputBox.isShowing() && second.pageInputBox.isShowing());
        // A divider at 0.5 gives each app half of the 1500-pixel width, which keeps both boxes on
        // screen.
        ShellJobsTest.fx(() -> { apps.setDividerPositions(0.5); return null; });
        ShellJobsTest.settle();

        type(nodes[0], first.pageInputBox, KeyCode.DIGIT7, KeyCode.DIGIT0, KeyCode.DIGIT0);
        ShellJobsTest.await(() -> "700".equals(first.getCurrentPageNo()));
        type(nodes[1], second.pageInputBox, KeyCode.DIGIT5);
        ShellJobsTest.await(() -> "5".equals(second.getCurrentPageNo()));
        // Checked again after the second app's typing, to prove that those keys did not reach the
        // first app.
        assertEquals("700", first.getCurrentPageNo());
    }

    /** A click into the box, as a user's, then the keys and Return. */
    static void type(ExSwingNode node, PageInputBox box, KeyCode... keys) throws Exception {
        // The centre of the box, converted into the coordinates of the node's Swing content; the
        // FX lambda treats the point as node-local and maps it to screen pixels for the robot.
        Point at = SwingUtilities.convertPoint(box, box.getWidth() / 2, box.getHeight() / 2, node.getContent());
        ShellJobsTest.fx(() -> {
            Robot robot = new Robot();
            robot.mouseMove(node.localToScreen(at.x, at.y));
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        // The click and the keys are separated by settle, so the focus transfer finishes before
        // any key is sent.
        ShellJobsTest.settle();
        ShellJobsTest.fx(() -> {
            Robot robot = new Robot();
            for (KeyCode key : keys) {
                robot.keyPress(key);
                robot.keyRelease(key);
            }
            robot.keyPress(KeyCode.ENTER);
            robot.keyRelease(KeyCode.ENTER);
            return null;
        });
        ShellJobsTest.settle();
    }
}

/*
 * Backs the popup of saved layout names that contain the text typed in the parent
 * AddLayoutController's name field. init rebuilds one clickable label per match, then shows the
 * popup when there is at least one match and hides it otherwise. Clicking a label copies its name
 * into the parent field and hides the popup. setParentDialog and setDialog must both be called
 * before init, since init reads parentDialog.layoutName and the dialog directly.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.util.Set;

import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public class ExistsLayoutController implements DialogController {

    public VBox root;

    private FXMLDialog dialog;

    private AddLayoutController parentDialog;
    private Callback<Class<?>, Object> callback;

    public void init() {

        final Set<String> names = WorkbenchManager.getInstance().getLayoutProperties().stringPropertyNames();
        root.getChildren().clear();
        writeLog(">>>" + parentDialog.layoutName.getText());
        names.forEach(name -> {
            // This is a case-sensitive substring match: typing "day" matches "Monday" and "day1",
            // and empty text matches every saved name because indexOf("") is 0.
            if (name.indexOf(parentDialog.layoutName.getText()) != -1) {
                Label label = new Label();
                label.setText(name);
                // Hovering tints the label light cyan, and leaving the label resets it to white.
                label.setOnMouseEntered(e -> label.setBackground(new Background(new BackgroundFill(new Color(0.9, 1, 1, 1), null, null))));
                label.setOnMouseExited(e -> label.setBackground(new Background(new BackgroundFill(new Color(1, 1, 1, 1), null, null))));
                label.setOnMouseClicked(event -> {
                    Label label1 = (Label) event.getSource();
                    parentDialog.layoutName.setText(label1.getText());
                    // The popup is hidden rather than closed, so the same window can be shown
                    // again by the next init.
                    dialog.hide();
                });
                VBox.setMargin(label, new Insets(1, 10, 1, 10));

                root.getChildren().add(label);
            }
        });

        // With no matches the popup is hidden, so an empty box never appears under the field.
        if (root.getChildren().size() == 0) {
            dialog.hide();
        } else {
            dialog.show();
        }
    }

    public void setDialog(FXMLDialog dialog) {
        this.dialog = dialog;
    }

    public void addContent(javafx.scene.Node node) {
    }

    public void setInfo(String msg) {
    }

    public void setOnSubmit(Callback<Class<?>, Object> callback) {
        this.callback = callback;
    }

    @FXML
    public void close() {
        dialog.close();
    }

    public void setParentDialog(AddLayoutController parentDialog) {
        this.parentDialog = parentDialog;
    }

    protected static void writeLog(String slog) {
        slog = "[" + (DataBridge.getFormattedTime()) + "][" + (Thread.currentThread().getName() + "\t") + "][ExistsLayoutController] " + slog;

        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}

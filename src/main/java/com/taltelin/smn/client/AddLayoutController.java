/*
 * Backs the save-layout dialog: the user types a name, a companion popup from
 * ScreensConfiguration.existsLayoutDialog(this) suggests matching saved names, and ok saves the
 * current layout under that name. The locale index 0, 1 or 2 picks the text from the parallel
 * string arrays. setDialog must run before init, because setLocale sets the dialog title. ok
 * closes both windows and defers the save and the submit callback to Platform.runLater.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

import org.apache.commons.lang.StringUtils;

public class AddLayoutController implements DialogController {

    public Label info;

    public TextField layoutName;

    private FXMLDialog dialog;

    private Callback<Class<?>, Object> callback;

    /**
     * These arrays are indexed by locale, so any locale outside 0..2 throws.
     */
    private static final String[] infoText = new String[]{"Layout Name", "佈局名稱", "布局名称"};
    private static final String[] titles = new String[]{"Save Layout", "保存佈局", "保存布局"};
    private static final String[] errMsg = new String[]{"exceed max layouts limit!", "超過最大佈局限制！", "超过最大布局限制！"};

    public void init() {
        setLocale(DataBridge.getLocale());
    }

    public void setDialog(FXMLDialog dialog) {
        this.dialog = dialog;
    }

    public void addContent(javafx.scene.Node node) {
    }

    public void setInfo(String msg) {
        info.setText(msg);
    }

    public void setOnSubmit(Callback<Class<?>, Object> callback) {
        this.callback = callback;
    }

    public void setLocale(int locale) {
        this.setInfo(infoText[locale]);
        this.dialog.setTitle(titles[locale]);
    }

    @FXML
    public void close() {
        // The suggestion popup is closed too, so it does not stay open after the main dialog goes.
        ScreensConfiguration.getInstance().existsLayoutDialog(this).close();
        dialog.close();
    }


    public void ok(ActionEvent actionEvent) {
        // A blank or whitespace-only name does nothing, and the dialog stays open.
        if (StringUtils.isNotBlank(layoutName.getText())) {

            // Reusing an existing name overwrites that layout and skips the limit check, since the
            // count does not grow.
            if (!WorkbenchManager.getInstance().getLayoutProperties().stringPropertyNames().contains(layoutName.getText())) {
                // a new layout name must stay within the layout limit
                if (WorkbenchManager.getInstance().getLayoutProperties().size() > WorkbenchManager.maxLayout) {
                    // An error dialog is shown and the save dialog stays open so the user can pick
                    // an existing name instead.
                    ScreensConfiguration.getInstance().errorDialog().setInfo(errMsg[DataBridge.getLocale()]).show();
                    return;
                }
            }

            dialog.close();
            ScreensConfiguration.getInstance().existsLayoutDialog(this).close();

            // The save and the callback run on a later FX pulse after both windows have closed;
            // callback is called without a null check, so setOnSubmit must have been used first.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {

                    WorkbenchManager.getInstance().saveLayout(layoutName.getText());

                    callback.call(null);
                }
            });
        }
    }

    /**
     * Places the popup just under the text field by converting the field's bottom-left corner to
     * screen coordinates; init then shows or hides it depending on whether any names match.
     */
    public void showExistsLayout(MouseEvent event) {
        FXMLDialog dialog = ScreensConfiguration.getInstance().existsLayoutDialog(this);
        final javafx.geometry.Bounds bounds = layoutName.getLayoutBounds();
        final javafx.geometry.Point2D coordinates = layoutName.localToScreen(bounds.getMinX(), bounds.getMaxY());

        dialog.setX(coordinates.getX());
        dialog.setY(coordinates.getY());
        dialog.setOpacity(0.9);
        dialog.setAlwaysOnTop(true);

        dialog.getDialogController().init();
    }

    /**
     * Each key event rebuilds the suggestion list against the text typed so far.
     */
    public void reloadExistsLayout(KeyEvent keyEvent) {
        ScreensConfiguration.getInstance().existsLayoutDialog(this).getDialogController().init();
    }


}

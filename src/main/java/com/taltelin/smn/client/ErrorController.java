/*
 * Backs a message dialog: setInfo puts the text in its label, init localizes the title and OK
 * button by DataBridge's locale index, and ok closes the dialog and then runs the callback if one
 * was set.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.util.Callback;

public class ErrorController implements DialogController {

    public Label info;

    public Button confirmBtn;

    private FXMLDialog dialog;

    private Callback<Class<?>, Object> callback;

    /**
     * Indexed by locale 0..2, matching the other dialogs.
     */
    private static final String[] titles = new String[]{"Message", "信息", "信息"};
    private static final String[] btns = new String[]{"OK", "確定", "确定"};

    public void init() {
        setLocale(DataBridge.getLocale());
    }

    public void setLocale(int locale) {
        dialog.setTitle(titles[locale]);
        confirmBtn.setText(btns[locale]);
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


    @FXML
    public void close() {
        dialog.close();
    }

    /**
     * Unlike close, ok also runs the callback, after the dialog has closed; a missing callback is
     * allowed.
     */
    public void ok(ActionEvent actionEvent) {
        dialog.close();
        if (callback != null) {
            callback.call(null);
        }
    }
}

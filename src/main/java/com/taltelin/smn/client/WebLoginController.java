/*
 * Controller for a login window that only shows a reminder read from configuration and offers an
 * exit. The exit button, close and setOnSubmit all call SMP.exit, and the dialog passed to
 * setDialog is not kept.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.ConfigHelper;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.util.Callback;

public class WebLoginController implements DialogController {

    public Label info;
    public Button exitBtn;

    private static final String[] TEXT_EXIT = {"Exit", "退出", "退出"};

    @Override
    public void init() {

        String webLoginReminderEN = ConfigHelper.getString("jnlp.webLoginReminderEN", "");
        String webLoginReminderTC = ConfigHelper.getString("jnlp.webLoginReminderTC", "");

        // Missing keys default to empty strings, so with neither key set the label holds just a
        // newline.
        String reminder = webLoginReminderEN + "\n" + webLoginReminderTC;
        info.setText(reminder);

        // Indexed by locale, so getLocale must return 0, 1 or 2.
        exitBtn.setText(TEXT_EXIT[DataBridge.getLocale()]);
    }

    public void exit(ActionEvent actionEvent) {
        SMP.exit();
    }

    @Override
    public void setDialog(FXMLDialog dialog) {
    }

    @Override
    public void addContent(Node node) {
    }

    @Override
    public void close() {
        SMP.exit();
    }

    @Override
    public void setInfo(String msg) {
        // Here setInfo changes the exit button's text, not the info label.
        exitBtn.setText(msg);
    }

    @Override
    public void setOnSubmit(Callback<Class<?>, Object> callback) {
        SMP.exit();
    }

}

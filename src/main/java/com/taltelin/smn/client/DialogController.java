/*
 * Contract shared by the FXML dialog controllers: take the dialog, initialize content, close, and
 * register a submit callback.
 */
package com.taltelin.smn.client;

import javafx.util.Callback;

public interface DialogController {

    public void init();

    public void setDialog(FXMLDialog dialog);

    public void addContent(javafx.scene.Node node);

    public void close();

    public void setInfo(String msg);

    public void setOnSubmit(Callback<Class<?>, Object> callback);
}

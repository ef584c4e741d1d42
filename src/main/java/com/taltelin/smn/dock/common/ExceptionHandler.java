/*
 * Declares a callback that receives a throwable along with a JavaFX window.
 */
package com.taltelin.smn.dock.common;

import javafx.stage.Window;

public interface ExceptionHandler {

    void handleException(Throwable throwable, Window sourceWindow);

}

/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the JavaFX view of
 * a browser. It renders no page: it shows the address and the page's text plainly.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;

import javafx.application.Platform;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;

public class BrowserView extends BorderPane {
    private final Browser browser;
    private final TextArea text = new TextArea();
    private boolean dragAndDropEnabled = true;

    public BrowserView(Browser browser) {
        this.browser = browser;
        text.setEditable(false);
        text.setWrapText(true);
        setCenter(text);
        browser.addPageListener(() -> Platform.runLater(this::showPage));
        showPage();
    }

    private void showPage() {
        text.setText(browser.getURL() + "\n\n" + browser.getPageText());
    }

    public Browser getBrowser() {
        return browser;
    }

    /**
     * Only stores the flag, which nothing reads; the library's view turns drag and drop on or off.
     */
    public void setDragAndDropEnabled(boolean enabled) {
        dragAndDropEnabled = enabled;
    }
}

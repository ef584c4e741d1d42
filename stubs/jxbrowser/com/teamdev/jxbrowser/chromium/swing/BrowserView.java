/*
 * Stand-in for the embedded browser library (it can't be had here; see README): the Swing view of
 * a browser. It renders no page: it shows the address and the page's text plainly.
 */
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class BrowserView extends JPanel {
    private final Browser browser;
    private final JTextArea text = new JTextArea();
    private boolean dragAndDropEnabled = true;

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        text.setEditable(false);
        text.setLineWrap(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        browser.addPageListener(() -> SwingUtilities.invokeLater(this::showPage));
        showPage();
    }

    private void showPage() {
        text.setText(browser.getURL() + "\n\n" + browser.getPageText());
        text.setCaretPosition(0);
    }

    /**
     * Only stores the flag, which nothing reads; the library's view turns drag and drop on or off.
     */
    public void setDragAndDropEnabled(boolean enabled) {
        dragAndDropEnabled = enabled;
    }
}

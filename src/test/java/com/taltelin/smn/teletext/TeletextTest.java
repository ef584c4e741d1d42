/*
 * Checks that the information-page app, after a page number is typed and an image of that page is
 * fed in, shows the page's title and its text lines as one multi-line string.
 */
package com.taltelin.smn.teletext;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Information pages (app 8): the typed page's title and text lines. */
class TeletextTest {

    @Test
    void typedPageShowsItsTitleAndLines() throws Exception {
        // the stock list names 800100 an information page
        if (!DataBridge.afeInfoPagesNo.contains(800100))
            DataBridge.afeInfoPagesNo.add(800100);
        Teletext page = (Teletext) QuoteStream.open(8);
        SwingUtilities.invokeAndWait(() -> page.pageInputBox.setText("800100"));
        QuoteStream.feed(QuoteStream.image(8, "800100.HK", 1, "8", 452, "Derivatives Information",
                451, "HSI futures margin: 120,000\u001ETrading hours: 09:15-12:00"));
        List<String> shown = QuoteStream.texts(page.getContentPane());
        assertTrue(shown.contains("Derivatives Information"), shown.toString());
        // The record separator between the two lines of field 451 is expected to be shown as a
        // newline.
        assertTrue(shown.contains("HSI futures margin: 120,000\nTrading hours: 09:15-12:00"), shown.toString());
    }
}

/*
 * Opens the headlines app, waits for a known headline, presses its CellLabel and reads the story
 * from the JavaFX window titled News. A second test pushes ten headline messages through
 * DataBridge.extractInfo on its own thread while the EDT keeps resizing the pane, then checks that
 * all ten have rows. storyText and storyLoaded read JavaFX windows, so they run through
 * Platform.runLater and a CompletableFuture.
 */
package com.taltelin.smn.newsHeadline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** News headlines (app 21): the headlines the news server pushes, newest first; a click opens the story in a pop-up window. */
class NewsHeadlineTest {

    /** The servers' headline of the Tencent story, in Traditional Chinese as the news stream sends it. */
    private static final String HEADLINE = "\u9a30\u8a0a\u65e9\u6bb5\u7e8c\u5347";

    @Test
    void showsTheHeadlinesAndOpensAStory() throws Exception {
        JApplet ws = AppSession.open(21);
        assertTrue(ws instanceof NewsHeadline);
        // Polls the texts in the content pane until one ends with the headline.
        List<String> shown = AppSession.waitFor(ws.getContentPane(), s -> s.endsWith(HEADLINE));
        assertTrue(shown.stream().anyMatch(s -> s.endsWith(HEADLINE)), shown.toString());

        CellLabel label = find(ws.getContentPane());
        // Only a press at (5, 5) is sent to the label.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        String text = null;
        // the story of that headline, from the Traditional Chinese story address the program uses outside Simplified Chinese
        String body = "\u9a30\u8a0a\u80a1\u50f9\u65e9\u6bb5\u7e8c\u5347";
        // Polls about 10 s. Each read has a 5 s timeout, so a stuck JavaFX thread fails the test
        // instead of hanging it.
        for (int i = 0; i < 100 && (text == null || !text.contains(body)); i++) {
            Thread.sleep(100);
            CompletableFuture<String> story = new CompletableFuture<>();
            Platform.runLater(() -> story.complete(storyText()));
            text = story.get(5, TimeUnit.SECONDS);
        }
        assertNotNull(text, "no News window");
        assertTrue(text.contains(body), text);
        // the story shown, the test ends once its page has loaded: a page still loading when the
        // JVM exits can crash the browser engine on the way out
        boolean loaded = false;
        for (int i = 0; i < 100 && !loaded; i++) {
            CompletableFuture<Boolean> done = new CompletableFuture<>();
            Platform.runLater(() -> done.complete(storyLoaded()));
            loaded = done.get(5, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue(loaded, "the story page did not finish loading");
    }

    /** Headlines that arrive while the tab is being sized (as the backlog does when it first opens) all keep a row. */
    @Test
    void keepsEveryHeadlineThatArrivesWhileTheTabIsSized() throws Exception {
        // Each of the ten rounds opens the app afresh and must keep all ten headlines.
        for (int open = 0; open < 10; open++) {
            Container pane = QuoteStream.open(21).getContentPane();
            AtomicBoolean fed = new AtomicBoolean();
            Thread stream = new Thread(() -> {
                try {
                    for (int i = 0; i < 10; i++) {
                        // Each message has its own time (9:i:0) and text Headline i, so the ten
                        // rows are told apart. It is encoded as ISO-8859-1 bytes for extractInfo.
                        byte[] msg = ("R1,R=25,12/15/2026,9:" + i + ":0,0,0,0,p" + i + ",0,0,Headline " + i).getBytes("ISO-8859-1");
                        DataBridge.extractInfo(msg, msg.length, 1);
                        // The 2 ms gaps spread the arrivals over the resizing loop.
                        Thread.sleep(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fed.set(true);
            });
            stream.start();
            // 11 and 13 rows of 30 pixels: room for every headline either way
            for (int i = 0; !fed.get(); i++) {
                int height = 330 + 60 * (i % 2);
                SwingUtilities.invokeAndWait(() -> {
                    pane.setSize(400, height);
                    pane.getComponent(0).setSize(400, height);
                });
            }
            // Runs every EDT event the feed queued before the texts are read.
            SwingUtilities.invokeAndWait(() -> { });
            List<String> shown = QuoteStream.texts(pane);
            // Exactly ten, so the count catches a lost headline as well as a doubled one.
            assertEquals(10, shown.stream().filter(s -> s.contains("Headline")).count(), shown.toString());
        }
    }

    private static CellLabel find(Component c) {
        // Matches a CellLabel whose trimmed value ends with HEADLINE.
        if (c instanceof CellLabel && ((CellLabel) c).getValue() != null && ((CellLabel) c).getValue().trim().endsWith(HEADLINE))
            return (CellLabel) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                CellLabel l = find(child);
                if (l != null) return l;
            }
        return null;
    }

    /** Whether the page of the "News" window has loaded. */
    private static boolean storyLoaded() {
        // Looks for a Stage titled News whose scene root is a WebView, and reports whether its
        // load worker has SUCCEEDED.
        for (Window w : Window.getWindows())
            if (w instanceof Stage && "News".equals(((Stage) w).getTitle()) && w.getScene().getRoot() instanceof WebView)
                return ((WebView) w.getScene().getRoot()).getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED;
        return false;
    }

    /** The text of the page in the "News" window, or null while there is none. */
    private static String storyText() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Stage && "News".equals(((Stage) w).getTitle()) && w.getScene().getRoot() instanceof WebView) {
                var doc = ((WebView) w.getScene().getRoot()).getEngine().getDocument();
                // An empty string means the window exists but has no document yet. Null means
                // there is no window. Either way the caller keeps polling.
                return doc == null ? "" : doc.getDocumentElement().getTextContent();
            }
        }
        return null;
    }
}

/*
 * Opens OldNewsFrame in a JFrame of its own and drives the JavaFX controls of its search. The
 * tests pick a date in the Swing calendar dialog or type dates into the fields, submit, and then
 * read the WebEngine's location and page. field() reaches private members by reflection, fx() runs
 * a read on the JavaFX thread and waits for it, and find() searches Swing components. Each test
 * waits for the results page to finish loading before it ends.
 */
package com.taltelin.smn.newsArchive;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.g2smp.calendar.RCalendar;
import com.taltelin.smn.conn.AppSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.web.WebEngine;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OldNewsFrameTest {

    /** A date picked in the calendar of the From field goes into the search the Submit button loads. */
    @Test
    void searchTakesTheDatesPickedInTheCalendar() throws Exception {
        OldNewsFrame frame = open();

        // The button is fired on the JavaFX thread. The calendar then opens as a Swing JDialog,
        // found by polling for a showing dialog that holds an RCalendar.
        Platform.runLater(() -> ((Button) field(frame, "fromDateBTN")).fire());
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((Container) w, RCalendar.class) != null)
                    dialog = (JDialog) w;
        }
        // The calendar's day grid is the first JTable found in the dialog.
        JTable days = (JTable) find(dialog, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            // the user clicks the 15th of the month shown
            for (int r = 0; r < days.getRowCount(); r++)
                for (int c = 0; c < days.getColumnCount(); c++)
                    if ("15".equals(String.valueOf(days.getValueAt(r, c)))) {
                        Rectangle cell = days.getCellRect(r, c, true);
                        // Press, release and click are sent 2 px inside the cell, as a real click
                        // sends them.
                        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                            days.dispatchEvent(new MouseEvent(days, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
                    }
        });
        // The expected date is the 15th of the month that lies seven days back. For example, on
        // the 3rd of a month that is the 15th of the month before.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DATE, -7);
        picked.set(Calendar.DAY_OF_MONTH, 15);
        SimpleDateFormat mdy = new SimpleDateFormat("MM/dd/yyyy");
        String from = mdy.format(picked.getTime());
        // Waits up to 10 s until fromTF holds that date in MM/dd/yyyy.
        for (int i = 0; i < 100 && !from.equals(fx(() -> ((TextField) field(frame, "fromTF")).getText())); i++)
            Thread.sleep(100);

        Platform.runLater(() -> ((Button) field(frame, "submitBTN")).fire());
        WebEngine web = (WebEngine) field(frame, "webEngine");
        String location = "";
        // Waits until the engine's location carries oldnews=1, the query Submit loads.
        for (int i = 0; i < 100 && !location.contains("oldnews=1"); i++) {
            Thread.sleep(100);
            location = fx(web::getLocation);
        }
        // The To date is today, in the same format.
        assertTrue(location.contains("&from=" + from + "&to=" + mdy.format(Calendar.getInstance().getTime()) + "&"), location);
        // the loading page goes on to the results: the test ends once they are in, as a page still
        // loading when the JVM exits can crash the browser engine on the way out
        boolean loaded = false;
        for (int i = 0; i < 100 && !loaded; i++) {
            Thread.sleep(100);
            loaded = fx(() -> web.getLocation().contains("oldnews?premium") && web.getLoadWorker().getState() == Worker.State.SUCCEEDED);
        }
        assertTrue(loaded, "no results page");
    }

    /**
     * A search of one day (From and To as the fields hold them, MM/dd/yyyy) shows the stories of
     * that day only, and the controls the search locked are free again once the results are in.
     */
    @Test
    void searchShowsTheStoriesOfItsDatesAndFreesTheControls() throws Exception {
        OldNewsFrame frame = open();
        // the day before the stories of the trading day (the data's day is today in Hong Kong)
        String day = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Hong_Kong")).minusDays(1)
                .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        Platform.runLater(() -> {
            ((TextField) field(frame, "fromTF")).setText(day);
            ((TextField) field(frame, "toTF")).setText(day);
            ((Button) field(frame, "submitBTN")).fire();
        });
        WebEngine web = (WebEngine) field(frame, "webEngine");
        Button submit = (Button) field(frame, "submitBTN");
        String text = "";
        // Stops once the page has a closing table tag and Submit is enabled again.
        for (int i = 0; i < 100 && !(text.contains("</table>") && !fx(submit::isDisabled)); i++) {
            Thread.sleep(100);
            // outerHTML is read only once the location is the results page; until then the text
            // stays empty.
            text = fx(() -> web.getLocation().contains("oldnews?premium") ? (String) web.executeScript("document.documentElement.outerHTML") : "");
        }
        assertFalse(fx(submit::isDisabled), "controls still locked");
        assertTrue(text.contains("Hang Seng closes lower on profit taking"), text);
        assertFalse(text.contains("Hang Seng opens higher"), text);
    }

    /** The old-news search in a window of its own, as the news archive opens it, once its page engine is built. */
    private static OldNewsFrame open() throws Exception {
        AppSession.start();
        OldNewsFrame frame = new OldNewsFrame();
        // init and the window are built on the EDT.
        SwingUtilities.invokeAndWait(() -> {
            frame.init();
            JFrame window = new JFrame();
            window.add(frame);
            window.setSize(900, 600);
            window.setVisible(true);
        });
        // webEngine stays null until the page engine is built; this polls up to 10 s.
        for (int i = 0; i < 100 && field(frame, "webEngine") == null; i++)
            Thread.sleep(100);
        return frame;
    }

    /**
     * Checked reflection errors are wrapped in IllegalStateException so lambdas can call this.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = OldNewsFrame.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs read on the JavaFX thread and blocks until it finishes; a thrown exception comes out of
     * get wrapped in ExecutionException. Called from the JavaFX thread itself, it would wait
     * forever, because the queued task could never run.
     */
    private static <T> T fx(Callable<T> read) throws Exception {
        CompletableFuture<T> value = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                value.complete(read.call());
            } catch (Exception e) {
                value.completeExceptionally(e);
            }
        });
        return value.get();
    }

    /**
     * Searches the components depth-first for the first instance of type, or returns null.
     */
    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return child;
            if (child instanceof Container && find((Container) child, type) != null)
                return find((Container) child, type);
        }
        return null;
    }
}

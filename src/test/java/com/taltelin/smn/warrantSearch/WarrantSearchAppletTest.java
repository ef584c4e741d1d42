package com.taltelin.smn.warrantSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Warrant search (app 94): the warrants of the typed underlying, picked from the full warrant list of the servers in stubs/. */
class WarrantSearchAppletTest {

    @Test
    void typedUnderlyingListsItsWarrants() throws Exception {
        WarrantSearchApplet search = open("700");
        List<String> shown = QuoteStream.texts(search.getContentPane());
        assertTrue(shown.contains("21234") && shown.contains("21235") && !shown.contains("25678"), shown.toString());
    }

    /** A code the quote server does not know names no underlying: the previous underlying's row goes. */
    @Test
    void unknownCodeClearsTheUnderlyingRow() throws Exception {
        WarrantSearchApplet search = open("700");
        SwingUtilities.invokeAndWait(() -> search.pageInputBox.setText("12345"));
        InfoTable underlying = QuoteStream.table(search.getContentPane());
        for (int i = 0; i < 100 && !"".equals(underlying.getCellValue(0, 0)); i++)
            Thread.sleep(50);
        assertEquals(List.of(), waitForCodes(search, List.of()));
        assertEquals("", underlying.getCellValue(0, 0));
    }

    /** App 94 as the program opens it, showing the warrants of the typed underlying. */
    private static WarrantSearchApplet open(String page) throws Exception {
        QuoteStream.login();
        WarrantSearchApplet search = (WarrantSearchApplet) QuoteStream.open(94);
        SwingUtilities.invokeAndWait(() -> search.pageInputBox.setText(page));
        List<String> shown = QuoteStream.texts(search.getContentPane());
        for (int i = 0; i < 100 && !(shown.contains("21234") && shown.contains("21235")); i++) {
            Thread.sleep(50);
            shown = QuoteStream.texts(search.getContentPane());
        }
        return search;
    }

    /** The codes of the rows filled, once they are the expected ones (at most 5 s). */
    private static List<String> waitForCodes(WarrantSearchApplet search, List<String> expected) throws Exception {
        InfoTable warrants = (InfoTable) search.getContentPane().getComponent(1);
        List<String> codes = null;
        for (int i = 0; i < 100 && !expected.equals(codes); i++, Thread.sleep(50)) {
            SwingUtilities.invokeAndWait(() -> { });
            codes = new ArrayList<>();
            for (int r = 0; r < 30 && !String.valueOf(warrants.getCellValue(r, 0)).isBlank(); r++)
                codes.add(String.valueOf(warrants.getCellValue(r, 0)).trim());
        }
        return codes;
    }
}

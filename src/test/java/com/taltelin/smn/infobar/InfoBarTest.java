package com.taltelin.smn.infobar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Index ticker bar (0, always shown): built as the main screen builds it, it shows the index quotes of the stream. */
class InfoBarTest {

    @Test
    void showsTheHangSengIndex() throws Exception {
        AppSession.start();
        List<String> shown = AppSession.waitFor(AppSession.infoBar.getContentPane(), s -> s.matches("2\\d{4}\\.\\d\\d"));
        assertTrue(shown.contains("HSI") && shown.stream().anyMatch(s -> s.matches("2\\d{4}\\.\\d\\d")), shown.toString());
    }

    @Test
    void showsTheVolatilityIndexInSnapshotMode() throws Exception {
        AppSession.start();
        // the bar's first page in, so that a quote of it coming later doesn't land in snapshot mode
        AppSession.waitFor(AppSession.infoBar.getContentPane(), s -> s.matches("2\\d{4}\\.\\d\\d"));
        // the snapshot bar's first page has the VHSI row under CEI
        DataBridge.snapshot = true;
        try {
            QuoteStream.feed("R2,R=.VHSI,304,{22.11}");
            List<String> shown = QuoteStream.texts(AppSession.infoBar.getContentPane());
            assertTrue(shown.contains("VHSI") && shown.contains("22.11"), shown.toString());
        } finally {
            DataBridge.snapshot = false;
        }
    }
}

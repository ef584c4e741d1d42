package com.taltelin.smn.newsHeadline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;

import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** News headlines (app 21): the headlines the news server pushes, newest first. */
class NewsHeadlineTest {

    @Test
    void showsTheHeadlines() throws Exception {
        JApplet ws = AppSession.open(21);
        assertTrue(ws instanceof NewsHeadline);
        List<String> shown = AppSession.waitFor(ws.getContentPane(), s -> s.endsWith("Tencent extends gains in morning trade"));
        assertTrue(shown.stream().anyMatch(s -> s.endsWith("Tencent extends gains in morning trade")), shown.toString());
    }
}

package com.taltelin.smn;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;

import javax.swing.DebugGraphics;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;

/**
 * Test helper: opens an app as SMP.newWorkspace does and feeds it stream payloads through
 * DataBridge, framed as the servers send them; reads back the text the app shows.
 */
public final class QuoteStream {

    private QuoteStream() {
    }

    private static long seq = 900;
    private static stubs.server.Servers servers;
    private static boolean loggedOn;

    /**
     * Starts the servers of stubs/ (once per run, on their fixed local ports), loads the settings
     * as MainApp does (SMP.preLogin) and logs demo@demo in through the login server as
     * LoginController does, so HTTP look-ups carry a live session.
     */
    public static void login() throws Exception {
        startFx();
        if (!loggedOn) {
            try {
                servers = new stubs.server.Servers(java.nio.file.Path.of("stubs/server/data"));
            } catch (java.net.BindException running) {
                // the servers are already up on their ports (started by another test of this run)
            }
            SMP.preLogin(new String[0]);
            loggedOn = true;
        }
        // the login server through the program's own login, as AppSession does
        if (!com.taltelin.smn.client.LoginController.login("demo@demo", "demo1234"))
            throw new IllegalStateException("login refused");
        DataBridge.setUserID("demo@demo");
        DataBridge.setSessionID(SMP.getConfig("jnlp.sessionid"));
    }

    /** The JavaFX runtime, started first as MainApp starts it (the multi-stock views post to it). */
    private static void startFx() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException started) {
        }
    }

    /**
     * SMP.newWorkspace with the trading-time check it makes answered by a plain DSApplet, and a
     * data source that keeps the app's requests (it has no stream, so nothing leaves the process).
     */
    public static JApplet open(int appId) throws Exception {
        startFx();
        if (DataBridge.getDSApplet() == null)
            DataBridge.setDSApplet(new DSApplet());
        DataBridge.setDataSource(new DataSource());
        JApplet[] ws = new JApplet[1];
        SwingUtilities.invokeAndWait(() -> ws[0] = SMP.newWorkspace(appId, null));
        return ws[0];
    }

    /**
     * The R14 image answering the app's template request: "R14,R<seq>=ric" then ESC fidcode FS
     * value for each fid/value pair, under a sequence number registered for the app as the data
     * source registers the ones it sends.
     */
    public static byte[] image(int appId, String ric, Object... fidValues) {
        long n = seq++;
        DataBridge.addSeqNoInUse(n, appId, DataBridge.getQuoteType(appId));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(("R14,R" + n + "=" + ric).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < fidValues.length; i += 2) {
            b.write(0x1B);
            b.writeBytes(fidCode((Integer) fidValues[i]));
            b.write(0x1C);
            b.writeBytes(String.valueOf(fidValues[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    /** byte0 = fid%100, byte1 = fid/100, each 0-95 as 0x20+n and 96-99 as 0xAA-0xAD; byte1 left out below 100. */
    static byte[] fidCode(int fid) {
        int lo = fid % 100, hi = fid / 100;
        byte b0 = (byte) (lo < 96 ? 0x20 + lo : 0xAA + lo - 96);
        if (hi == 0)
            return new byte[] { b0 };
        return new byte[] { b0, (byte) (hi < 96 ? 0x20 + hi : 0xAA + hi - 96) };
    }

    /** Hands a payload to DataBridge as DataSource does, then lets the Swing updates run. */
    public static void feed(byte[] payload) throws Exception {
        String head = new String(payload, 0, Math.min(payload.length, 6), StandardCharsets.ISO_8859_1);
        int code = Integer.parseInt(head.substring(1, head.indexOf(',')));
        DataBridge.extractInfo(payload, payload.length, code);
        SwingUtilities.invokeAndWait(() -> { });
    }

    public static void feed(String payload) throws Exception {
        feed(payload.getBytes(StandardCharsets.UTF_8));
    }

    /** The first table under the component. */
    public static InfoTable table(Component c) {
        return find(c, InfoTable.class);
    }

    /** The first component of that type under the component, or the component itself. */
    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Every string that the paint draws on the sheet, in order. */
    public static List<String> drawnStrings(BufferedImage sheet, Consumer<Graphics> paint) {
        List<String> drawn = new ArrayList<>();
        paint.accept(new DebugGraphics(sheet.getGraphics()) {
            @Override
            public void drawString(String s, int x, int y) {
                drawn.add(s);
            }
        });
        return drawn;
    }

    /** Every text shown by labels, cells, text fields and tables under the component. */
    public static List<String> texts(Component c) {
        List<String> l = new ArrayList<>();
        collect(c, l);
        return l;
    }

    private static void collect(Component c, List<String> l) {
        if (c instanceof CellLabel && ((CellLabel) c).getValue() != null)
            l.add(((CellLabel) c).getValue().trim());
        else if (c instanceof JLabel && ((JLabel) c).getText() != null)
            l.add(((JLabel) c).getText().trim());
        else if (c instanceof JTextComponent)
            l.add(((JTextComponent) c).getText().trim());
        if (c instanceof InfoTable) {
            InfoTable t = (InfoTable) c;
            for (int r = 0; r < t.getTotalRow(); r++)
                for (int col = 0; col < t.getTotalColumn(); col++)
                    if (t.getCellValue(r, col) != null)
                        l.add(t.getCellValue(r, col).toString().trim());
        }
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, l);
    }
}

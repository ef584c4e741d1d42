/*
 * Tests the program's HTTP proxy logon from end to end, with a proxy and a stream server that both
 * listen only on loopback. The JVM proxy properties point the program at TestProxy. Each test
 * starts a DataSource connection, answers the "PROXY CONNECTION" dialog through answerLogonDialog,
 * and then plays the stream server's side of the tunnel that the proxy opens once the credentials
 * match. The proxy's volatile scheme, accepted and bodilessProbe fields are shared between the
 * test thread and the proxy's threads, so each test sets them before calling startConnection.
 */
package com.taltelin.smn.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The stream logon through an HTTP proxy that asks for Basic, Digest or NTLM credentials: the
 * program finds the proxy in the JVM's proxy settings, DataSource hands the stream connection to
 * ProxyLogon, the user answers its logon dialog (LogonBox), first with a wrong password, and the
 * stream then logs on to a stream server on 127.0.0.1 through the proxy's tunnel.
 */
class ProxyLogonTest {

    /**
     * The proxy tunnels accepted CONNECTs to this server. Its 20 s accept timeout makes
     * stream.accept() throw instead of hanging when no tunnel ever comes.
     */
    static ServerSocket stream;
    static TestProxy proxy;

    @BeforeAll
    static void proxySet() throws Exception {
        stream = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        stream.setSoTimeout(20000);
        proxy = new TestProxy(stream.getLocalPort());
        // Set before any connection is started, so the program finds this proxy in the JVM
        // settings.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + proxy.server.getLocalPort());
        // The program's CONNECT must name this port, because serve drops any request line other
        // than "CONNECT stream.test:<port> ".
        DataSource.setConnPort(stream.getLocalPort());
        DataBridge.FirstLogonDetectionWaitTime = 100;
    }

    @AfterAll
    static void close() throws Exception {
        // Closing the proxy's socket makes its accept throw, which ends TestProxy.run.
        proxy.server.close();
        stream.close();
    }

    @ParameterizedTest
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    @ValueSource(strings = {"Basic", "Digest", "NTLM"})
    void streamLogsOnThroughTheProxyWithTheCredentialsTyped(String scheme) throws Exception {
        // The one proxy is shared by all runs, so its fields are reset here; accepted starts as
        // null so the later check sees only this run.
        proxy.scheme = scheme;
        proxy.accepted = null;
        DataSource ds = new DataSource();
        DataBridge.setDataSource(ds);
        ds.startConnection("/", "test", "stream", "stream", "alice@site", "s1", null);
        Socket s = null;
        try {
            // The dialog's first showing carries no fail label. "wrong" is refused with a 407, the
            // dialog comes back with the warning, and the right password then opens the tunnel.
            assertFalse(answerLogonDialog("wrong").contains("LOGON FAIL"));
            assertTrue(answerLogonDialog("SecREt01").contains("WARNING: LOGON FAIL"));
            // This returns only after the proxy has accepted the credentials and opened its
            // upstream socket.
            s = stream.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String hs = in.readLine();
            assertTrue(hs.startsWith("userid=alice@site&sessionid=s1&"), hs);
            // The reply is 12 bytes long, so the frame starts with the two bytes {12, 0}: the
            // length first, then 0.
            byte[] r0 = "R0,1=IS7\u001Fs1".getBytes();
            s.getOutputStream().write(new byte[] {(byte) r0.length, 0});
            s.getOutputStream().write(r0);
            // Polls for up to 100 × 100 ms, or 10 s.
            for (int i = 0; i < 100 && !ds.checkInStreamReady(); i++)
                Thread.sleep(100);
            assertTrue(ds.checkInStreamReady());
            assertEquals(scheme, proxy.accepted);
            assertEquals(2, DataBridge.getConnectType());   // single_Proxy
        } finally {
            DataBridge.quit = true;   // as DSApplet.stop, so the closed stream is not logged on again
            ds.stop();
            if (s != null)
                s.close();
        }
    }

    /** The NTLM answer's LM field holds the NT response too, none made from the LM hash. */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theNtlmAnswerSendsNoLmHashResponse() throws Exception {
        // lmAnswer keeps the last NTLM answer the proxy parsed, so the wrong password's answer is
        // overwritten by the accepted one.
        streamLogsOnThroughTheProxyWithTheCredentialsTyped("NTLM");
        assertEquals("25a98c1c31e81847466b29b2df4680f39958fb8c213a9cc6", proxy.lmAnswer);
    }

    /** A proxy that answers the first CONNECT with a 407 of no body and keeps the connection open. */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aBodiless407OnAKeptConnectionStillBringsTheLogonDialog() throws Exception {
        proxy.scheme = "Basic";
        proxy.accepted = null;
        // With this flag, serve answers a CONNECT that has no credentials with a zero-length 407
        // and reads the next request on the same socket.
        proxy.bodilessProbe = true;
        DataSource ds = new DataSource();
        DataBridge.setDataSource(ds);
        ds.startConnection("/", "test", "stream", "stream", "alice@site", "s1", null);
        Socket s = null;
        try {
            // A single dialog is expected: the first password given is right, so no fail label
            // ever shows.
            assertFalse(answerLogonDialog("SecREt01").contains("LOGON FAIL"));
            s = stream.accept();
            assertEquals("Basic", proxy.accepted);
        } finally {
            // Reset in finally so that later tests get the normal challenge even if this one
            // fails.
            proxy.bodilessProbe = false;
            DataBridge.quit = true;
            ds.stop();
            if (s != null)
                s.close();
        }
    }

    /** Fills in the proxy logon dialog and presses Login; answers the texts of its labels. */
    private static String answerLogonDialog(String password) throws Exception {
        JDialog dialog = null;
        // Polls for up to 200 × 50 ms, or 10 s, for a showing dialog with that title.
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog d && d.isShowing() && "PROXY CONNECTION".equals(d.getTitle()))
                    dialog = d;
            Thread.sleep(50);
        }
        assertTrue(dialog != null, "no proxy logon dialog");
        List<Component> parts = new ArrayList<>();
        StringBuilder labels = new StringBuilder();
        JDialog shown = dialog;
        // The components are read and changed on the event thread; invokeAndWait makes sure labels
        // is filled before this method returns it.
        SwingUtilities.invokeAndWait(() -> {
            collect(shown.getContentPane(), parts);
            List<JTextField> fields = new ArrayList<>();
            for (Component c : parts) {
                if (c instanceof JTextField f)
                    fields.add(f);
                if (c instanceof JLabel l)
                    labels.append(l.getText()).append('|');
            }
            // The fields are taken in tree order as domain, user and password, so a change in the
            // dialog's layout order would change which field gets which text.
            fields.get(0).setText("DOMAIN");
            fields.get(1).setText("user");
            fields.get(2).setText(password);
            for (Component c : parts)
                if (c instanceof JButton b && b.getText().equals("Login"))
                    b.doClick();
        });
        // Waits up to 5 s for the dialog to close, so the next call does not find this same dialog
        // again.
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(50);
        return labels.toString();
    }

    /**
     * Collects components depth first, each parent before its children; this order is what
     * answerLogonDialog relies on.
     */
    private static void collect(Container c, List<Component> parts) {
        for (Component child : c.getComponents()) {
            parts.add(child);
            if (child instanceof Container sub)
                collect(sub, parts);
        }
    }

    /**
     * A CONNECT proxy on 127.0.0.1 that answers 407 until the request carries the right
     * credentials of user/SecREt01, then tunnels to the stream server. NTLM is checked against the
     * published NTLMv1 example for that password and the server challenge 0123456789abcdef.
     */
    static class TestProxy extends Thread {
        /**
         * The field initializer runs before the constructor body, so the port is bound before
         * start() and proxySet can read it at once.
         */
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        final int streamPort;
        volatile String scheme;
        volatile String accepted;
        volatile boolean bodilessProbe;
        volatile String lmAnswer;

        TestProxy(int streamPort) throws Exception {
            this.streamPort = streamPort;
            // A daemon thread does not keep the JVM alive after the tests end.
            setDaemon(true);
            start();
        }

        public void run() {
            try {
                while (true) {
                    Socket s = server.accept();
                    // Each connection gets its own thread, so a connection kept open after a 407
                    // does not block new ones.
                    new Thread(() -> serve(s)).start();
                }
            } catch (Exception closed) {
            }
        }

        private void serve(Socket s) {
            try (s) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = s.getOutputStream();
                // One socket can carry several CONNECTs: the NTLM exchange and the bodiless probe
                // continue here, while every other 407 ends the connection.
                while (true) {
                    String auth = null, ok = null;
                    String line = in.readLine();
                    if (line == null || !line.startsWith("CONNECT stream.test:" + streamPort + " "))
                        return;
                    // Reads headers up to the blank line; 20 is the length of
                    // "proxy-authorization:".
                    while ((line = in.readLine()) != null && !line.isEmpty())
                        if (line.toLowerCase().startsWith("proxy-authorization:"))
                            auth = line.substring(20).trim();
                    if (auth == null && bodilessProbe) {
                        out.write("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic\r\nContent-Length: 0\r\n\r\n".getBytes());
                        continue;
                    }
                    if (auth != null && auth.regionMatches(true, 0, "NTLM ", 0, 5)) {
                        byte[] msg = Base64.getDecoder().decode(auth.substring(5));
                        // Byte 8 is the NTLM message type. A type 1 is answered with a 32-byte
                        // type 2 message that carries the server challenge at offset 24.
                        if (msg[8] == 1) {
                            byte[] type2 = new byte[32];
                            System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, type2, 0, 8);
                            type2[8] = 2;
                            System.arraycopy(HexFormat.of().parseHex("0123456789abcdef"), 0, type2, 24, 8);
                            out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: NTLM "
                                    + Base64.getEncoder().encodeToString(type2) + "\r\nContent-Length: 0\r\n\r\n").getBytes());
                            continue;
                        }
                        // In the type 3 message, the NT response's length is at bytes 20–21 and
                        // its offset at bytes 24–25, low byte first. For example, bytes 0x48 and
                        // 0x00 give offset 72. Only the low bytes of the LM length (12) and offset
                        // (16) are read.
                        int len = (msg[20] & 0xFF) | (msg[21] & 0xFF) << 8, off = (msg[24] & 0xFF) | (msg[25] & 0xFF) << 8;
                        lmAnswer = HexFormat.of().formatHex(msg, msg[16] & 0xFF, (msg[16] & 0xFF) + (msg[12] & 0xFF));
                        if (HexFormat.of().formatHex(msg, off, off + len).equals("25a98c1c31e81847466b29b2df4680f39958fb8c213a9cc6"))
                            ok = "NTLM";
                    } else if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                        if (new String(Base64.getDecoder().decode(auth.substring(6))).equals("user:SecREt01"))
                            ok = "Basic";
                    } else if (auth != null && auth.regionMatches(true, 0, "Digest ", 0, 7)) {
                        Map<String, String> p = new HashMap<>();
                        // Collects key=value pairs, quoted or not; a value stops at a comma or a
                        // quote.
                        Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)\"?").matcher(auth);
                        while (m.find())
                            p.put(m.group(1), m.group(2));
                        // HA1 is md5 of user:realm:password and HA2 is md5 of method:uri, matching
                        // the qop="auth" challenge below. A header without a response throws, and
                        // the catch then closes the connection.
                        String ha1 = md5("user:test:SecREt01"), ha2 = md5("CONNECT:/");
                        if (p.get("response").equals(md5(ha1 + ":n0nce:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2)))
                            ok = "Digest";
                    }
                    // Right credentials in a scheme other than the one under test fall through to
                    // the 407.
                    if (ok != null && ok.equals(scheme)) {
                        accepted = ok;
                        try (Socket up = new Socket(InetAddress.getLoopbackAddress(), streamPort)) {
                            // After the 200, a second thread copies from upstream to the client
                            // while this thread copies the client's bytes upstream one at a time
                            // until the client closes.
                            out.write("HTTP/1.0 200 Connection established\r\nVia: 1.1 testproxy\r\n\r\n".getBytes());
                            Thread down = new Thread(() -> {
                                try {
                                    up.getInputStream().transferTo(out);
                                } catch (Exception closed) {
                                }
                            });
                            down.start();
                            for (int c; (c = in.read()) != -1;)
                                up.getOutputStream().write(c);
                        }
                        return;
                    }
                    // Basic and NTLM challenges are just the scheme name. The body "denied\r\n" is
                    // the 8 bytes in Content-Length, and the return then closes the connection.
                    String challenge = scheme.equals("Digest") ? "Digest realm=\"test\", qop=\"auth\", nonce=\"n0nce\"" : scheme;
                    out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: " + challenge
                            + "\r\nContent-Length: 8\r\n\r\ndenied\r\n").getBytes());
                    return;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Lowercase hex digest, the form the Digest response is compared in.
         */
        private static String md5(String s) throws Exception {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        }
    }
}

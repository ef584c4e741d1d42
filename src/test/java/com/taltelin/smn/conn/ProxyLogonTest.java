package com.taltelin.smn.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The stream logon through an HTTP proxy that asks for Basic, Digest or NTLM authentication. */
class ProxyLogonTest {

    /** A refused logon would wait in the modal logon dialog, so it fails by the time-out. */
    @ParameterizedTest
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    @ValueSource(strings = {"Basic", "Digest", "NTLM"})
    void logonPassesTheProxyWithItsAuthentication(String scheme) throws Exception {
        try (TestProxy proxy = new TestProxy(scheme)) {
            ProxyLogon logon = new ProxyLogon();
            logon.setProxyLogonInfo("user", "SecREt01", "DOMAIN");
            logon.setWaitingTime(10);
            logon.setHostName("stream.test");
            logon.setHostPort("6628");
            logon.setProxyName("127.0.0.1");
            logon.setProxyPort(proxy.server.getLocalPort());

            logon.tryLogon(null);

            assertTrue(logon.isLogonNeed());
            assertTrue(logon.isConnected());
            assertEquals(scheme, proxy.accepted);
        }
    }

    /**
     * A CONNECT proxy on 127.0.0.1 that answers 407 until the request carries the right
     * credentials of user/SecREt01. NTLM is checked against the published NTLMv1 example for that
     * password and the server challenge 0123456789abcdef.
     */
    static class TestProxy extends Thread implements AutoCloseable {
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        final String scheme;
        volatile String accepted;

        TestProxy(String scheme) throws Exception {
            this.scheme = scheme;
            setDaemon(true);
            start();
        }

        public void run() {
            try {
                while (true) {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (Exception closed) {
            }
        }

        private void serve(Socket s) {
            try (s) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = s.getOutputStream();
                while (true) {
                    String auth = null;
                    String line = in.readLine();
                    if (line == null || !line.startsWith("CONNECT stream.test:6628 "))
                        return;
                    while ((line = in.readLine()) != null && !line.isEmpty())
                        if (line.toLowerCase().startsWith("proxy-authorization:"))
                            auth = line.substring(20).trim();
                    if (auth != null && auth.regionMatches(true, 0, "NTLM ", 0, 5)) {
                        byte[] msg = Base64.getDecoder().decode(auth.substring(5));
                        if (msg[8] == 1) {
                            byte[] type2 = new byte[32];
                            System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, type2, 0, 8);
                            type2[8] = 2;
                            System.arraycopy(HexFormat.of().parseHex("0123456789abcdef"), 0, type2, 24, 8);
                            out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: NTLM "
                                    + Base64.getEncoder().encodeToString(type2) + "\r\nContent-Length: 0\r\n\r\n").getBytes());
                            continue;
                        }
                        int len = (msg[20] & 0xFF) | (msg[21] & 0xFF) << 8, off = (msg[24] & 0xFF) | (msg[25] & 0xFF) << 8;
                        if (HexFormat.of().formatHex(msg, off, off + len).equals("25a98c1c31e81847466b29b2df4680f39958fb8c213a9cc6"))
                            accepted = "NTLM";
                    } else if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                        if (new String(Base64.getDecoder().decode(auth.substring(6))).equals("user:SecREt01"))
                            accepted = "Basic";
                    } else if (auth != null && auth.regionMatches(true, 0, "Digest ", 0, 7)) {
                        Map<String, String> p = new HashMap<>();
                        Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)\"?").matcher(auth);
                        while (m.find())
                            p.put(m.group(1), m.group(2));
                        String ha1 = md5("user:test:SecREt01"), ha2 = md5("CONNECT:/");
                        if (p.get("response").equals(md5(ha1 + ":n0nce:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2)))
                            accepted = "Digest";
                    }
                    if (accepted != null) {
                        out.write("HTTP/1.0 200 Connection established\r\nVia: 1.1 testproxy\r\n\r\n".getBytes());
                        return;
                    }
                    String challenge = scheme.equals("Digest") ? "Digest realm=\"test\", qop=\"auth\", nonce=\"n0nce\"" : scheme;
                    out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: " + challenge
                            + "\r\nContent-Length: 8\r\n\r\ndenied\r\n").getBytes());
                    return;
                }
            } catch (Exception e) {
            }
        }

        private static String md5(String s) throws Exception {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        }

        public void close() throws Exception {
            server.close();
        }
    }
}

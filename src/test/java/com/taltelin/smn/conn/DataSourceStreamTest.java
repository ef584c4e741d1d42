/*
 * Drives DataSource against a stream server the test plays itself. The first test reads the
 * handshake and request lines the client writes on a loopback socket and answers with
 * length-framed packets, while a Probe registered in DataBridge for app 24 collects what the
 * client routes to it. The second test calls sendRequest from two threads at once and checks
 * DataBridge's quote list for each request number. The helpers frame packets, read lines in
 * ISO-8859-1 and skip request lines that are not awaited.
 */
package com.taltelin.smn.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.util.StreamDataParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The stream connection against a stream server on 127.0.0.1: handshake, R0 logon failure and
 * success, a template subscription answered by an R14 image in a Z99 gzip frame, and R2 updates,
 * all routed to the client registered for the single-stock app (24).
 */
class DataSourceStreamTest {

    @Test
    void logonSubscriptionImageAndUpdatesReachTheRegisteredClient() throws Exception {
        // Port 0 lets the system pick a free loopback port, which setConnPort then points the
        // client at. The 20 s accept timeout fails the test instead of hanging if the client never
        // connects.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(20000);
            DataSource.setConnPort(server.getLocalPort());
            // These DataBridge wait settings are static, so they stay in force for later tests in
            // the same JVM.
            DataBridge.FirstLogonDetectionWaitTime = 100;
            DataBridge.logonStartWaitTime = 10000;
            DataBridge.logonIntervalWaitTime = 10000;
            Probe probe = new Probe();
            // Registered before the connection starts, so the ready signal and the first packets
            // reach the probe.
            DataBridge.setInfoClient(probe, 24);
            new DSApplet().readTemplateTable();   // the template fields, as at start-up
            DataSource ds = new DataSource();
            DataBridge.setDataSource(ds);
            ds.startConnection("/", "1", "127.0.0", "127.0.0", "alice@site", "s1", null);
            try {
                // first connection: the logon agent fails, so the client drops it and logs on again
                try (Socket s = server.accept()) {
                    s.setSoTimeout(20000);
                    // The handshake is one text line of query-style fields; prodrangeid, seq and
                    // ver vary, so only their shape is checked.
                    assertTrue(reader(s).readLine().matches("userid=alice@site&sessionid=s1&prodrangeid=.*&seq=\\d+&ver=.*"));
                    // A failing R0 in the two-byte frame. The following read of -1 shows that the
                    // client closed this socket itself.
                    s.getOutputStream().write(frame("R0,0=IS7\u001FLogonAgentFailed|E07".getBytes(), false));
                    assertEquals(-1, s.getInputStream().read());
                }
                assertFalse(ds.checkInStreamReady());

                try (Socket s = server.accept()) {
                    s.setSoTimeout(20000);
                    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
                    BufferedReader in = reader(s);
                    assertTrue(in.readLine().startsWith("userid=alice@site&sessionid=s1&"));
                    // A daemon reader queues every later line so that awaitLine can wait with a
                    // timeout; it ends when the socket closes.
                    Thread t = new Thread(() -> {
                        try {
                            for (String l; (l = in.readLine()) != null;)
                                lines.add(l);
                        } catch (Exception closed) {
                        }
                    });
                    t.setDaemon(true);
                    t.start();
                    // A successful R0 in the six-byte frame; the probe's latch counts down on
                    // dsReady(true).
                    s.getOutputStream().write(frame("R0,1=IS7\u001Fs1".getBytes(), true));
                    assertTrue(probe.ready.await(10, TimeUnit.SECONDS));
                    assertTrue(ds.checkInStreamReady());
                    // The server name is the field of the R0 answer before the 0x1F separator.
                    assertEquals("IS7", DataBridge.getServerName());

                    String template = ds.getTemplateID(24);
                    // sendRequest returns the request number. The B10 line carries it, and the R14
                    // reply quotes it back as R<seq>.
                    long seq = ds.sendRequest(null, "5.HK", 24);
                    awaitLine(lines, "B10," + seq + "=5.HK," + template);

                    // the image: page 5.HK, then fid 304 (two code bytes), 98 (0xAC) and 1297 (0xAB 0x2C)
                    ByteArrayOutputStream image = new ByteArrayOutputStream();
                    image.write(("R14,R" + seq + "=5.HK").getBytes());
                    image.write(new byte[] {0x1B, 0x24, 0x23, 0x1C, '1', '2', '.', '5', 0x1B, (byte) 0xAC, 0x1C, 'A',
                            0x1B, (byte) 0xAB, 0x2C, 0x1C, '9'});
                    // Only the image after the plain Z99 marker is gzipped. The gzip stream is
                    // closed before the bytes are taken, so its trailer is written.
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    zipped.write("Z99".getBytes());
                    try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                        gz.write(image.toByteArray());
                    }
                    s.getOutputStream().write(frame(zipped.toByteArray(), true));
                    // The probe's packet starts with R14, which shows that the client unzipped the
                    // Z99 frame before routing it. decodeR14 keys fields by short fid, hence the
                    // casts below.
                    HashMap data = StreamDataParser.decodeR14(probe.next("R14,"), probe.lastSize);
                    assertEquals("5.HK", data.get((short) 411));
                    assertEquals("12.5", data.get((short) 304));
                    assertEquals("A", data.get((short) 98));
                    assertEquals("9", data.get((short) 1297));

                    // The R2 update reaches the client unchanged, as the exact match below shows.
                    s.getOutputStream().write(frame("R2,U=5.HK,304,285,{12.6\u001F0.1}".getBytes(), false));
                    assertEquals("R2,U=5.HK,304,285,{12.6\u001F0.1}", new String(probe.next("R2,"), 0, probe.lastSize));
                    // switching pages drops the old one, which no other app holds, and asks for the new one
                    long seq2 = ds.sendRequest("5.HK", "700.HK", 24);
                    // The drop (C2) and the new request go out on one line joined by ^.
                    awaitLine(lines, "C2=5.HK^B10," + seq2 + "=700.HK," + template);
                }
            } finally {
                ds.stop();
                DataBridge.removeInfoClient(probe, 24);
            }
        }
    }

    /**
     * Requests sent at once from two threads, as an app on the Swing thread and LPManager on the
     * stream thread send them, each register their own number, which their R14 image is routed by.
     */
    @Test
    void requestsSentAtOnceFromTwoThreadsEachRegisterTheirOwnNumber() throws Exception {
        // 400 sends from each of two threads; with a fresh DataSource the 800 numbers are expected
        // to be 1 to 800.
        DataSource ds = new DataSource();   // no number in use
        Thread[] senders = new Thread[2];
        for (int t = 0; t < senders.length; t++) {
            senders[t] = new Thread(() -> {
                for (int i = 0; i < 400; i++)
                    ds.sendRequest(null, "5.HK", 24, 0);
            });
            senders[t].start();
        }
        for (Thread t : senders)
            t.join();
        // If two sends shared a number, some number in 1 to 800 would have no list and the check
        // would fail with 0.
        for (long seq = 1; seq <= 800; seq++)
            assertEquals(1, DataBridge.getQuoteList(seq) == null ? 0 : DataBridge.getQuoteList(seq).get(2), "requests numbered " + seq);
    }

    /** Request lines other apps send meanwhile (the drop-down lists) are passed over. */
    private static void awaitLine(BlockingQueue<String> lines, String expected) throws InterruptedException {
        String line;
        // Lines that differ are discarded; a 10 s gap with no line ends the wait with null and a
        // failing assert.
        while ((line = lines.poll(10, TimeUnit.SECONDS)) != null && !line.equals(expected))
            ;
        assertEquals(expected, line);
    }

    /** A payload with its little-endian length: two bytes, or a zero short and four bytes. */
    private static byte[] frame(byte[] payload, boolean uint32) {
        // Example: a 300-byte payload gets the head 0x2C 0x01 in the short form, or 0 0 0x2C 0x01
        // 0 0 in the long form. The short form holds only lengths below 65536.
        int n = payload.length;
        byte[] head = uint32 ? new byte[] {0, 0, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)}
                : new byte[] {(byte) n, (byte) (n >> 8)};
        byte[] out = new byte[head.length + n];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(payload, 0, out, head.length, n);
        return out;
    }

    private static BufferedReader reader(Socket s) throws Exception {
        // ISO-8859-1 maps each byte to one char, so control bytes in the lines survive.
        return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
    }

    /** The client an app registers for its packets and the stream-ready signal. */
    static class Probe implements IInfoClient {
        /**
         * Counted down once on the first dsReady(true).
         */
        final CountDownLatch ready = new CountDownLatch(1);
        final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
        int lastSize;

        /**
         * Skips packets with other prefixes and waits up to 10 s for each. lastSize records the
         * length for callers that decode or print the packet.
         */
        byte[] next(String prefix) throws InterruptedException {
            byte[] p;
            while ((p = packets.poll(10, TimeUnit.SECONDS)) != null && !new String(p, StandardCharsets.ISO_8859_1).startsWith(prefix))
                ;
            assertTrue(p != null, "no " + prefix + " packet");
            lastSize = p.length;
            return p;
        }

        /**
         * Only the first size bytes are kept; they are copied off the client's buffer on the
         * client's thread and queued for the test thread.
         */
        public void extractInfo(byte[] pbMsg, int size) {
            byte[] copy = new byte[size];
            System.arraycopy(pbMsg, 0, copy, 0, size);
            packets.add(copy);
        }

        /**
         * Only a ready signal counts; dsReady(false) is ignored.
         */
        public void dsReady(boolean ready) {
            if (ready)
                this.ready.countDown();
        }

        public int getAppId() {
            return 24;
        }

        public void setLocale(int language) {
        }

        public void loadColorScheme() {
        }

        public void rescale() {
        }

        public void rescale(double xscale, double yscale) {
        }
    }
}

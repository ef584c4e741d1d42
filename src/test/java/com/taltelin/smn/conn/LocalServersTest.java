/*
 * Runs the client code against the stub servers in a fixed order, and each test relies on the
 * state the earlier ones leave. preLogin loads the settings, the login sets the jnlp system
 * properties that the stream connection uses, and the second logon in the last test ends that
 * stream. Everything the stream routes to app 24 goes through a Recorder into the shared received
 * list, which the conditions of await poll.
 */
package com.taltelin.smn.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.SMP;
import com.taltelin.smn.client.LoginController;
import com.taltelin.smn.common.interFace.IInfoClient;

import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.server.Servers;

/**
 * The client's start against the servers of stubs/: settings through SMP.preLogin, the login
 * server through LoginController, the stream through DataSource and DataBridge as the single
 * stock app subscribes, and the duplicate logon that ends the first stream.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LocalServersTest {

    private static Servers servers;
    /**
     * Written on the stream thread and polled from the test thread, hence a copy-on-write list.
     */
    private static final List<String> received = new CopyOnWriteArrayList<>();
    private static final List<String> STOCKS = List.of("5.HK", "700.HK", "939.HK", "1398.HK", "2318.HK", "388.HK", "1299.HK");

    @BeforeAll
    static void start() throws Exception {
        // Set before the servers are constructed, so they start with this tick interval.
        System.setProperty("stub.tickMillis", "100");
        try {
            // A BindException means the ports are already held; servers then stays null, and stop
            // leaves them alone.
            servers = new Servers(Path.of("stubs/server/data"));
        } catch (BindException running) {
            // the servers of stubs/ are already up on their ports
        }
    }

    @AfterAll
    static void stop() {
        if (servers != null)
            servers.close();
    }

    @Test
    @Order(1)
    void preLoginMergesTheSettingsOfTheSettingsServer() throws Exception {
        assertTrue(SMP.preLogin(new String[0]));
        // the title is only in the served file, the login URL only in smp.properties
        assertEquals("SMN", SMP.getConfig("jnlp.title"));
        assertEquals("http://127.0.0.1:18080/smp5/login", SMP.getConfig("jnlp.loginProcessURL"));
    }

    @Test
    @Order(2)
    void loginRefusesAWrongPasswordAndAcceptsTheUser() {
        // A wrong password and an unknown user must both be refused before the right logon.
        assertFalse(LoginController.login("demo", "demo12345"));
        assertFalse(LoginController.login("nobody@demo", "demo1234"));
        // the site label of the settings is appended to a user id without one
        assertTrue(LoginController.login("demo", "demo1234"));
        assertEquals("demo@demo", System.getProperty("jnlp.userid"));
        assertEquals("812", System.getProperty("jnlp.afepackageid"));
        assertEquals("1", System.getProperty("jnlp.warrantPower"));
        // Only the length of the session id is checked, not its value.
        assertEquals(32, System.getProperty("jnlp.sessionid").length());
    }

    @Test
    @Order(3)
    void aSubscriptionIsAnsweredWithItsQuoteAndThenUpdated() throws Exception {
        DataBridge.setInfoClient(new Recorder(), 24);
        // Uses the session id from the login of test 2, which is why the tests are ordered.
        DataSource ds = connect(System.getProperty("jnlp.sessionid"));
        await(ds::checkInStreamReady);

        // All seven pages for app 24. Each await below polls up to 30 s; in the last one, (?s)
        // lets .+ span line ends before the final \n.
        for (String page : STOCKS)
            DataBridge.sendRequest(null, page, 24);
        // The R14 image of 5.HK must carry the name from the stub data; the ESC byte ends the page
        // field.
        await(() -> received.stream().anyMatch(m -> m.startsWith("R14,R") && m.contains("5.HK\u001b") && m.contains("HSBC HOLDINGS")));
        // the replayed ticks move the quotes and the subscription hears of it
        await(() -> received.stream().anyMatch(m -> STOCKS.stream().anyMatch(p -> m.startsWith("R2,U=" + p + ",304,{"))));
        // a replayed queue change comes as R5 in the compact code the quote apps parse, ended by a line end
        await(() -> received.stream().anyMatch(m -> m.matches("(?s)R5,U=[^,]+,136[12],\u001f.+\n")));
    }

    @Test
    @Order(4)
    void aSecondLogonOfTheUserEndsTheFirstStream() throws Exception {
        // Holds only while the first stream is still running.
        assertFalse(DataBridge.quit);
        assertTrue(LoginController.login("demo@demo", "demo1234"));
        // M2 from the stream: the client stops it
        await(() -> DataBridge.quit);
    }

    private static DataSource connect(String sessionId) {
        DataSource ds = new DataSource();
        DataBridge.setDataSource(ds);
        DataBridge.setAFEpackageID(System.getProperty("jnlp.afepackageid"));
        DataSource.setConnPort(Servers.STREAM_PORT);
        // The connection settings come from what preLogin merged, and the user and package come
        // from the login.
        ds.startConnection("/isserver/isserver.dll", SMP.getConfig("jnlp.LOGINDOMAIN"), SMP.getConfig("jnlp.LOGINDCHOST"),
                SMP.getConfig("jnlp.LOGINSCHOST"), System.getProperty("jnlp.userid"), sessionId, null);
        return ds;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 × 100 ms, about 30 s, then asserts on one last evaluation.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /** An app in a DataBridge slot that keeps what the stream routes to it. */
    private static final class Recorder implements IInfoClient {
        @Override
        public void extractInfo(byte[] pbMsg, int size) {
            // Decoding in ISO-8859-1 keeps each byte as one char, so control bytes such as 0x1B
            // and 0x1F stay matchable.
            received.add(new String(pbMsg, 0, size, StandardCharsets.ISO_8859_1));
        }

        @Override
        public void dsReady(boolean ready) {
        }

        @Override
        public int getAppId() {
            return 24;
        }

        @Override
        public void setLocale(int language) {
        }

        @Override
        public void loadColorScheme() {
        }

        @Override
        public void rescale() {
        }

        @Override
        public void rescale(double xscale, double yscale) {
        }
    }
}

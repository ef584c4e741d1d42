/*
 * Local stand-in for the settings, login and market-data servers the client talks to.
 * It listens on 127.0.0.1 only: HTTP on port 18080 (settings file, login, logoff, menus and
 * reference data, user profiles, app pages) and the market-data stream on port 6628 (the port
 * the client uses with jnlp.conn=afe). Everything it answers is worked out from the data files
 * in stubs/server/data: users and passwords, quotes, price history, transaction logs, broker
 * queues, brokers, news, and a tick file replayed in order.
 *
 * Start: java -cp target/classes stubs.server.Servers [data folder]
 */
package stubs.server;

import java.net.InetAddress;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Servers implements AutoCloseable {

    public static final int HTTP_PORT = 18080;
    public static final int STREAM_PORT = 6628;

    /** A logged-in session: the user line of users.txt and the security keys sent with R6. */
    record Session(String id, String user, String pkg, String[] keys) { }

    final Market market;
    /** Session id to session; a session ends with logoff or a later logon of the same user. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Per user: watch lists, limit alerts and preferences, as the update URLs left them. */
    final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    final Web web;
    final Stream stream;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-clock");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();

    public Servers(Path data) throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        market = new Market(data);
        web = new Web(this, local, HTTP_PORT);
        stream = new Stream(this, local, STREAM_PORT);
        long tickMs = Long.getLong("stub.tickMillis", 1500);
        clock.scheduleAtFixedRate(stream::heartbeat, 5, 5, TimeUnit.SECONDS);
        clock.scheduleAtFixedRate(market::tick, tickMs, tickMs, TimeUnit.MILLISECONDS);
    }

    /** Checks user id, site and password; on success ends the user's earlier sessions and opens a new one. */
    Session login(String userid, String password) {
        String[] u = market.user(userid);
        if (u == null || !u[1].equals(password)) return null;
        for (Session s : sessions.values()) {
            if (s.user().equalsIgnoreCase(u[0])) {
                sessions.remove(s.id());
                stream.duplicateLogon(s.id());
            }
        }
        // the keys are numbers: the client hands the third to web pages as a script literal, setSeckey(<key>)
        String[] keys = {key(), key(), key()};
        Session s = new Session(hex(16), u[0], u[2], keys);
        sessions.put(s.id(), s);
        return s;
    }

    /** Ends the session when user id and session id belong together. */
    boolean logoff(String userid, String sessionid) {
        Session s = sessionid == null ? null : sessions.get(sessionid);
        if (s == null || !s.user().equalsIgnoreCase(userid)) return false;
        sessions.remove(sessionid);
        stream.close(sessionid);
        return true;
    }

    /** The session when the user id matches it, else null. */
    Session session(String userid, String sessionid) {
        Session s = sessionid == null ? null : sessions.get(sessionid);
        return s != null && userid != null && s.user().equalsIgnoreCase(userid) ? s : null;
    }

    /** The session whose third security key is given (web pages send it as secKey), else null. */
    Session bySecKey(String key) {
        for (Session s : sessions.values()) if (s.keys()[2].equals(key)) return s;
        return null;
    }

    Map<String, String> profile(String user) {
        return profiles.computeIfAbsent(user.toLowerCase(), k -> new ConcurrentHashMap<>());
    }

    /** A 15-digit number, exact as a script number too. */
    private String key() {
        return String.valueOf(100_000_000_000_000L + random.nextLong(900_000_000_000_000L));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().withUpperCase().formatHex(b);
    }

    @Override
    public void close() {
        clock.shutdownNow();
        web.close();
        stream.close();
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        new Servers(data);
        System.out.println("Servers on 127.0.0.1: HTTP " + HTTP_PORT + ", stream " + STREAM_PORT + " (data " + data.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}

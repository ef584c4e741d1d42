/*
 * Local stand-in for the market-data stream server (see Servers): one TCP connection per client.
 * The client sends a logon line, then request lines (parts joined with '^'); the server answers
 * with frames [uint16 little-endian length][payload] (Z99 + gzip for a large payload), computed
 * from the quotes of Market, and pushes the changes of the replayed ticks to the subscribers.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

final class Stream implements AutoCloseable {

    private static final char ESC = 27, FS = 28, RS = 30, US = 31;
    private static final byte[] CLOSE = new byte[0];

    private final Servers servers;
    private final Market market;
    private final ServerSocket socket;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private LocalDate lastDate;

    Stream(Servers servers, InetAddress address, int port) throws IOException {
        this.servers = servers;
        this.market = servers.market;
        socket = new ServerSocket(port, 50, address);
        market.listeners.add(this::push);
        Thread t = new Thread(this::accept, "stub-stream-accept");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Conn c = new Conn(s);
                Thread t = new Thread(c::run, "stub-stream-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection and what it subscribed to: requested code to fids (null = every fid). */
    final class Conn {
        final Socket socket;
        final java.util.concurrent.BlockingQueue<byte[]> out = new java.util.concurrent.LinkedBlockingQueue<>();
        Servers.Session session;
        final Map<String, Set<Integer>> subs = new ConcurrentHashMap<>();

        Conn(Socket socket) {
            this.socket = socket;
            Thread t = new Thread(this::write, "stub-stream-writer-" + socket.getPort());
            t.setDaemon(true);
            t.start();
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                if (!logon(in.readLine())) return;
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isBlank()) continue;
                    // the quotes change under the tick thread, which holds the market while it pushes
                    synchronized (market) {
                        request(this, line.trim());
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                conns.remove(this);
                closeAfterQueue();
            }
        }

        /**
         * The logon line userid=..&sessionid=..&prodrangeid=..&seq=..&ver=..: R0 with the session, or R0,0 for an unknown one.
         * Both carry the server name first, as the single-connection client reads the subject after it.
         */
        private boolean logon(String line) throws IOException {
            Map<String, String> p = query(line == null ? "" : line);
            Servers.Session s = servers.session(p.get("userid"), p.get("sessionid"));
            if (s == null) {
                send("R0,0=IS01" + US + "Failed|E01");
                return false;
            }
            session = s;
            StringBuilder props = new StringBuilder();
            for (Map.Entry<String, String> e : servers.profile(s.user()).entrySet()) {
                if (!e.getKey().startsWith("pref.")) continue;
                if (props.length() > 0) props.append('^');
                props.append(e.getKey().substring(5)).append('=').append(e.getValue());
            }
            send("R0,1=IS01" + US + s.id() + (props.length() > 0 ? RS + props.toString() : ""));
            conns.add(this);
            // the date as of GMT with the GMT time as an image: the client moves the date on itself
            // while Hong Kong is already a day ahead
            send(dateMessage(ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()));
            send(timeMessage('R'));
            send("R6,R=SM,1387,5,1,{" + US + String.join(String.valueOf(US), s.keys()) + "}");
            return true;
        }

        void send(String payload) {
            send(payload.getBytes(StandardCharsets.UTF_8));
        }

        /** Queues a payload; the writer thread of the connection frames and writes it, so no sender waits on the client. */
        void send(byte[] payload) {
            out.offer(payload);
        }

        /** Closes the connection once what is queued has been written. */
        void closeAfterQueue() {
            out.offer(CLOSE);
        }

        private void write() {
            try {
                while (true) {
                    byte[] payload = out.take();
                    if (payload == CLOSE) break;
                    if (payload.length > 0xFFFF) {
                        ByteArrayOutputStream z = new ByteArrayOutputStream();
                        z.write(new byte[] {'Z', '9', '9'});
                        try (GZIPOutputStream g = new GZIPOutputStream(z)) {
                            g.write(payload);
                        }
                        payload = z.toByteArray();
                    }
                    ByteArrayOutputStream f = new ByteArrayOutputStream();
                    if (payload.length > 0xFFFF) {
                        f.write(0);
                        f.write(0);
                        for (int k = 0; k < 4; k++) f.write(payload.length >>> (8 * k));
                    } else {
                        f.write(payload.length);
                        f.write(payload.length >>> 8);
                    }
                    f.write(payload);
                    socket.getOutputStream().write(f.toByteArray());
                    socket.getOutputStream().flush();
                }
            } catch (IOException | InterruptedException e) {
                // connection gone
            }
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** One request line: parts "X<code>[,<seq>]=<body>" joined with '^'. */
    void request(Conn c, String line) {
        for (String part : line.split("\\^")) {
            int eq = part.indexOf('=');
            if (eq < 2) continue;
            String head = part.substring(0, eq), body = part.substring(eq + 1);
            char type = head.charAt(0);
            int comma = head.indexOf(',');
            String code = comma > 0 ? head.substring(1, comma) : head.substring(1);
            String seq = comma > 0 ? head.substring(comma + 1) : "";
            boolean subscribe = type != 'D' && type != 'K';
            switch (code) {
                case "1":
                    if (type == 'B') fieldsImage(c, body, seq, subscribe);
                    else fields(c, body, subscribe);
                    break;
                case "10":
                    if (type == 'K' || type == 'L') ranking(c, body, seq, type == 'L');
                    else template(c, body, seq, subscribe);
                    break;
                case "2":
                    for (String ric : body.split("[;|]")) c.subs.remove(ric.trim());
                    break;
                case "6":
                    drop(c, body);
                    break;
                case "3":
                    c.subs.clear();
                    break;
                case "7":
                    if (body.startsWith("25")) news(c);
                    break;
                default:
                    // other requests (C7 market summary, ...) have no data here
                    break;
            }
        }
    }

    /**
     * C1/D1: "ric,fid,fid|ric,fid": one R2 per field ("R2,R=ric,fid,{value}"; R9 for a text field, an
     * empty issuer focus 465 for a quote without one), R15 for an unknown code.
     */
    private void fields(Conn c, String body, boolean subscribe) {
        for (String group : body.split("\\|")) {
            String[] p = group.split(",");
            Market.Instrument inst = market.find(p[0]);
            if (inst == null) {
                c.send(notFound(p[0]));
                continue;
            }
            Set<Integer> fids = new LinkedHashSet<>();
            for (int k = 1; k < p.length; k++) {
                try {
                    fids.add(Integer.parseInt(p[k].trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            if (subscribe) c.subs.computeIfAbsent(p[0], k -> ConcurrentHashMap.newKeySet()).addAll(fids);
            boolean tableSent = false;
            for (int fid : fids) {
                if (fid == 1203 && inst.ric.equals("MAIN.HKG")) {
                    c.send(clockMessage('R'));
                } else if (fid != 1463 && fid != 1465 && fid != 1479) {
                    String v = inst.wire(fid);
                    // a quote without an issuer focus has an empty one, which the LP panels read as none
                    if (v == null && fid == 465) v = "";
                    if (v != null) c.send(inst.text(fid) ? "R9,R=" + p[0] + "," + fid + ",{" + v + US + "}" : fieldMessage('R', p[0], fid, v));
                }
                if (tableAsked(inst, fid) && !tableSent) {
                    // a page of indices, quotas, futures or A/H shares: the whole table as R12
                    c.send("R12,R=" + p[0] + RS + inst.table.text(inst));
                    tableSent = true;
                }
            }
        }
    }

    /** B1,seq=ric;ric,fid,fid: the named fields of each code, as C1 answers them. */
    private void fieldsImage(Conn c, String body, String seq, boolean subscribe) {
        int comma = body.indexOf(',');
        for (String ric : body.substring(0, comma).split(";")) fields(c, ric + body.substring(comma), subscribe);
    }

    /**
     * B10/D10,seq=ric;ric,template: one template image (R14) per code with every field the quote has;
     * template 50 (the index panel of the China-layout quote) takes the constituent list 1478 of an
     * index in place of its table.
     */
    private void template(Conn c, String body, String seq, boolean subscribe) {
        int comma = body.lastIndexOf(',');
        String rics = comma > 0 ? body.substring(0, comma) : body;
        boolean list = comma > 0 && body.substring(comma + 1).trim().equals("50");
        for (String ric : rics.split(";")) {
            Market.Instrument inst = market.find(ric);
            List<Integer> fids = null;
            if (list && inst != null && inst.list != null) {
                fids = new ArrayList<>(inst.fids());
                fids.remove(Integer.valueOf(inst.table.fid));
                fids.add(1478);
            }
            image(c, ric, fids, seq, subscribe);
        }
    }

    /**
     * K10/L10,seq=page,fid,template on a page that links quotes under that fid (a ranking its ranked
     * codes under 1385, computed from the quotes): R31, one reply under the request's sequence number.
     */
    private void ranking(Conn c, String body, String seq, boolean subscribe) {
        String[] p = body.split(",");
        Market.Instrument page = market.find(p[0]);
        List<Market.Instrument> links = rank(p[0]);
        if (links == null && page != null && p.length >= 2) links = market.linked(page, Integer.parseInt(p[1].trim()));
        if (links == null) {
            c.send(notFound(p[0]));
            return;
        }
        // R31,R<seq>=page,{link US link},{image},{image}, : the linked codes, then an image of each
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        StringBuilder l = new StringBuilder();
        for (Market.Instrument i : links) l.append(l.length() > 0 ? String.valueOf(US) : "").append(i.ric);
        b.writeBytes(("R31,R" + seq + "=" + p[0] + ",{" + l + "}").getBytes(StandardCharsets.UTF_8));
        for (Market.Instrument i : links) {
            b.writeBytes(",{".getBytes(StandardCharsets.UTF_8));
            b.writeBytes(imageBody(i, i.ric, i.fids()));
            b.write('}');
        }
        b.write(',');
        c.send(b.toByteArray());
        if (subscribe) {
            c.subs.computeIfAbsent(p[0], k -> ConcurrentHashMap.newKeySet());
            for (Market.Instrument i : links) c.subs.computeIfAbsent(i.ric, k -> ConcurrentHashMap.newKeySet()).addAll(i.fids());
        }
    }

    /**
     * Rankings over the HK stocks of the data: ".TOPGAIN.HK" (by % change, highest first),
     * ".TOPLOSE.HK" (lowest first), ".TOPVOL.HK" (volume), ".TOPTURN.HK" (turnover); null for another code.
     */
    List<Market.Instrument> rank(String ric) {
        String r = ric.startsWith("/") ? ric.substring(1) : ric;
        Comparator<Market.Instrument> order;
        switch (r) {
            case ".TOPGAIN.HK": order = Comparator.comparingDouble((Market.Instrument i) -> i.num(286)).reversed(); break;
            case ".TOPLOSE.HK": order = Comparator.comparingDouble((Market.Instrument i) -> i.num(286)); break;
            case ".TOPVOL.HK": order = Comparator.comparingDouble((Market.Instrument i) -> i.num(372)).reversed(); break;
            case ".TOPTURN.HK": order = Comparator.comparingDouble((Market.Instrument i) -> i.num(373)).reversed(); break;
            default: return null;
        }
        List<Market.Instrument> l = new ArrayList<>();
        for (Market.Instrument i : market.instruments.values()) {
            if (i.type.equals("stock") && i.ric.endsWith(".HK")) l.add(i);
        }
        l.sort(order);
        return l.size() > 10 ? l.subList(0, 10) : l;
    }

    /** R14,R<seq>=ric ESC fidcode FS value ESC ...; fids null means every field of the quote. */
    private void image(Conn c, String ric, List<Integer> fids, String seq, boolean subscribe) {
        Market.Instrument inst = market.find(ric);
        if (inst == null) {
            c.send(notFound(ric));
            return;
        }
        List<Integer> list = fids != null ? fids : inst.fids();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(("R14,R" + seq + "=").getBytes(StandardCharsets.UTF_8));
        b.writeBytes(imageBody(inst, ric, list));
        c.send(b.toByteArray());
        if (subscribe) {
            Set<Integer> s = c.subs.computeIfAbsent(ric, k -> ConcurrentHashMap.newKeySet());
            s.addAll(list);
        }
    }

    /** ric ESC fidcode FS value ESC ...: the fields of a quote in an image. */
    private static byte[] imageBody(Market.Instrument inst, String ric, List<Integer> fids) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(ric.getBytes(StandardCharsets.UTF_8));
        for (int fid : fids) {
            byte[] value;
            if (fid == 1361 || fid == 1362) value = Market.queueCoded(fid == 1361 ? inst.bidQueue : inst.askQueue);
            else if (inst.has(fid)) value = inst.wire(fid).getBytes(StandardCharsets.UTF_8);
            else continue;
            b.write(ESC);
            b.writeBytes(Market.fidCode(fid));
            b.write(FS);
            b.writeBytes(value);
        }
        return b.toByteArray();
    }

    /** C6=ric,fid,fid: stops the updates of those fields. */
    private void drop(Conn c, String body) {
        String[] p = body.split(",");
        Set<Integer> s = c.subs.get(p[0]);
        if (s == null) return;
        for (int k = 1; k < p.length; k++) {
            try {
                s.remove(Integer.parseInt(p[k].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (s.isEmpty()) c.subs.remove(p[0]);
    }

    /**
     * Whether a request of this fid on a page asks for its table (as R12): the table fid, or the
     * record type fid 1 of a page whose table is not in its template image (that of index
     * constituents is; the quotas, also fid 1465, are asked for by C1).
     */
    static boolean tableAsked(Market.Instrument page, int fid) {
        return page.table != null && (page.table.fid != 1465 || page.type.equals("quotas")) && (fid == page.table.fid || fid == 1);
    }

    /**
     * A field as the stream sends it: R2 "ric,fid,{value}"; the trading date 1106 as R11
     * "ric,1106,yyyy,mm,dd"; the transaction log 2700 as R27; of the 5-minute fund flow chart the price
     * range 1403 as R7 "ric,1403,high,middle,low", the axis 425 as R9 "ric,425,{value}" and the slots
     * 1524 as R26 "ric,1524,GS start US,{slots}", all from slot 0.
     */
    static String fieldMessage(char type, String ric, int fid, String value) {
        if (fid == 1106) return "R11," + type + "=" + ric + "," + fid + "," + value;
        if (fid == 1403) return "R7," + type + "=" + ric + "," + fid + "," + value;
        if (fid == 425) return "R9," + type + "=" + ric + "," + fid + ",{" + value + "}";
        if (fid == 1524) return "R26," + type + "=" + ric + "," + fid + "," + (char) 29 + "0" + US + "," + value;
        return (fid == 2700 ? "R27," : "R2,") + type + "=" + ric + "," + fid + ",{" + value + "}";
    }

    /** A broker queue update as the quote apps read it: R5 "ric,fid," then the queue in the compact code of an image, and a line end. */
    static byte[] queueMessage(String ric, int fid, String queue) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(("R5,U=" + ric + "," + fid + ",").getBytes(StandardCharsets.UTF_8));
        b.writeBytes(Market.queueCoded(queue));
        b.write('\n');
        return b.toByteArray();
    }

    /** R15 for a code the data don't have: "ric,E01" (item not available) and a line end, which readers drop. */
    static String notFound(String ric) {
        return "R15,R=" + ric + ",E01\n";
    }

    /**
     * The news headlines of the data, oldest first, then the end-of-retrieval marker R1,E=0:
     * "R1,R=25,M/D/YYYY,H:M:S,type,,,pnac,,,headline". The request (C7=25,n) names no language: the
     * headline is the Traditional Chinese one, which NewsHeadline shows as it comes and turns into
     * Simplified Chinese itself (Big5toGB) in the Simplified Chinese view, as it opens the Traditional
     * Chinese story outside that view.
     */
    private void news(Conn c) {
        List<String[]> l = new ArrayList<>(market.news);
        l.sort(Comparator.comparing((String[] n) -> n[1]));
        for (String[] n : l) {
            java.time.LocalDateTime t = java.time.LocalDateTime.parse(n[1].replace(' ', 'T'));
            c.send(String.format(Locale.ROOT, "R1,R=25,%d/%d/%d,%d:%d:%d,%s,0,0,%s,0,0,%s", t.getMonthValue(), t.getDayOfMonth(), t.getYear(),
                    t.getHour(), t.getMinute(), t.getSecond(), n[2], n[0], n[5].replace(",", " ")));
        }
        c.send("R1,E=0");
    }

    /** The market clock of MAIN.HKG fid 1203: "R10,R=MAIN.HKG,1203,hh,mm,ss" in Hong Kong time. */
    static String clockMessage(char type) {
        java.time.LocalTime t = ZonedDateTime.now(Market.HK).toLocalTime();
        return String.format(Locale.ROOT, "R10,%c=MAIN.HKG,1203,%02d,%02d,%02d", type, t.getHour(), t.getMinute(), t.getSecond());
    }

    /** Pushes a change to every connection that subscribed to the quote: R2 per field, R3 for new trades, R5 for a queue, R12 for the tables that list it. */
    private void push(Market.Change ch) {
        for (Conn c : conns) {
            for (Map.Entry<String, Set<Integer>> e : c.subs.entrySet()) {
                Market.Instrument page = market.find(e.getKey());
                if (page != null && page.table != null && e.getValue().stream().anyMatch(f -> tableAsked(page, f))) rowUpdate(c, e.getKey(), page.table, ch);
                if (page != null && page.list != null && e.getValue().contains(1478)) rowUpdate(c, e.getKey(), page.list, ch);
                if (page != null && page.members.contains(ch.inst()) && page.type.equals("fxpage") && e.getValue().contains(451)) {
                    c.send(fieldMessage('U', e.getKey(), 451, page.wire(451)));
                }
                if (page != ch.inst()) continue;
                Set<Integer> fids = e.getValue();
                for (int fid : ch.fids()) {
                    if (!fids.contains(fid)) continue;
                    if (fid == 1361 || fid == 1362) {
                        c.send(queueMessage(e.getKey(), fid, fid == 1361 ? ch.inst().bidQueue : ch.inst().askQueue));
                    } else {
                        c.send(fieldMessage('U', e.getKey(), fid, ch.inst().wire(fid)));
                    }
                }
                for (int log : new int[] {1301, 2715}) {
                    if (!ch.trades().isEmpty() && fids.contains(log)) c.send("R3,U=" + e.getKey() + "," + log + ",{" + Market.tradeLog(ch.trades()) + "}");
                }
                if (!ch.trades().isEmpty() && fids.contains(2700)) c.send(fieldMessage('U', e.getKey(), 2700, Market.tradeLog(ch.trades())));
            }
        }
    }

    /** R12 "ric RS rows RS row US col US value ...": the cells of a table's row that a change touches. */
    private static void rowUpdate(Conn c, String ric, Market.Table t, Market.Change ch) {
        int row = t.rowOf(ch.inst());
        if (row < 0) return;
        Market.Instrument rowInst = t.rows.get(row);
        StringBuilder sb = new StringBuilder("R12,U=" + ric).append(RS).append(t.rows.size());
        List<Integer> cols = t.columnsOf(rowInst, ch.inst(), ch.fids(), !ch.trades().isEmpty());
        for (int col : cols) sb.append(RS).append(row).append(US).append(col).append(US).append(t.cell(rowInst, col));
        if (!cols.isEmpty()) c.send(sb.toString());
    }

    static String timeMessage(char type) {
        ZonedDateTime gmt = ZonedDateTime.now(ZoneOffset.UTC);
        return String.format(Locale.ROOT, "R10,%c=SM,1201,%02d,%02d,%02d", type, gmt.getHour(), gmt.getMinute(), gmt.getSecond());
    }

    static String dateMessage(LocalDate d) {
        return String.format(Locale.ROOT, "R11,R=SM,1105,%04d,%02d,%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** The clock: R10 updates with the GMT time to every connection, R11 when the market date changes. */
    void heartbeat() {
        LocalDate today = ZonedDateTime.now(Market.HK).toLocalDate();
        boolean newDay = lastDate != null && !today.equals(lastDate);
        lastDate = today;
        for (Conn c : conns) {
            if (newDay) c.send(dateMessage(today));
            c.send(timeMessage('U'));
            for (Map.Entry<String, Set<Integer>> e : c.subs.entrySet()) {
                if (e.getKey().equals("MAIN.HKG") && e.getValue().contains(1203)) c.send(clockMessage('U'));
            }
        }
    }

    /** M2 to the connections of a session that a later logon of the same user ended. */
    void duplicateLogon(String sessionId) {
        for (Conn c : conns) {
            if (c.session.id().equals(sessionId)) {
                c.send("M2" + US + "DuplicateLogon|DL");
                conns.remove(c);
                c.closeAfterQueue();
            }
        }
    }

    /** Closes the connections of a session that logged off. */
    void close(String sessionId) {
        for (Conn c : conns) {
            if (c.session.id().equals(sessionId)) {
                conns.remove(c);
                c.closeAfterQueue();
            }
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

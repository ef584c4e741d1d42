/*
 * Local stand-in for the settings, login and reference-data web servers (see Servers): HTTP on
 * 127.0.0.1. Every answer is built from the data files (settings, users, apps, colours, fonts,
 * lists, quotes, brokers) or from what the user stored through the update URLs.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Web implements AutoCloseable {

    static final Charset MS950 = Charset.forName("MS950");
    static final Charset BIG5 = Charset.forName("Big5");
    static final String TEXT = "text/plain; charset=";

    /** What a handler answers: status, content type and body. */
    record Reply(int status, String type, byte[] body, Map<String, String> headers) {
        Reply(int status, String type, byte[] body) {
            this(status, type, body, Map.of());
        }

        static Reply text(String s, Charset cs) {
            return new Reply(200, TEXT + cs.name(), s.getBytes(cs));
        }

        static Reply text(String s) {
            return text(s, StandardCharsets.UTF_8);
        }

        static Reply xml(String s) {
            return new Reply(200, "text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, TEXT + "UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request: path, query and form parameters (form wins), raw body. */
    record Request(String path, Map<String, String> params, byte[] body) {
        String get(String k) {
            return params.get(k);
        }

        String get(String k, String dflt) {
            return params.getOrDefault(k, dflt);
        }
    }

    interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private final Servers servers;
    private final Market market;
    private final ServerSocket http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-web");
        t.setDaemon(true);
        return t;
    });
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Pages pages;

    Web(Servers servers, InetAddress address, int port) throws IOException {
        this.servers = servers;
        this.market = servers.market;
        http = new ServerSocket(port, 50, address);
        routes.put("/smp5/settings.properties", r -> Reply.text(escapeProperty(Files.readString(market.dir.resolve("settings.properties")))));
        routes.put("/smp5/login", this::login);
        routes.put("/smp5/logoff", this::logoff);
        routes.put("/smp5/checksid", r -> Reply.text(servers.session(r.get("userid"), r.get("sessionid")) != null ? "1" : "0"));
        routes.put("/smp5/config/mainMenu", this::mainMenu);
        routes.put("/smp5/config/newsMenu", this::newsMenu);
        routes.put("/smp5/config/newsCodeRelationship", this::newsCodes);
        routes.put("/smp5/config/globalSettings", this::globalSettings);
        routes.put("/smp5/config/fontConfig.xml", this::fonts);
        routes.put("/smp5/config/listConfig.xml", this::lists);
        routes.put("/smp5/config/colorScheme/", r -> {
            String[] p = r.path().split("/");
            return colours(p[p.length - 2], p[p.length - 1].replace(".xml", ""));
        });
        routes.put("/smp5/config/chartConfig.txt", this::chartConfig);
        routes.put("/smp5/config/chart_en_US.txt", r -> chartLabels(0));
        routes.put("/smp5/config/chart_zh_TW.txt", r -> chartLabels(1));
        routes.put("/smp5/config/chart_zh_CN.txt", r -> chartLabels(2));
        routes.put("/smp5/config/worldConfig.txt", this::worldConfig);
        routes.put("/smp5/config/dropdown.txt", this::dropDown);
        routes.put("/mapping/mapping.zip", this::stockList);
        routes.put("/mapping/ahmapping.zip", this::ahList);
        routes.put("/mapping/auction.txt", r -> file("auction.txt", StandardCharsets.UTF_8));
        routes.put("/mapping/blockingPage.txt", r -> file("blockingPage.txt", StandardCharsets.UTF_8));
        routes.put("/mapping/snapShotDialogMsg.txt", r -> file("snapShotDialogMsg.txt", StandardCharsets.UTF_8));
        routes.put("/mapping/spread.txt", r -> file("spread.txt", StandardCharsets.UTF_8));
        routes.put("/smp5/brokers.txt", this::brokers);
        routes.put("/profile/stockList", this::watchList);
        routes.put("/profile/updateStockList", this::updateWatchList);
        routes.put("/profile/resetStockList", this::resetWatchList);
        routes.put("/profile/alert", this::alerts);
        routes.put("/profile/updateAlert", this::updateAlerts);
        routes.put("/profile/userPref", this::userPref);
        routes.put("/profile/updateUserPref", this::updateUserPref);
        routes.put("/profile/quota", this::quota);
        routes.put("/profile/updateClick", this::updateClick);
        pages = new Pages(servers, this);
        Thread t = new Thread(() -> {
            while (!http.isClosed()) {
                try {
                    Socket s = http.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-web-accept");
        t.setDaemon(true);
        t.start();
    }

    /**
     * One HTTP/1.0-style exchange (the connection closes after the reply). The request line is taken
     * as it comes, so the '^' and '|' the client leaves unencoded in its queries are accepted.
     */
    private void serve(Socket socket) {
        try (socket; InputStream in = new BufferedInputStream(socket.getInputStream()); OutputStream out = socket.getOutputStream()) {
            String requestLine = line(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            String target = requestLine.split(" ")[1];
            if (target.startsWith("http://")) target = target.substring(target.indexOf('/', 7));
            Reply reply = handle(target, headers.get("content-type"), body);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status() + (reply.status() == 200 ? " OK" : " Error") + "\r\n");
            head.append("Content-Type: ").append(reply.type()).append("\r\nContent-Length: ").append(reply.body().length).append("\r\nConnection: close\r\n");
            reply.headers().forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request or connection: nothing to answer
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c = in.read();
        if (c == -1) return null;
        for (; c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private Reply handle(String target, String ct, byte[] body) {
        Reply reply;
        try {
            Map<String, String> params = new HashMap<>();
            int qm = target.indexOf('?');
            String q = qm < 0 ? null : target.substring(qm + 1);
            if (q != null) params.putAll(form(q, StandardCharsets.UTF_8));
            if (body.length > 0 && (ct == null || ct.contains("form"))) params.putAll(form(new String(body, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            String path = URLDecoder.decode(qm < 0 ? target : target.substring(0, qm), StandardCharsets.UTF_8);
            Handler h = routes.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) h = e.getValue();
                }
            }
            if (h == null) return Reply.notFound();
            synchronized (market) {
                reply = h.handle(new Request(path, params, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, TEXT + "UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        return reply;
    }

    /** Form or query decoding; a value that is not valid percent-encoding is kept as it came. */
    static Map<String, String> form(String s, Charset cs) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, cs);
            } catch (IllegalArgumentException ignored) {
            }
            m.put(k, v);
        }
        return m;
    }

    private Reply file(String name, Charset cs) throws IOException {
        return Reply.text(Files.readString(market.dir.resolve(name), StandardCharsets.UTF_8), cs);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- login and session -------------------------------------------------------------------

    /**
     * userid=user@site&password=..&clientip=..: three lines in MS950, status (1 = accepted, 0 =
     * refused), session id and package id.
     */
    private Reply login(Request r) {
        Servers.Session s = servers.login(r.get("userid", ""), r.get("password", ""));
        String body = s == null ? "0\r\n\r\n\r\n" : "1\r\n" + s.id() + "\r\n" + s.pkg() + "\r\n";
        return Reply.text(body, MS950);
    }

    /** userid, groupid, sessionid: ends the session. */
    private Reply logoff(Request r) {
        return Reply.text(servers.logoff(r.get("userid"), r.get("sessionid")) ? "1" : "0");
    }

    /** The session of a profile request (DBUid, DBSid), or null. */
    private Servers.Session profileSession(Request r) {
        return servers.session(r.get("DBUid"), r.get("DBSid"));
    }

    // ---- menus and configuration -----------------------------------------------------------

    /**
     * The main menu: one Menu per group of apps.txt, each app an Item with its appID and names;
     * the market switches; and the lower views of the double-stock view.
     */
    private Reply mainMenu(Request r) throws IOException {
        boolean snapshot = "true".equalsIgnoreCase(r.get("isSnapShot"));
        boolean china = "Y".equalsIgnoreCase(r.get("showChinaLayout"));
        Map<String, List<String[]>> groups = new LinkedHashMap<>();
        boolean wp = "1".equals(r.get("warrantPower"));
        for (String[] a : market.rows("apps.txt", "\\|")) {
            String flags = a.length > 5 ? a[5] : "";
            if ((snapshot && flags.contains("stream")) || (wp && flags.contains("nowp")) || (!wp && flags.matches("(.*,)?wp(,.*)?"))) continue;
            groups.computeIfAbsent(a[0], k -> new ArrayList<>()).add(a);
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<Config type=\"MainMenu\" version=\"1\">\n");
        for (Map.Entry<String, List<String[]>> g : groups.entrySet()) {
            if (g.getKey().equals("lower")) continue;
            x.append("<Menu name=\"").append(esc(g.getKey())).append("\">\n");
            for (String[] a : g.getValue()) item(x, a[1], a[2], a[3], a[4]);
            x.append("</Menu>\n");
        }
        // market switches travel as items whose ImageTitle holds the value
        String ss = "Y";
        x.append("<Menu name=\"switches\">\n");
        for (String[] sw : new String[][] {{"EnableSSEInfoRealTime", ss}, {"EnableSZSEInfoRealTime", ss},
                {"EnableSSEInfoDelay", china ? "Y" : "N"}, {"EnableSZSEInfoDelay", china ? "Y" : "N"}}) {
            x.append("<Item appID=\"-1\"><Name_EN>").append(sw[0]).append("</Name_EN><ImageTitle>").append(sw[1]).append("</ImageTitle></Item>\n");
        }
        x.append("</Menu>\n</Config>\n<Config type=\"MultipleViewMenu\" version=\"1\">\n<Menu>\n");
        if (groups.containsKey("lower")) for (String[] a : groups.get("lower")) item(x, a[1], a[2], a[3], a[4]);
        x.append("</Menu>\n</Config>\n</root>\n");
        return Reply.xml(x.toString());
    }

    private static void item(StringBuilder x, String id, String en, String tw, String cn) {
        x.append("<Item appID=\"").append(id).append("\"><Name_EN>").append(esc(en)).append("</Name_EN><Name_TW>")
         .append(esc(tw)).append("</Name_TW><Name_CN>").append(esc(cn)).append("</Name_CN></Item>\n");
    }

    /** The news menu: a Menu per news category of newscodes.txt (the first is "all news"), its codes as Items. */
    private Reply newsMenu(Request r) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<Config type=\"NewsMenu\" version=\"1\">\n");
        String open = null;
        for (String[] n : market.rows("newscodes.txt", "\\|")) {
            if (n[0].equals("menu")) {
                if (open != null) x.append("</Menu>\n");
                open = n[1];
                x.append("<Menu code=\"").append(esc(n[1])).append("\" source=\"").append(esc(n[2])).append("\" Name_EN=\"").append(esc(n[3]))
                 .append("\" Name_TW=\"").append(esc(n[4])).append("\" Name_CN=\"").append(esc(n[5])).append("\">\n");
            } else {
                x.append("<Item code=\"").append(esc(n[1])).append("\" name=\"").append(esc(n[2])).append("\"><Name_EN>").append(esc(n[3]))
                 .append("</Name_EN><Name_TW>").append(esc(n[4])).append("</Name_TW><Name_CN>").append(esc(n[5])).append("</Name_CN></Item>\n");
            }
        }
        if (open != null) x.append("</Menu>\n");
        x.append("</Config>\n</root>\n");
        return Reply.xml(x.toString());
    }

    /** Each news category with the codes of its items nested below it. */
    private Reply newsCodes(Request r) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<Config type=\"NewsCodeRelationship\" version=\"1\">\n");
        String open = null;
        for (String[] n : market.rows("newscodes.txt", "\\|")) {
            if (n[0].equals("menu")) {
                if (open != null) x.append("</NewsCode>\n");
                open = n[1];
                x.append("<NewsCode code=\"").append(esc(n[1])).append("\">\n");
            } else {
                x.append("<NewsCode code=\"").append(esc(n[1])).append("\"/>\n");
            }
        }
        if (open != null) x.append("</NewsCode>\n");
        x.append("</Config>\n</root>\n");
        return Reply.xml(x.toString());
    }

    /** Lines appId=key|value^key|value from globalSettings.txt, with {base} the address of this server. */
    private Reply globalSettings(Request r) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(market.dir.resolve("globalSettings.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            sb.append(line.replace("{base}", base())).append("\r\n");
        }
        return Reply.text(sb.toString());
    }

    static String base() {
        return "http://127.0.0.1:" + Servers.HTTP_PORT;
    }

    /** colorScheme/{hk|cn}/{white|black|pastel}.xml from colors.txt; the cn schemes swap up and down. */
    Reply colours(String market2, String scheme) throws IOException {
        int idx = scheme.equals("black") ? 1 : scheme.equals("pastel") ? 2 : 0;
        Map<String, String> colours = new LinkedHashMap<>();
        for (String[] c : market.rows("colors.txt", "=")) colours.put(c[0], c[1].split(";")[idx]);
        if (market2.equals("cn")) {
            Map<String, String> swapped = new LinkedHashMap<>(colours);
            for (String k : colours.keySet()) {
                String other = k.contains("up") ? k.replace("up", "down") : k.contains("Up") ? k.replace("Up", "Down") : null;
                if (other != null && colours.containsKey(other)) {
                    swapped.put(k, colours.get(other));
                    swapped.put(other, colours.get(k));
                }
            }
            colours = swapped;
        }
        return Reply.xml(scheme("ColorScheme", colours));
    }

    private Reply fonts(Request r) throws IOException {
        Map<String, String> fonts = new LinkedHashMap<>();
        for (String[] f : market.rows("fonts.txt", "=")) fonts.put(f[0], f[1]);
        return Reply.xml(scheme("FontScheme", fonts));
    }

    /** key "Workspace_item" = value as &lt;Workspace name=..&gt;&lt;Item name=..&gt;value&lt;/Item&gt;. */
    private static String scheme(String type, Map<String, String> values) {
        Map<String, StringBuilder> ws = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            int u = e.getKey().indexOf('_');
            if (u < 0) continue;
            ws.computeIfAbsent(e.getKey().substring(0, u), k -> new StringBuilder())
              .append("<Item name=\"").append(esc(e.getKey().substring(u + 1))).append("\">").append(esc(e.getValue())).append("</Item>\n");
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<Config type=\"" + type + "\" version=\"1\">\n");
        for (Map.Entry<String, StringBuilder> e : ws.entrySet()) {
            x.append("<Workspace name=\"").append(esc(e.getKey())).append("\">\n").append(e.getValue()).append("</Workspace>\n");
        }
        return x.append("</Config>\n</root>\n").toString();
    }

    /**
     * The drop-down lists of the apps from lists.txt: lines "item|num|ric|EN|TW|CN|attr=v;..."; an
     * item whose name ends "Groups" is a PageGroupList (num is the page range, ric the group name).
     */
    private Reply lists(Request r) throws IOException {
        Map<String, StringBuilder> items = new LinkedHashMap<>();
        for (String[] l : market.rows("lists.txt", "\\|")) {
            StringBuilder b = items.computeIfAbsent(l[0], k -> new StringBuilder());
            Map<String, String> attrs = new LinkedHashMap<>();
            if (l.length > 6 && !l[6].isEmpty()) {
                for (String kv : l[6].split(";")) attrs.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            StringBuilder children = new StringBuilder();
            children.append("<Name_EN>").append(esc(l[3])).append("</Name_EN><Name_TW>").append(esc(l[4])).append("</Name_TW><Name_CN>").append(esc(l[5])).append("</Name_CN>");
            if (l[0].equals("TeletextList")) {
                b.append("<PageGrp range=\"").append(esc(l[1])).append("\" name=\"").append(esc(l[2])).append("\">").append(children).append("</PageGrp>\n");
                continue;
            }
            b.append("<Page num=\"").append(esc(l[1])).append("\" ric=\"").append(esc(l[2])).append('"');
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                if (a.getKey().startsWith("TableHeading_")) {
                    children.append('<').append(a.getKey()).append('>').append(esc(a.getValue().replace('/', '|'))).append("</").append(a.getKey()).append('>');
                } else {
                    b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
                }
            }
            b.append('>').append(children).append("</Page>\n");
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n<Config type=\"List\" version=\"1\">\n<Workspace name=\"DropDownList\">\n");
        for (Map.Entry<String, StringBuilder> e : items.entrySet()) {
            String type = e.getKey().equals("TeletextList") ? "PageGroupList" : "PageList";
            x.append("<Item name=\"").append(e.getKey()).append("\" type=\"").append(type).append("\">\n").append(e.getValue()).append("</Item>\n");
        }
        x.append("</Workspace>\n</Config>\n</root>\n");
        return Reply.xml(x.toString());
    }

    /** indices.supported=..!delayIndices.supported=..: the index codes that have price history. */
    private Reply chartConfig(Request r) {
        List<String> codes = new ArrayList<>();
        for (Market.Instrument i : market.ofType("index")) if (!i.history.isEmpty()) codes.add(i.code());
        String l = String.join(",", codes);
        return Reply.text("indices.supported=" + l + "!delayIndices.supported=" + l + "\r\n");
    }

    /**
     * chart_{en_US|zh_TW|zh_CN}.txt: the chart screens' labels as the client bundles them, then
     * "code=name" of each index, joined with '!'.
     */
    Reply chartLabels(int locale) {
        List<String> l = new ArrayList<>();
        String[] suffix = {"en_US", "zh_TW", "zh_CN"};
        try (InputStream in = Web.class.getResourceAsStream("/com/taltelin/smn/common/config/chart_" + suffix[locale] + ".txt")) {
            if (in != null) l.add(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        } catch (IOException e) {
        }
        for (Market.Instrument i : market.ofType("index")) {
            l.add(i.code() + "=" + escapeProperty(i.name(locale)));
        }
        return Reply.text(String.join("!", l) + "\r\n");
    }

    static String escapeProperty(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return sb.toString();
    }

    /** worldIndices=..: the world index codes of the data. */
    private Reply worldConfig(Request r) {
        List<String> l = new ArrayList<>();
        for (Market.Instrument i : market.ofType("world")) l.add(i.ric);
        return Reply.text("worldIndices=" + String.join(",", l) + "\r\n");
    }

    /** Drop-down entries "appId,type=v1,v2": for each app the codes it offers, from the quotes. */
    private Reply dropDown(Request r) {
        StringBuilder sb = new StringBuilder();
        Map<String, String[]> byApp = Map.of("48", new String[] {"future"}, "49", new String[] {"option"},
                "30", new String[] {"index"}, "6", new String[] {"world"}, "7", new String[] {"stock"}, "16", new String[] {"forex"});
        for (Map.Entry<String, String[]> e : byApp.entrySet()) {
            List<String> codes = new ArrayList<>();
            for (String t : e.getValue()) for (Market.Instrument i : market.ofType(t)) codes.add(i.ric);
            if (!codes.isEmpty()) sb.append(e.getKey()).append(",1=").append(String.join(",", codes)).append("\r\n");
        }
        return Reply.text(sb.toString(), MS950);
    }

    // ---- stock lists -------------------------------------------------------------------------

    /** A zip holding page.txt (Big5): "code.HK,name,type,workspace" for each stock, info page and forex code. */
    private Reply stockList(Request r) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Market.Instrument i : market.instruments.values()) {
            if (i.ric.startsWith(".")) continue;
            int ws = i.type.equals("info") ? 9 : i.type.equals("fxpage") ? 11 : 1;
            if (!(i.ric.endsWith(".HK") || i.ric.endsWith(".SS1") || i.ric.endsWith(".SZ1"))) continue;
            sb.append(i.ric).append(',').append(i.name(0)).append(',').append(i.type).append(',').append(ws).append("\r\n");
        }
        return zip("page.txt", sb.toString().getBytes(BIG5));
    }

    /** A zip holding ahpage.txt (UTF-8): "H.HK,A" for each H share with an A share (ah of the quote file). */
    private Reply ahList(Request r) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Market.Instrument i : market.instruments.values()) {
            String a = i.attrs.get("ah");
            if (a != null && i.ric.endsWith(".HK")) sb.append(i.ric).append(',').append(a).append("\r\n");
        }
        return zip("ahpage.txt", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(content);
            z.closeEntry();
        }
        return new Reply(200, "application/zip", b.toByteArray());
    }

    /** "EN,TW,CN,id,id..." for each broker. */
    private Reply brokers(Request r) {
        StringBuilder sb = new StringBuilder();
        for (String[] b : market.brokers) sb.append(String.join(",", b)).append("\r\n");
        return Reply.text(sb.toString());
    }

    // ---- user profiles -------------------------------------------------------------------

    /**
     * Watch list grp n of the user: "n^hexname" (the name as the client sent it), then "slot^code" lines
     * (Big5). Without a stored list the user gets the default list of watchlists.txt.
     */
    private Reply watchList(Request r) throws IOException {
        Servers.Session s = profileSession(r);
        if (s == null) return new Reply(403, TEXT + "UTF-8", new byte[0]);
        String grp = r.get("grp", "1");
        String stored = servers.profile(s.user()).get("watch." + grp);
        if (stored == null) stored = defaultWatchList(grp);
        return Reply.text(stored, BIG5);
    }

    private String defaultWatchList(String grp) throws IOException {
        for (String[] w : market.rows("watchlists.txt", "\\|")) {
            if (!w[0].equals(grp)) continue;
            StringBuilder sb = new StringBuilder(grp + "^" + hex(w[1]) + "\r\n");
            String[] codes = w[2].split(",");
            for (int k = 0; k < codes.length; k++) sb.append(k).append('^').append(codes[k].trim()).append("\r\n");
            return sb.toString();
        }
        return grp + "^\r\n";
    }

    static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.replace(' ', '+').getBytes(BIG5)) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    /** grp, listname (hex) and the form value stock_lists ("slot^code" lines): stores the list. */
    private Reply updateWatchList(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return Reply.text("0");
        String grp = r.get("grp", "1");
        StringBuilder sb = new StringBuilder(grp + "^" + r.get("listname", "") + "\r\n");
        for (String line : r.get("stock_lists", "").split("\n")) {
            if (line.contains("^")) sb.append(line.trim()).append("\r\n");
        }
        servers.profile(s.user()).put("watch." + grp, sb.toString());
        return Reply.text("1");
    }

    private Reply resetWatchList(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return Reply.text("0");
        servers.profile(s.user()).keySet().removeIf(k -> k.startsWith("watch."));
        return Reply.text("1");
    }

    /** Limit alerts: sound flag, pop-up flag, then "i^code^low^high^type" lines as the update URL stored them. */
    private Reply alerts(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return new Reply(403, TEXT + "UTF-8", new byte[0]);
        return Reply.text(servers.profile(s.user()).getOrDefault("alert", "1\r\n1\r\n"), BIG5);
    }

    private Reply updateAlerts(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return Reply.text("0");
        String[] lines = r.get("alert_list", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String l : lines) if (!l.isBlank()) sb.append(l.trim()).append("\r\n");
        servers.profile(s.user()).put("alert", sb.toString());
        return Reply.text("1");
    }

    /** The user's preferences "k=v^k=v" (also sent with R0). */
    private Reply userPref(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return Reply.text("");
        StringBuilder sb = new StringBuilder();
        servers.profile(s.user()).forEach((k, v) -> {
            if (k.startsWith("pref.")) sb.append(sb.length() > 0 ? "^" : "").append(k.substring(5)).append('=').append(v);
        });
        return Reply.text(sb.toString());
    }

    /** Body "Pref=k1=v1^k2=v2": stores each preference. */
    private Reply updateUserPref(Request r) {
        Servers.Session s = profileSession(r);
        if (s == null) return Reply.text("0");
        String body = new String(r.body(), StandardCharsets.UTF_8);
        if (body.startsWith("Pref=")) body = body.substring(5);
        Map<String, String> p = servers.profile(s.user());
        for (String kv : body.split("\\^")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put("pref." + kv.substring(0, eq), kv.substring(eq + 1));
        }
        return Reply.text("1");
    }

    /**
     * Snapshot quota of the user: used quota of market 2 and 4, max quota, the two alert levels, free
     * quota, trading hour Y/N. The max comes from the package (users.txt fourth column, -1 unlimited).
     */
    private Reply quota(Request r) {
        Servers.Session s = servers.session(r.get("userid"), r.get("sessionid"));
        if (s == null) return Reply.text("-1");
        Map<String, String> p = servers.profile(s.user());
        String[] u = market.user(s.user());
        int max = u.length > 3 && !u[3].isEmpty() ? Integer.parseInt(u[3]) : -1;
        int used2 = Integer.parseInt(p.getOrDefault("count2", "0")), used4 = Integer.parseInt(p.getOrDefault("count4", "0"));
        // the free quota is a total, as the max is: the client takes the used counts off both itself
        int free = max;
        return Reply.text(used2 + "\r\n" + used4 + "\r\n" + max + "\r\n" + (max < 0 ? -1 : max * 8 / 10) + "\r\n"
                + (max < 0 ? -1 : max * 9 / 10) + "\r\n" + free + "\r\n" + (tradingHour() ? "Y" : "N") + "\r\n");
    }

    /** count2, count4: stores the user's used quota; answers "status tradingHour". */
    private Reply updateClick(Request r) {
        Servers.Session s = servers.session(r.get("userid"), r.get("sessionid"));
        if (s == null) return Reply.text("0 N");
        Map<String, String> p = servers.profile(s.user());
        p.put("count2", r.get("count2", "0"));
        p.put("count4", r.get("count4", "0"));
        return Reply.text("1 " + (tradingHour() ? "Y" : "N"));
    }

    static boolean tradingHour() {
        java.time.LocalTime t = java.time.ZonedDateTime.now(Market.HK).toLocalTime();
        int hm = t.getHour() * 100 + t.getMinute();
        return (hm >= 930 && hm < 1200) || (hm >= 1300 && hm < 1600);
    }

    @Override
    public void close() {
        try {
            http.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }
}

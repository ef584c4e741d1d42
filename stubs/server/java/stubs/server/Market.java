/*
 * Local stand-in for the settings, login and market-data servers (see Servers): the market data.
 * Instruments, price history, transaction logs, broker queues, brokers, news and users are read
 * from the data files in stubs/server/data; the tick file is replayed in order, each tick
 * changing the quote it names, and the listeners (the stream connections) hear of each change.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

final class Market {

    static final ZoneId HK = ZoneId.of("Asia/Hong_Kong");

    /** One trade of a transaction log: seqNo, time hh:mm:ss, flag, volume, price. */
    record Trade(int seq, String time, String flag, long volume, String price) { }

    /** One daily bar of the price history. */
    record Bar(LocalDate date, double open, double high, double low, double close, long volume, double turnover) { }

    /** A change of one instrument: the fids that changed and the trades that were added. */
    record Change(Instrument inst, List<Integer> fids, List<Trade> trades) { }

    static final class Instrument {
        final String ric;
        final String type;
        final Map<Integer, String> fields = new TreeMap<>();
        final List<Trade> trades = new ArrayList<>();
        final List<Bar> history = new ArrayList<>();
        /** Other facts of the quote file: ah (A share of an H share), members (index constituents), underlying, issuer. */
        final Map<String, String> attrs = new TreeMap<>();
        String bidQueue = "";
        String askQueue = "";
        /** For a page that is a table of other quotes (index constituents, world indices): its table. */
        Table table;
        /** For the constituents of an index: the same quotes as the list 1478 of the China-layout quote's index panel. */
        Table list;
        /** The quotes a page lists (members of the quote file). */
        final List<Instrument> members = new ArrayList<>();

        Instrument(String ric, String type) {
            this.ric = ric;
            this.type = type;
        }

        String get(int fid) {
            return fields.get(fid);
        }

        double num(int fid) {
            try {
                return Double.parseDouble(fields.getOrDefault(fid, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Code shown to users: "5" for 5.HK, ".HSI" for an index. */
        String code() {
            int dot = ric.lastIndexOf('.');
            return dot > 0 ? ric.substring(0, dot) : ric;
        }

        String name(int locale) {
            String n = fields.get(locale == 0 ? 401 : locale == 1 ? 402 : 423);
            return n != null ? n : fields.getOrDefault(401, ric);
        }

        /**
         * A text field, sent on its own as R9: the names of an issuer page (lp, lpmanager), 426, 430,
         * 431, 432, 435, the disclaimers 463, 464 and the issuer focus 465 of any quote.
         */
        boolean text(int fid) {
            return fid == 426 || fid == 430 || fid == 431 || fid == 432 || fid == 435 || fid == 463 || fid == 464 || fid == 465
                    || (fid == 401 || fid == 402) && type.startsWith("lp");
        }

        /** The value of a fid as the stream sends it. */
        String wire(int fid) {
            if (text(fid) && fields.containsKey(fid)) {
                // lines "n RS GS line", separated by US (in the data by ';'); a disclaimer is dated
                // today (ddMMyyyyHHmm) at both ends, which the client takes as current
                String v = fields.get(fid);
                if (fid == 463 || fid == 464) {
                    String d = java.time.LocalDateTime.now(HK).format(java.time.format.DateTimeFormatter.ofPattern("ddMMyyyyHHmm"));
                    v = d + " " + v + d;
                }
                StringBuilder sb = new StringBuilder();
                String[] lines = v.split(";");
                for (int n = 0; n < lines.length; n++) sb.append(n > 0 ? String.valueOf((char) 31) : "").append(n).append((char) 30).append((char) 29).append(lines[n].trim());
                return sb.toString();
            }
            switch (fid) {
                case 401:
                case 402:
                case 423:
                    // name fields carry a six-character header: five characters of the code and char 29
                    String c = code();
                    String head = (c.matches("\\d+") ? String.format("%05d", Long.parseLong(c)) : c + "     ").substring(0, 5);
                    return fields.containsKey(fid) ? head + (char) 29 + fields.get(fid) : null;
                case 1301:
                case 2700:
                case 2715:
                    return tradeLog(trades);
                case 1478:
                    return list == null ? null : list.text(this);
                case 1463:
                case 1465:
                case 1479:
                    return table == null || table.fid != fid ? null : table.text(this);
                case 1468:
                    // the option list page ends with a line feed, which its reader drops
                    return table == null || table.fid != fid ? null : table.text(this) + "\n";
                case 451:
                    if (!type.equals("fxpage")) return fields.get(451);
                    // a forex page: one line per rate, name bid ask
                    StringBuilder sb = new StringBuilder();
                    for (Instrument m : members) {
                        sb.append(sb.length() > 0 ? String.valueOf((char) 30) : "").append(m.name(0)).append("  ")
                          .append(m.fields.getOrDefault(309, "")).append("  ").append(m.fields.getOrDefault(310, ""));
                    }
                    return sb.toString();
                case 1524:
                case 1403:
                case 425:
                    return fiveMinutes(this, fid);
                case 1361:
                    return queueText(bidQueue, false);
                case 1362:
                    return queueText(askQueue, true);
                default:
                    // a bid or ask level: volume, char 31, number of orders
                    return fid >= 1371 && fid <= 1380 && fields.containsKey(fid) ? fields.get(fid).replace(' ', (char) 31) : fields.get(fid);
            }
        }

        boolean has(int fid) {
            return wire(fid) != null;
        }

        /** Every fid this instrument can answer. */
        List<Integer> fids() {
            List<Integer> l = new ArrayList<>(fields.keySet());
            // the log under the fid of the transaction log (1301) and under that of the quote views (2715)
            if (!trades.isEmpty()) l.addAll(List.of(1301, 2715));
            if (!bidQueue.isEmpty()) l.add(1361);
            if (!askQueue.isEmpty()) l.add(1362);
            if (table != null && table.fid != 1 && table.fid != 1466) l.add(table.fid);
            if (type.equals("fxpage")) l.add(451);
            return l;
        }
    }

    /**
     * A table page: its rows are quotes (the members), its columns fids of those quotes (0 = the
     * code, -1 = empty). Sent as fid 1465 (index constituents, Stock Connect quotas) or 1463 (a page of indices)
     * as "rows RS row RS row", cells separated by US.
     */
    final class Table {
        final int fid;
        final String[] columns;
        final List<Instrument> rows = new ArrayList<>();

        Table(int fid, String... columns) {
            this.fid = fid;
            this.columns = columns;
        }

        /**
         * A cell: "code" the code, "" empty, " " a blank (for readers that drop empty fields), a
         * number that fid of the quote, "link:column" that column of the quote the fact link names
         * (ah: the A share of an H share, pair: the put of a call),
         * "ahprem" the premium of the A share over the H share in percent (A price in HKD at the
         * CNY/HKD rate of SNAPCNYHKD), "a-b" and "a+b" the difference and sum of cells a and b, "lastN", "qtyN",
         * "tickN" price, volume and direction (U, D or empty) of the Nth trade before the newest,
         * "lasttrade" price|volume of the newest, "prevvol" the volume of the last day of the
         * history, "expiry" and "expmonth" the expiry date (1109) as d-M-yyyy and MMM yyyy,
         * "ahprem5" the mean of the premium at the last five daily closes (same rate), another
         * name that fact of the quote file; "bss" without that fact the buy share of the day's
         * traded turnover in percent (buyShare, as the trade strength 1852).
         */
        String cell(Instrument i, int col) {
            return cell(i, columns[col]);
        }

        private String cell(Instrument i, String c) {
            String v;
            Instrument a = instruments.get(i.attrs.getOrDefault("ah", ""));
            int op = c.indexOf('-') > 0 ? c.indexOf('-') : c.indexOf('+');
            if (op > 0) {
                String x = cell(i, c.substring(0, op)), y = cell(i, c.substring(op + 1));
                try {
                    double d = c.charAt(op) == '-' ? Double.parseDouble(x) - Double.parseDouble(y) : Double.parseDouble(x) + Double.parseDouble(y);
                    return String.format(Locale.ROOT, "%." + decimals(x) + "f", d);
                } catch (NumberFormatException e) {
                    return " ";
                }
            }
            int colon = c.indexOf(':');
            if (colon > 0) {
                Instrument linked = instruments.get(i.attrs.getOrDefault(c.substring(0, colon), ""));
                return linked == null ? " " : cell(linked, c.substring(colon + 1));
            }
            if (c.equals("code")) v = i.ric;
            else if (c.equals("ahprem") || c.equals("ahprem5")) {
                double p = premium(i, a, c.equals("ahprem") ? 0 : 5);
                v = Double.isNaN(p) ? null : signed(p, 2);
            }
            else if (c.matches("(last|qty|tick)\\d")) {
                int n = i.trades.size() - 1 - (c.charAt(c.length() - 1) - '0');
                Trade t = n < 0 ? null : i.trades.get(n);
                double before = n < 1 ? 0 : Double.parseDouble(i.trades.get(n - 1).price());
                v = t == null ? null : c.startsWith("last") ? t.price() : c.startsWith("qty") ? String.valueOf(t.volume())
                        : before == 0 ? "" : Double.parseDouble(t.price()) > before ? "U" : Double.parseDouble(t.price()) < before ? "D" : "";
            }
            else if (c.equals("lasttrade")) v = i.trades.isEmpty() ? null : cell(i, "last0") + "|" + cell(i, "qty0");
            else if (c.equals("prevvol")) v = i.history.isEmpty() ? null : String.valueOf(i.history.get(i.history.size() - 1).volume());
            else if (c.startsWith("exp")) {
                String d = i.fields.get(1109);
                v = d == null ? null : LocalDate.parse(d, java.time.format.DateTimeFormatter.ofPattern("yyyy,MM,dd"))
                        .format(java.time.format.DateTimeFormatter.ofPattern(c.equals("expiry") ? "d-M-yyyy" : "MMM yyyy", Locale.ENGLISH));
            }
            else if (c.equals("bss") && !i.attrs.containsKey(c)) {
                double share = buyShare(i.trades);
                v = Double.isNaN(share) ? null : String.format(Locale.ROOT, "%.2f", share);
            }
            else if (c.isBlank()) v = c;
            else if (Character.isDigit(c.charAt(0))) {
                v = i.fields.get(Integer.parseInt(c));
                if (v == null && c.equals("304")) v = i.fields.get(256);
            } else v = i.attrs.get(c);
            return v == null ? " " : v;
        }

        String row(Instrument i) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < columns.length; c++) sb.append(c > 0 ? String.valueOf((char) 31) : "").append(cell(i, c));
            return sb.toString();
        }

        String text(Instrument page) {
            StringBuilder sb = new StringBuilder().append(rows.size());
            for (Instrument i : rows) sb.append((char) 30).append(row(i));
            return sb.toString();
        }

        /** The row a change of this quote touches (its own row, or the row that links to it), or -1. */
        int rowOf(Instrument changed) {
            for (int r = 0; r < rows.size(); r++) {
                Instrument i = rows.get(r);
                if (i == changed || changed.ric.equals(i.attrs.get("pair")) || changed.ric.equals(i.attrs.get("ah"))) return r;
            }
            return -1;
        }

        /**
         * The columns of a row a change of these fids of that quote touches. Where the table has a
         * lasttrade column, a new trade goes there alone: the client moves the last price on itself.
         * The premium (ahprem) follows the nominals of the H and the A share.
         */
        List<Integer> columnsOf(Instrument row, Instrument changed, List<Integer> fids, boolean traded) {
            String prefix = row == changed ? "" : changed.ric.equals(row.attrs.get("pair")) ? "pair:" : "ah:";
            boolean ripple = traded && List.of(columns).contains("lasttrade");
            List<Integer> l = new ArrayList<>();
            for (int c = 0; c < columns.length; c++) {
                if (ripple && (columns[c].equals("256") || columns[c].equals("lasttrade"))) {
                    if (columns[c].equals("lasttrade")) l.add(c);
                    continue;
                }
                // the buy and sell turnovers of a quota follow its used (373), the buy share of a quote its fund flow (2260)
                String col = columns[c].equals("ahprem") ? "304-ah:304" : columns == QUOTAS && columns[c].endsWith("to") ? "373"
                        : columns[c].equals("bss") ? "2260" : columns[c];
                for (String part : col.split("-")) {
                    if (fids.stream().anyMatch(f -> part.equals(prefix + f) || (part.equals(prefix + "304") && f == 256))) {
                        l.add(c);
                        break;
                    }
                }
            }
            return l;
        }
    }

    /** Columns of the constituents of an index: code, nominal, change, change %, high, low, names EN, TW, -, CN, buy share (bss). */
    static final String[] CONSTITUENTS = {"code", "304", "285", "286", "301", "302", "401", "402", " ", "423", "bss"};
    /**
     * Columns of a page of indices: code, last, change, change %, high, low, close, time, names EN, TW, -,
     * CN, turnover, then for industries the buy/sell strength (the buy share of the turnover, 0-100) and
     * the morning and afternoon fund flows.
     */
    static final String[] INDICES = {"code", "304", "285", "286", "301", "302", "303", "1203", "401", "402", "", "423", "373", "bss", "ffam", "ffpm"};
    /** Columns of the page of Hong Kong indices: as INDICES without the time, as world indices shows the turnover in that column there. */
    static final String[] HK_INDICES = {"code", "304", "285", "286", "301", "302", "303", "", "401", "402", "", "423", "373"};
    /**
     * Columns of a futures page (one row per contract month), as Futures.updateTable places them:
     * code, bid, bid qty, ask, ask qty, premium over the underlying, previous close, open, high, low,
     * volume, then direction, price and qty of the last trade and of the three before it, 3 unused,
     * life high, life low, previous volume, its change, open interest, its change, expiry, month,
     * and (for updates) the newest trade as price|qty.
     */
    static final String[] FUTURES = {"code", "309", "252", "310", "253", "256-underlying:304", "303", "322", "301", "302", "372",
            "tick0", "256", "qty0", "tick1", "last1", "qty1", "tick2", "last2", "qty2", "tick3", "last3", "qty3", "", "", "",
            "305", "306", "prevvol", "372-prevvol", "352", "352-prevoi", "expiry", "expmonth", "lasttrade"};
    /**
     * Columns of an option chain (one row per strike, the call and its put): call and put code,
     * open interest, volume, last, last quantity, bid, bid quantity, ask, ask quantity (call then put
     * for each), strike.
     */
    static final String[] OPTIONS = {"code", "pair:code", "352", "pair:352", "372", "pair:372", "304", "pair:304", "qty0", "pair:qty0",
            "309", "pair:309", "252", "pair:252", "310", "pair:310", "253", "pair:253", "346"};
    /** Columns of the option list: EN, TW, CN, page, chain code, underlying, futures, estimate, decimals, month EN, month TW. */
    static final String[] OPTION_LIST = {"401", "402", "423", "page", "code", "underlying", "future", "eas", "decimals", "month", "monthtw"};
    /**
     * Columns of the constituent list 1478: code, names EN, TW, CN, bid, ask, nominal, change %, then
     * volume and turnover, as the panel reads its last two fields (vol, turnover).
     */
    static final String[] CONSTITUENT_LIST = {"code", "401", "402", "423", "309", "310", "304", "286", "372", "373"};
    /** Columns of the A/H page: H code, nominal, change, change %, names EN, TW, CN, A nominal (CNY), A change %, A premium %, 5-day premium %. */
    static final String[] AH = {"code", "304", "285", "286", "401", "402", "423", "ah:304", "ah:286", "ahprem", "ahprem5"};
    /**
     * Columns of the Stock Connect quotas: code, 5 empty, names EN, TW, -, CN, -, used %, balance %, buy turnover,
     * balance, used, sell turnover, total turnover.
     */
    static final String[] QUOTAS = {"code", "", "", "", "", "", "401", "402", "", "423", "", "271", "270", "buyto", "372", "373", "sellto", "buyto+sellto"};

    /** Records "seq\x1Ftime\x1Fflag\x1Fvolume\x1Fprice", each ended by char 30, newest first; no flag is a space, as readers split on char 31 and drop empty parts. */
    static String tradeLog(List<Trade> trades) {
        if (trades.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            sb.append(t.seq()).append((char) 31).append(t.time()).append((char) 31).append(t.flag().isEmpty() ? " " : t.flag())
              .append((char) 31).append(t.volume()).append((char) 31).append(t.price()).append((char) 30);
        }
        return sb.toString();
    }

    /** A broker queue "id id -2 id" as text: "0\x1Fid" for a broker, "1\x1F+2S" for a spread level, each ended by char 30. */
    static String queueText(String queue, boolean ask) {
        if (queue.isBlank()) return null;
        StringBuilder sb = new StringBuilder();
        for (String q : queue.trim().split("\\s+")) {
            int v = Integer.parseInt(q);
            if (v >= 0) sb.append("0").append((char) 31).append(v);
            else sb.append("1").append((char) 31).append(ask ? "+" : "-").append(-v).append("S");
            sb.append((char) 30);
        }
        return sb.toString();
    }

    /** The same queue in the compressed form of a template image: char 31 and the coded number before each entry. */
    static byte[] queueCoded(String queue) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (queue.isBlank()) return out.toByteArray();
        for (String q : queue.trim().split("\\s+")) {
            int v = Integer.parseInt(q);
            out.write(31);
            if (v < 0) {
                out.write(176 - v);
            } else {
                out.writeBytes(codeNumber(v % 100, v / 100 % 100));
                if (v >= 10000) out.write(160 + v / 10000);
            }
        }
        return out.toByteArray();
    }

    /** The fid code of a template image: fid % 100, then fid / 100 when fid >= 100 (0-95 as 0x20+n, 96-99 as 0xAA-0xAD). */
    static byte[] fidCode(int fid) {
        // a negative fid (the underlying's field, -304, -286) as the client reads it back: a short of -a + 100 b + 10000 c
        if (fid < 0) {
            int t = fid + 65536, b = t % 10000 / 100 + 1;
            return new byte[] {(byte) (176 + 100 * b - t % 10000), digit(b), (byte) (160 + t / 10000)};
        }
        return fid < 100 ? new byte[] {digit(fid)} : codeNumber(fid % 100, fid / 100);
    }

    private static byte[] codeNumber(int low, int high) {
        return high == 0 ? new byte[] {digit(low)} : new byte[] {digit(low), digit(high)};
    }

    private static byte digit(int n) {
        return (byte) (n < 96 ? 0x20 + n : 0xAA + n - 96);
    }

    final Path dir;
    final Map<String, Instrument> instruments = new LinkedHashMap<>();
    final Properties settings = new Properties();
    final List<String[]> users = new ArrayList<>();
    final List<String[]> brokers = new ArrayList<>();
    final List<String[]> news = new ArrayList<>();
    final List<String[]> ticks = new ArrayList<>();
    final List<String[]> spreads = new ArrayList<>();
    final List<Consumer<Change>> listeners = new CopyOnWriteArrayList<>();
    private int tickIndex;
    private int tradeSeq = 1000;

    Market(Path dir) throws IOException {
        this.dir = dir;
        try (var r = Files.newBufferedReader(dir.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        for (String[] u : rows("users.txt", ",")) users.add(u);
        for (String[] b : rows("brokers.txt", ",")) brokers.add(b);
        for (String[] n : rows("news.txt", "\\|")) news.add(n);
        loadQuotes();
        for (String[] t : rows("translog.txt", ",")) {
            Instrument i = instruments.get(t[0]);
            // a trade with no flag is sent with a blank one (" "), as the ticks' trades are: readers take the fields by position
            if (i != null) i.trades.add(new Trade(tradeSeq++, t[1], t[2].isEmpty() ? " " : t[2], Long.parseLong(t[3]), t[4]));
        }
        for (String[] h : rows("history.txt", ",")) {
            Instrument i = instruments.get(h[0]);
            if (i != null) {
                double c = Double.parseDouble(h[5]);
                long v = Long.parseLong(h[6]);
                i.history.add(new Bar(LocalDate.parse(h[1]), Double.parseDouble(h[2]), Double.parseDouble(h[3]),
                        Double.parseDouble(h[4]), c, v, c * v));
            }
        }
        for (String[] t : rows("ticks.txt", ",")) ticks.add(t);
        for (String[] s : rows("spread.txt", ",")) spreads.add(s);
        rollForward();
        for (Instrument i : instruments.values()) {
            String members = i.attrs.get("members");
            if (members != null) {
                for (String m : members.split("\\s+")) if (instruments.containsKey(m)) i.members.add(instruments.get(m));
                if (i.type.equals("fxpage") || i.type.equals("lpmanager")) continue;
                i.table = i.type.equals("table") ? new Table(1463, INDICES) : i.type.equals("quotas") ? new Table(1465, QUOTAS)
                        : i.type.equals("ahpage") ? new Table(1479, AH) : i.type.equals("future") ? new Table(1466, FUTURES)
                        : i.type.equals("optchain") ? new Table(1, OPTIONS) : i.type.equals("optlist") ? new Table(1468, OPTION_LIST)
                        : i.type.equals("hkindices") ? new Table(1463, HK_INDICES) : new Table(1465, CONSTITUENTS);
                i.table.rows.addAll(i.members);
                if (i.table.columns == CONSTITUENTS) {
                    i.list = new Table(1478, CONSTITUENT_LIST);
                    i.list.rows.addAll(i.members);
                }
            }
        }
        String tradingDate = LocalDate.now(HK).format(java.time.format.DateTimeFormatter.ofPattern("yyyy,MM,dd"));
        for (Instrument i : instruments.values()) {
            // the trading date of a traded quote: the day the data were moved to
            if (i.fields.containsKey(304) || i.fields.containsKey(256)) i.fields.put(1106, tradingDate);
            derive(i);
            deriveA(i);
            averages(i);
            yearRange(i);
            thirtyDayFlows(i);
            links(i, 1811, "warrant");
            links(i, 1813, "cbbc");
        }
        // the 30-day chart of each share of an A/H pair, the A share in HKD
        Instrument fx = instruments.get("SNAPCNYHKD");
        for (Instrument h : instruments.values()) {
            Instrument a = instruments.get(h.attrs.getOrDefault("ah", ""));
            if (a == null || fx == null) continue;
            thirtyDays(h, 1);
            thirtyDays(a, fx.num(309));
        }
    }

    /**
     * The data describe one trading day, the business day after the last bar of the history. They
     * are moved to today: bars keep their order on the business days before today, news and expiry
     * dates move by the same number of days.
     */
    private void rollForward() {
        LocalDate last = null;
        for (Instrument i : instruments.values()) {
            for (Bar b : i.history) if (last == null || b.date().isAfter(last)) last = b.date();
        }
        if (last == null) return;
        LocalDate today = LocalDate.now(HK);
        long days = java.time.temporal.ChronoUnit.DAYS.between(businessDayAfter(last), today);
        for (Instrument i : instruments.values()) {
            LocalDate d = today;
            for (int k = i.history.size() - 1; k >= 0; k--) {
                d = businessDayBefore(d);
                Bar b = i.history.get(k);
                i.history.set(k, new Bar(d, b.open(), b.high(), b.low(), b.close(), b.volume(), b.turnover()));
            }
            for (int fid : new int[] {1109, 1118}) {
                String v = i.fields.get(fid);
                if (v != null) {
                    java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy,MM,dd");
                    i.fields.put(fid, LocalDate.parse(v, f).plusDays(days).format(f));
                }
            }
        }
        for (String[] n : news) {
            java.time.LocalDateTime t = java.time.LocalDateTime.parse(n[1].replace(' ', 'T')).plusDays(days);
            n[1] = t.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    private static LocalDate businessDayAfter(LocalDate d) {
        do d = d.plusDays(1); while (d.getDayOfWeek().getValue() > 5);
        return d;
    }

    private static LocalDate businessDayBefore(LocalDate d) {
        do d = d.minusDays(1); while (d.getDayOfWeek().getValue() > 5);
        return d;
    }

    /** Lines of a data file, comments and blank lines left out, split by the pattern. */
    List<String[]> rows(String file, String split) throws IOException {
        List<String[]> l = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] p = line.split(split, -1);
            for (int k = 0; k < p.length; k++) p[k] = p[k].trim();
            l.add(p);
        }
        return l;
    }

    private void loadQuotes() throws IOException {
        Instrument cur = null;
        for (String line : Files.readAllLines(dir.resolve("quotes.txt"), StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                String ric = line.substring(1, line.indexOf(']'));
                cur = new Instrument(ric, line.substring(line.indexOf(']') + 1).trim());
                instruments.put(ric, cur);
            } else if (cur != null) {
                String k = line.substring(0, line.indexOf('=')).trim();
                String v = line.substring(line.indexOf('=') + 1).trim();
                if (k.equals("bid")) cur.bidQueue = v;
                else if (k.equals("ask")) cur.askQueue = v;
                else if (k.matches("-?\\d+")) cur.fields.put(Integer.parseInt(k), v.replace("{base}", Web.base()));
                else cur.attrs.put(k, v);
            }
        }
    }

    /** The instrument a requested code names: "/5.HK" (delayed), "0005.HK", "5" and "5.HK" are the same quote. */
    Instrument find(String ric) {
        if (ric == null) return null;
        String r = ric.trim();
        if (r.startsWith("/")) r = r.substring(1);
        Instrument i = instruments.get(r);
        if (i != null) return i;
        int dot = r.indexOf('.', 1);
        String code = dot > 0 ? r.substring(0, dot) : r;
        String market = dot > 0 ? r.substring(dot) : ".HK";
        if (code.matches("\\d+")) code = String.valueOf(Long.parseLong(code));
        return instruments.get(code + market);
    }

    /**
     * The quotes a page links to under a fid: the issuers of the issuer list (lpmanager, 1381), the
     * warrants (1815) or CBBCs (1816) of an issuer (lp, its issuer fact); null for another page.
     */
    List<Instrument> linked(Instrument page, int fid) {
        if (page.type.equals("lpmanager") && fid == 1381) return page.members;
        if (!page.type.equals("lp") || (fid != 1815 && fid != 1816)) return null;
        List<Instrument> l = new ArrayList<>();
        for (Instrument i : ofType(fid == 1815 ? "warrant" : "cbbc")) if (i.attrs.getOrDefault("issuer", "").equals(page.attrs.get("issuer"))) l.add(i);
        return l;
    }

    List<Instrument> ofType(String type) {
        List<Instrument> l = new ArrayList<>();
        for (Instrument i : instruments.values()) if (i.type.equals(type)) l.add(i);
        return l;
    }

    /** Related warrants (1811) or CBBCs (1813) of an underlying: "total,start,{code,type\x1F...}", type c (call) or p (put). */
    private void links(Instrument u, int fid, String type) {
        List<String> l = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.type.equals(type) && u.ric.equals(i.attrs.get("underlying"))) {
                l.add(i.ric + "," + ("P".equals(i.get(24)) ? "p" : "c"));
            }
        }
        if (!l.isEmpty()) u.fields.put(fid, l.size() + ",0,{" + String.join(String.valueOf((char) 31), l) + "}");
    }

    /**
     * Change and percentage change from the last price (304, or 256 for futures) and the previous close (303);
     * a future's change also as 201 and its premium over the last of its underlying as 412, "P: n" or "D: n"
     * (2 decimals under 100, 1 under 1000, else none; blank when equal), as the ticker shows them; the balance
     * (372) and used (373) of a Stock Connect quota in percent of the quota (371) as 270 and 271; the volume
     * (372) and turnover (373) of another quote again as 376 and 377, over which the quote views show the weighted average;
     * the fluctuation (317), high (301) less low (302) in percent of the previous close; the fund flow
     * of the day's trades (2260, signed, " 0" when none) and their buy share as the trade strength
     * (1852, in whole percent, as bss; none without trades at the bid or ask); the nominal and change % of the
     * underlying of a warrant or CBBC as -304 and -286, and its bid and ask spreads (307, 308) from its bid and
     * ask (309, 310) in its spread table (153, else 1) of spread.txt, the spread below the bid and above the ask.
     */
    private List<Integer> derive(Instrument i) {
        List<Integer> changed = new ArrayList<>();
        double flow = fundFlow(i.trades), share = buyShare(i.trades);
        if (!i.trades.isEmpty()) put(i, 2260, flow == 0 ? " 0" : signed(flow, 0), changed);
        if (!Double.isNaN(share)) put(i, 1852, String.format(Locale.ROOT, "%.0f", share), changed);
        if (!i.type.equals("quota") && i.fields.containsKey(372) && i.fields.containsKey(373)) {
            put(i, 376, i.get(372), changed);
            put(i, 377, i.get(373), changed);
        }
        if (i.type.equals("quota") && i.attrs.containsKey("buyto")) {
            // used (373) is buy less sell turnover: a rise of used is bought, a fall sold, so both turnovers only grow
            double buy = Double.parseDouble(i.attrs.get("buyto")), sell = Double.parseDouble(i.attrs.get("sellto"));
            if (buy - sell < i.num(373)) i.attrs.put("buyto", String.format(Locale.ROOT, "%.0f", sell + i.num(373)));
            else if (buy - sell > i.num(373)) i.attrs.put("sellto", String.format(Locale.ROOT, "%.0f", buy - i.num(373)));
        }
        if (i.type.equals("quota") && i.num(371) != 0) {
            put(i, 270, String.format(Locale.ROOT, "%.2f", i.num(372) / i.num(371) * 100), changed);
            put(i, 271, String.format(Locale.ROOT, "%.2f", i.num(373) / i.num(371) * 100), changed);
        }
        Instrument u = instruments.get(i.attrs.getOrDefault("underlying", ""));
        boolean warrant = i.type.equals("warrant") || i.type.equals("cbbc");
        if (i.type.equals("future") && u != null && i.num(256) > 0 && u.num(304) > 0) {
            double gap = i.num(256) - u.num(304), a = Math.abs(gap);
            put(i, 412, gap == 0 ? "     " : (gap < 0 ? "D: " : "P: ") + String.format(Locale.ROOT, "%." + (a < 100 ? 2 : a < 1000 ? 1 : 0) + "f", a), changed);
        }
        if (warrant && u != null && u.fields.containsKey(304) && u.fields.containsKey(286)) {
            put(i, -304, u.get(304), changed);
            put(i, -286, u.get(286), changed);
        }
        for (String[] s : warrant ? spreads : List.<String[]>of()) {
            if (!s[0].equals(i.fields.getOrDefault(153, "1"))) continue;
            double from = Double.parseDouble(s[1]), to = Double.parseDouble(s[2]);
            if (i.num(309) > from && i.num(309) <= to) put(i, 307, s[3], changed);
            if (i.num(310) >= from && i.num(310) < to) put(i, 308, s[3], changed);
        }
        int lastFid = i.fields.containsKey(304) ? 304 : 256;
        if (!i.fields.containsKey(lastFid) || !i.fields.containsKey(303)) return changed;
        double last = i.num(lastFid), close = i.num(303);
        if (close == 0) return changed;
        if (i.fields.containsKey(301) && i.fields.containsKey(302)) put(i, 317, String.format(Locale.ROOT, "%.2f", (i.num(301) - i.num(302)) / close * 100), changed);
        String change = signed(last - close, decimals(i.get(lastFid)));
        put(i, 285, change, changed);
        put(i, 286, signed((last - close) / close * 100, 2), changed);
        if (i.type.equals("future")) put(i, 201, change, changed);
        return changed;
    }

    /**
     * The premium in percent of the A share over its H share, the A price in HKD at the CNY/HKD rate
     * of SNAPCNYHKD (309): at the nominals (304) for 0 days, else the mean at the last days' daily
     * closes (fewer where the history is shorter); NaN without the prices.
     */
    double premium(Instrument h, Instrument a, int days) {
        Instrument fx = instruments.get("SNAPCNYHKD");
        if (a == null || fx == null) return Double.NaN;
        if (days == 0) return h.num(304) == 0 ? Double.NaN : (a.num(304) * fx.num(309) / h.num(304) - 1) * 100;
        int n = Math.min(days, Math.min(h.history.size(), a.history.size()));
        double sum = 0;
        for (int k = 1; k <= n; k++)
            sum += a.history.get(a.history.size() - k).close() * fx.num(309) / h.history.get(h.history.size() - k).close() - 1;
        return n == 0 ? Double.NaN : sum / n * 100;
    }

    /** The H share whose A share (ah) this quote is, or null. */
    Instrument hShare(Instrument a) {
        for (Instrument h : instruments.values()) if (a.ric.equals(h.attrs.get("ah"))) return h;
        return null;
    }

    /**
     * The fields of the A share of an H share that the A-share panels of the quote views read: the
     * A/H premium (2363), its mean at the last 5 and 10 daily closes (2364, 2365), as the ahprem
     * columns but without a '+', as the panels take only a plain number for the premium's direction,
     * and the prices of the second to fourth newest trades (last 2-4: 2360, 2361, 2366).
     */
    private List<Integer> deriveA(Instrument a) {
        List<Integer> changed = new ArrayList<>();
        Instrument h = hShare(a);
        if (h == null) return changed;
        int[] fids = {2363, 2364, 2365, 2360, 2361, 2366};
        for (int k = 0; k < 3; k++) {
            double p = premium(h, a, k == 0 ? 0 : k * 5);
            if (!Double.isNaN(p)) put(a, fids[k], String.format(Locale.ROOT, "%.2f", p), changed);
            int n = a.trades.size() - 2 - k;
            if (n >= 0) put(a, fids[3 + k], a.trades.get(n).price(), changed);
        }
        return changed;
    }

    /**
     * The 30-day chart fields of a quote from its last 30 daily bars, prices times the rate (the
     * A/H chart draws the A and the H share in HKD on one axis): 1406 "high,middle,low" of the bars,
     * 1407 "{high US low US close RS ...}" oldest first, each 0-100 within that range (at least 1, as
     * 0 is a missing day), 1409 "{index US M-d RS ...}" the labels of the axis, at the Mondays.
     */
    private static void thirtyDays(Instrument i, double rate) {
        List<Bar> bars = i.history.subList(Math.max(0, i.history.size() - 30), i.history.size());
        double hi = 0, lo = Double.MAX_VALUE;
        for (Bar b : bars) {
            hi = Math.max(hi, b.high() * rate);
            lo = Math.min(lo, b.low() * rate);
        }
        if (bars.isEmpty() || hi <= lo) return;
        StringBuilder days = new StringBuilder(), labels = new StringBuilder();
        for (int k = 0; k < bars.size(); k++) {
            Bar b = bars.get(k);
            double[] p = {b.high(), b.low(), b.close()};
            for (int n = 0; n < 3; n++)
                days.append(n > 0 ? String.valueOf((char) 31) : k > 0 ? String.valueOf((char) 30) : "").append(Math.max(1, Math.round((p[n] * rate - lo) / (hi - lo) * 100)));
            if (b.date().getDayOfWeek() == java.time.DayOfWeek.MONDAY)
                labels.append(labels.length() > 0 ? String.valueOf((char) 30) : "").append(k).append((char) 31).append(b.date().getMonthValue()).append('-').append(b.date().getDayOfMonth());
        }
        i.fields.put(1406, String.format(Locale.ROOT, "%.3f,%.3f,%.3f", hi, (hi + lo) / 2, lo));
        i.fields.put(1407, "{" + days + "}");
        i.fields.put(1409, "{" + labels + "}");
    }

    /** The fund flow of trades: the turnover (price x volume) of those flagged A (at the ask) less that of those flagged B (at the bid). */
    static double fundFlow(List<Trade> trades) {
        return turnover(trades, "A") - turnover(trades, "B");
    }

    /** The buy share of trades in percent: the turnover of those flagged A (at the ask) of those flagged A or B; NaN without such trades. */
    static double buyShare(List<Trade> trades) {
        double bought = turnover(trades, "A"), flagged = bought + turnover(trades, "B");
        return flagged == 0 ? Double.NaN : bought / flagged * 100;
    }

    /** The turnover (price x volume) of the trades with that flag. */
    static double turnover(List<Trade> trades, String flag) {
        double to = 0;
        for (Trade t : trades) if (t.flag().equals(flag)) to += t.volume() * Double.parseDouble(t.price());
        return to;
    }

    /** The minute of a trade's time in the trading day as the tick chart counts it (a trade at lunch in the morning's last), -1 outside the sessions. */
    static int sessionMinute(String time) {
        LocalTime tt = LocalTime.parse(time);
        int m = tt.getHour() * 60 + tt.getMinute();
        int b = m < 12 * 60 ? m - (9 * 60 + 30) : m >= 13 * 60 ? 150 + m - 13 * 60 : 149;
        return b < 0 || b >= 330 ? -1 : b;
    }

    /**
     * The 5-minute fund flow chart of the day's trades, 66 slots of the trading minutes placed as the
     * tick chart places them (09:30-12:00, 13:00-16:00; a trade at lunch in the last morning slot,
     * one outside the sessions left out): 1524 "{sign US percent US 1 US price US turnover RS ...}"
     * per slot, sign 1 money in, 2 out, 0 no trade, percent the fund flow in 1/10000 of the slot's
     * turnover, the price the last of the slot (1: as it is); 1403 "high,middle,low" of those
     * prices; 425 six characters of header (the code's, as the names), the axis labels, their
     * minutes from the open and the minutes of the day. Null without trades.
     */
    static String fiveMinutes(Instrument i, int fid) {
        if (i.trades.isEmpty()) return null;
        if (fid == 425) return (i.has(401) ? i.wire(401).substring(0, 6) : "      ") + "09:30|11:00|13:00|14:30|16:00,0|90|150|240|330,330";
        double[] turnover = new double[66], flow = new double[66];
        String[] price = new String[66];
        double hi = 0, lo = Double.MAX_VALUE;
        for (Trade t : i.trades) {
            int b = sessionMinute(t.time());
            if (b < 0) continue;
            turnover[b / 5] += t.volume() * Double.parseDouble(t.price());
            flow[b / 5] += fundFlow(List.of(t));
            price[b / 5] = t.price();
            hi = Math.max(hi, Double.parseDouble(t.price()));
            lo = Math.min(lo, Double.parseDouble(t.price()));
        }
        if (fid == 1403) return hi < lo ? null : String.format(Locale.ROOT, "%.3f,%.3f,%.3f", hi, (hi + lo) / 2, lo);
        StringBuilder sb = new StringBuilder("{");
        for (int k = 0; k < 66; k++) {
            long percent = turnover[k] == 0 ? 0 : Math.round(Math.abs(flow[k]) / turnover[k] * 10000);
            sb.append(k > 0 ? String.valueOf((char) 30) : "").append(price[k] == null ? 0 : flow[k] < 0 ? 2 : 1).append((char) 31).append(percent)
              .append((char) 31).append(1).append((char) 31).append(price[k] == null ? "0" : price[k]).append((char) 31).append(Math.round(turnover[k]));
        }
        return sb.append('}').toString();
    }

    /**
     * The 30-day fund flow and buy/sell breakdown charts from the last 30 daily bars. The history
     * has no buy/sell split, so a day's bought share is taken as where its close lies in its range,
     * (close - low) / (high - low) (a half on a flat day), the sold share as the rest:
     * 2164 "high,middle,low" of the chart (the largest turnover, 0 or the largest outflow), 2182
     * "{fund flow US direction US turnover RS ...}" oldest first, the turnover and the signed fund
     * flow (turnover x (bought - sold)) in points of 100 of that high, direction 1 in, 2 out; 2180
     * "{bought US sold US rest RS ...}" the shares in percent.
     */
    private static void thirtyDayFlows(Instrument i) {
        List<Bar> bars = i.history.subList(Math.max(0, i.history.size() - 30), i.history.size());
        double hi = 0, lo = 0;
        double[] flow = new double[bars.size()], bought = new double[bars.size()];
        for (int k = 0; k < bars.size(); k++) {
            Bar b = bars.get(k);
            bought[k] = b.high() > b.low() ? (b.close() - b.low()) / (b.high() - b.low()) : 0.5;
            flow[k] = b.turnover() * (2 * bought[k] - 1);
            hi = Math.max(hi, b.turnover());
            lo = Math.min(lo, flow[k]);
        }
        if (hi == 0) return;
        StringBuilder flows = new StringBuilder(), split = new StringBuilder();
        for (int k = 0; k < bars.size(); k++) {
            String sep = k > 0 ? String.valueOf((char) 30) : "";
            flows.append(sep).append(Math.round(flow[k] / hi * 100)).append((char) 31).append(flow[k] < 0 ? 2 : 1).append((char) 31).append(Math.round(bars.get(k).turnover() / hi * 100));
            long up = Math.round(bought[k] * 100);
            split.append(sep).append(up).append((char) 31).append(100 - up).append((char) 31).append(0);
        }
        i.fields.put(2164, String.format(Locale.ROOT, "%.0f,%.0f,%.0f", hi, (hi + lo) / 2, lo));
        i.fields.put(2182, "{" + flows + "}");
        i.fields.put(2180, "{" + split + "}");
    }

    /**
     * RSI 14 (319), as the charts work it out: the mean up move over the mean absolute move of the
     * daily closes, each Wilder-smoothed over 14 days from the mean of the first 14; the 10- and
     * 50-day means of the closes (320, 321); each where the history is long enough.
     */
    private static void averages(Instrument i) {
        List<Bar> h = i.history;
        if (h.size() > 14) {
            double up = 0, move = 0;
            for (int k = 1; k < h.size(); k++) {
                double d = h.get(k).close() - h.get(k - 1).close();
                int n = Math.min(k, 14);
                up = (up * (n - 1) + Math.max(d, 0)) / n;
                move = (move * (n - 1) + Math.abs(d)) / n;
            }
            i.fields.put(319, String.format(Locale.ROOT, "%.3f", move == 0 ? 50 : up / move * 100));
        }
        for (int days : new int[] {10, 50}) {
            if (h.size() < days) continue;
            double sum = 0;
            for (Bar b : h.subList(h.size() - days, h.size())) sum += b.close();
            i.fields.put(days == 10 ? 320 : 321, String.format(Locale.ROOT, "%.3f", sum / days));
        }
    }

    /**
     * The previous close date (1115, yyyy,MM,dd) as the date of the last daily bar and, where the
     * quote file has none, the 52-week high and low (305, 306) of the bars of the last 52 weeks
     * and the day's high and low (301, 302).
     */
    private static void yearRange(Instrument i) {
        if (i.history.isEmpty()) return;
        LocalDate last = i.history.get(i.history.size() - 1).date();
        i.fields.put(1115, last.format(java.time.format.DateTimeFormatter.ofPattern("yyyy,MM,dd")));
        double hi = i.num(301), lo = i.fields.containsKey(302) ? i.num(302) : Double.MAX_VALUE;
        for (Bar b : i.history) {
            if (b.date().isBefore(last.minusWeeks(52))) continue;
            hi = Math.max(hi, b.high());
            lo = Math.min(lo, b.low());
        }
        i.fields.putIfAbsent(305, String.format(Locale.ROOT, "%." + decimals(i.get(303)) + "f", hi));
        i.fields.putIfAbsent(306, String.format(Locale.ROOT, "%." + decimals(i.get(303)) + "f", lo));
    }

    private static void put(Instrument i, int fid, String v, List<Integer> changed) {
        if (!v.equals(i.fields.put(fid, v))) changed.add(fid);
    }

    static int decimals(String v) {
        int dot = v == null ? -1 : v.indexOf('.');
        return dot < 0 ? 0 : v.length() - dot - 1;
    }

    static String signed(double v, int decimals) {
        return (v >= 0 ? "+" : "") + String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    /**
     * Applies the next tick of the tick file (the file is replayed in a loop), then tells the
     * listeners. Only this thread changes the quotes; readers in other threads take the market lock.
     */
    Change tick() {
        Change c;
        List<Change> all = new ArrayList<>();
        synchronized (this) {
            c = apply();
            if (c != null) all.add(c);
            // the premium of an A share (2363) follows the price of its H share as well, that of a future (412) the last of its underlying,
            // the underlying's nominal and change % of a warrant or CBBC (-304, -286) its underlying
            Instrument a = c == null ? null : instruments.get(c.inst().attrs.getOrDefault("ah", ""));
            List<Integer> f = a == null ? List.of() : deriveA(a);
            if (!f.isEmpty()) all.add(new Change(a, f, List.of()));
            for (Instrument fu : c == null ? List.<Instrument>of() : instruments.values()) {
                List<Integer> p = c.inst().ric.equals(fu.attrs.get("underlying")) ? derive(fu) : List.of();
                if (!p.isEmpty()) all.add(new Change(fu, p, List.of()));
            }
        }
        for (Change x : all) for (Consumer<Change> l : listeners) l.accept(x);
        return c;
    }

    private Change apply() {
        if (ticks.isEmpty()) return null;
        String[] t = ticks.get(tickIndex++ % ticks.size());
        Instrument i = instruments.get(t[0]);
        if (i == null) return null;
        List<Integer> changed = new ArrayList<>();
        List<Trade> added = new ArrayList<>();
        if (t[1].equals("trade")) {
            // ric,trade,price,volume,flag: a trade moves last, high, low, volume and turnover
            String price = t[2];
            long vol = Long.parseLong(t[3]);
            double p = Double.parseDouble(price);
            // a future's last is 256, and 304 as well (the options page asks 304 of its month's future)
            if (i.type.equals("future")) put(i, 256, price, changed);
            put(i, 304, price, changed);
            if (!i.fields.containsKey(301) || p > i.num(301)) put(i, 301, price, changed);
            if (!i.fields.containsKey(302) || p < i.num(302)) put(i, 302, price, changed);
            put(i, 372, String.valueOf((long) i.num(372) + vol), changed);
            put(i, 373, String.format(Locale.ROOT, "%.0f", i.num(373) + p * vol), changed);
            String time = LocalTime.now(HK).withNano(0).toString();
            if (time.length() == 5) time += ":00";
            Trade trade = new Trade(tradeSeq++, time, t.length > 4 ? t[4] : " ", vol, price);
            i.trades.add(trade);
            added.add(trade);
            put(i, 1203, time, changed);
            // the 5-minute fund flow chart follows the trades in the sessions (sent where asked for)
            if (sessionMinute(time) >= 0) changed.addAll(List.of(1524, 1403));
        } else if (t[1].equals("bid") || t[1].equals("ask")) {
            if (t[1].equals("bid")) i.bidQueue = t[2];
            else i.askQueue = t[2];
            changed.add(t[1].equals("bid") ? 1361 : 1362);
        } else {
            // ric,fid=value,...
            for (int k = 1; k < t.length; k++) {
                int eq = t[k].indexOf('=');
                put(i, Integer.parseInt(t[k].substring(0, eq)), t[k].substring(eq + 1), changed);
            }
        }
        for (int f : derive(i)) if (!changed.contains(f)) changed.add(f);
        for (int f : deriveA(i)) if (!changed.contains(f)) changed.add(f);
        return new Change(i, changed, added);
    }

    /** The user line "user@site,password,package" whose id matches (case-insensitive), or null. */
    String[] user(String userid) {
        for (String[] u : users) if (u[0].equalsIgnoreCase(userid)) return u;
        return null;
    }
}

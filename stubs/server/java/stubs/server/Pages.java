/*
 * Local stand-in for the web look-ups and pages of the apps (see Servers): news stories and
 * archive, warrant search and summary, broker search, chart data, and the plain pages the
 * browser apps load, all computed from the data of Market.
 */
package stubs.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Pages {

    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("ddMMyyyy");
    /** Column names of the quote and chain proxies: the quote fid each proxy fid stands for. */
    private static final Map<Integer, String> PROXY_FIDS = new LinkedHashMap<>();

    static {
        // 3 name EN, 1352 name TW, 1674 call/put, 1676 kind, 6 nominal, 22 bid, 25 ask, 11 change, 56 change %,
        // 874 premium, 290 effective gearing, 1668 implied volatility, 1669 delta, 100 board lot, 380 conversion
        // ratio, 68 expiry, 66 strike, 426 issuer, 32 volume, 289 outstanding %
        for (int f : new int[] {3, 1352, 1674, 1676, 6, 22, 25, 11, 56, 874, 290, 1668, 1669, 100, 380, 68, 66, 426, 32, 289}) {
            PROXY_FIDS.put(f, "f" + f);
        }
    }

    private final Servers servers;
    private final Market market;
    private final Web web;

    Pages(Servers servers, Web web) {
        this.servers = servers;
        this.market = servers.market;
        this.web = web;
        Map<String, Web.Handler> r = web.routes;
        r.put("/smp5/newsheadline/story", this::story);
        r.put("/smp5/newsheadline/archive", this::archive);
        r.put("/smp5/newsheadline/oldnews", this::archive);
        r.put("/smp5/newsheadline/loading", this::loading);
        r.put("/stsProxy/ssTS1Proxy.asp", this::daily);
        r.put("/smn/SSProxy.asp", this::minutes);
        r.put("/smp5/SSProxy.asp", this::minutes);
        r.put("/snapshotproxy/sssproxy_2M.asp", this::minutes);
        r.put("/stsProxy/ssAllTLProxy.asp", this::trades);
        r.put("/smn/tickchart", this::tickChart);
        r.put("/SSProxy/ssQuoteProxy.asp", this::quoteProxy);
        r.put("/SSProxy/ssQuoteChainProxy.asp", this::chainProxy);
        r.put("/mapping2/warrantsearchx.csv", this::warrantList);
        r.put("/DTWarrant/issuerPL", this::issuerPL);
        r.put("/brokerSearch/search", this::brokerSearch);
        r.put("/Mobile/StockLookupHandler.dll", this::stockLookup);
        r.put("/site/logo.zip", q -> imagePack("logo", null));
        r.put("/site/issuerLogo.zip", this::issuerLogos);
        r.put("/site/banners.zip", q -> imagePack("banner", "banners,,,10"));
        r.put("/site/recommended.txt", this::recommended);
        r.put("/site/report", this::bannerReport);
        r.put("/web/", this::page);
        r.put("/EBTWebProxy/", q -> page(new Web.Request("/web/brokerAnalysis", q.params(), q.body())));
        r.put("/img/", this::image);
    }

    /** The session a page request names by its security key (secKey, SecKey or key), or by user and session id. */
    private Servers.Session session(Web.Request r) {
        for (String k : new String[] {"secKey", "SecKey", "key"}) {
            String v = r.get(k);
            if (v != null) {
                Servers.Session s = servers.bySecKey(v);
                if (s != null) return s;
            }
        }
        return servers.session(r.get("userid"), r.get("sessionid"));
    }

    private static Web.Reply denied() {
        return new Web.Reply(401, Web.TEXT + "UTF-8", "Error: invalid security key".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- news ------------------------------------------------------------------------------

    private static int lang(String v) {
        if (v == null) return 0;
        switch (v.toLowerCase(Locale.ROOT)) {
            case "1": case "tw": case "tc": return 1;
            case "2": case "cn": case "sc": return 2;
            default: return 0;
        }
    }

    /** The story of a headline: pnac (and Language); 401 without a valid security key. */
    private Web.Reply story(Web.Request r) {
        if (session(r) == null) return denied();
        int lang = lang(r.get("Language"));
        for (String[] n : market.news) {
            if (n[0].equals(r.get("pnac"))) {
                String head = n[lang == 0 ? 4 : lang == 1 ? 5 : 8], body = n[lang == 0 ? 6 : lang == 1 ? 7 : 9];
                return Web.Reply.html(html(head, "<p>" + Web.esc(n[1]) + "</p><h3>" + Web.esc(head) + "</h3><p>" + Web.esc(body) + "</p>"));
            }
        }
        return Web.Reply.html(html("News", "<p>No such story.</p>"));
    }

    /**
     * The headlines of a news code (all news for the first code of the news menu), newest first,
     * maxRow at most, optionally of one company and between from and to (MM/dd/yyyy). Each row
     * calls alert() with the story path and "&headline=", which the archive app opens.
     */
    private Web.Reply archive(Web.Request r) throws Exception {
        if (session(r) == null) return denied();
        int lang = lang(r.get("Language"));
        String code = r.get("code", "ALL"), company = r.get("companyid", "");
        String all = market.rows("newscodes.txt", "\\|").get(0)[1];
        int max = parseInt(r.get("maxRow"), 50);
        LocalDate from = date(r.get("from")), to = date(r.get("to"));
        List<String[]> rows = new ArrayList<>();
        for (String[] n : market.news) {
            List<String> codes = List.of(n[3].split(" "));
            if (!code.equals(all) && !codes.contains(code)) continue;
            if (!company.isEmpty() && !codes.contains(company) && !codes.contains(company + ".HK")) continue;
            LocalDate d = LocalDate.parse(n[1].substring(0, 10));
            if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
            rows.add(n);
        }
        rows.sort(Comparator.comparing((String[] n) -> n[1]).reversed());
        StringBuilder b = new StringBuilder("<iframe id=\"headline\" style=\"display:none\" src=\"archive?SecKey=" + Web.esc(r.get("SecKey", "")) + "\"></iframe><table>");
        if ("1".equals(r.get("nodefault"))) rows.clear();
        for (String[] n : rows.subList(0, Math.min(max, rows.size()))) {
            String head = n[lang == 0 ? 4 : lang == 1 ? 5 : 8];
            String call = "/newsheadline/story?Language=" + lang + "&pnac=" + n[0] + "&headline=" + head;
            b.append("<tr><td>").append(Web.esc(n[1].substring(0, 16))).append("</td><td><a href=\"#\" onclick=\"alert('")
             .append(Web.esc(call.replace("'", "\\'"))).append("');return false;\">").append(Web.esc(head)).append("</a></td></tr>");
        }
        return Web.Reply.html(html("News", b.append("</table>").toString()));
    }

    /** The page an old-news search loads first: it shows that it is loading and goes on to the results (oldnews) of the same query. */
    private Web.Reply loading(Web.Request r) {
        return Web.Reply.html(html("News", "<p>Loading...</p><script>location.replace('oldnews' + location.search);</script>"));
    }

    private static LocalDate date(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return LocalDate.parse(s.trim(), MDY);
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    // ---- chart data --------------------------------------------------------------------

    /** item, period D/W/M, from/to (MM/dd/yyyy): a header, then "MM/dd/yyyy,open,high,low,close,volume" bars from the price history. */
    private Web.Reply daily(Web.Request r) {
        if (session(r) == null) return denied();
        Market.Instrument i = market.find(r.get("item"));
        StringBuilder sb = new StringBuilder("date,open,high,low,close,volume\r\n");
        if (i == null) return Web.Reply.text(sb.toString());
        LocalDate from = r.get("from") == null ? null : LocalDate.parse(r.get("from"), MDY);
        LocalDate to = r.get("to") == null ? null : LocalDate.parse(r.get("to"), MDY);
        String period = r.get("period", "D");
        List<Market.Bar> bars = new ArrayList<>();
        for (Market.Bar b : i.history) {
            if ((from == null || !b.date().isBefore(from)) && (to == null || !b.date().isAfter(to))) bars.add(b);
        }
        Market.Bar cur = null;
        LocalDate key = null;
        int d = Math.max(Market.decimals(i.get(303)), 2);
        for (Market.Bar b : bars) {
            LocalDate k = period.equals("W") ? b.date().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    : period.equals("M") ? b.date().withDayOfMonth(1) : b.date();
            if (cur != null && k.equals(key)) {
                cur = new Market.Bar(b.date(), cur.open(), Math.max(cur.high(), b.high()), Math.min(cur.low(), b.low()),
                        b.close(), cur.volume() + b.volume(), cur.turnover() + b.turnover());
            } else {
                if (cur != null) bar(sb, cur, d);
                cur = b;
                key = k;
            }
        }
        if (cur != null) bar(sb, cur, d);
        return Web.Reply.text(sb.toString());
    }

    private static void bar(StringBuilder sb, Market.Bar b, int d) {
        sb.append(b.date().format(MDY)).append(',').append(f(b.open(), d)).append(',').append(f(b.high(), d)).append(',')
          .append(f(b.low(), d)).append(',').append(f(b.close(), d)).append(',').append(b.volume()).append("\r\n");
    }

    private static String f(double v, int d) {
        return String.format(Locale.ROOT, "%." + d + "f", v);
    }

    /**
     * item, interval (minutes): a header, then "ddMMyyyy,HHmm,open,high,low,close,volume" bars of the
     * day built from the trades; the header tmtcseq holds the last trade number.
     */
    private Web.Reply minutes(Web.Request r) {
        if (session(r) == null) return denied();
        Market.Instrument i = market.find(r.get("item"));
        StringBuilder sb = new StringBuilder("date,time,open,high,low,close,volume\r\n");
        int seq = 0;
        if (i != null) {
            int interval = Math.max(1, parseInt(r.get("interval"), 1));
            int d = Math.max(Market.decimals(i.get(303)), 2);
            String day = LocalDate.now(Market.HK).format(DMY);
            LocalTime slot = null;
            double o = 0, h = 0, l = 0, c = 0;
            long v = 0;
            List<Market.Trade> trades;
            synchronized (market) {
                trades = new ArrayList<>(i.trades);
            }
            for (Market.Trade t : trades) {
                LocalTime tt = LocalTime.parse(t.time());
                LocalTime s = LocalTime.ofSecondOfDay((tt.toSecondOfDay() / (interval * 60)) * (interval * 60L));
                double p = Double.parseDouble(t.price());
                if (!s.equals(slot)) {
                    if (slot != null) minuteBar(sb, day, slot, o, h, l, c, v, d);
                    slot = s;
                    o = h = l = p;
                    v = 0;
                }
                h = Math.max(h, p);
                l = Math.min(l, p);
                c = p;
                v += t.volume();
                seq = t.seq();
            }
            if (slot != null) minuteBar(sb, day, slot, o, h, l, c, v, d);
        }
        return new Web.Reply(200, Web.TEXT + "UTF-8", sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), Map.of("tmtcseq", String.valueOf(seq)));
    }

    private static void minuteBar(StringBuilder sb, String day, LocalTime t, double o, double h, double l, double c, long v, int d) {
        sb.append(day).append(',').append(String.format("%02d%02d", t.getHour(), t.getMinute())).append(',').append(f(o, d)).append(',')
          .append(f(h, d)).append(',').append(f(l, d)).append(',').append(f(c, d)).append(',').append(v).append("\r\n");
    }

    /**
     * cmd TRAN or TRAN_D, item, seqno, pagesize: a header, then the trades of the day from seqno on,
     * "item,seq,flag,HH,mm,price,volume" (TRAN_D adds the date ddMMyyyy after the item). An
     * automatched trade (flag blank in the log) has flag Y.
     */
    private Web.Reply trades(Web.Request r) {
        if (session(r) == null) return denied();
        Market.Instrument i = market.find(r.get("item"));
        boolean withDate = "TRAN_D".equalsIgnoreCase(r.get("cmd"));
        StringBuilder sb = new StringBuilder(withDate ? "item,date,seq,flag,hour,min,price,volume\r\n" : "item,seq,flag,hour,min,price,volume\r\n");
        if (i == null) return Web.Reply.text(sb.toString());
        int from = parseInt(r.get("seqno"), 1), size = parseInt(r.get("pagesize"), 10000);
        String day = LocalDate.now(Market.HK).format(DMY);
        List<Market.Trade> trades;
        synchronized (market) {
            trades = new ArrayList<>(i.trades);
        }
        int n = 0;
        for (Market.Trade t : trades) {
            if (t.seq() < from || n >= size) continue;
            n++;
            String flag = t.flag().isBlank() ? "Y" : t.flag();
            sb.append(i.ric).append(',');
            if (withDate) sb.append(day).append(',');
            sb.append(t.seq()).append(',').append(flag).append(',').append(t.time(), 0, 2).append(',').append(t.time(), 3, 5)
              .append(',').append(t.price()).append(',').append(t.volume()).append("\r\n");
        }
        return Web.Reply.text(sb.toString());
    }

    /**
     * item: the tick chart of the day, a header and one line "item,ok,date,close,blocks,high|mid|low,
     * EN labels,CN labels,label marks,point count,points" (no field empty: the client's tokenizer
     * skips empty fields and counts the others): one block per trading minute (09:30-12:00,
     * 13:00-16:00), each point the last price of its minute placed 0-100 between low and high.
     */
    private Web.Reply tickChart(Web.Request r) {
        if (session(r) == null) return denied();
        Market.Instrument i = market.find(r.get("item"));
        if (i == null) return Web.Reply.text("item,status\r\n" + r.get("item", "") + ",error\r\n");
        List<Market.Trade> trades;
        synchronized (market) {
            trades = new ArrayList<>(i.trades);
        }
        int blocks = 330;
        double[] last = new double[blocks];
        int filled = -1;
        double hi = i.num(303), lo = i.num(303);
        for (Market.Trade t : trades) {
            LocalTime tt = LocalTime.parse(t.time());
            int m = tt.getHour() * 60 + tt.getMinute();
            int b = m < 12 * 60 ? m - (9 * 60 + 30) : m >= 13 * 60 ? 150 + m - 13 * 60 : 149;
            if (b < 0 || b >= blocks) continue;
            double p = Double.parseDouble(t.price());
            last[b] = p;
            filled = Math.max(filled, b);
            hi = Math.max(hi, p);
            lo = Math.min(lo, p);
        }
        if (hi == lo) {
            hi += 1;
            lo -= 1;
        }
        StringBuilder points = new StringBuilder();
        double prev = i.num(303);
        for (int b = 0; b <= filled; b++) {
            if (last[b] > 0) prev = last[b];
            points.append(b > 0 ? "|" : "").append(Math.round((prev - lo) / (hi - lo) * 100));
        }
        int d = Math.max(Market.decimals(i.get(303)), 2);
        String line = i.ric + ",ok," + LocalDate.now(Market.HK).format(DMY) + "," + i.get(303) + "," + blocks + "," + f(hi, d) + "|"
                + f((hi + lo) / 2, d) + "|" + f(lo, d) + ",09:30|11:00|13:00|14:30|16:00,09:30|11:00|13:00|14:30|16:00,0|90|150|240|330,"
                + (filled + 1) + "," + points;
        return Web.Reply.text("item,status,date,close,blocks,y,xen,xcn,xmarks,count,points\r\n" + line + "\r\n");
    }

    // ---- warrants ---------------------------------------------------------------------

    /** The conversion ratio (332) of a warrant or CBBC as a whole number, as the warrant list and proxies give it. */
    private static String ratio(Market.Instrument i) {
        return i.get(332) == null ? null : String.valueOf(Math.round(i.num(332)));
    }

    /** The value a proxy column has for a quote. */
    private String proxyValue(Market.Instrument i, int fid) {
        switch (fid) {
            case 3: return i.name(0);
            case 1352: return i.name(1);
            case 1674: return i.get(24);
            case 1676: return i.type.equals("cbbc") ? "12" : i.type.equals("warrant") ? "0" : null;
            case 6: return i.get(304);
            case 22: return i.get(309);
            case 25: return i.get(310);
            case 11: return i.get(285);
            case 56: return i.get(286);
            case 874: return i.get(287);
            case 290: return i.get(290);
            case 1668: return i.get(354);
            case 1669: return i.get(344);
            // T.Over (lot price) of a warrant: its turnover over the conversion ratio, as the summary multiplies it by the ratio (380)
            case 100: return ratio(i) != null && !ratio(i).equals("0") ? "$" + Math.round(i.num(373) / Long.parseLong(ratio(i)))
                    : i.get(271) == null ? null : "$" + i.get(271);
            case 380: return ratio(i);
            case 68: return i.get(1109) == null ? null : LocalDate.parse(i.get(1109), DateTimeFormatter.ofPattern("yyyy,MM,dd"))
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)).toUpperCase(Locale.ROOT);
            case 66: return i.get(346);
            case 426: return i.attrs.get("issuer");
            case 32: return i.get(372);
            case 289: return i.get(289);
            default: return null;
        }
    }

    private static List<Integer> fidList(String s) {
        List<Integer> l = new ArrayList<>();
        if (s != null) for (String f : s.split("\\^")) l.add(parseInt(f, -1));
        return l;
    }

    /**
     * item, fidlist: a header "item,status,f..." and one line with the values of the item. A warrant
     * answers every asked column (the header then names f1674); a stock or index only the columns it
     * has. An unknown session gets the error header with code 401.5.
     */
    private Web.Reply quoteProxy(Web.Request r) {
        String item = r.get("item", "");
        if (session(r) == null) return Web.Reply.text("item,status,errcode,errmsg\r\n" + item + ",error,401.5,Invalid session\r\n");
        Market.Instrument i = market.find(item);
        if (i == null) i = market.find("." + item);
        if (i == null) return Web.Reply.text("item,status,errcode,errmsg\r\n" + item + ",error,404,Not found\r\n");
        boolean warrant = i.type.equals("warrant") || i.type.equals("cbbc");
        StringBuilder head = new StringBuilder("item,status"), line = new StringBuilder(i.ric + ",ok");
        for (int fid : fidList(r.get("fidlist"))) {
            String v = proxyValue(i, fid);
            if (v == null && !warrant) continue;
            head.append(",f").append(fid);
            line.append(',').append(v == null ? "" : v.replace(",", " "));
        }
        return Web.Reply.text(head + "\r\n" + line + "\r\n");
    }

    /** The warrants and CBBCs whose underlying is the page of a chain "0#0700W.HK" or "0#HSIW.WRT". */
    private List<Market.Instrument> chain(String chain) {
        String c = chain == null ? "" : chain.replace("0#", "");
        String under;
        if (c.endsWith("W.WRT")) under = "." + c.substring(0, c.length() - 5);
        else if (c.endsWith("W.HK")) under = String.valueOf(parseInt(c.substring(0, c.length() - 4), -1)) + ".HK";
        else under = c;
        List<Market.Instrument> l = new ArrayList<>();
        for (Market.Instrument i : market.instruments.values()) {
            if ((i.type.equals("warrant") || i.type.equals("cbbc")) && under.equals(i.attrs.get("underlying"))) l.add(i);
        }
        return l;
    }

    /** chain, fidlist: a header, then "code,ok,values.." for each warrant of the chain (Big5). */
    private Web.Reply chainProxy(Web.Request r) {
        if (session(r) == null) return Web.Reply.text("chain,status,errcode,errmsg\r\n" + r.get("chain", "") + ",error,401.5,Invalid session\r\n", Web.BIG5);
        List<Integer> fids = fidList(r.get("fidlist"));
        StringBuilder sb = new StringBuilder("item,status");
        for (int f : fids) sb.append(",f").append(f);
        sb.append("\r\n");
        for (Market.Instrument i : chain(r.get("chain"))) {
            sb.append(i.ric).append(",ok");
            for (int f : fids) {
                String v = proxyValue(i, f);
                sb.append(',').append(v == null ? "" : v.replace(",", " "));
            }
            sb.append("\r\n");
        }
        return Web.Reply.text(sb.toString(), Web.BIG5);
    }

    /**
     * Every warrant and CBBC of the data with the 30 columns of the warrant search: code, names,
     * call/put, issuer, expiry, outstanding, outstanding %, IV, delta, effective gearing, days left,
     * strike, premium, ratio, upper and lower strike, underlying, kind, industry, sector, call price,
     * nominal, previous close, turnover, change, change %, volume, last trading date, underlying nominal.
     */
    private Web.Reply warrantList(Web.Request r) {
        StringBuilder sb = new StringBuilder("warrantsearch," + LocalDate.now(Market.HK).format(DMY) + "\r\n");
        sb.append("code,en,tw,cp,issuer,expiry,omv,omvpct,iv,delta,effgear,days,strike,premium,ratio,upper,lower,underlying,type,industry,sector,callprice,nominal,prevclose,turnover,chg,chgpct,volume,lasttrade,udrlynominal\r\n");
        DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyy,MM,dd");
        for (Market.Instrument i : market.instruments.values()) {
            if (!i.type.equals("warrant") && !i.type.equals("cbbc")) continue;
            Market.Instrument u = market.find(i.attrs.get("underlying"));
            LocalDate exp = LocalDate.parse(i.get(1109), ymd);
            String under = u == null ? "" : u.ric.startsWith(".") ? u.code().substring(1) : String.format("%05d", Long.parseLong(u.code()));
            double omv = i.num(289) / 100 * 100_000_000 * i.num(304);
            List<String> c = List.of(i.ric, i.name(0), i.name(1), i.get(24), i.attrs.getOrDefault("issuer", ""), exp.format(DMY),
                    f(omv, 0), i.get(289), i.get(354), i.get(344), i.get(290),
                    String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(Market.HK), exp)), i.get(346), i.get(287), ratio(i),
                    "", "", under, i.type.equals("cbbc") ? "12" : "0", "", "", i.fields.getOrDefault(1860, ""), i.get(304), i.get(303),
                    i.get(373), i.get(285), i.get(286), i.get(372), LocalDate.parse(i.fields.getOrDefault(1118, i.get(1109)), ymd).format(DMY),
                    u == null ? "" : u.get(304));
            List<String> clean = new ArrayList<>();
            for (String s : c) clean.add(s == null ? "" : s.replace(",", " "));
            sb.append(String.join(",", clean)).append("\r\n");
        }
        return Web.Reply.text(sb.toString());
    }

    /** "issuer,profit and loss" of each issuer: the day's change in value of its warrants held by the market. */
    private Web.Reply issuerPL(Web.Request r) {
        if (session(r) == null) return Web.Reply.text("Error: invalid security key\r\n");
        Map<String, Double> pl = new LinkedHashMap<>();
        for (Market.Instrument i : market.instruments.values()) {
            String iss = i.attrs.get("issuer");
            if (iss == null) continue;
            double outstanding = i.num(289) / 100 * 100_000_000;
            pl.merge(iss, -i.num(285) * outstanding, Double::sum);
        }
        StringBuilder sb = new StringBuilder();
        pl.forEach((k, v) -> sb.append(k).append(',').append(Math.round(v)).append("\r\n"));
        return Web.Reply.text(sb.toString());
    }

    /** The symbols of the chart search: a header, then "code,market,type,EN,TW,CN" (type 1 stock, 2 warrant) for the HK quotes. */
    private Web.Reply stockLookup(Web.Request r) {
        StringBuilder sb = new StringBuilder("code,market,type,en,tw,cn\r\n");
        for (Market.Instrument i : market.instruments.values()) {
            boolean warrant = i.type.equals("warrant") || i.type.equals("cbbc");
            if (!i.ric.endsWith(".HK") || !(warrant || i.type.equals("stock"))) continue;
            sb.append(i.ric).append(",HK,").append(warrant ? 2 : 1).append(',').append(i.name(0).replace(",", " ")).append(',')
              .append(i.name(1).replace(",", " ")).append(',').append(i.name(2).replace(",", " ")).append("\r\n");
        }
        return Web.Reply.text(sb.toString());
    }

    // ---- broker search -----------------------------------------------------------------

    /**
     * brokerid, searchall (1 = every id of the broker): "b|a,spread,code,price,EN,TW,CN,id" for each
     * place of those ids in the broker queues, EN/TW/CN being the stock's names (the Name column)
     * and spread the price level below the best bid (above the best ask), in spread order (the
     * client marks each level of a side once, before its first record); "-1,-1,-1,-1,-1" when none.
     */
    private Web.Reply brokerSearch(Web.Request r) {
        if (session(r) == null) return Web.Reply.text("-1,-1,-1,-1,-1\r\n");
        String id = r.get("brokerid", "");
        List<String> ids = new ArrayList<>(List.of(id));
        String[] firm = null;
        for (String[] b : market.brokers) {
            for (int k = 3; k < b.length; k++) {
                if (b[k].equals(id)) {
                    firm = b;
                    if ("1".equals(r.get("searchall"))) ids = List.of(b).subList(3, b.length);
                }
            }
        }
        List<String[]> hits = new ArrayList<>();
        for (Market.Instrument i : market.instruments.values()) {
            queueHits(hits, i, i.bidQueue, "b", ids, -1);
            queueHits(hits, i, i.askQueue, "a", ids, 1);
        }
        hits.sort(Comparator.comparingInt((String[] h) -> Integer.parseInt(h[1])));
        StringBuilder sb = new StringBuilder();
        for (String[] h : hits) sb.append(String.join(",", h)).append("\r\n");
        if (sb.length() == 0 || firm == null) return Web.Reply.text("-1,-1,-1,-1,-1\r\n");
        return Web.Reply.text(sb.toString());
    }

    private void queueHits(List<String[]> hits, Market.Instrument i, String queue, String side, List<String> ids, int dir) {
        if (queue.isBlank()) return;
        double best = i.num(side.equals("b") ? 309 : 310), step = i.num(307) > 0 ? i.num(307) : 0.01;
        int level = 0;
        for (String q : queue.trim().split("\\s+")) {
            int v = Integer.parseInt(q);
            if (v < 0) {
                level = -v;
                continue;
            }
            if (!ids.contains(q)) continue;
            hits.add(new String[] {side, String.valueOf(level), i.code(), f(best + dir * level * step, Market.decimals(i.get(304))), i.name(0), i.name(1), i.name(2), q});
        }
    }

    // ---- pages of the browser apps ----------------------------------------------------

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + Web.esc(title)
                + "</title><style>body{font-family:Arial,sans-serif;font-size:13px}td,th{padding:2px 8px;text-align:right}"
                + "td:first-child,th:first-child{text-align:left}.up{color:#090}.down{color:#c00}</style></head><body><h2>"
                + Web.esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String cls(String chg) {
        return chg == null ? "" : chg.startsWith("-") ? "down" : "up";
    }

    /** A quote table of the given codes: code, name, last, change, change %, volume. */
    private String quoteTable(List<Market.Instrument> list, int lang) {
        StringBuilder b = new StringBuilder("<table><tr><th>Code</th><th>Name</th><th>Last</th><th>Chg</th><th>Chg%</th><th>Volume</th></tr>");
        for (Market.Instrument i : list) {
            String last = i.get(304) != null ? i.get(304) : i.get(256);
            b.append("<tr><td>").append(Web.esc(i.ric)).append("</td><td>").append(Web.esc(i.name(lang))).append("</td><td>")
             .append(last == null ? "" : last).append("</td><td class=\"").append(cls(i.get(285))).append("\">").append(nz(i.get(285)))
             .append("</td><td class=\"").append(cls(i.get(286))).append("\">").append(nz(i.get(286))).append("</td><td>")
             .append(nz(i.get(372))).append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Change of the close over the last n bars of the history, in percent. */
    private static String perf(Market.Instrument i, int n) {
        if (i.history.size() <= n) return "";
        double now = i.num(304) > 0 ? i.num(304) : i.history.get(i.history.size() - 1).close();
        double then = i.history.get(i.history.size() - 1 - n).close();
        return Market.signed((now - then) / then * 100, 2);
    }

    /** /web/{name}: the pages the browser apps load, each computed from the data. */
    private Web.Reply page(Web.Request r) throws Exception {
        String name = r.path().substring("/web/".length()).split("[/_]")[0];
        int lang = lang(r.get("language", r.get("Language", r.get("lang"))));
        switch (name) {
            case "portfolio": {
                Servers.Session s = session(r);
                if (s == null) return denied();
                List<Market.Instrument> l = new ArrayList<>();
                for (String[] w : market.rows("watchlists.txt", "\\|")) {
                    if (w[0].equals("1")) for (String c : w[2].split(",")) l.add(market.find(c.trim()));
                }
                l.removeIf(java.util.Objects::isNull);
                return Web.Reply.html(html("Portfolio of " + s.user(), quoteTable(l, lang)));
            }
            case "fundamental": {
                if (session(r) == null) return denied();
                Market.Instrument i = market.find(r.get("ric"));
                if (i == null) return Web.Reply.html(html("Fundamentals", "<p>No data.</p>"));
                StringBuilder b = new StringBuilder("<table>");
                // the section asked for: the company profile (1) from the quote's fields, any other from the
                // lines of fundamentals.txt, under the line of code * that heads the section
                String section = r.get("selectType", "1");
                if (section.equals("1")) {
                    String[][] rows = {{"P/E", "324"}, {"Yield %", "325"}, {"EPS", "335"}, {"P/B", "340"}, {"Shares outstanding", "371"},
                            {"Market cap", "375"}, {"52-week high", "305"}, {"52-week low", "306"}, {"Board lot", "271"}};
                    for (String[] row : rows) b.append("<tr><td>").append(row[0]).append("</td><td>").append(nz(i.get(Integer.parseInt(row[1])))).append("</td></tr>");
                } else {
                    boolean found = false;
                    for (String[] w : market.rows("fundamentals.txt", "\\|")) {
                        if (!w[1].equals(section) || !w[0].equals("*") && !w[0].equals(i.ric)) continue;
                        String tag = w[0].equals("*") ? "th" : "td";
                        b.append("<tr>");
                        for (int k = 2; k < w.length; k++) b.append('<').append(tag).append('>').append(Web.esc(w[k])).append("</").append(tag).append('>');
                        b.append("</tr>");
                        found |= !w[0].equals("*");
                    }
                    if (!found) return Web.Reply.html(html(i.name(lang) + " (" + i.ric + ")", "<p>No data.</p>"));
                }
                return Web.Reply.html(html(i.name(lang) + " (" + i.ric + ")", b.append("</table>").toString()));
            }
            case "stockSelection": {
                if (session(r) == null) return denied();
                List<Market.Instrument> l = new ArrayList<>();
                for (Market.Instrument i : market.instruments.values()) {
                    if (i.type.equals("stock") || (i.type.equals("ashare") && ("1".equals(r.get("SS_Stock")) || "1".equals(r.get("SZ_Stock"))))) l.add(i);
                }
                l.sort(Comparator.comparingDouble((Market.Instrument i) -> i.num(286)).reversed());
                return Web.Reply.html(html("Stock Selection: by % change", quoteTable(l, lang)));
            }
            case "performanceMetric": {
                if (session(r) == null) return denied();
                StringBuilder b = new StringBuilder("<table><tr><th>Index</th><th>1 week</th><th>1 month</th><th>3 months</th></tr>");
                for (Market.Instrument i : market.ofType("index")) {
                    b.append("<tr><td>").append(Web.esc(i.name(lang))).append("</td><td>").append(perf(i, 5)).append("</td><td>")
                     .append(perf(i, 21)).append("</td><td>").append(perf(i, 63)).append("</td></tr>");
                }
                return Web.Reply.html(html("Performance", b.append("</table>").toString()));
            }
            case "sse":
                return Web.Reply.html(html("SSE", quoteTable(List.of(market.find(".SSEC"), market.find(".CSI300")), lang)));
            case "lpPerf": {
                List<Market.Instrument> l = new ArrayList<>();
                String issuer = r.get("Issuer", "");
                for (Market.Instrument i : market.instruments.values()) {
                    if (i.attrs.containsKey("issuer") && (issuer.isEmpty() || i.attrs.get("issuer").equalsIgnoreCase(issuer) || i.code().equals(issuer))) l.add(i);
                }
                return Web.Reply.html(html("Liquidity provider performance", quoteTable(l, lang)));
            }
            case "dayTradeScanner": {
                if (session(r) == null) return denied();
                List<Market.Instrument> l = new ArrayList<>(market.ofType("stock"));
                l.sort(Comparator.comparingDouble((Market.Instrument i) -> (i.num(301) - i.num(302)) / Math.max(i.num(303), 0.001)).reversed());
                return Web.Reply.html(html("Day-trade scanner: widest day range", quoteTable(l, lang)));
            }
            case "brokerAnalysis": {
                // the analyser (81): the page, then its data, asked for with the key the page holds;
                // the client hands the page a new key with setSeckey(key)
                if (r.get("view") != null) {
                    return Web.Reply.html(html("Stock and broker analyser", "<script>"
                            + "var secKey = '" + r.get("secKey", "").replaceAll("[^0-9A-Za-z]", "") + "', language = '" + lang + "';"
                            + "function setSeckey(key) { secKey = String(key); load(); }"
                            + "function load() { var r = new XMLHttpRequest(); r.open('GET', 'data?secKey=' + secKey + '&language=' + language);"
                            + " r.onload = function () { document.body.innerText = r.responseText; }; r.send(); }"
                            + "window.onload = load;</script>"));
                }
                if (session(r) == null) return denied();
                StringBuilder b = new StringBuilder("Broker  Bid places  Ask places\n");
                for (String[] br : market.brokers) {
                    int bid = 0, ask = 0;
                    for (Market.Instrument i : market.instruments.values()) {
                        for (int k = 3; k < br.length; k++) {
                            bid += count(i.bidQueue, br[k]);
                            ask += count(i.askQueue, br[k]);
                        }
                    }
                    b.append(br[Math.min(lang, 2)]).append("  ").append(bid).append("  ").append(ask).append('\n');
                }
                return Web.Reply.text(b.toString());
            }
            case "hotSector": {
                Map<String, List<Market.Instrument>> byType = new LinkedHashMap<>();
                for (Market.Instrument i : market.instruments.values()) {
                    if (i.get(286) != null && !i.ric.startsWith(".")) byType.computeIfAbsent(i.type, k -> new ArrayList<>()).add(i);
                }
                StringBuilder b = new StringBuilder("<table><tr><th>Sector</th><th>Avg % chg</th></tr>");
                byType.forEach((k, l) -> b.append("<tr><td>").append(k).append("</td><td>")
                        .append(Market.signed(l.stream().mapToDouble(i -> i.num(286)).average().orElse(0), 2)).append("</td></tr>"));
                return Web.Reply.html(html("Hot sectors", b.append("</table>").toString()));
            }
            case "hourglass":
                // the hour glass (99): the symbol the client resolves and the trades it hands over
                return Web.Reply.html(html("Hour glass", "<script>"
                        + "var HourglassJSApi = {}, request = {}, symbol = null, trades = {};"
                        + "function show() { var s = 'Symbol ' + (request.symbol || '');"
                        + " if (symbol) s += '  ' + symbol.ric + '  type ' + symbol.symbolType + '  bid spread ' + symbol.bidSpread + '  ask spread ' + symbol.askSpread;"
                        + " var seqs = Object.keys(trades).sort(function (a, b) { return b - a; });"
                        + " for (var k = 0; k < seqs.length; k++) s += '\\n' + trades[seqs[k]];"
                        + " document.body.innerText = s; }"
                        + "function initOnParentReady() { show(); }"
                        + "function initChart(json) { request = JSON.parse(json); show();"
                        + " HourglassJSApi.parent.onSymbolChanged(json, function (info) { symbol = JSON.parse(info); show(); }); }"
                        + "function updateChartByArg(ric, price, date, time, seq, flag) { trades[seq] = date + ' ' + time + '  ' + ric + '  ' + price + '  #' + seq + ' ' + flag; show(); }"
                        + "function focusSymbol() { show(); }</script>"));
            case "greyMarket": {
                // the grey market (100): its symbols are the grey-market quotes of the data (the app holds two);
                // the client hands over their stock data
                List<String> symbols = new ArrayList<>();
                for (Market.Instrument i : market.ofType("grey")) if (symbols.size() < 2) symbols.add("'" + i.ric + "'");
                return Web.Reply.html(html("Grey market", "<script>"
                        + "var symbols = [" + String.join(",", symbols) + "], stocks = {}, name = 'f" + (lang == 0 ? 401 : lang == 1 ? 402 : 423) + "';"
                        + "function v(x) { return x == null ? '' : x; }"
                        + "function show() { var s = '';"
                        + " for (var k = 0; k < symbols.length; k++) { var d = stocks[symbols[k]] || {};"
                        + "  s += (k > 0 ? '\\n' : '') + symbols[k] + '  ' + v(d[name]) + '  last ' + v(d.f304) + '  chg ' + v(d.f285) + ' (' + v(d.f286) + '%)'"
                        + "   + '  high ' + v(d.f301) + '  low ' + v(d.f302) + '  bid ' + v(d.f309) + '  ask ' + v(d.f310) + '  vol ' + v(d.f372)"
                        + "   + '  turnover ' + v(d.f373) + '  date ' + v(d.f1106); }"
                        + " document.body.innerText = s; }"
                        + "function updateStockDataByJsonStr(json) { var d = JSON.parse(json); stocks[d.symbol] = d; show(); }"
                        + "window.onload = function () { show(); chrome.webview.hostObjects.gmapi.ChangeSymbol(JSON.stringify({ symbolList: symbols })); };"
                        + "</script>"));
            }
            default: {
                // help, announcement, disclaimer, user guide and the like: text pages of the data folder
                java.nio.file.Path p = market.dir.resolve("pages").resolve(name.replaceAll("[^A-Za-z_]", "") + ".txt");
                if (!java.nio.file.Files.exists(p)) return Web.Reply.notFound();
                List<String> lines = java.nio.file.Files.readAllLines(p, java.nio.charset.StandardCharsets.UTF_8);
                StringBuilder b = new StringBuilder();
                for (String l : lines.subList(1, lines.size())) b.append("<p>").append(Web.esc(l)).append("</p>");
                return Web.Reply.html(html(lines.get(0), b.toString()));
            }
        }
    }

    /**
     * The site logo or banner pack: a zip holding index.txt ("index,file,link,,weight", a banner pack
     * led by a header line whose fourth field is the switch interval in seconds; the file named
     * without its extension, as the client keys the images) and blank placeholder images, one for
     * each entry of site.txt of that kind.
     */
    private Web.Reply imagePack(String kind, String header) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            StringBuilder index = new StringBuilder(header == null ? "" : header + "\r\n");
            int n = 0;
            for (String[] e : market.rows("site.txt", "\\|")) {
                if (!e[0].equals(kind)) continue;
                String file = kind + n;
                index.append(n++).append(',').append(file).append(',').append(e[1].replace("{base}", web.base())).append(",,").append(e[2]).append("\r\n");
                z.putNextEntry(new java.util.zip.ZipEntry(file + ".png"));
                z.write(plainImage(java.awt.Color.LIGHT_GRAY));
                z.closeEntry();
            }
            z.putNextEntry(new java.util.zip.ZipEntry("index.txt"));
            z.write(index.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return new Web.Reply(200, "application/zip", b.toByteArray());
    }

    /**
     * The issuer logos (fid 433 of the issuer list): a blank placeholder "<logo>.jpg" (grey, so that it
     * shows, as the site packs) for the logo 432 of each issuer page.
     */
    private Web.Reply issuerLogos(Web.Request r) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.LIGHT_GRAY);
        g.fillRect(0, 0, 100, 50);
        g.dispose();
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", jpg);
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            for (Market.Instrument i : market.ofType("lp")) {
                if (i.get(432) == null) continue;
                z.putNextEntry(new java.util.zip.ZipEntry(i.get(432) + ".jpg"));
                z.write(jpg.toByteArray());
                z.closeEntry();
            }
        }
        return new Web.Reply(200, "application/zip", b.toByteArray());
    }

    /** "index,code" of the recommended stocks: the stocks of the data with the highest % change. */
    private Web.Reply recommended(Web.Request r) {
        List<Market.Instrument> l = new ArrayList<>(market.ofType("stock"));
        l.sort(Comparator.comparingDouble((Market.Instrument i) -> i.num(286)).reversed());
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < Math.min(3, l.size()); k++) sb.append(k).append(',').append(String.format("%05d", Long.parseLong(l.get(k).code()))).append("\r\n");
        return Web.Reply.text(sb.toString());
    }

    /** userid, sessionid, bannerid, countadd: adds to the display count of a banner; "1" when stored. */
    private Web.Reply bannerReport(Web.Request r) {
        Servers.Session s = servers.session(r.get("userid"), r.get("sessionid"));
        if (s == null) return Web.Reply.text("0");
        servers.profile(s.user()).merge("banner." + r.get("bannerid", ""), r.get("countadd", "0"),
                (a, b) -> String.valueOf(Long.parseLong(a) + Long.parseLong(b)));
        return Web.Reply.text("1");
    }

    /** /img/{name}.png: missing art, a blank placeholder image. */
    private Web.Reply image(Web.Request r) throws java.io.IOException {
        return new Web.Reply(200, "image/png", plainImage(null));
    }

    /** A blank 100x50 PNG, transparent or filled with one colour (the site packs, so that they show). */
    private static byte[] plainImage(java.awt.Color fill) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 50, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        if (fill != null) {
            java.awt.Graphics g = img.getGraphics();
            g.setColor(fill);
            g.fillRect(0, 0, 100, 50);
            g.dispose();
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int count(String queue, String id) {
        int n = 0;
        for (String q : queue.trim().split("\\s+")) if (q.equals(id)) n++;
        return n;
    }
}

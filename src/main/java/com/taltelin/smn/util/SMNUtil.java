/*
 * Shared static helpers for an AWT/Swing client: colour and font constants, font-family
 * resolution, URL-style decoding and escaping, string splitting and joining, and lookup tables
 * that turn numeric codes into currency, market and page-type labels. getFont is the only part
 * with shared mutable state. It picks a row of fontNamePrefer for the requested name, scans the
 * installed families for an entry of that row, and caches the winner per row in fontNameFound,
 * with debugLangShown limiting console messages to one per row. The public font constants are
 * built by getFont during class initialization, which runs before that table is assigned, so their
 * outcome depends on field order. isTradeTime reads the DataBridge trade-hour arrays and
 * getDateTime reads the system clock.
 */
package com.taltelin.smn.util;

import com.taltelin.smn.conn.DataBridge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.sql.Date;
import java.sql.Time;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every member is static. The synchronized methods share the class lock, which serializes
 * getFont's updates to its cache arrays and flags; the unsynchronized helpers touch none of that
 * state.
 */
public class SMNUtil {
    public final static Color color_gray    = Color.gray;
    public final static Color color_lightgray   = new Color(230,230,230);
    public final static Color color_softgray   = new Color(214,214,214);
    /**
     * Builds the font straight from the given family name with no availability check; choosing an
     * installed family is getFont's job, and each non-null result of getFont passes through here.
     */
    private static Font newFont(String foundFont, int style, int size) {
        return new Font(foundFont, style, size);
    }
    /**
     * Static fields initialize in text order, so these calls run while fontNamePrefer,
     * fontNameFound and debugLangShown are still null. getFont then skips the row lookup and both
     * searches, each of which is guarded by a null check, prints nothing and returns a Dialog font
     * of the stated style and size, so fontArialPlain12 ends up as Dialog, plain, 12. The
     * exception is a throw from the font query, which makes getFont use the requested name. Moving
     * these declarations below the font tables would send them through the full search instead.
     */
    public static Font fontArialPlain12 = getFont("Arial",  Font.PLAIN, 12);
    public static Font fontArialPlain13 = getFont("Arial",  Font.PLAIN, 13);
    public static Font fontArialPlain14 = getFont("Arial",  Font.PLAIN, 14);
    public static Font fontArialPlain15 = getFont("Arial",  Font.PLAIN, 15);
    public static Font fontArialPlain16 = getFont("Arial",  Font.PLAIN, 16);
    public static Font fontArialBold18  = getFont("Arial",  Font.BOLD,  18);
    public static Font fontDialogPlain10 = getFont("Dialog",  Font.PLAIN, 10);
    public static Font fontDialogPlain11 = getFont("Dialog",  Font.PLAIN, 11);
    public static Font fontDialogPlain12 = getFont("Dialog",  Font.PLAIN, 12);
    public static Font fontDialogPlain14 = getFont("Dialog",  Font.PLAIN, 14);

    /**
     * Not pure white: the blue component is 252 rather than 255, giving a faint warm tint.
     */
    public final static Color color_white     = new Color(255,255,252);
    public final static Color color_darkred     = new Color(153,51,51);
    public final static Color color_lightred    = new Color(255,204,204);
    public final static Color color_red     = new Color(255,0,0);
    /**
     * The RGB value is a pale blue (blue 252 over red 228) despite the name, close to
     * color_lightblue.
     */
    public final static Color color_lightgrey   = new Color(228,240,252);
    public final static Color color_lightgreen  = new Color(234,255,240);
    public final static Color color_green     = new Color(0,140,43);
    public final static Color color_lightyellow = new Color(255,251,204);
    public final static Color color_yellow    = new Color(198,183,0);
    public final static Color color_lighterblue   = new Color(60,210,255);
    public final static Color color_lightblue   = new Color(236,240,249);
    public final static Color color_darkblue    = new Color(33,66,99);
    public final static Color color_darkerblue    = new Color(33,66,99);

    public final static Color color_blue      = new Color(139,163,189);
    public final static Color color_origin_blue= new Color(0, 0, 255);
    public final static Color color_lightorange = new Color(244,240,244);
    public final static Color color_darkorange  = new Color(139,97,146);
    public final static Color color_orange    = new Color(233,224,232);
    public final static Color color_black   = new Color(0,0,0);

    private static String   fontNameTC        = null;
    private static String   fontNameSC        = null;
    private static boolean  debugFontListDisplayed = false;
    /**
     * Logical Java family used when no preferred family is installed; logical fonts are provided
     * by every Java runtime, so this name always yields a usable font.
     */
    private final static String fontNameDefault = "Dialog";

    /**
     * Each row is a group of interchangeable families, listed in order of preference. getFont uses
     * the first row that contains the requested name, and row 0 for names found in no row. Entries
     * are matched against installed families first exactly, then as substrings, so short entries
     * like "Sun" or "Sim" act as broad patterns.
     */
    private static String[][] fontNamePrefer = new String[][] {
        // Default (Western)
            {"Arial","Helvetica", "Helmet", "Nimbus Sans L", "Lucida Sans"},

        // Traditional Chinese
            {"細明體", "MingLiU", "新細明體", "PMingLiU", "Ming", "宋", "Sun", "Song", "Sim"},

        // Simplified Chinese
            {"MS Song", "宋体", "SimSun", "Sun" , "Song", "Sim", "宋"},

        // MonoSpace
            {"Courier New", "Lucida Console" , "Lucida Sans Typewriter"}
    };

    /**
     * Per-row cache of the installed family chosen last time, stored in its installed spelling;
     * getFont writes it on every successful match but reads it only for rows above 0.
     */
    private static String[] fontNameFound     = new String[fontNamePrefer.length];
    /**
     * Set the first time getFont runs in DataBridge debug mode, so that block executes once per
     * run.
     */
    private static boolean  debugListShown    = false;
    /**
     * One flag per row so the similar-font and not-found messages print at most once per row for
     * the life of the class.
     */
    private static boolean[] debugLangShown   = new boolean[fontNamePrefer.length];

    /**
     * Maps a requested family name to an installed family from the same preference row and returns
     * a font with the given style and size. A null name gives null. A name from a row above 0
     * whose family is already cached is answered without touching the installed-font list.
     * Otherwise the installed families are scanned, first for exact matches and then for substring
     * matches, falling back to Dialog. Any exception inside the try returns a font built from the
     * requested name unchanged.
     */
    public synchronized static Font getFont(String inFontName, int style, int size) {
        if(inFontName == null) return null;
        try {
            Class msFontX               = null;
            // -1 means the name has not been found in any row; it is folded into row 0 below.
            int findingWhatLanguage     = -1 ;

            /// What language to find
            if(fontNamePrefer != null) {
                for(int group=0; group < fontNamePrefer.length; group++) {
                    for(int i=0; i < fontNamePrefer[group].length; i++) {
                        // Only the argument is trimmed, and the comparison ignores case, so "
                        // mingliu " selects row 1 through its "MingLiU" entry.
                        if(inFontName.trim().equalsIgnoreCase(fontNamePrefer[group][i])) {
                            findingWhatLanguage = group;
                            break;
                        }
                    }
                    // Stops the outer scan at the first row containing the name, so names listed
                    // in several rows, such as "Sun", "Song" and "Sim" in rows 1 and 2, resolve to
                    // row 1.
                    if(findingWhatLanguage >= 0) break;
                }
            }

            // use default font family, otherwise reuse an already resolved font of that family
            if(findingWhatLanguage <= 0) {
                // Row 0 serves both Western names and unknown ones: "Verdana", which is in no row,
                // is searched exactly as if "Arial" had been asked for. The cache is not consulted
                // for row 0, so every such call repeats the installed-font scan.
                findingWhatLanguage = 0;
            }
            else if(fontNameFound[findingWhatLanguage] != null)
                return newFont(fontNameFound[findingWhatLanguage],style,size);

            // Reached on every call except a cache hit, so the installed family list is queried
            // again each time for row 0 names and for rows that have not yet resolved.
            GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] fontList = graphicsEnvironment.getAvailableFontFamilyNames();

            if (DataBridge.isDebugMode() && !debugListShown) {
                debugListShown = true;
                for(int i=0; i < fontList.length; i++)
                {
                }
            }

            //----------------------------------
            // Search the installed fonts using the preference list:
            // exact name first, then partial name match
            //----------------------------------

            if(fontNamePrefer != null) {
                // Exact pass: the outer loop walks the preference row in order, so the row's order
                // decides the winner rather than the order of the installed list. If both
                // "Helvetica" and "Arial" are installed, a request for either one yields Arial.
                for(int j=0; j < fontNamePrefer[findingWhatLanguage].length; j++) {
                    for(int i=0; i < fontList.length; i++) {
                        if(fontList[i].equalsIgnoreCase(fontNamePrefer[findingWhatLanguage][j])) {
                            // Stores the installed spelling, which may differ in case from the
                            // table entry, so later requests for this row above 0 return the same
                            // family without a scan.
                            fontNameFound[findingWhatLanguage] = fontList[i];
                            if(!debugLangShown[findingWhatLanguage]) {
                                debugLangShown[findingWhatLanguage] = true;
                            }
                            return newFont(fontList[i],style,size);
                        }
                    }
                }
                // Substring pass, run only when no entry of the row matched exactly. An installed
                // family whose lower-cased name contains a lower-cased entry is accepted, again in
                // row order. For example, with no exact row 0 match, a family named "Lucida Sans
                // Unicode" would be picked through the "Lucida Sans" entry.
                for(int j=0; j < fontNamePrefer[findingWhatLanguage].length; j++) {
                    for(int i=0; i < fontList.length; i++) {
                        if(fontList[i].toLowerCase().indexOf(fontNamePrefer[findingWhatLanguage][j].toLowerCase()) >= 0) {
                            fontNameFound[findingWhatLanguage] = fontList[i];
                            if(!debugLangShown[findingWhatLanguage]) {
                                debugLangShown[findingWhatLanguage] = true;
                                // The exact pass also sets this flag, so this message appears only
                                // when a row's first resolution in the session came from a
                                // substring match.
                                System.out.println("[SMNUtil]Found similar font. in="+inFontName+ " out="+fontList[i]);
                            }
                            return newFont(fontList[i],style,size);
                        }
                    }
                }
            }
            // Neither pass matched. The null check also lets calls made during class
            // initialization, before debugLangShown is assigned, reach the Dialog return.
            if( debugLangShown!= null && !debugLangShown[findingWhatLanguage]) {
                debugLangShown[findingWhatLanguage] = true;
                System.out.println("[SMNUtil]NOT found any font. in="+inFontName+ " out="+fontNameDefault);
            }
            // Nothing is cached on this path, so later requests for the same row repeat both
            // passes.
            return newFont(fontNameDefault,style,size);
        }
        catch(Exception e) {
        }
        // Reached only when something in the try block threw; the requested name is passed through
        // unchanged, so the result is not guaranteed to be an installed family.
        return newFont(inFontName,style,size);

    }


    /**
     * Decodes a form-urlencoded style string: '+' becomes a space and each run of %xy escapes
     * becomes bytes decoded with the platform default charset. A null argument throws
     * NullPointerException at the length call. Malformed escapes raise IllegalArgumentException.
     */
    public synchronized static String decode(String s) {
        // Records whether any '+' or '%' was seen, so that unchanged input can be returned as the
        // same object at the end.
        boolean needToChange = false;
        StringBuffer sb = new StringBuffer();
        int numChars = s.length();
        int i = 0;

        while (i < numChars) {
            char c = s.charAt(i);
            switch (c) {
                case '+':
                    sb.append(' ');
                    i++;
                    needToChange = true;
                    break;
                case '%':
                    /*
                     * Starting with this instance of %, process all
                     * consecutive substrings of the form %xy. Each
                     * substring %xy will yield a byte. Convert all
                     * consecutive  bytes obtained this way to whatever
                     * character(s) they represent in the default
                     * encoding.
                     */

                    try {
                        // Each escape uses three characters, so (numChars - i) / 3 bounds how many
                        // bytes this run can produce; for "%41%42" at index 0, six characters give
                        // room for two bytes.
                        byte[] bytes = new byte[(numChars-i)/3];
                        int pos = 0;

                        // Consumes consecutive escapes as long as two characters follow the '%'; a
                        // '%' with fewer than two characters left ends the loop and is rejected
                        // just below.
                        while (((i+2) < numChars) &&
                                (c=='%')) {
                            // Integer.parseInt with radix 16 accepts either letter case; a non-hex
                            // pair such as "%zz" throws NumberFormatException, which is rethrown
                            // below as IllegalArgumentException.
                            bytes[pos++] = (byte) Integer.parseInt(s.substring(i+1,i+3),16);
                            i+= 3;
                            if (i < numChars)
                                c = s.charAt(i);
                        }

                        /*
                         * A trailing, incomplete byte encoding such
                         * as "%x" will cause an exception to be thrown
                         */

                        if ((i < numChars) && (c=='%'))
                            throw new IllegalArgumentException(
                                    "URLDecoder: Incomplete trailing escape (%) pattern");

                        // The whole run is converted in one step, so a character whose
                        // default-charset encoding spans several escapes is rebuilt as one
                        // character rather than split into separate bytes.
                        sb.append(new String(bytes, 0, pos));
                    } catch (NumberFormatException e) {
                        // Wraps the parse failure so callers see the same exception type for bad
                        // hex digits as for an incomplete trailing escape.
                        throw new IllegalArgumentException(
                                "URLDecoder: Illegal hex characters in escape " +
                                        "(%) pattern -" + e.getMessage());
                    }
                    needToChange = true;
                    break;
                default:
                    sb.append(c);
                    i++;
                    break;
            }
        }

        // Trace of "a%41%42+b": 'a' is copied, the run starting at index 1 yields two bytes and
        // stops at the '+' at index 7, '+' becomes a space and 'b' is copied, giving "aAB b" under
        // an ASCII-compatible default charset. Input with no '+' or '%' returns s itself.
        return (needToChange? sb.toString() : s);
    }


    /**
     * Splits stringIn at any character of delimiter, which is a set of single characters, not a
     * word. StringTokenizer drops empty tokens, so "a,,b" with "," gives [a, b], and an empty
     * input gives an empty Vector; a null stringIn throws NullPointerException.
     */
    public static Vector getTokenizedStringToVector( String stringIn, String delimiter )
    {
        Vector tokenizedResult = new Vector();
        StringTokenizer st = new StringTokenizer( stringIn, delimiter );
        while ( st.hasMoreTokens() )
            tokenizedResult.addElement( st.nextToken());
        return tokenizedResult;
    }

    /**
     * Same splitting as getTokenizedStringToVector, but holds the class lock while it runs.
     */
    public synchronized static Vector getTokenizedString( String stringIn, String delimiter )
    {
        Vector tokenizedResult = new Vector();
        StringTokenizer st = new StringTokenizer( stringIn, delimiter );
        while ( st.hasMoreTokens() )
            tokenizedResult.addElement( st.nextToken());
        return tokenizedResult;
    }

    /**
     * Joins the map's keys with commas and ignores the values. The order is the map's iteration
     * order, so a LinkedHashMap keeps insertion order while a HashMap may not. A null or empty map
     * gives "". For example, keys "A" then "B" give "A,B".
     */
    public synchronized static String getCommaFormatString(Map<String, Integer> inMap){
        String ret = null;
        StringBuffer stringBuffer = new StringBuffer();
        String delimiter;
        Integer index = 0;
        if (null != inMap && inMap.size() > 0){
            delimiter = ",";
            int len = inMap.size();
            for (Map.Entry<String, Integer> elem : inMap.entrySet()) {
                index++;
                stringBuffer.append(elem.getKey());
                // index counts the entries appended so far, which keeps a comma from following the
                // last key. For two entries, index 1 < 2 adds a comma after the first, and 2 < 2
                // fails after the second.
                if (index < len) {
                    stringBuffer.append(delimiter);
                }
            }
            ret = stringBuffer.toString();
        }
        else {
            ret = "";
        }
        return ret;
    }

    /**
     * Joins the Vector's elements in index order with commas, using each element's string form; a
     * null or empty Vector gives "". For example, [1, "x"] gives "1,x".
     */
    public synchronized static String getCommaFormatString (Vector inVector) {
        String ret = null;
        StringBuffer stringBuffer = null;
        String delimiter;
        int len, i;
        if ( null != inVector && inVector.size() > 0) {
            delimiter = ",";
            stringBuffer = new StringBuffer();
            len = inVector.size();
            for (i = 0; i < len; i++ ) {
                // StringBuffer.append(Object) goes through String.valueOf, so a null element
                // becomes the text "null" rather than throwing.
                stringBuffer.append(inVector.elementAt(i));
                if (i != (len-1))
                    stringBuffer.append(delimiter);
            }
            ret = stringBuffer.toString();
        }
        else {
           ret = "";
        }
        return ret;
    }

    /**
     * Function to get Currency String by given Currency value
     *
     * @param CurrencyValue currency in Integer
     *
     * @return currency code in String
     */
    public synchronized static String getCurrencyCode( int CurrencyValue ) {
      // Codes not listed here, including zero and negatives, fall through to an empty string. Some
      // codes share a result: 37 and 2001 both give "AUc", and 827 and 2008 both give "GBp". Codes
      // 200, 720 and 890 return their own digits as text. Each call builds a new String object.
      switch(CurrencyValue) {
          case 4:
            return new String("AFA");
          case 8:
            return new String("ALL");
          case 12:
            return new String("DZD");
          case 20:
            return new String("ADP");
          case 24:
            return new String("AON");
          case 32:
            return new String("ARS");
          case 36:
            return new String("AUD");
          case 37:
            return new String("AUc");
          case 40:
            return new String("ATS");
          case 44:
            return new String("BSD");
          case 48:
            return new String("BHD");
          case 50:
            return new String("BDT");
          case 52:
            return new String("BBD");
          case 56:
            return new String("BEF");
          case 60:
            return new String("BMD");
          case 64:
            return new String("BTN");
          case 68:
            return new String("BOB");
          case 70:
            return new String("BAD");
          case 72:
            return new String("BWP");
          case 76:
            return new String("BRL");
          case 84:
            return new String("BZD");
          case 90:
            return new String("SBD");
          case 96:
            return new String("BND");
          case 100:
            return new String("BGL");
          case 104:
            return new String("MMK");
          case 108:
            return new String("BIF");
          case 116:
            return new String("KHR");
          case 124:
            return new String("CAD");
          case 132:
            return new String("CVE");
          case 136:
            return new String("KYD");
          case 144:
            return new String("LKR");
          case 152:
            return new String("CLP");
          case 156:
            return new String("CNY");
          case 170:
            return new String("COP");
          case 174:
            return new String("KMF");
          case 180:
            return new String("ZRN");
          case 188:
            return new String("CRC");
          case 191:
            return new String("HRD");
          case 192:
            return new String("CUP");
          case 196:
            return new String("CYP");
          case 200:
            return new String("200");
          case 203:
            return new String("CZK");
          case 208:
            return new String("DKK");
          case 214:
            return new String("DOP");
          case 218:
            return new String("ECS");
          case 222:
            return new String("SVC");
          case 226:
            return new String("EEK");
          case 230:
            return new String("ETB");
          case 238:
            return new String("FKP");
          case 242:
            return new String("FJD");
          case 246:
            return new String("FIM");
          case 250:
            return new String("FRF");
          case 262:
            return new String("DJF");
          case 270:
            return new String("GMD");
          case 280:
            return new String("DEM");
          case 288:
            return new String("GHC");
          case 292:
            return new String("GIP");
          case 300:
            return new String("GRD");
          case 320:
            return new String("GTQ");
          case 324:
            return new String("GNF");
          case 328:
            return new String("GYD");
          case 332:
            return new String("HTG");
          case 340:
            return new String("HNL");
          case 344:
            return new String("HKD");
          case 345:
            return new String("HKc");
          case 348:
            return new String("HUF");
          case 352:
            return new String("ISK");
          case 356:
            return new String("INR");
          case 360:
            return new String("IDR");
          case 364:
            return new String("IRR");
          case 368:
            return new String("IQD");
          case 372:
            return new String("IEP");
          case 373:
            return new String("IEp");
          case 376:
            return new String("ILS");
          case 380:
            return new String("ITL");
          case 388:
            return new String("JMD");
          case 392:
            return new String("JPY");
          case 400:
            return new String("JOD");
          case 404:
            return new String("KES");
          case 408:
            return new String("KPW");
          case 410:
            return new String("KRW");
          case 414:
            return new String("KWD");
          case 418:
            return new String("LAK");
          case 422:
            return new String("LBP");
          case 426:
            return new String("LSL");
          case 428:
            return new String("LVR");
          case 430:
            return new String("LRD");
          case 434:
            return new String("LYD");
          case 440:
            return new String("LTL");
          case 442:
            return new String("LUF");
          case 446:
            return new String("MOP");
          case 450:
            return new String("MGF");
          case 454:
            return new String("MWK");
          case 458:
            return new String("MYR");
          case 459:
            return new String("MYc");
          case 462:
            return new String("MVR");
          case 466:
            return new String("MLF");
          case 470:
            return new String("MTL");
          case 478:
            return new String("MRO");
          case 480:
            return new String("MUR");
          case 484:
            return new String("MXN");
          case 496:
            return new String("MNT");
          case 498:
            return new String("MDL");
          case 504:
            return new String("MAD");
          case 508:
            return new String("MZM");
          case 512:
            return new String("OMR");
          case 516:
            return new String("NAD");
          case 524:
            return new String("NPR");
          case 528:
            return new String("NLG");
          case 532:
            return new String("ANG");
          case 533:
            return new String("AWG");
          case 548:
            return new String("VUV");
          case 554:
            return new String("NZD");
          case 558:
            return new String("NIO");
          case 566:
            return new String("NGN");
          case 578:
            return new String("NOK");
          case 586:
            return new String("PKR");
          case 590:
            return new String("PAB");
          case 598:
            return new String("PGK");
          case 600:
            return new String("PYG");
          case 604:
            return new String("PEN");
          case 608:
            return new String("PHP");
          case 616:
            return new String("PLZ");
          case 620:
            return new String("PTE");
          case 624:
            return new String("GWP");
          case 626:
            return new String("TPE");
          case 634:
            return new String("QAR");
          case 642:
            return new String("ROL");
          case 646:
            return new String("RWF");
          case 654:
            return new String("SHP");
          case 678:
            return new String("STD");
          case 682:
            return new String("SAR");
          case 690:
            return new String("SCR");
          case 694:
            return new String("SLL");
          case 702:
            return new String("SGD");
          case 703:
            return new String("SKK");
          case 704:
            return new String("VND");
          case 705:
            return new String("SIT");
          case 706:
            return new String("SOS");
          case 710:
            return new String("ZAR");
          case 716:
            return new String("ZWD");
          case 720:
            return new String("720");
          case 724:
            return new String("ESP");
          case 736:
            return new String("SDD");
          case 740:
            return new String("SRG");
          case 748:
            return new String("SZL");
          case 752:
            return new String("SEK");
          case 756:
            return new String("CHF");
          case 760:
            return new String("SYP");
          case 764:
            return new String("THB");
          case 776:
            return new String("TOP");
          case 780:
            return new String("TTD");
          case 784:
            return new String("AED");
          case 788:
            return new String("TND");
          case 792:
            return new String("TRL");
          case 795:
            return new String("TMM");
          case 800:
            return new String("UGX");
          case 804:
            return new String("UAK");
          case 807:
            return new String("MKD");
          case 810:
            return new String("RUR");
          case 818:
            return new String("EGP");
          case 826:
            return new String("GBP");
          case 827:
            return new String("GBp");
          case 834:
            return new String("TZS");
          case 840:
            return new String("USD");
          case 841:
            return new String("USc");
          case 858:
            return new String("UYU");
          case 862:
            return new String("VEB");
          case 882:
            return new String("WST");
          case 886:
            return new String("YER");
          case 890:
            return new String("890");
          case 891:
            return new String("YUM");
          case 894:
            return new String("ZMK");
          case 901:
            return new String("TWD");
          case 950:
            return new String("XAF");
          case 951:
            return new String("XCD");
          case 952:
            return new String("XOF");
          case 953:
            return new String("XPF");
          case 954:
            return new String("XEU");
          case 955:
            return new String("XBA");
          case 956:
            return new String("XBB");
          case 957:
            return new String("XBC");
          case 958:
            return new String("XBD");
          case 959:
            return new String("XAU");
          case 960:
            return new String("XDR");
          case 961:
            return new String("XAG");
          case 962:
            return new String("XPT");
          case 963:
            return new String("XTS");
          case 964:
            return new String("XPD");
          case 978:
            return new String("EUR");
          case 980:
            return new String("UAH");
          case 985:
            return new String("PLN");
          case 990:
            return new String("CLF");
          case 991:
            return new String("ZAL");
          case 995:
            return new String("ESB");
          case 996:
            return new String("ESA");
          case 997:
            return new String("USN");
          case 998:
            return new String("USS");
          case 999:
            return new String("XXX");
          case 2000:
            return new String("tst");
          case 2001:
            return new String("AUc");
          case 2002:
            return new String("CAc");
          case 2003:
            return new String("HKc");
          case 2004:
            return new String("IEp");
          case 2005:
            return new String("MYc");
          case 2006:
            return new String("NZc");
          case 2007:
            return new String("SGc");
          case 2008:
            return new String("GBp");
          case 2009:
            return new String("USc");
          case 2010:
            return new String("ZAc");
          case 2011:
            return new String("ZWc");
          case 2012:
            return new String("EUc");
          case 2013:
            return new String("NAc");
      }
      return new String("");
    }

   /**
    * Walks up the parent chain from c and returns the first Frame found, which is c itself when c
    * is a Frame. Returns null when c is null or no ancestor is a Frame, for example for a
    * component that has not been added to a window.
    */
   public synchronized static Frame getFrame(Component c) {
       Frame frame = null;

       while(c != null) {
         if (c instanceof Frame) {
           frame = (Frame)c;
           // Clearing c is what ends the loop once a Frame is found; otherwise the walk continues
           // until getParent returns null.
           c = null;
         }
         else
           c = c.getParent();
       }
       return frame;
    }

    /**
     * Formats the current moment as the time of day, three spaces, then day-month-year in the
     * JVM's default time zone. Both java.sql objects wrap the same millisecond value, so the time
     * and date parts describe one instant.
     */
    public synchronized static String getDateTime() {
        long    l_time  = System.currentTimeMillis();
        Time    tm      = new Time(l_time);
        Date    dt      = new Date(l_time);

        // Time.toString gives hh:mm:ss. The deprecated Date getters count months from 0 and years
        // from 1900, hence the +1 and +1900. Day and month are not zero-padded, so the fifth day
        // of the third month shows as 5-3, not 05-03.
        return tm.toString()+"   "+dt.getDate()+"-"+(dt.getMonth()+1)+"-"+(dt.getYear()+1900);
    }

    /**
     * Maps a market number to a short code through a fixed table covering 1 to 255; any other
     * value, including 0 and negatives, returns an empty string. Several numbers map to the letter
     * M followed by the number itself, such as 32 giving "M32".
     */
    public synchronized static String getMarketCode(int ix) {
      switch(ix) {
        case 1:
          return "ASE";
        case 2:
          return "NYS";
        case 3:
          return "BOS";
        case 4:
          return "CIN";
        case 5:
          return "PSE";
        case 6:
          return "XPH";
        case 7:
          return "THM";
        case 8:
          return "MID";
        case 9:
          return "NYQ";
        case 10:
          return "TOR";
        case 11:
          return "MON";
        case 12:
          return "VAN";
        case 13:
          return "ALB";
        case 14:
          return "AOE";
        case 15:
          return "NYO";
        case 16:
          return "PHO";
        case 17:
          return "PAO";
        case 18:
          return "WCB";
        case 19:
          return "ASQ";
        case 20:
          return "CME";
        case 21:
          return "IMM";
        case 22:
          return "IOM";
        case 23:
          return "CBT";
        case 24:
          return "MAC";
        case 25:
          return "WPG";
        case 26:
          return "MGE";
        case 27:
          return "PBT";
        case 28:
          return "CMX";
        case 29:
          return "CSC";
        case 30:
          return "NYC";
        case 31:
          return "NYM";
        case 32:
          return "M32";
        case 33:
          return "CSO";
        case 34:
          return "CEO";
        case 35:
          return "SHC";
        case 36:
          return "NYF";
        case 37:
          return "TFE";
        case 38:
          return "MIO";
        case 39:
          return "NMS";
        case 40:
          return "TOE";
        case 41:
          return "MOE";
        case 42:
          return "VAO";
        case 43:
          return "NAS";
        case 44:
          return "MDM";
        case 45:
          return "SCE";
        case 46:
          return "BSQ";
        case 47:
          return "M47";
        case 48:
          return "WCQ";
        case 49:
          return "CRC";
        case 50:
          return "KBT";
        case 51:
          return "SOM";
        case 52:
          return "M52";
        case 53:
          return "M53";
        case 54:
          return "MIF";
        case 55:
          return "JSF";
        case 56:
          return "TCE";
        case 57:
          return "TFF";
        case 58:
          return "EME";
        case 59:
          return "HOM";
        case 60:
          return "FOM";
        case 61:
          return "FIR";
        case 62:
          return "ATH";
        case 63:
          return "SFF";
        case 64:
          return "LSE";
        case 65:
          return "JNB";
        case 66:
          return "LIF";
        case 67:
          return "TLV";
        case 68:
          return "CPH";
        case 69:
          return "OSL";
        case 70:
          return "STO";
        case 71:
          return "M71";
        case 72:
          return "LUX";
        case 73:
          return "BRU";
        case 74:
          return "PAR";
        case 75:
          return "MAD";
        case 76:
          return "BAR";
        case 77:
          return "AMS";
        case 78:
          return "EOE";
        case 79:
          return "ATA";
        case 80:
          return "VIE";
        case 81:
          return "DUS";
        case 82:
          return "FRA";
        case 83:
          return "HAM";
        case 84:
          return "MUN";
        case 85:
          return "ZRH";
        case 86:
          return "GVA";
        case 87:
          return "BSL";
        case 88:
          return "MIL";
        case 89:
          return "M89";
        case 90:
          return "M90";
        case 91:
          return "NZE";
        case 92:
          return "HKG";
        case 93:
          return "SIM";
        case 94:
          return "KLC";
        case 95:
          return "M95";
        case 96:
          return "M96";
        case 97:
          return "M97";
        case 98:
          return "M98";
        case 99:
          return "LME";
        case 100:
          return "M100";
        case 101:
          return "LCE";
        case 102:
          return "M102";
        case 103:
          return "M103";
        case 104:
          return "M104";
        case 105:
          return "SFE";
        case 106:
          return "TYO";
        case 107:
          return "NGO";
        case 108:
          return "SAP";
        case 109:
          return "NII";
        case 110:
          return "KYO";
        case 111:
          return "HIR";
        case 112:
          return "FKA";
        case 113:
          return "OSA";
        case 114:
          return "HFE";
        case 115:
          return "BER";
        case 116:
          return "HAN";
        case 117:
          return "STU";
        case 118:
          return "BRE";
        case 119:
          return "M119";
        case 120:
          return "BRN";
        case 121:
          return "M121";
        case 122:
          return "M122";
        case 123:
          return "M123";
        case 124:
          return "ROM";
        case 125:
          return "TRN";
        case 126:
          return "GOA";
        case 127:
          return "NAP";
        case 128:
          return "PAL";
        case 129:
          return "BLO";
        case 130:
          return "VCE";
        case 131:
          return "TRI";
        case 132:
          return "AQC";
        case 133:
          return "HEL";
        case 134:
          return "WSE";
        case 135:
          return "BOR";
        case 136:
          return "LIL";
        case 137:
          return "LYO";
        case 138:
          return "MRS";
        case 139:
          return "NAY";
        case 140:
          return "NAN";
        case 141:
          return "M141";
        case 142:
          return "LAG";
        case 143:
          return "ZSE";
        case 144:
          return "SHH";
        case 145:
          return "BSE";
        case 146:
          return "CAL";
        case 147:
          return "DES";
        case 148:
          return "MDS";
        case 149:
          return "JKT";
        case 150:
          return "KLS";
        case 151:
          return "KAR";
        case 152:
          return "MAK";
        case 153:
          return "MNL";
        case 154:
          return "FTM";
        case 155:
          return "SES";
        case 156:
          return "KSC";
        case 157:
          return "MAU";
        case 158:
          return "SET";
        case 159:
          return "BAH";
        case 160:
          return "CAI";
        case 161:
          return "AMM";
        case 162:
          return "KUW";
        case 163:
          return "BUE";
        case 164:
          return "RIO";
        case 165:
          return "SAO";
        case 166:
          return "SGO";
        case 167:
          return "BOG";
        case 168:
          return "MEX";
        case 169:
          return "CCS";
        case 170:
          return "NFE";
        case 171:
          return "IND";
        case 172:
          return "FIX";
        case 173:
          return "LOT";
        case 174:
          return "MAT";
        case 175:
          return "TAI";
        case 176:
          return "IPE";
        case 177:
          return "M177";
        case 178:
          return "M178";
        case 179:
          return "M179";
        case 180:
          return "SOP";
        case 181:
          return "REU";
        case 182:
          return "LIS";
        case 183:
          return "OPO";
        case 184:
          return "NOM";
        case 185:
          return "M185";
        case 186:
          return "RTS";
        case 187:
          return "ASX";
        case 188:
          return "IFX";
        case 189:
          return "PmI";
        case 190:
          return "MCE";
        case 191:
          return "M191";
        case 192:
          return "TGE";
        case 193:
          return "TSU";
        case 194:
          return "KRE";
        case 195:
          return "MRV";
        case 196:
          return "AOM";
        case 197:
          return "BFX";
        case 198:
          return "BRT";
        case 199:
          return "DTB";
        case 200:
          return "MRF";
        case 201:
          return "M201";
        case 202:
          return "GER";
        case 203:
          return "MST";
        case 204:
          return "IST";
        case 205:
          return "MUS";
        case 206:
          return "ABJ";
        case 207:
          return "NAI";
        case 208:
          return "TUN";
        case 209:
          return "FSI";
        case 210:
          return "NIN";
        case 211:
          return "MCP";
        case 212:
          return "OTB";
        case 213:
          return "SIC";
        case 214:
          return "RCT";
        case 215:
          return "IGF";
        case 216:
          return "MWQ";
        case 217:
          return "PSQ";
        case 218:
          return "PHQ";
        case 219:
          return "JSD";
        case 220:
          return "ECM";
        case 221:
          return "OBB";
        case 222:
          return "IFM";
        case 223:
          return "MFI";
        case 224:
          return "SME";
        case 225:
          return "SHZ";
        case 226:
          return "RSA";
        case 227:
          return "BUD";
        case 228:
          return "PHS";
        case 229:
          return "MLT";
        case 230:
          return "M230";
        case 231:
          return "SZM";
        case 232:
          return "SZF";
        case 233:
          return "JBT";
        case 234:
          return "MDC";
        case 235:
          return "NTC";
        case 236:
          return "YSE";
        case 237:
          return "OTE";
        case 238:
          return "NAK";
        case 239:
          return "IOT";
        case 240:
          return "TOT";
        case 241:
          return "AHM";
        case 242:
          return "KLF";
        case 243:
          return "CSE";
        case 244:
          return "BEC";
        case 245:
          return "MXI";
        case 246:
          return "ZHC";
        case 247:
          return "BJC";
        case 248:
          return "WHS";
        case 249:
          return "GUF";
        case 250:
          return "BMF";
        case 251:
          return "VSE";
        case 252:
          return "SFX";
        case 253:
          return "M253";
        case 254:
          return "DLC";
        case 255:
          return "CSW";
        default:
          return "";
      }
    }

   /**
    * Returns true when nowTime falls inside any window held in DataBridge.tradeHourStart and
    * tradeHourEnd, which are read as parallel arrays where one index gives the start and end of
    * one window. nowTime must use the same units as those arrays. An empty start array gives
    * false.
    */
   public static boolean isTradeTime(int nowTime) {
      boolean inTradeHour = false;

      for (int t = 0; t < DataBridge.tradeHourStart.length; t++){
        // Both bounds are inclusive: with a start of 10 and an end of 20, both 10 and 20 count.
        // tradeHourEnd needs at least as many entries as tradeHourStart, or this line throws
        // ArrayIndexOutOfBoundsException.
        if (nowTime >= DataBridge.tradeHourStart[t] && nowTime <= DataBridge.tradeHourEnd[t]){
          inTradeHour =true;
          // Stops at the first matching window; overlapping windows do not change the result.
          break;
        }

      }
      return inTradeHour;
    }

    /**
     * Encodes the text as Big5 bytes and returns whatever CodeConvert.convertString makes of them.
     * Any exception, including a null inStr or a runtime without a Big5 encoder, is swallowed and
     * the input is returned unchanged, so a failed conversion looks the same to the caller as
     * untouched text.
     */
    public static String Big5toGB(String inStr) {
        try {
            // String.getBytes with a charset name substitutes the charset's replacement bytes for
            // characters Big5 cannot represent instead of throwing, so those characters are lost
            // before the conversion.
            String outStr = CodeConvert.convertString(inStr.getBytes("Big5"));
            return  outStr;
        }
        catch(Exception e) {

        }
        return inStr;
    }

    /**
     * Percent-escapes a string: letters and digits are copied, other characters below 256 become %
     * plus two hex digits, and the rest become %u plus hex. For example, "a b" gives "a%20b" and a
     * newline gives "%0a". A null src throws NullPointerException.
     */
    public static String escape (String src) {
        int i;
        char j;
        StringBuffer tmp = new StringBuffer();
        // Reserves the worst case of six output characters per input character, the length of a %u
        // escape with four hex digits.
        tmp.ensureCapacity(src.length()*6);
        for (i=0;i < src.length();i++) {
            j = src.charAt(i);
            // These Character tests cover all of Unicode, so accented letters such as 'é' and
            // non-ASCII digits are copied unescaped. Letters that are neither upper nor lower
            // case, which includes CJK ideographs, fall through to escaping.
            if ( Character.isDigit(j) || Character.isLowerCase(j) || Character.isUpperCase(j))
                tmp.append(j);
            else if ( ((int)j) < 256) {
                tmp.append("%");
                // Pads codes below 16 so every escape under 256 has two hex digits: tab (9) gives
                // "%09". Integer.toString emits lowercase hex, so '/' gives "%2f".
                if ( (int)j < 16)
                    tmp.append("0");
                tmp.append(Integer.toString((int)j,16));
            }
            else {
                // No padding is applied here, so the hex part has three or four digits depending
                // on the value: U+0100 gives "%u100" and U+1234 gives "%u1234".
                tmp.append("%u");
                tmp.append(Integer.toString((int)j,16));
            }
         }
        return tmp.toString();
    }

    /**
     * True only for code 4, the value that getPageType labels "Index".
     */
    public synchronized static boolean isIndex(int iCode) {
        if(iCode == 4) return true;
        return false;
     }

     /**
      * Returns a display label for a page-type code from 0 to 39. Code 19 and any unlisted code
      * both give an empty string, so an empty result does not tell an unknown code apart from 19.
      */
     public synchronized static String getPageType(int iCode) {
         String ret = "";
         switch(iCode) {
             case 0:
                 ret = "Undefined";
                 break;
             case 1:
                 ret = "Stock";
                 break;
             case 2:
                 ret = "Warrant";
                 break;
             case 3:
                 ret = "Basket Warrant";
                 break;
             case 4:
                 ret = "Index";
                 break;
             case 5:
                 ret = "Bond";
                 break;
             case 6:
                 ret = "Trust";
                 break;
             case 7:
                 ret = "News Headline";
                 break;
             case 8:
                 ret = "Future";
                 break;
             case 9:
                 ret = "Teletext";
                 break;
             case 10:
                 ret = "Derivatives";
                 break;
            case 11:
                 ret = "Forex";
                 break;
             case 12:
                 ret = "FundNote";
                 break;
             case 13:
                 ret = "Minute Tick Chart";
                 break;
             case 14:
                 ret = "Quote List";
                 break;
             case 15:
                 ret = "PRS Futures EAS";
                 break;
             case 16:
                     ret = "PRS Futures";
                     break;
             case 17:
                     ret = "PRS Option";
                     break;
             case 18:
                     ret = "PRS Options Link";
                     break;
             case 19:
                    ret = "";
                    break;
             case 20:
                  ret = "Alias";
                  break;
             case 21:
                  ret = "Chain";
                  break;
             case 22:
                  ret = "MTC Definition";
                  break;
             case 23:
                  ret = "Info Bar Definition";
                  break;
             case 24:
                  ret = "Top Ranking Definition";
                  break;
             case 25:
                  ret = "Teletext list Definition";
                  break;
             case 26:
                  ret = "Index Constituents Definition";
                  break;
             case 27:
                  ret = "Quote List Definition";
                  break;
             case 28:
                  ret = "News Definition";
                  break;
             case 29:
                  ret = "Stock Selection Definition";
                  break;
             case 30:
                  ret = "Service Permission Filtering Definition";
                  break;
             case 31:
                  ret = "Service Package Definition";
                  break;
             case 32:
                  ret = "Index Historical Chart Definition";
                  break;
             case 33:
                  ret = "Fundamental Definition";
                  break;
             case 34:
                  ret = "Future Workspace Definition";
                  break;
             case 35:
                  ret = "Market";
                  break;
             case 36:
                  ret = "Option Definition";
                  break;
             case 37:
                  ret = "News Source Definition";
                  break;
             case 38:
                 ret = "News Futures List";
                 break;
            case 39:
                ret = "Warrant Summary Definition";
                break;
        }
         // ret starts as "", so codes with no case, such as 40 or -1, return an empty string
         // rather than null.
         return ret;
     }
}

/*
 * Holds shared static settings for a performance table: column position indexes, heading text and
 * highlight colour, and two lookup tables, one keyed by page and one by field id.
 * presetHeadingHighlighFID and presetColumnWidth must run before getHighlightFID and
 * getColumnWidth, because those two read their table directly and would throw NullPointerException
 * on a table that was never built.
 */
package com.taltelin.smn.AHSharesPerformanceTable;

import java.awt.Color;
import java.util.Hashtable;

public final class AHPerformanceConstants {

  private AHPerformanceConstants() {}

  public static String headingRank = "";
  public static String headingCode = "";
  public static String headingCode_zh_TW = "";
  public static String headingCode_zh_CN = "";
  
  public static Color headingHighlightColor = Color.yellow;  
  public static Hashtable headingHighlightHash;  
  public static Hashtable fidColumnWidthHash;
  public static final int pagePos = 0;
  public static final int tableNamePos = 1;
  public static final int engNamePos = 4;
  public static final int twNamePos = 5;
  public static final int cnNamePos = 6;
  public static final int hChgPos = 2;
  public static final int hPctChgPos = 3;
  public static final int aPerChgPos = 8;
  public static final int noOfPresetCol = 3;
  // page, names EN / TW / CN, RIC: the A/H premium page the servers serve (the default page of
  // AHSharesPerformanceTable); pageToRic and the page input box look pages up here.
  public static final String[][] ahList = { {"837484.HK", "A/H Shares", "A/H\u80a1", "A/H\u80a1", "837484.HK"} };
  /**
   * Header row with the same five-column shape as each ahList row.
   */
  public static final String[][] ahHeader = { {"", "", "", "", ""} };

  /**
   * Returns the field id stored for the page, or -1 when the page has no entry or the stored value
   * is not an Integer.
   */
  public static int getHighlightFID(String page) {
    try {
      return ((Integer)headingHighlightHash.getOrDefault(page, -1)).intValue();
    } catch (ClassCastException cce) {
      return -1;
    }
  }
  /**
   * Builds a new table each time, so any entries added earlier are dropped.
   */
  public static void presetHeadingHighlighFID() {
    headingHighlightHash = new Hashtable();
    headingHighlightHash.put("", new Integer(1));
  }

  /**
   * Maps field ids 1 to 8 to widths: 60 for field 1 and 30 for the rest. Each call rebuilds the
   * table, dropping earlier entries.
   */
  public static void presetColumnWidth() {
    fidColumnWidthHash = new Hashtable();
    fidColumnWidthHash.put(new Integer(1), new Integer(60));
    fidColumnWidthHash.put(new Integer(2), new Integer(30));
    fidColumnWidthHash.put(new Integer(3), new Integer(30));
    fidColumnWidthHash.put(new Integer(4), new Integer(30));
    fidColumnWidthHash.put(new Integer(5), new Integer(30));
    fidColumnWidthHash.put(new Integer(6), new Integer(30));
    fidColumnWidthHash.put(new Integer(7), new Integer(30));
    fidColumnWidthHash.put(new Integer(8), new Integer(30));
  }

  /**
   * Returns the stored width, or -1 when the field id has none. For example, after
   * presetColumnWidth, fid 3 gives 30 and fid 9 gives -1.
   */
  public static int getColumnWidth(int fid) {
    int f = -1;
    if (fidColumnWidthHash.get(new Integer(fid)) != null)
      f = ((Integer)fidColumnWidthHash.get(new Integer(fid))).intValue();
    return f;
  }
}

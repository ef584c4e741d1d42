/*
 * Holds static display constants for futures tables that cannot be instantiated: heading labels in
 * English, Traditional Chinese and Simplified Chinese, a heading highlight colour, position
 * indices and two lookup tables that other code fills. Each topHeader array holds one row of three
 * tab-separated heading strings, one per language, listing the same columns in the same order.
 */
package com.taltelin.smn.futures;

import java.awt.Color;
import java.util.Hashtable;

public final class FuturesConstants {
    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private FuturesConstants() {
    }

    public static String headingRank = "";
    public static String headingCode = "Code";
    public static String headingCode_zh_TW = "代號";
    public static String headingCode_zh_CN = "代号";

    public static Color headingHighlightColor = Color.yellow;
    /**
     * Declared without an initializer, so it stays null until some other code assigns it;
     * fidColumnWidthHash below works the same way.
     */
    public static Hashtable headingHighlightHash;
    // fid - ColumnWidth
    public static Hashtable fidColumnWidthHash;

    public final static int pagePos = 1;
    public final static int tableNamePos = 2;
    public final static int engNamePos = 8;
    public final static int twNamePos = 9;
    public final static int cnNamePos = 11;

    /**
     * The strings run English, Traditional Chinese, Simplified Chinese, and a lone space marks a
     * blank column.
     */
    public static final String[][] topHeader1 = {
            {
                    " \tEAS\tLast\tChg\tChg%\tPrvCls\tOpen\tHigh\tLow\tT'Over",
                    " \t估價計算價\t最新\t變動\t變動%\t前收市\t開市\t最高\t最低\t成交額",
                    " \t估价计算价\t最新\t变动\t变动%\t前收市\t开市\t最高\t最低\t成交额"
            }
    };

    public static final String[][] topHeader2 = {
            {
                    " \tBid\t(\tQty\t)\tAsk\t(\tQty\t)\t \tLast\t(\tQty\t)\tChg\tChg%\tPrem\tPrvCls\tOpen\t \tHigh\tLow\tVol",
                    " \t買入\t(\t張數\t)\t賣出\t(\t張數\t)\t \t最新\t(\t張數\t)\t升跌\t升跌%\t溢價\t前收市\t開市\t \t最高\t最低\t成交量",
                    " \t买入\t(\t张数\t)\t卖出\t(\t张数\t)\t \t最新\t(\t张数\t)\t升跌\t升跌%\t溢价\t前收市\t开市\t \t最高\t最低\t成交量"
            }
    };

    public static final String[][] topHeader3 = {
            {
                    " \t \tLast1\t(\tQty\t)\t \tLast2\t(\tQty\t)\t \tLast3\t(\tQty\t)\tL. Hi\tL. Lo\tPrvVol\tVolChg\tO.I.\tChg\tExpiry\t",
                    " \t \t最新1\t(\t張數\t)\t \t最新2\t(\t張數\t)\t \t最新3\t(\t張數\t)\t期內高\t期內低\t前成交\t變動\t未平倉\t變動\t到期日",
                    " \t \t最新1\t(\t张数\t)\t \t最新2\t(\t张数\t)\t \t最新3\t(\t张数\t)\t期内高\t期内低\t前成交\t变动\t未平仓\t变动\t到期日"
            }
    };
}

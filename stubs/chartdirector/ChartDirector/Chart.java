/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * Written from the project's calls only: it keeps the data it is given and draws it plainly.
 * It makes no licence key: setLicenseCode never accepts a code.
 */
package ChartDirector;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Constants and static helpers of the chart library. */
public final class Chart {

    /** Marks a missing value in every data array. */
    public static final double NoValue = 1.7E308;
    /** Colours are 0xAARRGGBB where AA is the transparency: 0xFF000000 draws nothing. */
    public static final int Transparent = 0xFF000000;
    /** Alignment: top left. */
    public static final int TopLeft = 7;

    private Chart() {
    }

    /** The stand-in has no licence to grant: every code is refused and the charts stay unlicensed. */
    public static String setLicenseCode(String code) {
        return "Licence code not accepted (chart library stand-in)";
    }

    public static double[] arraySlice(double[] data, int start, int len) {
        double[] ret = new double[Math.max(0, Math.min(len, data.length - start))];
        System.arraycopy(data, start, ret, 0, ret.length);
        return ret;
    }

    public static Date[] arraySlice(Date[] data, int start, int len) {
        Date[] ret = new Date[Math.max(0, Math.min(len, data.length - start))];
        System.arraycopy(data, start, ret, 0, ret.length);
        return ret;
    }

    public static String stringJoin(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0)
                sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** A label filter for the x axis: a label at the first point of every n-th hour. */
    public static int StartOfHourFilter(int n) {
        return Math.max(1, n);
    }

    /** Chart time of a date: seconds since 1970. */
    public static double CTime(Date d) {
        return d.getTime() / 1000.0;
    }

    // ---- used by the other classes of the stand-in ----

    static boolean isVisible(int color) {
        return (color >>> 24) != 0xFF;
    }

    static Color color(int color) {
        return new Color((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, 255 - (color >>> 24));
    }

    /** Drops the rich-text markup (&lt;*...*&gt;) and keeps the plain text. */
    static String plainText(String text) {
        return text == null ? "" : text.replaceAll("<\\*br\\*>", "\n").replaceAll("<\\*[^>]*\\*>", "");
    }

    /**
     * Formats a value with a pattern of the form "{value}", "{value|N}" (N decimals) or
     * "{value|PN}" (N significant digits); any other text of the pattern is kept.
     */
    static String formatValue(double value, String pattern) {
        int b = pattern.indexOf("{value");
        int e = pattern.indexOf('}', Math.max(b, 0));
        if (b < 0 || e < 0)
            return pattern;
        String spec = pattern.substring(b + 6, e);
        String s;
        if (spec.startsWith("|P")) {
            int digits = Integer.parseInt(spec.substring(2));
            s = value == 0 ? "0" : new java.math.BigDecimal(value).round(new java.math.MathContext(digits))
                    .stripTrailingZeros().toPlainString();
        } else if (spec.startsWith("|")) {
            int decimals = Integer.parseInt(spec.substring(1));
            s = new DecimalFormat(decimals == 0 ? "0" : "0." + "0".repeat(decimals)).format(value);
        } else {
            s = new DecimalFormat("0.####").format(value);
        }
        return pattern.substring(0, b) + s + pattern.substring(e + 1);
    }

    /** Formats a chart time with the date pattern letters yyyy, mm (month, minutes after h), dd, d, hh, h, nn. */
    static String formatDate(double chartTime, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) (chartTime * 1000));
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            if (pattern.startsWith("yyyy", i)) {
                sb.append(cal.get(Calendar.YEAR));
                i += 4;
            } else if (pattern.startsWith("mm", i)) {
                sb.append(String.format("%02d", cal.get(Calendar.MONTH) + 1));
                i += 2;
            } else if (pattern.startsWith("dd", i)) {
                sb.append(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)));
                i += 2;
            } else if (pattern.startsWith("d", i)) {
                sb.append(cal.get(Calendar.DAY_OF_MONTH));
                i += 1;
            } else if (pattern.startsWith("hh", i)) {
                sb.append(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)));
                i += 2;
            } else if (pattern.startsWith("h", i)) {
                sb.append(cal.get(Calendar.HOUR_OF_DAY));
                i += 1;
            } else if (pattern.startsWith("nn", i)) {
                sb.append(String.format("%02d", cal.get(Calendar.MINUTE)));
                i += 2;
            } else {
                sb.append(pattern.charAt(i++));
            }
        }
        return sb.toString();
    }
}

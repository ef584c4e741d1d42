/*
 * Holds the latest display strings for one futures quote page, built up one field at a time as
 * updates arrive. The integer-keyed setData stores each incoming value in its field. It trims
 * prices to the given number of decimal places, or formats them through InfoFormatter when RecType
 * is "1". It recomputes the net and percentage change whenever LAST or PRE_CLS changes and both
 * are present. The copying setData and reset let one instance be refilled or cleared. Because
 * formatting depends on RecType and the change figures need both prices, the order in which fids
 * arrive decides which branches run.
 */
package com.taltelin.smn.futures.dataObjects;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.InfoFormatter;

/**
 * Fields are public and mutable; each holds a display string, or null until its fid has been
 * received.
 */
public class PageInfo {
    public String RecType = null;
    public String RIC = null;
    public String EAS = null;
    public String LAST_UPDATE_TIME = null;
    public String TRADE_DATE = null;
    public String UP_DOWN_INDICATOR = null;
    public String OPEN = null;
    public String HIGH = null;
    public String LOW = null;
    public String LAST = null;
    /**
     * The unformatted last price as received, kept so that change figures use the full-precision
     * number rather than the trimmed LAST.
     */
    public String LAST_RAW = null;
    public String NETCHG = null;
    public String PCTCHG = null;
    public String PRE_CLS = null;
    public String PRE_CLS_RAW = null;
    public String VOLUME = null;

    public PageInfo() {
        reset();
    }

    /**
     * Setting LAST and PRE_CLS back to null matters because setData only computes change figures
     * once both are non-null again.
     */
    public void reset() {
        this.RecType = null;

        this.RIC = null;
        this.EAS = null;
        this.LAST_UPDATE_TIME = null;
        this.TRADE_DATE = null;
        this.UP_DOWN_INDICATOR = null;
        this.OPEN = null;
        this.HIGH = null;
        this.LOW = null;
        this.LAST = null;
        this.LAST_RAW = null;
        this.NETCHG = null;
        this.PCTCHG = null;
        this.PRE_CLS = null;
        this.PRE_CLS_RAW = null;
        this.VOLUME = null;
    }

    /**
     * Copies every field reference from another PageInfo; a null argument throws
     * NullPointerException.
     */
    public void setData(PageInfo pageInfo){
        RecType = pageInfo.RecType;
        RIC = pageInfo.RIC;
        EAS = pageInfo.EAS;
        LAST_UPDATE_TIME = pageInfo.LAST_UPDATE_TIME;
        TRADE_DATE = pageInfo.TRADE_DATE;
        UP_DOWN_INDICATOR = pageInfo.UP_DOWN_INDICATOR;
        OPEN = pageInfo.OPEN;
        HIGH = pageInfo.HIGH;
        LOW = pageInfo.LOW;
        LAST = pageInfo.LAST;
        LAST_RAW = pageInfo.LAST_RAW;
        NETCHG = pageInfo.NETCHG;
        PCTCHG = pageInfo.PCTCHG;
        PRE_CLS = pageInfo.PRE_CLS;
        PRE_CLS_RAW = pageInfo.PRE_CLS_RAW;
        VOLUME = pageInfo.VOLUME;
    }

    /**
     * Stores one update identified by fid. The value must not be null, because indexOf is called
     * on it straight away. For record types other than "1", decimal_place gives how many digits to
     * keep after the point.
     */
    public void setData(int fid, String value, int decimal_place) {
        int startIdx = value.indexOf( '{' );
        int endIdx = value.indexOf( '}' );

        // When the value carries braces, only the text between the first '{' and the first '}' is
        // kept, so "{12.5}" becomes "12.5".
        if(startIdx!=-1 && endIdx!=-1) {
            value = value.substring( startIdx + 1, endIdx );
        }

        switch (fid){
            case 1:
                RecType = value;
                break;
            case 1211:
                LAST_UPDATE_TIME = value;
                break;
            case 1106:
                TRADE_DATE = value;
                break;
            // fid 370 falls through to the 274 branch, so either one sets EAS.
            case 370:
            case 274: //EAS
                // Record type "1" goes through formatPrice, which also turns zero into an empty
                // string; other types are cut to decimal_place digits.
                if(RecType != null && RecType.compareTo("1") == 0) {
                    EAS = formatPrice(value);
                } else if (value.indexOf(".")!=-1) {
                    // With no decimals, everything from the point onward is dropped, so "123.45"
                    // gives "123"; a result that parses to zero is then blanked.
                    if(decimal_place ==0) {
                        EAS = value.substring(0, value.indexOf("."));
                        try {
                            if (Integer.parseInt(EAS) == 0) {
                                EAS = "";
                            }
                        }catch (NumberFormatException ne){
                            writeLog("EAS parse error"+EAS);
                        }
                    }else {
                        // This truncates rather than rounds: with decimal_place 2, "12.3456" keeps
                        // 2 + 2 + 1 = 5 characters and becomes "12.34", while a value that is
                        // already that short is kept whole.
                        if (value.length() > value.indexOf(".") + decimal_place + 1) {
                            EAS = value.substring(0, value.indexOf(".") + decimal_place + 1);
                        } else {
                            EAS = value;
                        }
                        try {
                            if (Double.parseDouble(EAS) == 0) {
                                EAS = "";
                            }
                        }catch (NumberFormatException ne){
                            writeLog("EAS parse error"+EAS);
                        }
                    }
                }else{
                    // Without a decimal point the value is kept as is, and zero is blanked; a
                    // string that is not an integer is kept and the parse failure is only logged.
                    EAS = value;
                    try {
                        if (Integer.parseInt(EAS) == 0) {
                            EAS = "";
                        }
                    }catch (NumberFormatException ne){
                        writeLog("EAS parse error"+EAS);
                    }
                }
                break;
            case 304: //LAST
                // The raw value is saved before trimming so that the change sums below work at
                // full precision.
                LAST_RAW = value;
                if(RecType != null && RecType.compareTo("1") == 0) {
                    LAST = formatPrice(value);
                } else if (value.indexOf(".")!=-1) {
                    if(decimal_place ==0) {
                        LAST = value.substring(0, value.indexOf("."));
                    }else {
                        if (value.length() > value.indexOf(".") + decimal_place + 1) {
                            LAST = value.substring(0, value.indexOf(".") + decimal_place + 1);
                        } else {
                            LAST = value;
                        }
                    }
                }else{
                    LAST = value;
                }

                // Change figures are computed only once both prices are set, and a zero LAST_RAW
                // skips them, leaving the previous NETCHG and PCTCHG in place until the blanking
                // below.
                if(LAST!=null && PRE_CLS!=null){
                    try {
                        double dresult;
                        if(Double.parseDouble(LAST_RAW)!=0) {
                            dresult = Double.parseDouble(LAST_RAW) - Double.parseDouble(PRE_CLS_RAW);
                            // With no decimals the difference is rounded to an integer, and a '+'
                            // is added in front when it is positive, so a difference of 5.4 is
                            // shown with a plus sign.
                            if(decimal_place==0) {
                                NETCHG = InfoFormatter.roundToInteger(dresult,true);
                                if(dresult>0){
                                    NETCHG="+"+NETCHG;
                                }
                            }else{
                                NETCHG = InfoFormatter.formatPriceWithSign(String.valueOf(dresult), false);
                            }
                            // The percentage comes from InfoFormatter.getPercentageChange on the
                            // raw prices and is then formatted by formatSign2Decimal.
                            dresult = InfoFormatter.getPercentageChange(Double.parseDouble(LAST_RAW), Double.parseDouble(PRE_CLS_RAW));
                            PCTCHG = InfoFormatter.formatSign2Decimal(dresult);
                        }
                    }catch (NumberFormatException ne){
                        writeLog(""+ne);
                    }
                }
                // Because this runs after the change block, a blank or zero LAST also clears any
                // NETCHG and PCTCHG left from earlier updates.
                if(LAST!=null) {
                    try {
                        // an empty or zero last price clears the related fields
                        if( (LAST.length()==0) || Double.parseDouble(LAST)==0 ) {
                            LAST = "";
                            NETCHG = "";
                            PCTCHG = "";
                            OPEN = "";
                            HIGH = "";
                            LOW = "";
                        }
                    }catch (NumberFormatException ne){
                        writeLog("LAST parse err"+LAST);
                    }
                }
                break;
            case 303://PRE_CLS
                // PRE_CLS follows the same steps as LAST: the raw value is kept and the display
                // value is trimmed or formatted, with no zero-blanking beyond what formatPrice
                // does.
                PRE_CLS_RAW = value;
                if(RecType != null && RecType.compareTo("1") == 0) {
                    PRE_CLS = formatPrice(value);
                } else {
                    if (value.indexOf(".")!=-1) {
                        if(decimal_place ==0) {
                            PRE_CLS = value.substring(0, value.indexOf("."));
                        }else{
                            if (value.length() > value.indexOf(".") + decimal_place + 1) {
                                PRE_CLS = value.substring(0, value.indexOf(".") + decimal_place + 1);
                            } else {
                                PRE_CLS = value;
                            }
                        }
                    }else{
                        PRE_CLS = value;
                    }
                }

                // The change figures are recomputed against the new previous close when LAST is
                // already known, so whichever price arrives second triggers the calculation.
                if(LAST!=null && PRE_CLS!=null){
                    try{
                        double dresult;
                        if(Double.parseDouble(LAST_RAW)!=0) {
                            dresult = Double.parseDouble(LAST_RAW) - Double.parseDouble(PRE_CLS_RAW);
                            if(decimal_place==0) {
                                NETCHG = InfoFormatter.roundToInteger(dresult,true);
                                if(dresult>0){
                                    NETCHG="+"+NETCHG;
                                }
                            }else{
                                NETCHG = InfoFormatter.formatSign2Decimal(dresult);
                            }
                            dresult = InfoFormatter.getPercentageChange(Double.parseDouble(LAST_RAW), Double.parseDouble(PRE_CLS_RAW));
                            PCTCHG = InfoFormatter.formatSign2Decimal(dresult);
                        }
                    }catch(NumberFormatException ne){
                        writeLog(""+ne);
                    }
                }
                break;
            // OPEN, HIGH and LOW use the same trimming as the other prices, and a later blank or
            // zero LAST resets all three to empty.
            case 322://OPEN
                if(RecType != null && RecType.compareTo("1") == 0) {
                    OPEN = formatPrice(value);
                } else if (value.indexOf(".")!=-1) {
                    if(decimal_place ==0) {
                        OPEN = value.substring(0, value.indexOf("."));
                    }else{
                        if (value.length() > value.indexOf(".") + decimal_place + 1) {
                            OPEN = value.substring(0, value.indexOf(".") + decimal_place + 1);
                        } else {
                            OPEN = value;
                        }
                    }
                }else{
                    OPEN = value;
                }
                break;
            case 301://HIGH
                if(RecType != null && RecType.compareTo("1") == 0) {
                    HIGH = formatPrice(value);
                } else if (value.indexOf(".")!=-1) {
                    if(decimal_place ==0) {
                        HIGH = value.substring(0, value.indexOf("."));
                    }else {
                        if (value.length() > value.indexOf(".") + decimal_place + 1) {
                            HIGH = value.substring(0, value.indexOf(".") + decimal_place + 1);
                        } else {
                            HIGH = value;
                        }
                    }
                }else{
                    HIGH = value;
                }
                break;
            case 302://LOW
                if(RecType != null && RecType.compareTo("1") == 0) {
                    LOW = formatPrice(value);
                } else if (value.indexOf(".")!=-1) {
                    if(decimal_place ==0) {
                        LOW = value.substring(0, value.indexOf("."));
                    }else{
                        if (value.length() > value.indexOf(".") + decimal_place + 1) {
                            LOW = value.substring(0, value.indexOf(".") + decimal_place + 1);
                        } else {
                            LOW = value;
                        }
                    }
                }else{
                    LOW = value;
                }
                break;
            // Volume and the up/down indicator are stored unchanged, apart from the brace
            // stripping above.
            case 373://VOLUME
                VOLUME = value;
                break;
            case 415://UP_DOWN_INDICATOR
                UP_DOWN_INDICATOR = value;
                break;
            // Any other fid is ignored and leaves the stored state untouched.
            default:
                break;
        }

    }

    /**
     * Zero becomes an empty string and anything else goes to InfoFormatter.formatPrice; a
     * non-numeric value throws NumberFormatException, which setData does not catch on these paths.
     */
    private String formatPrice(String value) {
        double dbValue;

        dbValue = new Double(value);
        if (dbValue != 0) {
            return InfoFormatter.formatPrice(value, false) + "";
        } else {
            return "";
        }
    }

    /**
     * Prefixes the message with the time from DataBridge, the thread name and a source tag, then
     * prints it only when DataBridge.debugMode is true; otherwise the message is dropped.
     */
    protected static void writeLog(String slog){
        slog = "["+ DataBridge.getFormattedTime() +"]["+Thread.currentThread().getName()+"\t][PageInfo(Future)] "+slog;
        if(DataBridge.debugMode)System.out.println(slog);
    }
}

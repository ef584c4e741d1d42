package com.taltelin.smn.newCharts;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;

/**
 * Chart applet. This part builds the table of built-in defaults that each chart type starts from.
 */
public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

    /**
     * Builds a new table on every call, so the caller owns it and may change it without affecting
     * later calls. Every key and value is a String, so readers parse numbers, colours and
     * "true"/"false" themselves. chartType must not be null, because equals is called on it. Only
     * "0" to "4" pick a branch below. Any other value gets only the keys written outside the
     * branches.
     */
    private Hashtable loadDefaultSetting(final String chartType) {
        // Runs before any default is stored. Nothing later in this method reads from it.
        this.loadPropertiesFiles();
        final Hashtable setting = new Hashtable();

        setting.put("system.code.history", "4");
        // Colour keys here are decimal "r,g,b" triples in 0..255. For example, "255,128,0" on the
        // highlight key is red 255, green 128, blue 0.
        setting.put("system.color.background", "0,0,0");
        setting.put("system.color.xyLabelBackground", "0,0,0");
        setting.put("system.color.xyLabelForeground", "255,255,255");
        setting.put("system.color.foreground", "255,255,255");
        setting.put("system.color.highlight", "255,128,0");
        setting.put("system.color.grid", "50,50,50");
        // The legend symbol colours use six-digit hex "RRGGBB" instead of the comma triple.
        // "00FF00" is the same colour as "0,255,0", so each key has to be parsed in its own
        // format.
        setting.put("system.color.legendUpSymbol", "00FF00");
        setting.put("system.color.legendDownSymbol", "EE0000");
        // Names are separated by a comma and a space, and the string ends with a space. Splitting
        // on commas alone leaves spaces around the names, so each one has to be trimmed.
        setting.put("tools.supported", "TrendLine, HorizontalLine, VerticalLine, Channel, Arcs, UpGann, DownGann, Retracement, Fans, TimeZones ");
        // Daily, weekly and monthly intervals are on for every chart type, including unrecognised
        // ones.
        setting.put("intervals.Daily_3_Month", "true");
        setting.put("intervals.Daily_6_Month", "true");
        setting.put("intervals.Daily_1_Year", "true");
        setting.put("intervals.Daily_2_Year", "true");
        setting.put("intervals.Weekly_2_Year", "true");
        setting.put("intervals.Weekly_5_Year", "true");
        setting.put("intervals.Monthly_5_Year", "true");
        setting.put("intervals.Monthly_10_Year", "true");

        // Only type "3" turns on tick and minute intervals. Every other type, unrecognised ones
        // included, stores "false", so these six keys are always present.
        if (chartType.equals("3")) {
            setting.put("intervals.Tick", "true");
            setting.put("intervals.1_Min", "true");
            setting.put("intervals.5_Min", "true");
            setting.put("intervals.10_Min", "true");
            setting.put("intervals.15_Min", "true");
            setting.put("intervals.30_Min", "true");
        } else {
            setting.put("intervals.Tick", "false");
            setting.put("intervals.1_Min", "false");
            setting.put("intervals.5_Min", "false");
            setting.put("intervals.10_Min", "false");
            setting.put("intervals.15_Min", "false");
            setting.put("intervals.30_Min", "false");
        }

        // Types "1", "3" and "4" share the full feature set. "0" gets a reduced set and "2" a
        // minimal one. For any other type, the keys written only inside these branches are absent,
        // and a get on them returns null: indices.supported, indicators.enabled, the tools.*
        // entries other than HorizontalLine and VerticalLine, the functions.* entries, and both
        // param5 values.
        if (chartType.equals("1") || chartType.equals("3") || chartType.equals("4")) {
            // Hashtable rejects null values, so indexSupported must be non-null by the time this
            // runs or put throws NullPointerException. The same holds for the "0" branch.
            setting.put("indices.supported", NewCharts.indexSupported);
            setting.put("indicators.panes", "3");
            // SEPARATOR is the only name in these lists without a parameter block below. Every
            // other name has a matching numParams entry further down, so a name added here needs a
            // block of its own.
            setting.put("indicators.enabled", "BB,EMA,ENV,MEMA,SAR,SMA,3SMA,WC,WMA,SEPARATOR,ACD,ALF,ATR,BIAS,CCI,CHO,DMI,DPO,EOM,FKD,KRI,MACD,MFL,MI,MOM,OBV,POSC,PROC,RMI,RSISMA,RSISMA_MEMA,SD,SKD,VC,VOSC,VROC,WAD,WR");

            setting.put("tools.Arcs", "true");
            setting.put("tools.DownGann", "true");
            setting.put("tools.UpGann", "true");
            setting.put("tools.Fans", "true");
            setting.put("tools.Retracement", "true");
            setting.put("tools.TimeZones", "true");
            setting.put("tools.ChannelLine", "true");
            setting.put("tools.TrendLine", "true");

            setting.put("functions.TAList", "true");
            setting.put("functions.Setting", "true");
            setting.put("functions.ToolSelection", "true");
            setting.put("functions.DeleteTool", "true");
            setting.put("functions.ClearAll", "true");
            // The DrawSMA value (param5) of RSISMA and RSISMA_MEMA is set only in these branches.
            // The parameter blocks further down give it a label and type but no value, so an
            // unrecognised type ends up with no value for it.
            setting.put("RSISMA.param5.value", "true");
            setting.put("RSISMA_MEMA.param5.value", "true");

        } else if (chartType.equals("0")) {
            setting.put("indices.supported", NewCharts.indexSupported);
            setting.put("indicators.panes", "1");
            // Every name here also appears in the full list for types "1", "3" and "4".
            setting.put("indicators.enabled", "BB,EMA,SMA,3SMA,WMA,SEPARATOR,FKD,MACD,OBV,RSISMA,RSISMA_MEMA,SKD,WR");

            setting.put("tools.Arcs", "false");
            setting.put("tools.DownGann", "false");
            setting.put("tools.UpGann", "false");
            setting.put("tools.Fans", "false");
            setting.put("tools.Retracement", "false");
            setting.put("tools.TimeZones", "false");
            // Type "0" keeps the channel and trend lines while the other drawing tools are off.
            setting.put("tools.ChannelLine", "true");
            setting.put("tools.TrendLine", "true");

            setting.put("functions.TAList", "true");
            setting.put("functions.Setting", "true");
            setting.put("functions.ToolSelection", "true");
            setting.put("functions.DeleteTool", "true");
            setting.put("functions.ClearAll", "true");

            setting.put("RSISMA.param5.value", "true");
            setting.put("RSISMA_MEMA.param5.value", "true");
        } else if (chartType.equals("2")) {
            // An empty string rather than the shared list, which keeps the key present for type
            // "2".
            setting.put("indices.supported", "");
            setting.put("indicators.panes", "1");
            setting.put("indicators.enabled", "3SMA,RSISMA,RSISMA_MEMA");

            setting.put("tools.Arcs", "false");
            setting.put("tools.DownGann", "false");
            setting.put("tools.UpGann", "false");
            setting.put("tools.Fans", "false");
            setting.put("tools.Retracement", "false");
            setting.put("tools.TimeZones", "false");
            setting.put("tools.ChannelLine", "false");
            setting.put("tools.TrendLine", "false");

            setting.put("functions.TAList", "false");
            setting.put("functions.Setting", "false");
            setting.put("functions.ToolSelection", "false");
            setting.put("functions.DeleteTool", "false");
            setting.put("functions.ClearAll", "false");
            setting.put("RSISMA.param5.value", "false");
            setting.put("RSISMA_MEMA.param5.value", "false");
        }

        // Written after the branches, so horizontal and vertical lines are on for every chart
        // type, unrecognised ones included.
        setting.put("tools.HorizontalLine", "true");
        setting.put("tools.VerticalLine", "true");

        // Each series or indicator X follows one schema: X.numParams = N, plus X.paramK.label,
        // X.paramK.type and X.paramK.value for K = 1..N. numParams must match the number of paramK
        // groups. For example, the 2 here covers param1 and param2. The types used are "Color",
        // "int", "bool" and "double"/"Double".
        setting.put("baseSeries.numParams", "2");
        setting.put("baseSeries.param1.label", "SelectCandleUpColor");
        setting.put("baseSeries.param1.type", "Color");
        setting.put("baseSeries.param1.value", "255,0,0");
        setting.put("baseSeries.param2.label", "SelectCandleDownColor");
        setting.put("baseSeries.param2.type", "Color");
        setting.put("baseSeries.param2.value", "0,0,255");

        setting.put("volSeries.numParams", "5");
        setting.put("volSeries.param1.label", "EnterSMAPeriod");
        setting.put("volSeries.param1.type", "int");
        setting.put("volSeries.param1.value", "5");
        setting.put("volSeries.param2.label", "SelectColor");
        setting.put("volSeries.param2.type", "Color");
        setting.put("volSeries.param2.value", "0,255,0");
        setting.put("volSeries.param3.label", "SelectSMAColor");
        setting.put("volSeries.param3.type", "Color");
        setting.put("volSeries.param3.value", "0,0,255");
        setting.put("volSeries.param4.label", "DrawSMA");
        setting.put("volSeries.param4.type", "bool");
        setting.put("volSeries.param4.value", "true");
        setting.put("volSeries.param5.label", "Default");
        setting.put("volSeries.param5.type", "bool");
        setting.put("volSeries.param5.value", "true");

        // Stored after the chart-type branches, and Hashtable.put replaces an existing value. The
        // "3" or "1" written above is therefore overwritten, and every returned table holds "5".
        setting.put("indicators.panes", "5");

        setting.put("ACD.numParams", "2");
        setting.put("ACD.param1.label", "SelectColor");
        setting.put("ACD.param1.type", "Color");
        setting.put("ACD.param1.value", "255,0,0");
        // The "Default" flag is "false" for every indicator except 3SMA and RSISMA_MEMA, and it is
        // "true" for volSeries above.
        setting.put("ACD.param2.label", "Default");
        setting.put("ACD.param2.type", "bool");
        setting.put("ACD.param2.value", "false");

        setting.put("ALF.numParams", "3");
        setting.put("ALF.param1.label", "EnterPeriod");
        setting.put("ALF.param1.type", "int");
        setting.put("ALF.param1.value", "14");
        setting.put("ALF.param2.label", "SelectColor");
        setting.put("ALF.param2.type", "Color");
        setting.put("ALF.param2.value", "255,0,0");
        setting.put("ALF.param3.label", "Default");
        setting.put("ALF.param3.type", "bool");
        setting.put("ALF.param3.value", "false");

        setting.put("ATR.numParams", "3");
        setting.put("ATR.param1.label", "EnterPeriod");
        setting.put("ATR.param1.type", "int");
        setting.put("ATR.param1.value", "14");
        setting.put("ATR.param2.label", "SelectColor");
        setting.put("ATR.param2.type", "Color");
        setting.put("ATR.param2.value", "255,0,0");
        setting.put("ATR.param3.label", "Default");
        setting.put("ATR.param3.type", "bool");
        setting.put("ATR.param3.value", "false");

        setting.put("BB.numParams", "5");
        setting.put("BB.param1.label", "EnterPeriod");
        setting.put("BB.param1.type", "int");
        setting.put("BB.param1.value", "14");
        setting.put("BB.param2.label", "SelectUBColor");
        setting.put("BB.param2.type", "Color");
        setting.put("BB.param2.value", "255,0,0");
        setting.put("BB.param3.label", "SelectMBColor");
        setting.put("BB.param3.type", "Color");
        setting.put("BB.param3.value", "0,0,255");
        setting.put("BB.param4.label", "SelectLBColor");
        setting.put("BB.param4.type", "Color");
        setting.put("BB.param4.value", "0,255,0");
        setting.put("BB.param5.label", "Default");
        setting.put("BB.param5.type", "bool");
        setting.put("BB.param5.value", "false");

        setting.put("BIAS.numParams", "3");
        setting.put("BIAS.param1.label", "EnterPeriod");
        setting.put("BIAS.param1.type", "int");
        setting.put("BIAS.param1.value", "14");
        setting.put("BIAS.param2.label", "SelectColor");
        setting.put("BIAS.param2.type", "Color");
        setting.put("BIAS.param2.value", "255,0,0");
        setting.put("BIAS.param3.label", "Default");
        setting.put("BIAS.param3.type", "bool");
        setting.put("BIAS.param3.value", "false");

        setting.put("CCI.numParams", "3");
        setting.put("CCI.param1.label", "EnterPeriod");
        setting.put("CCI.param1.type", "int");
        setting.put("CCI.param1.value", "14");
        setting.put("CCI.param2.label", "SelectColor");
        setting.put("CCI.param2.type", "Color");
        setting.put("CCI.param2.value", "255,0,0");
        setting.put("CCI.param3.label", "Default");
        setting.put("CCI.param3.type", "bool");
        setting.put("CCI.param3.value", "false");

        // For CHO, POSC, VOSC and MACD the longer-period default is above the shorter one: 10 > 3,
        // 14 > 9, 14 > 9 and 26 > 12.
        setting.put("CHO.numParams", "4");
        setting.put("CHO.param1.label", "EnterLongerPeriod");
        setting.put("CHO.param1.type", "int");
        setting.put("CHO.param1.value", "10");
        setting.put("CHO.param2.label", "EnterShorterPeriod");
        setting.put("CHO.param2.type", "int");
        setting.put("CHO.param2.value", "3");
        setting.put("CHO.param3.label", "SelectColor");
        setting.put("CHO.param3.type", "Color");
        setting.put("CHO.param3.value", "255,0,0");
        setting.put("CHO.param4.label", "Default");
        setting.put("CHO.param4.type", "bool");
        setting.put("CHO.param4.value", "false");

        setting.put("DMI.numParams", "5");
        setting.put("DMI.param1.label", "EnterPeriod");
        setting.put("DMI.param1.type", "int");
        setting.put("DMI.param1.value", "10");
        setting.put("DMI.param2.label", "SelectPDMColor");
        setting.put("DMI.param2.type", "Color");
        setting.put("DMI.param2.value", "255,0,0");
        setting.put("DMI.param3.label", "SelectMDMColor");
        setting.put("DMI.param3.type", "Color");
        setting.put("DMI.param3.value", "0,0,255");
        setting.put("DMI.param4.label", "SelectADXColor");
        setting.put("DMI.param4.type", "Color");
        setting.put("DMI.param4.value", "0,255,0");
        setting.put("DMI.param5.label", "Default");
        setting.put("DMI.param5.type", "bool");
        setting.put("DMI.param5.value", "false");

        setting.put("DPO.numParams", "3");
        setting.put("DPO.param1.label", "EnterPeriod");
        setting.put("DPO.param1.type", "int");
        setting.put("DPO.param1.value", "10");
        setting.put("DPO.param2.label", "SelectColor");
        setting.put("DPO.param2.type", "Color");
        setting.put("DPO.param2.value", "255,0,0");
        setting.put("DPO.param3.label", "Default");
        setting.put("DPO.param3.type", "bool");
        setting.put("DPO.param3.value", "false");

        setting.put("EMA.numParams", "3");
        setting.put("EMA.param1.label", "EnterPeriod");
        setting.put("EMA.param1.type", "int");
        setting.put("EMA.param1.value", "10");
        setting.put("EMA.param2.label", "SelectColor");
        setting.put("EMA.param2.type", "Color");
        setting.put("EMA.param2.value", "255,0,0");
        setting.put("EMA.param3.label", "Default");
        setting.put("EMA.param3.type", "bool");
        setting.put("EMA.param3.value", "false");

        setting.put("ENV.numParams", "4");
        setting.put("ENV.param1.label", "EnterPeriod");
        setting.put("ENV.param1.type", "int");
        setting.put("ENV.param1.value", "14");
        setting.put("ENV.param2.label", "EnterPercentage");
        setting.put("ENV.param2.type", "int");
        setting.put("ENV.param2.value", "6");
        setting.put("ENV.param3.label", "SelectColor");
        setting.put("ENV.param3.type", "Color");
        setting.put("ENV.param3.value", "255,0,0");
        setting.put("ENV.param4.label", "Default");
        setting.put("ENV.param4.type", "bool");
        setting.put("ENV.param4.value", "false");

        setting.put("EOM.numParams", "3");
        setting.put("EOM.param1.label", "EnterPeriod");
        setting.put("EOM.param1.type", "int");
        setting.put("EOM.param1.value", "10");
        setting.put("EOM.param2.label", "SelectColor");
        setting.put("EOM.param2.type", "Color");
        setting.put("EOM.param2.value", "255,0,0");
        setting.put("EOM.param3.label", "Default");
        setting.put("EOM.param3.type", "bool");
        setting.put("EOM.param3.value", "false");

        // FKD and SKD carry identical defaults: %K period 18, %D period 5, %K colour red and %D
        // colour green.
        setting.put("FKD.numParams", "5");
        setting.put("FKD.param1.label", "Enter%KPeriod");
        setting.put("FKD.param1.type", "int");
        setting.put("FKD.param1.value", "18");
        setting.put("FKD.param2.label", "Enter%DPeriod");
        setting.put("FKD.param2.type", "int");
        setting.put("FKD.param2.value", "5");
        setting.put("FKD.param3.label", "Select%KColor");
        setting.put("FKD.param3.type", "Color");
        setting.put("FKD.param3.value", "255,0,0");
        setting.put("FKD.param4.label", "Select%DColor");
        setting.put("FKD.param4.type", "Color");
        setting.put("FKD.param4.value", "0,255,0");
        setting.put("FKD.param5.label", "Default");
        setting.put("FKD.param5.type", "bool");
        setting.put("FKD.param5.value", "false");

        setting.put("KRI.numParams", "3");
        setting.put("KRI.param1.label", "EnterPeriod");
        setting.put("KRI.param1.type", "int");
        setting.put("KRI.param1.value", "10");
        setting.put("KRI.param2.label", "SelectColor");
        setting.put("KRI.param2.type", "Color");
        setting.put("KRI.param2.value", "255,0,0");
        setting.put("KRI.param3.label", "Default");
        setting.put("KRI.param3.type", "bool");
        setting.put("KRI.param3.value", "false");

        // "Default" is not always the last parameter. Here it is param7 of 8, with DrawHistogram
        // after it. Anything that finds it has to go by label, not by position.
        setting.put("MACD.numParams", "8");
        setting.put("MACD.param1.label", "EnterLongerPeriod");
        setting.put("MACD.param1.type", "int");
        setting.put("MACD.param1.value", "26");
        setting.put("MACD.param2.label", "EnterShorterPeriod");
        setting.put("MACD.param2.type", "int");
        setting.put("MACD.param2.value", "12");
        setting.put("MACD.param3.label", "EnterMACDPeriod");
        setting.put("MACD.param3.type", "int");
        setting.put("MACD.param3.value", "9");
        setting.put("MACD.param4.label", "SelectHistogramColor");
        setting.put("MACD.param4.type", "Color");
        setting.put("MACD.param4.value", "0,0,255");
        setting.put("MACD.param5.label", "SelectMACDColor");
        setting.put("MACD.param5.type", "Color");
        setting.put("MACD.param5.value", "255,0,0");
        setting.put("MACD.param6.label", "SelectSignalColor");
        setting.put("MACD.param6.type", "Color");
        setting.put("MACD.param6.value", "0,255,0");
        setting.put("MACD.param7.label", "Default");
        setting.put("MACD.param7.type", "bool");
        setting.put("MACD.param7.value", "false");
        setting.put("MACD.param8.label", "DrawHistogram");
        setting.put("MACD.param8.type", "bool");
        setting.put("MACD.param8.value", "false");

        setting.put("MEMA.numParams", "3");
        setting.put("MEMA.param1.label", "EnterPeriod");
        setting.put("MEMA.param1.type", "int");
        setting.put("MEMA.param1.value", "10");
        setting.put("MEMA.param2.label", "SelectColor");
        setting.put("MEMA.param2.type", "Color");
        setting.put("MEMA.param2.value", "255,0,0");
        setting.put("MEMA.param3.label", "Default");
        setting.put("MEMA.param3.type", "bool");
        setting.put("MEMA.param3.value", "false");

        setting.put("MFL.numParams", "3");
        setting.put("MFL.param1.label", "EnterPeriod");
        setting.put("MFL.param1.type", "int");
        setting.put("MFL.param1.value", "10");
        setting.put("MFL.param2.label", "SelectColor");
        setting.put("MFL.param2.type", "Color");
        setting.put("MFL.param2.value", "255,0,0");
        setting.put("MFL.param3.label", "Default");
        setting.put("MFL.param3.type", "bool");
        setting.put("MFL.param3.value", "false");

        setting.put("MI.numParams", "3");
        setting.put("MI.param1.label", "EnterPeriod");
        setting.put("MI.param1.type", "int");
        setting.put("MI.param1.value", "25");
        setting.put("MI.param2.label", "SelectColor");
        setting.put("MI.param2.type", "Color");
        setting.put("MI.param2.value", "255,0,0");
        setting.put("MI.param3.label", "Default");
        setting.put("MI.param3.type", "bool");
        setting.put("MI.param3.value", "false");

        setting.put("MOM.numParams", "3");
        setting.put("MOM.param1.label", "EnterPeriod");
        setting.put("MOM.param1.type", "int");
        setting.put("MOM.param1.value", "10");
        setting.put("MOM.param2.label", "SelectColor");
        setting.put("MOM.param2.type", "Color");
        setting.put("MOM.param2.value", "255,0,0");
        setting.put("MOM.param3.label", "Default");
        setting.put("MOM.param3.type", "bool");
        setting.put("MOM.param3.value", "false");

        setting.put("OBV.numParams", "2");
        setting.put("OBV.param1.label", "SelectColor");
        setting.put("OBV.param1.type", "Color");
        setting.put("OBV.param1.value", "255,0,0");
        setting.put("OBV.param2.label", "Default");
        setting.put("OBV.param2.type", "bool");
        setting.put("OBV.param2.value", "false");

        setting.put("POSC.numParams", "4");
        setting.put("POSC.param1.label", "EnterLongerPeriod");
        setting.put("POSC.param1.type", "int");
        setting.put("POSC.param1.value", "14");
        setting.put("POSC.param2.label", "EnterShorterPeriod");
        setting.put("POSC.param2.type", "int");
        setting.put("POSC.param2.value", "9");
        setting.put("POSC.param3.label", "SelectColor");
        setting.put("POSC.param3.type", "Color");
        setting.put("POSC.param3.value", "255,0,0");
        setting.put("POSC.param4.label", "Default");
        setting.put("POSC.param4.type", "bool");
        setting.put("POSC.param4.value", "false");

        setting.put("PROC.numParams", "3");
        setting.put("PROC.param1.label", "EnterPeriod");
        setting.put("PROC.param1.type", "int");
        setting.put("PROC.param1.value", "14");
        setting.put("PROC.param2.label", "SelectColor");
        setting.put("PROC.param2.type", "Color");
        setting.put("PROC.param2.value", "255,0,0");
        setting.put("PROC.param3.label", "Default");
        setting.put("PROC.param3.type", "bool");
        setting.put("PROC.param3.value", "false");

        setting.put("RMI.numParams", "4");
        setting.put("RMI.param1.label", "EnterRSIPeriod");
        setting.put("RMI.param1.type", "int");
        setting.put("RMI.param1.value", "14");
        setting.put("RMI.param2.label", "EnterMIPeriod");
        setting.put("RMI.param2.type", "int");
        setting.put("RMI.param2.value", "4");
        setting.put("RMI.param3.label", "SelectColor");
        setting.put("RMI.param3.type", "Color");
        setting.put("RMI.param3.value", "255,0,0");
        setting.put("RMI.param4.label", "Default");
        setting.put("RMI.param4.type", "bool");
        setting.put("RMI.param4.value", "false");

        // numParams is 6 although param5 gets no value in this block. That value comes from the
        // chart-type branch above.
        setting.put("RSISMA.numParams", "6");
        setting.put("RSISMA.param1.label", "EnterRSIPeriod");
        setting.put("RSISMA.param1.type", "int");
        setting.put("RSISMA.param1.value", "14");
        setting.put("RSISMA.param2.label", "EnterSMAPeriod");
        setting.put("RSISMA.param2.type", "int");
        setting.put("RSISMA.param2.value", "5");
        setting.put("RSISMA.param3.label", "SelectRSIColor");
        setting.put("RSISMA.param3.type", "Color");
        setting.put("RSISMA.param3.value", "255,0,0");
        setting.put("RSISMA.param4.label", "SelectSMAColor");
        setting.put("RSISMA.param4.type", "Color");
        setting.put("RSISMA.param4.value", "0,0,255");
        setting.put("RSISMA.param5.label", "DrawSMA");
        setting.put("RSISMA.param5.type", "bool");

        setting.put("RSISMA.param6.label", "Default");
        setting.put("RSISMA.param6.type", "bool");
        setting.put("RSISMA.param6.value", "false");

        // Same schema as RSISMA, and param5 again depends on the branch. Unlike RSISMA, its
        // Default is "true".
        setting.put("RSISMA_MEMA.numParams", "6");
        setting.put("RSISMA_MEMA.param1.label", "EnterRSIPeriod");
        setting.put("RSISMA_MEMA.param1.type", "int");
        setting.put("RSISMA_MEMA.param1.value", "14");
        setting.put("RSISMA_MEMA.param2.label", "EnterSMAPeriod");
        setting.put("RSISMA_MEMA.param2.type", "int");
        setting.put("RSISMA_MEMA.param2.value", "5");
        setting.put("RSISMA_MEMA.param3.label", "SelectRSIColor");
        setting.put("RSISMA_MEMA.param3.type", "Color");
        setting.put("RSISMA_MEMA.param3.value", "255,0,0");
        setting.put("RSISMA_MEMA.param4.label", "SelectSMAColor");
        setting.put("RSISMA_MEMA.param4.type", "Color");
        setting.put("RSISMA_MEMA.param4.value", "0,0,255");
        setting.put("RSISMA_MEMA.param5.label", "DrawSMA");
        setting.put("RSISMA_MEMA.param5.type", "bool");
        setting.put("RSISMA_MEMA.param6.label", "Default");
        setting.put("RSISMA_MEMA.param6.type", "bool");
        setting.put("RSISMA_MEMA.param6.value", "true");

        // The three acceleration values are doubles. Starting at 0.02 and adding 0.02 per step,
        // the 0.2 maximum is reached after nine steps (0.02 + 9 × 0.02 = 0.20).
        setting.put("SAR.numParams", "5");
        setting.put("SAR.param1.label", "EnterStartAcc");
        setting.put("SAR.param1.type", "double");
        setting.put("SAR.param1.value", "0.02");
        setting.put("SAR.param2.label", "EnterAccInc");
        setting.put("SAR.param2.type", "double");
        setting.put("SAR.param2.value", "0.02");
        setting.put("SAR.param3.label", "EnterMaxAcc");
        setting.put("SAR.param3.type", "Double");
        setting.put("SAR.param3.value", "0.2");
        setting.put("SAR.param4.label", "SelectColor");
        setting.put("SAR.param4.type", "Color");
        setting.put("SAR.param4.value", "255,0,0");
        setting.put("SAR.param5.label", "Default");
        setting.put("SAR.param5.type", "bool");
        setting.put("SAR.param5.value", "false");

        setting.put("SD.numParams", "3");
        setting.put("SD.param1.label", "EnterPeriod");
        setting.put("SD.param1.type", "int");
        setting.put("SD.param1.value", "10");
        setting.put("SD.param2.label", "SelectColor");
        setting.put("SD.param2.type", "Color");
        setting.put("SD.param2.value", "255,0,0");
        setting.put("SD.param3.label", "Default");
        setting.put("SD.param3.type", "bool");
        setting.put("SD.param3.value", "false");

        setting.put("SKD.numParams", "5");
        setting.put("SKD.param1.label", "Enter%KPeriod");
        setting.put("SKD.param1.type", "int");
        setting.put("SKD.param1.value", "18");
        setting.put("SKD.param2.label", "Enter%DPeriod");
        setting.put("SKD.param2.type", "int");
        setting.put("SKD.param2.value", "5");
        setting.put("SKD.param3.label", "Select%KColor");
        setting.put("SKD.param3.type", "Color");
        setting.put("SKD.param3.value", "255,0,0");
        setting.put("SKD.param4.label", "Select%DColor");
        setting.put("SKD.param4.type", "Color");
        setting.put("SKD.param4.value", "0,255,0");
        setting.put("SKD.param5.label", "Default");
        setting.put("SKD.param5.type", "bool");
        setting.put("SKD.param5.value", "false");

        setting.put("SMA.numParams", "3");
        setting.put("SMA.param1.label", "EnterPeriod");
        setting.put("SMA.param1.type", "int");
        setting.put("SMA.param1.value", "10");
        setting.put("SMA.param2.label", "SelectColor");
        setting.put("SMA.param2.type", "Color");
        setting.put("SMA.param2.value", "255,0,0");
        setting.put("SMA.param3.label", "Default");
        setting.put("SMA.param3.type", "bool");
        setting.put("SMA.param3.value", "false");

        // Periods and colours pair up by number: Period1 = 10 with Color1 red, Period2 = 20 with
        // Color2 green, and Period3 = 50 with Color3 blue. Seven parameters in all, with Default
        // last.
        setting.put("3SMA.numParams", "7");
        setting.put("3SMA.param1.label", "EnterPeriod1");
        setting.put("3SMA.param1.type", "int");
        setting.put("3SMA.param1.value", "10");
        setting.put("3SMA.param2.label", "EnterPeriod2");
        setting.put("3SMA.param2.type", "int");
        setting.put("3SMA.param2.value", "20");
        setting.put("3SMA.param3.label", "EnterPeriod3");
        setting.put("3SMA.param3.type", "int");
        setting.put("3SMA.param3.value", "50");
        setting.put("3SMA.param4.label", "SelectColor1");
        setting.put("3SMA.param4.type", "Color");
        setting.put("3SMA.param4.value", "255,0,0");
        setting.put("3SMA.param5.label", "SelectColor2");
        setting.put("3SMA.param5.type", "Color");
        setting.put("3SMA.param5.value", "0,255,0");
        setting.put("3SMA.param6.label", "SelectColor3");
        setting.put("3SMA.param6.type", "Color");
        setting.put("3SMA.param6.value", "0,0,255");
        setting.put("3SMA.param7.label", "Default");
        setting.put("3SMA.param7.type", "bool");
        setting.put("3SMA.param7.value", "true");

        setting.put("VC.numParams", "3");
        setting.put("VC.param1.label", "EnterPeriod");
        setting.put("VC.param1.type", "int");
        setting.put("VC.param1.value", "10");
        setting.put("VC.param2.label", "SelectColor");
        setting.put("VC.param2.type", "Color");
        setting.put("VC.param2.value", "255,0,0");
        setting.put("VC.param3.label", "Default");
        setting.put("VC.param3.type", "bool");
        setting.put("VC.param3.value", "false");

        setting.put("VOSC.numParams", "4");
        setting.put("VOSC.param1.label", "EnterLongerPeriod");
        setting.put("VOSC.param1.type", "int");
        setting.put("VOSC.param1.value", "14");
        setting.put("VOSC.param2.label", "EnterShorterPeriod");
        setting.put("VOSC.param2.type", "int");
        setting.put("VOSC.param2.value", "9");
        setting.put("VOSC.param3.label", "SelectColor");
        setting.put("VOSC.param3.type", "Color");
        setting.put("VOSC.param3.value", "255,0,0");
        setting.put("VOSC.param4.label", "Default");
        setting.put("VOSC.param4.type", "bool");
        setting.put("VOSC.param4.value", "false");

        setting.put("VROC.numParams", "3");
        setting.put("VROC.param1.label", "EnterPeriod");
        setting.put("VROC.param1.type", "int");
        setting.put("VROC.param1.value", "10");
        setting.put("VROC.param2.label", "SelectColor");
        setting.put("VROC.param2.type", "Color");
        setting.put("VROC.param2.value", "255,0,0");
        setting.put("VROC.param3.label", "Default");
        setting.put("VROC.param3.type", "bool");
        setting.put("VROC.param3.value", "false");

        setting.put("WAD.numParams", "2");
        setting.put("WAD.param1.label", "SelectColor");
        setting.put("WAD.param1.type", "Color");
        setting.put("WAD.param1.value", "255,0,0");
        setting.put("WAD.param2.label", "Default");
        setting.put("WAD.param2.type", "bool");
        setting.put("WAD.param2.value", "false");

        setting.put("WC.numParams", "3");
        // The first parameter of WC is a weight, not a period, stored as an int with default 2.
        setting.put("WC.param1.label", "EnterWeight");
        setting.put("WC.param1.type", "int");
        setting.put("WC.param1.value", "2");
        setting.put("WC.param2.label", "SelectColor");
        setting.put("WC.param2.type", "Color");
        setting.put("WC.param2.value", "255,0,0");
        setting.put("WC.param3.label", "Default");
        setting.put("WC.param3.type", "bool");
        setting.put("WC.param3.value", "false");

        setting.put("WMA.numParams", "3");
        setting.put("WMA.param1.label", "EnterPeriod");
        setting.put("WMA.param1.type", "int");
        setting.put("WMA.param1.value", "10");
        setting.put("WMA.param2.label", "SelectColor");
        setting.put("WMA.param2.type", "Color");
        setting.put("WMA.param2.value", "255,0,0");
        setting.put("WMA.param3.label", "Default");
        setting.put("WMA.param3.type", "bool");
        setting.put("WMA.param3.value", "false");

        setting.put("WR.numParams", "3");
        setting.put("WR.param1.label", "EnterPeriod");
        setting.put("WR.param1.type", "int");
        setting.put("WR.param1.value", "10");
        setting.put("WR.param2.label", "SelectColor");
        setting.put("WR.param2.type", "Color");
        setting.put("WR.param2.value", "255,0,0");
        setting.put("WR.param3.label", "Default");
        setting.put("WR.param3.type", "bool");
        setting.put("WR.param3.value", "false");
        // The returned table is a new instance that nothing else here keeps a reference to.
        return setting;
    }
}

package com.taltelin.smn.singleStockII;

import com.taltelin.smn.common.interFace.IInfoClient;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;

/**
 * Chart applet. Apart from the listener and client roles it declares, the only behaviour here is
 * building the default setting table.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

	/**
	 * Builds the default settings as a table of String keys to String values. type picks the
	 * profile: only "3" turns on the intraday intervals, and "0", "1", "2", "3" and "4" each set
	 * the indicator list, drawing tools, functions and RSISMA param5 values, with "1", "3" and "4"
	 * sharing one profile. Any other type value leaves those keys out entirely. The colors, the
	 * longer intervals, the horizontal and vertical line tools and every parameter block are set
	 * for all types. A null type throws NullPointerException at the first equals.
	 */
	private Hashtable loadDefaultSetting(String type) {

		// Runs before the table exists. Nothing below reads from it, so the returned table holds
		// only the literals put in this method.
		loadPropertiesFiles();

		Hashtable defaultSetting = new Hashtable();

		defaultSetting.put("system.code.history", "4");

		// 	colors
		defaultSetting.put("system.color.background", "0,0,0");
		// Colors under system.color are decimal "R,G,B" triples, each part from 0 to 255.
		defaultSetting.put("system.color.xyLabelBackground", "0,0,0");
		defaultSetting.put("system.color.xyLabelForeground", "255,255,255");
		defaultSetting.put("system.color.foreground", "255,255,255");
		defaultSetting.put("system.color.highlight", "255,128,0");
		defaultSetting.put("system.color.grid", "50,50,50");
		// These two legend colors are six hex digits with no commas, unlike the decimal triples
		// above, so whatever reads system.color keys has to handle both forms.
		defaultSetting.put("system.color.legendUpSymbol", "00FF00");
		defaultSetting.put("system.color.legendDownSymbol", "EE0000");

		// supported tools
		defaultSetting.put("tools.supported", "TrendLine, HorizontalLine, VerticalLine, Channel, Arcs, UpGann, DownGann, Retracement, Fans, TimeZones ");
		
		// supported intervals
		defaultSetting.put("intervals.Daily_3_Month", "true");
		// The daily, weekly and monthly intervals are on for every type; only the intraday ones
		// below depend on type.
		defaultSetting.put("intervals.Daily_6_Month", "true");
		defaultSetting.put("intervals.Daily_1_Year", "true");
		defaultSetting.put("intervals.Daily_2_Year", "true");
		defaultSetting.put("intervals.Weekly_2_Year", "true");
		defaultSetting.put("intervals.Weekly_5_Year", "true");
		defaultSetting.put("intervals.Monthly_5_Year", "true");
		defaultSetting.put("intervals.Monthly_10_Year", "true");
		
		// Only type "3" enables intraday intervals. The else branch writes "false" instead of
		// leaving the keys out, so every type, known or not, gets all six intraday keys.
		if (type.equals("3")) {
			defaultSetting.put("intervals.Tick", "true");
			defaultSetting.put("intervals.1_Min", "true");
			defaultSetting.put("intervals.5_Min", "true");
			defaultSetting.put("intervals.10_Min", "true");
			defaultSetting.put("intervals.15_Min", "true");
			defaultSetting.put("intervals.30_Min", "true");
		} else {
			defaultSetting.put("intervals.Tick", "false");
			defaultSetting.put("intervals.1_Min", "false");
			defaultSetting.put("intervals.5_Min", "false");
			defaultSetting.put("intervals.10_Min", "false");
			defaultSetting.put("intervals.15_Min", "false");
			defaultSetting.put("intervals.30_Min", "false");
		}

		// "3" is in this branch too, so type 3 gets the full profile plus the intraday intervals
		// set above. Types 1 and 4 differ from it only in those intervals.
		if (type.equals("1") || type.equals("3") || type.equals("4")) {
			// Hashtable refuses null values, so indexSupported must be non-null by the time this
			// runs, or put throws NullPointerException. Types 0, 1, 3 and 4 share this one value;
			// type 2 is given an empty string instead.
			defaultSetting.put("indices.supported", SS_ChartPanel.indexSupported);

			// This pane count never reaches the caller. The unconditional put after the type
			// branches replaces it, and the same happens to the counts in the type 0 and type 2
			// branches.
			defaultSetting.put("indicators.panes", "3");
			// Every name in this list except SEPARATOR has a matching <name>.numParams block
			// below, so the list and the blocks stay in step.
			defaultSetting.put("indicators.enabled", 
					"BB,EMA,ENV,MEMA,SAR,SMA,3SMA,WC,WMA,SEPARATOR,ACD,ALF,ATR,BIAS,CCI,CHO,DMI,DPO,EOM,FKD,KRI,MACD,MFL,MI,MOM,OBV,POSC,PROC,RMI,RSISMA,RSISMA_MEMA,SD,SKD,VC,VOSC,VROC,WAD,WR");

			defaultSetting.put("tools.Arcs", "true");
			defaultSetting.put("tools.DownGann", "true");
			defaultSetting.put("tools.UpGann", "true");
			defaultSetting.put("tools.Fans", "true");
			defaultSetting.put("tools.Retracement", "true");
			defaultSetting.put("tools.TimeZones", "true");
			
			// ChannelLine && TrendLine
			defaultSetting.put("tools.ChannelLine", "true");
			defaultSetting.put("tools.TrendLine", "true");

			// enabled functions
			defaultSetting.put("functions.TAList", "true");
			defaultSetting.put("functions.Setting", "true");
			defaultSetting.put("functions.ToolSelection", "true");
			defaultSetting.put("functions.DeleteTool", "true");
			defaultSetting.put("functions.ClearAll", "true");

			// default values
			defaultSetting.put("RSISMA.param5.value", "true");
			// Together with the line above, this is the only place RSISMA and RSISMA_MEMA get a
			// param5 value. Their parameter blocks below set param5's label and type but no value.
			defaultSetting.put("RSISMA_MEMA.param5.value", "true");
		} else if (type.equals("0")) {
			// Reduced profile: a shorter indicator list taken from the full one, the arc, Gann,
			// fan, retracement and time zone tools off, and trend and channel lines plus all five
			// functions still on.
			defaultSetting.put("indices.supported", SS_ChartPanel.indexSupported);

			defaultSetting.put("indicators.panes", "1");
			defaultSetting.put("indicators.enabled", 
					"BB,EMA,SMA,3SMA,WMA,SEPARATOR,FKD,MACD,OBV,RSISMA,RSISMA_MEMA,SKD,WR");

			defaultSetting.put("tools.Arcs", "false");
			defaultSetting.put("tools.DownGann", "false");
			defaultSetting.put("tools.UpGann", "false");
			defaultSetting.put("tools.Fans", "false");
			defaultSetting.put("tools.Retracement", "false");
			defaultSetting.put("tools.TimeZones", "false");
			
			// ChannelLine && TrendLine
			defaultSetting.put("tools.ChannelLine", "true");
			defaultSetting.put("tools.TrendLine", "true");

			// enabled functions
			defaultSetting.put("functions.TAList", "true");
			defaultSetting.put("functions.Setting", "true");
			defaultSetting.put("functions.ToolSelection", "true");
			defaultSetting.put("functions.DeleteTool", "true");
			defaultSetting.put("functions.ClearAll", "true");

			// default values
			defaultSetting.put("RSISMA.param5.value", "true");
			defaultSetting.put("RSISMA_MEMA.param5.value", "true");
		} else if (type.equals("2")) {
			// Minimal profile: no index list, three indicators, every optional tool and function
			// off, and param5 "false" for both RSI series.
			defaultSetting.put("indices.supported", "");

			defaultSetting.put("indicators.panes", "1");
			defaultSetting.put("indicators.enabled", 
					"3SMA,RSISMA,RSISMA_MEMA");

			defaultSetting.put("tools.Arcs", "false");
			defaultSetting.put("tools.DownGann", "false");
			defaultSetting.put("tools.UpGann", "false");
			defaultSetting.put("tools.Fans", "false");
			defaultSetting.put("tools.Retracement", "false");
			defaultSetting.put("tools.TimeZones", "false");
			
			// ChannelLine && TrendLine
			defaultSetting.put("tools.ChannelLine", "false");
			defaultSetting.put("tools.TrendLine", "false");

			// enabled functions
			defaultSetting.put("functions.TAList", "false");
			defaultSetting.put("functions.Setting", "false");
			defaultSetting.put("functions.ToolSelection", "false");
			defaultSetting.put("functions.DeleteTool", "false");
			defaultSetting.put("functions.ClearAll", "false");

			// default values
			defaultSetting.put("RSISMA.param5.value", "false");
			defaultSetting.put("RSISMA_MEMA.param5.value", "false");
		}
		
		// Put after the type branches, so horizontal and vertical lines are on for every type,
		// including type values that no branch matches.
		defaultSetting.put("tools.HorizontalLine", "true");
		defaultSetting.put("tools.VerticalLine", "true");

		// Every parameter block follows one schema. <name>.numParams holds N, and <name>.param1
		// through <name>.paramN each carry .label, .type and .value. Here numParams "2" means six
		// param keys plus the count, seven entries in all. The type strings used are "int",
		// "double", "Double", "Color" and "bool".
		defaultSetting.put("baseSeries.numParams", "2");
		defaultSetting.put("baseSeries.param1.label", "SelectCandleUpColor");
		defaultSetting.put("baseSeries.param1.type", "Color");
		defaultSetting.put("baseSeries.param1.value", "255,0,0");
		defaultSetting.put("baseSeries.param2.label", "SelectCandleDownColor");
		defaultSetting.put("baseSeries.param2.type", "Color");
		defaultSetting.put("baseSeries.param2.value", "0,0,255");
		
		// The volume series uses the same parameter schema as the indicators but is not named in
		// indicators.enabled.
		defaultSetting.put("volSeries.numParams", "5");
		defaultSetting.put("volSeries.param1.label", "EnterSMAPeriod");
		defaultSetting.put("volSeries.param1.type", "int");
		defaultSetting.put("volSeries.param1.value", "5");
		defaultSetting.put("volSeries.param2.label", "SelectColor");
		defaultSetting.put("volSeries.param2.type", "Color");
		defaultSetting.put("volSeries.param2.value", "0,255,0");
		defaultSetting.put("volSeries.param3.label", "SelectSMAColor");
		defaultSetting.put("volSeries.param3.type", "Color");
		defaultSetting.put("volSeries.param3.value", "0,0,255");
		defaultSetting.put("volSeries.param4.label", "DrawSMA");
		defaultSetting.put("volSeries.param4.type", "bool");
		defaultSetting.put("volSeries.param4.value", "true");
		// Default is "true" here, as in 3SMA and RSISMA_MEMA; every other indicator block sets it
		// to "false".
		defaultSetting.put("volSeries.param5.label", "Default");
		defaultSetting.put("volSeries.param5.type", "bool");
		defaultSetting.put("volSeries.param5.value", "true");
		
		// Comes after the type branches, so this replaces the "3" or "1" set there, and every type
		// returns "4" panes.
		defaultSetting.put("indicators.panes", "4");
		
		defaultSetting.put("ACD.numParams", "2");
		defaultSetting.put("ACD.param1.label", "SelectColor");
		defaultSetting.put("ACD.param1.type", "Color");
		defaultSetting.put("ACD.param1.value", "255,0,0");
		defaultSetting.put("ACD.param2.label", "Default");
		defaultSetting.put("ACD.param2.type", "bool");
		defaultSetting.put("ACD.param2.value", "false");
		
		defaultSetting.put("ALF.numParams", "3");
		defaultSetting.put("ALF.param1.label", "EnterPeriod");
		defaultSetting.put("ALF.param1.type", "int");
		defaultSetting.put("ALF.param1.value", "14");
		defaultSetting.put("ALF.param2.label", "SelectColor");
		defaultSetting.put("ALF.param2.type", "Color");
		defaultSetting.put("ALF.param2.value", "255,0,0");
		defaultSetting.put("ALF.param3.label", "Default");
		defaultSetting.put("ALF.param3.type", "bool");
		defaultSetting.put("ALF.param3.value", "false");
		
		defaultSetting.put("ATR.numParams", "3");
		defaultSetting.put("ATR.param1.label", "EnterPeriod");
		defaultSetting.put("ATR.param1.type", "int");
		defaultSetting.put("ATR.param1.value", "14");
		defaultSetting.put("ATR.param2.label", "SelectColor");
		defaultSetting.put("ATR.param2.type", "Color");
		defaultSetting.put("ATR.param2.value", "255,0,0");
		defaultSetting.put("ATR.param3.label", "Default");
		defaultSetting.put("ATR.param3.type", "bool");
		defaultSetting.put("ATR.param3.value", "false");
		
		defaultSetting.put("BB.numParams", "5");
		defaultSetting.put("BB.param1.label", "EnterPeriod");
		defaultSetting.put("BB.param1.type", "int");
		defaultSetting.put("BB.param1.value", "14");
		defaultSetting.put("BB.param2.label", "SelectUBColor");
		defaultSetting.put("BB.param2.type", "Color");
		defaultSetting.put("BB.param2.value", "255,0,0");
		defaultSetting.put("BB.param3.label", "SelectMBColor");
		defaultSetting.put("BB.param3.type", "Color");
		defaultSetting.put("BB.param3.value", "0,0,255");
		defaultSetting.put("BB.param4.label", "SelectLBColor");
		defaultSetting.put("BB.param4.type", "Color");
		defaultSetting.put("BB.param4.value", "0,255,0");
		defaultSetting.put("BB.param5.label", "Default");
		defaultSetting.put("BB.param5.type", "bool");
		defaultSetting.put("BB.param5.value", "false");
		
		defaultSetting.put("BIAS.numParams", "3");
		defaultSetting.put("BIAS.param1.label", "EnterPeriod");
		defaultSetting.put("BIAS.param1.type", "int");
		defaultSetting.put("BIAS.param1.value", "14");
		defaultSetting.put("BIAS.param2.label", "SelectColor");
		defaultSetting.put("BIAS.param2.type", "Color");
		defaultSetting.put("BIAS.param2.value", "255,0,0");
		defaultSetting.put("BIAS.param3.label", "Default");
		defaultSetting.put("BIAS.param3.type", "bool");
		defaultSetting.put("BIAS.param3.value", "false");
		
		defaultSetting.put("CCI.numParams", "3");
		defaultSetting.put("CCI.param1.label", "EnterPeriod");
		defaultSetting.put("CCI.param1.type", "int");
		defaultSetting.put("CCI.param1.value", "14");
		defaultSetting.put("CCI.param2.label", "SelectColor");
		defaultSetting.put("CCI.param2.type", "Color");
		defaultSetting.put("CCI.param2.value", "255,0,0");
		defaultSetting.put("CCI.param3.label", "Default");
		defaultSetting.put("CCI.param3.type", "bool");
		defaultSetting.put("CCI.param3.value", "false");
		
		defaultSetting.put("CHO.numParams", "4");
		defaultSetting.put("CHO.param1.label", "EnterLongerPeriod");
		defaultSetting.put("CHO.param1.type", "int");
		defaultSetting.put("CHO.param1.value", "10");
		defaultSetting.put("CHO.param2.label", "EnterShorterPeriod");
		defaultSetting.put("CHO.param2.type", "int");
		defaultSetting.put("CHO.param2.value", "3");
		defaultSetting.put("CHO.param3.label", "SelectColor");
		defaultSetting.put("CHO.param3.type", "Color");
		defaultSetting.put("CHO.param3.value", "255,0,0");
		defaultSetting.put("CHO.param4.label", "Default");
		defaultSetting.put("CHO.param4.type", "bool");
		defaultSetting.put("CHO.param4.value", "false");
		
		defaultSetting.put("DMI.numParams", "5");
		defaultSetting.put("DMI.param1.label", "EnterPeriod");
		defaultSetting.put("DMI.param1.type", "int");
		defaultSetting.put("DMI.param1.value", "10");
		defaultSetting.put("DMI.param2.label", "SelectPDMColor");
		defaultSetting.put("DMI.param2.type", "Color");
		defaultSetting.put("DMI.param2.value", "255,0,0");
		defaultSetting.put("DMI.param3.label", "SelectMDMColor");
		defaultSetting.put("DMI.param3.type", "Color");
		defaultSetting.put("DMI.param3.value", "0,0,255");
		defaultSetting.put("DMI.param4.label", "SelectADXColor");
		defaultSetting.put("DMI.param4.type", "Color");
		defaultSetting.put("DMI.param4.value", "0,255,0");
		defaultSetting.put("DMI.param5.label", "Default");
		defaultSetting.put("DMI.param5.type", "bool");
		defaultSetting.put("DMI.param5.value", "false");
		
		defaultSetting.put("DPO.numParams", "3");
		defaultSetting.put("DPO.param1.label", "EnterPeriod");
		defaultSetting.put("DPO.param1.type", "int");
		defaultSetting.put("DPO.param1.value", "10");
		defaultSetting.put("DPO.param2.label", "SelectColor");
		defaultSetting.put("DPO.param2.type", "Color");
		defaultSetting.put("DPO.param2.value", "255,0,0");
		defaultSetting.put("DPO.param3.label", "Default");
		defaultSetting.put("DPO.param3.type", "bool");
		defaultSetting.put("DPO.param3.value", "false");
		
		defaultSetting.put("EMA.numParams", "3");
		defaultSetting.put("EMA.param1.label", "EnterPeriod");
		defaultSetting.put("EMA.param1.type", "int");
		defaultSetting.put("EMA.param1.value", "10");
		defaultSetting.put("EMA.param2.label", "SelectColor");
		defaultSetting.put("EMA.param2.type", "Color");
		defaultSetting.put("EMA.param2.value", "255,0,0");
		defaultSetting.put("EMA.param3.label", "Default");
		defaultSetting.put("EMA.param3.type", "bool");
		defaultSetting.put("EMA.param3.value", "false");
		
		defaultSetting.put("ENV.numParams", "4");
		defaultSetting.put("ENV.param1.label", "EnterPeriod");
		defaultSetting.put("ENV.param1.type", "int");
		defaultSetting.put("ENV.param1.value", "14");
		defaultSetting.put("ENV.param2.label", "EnterPercentage");
		defaultSetting.put("ENV.param2.type", "int");
		defaultSetting.put("ENV.param2.value", "6");
		defaultSetting.put("ENV.param3.label", "SelectColor");
		defaultSetting.put("ENV.param3.type", "Color");
		defaultSetting.put("ENV.param3.value", "255,0,0");
		defaultSetting.put("ENV.param4.label", "Default");
		defaultSetting.put("ENV.param4.type", "bool");
		defaultSetting.put("ENV.param4.value", "false");
		
		defaultSetting.put("EOM.numParams", "3");
		defaultSetting.put("EOM.param1.label", "EnterPeriod");
		defaultSetting.put("EOM.param1.type", "int");
		defaultSetting.put("EOM.param1.value", "10");
		defaultSetting.put("EOM.param2.label", "SelectColor");
		defaultSetting.put("EOM.param2.type", "Color");
		defaultSetting.put("EOM.param2.value", "255,0,0");
		defaultSetting.put("EOM.param3.label", "Default");
		defaultSetting.put("EOM.param3.type", "bool");
		defaultSetting.put("EOM.param3.value", "false");
		
		// FKD and SKD carry identical defaults: a %K period of 18 and a %D period of 5.
		defaultSetting.put("FKD.numParams", "5");
		defaultSetting.put("FKD.param1.label", "Enter%KPeriod");
		defaultSetting.put("FKD.param1.type", "int");
		defaultSetting.put("FKD.param1.value", "18");
		defaultSetting.put("FKD.param2.label", "Enter%DPeriod");
		defaultSetting.put("FKD.param2.type", "int");
		defaultSetting.put("FKD.param2.value", "5");
		defaultSetting.put("FKD.param3.label", "Select%KColor");
		defaultSetting.put("FKD.param3.type", "Color");
		defaultSetting.put("FKD.param3.value", "255,0,0");
		defaultSetting.put("FKD.param4.label", "Select%DColor");
		defaultSetting.put("FKD.param4.type", "Color");
		defaultSetting.put("FKD.param4.value", "0,255,0");
		defaultSetting.put("FKD.param5.label", "Default");
		defaultSetting.put("FKD.param5.type", "bool");
		defaultSetting.put("FKD.param5.value", "false");

		defaultSetting.put("KRI.numParams", "3");
		defaultSetting.put("KRI.param1.label", "EnterPeriod");
		defaultSetting.put("KRI.param1.type", "int");
		defaultSetting.put("KRI.param1.value", "10");
		defaultSetting.put("KRI.param2.label", "SelectColor");
		defaultSetting.put("KRI.param2.type", "Color");
		defaultSetting.put("KRI.param2.value", "255,0,0");
		defaultSetting.put("KRI.param3.label", "Default");
		defaultSetting.put("KRI.param3.type", "bool");
		defaultSetting.put("KRI.param3.value", "false");

		// Default is param7 here rather than the last parameter, as it is in the other blocks.
		// DrawHistogram follows it as param8, which is why numParams is 8.
		defaultSetting.put("MACD.numParams", "8");
		defaultSetting.put("MACD.param1.label", "EnterLongerPeriod");
		defaultSetting.put("MACD.param1.type", "int");
		defaultSetting.put("MACD.param1.value", "26");
		defaultSetting.put("MACD.param2.label", "EnterShorterPeriod");
		defaultSetting.put("MACD.param2.type", "int");
		defaultSetting.put("MACD.param2.value", "12");
		defaultSetting.put("MACD.param3.label", "EnterMACDPeriod");
		defaultSetting.put("MACD.param3.type", "int");
		defaultSetting.put("MACD.param3.value", "9");
		defaultSetting.put("MACD.param4.label", "SelectHistogramColor");
		defaultSetting.put("MACD.param4.type", "Color");
		defaultSetting.put("MACD.param4.value", "0,0,255");
		defaultSetting.put("MACD.param5.label", "SelectMACDColor");
		defaultSetting.put("MACD.param5.type", "Color");
		defaultSetting.put("MACD.param5.value", "255,0,0");
		defaultSetting.put("MACD.param6.label", "SelectSignalColor");
		defaultSetting.put("MACD.param6.type", "Color");
		defaultSetting.put("MACD.param6.value", "0,255,0");
		defaultSetting.put("MACD.param7.label", "Default");
		defaultSetting.put("MACD.param7.type", "bool");
		defaultSetting.put("MACD.param7.value", "false");
		defaultSetting.put("MACD.param8.label", "DrawHistogram");
		defaultSetting.put("MACD.param8.type", "bool");
		defaultSetting.put("MACD.param8.value", "false");

		defaultSetting.put("MEMA.numParams", "3");
		defaultSetting.put("MEMA.param1.label", "EnterPeriod");
		defaultSetting.put("MEMA.param1.type", "int");
		defaultSetting.put("MEMA.param1.value", "10");
		defaultSetting.put("MEMA.param2.label", "SelectColor");
		defaultSetting.put("MEMA.param2.type", "Color");
		defaultSetting.put("MEMA.param2.value", "255,0,0");
		defaultSetting.put("MEMA.param3.label", "Default");
		defaultSetting.put("MEMA.param3.type", "bool");
		defaultSetting.put("MEMA.param3.value", "false");

		defaultSetting.put("MFL.numParams", "3");
		defaultSetting.put("MFL.param1.label", "EnterPeriod");
		defaultSetting.put("MFL.param1.type", "int");
		defaultSetting.put("MFL.param1.value", "10");
		defaultSetting.put("MFL.param2.label", "SelectColor");
		defaultSetting.put("MFL.param2.type", "Color");
		defaultSetting.put("MFL.param2.value", "255,0,0");
		defaultSetting.put("MFL.param3.label", "Default");
		defaultSetting.put("MFL.param3.type", "bool");
		defaultSetting.put("MFL.param3.value", "false");

		defaultSetting.put("MI.numParams", "3");
		defaultSetting.put("MI.param1.label", "EnterPeriod");
		defaultSetting.put("MI.param1.type", "int");
		defaultSetting.put("MI.param1.value", "25");
		defaultSetting.put("MI.param2.label", "SelectColor");
		defaultSetting.put("MI.param2.type", "Color");
		defaultSetting.put("MI.param2.value", "255,0,0");
		defaultSetting.put("MI.param3.label", "Default");
		defaultSetting.put("MI.param3.type", "bool");
		defaultSetting.put("MI.param3.value", "false");

		defaultSetting.put("MOM.numParams", "3");
		defaultSetting.put("MOM.param1.label", "EnterPeriod");
		defaultSetting.put("MOM.param1.type", "int");
		defaultSetting.put("MOM.param1.value", "10");
		defaultSetting.put("MOM.param2.label", "SelectColor");
		defaultSetting.put("MOM.param2.type", "Color");
		defaultSetting.put("MOM.param2.value", "255,0,0");
		defaultSetting.put("MOM.param3.label", "Default");
		defaultSetting.put("MOM.param3.type", "bool");
		defaultSetting.put("MOM.param3.value", "false");

		defaultSetting.put("OBV.numParams", "2");
		defaultSetting.put("OBV.param1.label", "SelectColor");
		defaultSetting.put("OBV.param1.type", "Color");
		defaultSetting.put("OBV.param1.value", "255,0,0");
		defaultSetting.put("OBV.param2.label", "Default");
		defaultSetting.put("OBV.param2.type", "bool");
		defaultSetting.put("OBV.param2.value", "false");

		defaultSetting.put("POSC.numParams", "4");
		defaultSetting.put("POSC.param1.label", "EnterLongerPeriod");
		defaultSetting.put("POSC.param1.type", "int");
		defaultSetting.put("POSC.param1.value", "14");
		defaultSetting.put("POSC.param2.label", "EnterShorterPeriod");
		defaultSetting.put("POSC.param2.type", "int");
		defaultSetting.put("POSC.param2.value", "9");
		defaultSetting.put("POSC.param3.label", "SelectColor");
		defaultSetting.put("POSC.param3.type", "Color");
		defaultSetting.put("POSC.param3.value", "255,0,0");
		defaultSetting.put("POSC.param4.label", "Default");
		defaultSetting.put("POSC.param4.type", "bool");
		defaultSetting.put("POSC.param4.value", "false");

		defaultSetting.put("PROC.numParams", "3");
		defaultSetting.put("PROC.param1.label", "EnterPeriod");
		defaultSetting.put("PROC.param1.type", "int");
		defaultSetting.put("PROC.param1.value", "14");
		defaultSetting.put("PROC.param2.label", "SelectColor");
		defaultSetting.put("PROC.param2.type", "Color");
		defaultSetting.put("PROC.param2.value", "255,0,0");
		defaultSetting.put("PROC.param3.label", "Default");
		defaultSetting.put("PROC.param3.type", "bool");
		defaultSetting.put("PROC.param3.value", "false");

		defaultSetting.put("RMI.numParams", "4");
		defaultSetting.put("RMI.param1.label", "EnterRSIPeriod");
		defaultSetting.put("RMI.param1.type", "int");
		defaultSetting.put("RMI.param1.value", "14");
		defaultSetting.put("RMI.param2.label", "EnterMIPeriod");
		defaultSetting.put("RMI.param2.type", "int");
		defaultSetting.put("RMI.param2.value", "4");
		defaultSetting.put("RMI.param3.label", "SelectColor");
		defaultSetting.put("RMI.param3.type", "Color");
		defaultSetting.put("RMI.param3.value", "255,0,0");
		defaultSetting.put("RMI.param4.label", "Default");
		defaultSetting.put("RMI.param4.type", "bool");
		defaultSetting.put("RMI.param4.value", "false");

		defaultSetting.put("RSISMA.numParams", "6");
		defaultSetting.put("RSISMA.param1.label", "EnterRSIPeriod");
		defaultSetting.put("RSISMA.param1.type", "int");
		defaultSetting.put("RSISMA.param1.value", "14");
		defaultSetting.put("RSISMA.param2.label", "EnterSMAPeriod");
		defaultSetting.put("RSISMA.param2.type", "int");
		defaultSetting.put("RSISMA.param2.value", "5");
		defaultSetting.put("RSISMA.param3.label", "SelectRSIColor");
		defaultSetting.put("RSISMA.param3.type", "Color");
		defaultSetting.put("RSISMA.param3.value", "255,0,0");
		defaultSetting.put("RSISMA.param4.label", "SelectSMAColor");
		defaultSetting.put("RSISMA.param4.type", "Color");
		defaultSetting.put("RSISMA.param4.value", "0,0,255");
		// No param5.value is put in this block. The value comes only from the type branch: "true"
		// for types 0, 1, 3 and 4, "false" for type 2. For any other type the key is absent even
		// though numParams still counts param5.
		defaultSetting.put("RSISMA.param5.label", "DrawSMA");
		defaultSetting.put("RSISMA.param5.type", "bool");
		defaultSetting.put("RSISMA.param6.label", "Default");
		defaultSetting.put("RSISMA.param6.type", "bool");
		defaultSetting.put("RSISMA.param6.value", "false");

		defaultSetting.put("RSISMA_MEMA.numParams", "6");
		defaultSetting.put("RSISMA_MEMA.param1.label", "EnterRSIPeriod");
		defaultSetting.put("RSISMA_MEMA.param1.type", "int");
		defaultSetting.put("RSISMA_MEMA.param1.value", "14");
		defaultSetting.put("RSISMA_MEMA.param2.label", "EnterSMAPeriod");
		defaultSetting.put("RSISMA_MEMA.param2.type", "int");
		defaultSetting.put("RSISMA_MEMA.param2.value", "5");
		defaultSetting.put("RSISMA_MEMA.param3.label", "SelectRSIColor");
		defaultSetting.put("RSISMA_MEMA.param3.type", "Color");
		defaultSetting.put("RSISMA_MEMA.param3.value", "255,0,0");
		defaultSetting.put("RSISMA_MEMA.param4.label", "SelectSMAColor");
		defaultSetting.put("RSISMA_MEMA.param4.type", "Color");
		defaultSetting.put("RSISMA_MEMA.param4.value", "0,0,255");
		// As with RSISMA, param5.value here comes only from the type branch above.
		defaultSetting.put("RSISMA_MEMA.param5.label", "DrawSMA");
		defaultSetting.put("RSISMA_MEMA.param5.type", "bool");
		defaultSetting.put("RSISMA_MEMA.param6.label", "Default");
		defaultSetting.put("RSISMA_MEMA.param6.type", "bool");
		// Default is "true" here while RSISMA's is "false"; otherwise the two blocks match value
		// for value.
		defaultSetting.put("RSISMA_MEMA.param6.value", "true");

		// With these values, stepping from 0.02 in increments of 0.02 reaches the 0.2 maximum
		// after 9 increments.
		defaultSetting.put("SAR.numParams", "5");
		defaultSetting.put("SAR.param1.label", "EnterStartAcc");
		defaultSetting.put("SAR.param1.type", "double");
		defaultSetting.put("SAR.param1.value", "0.02");
		defaultSetting.put("SAR.param2.label", "EnterAccInc");
		defaultSetting.put("SAR.param2.type", "double");
		defaultSetting.put("SAR.param2.value", "0.02");
		defaultSetting.put("SAR.param3.label", "EnterMaxAcc");
		// This type string is "Double" with a capital D, while params 1 and 2 use "double".
		// String.equals treats the two spellings as different.
		defaultSetting.put("SAR.param3.type", "Double");
		defaultSetting.put("SAR.param3.value", "0.2");
		defaultSetting.put("SAR.param4.label", "SelectColor");
		defaultSetting.put("SAR.param4.type", "Color");
		defaultSetting.put("SAR.param4.value", "255,0,0");
		defaultSetting.put("SAR.param5.label", "Default");
		defaultSetting.put("SAR.param5.type", "bool");
		defaultSetting.put("SAR.param5.value", "false");

		defaultSetting.put("SD.numParams", "3");
		defaultSetting.put("SD.param1.label", "EnterPeriod");
		defaultSetting.put("SD.param1.type", "int");
		defaultSetting.put("SD.param1.value", "10");
		defaultSetting.put("SD.param2.label", "SelectColor");
		defaultSetting.put("SD.param2.type", "Color");
		defaultSetting.put("SD.param2.value", "255,0,0");
		defaultSetting.put("SD.param3.label", "Default");
		defaultSetting.put("SD.param3.type", "bool");
		defaultSetting.put("SD.param3.value", "false");

		defaultSetting.put("SKD.numParams", "5");
		defaultSetting.put("SKD.param1.label", "Enter%KPeriod");
		defaultSetting.put("SKD.param1.type", "int");
		defaultSetting.put("SKD.param1.value", "18");
		defaultSetting.put("SKD.param2.label", "Enter%DPeriod");
		defaultSetting.put("SKD.param2.type", "int");
		defaultSetting.put("SKD.param2.value", "5");
		defaultSetting.put("SKD.param3.label", "Select%KColor");
		defaultSetting.put("SKD.param3.type", "Color");
		defaultSetting.put("SKD.param3.value", "255,0,0");
		defaultSetting.put("SKD.param4.label", "Select%DColor");
		defaultSetting.put("SKD.param4.type", "Color");
		defaultSetting.put("SKD.param4.value", "0,255,0");
		defaultSetting.put("SKD.param5.label", "Default");
		defaultSetting.put("SKD.param5.type", "bool");
		defaultSetting.put("SKD.param5.value", "false");

		defaultSetting.put("SMA.numParams", "3");
		defaultSetting.put("SMA.param1.label", "EnterPeriod");
		defaultSetting.put("SMA.param1.type", "int");
		defaultSetting.put("SMA.param1.value", "10");
		defaultSetting.put("SMA.param2.label", "SelectColor");
		defaultSetting.put("SMA.param2.type", "Color");
		defaultSetting.put("SMA.param2.value", "255,0,0");
		defaultSetting.put("SMA.param3.label", "Default");
		defaultSetting.put("SMA.param3.type", "bool");
		defaultSetting.put("SMA.param3.value", "false");

		// The three periods rise as 10, 20 and 50. Their colors sit in param4 to param6, numbered
		// 1 to 3 in the labels to match the periods.
		defaultSetting.put("3SMA.numParams", "7");
		defaultSetting.put("3SMA.param1.label", "EnterPeriod1");
		defaultSetting.put("3SMA.param1.type", "int");
		defaultSetting.put("3SMA.param1.value", "10");
		defaultSetting.put("3SMA.param2.label", "EnterPeriod2");
		defaultSetting.put("3SMA.param2.type", "int");
		defaultSetting.put("3SMA.param2.value", "20");
		defaultSetting.put("3SMA.param3.label", "EnterPeriod3");
		defaultSetting.put("3SMA.param3.type", "int");
		defaultSetting.put("3SMA.param3.value", "50");
		defaultSetting.put("3SMA.param4.label", "SelectColor1");
		defaultSetting.put("3SMA.param4.type", "Color");
		defaultSetting.put("3SMA.param4.value", "255,0,0");
		defaultSetting.put("3SMA.param5.label", "SelectColor2");
		defaultSetting.put("3SMA.param5.type", "Color");
		defaultSetting.put("3SMA.param5.value", "0,255,0");
		defaultSetting.put("3SMA.param6.label", "SelectColor3");
		defaultSetting.put("3SMA.param6.type", "Color");
		defaultSetting.put("3SMA.param6.value", "0,0,255");
		defaultSetting.put("3SMA.param7.label", "Default");
		defaultSetting.put("3SMA.param7.type", "bool");
		defaultSetting.put("3SMA.param7.value", "true");

		defaultSetting.put("VC.numParams", "3");
		defaultSetting.put("VC.param1.label", "EnterPeriod");
		defaultSetting.put("VC.param1.type", "int");
		defaultSetting.put("VC.param1.value", "10");
		defaultSetting.put("VC.param2.label", "SelectColor");
		defaultSetting.put("VC.param2.type", "Color");
		defaultSetting.put("VC.param2.value", "255,0,0");
		defaultSetting.put("VC.param3.label", "Default");
		defaultSetting.put("VC.param3.type", "bool");
		defaultSetting.put("VC.param3.value", "false");

		defaultSetting.put("VOSC.numParams", "4");
		defaultSetting.put("VOSC.param1.label", "EnterLongerPeriod");
		defaultSetting.put("VOSC.param1.type", "int");
		defaultSetting.put("VOSC.param1.value", "14");
		defaultSetting.put("VOSC.param2.label", "EnterShorterPeriod");
		defaultSetting.put("VOSC.param2.type", "int");
		defaultSetting.put("VOSC.param2.value", "9");
		defaultSetting.put("VOSC.param3.label", "SelectColor");
		defaultSetting.put("VOSC.param3.type", "Color");
		defaultSetting.put("VOSC.param3.value", "255,0,0");
		defaultSetting.put("VOSC.param4.label", "Default");
		defaultSetting.put("VOSC.param4.type", "bool");
		defaultSetting.put("VOSC.param4.value", "false");

		defaultSetting.put("VROC.numParams", "3");
		defaultSetting.put("VROC.param1.label", "EnterPeriod");
		defaultSetting.put("VROC.param1.type", "int");
		defaultSetting.put("VROC.param1.value", "10");
		defaultSetting.put("VROC.param2.label", "SelectColor");
		defaultSetting.put("VROC.param2.type", "Color");
		defaultSetting.put("VROC.param2.value", "255,0,0");
		defaultSetting.put("VROC.param3.label", "Default");
		defaultSetting.put("VROC.param3.type", "bool");
		defaultSetting.put("VROC.param3.value", "false");

		defaultSetting.put("WAD.numParams", "2");
		defaultSetting.put("WAD.param1.label", "SelectColor");
		defaultSetting.put("WAD.param1.type", "Color");
		defaultSetting.put("WAD.param1.value", "255,0,0");
		defaultSetting.put("WAD.param2.label", "Default");
		defaultSetting.put("WAD.param2.type", "bool");
		defaultSetting.put("WAD.param2.value", "false");

		defaultSetting.put("WC.numParams", "3");
		defaultSetting.put("WC.param1.label", "EnterWeight");
		defaultSetting.put("WC.param1.type", "int");
		defaultSetting.put("WC.param1.value", "2");
		defaultSetting.put("WC.param2.label", "SelectColor");
		defaultSetting.put("WC.param2.type", "Color");
		defaultSetting.put("WC.param2.value", "255,0,0");
		defaultSetting.put("WC.param3.label", "Default");
		defaultSetting.put("WC.param3.type", "bool");
		defaultSetting.put("WC.param3.value", "false");

		defaultSetting.put("WMA.numParams", "3");
		defaultSetting.put("WMA.param1.label", "EnterPeriod");
		defaultSetting.put("WMA.param1.type", "int");
		defaultSetting.put("WMA.param1.value", "10");
		defaultSetting.put("WMA.param2.label", "SelectColor");
		defaultSetting.put("WMA.param2.type", "Color");
		defaultSetting.put("WMA.param2.value", "255,0,0");
		defaultSetting.put("WMA.param3.label", "Default");
		defaultSetting.put("WMA.param3.type", "bool");
		defaultSetting.put("WMA.param3.value", "false");

		defaultSetting.put("WR.numParams", "3");
		defaultSetting.put("WR.param1.label", "EnterPeriod");
		defaultSetting.put("WR.param1.type", "int");
		defaultSetting.put("WR.param1.value", "10");
		defaultSetting.put("WR.param2.label", "SelectColor");
		defaultSetting.put("WR.param2.type", "Color");
		defaultSetting.put("WR.param2.value", "255,0,0");
		defaultSetting.put("WR.param3.label", "Default");
		defaultSetting.put("WR.param3.type", "bool");
		defaultSetting.put("WR.param3.value", "false");

		// Each call builds and returns a new table, so a caller can change it without affecting
		// later calls.
		return defaultSetting;
	}

}

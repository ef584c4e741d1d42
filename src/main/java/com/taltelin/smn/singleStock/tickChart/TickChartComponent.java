/*
 * Draws an intraday tick chart for one selected instrument code (RIC) and keeps it current from
 * feed packets delivered by DataBridge, where the component registers itself as an info client.
 * Packets enter through extractInfo, which reads the message code and body and passes each wanted
 * field to fidUpdate. fidUpdate rewrites shared state (previous close, x labels in three
 * languages, y labels, high/low ranges and tick lines), and dataUpdate then copies that state into
 * the mobile TickChartPanel and repaints it. In non-streaming mode the data comes from
 * TickChartPublisher action events instead, whose source is a ready-made Vector handled by
 * dataUpdate(int, Vector). setValue must run first: it resets the state, sends register and
 * unregister requests, sets currentRIC and picks the FIDs that extractInfo accepts, with the
 * combined code ".HSI&HSIc1" handled as two pages and two lines throughout.
 */
package com.taltelin.smn.singleStock.tickChart;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds fTotalTickLine panel and publisher pairs inside one TickChart. Index fMobileTickLine is
 * the line that follows setValue and receives streamed updates; any other index is a fixed line
 * replayed from fNonMobileTickLineInfo.
 */
public class TickChartComponent extends DoubleBufferedPanel implements IInfoClient {
	/**
	 * The last ratios given to rescale, reused by the overloads that take no ratio; 1.0 means the
	 * base pixel sizes used in rescale.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	public static final String kTotalTickLine	= "1";
	public static final String kMobileTickLine	= "0";
	public static final String kLabel			= "";
	
	/**
	 * Initial x point count given to each panel. rescale and dataUpdate later replace it with
	 * xPointAmount from the feed, which is 0 until x labels or publisher data set it.
	 */
	public static final int kXPointAmount = 240;
	public static final int kYPointAmount = 100;
	
	/**
	 * Static, so every instance shares these and each rescale overwrites the values the others
	 * see. tickChartInit reads them before the constructor's rescale computes them, so the first
	 * instance's panels start with zero sizes until rescale sets them.
	 */
	public static int kRightMargin;
	public static int kTopMargin;
	public static int kXTickSize;
	public static int kYTickSize;
	public static int kXLabelSize;
	public static int kYLabelSize;
	
	/**
	 * Empty RIC stored, with kLabel, for each non-mobile line in tickChartInit and handed back to
	 * that line's publisher by reInitAllChart.
	 */
	public static final String kRic = "";
	
	/**
	 * Container that lays out the panels; it is the only child added to this component.
	 */
	private TickChart fTickChart = null;
	/**
	 * Index of the line driven by setValue and streamed updates; with fTotalTickLine at 1 it is
	 * the only line.
	 */
	private int fMobileTickLine   = 0;
	private int fTotalTickLine    = 1;
	private TickChartPanel[] fTickChartPanelList = null;
	private TickChartPublisher[] fTickChartPublisherList = null;
	/**
	 * Maps a non-mobile line index (Integer) to a two-element Vector of RIC and label. With one
	 * line in total and index 0 mobile, tickChartInit adds no entries.
	 */
	private Hashtable fNonMobileTickLineInfo = new Hashtable();
	/**
	 * Set by clearValue and consumed by reInitAllChart, so non-mobile lines are reloaded once
	 * after each clear rather than on every setValue.
	 */
	private boolean fAllValueClear = true;
	/**
	 * Decides which of the three font sets is applied; it is stored even when the panels do not
	 * exist yet.
	 */
	private Locale fLocale = Locale.ENGLISH;

	public static int kBottomMargin;
	/**
	 * Rebuilt by every rescale from Theme with the current font offset and ratio; static, so
	 * shared by all instances.
	 */
	public static Font fLabelFont_EN            = null;
	public static Font fLabelFont_TW            = null;
	public static Font fLabelFont_CN            = null;
	public static Font fXaxisFont_EN            = null;
	public static Font fXaxisFont_TW            = null;
	public static Font fXaxisFont_CN            = null;
	public static Font fYaxisFont               = null;
	/**
	 * Text shown instead of an x label of 99:99, one per language.
	 */
	public static final String xlabel_brk_EN    = "Brk";
	public static final String xlabel_brk_TW    = "休息";
	public static final String xlabel_brk_CN    = "休息";

	private String fLabelName = null;
	private String[] fMenuName = null;

	/**
	 * Colour of the previous-close LimitData built in both dataUpdate methods.
	 */
	private Color previousCloseLineColor = Color.red;
	/**
	 * Null until setValue or setCurrentRIC. extractInfo drops every packet while it is null, and
	 * isRightPage compares page names against it.
	 */
	private String currentRIC;
	
	// define parameter for drawing tick chart
	private int xPointAmount;
	/**
	 * -1 marks a range not yet received. fidUpdate sets these from the y-range FID and, for the
	 * combined code, may widen them to span both pages.
	 */
	private double high		 = -1;
	private double low 		 = -1;
	/**
	 * Parallel per-language x labels. fidUpdate rebuilds all three together with equal lengths,
	 * which loadColorScheme relies on when it walks them by one index.
	 */
	private Vector xlabel_EN = new Vector();
	private Vector xlabel_TW = new Vector();
	private Vector xlabel_CN = new Vector();
	/**
	 * Labels for the y axis at positions 0, 50 and 100, rebuilt on each y-range FID.
	 */
	private Vector ylabel	 = new Vector();
	/**
	 * Vector of tick lines, each a Vector of PointData. Slot 0 holds the main line and, for the
	 * combined code, slot 1 holds the HSIc1 line.
	 */
	private Vector pointData = new Vector();
	/**
	 * Per-page range lists: slot 0 for .HSI and slot 1 for HSIc1. Only those two page names ever
	 * fill them.
	 */
	private Vector highest 	 = new Vector();
	private Vector lowest	 = new Vector();
	/**
	 * Parsed from FID 303; it is -1 after resetAllParameters until a new value arrives.
	 */
	private double previousClose;
	/**
	 * Chooses the data path: true uses DataBridge requests and extractInfo, false uses the
	 * publishers. It is fixed at construction.
	 */
	private boolean streaming;
	
	/**
	 * Ranges of the two pages behind the combined code, kept apart so fidUpdate can take the wider
	 * span; -1 means not received.
	 */
	private double HSIHigh	= -1;
	private double HSILow	= -1;
	private double HSIc1High= -1;
	private double HSIc1Low	= -1;
	
	/**
	 * FIDs accepted for the current RIC, chosen by fidUpdate(String). While they are -1, message
	 * codes 7, 8 and 9 match nothing.
	 */
	private int xLabelFid	= -1;
	private int dataFid		= -1;
	private int yLabelFid	= -1;
	private int appid;
	
	/**
	 * Font size step added to Theme sizes. ChangeCurrentFont accumulates it and resets it to zero.
	 */
	private int m_FontSizeOffset = 0;
	
	public TickChartComponent(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff, int appid, boolean streaming) {
		this.appid = appid;
		BorderLayout b = new BorderLayout();
		b.setVgap(1);
		this.setLayout(b);
		this.add("Center", fTickChart = new TickChart());

		// Must be set before tickChartInit, because each publisher is constructed with this value.
		this.streaming = streaming;
		
		tickChartInit(showButton, showHandOnLabel, prvClsOn, prvClsOff);
		// Computes fonts and margins and pushes them to the panels without a repaint.
		rescale(false);
		loadColorScheme(true);
		// Registered last, once the panels and publishers that extractInfo updates exist.
		DataBridge.setInfoClient(this, appid);
	}
		
	/**
	 * Builds one panel and one publisher per line. Each publisher gets a listener bound to its
	 * index i, and every index other than fMobileTickLine is also recorded with an empty RIC and
	 * label.
	 */
	protected void tickChartInit(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff) {
		fTickChartPanelList = new TickChartPanel[fTotalTickLine];
		fTickChartPublisherList = new TickChartPublisher[fTotalTickLine];
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i] = new TickChartPanel(showButton, showHandOnLabel, prvClsOn, prvClsOff, true);
			fTickChartPanelList[i].setXPointAmount(kXPointAmount);
			fTickChartPanelList[i].setYPointAmount(kYPointAmount);
			fTickChartPanelList[i].setRightMargin(kRightMargin);
			fTickChartPanelList[i].setTopMargin(kTopMargin);
                        fTickChartPanelList[i].setfBottomMargin( kBottomMargin );
			fTickChartPanelList[i].setXTickSize(kXTickSize);
			fTickChartPanelList[i].setYTickSize(kYTickSize);
			fTickChartPanelList[i].setXLabelSize(kXLabelSize);
			fTickChartPanelList[i].setYLabelSize(kYLabelSize);

			fTickChart.addTickChartPanel(fTickChartPanelList[i]);
			fTickChartPublisherList[i] = new TickChartPublisher(this.streaming);
			// The listener carries i so that dataUpdate knows which panel the event's Vector
			// belongs to.
			fTickChartPublisherList[i].addActionListener(new TickChartComponentActionListener(i));
			
			if (i != fMobileTickLine) {
				Vector info = new Vector();
				info.addElement(kRic);
				info.addElement(kLabel);
				fNonMobileTickLineInfo.put(new Integer(i), info);
			}
		}
	}

	/**
	 * A nonzero offset adds to the running offset and zero resets it: calls with 1, 1 then -1
	 * leave 1, and a call with 0 returns to the Theme sizes. rescale() then rebuilds the fonts
	 * with the stored ratios and repaints.
	 */
	public void ChangeCurrentFont( int iOffset )
	{
		if ( iOffset != 0 )
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = 0;
		rescale();
		fTickChart.repaint();
		this.repaint();
	}

	/**
	 * Reapplies the last stored ratios and repaints.
	 */
	public void rescale()
	{
		this.rescale( true, displayRatioX.doubleValue(), displayRatioY.doubleValue() );
	}
	
	public void rescale(double displayRatioX, double displayRatioY) {
		this.rescale( true, displayRatioX, displayRatioY );
	}
	
	/**
	 * Reuses the stored ratios. Passing false lets the constructor size everything without
	 * repainting.
	 */
	public void rescale(boolean isRepaint)
	{
		this.rescale( isRepaint, displayRatioX.doubleValue(), displayRatioY.doubleValue() );
	}
	
	/**
	 * Stores the ratios, rebuilds all static fonts and margins, pushes them to every panel, and
	 * reapplies the locale so the mobile panel takes up the new font objects.
	 */
	public void rescale(boolean isRepaint, double displayRatioX, double displayRatioY)
	{
		// fonts follow the smaller of the two display ratios
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		// Stored as Double so that the overloads without ratios can reuse them.
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// Each Theme font takes the offset and the smaller ratio. fYaxisFont reuses the English
		// label key, so the y axis has the same font in every language.
		fLabelFont_EN = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_EN", fontRatio);
		fLabelFont_TW = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_TW", fontRatio);
		fLabelFont_CN = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_CN", fontRatio);
		fXaxisFont_EN = Theme.getFont(m_FontSizeOffset,"Common_TCCfXaxis_EN", fontRatio);
		fXaxisFont_TW = Theme.getFont(m_FontSizeOffset,"Common_TCCfXaxis_TW", fontRatio);
		fXaxisFont_CN = Theme.getFont(m_FontSizeOffset,"Common_TCCfXaxis_CN", fontRatio);
		fYaxisFont = Theme.getFont(m_FontSizeOffset,"Common_TCCfLabel_EN", fontRatio);

		int width	= (new Double(300 * displayRatioX)).intValue();
		int height	= (new Double(120 * displayRatioY)).intValue();
		
		// Variable Definition
		kRightMargin       = (new Double(30 * displayRatioX)).intValue();
		kTopMargin         = (new Double(20 * displayRatioY)).intValue();
		kBottomMargin      = (new Double(15 * displayRatioY)).intValue();
		kXTickSize         = (new Double(2 * displayRatioY)).intValue();
		kYTickSize         = (new Double(5 * displayRatioX)).intValue();
		kXLabelSize        = (new Double(20 * displayRatioY)).intValue();
		kYLabelSize        = (new Double(50 * displayRatioX)).intValue();

		for (int i = 0; i < fTotalTickLine; i++) {
			// xPointAmount is the feed's count, 0 before any data arrives, and it replaces the 240
			// set at init.
			fTickChartPanelList[i].setXPointAmount(xPointAmount);
			fTickChartPanelList[i].setYPointAmount(kYPointAmount);
			fTickChartPanelList[i].setRightMargin(kRightMargin);
			fTickChartPanelList[i].setTopMargin(kTopMargin);
			fTickChartPanelList[i].setXTickSize(kXTickSize);
			fTickChartPanelList[i].setYTickSize(kYTickSize);
			fTickChartPanelList[i].setXLabelSize(kXLabelSize);
			fTickChartPanelList[i].setYLabelSize(kYLabelSize);
                        // The bottom margin is passed doubled here, whereas tickChartInit passes
                        // it once; at ratio 1.0 that is 30 pixels.
                        fTickChartPanelList[i].setfBottomMargin( kBottomMargin * 2);
                        // Lays the panel out again with the new sizes.
                        fTickChartPanelList[i].doLayout();
			fTickChartPanelList[i].setIndicatorFont();
		}
			
		// Reapplies the fonts: the Font objects were just replaced, and the panels keep the old
		// ones until this call.
		setLanguage(fLocale);		
			
		if(isRepaint) {
			fTickChart.repaint();
		}
	}
	
	public void loadColorScheme() {
		loadColorScheme(true);
	}

	/**
	 * Reads colours from Theme and pushes them into each panel. The x and y label colours are
	 * written to TickChartConstants statics so that labels built later by fidUpdate use them, and
	 * labels a panel already holds are recoloured in place.
	 */
	public void loadColorScheme(boolean repaint) {
		Color bgColor    = Theme.getColor("Common_obj_bg1");
		Color fgColor    = Theme.getColor("Common_obj_fg1");
		Color lineColor  = Theme.getColor("Common_TickChartConstants_line");
		TickChartConstants.xLabelColor = Theme.getColor("Common_TickChartConstants_xLabel");
		TickChartConstants.yLabelColor = Theme.getColor("Common_TickChartConstants_yLabel");
		Vector xLblEn;
		Vector xLblTw;
		Vector xLblCn;
		Vector yLbl;
		for (int i = 0; i < fTotalTickLine; i++) {
			xLblEn = fTickChartPanelList[i].getXLabel(Locale.ENGLISH);
			xLblTw = fTickChartPanelList[i].getXLabel(Locale.TRADITIONAL_CHINESE);
			xLblCn = fTickChartPanelList[i].getXLabel(Locale.SIMPLIFIED_CHINESE);
			yLbl = fTickChartPanelList[i].getYLabel();
			
			if (xLblEn != null) {
				// Walks the English list by index and recolours the TW and CN entries at the same
				// index, so both must be at least as long as the English list.
				for (int j = 0; j < xLblEn.size(); j++){
					LabelData data = (LabelData) xLblEn.get(j);
					data.setColor(TickChartConstants.xLabelColor);
					data = (LabelData) xLblTw.get(j);
					data.setColor(TickChartConstants.xLabelColor);
					data = (LabelData) xLblCn.get(j);
					data.setColor(TickChartConstants.xLabelColor);
				}
			}
			
			if (yLbl != null) {
				for (int j = 0; j < yLbl.size(); j++){
					LabelData data = (LabelData)yLbl.get(j);
					data.setColor(TickChartConstants.yLabelColor);
				}
			}
			
			fTickChartPanelList[i].setBackground(bgColor);
			fTickChartPanelList[i].setForeground(fgColor);
			
			// A single Theme colour serves the line and both axes.
			fTickChartPanelList[i].setLineColor(lineColor);
			fTickChartPanelList[i].setXaxisColor(lineColor);
			fTickChartPanelList[i].setYaxisColor(lineColor);
			
			fTickChartPanelList[i].setLabelBgColor(Theme.getColor("Common_ChartsMenu_Bg"));
			fTickChartPanelList[i].setLabelFgColor(Theme.getColor("Common_ChartsMenu_Fg"));
		}
		
		if(repaint) {
			fTickChart.repaint();
		}
	}
	
	/**
	 * Empties every publisher and panel and sets the flag so the next setValue first reinitialises
	 * non-mobile lines. The field state used by the streaming path is reset by setValue and
	 * reconnect, not here.
	 */
	public void clearValue() {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPublisherList[i].clearValue();
			fTickChartPanelList[i].clearChart();
		}
		fAllValueClear = true;
	}
	
	/**
	 * Kept in fLabelName because every dataUpdate sets the panel label again from it.
	 */
	public void setLabel(String label) {
		fLabelName = label;
		fTickChartPanelList[fMobileTickLine].setLabel(label);
	}
	
	public void showMenu(boolean show) {
		fTickChartPanelList[fMobileTickLine].showMenu(show);
	}
	
	public void setMenu(String[] label) {
		fMenuName = label;
		fTickChartPanelList[fMobileTickLine].setMenu(label);
	}
	
	public void selectMenu(int index) {
		fTickChartPanelList[fMobileTickLine].selectMenu(index);
	}
	
	/**
	 * Does nothing here. reInitAllChart calls it for each non-mobile line after reloading that
	 * line, so a subclass can set that line's label.
	 */
	protected void setLabel(int i) {
	}
	/**
	 * Its body runs only once after each clearValue: for each stored non-mobile line it clears the
	 * panel and hands the stored RIC back to that line's publisher, then drops the flag. With the
	 * current single line the map is empty and only the flag changes.
	 */
	protected void reInitAllChart() {
		if (fAllValueClear) {
			Enumeration e = fNonMobileTickLineInfo.keys();
			while (e.hasMoreElements()) {
                Integer index = (Integer)e.nextElement();

                Vector info = (Vector) fNonMobileTickLineInfo.get(index);
                int pos = index.intValue();
                fTickChartPanelList[pos].clearChart();
                fTickChartPublisherList[pos].setValue((String)info.elementAt(0));
                setLabel(pos);
			}
			fAllValueClear = false;
		}
	}
		
	/**
	 * Switches the mobile line to a new RIC. The order matters: the state is reset before the
	 * subscriptions change, the old currentRIC is still needed to build the unregister request,
	 * and currentRIC and the FIDs are set last, after which isRightPage accepts the new pages.
	 */
	public void setValue(String ric, String shortName) {
		this.reInitAllChart();
		fTickChartPanelList[fMobileTickLine].clearChart();
		fTickChartPublisherList[fMobileTickLine].setValue(ric);
		fTickChartPanelList[fMobileTickLine].setLabel(shortName);
		// The indicators change only when the RIC changes; the first call always sets them because
		// currentRIC starts as null.
		if (currentRIC == null || currentRIC.compareTo(ric) != 0) {
			this.showIndicator(ric);			
		}
		this.fLabelName = shortName;
		// Wipes ranges, labels and tick lines so that values from the previous RIC are not drawn
		// against the new one.
		resetAllParameters();
		if (streaming) {
			// unreg current parter RIC
			String unreg = currentRIC;
			// register new parter RIC
			String reg = ric;
			// Nothing is sent when both codes are null or empty. Each call names the code to
			// unregister first and the code to register second, and the combined code is never
			// requested as such. Switching from A to .HSI&HSIc1 sends (A, .HSI_930) then (null,
			// HSIc1); switching from it to B sends (.HSI_930, null) then (HSIc1, B).
			if ((unreg != null && unreg.length() > 0)
					|| (reg != null && reg.length() > 0)) {
				if (reg != null && reg.compareTo(".HSI&HSIc1") == 0) {
					DataBridge.sendRequest(unreg, ".HSI_930", appid);
					DataBridge.sendRequest(null, "HSIc1", appid);
				} else if (unreg != null && unreg.compareTo(".HSI&HSIc1") == 0) {
					DataBridge.sendRequest(".HSI_930", null, appid);
					DataBridge.sendRequest("HSIc1", reg, appid);
				} else {
					DataBridge.sendRequest(unreg, reg, appid);
				}
			}
		}
		// Set only after the requests, because unreg above needed the previous value.
		// fidUpdate(String) then selects the FIDs for the new code.
		this.currentRIC = ric;
		this.fidUpdate(currentRIC);
	}

	/**
	 * Handles a publisher event. The Vector holds, in order: an Integer x point count, a Double
	 * high, a Double low, English x labels, Chinese x labels (used for both TW and CN), y labels,
	 * the tick line data and the previous close as a String. high and low come from the Vector,
	 * while highest, lowest and the HSI ranges are taken from the fields.
	 */
	protected void dataUpdate(int mobileLine, Vector data) {
		this.xPointAmount		= ((Integer)data.elementAt(0)).intValue();
		double high				= ((Double)data.elementAt(1)).doubleValue();
		double low				= ((Double)data.elementAt(2)).doubleValue();
		Vector xlabelEnglish	= (Vector)data.elementAt(3);
		Vector xlabelChinese	= (Vector)data.elementAt(4);
		Vector ylabel			= (Vector)data.elementAt(5);
		Vector lineData			= (Vector)data.elementAt(6);
		Vector pointData        = new Vector();

        // A fresh Vector is passed, so the shared pointData of the streaming path is untouched.
        // Because pageNo is currentRIC, never "HSIc1" alone here, the line lands in slot 0.
        setPointData(currentRIC, lineData, pointData);
		
		String previousClose;
		// For codes containing .HK or .SS1 the previous close is shown to four decimals, and for
		// others it is rounded to an integer. The line position uses the unformatted number parsed
		// below.
		if(currentRIC.indexOf(".HK") > -1 || currentRIC.indexOf(".SS1") > -1){
			previousClose = Formatter.formatPriceWith4Decimal(((String)data.elementAt(7)),true);
		} else {
			previousClose = Formatter.roundToInteger(((String)data.elementAt(7)));
		}
		// A previous close that is not numeric throws NumberFormatException here, before any panel
		// setter runs.
		double dPreviousClose = (new Double((String)data.elementAt(7))).doubleValue();

		// set the necessary parthmeter for drawing tick line
		fTickChartPanelList[mobileLine].setXPointAmount(xPointAmount);
		fTickChartPanelList[mobileLine].setHigh(high);
		fTickChartPanelList[mobileLine].setLow(low);
		fTickChartPanelList[mobileLine].setHighest(highest);
		fTickChartPanelList[mobileLine].setLowest(lowest);
		fTickChartPanelList[mobileLine].setHSIHigh(HSIHigh);
		fTickChartPanelList[mobileLine].setHSILow(HSILow);
		fTickChartPanelList[mobileLine].setHSIc1High(HSIc1High);
		fTickChartPanelList[mobileLine].setHSIc1Low(HSIc1Low);
		fTickChartPanelList[mobileLine].setXLabel(xlabelEnglish, Locale.ENGLISH);
		fTickChartPanelList[mobileLine].setXLabel(xlabelChinese, Locale.TRADITIONAL_CHINESE);
		fTickChartPanelList[mobileLine].setXLabel(xlabelChinese, Locale.SIMPLIFIED_CHINESE);
		fTickChartPanelList[mobileLine].setYLabel(ylabel);
		fTickChartPanelList[mobileLine].setPointData(pointData);
		// The locale is matched on its language code only. A language outside these three leaves
		// the panel fonts as they were.
		if (fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0)
		{
			fTickChartPanelList[mobileLine].setLabelFont(fLabelFont_TW);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_TW);
			fTickChartPanelList[mobileLine].setYaxisFont(fYaxisFont);
		}
		else if (fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0)
		{
			fTickChartPanelList[mobileLine].setLabelFont(fLabelFont_CN);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_CN);
			fTickChartPanelList[mobileLine].setYaxisFont(fYaxisFont);
		}
		else if (fLocale.getLanguage().compareTo(Locale.ENGLISH.getLanguage()) == 0)
		{
			fTickChartPanelList[mobileLine].setLabelFont(fLabelFont_EN);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_EN);
			fTickChartPanelList[mobileLine].setYaxisFont(fYaxisFont);
		}
		
		Vector v = new Vector();
		// Builds a one-entry list holding only the previous-close line and passes it to the panel
		// on each update.
		v.addElement(new LimitData(previousCloseLineColor, dPreviousClose, previousClose));
		
		fTickChartPanelList[mobileLine].setLimitData(v);
		fTickChartPanelList[mobileLine].invalidate();
		fTickChartPanelList[mobileLine].validate();
		fTickChartPanelList[mobileLine].repaint();
		fTickChartPanelList[mobileLine].setLabel(fLabelName);
	}

	/**
	 * Streaming counterpart of the method above: it pushes the field state built by fidUpdate into
	 * the mobile panel. When streaming is false it does nothing, and the changes fidUpdate makes
	 * stay in the fields.
	 */
	protected void dataUpdate() {
		if(streaming) {
			fTickChartPanelList[fMobileTickLine].setXPointAmount(xPointAmount);
			fTickChartPanelList[fMobileTickLine].setHigh(high);
			fTickChartPanelList[fMobileTickLine].setLow(low);
			fTickChartPanelList[fMobileTickLine].setHighest(highest);
			fTickChartPanelList[fMobileTickLine].setLowest(lowest);
			fTickChartPanelList[fMobileTickLine].setHSIHigh(HSIHigh);
			fTickChartPanelList[fMobileTickLine].setHSILow(HSILow);
			fTickChartPanelList[fMobileTickLine].setHSIc1High(HSIc1High);
			fTickChartPanelList[fMobileTickLine].setHSIc1Low(HSIc1Low);
			fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_EN, Locale.ENGLISH);
			fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_TW, Locale.TRADITIONAL_CHINESE);
			fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_CN, Locale.SIMPLIFIED_CHINESE);
			fTickChartPanelList[fMobileTickLine].setYLabel(ylabel);
			fTickChartPanelList[fMobileTickLine].setPointData(pointData);
			if (fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0)
			{
				fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_TW);
				fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_TW);
				fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
			}
			else if (fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0)
			{
				fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_CN);
				fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_CN);
				fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
			}
			else if (fLocale.getLanguage().compareTo(Locale.ENGLISH.getLanguage()) == 0)
			{
				fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_EN);
				fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_EN);
				fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
			}		
			fTickChartPanelList[fMobileTickLine].invalidate();
			fTickChartPanelList[fMobileTickLine].validate();
			fTickChartPanelList[fMobileTickLine].repaint();
			fTickChartPanelList[fMobileTickLine].setLabel(fLabelName);
			Vector v = new Vector();
			// previousClose is formatted from its double text, so 24500.0 reaches Formatter as
			// "24500.0". Between a reset and the next FID 303 it is -1.
			if(currentRIC.indexOf(".HK") > -1 || currentRIC.indexOf(".SS1") > -1){
				v.addElement(new LimitData(previousCloseLineColor, previousClose, Formatter.formatPriceWith4Decimal(""+previousClose,true)));
			}else {
				v.addElement(new LimitData(previousCloseLineColor, previousClose, Formatter.roundToInteger(""+previousClose)));
			}
		
			fTickChartPanelList[fMobileTickLine].setLimitData(v);
		}
	}

	/**
	 * Stores the locale first so that it survives a call made before the panels exist. It then
	 * sets the language on every panel but the fonts only on the mobile one.
	 */
	public void setLanguage(Locale locale) {
		fLocale = locale;
		if (fTickChartPanelList == null) return;
		for (int i = 0; i < fTickChartPanelList.length; i++) {
			fTickChartPanelList[i].setLanguage(locale);
		}

		
		if (fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0)
		{
			fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_TW);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_TW);
			fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
		}
		else if (fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0)
		{
			fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_CN);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_CN);
			fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
		}
		else if (fLocale.getLanguage().compareTo(Locale.ENGLISH.getLanguage()) == 0)
		{
			fTickChartPanelList[fMobileTickLine].setLabelFont(fLabelFont_EN);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_EN);
			fTickChartPanelList[fMobileTickLine].setYaxisFont(fYaxisFont);
		}
	}

	/**
	 * Prints through the TickChart, which contains the panels.
	 */
	public void printComponents(Graphics g) {
		fTickChart.printAll(g);
	}

	/**
	 * Releases the publishers only; stop removes the DataBridge registration.
	 */
	public void destroy() {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPublisherList[i].destroy();
		}
	}

	// action listener for tick line publisher
	class TickChartComponentActionListener implements ActionListener {
		
		int fMobileLine;

		public TickChartComponentActionListener(int mobileTickLine) {
			fMobileLine = mobileTickLine;
		}

		/**
		 * The publisher uses the data Vector itself as the event source; its layout is described
		 * at dataUpdate(int, Vector).
		 */
		public void actionPerformed(ActionEvent e) {
			dataUpdate(fMobileLine, (Vector)e.getSource());
		}
	}

	/**
	 * Each border, colour and font setter here applies to every line, not only the mobile one.
	 */
	public void setBorder(boolean borderFlag) {
		for (int i = 0; i < fTotalTickLine; i++)
		{
			fTickChartPanelList[i].setBorder(borderFlag);
		}
	}

	public void setUpBorder(boolean borderFlag) {
		for (int i = 0; i < fTotalTickLine; i++)
		{
			fTickChartPanelList[i].setUpBorder(borderFlag);
		}
	}

	public void setDownBorder(boolean borderFlag) {
		for (int i = 0; i < fTotalTickLine; i++)
		{
			fTickChartPanelList[i].setDownBorder(borderFlag);
		}
	}

	public void setLeftBorder(boolean borderFlag) {
		for (int i = 0; i < fTotalTickLine; i++)
		{
			fTickChartPanelList[i].setLeftBorder(borderFlag);
		}
	}

	public void setRightBorder(boolean borderFlag) {
		for (int i = 0; i < fTotalTickLine; i++)
		{
			fTickChartPanelList[i].setRightBorder(borderFlag);
		}
	}

	public void setBorderColor(Color borderColor) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setBorderColor(borderColor);
		}
	}

	/**
	 * Sets only the background; loadColorScheme sets it again from Theme whenever it runs.
	 */
	public void setBackgroundColor(Color bgColor) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setBackground(bgColor);
		}
	}

	public void setXaxisColor(Color color) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setXaxisColor(color);
		}
	}

	public void setXaxisFont(Font font) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setXaxisFont(font);
		}
	}

	public void setYaxisColor(Color color) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setYaxisColor(color);
		}
	}

	public void setYaxisFont(Font font) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setYaxisFont(font);
		}
	}

	public void setLineColor(Color color) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setLineColor(color);
		}
	}

	public void setLabelFgColor(Color color) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setLabelFgColor(color);
		}
	}

	public void setLabelBgColor(Color color) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setLabelBgColor(color);
		}
	}

	public void setLabelFont(Font font) {
		for (int i = 0; i < fTotalTickLine; i++) {
			fTickChartPanelList[i].setLabelFont(font);
		}
	}
	
	/**
	 * In streaming mode it unregisters the current code, split into its two pages for the combined
	 * code; otherwise it stops the publishers. In both cases it then removes this client from
	 * DataBridge.
	 */
	public void stop() {
		
		// Logged only in deep debug mode, and writeLog prints only when debugMode is also set.
		if (DataBridge.deepDebugMode) 
			writeLog("stop - appid : " + appid);
		if (streaming) {
			if (currentRIC != null && currentRIC.compareTo(".HSI&HSIc1") == 0) {
				DataBridge.sendRequest(".HSI_930", null, appid);
				DataBridge.sendRequest("HSIc1", null, appid);
			}
			else {
				DataBridge.sendRequest(this.currentRIC,null,appid);
			}
		} else {
			for(int i=0; i<fTickChartPublisherList.length;i++){
				fTickChartPublisherList[i].stop();
			}
		}
		DataBridge.removeInfoClient(this, appid);
	}
	
	/**
	 * Indices outside the panel array are ignored.
	 */
	public void showChart(int i) {
		if (i > -1 && i < fTickChartPanelList.length) {
			fTickChartPanelList[i].repaint();
		}
	}
	
	/**
	 * Listeners attach to the mobile panel only.
	 */
	public void addLabelMouseListener(MouseListener listener) {
		fTickChartPanelList[fMobileTickLine].addLabelMouseListener(listener);
	}
	
	public void addMenuMouseListener(ItemListener listener) {
		fTickChartPanelList[fMobileTickLine].addLabelMouseListener(listener);
	}
	
	public void addMouseListener(MouseListener listener) {
		fTickChartPanelList[fMobileTickLine].addMouseListener(listener);
	}
	
	public void removeLabelMouseListener(MouseListener listener) {
		fTickChartPanelList[fMobileTickLine].removeLabelMouseListener(listener);
	}
	
	/**
	 * Goes to the mobile panel. Each dataUpdate afterwards passes its own previous-close list to
	 * the same setter.
	 */
	public void setLimitData(Vector limitData) {
		fTickChartPanelList[fMobileTickLine].setLimitData(limitData);
	}
	
		public void setPreviousCloseLineColor(Color color){
		previousCloseLineColor = color;
	}
	
	public Color getPreviousCloseLineColor(){
		return previousCloseLineColor;
	}
	
	public void dsReady(boolean dsReady) throws Exception { }
	
	public int getMenuSelectedIndex() {
		 return fTickChartPanelList[fMobileTickLine].getMenuSelectedIndex();
	}
	
	/**
	 *  Extract data from a feed packet
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// Packets are ignored until a RIC is chosen. Byte 0 is skipped; the message code is the
		// ASCII number from byte 1 up to the first comma, so bytes "14" followed by a comma give
		// code 14. The body starts after the first '=' that follows.
		if (currentRIC == null) {
			return;
		}
		int pos = 1;
		while (pos < sPacketLen) {
			if (contentbuffer[pos] == ',') {
				break;
			}
			pos++;
		}
		String sMsgType = new String(contentbuffer, 1, pos - 1,"Big5");
		// Text that is not a decimal short makes parseShort throw out of this method.
		short iMsgCode = Short.parseShort(sMsgType,10);
		// pos continues from the comma, so the '=' found is the first one after the code.
		while (pos < sPacketLen) {
			if (contentbuffer[pos] == '=') {
				break;
			}
			pos++;
		}
		
		switch (iMsgCode) {
			// Body: the page, a comma, a comma-separated FID list, then values in braces separated
			// by char 31. Only the previous close (303) is used; any other FID in the list is
			// skipped but still consumes its value.
			case 2: 
				if (currentRIC != null) {
					String content = new String(contentbuffer,pos+1,sPacketLen-pos-1,"Big5");
					int pageDelimiterIndex = content.indexOf(',');
					String pageNo = content.substring(0,pageDelimiterIndex);
					// The page must be one that isRightPage accepts for currentRIC.
					if ((pageDelimiterIndex > 0) && isRightPage(pageNo))  {
						String fidList = content.substring(pageDelimiterIndex + 1,content.indexOf('{'));
						String valueList = content.substring(content.indexOf('{') + 1,content.indexOf('}'));
					
						StringTokenizer fidToken = new StringTokenizer(fidList,",");
						StringTokenizer valueToken = new StringTokenizer(valueList,String.valueOf((char)31));
						// Stops as soon as either list runs out.
						while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
							int fid = Integer.parseInt(fidToken.nextToken());
							// keep values aligned with their fids
							String value = valueToken.nextToken();
							if ((fid == 303)){
								fidUpdate((short) fid, value, pageNo);
								dataUpdate();
							}
						}
					}
				}
				break;
			// Body: page, FID, value. Only the y-range FID is used, and the body's final character
			// is dropped from the value.
			case 7:
				if(currentRIC != null){
					String content = new String(contentbuffer,pos+1,sPacketLen-pos-1,"Big5");
					int pageDelimiterIndex = content.indexOf(',');
					String pageNo = content.substring(0,pageDelimiterIndex);
					if(pageDelimiterIndex > -1 && isRightPage(pageNo)){
						String data = content.substring(pageDelimiterIndex + 1);
						int fidDelimiterIndex = data.indexOf(',');
						if(fidDelimiterIndex > -1){
						int fid = Integer.parseInt(data.substring(0,fidDelimiterIndex));
							if (fid == yLabelFid) {
								String value = data.substring(fidDelimiterIndex + 1, data.length() - 1);
								fidUpdate((short) fid,value,pageNo);
								dataUpdate();
							}
						}
					}
				}
				break;
			// The body is split on commas into page, FID, a type token and the value, so the value
			// must contain no comma. Only the tick-data FID is used.
			case 8:
				if(currentRIC != null){
					String content = new String(contentbuffer,pos+1,sPacketLen-pos-1,"Big5");
					StringTokenizer cToken = new StringTokenizer(content,",");
					String pageNo = cToken.nextToken();
					if(cToken.hasMoreTokens() && isRightPage(pageNo)){
						int fid = Integer.parseInt(cToken.nextToken());
						if(fid == dataFid){
							String valueType = cToken.nextToken();
							String value = cToken.nextToken();
							fidUpdate((short) fid, value, pageNo);
							dataUpdate();
						}
					}
				}
				break;
			// The x-label message is rescanned from byte 1. The page runs from after '=' to the
			// next comma, the FID runs to the following comma, and the value is the bytes between
			// the next '{' and '}', braces excluded.
			case 9:
				if(currentRIC != null){
					 pos = 1;
					 int row = -1;
					String sFixMsgType="";
 					while (pos < sPacketLen) {
						if (contentbuffer[pos] == ',') {
							break;
						}
						pos++;
					}
					sFixMsgType=new String(Arrays.copyOfRange(contentbuffer,pos+1,pos+2));
					
					while (pos < sPacketLen) {
						if (contentbuffer[pos] == '=') {
							break;
						}
						pos++;
					}
					int pageStartIndex = pos+1;		
					while (pos < sPacketLen) {
						if (contentbuffer[pos] == ',') {
							break;
						}
						pos++;
					}
					int pageEndIndex = pos;
					pos++;
					int fidStartIndex=pos;
					while (pos < sPacketLen){
						if (contentbuffer[pos] == ',') {
							break;
						}
						pos++;
					}
					int fidEndIndex=pos;

					// The text between '=' and the next comma is the page name that isRightPage
					// checks below.
					String ric = new String(Arrays.copyOfRange(contentbuffer,pageStartIndex,pageEndIndex));
					String fid = new String(Arrays.copyOfRange(contentbuffer,fidStartIndex,fidEndIndex));
					short fid_no = Short.parseShort(fid);
					while(pos < sPacketLen){
						if(contentbuffer[pos]=='{')
							break;
						pos++;
					}
					int valueNoStartIndex = pos+1;

					while(pos < sPacketLen){
						if(contentbuffer[pos]=='}')
							break;
						pos++;
					}
					int valueNoEndIndex = pos;
					String value = new String(Arrays.copyOfRange(contentbuffer,valueNoStartIndex,valueNoEndIndex));	
					// Values of three characters or fewer are ignored; fidUpdate then drops the
					// first six characters of any value it keeps.
					if ( fid_no == xLabelFid && isRightPage(ric) && value != null && value.length() > 3 ) {
						fidUpdate(fid_no, value, ric);
						dataUpdate();
					}
				}
				break;
			case 14:
				// Copies everything after '=' into msgBody for the binary decoder.
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for(int i=pos+1;i<sPacketLen;i++){
					msgBody[i-(pos+1)]=contentbuffer[i];
				}
				decodeMsgBodyAndLoadData(msgBody);
				break;
			default:
			break;
		}
	}
	
	public int getAppId() {
		return appid;
	}
	
	public void setLocale(int id_Locale) throws Exception {
	}
	
	/**
	 * Decodes a body of segments separated by byte 0x1b. Segments are read as page names until one
	 * passes isRightPage, and each later segment goes to parseFidDataFromByteArray. The last
	 * segment has no trailing 0x1b, so the loop never returns it and it is parsed after the loop.
	 * For A 0x1b S1 0x1b S2 with A a right page, S1 is parsed in the loop and S2 after it. One
	 * dataUpdate then redraws for the whole body, and any exception is logged and swallowed,
	 * keeping what was already applied.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody){

		int startpos = 0;
		int iParseRicState = 0;
		String pageNo="";
		try{
			byte[] SegmentArray;
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte)0x1b)) != null){

				// Moves past the segment and its separator.
				startpos = startpos + SegmentArray.length + 1;
				switch(iParseRicState){
					case 0: 
						pageNo = GetStringFromByteBuffer(SegmentArray);
						if (isRightPage(pageNo))
							iParseRicState ++;
						break;
					default:
						if(currentRIC != null && pageNo != null && isRightPage(pageNo)){

							parseFidDataFromByteArray(SegmentArray, pageNo);
						}
						else
							iParseRicState = -1;
						break;
				}
			}
			if(iParseRicState > 0){
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if(isRightPage(pageNo) && SegmentArray != null)
					parseFidDataFromByteArray(SegmentArray, pageNo);
			}
			if ( currentRIC != null && isRightPage(pageNo)) {
				dataUpdate();
			}
		} catch (Exception e) { writeLog("Parse Ric data error"); e.printStackTrace(); }
	}
	
	
	/**
	 * Returns a copy of the bytes from startpos up to, but not including, the next Srhchr: for
	 * bytes A, B, 0x1b, C from 0 it returns A, B. It returns null when no separator follows or the
	 * copy fails, and that null is what ends the loops in both parsers.
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr){
		try{
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if(pos == -1){
				return null;
			}
			
			int len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);		
			return destArray;
		} catch (Exception e){
			return null;
		}
	}	

	/**
	 * Linear scan from startPos; returns -1 when srhChar does not appear before bufferlen.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen)
	{
		int pos = startPos;
		while (pos < bufferlen)
		{
			if (InbufferArray[pos] == srhChar){
				break;
			}

			pos++;
		}

		if (pos >= bufferlen) {
			return -1;
		}

		return pos;
	}
	
	public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception{
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	/**
	 * Defaults to Big5, the encoding that extractInfo also uses for text.
	 */
	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception{
		return GetStringFromByteBuffer(InbufferArray, startpos, len, "Big5");
	}
	
	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception{
		
		// The char array has one slot per byte, which is enough because each decoded character
		// takes at least one byte.
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), encode);
		char[] charArray = new char[len];
		inReader.read(charArray, 0, len);
		
		return new String(charArray);
	}
	
	/**
	 * Splits the FID data on byte 0x1c. The bytes before each separator are an encoded FID number
	 * decoded by BKQDecoder, and the value is everything from after that separator to the end of
	 * the array, decoded as Big5. Errors are logged, with stack traces printed only in debug mode.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno){
		int startpos = 0;
		int iParseRicState = 0;
		short sfid;
		String fidValue;
		try{
			byte[] SegmentArray;
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte)0x1c)) != null){
				startpos = startpos + SegmentArray.length + 1;
				// Only element 0, the decoded number, is used; element 1 is the position after it.
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
				fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos);
				fidUpdate(sfid, fidValue, pageno);					
			}
		} catch (Exception e){ writeLog("Parse FID data error"); if (DataBridge.isDebugMode()) e.printStackTrace(); }
	}
	
	/**
	 * Copies len bytes from startpos and returns null when the copy cannot be made, for example
	 * for a negative length.
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len){
		try{
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);		
			return destArray;
		} catch (Exception e){
			return null;
		}
	}
	/**
	 * Decodes a number of up to two bytes and returns {value, position after the bytes used}. A
	 * first byte of 32-127 gives byte - 32 (0-95), 170-173 gives byte - 74 (96-99), and 177-245
	 * gives -(byte - 176); any other first byte throws. A second byte in the first two ranges adds
	 * 100 times its value, and a second byte outside the handled ranges ends the number at
	 * position 1. Bytes 35, 35 give 3 + 300 = 303 at position 2, and the single byte 180 gives -4
	 * at position 1.
	 */
	public short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception
	{
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		short nValue = 0;
		// A size of zero or less throws.
		if (nszBkQSize > 0)
		{
			DataInputStream ds = new DataInputStream (new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
			int InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127){ // 20<= InValue <= 7f
				nValue = (Integer.valueOf(InValue-32)).shortValue();
				i++;
			}
			else if (InValue >= 170 && InValue <=173){ // aa<= InValue <= ad
				nValue = (Integer.valueOf(InValue-74)).shortValue();
				i++;
			}
			else if (InValue > 176 && InValue <= 245){ // b1 to f5, negative value
				nValue = (Integer.valueOf(-1 * (InValue - 176))).shortValue();
				i++;
			}
			else if (InValue > 160 && InValue <= 169){
				nValue = (Integer.valueOf(InValue-160)).shortValue();
				nValue *= 10000;
				i++;
		        throw new Exception("Compression Scheme: Unknown BCD range for ");

			}
			else
	        throw new Exception("Compression Scheme: Unknown BCD range for ");


			if (iEndPos < i)
	        throw new Exception("Compression Scheme: Unknown BCD range for ");
			if (iEndPos == i) // ended with 1 digit
				return new short[]{nValue,(short)i};
			
			InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127){ // 20<= InValue <= 7f
				// The total is at most 99 + 99 * 100 = 9999, which fits a short.
				nValue += (((Integer) (Integer.valueOf(InValue-32))).shortValue()) * 100;
				i++;
			}
			else if (InValue >= 170 && InValue <=173){ // aa<= InValue <= ad
				nValue += (((Integer) (Integer.valueOf(InValue-74))).shortValue()) * 100;
				i++;
			}
			else if (InValue > 160 && InValue <= 169){
				nValue += (Integer.valueOf(InValue-160)).shortValue() * 10000;
				i++;
       throw new Exception("Compression Scheme: Unknown BCD range ");
			}
			else
				return new short[]{nValue,(short)i};

			if (iEndPos < i)
			       throw new Exception("Compression Scheme: Unknown BCD range for ");
			if (iEndPos == i) // ended with 2 digit
				return new short[]{nValue,(short)i};
			
			InValue = ds.readUnsignedByte();
			if (InValue > 160 && InValue <= 169) // a1 to a9, aka n * 10000
				nValue += (Integer.valueOf(InValue-160)).shortValue() * 10000;
		}
		else
			 throw new Exception("Compression Scheme: Unknown BCD range  ");

	return new short[]{nValue,(short)i};
	}

    public String getCurrentRIC() {
        return currentRIC;
    }

    /**
     * Sets the code without the resets, requests or FID choice that setValue performs.
     */
    public void setCurrentRIC(String inRIC) {
        this.currentRIC = inRIC;
    }

    public int getXPointAmount() {
        return xPointAmount;
    }

    /**
     * high and low may have been widened by the combined-range logic in fidUpdate.
     */
    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    /**
     * The getters return shallow copies of the lists, so the LabelData and PointData elements are
     * still shared.
     */
    public Vector getXlabel_EN() {
        return (Vector)xlabel_EN.clone();
    }
    
    public Vector getXlabel_TW() {
        return (Vector)xlabel_TW.clone();
    }
    
    public Vector getXlabel_CN() {
        return (Vector)xlabel_CN.clone();
    }

    public Vector getYlabel() {
        return (Vector)ylabel.clone();
    }

    public Vector getPointData() {
        return (Vector)pointData.clone();
    }

    public double getPreviousClose() {
        return previousClose;
    }

    /**
     * Applies one field value to the shared state. pageNo names the page the value came from,
     * which matters for the combined code. Parse failures surface as runtime exceptions to the
     * caller.
     */
    public void fidUpdate(short sfid, String fidValue, String pageNo) {

        switch (sfid){
            // Previous Closee
            case 303:
                // Zeroed first, so a value that fails to parse leaves 0 rather than the old close.
                previousClose = 0;
                previousClose = (new Double((String)fidValue)).doubleValue();
                break;
            // x-axis labels
            case 425:
            case 1938:
            case 1940:
            case 1941:
                xlabel_EN.removeAllElements();
                xlabel_TW.removeAllElements();
                xlabel_CN.removeAllElements();
                // After the first six characters the value has up to three comma sections: labels
                // split by '|', their x positions split by '|', and an optional point count. For
                // L1|99:99|L2,0|150|330,331 it builds labels at 0, 150 and 330, with the middle
                // one shown as the break text. It sets xPointAmount to 330 from the last position
                // and then to 331 from the third section.
                fidValue = fidValue.substring(6); // Take out 1st 6 characters
                if (fidValue.charAt(fidValue.length() - 1) == '\n') { // get rid of LF
                    fidValue = fidValue.substring(0, fidValue.length()-1); 
                }
                StringTokenizer Token = new StringTokenizer(fidValue, ",");
                Vector xlabel   = new Vector();
                Vector xpos     = new Vector();
                StringTokenizer Token1;
                if (Token.hasMoreTokens()) {
                    Token1 = new StringTokenizer(Token.nextToken(), "|");
                    while (Token1.hasMoreTokens()) {
                        xlabel.addElement(Token1.nextToken());
                    }
                }
                if (Token.hasMoreTokens()) {
                    Token1 = new StringTokenizer(Token.nextToken(), "|");
                    while (Token1.hasMoreTokens()) {
                        xpos.addElement(Token1.nextToken());
                    }
                }
                // Labels are kept only when both lists have the same length. Otherwise all three
                // lists stay empty from the clear above, and only the third section can set
                // xPointAmount.
                if (xlabel.size() == xpos.size()) {
                    for(int i=0;i<xpos.size();i++) {
                        String xlabel_brk = (String)xlabel.elementAt(i);
                        if (xlabel_brk.equals("99:99")) { // 休息
                            LabelData data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)), xlabel_brk_EN,
                            TickChartConstants.xLabelColor);
                            xlabel_EN.addElement(data);
                            
                            data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)), xlabel_brk_TW,
                            TickChartConstants.xLabelColor);
                            xlabel_TW.addElement(data);
                            
                            data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)), xlabel_brk_CN,
                            TickChartConstants.xLabelColor);
                            xlabel_CN.addElement(data);
                        } else {
                            // One LabelData object is shared by all three lists, so a change made
                            // through one list shows in the others.
                            LabelData data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)), (String)xlabel.elementAt(i),
                            TickChartConstants.xLabelColor);
                            xlabel_EN.addElement(data);
                            xlabel_TW.addElement(data);
                            xlabel_CN.addElement(data);
                        }
                    }
                    this.xPointAmount = Integer.parseInt((String)xpos.elementAt(xpos.size() - 1));
                }
                if (Token.hasMoreTokens()) {    
                    this.xPointAmount = Integer.parseInt(Token.nextToken().trim());
                }
                break;
            // y-axis range: high, mid, low
            case 2165:
            case 1403:
            case 2166:
                // The value must hold at least three comma-separated numbers, read as high, mid
                // and low; fewer makes the index lookups throw.
                StringTokenizer commaToken = new StringTokenizer(fidValue, ",");
                Vector v = new Vector();
                while (commaToken.hasMoreTokens()) {
                    v.addElement(commaToken.nextToken());
                }

                high = (new Double((String)v.elementAt(0))).doubleValue();
                double mid = (new Double((String)v.elementAt(1))).doubleValue();
                low = (new Double((String)v.elementAt(2))).doubleValue();

                // highest and lowest keep .HSI in slot 0 and HSIc1 in slot 1. An HSIc1 range that
                // arrives while the lists are empty is appended at slot 0, and a later .HSI range
                // then overwrites that slot.
                if(pageNo.compareTo(".HSI") == 0) {
                    HSIHigh = high;
                    HSILow  = low;
                    if(highest!= null && highest.size() == 0) {
                        highest.addElement(new Double(high));
                        lowest.addElement(new Double(low));
                    } else {
                        highest.setElementAt(new Double(high),0);
                        lowest.setElementAt(new Double(low),0);
                    }
                }
                else if(pageNo.compareTo("HSIc1") == 0){
                    HSIc1High = high;
                    HSIc1Low  = low;
                    if(highest!=null && highest.size() == 2) {
                        highest.setElementAt(new Double(high),1);
                        lowest.setElementAt(new Double(low),1);
                    } else {
                        highest.addElement(new Double(high));
                        lowest.addElement(new Double(low));
                    }
                }

                ylabel.removeAllElements();
                // An all-zero range gives blank labels at positions 100, 50 and 0.
                if (high == 0 && mid == 0 && low == 0) { // rest
                    int i = 100;
                    for (int j = 0; j < v.size(); j++) {
                        ylabel.addElement(new LabelData(i, "", TickChartConstants.yLabelColor));
                        i -= 50;
                    }
                } else {
                    // Positions run 100, 50, 0 for high, mid and low. For .HK and .SS1 codes,
                    // values above 1000 go through formatPrice and smaller ones get four decimals.
                    int i = 100;
                    if(currentRIC.indexOf(".HK") > -1 || currentRIC.indexOf(".SS1") > -1)
                    {  // HK
                        for (int j = 0; j < v.size(); j++) {
                            double chk = (new Double((String)v.elementAt(j))).doubleValue();
                            if (chk > 1000){
                                ylabel.addElement(new LabelData(i, Formatter.formatPrice((String)v.elementAt(j),false),
                                TickChartConstants.yLabelColor));
                            }else{
                                ylabel.addElement(new LabelData(i, Formatter.formatPriceWith4Decimal((String)v.elementAt(j),true),
                                TickChartConstants.yLabelColor));
                            }
                            i -= 50;
                        }
                    } else { // Index
                        // For the combined code the drawn range spans both pages: highs of 24600
                        // (.HSI) and 24650 (HSIc1) give 24650, and lows of 24200 and 24150 give
                        // 24150. A low still at -1 is replaced by the other page's positive low.
                        // These assignments change the high and low fields that dataUpdate sends
                        // to the panel.
                        if (".HSI&HSIc1".equals(currentRIC)){
                            if( HSIHigh > 0 && HSIHigh > HSIc1High ){
                                high = HSIHigh;
                            } else if ( HSIc1High > HSIHigh ) {
                                high = HSIc1High;
                            }

                            if (HSILow < 0 && HSIc1Low > 0) {
                                low = HSIc1Low;
                            } else if (HSIc1Low < 0 && HSILow > 0) {
                                low = HSILow;
                            } else if (HSILow > 0 && HSIc1Low > 0 && HSILow < HSIc1Low) {
                                low = HSILow;
                            } else if (HSILow > 0 && HSIc1Low > 0 && HSIc1Low < HSILow) {
                                low = HSIc1Low;
                            }
                        }

                        // The feed's mid is not used here; setYLabel recomputes it as the average.
                        setYLabel(high, low);
                    }
                }
                break;
            // tick points
            case 1800:
            case 1801:
            case 1803:
            case 1804:
                // Ticks are the integers between the braces, separated by char 31. The value {12,
                // 0, 15} separated that way gives 12, -1, 15, because 0 is stored as -1. A missing
                // closing brace makes substring throw.
                int startPos = fidValue.indexOf('{') + 1;
                int endPos = fidValue.indexOf('}');
                StringTokenizer usToken = new StringTokenizer(
                    fidValue.substring(startPos, endPos),
                    String.valueOf((char)31));

                Vector lineData = new Vector();
                while (usToken.hasMoreTokens()) {
                    String strToken = usToken.nextToken();
                    int data = Integer.parseInt(strToken);
                    if (data == 0) {
                        data = -1;
                    }
                    lineData.addElement(new PointData(data));
                }
                // Stored in the shared pointData, in the slot for the page the value came from.
                setPointData(pageNo, lineData,null);
                break;
            default:
                break;
        }
    }

      /**
       * Decides which packet pages belong to currentRIC. The combined code takes .HSI, HSIc1 and
       * /.HSI; .HSI takes itself and /.HSI; HSIc1-AHFT takes itself and HSIc1; any other code
       * takes only itself. A null currentRIC accepts nothing.
       */
      public boolean isRightPage(String pageNo){
        if (currentRIC == null){
            return false;
        }
        if (currentRIC.compareTo(".HSI&HSIc1") == 0) {
            return ((pageNo.compareTo(".HSI") == 0) || (pageNo.compareTo("HSIc1")== 0) || (pageNo.compareTo("/.HSI")==0));
        }
        else if (currentRIC.compareTo(".HSI") == 0 && pageNo.compareTo("/.HSI") == 0) {
            return true;
        }
        else if (currentRIC.compareTo("HSIc1-AHFT") == 0 && pageNo.compareTo("HSIc1") == 0) {
            return true;
        }
        else {
            return (pageNo.compareTo(this.currentRIC) == 0);
        }
    }
	
    /**
     * Works out which code to request, given the partner code already in use. A null partner
     * returns ric and a null ric returns null. With a .HK or .SS1 partner the result is null when
     * the two are equal, and ric otherwise. In other cases, when the partner differs from ric,
     * does not contain it, and is contained in a combined ric, the result is ric's other half. For
     * .HSI&HSIc1 with partner HSIc1 that gives .HSI, and with partner .HSI it gives HSIc1. A
     * partner equal to or containing ric gives null.
     */
    public String checkRIC(String ric, String partnerRIC) {
        String result = null;
        
        if (partnerRIC == null) {
            return ric;
        }
        if (ric == null) {
            return null;
        }

        if(partnerRIC.indexOf(".HK") > -1 || partnerRIC.indexOf(".SS1") > -1) {
            if (partnerRIC.compareTo(ric) == 0) {
                result = null;
            } else {
                result = ric;
            }
        } else {
            if (partnerRIC.compareTo(ric) != 0 && partnerRIC.indexOf(ric) == -1) {
                if (ric.indexOf(partnerRIC) > -1) {
                    int indexOfAmp = -1;                    
                    if (ric.indexOf(partnerRIC) > ric.indexOf("&")) {
                        result = ric.substring(0, ric.indexOf("&"));
                    } else if (ric.indexOf(partnerRIC) < ric.indexOf("&")) {
                        result = ric.substring(ric.indexOf("&") + 1);
                    } else {
                        result = ric;
                    }
                } else {
                    result = ric;
                }
            } 
        }                
        return result;
    }

    public void setHSIHigh(double inHSIHigh) {
        this.HSIHigh = inHSIHigh;
    }

    public void setHSILow(double inHSILow) {
        this.HSILow = inHSILow;
    }
    
    public void setHSIc1High(double inHSIc1High){
        this.HSIc1High = inHSIc1High;
    }
    
    public void setHSIc1Low(double inHSIc1Low){
        this.HSIc1Low = inHSIc1Low;
    }
    
    public double getHSIHigh() {
        return this.HSIHigh;
    }

    public double getHSILow() {
        return this.HSILow;
    }

    public double getHSIc1High() {
        return this.HSIc1High;
    }

    public double getHSIc1Low() {
        return this.HSIc1Low;
    }
    
    /**
     * Stores a shallow copy, so the slot updates in fidUpdate do not touch the caller's Vector.
     */
    public void setHighest(Vector inHighest) {
        this.highest = (Vector) inHighest.clone();
    }

    /**
     * Returns a copy, so callers cannot change the slots that fidUpdate maintains.
     */
    public Vector getHighest() {
        return (Vector)highest.clone();     
    }

    public void setLowest(Vector inLowest) {
        this.lowest = (Vector) inLowest.clone();
    }

    public Vector getLowest() {
        return (Vector)lowest.clone();
    }

    /**
     * A null pointData means the shared field. For the combined code slot 0 is always created
     * first, empty, so HSIc1 data lands in slot 1 even when it arrives before .HSI: on an empty
     * list an HSIc1 line gives [empty, line]. Every other code keeps a single line in slot 0.
     */
    public void setPointData(String pageNo, Vector lineData, Vector pointData) {
        if(pointData == null) {
            pointData = this.pointData;
        }
        if(currentRIC.compareTo(".HSI&HSIc1") == 0) {
            if(pointData.size() == 0) {
                pointData.addElement(new Vector());
            }
            if(pageNo.compareTo("HSIc1") == 0) {
                if (pointData.size() > 1) {
                    pointData.setElementAt(lineData, 1);
                } else {
                    pointData.addElement(lineData);
                }
            } else {
                if (pointData.size() > 0) {
                    pointData.setElementAt(lineData,0);
                } else {
                    pointData.addElement(lineData);
                }
            }
        } else {
            if(pointData == null || pointData.size() == 0) {
                pointData.addElement(new Vector());
            }
            if (pointData.size() > 0) {
                pointData.setElementAt(lineData,0);
            } else {
                pointData.addElement(lineData);
            }
        }
    }

    /**
     * Rebuilds ylabel as low at position 0, the average at 50 and high at 100, each rounded to an
     * integer: high 24650 and low 24150 give 24150, 24400 and 24650.
     */
    public void setYLabel(double high, double low)  {
        if(ylabel != null && ylabel.size() > 0) {
            ylabel.removeAllElements();
        }
        double mid = (high + low) / 2;
        
        if (high <= 0 && mid <= 0 && low <= 0) { //rest
            int i = 100;
            for (int j = 0; j < ylabel.size(); j++) {
                ylabel.addElement(new LabelData(i, "", TickChartConstants.yLabelColor));
                i -= 50;
            }
        } else {
            ylabel.addElement(new LabelData(0, Formatter.roundToInteger(low + ""),
            TickChartConstants.yLabelColor));
            ylabel.addElement(new LabelData(50, Formatter.roundToInteger(mid + ""),
            TickChartConstants.yLabelColor));
            ylabel.addElement(new LabelData(100, Formatter.roundToInteger(high + ""),
            TickChartConstants.yLabelColor));
        }
    }
    
    /**
     * The combined code shows both indicators and hides the previous-close button; every other
     * code does the opposite.
     */
    private void showIndicator(String inRic) {
        if (inRic.compareTo(".HSI&HSIc1") == 0) {
            fTickChartPanelList[fMobileTickLine].showIndicator(true);
            fTickChartPanelList[fMobileTickLine].showIndicator2(true);
            fTickChartPanelList[fMobileTickLine].showPrvClsBtn(false);
            fTickChartPanelList[fMobileTickLine].showPrvClsBtn(false);
        } else {
            fTickChartPanelList[fMobileTickLine].showIndicator(false);
            fTickChartPanelList[fMobileTickLine].showIndicator2(false);
            fTickChartPanelList[fMobileTickLine].showPrvClsBtn(true);
            fTickChartPanelList[fMobileTickLine].showPrvClsBtn(true);
        }
    }

	protected int getCurretAppID() {
		return appid;
	}

    /**
     * Returns false only when both the code and the page table exist and this app's table is empty
     * or lacks the code. A null code or table counts as current, and appid must index into the
     * table array.
     */
    protected boolean isCurrentAppRIC(String inRic) {
		Hashtable[] currentclientPageList = DataBridge.getClientPageList();
		if (!(inRic == null || currentclientPageList == null) && ((! currentclientPageList[appid].isEmpty() && !currentclientPageList[appid].containsKey(inRic)) || currentclientPageList[appid].isEmpty()) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * -1 marks every range and the previous close as not received. The lists are emptied in place,
	 * so whichever Vector a setter installed is the one cleared.
	 */
	private void resetAllParameters() {
        high	 = -1;
        low 	 = -1;
        HSIHigh	 = -1;
        HSILow	 = -1;
        HSIc1High= -1;
        HSIc1Low = -1;
        if ( xlabel_EN != null )
		{
			xlabel_EN.removeAllElements();
		}
        if ( xlabel_TW != null )
		{
			xlabel_TW.removeAllElements();
		}
		if ( xlabel_CN != null )
		{
			xlabel_CN.removeAllElements();
		}
        if ( ylabel != null )
		{
			ylabel.removeAllElements();
		}
        highest.removeAllElements();
        lowest.removeAllElements();
        pointData.removeAllElements();
        previousClose = -1;
	}
	
    /**
     * Clears panels and state, then registers again without unregistering anything. The combined
     * code is split into its two pages, as in setValue.
     */
    public void reconnect() {
    	this.clearValue();
    	this.resetAllParameters();
		if( currentRIC != null && currentRIC.compareTo(".HSI&HSIc1") == 0 ) {
			DataBridge.sendRequest(null, ".HSI_930", appid);
			DataBridge.sendRequest(null, "HSIc1", appid);
		}
		else {
			DataBridge.sendRequest(null, currentRIC, appid);
		}
	}
	
	// choose the FIDs carrying the x labels, tick data and y range for the RIC
	private void fidUpdate(String ric) {
		// Matches without regard to case. The combined code and plain HSIc1 share one set of FIDs,
		// and any code not listed gets the stock set; each FID here has a matching case in
		// fidUpdate(short, String, String).
		if ( ric.equalsIgnoreCase(".HSI&HSIc1") || ric.equalsIgnoreCase("HSIc1") ) {
			xLabelFid	= 1941;
			dataFid		= 1804;
			yLabelFid	= 2165;
		} else if (ric.equalsIgnoreCase(".HSI")) {
			xLabelFid	= 1938;
			dataFid		= 1801;
			yLabelFid	= 2165;
		} else if (ric.equalsIgnoreCase("HSIc1-AHFT")) {
			xLabelFid	= 1940;
			dataFid		= 1803;
			yLabelFid	= 2166;
		} else {
			xLabelFid	= 425; // HK Stock
			dataFid		= 1800;
			yLabelFid	= 1403; // HK Stock
		}
	}

	protected void writeLog(String slog)
    {
        // The message is built even when debugMode is off; only the print depends on it.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t]" + "[" + "TickChartComponent" + "] " + slog;
        if(DataBridge.debugMode)
            System.out.println(slog);
    }
 }

/*
 * Shows an intraday tick chart for one RIC as an AWT panel that holds a TickChart with one
 * TickChartPanel and one TickChartPublisher per line. setValue chooses the RIC. In non-streaming
 * mode, each publisher pushes a packed Vector snapshot through an action listener into
 * dataUpdate(int, Vector). In streaming mode the component registers with DataBridge, and
 * extractInfo parses text or binary packets for the current RIC. Each field goes through fidUpdate
 * into shared fields (previous close, x and y labels, high and low, points), and dataUpdate() then
 * copies those fields onto the panel. A chart registered under id 18 that already shows the same
 * RIC can hand its state over in setValue.
 */
package com.taltelin.smn.qsm.tickChart;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.tickChart.DoubleBufferedPanel;
import com.taltelin.smn.singleStock.tickChart.LabelData;
import com.taltelin.smn.singleStock.tickChart.LimitData;
import com.taltelin.smn.singleStock.tickChart.PointData;
import com.taltelin.smn.singleStock.tickChart.TickChart;
import com.taltelin.smn.singleStock.tickChart.TickChartConstants;
import com.taltelin.smn.singleStock.tickChart.TickChartPanel;
import com.taltelin.smn.singleStock.tickChart.TickChartPublisher;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class TickChartComponent extends DoubleBufferedPanel implements IInfoClient{
	public static final String	kTotalTickLine = "1";
	public static final String	kMobileTickLine = "0";
    /**
     * Last scale factors passed to rescale(double, double); the no-argument rescale passes them
     * back in. Both start at 1.0.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
	
	public static final String kLabel = "";
	/**
	 * Default geometry given to every panel in tickChartInit; kYPointAmount is also the top y
	 * position (100) from which fidUpdate lays out y labels 50 apart.
	 */
	public static final int kXPointAmount = 240;
	public static final int kYPointAmount = 100;
	public static final int kRightMargin = 10;
	public static final int kTopMargin = 20;
	public static final int kXTickSize = 5;
	public static final int kYTickSize = 5;
	public static final int kXLabelSize = 20;
	public static final int kYLabelSize = 40;
	
	public static final String kRic = "";
	private TickChart fTickChart;

	/**
	 * Index of the line whose publisher follows the RIC given to setValue; label, menu, limit and
	 * mouse calls reach only this panel. fTotalTickLine sets the size of both the panel array and
	 * the publisher array.
	 */
	private int fMobileTickLine = 0;
	private int fTotalTickLine = 1;
	private TickChartPanel[] fTickChartPanelList;
	private TickChartPublisher[] fTickChartPublisherList;
	/**
	 * Maps each line index other than the mobile one to a Vector of [label, RIC]; reInitAllChart
	 * passes element 0 back to that line's publisher.
	 */
	private Hashtable fNonMobileTickLineInfo = new Hashtable();
	/**
	 * True at start and after clearValue; tells reInitAllChart to reset the non-mobile lines once,
	 * on the next setValue.
	 */
	private boolean fAllValueClear = true;
	
	private Locale fLocale = Locale.ENGLISH;

    private int appid ; 
	
	public static final Font fYLabelFont = SMNUtil.getFont("Dialog",Font.PLAIN,10);
	public static final Font fLabelFont_EN = SMNUtil.getFont("Arial",Font.PLAIN,10);
	public static final Font fLabelFont_TW = SMNUtil.getFont("MingLiU",Font.PLAIN,10);
	public static final Font fLabelFont_CN = SMNUtil.getFont("MS Song",Font.PLAIN,10);
	
	public static final Font fXaxisFont_EN = SMNUtil.getFont("Arial",Font.PLAIN,10);
	public static final Font fXaxisFont_TW = SMNUtil.getFont("MingLiU",Font.PLAIN,10);
	public static final Font fXaxisFont_CN = SMNUtil.getFont("MS Song",Font.PLAIN,10);

	public static final String xlabel_brk_EN = "Brk";
	public static final String xlabel_brk_TW = "\u4f11";
	public static final String xlabel_brk_CN = "\u4f11";
	private String fLabelName = null;
	private String[] fMenuName = null;

    private Color previousCloseLineColor = Color.red;
    
	private String currentRIC;

	/**
	 * Streamed chart state, filled by fidUpdate and pushed to the mobile panel by dataUpdate().
	 * setValue clears it for each new RIC and sets high, low and previous close to -1.
	 */
	private int xPointAmount;
	private double high = -1;
	private double low = -1;
	private Vector xlabel_EN = new Vector();
	private Vector xlabel_TW = new Vector();
	private Vector xlabel_CN = new Vector();
	private Vector ylabel = new Vector();
	private Vector pointData = new Vector();
	private double previousClose;
	/**
	 * Chooses the data path. True means fields arrive through extractInfo. False means the
	 * publishers push whole snapshots through the action listener.
	 */
	private boolean streaming;
    
    /**
     * Defaults: button shown, hand-cursor label on, no previous-close images, application id 18.
     */
    public TickChartComponent(boolean streaming) {
        this(true, true, null, null, 18, streaming);
    }
    
	/**
	 * The TickChart must exist before tickChartInit, because that method adds each panel to it.
	 * Registration with DataBridge comes last, after the panel arrays the other methods index are
	 * built.
	 */
	public  TickChartComponent(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff, int appid, boolean streaming){
		this.appid = appid ;
		BorderLayout b = new BorderLayout();
		b.setVgap(1);
		setLayout(b);

		add("Center",fTickChart = new TickChart());
		
		this.streaming = streaming;
		
		tickChartInit(showButton, showHandOnLabel, prvClsOn, prvClsOff);
		fTickChart.repaint();
		
	    DataBridge.setInfoClient(this, appid);
	}
	
	/**
	 * Builds one panel and one publisher per line, applies the fixed geometry constants, and adds
	 * each panel to the chart in index order. It also connects each publisher's action events to
	 * dataUpdate with that line's index. Every other method indexes these arrays, so this must run
	 * first. With fTotalTickLine 1 and fMobileTickLine 0, no entry is put into
	 * fNonMobileTickLineInfo.
	 */
	protected void tickChartInit(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff){
		int i = 0;
		
		fTickChartPanelList = new TickChartPanel[fTotalTickLine];
		fTickChartPublisherList = new TickChartPublisher[fTotalTickLine];
		
		for(i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i] = new TickChartPanel(showButton, showHandOnLabel, prvClsOn, prvClsOff);
			fTickChartPanelList[i].setYaxisFont(fYLabelFont);
			fTickChartPanelList[i].setXPointAmount(kXPointAmount);
			fTickChartPanelList[i].setYPointAmount(kYPointAmount);
			fTickChartPanelList[i].setRightMargin(kRightMargin);
			fTickChartPanelList[i].setTopMargin(kTopMargin);
			fTickChartPanelList[i].setXTickSize(kXTickSize);
			fTickChartPanelList[i].setYTickSize(kYTickSize);
			fTickChartPanelList[i].setXLabelSize(kXLabelSize);
			fTickChartPanelList[i].setYLabelSize(kYLabelSize);
			
			
			fTickChart.addTickChartPanel(fTickChartPanelList[i]);
			
			fTickChartPublisherList[i] = new TickChartPublisher(streaming);
			
			// The listener keeps i, so a snapshot from publisher i is drawn on panel i.
			fTickChartPublisherList[i].addActionListener(new TickChartComponentActionListener(i));
			if(i != fMobileTickLine){
				Vector v = new Vector();
				v.addElement(kLabel);
				v.addElement(kRic);		
				fNonMobileTickLineInfo.put(new Integer(i),v);
			}
		}
	}

    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    /**
     * Only stores the ratios, so later calls of rescale() reuse them.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = displayRatioX<displayRatioY?displayRatioX:displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
    }

    public void loadColorScheme() {

    }

	/**
	 * Empties publisher and panel for every line, then sets fAllValueClear so the next setValue
	 * re-initialises the non-mobile lines.
	 */
	public void clearValue(){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPublisherList[i].clearValue();
			fTickChartPanelList[i].clearChart();
		}
		fAllValueClear = true;
	}
	
	/**
	 * Kept in fLabelName, which both dataUpdate methods reapply to the mobile panel after
	 * redrawing; setValue overwrites it with the short name.
	 */
	public void setLabel(String label){
		fLabelName = label;
		fTickChartPanelList[fMobileTickLine].setLabel(label);
	}
	
	public void setMenu(String[] label){
		fMenuName = label;
		fTickChartPanelList[fMobileTickLine].setMenu(label);
	}

	public void selectMenu(int index){
		fTickChartPanelList[fMobileTickLine].selectMenu(index);
	}

    protected void setLabel(int i) {
    }
	
	/**
	 * Runs its body once per clearValue. Each non-mobile panel is emptied and its publisher is
	 * given the stored label string. The flag is then dropped, so later setValue calls skip this.
	 */
	protected void reInitAllChart(){
		if(fAllValueClear){
			Enumeration e = fNonMobileTickLineInfo.keys();
			
			while(e.hasMoreElements()){
				Integer index = (Integer)e.nextElement();
				Vector info = (Vector)fNonMobileTickLineInfo.get(index);
				int pos = index.intValue();
				fTickChartPanelList[pos].clearChart();
				fTickChartPublisherList[pos].setValue((String)info.elementAt(0));
				setLabel(pos);
			}
			fAllValueClear = false;
		}
	}
	
	/**
	 * Empties the mobile panel and points its publisher at ric. In streaming mode it also wipes
	 * all streamed state and tries to reuse data from the chart registered under id 18 when that
	 * chart already holds the same RIC. Otherwise the panel stays empty until fields for the new
	 * RIC arrive in extractInfo. Non-streaming mode only records the RIC, which dataUpdate(int,
	 * Vector) needs for its .HK test.
	 */
	public void setValue(String ric,String shortName){
		reInitAllChart();
		fTickChartPanelList[fMobileTickLine].clearChart();
		fTickChartPublisherList[fMobileTickLine].setValue(ric);
		fLabelName = shortName;
		
		if ( streaming ) {

			// Cleared before anything else so values from the previous RIC are not drawn for the
			// new one.
			high = -1;
			low  = -1;
			xlabel_EN.removeAllElements();
			xlabel_TW.removeAllElements();
			xlabel_CN.removeAllElements();
			ylabel.removeAllElements();
			pointData.removeAllElements();
			previousClose = -1;
			// The previous RIC is kept before it is overwritten, because it is compared with the
			// partner's RIC below.
			String oldRIC = currentRIC;
			currentRIC = ric;
			String partnerRIC = null;
			
			TickChartComponent partner = null;
			Object obj = null;

			// Both branches look up the client registered under id 18; a null result means there
			// is no partner and nothing is shared.
			if ( appid == 18 ) {
	 			obj = (Object)DataBridge.getInfoClient(18);
				if ( obj != null )
					partner = (TickChartComponent)obj;
			} else {
	 			obj = (Object)DataBridge.getInfoClient(18);
				if ( obj != null )
					partner = (TickChartComponent)obj;
			}
			
			if ( partner != null ) {
				if ( partner.getCurrentRIC() != null )
					partnerRIC = partner.getCurrentRIC();
			}
			
			boolean sameAsPartnerRIC = false;
			
			String unreg = null;
			String reg   = null;

			if ( partnerRIC == null ) {
				unreg = oldRIC;
				reg   = ric;
			} else {
				
				if ( oldRIC != null ) {
					if ( partnerRIC.compareTo(oldRIC) != 0 )
						unreg = oldRIC;
				}
 
				if ( partnerRIC.compareTo(ric) != 0 )
					reg = ric;
				else {
					// Same RIC as the partner chart: take over its data
					currentRIC = partner.getCurrentRIC();
					// The label getters return shallow clones, so this chart can clear its own
					// lists without emptying the partner's, though the LabelData objects
					// themselves are shared.
					xPointAmount = partner.getXPointAmount();
					high = partner.getHigh();
					low  = partner.getLow();
					xlabel_EN = partner.getXlabel_EN();
					xlabel_TW = partner.getXlabel_TW();
					xlabel_CN = partner.getXlabel_CN();
					ylabel = partner.getYlabel();
					// getPointData wraps the partner's live point list as element 0 of a new
					// Vector. Cloning that element gives this chart its own list, and an empty
					// wrapper means the partner has no points yet.
					Vector partnerPoints = partner.getPointData();
					pointData = partnerPoints.size() > 0 ? (Vector) ((Vector) partnerPoints.elementAt(0)).clone() : new Vector();
					previousClose = partner.getPreviousClose();
					// Draws the copied state at once instead of waiting for the next streamed
					// field.
					dataUpdate();
				}
			}

		} else {
			currentRIC = ric;
		}

	}

	/**
	 * Draws one publisher snapshot on the given line. The Vector must hold, in order: an Integer
	 * point count, a Double high, a Double low, English x labels, Chinese x labels (used for both
	 * Chinese locales), y labels, the point list, and the previous close as a String. A wrong type
	 * or a missing element throws. currentRIC must be set, because the .HK test dereferences it.
	 */
	protected void dataUpdate(int mobileLine,Vector data){
		int xPointAmount = ((Integer)data.elementAt(0)).intValue();
		double high = ((Double)data.elementAt(1)).doubleValue();
		double low = ((Double)data.elementAt(2)).doubleValue();
		Vector xlabelEnglish = (Vector)data.elementAt(3);
		Vector xlabelChinese = (Vector)data.elementAt(4);
		Vector ylabel = (Vector)data.elementAt(5);
		Vector pointData = (Vector)data.elementAt(6);
		Vector pointDataVec = new Vector();
		
		// The panel takes a list of point series, so a null or empty series becomes an empty list
		// rather than one empty series.
		if(pointData != null && pointData.size() > 0) {
			pointDataVec.addElement(pointData);
		}
		
		// The label text has four decimals for RICs containing .HK and is rounded to an integer
		// otherwise; the line's position uses the unformatted number parsed below.
		String previousClose;
		if (currentRIC.indexOf(".HK") > -1) {
			previousClose = Formatter.formatPriceWith4Decimal((String)data.elementAt(7),true);
		} else {
			previousClose = Formatter.roundToInteger((String)data.elementAt(7));
		}

		double dPreviousClose = new Double((String)data.elementAt(7)).doubleValue();

		fTickChartPanelList[mobileLine].setXPointAmount(xPointAmount);
		fTickChartPanelList[mobileLine].setHigh(high);
		fTickChartPanelList[mobileLine].setLow(low);
		fTickChartPanelList[mobileLine].setXLabel(xlabelEnglish,Locale.ENGLISH);
		fTickChartPanelList[mobileLine].setXLabel(xlabelChinese,Locale.TRADITIONAL_CHINESE);
		fTickChartPanelList[mobileLine].setXLabel(xlabelChinese,Locale.SIMPLIFIED_CHINESE);
		fTickChartPanelList[mobileLine].setYLabel(ylabel);
		fTickChartPanelList[mobileLine].setPointData(pointDataVec);
		
		// Locales are matched on language only; a language matching none of the three branches
		// leaves the panel fonts as they were.
		if ( fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0 ) {
			fTickChartPanelList[mobileLine].setFont(fLabelFont_TW);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_TW);
		} else if ( fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0 ) {
			fTickChartPanelList[mobileLine].setFont(fLabelFont_CN);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_CN);
		} else if ( fLocale.getLanguage().compareTo(Locale.ENGLISH.getLanguage()) == 0 ) {
			fTickChartPanelList[mobileLine].setFont(fLabelFont_EN);
			fTickChartPanelList[mobileLine].setXaxisFont(fXaxisFont_EN);
		}
		// The previous close becomes the only limit line, replacing anything set earlier through
		// setLimitData.
		Vector v = new Vector();
		v.addElement(new LimitData(previousCloseLineColor,dPreviousClose,previousClose));
		fTickChartPanelList[mobileLine].setLimitData(v);
		// invalidate and validate lay the panel out again for the new labels before it is
		// repainted.
		fTickChartPanelList[mobileLine].invalidate();
		fTickChartPanelList[mobileLine].validate();
		fTickChartPanelList[mobileLine].repaint();

		fTickChartPanelList[mobileLine].setLabel(fLabelName);
	}

    /**
     * Pushes the streamed fields to the mobile panel and does nothing when not streaming. It is
     * called after each accepted field in extractInfo and after taking over a partner's state.
     */
    protected void dataUpdate() {
		
		if ( streaming ) {

        fTickChartPanelList[fMobileTickLine].setXPointAmount(xPointAmount);
        fTickChartPanelList[fMobileTickLine].setHigh(high);
        fTickChartPanelList[fMobileTickLine].setLow(low);
        fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_EN, Locale.ENGLISH);
        fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_TW, Locale.TRADITIONAL_CHINESE);
        fTickChartPanelList[fMobileTickLine].setXLabel(xlabel_CN, Locale.SIMPLIFIED_CHINESE);
        fTickChartPanelList[fMobileTickLine].setYLabel(ylabel);
        
        // Same wrapping as in the snapshot path: no points gives an empty series list.
        Vector pointDataVec = new Vector();
        
        if(pointData != null && pointData.size() > 0) {
            pointDataVec.addElement(pointData);
        }

        fTickChartPanelList[fMobileTickLine].setPointData(pointDataVec); 
        
		if ( fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0 ) {
			fTickChartPanelList[fMobileTickLine].setFont(fLabelFont_TW);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_TW);
		} else if ( fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0 ) {
			fTickChartPanelList[fMobileTickLine].setFont(fLabelFont_CN);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_CN);
		} else if ( fLocale.getLanguage().compareTo(Locale.ENGLISH.getLanguage()) == 0 ) {
			fTickChartPanelList[fMobileTickLine].setFont(fLabelFont_EN);
			fTickChartPanelList[fMobileTickLine].setXaxisFont(fXaxisFont_EN);
		}

        fTickChartPanelList[fMobileTickLine].invalidate();
        fTickChartPanelList[fMobileTickLine].validate();
        fTickChartPanelList[fMobileTickLine].repaint();
        fTickChartPanelList[fMobileTickLine].setLabel(fLabelName);
        // The previous-close line is rebuilt from the numeric field on every update;
        // previousClose+"" gives Formatter its text, e.g. 12.5 becomes "12.5".
        Vector v = new Vector();
        if (currentRIC.indexOf(".HK") > -1) {
            v.addElement(new LimitData(previousCloseLineColor,previousClose,Formatter.formatPriceWith4Decimal(previousClose+"",true)));
        } else {
            v.addElement(new LimitData(previousCloseLineColor,previousClose,Formatter.roundToInteger(previousClose+"")));
        }
        fTickChartPanelList[fMobileTickLine].setLimitData(v);
		}
    }
	
	/**
	 * Stores the locale even before the panels exist, so dataUpdate picks fonts from it later.
	 * Unlike dataUpdate, any language matching neither Chinese locale falls back to the English
	 * fonts here.
	 */
	public void setLanguage(Locale locale){
		fLocale = locale;
		if ( fTickChartPanelList == null ) {
			return;
		}
			
		for(int i = 0; i < fTickChartPanelList.length; i++){
			fTickChartPanelList[i].setLanguage(locale);
			if ( fLocale.getLanguage().compareTo(Locale.TRADITIONAL_CHINESE.getLanguage()) == 0 ) {
				fTickChartPanelList[i].setFont(fLabelFont_TW);
				fTickChartPanelList[i].setXaxisFont(fXaxisFont_TW);
			} else if ( fLocale.getLanguage().compareTo(Locale.SIMPLIFIED_CHINESE.getLanguage()) == 0 ) {
				fTickChartPanelList[i].setFont(fLabelFont_CN);
				fTickChartPanelList[i].setXaxisFont(fXaxisFont_CN);
			} else {
				fTickChartPanelList[i].setFont(fLabelFont_EN);
				fTickChartPanelList[i].setXaxisFont(fXaxisFont_EN);
			}
		}
	}
	
	public void printComponents(Graphics g){
		fTickChart.printAll(g);
	}
	
	/**
	 * Destroys every publisher; the panels and the DataBridge registration are left untouched.
	 */
	public void destroy(){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPublisherList[i].destroy();
		}
	}
	
	/**
	 * Adapter for publisher events: the event source is the snapshot Vector, and this forwards it
	 * to dataUpdate with the line index captured at creation.
	 */
	class TickChartComponentActionListener implements ActionListener{
		int fMobileLine;
		
		public TickChartComponentActionListener(int mobileTickLine){
			fMobileLine = mobileTickLine;
		}

		public void actionPerformed(ActionEvent e){
			dataUpdate(fMobileLine,(Vector)e.getSource());	
		}
	}

	/**
	 * This setter and the look setters after it hand the value to every panel in turn.
	 */
	public void setBorder(boolean borderFlag){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setBorder(borderFlag);
		}
	}

	public void setUpBorder(boolean borderFlag){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setUpBorder(borderFlag);
		}
	}
	
	public void setDownBorder(boolean borderFlag){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setDownBorder(borderFlag);
		}
	}
	public void setLeftBorder(boolean borderFlag){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setLeftBorder(borderFlag);
		}
	}
	
	public void setRightBorder(boolean borderFlag){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setRightBorder(borderFlag);
		}
	}

	public void setBorderColor(Color borderColor){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setBorderColor(borderColor);
		}
	}
	
	public void setBackgroundColor(Color bgColor){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setBackground(bgColor);
		}
	}

	public void setXaxisColor(Color color){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setXaxisColor(color);
		}
	}

	public void setXaxisFont(Font font){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setXaxisFont(font);
		}
	}

	public void setYaxisColor(Color color){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setYaxisColor(color);
		}
	}

	public void setYaxisFont(Font font){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setYaxisFont(font);
		}
	}	
	
	public void setLineColor(Color color){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setXaxisColor(color);
		}
	}

	public void setLabelFgColor(Color color){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setLabelFgColor(color);
		}
	}

	public void setLabelBgColor(Color color){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setLabelBgColor(color);
		}
	}

	public void setLabelFont(Font font){
		for(int i = 0; i < fTotalTickLine; i ++){
			fTickChartPanelList[i].setLabelFont(font);
		}
	}

	/**
	 * Streaming mode only removes the DataBridge registration; non-streaming mode stops each
	 * publisher instead.
	 */
	public void stop(){

		if ( streaming ) {
	
			DataBridge.removeInfoClient(this, appid);
		
		} else {
			
			for(int i=0;i<fTickChartPublisherList.length;i++){
				fTickChartPublisherList[i].stop();
			}
		}
		
	}

	/**
	 * Indexes outside the panel array are ignored.
	 */
	public void showChart(int i){
		if(i > -1 && i < fTickChartPanelList.length){
			fTickChartPanelList[i].repaint();
		}
	}

	/**
	 * This listener method and the ones after it act on the mobile panel only.
	 */
	public void addLabelMouseListener(MouseListener listener){
		fTickChartPanelList[fMobileTickLine].addLabelMouseListener(listener);
	}
	
	public void addMenuMouseListener(ItemListener listener){
		fTickChartPanelList[fMobileTickLine].addLabelMouseListener(listener);
	}
    
    public void addMouseListener(MouseListener listener) {
        fTickChartPanelList[fMobileTickLine].addMouseListener(listener);
    }

	public void removeLabelMouseListener(MouseListener listener){
		fTickChartPanelList[fMobileTickLine].removeLabelMouseListener(listener);
	}

	/**
	 * This is replaced by the next data update, because both dataUpdate methods set the
	 * previous-close limit line.
	 */
	public void setLimitData(Vector limitData){
		fTickChartPanelList[fMobileTickLine].setLimitData(limitData);
	}

    public void setPreviousCloseLineColor(Color color){
        previousCloseLineColor = color;
    }
    
    public Color getPreviousCloseLineColor(){
        return previousCloseLineColor;
    }
    
    public void dsReady(boolean dsReady) throws Exception
    {
    }

	public int getMenuSelectedIndex() {
		return fTickChartPanelList[fMobileTickLine].getMenuSelectedIndex();
	}

/**
 * Parses one packet and applies it only when it concerns currentRIC. Byte 0 is skipped, and bytes
 * 1 up to the first comma are the message type in decimal. The text after the first '=' is the
 * body, decoded as Big5. Types 2, 7, 8 and 9 carry text fields, and type 14 carries a binary
 * block. Each accepted field goes through fidUpdate, then dataUpdate redraws. Synchronized on this
 * instance.
 */
public synchronized void extractInfo(byte[] contentbuffer,int sPacketLen) throws Exception{
		
		if (currentRIC != null) {
			
		    // If no comma is found, pos stops at sPacketLen and all the remaining bytes are read
		    // as the type; a non-numeric type throws out of this method.
		    int pos = 1;
			// "," Search from FileDescription
		    while(pos<sPacketLen && contentbuffer[pos]!=','){pos++;};
			String sMsgType = new String( contentbuffer,1,pos-1,"Big5");
		    
		    short iMsgCode = Short.parseShort(sMsgType,10);
	
		    // Find Content "="
		    while(pos < sPacketLen&&contentbuffer[pos]!='=') {pos++;};
		    switch(iMsgCode){
		        // Body form: RIC,fid,fid...{values split by char 31}, with values paired with FIDs
		        // in order. Only FID 303, the previous close, is applied. E.g. for RIC X, a FID
		        // list of 303,22 and values 5.1 and 7 applies 5.1. The RIC must be non-empty, and
		        // a '{' must follow it or substring throws.
		        case 0x0002 : 
		            	if (currentRIC != null) {
							String content = new String( contentbuffer, pos + 1, sPacketLen-pos-1,"Big5");
							int pageDelimiterIndex = content.indexOf(',');
							if (pageDelimiterIndex > 0) {
								if (content.substring(0, pageDelimiterIndex).compareTo(currentRIC) == 0) {
									String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
									String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));

									StringTokenizer fidToken = new StringTokenizer(fidList, ",");
									StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));							
				
									while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
										int fid = Integer.parseInt(fidToken.nextToken());
										String value = valueToken.nextToken();
										
										if ( fid == 303 ) {
											fidUpdate((short)fid, value);
											dataUpdate();
										}
									}
								}
							}	
		            	}
						break;
		        // Body form: RIC,fid,value followed by one extra last character, which is cut off.
		        // Only FIDs 1403 and 2165 (high, mid, low) are applied. E.g. "X,1403,9,8,7;" gives
		        // the value "9,8,7".
		        case 0x0007 : 
	                	if (currentRIC != null) {	
		                    String content = new String( contentbuffer, pos + 1, sPacketLen-pos-1,"Big5");
								
		    				int pageDelimiterIndex = content.indexOf(',');
		    				if (pageDelimiterIndex > -1) {
		    					if (content.substring(0, pageDelimiterIndex).compareTo(currentRIC) == 0) {
									String data = content.substring(pageDelimiterIndex + 1);
									int fidDelimiterIndex = data.indexOf(',');
									
									if (fidDelimiterIndex > -1) {
                                        int fid = Integer.parseInt(data.substring(0, fidDelimiterIndex));
                                        
                                        if (fid == 1403 || fid == 2165) {
										    String value = data.substring(fidDelimiterIndex + 1, data.length()-1);
										    fidUpdate((short)fid, value);
										    dataUpdate();
                                        }
                                    }
								}
		    				}
		            	}
						break;
		        // Body form: RIC,fid,skipped token,value, split on commas; only FIDs 1800 and 1801
		        // (point lists) are applied. A missing token throws NoSuchElementException.
		        case 0x0008:
	                	if (currentRIC != null) {
		                    String content = new String( contentbuffer, pos + 1, sPacketLen-pos-1,"Big5");
		                    
							StringTokenizer cToken = new StringTokenizer(content , ",");							
							if ((cToken.hasMoreTokens() && cToken.nextToken().compareTo(currentRIC) == 0)) {	
							    int fid = Integer.parseInt(cToken.nextToken());
							    
								if (fid == 1800 || fid == 1801) {
									cToken.nextToken();
									String value = cToken.nextToken();
									fidUpdate((short)fid, value);
									dataUpdate();
								}							    							    
							}
	                	}
						break;
		        // Body form: RIC,fid,value for the x-label FIDs 425 and 1938. A value longer than
		        // three characters loses its first character and its last two, e.g. "AbcdeYZ"
		        // becomes "bcde".
		        case 0x0009:
	                	if (currentRIC != null) {
		                    String content = new String( contentbuffer, pos + 1, sPacketLen-pos-1,"Big5");
		
		                    StringTokenizer cToken = new StringTokenizer(content , ",");
							if ((cToken.hasMoreTokens() && cToken.nextToken().compareTo(currentRIC) == 0)) {	
							    int fid = Integer.parseInt(cToken.nextToken());
								if (fid == 425 || fid == 1938) {
									String value = cToken.nextToken();
									if ( value != null && value.length() > 3 ) {
										value = value.substring(1, value.length() - 2);
									}
									fidUpdate((short)fid, value);
									dataUpdate();
								}
							}
	                	}
						break;
		        // Copies the bytes after '=' into their own array for the binary decoder;
		        // dataUpdate runs afterwards even if no field matched.
		        case 0x000e:
		                byte[] msgBody = new byte[sPacketLen-pos-1];
		                for(int i=(pos+1);i<sPacketLen;i++){
		                    msgBody[i-(pos+1)] = contentbuffer[i];
		                }
		                decodeMsgBodyAndLoadData(msgBody);
		                dataUpdate();
		                break;
		        // Other message types are ignored.
		        default :
		                break;					
		    }
		}
	}

    public int getAppId() {
        return 0;
    }

    public void setLocale(int id_Locale) throws Exception
    {

    }
    
	/**
	 * Splits the body on byte 27. The first segment is the page name, each later segment is a
	 * block of fields for that page, and the bytes after the last 27 form one more block. Blocks
	 * are parsed only while the page equals currentRIC; otherwise the state becomes -1 and the
	 * final block is skipped. E.g. X, byte 27, A, byte 27, B with currentRIC X parses A in the
	 * loop and B after it. Any exception is printed and ends parsing.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody){
	
	    int startpos = 0;
	    int iParseRicState = 0;
	    String pageNo ="" ;
	    try{
	        byte[] SegmentArray;
	        while( (SegmentArray = SrhInbyteArray(msgBody,startpos,(byte)27))!= null)
	        {
	            // Skips the segment plus its separator byte.
	            startpos += (SegmentArray.length+1) ;
	            switch(iParseRicState){
	                case 0:
	                        // 1. Take Page NO message
	                        pageNo =  GetStringFromByteBuffer(SegmentArray);
	                        iParseRicState +=1;
	                        break;
	                default:				 
	                        // 2. Take FID message
							if (currentRIC != null) {
		                        if (pageNo.compareTo(currentRIC) == 0) {
		                            parseFidDataFromByteArray(SegmentArray,pageNo);  //Page 下面的List of FID data 					
		                        } else {
		                            iParseRicState = -1;
		                        }
		                    } else {
								iParseRicState = -1;
		                    }
	            }
	        }
	        // The last block has no closing 27, so it is handled here. The state is 0 only when no
	        // separator was found, in which case nothing is parsed.
	        if( iParseRicState > 0)
	        {
	            SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
	            if (pageNo.compareTo(currentRIC) == 0) {
		            if(SegmentArray!= null)
		            {
		                parseFidDataFromByteArray(SegmentArray,pageNo);  //Page 下面的List of FID data
		            }
	            }
	        }
	    }catch (Exception e){
	        System.out.println("[TickChartComponent] Parse Ric data error");
	        e.printStackTrace();
	    }
	}    
	
	/**
	 * Returns the bytes from startpos up to, not including, the next Srhchr, or null when there is
	 * none or copying throws. E.g. A, B, byte 27, C from 0 returns A, B, and the caller advances
	 * by length + 1 = 3.
	 */
	protected byte[] SrhInbyteArray(byte[] src,int startpos,byte Srhchr){
		try{
		    ByteArrayInputStream bi ;
		    byte[] destArray ;
		    int pos = Srhbyte(src,startpos,Srhchr,src.length);
		    if(pos == -1){
		        return null;
		    }else{
		        int len = pos - startpos ;
			    bi = new ByteArrayInputStream(src,startpos,len);
			    destArray = new byte[len];
				bi.read(destArray);
				return destArray;
		    }
		}catch(Exception e){
			return null;
		}
	}
	
		public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception{
		return GetStringFromByteBuffer(InbufferArray,0,InbufferArray.length);
	}	
	
	/**
	 * Linear scan from startPos; returns the index of the first srhChar below bufferlen, or -1.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos , byte srhChar, int bufferlen)
	{
	    int pos = startPos ;
	
	    // Move pointer to the search char
	    while(pos<bufferlen&&InbufferArray[pos]!=srhChar)
	    {
	        pos++ ;
	     }
	
	    if(pos>=bufferlen)
	    {
	        return -1;	
	    }else
	    {
	        return pos;	
	    }
	}
	
	protected String GetStringFromByteBuffer(byte[] InbufferArray,int startpos,int len) throws Exception{
		return GetStringFromByteBuffer(InbufferArray, startpos, len, "Big5");
	}
	
	/**
	 * Decodes len bytes with the given charset into a buffer of len chars; a -1 from read gives an
	 * empty string through Math.max.
	 */
	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len,String encode) throws Exception
	{   
	    InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray,startpos,len),encode);
	    char[] charArray = new char[len];
	    len = inReader.read(charArray,0,len);
	    return new String(charArray, 0, Math.max(len, 0));
	}

	/**
	 * Splits a field block on byte 28. For each piece found, the FID is the first value BKQDecoder
	 * gets from that piece. The value is the text from just after that separator to the end of the
	 * block. Errors are printed, with the stack trace only in DataBridge debug mode.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray,String pageno)
	{
	    int startpos =0 ;
	    int iParseRicState = 0;
	    try{
	        byte[] SegmentArray;
	        while( (SegmentArray = SrhInbyteArray(InFidArray,startpos,(byte)28))!= null)
	        {
	            startpos += (SegmentArray.length+1) ;
	            // BKQ Decode
	            short sfid=BKQDecoder(SegmentArray,0,SegmentArray.length)[0];
	            // set Value for FID Update
	            String fidValue = GetStringFromByteBuffer(InFidArray,startpos,InFidArray.length-startpos );
	            fidUpdate(sfid, fidValue);
	        }
	    }catch (Exception e){
	        System.out.println("[TickChartComponent] Parse FID data error");
	        if(DataBridge.isDebugMode())
	            e.printStackTrace();
	    }
	}	

	/**
	 * Copies len bytes starting at startpos; returns null if that throws.
	 */
	protected byte[] clonebyteArray(byte[] src,int startpos,int len){
		try{
		    ByteArrayInputStream bi ;
		    byte[] destArray ;
		    bi = new ByteArrayInputStream(src,startpos,len);
		    destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		}catch(Exception e){
			return null;
		}
	}	

	
	/**
	 * Decodes a packed number from up to three bytes and returns {value, position reached}. First
	 * byte: 0x20–0x7F gives 0–95, 0xAA–0xAD gives 96–99, and 0xB1–0xF5 gives -1 to -69; anything
	 * else, including 0xA1–0xA9, throws. A second byte in the first two ranges adds 100 times its
	 * digit, 0xA1–0xA9 throws, and any other byte ends the number. E.g. 0x2F 0x23 from 0 gives 15
	 * + 3*100 = 315 and position 2.
	 */
	public short[] BKQDecoder(byte[] InByteArray,int startPos,int nszBkQSize) throws Exception
	{
	    int i = startPos;
	    int iEndPos = startPos+nszBkQSize;
	    short nValue =0;
	    int InValue = 0;
	
	    if(nszBkQSize>0)
	    {
	        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray,i,nszBkQSize)));
	        // 1st Position
	        InValue = ds.readUnsignedByte();
	        if(InValue>=0x20 && InValue<=0x7F)
	        {
	            nValue = new Integer(InValue - 0x20).shortValue();
	            i++;
	        }else if(InValue>=0xAA&&InValue<=0xAD)
	        {
	            nValue = new Integer( InValue - 0x4A).shortValue();
	            i++;
	        }else if(InValue>0xB0&&InValue<=0xF5)
	        {
	            nValue = new Integer( - (InValue-0xB0)).shortValue();
	            i++;
	        }else if(InValue>0xA0&&InValue<=0xA9)
	        {
	            nValue = new Integer( InValue - 0xA0).shortValue();
	            nValue *= 10000;
	            i++;
	            throw new Exception( "Compression Scheme: Unknown BCD range for ");
	        }else
	        {
	            throw new Exception( "Compression Scheme: Unknown BCD range for ");
	        }
	        if(iEndPos<i)
	            throw new Exception( "Compression Scheme: Unknown BCD range for ");
	        
	        // A one-byte field ends here with its first-byte value.
	        if(iEndPos==i)
	            return(new short[]{nValue,(short)i});
	        // 2nd U Position
	        InValue = ds.readUnsignedByte();
	        if(InValue>=0x20 &&InValue<=0x7F)
	        {
	            nValue = (short)(nValue + new Integer(InValue - 0x20).shortValue()*100);
	            i++;
	        }else if(InValue>=0xAA&&InValue<=0xAD)
	        {
	            nValue = (short)(nValue + new Integer( InValue - 0x4A).shortValue()*100);
	            i++;
	        }else if(InValue>0xA0&&InValue<=0xA9)
	        {
	            nValue = (short)(nValue + new Integer( InValue - 0xA0).shortValue()*10000);
	            i++;
	            throw new Exception( "Compression Scheme: Unknown BCD range ");
	        }else
	        {
	            return(new short[]{nValue,(short)i});
	        }
	        if(iEndPos<i)
	            throw new Exception( "Compression Scheme: Unknown BCD range for ");
	        
	        if(iEndPos==i)
	            return(new short[]{nValue,(short)i});
	        
	        // 3rd U Position
	        InValue = ds.readUnsignedByte();
	        // A third byte in 0xA1–0xA9 adds 10000 times its digit, cast to short; any other third
	        // byte leaves the two-byte value.
	        if(InValue>0xA0&&InValue<=0xA9)
	            nValue = (short)(nValue + new Integer( InValue - 0xA0).shortValue()*10000);
	        else
	            return(new short[]{nValue,(short)i});
	
	    }else
	        throw new Exception( "Compression Scheme: Unknown BCD range  ");
	
	    return(new short[]{nValue,(short)i});
	}

	/**
	 * These getters are read by a partner chart in setValue.
	 */
	public String getCurrentRIC() { return currentRIC; }
	public int getXPointAmount() { return xPointAmount; }
	public double getHigh() { return high; }
	public double getLow() { return low; }
	/**
	 * Shallow copies: the caller gets its own list holding the same LabelData objects.
	 */
	public Vector getXlabel_EN() { return (Vector) xlabel_EN.clone(); }
	public Vector getXlabel_TW() { return (Vector) xlabel_TW.clone(); }
	public Vector getXlabel_CN() { return (Vector) xlabel_CN.clone(); }
	public Vector getYlabel() { return (Vector) ylabel.clone(); }
	/**
	 * Wraps the live point list in a one-element Vector (empty when there are no points) and
	 * clones only the wrapper, so element 0 is this chart's own list.
	 */
	public Vector getPointData() {
		Vector pointDataVec = new Vector();
		if(pointData != null && pointData.size() > 0) 
			pointDataVec.addElement(pointData);
		return (Vector) pointDataVec.clone(); 
	}
	public double getPreviousClose() { return previousClose; }
	
	/**
	 * Applies one field to the streamed state, and the caller redraws through dataUpdate. Unknown
	 * FIDs are ignored. Malformed values throw out of here; the binary path catches them, while
	 * extractInfo passes them on.
	 */
	public void fidUpdate(short sfid, String fidValue) {
		switch(sfid){
			case 303 : // Previous Close
					// Zeroed first, so if parsing throws, the previous close reads 0 instead of
					// the earlier value.
					previousClose = 0;
					previousClose = new Double(fidValue).doubleValue();
					break;	
			// After six leading characters are dropped, the value holds labels joined by '|', a
			// comma, their x positions joined by '|', and optionally a comma and a point count. A
			// label of 99:99 becomes the break text in each language. Other labels are formatted
			// as times, and the same LabelData object goes into all three lists. E.g.
			// "09:30|99:99|16:00,0|120|240" places labels at 0, 120 (break) and 240 and sets
			// xPointAmount to 240.
			case 425 :
			case 1938: // x label
					xlabel_EN.removeAllElements();
					xlabel_TW.removeAllElements();
					xlabel_CN.removeAllElements();
					fidValue = fidValue.substring(6);
					if(fidValue.charAt(fidValue.length()-1) == '\n')
						fidValue = fidValue.substring(0, fidValue.length()-1);
					StringTokenizer token = new StringTokenizer(fidValue, ",");
					Vector xlabel = new Vector();
					Vector xpos = new Vector();
					if(token.hasMoreTokens()){
						StringTokenizer token1 = new StringTokenizer(token.nextToken(), "|");
						while(token1.hasMoreTokens()){
							xlabel.addElement(token1.nextToken());
						}
					}
					if(token.hasMoreTokens()){
						StringTokenizer token1 = new StringTokenizer(token.nextToken(), "|");
						while(token1.hasMoreTokens()){
							xpos.addElement(token1.nextToken());
						}
					}
					// Labels are used only when both lists have the same length; otherwise all
					// three lists stay empty. The last position becomes the point count unless a
					// third token overrides it.
					if(xlabel.size() == xpos.size()){
						for(int i=0;i<xpos.size();i++){
							String xlabel_brk = (String)xlabel.elementAt(i);
							if(xlabel_brk.equals("99:99")){
								LabelData data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)),xlabel_brk_EN,TickChartConstants.xLabelColor);
								xlabel_EN.addElement(data);
								data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)),xlabel_brk_TW,TickChartConstants.xLabelColor);
								xlabel_TW.addElement(data);
								data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)),xlabel_brk_CN,TickChartConstants.xLabelColor);
								xlabel_CN.addElement(data);
								continue;
							}
							LabelData data = new LabelData(Integer.parseInt((String)xpos.elementAt(i)),Formatter.formatHHTime((String)xlabel.elementAt(i)),TickChartConstants.xLabelColor);
							xlabel_EN.addElement(data);
							xlabel_TW.addElement(data);
							xlabel_CN.addElement(data);
						}
						xPointAmount = Integer.parseInt((String)xpos.elementAt(xpos.size()-1));
					}
					if(token.hasMoreTokens()){
						xPointAmount = Integer.parseInt(token.nextToken().trim());
					}
					break;
			// The value is high,mid,low, and the labels are placed top-down from kYPointAmount, 50
			// apart: 100, 50, 0. All three zero gives blank labels; .HK RICs use formatPrice, and
			// others use roundToInteger. Fewer than three tokens throws.
			case 1403 : // high, mid and low
			case 2165 :
					StringTokenizer commaToken = new StringTokenizer(fidValue, ",");
					Vector v = new Vector();
					while(commaToken.hasMoreTokens()){
						v.addElement(commaToken.nextToken());
					}
					high = new Double((String)v.elementAt(0)).doubleValue();
					double mid = new Double((String)v.elementAt(1)).doubleValue();
					low = new Double((String)v.elementAt(2)).doubleValue();
					ylabel.removeAllElements();
					if(high==0&&mid==0&&low==0)
					{
						int i = kYPointAmount;
						for(int j=0;j<v.size();j++){
							ylabel.addElement(new LabelData(i,"",TickChartConstants.yLabelColor));
							i-=50;
						}
					}
					else if (currentRIC.indexOf(".HK") > -1)
					{
						int i = kYPointAmount;
						for(int j=0;j<v.size();j++){
							ylabel.addElement(new LabelData(i,Formatter.formatPrice((String)v.elementAt(j),false),TickChartConstants.yLabelColor));
							i-=50;
						}
					}
					else
					{
						int i = kYPointAmount;
						for(int j=0;j<v.size();j++){
							ylabel.addElement(new LabelData(i,Formatter.roundToInteger((String)v.elementAt(j)),TickChartConstants.yLabelColor));
							i-=50;
						}
					}
					break;
			// Points sit between '{' and '}', separated by char 31, and each is parsed as an int,
			// with 0 stored as -1. E.g. 12, 0 and 15 give points 12, -1 and 15.
			case 1800 ://qds_chart_point_contin
			case 1801 ://qds_chart_point_window
					pointData.removeAllElements();
					int startPos = fidValue.indexOf('{')+1;
					int endPos = fidValue.indexOf('}');
					StringTokenizer usToken = new StringTokenizer(fidValue.substring(startPos, endPos), String.valueOf((char)31));
					while(usToken.hasMoreTokens()){
						int data = Integer.parseInt(usToken.nextToken());
						if ( data == 0 )
							data = -1;
						pointData.addElement(new PointData(data));
					}
					break;	
			default :
					break;			
		}
	}	
	

}

package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.TTFText;
import ChartDirector.TrackCursorListener;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import com.taltelin.smn.singleStockII.dataObjects.PageInfo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import ChartDirector.Chart;
import ChartDirector.PlotArea;
import ChartDirector.XYChart;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import javax.swing.ToolTipManager;
import ChartDirector.TrackCursorAdapter;
import ChartDirector.ViewPortAdapter;
import ChartDirector.ViewPortChangedEvent;
import com.taltelin.smn.newCharts.ListItem;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import com.taltelin.smn.util.SMNUtil;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ChartDirector.CandleStickLayer;
import ChartDirector.MultiChart;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;
import ChartDirector.DataSet;
import ChartDirector.Layer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Collections;
import javax.swing.JOptionPane;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import com.taltelin.smn.newCharts.NewCharts;
import java.io.InputStream;
import java.awt.PrintJob;
import java.util.MissingResourceException;
import javax.swing.DefaultComboBoxModel;
import com.taltelin.smn.newCharts.SavePref;
import java.util.Set;
import javax.swing.JComponent;

/**
 * This is the chart panel applet. It receives info through IInfoClient and handles its own button
 * actions and keystrokes.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener,KeyListener
{
	protected Applet myParent;
	private SingleStockII singleStockSS;
	protected int locale;
	protected PageInfo pageInfo;

	private long requestSeqNo = -1;
	private long stsSeqNo = -1;

	/**
	 * This array has three entries, so any index used with it must be 0, 1 or 2.
	 */
	private final String [] loading =	{"Retrieving data...","讀取中...","读取中..."};
	private final int decimal = 3;
	private final int checkRequestedTimeOutTime = 1500;
	//chart area dimension
	private final int chartWidth = 602;
	private final int chartHeight = 398;
	private final int chartX = 0;
	private final int chartY = -56;
	private final int chartAdjustedHeight = 475;
	
	//default or loaded config (global)
	private Properties userConfig;
	private Properties userDefaultConfig;
	private Properties defaultConfig;
	private Properties saveRestoreConfig;
	//boolean flag
	private boolean requestedStreaming = false;
	private boolean requestedSnapShot = false;
	private boolean isResetPage = false;
	private boolean isSameTradeDate = false;
	private int totalAddedPoint = 0;
	
	//for MTC(DAY TRADE) CHART
	private Vector tickByTickDataStore = null;
	private int MTCLastPoint = 0;
	private String MTCDataStoreStock = null;
	/**
	 * These five arrays are read and written together by the same index. Keep their lengths equal
	 * so an index that fits one fits all.
	 */
	private double[] MTCDataStoreOpen = new double[270];
	private double[] MTCDataStoreHigh = new double[270];
	private double[] MTCDataStoreLow = new double[270];
	private double[] MTCDataStoreClose = new double[270];
	private long[] MTCDataStoreVolume = new long[270];
	private int lastTradeYear = 0;
	private int lastTradeMonth = 0;
	private int lastTradeDate = 0;
	private static final String fidForPrevData = "2242";
	
	private JPanel mainPanel;

	public SS_ChartPanel(Applet Parent)
	{
		// Only a SingleStockII parent is kept. Any other Applet leaves singleStockSS null, so code
		// that uses it must handle null.
		if (Parent instanceof SingleStockII)
			singleStockSS = (SingleStockII) Parent;
		else
			singleStockSS = null;
		// myParent is always null after construction, whatever Parent was passed in.
		myParent = null;
	}

	//set main panel 
	public void setPanel(JPanel mainPanel)
	{
		this.mainPanel = mainPanel;
	}

	private int LEFT_PANEL_WIDTH = 195;
	private int TOP_PANEL_HEIGHT = 30;
	private int BOT_PANEL_HEIGHT = 15;
	private int defaultFrameWidth = 1024;
	private int defaultFrameHeight = 768;

	private final int RESIZE_TIMER = 300;
    private Timer resizeTimer;
    private double defaultPlotAreaWidth = 0;
    private int indicatorHeight = 130;
    private int taListY;
    private int leftPanelLineY;
    private int xLabelSpacing = 36;
    private int labelSpan;
	
    //Finance Chart
    private FixedFinanceChart m;
	private static final String directoryDWM = "/stsProxy/ssTS1Proxy.asp?";
	private static final String directoryT = "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&";
	private static String directoryMTC = "/smn/SSProxy.asp?";
	
	private static final String[] status = {DataBridge.copyRight, DataBridge.copyRight, DataBridge.copyRight};
	/**
	 * This array is static, so its three slots are shared by every instance rather than kept per
	 * panel.
	 */
	private static final String [] pulldown = new String [3];
	
	//Related to Future Symbol
	private static final String [] futureList = {"HSIc1", "HSIc2", "HMHc1", "HMHc2", "HCEIc1", "HCEIc2"};

	/**
	 * This final list stays unchanged so the supported-index list can always be restored from it.
	 */
	private static final String defaultIndexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";

	/**
	 * This is static and not final, so a change made by one panel is seen by every instance in the
	 * JVM. defaultIndexSupported keeps the unchanged comma-separated list.
	 */
	private static String indexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
	private static final String emptyIndexSupported = "";

	private String[][] codeHistory;
	private int codeHistoryMax;
	private int codeHistoryCount = 0;
	
	private String host;
	private String pre;
	
	//fonts
	private Font []fontLbl;

	// language resource
	public static ResourceBundle m_langRes = null;
    private int currentLanguage;
    /**
     * This compiles and works even though DEFAULT_LOCALE is declared later. Static fields are set
     * when the class loads, before any instance field initializer runs.
     */
    private Locale m_currentLocale = DEFAULT_LOCALE;
	private static final Locale DEFAULT_LOCALE = new Locale("en", "US");
	
	//display mode (SMN, SMA, SMP)
	protected static final String [] MODE_STRINGS={"SMN","SMA", "SMP"};
	protected int m_mode = 0;


	private Thread getDataThread;
	private String defaultPage;
	private Hashtable tranLogCodeTable = new Hashtable();

	private String lastNumber = "";
	private String[] lastName = new String[3];
	private String codeSymbol = "";  		//e.g. present code, like .HSI, HSIc1, etc..
	public String timeSeriesOHLCType = "";
	private String DWM = "D";
	private int defaultPeriod = 60;
	private int MTCIndexStartTime = -1;


	//DAY CHART
	private drawSnapShot drawObj = null;
	private int tradeYear = 0;
	private int tradeMonth = 0;
	private int tradeDate = 0;

	//===== user information =====
	String tickerKey = "";

	//alive light
	private AliveLight aliveLight;
	//==== chart data ==========
	private boolean isDisplayDataReady = false;
	private int extraItem = -1;

	private int displayDataStartDayIndex;
	private java.util.Date[] displayTimeStamps;
	private double [] displayVolData;
	private double [] displayHighData;
	private double [] displayLowData;
	private double [] displayOpenData;
	private double [] displayCloseData;

	//==== zoomed chart data ==========
	private java.util.Date[] displayZoomTimeStamps;
	private double [] displayZoomHighData;
	private double [] displayZoomLowData;
	private double [] displayZoomOpenData;
	private double [] displayZoomCloseData;
	private double [] displayZoomVolData;
	
	private double tickChartLastClose = 1.7E308;

	private Vector<DataPoint> dataPointQ;
	private int noOfPoints;
	private int startIndex = 0;
	private int endIndex = 0;
	private double viewPortLeft;
	private double viewPortWidth;
	private boolean updateViewPortDate = true;
	private java.util.Date viewPortStartDate;
	private java.util.Date viewPortEndDate;
	//for tick chart
	private int finalSeqNo;
	private int mtcInterval = -1;
	private double finalOpen, finalClose, finalHigh, finalLow;
	private double finalVolume;
	private long finalAddedTime, finalReceivedTime;
	
	String compareKey = "";
	double[] compareData = null;

    private String currentTools;
    /**
     * This count is public, static and mutable. A change from any instance alters the indicator
     * count for all of them.
     */
    public static int numOfIndicator = 5;
    private int numOfChart;
    private int numOfIndicatorVal = 3;
    private int mainChartNum = 0;       //  chart containing chart data and MA list
	private int mainChartMargin = 0;
    private int volChartNum = 1;
    private int lineNumCount = 1;
    private String modifyingLineNum;
	private double modifyingLineSlope;
    private MouseMotionListener drawPointDragListener;
    private MouseMotionListener drawLineDragListener;
	private MouseMotionListener drawParallelMoveListener;
    private DrawArea lineDrawArea;
    private DrawArea trackLineDrawArea;
    private int currentStartX;
	private int currentStartY;
	private int currentEndX;
    private int currentEndY;
    private ArrayList<Drawing> drawings;
    private static int sizeOfSelectedLineRect=5;
    private MouseAdapter selectPressAdapter;
    private MouseAdapter drawPointPressAdapter;
	private MouseAdapter drawPointReleaseAdapter;
	private MouseAdapter drawLinePressAdapter;
	private MouseAdapter drawLineReleaseAdapter;
	private MouseAdapter drawParallelPressAdapter;
	private int currentDrawingChart;
    private boolean[] isXYChartCreated;
	private boolean isModifyingStart= false;
	private boolean isModifyingEnd = false;
	private boolean isMovingDrawing = false;
    
    //Drawing Tools Parameters
    //gann fans
    private double[] fansLevel={1, 0.618, 0.5, 0.382};
	/**
	 * fansLineNum and fansLevel are separate arrays, and their lengths differ (9 against 4).
	 */
	private String[] fansLineNum={"a","b","c","d","1x1","1x2","1x3","1x4","1x8"};
	//fibonacci retracement
	private double[] retracementLevel = { 0, 0.236, 0.382, 0.5, 0.618, 1.0 };
	private String[] retracementValue = { "0.0", "0.236", "0.382", "0.5", "0.618", "1.0"};
	private String[] retracementLineNum = { "0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%" };
	//gann angle
	private double[] gannAngle = { 7.5, 15, 18.75, 26.25, 45, 63.75, 71.25, 75, 82.5};
	private String[] gannAngleLineNum = { "8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4",  "1x8"};
	
	private Thread drawLineThread;	
    /**
     * The monitor of this queue also guards the listener setup in DrawThread. Keep the same object
     * for both.
     */
    private Queue<String> drawQueue = new LinkedList<>();
	private boolean isPressed = false;

	
    //track cursor
	private TrackCursorListener cursorListener;
	private MouseListener trackLineClickListener;
	private boolean isTrackCursorEnabled = false;
	private boolean isTrackCursorPaused = false;
	private int pausedPointX = 0;
	private int pausedPointY = 0;
	private boolean changeLogoPos = false;

	private ActionListener actionHandler;
	private ItemListener indicatorListener;
	private JPanel leftPanel;
	private JScrollPane leftScrollPane;
	private JScrollPane rightScrollPane;
	private int defaultRightScrollWidth = 15;

	private JPanel botPanel;
	private JLabel lblStatus;

	private JPanel topPanel;
	private JScrollPane topScrollPane;
	
	private JButton trackLineButton;
	private JButton zoomInButton;
	private JButton zoomOutButton;

	private JButton drawLineButton;
	private JButton drawArcButton;
	private JButton selectButton;
	private JButton deleteItemButton;
	private JButton clearAllTAsButton;
	private JButton clearAllDrawingsButton;
	private JButton horizontalLineButton;
	private JButton verticalLineButton;
	private JButton parallelLineButton;
	private JButton dragButton;
	private JButton gannAngleUpButton;
	private JButton gannAngleDownButton;
	private JButton timeZonesButton;
	private JButton fansButton;
	private JButton retracementButton;
	private JButton colorSelectorButton;
	
	private JButton printButton;
	private JPopupMenu printPopup;
	private JMenuItem bwPrint;
	private JMenuItem colorPrint;

	private JButton helpButton;
	private JFrame helpFrame;

	private JButton hideLeftPanelButton;
	private JLabel logoLable;
	
	private JTextField tickerSymbol;
	private JComboBox indicesList;
	private JLabel lblTimeRange;
	private JComboBox timeRange;

	private JLabel lblShowHide;
	private JCheckBox volumeBars;
	private JCheckBox volumeSMA;
	private JCheckBox gridLine;

	private JLabel lblTAList;
	private JLabel lblChartType;
	private JComboBox chartType;



	private ArrayList<ArrayList<JTextField>> indicatorVal;
	public static int MAX_DIGIT_FOR_JFormattedTextField = 99;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JButton> colorPaletteButton;
	private ArrayList<JCheckBox> extraLineIndicator;
	private String[] currentIndicator;

	private JButton applyButton;
	private Color applyButtonColor = new Color(245, 245, 55);
	private JButton saveButton;
	private JButton defaultButton;
	private JButton loadButton;

	//Main Viewer
	private ChartViewer chartViewer;

	private ImageIcon leftArrowIcon;
	private ImageIcon rightArrowIcon;

	private TTFText lblTimeRangeAbbr;

	//String ID for time range
	private static final String DAILY_3_MONTH = "Daily_3_Month";
	private static final String DAILY_6_MONTH = "Daily_6_Month";
	private static final String DAILY_1_YEAR = "Daily_1_Year";
	private static final String DAILY_2_YEAR = "Daily_2_Year";
	private static final String WEEKLY_2_YEAR = "Weekly_2_Year";
	private static final String WEEKLY_5_YEAR = "Weekly_5_Year";
	private static final String MONTHLY_5_YEAR = "Monthly_5_Year";
	private static final String MONTHLY_10_YEAR = "Monthly_10_Year";
	private static final String TICK = "Tick";
	private static final String ONE_MIN = "1_Min";
	private static final String FIVE_MIN = "5_Min";
	private static final String TEN_MIN = "10_Min";
	private static final String FIFTEEN_MIN = "15_Min";
	private static final String THIRTY_MIN = "30_Min";
	
    /**
     * This order sets the list of accepted range IDs. The first entry, DAILY_3_MONTH, is also the
     * default used by timeRangeStr.
     */
    private static final String [] supportedTimeRange = {DAILY_3_MONTH, DAILY_6_MONTH, DAILY_1_YEAR, DAILY_2_YEAR, WEEKLY_2_YEAR, WEEKLY_5_YEAR, MONTHLY_5_YEAR, MONTHLY_10_YEAR , TICK, ONE_MIN, FIVE_MIN, TEN_MIN, FIFTEEN_MIN, THIRTY_MIN};
	/**
	 * OHLCV and OHLCT are the public type IDs that can be held in timeSeriesOHLCType.
	 */
	public static final String OHLCV = "OHLCV";
	public static final String OHLCT = "OHLCT";
	private String timeRangeStr = DAILY_3_MONTH;
	
	private static final int MAX_EXTRA_ITEM = 99999;
	/**
	 * BILLION fits in an int (1,000,000,000 < 2,147,483,647). Multiplying any of these constants
	 * by another int can still overflow, so widen to long or double first.
	 */
	private static final int BILLION = 1000000000;
	private static final int MILLION = 1000000;
	private static final int THOUSAND = 1000;
	

    //	=========== Default Setting =================
    private static Hashtable defaultSetting;
    private static Hashtable userDefaultSetting;
    private static ArrayList<String> generalColorLabel;
    
    private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
    private LinkedHashMap<String, ArrayList<GraphValue>> tempPrintSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
    /**
     * These settings tables are static and shared by every panel in the JVM. Code that changes
     * them affects all instances.
     */
    private static ArrayList<String> taList;
    private static ArrayList<String> toolList;
    private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
    private static Hashtable valueSavePref = new Hashtable();
    private static Hashtable defaultSavePref = new Hashtable();

    /**
     * DrawThread attaches the mouse listeners that finish a drawing, and which ones it attaches
     * depends on the active tool.
     */
    private class DrawThread extends Thread{
		@Override
		public void run(){
			// isPressed is set before the drawQueue lock is taken, so other threads can see it as
			// true while this thread is still waiting for the lock.
			isPressed = true;
			// drawQueue is a plain LinkedList and is not synchronized. Code that reads or changes
			// it must hold this same lock.
			synchronized (drawQueue) {
				// currentTools must be non-null before this thread starts, because equals is
				// called on it directly. Only "upGann", "downGann" and "timeZones" use the point
				// listeners; every other tool name gets the line listeners.
				if(currentTools.equals("upGann") || currentTools.equals("downGann") || currentTools.equals("timeZones")){
					// For point tools, the drag listener is attached only while an existing
					// drawing is being moved. A new point drawing gets only the release listener.
					if(isMovingDrawing)
						chartViewer.addMouseMotionListener(drawPointDragListener);
					
					// Listeners added here stay on chartViewer after run returns. Each run adds
					// another instance unless the earlier one has been removed.
					chartViewer.addMouseListener(drawPointReleaseAdapter);
				}
				else{
					chartViewer.addMouseMotionListener(drawLineDragListener);
					chartViewer.addMouseListener(drawLineReleaseAdapter);
				}
			}
		}
	}

    public class Drawing {

        protected double startX;
        protected double startValue;
        protected int chartNum;
        protected String type;
        protected boolean isSelected;
        protected String lineNum;
        protected int totalDisplayData;

        protected boolean isHiddenVolChartDrawing;


        private Drawing(double x, double value, int chartNum, String type, String lineNum) {
            this.setStartX(x);
            this.setStartValue(value);
            this.setChartNum(chartNum);
            this.setSelected(false);
            this.setType(type);
            this.setLineNum(lineNum);
            // Captures the display length at creation as the baseline that getStartX and getEndX
            // rescale against when the shown range changes.
            totalDisplayData = getDisplayDateLength();
            setHiddenVolDrawing(false);
        }

        public double getStartX() {

            XYChart chart = (XYChart) m.getChart(getChartNum());
            PlotArea plotArea = chart.getPlotArea();
            int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();

            // Rescales the stored pixel x by the ratio of the display length captured at creation
            // to the current one, anchored at the plot's left edge. Example: leftX 50, startX 150,
            // 100 points captured, 200 now shown: (150 - 50) * 0.5 + 50 = 100.
            return (startX - leftX) * (totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;

        }

        public void setStartX(double startX) {
            this.startX = startX;
        }

        public double getStartValue() {
            return startValue;
        }

        public void setStartValue(double startValue) {
            this.startValue = startValue;
        }

        public int getChartNum() {
            return chartNum;
        }

        public void setChartNum(int chartNum) {
            this.chartNum = chartNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getLineNum() {
            return lineNum;
        }

        public void setLineNum(String lineNum) {
            this.lineNum = lineNum;
        }

        public boolean isPointInsideLineRect(int pointX, int pointY, double centerOfRectX, double centerOfRectValue) {

            XYChart chart = (XYChart) m.getChart(getChartNum());
            int rectXAfterZooming = convertXCoordAfterZooming(centerOfRectX, chart);
            int rectYAfterZooming = convertValueToCoorAfterZooming(centerOfRectValue, chart);

            // The hit box reaches sizeOfSelectedLineRect pixels each way from the handle's centre,
            // so with 5 it is an 11 by 11 pixel square, edges included.
            return isPointInsideRect(chart, pointX, pointY, rectXAfterZooming - sizeOfSelectedLineRect, rectYAfterZooming - sizeOfSelectedLineRect, rectXAfterZooming + sizeOfSelectedLineRect, rectYAfterZooming + sizeOfSelectedLineRect);

        }

        /**
         * This overload takes chart-space x and value and converts them before testing. The int
         * overload compares screen coordinates directly.
         */
        public boolean isPointInsideRect(XYChart chart, double pointX, double value, int rectStartX, int rectStartY, int rectEndX, int rectEndY) {

            int pointXAfterZooming = convertXCoordAfterZooming(pointX, chart);
            int pointYAfterZooming = convertValueToCoorAfterZooming(value, chart);

            return isPointInsideRect(chart, pointXAfterZooming, pointYAfterZooming, rectStartX, rectStartY, rectEndX, rectEndY);

        }

        public boolean isPointInsideRect(XYChart chart, int pointXAfterZooming, int pointYAfterZooming, int rectStartX, int rectStartY, int rectEndX, int rectEndY) {

            // Uses min and max so the corners may come in either order. All bounds are inclusive.
            return pointXAfterZooming >= Math.min(rectStartX, rectEndX) && pointXAfterZooming <= Math.max(rectStartX, rectEndX) && pointYAfterZooming >= Math.min(rectStartY, rectEndY) && pointYAfterZooming <= Math.max(rectStartY, rectEndY);

        }

        public boolean isStartPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, int areaEndX, int areaEndY) {

            return isPointInsideRect(chart, getStartX(), startValue, areaStartX, areaStartY, areaEndX, areaEndY);

        }

        public boolean isHiddenVolDrawing() {
            return isHiddenVolChartDrawing;
        }

        public void setHiddenVolDrawing(boolean isHiddenVolChartDrawing) {
            this.isHiddenVolChartDrawing = isHiddenVolChartDrawing;
        }


    }

    public class PointDrawing extends Drawing {

        public PointDrawing(double x, double value, int chartNum, String type, String lineNum) {
            super(x, value, chartNum, type, lineNum);
        }

        public PointDrawing(double x, double value, int chartNum, String type) {
            // The current counter is used before it is incremented, so the first auto-numbered
            // drawing gets "1". Drawings built with an explicit lineNum leave the counter
            // unchanged.
            this(x, value, chartNum, type, Integer.toString(lineNumCount));

            lineNumCount++;
        }

        public boolean isMovingDrawing() {

            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();

            return this.isSelected() && this.isPointInsideLineRect(mouseX, mouseY, getStartX(), startValue);
        }

    }

    public class LineDrawing extends Drawing {

        private double endX;
        private double endValue;
        private double slope;

        public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum, String type, String lineNum) {
            super(startX, startValue, chartNum, type, lineNum);

            this.endX = endX;
            this.endValue = endValue;
            this.slope = setSlope(startX, startValue, endX, endValue);
        }

        public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum, String type) {
            // Same numbering rule as PointDrawing: take lineNumCount, then advance it.
            this(startX, startValue, endX, endValue, chartNum, type, Integer.toString(lineNumCount));

            lineNumCount++;
        }

        public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum) {
            // Defaults the type to "line" and numbers the drawing automatically.
            this(startX, startValue, endX, endValue, chartNum, "line");
        }

        public double getEndX() {

            XYChart chart = (XYChart) m.getChart(getChartNum());
            PlotArea plotArea = chart.getPlotArea();
            int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();

            // Same rescaling as getStartX, applied to the end point.
            return (endX - leftX) * (totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;
        }

        public void setEndX(double endX) {
            this.endX = endX;
        }

        public double getEndValue() {
            return endValue;
        }

        public void setEndValue(double endValue) {
            this.endValue = endValue;
        }

        public double getSlope() {
            return slope;
        }

        public void setSlope(double slope) {
            this.slope = slope;
        }

        public double setSlope(double startX, double startValue, double endX, double endValue) {
            // Slope in value units per stored x pixel. Equal x gives an infinite slope, or NaN
            // when the values are also equal, since this is double division.
            return (endValue * 1.0 - startValue) / (endX - startX);
        }

        public boolean isInsideSelectArea(int areaStartX, int areaStartY, int areaEndX, int areaEndY) {

            XYChart chart = (XYChart) m.getChart(getChartNum());

            // Selected only when both endpoints fall inside the area. Crossing it is not enough.
            return this.isStartPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY) && this.isEndPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY);

        }

        /**
         * Returns the index of the first other line with the same numeric part whose lineNum
         * carries an "a" or "b" suffix, or -1 if there is none.
         */
        public int findPairLine(ArrayList<LineDrawing> lines) {
            for (int i = 0; i < lines.size(); i++) {
                LineDrawing targetLine = lines.get(i);

                String targetLineNum = targetLine.getLineNum();

                int currentLineNumInt = getLineNumInt(this.getLineNum());

                int targetLineNumInt = getLineNumInt(targetLineNum);

                if (currentLineNumInt == targetLineNumInt && (targetLineNum.contains("a") || targetLineNum.contains("b"))) {
                    if (this.getLineNum() != targetLineNum) {
                        return i;
                    }
                }

            }

            return -1;
        }

        public int getLineNumInt(String lineNum) {
            // Strips every non-digit, so "3a" and "3b" both give 3, and "1a2" gives 12. lineNum
            // must hold at least one digit or parseInt throws NumberFormatException.
            return Integer.parseInt(lineNum.replaceAll("[\\D]", ""));
        }

        public boolean isEndPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, int areaEndX, int areaEndY) {
            return isPointInsideRect(chart, getEndX(), endValue, areaStartX, areaStartY, areaEndX, areaEndY);
        }

        public boolean isModifyingStartPoint() {

            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();

            return this.isSelected() && this.isPointInsideLineRect(mouseX, mouseY, getStartX(), startValue);
        }

        public boolean isMovingDrawing() {

            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();

            // The move handle sits at the midpoint of the line, while the endpoint handles are
            // used for reshaping.
            double midX = (getStartX() + getEndX()) / 2.0;
            double midValue = (startValue + endValue) / 2.0;

            return this.isSelected() && this.isPointInsideLineRect(mouseX, mouseY, midX, midValue);
        }

        public boolean isModifyingEndPoint() {

            int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();

            return this.isSelected() && this.isPointInsideLineRect(mouseX, mouseY, getEndX(), endValue);
        }
    }

    private boolean isFuture(String code) {

        boolean result = false;

        for (int i = 0; i < futureList.length; i++) {
            // Case-insensitive match against futureList. A null code throws NullPointerException.
            if (code.equalsIgnoreCase(futureList[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void init() {

        aliveLight = (AliveLight) DataBridge.getInfoClient(9);

        this.host = Resources.getWSInitParam(13, "host");
        this.pre = Resources.getWSInitParam(13, "pre");
        // Replaces the static default path, so it depends on host having been read just above.
        directoryMTC = String.format("%s/%s/%s", host, SMP.getConfig("jnlp.logonPath"), "SSProxy.asp?");

        try {
            // Any failure, including a missing or non-numeric parameter, leaves -1.
            MTCIndexStartTime = Integer.parseInt(Resources.getWSInitParam(40, "MTCIndexStartTime"));
        } catch (Exception e) {
            MTCIndexStartTime = -1;
        }

        if (DataBridge.snapshot) {
            DataBridge.chartReloadWorkspace = true;
        }

        long temp1 = 0L, temp2 = 0L;
        // If a step throws, its timestamps stay 0, so the debug timings below can come out
        // negative or oversized.
        try {
            temp1 = System.currentTimeMillis();
            defaultPage = this.initDefaultPage();
            this.initFont();
            temp2 = System.currentTimeMillis();
            this.initData();

        } catch (Exception e) {
            System.out.println("[SS_ChartPanel]init->initData Error");
            e.printStackTrace();
        }

        long temp3 = 0L, temp4 = 0L;
        try {
            temp3 = System.currentTimeMillis();
            // If the settings for pre cannot be loaded, this falls back to "0". The fallback is
            // not guarded, so a second failure leaves init.
            this.loadSetting(pre);
            temp4 = System.currentTimeMillis();
        } catch (Exception e) {
            temp3 = System.currentTimeMillis();
            this.loadSetting("0");
            temp4 = System.currentTimeMillis();
            System.out.println("[SS_ChartPanel]init->load Properties Error");
            e.printStackTrace();
        }

        long temp5 = 0L, temp6 = 0L, temp7 = 0L;
        try {
            temp5 = System.currentTimeMillis();
            this.loadResources(currentLanguage);
            temp6 = System.currentTimeMillis();
            this.initComponents();
            // Runs after initComponents, so the controls it may update already exist.
            this.setCode("", pulldown[0], pulldown[1], pulldown[2]);
            temp7 = System.currentTimeMillis();

        } catch (Exception e) {
            System.out.println("[SS_ChartPanel]init->initComponents Error");
            e.printStackTrace();
        }

        if (DataBridge.isDebugMode()) {
            System.out.println("[SS_ChartPanel]Finish init()");
            System.out.println("[SS_ChartPanel]init Default Page           : " + (temp2 - temp1));
            System.out.println("[SS_ChartPanel]init Data                   : " + (temp3 - temp2));
            System.out.println("[SS_ChartPanel]load properties        : " + (temp4 - temp3));
            System.out.println("[SS_ChartPanel]set Locale                  : " + (temp6 - temp5));
            System.out.println("[SS_ChartPanel]init Component              : " + (temp7 - temp6));
            System.out.println("[SS_ChartPanel]Total Time******************: " + (temp7 - temp1));
        }

        // Runs outside the try blocks above, so it runs even when the earlier steps failed.
        this.initDisplayData(0);

        mainPanel.add(this);

    }

    public void activateLicense() {

        final String setLicenseRes = Chart.setLicenseCode("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");

        if (DataBridge.isDebugMode()) {

            System.err.println("[SS_ChartPanel] " + setLicenseRes);

        }
    }

    public void initFrame() {

        // The license is set before any chart is built in this frame.
        this.activateLicense();

        mainPanel.setSize(defaultFrameWidth, defaultFrameHeight);
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(3000);

        this.initTopPanel();
        this.initLeftPanel();
        this.initBotPanel();

        chartViewer = new ChartViewer();

        chartViewer.setMouseWheelZoomRatio(1.2);
        chartViewer.setBackground(new Color(255, 255, 255));
        chartViewer.setHorizontalAlignment(JLabel.CENTER);
        chartViewer.setOpaque(true);
        chartViewer.setSelectionBorderColor(new Color(getColorSetting("general", 1)));
        chartViewer.setScrollCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        hideLeftPanelButton = new JButton();
        // With the default frame, the button is 14 by 738 pixels (768 minus the 30-pixel top
        // panel).
        hideLeftPanelButton.setBounds(0, 0, 14, mainPanel.getHeight() - TOP_PANEL_HEIGHT);

        Toolkit tk = Toolkit.getDefaultToolkit();
        leftArrowIcon = new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/leftArrow.gif")));
        Image img = leftArrowIcon.getImage();
        // Both arrow icons are scaled to 10 by 12 so they fit the 14-pixel-wide button.
        Image resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
        leftArrowIcon = new ImageIcon(resizedImg);

        rightArrowIcon = new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/arrow.gif")));
        img = rightArrowIcon.getImage();
        resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
        rightArrowIcon = new ImageIcon(resizedImg);

        hideLeftPanelButton.setIcon(leftArrowIcon);
        hideLeftPanelButton.setFocusPainted(false);


        // A new list, so any drawings held before this call are dropped.
        drawings = new ArrayList<>();

        rightScrollPane = new JScrollPane(chartViewer);
        rightScrollPane.setPreferredSize(new Dimension(800, 490));

        mainPanel.add(chartViewer);

        Font controlFont = new Font(Font.DIALOG, Font.PLAIN, 11);
        Font labelFont = new Font(Font.DIALOG, Font.BOLD, 11);

        // initialize everything
        this.initIndicesList();
        this.initTimeRange();
        // JComboBox throws IllegalArgumentException for an out-of-range index, so timeRange must
        // have at least one entry here.
        this.timeRange.setSelectedIndex(0);

        this.initIndicator();

        // initialize enable/disable txt field
        for (int i = 0; i < numOfIndicator; i++) {
            this.changeTextFieldEditable(i);
        }

        this.initChartType();
        // chartType needs at least three entries for index 2.
        this.chartType.setSelectedIndex(2);

        // Fonts reach only the components present now. Anything added to leftPanel later keeps its
        // own font.
        for (int i = 0; i < leftPanel.getComponentCount(); i++) {
            Component c = leftPanel.getComponent(i);

            if (!(c instanceof JLabel)) {
                c.setFont(controlFont);
            } else {
                c.setFont(labelFont);
            }
        }

        // Listeners are attached after the default selections above, so those selections do not
        // fire the handlers added here.
        this.initListener();
        this.createDrawAdapter();

        // set handle preference
        if (getBoolSetting("functions.TAList") && m_mode != 1) {
            if (userDefaultSetting.get("save.taList") == null) {
                this.loadDefaultIndicator();
            } else {
                this.loadSavedIndicator();
            }
        } else {
            this.loadDefaultIndicator();
        }

    }

	/**
	 * indicatorVal, indicator and extraLineIndicator must already hold numOfIndicator entries (and
	 * numOfIndicatorVal fields each), and every component must exist before this runs.
	 */
	private void initListener() {

		for (int i = 0; i < numOfIndicator; i++) {
			for (int j = 0; j < numOfIndicatorVal; j++) {

				JTextField currentTextField = indicatorVal.get(i).get(j);
				final int indicatorNum = i;
				final int indicatorValNum = j;

				currentTextField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent ke) {
						// Once the apply button is highlighted, further keystrokes skip the
						// comparison.
						if (applyButton.getBackground() != applyButtonColor) {
							String indicator = currentIndicator[indicatorNum];
							if (indicator != null && !indicator.equalsIgnoreCase("None")) {
								int graphSettingIndex = getGraphSettingIndex(indicator, indicatorValNum);
								String oldValue = getSetting("indicator" + indicatorNum, graphSettingIndex);
								String newValue = currentTextField.getText();

								// The highlight is set when the text differs from the stored
								// setting; typing back the old value does not clear it here.
								if (!oldValue.equals(newValue)) {
									applyButton.setBackground(applyButtonColor);
								}
							}
						}
					};
				});
			}
		}

		//
		// Add resize handler
		//
		mainPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {

				// The first resize event starts a 300 ms timer and later events restart it, so the
				// chart is redrawn once, 300 ms after the last resize. The timer is set back to
				// null when it fires, so the next resize builds a new one.
				if (resizeTimer == null) {

					// Add a timer to add slight delay to the resizing.
					resizeTimer = new javax.swing.Timer(300, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							changeLogoPos = true;
							if (isDisplayDataReady) {
								updateTimeZoneDrawing();
								drawChart(chartViewer);
							} else {
								// Before data arrives, only the 14-pixel hide button is fitted to
								// the viewer height.
								hideLeftPanelButton.setBounds(0, 0, 14, chartViewer.getHeight());
							}
							resizeTimer.stop();
							resizeTimer = null;
						}
					});
					resizeTimer.start();
				} else {
					// There is another resizing action coming. Delay the drawing
					// again.
					resizeTimer.restart();
					if (isDisplayDataReady) {
						// During a resize the button height is the larger of chart height + 4 and
						// panel height minus the top bar; for example, a chart of 400 in a panel
						// of 500 gives max(404, 470) = 470.
						hideLeftPanelButton.setBounds(0, 0, 14, Math.max(m.getHeight() + 4,
								mainPanel.getHeight() - TOP_PANEL_HEIGHT));
					}
				}
			}
		});

		//
		// handle indicator (deal with selection change)
		//
		indicatorListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox comboBox = (JComboBox) e.getSource();
				Object item = e.getItem();

				//
				// If user selected an item, we update the editable state of the
				// corresponding TA fields.
				//
				if (e.getStateChange() == ItemEvent.SELECTED) {
					ListItem listItem = (ListItem) comboBox.getSelectedItem();
					int indicatorNum = indicator.indexOf(comboBox);
					changeTextFieldEditable(indicator.indexOf(comboBox));
					//
					// If there is a change of selection, we store it and highlight
					// the apply button.
					//
					if (isDisplayDataReady
							&& (tempSetting.get("indicator" + indicatorNum) != null || !currentIndicator[indicatorNum]
									.equals(listItem.getKey()))) {
						addUserCurrentSetting(tempSetting, indicatorNum, listItem.getKey());
						applyButton.setBackground(applyButtonColor);
					}
				}

				// On DESELECTED the event item is the old choice, while getSelectedItem already
				// returns the new one.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					String oldVal = ((ListItem) item).getKey();
					ListItem listItem = (ListItem) comboBox.getSelectedItem();
					String newVal = listItem.getKey();
					int indicatorNum = indicator.indexOf(comboBox);
					JCheckBox extraLineCheckBox = extraLineIndicator.get(indicatorNum);
					// The TA list is laid out again only when a slot switches between "none" and a
					// real indicator.
					if ((oldVal.equalsIgnoreCase("none") && !newVal.equalsIgnoreCase("none"))
							|| (!oldVal.equalsIgnoreCase("none") && newVal.equalsIgnoreCase("none"))) {
						setTAListBounds(taListY);
					}

					// set check box
					if (newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")
							|| newVal.equalsIgnoreCase("MACD")
							|| oldVal.equalsIgnoreCase("RSISMA_MEMA")
							|| oldVal.equalsIgnoreCase("RSISMA")
							|| oldVal.equalsIgnoreCase("MACD")) {
						// tempSetting must hold an entry keyed by the indicator name. The
						// extra-line flag sits at index 4 for the RSISMA kinds and at index 7 for
						// MACD.
						if (newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")) {
							extraLineCheckBox.setSelected(tempSetting.get(newVal).get(4).getBoolean());
						} else if (newVal.equalsIgnoreCase("MACD")) {
							extraLineCheckBox.setSelected(tempSetting.get(newVal).get(7).getBoolean());
						}
						setTAListBounds(taListY);
					}
				}

			}
		};

		for (int i = 0; i < numOfIndicator; i++) {
			indicator.get(i).addItemListener(indicatorListener);
		}

		//
		// Listener for the User Interface
		//
		actionHandler = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				propertyChange(evt);
			}
		};

		// Only check boxes already in leftPanel at this point get the handler.
		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JCheckBox) {
				((JCheckBox) c).addActionListener(actionHandler);
			}
		}

		tickerSymbol.addActionListener(actionHandler);

		timeRange.addActionListener(actionHandler);
		chartType.addActionListener(actionHandler);

		// ******************************
		// draw function button
		// ******************************
		for (int i = 0; i < topPanel.getComponentCount(); i++) {

			final Border mousePressBorder = BorderFactory.createLineBorder(Color.orange, 1);
			final Border mouseClickBorder = BorderFactory.createLineBorder(Color.orange, 3);
			final Border mouseOverBorder = BorderFactory.createLineBorder(Color.BLACK, 1);
			final Color topPanelButBgColor = new Color(238, 238, 238);

			final Component c = topPanel.getComponent(i);
			if (c instanceof JButton) {
				((JButton) c).addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// The listed buttons run one-shot actions. Any other button acts as an
						// exclusive toggle: it clears every other top-panel button's border, then
						// switches its own selection on or off.
						if (!c.equals(colorSelectorButton) && !c.equals(printButton) && !c.equals(deleteItemButton)
								&& !c.equals(clearAllDrawingsButton) && !c.equals(clearAllTAsButton)
								&& !c.equals(helpButton)) {
							for (int i = 0; i < topPanel.getComponentCount(); i++) {
								Component button = topPanel.getComponent(i);
								if ((button instanceof JButton) && button != c) {
									((JButton) button).setBorder(null);
								}
							}

							// A press border counts as unselected because mousePressed has just
							// set it.
							if (((JButton) c).getBorder() == null || ((JButton) c).getBorder() == mousePressBorder) {
								((JButton) c).setBorder(mouseClickBorder);
							} else if (((JButton) c).getBorder() == mouseClickBorder) {
								((JButton) c).setBorder(null);
							}
						}
						propertyChange(evt);
					}
				});

				((JButton) c).setFocusPainted(false);
				((JButton) c).setBackground(topPanelButBgColor);
				((JButton) c).setBorder(null);
				((JButton) c).addMouseListener(new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent evt) {
					}

					@Override
					public void mouseEntered(MouseEvent evt) {
						if (((JButton) c).getBorder() == null) {
							((JButton) c).setBorder(mouseOverBorder);
						}
					}

					@Override
					public void mouseExited(MouseEvent evt) {
						if (((JButton) c).getBorder() == mouseOverBorder) {
							((JButton) c).setBorder(null);
						}
					}

					@Override
					public void mousePressed(MouseEvent evt) {
						// Pressing a selected button keeps its thick selected border.
						if (((JButton) c).getBorder() != mouseClickBorder) {
							((JButton) c).setBorder(mousePressBorder);
						}
					}

					@Override
					public void mouseReleased(MouseEvent evt) {
						// Only a press border is cleared, so a selected border left by the click
						// handler stays.
						if (((JButton) c).getBorder() == mousePressBorder) {
							((JButton) c).setBorder(null);
						}
					}
				});
			}
		}

		hideLeftPanelButton.addActionListener(actionHandler);

		// ******************************
		// Listener for the Chart
		// ******************************

		// Forward mouse moves in the plot area
		cursorListener = new TrackCursorAdapter() {
			@Override
			public void mouseMovedPlotArea(MouseEvent e) {
				chartViewer1_MouseMovedPlotArea(e);
			}
		};
		//
		// mouse listener for track cursor stop and start
		//
		trackLineClickListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking in the chart toggles tracking. A pause removes the cursor listener and
				// remembers the plot-area mouse position; a second click adds the listener back.
				if (isTrackCursorPaused) {
					chartViewer.addTrackCursorListener(cursorListener);
					isTrackCursorPaused = false;
				} else {
					chartViewer.removeTrackCursorListener(cursorListener);
					isTrackCursorPaused = true;
					pausedPointX = chartViewer.getPlotAreaMouseX();
					pausedPointY = chartViewer.getPlotAreaMouseY();
				}
			}
		};

		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JButton) {
				((JButton) c).addActionListener(actionHandler);
			}
		}

		//
		// viewport changes
		//
		chartViewer.addViewPortListener(new ViewPortAdapter() {
			@Override
			public void viewPortChanged(ViewPortChangedEvent e) {
				// The flag is set before the handler runs so it treats the change as a new time
				// range.
				updateViewPortDate = true;
				chartViewer1_ViewPortChanged(e);
			}
		});

		//
		// data button
		//
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both checks must pass. Day, week and month ranges request data again for
				// lastNumber; any other range only redraws.
				if (needRequest() && isAllTAValid()) {
					applyUpdatedIndicator();
					updateIndicatorVal();
					changeLogoPos = true;

					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
						initChart(lastNumber);
					} else {
						drawChart(chartViewer, false);
					}
				}
			}
		});

		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (needRequest()) {
					changeLogoPos = true;
					loadDefaultIndicator();
				}
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving checks validity but not needRequest.
				if (isAllTAValid()) {
					saveIndicator();
				}
			}
		});
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (needRequest()) {
					changeLogoPos = true;
					loadSavedIndicator();
				}
			}
		});

		//
		// Handles index list
		//
		indicesList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switching index resets extraItem, shows the whole range (left 0, width 1) and
				// drops drawings, so none carry over to the new code.
				extraItem = -1;
				ListItem indexItem = (ListItem) indicesList.getSelectedItem();
				String code = indexItem.getKey();
				chartViewer.setViewPortLeft(0.0);
				chartViewer.setViewPortWidth(1.0);
				drawings.clear();
				changeCode(code);
			}
		});

	}

   /**
    * Builds the toolbar with absolute positions (null layout), so every button's x comes from
    * buttonCount. The i-th button shown (0-based) sits at 357 + 31 * i: the first at 357, the
    * third at 419. A block that is switched off adds nothing and does not advance the count, so
    * later buttons shift left without a gap. Moving a block therefore changes the on-screen order.
    * Requires userDefaultSetting, toolList, m_langRes and mainPanel to be set first.
    */
   private void initTopPanel() {
      // Despite the Y in the name, these are x coordinates; the paint override draws a vertical
      // line at each one.
      ArrayList<Integer> buttonSeperatorY = new ArrayList<Integer>();
      // The text field spans x 2 to 57 and the combo box spans x 57 to 352, so the buttons start 5
      // pixels to the right of the combo box.
      final int BUTTON_LEFT_PADDING = 357;
      final int BUTTON_Y = 0;
      final int BUTTON_WIDTH = 27;
      final int BUTTON_HEIGHT = 27;
      final int BUTTON_SPLIT = 4;
      int buttonCount = 0;
      Color topPanelBgColor = new Color(238, 238, 238);
      topPanel = new JPanel(null) {
         @Override
         protected void paintComponent(Graphics g) {
            // Painting the background first keeps the separators from being wiped by the panel
            // fill.
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke(1f));
            // The list is read on every repaint, so separators added later in this method still
            // show up. Each line spans y 3 to 24, inside the 27-pixel button height.
            for (int i = 0; i < buttonSeperatorY.size(); i++) {
               g2.drawLine(buttonSeperatorY.get(i), 3, buttonSeperatorY.get(i), 24);
            }
         }
      };
      topPanel.setBackground(topPanelBgColor);
      Toolkit tk = Toolkit.getDefaultToolkit();
      tickerSymbol = new JTextField("");
      topPanel.add(tickerSymbol).setBounds(2, 2, 55, 24);
      indicesList = new JComboBox();

      // The "system.code.history" entry must hold a decimal integer string. If it is missing or
      // not numeric, Integer.valueOf throws NumberFormatException. A negative value makes the next
      // allocation throw NegativeArraySizeException. Zero gives an empty history array.
      codeHistoryMax = (Integer.valueOf((String) userDefaultSetting
            .get("system.code.history")));
      codeHistory = new String[codeHistoryMax][4];
      topPanel.add(indicesList).setBounds(57, 2, 295, 24);

      // In mode 1 the bar holds only the ticker field and the combo box. No buttons, no separators
      // and no print menu are created, so those fields stay null.
      if (m_mode != 1) {
         if (getBoolSetting("functions.Setting")) {
            colorSelectorButton = new JButton();
            colorSelectorButton.setIcon(new ImageIcon(tk
                  .createImage(SMP.class.getResource("newCharts/img/Setting.gif"))));
            colorSelectorButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            colorSelectorButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  colorSelectorButton.setToolTipText(m_langRes.getString("Setting"));
               }
            });
            topPanel.add(colorSelectorButton);
            buttonCount++;

         }

         printButton = new JButton();
         printButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Print.gif"))));
         printButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         printButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               printButton.setToolTipText(m_langRes.getString("Print"));
            }
         });
         topPanel.add(printButton);
         buttonCount++;

         // Records the x of a separator centred in the 4-pixel gap after the last button placed.
         // With the settings and print buttons shown, buttonCount is 2, so x = 357 + 62 - 2 = 417.
         // That is midway between the print button's right edge at 415 and the next button's left
         // edge at 419. Must run after buttonCount++ so it falls after, not before, that button.
         buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
               - BUTTON_SPLIT / 2);
         printPopup = new JPopupMenu();
         // Unlike the tooltips, these labels are looked up now. A key missing from m_langRes fails
         // while the toolbar is built, not on hover.
         colorPrint = new JMenuItem(m_langRes.getString("Color"));
         colorPrint.setActionCommand("colorPrint");
         // Both print choices report to actionPerformed and are told apart by these action command
         // strings. Renaming one means changing the matching test there.
         colorPrint.addActionListener(this);
         printPopup.add(colorPrint);
         bwPrint = new JMenuItem(m_langRes.getString("BlackWhite"));
         bwPrint.setActionCommand("bwPrint");
         bwPrint.addActionListener(this);
         printPopup.add(bwPrint);

         // Track Line
         trackLineButton = new JButton();
         trackLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/CrossHair.gif"))));
         trackLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         trackLineButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               trackLineButton.setToolTipText(m_langRes.getString("CrossHair"));
            }
         });
         topPanel.add(trackLineButton);
         buttonCount++;

         // Zoom In
         zoomInButton = new JButton();
         zoomInButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/ZoomIn.gif"))));
         zoomInButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         zoomInButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               zoomInButton.setToolTipText(m_langRes.getString("ZoomIn"));
            }
         });
         topPanel.add(zoomInButton);
         buttonCount++;

         // Zoom Out
         zoomOutButton = new JButton();
         zoomOutButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/ZoomOut.gif"))));
         zoomOutButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         zoomOutButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               zoomOutButton.setToolTipText(m_langRes.getString("ZoomOut"));
            }
         });
         topPanel.add(zoomOutButton);
         buttonCount++;

         buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
               - BUTTON_SPLIT / 2);

         // Draw Trend Line
         if (toolList.contains("TrendLine") && getBoolSetting("tools.TrendLine")) {
            drawLineButton = new JButton();
            drawLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/TrendLine.gif"))));
            drawLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            drawLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  drawLineButton.setToolTipText(m_langRes.getString("TrendLine"));
               }
            });
            topPanel.add(drawLineButton);
            buttonCount++;
         }

         // Draw Horizontal Line
         if (toolList.contains("HorizontalLine") && getBoolSetting("tools.HorizontalLine")) {
            horizontalLineButton = new JButton();
            horizontalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/HorizontalLine.gif"))));
            horizontalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            horizontalLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  horizontalLineButton.setToolTipText(m_langRes.getString("HorizontalLine"));
               }
            });
            topPanel.add(horizontalLineButton);
            buttonCount++;
         }

         // Draw Vertical Line
         if (toolList.contains("VerticalLine") && getBoolSetting("tools.VerticalLine")) {
            verticalLineButton = new JButton();
            verticalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/VerticalLine.gif"))));
            verticalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            verticalLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  verticalLineButton.setToolTipText(m_langRes.getString("VerticalLine"));
               }
            });
            topPanel.add(verticalLineButton);
            buttonCount++;
         }

         // Draw Parallel Lines
         if (toolList.contains("Channel") && getBoolSetting("tools.ChannelLine")) {
            parallelLineButton = new JButton();
            parallelLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ChannelLine.gif"))));
            parallelLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            parallelLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  parallelLineButton.setToolTipText(m_langRes.getString("ChannelLine"));
               }
            });
            topPanel.add(parallelLineButton);
            buttonCount++;
         }

         // Draw Arcs
         if (toolList.contains("Arcs") && getBoolSetting("tools.Arcs")) {
            drawArcButton = new JButton();
            drawArcButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Arcs.gif"))));
            drawArcButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            drawArcButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  drawArcButton.setToolTipText(m_langRes.getString("Arcs"));
               }
            });
            topPanel.add(drawArcButton);
            buttonCount++;
         }

         // Draw Up Gann Line
         if (toolList.contains("UpGann") && getBoolSetting("tools.UpGann")) {
            gannAngleUpButton = new JButton();
            gannAngleUpButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/UpGann.gif"))));
            gannAngleUpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            gannAngleUpButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  gannAngleUpButton.setToolTipText(m_langRes.getString("UpGann"));
               }
            });
            topPanel.add(gannAngleUpButton);
            buttonCount++;

         }

         if (toolList.contains("DownGann") && getBoolSetting("tools.DownGann")) {
            // Draw Down Gann Line
            gannAngleDownButton = new JButton();
            gannAngleDownButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/DownGann.gif"))));
            gannAngleDownButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            gannAngleDownButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  gannAngleDownButton.setToolTipText(m_langRes.getString("DownGann"));
               }
            });
            topPanel.add(gannAngleDownButton);
            buttonCount++;
         }

         // Draw Fibonacci Retracement Lines
         if (toolList.contains("Retracement") && getBoolSetting("tools.Retracement")) {
            retracementButton = new JButton();
            retracementButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Retracement.gif"))));
            retracementButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            retracementButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  retracementButton.setToolTipText(m_langRes.getString("Retracement"));
               }
            });
            topPanel.add(retracementButton);
            buttonCount++;
         }

         // Draw Fans
         if (toolList.contains("Fans") && getBoolSetting("tools.Fans")) {
            fansButton = new JButton();
            fansButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Fans.gif"))));
            fansButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
                  BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            fansButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  fansButton.setToolTipText(m_langRes.getString("Fans"));
               }
            });
            topPanel.add(fansButton);
            buttonCount++;
         }

         // Draw Time Zones
         if (toolList.contains("TimeZones") && getBoolSetting("tools.TimeZones")) {
            timeZonesButton = new JButton();
            timeZonesButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/TimeZones.gif"))));
            timeZonesButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            timeZonesButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  timeZonesButton.setToolTipText(m_langRes.getString("TimeZones"));
               }
            });
            topPanel.add(timeZonesButton);
            buttonCount++;
            // This separator exists only when the time zones button is shown. Otherwise the
            // selection and delete buttons follow the drawing tools with no divider.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
                  - BUTTON_SPLIT / 2);
         }

         // Select Tool
         if (getBoolSetting("functions.ToolSelection")) {
            selectButton = new JButton();
            selectButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ToolSelection.gif"))));
            selectButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
                  BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            selectButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  selectButton.setToolTipText(m_langRes.getString("ToolSelection"));
               }
            });
            topPanel.add(selectButton);
            buttonCount++;

         }

         // Delete Tool
         if (getBoolSetting("functions.DeleteTool")) {
            deleteItemButton = new JButton();
            deleteItemButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/DeleteTool.gif"))));
            deleteItemButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            deleteItemButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  deleteItemButton.setToolTipText(m_langRes.getString("DeleteTool"));
               }
            });
            topPanel.add(deleteItemButton);
            buttonCount++;
         }

         // Clear All TAs
         if (getBoolSetting("functions.ClearAll")) {
            clearAllTAsButton = new JButton();
            clearAllTAsButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ClearAllTools.gif"))));
            clearAllTAsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            clearAllTAsButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  clearAllTAsButton.setToolTipText(m_langRes.getString("ClearAllTAs"));
               }
            });
            topPanel.add(clearAllTAsButton);
            buttonCount++;

            // Clear All Drawings
            clearAllDrawingsButton = new JButton();
            clearAllDrawingsButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ClearAll.gif"))));
            clearAllDrawingsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            clearAllDrawingsButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  clearAllDrawingsButton.setToolTipText(m_langRes.getString("ClearAllTools"));
               }
            });
            topPanel.add(clearAllDrawingsButton);
            buttonCount++;

            // Separator
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
                  - BUTTON_SPLIT / 2);
         }

         // Drag Mode
         dragButton = new JButton();
         dragButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Move.gif"))));
         dragButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         dragButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               dragButton.setToolTipText(m_langRes.getString("Move"));
            }
         });
         topPanel.add(dragButton);
         buttonCount++;

         // Help Button
         helpButton = new JButton();
         helpButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Help.gif"))));
         helpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         helpButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               helpButton.setToolTipText(m_langRes.getString("Help"));
            }
         });
         topPanel.add(helpButton);
         buttonCount++;

      }

      // Only horizontal scrolling is allowed, so a bar wider than the window scrolls sideways
      // while its height stays fixed.
      topScrollPane = new JScrollPane(topPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // The width is read from mainPanel now. If mainPanel has not been sized yet, this gives 0,
      // and the value is not updated later by this method.
      topScrollPane.setPreferredSize(new Dimension(mainPanel.getWidth(), TOP_PANEL_HEIGHT));

   }

   /**
    * Assumes every event comes from one of the two print menu items. A source that is not a
    * JMenuItem throws ClassCastException at the cast. displayTimeStamps must be assigned before
    * either item is chosen.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      JMenuItem m = (JMenuItem) e.getSource();
      if (displayTimeStamps.length > 0) {
         if (m.getActionCommand().equals("bwPrint")) {
            // true selects black-and-white output; colorPrint below passes false.
            printChart(true);
         }
         if (m.getActionCommand().equals("colorPrint")) {
            printChart(false);
         }
      }

   }

    private void initBotPanel(){
        int LEFT_PADDING = 8;
    	
///BOT PANEL
        botPanel = new JPanel(null);
        // Width is taken once from mainPanel, so mainPanel must be sized first; later resizes do
        // not change it here.
        botPanel.setPreferredSize(new Dimension(mainPanel.getWidth(), BOT_PANEL_HEIGHT));
        
        // Relies on currentLanguage, so initData must run before this.
        lblStatus = new JLabel(status[currentLanguage]);
        
        lblStatus.setBounds(LEFT_PADDING, 0, mainPanel.getWidth(), BOT_PANEL_HEIGHT);
        botPanel.add(lblStatus);
    }

	/**
	 * Adds a logo to the top right corner of the chart viewer.
	 */
	private void addLogo() {
		double panelWidth=0;
		if(leftScrollPane.isVisible())
			panelWidth = mainPanel.getWidth() - leftScrollPane.getPreferredSize().getWidth() - hideLeftPanelButton.getWidth();	
		else		
			panelWidth = mainPanel.getWidth() - hideLeftPanelButton.getWidth();	
		
		int logoWidth = 0;
		int logoHeight = 0;
		// The icon is loaded once; later calls reuse the label's current size, which setBounds set
		// from the icon.
		if (logoLable == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			final ImageIcon logoIcon = new ImageIcon(tk.createImage(SMP.class
				.getResource("newCharts/img/Logo" + m_mode + ".gif")));
					
			logoWidth = logoIcon.getIconWidth();			
			logoHeight = logoIcon.getIconHeight();			
			logoLable = new JLabel(logoIcon);
			logoLable.setOpaque(true);		
		}
		else {
			logoWidth = logoLable.getWidth();			
			logoHeight = logoLable.getHeight();
		}
		
		//check the scroll bar if  exists on the right
		int scrollWidth = 0;
		if (this.m!=null) {
			if (this.m.getHeight()>this.rightScrollPane.getHeight()){
				scrollWidth= this.rightScrollPane.getVerticalScrollBar().getWidth();
			    // Before layout the scroll bar reports width 0, so the default width is used
			    // instead.
			    if(scrollWidth==0) 
				    scrollWidth = this.defaultRightScrollWidth;	
			}
		}		
		
		// Right-aligns the logo inside the visible chart area, e.g. main width 1000, left pane
		// 195, hide button 10, logo 100 and scroll bar 15 give x = 680.
		logoLable.setBounds((int)(panelWidth - logoWidth-scrollWidth), 0, logoWidth, logoHeight);
			
		this.chartViewer.add(logoLable);
	}

	/**
	 * Initializes the left panel.
	 */
	private void initLeftPanel()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();

	//// LEFT PANEL
		int currentY = 0;
		int LEFT_PADDING = 8,
				TOP_PADDING = 10,
				LABEL_WIDTH = 140,
				LABEL_HEIGHT = 18,
				DROPDOWN_HEIGHT = 20,
				CHECKBOX_VOLUME_WIDTH = 80,
				CHECKBOX_HEIGHT = 18,
				CHECKBOX_VOLUMESMA_WIDTH = 100,				
				CHECKBOX_GRID_WIDTH = 80,
				TIMERANGE_DROPDOWN_WIDTH = 120,				
				CHARTMODE_DROPDOWN_WIDTH = 120;		
					
		final int TOOLTIP_X = 20;
		final int TOOLTIP_Y = 20;

    	leftPanel = new JPanel(null){   
    		protected void paintComponent(Graphics g) {
    			super.paintComponent(g);
              
                // sets color and stroke weight   
                Graphics2D g2 = (Graphics2D) g;
                
                g2.setColor(new Color(160, 160, 160));
                g2.setStroke(new BasicStroke(1f));
                
                // leftPanelLineY is read at paint time, so the sma relayout value is used; the
                // line sits 10 pixels above the TA list label, e.g. at 204 in the default layout.
                g2.drawLine(0, leftPanelLineY-10, LEFT_PANEL_WIDTH, leftPanelLineY-10);  // separator above the TA list   
            }  
    	};  
    	leftScrollPane = new JScrollPane(leftPanel,
    			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    	
		// Narrow scroll bar so the controls still fit in the 195-pixel left panel.
		leftScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(12,0));
		
    ////// TIME RANGE
    	currentY += TOP_PADDING;
    	lblTimeRange = new JLabel(m_langRes.getString("ChartInterval"));
    	lblTimeRange.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
    	leftPanel.add(lblTimeRange);
    				
    	timeRange = new JComboBox();
    	currentY += LABEL_HEIGHT + 2;
    	leftPanel.add(timeRange).setBounds(LEFT_PADDING, currentY, TIMERANGE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
	
    ////// CHART TYPE
		currentY += DROPDOWN_HEIGHT + 10;
		lblChartType = new JLabel(m_langRes.getString("ChartMode"));
		lblChartType.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblChartType);
				
		chartType = new JComboBox();
		currentY += LABEL_HEIGHT + 2;
		leftPanel.add(chartType).setBounds(LEFT_PADDING, currentY, CHARTMODE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);

	////// SHOW/HIDE
		currentY += DROPDOWN_HEIGHT + 20;
		lblShowHide = new JLabel(m_langRes.getString("ShowHide"));
		lblShowHide.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblShowHide);
				
		// The initial checkbox states come from entries 4 and 3 of the volSeries setting.
		volumeBars = new JCheckBox(m_langRes.getString("Volume"), getBoolSetting("volSeries", 4));
		
		volumeSMA = new JCheckBox(m_langRes.getString("VolumeSMA"), getBoolSetting("volSeries", 3));
		
		gridLine = new JCheckBox(m_langRes.getString("Grid"), true);
				
		currentY += LABEL_HEIGHT + 10;
		leftPanel.add(volumeBars).setBounds(LEFT_PADDING, currentY, CHECKBOX_VOLUME_WIDTH, CHECKBOX_HEIGHT);
		leftPanel.add(volumeSMA).setBounds(LEFT_PADDING + CHECKBOX_VOLUME_WIDTH , currentY, CHECKBOX_VOLUMESMA_WIDTH, CHECKBOX_HEIGHT);
		currentY += LABEL_HEIGHT + 10;
		leftPanel.add(gridLine).setBounds(LEFT_PADDING, currentY, CHECKBOX_GRID_WIDTH, CHECKBOX_HEIGHT);
		
	////// INDICATOR
		currentY += CHECKBOX_HEIGHT + 20;
		
		// show only 2 TA indicators without TA list access
		if(!getBoolSetting("functions.TAList"))
			numOfIndicator = 2;
		
		leftPanelLineY = currentY;
		
		lblTAList = new JLabel(m_langRes.getString("TAList"));
		lblTAList.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblTAList);
		
		indicator = new ArrayList<WideComboBox>();
		indicatorVal = new ArrayList<ArrayList<JTextField>>();
		currentIndicator = new String[numOfIndicator];
		Arrays.fill(currentIndicator, "none");
		colorPaletteButton = new ArrayList<JButton>();
		extraLineIndicator = new ArrayList<JCheckBox>();
			
		isXYChartCreated = new boolean[numOfIndicator];
		for (int i=0;i<isXYChartCreated.length;i++)
			isXYChartCreated[i]=false;
		
		final NumberFormat nf = NumberFormat.getNumberInstance();
		// Without grouping, values such as 1000 show without a separator and parse back as typed.
		nf.setGroupingUsed(false);
		
		currentY += LABEL_HEIGHT + 5;
		taListY = currentY;
		// Each slot gets one combo box, numOfIndicatorVal value fields, a palette button and an
		// extra-line checkbox, all kept in lists with the same index.
		for (int i=0;i<numOfIndicator;i++) {
			indicator.add(new WideComboBox());
			leftPanel.add(indicator.get(i));
			
			// disable the indicator selection without TA list access
			if(!getBoolSetting("functions.TAList"))			
				indicator.get(i).setEnabled(false);
		
			indicatorVal.add(new ArrayList<JTextField>());
			for (int j=0;j<numOfIndicatorVal;j++) {
				final JFormattedTextField currentTextField = new JFormattedTextField(nf) {
			
					// show the tooltip at a fixed offset
					public Point getToolTipLocation(MouseEvent event) {
				    	return new Point(TOOLTIP_X, TOOLTIP_Y);
					}
				};
				indicatorVal.get(i).add(currentTextField);
				leftPanel.add(currentTextField);
				
				currentTextField.addKeyListener(this);
				
				currentTextField.addFocusListener(new FocusAdapter() {					
					public void focusGained(FocusEvent e) {
						// select the whole text once focus is gained
						SwingUtilities.invokeLater(() -> currentTextField.selectAll());
					}
					
					public void focusLost(FocusEvent e) {	
						// update tooltip of current TA field
						for(int k=0; k<numOfIndicator; k++) {
							// update condition text only if the textField is inside the ArrayList<JTextField>
							if(indicatorVal.get(k).contains(currentTextField)) {
								// Requires every indicator combo to hold a ListItem selection; the
								// loop finds the slot that owns the field that lost focus.
								String indicatorStr = ((ListItem) indicator.get(k).getSelectedItem()).getKey();	
								
								// SAR: refresh the condition tooltip when the first two values change
								if(indicatorStr.equalsIgnoreCase("SAR")) {
									int index = indicatorVal.get(k).indexOf(currentTextField);
	
									// For SAR, editing the first or second value rebuilds the
									// condition tooltip shown on the third field.
									if(index == 0 || index == 1) {
										String taLabel = getTALabel(indicatorStr, k);
										String conditionStr = getConditionStr(indicatorStr, k);
										conditionStr += getSARConditionStr(k);
										indicatorVal.get(k).get(2).setToolTipText("<html>" + taLabel + conditionStr + "</html>");
									}
								}
							}
						}
					}				
				});
				
	    		// Turns off focus traversal so Tab reaches this panel's key listener instead of
	    		// moving focus.
	    		currentTextField.setFocusTraversalKeysEnabled(false);
			}
					
			JButton tempPaletteButton=new JButton();
			tempPaletteButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Palette.gif"))));
			colorPaletteButton.add(tempPaletteButton);
			tempPaletteButton.setToolTipText(m_langRes.getString("Palette"));
			tempPaletteButton.setBorder(null);
			leftPanel.add(tempPaletteButton);	

			JCheckBox extraLineCheckBox=new JCheckBox();
			extraLineIndicator.add(extraLineCheckBox);
			leftPanel.add(extraLineCheckBox);

		}
		
    	applyButton = new JButton(m_langRes.getString("Draw"));
		applyButton.setOpaque(true);
		applyButton.addKeyListener(this);
		applyButton.setBorder(null);
		leftPanel.add(applyButton);
		
		defaultButton = new JButton(m_langRes.getString("LoadDefault"));
	    defaultButton.setBorder(null);
		leftPanel.add(defaultButton);
		
		saveButton = new JButton(m_langRes.getString("SaveDefault"));
		saveButton.setBorder(null);
		leftPanel.add(saveButton);
		
		loadButton = new JButton(m_langRes.getString("Load"));
	    loadButton.setBorder(null);
		leftPanel.add(loadButton);
			
		// sma mode: hide the unused controls and move the rest up
		if (m_mode == 1) {
			lblTimeRange.setVisible(false);
			timeRange.setVisible(false);
			lblChartType.setVisible(false);
			chartType.setVisible(false);
			volumeBars.setVisible(false);		
			gridLine.setVisible(false);
			
			// With only two slots this block is skipped, so the two combo boxes stay as set above;
			// otherwise slots from index 2 up are hidden and the first two are disabled.
			if(this.numOfIndicator > 2) {
                int j;
                
				for (int i=0; i<numOfIndicator; i++) {
					if (i >= 2) {
						indicator.get(i).setVisible(false);
						for(j=0;j<numOfIndicatorVal;j++)
							 this.indicatorVal.get(i).get(j).setVisible(false);
					} else {
						indicator.get(i).disable();
					}
				}
			}
						
			defaultButton.setVisible(false);			
			saveButton.setVisible(false);
			loadButton.setVisible(false);
            
            // In sma mode the hidden controls leave gaps, so the visible ones are laid out again
            // from the top: lblShowHide at 10, volumeSMA at 38, separator base at 76, lblTAList at
            // 76 and taListY at 104, against 214 and 237 in the default layout.
            currentY = TOP_PADDING;
			lblShowHide.setLocation(LEFT_PADDING, TOP_PADDING);
			currentY += LABEL_HEIGHT + 10;
			volumeSMA.setLocation(LEFT_PADDING, currentY);
			currentY += LABEL_HEIGHT + 10;
			currentY += 10;
			leftPanelLineY = currentY;
			lblTAList.setLocation(LEFT_PADDING, currentY);
			currentY += LABEL_HEIGHT + 10;
			taListY = currentY;
		}
		
		// The TA list widgets are created without bounds; setTAListBounds places them starting at
		// taListY.
		setTAListBounds(taListY);
		
		if(volumeBars.isSelected()) {
			// numOfChart counts the main chart, one per indicator slot, and the volume chart when
			// volumeBars starts selected, e.g. 5 slots with volume gives 7; later toggling of the
			// checkbox does not change it here.
			this.numOfChart = this.numOfIndicator + 2;
		} else {
			this.numOfChart = this.numOfIndicator + 1;
		}
	}

    public void getData(){
        /*Launch without a request of specific RIC*/
		if (!DataBridge.snapshot==false || defaultPage.trim().equals("") || Integer.parseInt(defaultPage) <= 0) {
			this.displayTimeStamps = new Date[0];
			this.displayVolData = new double[0];
			this.displayHighData = new double[0];
			this.displayLowData = new double[0];
			this.displayOpenData = new double[0];
			this.displayCloseData = new double[0];
			this.displayDataStartDayIndex = 0;
			
			// draw an empty chart first
			this.drawChart(this.chartViewer);
			
			// Indicators are added only on the first pass, so a later call with data already ready
			// only redraws the empty chart and adds nothing twice.
			if (!this.isDisplayDataReady) {
				// mark the display data as ready and add the selected indicators
				this.isDisplayDataReady = true;
				
				for (int i=0; i<this.numOfIndicator; i++) {
					if(!((ListItem) this.indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none")) {
						this.addIndicator(this.m, i, this.indicatorHeight);
					}
				}
			}
		} else {		
			this.initChart("" + defaultPage);
		}
    }

    /**
      * Stops the requesting data if it is requesting data
      */
    public void stopNow(){
        try{
        	// Clearing isRunning asks a running snapshot draw to stop; a failure here is ignored
        	// so unregistering still happens.
        	if(drawObj!=null) 
    			drawObj.isRunning = false;
    	} catch(Exception e) {
    	} // end catch
		
		// unregister the last requested item
		if(!DataBridge.snapshot) {
			// Sending "0" for the last code unregisters it; snapshot mode never registered one.
			requestData(this.lastNumber, "0");
		}			
		
		// Uses the same client id 40 that initData passes to setInfoClient.
		DataBridge.setLastPage(40, null);
    }

    /**
     *  Initializes the label fonts, one per language.
     */    
    private void initFont(){        
        // Index order must match currentLanguage, the same as for status and lastName.
        fontLbl = new Font[3];
        fontLbl[0] = SMNUtil.getFont ("Arial", Font.PLAIN, 12);
        fontLbl[1] = SMNUtil.getFont ("MingLiU", Font.PLAIN, 12);
        fontLbl[2] = SMNUtil.getFont ("MS Song", Font.PLAIN, 12);
        
    }

    private String initDefaultPage(){
    	
        String defaultPage = "";
		       //get default page
		if (DataBridge.getCurrentAppID()>=0 && DataBridge.getLastPage(DataBridge.getCurrentAppID())!=null &&
			(DataBridge.getCurrentAppID()==2||DataBridge.getCurrentAppID()==38||DataBridge.getCurrentAppID()==24
			||DataBridge.getCurrentAppID()==5||DataBridge.getCurrentAppID()==7||DataBridge.getCurrentAppID()==25))
	
			defaultPage=DataBridge.getLastPage(DataBridge.getCurrentAppID());
		defaultPage=DataBridge.convertMarketPreSuffixToUserInputPreSuffix(defaultPage);
		
		// Only pages with the .HK suffix are kept; anything else becomes empty, which makes
		// getData draw an empty chart.
		if (!".HK".equalsIgnoreCase(DataBridge.getRicSuffixFromPage(defaultPage)))
			defaultPage="";
        return defaultPage;            
    }

	private void initData(){
		// pulldown is static, so the last panel to run this sets the prompts for all; a pre value
		// outside 0 to 4 leaves them unchanged.
		if(pre.equals("0")|| pre.equals("1")|| pre.equals("3")|| pre.equals("4")){
			pulldown[0] = "<< Pull down for Index Chart >>";
			pulldown[1] = "<< \u62c9\u4e0b\u9078\u64c7\u6307\u6578\u5716\u8868 >>";
			pulldown[2] = "<< \u62c9\u4e0b\u9009\u62e9\u6307\u6570\u56fe\u8868 >>";
		}else if(pre.equals("2")){
			pulldown[0] = "<< Please enter a stock code >>";
			pulldown[1] = "<< \u8acb\u8f38\u5165\u80a1\u7968\u7de8\u865f >>";
			pulldown[2] = "<< \u8bf7\u8f93\u5165\u80a1\u7968\u7f16\u53f7 >>";
		}

		for(int i =0; i<lastName.length; i++)
			lastName[i] = "";
		
		try{       
			
			DataBridge.setInfoClient(this, 40);    /*inform databridge of the interface*/
			// currentLanguage indexes status, fontLbl and lastName, so it must be 0 to 2; if the
			// call throws it stays 0.
			currentLanguage = DataBridge.getLocale();
		} catch (Exception e) {
			System.out.println("[SS_ChartPanel] get Data from DataBridge error");
			e.printStackTrace();
		}		
	}

	private void initComponents(){ 

		////Init some components/variables
		try {			
		    /*set the mode for SMP or SMA*/
			String smnPath = SMP.getConfig("jnlp.smnPath");			
			// A missing or unrecognised smnPath falls back to mode 0.
			if(smnPath != null && smnPath.equalsIgnoreCase("smp"))
				m_mode = 2;
			else if(smnPath != null && smnPath.equalsIgnoreCase("sma"))
				m_mode = 1;				
			else
				m_mode = 0;
		
			
			initFrame();			
		} catch (Exception e) {
			System.out.println("[SS_ChartPanel] initialize chart error");
			e.printStackTrace();
		} // end catch
		
	}

	/** Pads the code with leading zeros to 4 digits and appends ".HK".
	**/
	private String toFullyFormatted (String in) {
		String out = in;
		
		// Pads to four digits, e.g. "5" becomes "0005.HK"; "12345" is left as "12345.HK" and ""
		// becomes "0000.HK".
		for (int i = out.length(); i < 4; i++)
			out = "0" + out;

		out = out + ".HK";
		
		return out;
	}

	/** Appends ".HK" to the code.
	**/
	private String toHalfFormatted (String in) {
    	// No padding, e.g. "5" becomes "5.HK".
    	String out = in;
    	out = out + ".HK";
    	
    	return out;
	}

	// Class for supporting the drawing of snapshot chart thread
	class drawSnapShot implements Runnable{
	    private Date[] timeStamps;
	    private double[] volData;
		private double[] highData;
		private double[] lowData;
		private double[] openData;
		private double[] closeData;
		private String item;
	    private String formattedFullyItem;
	    private String formattedHalfItem;
	    private String formattedTItem;
	    private String DMWT1510;    
	    public boolean isRunning = true;
	    
	    private String rangeStr;
	    
		private int extraItemNum;
		
		// Times to measure data access
		private long time1;
		private long time2;
		private long time3;
		private long time4;

		drawSnapShot(String i, String inperiod, String range, int extraItem) {

				
			// When both snapshot and workspace reload are set, nothing is reset or requested and
			// the previous state stays.
			if ((DataBridge.snapshot) && (DataBridge.chartReloadWorkspace)) {
				return;
			}
			
			time1 = System.currentTimeMillis();
			DMWT1510 = inperiod;
			finalOpen = finalClose = finalHigh = finalLow = 0d;
			finalVolume = finalAddedTime = 0;
			finalSeqNo = -1;
			mtcInterval = -1;
			rangeStr = range;
			extraItemNum = extraItem;

			// Only a tick period resets the last close to the large sentinel.
			if (DMWT1510.equals("T")) {
				tickChartLastClose = 1.7E308;
			}

			// A non-numeric period such as "T" leaves mtcInterval at -1.
			try {
				mtcInterval = Integer.parseInt(DMWT1510);
			} catch (Exception e) {
			}

			if (dataPointQ != null) {
				dataPointQ.removeAllElements();
			}
			item = i;
			try {

				// Used only as a numeric test: a code like 00700 parses, keeps OHLCV and is
				// formatted; any other code falls to the catch.
				Integer.parseInt(item);
				formattedTItem = item;
				formattedFullyItem = toFullyFormatted(item);
				formattedHalfItem = toHalfFormatted(item);
				timeSeriesOHLCType = "OHLCV";
			} catch (Exception e) {
				if (DMWT1510.equals("T")) {
					try {
						// A code missing from the table throws on toString, so all three names
						// fall back to the raw item.
						formattedTItem = formattedHalfItem = formattedFullyItem = tranLogCodeTable
								.get("" + item).toString();
					} catch (Exception e111) {
						formattedFullyItem = formattedHalfItem = formattedTItem = item;
					}
				} else {
					formattedFullyItem = formattedHalfItem = formattedTItem = item;
					try {
						// Only the T name is mapped, and only for a numeric period.
						if (mtcInterval != -1)// try intraday chart first
							formattedTItem = tranLogCodeTable.get("" + item)
									.toString();
					} catch (Exception e1) {
					}
				}

				if (item.startsWith("HSIc") || item.startsWith("HMHc")
						|| item.startsWith("HCEIc")) {
					timeSeriesOHLCType = "OHLCV";
				} else {
					timeSeriesOHLCType = "OHLCT";
				}

			}
			// The checkbox labels change only when the type differs, ignoring case.
			if ((m != null)
					&& (!m.getTimeSeriesOHLCType().equalsIgnoreCase(
							timeSeriesOHLCType))) {
				m.setTimeSeriesOHLCType(timeSeriesOHLCType);
				if (m.getTimeSeriesOHLCType().equals("OHLCV")) {
					volumeBars.setText(m_langRes.getString("Volume"));
					volumeSMA.setText(m_langRes.getString("VolumeSMA"));
				} else if (m.getTimeSeriesOHLCType()
						.equals("OHLCT")) {
					volumeBars
							.setText(m_langRes.getString("TurnoverLong"));
					volumeSMA
							.setText(m_langRes.getString("TurnoverSMALong"));
				}
			}
			time2 = System.currentTimeMillis();

			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// release the previously requested item before requesting the new one
			if ((!lastNumber.equals("")) && (!item.equals(lastNumber))
					&& (!DataBridge.snapshot)) {
				requestData(lastNumber, "0");
				lastNumber = "";
			}
			// This is set even in snapshot mode, where the old item is not released.
			lastNumber = item;
			requestData("0", lastNumber);
		}

        @Override
        public void run(){
            mainPanel.setVisible(true);
            if (item != null) {
                time3 = System.currentTimeMillis();
                ArrayList<Double> low_arrayList = new ArrayList<>(), high_arrayList = new ArrayList<>(), open_arrayList = new ArrayList<>(), volume_arrayList = new ArrayList<>(), close_arrayList = new ArrayList<>();
                ArrayList<Date> timeStamp_arrayList = new ArrayList<>();
                // This clears the display data and redraws before the fetch, so the old item's
                // chart is not shown while loading.
                initDisplayData(0);
                displayDataStartDayIndex = 0;
                if(m != null){
                    drawChart(chartViewer);
                }
                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int extraDelta = 50;
                    String dateRange = "";
                    double open = 0,close = 0,high = 0,low = 0,volume = 0;
                    long longTime = 0;
                    // A from/to range is sent only when extraItem is below 99999 and defaultPeriod
                    // is non-zero. Otherwise the server picks the range.
                    if (extraItem < 99999){
                        if(defaultPeriod != 0){
                            Date extraDataStartDay = getExtraDataStartDay(defaultPeriod,extraItem,DWM,extraDelta);
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                            String fromDate = format.format(extraDataStartDay);
                            String toDate = format.format(new Date());
                            dateRange = "&from="+fromDate+"&to="+toDate;
                        }
                    }

                    try {
                        String parameters;
                        // A leading "/" on the item code is stripped before it goes into the
                        // query.
                        if (formattedFullyItem.startsWith("/")){
                            parameters = "item=" + formattedFullyItem.substring(1) + "&noitemcodeincsv=1&period=" + DMWT1510 + "&format=1&SecKey=" + DataBridge.SecKey + dateRange;
                        } else {
                            parameters = "item=" + formattedFullyItem + "&noitemcodeincsv=1&period=" + DMWT1510 + "&format=1&SecKey=" + DataBridge.SecKey + dateRange;
                        }

                        URL url = new URL(host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        if(DataBridge.isDebugMode())
                            System.out.println("[SS_ChartPanel][drawSnapShot]DWM URL:"+host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        URLConnection urlCon = url.openConnection();
                        urlCon.setDoOutput(true);
                        urlCon.setDoInput(true);
                        urlCon.setUseCaches(false);
                        urlCon.setAllowUserInteraction(true);
                        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                        out.write("0x0a");
                        out.write("0x0d");
                        out.flush();
                        urlCon.connect();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                        // The first line is read and discarded before the row loop.
                        String receivedData = in.readLine();
                        time4 = System.currentTimeMillis();
                        while ((receivedData = in.readLine()) != null) {
                            longTime = 0;
                            String [] value = new String[6];
                            boolean dataOK = false;
                            StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                            try {
                                //Read date, open, high, low, close and volume separated by "," from the returned data
                                value[0] = cToken.nextToken(); //Date field 01/01/2004 (mm/dd/yyyy)
                                value[1] = cToken.nextToken(); //Open field
                                value[2] = cToken.nextToken(); //High field
                                value[3] = cToken.nextToken(); //Low field
                                value[4] = cToken.nextToken(); //Close field
                                value[5] = cToken.nextToken();	//Volume field
                                // The date is mm/dd/yyyy. For example, 01/15/2004 gives the Date
                                // fields year 104, month 0, day 15, because Date counts years from
                                // 1900 and months from 0.
                                int year = Integer.parseInt (value[0].substring(6, 10)) - 1900;
                                int month = Integer.parseInt (value[0].substring(0, 2)) - 1;
                                int day = Integer.parseInt (value[0].substring(3, 5));
                                low = new Double(value[3]).doubleValue();
                                high = new Double(value[2]).doubleValue();
                                open = new Double(value[1]).doubleValue();
                                volume = new Double(value[5]).doubleValue();
                                close = new Double(value[4]).doubleValue();
                                // Rows with a non-positive close are dropped. Rows with zero
                                // volume are dropped unless the item is an index. Missing open,
                                // high or low values fall back to close, so a candle is never
                                // drawn from 0.
                                if ((close > 0) && ((volume > 0) || (isIdx(formattedFullyItem)))) {
                                    if (open <= 0) open = close;
                                    if (high <= 0) high = close;
                                    if (low <= 0) low = close;
                                    if (volume <= 0) volume = 0;
                                    low_arrayList.add(Double.valueOf(low));
                                    high_arrayList.add(Double.valueOf(high));
                                    open_arrayList.add(Double.valueOf(open));
                                    close_arrayList.add(Double.valueOf(close));
                                    volume_arrayList.add(Double.valueOf(volume));
                                    timeStamp_arrayList.add( new Date(year, month, day));
                                }
                            } catch (Exception e) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]DWM Data Exception:"+e);
                            }
                        }
                        // finalAddedTime marks the newest daily bar. Later real-time points are
                        // compared against it.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = timeStamp_arrayList.get(timeStamp_arrayList.size() - 1).getTime();
                        }
                        try{
                            out.close();
                            in.close();
                        } catch(Exception e){}
                        if(timeStamp_arrayList.size()==0)
                            if(DataBridge.isDebugMode())
                                System.out.println("[SS_ChartPanel][drawSnapShot]DWM No Data Error. " + receivedData);
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot]DWM Unknown Error");
                        e.printStackTrace();
                    }
                } else if (mtcInterval != -1) {
                    double open = 0,close = 0,high = 0,low = 0,volume = 0;
                    long longTime = 0;
                    try {
                        String parameters;
                        if (formattedHalfItem.startsWith("/")){
                            parameters = "item=" + formattedHalfItem.substring(1) + "&interval=" + DMWT1510 + "&SecKey=" + DataBridge.SecKey;
                        } else {
                            parameters = "item=" + formattedHalfItem + "&interval=" + DMWT1510 + "&SecKey=" + DataBridge.SecKey;
                        }

                        // This URL has no host prefix, unlike the other requests.
                        URL url = new URL(directoryMTC + parameters);
                        if(DataBridge.isDebugMode())
                            System.out.println("[SS_ChartPanel][drawSnapShot]MTC Request=" + directoryMTC + parameters);
                        URLConnection urlCon = url.openConnection();
                        urlCon.setDoOutput(true);
                        urlCon.setDoInput(true);
                        urlCon.setUseCaches(false);
                        urlCon.setAllowUserInteraction(true);
                        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                        out.write("0x0a");
                        out.write("0x0d");
                        out.flush();
                        urlCon.connect();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                        String receivedData = in.readLine(); //the first line is header
                        time4 = System.currentTimeMillis();
                        String [] value = new String[7];
                        while ((receivedData = in.readLine()) != null) {
                            try {
                                //Read date (ddmmyyyy), time (hhmm), open, high, low, close and volume separated by ","
                                value[0] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[1] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[2] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[3] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[4] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[5] = receivedData.substring(0, receivedData.indexOf(",")).trim();
                                receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
                                value[6] = receivedData.trim();
                                // The date is ddmmyyyy. For example, 15012004 becomes day 15,
                                // month 1, year 2004. The month is made zero-based only when the
                                // Date is built.
                                int day = Integer.parseInt(value[0].substring(0, 2));
                                int month = Integer.parseInt(value[0].substring(2, 4));
                                int year = Integer.parseInt(value[0].substring(4, 8));
                                int hour = Integer.parseInt(value[1].substring(0, 2));
                                int min = Integer.parseInt(value[1].substring(2, 4));
                                low = new Double(value[4]).doubleValue();
                                high = new Double(value[3]).doubleValue();
                                open = new Double(value[2]).doubleValue();
                                volume = new Double(value[6]).doubleValue();
                                close = new Double(value[5]).doubleValue();
                                // A row is kept when all prices are positive, or when open, high
                                // and low are all -3 and close is positive. Either way it needs
                                // positive volume, unless isIdx holds. The -3 fields are replaced
                                // by close just below.
                                if ((close > 0 && open > 0 && high > 0 && low > 0 && ((volume > 0) || isIdx(formattedFullyItem)))
                                        || (close > 0 && open == -3 && high == -3 && low == -3 && ((volume > 0) || isIdx(formattedFullyItem)))) {
                                    if (open <= 0) open = close;
                                    if (high <= 0) high = close;
                                    if (low <= 0) low = close;
                                    if (volume <= 0) volume = 0;
                                    low_arrayList.add(Double.valueOf(low));
                                    high_arrayList.add(Double.valueOf(high));
                                    open_arrayList.add(Double.valueOf(open));
                                    volume_arrayList.add(Double.valueOf(volume));
                                    close_arrayList.add(Double.valueOf(close));
                                    timeStamp_arrayList.add(new Date(year - 1900, month - 1, day, hour, min));
                                }
                            } catch (Exception e) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]MTC Data Exception:" + e);
                            }
                        }
                        // The newest MTC bar seeds the final fields. The tick fetch below
                        // continues from these values.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = timeStamp_arrayList.get(timeStamp_arrayList.size() - 1).getTime();
                            finalOpen = open_arrayList.get(open_arrayList.size() - 1);
                            finalClose = close_arrayList.get(close_arrayList.size() - 1);
                            finalHigh = high_arrayList.get(high_arrayList.size() - 1);
                            finalLow = low_arrayList.get(low_arrayList.size() - 1);
                            finalVolume = volume_arrayList.get(volume_arrayList.size() - 1);
                        }
                        out.close();
                        in.close();
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot] MTC Error:" + e);
                        e.printStackTrace();
                    }
                }

                // MTC mode also runs this tick fetch after the MTC history, so the current
                // part-built slot is rebuilt from trades. The bar values start from the last MTC
                // bar stored in the final fields.
                if((mtcInterval != -1) || (DMWT1510.equals("T"))) {
                    long currentTime = 0;
                    double open = finalOpen;
                    double high = finalClose;
                    double low = finalHigh;
                    double close = finalLow;
                    double totalVolume = finalVolume;
                    try {
                        // This is the number of records asked for per page. It is also the
                        // threshold the paging loop uses to decide whether another page follows.
                        int pageSize = 10000; //number of records in each page
                        int startSeqNo; //starting record number in the page
                        int lastFinalSeqNo;
                        // This resets finalSeqNo so that the first page is asked for from sequence
                        // number 1.
                        finalSeqNo = 0; //starting request record is 0 (as start point)
                        boolean firstRequest = true;
                        do {
                            lastFinalSeqNo = finalSeqNo;
                            startSeqNo = finalSeqNo + 1; //start with the next
                            String parameters;
                            if (formattedFullyItem.startsWith("/")){
                                parameters = "item=" + formattedTItem.substring(1) + "&seqno=" + startSeqNo + "&SecKey=" + DataBridge.SecKey + "&pagesize="+pageSize+"&date=0";
                            } else {
                                parameters = "item=" + formattedTItem + "&seqno=" + startSeqNo + "&SecKey=" + DataBridge.SecKey + "&pagesize="+pageSize+"&date=0";
                            }

                            if (DMWT1510.equals("T")) {
                                parameters += "&AHFT=1";
                                // In T mode only the first page request carries &day=1. Later
                                // pages carry &AHFT=1 alone.
                                if (firstRequest) {
                                    parameters += "&day=1";
                                    firstRequest = false;
                                }
                            }
                            if(DataBridge.isDebugMode())
                                System.out.println("[SS_ChartPanel][drawSnapShot]T URL:"+host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);

                            URL url;
                            url = new URL(host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);
                            URLConnection urlCon = url.openConnection();
                            urlCon.setDoOutput(true);
                            urlCon.setDoInput(true);
                            urlCon.setUseCaches(false);
                            urlCon.setAllowUserInteraction(true);
                            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlCon.getOutputStream()));
                            out.write("0x0a");
                            out.write("0x0d");
                            out.flush();
                            urlCon.connect();
                            BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
                            String receivedData = in.readLine(); //the first line is header
                            time4 = System.currentTimeMillis();
                            String stockcode; //requested stockcode item name
                            String date; // date field from the tranlog()
                            String year; // 4 digits year
                            String month; // 2 digits month
                            String day; // 2 digits day
                            String seqNo; //sequence number of the tranlog()
                            String thisFlag; //item flag
                            String thisHour; //hour
                            String thisMin; //minute
                            String thisPrice; //price of the deal
                            String thisVolume; //deal volume
                            Date timeStamp;
                            long longTime; //time of the deal in milliseconds

                            boolean okToIncludePoint = true;
                            Calendar c = Calendar.getInstance();

                            while ((receivedData = in.readLine()) != null) {
                                try {
                                    //parsing
                                    StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                                    stockcode = (String)cToken.nextElement();
                                    date = (String)cToken.nextElement();
                                    year = date.substring( 4, 8 );
                                    month =  date.substring( 2, 4 );
                                    day = date.substring( 0, 2 );
                                    seqNo = (String)cToken.nextElement();
                                    thisFlag = (String)cToken.nextElement();
                                    thisHour = (String)cToken.nextElement();
                                    thisMin = (String)cToken.nextElement();
                                    thisPrice = (String)cToken.nextElement();
                                    thisVolume = (String)cToken.nextElement();

                                    // The trade time is local midnight of the given date plus the
                                    // minutes. For example, 09:45 is 585 minutes, or 35,100,000
                                    // ms. This int product is at most 86,340,000, which fits
                                    // without overflow.
                                    timeStamp = new Date(new Date(Integer.parseInt(year)-1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime() + (Integer.parseInt(thisHour)*60 + Integer.parseInt(thisMin)) * 60 * 1000);
                                    longTime = new Date(Integer.parseInt(year)-1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime();
                                    longTime += (Integer.parseInt(thisHour)*60 + Integer.parseInt(thisMin)) * 60 * 1000;
                                    double price = new Double(thisPrice).doubleValue();
                                    double volume = new Double(thisVolume).doubleValue();

                                    // Only trades with a positive price and flag A, B or Y are
                                    // used. Flag U is also accepted, but only outside MTC mode.
                                    // Other records are only logged in debug mode.
                                    if (price > 0 && (thisFlag.equals("A") || thisFlag.equals("B") || thisFlag.equals("Y") || ((mtcInterval == -1) && thisFlag.equals("U")))) {
                                        if(isRunning){
                                            //keep track of the sequence number (to avoid duplicate pick-up of trades)
                                            finalSeqNo = Integer.parseInt(seqNo);
                                        }
                                        if (mtcInterval != -1) {
                                            //MTC mode: trades are grouped into slots of mtcInterval minutes
                                            okToIncludePoint = true;
                                            // check startTime for index
                                            if (formattedHalfItem.startsWith(".")) {
                                                c.setTimeInMillis(longTime);
                                                // Time of day is compared as HHMM, so 09:15 becomes
                                                // 915. A value of -1 in MTCIndexStartTime turns this
                                                // filter off.
                                                if ((MTCIndexStartTime != -1) && ((c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)) {
                                                    okToIncludePoint = false;
                                                }
                                            }
                                            if (!okToIncludePoint) {
                                                continue;
                                            }

                                            // This floors the trade time to the start of its
                                            // mtcInterval slot. For example, with mtcInterval 5
                                            // the slot is 300,000 ms, so a trade 450,000 ms into a
                                            // 10:00 slot run gets the 10:05 label. mtcInterval
                                            // must be positive here, because -1 never reaches this
                                            // branch.
                                            long labelTime = timeStamp.getTime() / (mtcInterval * 60000) * (mtcInterval * 60000);

                                            //MTC trade alignment check
                                            // only for 10 or 30 minute intervals on futures, before 13:00
                                            if (((mtcInterval == 10) || (mtcInterval == 30)) && isFuture(formattedFullyItem)){
                                                c.setTimeInMillis(longTime);
                                                if(c.get(Calendar.HOUR_OF_DAY) < 13) {
                                                    // The remainder is taken from the epoch, not from
                                                    // local midnight. For a 30-minute slot (1,800,000
                                                    // ms), a remainder under 900,000 moves the label
                                                    // back half a slot and anything else moves it
                                                    // forward half a slot. The result is that these
                                                    // labels sit on the half-slot between the plain
                                                    // boundaries.
                                                    long reminder = (longTime % (mtcInterval * 60000));
                                                    if (reminder < ((mtcInterval * 60000) / 2)) {
                                                        labelTime = labelTime - ((mtcInterval * 60000) / 2);
                                                    } else {
                                                        labelTime = labelTime + ((mtcInterval * 60000) / 2);
                                                    }
                                                }
                                            }

                                            // A trade with a new slot label closes the bar built
                                            // so far, unless currentTime is 0, which means this is
                                            // the first trade. The new trade then seeds the next
                                            // bar. The continue stops it from being merged a
                                            // second time below.
                                            if (labelTime != currentTime) {
                                                //a new group of trades here
                                                if (currentTime != 0){
                                                    //save it first (save the h,l,c and v in the respective array)
                                                    low_arrayList.add(new Double(low));
                                                    high_arrayList.add(new Double(high));
                                                    open_arrayList.add(new Double(open));
                                                    close_arrayList.add(new Double(close));
                                                    volume_arrayList.add(new Double(totalVolume));
                                                    timeStamp_arrayList.add(new Date(currentTime));
                                                    finalAddedTime = currentTime;
                                                    finalOpen = open;
                                                    finalClose = close;
                                                    finalHigh = high;
                                                    finalLow = low;
                                                    finalVolume = totalVolume;
                                                }
                                                //replace the hlcv points
                                                open = price;
                                                high = price;
                                                low = price;
                                                close = price;
                                                totalVolume = volume;
                                                currentTime = labelTime;
                                                continue;
                                            }

                                            if (price > high) high = price;
                                            if (price < low) low = price;
                                            close = price;
                                            totalVolume = totalVolume + volume;
                                        } else {
                                            low_arrayList.add(new Double(price));
                                            high_arrayList.add(new Double(price));
                                            open_arrayList.add(new Double(price));
                                            close_arrayList.add(new Double(price));
                                            volume_arrayList.add(new Double(volume));
                                            timeStamp_arrayList.add(timeStamp);
                                            finalAddedTime = timeStamp.getTime();
                                        }
                                    } else {
                                        if(DataBridge.isDebugMode())
                                            writeLog("[drawSnapShot]Tran Log Record not in type A/B/Y/U(mtcInterval == -1), won't be added. Price=" + price + ", TranLogType=" + thisFlag + ", Time=" + thisHour + ":" + thisMin);
                                    }
                                } catch (Exception e) {
                                    System.out.println("[SS_ChartPanel][drawSnapShot]T Data Exception:" + e);
                                    e.printStackTrace();
                                }
                            } // end of while
                            out.close();
                            in.close();
                            if(DataBridge.isDebugMode()) {
                                System.out.println("[SS_ChartPanel][drawSnapShot]T startSeqNo=" + startSeqNo);
                                System.out.println("[SS_ChartPanel][drawSnapshot]T finalSeqNo=" + finalSeqNo);
                            }
                        } while(finalSeqNo - lastFinalSeqNo >= pageSize);

                        if (mtcInterval != -1){
                            // The bar still being built when paging ends has not been saved yet,
                            // so it is appended here. The check against finalAddedTime stops the
                            // same label from being added twice.
                            if ((currentTime != finalAddedTime) && (currentTime != 0)) {
                                //save it first (save the h,l,c and v in the respective array)
                                low_arrayList.add(new Double(low));
                                high_arrayList.add(new Double(high));
                                open_arrayList.add(new Double(open));
                                close_arrayList.add(new Double(close));
                                volume_arrayList.add(new Double(totalVolume));
                                timeStamp_arrayList.add(new Date(currentTime));
                                finalAddedTime = currentTime;
                                finalOpen = open;
                                finalClose = close;
                                finalHigh = high;
                                finalLow = low;
                                finalVolume = totalVolume;
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("[SS_ChartPanel][drawSnapShot]T Unknown error");
                        e.printStackTrace();
                    }
                }

                lowData = new double[low_arrayList.size()];
                highData = new double[high_arrayList.size()];
                openData = new double[open_arrayList.size()];
                volData = new double[volume_arrayList.size()];
                closeData = new double[close_arrayList.size()];
                timeStamps = timeStamp_arrayList.toArray(new Date[timeStamp_arrayList.size()]);
                // All six lists are appended together for every kept row, so they are the same
                // length and the index i1 is valid for each of them.
                for (int i1 = 0; i1 < timeStamp_arrayList.size(); i1++) {
                    lowData[i1] = low_arrayList.get(i1);
                    highData[i1] = high_arrayList.get(i1);
                    openData[i1] = open_arrayList.get(i1);
                    volData[i1] = volume_arrayList.get(i1);
                    closeData[i1] = close_arrayList.get(i1);
                }

                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int totalAddedPoint = timeStamps.length;
                    if(totalAddedPoint > 0){
                        int dataStartDayIndex = 0;
                        if(defaultPeriod > 0){
                            // This keeps the last defaultPeriod points as the visible start. For
                            // example, 250 daily points with defaultPeriod 60 start at index 190.
                            // With defaultPeriod 0 or fewer points, the start is index 0.
                            if(totalAddedPoint > defaultPeriod){
                                dataStartDayIndex = totalAddedPoint - defaultPeriod;
                            }
                        }
                        Date dataStartDay = timeStamps[dataStartDayIndex];

                        // Results are published only if the range, item and extraItem still match
                        // the panel's current fields. This way a snapshot started for an earlier
                        // selection does not overwrite what is now on show.
                        if(rangeStr.equals(timeRangeStr)){
                            if(item.equals(lastNumber)){
                                if(extraItemNum == extraItem){
                                    packData(timeStamps, volData, highData, lowData, openData, closeData, dataStartDay, extraItem);
                                }
                            }
                        }
                    }
                } else {
                    if(rangeStr.equals(timeRangeStr)){
                        if(item.equals(lastNumber)){
                            if(extraItemNum == extraItem){
                                displayTimeStamps = timeStamps;
                                displayVolData = volData;
                                displayHighData = highData;
                                displayLowData = lowData;
                                displayOpenData = openData;
                                displayCloseData = closeData;
                            }
                        }
                    }
                }
                drawChart(chartViewer);

                // Indicators are attached only on the first successful load. Later snapshots reuse
                // the ones already on the chart.
                if(!isDisplayDataReady){
                    isDisplayDataReady = true;
                    for(int i = 0;i < numOfIndicator;i++){
                        if(!((ListItem) indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none")){
                            addIndicator(m,i,indicatorHeight);
                        }
                    }
                    changeLogoPos = true;
                }

                if(DataBridge.isDebugMode()) {
                    System.out.println("[SS_ChartPanel][drawSnapShot]Change FormatTime    = " + (time2 - time1));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Others Time          = " + (time3 - time2));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Constructor TotalTime= " + (time3 - time1));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Server Response Time = " + (time4 - time3));
                    System.out.println("[SS_ChartPanel][drawSnapShot]Total Time********** = " + (time4 - time1));
                }

                //process queued real-time data points, checking once a second
                DataPoint p;
                boolean okToIncludePoint = true;
                Calendar c = Calendar.getInstance();
                long labelTime;
                // After the history load, this loop drains the real-time queue and then sleeps for
                // one second. It ends only when isRunning is cleared. An exception in one pass is
                // printed and the loop goes on.
                while(isRunning) {
                    try {
                        while (dataPointQ != null && dataPointQ.size()> 0) {
                            synchronized (drawQueue) {
                                // While isPressed is set, the thread waits on drawQueue and does
                                // not touch the chart. It goes on only when another thread
                                // notifies drawQueue.
                                if (isPressed) {
                                    try {
                                        drawQueue.wait();
                                    } catch (java.lang.InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                p = (DataPoint)dataPointQ.get(0);
                                if (mtcInterval != -1) {
                                    //got a new datapoint, group it into its slot of mtcInterval minutes
                                    okToIncludePoint = true;
                                    // check start time for index
                                    if (formattedHalfItem.startsWith(".")) {
                                        c.setTimeInMillis(p.time);
                                        if ((MTCIndexStartTime != -1) && ((c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)) {
                                            okToIncludePoint = false;
                                        }
                                    }
                                    // A queued point is taken only if it is not older than the
                                    // last bar (or no bar exists yet) and its sequence number is
                                    // newer. It is also taken when no sequence number has been
                                    // seen yet, or when the sequence restarts at 1 with a later
                                    // time. This keeps trades already read from the tran log from
                                    // being counted twice.
                                    if ((okToIncludePoint) && ((p.time >= finalAddedTime) || (finalAddedTime == 0)) && ((p.tranLogSeqNo > finalSeqNo) || (finalSeqNo < 1) || ((p.tranLogSeqNo == 1) && (p.time > finalAddedTime)))){
                                        finalSeqNo = p.tranLogSeqNo;
                                        finalClose = p.close;
                                        labelTime = p.time / (mtcInterval * 60000) * (mtcInterval * 60000);

                                        //MTC trade alignment check
                                        // only for 10 or 30 minute intervals on futures, before 13:00
                                        if (((mtcInterval == 10) || (mtcInterval == 30)) && isFuture(formattedFullyItem)){
                                            c.setTimeInMillis(p.time);
                                            if(c.get(Calendar.HOUR_OF_DAY) < 13) {
                                                long reminder = (p.time % (mtcInterval * 60000));
                                                if (reminder < ((mtcInterval * 60000) / 2)) {
                                                    labelTime = labelTime - ((mtcInterval * 60000) / 2);
                                                } else {
                                                    labelTime = labelTime + ((mtcInterval * 60000) / 2);
                                                }
                                            }
                                        }

                                        // A label different from the last bar starts a new bar
                                        // seeded from this point. The same label merges into the
                                        // last bar: the high and low are widened, the volume is
                                        // summed, and the open is kept.
                                        if (labelTime != finalAddedTime) {
                                            finalOpen = p.open;
                                            finalHigh = p.high;
                                            finalLow = p.low;
                                            finalVolume = p.volume;
                                            finalAddedTime = labelTime;
                                            addChart(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                            updateAddedPoint();
                                        } else {
                                            if (p.high > finalHigh) finalHigh = p.high;
                                            if (p.low < finalLow) finalLow = p.low;
                                            finalVolume = finalVolume + p.volume;
                                            replaceAndUpdateLast(finalOpen,finalClose,finalHigh,finalLow,finalVolume,finalAddedTime);
                                        }
                                    }
                                } else {
                                    //tick data is only added when the chart is in 'T' mode
                                    if (DWM.equals("T")) {
                                        if (((p.time >= finalAddedTime) || (finalAddedTime == 0)) && ((p.tranLogSeqNo > finalSeqNo) || (finalSeqNo < 1) || ((p.tranLogSeqNo == 1) && (p.time > finalAddedTime)))){
                                            finalSeqNo = p.tranLogSeqNo;
                                            finalAddedTime = p.time;
                                            addChart(p.open, p.close, p.high, p.low, p.volume, p.time);
                                            // With more points still queued, the point is added
                                            // but not drawn. Only the last queued point triggers
                                            // updateAddedPoint and sets tickChartLastClose.
                                            if (dataPointQ.size() <= 1) {
                                                //more points queued: don't draw until the last one
                                                updateAddedPoint();
                                                tickChartLastClose = p.close;
                                            }
                                        }
                                    } else if ((DWM.equals("D")) && (finalAddedTime != 0) && (finalAddedTime == p.time)) {
                                        //for Daily, don't add, update the point
                                        replaceAndUpdateLast(p.open,p.close,p.high,p.low,p.volume,p.time);
                                    } else if (finalAddedTime < p.time) {
                                        //add a new candle point
                                        addChart(p.open,p.close,p.high,p.low,p.volume,p.time);
                                        // A new candle is drawn at once only for update points or
                                        // daily charts. Otherwise it shows on a later redraw.
                                        if(p.isUpdate || DWM.equals("D"))
                                            updateAddedPoint();
                                    }
                                }
                                //remove top point
                                if(dataPointQ.size()> 0) dataPointQ.remove(0);
                            }
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } // end of while
            }
        }
	}

    private void createChart(ChartViewer viewer,int type){
    }

    @Override
    public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) {
        String p_msg_h = null;
        //get the str from the payload data
        try {
            // ISO-8859-1 maps every byte to one char, so string offsets match byte offsets in
            // contentbuffer.
            p_msg_h = new String(contentbuffer, "ISO-8859-1");
        } catch (Exception e) {
            p_msg_h = new String(contentbuffer);
        }
        String lastNumberHalfFormatted = lastNumber;
        // An all-digit code gets ".HK" appended before matching, e.g. "5" becomes "5.HK"; other
        // codes keep their form.
        try {
            Integer.parseInt(lastNumberHalfFormatted);
            lastNumberHalfFormatted = lastNumberHalfFormatted + ".HK";
        } catch (Exception e) {
        }
        lastNumberHalfFormatted = DataBridge.parsePageBeforeRequest(lastNumberHalfFormatted);
        // indexOf must be above 0; the message starts with its id, so the "=" match can never be
        // at index 0.
        if (p_msg_h.startsWith("R14,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0) {
            DataBridge.setLastPage(40, lastNumber);
            
            if (DataBridge.isDebugMode()) {
                System.out.println("[SS_ChartPanel][extractInfo R14]item=" + lastNumberHalfFormatted);
            }
            // The body starts after the first comma from index 1. "R14,R" puts it at index 3, so
            // for "R14,R..." the body is bytes 4 to sPacketLen-1.
            int pos = 1;
            while (pos < sPacketLen) {
                if (contentbuffer[pos] == (byte) (','))
                    break;
                else
                    pos++;
            }
            byte[] msgBody = new byte[sPacketLen - pos - 1];
            for (int i = (pos + 1); i < sPacketLen; i++) {
                msgBody[i - (pos + 1)] = contentbuffer[i];
            }
            // Names are cleared first so that names of the previous code do not survive a packet
            // that lacks them.
            lastName[0] = lastName[1] = lastName[2] = "";
            decodeMsgBodyAndLoadData(msgBody);
            // setCode runs only for purely numeric codes; the parse failure for other codes is
            // ignored on purpose.
            try {
                Integer.parseInt(lastNumber);
                setCode("" + lastNumber,lastName[0],lastName[1],lastName[2]);
            } catch (Exception e) {
            }
            try {
                for (int i = 0; i < lastName.length; i++) {
                    lastName[i] = DataBridge.displayPageNoWithoutPrefixSuffix(lastNumberHalfFormatted, lastName[i].trim());
                }
                // currentLanguage indexes lastName, so it must stay within 0..2.
                setSymbol(lastNumber, lastName[currentLanguage].trim());
            } catch (Exception e) {
                System.out.println("[SS_ChartPanel][extrat data] set symbol error");
                if (DataBridge.isDebugMode())
                    e.printStackTrace();
            }
            if (DWM.equals("D")) {
                // A bar is added only when open, high, low and close are all positive; zero volume
                // is accepted only for indices.
                if (finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0
                        && (finalVolume > 0 || isIdx(lastNumber))) {
                    addChartDataPoint(new DataPoint(finalOpen, finalClose, finalHigh, finalLow, finalVolume,
                            finalReceivedTime,false));
                    if (DataBridge.debugMode) {
                        System.out.println("[Chart] DataBridge.requestChart = " + DataBridge.requestChart);
                        System.out.println("[Chart] Total page changing time = "
                                + (System.currentTimeMillis() - DataBridge.changePageTime));
                        System.out.println("----------------------------------------------------");
                    }
                } else {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractInfo R14]finalClose <= 0");
                }
            }
        } else if (p_msg_h.startsWith("R15,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0) {
            if (DataBridge.isDebugMode()) {
                System.out.println("[SS_ChartPanel][extractInfo R15]item=" + lastNumberHalfFormatted
                        + " totalAddedPoint=" + (displayTimeStamps == null ? 0 : displayTimeStamps.length));
            }

            // With no time stamps loaded, the chart falls back to the page stored in slot 40, the
            // slot written on R14.
            if (displayTimeStamps == null || displayTimeStamps.length <= 0) {
                String lastPage = DataBridge.getLastPage(40);
                lastPage = DataBridge.removePagePrefix(lastPage);
                if (lastPage != null && !lastPage.trim().equals("") && !lastPage.trim().equals("0")) {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractinfo R15]Don't setRange, reset to last page:"
                                + lastPage);
                    boolean valid = DataBridge.isQuoteEnoughShowDialog(lastPage);
                    // In snapshot mode China stock pages are never reloaded; a failed lookup
                    // leaves valid as it was.
                    if (valid && DataBridge.snapshot) {
                        try {
                            boolean bIsReqPageChinaStock = DataBridge.isChinaStock(DataBridge
                                    .removePageSuffix(lastPage));
                            boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(DataBridge
                                    .removePageSuffix(lastPage));
                            if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock)
                                valid = false;
                        } catch (Exception e) {
                        }
                    }
                    if (valid) {
                        // extraItem is reset only for the D, W and M intervals; any other interval
                        // keeps it.
                        if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        	extraItem = -1;
                        }
                        initChart(lastPage);
                    }
                } else {
                    if (DataBridge.isDebugMode())
                        System.out.println("[SS_ChartPanel][extractinfo R15]Don't setRange, don't reset to last page:"
                                + lastPage);
                }
            } else {
                if (DataBridge.isDebugMode())
                    System.out.println("[SS_ChartPanel][extractinfo R15]setRange.");
            }
        } else if ((p_msg_h.startsWith("R2,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R2,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R3,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R27,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)
                || (p_msg_h.startsWith("R11,R") && p_msg_h.indexOf("=" + lastNumberHalfFormatted) > 0)
                || (!DataBridge.snapshot && p_msg_h.startsWith("R11,U") && p_msg_h.indexOf("="
                        + lastNumberHalfFormatted) > 0)) {
            String MsgId = null;
            String item = null;
            String fid = null;
            String value = "";

            // Tokens are message id, item, fid, then the value; any further tokens are joined back
            // with commas because the value itself may hold commas. StringTokenizer skips empty
            // tokens, so ",," in a value comes back as ",". Fewer than four non-empty tokens makes
            // nextToken throw.
            StringTokenizer st = new StringTokenizer(p_msg_h, ",");
            MsgId = st.nextToken();
            item = st.nextToken();
            fid = st.nextToken();
            value = st.nextToken();
            while (st.hasMoreTokens()) {
                value = value + "," + st.nextToken();
            }
            // For every message but R11 only the text between the first "{" and the first "}" is
            // kept, e.g. "x{1,2,3}y" gives "1,2,3".
            if (!MsgId.equals("R11"))
                value = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
            if (fid.equals("1106")) {
                try {
                    if (DataBridge.isDebugMode()) {
                        System.out.println("[SS_ChartPanel][extractinfo " + MsgId + "]item=" + item + " fid=" + fid
                                + " value=" + value);
                    }
                    StringTokenizer st1 = new StringTokenizer(value, ",");
                    String year = st1.nextToken().trim();
                    String month = st1.nextToken().trim();
                    String day = st1.nextToken().trim();
                    tradeYear = Integer.parseInt(year);
                    tradeMonth = Integer.parseInt(month);
                    tradeDate = Integer.parseInt(day);
                    // This is local midnight of the trade day in the default time zone, so updates
                    // within one day always give the same value.
                    long thisTime = (new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer
                            .parseInt(day))).getTime();
                    // A new trade day runs doClosingRun before finalReceivedTime is overwritten,
                    // so the closing run still sees the previous day's time.
                    if (thisTime != finalReceivedTime) {
                        try {
                            doClosingRun();
                        } catch (Exception e) {
                            System.out.println("[SS_ChartPanel][extractinfo " + MsgId + " 1106]doClosingRun error. fid="
                                    + fid + " value=" + value);
                        }
                    }
                    // This is updated even when doClosingRun threw, so a failed closing run is not
                    // retried for that day.
                    finalReceivedTime = thisTime;
                } catch (Exception e) {
                    System.out.println("[SS_ChartPanel][extractinfo " + MsgId + " 1106]Trade day error value=" + value
                            + " e:" + e);
                }
            }

            if (DWM.equals("D")) {
                if ((DataBridge.isDebugMode())
                        && (fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322")
                                || fid.equals("372") || fid.equals("373"))) {
                    System.out.println("[SS_ChartPanel][extractinfo " + MsgId + "]item=" + item + " fid=" + fid
                            + " value=" + value);
                }
                if (fid.equals("304")) {
                    finalClose = (new Double(value)).doubleValue();
                } else if (fid.equals("301")) {
                    finalHigh = (new Double(value)).doubleValue();
                } else if (fid.equals("302")) {
                    finalLow = (new Double(value)).doubleValue();
                } else if (fid.equals("322")) {
                    finalOpen = (new Double(value)).doubleValue();
                } else if (fid.equals("372")) {
                    // Field 372 sets the volume only for "<digits>.HK" codes or codes starting
                    // with HSIc, HMHc or HCEIc. Field 373 covers exactly the other codes, so each
                    // code takes its volume from only one of the two fields.
                    boolean validStock = false;
                    if (lastNumberHalfFormatted.startsWith("HSIc") || lastNumberHalfFormatted.startsWith("HMHc")
                            || lastNumberHalfFormatted.startsWith("HCEIc"))
                        validStock = true;
                    try {
                        // A code without ".HK" makes substring(0, -1) throw, which leaves
                        // validStock as the prefix test set it.
                        Integer.parseInt(lastNumberHalfFormatted.substring(0, lastNumberHalfFormatted
                                .indexOf(".HK")));
                        validStock = true;
                    } catch (Exception e) {
                    }
                    if (validStock) {
                        // Volume is cut at the decimal point, e.g. "1234.56" becomes 1234.
                        if (value.indexOf(".") >= 0)
                            value = value.substring(0, value.indexOf("."));
                        finalVolume = (new Long(value)).longValue();
                    }
                } else if (fid.equals("373")) {
                    try {
                        Integer.parseInt(lastNumberHalfFormatted.substring(0, lastNumberHalfFormatted
                                .indexOf(".HK")));
                    } catch (Exception e) {
                        if (!lastNumberHalfFormatted.startsWith("HSIc") && !lastNumberHalfFormatted.startsWith("HMHc")
                                && !lastNumberHalfFormatted.startsWith("HCEIc")) {
                            if (value.indexOf(".") >= 0)
                                value = value.substring(0, value.indexOf("."));
                            finalVolume = (new Long(value)).longValue();
                        }
                    }
                }
                // Each price or volume update re-adds the whole daily bar, with the last flag
                // true; the R14 path adds it with false.
                if ((fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322")
                        || fid.equals("372") || fid.equals("373")) && finalClose > 0 && finalOpen > 0 && finalHigh > 0
                        && finalLow > 0 && (finalVolume > 0 || isIdx(lastNumber))) {
                    addChartDataPoint(new DataPoint(finalOpen, finalClose, finalHigh, finalLow, finalVolume,
                            finalReceivedTime,true));
                }
            } else {
                if (fid.equals("" + DataBridge.tranLog10FID)) {
                    // Outside daily mode, the field is ignored while mtcInterval is -1, unless the
                    // interval is "T".
                    if (mtcInterval == -1 && !DWM.equals("T"))
                        return;
                    decodeTranLogData(value, false, true);
                }
            }
        }
    }

    /**
     * The body is split on byte 27: the first segment is the page number and every later one is a
     * field list. The text after the last separator is parsed too. A body with no separator parses
     * nothing. E.g. "P|A|B" with | as 27 gives page "P", then "A", then "B".
     */
    private void decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        String pageNo = "";
        byte[] SegmentArray;
        
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
            	// Skip the separator byte as well; an empty segment still moves on by one.
            	startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                case 0:
                    //pageno is the first segment
                    pageNo = GetStringFromByteBuffer(SegmentArray);
                    iParseRicState++;
                    break;
                default:
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                    break;
                }
            }
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                parseFidDataFromByteArray(SegmentArray, pageNo);
            }
        } catch (Exception e) {
            System.out.println("Parse Ric data error");
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes from startpos up to, but not including, the separator. It returns null
     * when the separator is missing or on any error, and an empty array when the separator is at
     * startpos.
     */
    private byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        byte[] destArray;
        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1) {
                /*
                 * very bad if it happens, there is no separator in this
                 * packet data
                 */
                return null;
            }
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            destArray = new byte[len];
            bi.read(destArray, 0, len);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    private int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
        int pos = startPos;
        while ((pos < bufferlen) && (InbufferArray[pos] != srhChar))
            pos++;
        if (pos >= bufferlen) {
            // the searched byte is not in this packet data
            return -1;
        } else {
            return pos;
        }
    }

    /**
     * This method is except that the data fields contain Chinese or other language
     * The abnormal characters ,some could be parsed as '?',should be prevented as possible 
     */
    private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }

    private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {

        // here it used the character encoding ISO-8859-1,all character from ASCII would be
        // stored correctly,and the Chinese character which is multibyte is not guaranteed
        // to be right
        InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),
                "ISO-8859-1");
        char[] charArray = new char[len];
        inReader.read(charArray, 0, len);
        return new String(charArray);
    }

    @Override
    public int getAppId() {
        return 0;
    }

    /**
     * Listeners are taken off while lists are rebuilt so repopulating does not fire selection
     * events, and put back afterwards. Selections are restored by index, so the rebuilt lists must
     * keep the same order and length.
     */
    @Override
    public void setLocale(int id_Locale) {
        currentLanguage = id_Locale;
        loadResources(id_Locale);
        
        // render chinese on indices page
        int indicesIndex = indicesList.getSelectedIndex();
        ActionListener[] listener = indicesList.getActionListeners();
        for (int i = 0; i < listener.length; i++) {
            indicesList.removeActionListener(listener[i]);
        }
        initIndicesList();
        // Inserting from last to first at index 0 leaves codeHistory[0] at the top. Column 0 is
        // the code and column currentLanguage+1 the name.
        for (int i = codeHistoryCount - 1; i >= 0; i--) {
            ListItem newItem = new ListItem(codeHistory[i][0], codeHistory[i][currentLanguage+1]);
            indicesList.insertItemAt(newItem, 0);
        }
        indicesList.setSelectedIndex(indicesIndex);
        for (int i = 0; i < listener.length; i++) {
            indicesList.addActionListener(listener[i]);
        }

        lblTimeRange.setText(m_langRes.getString("ChartInterval"));
        lblChartType.setText(m_langRes.getString("ChartMode"));
        lblShowHide.setText(m_langRes.getString("ShowHide"));

        // Labels change only for OHLCV and OHLCT series; any other type keeps the old texts.
        if (m.getTimeSeriesOHLCType().equals("OHLCV")) {
            volumeBars.setText(m_langRes.getString("Volume"));
            volumeSMA.setText(m_langRes.getString("VolumeSMA"));
        } else if (m.getTimeSeriesOHLCType().equals("OHLCT")) {
            volumeBars.setText(m_langRes.getString("TurnoverLong"));
            volumeSMA.setText(m_langRes.getString("TurnoverSMALong"));
        }

        gridLine.setText(m_langRes.getString("Grid"));
        
        timeRange.removeActionListener(actionHandler); 
        int timeRangeIndex = timeRange.getSelectedIndex();
        initTimeRange();
        timeRange.setSelectedIndex(timeRangeIndex);
        timeRange.addActionListener(actionHandler); 

        chartType.removeActionListener(actionHandler); 
        int chartTypeIndex = chartType.getSelectedIndex();
        initChartType();
        chartType.setSelectedIndex(chartTypeIndex);
        chartType.addActionListener(actionHandler);  

        int[] indicatorIndex = new int[numOfIndicator];
        lblTAList.setText(m_langRes.getString("TAList"));
        applyButton.setText(m_langRes.getString("Draw"));
        defaultButton.setText(m_langRes.getString("LoadDefault"));
        saveButton.setText(m_langRes.getString("SaveDefault"));
        loadButton.setText(m_langRes.getString("Load"));
        
        for (int i = 0; i < numOfIndicator; i++) {
            JButton tempPaletteButton = colorPaletteButton.get(i);
            JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
            if(tempPaletteButton.isVisible()){
            	tempPaletteButton.setToolTipText(m_langRes.getString("Palette"));
            }
            if(extraLineCheckBox.isVisible()){
            	extraLineCheckBox.setText(m_langRes.getString("DrawSMA"));
            }
            
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.removeItemListener(indicatorListener);
            indicatorIndex[i] = tempIndicator.getSelectedIndex();
        }

        initIndicator();
        
        for (int i = 0; i < numOfIndicator; i++) {
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.setSelectedIndex(indicatorIndex[i]);
            tempIndicator.addItemListener(indicatorListener);
        }

        try {
            // render chinese on selected chart item
            setSymbol(lastNumber, lastName[currentLanguage].trim());
        } catch (Exception e) {
            System.out.println("[SS_ChartPanel][extrat data] set symbol error");
            if (DataBridge.isDebugMode())
                e.printStackTrace();
        }
        
        // render chinese on tooltip 
        for (int i = 0; i < numOfIndicator; i++) {
            for (int j = 0; j < numOfIndicatorVal; j++) {
                
                // Every field in indicatorVal is assumed to be a JFormattedTextField; another type
                // throws ClassCastException.
                JFormattedTextField indicatorValueTxt = (JFormattedTextField)indicatorVal.get(i).get(j);
                
                if (indicatorValueTxt.getValue() != null) {
                    String indicatorStr = ((ListItem)indicator.get(i).getSelectedItem()).getKey();
                    String taLabel = getTALabel(indicatorStr, j);
                    String conditionStr = getConditionStr(indicatorStr, j);
                    // For SAR the third value gets an extra condition for row i.
                    if(indicatorStr.equalsIgnoreCase("SAR") && j == 2) {
                        conditionStr += getSARConditionStr(i);
                    }
                    indicatorValueTxt.setToolTipText("<html>" + taLabel + conditionStr + "</html>");
                }
            }
        }

        drawChart(chartViewer, false);
    }

    /**
     * The locale follows currentLanguage, not id_Locale, so currentLanguage must be set first.
     * Values other than 0, 1 and 2 keep the previous locale.
     */
    private void loadResources(int id_Locale) {
        if (currentLanguage == 1) {
            m_currentLocale = new Locale("zh", "TW");
        } else if (currentLanguage == 2) {
            m_currentLocale = new Locale("zh", "CN");
        } else if (currentLanguage == 0) {
            m_currentLocale = Locale.ENGLISH;
        }
        
        m_langRes = ResourceBundle.getBundle("chart", m_currentLocale);
    }

    /**
     * Codes that fail the RIC lookup are sent as given. In snapshot mode a call returns at once
     * while chartReloadWorkspace is true; this method sets that flag.
     */
    private void requestData(String unreg, String reg) {
        // Request data for current item
        String UnReg = null;
        String Reg = null;
        try {
            Reg = DataBridge.getStockRicnameFromPageNo(reg);
        } catch (Exception e) {
            Reg = reg;
        }
        try {
            UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
        } catch (Exception e) {
            UnReg = unreg;
        }
        if (DataBridge.snapshot) {
            if (DataBridge.isDebugMode()) {
                System.out.println("[Chart] reloadWorkspace = " + DataBridge.chartReloadWorkspace);
            }
            if(DataBridge.chartReloadWorkspace)
                return;
            DataBridge.requestChart = true;
            DataBridge.chartReloadWorkspace = true;
        }
        if (DataBridge.isDebugMode()) {
            System.out.println("[Chart] DataBridge.requestChart = " + DataBridge.requestChart);
        }
        if (DataBridge.checkDSReady()) {
            // The old queue is emptied before it is replaced, so any other holder of it sees it
            // empty. This happens only when the data source is ready.
            if(dataPointQ != null){
                dataPointQ.removeAllElements();
            }
            dataPointQ = new Vector<DataPoint>();
            if (DataBridge.snapshot) {
                // In snapshot mode futures are never requested.
                if(!isFuture(lastNumber)){
                    DataBridge.sendRequest(UnReg, Reg, 40);
                }
            } else { // real-time
                
                DataBridge.sendRequest(UnReg, Reg, 40);
            }
        }
    }

    /**
     * Each field starts with a code ending at byte 28. The value is read from after that separator
     * to the end of the array. Fields 1361 and 1362 go through the BQ parser, with the flag true
     * only for 1362. A null value is not stored.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        
        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
            	startpos += SegmentArray.length + 1;
                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
                
                if (sfid == 1361 || sfid == 1362) {
                    clonebyteArray(InFidArray, startpos, InFidArray.length - startpos);
                    String fidValue =parseBQFidDataFromByteArray(clonebyteArray(InFidArray, startpos, InFidArray.length - startpos),
                                                    (sfid == 1362));
                    if(fidValue != null){
                        setData(sfid,fidValue);    
                    }
                }else if(sfid == 1106){
                    clonebyteArray(InFidArray, startpos, InFidArray.length - startpos);
                    String FidValue= GetStringFromByteBuffer(InFidArray,
                                                   startpos,
                                                   InFidArray.length - startpos);

                    if (FidValue!=null) {
                        setData(sfid, FidValue);
                        if (DataBridge.debugMode)
                            System.out.println("[SS_ChartPanel] R14 - Date : " + FidValue);
                    }

                } else {
                    String FidValue= GetStringFromByteBuffer(InFidArray,
                                                   startpos,
                                                   InFidArray.length - startpos);
                    setData(sfid, FidValue);
                }
            }
        } catch (Exception e) {
            System.out.println("[SS_ChartPanel]Parse Fid data error");
            e.printStackTrace();
        }
    }

  /**
   * Decodes a segment of 1 to 3 bytes into a short. Each of the first two bytes is a base-100
   * digit: 32..127 give 0..95 and 170..173 give 96..99, and the second digit counts 100 times. A
   * first byte in 177..245 gives -1..-69 instead. Example: bytes 65, 37 give 33 + 5*100 = 533.
   */
  private short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
      int i = startPos;
      int iEndPos = startPos + nszBkQSize;
      int i1stByte;
      int i2ndByte;
      int i3rdByte;
      short nValue = 0;
      // Only segment sizes 1 to 3 are accepted; anything else throws.
      if (nszBkQSize <= 0 || nszBkQSize >= 4) {
          throw new Exception("Compression Scheme: Unknown BCD range  ");
      }
      DataInputStream ds;
      ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
      i1stByte = (int) (ds.readUnsignedByte());

      if (i1stByte >= 32 && i1stByte <= 127) {
          nValue = (new Integer(i1stByte - 32)).shortValue();
          i++;
      } else if (i1stByte >= 170 && i1stByte <= 173) {
          nValue = (new Integer(i1stByte - 74)).shortValue();
          i++;
      } else if (i1stByte > 176 && i1stByte <= 245) {
          nValue = (new Integer(-(i1stByte - 176))).shortValue();
          i++;
      } else if (i1stByte > 160 && i1stByte <= 169) {
          nValue = (new Integer(i1stByte - 160)).shortValue();
          nValue = (short) (nValue * 10000);
          i++;
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      }
      if (iEndPos < i) {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else if (iEndPos == i) {
          return nValue;
      }
      // A second byte outside the digit ranges ends decoding with the first-byte value.
      i2ndByte = (int) (ds.readUnsignedByte());
      if (i2ndByte >= 32 && i2ndByte <= 127) {
          nValue += ((new Integer(i2ndByte - 32)).shortValue()) * 100;
          i++;
      } else if (i2ndByte >= 170 && i2ndByte <= 173) {
          nValue += ((new Integer(i2ndByte - 74)).shortValue()) * 100;
          i++;
      } else if (i2ndByte > 160 && i2ndByte <= 169) {
          nValue += (new Integer(i2ndByte - 160)).shortValue() * 10000;
          i++;
          throw new Exception("Compression Scheme: Unknown BCD range ");
      } else {
          return nValue;
      }
      if (iEndPos < i) {
          throw new Exception("Compression Scheme: Unknown BCD range for ");
      } else if (iEndPos == i) {
          return nValue;
      }
      // A third byte counts only in 161..169, adding (byte - 160) * 10000; any other value is
      // ignored.
      i3rdByte = (int) (ds.readUnsignedByte());
      if (i3rdByte > 160 && i3rdByte <= 169) {
          nValue = (short) (nValue + ((short) ((new Integer(i3rdByte - 160)).shortValue()) * 10000));
      }
      return nValue;
  }

  private byte[] clonebyteArray(byte[] src, int startpos, int len) {
    try {
      java.io.ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
      byte[] destArray = new byte[len];
      bi.read(destArray);
      return destArray;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Turns a packed queue field into text records joined by 0x1e. Each segment after a 0x1f is
   * decoded by BKQDecoder. A value of 0 or more is written as "0", 0x1f, value; zero is written as
   * a space followed by 0x1e. A negative value is written as "1", 0x1f, a sign ("+" for ask, "-"
   * otherwise), its magnitude and "S". Example: bid bytes 0x1f 0x41 0x1f 0xB1 give "0" 0x1f "33"
   * 0x1e "1" 0x1f "-1S".
   */
  private String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {
      if (InBQArray == null)
          return null;
      int pos = 0;
      int Seglen;
      java.io.ByteArrayOutputStream bstream = new ByteArrayOutputStream();
      java.io.DataOutputStream bAOutStream = new DataOutputStream(bstream);
      // Input is parsed only when the search for 0x1f from the start lands on position 0;
      // otherwise null.
      if ((pos = Srhbyte(InBQArray, pos, (byte) 0x1f, InBQArray.length)) != 0)
          return null;
      boolean bfirst = true;
      try {
          // Skip the leading separator.
          pos = 0 + 1;
          int lastpos = pos;
          boolean lastSegment = false;
          do {
              pos = Srhbyte(InBQArray, pos, (byte) 0x1f, InBQArray.length);
              if (pos != -1) {
                  Seglen = pos - lastpos;
              } else {
                  // No separator is left, so the rest of the array is the last segment.
                  Seglen = InBQArray.length - lastpos;
                  lastSegment = true;
              }
              if (Seglen > 0) {
                  short value = BKQDecoder(InBQArray, lastpos, Seglen);
                  if (!bfirst) { // When BKQ has more than one segment
                      bAOutStream.writeByte(0x1e); //Put back record separator
                  }
                  if (value >= 0) { // Format 0/value
                      bAOutStream.writeBytes("0");
                      bAOutStream.writeByte(0x1f);
                      if (value > 0) {
                          bAOutStream.writeBytes(Short.toString(value));
                      } else {
                          bAOutStream.writeBytes(" ");
                          bAOutStream.writeByte(0x1e);
                      }
                  } else { // Format 1/sign value/S
                      bAOutStream.writeBytes("1");
                      bAOutStream.writeByte(0x1f);
                      bAOutStream.writeBytes(bIsAsk ? "+" : "-"); //Sign
                      bAOutStream.writeBytes(Short.toString((short) (-value)));
                      bAOutStream.writeBytes("S");
                  }
                  bfirst = false;
                  if (lastSegment == false) {
                      // Step past the separator so the next search starts in the next segment.
                      pos++;
                      lastpos = pos;
                  }
              }

          } while ((pos != -1) && (lastSegment == false));
          bAOutStream.flush();
          if (bAOutStream.size() > 0)
              return new String(GetStringFromByteBuffer(bstream.toByteArray()));
          else
              return null;
      } catch (Exception e) {
          return null;
      }
  }

  /**
   * Stores one field update. Daily high, low, close, open and volume are kept only when DWM is "D"
   * and mtcInterval is -1; "W" and "M" ignore them. The trade log is parsed only for tick mode or
   * when mtcInterval is set.
   */
  private void setData(short fid, String value) {
      if (mtcInterval == -1 && !DWM.equals("T")) {
          if (DWM.equals("D")) {
              if (fid == 301) {
                  finalHigh = new Double(value).doubleValue();
              } else if (fid == 302) {
                  finalLow = new Double(value).doubleValue();
              } else if (fid == 304) {
                  finalClose = new Double(value).doubleValue();
              } else if (fid == 322) {
                  finalOpen = new Double(value).doubleValue();
              } else if (fid == 372) {
                  double temp = new Double(value).doubleValue();
                  // Volume is rounded to a whole number.
                  finalVolume = (long) (Math.round(temp));
              } else if (fid == 373) {
                  // The fid 373 volume applies only when lastNumber is not an integer.
                  try {
                      //Only used when the last number is not numeric
                      Integer.parseInt(lastNumber);
                  } catch (Exception e) {
                      double temp = new Double(value).doubleValue();
                      finalVolume = (long) (Math.round(temp));
                  }
              }
          }
      } else if (fid == DataBridge.tranLog10FID) {
          decodeTranLogData(value, true, false);
      }
      // Date and name fields are stored in every mode.
      if (fid == 1106) {
          // The value is "year,month,day"; fewer than three tokens throws out of this method.
          // finalReceivedTime becomes local midnight of that day.
          StringTokenizer st = new StringTokenizer(value, ",");
          String year = st.nextToken().trim();
          String month = st.nextToken().trim();
          String day = st.nextToken().trim();
          tradeYear = Integer.parseInt(year);
          tradeMonth = Integer.parseInt(month);
          tradeDate = Integer.parseInt(day);
          finalReceivedTime = (new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day))).getTime();
      } else if (fid == 401) {
          //Long name
          value = value.substring(6);
          lastName[0] = value;
      } else if (fid == 402) {
          //Long name, re-decoded with DataBridge.encoding
          value = value.substring(6);
          try {
              // The characters are read back as ISO-8859-1 bytes and decoded again; on any failure
              // the undecoded text is kept.
              lastName[1] = new String(value.getBytes("ISO-8859-1"), DataBridge.encoding);
          } catch (Exception e) {
              lastName[1] = value;
          }
      } else if (fid == 423) {
          //Name re-decoded with DataBridge.encoding or GB2312
          value = value.substring(6);
          try {
              if(DataBridge.isSingleConnection) {
                  lastName[2] = new String(value.getBytes("ISO-8859-1"), DataBridge.encoding);
            }  else {
                lastName[2] = new String(value.getBytes("ISO-8859-1"), "GB2312");
            }

          } catch (Exception e) {
              lastName[2] = value;
          }
      }
  }

  /**
   * Records are split by char 30, fields by 0x1F: seqNo, HH:MM time, flag, volume, price. With
   * reversed set, records are handled last to first. StringTokenizer merges adjacent separators,
   * so an empty field shifts the later fields left. A record that fails to parse is logged and
   * skipped, and the rest still run.
   */
  private void decodeTranLogData(String value, boolean reversed, boolean isUpdate){
           StringTokenizer stringtokenizer = new StringTokenizer(value, (new StringBuffer()).append((char)30).toString());
           int seqNo;
           Vector reversedValue = null;
           int totalNo = 0;
           int counter = 0;

           if (reversed) {
               reversedValue = new Vector();
               while (stringtokenizer.hasMoreTokens()) {
                   reversedValue.insertElementAt(stringtokenizer.nextToken(), 0);
                   totalNo++;
               }
           }

           //The trade log may hold more than one trade.
           while ((reversed && counter < totalNo) || (!reversed && stringtokenizer.hasMoreTokens())) {
           try {
               String subValue;
               if (reversed)
                   subValue = reversedValue.elementAt(counter).toString().trim();
               else
                   subValue = stringtokenizer.nextToken().trim();
               StringTokenizer subTokenizer = new StringTokenizer(subValue, "\u001F");
               seqNo = Integer.parseInt(subTokenizer.nextToken().trim());
               String time = subTokenizer.nextToken().trim();
               StringTokenizer timeTokenizer = new StringTokenizer(time, ":");
               String hour = timeTokenizer.nextToken();
               String min = timeTokenizer.nextToken();
               String flag = subTokenizer.nextToken().trim();
               String volume = subTokenizer.nextToken().trim();
               String price = subTokenizer.nextToken().trim();
               // Intraday and tick data are stamped with the current date, overriding any date
               // from fid 1106.
               if (mtcInterval != -1 || DWM.equals("T")) {
                   //Use the current date for intraday data
                   tradeYear = AliveLight.getCurrentYear();
                   tradeMonth = AliveLight.getCurrentMonth();
                   tradeDate = AliveLight.getCurrentDate();
                   finalReceivedTime = (new Date(tradeYear - 1900, tradeMonth - 1, tradeDate)).getTime();
                   } //if

               // Only these flags are plotted; "U" counts only in tick mode.
               if (flag.equals("A") || flag.equals("B") || flag.equals("Y") || (DWM.equals("T") && flag.equals("U")) || flag.equals("")) {
                   // Example: 09:30 gives (9*60 + 30) * 60 * 1000 = 34,200,000 ms after midnight.
                   // The largest value, for 23:59, still fits in an int.
                   long longTime = finalReceivedTime + (Integer.parseInt(hour) * 60 + Integer.parseInt(min)) * 60 * 1000;
                   double doublePrice = (new Double(price)).doubleValue();
                   // Volume is truncated here, while setData rounds it.
                   long longVolume = (long) ((new Double(volume)).doubleValue());
                   // Trades with a price of zero or less are dropped.
                   if (doublePrice > 0) {
                       if (DataBridge.isDebugMode() && DWM.equals("T")) {
                           System.out.println("[SS_ChartPanel][decodeTranLogData]Add seqNo=" + seqNo + " price=" +doublePrice +" time="+ hour + ":"+min+" R14=" + reversed);
                       }
                       // A single trade, so open, high, low and close are all the trade price.
                       addChartDataPoint(new DataPoint(doublePrice, doublePrice, doublePrice, doublePrice,longVolume, longTime, isUpdate, seqNo));
                   }
               } else {
                   if (DataBridge.isDebugMode() && DWM.equals("T")) {
                       System.out.println("[SS_ChartPanel][decodeTranLogData]Skipped seqNo=" + seqNo + " flag=" + flag +" price=" +price+ " time="+ hour + ":"+min+" R14=" + reversed);
                   }
                 } //if
             } catch (Exception e) {
                 System.out.println("[SS_ChartPanel][decodeTranLogData]ERROR: value="+value);
                 e.printStackTrace();
             } //try
             if (reversed) {
                 counter++;
             } //if

       } //while
  }

  private void doClosingRun() {
      System.out.println("[SS_ChartPanel]doClosingRun()");
      // Sequence numbering starts again from 0.
      finalSeqNo = 0;
  }

  public void rescale(){

  }

  public void loadColorScheme(){

  }

  private boolean isIdx(String idx) {
      if (indexSupported.indexOf(idx) > 0)
          return true;
      else
          return false;
  }

  /**
   * Starts a drawSnapShot thread to load item for the current DWM, timeRangeStr and extraItem. For
   * "D", "W" and "M", extraItem only grows to getExtraItemNum(); other modes reset it to -1.
   */
  private void initChart(String item) {
    boolean isGetDataFromServer = false;
    if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
        if (getExtraItemNum() > extraItem) {
            extraItem = getExtraItemNum();
            isGetDataFromServer = true;
        } //if
    } else {
        extraItem = -1;
        isGetDataFromServer = true;
    } //if
    //Always fetch a snapshot from the server
    isGetDataFromServer = true;

    if (isGetDataFromServer) {
      // The previous loader is flagged to stop before it is replaced.
      if (drawObj != null)
        drawObj.isRunning = false;
      drawObj = new drawSnapShot(item, DWM, timeRangeStr,extraItem);
      getDataThread = new Thread(drawObj);
      getDataThread.start();
    } else { //if
        drawChart(chartViewer, false);
    }

  }

  /**
   * Handles UI events by their source.
   */
  private void propertyChange(ActionEvent evt) {
      if (evt.getSource() == timeRange) {
          //Do not reload the workspace on a time range change in snapshot mode
          if (DataBridge.snapshot) {
              DataBridge.chartReloadWorkspace = false;
          } //if
          String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
          if (DataBridge.isDebugMode()) {
              System.out.println("[SS_ChartPanel][propertyChange]interval=" + interval);
          }
          // Reset first, so a key that sets no period of its own leaves 0. An unknown key keeps
          // the old DWM with period 0.
          defaultPeriod = 0;
          timeRangeStr = interval;
          // defaultPeriod counts bars: 20 per month for daily (3 months give 60), 48 per year for
          // weekly and 12 per year for monthly. Monthly_10_Year and all intraday ranges use 0.
          if (interval.equalsIgnoreCase("Daily_3_Month")) {
              DWM = "D";
              defaultPeriod = 60;
          } else if (interval.equalsIgnoreCase("Daily_6_Month")) {
              DWM = "D";
              defaultPeriod = 120;
          } else if (interval.equalsIgnoreCase("Daily_1_Year")) {
              DWM = "D";
              defaultPeriod = 240;
          } else if (interval.equalsIgnoreCase("Daily_2_Year")) {
              DWM = "D";
              defaultPeriod = 480;
          } else if (interval.equalsIgnoreCase("Weekly_2_Year")) {
              DWM = "W";
              defaultPeriod = 96;
          } else if (interval.equalsIgnoreCase("Weekly_5_Year")) {
              DWM = "W";
              defaultPeriod = 240;
          } else if (interval.equalsIgnoreCase("Monthly_5_Year")) {
              DWM = "M";
              defaultPeriod = 60;
          } else if (interval.equalsIgnoreCase("Monthly_10_Year")) {
              DWM = "M";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("Tick")) {
              DWM = "T";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("1_Min")) {
              DWM = "1";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("5_Min")) {
              DWM = "5";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("10_Min")) {
              DWM = "10";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("15_Min")) {
              DWM = "15";
              defaultPeriod = 0;
          } else if (interval.equalsIgnoreCase("30_Min")) {
              DWM = "30";
              defaultPeriod = 0;
          }
          // Resetting extraItem lets the next initChart raise it again.
          if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
              extraItem = -1;
          }

          if (needRequest()) {
              try {
                  // Show the full data range again before loading.
                  chartViewer.setViewPortLeft(0);
                  chartViewer.setViewPortWidth(1);
                  initChart(lastNumber);
                  deleteAllChartDrawArea();
              } catch (Exception e) {
                  if (DataBridge.isDebugMode()) {
                      e.printStackTrace();
                  }
              }
          }
      } else if (evt.getSource() == tickerSymbol) {
            chartViewer.setViewPortLeft(0);
            chartViewer.setViewPortWidth(1);
            // Drawings belong to the old symbol, so they are cleared.
            drawings.clear();
            if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                extraItem = -1;
            }
            String item = tickerSymbol.getText();
            changeCode(item);
            tickerSymbol.setText("");
      } else if (evt.getSource() == gridLine) {
          drawChart(chartViewer, false);
      } else if (evt.getSource() == chartType) {
          drawChart(chartViewer, false);
      } else if ( evt.getSource() == volumeBars) {
          // Drawings store the chart they sit on, and the volume chart is volChartNum. Example
          // with volChartNum 1: a drawing on chart 2 moves to 1 when volume is hidden and back to
          // 2 when it is shown. Drawings on the volume chart keep their number and are only
          // flagged hidden.
          if (volumeBars.isSelected()) {
              for (int i = 0; i<drawings.size(); i++) {
                  //restore drawings hidden with the volume chart
                  Drawing drawing = drawings.get(i);
                  // The hidden flag is checked first, so a restored drawing is not shifted a
                  // second time.
                  if (drawing.isHiddenVolDrawing()) {
                      drawing.setHiddenVolDrawing(false);
                      drawing.setChartNum(volChartNum);
                  }
                  // shift drawings on charts from the volume chart on down by one
                  else if (drawing.getChartNum() >= volChartNum) {
                      drawing.setChartNum(drawing.getChartNum()+1);
                  }
              }
              // The volume SMA can be changed only while volume bars are shown.
              volumeSMA.setEnabled(true);
          } //if
          else
          {
              for (int i = 0; i<drawings.size(); i++) {
                  Drawing drawing = drawings.get(i);
                  int chartNum = drawing.getChartNum();
                  if (chartNum == volChartNum) {
                      drawing.setHiddenVolDrawing(true);
                  }
                  else if (chartNum > volChartNum) {
                      drawing.setChartNum(chartNum-1);
                  }

              }

              volumeSMA.setEnabled(false);
          } //else
          changeLogoPos = true;
          if (needRequest()) {
              // Daily, weekly and monthly charts are fetched again; intraday charts are only
              // redrawn.
              if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                  initChart(lastNumber);
              } else {
                  drawChart(chartViewer, false);
              } //if
          }
      } else if ( evt.getSource() == volumeSMA) {
          if (needRequest()) {
              if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
                  initChart(lastNumber);
              } else {
                  drawChart(chartViewer, false);
              } //if
          } //if
        }
        else if (evt.getSource() == trackLineButton) {
            switchTools(trackLineButton, "trackLine");
        }
        else if (evt.getSource() == zoomInButton) {
            switchTools(zoomInButton, "zoomIn");
        }
        else if (evt.getSource() == zoomOutButton) {
            switchTools(zoomOutButton, "zoomOut");
        }
        else if (evt.getSource() == dragButton) {
            switchTools(dragButton, "drag");
        }
        else if (evt.getSource() == drawLineButton) {
            switchTools(drawLineButton, "line");
        }
        else if (evt.getSource() == drawArcButton) {
            switchTools(drawArcButton, "arc");
        }
        else if (evt.getSource() == horizontalLineButton) {
            switchTools(horizontalLineButton, "horizontal");
        }
        else if (evt.getSource() == verticalLineButton) {
            switchTools(verticalLineButton, "vertical");
        }
       else if (evt.getSource() == parallelLineButton) {
            switchTools(parallelLineButton, "parallel");
        }
        else if (evt.getSource() == fansButton) {
            switchTools(fansButton, "fans");
        }
       else if (evt.getSource() == retracementButton) {
            switchTools(retracementButton, "retracement");
        }
        else if (evt.getSource() == selectButton) {
            switchTools(selectButton, "select");
        }
        else if (evt.getSource() == gannAngleUpButton) {
            switchTools(gannAngleUpButton, "upGann");
        }
        else if (evt.getSource() == gannAngleDownButton) {
            switchTools(gannAngleDownButton, "downGann");
        }
        else if (evt.getSource() == timeZonesButton) {
            switchTools(timeZonesButton, "timeZones");
        }
        else if (evt.getSource() == deleteItemButton) {
            deleteSelectedItem();
        }
        else if (evt.getSource() == clearAllTAsButton) {
            clearAllTAs();
        }
        else if (evt.getSource() == clearAllDrawingsButton) {
            clearAllDrawings();
        }
        else if (evt.getSource() == colorSelectorButton) {
            changeSetting();
        }
        else if (evt.getSource() == printButton) {
            printPopup.show(printButton.getParent(), printButton.getX(), printButton.getY() + printButton.getHeight());
        }
        else if (evt.getSource() == helpButton) {
            int product = 2;
            if(DataBridge.getAFEpackageID().startsWith("80")) {
                product = 0;
            }
            showHelpFrame(product);
        }
        else if (evt.getSource() == hideLeftPanelButton) {
            if (leftScrollPane.isVisible()) {
                leftScrollPane.setVisible(false);
                leftPanel.setVisible(false);
                hideLeftPanelButton.setIcon(rightArrowIcon);
            } //if
            else {
                leftScrollPane.setVisible(true);
                leftPanel.setVisible(true);
                hideLeftPanelButton.setIcon(leftArrowIcon);
            } //else
            changeLogoPos = true;
            mainPanel.validate();
            mainPanel.repaint();
            drawChart(chartViewer);

        }

        else if(!colorPaletteButton.contains(evt.getSource()) && extraLineIndicator.contains(evt.getSource()) ) {
            JCheckBox checkBox = (JCheckBox) evt.getSource();
            int indicatorNum = extraLineIndicator.indexOf(checkBox);
            WideComboBox comboBox = indicator.get(indicatorNum);
            String indicatorStr = ((ListItem) (ListItem) comboBox.getSelectedItem()).getKey();
            // The second parameter field is editable only while the extra line is checked.
            if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA")) {
                if (checkBox.isSelected())
                    indicatorVal.get(indicatorNum).get(1).setEnabled(true);
                else
                    indicatorVal.get(indicatorNum).get(1).setEnabled(false);
            }
            // Highlights apply to mark a change that is not yet applied, but only once data is
            // shown.
            if (isDisplayDataReady) {
                applyButton.setBackground(applyButtonColor);
            } //if
        }

    }

  public void dsReady(boolean ready){
    //do nothing here
  }

	private void chartViewer1_ViewPortChanged(ViewPortChangedEvent e) {
		// Update chart if necessary
		if (e.needUpdateChart()) {
			drawChart(chartViewer);
		}
		// Update image map if necessary
		if (e.needUpdateImageMap()) {
			updateImageMap(chartViewer);
		}
	}

	private void updateImageMap(ChartViewer viewer) {
		if (viewer.getImageMap() == null) {
		}
	}

	/**
	 * Always recomputes indices and zoom slices before drawing.
	 */
	public void redraw(){
		System.err.println("...........redraw");
		
		drawChart(chartViewer);
	}

	/**
	 * Synchronized so that a redraw and a view port event can't interleave while they update the
	 * shared index and zoom fields.
	 */
	private synchronized void drawChart(ChartViewer viewer) {
		drawChart(viewer, true);
	}

	/**
	 * Passing false skips the index and slice recompute and reuses the previous zoom arrays. Only
	 * layout and styling are rebuilt.
	 */
	private synchronized void drawChart(ChartViewer viewer,
			boolean updateDisplayDataIndex) {
		if (updateDisplayDataIndex) {
			if (DataBridge.isDebugMode())
			System.out.println("[SS_ChartPanel] total added point: " + displayTimeStamps.length);
			
			// With no data points, the indices and view port fields keep their previous values.
			if (displayTimeStamps.length > 0) {
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
					chartViewer.setFullRange("x", displayTimeStamps[displayDataStartDayIndex], displayTimeStamps[displayTimeStamps.length - 1]);
				else
					chartViewer.setFullRange("x", displayTimeStamps[0], displayTimeStamps[displayTimeStamps.length - 1]);
				// Width fraction for two points. Example: 200 points give a minimum width of 0.01.
				chartViewer.setZoomInWidthLimit(2.0 / displayTimeStamps.length);// Minimum 2 points
				// Indices are recomputed from the viewer when the flag is set or when fully zoomed
				// out. After that the flag is cleared, so later passes only follow a view port
				// that touches the right end.
				if (updateViewPortDate || viewer.getViewPortWidth() == 1.0) {
					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
						// In D, W and M mode the view port spans only the points from
						// displayDataStartDayIndex to the end. Example: 100 points, start day
						// index 20, left 0.5, width 0.25 give startIndex 60 and endIndex 79.
						startIndex = (int) Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length - displayDataStartDayIndex)) + displayDataStartDayIndex;
						endIndex = (int) Math.ceil((viewer.getViewPortLeft() + viewer.getViewPortWidth()) * (displayTimeStamps.length - displayDataStartDayIndex)) + displayDataStartDayIndex - 1;
					} else {
						// Otherwise the view port spans the whole array. Example: 100 points, left
						// 0.5, width 0.25 give startIndex 50 and endIndex 74.
						startIndex = (int) Math.floor(viewer.getViewPortLeft() * displayTimeStamps.length);
						endIndex = (int) Math.ceil((viewer.getViewPortLeft() + viewer.getViewPortWidth()) * displayTimeStamps.length) - 1;
					}
						viewPortStartDate = displayTimeStamps[startIndex];
						viewPortEndDate = displayTimeStamps[endIndex];
						updateViewPortDate = false;
						noOfPoints = endIndex - startIndex + 1;					
				} else if (viewer.getViewPortWidth() + viewer.getViewPortLeft() == 1.0) {
						// View port touches the right end: keep the same number of points, anchored at the latest data
						endIndex = displayTimeStamps.length - 1;
						// Keeps the point count from the last full recompute, so this branch
						// relies on noOfPoints having been set by an earlier pass. New points at
						// the end then push the window right without widening it.
						startIndex = endIndex - noOfPoints + 1;
						viewPortEndDate = displayTimeStamps[endIndex];
						updateViewPortDate = false;
						// The new left edge is measured against the full array length, with no
						// start day offset.
						double updatedVPLeft = startIndex * 1.0 / displayTimeStamps.length;
						double updatedVPWidth = 1.0 - updatedVPLeft;	
						viewer.setViewPortLeft(updatedVPLeft);
						viewer.setViewPortWidth(updatedVPWidth);
				}
			}
			
			if (mtcInterval != -1) {
				// Points skipped between x labels. Example: viewer width 720 and 60 points give 12
				// px per point, so 36/12 means every 3rd point.
				labelSpan = (int) Math.ceil((double) xLabelSpacing/ (viewer.getWidth() * 1.0 / this.noOfPoints));
			}

			// Extract the part of the data arrays up to the end of the visible range.
			displayZoomTimeStamps = (Date[]) Chart.arraySlice(displayTimeStamps,
					0, endIndex + 1);
			displayZoomHighData = (double[]) Chart.arraySlice(displayHighData,
					0, endIndex + 1);
			displayZoomLowData = (double[]) Chart.arraySlice(displayLowData, 0,
					endIndex + 1);
			displayZoomOpenData = (double[]) Chart.arraySlice(displayOpenData,
					0, endIndex + 1);
			displayZoomCloseData = (double[]) Chart.arraySlice(displayCloseData,
					0, endIndex + 1);
			displayZoomVolData = (double[]) Chart.arraySlice(displayVolData, 0,
					endIndex + 1);
			// Update the viewPort left and width - in case there is a jump in
			// the data series
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				// Recomputes the view port from the indices. With the D, W, M example above: left
				// (60-20)/80 = 0.5, width 20/80 = 0.25.
				viewPortLeft = 1.0 * (startIndex-displayDataStartDayIndex) / (displayTimeStamps.length- displayDataStartDayIndex);
				viewPortWidth = noOfPoints * 1.0/ (displayTimeStamps.length- displayDataStartDayIndex);
			} else {
				viewPortLeft = startIndex * 1.0 / displayTimeStamps.length;
				viewPortWidth = noOfPoints * 1.0 / displayTimeStamps.length;
			}
		}
		
		double mainChartHeightFactor = 0.55;
		double indicatorHeightFactor = 0.22;
		int widthBuffer = 40;
		int heightBuffer = 115;
		
		// The left panel's width is taken out only while its scroll pane is visible.
		int width = mainPanel.getWidth()-widthBuffer;
		if(leftScrollPane.isVisible())
			width = width - leftPanel.getWidth();
		
		// Height left after the top and bottom panels and a fixed buffer. 55% of it goes to the
		// main chart and 22% to each indicator or volume chart. Example: 800-30-40-115 = 615 gives
		// main 338 and indicator 135.
		int mainHeight = mainPanel.getHeight()- topPanel.getHeight()
				- botPanel.getHeight()-heightBuffer;
		indicatorHeight = (int) (mainHeight * indicatorHeightFactor);
		mainHeight = (int) (mainHeight * mainChartHeightFactor);

		// **************** Create a FinanceChart Object ****************
		m = new FixedFinanceChart(width, mainChartNum);
		m.setTimeSeriesOHLCType(timeSeriesOHLCType);

		if (mtcInterval == -1) {
			m.setDateLabelFormat("{value|mm<*br*>yyyy}",
					"<*font=bold*>{value|mm<*br*>yyyy}",
					"{value|mm}",
					"<*font=bold*>{value|d/mm}",
					"{value|d}",
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn}");
		} else {
			m.setDateLabelFormat("{value|yyyy}", 
					"<*font=bold*>{value|mm<*br*>yyyy}",
					"{value|mm}", 
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn<*br*>d/mm}",
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn}");
			m.setDateLabelSpacing(xLabelSpacing);
		}
		 

		m.setBackground(getColorSetting("general", 4)); // background color
		 chartViewer.setBackground(new Color(getColorSetting("general",4))); // set the background color of the chartviewer too (in case no chart is specified)

		m.setData(displayZoomTimeStamps, displayZoomHighData,
				displayZoomLowData, displayZoomOpenData, displayZoomCloseData,
				displayZoomVolData, startIndex);
		m.addPlotAreaTitle(7, tickerKey);
		m.setPlotAreaStyle(getColorSetting("general", 0),
		 0xdddddd, 0xdddddd, 0xdddddd, 0xdddddd);

		 m.setLegendStyle("normal", 8, 0xff000000, 0xff000000);
		 m.setXAxisStyle("arial.ttf", 8, getColorSetting("general", 5),0);
		 m.setYAxisStyle("arial.ttf", 8, getColorSetting("general",5), 7);
		
		 
		m.addMainChart(mainHeight);

		// The selected combo item must be a ListItem; any other type throws ClassCastException
		// here.
		String selectedType = ((ListItem) chartType.getSelectedItem()).getKey();
		// Add a close line to the main chart for the line chart type
		if(selectedType.equals("Line")) {
			m.addCloseLine(getColorSetting("general", 1));
		}
		// Price bands and moving averages are overlays on the main chart. Each is tried for every
		// slot, and slots whose key matches none of them add nothing.
		for(int i = 0; i<numOfIndicator; i++){
			addPriceBand(m, i);
			addMovingAvg(m, i); 					
		}

		if(selectedType.equals("Candle")) {
			CandleStickLayer candleStickLayer = m.addCandleStick(getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1));
			candleStickLayer.setLineWidth(0);
			candleStickLayer.setColors(0xff000000, getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1), getColorSetting("baseSeries", 1));
	
		} else if (selectedType.equals("Bar")){
			m.addHLOC(getColorSetting("general", 1),
					getColorSetting("general", 1));
		}
		
		//Add volume bars, optionally with their SMA
		if (volumeBars.isSelected()) {
			
			// Counts the main chart, every indicator slot and the volume chart.
			numOfChart = numOfIndicator+2;
			
			int colorSMA = getColorSetting("volSeries", 2);
			boolean showVolSMA = false;
			if(volumeSMA.isSelected()) {
				showVolSMA = true;
			}
            
            // The volume SMA period is stored as text. A non-numeric setting throws
            // NumberFormatException.
            m.addVolSMA(indicatorHeight,getColorSetting("volSeries", 1), colorSMA, Integer.parseInt(getSetting("volSeries", 0)), showVolSMA );
			
		} else {numOfChart = numOfIndicator+1;}
		
        	
			// Add the selected indicator charts
        	for(int i=0; i<numOfIndicator; i++){
        		// Null and "none" slots get no indicator chart.
        		if(currentIndicator[i]!=null && !currentIndicator[i].equalsIgnoreCase("none")){
        			addIndicator(m, i, indicatorHeight);
        		}
        	}
			
        
        for (int i = 0; i < m.getChartCount(); ++i) {        	
			XYChart c = (XYChart)m.getChart(i);
        	
        	// abbreviate large y-axis labels with B, M and K
			c.yAxis().setFormatCondition(">=", 1000000000);
			c.yAxis().setLabelFormat("{={value}/1000000000}B");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setFormatCondition(">=", 1000000);
			c.yAxis().setLabelFormat("{={value}/1000000}M");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setFormatCondition(">=", 1000);
			c.yAxis().setLabelFormat("{={value}/1000}K");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setLabelFormat("{value}");
			c.yAxis().setMargin(12, 1);
			// 1.7E308 leaves that end of the axis to auto-scaling. The volume chart is pinned at
			// zero at the bottom, while the other charts float at both ends.
			if (volumeBars.isSelected() && i==volChartNum)
				c.yAxis().setLinearScale(0, 1.7E308);
			else
				c.yAxis().setLinearScale(1.7E308, 1.7E308);
			// No extra headroom at either end, and no rounding of the axis range to tick values.
			c.yAxis().setAutoScale(0.0, 0.0, 0.0);
			c.yAxis().setRounding(false, false);
			
			if (mtcInterval != -1) {
				c.xAxis().setMultiFormat(Chart.StartOfHourFilter(1),
						"{value|hh:nn}", labelSpan);
			}			 
		}
       
        if(gridLine.isSelected()) {
			m.showGridLine(getColorSetting("general", 3));
		}else {
			m.hideGridLine();
		}

		// Draw the track line at the paused point, at the mouse, or at the right edge of the plot area
		if (isTrackCursorPaused) {
			trackFinance(m, pausedPointX, pausedPointY);
		} else if (isTrackCursorEnabled) {
				trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
		} else {
			trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1);
		}

		// set the chart in viewer
		viewer.setChart(m);
		// Redraw the track line and other lines
		drawAllLines(trackLineDrawArea);
			
		// Records the plot area width of the first draw only.
		if (defaultPlotAreaWidth == 0)
			defaultPlotAreaWidth = ((XYChart)m.getChart(0)).getPlotArea().getWidth();
		
		// The button is as tall as the chart plus 4, or the panel minus the top panel height,
		// whichever is larger.
		hideLeftPanelButton.setBounds(0,0,14,Math.max(m.getHeight()+4, mainPanel.getHeight()-TOP_PANEL_HEIGHT));
		
		if(changeLogoPos) {
			changeLogoPos =false;			
		}
	}

	/**
	 * Settings for slot n are read under "indicator"+n. What each setting index holds depends on
	 * the indicator type. A name that matches no branch draws nothing.
	 */
	private void addIndicator(FixedFinanceChart financeChart, int indicatorNum, int height){

		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
		if (indicatorStr.equals( "RSISMA_MEMA")) {
			int colorRSIMEMA = getColorSetting(settingKey, 3);
			boolean showMEMASMA = false;
			if(getBoolSetting(settingKey, 4)) {
				showMEMASMA = true;
			}
			financeChart.addRSIMEMA(height, getIntSetting(settingKey, 0),
					getColorSetting(settingKey, 2), colorRSIMEMA, getIntSetting(settingKey, 1), showMEMASMA);

		} else if (indicatorStr.equals("MACD")) {

			int colorMACD = getColorSetting(settingKey, 3); 
			boolean showHist = false;
			if(getBoolSetting(settingKey, 7)) {
				showHist= true;
			}

			financeChart.addMACD(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getIntSetting(settingKey, 2), getColorSetting(settingKey, 4),
					getColorSetting(settingKey, 5), colorMACD, showHist);

		} else if (indicatorStr.equals("SKD")) {

			financeChart.addSlowStochastic(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2),
					getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("ATR")) {

			financeChart.addATR(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("DPO")) {

			financeChart.addDPO(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("MOM")) {

			financeChart.addMomentum(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("PROC")) {

			financeChart.addROC(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("OBV")) {

			financeChart.addOBV(height, getColorSetting(settingKey, 0));

		} else if (indicatorStr.equals("ACD")) {

			financeChart.addAccDist(height, getColorSetting(settingKey, 0));

		} else if (indicatorStr.equals("WR")) {

			financeChart.addWilliamR(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1),40, 0xff000000, 0xff000000);

		} else if (indicatorStr.equals("CCI")) {

			financeChart.addCCI(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1), 0.15, 0xff000000, 0xff000000);

		} else if (indicatorStr.equals("EOM")) {

			financeChart.addEaseOfMovement(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("MI")) {

			financeChart.addMassIndex(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("VC")) {

			// The second parameter is always one less than the period. Example: 10 gives 9.
			financeChart.addChaikinVolatility(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 0)-1, getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("CHO")) {

			financeChart.addChaikinOscillator(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("VROC")) {

			financeChart.addVolIndicator(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("VOSC")) {

			financeChart.addPVO(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("POSC")) {

			financeChart.addPPO(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("DMI")) {

			financeChart.addADX(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1),
					getColorSetting(settingKey, 2), getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("FKD")) {

			financeChart.addFastStochastic(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2),
					getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("SD")) {

			financeChart.addStdDev(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("RMI")) {

			financeChart.addRMI(financeChart, height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2), 20, 0xff000000, 0xff000000);
		} else if (indicatorStr.equals("ALF")) {
		
			financeChart.addALF(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("KRI")) {
			
			financeChart.addKRI(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));	
		
		} else if (indicatorStr.equals("RSISMA")) {
			int colorRSI = getColorSetting(settingKey, 3);
			boolean showSMA = false;
			if(getBoolSetting(settingKey, 4)) {
				showSMA = true;
			}

			financeChart.addRSI(height , getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2), colorRSI, showSMA);
		} else if (indicatorStr.equals("BIAS")) {

			financeChart.addBIAS(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1));				

		} else if (indicatorStr.equals("WAD")) {

			financeChart.addWAD(height, getColorSetting(settingKey, 0));				

		} else if (indicatorStr.equals("MFL")) {

			financeChart.addMFL(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));			
			
		}
	}

	private void addPriceBand(FixedFinanceChart financeChart, int indicatorNum){
		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
		
		if(indicatorStr.equals("BB")) {
			// The band width is fixed at 2. The period and three colours come from the settings.
			financeChart.addBollingerBand(getIntSetting(settingKey, 0), 2, getColorSetting(settingKey, 1), 
					getColorSetting(settingKey, 2), getColorSetting(settingKey, 3));
			
		} else if (indicatorStr.equals("ENV")) {
			// The envelope range is stored as a whole percent. Example: 5 gives 0.05.
			double range = getIntSetting(settingKey, 1)/100.0;
			financeChart.addEnvelop( getIntSetting(settingKey, 0), range, getColorSetting(settingKey, 2),  0xff000000);
		}
	}

	private void addMovingAvg(FixedFinanceChart financeChart, int indicatorNum) {
		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
	
		if(indicatorStr.equals("SMA")) {
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
		
		} else if (indicatorStr.equals("EMA")){
			financeChart.addExpMovingAvg(  getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
	
		} else if (indicatorStr.equals("MEMA")){
			financeChart.addMEMA(  getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("WMA")){
				
			financeChart.addWeightedMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("SAR")) {
			
			// Setting 3 supplies both colours.
			financeChart.addParabolicSAR(getDoubleSetting(settingKey, 0),
					getDoubleSetting(settingKey, 1), getDoubleSetting(settingKey, 2),
					2, 5, getColorSetting(settingKey, 3), getColorSetting(settingKey, 3));
		
		} else if (indicatorStr.equals("3SMA")) {
		
			// Periods come from settings 0 to 2 and their colours from settings 3 to 5.
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 3));
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 1), getColorSetting(settingKey, 4));
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 2), getColorSetting(settingKey, 5));
		} else if (indicatorStr.equals("WC")) {
				financeChart.addWeightedClose( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
		}
			
	}

	/*
	 * if specific Indicator is selected
	 * then active specific boxes, disable others and set default numbers for textboxes,
	 */
	private void changeTextFieldEditable(int indicatorIndex)
	{
		//indicator arrays
		String indicatorStr= ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

		// -1 marks a slot with no setting. enableTextField greys out any field whose value is
		// exactly -1, so a real setting of -1 would also disable its field.
		int disableTextField=-1;

		// Size 3 must be at least numOfIndicatorVal, because enableTextField reads
		// indicatorValue[i] for every field.
		double[] indicatorValue = new double[3];
		for (int i=0;i<indicatorValue.length;i++)
		{
			int tempValIndex=getGraphSettingIndex(indicatorStr,i);
			if (tempValIndex>=0)
				indicatorValue[i]=Double.valueOf(getDoubleSetting(indicatorStr, i));
			else
				indicatorValue[i]=disableTextField;
		}

		for (int i=0;i<numOfIndicatorVal;i++)
		{
			JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
			//sar uses decimal input numeric only otherwise uses integer only
			if(indicatorStr.equalsIgnoreCase("SAR"))
			{
			    // SAR parameters may be fractional, so up to 99 fraction digits are allowed.
			    // Grouping is off so a value like 1000 is shown and parsed without separators.
			    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			    nf.setMaximumFractionDigits(MAX_DIGIT_FOR_JFormattedTextField);
			    nf.setGroupingUsed(false);
			    indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory( new NumberFormatter(nf)));
			}
			else
			{
				NumberFormat nf = NumberFormat.getIntegerInstance();
			    nf.setGroupingUsed(false);
			    indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory( new NumberFormatter(nf)));		
			}
		}
		enableTextField(indicatorIndex,indicatorValue);

	}

	/**
	 * Returns i when the indicator takes a parameter in slot i, otherwise -1. The lists group
	 * indicators by parameter count: none, one, two or three. An unlisted key gets no editable
	 * fields.
	 */
	private int getGraphSettingIndex(String indicatorStr,int i)
	{
		int disableTextField=-1;
		if (Arrays.asList("ACD","OBV","WAD").contains(indicatorStr))
			return disableTextField;
		else if (Arrays.asList("BB","EMA","MEMA"
				        ,"SMA","WC","WMA","ALF"
				        ,"ATR","BIAS","CCI"
				        ,"DMI","DPO","EOM"
				        ,"KRI","MFL","MI"
				        ,"MOM","PROC","SD"
				        ,"VC","VROC","WR").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else
				return disableTextField;
		}
		else if (Arrays.asList("ENV","CHO","FKD"
				        ,"POSC","RMI","RSISMA"
				        ,"RSISMA_MEMA","SKD","VOSC").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else if (i==1)
				return 1;
			else
				return disableTextField;
		}
		else if (Arrays.asList("SAR","3SMA","MACD").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else if (i==1)
				return 1;
			else if (i==2)
				return 2;
			else
				return disableTextField;
		}
		return disableTextField;
	}

	private void enableTextField(int indicatorIndex,double[] indicatorValue)
	{
		for (int i=0;i<numOfIndicatorVal;i++)
		{
			
			JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
			// The -1 sentinel set in changeTextFieldEditable. The value is cleared so a disabled
			// field shows nothing.
			if (indicatorValue[i]==-1)//DISABLE indicatorValueTxt For No value SETTING
			{
				indicatorValueTxt.setEnabled(false);
				indicatorValueTxt.setHorizontalAlignment(SwingConstants.CENTER);
				indicatorValueTxt.setBackground(Color.LIGHT_GRAY);
				indicatorValueTxt.setValue(null);
				indicatorValueTxt.setToolTipText(null);
			}
			else
			{
				indicatorValueTxt.setEnabled(true);
				indicatorValueTxt.setHorizontalAlignment(SwingConstants.LEFT);
				indicatorValueTxt.setBackground(Color.WHITE);
				indicatorValueTxt.setValue(indicatorValue[i]);
				String indicatorStr= ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();
				String taLabel=getTALabel(indicatorStr,i);
				String conditionStr=getConditionStr(indicatorStr,i);
				// Only SAR's third field gets the extra condition text in its tooltip.
				if (indicatorStr.equalsIgnoreCase("SAR")&&i==2)
				{
					conditionStr=conditionStr+getSARConditionStr(indicatorIndex);
				}
				indicatorValueTxt.setToolTipText("<html>"+taLabel+conditionStr+"</html>");
			}

		}

	}

	public static String doubleToString(double d)
	{

	    // Whole values print without a decimal part, so 14.0 becomes "14" while 0.02 stays "0.02".
	    if (d == (long)d)
	        return String.format("%d", (long)d);
	    else
	        return String.format("%s", d);
	}

	/**
	 * Takes the largest warm-up need over all indicators. The volume SMA period is also counted
	 * when volSeries flag 3 is set.
	 */
	private int getExtraItemNum()
	{
		int extraItemNum=0;
		//MAX OF INDICATOR NEED
		for (int i=0;i<numOfIndicator;i++)
		{
			String indicatorStr= ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			int indicatorExtraItem=getIndicatorExtraItem(i,indicatorStr);
			if (indicatorExtraItem>extraItemNum)
			{
				extraItemNum=indicatorExtraItem;
			}
		}
		//Vol Series Need
		if (getBoolSetting("volSeries",3))
		{
			int volSMAPeriod=Integer.parseInt(getSetting("volSeries",0));
			if (volSMAPeriod>extraItemNum)
				extraItemNum=volSMAPeriod;
		}
		return extraItemNum;

	}

	/**
	 * Gives the number of bars that must be loaded before the display start so the indicator is
	 * already warmed up there. The fields read here must hold integer text, or parseInt throws.
	 */
	private int getIndicatorExtraItem(int indicatorNum,String indicatorStr)
	{
		ArrayList<JTextField> indicatorValues=indicatorVal.get(indicatorNum);
		if (Arrays.asList("BB","ENV","SMA"
		        ,"WMA","ALF","ATR","BIAS"
		        ,"CCI","EOM","KRI","SD"
		        ,"MOM","PROC","VROC","WR").contains(indicatorStr))
		{
			return Integer.parseInt(indicatorValues.get(0).getText());
		}
		//THESE MUST CALCULATE TO MINIMUM DATE AVAIL
		else if (Arrays.asList("EMA","MEMA","SAR",
				                "ACD","DMI"
				        ,"MACD","MFL","MI"
				        ,"OBV","RMI","VC"
				        ,"WAD","RSISMA_MEMA").contains(indicatorStr))
		{
			// Recursive indicators depend on all earlier bars, so a large count makes packData
			// keep every valid record.
			return 99999;
		}
		else if (Arrays.asList("CHO","POSC","VOSC").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			return Math.max(val1, val2);
		}
		else if (Arrays.asList("FKD","SKD").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			// For example, 14 and 3 need 17 bars.
			return val1+val2;
		}
		//#of first period + second period + 1
		else if (Arrays.asList("RSISMA").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			// For example, 14 and 9 need 24 bars.
			return val1+val2+1;
		}
		else if (Arrays.asList("3SMA").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			int val3=Integer.parseInt(indicatorValues.get(2).getText());
			return Math.max(Math.max(val1, val2), val3);	
		}
		else if (Arrays.asList("WC").contains(indicatorStr))
		{
			return 0;
		}
		else if (Arrays.asList("DPO").contains(indicatorStr))
		{
			//twice the period
			return Integer.parseInt(indicatorValues.get(0).getText())*2;

		}
		return 0;
	}

	/**
	 * Steps back from now far enough to cover defaultPeriod plus extraItem bars, then a further
	 * extraDelta days. For example, "D" with 100 items gives ceil(100 / 5 * 7) = 140 days back.
	 * "W" with 10 items gives 70 days back. Months are counted as 31 days so the range never falls
	 * short. Any other DWM value applies only extraDelta.
	 */
	private Date getExtraDataStartDay(int defaultPeriod,int extraItem,String DWM,int extraDelta)
	{
	    Date currentTime=new Date();
	    Date tempDate;
	    tempDate=currentTime;

	    int numOfItem=defaultPeriod+extraItem;
	    if (DWM.equals("D"))
	    {
	    	//5 trading days per 7 calendar days
	        tempDate=addDays(tempDate,(int) -Math.ceil(numOfItem/ 5.0 * 7.0));
	    }
	    if (DWM.equals("W"))
	    {
	        tempDate=addDays(tempDate,-numOfItem * 7);
	    }
	    if (DWM.equals("M"))
	    {
	        tempDate=addDays(tempDate,-(numOfItem) * 31);
	    }

	    tempDate=addDays(tempDate,-extraDelta);

	    return tempDate;

	}

	private Date addDays(Date date, int days)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.DATE, days);
	    return cal.getTime();
	}

	private Date addMonths(Date date, int months)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.MONTH, months);
	    return cal.getTime();

	}

	private void initDisplayData(int arraySize)
	{
		displayTimeStamps=new Date[arraySize];
		displayVolData= new double[arraySize];;
		displayHighData= new double[arraySize];;
		displayLowData= new double[arraySize];;
		displayOpenData= new double[arraySize];
		displayCloseData= new double[arraySize];
	}

	/**
	 * Keeps up to extraItem bars before dataStartDay as indicator warm-up. Bars with open <= 0 at
	 * the front are skipped. Requires at least one bar with open > 0, since
	 * findFirstValidDeltaIndex returns -1 otherwise.
	 */
	private void packData(Date[] timeStamps,double[] volData,double[] highData,
			double[] lowData,double[] openData,double[] closeData,Date dataStartDay,int extraItem)
	{
	    int dataStartDayIndex = findStartDayIndex(timeStamps, dataStartDay);

	    int firstValidDeltaRecordIndex = findFirstValidDeltaIndex(openData);

	    int noOfDMWData = timeStamps.length;

	    Date firstRecordDate = timeStamps[firstValidDeltaRecordIndex];

	    Date currentDate= new Date();

	    if (firstRecordDate.compareTo(dataStartDay)>=0)
	    {
	        copyToDisplayArray(timeStamps, volData,highData,lowData, openData,closeData,firstValidDeltaRecordIndex,noOfDMWData);
	    }
	    else
	    {
	        //DECIDE WHICH REALDATA TO USE (IF INSUFF, USE WHATEVER AVAIL)
	        if (extraItem>dataStartDayIndex- firstValidDeltaRecordIndex)
	        {
	        	copyToDisplayArray(timeStamps, volData,highData,lowData, openData,closeData,firstValidDeltaRecordIndex,noOfDMWData);
	        }
	        else
	        {
	            int extraItemStartIndex= dataStartDayIndex- extraItem;
	            copyToDisplayArray(timeStamps,volData, highData,lowData, openData,closeData,extraItemStartIndex,noOfDMWData);
	        }
	    }

	    // Recomputed because the display arrays no longer begin at index 0 of the source data.
	    displayDataStartDayIndex = findStartDayIndex(displayTimeStamps, dataStartDay);

	}

	private void copyToDisplayArray(Date[] timeStamps,double[] volData,double[] highData,
			double[] lowData,double[] openData,double[] closeData,int startIndex,int endIndex)
	{
	    displayTimeStamps = Arrays.copyOfRange(timeStamps, startIndex, endIndex);
	    displayVolData=Arrays.copyOfRange(volData,startIndex,endIndex);
	    displayHighData=Arrays.copyOfRange(highData,startIndex,endIndex);
	    displayLowData=Arrays.copyOfRange(lowData,startIndex,endIndex);
	    displayOpenData = Arrays.copyOfRange(openData, startIndex, endIndex);
	    displayCloseData = Arrays.copyOfRange(closeData, startIndex, endIndex);

	}

	/**
	 * Returns the first index at or after dataStartDay. If every timestamp is earlier, it returns
	 * 0.
	 */
	private int findStartDayIndex(Date[] timeStamps, Date dataStartDay)
	{
	    for (int i = 0; i < timeStamps.length; i++)
	    {
	        if (timeStamps[i].compareTo(dataStartDay)>=0)
	        {
	            return i;
	        }
	    }
	    return 0;

	}

	private int findFirstValidDeltaIndex(double[] openData)
	{
	    for (int i = 0; i < openData.length; i++)
	    {
	        if (openData[i]>0)
	        {
	            return i;
	        }
	    }
	    return -1;

	}

	private void printDisplayRawData()
	{
	    for (int i = 0; i < displayTimeStamps.length; i++)
	    {
	        System.out.println(displayTimeStamps[i].getTime() + "," + displayOpenData[i] + "," + displayHighData[i] + "," + displayLowData[i]
	            + "," + displayCloseData[i] + "," + displayVolData[i] + ",");

	    }
	}

	private synchronized void addChartDataPoint(DataPoint point)
	{
	    this.dataPointQ.add(point);
	}

	/**
	 * Overwrites the newest bar in place and redraws. The display arrays must be non-empty.
	 */
	private void replaceAndUpdateLast(double open, double close, double high, double low, double volume,
			long time)
	{
		displayTimeStamps[displayTimeStamps.length - 1] = new Date(time);
		displayOpenData[displayOpenData.length - 1] = open;
		displayHighData[displayHighData.length - 1] = high;
		displayLowData[displayLowData.length - 1] = low;
		displayCloseData[displayCloseData.length - 1] = close;
		displayVolData[displayVolData.length - 1] = volume;
		this.updateAddedPoint();
    }

	/**
	 * Appends a new bar without redrawing and records its time in finalAddedTime.
	 */
	private void addChart(double open, double close, double high, double low, double volume, long time)
	{
		displayTimeStamps = addElementArray(displayTimeStamps, new Date(time));
		displayOpenData = addElementArray(displayOpenData, open);
		displayHighData = addElementArray(displayHighData, high);
		displayLowData = addElementArray(displayLowData, low);
		displayCloseData = addElementArray(displayCloseData, close);
		displayVolData = addElementArray(displayVolData, volume);
		finalAddedTime = time;
    }

	private void updateAddedPoint()
	{
		drawChart(chartViewer);
    }

	/**
	 * Each append copies the whole array, so adding n bars costs O(n) per call.
	 */
	private double[] addElementArray(double[] array, double element)
	{
	
	    array = Arrays.copyOf(array, array.length + 1);
	    array[array.length - 1] = element;
	    return array;
	}

	private Date[] addElementArray(Date[] array, Date element)
	{

	    array = Arrays.copyOf(array, array.length + 1);
	    array[array.length - 1] = element;
	    return array;
	}

	/**
	 * The tracking layer and the lines must be drawn before updateDisplay, which puts them on
	 * screen.
	 */
	private void chartViewer1_MouseMovedPlotArea(MouseEvent e) {
		ChartViewer viewer=(ChartViewer) e.getSource();
		trackFinance((MultiChart)viewer.getChart(), viewer.getPlotAreaMouseX(), viewer.getPlotAreaMouseY());
		
		//Draw time range
		drawTimeRangeAbbr();
		
        DrawArea da = trackLineDrawArea;
        drawAllLines(da);
		
		viewer.updateDisplay();
	}

	/**
	 * Synchronized so that overlapping cursor updates do not interleave writes to
	 * trackLineDrawArea and mainChartMargin, both of which this method rewrites.
	 */
	private synchronized void trackFinance(MultiChart m, int mouseX, int mouseY) {

		int legendSpace = 8;

		if (m.getChartCount() == 0)
			return;
		XYChart c = (XYChart) m.getChart(mainChartNum);
		c.yAxis().setMargin(mainChartMargin, legendSpace);

		// initialise dynamic layer
		c.initDynamicLayer();

		int xValue = (int) c.getNearestXValue(mouseX);

		String date;
		// Daily, weekly and monthly periods show a date only. Every other period, including "T",
		// also shows hours and minutes.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy");
		else
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy h:nn");

		String[] crossHairStr = new String[m.getChartCount()];
		int[] crossHairHeight = new int[m.getChartCount()];
		for (int i = 0; i < m.getChartCount(); i++) {
			
			// The volume-bars chart gets no bottom margin. Every other chart gets 8.
			if (volumeBars.isSelected() && i == volChartNum)
				legendSpace = 0;
			else
				legendSpace = 8;
				
			// getting chart to work on
			c = (XYChart) m.getChart(i);
			String ohlcLegend = "";
			String codeSymbolLegend = "";
			ArrayList legendEntries = new ArrayList();

			for (int j = 0; j < c.getLayerCount(); j++) {

				Layer layer = c.getLayerByZ(j);
				// get the data index that corresponds to the mouse positioning
				int xIndex = layer.getXIndexOf(xValue);

				// number of data at position xIndex
				int dataSetCount = layer.getDataSetCount();

				if (i == mainChartNum) {
					codeSymbolLegend = codeSymbol + "  ";
				}

				// Four data sets are read as an HLOC layer, in the order high, low, open, close.
				if (dataSetCount == 4) {

					double highValue = layer.getDataSet(0).getValue(xIndex);
					double lowValue = layer.getDataSet(1).getValue(xIndex);
					double openValue = layer.getDataSet(2).getValue(xIndex);
					double closeValue = layer.getDataSet(3).getValue(xIndex);

					// 1.7E308 is the no-value marker, so bars without a close get no OHLC legend.
					if (closeValue != 1.7E308) {

						// build the OHLC legend
						ohlcLegend = "<*font=Tomato Bold,size=9*>"
								+ m_langRes.getString("Open")
								+ ": "
								+ c.formatValue(openValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("High")
								+ ": "
								+ c.formatValue(highValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("Low")
								+ ": "
								+ c.formatValue(lowValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("Close")
								+ ": "
								+ c.formatValue(closeValue, "{value|3}")
								+ "<*/font*>";

						double lastCloseValue;
						// Tick charts compare against one stored reference close. Other periods
						// compare against the previous bar's close.
						if (DWM.equals("T"))
							lastCloseValue = tickChartLastClose;
						else
							lastCloseValue = layer.getDataSet(3).getValue(xIndex - 1);

						if (lastCloseValue != 1.7E308) {

							double change = closeValue - lastCloseValue;
							// The percentage is taken against the current close. For example,
							// close 11 with previous close 10 gives a change of 1 and a percent of
							// 9.09.
							double percent = change * 100 / closeValue;

							String symbol = "  ";

							if (change > 0)
								symbol = "<*font=Tomato Bold,size=9,color="
										+ userDefaultSetting.get("system.color.legendUpSymbol")
										+ "*><*img=@triangle,width=8,color="
										+ userDefaultSetting.get("system.color.legendUpSymbol")
										+ "*>";
							else if (change < 0)
								symbol = "<*font=Tomato Bold,size=9,color="
										+ userDefaultSetting.get("system.color.legendDownSymbol")
										+ "*><*img=@invertedtriangle,width=8,color="
										+ userDefaultSetting.get("system.color.legendDownSymbol")
										+ "*>";

							ohlcLegend += "  " + symbol + " "
									+ c.formatValue(change, "{value|P4}") + " ("
									+ c.formatValue(percent, "{value|2}") + "%)<*/font*>";
						}
						ohlcLegend = "<*block*>" + ohlcLegend + "      <*/*>\n";
					}

				} else {
					// loop through each dataSet
					for (int k = 0; k < layer.getDataSetCount(); k++) {
						DataSet dataSet = layer.getDataSetByZ(k);
						String name = dataSet.getDataName();
						name = convertTaAbbrev(name);
						double value = dataSet.getValue(xIndex);

						// only display the datasets that have a name
						if (name != null && name != "") {
							String unitChar = name.substring(name.length() - 1);
							if (unitChar.compareTo("0") >= 0 && unitChar.compareTo("9") <= 0)
								unitChar = "";

							// remove values after ':'
							int delimiterPosition = name.indexOf(":");
							if (delimiterPosition != -1) {
								name = name.substring(0, delimiterPosition);
							}

							// 1.7E308 marks a missing value
							if (value == 1.7E308)
								name += ": -      ";
							else {
								// Two-set layers, such as bands, show their range as min - max,
								// whichever set is larger.
								if (dataSetCount == 2) {
									value = layer.getDataSet(0).getValue(xIndex);
									double value2 = layer.getDataSet(1).getValue(xIndex);
									name += ": " + c.formatValue(Math.min(value, value2), "{value|P3}")
											+ " - "
											+ c.formatValue(Math.max(value, value2), "{value|P3}");
								} else {
									// For three-set layers, the legend value is the sum of the
									// three sets at the cursor.
									if (dataSetCount == 3) {
										value = layer.getDataSet(0).getValue(xIndex)
												+ layer.getDataSet(1).getValue(xIndex)
												+ layer.getDataSet(2).getValue(xIndex);
									}

									// Values are scaled to B/M/K by magnitude. For example,
									// -2,500,000 becomes -2.5 with "M".
									if (value >= 1000000000 || value <= -1000000000) {
										value /= 1000000000;
										unitChar = "B";
									} else if (value >= 1000000 || value <= -1000000) {
										value /= 1000000;
										unitChar = "M";
									} else if (value >= 1000 || value <= -1000) {
										value /= 1000;
										unitChar = "K";
									} else
										unitChar = "";

									name += ": " + c.formatValue(value, "{value|3}") + unitChar;
								}
							}

							legendEntries
									.add("<*block*><*font,size=9*><*img=@square,width=8,edgeColor=000000,color="
											+ Integer.toHexString(dataSet.getDataColor())
											+ "*> "
											+ name
											+ "<*/*> <*/font*>");

						}
					}
				}
			}// end still layers
			PlotArea p = c.getPlotArea();

			// create the legend by joining the legend names using spaces

			Collections.reverse(legendEntries);
			String legendText = Chart.stringJoin(legendEntries, "      ");

			// display the legend on the top left of the plot area
			legendText = "<*block,valign=top,maxWidth=" + (p.getWidth() - 5) + "*>"
					+ "<*font=Tomato Bold,size=9*>" + codeSymbolLegend + "[" + date
					+ "]<*/font*>   " + ohlcLegend + legendText;

			TTFText t;
			// Without timestamps, only the symbol is drawn, both for sizing and for display.
			if (displayTimeStamps.length > 0)
				t = c.getDrawArea().text(legendText, "Tomato", 8);
			else
				t = c.getDrawArea().text(codeSymbol, "Tomato", 8);

			// The legend height plus 8 px becomes this chart's top y-axis margin, so plotted data
			// starts below the legend band.
			crossHairHeight[i] = t.getHeight() + 8;

			// Adjust the plot area height based on the text height
			if (i == mainChartNum && mainChartMargin != crossHairHeight[i]) {
				mainChartMargin = crossHairHeight[i];
				drawChart(chartViewer, false);
				return;
			}
			c.yAxis().setMargin(crossHairHeight[i], legendSpace);

			// set string to display crosshair value beside drawings
			// ONLY if valid dates/times are present.
			if (isTrackCursorEnabled)
				legendText += getDrawingValueString(i, mouseX);

			if (displayTimeStamps.length > 0)
				crossHairStr[i] = legendText;
			else
				crossHairStr[i] = codeSymbol;
		}

		// initialise dynamic layer
		trackLineDrawArea = m.initDynamicLayer();

		for (int i = 0; i < crossHairStr.length; i++) {
			// create a TTFText object that renders the legend
			TTFText t = trackLineDrawArea.text(crossHairStr[i], "Tomato", 8);

			c = (XYChart) m.getChart(i);
			// get the plot area position relative to the entire chart
			PlotArea p = c.getPlotArea();
			int plotAreaLeftX = p.getLeftX() + c.getAbsOffsetX();
			int plotAreaTopY = p.getTopY() + c.getAbsOffsetY();

			// Fills a background behind the legend so the hairlines and data do not show through
			// the text.
			trackLineDrawArea.rect(plotAreaLeftX + 5, plotAreaTopY + 1, p.getRightX() - 1,
					plotAreaTopY + crossHairHeight[i] - 1, getColorSetting("general", 0),
					getColorSetting("general", 0));

			// draw hairlines
			if (mouseY != -1)
				drawTrackLine(c, mouseX, mouseY, crossHairHeight[i]);

			// draw the legend at the highest z-order so it will not be covered
			// by other elements.
			t.draw(plotAreaLeftX + 5, plotAreaTopY + 3, getColorSetting("general", 1), 7);

		}
		drawTimeRangeAbbr();
	}

	private void drawTrackLine(XYChart c, int mouseX, int mouseY, int crossHairHeight) {
		PlotArea p = c.getPlotArea();
		int plotAreaLeftX = p.getLeftX() + c.getAbsOffsetX();
		int plotAreaTopY = p.getTopY() + c.getAbsOffsetY();

		// The vertical hairline is always drawn below the legend band. The horizontal one is drawn
		// only when the cursor is inside that vertical range.
		trackLineDrawArea.vline(plotAreaTopY + crossHairHeight, plotAreaTopY + p.getHeight(), mouseX,
				dashLineColour(trackLineDrawArea));
		getCurrentDrawingChart();

		if (mouseY >= plotAreaTopY + crossHairHeight && mouseY <= plotAreaTopY + p.getHeight()) {
			trackLineDrawArea.hline(plotAreaLeftX, plotAreaLeftX + p.getWidth(), mouseY,
					dashLineColour(trackLineDrawArea));

			// draw line number
			int lineNumSize = 8;
			if (currentDrawingChart != -1) {
				XYChart currentChart = (XYChart) m.getChart(currentDrawingChart);
				if (currentChart != null) {
					int chartOffset = currentChart.getAbsOffsetY();
					double hlineValue = currentChart.getYValue(mouseY - chartOffset);
					String hlineValueStr;

					DecimalFormat df;
					// The main chart gets up to 3 decimals. The volume chart, and any value of
					// magnitude 1000 or more, are shown as whole numbers.
					if (currentDrawingChart == mainChartNum) {
						df = new DecimalFormat("#.###");
					} else if (volumeBars.isSelected() && currentDrawingChart == volChartNum)
						df = new DecimalFormat("#");
					else if (hlineValue >= 1000 || hlineValue <= -1000)
						df = new DecimalFormat("#");
					else
						df = new DecimalFormat("#.###");

					hlineValueStr = df.format(hlineValue);

					TTFText ttfText = trackLineDrawArea.text3(hlineValueStr, "arial.ttf", lineNumSize);
					int lineNumTextWidth = ttfText.getWidth();
					int lineNumtextHeight = ttfText.getHeight();
					int colour = getColorSetting("general", 1);

					if (displayTimeStamps.length > 0) {
						trackLineDrawArea.text(hlineValueStr, "arial.ttf", lineNumSize, plotAreaLeftX
								+ p.getWidth() - lineNumTextWidth, mouseY - lineNumtextHeight, colour);
					}
				}
			}
		}
	}

	/**
	 * Every occurrence of each long indicator name is replaced. No name here is a substring of
	 * another, so the order of replacements does not change the result.
	 */
	private String convertTaAbbrev(String name) {
		String result = name;
		result = result.replace("Envelop", "ENV");
		result = result.replace("Parabolic SAR", "SAR");
		result = result.replace("Weighted Close", "WC");
		result = result.replace("Average True Range", "ATR");
		result = result.replace("Fast Stochastic", "FKD");
		result = result.replace("Money Flow Index", "MFL");
		result = result.replace("Mass Index", "MI");
		result = result.replace("Momentum", "MOM");
		result = result.replace("Moving StdDev", "SD");
		result = result.replace("Slow Stochastic", "SKD");
		result = result.replace("Chaikin Volatility", "VC");
		return result;
	}

	private String getDrawingValueString(int chartNum, int mouseX) {
		String result = "";

		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			int drawingChartNum = drawing.getChartNum();
			if (chartNum == drawingChartNum) {
				String drawingTool = drawing.getType();
				XYChart chart = (XYChart) m.getChart(drawing.getChartNum());
				PlotArea plotArea = chart.getPlotArea();
				int plotAreaTopY = plotArea.getTopY() + chart.getAbsOffsetY();
				int plotAreaBotY = plotArea.getBottomY() + chart.getAbsOffsetY();

				if (drawingTool.equals("upGann") || drawingTool.equals("downGann")) {
					double pointX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					// Gann values are given only to the right of the anchor. The loop runs from
					// the steepest angle down, so 1x8 is listed first.
					if (mouseX > pointX) {
						result += "\n";

						for (int j = gannAngle.length - 1; j >= 0; j--) {
							double radians = Math.toRadians(gannAngle[j]);
							double distanceX = mouseX - pointX;
							// The rise is tan(angle) times the horizontal distance. At 45° and 20
							// px, it rises 20 px.
							double distanceY = Math.tan(radians) * distanceX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);

							int newY;
							// Pixel y grows downwards, so an upward fan subtracts the rise.
							if (drawingTool.equals("upGann"))
								newY = (int) (pointY - distanceY);
							else
								newY = (int) (pointY + distanceY);

							if ((drawingTool.equals("upGann") && newY > plotAreaTopY)
									|| (drawingTool.equals("downGann") && newY < plotAreaBotY)) {
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								String lineNum = drawing.getLineNum();
								String currentLineNum = lineNum + " " + gannAngleLineNum[j];
								result += currentLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					} // end of when cursor is to the right of start point
				} else if (drawingTool.equals("line") || drawingTool.equals("horizontal")
						|| drawingTool.equals("parallel")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					// Values are given only strictly between the endpoints, in either drawing
					// direction. This also keeps endX - startX from being zero.
					if ((mouseX > startX && mouseX < endX) || (mouseX > endX && mouseX < startX)) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing)
								.getEndValue(), chart);

						double slope = (endY - startY) / (endX - startX);
						double distanceX = mouseX - startX;
						double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						int newY = (int) (pointY + distanceX * slope);

						if (newY > plotAreaTopY && newY < plotAreaBotY) {
							String lineNum = drawing.getLineNum();
							double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
							// A parallel line whose number contains "b" continues on the same row
							// as its partner.
							if (!drawingTool.equals("parallel") || !lineNum.contains("b"))
								result += "\n";
							result += lineNum + ": " + formatDrawingValue(newValue) + " ";
						}
					}
				} else if (drawingTool.equals("fans")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					if ((mouseX > startX && mouseX < endX) || (mouseX > endX && mouseX < startX)) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing)
								.getEndValue(), chart);

						double slope = (endY - startY) / (endX - startX); // y = mx + c
						double distanceX = mouseX - startX;
						double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						int resultY = (int) (pointY + distanceX * slope);

						String lineNum = drawing.getLineNum();

						boolean isShownOnGraph = false;
						// Only the first four labels in fansLineNum are used here, one per fan
						// level.
						for (int j = 0; j < fansLevel.length; j++) {
							String singleLineNum = lineNum + fansLineNum[j];

							// get the end point of the line j
							double distanceY = startY - resultY;
							// Each fan line scales the base line's vertical offset at the cursor.
							// At a 100 px offset, level 0.618 sits 61.8 px from the start.
							int newY = (int) (startY - distanceY * fansLevel[j]);
							if (newY > plotAreaTopY) {
								if (!isShownOnGraph) {
									result += "\n";
									isShownOnGraph = true;
								}
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								result += singleLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				} else if (drawingTool.equals("arc")) {
					double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
					double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
							chart);
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);

					// get radius of circle
					int lineLength = (int) (Math.sqrt(Math.pow(endX - startX, 2)
							+ Math.pow(endY - startY, 2)));

					double distanceX = mouseX - startX;
					String arcDirection = "";
					double newY;

					if (endY > startY)
						arcDirection = "down";
					else
						arcDirection = "up";

					char lineNumChar = 'a';
					boolean isShownOnGraph = false;

					for (int j = 3; j <= 5; j++) {
						// Arcs sit at 3/8, 4/8 and 5/8 of the radius. The division is done on ints
						// first, so a radius of 100 gives 36, 48 and 60 px.
						if (mouseX < (startX + lineLength / 8 * j)
								&& mouseX > (startX - lineLength / 8 * j)) {
							if (!isShownOnGraph) {
								result += "\n";
								isShownOnGraph = true;
							}
							double distanceY = Math.sqrt(Math.pow((lineLength / 8 * j), 2)
									- Math.pow(distanceX, 2));

							if (arcDirection.equals("up"))
								newY = startY - distanceY;
							else
								newY = startY + distanceY;

							String lineNum = drawing.getLineNum();
							String currentLineNum = lineNum + lineNumChar;
							double newValue = chart.getYValue((int) (newY - chart.getAbsOffsetY()));
							result += currentLineNum + ": " + formatDrawingValue(newValue) + " ";
						}
						// Advances even when an arc is skipped, so a, b and c always belong to the
						// same radius.
						lineNumChar++;
					}

				} else if (drawingTool.equals("retracement")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					double rightX;
					double leftX;
					if (startX >= endX) {
						rightX = startX;
						leftX = endX;
					} else {
						rightX = endX;
						leftX = startX;
					}

					// The left edge is included and the right edge is not.
					if (mouseX >= leftX && mouseX < rightX) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
								chart);
						double topY;
						double bottomY;

						if (startY >= endY) {
							topY = startY;
							bottomY = endY;
						} else {
							topY = endY;
							bottomY = startY;
						}

						result += "\n";
						for (int j = 0; j < retracementLevel.length; j++) {
							// topY holds the larger pixel y, so distanceY is zero or negative. It
							// is truncated to whole pixels.
							double distanceY = (int) ((bottomY - topY) * retracementLevel[j]);
							double y;
							// pixel y increases downwards, relative to the two data points
							if ((endY >= startY && endX >= startX)
									|| (startY >= endY && startX >= endX)) {
								y = topY + distanceY;
							} else {
								y = bottomY - distanceY;
							}

							String lineNum = drawing.getLineNum();
							double newValue = chart.getYValue((int) (y - chart.getAbsOffsetY()));
							result += lineNum + " " + retracementLineNum[j] + ": "
									+ formatDrawingValue(newValue) + " ";
						}
					}
				}
			}
		}
		return result;
	}

	private String formatDrawingValue(double value) {
		// Values below one million get three decimals, and that includes all negative values. One
		// million and above are shown whole.
		if (value < 1000000)
			return String.format("%.3f", value);
		else
			// 1million and above
			return String.format("%.0f", value);
	}

	private void disableTrackCursor() {

		// turn off the listener
		chartViewer.removeTrackCursorListener(cursorListener);

		// remove hairlines
		trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(),
				((XYChart) m.getChart(0)).getPlotArea().getTopY());
		chartViewer.updateDisplay();

		chartViewer.removeMouseListener(trackLineClickListener);

		isTrackCursorEnabled = false;

		isTrackCursorPaused = false;
		// Flags are cleared before the full redraw, so drawing values are left out of it.
		drawChart(chartViewer);
	}

	private void enableTrackCursor() {
		// add listener back
		chartViewer.addTrackCursorListener(cursorListener);
		isTrackCursorEnabled = true;
		chartViewer.addMouseListener(trackLineClickListener);
	}

	/**
	 * Expects eight digits in yyyyMMdd form. Returns null if parsing fails.
	 */
	private Date stringToDate(String dateStr) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Redraws every stored drawing with the current zoom, then refreshes the viewer once at the
	 * end.
	 */
	private void drawAllLines(DrawArea drawArea) {
		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			if (drawing.isHiddenVolDrawing())
				continue;
			
			// The clip is set again for each drawing because drawings may belong to different
			// charts.
			final int chartNum = drawing.getChartNum();
			XYChart currentChart = (XYChart) m.getChart(chartNum);
			setClipChart(drawArea, currentChart);
			double lineStartValue = drawing.getStartValue();
			int lineStartY = convertValueToCoorAfterZooming(lineStartValue, currentChart);
			int tempLineStartX = convertXCoordAfterZooming(drawing.getStartX(),
					currentChart);

			boolean isSelected = drawing.isSelected();
			String lineNum = drawing.getLineNum();
			if (drawing instanceof LineDrawing) {
				double lineEndValue = ((LineDrawing) drawing).getEndValue();
				int lineEndY = convertValueToCoorAfterZooming(lineEndValue,
						currentChart);
				int tempLineEndX = convertXCoordAfterZooming(
						((LineDrawing) drawing).getEndX(), currentChart);
				if (drawing.getType().equals("arc"))
					drawArc(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("fans"))
					drawFans(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("retracement"))
					drawRetracement(drawArea, tempLineStartX, lineStartY,
							tempLineEndX, lineEndY, isSelected, lineNum);
				else
					drawLine(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
			} else if (drawing instanceof PointDrawing) {
				// A point drawing of an unmatched type draws nothing.
				int drawingChartNum = drawing.getChartNum();
				if (drawing.getType().equals("upGann"))
					drawGannUp(drawArea, tempLineStartX, lineStartY,
							isSelected, lineNum, drawingChartNum);
				else if (drawing.getType().equals("downGann"))
					drawGannDown(drawArea, tempLineStartX, lineStartY,
							isSelected, lineNum, drawingChartNum);
				else if (drawing.getType().equals("timeZones")) {
					resetClipChart(drawArea);
					drawTimeZones(drawArea, tempLineStartX, lineStartY,
							isSelected);
				}
			}
		}
		chartViewer.updateDisplay();
	}

	/**
	 * Clipping to one chart's plot area keeps a drawing from spilling into the charts stacked
	 * above or below it.
	 */
	private void setClipChart(DrawArea drawArea, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		int rightX = plotArea.getRightX() + chart.getAbsOffsetX();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		int topY = plotArea.getTopY() + chart.getAbsOffsetY();
		int bottomY = plotArea.getBottomY() + chart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	/**
	 * The clip takes its horizontal bounds from the first chart and runs from the first chart's
	 * top to the last chart's bottom, so time zones cross every stacked chart.
	 */
	private void resetClipChart(DrawArea drawArea) {
		XYChart firstChart = (XYChart) m.getChart(0);
		PlotArea firstChartPlotArea = firstChart.getPlotArea();
		int lastChartNum = m.getChartCount() - 1;
		XYChart lastChart = (XYChart) m.getChart(lastChartNum);
		PlotArea lastChartPlotArea = lastChart.getPlotArea();
		int rightX = firstChartPlotArea.getRightX() + firstChart.getAbsOffsetX();
		int leftX = firstChartPlotArea.getLeftX() + firstChart.getAbsOffsetX();
		int topY = firstChartPlotArea.getTopY() + firstChart.getAbsOffsetY();
		int bottomY = lastChartPlotArea.getBottomY() + lastChart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	/**
	 * Y needs no viewport correction, because zooming only changes the horizontal range; only the
	 * chart's vertical offset is added.
	 */
	private int convertValueToCoorAfterZooming(double value, XYChart chart) {
		return chart.getYCoor(value) + chart.getAbsOffsetY();
	}

	private int convertXCoordAfterZooming(double xCoord, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		plotArea.getWidth();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		// Stored X values are in unzoomed, default-width coordinates; this maps one back to the
		// current screen pixel and is the inverse of convertPointInOriChart. Example: leftX 50,
		// viewPortLeft 0.25, viewPortWidth 0.5, both widths 400, stored 200 gives (200 - 100 - 50)
		// / 0.5 + 50 = 150.
		return (int) revertPointForResizingFrame((xCoord - viewPortLeft * defaultPlotAreaWidth - leftX)
				/ viewPortWidth) + leftX;	
	}

	private double convertPointInOriChart(int currentStartX,
			double viewPortWidth, double viewPortLeft, int leftX, int plotAreaWidth) {
		// Maps a screen pixel to unzoomed coordinates. Example with the values above: pixel 150
		// gives (100 * 0.5 + 0.25 * 400) + 50 = 200.
		return convertPointForResizingFrame((currentStartX - leftX) * viewPortWidth + viewPortLeft
				* plotAreaWidth) + leftX;
	}

	/**
	 * Rescales from the current plot width to defaultPlotAreaWidth, so stored positions survive a
	 * window resize.
	 */
	private double convertPointForResizingFrame(double oriX) {
		return (double) oriX / getPlotAreaWidth() * defaultPlotAreaWidth;
	}

	private double revertPointForResizingFrame(double oriX) {
		return (double) oriX / defaultPlotAreaWidth * getPlotAreaWidth();
	}

	private void createDrawAdapter() {
		createSelectPressAdapter();
		createDrawPointPressAdapter();
		createDrawPointReleaseAdapter();
		createDrawPointDragAdapter();
		createDrawLinePressAdapter();
		createDrawLineReleaseAdapter();
		createDrawLineDragAdapter();
		createDrawParallelPressAdapter();
		createDrawParallelMoveAdapter();
	}

	private void createSelectPressAdapter() {
		selectPressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Starts a drag only when the press lands on an end handle or the body of a
				// drawing.
				int modifyingLine = getModifyingLine();
				if (modifyingLine != -1) {
					Drawing drawing = (Drawing) drawings.get(modifyingLine);
					if (drawing instanceof LineDrawing) {
						LineDrawing line = (LineDrawing) drawings
								.get(modifyingLine);
						currentDrawingChart = line.getChartNum();
						XYChart c = (XYChart) m.getChart(currentDrawingChart);
						// The drawing is taken out of the list while it is edited and is re-added
						// on release, keeping its number in modifyingLineNum.
						if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing()) {
							modifyingLineNum = line.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = line.getType();
							if (currentTools.equals("parallel"))
								modifyingLineSlope = line.getSlope();
						}
						// Start is checked before end, so if both handles match, the start handle
						// wins.
						if (line.isModifyingStartPoint()) {
							// A vertical line keeps the other end's X and a horizontal line keeps
							// the other end's Y, so the drag cannot tilt it.
							if (currentTools.equals("vertical")) {
								currentStartX = convertXCoordAfterZooming(line.getEndX(), c);
							} else
								currentStartX = chartViewer.getPlotAreaMouseX();
							if (currentTools.equals("horizontal")) {
								currentStartY = convertValueToCoorAfterZooming(line.getEndValue(), c);	
							} else
								currentStartY = chartViewer.getPlotAreaMouseY();

							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isModifyingStart = true;
						} else if (line.isModifyingEndPoint()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							if (currentTools.equals("vertical")) {
								currentEndX = convertXCoordAfterZooming(line.getStartX(), c);
							} else
								currentEndX = chartViewer.getPlotAreaMouseX();
							if (currentTools.equals("horizontal")) {
								currentEndY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							} else
								currentEndY = chartViewer.getPlotAreaMouseY();
							isModifyingEnd = true;
						} else if (line.isMovingDrawing()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isMovingDrawing = true;
						}
					} else if (drawing instanceof PointDrawing) {
						PointDrawing point = (PointDrawing) drawings
								.get(modifyingLine);
						if (point.isMovingDrawing()) {
							modifyingLineNum = point.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = point.getType();
							isMovingDrawing = true;
						}
					}
				}

				// When no drawing is being edited, the press acts as a selection click on a fresh
				// dynamic layer.
				if (!isModifyingLine()) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					currentStartX = chartViewer.getPlotAreaMouseX();
					currentStartY = chartViewer.getPlotAreaMouseY();
					resetClipChart(lineDrawArea);
					updateTimeZoneDrawing();
					selectDrawing(lineDrawArea, currentStartX, currentStartY,
							currentStartX, currentStartY);
				}
				// A new draw thread is started on every press, including plain selection clicks.
				drawLineThread = new DrawThread();
				drawLineThread.start();
			}
		};
	}

	/**
	 * Returns the index of the first drawing in list order that is under the mouse, or -1 if there
	 * is none.
	 */
	private int getModifyingLine() {
		for (int i = 0; i < drawings.size(); i++) {
			if (drawings.get(i) instanceof LineDrawing) {
				LineDrawing line = (LineDrawing) drawings.get(i);
				if (line.isModifyingStartPoint() || line.isModifyingEndPoint()
						|| line.isMovingDrawing())
					return i;
			} else if (drawings.get(i) instanceof PointDrawing) {
				PointDrawing point = (PointDrawing) drawings.get(i);
				if (point.isMovingDrawing()) {
					return i;
				}
			}
		}
		return -1;
	}

	private void createDrawPointPressAdapter() {
		drawPointPressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Drawing needs at least one timestamp; otherwise the user is told there is no
				// data.
				if (displayTimeStamps.length > 0) {
					// -1 means there is no chart to draw on, so the press is ignored.
					if (getCurrentDrawingChart() != -1)
						startDrawThread();
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString(
							"NoDataForDrawing"));
			}
		};
	}

	private void createDrawPointReleaseAdapter() {
		drawPointReleaseAdapter = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				// Time zones always belong to the main chart, whichever chart was pressed.
				if (currentTools.equals("timeZones")) {
					currentDrawingChart = mainChartNum;
				}
				XYChart c = (XYChart) m.getChart(currentDrawingChart);
				// Snaps to the left edge of the bar under the mouse. Example: X value 12.3 rounds
				// to record 12, and the edge is at 11.5.
				double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
				double recordLeft = (currentRecord - 0.5);
				int recordLeftCoord = c.getXCoor(recordLeft);
				if (currentTools.equals("timeZones")) {
					// Time zones ignore mouse Y and sit at the middle of the plot area.
					currentStartY = getPlotAreaMiddleY();
					currentStartX = recordLeftCoord;
				} else {
					currentStartY = chartViewer.getPlotAreaMouseY();
					currentStartX = chartViewer.getPlotAreaMouseX();
				}

				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft, leftX, plotArea.getWidth());
				PointDrawing newPoint;
				// A moved drawing keeps its number, stays selected and switches back to the select
				// tool.
				if (isMovingDrawing) {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue,
							currentDrawingChart, currentTools, modifyingLineNum);
					currentTools = "select";
					isMovingDrawing = false;
					newPoint.setSelected(true);
				} else
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue,
							currentDrawingChart, currentTools);
				drawings.add(newPoint);
				drawChart(chartViewer, false);
				// These listeners are removed so that one release adds exactly one point.
				chartViewer.removeMouseListener(drawPointReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawPointDragListener);
				// Clears the pressed flag and wakes any thread waiting on drawQueue before
				// stopping the draw thread.
				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

	private void createDrawPointDragAdapter() {
		drawPointDragListener = new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				XYChart currentChart = (XYChart) m
						.getChart(currentDrawingChart);
				int chartTop = currentChart.getPlotArea().getTopY()
						+ currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY()
						+ currentChart.getAbsOffsetY();
				// The preview is updated only while the mouse is strictly inside the drawing
				// chart's plot height; outside it, the last preview stays.
				if ((chartViewer.getPlotAreaMouseY() > chartTop)
						&& chartViewer.getPlotAreaMouseY() < chartBottom) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					XYChart c = (XYChart) m.getChart(currentDrawingChart);
					double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
					double recordLeft = (currentRecord - 0.5);
					int recordLeftCoord = c.getXCoor(recordLeft);
					if (currentTools.equals("timeZones")) {
						currentStartY = getPlotAreaMiddleY();
						currentStartX = recordLeftCoord;
					} else {
						currentStartY = chartViewer.getPlotAreaMouseY();
						currentStartX = chartViewer.getPlotAreaMouseX();
					}
					setClipChart(lineDrawArea, currentChart);
					if (currentTools.equals("upGann")) 
						drawGannUp(lineDrawArea, currentStartX, currentStartY,
								true, modifyingLineNum, currentDrawingChart);					
					else if (currentTools.equals("downGann"))					
						drawGannDown(lineDrawArea, currentStartX,
								currentStartY, true, modifyingLineNum,
								currentDrawingChart);
					else if (currentTools.equals("timeZones")) {
						resetClipChart(lineDrawArea);
						drawTimeZones(lineDrawArea, currentStartX,
								currentStartY, true);
					}
					// The stored drawings are painted after the preview, and this call also
					// refreshes the display.
					drawAllLines(lineDrawArea);
				}
			}

			public void mouseMoved(MouseEvent e) {
			}
		};
	}

	private void createDrawLinePressAdapter() {
		drawLinePressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (displayTimeStamps.length > 0) {
					if (getCurrentDrawingChart() != -1) {
						// Start and end both begin at the press point, so the line has zero length
						// until it is dragged.
						currentStartX = chartViewer.getPlotAreaMouseX();
						currentStartY = chartViewer.getPlotAreaMouseY();
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						startDrawThread();
					}
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString(
							"NoDataForDrawing"));
			}
		};
	}

	private void createDrawLineReleaseAdapter() {
		drawLineReleaseAdapter = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// clear the dynamic layer
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				if (currentTools.equals("arc")
						|| currentTools.equals("line")
						|| currentTools.equals("vertical")
						|| currentTools.equals("horizontal")
						|| currentTools.equals("parallel")
						|| currentTools.equals("fans")
						|| currentTools.equals("retracement")) {

					XYChart c = (XYChart) m
							.getChart(currentDrawingChart);
					PlotArea plotArea = c.getPlotArea();
					int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
					double endValue = c.getYValue(currentEndY
							- c.getAbsOffsetY());
					double currentStartValue = c.getYValue(currentStartY
							- c.getAbsOffsetY());

					// X positions are stored relative to the full chart through the viewport, and
					// Y positions as data values. This keeps a saved drawing in place when the
					// view scrolls or zooms. Pixel Y is made chart-local by subtracting the
					// absolute offset before the value lookup.
					double translatedCurrentStartX = convertPointInOriChart(
							currentStartX, viewPortWidth, viewPortLeft, leftX,
							plotArea.getWidth());
					double translatedCurrentEndX = convertPointInOriChart(
							currentEndX, viewPortWidth, viewPortLeft, leftX,
							plotArea.getWidth());

					LineDrawing newLine;
					if (!currentTools.equals("parallel")
							&& !isModifyingLine()) {

						newLine = new LineDrawing(translatedCurrentStartX,
								currentStartValue, translatedCurrentEndX,
								endValue, currentDrawingChart, currentTools);
					} else {

						String tempLineNum;
						if (isModifyingLine()) {
							tempLineNum = modifyingLineNum;
						} else {
							// A new parallel base line gets the "a" suffix, and its companion from
							// the press adapter gets "b" with the same count. For example, count 3
							// gives "3a" and "3b", then 4.
							tempLineNum = lineNumCount + "a";
						}

						newLine = new LineDrawing(translatedCurrentStartX,
								currentStartValue, translatedCurrentEndX,
								endValue, currentDrawingChart, currentTools,
								tempLineNum);

						// When editing a parallel line, the slope of the line being edited is
						// reused so the pair stays parallel.
						if (currentTools.equals("parallel")&& isModifyingLine()) {
							newLine.setSlope(modifyingLineSlope);
						}
					}

					// add line to drawing list
					drawings.add(newLine);

					// After an edit, the tool falls back to "select" and all edit flags are
					// cleared so the next drag does not keep editing. Because the tool changes
					// here, an edited parallel line takes the else branch below and does not start
					// a companion line.
					if (isModifyingLine()) {
						currentTools = "select";
						isModifyingStart = false;
						isModifyingEnd = false;
						isMovingDrawing = false;
						newLine.setSelected(true);
					}
				}

				drawChart(chartViewer, false);

				// remove the mouselisteners; redraw the line
				chartViewer.removeMouseListener(drawLineReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawLineDragListener);

				// Releasing a new parallel base line does not finish the drawing. The next press
				// places the companion line instead of starting another line.
				if (currentTools.equals("parallel")) {
					// draw the parallel line
					chartViewer.addMouseListener(drawParallelPressAdapter);
					chartViewer.addMouseMotionListener(drawParallelMoveListener);
					chartViewer.removeMouseListener(drawLinePressAdapter);
				} else {
					// notify needs the monitor of drawQueue, so it is called inside this block.
					synchronized (drawQueue) {
						isPressed = false;
						drawQueue.notify();
						drawLineThread.stop();
					}
				}
			}
		};
	}

	// listener for responding to drag the line
	private void createDrawLineDragAdapter() {
		drawLineDragListener = new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {

			}

			@Override
			public void mouseDragged(MouseEvent e) {

				if (currentTools.equals("select")) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();

					// get the currentEndX, currentEndY for
					// drawing rectangle
					currentEndX = chartViewer.getPlotAreaMouseX();
					currentEndY = chartViewer.getPlotAreaMouseY();

					selectDrawing(lineDrawArea, currentStartX, currentStartY,
							currentEndX, currentEndY);

					drawAllLines(lineDrawArea);
				}

				else {
					XYChart currentChart = (XYChart) m
							.getChart(currentDrawingChart);

					int chartTop = currentChart.getPlotArea().getTopY()
							+ currentChart.getAbsOffsetY();
					int chartBottom = currentChart.getPlotArea().getBottomY()
							+ currentChart.getAbsOffsetY();

					// stop line drawing when cursor is outside chart, but allow
					// moving lines
					if (chartViewer.getPlotAreaMouseY() > chartTop
							&& chartViewer.getPlotAreaMouseY() < chartBottom || currentTools.equals("select")) {

						// The midpoint is taken before the move so the drawing follows the cursor
						// by its middle. For example, ends (100,50) and (200,150) give (150,100),
						// and a cursor at (160,110) shifts both ends by (10,10).
						int oriLineMidPointY = (currentStartY + currentEndY) / 2;

						m.removeDynamicLayer();
						lineDrawArea = m.initDynamicLayer();

						if (isMovingDrawing) {

							int oriLineMidPointX = (currentStartX + currentEndX) / 2;

							int movedDistanceX = chartViewer
									.getPlotAreaMouseX()
									- oriLineMidPointX;
							int movedDistanceY = chartViewer
									.getPlotAreaMouseY()
									- oriLineMidPointY;

							// The shift is applied only if all four shifted coordinates stay
							// inside the plot area. Otherwise the drawing stays where it was.
							if (isCoordInsidePlotArea(currentChart, currentStartX
									+ movedDistanceX, currentStartY
									+ movedDistanceY, currentEndX
									+ movedDistanceX, currentEndY
									+ movedDistanceY)) {
								currentStartX = currentStartX + movedDistanceX;
								currentStartY = currentStartY + movedDistanceY;
								currentEndX = currentEndX + movedDistanceX;
								currentEndY = currentEndY + movedDistanceY;
							}
						} else if (isModifyingStart) {

							if (currentTools.equals("parallel")) {
								// A parallel start point slides along the fixed slope anchored at
								// the end point. A result of -1 means it would leave the axis, so
								// the point is left unchanged.
								int tempStartY = getYCoordBySlope(currentChart,
										modifyingLineSlope, currentEndX,
										currentEndY, chartTop, chartBottom);

								if (tempStartY != -1) {

									currentStartY = tempStartY;
									currentStartX = chartViewer
											.getPlotAreaMouseX();
								}
							} else {
								// A horizontal line keeps its Y and a vertical line keeps its X
								// when its start is dragged.
								if (!currentTools.equals("horizontal")) {
									currentStartY = chartViewer
											.getPlotAreaMouseY();
								}

								if (!currentTools.equals("vertical")) {
									currentStartX = chartViewer
											.getPlotAreaMouseX();
								}
							}
						} else if (currentTools.equals("parallel")
								&& isModifyingEnd) {

							int tempEndY = getYCoordBySlope(currentChart,
									modifyingLineSlope, currentStartX,
									currentStartY, chartTop, chartBottom);

							if (tempEndY != -1) {

								currentEndY = tempEndY;
								currentEndX = chartViewer.getPlotAreaMouseX();
							}
						} else {
							// While a new drawing is being made, the end point is snapped so
							// vertical lines share the start X and horizontal lines share the
							// start Y.
							if (currentTools.equals("vertical")) {
								currentEndX = currentStartX;
							} else {
								currentEndX = chartViewer.getPlotAreaMouseX();
							}

							if (currentTools.equals("horizontal")) {
								currentEndY = currentStartY;
							} else {
								currentEndY = chartViewer.getPlotAreaMouseY();
							}
						}

						// The preview label follows the same numbering rule used when the drawing
						// is saved on release.
						String tempLineNum = Integer.toString(lineNumCount);

						if (currentTools.equals("parallel")) {

							tempLineNum = tempLineNum + "a";
						}
						if (isModifyingLine()) {
							tempLineNum = modifyingLineNum;
						}

						if (currentTools.equals("arc")) {
							// drawing arc on panel
							setClipChart(lineDrawArea, currentChart);
							drawArc(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("fans")) {
							// drawing fans on panel
							setClipChart(lineDrawArea, currentChart);
							drawFans(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("retracement")) {
							// drawing retracement on panel
							setClipChart(lineDrawArea, currentChart);
							drawRetracement(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("line")
								|| currentTools.equals("horizontal")
								|| currentTools.equals("vertical")
								|| currentTools.equals("parallel")) {
							// drawing line on panel
							setClipChart(lineDrawArea, currentChart);
							drawLine(lineDrawArea, currentStartX, currentStartY, currentEndX,
									currentEndY, false, tempLineNum);
						}
						drawAllLines(lineDrawArea);
					}
				}
			}
		};

	}

	// listener for responding to repitively draw the parallel line
	private void createDrawParallelPressAdapter() {

		drawParallelPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				// obtain chart of the line
				XYChart c = (XYChart) m
						.getChart(currentDrawingChart);

				// obtain axis margin
				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();

				// obtain the values of the line's end points on the chart
				double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
				double currentStartValue = c.getYValue(currentStartY
						- c.getAbsOffsetY());

				// obtain the corresponding point in original chart
				double translatedCurrentStartX = convertPointInOriChart(
						currentStartX, viewPortWidth, viewPortLeft, leftX,
						plotArea.getWidth());
				double translatedCurrentEndX = convertPointInOriChart(
						currentEndX, viewPortWidth, viewPortLeft, leftX,
						plotArea.getWidth());

				String tempLineNum = lineNumCount + "b";

				// create a new parallel line
				LineDrawing newLine = new LineDrawing(translatedCurrentStartX,
						currentStartValue, translatedCurrentEndX, endValue,
						currentDrawingChart, currentTools, tempLineNum);
				// The count advances only once the "b" line exists, so both lines of a pair share
				// one number.
				lineNumCount++;
				// add this parallel line to drawing arraylist
				drawings.add(newLine);

				drawChart(chartViewer);

				// remove the parallel listeners and restore the line press adapter
				chartViewer.removeMouseListener(drawParallelPressAdapter);
				chartViewer.removeMouseMotionListener(drawParallelMoveListener);
				// The line press adapter is restored so the next press starts a new drawing.
				chartViewer.addMouseListener(drawLinePressAdapter);

				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

	// listener for responding to move parallel line around
	private void createDrawParallelMoveAdapter() {

		drawParallelMoveListener = new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				XYChart currentChart = (XYChart) m
						.getChart(currentDrawingChart);
				int chartTop = currentChart.getPlotArea().getTopY()
						+ currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY()
						+ currentChart.getAbsOffsetY();

				// The companion line moves only vertically, keeping its X ends and slope. The move
				// distance is measured from the current end point.
				int tempNewEndY = chartViewer.getPlotAreaMouseY();
				int moveDistance = tempNewEndY - currentEndY;
				int tempNewStartY = currentStartY + moveDistance;

				// stop line drawing when cursor is outside chart
				if (Math.min(tempNewStartY, tempNewEndY) > chartTop
						&& Math.max(tempNewStartY, tempNewEndY) < chartBottom) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();

					currentStartY = tempNewStartY;
					currentEndY = tempNewEndY;

					setClipChart(lineDrawArea, currentChart);
					String tempLineNum = lineNumCount + "b";
					drawLine(lineDrawArea, currentStartX, currentStartY, currentEndX,
							currentEndY, false, tempLineNum);

					drawAllLines(lineDrawArea);
				}
			}
		};
	}

	// start drawing thread
	private void startDrawThread() {
		XYChart currentChart = (XYChart) m
				.getChart(currentDrawingChart);
		int chartTop = currentChart.getPlotArea().getTopY()
				+ currentChart.getAbsOffsetY();
		int chartBottom = currentChart.getPlotArea().getBottomY()
				+ currentChart.getAbsOffsetY();

		// stop line drawing when cursor is outside chart
		if (chartViewer.getPlotAreaMouseY() > chartTop
				&& chartViewer.getPlotAreaMouseY() < chartBottom) {
			drawLineThread = new DrawThread();
			drawLineThread.start();
		}
	}

	// find the current chart being drawn
	private int getCurrentDrawingChart() {

		// Returns -1 when the pointer is over no plot area, and edge pixels count as outside. The
		// loop does not stop at the first match, so the last matching chart wins.
		currentDrawingChart = -1;

		for (int i = 0; i < m.getChartCount(); i++) {
			XYChart c = (XYChart) m.getChart(i);
			int chartTop = c.getPlotArea().getTopY()
					+ c.getAbsOffsetY();
			int chartBottom = c.getPlotArea().getBottomY()
					+ c.getAbsOffsetY();
			int chartRight = c.getPlotArea().getRightX()
					+ c.getAbsOffsetX();
			int chartLeft = c.getPlotArea().getLeftX()
					+ c.getAbsOffsetX();

			if (chartViewer.getPlotAreaMouseY() > chartTop
					&& chartViewer.getPlotAreaMouseY() < chartBottom
					&& chartViewer.getPlotAreaMouseX() > chartLeft
					&& chartViewer.getPlotAreaMouseX() < chartRight) {

				currentDrawingChart = i;
			}
		}

		return currentDrawingChart;
	}

	// return true while an existing drawing is being modified or moved
	private boolean isModifyingLine() {
		return isModifyingStart || isModifyingEnd || isMovingDrawing;
	}

	// return -1 if resulting y coordinate is out of the axis
	private int getYCoordBySlope(XYChart chart, double slope, int x, int y,
			int top, int bottom) {

		double currentSlope = convertPointForResizingFrame(slope)
				* viewPortWidth;

		// The new Y value is slope times the horizontal distance from the anchor, plus the value
		// at the anchor Y. That value is then turned back into a pixel coordinate.
		int result = chart.getYCoor(currentSlope
				* (chartViewer.getPlotAreaMouseX() - x)
				+ chart.getYValue(y));

		if (result > top && result < bottom)
			return result;
		else
			return -1;
	}

    private void selectDrawing(DrawArea drawArea, int startX, int startY, int endX, int endY){
        ArrayList<LineDrawing> lines = getLineList(drawings);
        for(int i = 0; i < lines.size(); i++) {
            LineDrawing line = lines.get(i);
            String lineNum = line.getLineNum();
            // Line numbers containing "a" or "b" mark a pair. The "a" line is selected only when
            // its partner is also inside the box. A "b" line is never selected on its own, only
            // through its "a" partner. Leaving the box deselects both lines.
            if(line.isInsideSelectArea(startX, startY, endX, endY)) {
                if(lineNum.contains("a")) {
                    // Assumes findPairLine returns a valid index into lines.
                    LineDrawing pairLine = lines.get(line.findPairLine(lines));
                    if(pairLine.isInsideSelectArea(startX, startY, endX, endY)) {
                        line.setSelected(true);
                        pairLine.setSelected(true);
                    }
                } else if(!lineNum.contains("b"))
                    line.setSelected(true);
            } else{
                line.setSelected(false);
                if(lineNum.contains("a") || lineNum.contains("b")) {
                    LineDrawing pairLine = lines.get(line.findPairLine(lines));
                    pairLine.setSelected(false);
                }
            }
        }
        ArrayList<PointDrawing> points = getPointList(drawings);
        for(int i = 0; i < points.size(); i++){
            PointDrawing point = points.get(i);
            // Each point is tested against its own chart, so chartNum must be a valid chart index.
            XYChart chart = (XYChart) m.getChart(point.getChartNum());
            if(point.isStartPointInsideSelectArea(chart, startX, startY, endX, endY))
                point.setSelected(true);
            else
                point.setSelected(false);
        }
        drawRect(drawArea, startX, startY, endX, endY, dashLineColour(drawArea));
    }

    private ArrayList<LineDrawing> getLineList(ArrayList<Drawing> drawings){
        ArrayList<LineDrawing> lines = new ArrayList<LineDrawing>();
        for (int i = 0; i < drawings.size(); i++){
            Drawing drawing = drawings.get(i);
            if(drawing instanceof LineDrawing)
                lines.add((LineDrawing)drawing);
        }
        return lines;
    }

    private ArrayList<PointDrawing> getPointList(ArrayList<Drawing> drawings){
        ArrayList<PointDrawing> pointDrawings = new ArrayList<PointDrawing>();
        for (int i = 0; i < drawings.size(); i++){
            Drawing drawing = drawings.get(i);
            if(drawing instanceof PointDrawing)
                pointDrawings.add((PointDrawing) drawing);
        }
        return pointDrawings;
    }

    private void drawRect(DrawArea drawArea, int startX, int startY, int endX, int endY, int rectEdgeColour){
        // Transparent fill, so the drawings under the selection box stay visible.
        drawArea.rect(startX, startY, endX, endY, rectEdgeColour, 0xff000000);
    }

    private int dashLineColour(DrawArea drawArea){
        return drawArea.dashLineColor(getColorSetting("general", 1), 0x101);
    }

    private boolean isCoordInsidePlotArea(XYChart chart, int startX, int startY, int endX, int endY){
        // Plot-area edges are relative to the chart, so the chart's offset is added to compare
        // them with absolute coordinates.
        int chartTop = chart.getPlotArea().getTopY() + chart.getAbsOffsetY();
        int chartBottom = chart.getPlotArea().getBottomY() + chart.getAbsOffsetY();
        int chartRight = chart.getPlotArea().getRightX() + chart.getAbsOffsetX();
        int chartLeft = chart.getPlotArea().getLeftX() + chart.getAbsOffsetX();

        // Both corners of the box must lie inside, with the edges counted as inside.
        return isInsideMargin(startX, chartRight, chartLeft) && isInsideMargin(endX, chartRight, chartLeft)
                && isInsideMargin(startY, chartBottom, chartTop) && isInsideMargin(endY, chartBottom, chartTop);
    }

    private boolean isInsideMargin(int value, int max, int min){
        // Inclusive at both ends. The argument order is max, then min.
        return (max >= value && value >= min);
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum, boolean showLineNum) {
        int lineColour = getColorSetting("general", 1);
        drawArea.line(startX, startY, endX, endY, lineColour);
        if (isSelected)
            drawLineRect(drawArea, startX, startY, endX, endY);
        if (showLineNum)
            drawLineNum(drawArea, endX, endY, lineNum);
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum) {
        // Shows the line number by default.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
    }

    private void drawArc(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        int colour = getColorSetting("general", 1);
        int lineLength = (int)Math.sqrt(
                Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
        int startAngle = 0;
        int endAngle = 0;
        //from right bottom -> right top
        if(endY > startY){
            startAngle = 90;
            endAngle = 270;
        }else{
            startAngle = 270;
            endAngle = 90;
        }
        // The base line is drawn without its number because the arcs carry the labels.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, false);
        char lineNumChar = 'a';
        for(int i = 3; i <= 5; i ++){
            drawArea.arc(
                    startX,
                    startY,
                    lineLength/8*i,
                    lineLength/8*i,
                    startAngle,
                    endAngle,
                    colour);

            // Each arc is labelled with the line number plus a, b or c, placed on its rightmost
            // point.
            drawLineNum(drawArea, startX + lineLength/8*i, startY, lineNum + lineNumChar);
            lineNumChar ++;
        }
    }

    private void drawFans(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        // Only the first four entries of fansLineNum are used, one for each level.
        for(int i = 0; i < fansLevel.length; i ++){
            String singleLineNum = lineNum + fansLineNum[i];
            int distanceY = startY - endY;
            // Interpolates toward endY. For startY 200, endY 100 and level 0.618, the result is
            // 200 - 61.8, which truncates to 138.
            int singleEndY = (int)(startY - distanceY * fansLevel[i]);
            // Only the full-height line shows selection handles, so one fan draws one set.
            if(fansLineNum[i] == "a")
                drawLine(drawArea, startX, startY, endX, singleEndY, isSelected, singleLineNum, true);
            else
                drawLine(drawArea, startX, startY, endX, singleEndY, false, singleLineNum, true);
        }
    }

    private void drawRetracement(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected, String lineNum){
        int colour = getColorSetting("general", 1);
        // The diagonal keeps the caller's selection handles; the level lines never show them.
        this.drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
        int topY, bottomY;
        if(startY >= endY){
            topY = startY;
            bottomY = endY;
        }else{
            topY = endY;
            bottomY = startY;
        }
        for(int i = 0; i < retracementLevel.length; i ++){
            // topY holds the larger screen Y, so distanceY is zero or negative. For startY 100,
            // endY 300 and level 0.236, distanceY is -47.
            int distanceY = (int)((bottomY - topY) * retracementLevel[i]);
            int y;
            // Dragging down-right or up-left puts level 0 at topY; other directions put it at
            // bottomY. In the example above that gives y = 253 or y = 147.
            if((endY >= startY && endX >= startX) || (startY >= endY && startX >=endX))
                y = topY + distanceY;
            else
                y = bottomY - distanceY;
            drawArea.hline(startX, endX, y, colour);

            // Percent labels go at the right end of each level and raw values at the left.
            int lineNumStrX = (startX >= endX)? startX: endX;
            int valueStrX = (startX >= endX)? endX: startX;
            drawLineNum(drawArea, valueStrX, y, retracementValue[i]);
            drawLineNum(drawArea, lineNumStrX, y, lineNum + " " + retracementLineNum[i]);
        }
    }

    private void drawGannUp(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum){
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "upGann");
    }

    private void drawGannDown(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum){
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "downGann");
    }

    private void drawGann(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum, String tools){
        for(int i = 0; i < gannAngle.length; i ++){
            double finalGannAngle = gannAngle[i];
            // Down lines mirror the up lines by negating each angle.
            if(tools == "downGann")
                finalGannAngle *= -1;
            String currentLineNum = lineNum + " " + gannAngleLineNum[i];
            drawLineByAngle( drawArea, x, y, isSelected, currentLineNum, chartNum, finalGannAngle);
        }
    }

    private void drawLineByAngle(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum, int chartNum, double angle){
        XYChart chart = (XYChart) m.getChart(chartNum);
        PlotArea chartPlotArea = chart.getPlotArea();

        int rightX = chartPlotArea.getRightX() + chart.getAbsOffsetX();
        int distanceToRightOffset = rightX - x;

        double radians = Math.toRadians(angle);
        // Negated because screen Y grows downward, so a positive angle rises to the right. At 45
        // degrees and 100 px to the right edge, endY is y - 100.
        double distanceY = Math.tan(radians) * distanceToRightOffset * -1;

        int endX = x + distanceToRightOffset;
        int endY = (int)(y + distanceY);

        this.drawLine(drawArea, x, y, endX, endY, false, lineNum, false);
        TTFText ttfText = drawArea.text3(lineNum, "arial.ttf", 8);
        int lineNumTextWidth = ttfText.getWidth();
        int lineNumtextHeight = ttfText.getHeight();

        // Offsets the label by its own size so that its bottom-right corner sits at the line's
        // end.
        drawLineNum(drawArea, endX - lineNumTextWidth, endY - lineNumtextHeight, lineNum);

        if(isSelected)
            drawRect(drawArea, x, y, this.sizeOfSelectedLineRect);
    }

    private void drawTimeZones(DrawArea drawArea, int x, int y, boolean isSelected){
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaRightX = plotArea.getRightX()+c.getAbsOffsetX();

        drawSingleTimeZonesLine(drawArea, x);
        if(isSelected)
            drawTimeZonesRect(drawArea, x);

        // Time-zone lines fall at record offsets 0, 1, 2, 3, 5, 8, 13 and so on from the clicked
        // record, each gap being the next Fibonacci number. Drawing stops at the first line past
        // the right edge of chart 0's plot area.
        double recordLeft = c.getXValue(x);
        double recordRight = recordLeft + 1;
        drawSingleTimeZonesLine(drawArea, c.getXCoor(recordRight));
        int value1 = 1;
        int value2 = 1;
        recordRight += value1;
        int recordCoord = c.getXCoor(recordRight);
        while(recordCoord <= plotAreaRightX){

            drawSingleTimeZonesLine(drawArea, recordCoord);
            int tempValue = value1;
            value1 = value2;
            value2 = tempValue + value1;
            recordRight += value1;
            recordCoord = c.getXCoor(recordRight);
        }
    }

    private void drawTimeZonesRect(DrawArea drawArea, int x){
        int plotAreaMiddleY = getPlotAreaMiddleY();
        drawRect(drawArea, x, plotAreaMiddleY, sizeOfSelectedLineRect);
    }

    /**
     * Spans all stacked charts, from the top of chart 0 to the bottom of the last chart. For
     * example, a top of 20 and a bottom of 420 give 220.
     */
    private int getPlotAreaMiddleY() {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        return (plotAreaTopY + plotAreaBottomY) / 2;
    }

    private void updateTimeZoneDrawing() {
        for(int i = 0; i < drawings.size(); i ++){
            Drawing drawing = drawings.get(i);
            if(drawing.getType().equals("timeZones")){
                int chartNum = drawing.getChartNum();
                XYChart c = (XYChart) m.getChart(chartNum);
                int y = getPlotAreaMiddleY();
                // The middle Y is absolute, so the chart's offset is subtracted before converting
                // to a value. This keeps the time-zone handle centred after the layout changes.
                double startValue = c.getYValue(y - c.getAbsOffsetY());
                drawing.setStartValue(startValue);
            }
        }
    }

    private void drawSingleTimeZonesLine(DrawArea drawArea, int x) {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        trackLineDrawArea.vline(plotAreaTopY, plotAreaBottomY, x, getColorSetting("general", 1));
    }

    private void drawLineRect(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        int sizeOfRect = sizeOfSelectedLineRect;
        int midPointX = (startX + endX) / 2;
        int midPointY = (startY + endY) / 2;
        drawRect(drawArea, startX, startY, sizeOfRect);
        drawRect(drawArea, midPointX, midPointY, sizeOfRect);
        drawRect(drawArea, endX, endY, sizeOfRect);
    }

    private void drawRect(DrawArea drawArea, int x, int y, int sizeOfRect) {
        int rectEdgeColour = dashLineColour(drawArea);
        // A square of side 2 * sizeOfRect centred on (x, y). 0xff000000 is ChartDirector's
        // transparent colour, so only the outline shows.
        drawArea.rect(x - sizeOfRect, y - sizeOfRect, x + sizeOfRect, y + sizeOfRect, rectEdgeColour, 0xff000000);
    }

    private void drawLineNum(DrawArea drawArea, int x, int y, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineNumSize = 8;
        drawArea.text(lineNum, "arial.ttf", lineNumSize, x, y, colour);
    }

    private int getPlotAreaWidth() {
        // Uses chart 0 only; all stacked charts are taken to share this width.
        return ((XYChart) m.getChart(0)).getPlotArea().getWidth();
    }

    private void moveChartDrawArea(int oriChartNum, int newChartNum){
        for(int i = 0; i < this.drawings.size(); i++){
            Drawing drawing = this.drawings.get(i);
            if(drawing.getChartNum() == oriChartNum)
                drawing.setChartNum(newChartNum);
        }
    }

    private void deleteChartDrawArea(int chartNum){
        // Iterates backward so that remove(i) does not skip the element that shifts into slot i.
        // Hidden volume drawings are kept.
        for(int i = this.drawings.size() -1; i >= 0; i--){
            Drawing drawing = this.drawings.get(i);
            if((drawing.getChartNum() == chartNum) && (! drawing.isHiddenVolDrawing()))
                this.drawings.remove(i);
        }
    }

    private void deleteAllChartDrawArea(){
        int numOfChart = m.getChartCount();
        // Only chart numbers 0 to count-1 are cleared, and hidden volume drawings survive.
        for(int i = 0; i < numOfChart; i++){
            deleteChartDrawArea(i);
        }
    }

    private void printDrawingsInfo(ArrayList<Drawing> drawings){
        String result = "";
        // The printed index is the position in the full list, hidden drawings included.
        for(int i = 0; i <drawings.size(); i ++){
            if(!drawings.get(i).isHiddenVolDrawing()){
                if(drawings.get(i) instanceof LineDrawing){
                    LineDrawing line = (LineDrawing)drawings.get(i);
                    result += "Line " + i + "  ";
                    result += "(" + line.getStartX() + "," + line.getStartValue() + "), ";
                    result += "(" + line.getEndX() + "," + line.getEndValue() + ")";
                    result += "  LineNum: " + line.getLineNum();
                    result += "  Slope: " + line.getSlope();
                    result += "  ChartNum: " + line.getChartNum() + "\n";
                }else if(drawings.get(i) instanceof PointDrawing){
                    PointDrawing point = (PointDrawing)drawings.get(i);
                    result += "Point " + i + "  ";
                    result += "(" + point.getStartX() + "," + point.getStartValue() + "), ";
                    result += "  LineNum: " + point.getLineNum();
                    result += "  ChartNum: " + point.getChartNum() + "\n";
                }
            }else{
                result += "  Drawing " + i;
                result += " [Hide]\n";
            }
        }
        System.out.print(result);
    }

    /**
     * Drawings store a draw-area number that counts only charts that exist. Adding or removing an
     * indicator chart therefore shifts the numbers of every later chart's drawings.
     * isXYChartCreated is indexed by indicator, while the local array is indexed by chart slot:
     * main first, then volume if shown, then indicators.
     */
    private void modifyChartDrawArea(int indicatorNum, boolean isChartCreated){
        int numOfBasicChart = 1;
        if(volumeBars.isSelected())
            numOfBasicChart ++;
        //newIsChartCreatedArray
        boolean[] isChartCreatedArray = new boolean[numOfChart];
        for(int i = 0; i < isChartCreatedArray.length; i++){
            if(i == mainChartNum)
                isChartCreatedArray[i] = true;
            else if(i == volChartNum && volumeBars.isSelected())
                isChartCreatedArray[i] = true;
            else
                isChartCreatedArray[i] = this.isXYChartCreated[i - numOfBasicChart];
        }
        //newIndicatorNum
        int newIndicatorNum = 0;
        // With volume shown, numOfBasicChart is 2, so indicator 0 maps to chart slot 2.
        if(indicatorNum >= mainChartNum)
            newIndicatorNum = indicatorNum + numOfBasicChart;

        //Modify
        int currentDrawAreaNum = 0;
        if(isChartCreatedArray[newIndicatorNum] == false && isChartCreated == true){
            int totalDrawAreaNum = 0;
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum)
                    isChartCreatedArray[i] = true;
                if(isChartCreatedArray[i] == true)
                    totalDrawAreaNum ++;
            }
            int tempDrawAreaNum = totalDrawAreaNum - 1;
            // Walk from the highest slot down so each drawing moves up by exactly one. Going
            // upward would carry drawings moved into n onward to n+1, n+2 and so on.
            for(int i = (isChartCreatedArray.length - 1); i >= 0; i--){
                if(isChartCreatedArray[i] == true){
                    if(i > newIndicatorNum){
                        moveChartDrawArea(tempDrawAreaNum - 1, tempDrawAreaNum);
                        tempDrawAreaNum--;
                    }
                }
            }
        } else if(isChartCreatedArray[newIndicatorNum] == true && isChartCreated == true){
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum){
                    deleteChartDrawArea(currentDrawAreaNum);
                }
                if(isChartCreatedArray[i] == true){
                    currentDrawAreaNum ++;
                }
            }
        } else if(isChartCreatedArray[newIndicatorNum] == true && isChartCreated == false){
            for(int i = 0; i < isChartCreatedArray.length; i++){
                if(i == newIndicatorNum){
                    deleteChartDrawArea(currentDrawAreaNum);
                    isChartCreatedArray[i] = false;
                    currentDrawAreaNum ++;
                }
                if(isChartCreatedArray[i] == true){
                    if(i > newIndicatorNum){
                        moveChartDrawArea(currentDrawAreaNum, currentDrawAreaNum - 1);
                    }
                }
                if(isChartCreatedArray[i] == true)
                    currentDrawAreaNum++;
            }
        }
        this.isXYChartCreated[indicatorNum] = isChartCreated;
    }

    private void deleteSelectedItem(){
        // Backward for the same reason, then redraws so the removed items disappear.
        for(int i = this.drawings.size() - 1; i >= 0; i--){
            Drawing drawing = this.drawings.get(i);
            if(drawing.isSelected())
                this.drawings.remove(i);
        }
        drawChart(this.chartViewer, false);
    }

    private void clearAllDrawings(){
        this.drawings.clear();
        drawChart(this.chartViewer, false);
    }

    private void clearAllTAs() {
        // Requires at least numOfIndicator combo boxes. Index 0 is the first choice in each one.
        for(int i = 0; i < this.numOfIndicator; i ++){
            this.indicator.get(i).setSelectedIndex(0);
        }
        applyUpdatedIndicator();
        this.drawChart(this.chartViewer);
    }

    public void changeSetting() {
        LinkedHashMap<String, ArrayList<GraphValue>> targetSetting = new LinkedHashMap<>();
        // Keeps only entries whose key lacks "indicator", in their original order.
        for (String name : tempSetting.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphValue = tempSetting.get(name);
                targetSetting.put(name, graphValue);
            }
        }
    }

    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current){
        return getChangedSetting(current, false);
    }

  /*
   * Method: getChangedSetting
   * Description:
   *  To get the changed setting and return a Hashtable
   *
   * Arguments:
   * LinkedHashMap<String, ArrayList<GraphValue>> current - current setting from user
   * boolean isSingleTA - if it is single ta chart
   *
   * Return:  Hashtable
   */
  public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current, boolean isSingleTA){
    Hashtable result = new Hashtable();

    // For a single TA chart, the values saved earlier are kept underneath, and entries changed now
    // overwrite them.
    if(isSingleTA) result.putAll((Hashtable)valueSavePref.clone());

    for (String name: current.keySet()){
      // "indicatorN" pane entries are skipped because they have no keys of their own in
      // defaultSetting.
      if(!name.contains("indicator")) {
        ArrayList<GraphValue> graphSetting = current.get(name);
        for(int i=0; i < graphSetting.size(); i++){
          GraphValue graphValue = graphSetting.get(i);
          String type = graphValue.getType();
          // Parameter keys are 1-based, so list position 0 becomes "name.param1.value".
          int key = i + 1;
          String tableKeyStr= "";
          String value = graphValue.getValue();
          // Defaults hold colours as "r,g,b", so a "0x" colour is converted before comparing.
          // Otherwise every colour would count as changed.
          if(type.equals("color") && value.startsWith("0x")) value =  hexStringToRGBString(value);
          // Since there are different params here from XML, so we need to find the different way to put into the Hashtable
          if(name.equals("general")) tableKeyStr = "system.color." + (String)graphValue.getLabel();
          else tableKeyStr = name + ".param" + key + ".value";
          // Every key built here must exist in defaultSetting. A missing key throws
          // NullPointerException.
          String	oriValue= ((String)defaultSetting.get(tableKeyStr)).trim();

          if(!oriValue.equals(value)) {
            result.put(tableKeyStr,  value);
          }
        }
      }
    }

    // if there is no default, and others have changed
    if(result.size() == 0 && defaultSavePref.size() == 0 && valueSavePref.size() != 0) result.put("default","Y");

    // store the value save pref as the return result
    storeValueSavePref((Hashtable)result.clone());
    // convert the value save pref here : splitting
    result = convertValuePrefFormat(result);

    // merge the default setting
    if(defaultSavePref != null) result.putAll((Hashtable)defaultSavePref.clone());

    return result;
  }

  // Store the value save pref
  public static void storeValueSavePref(Hashtable table){
	  valueSavePref = table;
  }

  public void storeDefaultSavePref(Hashtable table){
	  defaultSavePref = table;
  }

  // parse the string to 3 different numbers
  public static String hexStringToRGBString(String hex){
	  String result = "";
	  if(hex.startsWith("0x")){
		// Reads two hex digits at a time after "0x", for example "0xFF8000" gives "255,128,0". A
		// string shorter than 8 characters throws, and one without "0x" gives "".
		result += (Integer.valueOf(hex.substring(2,4), 16)) +",";
		result += (Integer.valueOf(hex.substring(4,6), 16)) +",";
		result += (Integer.valueOf(hex.substring(6,8), 16)) + "";
	  }
	  return result;
  }

  public static Hashtable getOriginalSetting(LinkedHashMap<String, ArrayList<GraphValue>> current){
    Hashtable result = new Hashtable();

    for (String name: current.keySet()){
      ArrayList<GraphValue> graphSetting = current.get(name);
      for(int i=0; i < graphSetting.size(); i++){
        GraphValue graphValue = graphSetting.get(i);
        String type = graphValue.getType();
        String value = graphValue.getValue();
        int key = i + 1;
        String tableKeyStr= "";
        // the value is to convert from 0x to RGB value
        if(type.equals("color") && value.startsWith("0x")) value =  hexStringToRGBString(value);

        // Since there are different params here from XML, so we need to find the different way to put into the Hashtable
        if(name.equals("general")) tableKeyStr = "system.color." + (String)graphValue.getLabel();
        else tableKeyStr = name + ".param" + key + ".value";
        String	oriValue= ((String)defaultSetting.get(tableKeyStr)).trim();
        // Compare to check: only put the different one into the Hashtable
        if(!oriValue.equals(value)) {
          // The default value, not the current one, is recorded for each key whose current value
          // differs from it.
          result.put(tableKeyStr,  oriValue);
        }
      }
    }
    return result;
  }

  /*
   * Method: convertHashtable
   * Description:
   * To convert the Hashtable to LinkedHashMap type
   *
   * Arguments:
   * Hashtable table - The original hastable for all default setting
   * LinkedHashMap<String, ArrayList<GraphValue>> setting - The LinkedHashMap which will convert to store
   * ArrayList<String> taList -  the list to show the TA that will be shown
   *
   * Return:  void
   */
  private void convertHashtable(Hashtable table, LinkedHashMap<String, ArrayList<GraphValue>> setting, ArrayList<String> taList){
    // loop all the TA selected from taList
    for (int i=0; i < taList.size(); i++){
      String name = (String)taList.get(i);
      // use an arraylist to store the graph params
      ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
      // Separators only mark list layout and get no entry in the setting map.
      if(name.equalsIgnoreCase("separator")) {
        continue;
      }
      if(!name.equals("general")) {
        // get the number of params
        String numParamsStr = ((String)table.get(name+".numParams")).trim();
        int numParams = Integer.parseInt(numParamsStr);
        // loop for each param for each TA
        for(int j=1; j <= numParams; j++){
          String key = Integer.toString(j);
          String labelStr = ((String)table.get(name+".param" + key + ".label")).trim();
          String typeStr = ((String)table.get(name+".param" + key + ".type")).trim().toLowerCase();
          String valueStr = ((String)table.get(name+".param" + key + ".value")).trim();

          graphSetting.add(new GraphValue(labelStr,typeStr, valueStr));

        }
      } else {
        // For general setting (label and value)
        String	labelStr="";
        String typeStr="color";
        String valueStr="";
        // loop for each general colour
        for(int j=0; j < generalColorLabel.size(); j++){
          // General colours follow the order of generalColorLabel, so the list position matches
          // the label index.
          valueStr = ((String)table.get("system.color."+ generalColorLabel.get(j))).trim();
          graphSetting.add(new GraphValue(generalColorLabel.get(j), typeStr, valueStr));
        }
      }
      setting.put(name, graphSetting);
    }
  }

  /*
   * Method: getTextForPrinting
   * Description:
   *  Get the string for printing
   *
   * Return:  String
   */
  public String getTextForPrinting() {
    long timeNow = System.currentTimeMillis();
    DecimalFormat format = new DecimalFormat("00");

    GregorianCalendar time = new GregorianCalendar();
    time.setTime(new Date(timeNow));
    StringBuffer timeNowStr = new StringBuffer();
    timeNowStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeNowStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeNowStr.append("-" + format.format(time.get(Calendar.YEAR)));
    timeNowStr.append(" " + format.format(time.get(Calendar.HOUR_OF_DAY)));
    timeNowStr.append(":" + format.format(time.get(Calendar.MINUTE)));

    // The period runs from startIndex to the last timestamp, so the array must be non-empty.
    Date startDate = displayZoomTimeStamps[startIndex];
    time.setTime(startDate);
    StringBuffer timeStartStr = new StringBuffer();
    timeStartStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeStartStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeStartStr.append("-" + format.format(time.get(Calendar.YEAR)));
    Date endDate = displayZoomTimeStamps[displayZoomTimeStamps.length - 1];
    time.setTime(endDate);
    StringBuffer timeEndStr = new StringBuffer();
    timeEndStr.append(format.format(time.get(Calendar.DAY_OF_MONTH)));
    timeEndStr.append("-" + format.format(time.get(Calendar.MONTH) + 1));
    timeEndStr.append("-" + format.format(time.get(Calendar.YEAR)));
    String result = m_langRes.getString("Company") + " - "
                      + m_langRes.getString(MODE_STRINGS[m_mode]) + ".  "
                      + m_langRes.getString("Period") + ": "
                      + timeStartStr.toString() + " -- "
                      + timeEndStr.toString() + ".  "
                      + m_langRes.getString("PrintOn") + " "
                      + timeNowStr.toString() + ".";
    return result;
  }

  /*
   * Method: getTAList
   * Description:
   * To initialize the TA list from the enabled indicators setting
   *
   * Return:  List of TA
   */
  private ArrayList<String> getTAList(){
    ArrayList<String> result =  new ArrayList<String>();
    //Read the TA settings from property
    String indicatorEnabled = (String)userDefaultSetting.get("indicators.enabled");
    String delimiter = ",";
    // Entries are not trimmed, unlike the tool list, so spaces after commas stay part of the name.
    String[] indicatorEnabledArr = indicatorEnabled.split(delimiter);

    for(int i=0; i< indicatorEnabledArr.length; i++){
    	result.add(indicatorEnabledArr[i]);
    }
    return result;
  }

  private ArrayList<String> getToolList(){
      ArrayList<String> result =  new ArrayList<String>();
      //Read the supported tools from property
      String toolSupported = (String)userDefaultSetting.get("tools.supported");
      String delimiter = ",";
      String[] toolSupporteddArr = toolSupported.split(delimiter);

      for(int i=0; i< toolSupporteddArr.length; i++){
          result.add( toolSupporteddArr[i].trim());
      }
      return result;
  }

private void loadSetting(String type){
	// The argument is overwritten, so every call loads setting "1".
	type = "1";
	userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();

	// defaultSetting stays the baseline for comparisons. userDefaultSetting receives the profile
	// overrides below.
	defaultSetting = loadDefaultSetting(type);
	userDefaultSetting = loadDefaultSetting(type);

	Hashtable table = new Hashtable();
	// The order matters. Packed "system" values index into this list from 0, and position 2
	// (highlight) is locked after conversion.
	generalColorLabel = new ArrayList<String>();
	generalColorLabel.add("background");
	generalColorLabel.add("foreground");
	generalColorLabel.add("highlight");
	generalColorLabel.add("grid");
	generalColorLabel.add("xyLabelBackground");
	generalColorLabel.add("xyLabelForeground");
	table = DataBridge.getChartsProfile();
	Enumeration allKeys = table.keys();
    while(allKeys.hasMoreElements())
      {
        String key = "" + (String)allKeys.nextElement();
        String value = ""+table.get(""+key).toString();
        // A profile value under volSeries.param1 that is not an integer belongs to param2 and is
        // moved there.
        if (key.equals("volSeries.param1.value")) {
          try { // a non-integer value is stored as the second volume parameter
            Integer dummy = Integer.parseInt(value);
          } catch (Exception e) {
            key = "volSeries.param2.value";
          }
        }
	        if (key.equals("SAR.param1.value")) { // a non-numeric value is stored as the fourth SAR parameter
	          try {
	        	  Double dummy = new Double(value);
	          } catch (Exception e) {
	            key = "SAR.param4.value";
	          }
	        }
	        // The profile's 3SMA param10 is stored as param7.
	        if (key.equals("3SMA.param10.value")) {
	        	key = "3SMA.param7.value";
            }

        // The "default" flag goes to both tables so that getChangedSetting can see it.
        if(key != null && key.equalsIgnoreCase("default")){
          userDefaultSetting.put(key, value);
          valueSavePref.put(key, value);
        }else{
          // Unknown, non-"save." keys are treated as packed settings. For example, key "X" with
          // "1#12|2#26" gives X.param1.value=12 and X.param2.value=26. For "system", the number
          // before "#" picks a generalColorLabel entry. Values without "#" are dropped.
          if(userDefaultSetting.get(key) == null && !key.startsWith("save.")){
              // packed setting: "index#value|index#value|..."
              String delimiter = "#";
              if(value.contains(delimiter)){
                	String[] taSetting = value.split("\\|");
                	for(String s:taSetting){
                		String[] keyValPair = s.split(delimiter);
                		String convertedKey;
                    if(key.equalsIgnoreCase("system")){
                		  convertedKey = key+".color."+generalColorLabel.get(Integer.valueOf(keyValPair[0]));
                    }else{
                		  convertedKey = key+".param"+keyValPair[0]+".value";
                    }
                		String convertedVal = keyValPair[1];
                        userDefaultSetting.put(convertedKey, convertedVal);
                        valueSavePref.put(convertedKey, convertedVal);
                	}
                }
          }
          else {
            // Known keys and "save." keys are stored as they are. "save." keys go to
            // defaultSavePref and all others go to valueSavePref.
            userDefaultSetting.put(key, value);
            if (key.startsWith("save.")) {
              defaultSavePref.put(key, value);
            } else {
         	   valueSavePref.put(key, value);
            }
        }
        }
      }
	// "indicators.panes" must be present and an integer, or this throws.
	numOfIndicator =  Integer.valueOf((String)userDefaultSetting.get("indicators.panes")).intValue();

	taList = getTAList();
	toolList = getToolList();

	// This order (general, baseSeries, volSeries, then the TAs) is kept by the LinkedHashMap and
	// used as display order.
	ArrayList<String> settingList = new ArrayList<String>();
	settingList.add("general");
	settingList.add("baseSeries");
	settingList.add("volSeries");
	settingList.addAll(taList);
	convertHashtable(userDefaultSetting, tempSetting, settingList);

	//don't allow user to change the highlight colour for the SS chart
	tempSetting.get("general").get(2).setEnableChangeValue(false);

	// userCurrentSetting gets its own clones, so later edits to it leave tempSetting unchanged.
	updateUserCurrentSetting(tempSetting);
}

  private void updateUserCurrentSetting(LinkedHashMap<String, ArrayList<GraphValue>> setting){
    String indicatorStr="";
    for (int i=0; i<taList.size(); i++){
      indicatorStr = (String)taList.get(i);
      if(indicatorStr.equalsIgnoreCase("separator")) continue;

      userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
    }

    indicatorStr = "general";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

    indicatorStr = "baseSeries";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

    indicatorStr = "volSeries";
    userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));

 }

  private void addUserCurrentSetting(HashMap<String, ArrayList<GraphValue>> setting, int num, String indicatorStr){
    ArrayList<GraphValue> singleTaSetting;
    // "none" gives the pane an empty parameter list. Any other name is cloned from
    // userCurrentSetting under the key "indicatorN".
    if(indicatorStr.equalsIgnoreCase("none")) singleTaSetting = new ArrayList<GraphValue>();
    else singleTaSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
    setting.put("indicator" + num, singleTaSetting);
  }

  private void loadPropertiesFiles(){
    String[] 		properties	= loadFiles();
    // Initialize the string buffer for storing the indexSupported
    StringBuffer 	indices 	= new StringBuffer();
    StringTokenizer st;
    // Delayed snapshot mode reads the second property string, otherwise the first.
    if (DataBridge.isDelaySnapShot){
      st = new StringTokenizer(properties[1]
                                          , ",");
    }  else{
      st = new StringTokenizer(properties[0]
                                          , ",");
    }
    // Parse the Property for all indexes supported by the system.
    while(st.hasMoreTokens())
      {
        String index = st.nextToken();
        // A token "ABC|123" maps ABC to 123 in tranLogCodeTable and keeps only "ABC" in the index
        // list. A token starting with "|" is kept whole.
        int pos = index.indexOf("|");
        if (pos > 0) {
          tranLogCodeTable.put(index.substring(0, pos), index.substring(pos + 1));
          index = index.substring(0, pos);
        }

        // A comma goes only between entries, so the list has no leading or trailing comma.
        if(indices.length() > 0) indices.append(",");
        indices.append(index);
      }
    indexSupported = indices.toString();
    DataBridge.chartIndexList = indexSupported;
   }

	/**
	 * Returns {indices.supported, delayIndices.supported} from config.properties. Each entry is
	 * the raw text after the first "=" on its line, not yet split on commas.
	 */
	public static String[] loadFiles() {
		String[] retVal = new String[2];
		try {
			// The file is looked up through NewCharts' class loader, so it must be visible to that
			// loader.
			InputStream in = NewCharts.class.getClassLoader().getResourceAsStream("config.properties");
			BufferedReader reader = null;
			Vector v = new Vector(2000);
			InputStreamReader ir = new InputStreamReader(in);
			reader = new BufferedReader(ir);
			String str = null;
			// Reading stops once both entries are set. Until then, a later line matching the same
			// key replaces the earlier value, so the last match before both are found wins.
			while((str = reader.readLine()) != null && (retVal[0] == null || retVal[1] == null)) {
				try {
					str = str.trim();
					// "delayIndices.supported" also contains "indices.supported", so exclude it here
					if(str.indexOf("indices.supported") != -1 && str.indexOf("delayIndices.supported") == -1) {
						// The text after "=" is not trimmed. For example, "indices.supported =
						// .HSI" yields " .HSI". A line with no "=" gives indexOf -1, so
						// substring(0) keeps the whole trimmed line.
						retVal[0] = str.substring(str.indexOf("=")+1);
					}
					if(str.indexOf("delayIndices.supported") != -1) {
						retVal[1] = str.substring(str.indexOf("=")+1);
					}
				}catch(Exception e) {
					System.out.println("[DataBridge] fail :"+e);
					if(retVal[0] == null) retVal[0] = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
					if(retVal[1] == null) retVal[1] = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			// Both fallback lists are identical, so with no readable file the delayed list equals
			// the normal one.
			if(retVal[0] == null) retVal[0] = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
			if(retVal[1] == null) retVal[1] = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
		}	
		// Defaults are applied only when an exception occurs. If the file is read to the end
		// without one of the keys, that entry stays null.
		return retVal;
	}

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

  public String getSetting(String ta, int index) {
    // Returns "" when the indicator has no settings. The index must still be within its list.
    if (userCurrentSetting.get(ta) != null) {
      return userCurrentSetting.get(ta).get(index).getValue();
    } else {
      return "";
    }
  }

  public int getColorSetting(String ta, int index) {
    // Unlike getSetting, this has no fallback; the indicator must be present.
    return userCurrentSetting.get(ta).get(index).getColorInt();
  }

  public boolean getBoolSetting(String ta, int index) {
    return Boolean.parseBoolean(getSetting(ta, index));
  }

  public double getDoubleSetting(String ta, int index) {
    // An absent indicator yields "", which makes Double.parseDouble throw NumberFormatException.
    // getIntSetting behaves the same.
    return Double.parseDouble(getSetting(ta, index));
  }

  public int getIntSetting(String ta, int index) {
    return Integer.parseInt(getSetting(ta, index));
  }

  public void initIndicesList() {
    String delimiter = ",";
    StringTokenizer tokens = new StringTokenizer((String) SS_ChartPanel.userDefaultSetting.get("indices.supported"), delimiter);
    ListItem[] list = new ListItem[tokens.countTokens()];
    int count = 0;
    while (tokens.hasMoreTokens()) {
      String index = tokens.nextToken().trim();
      try {
        // A code with no translation is logged and left out of the list.
        list[count] = new ListItem(index, m_langRes.getString(index));
        count++;
      } catch (MissingResourceException e) {
        e.printStackTrace();
      }
    }
    indicesList.setModel(new DefaultComboBoxModel(list));

  }

  public void initTimeRange() {
    timeRange.setModel(new DefaultComboBoxModel(new ListItem[]{}));
    for (int i = 0; i < supportedTimeRange.length; i++) {
      // Keeps the order of supportedTimeRange, but only ranges whose "intervals.<name>" setting
      // parses as true.
      if (isEnabledTimeRange(supportedTimeRange[i])) {
        timeRange.addItem(new ListItem(supportedTimeRange[i], m_langRes.getString(supportedTimeRange[i])));
      }
    }
  }

  public void initChartType() {
    chartType.setModel(new DefaultComboBoxModel(new ListItem[]{
        new ListItem("Line", m_langRes.getString("Line")), // line chart
        new ListItem("Bar", m_langRes.getString("Bar")), //bar chart
        new ListItem("Candle", m_langRes.getString("Candle")) //candlestick chart
    }));
  }

  public boolean isEnabledTimeRange(String timeRange) {
    return getBoolSetting("intervals." + timeRange);
  }

  public boolean getBoolSetting(String str) {
    // A missing key gives null, which Boolean.parseBoolean reads as false.
    String resultStr = (String) SS_ChartPanel.userDefaultSetting.get(str);
    return Boolean.parseBoolean(resultStr);
  }

  public void initIndicator() {
    int itemCount = 0;
    // One slot more than taList for the leading "None" entry at index 0.
    ListItem[] indicators = new ListItem[taList.size() + 1];
    indicators[0] = new ListItem("None", m_langRes.getString("None"));
    itemCount++;
    for (int i = 0; i < taList.size(); i++) {
      String ta = taList.get(i);
      indicators[itemCount] = new ListItem(ta, m_langRes.getString(ta));
      itemCount++;
    }
    for (int i = 0; i < numOfIndicator; i++) {
      // Each box gets its own model over the same shared array, so selections stay independent.
      indicator.get(i).setModel(new DefaultComboBoxModel(indicators) {
        @Override
        public void setSelectedItem(Object anObject) {
          // A separator can never become the selection. Null passes through so a selection can
          // still be cleared.
          if (anObject != null) {
            // Only allow the selection if the item is not a separator.
            if (!((ListItem) anObject).getKey().equalsIgnoreCase("SEPARATOR")) {//do not allow to select a separator.
              super.setSelectedItem(anObject);
            }
          } else {
            super.setSelectedItem(anObject);
          }
        }
      });
    }
  }

  public void printChart(boolean blackWhitePrint) {
    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(new JFrame(), "", null);
    // Read before any black-and-white change so the restore step gets the user's values. If
    // "general" is absent, these are "".
    String labelFgColor = getSetting("general", 5);
    String labelBgColor = getSetting("general", 4);
    String gridColor = getSetting("general", 3);
    String bgColor = getSetting("general", 0);
    String fgColor = getSetting("general", 1);
    String upSymbolColor = (String) SS_ChartPanel.userDefaultSetting.get("system.color.legendUpSymbol");
    String downSymbolColor = (String) SS_ChartPanel.userDefaultSetting.get("system.color.legendDownSymbol");
    // With no print job, for example when the dialog is cancelled, no setting is touched and
    // nothing is redrawn.
    if (pj != null) {
      Graphics g = pj.getGraphics();
      Dimension d = pj.getPageDimension();
      if (blackWhitePrint) {
        //set colors to black on white for printing purpose
        ArrayList<GraphValue> general = userCurrentSetting.get("general");
        general.get(0).setValue("255,255,255");//bgColor
        general.get(4).setValue("255,255,255");//labelBgColor
        general.get(1).setValue("0,0,0");//fgColor
        general.get(3).setValue("0,0,0");//gridColor
        general.get(5).setValue("0,0,0");//labelFgColor
        setTasColorToBWMode();
        SS_ChartPanel.userDefaultSetting.put("system.color.legendUpSymbol", "000000");//Black
        SS_ChartPanel.userDefaultSetting.put("system.color.legendDownSymbol", "000000");//Black
        drawChart(chartViewer, false);
      }
      //print chart
      Image im = chartViewer.getImage();
      // The image is scaled to the page width minus 50 and half the page width high. A 600-wide
      // page gives 550x300 at (20,50), with the caption line at y 40 just above it.
      g.drawImage(im, 20, 50, d.width - 50, d.width / 2, this);
      g.drawString(getTextForPrinting(), 20, 40);
      pj.end();
      // Restoring only after pj.end() keeps the page in black and white; the saved strings were
      // read before the overwrite, so they hold the user's own colors.
      if (blackWhitePrint) {
        //return back original color setting
        ArrayList<GraphValue> general = userCurrentSetting.get("general");
        general.get(0).setValue(bgColor);//bgColor
        general.get(4).setValue(labelBgColor);//labelBgColor
        general.get(1).setValue(fgColor);//fgColor
        general.get(3).setValue(gridColor);//gridColor
        general.get(5).setValue(labelFgColor);//labelFgColor
        resetTasColorFromBWMode();
        SS_ChartPanel.userDefaultSetting.put("system.color.legendUpSymbol", upSymbolColor);
        SS_ChartPanel.userDefaultSetting.put("system.color.legendDownSymbol", downSymbolColor);
        drawChart(chartViewer, false);
      }
    }
  }

  //this method is used by printing B&W feature
  public void setTasColorToBWMode() {
    setSingleTatoBWMode("baseSeries");
    setSingleTatoBWMode("volSeries");
    //for indicators
    for (int i = 0; i < numOfIndicator; i++) {
      String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
      if (!indicatorStr.equalsIgnoreCase("none")) {
        setSingleTatoBWMode("indicator" + i);
      }
    }
  }

  public void setSingleTatoBWMode(String indicatorStr) {
    // Stores the original list object before it is replaced. The clone below is changed instead,
    // so the saved list keeps its colors and restoring is just putting it back.
    saveTempSetting(indicatorStr);
    ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
    ArrayList<GraphValue> newSingleTaSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
    for (int i = 0; i < newSingleTaSetting.size(); i++) {
      GraphValue graphValue = newSingleTaSetting.get(i);
      String type = graphValue.getType();
      if (type.equalsIgnoreCase("color")) {
        graphValue.setValue("0,0,0");
      }
    }
    // Replaces the whole list rather than editing entries, so nothing shared with the saved copy
    // turns black.
    userCurrentSetting.put(indicatorStr, newSingleTaSetting);
  }

  //return a clone of specific ta setting, the updating of the clone object will so not affect the original ta setting
  public ArrayList<GraphValue> cloneSingleSetting(HashMap<String, ArrayList<GraphValue>> setting, String indicatorStr) {
    ArrayList<GraphValue> singleTaSetting = setting.get(indicatorStr);
    ArrayList<GraphValue> result = new ArrayList<GraphValue>();
    int listSize = singleTaSetting.size();
    for (int i = 0; i < listSize; i++) {
      GraphValue oldGraphValue = singleTaSetting.get(i);
      oldGraphValue.getType();
      oldGraphValue.getLabel();
      GraphValue newGraphValue = oldGraphValue.clone();
      result.add(newGraphValue);
    }
    return result;
  }

  public void saveTempSetting(String indicator) {
    tempPrintSetting.put(indicator, userCurrentSetting.get(indicator));
  }

  public void resetTasColorFromBWMode() {
    // Puts back every list saved by setSingleTatoBWMode. The clear afterwards keeps the next print
    // from restoring stale lists.
    for (String indicatorStr : tempPrintSetting.keySet()) {
      ArrayList<GraphValue> singleTaSetting = retrieveTempSetting(indicatorStr);
      userCurrentSetting.put(indicatorStr, singleTaSetting);
    }
    tempPrintSetting.clear();
  }

  public ArrayList<GraphValue> retrieveTempSetting(String indicator) {
    return tempPrintSetting.get(indicator);
  }

  public void setDefaultTa() {
    ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
    // Only the first numOfIndicator defaults are used; the rest are ignored. Each one is placed in
    // the box at the same position.
    for (int i = 0; i < defaultTaList.size(); i++) {
      if (i < numOfIndicator) {
        JComboBox indicatorBox = indicator.get(i);
        String indicatorStr = defaultTaList.get(i);
        for (int j = 0; j < indicatorBox.getItemCount(); j++) {
          ListItem tempListItem = (ListItem) indicatorBox.getItemAt(j);
          String comboBoxVal = tempListItem.getKey();
          if (comboBoxVal.equals(indicatorStr)) {
            indicatorBox.setSelectedIndex(j);
            //add for user current setting
            addUserCurrentSetting(userCurrentSetting, i, tempListItem.getKey());
            //update current indicator
            currentIndicator[i] = tempListItem.getKey();
            //set xychart to created if required
            isXYChartCreated[i] = hasExtraChart(tempListItem.getKey());
          }
        }
      }
    }
  }

  //return a list of default ta, in the order of taList
  public static ArrayList<String> getDefaultTa(HashMap<String, ArrayList<GraphValue>> taSetting) {
    ArrayList<String> result = new ArrayList<String>();
    for (int i = 0; i < taList.size(); i++) {
      //get all indicators setting per session
      String indicatorStr = taList.get(i);
      // Separator entries have no settings and are skipped. Every other entry in taList must have
      // a list in taSetting.
      if (!indicatorStr.equalsIgnoreCase("separator")) {
        ArrayList<GraphValue> singleTaSetting = taSetting.get(indicatorStr);
        //collect the indicator if its "default" flag is set
        for (int j = 0; j < singleTaSetting.size(); j++) {
          GraphValue graphValue = singleTaSetting.get(j);
          String type = graphValue.getType();
          String label = graphValue.getLabel();
          // An indicator counts as default only through a "bool" entry labelled "default" (label
          // case ignored) that is true.
          if (label.equalsIgnoreCase("default") && type.equals("bool")) {
            if (graphValue.getBoolean()) {
              result.add(indicatorStr);
            }
          }
        } // ended for singleTaSetting
      } // ended if not separator
    } // ended for taList
    return result;
  }

  public void updateIndicatorVal() {
    String valueInCombobox = "";
    for (int i = 0; i < numOfIndicator; i++) {
      ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get("indicator" + i);
      String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
      // Text is copied as typed, without parsing. The group decides how many fields are used: 1, 2
      // or 3 from slot 0 onward.
      if (!Arrays.asList("ACD", "OBV", "WAD").contains(indicatorStr)) { // no time span indicators
        if (Arrays.asList("BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
        } else if (Arrays.asList("ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
          // get slow value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(1).getText();
          singleTaSetting.get(1).setValue(valueInCombobox);
        } else if (Arrays.asList("SAR", "3SMA", "MACD").contains(indicatorStr)) {
          // get indicator value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(0).getText();
          singleTaSetting.get(0).setValue(valueInCombobox);
          // get slow value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(1).getText();
          singleTaSetting.get(1).setValue(valueInCombobox);
          // get third value field in indicatorSetting
          valueInCombobox = indicatorVal.get(i).get(2).getText();
          singleTaSetting.get(2).setValue(valueInCombobox);
        }
      }
      // The extra-line flag slot differs by indicator: 4 for RSISMA and RSISMA_MEMA, 7 for MACD.
      if (Arrays.asList("RSISMA", "RSISMA_MEMA").contains(indicatorStr)) {
        String showExtraLine = String.valueOf(extraLineIndicator.get(i).isSelected());
        //RSISMA and RSISMA_MEMA: index 4 is trend line(extra indicator)
        singleTaSetting.get(4).setValue(showExtraLine); //cbHasExtraLine
      } else if (Arrays.asList("MACD").contains(indicatorStr)) {
        String showExtraLine = String.valueOf(extraLineIndicator.get(i).isSelected());
        //MACD:index 7 is Trend Line(extra indicator),
        singleTaSetting.get(7).setValue(showExtraLine); //cbHasExtraLine
      } else {
        String showExtraLine = "false";
      }
    }
  }

  private void switchTools(Object c, String newTool) {
    String previousTool = "";
    previousTool = currentTools;
    // && binds before ||, so the previous tool is disabled when it is non-empty, or when the same
    // tool is chosen again. This runs before enabling, so AWT, which accepts duplicate listeners,
    // never holds a listener twice.
    if (previousTool != null && !previousTool.equals("") || newTool.equals(previousTool)) {
      //disable mouse event for previous selected tool
      disableTool(previousTool);
    }
    // Choosing the active tool again toggles it off, leaving no tool.
    if (newTool.equals(previousTool)) {
      currentTools = "";
    } else {
      //current selection is differ from previous selection
      currentTools = newTool;
    }
    //enable mouse event for current selected tool
    if (currentTools != null && !currentTools.equals("")) {
      enableNewTool(currentTools);
    }
  }

  private void enableNewTool(String newTool) {
    if (Arrays.asList("line", "arc", "horizontal", "vertical", "parallel", "fans", "retracement").contains(newTool)) {
      chartViewer.addMouseListener(drawLinePressAdapter);
    } else if (Arrays.asList("select").contains(newTool)) {
      chartViewer.addMouseListener(selectPressAdapter);
    } else if (Arrays.asList("upGann", "downGann", "timeZones").contains(newTool)) {
      chartViewer.addMouseListener(drawPointPressAdapter);
    } else if (Arrays.asList("trackLine").contains(newTool)) {
      enableTrackCursor();
    } else if (Arrays.asList("zoomIn").contains(newTool)) {
      chartViewer.setMouseUsage(3);
    } else if (Arrays.asList("zoomOut").contains(newTool)) {
      chartViewer.setMouseUsage(4);
    } else if (Arrays.asList("drag").contains(newTool)) {
      chartViewer.setMouseUsage(1);
      chartViewer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }

  private void disableTool(String tool) {
    if (Arrays.asList("line", "arc", "horizontal", "vertical", "parallel", "fans", "retracement").contains(tool)) {
      chartViewer.removeMouseListener(drawLinePressAdapter);
    } else if (Arrays.asList("select").contains(tool)) {
      // Deselects every drawing and redraws, so no selected line keeps flashing once the select
      // tool is off.
      for (int i = 0; i < drawings.size(); i++) { // remove flashing or moving lines
        Drawing drawing = drawings.get(i);
        drawing.setSelected(false);
      }
      drawChart(chartViewer);
      chartViewer.removeMouseListener(selectPressAdapter);
    } else if (Arrays.asList("upGann", "downGann", "timeZones").contains(tool)) {
      chartViewer.removeMouseListener(drawPointPressAdapter);
    } else if (Arrays.asList("trackLine").contains(tool)) {
      disableTrackCursor();
    } else if (Arrays.asList("zoomIn", "zoomOut", "drag").contains(tool)) {
      chartViewer.setMouseUsage(0);//back to default pointer
      chartViewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void changeCode(String item) {
    if (DataBridge.snapshot) {
      DataBridge.chartReloadWorkspace = false;
    }
    if (DataBridge.isDebugMode()) {
      System.out.println("[SS_ChartPanel][propertyChange]Item=" + item);
    }
    boolean valid = false;
    try {
      // A code is valid if it parses as a positive integer. Otherwise it must be non-empty and
      // listed in indexSupported.
      if (Integer.parseInt(item) > 0) {
        valid = true;
      }
    } catch (Exception e) {
      if (!item.equals("") && indexSupported.indexOf(item) >= 0) {
        valid = true;
      }
    }
    boolean bIsReqPageChinaStock = DataBridge.isChinaStock(item);
    boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(item);
    // China stock codes are rejected even when they passed the check above.
    if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock) {
      valid = false;
    }
    DataBridge.getStockRicnameFromPageNo(item);
    if (valid) {
      // The quote check runs only for codes still valid.
      valid = DataBridge.isQuoteEnoughShowDialog(item);
    }
    if (valid) {
      initChart(item);
      tickerSymbol.setText("");
    } else {
      if (DataBridge.isDebugMode()) {
        System.out.println("[SS_ChartPanel]Invalid item=" + item);
      }
      // On an invalid code the history is re-applied with the last good code, or with the pulldown
      // names when lastNumber is not an integer.
      boolean isInteger = DataBridge.isInteger(lastNumber);
      try {
        if (isInteger) {
          setCode(lastNumber, lastName[0], lastName[1], lastName[2]);
        } else {
          setCode("", pulldown[0], pulldown[1], pulldown[2]);
        }
      } catch (Exception e) {
        System.out.println("[SS_ChartPanel] [change property] set code error");
        if (DataBridge.isDebugMode()) {
          e.printStackTrace();
        }
      }
    }
  }

  private void setCode(String code, String codeNameEng, String codeNameTW, String codeNameCN) {
    // Listeners are detached while items are removed and inserted, so these model edits fire no
    // actions. They are reattached in the same order at the end.
    ActionListener[] listener = indicesList.getActionListeners();
    for (int i = 0; i < listener.length; i++) {
      indicesList.removeActionListener(listener[i]);
    }
    // Drops any earlier history entry with the same English name and shifts later rows up one, so
    // a code appears only once.
    for (int i = 0; i < codeHistoryCount; i++) {
      if (codeHistory[i][1].equalsIgnoreCase(codeNameEng)) {
        indicesList.removeItemAt(i);
        codeHistoryCount--;
        for (int j = i; j < codeHistoryCount; j++) {
          codeHistory[j][0] = codeHistory[j + 1][0];
          codeHistory[j][1] = codeHistory[j + 1][1];
          codeHistory[j][2] = codeHistory[j + 1][2];
          codeHistory[j][3] = codeHistory[j + 1][3];
        }
      }
    }
    if (codeHistory[0][0] != null && codeHistory[0][0].equals("") && codeHistoryCount > 0) {
      indicesList.removeItemAt(0);
      codeHistoryCount--;
    }
    // At capacity the last row is cleared and dropped, so the shift below stays within
    // codeHistoryMax rows.
    if (codeHistoryCount == codeHistoryMax) {
      codeHistory[codeHistoryCount - 1][0] = "";
      codeHistory[codeHistoryCount - 1][1] = "";
      codeHistory[codeHistoryCount - 1][2] = "";
      codeHistory[codeHistoryCount - 1][3] = "";
      indicesList.removeItemAt(codeHistoryCount - 1);
      codeHistoryCount--;
    }
    if (codeHistoryCount == 0) {
      codeHistory[0][0] = code;
      codeHistory[0][1] = codeNameEng;
      codeHistory[0][2] = codeNameTW;
      codeHistory[0][3] = codeNameCN;
    } else if (codeHistoryCount > 0 && codeHistoryCount <= codeHistoryMax) {
      // Moves every row down one to free row 0. The newest code is always first.
      for (int i = codeHistoryCount; i > 0; i--) {
        codeHistory[i][0] = codeHistory[i - 1][0];
        codeHistory[i][1] = codeHistory[i - 1][1];
        codeHistory[i][2] = codeHistory[i - 1][2];
        codeHistory[i][3] = codeHistory[i - 1][3];
      }
      codeHistory[0][0] = code;
      codeHistory[0][1] = codeNameEng;
      codeHistory[0][2] = codeNameTW;
      codeHistory[0][3] = codeNameCN;
    }
    // addIndicesList increments codeHistoryCount; setCode only decrements it.
    addIndicesList();
    for (int i = 0; i < listener.length; i++) {
      indicesList.addActionListener(listener[i]);
    }
  }

  private void addIndicesList() {
    if (codeHistoryCount < codeHistoryMax) {
      // Column currentLanguage + 1 picks the name: 1 English, 2 TW, 3 CN, so currentLanguage is
      // expected in 0..2.
      ListItem newItem = new ListItem(codeHistory[0][0], codeHistory[0][currentLanguage + 1]);
      indicesList.insertItemAt(newItem, 0);
      codeHistoryCount++;
      indicesList.setSelectedItem(newItem);
      // The new item is selected and then the selection is cleared, leaving the box showing no
      // choice.
      indicesList.setSelectedIndex(-1);
      Vector temp = new Vector();
      int itemCount = indicesList.getItemCount();
      for (int i = 0; i < itemCount; i++) {
        temp.add(indicesList.getItemAt(i));
      }
      indicesList.removeAllItems();
      int tempSize = temp.size();
      for (int i = 0; i < tempSize; i++) {
        indicesList.addItem(temp.elementAt(i));
      }
    }
  }

  private void setSymbol(String code, String codeName) {
    if (!code.equals(null) && !code.equals("")) {
      codeSymbol = code + " - " + codeName;
    } else {
      codeSymbol = "";
    }
    // Track info comes from the paused point first, then the live mouse position. Otherwise it
    // uses the plot area's right edge with y -1.
    if (isTrackCursorPaused) {
      trackFinance(m, pausedPointX, pausedPointY);
    } else if (isTrackCursorEnabled) {
      trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
    } else {
      if (m != null && m.getChart(0) != null) {
        trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(), -1);
      }
    }
    chartViewer.setChart(m);
  }

  private void showHelpFrame(int product) {
    DataBridge.setChart2Help(currentLanguage, product);
  }

	/**
	 * Centers the frame on the screen. For example, a 400x300 frame on a 1920x1080 screen goes to
	 * (760, 390). A frame larger than the screen gets negative coordinates.
	 */
	public void setPopUpInCenter(JFrame fin) {
		Dimension SS = getToolkit().getScreenSize();
		Dimension CS = fin.getSize();
		fin.setLocation((SS.width - CS.width) / 2, (SS.height - CS.height) / 2);
	}

	/**
	 * A null currentIndicator counts as a change, so every slot is added on first use.
	 */
	private void initDefaultIndicator() {
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
			ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
			if (currentIndicator[i] == null || !currentIndicator[i].equals(listItem.getKey())) {
				addIndicator(m, i, indicatorHeight);
			}
		}
	}

	/**
	 * updateDrawingChartNum must run first. It acts only on slots that still have a tempSetting
	 * entry, and the loop below removes those entries.
	 */
	private void applyUpdatedIndicator() {
		updateDrawingChartNum();
		
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
			ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
			ArrayList<GraphValue> tempSingleTASetting = (ArrayList<GraphValue>) tempSetting.remove("indicator" + i);
			if (tempSingleTASetting != null) {
				userCurrentSetting.put("indicator" + i, tempSingleTASetting);
				currentIndicator[i] = listItem.getKey();
			}
		}
		applyButton.setBackground(null);
	}

	private void updateChartDrawArea() {
	}

	/**
	 * One main chart, plus one per indicator with its own panel, plus one for volume. For example,
	 * MACD and SKD with volume shown give 4.
	 */
	private int getNumOfChartShown() {
		int result = 0;
		result++; // main chart

		for (int i = 0; i < currentIndicator.length; i++) {
			if (this.hasExtraChart(currentIndicator[i])) {
				result++;
			}
		}
		if (volumeBars.isSelected()) {
			result++;
		}
		return result;
	}

	/**
	 * Exact, case-sensitive match; null returns false.
	 */
	private boolean hasExtraChart(String indicatorStr) {
		if (Arrays.asList(new String[]{"RSISMA_MEMA", "MACD", "SKD", "ATR", "DPO",
				"MOM", "PROC", "OBV", "ACD", "WR", "CCI", "EOM",
				"MI", "VC", "CHO", "VROC", "VOSC", "POSC", "DMI", 
				"FKD", "SD", "RMI", "ALF", "KRI", "RSISMA", "BIAS", 
				"WAD", "MFL"}).contains(indicatorStr)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only slots with pending, unapplied changes resize the draw area.
	 */
	private void updateDrawingChartNum() {
		for (int i = 0; i < numOfIndicator; i++) {
			if (tempSetting.get("indicator" + i) != null) {
				WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
				ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
				String indicatorStr = listItem.getKey();
				boolean isChartCreated = this.hasExtraChart(indicatorStr);
				modifyChartDrawArea(i, isChartCreated);
			} 
		}
	}

	/**
	 * Stacks each visible slot downward; hidden slots take no space. A slot is 20+5+20+5+8 = 58 px
	 * tall, or 92 px when the palette row (24+10) shows. The final y becomes the preferred height
	 * so the scroll pane can reach the buttons.
	 */
	private void setTAListBounds(int y) {
		final int DROPDOWN_HEIGHT = 20;
		final int LEFT_PADDING = 8;
		final int TALIST_DROPDOWN_WIDTH = 170;
		final int VALUE_WIDTH = 42;
		final int VALUE_HEIGHT = 20;
		final int VALUE_TOP_PADDING = 5;
		final int VALUE_RIGHT_PADDING = 15;
		final int VALUE_BOT_PADDING = 5;
		final int PALETTE_WIDTH = 24;
		final int PALETTE_HEIGHT = 24;
		final int PALETTE_BOT_PADDING = 10;

		int currentX = 0;
		for (int i = 0; i < numOfIndicator; i++) {
			if (indicator.get(i).isVisible()) {
				currentX = LEFT_PADDING;
				((WideComboBox) indicator.get(i)).setBounds(currentX, y, TALIST_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
				y = y + DROPDOWN_HEIGHT + VALUE_TOP_PADDING;

				for (int j = 0; j < numOfIndicatorVal; j++) {
					((JTextField) indicatorVal.get(i).get(j)).setBounds(currentX, y, VALUE_WIDTH, VALUE_HEIGHT);
					currentX = currentX + VALUE_WIDTH + VALUE_RIGHT_PADDING;
				}
				y = y + VALUE_HEIGHT + VALUE_BOT_PADDING;
				
				WideComboBox singleIndicator = (WideComboBox) indicator.get(i);
				ListItem listItem = (ListItem) singleIndicator.getSelectedItem();
				JButton tempPaletteButton = (JButton) colorPaletteButton.get(i);
				JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
				boolean showPaletteOrExtraLine;
				// A null selection is treated like "none": no palette and no checkbox.
				if (listItem == null) {
					showPaletteOrExtraLine = false;
				} else {
					String indicatorStr = listItem.getKey();
					if (indicatorStr.equalsIgnoreCase("none")) {
						showPaletteOrExtraLine = false;
					} else {
						showPaletteOrExtraLine = true;
					}
				}
				
				extraLineCheckBox.setVisible(false);
				if (showPaletteOrExtraLine) {
					tempPaletteButton.setVisible(true);
					tempPaletteButton.setBounds(LEFT_PADDING, y, PALETTE_WIDTH, PALETTE_HEIGHT);
					
					String indicatorStr = listItem.getKey();			
					// Only these three indicators get the extra-line checkbox.
					if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA") || indicatorStr.equals("MACD")) {
						extraLineCheckBox.setVisible(true);
						extraLineCheckBox.setBounds(LEFT_PADDING + PALETTE_WIDTH + 18, y, 100, PALETTE_HEIGHT);
						
						// Determine the setting index 
						int extraLineSettingIndex;
						if (indicatorStr.equalsIgnoreCase("RSISMA_MEMA") || indicatorStr.equalsIgnoreCase("RSISMA")) {
							extraLineSettingIndex = 4;
						} else  {
							extraLineSettingIndex = 7;
						}
						
						// Set text for draw SMA / Histogram check box.
						String label = "";
						if (indicatorStr.equalsIgnoreCase("MACD")) {
							label = m_langRes.getString("DrawHistogram");
						} else if (indicatorStr.equalsIgnoreCase("RSISMA_MEMA") || indicatorStr.equalsIgnoreCase("RSISMA")) {
							label = m_langRes.getString("DrawSMA");
						} 
						extraLineCheckBox.setLabel(label);
					}
					y = y + PALETTE_HEIGHT + PALETTE_BOT_PADDING;
				} else {
					tempPaletteButton.setVisible(false);
				}
				y = y + 8;
			}
		}
		applyButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		defaultButton.setBounds(95, y, 80, 23);
		y = y + this.defaultButton.getHeight() + 5;
		saveButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		loadButton.setBounds(115, y, 40, 23);
		y = y + this.loadButton.getHeight() + 5;

		leftPanel.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
		leftScrollPane.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Enter or Tab moves from a value field to the next enabled one. On the apply button, either
	 * key clicks it.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_TAB)) {
			boolean done = false;
			for (int i = 0; i < numOfIndicator && !done; i++) {
				for (int j = 0; j < numOfIndicatorVal && !done; j++) {
					if (e.getComponent() == indicatorVal.get(i).get(j)) {
						(getNextFocusTextField(i, j)).requestFocusInWindow();
						done = true;
					}
				}
			}
			if (e.getComponent() == applyButton) {
				applyButton.doClick();
			}
		}
	}

	/**
	 * Searches forward from the field after (x, y), row by row, and skips disabled fields. For
	 * example, with 3 values per row, (0,2) moves on to (1,0). If nothing is left, focus goes to
	 * the apply button.
	 */
	private JComponent getNextFocusTextField(int x, int y) {
		y++;
		for (int i = x; i < numOfIndicator; i++) {
			for (int j = y; j < numOfIndicatorVal; j++) {
				JComponent temp = indicatorVal.get(i).get(j);
				if(temp.isEnabled()){
					return temp;
				}
			}
			y = 0;
		}
		return applyButton;
	}

	/**
	 * Pads the list with "none" up to numOfIndicator slots. For example, defaults MACD and RSISMA
	 * with 5 slots give "MACD,RSISMA,none,none,none".
	 */
	private void loadDefaultIndicator(){		
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		String taList = "";
		for (int i=0; i<numOfIndicator; i++) {
			if(i < defaultTaList.size()){
				String indicatorStr = defaultTaList.get(i);
				if(i > 0){
					taList += ",";
				}
				taList += indicatorStr;
				
				ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
				String ta = "";
				for(int j=0; j<singleTaSetting.size(); j++){
					GraphValue graphValue = singleTaSetting.get(j);
					String value = graphValue.getValue();
					if(j > 0){
						ta += "|";
					}
					ta += value;
				}
				userDefaultSetting.put("default.ta"+i, ta);
			} else {
				if(i > 0){
					taList += ",";
				}
				taList += "none";
			}
		}
		userDefaultSetting.put("default.taList", taList);
		this.loadIndicatorSetting("default.", userDefaultSetting);
	}

	/**
	 * Precedence: the in-memory saved prefs, then the "save." keys in userDefaultSetting, then the
	 * "default." keys.
	 */
	private void loadSavedIndicator() {
		if(defaultSavePref == null || defaultSavePref.size() == 0){
			if(userDefaultSetting.get("save.taList") == null){
				loadIndicatorSetting("default.", userDefaultSetting);
			} else {
				loadIndicatorSetting("save.", userDefaultSetting);
			}
		} else {
			loadIndicatorSetting("save.", defaultSavePref);
		}
	}

	/**
	 * Reads "<prefix>taList" and "<prefix>taN" in the format saveIndicator writes. Entries beyond
	 * numOfIndicator, and keys that match no combo item, are ignored. Loaded values go to
	 * tempSetting, and applyUpdatedIndicator then moves them into userCurrentSetting.
	 */
	private void loadIndicatorSetting(String prefix,  Hashtable setting){
		String defaultTAListStr = (String) setting.get(prefix+"taList");
		if(defaultTAListStr != null){
			defaultTAListStr = defaultTAListStr.trim();
			String[] defaultTAList = defaultTAListStr.split(",");
			for (int i = 0; i < defaultTAList.length; i++) {
				if (i < numOfIndicator) {
					WideComboBox indicatorBox = (WideComboBox) indicator.get(i);
					String indicatorStr = defaultTAList[i].trim();
					for (int j = 0; j < indicatorBox.getItemCount(); j++) {
						ListItem tempListItem = (ListItem) indicatorBox.getItemAt(j);
						String comboBoxVal = tempListItem.getKey();
						if (comboBoxVal.equalsIgnoreCase(indicatorStr)) {
							indicatorBox.setSelectedIndex(j);
							if(!indicatorStr.equalsIgnoreCase("none")){
								ArrayList<GraphValue> graphSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);
								String graphSettingStr = ((String) setting.get(prefix+"ta"+i)).trim();
								String[] graphSettingSplit = graphSettingStr.split("\\|");
								int numParams = graphSettingSplit.length;
								for(int k=0; k<numParams; k++){
									GraphValue graphValue = graphSetting.get(k);
									String labelStr = graphValue.getLabel();
									String valueStr = graphSettingSplit[k];
									if(graphSetting.size() > k){
										graphValue.setValue(valueStr);
									}
									// Restore the Draw SMA / Draw Histogram check box state.
									if(labelStr.equalsIgnoreCase("DrawSMA") || labelStr.equalsIgnoreCase("DrawHistogram")) {
										extraLineIndicator.get(i).setSelected(Boolean.parseBoolean(valueStr));
									}
									// Value field 1 is editable only while Draw SMA is checked.
									if(labelStr.equalsIgnoreCase("DrawSMA")) {
										if (extraLineIndicator.get(i).isSelected()) {
											indicatorVal.get(i).get(1).setEnabled(true);
										} else {
											indicatorVal.get(i).get(1).setEnabled(false);
										}
									}
								}
								for(int k=0; k<numOfIndicatorVal; k++){
									JTextField indicatorValueTxt = (JTextField) indicatorVal.get(i).get(k);
									int graphSettingIndex  = getGraphSettingIndex(indicatorStr, k);
									if (graphSettingIndex >= 0) {
										String value = graphSetting.get(graphSettingIndex).getValue();
										indicatorValueTxt.setText(value);
									}
								}
								tempSetting.put("indicator" + i, graphSetting);
							}
						}
					}
				}
			}
			if(defaultTAList.length > 0){
				applyUpdatedIndicator();
				updateIndicatorVal();
				// The chart is redrawn only once data has arrived. For D/W/M it is rebuilt from
				// lastNumber; other modes redraw the existing viewer.
				if (isDisplayDataReady) {
					if (DWM.equals("D") || this.DWM.equals("W") || this.DWM.equals("M")) {
						initChart(this.lastNumber);
					} else {
						this.drawChart(this.chartViewer, false);
					}
				}
			
			}
		}
	}

	/**
	 * Writes "save.taList" as a comma list of every slot's key, "none" included. For each
	 * non-"none" slot it writes "save.taN" as the slot's values joined with "|". Pending
	 * tempSetting values take priority over the applied ones.
	 */
	private void saveIndicator() {
		defaultSavePref = new Hashtable();
		String savedTaList = "";
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox comboBox = (WideComboBox) indicator.get(i);								
			ListItem listItem = (ListItem) comboBox.getSelectedItem();
			String indicatorStr =  listItem.getKey();
			if(savedTaList.trim() == ""){
				savedTaList += indicatorStr;
			} else {
				savedTaList += ("," + indicatorStr);
			}
			if(!indicatorStr.equalsIgnoreCase("none")){
				ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
				if (tempSetting.get("indicator" + i) != null) {
					graphSetting = tempSetting.get("indicator" + i);					
				} else {
					graphSetting = userCurrentSetting.get("indicator" + i);
				}
				
				for (int j = 0; j < numOfIndicatorVal; j++) {
					int graphSettingIndex  = getGraphSettingIndex(indicatorStr, j);
					if (graphSettingIndex >= 0) {
						String valueStr = indicatorVal.get(i).get(j).getText();
						graphSetting.get(graphSettingIndex).setValue(valueStr);
					}
				}				
				
				String graphSettingStr = "";
				int graphSettingSize = graphSetting.size();
				for(int j = 0 ; j < graphSettingSize; j++){
					int paramIndex = j+1;
					String valuePref = "";
					if (graphSetting.get(j).getLabel().equalsIgnoreCase("DrawSMA") 
							|| graphSetting.get(j).getLabel().equalsIgnoreCase("DrawHistogram")) {
						// DrawSMA/DrawHistogram are stored from the checkbox state, not from the
						// GraphValue.
						valuePref = Boolean.toString(extraLineIndicator.get(i).isSelected());
					} else {
						valuePref = graphSetting.get(j).getValue();
					}
					
					if(graphSettingStr.equals("")){
						graphSettingStr += valuePref;
					} else {
						graphSettingStr += ("|" + valuePref);
					}
				}
				defaultSavePref.put("save." + "ta"+i , graphSettingStr);
			}
		}
		defaultSavePref.put("save." + "taList", savedTaList);
		
		Hashtable savePref = new Hashtable();
		// The value preferences are converted and sent only when "default" is absent or not "Y".
		// Because defaultSavePref is added afterwards, its entries win on any key collision.
		if( valueSavePref.get("default") == null || valueSavePref.get("default") != null && !valueSavePref.get("default").equals("Y")){
			savePref = convertValuePrefFormat(valueSavePref);
		}
		savePref.putAll(defaultSavePref);
		
		// Persisting runs on its own thread so the UI does not wait on it.
		Thread savePrefThread = new Thread(new SavePref(savePref));
		savePrefThread.start();
		
	}

	/**
	 * For D/W/M, days before displayDataStartDayIndex are not counted. For example, 100 stamps
	 * starting at index 40 give 60. Other modes use every stamp.
	 */
	private int getDisplayDateLength() {
		if (!DWM.equals("D") && !this.DWM.equals("W") && !this.DWM.equals("M")) {
			return displayTimeStamps.length;
		}
		return displayTimeStamps.length - displayDataStartDayIndex;
	}

	private void drawTimeRangeAbbr(){
	}

	/**
	 * In snapshot mode, China and delayed China stocks are not requested. If that check throws,
	 * the number stays valid.
	 */
	public void rebuild() {
		boolean validNumber = DataBridge.isQuoteEnoughShowDialog(""+lastNumber);
		
		// In snapshot mode, China stocks are not requested
		if (validNumber && DataBridge.snapshot) {
			try {
				boolean bIsReqPageChinaStock = DataBridge.isChinaStock(DataBridge.removePageSuffix(lastNumber));
				boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(DataBridge.removePageSuffix(lastNumber));
				
				if (bIsReqPageChinaStock || bIsReqPageDelayChinaStock) {
					validNumber = false;
				}
			} catch (Exception e) {
				// ignore
			}
		}
		
		if (!validNumber) return;
		// The running fetch is told to stop via its flag before a new one is started.
		if (drawObj != null) {
			drawObj.isRunning = false;
		}
		drawObj = new drawSnapShot("" + lastNumber, this.DWM, timeRangeStr, this.extraItem) ;
		getDataThread = new Thread(drawObj);
		getDataThread.start();
	}

	/**
	 * True for a number above zero, or for a non-blank code found in indexSupported. Any other
	 * input, including non-numeric text, gives false.
	 */
	private boolean needRequest() {
		boolean needRequest = false;
		try {
			if( (Integer.parseInt(lastNumber)) > 0 ){
				needRequest = true;
			}
		} catch (Exception e) {
			if( !(lastNumber.trim()).equals("")){
				if(indexSupported.indexOf(lastNumber) >= 0){
					needRequest = true;					
				}
			}
		}
		return needRequest;
	}

	/**
	 * Regroups flat keys into one entry per indicator. A key "X.paramN" becomes "N#value" under
	 * "X", and entries for the same indicator are joined with "|". For example, "MACD.param1"=12
	 * and "MACD.param2"=26 give "MACD" -> "1#12|2#26", with the order following Hashtable
	 * iteration. "system" keys use the third segment's position in generalColorLabel, which is -1
	 * when it is absent. The "default" key is copied unchanged.
	 */
	private static Hashtable convertValuePrefFormat(Hashtable pref){
		Hashtable result = new Hashtable();
		Set<String> keys = pref.keySet();
		for(String key: keys){
			if(key.equalsIgnoreCase("default")){
				result.put(key , pref.get(key));
				continue;
			}
			String[] paramInfo = key.split("\\.");
			String indicator = paramInfo[0];
						
			String paramIndex;
			if(indicator.equalsIgnoreCase("system")){
				paramIndex = generalColorLabel.indexOf(paramInfo[2]) + "";
			} else {
				paramIndex = paramInfo[1].replace("param","");
			}
			String singleVal = paramIndex + "#" + pref.get(key);
			if(result.get(indicator) == null){
				result.put(indicator , singleVal.trim());
			} else {
				String combinedVal = result.get(indicator) + "|" + singleVal;
				result.put(indicator, combinedVal);
			}
		}
		return result;
	}

	public static String getConditionStr(String indicator, int index){
		String taValRange = getTAValRange(indicator, index);
		String result = "";
		if(taValRange.equalsIgnoreCase("GreaterOrEqualZero")){
			result = " (>=0)";
		} else if(taValRange.equalsIgnoreCase("GreaterZero")){
			result = " (>0)";
		} else if(taValRange.equalsIgnoreCase("All")){
			result = " ("+m_langRes.getString("AllVal")+")";	
		}
		return result;
	}

	private String getSARConditionStr(int index){
		String startAcc = ((JTextField) indicatorVal.get(index).get(0)).getText();
		String accInc = ((JTextField) indicatorVal.get(index).get(1)).getText();
		return getSARConditionStr(startAcc, accInc);
	}

	public static String getSARConditionStr(String startAcc, String accInc){
		return "<br>"+m_langRes.getString("SARConditionStr1") +
						startAcc +
						m_langRes.getString("SARConditionStr2") +
						accInc +
						m_langRes.getString("SARConditionStr3");
	}

	/**
	 * WC index 0 and SAR index 0 allow zero, ENV index 1 has no limit, and every other parameter
	 * must be above zero.
	 */
	public static String getTAValRange(String indicator, int index){
		if(indicator.equalsIgnoreCase("WC") && index == 0){
			return "GreaterOrEqualZero"; // Greater than or equal to zero
		} else if(indicator.equalsIgnoreCase("ENV") && index == 1){
			return "All";	// No limitation
		} else if(indicator.equalsIgnoreCase("SAR") && index == 0){
			return "GreaterOrEqualZero";
		} else {
			return "GreaterZero"; 
		}
	}

	// General-purpose range validation of a TA parameter value
	public static boolean isTAValValid(Component comp, String indicator, int index, String label, double value){
		String taValRange = getTAValRange(indicator, index);
		boolean isValid = true;
		String errMsg = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero")) { //accept 0
			if (value < 0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		}
		else if (taValRange.equalsIgnoreCase("GreaterZero")) { //not accept 0
			if (value <= 0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;				
			}
		}
		else if (taValRange.equalsIgnoreCase("All")) {
			isValid = true;
		}
		
		if(isValid == false){
			 JOptionPane.showMessageDialog(comp, 
					 m_langRes.getString("InvalidTAErrMsg1")
					 + m_langRes.getString(indicator) 
					 + ",\n[" + label + "] " 
					 + errMsg);
		}
		return isValid;
	}

	// the maximum cannot be less than start acceleration plus increment
	public static boolean isValidSARCondition(Component comp, String startAccStr, String accIncStr, String maxIncStr){ 
		double startAcc = Double.parseDouble(startAccStr);
		double accInc = Double.parseDouble(accIncStr);
		double maxInc = Double.parseDouble(maxIncStr);
		if(maxInc < (startAcc + accInc)){
			JOptionPane.showMessageDialog(comp, 
					m_langRes.getString("SARErrMsg1")
					+ m_langRes.getString("SAR") 
					+ ",\n" 
					+ m_langRes.getString("SARErrMsg2")
					+ startAccStr 
					+ m_langRes.getString("SARErrMsg3") 
					+ accIncStr
					+ m_langRes.getString("SARErrMsg4"));
			return false;
		} else {
			return true;
		}
	}

	public boolean isAllTAValid() {
		int numOfTextBox = 0;
		// Checks every slot in order and stops at the first bad value, focusing that field. A key
		// missing from all the lists checks no fields.
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			if(Arrays.asList(new String[] { "ACD", "OBV", "WAD"  }).contains(indicatorStr)) {
				numOfTextBox = 0;
			}else if(Arrays.asList(new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA",
					"ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI",
					"MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR"  }).contains(indicatorStr)) {
				numOfTextBox = 1;
			}else if(Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC",
					"RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" }).contains(indicatorStr)) {
				numOfTextBox = 2;
			}else if(Arrays.asList(new String[] { "SAR", "3SMA", "MACD"  }).contains(indicatorStr)) {
				numOfTextBox = 3;
			}else {
				numOfTextBox = 0;
			}
			ArrayList<JTextField> textFieldArr = indicatorVal.get(i);
			for (int j = 0; j < numOfTextBox; j++) {
				String valueInCombobox = textFieldArr.get(j).getText();
				String label = getTALabel(indicatorStr,j);
				// Each checked field must hold text Double.parseDouble accepts; otherwise this
				// throws instead of returning false.
				if (!isTAValValid(mainPanel, indicatorStr, j ,label, Double.parseDouble(valueInCombobox))) {
					textFieldArr.get(j).requestFocus();
					return false;
				}

			}

			// SAR's three values are also checked together, after each one passes on its own.
			// Focus then goes to the third field.
			if(indicatorStr.equalsIgnoreCase("SAR")) {
				String val1 = textFieldArr.get(0).getText();
				String val2 = textFieldArr.get(1).getText();
				String val3 = textFieldArr.get(2).getText();
				if(!isValidSARCondition(mainPanel, val1, val2 ,val3)) {
					textFieldArr.get(2).requestFocus();
					return false;
				}
			}


		}

		return true;
	}

	private String getTALabel(String indicatorStr,int tfIndex) {
		int gsIndex = getGraphSettingIndex(indicatorStr,tfIndex);
		// Needs m_langRes set and a setting list for indicatorStr in userCurrentSetting.
		return m_langRes.getString((userCurrentSetting.get(indicatorStr).get(gsIndex)).getLabel());
	}

	@Override
	/**
	 * rescale , use to resize the components
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio;
		if (displayRatioX < displayRatioY) {
			fontRatio = displayRatioX;
		} else {
			fontRatio = displayRatioY;
		}

		if(chartViewer != null){
			chartViewer.setBounds(0, -56, 602, 398);
		}

		this.validate();
		// Redraws only once points have been added.
		if(totalAddedPoint>0){
			drawChart(chartViewer);
		}
	}

	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" +
				Thread.currentThread().getName() + "\t][SS_ChartPanel] " + slog;
		// Lines are printed only in debug mode, e.g. "[time][main\t][SS_ChartPanel] msg".
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}


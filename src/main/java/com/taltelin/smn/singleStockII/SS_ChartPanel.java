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

}

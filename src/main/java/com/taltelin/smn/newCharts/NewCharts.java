package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.TTFText;
import ChartDirector.TrackCursorListener;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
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
import java.util.Map;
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

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

    private JFrame mainFrame = null;

    private int LEFT_PANEL_WIDTH = 195;
    private int TOP_PANEL_HEIGHT = 30;
    private int BOT_PANEL_HEIGHT = 15;
    private int defaultFrameWidth = 1024;
    private int defaultFrameHeight = 768;
    private int defaultFrameX = 0;
    private int defaultFrameY = 0;
    private final int RESIZE_TIMER = 300;
    private Timer resizeTimer;
    private double defaultPlotAreaWidth = 0;
    private int indicatorHeight = 130;
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    private int taListY; // indicator list field position
    private int leftPanelLineY; //line under indicator list field
    private int xLabelSpacing = 36; //distance between the x-axis labels
    private int labelSpan; // number of labels displayed on the x axis
    /**
     * The finance chart object
     */
    private FixedFinanceChart m;

    /**
     * These query paths end in "?" or "&", so parameters can be appended directly without another
     * separator.
     */
    private static final String directoryDWM = "/stsProxy/ssTS1Proxy.asp?";
    private static final String directoryT = "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&";

    /**
     * Not final, unlike directoryDWM and directoryT, so it can be reassigned, and any change
     * affects every instance.
     */
    private static String directoryMTC = "/snapshotproxy/sssproxy_2M.asp?cmd=MTC_DATA";
    private static String mtcSeqNoHeaderKey = "tmtcseq";

    /**
     * Three entries, the same count as MODE_STRINGS, pulldown and lastName.
     */
    private final static String[] status = {DataBridge.copyRight, DataBridge.copyRight, DataBridge.copyRight};

    private final static String[] pulldown = new String[3];

    /**
     * All eight codes here also appear in both supported-code lists.
     */
    private final static String[] futureList = {"HSIc1", "HSIc2", "HMHc1", "HMHc2", "HCEIc1", "HCEIc2", "HMCEc1", "HMCEc2"};

    /**
     * The fixed copy of the supported-code list; keep it identical to the starting value of
     * indexSupported.
     */
    private static final String defaultIndexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,"
            + "MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,"
            + "CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,"
            + "VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,"
            + "H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,"
            + "LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,"
            + "FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,"
            + ".HSEWI,"
            + ".HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,"
            + ".SPHKL,.SPHKGEM,"
            + ".HFXC,"
            + ".HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,"
            + ".HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,"
            + ".HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,"
            + ".HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,"
            + ".HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,"
            + ".HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,"
            + ".N225,.N225E,.KS11,.KLSE,"
            + "/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,"
            + "/.BSESN,/.MCX,.IRTS,"
            + "/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,"
            + "/.DJI,/.IXIC,/.INX,"
            + "/.NZ50,"
            + ".AORD,"
            + ".RXYH,.RXYY,.RXYRH,.RXYRY,"
            + "MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
    /**
     * Starts as the same comma-separated list as defaultIndexSupported, but it is static and not
     * final, so a change made through one instance is seen by every instance. The list has no
     * trailing comma, so splitting on commas gives no empty last entry.
     */
    private static String indexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,"
            + "MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,"
            + "CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,"
            + "VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,"
            + "H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,"
            + "LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,"
            + "FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,"
            + ".HSEWI,"
            + ".HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,"
            + ".SPHKL,.SPHKGEM,"
            + ".HFXC,"
            + ".HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,"
            + ".HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,"
            + ".HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,"
            + ".HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,"
            + ".HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,"
            + ".HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,"
            + ".N225,.N225E,.KS11,.KLSE,"
            + "/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,"
            + "/.BSESN,/.MCX,.IRTS,"
            + "/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,"
            + "/.DJI,/.IXIC,/.INX,"
            + "/.NZ50,"
            + ".AORD,"
            + ".RXYH,.RXYY,.RXYRH,.RXYRY,"
            + "MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";

    /**
     * Stays null until something fills it, so readers must check for null first.
     */
    private static String[] indexInArray = null;

    private static final String emptyIndexSupported = "";

    /**
     * The current displayed code data
     */
    private String[][] codeHistory;
    private int codeHistoryMax;
    /**
     * codeHistoryMax starts at 0, so codeHistoryCount must not be compared against it before it
     * has been set.
     */
    private int codeHistoryCount = 0;

    private boolean isFT = false;
    private String host;
    private String pre;

    private Font[] fontLbl;

    private int currentLanguage;
    /**
     * Shared by every instance, so all charts use whichever bundle was loaded last.
     */
    public static ResourceBundle m_langRes = null;
    private static final Locale DEFAULT_LOCALE = new Locale("en", "US");
    private Locale m_currentLocale = DEFAULT_LOCALE; // Current locale
    protected static final String[] MODE_STRINGS = {"SMN", "SMA", "SMP"};
    /**
     * Index into MODE_STRINGS; 0 selects "SMN", and valid values are 0 to 2.
     */
    protected int m_mode = 0;

    private Thread getDataThread;

    private String defaultPage;

    private Hashtable tranLogCodeTable = new Hashtable();

    private String lastNumber = "";
    private String[] lastName = new String[3];
    private String codeSymbol = "";
    public String timeSeriesOHLCType = "";
    private String DWM = "D";
    private int defaultPeriod = 60;

    //mtc var
    private int MTCIndexStartTime = -1;
    private drawSnapShot drawObj = null;

    private int tradeYear = 0, tradeMonth = 0, tradeDate = 0;

    String tickerKey = "";
    private boolean isDisplayDataReady = false;

    private int extraItem = -1;

    private int displayDataStartDayIndex; //to offset the time lapsed between today and the last trading day

    private Date[] displayTimeStamps;
    private double[] displayVolData, displayHighData, displayLowData, displayOpenData, displayCloseData;
    private Date[] displayZoomTimeStamps;
    private double[] displayZoomHighData, displayZoomLowData, displayZoomOpenData, displayZoomCloseData, displayZoomVolData;
    /**
     * Starts at 1.7E308, just under Double.MAX_VALUE (about 1.797E308).
     */
    private double tickChartLastClose = 1.7E308;

    private Vector<DataPoint> dataPointQ;
    private int noOfPoints;

    private int startIndex = 0;
    private int endIndex = 0;
    private double viewPortLeft, viewPortWidth;
    private boolean updateViewPortDate = true;
    private Date viewPortStartDate, viewPortEndDate;

    private int finalSeqNo;
    private int mtcInterval = -1;
    private double finalOpen, finalClose, finalHigh, finalLow, finalVolume;
    private long finalAddedTime, finalReceivedTime, lastTradeDate;

    //Comparison
    String compareKey = "";
    double[] compareData = null;

    //draw lines
    private String currentTools;
    /**
     * Public, static and mutable, so a change made by one chart changes the count for every
     * instance.
     */
    public static int numOfIndicator = 5;
    private int numOfChart, numOfIndicatorVal = 3, mainChartNum = 0, mainChartMargin = 0, volChartNum = 1;
    private int lineNumCount = 1;
    private String modifyingLineNum;
    private double modifyingLineSlope;
    private MouseMotionListener drawPointDragListener, drawLineDragListener, drawParallelMoveListener;
    private DrawArea lineDrawArea, trackLineDrawArea;
    private int currentStartX, currentStartY, currentEndX, currentEndY;
    private ArrayList<Drawing> drawings;
    private static int sizeOfSelectedLineRect = 5;
    private MouseAdapter selectPressAdapter, drawPointPressAdapter, drawPointReleaseAdapter, drawLinePressAdapter, drawLineReleaseAdapter, drawParallelPressAdapter;
    private int currentDrawingChart;
    private boolean[] isXYChartCreated;
    private boolean isModifyingStart = false, isModifyingEnd = false, isMovingDrawing = false;
    /**
     * fansLevel has four entries but fansLineNum has nine, so the two cannot be walked with one
     * shared index.
     */
    private double fansLevel[] = {1.0, 0.618, 0.5, 0.382};
    private String fansLineNum[] = {"a", "b", "c", "d", "1x1", "1x2", "1x3", "1x4", "1x8"};
    /**
     * retracementLevel, retracementValue and retracementLineNum are parallel arrays of six entries
     * and must stay the same length and order; for example 0.618 goes with "0.618" and "61.80%".
     */
    private double retracementLevel[] = {0.0, 0.236, 0.382, 0.5, 0.618, 1.0};
    private String retracementValue[] = {"0.0", "0.236", "0.382", "0.5", "0.618", "1.0"};
    private String retracementLineNum[] = {"0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%"};
    /**
     * Matches gannAngleLineNum by index, so 45 goes with "1x1" and 82.5 with "1x8". The angles
     * pair up around 45 to sum to 90: 7.5 + 82.5, 15 + 75, 18.75 + 71.25, 26.25 + 63.75.
     */
    private double gannAngle[] = {7.5, 15, 18.75, 26.25, 45, 63.75, 71.25, 75, 82.5};
    private String gannAngleLineNum[] = {"8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4", "1x8"};
    private Thread drawLineThread;
    private Queue<String> drawQueue = new LinkedList<String>();
    private boolean isPressed = false;
    private TrackCursorListener cursorListener;
    private MouseListener trackLineClickListener;
    private boolean isTrackCursorEnabled = false;
    private boolean isTrackCursorPaused = false;
    private int pausedPointX = 0, pausedPointY = 0;
    private boolean changeLogoPos = false;

    /**
     * Runs on its own thread but only registers listeners on chartViewer; it never removes any, so
     * each run adds another set to whatever is already registered. It reads currentTools, which
     * must be non-null by then or the equals calls throw NullPointerException.
     */
    private class DrawThread extends Thread {

        @Override
        public void run() {
            // Set before the lock is taken, so other code can see the press flag while this thread
            // is still waiting for drawQueue.
            isPressed = true;
            // drawQueue is a plain LinkedList with no locking of its own; code on other threads
            // that touches it should hold this same monitor.
            synchronized (drawQueue) {
                if (currentTools.equals("upGann") || currentTools.equals("downGann")
                        || currentTools.equals("timeZones")) //move Gann drawing
                {
                    // For Gann and time-zone tools the drag listener is attached only while an
                    // existing drawing is being moved; placing a new one relies on the release
                    // adapter alone.
                    if (isMovingDrawing) {
                        chartViewer.addMouseMotionListener(drawPointDragListener);
                    }
                    chartViewer.addMouseListener(drawPointReleaseAdapter);
                } else {
                    chartViewer.addMouseMotionListener(drawLineDragListener);
                    chartViewer.addMouseListener(drawLineReleaseAdapter);
                }
            }
        }
    };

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

    /**
     * Buttons
     */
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
    private java.awt.Color applyButtonColor = new java.awt.Color(245, 245, 55);
    private JButton saveButton;
    private JButton defaultButton;
    private JButton loadButton;

    /**
     * The chart viewer object
     */
    private ChartViewer chartViewer;
    private JButton hideLeftPanelButton;
    private JLabel logoLable;
    private ImageIcon leftArrowIcon;
    private ImageIcon rightArrowIcon;

    /**
     * The TTFText box and label for time range
     */
    private TTFText lblTimeRangeAbbr;

    /**
     * The supported time range
     */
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
     * Fourteen ranges: the eight daily, weekly and monthly ones first, then the six intraday ones.
     */
    private static final String[] supportedTimeRange =
            {DAILY_3_MONTH, DAILY_6_MONTH, DAILY_1_YEAR, DAILY_2_YEAR, WEEKLY_2_YEAR
                , WEEKLY_5_YEAR, MONTHLY_5_YEAR, MONTHLY_10_YEAR
                , TICK, ONE_MIN, FIVE_MIN, TEN_MIN, FIFTEEN_MIN, THIRTY_MIN};

    public static final String OHLCV = "OHLCV";  	//OHLCV
    public static final String OHLCT = "OHLCT";  	//OHLCV + turnoverOHLC

    private String timeRangeStr = DAILY_3_MONTH;

    /**
     * Constants
     */
    private static final int MAX_EXTRA_ITEM = 99999;
    /**
     * All three fit in an int, since BILLION is below Integer.MAX_VALUE (2,147,483,647). A product
     * such as 3 * BILLION computed in int arithmetic would overflow.
     */
    private static final int BILLION = 1000000000;
    private static final int MILLION = 1000000;
    private static final int THOUSAND = 1000;

    /**
     * Save the users' default settings
     */
    private static Hashtable defaultSetting;
    private static Hashtable userDefaultSetting;

    private static ArrayList<String> generalColorLabel;

    /**
     * Temporarily saved settings
     */
    private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting =
            new LinkedHashMap<String, ArrayList<GraphValue>>();
    private LinkedHashMap<String, ArrayList<GraphValue>> tempPrintSetting =
            new LinkedHashMap<String, ArrayList<GraphValue>>();

    private static ArrayList<String> taList;

    private static ArrayList<String> toolList;

    /**
     * userCurrentSetting - previous settings before the current apply is executed
     */
    private HashMap<String, ArrayList<GraphValue>> userCurrentSetting =
            new HashMap<String, ArrayList<GraphValue>>();

    /**
     * Both preference tables are static and shared by every instance of this class.
     */
    private static Hashtable valueSavePref = new Hashtable();

    private static Hashtable defaultSavePref = new Hashtable();

    private int triggerType = 1;

    private String tickerSymbolText = "";

    /** Layout fields of the last page shown by this application */
    @Override
    public Map getLayoutFieldMap() {
        // Built from the last page recorded for this application's id, not from any page passed to
        // setInputBoxPage.
        String tSessionId = DataBridge.getLastPage(getAppId());
        return createLayoutFieldMap(tSessionId);
    }

    /**
     * Ignores the page number, so calling this has no effect on the chart.
     */
    @Override
    public void setInputBoxPage(String pageNo) {
    }
}

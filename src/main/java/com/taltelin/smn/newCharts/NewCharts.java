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
import ChartDirector.PlotArea;
import ChartDirector.XYChart;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.dock.manager.NodeProp;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import org.apache.commons.lang.StringUtils;
import ChartDirector.TrackCursorAdapter;
import ChartDirector.ViewPortAdapter;
import ChartDirector.ViewPortChangedEvent;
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
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.SMNUtil;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import javax.swing.JFormattedTextField;
import javax.swing.ScrollPaneConstants;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.PropertyResourceBundle;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import com.taltelin.smn.newCharts.colorSelector.GraphSettingDialog;
import ChartDirector.CandleStickLayer;
import ChartDirector.Chart;
import ChartDirector.MultiChart;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;
import ChartDirector.DataSet;
import ChartDirector.Layer;
import java.text.DecimalFormat;
import java.util.Collections;
import java.text.DateFormat;
import java.text.ParseException;
import javax.swing.JOptionPane;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.io.InputStream;
import java.awt.PrintJob;
import java.util.MissingResourceException;
import javax.swing.DefaultComboBoxModel;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.JComponent;
import java.util.Set;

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

	public NewCharts() {
		this(null);
	}

	public NewCharts(Object prop) {
		setDefaultPage(prop);
		popUp(prop);
	}

	public void popUp(Object prop) {
		// An open frame is reused. The code changes only when prop carries a page number.
		if(mainFrame != null) {
			mainFrame.toFront();
			if(tryGetPropPageNo(prop))
				clearDrawingAndChangeCode(getPropPageNo(prop));
		}
		else {
			initChartDirector(prop);
		}
	}

	public void initChartDirector(Object prop) {
		// Frame creation and init, start and getData all run on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			try {
				// Checked again here because another queued task may have created the frame
				// already.
				if(mainFrame == null) {
					mainFrame = new JFrame();
					mainFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
					mainFrame.setTitle(SMP.getConfig("jnlp.title"));
					mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					if(prop instanceof NodeProp && ((NodeProp) prop).hasBounds()) {
						mainFrame.setBounds(((NodeProp) prop).getBounds());
					} else {
						mainFrame.setSize(defaultFrameWidth, defaultFrameHeight);
						SMP.setPopUpInCenter(mainFrame);
					}
				}
				init();
				start();
				getData();
				mainFrame.setVisible(true);
				mainFrame.toFront();
				// With DISPOSE_ON_CLOSE, windowClosed fires after disposal. stopNow runs on the FX
				// thread, as it removes the app from the workbench's bar of open apps.
				mainFrame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						Platform.runLater(() -> {
							stopNow();
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	public void setDefaultPage(Object prop) {
		String pageNo = tryGetPropPageNo(prop) ? getPropPageNo(prop) : null;
		// A missing or empty page number falls back to the initial page for this app.
		if(pageNo == null || StringUtils.isEmpty(pageNo)) {
			defaultPage = getInitialPageNo(true, getAppId(), DataBridge.defaultPage); 
			writeLog("defaultPage1: "+defaultPage);
		}
		else defaultPage = pageNo;
	}

	/**
	 * Get whether the code is in the future code list
	 * 
	 * @param code
	 * @return boolean result
	 */
	private boolean isFuture(String code) {
		boolean result = false;
		for(int i=0; i<futureList.length; i++) {
			// Matching ignores case. A null code throws NullPointerException.
			if(code.equalsIgnoreCase(futureList[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Get whether the code is an index
	 * 
	 * @param code
	 * @return boolean result
	 */
	private boolean isIndex(String code) {
		boolean result = false;
		if (code == null || code.equals("")) result = false;
		else result = Arrays.asList(indexInArray).contains(code);
		return result;
	}

	/**
	 * This method will be called after Applet Instance is created.
	 * It reads the init parameters, prepares the data needed for drawing,
	 * loads the settings and resources and finally calls initComponents().
	 * 
	 */
	@Override
	public void init() {
		host = Resources.getWSInitParam(getAppId(), "host");
		pre = Resources.getWSInitParam(getAppId(), "pre");
		try {
			// A missing or non-numeric parameter leaves -1.
			MTCIndexStartTime = Integer.parseInt(Resources.getWSInitParam(getAppId(), "MTCIndexStartTime"));
		} catch (Exception e) {
			MTCIndexStartTime = -1;
		}
		if (DataBridge.snapshot) {
			DataBridge.chartReloadWorkspace = true;
		}

		long temp1 = 0;
		long temp2 = 0;
		try {
		    temp1 = System.currentTimeMillis();
			if (defaultPage == null) {
				defaultPage = initDefaultPage();
			}
			initFont();
			temp2 = System.currentTimeMillis();
			initData();
		} catch (Exception e) {
			writeLog("init->initData Error");
			e.printStackTrace();
		}
		
		long temp3 = 0;
		long temp4 = 0;
		try { 
			temp3 = System.currentTimeMillis();
			loadSetting(pre);
			temp4 = System.currentTimeMillis();
		} catch (Exception e) {
			temp3 = System.currentTimeMillis();
			// Retries with "0" when loading with pre fails. A second failure is not caught here
			// and leaves init.
			loadSetting("0");
			temp4 = System.currentTimeMillis();
			writeLog("init->load Properties Error");
			e.printStackTrace();
		}
		
		long temp5 = 0;
		long temp6 = 0;
		long temp7 = 0;
		try{
			temp5 = System.currentTimeMillis();
			loadResources(currentLanguage);
			temp6 = System.currentTimeMillis();
			initComponents();
			setCode("", pulldown[0], pulldown[1], pulldown[2]);
			temp7 = System.currentTimeMillis();
		}catch(Exception e){
			writeLog("init->initComponents Error");
			e.printStackTrace();
		}
		
		if (DataBridge.isDebugMode()) { 
			writeLog("Finish init()");
			// If a step threw, its later timestamps stay 0, so these differences are meaningless.
			// This line also includes initFont time.
			writeLog("init Default Page           : " +(temp2 - temp1));
			writeLog("init Data                   : " +(temp3 - temp2));
			writeLog("load properties             : " +(temp4 - temp3));
			writeLog("set Locale                  : " +(temp6 - temp5));
			writeLog("init Component              : " +(temp7 - temp6));
			writeLog("Total Time******************: " +(temp7 - temp1));
		}
		// Runs even when the earlier steps failed.
		initDisplayData(0);
	}

	/**
	 * set ChartDirector license key
	 */
	public void activateLicense() {
		String setLicenseRes = ChartDirector.Chart.setLicenseCode("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
		if (DataBridge.isDebugMode())
			System.err.println(" "+setLicenseRes);
	}

	/**
	 * initialize the main frame and its components
	 */
	public void initFrame() {
		// activate license for chartdirector
		activateLicense();
		
		// set resizable, set tooltip initial delay and dismiss delay
		mainFrame.setResizable(true);
		// Tooltips appear at once and close after 3 seconds.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(3000);

		// create top panel, left panel, bot panel
		initTopPanel();
		initLeftPanel();
		initBotPanel();
		
		// create chart viewer
		chartViewer = new ChartViewer();
		// Each wheel step zooms by a factor of 1.2.
		chartViewer.setMouseWheelZoomRatio(1.2);
		chartViewer.setBackground(new Color(255, 255, 255));
		chartViewer.setHorizontalAlignment(0);
		chartViewer.setOpaque(true);
		chartViewer.setSelectionBorderColor(new Color(getColorSetting("general" ,1)));
		chartViewer.setScrollCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		// create button for hide and show left panel
		hideLeftPanelButton = new JButton();
		// 14 px wide and as tall as the frame below the top panel, pinned at the chart's left
		// corner.
		hideLeftPanelButton.setBounds(0, 0, 14, mainFrame.getHeight() - TOP_PANEL_HEIGHT);
		// get image for hide and show left panel
		Toolkit tk = Toolkit.getDefaultToolkit();
		leftArrowIcon = new ImageIcon(tk.createImage(com.taltelin.smn.SMP.class.getResource("newCharts/img/leftArrow.gif")));
		Image img = leftArrowIcon.getImage();
		// Scaled to 10x12 so the icon fits inside the 14 px button.
		Image resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
		leftArrowIcon = new ImageIcon(resizedImg);
		rightArrowIcon = new ImageIcon(tk.createImage(com.taltelin.smn.SMP.class.getResource("newCharts/img/arrow.gif")));
		img = rightArrowIcon.getImage();
		resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
		rightArrowIcon = new ImageIcon(resizedImg);
		
		hideLeftPanelButton.setIcon(leftArrowIcon);
		hideLeftPanelButton.setFocusPainted(false);
		chartViewer.add(hideLeftPanelButton);
		
		// create drawings lines list
		drawings = new ArrayList<Drawing>();

		// create scroll pane and add chartViewer as main content of scroll pane
		rightScrollPane = new JScrollPane(chartViewer);
		rightScrollPane.setPreferredSize(new Dimension(800, 490));
		
		// set scroll pane as center object of main frame
		mainFrame.getContentPane().add(rightScrollPane, BorderLayout.CENTER);
		
		// Set Font.
        // Normal Font
		java.awt.Font controlFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11);
        // Boldface Font for Label
		java.awt.Font labelFont = new java.awt.Font("Dialog", java.awt.Font.BOLD, 11);
		
		initIndicesList(false);
		initTimeRange();
		timeRange.setSelectedIndex(0);
		initIndicator();
		for (int i = 0; i < numOfIndicator; i++) {
			changeTextFieldEditable(i);
		}
		initChartType();
		chartType.setSelectedIndex(2);
				
		// Only direct children of leftPanel: labels get bold, other controls plain.
		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JLabel == false)
				c.setFont(controlFont);
			else
				c.setFont(labelFont);
		}

		// initialize listeners
		initListener();
		
		createDrawAdapter();
		
		// Saved indicators are used only when the TA list function is on and m_mode is not 1.
		// userDefaultSetting must be non-null here.
		if (getBoolSetting("functions.TAList") && m_mode != 1) {
			if (userDefaultSetting.get("save.taList") == null) {
				loadDefaultIndicator();
			}
			else {
				loadSavedIndicator();
			}
		}
		else {
			loadDefaultIndicator();
		}
	}

	/**
	 * A user drawing on one sub-chart of m. x is kept in pixels and rescaled to the current data
	 * length; the value is kept in data units. chartNum must name an XYChart in m.
	 */
	public class Drawing {
		protected double startX;
		
		protected double startValue;
		
		protected int chartNum;
		
		protected String type;
		
		protected boolean isSelected;
		
		protected String lineNum;
		
		protected int totalDisplayData;

		protected boolean isHiddenVolChartDrawing;

		private Drawing(double startX, double startValue, int chartNum, String type, String lineNum) {
			this.setStartX(startX);
			this.setStartValue(startValue);
			this.setChartNum(chartNum);
			this.setSelected(false);
			this.setType(type);
			this.setLineNum(lineNum);
			// Snapshot of the display length at creation. getStartX and getEndX scale against it.
			this.totalDisplayData = getDisplayDateLength();
			this.setHiddenVolDrawing(false);
		}
		
		public double getStartX() {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			PlotArea plotArea = chart.getPlotArea();
			int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
			
			// Stored startX is a pixel position recorded when totalDisplayData items were shown.
			// Its offset from the plot's left edge is rescaled by the ratio of that count to the
			// current count. Example: leftX 100, startX 300, created at 100 items and now showing
			// 200 gives (300-100)*0.5+100 = 200. A current length of 0 gives an infinite or NaN
			// result.
			return (startX - leftX) * (this.totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;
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
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			int rectXAfterZooming = convertXCoordAfterZooming(centerOfRectX, chart);
			int rectYAfterZooming = convertValueToCoorAfterZooming(centerOfRectValue, chart);
			// The handle is a square 2*sizeOfSelectedLineRect (10 px) wide around the centre. The
			// mouse position is passed as ints, so it is compared in pixels without conversion.
			return isPointInsideRect(chart, pointX, pointY, 
											rectXAfterZooming - sizeOfSelectedLineRect, 
											rectYAfterZooming - sizeOfSelectedLineRect, 
											rectXAfterZooming + sizeOfSelectedLineRect, 
											rectYAfterZooming + sizeOfSelectedLineRect);
		}
		
		/**
		 * This overload takes a chart x and a data value and converts both to zoomed pixels. The
		 * int overload below expects pixels already.
		 */
		public boolean isPointInsideRect(XYChart chart, double pointX, double value, int rectStartX, 
				int rectStartY, int rectEndX, int rectEndY) {
			int pointXAfterZooming = convertXCoordAfterZooming(pointX, chart);
			int pointYAfterZooming = convertValueToCoorAfterZooming(value, chart);
			return isPointInsideRect(chart, pointXAfterZooming, pointYAfterZooming, rectStartX, 
											rectStartY, rectEndX, rectEndY);
		}
		
		public boolean isPointInsideRect(XYChart chart, int pointXAfterZooming, int pointYAfterZooming, 
				int rectStartX, int rectStartY, int rectEndX, int rectEndY) {
	
			// Uses min and max so the corners may be given in either order, as a drag in any
			// direction produces.
			return pointXAfterZooming >= Math.min(rectStartX, rectEndX)
				&& pointXAfterZooming <= Math.max(rectStartX, rectEndX)
				&& pointYAfterZooming >= Math.min(rectStartY, rectEndY)
				&& pointYAfterZooming <= Math.max(rectStartY, rectEndY);
		}

		public boolean isStartPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			return isPointInsideRect(chart, this.getStartX(), this.startValue, areaStartX, areaStartY, 
					areaEndX, areaEndY);
		}
		
		public boolean isHiddenVolDrawing() {
			return isHiddenVolChartDrawing;
		}

		public void setHiddenVolDrawing(boolean isHiddenVolChartDrawing) {
			this.isHiddenVolChartDrawing = isHiddenVolChartDrawing;
		}
	}

	public class PointDrawing extends Drawing {
		public PointDrawing(double startX, double startValue, int chartNum, String type, String lineNum) {
			super(startX, startValue, chartNum, type, lineNum);
		}
		
		public PointDrawing(double startX, double startValue, int chartNum, String type) {
			// Same numbering rule as LineDrawing: use the current counter, then increment.
			this(startX, startValue, chartNum, type, Integer.toString(lineNumCount));
			lineNumCount++;
		}
		
		public boolean isMovingDrawing() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getStartX(), 
							startValue);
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
			// Takes the shared counter for the number, then advances it. Points and lines draw
			// from the same sequence, starting at 1.
			this(startX, startValue, endX, endValue, chartNum, type, Integer.toString(lineNumCount));
			lineNumCount ++;
		}
		
		public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum) {
			this(startX, startValue, endX, endValue, chartNum, "line");
		}
		
		public double getEndX() {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			PlotArea plotArea = chart.getPlotArea();
			int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
			
			// Same rescaling as getStartX, applied to the stored end pixel.
			return (endX - leftX) * (this.totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;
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
			// This is computed once from the raw constructor pixels, not the rescaled ones. Equal
			// start and end x give an infinite slope, or NaN when the values are also equal.
			return (endValue * 1.0 - startValue)/(endX - startX);
		}
		
		public boolean isInsideSelectArea(int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			return this.isStartPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY) 
					&& this.isEndPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY);
		}
		
		public int findPairLine(ArrayList<LineDrawing> lines) {
			LineDrawing targetLine;
			String targetLineNum;
			int targetLineNumInt;
			int currentLineNumInt;
			for (int i = 0; i < lines.size(); i++) {
				targetLine = lines.get(i);
				targetLineNum = targetLine.getLineNum();
				currentLineNumInt = this.getLineNumInt(this.getLineNum());
				targetLineNumInt = this.getLineNumInt(targetLineNum);
				
				// A pair is another entry with the same number and an "a" or "b" suffix. Returns
				// the first such index, or -1.
				if (currentLineNumInt == targetLineNumInt 
						&& (targetLineNum.contains("a") || targetLineNum.contains("b")) 
						&& this.getLineNum() != targetLineNum) {
					return i;
				}
			}
			return -1;
		}
		
		public int getLineNumInt(String lineNum) {
			// Drops every non-digit, so "12a" and "12b" both give 12. A lineNum with no digits
			// throws NumberFormatException.
			return Integer.parseInt(lineNum.replaceAll("[\\D]", ""));
		}
		
		public boolean isEndPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			return isPointInsideRect(chart, this.getEndX(), this.endValue, areaStartX, areaStartY, 
					areaEndX, areaEndY);
		}
		
		public boolean isModifyingStartPoint() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getStartX(), startValue);
		}
		
		public boolean isMovingDrawing() {
			int mouseX = chartViewer.getPlotAreaMouseX();
	        int mouseY = chartViewer.getPlotAreaMouseY();
			// The whole line moves only when grabbed by its midpoint handle. The ends are grabbed
			// through isModifyingStartPoint and isModifyingEndPoint.
			double midX = (this.getStartX() + this.getEndX())/2.0;
			double midValue = (startValue + endValue)/2.0;
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, midX, midValue);
		}
		
		public boolean isModifyingEndPoint() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getEndX(), endValue);
		}
	}

    /**
     * Wires every listener. It must run after all components exist: indicatorVal needs
     * numOfIndicator rows of numOfIndicatorVal fields, and only components already in leftPanel
     * and topPanel at this point get handlers.
     */
    private void initListener(){
        for(int i=0; i<numOfIndicator; i++){
            for(int j=0; j< numOfIndicatorVal; j++){
                final JTextField currentTextField = indicatorVal.get(i).get(j);
                final int indicatorNum=i;
                final int indicatorValNum=j;
                currentTextField.addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent ke) {
                        // Once the button is highlighted there is nothing more to mark, so the
                        // settings lookup is skipped.
                        if(applyButton.getBackground()!=applyButtonColor){
                            String indicator=currentIndicator[indicatorNum];
                            if(indicator!=null && !indicator.equalsIgnoreCase("None")){
                                int graphSettingIndex=getGraphSettingIndex(indicator,indicatorValNum);
                                String oldValue=getSetting("indicator"+indicatorNum,graphSettingIndex);
                                String newValue=currentTextField.getText();
                                // Only a real change from the stored value highlights Apply;
                                // retyping the same value leaves it as it was.
                                if(!oldValue.equals(newValue)){
                                    applyButton.setBackground(applyButtonColor);
                                }
                            }
                        }
                    }
                });
            }
        }  
       
        
        
       mainFrame.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // Debounces resizing. The first event starts a 300 ms timer and later events
                // restart it, so the chart redraws once, 300 ms after the last resize.
                if(resizeTimer==null){
                    resizeTimer=new Timer(300, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            changeLogoPos=true;
                            if(isDisplayDataReady){
                                updateTimeZoneDrawing();
                                drawChart(chartViewer);
                            } else{
                                // With no data to draw, only the hide button is resized to the
                                // viewer height.
                                hideLeftPanelButton.setBounds(0,0,14,chartViewer.getHeight());
                            }
                            resizeTimer.stop();
                            // Clearing the field lets the next resize start a fresh timer instead
                            // of restarting a stopped one.
                            resizeTimer=null;
                        }
                    });
                    resizeTimer.start();
                }else{
                    resizeTimer.restart();
                    if(isDisplayDataReady){
                        // During a drag the hide button stretches to the larger of chart height +
                        // 4 and frame height minus the top panel, e.g. max(404, 600-30) = 570.
                        hideLeftPanelButton.setBounds(0,0,14,Math.max(m.getHeight()+4,mainFrame.getHeight()-TOP_PANEL_HEIGHT));
                    }
                }
            }
       });

        indicatorListener=new ItemListener() {//indicator Listener
            public void itemStateChanged(ItemEvent e) {
                JComboBox comboBox=(JComboBox)e.getSource();
                Object item=e.getItem();
                // A JComboBox change fires DESELECTED for the old item and then SELECTED for the
                // new one; getSelectedItem() already returns the new item in both.
                if(e.getStateChange()== ItemEvent.SELECTED){
                    final ListItem listItem=(ListItem)comboBox.getSelectedItem();
                    final int indicatorNum=indicator.indexOf(comboBox);
                    changeTextFieldEditable(indicator.indexOf(comboBox));
                    if(isDisplayDataReady){
                        // Apply is marked when a pending edit exists for this row or the choice
                        // differs from the indicator now applied.
                        if(tempSetting.get("indicator"+indicatorNum)!=null || !(currentIndicator[indicatorNum].equals(listItem.getKey()))){
                            addUserCurrentSetting(tempSetting,indicatorNum,listItem.getKey());
                            applyButton.setBackground(applyButtonColor);
                        }
                    }
                }
                if(e.getStateChange()== ItemEvent.DESELECTED){
                   String oldVal=((ListItem)item).getKey();
                   ListItem listItem=(ListItem) comboBox.getSelectedItem();
                   String newVal=listItem.getKey();
                   int indicatorNum=indicator.indexOf(comboBox);
                   JCheckBox extraLineCheckBox=extraLineIndicator.get(indicatorNum);

                   // The layout is redone only when a row switches between "none" and a real
                   // indicator, since that changes which fields are shown.
                   if((oldVal.equalsIgnoreCase("none") && !newVal.equalsIgnoreCase("none")) ||
                            (!oldVal.equalsIgnoreCase("none") &&newVal.equalsIgnoreCase("none"))){
                        setTAListBounds(taListY);
                   }
                   if(newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA") ||
                           newVal.equalsIgnoreCase("MACD") || oldVal.equalsIgnoreCase("RSISMA_MEMA") ||
                           oldVal.equalsIgnoreCase("RSISMA") || oldVal.equalsIgnoreCase("MACD")){
                        
                        // These lookups expect tempSetting to hold an entry for the new key. The
                        // extra-line flag sits at index 4 for the RSI variants and at index 7 for
                        // MACD.
                        if(newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")){
                            extraLineCheckBox.setSelected(tempSetting.get(newVal).get(4).getBoolean());
                        }
                        else if(newVal.equalsIgnoreCase("MACD")){
                            extraLineCheckBox.setSelected(tempSetting.get(newVal).get(7).getBoolean());
                        }
                        setTAListBounds(taListY);
                   }
                }
            }
        };
        for(int i=0; i<numOfIndicator; i++){
            indicator.get(i).addItemListener(indicatorListener);
        }
        actionHandler=new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                propertyChange(evt);
            }
        };

        for(int i=0; i<leftPanel.getComponentCount();i++){
            Component c=leftPanel.getComponent(i);
            if(c instanceof JCheckBox){
                ((JCheckBox)c).addActionListener(actionHandler);
            }
        }

        tickerSymbol.addActionListener(actionHandler);
        timeRange.addActionListener(actionHandler);
        chartType.addActionListener(actionHandler);

        for(int i=0; i<topPanel.getComponentCount();i++){
            // Borders are made per button and compared by reference. null means idle,
            // mouseOverBorder hover, mousePressBorder pressed and mouseClickBorder selected.
            final Border mousePressBorder=BorderFactory.createLineBorder(Color.orange,1);
            final Border mouseClickBorder=BorderFactory.createLineBorder(Color.orange,3);
            final Border mouseOverBorder=BorderFactory.createLineBorder(Color.BLACK,1);
            final Color topPanelButBgColor=new Color(238,238,238);
            final Component c=topPanel.getComponent(i);
            if(c instanceof JButton){
                ((JButton)c).addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                // These buttons run a one-off action and never stay selected;
                                // every other button acts as a mode toggle.
                                if(!c.equals(colorSelectorButton) && !c.equals(printButton) &&
                                        !c.equals(deleteItemButton)&& !c.equals(clearAllDrawingsButton)
                                        && !c.equals(clearAllTAsButton) && !c.equals(helpButton)){
                                    // Clearing the other buttons' borders keeps at most one mode
                                    // button selected.
                                    for(int i=0; i<topPanel.getComponentCount();i++){
                                        Component button=topPanel.getComponent(i);
                                        if(button instanceof JButton && button!=c){
                                            ((JButton)button).setBorder(null);
                                        }
                                    }

                                    // Clicking a selected button deselects it; clicking an idle or
                                    // pressed one selects it.
                                    if(((JButton)c).getBorder()==null || ((JButton)c).getBorder()==mousePressBorder){
                                        ((JButton)c).setBorder(mouseClickBorder);
                                    }else if(((JButton)c).getBorder()==mouseClickBorder){
                                        ((JButton)c).setBorder(null);
                                    }
                                }
                                // propertyChange runs for every top-panel button, toggle or not.
                                propertyChange(evt);
                            }
                        });
                ((JButton)c).setFocusPainted(false);
                ((JButton)c).setBackground(topPanelButBgColor);
                ((JButton)c).setBorder(null);

                ((JButton)c).addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent evt){
                        if(((JButton)c).getBorder()==null){
                            ((JButton)c).setBorder(mouseOverBorder);
                        }
                    }
                    public void mouseExited(MouseEvent evt){
                        if(((JButton)c).getBorder()==mouseOverBorder){
                            ((JButton)c).setBorder(null);
                        }
                    }
                    public void mousePressed(MouseEvent evt){
                        if(((JButton)c).getBorder()!=mouseClickBorder){
                            ((JButton)c).setBorder(mousePressBorder);
                        }
                    }
                    public void mouseReleased(MouseEvent evt){
                        // Releasing after a press with no selection goes back to idle; a selected
                        // button keeps its thick border.
                        if(((JButton)c).getBorder()==mousePressBorder){
                            ((JButton)c).setBorder(null);
                        }
                    }
                    public void mouseClicked(MouseEvent evt) {

                    }
                });
            }
        }

        hideLeftPanelButton.addActionListener(actionHandler);

        cursorListener=new TrackCursorAdapter(){
            public void mouseMovedPlotArea(MouseEvent e) {
                chartViewer1_MouseMovedPlotArea(e);
            }
        };

        trackLineClickListener=new MouseAdapter(){
            // Each click on the chart toggles freezing the track cursor. While frozen the listener
            // is removed and the plot-area mouse position is kept in pausedPointX/Y.
            public void mouseClicked(MouseEvent e){
                if(isTrackCursorPaused){
                    chartViewer.addTrackCursorListener(cursorListener);
                    isTrackCursorPaused=false;
                }else{
                    chartViewer.removeTrackCursorListener(cursorListener);
                    isTrackCursorPaused=true;
                    pausedPointX=chartViewer.getPlotAreaMouseX();
                    pausedPointY=chartViewer.getPlotAreaMouseY();
                }
            }
        };
        
        for(int i=0; i<leftPanel.getComponentCount();i++){
            Component c=leftPanel.getComponent(i);
            if(c instanceof JButton){
                ((JButton)c).addActionListener(actionHandler);
            }
        }

        chartViewer.addViewPortListener(new ViewPortAdapter(){
            public void viewPortChanged(ViewPortChangedEvent e) {
                // The flag is set before delegating so the handler sees the viewport date as
                // needing an update.
                updateViewPortDate=true;
                chartViewer1_ViewPortChanged(e);
            }
        });
        applyButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Nothing is applied unless a request is needed and every indicator row is valid.
                if(needRequest() && isAllTAValid()){
                    applyUpdatedIndicator();
                    updateIndicatorVal();
                    changeLogoPos=true;
                    // Daily, weekly and monthly ranges reload through initChart; any other range
                    // redraws from the data already loaded.
                    if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        initChart(lastNumber);
                    }else{
                        drawChart(chartViewer,false);
                    }
                }
            }
        });
        defaultButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                if(needRequest()){
                    changeLogoPos=true;
                    loadDefaultIndicator();
                }
            }
        });
        saveButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                saveValidIndicator();
            }
        });
        loadButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                if(needRequest()){
                    changeLogoPos=true;
                    loadSavedIndicator();
                }
            }
        });
        indicesList.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleIndicesListChangeEvent();
            }
        });
    }

    /**
     * Switching index resets the view to the full range (left 0, width 1) and drops all drawings
     * before loading the new code.
     */
    public void handleIndicesListChangeEvent() {
        extraItem=-1;
        ListItem indexItem=(ListItem)indicesList.getSelectedItem();
        String code=indexItem.getKey();
        chartViewer.setViewPortLeft(0);
        chartViewer.setViewPortWidth(1);
        drawings.clear();
        // 2 = On Request, per the triggerType values.
        triggerType=2;
        writeLog("ChangeCode From DropDownList");
        changeCode(code);
    }

    /**
     * Builds the toolbar strip and adds it to the north side of mainFrame. Before calling,
     * mainFrame must be non-null and already sized, and userDefaultSetting must hold
     * "system.code.history". When m_mode is not 1, m_langRes and toolList must also be non-null,
     * or this throws.
     */
    private void initTopPanel() {
     	// Button x positions are 357 + 31 * buttonCount, where 31 is the width of 27 plus the
     	// split of 4. So the third button shown (count 2) sits at x 419. 357 leaves a 5 pixel gap
     	// after the combo box, which ends at 352.
     	final int BUTTON_LEFT_PADDING = 357;  
    	final int BUTTON_Y = 0;   
    	final int BUTTON_WIDTH = 27;  
    	final int BUTTON_HEIGHT = 27;   
     	// This is the gap between buttons. Half of it, 2 by integer division, places each
     	// separator.
     	int BUTTON_SPLIT = 4;
     	int buttonCount = 0;
    	
    	// x positions of the separator lines drawn between button groups
    	final ArrayList<Integer> buttonSeperatorY = new ArrayList<Integer>();

        Color topPanelBgColor = new Color(0xEE, 0xEE, 0xEE);
        
        // With a null layout, every child must get explicit bounds through setBounds. The
        // separators are painted after super.paintComponent, so they draw over the background. The
        // list is read on every paint, so positions added later in this method still show.
        topPanel = new JPanel(null){
        	protected void paintComponent(Graphics g) {
        		super.paintComponent(g);
        		Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.gray);
                g2.setStroke(new BasicStroke(1));
                // The lines run from y 3 to 24, inside the 27 pixel button height, so they do not
                // touch the strip edges.
                for(int i=0; i< buttonSeperatorY.size(); i++)
                	g2.drawLine(buttonSeperatorY.get(i), 3, buttonSeperatorY.get(i),24);
        	}
        };

        topPanel.setBackground(topPanelBgColor);
        Toolkit tk = Toolkit.getDefaultToolkit();


        tickerSymbol = new JTextField("");
        // The ticker field occupies x 2 to 57. The combo box starts exactly where the field ends.
        topPanel.add(tickerSymbol).setBounds(2,2,55,24);

        indicesList = new JComboBox();
        // The setting must be a numeric String. A missing key makes Integer.valueOf throw
        // NumberFormatException, and a negative value makes the array allocation throw
        // NegativeArraySizeException.
        codeHistoryMax = Integer.valueOf((String) userDefaultSetting.get("system.code.history"));
        codeHistory = new String[codeHistoryMax][4];
        topPanel.add(indicesList).setBounds(57,2,295,24);




        // In mode 1 only the ticker field and the combo box are built. No buttons and no
        // separators are created, and the button fields stay null.
        if(m_mode != 1)
        {

       	// The Setting button is optional. When it is absent, Print takes the first slot at x 357.
       	if(getBoolSetting("functions.Setting"))
            { //Setting
            	
                colorSelectorButton = new JButton();
                colorSelectorButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Setting.gif"))));
                colorSelectorButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                colorSelectorButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        // Tooltip text is looked up on each hover rather than at build time. It
                        // therefore follows whatever m_langRes holds when the mouse enters.
                        colorSelectorButton.setToolTipText(m_langRes.getString("Setting"));
                    }
                });
                topPanel.add(colorSelectorButton);
                buttonCount++;
            }


            printButton = new JButton();
            printButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Print.gif"))));
            printButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            printButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    printButton.setToolTipText(m_langRes.getString("Print"));
                }
            });
            topPanel.add(printButton);
            buttonCount++;
            
            // Each separator sits in the middle of the gap before the next button. After two
            // buttons: 357 + 62 - 2 = 417, between the end of the second button at 415 and the
            // next start at 419.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );

            // The popup is only built here. Both items report to this object's actionPerformed and
            // are told apart by the action commands "colorPrint" and "bwPrint".
            printPopup = new JPopupMenu();

            // Unlike the tooltips, these labels read m_langRes now, so it must be loaded before
            // this method runs.
            colorPrint = new JMenuItem(m_langRes.getString("Color"));
            colorPrint.setActionCommand("colorPrint");
            colorPrint.addActionListener(this);
            printPopup.add(colorPrint);

            bwPrint = new JMenuItem(m_langRes.getString("BlackWhite"));
            bwPrint.setActionCommand("bwPrint");
            bwPrint.addActionListener(this);
            printPopup.add(bwPrint);

            trackLineButton = new JButton();
            trackLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/CrossHair.gif"))));
            trackLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            trackLineButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    trackLineButton.setToolTipText(m_langRes.getString("CrossHair"));
                }
            });
            topPanel.add(trackLineButton);
            buttonCount++;
            
            zoomInButton = new JButton();
            zoomInButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ZoomIn.gif"))));
            zoomInButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            zoomInButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    zoomInButton.setToolTipText(m_langRes.getString("ZoomIn"));
                }

            });
            topPanel.add(zoomInButton);
            buttonCount++;

            zoomOutButton = new JButton();
            zoomOutButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ZoomOut.gif"))));
            zoomOutButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            zoomOutButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    zoomOutButton.setToolTipText(m_langRes.getString("ZoomOut"));
                }

            });
            topPanel.add(zoomOutButton);
            buttonCount++;
            
            // This closes the group of crosshair and zoom buttons, which are always present
            // outside mode 1.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );

            // A drawing tool appears only when toolList names it and its "tools." setting is true.
            // Hidden tools take no slot, so every later button moves left by 31.
            if(toolList.contains("TrendLine") && getBoolSetting("tools.TrendLine")) {
                drawLineButton = new JButton();
                drawLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/TrendLine.gif"))));
                drawLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                drawLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         drawLineButton.setToolTipText(m_langRes.getString("TrendLine"));
                     }

                });
                topPanel.add(drawLineButton);
                buttonCount++;
            }

            if(toolList.contains("HorizontalLine") && getBoolSetting("tools.HorizontalLine")) {
                horizontalLineButton = new JButton();
                horizontalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/HorizontalLine.gif"))));
                horizontalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                horizontalLineButton.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent evt) {
                        horizontalLineButton.setToolTipText(m_langRes.getString("HorizontalLine"));
                    }

                });
                topPanel.add(horizontalLineButton);
                buttonCount++;
            }

            if(toolList.contains("VerticalLine")&& getBoolSetting("tools.VerticalLine")) {
            	this.verticalLineButton = new JButton();
            	this.verticalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/VerticalLine.gif"))));
            	this.verticalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.verticalLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         verticalLineButton.setToolTipText(m_langRes.getString("VerticalLine"));
                     }

            	});
            	this.topPanel.add(this.verticalLineButton);
            	buttonCount++;
            }

            // The toolList key here is "Channel", while the setting key is "tools.ChannelLine".
            // Both must match for the button to appear.
            if (toolList.contains("Channel")&& getBoolSetting("tools.ChannelLine")) {
            	this.parallelLineButton = new JButton();
            	this.parallelLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ChannelLine.gif"))));
            	this.parallelLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.parallelLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         parallelLineButton.setToolTipText(m_langRes.getString("ChannelLine"));
                     }

            	});
            	this.topPanel.add(this.parallelLineButton);
            	buttonCount++;
            }

            if(toolList.contains("Arcs") && getBoolSetting("tools.Arcs")) {
            	this.drawArcButton = new JButton();
            	this.drawArcButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Arcs.gif"))));
            	this.drawArcButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.drawArcButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         drawArcButton.setToolTipText(m_langRes.getString("Arcs"));
                     }

            	});
            	this.topPanel.add(this.drawArcButton);
            	buttonCount++;
            }

            if(toolList.contains("UpGann")&& getBoolSetting("tools.UpGann")) {
                gannAngleUpButton = new JButton();
                gannAngleUpButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/UpGann.gif"))));
                gannAngleUpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                gannAngleUpButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         gannAngleUpButton.setToolTipText(m_langRes.getString("UpGann"));
                     }

                });
                topPanel.add(gannAngleUpButton);
                buttonCount++;
            }

            if(toolList.contains("DownGann")&& getBoolSetting("tools.DownGann")) {
                gannAngleDownButton = new JButton();
                gannAngleDownButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/DownGann.gif"))));
                gannAngleDownButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                gannAngleDownButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         gannAngleDownButton.setToolTipText(m_langRes.getString("DownGann"));
                     }

                });
                topPanel.add(gannAngleDownButton);
                buttonCount++;
            }

            if(toolList.contains("Retracement")&& getBoolSetting("tools.Retracement")) {
                retracementButton = new JButton();
                retracementButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Retracement.gif"))));
                retracementButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                retracementButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         retracementButton.setToolTipText(m_langRes.getString("Retracement"));
                     }

                });
                topPanel.add(retracementButton);
                buttonCount++;
            }

            if(toolList.contains("Fans")&& getBoolSetting("tools.Fans")) {
                fansButton = new JButton();
                fansButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Fans.gif"))));
                fansButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                fansButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         fansButton.setToolTipText(m_langRes.getString("Fans"));
                     }

                });
                topPanel.add(fansButton);
                buttonCount++;
            }

            if(toolList.contains("TimeZones")&& getBoolSetting("tools.TimeZones")) {
                timeZonesButton = new JButton();
                timeZonesButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/TimeZones.gif"))));
                timeZonesButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                timeZonesButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         timeZonesButton.setToolTipText(m_langRes.getString("TimeZones"));
                     }

                });
                topPanel.add(timeZonesButton);
                buttonCount++;
                // The separator after the drawing-tool group is added only inside the TimeZones
                // branch. With TimeZones hidden, no line separates the drawing tools from the
                // selection buttons.
                buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );
            }

       if(getBoolSetting("functions.ToolSelection"))
            {
                selectButton = new JButton();
                selectButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ToolSelection.gif"))));
                selectButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                selectButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        selectButton.setToolTipText(m_langRes.getString("ToolSelection"));
                    }
                });
                topPanel.add(selectButton);
                buttonCount++;
            }

            if(getBoolSetting("functions.DeleteTool"))
            {
                deleteItemButton = new JButton();
                deleteItemButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/DeleteTool.gif"))));
                deleteItemButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                deleteItemButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        deleteItemButton.setToolTipText(m_langRes.getString("DeleteTool"));
                    }
                });
                topPanel.add(deleteItemButton);
                buttonCount++;
            }

            // One setting adds two buttons, followed by the separator after them.
            if(getBoolSetting("functions.ClearAll"))
            {
                clearAllTAsButton = new JButton();
                clearAllTAsButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ClearAllTools.gif"))));
                clearAllTAsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                clearAllTAsButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        clearAllTAsButton.setToolTipText(m_langRes.getString("ClearAllTAs"));
                    }
                });
                topPanel.add(clearAllTAsButton);
                buttonCount++;

                 clearAllDrawingsButton = new JButton();
                 clearAllDrawingsButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ClearAll.gif"))));
                 clearAllDrawingsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                 clearAllDrawingsButton.addMouseListener(new MouseAdapter()
                 {
                    public void mouseEntered(MouseEvent evt)
                    {
                        clearAllDrawingsButton.setToolTipText(m_langRes.getString("ClearAllTools"));
                    }
                 });
                 topPanel.add(clearAllDrawingsButton);
                 buttonCount++;
                 // This separator exists only when the ClearAll setting is on.
                 buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );
            }

            // Move and Help are added whenever m_mode is not 1, with no setting check. They always
            // end the row.
            dragButton = new JButton();
            dragButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Move.gif"))));
            dragButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            dragButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    dragButton.setToolTipText(m_langRes.getString("Move"));
                }
            });
            topPanel.add(dragButton);
            buttonCount++;

            helpButton = new JButton();
            helpButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Help.gif"))));
            helpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            helpButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    helpButton.setToolTipText(m_langRes.getString("Help"));
                }
            });
            topPanel.add(helpButton);
            buttonCount++;


        }


       // Vertical scrolling is switched off, so the 30 pixel height must fit the 27 pixel buttons.
       topScrollPane = new JScrollPane(topPanel,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
        // The width is read from mainFrame once, here. The height is fixed at TOP_PANEL_HEIGHT.
        topScrollPane.setPreferredSize(new Dimension(mainFrame.getWidth(), TOP_PANEL_HEIGHT));
        mainFrame.getContentPane().add(topScrollPane,BorderLayout.NORTH);

    }

    /**
    * get menu item in menu of chart.<br>
    */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This listener must only be registered on menu items, or the cast fails.
        JMenuItem menuItem = (JMenuItem) e.getSource();
        // Printing is skipped when no data points are loaded. The flag passed to printChart is
        // true for black-and-white and false for colour.
        if (displayTimeStamps.length > 0) {
            if (menuItem.getActionCommand().equals("bwPrint")) {
                printChart(true);
            }
            if (menuItem.getActionCommand().equals("colorPrint")) {
                printChart(false);
            }
        }
    }

    private void initBotPanel() {
        int LEFT_PADDING = 8;
        this.botPanel = new JPanel(null);
        this.botPanel.setPreferredSize(new Dimension(mainFrame.getWidth(), this.BOT_PANEL_HEIGHT));
        mainFrame.getContentPane().add(this.botPanel, "South");
        // Uses currentLanguage, which must already be set to a value from 0 to 2.
        this.lblStatus = new JLabel(status[this.currentLanguage]);
        this.lblStatus.setBounds(LEFT_PADDING, 0, mainFrame.getWidth(), BOT_PANEL_HEIGHT);
        this.botPanel.add(this.lblStatus);
    }

    private void addLogo() {
        double panelWidth = 0;
        if (leftScrollPane.isVisible()) {
            // The logo is right-aligned in the chart area, which is the frame width minus the hide
            // button and, when visible, the left panel.
            panelWidth = (mainFrame.getWidth() - leftScrollPane.getPreferredSize().getWidth() - hideLeftPanelButton.getWidth());
        } else {
            panelWidth = (mainFrame.getWidth() - hideLeftPanelButton.getWidth());
        }
        	int logoWidth = 0, logoHeight = 0;
        	// The image is loaded only once. Later calls reuse the label's current size and only
        	// move it.
        	if (logoLable == null) {
        		Toolkit tk = Toolkit.getDefaultToolkit();
        		// The logo file depends on m_mode (Logo0.gif, Logo1.gif or Logo2.gif), so the mode
        		// must be set before the first call.
        		ImageIcon logoIcon = new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Logo" + m_mode + ".gif")));
        		logoWidth = logoIcon.getIconWidth();
        		logoHeight = logoIcon.getIconHeight();
        		logoLable = new JLabel(logoIcon);
        		logoLable.setOpaque(true);
        	} else {
        		logoWidth = logoLable.getWidth();
        		logoHeight = logoLable.getHeight();
        	}
        	int scrollWidth = 0;
        	// A vertical scroll bar is present only when the chart is taller than its viewport,
        	// and the logo is then shifted left by the bar's width.
        	if (m != null && m.getHeight() > rightScrollPane.getHeight()) {
        		scrollWidth = rightScrollPane.getVerticalScrollBar().getWidth();
            	// If the bar reports a width of 0, the 15 px default is used instead.
            	if (scrollWidth == 0)
            		scrollWidth = defaultRightScrollWidth;
        	}
        	logoLable.setBounds((int)(panelWidth - logoWidth - scrollWidth), 0, logoWidth, logoHeight);
        	chartViewer.add(logoLable);
    }

    /**
    * Initialize the left panel of this UI.<br>
    */
    private void initLeftPanel() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // initial the position of left panel items
        int currentY = 0;
        int LEFT_PADDING = 8;
        int TOP_PADDING = 10;
        int LABEL_WIDTH = 140;
        int LABEL_HEIGHT = 18;
        int DROPDOWN_HEIGHT = 20;
        int CHECKBOX_VOLUME_WIDTH = 80;
        int CHECKBOX_HEIGHT = 18;
        int CHECKBOX_VOLUMESMA_WIDTH = 100;
        int CHECKBOX_GRID_WIDTH = 80;
        int TIMERANGE_DROPDOWN_WIDTH = 120;
        int CHARTMODE_DROPDOWN_WIDTH = 120;
        int TOOLTIP_X = 20;
        int TOOLTIP_Y = 20;
        // create panel
        this.leftPanel = new JPanel(null) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;

                g2.setColor(new Color(160, 160, 160));
                g2.setStroke(new BasicStroke(1.0f));
                // Separator between the display options and the TA list, drawn across the full
                // left panel width.
                g2.drawLine(0, leftPanelLineY - 10, (int) LEFT_PANEL_WIDTH, leftPanelLineY - 10);
            }
        };
        // With horizontal scrolling turned off, the left panel keeps a fixed width and only
        // scrolls vertically.
        this.leftScrollPane = new JScrollPane(this.leftPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Narrows the vertical scroll bar to 12 px so it takes less of the fixed-width panel.
        this.leftScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(12, 0));
        mainFrame.getContentPane().add(this.leftScrollPane, "West");

        // construct menu children
        currentY += TOP_PADDING;
        // timerange label
        this.lblTimeRange = new JLabel(m_langRes.getString("ChartInterval"));
        this.lblTimeRange.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
        this.leftPanel.add(this.lblTimeRange);
        this.timeRange = new JComboBox();
        currentY += LABEL_HEIGHT + 2;
        this.leftPanel.add(this.timeRange).setBounds(LEFT_PADDING, currentY, TIMERANGE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
        // charttype label
        currentY += DROPDOWN_HEIGHT + 10;
        this.lblChartType = new JLabel(m_langRes.getString("ChartMode"));
        this.lblChartType.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
        this.leftPanel.add(this.lblChartType);
        this.chartType = new JComboBox();
        currentY += LABEL_HEIGHT + 2;
        this.leftPanel.add(this.chartType).setBounds(LEFT_PADDING, currentY, CHARTMODE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
        // show and hide chart label
        currentY += DROPDOWN_HEIGHT + 20;
        this.lblShowHide = new JLabel(m_langRes.getString("ShowHide"));
        this.lblShowHide.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
        this.leftPanel.add(this.lblShowHide);
        // show and hide chart details
        this.volumeBars = new JCheckBox(m_langRes.getString("Volume"), getBoolSetting("volSeries", 4));
        this.volumeSMA = new JCheckBox(m_langRes.getString("VolumeSMA"), getBoolSetting("volSeries", 3));
        this.gridLine = new JCheckBox(m_langRes.getString("Grid"), true);

        currentY += LABEL_HEIGHT + 10;
        this.leftPanel.add(this.volumeBars).setBounds(LEFT_PADDING, currentY, CHECKBOX_VOLUME_WIDTH, CHECKBOX_HEIGHT);
        this.leftPanel.add(this.volumeSMA).setBounds(LEFT_PADDING + CHECKBOX_VOLUME_WIDTH, currentY, CHECKBOX_VOLUMESMA_WIDTH, CHECKBOX_HEIGHT);
        currentY += LABEL_HEIGHT + 10;
        this.leftPanel.add(this.gridLine).setBounds(LEFT_PADDING, currentY, CHECKBOX_GRID_WIDTH, CHECKBOX_HEIGHT);
        currentY += CHECKBOX_HEIGHT + 20;
        // TA List label
        if (!getBoolSetting("functions.TAList")) {
            // numOfIndicator is static, so lowering it to 2 here changes it for every NewCharts
            // instance, and nothing shown raises it back to 5. It must be set before the per-row
            // arrays and lists below are sized from it.
            NewCharts.numOfIndicator = 2;
        }

        // The separator drawn in paintComponent sits 10 px above this y. In the normal layout the
        // TA label lands at y=214, so the line is at y=204 and taListY is 237.
        this.leftPanelLineY = currentY;
        this.lblTAList = new JLabel(m_langRes.getString("TAList"));
        this.lblTAList.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
        this.leftPanel.add(this.lblTAList);
        // TA category combo boxes
        this.indicator = new ArrayList<>();
        this.indicatorVal = new ArrayList<>();
        this.currentIndicator = new String[NewCharts.numOfIndicator];
        Arrays.fill(this.currentIndicator, "none");
        this.colorPaletteButton = new ArrayList<>();
        this.extraLineIndicator = new ArrayList<>();
        this.isXYChartCreated = new boolean[NewCharts.numOfIndicator];
        for (int i = 0; i < this.isXYChartCreated.length; i++) {
            this.isXYChartCreated[i] = false;
        }
        currentY += LABEL_HEIGHT + 5;
        this.taListY = currentY;

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        for (int i = 0; i < NewCharts.numOfIndicator; i++) {
            this.indicator.add(new WideComboBox());
            this.leftPanel.add(this.indicator.get(i));
            if (!getBoolSetting("functions.TAList")) {
                this.indicator.get(i).setEnabled(false);
            }
            this.indicatorVal.add(new ArrayList<JTextField>());
            for (int j = 0; j < this.numOfIndicatorVal; j++) {
                // Grouping is off, so a value such as 1000 is shown and parsed without a thousands
                // separator.
                final JFormattedTextField currentTextField = new JFormattedTextField(nf) {
                    @Override
                    public Point getToolTipLocation(MouseEvent e) {
                        return new Point(TOOLTIP_X, TOOLTIP_Y);
                    }
                };
                this.indicatorVal.get(i).add(currentTextField);

                this.leftPanel.add(currentTextField);
                currentTextField.addKeyListener(this);
                currentTextField.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        // selectAll is deferred until the focus event has been fully handled,
                        // because selecting inside focusGained can be undone by the caret's own
                        // focus and mouse handling.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                currentTextField.selectAll();
                            }
                        });
                    }

                    // refresh the SAR tooltip when one of its first two parameters changes
                    @Override
                    public void focusLost(FocusEvent e) {
                        // Finds the indicator row that owns this field. A field belongs to exactly
                        // one row, so at most one row matches.
                        for (int k = 0; k < numOfIndicator; k++) {
                            if (indicatorVal.get(k).contains(currentTextField)) {
                                String indicatorStr = ((ListItem) indicator.get(k).getSelectedItem()).getKey();
                                if (indicatorStr.equalsIgnoreCase("SAR")) {
                                    int index = indicatorVal.get(k).indexOf(currentTextField);
                                    // Only the first two SAR fields feed the tooltip, which is
                                    // shown on the third field of the same row (index 2), so each
                                    // row needs at least three value fields.
                                    if (index == 0 || index == 1) {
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
                // With focus traversal keys turned off, Tab reaches this class's KeyListener
                // instead of being consumed by the focus manager to move to the next field.
                currentTextField.setFocusTraversalKeysEnabled(false);

            }
            JButton tempPaletteButton = new JButton();
            tempPaletteButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Palette.gif"))));
            this.colorPaletteButton.add(tempPaletteButton);
            tempPaletteButton.setToolTipText(m_langRes.getString("Palette"));
            tempPaletteButton.setBorder(null);
            this.leftPanel.add(tempPaletteButton);

            JCheckBox extraLineCheckBox = new JCheckBox();
            this.extraLineIndicator.add(extraLineCheckBox);
            this.leftPanel.add(extraLineCheckBox);
        }

        this.applyButton = new JButton(m_langRes.getString("Draw"));
        this.applyButton.setOpaque(true);
        this.applyButton.addKeyListener(this);
        this.applyButton.setBorder(null);
        this.leftPanel.add(this.applyButton);

        this.defaultButton = new JButton(m_langRes.getString("LoadDefault"));
        this.defaultButton.setBorder(null);
        this.leftPanel.add(this.defaultButton);
        this.saveButton = new JButton(m_langRes.getString("SaveDefault"));
        this.saveButton.setBorder(null);
        this.leftPanel.add(this.saveButton);
        this.loadButton = new JButton(m_langRes.getString("Load"));
        this.loadButton.setBorder(null);
        this.leftPanel.add(this.loadButton);

        if (this.m_mode == 1) {
            // SMA mode: hide unsupported controls
            this.lblTimeRange.setVisible(false);
            this.timeRange.setVisible(false);
            this.lblChartType.setVisible(false);
            this.chartType.setVisible(false);
            this.volumeBars.setVisible(false);
            this.gridLine.setVisible(false);
            // Rows from index 2 on are hidden, and rows 0 and 1 stay visible with their combo box
            // disabled. When only 2 rows exist, no row is hidden or disabled.
            if (NewCharts.numOfIndicator > 2) {
                for (int i = 0; i < numOfIndicator; i++) {
                    if (i >= 2) {
                        this.indicator.get(i).setVisible(false);
                        for (int j = 0; j < this.numOfIndicatorVal; j++)
                            this.indicatorVal.get(i).get(j).setVisible(false);
                    } else
                        this.indicator.get(i).disable();
                }
            }
            this.defaultButton.setVisible(false);
            this.saveButton.setVisible(false);
            this.loadButton.setVisible(false);
            // compact the left menu layout
            currentY = TOP_PADDING;
            this.lblShowHide.setLocation(LEFT_PADDING, TOP_PADDING);
            currentY += LABEL_HEIGHT + 10;
            // volumeBars is hidden in this mode, so Volume SMA moves to the left edge instead of
            // sitting beside it.
            this.volumeSMA.setLocation(LEFT_PADDING, currentY);
            currentY += LABEL_HEIGHT + 10;
            currentY += 10;
            this.leftPanelLineY = currentY;
            this.lblTAList.setLocation(LEFT_PADDING, currentY);
            currentY += LABEL_HEIGHT + 10;
            this.taListY = currentY;
        }
        // Must run after taListY has its final value, including the SMA-mode override above.
        setTAListBounds(taListY);
        // One chart per indicator row, plus the price chart, plus one more when volume bars are
        // shown. For example, 5 rows with volume gives 7.
        this.numOfChart = NewCharts.numOfIndicator + 1;
        if (this.volumeBars.isSelected()) {
            this.numOfChart++;
        }
    }

    public void getData() {
        // An empty chart is drawn when running as a snapshot or when there is no page. defaultPage
        // must not be null, because trim is called on it.
        if (!DataBridge.snapshot && !this.defaultPage.trim().equals(""))
            initChart("" + this.defaultPage);
        else {
            this.displayTimeStamps = new Date[0];
            this.displayVolData = new double[0];
            this.displayHighData = new double[0];
            this.displayLowData = new double[0];
            this.displayOpenData = new double[0];
            this.displayCloseData = new double[0];
            this.displayDataStartDayIndex = 0;

            drawChart(this.chartViewer);
            // The flag makes indicators get added only on the first empty draw, not on every call.
            if (!this.isDisplayDataReady) {
                this.isDisplayDataReady = true;
                for (int i = 0; i < NewCharts.numOfIndicator; i++) {
                    // The key "none" marks an empty indicator slot, which gets no sub-chart.
                    if (!((ListItem) this.indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none"))
                        addIndicator(m, i, indicatorHeight);
                }
            }
        }
    }

    @Override
    public void showApp() {
        if (mainFrame != null)
            mainFrame.toFront();
    }

    @Override
    public void stopNow() {
        try {
            // Clears the drawing object's running flag before the frame is torn down. A failure
            // here is logged and does not stop the rest of the shutdown.
            if (this.drawObj != null)
                this.drawObj.isRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent while this client is still registered with DataBridge, which happens
        // just below.
        if (!DataBridge.snapshot)
            requestData(this.lastNumber, "0");
        DataBridge.removeInfoClient(this, this.getAppId());
        if (mainFrame != null) {
            if (mainFrame.getState() != 202)
                mainFrame.dispose();
            // Once this is null, showApp, minimize and reveal do nothing, and getAppBounds returns
            // null.
            mainFrame = null;
        }
        removeFromActiveNode();
        removeFromNonDetachableAppList();
    }

    // remove from active node
    @Override
    public void removeFromActiveNode() {
        WorkbenchManager.removeNonDetachableApps(this);
    }

    // remove from non-detachable application list
    @Override
    public void removeFromNonDetachableAppList() {
        WorkbenchManager.getInstance().destroyNonDetachableNode(getAppId());
    }

    @Override
    public void minimize() {
        if (mainFrame != null) {
            mainFrame.setState(JFrame.ICONIFIED);
        }
    }

    @Override
    public void reveal() {
        if (mainFrame != null) {
            mainFrame.setState(JFrame.NORMAL);
        }
    }

    @Override
    public Rectangle getAppBounds() {
        return (mainFrame != null) ? mainFrame.getBounds() : null;
    }

    @Override
    public boolean hasPageNo() {
        // True only when lastNumber maps to a non-empty stock name.
        String value = DataBridge.getStockRicnameFromPageNo(lastNumber);
        return value != null && !value.isEmpty();
    }

    @Override
    public String getPageNo() {
        return DataBridge.getStockRicnameFromPageNo(lastNumber);
    }

    private void initFont() {
        // One font per language index, in the same order as the status and pulldown arrays.
        fontLbl = new Font[3];
        fontLbl[0] = SMNUtil.getFont("Arial", Font.PLAIN, 12);
        fontLbl[1] = SMNUtil.getFont("MingLiU", Font.PLAIN, 12);
        fontLbl[2] = SMNUtil.getFont("MS Song", Font.PLAIN, 12);
    }

    private String initDefaultPage() {
        String defaultPage = this.getInitialPageNo(true, this.getAppId(), DataBridge.defaultPage);
        String market = DataBridge.getMarketFromPage(defaultPage);
        // Delayed SS/SZ markets get an empty page, which makes getData draw an empty chart.
        // getMarketFromPage must not return null here.
        if (market.equalsIgnoreCase("SS_Delay") || market.equalsIgnoreCase("SZ_Delay"))
            defaultPage = "";
        return defaultPage;
    }

    private void initData() {
        //write the prompt text if there are not stock code in the page no. textfield
        if (pre.equals("0") || pre.equals("1") || pre.equals("3") || pre.equals("4")) {
            pulldown[0] = "<< Pull down for Index Chart >>";
            pulldown[1] = "<< \u62c9\u4e0b\u9078\u64c7\u6307\u6578\u5716\u8868 >>";
            pulldown[2] = "<< \u62c9\u4e0b\u9009\u62e9\u6307\u6570\u56fe\u8868 >>";
        } else if (pre.equals("2")) {
            pulldown[0] = "<< Please enter a stock code >>";
            pulldown[1] = "<< \u8acb\u8f38\u5165\u80a1\u7968\u7de8\u865f >>";
            pulldown[2] = "<< \u8bf7\u8f93\u5165\u80a1\u7968\u7f16\u53f7 >>";
        }
        // Industry names start as empty strings rather than null.
        for (int i = 0; i < lastName.length; i++)
            lastName[i] = "";
        try {
            DataBridge.setInfoClient(this, this.getAppId());
            // currentLanguage indexes status, pulldown and fontLbl, so it must be 0 to 2. If
            // setInfoClient throws, this line is skipped and currentLanguage keeps its previous
            // value (0 on a new instance).
            this.currentLanguage = DataBridge.getLocale();
        } catch (Exception e) {
            writeLog("get Data from DataBridge error");
            e.printStackTrace();
        }
    }

    private void initComponents() {
        try {
            String smnPath = SMP.getConfig("jnlp.smnPath");
            // A missing or unknown path falls back to mode 0. The mode is set before initFrame
            // because the layout and logo depend on it.
            if (smnPath != null && smnPath.equalsIgnoreCase("smp")) {
                this.m_mode = 2;
            } else if (smnPath != null && smnPath.equalsIgnoreCase("sma")) {
                this.m_mode = 1;
            } else {
                this.m_mode = 0;
            }
            initFrame();
        } catch (Exception e) {
            writeLog("initialize chart error");
            e.printStackTrace();
        }
    }

	private String toFullyFormatted(String in) {
		String out = in;
		String temp = in;
		String market = DataBridge.getMarketFromPage(in);
		if (market.equalsIgnoreCase("HK")
				|| market.equalsIgnoreCase("SS")
				|| market.equalsIgnoreCase("SS_Delay")) {
			// Pads HK and SS codes to four digits. Only codes originally shorter than four
			// characters get ".HK" appended directly, so "5" becomes "0005.HK"; longer codes go
			// through the RIC lookup.
			for (int i = out.length(); i < 4; i++)
				out = "0" + out;
			if (temp.length() < 4)
				out = out + ".HK";
			else
				out = DataBridge.getStockRicnameFromPageNo(out);

		} else if (market.equalsIgnoreCase("SZ")
				|| market.equalsIgnoreCase("SZ_Delay")) {

			if (out.contains("."))
				out = in.substring(0, out.indexOf("."));
			if (out.length() == 7 && market.equalsIgnoreCase("SZ_Delay"))
				out = in.substring(1);
			// Drops anything from the first dot, then pads to six digits and appends ".SZ1", so
			// "1" becomes "000001.SZ1".
			for (int i = out.length(); i < 6; i++)
				out = "0" + out;
			out = out + ".SZ1";
		} else {
			out = DataBridge.getStockRicnameFromPageNo(out);
		}
		return out;
	}

	// make the short RIC name to the ones with the suffix.
	private String toHalfFormatted(String in) {
		String out = in;
		out = DataBridge.getStockRicnameFromPageNo(out);
		return out;
	}

	private class drawSnapShot implements Runnable {
		private Date timeStamps[];
		private double volData[];
		private double highData[];
		private double lowData[];
		private double openData[];
		private double closeData[];

		private String item;
		private String formattedFullyItem;
		private String formattedHalfItem;
		private String formattedTItem;

		private String DMWT1510;
		public boolean isRunning = true;
		private String rangeStr;
		private int extraItemNum;
		private long time1, time2, time3, time4;
		drawSnapShot(String item, String inperiod, String range, int extraItem) {

			// Returning here leaves item and the formatted names unset.
			if (DataBridge.snapshot && DataBridge.chartReloadWorkspace)
				return;
			time1 = System.currentTimeMillis();
			DMWT1510 = inperiod;

			// Clears the running aggregates so bars from a previous item are not merged into the
			// new one.
			finalOpen = finalClose = finalHigh = finalLow = 0;
			finalVolume = finalAddedTime = 0;
			lastTradeDate = 0;
			finalSeqNo = -1;
			mtcInterval = -1;

			rangeStr = range;
			extraItemNum = extraItem;
			if (DMWT1510.equals("T"))	{
				
				tickChartLastClose = 1.7E308;
			}

			if (DMWT1510 != null && DataBridge.isInteger(DMWT1510)) {
				mtcInterval = Integer.valueOf(DMWT1510);

			}

			if (dataPointQ != null)
				dataPointQ.removeAllElements();


			String item_m = DataBridge
					.convertMarketPreSuffixToUserInputPreSuffix(item);

			item = item_m;

			this.item = item;
			try {
				// non-numeric codes are treated as futures/transaction-log items
				if (!this.item.endsWith(".") && !this.item.endsWith(".1"))
					Integer.parseInt(this.item);
				formattedTItem = item;
				formattedFullyItem = toFullyFormatted(this.item);
				formattedHalfItem = toHalfFormatted(this.item);
				timeSeriesOHLCType = "OHLCV";
				isFT = false;
			} catch (Exception e) {
				isFT = true;
				if (DMWT1510.equals("T")) {
					try {
						// A code missing from the table makes get return null, and toString then
						// throws, so the raw item is used instead.
						String s = tranLogCodeTable.get("" + item).toString();
						formattedHalfItem = s;
						formattedFullyItem = s;
						formattedTItem = s;
					} catch (Exception e2) {
						formattedHalfItem = item;
						formattedFullyItem = item;
						formattedTItem = item;
					}
				} else {
					formattedHalfItem = item;
					formattedFullyItem = item;
					formattedTItem = item;
					try {
						// mtcInterval stays -1 unless the period string is an integer, so the
						// lookup only happens for minute-style periods.
						if (mtcInterval != -1)
							formattedTItem = tranLogCodeTable.get("" + item).toString();
					} catch (Exception e1) {
					}
				}
				// These index futures prefixes keep volume bars; every other non-numeric code is
				// charted with turnover.
				if (!item.startsWith("HSIc") && !item.startsWith("HMHc") && !item.startsWith("HCEIc")
						&& !item.startsWith("HMCEc")) {
					timeSeriesOHLCType = "OHLCT";
				} else {
					timeSeriesOHLCType = "OHLCV";
				}
			}

			if (m != null && !m.getTimeSeriesOHLCType().equalsIgnoreCase(timeSeriesOHLCType)) {
				m.setTimeSeriesOHLCType(timeSeriesOHLCType);
				if (m.getTimeSeriesOHLCType().equals("OHLCV")) {
					volumeBars.setText(m_langRes.getString("Volume"));
					volumeSMA.setText(m_langRes.getString("VolumeSMA"));
				} else if (m.getTimeSeriesOHLCType().equals("OHLCT")) {
					volumeBars.setText(m_langRes.getString("TurnoverLong"));
					volumeSMA.setText(m_langRes.getString("TurnoverSMALong"));
				}
			}

			time2 = System.currentTimeMillis();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// When the item changes, the previous item is sent with "0" and then cleared, so it is
			// sent only once.
			if (!lastNumber.equals("") && !item.equals(lastNumber)
					&& !DataBridge.snapshot) {

				requestData(lastNumber, "0");
				lastNumber = "";
			}
			lastNumber = item;

			requestData("0", lastNumber);

		}
		
		public Object[] makeConnection(URL url) {
			// Slot 0 holds the writer, slot 1 the reader and slot 2 the final sequence number.
			// Slots are left null once a step fails.
			Object[] result = new Object[3];

			try {
				URLConnection urlCon = url.openConnection();
				urlCon.setDoOutput(true);
				urlCon.setDoInput(true);
				urlCon.setUseCaches(false);
				urlCon.setAllowUserInteraction(true);

				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(urlCon.getOutputStream()));

				out.write("0x0a");
				out.write("0x0d");

				out.flush();
				urlCon.connect();
				result[0] = out;
				result[1] = new BufferedReader(new InputStreamReader(
						urlCon.getInputStream()));
				result[2] = getMTCFinalSeqNo(urlCon);
			} catch (Exception e) {
				writeLog("[drawSnapShot]DWM Unknown Error");
				e.printStackTrace();
			}
			return result;
		}

		private int getMTCFinalSeqNo(URLConnection urlConnection) {
			// Stays 0 when the header is absent, empty or blank.
			int mtcFinalSeqNo = 0;

			Map<String, List<String>> responseHeaders = urlConnection.getHeaderFields();
			List<String> mtcSeqNos = responseHeaders.get(mtcSeqNoHeaderKey);

			if(mtcSeqNos != null) {
				if(mtcSeqNos.size() > 0) {
					String mtcSeqNoValue = mtcSeqNos.get(0);
					if( mtcSeqNoValue != null && !mtcSeqNoValue.trim().isEmpty()) {
						// A non-numeric header value throws here. makeConnection catches that,
						// leaving result[2] null while the writer and reader are already set.
						mtcFinalSeqNo = Integer.parseInt(mtcSeqNos.get(0));
					}
				}
			}

			writeLog("MTCFinalSeqNo = " + mtcFinalSeqNo);

			return mtcFinalSeqNo;
		}

        public void run()
        {
            // With no item nothing is loaded and the live loop never starts.
            if(item != null) {
                time3 = System.currentTimeMillis();
                ArrayList<Double> low_arrayList = new ArrayList<Double>();
                ArrayList<Double> high_arrayList = new ArrayList<Double>();
                ArrayList<Double> open_arrayList = new ArrayList<Double>();
                ArrayList<Double> volume_arrayList = new ArrayList<Double>();
                ArrayList<Double> close_arrayList = new ArrayList<Double>();
                ArrayList<Date> timeStamp_arrayList = new ArrayList<Date>();

                // Clear the display and redraw first, so the previous item's series is not shown
                // while loading.
                initDisplayData(0);//0 to array
                displayDataStartDayIndex = 0;
                if (m != null) {
                    drawChart(chartViewer);
                }

                //set data with DWM
                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    // Ask for 50 points before the period start so the x-axis range of the first
                    // shown point can be laid out.
                    int extraDelta = 50;// get 50 extra points for the x-axis display range of the last point of the interested data range
                    String dateRange = "";
                    // An extraItem of 99999 or more, or a defaultPeriod of 0, sends no from/to and
                    // takes whatever range the server returns.
                    if (extraItem < 99999 && defaultPeriod != 0) {
                        Date extraDataStartDay = getExtraDataStartDay(defaultPeriod, extraItem, DWM, extraDelta);//get timePeriod
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                        String fromDate = format.format(extraDataStartDay);
                        String toDate = format.format(new Date());
                        dateRange = "&from=" + fromDate + "&to=" + toDate;
                    }
                    double open = 0.0;
                    double close = 0.0;
                    double high = 0.0;
                    double low = 0.0;
                    double volume = 0.0;
                    try {
                        String parameters;
                        if (formattedFullyItem.startsWith("/"))
                            parameters = "item=" + formattedFullyItem.substring(1) + "&" + "noitemcodeincsv=1&"+"period=" + DMWT1510 + "&format=1&SecKey=" +
                                        DataBridge.SecKey + dateRange;
                        else //regular
                            parameters = "item=" + formattedFullyItem + "&noitemcodeincsv=1&" + "period=" + DMWT1510 + "&format=1&SecKey=" +
                                        DataBridge.SecKey + dateRange;
                        URL url = new URL(host + "/stsProxy/ssTS1Proxy.asp?" + parameters);
                        if (DataBridge.isDebugMode()) writeLog("[drawSnapShot]DWM URL:" + host + "/stsProxy/ssTS1Proxy.asp?" + parameters);

                        Object[] buffers = makeConnection(url);
                        BufferedWriter out = (BufferedWriter) buffers[0];
                        BufferedReader in = (BufferedReader) buffers[1];
                        // The first line is read and discarded before the data rows.
                        String receivedData = in.readLine();  //first line
                        time4 = System.currentTimeMillis();
                        // A malformed row is logged and skipped; the rest of the response is still
                        // read.
                        while((receivedData = in.readLine()) != null) {
                            String[] value = new String[6];
                            StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                            try {
                                value[0] = cToken.nextToken();
                                value[1] = cToken.nextToken();
                                value[2] = cToken.nextToken();
                                value[3] = cToken.nextToken();
                                value[4] = cToken.nextToken();
                                value[5] = cToken.nextToken();
                                // The date field is MM/dd/yyyy: month in chars 0-1, day in 3-4,
                                // year in 6-9. The deprecated Date constructor needs year-1900 and
                                // a zero-based month and builds local midnight.
                                int year = Integer.parseInt(value[0].substring(6, 10)) - 1900;
                                int month = Integer.parseInt(value[0].substring(0, 2)) - 1;
                                int day = Integer.parseInt(value[0].substring(3, 5));
                                low = new Double(value[3]);
                                high = new Double(value[2]);
                                open = new Double(value[1]);
                                volume = new Double(value[5]);
                                close = new Double(value[4]);
                                // Daily rows need a positive close and a positive volume, except
                                // index items where volume may be zero. Non-positive open, high or
                                // low are replaced by the close.
                                if ((close > 0.0  && (volume  > 0.0 || isIndex(formattedFullyItem)))) {
                                    if (open <= 0.0) open = close;
                                    if (high <= 0.0) high = close;
                                    if (low <= 0.0) low = close;
                                    if (volume <= 0.0) volume = 0.0;
                                    low_arrayList.add(low);
                                    high_arrayList.add(high);
                                    open_arrayList.add(open);
                                    close_arrayList.add(close);
                                    volume_arrayList.add(volume);
                                    timeStamp_arrayList.add(new Date(year, month, day));
                                }
                            } catch (Exception e) {
                                writeLog("[drawSnapShot]DWM Data Exception:"+e);
                                continue;
                            }
                        }

                        // finalAddedTime marks the newest history bar, so older live points can be
                        // rejected.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = (timeStamp_arrayList.get(timeStamp_arrayList.size()-1)).getTime();
                        }
                        try {
                            out.close();
                            in.close();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        // An empty daily result is logged only in debug mode; the chart is still
                        // drawn with no data.
                        if (timeStamp_arrayList.size() == 0) {
                            if (DataBridge.isDebugMode())
                                writeLog("[drawSnapShot]DWM No Data Error. "+ receivedData);
                        }
                    } catch (Exception e) {
                        writeLog("[drawSnapShot]DWM Unknown Error");
                        e.printStackTrace();
                    }
                }
                else if (mtcInterval != -1) {
                    double open = 0.0;
                    double close = 0.0;
                    double high = 0.0;
                    double low = 0.0;
                    double volume = 0.0;
                    try {
                        String parameters;
                        if (formattedHalfItem.startsWith("/"))
                            parameters = "&item=" + formattedHalfItem.substring(1) + "&interval=" + DMWT1510 + "&key="+DataBridge.SecKey;
                        else
                            parameters = "&item=" + formattedHalfItem + "&interval=" + DMWT1510 + "&key="+DataBridge.SecKey;

                        URL url = new URL(host + directoryMTC + parameters);
                        if (DataBridge.isDebugMode())
                            writeLog("[drawSnapShot]MTC URL:" + url.toString());

                        Object[] buffers = makeConnection(url);
                        BufferedWriter out = (BufferedWriter) buffers[0];
                        BufferedReader in = (BufferedReader) buffers[1];
                        // The third element returned by makeConnection is the sequence number as
                        // an Integer.
                        finalSeqNo = (Integer) buffers[2];

                        String receivedData = in.readLine();  //first line
                        time4 = System.currentTimeMillis();
                        String[] value = new String[7];
                        while ((receivedData = in.readLine()) != null) {
                            try {
                                if (!receivedData.trim().isEmpty()) {
                                    // Split into seven comma fields; the last field is the rest of
                                    // the line. A row with fewer commas throws and is skipped.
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
                                    // Date is ddMMyyyy and time is HHmm.
                                    int day = Integer.parseInt(value[0].substring(0, 2));
                                    int month = Integer.parseInt(value[0].substring(2, 4));
                                    int year = Integer.parseInt(value[0].substring(4, 8));
                                    int hour = Integer.parseInt(value[1].substring(0, 2));
                                    int min = Integer.parseInt(value[1].substring(2, 4));
                                    low = new Double(value[4]);
                                    high = new Double(value[3]);
                                    open = new Double(value[2]);
                                    volume = new Double(value[6]);
                                    close = new Double(value[5]);
                                    // A row is accepted when all of O/H/L/C are positive, or when
                                    // O/H/L are all -3.0 with a positive close. In both cases
                                    // volume must be positive unless the item is an index.
                                    if ((close > 0.0 && open > 0.0 && high > 0.0 && low > 0.0 && (volume  > 0.0 || isIndex(formattedFullyItem))) ||
                                            (close > 0.0  && open == -3.0 && high == -3.0 && low == -3.0 && (volume  > 0.0 || isIndex(formattedFullyItem)))) {
                                        if (open <= 0.0) open = close;
                                        if (high <= 0.0) high = close;
                                        if (low <= 0.0) low = close;
                                        if (volume <= 0.0) volume = 0.0;
                                        low_arrayList.add(new Double(value[4]));
                                        high_arrayList.add(new Double(value[3]));
                                        open_arrayList.add(new Double(value[2]));
                                        volume_arrayList.add(new Double(value[6]));
                                        close_arrayList.add(new Double(value[5]));
                                        timeStamp_arrayList.add(new Date((year - 1900), (month - 1), day, hour, min));
                                    }
                                }
                            } catch(Exception e) {
                                writeLog("[drawSnapShot]MTC Data Exception:" + e);
                                continue;
                            }
                        }

                        // The last MTC bar seeds the final* fields that live updates extend.
                        if (timeStamp_arrayList.size() > 0) {
                            finalAddedTime = (timeStamp_arrayList.get(timeStamp_arrayList.size()-1)).getTime();
                            finalOpen = (open_arrayList.get(open_arrayList.size() - 1)).doubleValue();
                            finalClose = (close_arrayList.get(close_arrayList.size() - 1)).doubleValue();
                            finalHigh = (high_arrayList.get(high_arrayList.size() - 1)).doubleValue();
                            finalLow = (low_arrayList.get(low_arrayList.size() - 1)).doubleValue();
                            finalVolume = (volume_arrayList.get(volume_arrayList.size() - 1)).doubleValue();
                        } else {
                            writeLog("No MTC data response with finalSeqNo = " + finalSeqNo + ", URL = " + url);
                        }
                        out.close();
                        in.close();
                    } catch(Exception e) {
                        writeLog("[drawSnapShot] MTC Error:" + e);
                        e.printStackTrace();
                    }
                }

                // This tick load runs on its own, after the branches above, whenever the period is
                // "T", except for the SZ_Delay and SS_Delay markets.
                if (DMWT1510.equals("T") && !DataBridge.getMarketFromPage(item).equalsIgnoreCase("SZ_Delay") && !DataBridge.getMarketFromPage(item).equalsIgnoreCase("SS_Delay")) {
                    long currentTime = 0;
                    double open = finalOpen;
                    double high = finalClose;
                    double low = finalHigh;
                    double close = finalLow;
                    double totalVolume = finalVolume;

                    try {
                        int pageSize = 10000;
                        // Reset so the first page starts at sequence 1. This overwrites any
                        // finalSeqNo taken from the MTC response.
                        finalSeqNo = 0;
                        boolean firstRequest = true;
                        int lastFinalSeqNo;
                        do {
                            lastFinalSeqNo = finalSeqNo;
                            int startSeqNo = finalSeqNo + 1;
                            String parameters;
                            String itemName = formattedTItem;
                            // SZ items are requested under a converted name.
                            if (DataBridge.getMarketFromPage(item).equalsIgnoreCase("SZ"))
                                itemName = DataBridge.convertSZStockToTranURLFormat(item);

                            if (formattedFullyItem.startsWith("/"))
                                parameters = "item=" + itemName.substring(1) + "&seqno=" + startSeqNo + "&SecKey=" +DataBridge.SecKey+"&pagesize="+ pageSize + "&date=0";
                            else
                                parameters = "item=" + itemName + "&seqno=" + startSeqNo + "&SecKey=" +DataBridge.SecKey+"&pagesize="+pageSize + "&date=0";

                            if (DMWT1510.equals("T")) {
                                parameters += "&AHFT=1";
                                // "&day=1" is added to the first page only; later pages carry just
                                // the seqno offset.
                                if (firstRequest) {
                                    parameters += "&day=1";
                                    firstRequest = false;
                                }
                            }

                            if (DataBridge.isDebugMode())
                                writeLog("[drawSnapShot]T URL:" + host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);

                            URL url = new URL(host + "/stsProxy/ssAllTLProxy.asp?cmd=TRAN_D&format=1&" + parameters);
                            Object[] buffers = makeConnection(url);
                            BufferedWriter out = (BufferedWriter) buffers[0];
                            BufferedReader in = (BufferedReader) buffers[1];

                            String receivedData = in.readLine(); //first line
                            time4 = System.currentTimeMillis();
                            boolean okToIncludePoint = true;
                            Calendar c = Calendar.getInstance();
                            while ((receivedData = in.readLine()) != null) {
                                try {
                                    StringTokenizer cToken = new StringTokenizer(receivedData, ",");
                                    cToken.nextElement();
                                    String date = (String) cToken.nextElement();
                                    String year = date.substring(4, 8);
                                    String month = date.substring(2, 4);
                                    String day = date.substring(0, 2);
                                    String seqNo = (String) cToken.nextElement();
                                    String thisFlag = (String) cToken.nextElement();
                                    String thisHour = (String) cToken.nextElement();
                                    String thisMin = (String) cToken.nextElement();
                                    String thisPrice = (String) cToken.nextElement();
                                    String thisVolume = (String) cToken.nextElement();
                                    // Midnight of the row's date plus hour*60+min minutes. For
                                    // 09:30 that is 570 minutes, or 34200000 ms.
                                    Date timeStamp = new Date(new Date((Integer.parseInt(year) - 1900), (Integer.parseInt(month) - 1), Integer.parseInt(day)).getTime() + (Integer.parseInt(thisHour) * 60 + Integer.parseInt(thisMin)) * 60 * 1000);
                                    long longTime = (new Date((Integer.parseInt(year) - 1900), (Integer.parseInt(month) - 1), Integer.parseInt(day))).getTime();
                                    // lastTradeDate keeps the latest trade date seen, at midnight,
                                    // before the time of day is added.
                                    if (longTime > lastTradeDate)
                                        lastTradeDate = longTime;
                                    longTime += (Integer.parseInt(thisHour) * 60 + Integer.parseInt(thisMin)) * 60 * 1000;
                                    double price = new Double(thisPrice);
                                    double volume = new Double(thisVolume);
                                    finalSeqNo = Integer.parseInt(seqNo);
                                    // Only positive prices with flag A, B or Y are used. U is
                                    // accepted only when ticks are plotted one by one (mtcInterval
                                    // == -1).
                                    if (price > 0 && (thisFlag.equals("A") || thisFlag.equals("B") || thisFlag.equals("Y") || (mtcInterval == -1 && thisFlag.equals("U")))) {
                                        if (mtcInterval != -1) {
                                            okToIncludePoint = true;
                                            if (formattedHalfItem.startsWith(".")) {
                                                c.setTimeInMillis(longTime);
                                                // Index items (formattedHalfItem starting with ".")
                                                // drop ticks before MTCIndexStartTime. The
                                                // comparison uses HHMM, so 9:30 is 930.
                                                if (MTCIndexStartTime!=-1 && (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)
                                                    okToIncludePoint = false;
                                            }
                                            if (okToIncludePoint) {
                                                // Floor the tick time to the start of its
                                                // mtcInterval-minute bucket. With mtcInterval 5 the
                                                // bucket is 300000 ms, so a time of 1000000 ms gives
                                                // 3 * 300000 = 900000. The product is int
                                                // arithmetic, so mtcInterval must stay below 35792
                                                // minutes or it overflows.
                                                long labelTime = (timeStamp.getTime() / (mtcInterval * 60000)) * (mtcInterval * 60000);
                                                if ((mtcInterval == 10 || mtcInterval == 30) && isFuture(formattedFullyItem)) {
                                                    c.setTimeInMillis(longTime);
                                                    // Futures on 10- or 30-minute bars, before local
                                                    // hour 13, get their label moved by half a bucket.
                                                    // With mtcInterval 30 the half is 900000 ms. A
                                                    // remainder of 600000 is under that, so the label
                                                    // moves 15 minutes earlier; a remainder of 1200000
                                                    // moves it 15 minutes later.
                                                    if (c.get(Calendar.HOUR_OF_DAY) < 13) { //morning session
                                                        long reminder = (longTime % (mtcInterval * 60000));
                                                        if (reminder < (mtcInterval * 60000) / 2) {
                                                            labelTime -= (mtcInterval * 60000 / 2);
                                                        } else {
                                                            labelTime += (mtcInterval * 60000 / 2);
                                                        }
                                                    }
                                                }
                                                // currentTime 0 means no bucket is open yet. On a
                                                // label change the finished bucket is stored and
                                                // becomes the final* seed, then a new bucket opens
                                                // at this price.
                                                if (labelTime != currentTime) {
                                                    if (currentTime != 0) {
                                                        low_arrayList.add(low);
                                                        high_arrayList.add(high);
                                                        open_arrayList.add(open);
                                                        close_arrayList.add(close);
                                                        volume_arrayList.add(totalVolume);
                                                        timeStamp_arrayList.add(new Date(currentTime));
                                                        finalAddedTime = currentTime;
                                                        finalOpen = open;
                                                        finalClose = close;
                                                        finalHigh = high;
                                                        finalLow = low;
                                                        finalVolume = totalVolume;
                                                    }
                                                    open = price;
                                                    high = price;
                                                    low = price;
                                                    close = price;
                                                    totalVolume = volume;
                                                    currentTime = labelTime;
                                                } else {
                                                    if (price > high) high = price;
                                                    if (price < low) low = price;
                                                    close = price;
                                                    totalVolume += volume;
                                                }
                                            }
                                        } else {
                                            low_arrayList.add(price);
                                            high_arrayList.add(price);
                                            open_arrayList.add(price);
                                            close_arrayList.add(price);
                                            volume_arrayList.add(volume);
                                            timeStamp_arrayList.add(timeStamp);
                                            finalAddedTime = timeStamp.getTime();
                                        }
                                    } else {
                                        if (DataBridge.isDebugMode())
                                            writeLog("[drawSnapShot]T NOT AYU, no need to add. price=" + price + " thisFlag=" + thisFlag + " time=" + thisHour + ":" + thisMin);
                                    }
                                } catch (Exception e) {
                                    writeLog("[drawSnapShot]T Data Exception:" + e);
                                    e.printStackTrace();
                                }
                            }
                            out.close();
                            in.close();
                            if (DataBridge.isDebugMode()) {
                                writeLog("[drawSnapShot]T startSeqNo=" + startSeqNo);
                                writeLog("[drawSnapshot]T finalSeqNo=" + finalSeqNo);
                            }
                        } while (finalSeqNo - lastFinalSeqNo >= pageSize);

                        // Store the last bucket still open after paging, unless it was already
                        // stored or none was opened.
                        if (mtcInterval != -1 && currentTime != finalAddedTime && currentTime != 0) {
                            low_arrayList.add(low);
                            high_arrayList.add(high);
                            open_arrayList.add(open);
                            close_arrayList.add(close);
                            volume_arrayList.add(totalVolume);
                            timeStamp_arrayList.add(new Date(currentTime));
                            finalAddedTime = currentTime;
                            finalOpen = open;
                            finalClose = close;
                            finalHigh = high;
                            finalLow = low;
                            finalVolume = totalVolume;
                        }

                    } catch(Exception e) {
                        writeLog("[drawSnapShot]T Unknown error");
                        e.printStackTrace();
                    }
                }

                // All six lists grow together, so they share the timestamp count used for this
                // loop.
                lowData = new double[low_arrayList.size()];
                highData = new double[high_arrayList.size()];
                openData = new double[open_arrayList.size()];
                volData = new double[volume_arrayList.size()];
                closeData = new double[close_arrayList.size()];
                timeStamps = timeStamp_arrayList.toArray(new Date[timeStamp_arrayList.size()]);
                for(int i1 = 0; i1 < timeStamp_arrayList.size(); i1++) {
                    lowData[i1] = low_arrayList.get(i1);
                    highData[i1] = high_arrayList.get(i1);
                    openData[i1] = open_arrayList.get(i1);
                    volData[i1] = volume_arrayList.get(i1);
                    closeData[i1] = close_arrayList.get(i1);
                }

                if (DMWT1510.equals("D") || DMWT1510.equals("W") || DMWT1510.equals("M")) {
                    int totalAddedPoint = timeStamps.length;
                    if (totalAddedPoint > 0) {
                        int dataStartDayIndex = 0;
                        // Show only the last defaultPeriod points; earlier ones stay as lead-in
                        // data. With 110 points and defaultPeriod 60, display starts at index 50.
                        if (defaultPeriod > 0 && totalAddedPoint > defaultPeriod) {
                            dataStartDayIndex = totalAddedPoint - defaultPeriod;
                        }
                        Date dataStartDay = timeStamps[dataStartDayIndex];
                        // Data is used only if the range, item and extra-item count still match
                        // what is current. A response for an earlier selection is not packed for
                        // display.
                        if (rangeStr.equals(timeRangeStr) && item.equals(lastNumber) && extraItemNum == extraItem) //if the data are for current display RIC, then use as display data
                            packData(timeStamps, volData, highData, lowData, openData, closeData, dataStartDay, extraItem);
                    }
                } else {
                    // Intraday results replace the display arrays directly, but only under the
                    // same currency check.
                    if (rangeStr.equals(timeRangeStr) && item.equals(lastNumber) && extraItemNum == extraItem) {
                        displayTimeStamps = timeStamps;
                        displayVolData = volData;
                        displayHighData = highData;
                        displayLowData = lowData;
                        displayOpenData = openData;
                        displayCloseData = closeData;
                    }
                }

                drawChart(chartViewer);
                // Indicators are attached only after the first load, skipping slots whose key is
                // "none".
                if (!isDisplayDataReady) {
                    isDisplayDataReady = true;
                    for (int i = 0; i < numOfIndicator; i++) {
                        if (!((ListItem)indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none"))
                            addIndicator(m, i, indicatorHeight);
                    }
                    changeLogoPos = true;
                }

                if (DataBridge.isDebugMode()) {
                    writeLog( "[drawSnapShot]Change FormatTime    = " + (time2 - time1));
                    writeLog( "[drawSnapShot]Others Time          = "  + (time3 - time2));
                    writeLog( "[drawSnapShot]Constructor TotalTime= "  + (time3 - time1));
                    writeLog( "[drawSnapShot]Server Response Time = "  + (time4 - time3));
                    writeLog( "[drawSnapShot]Total Time********** = "  + (time4 - time1));
                }
                boolean okToIncludePoint=true;
                Calendar c = Calendar.getInstance();
                // Poll the live queue once a second until isRunning is set to false.
                while(isRunning) {
                    try {
                        while(dataPointQ != null && dataPointQ.size() > 0) {
                            synchronized (drawQueue) {
                                // Waiting releases the drawQueue lock. Another thread must notify
                                // drawQueue once the press ends, or this thread stays parked.
                                if (isPressed) {
                                    try {
                                        drawQueue.wait();//wait until mouse click ends, then continue
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                DataPoint p = dataPointQ.get(0);
                                if (mtcInterval != -1) {
                                    okToIncludePoint = true;
                                    if (formattedHalfItem.startsWith(".")) //filtering is only for Index items
                                    {
                                        c.setTimeInMillis(p.time);
                                        if (MTCIndexStartTime!=-1 && (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) < MTCIndexStartTime)
                                            okToIncludePoint = false;
                                    }

                                    // A live point is taken only if it is not older than the last
                                    // bar and its sequence number is newer. It is also taken when
                                    // no sequence is known yet (finalSeqNo < 1), or when the
                                    // sequence restarts at 1 with a later time. Anything else is
                                    // dropped as already drawn.
                                    if (okToIncludePoint && (p.time >= finalAddedTime || finalAddedTime == 0) && (p.tranLogSeqNo > finalSeqNo || finalSeqNo < 1 || (p.tranLogSeqNo == 1 && p.time > finalAddedTime))) {

                                        finalSeqNo = p.tranLogSeqNo;
                                        finalClose = p.close;
                                        //determine time interval and correspondingly mark interval's time place
                                        long labelTime = (p.time / (mtcInterval * 60000)) * (mtcInterval * 60000);
                                        if((mtcInterval == 10 || mtcInterval == 30) && isFuture(formattedFullyItem)){
                                            c.setTimeInMillis(p.time);
                                            // Same morning half-bucket shift for 10- and 30-minute
                                            // futures as in the history load. The two must stay
                                            // identical or live bars will not match history bars.
                                            if(c.get(Calendar.HOUR_OF_DAY) < 13 ) { //morning session
                                                long reminder = (p.time % (mtcInterval * 60000));
                                                if(reminder < (mtcInterval * 60000)/2 ){
                                                    labelTime -= (mtcInterval * 60000 / 2);
                                                }
                                                else
                                                    labelTime += (mtcInterval * 60000 / 2);
                                            }
                                        }

                                        // A label different from the last bar's time starts a new
                                        // bar seeded from this point. An equal label widens high
                                        // and low, sums volume and replaces the last bar.
                                        if (labelTime != finalAddedTime) //if new bar
                                        {
                                            finalOpen = p.open;
                                            finalHigh = p.high;
                                            finalLow = p.low;
                                            finalVolume = p.volume;
                                            finalAddedTime = labelTime;

                                            addChart(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                            updateAddedPoint();

                                        } else { //if same bar
                                            if (p.high > finalHigh) finalHigh = p.high;
                                            if (p.low < finalLow) finalLow = p.low;
                                            finalVolume = (finalVolume + p.volume);
                                            replaceAndUpdateLast(finalOpen, finalClose, finalHigh, finalLow, finalVolume, finalAddedTime);
                                        }
                                    }
                                } else if (DWM.equals("T")) {
                                    if ((p.time >= finalAddedTime || finalAddedTime == 0) && (p.tranLogSeqNo > finalSeqNo || finalSeqNo < 1 || (p.tranLogSeqNo == 1 && p.time > finalAddedTime))) {
                                        finalSeqNo = p.tranLogSeqNo;
                                        finalAddedTime = p.time;
                                        addChart(p.open, p.close, p.high, p.low, p.volume, p.time);

                                        // The point is still in the queue here (it is removed
                                        // below), so a size of at most 1 means it is the last one
                                        // pending. Only then is the drawing finalized.
                                        if (dataPointQ.size() <= 1) {// only finalize the drawing when queue is empty (to ensure recently arrived points are also drawn
                                            updateAddedPoint();
                                            // Remembers the close of the last finalized tick.
                                            tickChartLastClose = p.close;
                                        }
                                    }
                                } else if (DWM.equals("D") && finalAddedTime != 0 && finalAddedTime == p.time) {
                                    replaceAndUpdateLast(p.open, p.close, p.high, p.low, p.volume, p.time);

                                } else if (finalAddedTime < p.time) {
                                    addChart(p.open, p.close, p.high, p.low, p.volume, p.time);
                                    // The append is finalized at once for daily data or for points
                                    // marked as updates.
                                    if (p.isUpdate || DWM.equals("D")) {
                                        updateAddedPoint();
                                    }
                                }

                                // The head is removed only after it is handled, while still
                                // holding the drawQueue lock.
                                if (dataPointQ.size() > 0) dataPointQ.remove(0);
                            }
                        }
                        Thread.sleep(1000);  //refresh rate
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
	}

    private void createChart(ChartViewer viewer, int index){
    }

    public synchronized void setLastNameCN(){
    	try{
	    	// Only an empty Chinese name of an index is filled; a name already set is kept.
	    	if(lastName[2].equals("")){
	    		if(isIndex(lastNumber)){
	    			lastName[2] = m_langRes.getString(lastNumber);
		    		}
	    		}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) {

        String receivedMessage;
        try{
            // ISO-8859-1 maps each byte to exactly one char, so string positions line up with byte
            // positions in contentbuffer.
            receivedMessage = new String(contentbuffer, "ISO-8859-1");
            }                    
        catch(Exception e)
            {
        	receivedMessage = new String(contentbuffer);
            }
		// If the page-to-RIC lookup throws, the raw lastNumber is used for matching incoming
		// messages.
		String lastNumberHalfFormatted = lastNumber;
		
		try{
			lastNumberHalfFormatted = DataBridge.getStockRicnameFromPageNo(lastNumberHalfFormatted);	
		}
		catch(Exception e){
			e.printStackTrace();
		}
        
        // A message is taken only when "=" plus the current item appears after its first
        // character; messages for other items fall through every branch.
        if(receivedMessage.startsWith("R14,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0){
            DataBridge.setLastPage(getAppId(), lastNumber);
            LastPageManager.getInstance().setAppLastPage(getAppId(), lastNumber);
            if(DataBridge.isDebugMode()) writeLog("[extractInfo R14]item="+lastNumberHalfFormatted); 
            int pos;
            // Skips the message id up to the first comma. For "R14,R..." the comma is at 3, so the
            // body is bytes 4 to sPacketLen-1, length sPacketLen-4.
            for(pos=1; pos<sPacketLen; pos++){
                if(contentbuffer[pos]==','){
                    break;
                }
            }
            
            byte[] msgBody = new byte[sPacketLen - pos -1];           
            for(int i = pos+1; i < sPacketLen; i++)
                msgBody[i - (pos+1)] = contentbuffer[i];
            // Names are cleared before decoding so that setLastNameCN sees an empty lastName[2]
            // and fills an index name from the bundle.
            lastName[0] = lastName[1] = lastName[2] = "";
            decodeMsgBodyAndLoadData(msgBody);
            setLastNameCN();
            if(!isIndex(lastNumber))
            	setCode(lastNumber + "", lastName[0], lastName[1], lastName[2]);
            	
            writeLog("lastNumber: "+lastNumber +", Names: "+lastName[0]+" , "+lastName[1]+ " , "+lastName[2]);
            try{
            	// lastName is indexed by currentLanguage, so the language id has to stay within 0
            	// to 2.
            	setSymbol(lastNumber, lastName[currentLanguage].trim());
            }
            catch(Exception e){
            	writeLog("[extrat data] set symbol error");
            	if(DataBridge.isDebugMode()) e.printStackTrace();
            }
            
            if(DWM.equals("D")){
                // A bar is added only when all four prices are positive; zero volume is accepted
                // only for an index. The flag is false here and true on the update path.
                if (finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0 && (finalVolume > 0 || isIndex(lastNumber))){
                    addChartDataPoint(new DataPoint(finalOpen,finalClose,finalHigh,finalLow,finalVolume, finalReceivedTime, false));
                	
                    if(DataBridge.debugMode){
                    	writeLog("DataBridge.requestChart = "+DataBridge.requestChart);
                        writeLog("----------------------------------------------------");
                    	writeLog("Total page changing time = "+(System.currentTimeMillis()-DataBridge.changePageTime));
                    }
                }
                else{
                	if(DataBridge.isDebugMode()) writeLog("[extractInfo R14]finalClose <= 0");
                }           
            }
        }
        else if(receivedMessage.startsWith("R15,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0){
            if(DataBridge.isDebugMode()) writeLog("[extractInfo R15]item="+lastNumberHalfFormatted+" totalAddedPoint="+(displayTimeStamps != null ? displayTimeStamps.length : 0));

            // When nothing is displayed yet, the chart reloads the last page, unless that page is
            // blank or "0".
            if (displayTimeStamps != null && displayTimeStamps.length > 0){
            	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]setRange.");
            }
            else{
            	String lastPage = DataBridge.getLastPage(getAppId());
            	lastPage = DataBridge.trimSuffixFromPageNo(lastPage);
            	if (!lastPage.trim().equals("") && !lastPage.trim().equals("0")){
                   	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]Don't setRange, reset to last page:"+lastPage);
                    if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        this.extraItem = -1;
                    }
                    initChart(lastPage);
                }
                else{
                	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]Don't setRange, don't reset to last page:"+lastPage);
                }
            }                  
        }
        else if( ( (receivedMessage.startsWith("R2,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R2,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0)
        	|| (!DataBridge.snapshot && receivedMessage.startsWith("R3,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R27,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) ||
        		(receivedMessage.startsWith("R11,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R11,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0)) ){
            
    		String MsgId = null;
    		String item = null;
            String fid = null;
    		String value = "";

            StringTokenizer st = new StringTokenizer(receivedMessage, ",");
    		MsgId = st.nextToken(); 
    		item = st.nextToken(); 
    		fid = st.nextToken();  
    		value = st.nextToken(); 
    		// Remaining tokens are joined back with commas, because the value itself may contain
    		// commas.
    		while(st.hasMoreTokens()){
    			value += ","+st.nextToken();
    		}
    		
    		// Except for R11, only the text between the first "{" and the first "}" is kept, so
    		// "{12.5}" becomes "12.5".
    		if(!MsgId.equals("R11"))
    		{
    			value = value.substring(value.indexOf("{")+1, value.indexOf("}"));
    		}
    		
    		// Field 1106 is parsed as "year,month,day" with a 1-based month. The Date constructor
    		// takes the year minus 1900 and a 0-based month, giving local midnight of that day.
    		if(fid.equals("1106")){
                try {
                	if(DataBridge.isDebugMode()) writeLog("[extractinfo "+MsgId+"]item="+item+" fid="+fid+" value="+value);
                    StringTokenizer st1 = new StringTokenizer(value, ",");
                    String year = st1.nextToken().trim();
                    String month = st1.nextToken().trim();
                    String day = st1.nextToken().trim();
                    tradeYear = Integer.parseInt(year);
                    tradeMonth = Integer.parseInt(month);
                    tradeDate = Integer.parseInt(day);
                    long thisTime = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime();
                    // A new trade date triggers doClosingRun while finalReceivedTime still holds
                    // the previous date. If it fails, the failure is only logged and the new date
                    // is stored anyway.
                    if (thisTime!= finalReceivedTime){
                        try{   
                        	doClosingRun();
                        }
                        catch (Exception e){
                            writeLog("[extractinfo "+MsgId+" 1106]doClosingRun error. fid="+fid+" value="+value);
                        }
                    }
                    
                    finalReceivedTime = thisTime;
                }
                catch (Exception e){
                    writeLog("[extractinfo "+MsgId+" 1106]Trade day error value=" + value + " e:" + e);
                }       
            }
    		
            // Price and volume fields are used only in daily mode; other modes take only
            // transaction-log data.
            if(DWM.equals("D")){
                if(fid.equals("304")){
                    finalClose = new Double(value).doubleValue();                   
                }
                else if(fid.equals("301")){
                    finalHigh = new Double(value).doubleValue();                                                                 
                }
                else if(fid.equals("302")){
                	finalLow = new Double(value).doubleValue();                           
                }
                else if(fid.equals("322")){
                    finalOpen = new Double(value).doubleValue();                
                }
                else if (fid.equals("372")) {
                	boolean validStock = false;
                	// Volume from 372 is used only for these prefixes or for an all-digit page
                	// number.
                	if(lastNumberHalfFormatted.startsWith("HSIc") ||
                			lastNumberHalfFormatted.startsWith("HMHc") ||
                			lastNumberHalfFormatted.startsWith("HCEIc") ||
                			lastNumberHalfFormatted.startsWith("HMCEc")){
                		validStock = true;
                	}
                	if(DataBridge.isInteger(DataBridge.trimSuffixFromPageNo(lastNumberHalfFormatted))){
                		validStock = true;
                	}
                	if(validStock){
                		// The fraction is dropped before parsing, so "12345.67" becomes 12345.
                		if(value.indexOf(".") >= 0)
                			value = value.substring(0,value.indexOf("."));
                		finalVolume = new Long(value).longValue();   
                	}
                }
                else if(fid.equals("373")) {
                	try{
                		Integer.parseInt(DataBridge.trimSuffixFromPageNo(lastNumberHalfFormatted));
                	}
                	catch(Exception e){
                		if(!lastNumberHalfFormatted.startsWith("HSIc") &&
                				!lastNumberHalfFormatted.startsWith("HMHc") &&
                				!lastNumberHalfFormatted.startsWith("HCEIc") &&
                				!lastNumberHalfFormatted.startsWith("HMCEc")){
	                		if(value.indexOf(".") >= 0)
	                			value = value.substring(0,value.indexOf("."));
	                		finalVolume = new Long(value).longValue();   
                		}
                	}
                } 

                // Fields not in this message keep their earlier values. Any price or volume update
                // reposts a live point once all values are valid.
                if(    (fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322") || fid.equals("372") || fid.equals("373"))
                	   &&  finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0 && (finalVolume > 0 || isIndex(lastNumber))) { 
            		addChartDataPoint(new DataPoint(finalOpen,finalClose,finalHigh,finalLow,finalVolume, finalReceivedTime, true));
				}                   
			}
            else if(fid.equals(DataBridge.tranLog10FID+"") && (mtcInterval != -1 || DWM.equals("T")) ){
                decodeTranLogData(value, false, true);   
            }         
        }
     }

    /**
     * The first ESC-separated segment is the header page number, with its first "/" turned into
     * "1". Later segments and the tail after the last ESC hold field data. Without any ESC,
     * nothing is parsed.
     */
    private void decodeMsgBodyAndLoadData(byte[] msgBody){
        int startpos = 0;
        byte[] SegmentArray;
        int iParseRicState = 0;
        String pageNo ="";
        
        try{
        	// segments are separated by ESC (0x1B)
        	while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // Moves past the segment and its ESC. For "A<ESC>B<ESC>C", A is the header, B is
                // data, and C is parsed as the tail.
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0: // Get Header
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        pageNo = pageNo.replaceFirst("/", "1");
                        iParseRicState++;
                        break;
                    default:
                    	parseFidDataFromByteArray(SegmentArray,pageNo); 
                }
        	}
            
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length
                        - startpos);
                parseFidDataFromByteArray(SegmentArray,pageNo);
            }
            
        }
        
        catch(Exception e){
        	writeLog("Parse Ric data error");
        	e.printStackTrace();
        }    
    }

    /**
     * Returns the bytes from startpos up to, but not including, the next Srhchr. It returns null
     * when no separator is found or on error. A separator at startpos gives an empty array, not
     * null, so the caller's loop continues.
     */
    private byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1)
                return null;
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
                    len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        }
        catch (Exception e) {
            return null;
        }
    }

    private int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
            int bufferlen) {
        int pos;
        for (pos = startPos; pos < bufferlen; pos++) {
            if (InbufferArray[pos] == srhChar)
                break;
        }
        // -1 means the byte was not found before bufferlen.
        if (pos >= bufferlen)
            return -1;
        return pos;
    }

    private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception{
    	
    	return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }

    private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
    	InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),"ISO-8859-1");
        // One char per byte in ISO-8859-1, so len chars hold the whole range.
        char[] charArray = new char[len];
        inReader.read(charArray, 0, len);
        return new String(charArray);
    }

    public void setIndicesListLocale(){
        indicesList.setEnabled(false);
        
        // Rows hold the code in column 0 and names in columns 1 to 3; an index gets the same
        // bundle name in all three.
        for(int i=0; i < codeHistory.length; i++){   
            if(codeHistory[i][0] != null && !codeHistory[i][0].equalsIgnoreCase("") && 
               indexInArray != null && isIndex(codeHistory[i][0])){
                codeHistory[i][1] = codeHistory[i][2] = codeHistory[i][3] = m_langRes.getString(codeHistory[i][0]);
            }
        }
        
        int indicesIndex = indicesList.getSelectedIndex();
        
        // Listeners are detached while the list is rebuilt and its selection restored, so
        // repopulating fires no actions.
        ActionListener[] listener = indicesList.getActionListeners();
        for ( int i = 0 ; i < listener.length ; i++ )
        	indicesList.removeActionListener(listener[i]);
            
        initIndicesList(true);
        // Restores the selection by position, so the rebuilt list must keep the same order.
        indicesList.setSelectedIndex(indicesIndex);
        
        for ( int i = 0 ; i < listener.length ; i++ )
        	indicesList.addActionListener(listener[i]);
            
        indicesList.setEnabled(true);
    }

    public void setLastNameLocale(String lastNumber, String[] lastName){
        if(lastNumber != null && !lastNumber.equalsIgnoreCase("") && 
           isIndex(lastNumber)){
                writeLog("m_langRes.getString(lastNumber): "+m_langRes.getString(lastNumber));
        	lastName[2] = lastName[1] = lastName[0] = m_langRes.getString(lastNumber);
        }
    }

    @Override
    public int getAppId() {
        return 13;
    }

    @Override
    public void setLocale(int id){
        // loadResources reads currentLanguage, not its argument, so this assignment must come
        // first.
        currentLanguage = id;
        loadResources(id);
        setIndicesListLocale();
        setLastNameLocale(lastNumber, lastName);
        lblTimeRange.setText( m_langRes.getString("ChartInterval"));
        lblChartType.setText( m_langRes.getString("ChartMode"));
        lblShowHide.setText( m_langRes.getString("ShowHide"));
        if(m.getTimeSeriesOHLCType().equals("OHLCV")){
            volumeBars.setText( m_langRes.getString("Volume"));
            volumeSMA.setText( m_langRes.getString("VolumeSMA"));
        }else if(m.getTimeSeriesOHLCType().equals("OHLCT")){
            volumeBars.setText( m_langRes.getString("TurnoverLong"));
            volumeSMA.setText( m_langRes.getString("TurnoverSMALong"));
        }
        gridLine.setText( m_langRes.getString("Grid"));
        
        // Same detach-rebuild-reattach order as the indices list, keeping the selected position.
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
        // Selections are saved per row before initIndicator rebuilds the combo boxes, and restored
        // with listeners detached.
        int[] indicatorIndex = new int[numOfIndicator];
        
        lblTAList.setText( m_langRes.getString("TAList"));
        applyButton.setText( m_langRes.getString("Draw"));
        defaultButton.setText( m_langRes.getString("LoadDefault"));
        saveButton.setText( m_langRes.getString("SaveDefault"));
        loadButton.setText( m_langRes.getString("Load"));
        for ( int i = 0 ; i < numOfIndicator ; i++ ){
            				       	
        	JButton tempPaletteButton = colorPaletteButton.get(i);
            JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
            
            if(tempPaletteButton.isVisible()){            	
            	tempPaletteButton.setToolTipText( m_langRes.getString("Palette"));
            }
            if(extraLineCheckBox.isVisible()){
                extraLineCheckBox.setText( m_langRes.getString("DrawSMA"));
            }
            
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.removeItemListener(indicatorListener);
            indicatorIndex[i] = tempIndicator.getSelectedIndex();
        }
        
        initIndicator();
        
        for ( int i = 0 ; i < numOfIndicator ; i++ ){
        	WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.setSelectedIndex(indicatorIndex[i]);
            tempIndicator.addItemListener(indicatorListener);
        }
        
        try{
        	setSymbol(lastNumber, lastName[currentLanguage].trim());
        }
        catch(Exception e){
        	writeLog("[extrat data] set symbol error");
        	if(DataBridge.isDebugMode()) e.printStackTrace();
        }
        

        
        for(int i = 0; i < numOfIndicator; i++ ){
            for(int j = 0; j < numOfIndicatorVal; j++){
                JFormattedTextField indicatorValueTxt = (JFormattedTextField)indicatorVal.get(i).get(j);
                if(indicatorValueTxt.getValue() != null){
                    String indicatorStr = ((ListItem)indicator.get(i).getSelectedItem()).getKey();
                    String taLabel = getTALabel(indicatorStr, j);
                    
                    String conditionStr = getConditionStr(indicatorStr, j);
                    // The third SAR parameter gets extra condition text that depends on the row.
                    if(indicatorStr.equalsIgnoreCase("SAR")&&j==2)
                        conditionStr+=getSARConditionStr(i);
                    indicatorValueTxt.setToolTipText("<html>"+taLabel+conditionStr+"</html>");
                }
            }
        }
        
        // repaint the chart while switching language
        drawChart(chartViewer,false);
    }

	private void loadResources(int id) {
	    String[] preloadStr = DataBridge.chartResourceStrings;  
		    // With no preloaded string for the language, m_langRes keeps the previous bundle.
		    if(preloadStr[currentLanguage]!=null) {
		    	try{
		    		m_langRes = new PropertyResourceBundle(new ByteArrayInputStream(preloadStr[currentLanguage].getBytes(Charset.forName("UTF-8"))));
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
		        
	    }
	}

	private void requestData(String unreg , String reg){
		String UnReg = null;
		String Reg = null;
		
		// If a lookup throws, the raw page number is sent instead.
		try{
			UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
		}
		catch(Exception e){
			UnReg = unreg;
		}
		
		try{
			Reg = DataBridge.getStockRicnameFromPageNo(reg);
		}
		catch(Exception e){
			Reg = reg;
		}
		
		// In snapshot mode, only the first request passes; once chartReloadWorkspace is set, later
		// calls return before anything is sent.
		if(DataBridge.snapshot){
			if(DataBridge.isDebugMode()) writeLog("reloadWorkspace = "+DataBridge.chartReloadWorkspace);
			if(DataBridge.chartReloadWorkspace){
				return;
			}
			else{
				DataBridge.requestChart = true;
				DataBridge.chartReloadWorkspace = true;	
			}
		}
		if(DataBridge.isDebugMode()) writeLog("DataBridge.requestChart = "+DataBridge.requestChart);
	        
		// The point queue is replaced only when the data source is ready; otherwise old points
		// stay.
		if(DataBridge.checkDSReady()){
			if(dataPointQ != null){
				dataPointQ.removeAllElements();
			}
			dataPointQ = new Vector<DataPoint>();
			if(DataBridge.snapshot){
				// In snapshot mode, futures are never requested.
				if(!isFuture(lastNumber)){
					DataBridge.sendRequest(UnReg, Reg, getAppId());
				}
			}
			else{
				DataBridge.sendRequest(UnReg, Reg, getAppId());
			}
		}		
	}

	/**
	 * Walks segments that each end with byte 28; each segment holds an encoded fid and its value
	 * starts right after the separator. Any exception stops parsing of all later fids.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		String fidValue;
		int startpos = 0;
		short sfid;

		byte[] SegmentArray;
		int iParseRicState = 0;

		try {
			while (true) {
				SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28);

				if (SegmentArray == null) {
					break;
				}
				// Skip the segment and its byte 28 separator, so startpos points at the value.
				startpos += SegmentArray.length + 1;
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
				// Fid 1362 decodes with bIsAsk set, so its negative entries get "+" rather than
				// "-".
				if (((sfid == 1361) || (sfid == 1362))) {
					clonebyteArray(InFidArray, startpos, InFidArray.length
							- startpos);
					fidValue = parseBQFidDataFromByteArray(clonebyteArray(
							InFidArray, startpos, InFidArray.length - startpos),
							sfid == 1362);

					if (fidValue != null) {
						setData(sfid, fidValue);
					}

				} else {
					if (sfid == 1106) {
						// for fid 1106
						clonebyteArray(InFidArray, startpos, InFidArray.length
								- startpos);
						fidValue = GetStringFromByteBuffer(InFidArray, startpos,
								InFidArray.length - startpos);

						if (fidValue != null) {
							setData(sfid, fidValue);
							if (DataBridge.debugMode) {
								writeLog("R14 - Date : " + fidValue);
							}
						}
					} else {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos,
								InFidArray.length - startpos);
						setData(sfid, fidValue);
					}

				}
			}

		} catch (Exception e) {
			writeLog("Parse Fid data error");
			e.printStackTrace();
		}
	}

	/**
	 * Decodes a 1 to 3 byte compressed number; a size outside 1..3 throws. For example, bytes 65,
	 * 34 give 33 + 2*100 = 233.
	 */
	private short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize)
			throws Exception {

		int i;

		i = startPos;
		int iEndPos = startPos + nszBkQSize;

		short nValue = 0;

		if (nszBkQSize > 0 && nszBkQSize < 4) {

			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(
					clonebyteArray(InByteArray, i, nszBkQSize)));

			// First byte: 32..127 maps to 0..95, 170..173 to 96..99, 177..245 to -1..-69 (180
			// gives -4).
			int InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue = new Integer(InValue - 32).shortValue();
				i += 1; // 32
			} else if ((InValue >= 170) && (InValue <= (170 + 3))) {
				nValue = new Integer(InValue - 74).shortValue();
				i += 1; // 96
			} else if (InValue > 176 && InValue <= 245) {
				nValue = new Integer(-(InValue - 176)).shortValue();
				i += 1; // 176
			} else if ((InValue > 160) && (InValue <= 169)) {
				nValue = new Integer(InValue - 160).shortValue();
				nValue *= 10000;
				i += 1; // 160
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else if (iEndPos == i) {
				return nValue;
			}

			// Second byte adds hundreds with the same low mappings; any other byte ends decoding
			// with the first value alone.
			InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue += (new Integer(InValue - 32).shortValue()) * 100;
				i += 1;
			} else if ((InValue >= 170) && (InValue <= (170 + 3))) {
				nValue += (new Integer(InValue - 74).shortValue()) * 100;
				i += 1;
			} else if ((InValue > 160) && (InValue <= 169)) {
				nValue += (new Integer(InValue - 160).shortValue()) * 10000;
				i += 1;
				throw new Exception("Compression Scheme: Unknown BCD range ");
			} else {
				return nValue;
			}

			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else if (iEndPos == i) {
				return nValue;
			}

			// Only 161..169 counts as a third byte, adding (byte - 160) * 10000. Compound
			// assignment narrows to short, so totals above 32767 wrap.
			InValue = ds.readUnsignedByte();
			if ((InValue > 160) && (InValue <= 169)) {
				nValue += (new Integer(InValue - 160).shortValue()) * 10000;
			} else {
				return nValue;
			}
		} else {
			throw new Exception("Compression Scheme: Unknown BCD range  ");
		}

		return nValue;
	}

	private byte[] clonebyteArray(byte[] src, int startpos, int len) {
		ByteArrayInputStream bi;
		try {
			bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null unless the array starts with byte 31. Output records are separated by byte 30:
	 * "0", 31, value for non-negative values, "1", 31, sign, magnitude, "S" for negative ones. For
	 * example, -4 on the ask side gives "1", 31, "+4S".
	 */
	private String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {

		if (InBQArray == null) {
			return null;
		}

		int pos = 0;
		int lastpos = pos;

		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		DataOutputStream bAOutStream = new DataOutputStream(bstream);

		if ((pos = Srhbyte(InBQArray, pos, (byte) 31, InBQArray.length)) == 0) {
			pos++;
			lastpos = pos;
			short value;
			int Seglen;
			boolean bfirst = true;
			boolean lastSegment = false;
			try {
				do {
					pos = Srhbyte(InBQArray, pos, (byte) 31, InBQArray.length);
					if (pos != -1) {
						Seglen = pos - lastpos;
					} else {
						// use byte array end as location
						Seglen = InBQArray.length - lastpos;
						lastSegment = true;
					}

					if (Seglen > 0) {
						value = BKQDecoder(InBQArray, lastpos, Seglen);
						if (bfirst != true) {
							bAOutStream.writeByte(30);
						}

						if (value >= 0) {
							bAOutStream.writeBytes("0"); // add 0
							bAOutStream.writeByte(31);
							if (value > 0) {
								bAOutStream.writeBytes(Short
										.toString(value));
							} else {
								// Zero is written as a space followed by an extra byte 30.
								bAOutStream.writeBytes(" "); // add space
								bAOutStream.writeByte(30);
							}

						} else {
							// value < 0
							bAOutStream.writeBytes("1"); // put 1
							bAOutStream.writeByte(31);
							bAOutStream.writeBytes(bIsAsk ? "+" : "-");
							bAOutStream.writeBytes(Short
									.toString((short) -value));
							bAOutStream.writeBytes("S");

						}
						bfirst = false;
						// Step past the byte 31 so the next search starts inside the next segment.
						if (lastSegment != true) {
							pos++;
							lastpos = pos;
						}
					}
				} while ((pos != -1) && (lastSegment != true));

				bAOutStream.flush();
				if (bAOutStream.size() > 0) {
					return new String(GetStringFromByteBuffer(bstream
							.toByteArray()));
				} else {
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;

	}

	private void setData(short fid, String value) {

		double temp;
		// Bar fields are stored only in daily mode; "W" and "M" ignore them here. Non-numeric
		// values throw to the caller, which stops parsing the rest of the message.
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
					temp = new Double(value).doubleValue();
					// Volume is rounded to the nearest whole unit.
					finalVolume = Math.round(temp);

				} else {
					try {
						if (fid == 373
								&& (!lastNumber.endsWith(".") && !lastNumber
										.endsWith(".1"))) {
							int iTmp = Integer.parseInt(lastNumber);
						}
					} catch (java.lang.Exception ex) {
						temp = new Double(value).doubleValue();
						finalVolume = Math.round(temp);
					}
				}
			}
		} else {
			// In intraday or tick mode only the tranlog fid is used, and it is decoded in reverse
			// record order.
			if (fid == DataBridge.tranLog10FID) {
				decodeTranLogData(value, true, false);
			}
		}
		// parse date
		if (fid == 1106) {
			// Expects "year,month,day"; fewer than three tokens throws NoSuchElementException.
			StringTokenizer st = new StringTokenizer(value, ",");
			String year = st.nextToken().trim();
			String month = st.nextToken().trim();
			String day = st.nextToken().trim();

			// also update those year,month,date variables
			tradeYear = Integer.parseInt(year);
			tradeMonth = Integer.parseInt(month);
			tradeDate = Integer.parseInt(day);

			// Date takes years from 1900 and 0-based months; the result is local midnight of the
			// trade date.
			finalReceivedTime = new Date(Integer.parseInt(year) - 1900,
					Integer.parseInt(month) - 1, Integer.parseInt(day))
					.getTime();
		} else if (fid == 401) {
			// The first six characters are dropped before the name.
			value = value.substring(6);
			lastName[0] = setName(value, triggerType);

		} else if (fid == 402) {
			value = value.substring(6);
			try {
				// Re-reads the characters as raw ISO-8859-1 bytes and decodes them with the stream
				// encoding; on failure the undecoded text is kept.
				value = new String(value.getBytes("ISO-8859-1"),
						DataBridge.encoding);
			} catch (Exception e) {
				writeLog("Cannot parse TW name from stream");
			}
			lastName[1] = setName(value, triggerType);
		} else if (fid == 423) {
			value = value.substring(6);
			try {
				String encoding = DataBridge.isSingleConnection ? DataBridge.encoding
						: "GB2312";
				value = new String(value.getBytes("ISO-8859-1"), encoding);
			} catch (Exception e) {
				writeLog("Cannot parse CN name from stream");
			}
			lastName[2] = setName(value, triggerType);
		}
	}

	/**
	 * Index codes are named from m_langRes; ResourceBundle throws MissingResourceException when
	 * the key is absent. Any triggerType other than 1 or 2 leaves code as "!".
	 */
	private String setName(String nameFromStreaming, int triggerType) {
		String code = "!";
		String result = "";
		if (triggerType == 1) {
			code = tickerSymbolText;
		} else if (triggerType == 2) {
			code = ((ListItem) indicesList.getSelectedItem()).getKey();
		}
		if (DataBridge.isDebugMode()) {
			writeLog("Code: " + code + ", triggerType: " + triggerType
					+ ", nameFromStreaming: " + nameFromStreaming);
		}
		if (isIndex(code)) {
			result = m_langRes.getString(code);
		} else {
			result = nameFromStreaming;
		}
		return result;
	}

	/**
	 * Records are separated by byte 30 and fields by byte 31, in this order: seqNo, "HH:MM" time,
	 * flag, volume, price.
	 */
	private void decodeTranLogData(String value, boolean reversed,
			boolean isUpdate) {
		StringTokenizer stringtokenizer2 = new StringTokenizer(value,
				String.valueOf('\036'));
		// streaming data is in reverse order,
		// so use a Vector here for processing
		Vector reversedValue = null;
		int totalNo = 0;
		int counter = 0;
		String subValue;
		if (reversed) {
			reversedValue = new Vector();
			while (stringtokenizer2.hasMoreTokens()) {
				reversedValue.insertElementAt(stringtokenizer2.nextToken(), 0);
				totalNo++;
			}
		}

		// && binds tighter than ||, so each mode has its own loop condition.
		while (reversed && counter < totalNo || !reversed
				&& stringtokenizer2.hasMoreTokens()) {
			try {
				if (reversed) {
					subValue = reversedValue.elementAt(counter).toString()
							.trim();
				} else {
					subValue = stringtokenizer2.nextToken().trim();
				}

				StringTokenizer subTokenizer = new StringTokenizer(subValue,
						String.valueOf('\37'));
				int seqNo = Integer.parseInt(subTokenizer.nextToken().trim());
				String time = subTokenizer.nextToken().trim(); // time is in
				// next token

				// get hour & minute
				StringTokenizer timeTokenizer = new StringTokenizer(time, ":");
				String hour = timeTokenizer.nextToken();
				String min = timeTokenizer.nextToken();

				String flag = subTokenizer.nextToken().trim();
				String volume = subTokenizer.nextToken().trim(); // volume
				String price = subTokenizer.nextToken().trim(); // price

				// Every record restarts from the stored trade date, so the times stay on that day.
				if (mtcInterval != -1 || DWM.equals("T")) {
					// force to reset time if not receive from fid1106 again
					finalReceivedTime = new Date(tradeYear - 1900, tradeMonth
							- 1, tradeDate).getTime();
				}

				// flags to parse: A, B, Y, blank, and U in tick mode
				if (!flag.equals("A") && !flag.equals("B")
						&& !flag.equals("Y")
						&& !(DWM.equals("T") && flag.equals("U"))
						&& !flag.equals("")) {
					if (DataBridge.isDebugMode() && DWM.equals("T")) {
						writeLog("[decodeTranLogData]Skipped"
								+ " seqNo=" + seqNo + " flag=" + flag
								+ " price=" + price + " time=" + hour + ":"
								+ min + " R14=" + reversed);
					}
				} else {
					// use separate function to get date
					long longTime = getDateFromTradeDate(hour, min)
							+ (Integer.parseInt(hour) * 60 + Integer.parseInt(min))
							* 60 * 1000;

					double doublePrice = new Double(price).doubleValue();
					// Volume is truncated toward zero.
					long longVolume = (long) new Double(volume).doubleValue();

					// Records with a zero or negative price are dropped.
					if (doublePrice > 0) {

						if (DataBridge.isDebugMode() && DWM.equals("T")) {
							writeLog("[decodeTranLogData]Add"
									+ " seqNo=" + seqNo + " price=" + doublePrice
									+ " time=" + hour + ":" + min + " R14="
									+ reversed);
						}

						// A tick becomes a bar with open, high, low and close all equal to its
						// price.
						DataPoint cp = new DataPoint(doublePrice, doublePrice,
								doublePrice, doublePrice, longVolume, longTime,
								isUpdate, seqNo);
						addChartDataPoint(cp);
					}
				}
			} catch (Exception e) {
				writeLog("[decodeTranLogData]ERROR: value=" + value);
				e.printStackTrace();
			}
			// The counter advances outside the try block, so a bad record is skipped instead of
			// retried forever.
			if (reversed)
				counter++;
		}
	}

	private void doClosingRun() {
		writeLog("doClosingRun()");
		finalSeqNo = 0;
	}

	@Override
	public void dsReady(boolean ready) {

	}

	@Override
	public void loadColorScheme() {

	}

	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX
				: displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	/*
	 * This method using to initial the chart if tranlog ric already captured
	 * some item before chart requested, then we use the tranflag FID for chart
	 */
	private void initChart(String item) {
		if (DataBridge.debugMode) {
			writeLog("initChart with pageNo: " + defaultPage);
		}
		boolean isGetDataFromServer = false;
		// For daily, weekly and monthly charts, a refetch happens only when the extra item count
		// has grown since the last request.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			if (getExtraItemNum() > extraItem) {
				extraItem = getExtraItemNum();
				isGetDataFromServer = true;
			}
		} else {
			// for mt chart reset the extraItem variable
			// to force request from server
			extraItem = -1;
			isGetDataFromServer = true;
		}

		if (isGetDataFromServer) {
			if (drawObj != null) {
				// stop last snapshot request (if any)
				drawObj.isRunning = false;
			}
			// Every request runs on a new thread; older threads are stopped only through their
			// isRunning flag.
			drawObj = new drawSnapShot(item, DWM, timeRangeStr, extraItem);
			getDataThread = new Thread(drawObj);
			getDataThread.start();
		}

		// otherwise redraw the chart with the data already held
		else {
			drawChart(chartViewer, false);
		}
	}

	/**
	 * Routes each control's event by comparing its source. The parallel indicator lists are
	 * checked last. The snapshot quota check at the end runs after every event, whichever branch
	 * handled it.
	 */
	private void propertyChange(ActionEvent e) {
		if (e.getSource() == timeRange) {
			// In snapshot mode a range change turns off the workspace reload flag.
			if (DataBridge.snapshot) {
				DataBridge.chartReloadWorkspace = false;
			}
			String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
			if (DataBridge.isDebugMode()) {
				writeLog("[propertyChange]interval=" + interval);
			}
			// Reset first, so an interval that matches no branch leaves the period at 0 while DWM
			// keeps its previous value.
			defaultPeriod = 0;
			timeRangeStr = interval;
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
			}

			else if (interval.equalsIgnoreCase("Tick")) {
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

			// extraItem is reset only for daily, weekly and monthly intervals. Intraday intervals
			// keep it.
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				extraItem = -1;
			}
			if (needRequest()) {
				try {
					// Reset the viewport to the full range before loading, so the new data is not
					// shown at the old zoom.
					chartViewer.setViewPortLeft(0);
					chartViewer.setViewPortWidth(1);

					initChart(lastNumber);
					deleteAllChartDrawArea();
				} catch (Exception e1) {
					if (DataBridge.isDebugMode()) {
						e1.printStackTrace();
					}
				}
			}
		} else if (e.getSource() == tickerSymbol) {
			chartViewer.setViewPortLeft(0);
			chartViewer.setViewPortWidth(1);
			drawings.clear();
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				extraItem = -1;
			}
			String item = tickerSymbol.getText();
			if (isIndex(item)) {
				// The combo holds dif extra entries ahead of the index names. For example, with 5
				// entries and 3 index names, the name at array position 1 selects entry 3.
				int dif = indicesList.getModel().getSize() - indexInArray.length;
				int indexLocation = Arrays.asList(indexInArray).indexOf(item);
				indicesList.setSelectedIndex(dif + indexLocation);
				handleIndicesListChangeEvent();
			} else {
				// Keep the entered code before the field is cleared below.
				tickerSymbolText = item;
				triggerType = 1;
				writeLog("ChangeCode From TickerSymbol");
				changeCode(item);
				tickerSymbol.setText("");
			}
		} else if (e.getSource() == gridLine) {
			drawChart(chartViewer, false);
		} else if (e.getSource() == chartType) {
			drawChart(chartViewer, false);
		} else if (e.getSource() == volumeBars) {
			// Turning volume bars on restores drawings that were hidden with the volume chart. Any
			// drawing at or past that chart moves down one slot. The else branch must stay the
			// exact inverse.
			if (volumeBars.isSelected()) {
				for (int i = 0; i < drawings.size(); i++) {
					Drawing drawing = drawings.get(i);
					if (drawing.isHiddenVolDrawing()) {
						drawing.setHiddenVolDrawing(false);
						drawing.setChartNum(volChartNum);
					} else {
						if (drawing.getChartNum() >= volChartNum) {
							drawing.setChartNum(drawing.getChartNum() + 1);
						}
					}
				}
				volumeSMA.setEnabled(true);
			} else {
				// Turning volume bars off hides the drawings on the volume chart and moves later
				// charts up one slot.
				for (int i = 0; i < drawings.size(); i++) {
					Drawing drawing = drawings.get(i);
					int chartNum = drawing.getChartNum();
					if (chartNum == volChartNum) {
						drawing.setHiddenVolDrawing(true);
					} else if (chartNum > volChartNum) {
						drawing.setChartNum(chartNum - 1);
					}
				}
				volumeSMA.setEnabled(false);
			}
			changeLogoPos=true;
			if (needRequest()) {
				// Daily, weekly and monthly charts are reloaded. Intraday charts are only redrawn.
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
					initChart(lastNumber);
				} else {
					drawChart(chartViewer, false);
				}
			}
		} else if (e.getSource() == volumeSMA) {
			if (needRequest()) {
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
					initChart(lastNumber);
				} else {
					drawChart(chartViewer, false);
				}
			}
		} else if (e.getSource() == trackLineButton) {
			switchTools(trackLineButton, "trackLine");
		} else if (e.getSource() == zoomInButton) {
			switchTools(zoomInButton, "zoomIn");
		} else if (e.getSource() == zoomOutButton) {
			switchTools(zoomOutButton, "zoomOut");
		} else if (e.getSource() == dragButton) {
			switchTools(dragButton, "drag");
		} else if (e.getSource() == drawLineButton) {
			switchTools(drawLineButton, "line");
		} else if (e.getSource() == drawArcButton) {
			switchTools(drawArcButton, "arc");
		} else if (e.getSource() == horizontalLineButton) {
			switchTools(horizontalLineButton, "horizontal");
		} else if (e.getSource() == verticalLineButton) {
			switchTools(verticalLineButton, "vertical");
		} else if (e.getSource() == parallelLineButton) {
			switchTools(parallelLineButton, "parallel");
		} else if (e.getSource() == fansButton) {
			switchTools(fansButton, "fans");
		} else if (e.getSource() == retracementButton) {
			switchTools(retracementButton, "retracement");
		} else if (e.getSource() == selectButton) {
			switchTools(selectButton, "select");
		} else if (e.getSource() == gannAngleUpButton) {
			switchTools(gannAngleUpButton, "upGann");
		} else if (e.getSource() == gannAngleDownButton) {
			switchTools(gannAngleDownButton, "downGann");
		} else if (e.getSource() == timeZonesButton) {
			switchTools(timeZonesButton, "timeZones");
		} else if (e.getSource() == deleteItemButton) {
			deleteSelectedItem();
		} else if (e.getSource() == clearAllTAsButton) {
			clearAllTAs();
		} else if (e.getSource() == clearAllDrawingsButton) {
			clearAllDrawings();
		} else if (e.getSource() == colorSelectorButton) {
			changeSetting();
		} else if (e.getSource() == printButton) {
			printPopup.show(printButton.getParent(), printButton.getX(), printButton.getY() + printButton.getHeight());
		} else if (e.getSource() == helpButton) {
			// Help variant 0 is used when the package id starts with "80", otherwise 2.
			int product = 2;
			if (DataBridge.getAFEpackageID().startsWith("80")) {
				product = 0;
			}
			showHelpFrame(product);
		} else if (e.getSource() == hideLeftPanelButton) {
			// The scroll pane's visibility acts as the toggle state for both panels. The layout is
			// validated before the redraw so the chart picks up the new width.
			if (leftScrollPane.isVisible()) {
				leftScrollPane.setVisible(false);
				leftPanel.setVisible(false);
				hideLeftPanelButton.setIcon(rightArrowIcon);
			} else {
				leftScrollPane.setVisible(true);
				leftPanel.setVisible(true);
				hideLeftPanelButton.setIcon(leftArrowIcon);
			}
			changeLogoPos=true;
			mainFrame.getContentPane().validate();
			mainFrame.getContentPane().repaint();
			drawChart(chartViewer);

		} else if (colorPaletteButton.contains(e.getSource())) {
			// The button's position is also its index in the indicator, indicatorVal and
			// extraLineIndicator lists, so these lists must stay aligned.
			int indicatorNum = colorPaletteButton.indexOf(e.getSource());
			JComboBox indicatorBox = indicator.get(indicatorNum);
			final String indicatorStr = (String) ((ListItem) indicatorBox.getSelectedItem()).getKey();

			// There is nothing to configure for "none".
			if (!indicatorStr.equalsIgnoreCase("none")) {
				HashMap<String, ArrayList<GraphValue>> currentSetting;
				// A per-slot entry in tempSetting takes priority. Otherwise the user's current
				// setting for that slot is edited.
				if (tempSetting.get("indicator" + indicatorNum) == null) {
					currentSetting = userCurrentSetting;
				} else {
					currentSetting = tempSetting;
				}

				final ArrayList<GraphValue> singleTaSetting = currentSetting.get("indicator" + indicatorNum);
				LinkedHashMap<String, ArrayList<GraphValue>> map = new LinkedHashMap<String, ArrayList<GraphValue>>();
				map.put(indicatorStr, singleTaSetting);
				final GraphSettingDialog settingDialog = new GraphSettingDialog(mainFrame, map, this, true,
						indicatorStr);

				settingDialog.setVisible(true);
				settingDialog.addWindowListener(new WindowAdapter() {

					public void windowClosed(WindowEvent we) {
						// Changes apply only when the dialog reports an update. Saving as the
						// default stores a clone keyed by indicator name, so later per-slot edits
						// do not alter the saved copy.
						if (settingDialog.updateSetting) {
							ArrayList<GraphValue> newSingleTaSetting = settingDialog.setting.get(indicatorStr);
							currentSetting.put("indicator" + indicatorNum, newSingleTaSetting);
							drawChart(chartViewer, false);
							if (settingDialog.saveToDefault) {
								ArrayList<GraphValue> clonedSingleTaSetting = cloneSingleSetting(settingDialog.setting,
										indicatorStr);
								tempSetting.put(indicatorStr, clonedSingleTaSetting);
								updateUserCurrentSetting(tempSetting);
							}
						}
					}
				});
			}
		} else {
			if (extraLineIndicator.contains(e.getSource())) {
				JCheckBox checkBox = (JCheckBox) e.getSource();
				int indicatorNum = extraLineIndicator.indexOf(checkBox);
				JComboBox indicatorBox = indicator.get(indicatorNum);
				String indicatorStr = (String) ((ListItem) indicatorBox.getSelectedItem()).getKey();
				// For the RSISMA variants, the second parameter field is editable only while the
				// extra-line box is ticked.
				if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA")) {
					if (checkBox.isSelected()) {
						indicatorVal.get(indicatorNum).get(1).setEnabled(true);
					} else {
						indicatorVal.get(indicatorNum).get(1).setEnabled(false);
					}
				}
				// Highlighting the apply button marks a pending change. It is skipped until
				// display data is ready.
				if (isDisplayDataReady) {
					applyButton.setBackground(applyButtonColor);
				}
			}
		}
		if (DataBridge.snapshot && DataBridge.isTradingPeriod() && DataBridge.isQuoteAvailable()
				&& DataBridge.getSnapshotClickCountFromMax() <= 0 && DataBridge.snapshotQuotaLimited) {
			DataBridge.quotaUsedUp(false);
		}
	}

	/**
	 * ChartViewer calls this when the viewport moves. The chart and the image map are refreshed
	 * independently, each only when the event asks for it.
	 */
	private void chartViewer1_ViewPortChanged(ViewPortChangedEvent e) {
		if (e.needUpdateChart()) {
			drawChart(chartViewer);
		}

		if (e.needUpdateImageMap()) {
			updateImageMap(chartViewer);
		}
	}

	private void updateImageMap(ChartViewer viewer) {
		if (viewer.getImageMap() == null) {
		}
	}

	public void redraw() {
		System.err.println("...........redraw");
		drawChart(chartViewer);
	}

	/**
	 * The one-argument form always passes true. Handlers that only change the display style call
	 * the two-argument form with false.
	 */
	private synchronized void drawChart(ChartViewer viewer) {
		drawChart(viewer, true);
	}

    private synchronized void drawChart(ChartViewer viewer, boolean updateDisplayDataIndex){
        if(updateDisplayDataIndex){
            if(displayTimeStamps.length>0){
                // D, W and M start the scrollable range at displayDataStartDayIndex. Any other
                // value starts it at the first stamp.
                if(DWM.equals("D")||DWM.equals("W")||DWM.equals("M"))
                    chartViewer.setFullRange("x", displayTimeStamps[displayDataStartDayIndex], displayTimeStamps[displayTimeStamps.length - 1]);
                else
                    chartViewer.setFullRange("x", displayTimeStamps[0], displayTimeStamps[displayTimeStamps.length - 1]);

                // The viewer cannot zoom in to fewer than about two points of the whole series.
                chartViewer.setZoomInWidthLimit(2.0/displayTimeStamps.length);
                
                //get the start and end index
                //===================================================================
                if (updateViewPortDate || viewer.getViewPortWidth() == 1.0){
                    if (DWM.equals("D")||DWM.equals("W")||DWM.equals("M")){
                        // For D, W and M the viewport fractions cover only the points from
                        // displayDataStartDayIndex onward, so the offset is removed before scaling
                        // and added back after. Example: 100 stamps, start index 20, left 0.5,
                        // width 0.25 give startIndex floor(0.5*80)+20 = 60 and endIndex
                        // ceil(0.75*80)+20-1 = 79, so 20 points.
                        startIndex = (int)Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length-displayDataStartDayIndex))+displayDataStartDayIndex;
                        endIndex = (int)Math.ceil((viewer.getViewPortLeft()+viewer.getViewPortWidth())*(displayTimeStamps.length-displayDataStartDayIndex))+displayDataStartDayIndex-1;
                    }
                    else{ 
                        startIndex = (int)Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length));
                       endIndex = (int)Math.ceil((viewer.getViewPortLeft()+viewer.getViewPortWidth())* (displayTimeStamps.length))-1; 
                    }

                    viewPortStartDate = displayTimeStamps[startIndex];
                    viewPortEndDate = displayTimeStamps[endIndex];

                    // Clearing this flag means later redraws take the branch below unless the
                    // viewport shows everything (width 1.0).
                    updateViewPortDate = false;
                    noOfPoints = endIndex - startIndex + 1;
                }
                else {
                    // A viewport that still reaches the right edge stays pinned to the newest
                    // point and keeps the same number of points. The viewer's left and width are
                    // then rewritten to match.
                    if(viewer.getViewPortWidth()+viewer.getViewPortLeft()==1){
                        endIndex = displayTimeStamps.length-1;
                        startIndex = endIndex-noOfPoints+1;
                        viewPortEndDate = displayTimeStamps[endIndex];
                        updateViewPortDate = false;
                        double updatedVPLeft=startIndex*1.0/ displayTimeStamps.length;
                        double updatedVPWidth=1.0-updatedVPLeft;
                        
                         viewer.setViewPortLeft(updatedVPLeft);
                         viewer.setViewPortWidth(updatedVPWidth);
                    }
                }
                //==================================================================
            }
        
            
            if(mtcInterval!=-1){
                // Sets how many points lie between x labels so labels stay about xLabelSpacing
                // pixels apart. Example: a 720 px viewer showing 120 points gives 6 px per point,
                // so ceil(36/6) = 6.
                labelSpan = (int)Math.ceil(xLabelSpacing /((viewer.getWidth()*1.0)/noOfPoints));
            }

            // Each slice runs from index 0 through endIndex, not from startIndex. The earlier
            // points stay in the arrays, and startIndex is passed separately to setData as the
            // first visible point.
            displayZoomTimeStamps = (Date[])Chart.arraySlice(displayTimeStamps, 0, endIndex+1);
            displayZoomHighData = (double[])Chart.arraySlice(displayHighData,0,endIndex+1);
            displayZoomLowData = (double[])Chart.arraySlice(displayLowData,0,endIndex+1);
            displayZoomOpenData = (double[])Chart.arraySlice(displayOpenData,0,endIndex+1);
            displayZoomCloseData = (double[])Chart.arraySlice(displayCloseData,0,endIndex+1);
            displayZoomVolData = (double[])Chart.arraySlice(displayVolData,0,endIndex+1);



            if(DWM.equals("D")||DWM.equals("W")||DWM.equals("M")){
                // These fractions use the same base as the index calculation above: the points
                // after displayDataStartDayIndex for D, W and M, and all points otherwise.
                viewPortLeft = (startIndex-displayDataStartDayIndex) * 1.0/(displayTimeStamps.length-displayDataStartDayIndex);
                viewPortWidth = noOfPoints*1.0/(displayTimeStamps.length-displayDataStartDayIndex);
            }
            else{ 
                viewPortLeft = startIndex*1.0/displayTimeStamps.length; 
                viewPortWidth = noOfPoints*1.0/displayTimeStamps.length;
            } 

        }
        
        //Financial chart
        //===============================================================================
        double mainChartHeightFactor = 0.55;
        double indicatorHeightFactor = 0.22;
        
        int widthBuffer = 40;
        int heightBuffer =115;
        
        int width = mainFrame.getWidth()-widthBuffer;
        
        // A visible settings panel takes its width away from the chart.
        if(leftScrollPane.isVisible())
             width-=leftPanel.getWidth();
        
        // What is left after the top panel, bottom panel and a fixed 115 px is split into 55% for
        // the main chart and 22% for each indicator pane. Example: an 800 px frame with 30 px and
        // 40 px panels leaves 615, so the main chart gets 338 and each indicator 135.
        int mainHeight = mainFrame.getHeight()-topPanel.getHeight()-botPanel.getHeight()-heightBuffer;
        indicatorHeight=(int)(mainHeight*indicatorHeightFactor);
        mainHeight = (int)(mainHeight*mainChartHeightFactor);

        //Create a FinanceChart object of the width
        m = new FixedFinanceChart(width, mainChartNum);

        m.setTimeSeriesOHLCType(timeSeriesOHLCType);

        // turns the X axis date/time display option.
        if (mtcInterval == -1)
            m.setDateLabelFormat("{value|mm<*br*>yyyy}" ,
                "<*font=bold*>{value|mm<*br*>yyyy}" ,
                "{value|mm}" , 
                "<*font=bold*>{value|d/mm}" , 
                "{value|d}" , 
                "<*font=bold*>{value|hh:nn<*br*>d/mm}" ,
                "{value|hh:nn}");
        else
        {
            m.setDateLabelFormat("{value|yyyy}" ,
            "<*font=bold*>{value|mm<*br*>yyyy}" ,
            "{value|mm}" , 
            "<*font=bold*>{value|hh:nn<*br*>d/mm}" , 
            "{value|hh:nn<*br*>d/mm}" , 
            "<*font=bold*>{value|hh:nn<*br*>d/mm}" , 
            "{value|hh:nn}");
            m.setDateLabelSpacing(xLabelSpacing);  
        }
        
        // The chart and the viewer use the same colour so the area around the chart matches.
        m.setBackground(getColorSetting("general", 4));
        chartViewer.setBackground(new Color(getColorSetting("general", 4)));

        // Set the data into the finance chart object
        m.setData(displayZoomTimeStamps, displayZoomHighData, displayZoomLowData,
            displayZoomOpenData, displayZoomCloseData, displayZoomVolData, startIndex);

        //Add a title to the plot area
        m.addPlotAreaTitle(Chart.TopLeft, tickerKey);

        //set plot area background
        m.setPlotAreaStyle(getColorSetting("general", 0), 0xDDDDDD, 0xDDDDDD, 0xDDDDDD, 0xDDDDDD);

        //Add a legend box at the top of the plot area
        m.setLegendStyle("normal", 8, 0xFF000000, 0xFF000000);   
        
    
		// Set the x and y axis label font to 8 points Arial
		m.setXAxisStyle("arial.ttf", 8, getColorSetting("general", 5),0);
		m.setYAxisStyle("arial.ttf", 8, getColorSetting("general", 5),7);
    
        // Add the main chart
        m.addMainChart(mainHeight);

        //adding the different types of main chart
        
	String selectedType = ((ListItem)chartType.getSelectedItem()).getKey();
        // The close line is added before the overlays, and the candle or bar layer after them.
        // Keep this order when adding types, since the order layers are added sets how they stack.
        if (selectedType.equals("Line"))
            m.addCloseLine(getColorSetting("general", 1));

        
        //Adding extra indicators for main chart
        for (int i=0; i<numOfIndicator; i++)
        {
            addPriceBand(m,i);
	        addMovingAvg(m,i);
        }

        //adding the different types of main chart
        if (selectedType.equals("Candle"))
        {
            CandleStickLayer candleStickLayer = m.addCandleStick(getColorSetting("baseSeries", 0),getColorSetting("baseSeries", 1));
            candleStickLayer.setLineWidth(0);
            candleStickLayer.setColors(0xFF000000, getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1),getColorSetting("baseSeries", 1));
        }
        else if (selectedType.equals("Bar"))
	        m.addHLOC(getColorSetting("general", 1) , getColorSetting("general", 1));
                
        //add other charts
        if(volumeBars.isSelected()){
                    // Chart count is the main chart plus one pane per indicator slot, plus one
                    // more when the volume chart is shown.
                    numOfChart = numOfIndicator+2;
            int colorSMA = getColorSetting("volSeries", 2);
            boolean showVolSMA = volumeSMA.isSelected();
            //add default vol chart
            m.addVolSMA(indicatorHeight, getColorSetting("volSeries", 1), colorSMA, 
                            Integer.parseInt(getSetting("volSeries", 0)), showVolSMA);  
        }
        else 
            numOfChart = numOfIndicator+1;

        for (int i=0; i<numOfIndicator; i++)
        {
            // Empty slots and "none" add no pane. Names that no branch of addIndicator matches
            // also add nothing, which lets overlay names share the same slot list.
            if ((currentIndicator[i]!=null) && (!(currentIndicator[i].equalsIgnoreCase("none"))))
            {	//add the proper indicator
                addIndicator(m,i,indicatorHeight);
            }
        }

        //set common charts style        
        for(int i=0; i<m.getChartCount(); i++){
            XYChart c = (XYChart) m.getChart(i);
            
            // The label chain picks the first matching condition. Values of 1e9 and up become B,
            // 1e6 and up M, 1000 and up K, and anything lower, including negatives, is shown as
            // is. Example: 2,500,000 shows as 2.5M.
            c.yAxis().setFormatCondition(">=", 1e9);
            c.yAxis().setLabelFormat("{={value}/1000000000}B");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setFormatCondition(">=", 1e6);
            c.yAxis().setLabelFormat("{={value}/1000000}M");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setFormatCondition(">=", 1000);
            c.yAxis().setLabelFormat("{={value}/1000}K");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setLabelFormat("{value}");

            c.yAxis().setMargin(12,1);

            // volChartNum is 1 because the volume chart is added right after the main chart. The
            // volume axis starts at 0. 1.7E308 is ChartDirector's NoValue, so the other ends are
            // auto-scaled.
            if(volumeBars.isSelected()&& i==volChartNum)
                c.yAxis().setLinearScale(0, 1.7E308);
            else
                c.yAxis().setLinearScale(1.7E308, 1.7E308);
            // No extension and no pull toward zero, and no rounding to ticks, so each axis hugs
            // the visible data range.
            c.yAxis().setAutoScale(0,0,0);
            c.yAxis().setRounding(false,false);
            
            if(mtcInterval!=-1){
                c.xAxis().setMultiFormat(Chart.StartOfHourFilter(1), "{value|hh:nn}", labelSpan);
            }
        }
        
        //show gridline?
        if(gridLine.isSelected())
            m.showGridLine(getColorSetting("general", 3));
        else
            m.hideGridLine();
                
        // A paused cursor redraws at the stored point and a live cursor at the mouse. With
        // tracking off, the cursor is placed at the right edge of the main plot area.
        if(isTrackCursorPaused)
            trackFinance(m, pausedPointX, pausedPointY);                
        else if(isTrackCursorEnabled)
            trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
        else
            trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1);
        
        // The line overlay is redrawn only after the new chart is set on the viewer.
        viewer.setChart(m);
        drawAllLines(trackLineDrawArea);
        // Zero means not yet measured, so only the first drawn plot width is recorded.
        if(defaultPlotAreaWidth==0) 
            defaultPlotAreaWidth = ((XYChart)m.getChart(0)).getPlotArea().getWidth();
        
        //hide button adjustable to height
        hideLeftPanelButton.setBounds(0, 0, 14, Math.max(m.getHeight()+4,mainFrame.getHeight()-TOP_PANEL_HEIGHT));

        // The logo is placed once per request and the flag is then cleared.
        if(changeLogoPos){
            addLogo();
            changeLogoPos = false;
        }
    }

    /**
     * Adds the pane for one indicator slot. Its settings are read under "indicator" plus the slot
     * number, so slot 2 reads "indicator2". Indexes within a key differ per indicator type.
     */
    private void addIndicator(FixedFinanceChart m, int indicatorNum, int height){
        int colorMACD;
        boolean showHist;
        boolean showMEMASMA;
        boolean showSMA;
        
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;
        
        if (indicatorStr.equals("RSISMA_MEMA"))
        {
            int colorRSIMEMA = getColorSetting(settingKey, 3);

            showMEMASMA = false;
            if(getBoolSetting(settingKey, 4))
                showMEMASMA = true; 

            m.addRSIMEMA(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 2),colorRSIMEMA,
                        getIntSetting(settingKey, 1),
                         showMEMASMA);
        }
        else if (indicatorStr.equals("MACD"))
        {
            colorMACD = getColorSetting(settingKey, 3);
            
            showHist = false;
            if(getBoolSetting(settingKey, 7))
                showHist = true; 
                
            m.addMACD(height,getIntSetting(settingKey, 0),
                         getIntSetting(settingKey, 1),
                          getIntSetting(settingKey, 2),
                           getColorSetting(settingKey, 4),
                            getColorSetting(settingKey, 5),
                             colorMACD,
                              showHist);
        }
        else if (indicatorStr.equals("SKD"))
        {
            m.addSlowStochastic(height,getIntSetting(settingKey, 0),
                                   getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2),
                                     getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("ATR"))
        {
            m.addATR(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("DPO"))
        {
            m.addDPO(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MOM"))
        {
            m.addMomentum(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("PROC"))
        {
            m.addROC(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("OBV"))
        {
            m.addOBV(height,getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("ACD"))
        {
            m.addAccDist(height,getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("WR"))
        {
            m.addWilliamR(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1),
                                    40, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("CCI"))
        {
            m.addCCI(height,getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1),
                                0.15, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("EOM"))
        {
            m.addEaseOfMovement(height,getIntSetting(settingKey, 0),
                                    getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MI"))
        {
            m.addMassIndex(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("VC"))
        {
            // Both periods come from setting 0, the second one less by one.
            m.addChaikinVolatility(height,getIntSetting(settingKey, 0),
                                          getIntSetting(settingKey, 0)-1,
                                              getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("CHO"))
        {
            m.addChaikinOscillator(height,getIntSetting(settingKey, 0),
                                            getIntSetting(settingKey, 1),
                                                getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("VROC"))
        {
            m.addVolIndicator(height,getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("VOSC"))
        {
            m.addPVO(height,getIntSetting(settingKey, 0),
                     getIntSetting(settingKey, 1),
                        getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("POSC"))
        {
            m.addPPO(height,getIntSetting(settingKey, 0),
                     getIntSetting(settingKey, 1),
                        getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("DMI"))
        {
            m.addADX(height,getIntSetting(settingKey, 0),
                    getColorSetting(settingKey, 1),
                        getColorSetting(settingKey, 2),
                         getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("FKD"))
        {
            m.addFastStochastic(height,getIntSetting(settingKey, 0),
                                    getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2),
                                       getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("SD"))
        {
            m.addStdDev(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("RMI"))
        {
            m.addRMI(m, height,getIntSetting(settingKey, 0),
                                getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2), 
                                       20, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("ALF"))
        {
            m.addALF(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("KRI"))
        {
            m.addKRI(height, getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("RSISMA"))
        {
            int colorRSI = getColorSetting(settingKey, 3);

            showSMA = false;
            if(getBoolSetting(settingKey, 4))
                showSMA = true; 
            
            m.addRSI(height,getIntSetting(settingKey, 0),
                        getIntSetting(settingKey, 1),
                            getColorSetting(settingKey, 2),
                             colorRSI, showSMA);
        }
        else if (indicatorStr.equals("BIAS")){
            m.addBIAS(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("WAD")){
            m.addWAD(height, getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("MFL")){
            m.addMFL(height, getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
    }

    private void addPriceBand(FixedFinanceChart m, int indicatorNum){
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;
        
        //Main Chart
        if (indicatorStr.equals("BB"))
        {
            // The band width multiplier is fixed at 2. Only the period and colours come from
            // settings.
            m.addBollingerBand(getIntSetting(settingKey, 0),
                                    2, getColorSetting(settingKey, 1),
                                      getColorSetting(settingKey, 2),
                                        getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("ENV"))
        {
            // The setting is a whole percentage. Example: 5 gives a range of 0.05.
            double range = getIntSetting(settingKey, 1)/100.0;

            m.addEnvelop(getIntSetting(settingKey, 0),
                        range, getColorSetting(settingKey, 2), 0xFF000000);
        }
    }

    private void addMovingAvg(FixedFinanceChart m, int indicatorNum){
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;

        if (indicatorStr.equals("SMA"))
        {
            m.addSimpleMovingAvg(getIntSetting(settingKey, 0),
                                     getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("EMA"))
        {
            m.addExpMovingAvg(getIntSetting(settingKey, 0),
                                     getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MEMA"))
        {
            m.addMEMA(getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("WMA"))
        {
            m.addWeightedMovingAvg(getIntSetting(settingKey, 0),
                                             getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("SAR"))
        {
            // Colour setting 3 is used for both colour arguments.
            m.addParabolicSAR(getDoubleSetting(settingKey, 0),
                              getDoubleSetting(settingKey, 1),
                              getDoubleSetting(settingKey, 2),
                              2, 5,
                              getColorSetting(settingKey, 3), 
                              getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("3SMA"))
        {
            m.addSimpleMovingAvg(getIntSetting(settingKey, 0), 
                                    getColorSetting(settingKey, 3));
            m.addSimpleMovingAvg(getIntSetting(settingKey, 1), 
                                    getColorSetting(settingKey, 4));
            m.addSimpleMovingAvg(getIntSetting(settingKey, 2), 
                                    getColorSetting(settingKey, 5));
        }
        else if (indicatorStr.equals("WC")){
            m.addWeightedClose(getIntSetting(settingKey, 0),
                                    getColorSetting(settingKey, 1));
        }
}

    private void changeTextFieldEditable(int indicatorIndex) {
        // get selected indicator string of indicator{indicatorIndex} so that we know how to initialize its number fields
        String indicatorStr = ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

        // get the value of the enabled text fields
        final int disableTextField = -1;
        // One slot per field; -1 marks a field this indicator does not use. A stored setting of
        // exactly -1 would also disable its field.
        double[] indicatorValue = new double[3];
        for (int i = 0; i < indicatorValue.length; i++) {
            // try to get the index for the graph setting
            int tempValIndex = getGraphSettingIndex(indicatorStr, i);

            // if the index is valid, get its value
            if (tempValIndex >= 0) {
                indicatorValue[i] = getDoubleSetting(indicatorStr, i);

            } else {
                indicatorValue[i] = disableTextField;
            }
        }


        // set decimal the number of indicator value
        for (int i = 0; i < numOfIndicatorVal; i++) {
            JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
            // Only SAR takes fractional parameters; all other indicators take whole periods.
            if (indicatorStr.equalsIgnoreCase("SAR")) {
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                nf.setMaximumFractionDigits(MAX_DIGIT_FOR_JFormattedTextField);
                // Grouping is off so the field text parses back with Integer.parseInt.
                nf.setGroupingUsed(false);
                indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(nf)));
            } else {
                NumberFormat nf = NumberFormat.getIntegerInstance();
                nf.setGroupingUsed(false);
                indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(nf)));

            }
        }
        // Runs after the formatters are replaced so setValue shows the number in the new format.
        enableTextField(indicatorIndex, indicatorValue);
    }

    /**
     * Returns i while i is below the indicator's parameter count, else -1; e.g. MACD enables all
     * three fields, ENV two, SMA one and OBV none. An unknown key disables every field.
     */
    private int getGraphSettingIndex(String indicatorStr, int i) {
        final int disableTextField = -1;

        if (Arrays.asList(new String[] { "ACD", "OBV", "WAD" }).contains(indicatorStr)) {
            return disableTextField;
        }

        if (Arrays.asList(
                new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO",
                        "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD", "VC", "VROC", "WR" })
                .contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else {
                return disableTextField;
            }
        }

        if (Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" })
                .contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else if (i == 1) {
                return 1;
            } else {
                return disableTextField;
            }
        }

        if (Arrays.asList(new String[] { "SAR", "3SMA", "MACD" }).contains(indicatorStr)) {
            if (i == 0) {
                return 0;
            } else if (i == 1) {
                return 1;
            } else if (i == 2) {
                return 2;
            } else {
                return disableTextField;
            }
        }

        return disableTextField;
    }

    private void enableTextField(int indicatorIndex, double[] indicatorValue) {
        final double disableTextField = -1;

        for (int i = 0; i < numOfIndicatorVal; i++) {
            JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);

            // Exact comparison is intended because the -1 marker is assigned, not computed.
            if (indicatorValue[i] == disableTextField) {
                indicatorValueTxt.setEnabled(false);
                indicatorValueTxt.setHorizontalAlignment(SwingConstants.CENTER);
                indicatorValueTxt.setBackground(Color.LIGHT_GRAY);
                // Clearing the value leaves a disabled field showing no stale number from the
                // previous indicator.
                indicatorValueTxt.setValue(null);
                indicatorValueTxt.setToolTipText(null);
            } else {

                indicatorValueTxt.setEnabled(true);
                indicatorValueTxt.setHorizontalAlignment(SwingConstants.LEFT);
                indicatorValueTxt.setBackground(Color.WHITE);
                indicatorValueTxt.setValue(indicatorValue[i]);
                // set tooltip
                String indicatorStr = ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

                String taLabel = getTALabel(indicatorStr, i);
                String conditionStr = getConditionStr(indicatorStr, i);

                // The third SAR field gets an extra condition line in its tooltip.
                if (indicatorStr.equalsIgnoreCase("SAR") && i == 2) {
                    conditionStr = conditionStr + getSARConditionStr(indicatorIndex);
                }

                
                indicatorValueTxt.setToolTipText("<html>" + taLabel + conditionStr + "</html>");
            }
        }
    }

    /**
     * Whole numbers print without ".0", e.g. 14.0 gives "14" and 0.02 gives "0.02". NaN and values
     * beyond the long range fail the test and print through %s.
     */
    public static String doubleToString(double d) {
        if (d == (long) d) {// double to long
            return String.format("%d", (long) d);
        } else
            return String.format("%s", d);
    }

    // get the maximum extra item needed for all indicator
    private int getExtraItemNum() {

        int extraItemNum = 0;
        // Takes the largest need over all indicators, so one data range serves every chart.
        for (int i = 0; i < numOfIndicator; i++) {
            String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();

            // extra item that needed for the indicator
            int indicatorExtraItem = getIndicatorExtraItem(i, indicatorStr);


            if (indicatorExtraItem > extraItemNum) {
                extraItemNum = indicatorExtraItem;
            }
        }

        // check if volume moving average needs extra data
        if (getBoolSetting("volSeries", 3)) {
            // Setting 0 of "volSeries" holds the volume SMA period and counts only when setting 3
            // is on.
            int volSMAPeriod = Integer.parseInt(getSetting("volSeries", 0));

            if (volSMAPeriod > extraItemNum) {
                extraItemNum = volSMAPeriod;
            }
        }
        
        
        return extraItemNum;
    }

    private int getIndicatorExtraItem(int indicatorNum, String indicatorStr) {

        int extraItem;

        ArrayList<JTextField> indicatorValues = indicatorVal.get(indicatorNum);

        if (Arrays.asList(new String[] { "BB", "ENV", "SMA", "WMA", "ALF", "ATR", "BIAS", "CCI", "EOM", "KRI", "SD",
                "MOM", "PROC", "VROC", "WR"}).contains(indicatorStr)) {
            // single value lag indicator
            // start point -> period

            extraItem = Integer.parseInt(indicatorValues.get(0).getText());

        } else if (Arrays.asList(new String[] { "EMA", "MEMA", "SAR", "ACD", "DMI", "MACD", "MFL", "MI", "OBV", "RMI",
                "VC", "WAD", "RSISMA_MEMA"}).contains(indicatorStr)) {
            // need last value lag indicator
            extraItem = 99999;
        } else if (Arrays.asList(new String[] { "CHO", "POSC", "VOSC" }).contains(indicatorStr)) {
            // the larger of the two periods
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            extraItem = Math.max(val1, val2);
        } else if (Arrays.asList(new String[] { "FKD", "SKD" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            // e.g. periods 14 and 3 need 17 extra items.
            extraItem = val1 + val2;
        } else if (Arrays.asList(new String[] { "RSISMA" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            // we take one more point to make every value into real value
            extraItem = val1 + val2 + 1;
        } else if (Arrays.asList(new String[] { "3SMA" }).contains(indicatorStr)) {
            int val1 = Integer.parseInt(indicatorValues.get(0).getText());
            int val2 = Integer.parseInt(indicatorValues.get(1).getText());
            int val3 = Integer.parseInt(indicatorValues.get(2).getText());
            extraItem = Math.max(Math.max(val1, val2), val3);
        } else if (Arrays.asList(new String[] { "WC" }).contains(indicatorStr)) {
            // no extra
            extraItem = 0;
        

        } else if (Arrays.asList(new String[] { "DPO" }).contains(indicatorStr)) {

            // DPO -> period*2
            extraItem = Integer.parseInt(indicatorValues.get(0).getText()) * 2;
        } else {// no extra
            extraItem = 0;
        }
        return extraItem;
    }

    /*
     * get the first data date that needed for the calculation of selected indicator
     */
    private Date getExtraDataStartDay(int defaultPeriod, int extraItem, String DWM, int extraDelta) {
        Date currentTime = new Date();
        Date tempDate = currentTime;

        // Any DWM other than "D", "W" or "M" moves the date back by extraDelta only.
        int numOfItem = defaultPeriod + extraItem;

        if (DWM.equals("D")) {
            // assume there is only five days in a week
            tempDate = addDays(tempDate, (int) -Math.ceil(((double) numOfItem) / 5 * 7));
        }
        if (DWM.equals("W")) {
            tempDate = addDays(tempDate, -numOfItem * 7);
        }
        if (DWM.equals("M")) {
            // Every month is counted as 31 days, so the range never falls short of numOfItem
            // months.
            tempDate = addDays(tempDate, -numOfItem * 31);
        }

        // extra days for safety
        tempDate = addDays(tempDate, -extraDelta);

        return tempDate;
    }

    private Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); // minus number would decrement the days
        return cal.getTime();
    }

    private Date addMonths(Date date, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, months); // minus number would decrement the months
        return cal.getTime();
    }

    // initiate the size of the array
    private void initDisplayData(int arraySize) {
        // New arrays start zero-filled and null-filled until data is copied in.
        displayTimeStamps = new Date[arraySize];
        displayVolData = new double[arraySize];

        displayHighData = new double[arraySize];
        displayLowData = new double[arraySize];
        displayOpenData = new double[arraySize];
        displayCloseData = new double[arraySize];

    }

    // cut the raw data down to the display range, keeping the extra items the indicators need
    private void packData(Date[] timeStamps, double[] volData, double[] highData, double[] lowData, double[] openData,
            double[] closeData, Date dataStartDay, int extraItem) {
        int dataStartDayIndex = findStartDayIndex(timeStamps, dataStartDay);
        int firstValidDeltaRecordIndex = findFirstValidDeltaIndex(openData);
        int noOfDMWData = timeStamps.length;
        Date firstRecordDate = timeStamps[firstValidDeltaRecordIndex];
        new Date();

        // The first valid record is already on or after the start day, so there is no earlier data
        // to use as warm-up.
        if (firstRecordDate.compareTo(dataStartDay) >= 0) {
            // no data before the start day, take everything from the first valid record
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, firstValidDeltaRecordIndex,
                    noOfDMWData);
        } else if (extraItem > dataStartDayIndex - firstValidDeltaRecordIndex) {
            // not enough records for the extra items, take everything from the first valid record
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, firstValidDeltaRecordIndex,
                    noOfDMWData);
        } else {
            // Starts exactly extraItem records before the first displayed day.
            int extraItemStartIndex = dataStartDayIndex - extraItem;
            copyToDisplayArray(timeStamps, volData, highData, lowData, openData, closeData, extraItemStartIndex,
                    noOfDMWData);
        }

        // Recomputed against the trimmed arrays because the copy shifts every index; in the
        // example above the start day moves from index 40 to index 20.
        displayDataStartDayIndex = findStartDayIndex(displayTimeStamps, dataStartDay);
    }

    /**
     * endIndex is exclusive; all six arrays are cut to the same range so their indices stay
     * aligned.
     */
    private void copyToDisplayArray(Date[] timeStamps, double[] volData, double[] highData, double[] lowData,
            double[] openData, double[] closeData, int startIndex, int endIndex) {
        displayTimeStamps = Arrays.copyOfRange(timeStamps, startIndex, endIndex);
        displayVolData = Arrays.copyOfRange(volData, startIndex, endIndex);
        displayHighData = Arrays.copyOfRange(highData, startIndex, endIndex);
        displayLowData = Arrays.copyOfRange(lowData, startIndex, endIndex);
        displayOpenData = Arrays.copyOfRange(openData, startIndex, endIndex);
        displayCloseData = Arrays.copyOfRange(closeData, startIndex, endIndex);
    }

    // index of the first time stamp on or after the start day, 0 if none
    private int findStartDayIndex(Date[] timeStamps, Date dataStartDay) {
        for (int i = 0; i < timeStamps.length; i++) {
            if (timeStamps[i].compareTo(dataStartDay) >= 0) {
                return i;
            }
        }
        return 0;
    }

    // index of the first record with a positive open price, -1 if none
    private int findFirstValidDeltaIndex(double[] openData) {
        for (int i = 0; i < openData.length; i++) {
            if (openData[i] > 0.0) {
                return i;
            }
        }
        return -1;
    }

    // print the raw data of display data
    private void printDisplayRawData() {
        for (int i = 0; i < displayTimeStamps.length; i++) {
            // One CSV line per bar in the order time in milliseconds, open, high, low, close,
            // volume.
            writeLog(displayTimeStamps[i].getTime() + "," + displayOpenData[i] + "," + displayHighData[i] + ","
                    + displayLowData[i] + "," + displayCloseData[i] + "," + displayVolData[i] + ",");
        }
    }

    /**
     * Synchronized so that points added from different threads do not interleave with other
     * synchronized access to the queue.
     */
    private synchronized void addChartDataPoint(DataPoint point) {
        dataPointQ.add(point);
    }

    // overwrite the last point and redraw
    private void replaceAndUpdateLast(double open, double close, double high, double low, double volume, long time) {
        // With no bars there is no last bar to overwrite, so nothing is redrawn.
        if (displayTimeStamps.length < 1) {
            return;
        }
        // The last bar is replaced in place; the array lengths stay unchanged.
        displayTimeStamps[displayTimeStamps.length - 1] = new Date(time);
        displayOpenData[displayOpenData.length - 1] = open;
        displayHighData[displayHighData.length - 1] = high;
        displayLowData[displayLowData.length - 1] = low;
        displayCloseData[displayCloseData.length - 1] = close;
        displayVolData[displayVolData.length - 1] = volume;
        updateAddedPoint();
    }

    // append a new point to the display data
    private void addChart(double open, double close, double high, double low, double volume, long time) {
        displayTimeStamps = addElementArray(displayTimeStamps, new Date(time));
        displayOpenData = addElementArray(displayOpenData, open);
        displayHighData = addElementArray(displayHighData, high);
        displayLowData = addElementArray(displayLowData, low);
        displayCloseData = addElementArray(displayCloseData, close);
        displayVolData = addElementArray(displayVolData, volume);
        // Remembers the time of the newest bar appended.
        finalAddedTime = time;
    }

    private void updateAddedPoint() {
        drawChart(chartViewer);
    }

    private double[] addElementArray(double[] array, double element) {
        // Each append copies the whole array, so adding n points costs O(n) per call.
        array = Arrays.copyOf(array, array.length + 1);
        array[array.length - 1] = element;
        return array;
    }

    private Date[] addElementArray(Date[] array, Date element) {
        array = Arrays.copyOf(array, array.length + 1);
        array[array.length - 1] = element;
        return array;
    }

    // Handler for trackLine and legend label
	private void chartViewer1_MouseMovedPlotArea(MouseEvent e) {

        ChartViewer viewer = (ChartViewer) e.getSource();
        trackFinance((MultiChart) viewer.getChart(), viewer.getPlotAreaMouseX(), viewer.getPlotAreaMouseY());
        drawTimeRangeAbbr();

        drawAllLines(trackLineDrawArea);
        // Called after all drawing so the track line and labels appear in a single refresh.
        viewer.updateDisplay();
    }

	/**
	 * Rebuilds the legend text and cursor lines for every chart at the given mouse position.
	 */
	private synchronized void trackFinance(MultiChart m, int mouseX, int mouseY) {
		int chartBotMargin = 8;
		if (m.getChartCount() == 0)
			return;

		// Clear the current dynamic layer of the main chart.
		XYChart c = (XYChart) m.getChart(mainChartNum);
		// + Keeps the y-axis margin of both the chart images the same. This ensures the
		// + x-axis of both chart images will have the same scale and can be aligned
		// + together.
		c.yAxis().setMargin(mainChartMargin, chartBotMargin);
		c.initDynamicLayer();
		// The plot area object
		PlotArea plotArea;

		// The cursor snaps to the nearest x value that has data.
		int xValue = (int) c.getNearestXValue(mouseX);

		String date;
		// Day, week and month views show only a date; every other mode also shows the time.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy");
		} else {
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy h:nn");
		}
		String[] crossHairStr = new String[m.getChartCount()];
		int crossHairHeight[] = new int[m.getChartCount()];
		for (int i = 0; i < m.getChartCount(); i++) {
			// The volume chart, when shown, gets no bottom margin.
			if (volumeBars.isSelected() && i == volChartNum) {
				chartBotMargin = 0;
			} else {
				chartBotMargin = 8;
			}

			String codeSymbolLegend;

			c = (XYChart) m.getChart(i);

			String ohlcLegend = "";
			codeSymbolLegend = "";
			ArrayList legendEntries = new ArrayList();
			for (int j = 0; j < c.getLayerCount(); j++) {
				Layer layer = c.getLayerByZ(j);
				int xIndex = layer.getXIndexOf(xValue);
				int dataSetCount = layer.getDataSetCount();
				if (i == mainChartNum) {
					codeSymbolLegend = codeSymbol + "  ";
				}

				// A layer with four data sets is read as OHLC, with data sets ordered high, low,
				// open, close.
				if (dataSetCount == 4) {
					// ohlc
					double highValue = layer.getDataSet(0).getValue(xIndex);
					double lowValue = layer.getDataSet(1).getValue(xIndex);
					double openValue = layer.getDataSet(2).getValue(xIndex);
					double closeValue = layer.getDataSet(3).getValue(xIndex);

					// only display when have data
					if (closeValue != Chart.NoValue) {
						ohlcLegend = m_langRes.getString("Open") + ": "
								+ c.formatValue(openValue, "{value|3}") + ", "
								+ m_langRes.getString("High") + ": "
								+ c.formatValue(highValue, "{value|3}") + ", "
								+ m_langRes.getString("Low") + ": "
								+ c.formatValue(lowValue, "{value|3}") + ", "
								+ m_langRes.getString("Close") + ": "
								+ c.formatValue(closeValue, "{value|3}");

						double lastCloseValue;
						if (DWM.equals("T")) {
							lastCloseValue = tickChartLastClose;
						} else {
							// For bar charts, the previous close is the close of the bar just
							// before the cursor. A tick chart uses the stored last close instead.
							lastCloseValue = layer.getDataSet(3).getValue(xIndex - 1);
						}

						// With no previous close, the change and percent part is left out. For
						// example, a close of 10.5 after 10 gives a change of 0.5 and a percent of
						// 5.
						if (lastCloseValue != Chart.NoValue) {
							double change = closeValue - lastCloseValue;
							double percent = change * 100 / lastCloseValue;

							String symbol = "  ";
							if (change > 0) {
								symbol = "<*font=Tomato Bold,size=12,color=" + userDefaultSetting.get("system.color.legendUpSymbol") + "*><*img=@triangle,width=8,color=" + userDefaultSetting.get("system.color.legendUpSymbol") + "*>";
							} else if (change < 0) {
								symbol = "<*font=Tomato Bold,size=12,color=" + userDefaultSetting.get("system.color.legendDownSymbol") + "*><*img=@invertedtriangle,width=8,color=" + userDefaultSetting.get("system.color.legendDownSymbol") + "*>";
							}

							ohlcLegend += "  " + symbol + " " + c.formatValue(change, "{value|P4}") + " ("
									+ c.formatValue(percent, "{value|2}") + "%)<*/font*>";
						}

						ohlcLegend = "<*block*>" + ohlcLegend + "      <*/*>\n";
					}
				} else {
					for (int k = 0; k < layer.getDataSetCount(); k++) {
						DataSet dataSet = layer.getDataSetByZ(k);
						String name = dataSet.getDataName();
						name = convertTaAbbrev(name);
						double value = dataSet.getValue(xIndex);

						if (name != null && !name.isEmpty()) {
							String unitChar = name.substring(name.length() - 1);
							// remove the end 1, 2, 3 if has
							if (unitChar.compareTo("0") >= 0 && unitChar.compareTo("9") <= 0) {
								unitChar = "";
							}
							// remove the string after :, like ":costFactor"
							int delimiterPosition = name.indexOf(":");
							if (delimiterPosition != -1) {
								// generate substring
								name = name.substring(0, delimiterPosition);
							}

							if (value == Chart.NoValue) {
								name += ": -      ";
							} else {
								// Bollinger Band
								if (dataSetCount == 2) {
									// Two data sets, such as band edges, are shown as a
									// low-to-high range whatever their order.
									value = layer.getDataSet(0).getValue(xIndex);
									double value2 = layer.getDataSet(1).getValue(xIndex);
									name += ": " + c.formatValue(Math.min(value, value2), "{value|P3}") + " - "
											+ c.formatValue(Math.max(value, value2), "{value|P3}");
								} else {
									// Stochastic 3 drawings
									if (dataSetCount == 3) {
										// The three stochastic data sets are summed into a single
										// value.
										value = layer.getDataSet(0).getValue(xIndex)
												+ layer.getDataSet(1).getValue(xIndex)
												+ layer.getDataSet(2).getValue(xIndex);
									}

									// Large magnitudes are scaled with a suffix: 2,500,000 shows
									// as 2.5M and -1,500 as -1.5K.
									if (value >= 1000000000 || value <= -1000000000) {
										value = value / 1000000000;
										unitChar = "B";
									} else if (value >= 1000000 || value <= -1000000) {
										value = value / 1000000;
										unitChar = "M";
									} else if (value >= 1000 || value <= -1000) {
										value = value / 1000;
										unitChar = "K";
									} else {
										unitChar = "";
									}

									name += ": " + c.formatValue(value, "{value|3}") + unitChar;
								}
							}

							// add to legend
							legendEntries.add(
									"<*block*><*font,size=12*><*img=@square,width=8,edgeColor=000000,color="
											+ Integer.toHexString(dataSet.getDataColor()) + "*> " + name
											+ "<*/*> <*/font*>");
						}
					}
				}
			}

			plotArea = c.getPlotArea();

			// display with reverse list
			Collections.reverse(legendEntries);
			String legendText = Chart.stringJoin(legendEntries, "      ");
			legendText = "<*block,valign=top,maxWidth=" + (plotArea.getWidth() - 5)
					+ "*><*font=Tomato Bold,size=12*>" + codeSymbolLegend + "[" + date + "]<*/font*>   " + ohlcLegend
					+ legendText;

			TTFText t;

			// get the text str's height; only the code symbol if no data
			if ((displayTimeStamps.length) > 0) {
				t = c.getDrawArea().text(legendText, "Tomato", 8);
			} else {
				t = c.getDrawArea().text(codeSymbol, "Tomato", 8);
			}
			// The reserved height is the text height plus 8 pixels of padding.
			crossHairHeight[i] = t.getHeight() + 8;
			// A legend that wraps to a different height than the reserved top margin triggers a
			// full redraw with the new margin, and this pass stops here so nothing is drawn
			// against the stale layout.
			if (i == mainChartNum && mainChartMargin != crossHairHeight[i]) {
				mainChartMargin = crossHairHeight[i];
				drawChart(chartViewer, false);
				return;
			} else {
				c.yAxis().setMargin(crossHairHeight[i], chartBotMargin);
			}

			if (isTrackCursorEnabled) {
				legendText += getDrawingValueString(i, mouseX);
			}

			// + if empty data, show only the code symbol
			if (displayTimeStamps.length > 0) {
				crossHairStr[i] = legendText;
			} else {
				crossHairStr[i] = codeSymbol;
			}

		}

		// draw track line
		trackLineDrawArea = m.initDynamicLayer();

		for (int i = 0; i < crossHairStr.length; i++) {
			TTFText t = trackLineDrawArea.text(crossHairStr[i], "Tomato", 8);

			c = (XYChart) m.getChart(i);
			plotArea = c.getPlotArea();
			int plotAreaLeftX = plotArea.getLeftX() + c.getAbsOffsetX();
			int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
			int plotAreaRightY = plotArea.getRightX();

			// add background for text
			trackLineDrawArea.rect(plotAreaLeftX + 5, plotAreaTopY + 1, plotAreaRightY - 1,
					plotAreaTopY + crossHairHeight[i] - 1, getColorSetting("general", 0), getColorSetting("general", 0));
			// draw track line
			if (mouseY != -1) {
				drawTrackLine(c, mouseX, mouseY, crossHairHeight[i]);
			}

			// draw OHLC
			t.draw(plotAreaLeftX + 5, plotAreaTopY + 3, getColorSetting("general", 1), 7);
		}

		drawTimeRangeAbbr();
	}

	private void drawTrackLine(XYChart c, int mouseX, int mouseY, int crossHairHeight) {
		// draw vertical line
		PlotArea plotArea = c.getPlotArea();
		int plotAreaLeftX = plotArea.getLeftX() + c.getAbsOffsetX();
		int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
		trackLineDrawArea.vline(plotAreaTopY + crossHairHeight, plotAreaTopY + plotArea.getHeight(), mouseX,
				dashLineColour(trackLineDrawArea));

		// draw horizontal line

		// +
		// + get current drawing chart value,
		// + -1->no chart, mainChartNum->main chart, volChartNum->volume chart, other
		// + ,you are in oscillator chart
		getCurrentDrawingChart();
		// The horizontal line and value are drawn only when the cursor is inside this chart below
		// its legend.
		if (mouseY < plotAreaTopY + crossHairHeight || mouseY > plotAreaTopY + plotArea.getHeight())
			return;

		trackLineDrawArea.hline(plotAreaLeftX, plotAreaLeftX + plotArea.getWidth(), mouseY,
				dashLineColour(trackLineDrawArea));

		// draw y-axis number
		int lineNumSize = 8;
		// A value of -1 means the cursor is over no chart.
		if (this.currentDrawingChart != -1) {
			XYChart currentChart = (XYChart) m.getChart(this.currentDrawingChart);

			if (currentChart != null) {
				int chartOffset = currentChart.getAbsOffsetY();
				double hlineValue = currentChart.getYValue(mouseY - chartOffset);
				DecimalFormat df;
				// if value >=1000, no decimal place, ratio
				if (this.currentDrawingChart == mainChartNum) {
					df = new DecimalFormat("#.###");
				} else {
					if (volumeBars.isSelected() && this.currentDrawingChart == volChartNum) {
						df = new DecimalFormat("#");
					} else {
						if (hlineValue >= 1000 || hlineValue <= -1000) {
							df = new DecimalFormat("#");
						} else {
							df = new DecimalFormat("#.###");
						}
					}
				}
				String hlineValueStr = df.format(hlineValue);

				TTFText ttfText = trackLineDrawArea.text3(hlineValueStr, "arial.ttf", lineNumSize);
				int lineNumTextWidth = ttfText.getWidth();
				int lineNumtextHeight = ttfText.getHeight();

				// draw y-axis number text
				int colour = getColorSetting("general", 1);
				if ((displayTimeStamps.length) > 0) {
					trackLineDrawArea.text(hlineValueStr, "arial.ttf", lineNumSize,
							plotAreaLeftX + plotArea.getWidth() - lineNumTextWidth, mouseY - lineNumtextHeight, colour);
				}
			}
		}

	}

	/**
	 * Re-format TA name with abbreviations
	 * 
	 * @param name TA name
	 * @return abbreviated TA name
	 */
	private String convertTaAbbrev(String name) {
		if (name == null) {
			return null;
		}
		String result = name;

		// A null name stays null, and names with no match are returned unchanged.
		result = result.replace("Envelop", "ENV");
		result = result.replace("Parabolic SAR", "SAR");
		result = result.replace("Weighted Close", "WC");

		// Rules for compression of TA with standard abbreviations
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

	/**
	 * Builds the values of the drawings of the given chart at the mouse x coordinate.
	 */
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
				if (!drawingTool.equals("upGann") && !drawingTool.equals("downGann")) {
					if (!drawingTool.equals("line") && !drawingTool.equals("horizontal")
							&& !drawingTool.equals("parallel")) {
						if (drawingTool.equals("arc")) {
							double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(), chart);
							double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
							double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
							int lineLength = (int) Math.sqrt(Math.pow(endX - startX, 2.0) + Math.pow(endY - startY, 2.0));
							double distanceX = mouseX - startX;
							String arcDirection = "";
							// Pixel y grows downward, so an end point with a larger y than the
							// start means the arc bends down.
							if (endY > startY) {
								arcDirection = "down";
							} else {
								arcDirection = "up";
							}
							char lineNumChar = 'a';
							boolean isShownOnGraph = false;
							// arcs at 3/8, 4/8 and 5/8 of the line length
							for (int j = 3; j <= 5; j++) {
								// Radii are 3/8, 4/8 and 5/8 of the line length, using integer
								// division: a length of 100 gives 100/8 = 12, so radii of 36, 48
								// and 60 pixels.
								if (mouseX < startX + lineLength / 8 * j && mouseX > startX - lineLength / 8 * j) {
									if (!isShownOnGraph) {
										result = result + "\n";
										isShownOnGraph = true;
									}
									double distanceY = Math.sqrt(Math.pow(lineLength / 8 * j, 2.0)
											- Math.pow(distanceX, 2.0));
									double newY;
									if (arcDirection.equals("up")) {
										newY = startY - distanceY;
									} else {
										newY = startY + distanceY;
									}
									String lineNum = drawing.getLineNum();
									String currentLineNum = lineNum + lineNumChar;
									double newValue = chart.getYValue((int) (newY - chart.getAbsOffsetY()));
									result = result + currentLineNum + ": " + formatDrawingValue(newValue) + " ";
								}
								// The label letter advances even when an arc is not under the
								// cursor, so a, b and c always name the same radius.
								lineNumChar++;
							}
						} else if (drawingTool.equals("fans")) {
							double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
							double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
							if (mouseX > startX && mouseX < endX || mouseX > endX && mouseX < startX) {
								double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
										chart);
								// The enclosing check requires mouseX strictly between the two x
								// ends, so a drawing with startX equal to endX never reaches this
								// division.
								double slope = (endY - startY) / (endX - startX);
								double distanceX = mouseX - startX;
								double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								int resultY = (int) (pointY + distanceX * slope);
								String lineNum = drawing.getLineNum();
								boolean isShownOnGraph = false;
								// Only the first fansLevel.length labels of fansLineNum are read
								// here.
								for (int j = 0; j < fansLevel.length; j++) {
									String singleLineNum = lineNum + fansLineNum[j];
									double distanceY = startY - resultY;
									// Each level scales the vertical distance from the start to
									// the fan's main line at the cursor. With startY 200 and
									// resultY 100, level 0.618 gives newY = 200 - 61.8, truncated
									// to 138.
									int newY = (int) (startY - distanceY * fansLevel[j]);
									if (newY > plotAreaTopY) {
										if (!isShownOnGraph) {
											result = result + "\n";
											isShownOnGraph = true;
										}
										double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
										result = result + singleLineNum + ": " + formatDrawingValue(newValue) + " ";
									}
								}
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
							if (mouseX >= leftX && mouseX < rightX) {
								double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
										chart);
								double topY;
								double bottomY;
								// topY holds the larger pixel y, which is the lower point on
								// screen, so (bottomY - topY) is negative or zero.
								if (startY >= endY) {
									topY = startY;
									bottomY = endY;
								} else {
									topY = endY;
									bottomY = startY;
								}
								result = result + "\n";
								for (int j = 0; j < retracementLevel.length; j++) {
									double distanceY = (int) ((bottomY - topY) * retracementLevel[j]);
									double y;
									// When x and y both grow or both shrink from start to end,
									// levels are measured from topY. Otherwise they are measured
									// from bottomY, so the 0% line stays with the same end of the
									// drawing.
									if (endY >= startY && endX >= startX || startY >= endY && startX >= endX) {
										y = topY + distanceY;
									} else {
										y = bottomY - distanceY;
									}
									String lineNum = drawing.getLineNum();
									double newValue = chart.getYValue((int) (y - chart.getAbsOffsetY()));
									result = result + lineNum + " " + retracementLineNum[j] + ": "
											+ formatDrawingValue(newValue) + " ";
								}
							}
						}
					} else {
						// line, horizontal and parallel
						double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
						double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
						if (mouseX > startX && mouseX < endX || mouseX > endX && mouseX < startX) {
							double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(), chart);
							// The same strict range check keeps a vertical segment out, so the
							// slope never divides by zero.
							double slope = (endY - startY) / (endX - startX);
							double distanceX = mouseX - startX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							int newY = (int) (pointY + distanceX * slope);
							if (newY > plotAreaTopY && newY < plotAreaBotY) {
								String lineNum = drawing.getLineNum();
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								// A parallel line whose number contains "b" stays on the same text
								// line as the preceding entry instead of starting a new one.
								if (!drawingTool.equals("parallel") || !lineNum.contains("b")) {
									result = result + "\n";
								}
								result = result + lineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				} else {
					// gann fans
					double pointX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					// Gann values are produced only to the right of the pivot.
					if (mouseX > pointX) {
						result = result + "\n";
						// Angles are walked from steepest to flattest, so the "1x8" value is
						// listed first.
						for (int j = gannAngle.length - 1; j >= 0; j--) {
							double radians = Math.toRadians(gannAngle[j]);
							double distanceX = mouseX - pointX;
							// For example, at 45 degrees a cursor 40 pixels right of the pivot
							// gives a 40 pixel rise.
							double distanceY = Math.tan(radians) * distanceX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							int newY;
							if (drawingTool.equals("upGann")) {
								// An up fan rises on screen, which means a smaller pixel y.
								newY = (int) (pointY - distanceY);
							} else {
								newY = (int) (pointY + distanceY);
							}
							// An up fan is listed only while a line stays below the plot top, and
							// a down fan only while it stays above the plot bottom.
							if (drawingTool.equals("upGann") && newY > plotAreaTopY
									|| drawingTool.equals("downGann") && newY < plotAreaBotY) {
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								String lineNum = drawing.getLineNum();
								String currentLineNum = lineNum + " " + gannAngleLineNum[j];
								result = result + currentLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Values under one million keep three decimals and larger ones keep none, so 1234.5 gives
	 * "1234.500" and 2500000 gives "2500000".
	 */
	private String formatDrawingValue(double value) {
		if (value < 1000000)
			return String.format("%.3f", value);
		else
			return String.format("%.0f", value);
	}

	private void disableTrackCursor() {
		// The cursor listener is removed before the final trackFinance call, so later mouse motion
		// cannot repaint the track output after it has been reset to the top-right corner of the
		// first plot area.
		chartViewer.removeTrackCursorListener(cursorListener);
		trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(), ((XYChart) m.getChart(0))
				.getPlotArea().getTopY());
		chartViewer.updateDisplay();

		chartViewer.removeMouseListener(trackLineClickListener);

		isTrackCursorEnabled = false;
		isTrackCursorPaused = false;
		drawChart(chartViewer);
	}

	private void enableTrackCursor() {
		chartViewer.addTrackCursorListener(cursorListener);
		isTrackCursorEnabled = true;
		chartViewer.addMouseListener(trackLineClickListener);
	}

	private Date stringToDate(String dateStr) {
		// Expects an eight-digit year-month-day string. Unparseable input prints the stack trace
		// and returns null.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	private void drawAllLines(DrawArea drawArea) {
		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			// Hidden volume drawings stay in the list but are never painted.
			if (drawing.isHiddenVolDrawing())
				continue;
			int chartNum = drawing.getChartNum();
			XYChart currentChart = (XYChart) m.getChart(chartNum);
			// Clipping is reset for every drawing, so each one is confined to its own chart's plot
			// area in the shared draw area.
			setClipChart(drawArea, currentChart);
			double lineStartValue = drawing.getStartValue();
			int lineStartY = convertValueToCoorAfterZooming(lineStartValue, currentChart);
			int tempLineStartX = convertXCoordAfterZooming(drawing.getStartX(), currentChart);
			boolean isSelected = drawing.isSelected();
			String lineNum = drawing.getLineNum();
			if (drawing instanceof LineDrawing) {
				double lineEndValue = ((LineDrawing) drawing).getEndValue();
				int lineEndY = convertValueToCoorAfterZooming(lineEndValue, currentChart);
				int tempLineEndX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), currentChart);
				if (drawing.getType().equals("arc"))
					drawArc(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("fans"))
					drawFans(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("retracement"))
					drawRetracement(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else
					drawLine(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
			} else if (drawing instanceof PointDrawing) {
				int drawingChartNum = drawing.getChartNum();
				if (drawing.getType().equals("upGann")) {
					drawGannUp(drawArea, tempLineStartX, lineStartY, isSelected, lineNum, drawingChartNum);
				} else if (drawing.getType().equals("downGann")) {
					drawGannDown(drawArea, tempLineStartX, lineStartY, isSelected, lineNum, drawingChartNum);
				} else if (drawing.getType().equals("timeZones")) {
					// Time zones span every stacked chart, so they are clipped to the whole stack
					// rather than to one chart.
					resetClipChart(drawArea);

					drawTimeZones(drawArea, tempLineStartX, lineStartY, isSelected);
				}
			}
		}

		// The display is refreshed once, after all drawings are painted.
		chartViewer.updateDisplay();
	}

	private void setClipChart(DrawArea drawArea, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		int rightX = plotArea.getRightX() + chart.getAbsOffsetX();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		int topY = plotArea.getTopY() + chart.getAbsOffsetY();
		int bottomY = plotArea.getBottomY() + chart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	private void resetClipChart(DrawArea drawArea) {
		XYChart firstChart = (XYChart) m.getChart(0);
		PlotArea firstChartPlotArea = firstChart.getPlotArea();
		int lastChartNum = m.getChartCount() - 1;
		XYChart lastChart = (XYChart) m.getChart(lastChartNum);
		PlotArea lastChartPlotArea = lastChart.getPlotArea();
		int rightX = firstChartPlotArea.getRightX() + firstChart.getAbsOffsetX();
		int leftX = firstChartPlotArea.getLeftX() + firstChart.getAbsOffsetX();
		int topY = firstChartPlotArea.getTopY() + firstChart.getAbsOffsetY();
		// The clip runs from the top of the first chart to the bottom of the last one, and takes
		// its horizontal bounds from the first chart only.
		int bottomY = lastChartPlotArea.getBottomY() + lastChart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	private int convertValueToCoorAfterZooming(double value, XYChart chart) {
		// getYCoor is relative to the chart, so the chart's offset is added to place the value in
		// the shared draw area.
		return chart.getYCoor(value) + chart.getAbsOffsetY();
	}

	// Maps a stored x position back onto the current zoomed and resized plot area
	private int convertXCoordAfterZooming(double xCoord, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		plotArea.getWidth();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		return (int) revertPointForResizingFrame((xCoord - viewPortLeft * defaultPlotAreaWidth - leftX)
				/ viewPortWidth) + leftX;
	}

	private double convertPointInOriChart(int currentStartX, double viewPortWidth, double viewPortLeft, int leftX,
			int plotAreaWidth) {
		// Stored x is kept in unzoomed coordinates at the default plot width, so drawings stay
		// anchored when the viewport or the frame changes.
		return convertPointForResizingFrame((currentStartX - leftX) * viewPortWidth + viewPortLeft * plotAreaWidth)
				+ leftX;
	}

	private double convertPointForResizingFrame(double oriX) {
		return oriX / getPlotAreaWidth() * defaultPlotAreaWidth;
	}

	private double revertPointForResizingFrame(double oriX) {
		return oriX / defaultPlotAreaWidth * getPlotAreaWidth();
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
		this.selectPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int modifyingLine = getModifyingLine();
				if (modifyingLine != -1) {
					Drawing drawing = drawings.get(modifyingLine);
					if (drawing instanceof LineDrawing) {
						LineDrawing line = (LineDrawing) drawings.get(modifyingLine);
						currentDrawingChart = line.getChartNum();
						XYChart c = (XYChart) m.getChart(currentDrawingChart);
						if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing()) {
							modifyingLineNum = line.getLineNum();
							// The grabbed drawing is removed while it is being dragged. The
							// release handler adds a replacement under the same lineNum, so the
							// old copy is never drawn alongside the new one.
							drawings.remove(modifyingLine);
							currentTools = line.getType();
							if (currentTools.equals("parallel"))
								modifyingLineSlope = line.getSlope();
						}

						if (line.isModifyingStartPoint()) {
							// A vertical line keeps its start x pinned to its end x, so dragging
							// one end cannot tilt it.
							if (currentTools.equals("vertical")) {
								currentStartX = convertXCoordAfterZooming(line.getEndX(), c);
							} else {
								currentStartX = chartViewer.getPlotAreaMouseX();
							}

							// A horizontal line keeps its start y pinned to its end value.
							if (currentTools.equals("horizontal")) {
								currentStartY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							} else {
								currentStartY = chartViewer.getPlotAreaMouseY();
							}
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isModifyingStart = true;
						} else if (line.isModifyingEndPoint()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							if (currentTools.equals("vertical")) {
								currentEndX = convertXCoordAfterZooming(line.getStartX(), c);
							} else {
								currentEndX = chartViewer.getPlotAreaMouseX();
							}

							if (currentTools.equals("horizontal")) {
								currentEndY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							} else {
								currentEndY = chartViewer.getPlotAreaMouseY();
							}
							isModifyingEnd = true;
						} else if (line.isMovingDrawing()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isMovingDrawing = true;
						}
					} else if (drawing instanceof PointDrawing) {
						PointDrawing point = (PointDrawing) drawings.get(modifyingLine);
						if (point.isMovingDrawing()) {
							modifyingLineNum = point.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = point.getType();
							isMovingDrawing = true;
						}
					}
				}
				// When nothing is grabbed, the press starts a fresh selection on a new dynamic
				// layer, anchored at the press point.
				if (!isModifyingLine()) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					currentStartX = chartViewer.getPlotAreaMouseX();
					currentStartY = chartViewer.getPlotAreaMouseY();
					resetClipChart(lineDrawArea);
					updateTimeZoneDrawing();
					selectDrawing(lineDrawArea, currentStartX, currentStartY, currentStartX, currentStartY);
				}
				// A new DrawThread is started on every press, whether or not a drawing was
				// grabbed.
				drawLineThread = new DrawThread();
				drawLineThread.start();
			}
		};
	}

	private int getModifyingLine() {
		for (int i = 0; i < drawings.size(); i++) {
			if (drawings.get(i) instanceof LineDrawing) {
				LineDrawing line = (LineDrawing) drawings.get(i);
				// The first matching drawing in list order wins. The method returns -1 when the
				// mouse is over none.
				if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing())
					return i;
			} else if (drawings.get(i) instanceof PointDrawing) {
				PointDrawing point = (PointDrawing) drawings.get(i);
				if (point.isMovingDrawing())
					return i;
			}
		}
		return -1;
	}

	private void createDrawPointPressAdapter() {
		this.drawPointPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// With no timestamps there is nothing to map x onto, so the user is told instead
				// of a drawing being started.
				if (displayTimeStamps.length > 0) {
					// A value of -1 means the press hit no chart.
					if (getCurrentDrawingChart() != -1) {
						startDrawThread();
					}
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString("NoDataForDrawing"));
			}
		};
	}

	private void createDrawPointReleaseAdapter() {
		this.drawPointReleaseAdapter = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				if (currentTools.equals("timeZones"))
					currentDrawingChart = mainChartNum;
				XYChart c = (XYChart) m.getChart(currentDrawingChart);
				// This snaps to the nearest record, and minus 0.5 gives the left edge of that
				// record's slot. For example, x value 12.4 rounds to 12, so the edge is at 11.5.
				double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
				double recordLeft = (double) (currentRecord - (double) 0.5);
				int recordLeftCoord = c.getXCoor(recordLeft);
				if (currentTools.equals("timeZones")) {
					currentStartY = getPlotAreaMiddleY();
					currentStartX = recordLeftCoord;
				} else {
					currentStartY = chartViewer.getPlotAreaMouseY();
					currentStartX = chartViewer.getPlotAreaMouseX();
				}

				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();

				// The absolute y is made relative to the chart before it is converted to a value.
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());

				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft,
						leftX, plotArea.getWidth());

				PointDrawing newPoint;
				// A moved point keeps its lineNum and stays selected, and the tool returns to
				// select.
				if (isMovingDrawing) {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue, currentDrawingChart,
							currentTools, modifyingLineNum);
					currentTools = "select";
					isMovingDrawing = false;
					newPoint.setSelected(true);
				} else {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue, currentDrawingChart,
							currentTools);
				}

				drawings.add(newPoint);
				drawChart(chartViewer, false);
				// Removing the listeners here stops them from stacking up on the next press.
				chartViewer.removeMouseListener(drawPointReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawPointDragListener);
				// isPressed is cleared and notify is called while holding the same lock that
				// DrawThread uses to attach these listeners.
				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

	private void createDrawPointDragAdapter(){
		drawPointDragListener = new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
				
				XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);
				int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
				if(chartViewer.getPlotAreaMouseY()> chartTop && chartViewer.getPlotAreaMouseY()<chartBottom){
					
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					
					XYChart c = (XYChart)m.getChart(currentDrawingChart);
					// Snap to the left edge of the record under the mouse
					double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
					// Records are centred on whole x values, so a mouse x value of 12.4 rounds to
					// record 12 and the edge lands at 11.5.
					double recordLeft = currentRecord - 0.5;
					int recordLeftCoord = c.getXCoor(recordLeft);

					// Time zones anchor at the plot's vertical middle and a record edge. The Gann
					// tools follow the mouse exactly.
					if(currentTools.equals("timeZones")){
						currentStartY = getPlotAreaMiddleY();
						currentStartX = recordLeftCoord;
					}else{
						currentStartY = chartViewer.getPlotAreaMouseY();	
						currentStartX = chartViewer.getPlotAreaMouseX();
					}
					setClipChart(lineDrawArea,currentChart);
					
					if(currentTools.equals("upGann")){
						drawGannUp(lineDrawArea, currentStartX, currentStartY, true, modifyingLineNum, currentDrawingChart);
					}else if(currentTools.equals("downGann")){
						 drawGannDown(lineDrawArea, currentStartX, currentStartY, true, modifyingLineNum, currentDrawingChart);
					}else if(currentTools.equals("timeZones")){
						// Time zones clear the clip that was set just above before they draw.
						resetClipChart(lineDrawArea);
						drawTimeZones(lineDrawArea, currentStartX, currentStartY, true);
					}
					
					// The dynamic layer was rebuilt, so the stored drawings are drawn on it again
					// after the preview.
					drawAllLines(lineDrawArea);
					
				}
				
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}
			
		};
		
	}

	private void createDrawLinePressAdapter(){
		drawLinePressAdapter = new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				
				// With no timestamps nothing can be anchored, so the press only shows a message
				// and no drawing starts.
				if(displayTimeStamps.length > 0){
					
					// A value of -1 means there is no target chart, and the press is ignored.
					if(getCurrentDrawingChart()!=-1){
						
						currentStartX = chartViewer.getPlotAreaMouseX();
						currentStartY = chartViewer.getPlotAreaMouseY();
						
						// The end starts at the press point, so a click without a drag stores a
						// zero-length line.
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						
						
						startDrawThread();
						
					}

				}else{
					JOptionPane.showMessageDialog(null, m_langRes.getString("NoDataForDrawing")) ;
				}


			}
		};
	}

	private void createDrawLineReleaseAdapter(){
		drawLineReleaseAdapter = new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				// Only these tools store a drawing on release. Any other tool just redraws and
				// detaches the drag listeners.
				if(currentTools.equals("arc") || currentTools.equals("line") || currentTools.equals("vertical")
						|| currentTools.equals("horizontal") || currentTools.equals("parallel") 
						|| currentTools.equals("fans")|| currentTools.equals("retracement")){
					
					
					XYChart c = (XYChart)m.getChart(currentDrawingChart);
					PlotArea plotArea = c.getPlotArea();

					int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
					
					// Pixel Y is made relative to the chart by removing its absolute offset before
					// it is turned into a data value.
					double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
					double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
					
					// X is mapped back through the viewport so the drawing stays tied to the data
					// when the view scrolls or zooms.
					double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
					double translatedCurrentEndX = convertPointInOriChart(currentEndX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
					
					LineDrawing newLine;
					
					// A new parallel line takes the current count plus "a". An edited line keeps
					// its existing number.
					if(currentTools.equals("parallel") || (isModifyingLine())){
						String tempLineNum;
						if(isModifyingLine()){
							tempLineNum = modifyingLineNum;
						}else{
							tempLineNum = lineNumCount + "a";
						}
						newLine = new LineDrawing(translatedCurrentStartX, currentStartValue, 
								translatedCurrentEndX, endValue, currentDrawingChart, currentTools,tempLineNum);
						// An edited parallel line gets its stored slope back so it stays parallel
						// to its partner.
						if(currentTools.equals("parallel") && isModifyingLine()){
							newLine.setSlope(modifyingLineSlope);
						}
						
					}else{
						newLine = new LineDrawing(translatedCurrentStartX, currentStartValue, 
		    	    		translatedCurrentEndX, endValue, currentDrawingChart, currentTools);
					}
					
					
					drawings.add(newLine);
					if(isModifyingLine()){
						
						// After an edit the tool returns to "select", the edit flags are cleared
						// and the line stays selected.
						currentTools = "select";
						isModifyingStart = false;
						isModifyingEnd = false; 
						isMovingDrawing = false;
						
						newLine.setSelected(true);
						
						
					}
					
				}
				
				drawChart(chartViewer,false);
				chartViewer.removeMouseListener(drawLineReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawLineDragListener);
				// An edit has already switched the tool to "select", so only a newly drawn
				// parallel line reaches the second-line phase.
				if(currentTools.equals("parallel")){
					// The second line of a parallel pair is placed with a further click
					chartViewer.addMouseListener(drawParallelPressAdapter);

					chartViewer.addMouseMotionListener(drawParallelMoveListener);
					// The press adapter is removed so the next click reaches only the parallel
					// press adapter.
					chartViewer.removeMouseListener(drawLinePressAdapter);

				}else{
	    			// isPressed is cleared and waiters are notified under the queue's monitor
	    			// before the thread is stopped.
	    			synchronized(drawQueue){
	    				isPressed = false;
	    				drawQueue.notify();
	    				drawLineThread.stop();
	    			}
				}
				
				
			}
		};
	}

	private void createDrawLineDragAdapter(){
		drawLineDragListener = new MouseMotionListener(){


				@Override
				public void mouseDragged(MouseEvent e) {
					
					// In select mode the drag spans a selection from the press point to the mouse.
					if(currentTools.equals("select")){
						m.removeDynamicLayer();
						lineDrawArea = m.initDynamicLayer();
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						
						selectDrawing(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY);
						drawAllLines(lineDrawArea);
					}else{
						
						XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);
						
						int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
						int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
						if((chartViewer.getPlotAreaMouseY()> chartTop && chartViewer.getPlotAreaMouseY()<chartBottom) || currentTools.equals("select")){
							
							// The midpoint is taken before any endpoint changes.
							int oriLineMidPointY = (currentStartY + currentEndY) / 2;
							m.removeDynamicLayer();
							lineDrawArea = m.initDynamicLayer();
							if(isMovingDrawing){
								
								int oriLineMidPointX = (currentStartX + currentEndX) / 2;
								
								// Both ends move by the offset from the line's midpoint to the
								// mouse. With ends (100,50) and (200,150), the midpoint is
								// (150,100). A mouse at (160,90) gives (+10,-10).
								int movedDistanceX = chartViewer.getPlotAreaMouseX() - oriLineMidPointX;
								int movedDistanceY = chartViewer.getPlotAreaMouseY() - oriLineMidPointY;
								
								
								// The move is applied only if both moved ends stay inside the plot
								// area. Otherwise the line stays where it was.
								if(isCoordInsidePlotArea(currentChart, currentStartX + movedDistanceX , 
										currentStartY + movedDistanceY, currentEndX + movedDistanceX, currentEndY+ movedDistanceY)){
									
									currentStartX = currentStartX + movedDistanceX;
									currentStartY = currentStartY + movedDistanceY;
									currentEndX = currentEndX + movedDistanceX;
									currentEndY = currentEndY + movedDistanceY;
									
								}
								
								
							}
							else if(isModifyingStart){
								if(currentTools.equals("parallel")){
									
									// The start Y is derived from the stored slope through the end
									// point. A result of -1 leaves the point unchanged.
									int tempStartY = getYCoordBySlope(currentChart,modifyingLineSlope,currentEndX,currentEndY,chartTop,chartBottom);
									if(tempStartY!=-1){
										currentStartY = tempStartY;
										currentStartX = chartViewer.getPlotAreaMouseX();
									}

								}else{
									// When the start is dragged, a horizontal line keeps its Y and
									// a vertical line keeps its X.
									if(!currentTools.equals("horizontal")){
										currentStartY = chartViewer.getPlotAreaMouseY();
									}
									if(!currentTools.equals("vertical")){
										currentStartX = chartViewer.getPlotAreaMouseX();
									}
								}
								
								
								
							}else if(currentTools.equals("parallel") && isModifyingEnd){
								int tempEndY = getYCoordBySlope(currentChart,modifyingLineSlope,currentStartX,currentStartY,chartTop,chartBottom);
								if(tempEndY!=-1){
									currentEndY = tempEndY;
									
									currentEndX = chartViewer.getPlotAreaMouseX();
								}
								
							}else{
								// Vertical lines pin the end X to the start, and horizontal lines
								// pin the end Y.
								if(currentTools.equals("vertical")){
									currentEndX = currentStartX;
								}else{
									currentEndX = chartViewer.getPlotAreaMouseX();
								}

								if(currentTools.equals("horizontal")){
									currentEndY = currentStartY;
								}else{
									currentEndY = chartViewer.getPlotAreaMouseY();
								}
							}
							
							// The preview number is chosen the same way as on release, so the
							// preview matches the stored line.
							String tempLineNum = Integer.toString(lineNumCount);
							
							if(currentTools.equals("parallel")){
								tempLineNum = tempLineNum + "a";
							}
							

							if(isModifyingLine()){

								tempLineNum = modifyingLineNum;
							}
				    		if(currentTools.equals("arc")){
				    			
					    		setClipChart(lineDrawArea,currentChart);
				    			drawArc(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	}else if(currentTools.equals("fans")){

					    		setClipChart(lineDrawArea,currentChart);
				    			drawFans(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	}else if(currentTools.equals("retracement")){

					    		setClipChart(lineDrawArea,currentChart);
				    			drawRetracement(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	
					    	}else if(currentTools.equals("line") || currentTools.equals("horizontal") 
					    			|| currentTools.equals("vertical") || currentTools.equals("parallel")){
					    		
					    		setClipChart(lineDrawArea,currentChart);
					    		drawLine(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY,false, tempLineNum );

					    	}
				    		
				    		drawAllLines(lineDrawArea);
						}
					}
					
					
				}

				@Override
				public void mouseMoved(MouseEvent e) {
				}

			
		};
	}

	/**
	 * This second click stores the partner line with the suffix "b" and then puts the press
	 * adapter back.
	 */
	private void createDrawParallelPressAdapter(){
		drawParallelPressAdapter = new MouseAdapter(){

			public void mousePressed(MouseEvent e) 
			{
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				XYChart c = (XYChart)m.getChart(currentDrawingChart);
				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
				double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
				
				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft,leftX ,plotArea.getWidth());
				double translatedCurrentEndX = convertPointInOriChart(currentEndX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
				
		    	
				String tempLineNum = lineNumCount + "b";
	    		LineDrawing newLine = new LineDrawing(translatedCurrentStartX, currentStartValue,
	    				translatedCurrentEndX, endValue,currentDrawingChart,currentTools,tempLineNum);

				// The count advances only here, so both lines of a pair share one number.
				lineNumCount++;
	    		drawings.add(newLine);
	    		

				drawChart(chartViewer);
				chartViewer.removeMouseListener(drawParallelPressAdapter);
				chartViewer.removeMouseMotionListener(drawParallelMoveListener);
				chartViewer.addMouseListener(drawLinePressAdapter);
    			synchronized(drawQueue){
    				isPressed = false;
    				drawQueue.notify();
    				drawLineThread.stop();

    			}
				
			}
		};
	}

	/**
	 * Between the two clicks of a parallel pair, plain mouse movement slides the copy up and down.
	 */
	private void createDrawParallelMoveAdapter(){
		drawParallelMoveListener = new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
				
			}

			@Override
			public void mouseMoved(MouseEvent e) {

				XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);

				int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
				int tempNewEndY = chartViewer.getPlotAreaMouseY();
				
				// Shift the whole line vertically by the mouse movement
				int moveDistance =  tempNewEndY-currentEndY;
				// Both ends shift by the same amount, so the slope is kept. With the end at 120
				// and the mouse at 130, a start at 80 becomes 90.
				int tempNewStartY = currentStartY + moveDistance;
				
				
				// The copy moves only while both ends are strictly between the plot's top and
				// bottom. Otherwise it stays at its last valid position.
				if ( Math.min(tempNewStartY, tempNewEndY) > chartTop
						&& Math.max(tempNewStartY, tempNewEndY) < chartBottom ) {
					
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();


					currentStartY = tempNewStartY;
					currentEndY = tempNewEndY;
					setClipChart(lineDrawArea,currentChart);
					
					String tempLineNum = lineNumCount + "b";
		    		drawLine(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY,false,tempLineNum);

		    		drawAllLines(lineDrawArea);
					

				}
				
				
			}
			
		};
						
		
	}

    private void startDrawThread() {
        XYChart newChart = (XYChart) m.getChart(currentDrawingChart);
        int newChartTop = newChart.getPlotArea().getTopY() + newChart.getAbsOffsetY();
        int newChartBottom = newChart.getPlotArea().getBottomY() + newChart.getAbsOffsetY();
        // Expects currentDrawingChart to be a valid index already. A press strictly inside that
        // chart's vertical range is the only thing that starts drawing.
        if (chartViewer.getPlotAreaMouseY() > newChartTop && chartViewer.getPlotAreaMouseY() < newChartBottom) {
            drawLineThread = new DrawThread();
            drawLineThread.start();
        }
    }

    private int getCurrentDrawingChart() {
        // Reset to -1 so a mouse outside every plot area yields -1. Edges are excluded, and if
        // areas overlap the last matching chart wins.
        currentDrawingChart = -1;
        for (int i = 0; i < m.getChartCount(); i++) {
            XYChart c = (XYChart) m.getChart(i);
            int chartTop = c.getPlotArea().getTopY() + c.getAbsOffsetY();
            int chartBottom = c.getPlotArea().getBottomY() + c.getAbsOffsetY();
            int chartRight = c.getPlotArea().getRightX() + c.getAbsOffsetX();
            int chartLeft = c.getPlotArea().getLeftX() + c.getAbsOffsetX();
            if (chartViewer.getPlotAreaMouseY() > chartTop && chartViewer.getPlotAreaMouseY() < chartBottom
                    && chartViewer.getPlotAreaMouseX() > chartLeft && chartViewer.getPlotAreaMouseX() < chartRight) {
                currentDrawingChart = i;
            }
        }
        return currentDrawingChart;
    }

    private boolean isModifyingLine() {
        // True while any part of an existing drawing is being dragged, as opposed to creating a
        // new one.
        return isModifyingStart || isModifyingEnd || isMovingDrawing;
    }

    private int getYCoordBySlope(XYChart chart, double slope, int x, int y, int top, int bottom) {
        double currentSlope = this.convertPointForResizingFrame(slope) * viewPortWidth;
        int result = chart.getYCoor(
                (currentSlope * (chartViewer.getPlotAreaMouseX()
                        - x))
                        + chart.getYValue(y));
        // Returns -1 when the y on the line at the current mouse x falls outside the open range
        // (top, bottom). Callers must treat -1 as off the chart.
        if (result > top && result < bottom) {
            return result;
        }
        return -1;
    }

    private void selectDrawing(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        // LineDrawing Select
        ArrayList<LineDrawing> lines = getLineList(drawings);
        for (int i = 0; i < lines.size(); i++) {
            LineDrawing line = lines.get(i);
            String lineNum = line.getLineNum();
            if (line.isInsideSelectArea(startX, startY, endX, endY)) {
                // A line whose number contains "a" has a partner and is selected only when the
                // partner is also inside the box. A "b" line is never selected on its own, only
                // through its "a" partner. The index from findPairLine is used directly, so the
                // partner must be in the list.
                if (lineNum.contains("a")) {
                    int pairLineIndex = line.findPairLine(lines);
                    LineDrawing pairLine = lines.get(pairLineIndex);
                    if (pairLine.isInsideSelectArea(startX, startY, endX, endY)) {
                        line.setSelected(true);
                        pairLine.setSelected(true);
                    }
                } else if (!lineNum.contains("b")) {
                    line.setSelected(true);
                }
            } else {
                line.setSelected(false);
                // Deselecting either half of a pair also deselects the other, so a pair never ends
                // up half selected.
                if (lineNum.contains("a") || lineNum.contains("b")) {
                    int pairLineIndex = line.findPairLine(lines);
                    LineDrawing pairLine = lines.get(pairLineIndex);
                    pairLine.setSelected(false);
                }
            }
        }
        // PointDrawing Select
        ArrayList<PointDrawing> points = getPointList(drawings);
        for (int i = 0; i < points.size(); i++) {
            PointDrawing point = points.get(i);
            XYChart chart = (XYChart) m.getChart(point.getChartNum());
            if (point.isStartPointInsideSelectArea(chart, startX, startY, endX, endY)) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
        }
        drawRect(drawArea, startX, startY, endX, endY, dashLineColour(drawArea));
    }

    private ArrayList<LineDrawing> getLineList(ArrayList<Drawing> drawings) {
        ArrayList<LineDrawing> lines = new ArrayList<LineDrawing>();
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing instanceof LineDrawing) {
                lines.add((LineDrawing) drawing);
            }
        }
        return lines;
    }

    private ArrayList<PointDrawing> getPointList(ArrayList<Drawing> drawings) {
        ArrayList<PointDrawing> pointDrawings = new ArrayList<PointDrawing>();
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing instanceof PointDrawing) {
                pointDrawings.add((PointDrawing) drawing);
            }
        }
        return pointDrawings;
    }

    private void drawRect(DrawArea drawArea, int startX, int startY, int endX, int endY, int rectEdgeColour) {
        drawArea.rect(startX, startY, endX, endY, rectEdgeColour, 0xff000000);
    }

    private int dashLineColour(DrawArea drawArea) {
        return drawArea.dashLineColor(getColorSetting("general", 1), 0x101);
    }

    private boolean isCoordInsidePlotArea(XYChart chart, int startX, int startY, int endX, int endY) {
        int chartTop = chart.getPlotArea().getTopY() + chart.getAbsOffsetY();
        int chartBottom = chart.getPlotArea().getBottomY() + chart.getAbsOffsetY();
        int chartRight = chart.getPlotArea().getRightX() + chart.getAbsOffsetX();
        int chartLeft = chart.getPlotArea().getLeftX() + chart.getAbsOffsetX();
        // Edges count as inside here, unlike getCurrentDrawingChart, which excludes them.
        return isInsideMargin(startX, chartRight, chartLeft) && isInsideMargin(endX, chartRight, chartLeft)
                && isInsideMargin(startY, chartBottom, chartTop) && isInsideMargin(endY, chartBottom, chartTop);
    }

    /**
     * Argument order is value, max, min, and both bounds are inclusive.
     */
    private boolean isInsideMargin(int value, int max, int min) {
        return max >= value && value >= min;
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY, boolean isSelected,
            String lineNum, boolean showLineNum) {
        int lineColour = getColorSetting("general", 1);
        drawArea.line(startX, startY, endX, endY, lineColour);
        if (isSelected) {
            drawLineRect(drawArea, startX, startY, endX, endY);
        }
        if (showLineNum) {
            drawLineNum(drawArea, endX, endY, lineNum);
        }
    }

    private void drawLine(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
    }

    private void drawArc(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineLength = (int) Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
        int startAngle = 0;
        int endAngle = 0;
        // Picks the half circle on the same vertical side as the end point.
        if (endY > startY) {
            startAngle = 90;
            endAngle = 270;
        } else {
            startAngle = 270;
            endAngle = 90;
        }
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, false);
        char lineNumChar = 'a';
        for (int i = 3; i <= 5; i++) {
            // Arcs sit at 3/8, 4/8 and 5/8 of the line length. The division truncates first, so a
            // length of 100 gives radii 36, 48 and 60.
            drawArea.arc(startX, startY, lineLength / 8 * i,
                    lineLength / 8 * i, startAngle, endAngle, colour);
            drawLineNum(drawArea, startX + lineLength / 8 * i, startY, lineNum + lineNumChar);
            lineNumChar++;
        }
    }

    private void drawFans(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        for (int i = 0; i < fansLevel.length; i++) {
            String singleLineNum = lineNum + fansLineNum[i];
            int distanceY = startY - endY;
            // Each fan ends at 1, 0.618, 0.5 and 0.382 of the vertical drag. With startY 300 and
            // endY 100, the ends are 100, 176, 200 and 223. Only the full-height "a" line shows
            // selection markers.
            int singleEndY = (int) (startY - (distanceY * fansLevel[i]));
            if (fansLineNum[i] == "a") {
                drawLine(drawArea, startX, startY, endX, singleEndY, isSelected, singleLineNum, true);
            } else {
                drawLine(drawArea, startX, startY, endX, singleEndY, false, singleLineNum, true);
            }
        }
    }

    private void drawRetracement(DrawArea drawArea, int startX, int startY, int endX, int endY,
            boolean isSelected, String lineNum) {
        int colour = getColorSetting("general", 1);
        drawLine(drawArea, startX, startY, endX, endY, isSelected, lineNum, true);
        int topY, bottomY;
        if (startY >= endY) {
            topY = startY;
            bottomY = endY;
        } else {
            topY = endY;
            bottomY = startY;
        }
        for (int i = 0; i < retracementLevel.length; i++) {
            int distanceY = (int) ((bottomY - topY) * retracementLevel[i]);
            int y;
            // A drag down-right or up-left measures levels from topY, the larger screen y. Other
            // directions measure from bottomY. For example, start (0,100) and end (200,300) give
            // topY 300 and y = 300 - 200 * level, so 0.236 falls at 253.
            if ((endY >= startY && endX >= startX) || (startY >= endY && startX >= endX)) {
                y = topY + distanceY;
            } else {
                y = bottomY - distanceY;
            }
            drawArea.hline(startX, endX, y, colour);
            // The ratio label goes at the left end and the line number with its percentage at the
            // right end.
            int lineNumStrX = startX >= endX ? startX : endX;
            int valueStrX = startX >= endX ? endX : startX;
            drawLineNum(drawArea, valueStrX, y, retracementValue[i]);
            drawLineNum(drawArea, lineNumStrX, y, lineNum + " " + retracementLineNum[i]);
        }
    }

    private void drawGannUp(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum) {
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "upGann");
    }

    private void drawGannDown(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum) {
        drawGann(drawArea, x, y, isSelected, lineNum, chartNum, "downGann");
    }

    private void drawGann(DrawArea drawArea, int x, int y, boolean isSelected,
            String lineNum, int chartNum, String tools) {
        for (int i = 0; i < gannAngle.length; i++) {
            double finalGannAngle = gannAngle[i];
            if (tools == "downGann") {
                finalGannAngle = finalGannAngle * -1;
            }
            String currentLineNum = lineNum + " " + gannAngleLineNum[i];
            drawLineByAngle(drawArea, x, y, isSelected, currentLineNum, chartNum, finalGannAngle);
        }
    }

    private void drawLineByAngle(DrawArea drawArea, int x, int y, boolean isSelected, String lineNum,
            int chartNum, double angle) {
        XYChart chart = (XYChart) m.getChart(chartNum);
        PlotArea chartPlotArea = chart.getPlotArea();
        int rightX = chartPlotArea.getRightX() + chart.getAbsOffsetX();
        int distanceToRightOffset = rightX - x;

        double radians = Math.toRadians(angle);
        // Negated because screen y grows downward, so a positive angle rises. At 45 degrees with
        // 100 px to the right edge, endY = y - 100. Gann down passes negated angles, so its lines
        // fall.
        double distanceY = Math.tan(radians) * distanceToRightOffset * -1;
        int endX = x + distanceToRightOffset;
        int endY = (int) (y + distanceY);
        drawLine(drawArea, x, y, endX, endY, false, lineNum, false);
        TTFText ttfText = drawArea.text3(lineNum, "arial.ttf", 8);
        int lineNumTextWidth = ttfText.getWidth();
        int lineNumtextHeight = ttfText.getHeight();
        // The label is shifted left and up by its own size so it ends at the line's end, inside
        // the plot area.
        drawLineNum(drawArea, endX - lineNumTextWidth, endY - lineNumtextHeight, lineNum);
        if (isSelected) {
            drawRect(drawArea, x, y, sizeOfSelectedLineRect);
        }
    }

    private void drawTimeZones(DrawArea drawArea, int x, int y, boolean isSelected) {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaRightX = plotArea.getRightX() + c.getAbsOffsetX();
        drawSingleTimeZonesLine(drawArea, x);
        if (isSelected) {
            drawTimeZonesRect(drawArea, x);
        }
        // Following lines are spaced by Fibonacci numbers of records
        double recordLeft = c.getXValue(x);
        double recordRight = recordLeft + 1;
        drawSingleTimeZonesLine(drawArea, c.getXCoor(recordRight));
        int value1 = 1;
        int value2 = 1;
        recordRight = recordRight + value1;
        int recordCoord = c.getXCoor(recordRight);
        // Lines fall at record offsets 0, 1, 2, 3, 5, 8, 13 and so on from the clicked record,
        // because each step adds the next Fibonacci number. Drawing stops at the first line whose
        // x coordinate passes the right edge of the plot area.
        while (recordCoord <= plotAreaRightX) {
            drawSingleTimeZonesLine(drawArea, recordCoord);
            int tempValue = value1;
            value1 = value2;
            value2 = tempValue + value1;
            recordRight = recordRight + value1;
            recordCoord = c.getXCoor(recordRight);
        }
    }

    private void drawTimeZonesRect(DrawArea drawArea, int x) {
        int plotAreaMiddleY = getPlotAreaMiddleY();
        drawRect(drawArea, x, plotAreaMiddleY, sizeOfSelectedLineRect);
    }

    private int getPlotAreaMiddleY() {
        XYChart c = (XYChart) m.getChart(0);
        PlotArea plotArea = c.getPlotArea();
        int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
        c = (XYChart) m.getChart(m.getChartCount() - 1);
        plotArea = c.getPlotArea();
        int plotAreaBottomY = plotArea.getBottomY() + c.getAbsOffsetY();
        // Midpoint across all stacked charts. For example, a top of 20 and a bottom of 420 give
        // 220. At least one chart must exist.
        return (plotAreaTopY + plotAreaBottomY) / 2;
    }

    private void updateTimeZoneDrawing() {
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            if (drawing.getType().equals("timeZones")) {
                int chartNum = drawing.getChartNum();
                XYChart c = (XYChart) m.getChart(chartNum);
                int y = getPlotAreaMiddleY();
                // The offset is subtracted so the middle y is read in this chart's own
                // coordinates. Storing it as startValue keeps the point's selection test at the
                // marker drawn by drawTimeZonesRect.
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
        // Always draws on trackLineDrawArea, whatever area the caller holds. The line runs from
        // the top of the first chart to the bottom of the last, so it crosses every stacked chart.
        trackLineDrawArea.vline(plotAreaTopY, plotAreaBottomY, x, getColorSetting("general", 1));
    }

    private void drawLineRect(DrawArea drawArea, int startX, int startY, int endX, int endY) {
        int sizeOfRect = sizeOfSelectedLineRect;
        int midPointX = (startX + endX) / 2;
        int midPointY = (startY + endY) / 2;
        // Markers sit at the start, the midpoint and the end. For example, 10 and 30 give a
        // midpoint of 20.
        drawRect(drawArea, startX, startY, sizeOfRect);
        drawRect(drawArea, midPointX, midPointY, sizeOfRect);
        drawRect(drawArea, endX, endY, sizeOfRect);
    }

    private void drawRect(DrawArea drawArea, int x, int y, int sizeOfRect) {
        // Draw a square marker centred on the given point
        int rectEdgeColour = dashLineColour(drawArea);
        // A 5 px size gives a square from x-5 to x+5. The 0xff alpha in the fill colour makes it
        // transparent in ChartDirector, so only the outline shows.
        drawArea.rect(x - sizeOfRect, y - sizeOfRect, x + sizeOfRect, y + sizeOfRect,
                rectEdgeColour, 0xff000000);
    }

    private void drawLineNum(DrawArea drawArea, int x, int y, String lineNum) {
        int colour = getColorSetting("general", 1);
        int lineNumSize = 8;
        drawArea.text(lineNum, "arial.ttf", lineNumSize, x, y, colour);
    }

    private int getPlotAreaWidth() {
        return ((XYChart) m.getChart(0)).getPlotArea().getWidth();
    }

    private void moveChartDrawArea(int oriChartNum, int newChartNum) {
        for (int i = 0; i < drawings.size(); i++) {
            Drawing drawing = drawings.get(i);
            // Only the chart index changes. Stored x and values stay as they are.
            if (drawing.getChartNum() == oriChartNum) {
                drawing.setChartNum(newChartNum);
            }
        }
    }

    private void deleteChartDrawArea(int chartNum) {
        // Walks backwards so removing an entry does not shift the ones still to visit. Hidden
        // volume drawings are kept.
        for (int i = drawings.size() - 1; i >= 0; i--) {
            Drawing drawing = drawings.get(i);
            if (drawing.getChartNum() == chartNum && !drawing.isHiddenVolDrawing()) {
                drawings.remove(i);
            }
        }
    }

    private void deleteAllChartDrawArea() {
        int numOfChart = m.getChartCount();
        for (int i = 0; i < numOfChart; i++) {
            deleteChartDrawArea(i);
        }
    }

    private void printDrawingsInfo(ArrayList<Drawing> drawings) {
        String result = "";
        for (int i = 0; i < drawings.size(); i++) {
            if (!(drawings.get(i).isHiddenVolDrawing())) {
                if (drawings.get(i) instanceof LineDrawing) {
                    LineDrawing line = (LineDrawing) drawings.get(i);
                    // The index is the position in drawings, hidden entries included, so numbers
                    // can skip among visible drawings.
                    result = result + "Line " + i + "  ";
                    result = result + "(" + line.getStartX() + "," + line.getStartValue() + "), ";
                    result = result + "(" + line.getEndX() + "," + line.getEndValue() + ")";
                    result = result + "  LineNum: " + line.getLineNum();
                    result = result + "  Slope: " + line.getSlope();
                    result = result + "  ChartNum: " + line.getChartNum() + "\n";
                } else if (drawings.get(i) instanceof PointDrawing) {
                    PointDrawing point = (PointDrawing) drawings.get(i);
                    result = result + "Point " + i + "  ";
                    result = result + "(" + point.getStartX() + "," + point.getStartValue() + "), ";
                    result = result + "  LineNum: " + point.getLineNum();
                    result = result + "  ChartNum: " + point.getChartNum() + "\n";
                }
            } else {
                result = result + "  Drawing " + i;
                result = result + " [Hide]\n";
            }
        }

        writeLog(result);
    }

    /**
     * Shifts, deletes or opens draw areas when an indicator pane is turned on or off. A chart's
     * draw area index is the count of created charts before it in the order main, volume (if
     * shown), then indicator panes. For example, with main, volume and panes 0 and 2 shown,
     * turning on pane 1 moves area 3 to 4 and frees area 3.
     */
    private void modifyChartDrawArea(int indicatorNum, boolean isChartCreated) {

        int numOfBasicChart = 1;

        if (volumeBars.isSelected()) {
            numOfBasicChart++;
        }

        // Built from the state before this call; isXYChartCreated is only updated at the end, so
        // the branches below see the old layout.
        boolean[] isChartCreatedArray = new boolean[numOfChart];
        for (int i = 0; i < isChartCreatedArray.length; i++) {
            if (i == mainChartNum) {
                isChartCreatedArray[i] = true;

            } else if (i == volChartNum && volumeBars.isSelected()) {
                isChartCreatedArray[i] = true;
            } else {
                // Indicator panes are offset by the basic charts, so isXYChartCreated is indexed
                // by pane number, not by chart slot.
                isChartCreatedArray[i] = isXYChartCreated[i - numOfBasicChart];
            }
        }

        int newIndicatorNum = 0;
        // mainChartNum is 0, so any non-negative pane number is shifted past the basic charts.
        if (indicatorNum >= mainChartNum) {
            newIndicatorNum = indicatorNum + numOfBasicChart;
        }

        int currentDrawAreaNum = 0;

        // need to move down other draw areas
        if ((!isChartCreatedArray[newIndicatorNum]) && isChartCreated) {
            int totalDrawAreaNum = 0;
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    isChartCreatedArray[i] = true;
                }
                if (isChartCreatedArray[i])
                    totalDrawAreaNum++;
            }
            // Walks from the bottom up so each area is moved into the slot below before that slot
            // is itself moved, and nothing is overwritten.
            int tempDrawAreaNum = totalDrawAreaNum - 1;
            for (int i = isChartCreatedArray.length - 1; i >= 0; i--) {
                if (isChartCreatedArray[i] && i > newIndicatorNum) {
                    moveChartDrawArea(tempDrawAreaNum - 1, tempDrawAreaNum);
                    tempDrawAreaNum--;
                }
            }
        }
        else if ((isChartCreatedArray[newIndicatorNum]) && isChartCreated) {
            // The pane already has an area, so its area index is the count of created charts
            // before it; only that area is deleted.
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    deleteChartDrawArea(currentDrawAreaNum);
                }
                if (isChartCreatedArray[i])
                    currentDrawAreaNum++;
            }

        }
        else if ((isChartCreatedArray[newIndicatorNum]) && !isChartCreated) {
            for (int i = 0; i < isChartCreatedArray.length; i++) {
                if (i == newIndicatorNum) {
                    deleteChartDrawArea(currentDrawAreaNum);
                    isChartCreatedArray[i] = false;
                    currentDrawAreaNum++;
                }
                if (isChartCreatedArray[i] && i > newIndicatorNum) {
                    moveChartDrawArea(currentDrawAreaNum, currentDrawAreaNum - 1);
                }
                if (isChartCreatedArray[i])
                    currentDrawAreaNum++;
            }
        }

        // Recorded last so the layout computed above matched the state before the change.
        isXYChartCreated[indicatorNum] = isChartCreated;

    }

    private void deleteSelectedItem() {
        int size = drawings.size();
        // Removes from the end so that the indices still to be visited do not shift.
        for (int i = size - 1; i >= 0; i--) {
            Drawing drawing = drawings.get(i);
            if (drawing.isSelected()) {
                drawings.remove(i);
            }
        }
        drawChart(chartViewer, false);
    }

    private void clearAllDrawings() {
        drawings.clear();
        // draw the chart
        drawChart(chartViewer, false);

    }

    private void clearAllTAs() {
        for (int i = 0; i < numOfIndicator; i++) {
            indicator.get(i).setSelectedIndex(0);
        }
        // Applied before drawing so the chart is drawn with the reset panes.
        applyUpdatedIndicator();
        drawChart(chartViewer);
    }

    public void changeSetting() {
        LinkedHashMap<String, ArrayList<GraphValue>> targetSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

        // Entries named "indicator<n>" are per-pane copies added by addIndicator; only the per-TA,
        // general and series settings go to the dialog.
        for (String name : tempSetting.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphValue = tempSetting.get(name);
                targetSetting.put(name, graphValue);
            }
        }

        final GraphSettingDialog settingDialog = new GraphSettingDialog(mainFrame, targetSetting, this);

        settingDialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent we) {
                if (settingDialog.updateSetting) {

                    // userCurrentSetting is refreshed first, then the per-pane entries are rebuilt
                    // in both maps from the new values.
                    updateUserCurrentSetting(tempSetting);
                    updateSelectedIndicator(tempSetting);
                    updateSelectedIndicator(userCurrentSetting);

                    drawChart(chartViewer);
                    // Index 1 of the "general" list is the second label that loadSetting adds to
                    // generalColorLabel ("foreground").
                    chartViewer.setSelectionBorderColor(new Color(getColorSetting("general", 1)));
                }
            }
        });
        settingDialog.setVisible(true);

    }

    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current) {
        return getChangedSetting(current, false);
    }

    /**
     * To get a hashtable containing the difference between default setting and updated setting
     * @param current LinkedHashMap of graphValue containing the updated setting
     * @param isSingleTA whether the previously stored values are included in the result
     * @return Hashtable of changed values
     */
    public static Hashtable getChangedSetting(LinkedHashMap<String, ArrayList<GraphValue>> current, boolean isSingleTA) {
        Hashtable result = new Hashtable();
        // When set, the result starts from a copy of the values saved last time, so entries not in
        // current are kept.
        if (isSingleTA) {
            result.putAll((Hashtable)valueSavePref.clone());
        }
        
        for (String name : current.keySet()) {
            if (!name.contains("indicator")) {
                ArrayList<GraphValue> graphSetting = current.get(name);
                for (int i = 0; i < graphSetting.size(); i++) {
                    GraphValue graphValue = graphSetting.get(i);

                    String type = graphValue.getType();
                    // Parameter keys are 1-based: the first GraphValue of "SMA" maps to
                    // "SMA.param1.value".
                    int key = i + 1;
                    String tableKeyStr = "";
                    String value = graphValue.getValue();
                    // Colors are compared in "r,g,b" form, as the defaults are stored that way.
                    if (type.equals("color") && value.startsWith("0x")) {
                            // Convert from 0xFFFFFF format to numeric format
                            // i.e. , 255, 255, 255 
                            value = hexStringToRGBString(value);
                    }
                    
                    if (name.equals("general")) {
                        tableKeyStr = "system.color." + graphValue.getLabel();
                    } else {
                        tableKeyStr = name + ".param" + key + ".value";
                    }

                    // Every key built here must exist in defaultSetting, or this line throws a
                    // NullPointerException.
                    String oriValue = ((String) defaultSetting.get(tableKeyStr)).trim();
                    if (!oriValue.equals(value)) {
                        result.put(tableKeyStr, value);
                    }
                }
            }
        }
        // Nothing differs from the defaults but values were saved earlier: "default" = "Y" marks a
        // reset to defaults.
        if (result.size() == 0 && defaultSavePref.size() == 0 && valueSavePref.size() != 0) {
            result.put("default", "Y");
        }
        // The stored copy is taken before the format change below.
        storeValueSavePref((Hashtable)result.clone());
        result = convertValuePrefFormat(result);
        if (defaultSavePref != null) {
            // save.* entries are added last, so they replace any entry with the same key.
            result.putAll((Hashtable)defaultSavePref.clone());
        }
        return result;
    }

    public static void storeValueSavePref(Hashtable table) {
        valueSavePref = table;
    }

    public void storeDefaultSavePref(Hashtable table) {
        defaultSavePref = table;
    }

    /**
     * Convert Hex string format (0xFFFFFF) to RGB string (i.e. 255,255,255)
     * @param hex Hex string
     * @return RGB string
     */
    public static String hexStringToRGBString(String hex) {
        String result = "";
        if (hex.startsWith("0x")) {
            result = result + Integer.valueOf(hex.substring(2, 4), 16) + ",";
            result = result + Integer.valueOf(hex.substring(4, 6), 16) + ","; 
            result = result + Integer.valueOf(hex.substring(6, 8), 16) +""; 
        }
        return result;
    }

    /**
     * Get a hashtable containing the difference between default setting and updated setting.
     * The difference between this one and getChangedSetting is that this one,
     * the hashtable only contains original values
     * @param current LinkedHashMap of graphValue containing the updated setting
     * @return Hashtable (original setting)
     */
    public static Hashtable getOriginalSetting(LinkedHashMap<String, ArrayList<GraphValue>> current) {
        Hashtable result = new Hashtable();

        for (String name : current.keySet()) {
            ArrayList<GraphValue> graphSetting = current.get(name);
            for (int i = 0; i < graphSetting.size(); i++) {
                GraphValue graphValue = graphSetting.get(i);

                String type = graphValue.getType();
                String value = graphValue.getValue();
                int key = i + 1;
                String tableKeyStr = "";
                if (type.equals("color") && value.startsWith("0x")) {
                    value = hexStringToRGBString(value);
                }
                if (name.equals("general")) {
                    tableKeyStr = "system.color." + graphValue.getLabel();
                } else {
                    tableKeyStr = name + ".param" + key + ".value";
                }

                String oriValue = ((String) defaultSetting.get(tableKeyStr)).trim();

                if (!oriValue.equals(value)) {
                    result.put(tableKeyStr, oriValue);
                }
            }
        }

        return result;
    }

    /**
     * Fills setting with one GraphValue list per name in taList, in list order; an existing entry
     * for a name is replaced. "separator" entries are skipped.
     */
    private void convertHashtable(Hashtable table, LinkedHashMap<String, ArrayList<GraphValue>> setting,
            ArrayList<String> taList) {
        for (int i = 0; i < taList.size(); i++) {
            String name = taList.get(i);
            ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
            if (!name.equalsIgnoreCase("separator")) {
                if (!name.equals("general")) {
                    // numParams and each paramN label, type and value must be present; a missing
                    // key throws NullPointerException, a non-numeric count NumberFormatException.
                    String numParamsStr = ((String) table.get(name + ".numParams")).trim();
                    int numParams = Integer.parseInt(numParamsStr);
                   
                    for (int j = 1; j <= numParams; j++) {
                        String key = Integer.toString(j);
                        String labelStr = ((String) table.get(name + ".param" + key + ".label")).trim();
                        String typeStr = ((String) table.get(name + ".param" + key + ".type")).trim().toLowerCase();
                        String valueStr = ((String) table.get(name + ".param" + key + ".value")).trim();

                        graphSetting.add(new GraphValue(labelStr, typeStr, valueStr));
                    }
                } else {
                    String labelStr = "";
                    String typeStr = "color";
                    String valueStr = "";
                    // The "general" entry takes its colors in generalColorLabel order, so list
                    // indices match that order.
                    for (int j = 0; j < generalColorLabel.size(); j++) {
                        valueStr = ((String) table.get("system.color." + generalColorLabel.get(j))).trim();

                        graphSetting.add(new GraphValue(generalColorLabel.get(j), typeStr, valueStr));
                    }
                }
                setting.put(name, graphSetting);
            }
        }
    }

    public String getTextForPrinting() {
        // Get current time
        long timeNow = System.currentTimeMillis();
        DecimalFormat format = new DecimalFormat("00");
        GregorianCalendar time = new GregorianCalendar();
        time.setTime(new Date(timeNow));
        StringBuffer timeNowStr = new StringBuffer();
        timeNowStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        // Calendar months are zero-based.
        timeNowStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeNowStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));
        timeNowStr.append(" " + format.format(time.get(GregorianCalendar.HOUR_OF_DAY)));
        timeNowStr.append(":" + format.format(time.get(GregorianCalendar.MINUTE)));

        // Get time of first data set
        Date startDate = displayZoomTimeStamps[startIndex];
        time.setTime(startDate);
        StringBuffer timeStartStr = new StringBuffer();
        timeStartStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        timeStartStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeStartStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));

        Date endDate = displayZoomTimeStamps[displayZoomTimeStamps.length - 1];
        time.setTime(endDate);        
        StringBuffer timeEndStr = new StringBuffer();
        timeEndStr.append(format.format(time.get(GregorianCalendar.DAY_OF_MONTH)));
        timeEndStr.append("-" + format.format(time.get(GregorianCalendar.MONTH) + 1));
        timeEndStr.append("-" + format.format(time.get(GregorianCalendar.YEAR)));
        
        // m_mode indexes MODE_STRINGS and must be 0 to 2.
        String result = m_langRes.getString("Company") + " - " + m_langRes.getString(MODE_STRINGS[m_mode])
                + ".  " + m_langRes.getString("Period") + ": " + timeStartStr.toString() + " -- "
                + timeEndStr.toString() + ".  " + m_langRes.getString("PrintOn") + " "
                + timeNowStr.toString() + ".";
        return result;
    }

    /**
     * Get the list of Technical Analysis (ta) to be displayed according to chart profile
     * setting indicators.enabled
     * 
     */
    private ArrayList<String> getTAList() {
        ArrayList<String> result = new ArrayList<>();
        String indicatorEnabled = (String) userDefaultSetting.get("indicators.enabled");
        String delimiter = ",";
        // Entries are not trimmed here, unlike getToolList; "separator" entries are kept and
        // skipped by their users.
        String[] indicatorEnabledArr = indicatorEnabled.split(delimiter);
        for (int i = 0; i < indicatorEnabledArr.length; i++) {
            result.add(indicatorEnabledArr[i]);
        }

        return result;
    }

    /**
     * Get the list of tools according to chart profile
     * setting tools.supported
     * 
     */
    private ArrayList<String> getToolList() {
        ArrayList<String> result = new ArrayList<>();
        String toolSupported = (String) userDefaultSetting.get("tools.supported");
        String delimiter = ",";
        String[] toolSupporteddArr = toolSupported.split(delimiter);
        for (int i = 0; i < toolSupporteddArr.length; i++) {
            result.add(toolSupporteddArr[i].trim());
        }

        return result;
    }

    private void loadSetting(String type) {
        userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
        // Loaded twice on purpose: userDefaultSetting takes the profile values below, while
        // defaultSetting stays as the baseline that getChangedSetting compares against.
        defaultSetting = NewCharts.this.loadDefaultSetting(type);
        userDefaultSetting = NewCharts.this.loadDefaultSetting(type);

        // Load client default setting
        Hashtable table = new Hashtable();
        // This order fixes the index used by "system" entries: index 0 is background and index 5
        // is xyLabelForeground.
        generalColorLabel = new ArrayList<String>();
        generalColorLabel.add("background");
        generalColorLabel.add("foreground");
        generalColorLabel.add("highlight");
        generalColorLabel.add("grid");
        generalColorLabel.add("xyLabelBackground");
        generalColorLabel.add("xyLabelForeground");
        table = DataBridge.getChartsProfile();

        String delimiter;
        Enumeration allKeys = table.keys();

        while (allKeys.hasMoreElements()) {
            String key = "" + (String) allKeys.nextElement();
            String value = "" + table.get("" + key).toString();

            // The "MACD" entry is removed from the profile table and not logged.
            if (key.equals("MACD")) {
                table.remove(key);
            } else {
                writeLog("Load ChartProfile: key: " + key + ", value: " + value);
            }
            
            // A non-integer value under volSeries param1 is treated as param2.
            if(key.equals("volSeries.param1.value")) {
            	try {
            		Integer.parseInt(value);
            	}
            	catch(Exception e ) {
            		key = "volSeries.param2.value";
            	}           	
            }
            
            // A non-numeric value under SAR param1 is treated as param4.
            if (key.equals("SAR.param1.value")) {
            	try {
            		new Double(value);
            	}
            	catch(Exception e ) {
            		key = "SAR.param4.value";
            	}           	
            } 
            
            if (key.equals("3SMA.param10.value")) {
                key = "3SMA.param7.value";
            }
            // use default
            if (key != null && key.equalsIgnoreCase("default")) {
                userDefaultSetting.put(key, value);
                valueSavePref.put(key, value);
                continue;
            }
            // A key that is not yet known holds packed values. For example, "SMA" = "1#10|2#20"
            // becomes SMA.param1.value = 10 and SMA.param2.value = 20. Unknown keys without "#"
            // are dropped.
            if (userDefaultSetting.get(key) == null && !key.startsWith("save.")) {
                // convert "param#value|param#value" entries to separate keys
                delimiter = "#";
                if (value.contains(delimiter)) {
                    String[] taSetting = value.split("\\|");

                    for (String s : taSetting) {
                        String[] keyValPair = s.split("#");
                        String convertedKey;
                        // system entries map to the general color labels
                        if (key.equalsIgnoreCase("system")) {
                            // For "system" the number before "#" indexes generalColorLabel and
                            // must be between 0 and 5.
                            convertedKey = key + ".color."
                                    + generalColorLabel.get(Integer.valueOf(keyValPair[0]).intValue());
                        } else {
                            convertedKey = key + ".param" + keyValPair[0] + ".value";
                        }
                        String convertedVal = keyValPair[1];
                        userDefaultSetting.put(convertedKey, convertedVal);
                        valueSavePref.put(convertedKey, convertedVal);
                    }
                }
            } else {
                userDefaultSetting.put(key, value);
                // save.* keys go to defaultSavePref and all other keys to valueSavePref;
                // getChangedSetting merges both.
                if(key.startsWith("save.")) {
                    defaultSavePref.put(key, value);
                } else {
                    valueSavePref.put(key, value);
                }
            }
        }

        // Read after the profile merge, so the profile can change the pane count; the value must
        // be an integer.
        numOfIndicator = Integer.valueOf((String) userDefaultSetting.get("indicators.panes"));

        // taList must be set before convertHashtable and updateUserCurrentSetting, which both read
        // it.
        taList = getTAList();

        toolList = getToolList();

        ArrayList<String> settingList = new ArrayList<String>();
        settingList.add("general");
        settingList.add("baseSeries");
        settingList.add("volSeries");
        settingList.addAll(taList);
        convertHashtable(userDefaultSetting, tempSetting, settingList);

        // Change the type of tempSetting to "readonly", so user cannot
        // change this setting
        tempSetting.get("general").get(2).setEnableChangeValue(false);

        updateUserCurrentSetting(tempSetting);
    }

    private void updateUserCurrentSetting(LinkedHashMap<String, ArrayList<GraphValue>> setting) {
        // Update the value of userCurrentSetting from ta, general, baseSeries and volSeries
        String indicatorStr = "";
        for (int i = 0; i < taList.size(); i++) {
            indicatorStr = taList.get(i);
            if (!indicatorStr.equalsIgnoreCase("separator")) {
                userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting,indicatorStr));
            }
        }
        indicatorStr = "general";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
        indicatorStr = "baseSeries";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
        indicatorStr = "volSeries";
        userCurrentSetting.put(indicatorStr, cloneSingleSetting(setting, indicatorStr));
    }

    private void updateSelectedIndicator(HashMap<String, ArrayList<GraphValue>> setting) {
        // Panes set to "none" are skipped, so an earlier "indicator<i>" entry for that pane is
        // left in place.
        for (int i = 0; i < numOfIndicator; i++) {
            String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();


            if (!indicatorStr.equalsIgnoreCase("none")) {
                ArrayList<GraphValue> singleTaSetting = cloneSingleSettingOrDefault(setting, indicatorStr);
                addIndicator(setting, i, singleTaSetting);
            }
        }
    }

    public void updateDefaultSaveRef(HashMap<String, ArrayList<GraphValue>> setting) {
        ArrayList<GraphValue> graphSetting;

        // Position i in "save.taList" is pane i, and its settings are stored under "save.ta<i>".
        Object taListObj = defaultSavePref.get("save.taList");
        if (taListObj != null) {
            String[] taListArray = ((String) taListObj).split(",");
            for (int i = 0; i < taListArray.length; i++) {
                String indicatorStr = taListArray[i];
                if (!indicatorStr.equalsIgnoreCase("none")) {
                    graphSetting = new ArrayList<GraphValue>();
                    graphSetting = setting.get(indicatorStr);
                    if (graphSetting != null) {
                        String graphSettingStr = ConstructGraphSettingStr(graphSetting, i);
                        if (graphSettingStr != "") {
                            defaultSavePref.put("save.ta" + i, graphSettingStr);
                        }
                    }
                }
            }
        }
    }

    private void addUserCurrentSetting(HashMap<String, ArrayList<GraphValue>> setting, int i,
            String indicatorStr) {
        ArrayList<GraphValue> singleTaSetting = cloneSingleSettingOrDefault(userCurrentSetting,indicatorStr);
        addIndicator(setting, i, singleTaSetting);
    }

    private ArrayList<GraphValue> cloneSingleSettingOrDefault(HashMap<String, ArrayList<GraphValue>> setting,
            String indicatorStr) {
        ArrayList<GraphValue> singleTaSetting;
        if (indicatorStr.equalsIgnoreCase("none")) {
            singleTaSetting = new ArrayList<GraphValue>();
        } else {
            singleTaSetting = cloneSingleSetting(setting, indicatorStr);
        }
        return singleTaSetting;
    }

    private void addIndicator(HashMap<String, ArrayList<GraphValue>> setting, int num,
            ArrayList<GraphValue> singleTaSetting) {
        setting.put("indicator" + num, singleTaSetting);
    }

    private void loadPropertiesFiles() 
    {
    	String [] properties = loadFiles();    	 
    	StringBuffer indices = new StringBuffer();
    	
    	StringTokenizer st;
    	
    	// properties[1] is used when DataBridge.isDelaySnapShot is set, and properties[0]
    	// otherwise.
    	if( DataBridge.isDelaySnapShot )
    		st = new StringTokenizer( properties[1], ",");
    	else st = new StringTokenizer(properties[0], ",");
    	while( st.hasMoreTokens())    	
    	{
    		String index = st.nextToken();
    		int pos = index.indexOf("|");
    		// A token "name|code" records code under name and keeps only the name; pos > 0 means a
    		// token that starts with "|" is kept whole.
    		if( pos>0)
    		{
    			tranLogCodeTable.put(index.substring(0,pos), index.substring(pos+1));
    			index = index.substring(0, pos);
    		}
    		if (indices.length() > 0) indices.append(",");
			indices.append(index);
    	}
    	
		// The same comma list is kept as a string, split into indexInArray and published to
		// DataBridge.chartIndexList.
		indexSupported = indices.toString();
	    indexInArray = indexSupported.split(",");
	
	    DataBridge.chartIndexList = indexSupported;
    }

	// falling back to the built-in lists when reading fails
	public static String[] loadFiles() {
		// A non-null DataBridge.chartConfig is returned as is and the file is not read; this
		// method never assigns it.
		if (DataBridge.chartConfig != null) {
			return DataBridge.chartConfig;
		}

		// Slot 0 holds the supported list and slot 1 the delayed list, each as one comma-separated
		// string. If the file reads without error but lacks a key, that slot is returned as null.
		String[] STR_CHART_SYMBOLS_old = new String[2];
		try {
			// If config.properties is not on the classpath, the stream is null and building the
			// reader throws, so the outer catch fills both slots with the built-in list.
			InputStream is = NewCharts.class.getClassLoader()
					.getResourceAsStream("config.properties");

			BufferedReader bufferedReader = null;
			Vector<String> count = new Vector<String>(2000);
			InputStreamReader reader = new InputStreamReader(is);
			bufferedReader = new BufferedReader(reader);
			String lin = "";
			// Reading stops as soon as both slots are set. Until then, a later line matching a key
			// that is already set replaces its earlier value.
			while ((lin = bufferedReader.readLine()) != null
					&& ((STR_CHART_SYMBOLS_old[0] == null) || (STR_CHART_SYMBOLS_old[1] == null))) {
				try {
					lin = lin.trim();

					// This is a case-sensitive substring match anywhere in the trimmed line.
					// "delayIndices.supported" does not match here because of its capital I, but
					// any other line containing this key text does.
					if (lin.indexOf("indices.supported") != -1) {
						// When the line has no '=', indexOf gives -1, so the whole trimmed line is
						// kept.
						STR_CHART_SYMBOLS_old[0] = lin.substring(lin
							.indexOf("=") + 1);
					}

					if (lin.indexOf("delayIndices.supported") != -1) {
						STR_CHART_SYMBOLS_old[1] = lin.substring(lin
							.indexOf("=") + 1);
					}

				} catch (Exception e) {
					writeLog("fail :" + e);
					// A failure on one line fills whichever slots are still null, and with both
					// set the loop then ends.
					if (STR_CHART_SYMBOLS_old[0] == null) {
						STR_CHART_SYMBOLS_old[0] =
										".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
					}
					if (STR_CHART_SYMBOLS_old[1] == null) {
						STR_CHART_SYMBOLS_old[1] =
										".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
					}
				}
			}
		} catch (Exception e) {
			// Covers a missing resource and read errors. Slots already parsed are kept, and only
			// null ones take the built-in list.
			e.printStackTrace();
			if (STR_CHART_SYMBOLS_old[0] == null) {
				STR_CHART_SYMBOLS_old[0] =
						".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
			}
			if (STR_CHART_SYMBOLS_old[1] == null) {
				STR_CHART_SYMBOLS_old[1] =
				".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
			}

		}
		return STR_CHART_SYMBOLS_old;
	}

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

	/**
	 * An unknown ta gives "". getBoolSetting then returns false, while getDoubleSetting and
	 * getIntSetting throw NumberFormatException.
	 */
	public String getSetting(String ta, int index) {
		if (userCurrentSetting.get(ta) != null)
			return userCurrentSetting.get(ta).get(index).getValue();
		return "";
	}

	/**
	 * ta must have a setting here, because this method has no "" fallback like getSetting.
	 */
	public int getColorSetting(String ta, int index) {
		return userCurrentSetting.get(ta).get(index).getColorInt();
	}

	public boolean getBoolSetting(String ta, int index) {
		return Boolean.parseBoolean(getSetting(ta, index));
	}

	public double getDoubleSetting(String ta, int index) {
		return Double.parseDouble(getSetting(ta, index));
	}

	public int getIntSetting(String ta, int index) {
		return Integer.parseInt(getSetting(ta, index));
	}

	public void initIndicesList(boolean isChangingLocale) {
		String delimiter = ",";
		StringTokenizer tokens = new StringTokenizer(
				(String) userDefaultSetting.get("indices.supported"), delimiter);
		// When the locale changes, history codes come first, followed by the configured indices.
		ListItem[] list = new ListItem[(isChangingLocale ? codeHistoryCount : 0)
				+ tokens.countTokens()];

		if (isChangingLocale) {
			for (int i = 0; i < codeHistoryCount; i++) {
				// Column 0 of codeHistory holds the key, and column currentLanguage+1 holds the
				// name in that language. For example, language 0 reads column 1.
				list[i] = new ListItem(codeHistory[i][0],
						codeHistory[i][currentLanguage + 1]);
			}
		}
		int count = isChangingLocale ? codeHistoryCount : 0;
		// Add the supported indices from the configuration
		while (tokens.hasMoreTokens()) {
			String index = tokens.nextToken().trim();
			try {
				list[count] = new ListItem(index, m_langRes.getString(index));
				count++;
			} catch (MissingResourceException e) {
				e.printStackTrace();
			}
		}

		indicesList.setModel(new DefaultComboBoxModel(list));
	}

	public void initTimeRange() {
		// The model is emptied first so repeated calls do not add duplicate entries.
		timeRange.setModel(new DefaultComboBoxModel(new ListItem[] {}));

		for (int i = 0; i < supportedTimeRange.length; i++) {
			if (isEnabledTimeRange(supportedTimeRange[i])) {
				timeRange.addItem(new ListItem(supportedTimeRange[i],
						m_langRes.getString(supportedTimeRange[i])));
			}
		}
	}

	public void initChartType() {
		chartType
				.setModel(new DefaultComboBoxModel(new ListItem[] {
						new ListItem("Line", m_langRes.getString("Line")),
						new ListItem("Bar", m_langRes.getString("Bar")),
						new ListItem("Candle", m_langRes.getString("Candle")) }));
	}

	/**
	 * A missing "intervals." key parses as false, so that time range is not offered.
	 */
	public boolean isEnabledTimeRange(String timeRange) {
		return getBoolSetting("intervals." + timeRange);
	}

	public boolean getBoolSetting(String str) {
		String resultStr = (String) userDefaultSetting.get(str);
		return Boolean.parseBoolean(resultStr);
	}

	public void initIndicator() {
		int itemCount = 0;
		// Index 0 is always "None", and the TA entries follow in taList order.
		ListItem[] indicators = new ListItem[taList.size() + 1];
		indicators[0] = new ListItem("None", m_langRes.getString("None"));
		itemCount++;
		for (int i = 0; i < taList.size(); i++) {
			String ta = taList.get(i);
			indicators[itemCount] = new ListItem(ta, m_langRes.getString(ta));
			itemCount++;
		}

		for (int i = 0; i < numOfIndicator; i++) {
			// Each combo gets its own model, but all of them share the same ListItem array.
			indicator.get(i).setModel(
					new DefaultComboBoxModel(indicators) {
						@Override
						public void setSelectedItem(Object anObject) {
							// Separator entries can never become the selection, while null is
							// passed through so the selection can still be cleared.
							if (anObject != null) {
								if (!((ListItem) anObject).getKey()
										.equalsIgnoreCase("SEPARATOR")) {
									super.setSelectedItem(anObject);
								}
							} else {
								super.setSelectedItem(anObject);
							}
						}
					});
		}
	}

	/**
	 * Prints the current chart image. In black-and-white mode it recolours the settings, redraws,
	 * prints, then restores the colours and redraws again. The colours are read before the print
	 * dialog result is checked, so the restore step always has the values from before the change.
	 */
	public void printChart(boolean blackWhitePrint) {
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(mainFrame,
				mainFrame.getTitle(), null);
		String labelFgColor = getSetting("general", 5);
		String labelBgColor = getSetting("general", 4);
		String gridColor = getSetting("general", 3);
		String bgColor = getSetting("general", 0);
		String fgColor = getSetting("general", 1);
		String upSymbolColor = (String) userDefaultSetting
				.get("system.color.legendUpSymbol");
		String downSymbolColor = (String) userDefaultSetting
				.get("system.color.legendDownSymbol");
		if (pj != null) {
			Graphics g = pj.getGraphics();
			Dimension d = pj.getPageDimension();

			// The legend symbol colours live in the static userDefaultSetting, so they are
			// overwritten here and must be put back after printing.
			if (blackWhitePrint) {
				ArrayList<GraphValue> general = userCurrentSetting
						.get("general");
				general.get(0).setValue("255,255,255");
				general.get(4).setValue("255,255,255");
				general.get(1).setValue("0,0,0");
				general.get(3).setValue("0,0,0");
				general.get(5).setValue("0,0,0");
				setTasColorToBWMode();
				userDefaultSetting.put("system.color.legendUpSymbol", "000000");
				userDefaultSetting.put("system.color.legendDownSymbol",
						"000000");

				drawChart(chartViewer, false);
			}
			Image im = chartViewer.getImage();

			// The image is scaled to the page width less 50 and half the page width in height. For
			// example, a page 612 wide gives 562 x 306, placed at (20,50), with the header text
			// just above it at y=40.
			g.drawImage(im, 20, 50, d.width - 50, d.width / 2, this);
			g.drawString(getTextForPrinting(), 20, 40);

			pj.end();

			// Restoring only after pj.end() keeps the printed image black and white while the
			// screen chart gets its colours back.
			if (blackWhitePrint) {
				ArrayList<GraphValue> general = userCurrentSetting
						.get("general");
				general.get(0).setValue(bgColor);
				general.get(4).setValue(labelBgColor);
				general.get(1).setValue(fgColor);
				general.get(3).setValue(gridColor);
				general.get(5).setValue(labelFgColor);
				resetTasColorFromBWMode();
				userDefaultSetting
						.put("system.color.legendUpSymbol", upSymbolColor);
				userDefaultSetting.put("system.color.legendDownSymbol",
						downSymbolColor);
				drawChart(chartViewer, false);
			}
		}
	}

	public void setTasColorToBWMode() {
		setSingleTatoBWMode("baseSeries");
		setSingleTatoBWMode("volSeries");
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i)
					.getSelectedItem()).getKey();
			if (!indicatorStr.equalsIgnoreCase("none")) {
				setSingleTatoBWMode("indicator" + i);
			}
		}
	}

	/**
	 * The original list is stored before the entry is replaced, so resetTasColorFromBWMode can put
	 * back the same objects. Only the clone has its colour values set to black.
	 */
	public void setSingleTatoBWMode(String indicatorStr) {
		saveTempSetting(indicatorStr);
		ArrayList<GraphValue> singleTaSetting = userCurrentSetting
				.get(indicatorStr);
		ArrayList<GraphValue> newSingleTaSetting = cloneSingleSetting(
				userCurrentSetting, indicatorStr);

		for (int i = 0; i < newSingleTaSetting.size(); i++) {
			GraphValue graphValue = newSingleTaSetting.get(i);
			String type = graphValue.getType();
			if (type.equalsIgnoreCase("color")) {
				graphValue.setValue("0,0,0");
			}
		}
		userCurrentSetting.put(indicatorStr, newSingleTaSetting);
	}

	/**
	 * Each GraphValue is cloned, so setValue on the result leaves the saved originals unchanged.
	 */
	public ArrayList<GraphValue> cloneSingleSetting(
			HashMap<String, ArrayList<GraphValue>> setting, String indicatorStr) {
		ArrayList<GraphValue> singleTaSetting = setting.get(indicatorStr);
		ArrayList<GraphValue> result = new ArrayList<GraphValue>();

		int listSize = singleTaSetting.size();
		for (int i = 0; i < listSize; i++) {
			GraphValue oldGraphValue = singleTaSetting.get(i);
			String type = oldGraphValue.getType();
			String label = oldGraphValue.getLabel();

			GraphValue newGraphValue = oldGraphValue.clone();
			result.add(newGraphValue);
		}
		return result;
	}

	public void saveTempSetting(String indicator) {
		tempPrintSetting.put(indicator, userCurrentSetting.get(indicator));
	}

	/**
	 * Clearing the map after restoring means the next print saves fresh originals rather than
	 * reusing stale ones.
	 */
	public void resetTasColorFromBWMode() {
		for (String indicatorStr : tempPrintSetting.keySet()) {
			ArrayList<GraphValue> singleTaSetting = retrieveTempSetting(indicatorStr);
			userCurrentSetting.put(indicatorStr, singleTaSetting);
		}
		tempPrintSetting.clear();
	}

	public ArrayList<GraphValue> retrieveTempSetting(String indicator) {
		return tempPrintSetting.get(indicator);
	}

	/**
	 * Only the first numOfIndicator defaults are applied, and any further ones are ignored. Slots
	 * are matched by key against the combo entries.
	 */
	public void setDefaultTa() {
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		for (int i = 0; i < defaultTaList.size(); i++) {
			if (i < numOfIndicator) {
				JComboBox indicatorBox = indicator.get(i);
				String indicatorStr = defaultTaList.get(i);

				for (int j = 0; j < indicatorBox.getItemCount(); j++) {
					ListItem tempListItem = (ListItem) indicatorBox
							.getItemAt(j);
					String comboBoxVal = tempListItem.getKey();
					if (comboBoxVal.equals(indicatorStr)) {
						indicatorBox.setSelectedIndex(j);
						addUserCurrentSetting(userCurrentSetting, i,
								tempListItem.getKey());
						currentIndicator[i] = tempListItem.getKey();
						isXYChartCreated[i] = hasExtraChart(tempListItem
								.getKey());
					}
				}
			}
		}
	}

	/**
	 * A TA counts as a default when it has a "bool" entry labelled "default" that is true. Every
	 * non-separator entry in taList must have a setting in taSetting.
	 */
	public static ArrayList<String> getDefaultTa(
			HashMap<String, ArrayList<GraphValue>> taSetting) {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < taList.size(); i++) {
			String indicatorStr = taList.get(i);
			if (!indicatorStr.equalsIgnoreCase("separator")) {
				ArrayList<GraphValue> singleTaSetting = taSetting
						.get(indicatorStr);

				for (int j = 0; j < singleTaSetting.size(); j++) {
					GraphValue graphValue = singleTaSetting.get(j);
					String type = graphValue.getType();
					String label = graphValue.getLabel();
					if (label.equalsIgnoreCase("default")
							&& type.equals("bool")) {
						if (graphValue.getBoolean()) {
							result.add(indicatorStr);
						}
					}
				}
			}
		}
		return result;
	}

	public void updateIndicatorVal() {
		String valueInCombobox = "";
		for (int i = 0; i < numOfIndicator; i++) {
			ArrayList<GraphValue> singleTaSetting = userCurrentSetting
					.get("indicator" + i);
			String indicatorStr = ((ListItem) (ListItem) indicator.get(i)
					.getSelectedItem()).getKey();
			// The indicators listed here take no parameters, so their text fields are not read.
			if (!Arrays.asList(new String[] { "ACD", // no need parameter to set
					"OBV", "WAD" }).contains(indicatorStr)) {
				// The groups below copy one, two or three text fields into the first settings of
				// the same slot, depending on how many parameters the indicator takes.
				if (Arrays.asList(
						new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA",
								"ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM",
								"PROC", "SD", "VC", "VROC", "WR" }).contains(
						indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);
				} else if (Arrays.asList(
						new String[] { "ENV", "CHO", "FKD", "POSC", "RMI",
								"RSISMA", "RSISMA_MEMA", "SKD",
								"VOSC" }).contains(indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(1).getText();
					singleTaSetting.get(1).setValue(valueInCombobox);
				} else if (Arrays
						.asList(new String[] { "SAR", "3SMA", "MACD" })
						.contains(indicatorStr)) {
					valueInCombobox = indicatorVal.get(i).get(0).getText();
					singleTaSetting.get(0).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(1).getText();
					singleTaSetting.get(1).setValue(valueInCombobox);

					valueInCombobox = indicatorVal.get(i).get(2).getText();
					singleTaSetting.get(2).setValue(valueInCombobox);
				}
			}
			// The extra-line flag is stored at setting index 4 for the RSISMA variants and at
			// index 7 for MACD.
			if (Arrays.asList(new String[] { "RSISMA", "RSISMA_MEMA" })
					.contains(indicatorStr)) {
				String showExtraLine = String.valueOf(extraLineIndicator.get(i)
						.isSelected());

				singleTaSetting.get(4).setValue(showExtraLine);
			} else if (Arrays.asList(new String[] { "MACD" }).contains(
					indicatorStr)) {
				String showExtraLine = String.valueOf(extraLineIndicator.get(i)
						.isSelected());

				singleTaSetting.get(7).setValue(showExtraLine);
			} else {
				String showExtraLine = String.valueOf(false);
			}
		}
	}

	/**
	 * Choosing the tool that is already active turns it off, leaving no tool selected. Otherwise
	 * the old tool is disabled before the new one is enabled, so one tool's mouse listener is
	 * never left attached next to another's.
	 */
	private void switchTools(Object c, String newTool) {
		String previousTool = "";

		previousTool = currentTools;
		if ((previousTool != null && !previousTool.equals(""))
				|| newTool.equals(previousTool)) {
			disableTool(previousTool);
		}

		if (newTool.equals(previousTool)) {
			currentTools = "";
		} else {
			currentTools = newTool;
		}

		if (currentTools != null && !currentTools.equals("")) {
			enableNewTool(currentTools);
		}
	}

	private void enableNewTool(String newTool) {
		if (Arrays.asList(
				new String[] { "line", "arc", "horizontal", "vertical",
						"parallel", "fans", "retracement" })
				.contains(newTool)) {
			chartViewer.addMouseListener(drawLinePressAdapter);
		} else if (Arrays.asList(new String[] { "select" }).contains(newTool)) {
			chartViewer.addMouseListener(selectPressAdapter);
		} else if (Arrays.asList(new String[] { "upGann", "downGann",
				"timeZones" }).contains(newTool)) {
			chartViewer.addMouseListener(drawPointPressAdapter);
		} else if (Arrays.asList(new String[] { "trackLine" })
				.contains(newTool)) {
			// trackLine works through the track cursor rather than a mouse listener.
			enableTrackCursor();
		} else if (Arrays.asList(new String[] { "zoomIn" })
				.contains(newTool)) {
			chartViewer.setMouseUsage(3);
		} else if (Arrays.asList(new String[] { "zoomOut" }).contains(
				newTool)) {
			chartViewer.setMouseUsage(4);
		} else if (Arrays.asList(new String[] { "drag" }).contains(newTool)) {
			chartViewer.setMouseUsage(1);
			chartViewer.setCursor(Cursor
					.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * This must undo exactly what enableNewTool added for the same tool name. A name that is not
	 * recognised does nothing.
	 */
	private void disableTool(String tool) {
		if (Arrays.asList(
				new String[] { "line", "arc", "horizontal", "vertical",
						"parallel", "fans", "retracement" }).contains(
				tool)) {
			chartViewer.removeMouseListener(drawLinePressAdapter);
		} else if (Arrays.asList(new String[] { "select" }).contains(
				tool)) {
			// reset selected back to false
			for (int i = 0; i < drawings.size(); i++) {
				Drawing drawing = drawings.get(i);
				drawing.setSelected(false);
			}

			drawChart(chartViewer);
			chartViewer.removeMouseListener(selectPressAdapter);
		} else if (Arrays.asList(new String[] { "upGann", "downGann",
				"timeZones" }).contains(tool)) {
			chartViewer.removeMouseListener(drawPointPressAdapter);
		} else if (Arrays.asList(new String[] { "trackLine" })
				.contains(tool)) {
			disableTrackCursor();
		} else if (Arrays.asList(new String[] { "zoomIn", "zoomOut", "drag" })
				.contains(tool)) {
			chartViewer.setMouseUsage(0);
			chartViewer.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void clearDrawingAndChangeCode(String pageNo) {
		// Clear Drawing data
		chartViewer.setViewPortLeft(0.0);
		chartViewer.setViewPortWidth(1.0);

		drawings.clear();
		// extraItem is reset only for the daily, weekly and monthly intervals.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			extraItem = -1;
		}

		triggerType = 1;

		// An empty or null page only clears the chart state without loading a new code.
		if (pageNo != null && !pageNo.equals("")) {
			writeLog("ChangeCode From External");
			changeCode(pageNo);
		}
	}

	private void changeCode(String item) {
		if (DataBridge.snapshot) {
			DataBridge.chartReloadWorkspace = false;
		}
		boolean valid = true;

		if (item == null || item.trim().equalsIgnoreCase("")) {
			valid = false;
		} else {
			String market = DataBridge.getMarketFromPage(item);
			if (!DataBridge.hasPermissionForMarket(market)) {
				valid = false;
			} else if (market.equalsIgnoreCase("HK")) {
				// HK items must be numeric codes or indices.
				if (!DataBridge.isInteger(item) && !isIndex(item)) {
					valid = false;
				}
			}
			// delay markets are not supported, assume invalid
			if ((market.equalsIgnoreCase("SZ_Delay") || market
					.equalsIgnoreCase("SS_Delay"))) {
				valid = false;
			}
		}

		if (valid) {
			if (DataBridge.isDebugMode()) {
				writeLog("Valid Item=" + item);
			}
			initChart(item);
			// The input box is cleared only after a successful load. An invalid item restores the
			// last valid code and names instead.
			tickerSymbol.setText("");
		} else {
			if (DataBridge.isDebugMode()) {
				writeLog("Invalid item=" + item);
			}
			if (lastNumber != null && !lastNumber.trim().equalsIgnoreCase("")) {
				setCode(lastNumber, lastName[0], lastName[1], lastName[2]);
			}
		}
	}

	private void setCode(String code, String codeNameEng, String codeNameTW, String codeNameCN) {
		// Listeners are detached for the whole rebuild so the removals, inserts and re-adds below
		// send them no events. They are restored at the end.
		ActionListener[] listener = indicesList.getActionListeners();
		for (int i = 0; i < listener.length; i++) {
			indicesList.removeActionListener(listener[i]);
		}
		for (int i = 0; i < codeHistoryCount; i++) {
			// Matching is on the English name, ignoring case. The match is dropped and later rows
			// shift up, so a code appears only once, at the top.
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

		// A leading entry with an empty code is dropped before the new code goes in.
		if ((codeHistory[0][0] != null) && (codeHistory[0][0].equals("")) && (codeHistoryCount > 0)) {
			indicesList.removeItemAt(0);
			codeHistoryCount--;
		}

		// When the history is full, the last row is blanked and removed. This leaves
		// codeHistoryCount at most codeHistoryMax - 1, so the shift below stays inside the array.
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
		} else if ((codeHistoryCount > 0) && (codeHistoryCount <= codeHistoryMax)) {
			// Shift rows down one, from the bottom up so none is overwritten before it is copied,
			// freeing row 0 for the new code.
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

		addIndicesList();
		for (int i = 0; i < listener.length; i++) {
			indicesList.addActionListener(listener[i]);
		}
	}

	private void addIndicesList() {
		if (codeHistoryCount < codeHistoryMax) {
			// Column 0 is the code and columns 1 to 3 are the English, TW and CN names, so
			// currentLanguage must be 0, 1 or 2.
			ListItem newItem = new ListItem(codeHistory[0][0], codeHistory[0][currentLanguage + 1]);
			indicesList.insertItemAt(newItem, 0);
			codeHistoryCount++;
			indicesList.setSelectedItem(newItem);
			indicesList.setSelectedIndex(-1);

			// rebuild the item list so the popup is refreshed
			Vector temp = new Vector();
			int itemCount = indicesList.getItemCount();
			for (int i = 0; i < itemCount; i++) {
				temp.add(indicesList.getItemAt(i));
			}
			// With the default combo box model, the first item added back to the emptied list
			// becomes selected, which is the new code.
			indicesList.removeAllItems();
			int tempSize = temp.size();
			for (int i = 0; i < tempSize; i++) {
				indicesList.addItem(temp.elementAt(i));
			}
		}
	}

	private void setSymbol(String code, String codeName) {
		if ((code != null) && (!code.equals(""))) {
			codeSymbol = code + " - " + codeName;
		} else {
			codeSymbol = "";
		}

		// A paused cursor wins over live tracking. With neither, the plot area's right edge and a
		// y of -1 show the latest values.
		if (isTrackCursorPaused) {
			trackFinance(m, pausedPointX, pausedPointY);
		} else if (isTrackCursorEnabled) {
			trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
		} else if ((m != null) && (m.getChart(0) != null)) {
			trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1); // display the latest values
		}

		chartViewer.setChart(m);
	}

	private void showHelpFrame(final int product) {
		// The WebView and its engine are JavaFX objects, so they are built on the JavaFX
		// application thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				String lang = "";
				String url = "";
				// Locale 1 maps to tw, 2 to cn, anything else to en.
				switch (DataBridge.getLocale()) {
				case 1:
					lang = "tw";
					break;
				case 2:
					lang = "cn";
					break;
				default:
					lang = "en";
				}
				
				url = SMP.getConfig("jnlp.chartHelpURL");
				url = url + "?lang=" + lang + "&product=" + product;
				if (DataBridge.debugMode) {
					writeLog("showHelpFrame(): " + url);
				}
				WebView webView = new WebView();
				webView.setContextMenuEnabled(false);
				JFXPanel popupPanel = new JFXPanel();
				WebEngine webEngine = webView.getEngine();
				popupPanel.setScene(new Scene(webView));
				webEngine.load(url);
				// An open help frame is reused and only its content replaced. A closed one was
				// disposed, so a new one is built and centred.
				if ((helpFrame == null) || (!helpFrame.isVisible())) {
					helpFrame = new JFrame();
					
					if (!DataBridge.isHKSMN && !DataBridge.isQSM) {
						helpFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
					}
					helpFrame.setTitle("User Guide");
					
					helpFrame.setSize(new Dimension(800, 600));
					helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					setPopUpInCenter(helpFrame);
				}
				helpFrame.setContentPane(popupPanel);
				helpFrame.setVisible(true);
			}
		});
	}

	public void setPopUpInCenter(JFrame fin) {
		Dimension SS = getToolkit().getScreenSize();
		Dimension CS = fin.getSize();

		// Example: on a 1920x1080 screen an 800x600 frame goes to (560, 240). A frame larger than
		// the screen gets a negative origin.
		fin.setLocation((SS.width - CS.width) / 2, (SS.height - CS.height) / 2);
	}

	/** initialize default indicators */
	private void initDefaultIndicator() {
		for (int i=0; i<numOfIndicator; i++) {
			JComboBox singleIndicator = indicator.get(i);
			ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
			// Only slots whose selection differs from the applied indicator, or that have none
			// applied yet, are added again.
			if ((currentIndicator[i] == null) || (!currentIndicator[i].equals(listItem.getKey()))) {
				addIndicator(m, i, indicatorHeight);
			}
		}
	}

	/** apply new indicator settings to user */
	private void applyUpdatedIndicator() {
		updateDrawingChartNum();

		for (int i = 0; i < numOfIndicator; i++) {
			JComboBox singleIndicator = indicator.get(i); // indicator dropdown
			ListItem listItem = (ListItem)singleIndicator.getSelectedItem(); // selected indicator
			// updateDrawingChartNum above reads these same tempSetting entries, so it must run
			// before they are removed here. Only slots with a pending entry are committed and get
			// currentIndicator updated.
			ArrayList<GraphValue> tempSingleTASetting = tempSetting.remove("indicator" + i);
			if (tempSingleTASetting != null) {
				userCurrentSetting.put("indicator" + i, tempSingleTASetting);
				currentIndicator[i] = listItem.getKey();
			}
		}

		applyButton.setBackground(null);
	}

	private void updateChartDrawArea() {
		
	}

	private int getNumOfChartShown() {
		int result = 0;
		// Example: indicators MACD, none and SKD with volume bars on give 1 + 2 + 1 = 4 charts.
		result++; // price chart always draw
		
		for (int i = 0; i < currentIndicator.length; i++) {
			if (hasExtraChart(currentIndicator[i])) {
				result++;
			}	
		}
		
		if (volumeBars.isSelected()) {
			result++;
		}
		
		return result;
	}

	private boolean hasExtraChart(String indicatorStr) {
		// Exact, case-sensitive match. Null and "none" give false.
		if (Arrays.asList("RSISMA_MEMA", "MACD", "SKD", "ATR", "DPO", "MOM",
				"PROC", "OBV", "ACD", "WR", "CCI", "EOM", "MI", "VC", "CHO", "VROC", "VOSC",
				"POSC", "DMI", "FKD", "SD", "RMI", "ALF", "KRI", "RSISMA", "BIAS", "WAD",
				"MFL").contains(indicatorStr)) {
			return true;
		}
		
		return false;
	}

	/** set chart draw height */
	private void updateDrawingChartNum() {
		String indicatorStr;

		for (int i = 0; i < numOfIndicator; i++) {
			// Only slots with settings pending apply are re-measured.
			if (tempSetting.get("indicator" + i) != null) {
				JComboBox singleIndicator = indicator.get(i);
				ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
				indicatorStr = listItem.getKey(); // user indicator
				boolean isChartCreated = false;

				isChartCreated = hasExtraChart(indicatorStr);
				modifyChartDrawArea(i, isChartCreated);
			}
		}
	}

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
			// Hidden slots take no space. A shown slot is 58 pixels high (20+5+20+5+8), or 92 when
			// an indicator other than none adds the 34-pixel palette row. Value fields sit at x 8,
			// 65 and 122.
			if (indicator.get(i).isVisible()) {
				currentX = LEFT_PADDING;
				indicator.get(i).setBounds(currentX, y, TALIST_DROPDOWN_WIDTH, DROPDOWN_HEIGHT); // TA name
				y += (DROPDOWN_HEIGHT + VALUE_TOP_PADDING);
	
				for (int j = 0; j < numOfIndicatorVal; j++) { // TA values
					indicatorVal.get(i).get(j).setBounds(currentX, y,
							VALUE_WIDTH, VALUE_HEIGHT);
					currentX += (VALUE_WIDTH + VALUE_RIGHT_PADDING);
				}
				y += (VALUE_HEIGHT + VALUE_BOT_PADDING);
	
				JComboBox singleIndicator = indicator.get(i);
				ListItem listItem = (ListItem)singleIndicator.getSelectedItem();
				JButton tempPaletteButton = colorPaletteButton.get(i);
				JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
				boolean showPaletteOrExtraLine;
	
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
				if (showPaletteOrExtraLine) { // TA color palette
					tempPaletteButton.setVisible(true);
					tempPaletteButton.setBounds(LEFT_PADDING, y, PALETTE_WIDTH,
							PALETTE_HEIGHT);
					String indicatorStr = listItem.getKey();
					// Only these three indicators get the extra-line checkbox, labelled from the
					// language bundle.
					if ((indicatorStr.equals("RSISMA_MEMA")) || (indicatorStr.equals("RSISMA")) || (indicatorStr.equals("MACD"))) {
						extraLineCheckBox.setVisible(true);
						extraLineCheckBox.setBounds((LEFT_PADDING + PALETTE_WIDTH + 18), y, 100,
								PALETTE_HEIGHT);
						int extraLineSettingIndex;
						if ((indicatorStr.equalsIgnoreCase("RSISMA_MEMA")) || (indicatorStr.equalsIgnoreCase("RSISMA"))) {
							extraLineSettingIndex = 4;
						} else {
							extraLineSettingIndex = 7;
						}
	
						String label = "";
						if (indicatorStr.equalsIgnoreCase("MACD")) {
							label = m_langRes.getString("DrawHistogram");
						} else if ((indicatorStr.equalsIgnoreCase("RSISMA_MEMA")) || (indicatorStr.equalsIgnoreCase("RSISMA"))) {
							label = m_langRes.getString("DrawSMA");
						}
	
						extraLineCheckBox.setLabel(label);
					} else {
						extraLineCheckBox.setVisible(false);
					}
					y += (PALETTE_HEIGHT + PALETTE_BOT_PADDING);
				} else {
					tempPaletteButton.setVisible(false);
				}
	
				y += 8;
			}
		}

		applyButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		defaultButton.setBounds(95, y, 80, 23);

		// getHeight returns the 23 just set, so each button row advances y by 28.
		y += defaultButton.getHeight() + 5;
		saveButton.setBounds(LEFT_PADDING + 15, y, 40, 23);
		loadButton.setBounds(115, y, 40, 23);

		y += loadButton.getHeight() + 5;
		// Preferred size follows the final y so the scroll pane can scroll a panel taller than its
		// view.
		leftPanel.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
		leftScrollPane.setPreferredSize(new Dimension(LEFT_PANEL_WIDTH, y));
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter or Tab in a value field moves focus to the next enabled field. On the apply
		// button, either key clicks it.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_TAB)) {
			boolean done = false;
			for (int i=0; i<numOfIndicator && !done; i++) {
				for (int j=0; j<numOfIndicatorVal && !done; j++) {
					if (e.getComponent() == indicatorVal.get(i).get(j)) {
						getNextFocusTextField(i, j).requestFocusInWindow();
						done = true;
					}
				}
			}

			if (e.getComponent() == applyButton) {
				applyButton.doClick();
			}
		}
	}

	// get next enabled text field (top-left to bottom-right), else the apply button
	private JComponent getNextFocusTextField(int x, int y) {
		// The search starts just after the current column, and later rows start at column 0.
		// Example: from row 1, column 2 of three, the next candidate is row 2, column 0. If no
		// field is enabled, the apply button gets focus.
		y++;
		for (int i=x; i<numOfIndicator; i++) {
			for (int j=y; j<numOfIndicatorVal; j++) {
				JComponent temp = indicatorVal.get(i).get(j);
				if (temp.isEnabled()) {
					return temp;
				}
			}
			y = 0;
		}
		return applyButton;
	}

	/** build user default indicator settings and load them */
	private void loadDefaultIndicator() {
		ArrayList<String> defaultTaList = getDefaultTa(userCurrentSetting);
		String taList = "";
		// The list is padded with none to numOfIndicator entries: defaults MACD and SKD with five
		// slots give "MACD,SKD,none,none,none". Each real slot's values are joined with "|" under
		// default.ta<i>.
		for (int i=0; i<numOfIndicator; i++) {
			if (i < defaultTaList.size()) {
				String indicatorStr = defaultTaList.get(i);
				if (i > 0) {
					taList += ",";
				}

				taList += indicatorStr;
				ArrayList<GraphValue> singleTaSetting = userCurrentSetting.get(indicatorStr);
				String ta = "";
				for (int j=0; j<singleTaSetting.size(); j++) {
					GraphValue graphValue = singleTaSetting.get(j);
					String value = graphValue.getValue();
					if (j > 0) {
						ta += "|";
					}
					ta += value;
				}

				userDefaultSetting.put("default.ta" + i, ta);
			} else {
				if (i > 0) {
					taList += ",";
				}
				taList += "none";
			}
		}

		userDefaultSetting.put("default.taList", taList);
		loadIndicatorSetting("default.", userDefaultSetting);
	}

	/** load saved indicator settings */
	private void loadSavedIndicator() {
		// The static defaultSavePref, shared by every instance, takes precedence. Otherwise the
		// user's saved list is used if present, else the defaults.
		if (defaultSavePref == null || defaultSavePref.size() == 0) {			
			if (userDefaultSetting.get("save.taList") == null) {
				loadIndicatorSetting("default.", userDefaultSetting);
			} else {
				loadIndicatorSetting("save.", userDefaultSetting);
			}
		} else {
			loadIndicatorSetting("save.", defaultSavePref);
		}
	}

	/** load indicator settings from stored Hashtable */
	private void loadIndicatorSetting(String prefix, Hashtable setting) {
		JComboBox indicatorBox;

		String defaultTAListStr = (String)setting.get(prefix + "taList");// "maEma,rsi";
		if (defaultTAListStr != null) {
			defaultTAListStr = defaultTAListStr.trim();
			String[] defaultTAList = defaultTAListStr.split(",");

			// Entries past numOfIndicator are ignored. Names match combo keys ignoring case.
			for (int i=0; i<defaultTAList.length; i++) {
				if (i < numOfIndicator) {
					indicatorBox = indicator.get(i);
					String indicatorStr = defaultTAList[i].trim(); // "maEma";

					for (int j=0; j<indicatorBox.getItemCount(); j++) {
						ListItem tempListItem = (ListItem)indicatorBox.getItemAt(j);
						String comboBoxVal = tempListItem.getKey();
						if (comboBoxVal.equalsIgnoreCase(indicatorStr)) {
							indicatorBox.setSelectedIndex(j);

							if (!indicatorStr.equalsIgnoreCase("none")) { // check for none or not (selected index)
								ArrayList<GraphValue> graphSetting = cloneSingleSetting(userCurrentSetting, indicatorStr);

								// Any slot not set to none needs a prefix + "ta" + i entry. Its
								// values are split on a literal pipe, hence the escaped regex.
								String graphSettingStr = ((String)setting.get(prefix + "ta" + i)).trim();
								String[] graphSettingSplit = graphSettingStr.split("\\|");

								int numParams = graphSettingSplit.length;

								for (int k=0; k<numParams; k++) {
									GraphValue graphValue = graphSetting.get(k);
									String labelStr = graphValue.getLabel();
									String valueStr = graphSettingSplit[k];
									if (graphSetting.size() > k) {
										graphValue.setValue(valueStr);
									}

									// DrawSMA and DrawHistogram values are read as booleans for
									// the extra-line checkbox. DrawSMA also enables or disables
									// the second value field.
									if (labelStr.equalsIgnoreCase("DrawSMA") || labelStr.equalsIgnoreCase("DrawHistogram")) {
										extraLineIndicator.get(i).setSelected(Boolean.parseBoolean(valueStr));
									}

									if (labelStr.equalsIgnoreCase("DrawSMA")) {
										if (extraLineIndicator.get(i).isSelected()) {
											indicatorVal.get(i).get(1).setEnabled(true);
										} else {
											indicatorVal.get(i).get(1).setEnabled(false);
										}
									}
								}

								for (int k=0; k<numOfIndicatorVal; k++) {
									JTextField indicatorValueTxt = indicatorVal.get(i).get(k);
									int graphSettingIndex = getGraphSettingIndex(indicatorStr, k);
									// A negative index means this field has no setting for the
									// indicator, so its text is left as is.
									if (graphSettingIndex >= 0) {
										String value = graphSetting.get(graphSettingIndex).getValue();
										indicatorValueTxt.setText(value);
									}
								}
								// Stored as pending, so applyUpdatedIndicator below commits it to
								// userCurrentSetting.
								tempSetting.put("indicator" + i, graphSetting);
							}
						}
					}
				}
			}

			if (defaultTAList.length > 0) {
				applyUpdatedIndicator();
				updateIndicatorVal();

				if (isDisplayDataReady) {				
					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) { // daily / weekly / monthly: reinitialise the chart
						initChart(lastNumber);
					} else {
						drawChart(chartViewer, false); // otherwise redraw with the current data series
					}
				}
			}
		}
	}

	/** Save new default indicator settings for user. */
	private void saveValidIndicator() {
		// Nothing is saved unless isAllTAValid passes.
		if (isAllTAValid()) {
			saveIndicator();
		}
	}

	private void saveIndicator() {
		defaultSavePref = new Hashtable();
		String savedTaList = "";
		// Every slot is listed, "none" included, so positions match the indicator slots, e.g.
		// "SMA,none,RSI,none,none".
		for (int i = 0; i < numOfIndicator; i++) {
			WideComboBox comboBox = indicator.get(i);
			ListItem listItem = (ListItem) comboBox.getSelectedItem();
			String indicatorStr = listItem.getKey();
			if (savedTaList.trim() == "")
				savedTaList += indicatorStr;
			else
				savedTaList += "," + indicatorStr;
			if (!indicatorStr.equalsIgnoreCase("none")) {
				ArrayList<GraphValue> graphSetting = new ArrayList<GraphValue>();
				// Unsaved edits in tempSetting take precedence over userCurrentSetting; one of the
				// two must hold an entry for this slot.
				if (tempSetting.get("indicator" + i) != null)
					graphSetting = tempSetting.get("indicator" + i);
				else
					graphSetting = userCurrentSetting.get("indicator" + i);
				for (int j = 0; j < numOfIndicatorVal; j++) {
					// A negative index means text field j has no matching graph setting, so that
					// field is skipped.
					int graphSettingIndex = getGraphSettingIndex(indicatorStr, j);
					if (graphSettingIndex >= 0) {
						String valueStr = indicatorVal.get(i).get(j).getText();
						graphSetting.get(graphSettingIndex).setValue(valueStr);
					}
				}
				String graphSettingStr = ConstructGraphSettingStr(graphSetting, i);
				defaultSavePref.put("save.ta" + i, graphSettingStr);
			}
		}
		defaultSavePref.put("save.taList", savedTaList);

		Hashtable savePref = new Hashtable();
		// Stored value preferences are merged in unless the "default" entry is exactly "Y"; a
		// missing "default" entry counts as not "Y".
		if (valueSavePref.get("default") == null || (valueSavePref.get("default") != null && !valueSavePref.get("default").equals("Y"))) {
			savePref = NewCharts.convertValuePrefFormat(valueSavePref);
		}
		// Indicator entries are added last, so they replace any converted value preference under
		// the same key.
		savePref.putAll(defaultSavePref);
		Enumeration allKeys = savePref.keys();
		while (allKeys.hasMoreElements()) {
			String key = "" + (String) allKeys.nextElement();
			String value = "" + savePref.get(key + "").toString();
			// Entries keyed "MACD" are dropped from what is saved and are not logged.
			if (key.equals("MACD")) {
				savePref.remove(key);
				continue;
			}
			NewCharts.writeLog("Save ChartProfile: key: " + key + ", value: " + value);
		}
		// The save runs on its own thread so the caller does not wait for it.
		Thread savePrefThread = new Thread(new SavePref(savePref));
		savePrefThread.start();
	}

	/**
	 * Joins the values in list order with "|". DrawSMA and DrawHistogram take the slot's checkbox
	 * state instead of their stored value, e.g. 10, 20 and a checked box give "10|20|true". An
	 * empty list gives "".
	 */
	private String ConstructGraphSettingStr(ArrayList<GraphValue> graphSetting, int indicatorIndex) {
		String graphSettingStr = "";
		int graphSettingSize = graphSetting.size();
		for (int j = 0; j < graphSettingSize; j++) {
			int paramIndex = j + 1;
			String valuePref = ("");
			if (graphSetting.get(j).getLabel().equalsIgnoreCase("DrawSMA") || graphSetting.get(j).getLabel().equalsIgnoreCase("DrawHistogram"))
				valuePref = Boolean.toString(extraLineIndicator.get(indicatorIndex).isSelected());
			else
				valuePref = graphSetting.get(j).getValue();
			if (graphSettingStr.equals(""))
				graphSettingStr += valuePref;
			else
				graphSettingStr += "|" + valuePref;
		}
		return graphSettingStr;
	}

	/**
	 * Daily, weekly and monthly views count from displayDataStartDayIndex, e.g. 100 stamps with
	 * start 40 give 60. Intraday views use all stamps.
	 */
	private int getDisplayDateLength() {
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
			return displayTimeStamps.length - displayDataStartDayIndex;
		return displayTimeStamps.length;
	}

	private void drawTimeRangeAbbr() {
		String timeRangeAbbr = "";
		String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
		if (DWM == "D")
			timeRangeAbbr = m_langRes.getString("DailyLabel");
		else if (DWM == "W")
			timeRangeAbbr = m_langRes.getString("WeeklyLabel");
		else if (DWM == "M")
			timeRangeAbbr = m_langRes.getString("MonthlyLabel");
		else if (DWM == "T")
			timeRangeAbbr = m_langRes.getString("TickLabel");
		else if (DWM == "1")
			timeRangeAbbr = m_langRes.getString("OneMinuteLabel");
		else if (DWM == "5")
			timeRangeAbbr = m_langRes.getString("FiveMinuteLabel");
		else if (DWM == "10")
			timeRangeAbbr = m_langRes.getString("TenMinuteLabel");
		else if (DWM == "15")
			timeRangeAbbr = m_langRes.getString("FifteenMinuteLabel");
		else if (DWM == "30")
			timeRangeAbbr = m_langRes.getString("ThirtyMinuteLabel");
		timeRangeAbbr = m_langRes.getString(interval);

		// The label is drawn at the width of hideLeftPanelButton, 5 pixels down, and only when a
		// first chart exists.
		lblTimeRangeAbbr = trackLineDrawArea.text(timeRangeAbbr, "Tomato", 8.0);
		XYChart firstChart = (XYChart) m.getChart(0);
		if (firstChart != null) {
			PlotArea firstChartPlotArea = firstChart.getPlotArea();
			int moveLeft = firstChartPlotArea.getLeftX();
			int tot_X_leftOffset = hideLeftPanelButton.getWidth();
			lblTimeRangeAbbr.draw(tot_X_leftOffset, 5, getColorSetting("general", 1));
		}
	}

	/**
	 * The previous snapshot is only flagged through isRunning, not waited for, before the new
	 * thread starts.
	 */
	public void rebuild() {
		if (drawObj != null)
			drawObj.isRunning = false;
		drawObj = new drawSnapShot("" + lastNumber, DWM, timeRangeStr, extraItem);
		getDataThread = new Thread(drawObj);
		getDataThread.start();
	}

	/**
	 * True for codes ending in "." or ".1", for positive integers, and for non-numeric codes that
	 * isIndex accepts. A blank code, "0" or a negative number gives false.
	 */
	private boolean needRequest() {
		boolean needRequest = false;
		try {
			if (lastNumber.endsWith(".") || lastNumber.endsWith(".1"))
				needRequest = true;
			else if (Integer.parseInt(lastNumber) > 0)
				needRequest = true;
		} catch (Exception e) {
			if (lastNumber.trim().equals(""))
				needRequest = false;
			else if (isIndex(lastNumber))
				needRequest = true;
		}
		return needRequest;
	}

	/**
	 * Groups "indicator.paramN" keys into one "N#value" list per indicator, e.g. SMA.param0=10 and
	 * SMA.param1=20 give SMA -> "0#10|1#20". The order follows Hashtable iteration. For "system"
	 * keys the index is the third segment's position in generalColorLabel, or -1 if it is absent.
	 */
	private static Hashtable convertValuePrefFormat(Hashtable pref) {
		Hashtable result = new Hashtable();
		Set<String> keys = pref.keySet();
		for (String key : keys) {
			if (key.equalsIgnoreCase("default")) {
				result.put(key, pref.get(key));
				continue;
			}
			String[] paramInfo = key.split("\\.");
			String indicator = paramInfo[0];

			String paramIndex;
			if (indicator.equalsIgnoreCase("system")) {
				paramIndex = generalColorLabel.indexOf(paramInfo[2]) + "";
			} else {
				paramIndex = paramInfo[1].replace("param", ""); // paramInfo[1] is in the form of paramN where N is the index. e.g. param0;
			}
			String singleVal = paramIndex + "#" + pref.get(key);
			if (result.get(indicator) == null) {
				result.put(indicator, singleVal.trim());
			} else {
				String combinedVal = result.get(indicator) + "|" + singleVal;
				result.put(indicator, combinedVal);
			}
		}
		return result;
	}

	/**
	 * Gives the range suffix shown after a field label, e.g. " (>0)".
	 */
	public static String getConditionStr(String indicator, int index) {
		String taValRange = getTAValRange(indicator, index);
		String result = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero"))
			result = " (>=0)";
		else if (taValRange.equalsIgnoreCase("GreaterZero"))
			result = " (>0)";
		else if (taValRange.equalsIgnoreCase("All"))
			result = " (" + m_langRes.getString("AllVal") + ")";
		return result;
	}

	private String getSARConditionStr(int index) {
		String startAcc = indicatorVal.get(index).get(0).getText();
		String accInc = indicatorVal.get(index).get(1).getText();
		return getSARConditionStr(startAcc, accInc);
	}

	public static String getSARConditionStr(String startAcc, String accInc) {
		return "<br>" + m_langRes.getString("SARConditionStr1") + startAcc + m_langRes.getString("SARConditionStr2") + accInc + m_langRes.getString("SARConditionStr3");
	}

	/**
	 * WC and SAR field 0 may be zero, ENV field 1 takes any value, and every other field must be
	 * positive.
	 */
	public static String getTAValRange(String indicator, int index) {
		if (indicator.equalsIgnoreCase("WC") && index == 0)
			return "GreaterOrEqualZero";
		else if (indicator.equalsIgnoreCase("ENV") && index == 1)
			return "All";
		else if (indicator.equalsIgnoreCase("SAR") && index == 0)
			return "GreaterOrEqualZero";
		else
			return "GreaterZero";
	}

	/**
	 * On failure a message dialog is shown over comp before returning false.
	 */
	public static boolean isTAValValid(Component comp, String indicator, int index, String label, double value) {
		String taValRange = getTAValRange(indicator, index);
		boolean isValid = true;
		String errMsg = "";
		if (taValRange.equalsIgnoreCase("GreaterOrEqualZero")) {
			if (value < 0.0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		} else if (taValRange.equalsIgnoreCase("GreaterZero")) {
			if (value <= 0.0) {
				errMsg = m_langRes.getString(taValRange);
				isValid = false;
			}
		} else if (taValRange.equalsIgnoreCase("All")) {
			isValid = true;
		}
		if (!isValid)
			JOptionPane.showMessageDialog(comp, m_langRes.getString("InvalidTAErrMsg1") + m_langRes.getString(indicator) + ",\n[" + label + "] " + errMsg);
		return isValid;
	}

	/**
	 * The maximum must be at least start plus increment, e.g. 0.02 + 0.02 = 0.04, so a maximum of
	 * 0.2 passes and 0.03 fails.
	 */
	public static boolean isValidSARCondition(Component comp, String startAccStr, String accIncStr, String maxIncStr) {
		double startAcc = Double.parseDouble(startAccStr);
		double accInc = Double.parseDouble(accIncStr);
		double maxInc = Double.parseDouble(maxIncStr);
		if (maxInc < (startAcc + accInc)) {
			JOptionPane.showMessageDialog(comp, m_langRes.getString("SARErrMsg1") + m_langRes.getString("SAR") + ",\n" + m_langRes.getString("SARErrMsg2") + startAccStr
					+ m_langRes.getString("SARErrMsg3") + accIncStr + m_langRes.getString("SARErrMsg4"));
			return false;
		}
		return true;
	}

	/**
	 * Stops at the first value out of range and focuses its field. Non-numeric text makes
	 * parseDouble throw NumberFormatException.
	 */
	public boolean isAllTAValid() {
		String valueInCombobox = "";
		int numOfTextBox = 0;
		for (int i = 0; i < numOfIndicator; i++) {
			String indicatorStr = ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			// number of value text boxes depends on the chosen indicator
			if (Arrays.asList(new String[] { "ACD", "OBV", "WAD" }).contains(indicatorStr)) {
				numOfTextBox = 0;
			} else if (Arrays.asList(new String[] { "BB", "EMA", "MEMA", "SMA", "WC", "WMA", "ALF", "ATR", "BIAS", "CCI", "DMI", "DPO", "EOM", "KRI", "MFL", "MI", "MOM", "PROC", "SD",
					"VC", "VROC", "WR" }).contains(indicatorStr)) {
				numOfTextBox = 1;
			} else if (Arrays.asList(new String[] { "ENV", "CHO", "FKD", "POSC", "RMI", "RSISMA", "RSISMA_MEMA", "SKD", "VOSC" }).contains(indicatorStr)) {
				numOfTextBox = 2;
			} else if (Arrays.asList(new String[] { "SAR", "3SMA", "MACD" }).contains(indicatorStr)) {
				numOfTextBox = 3;
			} else
				numOfTextBox = 0;
			ArrayList<JTextField> textFieldArr = indicatorVal.get(i);
			for (int j = 0; j < numOfTextBox; j++) {
				valueInCombobox = textFieldArr.get(j).getText();
				String label = getTALabel(indicatorStr, j);
				if (!isTAValValid(mainFrame, indicatorStr, j, label, Double.parseDouble(valueInCombobox))) {
					textFieldArr.get(j).requestFocus();
					return false;
				}
			}
			// The SAR cross-field check runs after the per-field checks and focuses the third
			// field.
			if (indicatorStr.equalsIgnoreCase("SAR")) {
				String val1, val2, val3;
				val1 = textFieldArr.get(0).getText();
				val2 = textFieldArr.get(1).getText();
				val3 = textFieldArr.get(2).getText();
				if (!isValidSARCondition(mainFrame, val1, val2, val3)) {
					textFieldArr.get(2).requestFocus();
					return false;
				}
			}
		}
		return true;
	}

	private String getTALabel(String indicatorStr, int tfIndex) {
		int gsIndex = getGraphSettingIndex(indicatorStr, tfIndex);
		return NewCharts.m_langRes.getString(userCurrentSetting.get(indicatorStr).get(gsIndex).getLabel());
	}

	/**
	 * The switch applies only when isFT is false, e.g. "17","14" keeps finalReceivedTime.
	 * "17","15" uses lastTradeDate if that is earlier.
	 */
	private long getDateFromTradeDate(String hour, String min) {
		long lDate = finalReceivedTime;
		// from 17:15 to 23:59 the last trade date is used
		if ((isFT == false) && (((Integer.parseInt(hour) >= 18) && (Integer.parseInt(hour) <= 23)) || ((Integer.parseInt(hour) == 17) && (Integer.parseInt(min) >= 15)))) {
			if (lastTradeDate < finalReceivedTime)
				lDate = lastTradeDate;
		}
		return lDate;
	}

	/**
	 * Only printed when DataBridge.debugMode is on.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][NewCharts] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}

	private boolean tryGetPropPageNo(Object prop) {
		return getPropPageNo(prop) != null;
	}

	/**
	 * A String is returned as is, and a NodeProp only when it has a page number; anything else
	 * gives null.
	 */
	private String getPropPageNo(Object prop) {
		if (prop instanceof String) {
			return (String) prop;
		} else if (prop instanceof NodeProp && ((NodeProp) prop).hasPageNo()) {
			return ((NodeProp) prop).getPageNo();
		}

		return null;
	}

	/**
	 * Moves the frame so neither coordinate is negative; positive positions are kept.
	 */
	@Override
	public void handleSnappedBoundsBeforeMinimize() {
		if (mainFrame != null) {
			Point p = mainFrame.getLocation();
			mainFrame.setLocation(p.x < 0 ? 0 : p.x, p.y < 0 ? 0 : p.y);
		}
	}

	@Override
	public void handleSnappedBoundsBeforeMaximize() {
		// Do nothing
	}
}


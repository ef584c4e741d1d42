package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
* Panel for viewing stock charts.<br>
* It receives data from DataBridge and draws the finance charts.<br>
*/
public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

    private JFrame mainFrame;
    /** left panel width */
    private int LEFT_PANEL_WIDTH = 195;
    private int BOT_PANEL_HEIGHT = 15;
    private int indicatorHeight = 130;
    private int taListY;
    private int leftPanelLineY;

    /** Price Series Chart */
    private FixedFinanceChart m;
    /** status bar text per language */
    private static final String[] status = new String[] { DataBridge.copyRight, DataBridge.copyRight, DataBridge.copyRight };

    /** prompt text if no stock code or index code */
    private static final String[] pulldown = new String[3];
    /** selects which prompt text set is used */
    private String pre;
    /** swing object font */
    private Font[] fontLbl;
    /** multilingual text resource */
    public static ResourceBundle m_langRes = null;
    /**current language */
    private int currentLanguage;
    /** SMP/SMA/FTN mode */
    protected int m_mode = 0;
    /** page no passed in parameter */
    private String defaultPage;
    /** last page no handled */
    private String lastNumber = "";
    /** last industry names */
    private String[] lastName = new String[3];
    private drawSnapShot drawObj = null;
    private boolean isDisplayDataReady = false;
    private int displayDataStartDayIndex;
    private Date[] displayTimeStamps;
    private double[] displayVolData;
    private double[] displayHighData;
    private double[] displayLowData;
    private double[] displayOpenData;
    private double[] displayCloseData;
    /**
     * Number of indicator rows, shared by all instances. It drops to 2 when the TA list function
     * is off.
     */
    public static int numOfIndicator = 5;
    private int numOfChart;
    private int numOfIndicatorVal = 3;
    /**
     * One flag per indicator row. Sized from numOfIndicator when the left panel is built.
     */
    private boolean[] isXYChartCreated;

    /** left panel */
    private JPanel leftPanel;
    /** left scroll pane */
    private JScrollPane leftScrollPane;
    /** right scroll pane */
    private JScrollPane rightScrollPane;
    /**
     * Scroll bar width used for placing the logo when the bar reports 0.
     */
    private int defaultRightScrollWidth = 15;
    /** bottom panel */
    private JPanel botPanel;
    /** bottom static status label */
    private JLabel lblStatus;
    /** chart interval label */
    private JLabel lblTimeRange;
    /** chart interval combox */
    private JComboBox timeRange;
    /** show and hide label */
    private JLabel lblShowHide;
    /** volume bar control checkbox */
    private JCheckBox volumeBars;
    /** volume SMA control checkbox */
    private JCheckBox volumeSMA;
    /** grid line control checkbox */
    private JCheckBox gridLine;
    /** TA list label */
    private JLabel lblTAList;
    /** chart type label */
    private JLabel lblChartType;
    /** chart type combo box control (point & Figure or K line) */
    private JComboBox chartType;
    /** indicator combo box value lists */
    private ArrayList<ArrayList<JTextField>> indicatorVal;
    /** indicator combo boxes */
    private ArrayList<WideComboBox> indicator;
    /** color palette button */
    private ArrayList<JButton> colorPaletteButton;
    /**
     * One checkbox per indicator row, in the same order as indicator.
     */
    private ArrayList<JCheckBox> extraLineIndicator;
    /**
     * Key of the indicator in each row, with "none" for an empty slot.
     */
    private String[] currentIndicator;
    /** draw button */
    private JButton applyButton;
    /** save default button */
    private JButton saveButton;
    /** restore default button */
    private JButton defaultButton;
    private JButton loadButton;
    /** chart view */
    private ChartViewer chartViewer;
    /** hide the left bar */
    private JButton hideLeftPanelButton;
    /** chart logo */
    private JLabel logoLable;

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
}

package com.taltelin.smn.singleStockII;
import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.PlotArea;
import ChartDirector.XYChart;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

    private JPanel mainPanel;
    private int TOP_PANEL_HEIGHT = 30;
    private int defaultFrameWidth = 1024;
    private int defaultFrameHeight = 768;
    private FixedFinanceChart m;

    private static String directoryMTC = "/smn/SSProxy.asp?";

    private static final String[] pulldown = new String[3];

    private static final String futureList[] = { "HSIc1", "HSIc2", "HMHc1", "HMHc2", "HCEIc1", "HCEIc2" };

    private String host;
    private String pre;

    // Language variable
    private int currentLanguage;

    protected int m_mode = 0;

    private String defaultPage;

    private int MTCIndexStartTime = -1;

    private AliveLight aliveLight;

    public static int numOfIndicator = 5;

    private int lineNumCount = 1; // to record how many lines have already drawn, init to 1: first line num is 1
    private ArrayList<Drawing> drawings;
    private static int sizeOfSelectedLineRect = 5;
    private boolean isMovingDrawing = false;

    // outlook object
    private JPanel leftPanel;
    private JScrollPane rightScrollPane;
    private JComboBox timeRange;
    private JComboBox chartType;
    private ChartViewer chartViewer;
    private JButton hideLeftPanelButton;
    private ImageIcon leftArrowIcon;
    private ImageIcon rightArrowIcon;

    // user default setting
    private static Hashtable userDefaultSetting;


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
}

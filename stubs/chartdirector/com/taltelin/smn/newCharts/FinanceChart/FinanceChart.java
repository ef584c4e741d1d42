/*
 * Stand-in for the finance chart class of the chart library, which can't be had here; the
 * project's FixedFinanceChart extends it. Written from the project's calls only: it lays out a
 * main price chart and indicator charts one under another, sharing an x axis of data indexes,
 * and works the indicators out with ArrayMath. The members FixedFinanceChart overrides are
 * declared abstract here.
 */
package com.taltelin.smn.newCharts.FinanceChart;

import ChartDirector.ArrayMath;
import ChartDirector.BarLayer;
import ChartDirector.CandleStickLayer;
import ChartDirector.Chart;
import ChartDirector.HLOCLayer;
import ChartDirector.LineLayer;
import ChartDirector.MultiChart;
import ChartDirector.XYChart;

import java.util.Date;

public abstract class FinanceChart extends MultiChart {

    /** Height of the x axis labels under the bottom chart. */
    private static final int X_LABEL_HEIGHT = 20;

    protected double[] m_timeStamps = new double[0];
    protected double[] m_highData = new double[0];
    protected double[] m_lowData = new double[0];
    protected double[] m_openData = new double[0];
    protected double[] m_closeData = new double[0];
    protected double[] m_volData = new double[0];
    /** Leading points used by the indicators but not shown. */
    protected int m_extraPoints;

    protected XYChart m_mainChart;
    protected int m_totalWidth;
    protected int m_totalHeight;
    protected int m_leftMargin = 10;
    protected int m_rightMargin = 50;

    private String plotAreaTitle;
    private int plotAreaColor = 0xFFFFFF;
    private int hGridColor = Chart.Transparent;
    private int vGridColor = Chart.Transparent;
    private int backgroundColor = 0xFFFFFF;

    public FinanceChart(int width) {
        super(width, X_LABEL_HEIGHT);
        m_totalWidth = width;
    }

    // ---- data ----

    /** Sets the data, the time stamps as dates. */
    public void setData(Date[] timeStamps, double[] highData, double[] lowData, double[] openData,
            double[] closeData, double[] volData, int extraPoints) {
        double[] t = new double[timeStamps.length];
        for (int i = 0; i < t.length; i++)
            t[i] = Chart.CTime(timeStamps[i]);
        setData(t, highData, lowData, openData, closeData, volData, extraPoints);
    }

    public abstract void setData(double[] timeStamps, double[] highData, double[] lowData, double[] openData,
            double[] closeData, double[] volData, int extraPoints);

    // ---- styles ----

    /** Date label formats are accepted; the stand-in labels the x axis with plain dates or times. */
    public void setDateLabelFormat(String yearFormat, String firstMonthFormat, String otherMonthFormat,
            String firstDayFormat, String otherDayFormat, String firstHourFormat, String otherHourFormat) {
    }

    /** The stand-in spaces its x axis labels itself. */
    public void setDateLabelSpacing(int labelSpacing) {
    }

    /**
     * The alignment is ignored here and the title always goes at the top left of the main chart's
     * plot area, whereas ChartDirector's FinanceChart places the title by that alignment.
     */
    public void addPlotAreaTitle(int alignment, String title) {
        plotAreaTitle = title;
        if (m_mainChart != null)
            m_mainChart.addTitle(title);
    }

    /** Background and major grid colours of the plot areas; the minor grid is not drawn. */
    public void setPlotAreaStyle(int bgColor, int majorHGridColor, int majorVGridColor, int minorHGridColor,
            int minorVGridColor) {
        plotAreaColor = bgColor;
        hGridColor = majorHGridColor;
        vGridColor = majorVGridColor;
    }

    /** Fonts are accepted; the stand-in draws its legend and labels in one plain font. */
    public void setLegendStyle(String font, double fontSize, int fontColor, int bgColor) {
    }

    /**
     * Empty in this stub, so the font, size, colour and tick length have no effect, whereas
     * ChartDirector's FinanceChart applies them to the x axis.
     */
    public void setXAxisStyle(String font, double fontSize, int fontColor, int tickLength) {
    }

    /**
     * Empty in this stub, so the font, size, colour and axis margin have no effect, whereas
     * ChartDirector's FinanceChart applies them to the y axes.
     */
    public void setYAxisStyle(String font, double fontSize, int fontColor, int axisMargin) {
    }

    @Override
    public void setBackground(int color) {
        super.setBackground(color);
        backgroundColor = color;
        for (int i = 0; i < getChartCount(); i++)
            getChart(i).setBackground(color);
    }

    // ---- charts ----

    /** Adds a chart of the given height under the others, with the x axis labels under it. */
    public XYChart addIndicator(int height) {
        XYChart last = (XYChart) getChart(getChartCount() - 1);
        if (last != null)
            last.setSize(m_totalWidth, last.getHeight() - X_LABEL_HEIGHT);
        XYChart c = new XYChart(m_totalWidth, height + X_LABEL_HEIGHT);
        c.setBackground(backgroundColor);
        c.setPlotArea(m_leftMargin, 0, m_totalWidth - m_leftMargin - m_rightMargin, height).setBackground(plotAreaColor);
        c.getPlotArea().setGridColor(hGridColor, vGridColor);
        c.xAxis().setIndexScale(m_timeStamps, m_extraPoints);
        addChart(0, m_totalHeight, c);
        m_totalHeight += height;
        setSize(m_totalWidth, m_totalHeight + X_LABEL_HEIGHT);
        return c;
    }

    public XYChart addMainChart(int height) {
        m_mainChart = addIndicator(height);
        if (plotAreaTitle != null)
            m_mainChart.addTitle(plotAreaTitle);
        return m_mainChart;
    }

    /** Adds a chart with one line of the given data. */
    public XYChart addLineIndicator(int height, double[] data, int color, String name) {
        XYChart c = addIndicator(height);
        addLineIndicator2(c, data, color, name);
        return c;
    }

    /** Adds a line of the given data to a chart. */
    public LineLayer addLineIndicator2(XYChart c, double[] data, int color, String name) {
        return c.addLineLayer(data, color, formatIndicatorLabel(name, data));
    }

    /** Adds a chart with bars of the given data. */
    public XYChart addBarIndicator(int height, double[] data, int color, String name) {
        XYChart c = addIndicator(height);
        addBarIndicator2(c, data, color, name);
        return c;
    }

    public abstract BarLayer addBarIndicator2(XYChart c, double[] data, int color, String name);

    /** Lines at the two levels of an indicator, such as overbought and oversold. */
    public void addThreshold(XYChart c, LineLayer layer, double topRange, int topColor, double bottomRange,
            int bottomColor) {
        // Only two y axis marks are added here and the layer argument is unused, whereas
        // ChartDirector's FinanceChart also fills with the given colour where the layer's line
        // goes beyond each level.
        c.yAxis().addMark(topRange, topColor);
        c.yAxis().addMark(bottomRange, bottomColor);
    }

    /** The caller draws its own OHLC legend; the stand-in adds none. */
    protected void addOHLCLabel(int upColor, int downColor, boolean candleStickMode) {
    }

    /** The name shown in the legend for an indicator. */
    protected String formatIndicatorLabel(String name, double[] data) {
        // The name is returned alone here, whereas ChartDirector's FinanceChart adds the latest
        // value of the data to the label.
        return name;
    }

    /** Tool tip format of the price layers (the stand-in makes no image maps). */
    protected String getHLOCToolTipFormat() {
        return "";
    }

    // ---- main chart layers, overridden by FixedFinanceChart ----

    public abstract CandleStickLayer addCandleStick(int upColor, int downColor);

    public abstract HLOCLayer addHLOC(int upColor, int downColor);

    public abstract LineLayer addCloseLine(int color);

    public abstract LineLayer addParabolicSAR(double accInitial, double accIncrement, double accMaximum,
            int symbolType, int symbolSize, int fillColor, int edgeColor);

    // ---- moving averages and bands on the main chart ----

    public LineLayer addSimpleMovingAvg(int period, int color) {
        return addLineIndicator2(m_mainChart, new ArrayMath(m_closeData).movAvg(period).result(), color,
                "SMA (" + period + ")");
    }

    public LineLayer addExpMovingAvg(int period, int color) {
        return addLineIndicator2(m_mainChart, new ArrayMath(m_closeData).expAvg(2.0 / (period + 1)).result(), color,
                "EMA (" + period + ")");
    }

    /** Moving average with weights period, period - 1, ..., 1 from the newest point back. */
    public LineLayer addWeightedMovingAvg(int period, int color) {
        ArrayMath sum = new ArrayMath(new double[m_closeData.length]);
        for (int i = 0; i < period; i++)
            sum.add(new ArrayMath(m_closeData).shift(i).mul(period - i).result());
        return addLineIndicator2(m_mainChart, sum.div(period * (period + 1) / 2.0).result(), color,
                "WMA (" + period + ")");
    }

    /** Lines range (a fraction) above and below the moving average, as one layer of two data sets. */
    public LineLayer addEnvelop(int period, double range, int lineColor, int fillColor) {
        double[] avg = new ArrayMath(m_closeData).movAvg(period).result();
        String name = "Envelop (SMA " + period + " +/- " + Math.round(range * 100) + "%)";
        LineLayer layer = addLineIndicator2(m_mainChart, new ArrayMath(avg).mul(1 + range).result(), lineColor, name);
        layer.addDataSet(new ArrayMath(avg).mul(1 - range).result(), lineColor, name);
        return layer;
    }

    // ---- indicator charts ----

    public XYChart addMomentum(int height, int period, int color) {
        return addLineIndicator(height, new ArrayMath(m_closeData).delta(period).result(), color,
                "Momentum (" + period + ")");
    }

    /** Moving standard deviation of the close. */
    public XYChart addStdDev(int height, int period, int color) {
        return addLineIndicator(height, new ArrayMath(m_closeData).movStdDev(period).result(), color,
                "Moving StdDev (" + period + ")");
    }

    /** Detrended price oscillator: close less the moving average of period / 2 + 1 points earlier. */
    public XYChart addDPO(int height, int period, int color) {
        double[] avg = new ArrayMath(m_closeData).movAvg(period).shift(period / 2 + 1).result();
        return addLineIndicator(height, new ArrayMath(m_closeData).sub(avg).result(), color, "DPO (" + period + ")");
    }

    public abstract XYChart addADX(int height, int period, int posColor, int negColor, int color);

    public abstract XYChart addCCI(int height, int period, int color, double deviation, int upColor, int downColor);

    public abstract XYChart addROC(int height, int period, int color);

    public abstract XYChart addFastStochastic(int height, int period1, int period2, int color1, int color2);

    public abstract XYChart addSlowStochastic(int height, int period1, int period2, int color1, int color2);

    public abstract XYChart addChaikinVolatility(int height, int period1, int period2, int color);

    public abstract XYChart addWilliamR(int height, int period, int color, double range, int upColor, int downColor);

    public abstract XYChart addAccDist(int height, int color);

    public abstract XYChart addOBV(int height, int color);
}

/*
 * Wraps one TickChartComponent in a double-buffered panel and forwards nearly every call to it.
 * Every constructor chains to the six-argument one, filling in 18 as appid and true for streaming
 * where they are omitted; the one-argument form also shows the button and hand cursor with no
 * images. The presenter itself keeps only the last RIC passed to setValue, a running font size
 * offset, the last display ratios and a fixed preferred size.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.tickChart.DoubleBufferedPanel;
import com.taltelin.smn.singleStock.tickChart.TickChartComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Locale;

/**
 * Panel for displaying a tick chart in a page.
 */
public class TickChartPresenter extends DoubleBufferedPanel {

    /**
     * Created once in the main constructor and never replaced, which every forwarding method
     * relies on.
     */
    private TickChartComponent fTickChartComponent;

    /**
     * The last RIC forwarded by setValue, used to skip repeat requests; clearValue resets it.
     */
    private String fRic = "";

    /**
     * This is the size getPreferredSize reports; it changes only through setPreferredSize(int,
     * int), since the Swing setPreferredSize(Dimension) no longer affects the value returned.
     */
    private int width = 10;
    private int height = 35;

    /**
     * The last ratios given to rescale, reused by the no-argument rescale; both start at 1.0.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    private int m_FontSizeOffset = 0;

    public TickChartPresenter() {
        this(true);
    }

    public TickChartPresenter(boolean streaming) {
        this(true, true, null, null, 18, streaming);
    }

    public TickChartPresenter(boolean showButton,
                              boolean showHandOnLabel,
                              Image prvClsOn,
                              Image prvClsOff) {
        this(showButton, showHandOnLabel,
                prvClsOn, prvClsOff, 18, true);
    }

    public void showMenu(boolean show) {
        fTickChartComponent.showMenu(show);
    }

    public TickChartPresenter(boolean showButton,
                              boolean showHandOnLabel,
                              Image prvClsOn,
                              Image prvClsOff,
                              boolean streaming) {
        this(showButton, showHandOnLabel,
                prvClsOn, prvClsOff, 18, streaming);
    }

    public TickChartPresenter(boolean showButton,
                              boolean showHandOnLabel,
                              Image prvClsOn,
                              Image prvClsOff,
                              int appid) {
        this(showButton, showHandOnLabel, prvClsOn, prvClsOff, appid, true);
    }

    public TickChartPresenter(boolean showButton, boolean showHandOnLabel,
                              Image prvClsOn, Image prvClsOff,
                              int appid, boolean streaming) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // A 1x1 grid stretches the single chart component over the whole panel.
        setLayout(new GridLayout(1, 1, 0, 0));
        fTickChartComponent = new TickChartComponent(showButton,
                showHandOnLabel, prvClsOn, prvClsOff, appid, streaming);
        add(fTickChartComponent);
    }

    /**
     * A non-zero offset adds to the running total and zero resets it, e.g. +2 then -1 leaves 1,
     * and 0 returns to 0; the component receives the raw offset, not the total.
     */
    public void ChangeCurrentFont(int iOffset) {
        if (iOffset != 0) {
            m_FontSizeOffset += iOffset;
        } else   //reset to default font style and size
        {
            m_FontSizeOffset = 0;
        }
        fTickChartComponent.ChangeCurrentFont(iOffset);
        repaint();
    }

    public void clearValue() {
        fRic = "";
        fTickChartComponent.clearValue();
    }

    public void setLabelFont(Font font) {
        fTickChartComponent.setLabelFont(font);
    }

    public void setLabel(String label) {
        fTickChartComponent.setLabel(label);
    }

    public void setMenu(String label[]) {
        fTickChartComponent.setMenu(label);
    }

    public void selectMenu(int index) {
        fTickChartComponent.selectMenu(index);
    }

    public void setValue(String ric, String shortName) {
        // A request goes through only for a non-null RIC that differs from the current one, or for
        // any non-null RIC in snapshot mode, so repeating the same RIC outside snapshot does
        // nothing.
        if (ric != null && (!fRic.equals(ric) || DataBridge.snapshot)) {
            fRic = ric;
            fTickChartComponent.setValue(fRic, shortName);
        }
    }

    /**
     * Unknown codes, e.g. 3, fall back to English just like 0.
     */
    public void setLocale(int intLocale) {
        switch (intLocale) {
            case 0:
                fTickChartComponent.setLanguage(Locale.ENGLISH);
                break;
            case 1:
                fTickChartComponent.setLanguage(Locale.TRADITIONAL_CHINESE);
                break;
            case 2:
                fTickChartComponent.setLanguage(Locale.SIMPLIFIED_CHINESE);
                break;
            default:
                fTickChartComponent.setLanguage(Locale.ENGLISH);
                break;
        }
    }

    public void destroy() {
        fTickChartComponent.destroy();
    }

    /**
     * Printing draws only the chart component, not this panel's own painting.
     */
    public void printComponents(Graphics g) {
        fTickChartComponent.printComponents(g);
    }

    public void setBorder(boolean borderFlag) {
        fTickChartComponent.setBorder(borderFlag);
    }

    public void setUpBorder(boolean borderFlag) {
        fTickChartComponent.setUpBorder(borderFlag);
    }

    public void setDownBorder(boolean borderFlag) {
        fTickChartComponent.setDownBorder(borderFlag);
    }

    public void setLeftBorder(boolean borderFlag) {
        fTickChartComponent.setLeftBorder(borderFlag);
    }

    public void setRightBorder(boolean borderFlag) {
        fTickChartComponent.setRightBorder(borderFlag);
    }

    public void setBorderColor(Color borderColor) {
        fTickChartComponent.setBorderColor(borderColor);
    }

    public void setBackgroundColor(Color bgColor) {
        fTickChartComponent.setBackgroundColor(bgColor);
    }

    public void setXaxisColor(Color bgColor) {
        fTickChartComponent.setXaxisColor(bgColor);
    }

    public void setLabelBgColor(Color color) {
        fTickChartComponent.setLabelBgColor(color);
    }

    public void setLabelFgColor(Color color) {
        fTickChartComponent.setLabelFgColor(color);
    }

    public void stop() {
        fTickChartComponent.stop();
    }

    /**
     * Only stores the size and triggers no revalidate, so a layout sees it on its next pass.
     */
    public void setPreferredSize(int w, int h) {
        width = w;
        height = h;
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public void addLabelMouseListener(MouseListener l) {
        fTickChartComponent.addLabelMouseListener(l);
    }

    public void addMenuMouseListener(ItemListener l) {
        fTickChartComponent.addMenuMouseListener(l);
    }

    public int getMenuSelectedIndex() {
        return fTickChartComponent.getMenuSelectedIndex();
    }

    public void removeLabelMouseListener(MouseListener l) {
        fTickChartComponent.removeLabelMouseListener(l);
    }

    public void setPreviousCloseLineColor(Color color) {
        fTickChartComponent.setPreviousCloseLineColor(color);
    }

    public Color getPreviousCloseLineColor() {
        return fTickChartComponent.getPreviousCloseLineColor();
    }

    /**
     * Not passed to super, so the listener sees events on the chart component only, not on this
     * panel.
     */
    public void addMouseListener(MouseListener l) {
        fTickChartComponent.addMouseListener(l);
    }

    public void setCurrentRIC(String inRIC) {
        fTickChartComponent.setCurrentRIC(inRIC);
    }

    /**
     * Reapplies the stored ratios, which are 1.0 by 1.0 if rescale(double, double) was never
     * called.
     */
    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    /**
     * Stores both ratios and rescales the chart, then resends the global locale so the chart's
     * language is set again after rescaling.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        fTickChartComponent.rescale(displayRatioX, displayRatioY);

        setLocale(DataBridge.getLocale());
    }

    public void loadColorScheme() {
        fTickChartComponent.loadColorScheme();
    }
}

package com.taltelin.smn.qsm.tickChart;

import com.taltelin.smn.singleStock.tickChart.DoubleBufferedPanel;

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
 * 
 * The page presenter for tick chart. It displays tick chart
 * 
 */
public class TickChartPresenter extends DoubleBufferedPanel {

	/**
	 * Last RIC passed to the chart; "" means none. It is never null, because setValue returns
	 * early on null.
	 */
	private TickChartComponent fTickChartComponent;
	private String fRic = "";
	
	/**
	 * Reported by getPreferredSize until setPreferredSize(int, int) replaces these values.
	 */
	private int width = 10;
	private int height = 35;
	
	public TickChartPresenter() {
		this(true);
	}

	public TickChartPresenter(boolean streaming) {
		// The short constructors default to app id 18 and, except where given, streaming on.
		this(false, true, null, null, 18, streaming);
	}

	public TickChartPresenter(boolean showButton, boolean showHandOnLabel,
			Image prvClsOn, Image prvClsOff){
		this(showButton, showHandOnLabel, prvClsOn, prvClsOff, 18, true);
	}
	
	public TickChartPresenter(boolean showButton, boolean showHandOnLabel,
			Image prvClsOn, Image prvClsOff, boolean streaming) {
		this(showButton, showHandOnLabel, prvClsOn, prvClsOff, 18, streaming);
	}
	
	public TickChartPresenter(boolean showButton, boolean showHandOnLabel,
			Image prvClsOn, Image prvClsOff, int appid) {
		this(showButton, showHandOnLabel, prvClsOn, prvClsOff, appid, true);
	}
	
	public TickChartPresenter(boolean showButton, boolean showHandOnLabel,
			Image prvClsOn, Image prvClsOff, int appid, boolean streaming) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// A 1x1 grid makes the single chart component fill the whole presenter.
		setLayout(new GridLayout(1, 1, 0, 0));

		fTickChartComponent = new TickChartComponent(showButton, showHandOnLabel, prvClsOn,
				prvClsOff, appid, streaming);
		add(fTickChartComponent); // fTickChartComponent( namely the chart
									// panel) here
	}

	/**
	 * Clear the current RIC and the value of the chart component
	 */
	public void clearValue() {
		// Resetting fRic lets the next setValue pass even the same RIC through again.
		fRic = "";
		fTickChartComponent.clearValue();
	}

	/**
	 * This method sets the font of the caption of the chart component
	 * 
	 * @param font
	 *            font of caption
	 */
	public void setLabelFont(Font font) {
		fTickChartComponent.setLabelFont(font);
	}
	
	public void setLabel(String label) {
		fTickChartComponent.setLabel(label);
	}

	public void setMenu(String[] label) {
		fTickChartComponent.setMenu(label);
	}

	public void selectMenu(int index) {
		fTickChartComponent.selectMenu(index);
	}
	
	/**
	 * This method set the RIC to the chart component by the SMN client
	 * 
	 * @param ric
	 *            String value of RIC
	 */
	public void setValue(String ric, String shortName) {
		// Only pass the value on if it is not the same as the current RIC
		if (ric == null || fRic.equals(ric)) {
			return;
		} else {
			fRic = ric;
			fTickChartComponent.setValue(fRic, shortName);
		}
	}

	/**
	 * This method set the language to the chart component by the SMN client
	 * 
	 * @param intLocale
	 *            1 for traditional Chinese, 2 for simplified Chinese,
	 *            otherwise English
	 */
	public void setLocale(int intLocale) {
		switch (intLocale) {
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

	/**
	 * Destroy the chart component
	 */
	public void destroy() {
		fTickChartComponent.destroy();
	}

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
	public void setXaxisColor(Color bgColor){
		fTickChartComponent.setXaxisColor(bgColor);
	}
	
	public void setLabelBgColor(Color color){
		fTickChartComponent.setLabelBgColor(color);
	}
	
	public void setLabelFgColor(Color color){
		fTickChartComponent.setLabelFgColor(color);
	}
	
	public void stop() {
		fTickChartComponent.stop();
	}
	
	/**
	 * This is an overload, not Component.setPreferredSize(Dimension). It only stores the values
	 * read by getPreferredSize and does not trigger a new layout.
	 */
	public void setPreferredSize(int w, int h){
		width = w;
		height = h;
	}
	
	public Dimension getPreferredSize() {		
	    return new Dimension(width,height);
	}
	
	public void addLabelMouseListener(MouseListener listener) {
		fTickChartComponent.addLabelMouseListener(listener);
	}

	public void addMenuMouseListener(ItemListener listener) {
		fTickChartComponent.addMenuMouseListener(listener);
	}
	
	public int getMenuSelectedIndex(){
		return fTickChartComponent.getMenuSelectedIndex();
	}

	public void removeLabelMouseListener(MouseListener listener) {
		fTickChartComponent.removeLabelMouseListener(listener);
	}

	public void setPreviousCloseLineColor(Color color) {
		fTickChartComponent.setPreviousCloseLineColor(color);
	}
	
	public Color getPreviousCloseLineColor() {
		return fTickChartComponent.getPreviousCloseLineColor();
	}

    /**
     * Listeners are attached to the chart component, which covers the whole presenter, so the
     * presenter itself never gets them.
     */
    public void addMouseListener(MouseListener listener) {
        fTickChartComponent.addMouseListener(listener);
    }
}

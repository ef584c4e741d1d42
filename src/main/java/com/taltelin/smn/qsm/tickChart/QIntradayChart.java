/*
 * Shows a one-minute chart panel: a localized header, the stock code in brackets, and a tick chart
 * using application id 18 below them. changePage points the chart at a page and sends a data
 * request naming the previous and the new page, with the previous one tracked in currentRic.
 * reloadData updates only the code label.
 */
package com.taltelin.smn.qsm.tickChart;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;

/**
 * Intraday Chart panel in Quick Stock Monitor
 */
public class QIntradayChart extends Panel {

	Font[] headerFont = LayoutProfile.QIntradayChartHeaderFont;
	Font dataFont = LayoutProfile.QIntradayChartDataFont;
	/**
	 * Indexed by locale: 0 English, 1 traditional Chinese, 2 simplified Chinese.
	 */
	String[] HEADER = { "1 Minute Chart", "一分鐘圖", "一分钟图" };

	Color bgColor = Color.white;

	CellLabel headerLabel;
	CellLabel ricLabel;

	/**
	 * Stays null until the first changePage call, so the first request names no previous page.
	 */
	String currentRic = null;

	TickChartPresenter tickChart;

	int locale = 0;

	public QIntradayChart(int locale) {
		this.locale = locale;
		init();
		locale = DataBridge.getLocale(); 
		
	}

	private void init() {
		loadSetting();
	}

	public void loadSetting() {
		setLayout(null);
		setBackground(bgColor);

		// Label
		headerLabel = new CellLabel(HEADER[locale], headerFont[locale],
				LayoutProfile.QIntradayChartHeaderFGColor,
				LayoutProfile.QIntradayChartHeaderBGColor, (short) 2);
		headerLabel.setBounds(0, 0, 90, 17);

		ricLabel = new CellLabel("", headerFont[locale],
				LayoutProfile.QIntradayChartHeaderFGColor,
				LayoutProfile.QIntradayChartHeaderBGColor, (short) 2);
		ricLabel.setBounds(90, 0, 150, 17);

		// Tick chart
		tickChart = new TickChartPresenter(false, false, null, null,
				18);
		tickChart.setBounds(0, 17, 175, 98);

		add(headerLabel);
		add(ricLabel);
		add(tickChart);

		updateData();
		
	}

	public void setLocale(int inLocale) {
		this.locale = inLocale;
		ricLabel.setFont(headerFont[inLocale]);
		headerLabel.setFont(headerFont[inLocale]);
		headerLabel.setValue(HEADER[inLocale]);
		tickChart.setLocale(inLocale);
	}

	public void reloadData(PageInfo sharePageInfo) {
		// sharePageInfo must not be null; "0005.HK" shows as "(0005)", and a null page number
		// shows as "( )".
		String ric = sharePageInfo.PageNo;
		if(ric !=null){
			int indexSuffix = ric.indexOf(".HK");
			if(indexSuffix!=-1)
				ric = ric.substring(0,indexSuffix);
			ricLabel.setValue("("+ric+")");
		}else{
			ricLabel.setValue("( )");
		}
	}

	public void emptyChart() {
		tickChart.clearValue();
	}
		
	private void updateData() { 
		
	}
	
	public void changePage(String pageNo) {
		tickChart.setValue(pageNo, pageNo);
		// The request must be sent before currentRic is updated, so it carries the old page
		// alongside the new one.
		DataBridge.sendRequest(currentRic, pageNo, 18);
		currentRic = pageNo;
	}
	
	public void stop() {
		tickChart.stop();
	}
}

/*
 * Shows two volume-weighted average prices for transaction-log records whose intTime falls in an
 * inclusive window typed into two TimeInputBox fields. The first price covers auto-match records
 * only and the second covers all records. Four running sums (turnover and volume for each set) are
 * the shared state: reloadData stores the page and rebuilds them from its whole log, while
 * updateData adds one new record, and both end by rewriting the label. Pressing Enter in a time
 * box or the Calculate button reads the window back from the boxes and rebuilds the sums.
 * reloadData must run before any rebuild, since reCalcVWAP reads pageInfo.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;
import com.taltelin.smn.transactionLog.dataObjects.TLogInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import netscape.javascript.JSObject;

public class VWAP extends JPanel implements ActionListener{
	/** component Width and Height **/
	public int width = 10;

	public int vwapHeight = 20;
	public int startTimeHeight = 20;
	public int endTimeHeight = 20;
	
	
	/**
	 * Scale of 1.0 on each axis; rescale() and setLocale(int) take the smaller of the two as the
	 * font ratio, and nothing in this class changes them.
	 */
	private Double displayRatioX = new Double(1.0);
	private Double displayRatioY = new Double(1.0);
	
	/** Color Scheme **/
	public Color appFg; 
	public Color bgColor,fgColor;

	public Color vwapBgColor, vwapFgColor;
	public Color timeTxtBg, timeTxtFg;
	
	/** Text Captions **/
	public String startTimeHeader_EN = "Start Time: ";
	public String startTimeHeader_TW = "開始時間:";
	public String startTimeHeader_CN = "开始时间:";
	
	public String endTimeHeader_EN = "End Time: ";
	public String endTimeHeader_TW = "結束時間:";
	public String endTimeHeader_CN = "结束时间:";
	
	public String calBtn_EN = "Calculate";
	public String calBtn_TW ="計算";
	public String calBtn_CN ="计算";
	
	public CellLabel vwapLabel; 
	public JButton calBtn;
	
	public CellLabel startTimeLabel, endTimeLabel;	
	public TimeInputBox startTimeTxt, endTimeTxt;
	public ImageButton startTimeDefBtn, endTimeDefBtn;	
	public JPanel startTimePanel,endTimePanel;
	
	/**
	 * Sum of price times volume for every record in the window; divided by totalVolume it gives
	 * the all-records VWAP.
	 */
	private double totalTurnover;	
	private double totalVolume;
	
	/**
	 * Same sums limited to records for which isAutoMatch() is true; they give the first figure on
	 * the label.
	 */
	private double automatchTotalTurnover;
	private double automatchTotalVolume;
	
	/**
	 * Inclusive bounds of the window, in the same integer form as TLogRecord.intTime; only the
	 * constructor and actionPerformed set them, each time by reading the time boxes.
	 */
	private int startTime;
	private int endTime;
	
	private int locale;
	
	private PageInfo pageInfo;
	private JSObject window;
	private PageInputBox pageInputBox;
	
	/**
	 * VWAP panel constructor
	 */
	public VWAP(JSObject window, PageInputBox pageInputBox, Image image, String startTime, String endTime) {
		this.window = window;
		this.pageInputBox = pageInputBox;
		
		totalTurnover = 0;
		totalVolume = 0;
		automatchTotalTurnover = 0;
		automatchTotalVolume = 0;
		
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints(); 
		// Rows 0, 1, 2 and 4 hold the VWAP label, the start-time row, the end-time row and the
		// Calculate button; weighty values of 1, 0.5, 0.5 and 0.1 give the label most of the spare
		// height.
		gridBagConstraints.fill = GridBagConstraints.BOTH; 	
		gridBagConstraints.insets = new Insets(4,4,4,2); 
		gridBagConstraints.weightx = 1;
		
		//VWAP
		vwapLabel = new CellLabel("VWAP:       /         ");
		
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1;
		this.add(vwapLabel,gridBagConstraints);

		
		//start time field
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weighty = 1;
		
		String defaultStartTime = startTime;
		startTimePanel = new JPanel();
		startTimePanel.setLayout(new GridBagLayout());
		
		startTimeLabel = new CellLabel("Start Time:");	
		startTimeLabel.setAlignment((short) 2);
		gbc.gridx = 0; gbc.gridy = 0;gbc.weightx = 1;
		startTimePanel.add(startTimeLabel, gbc);
		
		// Enter in this box reaches actionPerformed, which rereads both times and recalculates.
		startTimeTxt = new TimeInputBox(defaultStartTime);
		startTimeTxt.addActionListener(this);
		gbc.gridx = 1; gbc.gridy = 0;gbc.weightx = 1;
		startTimePanel.add(startTimeTxt, gbc);

		startTimeDefBtn = new ImageButton(image);
		// Restores the box to the constructor's start time; the stored window only follows once
		// actionPerformed reads the boxes again.
		startTimeDefBtn.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent mouseEvent){
				startTimeTxt.setTime(defaultStartTime);
			}
		});
		gbc.gridx = 2; gbc.gridy = 0;gbc.weightx = 0.2;gbc.insets = new Insets(0,4,0,0);
		startTimePanel.add(startTimeDefBtn, gbc);
		
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 0.5;
		this.add(startTimePanel,gridBagConstraints);
		
		/****** set Start time *****/
		this.startTime = startTimeTxt.getTime();
		
		//end time field
		String defaultEndTime = endTime;
		endTimePanel = new JPanel();
		endTimePanel.setLayout(new GridBagLayout());
		
		endTimeLabel = new CellLabel("End Time:  ");	
		endTimeLabel.setAlignment((short) 2);
		// gbc is shared with the start-time row, so the inset set for that row's default button is
		// reset here before the end-time label is placed.
		gbc.gridx = 0; gbc.gridy = 0;gbc.weightx = 1;gbc.insets = new Insets(0 ,0,0,0);
		endTimePanel.add(endTimeLabel, gbc);
		
		endTimeTxt = new TimeInputBox(defaultEndTime);
		endTimeTxt.addActionListener(this);
		gbc.gridx = 1; gbc.gridy = 0;gbc.weightx = 1;
		endTimePanel.add(endTimeTxt, gbc);
		
		
		endTimeDefBtn = new ImageButton(image);
		endTimeDefBtn.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent mouseEvent){
				endTimeTxt.setTime(defaultEndTime);
			}
		});
		gbc.gridx = 2; gbc.gridy = 0;gbc.weightx = 0.2;gbc.insets = new Insets(0,4,0,0);
		endTimePanel.add(endTimeDefBtn, gbc);
		
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 2;
		gridBagConstraints.weighty = 0.5;
		this.add(endTimePanel,gridBagConstraints);
		
		
		// Captures the initial window so updateData can filter records before any recalculation is
		// requested.
		this.endTime = endTimeTxt.getTime();
	
		//Calculate
		calBtn = new JButton(calBtn_EN);
		calBtn.addActionListener(this);
		
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 4;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new Insets(4,4,6,2); 
		this.add(calBtn,gridBagConstraints);

		// locale is still 0 at this point, so the setLocale call inside rescale applies the
		// English captions and fonts.
		rescale();
		
		//load colorScheme
		loadColorScheme();
		
	}
	
	/** update pageInfo **/
	public void reloadData(PageInfo pageInfo){
		this.pageInfo = pageInfo;
		reCalcVWAP();
	}
	
	/** recalculate for new start time/ end time **/
	public void reCalcVWAP(){
		totalTurnover = 0;	totalVolume = 0;
		automatchTotalTurnover = 0;	automatchTotalVolume = 0;
		
		// Rebuilds from the full log, so records that fall outside a new window drop out; e.g.
		// price 10 volume 100 and price 11 volume 300, both in range, give turnover 4300 and
		// volume 400, an all-records VWAP of 10.75.
		TLogInfo log = pageInfo.TRANLOG ;
		for(int i=0; i<log.size(); i++){
			TLogRecord record = (TLogRecord)log.elementAt(i);
			// Both ends are inclusive; when endTime is below startTime no record matches and all
			// sums stay zero.
			if(record.intTime>=startTime && record.intTime<=endTime){
				totalTurnover += record.dprice*record.dvolume;
				totalVolume += record.dvolume;
				
				if(record.isAutoMatch()){
					automatchTotalTurnover += record.dprice * record.dvolume ;
					automatchTotalVolume += record.dvolume;
				}				
			}
		}
		
		loadVWAPLabel();		
	}	
	
	/** update data
	 * 
	 * @param record New TLogRecord
	 */
	public void updateData(TLogRecord record){
		// Incremental counterpart of reCalcVWAP: a record outside the window leaves the sums and
		// label untouched. Each record must reach the sums only once, either through the log
		// rebuilt by reCalcVWAP or through this call.
		if(record.intTime>=startTime && record.intTime<=endTime){

			totalTurnover += record.dprice * record.dvolume ;
			totalVolume += record.dvolume;
			
			if(record.isAutoMatch()){
				automatchTotalTurnover += record.dprice * record.dvolume ;
				automatchTotalVolume += record.dvolume;
						
			}
			loadVWAPLabel();
		}
	}
	
	/** load VWAP to label */
	public void loadVWAPLabel(){
		StringBuffer s = new StringBuffer();
		s.append("VWAP: ");
		
		// The auto-match figure comes first and the all-records figure after the slash; a zero
		// volume prints spaces instead of dividing, since 0/0 in double arithmetic gives NaN.
		if(automatchTotalVolume!=0) s.append(Formatter.formatUnsign4Decimal(automatchTotalTurnover/automatchTotalVolume+""));
		else s.append("       ");		
		s.append(" / ");
		
		if(totalVolume!=0) s.append(Formatter.formatUnsign4Decimal(totalTurnover/totalVolume+""));
		else s.append("       ");
		
		vwapLabel.setValue(s.toString());
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		
		//if press ENTER or Calculate buttons, reCalculate
		startTime = startTimeTxt.getTime();
		endTime = endTimeTxt.getTime();
		
		//if end time < start time, prompt
		if(endTime<startTime)
			try{
				// The alert runs through the page's JavaScript window; any exception from eval is
				// ignored, and the previous figures stay on the label.
				window.eval("alert('End Time cannot be earlier than Start Time')");
			}catch(Exception e){}
		else		
			reCalcVWAP();	
		
		// Focus returns to the page input box whether or not the times were valid.
		pageInputBox.requestFocus();
	}	
	
	/** attach listener to the panel and its labels
	 * @param listener
	 */
	public void addMouseListener(MouseListener listener){
		// Besides the panel itself, the three labels get the listener so clicks on them reach it
		// too; the time boxes and buttons do not.
		super.addMouseListener(listener);
		
		vwapLabel.addMouseListener(listener);
		startTimeLabel.addMouseListener(listener);
		endTimeLabel.addMouseListener(listener);		
	}
	
	/** set Locale **/
	public void setLocale(int inLocale){
		// The smaller ratio keeps text within both dimensions, e.g. 1.2 and 0.9 give 0.9.
		double fontRatio = displayRatioX < displayRatioY? displayRatioX : displayRatioY;
		setLocale(inLocale, fontRatio);
	}
	
	/** set locale **/
	public void setLocale(int inLocale, double fontRatio){
		// Only 0, 1 and 2 change captions and fonts; any other value is stored in locale but
		// leaves the current text.
		locale = inLocale;
		
		switch(locale){
		case 0: //English		
			startTimeLabel.setFont(Theme.getFont("TLog_startTime_EN", fontRatio));
			startTimeLabel.setValue(startTimeHeader_EN);
			endTimeLabel.setFont(Theme.getFont("TLog_endTime_EN", fontRatio));
			endTimeLabel.setValue(endTimeHeader_EN);
			
			calBtn.setFont(Theme.getFont("TLog_calBtn_EN", fontRatio));
			calBtn.setText(calBtn_EN);
			break;
			
		case 1: //TW
			startTimeLabel.setFont(Theme.getFont("TLog_startTime_TW", fontRatio));
			startTimeLabel.setValue(startTimeHeader_TW);
			endTimeLabel.setFont(Theme.getFont("TLog_endTime_TW", fontRatio));
			endTimeLabel.setValue(endTimeHeader_TW);
			
			calBtn.setFont(Theme.getFont("TLog_calBtn_TW", fontRatio));
			calBtn.setText(calBtn_TW);
			break;
			
		case 2: //CN		
			startTimeLabel.setFont(Theme.getFont("TLog_startTime_CN", fontRatio));
			startTimeLabel.setValue(startTimeHeader_CN);
			endTimeLabel.setFont(Theme.getFont("TLog_endTime_CN", fontRatio));
			endTimeLabel.setValue(endTimeHeader_CN);		
			
			calBtn.setFont(Theme.getFont("TLog_calBtn_CN", fontRatio));
			calBtn.setText(calBtn_CN);
			break;	
		}
	}
	
	/** rescale fonts by the display ratio **/
	public void rescale(){
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	
	/**
	 * The parameters set the fonts of the VWAP label, the Calculate button and the time boxes but
	 * are not stored; setLocale(locale) still takes its ratio from the fields.
	 */
	public void rescale(double displayRatioX, double displayRatioY){
		double fontRatio = displayRatioX < displayRatioY? displayRatioX : displayRatioY;
		setLocale(locale);
		
		vwapLabel.setFont(Theme.getFont("TLog_vwap",fontRatio));
		calBtn.setFont(Theme.getFont("TLog_calBtn_EN",fontRatio));
		
		startTimeTxt.setFont(Theme.getFont("TLog_startTimeTxt",fontRatio));
		endTimeTxt.setFont(Theme.getFont("TLog_endTimeTxt",fontRatio));
	}

	/** get Color Scheme **/
	public void loadColorScheme(){
		// Colors are read from Theme into the public fields before being applied, so the fields
		// hold the values from the last call.
		appFg = Theme.getColor("Common_app_fg");
		bgColor = Theme.getColor("Common_objHeader_bg1");
		fgColor = Theme.getColor("Common_objHeader_fg1");	
		
		vwapBgColor = Theme.getColor("TLog_vwapLabelBg");
		vwapFgColor = Theme.getColor("TLog_vwapLabelFg");		
		timeTxtBg = Theme.getColor("TLog_vwapTimeBg");
		timeTxtFg = Theme.getColor("TLog_vwapTimeFg");
		
		setBackground(bgColor);
		setForeground(appFg);
		
		startTimePanel.setBackground(bgColor);
		endTimePanel.setBackground(bgColor);
		
		vwapLabel.setForeground(vwapFgColor);
		vwapLabel.setBackground(vwapBgColor);
		
		startTimeLabel.setBackground(bgColor);
		startTimeLabel.setForeground(fgColor);
		
		startTimeTxt.setBackground(timeTxtBg);
		startTimeTxt.setForeground(timeTxtFg);
		
		startTimeDefBtn.setBackground(bgColor);
		
		endTimeLabel.setBackground(bgColor);
		endTimeLabel.setForeground(fgColor);
		
		endTimeTxt.setBackground(timeTxtBg);
		endTimeTxt.setForeground(timeTxtFg);
		
		endTimeDefBtn.setBackground(bgColor);
	}	
}

/*
 * Shows a fixed number of trade records as rows of three cells (time with flag, volume, price),
 * under an optional header that can switch to an alert-threshold caption. The constructors record
 * the options and build the empty grid through init. rescale then assigns fonts and
 * loadColorScheme assigns colours, and both push them onto the rows that already exist, so they
 * must run after init and again whenever the scale, font offset or theme changes. reloadData fills
 * the rows from a PageInfo's TRANLOG vector and blanks unused rows, while setLocale and
 * setAlertValue rebuild the header caption. Every method that walks the rows assumes logPanel
 * holds only row panels, each with three CellLabels in that order.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

public class TransactionLog extends JPanel{

	/**
	 * Captions for locale codes 0, 1 and 2 as chosen by setHeader; loadSetting fills them.
	 */
	private String header_EN, header_TW, header_CN;
	/**
	 * Last ratios given to rescale; the no-argument rescale reuses them so a font-offset change
	 * keeps the current scale. Both start at 1.0.
	 */
	private Double displayRatioX   = new Double(1.0);
	private Double displayRatioY   = new Double(1.0);
	private String header_alert_EN, header_alert_TW, header_alert_CN;
	/**
	 * These fonts and the colours below stay null until rescale and loadColorScheme assign them.
	 * The constructors run init before either, so labels are created with whatever these hold at
	 * that moment and get real values only when those two methods run.
	 */
	private Font   headerFont_EN , headerFont_TW , headerFont_CN;
	private Font   header_alert_Font_EN, header_alert_Font_TW, header_alert_Font_CN;
	private Color  headerBg, headerFg;
	private Font   dataFont;
	private Color  dataBg, dataFg;
	private Color  buyRecordColor, sellRecordColor;
	private Font   lastRecordFont;
	private Color  lastRecordBg, lastRecordFg;

	/**
	 * Row count; it also sets the GridLayout rows, and reloadData indexes exactly this many row
	 * panels.
	 */
	private int logSize=5;
	private PageInfo pageInfo;
	/**
	 * Header language code 0, 1 or 2; init resets it to 0.
	 */
	private int locale;
	
	private CellLabel header;
	private JPanel    logPanel;
	private boolean   showHeader;
	/**
	 * True fills rows by walking TRANLOG backwards from index logSize-1; false maps row i to
	 * record i and styles row 0 with the last-record colours.
	 */
	private boolean   ascending;
	/**
	 * Above zero, the header shows the alert caption; zero or negative shows the plain title.
	 */
	private int       alertValue;
	
	private LimitAlertDialogMouseAdapter ladAdapter;
	/**
	 * Accumulated size step passed to every Theme.getFont call; see ChangeCurrentFont.
	 */
	private int m_FontSizeOffset = 0;
	public  Thread reloadThread;
	
	/**
	 * Selects which family of Theme font keys rescale reads: 4Stock, 8Stock, or the plain keys for
	 * any other value.
	 */
	public static final int Normal_Stock_TranLog = 0;
	public static final int Four_Stock_TranLog = 1;
	public static final int Eight_Stock_TranLog = 2;
	private int stockTranLogType = Normal_Stock_TranLog;
	
	/**
	 * Labels scanned by turnOffHighlight; init empties it first so a rebuild starts from a fresh
	 * list.
	 */
	protected final Vector<CellLabel> vecCellLabel = new Vector<CellLabel>();
	
	/**
	 * Uses the normal font family, Normal_Stock_TranLog.
	 */
	public TransactionLog(boolean header, int size, boolean ascendingOrder, LimitAlertDialogMouseAdapter ladAdapter){
		this.ladAdapter=ladAdapter;
		showHeader =header;
		logSize    =size;
		ascending  =ascendingOrder;
		loadSetting();
		init();
	} 

	public TransactionLog(boolean header, int size, boolean ascendingOrder, LimitAlertDialogMouseAdapter ladAdapter, int inStockTranLog){
		this.ladAdapter=ladAdapter;
		showHeader =header;
		logSize    =size;
		ascending  =ascendingOrder;
		this.stockTranLogType = inStockTranLog;
		
		loadSetting();
		init();
	}
	
	public void loadSetting(){
		header_EN = "Transaction Log";
		header_TW = "\u4ea4\u6613\u8a18\u9304";
		header_CN = "\u4ea4\u6613\u8bb0\u5f55";
		header_alert_EN = "Tr Limit: ";
		header_alert_TW = "\u4ea4\u6613\u63d0\u793a: ";
		header_alert_CN = "\u4ea4\u6613\u63d0\u793a: ";
	}

	/**
	 * Nonzero offsets accumulate and zero resets: +1 then +2 gives 3, then 0 gives 0. rescale then
	 * reloads every font at the stored ratios.
	 */
	public void ChangeCurrentFont(int iOffset)
	{
		if(iOffset !=0)
		{
			this.m_FontSizeOffset+=iOffset;
		}
		else
		{
			m_FontSizeOffset=0;
		}
		rescale();
	}

	public CellLabel getTransLogHeader(){
		return header;
	}
	
	/**
	 * The order of add calls here fixes the positions that reloadData, rescale and loadColorScheme
	 * read back: cell 0 is time and flag, cell 1 volume, cell 2 price.
	 */
	protected void init() {
		vecCellLabel.removeAllElements();
		
		if(showHeader){
			// The header gets the limit-alert adapter so that clicks on the caption reach
			// ladAdapter.
			header=new CellLabel(headerFont_EN, 20, 20, headerFg, headerBg, null);
			vecCellLabel.add(header);
			header.addMouseListener(ladAdapter);
		}
		logPanel =new JPanel();
		// One column of logSize equal rows with no gaps.
		logPanel.setLayout(new GridLayout(logSize, 1, 0, 0));
		logPanel.setBackground(dataBg);
		
		JPanel panel;
		CellLabel cellLabel;
		
		if(ascending){
			for(int i=0; i<logSize; i++){
				panel = new JPanel();
				int temp[][] = {{1,1,1},
              			  		{0,0,0}};
				panel.setLayout(new SSGLayout(temp, false));

				// Cell 0 later carries "time flag" text; loadColorScheme reads its last character
				// back as the flag.
				cellLabel=new CellLabel(dataFont, 80, 10, dataFg, dataBg, null, (short) 2);
				vecCellLabel.add(cellLabel);
				panel.add(cellLabel);

				for(int j=0;j<2;j++){
					cellLabel=new CellLabel(dataFont, 80, 10, dataFg, dataBg, null, (short) 0);
					panel.add(cellLabel);
				}
				
				logPanel.add(panel);
			}
		}
		else {
			// first row holds the latest record and uses the last-record colours
			panel = new JPanel();
			int temp[][] = {{1,1,1},
          			  		{0,0,0}};
			panel.setLayout(new SSGLayout(temp, false));
			// Row 0's panel and cells start with lastRecordBg and lastRecordFg; loadColorScheme
			// keeps row 0 on lastRecordBg.
			panel.setBackground(lastRecordBg);
			
			cellLabel=new CellLabel(dataFont, 80, 10, lastRecordFg, lastRecordBg, null, (short) 2);
			vecCellLabel.add(cellLabel);
			panel.add(cellLabel);
			for(int j=0;j<2;j++){
				cellLabel=new CellLabel(dataFont, 80, 10, lastRecordFg, lastRecordBg, null, (short) 0);
				vecCellLabel.add(cellLabel);
				panel.add(cellLabel);
			}
			
			logPanel.add(panel);

			for(int i=1; i<logSize; i++){
				panel = new JPanel();
				int temp2[][] = {{1,1,1},
              			  		{0,0,0}};
				panel.setLayout(new SSGLayout(temp, false));

				cellLabel=new CellLabel(dataFont, 80, 10, dataFg, dataBg, null, (short) 2);
				vecCellLabel.add(cellLabel);
				panel.add(cellLabel);

				for(int j=0;j<2;j++){
					cellLabel=new CellLabel(dataFont, 80, 10, dataFg, dataBg, null, (short) 0);
					vecCellLabel.add(cellLabel);
					panel.add(cellLabel);
				}
				
				logPanel.add(panel);

			}
		}

		if(showHeader){
			// With a header, the outer panel lays out header then logPanel under SSGLayout;
			// without one, logPanel fills the panel through BorderLayout.
			int[][] mainTemp = {{50,225},
			                    {0,0}};
			this.setLayout(new SSGLayout(mainTemp, true));
			this.add(header);
			this.add(logPanel);
		}
		else {
			this.setLayout(new BorderLayout());
			this.add(logPanel, BorderLayout.CENTER);
		}
		// Resetting locale before setHeader makes the first caption the English one until
		// setLocale changes it.
		locale=0; 
		if(showHeader){
			setHeader();
		}
	}

	/**
	 * Must run after init, because it casts each logPanel child to JPanel and each of that panel's
	 * three children to CellLabel.
	 */
	public void reloadData(PageInfo newPage){
		pageInfo = newPage;

		Vector log = pageInfo.TRANLOG;
		Component tLogPanels[] = logPanel.getComponents();
		Component tLogPanel[];
		Color     fgColor;
		int i=0;

		if(ascending){
			// Start index is the smaller of logSize-1 and log.size()-1. With 5 rows and 3 records,
			// j goes 2,1,0 into rows 0,1,2; with 8 records, j goes 4..0, so records 5 to 7 are not
			// shown.
			int j=logSize-1;
			// fewer records than rows: start from the last available record
			if (log.size() < logSize)
				j = log.size() - 1;
			
			for(i=0; i<logSize && j>-1; j--,i++){
				TLogRecord record = (TLogRecord)log.elementAt(j);
				tLogPanel = ((JPanel)tLogPanels[i]).getComponents();

				((CellLabel)tLogPanel[0]).setValue( record.time + " " + record.flag );
				((CellLabel)tLogPanel[1]).setValue( Formatter.format4SignificantDigit(record.volume) );
				((CellLabel)tLogPanel[2]).setValue( Formatter.formatPrice(record.price) );
				// "A" records take buyRecordColor, "B" records sellRecordColor, and any other flag
				// dataFg; all three cells share the colour.
				if(record.flag.equals("A")){
					fgColor = buyRecordColor;
				}
				else if(record.flag.equals("B")){
					fgColor = sellRecordColor;
				}
				else {
					fgColor = dataFg;
				}

				((CellLabel)tLogPanel[0]).setForeground(fgColor);
				((CellLabel)tLogPanel[1]).setForeground(fgColor);
				((CellLabel)tLogPanel[2]).setForeground(fgColor);
			}
		}
		else {
			// Row i shows record i, stopping at whichever runs out first, rows or records.
			for(i=0; i<logSize && i<log.size(); i++){
				TLogRecord record = (TLogRecord)log.elementAt(i);
			tLogPanel = ((JPanel)tLogPanels[i]).getComponents();
	
			((CellLabel)tLogPanel[0]).setValue( record.time + " " + record.flag );
			((CellLabel)tLogPanel[1]).setValue( Formatter.format4SignificantDigit(record.volume) );
			((CellLabel)tLogPanel[2]).setValue( Formatter.formatPrice(record.price) );
			if(record.flag.equals("A")){
				fgColor = buyRecordColor;
			}
			else if(record.flag.equals("B")){
				fgColor = sellRecordColor;
			}
			else {
				fgColor = dataFg;
			}
			
			((CellLabel)tLogPanel[0]).setForeground(fgColor);
			((CellLabel)tLogPanel[1]).setForeground(fgColor);
			((CellLabel)tLogPanel[2]).setForeground(fgColor);
		}
		}
		
		// Rows the loops did not reach get empty text, but their foreground keeps its previous
		// colour until loadColorScheme sees the empty cell and falls back to the default colour.
		for(;i<logSize; i++){
			tLogPanel = ((JPanel)tLogPanels[i]).getComponents();

			((CellLabel)tLogPanel[0]).setValue( "" );
			((CellLabel)tLogPanel[1]).setValue( "" );
			((CellLabel)tLogPanel[2]).setValue( "" );
		}
	}

	/**
	 * The value is stored even without a header; the caption is rebuilt only when a header exists,
	 * since header is null otherwise.
	 */
	public void setAlertValue(int inValue){
		alertValue=inValue;
		
		if(showHeader){
			setHeader();
		}
	}

	
	/**
	 * Needs a non-null header, so every caller checks showHeader first. The alert caption is the
	 * prefix plus the value formatted by format4SignificantDigit, then passed to packSpaceAtFront
	 * with width 5 for EN or 12 for TW and CN.
	 */
	private void setHeader(){
		if(alertValue<=0){
			// A locale outside 0 to 2 matches no case, so font and text stay as they were and only
			// the alignment changes.
			switch(locale){
				case 0:
					header.setFont(headerFont_EN);
					header.setValue(header_EN);
					break;
				case 1:
					header.setFont(headerFont_TW);
					header.setValue(header_TW);
					break;
				case 2:
					header.setFont(headerFont_CN);
					header.setValue(header_CN);
					break;
			}
			header.setAlignment((short) 1);
		}
		else {
			switch(locale){
				case 0:
					header.setFont(header_alert_Font_EN);
					header.setValue(header_alert_EN + Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(""+alertValue), 5, ' '));
					break;
				case 1:
					header.setFont(header_alert_Font_TW);
					header.setValue(header_alert_TW + Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(""+alertValue), 12, ' '));
					break;
				case 2:
					header.setFont(header_alert_Font_CN);
					header.setValue(header_alert_CN + Formatter.packSpaceAtFront(Formatter.format4SignificantDigit(""+alertValue), 12, ' '));
					break;
			}
			header.setAlignment((short) 2);
		}
	}
	
	/**
	 * Only the header depends on locale; the row cells are untouched.
	 */
	public void setLocale(int inLocale){
		locale=inLocale;

		if(showHeader){
			setHeader();
		}
	}

	/**
	 * Overrides JPanel's method without calling super, so the listener goes on the header,
	 * logPanel and each cell but not on this panel itself.
	 */
	public void addMouseListener(MouseListener listener){
		if(showHeader){
			header.addMouseListener(listener);
		}
		logPanel.addMouseListener(listener);
		Component tLogPanels[] = logPanel.getComponents();
		Component tLogPanel[];
		for(int i=0; i<tLogPanels.length; i++){
			tLogPanel = ((JPanel)tLogPanels[i]).getComponents();
			for(int j=0; j<tLogPanel.length; j++){
				((CellLabel)tLogPanel[j]).addMouseListener(listener);
			}
		}
	}

	/**
	 * Mirrors addMouseListener and likewise leaves this panel's own listeners alone.
	 */
	public void removeMouseListener(MouseListener listener){
			if(showHeader){
			header.removeMouseListener(listener);
		}
		logPanel.removeMouseListener(listener);
		Component[] tLogPanels = logPanel.getComponents();
		Component[] tLogPanel;
		for(int i=0; i<tLogPanels.length; i++){
			tLogPanel = ((JPanel)tLogPanels[i]).getComponents();
			for(int j=0; j<tLogPanel.length; j++){
				((CellLabel)tLogPanel[j]).removeMouseListener(listener);
			}
		}
	}
	
	/**
	 * Only the header switches to black on white; the rows keep their theme colours.
	 */
	public void setPrintMode(boolean printMode){
		if(showHeader){
			if(printMode){
				header.setForeground(Color.black);
				header.setBackground(Color.white);
			}
			else {
				header.setForeground(headerFg);
				header.setBackground(headerBg);
			}
		}
	}

	public void rescale()
    { 
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    /**
     * The smaller ratio scales the fonts, so 1.25 wide by 0.8 high gives 0.8 and text fits the
     * tighter direction. The ratios are stored for the no-argument rescale.
     */
    public void rescale(double displayRatioX, double displayRatioY)
	{
		double fontRatio;
		int currentLanguage;

		// Use different font size for different monitor resolution.
		// Use smaller one to get correct font size for any resolution.
		fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY; 
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		//Four_Stock_TranLog
		if (stockTranLogType == Four_Stock_TranLog){
			headerFont_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_EN",fontRatio);
			headerFont_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_TW",fontRatio);
			headerFont_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_CN",fontRatio);
			header_alert_Font_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_alert_EN",fontRatio);
			header_alert_Font_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_alert_TW",fontRatio);
			header_alert_Font_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_header_alert_CN",fontRatio);
			dataFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_data",fontRatio);
			lastRecordFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_4Stock_lastRecord",fontRatio);			
		}
		//Eight_Stock_TranLog
		else if (stockTranLogType == Eight_Stock_TranLog){
			headerFont_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_EN",fontRatio);
			headerFont_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_TW",fontRatio);
			headerFont_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_CN",fontRatio);
			header_alert_Font_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_alert_EN",fontRatio);
			header_alert_Font_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_alert_TW",fontRatio);
			header_alert_Font_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_header_alert_CN",fontRatio);
			dataFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_data",fontRatio);
			lastRecordFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_8Stock_lastRecord",fontRatio);			
		}		
		else { // Normal Stock Trans Log
			headerFont_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_EN", fontRatio);
			headerFont_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_TW", fontRatio);
			headerFont_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_CN", fontRatio);
			header_alert_Font_EN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_alert_EN", fontRatio);
			header_alert_Font_TW = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_alert_TW", fontRatio);
			header_alert_Font_CN = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_header_alert_CN", fontRatio);
			dataFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_data", fontRatio);
			lastRecordFont = Theme.getFont(m_FontSizeOffset, "Common_TransactionLog_lastRecord", fontRatio);					
		}

		// The header font follows DataBridge.getLocale rather than the locale field; any code
		// other than 0 or 1 takes the CN fonts. The loop after this applies dataFont to all three
		// cells of every row.
		currentLanguage = DataBridge.getLocale();

		if(showHeader)
		{
			if (currentLanguage == 0) {
				if (alertValue<=0) header.setFont(headerFont_EN);
				else header.setFont(header_alert_Font_EN);
			}
			else if(currentLanguage == 1){
				if (alertValue<=0) header.setFont(headerFont_TW);
				else  header.setFont(header_alert_Font_TW);
			}
			else{
				if (alertValue<=0) header.setFont(headerFont_CN);
				else header.setFont(header_alert_Font_CN);			
			}
		}
		
		//re-set row fonts
		for(int i=0; i < logPanel.getComponentCount(); i++)
		{
			((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(0)).setFont(dataFont);
			((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(1)).setFont(dataFont);
			((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(2)).setFont(dataFont);
		}
	}
	
	
	/**
	 * Recolours the existing labels from their displayed text rather than from pageInfo, so it
	 * must follow init and keeps working before any data arrives.
	 */
	public void loadColorScheme(){
		Color objBg = Theme.getColor("Common_obj_bg1");
		headerBg   = Theme.getColor("Common_objHeader_bg1");
		headerFg   = Theme.getColor("Common_objHeader_fg1");
		dataBg     = objBg;
		dataFg     = Theme.getColor("Common_obj_fg1");
		lastRecordBg   = Theme.getColor("Common_TLog_lastRecord_Bg");
		lastRecordFg     = Theme.getColor("Common_TLog_lastRecord_Fg");
		buyRecordColor  = Theme.getColor("Common_PreviousTranLog_Buy");
		sellRecordColor = Theme.getColor("Common_PreviousTranLog_Sell");
		this.setBackground(objBg);
		if (showHeader) {
			header.setForeground(headerFg);
			header.setBackground(headerBg);
		}
		logPanel.setBackground(dataBg);
		
		char flag;
		Color fgColor;
		if(ascending){
			for(int i=0; i<logPanel.getComponentCount(); i++){
				String value = ((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(0)).getValue();
			
				// A cell reading "09:30:01 A" ends in 'A' and gets the buy colour. An empty cell
				// maps to a space, so it gets the default colour.
				if (value.length()>0)
				flag = value.charAt(value.length()-1);
				else
					flag=' ';
				
				if(flag=='A'){
					fgColor = buyRecordColor;
				}
				else if(flag=='B'){
					fgColor = sellRecordColor;
				}
				else {
					fgColor = dataFg;
				}
				
				for(int j=0; j<((JPanel)logPanel.getComponent(i)).getComponentCount(); j++){
					((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setForeground(fgColor);
					((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setBackground(dataBg);
				}
			}
		}
		else {
			// re-color each row according to its buy/sell flag
			for(int i=0; i<logPanel.getComponentCount(); i++){
				String value = ((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(0)).getValue();

				if (value.length()>0)
				flag = value.charAt(value.length()-1);
				else
					flag=' ';
				
				if(flag=='A'){
					fgColor = buyRecordColor;
				}
				else if(flag=='B'){
					fgColor = sellRecordColor;
				}
				else {
					// In descending mode an unflagged row 0 uses lastRecordFg, while other
					// unflagged rows use dataFg.
					if(i == 0){
						fgColor = lastRecordFg;
					}
					else{
						fgColor = dataFg;
					}
				}
				
				// Only row 0 gets lastRecordBg; every other row is reset to dataBg.
				if(i != 0){
					// define each row Bg color here
					for(int j=0; j<((JPanel)logPanel.getComponent(i)).getComponentCount(); j++){
						((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setForeground(fgColor);
						((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setBackground(dataBg);
					}
				}
				else{
					for(int j=0; j<((JPanel)logPanel.getComponent(i)).getComponentCount(); j++){
						((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setForeground(fgColor);
						((CellLabel)((JPanel)logPanel.getComponent(i)).getComponent(j)).setBackground(lastRecordBg);
					}
					
				}
					
				
			}
		}
	}

	/**
	 * Only labels in vecCellLabel are checked. A label is unhighlighted when compareTime minus its
	 * timeStamp exceeds highlightsec: with compareTime 100, timeStamp 90 and highlightsec 5, the
	 * gap of 10 turns it off, while a gap of exactly 5 keeps it on.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec)
	{
		for(CellLabel label:vecCellLabel)
		{
			if(compareTime  - label.timeStamp > highlightsec)
			{
				label.turnOffHighlight();
			}
		}
    }
}

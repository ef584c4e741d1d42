/*
 * Shows daily quota figures in a Swing applet table, one row per record. A record's row is its
 * index in DropDownListConstants.QUOTA_RIC. init builds and styles the InfoTable and registers the
 * page with DataBridge under id 77. rescale then loads fonts and sizes, and loadColorScheme sets
 * colours before seeding the rows through initData. Live packets reach extractInfo, which updates
 * the shared QuotaBean in DataBridge.quotaList and redraws its row through updateTable. stockName
 * keeps each row's name in all three languages, so setLocale can swap the name column without new
 * data.
 */
package com.taltelin.smn.quotaPage;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.SwingConstants;

/**
 * 
 * <h>QuotaPage</h>
 * Quota page was designed for showing quota (limit) of stock names.
 * Each line show the quota info of one record.
 *
 */


public class QuotaPage extends JApplet implements IInfoClient, PageDisplay {
	/**
	 * Has tagPageSize rows and one column per heading entry; stop sets it to null after closing
	 * it.
	 */
	private InfoTable table;
	/**
	 * Fixes the number of table rows and of stockName rows alike.
	 */
	private static int tagPageSize = 20;
	private int headerSize;
	/**
	 * The outer index is the locale value from DataBridge.getLocale (0 English, 1 Traditional
	 * Chinese, 2 Simplified Chinese), the inner index is the column, and every language row must
	 * hold headerSize entries.
	 */
	private static final String[][] heading = { 
			{"Name",            // for English
			 "Daily Quota",  
			 "Daily Used Quota",
			 "Daily Used Quota%",
			 "Daily Quota Bal",
			 "Daily Quota Bal%" },
			
			{"名稱", 			// Traditional Chinese
			"每日額度",				
			"每日已用額度",
			"每日已用額度%",
			"每日額度餘額",
			"每日額度餘額%"},
			
			{"名称", 			// Simplified Chinese
			"每日额度",
			"每日已用额度",
			"每日已用额度%",
			 "每日额度余额",
			 "每日额度余额%"}
	};
	private boolean hasScrollBar = false;
	private int defaultRowHeight;
	private int code;
	private int blinkPeriod;

	/**
	 * Stored as [row][language], filled with trimmed names by updateTable and read by setLocale; a
	 * null entry means the row has no name yet.
	 */
	private String [][] stockName ;
	/**
	 * Becomes "H" when the NBDQBAL status field (fid 5) reads 72; while it is "H", extractInfo
	 * ignores the other NBDQBAL fields. southquota plays the same part for .SQUOTA.HS.
	 */
	private String ccquota = "";
	private String southquota = "";
	/**
	 * Scale factors kept by rescale so that getColumnWidth and the no-argument rescale can reuse
	 * them.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	private static Font fontTableEng ;    
	private static Font fontTableTW ;     
	private static Font fontTableCN ;
	private static final int DisplayNamePos = 0;	
	private static Font fontFixWidthColEng;   //cell for fixed width OF EN language
	private static Font fontFixWidthColTW;    //cell for fixed width OF TW language
	private static Font fontFixWidthColCN;    //cell for fixed width OF CN language
    
	private static Font fontTableDataCol; 	
    public static final String workspaceName = "WatchList" + "_";   //Primary workspaceName for the InfoTable	
	
	
	/**
	 * Builds the table and registers the page with the data bridge
	 */
	public void init() {
		blinkPeriod = 2000;				//control flash period (ms)
		// Six, the column count of each heading row.
		headerSize = heading[0].length;
		stockName = new String[tagPageSize][];
		
		// initial Stock name
		for ( int i = 0; i< tagPageSize; i++) {
			stockName[i] = new String [3];
			for ( int j = 0; j < 3; j++) {
				stockName[i][j] = null;
			}
		}

		table = new InfoTable(tagPageSize, headerSize);
		table.setBlinkingPageID(workspaceName);
		clearHeader(headerSize);
		
		// Every column except 5 gets flashing on each row for blinkPeriod ms. Column 5 is
		// registered as a change column instead, and loadColorScheme later gives change columns
		// the colorSigned colours. Every column is first right-aligned, and column 0 is then
		// switched back to left.
		for (int i = 0; i < headerSize; i++) {
			
			if (i != 5 && i != 6) {
				for (int j = 0; j < table.getTotalRow(); j++) {
					table.setCellFlashEnable(j, i, true);
					table.setCellFlashTime(j, i, blinkPeriod);
					table.setCellFlashType(j, i, 1);
				}
			} else
				table.setChangeColumn(i);
			// right justified
			table.setColumnAlignment(i, SwingConstants.RIGHT);
		}
		
		table.setCellFocus(false);
		table.setShowGridline(false);
		table.setEnableSorting(false);
		table.setZebraBackground(true);
		// left justified
		table.setColumnAlignment(0, SwingConstants.LEFT);
		table.setVerticalScrollBarPolicy(20);
		table.setHorizontalScrollBarPolicy(30);
		table.setAutoResizeMode(0);
		table.setResizingAllowed(true);

		// On the first init hasScrollBar still holds its initial false, so the row height becomes
		// 22 and the flag stays false.
		String param = null;
		param = String.valueOf(getHasScrollBar());
		if (param != null && param.equalsIgnoreCase("true")) {
			defaultRowHeight = 20;
			hasScrollBar = true;
		} else {
			defaultRowHeight = 22;
			hasScrollBar = false;
		}

		// Fills the headers that clearHeader blanked, using the current locale.
		setCurrentHeading();
		clearTable();	

		setLayout(new BorderLayout(0, 0));
		add(table, BorderLayout.CENTER);
		// The id matches getAppId, and stop unregisters with the same id.
		DataBridge.setInfoClient(this, 77);
		
	}	
	/**
	 * check if the table has scroll bar
	 * @return TRUE if it has scroll bar
	 */
	public boolean getHasScrollBar() {
		return hasScrollBar;
	}

	/**
	 * Clear header function
	 * Set width and content
	 * @param tSize
	 */
	private void clearHeader(final int tSize) {
		// Header texts are blanked here; only the widths take effect before setCurrentHeading
		// runs.
		for (int i = 0; i < tSize; i++) {
			table.setHeaderValue(i, "");
			table.setColumnWidth(i, getColumnWidth(i));
		}
	}

	/**
	 * Method for set column width
	 * @param row
	 * @return column width
	 */
	private int getColumnWidth(final int row) {
		// The argument is a column index. Column 0 has a base width of 132, column 1 of 90, column
		// 4 of 100 and the rest of 127. The result scales by displayRatioX and is truncated, so at
		// a ratio of 1.5 column 2 gets 127*1.5=190.5, giving 190.
		int cw = -1;
		switch (row) {
		case 0:
			cw = 132; //Name
			break;
		case 1:		// quota
			cw = 90;
			break;
		case 4:
			cw = 100;
			break;
		default:
			cw = 127;
			break;
		}
		cw = new Double(cw * this.displayRatioX).intValue();
		return cw;
	}
	
	/**
	 * set heading function
	 *
	 */
	private void setCurrentHeading() {
		// The locale value is used directly as the heading row, so it must be 0, 1 or 2.
		int locale = DataBridge.getLocale();

		for (int i = 0; i < headerSize; i++) {
			table.setHeaderValue(i, heading[locale][i]);
		}
	}
	
	/**
	 * Clear table function
	 * Set cell empty
	 */
	private void clearTable() {
		// Drops every cached name, so setLocale shows empty names until updateTable fills the rows
		// again.
		stockName = new String[tagPageSize][];

		for ( int i = 0; i< tagPageSize; i++) {
			stockName[i] = new String [3];
			for ( int j = 0; j < 3; j ++) {
				stockName[i][j] = null;
			}
		}
		
		for (int j = 0; j < tagPageSize; j++)
			for (int i = 0; i < table.getTotalColumn(); i++)

				table.setCellValue(j, i, "", false);
	}

	/**
	 * overwrite the changePage function
	 * DO NOT delete
	 */
	public void changePage() {
	}

	/**
	 * Overwrite the requestInputFocus method
	 */
	public void requestInputFocus() {
	}

	public int getAppId() {
		return 77;
	}

	/**
	 * Method extractInfo
	 * this function is defined for dealing with received packets
	 * @param contentbuffer
	 * @param sPacketLen
	 */
	public synchronized void extractInfo(final byte[] contentbuffer, final int sPacketLen) 
			throws Exception {
		// receivedMessage is the first string message
		String receivedMessage = null;
		// Incoming text has the form <id>,<type>=<item>,<fid>,{<value>}. For example,
		// "R1,X=NBDQBAL,372,{-1234567}" parses to id R1, item NBDQBAL, fid 372 and value -1234567.
		String MsgId = null;
		String msgType = null;
		String item = null;
		String fid = null;
		String value = null;
		boolean dataOK;
		
		// Any parse failure, such as a missing token, a missing '=' or missing braces, throws
		// inside this block and only clears dataOK.
		try {
			// receivedMessage is the first string message
			//  <id>,<type>=<item>,<fid>,{<value>}
			receivedMessage = new String(contentbuffer);

			StringTokenizer st = new StringTokenizer(receivedMessage, ",");
			MsgId = st.nextToken();		// get MsgId
			item = st.nextToken(); 		// get item
			msgType = item.substring(0, item.indexOf("="));
			item = item.substring(item.indexOf("=") + 1);
			fid = st.nextToken();		// get fid
			// This combination is dropped before its value token is read.
			if ( MsgId.startsWith("R") && item.trim().equals("MAIN.HKG") && fid.trim().equals("1203") ) {
				return;
			}
			
			value = st.nextToken();   
			// value=<value>  	ex:{0};->0
			value = value.substring(value.indexOf("{") + 1,
			value.indexOf("}"));
			dataOK = true;
		} catch (Exception e) {
			dataOK = false;
		}

		try {
			// Only ids starting with R are applied; other ids, and unparsed packets, are only
			// printed when deepDebugMode is on.
			if (dataOK && MsgId.startsWith("R")) {

				boolean needUpdate = true;
				QuotaBean temp = null;

				//	start of transaction
				if ( item.equals("NBDQBAL") ) {
					// Status messages just set or clear the hold flag and leave temp null, so no
					// redraw happens.
					if ( fid.equals("5") ) {   // status
						if (value.trim().equalsIgnoreCase("72")) {
							ccquota = "H";
						} else {
							ccquota = "";
						}
					} else if ( !ccquota.equals("H") && DataBridge.getQuotaList().get("NBDQBAL") != null ) {								
							temp = (QuotaBean) DataBridge.quotaList.get("NBDQBAL");	
							if (fid.equals("371")) {  // total Daily Quota
								temp.setTotalDQ(value);
							} else if (fid.equals("372")) { // DQ Bal
								String tempValue;
								// format4SignificantDigit gets the value without its sign, and the
								// '-' is added back, so "-5000" is stored as "-" followed by the
								// formatted "5000". An empty value throws at charAt and lands in
								// the outer catch.
								if ( value.charAt(0) == '-' ){
									tempValue = "-" + Formatter.format4SignificantDigit(value.substring(1));
								}else {
									tempValue = Formatter.format4SignificantDigit(value);
								}							
								temp.setDQB(tempValue);
							} else if (fid.equals("373")) { // used
								String tempValue = Formatter.format4SignificantDigit(value);
								temp.setUsed(tempValue);
							} else if ( fid.equals("270")) {
								temp.setDQBpercent(value);
							} else if ( fid.equals("271")) {
								temp.setUsedpercent(value);
							}
					} // end of else
				
				}
				else if ( item.equals(".SQUOTA.HS") ) { 
					if ( fid.equals("5") ) {   // status
						if (value.trim().equalsIgnoreCase("72")) {
							southquota = "H";
						} else {
							southquota = "";
						}
					} else if ( !southquota.equals("H") && DataBridge.getQuotaList().get(".SQUOTA.HS") != null ) {
						temp = (QuotaBean) DataBridge.quotaList.get(".SQUOTA.HS");						
						if (fid.equals("371")) {  // total Daily Quota
							temp.setTotalDQ(value);
						} else if (fid.equals("372")) { // DQ Bal
							String tempValue;

							if ( value.charAt(0) == '-' ){
								tempValue = "-" + Formatter.format4SignificantDigit(value.substring(1));
							}else {
								tempValue = Formatter.format4SignificantDigit(value);
							}						
							
							temp.setDQB(tempValue);
						} else if (fid.equals("373")) { // used
							String tempValue = Formatter.format4SignificantDigit(value);	
							
							temp.setUsed(tempValue);
						} else if ( fid.equals("270")) {
							temp.setDQBpercent(value);
						} else if ( fid.equals("271")) {
							temp.setUsedpercent(value);
						}
					}
				}				
				// Set for any non-status field of a known bean, so even an unmatched fid redraws
				// the row with its current values.
				if ( temp != null )
					this.updateTable(temp, false);
			} else if (DataBridge.deepDebugMode) {
				System.out.println("[QuotaPage][extractinfo]Data NOT ok." + "receivedMessage=" + receivedMessage);
			}
		} catch (Exception exe) {
			// Display errors are printed with a stack trace unless the AFE package id is 833.
			if ( DataBridge.getAFEpackageID().equals("833") == false ) {
				System.out.println("[QuotaPage][extractinfo]Data OK but Display Error." + "value=" + value);
				exe.printStackTrace();
			}
		}
	}
	
	/**
	 * Method setLocale
	 * Command the new language type
	 */
	public void setLocale(final int id_Locale) throws Exception {
				
		// The language comes from DataBridge.getLocale, not from the argument, and also picks the
		// stockName column below.
		int rowSize = table.getTotalRow();
		int nameID = 0;
		
		switch  (DataBridge.getLocale()){
		case 1:		// Traditional Chinese
			nameID = DataBridge.getLocale();
			table.setHeaderFont(fontTableTW);

			for (int i = 0; i < headerSize; i ++)
			{
				table.setHeaderValue(i, heading[nameID][i]);
			}

			// Sets the font of the name column only, in the language's fixed-width face.
			table.setCellFont(DisplayNamePos, fontFixWidthColTW);
			break;
			
		case 2:		// Simplified Chinese
			nameID = DataBridge.getLocale();
			table.setHeaderFont(fontTableCN);
			for (int i = 0; i < headerSize; i ++)
			{
				table.setHeaderValue(i, heading[nameID][i]);
			}
			table.setCellFont(DisplayNamePos, fontFixWidthColCN);			
			break;
			
		default:
			nameID = DataBridge.getLocale();
			table.setHeaderFont(fontTableEng);
			for (int i = 0; i < headerSize; i ++)
			{
				table.setHeaderValue(i, heading[nameID][i]);
			}
			table.setCellFont(DisplayNamePos, fontFixWidthColEng);			
		}
		
		// Rewrites the name column of every row from the cache, without waiting for new packets.
		for ( int j = 0; j < rowSize; j++) {
			// EN, TW, CN
			if ( stockName[j][nameID] == null ) {
				table.setCellValue(j, 0, "");
			}else {
				table.setCellValue(j, DisplayNamePos, stockName[j][nameID] );
			}
		}
	}
	
	/**
	 * Method const: dsReady
	 * nothing do in this method
	 */
	 public void dsReady(boolean ready) throws Exception {
	 }

	public void rescale() {
		rescale(this.displayRatioX, this.displayRatioY);
	}

	public void rescale(final double displayRatioX, final double displayRatioY) {
		// The smaller ratio keeps text inside cells in both directions; for example, X=1.2 and
		// Y=0.9 give a font ratio of 0.9.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		// The applet stays hidden while fonts, sizes and headers change, and validate plus
		// setVisible show it again at the end.
		this.setVisible(false);
		
		// The fonts are static, so every instance of this page shares the last loaded set.
		fontFixWidthColEng = Theme.getFont("Common" + "_" +"fixWidthTableCol" + "_" + "EN",fontRatio);
		fontFixWidthColTW = Theme.getFont("Common" + "_" +"fixWidthTableCol" + "_" + "TW",fontRatio);
		fontFixWidthColCN = Theme.getFont("Common" + "_" +"fixWidthTableCol" + "_" + "CN",fontRatio);
		
		fontTableEng = Theme.getFont("Common" + "_" +"table" + "_" + "EN",fontRatio);
		fontTableTW = Theme.getFont("Common" + "_" +"table" + "_" + "TW",fontRatio);
		fontTableCN = Theme.getFont("Common" + "_" +"table" + "_" + "CN",fontRatio);
		
		// The data font key ends in 3 with a scroll bar and in 2 without one.
		if(this.hasScrollBar)
			fontTableDataCol = Theme.getFont(workspaceName + "tableDataCol" + "3",fontRatio);
		else
			fontTableDataCol = Theme.getFont(workspaceName + "tableDataCol" + "2",fontRatio);
		
		int height = new Double(25 * displayRatioY).intValue();
		// Row height is defaultRowHeight scaled by Y; for example, 22*0.9=19.8 truncates to 19.
		// The line above it is overwritten.
		height = new Double(defaultRowHeight * displayRatioY).intValue();
		this.table.setRowHeight(height);
		this.table.setCellFont(fontTableDataCol);
		this.setColumnWidth();
		this.table.repaintHeader(displayRatioX);
		try{
			// Errors from setLocale are swallowed, so the page is still validated and shown again.
			this.setLocale(DataBridge.getLocale());
		}catch(Exception e){
		}
		this.validate();
	    this.setVisible(true);
	}	

	
	private boolean setwidth = false;
	/**
	 * Method setColumnWidth
	 */
	private void setColumnWidth() {				
		// Rewrites the header texts as well as the widths.
		int locale = DataBridge.getLocale();
		for (int i = 0; i < headerSize; i++) {
			table.setHeaderValue(i, heading[locale][i]);
			
			int cw = this.getColumnWidth(i);
			table.setColumnWidth(i, cw);
		}
		setwidth = true;
	}
	
	// define color related to value increase and decrease
	private static Color alert_Up;
	private static Color alert_Down;
	private static Color colorTableRowFg;
	private static Color colorTableRowBg;
	private static Color colorTableRowBg1;
	private static Color colorTableRowBg2;
	private static Color colorTableBg;
	private static Color colorTableFg;
	/**
	 * color used to indicate the direction of value updated: up, down
	 */
	protected static Color[] colorSigned;
	/**
	 * Three colours handed to InfoTable for flashing cells: the updated alert twice, then the
	 * normal row foreground. colorSigned follows the same order with up, down and normal.
	 */
	protected static Color[] colorUpdated;
	
	public void loadColorScheme() {
		alert_Up = Theme.getColor("Common" + "_" + "alert_up");
		alert_Down = Theme.getColor("Common" + "_" + "alert_down");
		Color alert_Updated =  Theme.getColor("Common" + "_" + "alert_updated");
		colorTableRowFg = Theme.getColor("Common" + "_" + "obj_fg1");
		colorTableRowBg = Theme.getColor("Common" + "_" + "obj_bg1");
		colorTableRowBg1 = Theme.getColor("Common" + "_" + "obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common" + "_" + "obj_bg1");
		colorTableBg = Theme.getColor("Common" + "_" + "objHeader_bg1");
		colorTableFg = Theme.getColor("Common" + "_" + "objHeader_fg1");
		
		colorUpdated = new Color[] {alert_Updated, alert_Updated, colorTableRowFg};
		colorSigned = new Color[] {alert_Up, alert_Down, colorTableRowFg};


		table.setBackground(colorTableRowBg);
		table.setHeaderBackground(colorTableBg);
		table.setHeaderForeground(colorTableFg);
		table.setCellChangeColumnForegroundColor(colorSigned);
		table.setZebraColor(colorTableRowBg1, colorTableRowBg2);
		
		for (int j = 0; j < headerSize; j++)
		{
			// Loops over getTotalPossibleRow rather than getTotalRow, so every row the table can
			// hold gets its colours.
			for (int i = 0; i < table.getTotalPossibleRow(); i++)
			{
				table.setCellForeground(i, j, colorTableRowFg);
				table.setCellFlashForegroundColor(i, j, colorUpdated);
			}
		}
		
		// Seeding runs only after the table is styled; loadColorScheme is its only caller here.
		this.initData();
	}
	
	/**
	 * Initialize all the data to table
	 */
	private void initData(){
		// Each RIC must be present in both tables. Figures come from the infoBar bean, and names
		// are copied onto it from DataBridge's bean.
		Hashtable initdata = DataBridge.quotaList;
		Hashtable data = SMP.getInstance().infoBar.getQuotaList();
		if(DropDownListConstants.QUOTA_RIC != null){
			for(String temp : DropDownListConstants.QUOTA_RIC){
				QuotaBean tempbean = (QuotaBean)data.get(temp);
				tempbean.setName(((QuotaBean)initdata.get(temp)).getName());
				this.updateTable(tempbean, true);
			}
		}	
	}
	
	private ArrayList<QuotaBean> beanList;
	/**
	 * The row is the last QUOTA_RIC index whose entry equals the bean's RIC; with no match nothing
	 * happens.
	 */
	private synchronized void updateTable(QuotaBean bean, boolean init){
		String[] rowData = new String[table.getTotalColumn()];
		
		int listSize = DropDownListConstants.QUOTA_RIC.length;
		int pageIndex = -1;
		for (int i = 0; i < listSize; i++)
			if ( DropDownListConstants.QUOTA_RIC[i] != null &&
					DropDownListConstants.QUOTA_RIC[i].equals(bean.getRic()) ) {
				pageIndex = i;
			}		
		if ( pageIndex > -1 ) {
			// A seeding call leaves a row alone once its quota cell holds something other than "",
			// so live data drawn earlier is not replaced.
			if (table.getCellValue(pageIndex, 1) != "" && init)	
			{
				return;
			}
			// Caches all three names trimmed, with null turned into "", for setLocale.
			stockName[pageIndex][0] = bean.getName()[0] == null ? "" : bean.getName()[0].trim();
			stockName[pageIndex][1] = bean.getName()[1] == null ? "" : bean.getName()[1].trim();
			stockName[pageIndex][2] = bean.getName()[2] == null ? "" : bean.getName()[2].trim();
			
	
			// The shown name is picked by the current locale and is not trimmed.
			rowData[0] = bean.getName()[DataBridge.getLocale()];
			String temp = bean.getTotalDQ();
			if(temp != null){
				if (  temp.charAt(0) == '-' ) 
					temp = "-" + Formatter.format4SignificantDigit(temp.substring(1));
				else 
					temp = Formatter.format4SignificantDigit(temp);
			}
			rowData[1] = temp;
			rowData[2] = bean.getUsed();
			temp = bean.getUsedpercent();
			// A percent value gets a trailing %, unless it already has one; for example, "45.3"
			// becomes "45.3%".
			if(temp!=null &&temp.charAt(temp.length()-1)!='%')
			{
				temp=temp+"%";
			}
			rowData[3] = temp;
			rowData[4] = bean.getDQB();
			temp = bean.getDQBpercent();
			{
				if(temp!=null &&temp.charAt(temp.length()-1)!='%')
				{
					temp=temp+"%";
				}
			}
			rowData[5] = temp;
			
			// fill the row
			int rowNum = pageIndex;
			for (int i = 0; i < rowData.length; i++)
				table.setCellValue(pageIndex, i, rowData[i],false );
			
			// copy missing fields into the shared quota bean
			if(init )
			{
				QuotaBean tempBean = null;
				if(bean.getRic().equalsIgnoreCase(".SQUOTA.HS"))
					tempBean = (QuotaBean)DataBridge.quotaList.get(".SQUOTA.HS");
				else if(bean.getRic().equalsIgnoreCase("NBDQBAL"))
					tempBean = (QuotaBean)DataBridge.quotaList.get("NBDQBAL");
			
				if(tempBean.getRic() == null)
					tempBean.setRic(bean.getRic());
				if(tempBean.getTotalDQ() == null)
					tempBean.setTotalDQ(bean.getTotalDQ());
				if(tempBean.getUsed() == null)
					tempBean.setUsed(bean.getUsed());
				if(tempBean.getUsedpercent() == null)
					tempBean.setUsedpercent(bean.getUsedpercent());
				if(tempBean.getDQB() == null)
					tempBean.setDQB(bean.getDQB());
				if(tempBean.getDQBpercent() == null)
					tempBean.setDQBpercent(bean.getDQBpercent());
			
			}
		}

	}

    /**
     * Overwrite the stop() function
     */
	public void stop() {
		// Unregistering first stops extractInfo calls before the table is closed and cleared.
		DataBridge.removeInfoClient(this, 77);
		
		if (table != null) {
			table.StopFlashTable();
			table.close();
			table = null;
		}
	}
	
	public String getAppletInfo() {
		return null;
	}
}

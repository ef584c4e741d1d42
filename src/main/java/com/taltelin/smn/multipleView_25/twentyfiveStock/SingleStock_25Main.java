/*
 * Drives one stock panel as an applet: a page number put into the input box is turned by
 * changePage into a subscription swap, and extractInfo decodes pushed messages into two PageInfo
 * holders, one for the stock and one for its paired A-share page when A/H display is on. Decoded
 * fields reach the summary panel through updateData or a full reloadData, and the name label
 * through reloadData. init must run first, because it builds both holders and the panels and
 * registers this object as info client for code 90, and for 91 outside snapshot mode; stop undoes
 * those registrations. Focus events recolor the name label, and mouse presses move focus to the
 * input box.
 */
package com.taltelin.smn.multipleView_25.twentyfiveStock;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.dataObjects.WarrantLink;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Implements PageDisplay, IInfoClient and IBlinkPage so DataBridge can push packets into
 * extractInfo and the blinker thread can call blinking; the same object listens to mouse presses
 * on the panels and to focus changes on the input box.
 */
public class SingleStock_25Main extends JApplet 
	implements PageDisplay,IInfoClient, IBlinkPage, MouseListener,FocusListener {
	
	
	/** Object of PageInfo hold data for page information */
	private PageInfo pageInfo, aSharesPageInfo;
	
	/** Currnet display Page No */
	private String currentPageNo;
	
	/** First display Page No */
	private String firstPageNo;
	
	/** Page input box */
	public PageInputBox stockPageInputBox;
	
	/** Object of Rich Text object for displaying Chin and Engilish name in Header panel */
	public StockName stockNameEng;
	
	/** Page number display panel */ 
	public JPanel stockPageNoDisplay;
	
	/**
	 * Declared as JPanel but built as StockSummaryPage_25StockMain in init, and every cast in this
	 * class relies on that.
	 */
	private JPanel stockSummaryPage;
	
	/**
	 * Passed negated to the PageInputBox constructor; when true, focusGained changes nothing and a
	 * wrong record type does not switch the workspace.
	 */
	private boolean fixPage;
	
	/** PageInputBox width */
	private static final int pageInputBoxWidth = 150;
	
	/** Code Name Panel Height */
	private static final int codeNamePanelHeight = 20;
	
	/** stockNameWidth = 150 */
	private static final int stockNameWidth = 150;
	
	/**
	 * Filled only in rescale, from the theme font scaled by the smaller display ratio.
	 */
	private Font pageInputBoxFont;
	/**
	 * Index 0 holds the EN theme font, 1 the TW font and 2 the CN font, passed to StockName in
	 * that order.
	 */
	private Font[] stockName_Font = new Font[3];
	
	/** Color value */
	private Color stockNameFocusedBg,stockNameFocusedFg;
	/**
	 * Lost-focus colors, set in loadColorScheme and applied by focusLost; they stay null until
	 * loadColorScheme has run.
	 */
	private Color stockNameLostFocusBg, stockNameLostFocusFg;
	
	/**
	 * Record types accepted for the main page; field 1 of an incoming record is checked against
	 * this list before the page is kept.
	 */
	private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
	/**
	 * Record types accepted for the A-share page; a mismatch there only skips that field instead
	 * of redirecting the page.
	 */
	private static final String[] REC_TYPE_AShares=DataBridge.AStockRelatedREC_TYPE;
	/**
	 * Last ratios passed to rescale, kept so the no-argument rescale can repeat them; both start
	 * at 1.0.
	 */
	private Double displayRatioX = new Double(1.0);
	private Double displayRatioY = new Double(1.0);
	private int locale;
	/**
	 * Set to DropDownListConstants.WARRANT_PAGE_NO in init; field 1381 names are matched against
	 * it from index 1 on.
	 */
	private String[] pageNo;
	/**
	 * Tracks the last focus event so loadColorScheme can reapply the matching colors after a
	 * scheme change.
	 */
	private boolean isfocused =false;
	
	/**
	 * Returns the subscribed RIC, not the typed text; before init this throws
	 * NullPointerException, since pageInfo is built there.
	 */
	public String getPageNo(){
		return pageInfo.PageNo;
	}
	
	public String getAPageNo(){
		return aSharesPageInfo.PageNo;
	}
	
	/**
	 * Builds a new array on each call, in EN, CH, GB order.
	 */
	public String[] getPageName(){
		String[] name = {pageInfo.EN_NAME,pageInfo.CH_NAME,pageInfo.GB_NAME};
		return name;
	}
	
	public String[] getAPageName(){
		String[] name= {aSharesPageInfo.EN_NAME,aSharesPageInfo.CH_NAME,aSharesPageInfo.GB_NAME};
		return name;
	}
	
	/**
	 * Undoes init: deregisters from the blinker thread, releases the current RIC and the
	 * underlying RIC, and removes the info client registrations.
	 */
	public void stop() {
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}

		// deregistered the page no from server
		if (pageInfo.PageNo != null && !pageInfo.PageNo.trim().isEmpty() && pageInfo.PageNo.charAt(0) != '-' && !pageInfo.PageNo.equals("0")) {
			// Sends the current RIC with a null replacement under code 90, the same old/new form
			// changePage uses; blank, '-'-prefixed and "0" pages are skipped, the same values
			// changePage refuses to subscribe.
			DataBridge.sendRequest(pageInfo.PageNo, null, 90);
		}
		
		// For a warrant, the underlying RIC is also sent under code 58, as changePage does before
		// leaving a warrant page.
		if(currentPageNo != null && !currentPageNo.trim().isEmpty() && !currentPageNo.equals(0) && currentPageNo.charAt(0) != '-') {
			if(isWarrantType() && pageInfo.UDRLY_RIC != null && !pageInfo.UDRLY_RIC.equals("")){
				DataBridge.sendRequest(pageInfo.UDRLY_RIC, null, 58);
			}
		}
		
		// Code 90 is always removed, while 91 is removed only outside snapshot mode, matching
		// init, which only registers 91 in that case.
		DataBridge.removeInfoClient(this,90);
		// The A/H pair is keyed by the typed page plus ".HK"; for example, typed 5 looks up key
		// 5.HK, and the A-share RIC found there is sent with a null replacement under code 91.
		if (!DataBridge.snapshot && DataBridge.showAH && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo+".HK")!=null){
			DataBridge.sendRequest(DataBridge.AHStockNoHash.get(currentPageNo+".HK").toString(), null, 91);
		}
		if (!DataBridge.snapshot){
			
			DataBridge.removeInfoClient(this, 91);
		}
	}
	
	/**
	 * Sets the page number into the page input box.
	 */
	public void setPage(String pageNo) {
		// changePage reads the box text back, so the page switches once changePage runs.
		stockPageInputBox.setText(pageNo);
	}
	
	/**
	 * Computes the old and new RICs, and the A-share RICs when A/H is on, before touching any
	 * state, because each swap request carries old and new together. The switch is skipped when
	 * the input is blank, starts with '-' or equals "0", and outside snapshot mode also when it
	 * equals the current page; in snapshot mode the same page is requested again. Only
	 * NumberFormatException is caught, and it is logged.
	 */
	public void changePage() {
		try {
			String newPageNo = stockPageInputBox.getText();
			((CellLabel) stockPageNoDisplay.getComponent(0)).setValue(newPageNo);
			
			String newPageStr = DataBridge.getStockRicnameFromPageNo(newPageNo);
			String currentPageStr = null;
			// The old RIC counts only when a valid page is already showing; on the first call it
			// stays null, so the request only subscribes.
			if (currentPageNo != null && !currentPageNo.trim().isEmpty() && currentPageNo.charAt(0) != '-') {
				currentPageStr = pageInfo.PageNo;
			}
			String aSharesCurrentPageStr = null;
			String aSharesNewPageStr = null;
			
			// Both pair lookups append ".HK" to the typed number; a missing key leaves the A-share
			// value null.
			if(!DataBridge.snapshot && DataBridge.showAH && currentPageNo!=null && DataBridge.AHStockNoHash!=null && DataBridge.AHStockNoHash.get(currentPageNo+".HK")!=null) {
				aSharesCurrentPageStr = DataBridge.AHStockNoHash.get(currentPageNo+".HK").toString();
			}
			
			if(!DataBridge.snapshot && DataBridge.showAH && newPageNo!=null && DataBridge.AHStockNoHash!=null && DataBridge.AHStockNoHash.get(newPageNo+".HK")!=null) {
				aSharesNewPageStr = DataBridge.AHStockNoHash.get(newPageNo+".HK").toString();
			}
			 
			if((DataBridge.snapshot ||(newPageNo != null && !newPageNo.equals(currentPageNo))) && !newPageNo.trim().isEmpty() && newPageNo.charAt(0) != '-' && !newPageNo.equals("0")) {
				// Runs before reset, so isWarrantType and UDRLY_RIC still describe the page being
				// left when its underlying RIC is released under code 58.
				if(currentPageNo != null && !currentPageNo.trim().isEmpty() && !currentPageNo.equals(0) && currentPageNo.charAt(0) != '-') {
					if(isWarrantType() && pageInfo.UDRLY_RIC != null && !pageInfo.UDRLY_RIC.equals(""))
						DataBridge.sendRequest(pageInfo.UDRLY_RIC, null, 58);
				}	
				currentPageNo = newPageNo;
				pageInfo.reset();
				// PageNo is assigned after reset so that messages for the new RIC pass the page
				// checks in extractInfo.
				pageInfo.PageNo = newPageStr;
				
				aSharesPageInfo.reset();
				pageInfo.PageNo = DataBridge.getStockRicnameFromPageNo(newPageNo);
				
				if(!DataBridge.snapshot && DataBridge.showAH){
					aSharesPageInfo.PageNo = aSharesNewPageStr;
					// The A-share swap is sent only when at least one side has a pair, so moving
					// between two unpaired stocks sends nothing under code 91.
					if(aSharesCurrentPageStr !=null || aSharesNewPageStr!=null) {
						DataBridge.sendRequest(aSharesCurrentPageStr, aSharesNewPageStr, 91);
					}
				}
				// Sent after both holders carry the new keys, so replies to it are matched against
				// the new page numbers.
				DataBridge.sendRequest(currentPageStr, newPageStr, 90);
			}
		}
		catch (NumberFormatException ne) {
			writeLog("Invalid Page : " + stockPageInputBox.getText());
		}
	}
	
	/**
	 * Gives the input box keyboard focus each time the applet starts.
	 */
	public void start() {
		// set focus
		stockPageInputBox.requestFocus();
	}
	
	public void init() { // all initialize
		
		// Both holders are created first, because extractInfo reads pageInfo on every message once
		// the client is registered below.
		pageInfo = new PageInfo();
		aSharesPageInfo=new PageInfo();

		stockPageNoDisplay = new JPanel();
		stockPageInputBox = new PageInputBox(this,!fixPage);

		stockPageInputBox.setPreferredSize(pageInputBoxWidth, codeNamePanelHeight);
		stockPageInputBox.addFocusListener(this);
		locale = DataBridge.getLocale();

		// set Font
		stockName_Font[0] = Theme.getFont("TwentyFiveStock_StockName_EN");
		stockName_Font[1] = Theme.getFont("TwentyFiveStock_StockName_TW");
		stockName_Font[2] = Theme.getFont("TwentyFiveStock_StockName_CN");

		// it can disaply Chin and English stock name
		stockNameEng = new StockName(stockName_Font[0], stockName_Font[1], stockName_Font[2], stockNameWidth, codeNamePanelHeight, Color.white, Color.white,null, (short) 2);
		 
		stockNameEng.setMultipleStockView(true);
		 
		stockNameEng.setDisplayEngWhenChi(false);

		// Presses on the name label or the summary panel move focus to the input box through
		// mousePressed.
		stockNameEng.addMouseListener(this);  // link by mouse listener

		// stock display page setup
		stockSummaryPage = new StockSummaryPage_25StockMain(stockPageNoDisplay, stockNameEng);

		stockSummaryPage.addMouseListener(this);

		JPanel dummyPanel = new JPanel();
		dummyPanel.setBackground(Color.white);
		int[][] mainTemp = { { 450, 0, 0 }, { 0, 0, 0 } };
		getContentPane().setLayout(new SSGLayout(mainTemp, true, true));
		getContentPane().add(stockSummaryPage);
		getContentPane().add(dummyPanel);
		getContentPane().add(stockPageInputBox);
		// The box stays in the layout but hidden; it still holds the page text that changePage
		// reads.
		stockPageInputBox.setVisible(false);

		// Code 91 is the request code used for A-share swaps, and it is registered only outside
		// snapshot mode; stop keeps the same condition.
		if (!DataBridge.snapshot){
			DataBridge.setInfoClient(this,91);
		}
		
		DataBridge.setInfoClient(this,90);

		// restore the last page for first time
		if (firstPageNo == null || firstPageNo.compareTo("") == 0 || firstPageNo.equalsIgnoreCase("null")) {
			// With no preset page, including the literal string "null", the last page saved under
			// code 90 is restored, falling back to "1".
			firstPageNo = DataBridge.getLastPage(90);
			if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
				firstPageNo = "1";
			}
		}

		// if client is already connected to server, set page, if not disable and wait. refer to {@link #dsReady(boolean)}
		if (DataBridge.checkDSReady()) {
			// If the data source is not ready, the box is disabled until dsReady sets the page and
			// enables it again.
			setPage(firstPageNo);
		}
		else {
			stockPageInputBox.setEnabled(false);
		}
		pageNo = DropDownListConstants.WARRANT_PAGE_NO;
		// Any failure while applying the locale is ignored so that init still finishes.
		try {
			setLocale(DataBridge.getLocale());
		}
		catch (Exception e) {
		}

		if (!DataBridge.snapshot) {
			// Registers under the class name plus the first page, for example
			// SingleStock_25Main[1]; this only happens outside snapshot mode, while stop
			// deregisters whenever an instance exists.
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null)
				cb.RegPage(this, this.getClass().getSimpleName() + "[" + firstPageNo + "]");
		}
	}

	/**
	 * Decodes an incoming message and updates the page data.
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception{
		// No page chosen yet means no message is processed at all.
		if (pageInfo.PageNo == null)
			return;
		// A packet's byte 0 is skipped, the bytes from 1 up to the first comma give a decimal
		// message code, and the byte just before the first '=' gives an update type; the body
		// after '=' is parsed per code. Several branches ignore update type 'R'.
		int pos = 1, fid;
		
		@SuppressWarnings("unused")
		String content, value, sMsgType, data_rtype;
		StringTokenizer cToken;
		String encodedData = new String(contentbuffer, pos - 1, sPacketLen,DataBridge.encoding);
		
		// <split message type
		while (pos < sPacketLen && contentbuffer[pos] != ',') {
			pos++;
		}
		// For bytes x,1,4,comma,... pos stops at index 3 and the code text is "14"; a non-numeric
		// code throws NumberFormatException out of this method.
		sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
		short iMsgCode = Short.parseShort(sMsgType, 10);
		
		// </split message type
		
		// <split update type
		while (pos < sPacketLen && contentbuffer[pos] != '=') {
			pos++;
		}
		// Takes the single byte before '='; with no '=', pos reaches sPacketLen and the last byte
		// is used.
		data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);
		
		char rtype = data_rtype.charAt(0);
		
		// </split update type
		
		switch (iMsgCode) {
		// The body is RIC,fids,{values}. A body for the warrant's underlying RIC carries one fid,
		// for example U,31,{v} stores v under -31. A body for the page or its A-share pair lists
		// fids, for example R,3,6,{a 0x1F b} stores a under 3 and b under 6.
		case 2: {
			content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			String ric = content.substring(0, content.indexOf(","));
			if (ric.equalsIgnoreCase(pageInfo.UDRLY_RIC)) {
				int pageDelimiterIndex = content.indexOf(',');
				fid = Integer.parseInt(content.substring(pageDelimiterIndex + 1, content.indexOf('{') - 1));
				value = content.substring(content.indexOf('{') + 1, content.indexOf('}'));

				// The negated fid keeps underlying values apart from the page's own fields that
				// have the same number.
				pageInfo.setData(-fid, value);
				((StockSummaryPage_25StockMain)stockSummaryPage).updateData(-fid);
			}

			if (pageInfo.PageNo != null && rtype != 'R') {

				int pageDelimiterIndex = content.indexOf(',');
				if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(pageInfo.PageNo) == 0) {
					String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
					String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
					StringTokenizer fidToken = new StringTokenizer(fidList, ",");
					StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf('\u001f'));
					// Pairs stop at the shorter list, so an extra fid or value is ignored.
					while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
						fid = Integer.parseInt(fidToken.nextToken());
						pageInfo.setData(fid, valueToken.nextToken());
						((StockSummaryPage_25StockMain)stockSummaryPage).updateData(fid);
					}
				}
			}
			
			if (aSharesPageInfo.PageNo != null && rtype != 'R'){
				int pageDelimiterIndex = content.indexOf(',');
				if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(aSharesPageInfo.PageNo) == 0) {
					String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
					String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
					StringTokenizer fidToken = new StringTokenizer(fidList, ",");
					StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf('\u001f'));
					while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
						fid = Integer.parseInt(fidToken.nextToken());
						// A-share fields are stored without any updateData call.
						aSharesPageInfo.setData(fid, valueToken.nextToken());
					}
				}
			}
			break;
		}
		case 3:
		case 27: {
			// The body is page,fid,value, and the value token loses its first character and its
			// last two; a token shorter than three characters throws and ends the method. Codes 3
			// and 27 pass an extra true to setData, unlike codes 4 and 9, which otherwise parse
			// the same way.
			if (pageInfo.PageNo != null && rtype != 'R'){
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
				cToken = new StringTokenizer(content, ",");
				if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
					fid = Integer.parseInt(cToken.nextToken());
					value = cToken.nextToken();
					value = value.substring(1, value.length() - 2);
					pageInfo.setData(fid, value,true);
				}
			}
			break;
		}
		case 4: {
			if (pageInfo.PageNo != null && rtype != 'R') {
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
				cToken = new StringTokenizer(content, ",");
				if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
					fid = Integer.parseInt(cToken.nextToken());
					value = cToken.nextToken();
					value = value.substring(1, value.length() - 2);
					pageInfo.setData(fid, value);
				}
			}
			break;
		}
		case 9: {
			if (pageInfo.PageNo != null && rtype != 'R') {
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
				cToken = new StringTokenizer(content, ",");
				if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
					fid = Integer.parseInt(cToken.nextToken());
					value = cToken.nextToken();
					value = value.substring(1, value.length() - 2);
					pageInfo.setData(fid, value);
				}
			}
			break;
		}
		case 14: {
			// Copies the sPacketLen-pos-1 bytes after '=' for each decoder; each decoder returns
			// early when the leading RIC is not its own.
			if (pageInfo.PageNo != null) {
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for (int i = pos + 1; i < sPacketLen; i++)
					msgBody[i - (pos + 1)] = contentbuffer[i];
				decodeMsgBodyAndLoadData(msgBody);
			}
			
			if (aSharesPageInfo.PageNo != null){
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for (int i = pos + 1; i < sPacketLen; i++)
					msgBody[i - (pos + 1)] = contentbuffer[i];
				decodeMsgBodyAndLoadData_AH(msgBody);
			}
			
			break;
		}
		case 15: {
			// When the body names the current RIC, the box is refilled with the last saved page in
			// user-input form, or emptied if none is saved.
			content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			int index = content.indexOf(',');
			if (index > -1 && content.substring(0, index).compareTo(pageInfo.PageNo) == 0) {
				String lastPage = "";
				lastPage = DataBridge.getLastPage(90);
				if (lastPage != null) {
					lastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);
					stockPageInputBox.setText(lastPage);
				}
				else {
					stockPageInputBox.setText(null);
				}
			}
			break;
		}

		/*
		 * Messages: type 18,19 A/H 30Days message process
		 */
		case 18:
			try {
				// Decoded as Big5 whatever DataBridge.encoding is. Only fid 1407 is kept, taking
				// the fourth token and skipping the third. The A-share check reads its fid from
				// the same tokenizer, after whatever the first check consumed. Any exception is
				// logged with its stack trace and the message is dropped.
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, "Big5");

				cToken = new StringTokenizer(content, ",");
				String inPage = cToken.nextToken().trim();
				if (cToken.hasMoreTokens() && inPage.compareTo(pageInfo.PageNo) == 0) {
					fid = Integer.parseInt(cToken.nextToken());
					if (fid == 1407) {
						cToken.nextToken();
						value = cToken.nextToken();
						pageInfo.setData(fid, value);
					}
				}
				if (cToken.hasMoreTokens() && inPage.compareTo(aSharesPageInfo.PageNo) == 0) {
					fid = Integer.parseInt(cToken.nextToken());
					if (fid == 1407) {
						cToken.nextToken();
						value = cToken.nextToken();
						aSharesPageInfo.setData(fid, value);
					}
				}
			} catch (Exception e) {
				writeLog("A/H 30 days Chart update exception:" + e);
				e.printStackTrace();
			}
			break;
			
		case 19:
			// For the main page only fid 1409 is stored, from the third token; the A-share branch
			// instead keeps the body from that token to the end, so commas inside the value
			// survive.
			if(pageInfo.PageNo != null && rtype != 'R') {
				try {
					content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
						fid = Integer.parseInt(cToken.nextToken());
						if (fid == 1409) {
							value = cToken.nextToken();
							pageInfo.setData(fid, value);
						}
					}
				} catch (Exception ex) {
					writeLog("A/H 30Days Date update exception");
				}
			}
			
			// show A/H 30 days chart 
			if(aSharesPageInfo.PageNo != null && rtype != 'R') {
				try {
					content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
						fid = Integer.parseInt(cToken.nextToken());
						if (fid == 1409) {
							String tmpValue = cToken.nextToken();
							value = content.substring(content.indexOf(tmpValue));
							aSharesPageInfo.setData(fid, value);
						}
					}
				} catch (Exception ex) {
					writeLog("A/H 30Days Date update exception");
				}
			}
			
			break;
			
		case 22:
			
			// The body is ric,fid,rest, and rest is kept whole; only fid 1813 is handled.
			content = new String(contentbuffer, pos+1, sPacketLen -pos -1, DataBridge.encoding);

			String ric = content.substring(0, content.indexOf(","));
			content = content.substring(content.indexOf(",")+1);

			fid = Integer.parseInt(content.substring(0, content.indexOf(",")));
			content = content.substring(content.indexOf(",")+1);

			if (fid == 1813){
				// On a non-warrant page the value is stored when the RIC matches, and the
				// underlying RIC is cleared either way; on a warrant page it goes under 1813 for
				// the first related warrant link, or under -1813 for the page itself.
				if (!isWarrantType()){
					if (ric.equals(pageInfo.PageNo))
						pageInfo.setData(fid, content);
					pageInfo.UDRLY_RIC = "";
				}else{
					if (pageInfo.relatedStockLinks != null && pageInfo.relatedStockLinks.size() > 0 && ric.equals(((WarrantLink) pageInfo.relatedStockLinks.elementAt(0)).getRIC()))
						pageInfo.setData(fid, content);
					else if (ric.equals(pageInfo.PageNo)){
						pageInfo.setData(-fid, content);
					}
					
				}
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Splits msgBody on 0x1B. The first segment must equal pageInfo.PageNo, or the method returns
	 * with nothing changed; each later segment is a field record, and the bytes after the last
	 * 0x1B form a final record. For R, ESC, f1, ESC, f2, the page is R, f1 is parsed in the loop
	 * and f2 as the tail. Errors are logged, with a stack trace only in debug mode.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody) {
		int startpos = 0;
		int iParseRicState = 0;
		byte[] SegmentArray;
		String pageNo = "";

		try {
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
				/* split record end character 0x1B */
				startpos = startpos + SegmentArray.length + 1;

				switch (iParseRicState) {
				case 0: {
					pageNo = GetStringFromByteBuffer(SegmentArray);
					if (pageInfo != null && pageInfo.PageNo != null && pageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0) {
						iParseRicState++;
					}
					else
						return;
					break;
				}
				default: {

					// If PageNo changes during parsing, state -1 stops the remaining records,
					// including the tail.
					if (pageNo.compareTo(pageInfo.PageNo) == 0) {
						parseFidDataFromByteArray(SegmentArray, pageNo);
					}
					else
						iParseRicState = -1;
				}
				}
			}
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if (pageNo.compareTo(pageInfo.PageNo) == 0 && SegmentArray != null) {
					parseFidDataFromByteArray(SegmentArray, pageNo);
				}
			}

			// reloadData pushes the whole holder to the summary panel and the name label, unlike
			// the per-field updateData used for code 2.
			if (pageNo.trim().compareTo(pageInfo.PageNo.trim()) == 0) {
				reloadData();
			}

		}
		catch (Exception e) {
			writeLog("Parse Ric data error");
			if (DataBridge.isDebugMode())
				e.printStackTrace();
		}
		
	}

	/**
	 * Both views are refreshed from pageInfo only; the A-share holder is not passed here.
	 */
	protected void reloadData() {
		((StockSummaryPage_25StockMain) stockSummaryPage).reloadData(pageInfo);

		stockNameEng.reloadData(pageInfo);
	}
	
	/*******************************************************/
	/* Byte array transformation functions */
	/*******************************************************/
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		// Copies len bytes from startpos; ByteArrayInputStream clamps to the array end, so a short
		// source leaves trailing zero bytes, and a negative len throws and gives null.
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		}
		catch (Exception e) {
		}
		return null;
	}

	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		try {
			
			// Returns the bytes from startpos up to but not including the next Srhchr, or null
			// when none is left; for example, searching [5,0x1C] from 0 gives [5], and a delimiter
			// at startpos gives an empty array.
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;

			int len = pos - startpos;
			
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		}
		catch (Exception e) {
		}
		return null;
	}

	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
		
		
		// A linear scan bounded by bufferlen that returns -1 when the byte is not found before
		// that bound.
		int pos = startPos;
		while (pos < bufferlen && InbufferArray[pos] != (byte) srhChar)
			pos++;

		if (pos >= bufferlen)
			return (-1);

		return pos;
	}

	public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, startpos, len,DataBridge.encoding);
	}

	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception {
		// Reads until len chars are filled or the reader ends; the char buffer is sized by byte
		// count, so output longer than len chars would be cut.
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), encode);
		char[] charArray = new char[len];
		int total = 0, n;
		while (total < len && (n = inReader.read(charArray, total, len - total)) > 0)
			total += n;
		return new String(charArray, 0, total);
	}
	/****************************************************/
	
	public boolean isWarrantType() {
		// Looks only at the first character of REC_TYPE: '2' or '3' mean warrant, and anything
		// else, including null or empty, means not.
		char type = '0';
		if(pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
			type = pageInfo.REC_TYPE.charAt(0);
		switch (type) {
		case '1':
			return false;

		case '2':
		case '3':
			return true;

		default:
			return false;
		}
	}
	
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		// Walks one record split on 0x1C. Each segment is decoded by BKQDecoder as a fid, and its
		// value is decoded from the bytes after that 0x1C to the end of the record. Any exception
		// is logged and ends the record.
		int startpos = 0;
		byte[] SegmentArray;
		short sfid;
		String fidValue;
		int iParsdeRicState = 0;
		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
				/* split fid end character FS(0x1C) */
				startpos = startpos + SegmentArray.length + 1;

				// Only the decoded value is used; the second element, the end position, is ignored
				// here.
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
				// Field 1403 ends the record at once, leaving later fields unread.
				if (sfid == 1403) {
					if (DataBridge.debugMode) {
						writeLog("skip chart data");
					}
					return;
				}
				fidValue = "";
				// Field 423 is decoded as GB2312 unless a single connection is in use, in which
				// case the shared encoding applies.
				if (sfid == 423) {
					if (DataBridge.isSingleConnection) {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos,DataBridge.encoding);
					}
					else {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
					}
				}
				else {
					fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
				}

				if (sfid == 1813) {
					if (!isWarrantType()){
						pageInfo.setIndexWarrant(false);
						pageInfo.setData(sfid, fidValue);	
					}else{
						// The text between '{' and the first '.' is matched against
						// WARRANT_PAGE_NO from index 1; for example, {ABC.HK} gives ABC, and a
						// value lacking either character throws into the catch. A match or a .DEF
						// marker flags an index warrant and strips .DEF before storing under
						// -1813.
						int k = -1;
						String pageName = fidValue.substring(fidValue.indexOf("{") + 1, fidValue.indexOf("."));
						for (int i = 1; i < DropDownListConstants.WARRANT_PAGE_NO.length; i++){
							if (pageName.equalsIgnoreCase(DropDownListConstants.WARRANT_PAGE_NO[i]))
								k = i;
						}
						
						if (fidValue.indexOf(".DEF") >= 0 || k >= 0){
							pageInfo.setIndexWarrant(true);
							fidValue = Formatter.replaceAll(fidValue, ".DEF", "");
						}else
							pageInfo.setIndexWarrant(false);
						
						pageInfo.setData(-sfid, fidValue);	
						
						// When related links exist, the first link's RIC is requested under code
						// 26 and the underlying RIC under code 58.
						if (pageInfo.relatedStockLinks.size() > 0){
							DataBridge.sendRequest(null, ((WarrantLink) pageInfo.relatedStockLinks.elementAt(0)).getRIC(), 26);
							DataBridge.sendRequest(null, pageInfo.UDRLY_RIC, 58);
						}
					}
				} // end of sfid == 1813

				if (sfid == 1) {

					// Field 1 is the record type; a trailing newline is dropped before matching
					// REC_TYPE, and a match saves the typed page as the last page under code 90.
					if (fidValue != null && fidValue.length() > 0 && fidValue.charAt(fidValue.length() - 1) == '\n')
						fidValue = fidValue.substring(0, fidValue.length() - 1);

					boolean rightPage = false;
					for (int i = 0; i < REC_TYPE.length; i++) {
						if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
							rightPage = true;
							break;
						}
					}

					if (rightPage) {
						pageInfo.setData(sfid, fidValue.trim());
						DataBridge.setLastPage(90, currentPageNo);
						
					}
					else {
						// On a mismatch, the type and RIC go to setWorkSpaceByType unless fixPage
						// is set, then the box is set back to the last saved page with its suffix
						// trimmed, or to "1", and the record is abandoned.
						boolean restoreLastPage = true;
						if(!fixPage){
							DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
						}
						if (restoreLastPage) {
							String lastPage = DataBridge.getLastPage(90);
							if (lastPage != null) {
								setPage(DataBridge.trimSuffixFromPageNo(lastPage));
							}
							else {
								setPage("1");
							}
						}
						return;
					}
				} // end of sfid == 1
				else if (sfid == 1381) {

					int k = -1;
					// Field 1381 is stored as received, but a value without '{' and '.' throws
					// first and ends the record.
					String pageName = fidValue.substring(fidValue.indexOf("{") + 1, fidValue.indexOf("."));
					for (int i = 1; i < pageNo.length; i++) {
						if (pageName.equalsIgnoreCase(pageNo[i]))
							k = i;
					}
					pageInfo.setData(sfid, fidValue);
				} // end of sfid == 1381
				else {
					pageInfo.setData(sfid, fidValue);
				}
			}
			
		}
		catch (Exception e) {
			writeLog("Parse fid data error");
		}
		return;
	}
	
	private void parseFidDataFromByteArray_AH(byte[] InFidArray, String pageno) {
		// Same record walk as the main parser, but into aSharesPageInfo and without the 1403, 1813
		// or workspace handling; a record type not in REC_TYPE_AShares is only skipped and parsing
		// goes on.
		int startpos = 0;
		byte[] SegmentArray;
		short sfid;
		String fidValue;
		int iParseRicState = 0;
		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
				/* split fid end character FS(0x1C) */
				startpos = startpos + SegmentArray.length + 1;

				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
				fidValue = "";
				if (sfid == 423) {
					if (DataBridge.isSingleConnection) {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos,DataBridge.encoding);
					}
					else {
						fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
					}
				}
				else {
					fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
				}

				if (sfid == 1) {

					if (fidValue != null && fidValue.length() > 0 && fidValue.charAt(fidValue.length() - 1) == '\n')
						fidValue = fidValue.substring(0, fidValue.length() - 1);

					boolean rightPage = false;
					for (int i = 0; i < REC_TYPE_AShares.length; i++) {
						if (fidValue.trim().compareTo(REC_TYPE_AShares[i]) == 0) {
							rightPage = true;
							break;
						}
					}
					
					if (rightPage) {
						aSharesPageInfo.setData(sfid, fidValue.trim());
					} else{
						continue;
					}
				} 
				else{
					aSharesPageInfo.setData(sfid, fidValue);
				}
			}
		}
		catch (Exception e) {
			writeLog("Parse Fid data error");
		}
		return;
	}
	
	/**
	 * Decodes a number of up to three bytes and returns it with the index past the bytes consumed.
	 * First byte: 0x20..0x7F gives 0..95, 0xAA..0xAD gives 96..99, and 0xB1..0xF5 gives -1..-69. A
	 * second byte in the first two ranges adds its value times 100, and a third byte in 0xA1..0xA9
	 * adds 10000 per step. Example: 0x45,0x2E gives 37 + 14*100 = 1437. Empty input or other first
	 * bytes throw.
	 */
	public short[] BKQDecoder(byte[] InByteArray,int startPos,int nszBkQSize) throws Exception {
		int i = startPos;
		int iEndPos = startPos  + nszBkQSize;
		int InValue;
		short nValue = 0;
		if (nszBkQSize > 0) {
			DataInputStream ds=new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray,i,nszBkQSize)));			
			InValue =ds.readUnsignedByte();			
			if (InValue >= 0x20 && InValue <= 0x7f) {
				nValue = new Integer(InValue - 0x20).shortValue();
				i++;
			}
			else if (InValue >= 0xAA && InValue <= 0xAD) {
				nValue = new Integer(InValue - 0x4A).shortValue();
				i++;
			}
			else if (InValue > 0xB0 && InValue <= 0xf5) {
				nValue = new Integer(-(InValue - 0xB0)).shortValue();
				i++;
			}
			else if (InValue > 0xA0 && InValue <= 0xA9) {
				nValue = new Integer(InValue - 0xA0).shortValue();
				nValue *= 10000;
				i++;
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			else {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			// A one-byte input returns here with its single value.
			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			else if (iEndPos == i) {
				return new short[] { nValue,(short)i };				
			}			
			InValue =ds.readUnsignedByte();
			if (InValue >= 0x20 && InValue <= 0x7f) {
				nValue += new Integer(InValue - 0x20).shortValue() *100;
				i++;
			}
			else if (InValue >= 0xAA && InValue <= 0xAD) {
				nValue += new Integer(InValue - 0x4A).shortValue() * 100;
				i++;
			}
			else if (InValue > 0xA0 && InValue <= 0xA9) {
				nValue += new Integer(InValue - 0xA0).shortValue() * 10000;
				i++;
				throw new Exception("Compression Scheme: Unknown BCD range ");
			}
			else {
				// A second byte outside the handled ranges is not consumed; the returned index
				// still points at it.
				return new short[] { nValue,(short)i };
			}

			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			else if (iEndPos == i) {
				return new short[] {nValue,(short)i};
			}

			InValue=ds.readUnsignedByte();
			if ((InValue > 0xA0) && (InValue <= 0xA9)) {
				nValue +=  new Integer(InValue - 0xA0).shortValue() * 10000;
			}			
			return new short[] { nValue,(short)i };
		}
		else throw new Exception("Compression Scheme: Unknown BCD range  ");
	
	}
	
	public void decodeMsgBodyAndLoadData_AH(byte[] msgBody) {
		// Mirrors decodeMsgBodyAndLoadData for aSharesPageInfo, but calls no reload afterwards.
		int startpos = 0;
		int iParseRicState = 0;
		byte[] SegmentArray;
		String pageNo = "";
		int num_fid = 0;

		try {
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
				/* split record end character 0x1B */
				startpos = startpos + SegmentArray.length + 1;

				switch (iParseRicState) {
				case 0: {
					pageNo = GetStringFromByteBuffer(SegmentArray);
					if (aSharesPageInfo != null && aSharesPageInfo.PageNo != null && pageNo != null && pageNo.compareTo(aSharesPageInfo.PageNo) == 0) {
						iParseRicState++;
					}
					else
						return;
					break;
				}
				default: {
					
					if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0) {
						num_fid++;
						parseFidDataFromByteArray_AH(SegmentArray, pageNo);
					}
					else
						iParseRicState = -1;
				}
				}
			}

			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0 && SegmentArray != null) {
					num_fid++;
					parseFidDataFromByteArray_AH(SegmentArray, pageNo);
				}
			}
			
		}
		catch (Exception e) {
			writeLog("Parse Ric data error");
			if (DataBridge.isDebugMode())
				e.printStackTrace();
		}
	}
	
	/**
	 * Reverses in place and returns the same array, so the caller's input is changed.
	 */
	public static byte[] reversebytes(byte[] bm) {
		int i, j;
		byte b;
		for (i = 0, j = bm.length - 1; i < j; i++, j--) {
			b = bm[i];
			bm[i] = bm[j];
			bm[j] = b;
		}
		return bm;
	}

	/**
	 * Drops everything from the last '.', so "5.HK" becomes "5"; returns null when there is no
	 * dot.
	 */
	public static String ricFormatChange(String ric) {
		StringBuffer sb = new StringBuffer(ric);

		int i = ric.lastIndexOf(".");
		if (i != -1) {
			sb.setLength(i);
			return sb.toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Sets the first page and enables the box that init disabled, whatever the ready flag says.
	 */
	public void dsReady(boolean ready) throws Exception {
		setPage(firstPageNo);
		stockPageInputBox.setEnabled(true);
	}

	/**
	 * Pushes the locale to the summary panel and the name label and reloads them from pageInfo;
	 * init calls this, so stockSummaryPage must already exist.
	 */
	public void setLocale(int inLocale) throws Exception {
		locale = inLocale;

		((StockSummaryPage_25StockMain) stockSummaryPage).setLocale(locale);

		if (locale == 0) {
			stockNameEng.setLocale(locale);
			stockNameEng.reloadData(pageInfo);
		}
		else {
			stockNameEng.setLocale(locale);
			stockNameEng.reloadData(pageInfo);
		}
		if (pageInfo != null && pageInfo.PageNo != null) {
			reloadData();
		}
		this.validate();
	}
	
	public void focusGained(FocusEvent focusEvent) {
		
		// Outside fixPage mode, paints the name label with the focused header colors from
		// loadColorScheme and records the focus.
		if (!fixPage) {
			if (locale == 0) {
				stockNameEng.setBackground(stockNameFocusedBg);
				stockNameEng.setForeground(stockNameFocusedFg);
			}
			else {
				stockNameEng.setBackground(stockNameFocusedBg);
				stockNameEng.setForeground(stockNameFocusedFg);
			}

			stockPageInputBox.repaint();
			isfocused = true;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void requestInputFocus() {
		stockPageInputBox.requestFocus();
	}
	
	/**
	 * Matches the info client code registered in init and the request code used for page swaps.
	 */
	public int getAppId() {
		return 90;
	}
	
	public Object getObj() throws CloneNotSupportedException {
		return clone();
	}

	public void rescale() {
		// Repeats the last ratios, which are 1.0 each until the two-argument form has run.
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts scale by the smaller ratio so that text fits both ways; for example, ratios 1.5
		// and 1.2 give 1.2.
		double fontRatio = (displayRatioX < displayRatioY ? displayRatioX : displayRatioY);
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		setVisible(false);
		DataBridge.getLocale();
		
		
		// regrab the theme preference and resize the component
		pageInputBoxFont = Theme.getFont("TwentyFiveStock_pageInputBox",fontRatio);
	
		stockName_Font[0] = Theme.getFont("TwentyFiveStock_StockName_EN",fontRatio);
		stockName_Font[1] = Theme.getFont("TwentyFiveStock_StockName_TW",fontRatio);
		stockName_Font[2] = Theme.getFont("TwentyFiveStock_StockName_CN",fontRatio);
		
		stockPageInputBox.setFont(pageInputBoxFont);
		
		stockNameEng.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);
		
		int width = new Double(25 * displayRatioX).intValue();
		int height = new Double(25 * displayRatioY).intValue();
		
		width = new Double(90 * displayRatioX).intValue();
		height = new Double(25 * displayRatioY).intValue();
		
		width = new Double(90 * displayRatioX).intValue();
		height = new Double(25 * displayRatioY).intValue();
		
		((StockSummaryPage_25StockMain) stockSummaryPage).rescale(displayRatioX, displayRatioY);
	}
	
	public void loadColorScheme() {
		// Focused colors come from the header theme; lost-focus colors use the app foreground and
		// white or the app background, depending on whether SMP.currentColorScheme is 0.
		Color appFg = Theme.getColor("Common_app_fg");
		Color appBg = Theme.getColor("Common_app_bg");

		Color stockNameLang1_Fg, stockNameLang1_Bg;
		stockNameLang1_Fg = Theme.getColor("Common_objHeader_fg1");
		stockNameLang1_Bg = Theme.getColor("Common_objHeader_bg1");
		stockNameFocusedFg = Theme.getColor("Common_objHeader_fg2");
		stockNameFocusedBg = Theme.getColor("Common_objHeader_bg2");
		stockNameLostFocusFg = appFg;
		
		getContentPane().setBackground(Color.white);
		if(SMP.currentColorScheme == 0)	{
			stockPageInputBox.setBackground(Color.white);
			stockNameLostFocusBg = Color.white;
		}
		else {
			stockPageInputBox.setBackground(appBg);
			stockNameLostFocusBg = appBg;
		}
			
		// Reapplies the state tracked in isfocused so the label recolors at once.
		if(isfocused) {
			focusGained(null);
		} else {
			focusLost(null);
		}

		((StockSummaryPage_25StockMain) stockSummaryPage).loadColorScheme();
	}

	public void setLocaleDisplay() {
	}

	public void focusLost(FocusEvent e) {
		
		// Runs whether or not fixPage is set, unlike focusGained.
		if (locale == 0) {
			stockNameEng.setBackground(stockNameLostFocusBg);
			stockNameEng.setForeground(stockNameLostFocusFg);
		}
		else {
			stockNameEng.setBackground(stockNameLostFocusBg);
			stockNameEng.setForeground(stockNameLostFocusFg);
			stockNameEng.repaint();
		}
		stockPageInputBox.repaint();
		
		isfocused = false;
	}

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent mouseEevent) {
		// A disabled box, as before dsReady, leaves focus where it is.
		if (stockPageInputBox.isEnabled()) {
			stockPageInputBox.requestFocus();
		}
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}
	
	public void mouseExited(MouseEvent e) {
		
	}

	public String getCurrentPage() {
		// Returns the typed page text, not the RIC that getPageNo returns.
		return currentPageNo;
	}
	
	public void blinking() {
		// Asks the summary panel to turn off highlights, passing the current time in milliseconds
		// and 1000.
		long now = System.currentTimeMillis();
		if(stockSummaryPage != null)
			((StockSummaryPage_25StockMain)stockSummaryPage).turnOffHighlight(now, 1000);
	}
	
	public String getBlinkingPageID() {
		// Returns a fixed ID, so every instance reports the same value.
		return "SingleStock_Main";
	}
	
	protected static void writeLog(String slog) {
		// Prefixes time, thread name and class tag, and prints only in debug mode; otherwise the
		// message is discarded.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][SingleStock_25Main]"+ " " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}

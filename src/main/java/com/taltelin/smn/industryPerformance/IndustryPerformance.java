/*
 * Shows an industry performance table of five columns in an applet, filled from DataBridge
 * messages for the single page RIC held in rics. init builds the title bar, the optional time
 * stamp, the buy/sell renderer and the table, registers under app id 41 and requests the page
 * through changePage. rescale and loadColorScheme apply fonts, sizes and theme colours to the
 * objects init created, so they need init to have run first; stop releases the page and closes the
 * table. Each packet goes through extractInfo, which parses the header and hands code 12 bodies to
 * TableCellData; updateTable then either rebuilds every row (status R) or applies single cell
 * updates. Names arrive in three languages and are kept in stockName, so setLocale can switch the
 * name column without new data.
 */
package com.taltelin.smn.industryPerformance;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BuySellStrengthRenderer;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.industryPerformance.dataObjects.TableCellData;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * Registered with DataBridge as an IInfoClient in init; raw packets are parsed by extractInfo.
 */
public class IndustryPerformance extends JApplet implements IInfoClient
{
	/**
	 * Given to the table in init as its blinking page id.
	 */
	public static final String workspaceName = "IndustryPerf_";

	//---Packet Parameter---//
	public static final int WAIT_PACKET_LEN		= 0;
	public static final int WAIT_PACKET_CONTENT	= 1;

	//---Update Type - IPXPage---//
	public static final int NET_CHG = 2;
	public static final int PRT_CHG = 3;
	//--------------------------

	//-------------------------------------------------------------------------
	//IndustryPerformance-specific macro & variable
	//-------------------------------------------------------------------------
	private Double displayRatioX=1.0;
	/**
	 * Last scale factors passed to rescale(double,double); rescale() and setLocale(int) reuse
	 * them, and the smaller of the two scales the fonts.
	 */
	private Double displayRatioY=1.0;
	/**
	 * RIC of the page last requested; null until the first changePage, and stop sends it back to
	 * DataBridge with no new page.
	 */
	private String currentPage=null;
	//-------------------------------------------------------------------------
	// MAIN OBJECTS
	//-------------------------------------------------------------------------
	private InfoTable table;
	private TimeStamp timeStamp;
	private CellLabel TitleLabel;//Industry Performance
	private JPanel upperPanel;

	//Buy Sell Strength
	private BuySellStrengthRenderer bsRenderer;
	public int defaultBSColumnWidth=100;
	public int bsColumnWidth=100;
	public int bsColumnHeight=13+1;
	public int bsWidth=100;
	/**
	 * Starts at 30 for the flash setup in init, and updateTable resets it to the table's row count
	 * whenever it changes the row count.
	 */
	public int tableTotalRow=30;
	/**
	 * Number of display columns; it matches the length of each heading array.
	 */
	public int columnSize = 5;
	//-------------------------------------------------------------------------
	// DATA BUFFERS
	//-------------------------------------------------------------------------
	private int code;
	private int blinkPeriod;
	private int rankingSize;
	private StringBuffer tempBody;
	private StringBuffer status;
	/**
	 * Parser and store for code 12 message bodies; clearMsgBody resets it before each packet and
	 * updateTable reads its cell array or update list.
	 */
	private TableCellData tableCellData;

	/**
	 * First comma-separated token of the current code 12 body; clearMsgBody sets it back to null
	 * before each packet.
	 */
	private String currentMsgRic = null;
	private boolean setwidth = false;
	/**
	 * For each table row, the name in English [0], TW [1] and CN [2]; the second index equals the
	 * locale id used by setLocale and updateTable, so stockName[r][locale] is the name to show.
	 */
	private String [][] stockName;
	/**
	 * Set from heading_EN.length in init (5), and used as the length of the display rows built by
	 * insertPageNameInTableData.
	 */
	private int headerSize;

	//-------------------------------------------------------------------------
	// CONSTANTS
	//-------------------------------------------------------------------------

	//Table Cell Data's Update Position
	private static final int DataEngNamePos=8;
	/**
	 * The Data* constants are field positions within one line of TableCellData's cell array, and
	 * also the column ids carried by incremental TableCell updates; DisplayNamePos is a display
	 * column instead, the name column 0.
	 */
	private static final int DataTWNamePos=9;
	private static final int DataCNNamePos=11;
	private static final int DataTurnoverPos=12;
	private static final int DataBuyPos = 13;
	private static final int DataAMFFPos = 14;
	private static final int DataPMFFPos = 15;
	private static final int DisplayNamePos=0;

	//Page Ric
	private static final String[] rics = {".IND.HK.DEF"};

	//Title Page Name
	private static final String[] pageName_EN = {"Industry Performance"};
	private static final String[] pageName_TW = {"行業指數"};
	private static final String[] pageName_CN = {"行业指数"};

	//Table Heading
	private static final String[] heading_EN = {	"Name",
											"Buy/Sell$",
											"AM Buy/Sell F/F",
											"PM Buy/Sell F/F",
											"Turnover"};

	private static final String[] heading_TW = {	"名稱",
											"全日買/沽$",
											"早巿買/沽資金流向",
											"午巿買/沽資金流向",
											"成交金額"};

		private static final String[] heading_CN = {	"名称",
											"全日买/沽$",
											"早市买/沽资金流向",
											"午市买/沽资金流向",
											"成交金额"};


	//Table Column Width
	private int[] tableColumnWidth =		{150,
											60,
											60,
											60,
											60};

	//-------------------------------------------------------------------------
	// FONTS CACHE
	//-------------------------------------------------------------------------
	private static Font titleFont_eng;
	/**
	 * These fonts are static, so all instances share them, and each rescale replaces them for
	 * every instance.
	 */
	private static Font titleFont_tw;
	private static Font titleFont_cn;
	private static Font fontFixWidthColEng;
	private static Font fontFixWidthColTW;
	private static Font fontFixWidthColCN;
	private static Font fontTableEng;
	private static Font fontTableTW;
	private static Font fontTableCN;
	private static Font fontTableDataCol;

	//-------------------------------------------------------------------------
	// COLOR SCHEME
	//-------------------------------------------------------------------------
	  public Color tableBG;
	  public Color tableFG;
	  public Color colorTableRowBg1;
	  public Color colorTableRowBg2;
	  // Color Scheme
	  public Color appBg;

	  public Color appFg;
	  public Color objBg;
	  public Color alert_Up;
	  public Color alert_Down;

	  // Color Scheme
	  public Color colorTableRowFg;
	  public Color color1stTableRowFg;
	  public Color colorTableRowBg;
	  public Color colorTableRowBgOdd;
	  public Color colorTableRowBgEven;


	  public Color colorTableHeaderBg;
	  public Color colorTableHeaderFg;

	  /**
	   * Filled by loadColorScheme; each of these arrays holds three colours, and the last one is
	   * always the normal row foreground.
	   */
	  public Color[] colorFlash;
	  public Color[] colorFlash2;
	  public Color[] colorFlashHighlight;
	  public Color[] colorUpdate;
	  public Color colorUp;
	  public Color colorNoChange;
	  public Color colorDown;
	  public Color colorChange;
	  public Color tableHighlightFg;
	  public Color tableHighlightBg;

	//-------------------------------------------------------------------------
	// INITIALIZATION FUNCTION
	//-------------------------------------------------------------------------
	public void init()
	{
		// 100 name slots against 30 initial table rows; updateTable indexes stockName by table
		// row.
		rankingSize = 100;
		blinkPeriod = 2000;
		headerSize = heading_EN.length;
		// All three names start as null, and setLocale shows a null name as an empty string.
		stockName = new String[rankingSize][];
		for (int i = 0; i < rankingSize; i ++)
		{
			stockName[i] = new String[3];
			for (int j = 0; j < 3; j++)
				stockName[i][j] = null;
		}
		upperPanel = new JPanel();

		upperPanel.setLayout(new BorderLayout(0, 0));
		// appFg and appBg are null here unless loadColorScheme already ran; loadColorScheme also
		// sets both on the label directly.
		TitleLabel = new CellLabel(titleFont_eng,210,26,appFg,appBg,
									null,null,(short) 2);
		upperPanel.add(TitleLabel,BorderLayout.CENTER);
		// Snapshot mode adds a time stamp, read from the info client registered under id 9 (cast
		// to AliveLight); extractInfo and setLocale refresh it only when it exists.
		if (DataBridge.snapshot)
		{
			//Add in time stamp to the upperPanel
			timeStamp = new TimeStamp();
			upperPanel.add(timeStamp,java.awt.BorderLayout.EAST);
			timeStamp.setTime(((AliveLight)DataBridge.getInfoClient(9)).getTime());
		}

//---BUYSELL STRENGTH
		bsRenderer = new BuySellStrengthRenderer(18);

//---INFOTABLE
		table = new InfoTable(true,tableTotalRow,columnSize);
		table.setBlinkingPageID(workspaceName);
		table.setCellFocus(false);

		table.setAutoResizeMode(4);
		table.setColumnAlignment(0, 2);
		table.setColumnAlignment(1, 4);
		table.setColumnAlignment(2, 4);
		table.setColumnAlignment(3, 4);
		table.setColumnAlignment(4, 4);
		table.setMinColumnWidth(0);
		// Columns 2 and 3 hold the signed AM and PM fund flow values written by updateTable.
		table.setChangeColumn(2);
		table.setChangeColumn(3);
		// The table shows a fixed block of rows with no scroll bars.
		table.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		table.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		table.setShowGridline(false);
		// Column 1 (Buy/Sell$) is drawn by bsRenderer, which rescale rescales and reattaches.
		table.setCellRenderer(1,bsRenderer);
		table.setZebraBackground(true);
		for (int i = 0; i < (columnSize); i++)
		{
			// Headers start in TW; setLocale replaces them with the active language when rescale
			// calls it.
			table.setHeaderValue( i, heading_TW[i]);
		}

		for (int i = 0; i < (tableTotalRow); i++)
		{
			// Only the turnover column (4) gets these flash settings, and only for the 30 initial
			// rows.
			table.setCellFlashEnable(i, 4, true);
			table.setCellFlashTime(i, 4, blinkPeriod);
			table.setCellFlashType(i, 4, 1);
		}

		// Layout
		getContentPane().setLayout(new BorderLayout(0, 0));

		this.add(upperPanel,BorderLayout.NORTH);
		this.add(table, BorderLayout.CENTER);

		tempBody = new StringBuffer();
		status = new StringBuffer();
		tableCellData = new TableCellData();
		// Registration comes before the first page request, so the client is already registered
		// when the page is requested.
		DataBridge.setInfoClient(this, getAppId());

		// currentPage is still null here, so changePage sends (null, page) as the first
		// subscription.
		changePage(rics[0]);
	}
	public void rescale()
	{
		rescale(displayRatioX,displayRatioY);
	}
	public void rescale(double displayRatioX,double displayRatioY)
	{
		// Fonts follow the smaller ratio so text fits on both axes: ratios 1.5 and 1.2 give 1.2.
		double fontRatio=displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		this.displayRatioX=displayRatioX;
		this.displayRatioY=displayRatioY;
		// The applet stays hidden while fonts, sizes and locale are rebuilt, and is shown again at
		// the end.
		setVisible(false);

		// Get the font
		titleFont_eng = Theme.getFont("Common_productName_EN",fontRatio);
		titleFont_tw = Theme.getFont("Common_productName_TW",fontRatio);
		titleFont_cn = Theme.getFont("Common_productName_CN",fontRatio);

		fontFixWidthColEng = Theme.getFont("Common_fixWidthTableCol_EN",fontRatio);
		fontFixWidthColTW = Theme.getFont("Common_fixWidthTableCol_TW",fontRatio);
		fontFixWidthColCN = Theme.getFont("Common_fixWidthTableCol_CN",fontRatio);

		fontTableEng = Theme.getFont("Common_table_EN",fontRatio);
		fontTableTW = Theme.getFont("Common_table_TW",fontRatio);
		fontTableCN = Theme.getFont("Common_table_CN",fontRatio);
		fontTableDataCol = Theme.getFont("Common_tableDataCol",fontRatio);

		int width=new Double(defaultBSColumnWidth*displayRatioX).intValue();
		int height=new Double(bsColumnHeight*displayRatioY).intValue();

		//Set CellLabel Size
		width=new Double(210*displayRatioX).intValue();
		height=new Double(30*displayRatioY).intValue();
		TitleLabel.setPreferredSize(width,height);
		try
		{
			// setLocale also reapplies the headings, the title and the names; a failure is printed
			// and rescaling goes on.
			this.setLocale(DataBridge.getLocale(),fontRatio);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		bsRenderer.rescale(displayRatioX,displayRatioY);
		table.setCellRenderer(1,bsRenderer);

		for (int i = 0; i < columnSize; i ++)
		{
			// Base widths are scaled by displayRatioX: at 1.5 the name column becomes 225 and the
			// others 90.
			width=new Double(tableColumnWidth[i]*displayRatioX).intValue();
			table.setColumnWidth(i,width);
		}
		table.setFont(fontFixWidthColEng);
		table.setCellFont(fontFixWidthColEng);
		// Rows are rounded up: 1.5 x 19 = 28.5 gives 29.
		table.setRowHeight((int)Math.ceil(displayRatioY*19));
		validate();

		setVisible(true);
	}
	public void loadColorScheme()
	{
	// Get the color
		tableBG = Theme.getColor("Common_objHeader_bg1");
		tableFG = Theme.getColor("Common_objHeader_fg1");
		colorTableRowFg = Theme.getColor("Common_obj_fg1");
		colorTableRowBg = Theme.getColor("Common_obj_bg1");
		colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common_obj_bg1");
		appBg = Theme.getColor("Common_app_bg");
		appFg = Theme.getColor("Common_app_fg");
		objBg = Theme.getColor("Common_obj_bg1");
		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");
		// Order is up, down, normal row foreground; colorFlash below uses the same order.
		Color[] color_update =
		{
			alert_Up,
			alert_Down,
			colorTableRowFg
		};
		color1stTableRowFg = colorTableRowFg;
		colorTableRowBgOdd = Theme.getColor("Common_obj_bg2");
		colorTableRowBgEven = Theme.getColor("Common_obj_bg1");
		colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");


		// colorFlashHighlight and colorUpdate point to the same array instance.
		colorFlashHighlight = color_update;
		colorUpdate = color_update;
		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = colorTableRowFg;
		colorDown = Theme.getColor("Common_alert_down");
		colorChange = Theme.getColor("Common_alert_updated");
		tableHighlightFg = colorTableHeaderFg;
		tableHighlightBg = colorTableHeaderBg;
		colorFlash = new Color[]
		{
			colorUp,
			colorDown,
			colorTableRowFg
		};
		// Uses the updated colour for both the first and the second entry, so updates flash the
		// same colour whatever their direction.
		colorFlash2 = new Color[]
		{
			colorChange,
			colorChange,
			colorTableRowFg
		};

		//Set color to the value
		TitleLabel.setBackground(appBg);
		TitleLabel.setForeground(appFg);
		upperPanel.setBackground(appBg);
		table.setBackground(colorTableRowBg);
		table.setForeground(colorTableHeaderFg);
		table.setHeaderBackground(colorTableHeaderBg);
		table.setHeaderForeground(colorTableHeaderFg);
		table.setCellChangeColumnForegroundColor(colorFlash);
		table.setZebraColor(colorTableRowBg1,colorTableRowBg2);

		// Flash colours go to columns 2 to 4 only, while highlight and foreground colours go to
		// every column, for every row the table can hold.
		for (int i=0;i<table.getTotalPossibleRow();i++)
		{
			for(int j=2;j<columnSize;j++)
			{
				table.setCellFlashForegroundColor(i,j,colorFlash2);
				table.setCellFlashHighlightForegroundColor(i,j,colorFlashHighlight);
			}
			for(int j=0;j<columnSize;j++)
			{
				table.setCellHighlightForegroundColor(i,j,tableHighlightFg);
				table.setCellHighlightBackgroundColor(i,j,tableHighlightBg);
				table.setCellForeground(i,j,colorTableRowFg);
				bsRenderer.setRowBackground(colorTableRowBg1,colorTableRowBg2);
			}
		}
	}
//-------------------------------------------------------------------------
	public void stop()
	{
		// Sends nothing unless the data source is ready and a page was requested; the current page
		// goes as the old page with no new page, the reverse of changePage's first call. Pages
		// without .DEF are sent with .HK appended.
		if (DataBridge.checkDSReady() && (currentPage != null))
		{
			if (currentPage.indexOf(".DEF") > -1)
			{
				DataBridge.sendRequest(currentPage, null, getAppId());
			}
			else
			{
				DataBridge.sendRequest(currentPage + ".HK", null, getAppId());
			}
		}
		// table is set to null after closing, so a second stop skips this block.
		if (table != null)
		{
			table.StopFlashTable();
			table.close();
			table = null;
		}
		DataBridge.removeInfoClient(this, getAppId());
	}

	/**
	*@param ready true if the DS is available or false if DS is not available
	*/
	public void dsReady(boolean ready) throws Exception
	{
		System.out.println("[IP] ds ready : " + ready);
	}

	/**
	*@return the Java applet ID for the object, which requesting and receiving
	*the information from {@link DataBridge}.
	*/
	public int getAppId()
	{
		// Fixed id, used both to register with DataBridge and on every page request.
		return 41;
	}


	/**
	* Set-up the locale for all the objects itself
	*@param id_Locale the supported Locale id
	*/
	public void setLocale(int id_Locale) throws Exception
	{
		// Reuses the stored ratios, so the font scale matches the last rescale.
		double fontRatio=displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		this.setLocale(id_Locale,fontRatio);
	}
	public void setLocale(int id_Locale,double fontRatio) throws Exception
	{
		setVisible(false);
		int rowSize= table.getTotalRow();
		int nameID=0;
		// Locale 1 is TW and 2 is CN; any other value falls back to English, and nameID picks the
		// matching stockName entry.
		switch (id_Locale)
		{
		case 1: // TW
		{
			nameID=1;
			table.setHeaderFont(fontTableTW);
			table.setCellFont(DisplayNamePos,fontFixWidthColTW);
			for (int i = 0; i < columnSize; i ++)
			{
				table.setHeaderValue(i,heading_TW[i]);
			}
			TitleLabel.setFont(titleFont_tw);
			TitleLabel.setValue(pageName_TW[0]);
			break;
		}
		case 2: // CN
		{
			nameID=2;
			table.setHeaderFont(fontTableCN);
			table.setCellFont(DisplayNamePos,fontFixWidthColCN);
			for (int i = 0; i < columnSize; i ++)
			{
				table.setHeaderValue(i,heading_CN[i]);
			}
			TitleLabel.setFont(titleFont_cn);
			TitleLabel.setValue(pageName_CN[0]);
			break;
		}
		default: // EN
		{
			nameID=0;
			table.setHeaderFont(fontTableEng);
			table.setCellFont(DisplayNamePos,fontFixWidthColEng);
			for (int i = 0; i < columnSize; i ++)
			{
				table.setHeaderValue(i,heading_EN[i]);
			}
			TitleLabel.setFont(titleFont_eng);
			TitleLabel.setValue(pageName_EN[0]);
			break;
		}
		}
		// Refills the name column from stored names for each current row: with locale 2, a row
		// whose CN name is still null shows an empty cell.
		for(int j=0;j<rowSize;j++)
		{
			if(stockName[j][nameID]==null)
			{
				table.setCellValue(j,DisplayNamePos,"");
			}
			else
			{
				table.setCellValue(j,DisplayNamePos,stockName[j][nameID]);
			}
		}
		// Re-localises the time stamp and reloads its time only in snapshot mode, where it exists.
		if (timeStamp!=null)
		{
			timeStamp.setLocale(id_Locale,fontRatio);
			timeStamp.setTime(((AliveLight)DataBridge.getInfoClient(9)).getTime());
		}

		setVisible(true);
		validate();
		repaint();
		upperPanel.validate();
		upperPanel.repaint();
		table.validate();
		table.repaint();
	}

	//-------------------------------------------------------------------------
	// Clear Message Buffers
	//-------------------------------------------------------------------------
	private void clearMsgBody()
	{
		tempBody.setLength(0);
		status.setLength(0);

		// code goes back to -1, so a packet rejected early keeps no code from the previous packet.
		code = -1;
		tableCellData.init();
		currentMsgRic = null;

	}
	//-------------------------------------------------------------------------
	// Packet Extraction
	//-------------------------------------------------------------------------
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception
  	{
  		// ISO-8859-1 maps each byte to exactly one char, so updateTable can get the original bytes
  		// back with getBytes("ISO-8859-1") and decode TW/CN names in their real encoding.
  		InputStreamReader inReader =
  			new InputStreamReader(
		  		new ByteArrayInputStream(contentbuffer),"ISO-8859-1");
  		new BufferedReader(inReader);

  		// Chars that read does not fill stay '\0', and trim below removes them from the ends.
  		char[] charArray = new char[contentbuffer.length];
  		inReader.read(charArray,0,contentbuffer.length);
		String str = new String(charArray);
  		StringTokenizer st;
		clearMsgBody();

		str = str.trim();

		// Expected form is "R<code>,<status>=<body>"; for example "R12,R=.IND.HK.DEF,..." gives
		// code 12, status "R" and a body starting with the RIC.
		if (str.startsWith("R") == false) return;
		// Without an "=", indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
		// which leaves this method uncaught.
		String tempHead = str.substring(0,str.indexOf("="));
		tempBody.append(str.substring(str.indexOf("=")+1,
										str.length()));

		st = new StringTokenizer(tempHead,",");
		// The header must split into exactly two comma tokens, otherwise the packet is dropped.
		if (st.countTokens() != 2)
			return;

		// Removes the leading "R" before parsing the number.
		code = Integer.parseInt(st.nextToken().substring(1).trim());
		status.append( st.nextToken().trim());

		// Only code 12 is handled; any other code ends here with nothing changed.
		if (code==12)
		{
			StringTokenizer st1 = new StringTokenizer(
				new String(tempBody),",");
			currentMsgRic = st1.nextToken();
			try
			{
				// Bodies whose RIC does not start with the page RIC are ignored; parse and update
				// errors are printed and not rethrown.
				if (currentMsgRic.startsWith(rics[0]) == true)
				{
					tableCellData.parseTableCellData(tempBody.toString(),status.toString());
					updateTable(status.toString());
					if (timeStamp!=null)
					{
						timeStamp.setTime(((AliveLight)DataBridge.getInfoClient(9)).getTime());
					}

				}
			}
			catch (Exception e)
			{
				System.out.println("[WIA] exception on update : " + e);
				e.printStackTrace();
			}
		}
	}

	//-------------------------------------------------------------------------
	// Update Table
	//-------------------------------------------------------------------------
	private void updateTable(String inStatus)
	{
		Vector result;
		TableCell tableCell;
		int tl,r,c;
		String uPageNo;
		String strData;
		String[] line;
		// Row count before this message, used to decide whether an incremental update must shrink
		// the table.
		int rowCount = table.getTotalRow();
		// Status "R": rebuild every row from the full cell array
		if (inStatus.equalsIgnoreCase("R"))
		{
			// Full refresh: each line of the cell array becomes one table row, after the table is
			// emptied and resized to the line count.
			String[][] tableContent = tableCellData.getCellArray();
			tableCellData.getTotalLine();


			for (int i = rowCount-1; i >= 0; i--)
			{
			}
			table.doEmptyAll(false);
			table.setRowCount(tableContent.length);
      		tableTotalRow = table.getTotalRow();
			for(int i=0; i<tableContent.length;i++)
			{
				line = tableContent[i];
				for(int j=0; j<line.length;j++)
				{
					//Set each stock code to store the stock name in different language
					stockName[i][0] = line[DataEngNamePos];
				}
				try
				{
					if ((line[DataTWNamePos]) != null && (line[DataTWNamePos].length()>0))
					{
						stockName[i][1] = new String(line[DataTWNamePos].getBytes("ISO-8859-1"),DataBridge.encoding);
					}
					else
					{
						stockName[i][1] = null;
					}
				}
				catch (UnsupportedEncodingException ue)
				{
					stockName[i][1] = null;
				}
				try
				{
					if ((line[DataCNNamePos]) != null && (line[DataCNNamePos].length()>0))
					{
						// CN names use DataBridge.encoding on a single connection and GB2312
						// otherwise.
						if (DataBridge.isSingleConnection)
						{
							stockName[i][2] = new String(line[DataCNNamePos].getBytes("ISO-8859-1"),DataBridge.encoding);
						}
						else
						{
							stockName[i][2] = new String(line[DataCNNamePos].getBytes("ISO-8859-1"),"GB2312");
						}
					}
					else
					{
						stockName[i][2] = null;
					}
				}
				catch (UnsupportedEncodingException ue)
				{
					stockName[i][2] = null;
				}
				String pageName="";
				// The shown name follows the current locale, with the same id mapping as
				// setLocale.
				switch(DataBridge.getLocale())
				{
					case 1:
					{
						pageName = stockName[i][1];
						break;
					}
					case 2:
					{
						pageName = stockName[i][2];
						break;
					}
					default:
					{
						pageName = stockName[i][0];
						break;
					}
				}
				// Rebuilds the line as a five-entry display row with the name in column 0 and raw
				// fields 1 to 4 passed through formatValue.
				line=insertPageNameInTableData(line,DisplayNamePos,pageName);
					if (currentMsgRic.startsWith(rics[0]) == true)
					{
						//Insert Current Page Name
					line	[DisplayNamePos] = pageName;

						// Sign prefix from the raw AM flow (field 14): "-2.5" gets "-", "0.0" gets
						// no sign, and "3.1" gets "+", each put before the formatted value.
						if (tableContent[i][14].startsWith("-") == true)
						{
							line[2] = "-"+Formatter.formatSign3SignificantDigit(tableContent[i][14]);
						}
						else if (tableContent[i][14].startsWith("0") == true)
						{
							line[2] = Formatter.formatSign3SignificantDigit(tableContent[i][14]);
						}
						else
						{
							line[2] = "+"+Formatter.formatSign3SignificantDigit(tableContent[i][14]);
						}

						if (tableContent[i][15].startsWith("-") == true)
						{
							line[3] = "-"+Formatter.formatSign3SignificantDigit(tableContent[i][15]);
						}
						else if (tableContent[i][15].startsWith("0") == true)
						{
							line[3] = Formatter.formatSign3SignificantDigit(tableContent[i][15]);
						}
						else
						{
							line[3] = "+"+Formatter.formatSign3SignificantDigit(tableContent[i][15]);
						}

						// Turnover comes from raw field 12.
						line[4] = Formatter.format4SignificantDigit(tableContent[i][12]);

				// Column 1 gets the raw buy value (field 13) for bsRenderer; the trailing nulls
				// fill the array up to eight entries.
				Object[] tempArray = {line[0],
										tableContent[i][DataBuyPos],
										line[2],
										line[3],
										line[4],
										null,
										null,
										null};
				for (int z = 0; z < tempArray.length; z++)
					table.setCellValue(i,z,tempArray[z],false);
					}


			}
		}
		else
		{
			// Incremental update: each queued TableCell names a raw field id, a row and a value.
			result = tableCellData.getUpdateList();
			tl = tableCellData.getTotalLine();
			// A negative total line count means nothing to apply.
			if (tl < 0) return;

			// When fewer lines remain than rows shown, the table is emptied and cut down to the
			// new count.
			if (tl< rowCount)
			{
				for (int i = rowCount-1; i >= tl; i--)
				{
				}
				table.doEmptyAll(false);
				table.setRowCount(tl);
      		tableTotalRow = table.getTotalRow();
			}

			if (result.size() > 0)
			{
				// Always takes element 0 and removes it afterwards, so the returned list is empty
				// when the loop ends.
				while (result.size() > 0)
				{
						tableCell = (TableCell) result.elementAt(0);

						c = tableCell.getColId();
						r = tableCell.getRowId();
						strData = tableCell.getValue();
						uPageNo = tableCell.getPageNo();

						// Updates for any other page are logged and dropped.
						if (!uPageNo.equals(rics[0]))
						{
							System.out.println("Discard Update PagePos = "+uPageNo+"col "+c+"row"+r+ "data "+strData);
							result.removeElementAt(0);
							continue;
						}

					// Only column 0 and fields 8 and above pass; column 0 matches no case below,
					// so it is just removed.
					if ((c==0) || (c>=DataEngNamePos))
					{
						switch (c)
						{
							// Names are always stored, but column 0 changes only when the update's
							// language is the current locale.
							case DataEngNamePos:
							{
								stockName[r][0] = strData;
								// Update current page
								if (DataBridge.getLocale() == 0)
									table.setCellValue(r,0,strData,false);
								break;
							}
							case DataTWNamePos:
							{
								try {
									stockName[r][1] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
								} catch (UnsupportedEncodingException ue) {
									stockName[r][1] = null;
								}
								// Update current page
								if (DataBridge.getLocale() == 1)
									table.setCellValue(r,0,stockName[r][1],false);
								break;
							}
							case DataCNNamePos:
							{
								try {
									if (DataBridge.isSingleConnection) {
										stockName[r][2] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
									} else {
										stockName[r][2] = new String(strData.getBytes("ISO-8859-1"),"GB2312");
									}

								} catch (UnsupportedEncodingException ue) {
									stockName[r][2] = null;
								}
								// Update current page
								if (DataBridge.getLocale() == 2)
									table.setCellValue(r,0,stockName[r][2],false);
								break;
							}
							case DataTurnoverPos:
							{
								if (currentMsgRic.startsWith(rics[0]) == true)
								{
									table.setCellValue(r,4,Formatter.format4SignificantDigit(strData),true);
								}
								break;
							}
							case DataBuyPos:
							{
								if (currentMsgRic.startsWith(rics[0]) == true)
								{
									// formatValue with field 13 applies the unsigned two-decimal
									// format.
									table.setCellValue(r,1,formatValue(c,strData),true);
								}
								break;
							}

							case DataAMFFPos:
							{
								if (currentMsgRic.startsWith(rics[0]) == true)
								{
									// Same sign rule as in the full refresh, applied to the AM
									// flow value.
									if (strData.startsWith("-") == true)
									{
										table.setCellValue(r,2,"-"+Formatter.formatSign3SignificantDigit(strData),false);
									}
									else if (strData.startsWith("0") == true)
									{
										table.setCellValue(r,2,Formatter.formatSign3SignificantDigit(strData),false);
									}
									else
									{
										table.setCellValue(r,2,"+"+Formatter.formatSign3SignificantDigit(strData),false);
									}

								}
								break;
							}
							case DataPMFFPos:
							{
								if (currentMsgRic.startsWith(rics[0]) == true)
								{
									if (strData.startsWith("-") == true)
									{
										table.setCellValue(r,3,"-"+Formatter.formatSign3SignificantDigit(strData),false);
									}
									else if (strData.startsWith("0") == true)
									{
										table.setCellValue(r,3,Formatter.formatSign3SignificantDigit(strData),false);
									}
									else
									{
										table.setCellValue(r,3,"+"+Formatter.formatSign3SignificantDigit(strData),false);
									}

								}
								break;
							}
						}
					}
					result.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Returns a new array of headerSize entries: pageNamePos holds the name, later indexes hold
	 * formatValue of the same raw index, and earlier ones stay null; null input gives an all-null
	 * array.
	 */
	private String[] insertPageNameInTableData(String[] tabData,int pageNamePos,String pageNameToInsert)
	{
		if (tabData != null)
		{
			String[] tabData1 = new String[headerSize];
			tabData1[pageNamePos] = pageNameToInsert;
			for (int i = pageNamePos+1; i < headerSize; i++)
				tabData1[i] = formatValue(i,tabData[i]);
			return tabData1;
		}
		return new String[headerSize];
	}

	/**
	 * rowID is used as a raw field or column index: 1, 4, 5, 6 and 13 get two unsigned decimals,
	 * 14 and 15 get signed three significant digits, 2 and 3 get signed with separators, and any
	 * other index is returned unchanged.
	 */
	private String formatValue(int rowID,String inValue)
	{
		String returnValue=null;
		// Null or blank input is returned as it is, without formatting.
		if ((inValue == null) || (inValue.trim().length() == 0))
		{
			return inValue;
		}
		switch(rowID)
		{
			case 1:
			case 13:
			case 4:
			case 5:
			case 6:
			{
				returnValue = Formatter.formatUnsign2Decimal(inValue);
				break;
			}
			case 14:
			case 15:
			{
				returnValue = Formatter.formatSign3SignificantDigit(inValue);
				break;
			}
			case 2:
			{
				returnValue = Formatter.formatSign3DWithSeperator(inValue);
				break;
			}
			case 3:
			{
				returnValue = Formatter.formatSign3DWithSeperator(inValue);
				break;
			}
			default:
			{
				returnValue = inValue;
			}
		}
		return returnValue;
	}

	public void changePage(String inPage)
	{
		try
		{
			// A request is sent in snapshot mode, on the first call, or when the page differs from
			// the current one, ignoring case.
			if (DataBridge.snapshot || currentPage == null ||
				(currentPage.equalsIgnoreCase(inPage) == false))// Page changed
			{
				String stockPage = inPage;
				// If the data source is not ready, no request goes out but currentPage still
				// changes, so a later call for the same page sends nothing unless in snapshot
				// mode.
				if (DataBridge.checkDSReady() == true)
				{
					if (currentPage == null)
					{
						DataBridge.sendRequest(null, stockPage, getAppId());
					}
					else
					{
						DataBridge.sendRequest(currentPage, stockPage, getAppId());
					}
				}
				currentPage = stockPage;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	};
}

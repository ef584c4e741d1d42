package com.taltelin.smn.futures;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Futures page applet with one summary table and two record tables, recolored from the theme and
 * kept on the page chosen by box or combo.
 */
public class Futures extends JApplet implements ItemListener,IInfoClient,IBlinkPage,PageDisplay,PageInputBoxInterface,ScalableFontContainer,SavableLayout {

	// Table 1
	/** The total no of column1. */
	private static int totalNoOfColumn1 = 10;

	// Table 2
	/** The total no of column2. */
	private static int totalNoOfColumn2 = 23;

	// Table 3
	/** The total no of column3. */
	private static int totalNoOfColumn3 = 23;

	/** The display ratio x. */
	private Double displayRatioX = 1.0;
	/** The display ratio y. */
	private Double displayRatioY = 1.0;
	/** The current page. */
	private String currentPage = null;
	/** The init finished. */
	private boolean initFinished = false;
	/** The change lang finished. */
	private boolean changeLangFinished = true;
	/** The page input box. */
	public PageInputBox pageInputBox;
	/** The page choice. */
	private JComboBox pageChoice;		// combobox for Futures
	/** The upper panel. */
	private JPanel upperPanel;
	/** The blank label. */
	private JLabel blankLabel ;
	/** The user guide_7. */
	private JLabel userGuide_7;
	/** The user guide_8. */
	private JLabel userGuide_8;
	/** The user guide_9. */
	private JLabel userGuide_9;
	/** The user guide_10. */
	private JLabel userGuide_10;
	/** The user guide_11. */
	private JLabel userGuide_11;
	/** The user guide_12. */
	private JLabel userGuide_12;
	/** The page info. */
	private PageInfo pageInfo;
	
	/** The hiden page choice. */
	private JComboBox hidenPageChoice;	// combobox for Subpage

	/** The table1. */
	private InfoTable table1;
	/** The table2. */
	private InfoTable table2;
	/** The table3. */
	private InfoTable table3;

	/** The current_no_of_record. */
	private int current_no_of_record;

	/** The dropdownlist. */
	private String[][] dropdownlist;
	
	/** The choice index. */
	private int choiceIndex;

	/** The app fg. */
	private static Color appFg;
	
	/** The app bg. */
	private static Color appBg;
	
	/** The obj fg. */
	private static Color objFg;
	
	/** The alert_ up. */
	private static Color alert_Up;
	
	/** The alert_ down. */
	private static Color alert_Down;
//-----------------------------------------------------------------------------
	/** Colors. */
	private static Color colorTableRowFg;
	
	/** The color1st table row fg. */
	private static Color color1stTableRowFg;
	
	/** The color table row bg odd. */
	private static Color colorTableRowBgOdd;
	
	/** The color table row bg even. */
	private static Color colorTableRowBgEven;
	
	/** The color table header bg. */
	private static Color colorTableHeaderBg;
	
	/** The color table header fg. */
	private static Color colorTableHeaderFg;
	
	/** The color flash highlight. */
	private static Color[] colorFlashHighlight;
	
	/** The color update. */
	private static Color[] colorUpdate;
	
	/** The color up. */
	private static Color colorUp;
	
	/** The color no change. */
	private static Color colorNoChange;
	
	/** The color down. */
	private static Color colorDown;
	
	/** The page header bg. */
	private static Color pageHeaderBg;
	
	/** The page header fg. */
	private static Color pageHeaderFg;
	
	/** The user guide background. */
	private static Color userGuideBackground;
	
	/** The user guide foreground. */
	private static Color userGuideForeground;
	
	/** The table highlight fg. */
	public static Color tableHighlightFg;
	
	/** The table highlight bg. */
	public static Color tableHighlightBg;
	public static Color buttonPressColor;
//-----------------------------------------------------------------------------
	
	private String defaultPage = null;

	/**
	 * 1 selects the white-background branch and 0 the black one; stays 0 unless a color config URL
	 * is set.
	 */
	private int colorSchemeIndex = 0;

	private ChangeFontSizePanel changeFontSizePanel;
	private int fontSizeOffset = 0;
	/**
	 * Read only for the keys "fontSizeOffset", "displayRatioX" and "displayRatioY", all as
	 * strings.
	 */
	private Map savedLayoutFieldMap;
	
	/**
	 * Load colors from the theme.
	 *
	 * @param applyColor whether to apply the colors to the components
	 */
	public void loadColor(boolean applyColor)
	{

		appFg = Theme.getColor("Common_app_fg");
		appBg = Theme.getColor("Common_app_bg");
		objFg = Theme.getColor("Common_obj_fg1");
		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");
		// Index order matters: 0 is up, 1 is down, 2 is no change. The flash and update arrays
		// share this one array.
		Color color_update[] = {alert_Up, alert_Down, objFg};
		// "white" is tested first, so a URL holding both words picks 1. Any other URL also picks
		// 1, and a null URL keeps the previous index.
		if(DataBridge.colorConfigURL != null)
		{
			if(DataBridge.colorConfigURL.toLowerCase().indexOf("white") != -1)
			{
				colorSchemeIndex = 1;

			}
			else if(DataBridge.colorConfigURL.toLowerCase().indexOf("black") != -1)
			{
				colorSchemeIndex = 0;
			}
			else
			{
				colorSchemeIndex = 1;

			}
		}
		colorTableRowFg = objFg;
		color1stTableRowFg = objFg;
		colorTableRowBgOdd = Theme.getColor("Common_obj_bg2");
		colorTableRowBgEven = Theme.getColor("Common_obj_bg1");
		colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");
		colorFlashHighlight = color_update;
		colorUpdate = color_update;
		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = objFg;
		colorDown = Theme.getColor("Common_alert_down");
		pageHeaderBg = appBg;
		pageHeaderFg = appFg;
		userGuideForeground = appFg;

		if (colorSchemeIndex == 1) // white background
		{
			userGuideBackground = Theme.getColor("Futures_userGuide_bg");
		}
		else
		// black background
		{
			userGuideBackground = Theme.getColor("Futures_userGuide_bg");
		}

		tableHighlightFg = colorTableHeaderFg;
		tableHighlightBg = colorTableHeaderBg;
		buttonPressColor = Color.YELLOW;
		// init passes false because the components are built later, by initComponents.
		if (applyColor)
		{
			// PageInputBox and ComboPage
			getContentPane().setBackground(pageHeaderBg);
			pageInputBox.setForeground(pageHeaderFg);
			pageInputBox.setBackground(pageHeaderBg);
			pageChoice.setBackground(pageHeaderBg);
			pageChoice.getComponent(0).setBackground(UIManager.getColor("control"));
			pageChoice.setForeground(pageHeaderFg);
			hidenPageChoice.setBackground(pageHeaderBg);
			hidenPageChoice.setForeground(pageHeaderFg);
			// page content
			blankLabel.setBackground(userGuideBackground);
			blankLabel.setForeground(userGuideForeground);
			upperPanel.setBackground(userGuideBackground);
			userGuide_7.setBackground(userGuideBackground);
			userGuide_7.setForeground(userGuideForeground);
			userGuide_8.setBackground(userGuideBackground);
			userGuide_8.setForeground(userGuideForeground);
			userGuide_9.setBackground(userGuideBackground);
			userGuide_9.setForeground(userGuideForeground);
			userGuide_10.setBackground(userGuideBackground);
			userGuide_10.setForeground(userGuideForeground);
			userGuide_11.setBackground(userGuideBackground);
			userGuide_11.setForeground(userGuideForeground);
			userGuide_12.setBackground(userGuideBackground);
			userGuide_12.setForeground(userGuideForeground);

			// table1
			for (int i = 0; i < 1; i++)
			{
				for (int j = 0; j < totalNoOfColumn1; j++)
				{
					table1.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table1.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table1.setCellForeground(i, j, colorTableRowFg);
					table1.setCellBackground(i, j, colorTableRowBgOdd);
					table1.setCellFlashForegroundColor(i, j, colorUpdate);
					// Table1 shows only row 0, and its background is always the odd-row color. A
					// null or empty value keeps the plain row foreground.
					if(table1.getCellValue(i, j)!=null&&table1.getCellValue(i, j).toString().length()>0)
					{
						// The sign prefix of the text picks the color. "-5" is down, "+5" is up,
						// and "5" is no change.
						if (table1.getCellValue(i, j).toString().startsWith("-"))
						{
							table1.setCellForeground(i, j, colorDown);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table1.getCellValue(i, j).toString().startsWith("+"))
						{
							table1.setCellForeground(i, j, colorUp);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							table1.setCellForeground(i, j, colorNoChange);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
			}
			// table2 & 3
			for (int i = 0; i < current_no_of_record; i++)
			{
				for (int j = 0; j < totalNoOfColumn2; j++)
				{
					// A highlight foreground equal to its background marks hidden text. Setting it
					// to the new background keeps it hidden under the new theme.
					if(table2.getCellHighlightForegroundColor(i, j).equals(table2.getCellHighlightBackgroundColor(i, j)))
					{
						table2.setCellHighlightForegroundColor(i, j, tableHighlightBg);
					}
					else
					table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table2.setCellFlashForegroundColor(i, j, colorUpdate);
					// Must be compared before the background is reset below. A hidden cell takes
					// its row's new background color, so its text stays invisible.
					if(table2.getCellForegroundColor(i,j)!=null&&table2.getCellForegroundColor(i,j).equals(table2.getCellBackgroundColor(i,j)))
					{
						if (i % 2 == 1)
						{
							table2.setCellForeground(i, j,colorTableRowBgOdd );
						}
						else
						{
							table2.setCellForeground(i, j,colorTableRowBgEven );
						}
					}
					else
					table2.setCellForeground(i, j, colorTableRowFg);
					// Rows alternate by index, and row 0 counts as even. For example, row 3 gets
					// the odd color (obj_bg2).
					if (i % 2 == 1)
					{
						table2.setCellBackground(i, j, colorTableRowBgOdd);
					}
					else
					{
						table2.setCellBackground(i, j, colorTableRowBgEven);
					}
					// A null or empty value keeps the foreground chosen above, so a hidden blank
					// cell stays hidden.
					if(table2.getCellValue(i, j)!=null&&table2.getCellValue(i, j).toString().length()>0)
					{
						if (table2.getCellValue(i, j).toString().startsWith("-"))
						{
							table2.setCellForeground(i, j, colorDown);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table2.getCellValue(i, j).toString().startsWith("+"))
						{
							table2.setCellForeground(i, j, colorUp);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							// An unsigned value is recolored only if its text is not hidden. A
							// signed value is recolored even when hidden.
							if(table2.getCellForegroundColor(i,j)!=null&&!table2.getCellForegroundColor(i,j).equals(table2.getCellBackgroundColor(i,j)))
								table2.setCellForeground(i, j, colorNoChange);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
				// Same rules as table2; both tables are walked for the same current_no_of_record
				// rows.
				for (int j = 0; j < totalNoOfColumn3; j++)
				{
					if(table3.getCellHighlightForegroundColor(i, j).equals(table3.getCellHighlightBackgroundColor(i, j)))
					{
						table3.setCellHighlightForegroundColor(i, j, tableHighlightBg);
					}
					else
					table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table3.setCellFlashForegroundColor(i, j, colorUpdate);
					if(table3.getCellForegroundColor(i,j)!=null&&table3.getCellForegroundColor(i,j).equals(table3.getCellBackgroundColor(i,j)))
					{
						if (i % 2 == 1)
						{
							table3.setCellForeground(i, j,colorTableRowBgOdd );
						}
						else
						{
							table3.setCellForeground(i, j,colorTableRowBgEven );
						}
					}
					else
					table3.setCellForeground(i, j, colorTableRowFg);
					if (i % 2 == 1)
					{
						table3.setCellBackground(i, j, colorTableRowBgOdd);
					}
					else
					{
						table3.setCellBackground(i, j, colorTableRowBgEven);
					}
					if( table3.getCellValue(i, j)!=null&& table3.getCellValue(i, j).toString().length()>0)
					{
						if (table3.getCellValue(i, j).toString().startsWith("-"))
						{
							table3.setCellForeground(i, j, colorDown);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table3.getCellValue(i, j).toString().startsWith("+"))
						{
							table3.setCellForeground(i, j, colorUp);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							if(table3.getCellForegroundColor(i,j)!=null&&!table3.getCellForegroundColor(i,j).equals(table3.getCellBackgroundColor(i,j)))
								table3.setCellForeground(i, j, colorNoChange);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
				// Runs after the column loops, so column 0 always ends in the first-column color,
				// whatever its sign or hidden state.
				table2.setCellForeground(i, 0, color1stTableRowFg);
				table3.setCellForeground(i, 0, color1stTableRowFg);
			}

			table1.setHeaderBackground(colorTableHeaderBg);
			table1.setHeaderForeground(colorTableHeaderFg);
			table1.setBackground(colorTableRowBgEven);

			table2.setHeaderBackground(colorTableHeaderBg);
			table2.setHeaderForeground(colorTableHeaderFg);
			table2.setBackground(colorTableRowBgEven);
			table3.setHeaderBackground(colorTableHeaderBg);
			table3.setHeaderForeground(colorTableHeaderFg);
			table3.setBackground(colorTableRowBgEven);

			table2.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
			table3.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
			
			// Only table1 headers get the extra left border width of 1.
			for (int i = 0; i < totalNoOfColumn1; i++) {
				table1.setHeaderIndividualBorder(i, colorTableHeaderFg, 1, 0, 1, 0);
			}
			
			for (int i = 0; i < totalNoOfColumn2; i++) {
				table2.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
			}
			for (int i = 0; i < totalNoOfColumn3; i++) {
				table3.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
			}
			
			setAllCellImage();
		}
		// Reloads even when applyColor is false, but only once a page has been loaded.
		if (pageInfo != null)
        {
            reloadData();
        }
	}

	/**
	 * Looks up the page in the dropdown list and shows or hides the night market buttons.
	 *
	 * @param page the page
	 * @return true if the page is in the dropdown list
	 */
    public boolean checkFutureHaveNightMarketAndShowButton(String page)
    {
    	boolean result = false;
    	// Column 4 holds the page ID and column 9 the "Y"/"N" flag. Only the first match counts,
    	// and any other flag leaves the buttons as they are. The page must be non-null.
    	for(int j = 0; j < dropdownlist.length; j++)
    	{
    		if(page.equals(dropdownlist[j][4]))
    		{
    			result = true;
    			if(dropdownlist[j][9].equalsIgnoreCase("Y"))
    			{
    			
    					showButtons();
    			}
    			else if(dropdownlist[j][9].equalsIgnoreCase("N"))
    			{
    			
    					hideButtons();
    			}
    			break;
    		}
    	}
    	return result;
    }
	/**
	 * Init the applet.
	 *
	 * @see
	 * javax.swing.JApplet#init()
	 */
	@Override
	public void init()
	{
		loadColor(false);
		initComponents();
		initData();
		loadFutureList();
		defaultPage = DataBridge.defaultFuturesPage;
		// Order matters: the null test guards the call, and the call shows or hides the buttons
		// before the blank test runs.
		if(dropdownlist[0][3] != null && checkFutureHaveNightMarketAndShowButton(dropdownlist[0][3]) && !dropdownlist[0][3].trim().equals(""))
		{
			defaultPage=dropdownlist[0][3];
		}
		// Precedence is last page for client 48, then the first dropdown entry, then
		// DataBridge.defaultFuturesPage.
		if(DataBridge.getLastPage(48)!=null&&!DataBridge.getLastPage(48).trim().equals(""))
		{
			defaultPage=DataBridge.getLastPage(48);
		}
		// Registered before the readiness check, so a later dsReady callback still reaches this
		// instance with defaultPage.
		DataBridge.setInfoClient(this, 48);
		if(DataBridge.checkDSReady())
		{
			this.dsReady(true, defaultPage);
		}
		else
		{
			// With no data source yet, page entry stays disabled until dsReady(true) enables it.
			pageInputBox.enable(false);
		}
		if(DataBridge.checkDSReady())
		{
			writeLog("Futures is ready");
		}
		else
		{
			writeLog("Futures is not ready");
		}
		
		loadColorScheme();
		
		if(DataBridge.snapshot == false)
		{
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null)
			{
				// The registration name carries the starting page, for example "Futures[X]" for
				// page X.
				cb.RegPage(this, this.getClass().getSimpleName()+"["+defaultPage+"]");
			}
		}
		writeLog("Default Page After init: "+defaultPage);
		// Cleared so the saved last page is used by one init only.
		DataBridge.setLastPage(48, null);
		initFontBySavedLayout();
	}

	/**
	 * Restores the font offset and ratios only when all keys and the font panel exist. Non-numeric
	 * strings throw NumberFormatException.
	 */
	private void initFontBySavedLayout() {
		if (savedLayoutFieldMap != null) {
			Object savedFontSizeOffset = savedLayoutFieldMap.get("fontSizeOffset");
			Object savedDisplayRatioX = savedLayoutFieldMap.get("displayRatioX");
			Object savedDisplayRatioY = savedLayoutFieldMap.get("displayRatioX");
			if (savedFontSizeOffset != null && savedDisplayRatioX != null && savedDisplayRatioY != null && changeFontSizePanel != null) {
				fontSizeOffset = Integer.parseInt((String)savedFontSizeOffset);
				displayRatioX = Double.parseDouble((String)savedDisplayRatioX);
				displayRatioY = Double.parseDouble((String)savedDisplayRatioY);
				changeFontSizePanel.setFontSizeOffset(fontSizeOffset);
			}
		}
	}
	
	/**
	 * Blinking.
	 *
	 * @see com.taltelin.smn.common.gui.IBlinkPage#blinking()
	 */
	@Override
	public void blinking()
	{
		System.currentTimeMillis();
	}

	/**
	 * Gets the blinking page id.
	 *
	 * @return the blinking page id
	 * @see com.taltelin.smn.common.gui.IBlinkPage#getBlinkingPageID()
	 */
	@Override
	public String getBlinkingPageID()
	{
		// The same ID is returned whatever page is shown.
		return "Futures_";
	}

	/**
	 * Empties all three tables.
	 */
	private void clearTable()
	{
		table1.doEmptyAll(false);
		table2.doEmptyAll(false);
		table3.doEmptyAll(false);
	}

	/**
	 * Item state changed.
	 *
	 * @param evt
	 *            the evt
	 * @see
	 * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		// Ignores deselect events and any selection made before the data source is ready or during
		// a language change.
		if(evt.getStateChange() == ItemEvent.SELECTED  && initFinished && changeLangFinished) {
			int selectedIndex = hidenPageChoice.getSelectedIndex();
			if(dropdownlist != null && selectedIndex > -1 && selectedIndex < dropdownlist.length)
			{
				String rankPage = getFuturesPageByIndex(selectedIndex);
				String inputPageNo = pageInputBox.getText();
				// An empty box is left empty, and the text is replaced only when it differs from
				// the chosen page.
				if(!inputPageNo.isEmpty()&&inputPageNo.compareTo(rankPage)!=0)
				{
					pageInputBox.setText(rankPage);
				}
				choiceIndex = selectedIndex;
			}
		}
	}

	/**
	 * Ds ready.
	 *
	 * @param ready
	 *            the ready
	 * @see
	 * com.taltelin.smn.common.interFace.IInfoClient#dsReady(boolean)
	 */
	@Override
	public void dsReady(boolean ready)
	{
		dsReady(ready, defaultPage);
	}

	/**
	 * Ds ready.
	 *
	 * @param ready
	 *            the ready
	 * @param firstPage
	 *            the first page
	 */
	public void dsReady(boolean ready, String firstPage)
	{
		if (ready)
		{
			initFinished = true;
			String reloadpage;
			// The page already shown wins over firstPage, so a later ready signal reloads the page
			// in view.
			if(currentPage != null)
			{
				reloadpage = currentPage;
			}
			else
			{
				reloadpage = firstPage;
			}
			// The page loads on its own thread, so the heading and input box below update without
			// waiting for data.
			SetPageThread setPageThread = new SetPageThread(reloadpage );
            setPageThread.start();
			setCurrentHeading(reloadpage);
			pageInputBox.enable(true);
		}
	}

	@Override
	public void setLocale(int id_Locale) throws Exception
	{
		// The smaller ratio is used so text fits both ways. For example, X 1.2 and Y 0.9 give 0.9.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		displayRatioX = displayRatioX;
		displayRatioY = displayRatioY;
		setLocale(id_Locale, fontRatio);
	}

} // End of class Futures.

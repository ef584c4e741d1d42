/*
 * Hosts a JavaFX news panel that loads a server-rendered headline page into a WebView and rebuilds
 * its request URL whenever the user changes a filter. The constructors read the base URL and the
 * shared news menu list, merge extra issuer items into that list, index menu codes to localized
 * names, and then build the scene. Menu items, the source and language combo boxes and the company
 * field each update shared state (topMenuCode, subMenuCode, aspLangNewsSource, aspLang, companyid)
 * and call requestURL(true), which turns that state into query parameters via createURL and
 * filterSource. A load listener refreshes the status line and reloads once when the page lacks the
 * current SecKey, while an alert handler opens headline URLs in a dialog. Locale, colour-scheme
 * and SecKey changes are pushed to the page, the optional archive window and the suggestion panel.
 */
package com.taltelin.smn.newsArchive;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Every constructor path must run initIssuerMenu and initMenuMap before createScene, because the
 * scene reads topMenuMap and subMenuMap while building menus.
 */
public class NewsArchive2 extends VBox implements AppManager {

	/**
	 * Fallback subMenuCode used when a check-box selection consolidates to no codes at all.
	 */
	private static final String DEFAULT_CODE = "EJCOM OR EJSMK OR ZTCHK OR ZTCIN OR ZTCMV OR ZTCOT OR ZTCRP OR ZTCRS OR ZTHIL OR ZTMCH OR ZTMDT OR ZTMMV OR ZTMOF";	
	/**
	 * Initial index into TEXT_LANGUAGE and NEWS_SOURCE, so both filters start on their first row.
	 */
	private static final int DEFAULT_NEWS_FILTER = 0;

	private static final int LN_HEIGHT = 28;
	/**
	 * Subtracted from the usable height in createURL only when the first top menu (all categories)
	 * is requested.
	 */
	private static final int RFPANEL_HEIGHT = 130;

	private static final int DIALOG_WIDTH = 800;
	private static final int DIALOG_HEIGHT = 600;
		
	/**
	 * Columns 0 to 2 are labels indexed by DataBridge.getLocale(); column 3 is the code prefix
	 * that filterSource keeps from the requested code list.
	 */
	private static final String[][] NEWS_SOURCE = {		
		{ "All News Source", 	"所有新聞", 	"所有新闻", 	"" 	},
		{ "EJ", 				"信報",			"信报",			"EJ", 	},
		{ "on.cc",				"on.cc",		"on.cc",		"ONCC"	},
		{ "Zhitong",  			"智通財經", 	"智通财经", 	"ZT"	},
		{ "AFE Alert",			"AFE Alert",	"AFE Alert",	"A/"	},

		// The HKEX news code is a special case in filterSource().

		{ "HKEX", 			    "港交所",       "港交所",         "SHK OR HKS" },
		{ "Research Focus",		"劵商報告",		"劵商报告",		"AFERF" },
	};

	/**
	 * Columns 0 to 2 are labels; the last column is sent as the lang query parameter in createURL.
	 */
	private static final String[][] TEXT_LANGUAGE = {		
		{ "All Language", 		"所有語言",	 	"所有语言",	""		},
		{ "English Only", 		"只有英文",		"只有英文",	"1033"	},
		{ "Chinese Only", 		"只有中文",		"只有中文",	"1028"	},
	};

	private static final String[] TEXT_PREFIX_ALL = { "All News", "所有新聞", "所有新闻" };
	private static final String[] TEXT_NEWSARCHIVE = { "News Archive", "新聞資料庫", "新闻资料库" };
	private static final String[] TEXT_RELATEDTO = { "Related to", "關於", "关于" };
	private static final String[] TEXT_LOADING = { "Loading...", "讀取中...", "读取中..." };
	
	private GridPane gridPane;
	private BorderPane content;
	
	private TextField codeTF;
	private Label codeLabel;
	private Label statusLabel;

	private ComboBox<String> langCB;
	private ComboBox<String> newsSourceCB;
	private Button newsArchiveBTN;

	private MenuBar menuBar;	
	private ArrayList<MenuItemObj> topMenuList;
	private HashMap<String, String[]> topMenuMap;
	private HashMap<String, String[]> subMenuMap;
	
	/**
	 * Created lazily by the archive button and set back to null in windowClosing, so the next
	 * press builds a new window.
	 */
	private JFrame  oldNewsDialog;
	private OldNewsFrame oldNewsFrame;
	
	private String url;
	private WebView webView;
    private WebEngine webEngine;
    private EventHandler<WebEvent<String>>  alertHandler;
	private  SuggestionPanel suggestionPanel;
	/**
	 * Set after the one reload triggered by a headline frame missing the SecKey; the next
	 * successful load clears it, so that reload cannot repeat in a loop.
	 */
	private boolean isRetry = false;
	/**
	 * Row index into TEXT_LANGUAGE chosen through langCB.
	 */
	private int aspLang = DEFAULT_NEWS_FILTER;
	/**
	 * Row index into NEWS_SOURCE chosen through newsSourceCB; filterSource and setStatusLabel
	 * treat it as 0 while the combo box is hidden.
	 */
	private int aspLangNewsSource = DEFAULT_NEWS_FILTER;
	private String topMenuCode;
	/**
	 * Either one menu code or, in hksmMode, several codes joined with NEWS_CODE_SEPARATOR.
	 */
	private String subMenuCode;
	/**
	 * Text from codeTF, stored when Enter is pressed; empty means no companyid parameter and no
	 * "Related to" remark.
	 */
	private String companyid = "";

	private final String newsArchiveBtnStyle = "-fx-base: #610000; -fx-font: 13 %s;";
	/**
	 * Stored by rescale(double, double) and passed back in by rescale().
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/**
	 * Read once at class initialization, so Resources.newsMenuList must already hold at least one
	 * entry when this class loads.
	 */
	public final static String All_NEWS_CD = Resources.newsMenuList.get(0).code;

	/**
	 * Font names indexed by locale, used in every style string built here.
	 */
	public final static String[] labelFont = { "Arial", "SimHei", "SimHei" };

	/**
	 * Controls the split in resetHeight and whether resetWidth resizes the suggestion panel.
	 */
	public boolean bShowSiteSpecificNews = true;
	
	public static final String NEWS_CODE_SEPARATOR = " OR ";
	/**
	 * In hksmMode, checking one item more than this many is undone and does not reload the page.
	 */
	public static final int NEWS_CODE_MULTI_SELECTION_LIMIT = 5;

	private final String menuNormalStyle = "";
	/**
	 * Applied only to the menu passed to setMenuSelected; all other menus get menuNormalStyle.
	 */
	private final String menuHighLightStyle = "-fx-background-color: #0096C9;";

	/**
	 * topMenuCode and subMenuCode are still null here, so both fall back to the first menu code;
	 * the panel also highlights the all-news menu and registers itself with WorkbenchManager.
	 */
	public NewsArchive2() {

		super();

        VBox.setVgrow(this, Priority.ALWAYS);

        url = SMP.getConfig(61, "NewsArchive_URL");
		topMenuList = Resources.newsMenuList;
		initIssuerMenu();
		initMenuMap();
		topMenuCode = (topMenuCode != null && !topMenuCode.equals("")) ? topMenuCode : topMenuList.get(0).code;
		subMenuCode = (subMenuCode != null && !subMenuCode.equals("")) ? subMenuCode : topMenuList.get(0).code;
		createScene();

		setDefaultSelectedMenu();

		WorkbenchManager.getInstance().newsArchives.add(this);
    }
	
	/**
	 * The code must be a sub-menu code: its subMenuMap entry supplies the parent top code in slot
	 * 3, and an unknown code makes that lookup throw a NullPointerException.
	 */
	public NewsArchive2(final String code) {

		super();

        VBox.setVgrow(this, Priority.ALWAYS);

        url = SMP.getConfig(61, "NewsArchive_URL");
		topMenuList = Resources.newsMenuList;
		initIssuerMenu();
		initMenuMap();
		topMenuCode = subMenuMap.get(code)[3];
		subMenuCode = code;
		createScene();
    }

	/**
	 * Sending WINDOW_CLOSING runs the dialog's windowClosing listener, which stops the archive
	 * frame and disposes the window.
	 */
	public void stop() {
		if (this.oldNewsDialog != null)
			this.oldNewsDialog.dispatchEvent(new WindowEvent(this.oldNewsDialog, WindowEvent.WINDOW_CLOSING));
		if (suggestionPanel != null) {
			suggestionPanel.endOfUsage();
			suggestionPanel.uninitStockObjectInfoClients();
		}
	}
	
	public void requestURL() {
		requestURL(false);
	}
		
	/**
	 * Loads the news page; adds the clear flag to the request if isClear is true.
	 */
	public void requestURL(final boolean isClear) {
		// Does nothing until createScene has created the engine.
		if (webEngine != null) {			
			statusLabel.setText(TEXT_LOADING[DataBridge.getLocale()]);
			// The load is asynchronous and the difference is divided as whole numbers, so the log
			// shows whole seconds spent in the call, not the page load.
			long l1 = System.currentTimeMillis();
			webEngine.load(createURL(isClear));			
			long l2 = System.currentTimeMillis();
			writeLog("Time Spend On Load News Web Page: " + ((l2 - l1) / 1000));
		}
	}
	
	private void clearCodeTF() {		
		if (codeTF != null) {
			codeTF.setText("");
		}
	}
			
	/**
	 * Case-insensitive linear search; returns -1 for a null list or no match.
	 */
	private int getMenuPos( final ArrayList<MenuItemObj> menuList, final String code) {
		int idx = -1;
		
		if (menuList != null) {
			for (int i=0; i<menuList.size(); i++) {
				MenuItemObj menu = menuList.get(i);
				if (menu.code.equalsIgnoreCase(code)) {
					idx = i;
					break;
				}
			}			
		}
		
		return idx;
	}
	
	/*
	 * Adds the items of the news menu string to the issuer menu
	 */
	private void initIssuerMenu() {
		
		// Only a matching issuer menu after position 0 gets the extra items from the applet's news
		// menu string.
		if (topMenuList != null && topMenuList.size() > 0) {
			final int idx = getMenuPos(topMenuList, DataBridge.getDSApplet().getAllNewsNTC());
			
			writeLog("initIssuerMenu():: newsNTC["+DataBridge.getDSApplet().getAllNewsNTC()+"] idx["+idx+"]");
			
			if (idx > 0) {
				
				MenuItemObj issuerMenu = topMenuList.get(idx);

				String menuStr = DataBridge.getDSApplet().getNewsMenuStr();
				// Groups are separated by "^", and each group holds "|"-separated runs of English,
				// traditional and simplified names followed by the code; a run shorter than four
				// tokens makes nextToken throw NoSuchElementException.
				StringTokenizer menuTokenizer = new StringTokenizer( menuStr, "^" );			
				while( menuTokenizer.hasMoreTokens() ) {
					
					String tmpStr = menuTokenizer.nextToken();
					StringTokenizer itemTokenizer = new StringTokenizer( tmpStr, "|" );
					int i=1;
					
					while( itemTokenizer.hasMoreTokens() ) {
						
						MenuItemObj item = new MenuItemObj();
						item.value = ""+i;
						item.nameEN = itemTokenizer.nextToken();
						item.nameTW = itemTokenizer.nextToken();
						item.nameCN = itemTokenizer.nextToken();
						item.code = itemTokenizer.nextToken();

						// Items whose code, ignoring case, is already in the issuer menu are
						// skipped, so repeated codes are not added twice.
						int subIdx = getMenuPos(issuerMenu.menuItems, item.code);
						
						if (subIdx < 0)
							issuerMenu.addItems(1, item); // Insert
					}
					
					i++;
				}
				
				// Fails if the issuer menu has no items, since get(-1) throws.
				int lastIdx = issuerMenu.menuItems.size() - 1;
				issuerMenu.menuItems.get(lastIdx).value = ""+lastIdx;				
			}
		}
	}
	
	/**
	 * topMenuMap maps a top code to its three localized names; subMenuMap maps a sub code to its
	 * three names plus the parent top code, and a sub code that occurs under two top menus keeps
	 * the later parent.
	 */
	private void initMenuMap() {
			
		topMenuMap = new HashMap<String, String[]>();
		subMenuMap = new HashMap<String, String[]>();
		
		for (MenuItemObj topMenu : topMenuList) {
			
			String[] value = {topMenu.nameEN, topMenu.nameTW, topMenu.nameCN};
			topMenuMap.put(topMenu.code, value);
			
			if (topMenu.menuItems != null && topMenu.menuItems.size() > 0) {				
				
				for (MenuItemObj subMenu : topMenu.menuItems) {
					value = new String[] { subMenu.nameEN, subMenu.nameTW, subMenu.nameCN, topMenu.code };
					subMenuMap.put(subMenu.code, value);
				}				
			}
		}	
	}
	
	/**
	 * Returns an empty string for a null or empty list; with separator " OR " and ["A","B"] it
	 * yields "A OR B".
	 */
	private static String join(String separator, List<String> input) {
		
		String result = "";

	    if (input != null && input.size() > 0) {
	       StringBuilder sb = new StringBuilder();
	       for (int i = 0; i < input.size(); i++) {
	          sb.append(input.get(i));
	          if (i != input.size() - 1) {
	             sb.append(separator);
	          }
	       }
	       result = sb.toString();
	    }
	    
	    return result;
	 }
	
	/**
	 * Keeps only codes that start with the selected source prefix, e.g. "EJCOM OR ZTCHK OR ZTCIN"
	 * with source row 3 ("ZT") becomes "ZTCHK OR ZTCIN"; if nothing is left the result is "0".
	 */
	private String filterSource(final String source) {

		String result = "";
		final long l1 = System.currentTimeMillis();
		writeLog("Before filtering: " + source);

		int iUsedAspLangNewsSource = aspLangNewsSource;

		if (!newsSourceCB.isVisible()) {
			iUsedAspLangNewsSource = 0;
		}

		// The HKEX row is passed through as the exact pair instead of prefix filtering, and the
		// AFE Alert row maps any code list containing " AFE " to "AFE".
		if (NEWS_SOURCE[iUsedAspLangNewsSource][3].equals("SHK OR HKS") && source.indexOf("SHK OR HKS") != -1) {
			result = "SHK OR HKS";
		} else if (NEWS_SOURCE[iUsedAspLangNewsSource][3].equals("A/") && source.indexOf(" AFE ") != -1) {
			result = "AFE";													
		} else {
			// split treats the separator as a regex, which works here because " OR " has no
			// special characters.
			final List<String> items = new ArrayList<String>(Arrays.asList(source.split(NEWS_CODE_SEPARATOR)));

			int i = 0;
			for (final String str : items) {								
				if (str.indexOf(NEWS_SOURCE[iUsedAspLangNewsSource][3]) != 0) {
					items.set(i, "");
				}
				i++;
			}

			// Blanked entries are removed so join does not emit empty terms between separators.
			items.removeAll(Arrays.asList("", null));
			result = join(NEWS_CODE_SEPARATOR, items);
		}

		if (result.equals("")) {
			result = "0";
		}

		writeLog("After filtering:  " + result);

		final long l2 = System.currentTimeMillis();
		writeLog("Time Spend On Filtering: " + ((l2 - l1) / 1000));

		return result;
	}

	/**
	 * Builds the page URL from the menu state, the filters, the session key and a row count
	 * derived from the space left below the top controls.
	 */
	private String createURL(final boolean isClear) {

		String requestMenuCode = subMenuCode;
		// True when the first top menu's code is requested, which also reserves RFPANEL_HEIGHT in
		// the row calculation.
		final boolean bAllCat = requestMenuCode.equalsIgnoreCase(topMenuList.get(0).code) ? true : false;
		final String companyidQuery = companyid.equalsIgnoreCase("") ? "" : "&companyid=" + companyid;
		
		double hgt = getHeight() - this.content.getHeight();
		int iLang = 2;

		if (bAllCat) {
			hgt -= RFPANEL_HEIGHT;
		}
		
		// AFERF and AFEIF top menus always request Language=1, whatever the current locale.
		if (topMenuCode.equalsIgnoreCase("AFERF") || topMenuCode.equalsIgnoreCase("AFEIF")) {			
			iLang = 1;							
		} else {
			iLang = DataBridge.getLocale();
		}

		requestMenuCode = filterSource(requestMenuCode);

		// Two rows per 22 px line after 30 px of padding, e.g. 600 px gives floor(570/22)=25, so
		// 50 rows, which locale 2 then caps at 48.
		int maxRow = (int) Math.floor((hgt - 8 - 22) / 22) * 2;
		
		// A negative count (height under 8 px) becomes 20; heights that give 0 stay 0.
		if (iLang == 2 && maxRow > 48) {
			maxRow = 48;
		} else if (maxRow < 0) {
			maxRow = 20; 
		}
		
		// issuerFlag is the boolean formatted as "true" or "false", and the lang value comes from
		// the last column of the TEXT_LANGUAGE row.
		String res = String.format(
			"%s?Language=%d&winApp=Y&code=%s&issuerFlag=%s&lang=%s%s&maxRow=%d&SecKey=%s",
			url, 
			iLang, 
			requestMenuCode,
			DataBridge.getDSApplet().isLPFunctionEnabled(), 
			TEXT_LANGUAGE[aspLang][TEXT_LANGUAGE[aspLang].length - 1], companyidQuery, maxRow,
			DataBridge.SecKey);
		
		res += "&colorScheme=" + SMP.currentColorScheme;

		if (isClear) {
			res += "&clear=Y";
		}

		if (DataBridge.debugMode) {
			writeLog("createURL() - requestURL: " + res);
		}
		return res;
	}

	/**
	 * Splits an " OR " list into a sorted set, so repeated codes collapse, e.g. "ZTCIN OR EJCOM OR
	 * ZTCIN" gives {EJCOM, ZTCIN}.
	 */
	private Set<String> parseNewsCodeFromConfig(final String strNewsCodeFromConfig) {

		Set<String> setRet = new TreeSet<String>();
		final String[] arrNewsCodes = strNewsCodeFromConfig.split(NEWS_CODE_SEPARATOR);

		for (String strNewsCode : arrNewsCodes) {
			setRet.add(strNewsCode);
		}

		return setRet;
	}

	/**
	 * Highlights the menu whose user data equals All_NEWS_CD, ignoring case; only the no-argument
	 * constructor calls it.
	 */
	private void setDefaultSelectedMenu() {
		for (Menu menu : menuBar.getMenus()) {
			final Object userData = menu.getUserData();
			final boolean isAllMenu = userData != null && ((String) userData).equalsIgnoreCase(All_NEWS_CD);
			if (isAllMenu) {
				setMenuSelected(menu);
				break;
			}
		}
	}

	private void setMenuSelected(final Menu selectedMenu) {
		for (Menu menu : menuBar.getMenus()) {
			menu.setStyle(String.format(menuNormalStyle, labelFont[DataBridge.getLocale()]));
		}
		selectedMenu.setStyle(String.format(menuHighLightStyle, labelFont[DataBridge.getLocale()]));
	}

	// Hierarchy Menu	
	public void menuEventForBranch(final MenuItemObj topMenu, final Menu menu, final MenuItemObj subMenu) {

		String itemName = subMenuMap.get(subMenu.code)[DataBridge.getLocale()];

		if (DataBridge.hksmMode) {
			
			final CheckMenuItem menuItem = new CheckMenuItem(itemName);
			final CheckMenuItemDataObj pUserData = new CheckMenuItemDataObj();
			
			pUserData.m_setNewsCode = parseNewsCodeFromConfig(subMenu.code);
			pUserData.m_strOrigNewsCode = subMenu.code;
			pUserData.m_bIsTopMenuEnableFilter = topMenu.isEnableFilter;
			menuItem.setUserData(pUserData);

			menuItem.setOnAction((event) -> {

				boolean bEnableFilter = false;
				int iSelectionCount = 0;
				Set<String> setAllSelectedNewsCode = new TreeSet<String>();

				// Recounts every checked item across all menus, including the one just toggled,
				// and merges their code sets.
				for (Menu i_menu : menuBar.getMenus()) {
					for (MenuItem i_menuItem : i_menu.getItems()) {
						if (i_menuItem instanceof CheckMenuItem && (i_menuItem.getUserData() instanceof CheckMenuItemDataObj)) {
							CheckMenuItem i_checkMenuItem = (CheckMenuItem) i_menuItem;
							CheckMenuItemDataObj pItemUserData = (CheckMenuItemDataObj) i_menuItem.getUserData();

							if (i_checkMenuItem.isSelected()) {
								bEnableFilter |= pItemUserData.m_bIsTopMenuEnableFilter;
								setAllSelectedNewsCode.addAll(pItemUserData.m_setNewsCode);
								iSelectionCount++;
							}
						}
					}
				}

				// With the limit of 5, checking a sixth item unchecks it and returns before any
				// state changes or reload.
				if (iSelectionCount > NEWS_CODE_MULTI_SELECTION_LIMIT) {
					if (menuItem.isSelected()) {
						menuItem.setSelected(false);
					}
					return;
				}
				
				// Clearing topMenuCode makes setStatusLabel find no top name, so the status prefix
				// is empty for multi-selections.
				topMenuCode = "";
				writeLog("Before consolidate: " + setAllSelectedNewsCode);
				Set<String> setConsolidatedAllSelectedNewsCode = Resources.newsCodeRelationship.getSelectedNewsCode(setAllSelectedNewsCode);
				writeLog("After consolidate:  " + setConsolidatedAllSelectedNewsCode);
				
				subMenuCode = "";
				// Joins the consolidated codes with " OR " in set order, e.g. {EJCOM, ZTCHK}
				// becomes "EJCOM OR ZTCHK".
				for (String strSelectedNewsCode : setConsolidatedAllSelectedNewsCode) {
					subMenuCode += subMenuCode.equals("") ? "" : NEWS_CODE_SEPARATOR;
					subMenuCode += strSelectedNewsCode;
				}
						
				if (subMenuCode.trim().equals("")) {
					subMenuCode = DEFAULT_CODE;
				}

				requestURL(true);
			});
			menu.getItems().add(menuItem);
			
		} else { 
			
			final MenuItem menuItem = new MenuItem(itemName);
			menuItem.setUserData(subMenu.code);

			menuItem.setOnAction((event) -> {
				setMenuSelected(menu);
				// The parent top code comes from slot 3 of the subMenuMap entry built in
				// initMenuMap.
				topMenuCode = subMenuMap.get(subMenu.code)[3];
				subMenuCode = (String) menuItem.getUserData();
				requestURL(true);
			});
			menu.getItems().add(menuItem);
		}
	}
	
	// No Sub Menu
	public void menuEventForLeaf(final MenuItemObj topMenu, final Menu menu) {
		
		String tempTopMenuCode = (String) menu.getUserData();
		
		if (DataBridge.hksmMode) {
			// In hksmMode only the all-news menu or top-only menus react; the request goes out
			// first, then every check mark is cleared.
			if (tempTopMenuCode.equals(All_NEWS_CD) || topMenu.isTopMenuOnly) {
				topMenuCode = tempTopMenuCode;
				subMenuCode = topMenuCode;
				requestURL(true);
				for (Menu i_menu : menuBar.getMenus()) {
					for (MenuItem i_menuItem : i_menu.getItems()) {
						if (i_menuItem instanceof CheckMenuItem) {
							CheckMenuItem i_checkMenuItem = (CheckMenuItem) i_menuItem;
							i_checkMenuItem.setSelected(false);
						}
					}
				}
			}
		} else { 
			// Outside hksmMode only the all-news menu reacts to a click.
			if (tempTopMenuCode.equals(All_NEWS_CD)) {
				setMenuSelected(menu);
				topMenuCode = tempTopMenuCode;
				subMenuCode = topMenuCode;
				requestURL(true);
			}
		}
	}

	/**
	 * User data for hksm check items: the parsed code set for union, the original code string used
	 * as the subMenuMap key on locale change, and the top menu's filter flag.
	 */
	public static class CheckMenuItemDataObj {
		public Set<String> m_setNewsCode;
		public String m_strOrigNewsCode;
		public boolean m_bIsTopMenuEnableFilter;
	}
	
	private void createScene() {

		writeLog("DataBridge.premium: " + DataBridge.premium);
		
		content = new BorderPane();
		menuBar = new MenuBar();

		newsSourceCB = new ComboBox<String>();

		for (MenuItemObj topMenu : topMenuList) {

			// The condition reduces to: skip the issuer menu when LP news is disabled in the
			// configuration.
			if (topMenu.code.equalsIgnoreCase(DataBridge.getDSApplet().getAllNewsNTC()) 
					&& (!topMenu.code.equalsIgnoreCase(DataBridge.getDSApplet().getAllNewsNTC()) 
							|| !DataBridge.isLPNewsEnabledFromConfig)) {

				continue;
			}

			final ArrayList<MenuItemObj> subMenuList = topMenu.menuItems;
			final String topName = topMenuMap.get(topMenu.code)[DataBridge.getLocale()];
			// All-news and top-only menus get no text; their name appears through a label graphic
			// when they have no items.
			final Menu menu = (topMenu.code.equals(All_NEWS_CD) || topMenu.isTopMenuOnly) ? new Menu() : new Menu(topName);

			if (subMenuList != null && subMenuList.size() > 0) {
				for (MenuItemObj subMenu : subMenuList) {
					menuEventForBranch(topMenu, menu, subMenu);
				}				
			} else {
				Label menuLabel = new Label(topName);
				menuLabel.setStyle("-fx-wrap-text: true;");
				
				// A menu with no items has nothing to open, so the click is taken from the label
				// graphic and routed to menuEventForLeaf.
				menuLabel.setOnMouseClicked((event) -> {
					menuEventForLeaf(topMenu, menu);
				});
				menu.setGraphic(menuLabel);
			}
			
			// setDefaultSelectedMenu and setLocale read this top code back.
			menu.setUserData(topMenu.code);
			menuBar.getMenus().add(menu);
		}

		content.setTop(menuBar);

		codeLabel = new Label(TEXT_RELATEDTO[DataBridge.getLocale()]);
		codeLabel.setPrefHeight(LN_HEIGHT);
		codeLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: %s;", labelFont[DataBridge.getLocale()],
				getRelatedToLabelColor()));

		statusLabel = new Label("");
		statusLabel.setPrefHeight(LN_HEIGHT * 1.25);
		statusLabel.setStyle(String.format("-fx-font: 24 %s; -fx-text-fill: %s;", labelFont[DataBridge.getLocale()],
				getHeaderColor()));
		statusLabel.setWrapText(true);

		codeTF = new TextField();
		codeTF.setPrefHeight(LN_HEIGHT);
		codeTF.setStyle("-fx-font-size: 15px;");
		
		codeTF.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(final KeyEvent event) {
				// Enter stores the field as companyid and reloads; empty text removes the company
				// filter.
				if (event.getCode().equals(KeyCode.ENTER)) {
					companyid = codeTF.getText();
					requestURL(true);
				}
			}
		});

		langCB = new ComboBox<String>();
		
		langCB.setPrefHeight(LN_HEIGHT);
		langCB.setPrefWidth(200);
		
		newsSourceCB.setPrefHeight(LN_HEIGHT);
		newsSourceCB.setPrefWidth(170);

		for (int i = 0; i < TEXT_LANGUAGE.length; i++) {
			
			String str = TEXT_LANGUAGE[i][DataBridge.getLocale()];
			langCB.getItems().add(i, str);
			
			// One listener is added per label; each acts only when the new value equals its own
			// label and the value actually changed, then sets aspLang to the row holding that
			// label.
			langCB.valueProperty().addListener((observable, oldValue, newValue) -> {
				if (oldValue != null && newValue != null 
						&& !oldValue.equalsIgnoreCase(newValue) && newValue.equalsIgnoreCase(str)) {
					
					int pos = 0;
					
					for (String[] strs : TEXT_LANGUAGE) {						
						for (String tmpStr : strs) {							
							if (tmpStr.equalsIgnoreCase(str)) {
								aspLang = pos;
								requestURL(true);
							}
						}						
						pos++;						
					}
				}});
		}
		
		// The first selection has a null old value, so the listeners do not send a request here.
		langCB.getSelectionModel().select(aspLang);

		for (int i = 0; i < NEWS_SOURCE.length; i++) {
			
			String str = NEWS_SOURCE[i][DataBridge.getLocale()];			
			newsSourceCB.getItems().add(i, str);
			
			newsSourceCB.valueProperty().addListener((observable, oldValue, newValue) -> {				
				if (oldValue != null && newValue != null 
						&& !oldValue.equalsIgnoreCase(newValue) && newValue.equalsIgnoreCase(str)) {
					
					int pos = 0;
					
					for (String[] strs : NEWS_SOURCE) {
						for (String tmpStr : strs) {
							if (tmpStr.equalsIgnoreCase(str)) {
								aspLangNewsSource = pos;
								requestURL(true);
							}
						}						
						pos++;						
					}
				}});
		}
		
		newsSourceCB.getSelectionModel().select(aspLangNewsSource);

		// The archive window exists only in premium mode and reuses one frame and dialog until the
		// dialog is closed.
		if (DataBridge.premium) {
			newsArchiveBTN = new Button(TEXT_NEWSARCHIVE[DataBridge.getLocale()]);
			newsArchiveBTN.setPrefHeight(LN_HEIGHT);
			newsArchiveBTN.setStyle(String.format(newsArchiveBtnStyle, labelFont[DataBridge.getLocale()]));
			
			newsArchiveBTN.setOnAction((event) -> {			
				if (oldNewsFrame == null) {
					oldNewsFrame = new OldNewsFrame();
					oldNewsFrame.init();
				}

				if (oldNewsDialog == null) {
					oldNewsDialog = new JFrame();
					if (!DataBridge.isHKSMN && !DataBridge.isQSM) {
						oldNewsDialog.setIconImage( Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null ) );
					}
					oldNewsDialog.setTitle( SMP.getConfig("jnlp.title") );
					oldNewsDialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);					
					oldNewsDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					
					oldNewsDialog.addWindowListener(new WindowAdapter() {
						@Override
				        public void windowClosing(final WindowEvent e) {
							if (oldNewsFrame != null){
								oldNewsFrame.stop();
								oldNewsFrame = null;
							}
				        	
				        	if (oldNewsDialog != null){
				        		oldNewsDialog.dispose();
				        		oldNewsDialog = null;
				        	}
				        }
				        @Override
				        public void windowClosed(final WindowEvent e) {}
				    });
				}

				oldNewsDialog.setContentPane(oldNewsFrame);				
				SMP.getInstance().setPopUpInCenter(oldNewsDialog);				
				oldNewsDialog.setVisible(true);
			});
		}

		gridPane = new GridPane();		
		gridPane.add(statusLabel, 0, 0);
		gridPane.add(newsSourceCB, 1, 0);
		gridPane.add(langCB, 2, 0);
		gridPane.add(codeLabel, 3, 0);
		gridPane.add(codeTF, 4, 0);
		
		if (DataBridge.premium) {
			gridPane.add(newsArchiveBTN, 5, 0);
		}
		
		// Percent widths for status, source, language, label, field and button; they add up to
		// 100.
		final double colWidth[] = {37.5d, 18.d, 13.d, 10.5d, 10.5d, 10.5d};

		for (int i=0; i < colWidth.length; i++) {
			
			final ColumnConstraints col = new ColumnConstraints();
			col.setPercentWidth(colWidth[i]);
			
			// Right-aligns the "Related to" label and the archive button.
			if (i == 3 || i == 5) {
				col.setHalignment(HPos.RIGHT);
			}
			gridPane.getColumnConstraints().add(i, col);
		}

		content.setCenter(gridPane);
		// Children stack vertically in order: controls, web page, then suggestion panel.
		getChildren().add(content);
		
		this.webView = new WebView();
		this.webView.setContextMenuEnabled(false);
		this.webEngine = webView.getEngine();	
		this.webView.setMinHeight(50);
		getChildren().add(this.webView);
		
		this.suggestionPanel = new SuggestionPanel(this);
		suggestionPanel.initStockObjectInfoClients();
		getChildren().add(this.suggestionPanel);			
				
		// On each successful load the status line is refreshed; if the page's "headline" element
		// has a src without the current SecKey, the page is reloaded once.
		this.webEngine.getLoadWorker().stateProperty().addListener(
				(observable, oldState, newState) -> {
					if (newState == Worker.State.SUCCEEDED) {							
						if (DataBridge.debugMode) {
							writeLog("createURL() - SUCCEEDED");
						}							
						setStatusLabel(DataBridge.getLocale());
						if (!isRetry) {
							org.w3c.dom.Document document = webEngine.getDocument();
							if (document != null) {
								org.w3c.dom.Element element = document.getElementById("headline");			
								if (element != null) {
									String str = element.getAttribute("src");			
									writeLog("element <src> : "+str);
									if (!str.contains(DataBridge.SecKey)) {
										requestURL();
										isRetry = true;
									}
								}
							}
						}
						else {
							isRetry = false;
						}
					}										
				});
		
		// The page passes a headline link through alert(); it is rebuilt as an absolute URL on the
		// configured host with the SecKey added and the part after "&headline=" URL-encoded.
		alertHandler = new EventHandler<WebEvent<String>>() {			
			@Override
	          public void handle(final WebEvent<String> evt) {				  				  
                String url = (String)evt.getData();
                
				try {
					// The alert text must contain "&headline="; otherwise indexOf gives -1 and
					// substring throws. The offset 10 is the length of "&headline=".
					int pos = url.indexOf("&headline=");
					String frontPart = url.substring(0, pos);
					String rearPart = url.substring(pos+10);					
					url = String.format("http://%s/%s%s&SecKey=%s&headline=%s",
							SMP.getConfig("jnlp.sstestpagehost_clientside"),
							SMP.getConfig("jnlp.logonPath"),
							frontPart, DataBridge.SecKey, java.net.URLEncoder.encode(rearPart, "UTF-8"));					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
				
				if (DataBridge.debugMode) {
					writeLog("url: " + url);
				}
							            
                // Only rebuilt URLs containing "newsheadline" open the news dialog; other alerts
                // are ignored.
                if (url.contains("newsheadline")) {
                	SMP.getInstance().showNewsDialog(url);                	
                }
	          }
	        };
	        
	    this.webEngine.setOnAlert(this.alertHandler);
	    
	    // Initial grid background; later scheme changes go through getNewsBackgroundColor in
	    // start.
	    String appBG = "#8BA3BD";     
    	if (SMP.currentColorScheme == 1) {
    		appBG = "#000000";                		
    	}    	       

    	gridPane.setStyle("-fx-background-color: "+appBG);   	

    	heightProperty().addListener((observable, oldValue, newValue)->
		{
			resetHeight(newValue.doubleValue());
		});
    	
    	widthProperty().addListener((observable, oldValue, newValue)->
		{
			resetWidth(newValue.doubleValue());
		});

	}
	/**
	 * Gives the web view 9/12 of the space below the controls when suggestion labels show, 97/100
	 * when they do not, or all of it when site-specific news is off, e.g. 400 px with labels gives
	 * 300 px and 100 px.
	 */
	public void resetHeight(final double parentHeight) {
		
		double currHeight = parentHeight - this.content.getHeight();
		double dHeight = (this.bShowSiteSpecificNews) 
				? ((this.suggestionPanel.isShowLabels()) ? currHeight * 9d/12d : currHeight * 97d/100d)
				: currHeight * 1d;		
		double dRemain = currHeight - dHeight;
				
		writeLog("news rescale():: currHeight["+currHeight+"]");
		
		this.webView.setPrefHeight(dHeight);
		this.suggestionPanel.setAllHeight(dRemain);
    }
	
	/**
	 * Only resizes the suggestion panel while site-specific news is shown.
	 */
	private void resetWidth(final double parentWidth) {
		
		if (this.bShowSiteSpecificNews) {
			suggestionPanel.setAllWidth(parentWidth);
			writeLog("resetWidth():: parentWidth["+parentWidth+"]");
		}
	}	
	
	/**
	 * Builds "prefix - [suffix - ]source[ - Related to id]"; the suffix is dropped for the
	 * all-news top menu or when subMenuCode is not a single known code, as with hksm
	 * multi-selections.
	 */
	private void setStatusLabel(final int locale) {
		
		if (statusLabel != null) {
			
			String prefix = "";
			String suffix = "";
			String remark = "";
			boolean noFilter = false;
			
			if (this.topMenuCode.equalsIgnoreCase(topMenuList.get(0).code)) {
				prefix = TEXT_PREFIX_ALL[locale];
				noFilter = true;
			} else {
				if (this.topMenuMap.get(this.topMenuCode) != null) {
					prefix = this.topMenuMap.get(topMenuCode)[locale];
				}
			}
				
			if (this.subMenuMap.get(this.subMenuCode) != null) {
				suffix = this.subMenuMap.get(this.subMenuCode)[locale];
			} else {
				noFilter = true;
			}
			
			if (!this.companyid.equalsIgnoreCase("")) {
				remark = String.format(" - %s %s", TEXT_RELATEDTO[locale], this.companyid);
			}

			int iUsedAspLangNewsSource = aspLangNewsSource;

			if (!newsSourceCB.isVisible()) {
				iUsedAspLangNewsSource = 0;
			}

			statusLabel.setText(prefix + " - " 
					+ ((noFilter) ? "" : (suffix + " - ")) 
					+ NEWS_SOURCE[iUsedAspLangNewsSource][locale]
					+ remark);
		}
	}

	@Override
	public void setLocale(final int id_Locale) {

		Platform.runLater(() -> {
			codeLabel.setText(TEXT_RELATEDTO[id_Locale]);
			codeLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: %s;",
						labelFont[DataBridge.getLocale()], getRelatedToLabelColor()));

			langCB.getItems().clear();
			
			for (int i = 0; i < TEXT_LANGUAGE.length; i++) {
				
				String str = TEXT_LANGUAGE[i][id_Locale];				
				langCB.getItems().add(i, str);
				
				langCB.valueProperty().addListener((observable, oldValue, newValue) -> {
					if (oldValue != null && newValue != null 
							&& !oldValue.equalsIgnoreCase(newValue) && newValue.equalsIgnoreCase(str)) {
						
						int pos = 0;
						
						for (String[] strs : TEXT_LANGUAGE) {
							for (String tmpStr : strs) {
								if (tmpStr.equalsIgnoreCase(str)) {
									aspLang = pos;
									requestURL(true);
								}
							}
						
							pos++;
						}
					}});
			}
			
			langCB.getSelectionModel().select(aspLang);

			newsSourceCB.getItems().clear();
			
			for (int i = 0; i < NEWS_SOURCE.length; i++) {
				
				String str = NEWS_SOURCE[i][id_Locale];				
				newsSourceCB.getItems().add(i, str);
				
				newsSourceCB.valueProperty().addListener((observable, oldValue, newValue) -> {
					if (oldValue != null && newValue != null 
							&& !oldValue.equalsIgnoreCase(newValue) && newValue.equalsIgnoreCase(str)) {
						
						int pos = 0;
						
						for (String[] strs : NEWS_SOURCE) {
							for (String tmpStr : strs) {
								if (tmpStr.equalsIgnoreCase(str)) {
									aspLangNewsSource = pos;
									requestURL(true);
								}
							}
							
							pos++;
						}
					}});
			}
			
			newsSourceCB.getSelectionModel().select(aspLangNewsSource);

			if (DataBridge.premium) {
				newsArchiveBTN.setText(TEXT_NEWSARCHIVE[id_Locale]);
				newsArchiveBTN.setStyle(String.format(newsArchiveBtnStyle, labelFont[DataBridge.getLocale()]));
			}			

			setStatusLabel(id_Locale);
			statusLabel.setStyle(String.format("-fx-font: 24 %s; -fx-text-fill: %s;", labelFont[DataBridge.getLocale()],
					getHeaderColor()));

			for (Menu menu : menuBar.getMenus()) {
				// Menus with no items or the all-news code carry a Label graphic, which is
				// relabelled instead of the menu text.
				if(((String) menu.getUserData()).equalsIgnoreCase(All_NEWS_CD) || menu.getItems().size() <= 0) {
					Label lb = (Label) menu.getGraphic();
					lb.setText(this.topMenuMap.get(menu.getUserData())[id_Locale]);
				} else {
					String code = (String) menu.getUserData();
					menu.setText(this.topMenuMap.get(code)[id_Locale]);

					ObservableList<MenuItem> menuItems = menu.getItems();
					
					if (menuItems != null && menuItems.size() > 0) {
						for (MenuItem menuItem : menuItems) {
							Object pData = menuItem.getUserData();
							// Check items keep their original code in the data object, plain items
							// keep it as a string; either way it keys subMenuMap.
							if (pData instanceof CheckMenuItemDataObj) {
								CheckMenuItemDataObj pDataObj = (CheckMenuItemDataObj) pData;
								code = pDataObj.m_strOrigNewsCode;
								writeLog("subMenuMap.get("+code+")["+id_Locale+"]: " + this.subMenuMap.get(code)[id_Locale]);
								menuItem.setText(this.subMenuMap.get(code)[id_Locale]);
							} else {
								code = (String) menuItem.getUserData();
								menuItem.setText(this.subMenuMap.get(code)[id_Locale]);
							}
						}						
					}					
				}
			}

			if (oldNewsDialog != null && oldNewsDialog.isVisible()) {
				if (oldNewsFrame != null) { 
					oldNewsFrame.setLocale(id_Locale);	
				}
			}

			requestURL();

			if (suggestionPanel != null) {
				suggestionPanel.setLocale(id_Locale);
			}
		});
	}

	@Override
	public void rescale() {
		rescale(this.displayRatioX, this.displayRatioY);
	}

	@Override
	public void rescale(final double displayRatioX, final double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	/**
	 * Scheme 2 uses a dark blue; every other scheme uses white.
	 */
	public static String getRelatedToLabelColor() {
		
		String strRet = "WHITE";
		
		switch (SMP.currentColorScheme) {
		case 2:
			strRet = "#214263";
			break;
			
		default:
			strRet = "WHITE";
		}
		
		return strRet;
	}
	
	public static String getHeaderColor() {
		String strRet = "YELLOW";
		
		switch (SMP.currentColorScheme) {
		case 2:
			strRet = "#E99812";
			break;
			
		default:
			strRet = "YELLOW";
		}
		
		return strRet;
	}

	@Override
	public int getAppId() {
		return 61;
	}

	@Override
	public void loadColorScheme() {
		// Moves start onto the JavaFX thread because it restyles JavaFX nodes.
		Platform.runLater(() -> start());
	}
	
	public void start() {

		String appBG = getNewsBackgroundColor(SMP.currentColorScheme);  	
		
		statusLabel.setStyle(String.format("-fx-font: 24 %s; -fx-text-fill: %s;", labelFont[DataBridge.getLocale()], getHeaderColor()));
		codeLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: %s;", labelFont[DataBridge.getLocale()], getRelatedToLabelColor()));
		gridPane.setStyle("-fx-background-color: "+appBG);
		
		// The archive window is Swing, so its scheme change runs on the Swing event thread.
		SwingUtilities.invokeLater(() -> {			
			if ((oldNewsDialog != null && oldNewsDialog.isVisible()) 
					&& (oldNewsFrame != null)) {
				oldNewsFrame.loadColorScheme();
			}
		});

		requestURL();
		
		if (suggestionPanel != null) {
			suggestionPanel.loadColorScheme();
		}
	}
	
	/**
	 * Scheme 0 and unknown schemes share the default blue-grey; 1 is black and 2 is a light beige.
	 */
	public String getNewsBackgroundColor(int iColorScheme) {
		String strRet = "#8BA3BD";
		
		switch (iColorScheme) {
		case 0:
			strRet = "#8BA3BD";
			break;
			
		case 1:
			strRet = "#000000";
			break;
			
		case 2:
			strRet = "#E4E6C1";
			break;
			
		default:
			break;
		}
		
		return strRet;
	}
	
	/**
	 * Passes the new key to the loaded page's setSeckey script function; script errors are caught
	 * and logged only in debug mode, and the archive frame gets the key as well.
	 */
	public void updateSecKey(final String secKey) {

		String cmd = String.format("setSeckey('%s');", secKey);
		
		if (this.webEngine != null) {
			if (DataBridge.debugMode) {
				writeLog("webEngine cmd: " + cmd);
			}
			
			try {
				this.webEngine.executeScript(cmd);
			} catch (Exception ex) {
				if (DataBridge.debugMode) {
					System.out.println("[NewsArchive2] webEngine cannot run js : " + ex);
				}
			}						
		}
		
		if (this.oldNewsFrame != null) {
			this.oldNewsFrame.updateSecKey(secKey);
		}
	}
	
	/**
	 * Reloads without the clear flag, plus the archive frame if one exists.
	 */
	public void reload() {
		requestURL();
		
		if (this.oldNewsFrame != null){
			this.oldNewsFrame.requestURL();
		}
		
	}
	
	/**
	 * The message is built on every call but printed only in debug mode, tagged with time and
	 * thread name.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][NewsArchive2] " + slog; 
		if (DataBridge.debugMode) System.out.println(slog);
	}
}

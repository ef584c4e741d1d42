/*
 * Hosts a news-archive browser inside a Swing applet, using two JavaFX panels: a menu and filter
 * bar on top and a WebView below. The constructor reads page URLs from config, merges extra issuer
 * items into the shared news menu list and builds code-to-name lookup maps. init must run before
 * anything else, since it schedules createScene on the FX thread, which builds every control and
 * creates webEngine. Menu picks, Enter in the code field, Submit and the two combo boxes all write
 * shared fields (topMenuCode, subMenuCode, aspLang, aspLangNewsSource, companyid, isSearched) and
 * then call requestURL, which rebuilds the page URL from those fields and locks the controls until
 * the load listener unlocks them.
 */
package com.taltelin.smn.newsArchive;

import com.taltelin.g2smp.calendar.RCalendar;
import com.taltelin.smn.SMP;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;
import java.net.URLEncoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class OldNewsFrame extends JApplet implements AppManager{
	/**
	 * Preferred height, in pixels, given to every label, field, button and combo box in the filter
	 * grid.
	 */
	private static final int LN_HEIGHT=28;
	private static final int RFPANEL_HEIGHT=130;
	
    /**
     * Columns are English, traditional Chinese and simplified Chinese display names, indexed by
     * the locale from DataBridge.getLocale(), plus a code in column 3 that filterSource matches
     * against the selected menu code; the empty code in row 0 matches every code.
     */
    private static final String[][] NEWS_SOURCE =  {
    	{"All News Source", "所有新聞", "所有新闻", ""},
    	{"EJ", "信報", "信报", "EJ"},
    	{"on.cc", "on.cc", "on.cc", "ONCC"},
    	{"Zhitong", "智通財經", "智通财经", "ZT"},
    	{"AFE Alert", "AFE Alert", "AFE Alert", "A/"},
    	{"HKEX", "港交所", "港交所", "SHK OR HKS"},    	
    	{"Research Focus", "\u52b5\u5546\u5831\u544a", "\u52b5\u5546\u62a5\u544a", "AFERF"}
    };

    /**
     * Same locale columns as NEWS_SOURCE; the last column is sent as the lang query parameter, so
     * row 0 sends an empty value.
     */
    private static final String[][] TEXT_LANGUAGE = {
    	{"All Language", "所有語言", "所有语言", ""},
    	{"English Only", "只有英文", "只有英文", "1033"},
    	{"Chinese Only", "只有中文", "只有中文", "1028"}
	};

    private static final String[] TEXT_PREFIX_ALL = {
    		"All News", "所有新聞", "所有新闻"
    };
    
    private static final String[] TEXT_PREFIX_HKEX = {
    		"HKEx", "港交所資訊", "港交所资讯"
    };
    
    private static final String[] TEXT_PREFIX_REUTERS = {
		"Reuters", "路透新聞", "路透新闻"
    };

    private static final String[] TEXT_RELATEDTO = {
    		"Related to", "關於", "关于"
    };

    private static final String[] TEXT_LOADING = {
    		"Loading...", "讀取中...", "读取中..."
    };

    private static final String[] TEXT_FROM ={
    		"From", "由", "由"
    };

    private static final String[] TEXT_TO =	{
    		"To", "到", "到"
    };
	
    private static final String[] TEXT_SUBMIT = {
    		"Submit", "遞交", "递交"
    };

     /**
      * Backing dates for the two date pickers; they are set to a week back and to today in
      * createScene, and are rewritten whenever a picker dialog closes.
      */
     private Calendar fromCalendar;
	 private Calendar toCalendar;
	 /**
	  * Last From/To texts that passed validCheckForDateConvert, used to reset a picker when the
	  * field holds unparseable text.
	  */
	 private String lastValidFrom;
	 private String lastValidTo;
	 private WebView webView;
     private MenuBar menuBar;
     private JDialog calendarDialog;
	 private JFXPanel browserPanel;
	 private JFXPanel menuPanel;
	 private TextField codeTF;
	 private WebEngine webEngine;
     private String url;
     private String newsLoadingUrl;
     /**
      * Indexed by locale; slots 0 and 1 read the same TC key and slot 2 reads the SC key, so
      * English and traditional Chinese share one headline page.
      */
     private String[] oldNewsHeadlineUrls=new String[3];
     private String[] lpOldNewsHeadlineUrls=new String[3];
     private ArrayList<MenuItemObj> topMenuList;
     /**
      * Maps a top menu code to {EN, TW, CN} names; subMenuMap maps a sub menu code to {EN, TW, CN,
      * parent top code}.
      */
     private HashMap topMenuMap;
     private HashMap subMenuMap;
     /**
      * Row index into TEXT_LANGUAGE, written by the language combo listener and read by createURL.
      */
     private int aspLang=0;
     /**
      * Row index into NEWS_SOURCE, driving filterSource, the status text and the news-source combo
      * selection.
      */
     private int aspLangNewsSource =0;
     private String topMenuCode;
     private String subMenuCode;
     private String companyid="";
     private Label codeLabel;
     private Label fromLabel;
     private Label toLabel;
     private Label statusLabel;
     private TextField fromTF;
     private TextField toTF;
     private ComboBox langCB;
     private ComboBox newsSourceCB;
     private Button submitBTN;
     private Button fromDateBTN;
     private Button toDateBTN;
     private ArrayList<Menu> menuList;
     private SimpleDateFormat dateFormat=new SimpleDateFormat("MM/dd/yyyy");
	 /**
	  * False until the user first searches or picks a menu; while false, createURL builds the
	  * default headline page instead of a filtered query.
	  */
	 private boolean isSearched=false;
	 private WebEngine popupWebEngine;
	 private WebView popupWebView;
	 private JFXPanel popupPanel;
	 private GridPane gridPane;
	 private EventHandler<WebEvent<String>> alertHandler;
	 /**
	  * Last ratios passed to rescale(double,double), replayed by rescale(); 1.0 means unscaled.
	  */
	 private Double displayRatioX = 1.0;
	 private Double displayRatioY = 1.0;
	 
	 /**
	  * Each style has one %s placeholder, filled with the labelFont entry for the current locale.
	  */
	 private final String menuHighLightStyle="-fx-font: 15 %s; -fx-background-color: WHITE; -fx-text-fill: BLACK;";
	 private final String menuNormalStyle="-fx-font: 15 %s; -fx-font-size: 15px; -fx-background-color: transparent; -fx-text-fill: WHITE;";
	 private final String menuItemStyle="-fx-font: 15 %s; -fx-font-size: 15px; -fx-background-color: transparent; -fx-text-fill: BLACK;";
	 
     public static final String RESEARCH_FOCUS_CD="AFERF";
     
     /**
      * Read once, when the class loads, so Resources.newsMenuList must already hold at least one
      * entry at that point.
      */
     public static final String All_NEWS_CD=Resources.newsMenuList.get(0).code;
     public static final String HKEX_NEWS_CD="SHK OR HKS";
     public static final String REUTERS_NEWS_CD="RTRS";
     public static final String EJ_NEWS_CD="EJHK";
     public static final String ONCC_NEWS_CD="ONCC";
     public static final String AFE_NEWS_CD="AFE";
     public static final String ISSUER_NEWS_CD="AFEIF";
     /**
      * Font family for each locale index: Arial for English and SimHei for both Chinese locales.
      */
     public static final String[] labelFont = {"Arial", "SimHei", "SimHei"};

     private Menu issuerFocusTopMenuItem;
     private Menu researchFocusTopMenuItem;

     private String comboHeaderStyle;
     
     /**
      * Runs before init, so it only prepares data; no JavaFX control exists yet.
      */
     public OldNewsFrame(){
        super();
        // getAppId() scopes every config lookup to this frame's app id.
        url=SMP.getConfig(getAppId(), "OldNewsFrame_URL");
        newsLoadingUrl=SMP.getConfig(getAppId(), "NewsLoading_URL");
        oldNewsHeadlineUrls[0]=SMP.getConfig(getAppId(), "OldNewsHeadlineTC_URL");
        oldNewsHeadlineUrls[1]=SMP.getConfig(getAppId(), "OldNewsHeadlineTC_URL");
        oldNewsHeadlineUrls[2]=SMP.getConfig(getAppId(), "OldNewsHeadlineSC_URL");
        lpOldNewsHeadlineUrls[0]=SMP.getConfig(getAppId(), "LPOldNewsHeadlineTC_URL");
        lpOldNewsHeadlineUrls[1]=SMP.getConfig(getAppId(), "LPOldNewsHeadlineTC_URL");
        lpOldNewsHeadlineUrls[2]=SMP.getConfig(getAppId(), "LPOldNewsHeadlineSC_URL");
         //init topMenuList
         topMenuList=Resources.newsMenuList;
         // Must run before initMenuMap so the merged issuer items also get entries in subMenuMap.
         initIssuerMenu();
         initMenuMap();
         // Both codes are still null on a new instance, so both start at the first top menu's
         // code, which setStatusLabel treats as the unfiltered "all news" view.
         topMenuCode=(topMenuCode==null||topMenuCode.equals(""))?topMenuList.get(0).code:topMenuCode;
         subMenuCode=(subMenuCode==null||subMenuCode.equals(""))?topMenuList.get(0).code:subMenuCode;
     }
     
     /**
      * Called by the applet host; the JFXPanels must exist before createScene fills their scenes
      * on the FX thread.
      */
     public void init() {
    	 setLayout(new BorderLayout());
    	 menuPanel = new JFXPanel();
    	 add(menuPanel,BorderLayout.NORTH);
    	 browserPanel = new JFXPanel();
         add(browserPanel, BorderLayout.CENTER);
    	 // JavaFX nodes must be built on the FX application thread, so scene construction is
    	 // deferred with runLater.
    	 Platform.runLater(new Runnable() {
             @Override
             public void run() {
                 createScene();
             }
         });
     }
     
     /**
      * Hides every top menu on the FX thread, then lets the applet stop; menuList must already
      * exist, so createScene has to have run first.
      */
     public void stop() {
    	    Platform.runLater(new Runnable() {
                @Override
                public void run() {
       	    		// setLocale sets these menus visible again after relabelling them.
       	    		for (int i=0;i<menuList.size();i++){
       	        		Menu menu =menuList.get(i);
       	        		menu.setVisible(false);
       	        	}
                }
            });
    	 super.stop();
     }
     
     /**
      * Shared entry point for every filter change: it shows the loading text, locks the controls
      * and loads the URL built from the current state fields.
      */
     public void requestURL(){
    	 boolean allTop=subMenuCode.equalsIgnoreCase(topMenuList.get(0).code);
    	 // webEngine is only assigned near the end of createScene, so calls that arrive earlier
    	 // are ignored, such as those from combo listeners during setup.
    	 if (webEngine != null) {
    		 statusLabel.setText(TEXT_LOADING[DataBridge.getLocale()]);
    		 // The controls stay disabled until the load-state listener in createScene sees
    		 // FAILED, CANCELLED or a final SUCCEEDED page.
    		 disableSearch(true);
    		 webEngine.load(createURL());
    	 }
     }
     
     /**
      * The grid holds the date fields, combo boxes and code field, so disabling it freezes every
      * filter input at once.
      */
     private void disableSearch(boolean disabled){
    	 menuBar.setDisable(disabled);
    	 gridPane.setDisable(disabled);
    	 submitBTN.setDisable(disabled);
     }
     
     /**
      * Linear search with a case-insensitive code match; returns the first matching index, or -1
      * when the list is null or has no match.
      */
     private int getMenuPos(ArrayList<MenuItemObj> menuList,String code){
    	 int idx=-1;
         if(menuList!=null){
        	 for ( int i=0;i<menuList.size();i++ ) {
            	 MenuItemObj menu=(MenuItemObj)menuList.get(i);
            	 if (menu.code.equalsIgnoreCase(code)){
            		 idx=i;
            		 break;
            	 }
             }	 
         }
         return idx;
     }
     
     /**
      * Merges extra issuer entries from the applet's menu string into the top menu whose code
      * equals getAllNewsNTC().
      */
     private void initIssuerMenu(){
    	// update Issuer Focus Menu
         if (topMenuList!=null&&topMenuList.size()>0){
        	// An index of 0 is also skipped by the check below, so a matching first entry is never
        	// treated as the issuer menu.
        	int idx=getMenuPos(topMenuList, DataBridge.getDSApplet().getAllNewsNTC());
        	//update only when the menu is found after the first entry
        	if (idx>0){
        		MenuItemObj issuerMenu=topMenuList.get(idx);
            	// Expected shape: entries separated by "^", each made of fields separated by "|"
            	// that come in groups of four (EN, TW, CN, code); a missing field makes nextToken
            	// throw NoSuchElementException.
            	String menuStr=DataBridge.getDSApplet().getNewsMenuStr();
            	if (DataBridge.debugMode) System.out.println("[OldNewsFrame] menuStr: "+menuStr);
                // parse menu String
                StringTokenizer menuTokenizer = new StringTokenizer(menuStr,"^");
                // Each "^" entry may hold several four-field groups; each group becomes one
                // MenuItemObj.
                while(menuTokenizer.hasMoreTokens()){
                	String tmpStr=menuTokenizer.nextToken();
                	StringTokenizer itemTokenizer = new StringTokenizer(tmpStr,"|");
                	int i=1;
                	MenuItemObj item=null;
                	while (itemTokenizer.hasMoreTokens()){
                		item=new MenuItemObj();
                		item.value=""+i;
                		item.nameEN=itemTokenizer.nextToken();
                		item.nameTW=itemTokenizer.nextToken();
                		item.nameCN=itemTokenizer.nextToken();
                		item.code=itemTokenizer.nextToken();
                		// Duplicate codes are dropped, so a code already in the issuer menu keeps
                		// its existing names.
                		if (getMenuPos(issuerMenu.menuItems, item.code)<0){
                			issuerMenu.addItems(1,item);
                		}
                	}
                	i++;
                }
                //refresh the value of the last item based on the order
                int lastIdx=issuerMenu.menuItems.size()-1;
            	// Gives the last item a value equal to its index; for example, with five items the
            	// last one gets "4".
            	issuerMenu.menuItems.get(lastIdx).value=""+lastIdx;
        	}
         }         
     }

     
     /**
      * Must run after initIssuerMenu; later lookups index the stored arrays by locale 0 to 2, and
      * the sub menu arrays carry the parent code at index 3.
      */
     private void initMenuMap(){
    	 topMenuMap=new HashMap<String, String[]>();
    	 subMenuMap=new HashMap<String, String[]>();
    	 for (MenuItemObj topMenu:topMenuList){
    		String[] value={topMenu.nameEN, topMenu.nameTW, topMenu.nameCN};
    		topMenuMap.put(topMenu.code,  value);
    		if (topMenu.menuItems!=null&&topMenu.menuItems.size()>0){
    			for (MenuItemObj subMenu:topMenu.menuItems){
    				// If a sub code appears under two top menus, the later one overwrites the
    				// earlier, so the last parent wins.
    				value= new String[]{subMenu.nameEN, subMenu.nameTW, subMenu.nameCN, topMenu.code};
    	    		subMenuMap.put(subMenu.code, value);	
    			}
    		}
    	 }
     }

     /**
      * Returns "" for null or empty input; for ["EJHK","ONCC"] with " OR " it returns "EJHK OR
      * ONCC".
      */
     private static String join(String separator, List<String> input) {
         if (input == null || input.size() <= 0) return "";
         StringBuilder sb = new StringBuilder();

         for (int i = 0; i < input.size(); i++) {
             sb.append(input.get(i));
            // if not the last item
             if (i != input.size() - 1) {
                  sb.append(separator);
             }
         }
         return sb.toString();
     }

     /**
      * Narrows an OR-joined menu code to the parts belonging to the selected news source and
      * returns "0" when nothing is left, so the query still carries a code.
      */
     private String filterSource(String source){
         String result="";
         System.out.println("[OldNewsFrame] Before filtering: "+source);
         // HKEX and AFE Alert get fixed results because their codes cannot be matched by the
         // prefix test below. "SHK OR HKS" would be split apart, and "A/" is not a prefix of
         // "AFE".
         if (NEWS_SOURCE[aspLangNewsSource][3].equals("SHK OR HKS") && source.indexOf("SHK OR HKS")!=-1){
        	 result="SHK OR HKS";
         }else if (NEWS_SOURCE[aspLangNewsSource][3].equals("A/") && source.indexOf(" AFE ")!=-1){
        	 result="AFE";
         }else{
        	 // A copy in a mutable ArrayList is needed because the list from Arrays.asList cannot
        	 // have elements removed.
        	 List<String> items = new ArrayList<String>(Arrays.asList(source.split(" OR ")));
        	 int i = 0;
        	 // keep only the codes starting with the selected source code
        	 for (String str: items){
        		 // Blanks every part that does not start with the source code. With "EJ" selected,
        		 // "EJHK OR ONCC" keeps only "EJHK"; with row 0's empty code, indexOf("") is 0, so
        		 // every part is kept.
        		 if(str.indexOf(NEWS_SOURCE[aspLangNewsSource][3]) != 0) items.set(i, "");
        		 i++;
        	 }
        	 // Removes the blanked entries in one pass after the loop, so the list is not modified
        	 // while the for-each loop runs over it.
        	 items.removeAll(Arrays.asList("", null));
        	 result=join(" OR ", items);
         }
         // For example, with Zhitong ("ZT") selected and "EJHK OR ONCC" as the code, every part is
         // blanked and the result becomes "0".
         if (result.equals("")) result="0";
         System.out.println("[OldNewsFrame] After filtering:  "+result);
         return result;
     }
     
     /**
      * Builds the URL for the main WebView: a filtered news-loading query once isSearched is set,
      * otherwise the locale's headline page.
      */
     private String createURL(){
         String url;
          if (isSearched){
        	  String source="2";
        	  // premium is "1" only when the jnlp.premium config value is exactly "true".
        	  String premium=SMP.getConfig("jnlp.premium").equals("true")?"1":"0";
        	  String requestMenuCode=subMenuCode;
             int iLang;
             // Research Focus and Issuer top menus always request Language=1, whatever the UI
             // locale.
             if (topMenuCode.equalsIgnoreCase(RESEARCH_FOCUS_CD) ||topMenuCode.equalsIgnoreCase(ISSUER_NEWS_CD))
            	 iLang=1;
             else
            	 iLang=DataBridge.getLocale();
             // Only the outgoing code is filtered; subMenuCode itself keeps the full menu code for
             // the status label and later requests.
             requestMenuCode=filterSource(requestMenuCode);
        	  // The from and to values are the raw field texts and are not checked here; lang
        	  // takes the last column of the TEXT_LANGUAGE row, for example "1033" for English
        	  // Only.
        	  url=String.format("%s?premium=%s&Source=%s&code=%s&Language=%d&start=1&pageStart=1&oldnews=1&issuerFlag=%s&lang=%s&from=%s&to=%s&companyid=%s&winApp=Y&SecKey=%s",
        			  newsLoadingUrl,premium,source,requestMenuCode,iLang,DataBridge.getDSApplet().isLPFunctionEnabled(),TEXT_LANGUAGE[aspLang][TEXT_LANGUAGE[aspLang].length-1],fromTF.getText(),toTF.getText(),companyid,DataBridge.SecKey);
          }else{
        	  // nodefault=1 and the locale-specific headline page make up the unsearched default
        	  // view.
        	  url=String.format("%s?nodefault=1&winApp=Y&Language=%d&SecKey=%s",
        			  oldNewsHeadlineUrls[DataBridge.getLocale()],DataBridge.getLocale(),DataBridge.SecKey);
          }
          // Every URL carries the color scheme, which is why loadColorScheme reloads the page.
          url=url+"&colorScheme="+SMP.currentColorScheme;
          // The regex masks the SecKey value up to the next "&" so the key never reaches the debug
          // log.
          if (DataBridge.debugMode) System.out.println("[OldNewsFrame] requestURL: "+url.replaceAll("SecKey=[^&]*", "SecKey=***"));
          return url;
    	 
     }
     
     /**
      * Builds the variant URL that uses LPFrame=1, an empty lang and the lpOldNewsHeadlineUrls
      * pages; unlike createURL it sends no menu code or language filter.
      */
     private String createRFURL(){
          String url;
           if (isSearched){
         	  boolean allCat=subMenuCode.equalsIgnoreCase(topMenuList.get(0).code);
         	  String source=allCat?"1":"2";
         	  String premium=SMP.getConfig("jnlp.premium").equals("true")?"1":"0";
         	  url=String.format("%s?premium=%s&Language=%d&start=1&pageStart=1&oldnews=1&LPFrame=1&lang=&from=%s&to=%s&companyid=%s&winApp=Y&SecKey=%s",
         			  newsLoadingUrl,premium,DataBridge.getLocale(),fromTF.getText(),toTF.getText(),companyid,DataBridge.SecKey);
           }else{
         	  url=String.format("%s?nodefault=1&winApp=Y&Language=%d&SecKey=%s",
         			  lpOldNewsHeadlineUrls[DataBridge.getLocale()],DataBridge.getLocale(),DataBridge.SecKey);
           }
           url=url+"&colorScheme="+SMP.currentColorScheme;
           if (DataBridge.debugMode) System.out.println("[OldNewsFrame] requestURL: "+url.replaceAll("SecKey=[^&]*", "SecKey=***"));
           return url;
     	 
      }

     
     /**
      * Runs on the FX thread. It builds the menu bar and filter grid into menuPanel and the
      * WebView into browserPanel, makes the first load and wires the page alert handler.
      */
     private void createScene() {
    	 VBox vbox=new VBox();
    	 menuList= new ArrayList<Menu>();
         for (MenuItemObj topMenu: topMenuList){
             // The top menu whose code equals getAllNewsNTC() is shown only when
             // isLPFunctionEnabled() returns "1"; otherwise the loop skips it.
             if(topMenu.code.equalsIgnoreCase(DataBridge.getDSApplet().getAllNewsNTC()))
             {
            	 if(!topMenu.code.equalsIgnoreCase(DataBridge.getDSApplet().getAllNewsNTC()) || !"1".equals(DataBridge.getDSApplet().isLPFunctionEnabled()))
            	 continue;
             }
        	
        	// Each top menu's label is set as the Menu graphic so the label itself can receive
        	// mouse clicks and carry the highlight style.
        	ArrayList<MenuItemObj> subMenuList=topMenu.menuItems;
        	String topName=((String[])topMenuMap.get(topMenu.code))[DataBridge.getLocale()];
    		final Label menuLabel=new Label(topName);
        	final Menu menu;
    		if (subMenuList!=null&&subMenuList.size()>0){
			    ArrayList<MenuItem> menuItemList=new ArrayList<MenuItem>();
			    for (MenuItemObj subMenu:subMenuList){
			    	String itemName=((String[])subMenuMap.get(subMenu.code))[DataBridge.getLocale()];
			   		MenuItem menuItem = new MenuItem(itemName);
			   		menuItem.setStyle(String.format(menuItemStyle,labelFont[DataBridge.getLocale()]));
			   		// The sub code is stored on the item so setLocale can look up its translated
			   		// name later.
			   		menuItem.setUserData(subMenu.code);
			   		// The handler captures both the item and its subMenu object; the item gives
			   		// the selected code and the subMenu's map entry gives the parent top code.
			   		menuItem.setOnAction(new EventHandler<ActionEvent>() {
				        @Override
				        public void handle(ActionEvent t) {
				        	// Picking an item sets both codes: the item code becomes subMenuCode
				        	// and index 3 of its subMenuMap entry becomes topMenuCode.
				        	subMenuCode=(String)menuItem.getUserData();
				        	// Reads index 3 of the subMenuMap entry, which holds the parent top
				        	// menu's code.
				        	topMenuCode=((String[])subMenuMap.get(subMenu.code))[3];
				        	// reset all top menu labels before highlighting the selected one
				        	for (int i=0;i<menuList.size();i++){
	                    		Menu item=(Menu)menuList.get(i);
	                    		Label menuItemLabel=(Label)(item).getGraphic();
	                    		menuItemLabel.setStyle(String.format(menuNormalStyle,labelFont[DataBridge.getLocale()]));

		                	}
				        	// The highlight is moved before the load so only the chosen top label
				        	// shows as selected.
				        	menuLabel.setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
				        	isSearched=true;
				        	requestURL();	
				        }
	             	});
	                menuItemList.add(menuItem);	
				}
			    // Menus with items open their dropdown on click; a top menu without items only
			    // reacts through the label click handler below.
			    menu=new Menu("", null, menuItemList.toArray(new MenuItem[0]));
			}else{
			    menu=new Menu();
			}
	         // menu's user data is set a few lines later, before any click can arrive, so the
	         // lookup here sees the top code.
	         menuLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
	         	 @Override 
	             public void handle(MouseEvent event) {
	         		     String tempSubMenuCode=(String)menu.getUserData();
	         		     // Only the All News menu searches on a plain label click; for other top
	         		     // menus a click just opens the dropdown.
	         		     if (tempSubMenuCode.equals(All_NEWS_CD)){
		         			 subMenuCode=tempSubMenuCode;
		         			 topMenuCode=subMenuCode;
		         			 isSearched=true;
		                     requestURL();
		                     for (int i=0;i<menuList.size();i++){
			                    Menu item=(Menu)menuList.get(i);
			                    Label menuItemLabel=(Label)(item).getGraphic();
			                    menuItemLabel.setStyle(String.format(menuNormalStyle,labelFont[DataBridge.getLocale()]));
			                 }
		                     menuLabel.setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
	                     }
	             }	 
	         });
	         // The top code stored here is read by the click handler and by setLocale to find this
	         // menu's names.
	         menu.setUserData(topMenu.code);
	    	 // Set before the style call on the next lines, which reads the label back through
	    	 // getGraphic().
	    	 menu.setGraphic(menuLabel);
	    	 Label label = (Label)menu.getGraphic(); 
	    	 menuList.add(menu);
	    	 label.setStyle(String.format(menuNormalStyle,labelFont[DataBridge.getLocale()]));
	    	 menu.setStyle("-fx-background-color: #555555;");
    		}
             // Decides which top label starts highlighted from subMenuCode; by default the first
             // menu is highlighted, which needs menuList to be non-empty.
             if(subMenuCode.equals(RESEARCH_FOCUS_CD) && researchFocusTopMenuItem != null)
        	researchFocusTopMenuItem.getGraphic().setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
        else if(subMenuCode.equals(ISSUER_NEWS_CD) && issuerFocusTopMenuItem != null)
        	issuerFocusTopMenuItem.getGraphic().setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
        else
        	menuList.get(0).getGraphic().setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
    		
        	 // The menu bar is built only after every Menu is in menuList, so addAll takes them in
        	 // topMenuList order.
        	 menuBar = new MenuBar();
	    	 menuBar.getMenus().addAll(menuList);
	    	menuBar.setStyle("-fx-background-color: #555555;");
	    	 vbox.getChildren().add(menuBar);
	    	 
	    	 codeLabel = new Label(TEXT_RELATEDTO[DataBridge.getLocale()]); 
	    	 fromLabel = new Label(TEXT_FROM[DataBridge.getLocale()]);
	    	 toLabel = new Label(TEXT_TO[DataBridge.getLocale()]);
	    	 statusLabel = new Label("");
	    	 codeTF = new TextField();
	         // Enter in the code field starts a search with its text as companyid; Submit does the
	         // same.
	         codeTF.setOnKeyPressed(new EventHandler<KeyEvent>() {
	            @Override
	            public void handle(final KeyEvent ke) {
	            	// Any other key only edits the field and sends nothing.
	            	if (ke.getCode().equals(KeyCode.ENTER)) {
	            		isSearched=true;
	                   companyid = codeTF.getText();
	               		//remember to request URL
	                   requestURL();
	            	}
	            }
	         });
	    	//initialize To Calendar
	    	toCalendar = getDefaultTo();
	    	// Both date fields use dateFormat (MM/dd/yyyy); To starts at today and From starts
	    	// seven days earlier.
	    	toTF = new TextField();
	    	toTF.setText(dateFormat.format(toCalendar.getTime()));
	    	// Seeds the fallback so a bad edit before the first picker use can still be recovered.
	    	lastValidTo = toTF.getText();
	    	//initialize From Calendar
	    	fromCalendar = getDefaultFrom();
	    	// From defaults to today minus 7 days, from getDefaultFrom.
	    	fromTF = new TextField();
	    	fromTF.setText(dateFormat.format(fromCalendar.getTime()));
	    	// Like lastValidTo, this is the fallback when the field text fails validation.
	    	lastValidFrom = fromTF.getText();
	         fromDateBTN =new Button("...");        
	         fromDateBTN.setOnAction(new EventHandler<ActionEvent>() {
	        	 @Override
	             public void handle(ActionEvent e) {
	        		 // Opens a modal RCalendar picker seeded from fromCalendar and copies the
	        		 // chosen date back into the field and the calendar.
	        		 if (e.getSource().equals(fromDateBTN)){
	        			 try {
	                     	 // Valid text is only remembered as the fallback; invalid text resets
	                     	 // fromCalendar to the last valid date so the picker opens on a real
	                     	 // day.
	                     	 if (validCheckForDateConvert(fromTF.getText()) != null) {
	                     		lastValidFrom = fromTF.getText();
	                     	 } else 
	    	 	              	 fromCalendar.setTime(dateFormat.parse(lastValidFrom));
	        				 // The picker is built around fromCalendar itself and takes its
	        				 // display format from dateFormat.
	        				 RCalendar calendar=new RCalendar(fromCalendar,1, 1);
	        				 calendar.setFormat(dateFormat);
	        				 calendar.addKeyListener();
	        				 // The dialog is modal, so show() below returns only after the user
	        				 // closes it.
	        				 calendarDialog=new JDialog(new JFrame(),true);
	        				calendarDialog.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
	        				calendarDialog.setTitle(SMP.getConfig("jnlp.title"));
	        				calendar.setParent(calendarDialog);
	      		                calendarDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		        		        calendarDialog.addWindowListener(new WindowAdapter()
					            {
					            	public void windowClosing(WindowEvent e) 	
					            	{
					            		calendarDialog.dispose();
					            	}
					            
					            	public void windowClosed(WindowEvent e)
					            	{
					            		
					            	}
			        			});
	        				calendarDialog.getContentPane().add(calendar);
	        				calendarDialog.pack();
		        		        
		        		        SMP.getInstance().setDialogInCenter(calendarDialog);
	 	        		        
					        // Lines after this run only after the modal dialog is closed, so they
					        // read the date the user picked.
					        calendarDialog.show();
					       // A picker text that dateFormat cannot parse raises ParseException,
					       // which is caught and printed after the field text is already set.
					       fromTF.setText(calendar.getText());
	        			       fromCalendar.setTime(dateFormat.parse(calendar.getText()));
	        			} catch (ParseException error) {
	                     error.printStackTrace();
	                    }
	        		 }
	        	 }
	         });
	         toDateBTN =new Button("...");        
	         toDateBTN.setOnAction(new EventHandler<ActionEvent>() {
	        	 @Override
	             public void handle(ActionEvent e) {
	        		 if (e.getSource().equals(toDateBTN)){
	        			 try {	        			 
	                     	 // Same flow as the From picker, but for toTF, lastValidTo and
	                     	 // toCalendar.
	                     	 if (validCheckForDateConvert(toTF.getText()) != null) {
	                     		lastValidTo = toTF.getText();
	                     	 } else 
	                     		toCalendar.setTime(dateFormat.parse(lastValidTo));
	        				 RCalendar calendar=new RCalendar(toCalendar,1, 1);
	        				 calendar.setFormat(dateFormat);
	        				 calendar.addKeyListener();
	        				 // A new owner frame and dialog are created on every click;
	        				 // calendarDialog keeps only the latest dialog.
	        				 calendarDialog=new  JDialog(new JFrame(),true);
	        				calendarDialog.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
	        				calendarDialog.setTitle(SMP.getConfig("jnlp.title"));
	        				calendar.setParent(calendarDialog);
	        				calendarDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	        		        calendarDialog.addWindowListener(new WindowAdapter()
				            {
				            	public void windowClosing(WindowEvent e) 	
				            	{
				            		calendarDialog.dispose();
				            	}
				            
				            	public void windowClosed(WindowEvent e)
				            	{
				            		
				            	}
		        		       });
	        				calendarDialog.getContentPane().add(calendar);
	        				calendarDialog.pack();
	        		        
	        		        SMP.getInstance().setDialogInCenter(calendarDialog);
		        		        
				      	    // As in the From picker, the modal show() blocks until the dialog
				      	    // closes.
				      	    calendarDialog.show();

					       // Copies the picked text into the field, then parses it into
					       // toCalendar.
					       toTF.setText(calendar.getText());
					       toCalendar.setTime(dateFormat.parse(calendar.getText()));
				     } catch (ParseException error) {
		                     error.printStackTrace();
	                   }
	                 }
	        		 
	         }
	         });
	    	 langCB =new ComboBox();
	    	 langCB.setPrefHeight(10);
	    	 langCB.setPrefWidth(120);

	    	 
	    	 newsSourceCB= new ComboBox();
	    	 newsSourceCB.setPrefHeight(LN_HEIGHT);
	    	 newsSourceCB.setPrefWidth(170);
	    	 
	    	 //assume different locale has the same language list
	    	 for ( int i=0;i<TEXT_LANGUAGE.length;i++ ) {
	    		 // Each item gets its own listener; every listener sees every change but acts only
	    		 // when the new value equals its own str.
	    		 final String str=TEXT_LANGUAGE[i][DataBridge.getLocale()];
	             langCB.getItems().add(i, str);
	             // Changes from or to null are ignored, so the initial setValue below does not
	             // start a load.
	             langCB.valueProperty().addListener(new ChangeListener<String>() {
	                 @Override
	                 public void changed(ObservableValue ov, String t, String t1) {
	                     // The null checks and the case-insensitive inequality filter out the
	                     // first selection and re-selections of the same text.
	                     if (t != null && t1 != null && !t.equalsIgnoreCase(t1)){
	                     	if (t1.equalsIgnoreCase(str)) {
	                     		int pos=0;
	                     		// Finds the TEXT_LANGUAGE row holding the picked text in any
	                     		// locale column. For example, "English Only" is in row 1, so
	                     		// aspLang becomes 1 and the query sends lang=1033.
	                     		for (String[] strs:TEXT_LANGUAGE){
	                     			for (String tmpStr:strs){
	                     				 if(tmpStr.equalsIgnoreCase(str)){ 
	                     					 aspLang=pos;
	                     					 requestURL();
	                     				 }
	                     			}
	                     			pos++;
	                     		}  
	                     	}
	                     }
	                 }
	             });
	    	 }
	    	 // The previous value is null, so this selects "All Language" without starting a load.
	    	 langCB.setValue(TEXT_LANGUAGE[0][DataBridge.getLocale()]);
	    	 
		     // Same listener pattern as the language combo, mapping the picked text to a
		     // NEWS_SOURCE row in aspLangNewsSource.
		     for ( int i=0;i<NEWS_SOURCE.length;i++ ) {
		    	 final String str=NEWS_SOURCE[i][DataBridge.getLocale()];
		    	 newsSourceCB.getItems().add(i, str);
		    	 // On a real change the listener finds the NEWS_SOURCE row holding the text in any
		    	 // column, stores it in aspLangNewsSource and calls requestURL.
		    	 newsSourceCB.valueProperty().addListener(new ChangeListener<String>() {
		                 @Override
		                 public void changed(ObservableValue ov, String t, String t1) {
		                     if (t != null && t1 != null && !t.equalsIgnoreCase(t1)){
		                     	if (t1.equalsIgnoreCase(str)) {
		                     		int pos=0;
		                     		for (String[] strs:NEWS_SOURCE){
		                     			for (String tmpStr:strs){
		                     				 if(tmpStr.equalsIgnoreCase(str)){ 
		                     					 aspLangNewsSource=pos;
		                     					 requestURL();
		                     				 }
		                     			}
		                     			pos++;
		                     		}  
		                     	}
		                     }
		                 }
		             });		    	 
		     }
		     // The combo's value is still null before this selection, so the listeners skip it and
		     // no request is made.
		     newsSourceCB.getSelectionModel().select(aspLangNewsSource);
		    	 

		     submitBTN = new Button(TEXT_SUBMIT[DataBridge.getLocale()]);
	         // Submit takes companyid from the code field and marks the state as searched; the
	         // date and combo fields are read later inside createURL.
	         submitBTN.setOnAction(new EventHandler<ActionEvent>() {
	            @Override
	            public void handle(final ActionEvent ke) {
	            		isSearched=true;
	                    companyid = codeTF.getText();
	                    requestURL();		
	            }
	         });

	    	statusLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: YELLOW;",labelFont[DataBridge.getLocale()]));
	    	statusLabel.setPrefHeight(LN_HEIGHT);

	    	langCB.setPrefHeight(LN_HEIGHT);
	    	fromLabel.setPrefHeight(LN_HEIGHT);
	    	fromLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
	    	fromTF.setPrefHeight(LN_HEIGHT);
	    	fromTF.setStyle("-fx-font-size: 15px;");	    	
	    	fromDateBTN.setPrefHeight(LN_HEIGHT);
	    	
	    	
	    	toLabel.setPrefHeight(LN_HEIGHT);
	    	toLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
	    	toTF.setPrefHeight(LN_HEIGHT);
	    	toTF.setStyle("-fx-font-size: 15px;");	    	
	    	toDateBTN.setPrefHeight(LN_HEIGHT);
	    	codeLabel.setPrefHeight(LN_HEIGHT);
	    	codeLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
	    	codeTF.setPrefHeight(LN_HEIGHT);
	    	codeTF.setStyle("-fx-font-size: 15px;");
	    	submitBTN.setPrefHeight(LN_HEIGHT);
	    	submitBTN.setStyle(String.format("-fx-font: 15 %s;",labelFont[DataBridge.getLocale()]));

			// Row 0 holds the status text and both combos, and row 1 holds the date range, the
			// code field and Submit.
			gridPane = new GridPane();
			// The status label spans columns 0 to 5 while newsSourceCB starts at column 4, so the
			// two share columns 4 and 5.
			gridPane.add(statusLabel,0,0,6,1);
			// Spans three columns starting at column 4, overlapping the last two columns of the
			// status label's span.
			gridPane.add(newsSourceCB,4,0,3,1);

			gridPane.add(langCB,6,0,3,1);
			gridPane.add(fromLabel,0, 1);
			gridPane.add(fromTF,1,1);
			gridPane.add(fromDateBTN,2,1);
			gridPane.add(toLabel,3,1);
			gridPane.add(toTF,4,1);
			gridPane.add(toDateBTN,5,1);
			gridPane.add(codeLabel,6,1);
			gridPane.add(codeTF,7,1);
			gridPane.add(submitBTN,8,1);
			// Column percentages add up to 100 (10+20+5+10+20+5+10+10+10) across the nine grid
			// columns.
			double[] colWidth={10,20,5,10,20,5,10,10,10};
			for ( int i=0;i<colWidth.length;i++ ) {
	    	    ColumnConstraints  col = new ColumnConstraints();
	    	    col.setPercentWidth(colWidth[i]);
	    	    gridPane.getColumnConstraints().add(i, col); 
	        } 
			vbox.getChildren().add(gridPane);
	    	 menuPanel.setScene(new Scene(vbox));
     	 
    	 // The page's own context menu is turned off in the main view.
    	 webView = new WebView();
    	 webView.setContextMenuEnabled(false);
         webEngine = webView.getEngine();
         browserPanel.setScene(new Scene(webView));
         
         // isSearched is still false here, so the first load is always the locale's headline page.
         webEngine.load(createURL());
         
         // Re-enables the controls that requestURL disabled and refreshes the status text when the
         // final page is ready.
         webEngine.getLoadWorker().stateProperty().addListener(
             new ChangeListener<Worker.State>() {
                 @Override
                 public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                     // On FAILED or CANCELLED the controls are unlocked, but the status keeps the
                     // loading text.
                     final boolean isResponseFailed=newState == Worker.State.FAILED||newState == Worker.State.CANCELLED;
                     if (isResponseFailed) {
                    	 disableSearch(false);
                    	 return;
                     }
                     // newsLoadingUrl pages are an intermediate step; a SUCCEEDED state on such a
                     // page leaves the controls locked until the page it leads to finishes.
                     final boolean isLoadingPageResponse = webEngine.getLocation().indexOf(newsLoadingUrl)!=-1;
                     // the loading page is only an intermediate step
                     if (!isLoadingPageResponse && newState == Worker.State.SUCCEEDED) {
                    	//set status label for the combination
                    	setStatusLabel(DataBridge.getLocale());
                    	 // This runs only for a page outside newsLoadingUrl, after the status text
                    	 // is updated.
                    	 disableSearch(false);
                    }
                 }
             }
         
        );
         
           
        	 
         // The page sends news links through JavaScript alert calls; each alert's text is a
         // relative URL that the handler turns into a full one.
         alertHandler=new EventHandler<WebEvent<String>>() {
            @Override
            public void handle(final WebEvent<String> evt) {
            	// The alert text is expected to contain "&headline=". Everything after the
            	// marker's 10 characters is the headline, which is URL-encoded so characters such
            	// as "&" survive.
            	String url=evt.getData();
            	try{
        			// For "news.asp?id=5&headline=A&B", the front is "news.asp?id=5" and the rear
        			// is "A&B", which becomes "A%26B".
        			int pos=url.indexOf("&headline=");
        			String frontPart = url.substring(0, pos);
        			String rearPart = url.substring(pos+10);
        			// The rebuilt URL uses the client-side host and logon path from config and
        			// inserts the current SecKey before the headline.
        			url=String.format("http://%s/%s%s&SecKey=%s&headline=%s", SMP.getConfig("jnlp.sstestpagehost_clientside"),SMP.getConfig("jnlp.logonPath"),frontPart,DataBridge.SecKey,URLEncoder.encode(rearPart, "UTF-8"));
        		} catch (UnsupportedEncodingException e) {
        				e.printStackTrace();
        		}
            	if (DataBridge.debugMode) System.out.println("[OldNewsFrame] url: "+url.replaceAll("SecKey=[^&]*", "SecKey=***"));
            	// Only URLs containing "newsheadline" open a popup; other alerts are only logged
            	// in debug mode.
            	if (url.contains("newsheadline")){
    				popupWebView = new WebView();
    	    		popupWebView.setContextMenuEnabled(false);
    	            popupWebEngine = popupWebView.getEngine();
    	            popupWebEngine.load(url);
    	            // Alerts from the popup page that contain "newsheadline" become print versions
    	            // opened in the external browser. For example, "x/newsheadline.asp?id=5"
    	            // becomes "x/newsheadline.asp?print=Y&id=5".
    	            popupWebEngine.setOnAlert(new EventHandler<WebEvent<String>>() {
    	            	@Override
    	            	public void handle(WebEvent<String> evt) {
    	            		String url = evt.getData();
    	            		// Alert texts without "newsheadline" are ignored, so the ".asp?" split
    	            		// below only runs on headline links.
    	            		if (url.contains("newsheadline")){
    	            			// ".asp?" is 5 characters, so the rear part starts right after the
    	            			// "?".
    	            			int pos=url.indexOf(".asp?");
    	            			String frontPart = url.substring(0, pos);
    	            			String rearPart = url.substring(pos+5);
    	    					// print=Y is placed first in the query, ahead of the original
    	    					// parameters.
    	    					url=String.format("%s.asp?print=Y&%s",frontPart ,rearPart);
    	    					SMP.browseWeb(url);
    	            		}
    	               }
    	            });
    	            // The popup WebView itself is shown through ScreensConfiguration, under the
    	            // title "News".
    	            popupPanel = new JFXPanel();
    	            popupPanel.setPreferredSize(new Dimension(SMP.dialogWidth, SMP.dialogHeight));
    	            // Each headline alert creates a new WebView and engine for its own screen.
    	            ScreensConfiguration.getInstance().newScreen(popupWebView, "News"); 
            	}
            }
         };
          // Installed after the first load call; the handler only acts when the page raises an
          // alert.
          webEngine.setOnAlert(alertHandler);
          // Locale 0 uses NewsArchive_ENG.css and every other locale uses NewsArchive_TW.css,
          // loaded from the NewsArchive2 class's package.
          String styleSheetPrefix="_TW";
          if (DataBridge.getLocale()==0) styleSheetPrefix="_ENG";
          // The stylesheet is resolved next to NewsArchive2 and attached to the menu panel's
          // scene.
          comboHeaderStyle = NewsArchive2.class.getResource("NewsArchive"+styleSheetPrefix+".css").toExternalForm();
          menuPanel.getScene().getStylesheets().add(comboHeaderStyle);
          
          // Color scheme 1 gives a black grid background; any other scheme gives #8BA3BD.
          String appBG = (SMP.currentColorScheme == 1)?"#000000":"#8BA3BD";
          gridPane.setStyle("-fx-background-color: " + appBG);
     }

     
     /**
      * The default start is the current time minus seven days.
      */
     private Calendar getDefaultFrom(){
    	 Calendar result=Calendar.getInstance();
		  result.add(Calendar.DATE, -7);
		  return result;
     }

     /**
      * The default end is the current time.
      */
     private Calendar getDefaultTo(){
    	 return Calendar.getInstance();
     }
     
     /**
      * Returns null whenever validCheckForDateConvert rejects the text.
      */
     private Date text2Date(String str) {
	        Date result = null;
	        int[] afterConvert = validCheckForDateConvert(str);
	        if (afterConvert != null)
	            result =new Date(afterConvert[0], afterConvert[1], afterConvert[2]);
	        return result;
     }
	
     /**
      * Checks MM/dd/yyyy-style text and returns {month, day, year}, or null when invalid.
      */
     private int[] validCheckForDateConvert(String str) {
	        int i = 0;
	        int result[] = new int[3];
	        // At least two "/" parts are needed, so "03/15" passes with the year left at 0.
	        String afterSplit[] = str.split("/");
	        // The year is never range-checked beyond being non-zero.
	        boolean valid = (afterSplit != null && afterSplit.length >= 2 && afterSplit[0]!=null);
	        if (valid) {
	            for (String s : afterSplit) {
	            	try {
	            		result[i] = Integer.parseInt(s);
	            		// A zero in any position, year included, marks the text invalid.
	            		if(result[i] == 0) valid = false;
	            		// Months must be 1 to 12, so "13/01/2020" is rejected.
	            		if (i == 0) { //Month
	            			if (result[i] <= 0 || result[i] > 12)  valid = false;
	            		} else if (i == 1) { //Day
		                	// The day limit comes from the parsed month: 29 for February whatever
		                	// the year, 30 for April, June, September and November, and 31
		                	// otherwise. For example, "02/30/2020" fails and "02/29/2023" passes.
		                	if (result[i] <= 0 ||
		                			result[i] > (result[0] == 2 ?
		                					29 :
		                						(result[0] == 4 || result[0] == 6 || result[0] == 9 || result[0] == 11 ? 30 : 31)))
		                					valid = false;
		            		}
	            	} catch (Exception e) {
		                	// Any non-numeric part fails the whole date but the loop still visits
		                	// the remaining parts.
		                	result[i] = 0;
		                	valid = false;
	                   } finally {
	                         i++;
	                   }
	            }
	        }
	        // Callers test only for null, so any invalid part rejects the whole text.
	        return valid ? result : null;
     }
     
     /**
      * Builds the yellow status text from the current selection. For example, in English with the
      * first top menu, source row 0 and companyid "5", it gives "All News - All News Source -
      * Related to 5".
      */
     private void setStatusLabel(int locale){
    	 if (statusLabel!=null){
    		 String prefix="";
    		 String suffix="";
    		 String remark="";
    		 boolean noFilter=false;
    		 // The first top menu counts as unfiltered, so no sub menu segment is shown.
    		 if (topMenuCode.equalsIgnoreCase(topMenuList.get(0).code)){
    			 prefix=TEXT_PREFIX_ALL[locale];
    			 noFilter=true;
    		 }else if (topMenuCode.equalsIgnoreCase(HKEX_NEWS_CD)){
    			 prefix=TEXT_PREFIX_HKEX[locale];
    		 }else if (topMenuCode.equalsIgnoreCase(REUTERS_NEWS_CD)){
    			 prefix=TEXT_PREFIX_REUTERS[locale];
    		 }else 
    		 if (topMenuMap.get(topMenuCode)!=null){
    			 // Any other top code falls back to its name in topMenuMap and leaves the prefix
    			 // empty when no entry exists.
    			 prefix=((String[])topMenuMap.get(topMenuCode))[locale];
    		 }
    		 // A code missing from subMenuMap, such as a top-level code, also drops the sub menu
    		 // segment.
    		 if (subMenuMap.get(subMenuCode)!=null){
        		 suffix=((String[])subMenuMap.get(subMenuCode))[locale];
        	 }else{
        		 noFilter=true;
        	 }
    		 // The "Related to" remark is added only when the code field gave a non-empty
    		 // companyid.
    		 if (!companyid.equalsIgnoreCase(""))
    			 remark=String.format(" - %s %s",TEXT_RELATEDTO[locale],companyid);
    		 // The news-source name comes from NEWS_SOURCE, row aspLangNewsSource and column
    		 // locale.
    		 statusLabel.setText(prefix+" - "+(noFilter?"":suffix+" - ")+NEWS_SOURCE[aspLangNewsSource][locale]+remark);
    	 }
     }
	 
	/**
	 * Also used as the scope key for every SMP.getConfig call in the constructor.
	 */
	@Override
	public int getAppId() {
		return 61;
	}
	
	/**
	 * Relabels every control for id_Locale on the FX thread, then reloads the page so its contents
	 * match.
	 */
	@Override
	public void setLocale(int id_Locale) {
		// Menus are hidden during the rebuild and shown again at the end.
		Platform.runLater(new Runnable() {
	           @Override
	           public void run() {
	 	    		// The top menus are hidden while their labels and items are rebuilt.
	 	    		for (int i=0;i<menuList.size();i++){
	 	        		Menu menu =menuList.get(i);
	 	        		menu.setVisible(false);
	 	        	} 
	 	    		
					// The stylesheet and fonts follow DataBridge.getLocale(), while the texts
					// below follow id_Locale.
					String styleSheetPrefix="_TW";
					if (DataBridge.getLocale()==0) styleSheetPrefix="_ENG";
					
					// Adds the locale's stylesheet to the menu scene; earlier stylesheets stay in
					// the list.
					comboHeaderStyle = NewsArchive2.class.getResource("NewsArchive"+styleSheetPrefix+".css").toExternalForm();
			          menuPanel.getScene().getStylesheets().add(comboHeaderStyle);
 	        		
					//update label content
		            codeLabel.setText(TEXT_RELATEDTO[id_Locale]);
		            //assume different locale has the same language list
		            langCB.getItems().clear();
		       	    // Items are re-added in TEXT_LANGUAGE row order, so the list index still
		       	    // equals the aspLang row.
		       	    for ( int i=0;i<TEXT_LANGUAGE.length;i++ ) {
		       	    	final String str=TEXT_LANGUAGE[i][id_Locale];
		       	    	langCB.getItems().add(i, str);
		                langCB.valueProperty().addListener(new ChangeListener<String>() {
		                    @Override
		                   public void changed(ObservableValue ov, String t, String t1) {
		                        if (t != null && t1 != null && !t.equalsIgnoreCase(t1)){
		                         	if (t1.equalsIgnoreCase(str)) {
		                         		int pos=0;
		                         		for (String[] strs:TEXT_LANGUAGE){
		                         			for (String tmpStr:strs){
		                         				 if(tmpStr.equalsIgnoreCase(str)){ 
		                         					 aspLang=pos;
		                         					 requestURL();
		                         				 }
		                         			}
		                         			pos++;
		                         		}  
		                         	}
		                        }
		                    }
		                });		       	    		    	 
		       	    }
		            // Restores the previous row in the new language; listeners ignore this when
		            // the old value is null.
		            langCB.getSelectionModel().select(aspLang);
		
					// Same rebuild for the news sources, keeping list positions equal to
					// NEWS_SOURCE rows.
					newsSourceCB.getItems().clear();
			        for (int i=0;i<NEWS_SOURCE.length;i++) {
			             final String str=NEWS_SOURCE[i][id_Locale];
			             newsSourceCB.getItems().add(i, str);
			             newsSourceCB.valueProperty().addListener(new ChangeListener<String>() {
			                 @Override
			                 public void changed(ObservableValue ov, String t, String t1) {
			                     if (t != null && t1 != null && !t.equalsIgnoreCase(t1)){
			                     	if (t1.equalsIgnoreCase(str)) {
			                     		int pos=0;
			                     		for (String[] strs:NEWS_SOURCE){
			                     			for (String tmpStr:strs){
			                     				 if(tmpStr.equalsIgnoreCase(str)){ 
			                     					 aspLangNewsSource=pos;
			                     					 requestURL();
			                     				 }
			                     			}
			                     			pos++;
			                     		}  
			                     	}
			                     }
			                 }
			             });
			     	 }
			        
			     	 // Re-selects the stored source row in the new language.
			     	 newsSourceCB.getSelectionModel().select(aspLangNewsSource);
			    	
			    	 submitBTN.setText(TEXT_SUBMIT[id_Locale]);
			    	 
			    	// Runs before requestURL, whose loading text replaces this status until the
			    	// new page finishes.
			    	setStatusLabel(id_Locale); 
			    	 
		    		// Each Menu's user data holds its top code, and each item's holds its sub
		    		// code, which is how names are looked up again.
		    		for (Menu menu:menuList){
						String code=(String)menu.getUserData();
						Label label=(Label)menu.getGraphic();
						label.setText(((String[])topMenuMap.get(code))[id_Locale]);
						// The highlight follows topMenuCode, so the active top menu stays marked
						// after relabelling.
						if (code.equalsIgnoreCase(topMenuCode)){
							label.setStyle(String.format(menuHighLightStyle,labelFont[DataBridge.getLocale()]));
						}else{
							label.setStyle(String.format(menuNormalStyle,labelFont[DataBridge.getLocale()]));
		        		}
		        		ObservableList<MenuItem> menuItems= menu.getItems();
		        		if (menuItems!=null&&menuItems.size()>0){
		            		for (MenuItem childItem:menuItems){
		            			code=(String)childItem.getUserData();
		            			childItem.setText(((String[])subMenuMap.get(code))[id_Locale]);
		            			childItem.setStyle(String.format(menuItemStyle,labelFont[DataBridge.getLocale()]));
		            		}
		        		}
		        	}
			    	fromLabel.setText(TEXT_FROM[id_Locale]);
			    	toLabel.setText(TEXT_TO[id_Locale]);
			    	statusLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: YELLOW;",labelFont[DataBridge.getLocale()]));
			    	fromLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
			    	toLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
			    	codeLabel.setStyle(String.format("-fx-font: 15 %s; -fx-text-fill: WHITE;",labelFont[DataBridge.getLocale()]));
			    	submitBTN.setStyle(String.format("-fx-font: 15 %s;",labelFont[DataBridge.getLocale()]));
			    	
		        	// Shows the menus again now that their labels are rebuilt.
		        	for (int i=0;i<menuList.size();i++){
		        		Menu menu =menuList.get(i);
		        		menu.setVisible(true);
		        	}
		        	// Reloads the page in the new language and locks the controls until it loads.
		        	requestURL();
	           }
		 });
	}

	//function for updating SecKey
    public void updateSecKey(String secKey) {
        // Passes the new key to the loaded page by calling its setSeckey function. The key is
        // placed inside single quotes in the script without escaping.
        String cmd = String.format("setSeckey('%s');", secKey);
        if (webEngine != null) {
            // The debug log masks the key.
            if (DataBridge.debugMode)System.out.println("[OldNewsFrame] webEngine cmd: setSeckey('***');");
            // Script errors, such as a page that has no setSeckey, are swallowed and only printed
            // in debug mode.
            try {
                webEngine.executeScript(cmd);
            } catch (Exception ex) {
                if (DataBridge.debugMode)System.out.println("[OldNewsFrame] webEngine cannot run js : " + ex);
            }
        }
    }
    
    /**
     * Replays the last stored ratios through the two-argument overload.
     */
    @Override
    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

	/**
	 * Records the ratios for later rescale() calls.
	 */
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		// fontRatio is the smaller of the two ratios; for example, 1.2 and 0.9 give 0.9.
		double fontRatio=displayRatioX<displayRatioY?(double)displayRatioX:(double)displayRatioY;
		
		// Stored in the Double fields that rescale() reads back.
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	/**
	 * Recolors the grid on the FX thread and reloads the page, whose URL carries
	 * SMP.currentColorScheme.
	 */
	@Override
	public void loadColorScheme() {
        // gridPane and webEngine are JavaFX objects, so the update runs through runLater; gridPane
        // must already have been built by createScene.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
            	String appBG = (SMP.currentColorScheme == 1)?"#000000":"#8BA3BD";
                gridPane.setStyle("-fx-background-color: " + appBG);
                
                // The reload makes the page pick up the new colorScheme parameter from createURL.
                requestURL();
            }
        });
	}
}

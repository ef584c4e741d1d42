/*
 * Keeps the trading workbench's windows in one singleton: it opens app workspaces as tabs,
 * floating stages or separate windows, counts open instances per app id, and applies language and
 * colour changes to everything open. Layouts are saved by walking the live SplitPane tree
 * (reverseMainNode, reverseFloatNode, reverseNode, reverseLeafNode) into a LayoutNode tree. That
 * tree is stored as fastjson text in Properties that SMP persists. recoverLayout restores a layout
 * by calling clearLayout and then loadFirstLayer, loadSecondLayer, loadThirdLayer and createNode.
 * Most of the shared state is static: the applet sets in workspace, the ActiveNode counters in
 * activeItems, lastActiveTabs, m_lTabPaneList and nonDetachableApps. setMainScreen must run before
 * any layout call, because it loads the property sets and supplies the screen most methods use.
 */
package com.taltelin.smn.dock.manager;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.client.ActiveMenuItem;
import com.taltelin.smn.client.ExSwingNode;
import com.taltelin.smn.client.FloatScene;
import com.taltelin.smn.client.MainApp;
import com.taltelin.smn.client.MainController;
import com.taltelin.smn.client.MainScreen;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.client.utils.Utils;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.taltelin.smn.fundamental.Fundamental;
import com.taltelin.smn.indicesConstituentsWarrantPower.IndicesConstituentsWarrantPower;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_25.MultipleView_25Applet;
import com.taltelin.smn.multipleView_4.MultipleView_4Applet;
import com.taltelin.smn.multipleView_8.MultipleView_8Applet;
import com.taltelin.smn.newCharts.NewCharts;
import com.taltelin.smn.newCharts.TradingViewCharts;
import com.taltelin.smn.newsArchive.NewsArchive2;
import com.taltelin.smn.performanceMetric.PerformanceMetric;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockII.SingleStockII;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.sse.SSE;
import com.taltelin.smn.watchlist.WatchListApplet;
import com.taltelin.smn.worldindices.WorldIndicesApplet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserContextParams;

import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * A single instance is built in the static initializer and returned by getInstance; its layout
 * state is per instance, while the registries of open apps, tabs and panes are static and shared
 * with the static locale methods.
 */
public class WorkbenchManager {

    /**
     * Set only by setMainScreen; the layout, tab-pane and active-item methods dereference it, so
     * they must not run before that call.
     */
    private static MainScreen mainScreen;
    /**
     * Created once in the static initializer, so the constructor's config reads and the maxWindows
     * table are in place as soon as the class is loaded.
     */
    private static WorkbenchManager instance;
    /**
     * Stays null until initJxBrowserContext runs; getJxBrowserContext returns whatever is here at
     * that moment.
     */
    private static BrowserContext browserContext;
    /**
     * Filled lazily by the no-argument getJxBrowserContextUserDirectory, so later calls reuse the
     * first directory claimed instead of claiming another.
     */
    private static String jxBrowserContextUserDirectory;
    /**
     * Every browser-context directory claimed by getJxBrowserContextUserDirectory(String) is
     * appended here so releaseBrowserResource can delete them all on shutdown; entries are never
     * removed from the list.
     */
    private static List<String> jxBrowserContextUserDirectoryList = new ArrayList<>();
    /**
     * Browsers disposed and cleared by releaseBrowserResource and removed one at a time by
     * removeBrowsersInstance; Vector gives synchronized add and remove.
     */
    private static Vector<Browser> jxBrowserInstanceVector = new Vector<>();
    //set when the app is closing
    public static boolean bAppClose = false;

    /**
     * Current language index shared by every applet: 0 = EN, 1 = TW, 2 = CN, as mapped in
     * setLocale(String); both setLocale(int) and setLocale(JApplet, int) overwrite it.
     */
    public static int id_Locale = 0;

    /**
     * Indexed by DataBridge.getLocale() in checkAppExceedLimit, so the three entries must follow
     * the locale order 0, 1, 2; the configured limit number is appended after the chosen text.
     */
    public static String[] exceedLimitMsg = {"Exceed Count Limit ", "超過數量限制","超过数量限制"};

    /**
     * Maps the number of workspace that each applet can open concurrently. Any
     * item not present in the map should be assumed to have a limit of 1.
     */
    public static Map<String, Integer> maxWindows = new HashMap<String, Integer>();

    /**
     * Keeps a set of JApplet instances. Sets which should only contain one
     * element are also kept in the map. <br/>
     * <code>Map<workspace id, Set <JApplet instances>></code>
     */
    public static Map<Integer, Set<JApplet>> workspace = new HashMap<>();
    // <App ID, ActiveNode>
    public static HashMap<String, ActiveNode> activeItems = new HashMap<>();

    /** List of all news applets */
    public static Set<NewsArchive2> newsArchives = new HashSet<>();

    /**
     * Apps that live in their own windows rather than in a tab, added by createNode for app ids 13
     * and 66; loops over them go through cloneNonDetachableApps so the list can change while the
     * loop runs.
     */
    public static List<NonDetachableApp> nonDetachableApps = new ArrayList<>();

    /**
     * Every DetachableTabPane that has held tabs, kept free of duplicates by AddPaneToTabPaneList
     * and shrunk by destroy; setLocale, showTab, the secKey update and printTabContent search for
     * tabs only in these panes.
     */
    public static ArrayList<DetachableTabPane> m_lTabPaneList = new ArrayList<>();
    /**
     * Filled by attachSplitPane, which skips null and duplicates.
     */
    public static ArrayList<SplitPane> allSplitPane = new ArrayList<>();

    /**
     * Map&lt;AppID, lastFocusedTab&gt;
     */
    public static Hashtable<Integer,DetachableTab> lastActiveTabs = new Hashtable<Integer,DetachableTab>();

    public Thread chartThread;
    public ArrayList<Integer> warrantSearchColumnsSetting ;

    public Hashtable<String, Hashtable> wsHashedSearchResult;
    private JFrame chartFrame;
    private NewCharts chartWS;
    /**
     * Layout name to LayoutNode JSON; null until setMainScreen loads it. getCurrentLayoutIndex and
     * getLayoutName both index into stringPropertyNames().toArray(), so an index from one maps
     * back to a name through the other.
     */
    private OrderedProperties layoutProperties;

    /**
     * Name of the layout last restored by recoverLayout; renameLayout keeps it pointing at the
     * renamed entry, and newLoadLayoutMenu uses it to style that layout's menu item.
     */
    private String currentLayoutId;

    /**
     * Scenes of the floating windows; clearLayout destroys and closes each one and empties the
     * list, and reverseFloatNode saves one LayoutNode per entry.
     */
    private List<Scene> scenes = new LinkedList<>();
    /**
     * getBrowser takes from the head of this list before creating a browser; stop disposes
     * whatever is still here.
     */
    private List<Browser> cachedBrowsers = new LinkedList<>();
    private List<WatchListApplet> watchLists = new LinkedList<>();
    /**
     * Set true when BrokerAnalysis (app 81) finishes loading its main frame and false when any of
     * its requests starts; secKey updates are pushed into the page by script only while it is
     * true.
     */
    private boolean m_bJavaScriptReadyBrokerAnalysis = false;

    // accelerator keys for the "Load Windows" menu items
    private static KeyCode[] keys = {KeyCode.F1, KeyCode.F2, KeyCode.F3, KeyCode.F4, KeyCode.F5, KeyCode.F6, KeyCode.F7,
            KeyCode.F8, KeyCode.F9, KeyCode.F10};

    static {
        instance = new WorkbenchManager();
    }

    /**
     * WorkbenchManager 初始化參數
     */
    private WorkbenchManager() {
        // The window limits use pairs of app id and count. For example "24:3,2:2" gives maxWindows
        // {"24"=3, "2"=2}. Each pair needs a colon and a whole number, or parseInt throws while
        // the class is being initialized. maxLayout falls back to 5 when its key is absent.
        String maxl = SMP.getConfig("jnlp.maxlayout");
        String windowLimit = SMP.getConfig("jnlp.layout.maxWindow"); //window limitation, remember to set parameter in jnlp
        maxLayout = maxl != null ? Integer.parseInt(maxl) : 5;
        if (windowLimit != null) {
            String maxLimit[] = windowLimit.split(",");
            for (int i =0 ; i< maxLimit.length;i++){
                String[] limit = maxLimit[i].split(":");
                // Keys are kept as strings and compared with the exact appId string given to
                // checkAppExceedLimit, so "24" matches but a suffixed id such as "24-2" does not
                // and gets the default limit of 1.
                maxWindows.put(limit[0],Integer.parseInt(limit[1]));
            }
        }
    }

    /**
     *   Template & ChartLayout Properties
      */
    public static Properties tradeViewLayoutProperties;
    /**
     * Template name to template text, loaded in setMainScreen and written back through SMP on
     * every change.
     */
    public static Properties tradeViewTemplateProperties;
    /**
     * Keyed by the same layout names as layoutProperties; each value is the
     * DataBridge.currentSingleStockChart captured when that layout was saved.
     */
    public static Properties singleStockChartProperties;
    /**
     * Caps the Load Windows menu: newLoadLayoutMenu stops once maxLayout + 1 items have been
     * added.
     */
    public static int maxLayout;

    /** Get user layout properties
     */
    public Properties getLayoutProperties() {
        // Null until setMainScreen has run.
        return layoutProperties;
    }

    /** Remove user simple property
     */
    public void removeLayout(Object name){
        // The layout entry, its snapshot image and its single-stock chart entry are removed
        // together, and both property sets are persisted, so no orphan chart settings or image
        // outlive the layout.
        layoutProperties.remove(name);
        deleteSnapshot(name.toString());
        SMP.saveUserLayoutProperties(layoutProperties);
        singleStockChartProperties.remove(name);
        SMP.saveUserSingleStockChartProperties(singleStockChartProperties);
    }

    /** Remove user layout based on layout id
     */
    public void removeTradeViewLayout(String id){
        // Keys have the form name~symbol~resolution~uuid~seconds~_current, as built by
        // saveTradeViewLayout, so temp[3] is the uuid. stringPropertyNames returns a separate set,
        // which lets entries be removed inside the loop.
        for(String name : tradeViewLayoutProperties.stringPropertyNames()){
            String[] temp = name.split("~");
            if(id.equalsIgnoreCase(temp[3]))
                tradeViewLayoutProperties.remove(name);
        }
        SMP.saveUserTradeViewLayoutProperties(tradeViewLayoutProperties);
    }

    /** Remove user template based on name
     */
    public void removeTradeViewTemplate(String name){
        tradeViewTemplateProperties.remove(name);
        SMP.saveUserTradeViewTemplateProperties(tradeViewTemplateProperties);
    }

    /** Check whether a default trade view layout exists
     */
    public boolean tradeViewDefaultLayoutExist(){
        // A layout counts as default when its key, and so its saved layout name, starts with
        // "default".
        for(String name : tradeViewLayoutProperties.stringPropertyNames()){
            if(name.startsWith("default"))
                return true;
        }
        return false;
    }

    /** Load user trade view default layout
     */
    public String loadDefaultTradeViewLayout(){
        // Returns the layout-name part of the first default key, the text before the first "~";
        // empty string when there is none.
        for(String name : tradeViewLayoutProperties.stringPropertyNames()){
            if(name.startsWith("default"))
                return name.substring(0,name.indexOf("~"));
        }
        return "";
    }

    /**
     * Builds one row per key: the "~" tokens go into the first columns and the JSON value into the
     * next one. A current key with six tokens fills columns 0-5 and puts the value in 6. A key
     * whose suffix was cut to "_" also has six tokens. StringTokenizer drops empty tokens, which
     * would shift the value left.
     */
    public String[][] loadTradeViewLayout(){
        String[][] result = new String[tradeViewLayoutProperties.size()][7];
        int i = 0;
        for(String name : tradeViewLayoutProperties.stringPropertyNames()){
            StringTokenizer st = new StringTokenizer(name,"~");
            int startIndex = 0;
            while (st.hasMoreTokens()) {
                result[i][startIndex] = st.nextToken();
                startIndex++;
            }
            result[i][startIndex] = tradeViewLayoutProperties.getProperty(name);
            i++;
        }
        return result;
    }

    /**
     * Only the first key ending in "current" is rewritten: its symbol segment becomes pageNo. For
     * example "L1~700~D~id~123~_current" with pageNo "5" becomes "L1~5~D~id~123~_current". The
     * symbol fields inside its JSON change to match.
     */
    public void changeTradeViewLayoutToCurrent(String pageNo){
        for(String name : tradeViewLayoutProperties.stringPropertyNames()){
            if(name.endsWith("current")){
                String savedName[] = name.split("~");
                String newName = "";
                for(int i =0;i<savedName.length;i++){
                    if(i==1)
                        newName+= pageNo;
                    else
                        newName+= savedName[i];
                    if(i!= savedName.length-1)
                        newName+= "~";
                }
                // "legs" is stored as a JSON string, so it is parsed, edited and written back as
                // text. Only the first leg, chart, pane and source have their symbol replaced.
                JSONObject json = JSONObject.parseObject(tradeViewLayoutProperties.getProperty(name));
                json.put("symbol",pageNo);
                JSONArray legs =JSONArray.parseArray(json.getString("legs"));
                legs.getJSONObject(0).put("symbol",pageNo);
                legs.getJSONObject(0).put("pro_symbol",pageNo);
                json.put("legs",legs.toJSONString());
                json.put("short_name",pageNo);

                JSONObject content = json.getJSONObject("content");
                JSONArray charts = content.getJSONArray("charts");
                JSONArray panes = charts.getJSONObject(0).getJSONArray("panes");
                JSONArray sources = panes.getJSONObject(0).getJSONArray("sources");
                JSONObject state = sources.getJSONObject(0).getJSONObject("state");
                state.put("symbol",pageNo);
                state.put("shortName",pageNo);
                sources.getJSONObject(0).put("state",state);
                panes.getJSONObject(0).put("sources",sources);
                charts.getJSONObject(0).put("panes",panes);
                content.put("charts",charts);
                // content is written back as a string with WriteMapNullValue, so its null-valued
                // keys are kept rather than dropped.
                json.put("content",JSONObject.toJSONString(content, SerializerFeature.WriteMapNullValue));
                // The old key has to go before the new one is set, since the key itself changed;
                // saving and breaking right after means at most one layout is changed per call.
                tradeViewLayoutProperties.remove(name);

                tradeViewLayoutProperties.setProperty(newName, JSONObject.toJSONString(json, SerializerFeature.WriteMapNullValue));
                SMP.saveUserTradeViewLayoutProperties(tradeViewLayoutProperties);

                break;
            } else{
                continue;
            }
        }
    }

    public void setMainScreen(MainScreen mainScreen) {

        // All four property sets are loaded here, which is why setMainScreen must run before any
        // save, load or rename of a layout.
        layoutProperties = SMP.loadUserLayoutProperies();
        tradeViewLayoutProperties = SMP.loadUserTradeViewLayoutProperies();
        tradeViewTemplateProperties = SMP.loadUserTradeViewTemplateProperties();
        singleStockChartProperties = SMP.loadUserSingleStockChartProperties();

        WorkbenchManager.mainScreen = mainScreen;
    }
    public List<WatchListApplet> getWatchLists() {
        return watchLists;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public static WorkbenchManager getInstance() {
        return instance;
    }

    public boolean addScene(Scene scene) {
        return scenes.add(scene);
    }

    public boolean removeScene(Scene scene) {
        return scenes.remove(scene);
    }

    public LayoutNode getLayout(String layoutName) {
        // Returns null for an empty name or an unknown layout. DataBridge.savedSingleStockChart is
        // overwritten in every non-empty case, with null when the layout has no chart entry.
        if(StringUtils.isEmpty(layoutName)) {
            return null;
        }
        String layoutParams = layoutProperties.getProperty(layoutName);

        writeLog("layout = [" + layoutName + "]" + layoutParams);
        DataBridge.savedSingleStockChart = singleStockChartProperties.getProperty(layoutName);

        if (layoutParams != null) {
            // fastjson rebuilds the whole LayoutNode tree from the text written by
            // saveLayout(String).
            LayoutNode layoutNode = JSON.parseObject(layoutParams, LayoutNode.class);
            return layoutNode;
        }
        return null;
    }

    public void saveLayout(String layoutName,String layout) {
        // The layout text is persisted, a snapshot of the primary stage is queued, and the current
        // single-stock chart setting is stored under the same name so getLayout can restore it.
        layoutProperties.setProperty(layoutName,layout);
        SMP.saveUserLayoutProperties(layoutProperties);
        saveSnapshot(layoutName);
        // get data from data bridge
        singleStockChartProperties.setProperty(layoutName,DataBridge.currentSingleStockChart);
        SMP.saveUserSingleStockChartProperties(singleStockChartProperties);
    }

    public void saveTradeViewTemplate(String templateName,String template) {
        tradeViewTemplateProperties.setProperty(templateName,template);
        SMP.saveUserTradeViewTemplateProperties(tradeViewTemplateProperties);
    }

    public String[] loadTradeViewTemplate(){
        // Template names come out in stringPropertyNames order; the array length is taken from
        // size() just before the loop.
        String[] result = new String[tradeViewTemplateProperties.size()];
        int i = 0;
        for(String name : tradeViewTemplateProperties.stringPropertyNames()){
            result[i] = name;
            i++;
        }
        return result;
    }

    public String loadTradeViewTemplate(String name){
        return tradeViewTemplateProperties.getProperty(name);
    }

    /**
     * Every earlier entry with the same layout name, compared ignoring case, is dropped. Any other
     * key ending in "current" loses its last seven characters, so "...~123~_current" becomes
     * "...~123~_". The new entry then gets a fresh uuid, the time in seconds and the "~_current"
     * suffix, so after a save only the new entry ends in "current".
     */
    public void saveTradeViewLayout(String layoutName,String layout,String symbol,String resolution) {

        for(String name : tradeViewLayoutProperties.stringPropertyNames())
        {
            boolean removed = false;
            if (name.substring(0,name.indexOf("~")).equalsIgnoreCase(layoutName)) {
                tradeViewLayoutProperties.remove(name);
                removed = true;
            }
            if(name.endsWith("current") && ! removed)
                tradeViewLayoutProperties.setProperty((name.substring(0, name.length() - 7)), (String) tradeViewLayoutProperties.remove(name));
        }
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();

        tradeViewLayoutProperties.setProperty(layoutName+"~"+symbol+"~"+resolution+"~"+id+"~"+ System.currentTimeMillis()/1000+"~_current",layout);
        SMP.saveUserTradeViewLayoutProperties(tradeViewLayoutProperties);
    }

    public int getCurrentLayoutIndex() {
        // Returns -1 when no layout name equals currentLayoutId, including before any layout has
        // been restored.
        int index = -1;
        int layoutSize = layoutProperties.stringPropertyNames().size(); 
        String[] names = new String[layoutSize];
        layoutProperties.stringPropertyNames().toArray(names);
        for(int i = 0; i < layoutSize; ++i) {
            if(names[i].equals(currentLayoutId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public String getLayoutName(int index) {
        int layoutSize = layoutProperties.stringPropertyNames().size(); 
        String[] names = new String[layoutSize];
        layoutProperties.stringPropertyNames().toArray(names);
        // Indexes at or beyond the number of layouts give null, which recoverLayout(int) treats as
        // nothing to load.
        if(index < layoutSize) {
            return names[index];
        }
        return null;
    }

    public void recoverLayout(int index) {
        String name = getLayoutName(index);
        if(name != null) {
            recoverLayout(name);
        }
    }

    public void recoverLayout(String name) {
        // A missing layout returns before clearLayout, so asking for an unknown name leaves the
        // current windows open.
        LayoutNode root = getLayout(name);
        if (root == null) {
            return ;
        }

        clearLayout();
        currentLayoutId = name;
        // The colour scheme, shortcut items and price theme saved with the layout are applied
        // before any workspace is built, so the new applets start with them.
        SMP.currentColorScheme = root.colorTheme;
        SMP.shortcutItems = root.shortcutItems;
        DataBridge.layoutChinaStyle = root.priceTheme;
        MainController.getInstance().loadColorSchemeToAll();

        // Shortcuts are rebuilt only when the menu is not in text mode.
        if (!mainScreen.getController().isCurrentDisplayingTextMenu()) {
            mainScreen.getController().initShortcut();
        }

        long l1 = System.currentTimeMillis();
        // The elapsed time is measured around loadFirstLayer alone and only logged.
        loadFirstLayer(root);
        long l2 = System.currentTimeMillis();
        writeLog("Reload Layout Time Spent: " + (l2-l1));
    }

    /**
     * Builds a one-tab layout for a new floating window, sized to the main screen. The popup apps
     * 95, 96 and 97 get fractions of it: on a 1600x900 screen, app 96 gets 400x450. The window is
     * centred, so if the screen spans x 0..1600 then posX = (0 + 1600 - 400) / 2 = 600.
     */
    public LayoutNode buildDefaultFloatNode(String id, DetachableTab tab) {
        LayoutNode root = new LayoutNode();
        // The switch compares resolved ids, so ids such as 24 or 38 are first mapped by
        // getRealAppId.
        int appId = getRealAppId(id); 

        Bounds bounds = mainScreen.getLayoutBounds();

        Point2D coordinates1 = mainScreen.localToScreen(bounds.getMinX(), bounds.getMinY());
        Point2D coordinates2 = mainScreen.localToScreen(bounds.getMaxX(), bounds.getMaxY());

        root.width = (int) mainScreen.getWidth();
        root.height = (int) mainScreen.getHeight();
        switch (appId) {
            case 95:
                //POPUP 1
                root.width = (int) mainScreen.getWidth()/2;
                root.height = (int) mainScreen.getHeight()/2;
                break;
            case 96:
                //POPUP 2
                root.width = (int) mainScreen.getWidth()/4;
                root.height = (int) mainScreen.getHeight()/2;
                break;
            case 97:
                //POPUP 3
                root.width = (int) mainScreen.getWidth()/5;
                root.height = (int) mainScreen.getHeight()/4;
                break;
        }
        //Get middle position
        root.posX = (int) (coordinates1.getX() + coordinates2.getX() - root.width) / 2;
        root.posY = (int) (coordinates1.getY() + coordinates2.getY() - root.height) / 2;

        root.type = LayoutNode.NodeType.SplitPane;
        root.orientation = Orientation.HORIZONTAL;

        root.colorTheme = SMP.currentColorScheme;
        root.shortcutItems = SMP.shortcutItems;
        root.isTextMenu = MainController.getInstance().isCurrentDisplayingTextMenu();
        root.priceTheme = DataBridge.layoutChinaStyle;

        LayoutNode childLayoutNode = new LayoutNode();
        root.children.add(childLayoutNode);
        childLayoutNode.type = LayoutNode.NodeType.DetachableTabPane;

        LayoutNode gradeChildLayoutNode = new LayoutNode();
        childLayoutNode.children.add(gradeChildLayoutNode);

        // The tree is SplitPane, then DetachableTabPane, then one DetachableTab. When a tab is
        // given, it is stored as m_selfTab and loadThirdLayer moves that tab into the new pane
        // instead of opening a new workspace.
        gradeChildLayoutNode.appId = id;
        gradeChildLayoutNode.type = LayoutNode.NodeType.DetachableTab;
        if (null != tab) {
            gradeChildLayoutNode.m_selfTab = tab;
        }

        return root;
    }

    public void createFloatNode (String appId, DetachableTab tab) {
        LayoutNode node = buildDefaultFloatNode(appId, tab);
        createFloatNode(node, appId);
    }

    public void createFloatNode (String appId) {
        createFloatNode(appId, null);
    }

    /**==============================================================
     * Use popout Stage rather than scene
     * @param node
     * @param appId
     */
    public void createFloatNode(LayoutNode node, String appId) {
        // The content is built into a new SplitPane first; a stage is made only when at least one
        // child node came out of the layout, so an empty float layout opens nothing.
        writeLog("Start running createFloatNode()");
        SplitPane parent = new SplitPane();

        writeLog("Show SplitPane Address (C3): " + parent.toString());

        boolean hasNode = loadSecondLayer(parent, node);
        // convertOldAppID strips "-1", so "24-1" becomes 24; any other suffix makes parseInt
        // throw.
        int realAppId = Integer.parseInt(convertOldAppID(appId));
        boolean isExtApp = DataBridge.isExtApp(appId);
        HashMap<Integer, HashMap<String, Stage>> hashMap = DataBridge.popUpStage;

        if (hasNode) {
            DetachableTabPane detachableTabPane = getFirstTabPane();

            //The floating stage is built by newTabStage()
            Stage stage = detachableTabPane.newTabStage(parent);

            // Create Stage Collection
            if (hashMap.get(realAppId) == null) {
                HashMap<String, Stage> temp = new HashMap<>();
                hashMap.put(realAppId, temp);
            }

            boolean isMultiOpenable = false;

            // Condition check:
            if ((realAppId == 24) || (realAppId == 2) || (realAppId == 38)) {
                // Apps 24, 2 and 38, and the external popups 95-97, may have several floating
                // stages. Each is filed under DataBridge.currentPopUpId and titled "page - name".
                // Every other app uses key "0", so a newer stage replaces the older one in the
                // map.
                isMultiOpenable = true;
            } else if (isExtApp) {
                if ((realAppId == 95) || (realAppId == 96) || (realAppId == 97)) {
                    isMultiOpenable = true;
                }
            }

            if (isMultiOpenable) {
                // Stage Collection
                hashMap.get(realAppId).put(DataBridge.currentPopUpId, stage);

                String page = DataBridge.getLastPage(realAppId);
                page = page == null ? "1" : DataBridge.getLastPage(realAppId);
                // The "page - name" format matters: setLocale(int) keeps the text before the first
                // space and swaps only the name part.
                stage.setTitle(page + " - " + DataBridge.TOOLTIP_NAME[DataBridge.getLocale()][realAppId]);
            } else {
                // Stage Collection
                hashMap.get(realAppId).put("0", stage);
                stage.setTitle(DataBridge.TOOLTIP_NAME[DataBridge.getLocale()][realAppId]);
            }

            // Negative saved positions are clamped to 0 so the window opens on the visible screen
            // area.
            stage.setX( filterNegative(node.posX) );
            stage.setY( filterNegative(node.posY) );
            stage.initStyle(StageStyle.DECORATED);
            stage.setHeight(node.height);
            stage.setWidth(node.width);
            stage.getIcons().add(MainApp.logo);
            stage.show();
        }
    }

    //Restore the First Layer
    public void loadFirstLayer(LayoutNode firstLayer) {
        // Only a Root node is expanded. Children with sceneId 0 go into the main window and report
        // the tab index to reselect. Children with sceneId -1 become floating stages named after
        // the appId of their first tab. Childless NonDetachableTab children reopen their separate
        // windows. Other sceneIds are skipped.
        int index = -1;
        if (firstLayer.type == LayoutNode.NodeType.Root) {
            for (int i = 0; i < firstLayer.children.size();i++) {
                LayoutNode secondLayer = firstLayer.children.get(i);
                if (secondLayer.children.size() > 0) {
                    if (secondLayer.sceneId == 0) {
                        loadSecondLayer(mainScreen.getController().center, secondLayer);
                        index = secondLayer.selectedTab;
                    } else {
                        if(secondLayer.sceneId == -1) {
                            String appId = secondLayer.children.get(0).children.get(0).appId;
                            createFloatNode(secondLayer, appId);
                        }
                    }
                }else {
                    if (secondLayer.type == LayoutNode.NodeType.NonDetachableTab) {
                        loadLayoutNonDetachableApp(secondLayer);
                    }
                }
            }
        }

        // The refresh runs even when the tree was not a Root; the main pane's selected tab is set
        // last, after every pane has been filled.
        ScreensConfiguration.getInstance().refresh();
        //set main window index
        if (index != -1) {
            setCurrentSelectedTabIndexForMainPane(index);
        }
    }

    public void loadLayoutNonDetachableApp(LayoutNode secondLayer){
            // The saved prop is passed straight to createNode; for app 66 it becomes the window
            // bounds when it is a Rectangle.
            createNode(getFirstTabPane(), secondLayer.appId, secondLayer.getProp());
    }

    /**
     * Children that loadThirdLayer turns into null are skipped. Dividers are set by position after
     * all items are in place, and the result is true only when at least one child was added.
     */
    private boolean loadSecondLayer(SplitPane root, LayoutNode  layer) {
        root.setOrientation(layer.orientation);
        int count = 0;
        for (int i = 0; i < layer.children.size(); ++i) {
            Node child = loadThirdLayer(layer.children.get(i));
            if (child != null) {
                count++;
                root.getItems().add(child);
            }
        }

        for (int i = 0; i < layer.divs.size(); ++i) {
            root.setDividerPosition(i, layer.divs.get(i));
        }
        return count > 0;
    }

    public static String getName(String appid) {
        return getName(appid, null);
    }

    public static String getName(String appid, String pageNo) {
        String name = MainScreen.getLocalAppName(appid, DataBridge.getLocale(), pageNo);
        String space = "    ";
        // Four spaces on each side pad the localized name for use as tab text;
        // getNameCheckActiveNode gives the unpadded form with one trailing space.
        name = space+ name + space;
        return name;
    }

    public static String getNameCheckActiveNode(String appid) {
        String name = MainScreen.getLocalAppNameForChecking(appid, DataBridge.getLocale(), null);
        name += " ";

        return name;
    }

    /**
     * According to DataBridge.chinaQuotation and DataBridge.warrantPower, open the
     * proper jApplet (appId 24, 38 or 2; 27 or 3; 84 or 83; 45 or 4; 25 or 7; 30 or 17)
     *
     * @param id
     * @return
     */
    public static Integer getRealAppId(String id) {
        // A null id gives -1. A suffix after "-" is dropped, so "24-2" gives 24, 38 or 2, and 24
        // and 38 both resolve through DataBridge.getSingleStockAppID.
        if (id == null) {
            return -1;
        }

        // Only the text before the first '-' is parsed, and a non-numeric remainder throws
        // NumberFormatException back to the caller.
        int index = id.indexOf('-');
        if (index > -1) {
            id = id.substring(0, id.indexOf('-'));
        }

        int appid = Integer.parseInt(id);
        switch (appid) {
            case 24:
            case 38:
                if (appid == 38) {
                    writeLog("appid: " + appid);
                }
                return DataBridge.getSingleStockAppID();
            case 27:
                // The warrant-power flag picks between paired ids: with DataBridge.warrantPower
                // true, 27 stays 27; otherwise it becomes 3.
                return DataBridge.warrantPower ? 27 : 3;
            case 84:
                return DataBridge.warrantPower ? 84 : 83;
            case 45:
                return DataBridge.getTopRankingID();
            case 25:
                return DataBridge.getWarrantSummaryID();
            case 30:
                return DataBridge.getIndicesConstituentsID();
            default:
                return appid;
        }
    }

    /**
     * Limit of workspaces opened for appId (maxWindows);
     * defaults to 1 when not configured;
     * @param appId
     */
    private Integer getMaxWindowLimit(String appId){
        // Apps missing from maxWindows may have only one workspace open.
        Integer count = maxWindows.get(appId);
        return (count != null) ? count.intValue() : 1;
    }

    /**
     * An app with no ActiveNode has nothing open and never exceeds its limit. Otherwise the open
     * count is compared with the limit: with limit 3 and count 3, it is exceeded. With showAlert,
     * an error dialog is shown and a RuntimeException is thrown, which createNode catches to abort
     * the open; without it, the caller decides what to do.
     */
    public boolean checkAppExceedLimit(String appId,boolean showAlert){
        boolean exceedLimit = false;
        ActiveNode activeNode = activeItems.get(appId);
        if (activeNode != null) {
            int countLimit = getMaxWindowLimit(appId);
            exceedLimit = activeNode.count.intValue()  >= countLimit;
            if (exceedLimit && showAlert) {
                String msg = getNameCheckActiveNode(appId) + exceedLimitMsg[DataBridge.getLocale()] + countLimit;
                ScreensConfiguration.getInstance().errorDialog().setInfo(msg).show();
                throw new RuntimeException(appId+" exceed Limit "+ countLimit);
            }
        }
        return exceedLimit;
    }

    public void openAppFromWorkspace(int appID,String stockNo) {
        // The app id is used as given, without getRealAppId. The last page is recorded before
        // either branch, so the shown tab and the new workspace both see it.
        boolean isExceed = instance.checkAppExceedLimit(appID +"",false);
        DataBridge.setLastPage(appID, stockNo);
        if (isExceed) {
            instance.showTab(appID, stockNo);
        } else {
            DataBridge.setWorkSpace(appID, stockNo);
        }
    }

    /**
     * When openning APP from menu or shortcutkey
     * @param appID
     * @param stockNo
     */
    public void openAppFromMenuOrShortCut(int appID,String stockNo){
        //check if appID is valid
        if(appID < 0){
            System.err.println("Error on opening app from menu or shortcut: App ID not valid");
            return;
        }
        
        // Mapping happens before the limit check, so opening 24 or 38 is counted against the
        // single-stock app id they resolve to.
        appID = getRealAppId(appID +"");
        //check the current count of opened apps
        boolean isExceed = instance.checkAppExceedLimit(appID +"",false);
        if (isExceed) {
            instance.showTab(appID, stockNo);
        } else {
            instance.createNode(getFirstTabPane(), appID +"");
        }
    }

    /**
     * Add(new) ActiveNode
     * @param appId
     */
    public void addActiveNode(String appId){
        // One ActiveNode per app id string counts that app's open instances. The first instance
        // also creates the sidebar item, switches it to text type when the controller shows text
        // items, and resizes the list.
        ActiveNode activeNode = activeItems.get(appId);
        if (activeNode != null) {
            // update counter;
            activeNode.addCount();
        } else {
            //if pos is not exist;
            ActiveNode item = createActiveItem(String.valueOf(appId));
            if (mainScreen.controller.isTextActiveItemType()) {
                item.changeType(1); // 1: ActiveItemType.TEXT
            }
            mainScreen.controller.activeItems.addItem(item);
            mainScreen.controller.resetActiveItemHeight();
            activeItems.put(appId, item);
        }
    }

    private ActiveNode createActiveItem(String id) {
        ActiveNode pane = new ActiveNode(id);
        // The empty handler is installed on every new item so a mouse release on it does nothing
        // further.
        pane.setOnMouseReleased(e->{
            // Empty implement to avoid folding main menu
        });
        return pane;
    }
    
    /**
     * Delete unclosable Active Tab(node)
     * @param appID
     */
    public void destroyNonDetachableNode(int appID){
        // The item is removed whatever its count, unlike destroyNode, which waits for the count to
        // reach zero.
        ActiveNode node = activeItems.get(appID+"");
        mainScreen.controller.activeItems.removeItem(node);
        mainScreen.controller.resetActiveItemHeight();
        activeItems.remove(appID +"");
    }

    /**
     * Clear all the activetab and jApplet for 1 app
     * @param tab
     */
    public void destroyNode(DetachableTab tab) {
        // The sidebar item goes only when the last instance closes. The applet set is found by
        // numeric id; a suffixed id such as "24-2" fails parseInt and falls back to the part
        // before '-'.
        ActiveNode node = activeItems.get(tab.getAppId());
        if (node.downCount() == 0) {
            mainScreen.controller.activeItems.removeItem(node);
            mainScreen.controller.resetActiveItemHeight();
            activeItems.remove(tab.getAppId());
        }

        Set<JApplet> jApplets;
        try {
            jApplets = workspace.get(Integer.parseInt(tab.getAppId()));
        } catch (Exception e) {
            jApplets = workspace.get(Integer.parseInt(tab.getAppId().substring(0, tab.getAppId().indexOf("-"))));
        }

        JApplet jApplet = tab.getJApplet();

        if (null != jApplet && null != jApplets) {
            jApplets.remove(jApplet);
        }

        // The current-workspace pointer is cleared before the Swing node is destroyed, so SMP no
        // longer points at a closed applet.
        if (tab.getContent() instanceof ExSwingNode) {
            if (SMP.currentWorkspace == tab.getJApplet()) {
                SMP.currentWorkspace = null;
            }
            ((ExSwingNode) tab.getContent()).destroy();
        }

        //如果Tab(DetachableTab)还持有JApplet对象，JApplet就不会被收回
        tab.setContent(null);

        if (null != lastActiveTabs) {
            // The last-active entry for this app id is removed even if other tabs of the same app
            // stay open, so showTab finds no tab for it until another one is attached.
            lastActiveTabs.remove(Integer.parseInt(tab.getAppId().split("-")[0]));
        }

        //禁止AppId重复归属于多个tab,销毁内存
        DetachableTabPane.RemoveReferenceToSAVED_TAB(tab);
    }

    /**
     * Ids are parsed after convertOldAppID, and the window limit is checked with an alert so an
     * over-limit open stops here. External apps are tried before regular workspaces; other kinds
     * of app are picked by id. The ActiveNode count and pane registration follow only a successful
     * open; an unknown id returns before them. Any exception is printed and swallowed, which also
     * skips the counting.
     */
    public void createNode(DetachableTabPane tabPane, String extAppId, Object prop) {
        if (extAppId == null || extAppId.isEmpty()) {
            return;
        }

        // The page only shapes the tab title here; the prop itself is handed unchanged to the
        // workspace factories.
        String pageNo = getPageNoFromSavedLayout(prop);

        tabPane.requestFocus();
        JApplet newWorkspace = null;
        int appId = Integer.parseInt(convertOldAppID(extAppId));
        /* window limitation */
        try {
            checkAppExceedLimit(extAppId,true);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        try {
            if (DataBridge.isExtApp(extAppId)) {
                /* [SPEED_UP] HIT APP TO OPEN */
                newWorkspace = SMP.newExtWorkspace(appId, prop);
            }

            if (newWorkspace == null) {
                /* [SPEED_UP] HIT APP TO OPEN */
                newWorkspace = SMP.newWorkspace(appId, prop);
            }

            if (newWorkspace != null) {

                ExSwingNode exSwingNode = new ExSwingNode();

                //任何情况下，只要是JApplet组件，都要与 DetachableTab绑定
                DetachableTab tab = new DetachableTab(getName(extAppId, pageNo), exSwingNode);
                // The tab is added to the pane and selected before the applet is put into the
                // ExSwingNode; the four applet types listed below also get a reference back to
                // their tab.
                attachTab2Pane(tabPane, tab, extAppId);

                //单独处理个性化的 applet
                if(newWorkspace instanceof SingleStockWarrantPower){
                    ((SingleStockWarrantPower)newWorkspace).setDetachableTab(tab);
                }else if(newWorkspace instanceof SingleStock){
                    ((SingleStock)newWorkspace).setDetachableTab(tab);
                }else if(newWorkspace instanceof SingleStockII){
                    ((SingleStockII)newWorkspace).setDetachableTab(tab);
                }else if(newWorkspace instanceof WorldIndicesApplet){
                    ((WorldIndicesApplet)newWorkspace).setDetachableTab(tab);
                }

                exSwingNode.setAppId(extAppId);
                exSwingNode.setJApplet(newWorkspace);
                exSwingNode.requestFocus();

            } else if (appId == 13) { // ChartDirector
                writeLog("pageNo for ChartDirector: " + pageNo);
                // Chart and SSE windows are not tabs; they are only recorded in nonDetachableApps,
                // which the hide, reveal, save and clear methods go through.
                NewCharts chart = new NewCharts(prop);
                nonDetachableApps.add(chart);
            } else if (appId == 66) { // SSE
                SSE sse = new SSE(prop instanceof Rectangle ? (Rectangle) prop : null);
                nonDetachableApps.add(sse);
            } else if (appId == 61) { // News Archive
                NewsArchive2 news = new NewsArchive2();
                DetachableTab tab = new DetachableTab(getName(extAppId), news);
                //custom
                news.start();
                attachTab2Pane(tabPane, tab, extAppId);
            } else if (DataBridge.isWebViewSeries(appId)) {
                WebView webView = new WebView();

                // Disables right click option
                webView.setContextMenuEnabled(false);

                WebEngine webEngine = webView.getEngine();

                // The embedded page is whatever SMP.getWorkspaceUrl gives for this app id.
                webEngine.load(SMP.getWorkspaceUrl(appId));

                DetachableTab tab = new DetachableTab(getName(extAppId), webView);

                attachTab2Pane(tabPane, tab, extAppId);

            }else if(DataBridge.isJxBrowserSeries(appId)) {
                // A cached browser is reused when one is available; otherwise a lightweight one is
                // created.
                Browser browser = getBrowser();

                BrowserView view = new BrowserView(browser);
                view.setDragAndDropEnabled(false); // not allow user to drag view;

                // 81: BrokerAnalysis
                writeLog("[JxBrowser] AppID_BrokerAnalysis: " + (appId == 81));
                writeLog("[JxBrowser] DataBridge.SecKey == null: " + (DataBridge.SecKey == null));
                writeLog("[JxBrowser] DataBridge.SecKey.equals(\"null\"): " + ("null".equals(DataBridge.SecKey)));
               
                // BrokerAnalysis is not loaded without a SecKey; its browser stays blank until
                // updateWebWorkspaceSecKeyInternal sees "about:blank" and loads the URL then.
                if(appId != 81 || (DataBridge.SecKey != null)) {
                    browser.loadURL(SMP.getWorkspaceUrl(appId));
                }
 
                browser.addLoadListener(new LoadAdapter() {
                    @Override
                    public void onFinishLoadingFrame(FinishLoadingEvent event) {
                        if (event.isMainFrame()) {
                            writeLog("[JxBrowser] m_bJavaScriptReady = true");
                            if(appId == 81) {
                                m_bJavaScriptReadyBrokerAnalysis = true;
                            }
                        }
                    }
                });
                
                NetworkService networkService = browser.getContext().getNetworkService();
                // The delegate is installed on the browser's context's NetworkService, not on the
                // browser itself, and only by BrokerAnalysis (81), whose requests it handles.
                if (appId == 81) networkService.setNetworkDelegate(new DefaultNetworkDelegate() {
                    @Override
                    public void onBeforeURLRequest(BeforeURLRequestParams params) {
                        try {
                            String requestUrl = null;
                            writeLog("[JxBrowser] Request Sent : " + params.getURL() + ", Method: " + params.getMethod());
                            requestUrl = params.getURL();
                            // Only StockAnalyser view requests are rewritten. The contains check
                            // comes first, so hasLatestSecKey never runs on a URL without the
                            // parameter. When the key is absent or stale, SMP.reconstruct supplies
                            // the URL actually sent, and that final URL is remembered through SMP.
                            if(appId == 81 && isStockAnalyserUrl(requestUrl) && (params.getURL().contains("?view"))) { //StockAnalyser Sec Key Handling
                                if(!requestUrl.contains("secKey") || !hasLatestSecKey(requestUrl)) { //Missing or SecKey not latest
                                    writeLog("[JxBrowser] SecKey missing/outdated, cancel and request again with SecKey");
                                    params.setURL(SMP.reconstruct(requestUrl));
                                }
                                SMP.setSavedBrokerAnalysisURL(params.getURL());
                            }
                        } catch(Exception e) {
                            writeLog("Error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        // Every outgoing request, subframes included, clears the ready flag until
                        // the next main-frame finish, so no script is pushed into a page that is
                        // reloading.
                        writeLog("[JxBrowser] m_bJavaScriptReady = false");                        
                        if(appId == 81) {
                            m_bJavaScriptReadyBrokerAnalysis = false;
                        }
                    }
                });

                DetachableTab tab = new DetachableTab(getName(extAppId), view);

                attachTab2Pane(tabPane, tab, extAppId);
            } else {
                // refused by SMP (validateChangeWS): nothing was opened
                return;
            }

            // Reached only after a tab or window was created, so the counter matches what is on
            // screen.
            addActiveNode(extAppId);
            AddPaneToTabPaneList(tabPane);

            if (newWorkspace instanceof SingleStockWarrantPower) {
                // The single-stock warrant app gets keyboard focus in its page box once it is
                // fully attached.
                writeLog("Requesting focus in workbench");

                ((SingleStockWarrantPower) newWorkspace).requestInputFocus();

                writeLog("pageInputBox Focus: " + ((SingleStockWarrantPower) newWorkspace).pageInputBox.isFocusOwner());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Map prop gives its "LayoutNodeExistingPageNo" value, a String prop is taken as the page
     * itself, and anything else, including null, gives null.
     */
    public String getPageNoFromSavedLayout(Object prop) {
        String pageNo = null;
        if(prop instanceof Map) {
            Map savedLayoutFieldMap = (Map)prop;
            Object savedPageNo = savedLayoutFieldMap.get("LayoutNodeExistingPageNo");
            if(savedPageNo != null) {
                pageNo = (String)savedPageNo;
            }
        }else if(prop instanceof String) {
            pageNo = (String)prop;
        }
        return pageNo;
    }

    //一个appID(标识符)出现在多个tab上
    public void attachTab2Pane(DetachableTabPane pane, DetachableTab tab, String appID) {
        // The newest tab attached for an app becomes its last active tab, which showTab and the
        // BrokerAnalysis secKey update look up.
        tab.setAppId(appID);
        pane.getTabs().add(tab);

        //activate the tab after add it
        pane.getSelectionModel().select(tab);

        //update lastActiveTabs
        updateLastActiveTabs(appID,tab);
    }

    /**
     * only update lastActiveTabs with valid appID (integer); otherwise ,ignore;
     * @param appID
     * @param tab
     */
    public void updateLastActiveTabs(String appID,DetachableTab tab) {
        int id = 0;
        boolean valid = false;

        //strip the suffix after '-'
        if(appID.indexOf("-") > 0) {
            appID = appID.substring(0, appID.indexOf("-"));
        }

        //check if it is a valid appID;
        try {
            id = Integer.parseInt(appID);
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
        if (valid) {
            writeLog("Valid appID: " + appID + ", tab will be updated to tab store");
        } else {
            writeLog("Invalid appID: " + appID + ", tab won't be updated to tab store");
        }
        if (valid) {
            updateLastActiveTabs(id, tab);
        }
    }

    public void updateLastActiveTabs(int id,DetachableTab tab) {
        lastActiveTabs.put(id, tab);
    }

    public void createNode(DetachableTabPane tabPane, String appId) {
        createNode(tabPane, appId, null);
    }

    public Set<JApplet> getNodeByAppID(int id) {
        // Null when no workspace of that type was ever added.
        Set<JApplet> jApplets = workspace.get(id);
        return jApplets;
    }

    /**
     * Changes the language for all displayed apps
     * @param inLocale
     */
    public static void setLocale(String inLocale) {
        // Strings other than EN, TW or CN, in any case, map to -1.
        int temp_id_Locale = -1;

        if (inLocale.equalsIgnoreCase("EN")) {
            temp_id_Locale = 0;
        } else if (inLocale.equalsIgnoreCase("TW")) {
            temp_id_Locale = 1;
        } else if (inLocale.equalsIgnoreCase("CN")) {
            temp_id_Locale = 2;
        }

        setLocale(temp_id_Locale);
    }


    /**
     * When color scheme is changed from Dark to Light and otherwise, the Jpanels and Jtables of the applets need to be reloaded;
     * AppManager provides loadColorScheme() to reload.
     * @param jApplet
     */
    public static void loadColorScheme(JApplet jApplet) {
        // AppManager is checked first, then the three multi-view applets. Other types are left
        // unchanged, and failures are only printed.
        try{
            if(jApplet instanceof  AppManager){
                ((AppManager) jApplet).loadColorScheme();
            }else if(jApplet instanceof MultipleView_4Applet){
                (( MultipleView_4Applet) jApplet).loadColorScheme();
            } else if(jApplet instanceof MultipleView_8Applet) {
                (( MultipleView_8Applet) jApplet).loadColorScheme();
            } else if(jApplet instanceof MultipleView_25Applet) {
                (( MultipleView_25Applet) jApplet).loadColorScheme();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes the language settings for a JApplet instance.<br/>
     * <p>
     * jApplet.validate() makes the workspace refresh.
     */
    public static void setLocale(JApplet jApplet, int inLocale) {
        int temp_id_Locale = inLocale;
        // -1 changes nothing. Any other value also becomes the shared id_Locale. The applet is
        // validated and repainted even when its own setLocale threw.
        if (temp_id_Locale != -1) {
            id_Locale = temp_id_Locale;

            try {
                if (jApplet instanceof SingleStockWarrantPower) {
                    ((SingleStockWarrantPower) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof SingleStockII) {
                    ((SingleStockII) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof MultipleViewApplet) {
                    ((MultipleViewApplet) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof MultipleView_4Applet) {
                    ((MultipleView_4Applet) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof MultipleView_8Applet) {
                    ((MultipleView_8Applet) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof MultipleView_25Applet) {
                    ((MultipleView_25Applet) jApplet).setLocale(id_Locale);
                } else if (jApplet instanceof AppManager) {
                    ((AppManager) jApplet).setLocale(id_Locale);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            jApplet.validate();
            jApplet.repaint();
        }
    }

    /**
     * Same as previous one but accepts language parameters as int:
     * 0 = EN, 1 = TW, 2 = CN
     * @param inLocale
     */
    public static void setLocale(int inLocale)  {
        // Goes over app ids 0 to 100. For each it updates the info client, the sidebar tooltip and
        // the titles of the floating stages, catching errors per id so one failure does not stop
        // the rest.
        writeLog("SetLocale 3 - setLocale()");
        id_Locale = inLocale;
        for (int inAppID = 0; inAppID < 101; inAppID++) {
            try {
                if (DataBridge.getInfoClient()[inAppID] != null)
                    DataBridge.getInfoClient()[inAppID].setLocale(inLocale);
                if (activeItems.get(Integer.toString(inAppID)) != null)
                    activeItems.get(Integer.toString(inAppID)).setTooltip(inAppID, inLocale, false);

                if (DataBridge.popUpStage.get(inAppID) != null) {
                    for (String id : DataBridge.popUpStage.get(inAppID).keySet()) {
                        Stage stage = DataBridge.popUpStage.get(inAppID).get(id);
                        String title = stage.getTitle();
                        if (inAppID == 24) {
                            // Titles of multi-stage apps keep the page before the first space:
                            // "700 - OldName" becomes "700 - NewName". Apps 95-97 take their names
                            // from the popup table at positions 0, 1 and 2.
                            stage.setTitle(title.substring(0, title.indexOf(" ")) + " - " + DataBridge.TOOLTIP_NAME[inLocale][inAppID]);
                        } else if (inAppID == 95) {
                            stage.setTitle(title.substring(0, title.indexOf(" ")) + " - " + DataBridge.TOOLTIP_NAME_POPUP[inLocale][0]);
                        } else if (inAppID == 96) {
                            stage.setTitle(title.substring(0, title.indexOf(" ")) + " - " + DataBridge.TOOLTIP_NAME_POPUP[inLocale][1]);
                        } else if (inAppID == 97) {
                            stage.setTitle(title.substring(0, title.indexOf(" ")) + " - " + DataBridge.TOOLTIP_NAME_POPUP[inLocale][2]);
                        } else {
                            stage.setTitle(DataBridge.TOOLTIP_NAME[inLocale][inAppID]);
                        }
                    }
                }
            } catch (Exception e) {
                writeLog("setLocale infoClient " + inAppID + " failed." + e);
                e.printStackTrace();
            }
        }

        // The external popups use popup tooltip indexes 0-2 instead of their app ids.
        if (activeItems.get("95") != null) {
            activeItems.get("95").setTooltip(0, inLocale, true);
        }
        if (activeItems.get("96") != null) {
            activeItems.get("96").setTooltip(1, inLocale, true);
        }
        if (activeItems.get("97") != null) {
            activeItems.get("97").setTooltip(2, inLocale, true);
        }

        // Applet updates are queued on the Swing event thread with invokeLater because the applets
        // are Swing components. Tab titles are rebuilt for every pane in m_lTabPaneList.
        if (mainScreen != null) {
            mainScreen.controller.ResetLocale();
            for (Set<JApplet> jApplets : workspace.values()) {
                for (JApplet jApplet : jApplets) {
                    // run the applet update on the Swing thread
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run(){
                            setLocale(jApplet, inLocale);
                        }
                    });
                }
            }

            // 更新language for News Archive
            for (NewsArchive2 news : newsArchives) {
                try {
                    news.setLocale(inLocale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            writeLog("Size of TabPaneList: " + m_lTabPaneList.size());

            for (DetachableTabPane dp : m_lTabPaneList) {
                if(dp.getSelectionModel().getSelectedItem()!= null){
                    ((DetachableTab)dp.getSelectionModel().getSelectedItem()).setLocale(inLocale);
                }

                for (Tab t : dp.getTabs()) {
                    writeLog("[WorkBenchManager] Setting ExtTab Text For AppID " + ((DetachableTab) t).getAppId());
                    boolean isSingleStockWarrantPower = ((DetachableTab) t).getJApplet() instanceof SingleStockWarrantPower;
                    boolean isSingleStockII = ((DetachableTab) t).getJApplet() instanceof SingleStockII;

                    // single stock tabs take the page no from the applet
                    if (!(!isSingleStockWarrantPower && !isSingleStockII)) {
                        String pageNo = isSingleStockWarrantPower ?
                                ((SingleStockWarrantPower) ((DetachableTab) t).getJApplet()).getCurrentPageNo() :
                                ((SingleStockII) ((DetachableTab) t).getJApplet()).getCurrentPageNo();
                        ((DetachableTab) t).setTabText(getName(((DetachableTab) t).getAppId(), pageNo));
                    } else {
                        ((DetachableTab) t).setTabText(getName(((DetachableTab) t).getAppId(), null));
                    }
                }
            }
        }

        // printTabContent only writes output in debug mode.
        getInstance().printTabContent();
    }

    public static void loadColorSchemeToMainFrame() {
        if (mainScreen != null) {
            mainScreen.loadColorScheme();
        }
    }

    public static void loadColorSchemeToInfoClients() {
        DataBridge.loadColorSchemeToInfoClients();
    }

    /**
     * Returns the JavaFX node for one saved child, or null for an unknown type, which
     * loadSecondLayer skips. A tab pane is created in the main window for sceneId 0 and through
     * the first main pane otherwise.
     */
    private Node loadThirdLayer(LayoutNode thirdLayer) {

        writeLog("[WorkbenchManager][LoadThirdLayout] Started");

        int i = 0;
        if (thirdLayer.type == LayoutNode.NodeType.DetachableTabPane) {

            DetachableTabPane detachableTabPane;
            
            if(thirdLayer.sceneId == 0) {
                // New tab inside main window // 0
                writeLog("[WorkbenchManager][LoadThirdLayout] LayoutNode.sceneId: Main Frame");
                detachableTabPane = mainScreen.newDetachableTabPane();
            } else {
                writeLog("[WorkbenchManager][LoadThirdLayout] LayoutNode.sceneId: Extend Frame");
                DetachableTabPane mainScreenCenter = getFirstTabPane();
                detachableTabPane = mainScreenCenter.createTabPane();
            }

            for (LayoutNode childLn : thirdLayer.children) {
                //已有的tab直接加入
                if(childLn.m_selfTab != null) {
                    detachableTabPane.getTabs().add(childLn.m_selfTab);
                }else {
                    if (childLn.type == LayoutNode.NodeType.DetachableTab) {
                        int realAppId = getRealAppId(childLn.appId);

                        // These DataBridge values are set immediately before createNode for each
                        // tab; nothing in this method hands them to createNode any other way.
                        DataBridge.setLastPage(realAppId, childLn.pageNo);
                        DataBridge.setWarrantFilter(childLn.wFilter);
                        DataBridge.setFontRatio(childLn.fontRatio);
                        DataBridge.setWidthHeight(childLn.getWidthHeight());
                        DataBridge.setCurrentAppId(realAppId);
                        DataBridge.setTvLayout(childLn.tvLayout);
                        DataBridge.setFontOffset(childLn.quotationFontOffset);
                        //To create a new applet instance
                        if(childLn.fieldMap != null) {
                            //keep existing Page No from saved profile, for those app can't set StockNo/PageNo
                            childLn.fieldMap.put("LayoutNodeExistingPageNo",childLn.pageNo);
                            // appIds are resolved first, so a saved "24" opens whatever
                            // single-stock app is current.
                            createNode(detachableTabPane, realAppId + "", childLn.fieldMap);
                        }else {
                            createNode(detachableTabPane, realAppId + "", childLn.pageNo);
                        }
                    }
                }
            }
            writeLog("Created New TabPane: " + detachableTabPane.getUUID());
            //补齐长存所有的TabPane
            AddPaneToTabPaneList(detachableTabPane);
            return detachableTabPane;
        } else if (thirdLayer.type == LayoutNode.NodeType.ExSwingNode) {
            ExSwingNode swingNode = new ExSwingNode();
            // A bare Swing node gets its workspace directly from SMP; it bypasses createNode's
            // limit check and ActiveNode counting.
            JApplet newWorkspace = SMP.newWorkspace(getRealAppId(thirdLayer.appId), null);
            swingNode.setAppId(thirdLayer.appId);
            swingNode.setJApplet(newWorkspace);
            writeLog("(RecoverNode) Output swingNode");
            return swingNode;
        } else if (thirdLayer.type == LayoutNode.NodeType.SplitPane) {
            SplitPane splitPane = new SplitPane();
            writeLog("[DetachableTabPane][loadThirdLayer()] Show SplitPane Address (C4): " + splitPane.toString());
            loadSecondLayer(splitPane, thirdLayer);
            writeLog("(RecoverNode) Output splitPane");
            return splitPane;
        } else {
            writeLog("(RecoverNode) Output null");
            return null;
        }
    }

    public void destroy(Parent parent) {
        // A floating scene is torn down through its first child when that child is a SplitPane.
        if(parent instanceof FloatScene) {
            FloatScene floatScene = (FloatScene) parent;
            if (floatScene.getChildren().size()  > 0 &&
               floatScene.getChildren().get(0) instanceof SplitPane) {
                destroy((SplitPane)floatScene.getChildren().get(0));
            }
        }

        if(parent instanceof SplitPane) {
            // Items and tabs are walked from last to first so closing one does not shift the
            // indexes still to be visited. Each tab pane is unregistered before its tabs close,
            // and the items are cleared at the end.
            for (int i = ((SplitPane) parent).getItems().size() -1; i >= 0; --i) {
                Node node = ((SplitPane) parent).getItems().get(i);
                if(node instanceof DetachableTabPane) {
                    //从数据列表中删除TabPane
                    removePaneFromTabPaneList((DetachableTabPane)node);
                    for (int j = ((DetachableTabPane) node).getTabs().size() - 1; j >= 0; --j) {
                        ((DetachableTab) ((DetachableTabPane) node).getTabs().get(j)).close();
                    }
                }
            }
            ((SplitPane)parent).getItems().clear();
        }
    }

    /**
     * Remove all nodes from root.
     */
    public void clearLayout() {

        writeLog("clearLayout!");

        // The main centre is destroyed and then cleared again explicitly, so anything destroy left
        // behind is also removed.
        destroy(mainScreen.getController().center);
        mainScreen.getController().center.getItems().clear();

        // Each floating root is destroyed before its window closes; the list is emptied after the
        // loop rather than inside it.
        scenes.forEach(scene -> {
            Stage stage = (Stage) scene.getWindow();
            destroy(scene.getRoot());
            stage.close();
        });
        scenes.clear();

        mainScreen.getController().clearShortcut();

        mainScreen.getController().collapse(null);

        // A copy is iterated so apps can leave nonDetachableApps while being stopped.
        for (NonDetachableApp app : cloneNonDetachableApps()) {
            app.stopNow();
        }
    }

    private void removePaneFromTabPaneList(DetachableTabPane pane) {
        m_lTabPaneList.remove(pane);
    }

    private void AddPaneToTabPaneList(DetachableTabPane pane) {
        // The contains check keeps one entry per pane even when the same pane is registered on
        // every tab restore.
        if (!m_lTabPaneList.contains(pane)){
            m_lTabPaneList.add(pane);
        }
    }

    public void hideNonDetachableApp () {
        for (NonDetachableApp app : cloneNonDetachableApps()) {
            // Snapped bounds are recorded before minimizing so the app can reappear where it was.
            app.handleSnappedBoundsBeforeMinimize();
            app.minimize();
        }
    }

    public void revealNonDetachableApp () {
        for (NonDetachableApp app : cloneNonDetachableApps()) {
            app.reveal();
        }
    }

    /**
     * Only an existing layout is renamed, replacing any entry already using newName. The
     * single-stock chart entry is moved on its own, even when no layout had oldName.
     */
    public void renameLayout(String oldName, String newName) {
        String value = layoutProperties.getProperty(oldName);
        if (value != null) {
            layoutProperties.remove(oldName);
            layoutProperties.setProperty(newName, value);
            SMP.saveUserLayoutProperties(layoutProperties);

            // The layout's snapshot file is moved to the new name, and the current mark follows it.
            new File(SMP.snapshotPath(oldName)).renameTo(new File(SMP.snapshotPath(newName)));
            if (oldName.equals(currentLayoutId)) {
                currentLayoutId = newName;
            }
        }

        String valueSingleStockChart = singleStockChartProperties.getProperty(oldName);
        if (valueSingleStockChart != null){
            singleStockChartProperties.remove(oldName);
            singleStockChartProperties.setProperty(newName, valueSingleStockChart);
            SMP.saveUserSingleStockChartProperties(singleStockChartProperties);
        }
    }

    public void addNonDetachableApp2Root(LayoutNode root, ActiveNode nullForSaveLayout) {
        // Runs only for a real save, when no ActiveNode is passed. Each separate-window app
        // becomes a childless NonDetachableTab child of the root with its bounds and, if it has
        // one, its page; loadFirstLayer reopens exactly such children.
        if(nullForSaveLayout == null) {
            cloneNonDetachableApps().forEach(app -> {
                LayoutNode gradeChildNode = new LayoutNode();
                root.children.add(gradeChildNode);
                gradeChildNode.sceneId = root.sceneId;
                gradeChildNode.type = LayoutNode.NodeType.NonDetachableTab;
                gradeChildNode.appId = String.valueOf(app.getAppId());
                gradeChildNode.setBounds(app.getAppBounds());
                if (app.hasPageNo()) {
                    gradeChildNode.pageNo = app.getPageNo();
                }
            });
        }
    }

    /**
     * Builds the Root node with a main child marked sceneId 0. It records the global theme
     * settings and the main pane's selected tab, walks the main centre, then appends the
     * separate-window apps.
     */
    public LayoutNode reverseMainNode(ActiveNode an) {
        LayoutNode root = new LayoutNode();
        LayoutNode main = new LayoutNode();

        root.type = LayoutNode.NodeType.Root;
        root.children.add(main);
        root.colorTheme = SMP.currentColorScheme;
        root.shortcutItems = SMP.shortcutItems;
        root.isTextMenu = MainController.getInstance().isCurrentDisplayingTextMenu();
        root.priceTheme = DataBridge.layoutChinaStyle;

        main.sceneId = 0;
        main.selectedTab = getCurrentSelectedTabIndexForMainPane();
        writeLog("[WBM]main.selectedTab: " + main.selectedTab);
        reverseNode(mainScreen.getController().center, main, an);
        addNonDetachableApp2Root(root, an);
        return root;
    }

    //添加浮动窗口节点
    public void reverseFloatNode(LayoutNode root, ActiveNode an) {
        // Each floating window adds a root child with its clamped position, size and title; its
        // content is walked only when the scene root is a FloatScene with a first child.
        for (Scene scene : getScenes()) {
            LayoutNode node = new LayoutNode();
            root.children.add(node);
            node.posX = filterNegative((int) scene.getWindow().getX());
            node.posY = filterNegative(  (int) scene.getWindow().getY() );
            node.width = (int) scene.getWindow().getWidth();
            node.height = (int) scene.getWindow().getHeight();
            node.title = ((Stage) scene.getWindow()).getTitle();
            Parent parent = scene.getRoot();

            if(parent instanceof FloatScene) {
                FloatScene floatScene = (FloatScene) parent;
                if (floatScene.getChildren().size()  > 0) {
                    reverseNode(floatScene.getChildren().get(0), node, an);
                }
            }
        }
    }

    public void showAllWindow(boolean show) {
        // All floating windows are restored or minimized together; the main stage is not touched.
        if (show) {
            scenes.forEach(scene -> {
                ((Stage) scene.getWindow()).setIconified(false);
            });
        } else {
            scenes.forEach(scene -> {
                ((Stage) scene.getWindow()).setIconified(true);
            });
        }
    }

    /**
     * With null this builds the tree to save. With an ActiveNode the same walk also steps the
     * selection to that app's next tab, which is how a sidebar click cycles between instances.
     */
    public LayoutNode saveFirstLayerOrShowTab(ActiveNode nullForSaveLayout) {
        writeLog("Load First Layer.");
        LayoutNode root = reverseMainNode(nullForSaveLayout);
        reverseFloatNode(root, nullForSaveLayout);
        return root;
    }

    /**
     * Builds a throwaway tree with goThroughNode, which leaves applet colour and language alone,
     * unlike the save walk. Only leaves below the root's direct children become menu items, so
     * tabs are listed and empty windows are not. Separate-window apps are appended last.
     */
    public void getAllActiveMenuItems(List<ActiveMenuItem> list) {
        LayoutNode root = new LayoutNode();
        root.type = LayoutNode.NodeType.Root;

        LayoutNode main = new LayoutNode();
        main.sceneId = 0;
        root.children.add(main);
        goThroughNode(mainScreen.getController().center, main);

        // 加入float pane LayoutNode;
        for (Scene scene : getScenes()) {
            LayoutNode node = new LayoutNode();
            root.children.add(node);
            node.posX = filterNegative((int) scene.getWindow().getX());
            node.posY = filterNegative((int) scene.getWindow().getY());
            node.width = (int) scene.getWindow().getWidth();
            node.height = (int) scene.getWindow().getHeight();
            node.title = ((Stage) scene.getWindow()).getTitle();
            Parent parent = scene.getRoot();

            if(parent instanceof FloatScene) {
                FloatScene floatScene = (FloatScene) parent;
                if (floatScene.getChildren().size() > 0) {
                    //递归生成所有的节点
                    goThroughNode(floatScene.getChildren().get(0), node);
                }
            }
        }

        for (LayoutNode node :root.children) {
            goThroughLayoutNode(node, list, true);
        }

        //Add None closable app menu in;
        for (ActiveMenuItem node : getAllNonDetachableActiveNode()) {
            list.add(node);
        }
    }

    public void addNonDetachableNode(List<ActiveMenuItem> list) {
        getAllNonDetachableActiveNode();
    }

    //找到全部的无法关闭的窗口
    public List<ActiveMenuItem> getAllNonDetachableActiveNode () {

        // Active items with a non-numeric id such as "24-2" throw in parseInt; the exception is
        // printed and the item is skipped.
        List<ActiveMenuItem> result = new ArrayList<>();
        for (ActiveNode act : mainScreen.controller.activeItems.getItemList()) {
            try {
                if (DataBridge.isNonDetachableApp(Integer.parseInt(act.appId))) {
                    LayoutNode shell1 = new LayoutNode();
                    shell1.setTab(act);
                    shell1.type =  LayoutNode.NodeType.NonDetachableTab;
                    shell1.appId = act.appId;
                    ActiveMenuItem shell2 = new ActiveMenuItem(shell1);
                    result.add(shell2);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //挨个寻找出全部的close tab节点
    public void goThroughLayoutNode(LayoutNode root, List<ActiveMenuItem> list, boolean isRootNode) {
        // isRootNode is true only for the first level, so a childless direct child of the root
        // produces no item, while childless nodes deeper down each produce one.
        for (LayoutNode node : root.children) {
            if (node.children.size() == 0) {
                if(isRootNode != true) { 
                    ActiveMenuItem activeMenuItem = new ActiveMenuItem(node);
                    list.add(activeMenuItem);
                }
            } else {
                goThroughLayoutNode(node, list, false);
            }
        }
    }

    public void saveLayout(String name) {
        // The whole live layout is captured, serialized by fastjson and stored under the name,
        // together with a snapshot and the chart setting.
        LayoutNode root = saveFirstLayerOrShowTab(null);
        String s = JSON.toJSONString(root);
        saveLayout(name,s);
        writeLog("saveLayout = " + s);
    }

    public void resetLoadLayoutMenu(MenuBar menubar) {
        // Menu item ids are first normalized through getRealAppId, so an id like "24-1" becomes
        // the resolved single-stock id. Then the Load Windows entry with id "1101" in the last
        // menu is replaced at the same position. It becomes either a fresh submenu of layouts or
        // an empty placeholder with the same id, so a later reset can find it again.
        int topMenuNum = menubar.getMenus().size();

        int index = -1;
        // index表示Load Windows菜单在最后一列的下标.
        for (int i = 0; i < menubar.getMenus().size(); i++) {
            for (int j = 0; j < menubar.getMenus().get(i).getItems().size(); j++) {
                MenuItem menuItem = menubar.getMenus().get(i).getItems().get(j);
                //将菜单ID中-1转换成原ID
                String id = menuItem.getId();
                menuItem.setId(String.valueOf(getRealAppId(id)));
            }

        }
        for (int i = 0; i< menubar.getMenus().get(topMenuNum-1).getItems().size(); i++) {
            if ("1101".equals(menubar.getMenus().get(topMenuNum-1).getItems().get(i).getId())) {
                menubar.getMenus().get(topMenuNum-1).getItems().remove(i);
                index = i;
                break;
            }
        }

        if (getLayoutProperties().size() > 0) {
            menubar.getMenus().get(topMenuNum-1).getItems().add(index, newLoadLayoutMenu());
        } else {
            //由于前面的代码清理Load_window的菜单列，所以这里需要重新插入放置空数据的菜单
            MenuItem menuItem = new MenuItem();
            menuItem.setId("1101");
            menuItem.setUserData("ext");
            menubar.getMenus().get(topMenuNum-1).getItems().add(index, menuItem);
        }
    }

    /**
     * A Load Windows menu of the saved layouts, named in the current language. Each menu that lists
     * the layouts gets its own, since a menu item is shown in one popup only.
     */
    public Menu newLoadLayoutMenu() {
        // Items are added in stringPropertyNames order, and keyIndex gives the first the F1
        // accelerator, the second F2, and so on. The loop stops after maxLayout + 1 items: with
        // the default of 5, at most six items, F1 to F6. Choosing an item restores the layout
        // named by its text and then rebuilds the menu and window shortcuts.
        Menu menu = new Menu();
        menu.setId("1101");
        menu.setUserData("ext");
        menu.setText(MainScreen.getLocalNameByExtCondition("1101", DataBridge.getLocale(), "ext"));

        int keyIndex = 0;
        for (String key : getLayoutProperties().stringPropertyNames()) {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(key);
            menuItem.setUserData("ext");
            //将新的菜单加入到加载菜单中
            menu.getItems().add(menuItem);

            if (key.equalsIgnoreCase(currentLayoutId)) {
                menuItem.getStyleClass().add("default-layout-menu");
            }

            menuItem.setAccelerator(new KeyCodeCombination(keys[keyIndex]));

            menuItem.setOnAction((ActionEvent event) -> {
                MenuItem item = (MenuItem) event.getSource();
                recoverLayout(item.getText());
                mainScreen.getController().initMenu();
                mainScreen.getController().initShortcut4Window();
            });

            ++keyIndex;
            if (keyIndex > maxLayout) {
                break;
            }
        }
        return menu;
    }

    /**
     * Records a SplitPane's orientation and divider positions, then recurses: nested SplitPanes go
     * through this method and anything else becomes a leaf.
     */
    private void goThroughNode(Node wrapper, LayoutNode ln) {
        if (wrapper instanceof SplitPane) {
            SplitPane splitPane = (SplitPane) wrapper;
            ln.type = LayoutNode.NodeType.SplitPane;
            ln.orientation = splitPane.getOrientation();

            double[] dividerPositions = splitPane.getDividerPositions();
            for (double d : dividerPositions) {
                Double d1 = d;
                ln.divs.add(d1);
            }

            splitPane.getItems().forEach(node -> {
                // recursively generate all child layout nodes
                LayoutNode childLn = new LayoutNode();
                childLn.sceneId = ln.sceneId;
                ln.children.add(childLn);
                if (node instanceof SplitPane) {
                    goThroughNode(node, childLn);
                } else {
                    goThroughLeafNode(node, childLn);
                }
            });
        } else {
           goThroughLeafNode(wrapper, ln);
        }
    }

    /**
     * Tab pane sizes are truncated to int. For each tab the saved page comes from the applet's
     * getAppletInfo. App ids "24", "30", ids starting with "84", "86" or "88", and "93" store
     * extra state, and the casts assume the applet class that goes with each id. The tab text is
     * reset with the page afterwards.
     */
    private void goThroughLeafNode(Node node, LayoutNode childLn) {
        if (node instanceof DetachableTabPane) {
            childLn.type = LayoutNode.NodeType.DetachableTabPane;

            DetachableTabPane tabPane = (DetachableTabPane) node;
            childLn.width = new Double(tabPane.getWidth()).intValue();
            childLn.height = new Double(tabPane.getHeight()).intValue();

            tabPane.getTabs().forEach(tab -> {
                if (tab instanceof DetachableTab) {
                    DetachableTab detachableTab = (DetachableTab) tab;
                    LayoutNode gradeChildNode = new LayoutNode();
                    gradeChildNode.setTab(detachableTab);
                    childLn.children.add(gradeChildNode);
                    gradeChildNode.sceneId = childLn.sceneId;
                    gradeChildNode.type = LayoutNode.NodeType.DetachableTab;
                    gradeChildNode.appId = detachableTab.getAppId();

                    if (detachableTab.getContent() != null &&
                            detachableTab.getContent() instanceof ExSwingNode) {
                        JApplet jApplet = ((ExSwingNode)detachableTab.getContent()).getJApplet();
                        gradeChildNode.pageNo = jApplet.getAppletInfo();
                        if (gradeChildNode.appId.equals("24")) {
                            gradeChildNode.wFilter = ((SingleStockWarrantPower) jApplet).getWarrantLinksRacing().warrantTypesEnabled;
                            gradeChildNode.fontRatio = ((SingleStockWarrantPower) jApplet).getFontRatio();
                            gradeChildNode.setSize(((SingleStockWarrantPower) jApplet).getLockedSize());
                            gradeChildNode.sSingleProductName = ((SingleStockWarrantPower) jApplet).getCurrProductName();
                            gradeChildNode.quotationFontOffset = ((SingleStockWarrantPower) jApplet).quotationFontOffset;
                            writeLog("quotationFontOffset: " + gradeChildNode.quotationFontOffset);
                        } else if (gradeChildNode.appId.equals("30")) {
                            //特别处理个性化warrant filter
                            gradeChildNode.wFilter = ((IndicesConstituentsWarrantPower) jApplet).getWarrantLinksRacing().warrantTypesEnabled;
                        }else if (gradeChildNode.appId.equals("84") ||
                                    (gradeChildNode.appId.length()> 2 && gradeChildNode.appId.startsWith("84"))
                            ) {
                            gradeChildNode.sSingleProductName = ((MultipleView_4Applet) jApplet).getCurrProductName();
                        } else if (gradeChildNode.appId.equals("86") ||
                                (gradeChildNode.appId.length()> 2 && gradeChildNode.appId.startsWith("86"))
                           ) {
                            gradeChildNode.sSingleProductName = ((MultipleView_8Applet) jApplet).getCurrProductName();

                        }  else if (gradeChildNode.appId.equals("88") ||
                                (gradeChildNode.appId.length()> 2 && gradeChildNode.appId.startsWith("88"))
                           ) {
                            gradeChildNode.sSingleProductName = ((MultipleView_25Applet) jApplet).getCurrProductName();

                        }  else if (gradeChildNode.appId.equals("93")) {
                            //To store TradeView Layout for Save menu
                            gradeChildNode.tvLayout = ((TradingViewCharts) jApplet).getTradingViewLayoutForSaving();
                        }
                    detachableTab.setText(getName(detachableTab.getAppId(), gradeChildNode.pageNo));
                    }
                }
            });
        } else if (node instanceof ExSwingNode) {
            ExSwingNode swingNode = (ExSwingNode) node;
            childLn.type = LayoutNode.NodeType.ExSwingNode;
            childLn.appId = swingNode.getAppId();
        }
    }

    /**
     * Besides what goThroughLeafNode records, this saves the fieldMap of SavableLayout applets and
     * reapplies colour scheme and language to each applet. When an ActiveNode is given, it also
     * cycles which of that app's tabs is shown.
     */
    private void reverseLeafNode(Node node, LayoutNode childLn, ActiveNode an) {
        if (node instanceof SplitPane) {
            reverseNode(node, childLn, an);
        } else if (node instanceof DetachableTabPane) {
            childLn.type = LayoutNode.NodeType.DetachableTabPane;

            DetachableTabPane tabPane = (DetachableTabPane) node;
            childLn.width = new Double(tabPane.getWidth()).intValue();
            childLn.height = new Double(tabPane.getHeight()).intValue();

            //Generate Tabs after generating DetachableTabPane
            tabPane.getTabs().forEach(tab -> {
                if (tab instanceof DetachableTab) {
                    DetachableTab detachableTab = (DetachableTab) tab;
                    LayoutNode gradeChildNode = new LayoutNode();
                    childLn.children.add(gradeChildNode);
                    gradeChildNode.sceneId = childLn.sceneId;
                    gradeChildNode.type = LayoutNode.NodeType.DetachableTab;
                    gradeChildNode.appId = detachableTab.getAppId();

                    if (detachableTab.getContent() != null &&
                            detachableTab.getContent() instanceof ExSwingNode) {
                        JApplet jApplet = ((ExSwingNode)detachableTab.getContent()).getJApplet();
                        gradeChildNode.pageNo = jApplet.getAppletInfo();
                        if (gradeChildNode.appId.equals("24")) {
                            gradeChildNode.wFilter = ((SingleStockWarrantPower) jApplet).getWarrantLinksRacing().warrantTypesEnabled;
                            gradeChildNode.fontRatio = ((SingleStockWarrantPower) jApplet).getFontRatio();
                            gradeChildNode.setSize(((SingleStockWarrantPower) jApplet).getLockedSize());
                            gradeChildNode.quotationFontOffset = ((SingleStockWarrantPower) jApplet).quotationFontOffset;
                            writeLog("quotationFontOffset: " + gradeChildNode.quotationFontOffset);
                        } else if (gradeChildNode.appId.equals("30")) {
                            gradeChildNode.wFilter = ((IndicesConstituentsWarrantPower) jApplet).getWarrantLinksRacing().warrantTypesEnabled;
                        } else if (gradeChildNode.appId.equals("93")) {
                            //To store TradeView Layout for Save menu
                            gradeChildNode.tvLayout = ((TradingViewCharts) jApplet).getTradingViewLayoutForSaving();
                        }

                        if(jApplet instanceof  SavableLayout) {
                            gradeChildNode.fieldMap = ((SavableLayout) jApplet).getLayoutFieldMap();
                        }
                    // Reload color scheme and language for the opened workspace
                    detachableTab.setText(getName(detachableTab.getAppId(), gradeChildNode.pageNo));
                    loadColorScheme(jApplet);
                    setLocale(jApplet, id_Locale);
                    }

                    if (an != null && an.appId.equals(detachableTab.getAppId())) {
                        Integer hitIndex = an.hitIndex;
                        // hitIndex moves one step, modulo count, per matching tab, and the tab
                        // where it lands on currentIndex is selected. With count 3, currentIndex 1
                        // and hitIndex 0, the first matching tab gives 1 and is selected, the next
                        // gives 2 and the third gives 0.
                        an.hitIndex++;
                        an.hitIndex = an.hitIndex%an.count;
                        //bring the matching tab to front
                        if (an.hitIndex == an.currentIndex) {
                            tabPane.getSelectionModel().select(tab);
                            //get float scene window to activate;
                            if (tabPane.getScene().getRoot() instanceof FloatScene ) {
                                tabPane.getScene().getWindow().requestFocus();
                            }
                        }
                    }
                }
            });
        } else if (node instanceof ExSwingNode) {
            ExSwingNode swingNode = (ExSwingNode) node;
            childLn.type = LayoutNode.NodeType.ExSwingNode;
            childLn.appId = swingNode.getAppId();
        }
    }

    /**
     * Same recursion as goThroughNode, but each child goes to reverseLeafNode, which handles a
     * nested SplitPane itself.
     */
    private void reverseNode(Node wrapper, LayoutNode ln, ActiveNode an) {
        if (wrapper instanceof SplitPane) {
            SplitPane splitPane = (SplitPane) wrapper;
            ln.type = LayoutNode.NodeType.SplitPane;
            ln.orientation = splitPane.getOrientation();

            double[] dividerPositions = splitPane.getDividerPositions();
            for (double d : dividerPositions) {
                Double d1 = d;
                ln.divs.add(d1);
            }

            splitPane.getItems().forEach(node -> {
                // recursively generate all child layout nodes
                LayoutNode childLn = new LayoutNode();
                ln.children.add(childLn);
                childLn.sceneId = ln.sceneId;
                reverseLeafNode(node, childLn, an);
            });
        } else {
            reverseLeafNode(wrapper, ln, an);
        }
    }

    public DetachableTabPane getFirstTabPane() {
        return getFirstTabPane(mainScreen.getController().center);
    }

    /**
     * Depth-first over the items in order: the first tab pane found wins, and the first nested
     * SplitPane is always searched and its result returned. For items [SplitPane S, TabPane T], T
     * is never reached. When nothing is found, a new pane is added there, so the result is never
     * null.
     */
    private DetachableTabPane getFirstTabPane(SplitPane splitPane) {
        for(Node node : splitPane.getItems()) {
            if (node instanceof DetachableTabPane) {
                return (DetachableTabPane) node;
            }
            if ( node instanceof SplitPane) {
                return getFirstTabPane((SplitPane) node);
            }
        }
        DetachableTabPane tabPane = mainScreen.newDetachableTabPane();
        splitPane.getItems().add(tabPane);
        return tabPane;
    }

    public void stop() {
        // The closing flag is set before the applets are stopped. Cached browsers are taken off
        // the end of the list and disposed later on the JavaFX thread.
        bAppClose = true;
        writeLog("Stop all jApplet");
        for (Set<JApplet> jApplets : workspace.values()) {
            for (JApplet jApplet : jApplets) {
                jApplet.stop();
            }
        }

        writeLog("Dispose all browsers");
        for (int i = cachedBrowsers.size() - 1; i >= 0; --i) {
            Browser browser = cachedBrowsers.remove(i);
            Platform.runLater(() -> browser.dispose());
        }
        writeLog("Release & delete all browser cache");
    }

    public Browser getBrowser() {
        if (cachedBrowsers.isEmpty()) {
            // The head of the cache is removed, so one browser is never handed to two tabs.
            return new Browser(BrowserType.LIGHTWEIGHT);
        }
        return cachedBrowsers.remove(0);
    }

    /**
     * Updates the secKey of the web based workspaces
     * (PerformanceMetric, Fundamental, News Archive, BrokerAnalysis);
     * @param secKey;
     */
    public void updateWebWorkspaceSecKey(String secKey) {
        // The work is moved onto the JavaFX thread; the catch here only covers scheduling, and
        // errors inside the queued task are handled in the internal method.
        try {
            Platform.runLater(() -> {
                updateWebWorkspaceSecKeyInternal(secKey);
            });
        } catch (Exception ex) {
            if (DataBridge.debugMode) {
                writeLog("updateWebWorkspaceSecKey() ex: " + ex);
            }
        }
    }

    private void updateWebWorkspaceSecKeyInternal(String secKey) {
        try {
            // 65: PerformanceMetric
            Set<JApplet> perfMetricWS = workspace.get(65);
            if (perfMetricWS != null) {
                Iterator<JApplet> iterator = perfMetricWS.iterator();
                while (iterator.hasNext()) {
                    JApplet applet = iterator.next();
                    ((PerformanceMetric) applet).updateSecKey(secKey);
                }
            }
            // 60: Fundamental
            Set<JApplet> fundamentals = workspace.get(60);
            if (fundamentals != null) {
                Iterator<JApplet> iterator = fundamentals.iterator();
                while (iterator.hasNext()) {
                    JApplet applet = iterator.next();
                    ((Fundamental) applet).updateSecKey(secKey);
                }
            }
            if(newsArchives.size() > 0) {
                Iterator<NewsArchive2> iterator = newsArchives.iterator();
                while (iterator.hasNext()) {
                    NewsArchive2 app = iterator.next();
                    app.updateSecKey(secKey);
                }
            }
            try {
                // 81: BrokerAnalysis
                DetachableTab tab = lastActiveTabs.get(81);
                if (tab != null && m_lTabPaneList != null) {
                    for(DetachableTabPane pane : m_lTabPaneList) {
                        if (pane.getTabs().contains(tab)) {
                            Platform.runLater(() -> {
                                Node node = tab.getContent();
                                if(node instanceof BrowserView) {
                                    writeLog("Update SecKey for BrokerAnalysis");
                                    Browser f_browser = ((BrowserView)node).getBrowser();
                                    if(f_browser != null) {
                                        if(f_browser.getURL().equals("about:blank")) {
                                            f_browser.loadURL(SMP.getWorkspaceUrl(81));
                                        } else {
                                            if(m_bJavaScriptReadyBrokerAnalysis) {
                                                f_browser.executeJavaScript("setSeckey(" + DataBridge.SecKey + ")");
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            if (DataBridge.debugMode) {
                writeLog("updateWebWorkspaceSecKeyInternal() ex: " + ex);
            }
        }
    }

    public static Map addWorkspace(Integer type, JApplet jApplet) {
        // The set for a type is created on first use, so callers can add without checking; the
        // whole map is returned.
        if (workspace != null) {
            Set<JApplet> map = workspace.get(type);
            if (map == null) {
                workspace.put(type, new HashSet<JApplet>());
            }

            workspace.get(type).add(jApplet);
        } else {
            workspace = new HashMap<>();
            addWorkspace(type, jApplet);
        }
        return workspace;
    }

    public void deleteSnapshot(String fileName) {
        // Only an existing regular file at the snapshot path is deleted.
        File file = new File(SMP.snapshotPath(fileName));
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public void saveSnapshot(String fileName) {
            // The capture is queued on the JavaFX thread and uses the primary stage's bounds,
            // truncated to int, at the time it runs.
            Platform.runLater(()->  {
                Utils.snapshotWindow(fileName,
                        (int) ScreensConfiguration.getInstance().getPrimaryStage().getX(),
                        (int) ScreensConfiguration.getInstance().getPrimaryStage().getY(),
                        (int) ScreensConfiguration.getInstance().getPrimaryStage().getWidth(),
                        (int) ScreensConfiguration.getInstance().getPrimaryStage().getHeight());
            });
    }

    public void stopMainScreen() {
        mainScreen.stop();
    }

    public void showNonDetachableTab(int appID, String tempPageNo) {
        // Every separate-window app whose id matches is shown.
        nonDetachableApps.forEach(app -> {
            if (appID == app.getAppId()) {
                app.showApp();
            }
        });
    }

    /**
     * Display current opened app to front and set its page.
     *
     * @param appID
     */
    public void showTab(int appID, String tempPageNo) {
        // Negative ids are ignored. Separate-window apps are shown and the method goes on. A null
        // page becomes "", which setTabPage treats as no page change. The last active tab is
        // brought forward on the JavaFX thread: its window is focused, then the tab is selected,
        // then the page is set.
        if (appID < 0) {
            return;
        }

        if(DataBridge.isNonDetachableApp(appID)) {
            showNonDetachableTab(appID, tempPageNo);
        }

        if (tempPageNo == null) {
            tempPageNo = "";
        }

        DetachableTab tab = lastActiveTabs.get(appID);
        String pageNo = tempPageNo;

        if (tab != null && m_lTabPaneList != null) {
            for(DetachableTabPane pane :m_lTabPaneList) {
                if (pane.getTabs().contains(tab)) {
                    writeLog("Tab Found, Ready to Show: appID: " + appID + ", pageNo: " + pageNo);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            pane.getScene().getWindow().requestFocus();
                            pane.getSelectionModel().select(tab);
                            setTabPage(tab, pageNo);
                        }
                    });
                }
            }
        }
    }

    public void setTabPage(DetachableTab tab, String pageNo) {
        // Null or empty pages and tabs without a JApplet are ignored; only applets implementing
        // PageInputBoxInterface take the page.
        if (pageNo == null || pageNo.equals("")) {
            return;
        }

        JApplet applet = tab.getJApplet();
        if(applet == null) {
            return;
        }

        // set page no
        if (applet instanceof PageInputBoxInterface) {
            ((PageInputBoxInterface) applet).setInputBoxPage(pageNo);
        }
    }
    public int getCurrentSelectedTabIndexForMainPane() {
        DetachableTabPane  dtp = getFirstTabPane();
        // getSelectedIndex gives -1 when the pane has no selected tab.
        return dtp != null ? dtp.getSelectionModel().getSelectedIndex():-1;
    }
    public void setCurrentSelectedTabIndexForMainPane(int index) {
        // Selects by position in the first tab pane.
        getFirstTabPane().getSelectionModel().select(index);
    }
    public void printTabContent() {
        writeLog("======PrintTabContent======");

        // A tab whose id is not numeric, such as "24-2", makes parseInt throw; the exception is
        // printed and the rest of the dump is skipped.
        int i = 0;
        try {
            for (DetachableTabPane pane: m_lTabPaneList) {
                writeLog( "TabPane ID    : " + i++ );
                writeLog( "TabPane Length: " + pane.getTabs().size() );
                writeLog( "TabPane UUID   : " + pane.getUUID() );

                int j = 0;
                for (Tab tab :pane.getTabs()) {
                    if (tab instanceof DetachableTab) {
                        DetachableTab detachableTab = (DetachableTab) tab;
                        writeLog( "  Tab Index  : " + j++ );
                        writeLog( "  Tab AppID  : " + detachableTab.getAppId() );
                        writeLog( "  Tab AppType: " + DataBridge.getAppName(Integer.parseInt(detachableTab.getAppId())) );
                    }
                }
                writeLog("======================");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String convertOldAppID(String str) {
        String result = str;
        if (str != null) {
            // Every "-1" in the id is removed, so "24-1" becomes "24" and "95-1" becomes "95";
            // null is returned as null.
            result = str.replace("-1", "");
        }
        return result;
    }

    protected static void writeLog(String slog) {
        // The message is built with a timestamp and thread name on every call but printed to
        // standard out only in debug mode.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t"
                + "][WorkbenchManager] " + slog;

        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

    public void attachSplitPane(SplitPane splitPane) {
        // Null panes and panes already listed are ignored.
        if (splitPane != null && !allSplitPane.contains(splitPane)) {
            writeLog("New SplitPane Address: " + splitPane.toString());
            allSplitPane.add(splitPane);
        }
    }

    public static String getJxBrowserContextUserDirectory() {
        // The shared directory is claimed once, with no suffix; later calls return the cached
        // path.
        if(jxBrowserContextUserDirectory == null) {
            jxBrowserContextUserDirectory = getJxBrowserContextUserDirectory(null);
        }
        return jxBrowserContextUserDirectory;
    }
   
    /**
     * Tries up to 20 directories named after the user id, "browsercontext", the suffix and an
     * index; with suffix "81" the first is ..._browsercontext81_0. An existing directory is
     * deleted first, and if that fails it counts as in use and the next index is tried. The first
     * free one is created, recorded and returned; if all 20 are in use the result is null.
     */
    public static String getJxBrowserContextUserDirectory(String uniqueDirectorySubStr) {
        String resPath = null;
        String directorySubStr = uniqueDirectorySubStr == null ? ""  : uniqueDirectorySubStr; //e.g. appId; any unique string can be used
        for (int index = 0; index < 20; index ++) {
            boolean  directoryOccupied = false;
            String path = Constants.USER_BROWSER_FILE_DIRECTORY + File.separator + SMP.getConfig("jnlp.userid") + "_" + "browsercontext" + directorySubStr + "_" + index;
            File appPath = new File(path);
            if (appPath != null && appPath.exists() && appPath.isDirectory()) {
                directoryOccupied = ! deleteDirectoryStr(path);
            }
            writeLog("Is JxBrowserDirectoryOccupied? " + path + ": " + directoryOccupied);
            if(directoryOccupied  == false && appPath != null) {
                appPath.mkdir();
                jxBrowserContextUserDirectoryList.add(path);
                resPath = path;
                break;
            }
        }
        return resPath;
    }
    
    public static BrowserContext createWorkspaceJxBrowserContext(int appId) {
        // Each app id gets its own directory, so its browsers do not share storage with the main
        // context.
        String browserContextDirectory = getJxBrowserContextUserDirectory(String.valueOf(appId));
        BrowserContext res = new BrowserContext(new BrowserContextParams(browserContextDirectory));
        return res;
    }
    
    public static void initJxBrowserContext() {
        writeLog("initJxBrowserContext");
        String path = getJxBrowserContextUserDirectory();
        // The main context uses the shared directory, claimed on first use.
        browserContext = new BrowserContext(new BrowserContextParams(path));
        writeLog("initJxBrowserContext done");
    }
    
    public static BrowserContext getJxBrowserContext() {
        return browserContext;
    }
    
    public static void releaseBrowserResource() {
        // The tracked browsers are disposed and the vector cleared before their directories are
        // deleted. The directory list itself is kept, so a second call tries the same paths again.
        writeLog("releaseBrowserResource");
        for(Browser b : getBrowsersInstanceVector()) {
            b.dispose();
        }
        getBrowsersInstanceVector().clear();
        
        for(String path : jxBrowserContextUserDirectoryList) {
            try {
                File appPath = new File(path);
                if(appPath != null && appPath.exists() && appPath.isDirectory()) {
                    boolean result = deleteDirectoryStr(path);
                    writeLog("releaseBrowserResource successfully: " + result + "," + path);
                }
            } catch(Exception e) {
                writeLog("releaseBrowserResource failed: " + path);
            }
        }
    }
    
    public static boolean deleteDirectoryStr(String value) {
        // Null gives false. The elapsed time is logged in whole seconds, so anything under one
        // second shows as 0.
        long l1 = System.currentTimeMillis();
        boolean result = false;
        writeLog("deleteDirectoryStr: " + value);
        if (value != null) {
            File f = new File(value);
            result =  deleteDirectory(f);
        } else {
            result = false;
        }
        long l2 = System.currentTimeMillis();
        if (DataBridge.debugMode) {
            writeLog("Time Spend On Release JxBrowser Directory: " + ((l2 - l1) / 1000));
        }
        return result;
    }
    
    public static boolean deleteDirectory(File directoryToBeDeleted) {
        if(directoryToBeDeleted != null) {
            writeLog("deleteDirectory: " + directoryToBeDeleted.toString());
        }
        // Contents are removed depth-first before the directory, since File.delete fails on a
        // non-empty directory; listFiles returns null for a plain file, which ends the recursion.
        // Only the top-level delete result is returned.
        File[] allContents = directoryToBeDeleted.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                deleteDirectory(file);
            }
        }
        return directoryToBeDeleted.delete();
    }
    
    public static Vector<Browser> getBrowsersInstanceVector() {
        return jxBrowserInstanceVector;
    }
    
    public static void removeBrowsersInstance(Browser browser) {
        writeLog("removeBrowsersVector");
        jxBrowserInstanceVector.remove(browser);
    }
    
    public boolean isStockAnalyserUrl(String requestUrl) {
        // The BrokerAnalysis URL is cut at its "?", and any request containing that prefix
        // matches: for "path?query" the test is whether the request contains "path".
        String keyWords = SMP.getWorkspaceUrl(81);
        keyWords = keyWords.substring(0, keyWords.indexOf("?"));
        return requestUrl.contains(keyWords);
    }
    
    public boolean hasLatestSecKey(String str) {
        String tmpSecKey = "secKey=";
        // The value runs from after "secKey=" to the next "&" or the end: "x=1&secKey=abc&y=2"
        // gives "abc", which must equal DataBridge.SecKey exactly.
        int index = str.indexOf(tmpSecKey) + tmpSecKey.length();
        int nextIndex = str.indexOf("&", index + 1);
        String tar = nextIndex == -1 ? str.substring(index) : str.substring(index, nextIndex);
        writeLog("(StockAnalyzer) Is URL SecKey Latest? => Current: " + tar + ", Latest: " + DataBridge.SecKey);
        return (DataBridge.SecKey.equals(tar));
    }

    /**
     * Returns a copy of workbenchmanager.nonDetachableApps
     * @return
     */
    public List<NonDetachableApp> cloneNonDetachableApps() {
        // A new list with the same app references, so adding or removing apps while iterating the
        // copy does not affect the loop.
        if(nonDetachableApps != null) {
            return (List)((ArrayList)nonDetachableApps).clone();
        }
        return null;
    }

    public static boolean removeNonDetachableApps(NonDetachableApp app) {
        if(nonDetachableApps != null && app != null) {
            // False when either the list or the app is null, or when the app was not in the list.
            return nonDetachableApps.remove(app);
        }
        return false;
    }

    /**
     * transform negative position to a visible position (at least 0)
     */
    public int filterNegative(int val) {
        // Zero and negative coordinates both become 0; -8 gives 0 and 120 stays 120.
        return (val > 0) ? val : 0;
    } 
}

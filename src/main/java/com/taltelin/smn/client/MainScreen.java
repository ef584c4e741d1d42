/*
 * Builds the main window's content by loading main.fxml into a BorderPane that follows this pane's
 * size, after filling the loader's namespace with sizes scaled or picked for the current
 * shortcut-menu layout. It also holds static tables of localized display names keyed by app id,
 * menu id or control id, which the static name methods read; each lookup indexes MenuItemObj.name
 * by the locale, so the locale must be a valid index into that array. The constructor then
 * initializes the loaded controller, registers this screen with DataBridge and schedules the color
 * schemes on the Swing thread. newDetachableTabPane and newFloatScene set up dockable tab panes
 * and the scenes they float in.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.common.FXUtil;
import com.taltelin.smn.dock.control.DetachableTabPane;
import com.taltelin.smn.dock.control.DetachableTabPaneFactory;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

/**
 * class to show the main window
 *
 * client module
 */
public class MainScreen extends Pane {
    public MainController controller;
    /**
     * Scale factor for each shortcut-menu layout index used by setFxmlVariables; there are three
     * entries, so SMP.getShortcutMenuLayout must return 0, 1 or 2.
     */
    double[] ratioByLayout = new double[]{1.0, 1.0*2/3, 1.0/3};
    /**
     * Base values that setFxmlVariables multiplies by the layout ratio; for example, entry 1 (66)
     * becomes 66 under layout 0, 44 under layout 1 and 22 under layout 2.
     */
    public static double[] fxmlVariablesByRatio = new double[]{6.0,66, 80, 84, 90, 105, 180};
    /**
     * Each row holds one value per layout, taken as is rather than scaled; row i reaches main.fxml
     * as fxmlVariablesByMapping plus i, so row 4 gives 66, 44 or 0 depending on the layout.
     */
    public static double[][] fxmlVariablesByMapping = new double[][]{{40, 40, 30}, {10, 0, 0}, {-1, 15, 15},{30, 1, 1},{66, 44, 0},{30, 10, 10},{90, 60, 40},{38, 38, 10},{0, 0, 30},{10, 8, 10},{25, 15, 25}};
    /**
     * Menu names read by getExtendMenuLocalName, keyed by menu id.
     */
    public static Map<Integer, MenuItemObj> menuResources = new HashMap<>();
    /**
     * Fallback app names read by getExtendAppLocalName; getLocalAppNameNonPageNo uses them only
     * when Resources.menuItemObjMap has no entry for the id.
     */
    public static Map<Integer, MenuItemObj> menuAppName = new HashMap<>();
    /**
     * Keyed by the app id as a String, unlike the Integer keys of menuAppName.
     */
    public static Map<String, MenuItemObj> extAppIdNames = new HashMap<>(); //拓展應用ID
    /**
     * Button labels read by getControlsName, keyed by control id.
     */
    public static Map<String, MenuItemObj> controlsNames = new HashMap<>();

    static{
        // Each entry lists its names in the same order as every other table: English, then
        // traditional, then simplified Chinese.
        menuAppName.put(24, new MenuItemObj("x1","x1","x1"));
        menuAppName.put(27, new MenuItemObj("x2","x2","x2"));
        menuAppName.put(84, new MenuItemObj("x4","x4","x4"));
        menuAppName.put(86, new MenuItemObj("x8","x8","x8"));
        menuAppName.put(88, new MenuItemObj("x25","x25","x25"));
        menuAppName.put(95, new MenuItemObj("M Quote","中報價","中报价"));
        menuAppName.put(96, new MenuItemObj("S Quote","細報價","细报价"));
        menuAppName.put(97, new MenuItemObj("XS Quote","迷你報價","迷你报价"));
        menuAppName.put(100, new MenuItemObj("Grey Market","暗盤報價","暗盘报价"));
        menuAppName.put(5, new MenuItemObj("Transaction Log","成交記錄","成交记录"));
        menuAppName.put(48, new MenuItemObj("Futures","期貨","期货"));
        menuAppName.put(49, new MenuItemObj("Options","期權","期权"));
        menuAppName.put(15, new MenuItemObj("Broker Search","經紀監察","经纪监察"));
        menuAppName.put(45, new MenuItemObj("Top Ranking", "排行榜", "排行榜"));
        menuAppName.put(13, new MenuItemObj("Chart","圖表","图表"));
        menuAppName.put(61, new MenuItemObj("News","新聞","新闻"));
        menuAppName.put(80, new MenuItemObj("Day Trade Scanner","異動掃瞄器","异动扫瞄器"));
        menuAppName.put(81, new MenuItemObj("Stock Analyzer","股票/經紀分析","股票/经纪分析"));
        menuAppName.put(82, new MenuItemObj("Hot Sector","熱門行業","热门行业"));
        menuAppName.put(30, new MenuItemObj("Indices Constituents","指數分類","指数分类"));
        menuAppName.put(41, new MenuItemObj("Industry Performance","行業表現","行业表现"));
        menuAppName.put(42, new MenuItemObj("A/H Shares","A/H 股","A/H 股"));
        menuAppName.put(6, new MenuItemObj("World Indexes","各地指數","各地指数"));
        menuAppName.put(66, new MenuItemObj("Real-time SSE Idx","上海即時指數","上海即时指数"));
        menuAppName.put(16, new MenuItemObj("Forex","外匯","外汇"));
        menuAppName.put(60, new MenuItemObj("Fundamentals","公司背景","公司背景"));
        menuAppName.put(67, new MenuItemObj("Stock Selection","股票選擇","股票选择"));
        menuAppName.put(12, new MenuItemObj("Watch List","報價組合","报价组合"));
        menuAppName.put(22, new MenuItemObj("Portfolio","投資組合","投资组合"));
        menuAppName.put(68, new MenuItemObj("Limit Alert","到價提示","到价提示"));
        menuAppName.put(21, new MenuItemObj("News Headlines","頭條","头条"));
        menuAppName.put(8, new MenuItemObj("AFE Info Pages","AFE資訊頁","AFE资讯页"));
        menuAppName.put(25, new MenuItemObj("Warrant Summary", "相關窩輪", "相关窝轮"));
        menuAppName.put(65, new MenuItemObj("Performance Metric", "股票比較分析儀", "股票比较分析仪"));
        menuAppName.put(93, new MenuItemObj("TradingView","TradingView","TradingView"));
        menuAppName.put(94, new MenuItemObj("Warrant Search","窩輪搜尋","窝轮搜寻"));
        menuAppName.put(51, new MenuItemObj("Liquidity Provider","流通量提供者","流通量提供者"));
        menuAppName.put(54, new MenuItemObj("LP by Underlying","流通量提供者(相關資產)","流通量提供者(相关资产)"));
        menuAppName.put(56, new MenuItemObj("LP Panel","流通量提供者面板","流通量提供者面板"));
        menuAppName.put(77, new MenuItemObj("Stock Connect Quota","滬港通/深港通 額度","沪港通/深港通 额度"));
        menuAppName.put(79, new MenuItemObj("Stock Connect Quota Data","滬港通/深港通 額度資料","沪港通/深港通 额度资料"));
        menuAppName.put(99, new MenuItemObj("Hour Glass","四度空間","四度空间"));
        // the items 45, 25 and 30 without warrant power (WorkbenchManager.getRealAppId)
        menuAppName.put(4, new MenuItemObj("Top Ranking", "排行榜", "排行榜"));
        menuAppName.put(7, new MenuItemObj("Warrant Summary", "相關窩輪", "相关窝轮"));
        menuAppName.put(17, new MenuItemObj("Indices Constituents","指數分類","指数分类"));
    }

    static{
        extAppIdNames.put("95", new MenuItemObj("M Quote","中報價","中报价"));
        extAppIdNames.put("96", new MenuItemObj("S Quote","細報價","细报价"));
        extAppIdNames.put("97", new MenuItemObj("XS Quote","迷你報價","迷你报价"));
    }

    static{
        // Each label names the other mode: the TextMenuButton id shows the icon-menu text, and
        // IconMenuButton shows the text-menu text.
        controlsNames.put("TextMenuButton", new MenuItemObj(" Icon\nMenu", "圖標\n顯示", "图标\n显示"));
        controlsNames.put("IconMenuButton", new MenuItemObj(" Text\nMenu", "文字\n顯示", "文字\n显示"));
    }

    static{ //菜單對應Phrase
        // Ids 0, 1 and 2 label the language choices themselves, so their names are the same in
        // every locale.
        menuResources.put(1001, new MenuItemObj("Quotation","報價","报价"));
        menuResources.put(1002, new MenuItemObj("Analysis","證券分析","证券分析"));
        menuResources.put(1003, new MenuItemObj("Derivatives","衍生產品","衍生产品"));
        menuResources.put(1004, new MenuItemObj("Industries","行業板塊","行业板块"));
        menuResources.put(1005, new MenuItemObj("Indexes","指數","指数"));
        menuResources.put(1006, new MenuItemObj("Intelligent Scan","選股掃描器","选股扫描器"));
        menuResources.put(1007, new MenuItemObj("A Share","A股","A股"));
        menuResources.put(1008, new MenuItemObj("Monitor","組合監察","组合/监察"));
        menuResources.put(1009, new MenuItemObj("Chart","圖表","图表"));
        menuResources.put(1010, new MenuItemObj("News","新聞","新闻"));
        menuResources.put(1011, new MenuItemObj("Setting","設定","设定"));
        menuResources.put(1100, new MenuItemObj("Layout Manager","版面管理","版面管理"));
        menuResources.put(1101, new MenuItemObj("Load Layout","載入版面","载入版面"));
        menuResources.put(1102, new MenuItemObj("Reset Layout","重置版面","重置版面"));
        menuResources.put(1103, new MenuItemObj("Save Layout","儲存版面","储存版面"));
        menuResources.put(1104, new MenuItemObj("Minimize All Windows","縮小所有窗口","缩小所有窗口"));
        menuResources.put(1105, new MenuItemObj("Maximize All Windows","顯示所有窗口","显示所有窗口"));
        menuResources.put(3, new MenuItemObj("Page Menu/Help","頁號總目錄","页号总目录"));
        menuResources.put(4, new MenuItemObj("Announcement","最新告示","最新告示"));
        menuResources.put(5, new MenuItemObj("Print","列印","列印"));
        menuResources.put(1, new MenuItemObj("繁體","繁體","繁體"));
        menuResources.put(2, new MenuItemObj("简体","简体","简体"));
        menuResources.put(0, new MenuItemObj("ENG","ENG","ENG"));
        menuResources.put(6, new MenuItemObj("Theme","主題","主题"));
        menuResources.put(9, new MenuItemObj("Switch Up/Down Color","升/跌顏色切換","升/跌颜色切换"));
    }

    public MainScreen() {
        FXMLLoader fxmlLoader = new FXMLLoader();

        // The namespace has to be filled before load(), because main.fxml reads these variables
        // while it is being loaded.
        setFxmlVariables(fxmlLoader);

        URL location = getClass().getResource("main.fxml");
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());

        try {
            BorderPane root = fxmlLoader.load();
            // Binding the preferred size makes the loaded root resize along with this Pane.
            root.prefWidthProperty().bind(widthProperty());
            root.prefHeightProperty().bind(heightProperty());
            getChildren().add(root);
            // The controller exists only after load() has run, so initController has to follow it.
            controller = fxmlLoader.getController();

            initController();

            // Registers this screen with DataBridge only once the controller has been initialized.
            DataBridge.setMainScreen(this);

            // The color schemes are applied later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    WorkbenchManager.loadColorSchemeToMainFrame();
                    WorkbenchManager.loadColorSchemeToInfoClients();
                }
            });

        } catch (IOException e) {
            // If loading fails, the stack trace is printed, controller stays null and no root is
            // added.
            e.printStackTrace();
        }
    }

    public void initController(){
        controller.init(this);
    }

    /**
     * Puts fxmlVariablesByRatio0 to 6 as scaled values and fxmlVariablesByMapping0 to 10 as the
     * layout's column into the namespace; under layout 2, for example, fxmlVariablesByRatio0 is
     * 6.0 / 3 = 2.0 and fxmlVariablesByMapping2 is 15.
     */
    public void setFxmlVariables(FXMLLoader loader) {
        int iCurrentLayout = SMP.getShortcutMenuLayout();
        String fxmlKeywordToBeReplaced = "fxmlVariablesByRatio";
        for (int i=0; i<fxmlVariablesByRatio.length; i++) {
            loader.getNamespace().put(fxmlKeywordToBeReplaced + i, fxmlVariablesByRatio[i] * ratioByLayout[iCurrentLayout]);
        }

        fxmlKeywordToBeReplaced = "fxmlVariablesByMapping";
        for (int i=0; i<fxmlVariablesByMapping.length; i++) {
            loader.getNamespace().put(fxmlKeywordToBeReplaced + i, fxmlVariablesByMapping[i][iCurrentLayout]);
        }
    }

    /**
     * Returns null for an unknown id; the locale indexes the name array directly, so a locale
     * outside that array throws.
     */
    public static String getExtendMenuLocalName(int id, int locale){
        MenuItemObj itemObj = menuResources.get(id);
        return itemObj != null ? itemObj.name[locale] : null;
    }

    public static String getExtendAppLocalName(int id, int locale){
        MenuItemObj itemObj = menuAppName.get(id);
        return itemObj != null ? itemObj.name[locale] : null;
    }

    /**
     * Returns null when controlId has no entry.
     */
    public static String getControlsName(String controlId, int locale){
        MenuItemObj itemObj = controlsNames.get(controlId);
        return itemObj != null ? itemObj.name[locale] : null;
    }

    /**
     * The id is first resolved through WorkbenchManager.getRealAppId; a non-null ext picks the
     * menu table and a null ext picks the app table. The starting empty string is always replaced,
     * so an unknown id gives null.
     */
    public static String getLocalNameByExtCondition(String appId, int locale, String ext){
        String result = "";
        Integer id = WorkbenchManager.getRealAppId(appId);
        if(ext != null){
            result = getExtendMenuLocalName(id, locale);
        }else{
            result = getExtendAppLocalName(id, locale);
        }
        return result;
    }

    /**
     * App 24 is titled by a page number rather than by a localized name: the given pageNo, else
     * the last page DataBridge recorded for 24, else DataBridge.defaultPage. Every other id uses
     * the name tables.
     */
    public static String getLocalAppName(String appId, int locale, String pageNo){
        Integer id = WorkbenchManager.getRealAppId(appId);
        if(id.intValue() == 24) {
            if(pageNo!=null) {
                writeLog("Tab Name will be: "+pageNo);
                return pageNo;
            }else if(DataBridge.getLastPage(id)!=null){
                return DataBridge.getLastPage(id);
            }else{
                return DataBridge.defaultPage;
            }
        }else{
            return getLocalAppNameNonPageNo(id, locale);
        }
    }

    /**
     * Resources.menuItemObjMap takes priority, and menuAppName only covers ids missing there; the
     * result is null when neither has the id.
     */
    public static String getLocalAppNameNonPageNo(int id, int locale){
        MenuItemObj item = Resources.menuItemObjMap.get(id);
        if(item != null)
            return item.name[locale];
        String extendLocaleName = getExtendAppLocalName(id, locale);
        return extendLocaleName;
    }

    /**
     * pageNo is only logged, so unlike getLocalAppName this returns the table name even for app
     * 24.
     */
    public static String getLocalAppNameForChecking(String appId, int locale, String pageNo){
        Integer id = WorkbenchManager.getRealAppId(appId);
        writeLog("getLocalAppNameForChecking appId: "+appId+" pageNo: "+ pageNo);
        return getLocalAppNameNonPageNo(id, locale);
    }

    /**
     * The top-level pane can float, while panes created by its factory (for example when tabs are
     * dragged out) cannot. Factory panes get the load-layout context menu only when at least one
     * layout is saved.
     */
    public DetachableTabPane newDetachableTabPane(){
        DetachableTabPane detachableTabPane = new DetachableTabPane();
        detachableTabPane.initUUID();
        detachableTabPane.initMenuContext(DataBridge.getLocale());
        detachableTabPane.setFloatingDetachable( true);
        detachableTabPane.setShowPos(false);
        detachableTabPane.setDetachableTabPaneFactory(new DetachableTabPaneFactory() {
            @Override
            protected void init(DetachableTabPane newTabPane){
                newTabPane.initUUID();
                newTabPane.setFloatingDetachable(false);
                newTabPane.setShowPos(false);
                newTabPane.initMenuContext(DataBridge.getLocale());
                //支持右键load layout 列表
                if (WorkbenchManager.getInstance().getLayoutProperties().size() > 0) {
                    newTabPane.addMenuContext(List.of(WorkbenchManager.getInstance().newLoadLayoutMenu()));
                }
            }

        });
        // Scenes for detached panes come from newFloatScene, so each one is registered with
        // WorkbenchManager.
        detachableTabPane.setSceneFactory((parent) ->
             newFloatScene(parent)
        );
        // Styles each new floating stage with the app title and logo. It returns the main window
        // as the owner, or null while this screen is not yet in a scene.
        detachableTabPane.setStageOwnerFactory(owner -> {
            Stage stage = (Stage)owner;
            stage.initStyle(StageStyle.UNIFIED);
            stage.setTitle(MainApp.title);
            stage.getIcons().add(MainApp.logo);
            return this.getScene() != null ? getScene().getWindow(): null;
        });
        return detachableTabPane;
    }

    public void stop() {
        controller.stop();
    }

    /**
     * Defers the change to the FX application thread, where scene changes must be made.
     */
    public void loadColorScheme() {
        // set style sheet for fx main frame
        Platform.runLater(() ->  FXUtil.setFXStyleSheet(getScene()) );
    }

    /**
     * Sets param to always grow vertically, which applies when its container is a VBox, then wraps
     * it in a FloatScene and a new Scene and registers that Scene with WorkbenchManager.
     */
    public static Scene newFloatScene(Parent param) {
        FloatScene newScene = new FloatScene();
        VBox.setVgrow(param, Priority.ALWAYS);
        newScene.getChildren().add(param);
        Scene scene = new Scene(newScene);
        WorkbenchManager.getInstance().addScene(scene);
        return scene;
    }

    public MainController getController() {
        return controller;
    }

    /**
     * Adds a prefix of the time, thread name and class tag to the message; it is printed only in
     * DataBridge.debugMode and dropped otherwise.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][MainScreen] " + slog;
        if (DataBridge.debugMode)
            System.out.println(slog);
    }

}

/*
 * Shows two rows of eight stock buttons inside a news archive panel: the user's recent search
 * history on the left and recommended stocks on the right, under a collapse arrow. The constructor
 * builds a two-row GridPane (arrow row, drawing row), subscribes to SiteContentControl and then
 * pulls both lists once. Sizing flows from setAllWidth and setAllHeight into autoResizeUIItems,
 * which places the headers, then the background rectangles, then the buttons measured from those
 * rectangles. Listener callbacks apply list changes on the JavaFX thread, and endOfUsage
 * unsubscribes and stops the control thread once.
 */
package com.taltelin.smn.newsArchive;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;
import com.taltelin.smn.sitecontentcontrol.SiteRecommendedStockObject;

import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Registered as a SiteContentControl listener so the two update callbacks refresh the buttons
 * whenever the site's lists change.
 */
public class SuggestionPanel extends Pane implements SiteContentControl.SiteContentControlListener{
    private GridPane gridPane;
    private Pane collapseButton;
    private ImageView collapseImage;
    private Pane suggestionPane;
    private Rectangle rectBackgroundColor;

    private Rectangle rectStocksBackground;
    private Rectangle rectStocksBackgroundSearchHistory;

    /**
     * Drives both the grid row split and the arrow height; cleared in the constructor when the
     * site does not support recommended stocks.
     */
    private boolean showLabels=true; // default expanded
    private NewsArchive2 parentNewsPanel;

    /**
     * Both arrays hold exactly eight slots, and configureStockObjects fills every slot, so later
     * code indexes them without null checks.
     */
    private SiteRecommendedStockObject[] listStockObjectSearchHistory;
    private SiteRecommendedStockObject[] listStockObjectRecommendedStocks;

    SiteRecommendedStockObject.Iterator<SiteRecommendedStockObject> iterateFuncStockObj;
    SiteRecommendedStockObject.Iterator<Map.Entry<Integer,String>> iterateFuncRecommendedStock;

    private Text pHeaderSearchHistory;
    private Text pHeaderRecommendedStocks;

    /**
     * Guards endOfUsage so that unsubscribing and stopping the control thread happen at most once.
     */
    private boolean bEndOfUsage;

    // header text for each language
    public static final String[] TEXT_RECENT_SEARCH_HISTORY = {"User Search History","用戶最近搜尋","用户最近搜寻"};

    /**
     * Order matters: the arrays must be filled by configureStockObjects before their pane elements
     * are added, and before either update callback writes stock codes into the slots.
     */
    public SuggestionPanel(NewsArchive2 parentNews){
        // An unsupported site still gets a fully built panel and subscription, but it starts
        // collapsed and hidden.
        if (!SiteContentControl.IsSupportRecommendedStock()) {
            showLabels=false;
            setVisible(false);
        }
        bEndOfUsage=false;
        SiteContentControl.InitSiteContentControlThread();
        SiteContentControl.SubscribeSiteContentControl(this);
        iterateFuncStockObj=new SiteRecommendedStockObject.Iterator<>();
        iterateFuncRecommendedStock=new SiteRecommendedStockObject.Iterator<>();
        parentNewsPanel=parentNews;
        gridPane=new GridPane();
        gridPane.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.NONE, CornerRadii.EMPTY, BorderWidths.EMPTY)));
        collapseImage = new ImageView();
        Image logoImage = new Image("com/taltelin/smn/client/downarrowpush.png");
        collapseImage.setImage(logoImage);
        collapseButton = new Pane();
        collapseButton.setLayoutX(100);
        collapseButton.getChildren().add(collapseImage);
        collapseButton.setStyle("-fx-background-color: #fff;");
        collapseButton.setOnMouseClicked((MouseEvent e) -> OnPressedCollapseButton());
        suggestionPane=new Pane();
        gridPane.add(collapseButton,0,0);
        gridPane.add(suggestionPane,0,1);
        // Before any size is set, getPrefWidth and getPrefHeight return the Region default of -1,
        // so the Math.max(1, ...) guards in the configure methods keep every size and position
        // positive.
        resetLabelsHeight();
        rectBackgroundColor=new Rectangle();
        configureBackgroundColor();
        suggestionPane.getChildren().add(rectBackgroundColor);
        rectStocksBackground=new Rectangle();
        rectStocksBackgroundSearchHistory=new Rectangle();
        configureStockButtonBackground();
        suggestionPane.getChildren().add(rectStocksBackground);
        suggestionPane.getChildren().add(rectStocksBackgroundSearchHistory);
        pHeaderSearchHistory = new Text("");
        pHeaderRecommendedStocks = new Text("");
        configureHeader();
        suggestionPane.getChildren().add(pHeaderSearchHistory);
        suggestionPane.getChildren().add(pHeaderRecommendedStocks);
        listStockObjectSearchHistory =new SiteRecommendedStockObject[8];
        listStockObjectRecommendedStocks =new SiteRecommendedStockObject[8];
        configureStockObjects();
        // Buttons are added after the rectangles and headers, so they are drawn on top of them.
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> suggestionPane.getChildren().add(obj.getPaneElement()));
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> suggestionPane.getChildren().add(obj.getPaneElement()));
        this.getChildren().add(gridPane);

        // The refresh is queued with Platform.runLater, so the buttons get their codes only after
        // the constructor has returned.
        OnRecommendedStockUpdate();
        loadColorScheme();

        // Set language
        setLocale(DataBridge.getLocale());

        OnUserSearchHistoryUpdate();
    }


    /**
     * Flips expanded or collapsed, swaps the grid row percentages, then asks the parent to lay out
     * again at its current height.
     */
    private void OnPressedCollapseButton(){
        showLabels=!showLabels;
        resetLabelsHeight();
        parentNewsPanel.resetHeight(parentNewsPanel.getHeight());
    }
    private void configureHeader() {
        pHeaderSearchHistory.setFont(Font.font(NewsArchive2.labelFont[DataBridge.getLocale()], 24));
        pHeaderSearchHistory.setX(10);
        pHeaderSearchHistory.setY(25);
        pHeaderRecommendedStocks.setFont(Font.font(NewsArchive2.labelFont[DataBridge.getLocale()], 24));
        // Aligns the recommended header with the right column, which starts just past half the
        // panel width.
        pHeaderRecommendedStocks.setX(Math.max(10,getPrefWidth()*0.5+5));
        pHeaderRecommendedStocks.setY(25);
    }
    private void configureBackgroundColor(){
        rectBackgroundColor.setHeight(Math.max(1,getPrefHeight()));
        rectBackgroundColor.setWidth(Math.max(1,getPrefWidth()));
    }
    // Calculate the desired stock button edge length based on both width and height of stock background panel
    private double getStockObjectsEdgeLength(){
        double dbHeight = Math.max(1,rectStocksBackground.getHeight());
        double dbWidth = Math.max(1, rectStocksBackground.getWidth());
        double dbEdgeLength = Math.min(0.115*dbWidth, 0.82*dbHeight);
        boolean sp = (double)dbWidth / dbHeight < 7; // when width/height ~< 7 for 8 items
        return dbEdgeLength;
    }
    // Calculate the space between stock buttons
    private double getStockObjectSpace() {
        // With a 60-pixel background the gap is 1.8 pixels; the same value is used as the inner
        // margin before the first button.
        double dbHeight = Math.max(1,rectStocksBackground.getHeight());
        return dbHeight*0.03;
    }
    // Return y of the first stock button relative to the suggestion pane
    private double getStockObjectY() {
        return rectStocksBackground.getY() + getStockObjectSpace();
    }
    // Return x of the first stock button relative to the suggestion pane
    private double getStockObjectX() {
        return Math.max(1,rectStocksBackground.getX()+getStockObjectSpace());
    }

    private void configureStockButtonBackground(){
        // Both rectangles start below a 34-pixel header strip. For example, a preferred height of
        // 200 and width of 800 gives y = 36, height (200-34)*0.70 = 116.2 and width 385, with the
        // right rectangle at x = 405.
        double dbY = 34 + 0.01* Math.max(1,getPrefHeight()); // leave some space and make header staying above stock background and button
        rectStocksBackground.setHeight(Math.max(1,getPrefHeight()-34)*0.70);
        rectStocksBackground.setY(dbY);
        rectStocksBackground.setWidth(Math.max(1,0.5*getPrefWidth()-15));
        rectStocksBackground.setX(10);

        rectStocksBackgroundSearchHistory.setHeight(Math.max(1,getPrefHeight()-34)*0.70);
        rectStocksBackgroundSearchHistory.setY(dbY);
        rectStocksBackgroundSearchHistory.setWidth(Math.max(1,0.5*getPrefWidth()-15));
        rectStocksBackgroundSearchHistory.setX(Math.max(1,0.5*getPrefWidth()+5));
    }
    /**
     * Positions are computed from rectStocksBackground, so configureStockButtonBackground must run
     * first. Existing button objects are reused, and only their layout and size change.
     */
    private void configureStockObjects() {
        double dbEdgeLength = getStockObjectsEdgeLength();
        for (int i=0; i< listStockObjectSearchHistory.length; i++){
            SiteRecommendedStockObject stockObject =listStockObjectSearchHistory[i];
            // Create the stock object on first use
            if (stockObject==null){
                stockObject = new SiteRecommendedStockObject();
                listStockObjectSearchHistory[i]=stockObject;
            }
            // With eight slots, i/8 is always 0, so every button sits in one row; button i lies
            // i*(edge+gap) to the right of the first.
            stockObject.getPaneElement().setLayoutX(getStockObjectX()+(i%8)*(dbEdgeLength+getStockObjectSpace())); // 8 items per row
            stockObject.getPaneElement().setLayoutY(getStockObjectY()+(i/8)*(dbEdgeLength+getStockObjectSpace())); // 8 items per row
            stockObject.autoConfigure(dbEdgeLength);
        }
        for (int i=0; i< listStockObjectRecommendedStocks.length; i++){
            SiteRecommendedStockObject stockObject =listStockObjectRecommendedStocks[i];
            // Create the stock object on first use
            if (stockObject==null){
                stockObject = new SiteRecommendedStockObject();
                listStockObjectRecommendedStocks[i]=stockObject;
            }
            // The right column uses the same spacing, shifted by half the panel width. For
            // example, a width of 800, edge 46 and gap 1.8 put slot 0 at 10+1.8+400 = 411.8.
            stockObject.getPaneElement().setLayoutX(getStockObjectX()+Math.max(1,getPrefWidth()*0.5)+(i%8)*(dbEdgeLength+getStockObjectSpace())); // 8 items per row
            stockObject.getPaneElement().setLayoutY(getStockObjectY()+ (i/8)*(dbEdgeLength+getStockObjectSpace())); // 8 items per row
            stockObject.autoConfigure(dbEdgeLength);
        }
    }

    // Create the stock objects' info clients
    public void initStockObjectInfoClients(){
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> obj.initInfoClient());
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> obj.initInfoClient());
    }
    public void uninitStockObjectInfoClients(){
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> obj.uninitInfoClient());
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> obj.uninitInfoClient());
    }
    public boolean isShowLabels() {
        return showLabels;
    }
    /**
     * The constraints are cleared first because add(i, row) inserts at an index. Expanded gives
     * the arrow row 8% and the buttons 92%; collapsed gives the arrow row 100% and hides the
     * suggestion row at 0%.
     */
    public void resetLabelsHeight(){
        gridPane.getRowConstraints().clear();
        if (showLabels){
            double[] rowWidth={8d,92d};
            for(int i=0;i<rowWidth.length;i++) {
                RowConstraints row=new RowConstraints();
                row.setPercentHeight(rowWidth[i]);
                gridPane.getRowConstraints().add(i,row);
            }

        }
        else{
            double[] rowWidth={100d,0d};
            for(int i=0;i<rowWidth.length;i++) {
                RowConstraints row=new RowConstraints();
                row.setPercentHeight(rowWidth[i]);
                gridPane.getRowConstraints().add(i,row);
            }
        }

    }
    /**
     * The order is required: the button size and positions are read from the background rectangles
     * that configureStockButtonBackground has just resized.
     */
    public void autoResizeUIItems(){
        configureHeader();
        configureStockButtonBackground();
        configureStockObjects();
        configureBackgroundColor();
    }
    public void setAllWidth(double width) {
        setPrefWidth(width);
        gridPane.setPrefWidth(width);
        collapseButton.setPrefWidth(width);
        // The arrow is a fixed 15 pixels wide and is centred by placing it half of that (7.5) left
        // of the middle.
        collapseImage.setFitWidth(15);
        collapseImage.setLayoutX(width/2-7.5);
        autoResizeUIItems();
    }
    public void setAllHeight(double height){
        setPrefHeight(height);
        gridPane.setPrefHeight(height);
        // When expanded the arrow is 6% of the height, for example 12 pixels at 200; when
        // collapsed it fills the whole height.
        if (showLabels) {
            collapseImage.setFitHeight(height*6d/100);
            collapseButton.setMaxHeight(height*6d/100);
        }
        else {
            collapseImage.setFitHeight(height);
            collapseButton.setMaxHeight(height);
        }
        autoResizeUIItems();
    }

    public void endOfUsage(){
        // Checking and setting the flag inside one synchronized block lets exactly one caller go
        // on to unsubscribe, even if several threads call at once.
        synchronized (this) {
            if (bEndOfUsage)
                return;
            bEndOfUsage = true;
        }

        SiteContentControl.UnSubscribeSiteContentControl(this);
        SiteContentControl.UninitSiteContentControlThread();
    }

    public void clearAllRecommendedStock(){
        // A null stock code empties each slot on the recommended side; clearAllStockSearchHistory
        // does the same for the history side.
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> obj.setStockCode(null));
    }

    public void clearAllStockSearchHistory(){
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> obj.setStockCode(null));
    }

    // handle the different color scheme
    public void loadColorScheme() {
        // Scheme 1 uses black backgrounds with yellow headers, scheme 2 uses cream tones with
        // orange headers, and any other value falls back to the blue-grey default. The buttons
        // then restyle themselves.
        switch (SMP.currentColorScheme) {
            case 1:
                rectBackgroundColor.setFill(Color.BLACK);
                rectStocksBackground.setFill(Color.BLACK);
                rectStocksBackgroundSearchHistory.setFill(Color.BLACK);
                pHeaderSearchHistory.setFill(Color.YELLOW);
                pHeaderRecommendedStocks.setFill(Color.YELLOW);
                break;
            case 2:
                rectBackgroundColor.setFill(Color.rgb(228,230,193));
                rectStocksBackground.setFill(Color.rgb(245,244,223));
                rectStocksBackgroundSearchHistory.setFill(Color.rgb(245,244,223));
                // header's font color for this scheme
                pHeaderSearchHistory.setFill(Color.rgb(233,152,18));
                pHeaderRecommendedStocks.setFill(Color.rgb(233,152,18));
                break;
            default:
                rectBackgroundColor.setFill(Color.rgb(140,162,189));
                rectStocksBackground.setFill(Color.rgb(239,239,247));
                rectStocksBackgroundSearchHistory.setFill(Color.rgb(239,239,247));
                pHeaderSearchHistory.setFill(Color.YELLOW);
                pHeaderRecommendedStocks.setFill(Color.YELLOW);
                break;
        }
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> obj.loadColorScheme());
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> obj.loadColorScheme());
    }

    /**
     * Return the headline string for user search history
     *
     * @param iLocale language
     * @return string
     */
    public String GetSearchHistoryString(int iLocale) {
        // A locale outside the three entries, such as -1 or 3, falls back to index 0, the English
        // text.
        if ((iLocale < 0) || (iLocale >= TEXT_RECENT_SEARCH_HISTORY.length)) {
            iLocale = 0; // Default to ENG
        }

        return TEXT_RECENT_SEARCH_HISTORY[iLocale];
    }

    // for the language update
    public void setLocale(int id_Locale) {
        // update strings of the labels (headline) - search history & recommended stock
        pHeaderSearchHistory.setText(GetSearchHistoryString(id_Locale));
        // Only the font family changes with the locale; the current size, 24 from configureHeader,
        // is kept.
        pHeaderSearchHistory.setFont(Font.font(NewsArchive2.labelFont[id_Locale], pHeaderSearchHistory.getFont().getSize()));
        pHeaderRecommendedStocks.setText(SiteRecommendedStockObject.GetRecommendedStockString(id_Locale));
        pHeaderRecommendedStocks.setFont(Font.font(NewsArchive2.labelFont[id_Locale], pHeaderRecommendedStocks.getFont().getSize()));
        iterateFuncStockObj.iterate(listStockObjectSearchHistory, obj-> obj.setLocale(id_Locale));
        iterateFuncStockObj.iterate(listStockObjectRecommendedStocks, obj-> obj.setLocale(id_Locale));
    }

    @Override
    public void OnRecommendedStockUpdate() {
        // The list is read and applied on the JavaFX thread, so the buttons are changed only
        // there. A null map empties every recommended slot.
        Platform.runLater(()->{
            Map<Long,String> mapRecommendedStockList = SiteContentControl.GetRecommendedStockList();
            if (mapRecommendedStockList==null){
                clearAllRecommendedStock();
                return;
            }
            int iNextIndex=0;

            // Slots are filled in the map's iteration order. The break stops at eight entries, so
            // a ninth would never index past the array.
            for (Map.Entry<Long,String> stockEntry : mapRecommendedStockList.entrySet()){
                listStockObjectRecommendedStocks[iNextIndex++].setStockCode(stockEntry.getValue());

                if (iNextIndex>=listStockObjectRecommendedStocks.length)
                    break;
            }
            // Slots left over are cleared; for example, three entries fill slots 0–2 and set slots
            // 3–7 to null.
            for (int i=iNextIndex;i<listStockObjectRecommendedStocks.length;i++){
                listStockObjectRecommendedStocks[i].setStockCode(null);
            }
        });

    }

    @Override
    public void OnUserSearchHistoryUpdate() {
        Platform.runLater(()->{
            List<String> lstRecommendedStockList = SiteContentControl.GetUserStockSearchHistory();
            // A null or empty history empties every slot and returns.
            if (lstRecommendedStockList ==null || lstRecommendedStockList.size()<=0) {
                clearAllStockSearchHistory();
                return;
            }
            int iNextIndex=0;
            // Every slot is cleared before refilling, so a shorter list leaves no stale codes. For
            // example, with ten codes only the first eight in list order are shown.
            clearAllStockSearchHistory();
            for (String stockCode : lstRecommendedStockList) {
                listStockObjectSearchHistory[iNextIndex++].setStockCode(stockCode);

                if (iNextIndex >= listStockObjectSearchHistory.length)
                    break;
            }
            });
    }

}

/*
 * Runs the main JavaFX window: it builds the left shortcut bar (icon or text shortcuts, the
 * active-window list and two logos), localises and prunes the menu bar, embeds a Swing bottom
 * strip through a SwingNode, and sends menu, shortcut and layout clicks to WorkbenchManager, SMP
 * and DataBridge. Two fields choose what the bar shows: m_iCurrentShortcutType (0 icon, 1 text)
 * and m_bShowTextActiveShortcut, and initChangeMenuBox moves the matching VScrollPane into the two
 * stub panes. init(MainScreen) must run once after the FXML fields are injected; it starts SMP,
 * builds the menu, bar and bottom strip, then restores the saved layout, and stop() saves that
 * layout back before shutting SMP down. The constructor publishes itself as a static instance for
 * other classes to reach.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.VScrollPane;
import com.taltelin.smn.dock.manager.ActiveNode;
import com.taltelin.smn.dock.manager.LayoutNode;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.sitecontentcontrol.SiteBannersBar;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;
import com.alibaba.fastjson.JSON;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingNode;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Implements the banner callback so SiteBannersBar can ask to swap the bottom strip between
 * banners and the info bar.
 */
public class MainController implements SiteBannersBar.SiteBannersCallbackInterface{

    /**
     * Public fields are filled by the FXML loader by fx:id; shortcutItems, activeItems,
     * textShortcutItems, the logo panes, the logo image views and activeContextMenu are replaced
     * or created at run time by initShortcutBar and initLogo.
     */
    public SplitPane center;
    public VBox bottom;
    public MenuBar menubar;
    /**
     * Icon shortcut list, rebuilt from the comma list in SMP.shortcutItems; it shares the up and
     * down arrow panes with textShortcutItems.
     */
    public VScrollPane<Pane> shortcutItems;
    public VScrollPane<Pane> textShortcutItems;   
    /**
     * List of ActiveNode entries, shown in icon mode and in text mode when
     * m_bShowTextActiveShortcut is set.
     */
    public VScrollPane<ActiveNode> activeItems;
    public GridPane shortcut2window;
    /**
     * The stubs are holders whose one child is swapped by initChangeMenuBox, so a list leaves the
     * scene by being cleared out of its stub.
     */
    public Pane shortcutItemsStub;
    public Pane activeItemsStub;
    public Pane downActiveItemBtn;
    public Pane upActiveItemBtn;
    public Pane downShortcutBtn;
    public Pane upShortcutBtn;
    public Pane addShortcutPane;
    public Pane collapsePane;
    public VBox shortcutBar;
    public VBox addShortcutBtn;
    public HBox HoriChangeMenuBox;
    public ImageView addShortcutImage;
    public ImageView collapseImage;   
    public Pane customerIcon;
    public Pane logoIconPane;  
    public Pane logoIconPane2;      
    public ImageView shortcutBarIcon;
    public ImageView shortcutBarIcon2;
    public Pane iconSepPane;
    public Pane changeMenuPane;
    public Pane changeActivePane;   
    public Pane shortcut2window_0;
    public Pane shortcut2window_1;
    public Pane shortcut2window_2;
    public Pane shortcut2window_3;  
    public Button changeShortcutTypeButton;
    public Button showActiveTextShortcut;
    /**
     * Created in initShortcutBar and refilled each time ChangeActiveShortcut opens it.
     */
    public ContextMenu activeContextMenu;


    private SMP smp;
	private InfoBar infoBar;
    private SiteBannersBar siteBanners;
    private AliveLight aliveLight;
    
    
    private Tooltip tooltip;
    /**
     * Working height bounds for the shortcut list; collapse passes them to computeMinHeight and
     * computeMaxHeight and keeps the results, so they are put back to 150 and 500 before each
     * fresh computation.
     */
    private Double shortcutMaxHeight = 500.0;
    private Double shortcutMinHeight = 150.0;


    private JPanel bottomPanel;
    private JPanel infoPanel;
    /**
     * 0 shows icon shortcuts and 1 shows text shortcuts; only ChangeMenuBoxClick flips it.
     */
    private int m_iCurrentShortcutType = 0;
    /**
     * In text mode, true shows the active-window list in place of the text shortcuts.
     */
    private boolean m_bShowTextActiveShortcut = false;
    /**
     * Reused buffer that WorkbenchManager fills with one entry per active window each time the
     * context menu opens.
     */
    public List<ActiveMenuItem> m_activeMenulist; 

    /**
     * Overwritten by every constructor call, so getInstance returns the controller built last.
     */
    private static MainController instance;
    /**
     * Maps a menu item id to whether it may stay; rebuilt on every initMenu.
     */
    private HashMap<Integer, Boolean> menuVisibilityMap = new HashMap<Integer, Boolean>();

    private static final boolean MAINCONTROLLER_ALLOW_CHANGE_LOGO_RATIO = false;
    private static final boolean MAINCONTROLLER_RESIZE_LOGO = true;
    /**
     * When true, resetLogoSize puts each logo image 3 pixels in and 2 pixels down, half of the 6
     * and 4 pixels cut from its fit width and height.
     */
    private static final boolean MAINCONTROLLER_CENTER_LOGO_TO_PANE = true;

    /**
     * Registers this object as the shared instance as soon as the FXML loader creates it.
     */
    public MainController() {
        super();
        instance = this;
    }

    public static MainController getInstance() {
        return instance;
    }
    
    /**
     * Only the strings "0" and "1" are taken; a missing key, "2" or "abc" all give 0.
     * initShortcutBar uses a result of 1 to switch to text mode after start-up.
     */
    public static int getDefaultMenuType() {
    	String value = SMP.getConfig("jnlp.propertiesDefaultMenuType");
    	int result = 0; // default is icon menu type		 
		if (value != null) {
			try {
				int iValue = Integer.parseInt(value);
							 
				 if (iValue == 0 || iValue == 1) {
					 result = iValue;						 
				 }
			 } catch (NumberFormatException e) {
				 // keep the default
			 }  
		}
		  
		return result;
    }

    /**
     * Shuts down in order: bottom-strip components first, then the current layout is serialised
     * into SMP.currentLayout so that saveUserConfig stores it, then SMP stops and is destroyed.
     */
    public void stop() {
        try {
            if (infoBar != null) infoBar.stop();
            if (aliveLight != null) aliveLight.stop();
            if (siteBanners != null)
            {                      
                siteBanners.stop();
                siteBanners.uninitRecommendedStockInfoClient();
            }
            if (smp != null) {
                // The root LayoutNode is turned into JSON with fastjson; init parses the same
                // string back into a LayoutNode.
                LayoutNode root = WorkbenchManager.getInstance().saveFirstLayerOrShowTab(null);
                SMP.currentLayout = JSON.toJSONString(root);
                smp.saveUserConfig();
                smp.stop();
                smp.destroy();
            }
        } catch (Exception e) {
            // Any exception skips the remaining shutdown steps; the calling thread then sleeps for
            // three seconds before returning.
            e.printStackTrace();
            try {
                Thread.sleep(3000);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }    
    
    }

    /**
     * The icon area keeps the given height only when at least one child is visible; otherwise it
     * collapses to 0 so resetActiveItemHeight subtracts nothing for it.
     */
    public void setIconHeight(double iconHeight) {
    	boolean bHasIconContent = false;
    	for (Node e : customerIcon.getChildren()) {
    		if (e.isVisible()) { 
    			bHasIconContent = true;
    		}
    	}    	
    	if (bHasIconContent) {
    		customerIcon.setMaxHeight(iconHeight);
        	customerIcon.setPrefHeight(iconHeight);
    	} else {
    		customerIcon.setMaxHeight(0.0);
        	customerIcon.setPrefHeight(0.0);    		
    	}
    	
    }

    /**
     * Uses the bar's current laid-out height, so it is only meaningful once the bar has been laid
     * out.
     */
    public void resetActiveItemHeight() {
        resetActiveItemHeight(shortcutBar.getHeight());
    }

    /**
     * Gives the active list, or the text shortcut list, whatever height the bar has left. In icon
     * mode it subtracts the shortcut list's max height, a fixed 165, and the icon, separator and
     * switch-box heights; for example, 900 - 300 - 165 - 120 - 10 - 30 = 275. Text mode uses a
     * fixed 95 and no shortcut list term, so the same bar gives 645.
     */
    public void resetActiveItemHeight(double parentHeight) {
        if (m_iCurrentShortcutType == 0)
        {
            double height = parentHeight - shortcutItems.getMaxHeight() - 165 - customerIcon.getPrefHeight()- iconSepPane.getPrefHeight()- HoriChangeMenuBox.getPrefHeight();
            activeItems.setMaxHeight(height);
            activeItems.setPrefHeight(height);
        }
        else
        {
            if(m_bShowTextActiveShortcut == false)
            {
                double height = parentHeight - 95 - customerIcon.getPrefHeight()- iconSepPane.getPrefHeight()- HoriChangeMenuBox.getPrefHeight();
                // With text shortcuts shown, only the list's max height is capped and its
                // preferred height is left alone.
                textShortcutItems.setMaxHeight(height);
            }
            else
            {
                
                double height = parentHeight - 95 - customerIcon.getPrefHeight()- iconSepPane.getPrefHeight()- HoriChangeMenuBox.getPrefHeight();
                activeItems.setMaxHeight(height);
                activeItems.setPrefHeight(height);
            }
        }
    }
        
    /**
     * Re-applies the current DataBridge locale to the menu bar, the mode-switch button, the text
     * shortcut labels and the banners.
     */
    public void ResetLocale()
    {
        initMenu();

        if(m_iCurrentShortcutType != 0)
        {
            refreshTextShortcutBox();
        }
        
        initChangeMenuBox();    
        refreshTextShortcutBox();
        if(siteBanners != null)
        {            
            siteBanners.ResetLocale();
        }
    }

    
    /**
     * Rebuilds the shortcut bar for the current mode. Icon mode puts the icon and active lists
     * into the stubs. Text mode squashes the add and collapse areas to 0 and shows either the text
     * shortcuts alone or the active list alone. The button label and margins then follow
     * SMP.getShortcutMenuLayout.
     */
    public void initChangeMenuBox()
    {
        int iLocale = DataBridge.getLocale();
        String sLocaleName = "";
        if(m_iCurrentShortcutType == 0)
        {            
            addShortcutImage.setFitHeight(40.0); 
            collapseImage.setFitHeight(8.0);
            sLocaleName = MainScreen.getControlsName("IconMenuButton",iLocale);
            // Clearing first keeps one child per stub; JavaFX rejects a node that is already in
            // the same children list.
            shortcutItemsStub.getChildren().clear();
            if (SMP.shortcutItems != null)
            {
            	 shortcutItems.clear();
                 // StringUtils.split drops empty tokens, so "3,,5" gives two items, and the items
                 // are added in list order.
                 String[] items = StringUtils.split(SMP.shortcutItems, ",");
                 for (String id : items)
                 {
                     Pane item = createShortcutItem(id);
                     shortcutItems.addItem(item);
                 }
            }           
            shortcutItemsStub.getChildren().add(shortcutItems);
            shortcutItemsStub.setVisible(true);
            // -1.0 is JavaFX's computed size, which undoes the 0.0 heights set by text mode.
            shortcutItemsStub.setPrefHeight(-1.0);
            shortcutItemsStub.setMaxHeight(-1.0);
            
            activeItemsStub.getChildren().clear();
            activeItemsStub.getChildren().add(activeItems);
            activeItemsStub.setVisible(true);
            activeItemsStub.setPrefHeight(-1.0);
            activeItemsStub.setMaxHeight(-1.0);
            
            //Straighten the collpase add shortcut button
            addShortcutBtn.setVisible(true);
            // Only the button's max height gets a fixed 80, so it can shrink but not grow past it.
            addShortcutBtn.setMaxHeight(80.0);
            addShortcutBtn.setPrefHeight(-1.0);
            collapsePane.setMaxHeight(-1.0);
            collapsePane.setPrefHeight(-1.0);
            downActiveItemBtn.setMaxHeight(-1.0);
            upActiveItemBtn.setMaxHeight(-1.0);
            downActiveItemBtn.setPrefHeight(-1.0);
            upActiveItemBtn.setPrefHeight(-1.0);
            downShortcutBtn.setMaxHeight(8.0);
            upShortcutBtn.setMaxHeight(8.0);            
            downShortcutBtn.setPrefHeight(-1.0);
            upShortcutBtn.setPrefHeight(-1.0);
            downActiveItemBtn.setVisible(true);
            upActiveItemBtn.setVisible(true);
                       
            shortcutItems.setUpBtn(upShortcutBtn);
            shortcutItems.setDownBtn(downShortcutBtn);
            shortcutItems.resetDisplay();
            activeItems.resetDisplay();
        }
        else
        {
            sLocaleName = MainScreen.getControlsName("TextMenuButton",iLocale);  
            
            //Squash the collapse add shortcut button
            addShortcutBtn.setVisible(false);
            addShortcutBtn.setMaxHeight(0.0);
            addShortcutBtn.setPrefHeight(0.0);
            collapsePane.setMaxHeight(0.0);
            collapsePane.setPrefHeight(0.0);           
            
            if(m_bShowTextActiveShortcut == false)
            {                
                addShortcutImage.setFitHeight(0.0); 
                collapseImage.setFitHeight(0.0);
                shortcutItemsStub.getChildren().clear();
                shortcutItemsStub.getChildren().add(textShortcutItems);
                shortcutItemsStub.setVisible(true);
                shortcutItemsStub.setMaxHeight(-1.0);
                shortcutItemsStub.setPrefHeight(-1.0);
                // The 8-pixel top margin and -8 bottom margin move the text list down without
                // changing the space it takes.
                VBox.setMargin(shortcutItemsStub, new Insets(8.0, 0.0, -8.0, 0.0));
                VBox.setMargin(downShortcutBtn, new Insets(8.0, 0.0, 0.0, 0.0));
                VBox.setMargin(upShortcutBtn, new Insets(8.0, 0.0, 0.0, 0.0));
                
                activeItemsStub.getChildren().clear();
                activeItemsStub.setVisible(false);
                activeItemsStub.setMaxHeight(0.0);
                activeItemsStub.setPrefHeight(0.0);
                downActiveItemBtn.setMaxHeight(0.0);
                upActiveItemBtn.setMaxHeight(0.0);
                downActiveItemBtn.setPrefHeight(0.0);
                upActiveItemBtn.setPrefHeight(0.0);
                downActiveItemBtn.setVisible(false);
                upActiveItemBtn.setVisible(false);              
                downShortcutBtn.setMaxHeight(8.0);
                upShortcutBtn.setMaxHeight(8.0);    
                downShortcutBtn.setPrefHeight(-1.0);
                upShortcutBtn.setPrefHeight(-1.0);          

                // Both shortcut lists drive the same arrow panes; the list that was given them
                // last is the one they scroll.
                textShortcutItems.setUpBtn(upShortcutBtn);
                textShortcutItems.setDownBtn(downShortcutBtn);
            }
            else
            {
                // Active-only text layout: the shortcut stub and its arrows are hidden and the
                // active list takes the space.
                shortcutItemsStub.getChildren().clear();
                shortcutItemsStub.setPrefHeight(0.0);
                shortcutItemsStub.setVisible(false);
                downShortcutBtn.setMaxHeight(0.0);
                upShortcutBtn.setMaxHeight(0.0);
                downShortcutBtn.setVisible(false);
                upShortcutBtn.setVisible(false);              
                activeItemsStub.getChildren().clear();
                activeItemsStub.getChildren().add(activeItems);
                activeItemsStub.setVisible(true);
                activeItemsStub.setPrefHeight(-1.0);
                downActiveItemBtn.setPrefHeight(-1.0);
                upActiveItemBtn.setPrefHeight(-1.0);
                downActiveItemBtn.setVisible(true);
                upActiveItemBtn.setVisible(true);
            }
            
        }
        
        
        // Layout 2 hides the switch controls entirely. Any other value sets the button text and
        // takes the two left margins from rows 9 and 10 of MainScreen.fxmlVariablesByMapping,
        // using the layout as the column.
        int iCurrentLayout = SMP.getShortcutMenuLayout();
        switch (iCurrentLayout)
        {
        case 2:
            changeShortcutTypeButton.setVisible(false);
            showActiveTextShortcut.setVisible(false);  
           
            HoriChangeMenuBox.setVisible(false);
            break;
        case 0:
        case 1:
        default:
            changeShortcutTypeButton.setText(sLocaleName);
            changeShortcutTypeButton.setPadding(new Insets(0.0));
    
            double lfLeftInsets1 = (MainScreen.fxmlVariablesByMapping[9][iCurrentLayout]);
            double lfLeftInsets2 = (MainScreen.fxmlVariablesByMapping[10][iCurrentLayout]);
            
            HBox.setMargin(changeMenuPane, new Insets(0.0, 0.0, 0.0, lfLeftInsets1));
            HBox.setMargin(changeActivePane, new Insets(0.0, 0.0, 0.0, lfLeftInsets2));
                            
            // In these layouts only window panes 0 and 1 stay visible.
            shortcut2window_2.setVisible(false);
            shortcut2window_3.setVisible(false);
            break;
        }   
        // This margin is set for every layout, including 2, from row 7 of the same table.
        VBox.setMargin(addShortcutPane, new Insets(4.0, 10.0, 4.0, MainScreen.fxmlVariablesByMapping[7][iCurrentLayout]));
    }

    /**
     * Each entry is the size of one run of consecutive text items; initTextShortcutBox gives every
     * item a width based on the size of its run (3 gives 57, 2 gives 87, 1 gives 177). The 28 runs
     * cover 33 items, and the same list is handed to textShortcutItems.
     */
    private List<Integer> createCustomShortcutList() {
        List<Integer> customList = new LinkedList<>();
        customList.add(3);
        customList.add(2);
        customList.add(2);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(2);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);
        customList.add(1);        
        return  customList;
    }
    
    /**
     * Refreshes the list and then refills it, so labels pick up the current locale and order.
     */
    public void refreshTextShortcutBox() {
        textShortcutItems.refresh();
        initTextShortcutBox();
    }

    /**
     * Builds text shortcuts in DataBridge.shortCutMenuItemOrder order, keeping only ids that are
     * also app ids in Resources.menuItemObjMap or keys in MainScreen.extAppIdNames. Ids containing
     * "-1" are looked up in extAppIdNames and others in menuItemObjMap by integer, with
     * MainScreen.menuResources as the last resort; an id not found anywhere is skipped. A
     * non-numeric id without "-1" makes parseInt throw and ends the fill.
     */
    public void initTextShortcutBox()
    {
        List<Integer> customList = createCustomShortcutList();
        textShortcutItems.setCustomList(customList);

        List<String> shortCutToDisplay = new ArrayList<>();
        
        Resources.menuItemObjMap.forEach((k, v) -> {
        	 shortCutToDisplay.add(Integer.toString(v.appID));
        });
        
        MainScreen.extAppIdNames.forEach((k, v) -> {
            shortCutToDisplay.add(k);
        });
        
        // idx counts only the items actually added, so skipped ids do not use up a slot in the
        // width runs.
        int idx = 0;
        int iCurrCnt = 0;
        int iWidth = 87;
        for (String s: DataBridge.shortCutMenuItemOrder) {         	
            if (shortCutToDisplay.contains(s)) {             	
            	MenuItemObj itemObj;
            	if ( s.indexOf( "-1") > -1) {            		
            		itemObj = MainScreen.extAppIdNames.get(s);            		
            	} else {            		
	            	itemObj = Resources.menuItemObjMap.get(Integer.parseInt(s));
            	}
            	
                if (itemObj == null) { //fall back to menuResources	                
	            	itemObj = MainScreen.menuResources.get(Integer.parseInt(s));	                
	            }
                                
                if (itemObj != null) {
                	iCurrCnt = 0;
                	// Adds up run sizes until the total passes idx. For idx 0 the total 3 is
                	// passed at once, giving run size 3 and width 57. For idx 7 the totals go 3,
                	// 5, 7, 8, giving run size 1 and width 177. For idx 10 the totals reach 12 in
                	// a run of 2, giving width 87. Items past the 33rd keep the previous width.
                	for (int j = 0; j < customList.size(); j ++) {
                		int curr = customList.get(j);
                		iCurrCnt += curr;    
                	
                		if (idx >= iCurrCnt) continue;
                		
                		iWidth = 87;
                		if (curr == 3) iWidth = 57;
                		else if (curr == 1) iWidth = 177;

                		break;
                	
                	}
                	                	
                    // The display name is indexed by the current locale number.
                    Pane textPane = createTextShortcutItem(s,itemObj.name[DataBridge.getLocale()],iWidth); 
                    idx ++;
                    textShortcutItems.addItem(textPane);
                }                    
            }
        }
    }
    
    /**
     * Puts the active list in its text form: each node gets type 1, rows are 30 high, and the list
     * uses one column in mode 1.
     */
    public void switch2TextActiveShortcut()
    {
        List<ActiveNode> list = activeItems.getItemList();
        for (ActiveNode node : list)
        {
            node.changeType(1);
        }
        activeItems.setItemHeight(30.0, true);
        activeItems.changeRowCountAndMode(1, 1);
    }
    
    /**
     * Puts the active list back in its icon form: type 0, rows 50 high, two columns in mode 0.
     */
    public void switch2IconActiveShortcut()
    {
        List<ActiveNode> list = activeItems.getItemList();
        for (ActiveNode node : list)
        {
            node.setType(0);
        }
        activeItems.setItemHeight(50.0, false);
        activeItems.changeRowCountAndMode(2, 0);
    }
    
    /**
     * True only in text mode with the active list shown.
     */
    public boolean isTextActiveItemType()
    {
        if(m_iCurrentShortcutType == 0 || m_bShowTextActiveShortcut == false)
        {
        	return false;
        }
        
        return true;
    }


    /**
     * Flips between icon and text mode. initChangeMenuBox has to run first so the right list sits
     * in the stubs before it is restyled or refilled, and resetActiveItemHeight runs last so it
     * sees the new heights.
     */
    @FXML
    public void ChangeMenuBoxClick()
    {
        if(m_iCurrentShortcutType == 0)
        {
            m_iCurrentShortcutType = 1;
        }
        else
        {
            m_iCurrentShortcutType = 0;
        }
    	initChangeMenuBox();
        if (m_iCurrentShortcutType == 0)
        {
            switch2IconActiveShortcut();
        }
        else
        {
            // In text mode either the active nodes become text rows or the text shortcuts are
            // rebuilt, whichever the stub now holds.
            if(m_bShowTextActiveShortcut) switch2TextActiveShortcut();
            else refreshTextShortcutBox();
        }  
        resetActiveItemHeight();
    }

    /**
     * Toggles the active-window popup. On opening, the list and the menu are both cleared first so
     * entries do not pile up across openings, and the menu opens to the right of its button.
     */
    @FXML
    public void ChangeActiveShortcut()
    {
        
        if(activeContextMenu.isShowing() == true)
        {
            activeContextMenu.hide();
        }
        else
        {
            m_activeMenulist.clear();
            activeContextMenu.getItems().clear();
            WorkbenchManager.getInstance().getAllActiveMenuItems(m_activeMenulist);
            for(ActiveMenuItem menuItem : m_activeMenulist)
            {
                activeContextMenu.getItems().add(menuItem);
            }
            activeContextMenu.show(showActiveTextShortcut, Side.RIGHT, 0.0, 0.0);
        }
    }

    /**
     * Splits the icon area two thirds to the main logo and one third to the second. A preferred
     * height of 120 gives panes 80 and 40 high and image fits 76 and 36 high. A width that is not
     * positive, such as computed -1, falls back to the real width.
     */
    public void resetLogoSize() {
    	double logoHeight = (customerIcon.getPrefHeight() * 2) / 3;
    	double youtubeHeight = (customerIcon.getPrefHeight() * 1) / 3;
        double width = customerIcon.getPrefWidth() > 0 ? customerIcon.getPrefWidth() : customerIcon.getWidth();

        logoIconPane.setPrefHeight(logoHeight);
        logoIconPane.setPrefWidth(width);
        logoIconPane.setStyle("-fx-background-color: #eeeeee;");
        
        shortcutBarIcon.setFitHeight(logoHeight - 4.0);
        shortcutBarIcon.setFitWidth(width - 6.0);
        shortcutBarIcon.setPreserveRatio(true);
        if(MAINCONTROLLER_CENTER_LOGO_TO_PANE)
        {
        	shortcutBarIcon.setLayoutY(2.0);
            shortcutBarIcon.setLayoutX(3.0);
        }

        logoIconPane2.setPrefHeight(youtubeHeight);
        logoIconPane2.setPrefWidth(width);
        logoIconPane2.setStyle("-fx-background-color: #eeeeee;");
        
        shortcutBarIcon2.setFitHeight(youtubeHeight - 4.0);
        shortcutBarIcon2.setFitWidth(width - 6.0);
        shortcutBarIcon2.setPreserveRatio(true);
        if(MAINCONTROLLER_CENTER_LOGO_TO_PANE)
        {
        	shortcutBarIcon2.setLayoutY(2.0);
            shortcutBarIcon2.setLayoutX(3.0);
        }

        // Places the second pane directly under the first.
        logoIconPane2.setLayoutY(logoIconPane.getPrefHeight());
    }

    /**
     * Replaces the FXML logo panes and image views with new centred StackPanes and appends both to
     * customerIcon. setLogoImageAndURL writes into these views, so this has to run first.
     */
    public void initLogo() {
    	StackPane pLogoIconPane = new StackPane();
    	pLogoIconPane.setAlignment(Pos.CENTER);
    	logoIconPane = pLogoIconPane;

        logoIconPane.getStyleClass().add("logo-node");        

        StackPane pLogoIconPane2 = new StackPane();
        pLogoIconPane2.setAlignment(Pos.CENTER);
        logoIconPane2 = pLogoIconPane2;
        logoIconPane2.getStyleClass().add("logo-node");

        shortcutBarIcon = new ImageView();   
        shortcutBarIcon2 = new ImageView();
         
        logoIconPane.getChildren().add(shortcutBarIcon);
        logoIconPane2.getChildren().add(shortcutBarIcon2);

        
        customerIcon.getChildren().add(logoIconPane);
        customerIcon.getChildren().add(logoIconPane2);
        resetLogoSize();
    }

    /**
     * Returns true only when the pack and its image are present. A non-empty link adds a click
     * handler that opens it in the system browser; a malformed link raises MalformedURLException,
     * which is an IOException and is only printed.
     */
    private static boolean configureLogoImageAndURL(SiteContentControl.SiteImagePack pLogoPack, ImageView imageview) {
        boolean bLogoSet = false;        
    	if (pLogoPack != null && pLogoPack.pImage != null) {
            imageview.setImage(pLogoPack.pImage);
            bLogoSet = true;
            if (pLogoPack.strLink != null && !pLogoPack.strLink.equals("")) {
                imageview.setOnMouseClicked(event -> {
                    try
                    {
                        Desktop.getDesktop().browse(new URL(pLogoPack.strLink).toURI());
                    }
                    catch (IOException | URISyntaxException e1)
                    {
                        e1.printStackTrace();
                    }
                });
            }
        }
        return bLogoSet;
    }
    
    /**
     * Loads site logos 0 and 1 and shows each pane only when its image was set. The bundled
     * fallback applies only to the first logo, only when the config value is exactly "Y" and the
     * pack itself is null.
     */
    public void setLogoImageAndURL() {   	           
        SiteContentControl.SiteImagePack pLogoPack = SiteContentControl.GetSiteLogo(0L);
        SiteContentControl.SiteImagePack pLogoPack2 = SiteContentControl.GetSiteLogo(1L);
        String strAfeLogoConfig = SMP.getConfig("jnlp.fallbackToAfeLogoWhenNoLogo");
        boolean bFallbackToAfeLogo = (strAfeLogoConfig != null && strAfeLogoConfig.equals("Y"));
        if (bFallbackToAfeLogo && pLogoPack == null)
        {
        	pLogoPack = new SiteContentControl.SiteImagePack();
        	// The fallback image is read from the classpath next to MainController.
        	pLogoPack.pImage = new Image(MainController.class.getResourceAsStream("afe_logo.png"));
        }
        if(configureLogoImageAndURL(pLogoPack, shortcutBarIcon)) {  
        	shortcutBarIcon.setVisible(true);
        	logoIconPane.setVisible(true);
        } else {
        	shortcutBarIcon.setVisible(false);
        	logoIconPane.setVisible(false);
        }
        if(configureLogoImageAndURL(pLogoPack2, shortcutBarIcon2)) {
        	shortcutBarIcon2.setVisible(true);
        	logoIconPane2.setVisible(true);
        } else {
        	shortcutBarIcon2.setVisible(false);
        	logoIconPane2.setVisible(false);
        }
        resetLogoSize();

    }

    
    /**
     * One column when the layout config parses to 2, otherwise two; a missing key makes parseInt
     * throw, which is caught and gives 2.
     */
    private int getColumnSizeOfItemsPane() {
        try {	
        	return (Integer.parseInt(SMP.getConfig("jnlp.shortcutMenuLayout")) == 2) ? 1 : 2;
	    } catch (Exception e) {
	    }    	
    	    	
    	return 2;
    }
    

    /**
     * Build order matters: the logos are set up before setIconHeight so it sees whether a logo is
     * visible, and the lists exist before the height listener, the stubs and initChangeMenuBox use
     * them. initChangeMenuBox refills the stubs set just above, collapse(null) sets the starting
     * heights, and a configured text default is deferred with runLater so it runs after init
     * finishes.
     */
    private void initShortcutBar() {        
        initLogo();
		setLogoImageAndURL();
        activeContextMenu = new ContextMenu();
        activeContextMenu.getStyleClass().add(".menu-bar .context-menu");
        m_activeMenulist = new LinkedList<ActiveMenuItem>();
        shortcutItems = new VScrollPane<>(getColumnSizeOfItemsPane(), 0);     
        shortcutItems.setItemHeight(50.0,false);
        shortcutItems.setUpBtn(upShortcutBtn);
        shortcutItems.setDownBtn(downShortcutBtn);
        shortcutItems.setMaxHeight(shortcutMaxHeight);
        shortcutItems.setPaneName("iconshortcut");
        activeItems = new VScrollPane<>(getColumnSizeOfItemsPane(), 0);       
        activeItems.setItemHeight(50.0,false);
        activeItems.setUpBtn(upActiveItemBtn);
        activeItems.setDownBtn(downActiveItemBtn); 
        textShortcutItems = new VScrollPane<>(2, 1);
        textShortcutItems.setItemHeight(40.0,true);
        textShortcutItems.setUpBtn(upShortcutBtn);
        textShortcutItems.setDownBtn(downShortcutBtn); 
        setIconHeight(120);
        // Every change in bar height recomputes the active area, resets the shortcut bounds and
        // resizes the logos.
        shortcutBar.heightProperty().addListener(new ChangeListener<Number>() {         
            @Override
            public void changed(ObservableValue<? extends Number> observableValue , Number oldValue, Number newValue) {
                resetActiveItemHeight(newValue.doubleValue());
                shortcutMinHeight = 150.0;
                shortcutMaxHeight = 500.0;
                resetLogoSize();
            }
        });
        activeItemsStub.getChildren().add(activeItems);
        shortcutItemsStub.getChildren().add(shortcutItems);
        initTextShortcutBox();
        initChangeMenuBox();
        initShortcut();
        collapse(null);
        tooltip = new Tooltip();
        if (getDefaultMenuType() == 1){ 
        	Platform.runLater(() -> {
				ChangeMenuBoxClick();
			});
        	
        }
    }

    /**
     * Hands the centre SplitPane to WorkbenchManager as the docking area.
     */
    public void attachCenter() {
        WorkbenchManager.getInstance().attachSplitPane(center);
    }

    /**
     * Runs start-up in order: WorkbenchManager and the browser context, SMP init, menu, shortcut
     * bar, window selector, bottom strip and centre pane, SMP start, and then the saved layout.
     * Any exception stops the remaining steps and is only printed. The layout loads only when
     * parsing SMP.currentLayout yields a node.
     */
    public void init(MainScreen mainScreen) {
        try {
            WorkbenchManager wbm =  WorkbenchManager.getInstance();
            wbm.setMainScreen(mainScreen);
            WorkbenchManager.initJxBrowserContext();
            smp = SMP.getInstance();
            smp.init();    
            initMenu();
            initShortcutBar();
            initShortcut4Window();
            
            initBottom();
            attachCenter();
            smp.start();
            
            LayoutNode rootNode = JSON.parseObject(SMP.currentLayout, LayoutNode.class);
            if (rootNode != null) {
               wbm.loadFirstLayer(rootNode);              
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Removes items whose config is missing, lets WorkbenchManager rebuild the load-layout
     * entries, then localises every menu and its submenus.
     */
    public void initMenu() {
        initMenuVisibility();
        WorkbenchManager.getInstance().resetLoadLayoutMenu(menubar);
        for (Menu menu : menubar.getMenus()) {
            setMenuLocale(menu, DataBridge.getLocale());
            
        }
    }
    
    /**
     * Items 99 and 100 stay only when their config keys hold non-empty text. Removal here is one
     * way: nothing in this method adds an item back.
     */
    private void initMenuVisibility() {
        menuVisibilityMap.clear();
        menuVisibilityMap.put(99, this.hasConfig("jnlp.hourglassURL"));
        menuVisibilityMap.put(100, this.hasConfig("jnlp.greyMarketURL"));
        removeMenu(menuVisibilityMap);
    }
    
    private Boolean hasConfig(String key) {
        String configValue = SMP.getConfig(key);
        return (configValue != null && configValue.length() > 0);
    }
    
    /**
     * Hides an item only when its id is in the map with value false; ids not in the map stay. An
     * id that is not a number throws, which is logged.
     */
    private void removeMenu(HashMap<Integer, Boolean> menuVisibilityMap) {
        for (int i = 0; i < menubar.getMenus().size(); i++) {
            Menu menu = (Menu)menubar.getMenus().get(i);
            for (int j = 0; j < menu.getItems().size(); j++) {
                MenuItem menuItem = (MenuItem)menu.getItems().get(j);
                String id = menuItem.getId();
                if (id != null) {
                    try {
                        Integer intId = Integer.parseInt(id);
                        Boolean isHide = menuVisibilityMap.containsKey(intId)
                                && !menuVisibilityMap.get(intId);
                        if (isHide) {
                            menu.getItems().remove(menuItem);
                        }
                    } catch (Exception e) {
                        writeLog("[SMP] initMenuVisibility fail.");
                    }
                }
            }
        }
    }
    
    /**
     * Text comes from MainScreen by id, locale and the item's user data as a string; a null result
     * keeps the current text. Submenus are handled by recursion, since Menu is a MenuItem.
     */
    private void setMenuLocale(Menu menu, int locale) {
        String menuId = menu.getId();
        Object userData = menu.getUserData();
        if (menuId != null) {
            String extendLocaleName = MainScreen.getLocalNameByExtCondition(menuId, locale, (String)userData);
            if (extendLocaleName != null) {
                menu.setText(extendLocaleName);
            }
        }
        for (MenuItem menuItem: menu.getItems()) {
            Object userData1 = menuItem.getUserData();
            String id = menuItem.getId();
            if (id != null) {
                String name = MainScreen.getLocalNameByExtCondition(id, locale, (String)userData1);                
                if (name != null) {
                    menuItem.setText(name);
                }
            } 
            if (menuItem instanceof Menu) {
                setMenuLocale((Menu)menuItem, locale);
            }
            
        }
    }
    
    public void setLayoutStyle() {
        if(infoBar != null)
            infoBar.initImage();
	}

    /**
     * A pane is marked selected when its id, less the shortcut2window_ prefix, equals the current
     * layout index as decimal text.
     */
    public void initShortcut4Window() {
        // Each child is cast to Pane, so the grid may hold only panes; the style classes are
        // cleared first so exactly one of the two classes applies.
        shortcut2window.getChildren().forEach(e -> {
            int index = WorkbenchManager.getInstance().getCurrentLayoutIndex();
            Pane pane = (Pane) e;
            e.getStyleClass().clear();
            if (String.valueOf(index).equals(StringUtils.remove(pane.getId(), "shortcut2window_"))) {
                e.getStyleClass().add("window-selected");
            } else {
                e.getStyleClass().add("window-unselected");
            }
        });
    }

    /**
     * Does nothing when SMP.shortcutItems is null, which leaves the current list as it is.
     */
    public void initShortcut() {
        if (SMP.shortcutItems != null) {
            shortcutItems.clear();
            String[] items = StringUtils.split(SMP.shortcutItems, ",");
            for (String id : items) {
                Pane item = createShortcutItem(id);
                shortcutItems.addItem(item);
            }
            shortcutMinHeight = 150.0;
            shortcutMaxHeight = 500.0;
            // The refilled list shows its rows again, as collapse's expanded state does; a collapse
            // of the emptied list (clearLayout, or a user without shortcuts) had left its height 0.
            shortcutItems.setMaxHeight(shortcutItems.computeMaxHeight(shortcutMaxHeight));
            shortcutItems.setPrefHeight(shortcutItems.getMaxHeight());
        }
    }

    /**
     * Empties the list and resets the bounds but leaves its heights; initShortcut restores them
     * once items are added back.
     */
    public void clearShortcut() {
        if (SMP.shortcutItems != null) {
            shortcutItems.clear();
            shortcutMinHeight = 150.0;
            shortcutMaxHeight = 500.0;
        }
    }
    
    /**
     * Starts from 17 and raises it for listed app ids. Locale 0 has its own table with 19, 22 and
     * 24, while other locales use 24 for most listed ids and 19 for 95 and 96. For example, id 7
     * gives 19 in locale 0 and 24 elsewhere, and an unlisted id gives 17.
     */
    private int setSpecificFontSize (int appID) {
    	int size = 17;
    	if (DataBridge.getLocale() == 0) {
    		switch(appID)
	 	    {
	 	       case 4: 
	 	       case 5: 
	 	       case 6: 
	 	       case 8: 
	 	       case 12: 
	 	       case 13: 
	 	       case 15: 
	 	       case 16: 
	 	       case 22: 
	 	       case 37: 
	 	       case 41: 
	 	       case 42: 
	 	       case 45: 
	 	       case 48:
	 	       case 60: 
	 	       case 61: 
	 	       case 67: 
	 	       case 68: 
	 	       case 81: 
	 	       case 82: 
	 	       case 93: 
	 	       case 94:
	 	    	   	size = 22;
	 	    	   	break;            
	 	       case 7: 
	 	       case 17: 
	 	       case 25: 
	 	       case 30: 
	 	       case 66: 
	 	       case 80:
	 	       case 95:
	 	       case 96:
	 	    	   	size = 19;
	 	    	   	break;
	 	       case 24: 
	 	       case 27: 
	 	       case 49: 
	 	       case 83: 
	 	       case 84: 
	 	       case 86: 
	 	       case 88:
	 	       case 97:
	 	    	   	size = 24;
	 	    	   	break;
	 	       case 65:
	 	    	   	size = 17;
	 	    	   	break;
	 	      
	 	       default:
	 	    	   	break;  
	 	    }
    	} else {
    		switch(appID)
	 	    {
    			case 4: 
    			case 5: 
	 	        case 6: 
	 	        case 7: 
	 	        case 8: 
	 	        case 12: 
	 	        case 13: 
	 	        case 15: 
	 	        case 16: 
	 	        case 17: 
	 	        case 22: 
	 	        case 24: 
	 	        case 25: 
	 	        case 27: 
	 	        case 30: 
			    case 37: 
			    case 41: 
	 	        case 42: 
	 	        case 45: 
	 	        case 48: 
	 	        case 49:
	 	        case 60: 
	 	        case 61: 
	 	        case 65: 
	 	        case 66: 
	 	        case 67: 
	 	        case 68: 
	 	        case 80: 
	 	        case 81: 
	 	        case 82: 
	 	        case 83: 
	 	        case 84: 
	 	        case 86: 
	 	        case 88: 
	 	    	case 93:
	 	    	case 94: 
	 	    	case 97:
	 	    		size = 24;
	 	    		break;
	 	    	case 95:
	 	    	case 96:
	 	    		size = 19;
	 	    		break;
	 	    	default:
	 	    		break;	 		
	 	    }
    	}
    
       return size;   
    }

    /**
     * Both font size and label width are scaled by the layout ratio: layout 0, 1 and 2 give 1.0,
     * 0.66 and 0.5. In layout 1 with font 19 and width 177 that is 12.54 and 116.82. If building
     * the label fails, the error is printed and an empty pane is returned.
     */
    private Pane createTextShortcutItem(String id,String textName,int width) {
        double[] ratio = {1.0,0.66,0.5};
        int iCurrentLayout = SMP.getShortcutMenuLayout();
        
        Pane pane = new Pane(); 
        
        try {
            Label textLabel = new Label(textName);
            textLabel.getStyleClass().add("lable-shortcut-text");            
            textLabel.setStyle("-fx-font-size: " + setSpecificFontSize(Integer.parseInt(id)) * ratio [iCurrentLayout] );
            textLabel.setPrefWidth(width * ratio [iCurrentLayout]);
            pane.getChildren().add(textLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        VBox.setMargin(pane, new Insets(8.0, 2.0, 8.0, 2.0));
        pane.setId(id);
        pane.maxHeight(60.0);
        pane.minHeight(30.0);
        pane.setCursor(Cursor.HAND);
        // The id is parsed when the mouse is released; a non-numeric id throws and is printed, so
        // nothing opens.
        pane.setOnMouseReleased(event -> {
            try {
                Integer appID = Integer.parseInt(id);

                if (id != null) {                
                    openAppFromMenuOrShortCutWithClearing(id, appID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        
        return pane;
    }
    
    /**
     * Loads <id>.png from the client IMG classpath folder at 40 by 40; if the image fails, the
     * error is printed and the pane stays empty but still clickable.
     */
    private Pane createShortcutItem(String id) {
        Pane pane = new Pane();
        try {
            ImageView imageView = new ImageView("com/taltelin/smn/client/IMG/" + id + ".png");
            imageView.setFitWidth(40.0);
            imageView.setFitHeight(40.0);
            imageView.getStyleClass().add("icon-node");
            pane.getChildren().add(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        VBox.setMargin(pane, new Insets(5.0, 10.0, 5.0, 10.0));
        pane.setId(id);
        pane.maxHeight(40.0);
        pane.minHeight(40.0);
        pane.setCursor(Cursor.HAND);
        pane.setOnMouseReleased(event -> {
            try {
                Integer appID = Integer.parseInt(id);

                if (id != null) {                
                    openAppFromMenuOrShortCutWithClearing(id, appID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    
        return pane;
    }

    /**
     * Builds the whole strip on the Swing event thread and then wraps it in a SwingNode on the FX
     * thread. infoBar, aliveLight and siteBanners are assigned inside this task, which is why
     * stop, startInfoBar and setLayoutStyle check them for null.
     */
    private void initBottom() {
        SwingUtilities.invokeLater(() -> {
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
    
            infoPanel = new JPanel();
            infoPanel.setLayout(new BorderLayout());
            
            ImageIcon logoImg = null;
            try {
                // A missing or bad logo URL is logged and leaves the label with no icon.
                logoImg = new ImageIcon(new URL(SMP.getConfig("jnlp.logoImageLink")));
            } catch (Exception ex) {
                writeLog("[SMP] load logo fail:" + SMP.getConfig("jnlp.logoImageLink"));
            }
            
            JPanel left = new JPanel();
            left.setLayout(new GridLayout(1,2));
            JLabel logo = new JLabel(logoImg);
            // The logo is 100 high when banners are supported and 50 otherwise.
            logo.setPreferredSize(new Dimension(100, SiteContentControl.IsSupportBanners() ?100 : 50 ));
            logo.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent evt){
                    // Exact equality means a left click with no modifier keys held.
                    if(evt.getModifiers() == java.awt.event.InputEvent.BUTTON1_MASK){
                        Platform.runLater(()->{
                            SMP.getInstance().showDisclaimer();
                        });
                        
                    }
                }

				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					logo.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					 logo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));	
				}
            });
            
            aliveLight = new AliveLight();
            aliveLight.init();
            aliveLight.start();
            // Scale = (window width - 80) / design width, used for both axes; a width of 1280
            // against a design width of 1200 gives 1.0.
            aliveLight.rescale((ScreensConfiguration.appWidth - 80.0) / SMP.appDesignWidth, (ScreensConfiguration.appWidth - 80.0) / SMP.appDesignWidth);
    
            infoBar = new InfoBar();
            // The quota page (77) reads the bar's quota list through SMP.
            SMP.getInstance().infoBar = infoBar;
            infoBar.init();
            infoBar.start();
            infoBar.rescale((ScreensConfiguration.appWidth - 80.0) / SMP.appDesignWidth, (ScreensConfiguration.appWidth - 80.0) / SMP.appDesignWidth);
    
            left.add(logo);
            siteBanners = new SiteBannersBar(this);
            bottomPanel.add(left, BorderLayout.WEST);
            // Both the banners and infoPanel are added to CENTER, and BorderLayout lays out only
            // the last one added there, so the info panel shows until switchInfoBarAndBanner swaps
            // them.
            bottomPanel.add(siteBanners.getDisplayElement(), BorderLayout.CENTER);

            if (infoBar != null) {
            	infoPanel.add(infoBar.getContentPane(), BorderLayout.CENTER);
            }
            infoPanel.add(aliveLight.getContentPane(), BorderLayout.EAST);
            bottomPanel.add(infoPanel, BorderLayout.CENTER);
                
            if (SiteContentControl.IsSupportBanners())
            {
                siteBanners.start();
            }
            
            // Rescales the info bar and alive light each time the main stage width changes, using
            // the same formula.
            ScreensConfiguration.getInstance().getPrimaryStage().widthProperty().addListener((observable, oldValue, newValue) -> {
                double displayRatioX = (newValue.doubleValue() - 80.0) / SMP.appDesignWidth;
                if(infoBar != null)
                infoBar.rescale(displayRatioX, displayRatioX);

                aliveLight.rescale(displayRatioX, displayRatioX);
            });
    
            // The SwingNode is made and attached on the FX thread because the scene graph belongs
            // to that thread.
            Platform.runLater(() -> {
                SwingNode swingNode = new ExSwingNode();
                swingNode.setContent(bottomPanel);
                bottom.getChildren().add(swingNode);
            });
    
        });
    }
    
    @Override
    public void setBannerVisible(boolean bVisible)
    {
    	switchInfoBarAndBanner(bVisible);
    }
    
    

    /**
     * On the Swing thread, removes one bottom component and puts the other into CENTER; revalidate
     * and repaint make the swap take effect.
     */
    public void switchInfoBarAndBanner(boolean bBanner)
    {
        SwingUtilities.invokeLater(() -> {
            if (bBanner)
            {   
            	
            	bottomPanel.remove(infoPanel);
                bottomPanel.add(siteBanners.getDisplayElement(), BorderLayout.CENTER);

            }
            else
            {   
            	bottomPanel.remove(siteBanners.getDisplayElement());
                bottomPanel.add(infoPanel, BorderLayout.CENTER);

            }

            bottomPanel.revalidate();
            bottomPanel.repaint();
        });
        
    }
    
    /**
     * The menu item's id is the app id. Only items without user data open here, and a non-numeric
     * id throws before the log line.
     */
    @FXML
    public void newNode(ActionEvent actionEvent) {
        MenuItem item = (MenuItem)actionEvent.getSource();
        try {
            String appId = item.getId();
            Integer appID = Integer.parseInt(appId);
            String extData = (String)item.getUserData();
            writeLog("Pressing App with id: " + appId + ", extData: " + extData);
            if (appId != null && extData == null) {
                openAppFromMenuOrShortCutWithClearing(appId, appID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Passes the item's numeric id to SMP's settings handler.
     */
    @FXML
    public void setNode(ActionEvent actionEvent) {
    	writeLog("#SetNode");
        MenuItem item = (MenuItem) actionEvent.getSource();
        try {
            String menuItemId =  item.getId();
            smp.handleSettingMenu(Integer.parseInt(menuItemId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @FXML
    public void clearLayout(ActionEvent actionEvent) {
    	writeLog("#ClearLayout");
        WorkbenchManager.getInstance().clearLayout();
    }

    /**
     * After a save, the menu and window selector are rebuilt to show the new layout; the callback
     * must return a value, so it returns null.
     */
    @FXML
    public void saveLayout(ActionEvent actionEvent) {
    	writeLog("#SaveLayout");
        ScreensConfiguration.getInstance().addLayoutDialog().
        	setOnSubmit(e -> {
        		writeLog("#SaveLayout->setOnSubmit");
            initMenu();
            initShortcut4Window();
        	return null;}
        	).show();
    }
    
    /**
     * Refreshes the same menu and selector after layouts are managed.
     */
    @FXML
    public void managerLayout(ActionEvent actionEvent) {
    	writeLog("#ManagerLayout");
    	ScreensConfiguration.getInstance().managerLayoutDialog().
    		setOnSubmit(e -> {
        		writeLog("#ManagerLayout->setOnSubmit"); 
            initMenu();
            initShortcut4Window();
        	return null;}
        	).show();
    }

    /**
     * Reloads the colour scheme and then the info bar image, in that order.
     */
    @FXML
    public void setRiseFallColorLogic(ActionEvent actionEvent) {
    	writeLog("#SetRiseFallColorLogic");
        ScreensConfiguration.getInstance().setRiseFallColorLogicDialog().
        	setOnSubmit(e -> {
        		writeLog("#SetRiseFallColorLogic->setOnSubmit");
                SMP.getInstance().loadColorScheme();
        		setLayoutStyle();
        		return null;}
        	).show();
    }

    @FXML
    public void styleSet(ActionEvent actionEvent) {
    	writeLog("#StyleSet");
    	ScreensConfiguration.getInstance().setStyleSetDialog()
    		.setOnSubmit(e -> {
    			writeLog("#StyleSet->setOnSubmit");
    			loadColorSchemeToAll();
        return null; }).show();
    }

    /**
     * Applies the scheme to the main frame first, then SMP, then the info bar.
     */
    public void loadColorSchemeToAll() {
        WorkbenchManager.loadColorSchemeToMainFrame();
        SMP.getInstance().loadColorScheme();
        setLayoutStyle();
    }

    /**
     * The preview pane is disabled for one second, and a background thread re-enables it on the FX
     * thread. The layout index is the id's last character, so "shortcut2window_3" gives 3 and only
     * single digits are read.
     */
    public void loadLayoutFromPreview(MouseEvent event) {
		Pane pane = (Pane)event.getSource();
		DataBridge.currentSavedLayoutPane = pane;
		String id = pane.getId();
		pane.setDisable(true);
		new Thread(() -> {
			try {
				Thread.sleep(1000);
				Platform.runLater(() -> pane.setDisable(false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Integer layoutIndex = Integer.parseInt(id.substring(id.length() - 1));
		WorkbenchManager.getInstance().recoverLayout(layoutIndex.intValue());
        initShortcut4Window();
        initMenu();
	}

    /**
     * The shortcut list is rebuilt only when the dialog is submitted.
     */
    public void addShortcut(MouseEvent event) {
        ScreensConfiguration.getInstance().addShortcutDialog()
                .setOnSubmit(e -> {
                    initShortcut();
                    return null;}
                )
                .show();
    }
    
    /**
     * In icon mode, the bounds are refreshed from the list and then the list is toggled: a true
     * result means it is now collapsed, so it gets the minimum height and a down arrow, and
     * otherwise the maximum height and an up arrow. In text mode the toggle applies only when the
     * active list is shown. Either way the active area is recomputed, and the event is not used,
     * so null is accepted.
     */
    public void collapse(MouseEvent event) {
        if(m_iCurrentShortcutType == 0)
        {
            shortcutMinHeight = shortcutItems.computeMinHeight(shortcutMinHeight);
            shortcutMaxHeight = shortcutItems.computeMaxHeight(shortcutMaxHeight);
            if (shortcutItems.collapse()) {
                shortcutItems.setMaxHeight(shortcutMinHeight);
                shortcutItems.setPrefHeight(shortcutMinHeight);                
                
                collapseImage.getStyleClass().clear();
                collapseImage.getStyleClass().add("arrow-down");
            } else {
                shortcutItems.setMaxHeight(shortcutMaxHeight);
                shortcutItems.setPrefHeight(shortcutMaxHeight);
                
                collapseImage.getStyleClass().clear();
                collapseImage.getStyleClass().add("arrow-up");
            }
        }
        else
        {
            if(m_bShowTextActiveShortcut)
            {
                shortcutMinHeight = textShortcutItems.computeMinHeight(shortcutMinHeight);
                shortcutMaxHeight = textShortcutItems.computeMaxHeight(shortcutMaxHeight);
                if (textShortcutItems.collapse()) {
                    textShortcutItems.setMaxHeight(shortcutMinHeight);
                    textShortcutItems.setPrefHeight(shortcutMinHeight);                

                    collapseImage.getStyleClass().clear();
                    collapseImage.getStyleClass().add("arrow-down");
                } else {
                    textShortcutItems.setMaxHeight(shortcutMaxHeight);
                    textShortcutItems.setPrefHeight(shortcutMaxHeight);

                    collapseImage.getStyleClass().clear();
                    collapseImage.getStyleClass().add("arrow-up");
                }
            }  
        }
        resetActiveItemHeight();
        
    }
    
    public void showWindowSnapshot(MouseEvent event) {
        Pane pane = (Pane)event.getSource();
        String id = pane.getId();
        id = id.replace("shortcut2window_", "");
        // The id suffix is parsed as the layout index; a layout with no name shows no tooltip.
        Integer layoutIndex = Integer.parseInt(id);
        String name = WorkbenchManager.getInstance().getLayoutName(layoutIndex);
        if(name != null) {
            Image image = new Image("file:" + SMP.snapshotPath(name));
            ImageView view = new ImageView(image);
            view.setFitWidth(200.0);
            view.setFitHeight(140.0);
            VBox vBox = new VBox();
            Label label = new Label(name);
            vBox.getChildren().add(label);
            label.setFont(Font.font(20.0));
            label.setMinWidth(200.0);
            label.setMaxWidth(200.0);
            label.setAlignment(Pos.CENTER);
            vBox.getChildren().add(view);
            tooltip.setGraphic(vBox);
            // The tooltip opens 20 pixels right of and 20 pixels above the pointer.
            tooltip.show(ScreensConfiguration.getInstance().getPrimaryStage(), event.getScreenX() + 20.0, event.getScreenY() - 20.0);
        }
    }
    
    public void hideWindowSnapshot(MouseEvent event) {
        tooltip.hide();
    }
    
    /**
     * Hides every floating window and then the non-detachable apps.
     */
    @FXML
    public void hideAllFloatWindow(ActionEvent actionEvent) {
    	writeLog("Hiding Float Window");
        WorkbenchManager.getInstance().showAllWindow(false);
        WorkbenchManager.getInstance().hideNonDetachableApp();
    }
    
    @FXML
    public void showAllFloatWindow(ActionEvent actionEvent) {
    	writeLog("Showing Float Window");
        WorkbenchManager.getInstance().showAllWindow(true);
        WorkbenchManager.getInstance().revealNonDetachableApp();
    }
    
    /**
     * Starts the info bar again by running init before start.
     */
    public void startInfoBar() {
		if (infoBar != null)
		{
        	 infoBar.init();
    		 infoBar.start();
		}
	}
    
    public boolean isCurrentDisplayingTextMenu() {
    	return m_iCurrentShortcutType == 1;
    }
    
    /**
     * Switches mode only when the layout allows switching, which is any layout but 2, and the
     * saved mode differs from the current one; the switch runs later on the FX thread.
     */
    public void changeMenuTypeBySavedLayout(boolean isSavedLayoutTextMenu) {
    	if (SMP.getShortcutMenuLayout() != 2 && isSavedLayoutTextMenu != isCurrentDisplayingTextMenu()) {
    		Platform.runLater(() -> {
				ChangeMenuBoxClick();
			});    		    	
    	}
    }
    
    /**
     * An external app that is still under its limit opens as a floating node at the default page.
     * All other cases, including an external app over its limit, first reset the default stock,
     * warrant filter, font ratio and TV layout, then open through WorkbenchManager.
     */
    protected void openAppFromMenuOrShortCutWithClearing(String appId, int appID) {
    	if (DataBridge.isExtApp(appId) && !WorkbenchManager.getInstance().checkAppExceedLimit(appID + "", false)) {        		
    		DataBridge.setLastPage(appID,DataBridge.defaultPage);
        	WorkbenchManager.getInstance().createFloatNode(appId);        		
        } else {
        	ConfigureManager.resetCurDefaultStock();
            DataBridge.clearWarrantFilter();
            DataBridge.clearFontRatio();
	        DataBridge.clearTvLayout();
	        WorkbenchManager.getInstance().openAppFromMenuOrShortCut(appID, "");
        }
    }
    
    /**
     * Prefixes the time and thread name, and prints only in debug mode.
     */
    protected static void writeLog(String slog){
		slog = "["+DataBridge.getFormattedTime()+"]" + "[" +Thread.currentThread().getName()+"\t" + 
	        		"][MainController] " + slog;
		if(DataBridge.debugMode) System.out.println(slog);
	}  
    
}

/*
 * Builds a JavaFX banner column, hosted in Swing through a JFXPanel, that shows a localized
 * two-line header and up to eight recommended-stock tiles. The constructor builds the scene graph
 * and header labels at once, then defers tile creation, layout, info-client setup and the first
 * data load to the FX thread. OnRecommendedStockUpdate copies stock codes from SiteContentControl
 * into the tiles, clears unused ones, records how many were filled and lays them out again; that
 * count decides between one row and two. handleDimension and setLocale rerun the layout steps
 * after a resize or a language change.
 */
package com.taltelin.smn.sitecontentcontrol;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingNode;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import javax.swing.JButton;

public class SiteBannerBarRecommendedStock implements SiteBannersBar.SiteBannerBarColumn, SiteContentControl.SiteContentControlListener {
	// Configuration
	private static final boolean RECOMMEMDEDSTOCK_BANNER_DOUBLE_LINE = true;
	/**
	 * When true, tiles use a square edge equal to the smaller of the maximum width and height
	 * instead of separate width and height.
	 */
	private static final boolean RECOMMENDEDSTOCK_BANNER_SQUARE_STOCK_OBJECT = false;
	/**
	 * Two rows are used only when more than this many tiles are filled, so with 8 slots, 5 or more
	 * items split across rows.
	 */
	private static final int RECOMMEMDEDSTOCK_BANNER_DOUBLE_LINE_ONLY_ON_MORE_THAN_CERTAIN_ITEMS = 4;
	/**
	 * Slots 0 to 3 form the top row and slots 4 to 7 the bottom row when two rows are shown.
	 */
	private static final int RECOMMENDEDSTOCK_MAX_ITEM_NUMBER = 8;
	/**
	 * Width reserved on the left for the header; tile width is taken from the panel width left
	 * after it.
	 */
	private static final double RECOMMENDEDSTOCK_BANNER_HEADER_WIDTH = 150;

	private static class SiteBannerBarRecommendedStockMainPanel extends JFXPanel {
		private static final long serialVersionUID = -5698178325084903070L;
	}

	private static class CustomSwingNode extends SwingNode {		
		/**
		 * Being non-resizable keeps the Group from autosizing this node, so it holds the size
		 * given by resize() in configureBackground.
		 */
		@Override
		public boolean isResizable() {
			return false;
		}
	}

	/**
	 * Indexed by locale id, in the same EN, TW, CN order as the configuration keys read by the
	 * initializers below.
	 */
	public static final String[] TEXT_UPPER_HEADER_DEFAULT = { "Stock", "本站", "本站" };
	public static final String[] TEXT_LOWER_HEADER_DEFAULT = { "Recommended", "推介", "推介" };
	/**
	 * Null when any of the three configured strings is missing, in which case the defaults above
	 * are used.
	 */
	private String[] arrUpperHeader, arrLowerHeader;
	
	/**
	 * Count of tiles holding a stock code; OnRecommendedStockUpdate sets it and the height and
	 * y-position helpers read it to choose one or two rows.
	 */
	private int iItemsShown;
	
	private JFXPanel panelMain;
	private Group bannerGroup;
	private Scene bannerScene;
	private SwingNode swBackground;
	private JButton btnBackground;	
	
	private Pane paneHeader;
	private Label pHeaderUpper, pHeaderLower;
	
	/**
	 * Stays null until the deferred constructor step allocates it; configureStockObjects then
	 * fills every slot.
	 */
	private SiteRecommendedStockObject listStockObject[];
	SiteRecommendedStockObject.Iterator<SiteRecommendedStockObject> iterateFuncStockObj;
	SiteRecommendedStockObject.Iterator<Map.Entry<Integer, String>> iterateFuncRecommendedStock;
	
	
	public SiteBannerBarRecommendedStock () {
		panelMain = new SiteBannerBarRecommendedStockMainPanel();
		bannerGroup = new Group();
		bannerScene = new Scene(bannerGroup);
		swBackground = new CustomSwingNode();
		btnBackground = new JButton("");
		btnBackground.setBorderPainted(false);
		bannerGroup.getChildren().add(swBackground);
		
		arrUpperHeader = initializeUpperLabelText();
		arrLowerHeader = initializeLowerLabelText();
		paneHeader = new Pane();
		paneHeader.setStyle("-fx-background-image: url(\"/com/taltelin/smn/dock/res/image/jbutton_bg.png\");");
		
		// The locale id indexes the label array directly, so it must be 0, 1 or 2.
		pHeaderUpper = new Label( getUpperLabel( DataBridge.getLocale() ) );
		pHeaderUpper.setWrapText(false);
		pHeaderUpper.setStyle("-fx-font-weight: bold");
		pHeaderUpper.setTextFill( Color.rgb(33, 66, 99) );
		pHeaderUpper.setFont( new Font(pHeaderUpper.getFont().getName(), 18 ) );
		paneHeader.getChildren().add(pHeaderUpper);
		
		pHeaderLower = new Label( getLowerLabel( DataBridge.getLocale() ) );
		pHeaderLower.setWrapText(false);
		pHeaderLower.setStyle("-fx-font-weight: bold");
		pHeaderLower.setTextFill( Color.rgb(33, 66, 99) );
		pHeaderLower.setFont( new Font(pHeaderLower.getFont().getName(), 18 ) );
		paneHeader.getChildren().add(pHeaderLower);
		
		bannerGroup.getChildren().add(paneHeader);
		panelMain.setScene(bannerScene);
		
		iterateFuncStockObj = new SiteRecommendedStockObject.Iterator<SiteRecommendedStockObject>();
		iterateFuncRecommendedStock = new SiteRecommendedStockObject.Iterator<Map.Entry<Integer, String>>();		

		// Everything that depends on panel size runs later on the FX thread; tiles are added to
		// the Group after the header, so they are drawn above it.
		Platform.runLater(() -> {			
			// Zero items means the first layout pass uses the single-row sizes.
			iItemsShown = 0;
			
	    	listStockObject = new SiteRecommendedStockObject[RECOMMENDEDSTOCK_MAX_ITEM_NUMBER];	    	
	    	configureBackground();
	    	configureStockObjects();
	    	configureHeader();	    	
	    	initStockObjectInfoClients();
	    	iterateFuncStockObj.iterate(listStockObject, obj -> bannerGroup.getChildren().add(obj.getPaneElement()));
	    	// Performs the first data load once the tiles exist.
	    	OnRecommendedStockUpdate();
		});
	}
	
	private void configureBackground () {
		// The floor of 1 keeps sizes positive while the panel has not been laid out yet.
		final double dbHeight = Math.max(1, panelMain.getHeight());
		final double dbWidth = Math.max(1, panelMain.getWidth() );
		
		swBackground.prefWidth(dbWidth);
		swBackground.prefHeight(dbHeight);
		swBackground.maxHeight(dbHeight);
		swBackground.minHeight(dbHeight);
		swBackground.maxWidth(dbWidth);
		swBackground.minWidth(dbWidth);
		swBackground.resize(dbWidth, dbHeight);
		
		btnBackground.revalidate();
		btnBackground.repaint();
	}
	
	/**
	 * Creates any missing tiles and positions all eight. Example with panel width 1000,
	 * non-square: edge width is 0.225 × (1000 − 150) = 191.25 and the x step is 191.25 × 1.1 =
	 * 210.375, so the start x is 1000 − 4 × 210.375 = 158.5. Tiles then sit at 158.5, 368.875,
	 * 579.25 and 789.625, with the row ending near the right edge at 980.875.
	 */
	private void configureStockObjects () {
		double dbBeginningX = 0;
		double dbEdgeWidth, dbEdgeHeight;
		
	    if (RECOMMENDEDSTOCK_BANNER_SQUARE_STOCK_OBJECT) {
	    	dbEdgeWidth = dbEdgeHeight = getSquareStockObjectsEdgeLength();
	    } else {
	    	dbEdgeWidth = getStockObjectsWidth();
	    	dbEdgeHeight = getStockObjectsHeight();
	    }
		
		final double dbWidth = Math.max(1, panelMain.getWidth() );
		// Right-aligns one row of half the slots, each taking its width plus a 10% gap, and clamps
		// the start to at least 1.
		dbBeginningX = Math.max(1, (dbWidth - ((listStockObject.length / 2) * dbEdgeWidth * 1.1)));		
		
		SiteRecommendedStockObject stockObject;
	    for (int i = 0; i < listStockObject.length; ++i) {
	    	stockObject = listStockObject[i];
	    	// The first call creates the tiles; later calls only reposition and resize them.
	    	if (stockObject == null) {
	    		stockObject = new SiteRecommendedStockObject();
	    		listStockObject[i] = stockObject;
	    	}
	    	
	    	stockObject.getPaneElement().setLayoutX( getStockObjectX(dbBeginningX, dbEdgeWidth, i) );
	    	stockObject.getPaneElement().setLayoutY( getStockObjectY(dbEdgeHeight, i) );
	    	// autoConfigure takes height first, then width.
	    	stockObject.autoConfigure( dbEdgeHeight, dbEdgeWidth );
	    }
	}
	
	/**
	 * Pins the header pane at the origin with the full panel height and a width between 150 and
	 * 600, then places the two labels around the vertical midpoint.
	 */
	private void configureHeader() {
	    final double dbHeight = Math.max( 1, panelMain.getHeight() );
	    final double dbPaneHeaderWidth = RECOMMENDEDSTOCK_BANNER_HEADER_WIDTH;
	    
	    paneHeader.setPrefHeight(dbHeight);
	    paneHeader.setPrefWidth(dbPaneHeaderWidth * 4);
	    paneHeader.setMinHeight(dbHeight);
	    paneHeader.setMinWidth(dbPaneHeaderWidth);
	    paneHeader.setMaxHeight(dbHeight);
	    paneHeader.setMaxWidth(dbPaneHeaderWidth * 4);
	    paneHeader.setLayoutX(0);
	    paneHeader.setLayoutY(0);
	    
	    pHeaderUpper.setPrefWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderUpper.maxWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderUpper.minWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderUpper.setAlignment( Pos.CENTER );
	    
	    pHeaderLower.setPrefWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderLower.maxWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderLower.minWidth( dbPaneHeaderWidth * 0.9 );
	    pHeaderLower.setAlignment( Pos.CENTER );
	    
	    // The above commands are still not enough because they will not apply to Label immediately -- put to the end of the event queue	    
	    Platform.runLater(() -> {
	    	pHeaderUpper.autosize();
	    	pHeaderUpper.setLayoutX( dbPaneHeaderWidth * 0.05 );
	    	// The upper label's bottom sits 1% of its height above the middle and the lower
	    	// label's top 1% below it. With panel height 100 and label height 20, the upper y is
	    	// 50 − 20.2 = 29.8 and the lower y is 50.2.
	    	pHeaderUpper.setLayoutY( (dbHeight / 2.0) - (pHeaderUpper.getHeight() * 1.01) );
	    	
	    	pHeaderLower.autosize();
	    	pHeaderLower.setLayoutX( dbPaneHeaderWidth * 0.05 );
	    	pHeaderLower.setLayoutY( (dbHeight / 2.0) + (pHeaderLower.getHeight() * 0.01) );
	    });
	}
	
	/**
	 * Runs in the deferred constructor step after the tiles are created and configured.
	 */
	public void initStockObjectInfoClients () {
		iterateFuncStockObj.iterate( listStockObject, obj -> obj.initInfoClient() );
	}
	
	public void uninitStockObjectInfoClients () {
		iterateFuncStockObj.iterate( listStockObject, obj -> obj.uninitInfoClient() );
	}
	
	/**
	 * Two rows get 40% of the panel height each and one row gets 80%; a 120-high panel gives 48 or
	 * 96.
	 */
	private double getStockObjectMaximumPossibleHeight () {
		final double dbHeight = Math.max(1, panelMain.getHeight());
		
		if (iItemsShown > RECOMMEMDEDSTOCK_BANNER_DOUBLE_LINE_ONLY_ON_MORE_THAN_CERTAIN_ITEMS) {
			// Display 2 stock objects vertically
			return (0.40 * dbHeight);
		} else {
			return (0.80 * dbHeight);
		}
	}
	
	private double getStockObjectMaximumPossibleWidth() {
		// At 22.5% each, four tiles with 10% gaps fill 0.225 × 4 × 1.1 = 0.99 of the width left
		// after the header.
		final double dbWidth = Math.max( 1, panelMain.getWidth() - RECOMMENDEDSTOCK_BANNER_HEADER_WIDTH );
		return (0.225 * dbWidth);
	}
	
	private double getStockObjectsHeight() {
		return ( getStockObjectMaximumPossibleHeight() );
	}
	
	private double getStockObjectsWidth() {
		return ( getStockObjectMaximumPossibleWidth() );
	}
	
	private double getSquareStockObjectsEdgeLength() {
		double dbEdgeLength = Math.min( getStockObjectMaximumPossibleWidth(), getStockObjectMaximumPossibleHeight() );
		return dbEdgeLength;
	}
	
	private double getStockObjectX(double dbBeginningX, double dbEdgeWidth, int iIndex) {
		int iFinalIndex = iIndex;
		// Slots 4 to 7 map back to columns 0 to 3, so the bottom row lines up under the top row.
		// In single-row mode these slots share the top row's positions.
		iFinalIndex = (iIndex < (listStockObject.length / 2)) ? iIndex : (iIndex - (listStockObject.length / 2));
		
		return ( dbBeginningX + (iFinalIndex * dbEdgeWidth * 1.1) );
	}
	
	private double getStockObjectY(double dbEdgeHeight, int iIndex) {
		if (iItemsShown > RECOMMEMDEDSTOCK_BANNER_DOUBLE_LINE_ONLY_ON_MORE_THAN_CERTAIN_ITEMS) {
			// Display 2 stock objects vertically
			final double dbHeight = Math.max(1, panelMain.getHeight() / 2);
			// Each row is half the panel height, and the tile is centered in its half. With height
			// 120 and edge 48: top y = 0.5 × (60 − 48) = 6 and bottom y = 6 + 60 = 66.
			return 0.5 * (dbHeight - dbEdgeHeight) + (iIndex < (listStockObject.length / 2) ? 0 : (panelMain.getHeight() / 2));
		} else {
			// Display 1 stock object
			final double dbHeight = Math.max(1, panelMain.getHeight());
			// A single row centers the tile vertically; with height 120 and edge 96, y = 12.
			return 0.5 * (dbHeight - dbEdgeHeight);
		}
	}

	@Override
	public Component getMainElement () {
		return panelMain;
	}

	@Override
	public void configureImageLink (String strLink) {
	}

	@Override
	public void setImage (Image img) {
	}

	@Override
	public void handleDimension (double width, double height) {
    	configureBackground();
    	configureStockObjects();
    	configureHeader();
	}
	
	/**
	 * Leaves iItemsShown unchanged, so the next layout keeps the last row mode.
	 */
	public void clearAllRecommendedStock () {
		iterateFuncStockObj.iterate(listStockObject, obj -> obj.setStockCode(null) );
	}

	@Override
	public void OnRecommendedStockUpdate () {
		// The null check covers calls made before the constructor's deferred step has allocated
		// the tiles.
		Platform.runLater(() -> {
			if (listStockObject != null) {
				int iNextIndex;
				int iShownItemsCount = 0;
				// Tiles are filled in the map's iteration order, using only its values; the Long
				// keys are ignored.
				Map<Long, String> mapRecommendedStockList = SiteContentControl.GetRecommendedStockList();
				if (mapRecommendedStockList == null) {
					clearAllRecommendedStock();
					return;
				}
				
				iNextIndex = 0;
				for (Map.Entry<Long, String> stockEntry : mapRecommendedStockList.entrySet()) {
					listStockObject[iNextIndex++].setStockCode( stockEntry.getValue() );
					// Stops after the eighth slot, so iNextIndex never passes the array length.
					// With 10 entries, 8 tiles are filled and the clearing loop does nothing.
					if ((++iShownItemsCount) >= listStockObject.length) {
						break;
					}
				}
			
				// Remaining items
				for (int i = iNextIndex; i < listStockObject.length; ++i) {
					listStockObject[i].setStockCode(null);
				}
				
				// A relayout is needed because the row mode and tile size depend on this count.
				iItemsShown = iShownItemsCount;	// Remember this for later
				configureStockObjects();
			}
		});
	}

	@Override
	public void setLocale (int id_Locale) {
		Platform.runLater(() -> {
			iterateFuncStockObj.iterate( listStockObject, obj -> obj.setLocale(id_Locale) );
			pHeaderUpper.setText( getUpperLabel(id_Locale) );
			pHeaderLower.setText( getLowerLabel(id_Locale) );
			// Lays the header out again because the new text can change the labels' heights.
			configureHeader();
		});
	}

	@Override
	public void OnUserSearchHistoryUpdate () {
	}

	@Override
	public void setImageViewPortion (int iCurrent, int iTotal) {
	}
	
	private String getUpperLabel (int id_Locale) {
		String[] arrUsedArray = this.arrUpperHeader;
		if (arrUsedArray == null) {
			arrUsedArray = TEXT_UPPER_HEADER_DEFAULT;
		}
		// There is no bounds check; an id outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return arrUsedArray[id_Locale];
	}
	
	private String getLowerLabel (int id_Locale) {
		String[] arrUsedArray = this.arrLowerHeader;
		if (arrUsedArray == null) {
			arrUsedArray = TEXT_LOWER_HEADER_DEFAULT;
		}
		return arrUsedArray[id_Locale];
	}
	
	private static String[] initializeUpperLabelText () {
		String strEN, strTW, strCN;
		strEN = SMP.getConfig("jnlp.propertiesSiteRecommendedStockUpperLabelEN");
		strTW = SMP.getConfig("jnlp.propertiesSiteRecommendedStockUpperLabelTW");
		strCN = SMP.getConfig("jnlp.propertiesSiteRecommendedStockUpperLabelCN");
		
		// All or nothing: one missing key drops all three configured strings and makes every
		// locale use the defaults.
		if ((strEN == null) || (strTW == null) || (strCN == null)) {
			return null;
		} else {	
			return new String[]{ strEN, strTW, strCN };
		}
	}
	
	private static String[] initializeLowerLabelText () {
		String strEN, strTW, strCN;
		strEN = SMP.getConfig("jnlp.propertiesSiteRecommendedStockLowerLabelEN");
		strTW = SMP.getConfig("jnlp.propertiesSiteRecommendedStockLowerLabelTW");
		strCN = SMP.getConfig("jnlp.propertiesSiteRecommendedStockLowerLabelCN");

		// Same all-or-nothing rule as the upper label text.
		if ((strEN == null) || (strTW == null) || (strCN == null)) {
			return null;
		} else {
			return new String[]{ strEN, strTW, strCN };
		}
	}
}

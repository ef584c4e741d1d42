/*
 * Shows a legend strip for a bar chart: three colour swatches with captions for buy, sell and
 * non-bid-ask volume, then a filter button and a sort button, placed by an inner proportional
 * layout. The constructor builds every child, loads the icons and adds them in the order the
 * layout reads by index. The filter button opens a chartFilterDialog, and changeChart passes that
 * dialog's session and type to the chart and swaps the filter icon to match. The sort button flips
 * the chart's sort type between 0 and 1. rescale redraws both icons at the buttons' current sizes.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.BarChart;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class volumeChartFilterPanel extends JPanel{

	/**
	 * Swatch labels carry a series colour as their background, while the paired caption labels
	 * carry the localised text.
	 */
	private CellLabel bidColorLabel;
	private CellLabel bidLabel;
	private CellLabel askColorLabel;
	private CellLabel askLabel;
	private CellLabel nonBidAskColorLabel;
	private CellLabel nonBidAskLabel;
	private JButton filterButton;
	private JButton sortButton;
	private Color bidColor;
	private Color askColor;
	private Color nonBidAskColor;
	private BarChart m_barChart;
	/**
	 * Created once in the constructor and only hidden on close, so its selections stay between
	 * openings.
	 */
	private chartFilterDialog filterDialog;
	
	/**
	 * Places children by their index, as fractions of the parent's width and height; no
	 * constraints are stored, so the add and remove callbacks do nothing.
	 */
	public class volumeChartFilterLayout implements LayoutManager2  {
		
		/**
		 * The count argument is ignored; both constructors produce the same layout.
		 */
		public volumeChartFilterLayout(int iCount) { }
		
		public volumeChartFilterLayout() { }
			
		//***********************************************************************************************
		@Override
		public void addLayoutComponent(String name, Component comp) { }
		//***********************************************************************************************
		@Override
		public void removeLayoutComponent(Component comp) { }
		//***********************************************************************************************
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// A zero preferred, minimum and maximum size means the panel's size comes entirely
			// from whoever places it, not from this layout.
			Dimension dim=new Dimension(0, 0);
			return dim;
		}
		//***********************************************************************************************
		@Override
		public Dimension minimumLayoutSize(Container parent) {
			Dimension dim=new Dimension(0, 0);
			return dim;
		}
		//***********************************************************************************************
		@Override
		public void layoutContainer(Container parent) {
			int mainWidth=parent.getWidth();
			int mainHeight=parent.getHeight();
			int numOfCom=parent.getComponentCount();
			int left=0;
			// With a single child, that child fills the panel; any other count needs at least
			// eight children, in the constructor's add order.
			if (numOfCom == 1) {
				Component c1 = parent.getComponent(0);
				c1.setBounds(0, 0, mainWidth, mainHeight);
			}
			else {
				// Worked example at width 1000: swatches at x 20, 280 and 490 are 40 wide,
				// captions at 70 and 330 are 100 wide, and the third caption at 540 is 250 wide.
				// Each term is truncated by integer division on its own.
				left = mainWidth*2/100;
				Component c1=parent.getComponent(0);
				// Swatches take the middle third of the height; captions and buttons use the full
				// height.
				c1.setBounds(left, mainHeight*1/3, mainWidth*2/50, mainHeight*1/3);

				left += mainWidth*4/100 + mainWidth*1/100;
				Component c2=parent.getComponent(1);
				c2.setBounds(left, 0, mainWidth*10/100, mainHeight);

				left += mainWidth*10/100 + mainWidth*6/100;
				Component c3=parent.getComponent(2);
				c3.setBounds(left, mainHeight*1/3, mainWidth*2/50, mainHeight*1/3);

				left += mainWidth*4/100 + mainWidth*1/100;
				Component c4=parent.getComponent(3);
				c4.setBounds(left, 0, mainWidth*10/100, mainHeight);

				left += mainWidth*10/100 + mainWidth*6/100;
				Component c5=parent.getComponent(4);
				c5.setBounds(left, mainHeight*1/3, mainWidth*2/50, mainHeight*1/3);

				left += mainWidth*4/100 + mainWidth*1/100;
				Component c6=parent.getComponent(5);
				c6.setBounds(left, 0, mainWidth*25/100, mainHeight);

				// The two buttons are anchored from the right edge rather than from the running
				// left offset: at width 1000 they sit at 930 and 960, each 30 wide.
				left = mainWidth - mainWidth*7/100;
				Component c7=parent.getComponent(6);
				c7.setBounds(left, 0, mainWidth*3/100, mainHeight);

				left = mainWidth - mainWidth*4/100;
				Component c8=parent.getComponent(7);
				c8.setBounds(left, 0, mainWidth*3/100, mainHeight);
			}
		}
		//***********************************************************************************************
		@Override
		public void addLayoutComponent(Component comp, Object constraints) {}
	    //***********************************************************************************************
		@Override
		public Dimension maximumLayoutSize(Container target) {
			return new Dimension(0, 0);
		}
	    //***********************************************************************************************
		@Override
		public float getLayoutAlignmentX(Container target) {
			return 0F;
		}
	    //***********************************************************************************************
		@Override
		public float getLayoutAlignmentY(Container target) {
			return 0F;
		}
	    //***********************************************************************************************
		@Override
		public void invalidateLayout(Container target) {}
	}
	
	/**
	 * Rows are buy, sell and non-bid-ask captions; columns are indexed by locale 0 to 2, with
	 * column 0 being the English text used at start-up.
	 */
	private String titleStrings[][] = {{"Buy Order (A)", "\u8cb7\u76e4 (A)",     "\u4e70\u76d8 (A)"},
									   {"Sell Order (B)", "\u8ce3\u76e4 (B)",     "\u5356\u76d8 (B)"},
									   {"-/Non Bid Ask (Non A+B)", "-/\u975e\u81ea\u52d5\u5c0d\u76e4 (Non A+B)", "-/\u975e\u81ea\u52a8\u5bf9\u76d8 (Non A+B)"}};
	private String tooltipSortByPrice[] = {"Sort by price",              "\u6309\u50f9\u683c\u6392\u5217",      "\u6309\u4ef7\u683c\u6392\u5217"};
	private String tooltipSortByVolume[] = {"Sort by volume",            "\u6309\u6210\u4ea4\u91cf\u6392\u5217","\u6309\u6210\u4ea4\u91cf\u6392\u5217"};
	private String tooltipFilter[] = {"Transaction Logs Filter",         "\u6210\u4ea4\u904e\u6ffe\u5668",      "\u6210\u4ea4\u8fc7\u6ee4\u5668"};

	private ImageIcon iconPriceSortRaw;
	private ImageIcon iconVolumeSortRaw;
	private ImageIcon iconFilterRaw;
	private ImageIcon iconFilterONRaw;
	
	//***********************************************************************************************
	public void setBackgroudColor(Color color){
		// Only the panel and caption labels are recoloured, so the swatches keep their series
		// colours.
		setBackground(color);
		bidLabel.setBackground(color);
		askLabel.setBackground(color);
		nonBidAskLabel.setBackground(color);
	}
	//***********************************************************************************************
	public void setForegroudColor(Color color){
		setForeground(color);
		bidLabel.setForeground(color);
		askLabel.setForeground(color);
		nonBidAskLabel.setForeground(color);
	}
	//***********************************************************************************************
	@Override
	public void setFont(Font font){
	    // The null checks are needed because Swing can call setFont from the JPanel constructor
	    // before the labels exist. The panel's own font is left unchanged, since super.setFont is
	    // not called.
	    if( bidLabel != null )
	    	bidLabel.setFont(font);
	    if( askLabel != null )
	    	askLabel.setFont(font);
	    if( nonBidAskLabel != null )
	    	nonBidAskLabel.setFont(font);
	}
	//***********************************************************************************************
	public void setColor(Color color1, Color color2, Color color3){
		// The first argument colours the ask swatch and the second colours the bid swatch; any
		// swatch that is still null is skipped.
		if (null != bidColorLabel) bidColorLabel.setBackground(color2);
		if (null != askColorLabel) askColorLabel.setBackground(color1);
		if (null != nonBidAskColorLabel) nonBidAskColorLabel.setBackground(color3);
	}
	//***********************************************************************************************
	public ImageIcon GetImageIconFromResource(String strResource)
	{
		return SMP.GetImageIconFromResource(strResource);
	}

	public volumeChartFilterPanel(Color bidColor, Color askColor, Color nonBidAskColor,Font font, BarChart barChart){
		super();
		m_barChart = barChart;
		this.bidColor = bidColor;
		this.askColor = askColor;
		this.nonBidAskColor = nonBidAskColor;
		// The layout must be set before the children are added, and it relies on the add order
		// below.
		setLayout(new volumeChartFilterLayout());
		bidColorLabel = new CellLabel("",font,Color.black,bidColor,(short)1);
		askColorLabel = new CellLabel("",font,Color.black,askColor,(short)1);
		nonBidAskColorLabel = new CellLabel("",font,Color.black,nonBidAskColor,(short)1);
		bidLabel = new CellLabel(titleStrings[0][0],font,Color.black,Color.black,(short)2);
		askLabel = new CellLabel(titleStrings[1][0],font,Color.black,Color.black,(short)2);
		nonBidAskLabel = new CellLabel(titleStrings[2][0],font,Color.black,Color.black,(short)2);
		filterButton = new JButton();
		iconFilterRaw = GetImageIconFromResource("/com/taltelin/smn/transactionLog/img/filter.png");
		iconPriceSortRaw = GetImageIconFromResource("/com/taltelin/smn/transactionLog/img/priceSort.png");
		iconFilterONRaw = GetImageIconFromResource("/com/taltelin/smn/transactionLog/img/filterOn.png");
		iconVolumeSortRaw = GetImageIconFromResource("/com/taltelin/smn/transactionLog/img/sortvolume.png");		
		//initial filter icon when first init
		filterButton.setIcon(iconFilterRaw);
		// A locale outside 0 to 2 falls back to column 0 so the tooltip array index stays valid.
		int iLocale = DataBridge.getLocale();
		if (iLocale < 0 || iLocale >= 3)
			iLocale = 0;
		filterButton.setToolTipText(tooltipFilter[iLocale]);
		sortButton = new JButton();
		//icon of sortButton is initialised when configureSortButton is called
		configureSortButton(false, false);
		// This order fixes each child's index in volumeChartFilterLayout: swatch and caption pairs
		// first, then filter at index 6 and sort at index 7.
		add(bidColorLabel);
		add(bidLabel);
		add(askColorLabel);
		add(askLabel);
		add(nonBidAskColorLabel);
		add(nonBidAskLabel);
		add(filterButton);
		add(sortButton);
		addSortButtonListener(sortButton);
		addfilterButtonListener(filterButton);
		// The dialog takes this panel as its argument.
		filterDialog=new chartFilterDialog(this);
	    
	    // Closing only hides the dialog, so the same instance and its state are reused the next
	    // time it is shown.
	    filterDialog.addWindowListener(new WindowAdapter(){
	    	@Override
	    	public void windowClosing(WindowEvent e){
	    		filterDialog.setVisible(false);
	    	}

	    });
		
	}
	//***********************************************************************************************
	public void changeChart(){
		// Session 0 together with type 0 means no filter is active, which gives the plain icon;
		// any other combination shows the filter-on icon.
		int session=filterDialog.getSelectedSession();
		int type=filterDialog.getSelectedType();
		writeLog( "Filter Type: " + type );
		if((session==0)&&(type==0)){
			ImageIcon iconFilter=new ImageIcon();
			// The icon is scaled to the button's current size, so this assumes the button has
			// already been laid out with a non-zero width and height.
			iconFilter.setImage(iconFilterRaw.getImage().getScaledInstance(filterButton.getWidth(), filterButton.getHeight(), java.awt.Image.SCALE_DEFAULT));
			filterButton.setIcon(iconFilter);
		}
		else{
			ImageIcon iconFilterON=new ImageIcon();
			iconFilterON.setImage(iconFilterONRaw.getImage().getScaledInstance(filterButton.getWidth(), filterButton.getHeight(), java.awt.Image.SCALE_DEFAULT));
			filterButton.setIcon(iconFilterON);
		}
		m_barChart.resetFilterType(session, type);
	}
	//***********************************************************************************************
	public void setLocale(int locale){
		
		// An out-of-range locale is ignored completely, leaving the existing texts in place
		// instead of falling back to 0.
		if(locale >= 0 && locale < 3){
			
			bidLabel.setValue(titleStrings[0][locale]);
			askLabel.setValue(titleStrings[1][locale]);
			nonBidAskLabel.setValue(titleStrings[2][locale]);
			
			filterDialog.setLocale(locale);
			// The sort tooltip follows the chart's current sort type, so it matches the icon
			// already shown.
			configureSortButtonTooltipText(locale, m_barChart.getSortType());
			filterButton.setToolTipText(tooltipFilter[locale]);
		}
	}	
	//***********************************************************************************************
	private void configureSortButtonTooltipText(int locale, int type)
	{
		// check
		if(locale < 0 || locale >= 3) 
			locale = 0;
		// config
		if(type == 0)
			sortButton.setToolTipText(tooltipSortByVolume[locale]);					
		else
			sortButton.setToolTipText(tooltipSortByPrice[locale]);		
	}
	//***********************************************************************************************
	public void rescale(double displayRatioX, double displayRatioY){
					
		// Zero-sized buttons are skipped because an image cannot be scaled to a zero width or
		// height. Here the icon state comes from the chart's session and price type, not from the
		// dialog.
		if(filterButton.getWidth() > 0 && filterButton.getHeight() > 0){
			
			if((m_barChart.getSession() == 0) && (m_barChart.getPriceType() == 0)){									
				ImageIcon iconFilter=new ImageIcon();
				iconFilter.setImage(iconFilterRaw.getImage().getScaledInstance(filterButton.getWidth(), filterButton.getHeight(), java.awt.Image.SCALE_DEFAULT));
				filterButton.setIcon(iconFilter);   
			}
			else
			{
				ImageIcon iconFilterON=new ImageIcon();
				iconFilterON.setImage(iconFilterONRaw.getImage().getScaledInstance(filterButton.getWidth(), filterButton.getHeight(), java.awt.Image.SCALE_DEFAULT));
				filterButton.setIcon(iconFilterON);					
			}				
		}
		
		if(sortButton.getWidth() > 0 && sortButton.getHeight() > 0){
			// No flip: the icon is just redrawn at the new size for the chart's current sort type.
			configureSortButton(false, true);
		}		
	}	
	//***********************************************************************************************
	public void addSortButtonListener(JButton button)
	{	
		// The button computes the flipped type and updates its own icon first, then pushes that
		// type to the chart. For example, chart type 0 becomes 1, so the price icon and the price
		// tooltip appear and the chart is set to 1.
		button.addActionListener(e -> {
			int type = configureSortButton(true, true);
			m_barChart.setSortType(type);
		});
	}
	//***********************************************************************************************
	private Image configureSortButtonImage(Image img, boolean bScale)
	{
		// Scaling depends on the button's size, so callers pass false before layout, when the size
		// is still zero.
		return bScale ? 
			img.getScaledInstance(sortButton.getWidth(), sortButton.getHeight(), java.awt.Image.SCALE_DEFAULT) : 
			img;
	}
	//***********************************************************************************************
	private int configureSortButton(boolean bFlip, boolean bScale)
	{
		// The type is always read from the chart rather than kept here, so the button cannot drift
		// out of step with the chart. Flipping maps 0 to 1 and any other value to 0.
		int type = m_barChart.getSortType();
		if(bFlip)
			type = (type == 0) ? 
				1 : 
				0;
		
		// Type 0 shows the volume-sort icon; every other value shows the price-sort icon.
		if(type == 0){
			ImageIcon iconVolumeSort = new ImageIcon();
			iconVolumeSort.setImage(configureSortButtonImage(iconVolumeSortRaw.getImage(), bScale));
			sortButton.setIcon(iconVolumeSort);
		}
		else
		{
			ImageIcon iconPriceSort = new ImageIcon();
			iconPriceSort.setImage(configureSortButtonImage(iconPriceSortRaw.getImage(), bScale));
			sortButton.setIcon(iconPriceSort);
		}
		// The locale is read fresh and clamped inside configureSortButtonTooltipText, so an
		// out-of-range value still gives English.
		configureSortButtonTooltipText(DataBridge.getLocale(), type);
		return type;
	}
	
	//***********************************************************************************************
	public void addfilterButtonListener(JButton button)
	{	
		button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {  
				// The dialog is shown in the current global locale each time, rather than in the
				// last locale passed to setLocale.
				filterDialog.showBox(DataBridge.getLocale());		
			}
		});
	}	
	//***********************************************************************************************
	protected static void writeLog( String slog )
	{
		// The message is built with a timestamp, thread name and class tag even when debug mode is
		// off; it is only printed when debug mode is on.
		slog = "[" + DataBridge.getFormattedTime() + "]"
				+ "[" + Thread.currentThread().getName()
				+ "\t]"
				+ "[VolumeChartFilterPanel] "
				+ slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}

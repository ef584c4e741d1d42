/*
 * Dialog for choosing a session (whole day, AM, PM) and a bid/ask category for the volume chart
 * panel that creates it. Confirm copies the two combo indices into sessionType and priceType,
 * hides the dialog and calls parentPanel.changeChart, which can read them through
 * getSelectedSession and getSelectedType. Captions sit in arrays indexed by locale 0 to 2; showBox
 * rebuilds the combos for the locale and reselects the stored indices, so unconfirmed choices are
 * gone the next time it opens. Each inner panel uses ChartFilterLayout, which places children by
 * fixed fractions of the panel size.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class chartFilterDialog extends JDialog{
	private JPanel timePanel;
    private JPanel typePanel;
    private JPanel buttonPanel;
    private JLabel timeLabel;
    private JLabel typeLabel;
    private JComboBox timeBox;
    private JComboBox typeBox;
    private JButton defaultButton;
    private JButton cancelButton;
    private JButton confirmButton;
    
    /**
     * Last confirmed combo indices; both start at 0 and change only in the Confirm listener.
     */
    public int sessionType = 0;
    public int priceType = 0;
    
    private volumeChartFilterPanel parentPanel;
    
    /**
     * Each row is one option and each column one locale, so [option][locale] picks a caption; the
     * row index is the value getSelectedSession returns.
     */
    private String[][] timeBoxStrings={
    		{ "Whole Day","全日","全日" },
    		{ "AM","上午","上午" },
    		{ "PM","下午","下午" }
	};
    
    /**
     * Row order must match the indices that getSelectedType translates.
     */
    private String[][] typeBoxStrings={
    		{"All" , "全部" , "全部"},
    		{"Bid+Ask","買入+賣出","买入+卖出" },
    		{"Bid" , "買入","买入"},
    		{"Ask" , "賣出","卖出"},
    		{"Non Bid Ask","非自動對盤","非自动对盘"}
    };
    
    private String[] timeLabelString={"time","時間","时间"};
    private String[] typeLabelString={"Bid/Ask","買入/賣出","买入/卖出"};
    private String[] titleString={"Transaction Log Filter","成交過濾","成交过滤"};
    private String[] defaultString={"Default","默認","默认"};
    private String[] cancelString={"Cancel","取消","取消"};
    private String[] confirmString={"Confirm","確認","确认"};
    
    /**
     * Places children by proportions of the container instead of their preferred sizes; every
     * reported size is zero, so the panel's size comes only from the enclosing layout.
     */
    public class ChartFilterLayout implements LayoutManager2
	{
    	/**
    	 * The count is not used.
    	 */
    	public ChartFilterLayout(int iCount)
    	{
    		super();
    	}
    	
    	public ChartFilterLayout()
    	{
    		super();
    	}
    	public void addLayoutComponent(String name, Component comp) {
	
		}
		
		public void removeLayoutComponent(Component comp) {
			
		}
		
		public Dimension preferredLayoutSize(Container parent) {
			
			Dimension dim = new Dimension(0, 0);
			return dim;
		}
		
		public Dimension minimumLayoutSize(Container parent) {
			
			Dimension dim = new Dimension(0, 0);
			return dim;
		}
		
		public void layoutContainer(Container parent) {
			int mainWidth = parent.getWidth();
			int mainHeight = parent.getHeight();
			int numOfCom = parent.getComponentCount();
			
			int left = 0;
			
			if(numOfCom == 1){
				Component c1 = parent.getComponent(0);
				c1.setBounds(0, 0, mainWidth, mainHeight);
			}else {
				// Multiplication comes before division in these expressions, so each fraction is
				// taken of the full size before truncating.
				int top = (int)mainHeight/5;
				int height = mainHeight * 3/4;
				
				if(numOfCom == 2){
					
					// E.g. 300 wide and 40 high: top 8, height 30, first child at x 15 with width
					// 75, second at x 120 with width 180, reaching the right edge.
					left = mainWidth * 1/20;
					
					Component c1 = parent.getComponent(0);
					c1.setBounds(left, top, mainWidth * 1/4, height);
					
					left = left + mainWidth * 1/4 + mainWidth * 1/10;
					
					Component c2 = parent.getComponent(1);
					c2.setBounds(left, top, mainWidth - left, height);
				}
				else if(numOfCom == 3){
					
					// Three equal columns of 6/20 width, e.g. 300 by 45: top 9, height 30, x at
					// 15, 120 and 210 with width 90 each. Any count other than 1, 2 or 3 places
					// nothing.
					height = mainHeight * 2/3;
					
					left = mainWidth * 1/20;
					
					Component c1 = parent.getComponent(0);
					c1.setBounds(left, top, mainWidth * 6/20, height);
					
					left = left + mainWidth * 6/20 + mainWidth * 1/20;
					
					Component c2 = parent.getComponent(1);
					c2.setBounds(left, top, mainWidth * 6/20, height);
					
					left = left + mainWidth * 6/20;
					
					Component c3 = parent.getComponent(2);
					c3.setBounds(left, top, mainWidth * 6/20, height);
				}
			}
		}
		
		public void addLayoutComponent(Component comp, Object constraints) {
		}
		public Dimension maximumLayoutSize(Container target) {
			return new Dimension(0,0);
		}
		public float getLayoutAlignmentX(Container target) {
			return 0;
		}
		public float getLayoutAlignmentY(Container target) {
			return 0;
		}
		public void invalidateLayout(Container target) {
		}

	}
    
    
    public chartFilterDialog(volumeChartFilterPanel parent){    	
    	parentPanel = parent;
    	
        // The title starts in English until showBox applies a locale.
        setIconImage(SMP.GetImageIconFromResource("/logo_afe.png").getImage());
    	setTitle(titleString[0]);
    	setSize(330,150);
    	
    	Container container=getContentPane();
    	
    	int[][] mainLayout = {{30,30,40},{0,0,0}};
    	container.setLayout(new SSGLayout(mainLayout,true));
    	
    	
    	
    	timePanel=new JPanel();           
    	typePanel=new JPanel();
    	buttonPanel=new JPanel();
    	container.add(timePanel);
    	container.add(typePanel);
    	container.add(buttonPanel);
    	
    	
    	
    	int[][] itemLayout = {{30,70},{0,0}};

    	
    	// The label and combo of each row take the two-child arrangement, and the buttons take the
    	// three-child one.
    	timePanel.setLayout(new ChartFilterLayout());
    	typePanel.setLayout(new ChartFilterLayout());

        int[][] buttonLayout = {{30,30,40},{0,0,0}};
        buttonPanel.setLayout(new ChartFilterLayout());
    	
    	timeLabel=new JLabel("Time");
    	timeBox=new JComboBox();
    	timePanel.add(timeLabel);
    	timePanel.add(timeBox);
    	
    	typeLabel=new JLabel("Bid/Ask");
    	typeBox=new JComboBox();
    	typePanel.add(typeLabel);
    	typePanel.add(typeBox);
    	
    	
    	// These texts are replaced by SetButtonText once a valid locale is applied.
    	defaultButton=new JButton("default");
    	cancelButton=new JButton("Cancel");
    	confirmButton=new JButton("Confirm");
    	buttonPanel.add(defaultButton);
    	buttonPanel.add(cancelButton);
    	buttonPanel.add(confirmButton);
    	
    	defaultButton.setAlignmentX(0);
    	cancelButton.setAlignmentX(0);
    	confirmButton.setAlignmentX(0);
    	
    	defaultButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Default only resets the combos; nothing is stored until Confirm.
				timeBox.setSelectedIndex(0);
				typeBox.setSelectedIndex(0);
				
			}
    		
    	});
    	
    	cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Cancel hides without copying the selections, so the stored indices keep their
				// confirmed values.
				setVisible(false);
				
			}
    		
    	});
    	
    	confirmButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// The indices are stored before changeChart runs, so the panel sees the new values
				// when it reads them.
				sessionType = timeBox.getSelectedIndex();		
				priceType = typeBox.getSelectedIndex();	
				setVisible(false);
				parentPanel.changeChart();
			}
    		
    	});
    	
    }
    public int getSelectedSession()
    {
    	return sessionType;
    }
    /**
     * Translates the combo index into a different code: All 0, Bid+Ask 3, Bid 1, Ask 2, Non Bid
     * Ask 4; e.g. priceType 2 returns 1. Any other index returns 0.
     */
    public int getSelectedType()
    {
    	int value=0;
    	
    	switch(priceType)
    	{
    	case 0:  //"All";
    		value=0;
    		break;
    	case 1:  //"Bid+Ask";
    		value=3;
    		break;
    	case 2:  //"Bid";
    		value=1;
    		break;
    	case 3:  //"Ask";
    		value=2;
    		break;
    	case 4:  //"Non Bid Ask";
    		value=4;
    		break;
    	}
    	return value;
    }
    
    
    public void showBox(int srcLocale)
    {
		setLocale(srcLocale);
		// A null argument centers the dialog on the screen.
		setLocationRelativeTo(null);
		setResizable(false);
    	setVisible(true);
    	setAlwaysOnTop(true);
    }
    /**
     * Overloads Component.setLocale(Locale) with an index; values outside 0 to 2 leave every
     * caption unchanged.
     */
    public void setLocale(int srcLocale)
    {
    	if(srcLocale<0 || srcLocale>2)
			return ;
    	setTitle(titleString[srcLocale]);
    	setTimeComboBox(srcLocale);
    	setTypeComboBox(srcLocale);
    	SetButtonText(srcLocale);
    }
    public void setTimeComboBox(int srcLocale)
    {
    	if(srcLocale<0 || srcLocale>2)
			return ;
    	timeLabel.setText(timeLabelString[srcLocale]);
    	// The combo is emptied and refilled in the new language, then the confirmed index is
    	// reselected, which discards any unconfirmed selection.
    	timeBox.removeAllItems();
    	timeBox.addItem(timeBoxStrings[0][srcLocale]);
    	timeBox.addItem(timeBoxStrings[1][srcLocale]);
    	timeBox.addItem(timeBoxStrings[2][srcLocale]);
    	timeBox.setSelectedIndex(sessionType);
    }
    public void setTypeComboBox(int srcLocale)
    {
    	if(srcLocale<0 || srcLocale>2)
			return ;
    	typeLabel.setText(typeLabelString[srcLocale]);
    	typeBox.removeAllItems();
    	
    	// Every row of typeBoxStrings becomes an item, so priceType must stay below five for
    	// setSelectedIndex to accept it.
    	for(int i=0;i<typeBoxStrings.length;i++)
    	{
    		typeBox.addItem(typeBoxStrings[i][srcLocale]);
    	}
    	typeBox.setSelectedIndex(priceType);
    }
    public void SetButtonText(int srcLocale)
    {
    	if(srcLocale<0 || srcLocale>2)
			return ;
    	defaultButton.setText(defaultString[srcLocale]);
    	cancelButton.setText(cancelString[srcLocale]);
    	confirmButton.setText(confirmString[srcLocale]);
    	
    }
    protected static void writeLog(String slog){
		// Each message is prefixed with the DataBridge time, the thread name and the dialog tag,
		// and printed only when debugMode is on.
		slog = "["+DataBridge.getFormattedTime()+"]["+Thread.currentThread().getName()+"\t]"+"[ChartFilterDialog] "+slog;
		if(DataBridge.debugMode){
			System.out.println(slog);
		}
	}
}

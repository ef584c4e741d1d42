/*
 * Builds a six-row filter strip for a trade log: a caption row that shows the current type in
 * brackets, a type combo box, a big-transaction checkbox, a numeric quantity field with a confirm
 * button, and two right-aligned volume and amount labels. Type selections and quantity thresholds
 * go to the owning TransactionLog, each on a new thread. setFilterLocale swaps every caption and
 * rebuilds the combo items from string tables indexed by locale 0 to 2, and keeps the selected
 * index. The colour and font setters push their values onto the child components.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TradeLogFilterPanel extends javax.swing.JPanel 
{
	/**
	 * These codes follow the row order of typeStrings, and the listener passes the combo index
	 * straight to setLogFilterType, so the codes and the table must stay in step.
	 */
	public static final int ALL_FILTER_TYPE = 0;
	public static final int BID_ASK_FILTER_TYPE = 1;
	public static final int BID_FILTER_TYPE = 2;
	public static final int ASK_FILTER_TYPE = 3;
	public static final int NON_BID_ASK_FILTER_TYPE = 4;
	/**
	 * This is the column index into labelStrings, typeStrings and buttonString, and
	 * setFilterLocale only ever sets it to 0, 1 or 2.
	 */
	private int iCurrLocale = 0;
	
	private CellLabel filterLabels[];
	/**
	 * Each row is one caption, in the same order as filterLabels, and each column is one locale.
	 */
	private String labelStrings[][] = new String[][]
			{
					{"Trade Filter", "成交過濾", "成交过滤"},	
					{"Type", "類型", "类型"},
					{"Big Transcation", "大手成交", "大手成交"},
					{"Quantity", "股數", "股数"},
					{"Volume(total%)", "宗數（佔總數%）", "宗数（占总数%）"},
					{"Amount(total%)", "金額（佔總數%）", "金额（占总数%）"}
			};
	
	
	private String typeStrings[][] = new String[][]
			{
					{"All", "所有", "所有"},	
					{"Bid & Ask", "買盤和賣盤", "买盘和买盘"},
					{"Bid Only", "只買盤", "只买盘"},
					{"Ask Only", "只賣盤", "只卖盘"},
					{"Non Bid Ask", "非自動對盤", "非自动对盘"},
			};
	
	private String buttonString[] = new String[] {"GO", "去", "去"};
	
	/**
	 * There is one panel for each row of this component, and each is added to it in index order 0
	 * to 5.
	 */
	private JPanel mainPanels[];
	
	private JComboBox typeBox;
	
	// Set while setFilterLocale rebuilds the combo items, so the listener ignores those events.
	private boolean bRebuildingTypes = false;
	
	private JCheckBox bidDealChkBox;
	
	private JPanel quantityPanel;
	private JTextField quantityEdit;
	private JButton filterConfirm;
	private javax.swing.JLabel volumeLabel;		
	private javax.swing.JLabel amountLabel;
	
	private TransactionLog m_parantLog;
	
	private CellLabel typeText;
	
	// Document that accepts only numeric input and beeps on anything else
	public class NumberDocument extends PlainDocument 
    {
        /**
         * Each insertion is checked as a whole, so pasted text goes in only if Long.valueOf
         * accepts it: "-5" is inserted, while "5a", a lone "-" or a lone "+" only beeps.
         */
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException             
        {
            if (isNumeric(str))
            {
                super.insertString(offs, str, a);
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        private boolean isNumeric(String str) 
        {
            try
            {
                // The parsed value is thrown away and only the exception matters, so digit strings
                // beyond the long range also count as non-numeric.
                Long.valueOf(str);
                return true;
            } 
            catch (NumberFormatException e)
            {
                return false;
            }
        }
    }	
	
    public TradeLogFilterPanel(TransactionLog logTable) 
    {    	   
    	this.m_parantLog = logTable;
    	// There is one entry for each child panel added below, in the same order, and only the
    	// first entry, for the caption row, differs.
    	int nSplit[][] = { {13, 10, 10, 10, 10, 10}, {0, 0, 0, 0, 0, 0}};
    	this.setLayout(new SSGLayout(nSplit, true));
    	
    	filterLabels = new CellLabel[6];
    	for (int i = 0; i < 6; i++)
    	{
    		filterLabels[i] = new CellLabel();
    		filterLabels[i].setAlignment((short) 2);
    		filterLabels[i].setValue(labelStrings[i][0]);    		
    	}
    	
    	mainPanels = new JPanel[6];
    	for (int i = 0; i < 6; i++)
    	{
    		mainPanels[i] = new JPanel();
    		this.add(mainPanels[i]);
    	}
    	   	   	
    	// Row 0 holds two children: the caption label and typeText.
    	int nPanelSplit[][] = { {4, 6}, {0, 0}};
    	mainPanels[0].setLayout(new SSGLayout(nPanelSplit, false));
    	mainPanels[0].add(filterLabels[0]);
    	
    	typeText = new CellLabel();
    	typeText.setAlignment((short) 2);
    	// typeText repeats the selected type in brackets, e.g. "[All]", and both the listener and
    	// setFilterLocale keep it in sync.
    	typeText.setValue("[" + typeStrings[0][0] + "]");
    	mainPanels[0].add(typeText);
    	
    	int nItemSplit[][] = { {5, 5}, { 0, 0}};
    	for (int i = 1; i < 6; i++)
    	{
    		mainPanels[i].setLayout(new SSGLayout(nItemSplit, false));
    		mainPanels[i].add(filterLabels[i]);
    	}
    	
    	typeBox = new JComboBox();
    	// setFilterLocale(0) below replaces this single item with the five type names.
    	typeBox.addItem("All");
    	mainPanels[1].add(typeBox);
    	
    	bidDealChkBox = new JCheckBox();    	
    	bidDealChkBox.setEnabled(true);
    	bidDealChkBox.setText("");
    	mainPanels[2].add(bidDealChkBox);
    	
    	int nQtySplit[][] = { {8, 2}, { 0, 0}};
    	quantityPanel = new JPanel();
    	quantityPanel.setLayout(new SSGLayout(nQtySplit, false));
    	quantityEdit = new JTextField();
    	quantityEdit.setDocument(new NumberDocument());
    	filterConfirm = new JButton();
    	filterConfirm.setText("GO");
    	filterConfirm.setMargin(new Insets(0, 0, 0, 0));
    	quantityPanel.add(quantityEdit);
    	quantityPanel.add(filterConfirm);
    	mainPanels[3].add(quantityPanel);
    	
    	volumeLabel = new javax.swing.JLabel();
    	amountLabel = new javax.swing.JLabel();
    	volumeLabel.setHorizontalAlignment(JLabel.RIGHT);
    	amountLabel.setHorizontalAlignment(JLabel.RIGHT);
    	
    	mainPanels[4].add(volumeLabel);
    	mainPanels[5].add(amountLabel);
    	  	
    	// This runs before any listener is attached, so filling the combo here does not notify the
    	// log.
    	setFilterLocale(0);
    	typeBox.setSelectedIndex(0);
    	
    	typeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {            	
            	// removeAllItems, addItem and setSelectedIndex fire action events during a locale
            	// change, and returning here avoids re-filtering a selection that did not change.
            	if (bRebuildingTypes)
            	{
            		return;
            	}
            	int selIdx = typeBox.getSelectedIndex();
            	// getSelectedIndex gives -1 when nothing is selected, and falling back to 0 means
            	// the All type.
            	if (selIdx < 0 || selIdx >= typeStrings.length)
            	{
            		selIdx = 0;
            	}
            	final int finalSelIdx = selIdx;
            	// Each selection starts its own thread, so the order in which two quick changes
            	// reach setLogFilterType is not fixed.
            	new Thread(() -> {         		   
            		   m_parantLog.setLogFilterType(finalSelIdx);
       	         }).start();   
            	
            	// The caption follows the current locale, so choosing index 2 in locale 0 shows
            	// "[Bid Only]".
            	String strText = "[" + typeStrings[selIdx][iCurrLocale] + "]";
            	typeText.setValue(strText);                              
            }
    	});
    	
    	filterConfirm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	int qty = 0; 
				try 
				{
					// An empty field leaves qty at 0, and so does a failed parse, such as digits
					// above Integer.MAX_VALUE, which the long-based document still accepts.
					if (quantityEdit.getText().length() != 0) 
					{
						qty = Integer.parseInt(quantityEdit.getText());
					}
				}				
				catch (Exception e1) {
					qty = 0;
				}
            	
            	// the quantity filter applies only while the big-transaction box is checked
            	if (!bidDealChkBox.isSelected())
            	{
            		qty = 0;
            	}
            	
            	final int finalQty = qty;
            	new Thread(() -> {         		   
            		   m_parantLog.setFilterQty(finalQty);
       	         }).start();                
            }
    	});
    	
    	// Toggling the box resends the threshold at once without the GO button: checking it
    	// applies the typed quantity and unchecking it sends 0.
    	bidDealChkBox.addItemListener(new ItemListener(){           
            public void itemStateChanged(ItemEvent e){
            	int qty = 0; 
            	
				try 
				{
					if (quantityEdit.getText().length() != 0) 
					{
						qty = Integer.parseInt(quantityEdit.getText());
					}
				}				
				catch (Exception e1) {
					qty = 0;
				}
            	
				if (!bidDealChkBox.isSelected())
            	{
            		qty = 0;
            	}
            	
            	final int finalQty = qty;
            	new Thread(() -> {         		   
            		   m_parantLog.setFilterQty(finalQty);
       	         }).start(); 
            }           
        });    	
    }
    
    /**
     * Any locale outside 0 to 2 is ignored and leaves the panel unchanged.
     */
    public void setFilterLocale(int locale)
    {
    	if (locale < 0 || locale > 2)
    	{
    		return;
    	}
    	
    	iCurrLocale = locale;
    	
    	for (int i = 0; i < 6; i++)
    	{
    		filterLabels[i].setValue(labelStrings[i][locale]);
    	}
    	
    	// The index is saved before removeAllItems clears the selection, so the same type stays
    	// selected after the rebuild.
    	int selIdx = typeBox.getSelectedIndex();
    	
    	// The guard must be raised before the first item change and lowered only after
    	// setSelectedIndex, or the listener would start a filter thread for the rebuild's events.
    	bRebuildingTypes = true;
    	typeBox.removeAllItems();
    	
    	for (int i = 0; i < typeStrings.length; i++)
    	{
    		typeBox.addItem(typeStrings[i][locale]);    		
    	}
    	
    	if (selIdx < 0 || selIdx >= typeStrings.length)
    	{
    		selIdx = 0;
    	}
    		
    	typeBox.setSelectedIndex(selIdx);
    	bRebuildingTypes = false;
    	
    	String strText = "[" + typeStrings[selIdx][iCurrLocale] + "]";    	
    	typeText.setValue(strText);    	
    	
    	filterConfirm.setText(buttonString[locale]);       	
    }
    
    /**
     * The colour goes to this panel and the children listed here, but the combo box, text field
     * and button keep their own.
     */
    public void setBackgroundColor(Color color)
    {
    	this.setBackground(color);
    	for (int i = 0; i < 6; i++)
    	{
    		if (null != mainPanels[i])
    		{
    			mainPanels[i].setBackground(color);
    		}
    		
    		if (null != filterLabels[i])
    		{
    			filterLabels[i].setBackground(color);
    		}    		    		
    	}
    	
    	if (null != typeText)
    	{
    		typeText.setBackground(color);
    	}
    	
    	if (null != quantityPanel)
    	{
    		quantityPanel.setBackground(color);    		
    	}
    	
    	if (null != volumeLabel)
    	{
    		volumeLabel.setBackground(color);    		
    	}
    	
    	if (null != amountLabel)
    	{
    		amountLabel.setBackground(color);    		
    	}
    	
    	if (null != bidDealChkBox)
    	{
    		bidDealChkBox.setBackground(color);
    	}
    }
    
    /**
     * This covers the same components as setBackgroundColor.
     */
    public void setForegroundColor(Color color)
    {
    	this.setForeground(color);
    	for (int i = 0; i < 6; i++)
    	{
    		if (null != mainPanels[i])
    		{
    			mainPanels[i].setForeground(color);
    		}
    		
    		if (null != filterLabels[i])
    		{
    			filterLabels[i].setForeground(color);
    		}    	
    	}
    	
    	if (null != typeText)
    	{
    		typeText.setForeground(color);
    	}
    	
    	if (null != quantityPanel)
    	{
    		quantityPanel.setForeground(color);    		
    	}
    	
    	if (null != volumeLabel)
    	{
    		volumeLabel.setForeground(color);    		
    	}
    	
    	if (null != amountLabel)
    	{
    		amountLabel.setForeground(color);    		
    	}
    	
    	if (null != bidDealChkBox)
    	{
    		bidDealChkBox.setForeground(color);
    	}
    }
    
    /**
     * Only the caption label in row 0 takes this font, and typeText beside it uses the font from
     * setOtherFont.
     */
    public void setCaptionFont(Font captionFont)
    {
    	if (null != filterLabels[0])
    	{
    		filterLabels[0].setFont(captionFont);
    	}
    }
    
    /**
     * The combo box and checkbox are not changed here.
     */
    public void setOtherFont(Font font)
    {
    	for (int i = 1; i < 6; i++)
    	{    		    		
    		if (null != filterLabels[i])
    		{
    			filterLabels[i].setFont(font);
    		}    		    		
    	}
    	
    	if (null != typeText)
    	{
    		typeText.setFont(font);
    	}
    	
    	if (null != volumeLabel)
    	{
    		volumeLabel.setFont(font);    		
    	}
    	
    	if (null != amountLabel)
    	{
    		amountLabel.setFont(font);    		
    	}   
    	
    	if (null != quantityEdit)
    	{
    		quantityEdit.setFont(font);
    	}
    	
    	if (null != filterConfirm)
    	{
    		// The button text is two points smaller than the given font, so a 12-point font gives
    		// 10 points.
    		float fSize = font.getSize() - 2;
    		filterConfirm.setFont(font.deriveFont(fSize));    		
    	}
    }
    
    public void rescale()
    {
    }
    
    public void setButtonIcon()
    {
    	// No icon is set until the button has a laid-out size, so this must be called again after
    	// layout.
    	if (filterConfirm.getWidth() <= 0 || filterConfirm.getHeight() <= 0)
    	{
    		return;
    	}
    	
    	ImageIcon iconFilter = SMP.GetImageIconFromResource("/com/taltelin/smn/transactionLog/img/go.png");
		// The hint 1 is Image.SCALE_DEFAULT, and the image is stretched to the button's exact
		// width and height.
		iconFilter.setImage(iconFilter.getImage().getScaledInstance(filterConfirm.getWidth(), filterConfirm.getHeight(), 1));
		filterConfirm.setIcon(iconFilter);
    }
    
	/**
	 * The text is shown exactly as given, because no formatting is done here.
	 */
	public void setVolumeText(String text)
	{
		volumeLabel.setText(text);
	}
	
	public void setAmountText(String text)
	{
		amountLabel.setText(text);
	}
}

/*
 * Shows a modal dialog where the user picks a call/put filter and up to five warrant sort keys,
 * and returns them as a six-element int array. The constructor and initComponents build six rows,
 * each an ItemSelection inside a grey panel with a header label, plus OK, default and cancel
 * buttons. OK starts a thread that reads the rows, maps each choice index to a signed warrant key,
 * rejects repeated keys with a warning box and packs the rest to the front of selectedOrder.
 * Callers load an order with setSortingOrder before showing the dialog and read it back with
 * getSortingOrder; cancel or closing restores the copy kept in givenList.
 */
package com.taltelin.smn.warrantSearch;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.portfolio.WarningDialogBox;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SorterSelection extends JDialog implements Runnable{
	/**
	 * Copy of the order in force when the dialog was loaded. Cancel and window closing restore
	 * selectedOrder from it, and getSortingOrder sets it to null so a later close leaves the
	 * result as it is.
	 */
	private int[] givenList = null;
	private final int MAIN_LABEL_WIDTH = 130;
	private final int MAIN_LABEL_HEIGHT = 30;
	
	private final int vgap=9;
	private final int itemObjectHeight= 65;
	private final int BOTTOM_UP = 75;
	
	private final int DEFAULT_WARNING_WIDTH=350;
	private final int DEFAULT_WARNING_HEIGHT=110;	
	/**
	 * Order layout used throughout: element 0 is the call/put filter value, elements 1 to 5 are
	 * signed warrant keys in priority order, and 0 means no key.
	 */
	private final int DEFAULT_SORT[] = {1, -5, -7, 0, 0, 0}; 	
	
	public static final String title[]={" "," "," "};
	
	// thread 
	private Thread myThread;
	
	private final int emptySpace = 13;
	private final int LEFT_ALIGN = 31;
	
	private final int BUTTON_WIDTH=70;
	private final int BUTTON_HEIGHT=26;
	private final int NUM_OF_CHOICE=6;
	
	private final int ticknessOfBorder=1;
	
	private final String okBtn_name[]= {"OK", "確定", "确定"};
	private final String defaultBtn_name[]={"DEFAULT", "載入預設", "载入预设"};
	private final String cancelBtn_name[]= {"CANCEL", "取消", "取消"};
	
	public static final Font HeaderFonts[]= {SMNUtil.getFont("Tahoma", Font.BOLD, 16),
				SMNUtil.getFont("MingLiU",Font.PLAIN,16),
				SMNUtil.getFont("MS Song", Font.PLAIN, 16)
	};
	
	public JLabel HeaderLabel[] = new JLabel[NUM_OF_CHOICE];
	
	public static final Font fonts[] = {SMNUtil.getFont("Tahoma", Font.BOLD, 12),
				SMNUtil.getFont("MingLiU",Font.PLAIN,12),
				SMNUtil.getFont("MS Song", Font.PLAIN, 12)
	};
	/**
	 * One row per order element: index 0 is the call/put filter, indexes 1 to 5 are the sort keys
	 * in priority order.
	 */
	public ItemSelection itemSpace[]= null;
	private JPanel backgroundPanel[]=new JPanel[NUM_OF_CHOICE];
	
	private String errMsg[] = {"The sort selection is invalid, please try again!", "排序選項不正確，請重選。", "排序选项不正确，请重选。"};
	
	// first row: call / put option ** label name is not Sort By
	private final String headerName[][] ={
			{"Filter: Call/Put", "篩選:認購/認沽", "筛选:认购/认沽"},
			{"1st Sort by", "排序一", "排序一"},
			{"2nd Sort by", "排序二", "排序二"},
			{"3rd Sort by", "排序三", "排序三"},
			{"4th Sort by", "排序四", "排序四"},
			{"5th Sort by", "排序五", "排序五"}				
	};
	
	// first row: call / put option
	private final String choice_option_1[][]= { 
			{ "Show All", "Call Only", "Put Only", "Others" },
			{"所有", "認購", "認沽", "其他"},
			{"所有", "认购", "认沽", "其他"}	
	};	
	
	/**
	 * name of check box	
	 * 1: first row: Call on Top, Put on Top
	 * 2: others (desc/asc)
	 */
	private final String checkbox_name_1[][]={
			{"Call On Top", "認購置上", "认购置上"},
			{"Put  On Top", "認沽置上", "认沽置上"}
	};
	private final String checkbox_name_2[][]= {
			{"Ascending", "遞增", "递增"},
			{"Descending", "遞減", "递减"}
	};
		
	// member variable
	private final int height=550;
	private final int width=340;
	private final int LEFT_EMPTY_SPACE=10;
	private final int TOP_EMPTY_SPACE=15;
	/**
	 * Unsigned defaults pushed into the rows by resetAllOptions; the first value is a one-based
	 * filter choice, and the others are warrant keys that reverse turns into choice indexes.
	 */
	private final int[] default_sorting = {1, 5, 7,0,0,0};
	private Frame myFrame=null;
	private int lang=0;
	private final String noneLabel[]= {"(None)", "(無)", "(无)"};
 
	/**
	 * List of warrant key labels (choice option), one row per language
	 */		 
	private String choice_option_2[][]= {
			{noneLabel[0], "Code", "Name", "Type", "Issuer", "Ex.Price", "Exp Date", "Nom", "Chg$", "Chg%", "Vol", "T'over", "Prem", "Eff. Gear", "I.V.", "Delta", "OMV%"},
			{noneLabel[1], "代號", "名稱", "類別", "發行商", "行使價", "到期日", "現價", "升跌$", "升跌%", "成交量", "成交額", "溢價", "實際槓桿", "引伸波幅", "對沖值", "街貨量%"},
			{noneLabel[2], "代号", "名称", "类别", "发行商", "行使价", "到期日", "现价", "升跌$", "升跌%", "成交量", "成交額", "溢价", "实际贡杆", "引伸波幅", "对冲值", "街货量%"}
	};

	/**
	 * mapping between choice option index and the warrant key;
	 * index 0 (none) maps to 0
	 */
	private int mappingArray[]={0, 1, 2, 4, 5, 6,7,8,9,10,11,12,13,14,15,16,17};
	
	// store selected order
	private int selectedOrder[] = {1, -5, -7, 0,0,0};
	
	/**
	 * Every text array holds one entry per language, and lang picks the entry, so lang must stay
	 * below this count.
	 */
	private final int NUM_OF_LANG=3;

	/**
	 * Load the choice
	 * 
	 * @param array[][] - choice list
	 */
	private void loadChoice(String array[][]) {
		// Builds choice_option_2 from a three-language table: the none label first, then every
		// column except column 2. The result has the input's length, since the none label takes
		// the place of the skipped column; five columns become None, col 0, col 1, col 3, col 4.
		int length = array[0].length;
		choice_option_2 = new String[NUM_OF_LANG][length];
		int ptr = 0;
		
		// add none label
		choice_option_2[0][ptr] =noneLabel[0];
		choice_option_2[1][ptr] =noneLabel[1];
		choice_option_2[2][ptr] =noneLabel[2];
		ptr++;
		for(int i=0; i<length; i++) {		
			switch(i) {
				case 0:
				case 1:{
					choice_option_2[0][ptr] = array[0][i];
					choice_option_2[1][ptr] = array[1][i];
					choice_option_2[2][ptr] = array[2][i];
					ptr++;					
				}
				break;
				
				// third label is skipped
				case 2:{
				}
				break;
				
				default: {
					choice_option_2[0][ptr] = array[0][i];
					choice_option_2[1][ptr] = array[1][i];
					choice_option_2[2][ptr] = array[2][i];
					ptr++;		
				}
			}			
		}
	}	
		
    /** Creates new form SorterSelection */
    public SorterSelection(Frame parent, boolean modal, String[][] array) {
    	// Rows are stacked 74 pixels apart from y 15 (15, 89, 163 and so on), and each row gets
    	// its panel, its header label and its ItemSelection before the next Y is computed.
    	super(parent, modal);

    	// set init variable
    	myFrame=parent;
    	
	   setTitle("Warrant Sorting Order");
   	   setSize(width, height);
	   this.getContentPane().setBackground(Color.lightGray);	    

	   // header setting
	   int newX=LEFT_EMPTY_SPACE;
	   int newY = TOP_EMPTY_SPACE;
	   
	   // init setting
	   itemSpace = new ItemSelection[NUM_OF_CHOICE];
	   backgroundPanel = new JPanel[NUM_OF_CHOICE];
		   for(int i=0; i<NUM_OF_CHOICE; i++) {
			   // set background panel
			   backgroundPanel[i] = new JPanel();		
			   backgroundPanel[i].setLayout(null);
			   backgroundPanel[i].setLocation(newX, newY);
			   backgroundPanel[i].setSize(314, itemObjectHeight+2);
			   backgroundPanel[i].setBackground(Color.lightGray);
			   
			   HeaderLabel[i] = new JLabel("", SwingConstants.CENTER);
			   HeaderLabel[i].setOpaque(true);
			   // Y is the panel's top minus half the label height, so the header straddles the
			   // panel's upper edge.
			   HeaderLabel[i].setLocation(30, newY-MAIN_LABEL_HEIGHT/2);
			   HeaderLabel[i].setBackground(Color.lightGray);
			   HeaderLabel[i].setHorizontalTextPosition(SwingConstants.CENTER);
			   HeaderLabel[i].setSize(MAIN_LABEL_WIDTH, MAIN_LABEL_HEIGHT);

			   // update Y position
			   newY += (itemObjectHeight+vgap);
			   
			   if(i==0) {
				   // Row 0 gets the call/put choices and the on-top checkbox names; the other rows
				   // get the key list and the ascending/descending names.
				   itemSpace[i] = new ItemSelection(312,itemObjectHeight, "C/P");
				   itemSpace[i].setBounds(1,1,312, itemObjectHeight);
				   itemSpace[i].loadChoiceItems(choice_option_1);
				   itemSpace[i].loadCheckBoxName(checkbox_name_1);
			   } else {
				   itemSpace[i] = new ItemSelection(312,itemObjectHeight, "Not C/P");
				   itemSpace[i].setBounds(1,1,312, itemObjectHeight);				   				   
				   itemSpace[i].loadChoiceItems(choice_option_2);
				   itemSpace[i].loadCheckBoxName(checkbox_name_2);				   
			   }
			   
			   backgroundPanel[i].add(itemSpace[i]);
			   // Headers are added before initComponents adds the panels; with a null layout,
			   // components added earlier paint on top, which keeps the headers visible over the
			   // panels.
			   add(HeaderLabel[i]);
		   }
		   
		   // Must follow the loop, because it adds the panels and reads the itemSpace and
		   // HeaderLabel entries created above.
		   initComponents();
		   
		   setResizable(false);       
    }	        
        
    // set up labels and buttons
    private void initComponents() {  
    		// The locale is read first, since every text set below is indexed by lang.
    		lang = DataBridge.getLocale();
    		
		   setLayout(null);
		   
		   for(int i=0; i<NUM_OF_CHOICE; i++) {
			   add(backgroundPanel[i]);		
			   itemSpace[i].setHeaderLabel(headerName[i][lang], lang);
			   HeaderLabel[i].setFont(HeaderFonts[lang]);
			   HeaderLabel[i].setText(headerName[i][lang]);
		   }
		   
		   okBtn = new JButton();
		   okBtn.setMargin( new Insets(0, 0, 0, 0));
		   okBtn.setBounds(141,475, BUTTON_WIDTH, BUTTON_HEIGHT);
		   okBtn.setName(okBtn_name[0]);
		   okBtn.setText(okBtn_name[lang]);
		   // 
		   defaultBtn = new JButton();
		   defaultBtn.setMargin( new Insets(0, 0, 0, 0));
		   defaultBtn.setBounds(LEFT_ALIGN, 475,BUTTON_WIDTH, BUTTON_HEIGHT);	
		   defaultBtn.setName(defaultBtn_name[0]);
		   defaultBtn.setText(defaultBtn_name[lang]);		   
		   // 
		   cancelBtn = new JButton();
		   cancelBtn.setMargin( new Insets(0, 0, 0, 0));		   
		   cancelBtn.setBounds(221, 475,BUTTON_WIDTH, BUTTON_HEIGHT);
		   cancelBtn.setName(cancelBtn_name[0]);
		   cancelBtn.setText(cancelBtn_name[lang]);		   
		

		   addWindowListener(new java.awt.event.WindowAdapter() {
		      public void windowClosing(java.awt.event.WindowEvent evt) {
		         closeDialog(evt);
		      }
		   });

     		okBtn.addActionListener(new java.awt.event.ActionListener() {
     			public void actionPerformed(java.awt.event.ActionEvent evt) {
     				okBtnActionPerformed(evt);
     			}
     		});

     		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
     			public void actionPerformed(java.awt.event.ActionEvent evt) {
     				cancelBtnActionPerformed(evt);
     			}
     		});

     		defaultBtn.addActionListener(new java.awt.event.ActionListener() {
     			public void actionPerformed(java.awt.event.ActionEvent evt) {
     				resetAllOptions();
     			}
     		});     		

     		this.setModal(true);     		
			add(okBtn);
		 	add(cancelBtn);
		 	add(defaultBtn);
     		// Runs before the copy below, so givenList starts out as DEFAULT_SORT.
     		resetAllOptions();
     		   		
     		// keep a copy of the default setting
     		givenList= (int[])selectedOrder.clone();
    }

    /**
	 * Reset All the Option of Sorting (used for default button as well)
	 * 
	 */
	private void resetAllOptions() {
		// Row 0 gets choice default_sorting[0]-1, which is 0, the first filter choice. Rows 1 to 5
		// get reverse of their key, so keys 5, 7, 0, 0, 0 become choice indexes 4, 6, 0, 0, 0.
		// selectedOrder is then replaced with a copy of DEFAULT_SORT instead of being read back
		// from the rows.
		for(int i=0; i<NUM_OF_CHOICE; i++) {
	    	if(i==0) {
	    		itemSpace[i].setSelectionItem(default_sorting[i]-1); // setSelectionItem start with 0, start with Index		    		
	    		itemSpace[i].setOption(true); // set orientation is true
	    	} else {
	    		itemSpace[i].setSelectionItem(reverse(default_sorting[i]));
	    		itemSpace[i].setOption(false); // set orientation is false
	    	}
	    }	
		selectedOrder = (int[])DEFAULT_SORT.clone();		
	}
	
	// OK
    private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// Validation runs in run on a separate thread. While an earlier run is still alive,
    	// another click starts nothing and only logs in debug mode.
    	if ((myThread != null) && myThread.isAlive()) {
    		if (DataBridge.isDebugMode())
    			System.out.println("[SELECTION] myThread still alive");
    	} else {
    		myThread = new Thread(this);
    		myThread.start();
    	}
    }    
        
    // Cancel
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// Restores the loaded or default order, since run may already have written into
    	// selectedOrder before a duplicate stopped it. After getSortingOrder, givenList is null
    	// and selectedOrder is kept.
    	if(givenList != null) 
    		selectedOrder = (int[])givenList.clone();
    	
    	setVisible(false);
    	dispose();
    }
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
    	// Same restore as cancel, for the window close box.
    	if(givenList != null) 
    		selectedOrder = (int[])givenList.clone();
    	
    	setVisible(false);
        dispose();
    }
    
    /**
     * Set a new locale and re-load all the text labels
     */
    public void setLocale(){
    		// get the updated locale
        	lang = DataBridge.getLocale();
        	
        	// Each row gets its header text and the language index. The warning text below is
        	// refreshed only while the box is on screen.
        	for(int i=0; i<NUM_OF_CHOICE; i++) {   	      		
        		itemSpace[i].setHeaderLabel(headerName[i][lang], lang);
        		itemSpace[i].setLocale(lang);
			    HeaderLabel[i].setFont(HeaderFonts[lang]);
			    HeaderLabel[i].setText(headerName[i][lang]);
        	}
        	
        	if(warning != null && warning.isVisible())
        		warning.setMsg(errMsg[lang], lang);
        	
        	okBtn.setFont(fonts[lang]);
        	cancelBtn.setFont(fonts[lang]);
        	defaultBtn.setFont(fonts[lang]);
        	okBtn.setText(okBtn_name[lang]);
        	cancelBtn.setText(cancelBtn_name[lang]);
        	defaultBtn.setText(defaultBtn_name[lang]);
    }
    
    /**
     * setLocale runs first, so the texts match the current language before the rows are set.
     */
    public void setSortingOrder(int input[]) {
    	// refresh the labels for the current locale
    	setLocale();
    	
    	boolean isUpdate=false;
    	if(selectedOrder ==null) {
    		// Cloned so that later changes to the caller's array do not reach the dialog.
    		selectedOrder = (int[])input.clone();
    		isUpdate=true;
    	} else if(!selectedOrder.equals(input)){
    		selectedOrder = (int[])input.clone();
    		isUpdate=true;
    	}    	
    	
    	// then load the given list
    	if(isUpdate) {
    		// Row 0 takes the filter value as is. Rows 1 onward get the signed choice index from
    		// reverse, so key -5 becomes -4 because mappingArray[4] is 5.
    		itemSpace[0].setOrder(selectedOrder[0]);
    		for(int i=1; i<selectedOrder.length; i++) { 		
    			itemSpace[i].setOrder(reverse(selectedOrder[i]));
    		}
    	}
    	// save a copy of the given List
    	givenList = (int[])selectedOrder.clone();    	
    }
    
    /**
     * Returns the live selectedOrder array, not a copy. It also clears givenList, so a later
     * cancel or close no longer overwrites the result.
     */
    public int[] getSortingOrder() {
    	givenList = null;
    	return selectedOrder;
    }
    
    /**
     * Checks only selectedOrder[1] to selectedOrder[pos-1], the keys already accepted in the
     * current run. It compares absolute values, so 5 and -5 count as the same key, and item 0
     * never matches.
     */
    private boolean duplicateItemFound(int pos, int item) {
    	for(int i=1; i<pos; i++) {
        	if(item !=0 && Math.abs(selectedOrder[i]) ==Math.abs(item)    
        			&& selectedOrder[i] !=0) {  				
        		// duplicated item found, return
        		return true;
        	}
    	}
    	return false;    	
    }
    
    private WarningDialogBox warning =null;
	private JButton okBtn, defaultBtn, cancelBtn;
	
    /**
     * Runs on the thread started by OK. It reads row 0 straight into selectedOrder[0], then turns
     * each later row's signed choice index into a signed key and appends the non-zero ones at pos,
     * so gaps collapse: keys 5, 0, -7, 0, 0 give 5, -7, 0, 0, 0.
     */
    public void run() {
        Point locat;  
        // check the options
        
        selectedOrder[0] = itemSpace[0].getOrder();
        int pos=1;
        for(int i=1; i< NUM_OF_CHOICE; i++) {
        	// mapping
        	int tempData= Math.abs(itemSpace[i].getOrder());        	
        	// mappingArray turns a choice index into a warrant key and skips key 3, so index 3
        	// gives 4 and index 16 gives 17. The row's sign is then reapplied, so order -4 gives
        	// -5.
        	int output = mappingArray[tempData];
        	if(itemSpace[i].getOrder() <0)	output *= -1;
        	        		
        	// check the output is same with other sorting order
        	if(duplicateItemFound(pos, output)) {           		
           		// A repeated key stops the run with the dialog still open and selectedOrder partly
           		// rewritten. The warning box is built once and then reused: its owner is the frame
           		// when DataBridge.isMSVM holds and this dialog otherwise. It is placed at this
           		// dialog's screen position.
           		locat = this.getLocationOnScreen();
           		if (warning == null) {
           			if(DataBridge.isMSVM) 
           				warning = new WarningDialogBox(myFrame, true, lang, errMsg[lang]);
           			else 
           				warning = new WarningDialogBox(this, lang, errMsg[lang]);
           		}
           		
           		warning.setBackground(this.getBackground());
           		warning.setSize(DEFAULT_WARNING_WIDTH, DEFAULT_WARNING_HEIGHT);
           		warning.setMsg(errMsg[lang], lang);
           		warning.setLocation(locat);
           		warning.show();    
           		
        		return;    		
        	} else if (output !=0) {
        		selectedOrder[pos]=output;
        		pos++;
        	}        		  	
        }

        // Entries after the last accepted key are zeroed, so no key from the previous order
        // survives.
        if(pos < NUM_OF_CHOICE) {
        	for(int i=pos; i<NUM_OF_CHOICE; i++) selectedOrder[i]=0;
        }
        
    	// mean it is okay
    	setVisible(false);
        // Reached only when no duplicate was found. Hiding the dialog lets a caller's modal show
        // return.
        dispose();    	
    }    

    /**
     * Reverse of Mapping Process
     * 
     * @param num signed warrant key
     * @return signed choice option index, or 0 if not found
     */
    private int reverse(int num) {
    	// Checks each index for the key or its negation and returns that index with the key's
    	// sign: reverse(7) is 6 and reverse(-5) is -4. An input of 0, or a key that mappingArray
    	// does not hold, gives 0.
    	for(int i=0; i< mappingArray.length; i++) {
    		if(mappingArray[i] == num) return i;
    		if(mappingArray[i] == num * -1) return i*-1;    	
    	}
    	return 0;
    } 
    
    /**
     * Also disposes the reused warning box, so it is released along with the dialog.
     */
    @Override
    public void dispose() {
    	super.dispose();
    	if(warning !=null)
    		warning.dispose(); 
    }    
}

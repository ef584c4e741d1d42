/*
 * Shows a modal dialog of six stacked rows, the first picking a call/put filter and the other five
 * picking signed sort columns, and turns the picks into an int array. A caller loads an order with
 * setSortingOrder, which also snapshots it into givenList, and reads the result with
 * getSortingOrder. OK starts a worker thread whose run() checks the rows, rejects a column picked
 * twice with a warning box, and packs the chosen columns into selectedOrder. Cancel or closing the
 * window copies givenList back instead. Row list positions and stored column values differ by one
 * slot from the type entry on, so mappingArray and reverse convert between them.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.portfolio.WarningDialogBox;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SorterSelection extends javax.swing.JDialog implements Runnable{
	private int[] 					givenList;			//copy of the order kept for restoring if cancelBtn is pressed
	private final int 				MAIN_LABEL_WIDTH 	= 130;
	private final int 				MAIN_LABEL_HEIGHT 	= 30;
	private final int 				vgap 				= 9;  //distance between 2 item space
	private final int 				itemObjectHeight 	= 65;
	private final int 				BOTTOM_UP 			= 75;
    private final int 				DEFAULT_WARNING_WIDTH 	= 350;
	private final int 				DEFAULT_WARNING_HEIGHT 	= 110;
	/**
	 * Stored form of the default order, with the sign carried by the sort columns; resetAllOptions
	 * copies it into selectedOrder while the widgets are driven from default_sorting.
	 */
	private final int[]				DEFAULT_SORT 		= {1,-5,-7,0,0,0};
	public final static String[] 	title = {" "," "," "};

	private Thread 					myThread;
	private final int 				emptySpace    	= 13;
	private final int 				LEFT_ALIGN		= 31;
	private final int 				BUTTON_WIDTH	= 70;
	private final int 				BUTTON_HEIGHT	= 26;
	private final int		 		NUM_OF_CHOICE	= 6;  //5 major and 1 minor
	private final int 				ticknessOfBorder= 1;

	private final String[] okBtn_name = {"OK","確定","确定"};
	private final String[] defaultBtn_name = {"DEFAULT","載入預設","载入预设"};
	private final String[] cancelBtn_name = {"CANCEL","取消","取消"};

	/**
	 * One font per language index, picked with lang.
	 */
	public final static Font[] HeaderFonts = { SMNUtil.getFont("Tahoma", Font.BOLD, 16), SMNUtil.getFont("MingLiU", Font.PLAIN, 16), SMNUtil.getFont("MS Song", Font.PLAIN, 16)};
	public 			 JLabel[]  HeaderLabel = new JLabel[NUM_OF_CHOICE];

	public final static Font[] fonts = {SMNUtil.getFont("Tahoma", Font.BOLD, 12), SMNUtil.getFont("MingLiU", Font.PLAIN, 12), SMNUtil.getFont("MS Song", Font.PLAIN, 12)};

	public 		ItemSelection[] 	itemSpace = null;
    private     JPanel[]            backgroundPanel = new JPanel[NUM_OF_CHOICE];

	private String[] errMsg = {"The sort selection is invalid, please try again!",
									 "排序選項不正確，請重選。",
									 "排序选项不正确，请重选。"
									};

   private final String[][] headerName = {
								        {"Filter: Call/Put"	, "篩選:認購/認沽"	, "筛选:认购/认沽"},
										{"1st Sort by"    	, "排序一"	, "排序一"},
										{"2nd Sort by"    	, "排序二"	, "排序二"},
										{"3rd Sort by"    	, "排序三"  , "排序三"},
										{"4th Sort by"    	, "排序四"  , "排序四"},
									    {"5th Sort by"    	, "排序五"  , "排序五"}
									    };

    private final String[][] choice_option_1 = {
                                         {"Show All","Call Only","Put Only","Others"},
                                         {"所有","認購","認沽","其他"},
                                         {"所有","认购","认沽","其他"},
                                       };

	private final String[][] checkbox_name_1 = {
                                         {"Call On Top","認購置上","认购置上"},
                                         {"Put  On Top","認沽置上","认沽置上"},
                                       };

	private final String[][] checkbox_name_2 = {
											 {"Ascending","遞增","递增"},
											 {"Descending","遞減","递减"}
                                       };

	private final int height = 550;
	private final int width 				= 340;
	private final int LEFT_EMPTY_SPACE 		= 10; //boundary
	private final int TOP_EMPTY_SPACE  		= 15; //boundary
	/**
	 * Unsigned defaults that drive the widgets in resetAllOptions: row 0 gets list position 1-1 =
	 * 0, and the column values 5 and 7 go through reverse to list positions 4 and 6.
	 */
	private final int[] default_sorting = {1,5,7,0,0,0};
	private Frame 	myFrame = null;
	private int 	lang	= 0;

	private final String[] noneLabel = {"(None)","(無)","(无)"};

	private String[][] choice_option_2 = {
	                                {"(None)", "Code", "Name", "Type", "Issuer", "Ex.Price", "Exp Date", "Nom", "Chg$", "Chg%", "Vol", "T'over", "Prem", "Eff. Gear", "I.V.", "Delta", "OMV%"},
	                                {"(無)", "代號", "名稱", "類別", "發行商", "行使價", "到期日", "現價", "升跌$", "升跌%", "成交量", "成交額", "溢價", "實際槓桿", "引伸波幅", "對沖值", "街貨量%"},
	                                {"(无)", "代号", "名称", "类别", "发行商", "行使价", "到期日", "现价", "升跌$", "升跌%", "成交量", "成交額", "溢价", "实际贡杆", "引伸波幅", "对冲值", "街货量%"}
                                   };

  // maps a choice_option_2 index to its column value, skipping the type column 3
  private 	   int[] mappingArray = {0,   1,   2,   4,   5,   6,   7,   8,   9,   10,  11,   12,   13,   14,   15,  16,  17};

  /**
   * Current result: index 0 holds row 0's getOrder value unchanged, and indices 1 to 5 hold column
   * values from mappingArray, negated when a row's getOrder is negative, packed to the front with
   * zeros after the last choice.
   */
  private      int[] selectedOrder	= {1,-5,-7,0,0,0};
  private final int 		NUM_OF_LANG	=	3;

   private void loadChoice(final String[][] str){
	int len = str[0].length;
	choice_option_2 = new String[NUM_OF_LANG][len];

	int pos = 0;
	choice_option_2[0][pos] = noneLabel[0];
	choice_option_2[1][pos] = noneLabel[1];
	choice_option_2[2][pos] = noneLabel[2];
	pos++;

	for(int i=0; i<len; i++){
		switch(i){
			case 0: //CODE
			case 1: //NAME
				choice_option_2[0][pos] = str[0][i];
				choice_option_2[1][pos] = str[1][i];
				choice_option_2[2][pos] = str[2][i];
				pos++;
				break;
			case 2: //TYPE
				break;
			default:
				choice_option_2[0][pos] = str[0][i];
				choice_option_2[1][pos] = str[1][i];
				choice_option_2[2][pos] = str[2][i];
				pos++;
		}
	}
  }

   public SorterSelection(java.awt.Frame parent, boolean modal, String[][] str){
    super(parent, modal);
	myFrame = parent;

    setTitle("Warrant Sorting Order");
    setSize(width,height);
	getContentPane().setBackground(Color.lightGray);
	int x = LEFT_EMPTY_SPACE;
	int y = TOP_EMPTY_SPACE;

	itemSpace = new ItemSelection[NUM_OF_CHOICE];
    backgroundPanel = new JPanel[NUM_OF_CHOICE];

	for(int index=0; index<NUM_OF_CHOICE; index++){

	   backgroundPanel[index] = new JPanel();
       backgroundPanel[index].setLayout(null);
       backgroundPanel[index].setLocation(x, y);
       // Each panel is 340-20-6 = 314 wide and 67 high, and its item sits one border width inside
       // it, so the item is 312 wide.
       backgroundPanel[index].setSize(width-(LEFT_EMPTY_SPACE<<1)-6,itemObjectHeight+2);
       backgroundPanel[index].setBackground(Color.lightGray);

	   HeaderLabel[index] = new JLabel("", SwingConstants.CENTER);
	   HeaderLabel[index].setOpaque(true);
	   // The header starts 15 pixels above its panel's top, so it straddles the panel edge;
	   // headers are added to the content pane before initComponents adds the panels, which puts
	   // them earlier in z-order and paints them over the panel.
	   HeaderLabel[index].setLocation(30,y-MAIN_LABEL_HEIGHT / 2);
	   HeaderLabel[index].setBackground(Color.lightGray);
	   HeaderLabel[index].setHorizontalTextPosition(SwingConstants.CENTER);
	   HeaderLabel[index].setSize(MAIN_LABEL_WIDTH,MAIN_LABEL_HEIGHT);

	   // Rows step down by itemObjectHeight+vgap = 74 pixels.
	   y += itemObjectHeight+vgap;

	   //top choice is call/put selection
	   if(index==0){
		   // Row 0 uses the call/put choices and the on-top check boxes; later rows use the column
		   // list and the ascending/descending boxes.
		   itemSpace[index] = new ItemSelection(width-(LEFT_EMPTY_SPACE<<1)-6-(ticknessOfBorder<<1),itemObjectHeight,"C/P");
	       itemSpace[index].setBounds(ticknessOfBorder,ticknessOfBorder,width-(LEFT_EMPTY_SPACE<<1)-6-(ticknessOfBorder<<1),itemObjectHeight);
		   itemSpace[index].loadChoiceItems(choice_option_1);
		   itemSpace[index].loadCheckBoxName(checkbox_name_1);
	   }else{
  		   itemSpace[index] = new ItemSelection(width-(LEFT_EMPTY_SPACE<<1)-6-(ticknessOfBorder<<1),itemObjectHeight,"Not C/P");
   	       itemSpace[index].setBounds(ticknessOfBorder,ticknessOfBorder,width-(LEFT_EMPTY_SPACE<<1)-6-(ticknessOfBorder<<1),itemObjectHeight);
  		   itemSpace[index].loadChoiceItems(choice_option_2);
		   itemSpace[index].loadCheckBoxName(checkbox_name_2);
       }

	   backgroundPanel[index].add(itemSpace[index]);

	   add(HeaderLabel[index]);
    }

	// initComponents has to run after the loop, because it reads backgroundPanel, itemSpace and
	// HeaderLabel and switches the content pane to absolute positioning.
	initComponents();
	this.setResizable(false);
  }

private void initComponents(){
	// lang indexes every three-entry text and font array, so DataBridge.getLocale is expected to
	// return 0, 1 or 2.
	lang = DataBridge.getLocale();
	getContentPane().setLayout(null);

	for(int index=0; index<NUM_OF_CHOICE; index++){
       getContentPane().add(backgroundPanel[index]);
	   itemSpace[index].setHeaderLabel(headerName[index][lang],lang);

	   HeaderLabel[index].setFont(HeaderFonts[lang]);
	   HeaderLabel[index].setText(headerName[index][lang]);

	}

    okBtn = new JButton();
    okBtn.setMargin(new Insets(0,0,0,0));
    // Buttons share the row at height-BOTTOM_UP = 475: default at x 31, OK at 141, cancel at 221.
    okBtn.setBounds(141,height-BOTTOM_UP,BUTTON_WIDTH,BUTTON_HEIGHT);
	// The component name always takes the first-language label, so it stays the same whatever lang
	// is.
	okBtn.setName(okBtn_name[0]);
	okBtn.setText(okBtn_name[lang]);

	defaultBtn = new JButton();
    defaultBtn.setMargin(new Insets(0,0,0,0));
    defaultBtn.setBounds(LEFT_ALIGN,height-BOTTOM_UP,BUTTON_WIDTH,BUTTON_HEIGHT);
	defaultBtn.setName(defaultBtn_name[0]);
	defaultBtn.setText(defaultBtn_name[lang]);

    cancelBtn = new JButton();
    cancelBtn.setMargin(new Insets(0,0,0,0));
    cancelBtn.setBounds(221,height-BOTTOM_UP,BUTTON_WIDTH,BUTTON_HEIGHT);
	cancelBtn.setName(cancelBtn_name[0]);
	cancelBtn.setText(cancelBtn_name[lang]);

   // Register action listeners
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
	getContentPane().add(okBtn);
	getContentPane().add(cancelBtn);
	getContentPane().add(defaultBtn);

	// Defaults are loaded and then snapshotted, so Cancel before any setSortingOrder call restores
	// DEFAULT_SORT.
	resetAllOptions();
	this.givenList    = (int[]) selectedOrder.clone();
  }

  //method to reset all choice options
  private void resetAllOptions(){
	// Row 0 gets list position default_sorting[0]-1 = 0; rows 1 to 5 turn column values into list
	// positions with reverse, so 5 becomes 4, 7 becomes 6 and 0 stays 0.
	for(int index=0; index<NUM_OF_CHOICE; index++){

		   if(index==0){
			   itemSpace[index].setSelectionItem(default_sorting[index]-1);
			   itemSpace[index].setOption(true);
			}else{
			   itemSpace[index].setSelectionItem(reverse(default_sorting[index]));
			   itemSpace[index].setOption(false);
		   }
     }
     // Cloned so that run(), which writes into selectedOrder, never changes DEFAULT_SORT itself.
     selectedOrder = (int[]) DEFAULT_SORT.clone();
  }

  private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
	// A second OK press while the checking thread still runs only logs in debug mode, so this
	// button never starts run() twice at once.
	if(myThread!=null && myThread.isAlive()){
	 	if(DataBridge.isDebugMode()) System.out.println("[SELECTION] myThread still alive");
	}
	else
	{
		myThread = new Thread(this);
	  	myThread.start();
	}
  }

  private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
	// givenList is null after getSortingOrder, and then selectedOrder keeps whatever run() last
	// wrote.
	if(givenList!=null) this.selectedOrder = (int[])givenList.clone();
	setVisible(false);
	dispose();
  }

  /** Closes the dialog */
  private void closeDialog(java.awt.event.WindowEvent evt) {
	if(givenList!=null) this.selectedOrder = (int[])givenList.clone();
	setVisible(false);
	dispose();
  }

  /**
   * Re-reads the language and relabels rows, buttons and an open warning; setSortingOrder calls it
   * each time, so a dialog reused after a language change shows current text.
   */
  public void setLocale(){
	lang = DataBridge.getLocale();

	for(int index=0; index<NUM_OF_CHOICE; index++){
	   itemSpace[index].setHeaderLabel(headerName[index][lang],lang);
	   itemSpace[index].setLocale(lang);

	   HeaderLabel[index].setFont(HeaderFonts[lang]);
	   HeaderLabel[index].setText(headerName[index][lang]);
    }

	// The warning text is refreshed only while it is on screen; run() sets the message again each
	// time it shows the box.
	if(warning!=null && warning.isVisible()) warning.setMsg(errMsg[lang],lang);

	okBtn.setFont(fonts[lang]);
	cancelBtn.setFont(fonts[lang]);
	defaultBtn.setFont(fonts[lang]);

	okBtn.setText(okBtn_name[lang]);
	cancelBtn.setText(cancelBtn_name[lang]);
	defaultBtn.setText(defaultBtn_name[lang]);
  }

  /**
   * Expects order to have at most six entries, one per row, since a longer array indexes past
   * itemSpace. Row 0 takes its value as is, and rows 1 onward turn the signed column value back
   * into a signed list position, e.g. -5 becomes -4.
   */
  public void setSortingOrder(int[] order){
	this.setLocale();
	boolean modified = false;

	if(this.selectedOrder==null){
		this.selectedOrder = (int[]) order.clone();
		modified = true;
	}else if(!(this.selectedOrder.equals(order))){
		this.selectedOrder = (int[]) order.clone();
		modified = true;
	}

	if(modified){
		//maintained in the same layout for Call/Put selection
	    itemSpace[0].setOrder( this.selectedOrder[0]);

		for(int i=1; i<this.selectedOrder.length; i++){
		   //Not Call/Put selection is either descending or ascending ,thus need to reverse symbol
		   itemSpace[i].setOrder(reverse(this.selectedOrder[i]));
		}
	}

	// Snapshot taken on every call, whether or not the order changed, so Cancel and window closing
	// return to exactly this order.
	givenList = (int[]) this.selectedOrder.clone();
  }

  /**
   * Clearing givenList means a later Cancel or close no longer overwrites selectedOrder. The
   * returned array is the dialog's own field, so run() or a later call can still change it.
   */
  public int[] getSortingOrder(){
   	this.givenList = null;
	return this.selectedOrder;
  }

  //boolean method to check whether duplicate sorting criteria is found among the already accepted entries
  private boolean duplicateItemFound(int len, int num){
  	// Compares absolute values, so a column chosen once ascending and once descending counts as a
  	// duplicate, and zero never matches; with len 2 and selectedOrder[1] = 6, num -6 returns true.
  	for(int i=1; i<len; i++){
		if( (num!=0)&&(Math.abs(this.selectedOrder[i])==Math.abs(num)) && (this.selectedOrder[i]!=0)) return true;
	}
	return false;
  }

  private WarningDialogBox warning = null;
  private JButton 		 okBtn, defaultBtn, cancelBtn;

  /**
   * Runs on the thread started by OK; counter is the next free slot, starting after the call/put
   * value at index 0.
   */
  public void run(){
	int convert;
	int counter = 1;
	selectedOrder[0] = this.itemSpace[0].getOrder();

	for(int i=1; i<NUM_OF_CHOICE; i++){
		// pos is a list position; mappingArray turns it into a column value and the sign from
		// getOrder is put back, so position -3 becomes -4.
		int pos = Math.abs(itemSpace[i].getOrder());
		convert = this.mappingArray[pos];

		if(itemSpace[i].getOrder()<0) convert*=-1;
     	// On a duplicate the dialog stays open and returns early; index 0 and any entries already
     	// accepted have been written into selectedOrder, and only Cancel or closing restores
     	// givenList.
     	if(duplicateItemFound(counter,convert)){
	      Point locat = getLocationOnScreen();
      
          // The warning box is made once and reused; the DataBridge.isMSVM flag picks the
          // constructor, owning it by the parent frame or by this dialog.
          if(warning==null){
	        	if(DataBridge.isMSVM)
	        		warning = new WarningDialogBox((java.awt.Frame)myFrame, true, lang, errMsg[lang]);
	        	else warning = new WarningDialogBox(this, lang, errMsg[lang]);
	      }

          warning.setBackground(this.getBackground());
          warning.setSize(DEFAULT_WARNING_WIDTH,DEFAULT_WARNING_HEIGHT);
          warning.setMsg(errMsg[lang],lang);
	      // Placed at this dialog's top-left corner on screen.
	      warning.setLocation(locat);
          warning.show();
          return;
		}

		// Zero (None) rows are skipped, which packs choices forward: rows None, 3, None, -1, None
		// give selectedOrder[1]=4, selectedOrder[2]=-1 and counter 3.
		if(convert!=0) this.selectedOrder[counter++] = convert;
	}

	//erase unset values
	if(counter<NUM_OF_CHOICE){
		for(int leng=counter; leng<NUM_OF_CHOICE; leng++) this.selectedOrder[leng] = 0;
	}

	setVisible(false);
	dispose();
  }

  // mapping reversion to get back the actual index value
  private int reverse(int item){
    // Looks up the list position whose mappingArray value equals item or its negation, keeping the
    // sign: 5 gives 4, -5 gives -4, 0 gives 0. A value not in mappingArray, such as 3, also gives
    // 0, the same position as 0.
    for(int i=0; i<mappingArray.length; i++){
	  if(mappingArray[i]==item) return i;
	  else if(mappingArray[i]==item*-1) return i*-1;
	}
	return 0;
  }

  /**
   * Also releases the warning box, which is kept across OK presses.
   */
  public void dispose(){

	  super.dispose();
	  if(warning!=null) warning.dispose();
  }

}

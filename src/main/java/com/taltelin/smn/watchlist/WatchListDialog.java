/*
 * Shows a modal watch-list dialog in one of two forms, chosen at construction: a rename form with
 * one label and text field per tag page, or a reset form asking to confirm clearing the current
 * page. The constructor copies the given names into static arrays shared by every instance, reads
 * the locale index from DataBridge, and builds the form. That locale index then picks the text and
 * font of every label and button. In the rename form, OK runs setTagName, which checks each name's
 * width and either shows error labels and keeps the dialog open, or stores the names in DataBridge
 * and the parent applet. Results go back through static flags on WatchListApplet: OK, Cancel and
 * window closing clear dialogExists, and a confirmed reset sets confirmReset.
 */
package com.taltelin.smn.watchlist;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
	The class is for setting the name for the tag pages.
**/
public class WatchListDialog extends JDialog implements ActionListener, MouseListener, FocusListener, KeyListener {
	
	/**
	 * Applet that receives the accepted names from setTagName; the constructor's Frame parameter
	 * of the same name is a different value, passed to the JDialog superclass.
	 */
	public	WatchListApplet				parent;
	/**
	 * One font per locale, indexed by currentLocale like every message array below.
	 */
	private static Font[] fonts = { SMNUtil.getFont("Arial", Font.PLAIN, 17) , SMNUtil.getFont("MingLiU", Font.PLAIN, 17),SMNUtil.getFont("MS Song", Font.PLAIN, 17) };							// fonts for labels
	
	/**
	 * Static and sized 3, so it holds the names shared by all dialogs; the constructor copies into
	 * it and the reset message reads from it.
	 */
	private static String[] tagName = { "1", "2", "3" };	// names of the tag pages
	private static final String[] watchListTitle = { "Watch List", "Watch List", "Watch List" };		// Title of the popup dialog
	/**
	 * Rows are tag pages and columns are locales, so watchListLabel[i][currentLocale] is the
	 * caption of row i.
	 */
	private static final String[][] watchListLabel = {  {"Watch List 1", "報價組合 一", "报价组合 一"},
													   		{"Watch List 2", "報價組合 二", "报价组合 二"}, 
													      {"Watch List 3", "報價組合 三", "报价组合 三"}		};												
	private static String[] errorMsg_1  = { "Maximum 8 characters for English Name.", "英文名字不多於8個字母。", "英文名字不多于8个字母。" },
							 errorMsg_2  = { "Maximum 4 characters for Chinese Name.", "中文名字不多於4個字。", "中文名字不多于4个字。" };
	/**
	 * The two rename-form labels below the buttons, hidden until setTagName finds a name wider
	 * than 8.
	 */
	private static JLabel[] errorLabel;
	private static int   currentTagPage = 0;	// current page
	
	private static int					currentLocale = 0;							// the current Locale (0:English; 1:Big5; 2:GB)
	
	/**
	 * Static, and replaced each time a rename form is built.
	 */
	private static TextField[] 	tagTextField ;	// Text Fields for Tag Name
	private static int					numOfTagPages;
	private static int					numOfErrorMsg = 2;								// number of error label to be displayed when name > maximum character
	/**
	 * Row whose text field was last clicked or highlighted; -1 means none.
	 */
	private int 							currentPageRow  = -1;
	/**
	 * Set true by setHighlight and false by unSelectAll.
	 */
	private boolean 						isFocus = false;
	private int 							buttonFocus = -1;
	private int 							focusType  = -1;
	
	private JLabel 						msgLabel;
	private String[]					resetMsg_1 = { "Confirm to reset the Watch List Page (", "是否確定取消報價組合 (", "是否确定取消报价组合 (" },
													resetMsg_2 = { ") ?", ") 的內容 ?", ") 的内容 ?"    };
	
	private static Panel 		ppanel;
	private JLabel[] 					tagLabel;
	
	private JButton		 			okBtn, cancelBtn;
	private String[]         	btnStr = 	{     "OK",       "確定",       "确定" },
								cancelBtnStr = 	{   "Cancel",       "取消",       "取消" };
	/**
	 * Static, so the listeners of any open dialog act on the type of the most recently constructed
	 * one.
	 */
	private static int   					dialogType;						// "1" for Rename; "2" for Reset
	
	/**
	 * Set by setTagName on a failed check; actionPerformed clears it after each OK and on Cancel,
	 * so the next OK checks all names again.
	 */
	private static boolean			errorExists = false;
	
	public static final int				Dialog_Rename = 1,
											Dialog_Reset  = 2;

	/**
	 * The rename rows sit tagHeight apart, so three rows start at y 30, 55 and 80, above the
	 * buttons at y 110.
	 */
	private static final int			tagWidth = 150, tagHeight = 25,						// size of each tag Label
									inputBoxWidth = 100, inputBoxHeight = 25,				// size of the input box
									buttonWidth = 60, buttonHeight = 25,				// size of the button(OK & Cancel)
									msgLabelWidth = 380, msgLabelHeight = 50;			// size of the message label
	private static final int			blankWidth   = 5;
	
	private static final int			renameDialogWidth = 350, renameDialogHeight = 200;	// default size of the Rename Dialog
	
	private static final int			resetDialogWidth  = 400, resetDialogHeight = 150;	// default size of the Reset Dialog
	private static final int			errorLabelWidth  = 350, errorLabelHeight = 20;	// default size of the Error Label in Rename Dialog

	private static final int			FOCUS_NONE   = -1, FOCUS_OK = 1,
									    FOCUS_CANCEL = 2;
	
	private static final int			FOCUS_ON_NONE = -1, FOCUS_ON_BUTTON    = 1,
									    FOCUS_ON_TEXTFIELD = 2, FOCUS_ON_OTHERS = 3;	// focus on ... 
	
	private final Color	dataBGColor = Color.white;
	private final Color	dataFGColor = Color.black;
	
	
									
	/**
	 * inNumOfTagPages must be at most 3 and inTagName must hold at least that many entries, or the
	 * copy loop and row building go past the three-entry arrays.
	 */
	public WatchListDialog( Frame parent, int inDialogType, String[] inTagName, int inNumOfTagPages ) {
		// Modal, so the owner frame gets no input while this dialog is showing.
		super( parent, true );
		
		dialogType = inDialogType;
		numOfTagPages = inNumOfTagPages;
		
		for ( int i = 0; i < numOfTagPages; i++ ) 	// getting the tag names
			tagName[i] = inTagName[i];
		
		currentLocale = DataBridge.getLocale();

		initComponents();
	}
	
	private void initComponents() {
	
		// The single panel added later uses a null layout, so all children are placed by
		// setBounds.
		setLayout( new GridBagLayout() );
		setTitle( watchListTitle[DataBridge.getLocale()] );
		setResizable( false );
		
		// Closing the window behaves like Cancel: the dialog is disposed and the applet's
		// dialogExists flag is cleared for both types.
		addWindowListener( new WindowAdapter() {		// adding the window Listener for closing the popup dialog
						public void windowClosing( WindowEvent evt ) {
							closeDialog();
							switch ( dialogType ) {
								case Dialog_Rename :
									WatchListApplet.dialogExists = false;
									break;
								case Dialog_Reset :
									WatchListApplet.dialogExists = false;
									break;
							}
						}
					}
		 );
		
		switch ( dialogType ) {
			case Dialog_Rename :
				renameDialog();
				break;
			case Dialog_Reset :
				resetDialog();
				break;
		}
	}
	
	/**
	 * The cast holds because only okBtn and cancelBtn register this object as an ActionListener.
	 */
	public void actionPerformed( ActionEvent e ) {
		JButton  buttonObj = ( JButton )e.getSource();
		
		if ( buttonObj != null ) {
			buttonObj.getText();
			
			if ( buttonObj == okBtn ) {
				
				switch ( dialogType ) {
					
					case Dialog_Rename :
											
						setTagName();
						
						// With a width error the dialog stays open showing the error labels;
						// clearing errorExists lets the next OK start a fresh check.
						if ( !errorExists ) closeDialog();
						errorExists = false;
						WatchListApplet.dialogExists = false;
						break;
						
					case Dialog_Reset :
						
						// Reset itself is done by the applet, which reads confirmReset after the
						// dialog closes.
						WatchListApplet.confirmReset = true;
						closeDialog();
						WatchListApplet.dialogExists = false;
						
				}
					
			} else if ( buttonObj == cancelBtn ) {
				
				switch ( dialogType ) {
					case Dialog_Rename :
						errorExists = false;
						WatchListApplet.dialogExists = false;
						break;
						
					case Dialog_Reset :
						WatchListApplet.dialogExists = false;
						break;					
				}
				
				closeDialog();
			}
		}
	}
	
	public void closeDialog(){
		setVisible( false ); 
		dispose();
	}
	
	/**
	 * Checks every text field, then commits the names only if all passed; on failure it leaves
	 * tagName, DataBridge and the applet unchanged.
	 */
	private void setTagName(){
		
		String tmpName = null;
		byte[]		byteName = null;						// byte Name for the label
		int 		nameSize = 0;
		
		
		// The loop does not stop at the first failure, so focus ends on the last field that is too
		// wide.
		for( int i = 0; i < numOfTagPages; i++ ) {
				tmpName = tagTextField[i].getText();	// get the tag name from the TextField

				// The limit counts width, not characters: an ASCII character counts 1 and any
				// other counts 2, as in Big5 or GBK, whatever the platform default charset.
				// "ABCDEFGH" is 8 and passes, while a ninth letter fails. A Chinese character
				// counts 2, so 4 fit, which is why there are two messages.
				byteName = tmpName.getBytes();				// convert the string into byte value for checking the byte value 
				nameSize = 0;								// get the width of the Name
				for ( int j = 0; j < tmpName.length(); j++ )
					nameSize += ( tmpName.charAt( j ) < 0x80 ) ? 1 : 2;
				// Mixed names count the same way: "AB" plus three Chinese characters is 2 + 6 = 8
				// and passes, while a fourth Chinese character makes 10 and fails.
				if ( nameSize > 8 ) {
						errorLabel[0].setText( errorMsg_1[currentLocale] );
						errorLabel[1].setText( errorMsg_2[currentLocale] );
						
						errorLabel[0].setFont( fonts[currentLocale] );
						errorLabel[1].setFont( fonts[currentLocale] );
						// Setting both selection ends to the text length puts the caret at the end
						// with nothing selected.
						tagTextField[i].requestFocus();
						tagTextField[i].setSelectionStart( tagTextField[i].getText().length() );
						tagTextField[i].setSelectionEnd( tagTextField[i].getText().length() );

						errorLabel[0].setVisible( true );
						errorLabel[1].setVisible( true );
						errorExists = true;
						// Revalidates the panel so the labels just made visible are shown.
						ppanel.validate();
				}				
		}

										
		// All or nothing: one too-wide name keeps every name from being stored.
		if ( !errorExists )	{ // when no error occurs, store the new tag names
			for( int i = 0; i < numOfTagPages; i++ ) {
				tagName[i] = tagTextField[i].getText();
				DataBridge.watchListTagName[i] = tagName[i];
			}
	
			parent.setTagName( tagName );
		}

	}
	
	/**
	 * Builds the rename form on a fixed 350 by 200 panel: a label and text field per page, OK and
	 * Cancel at y 110, and two hidden error labels at y 140 and 160.
	 */
	private void renameDialog(){
		
		setSize( renameDialogWidth, renameDialogHeight );
		
		ppanel = new Panel();
		ppanel.setLocation( 0, 0 );
		ppanel.setSize( renameDialogWidth, renameDialogHeight );
		ppanel.setLayout( null );
		ppanel.setBounds( 0, 0, renameDialogWidth, renameDialogHeight );
		add( ppanel );
		
		tagLabel 	= new JLabel[numOfTagPages];
		tagTextField 	= new TextField[numOfTagPages];

		for ( int i=0; i<numOfTagPages;i++) {
				tagLabel[i] = new JLabel();
				tagLabel[i].setBounds( 20, (i * tagHeight) + 30, tagWidth, tagHeight );
				tagLabel[i].setSize( tagWidth, tagHeight );
				tagLabel[i].setFont( fonts[currentLocale] );
				tagLabel[i].setText( watchListLabel[i][currentLocale] );
				tagLabel[i].setAlignmentY( Component.CENTER_ALIGNMENT );
				ppanel.add(tagLabel[i]);
											
				// Text Field for Tag Names
   				final int pageIndex	= i;
				tagTextField[i] = new TextField();
				tagTextField[i].setBounds( 180, (i * tagHeight) + 30, inputBoxWidth, inputBoxHeight );
				tagTextField[i].setSize( inputBoxWidth, inputBoxHeight );
				tagTextField[i].setText( tagName[i] );							
				tagTextField[i].setFont( fonts[currentLocale] );
				
				// Each listener keeps its own final pageIndex copy of the loop index. A single
				// click focuses the field and clears the other selections, while a double click
				// also selects all its text.
				tagTextField[i].addMouseListener( new MouseAdapter() {		// adding the mouselistener for the tag name field
								public void mouseClicked( MouseEvent evt ) {
									currentPageRow = pageIndex;
									
									if( evt.getClickCount() > 1 ) {
										setHighlight( pageIndex );
									}
									else { setFocus( pageIndex ); }
								}
					}
				);
						
				tagTextField[i].addKeyListener( new KeyAdapter() {		// Enter moves to the next tag name field, or to the OK button after the last one
								public void keyPressed ( KeyEvent evt ) {
									if ( KeyEvent.VK_ENTER == evt.getKeyCode() ) {
										// With three pages, Enter in field 0 or 1 highlights the
										// next field, and Enter in field 2 gives 2 + 1 == 3, so
										// focus moves to OK.
										if ( pageIndex + 1 < numOfTagPages ) 
											setHighlight ( pageIndex + 1 );
										else if ( pageIndex + 1 == numOfTagPages ) {
											unSelectAll() ;
											okBtn.requestFocus(); 
										}
									}
								}
				 	}
				);
				
				tagTextField[i].addFocusListener( this );
				ppanel.add(tagTextField[i]);

		}
		
		// The form opens with the first field focused and its text selected, ready to be
		// overwritten.
		currentPageRow = 0;
		tagTextField[0].requestFocus();				
		setHighlight( 0 );
		
		okBtn      = new JButton( btnStr[currentLocale] );
	 	okBtn.setMargin( new Insets ( 0, 0, 0, 0 ) );
		okBtn.setFont( fonts[currentLocale] );
		okBtn.setBounds( 110, 110, buttonWidth, buttonHeight );
		
		cancelBtn = new JButton( cancelBtnStr[currentLocale] );
		cancelBtn.setMargin( new Insets ( 0, 0, 0, 0 ) );
		cancelBtn.setFont( fonts[currentLocale] );
		cancelBtn.setBounds( 180, 110, buttonWidth, buttonHeight );

		okBtn.addActionListener( this );
		okBtn.addFocusListener( this );
		cancelBtn.addActionListener( this );
		cancelBtn.addFocusListener( this );
		
		ppanel.add( okBtn );
		ppanel.add( cancelBtn );
		
		// Adding the errorLabel
		errorLabel = new JLabel[numOfErrorMsg];
		
		for ( int i = 0; i < numOfErrorMsg; i++ ) {
			errorLabel[i] = new JLabel();
			errorLabel[i].setBounds( 20, ( i * errorLabelHeight ) + 140, errorLabelWidth, errorLabelHeight );
			errorLabel[i].setSize( errorLabelWidth, errorLabelHeight );
			errorLabel[i].setForeground( SMNUtil.color_red );
			errorLabel[i].setVisible( false );
			ppanel.add( errorLabel[i] );
		}

	}
		
	/**
	 * Builds the reset form on a fixed 400 by 150 panel: one message naming the page, and OK and
	 * Cancel at y 80.
	 */
	private void resetDialog(){
		
		setSize( resetDialogWidth, resetDialogHeight );
		
		ppanel = new Panel();
		ppanel.setLocation( 0, 0 );
		ppanel.setSize( resetDialogWidth, resetDialogHeight );
		ppanel.setLayout( null );
		ppanel.setBounds( 0, 0, resetDialogWidth, resetDialogHeight );
		add( ppanel );
		
		msgLabel = new JLabel();
		msgLabel.setBounds( 10, 20, msgLabelWidth, msgLabelHeight );
		msgLabel.setSize( msgLabelWidth, msgLabelHeight );
		// The page named is tagName at DataBridge.currentWatchListTagPage, so that index must be
		// below 3.
		msgLabel.setText( resetMsg_1[currentLocale] + tagName[DataBridge.currentWatchListTagPage] + resetMsg_2[currentLocale] );
		msgLabel.setAlignmentX( Component.CENTER_ALIGNMENT );
		msgLabel.setFont( fonts[currentLocale] );
		ppanel.add( msgLabel );
		
		okBtn      = new JButton( btnStr[currentLocale] );
	 	okBtn.setMargin( new Insets ( 0, 0, 0, 0 ) );
		okBtn.setFont( fonts[currentLocale] );
		okBtn.setBounds( 135, 80, buttonWidth, buttonHeight );
		
		cancelBtn = new JButton( cancelBtnStr[currentLocale] );
		cancelBtn.setMargin( new Insets ( 0, 0, 0, 0 ) );
		cancelBtn.setFont( fonts[currentLocale] );
		cancelBtn.setBounds( 205, 80, buttonWidth, buttonHeight );
		
		okBtn.addActionListener( this );
	 	cancelBtn.addActionListener( this ); 
	 	
		ppanel.add( okBtn );
		ppanel.add( cancelBtn );
		okBtn.requestFocus();

	}
	
	/**
	 * Static, so a caller can size or place a dialog before constructing it; an unknown type gives
	 * 0 by 0.
	 */
	public static Dimension getSize( int inDialogType ) {
		Dimension dialogSize = new Dimension();
		dialogSize.width	 = 0;
		dialogSize.height	 = 0;
		
		switch ( inDialogType ) {
			case Dialog_Rename :
				dialogSize.width	 = renameDialogWidth;
				dialogSize.height	 = renameDialogHeight;
				break;
			case Dialog_Reset :
				dialogSize.width	 = resetDialogWidth;
				dialogSize.height	 = resetDialogHeight;
				break;
		}
		
		return dialogSize;
	}	
	/**
	 * In the rename form, a text field gaining focus by any means, such as Tab, gets its text
	 * selected through setHighlight.
	 */
	public void focusGained( FocusEvent e ) {
		Object inObj = e.getSource();
		
		// set the highlight of the TextField when TextField gain focus
		if ( inObj instanceof TextField ) {
			
			switch ( dialogType ) {
				case Dialog_Rename:
					TextField tfObj = ( TextField )inObj;
					
					for ( int i = 0; i < numOfTagPages; i++ )
						if ( tfObj.equals( tagTextField[i] ) )
							setHighlight( i );
					break;
			}
		}
			
		// clear the selection of all TextFields when Button gain focus
		if ( inObj instanceof Button ) {
			
			switch ( dialogType ) {
				case Dialog_Rename :
					unSelectAll() ;
					break;
			}
		}
	
		if (  !( inObj instanceof Button ) &&
			  !( inObj instanceof TextField ) ) 
		{}
	}
	
	/**
	 * Changes no state for either dialog type.
	 */
	public void focusLost( FocusEvent e ) {
		Object obj = e.getSource();
		
		switch ( dialogType ) {
			case Dialog_Reset :
				if ( !obj.equals( okBtn ) )
					break;
		}
	}
	
	public void keyPressed ( KeyEvent e ) {
	}
	
	/**
	 * For inTagNum above 0, each pass sets field inTagNum to a white background and black text;
	 * for 0 the loop body does not run.
	 */
	private void setSelectedRowBGColor( int inTagNum ) {

		for ( int i = 0; i < inTagNum; i++ ) {
		
			if ( i == inTagNum ) {
				tagTextField[inTagNum].setBackground( dataFGColor );
				tagTextField[inTagNum].setForeground( dataBGColor );
			}
			else {
				tagTextField[inTagNum].setBackground( dataBGColor );
				tagTextField[inTagNum].setForeground( dataFGColor );
			}
		}
	}
	
	/**
	 * Does nothing while no row is marked, since currentPageRow is then -1.
	 */
	private void undoHighlight() {

		if ( currentPageRow != -1 ) {
			setSelectedRowBGColor ( currentPageRow );
		}
	}

	/**
	 * Marks inTagNum as the current row, focuses it and selects all of its text, and clears the
	 * selection in every other field so only one row looks selected.
	 */
	private void setHighlight( int inTagNum ) {
		isFocus = true;
		currentPageRow = inTagNum;
		
		for ( int i = 0; i < numOfTagPages; i++ ) {
			if ( i == inTagNum ) {
				tagTextField[inTagNum].requestFocus();
				tagTextField[inTagNum].selectAll();
			} else {
				tagTextField[i].select ( 0, 0 );
			}
		}
	}
	
	/**
	 * Like setHighlight, but it leaves the clicked field's text unselected and does not change
	 * isFocus.
	 */
	private void setFocus( int inTagNum ) {
		currentPageRow = inTagNum;
		
		for ( int i = 0; i < numOfTagPages; i++ ) {
			if ( i == inTagNum ) {
				tagTextField[inTagNum].requestFocus();				
			} else {
				tagTextField[i].select ( 0, 0 );
			}
		}
	}
	
	/**
	 * Empty bodies required by KeyListener and MouseListener; the dialog's mouse and key handling
	 * is in the per-field adapters.
	 */
	public void keyReleased ( KeyEvent e ) {}
	public void keyTyped ( KeyEvent e ) {}
	public void mouseClicked( MouseEvent e ) {}
	public void mouseEntered( MouseEvent e ) {}
	public void mouseExited( MouseEvent e ) {}
	public void mousePressed( MouseEvent e ) {}
	public void mouseReleased( MouseEvent e ) {}
	
	/**
	 * Clears the current row and every field's selection; used when focus moves to the OK button.
	 */
	private void unSelectAll() {

		currentPageRow = -1;
		isFocus = false;
		
		for ( int i = 0; i < numOfTagPages; i++ ) {
			tagTextField[i].select ( 0, 0 );
		}
	}
	
}

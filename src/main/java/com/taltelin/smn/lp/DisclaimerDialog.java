/*
 * Shows a list of two-language disclaimer items in a styled text pane, with an optional combo box
 * that jumps to an item's heading. Items are stored with addItem, setItem or setItemAtCol and
 * appear on screen only after printScreen, which clears the pane and combo box and writes each
 * item again in the chosen locale. The combo box index equals the item list index, and the
 * listener relies on that. The disableListener flag stops combo events from scrolling the pane
 * while the combo box is refilled.
 */
package com.taltelin.smn.lp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DisclaimerDialog extends JDialog {
	
    private JTextPane infoPanel;

    private JScrollPane scrollPane;


    private JButton closeBtn;
    private JPanel upperPanel, lowerPanel;
    private JComboBox comboBox;
    
    private Style styleX[];  // 0: header, 1: normal
	private StyledDocument doc;
    
    /**
     * Its order sets both the order of the text in the pane and the combo box indexes.
     */
    private Vector<DisclaimerItem> itemList;
    
    private final String[] closeBtnStr = { "Close", "關閉", "关闭" };
    private boolean disableListener = false;
    private boolean hasComboBox = false;
    
    /**
     * Set by printScreen so that the combo listener looks up the heading in the same language that
     * was written.
     */
    private int currentLocale = 0;
    
    /**
     * These values match the case labels in setItemAtCol.
     */
    public static final int TYPE_EN_HEADING = 0;
    public static final int TYPE_EN_INFO = 1;
    public static final int TYPE_EN_SHORT = 2;
    public static final int TYPE_TW_HEADING = 3;
    public static final int TYPE_TW_INFO = 4;
    public static final int TYPE_TW_SHORT = 5;
    
    /**
     * initComponents later calls setModal(false), which makes the dialog modeless in place of the
     * toolkit modality given here.
     */
    public DisclaimerDialog(boolean hasComboBox)
    {
    	super((Frame)null, Dialog.ModalityType.TOOLKIT_MODAL);
    	this.hasComboBox = hasComboBox;
    	
    	initComponents();
    }
    
    /**
     * Needs doc to be set first, so initComponents calls it only after getStyledDocument.
     */
    private void initStyle()
    {
        styleX = new Style[2];
    	styleX[0] = doc.addStyle("header", null);
    	styleX[1] = doc.addStyle("normal", null);
    	
    	StyleConstants.setFontSize(styleX[0], 20);
    	StyleConstants.setFontSize(styleX[1], 12);
    }
    
    public synchronized void addItem(String enShort, String enHeading, String enInfo, String twShort, String twHeading, String twInfo)
    {
    	itemList.add(new DisclaimerItem(enShort, enHeading, enInfo, twShort, twHeading, twInfo));
    }
    
    /**
     * pos must be an existing index, or Vector.set throws.
     */
    public synchronized void setItem(int pos, String enShort, String enHeading, String enInfo, String twShort, String twHeading, String twInfo)
    {
    	itemList.set(pos, new DisclaimerItem(enShort, enHeading, enInfo, twShort, twHeading, twInfo));
    }
    
    /**
     * An unknown type changes nothing, and pos must be an existing index.
     */
    public synchronized void setItemAtCol(int pos, int type, String value)
    {
    	switch(type)
    	{
    	case 0 : 
    		itemList.get(pos).enHeading = value;
    		break;
    	case 1 : 
    		itemList.get(pos).enInfo = value;
    		break;
    	case 2 : 
    		itemList.get(pos).enShort = value;
    		break;
    	case 3 : 
    		itemList.get(pos).twHeading = value;
    		break;
    	case 4 : 
    		itemList.get(pos).twInfo = value;
    		break;
    	case 5 : 
    		itemList.get(pos).twShort = value;
    		break;
    	}
    }
    
    // Removes the character after each newline of the pattern; counter
    // compensates for the shift caused by earlier removals.
    private void removeNewlineOnPattern(String pattern)
    {
    	// str is read once and keeps its original offsets, so each removal shifts later offsets by
    	// one. For matches at 10 and 30, the first removal is at index 11 and the second at index
    	// 30, which was 31 before the first removal.
    	try {
    		String str = doc.getText(0, doc.getLength());
    		int counter = 2, pos = 0;
    		while ( (pos = str.indexOf(pattern, pos)) >= 0 ) {
    			counter--;
    			doc.remove(pos + counter, 1);
    			pos += pattern.length();
    		}
    	} catch (BadLocationException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Locales 1 and 2 both use the tw fields, and any other value uses English.
     */
    public synchronized void addItemsToScreen(int locale)
    {
    	disableListener = true;
    
		for (DisclaimerItem item: itemList) {	
			String shortName, header, info;
		
			switch (locale) {
			case 1: // Traditional Chinese
			case 2: // Simplified Chinese
				shortName = item.twShort;
				header = item.twHeading;
				info = item.twInfo;
				break;
			default: // English
				shortName = item.enShort;
				header = item.enHeading;
				info = item.enInfo;
			}
			// The combo box is filled even when hasComboBox is false, so its indexes still line up
			// with itemList.
			comboBox.addItem(shortName);
			
			try {
	        	// A BadLocationException leaves this item partly written, and the loop moves on to
	        	// the next item.
	        	doc.insertString(doc.getLength(), "■ " + header+"\n", styleX[0]);
	        	doc.setCharacterAttributes( doc.getLength()- header.length(), header.length(), styleX[0], true);
	        	
	        	doc.insertString(doc.getLength(), "\n" + info +"\n\n\n\n", styleX[1]);	        	
	        	doc.setCharacterAttributes( doc.getLength()- info.length(), info.length(), styleX[1], true);
	        	
			} catch(BadLocationException e) {}  
		}
		// Any line break followed by a space in the written text loses that space.
		removeNewlineOnPattern("\n ");
		
		disableListener = false;
		
    }
    
    /**
     * The screen keeps its old text until printScreen runs again.
     */
    public synchronized void clearItems()
    {
    	itemList.clear();
    }
    
    public void clearScreen()
    {
        disableListener = true;
        
        // removeAllItems fires item events, and disableListener keeps them from reaching the
        // scroll logic.
        comboBox.removeAllItems();
        
        disableListener = false;
        
        try {
        	doc.remove(0, doc.getLength());
        } catch(BadLocationException e) {}
        
        infoPanel.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }
    
    /**
     * locale indexes closeBtnStr, so it must be 0 to 2 here, although addItemsToScreen accepts any
     * value.
     */
    public void printScreen(int locale)
    {
    	currentLocale = locale;
    	clearScreen();
    	addItemsToScreen(locale);
    	
    	closeBtn.setText(closeBtnStr[locale]);
    }
    
    private void initComponents()
    {
    	setLayout(new BorderLayout());
    	setModal(false);
    	setResizable(true);
        setSize(500, 400);
        
        
        Dimension mdSize = getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the dialog on the screen from its 500 by 400 size.
        this.setLocation ((screenSize.width  - mdSize.width ) / 2, (screenSize.height - mdSize.height) / 2);
        
        FlowLayout experimentLayout = new FlowLayout();
        experimentLayout.setAlignment(FlowLayout.TRAILING); 
       
        comboBox = new JComboBox();
        
        comboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				
				// jump to the heading of the selected item
				if ( (e.getStateChange() == ItemEvent.SELECTED) && !disableListener ) {
					// Scrolls to the bottom first, so that setting the caret scrolls up and brings
					// the heading to the top edge.
					infoPanel.scrollRectToVisible(new Rectangle(0, infoPanel.getHeight(), 0, 0));
					
					try {
						String str = doc.getText(0, doc.getLength());
						String pattern;
						switch (currentLocale) {
						case 1: // Traditional Chinese
						case 2: // Simplified Chinese
							pattern = "■ " + itemList.get(comboBox.getSelectedIndex()).twHeading;
							break;
						default: // English
							pattern = "■ " + itemList.get(comboBox.getSelectedIndex()).enHeading;
						}
											
						// indexOf returns the first match, so if two items share a heading, both
						// entries jump to the first one.
						infoPanel.setCaretPosition(str.indexOf(pattern));
					
					} catch (BadLocationException be) {}	
				}
			}
		});
        
        comboBox.setPreferredSize(new Dimension(80, 25));
        
        
        upperPanel   = new JPanel();
        upperPanel.setBackground(Color.WHITE);
        upperPanel.setLayout(experimentLayout);
        
        if (hasComboBox) 
        	upperPanel.add(comboBox);
        
        upperPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        add(upperPanel, BorderLayout.NORTH);
        
        infoPanel = new JTextPane();
        infoPanel.setEditable(false);
        
        doc = infoPanel.getStyledDocument();
        initStyle();
        
    	scrollPane = new JScrollPane(infoPanel,
    			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
    			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    	scrollPane.setBorder(null);
    	add(scrollPane, BorderLayout.CENTER);
        
        closeBtn = new JButton(closeBtnStr[0]); 
        closeBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
   
        closeBtn.addActionListener(new ActionListener() {
      
        	public void actionPerformed(ActionEvent evt) {
        		// Only hides the dialog, so it can be shown again and refilled with printScreen.
        		DisclaimerDialog.this.setVisible(false);
        	}
        });
         
        lowerPanel = new JPanel();
        lowerPanel.setBackground(Color.WHITE);
        lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.Y_AXIS));
        lowerPanel.add(closeBtn);
                
        add(lowerPanel, BorderLayout.SOUTH);
        
        itemList = new Vector<DisclaimerItem>();
    }
    
    /**
     * An inner class whose public fields setItemAtCol changes in place.
     */
    public class DisclaimerItem {
    	
    	public String enShort, enHeading, enInfo, twShort, twHeading, twInfo;
    	
    	public DisclaimerItem(String enShort, String enHeading, String enInfo, String twShort, String twHeading, String twInfo)
    	{
    		this.enShort = enShort;
    		this.enHeading = enHeading;
    		this.enInfo = enInfo;
    		this.twShort = twShort;
    		this.twHeading = twHeading;
    		this.twInfo = twInfo;
    	}
    }
    
    
}

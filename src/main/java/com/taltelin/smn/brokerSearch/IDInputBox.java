/*
 * A text field for broker IDs that checks entries against DataBridge.brokerNameHash and, on a
 * match, tells BrokerSearch to change page. setID, run on Enter, rejects unknown or repeated IDs
 * and restores the last accepted one. setIDSearchAll does the same lookup with flag "1" and leaves
 * the field empty. lastValidID is shared with the focus handling, which writes it back when focus
 * leaves.
 */
package com.taltelin.smn.brokerSearch;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * Text field for entering a broker ID.
 */
public class IDInputBox extends JTextField implements ActionListener, MouseListener, FocusListener {

  private int pWidth;
  private int pHeight;
  private BrokerSearch brokerSearch;
  private String lastValidID;


  public IDInputBox(BrokerSearch bs) {
    brokerSearch = bs;
    addActionListener(this);
    addMouseListener(this);
    addFocusListener(this);
    // Turns off the field's drop target, so dropped text is not accepted.
    getDropTarget().setActive(false);
    lastValidID = "";
  }
  
  public IDInputBox(BrokerSearch bs, String ID) {
  	this(bs);
  	setID(ID);
  }

  public Dimension getPreferredSize() {
    return (new Dimension(pWidth, pHeight));
  }

  public Dimension getMinimumSize() {
    return (new Dimension(pWidth, pHeight));
  }

  public void setPreferredSize(int inW, int inH) {
    pWidth = inW;
    pHeight = inH;
  }
  
  public void setID(String ID) {
  	String [] names = null;
  	
  	try {
  		// The hash key is the parsed number as text: "0012" gives key "12". Non-numeric text makes
  		// parseInt throw and goes to the catch.
  		String realID = new String(Integer.parseInt(ID) + "");
      ID = Formatter.packSpaceAtFront(ID, 4, '0');
      if (DataBridge.brokerNameHash != null)
        names = (String[]) DataBridge.brokerNameHash.get((Object)realID);
        
      
      // Entering the same ID as the last accepted one counts as a failure, so pressing Enter twice
      // does not reload the page.
      if ( realID.compareTo(lastValidID) == 0)
      	throw new Exception("[PageInputBox] invalid or duplicated id");
  		else if (names == null)
  			throw new Exception("[PageInputBox] invalid or duplicated id");
  		else {
  			super.setText(ID);
        brokerSearch.changePage(names, ID, "0");
        lastValidID = realID;
        brokerSearch.brokerIDList.requestFocus();
  		}
    }
    catch (Exception e) {
    	// On any failure the field shows the last accepted ID, formatted with packSpaceAtFront to
    	// width 4 with '0', or is cleared if there is none; the text is then selected for
    	// retyping.
    	if (lastValidID.compareTo("") != 0) super.setText(Formatter.packSpaceAtFront(lastValidID, 4, '0'));
      else 																super.setText("");
      selectAll();
      e.printStackTrace();
    }
  }
  
  public void setIDSearchAll(String ID) {
  	String [] names = null;
  	
  	try {
  		String realID = new String(Integer.parseInt(ID) + "");
      ID = Formatter.packSpaceAtFront(ID, 4, '0');
      if (DataBridge.brokerNameHash != null)
        names = (String[]) DataBridge.brokerNameHash.get((Object)realID);
        
      if (names == null) throw new Exception("[PageInputBox] invalidid");
      else {
      	super.setText("");
        brokerSearch.changePage(names, ID, "1");
        // Clearing lastValidID means a later setID with this same ID is not rejected as a
        // duplicate.
        lastValidID = "";
      }
    }
    catch (Exception e) {
    	super.setText("");
      e.printStackTrace();
    }
  }

  public void clearID() {
  	super.setText("");
  	lastValidID = "";
  }
  
  // Action, Mouse, Focus Listener interface implementation
  public void actionPerformed(ActionEvent actionEvent) {
    setID(getText());
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() > 1) selectAll();
  }

  public void mouseEntered(MouseEvent e) {
    // Hovering takes focus, and focusGained then selects all the text.
    requestFocus();
  }

  public void mouseExited(MouseEvent e) { }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }

  public void focusGained(FocusEvent focusEvent) {

    selectAll();
  }

  public void focusLost(FocusEvent focusEvent) {
  	// If no ID has been accepted, the typed text stays as it is.
  	if (lastValidID.compareTo("") != 0) super.setText(Formatter.packSpaceAtFront(lastValidID, 4, '0'));
  }
}

/*
 * A JList over a DefaultListModel with helpers such as add, removeItemAt, select and getItem, all
 * reaching the model through getContents. The width and height set by the constructor or by
 * setPreferredSize(int,int) feed only getMinimumSize.
 */
package com.taltelin.smn.brokerSearch;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class IDList extends JList {
	int width;
	int height;
	
	public IDList(int w, int h) {
		super(new DefaultListModel());
		width = w;
		height = h;
	}
	
	public void setPreferredSize(int w, int h) {
		width = w;
		height = h;
	}
	
	public Dimension getMinimumSize(){
		return (new Dimension(width, height)); 
	}
	
	DefaultListModel getContents() {
		return (DefaultListModel)getModel();
	}
	
	public void add(String input) { getContents().addElement(input); }
	/**
	 * The second argument is the index to insert at.
	 */
	public void add(String input, int input2) {getContents().add(input2,input); }
	public void removeItemAt(int input) { getContents().removeElementAt(input); }
	public void setItemat(String input, int input2) { getContents().setElementAt(input, input2); }
	public void removeAllItems() {getContents().removeAllElements();}
	public void select(int input){setSelectedIndex(input);}
	public String getItem(int input){return(String)getContents().getElementAt(input);}
	public String [] getItems() {
		int intLength = getContents().getSize();
		String [] strArr = new String[intLength];
		// Copies the model into a new String array; a non-String element would throw
		// ArrayStoreException.
		System.arraycopy(getContents().toArray(), 0, strArr, 0, intLength);
		return strArr;
	}
	public int getItemCount() {return getContents().getSize();}
	
}

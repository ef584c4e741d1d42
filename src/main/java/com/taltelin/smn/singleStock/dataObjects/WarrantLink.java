/*
 * Describes one warrant link: its list position, the RIC, the page derived from the RIC, a mapped
 * page for lookup, and type and option characters. Both constructors take the page from the part
 * of the RIC before ".HK". Without ".HK", they look the page up through the drop-down list
 * manager. The racing constructor can also replace the RIC with the one listed for the mapped
 * page. Setters change only the field they name, so page, mappedPage and ric can drift apart after
 * construction.
 */
package com.taltelin.smn.singleStock.dataObjects;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

public class WarrantLink {
	
	private String ric;
	private int position;
	private String page;
	private String mappedPage;
	private char type;
	private char option;	
	
	public boolean isStockWarrant(){
		// Checks the current ric, so after the racing constructor this depends on the replacement
		// RIC taken from WARRANT_RIC.
		return ric.endsWith(".HK");
	}
	
	/////////static constants//////////
	private static final int fixedLinkSize = 5;
	
	
    public WarrantLink(int p, String pageRic, char t, char op) {
    	ric = pageRic;
    	// indexOf finds the first ".HK" anywhere in the string, so "123.HK" gives page "123" and a
    	// RIC like "12.HKX" still takes this branch with page "12".
    	int len = ric.indexOf(".HK");
    	if(len > -1){
    		page = ric.substring(0, len);
    		mappedPage = ric.substring(0, len);
			// call and put warrants use zero-padded page numbers
			if(t == 'c' || t == 'p'){
				mappedPage = Formatter.packSpaceAtFront(mappedPage, fixedLinkSize, '0');
			}
    	}else{
    		// Non-HK RICs keep the whole RIC as page. mappedPage falls back to the raw RIC when no
    		// manager is set or the manager has no index page for it.
    		page = ric;
			DropDownListManager drop = DataBridge.dropDownManager;
			if(drop != null)
				mappedPage = drop.getIndexPageNo(page);
    		if(mappedPage == null)
    			mappedPage = ric;
    	}
    	position = p;
    	type = t;
    	option = op;
    }
    
    /**
     * Here padding depends on racingStatus and any letter type, not only 'c' and 'p'. Its width is
     * written literally as 5.
     */
    public WarrantLink(int p, String pageRic, char t, char op, boolean racingStatus) {
    	ric = pageRic;
    	int len = ric.indexOf(".HK");
    	if(len > -1){
    		page = ric.substring(0, len);
    		mappedPage = ric.substring(0, len);
			if(racingStatus && Character.isLetter(t))
				mappedPage = Formatter.packSpaceAtFront(mappedPage, 5, '0');
			// replace the RIC with the one listed for this warrant page
			if(DropDownListConstants.WARRANT_PAGE_NO != null)
		    	for(int i=1; i < DropDownListConstants.WARRANT_PAGE_NO.length; i++){
		    		// The scan starts at index 1, so entry 0 is never matched. On the first match,
		    		// ric is replaced by the WARRANT_RIC entry at the same index, while page and
		    		// mappedPage keep their values.
		    		if(mappedPage.equals(DropDownListConstants.WARRANT_PAGE_NO[i])){
		    			ric = DropDownListConstants.WARRANT_RIC[i];
		    			break;
		    		}
		    	}
    	}else{
    		page = ric;
			DropDownListManager drop = DataBridge.dropDownManager;
			if(drop != null)
				mappedPage = drop.getIndexPageNo(page);
    		if(mappedPage == null)
    			mappedPage = ric;
    	}
    	position = p;
    	type = t;
    	option = op;
    }
	
	private boolean isWarrantLinksRacing = false;
	
	public void setPosition(int newPosition){
		position = newPosition;
	}
	
	/**
	 * Updates page only. mappedPage and ric keep what the constructor derived.
	 */
	public void setPage(String newPage){
		page = newPage;
	}
	
	public void setType(char t){
		type = t;
	}
	
	public void setOption(char op){
		option = op;
	}
	
	public int getPosition(){
		return position;
	}
	
	public String getMappedPage(){
		return mappedPage;
	}
	
	public String getPage(){
		return page;
	}
	
	public char getType(){
		return type;
	}
	
	public String getRIC(){
		return ric;
	}
	
	public char getOption(){
		return option;
	}
}

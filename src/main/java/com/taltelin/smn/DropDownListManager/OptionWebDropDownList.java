/*
 * Supplies the options variant of the URL-loaded drop-down list. It requests cmd=options with the
 * last seen update date, fills each item's third column from its second, and keeps the returned
 * date in a static field shared by all instances for the next request.
 */
package com.taltelin.smn.DropDownListManager;

import com.taltelin.smn.util.CodeConvert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OptionWebDropDownList extends WebDropDownList {
	
	// storing in static variable
	private static String lastUpdateDate = "";
	public static String getLastUpdateDate() { return lastUpdateDate; }

	@Override
	protected String getUrlParameter() throws UnsupportedEncodingException {
	    return "cmd=" + "options" + 
    		"&lastupdate=" + URLEncoder.encode(lastUpdateDate, "UTF-8");
	}

	@Override
	protected void modifyListItem(String[] listItem) {
    	// If conversion fails, the third column becomes a single space and the item is still kept.
    	try {
    		byte[] temp2 = listItem[1].getBytes("");
			listItem[2] = CodeConvert.convertString(temp2);
		}
    	catch (Exception e) {
    		listItem[2] = " ";
		}		
	}


	@Override
	protected void refreshLastUpdateDate(String lastUpdate) {
		lastUpdateDate = lastUpdate;
	}
	
}

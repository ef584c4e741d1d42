/*
 * Shows related warrant links for an underlying stock through the inherited call-link loading.
 * Paging restarts at the first page whenever the underlying code differs from the last one seen.
 * That last code is static, so all instances share it.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Image;

public class WarrantLinksRacingWarrantPower extends StockLinksWarrantPower
{
    private static String underlyingStockPage;
    
    public WarrantLinksRacingWarrantPower(PageInputBox inBox, Image up, Image down,
            int row, int col, boolean showHeader)
    {
        super(inBox, up, down, row, col, showHeader);
    }

    public WarrantLinksRacingWarrantPower(PageInputBox inBox, Image up, Image down,
            int row, int col, boolean showHeader, int w, int h)
    {
        super(inBox, up, down, row, col, showHeader, w, h);
    }

    
    public void reloadData(PageInfo pageInfo, String under)
    {
    	
    	// On the first call, or when the underlying code changes, the page index goes back to 0;
    	// the same code keeps the current page.
    	if ( (underlyingStockPage == null) || !underlyingStockPage.equals(under) ) 
    	{  
    		callPageIndex= 0;
    		
    	}
    	underlyingStockPage = under;
        // Links come from the page's relatedWarrantLinks and are loaded by the superclass's
        // loadCall.
        callLinks = pageInfo.relatedWarrantLinks;
        super.loadCall();
    }
}

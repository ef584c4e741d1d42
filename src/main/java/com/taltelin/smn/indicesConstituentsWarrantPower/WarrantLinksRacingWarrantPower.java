/*
 * Subclass of StockLinksWarrantPower that refills its inherited call list from a page description.
 * reloadData takes the related warrant links from the PageInfo, resets the call page index to the
 * first page and then runs the inherited loadCall.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.indicesConstituents.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.StockLinksWarrantPower;

import java.awt.Image;

public class WarrantLinksRacingWarrantPower extends StockLinksWarrantPower {

    public WarrantLinksRacingWarrantPower(PageInputBox inBox, Image up, Image down, int row, int col, boolean showHeader) {
        super(inBox, up, down, row, col, showHeader);
    }
    public void reloadData(PageInfo pageInfo) {
            callLinks = pageInfo.relatedWarrantLinks;
            // Reset before loadCall so a new link list always starts at its first page.
            callPageIndex = 0;
            loadCall();
    }

}

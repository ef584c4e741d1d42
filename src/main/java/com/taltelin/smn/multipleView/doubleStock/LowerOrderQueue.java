/*
 * Sets up a five-level order queue for the lower view, with row sizes and bid and ask headers in
 * three languages. The two-argument constructor fixes the application ID passed to OrderQueue at
 * 11.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.singleStock.OrderQueue;

import java.awt.Color;

public class LowerOrderQueue extends OrderQueue {

	public static final String workspaceName = "LowerOrderQueue_";

private Color colorUp;
private Color colorDown;
private Color colorUnchange;
private Color lightColorUp;
private Color lightColorDown;

public LowerOrderQueue(boolean value, LimitAlertDialogMouseAdapter ladAdapter)
{
	// Passes 11 in the same argument slot that the three-argument constructor fills from appID.
	super(value, ladAdapter, 11);
}

public LowerOrderQueue(boolean value, LimitAlertDialogMouseAdapter ladAdapter, int appID)
{
	super(value, ladAdapter, appID);
}
	
	@Override
	public void loadSetting(){
		
		// queueRowHeight takes this 10, so five rows span 50 alongside the 20-high header and
		// bid/ask rows.
		int orderTop5KeepRowHeight = 10;
		queueSize =5;
		headerHeight = 20;
		bidAskHeight = 20; 

		queueRowHeight =orderTop5KeepRowHeight;

		BidHeader_EN ="BID";
		BidHeader_TW ="買入";
		BidHeader_CN ="买入";

		BidAlertHeader_EN ="BID: ";
		BidAlertHeader_TW ="買入: ";
		BidAlertHeader_CN ="买入: ";

		AskHeader_EN ="ASK";
		AskHeader_TW ="賣出";
		AskHeader_CN ="卖出";

		AskAlertHeader_EN ="ASK: ";
		AskAlertHeader_TW ="賣出: ";
		AskAlertHeader_CN ="卖出: ";
	}

	
}

/*
 * Reuses TopRankAppletWarrantPower, setting app id 4 and hiding the swap button.
 */
package com.taltelin.smn.topranking;

import com.taltelin.smn.toprankingWarrantPower.TopRankAppletWarrantPower;

public class TopRankApplet extends TopRankAppletWarrantPower {

	public void initSetting() 
	{
		
		appID = 4;
		showSwapButton = false;
	}
	
}

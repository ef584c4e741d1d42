/*
 * Configures a broker queue panel for the lower view by overriding the inherited loadSetting to
 * fill captions, colours and fonts. Bid and ask sides are set in parallel, each with English,
 * traditional Chinese and simplified Chinese variants. Bids use dark blue and asks use dark red.
 * Header fonts come from LayoutProfile, while data and name fonts are built here at 12 points.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.singleStock.BrokerQueue;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;

public class LowerBrokerQueue extends BrokerQueue 
{

	public LowerBrokerQueue (){super();}
	
	public LowerBrokerQueue(boolean inValue)
	{
		super(inValue);
	}

	@Override
	public void loadSetting(){
				
		BidHeader_EN ="Bid Queue";
		BidHeader_TW ="買入序";
		BidHeader_CN ="买入序";
		
		BidNormalBg = SMNUtil.color_white;
		BidNormalFg = SMNUtil.color_darkblue;
		// Spread rows invert the normal pair, so dark blue becomes the background and the text is
		// white.
		BidSpreadBg = SMNUtil.color_darkblue;
		BidSpreadFg = Color.white;
		BidHeaderFont_EN =LayoutProfile.Font_BrokerQueue_Caption_EN;
		BidHeaderFont_TW =LayoutProfile.Font_BrokerQueue_Caption_TW;
		BidHeaderFont_CN =LayoutProfile.Font_BrokerQueue_Caption_CN;
		BidHeaderBg =SMNUtil.color_darkblue;
		BidHeaderFg =Color.white;				
		// Data fonts are created directly through SMNUtil.getFont at 12 points, so changes to
		// LayoutProfile data fonts do not reach this panel.
		BidFont_EN = SMNUtil.getFont("Arial", Font.PLAIN, 12);
		BidFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 12);
		BidFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 12);

		AskHeader_EN = "Ask Queue";
		AskHeader_TW = "賣出序";
		AskHeader_CN = "卖出序";

		AskNormalBg = SMNUtil.color_white;
		AskNormalFg = SMNUtil.color_darkred;
		AskSpreadBg = SMNUtil.color_darkred;
		AskSpreadFg = Color.white;
		AskHeaderFont_EN =LayoutProfile.Font_BrokerQueue_Caption_EN;
		AskHeaderFont_TW =LayoutProfile.Font_BrokerQueue_Caption_TW;
		AskHeaderFont_CN =LayoutProfile.Font_BrokerQueue_Caption_CN;
		AskHeaderBg =SMNUtil.color_darkred;
		AskHeaderFg =Color.white;				
		AskFont_EN = SMNUtil.getFont("Arial", Font.PLAIN, 12);
		AskFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 12);
		AskFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 12);

		initName_EN ="";
		initName_TW ="";
		initName_CN ="";
		nameBg = SMNUtil.color_darkblue;
		nameFg = Color.yellow;
		// Style 0 is the same value as the Font.PLAIN used for the data fonts above.
		nameFont_EN =SMNUtil.getFont("Arial", 0, 12);
		nameFont_TW =SMNUtil.getFont("MingLiU", 0, 12);
		nameFont_CN =SMNUtil.getFont("MS Song", 0, 12);
	}
	
}

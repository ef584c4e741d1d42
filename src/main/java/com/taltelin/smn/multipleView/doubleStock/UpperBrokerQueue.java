/*
 * Configures the broker queue for the upper view through the overridden loadSetting, filling bid
 * and ask captions, colours and fonts for English, traditional Chinese and simplified Chinese.
 * Every font here comes from LayoutProfile, so the panel follows any change to the shared caption,
 * data and name-label fonts. Bids use dark blue and asks use dark red.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.singleStock.BrokerQueue;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;

public class UpperBrokerQueue extends BrokerQueue {
	
	public UpperBrokerQueue (){super();}
	
	public UpperBrokerQueue(boolean inValue)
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
		// Spread rows move the side colour into the background with white text, the reverse of
		// normal rows.
		BidSpreadBg = SMNUtil.color_darkblue;
		BidSpreadFg = Color.white;
		
		BidHeaderFont_EN = LayoutProfile.Font_BrokerQueue_Caption_EN;
		BidHeaderFont_TW = LayoutProfile.Font_BrokerQueue_Caption_TW;
		BidHeaderFont_CN = LayoutProfile.Font_BrokerQueue_Caption_CN;
		BidHeaderBg =SMNUtil.color_darkblue;
		BidHeaderFg =Color.white;				
		// Unlike the captions, data cells take the LayoutProfile data fonts, one for each
		// language.
		BidFont_EN = LayoutProfile.Font_BrokerQueue_Data_EN;
		BidFont_TW = LayoutProfile.Font_BrokerQueue_Data_TW;
		BidFont_CN = LayoutProfile.Font_BrokerQueue_Data_CN;

		AskHeader_EN = "Ask Queue";
		AskHeader_TW = "賣出序";
		AskHeader_CN = "卖出序";

		AskNormalBg = SMNUtil.color_white;
		AskNormalFg = SMNUtil.color_darkred;
		AskSpreadBg = SMNUtil.color_darkred;
		AskSpreadFg = Color.white;
		AskHeaderFont_EN = LayoutProfile.Font_BrokerQueue_Caption_EN;
		AskHeaderFont_TW = LayoutProfile.Font_BrokerQueue_Caption_TW;
		AskHeaderFont_CN = LayoutProfile.Font_BrokerQueue_Caption_CN;
		AskHeaderBg =SMNUtil.color_darkred;
		AskHeaderFg =Color.white;				
		AskFont_EN = LayoutProfile.Font_BrokerQueue_Data_EN;
		AskFont_TW = LayoutProfile.Font_BrokerQueue_Data_TW;
		AskFont_CN = LayoutProfile.Font_BrokerQueue_Data_CN;

		initName_EN ="";
		initName_TW ="";
		initName_CN ="";
		// The name label shows yellow text on a dark blue background.
		nameBg = SMNUtil.color_darkblue;
		nameFg = Color.yellow;
		nameFont_EN = LayoutProfile.Font_BrokerQueue_NameLabel_EN;
		nameFont_TW = LayoutProfile.Font_BrokerQueue_NameLabel_TW;
		nameFont_CN = LayoutProfile.Font_BrokerQueue_NameLabel_CN;
	}
	
}

/*
 * Supplies the upper view's stock links table with captions, colours and fonts through the
 * overridden loadSetting. The constructor only forwards the input box, arrow images, grid size and
 * header flag. Every value set here matches LowerStockLinks field for field.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.singleStock.StockLinks;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Image;

public class UpperStockLinks extends StockLinks {

	public UpperStockLinks(PageInputBox inBox, Image up, Image down, int row, int col, boolean showHeader){
		super(inBox, up, down, row, col, showHeader);
	} 
	
	@Override
	public void loadSetting(){
	
		callHeader_EN="Links";
		callHeader_TW="相關頁";
		callHeader_CN="相关页";
		
		// All three language slots for the put header hold the same English text.
		putHeader_EN="Put Links";
		putHeader_TW="Put Links";
		putHeader_CN="Put Links";
		
		CallHeaderFont_EN = LayoutProfile.Font_LinksHeader_EN;
		CallHeaderFont_TW = LayoutProfile.Font_LinksHeader_TW;
		CallHeaderFont_CN = LayoutProfile.Font_LinksHeader_CN;
		CallHeaderBg = SMNUtil.color_darkblue;
		CallHeaderFg= Color.white;
		CallBg= SMNUtil.color_white;
		CallFg= SMNUtil.color_darkblue;
		// Call and put cells share one LayoutProfile data font, so only the header fonts change
		// with language.
		CallFont= LayoutProfile.Font_StockLinks_Data;

		PutHeaderFont_EN = LayoutProfile.Font_LinksHeader_EN;
		PutHeaderFont_TW = LayoutProfile.Font_LinksHeader_TW;
		PutHeaderFont_CN = LayoutProfile.Font_LinksHeader_CN;
		PutHeaderBg = SMNUtil.color_darkblue;
		PutHeaderFg= SMNUtil.color_white;
		PutBg= SMNUtil.color_lightgrey;
		PutFg= SMNUtil.color_black;
		PutFont= LayoutProfile.Font_StockLinks_Data;
	}
}

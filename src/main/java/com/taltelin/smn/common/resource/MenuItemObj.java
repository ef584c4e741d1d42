/*
 * Holds one menu entry's codes, per-locale names and fonts, child items, and a per-locale table of
 * images for each display state. initImageHashes must run before getItemImage can return anything;
 * it loads classpath images named from imgFilePrefix, each state's file suffix and imgFileFormat,
 * either one set per locale 0, 1 and 2 or, when bLocaleIndependent is set, one set shared by all
 * three.
 */
package com.taltelin.smn.common.resource;

import com.taltelin.smn.SMP;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class MenuItemObj
{
	public enum ItemState
	{
		/**
		 * Each constant's suffix is the state part of an image file name, so MOUSEOVER's file
		 * reads like prefix_normal_mouseOver.
		 */
		NOMRAL("normal"),
		SELECTED("selected"),
		HIGHTLIGHTED("highlighted"),
		ALERT("alert"),
		MOUSEOVER("normal_mouseOver");
		
		private final String imageFileNameSuffix;
		
		ItemState(String pFileNameSuffix) {
			imageFileNameSuffix = pFileNameSuffix;
		}
		
		public String getFileNameSuffix() {
			return imageFileNameSuffix;
		}
	}
	
	public String code;
	public String value;
	/**
	 * Three slots indexed like the locale ids, so the three-name constructor stores EN at 0, TW at
	 * 1 and CN at 2.
	 */
	public String[] name;
	public String[] font;
	public String nameEN;
	public String nameTW;
	public String nameCN;
	public String imgFilePrefix;
	public String imgFileFormat;
	
	public boolean isPopup; 
	public boolean hasHighlight;
	public int appID;
	public int settingMenuIdx;
	public boolean isTopMenuOnly;
	public boolean isEnableFilter;
	
	public ItemState itemState = ItemState.NOMRAL;
	/**
	 * Stays null unless assigned from outside, and addItems does nothing while it is null.
	 */
	public ArrayList<MenuItemObj> menuItems;
	/**
	 * Must be set before initImageHashes runs, since it picks the file naming scheme there.
	 */
	public boolean bLocaleIndependent = false;

	/**
	 * Outer key is a locale id; the inner table maps a state to its view, and a state whose file
	 * was not found has no entry.
	 */
	Hashtable<Integer, Hashtable<ItemState, ImageView>> htImageView =
		new Hashtable<Integer, Hashtable<ItemState, ImageView>>();
	
	public MenuItemObj()
	{
		code = "";
		value = "";
		
		nameEN = "";
		nameTW = "";	
		nameCN = "";
		
		imgFilePrefix = "";
		imgFileFormat = "jpg";
		
		name = new String[3];
		font = new String[3];
	}
	
	public MenuItemObj(String en, String tw, String cn)
	{
		code = "";
		value = "";
		
		nameEN = en;
		nameTW = tw;
		nameCN = cn;
		
		imgFilePrefix = "";
		imgFileFormat = "jpg";
		
		name = new String[3];
		name[0] = en;
		name[1] = tw;
		name[2] = cn;
		font = new String[3];
	}
	
	public void initImageHashes() {
		if (!bLocaleIndependent)
		{
			initImageHashes(0);
			initImageHashes(1);
			initImageHashes(2);
		}
		else
		{
			// one image set shared by all locales
			ItemState[] items = ItemState.values();			
			String imgTitle;
			InputStream is = null;
			Image img;
			ImageView imgView;
			
			Hashtable<ItemState, ImageView> htImgView = new Hashtable<ItemState, ImageView>();
			
			for(int i=0;i<items.length;i++)
			{
				ItemState itemState =  items[i];
				
				// With prefix "menu", SELECTED and "jpg" this gives "menu_selected.jpg"; the one
				// Hashtable then goes under all three locale keys, so a change through one key
				// shows under the others.
				imgTitle = String.format("%s_%s.%s", imgFilePrefix, itemState.getFileNameSuffix(), imgFileFormat);			
				
				is = SMP.class.getClassLoader().getResourceAsStream("com/taltelin/smn/images/"+imgTitle);
				if(is!=null)
				{
					img = new Image(is);
					imgView = new ImageView(img);
					htImgView.put(itemState, imgView);
				}
			}
			htImageView.put(0, htImgView);
			htImageView.put(1, htImgView);
			htImageView.put(2, htImgView);
		}
	}
	
	private void initImageHashes(int localeId)
	{
		ItemState[] items = ItemState.values();			
		String imgTitle;
		
		InputStream is = null;
		Image img;
		ImageView imgView;
		
		Hashtable<ItemState, ImageView> htImgView = new Hashtable<ItemState, ImageView>();
		
		for(int i=0;i<items.length;i++)
		{
			ItemState itemState =  items[i];
			
			// With prefix "menu", SELECTED and locale 1 this gives "menu_selected_TW.jpg"; a null
			// stream means no such resource, and that state is left out.
			imgTitle = String.format("%s_%s_%s.%s", imgFilePrefix, itemState.getFileNameSuffix(),
				getLocaleSuffixString(localeId), imgFileFormat);			
			
			is = SMP.class.getClassLoader().getResourceAsStream("com/taltelin/smn/images/"+imgTitle);
			if(is!=null)
			{
				img = new Image(is);
				imgView = new ImageView(img);
				htImgView.put(itemState, imgView);
			}
		}
		htImageView.put(localeId, htImgView);
	}
	
	private String getLocaleSuffixString(int localeId)
	{
		// Any id other than 1 or 2, negatives included, falls back to EN.
		switch(localeId)
		{
			case 1:
				return "TW";
			case 2:
				return "CN";
			default:
				return "EN";
		}
	}
	
	public void setItemState(ItemState state) {
		this.itemState = state;
	}
	
	/**
	 * Follows List.add, so an index past the current size throws IndexOutOfBoundsException.
	 */
	public void addItems(int i, MenuItemObj menuItem){
		if (menuItems!=null && menuItem!=null)
			menuItems.add(i,menuItem);
	}
	
	public ImageView getItemImage(int localeId, ItemState state)
	{
		// Returns null before initImageHashes runs, and also for an unknown locale or a state that
		// had no image.
		if (htImageView.size()==0)
			return null;
		Hashtable<ItemState, ImageView> htImgView = htImageView.get(localeId);
		if (htImgView!=null)
			return htImgView.get(state);
		else
			return null;
	}
}

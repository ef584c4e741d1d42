package com.taltelin.smn.common.config;

import java.awt.Font;

/**
 * This class is to store the font properties applied to all size changeable components.
 *
 */
class DynamicFont {
	
	/**
	 * Font Name, ie. Arial
	 */
	public String name;	
	/**
	 * Font style, ie. Font.BOLD, Font.ITALIC.
	 */	
	public int style;
	/**
	 * Font size, ie. 12
	 */	
	public int size;
	
	/**
	 * Defaults to 12-point plain Arial until the fields are changed.
	 */
	public DynamicFont() {
		this.name = "Arial";
		this.style = Font.PLAIN;
		this.size = 12;
	}

}

/*
 * Mutable bean for one page: its number, type, several RIC codes, names and headings in three
 * languages, and display options. Every field starts null except the booleans, and some accessor
 * names differ from their fields, noted where they occur.
 */
package com.taltelin.smn.common.resource;

public class Page {
	private String pageNo;
	private String ric;
	private String name_en;
	private String name_tw;
	private String name_cn;
	private String heading_en;
	private String heading_tw;
	private String heading_cn;
	private boolean showInSnapShot;
	/**
	 * Stored as a String rather than a boolean, and read back through hasAHFT() without a get
	 * prefix.
	 */
	private String hasAHFT;
	private String nightRIC;
	private String dayRIC;
	private String packageData;
	private String pageType;
	private String chartRIC;
	/**
	 * Starts true, so it stays on unless setShowUdrly(false) is called.
	 */
	private boolean showUdrly = true;
	/**
	 * Boxed, so it is null until set; unboxing it to int before then throws NullPointerException.
	 */
	private Integer highlightCol;
	private String underlyingRic;
	private String easRic;
	/**
	 * Boxed like highlightCol, null until setDecimalplace is called.
	 */
	private Integer decimalPlace;
	/**
	 * Starts false along with showInSnapShot, which takes the Java default.
	 */
	private boolean showBuySellStrength = false;
	private String delayRic;
	/**
	 * Read through getSpecialFontSize, not getFontSize.
	 */
	private Integer fontSize;
	
	public String getPageNo() {
		return pageNo;
	}

  public String getPageType() {
    return pageType;
  }

  public void setPageType(String pageType) {
    this.pageType = pageType;
  }

  public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getRic() {
		return ric;
	}

	public void setRic(String ric) {
		this.ric = ric;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getName_tw() {
		return name_tw;
	}

	public void setName_tw(String name_tw) {
		this.name_tw = name_tw;
	}

	public String getName_cn() {
		return name_cn;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public boolean isShowUdrly() {
		return showUdrly;
	}

	public void setShowUdrly(boolean showUdrly) {
		this.showUdrly = showUdrly;
	}

	public Integer getHighlightCol() {
		return highlightCol;
	}

	public void setHighlightCol(Integer highlightCol) {
		this.highlightCol = highlightCol;
	}

	public String getHeading_en() {
		return heading_en;
	}

	public void setHeading_en(String heading_en) {
		this.heading_en = heading_en;
	}

	public String getHeading_tw() {
		return heading_tw;
	}

	public void setHeading_tw(String heading_tw) {
		this.heading_tw = heading_tw;
	}

	public String getHeading_cn() {
		return heading_cn;
	}

	public void setHeading_cn(String heading_cn) {
		this.heading_cn = heading_cn;
	}
	
	public String getUnderlyingRic() {
		return underlyingRic;
	}
	
	public void setUnderlyingRic(String underlyingRic) {
		this.underlyingRic = underlyingRic;
	}

	public String getEasRic() {
		return easRic;
	}

	public void setEasRic(String easRic) {
		this.easRic = easRic;
	}

	public String getDelayRic() {
		return delayRic;
	}

	public void setDelayRic(String delayRic) {
		this.delayRic = delayRic;
	}

	public Integer getDecimalPlace() {
		return decimalPlace;
	}

	/**
	 * Setter name has a lowercase p, unlike getDecimalPlace.
	 */
	public void setDecimalplace(Integer decimalPlace) {
		this.decimalPlace = decimalPlace;
	}

	public boolean isShowBuySellStrength() {
		return showBuySellStrength;
	}

	public void setShowBuySellStrength(boolean showBuySellStrength) {
		this.showBuySellStrength = showBuySellStrength;
	}
	
	/**
	 * Returns the fontSize field that setFontSize writes; null until set.
	 */
	public Integer getSpecialFontSize() {
		return fontSize;
	}
	
	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}
	
	/**
	 * Boolean getter uses the get prefix rather than is, so bean tools may not pair it with the
	 * setter.
	 */
	public boolean getShowInSnapShot() {
		return this.showInSnapShot;
	}

	public void setShowInSnapShot(boolean showInSnapShot) {
		this.showInSnapShot = showInSnapShot;
	}
	
  /**
   * Returns the String field, not a boolean; null unless setHasAHFT ran.
   */
  public String hasAHFT() {
    return this.hasAHFT;
  }

  public void setHasAHFT(String hasAHFT) {
    this.hasAHFT = hasAHFT;
  }
  
  public String getDayRIC() {
    return this.dayRIC;
  }

  public void setDayRIC(String dayRIC) {
    this.dayRIC = dayRIC;
  }
  
  public String getNightRIC() {
    return this.nightRIC;
  }

  public void setNightRIC(String nightRIC) {
    this.nightRIC = nightRIC;
  }
  
  public String getPackageData() {
    return this.packageData;
  }

  public void setPackageData(String packageData) {
    this.packageData = packageData;
  }

  public String getChartRIC() {
    return this.chartRIC;
  }

  public void setChartRIC(String chartRIC) {
    this.chartRIC = chartRIC;
  }
	
}

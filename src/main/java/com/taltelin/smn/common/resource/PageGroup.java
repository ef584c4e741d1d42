/*
 * Plain mutable holder with one getter and setter per field and no checks. It has no equals or
 * hashCode of its own, so two groups with the same values are still different keys.
 */
package com.taltelin.smn.common.resource;

/**
 * Bean for one page group of the list config: a page range with its names per locale and an
 * optional short name. Fields stay null until set.
 */
public class PageGroup {
	private String pageRange;
	private String name_en;
	private String name_tw;
	private String name_cn;
	/**
	 * Kept apart from the three locale names; nothing here derives one from the others.
	 */
	private String name;

	public String getPageRange() {
		return pageRange;
	}

	public void setPageRange(String pageRange) {
		this.pageRange = pageRange;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

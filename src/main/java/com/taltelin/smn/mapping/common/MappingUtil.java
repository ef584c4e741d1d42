/*
 * Central store for the mapping tables parsed from the downloaded files: brokers and their
 * language lists, charts, pages, top ranking and further lookup tables. ZipMappingAgent fills it
 * after parsing each entry, and other code reads the tables back through the getters. Most setters
 * simply replace a reference, but the page setters merge: the first call adopts the caller's table
 * or list itself, and later calls add entries into it, so calls accumulate across files. Success
 * flags report whether brokers and chart tools were supplied.
 */
package com.taltelin.smn.mapping.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MappingUtil {
  /**
   * Stays null until setBrokers is called, and brokersSuccess is false until then as well.
   */
  private  Hashtable brokers = null;

  /**
   * Public and assigned directly by ZipMappingAgent from the broker parser, with no setter.
   */
  public Vector brokerList_EN;
  public Vector brokerList_TW;
  public Vector brokerList_CN;
  public Hashtable brokerIDListHash;

  private  Hashtable charts;

  private  Hashtable pages = null;

  private  Hashtable hkFuturePages = null;

  /**
   * Static, so one table is shared by every MappingUtil. The constructor and setChartTools both
   * write it and thus replace it for all instances.
   */
  private static Hashtable chartTools = null;

  private  Hashtable fields;

  private boolean brokersSuccess;

  private boolean chartToolsSuccess;

  private boolean pagesSuccess;

  private Hashtable category = null;

  private Hashtable fidVsFidName = null;

  private Hashtable fidNameVsFid = null;

  private Hashtable recordTypes = null;

  private Hashtable indices;

  private Hashtable topRanking;

  private Vector pageList = null;

  private Vector hkFuturePageList = null;

  private Vector infoBarInfoList;

  private Hashtable pageLangInfo;

  public MappingUtil() {
    this.brokers = null;
    this.charts = null;
    this.pages = null;
    this.chartTools = null;
    this.category = null;
    this.fidNameVsFid = null;
    this.fidVsFidName = null;
    this.recordTypes = null;
    this.pageList = null;
    this.hkFuturePageList = null;
    this.infoBarInfoList = null;
    brokersSuccess = false;
    // Unlike brokersSuccess, these two flags start true before any data is supplied.
    pagesSuccess = true;
    chartToolsSuccess = true;
  }

  public void setBrokers(Hashtable brokerIn) {
    this.brokers = brokerIn;
    this.brokersSuccess = true;
  }

  /**
   * copy pages list from parsed hash to mappingUtil
   * 
   * @param pageIn
   */
  public void setPages(Hashtable pageIn) {
    // The first table is kept as is, not copied, so later merges write into the caller's object.
    // Later calls copy each entry across, replacing any entry with the same key; a value that is
    // not a Page throws ClassCastException.
    if (this.pages == null) {
      this.pages = pageIn;
    } else {
      String pageNameID;
      Enumeration enumItem = pageIn.keys();
      while (enumItem.hasMoreElements()) {
        pageNameID = (String) enumItem.nextElement();
        this.pages.put(pageNameID, (Page) pageIn.get(pageNameID));
      }
    }
  }

  public void setHKFuturePages(Hashtable pageIn) {
    if (this.hkFuturePages == null) {
      this.hkFuturePages = pageIn;
    } else {
      String pageNameID;
      Enumeration enumItem = pageIn.keys();
      while (enumItem.hasMoreElements()) {
        pageNameID = (String) enumItem.nextElement();
        this.hkFuturePages.put(pageNameID, (Page) pageIn.get(pageNameID));
      }
    }
  }

  public Hashtable getHKFuturePages() {
    return hkFuturePages;
  }

  public void setChartTools(Hashtable chartToolsIn) {
    this.chartTools = chartToolsIn;
    this.chartToolsSuccess = true;
  }

  /**
   * getter for brokers
   * 
   * @return hashtable - hashtable contain brokers mapping
   */
  public Hashtable getBrokers() {
    return this.brokers;
  }

  public Hashtable getChartTools() {
    return this.chartTools;
  }

  /**
   * getter method for pages list
   * 
   * @return hashtable - hastable contains pages mapping
   */
  public Hashtable getPages() {
    return this.pages;
  }

  public boolean isBrokersSuccess() {
    return this.brokersSuccess;
  }

  public boolean isChartToolsSuccess() {
    return this.chartToolsSuccess;
  }

  public boolean isPagesSuccess() {
    return this.pagesSuccess;
  }

  public Hashtable getCategory() {
    return category;
  }

  public void setCategory(Hashtable category) {
    this.category = category;
  }

  public Hashtable getFidVsFidName() {
    return fidVsFidName;
  }

  public void setFidVsFidName(Hashtable fidVsFidName) {
    this.fidVsFidName = fidVsFidName;
  }

  public Hashtable getFidNameVsFid() {
    return fidNameVsFid;
  }

  public void setFidNameVsFid(Hashtable fidNameVsFid) {
    this.fidNameVsFid = fidNameVsFid;
  }

  public Hashtable getRecordTypes() {
    return recordTypes;
  }

  public void setRecordTypes(Hashtable recordTypes) {
    this.recordTypes = recordTypes;
  }

  public Hashtable getIndices() {
    return indices;
  }

  public void setIndices(Hashtable indices) {
    this.indices = indices;
  }

  public Hashtable getTopRanking() {
    return topRanking;
  }

  public void setTopRanking(Hashtable topRanking) {
    this.topRanking = topRanking;
  }

  public Hashtable getCharts() {
    return charts;
  }

  public void setCharts(Hashtable charts) {
    this.charts = charts;
  }

  public Vector getPageList() {
    return pageList;
  }

  /**
   * Same merge rule as setPages, but for the ordered list. Duplicates are appended again rather
   * than replaced, and the pages are not added to the pages table.
   */
  public void setPageList(Vector pageListIn) {
    if (pageList == null)
      pageList = pageListIn;
    else {
      int pageListInSize = pageListIn.size();
      for (int i = 0; i < pageListInSize; i++) {
        Page page = (Page) pageListIn.elementAt(i);
        pageList.addElement(page);
      }
    }
  }


  /**
   * Keeps pageList and pages in step: each page is appended to the list and put in the table under
   * its nameID, and either container is created if missing. Hashtable rejects null keys, so a page
   * whose nameID is null, as the four-argument Page constructor leaves it, throws
   * NullPointerException after it has already been appended to the list.
   */
  public void appendPageList(Vector pageListIn) {
    if (pageList == null)
      pageList = new Vector();
    if(pages == null)
      pages = new Hashtable();
    int pageListInSize = pageListIn.size();
    for (int i = 0; i < pageListInSize; i++) {
      Page page = (Page) pageListIn.elementAt(i);
      pageList.addElement(page);
      pages.put(page.getNameID(), page);
    }
  }

  public void setHKFuturePageList(Vector pageListIn) {
    if (hkFuturePageList == null)
      hkFuturePageList = pageListIn;
    else {
      int pageListInSize = pageListIn.size();
      for (int i = 0; i < pageListInSize; i++) {
        Page page = (Page) pageListIn.elementAt(i);
        hkFuturePageList.addElement(page);
      }
    }
  }

  public Vector getHKFuturePageList() {
    return hkFuturePageList;
  }

  public Vector getInfoBarInfoList() {
    return infoBarInfoList;
  }

  public void setInfoBarInfoList(Vector infoBarInfoList) {
    this.infoBarInfoList = infoBarInfoList;
  }

  public Hashtable getPageLangInfo() {
    return pageLangInfo;
  }

  public void setPageLangInfo(Hashtable pageLangInfo) {
    this.pageLangInfo = pageLangInfo;
  }


}

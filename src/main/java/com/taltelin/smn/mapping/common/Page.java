/*
 * Sortable page entry that wraps a CommonMappingInfo for id and names and adds a category id and
 * an Integer type id. Getters and setters for id, nameID and names forward to the wrapped object,
 * so replacing it with setPageInfo changes all of them at once.
 */
package com.taltelin.smn.mapping.common;

import com.taltelin.smn.common.qsort.QSortObjectAlgorithm;

public class Page implements QSortObjectAlgorithm.IComparable {
	
	private CommonMappingInfo pageInfo;
	
	private int catID; // see which category this page belongs to
	
	private Integer typeID;

	/**
	 * Defaults are id -1 from CommonMappingInfo, catID -1 and typeID 0.
	 */
	public Page() {
		this.pageInfo = new CommonMappingInfo();
	    this.catID = -1;
	    this.typeID = new Integer(0);
	}
	
	public Page(int catIDIn, int pageID, String engName, String chiName) {
		pageInfo = new CommonMappingInfo(pageID, engName, chiName, null);
		this.catID = catIDIn;
		this.typeID = new Integer(0);
	}

	public CommonMappingInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(CommonMappingInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public int getCatID() {
		return catID;
	}
	public void setCatID(int catID) {
		this.catID = catID;
	}
	public int getId() {
		return pageInfo.getId();
	}
    /**
     * Two pages compare by their inner ids. Any other argument is handed to
     * CommonMappingInfo.compare, which compares a bare CommonMappingInfo by id and returns 1 for
     * everything else.
     */
    public int compare(QSortObjectAlgorithm.IComparable obj) {
      if (obj instanceof Page) {
        return pageInfo.compare(((Page) obj).pageInfo);
      }
      return pageInfo.compare(obj);
    }
	public void setId(int id) {
		this.pageInfo.setId(id);;
	}
	/**
	 * @return the nameID
	 */
	public String getNameID() {
		return this.pageInfo.getNameID();
	}
	/**
	 * @param nameID the nameID to set
	 */
	public void setNameID(String nameID) {
		this.pageInfo.setNameID(nameID);;
	}
	public String getEngName() {
		return pageInfo.getEngName();
	}

	public void setEngName(String engName) {
		this.pageInfo.setEngName(engName);
	}

	public String getChiName() {
		return pageInfo.getChiName();
	}

	public void setChiName(String chiName) {
		this.pageInfo.setChiName(chiName);
	}
	
	/**
	 * typeID.intValue() throws NullPointerException if setTypeID was given null.
	 */
	public String toString() {
		return "pageInfo = " + pageInfo.toString() + "; catID = " + catID + " ; typeID = " + typeID.intValue();
	}

  public Integer getTypeID() {
    return typeID;
  }

  public void setTypeID(Integer typeID) {
    this.typeID = typeID;
  }
}

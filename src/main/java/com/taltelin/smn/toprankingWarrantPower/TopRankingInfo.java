/*
 * Describes one ranking page: a CommonMappingInfo carrying the page id, name id and English and
 * Chinese titles, plus English and Chinese heading vectors, an FIDList and a rank number. The
 * page-id and title accessors read and write through the current CommonMappingInfo. compare orders
 * objects by page id for QSortObjectAlgorithm.
 */
package com.taltelin.smn.toprankingWarrantPower;

import com.taltelin.smn.common.qsort.QSortObjectAlgorithm;
import com.taltelin.smn.mapping.common.CommonMappingInfo;
import com.taltelin.smn.util.FIDList;

import java.util.Vector;

public class TopRankingInfo implements QSortObjectAlgorithm.IComparable{
	
private CommonMappingInfo  commonMappingInfo = new CommonMappingInfo();

private Vector engHeading = new Vector();

private Vector chiHeading = new Vector();

private FIDList fidList = new FIDList();

/**
 * Stays -1 until setRankNo is called.
 */
private int rankNo = -1;

/**
 * @return the commonMappingInfo
 */
public CommonMappingInfo getCommonMappingInfo() {
	return commonMappingInfo;
}

/**
 * @param commonMappingInfo the commonMappingInfo to set
 */
public void setCommonMappingInfo(CommonMappingInfo commonMappingInfo) {
	// Replaces the object that setPageId, setNameID and the title accessors act on; values set
	// earlier stay with the old object.
	this.commonMappingInfo = commonMappingInfo;
}

	/**
	 * @return the engHeading
	 */
	public Vector getEngHeading() {
		return engHeading;
	}
	
	/**
	 * @param engHeading the engHeading to set
	 */
	public void setEngHeading(Vector engHeading) {
		this.engHeading = engHeading;
	}
	/**
	 * @return the chiHeading
	 */
	public Vector getChiHeading() {
		return chiHeading;
	}
	
	/**
	 * @param chiHeading the chiHeading to set
	 */
	public void setChiHeading(Vector chiHeading) {
		this.chiHeading = chiHeading;
	}
	
	/**
	 * @return the fidList
	 */
	public FIDList getFidList() {
		return fidList;
	}
	
	/**
	 * @param fidList the fidList to set
	 */
	public void setFidList(FIDList fidList) {
		this.fidList = fidList;
	}
	
	public void setPageId(int id){
		commonMappingInfo.setId(id);
	}
	
	public int getPageId(){
		return commonMappingInfo.getId();
	}
	
	public void setNameID(String id){
		commonMappingInfo.setNameID(id);
	}
	
	public String getPageNameID(){
		return commonMappingInfo.getNameID();
	}
	
	public void setChiTitle(String chiTitle){
		commonMappingInfo.setChiName(chiTitle);
	}
	
	public String getChiTitle(){
		return commonMappingInfo.getChiName();
	}
	
	public void setEngTitle(String engTitle){
		commonMappingInfo.setEngName(engTitle);
	}
	
	public String getEngTitle(){
		return commonMappingInfo.getEngName();
	}
	
	/**
	 * @return the rankNo
	 */
	public int getRankNo() {
		return rankNo;
	}

	/**
	 * @param rankNo the rankNo to set
	 */
	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}

	public String toString()
	{
		return commonMappingInfo.toString() + ", EngHeading = " + engHeading + ", chiHeading = " + chiHeading + ", fidList = " + fidList;
	}
	
	/**
	 * Orders by page id: ids 3 and 7 give -1, 7 and 7 give 0, and 7 and 3 fall through to the
	 * final return of 1. An argument of another type fails the cast and a null one fails in
	 * getPageId; both exceptions are caught and give 1.
	 */
	public int compare(QSortObjectAlgorithm.IComparable obj) {
		try {
			TopRankingInfo topRankingInfo = (TopRankingInfo) obj;
			int m = this.getPageId();
			int n = topRankingInfo.getPageId();
			try {
				if (m == n) {
					return 0;
				} else if (m < n) {
					return -1;
				} else if (m <= n) {
					return 1;
				}
			} catch (Exception e) {
				return 1;
			}
		} catch (Exception e) {
			return 1;
		}
		return 1;

	}



}

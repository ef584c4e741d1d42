/*
 * Plain record of an int id with an English name, a Chinese name and a string nameID, sortable by
 * id through QSortObjectAlgorithm.IComparable. Page wraps one of these and delegates its id, names
 * and ordering to it.
 */
package com.taltelin.smn.mapping.common;

import com.taltelin.smn.common.qsort.QSortObjectAlgorithm;

public class CommonMappingInfo implements QSortObjectAlgorithm.IComparable {
  private int id;

  private String engName;

  private String chiName;

  private String nameID;




  public CommonMappingInfo() {
    // -1 marks an id that has not been assigned.
    id = -1;
    engName = null;
    chiName = null;
    nameID = null;
  }

  public CommonMappingInfo(int idIn, String engNameIn, String chiNameIn, String nameIDIn) {
    this.id = idIn;
    this.engName = engNameIn;
    this.chiName = chiNameIn;
    this.nameID = nameIDIn;
  }

  public int getId() {
    return id;
  }

  public void setId(int idIn) {
    this.id = idIn;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engNameIn) {
    this.engName = engNameIn;
  }

  public String getChiName() {
    return chiName;
  }

  public void setChiName(String chiNameIn) {
    this.chiName = chiNameIn;
  }

  public String toString() {
      return "ID = " + id + " , engName = " + engName + " , chiName = " + chiName  + ", nameID = " + nameID;
  }

  /**
   * Orders ascending by id: 3 against 7 gives -1, 7 against 3 gives 1, and equal ids give 0. A
   * null or non-CommonMappingInfo argument raises an exception inside the try and yields 1, so
   * this object is treated as the greater one.
   */
  public int compare(QSortObjectAlgorithm.IComparable obj) {
      try {
          CommonMappingInfo commonMappingInfo = (CommonMappingInfo) obj;
          int m = this.getId();
          int n = commonMappingInfo.getId();
          if (m == n)
              return 0;
          else if (m < n)
              return -1;
          else if (m > n)
              return 1;
          else
              return 1;
      } catch (Exception e) {
          return 1;
      }

  }

  /**
   * @return the nameID
   */
  public String getNameID() {
      return nameID;
  }

  /**
   * @param nameID the nameID to set
   */
  public void setNameID(String nameID) {
      this.nameID = nameID;
  }
}

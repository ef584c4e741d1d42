/*
 * Accumulates the fields of one record as strings, keyed by short numeric field ids passed to
 * setData; ids not listed in its switch are ignored. clearData resets every field, including ric,
 * to null so one instance can be reused between records. ric is set separately through setRic.
 */
package com.taltelin.smn.lp.dataObjects;

public class PageInfo {
  private String ric;
  private String recType;
  private String netChange;
  private String percentChange;
  private String norminal;
  private String turnover;
  private String nameEN;
  private String nameTW;
  private String nameCN;
  private String fundflow;


    public PageInfo() {
    }
    
    public void clearData(){
      ric=null;
      recType = null;
      netChange = null;
      percentChange = null;
      norminal = null;
      turnover = null;
      nameEN = null;
      nameTW = null;
      nameCN = null;
      fundflow = null;    
    }
    
  /**
   * Name fields keep only the text after the first character with code 29 (0x1D, the same as
   * MappingConstants.GS_DELIMITER). With no such character indexOf gives -1, so the whole value is
   * kept; for example "X" + (char)29 + "Abc" becomes "Abc". The name cases call methods on value,
   * so value must be non-null there.
   */
  public void setData(short fid,String value){
    switch(fid) {
      case 1: recType = value; break;
      case 285: netChange = value; break;
      case 286: percentChange = value; break;
      case 304: norminal = value; break;
      case 373: turnover = value; break;
      case 2260: fundflow = value; break;
      case 401: nameEN = value.substring(value.indexOf(29)+1); break;
      case 402: nameTW = value.substring(value.indexOf(29)+1);
                // Trailing NUL characters are stripped one at a time. The TW name is not trimmed
                // of spaces, while the CN name is.
                while(nameTW.length()>0 && nameTW.charAt(nameTW.length()-1)==0x00)
                        nameTW = nameTW.substring(0,nameTW.length()-1);
                break;
      case 423: nameCN = value.substring(value.indexOf(29)+1).trim();
                while(nameCN.length()>0 && nameCN.charAt(nameCN.length()-1)==0x00)
                        nameCN = nameCN.substring(0, nameCN.length()-1);
                break;
    }
  }

  public String getNorminal() {
    return norminal;
  }
  public String getNetChange() {
    return netChange;
  }
  public String getPercentChange() {
    return percentChange;
  }
  public String getTurnover() {
    return turnover;
  }
  public String getFundflow() {
    return fundflow;
  }
  public String getRecType() {
      return recType;
  }
  public String getNameEN() {
    return nameEN;
  }
  public String getNameTW() {
    return nameTW;
  }
  public String getNameCN() {
    return nameCN;
  }
  public String getRic() {
    return ric;
  }
  public void setRic(String ric) {
    this.ric = ric;
  }
}

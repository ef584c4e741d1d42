/*
 * Holds one warrant entry's short and long names in English, TC and SC, plus a page number and a
 * link. Every field has a getter and all but the link have a setter, so the link can only be given
 * through the eight-argument constructor. The no-argument constructor leaves every field null
 * until it is set.
 */
package com.taltelin.smn.DropDownListManager;

public class Warrant_DataType {

  private String EN_SHORT;
  private String EN_LONG;
  private String SC_SHORT;
  private String SC_LONG;
  private String TC_SHORT;
  private String TC_LONG;
  private String link;
  private String pageNo;

  public Warrant_DataType() {
  }

  /**
   * Arguments come in the order English, TC, SC, then p for the page number and l for the link.
   */
  public Warrant_DataType(String en_s, String en_l, String tc_s, String tc_l,
                          String sc_s, String sc_l, String p, String l) {
    EN_SHORT = en_s;
    EN_LONG = en_l;
    SC_SHORT = sc_s;
    SC_LONG = sc_l;
    TC_SHORT = tc_s;
    TC_LONG = tc_l;
    pageNo = p;
    link = l;

  }

  public void setEN_LONG(String en) {
    this.EN_LONG = en;
  }

  public void setEN_SHORT(String en) {
    this.EN_SHORT = en;
  }

  public void setTC_SHORT(String ch) {
    this.TC_SHORT = ch;
  }

  public void setTC_LONG(String ch) {
    this.TC_LONG = ch;
  }

  public void setSC_SHORT(String ch) {
    this.SC_SHORT = ch;
  }

  public void setSC_LONG(String ch) {
    this.SC_LONG = ch;
  }


  public void setPageNo(String p) {
    this.pageNo = p;
  }

  public String getEN_LONG() {
    return this.EN_LONG;
  }

  public String getTC_LONG() {
    return this.TC_LONG;
  }

  public String getSC_LONG() {
    return this.SC_LONG;
  }

  public String getEN_SHORT() {
    return this.EN_SHORT;
  }

  public String getTC_SHORT() {
    return this.TC_SHORT;
  }

  public String getSC_SHORT() {
    return this.SC_SHORT;
  }

  public String getPageNo() {
    return this.pageNo;
  }

  public String getLink() {
    return this.link;
  }

}

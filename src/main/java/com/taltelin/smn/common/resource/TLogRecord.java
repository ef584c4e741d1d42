/*
 * One log row with time, flag, volume and price, both as text and as parsed numbers.
 */
package com.taltelin.smn.common.resource;

public class TLogRecord
{
    public int seqNo;
    public String time;
    public int intTime;
    public String flag;
    public String volume;
    public double dvolume;
    public String price;
    public double dprice;
    
  public TLogRecord()
  {
    this.seqNo=-1;
    this.time="";
    this.intTime=0;
    this.flag="";
    this.volume="";
    this.dvolume=0.0;
    this.price="";
    this.dprice=0.0;
  }
  
  /**
   * True for flags " ", "A", "B", "Y" or "U"; the default empty flag gives false, and a null flag
   * throws.
   */
  public boolean isAutoMatch(){
    return this.flag.compareTo(" ")==0 ||  isBid() ||  isAsk() || this.flag.compareTo("Y")==0 || this.flag.compareTo("U")==0;
  }
  
  public String toString() {
    return seqNo+" "+time+" ";
  }
  
  public boolean isBid()
  {
    return this.flag.compareTo("A")==0;
  }
  
  public boolean isAsk()
  {
    return this.flag.compareTo("B")==0;
  }
  
  public boolean isNonBidAsk()
  {
    return !isBid()&&!isAsk();
  }
  
  /**
   * Example: intTime 1200 gives 1 and 1201 gives 2, so only values above 1200 count as the second
   * session.
   */
  public int getSessionType() {
    return this.intTime > 1200 ? 2 : 1;
  }
}

/*
 * Keeps parallel vectors with one element per month entry: page number, page RIC, underlying RIC,
 * future RIC, EAS RIC, and English and Chinese month labels. It also keeps the names and decimal
 * count of the last full record. The constructor loads the first record through addData, and
 * addMoreData appends later ones. Both append to every vector, so one index addresses the same
 * entry across all lists. Getters read entries by index, and getPositionByPageNo finds the index
 * of a page number. When encoding is requested, Chinese month labels are re-decoded from
 * ISO-8859-1 bytes into UTF-8.
 */
package com.taltelin.smn.DropDownListManager;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// Wrapper of one underlying stock holding the option entries of all its months
public class OptionDataType {
  /**
   * Assigned after addData runs, so decoding during construction follows the encode argument,
   * while getMonthList later uses this flag to decide on padding.
   */
  private final boolean encoding;
  /**
   * Indexes into the record array passed to the constructor and addData.
   */
  private final int EN = 0;
  private final int TW = 1;
  private final int CN = 2;
  private final int PAGENO = 3;
  private final int RIC = 4;
  private final int UNDERRIC = 5;
  private final int FUTURERIC = 6;
  private final int EASRIC = 7;
  private final int DEC = 8;
  private final int TRADE_EN_MONTH = 9;
  private final int TRADE_TW_MONTH = 10;

  private Hashtable RicTable;

  private String nameEN;
  private String nameTW;
  private String nameCN;

  private Vector monthENList;                     //Month Expired
  private Vector monthTWList;                     //Month Expired in Chinese

  private Vector underlyingRicList;

  private Vector pageNoList;

  private Vector ricList;

  private Vector futureRicList;
  private Vector EASRicList;                      //EAS RIC

  /**
   * Decimal places parsed from the last full record; 0 when that field is missing or not a number.
   */
  private int decmial;
  public int location;

  private String chineseMonth = "";               //for ChineseMonth
  private String chineseYear = "";                //for ChineseYear
  private String[] EnglishMonth = { "", "", "", "", "", "", "", "", "", "", "", "" };

  public int getSize()
  {
    return ricList.size();
  }

  public void printData()
  {
    for (int i=0; i<pageNoList.size(); i++)
    {
      String no = (String)pageNoList.elementAt(i);
      String en = (String)monthENList.elementAt(i);
      String s = (String)monthTWList.elementAt(i);
    }
    System.out.println();
  }

  /**
   * Expects "month-year", for example "3-2024". Anything other than exactly two tokens gives an
   * empty string, as does a month outside 1 to 12, and a non-numeric month throws
   * NumberFormatException. Locale 0 places the EnglishMonth entry at index month-1 before the
   * year. Locales 1 and 2 join month, chineseMonth, year and chineseYear. Any other locale gives
   * an empty string.
   */
  public String convertMonthToString(String date, int locale)
  {
    StringTokenizer tokens = new StringTokenizer(date, "-");
    String rtn = "";
    if (tokens.countTokens() == 2)
    {
      String month = tokens.nextToken();
      String year = tokens.nextToken();
      int monthInInteger = Integer.parseInt(month);
      if (monthInInteger < 1 || monthInInteger > 12)
        rtn = "";
      else
      {
        if ( locale == 0) // Eng
          rtn = (EnglishMonth[monthInInteger - 1] + year);
        else if ( locale == 1 || locale == 2) // Big5 or CN
          rtn = ( month + chineseMonth + year + chineseYear );
      }
    }
    return rtn;
  }

  /**
   * Locale 0 gives nameEN, 1 gives nameTW, and any other value gives nameCN.
   */
  public String getOptionName(int locale)
  {
    if (locale == 0)
    {
      return nameEN;
    }
    else if (locale == 1)
    {
      return nameTW;
    }
    else
    {
      return nameCN;
    }
  }

  /**
   * The record needs at least 11 entries, since addData reads index 10. The vectors are created
   * first because addData appends to them.
   */
  public OptionDataType(String data[], int loc, boolean encode)
  {
    nameEN = null;
    nameTW = null;
    nameCN = null;
    monthENList = new Vector();
    monthTWList = new Vector();
    underlyingRicList = new Vector();
    ricList = new Vector();
    futureRicList = new Vector();
    EASRicList = new Vector();
    pageNoList = new Vector();
    decmial = 0;
    location = loc;
    addData(data, encode);
    encoding = encode;
  }

  // Appends one more month entry; entries with a missing field (other than eas) are skipped
  public void addMoreData(String page, String ric, String underlying, String future, String eas, String enMon, String twMon, boolean encode)
  {
    if (underlying != null && future != null && ric != null && enMon != null && twMon != null)
    {
      underlyingRicList.addElement(underlying);
      ricList.addElement(ric);
      monthENList.addElement(enMon);

      // With encode, the label's bytes are read as ISO-8859-1, decoded as UTF-8 and prefixed with
      // one space. An empty label or a decoding failure stores null instead, so this vector still
      // gains one element and stays aligned.
      String tmp = null;
      if (encode)
      {
        try {
          if (twMon != null && twMon.length() > 0)
            tmp = " " + new String(twMon.getBytes("ISO-8859-1"), "UTF-8");
          else
            tmp = null;
        }
        catch (Exception e) {
          tmp = null;
        }
        monthTWList.addElement(tmp);
      }
      else
        monthTWList.addElement(twMon);

      futureRicList.addElement(future);
      EASRicList.addElement(eas);
      pageNoList.addElement(page);
    }
  }

  /**
   * Appends one entry from a full record without the null checks of addMoreData. It also replaces
   * the names and decimal count, so after several calls these hold the last record's values.
   */
  public void addData(String[] data, boolean encode)
  {
    ricList.addElement(data[RIC]);
    underlyingRicList.addElement(data[UNDERRIC]);
    futureRicList.addElement(data[FUTURERIC]);
    EASRicList.addElement(data[EASRIC]);
    monthENList.addElement(data[TRADE_EN_MONTH]);
    String tmp = null;
    if (encode)
    {
      try {
        if (data[TRADE_TW_MONTH] != null && data[TRADE_TW_MONTH].length() > 0)
          tmp = " " + new String(data[TRADE_TW_MONTH].getBytes("ISO-8859-1"), "UTF-8");
        else
          tmp = null;
      }
      catch (Exception e) {
        tmp = null;
      }
      monthTWList.addElement(tmp);
    }
    else
      monthTWList.addElement(data[TRADE_TW_MONTH]);
    pageNoList.addElement(data[PAGENO]);

    // A missing or non-numeric decimal field falls back to 0 rather than failing the whole record.
    try
    {
      decmial = Integer.parseInt(data[DEC]);
    }
    catch (Exception e)
    {
      decmial = 0;
    }
    nameEN = data[EN];
    nameTW = data[TW];
    nameCN = data[CN];
  }

  public String getTWname() {
    return nameTW;
  }

  public String getCNname() {
    return nameCN;
  }

  public String getENname() {
    return nameEN;
  }

  /**
   * Returns one label per entry. Locale 0 gives English labels; locales 1 and 2 give Chinese
   * labels, which get two leading spaces when encoding is off (decoded labels already start with
   * one). Any other locale returns an array of nulls of the same length.
   */
  public String[] getMonthList(int locale)
  {
    int size = monthENList.size();
    String[] rtn = new String[size];
    if (locale == 0)
    {
      for (int i = 0; i < size; i++)
      {
        String tmp = (String)monthENList.elementAt(i);
        rtn[i] = tmp;
      }
    }
    else if (locale == 1 || locale == 2) //Chinese
    {
      for (int i = 0; i < size; i++)
      {
        String tmp = (String)monthTWList.elementAt(i);
        if (!encoding)
          rtn[i] = "  " + tmp;
        else
          rtn[i] = tmp;
      } //for loop
    }

    return rtn;
  }

  //ORDER IS UNDERLYING, PAGE, FUTURE, EASRIC
  public String[] getRicByMonth(int pos)
  {
    // An index outside the entries throws ArrayIndexOutOfBoundsException from Vector.elementAt.
    String[] rtn = new String[4];
    rtn[0] = (String)underlyingRicList.elementAt(pos);
    rtn[1] = (String)ricList.elementAt(pos);
    rtn[2] = (String)futureRicList.elementAt(pos);
    rtn[3] = (String)EASRicList.elementAt(pos);
    return rtn;
  }

  /**
   * Returns null only when there are no entries; on a non-empty list a bad index throws. The three
   * getters below behave the same way.
   */
  public String getPageRic(int pos) {

    if (!ricList.isEmpty())
      return (String)ricList.elementAt(pos);
    else
      return null;
  }

  public String getCashRic(int pos) {
    if (!underlyingRicList.isEmpty())
      return (String)underlyingRicList.elementAt(pos);
    else
      return null;
  }


  public String getFutureRic(int pos) {
    if (!futureRicList.isEmpty())
      return (String)futureRicList.elementAt(pos);
    else
      return null;
  }

  public String getEASRic(int pos) {
    if (!EASRicList.isEmpty())
      return (String)EASRicList.elementAt(pos);
    else
      return null;
  }

  /**
   * Returns the first index whose page number equals no, or -1. The loop bound uses ricList's
   * size, which matches pageNoList because every add appends to both.
   */
  public int getPositionByPageNo(String no) {
    for (int i = 0; i < ricList.size(); i++) {
      String tmp = (String)pageNoList.elementAt(i);
      if (tmp.equals(no)) {
        return i;
      }
    }
    return -1;
  }

  public int getDecimal() {
    return decmial;
  }

  /**
   * Unlike the RIC getters, an out-of-range position returns null instead of throwing.
   */
  public String getPageNo(int position) {
    if (position >= 0 && position < pageNoList.size()) {
      return (String)pageNoList.elementAt(position);
    }
    return null;
  }

  /**
   * True only when there are strictly more than len entries; for example, 3 entries with len 3
   * gives false.
   */
  public boolean checkLength(int len)
  {
      if (pageNoList.size() > len)
      {
        return true;
      }
      else
      {
        return false;
      }
  }
}

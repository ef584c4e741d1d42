/*
 * Tracks the last known date and time for one RIC and decides whether a new reading should trigger
 * an update. setDate and setTime only record display strings and parsed values. needUpdateByDate
 * and needUpdateByTime first hold back updates while a request made within the wait period is
 * outstanding. They then compare the new reading with the stored one and return true when it is
 * later or cannot be compared. Dates use "y,m,d" and times use "h,m"; markedTime and requestTime
 * are shared by both checks.
 */
package com.taltelin.smn.DropDownListManager;

import java.sql.Time;
import java.util.Date;
import java.util.StringTokenizer;

public class Timestamp
{
  private String date;
  private String time;
  private String ric;

  private Date dateForm;
  private Time timeForm;
  private long markedTime;
  /**
   * Extra grace period in milliseconds (90 s), added to wait in needUpdateByTime.
   */
  private long waitTime = 90000;
  private long requestTime = 0;

  private String displayDate;
  private String displayTime;

  public Timestamp(String ric)
  {
    markedTime = 0;
    displayDate = null;
    displayTime = null;
    this.ric = ric;
  }

  /**
   * Until a date and time have been set, both parts print as null.
   */
  public String getCurrentDate()
  {
    return displayDate + " " + displayTime;
  }

  public void setDate(String date)
  {
    this.displayDate = date.replace(',', '/');
    dateForm = makeDateObject(date);
  }

  /**
   * Needs exactly three comma-separated tokens; a non-numeric token or a year below 1000 gives
   * null. The deprecated Date constructor treats the year as an offset from 1900 and the month as
   * zero-based, and every compared date goes through this same mapping.
   */
  private Date makeDateObject(String data)
  {
    Date rtn = null;
    StringTokenizer st = new StringTokenizer(data, ",");

    if (st.countTokens() == 3)
    {
      Integer y;
      try
      {
        y = new Integer((String)st.nextToken());
      }
      catch (Exception e)
      {
        y = null;
      }

      Integer m;
      try
      {
        m = new Integer((String)st.nextToken());
      }
      catch (Exception e)
      {
        m = null;
      }

      Integer d;
      try
      {
        d = new Integer((String)st.nextToken());
      }
      catch (Exception e)
      {
        d = null;
      }

      if (y == null || m == null || d == null || y.intValue() < 1000)
        return null;
      rtn = new Date(y.intValue(), m.intValue(), d.intValue());
    }

    return rtn;
  }

  /**
   * Needs exactly two comma-separated tokens. A token that is not a number after trimming becomes
   * 0; for example, "9,xx" gives 09:00:00.
   */
  private Time makeTimeObject(String data)
  {
    Time rtn = null;
    StringTokenizer st = new StringTokenizer(data, ",");
    if (st.countTokens() == 2)
    {
      Integer h = null;
      try
      {
        h = new Integer(((String)st.nextToken()).trim());
      }
      catch (Exception e)
      {
        h = new Integer("0");
      }

      Integer m = null;
      try
      {
        m = new Integer(((String)st.nextToken()).trim());
      }
      catch (Exception e)
      {
        m = new Integer("0");
      }

      rtn = new Time(h.intValue(), m.intValue(), 0);
    }
    return rtn;
  }

  public void setRequestTime(long t)
  {
    markedTime = t;
    requestTime = t;
  }

  /**
   * Within wait ms of a nonzero request time, the date is only recorded and false is returned.
   * Otherwise the result is true when no date is stored yet, when the new date cannot be parsed,
   * or when it is later than the stored one. Each of these cases restarts both timers and resets
   * the time to 00:00.
   */
  public boolean needUpdateByDate(long wait, String data)
  {
    if (requestTime != 0 && requestTime + wait > System.currentTimeMillis())
    {
      setDate(data);
      return false;
    }

    Date updateDate = makeDateObject(data);
    if (dateForm == null) {
      dateForm = updateDate;
      markedTime = System.currentTimeMillis();
      requestTime = System.currentTimeMillis();
      displayDate = data.replace(',', '/');
      String resetTime = "00,00";
      timeForm = makeTimeObject(resetTime);
      displayTime = resetTime.replace(',', ':');
      return true;
    }

    // An unparsable date is stored as null, so the next call takes the branch above and again
    // counts as an update.
    if (updateDate == null) {
      markedTime = System.currentTimeMillis();
      dateForm = updateDate;
      requestTime = System.currentTimeMillis();
      displayDate = data.replace(',', '/');
      String resetTime = "00,00";
      timeForm = makeTimeObject(resetTime);
      displayTime = resetTime.replace(',', ':');
      return true;
    }

    // An equal or earlier date leaves all state unchanged and returns false.
    if (updateDate.after(dateForm)) {
      markedTime = System.currentTimeMillis();
      dateForm = updateDate;
      requestTime = System.currentTimeMillis();
      displayDate = data.replace(',', '/');
      String resetTime = "00,00";
      timeForm = makeTimeObject(resetTime);
      displayTime = resetTime.replace(',', ':');
      return true;
    }
    else
        return false;
  }

  public void resetRequestTime()
  {
    requestTime = 0;
  }

  /**
   * Example with wait 30000 and a request at T: updates are held back until T+30000. After that,
   * if markedTime is still T, readings up to T+120000 are only recorded, and markedTime is
   * cleared, so this grace period applies once.
   */
  public boolean needUpdateByTime(long wait, String t)
  {

    if (requestTime != 0 && requestTime + wait > System.currentTimeMillis() )
    {
      setTime(t);
      return false;
    }

    //Grace time +90sec
    if (markedTime+wait+waitTime>System.currentTimeMillis() )
    {
      setTime(t);
      markedTime = 0;
      return false;
    }
    markedTime = 0;
    Time tform = makeTimeObject(t);

    // With nothing to compare against, the new time is taken as an update.
    if (tform == null || timeForm == null)
    {
      timeForm = tform;
      displayTime = t.replace(',', ':');
      requestTime = System.currentTimeMillis();
      return true;
    }

    // Times are compared on the clock alone, since makeTimeObject builds every Time on the same
    // base date.
    if (tform.after(timeForm)) {
      timeForm = tform;
      displayTime = t.replace(',', ':');
      requestTime = System.currentTimeMillis();
      return true;
    }
    else
      return false;
  }

  public void resetMarkedTime()
  {
    markedTime = 0;
  }

  public void setTime(String t) {
    displayTime = t.replace(',', ':');
    timeForm = makeTimeObject(t);
  }
}

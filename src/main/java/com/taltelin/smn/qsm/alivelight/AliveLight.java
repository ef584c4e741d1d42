/*
 * A panel showing a clock label driven by server timestamp messages, plus a stored date that other
 * code reads through static getters. The constructor runs init, which registers the panel as info
 * client 9, requests data, builds the label and starts a CheckDead watchdog. extractInfo parses
 * R10 time messages, shifting the hour forward by 8, and R11 date messages. The first valid time
 * starts an UpdateTime thread that advances the shown seconds every second until the next message
 * wakes it. CheckDead turns the label red and asks for a reconnect when no new time arrives within
 * 25 seconds. The clock and date fields are static and shared by all instances and threads.
 */
package com.taltelin.smn.qsm.alivelight;

import com.taltelin.smn.common.gui.InfoDialog;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.StringTokenizer;

public class AliveLight extends Panel implements IInfoClient {
  public static final Color clrLabelBackground = SMNUtil.color_darkblue;
  public static final Color clrLabelError = SMNUtil.color_red;
  public static final Color clrLabelOffline = Color.yellow;
  public static final Color clrLabelOnline = Color.green;


  public static Font ENfont = LayoutProfile.Font_AliveLight_English;
  /**
   * Static here, and written only by extractInfo and setCurrentSecond, never by UpdateTime.
   * CheckDead therefore detects missing messages rather than missing ticks.
   */
  public static String CurrentSecond = "00";
  /**
   * The displayed second: reset from each time message and then advanced by UpdateTime.
   */
  public String UpdateSecond = "";


  public static String CurrentHour = "00";
  public static String CurrentMin = "00";
  public final static int sleeptime = 25000;

  /**
   * Starts from the local clock as a full year with a 1-based month, until an R11 date message or
   * a rollover replaces it.
   */
  private static int CurrentYear = new Date().getYear() + 1900;
  private static int CurrentMonth = new Date().getMonth() + 1;

  private static int CurrentDate = new Date().getDate();

  // True once the stored date has been moved to the next day for the current 0 to 7 hour window.
  private static boolean dateShifted = false;


  private Label lblClock;
  private UpdateTime updateTime;
  private Thread checkDead;

  private final static int forceTimes = 3;
  public int forceArrowInfoBar = 0;

  private Dimension dialogSize;
  private Dimension screenSize;
  private InfoDialog infoDialog = null;

  /**
   * Calling init from the constructor means registration and the watchdog thread both start as
   * soon as the panel is created.
   */
  public AliveLight() {
    init();
  }

  /**
   * Returns the label text, which UpdateTime may have advanced since the last message.
   */
  public String getTime() {
    return lblClock.getText();
  }

  public static int getCurrentYear() {
    return CurrentYear;
  }

  public static int getCurrentMonth() {
    return CurrentMonth;
  }

  public static int getCurrentDate() {
    return CurrentDate;
  }

  /**
   * Resets the static clock strings, which also affects any other instance that shares them.
   */
  public void init() {
    CurrentSecond = "00";
    UpdateSecond = "";
    CurrentHour = "00";
    CurrentMin = "00";

    setInfoClient();
    if (DataBridge.checkInStreamReady()) {
      requestData();
    }
    ENfont = LayoutProfile.Font_AliveLight_English;
    initComponents();

    screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    //initial will set clock to "00:00:00", until first R10 message arrive
    lblClock.setText("" + CurrentHour + ":" + CurrentMin + ":" + CurrentSecond);
    checkDead = new Thread(new CheckDead());
    checkDead.start();
  }

  public void dsReady(boolean ready) {
    requestData();
  }

  private void setInfoClient() {
    DataBridge.setInfoClient(this, 9);
  }

  public void requestData() {
    DataBridge.sendRequest(null, null, 9);
  }


  private void initComponents() {

    CurrentSecond = "00";
    lblClock = new Label("" + CurrentHour + ":" + CurrentMin + ":" + CurrentSecond);
    setLayout(new GridBagLayout());
    // The panel background shows as a 2-pixel border around the label through the insets. It stays
    // red until the first time message arrives.
    setBackground(clrLabelError);

    lblClock.setBackground(clrLabelBackground);
    lblClock.setForeground(clrLabelError);
    lblClock.setFont(ENfont);
    lblClock.setAlignment(Label.CENTER);
    lblClock.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (evt.getModifiers() == InputEvent.ALT_MASK + InputEvent.BUTTON1_MASK) {
          promptDialog();
        }
        else if (evt.getModifiers() == InputEvent.CTRL_MASK + InputEvent.BUTTON1_MASK) {
          // Ctrl click toggles debug mode. Shift click toggles deepDebugMode, but only while debug
          // mode is on.
          DataBridge.setDebugMode(!DataBridge.isDebugMode());
        }
        else if (evt.getModifiers() == InputEvent.SHIFT_MASK + InputEvent.BUTTON1_MASK) {
          if (DataBridge.isDebugMode()) {
            if (!DataBridge.deepDebugMode) {
              System.out.println("[QAliveLight]Enable deepDebugMode");
            }
            else {
              System.out.println("[QAliveLight]Disable deepDebugMode");
            }
            DataBridge.deepDebugMode = DataBridge.deepDebugMode ? false : true;
          }
        }
      }
    }

                            );
    // Places the label alone in one cell that fills the panel.
    GridBagConstraints gridConstraints = new java.awt.GridBagConstraints();
    gridConstraints.gridx = 1;
    gridConstraints.gridy = 1;
    gridConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridConstraints.insets = new Insets(2, 2, 2, 2);
    gridConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridConstraints.weightx = 1.0;
    gridConstraints.weighty = 1.0;
    add(lblClock, gridConstraints);

    validate();
  }

  /**
   * extractInfo
   *
   * @param contentbuffer byte[]
   * @param sPacketLen    int
   */
  public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    String receivedMessage = new String(contentbuffer);

    String MsgId = null, item = null, fid = null, hour = null, min = null, second = null;
    char msgType = ' ';
    boolean dataOK = false;

    try {
      StringTokenizer st = new StringTokenizer(receivedMessage, ",");
      // At least six tokens are needed; shorter messages leave dataOK false.
      if (st.countTokens() > 5) {
        MsgId = st.nextToken().trim();
        item = st.nextToken().trim();
        // Takes the first character of the trimmed item token before the "key=" part is cut off;
        // 'R' enables the date rollover below. An empty token throws and is caught below.
        msgType = item.charAt(0);
        item = item.substring(item.indexOf("=") + 1).trim();
        fid = st.nextToken().trim();

        hour = st.nextToken().trim();
        min = st.nextToken().trim();
        second = st.nextToken().trim();
        dataOK = true;
      }
      else if (DataBridge.isDebugMode()) {
        System.out.println("[QAliveLight]tokenizer size < 5. receivedMessage=" + receivedMessage);
      }
    }
    catch (Exception e) {
      dataOK = false;
      if (DataBridge.isDebugMode()) {
        System.out.println("[QAliveLight]tokenizer exception:" + e + " receivedMessage=" + receivedMessage);
        e.printStackTrace();
      }
    }

    // Time messages are R10/SM/1201; R11/SM/1105 messages reuse the hour, minute and second slots
    // for year, month and day.
    if (dataOK && MsgId.startsWith("R10") && item.equals("SM") && fid.equals("1201")) {
      // is timestamp message
      try {
        if (msgType == 'R') {
          // Raw hours 16 to 23 give a shifted hour of 0 to 7 (e.g. 17 gives 1), so the stored date
          // moves to the next day. It advances only once per window.
          if ((Integer.parseInt(hour) + 8) % 24 < 8 && !dateShifted) {
            // The deprecated Date constructor takes year - 1900 and a 0-based month. Adding
            // 86400000 ms (24 hours) moves to the next day, carrying into the next month or year
            // at month end.
            Date today = new Date(CurrentYear - 1900, CurrentMonth - 1, CurrentDate);
            Date tomorrow = new Date(today.getTime() + 86400000);

            CurrentYear = tomorrow.getYear() + 1900;
            CurrentMonth = tomorrow.getMonth() + 1;
            CurrentDate = tomorrow.getDate();
            dateShifted = true;
          }
          else if ((Integer.parseInt(hour) + 8) % 24 >= 8) {
            dateShifted = false;
          }
        }

        CurrentSecond = second;
        UpdateSecond = second;
        // Same shift as the date check, for example raw 17 becomes "01". Only the hour is padded;
        // minute and second are shown as received.
        CurrentHour = "" + (Integer.parseInt(hour) + 8) % 24;
        CurrentMin = min;
        if ((Integer.parseInt(hour) + 8) % 24 < 10) {
          CurrentHour = "0" + CurrentHour;
        }

        lblClock.setText("" + CurrentHour + ":" + CurrentMin + ":" + CurrentSecond);
        // The foreground colour doubles as the online/error state that UpdateTime and CheckDead
        // test, so changing it here also resumes ticking.
        if (!lblClock.getForeground().equals(clrLabelOnline)) {
          lblClock.setForeground(clrLabelOnline);
          setBackground(clrLabelOnline);
        }
        // Started only on the first time message, at maximum priority. Later messages just wake it
        // so it restarts its one-second wait from the fresh value.
        if (updateTime != null) {
          updateTime.wakeup();
        }
        else { // to avoid multiple update time. start first time when server receive first R10 data.
          updateTime = new UpdateTime();
          updateTime.setPriority(Thread.MAX_PRIORITY);
          updateTime.start();
        }
      }
      catch (Exception e) {
        // A non-numeric hour lands here and leaves the label as it was.
        System.out.println("[QAliveLight]R10 Dead:" + e);
      }
    }
    else if (dataOK && MsgId.startsWith("R11") && item.equals("SM") && fid.equals("1105")) {
      // is date message
      try {
        CurrentYear = Integer.parseInt(hour);
        CurrentMonth = Integer.parseInt(min);
        CurrentDate = Integer.parseInt(second);
        // A server-supplied date replaces any shifted one, so the window flag starts over.
        dateShifted = false;
      }
      catch (Exception e) {
        // On a parse failure the date falls back to the local clock.
        CurrentYear = new Date().getYear() + 1900;
        CurrentMonth = new Date().getMonth() + 1;
        CurrentDate = new Date().getDate();
      }
    }
    else if (DataBridge.isDebugMode()) {
      System.out.println("[QAliveLight]Else data. receivedMessage=" + receivedMessage);
    }
  }


  /**
   * Kills both threads with Thread.stop. A later time message would start a new UpdateTime, but
   * CheckDead is created only in init.
   */
  public void stop() {
    if (DataBridge.isDebugMode()) {
      System.out.println("[QAliveLight]stop()");
    }

    if (updateTime != null) {
      if (DataBridge.isDebugMode()) {
        System.out.println("[QAliveLight]stop() - stop updateTime");
      }
      updateTime.stop();
      updateTime = null;
    }

    if (checkDead != null) {
      if (DataBridge.isDebugMode()) {
        System.out.println("[QAliveLight]stop() - stop checkDead");
      }
      checkDead.stop();
      checkDead = null;
    }
  }

  /**
   * Writing an unchanged value makes CheckDead treat the feed as stalled.
   */
  public void setCurrentSecond(String inValue) {
    CurrentSecond = inValue;
  }

  public int getAppId() {
    return 0;
  }

  public void setLocale(int id_Locale) {
  }

  public void promptDialog() {
    String sysinfo = "QSM " + DataBridge.getVersion() + "\n";
    sysinfo += System.getProperty("os.name") + " [" + System.getProperty("os.version") + "]\n";

    String dump = DataBridge.getStartTime();
    sysinfo += "Start Time  [" + (dump != null ? dump : "unknown") + "]\n";

    dump = DataBridge.getServerName();
    sysinfo += "ISServer [" + (dump != null ? dump : "unknown") + "]\n";

    dump = DataBridge.getUserID();
    sysinfo += "User ID [" + (dump != null ? dump : "unknown") + "]\n";

    if (DataBridge.proxyName != null) {
      sysinfo += "Proxy [" + DataBridge.proxyName + "]\n";
      sysinfo += "Proxy Port [" + DataBridge.proxyPort + "]\n";
    }

    if (DataBridge.logonMethod != null) {
      sysinfo += "Connection Type  [" + DataBridge.logonMethod + "]\n";
    }


    // The session id and stored date, shown as day/month/year, appear only in debug mode.
    if (DataBridge.debugMode) {
      sysinfo += "Session ID [" + DataBridge.getSessionID() + "]\n";
      sysinfo += "Current Date [" + CurrentDate + "/" + CurrentMonth + "/" + CurrentYear + "]\n";
    }
    sysinfo += "Connection Sequence Number  [" + DataBridge.getConnectionSequenceNo() + "]\n";



    if (infoDialog == null) {
      infoDialog = new InfoDialog(SMNUtil.getFrame(this), true, "QSM");
      dialogSize = infoDialog.getSize();
    }

    infoDialog.setText(sysinfo);
    infoDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                           (screenSize.height - dialogSize.height) / 2);
    infoDialog.setDialogVisible(true, 160, 40);
  }

  private Double displayRatioX = new Double(1);
  private Double displayRatioY = new Double(1);

  public void rescale() {
    rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
  }

  public void rescale(double displayRatioX, double displayRatioY) {
    double fontRatio;

    // use the smallest one as font ratio.
    fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

    this.displayRatioX = new Double(displayRatioX);
    this.displayRatioY = new Double(displayRatioY);
  }

  public void loadColorScheme() {

  }

  //UpdataTime will update Time shown on the screen every 1000 miliseconds
  public class UpdateTime extends Thread {
    /**
     * Next second before wrapping, for example UpdateSecond "59" gives 60, which triggers the
     * minute carry.
     */
    public int second;
    private final Object sendevent = new Object();

    /**
     * Set by wakeup so that the loop pass after a notify skips its tick and does not advance the
     * second that just arrived.
     */
    private boolean justNotify = false;

    public void wakeup() {
      justNotify = true;
      synchronized (sendevent) {
        sendevent.notify();
      }
    }

    public void run() {
      while (true) {
        try {
          synchronized (sendevent) {
            // Returns after one second or earlier when wakeup calls notify.
            sendevent.wait(1000);
          }
        }
        catch (Exception e) {
          System.out.println("[QAliveLight][UpdateTime]wait(" + 1000 + ") Error:" + e);
        }

        if (!justNotify) {
          // Ticks only while the label is online; once CheckDead turns it red, the shown time
          // freezes.
          if (lblClock.getForeground().equals(clrLabelOnline)) {
            try {
              second = Integer.parseInt(UpdateSecond) + 1;
              if (second >= 60) {
                if (Integer.parseInt(CurrentMin) + 1 >= 60) {
                  // With hour "23", minute "59" and second "59", the tick gives second 60, hour
                  // "00", the next date, minute "00" and second "00".
                  CurrentHour = "" + (Integer.parseInt(CurrentHour) + 1) % 24;
                  if (Integer.parseInt(CurrentHour) % 24 < 10) {
                    CurrentHour = "0" + CurrentHour;
                  }

                                // if this time is 00.00 hour, update date
                                //we dont count second and minute, since it is common to be 00:59 data arrive,
                                // and 01:00 it still old data

                                if(Integer.parseInt(CurrentHour) == 0)
                                {
                                        // Advancing here sets dateShifted, so a later R10 message
                                        // in the 0 to 7 window does not advance the date a second
                                        // time.
                                        Date today = new Date(CurrentYear-1900, CurrentMonth-1, CurrentDate);
                                        Date tomorrow = new Date(today.getTime()+ 86400000);

                                        CurrentYear = tomorrow.getYear() + 1900;
                                        CurrentMonth = tomorrow.getMonth() + 1;
                                        CurrentDate = tomorrow.getDate();
                                        dateShifted = true;

                                }
                }
                CurrentMin = "" + (Integer.parseInt(CurrentMin) + 1) % 60;
                if (Integer.parseInt(CurrentMin) % 60 < 10) {
                  CurrentMin = "0" + CurrentMin;
                }
              }

              // Wraps and pads, for example 60 gives "00" and 7 gives "07".
              UpdateSecond = "" + second % 60;
              if (Integer.parseInt(UpdateSecond) % 60 < 10) {
                UpdateSecond = "0" + UpdateSecond;
              }

              lblClock.setText("" + CurrentHour + ":" + CurrentMin + ":" + UpdateSecond);
            }
            catch (Exception e) {
              System.out.println("[QAliveLight]Update Time error:" + e);
            }
          }
        }
        else {
          justNotify = false;
        }
      }
    }
  }

        /**
         * Builds local Date fields from the stored date and the server hour, minute and
         * CurrentSecond (not the ticked UpdateSecond), then subtracts 8 hours to undo the display
         * shift. A shown 01:15:42 becomes 17:15:42 on the previous day. If a field fails to parse,
         * it keeps the midnight value it started with.
         */
        public Date getGMTTime() {
   Date today = new Date(CurrentYear - 1900, CurrentMonth - 1, CurrentDate);

   try {
    today.setHours(Integer.parseInt(CurrentHour));
    today.setMinutes(Integer.parseInt(CurrentMin));
    today.setSeconds(Integer.parseInt(CurrentSecond));
   }
   catch(Exception e) {
    System.out.println("[QAliveLight]getGMTTime error:"+e);
   }

   return new Date(today.getTime() - 28800000); // minus 8 hours
  }

  // CheckDead marks the clock as error and reconnects when no R10 heartbeat arrived during the last sleep period
  public class CheckDead implements Runnable {
    /**
     * Starts empty, so the first check cannot match the initial "00".
     */
    public String LastSecond = "";
    private int gcCounter = 0;

    public void run() {
      while (true) {
        try {
          Thread.sleep(sleeptime);
        }
        catch (Exception e) {
          System.out.println("[QAliveLight][CheckDead]Thread.sleep(" + sleeptime + ") Error:" + e);
        }

        // An unchanged CurrentSecond after a full sleep means no time message arrived. The colour
        // test limits the reconnect to once per outage, until a message turns the label green
        // again.
        if (LastSecond.equals(CurrentSecond)) {
          if (!lblClock.getForeground().equals(clrLabelError)) {
            lblClock.setForeground(clrLabelError);
            setBackground(clrLabelError);

            // send reconnect signal to dp
            if (DataBridge.checkDSReady()) {
              System.out.println("[QAliveLight]No heart beat --> reconnect");
              DataBridge.reconnect();
            }
            else {
              System.out.println("[QAliveLight]Still dead, no need to reconnect");
            }
          }
        }

        // dont let gc be heavy load. ==> 36times*25sec=900s=15min
        gcCounter++;
        if (gcCounter >= 36) {
            System.gc();
            gcCounter = 0;
        }

        LastSecond = CurrentSecond;
      }
    }
  }
}

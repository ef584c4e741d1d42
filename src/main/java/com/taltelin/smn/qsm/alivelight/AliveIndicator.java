/*
 * An applet that shows an alive or a dead image depending on whether heartbeat messages keep
 * arriving through DataBridge. start registers the applet as info client 9 and asks for data, and
 * every later call to extractInfo marks it alive. Messages with an R10 id, item SM and fid 1201
 * also store the hour, shifted forward by 8, along with the minute and second. A CheckDead thread
 * wakes every 25 seconds; if the stored second has not changed, it marks the applet dead and may
 * ask DataBridge to reconnect. paint draws whichever image the current status selects.
 */
package com.taltelin.smn.qsm.alivelight;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.gui.InfoDialog;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.StringTokenizer;

public class AliveIndicator extends Applet implements IInfoClient {
  public static final Color clrLabelBackground = SMNUtil.color_darkblue;
  public static final Color clrLabelError = SMNUtil.color_red;
  public static final Color clrLabelOffline = Color.yellow;
  public static final Color clrLabelOnline = Color.green;
  public static final Font ENfont = LayoutProfile.Font_AliveLight_English;
  /**
   * Milliseconds CheckDead sleeps between checks, so a stalled feed is detected after 25 to 50
   * seconds.
   */
  public final static int sleeptime = 25000;
  private final static int forceTimes = 3;
  /**
   * Only extractInfo changes this, so CheckDead reads it as evidence that a new timestamp arrived.
   * The hour and minute below are static and shared by every instance.
   */
  public String CurrentSecond = "00";
  public String UpdateSecond = "";
  public static String CurrentHour = "00";
  public static String CurrentMin = "00";

  private static int CurrentYear = new Date().getYear();
  /**
   * getMonth is zero-based, so adding 1 gives month numbers 1 to 12.
   */
  private static int CurrentMonth = new Date().getMonth() + 1;

  private static int CurrentDate = new Date().getDate();

  private Thread checkDead;

  private Dimension dialogSize;
  private Dimension screenSize;
  private InfoDialog infoDialog = null;

  private Image imgAlive, imgDead;
  /**
   * Chooses the image in paint. It is set true by any incoming message and set false by CheckDead
   * when the second has stopped changing.
   */
  private boolean aliveStatus;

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
   * Loads the images, then keeps the screen size for centring the info dialog.
   */
  public void init() {
    initComponents();

    screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        // The modifiers must match exactly, so holding any other key as well matches neither
        // branch. A Ctrl click only turns debug mode on and never turns it off.
        if (evt.getModifiers() == InputEvent.ALT_MASK + InputEvent.BUTTON1_MASK) {
          promptDialog();
        } else if (evt.getModifiers() == InputEvent.CTRL_MASK + InputEvent.BUTTON1_MASK) {
          DataBridge.setDebugMode(true);
        }
      }
    });

    // The watchdog thread is created here, and again in start() after stop() has ended it.
    checkDead = new Thread(new CheckDead());
    checkDead.start();
  }

  private Double displayRatioX = new Double(1);
  private Double displayRatioY = new Double(1);

  /**
   * Reapplies the last stored ratios, which start at 1.
   */
  public void rescale() {
    rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
  }

  /**
   * Only records the ratios for the no-argument overload; nothing else in this class reads them.
   */
  public void rescale(double displayRatioX, double displayRatioY) {
    double fontRatio;

    // use the smallest one as font ratio.
    fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

    this.displayRatioX = new Double(displayRatioX);
    this.displayRatioY = new Double(displayRatioY);
  }

  public void loadColorScheme() {
  }

  public void start() {
    // checkDead is null only after stop, so running init and then start does not launch a second
    // watchdog.
    if (checkDead == null) {
      checkDead = new Thread(new CheckDead());
      checkDead.start();
    }
    setInfoClient();
    // When the stream is not ready yet, dsReady sends the request once it is called.
    if (DataBridge.checkInStreamReady()) {
      requestData();
    }
  }

  public void dsReady(boolean ready) {
    requestData();
  }

  private void setInfoClient() {
    // Registers under id 9; requestData sends its request with the same id.
    DataBridge.setInfoClient(this, 9);
  }

  public void requestData() {
    DataBridge.sendRequest(null, null, 9);
  }

  private void initComponents() {
    aliveStatus = false;
    imgAlive = Resources.getImage("com/taltelin/smn/alivelight/alive.gif", this);
    imgDead = Resources.getImage("com/taltelin/smn/alivelight/dead.gif", this);
    setBackground(clrLabelBackground);
  }

  /**
   * extractInfo
   *
   * @param contentbuffer byte[]
   * @param sPacketLen int
   */
  public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    // Decodes the bytes with the platform default charset; sPacketLen is not used.
    String receivedMessage = new String(contentbuffer);
    String MsgId = null, item = null, fid = null, hour = null, min = null, second = null;

    boolean dataOK = false;

    // Any message counts as a heartbeat for the image. CheckDead, however, watches only the
    // timestamp second, so other traffic alone lets the light go dead again.
    if (!aliveStatus) {
      aliveStatus = true;
      repaint();
    }

    try {
      // Expected layout: id, key=value item, fid, hour, minute, second. A missing token throws
      // NoSuchElementException, which is caught below and leaves dataOK false.
      StringTokenizer st = new StringTokenizer(receivedMessage, ",");
      MsgId = st.nextToken();

      item = st.nextToken();
      // Keeps the text after "="; if there is no "=", indexOf gives -1 and the whole token is
      // kept.
      item = item.substring(item.indexOf("=") + 1);
      fid = st.nextToken();

      hour = st.nextToken();
      min = st.nextToken();
      second = st.nextToken();

      // get rid of milliseconds
      second = second.substring(0, 2);

      dataOK = true;
    } catch (Exception e) {
      dataOK = false;
      if (DataBridge.isDebugMode()) {
        System.out.println("[AliveLight]data NOT ok receivedMessage=" + receivedMessage);
        e.printStackTrace();
      }
    }

    if (dataOK && MsgId.startsWith("R10") && item.equals("SM") && fid.equals("1201")) {
      // is timestamp message
        CurrentSecond = second;
        UpdateSecond = second;
        // Shifts the hour forward by 8 and wraps it, so raw 17 gives 25 % 24 = 1, padded to "01".
        // A non-numeric hour throws NumberFormatException out of extractInfo.
        CurrentHour = "" + (Integer.parseInt(hour) + 8) % 24;
        CurrentMin = min;
        if ((Integer.parseInt(hour) + 8) % 24 < 10) {
          CurrentHour = "0" + CurrentHour;
        }
    }

  }


  public void stop() {
    if (DataBridge.isDebugMode()) {
      System.out.println("[AliveLight]stop()");
    }
    if (checkDead != null) {
      if (DataBridge.isDebugMode()) {
        System.out.println("[AliveLight]stop() - stop checkDead");
      }
      // Thread.stop ends the watchdog at once. Nulling the field lets start create a fresh one.
      checkDead.stop();
    }

    checkDead = null;
  }


  /**
   * Setting the same value again makes CheckDead see no change at its next check.
   */
  public void setCurrentSecond(String inValue) {
    CurrentSecond = inValue;
  }

  public int getAppId() {
    return 0;
  }

  public void setLocale(int id_Locale) {
  }

  /**
   * Fills in "unknown" for null details. The dialog is built once and reused, with its size
   * captured at creation.
   */
  public void promptDialog() {
    String sysinfo = getParameter("title") + " " + DataBridge.getVersion() + "\n";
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

    if (infoDialog == null) {
      infoDialog = new InfoDialog(SMNUtil.getFrame(this), true, this.getParameter("title"));
      dialogSize = infoDialog.getSize();
    }

    infoDialog.setText(sysinfo);
    // Centres the dialog; for example a screen 1024 wide and a dialog 400 wide give x = 312.
    infoDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                           (screenSize.height - dialogSize.height) / 2);
    infoDialog.setDialogVisible(true, 80, 40);
  }

  // CheckDead marks the indicator dead and reconnects when no R10 heartbeat arrived during the last sleep period
  public class CheckDead implements Runnable {
    /**
     * Starts empty, so it can never equal the initial "00" and the first check cannot mark the
     * light dead.
     */
    public String LastSecond = "";

    public void run() {
      if (DataBridge.isDebugMode()) {
        System.out.println("[AliveLight][CheckDead]Start");
      }
      while (true) {
        try {
          if (DataBridge.isDebugMode()) {
            System.out.println("[AliveLight][CheckDead]Sleep");
          }
          Thread.sleep(sleeptime);
        }
        catch (Exception e) {
          System.out.println("[AliveLight][CheckDead]Thread.sleep(" + sleeptime + ") Error:" + e);
        }

        // Acts only on the alive-to-dead change, so it reconnects once per outage rather than on
        // every period.
        if (LastSecond.equals(CurrentSecond) && aliveStatus) {
          aliveStatus = false;
          repaint();
          if (DataBridge.checkDSReady()) {
            System.out.println("[AliveLight]No heart beat --> reconnect");
            DataBridge.reconnect();
          }
          else {
            System.out.println("[AliveLight]Still dead, no need to reconnect");
          }
        }

        LastSecond = CurrentSecond;
      }
    }
  }

  public void paint(Graphics g) {
    Image currentImage = null;
    if (aliveStatus) {
      currentImage = imgAlive;
    }
    else {
      currentImage = imgDead;
    }
    int panelHeight = getSize().height;
    int panelWidth = getSize().width;
    int imageHeight = currentImage.getHeight(this);
    int imageWidth = currentImage.getWidth(this);
    int x = (panelWidth - imageWidth) / 2;
    int y = (panelHeight - imageHeight) / 2;

    // Stretches the image to the panel minus 2 pixels and fills transparent areas with the
    // background colour.
    g.drawImage(currentImage, 2, 0, panelWidth-2, panelHeight-2, clrLabelBackground, this);
  }

}

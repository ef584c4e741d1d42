/*
 * Applet that shows a server heartbeat light and lets the user open a system info dialog. start()
 * registers the applet with DataBridge under app id 9 and requests data, and DataBridge hands each
 * packet to extractInfo. Any packet marks the server alive, and a matching time message updates
 * the shared clock fields. A CheckDead thread wakes every 25 seconds and marks the server dead if
 * CurrentSecond has not changed since its last check, asking DataBridge to reconnect when the data
 * source is ready. paint draws the alive or dead image, and stop() kills the thread so that
 * start() can recreate it.
 */
package com.taltelin.smn.alivelight;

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
	/** component colors */
	public static final Color clrLabelBackground = SMNUtil.color_darkblue;
	public static final Color clrLabelError = SMNUtil.color_red;
	public static final Color clrLabelOffline = Color.yellow;
	public static final Color clrLabelOnline = Color.green;
	/** component fonts */
	public static Font ENfont = LayoutProfile.Font_AliveLight_English;
	/** constant definitions */
	public static final int sleeptime = 25000;

	private static final int forceTimes = 3;

	/**
	 * CheckDead compares this with its own snapshot, so it must change between two checks or the
	 * light turns dead.
	 */
	public String CurrentSecond = "00";

	public String UpdateSecond = "";

	/**
	 * The hour and minute are static and shared by every instance, while the seconds are per
	 * instance.
	 */
	public static String CurrentHour = "00";

	public static String CurrentMin = "00";

	/**
	 * Date.getYear counts years since 1900, and these three values are read once at class load and
	 * never refreshed; getMonth is zero-based, hence the +1.
	 */
	private static int CurrentYear = (new Date()).getYear();

	private static int CurrentMonth = (new Date()).getMonth() + 1;

	private static int CurrentDate = (new Date()).getDate();

	/** global variables */
	private Thread checkDead;
	private Dimension dialogSize;
	private Dimension screenSize;
	private InfoDialog infoDialog = null;
	private Image imgAlive;
	private Image imgDead;
	private boolean aliveStatus;
	/**
	 * These are written by rescale(double, double) and reread by rescale() to reapply the last
	 * ratios.
	 */
	private Double displayRatioX = new Double(1.0D);
	private Double displayRatioY = new Double(1.0D);

	/**
	 * <p>
	 * Method ： getCurrentYear
	 * </p>
	 * <p>
	 * 得到系統當前的年份
	 * </p>
	 * 
	 * @param 無
	 * 
	 * @return int 系統當前的年份
	 */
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
	 * Initialize the applet.
	 */
	public void init() {
		initComponents();
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// left click combined with modifier keys
				if (evt.getModifiers() == (InputEvent.BUTTON1_MASK
						| InputEvent.ALT_MASK)) {
					promptDialog();
				} else if (evt.getModifiers() == (InputEvent.BUTTON1_MASK
						| InputEvent.CTRL_MASK)) {
					DataBridge.setDebugMode(true);
				} else if (evt.getModifiers() == (InputEvent.BUTTON1_MASK
						| InputEvent.SHIFT_MASK)) {
					DataBridge.setDevelopMode(true);
				}
			}
		});

		// The thread is first created in init(). stop() kills it and start() creates it
		// again.
		checkDead = new Thread(new CheckDead());
		checkDead.start();
	}

	/**
	 * Start the applet.
	 */
	public void start() {
		if (checkDead == null) {
			checkDead = new Thread(new CheckDead());
			checkDead.start();
		}
		setInfoClient();
		// When the stream is not ready yet, DataBridge later calls dsReady, which sends the
		// request instead.
		if (DataBridge.checkInStreamReady()) {
			requestData();
		}
	}

	/**
	 * The flag is ignored, and a request is sent on every call.
	 */
	public void dsReady(boolean isDsReady) {
		requestData();
	}

	private void setInfoClient() {
		DataBridge.setInfoClient(this, getAppId());
	}

	public void requestData() {
		// get data from server
		DataBridge.sendRequest(null, null, getAppId());
	}

	private void initComponents() {
		aliveStatus = false;
		imgAlive = Resources.getImage(
				"com/taltelin/smn/alivelight/alive.gif", this);
		imgDead = Resources.getImage(
				"com/taltelin/smn/alivelight/dead.gif", this);

		setBackground(clrLabelBackground);

		if (DataBridge.layoutChinaStyle) {
			ENfont = LayoutProfile.Font_AliveLight_English_1024x768;
		}
	}

	/**
	 * <p>
	 * 對接受到的數據進行處理
	 * </p>
	 * 
	 * @param contentbuffer接受到的數據包
	 * @param sPacketLen數據包的長度
	 */
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
		String receivedMessage = new String(contentbuffer);
		String MsgId = null;
		String item = null;
		String fid = null;
		String hour = null;
		String min = null;
		String second = null;
		boolean dataOK = false;
		
		//if receive something from server, means server is alive
		if(!aliveStatus){
			aliveStatus = true;
			repaint();
		}
		
		try {
			// Six comma-separated tokens are expected: message id, key=value item, fid, hour,
			// minute, second. Too few tokens or a second shorter than two characters throws inside
			// the try, which leaves dataOK false.
			StringTokenizer st = new StringTokenizer(receivedMessage, ",");
			MsgId = st.nextToken();
			item = st.nextToken();
			// This keeps only the text after the first '=', or the whole token if there is none.
			item = item.substring(item.indexOf("=") + 1);
			fid = st.nextToken();
			hour = st.nextToken();
			min = st.nextToken();
			second = st.nextToken();
			second = second.substring(0, 2);
			dataOK = true;
		} catch (Exception e) {
			dataOK = false;
			if (DataBridge.isDebugMode()) {
				writeLog("data NOT ok receivedMessage="
						+ receivedMessage);
				e.printStackTrace();
			}
		}
		
		if (dataOK && MsgId.startsWith("R10") && item.equals("SM")
				&& fid.equals("1201")) {
			CurrentSecond = second;
			UpdateSecond = second;
			// The hour is shifted by 8 and wrapped, so "17" becomes (17+8)%24 = 1, padded to "01"
			// below. A non-numeric hour throws out of extractInfo after the seconds are already
			// stored.
			CurrentHour = "" + ((Integer.parseInt(hour) + 8) % 24);
			CurrentMin = min;
			if ((Integer.parseInt(hour) + 8) % 24 < 10)
				CurrentHour = "0" + CurrentHour;
		}
	}

	/**
	 * Stop the applet.
	 */
	public void stop() {
		if (DataBridge.isDebugMode()) {
			writeLog("stop()");
		}
		if (checkDead != null) {
			if (DataBridge.isDebugMode()) {
				writeLog("stop() - stop checkDead");
			}
			// The thread is ended without cooperation, and nulling the field lets start() build a
			// fresh one.
			checkDead.stop();
			checkDead = null;
		}
	}

	public void setCurrentSecond(String inValue) {
		CurrentSecond = inValue;
	}

	/**
	 * The same id is used both to register the client and to tag requests.
	 */
	public int getAppId() {
		return 9;
	}

	public void setLocale(int id_Locale) {
	}

	/**
	 * Show system and session information.
	 */
	public void promptDialog() {
		String sysinfo = getParameter("title") + " "
				+ DataBridge.getVersion() + "\n";

		// os
		sysinfo += System.getProperty("os.name") + " ["
				+ System.getProperty("os.version") + "]" + "\n";

		// start time
		String dump = DataBridge.getStartTime();
		// Each DataBridge value that is null is shown as "unknown".
		sysinfo += "Start Time  [" + ((dump != null) ? dump : "unknown")
				+ "]" + "\n";

		// ISServer
		dump = DataBridge.getServerName();
		sysinfo += "ISServer [" + ((dump != null) ? dump : "unknown")
				+ "]" + "\n";
		
		// UserID
		dump = DataBridge.getUserID();
		sysinfo += "User ID [" + ((dump != null) ? dump : "unknown")
				+ "]" + "\n";

		// proxy name and port
		if (DataBridge.proxyName != null) {
			sysinfo += "Proxy [" + DataBridge.proxyName + "]" + "\n";
			sysinfo += "Proxy Port [" + DataBridge.proxyPort + "]" + "\n";
		}

		// display
		if (infoDialog == null) {
			infoDialog = new InfoDialog(SMNUtil.getFrame(this), true,
					getParameter("title"));
			dialogSize = infoDialog.getSize();
		}

		infoDialog.setText(sysinfo);
		infoDialog.setLocation((screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
		infoDialog.setDialogVisible(true, 80, 40);
	}

	public class CheckDead implements Runnable {
		/**
		 * The empty initial value never equals a seconds string, so the first check after startup
		 * cannot mark the server dead.
		 */
		public String LastSecond = "";

		public void run() {
			if (DataBridge.isDebugMode()) {
				writeLog("[CheckDead]Start");
			}
			while (true) {
				try {
					if (DataBridge.isDebugMode()) {
						writeLog("[CheckDead]Sleep");
					}
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					// An interrupted sleep is only logged, and the check below still runs at once.
					writeLog("[CheckDead]Thread.sleep("
							+ sleeptime + ") Error:" + e);
				}

				// Only the alive-to-dead change acts. Example: seconds "42" at two checks 25 s
				// apart with status alive turns the light dead and triggers one reconnect attempt,
				// and later checks do nothing until a packet sets it alive again.
				if (LastSecond.equals(CurrentSecond) && aliveStatus) {
					aliveStatus = false;
					repaint();
					
					// When the data source is not ready, no reconnect is attempted and only a log
					// line is written.
					if (DataBridge.checkDSReady()) {
						writeLog("No heart beat --> reconnect");
						DataBridge.reconnect();
					} else {
						writeLog("Still dead, no need to reconnect");
					}
				}
				// This snapshot is taken after every check, whether or not the status changed.
				LastSecond = CurrentSecond;
			}
		}
	}


	public void paint(Graphics g) {
		Image currentImage = null;
		if(aliveStatus){
			currentImage = imgAlive;
		}else{
			currentImage = imgDead;
			
		}
		
        int panelHeight = getSize().height;
        int panelWidth = getSize().width;
        int imageHeight = currentImage.getHeight(this);
        int imageWidth = currentImage.getWidth(this);
        int x = (panelWidth - imageWidth) / 2;
        int y = (panelHeight - imageHeight) / 2;
        // The image is stretched to the panel minus 2 pixels, starting 2 pixels from the left,
        // with transparent pixels filled in the background colour.
        g.drawImage(currentImage, 2, 0, panelWidth-2, panelHeight-2, clrLabelBackground, this);
	}

	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * Store the display ratios.
	 * 
	 * @param x horizontal display ratio
	 * @param y vertical display ratio
	 */
	public void rescale(double x, double y) {
		double fontRatio = (x < y) ? x : y;

		// The ratios are only stored here, and nothing is resized.
		displayRatioX = new Double(x);
		displayRatioY = new Double(y);
	}

	public void loadColorScheme() {
	}

	/**
	 * Prints a log line when debug mode is on.
	 * 
	 * @param slog message to log
	 */
	protected static void writeLog(String slog) {
		// The line is always built but printed only when DataBridge.debugMode is on.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName()+"\t"
				+ "][AliveIndicator] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}

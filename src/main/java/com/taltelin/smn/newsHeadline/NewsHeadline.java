/*
 * Shows a column of clickable news headline rows in an applet, newest first, fed by messages from
 * DataBridge. init registers the applet as the info client, builds an initial 26-row panel and
 * sends a request once the data source is ready; extractInfo then parses each comma-separated "R1"
 * message and inserts, updates or blanks one row. Each row lives at the same index in five
 * parallel vectors (story parameters, display text, title, timestamp and its CellLabel), which
 * resetContent and extractInfo both rewrite while holding the instance lock. Resizing recomputes
 * the row count from the height, and pressing a row hands its stored parameters to
 * DataBridge.showNewsStory.
 */
package com.taltelin.smn.newsHeadline;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * One instance is published through the static newsHeadline field in init, so getNewsHeadline
 * returns null before init and the most recently initialised applet after it.
 */
public class NewsHeadline extends JApplet implements IInfoClient, ActionListener, MouseListener {
	public final static String workspaceName = "NewsHeadline_";
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Dimension of whole window
	// /////////////////////////////////////////////////////////////////////////////////////////
	private final static int[] defaultTotalWidth = { 385 };
	private final static int[] defaultTotalHeight = { 33 };
	/**
	 * Passed by rescale() to rescale(double, double), whose body scales fonts by a fixed ratio of
	 * 1.0 regardless.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	private final static int[] defaultScrollPaneX = { 0 };

	private final static int[] defaultScrollPaneY = { 0 };
	private final static int[] defaultScrollPaneWidth = NewsHeadline.defaultTotalWidth;
	private final static int[] defaultScrollPaneHeight = NewsHeadline.defaultTotalHeight;
	/**
	 * Starts at 0 so the first resetContent call never takes its early return.
	 */
	private int totalNoRow = 0;
	/**
	 * Pixel height per row used by the resize listener to turn the content height into a row
	 * count.
	 */
	private static int oneRowHeight = 30;

	private static Color backgroundColor;
	private static Color foregroundColor;
	private static Color borderColor;
	private static Color alertColor;

	/**
	 * Indexed by locale, so locale must stay in 0..2 or setLocale fails on the array lookup.
	 */
	private static Font[] newsFont = new Font[3];
	private static NewsHeadline newsHeadline = null;
	private Vector<String> headlineDetail; // index 0 is for the latest news
	private Vector<String> headlineTitleList;
	private long lastTime = 0;
	private int lastSelectedIndex = -1;
	private Vector<CellLabel> labelList;
	private Vector<String> labelTextList;
	private Vector<Long> timeStampList; // used to sort newly inserted headlines
										// by their date and time
	private JPanel panel;
	private int locale;

	/**
	 * Packed start time from initStartTime; headlines stamped earlier are dropped once the full
	 * retrieval has arrived.
	 */
	private long m_lStartTime = -1;
	/**
	 * Set by the first message containing "R1,E=0"; until then every headline is shown, older ones
	 * included.
	 */
	private boolean m_bIsAllRetrievalMsgReceived = false;

	private void doPopUpMenu(MouseEvent mouseevent) {
		int intModifier = mouseevent.getModifiers();

		if (intModifier == InputEvent.BUTTON3_MASK) {
			int intLeft = mouseevent.getX();
			int intTop = mouseevent.getY();
			Component cmpt = null;
			for (cmpt = (Component) mouseevent.getSource(); cmpt != null && !cmpt.equals(this); cmpt = cmpt.getParent()) {
				intLeft += cmpt.getBounds().x;
				intTop += cmpt.getBounds().y;
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		ae.getSource();
	}

	public static NewsHeadline getNewsHeadline() {
		return newsHeadline;
	}

	/**
	 * Packs the clock into a decimal long with four year digits then two digits each for month,
	 * day, hour, minute and second, so numeric order equals time order. For example hour 9, minute
	 * 5, second 7 add 90000 + 500 + 7 = 90507 to the value. AliveLight's timestamp is preferred
	 * and the local clock is used only when it returns 0.
	 */
	public long initStartTime() {
		long currentTime = -1;
		if ((currentTime = AliveLight.getCurrentTimestamp()) == 0) {
			currentTime = System.currentTimeMillis();
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		int yyyy = c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DAY_OF_MONTH);
		int hh = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		long newTime = (yyyy * 10000000000L + mm * 100000000 + dd * 1000000 + hh * 10000 + mi * 100 + ss);
		writeLog("startTime: " + newTime);
		return newTime;
	}

	/**
	 * The start time must be set before any message can arrive, and the panel must exist before
	 * registration because extractInfo writes into labelList straight away.
	 */
	public void init() {
		newsHeadline = this;
		m_lStartTime = initStartTime();
		initComponents();
		DataBridge.setInfoClient(this, getAppId());
		if (DataBridge.checkDSReady()) {
			dsReady(true);
		}
		loadColorScheme();
	}

	/**
	 * Rows are kept by index when resizing. Rows past the new count are discarded, and new rows
	 * are blank with timestamp 0. totalNoRow is updated last, so its first value of 0 forces the
	 * initial build. It takes the lock of extractInfo, so a headline the stream thread inserts
	 * meanwhile is not lost with the lists it replaces.
	 */
	private synchronized void resetContent(int newTotalNoRow) {
		if (newTotalNoRow == totalNoRow)
			return;
		Vector<String> oldHeadlineDetail = new Vector<String>();
		Vector<String> oldLabelTextList = new Vector<String>();
		Vector<String> oldHeadlineTitleList = new Vector<String>();
		Vector<CellLabel> oldLabelList = new Vector<CellLabel>();
		Vector<Long> oldTimeStampList = new Vector<Long>();
		if (headlineDetail == null) {
			headlineDetail = new Vector<String>();
			labelTextList = new Vector<String>();
			headlineTitleList = new Vector<String>();
			labelList = new Vector<CellLabel>();
			timeStampList = new Vector<Long>();
		} else {
			oldHeadlineDetail.addAll(headlineDetail);
			oldLabelTextList.addAll(labelTextList);
			oldHeadlineTitleList.addAll(headlineTitleList);
			oldLabelList.addAll(labelList);
			oldTimeStampList.addAll(timeStampList);
			headlineDetail = new Vector<String>();
			labelTextList = new Vector<String>();
			headlineTitleList = new Vector<String>();
			labelList = new Vector<CellLabel>();
			timeStampList = new Vector<Long>();
			for (int i = 0; i < newTotalNoRow; i++) {
			}
		}
		// The grid is resized and emptied before rows are re-added, so reused labels keep their
		// index and only surplus labels are dropped.
		panel.setLayout(new GridLayout(newTotalNoRow, 1));
		panel.removeAll();
		for (int i = 0; i < newTotalNoRow; i++) {
			if (oldLabelList.size() < i + 1) {
				CellLabel label = new CellLabel();
				label.setAlignment((short) 2);
				// Every new label routes presses to mousePressed, which finds the row by comparing
				// the event source against labelList.
				label.addMouseListener(this);
				panel.add(label);
				labelList.addElement(label);
			} else {
				panel.add(oldLabelList.elementAt(i));
				labelList.addElement(oldLabelList.elementAt(i));
			}
			if (oldHeadlineDetail.size() < i + 1) {
				headlineDetail.addElement("");
			} else {
				headlineDetail.addElement(oldHeadlineDetail.elementAt(i));
			}
			if (oldLabelTextList.size() < i + 1) {
				labelTextList.addElement("");
			} else {
				labelTextList.addElement(oldLabelTextList.elementAt(i));
			}
			if (oldHeadlineTitleList.size() < i + 1) {
				headlineTitleList.addElement("");
			} else {
				headlineTitleList.addElement(oldHeadlineTitleList.elementAt(i));
			}
			if (oldTimeStampList.size() < i + 1) {
				timeStampList.addElement(0L);
			} else {
				timeStampList.addElement(oldTimeStampList.elementAt(i));
			}
		}
		rescale();
		loadColorScheme();
		totalNoRow = newTotalNoRow;
	}

	private void initComponents() {
		panel = new JPanel();
		this.resetContent(26);
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.add(panel, gridBagConstraints);
		panel.invalidate();

		this.panel.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				// Measures the content pane rather than the resized panel; a height of 95 gives 95
				// / 30 = 3 rows, and any height below 30 still yields one row.
				int height = getContentPane().getHeight();
				if (height == 0)
					return;
				int rowNum = (height < oneRowHeight) ? 1 : (int) (height / oneRowHeight);
				resetContent(rowNum);
			}
		});
	}

	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Reloads the three locale fonts from the theme and reapplies the current locale, which
	 * re-renders every label; the applet is hidden during the update and shown again afterwards.
	 */
	public void rescale(double f_x, double f_y) {
		double font_ratio = 1.0;
		this.setVisible(false);
		newsFont[0] = Theme.getFont(workspaceName + "text_EN", font_ratio);
		newsFont[1] = Theme.getFont(workspaceName + "text_TW", font_ratio);
		newsFont[2] = Theme.getFont(workspaceName + "text_CN", font_ratio);
		try {
			this.setLocale(DataBridge.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.validate();
		this.setVisible(true);
		this.invalidate();
	}

	/**
	 * A label whose colour still equals the previous alert colour gets the new alert colour, so
	 * alert rows stay marked after a theme change. On the first call the old alert colour is null,
	 * so every label gets the normal foreground.
	 */
	public void loadColorScheme() {

		Color alertColor_old = alertColor;
		backgroundColor = Theme.getColor("Common_objHeader_bg1");
		foregroundColor = Theme.getColor("Common_objHeader_fg1");
		borderColor = Theme.getColor("Common_objHeader_fg1");
		alertColor = Theme.getColor(workspaceName + "alert");
		panel.setBackground(backgroundColor);
		for (int i = 0; i < labelList.size(); i++) {
			CellLabel label = labelList.get(i);
			label.setBackground(backgroundColor);
			if (label.getForeground().equals(alertColor_old)) {
				label.setForeground(alertColor);
			} else {
				label.setForeground(foregroundColor);
			}
		}
		setBackground(borderColor);
	}

	/**
	 * Does nothing when value0 is false; otherwise it sends an empty request for this app id and
	 * refreshes fonts and colours.
	 */
	public void dsReady(boolean value0) {
		if (value0) {
			String s1 = "";
			DataBridge.sendRequest(null, s1, getAppId());
			rescale();
			loadColorScheme();
		}
	}

	/**
	 * The body is decoded as ISO-8859-1 so each byte maps to one char and the bytes can be
	 * recovered later. Only messages whose first token is "R1" are handled; an empty body makes
	 * that first nextToken throw outside the try, so the exception reaches the caller.
	 */
	public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		String msgBody = new String(contentbuffer, "ISO-8859-1");
		if (msgBody.contains("R1,E=0")) {
			m_bIsAllRetrievalMsgReceived = true;
			writeLog("All News Headline retrieve msg received.");
		}
		StringTokenizer st = new StringTokenizer(msgBody, ",");
		if (st.nextToken().equalsIgnoreCase("R1")) {
			// Hidden while rows are rearranged and shown again both on the filtered return and
			// after the try, including when parsing fails.
			setVisible(false);

			String date = "";
			String time = "";
			String type = "";
			String pnac = "";
			String content = "";
			try {
				// Positional fields: token 2 is skipped, 3 is the date as m/d/y, 4 the time as
				// h:m:s, 5 the type, 8 the pnac value, and everything after token 10 is the
				// content.
				st.nextToken();
				date = st.nextToken().toString(); // day;
				time = st.nextToken().toString(); // time;
				type = st.nextToken().toString(); // type;
				st.nextToken();
				st.nextToken();
				pnac = st.nextToken();
				st.nextToken();
				st.nextToken();
				while (st.hasMoreTokens()) {
					// Commas inside the content were consumed by the tokenizer, so the pieces are
					// joined trimmed and without separators.
					content += st.nextToken().toString().trim();
				}

				// Round-trips through ISO-8859-1 to get the raw bytes back and decodes them with
				// the bridge's encoding.
				content = new String(content.getBytes("ISO-8859-1"), DataBridge.encoding);
				st = new StringTokenizer(date, "/");
				String mm = st.nextToken().toString();
				if (mm.length() == 1) {
					mm = "0" + mm;
				}
				String dd = st.nextToken().toString();
				if (dd.length() == 1) {
					dd = "0" + dd;
				}
				String yyyy = st.nextToken().toString(); // year;
				st = new StringTokenizer(time, ":");
				String hh = st.nextToken().toString();
				if (hh.length() == 1) {
					hh = "0" + hh;
				}
				String mi = st.nextToken().toString();
				if (mi.length() == 1) {
					mi = "0" + mi;
				}
				String ss = st.nextToken().toString();
				if (ss.length() == 1) {
					ss = "0" + ss;
				}

				// story time shifted back by 8 hours
				Date oldDate = new Date((Integer.parseInt(yyyy) - 1900), (Integer.parseInt(mm) - 1), (Integer
						.parseInt(dd)), (Integer.parseInt(hh)), (Integer.parseInt(mi)), (Integer.parseInt(ss)));
				long minus8Long = oldDate.getTime() - 28800000L;
				Date minus8 = new Date(minus8Long);
				String minus8yyyy = minus8.getYear() + 1900 + "";
				String minus8mm = (minus8.getMonth() + 1) + "";
				String minus8dd = minus8.getDate() + "";
				String minus8hh = minus8.getHours() + "";
				String minus8mi = minus8.getMinutes() + "";
				String minus8ss = minus8.getSeconds() + "";
				if (minus8mm.length() == 1) {
					minus8mm = "0" + minus8mm;
				}
				if (minus8dd.length() == 1) {
					minus8dd = "0" + minus8dd;
				}
				if (minus8hh.length() == 1) {
					minus8hh = "0" + minus8hh;
				}
				if (minus8mi.length() == 1) {
					minus8mi = "0" + minus8mi;
				}
				if (minus8ss.length() == 1) {
					minus8ss = "0" + minus8ss;
				}

				// url
				String paramsPrefix = "pnac=" + pnac + "&storydatetime=" //$NON-NLS-1$
						+ minus8mm + "/" + minus8dd + "/" + minus8yyyy + "%20" + minus8hh + ":" + minus8mi + ":" + minus8ss + "&headlinetime=" //$NON-NLS-5$
						+ hh + ":" + mi + "+" + dd + "/" + mm + "/" + yyyy //$NON-NLS-5$
						+ "&headline="; //$NON-NLS-1$

				String params = paramsPrefix;
				long newTime = (Integer.parseInt(yyyy) * 10000000000L + Integer.parseInt(mm) * 100000000
						+ Integer.parseInt(dd) * 1000000 + Integer.parseInt(hh) * 10000 + Integer.parseInt(mi) * 100 + Integer
						.parseInt(ss));
				// True only after the full retrieval has arrived and only for headlines stamped
				// before the start time.
				boolean filtered = m_bIsAllRetrievalMsgReceived && newTime < m_lStartTime;
				writeLog("newsTime: " + newTime + ", startTime: " + m_lStartTime + ", filtered: " + filtered);
				if (filtered) {
					setVisible(true);
					return;
				}
				if (DataBridge.debugMode) {
					writeLog("extractInfo - msgBody : " + msgBody);
				}

				int lineIdx = -1;
				for (int i = 0; i < headlineDetail.size(); i++) {
					if (headlineDetail.get(i).startsWith(paramsPrefix)) {
						lineIdx = i;
						break;
					}
				}
				if (lineIdx > -1) {
					// Type "6" or empty content clears the matched row: its label is emptied and
					// moved to the end of the panel, and its entries are moved to the end of every
					// vector. That keeps all five lists the same length, and since the stored
					// params become empty the row no longer matches or opens a story.
					if (type.equals("6") || content.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
						String labelText = ""; //$NON-NLS-1$

						CellLabel label = labelList.get(lineIdx);
						if (panel != null) {
							panel.remove(label);
							labelList.removeElement(label);
							label.setValue(labelText);
							label.setForeground(foregroundColor);
							panel.add(label);
						}
						labelList.add(label);
						this.validate();
						headlineDetail.removeElementAt(lineIdx);
						labelTextList.removeElementAt(lineIdx);
						headlineTitleList.removeElementAt(lineIdx);
						timeStampList.removeElementAt(lineIdx);
						headlineDetail.addElement(labelText);
						labelTextList.addElement(labelText);
						headlineTitleList.addElement(content);
						timeStampList.addElement(newTime);
					} else {
						// A matched story with new content is updated in place at its row, keeping
						// its position.
						String labelText = "" + hh + ":" + mi + " " + dd + "/" + mm + "/" + yyyy + " " + content; //$NON-NLS-1$ //$NON-NLS-2$
						CellLabel label = (CellLabel) labelList.elementAt(lineIdx);
						// In locale 2, text for pnac values other than "lp" and "rf" passes
						// through SMNUtil.Big5toGB before display; labelTextList keeps the
						// unconverted text.
						if (locale == 2 && !params.startsWith("pnac=lp") && !params.startsWith("pnac=rf")) { //$NON-NLS-1$ //$NON-NLS-2$
							label.setValue(SMNUtil.Big5toGB(labelText));
						} else {
							label.setValue(labelText);
						}
						// Type "1" marks the row in the alert colour, which loadColorScheme
						// preserves across theme changes.
						if (type.equals("1")) { //$NON-NLS-1$
							label.setForeground(alertColor);
						} else {
							label.setForeground(foregroundColor);
						}

						headlineDetail.setElementAt(params, lineIdx);
						labelTextList.setElementAt(labelText, lineIdx);
						headlineTitleList.setElementAt(content, lineIdx);
						timeStampList.setElementAt(newTime, lineIdx);
					}
				} else if (!type.equals("6") && !content.equals("") && labelList != null) { //$NON-NLS-1$ //$NON-NLS-2$
					for (int i = 0; i < labelList.size(); i++) {
						if (timeStampList.get(i) <= newTime) {
							String labelText = "" + hh + ":" + mi + " " + dd + "/" + mm + "/" + yyyy + " " + content; //$NON-NLS-1$ //$NON-NLS-2$
							CellLabel label = labelList.lastElement();
							if (panel != null) {
								panel.remove(label);
								labelList.removeElement(label);
								if (locale == 2 && !params.startsWith("pnac=lp") && !params.startsWith("pnac=rf")) { //$NON-NLS-1$ //$NON-NLS-2$
									label.setValue(SMNUtil.Big5toGB(labelText));
								} else {
									label.setValue(labelText);
								}
								if (type.equals("1")) { //$NON-NLS-1$
									label.setForeground(alertColor);
								} else {
									label.setForeground(foregroundColor);
								}
								// The reused bottom label is placed at the same index in the panel
								// and in labelList so panel order matches list order.
								panel.add(label, i);
							}
							labelList.insertElementAt(label, i);

							this.validate();
							int size = headlineDetail.size();
							if (size == 0) {
								headlineDetail.addElement(params);
								labelTextList.addElement(labelText);
								headlineTitleList.addElement(content);
								timeStampList.addElement(newTime);
							} else {
								// Each vector drops its last entry before the insert, matching the
								// label taken from the end.
								headlineDetail.removeElementAt(headlineDetail.size() - 1);
								headlineDetail.insertElementAt(params, i);
								labelTextList.removeElementAt(labelTextList.size() - 1);
								labelTextList.insertElementAt(labelText, i);
								headlineTitleList.removeElementAt(headlineTitleList.size() - 1);
								headlineTitleList.insertElementAt(content, i);
								timeStampList.removeElementAt(timeStampList.size() - 1);
								timeStampList.insertElementAt(newTime, i);
							}
							break;
						}
					}
				}
			} catch (Exception ioe) {
				// Parse errors are logged only when the raw buffer lacks "R1,E=0", so failures on
				// that message are silent.
				if (new String(contentbuffer).indexOf("R1,E=0") < 0) { //$NON-NLS-1$
					writeLog("extractinfo error:" + ioe + " . msg=" + new String(contentbuffer)); //$NON-NLS-1$ //$NON-NLS-2$
					ioe.printStackTrace();
				}
			}
			// Hiding and showing each label again forces every row to repaint after the
			// reordering.
			for (int i = 0; i < labelList.size(); i++) {
				CellLabel label = labelList.elementAt(i);
				label.setVisible(false);
				label.setVisible(true);
			}
			setVisible(true);
		}
	}

	/**
	 * Returns the live vector, but resetContent replaces it on every row-count change, so a
	 * reference held by a caller stops being updated after a resize.
	 */
	public Vector getHeadlineDetail() {
		return headlineDetail;
	}

	public boolean isNeedR14() {
		return false;
	}

	public String reBuild() {
		return "";
	}

	public int getAppId() {
		return 21;
	}

	/**
	 * Applies the font for the locale index and redraws every row from labelTextList, which always
	 * holds unconverted text, so switching locale back and forth gives the same result. The
	 * Big5toGB check uses the row's stored params, and blank rows have empty params and are shown
	 * unchanged.
	 */
	public void setLocale(int id_Locale) throws Exception {
		locale = id_Locale;
		for (int i = 0; i < labelList.size(); i++) {
			CellLabel label = (CellLabel) labelList.elementAt(i);
			label.setFont(newsFont[locale]);
			label.setVisible(false);
			String param = (String) headlineDetail.elementAt(i);
			if (locale == 2 && !param.startsWith("pnac=lp") && !param.startsWith("pnac=rf")) { //$NON-NLS-1$ //$NON-NLS-2$
				label.setValue(SMNUtil.Big5toGB(labelTextList.elementAt(i)));
			} else {
				label.setValue(labelTextList.elementAt(i));
			}
			label.setVisible(true);
		}
	}

	/**
	 * Sends a request with the string arguments swapped relative to dsReady, then unregisters this
	 * client for its app id.
	 */
	public void stop() {
		DataBridge.sendRequest("", null, getAppId());
		DataBridge.removeInfoClient(this, getAppId());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		// Mouse listeners are attached only to the row labels, so the hand cursor shows while the
		// pointer is over a row.
		if (panel != null) {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e) {
		if (panel != null) {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Finds the pressed label's row by identity; rows with empty params are blank and open
	 * nothing. In locale 2 the title gets the same Big5toGB conversion as the display text.
	 */
	public void mousePressed(MouseEvent e) {
		Object source = e.getSource();
		for (int i = 0; i < labelList.size(); i++) {
			if (labelList.elementAt(i) == source) {
				String param = headlineDetail.elementAt(i);
				String title = headlineTitleList.elementAt(i);

				if (param != null && !param.equals("")) {
					if (locale == 2 && !param.startsWith("pnac=lp") && !param.startsWith("pnac=rf")) {
						title = SMNUtil.Big5toGB(headlineTitleList.elementAt(i));
					}
					DataBridge.showNewsStory(param, title);
				}
				break;
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * The prefix with time, thread name and class name is built on every call, but the line is
	 * printed only when DataBridge.debugMode is on.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][" + NewsHeadline.class.getSimpleName() + "] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}

}

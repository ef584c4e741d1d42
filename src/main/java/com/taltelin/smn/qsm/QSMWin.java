/*
 * Runs a fixed-layout quote screen: a watchlist of stock rows plus detail panels (order queue,
 * broker queue, transaction log, previous info, intraday chart, stock summaries) and an index
 * chart. init reads config links, loads images, places every component by absolute bounds and
 * registers this object as an info client for codes 31 and 34. Once the data source is ready, a
 * background thread waits for the watchlist profile before requesting data. Incoming packets reach
 * extractInfo, which dispatches on a message code to parsers that fill a PageInfo per row. pageNo
 * holds each row's code and currentRowSelected picks the row whose data also goes into the shared
 * sharePageInfo that every detail panel reloads from.
 */
package com.taltelin.smn.qsm;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DSApplet;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.qsm.alivelight.AliveLight;
import com.taltelin.smn.qsm.brokerQueue.QBrokerName;
import com.taltelin.smn.qsm.brokerQueue.QBrokerQueue;
import com.taltelin.smn.qsm.button.QButtonPanel;
import com.taltelin.smn.qsm.infobar.QInfoBar;
import com.taltelin.smn.qsm.orderQueue.QOrderQueue;
import com.taltelin.smn.qsm.prevRecord.QPreviousInfo;
import com.taltelin.smn.qsm.singleStock.QStockSummary;
import com.taltelin.smn.qsm.tickChart.QIndexChart;
import com.taltelin.smn.qsm.tickChart.QIntradayChart;
import com.taltelin.smn.qsm.transactionLog.QTranLog;
import com.taltelin.smn.qsm.watchlist.QWatchlist;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class QSMWin extends DSApplet implements IInfoClient, MouseListener, WindowListener{

	/**
	 * Default value, replaced in readParameter when the config entry parses as a long; a
	 * non-numeric entry resets it to 10000.
	 */
	private long companyLogoSwapTime=10000;//The time for company logo swap
	private int WIDTH = 750;//setting the component size
	private int HEIGHT = 580;
	private String disclaimerLink="http://www.quotes.example/smp/disclaimer/disclaimer_839.asp?";
	private String afeDisclaimerLink="http://www.quotes.example/html/";
	private String tranlog_url=null;
	private boolean isSelected = false;
	/**
	 * Record types a page must carry in fid 1; parseFidDataFromByteArray stops reading a page
	 * whose type is not in this list.
	 */
	private static final String [] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
	/**
	 * Weights for up to three extra values decoded after the first one in a best-queue segment,
	 * summed into one long; decoded 5, 3 and 0 give 5*1 + 3*10000 + 0 = 30005.
	 */
	private static final int[] iMultiple={1, 10000, 100000000};

	/**
	 * Kept by rescale(double, double) so that rescale() can reapply the last ratios.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/**
	 * Indexed by locale, so locale must stay 0, 1 or 2 or setToggleButton and setToggleButton2
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private final Font[] ToggleFont = new Font[] {
			SMNUtil.getFont("Arial", Font.PLAIN, 12),
			SMNUtil.getFont("MingLiU", Font.PLAIN, 12),
			SMNUtil.getFont("MS Song", Font.PLAIN, 12)	};
	/**
	 * Indexed by toggleClickCount, which mouseClicked keeps in 0..1.
	 */
	private static final String[] toggleCaption_EN = new String[]{"More (Page1/2)", "More (Page2/2)"};
	private static final String[] toggleCaption_TW = new String[]{"更多(1/2頁)", "更多(2/2頁)"};
	private static final String[] toggleCaption_CN = new String[]{"更多(1/2页)", "更多(2/2页)"};

	/**
	 * Indexed by toggleClickCount2, which mouseClicked keeps in 0..2 for the three-page toggle.
	 */
	private static final String[] toggleCaption_EN2 = new String[]{"More (Page1/3)", "More (Page2/3)","More (Page3/3)"};
	private static final String[] toggleCaption_TW2 = new String[]{"更多(1/3頁)", "更多(2/3頁)", "更多(3/3頁)"};
	private static final String[] toggleCaption_CN2 = new String[]{"更多(1/3页)", "更多(2/3页)", "更多(3/3页)"};

	private final Color ToggleBGColor = new Color(214,214,214);
	private final Color ToggleFGColor = Color.black;
	private final Color ToggleBGColor2 = new Color(214,214,214);
	private final Color ToggleFGColor2 = Color.black;
	private final Color tmpColor = Color.white;

	/**
	 * Compared case-insensitively with "BASIC" to pick the basic layout; any other value gives the
	 * premium layout. readParameter replaces the default with the configured value.
	 */
	public static String qsmID = "PREMIUM";

	private Image companyLogo, companyLogo2;
	private Image arrowUp, arrowDown, arrowEmpty;
	private Image hknews_enButton,hknews_twButton, hknews_cnButton, quamnews_enButton,
	quamnews_twButton, quamnews_cnButton, research_enButton,
	research_twButton, research_cnButton;
	private Image lang_enButton, lang_twButton, lang_cnButton;
	private Image changepwd_enButton, changepwd_twButton, changepwd_cnButton;

	private JLabel QUAM_LOGO, AFE_LOGO;
	private QButtonPanel qButtonPanel;
	private QInfoBar qInfobar;
	private AliveLight aliveLight;

	private QIntradayChart qIntradayChart; // chart
	private QIndexChart qIndexChart;  //Index
	private QPreviousInfo qPreviousRecord; //prev data
	private QBrokerName qBrokerName;//broker
	private QBrokerQueue qBrokerQueue;
	private QTranLog qTranLog;
	private QWatchlist qWatchlist;
	private QOrderQueue qOrderQueue;
	/**
	 * qStockSum1 and qStockSum2 fill the premium layout's lower-left pages, and qStockSum is the
	 * single summary of the basic layout.
	 */
	private QStockSummary qStockSum1, qStockSum2, qStockSum;
	/**
	 * 1 selects the TW captions and links, 2 the CN ones, and any other value English, as the
	 * switches in this class show.
	 */
	private int locale = DataBridge.getLocale(); // locale switch
	private int numOfRows = 20; // watchlist row number
	/**
	 * Row codes: regPage stores them with ".HK" appended, unRegPage sets "" and SetPageThread
	 * replaces the whole array with a copy of the current tag page.
	 */
	private String[] pageNo; //watchlist ric
	/**
	 * Index into pageNo of the row whose data fills sharePageInfo and the detail panels.
	 */
	private int currentRowSelected; // selected watchlist row
	/**
	 * Single PageInfo shared by all detail panels; reset whenever the selected row changes so old
	 * values do not show under the new code.
	 */
	private PageInfo sharePageInfo; // data of the selected watchlist row

	/**
	 * Both counters start at 0, so the first captions shown are page 1.
	 */
	private int toggleClickCount = 0;
	private int toggleClickCount2 = 0;
	private JLabel toggleLabel;
	private JLabel toggleLabel2;

	private JLabel tmpLabel;

	/**
	 * Set at the end of init; dsReady ignores calls until then because the components it uses do
	 * not exist yet.
	 */
	boolean initFinished = false;

	/**
	 * Stops the timed components first, then releases the watchlist subscription only if the data
	 * source is ready, and removes the two info-client registrations that init made.
	 */
	private void stopQSM(){
		qIntradayChart.stop();
		qIndexChart.stop();
		aliveLight.stop();
		if(DataBridge.checkDSReady()) DataBridge.unReqWatchList();
		DataBridge.watchListActive = false;
		DataBridge.removeInfoClient(this,31);
		DataBridge.removeInfoClient(this,34);
	}

	/**
	 * The QSM teardown runs before the superclass stop.
	 */
	public void stop() { 
		stopQSM();
		super.stop(); 
	}

	/**
	 * Must run before initComponents, which builds the logo labels, info bar, index chart and
	 * button panel from these images.
	 */
	private void loadImageResources() {
		companyLogo = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/QSM-logo.gif", this);
		companyLogo2= (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/AFE-logo.gif", this);
		hknews_enButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/hknews_en.gif",
				this);
		hknews_twButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/hknews_tw.gif",
				this);
		hknews_cnButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/hknews_cn.gif",
				this);
		quamnews_enButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/quamnews_en.gif",
				this);
		quamnews_twButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/quamnews_tw.gif",
				this);
		quamnews_cnButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/quamnews_cn.gif",
				this);
		research_enButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/research_en.gif",
				this);
		research_twButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/research_tw.gif",
				this);
		research_cnButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/research_cn.gif",
				this);
		lang_enButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/lang_en.gif",
				this);
		lang_twButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/lang_tw.gif",
				this);
		lang_cnButton = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/buttons/lang_cn.gif",
				this);
		changepwd_enButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/changepwd_en.gif",
				this);
		changepwd_twButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/changepwd_tw.gif",
				this);
		changepwd_cnButton = (Image) Resources
		.getImage(
				"com/taltelin/smn/qsm/images/buttons/changepwd_cn.gif",
				this);
		arrowUp = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/arrows/up.gif", this);
		arrowDown = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/arrows/down.gif", this);
		arrowEmpty = (Image) Resources.getImage(
				"com/taltelin/smn/qsm/images/arrows/empty.gif", this);
	}

	/**
	 * Order matters: parameters before images and components (qsmID and links are read by
	 * initComponents), components before the toggle captions, and registration before the first
	 * requests.
	 */
	public void init() {
		isSelected = false;
		DataBridge.isQSMWorkspace = true;
		DataBridge.watchListTotalTagPage=1;
		writeLog("[DSApplet] init - DataBridge.watchListTotalTagPage : " + DataBridge.watchListTotalTagPage);
		// The size is saved before super.init and restored after it, so whatever super.init does
		// to the size does not change the fixed layout.
		Dimension d = getSize();
		super.init();
		setSize(d);
		readParameter(); //setting Parameter
		loadImageResources();
		initComponents();
		// pageNo is sized to the watchlist row count here; SetPageThread later replaces it with a
		// copy of the data bridge's current tag page.
		currentRowSelected = 0;
		pageNo = new String[numOfRows];
		sharePageInfo = new PageInfo();
		setToggleButton();
		setToggleButton2();

		// Codes 31 and 34 are the same codes that regPage, unRegPage and changePage pass to
		// DataBridge.sendRequest.
		DataBridge.setInfoClient(this,31);
		DataBridge.setInfoClient(this,34);
		// If the data source is not ready yet, dsReady makes these same requests once it reports
		// ready.
		if(DataBridge.checkDSReady()){
			qInfobar.makeRequest();
			qIndexChart.regIndexChart();
			SetPageThread setPageThread = new SetPageThread();
			setPageThread.start();
		}

		initFinished = true;
		// The window listener lets windowActivated ask for the current row again when the window
		// regains focus.
		Frame appFrame = SMNUtil.getFrame(this);
		if (appFrame != null) appFrame.addWindowListener(this);
	}
	// *****************************Language Button Link Code************************************
	private final int NUM_OF_LANG = 3;
	private String[] NEWS_LINK = new String[NUM_OF_LANG];
	private String[] HKEX_NEWS_LINK = new String[NUM_OF_LANG];
	private String[] RESEARCH_LINK = new String[NUM_OF_LANG];
	private String[] CHANGEPWD_LINK = new String[NUM_OF_LANG];

	/**
	 * Each link array is indexed by locale: 0 English, 1 TW, 2 CN.
	 */
	private void readParameter() {
		NEWS_LINK = new String[NUM_OF_LANG];
		HKEX_NEWS_LINK = new String[NUM_OF_LANG];
		RESEARCH_LINK = new String[NUM_OF_LANG];
		CHANGEPWD_LINK = new String[NUM_OF_LANG];

		NEWS_LINK[0] = SMP.getConfig("jnlp.NEWSLINK_EN");
		NEWS_LINK[1] = SMP.getConfig("jnlp.NEWSLINK_TW");
		NEWS_LINK[2] = SMP.getConfig("jnlp.NEWSLINK_CN");

		HKEX_NEWS_LINK[0] = SMP.getConfig("jnlp.HKEX_NEWSLINK_EN");
		HKEX_NEWS_LINK[1] = SMP.getConfig("jnlp.HKEX_NEWSLINK_TW");
		HKEX_NEWS_LINK[2] = SMP.getConfig("jnlp.HKEX_NEWSLINK_CN");

		RESEARCH_LINK[0] = SMP.getConfig("jnlp.RESEARCHLINK_EN");
		RESEARCH_LINK[1] = SMP.getConfig("jnlp.RESEARCHLINK_TW");
		RESEARCH_LINK[2] = SMP.getConfig("jnlp.RESEARCHLINK_CN");

		CHANGEPWD_LINK[0] = SMP.getConfig("jnlp.CHANGEPWDLINK_EN");
		CHANGEPWD_LINK[1] = SMP.getConfig("jnlp.CHANGEPWDLINK_TW");
		CHANGEPWD_LINK[2] = SMP.getConfig("jnlp.CHANGEPWDLINK_CN");

		// qsmID is static, so this value is shared by every instance of the class.
		qsmID = SMP.getConfig("jnlp.qsmid");
		// set disclaimer url
		disclaimerLink = SMP.getConfig("jnlp.DISCLAIMER");
		afeDisclaimerLink = SMP.getConfig("jnlp.AFEDISCLAIMER");
		tranlog_url= Resources.getWSInitParam(5, "TLog_URL");
		
		// A missing entry leaves the default of 10000; a value that does not parse also falls back
		// to 10000.
		String logoSwapTime = SMP.getConfig("jnlp.CompanyLogoSwapTime");
		if(logoSwapTime!= null){
			try{
				companyLogoSwapTime = Long.parseLong(logoSwapTime);
				writeLog("Assigned company logo swap time " + companyLogoSwapTime);
			}catch(NumberFormatException nfe){
				writeLog("Caught the Exception on CompanyLogoSwapTime " + companyLogoSwapTime);
				companyLogoSwapTime = 10000L;
			}
		}
		
	}

	/**
	 * The inherited status panel is removed and the layout set to null, so the bounds set in
	 * loadComponents are the only positioning.
	 */
	private void initComponents() {
		this.remove(statusPanel);
		setLayout(null);
		setBackground(LayoutProfile.QPRIMARY_BG_COLOR);
		locale = DataBridge.getLocale();

		// Both logo labels change the cursor on hover and open a disclaimer page in the desktop
		// browser on click.
		QUAM_LOGO = new JLabel(new ImageIcon(companyLogo));
		QUAM_LOGO.addMouseListener(new MouseListener(){
			public void mousePressed(MouseEvent e) {};
			public void mouseReleased(MouseEvent e) {};

			public void mouseEntered(MouseEvent e) {
				QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			// The page is the configured link followed by a language parameter taken from the
			// current locale: tw for 1, cn for 2, en otherwise.
			public void mouseClicked(MouseEvent e) {
				String url = disclaimerLink;
				switch(locale){
				case 1: url+="lang=tw";break;
				case 2: url+="lang=cn";break;
				default: url+="lang=en";break;
				}
				try{
					java.awt.Desktop.getDesktop().browse(new URI(url));
				}catch(IOException e1){
					e1.printStackTrace();
				}
				catch(URISyntaxException e1){
					e1.printStackTrace();
				}
			}
		});

		AFE_LOGO= new JLabel(new ImageIcon(companyLogo2));
		AFE_LOGO.addMouseListener(new MouseListener(){
			public void mousePressed(MouseEvent e) {};
			public void mouseReleased(MouseEvent e) {};

			public void mouseEntered(MouseEvent e) {
				QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			public void mouseClicked(MouseEvent e) {
				String url = afeDisclaimerLink;
				switch(locale){
				case 1: url+="lang=tw";break;
				case 2: url+="lang=cn";break;
				default: url+="lang=en";break;
				}
				try{
					java.awt.Desktop.getDesktop().browse(new URI(url));
				}catch(IOException e1){
					e1.printStackTrace();
				}
				catch(URISyntaxException e1){
					e1.printStackTrace();
				}
			}		
		});
		qInfobar = new QInfoBar(arrowUp, arrowDown, arrowEmpty);
		aliveLight = new AliveLight();

		qIntradayChart = new QIntradayChart(locale);
		qPreviousRecord = new QPreviousInfo(locale);
		qIndexChart = new QIndexChart(arrowUp, arrowDown, arrowEmpty);
		// The index chart always shows .HSI; extractInfo sends code-2 updates for that code to
		// this chart.
		qIndexChart.changePage(".HSI");

		qButtonPanel = new QButtonPanel(hknews_enButton, 
				hknews_twButton, hknews_cnButton, quamnews_enButton, 
				quamnews_twButton, quamnews_cnButton, research_enButton, 
				research_twButton, research_cnButton, lang_enButton, 
				lang_twButton, lang_cnButton, changepwd_enButton, 
				changepwd_twButton, changepwd_cnButton, qsmID, locale, 
				NEWS_LINK, HKEX_NEWS_LINK, RESEARCH_LINK, CHANGEPWD_LINK);

		toggleLabel = new JLabel("",JLabel.CENTER);
		toggleLabel2 = new JLabel("",JLabel.CENTER);
		tmpLabel = new JLabel("",JLabel.CENTER);

		// broker name
		qBrokerName = new QBrokerName();
		// broker queue
		qBrokerQueue = new QBrokerQueue(qBrokerName, locale);
		// transaction log
		qTranLog = new QTranLog(true, 8, false, locale);
		// The transaction log gets a URL only when the init parameter is present and non-empty.
		if(tranlog_url!=null && tranlog_url.length()>0) 
			qTranLog.setTLURL(tranlog_url);
		qTranLog.setFrame(SMNUtil.getFrame(this));
		qWatchlist = new QWatchlist(this, numOfRows);
		qOrderQueue = new QOrderQueue(true, false, false, 0, locale);
		qStockSum1=new QStockSummary(12,1);
		qStockSum2=new QStockSummary(12,2);
		qStockSum=new QStockSummary(12,0);
		// setLocale runs after loadComponents because it sets fonts and captions on the toggle
		// labels and calls every panel.
		loadComponents();
		setLocale(locale);
	}

	/**
	 * Positions and adds every component by absolute pixel bounds; the applet is laid out for 750
	 * by 580.
	 */
	private void loadComponents() {
		QUAM_LOGO.setBounds(3, 0, 123, 31);
		qInfobar.setBounds(127, 0, 385, 31); // the total length is 512 pixels
		aliveLight.setBounds(514, 0, 105, 31);
		AFE_LOGO.setBounds(619, -1, 131, 33);
		// Premium layout: the intraday and index charts share the same bounds and the first toggle
		// shows one of them, while the previous-info panel and the two summaries share the
		// lower-left area and the second toggle cycles through them. tmpLabel fills the 8-pixel
		// strip between that area and the charts.
		if (!qsmID.equalsIgnoreCase("BASIC")) {
			// premium
			qButtonPanel.setBounds(3, 392, 520, 16);
			qBrokerName.setBounds(530, 390, 220, 18);
			qOrderQueue.setBounds(575, 32, 173, 215);
			qTranLog.setBounds(575, 252, 173, 131);
			qPreviousRecord.setBounds(3, 409, 207, 115);
			qIntradayChart.setBounds(210, 410, 173, 115);
			qIndexChart.setBounds(210, 410, 173, 115);
			qIntradayChart.setVisible(false);
			qStockSum1.setBounds(3, 409, 200, 115);
			qStockSum2.setBounds(3, 409, 200, 115);
			toggleLabel.setBounds(210, 524, 175, 16); // above the bottom
			toggleLabel2.setBounds(3, 524, 200, 16);
			toggleLabel2.setBackground(ToggleBGColor2);
			toggleLabel2.setForeground(ToggleFGColor2);
			tmpLabel.setOpaque(true);
			tmpLabel.setBounds(203, 409, 8, 131);
			tmpLabel.setBackground(tmpColor);
			toggleLabel2.setOpaque(true);
			toggleLabel2.addMouseListener(this);
			add(toggleLabel2);
			add(tmpLabel);
		} else {//basic
			// Basic layout: the broker name panel gets zero size, and the previous-info panel and
			// intraday chart share their space with the single summary, which the first toggle
			// swaps in.
			DataBridge.changeTemplateForQSMBasic();
			qButtonPanel.setBounds(3, 392, 700, 16);
			qBrokerName.setBounds(0, 0, 0, 0); //Hide the broker window in basic version
			qIndexChart.setBounds(575,32,175,115);
			qPreviousRecord.setBounds(575,150,175,110);// prev data replace tran log
			qIntradayChart.setBounds(575, 260, 175, 115); // chart
			qStockSum.setBounds(575,150,175,220);
			toggleLabel.setBounds(575, 375, 175, 15); // above the bottom
		}
		qBrokerQueue.setBounds(390, 410, 360, 130);

		qWatchlist.setBounds(3, 32, 568, 358);

		toggleLabel.setBackground(ToggleBGColor);
		toggleLabel.setForeground(ToggleFGColor);
		toggleLabel.setOpaque(true);
		toggleLabel.addMouseListener(this);

		add(QUAM_LOGO);
		add(AFE_LOGO);
		add(qInfobar);
		add(aliveLight);
		add(qIntradayChart);
		add(qPreviousRecord);
		add(qIndexChart);
		add(qStockSum1);
		add(qStockSum2);
		add(qStockSum);
		add(qButtonPanel);
		// basic does not show order queue
		if (!qsmID.equalsIgnoreCase("basic")) {
			add(qOrderQueue);
			add(qTranLog);
			add(qBrokerName);
			add(qBrokerQueue);
		}
		add(toggleLabel);
		add(qWatchlist);

		// validate runs after all components are added so they are laid out before the summaries
		// are hidden.
		validate();

		writeLog("Load UI Components for QSM");
		// All summaries start hidden; only the toggles in mouseClicked make them visible.
		qStockSum1.setVisible(false);
		qStockSum2.setVisible(false);
		qStockSum.setVisible(false);
	}

	/**
	 * Stores the new locale before the toggle captions are rebuilt, since both setToggleButton
	 * methods read the field, then passes the locale to each panel.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;

		// change each components labels
		setToggleButton();
		setToggleButton2();
		qWatchlist.setLocale(inLocale);
		qButtonPanel.setLocale(inLocale);
		qPreviousRecord.setLocale(inLocale);

		qBrokerName.setLocale(inLocale);
		qBrokerQueue.setLocale(inLocale);
		qTranLog.setLocale(inLocale);
		qWatchlist.setLocale(inLocale);
		qIndexChart.setLocale(inLocale);
		qIntradayChart.setLocale(inLocale);
		qOrderQueue.setLocale(inLocale);
		qStockSum1.setLocale(inLocale);
		qStockSum2.setLocale(inLocale);
		qStockSum.setLocale(inLocale);
	}

	/**
	 * The font comes from locale and the caption from toggleClickCount; locale 1 with count 1
	 * shows the second TW caption, page 2 of 2.
	 */
	private void setToggleButton() {
		toggleLabel.setFont(ToggleFont[locale]);
		switch (locale) {
		case 1:
			toggleLabel.setText(toggleCaption_TW[toggleClickCount]);
			break;
		case 2:
			toggleLabel.setText(toggleCaption_CN[toggleClickCount]);
			break;
		default:
			toggleLabel.setText(toggleCaption_EN[toggleClickCount]);
			break;
		}
	}

	/**
	 * Same scheme as setToggleButton for the three-page toggle, indexed by toggleClickCount2.
	 */
	private void setToggleButton2() {
		toggleLabel2.setFont(ToggleFont[locale]);
		switch(locale) {
		case 1: 
			toggleLabel2.setText(toggleCaption_TW2[toggleClickCount2]);
			break;
		case 2:
			toggleLabel2.setText(toggleCaption_CN2[toggleClickCount2]);
			break;
		default:
			toggleLabel2.setText(toggleCaption_EN2[toggleClickCount2]);
			break;
		}
	}

	/**
	 * Moves the detail panels to another watchlist row.
	 */
	public void changePage(int row) {
		boolean needChg = false;
		// The first call after init always switches, even to the row already selected. Later calls
		// switch only when the row is in range and holds a non-empty code that differs from the
		// current one.
		if (isSelected == false) {
			needChg = true;
			isSelected = true;
		}else if (row >= 0 && row < numOfRows &&
			pageNo[row]  != null && pageNo[row].compareTo(pageNo[currentRowSelected]) != 0 &&
			pageNo[row].compareTo("") !=0 ) {
			needChg = true;
		}

		// The shared info is reset and one code-34 request swaps the old code for the new one:
		// from current row A.HK to row 3 holding B.HK, the request carries A.HK as old and B.HK as
		// new.
		if (needChg) {
			sharePageInfo.reset();
			String oldPageNo = pageNo[currentRowSelected];
			String newPageNo = pageNo[row];
			DataBridge.sendRequest(oldPageNo, newPageNo, 34);
			qButtonPanel.setRequestedRic(newPageNo);
			currentRowSelected = row;
			qIntradayChart.changePage(pageNo[row]);
		}
	}

	/**
	 * Registers a code typed into a row and selects that row.
	 */
	public void regPage(int row, String code) {
		// The old selected code is captured before pageNo[row] is overwritten, because row may be
		// the selected row itself and the code-34 swap needs its previous code.
		String oldPageNo = pageNo[currentRowSelected];
		code = code + ".HK";
		// The code-31 request replaces the row's previous subscription with the new code, then the
		// row's code is stored and the code-34 swap selects it.
		DataBridge.sendRequest(pageNo[row], code, 31);
		pageNo[row] = code;
		sharePageInfo.reset();
		String newPageNo = pageNo[row];
		DataBridge.sendRequest(oldPageNo, newPageNo, 34);
		qButtonPanel.setRequestedRic(newPageNo);
		currentRowSelected = row;
		qIntradayChart.changePage(pageNo[row]);
	}

	/**
	 * Drops a row's subscription and blanks every detail panel with a freshly reset shared info,
	 * whether or not the row was the selected one.
	 */
	public void unRegPage(int row) {

		// A null new code in the code-31 request releases the row's old code, and the data
		// bridge's copy of the row is cleared as well.
		DataBridge.sendRequest(pageNo[row],null, 31);
		DataBridge.watchListItems[DataBridge.currentWatchListTagPage][row]=null;
		sharePageInfo.reset();
		qBrokerQueue.reloadData(sharePageInfo);
		qOrderQueue.reloadData(sharePageInfo);
		qPreviousRecord.reloadData(sharePageInfo);
		qTranLog.reloadData(sharePageInfo);
		qIntradayChart.reloadData(sharePageInfo);
		if(!qsmID.equalsIgnoreCase("BASIC")){
			qStockSum1.reloadData(sharePageInfo);
			qStockSum2.reloadData(sharePageInfo);
		}else{
			qStockSum.reloadData(sharePageInfo);
		}

		qIntradayChart.emptyChart();

		// An empty code marks the row free; changePage refuses to switch to it and getRowPageNo
		// will not match it against a real code.
		pageNo[row]="";
	}

	public void clearPageNoRow(int row){
		unRegPage(row);
	}

	/**
	 * Linear search returning the first row holding the code, or -1; if two rows hold the same
	 * code, only the first one gets updates.
	 */
	private int getRowPageNo(String ric) {
		int rowIndex = -1;
		for (int i = 0; i < pageNo.length; i++) {
			if (pageNo[i] != null && pageNo[i].compareTo(ric) == 0) {
				rowIndex = i;
				break;
			}
		}
		return rowIndex;
	}

	/**
	 * True only when the selected row's code equals the page exactly (case-sensitive); decides
	 * whether data also goes to sharePageInfo and the detail panels.
	 */
	private boolean isShareComponent(String page) {
		boolean result = false;
		if (pageNo[currentRowSelected] != null &&
				pageNo[currentRowSelected].compareTo(page) == 0)
			result = true;
		return result;
	}

	/**
	 * Synchronized on this object, like extractInfo, so a full page load and an incoming update do
	 * not interleave.
	 */
	public synchronized void reloadData(PageInfo pageInfo){
		try {
			if (pageInfo != null && pageInfo.PageNo != null) {
				int pageIndex = getRowPageNo(pageInfo.PageNo);

				// A code found in the watchlist is recorded in the data bridge's current tag page,
				// which SetPageThread copies and the page-not-ready message checks, and the row is
				// redrawn.
				if (pageIndex > -1) {
					DataBridge.watchListItems[DataBridge.currentWatchListTagPage][pageIndex]=pageInfo.PageNo;
					if(qWatchlist==null){
						qWatchlist = new QWatchlist(this, numOfRows);
					}
					qWatchlist.reloadData(pageIndex, pageInfo);
				}

				// For the selected row, the stock names come from the watchlist and then every
				// detail panel reloads from the shared info.
				if (isShareComponent(pageInfo.PageNo)) {
					// take the stock names from the watchlist
					sharePageInfo.EN_NAME = qWatchlist.getStockName()[0];
					sharePageInfo.GB_NAME = qWatchlist.getStockName()[1];
					sharePageInfo.CH_NAME = qWatchlist.getStockName()[2];
					qPreviousRecord.reloadData(sharePageInfo);
					qTranLog.reloadData(sharePageInfo);
					qBrokerQueue.reloadData(sharePageInfo);
					qOrderQueue.reloadData(sharePageInfo);
					qIntradayChart.reloadData(sharePageInfo);
					qStockSum1.reloadData(sharePageInfo);
					qStockSum2.reloadData(sharePageInfo);
					qStockSum.reloadData(sharePageInfo);
				}
			}
		} catch (Exception e) {
			writeLog("Reload Data " +e);
			e.printStackTrace();
		}
	}

	/**
	 * Applies one field update. A field number that does not parse, or is zero or negative, is
	 * ignored.
	 */
	private void updateData(String ric, String fidStr, String fidValue) {
		boolean needUpdate = false;
		int fid=0;
		try {
			fid = Integer.parseInt(fidStr);
			needUpdate = true;
		} catch (Exception e ) {

		}

		// The watchlist gets the single field, and for the selected row the shared info is updated
		// first so the panels read the new value; the transaction log reloads fully while the
		// other panels take the field number.
		if (needUpdate && fid > 0 ) {
			int pageIndex = getRowPageNo(ric);
			if (pageIndex > -1) {
				qWatchlist.updateData(pageIndex, fid, fidValue);
			}

			if (isShareComponent(ric)) {
				sharePageInfo.setData(fid, fidValue);
				qPreviousRecord.updateData(fid,fidValue);
				qTranLog.reloadData(sharePageInfo);
				qOrderQueue.updateData(fid);
				if(!qsmID.equalsIgnoreCase("BASIC")){
					qStockSum1.updateData(fid);
					qStockSum2.updateData(fid);
				}else{
					qStockSum.updateData(fid);
				}
			}
		}
	}

	/**
	 * Reads a packet of sPacketLen bytes. Byte 0 is skipped, the digits up to the first comma are
	 * the message code, and the body starts after the first '=' that follows.
	 */
	public synchronized  void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {

		int pos;
		//Fetch the Packet Type 
		for (pos = 1; pos < sPacketLen; pos++) {
			if (contentbuffer[pos] == ',')
			{
				break;
			}
		}
		// Bytes 1 up to the comma, decoded as Big5, are parsed as a decimal short; a packet whose
		// bytes 1 and 2 are "14" before the comma gives code 14. A non-numeric code throws
		// NumberFormatException to the caller.
		String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
		short iMsgCode= Short.parseShort(sMsgType,10);

		// The scan continues from the comma, so pos ends on the '=' and every case reads the body
		// from pos + 1.
		for (; pos < sPacketLen; pos++) {
			if (contentbuffer[pos] == '=')
				break;
		}

		switch (iMsgCode) {
		case 2: { //Update of the HSI index chart or of a watchlist page
			// Body form: code, then comma-separated field numbers up to '{', then values separated
			// by char 31 up to '}'. Fields and values pair up in order and pairing stops at the
			// shorter list.
			String content = new String(contentbuffer, pos + 1, sPacketLen-pos-1,DataBridge.encoding);
			int pageDelimiterIndex = content.indexOf(',');
			String ric = content.substring(0, pageDelimiterIndex);
		
			// Updates for .HSI go only to the index chart; any other code goes field by field
			// through updateData.
			if(ric.equalsIgnoreCase(".HSI")) {
				String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
				String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
				StringTokenizer fidToken= new StringTokenizer(fidList, ",");
				StringTokenizer valueToken= new StringTokenizer(valueList, String.valueOf((char)31));

				while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
					qIndexChart.changeValue(Integer.parseInt(fidToken.nextToken()), valueToken.nextToken());
				}
			} else if (pageDelimiterIndex > 0){
				String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
				String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
				StringTokenizer fidToken= new StringTokenizer(fidList, ",");
				StringTokenizer valueToken= new StringTokenizer(valueList, String.valueOf((char)31));

				while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
					updateData(ric, fidToken.nextToken(), valueToken.nextToken());
				}
			}
			break;
		}
		case 5:	//Broker queue, message type 5 and 16
		case 16:
			// Broker queue data is parsed only once some page is selected; the body bytes after
			// '=' are copied out for the byte-level parser.
			if(sharePageInfo.PageNo != null){
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for (int i = pos + 1; i < sPacketLen; i++)
					msgBody[i-(pos + 1)] = contentbuffer[i];

				parseAndUpdateBrokerQueue(msgBody);
			}
			break;
		case 3://transaction log, message type 3 and 27
		case 27:
			// Body form: code, field, value, separated by commas. A value longer than 3 characters
			// loses its first character and last two, so a 6-character value xABCyz becomes ABC.
			if(sharePageInfo.PageNo != null){
				String content1 = new String(contentbuffer, pos + 1, sPacketLen-pos-1,DataBridge.encoding);
				StringTokenizer cToken = new StringTokenizer(content1, ",");
				if(cToken.hasMoreTokens()){
					if(isShareComponent(cToken.nextToken())){
						int fid = Integer.parseInt(cToken.nextToken());
						String value = cToken.nextToken();
						// The extra true flag passed to setData here is what separates this path
						// from the order-queue path below.
						if(value != null && value.length()> 3)
							value = value.substring(1,value.length()-2);
						sharePageInfo.setData(fid, value, true);
						qTranLog.reloadData(sharePageInfo);
					}
				}
			}
			break;
		// Full page data is decoded without the selected-page check, because it also fills
		// watchlist rows.
		case 14:	//page data, message type 14
			byte[] MsgBody = new byte[sPacketLen - pos - 1];
			for (int i = pos + 1; i < sPacketLen; i++)
				MsgBody[i - (pos + 1)] = contentbuffer[i];
			decodeMsgBodyAndLoadData(MsgBody);
			break;
		case 4://order queue, message type 4
			// Same body form and trimming as the transaction-log case, but the value is stored
			// without the extra flag and only the order queue is told which field changed.
			if(sharePageInfo.PageNo != null){
				String content2 = new String(contentbuffer, pos + 1, sPacketLen-pos-1,DataBridge.encoding);
				StringTokenizer cToken = new StringTokenizer(content2, ",");
				if(cToken.hasMoreTokens()){
					if(isShareComponent(cToken.nextToken())){
						int fid = Integer.parseInt(cToken.nextToken());
						String value = cToken.nextToken();
						if(value != null && value.length()> 3)
							value = value.substring(1,value.length()-2);
						sharePageInfo.setData(fid, value);
						// update fid value one by one
						qOrderQueue.updateData(fid);
					}
				}


			}
			break;
		// This message is parsed as text from byte 0, not from the body after '='.
		case 6://security key, message type 6
			{
				String[] securityKey = null;
				boolean dataOK = false;
				// Tokens are message id, two fields that are checked, field number, one skipped
				// token, then a braced list of keys separated by char 31. Any parse failure leaves
				// the case with nothing applied.
				String receivedMessage = new String(contentbuffer);
				try{
					StringTokenizer st = new StringTokenizer(receivedMessage,",");
					String MsgId = st.nextToken();
					String SC = st.nextToken();
					String Ric = st.nextToken();
					String fid = st.nextToken();
					st.nextToken();
					String content = st.nextToken();
					content=content.substring(content.indexOf("{")+1, content.indexOf("}"));
					StringTokenizer st2 = new StringTokenizer(content,String.valueOf((char)31));
					securityKey = new String[st2.countTokens()];
					for(int i=0;i<securityKey.length;i++){
						securityKey[i] = st2.nextToken();
					}

					// The keys are used only when the first four tokens match the fixed values in
					// this condition and at least one key arrived.
					if( MsgId.equals("R6")
							&& SC.indexOf("SM")>=0
							&& Ric.equals("1387")
							&& fid.equals("5")
							&& (securityKey.length>0)){
						dataOK = true;
					}
				}catch(Exception e){
					dataOK=false;
					break;
				}
				if(dataOK==true){
					if(DataBridge.deepDebugMode){
						for(int i=0;i<securityKey.length;i++){
							writeLog("[DSApplet][extractInfo]received Security Key["+i+"]");
						}
					}
					if(DataBridge.deepDebugMode){
						String cmd ="setSecurityKey(12345);";
						writeLog("[DSApplet]set WRONG Security Key:" + cmd);
						DataBridge.SecKey="12345";
						DSApplet.RunJSThread jsThread = new DSApplet.RunJSThread(cmd, this);
						jsThread.start();
						break;
					}
					// The key at index 2 is used, or the last one if fewer arrived: five keys give
					// index 2, one key gives index 0.
					int idx = Math.min(2, securityKey.length-1);
					String middleKey = securityKey[idx];

					DataBridge.SecKey = middleKey;
					// The key goes through toJsStringLiteral before being placed in the script
					// command, so its characters cannot end the string literal.
					String cmd ="setSecurityKey(" + toJsStringLiteral(middleKey) + ");";

					if(DataBridge.isDebugMode()){
						writeLog("[QSMWin]set Security Key");
					}

					DSApplet.RunJSThread jsThread = new DSApplet.RunJSThread(cmd, this);
					jsThread.start();

				}
				break;
			}
		// Page not ready: the body starts with the failing code and a comma.
		case 15:	// page not ready
			String content3 = new String(contentbuffer, pos + 1, sPacketLen-pos-1,DataBridge.encoding);
			int index = content3.indexOf(',');
			if (index > -1) {
				String errorRic = content3.substring(0, index);
				int pageIndex = getRowPageNo(errorRic);
				if (pageIndex > -1) {
					// If the row's recorded code is the failing one, the record is cleared.
					// Otherwise the watchlist puts the recorded code back: a row where B.HK was
					// typed over a recorded A.HK returns to A.HK.
					String lastValidPage = DataBridge.watchListItems[DataBridge.currentWatchListTagPage][pageIndex];
					if (lastValidPage != null)  {
						if (lastValidPage.equalsIgnoreCase(errorRic)) {
							DataBridge.watchListItems[DataBridge.currentWatchListTagPage][pageIndex] = null;
						}
						else if (lastValidPage != null) {
							qWatchlist.restoreLastValidPage(pageIndex, lastValidPage);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Body form: page code, comma, field number, comma, encoded best-queue data, newline. Returns
	 * 0 on success and -1 on any format or parse failure.
	 */
	private int parseAndUpdateBrokerQueue(byte[] InRicArray) {
		int startpos = 0;
		int iParseRicState = 0;
		String pageno = "";
		short sfid = 0;

		// The last byte must be the newline (10), because the encoded part ends just before it.
		try {
			// the data body has to end with a new line
			if(InRicArray[InRicArray.length - 1] != 10)
			{
				writeLog("Parse R5 data error without [\\n] at back");
				return -1;
			}

			byte[] SegmentArray;

			// Reads exactly two comma-ended segments; startpos skips each segment and its comma,
			// so after a page code of length 6 and the comma it is 7.
			while (iParseRicState < 2
					&& ((SegmentArray = SrhInbyteArray(InRicArray, startpos, (byte) ',')) != null)) {
				startpos += SegmentArray.length + 1;

				switch (iParseRicState++) {
				case 0:
					pageno = GetStringFromByteBuffer(SegmentArray);
					break;
				case 1: {
					String fid = GetStringFromByteBuffer(SegmentArray);
					sfid = Short.parseShort(fid);
				}
				break;
				default:
					break;
				}

			}

			// Fewer than two segments means the field number is missing.
			if(iParseRicState <= 1) return -1;   
	
			int len = InRicArray.length - 1;

			// The encoded data runs from startpos up to, but not including, the newline; fields
			// 1362 and 1546 are decoded with the ask flag set.
			String fidValue = parseBQFidDataFromByteArray(clonebyteArray(InRicArray, startpos, len-startpos), sfid==1362||sfid==1546);

			if(fidValue == null)  // fidValue will be null if there is nothing to display in the component
			{
				writeLog("Parse R5 data error with content parse error");
				return -1;
			}

			// Only the selected page reaches the shared info and the broker queue panel; other
			// pages are parsed and dropped.
			if (isShareComponent(pageno)) {
				int intFid=(new Short(sfid)).intValue();
				sharePageInfo.setData(intFid, fidValue);
				qBrokerQueue.updateData(intFid);
			}
			return 0;

		} catch (Exception e) {
			writeLog("Parse Ric data error");
			return -1;
		}
	}

	/**
	 * Body form: the page code, then field segments, all separated by byte 27. Fields go into a
	 * fresh PageInfo, which is handed to reloadData at the end.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody) { //message type = 14
		int startpos = 0;
		int iParseRicState = 0;
		String pageNo="";
		PageInfo pageInfo  = new PageInfo();

		try
		{
			byte[] SegmentArray;

			// SrhInbyteArray returns only pieces followed by a separator, so the loop stops before
			// the last piece, which is handled after it.
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null)
			{
				startpos += SegmentArray.length + 1;

				switch (iParseRicState)
				{
				// If the page is the selected one, the shared info gets its code now, so the field
				// parser's isShareComponent checks also fill the shared info.
				case 0:  // the first segment is the RIC
					pageNo = GetStringFromByteBuffer(SegmentArray);
					pageInfo.PageNo=pageNo;

					if (isShareComponent(pageInfo.PageNo))
						sharePageInfo.PageNo = pageNo;
					iParseRicState++;
					break;

				default: // fid segments
					if (pageInfo.PageNo != null && (pageNo.compareTo(pageInfo.PageNo) == 0)) 
						parseFidDataFromByteArray(SegmentArray, pageNo, pageInfo);
					else
						iParseRicState = -1;
					break;
				}

			}

			// The piece after the last byte 27 is parsed only if the page code was read:
			// "R<27>F1<27>F2" parses F1 in the loop and F2 here. A body with no byte 27 loads
			// nothing.
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if (pageNo.compareTo(pageInfo.PageNo) == 0 && SegmentArray != null)
					parseFidDataFromByteArray(SegmentArray, pageNo, pageInfo);
			}

			// The page goes to reloadData only when a code was read.
			if(pageInfo.PageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0){
				reloadData(pageInfo);
			}
		}
		catch (Exception e)
		{
			writeLog("Parse Ric data error");
			e.printStackTrace();
		}
	}

	/**
	 * Segment form: a compressed field number, byte 28, then the value, which runs to the end of
	 * the array. Values are stored in pInfo and, for the selected page, in the shared info too.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno, PageInfo pInfo) {
		int startpos = 0;
		int iParseRicState = 0;
		PageInfo pageInfo = pInfo;
		String fidValue;
		try {
			byte[] SegmentArray;
			// startpos moves past the byte 28, so the value always starts right after the field
			// number.
			while ((SegmentArray = SrhInbyteArray(InFidArray,startpos,(byte) 28)) != null){

				startpos += SegmentArray.length + 1;
				
				short[] nData = BKQDecoder(SegmentArray, 0, SegmentArray.length);

				// The field number is the first value BKQDecoder reads from the bytes before byte
				// 28; fields 1361, 1362, 1545 and 1546 take the best-queue decoder, 1362 and 1546
				// with the ask flag.
				short sfid = nData[0];

				// Processing Best Quote
				if(sfid == 1361
						|| sfid == 1362
						||sfid == 1545
						|| sfid == 1546){	
					// A value the best-queue decoder cannot decode (null) is not stored.
					fidValue = parseBQFidDataFromByteArray(clonebyteArray(InFidArray, startpos, InFidArray.length-startpos), sfid==1362||sfid==1546);
					if(fidValue!=null){
						pageInfo.setData(sfid, fidValue);
						if(isShareComponent(pageInfo.PageNo))
							sharePageInfo.setData(sfid, fidValue);
					}
				}else{
					// Processing other value
					if (sfid == 423)
					{
						// Field 423 is decoded with the bridge encoding on a single connection and
						// as GB2312 otherwise, then trimmed.
						if(DataBridge.isSingleConnection) { //Run by DataBridge
							fidValue = GetStringFromByteBuffer(InFidArray, startpos,
									InFidArray.length - startpos, DataBridge.encoding);
						} else { //Run by Component Applet
							fidValue = GetStringFromByteBuffer(InFidArray, startpos,
									InFidArray.length - startpos, "GB2312");
						}
						if(fidValue !=null) fidValue=fidValue.trim(); 
					} else  {
						// encoding will depends on the content , may need to change later
						fidValue = new String(InFidArray, startpos,
								InFidArray.length - startpos,DataBridge.encoding);
					}

					//Ensure the REC_TYPE be right value
					if (sfid == 1) {

						// Field 1 is the record type; its trailing newline is removed before it is
						// matched against REC_TYPE.
						if (fidValue != null && fidValue.length()>0 && fidValue.charAt(fidValue.length()-1)=='\n')
						{	
							fidValue=fidValue.substring(0,fidValue.length()-1);//remove newline
						}
						boolean rightPage=false; //whether the record type is a stock related one
						for(int i=0;i<REC_TYPE.length;i++){
							if(fidValue.compareTo(REC_TYPE[i])==0){
								rightPage=true;
							}
						}
						// A type outside REC_TYPE ends parsing of this segment without storing the
						// type; decodeMsgBodyAndLoadData still passes the page to reloadData.
						if(rightPage==true){
							pageInfo.setData(sfid, fidValue);
						}else{
							return; // if matches one record type, continue. If not, stop all fid.
						}
						// set whether the stock info need to display
						if (isShareComponent(pageInfo.PageNo)) {
							// For the selected page the summaries get option 1 when the type is
							// "2" or "3" and option 0 for any other accepted type.
							sharePageInfo.setData(sfid, fidValue);
							// check rtype
							if (!(fidValue.equalsIgnoreCase("2") || fidValue.equalsIgnoreCase("3"))) {
								qStockSum1.setSWOption(0);
								qStockSum2.setSWOption(0);
								qStockSum.setSWOption(0);
							}else{
								qStockSum1.setSWOption(1);
								qStockSum2.setSWOption(1);
								qStockSum.setSWOption(1);
							}
						}
						// continue skips the general store below, because the type was already
						// stored above.
						continue;
					}else{
						// Every other field is stored as it is, trailing newline included.
						pageInfo.setData(sfid, fidValue);
						if(isShareComponent(pageInfo.PageNo))
						{
							// Field 1813 sets the index-warrant flag when the type is "2" or "3"
							// and ".DEF" appears after the first character. It reads REC_TYPE from
							// an earlier field 1 in the same pInfo; if none was stored, the
							// exception is caught and logged.
							if (sfid == 1813){
								if( (pageInfo.REC_TYPE.equalsIgnoreCase("2")||pageInfo.REC_TYPE.equalsIgnoreCase("3")) 
										&& fidValue.indexOf(".DEF")>0){
									qStockSum1.setIndexWarrant(true);
									qStockSum2.setIndexWarrant(true);
									qStockSum.setIndexWarrant(true);									
								}else{
									qStockSum1.setIndexWarrant(false);
									qStockSum2.setIndexWarrant(false);
									qStockSum.setIndexWarrant(false);
								}
							}
							sharePageInfo.setData(sfid, fidValue);
						}
					}
				} //end of the fid processing
			}
		} catch (Exception e) {
			e.printStackTrace();
			writeLog("Parse Fid data error");
		}
	}

	/**
	 * Parser to Process Best Queue Component
	 * @param InBQArray the encoded queue data
	 * @param bIsAsk true for the ask side
	 * @return the decoded queue text, or null if nothing could be decoded
	 */
	private  String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk)
	{
		 
		// Output segments are separated by 0x1E. A first value above zero gives "0", 0x1F, the
		// value and, if the extra values sum above zero, 0x1D and the sum. Zero gives "0", 0x1F, a
		// space and 0x1E. A negative value gives "1", 0x1F, '+' with the ask flag or '-' without,
		// the magnitude and "S".
		if(InBQArray==null) return null;

		// pos scans for 0x1F separators and lastpos marks where the current segment starts.
		int pos = 0, lastpos = pos;
		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		DataOutputStream bAOutStream = new DataOutputStream(bstream);
		
		 
		// the data has to start with the unit separator (0x1F)
		if ((pos = Srhbyte(InBQArray, pos, (byte) 31, InBQArray.length)) == 0) {
			
			// The input must start with 0x1F at index 0; a first 0x1F found anywhere later returns
			// null.
			pos++;
			lastpos = pos;
			
			// bfirst keeps the 0x1E separator off the front of the output.
			boolean bfirst = true;
			boolean lastSegment=false;
			
			try
			{
				do
				{
					pos = Srhbyte(InBQArray, pos, (byte) 31,InBQArray.length);
					
					// A segment runs to the next 0x1F, or for the last one to the end of the array
					// minus a trailing newline.
					int Seglen; //This is the Buffer Size
					// This is the last scan item
					if (pos != -1)
						Seglen = pos - lastpos;
					else
					{
						// no separator left, take the rest of the array
						Seglen = InBQArray.length - lastpos;
						// lastSegment ends the do-while after this pass, since pos is -1 and must
						// not be advanced.
						lastSegment=true;
						if (InBQArray[InBQArray.length - 1] == 10)
							Seglen--;
					}
					
					// Two adjacent separators give a zero-length segment that writes nothing but
					// still counts as seen for the 0x1E separator.
					if (Seglen > 0)
					{
						// decodeResult[0] is the value and decodeResult[1] the position after its
						// bytes, which the loop below continues from.
						short [] decodeResult = BKQDecoder(InBQArray,lastpos,Seglen); //This is used for decoding multiple Bytes of data
						
						if (bfirst == false)
							bAOutStream.writeByte(0x1E);
						
						// A segment decoding to -3 with the ask flag becomes "1", 0x1F, "+3S"; one
						// decoding to 12 followed by an extra value of 5 becomes "0", 0x1F, "12",
						// 0x1D, "5".
						if (decodeResult[0] >= 0) {
							
							bAOutStream.writeBytes("0");
							bAOutStream.writeByte(0x1F);
							
							if (decodeResult[0] > 0) {
								
								//put the decoded data into the output Stream
								bAOutStream.writeBytes(Short.toString(decodeResult[0]));
							
								// decode the remaining parts of the segment
								long osn=0;
								// Up to three more values are read while the position stays inside
								// the segment, weighted by iMultiple.
								for(int i=0;(decodeResult[1] < lastpos+Seglen && i<3);i++){
									decodeResult = BKQDecoder(InBQArray,decodeResult[1],Seglen);
									osn += (long) decodeResult[0]*iMultiple[i];									
								}
								if(osn>0) {
									bAOutStream.writeByte(0x1D);
									bAOutStream.writeBytes(Long.toString(osn));
								}
							} else {
								
								// A zero first value writes a space and then 0x1E inside the
								// segment.
								bAOutStream.writeBytes(" ");
								bAOutStream.writeByte(0x1E);
							} // end of BQ -SN with value
						} else {
							bAOutStream.writeBytes("1");
							bAOutStream.writeByte(0x1F);
							
							bAOutStream.writeBytes(bIsAsk?"+":"-");
							//put the decoded data into the output Stream
							bAOutStream.writeBytes(Short.toString((short) (-decodeResult[0])));
							
							bAOutStream.writeBytes("S");
						}// end of BQ-Offset
					} // end of 1 set of data
					
					// bfirst is cleared after every segment, even an empty one.
					bfirst = false;
					
					if(lastSegment==false)
					{
						pos++;
						lastpos = pos;
					}
					
				} while (pos != -1 && lastSegment == false);
				
				
				
				// An empty output, a missing leading 0x1F or any exception gives null, which
				// callers treat as nothing to store.
				bAOutStream.flush();
				if (bAOutStream.size() > 0)
				{
					byte[] data = bstream.toByteArray();
					return new String(data, 0, data.length,DataBridge.encoding);
				}
				else
					return null;
			} catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the bytes from startpos up to, not including, the next Srhchr, or null when none
	 * follows. Callers add length + 1 to skip the separator: in "AB,CD" from 0 with ',' it gives
	 * "AB", the next start is 3 and the next search returns null.
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		byte[] destArray;
		try {
			int pos = 0;
			pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;

			int len = pos - startpos;

			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
					len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			return null;
		}
		return destArray;
	}

	/**
	 * Linear scan from startPos; returns the first index below bufferlen holding srhChar, or -1.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
			int bufferlen) {
		int pos = startPos;
		while (pos < bufferlen && InbufferArray[pos] != srhChar)
			pos++;

		if (pos >= bufferlen)
			return -1;
		else
			return pos;
	}

	/**
	 * Decode a compressed number of the Best Queue data
	 * @param InByteArray the source
	 * @param startPos start position of the encoded bytes
	 * @param nszBkQSize number of encoded bytes
	 * @return the decoded value and the position after the decoded bytes
	 * @throws Exception on an unknown encoding
	 */
	public short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize)
	throws Exception {
		// i is the absolute position of the next unread byte and is returned as the second
		// element; nszBkQSize limits how many bytes may be used.
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		short nValue = 0;

		if (nszBkQSize > 0) {
			DataInputStream ds = new DataInputStream(
					new ByteArrayInputStream(clonebyteArray(InByteArray,
							startPos, nszBkQSize)));

			int InValue;
			// First byte: 0x20..0x7F gives 0..95, 0xAA..0xAD gives 96..99, and 0xB1..0xF5 gives
			// -1..-69. Any other byte throws, including 0xA1..0xA9.
			InValue = ds.readUnsignedByte(); // Read first Item
			
			if (InValue >= 0x20 && InValue <= 0x7F)	{
				nValue = new Integer(InValue - 0x20).shortValue();
				i++;
			} else {
				if (InValue >= 0xAA && InValue <= 0xAD)	{
					nValue = new Integer(InValue - 0x4A).shortValue();
					i++;
				} else if (InValue <= 0xB0 || InValue > 0xF5) {
					if (InValue <= 0xA0 || InValue > 0xA9) {
						throw new Exception(
								"Compression Scheme: Unknown BCD range for ");
					} else {
						nValue = new Integer(InValue - 0xA0).shortValue();
						nValue *= 10000;
						i++;
						throw new Exception(
								"Compression Scheme: Unknown BCD range for ");
					}
				} else {
					nValue = new Integer(-(InValue - 0xB0)).shortValue();
					i++;
				}
			}

			// Running past the allowed bytes throws; using exactly all of them returns at once, so
			// a one-byte field number yields its value directly.
			if (iEndPos < i)
				throw new Exception(
						"Compression Scheme: Unknown BCD range for ");
			else if (iEndPos == i) {
				return new short[] { nValue, (short) i };
			}
			////////////
			InValue = ds.readUnsignedByte(); // Read 2nd Item
			// Second byte: the same positive ranges add their value times 100, so bytes 0x2C and
			// 0x21 give 12 + 1*100 = 112. A byte in 0xA1..0xA9 throws, and any other byte ends
			// decoding without being used.
			if (InValue >= 0x20 && InValue <= 0x7F) {
				nValue = (short) (nValue + new Integer(InValue - 0x20)
				.shortValue() * 100);
				i++;
			} else {
				if (InValue >= 0xAA && InValue <= 0xAD) {
					nValue = (short) (nValue + new Integer(InValue - 0x4A)
					.shortValue() * 100);
					i++;
				} else {
					if (InValue <= 0xA0 || InValue > 0xA9) {
						return new short[] { nValue, (short) i };
					} else {
						nValue = (short) (nValue + new Integer(InValue - 0xA0)
						.shortValue() * 10000);
						i++;
						throw new Exception(
								"Compression Scheme: Unknown BCD range ");
					}
				}
			}
			if (iEndPos < i)
				throw new Exception(
						"Compression Scheme: Unknown BCD range for ");
			else if (iEndPos == i) {
				return new short[] { nValue, (short) i };
			}
			//////////
			InValue = ds.readUnsignedByte(); // Read 3rd Item
			// Third byte: only 0xA1..0xA9 is used, adding (byte - 0xA0) * 10000; anything else
			// returns the value so far.
			if (InValue <= 0xA0 || InValue > 0xA9) {
				return new short[] { nValue, (short) i };
			} else {
				nValue = (short) (nValue + new Integer(InValue - 0xA0)
				.shortValue() * 10000);
				i++;
			}
			return new short[] { nValue, (short) i };
		} else {
			// A zero size throws.
			throw new Exception(
					"Compression Scheme: Unknown BCD range  ");
		}
	}

	/**
	 * Copies len bytes from startpos. If the source holds fewer, the tail stays zero; a negative
	 * len makes the array allocation throw, which is caught and returns null.
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		byte[] destArray;
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
					len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			return null;
		}
		return destArray;
	}

	/**
	 * These overloads default to the whole array and then to the bridge encoding.
	 */
	public String GetStringFromByteBuffer(byte[] InbufferArray)
	throws Exception   {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	protected String GetStringFromByteBuffer(byte[] InbufferArray,int startpos, int len)
	throws Exception {
		return GetStringFromByteBuffer(InbufferArray, startpos, len, DataBridge.encoding);
	}

	protected String GetStringFromByteBuffer(byte[]InbufferArray,
			int startpos, int len, String encode) 
	throws Exception{

		InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(InbufferArray, startpos, len), encode);
		// The char buffer is sized in bytes. With multi-byte encodings fewer chars are read, and
		// only those make the result.
		char[] charArray = new char[len];
		len = inReader.read(charArray, 0, len);
		// An empty input makes read return -1, which is clamped to 0 so the result is an empty
		// string.
		return new String(charArray, 0, Math.max(len, 0));
	}

	/**
	 * Repeats the requests init makes when the data source was already ready; each call starts a
	 * new SetPageThread.
	 */
	@Override
	public void dsReady(boolean ready) throws Exception {
		if(initFinished){
			if(qIndexChart != null)
				qIndexChart.regIndexChart();
			if(qInfobar != null)
				qInfobar.makeRequest();
			SetPageThread setPageThread = new SetPageThread();
			setPageThread.start();
		}
	}

	/**
	 * Waits for the watchlist profile, then loads the current tag page's codes and requests the
	 * watchlist.
	 */
	public class SetPageThread extends Thread{
		public void run(){
			QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Polls every 500 ms and shows the wait cursor with the inputs disabled while the
			// profile is not loaded; it only ends once the profile is loaded and qWatchlist
			// exists.
			while(true){
				try{
					if(qWatchlist != null){
						if(!DataBridge.stockListProfileNotLoad){
							QSMWin.this.qWatchlist.enableAllInputBox();
							// pageNo becomes a copy of the tag page's array, so later writes to
							// the bridge's array do not change the codes here, and its length now
							// follows that array.
							pageNo = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].clone();
							DataBridge.requestQSMWatchList();
							QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return;
						}else{
							QSMWin.this.qWatchlist.disableAllInputBox();
							QSMWin.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						}
					}
					// An interrupt is ignored and other exceptions are logged, so the loop keeps
					// polling in both cases.
					sleep(500);
				}catch(InterruptedException e){
				}
				catch(Exception e){
					writeLog("[QSM] cannot set page : " + e);
					e.printStackTrace();
				}	
			}
		}
	}

	/**
	 * toggleLabel cycles 0, 1 and toggleLabel2 cycles 0, 1, 2; each caption is rebuilt before the
	 * panels change.
	 */
	public void mouseClicked(MouseEvent e) {
		Object obj = e.getSource();
		if (obj == toggleLabel) {
			toggleClickCount++;
			toggleClickCount = toggleClickCount%2; // Never exceed 2
			setToggleButton();

			// Premium: count 0 shows the index chart and 1 the intraday chart in their shared
			// bounds.
			if (!qsmID.equalsIgnoreCase("BASIC")) {
				switch (toggleClickCount) {
				case 0:
					qIntradayChart.setVisible(false);
					qIndexChart.setVisible(true);

					break;
				case 1:
					qIntradayChart.setVisible(true);
					qIndexChart.setVisible(false);
					break;
				default:
					break;
				}

			} else {
				// Basic: count 0 shows the intraday chart and previous info, and 1 shows the
				// single summary in their place.
				switch (toggleClickCount) {
				case 0:
					qIntradayChart.setVisible(true);
					qPreviousRecord.setVisible(true);
					qStockSum.setVisible(false);
					break;
				case 1:
					qIntradayChart.setVisible(false);
					qPreviousRecord.setVisible(false);
					qStockSum.setVisible(true);
					break;
				default:
					break;
				}
			}
		}

		// Each step hides only the panel the previous step showed: going from 2 back to 0 hides
		// qStockSum2 and shows the previous info again.
		if(obj == toggleLabel2){
			toggleClickCount2++;
			toggleClickCount2 = toggleClickCount2%3;
			setToggleButton2();
			switch(toggleClickCount2){
			case 0:
				qPreviousRecord.setVisible(true);
				qStockSum2.setVisible(false);
				break;
			case 1:
				qPreviousRecord.setVisible(false);
				qStockSum1.setVisible(true);
				break;
			case 2:
				qStockSum1.setVisible(false);
				qStockSum2.setVisible(true);
				break;
			default:
				break;
			}
		}
	}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	/**
	 * The hand cursor marks both toggle labels as clickable.
	 */
	public void mouseEntered(MouseEvent e) {
		Object obj = e.getSource();
		if (obj == toggleLabel) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		if (obj == toggleLabel2) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}		
	}

	public void mouseExited(MouseEvent e) {
		Object obj = e.getSource();
		if (obj == toggleLabel) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if (obj == toggleLabel2){
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Asks the watchlist to retrieve all data again, then requests the selected row on code 34
	 * with no old code and registers the index chart again.
	 */
	public void rebuild(){
		if(currentRowSelected >= 0) {
			qWatchlist.setRetrieveAllData();
			String newPageNo = pageNo[currentRowSelected];
			DataBridge.sendRequest(null, newPageNo, 34);
			qButtonPanel.setRequestedRic(newPageNo);
			qIntradayChart.changePage(newPageNo);
		}
		qIndexChart.regIndexChart();
	}

	/**
	 * Opens a link through the data bridge on its own thread; exceptions are swallowed.
	 */
	public class OpenURLThread extends Thread{

		private String URL=null;

		public OpenURLThread(String link){
			URL=link;
		}

		public void run(){
			try{
				DataBridge.openURL(URL);
			}catch(Exception e){
			}
		}
	}

	//Window listener implementation
	public void windowActivated(WindowEvent e) {
		// Each time the window regains focus, the watchlist requests its current row again.
		writeLog("Window Activated");
		//Send request again when application get the focus
		qWatchlist.requestCurrentRow();
	}

	public void windowClosed(WindowEvent e) { }

	public void windowClosing(WindowEvent e) {  }

	public void windowDeactivated(WindowEvent e) { }

	public void windowDeiconified(WindowEvent e) { } 

	public void windowIconified(WindowEvent e) { }

	public void windowOpened(WindowEvent e) { }

	/**
	 * Reapplies the last ratios stored by the two-argument version.
	 */
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * Only the two ratios are stored.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = (displayRatioX < displayRatioY)?displayRatioX:displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	public void loadColorScheme() {}

	// quote a value as a JavaScript string literal
	private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (char c : value.toCharArray()) {
			if (c < 0x20 || c > 0x7E || c == '\\' || c == '\'' || c == '"'
					|| c == '<' || c == '>' || c == '&' || c == '/') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	// log writing
	protected static void writeLog(String slog) {
		// Each line carries the bridge's formatted time, the thread name and the class tag, and is
		// printed only in debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "]" +
		"[" + Thread.currentThread().getName() + "\t]" +
		"[QSMWin] " + slog ;

		if(DataBridge.debugMode)
			System.out.println(slog);
	}
}

/*
 * Keeps up to ten price and volume limit alerts keyed by RIC, registers those RICs with
 * DataBridge, and watches the feed packets passed to extractInfo for a bid at or below, an ask at
 * or above, or a traded volume at or above the set level. Each new breach is stored in
 * breakersTable, added as a line in the LimitAlert window, written to a lazily built pop-up frame,
 * and starts a thread that flashes the alert light and may beep. Alert levels come from the server
 * through a retrying LoadProfileThread and go back in saveToServer; every change is also pushed to
 * open single, double, four and eight stock quotation applets. alertTable, priceTable,
 * breakersTable and NameTable are shared by the feed callback, the UI handlers and the loader
 * thread. init must run first, because it creates these tables before registering with DataBridge.
 */
package com.taltelin.smn.limitalert;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.ImageLabel;
import com.taltelin.smn.common.gui.LimitAlertHandling;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Applet that is also the DataBridge info client for slot 1 and the mouse listener of its own
 * alert-light label.
 */
public class LimitAlertLight extends Applet implements IInfoClient, MouseListener {
    /**
     * Marker passed as ric2Replace to setAlert: when no alertTable key equals it, the levels are
     * stored under the code's RIC, capacity permitting, and no feed request is sent.
     */
    public static final String NEW_FOR_UI_DISPLAY_ONLY = "NEW_FOR_UI_DISPLAY_ONLY";
    /**
     * Marker used by setAlert(Object[]) for every server entry; it takes the same
     * store-without-request path as NEW_FOR_UI_DISPLAY_ONLY.
     */
    public static final String LOAD_FROM_SERVER = "LOAD_FROM_SERVER";

    /**
     * Ratios saved by rescale(double, double) so the no-argument rescale can reapply them.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    public static final String workspaceName = "LimitAlert_";
    /**
     * Cap on alertTable entries, also the size of the lastValid arrays; setAlert refuses a new RIC
     * once ten are stored, but still updates a RIC already present.
     */
    public static final int SetMaxRow = 10;
    /**
     * Milliseconds between light toggles and beeps in flashLight, so one on/off cycle takes one
     * second.
     */
    private static final int flashPeriod = 500;
    /**
     * Filled in init with the same title for all three language slots.
     */
    public String[] FrameTitle = {"", "", ""};
    /**
     * Every array here is indexed by currentLanguage (0 English, 1 TChinese, 2 SChinese); the
     * Bid/Ask/Vol prefixes form the price and alert columns of a pop-up line.
     */
    private static final String[] FrameHeader = {
        "Code    Time    Price/Volume  Alert",		// English
        "股票  時間  價格/成交量     警報",			// TChinese
        "股票  时间  价格/成交量     警报"},		// SChinese
        FrameLastBid = {"Bid:", "買　入:", "买　价:"},
        FrameLastAsk = {"Ask:", "賣　出:", "卖　价:"},
        FrameLastTransaction = {"Vol:", "成交量:", "成交量:"},
        FrameAlertBid = {"Bid <= ", "買　價 <= ", "买　价 <= "},
        FrameAlertAsk = {"Ask >= ", "賣　價 >= ", "卖　价 >= "},
        FrameAlertTransaction = {"Vol >= ", "成交量 >= ", "成交量 >= "},
        FrameClose = {"Close", "關 上", "关 上"};

    /**
     * Placeholder that getName returns while a stock name is still being requested from the feed.
     */
    public static final String[] GettingName = {" ", " ", " "};

    /**
     * Pop-up frame size in pixels; setPopUpMessage centres a frame of this size on the screen.
     */
    private static final int frameWidth = 350;
    private static final int frameHeight = 300;
    /**
     * Static, so the colors are shared by every instance; they are filled by loadColorScheme,
     * which setPopUpMessage calls again if any are still null.
     */
    private static Color clrBackground;
    private static Color clrForeground;
    // pop up window
    private static Color clrHeadBackground;
    private static Color clrHeadForeground;
    private static Color clrBodyBackground;
    private static Color clrBodyForeground;
    private static Color clrAppBackground;
    /**
     * Each image array holds three entries, one per language index, loaded in init.
     */
    private Image imgAlertOff[];
    private Image imgAlertMouseOver[];
    private Image imgAlertOn[];
    private Image imgReachOff[];
    private Image imgReachOn[];
    /**
     * Set when the light label is pressed, so that leaving it with the mouse keeps the "on" image
     * rather than the "off" one.
     */
    private boolean limitAlertEntered = false;
    private Image imgIcon;
    /**
     * Index into every per-language array; initializeData reads it again from DataBridge and
     * applies it through setLocale.
     */
    private int currentLanguage = DataBridge.getLocale();// Language: 0 for English, 1 for TChinese, 2 for SChinese;
    /**
     * One flag per quotation kind, so each *Ready method calls that quotation's setAlert only the
     * first time.
     */
    private boolean isSingleStockReady = false;
    private boolean isSingleStockWarrantPowerReady = false;
    private boolean isDoubleStockReady = false;
    private boolean isDoubleStockWarrantPowerReady = false;
    private boolean isFourStockReady = false;
    private boolean isFourStockWarrantPowerReady = false;
    private boolean isEightStockReady = false;
    /**
     * Lines written with buffered=true gather here, newest first, until an unbuffered
     * setPopUpMessage call moves them into the text area.
     */
    private String popUpBuffer = "";
    /**
     * At most one flasher runs: a breach starts one only when this is null, and setNoAlert stops
     * it and sets it back to null.
     */
    private Thread flashThread;
    /**
     * Insertion order is kept, so getAllAlert and the renaming in setAlert keep rows in the order
     * they were set; each value is {Double bid, Double ask, Integer transaction}.
     */
    private LinkedHashMap<String, Object[]> alertTable;	// Code & ALertLevel: <Code, <bid, ask, trade>>
    /**
     * One table per language, filled from name fields 401, 402 and 423 in extractInfo; the first
     * name received for a RIC is kept.
     */
    private Hashtable<String, Object>[] NameTable; 		// per language: Code : stock name


    /**
     * Holds one RIC's bid, ask and transaction levels; -1 marks a level that has not been given.
     */
    class BAT {
    	double bid = -1, ask = -1;
    	int transaction = -1;

    	/**
    	 * A negative argument keeps the current value, so on a BAT with ask 6.0, changeValue(5.0,
    	 * -1, 200) sets bid 5.0 and transaction 200 and leaves ask at 6.0.
    	 */
    	public BAT changeValue(double bid, double ask, int transaction) {
    		this.bid = bid < 0 ? this.bid : bid;
    		this.ask = ask < 0 ? this.ask : ask;
    		this.transaction = transaction < 0 ? this.transaction : transaction;

    		return this;
    	}
    }

    /**
     * ricOrderedList keeps RICs in the order given and may hold duplicates; ric2BAT maps a RIC to
     * its BAT; both are changed only through the methods below.
     */
    private List<String> ricOrderedList = new ArrayList<>();
	private Hashtable<String, BAT> ric2BAT = new Hashtable<>();

    /**
     * A null or empty RIC is ignored; otherwise a new BAT replaces any existing one for that RIC,
     * and the live table is returned.
     */
    public Hashtable<String, BAT> insertRic2BAT(String ric, double bid, double ask, int transact) {
    	if(!(ric == null || ric.isEmpty()))
    		ric2BAT.put(ric, new BAT().changeValue(bid, ask, transact));

    	return ric2BAT;
    }

    /**
     * Only a RIC already in the table is updated, merged through changeValue, so negative
     * arguments leave those levels unchanged.
     */
    public Hashtable<String, BAT> changeRic2BAT(String ric, double bid, double ask, int transact) {
    	if(!(ric == null || ric.isEmpty()) && ric2BAT.containsKey(ric))
    		ric2BAT.get(ric).changeValue(bid, ask, transact);

    	return ric2BAT;
    }

    /**
     * Removes the RIC's BAT if present and returns the live table.
     */
    public Hashtable<String, BAT> removeRic2BAT(String ric) {
    	if(!(ric == null || ric.isEmpty()) && ric2BAT.containsKey(ric))
    		ric2BAT.remove(ric);

    	return ric2BAT;
    }

    /**
     * Appends even when the RIC is already listed, so the same RIC can appear more than once.
     */
    public List<String> insertRicOrderedList(String ric) {
    	if(!(ric == null || ric.isEmpty()))
    		ricOrderedList.add(ric);

    	return ricOrderedList;
    }

    /**
     * ArrayList.add(index, ...) throws IndexOutOfBoundsException when index is negative or greater
     * than the list size.
     */
    public List<String> insertRicOrderedList(int index, String ric) {
    	if(!(ric == null || ric.isEmpty()))
    		ricOrderedList.add(index, ric);

    	return ricOrderedList;
    }

    /**
     * List.remove(Object) removes only the first occurrence of a duplicated RIC.
     */
    public List<String> removeRicOrderedList(String ric) {
    	if(!(ric == null || ric.isEmpty()))
    		ricOrderedList.remove(ric);

    	return ricOrderedList;
    }

    /** firing events to Quotations and LimitAlert
     *  */
    public void fireEvent2All() {
    	// The LimitAlert window is notified before the quotations.
    	fireEvent2LimitAlert();
    	fireEvent2Quotations();
    }

    public void fireEvent2Quotations() { }

    public void fireEvent2LimitAlert() { }

    /** dim all methods **/
    public void receiveChangeRequestFromQuotation() {
    	// Both sides are dimmed before validation starts; validateChangeRequestFromQuotation
    	// undims them afterwards.
    	dimAll();
    	validateLimitAlert();
    }

    public void validateLimitAlert() { }

    public void dimAll() {
    	dimLimitAlert();
    	dimQuotations();
    }

    public void dimLimitAlert() { }

    public void dimQuotations() { }


    public void unDimAll() {
    	unDimLimitAlert();
    	unDimQuotations();
    }

    public void unDimLimitAlert() { }

    public void unDimQuotations() { }


    /**
     * Completes the sequence begun by receiveChangeRequestFromQuotation: events are fired to both
     * sides first, then both are undimmed.
     */
    public void validateChangeRequestFromQuotation() {
    	fireEvent2All();
    	unDimAll();
    }


	/**
	 * These references are the only way setFourStockAlert and setEightStockAlert find their
	 * quotation applets.
	 */
	public void setSingleStock(SingleStock ss) { singleStock=ss;}
	public void setSingleStockWarrantPower(SingleStockWarrantPower ss) { singleStockWarrantPower=ss; }
	public SingleStockWarrantPower getSingleStockWarrantPower(){ return singleStockWarrantPower;}
	public void setDoubleStockWarrantPower(DoubleStockWarrantPower ds) { doubleStockWarrantPower=ds; }
	public void setDoubleStock(DoubleStock ds) { doubleStock=ds; }
	public void setFourStock(SingleStock_4 fs) { fourStock=fs; }
	public void setFourStockWarrantPower(SingleStockWarrantPower_4 fs) { fourStockWarrantPower=fs; }
	public void setEightStock(SingleStock_8 es) { eightStock=es; }

	/**
	 * Stores the parent, builds the dialog on the parent's frame and focuses the field chosen by
	 * whoClick; the other newDialog* methods below repeat this sequence for their own quotation
	 * kind.
	 */
	public void newDialogSingle(SingleStock parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        singleStock=parent;
		// Only one LimitAlertDialog is kept: an open one is closed through killDialog before the
		// new one is created.
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogSingleWarrantPower(SingleStockWarrantPower parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        singleStockWarrantPower=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogDoubleWarrantPower(DoubleStockWarrantPower parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        doubleStockWarrantPower=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogDouble(DoubleStock parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        doubleStock=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogFour(SingleStock_4 parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        fourStock=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogFourWarrantPower(SingleStockWarrantPower_4 parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        fourStockWarrantPower=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	public void newDialogEight(SingleStock_8 parent, String inCode, String inEName, String inTCName, String inSCName, int whoClick){
        eightStock=parent;
		if(limitAlertDialog!=null)
			killDialog();
		limitAlertDialog = new LimitAlertDialog(SMNUtil.getFrame(parent), inCode, inEName, inTCName, inSCName);
		limitAlertDialog.setFocus(whoClick);
		limitAlertDialog.setVisible(true);
	}

	/**
	 * Hides and disposes the dialog, then clears the single and double stock references; the four
	 * and eight stock references stay as they were.
	 */
	public void killDialog(){
		if(limitAlertDialog != null){
			limitAlertDialog.setVisible(false);
			limitAlertDialog.dispose();
			limitAlertDialog=null;
		}
        singleStock=null;
        singleStockWarrantPower=null;
        doubleStock=null;
        doubleStockWarrantPower=null;
	}

	/**
	 * Looks up the stored levels for code; with no alert stored, zeros for all three levels are
	 * passed on to the quotation.
	 */
	public void setCommon(String code,int appID){
		Object[] object = getAlert(code);
		double bid=0;
		double ask=0;
		int transaction=0;
		if(object!=null){
			bid=((Double) object[0]).doubleValue();
			ask=((Double) object[1]).doubleValue();
			transaction=((Integer) object[2]).intValue();
		}

		setQuotationAlert(code, bid, ask, transaction, appID);
	}

	/**
	 * 24 goes to the single stock path, 27 to double, 84 to four and 86 to eight; any other appID
	 * does nothing.
	 */
	public void setQuotationAlert(String code, double bid, double ask, int transaction, int appID) {
		if (appID == 24) setSingleStockAlert(code, bid, ask, transaction);
		else if (appID == 27) setDoubleStockAlert(code, bid, ask, transaction);
		else if (appID == 84) setFourStockAlert(code, bid, ask, transaction);
		else if (appID == 86) setEightStockAlert(code, bid, ask, transaction);
	}

	public void setSingleStockAlert(String code){ // 24
		setCommon(code, 24);
	}

	public void setDoubleStockAlert(String code){ // 27
		setCommon(code, 27);
	}

	public void setFourStockAlert(String code){ // 84
		setCommon(code, 84);
	}

	public void setEightStockAlert(String code){ // 86
		setCommon(code, 86);
	}

	/**
	 * A null quotation, which is what the four and eight paths pass when nothing matches, is
	 * skipped; otherwise the three levels are set and the order queue header is redrawn.
	 */
	public void setCommonAlert(LimitAlertHandling quotation, double bid, double ask, int transaction){
		if (quotation != null) {
			quotation.setBidAlert(bid);
			quotation.setAskAlert(ask);
			quotation.setTranLogAlert(transaction);
	        quotation.setOrderQueueHeader();
		}
	}

	/**
	 * Walks the workspace set registered under 24 and updates each SingleStockWarrantPower whose
	 * page input text gives the same RIC as code; both sides go through getRic before they are
	 * compared.
	 */
	public void setSingleStockAlert(String code, double bid, double ask, int transaction){ // 24
		Set workspaces = WorkbenchManager.workspace.get(24);
		if (workspaces != null) {
			workspaces.forEach((applet) -> {
				if (applet != null && applet instanceof SingleStockWarrantPower) {
					SingleStockWarrantPower quotation = (SingleStockWarrantPower) applet;
					if(quotation.pageInputBox != null) {
						if (getRic(quotation.pageInputBox.getText()).equals(getRic(code))) setCommonAlert(quotation, bid, ask, transaction);
					}
				}
			});			
		}
	}

	/**
	 * Each MultipleViewApplet under 27 has an upper and a lower workspace; the consumer is applied
	 * to each one that is non-null and updates it only if it is a DoubleStockWarrantPower showing
	 * the same RIC.
	 */
	public void setDoubleStockAlert(String code, double bid, double ask, int transaction){ // 27
		Set workspaces = WorkbenchManager.workspace.get(27);
		if (workspaces != null) {
			workspaces.forEach((applet) -> {
				if (applet != null && applet instanceof MultipleViewApplet) {
					MultipleViewApplet mQuotations = (MultipleViewApplet) applet;

					Consumer c = obj -> {
						if (obj instanceof DoubleStockWarrantPower) {
							DoubleStockWarrantPower quotation = (DoubleStockWarrantPower) obj;
							if (quotation.stockPageInputBox != null && getRic(quotation.stockPageInputBox.getText())
									.equals(getRic(code))) {
								setCommonAlert(quotation, bid, ask, transaction);
							}
						}
					};

					if (mQuotations.getUpperWorkspace() != null)
						c.accept(mQuotations.getUpperWorkspace());

					if (mQuotations.getLowerWorkspace() != null)
						c.accept(mQuotations.getLowerWorkspace());
				}
			});
		}
	}

	/**
	 * Compares code case-insensitively with the page number of fourStock first, then
	 * fourStockWarrantPower; the first match gets the levels, and no getRic conversion is done
	 * here.
	 */
	public void setFourStockAlert(String code, double bid, double ask, int transaction){ // 84
		LimitAlertHandling quotation = null;
		if (fourStock != null && fourStock.getPageNo() != null && code.equalsIgnoreCase(fourStock.getPageNo())) quotation = fourStock;
		else if (fourStockWarrantPower != null && fourStockWarrantPower.getPageNo() != null && code.equalsIgnoreCase(fourStockWarrantPower.getPageNo()))
			quotation = fourStockWarrantPower;

		setCommonAlert(quotation, bid, ask, transaction);
	}

	/**
	 * String.equalsIgnoreCase returns false for a null page number, so an eight stock applet with
	 * no page set is not updated.
	 */
	public void setEightStockAlert(String code, double bid, double ask, int transaction){ // 86
		LimitAlertHandling quotation = null;
		if (eightStock != null && code.equalsIgnoreCase(eightStock.getPageNo())) quotation = eightStock;

		setCommonAlert(quotation, bid, ask, transaction);
	}

	public void killLimitAlert(){
		limitalert=null;
	}

	/**
	 * Order matters: images and fonts come before initComponents, and the tables are created
	 * before DataBridge.setInfoClient, because feed callbacks read them.
	 */
	@Override
	public void init() {

		String	imagePath	=null,
		 		smnPath		=null,
		 		isITrade		=null;

		// The same title is used for all three languages.
		FrameTitle[0] = Resources.getWSInitParam(1, "title")+ " Limit Alert" ;
		FrameTitle[1] = Resources.getWSInitParam(1, "title")+ " Limit Alert" ;
		FrameTitle[2] = Resources.getWSInitParam(1, "title")+ " Limit Alert" ;

		smnPath=Resources.getWSInitParam(1, "smnPath");
		imagePath="com/taltelin/smn/limitalert/img/";

		if (isITrade != null && isITrade.equalsIgnoreCase("true"))
			itrade = true;


		// The frame icon is read from a subfolder named by the smnPath parameter.
		imgIcon = Resources.getImage(imagePath+ smnPath +"/frameLogo.gif", this);

		// Each image set has English, TChinese and SChinese versions at indexes 0, 1 and 2,
		// matching currentLanguage.
		imgAlertOff=new Image[3];
		imgAlertOff[0]	= Resources.getImage(imagePath+ "img_e_limitalert1_off.gif", this);
		imgAlertOff[1]	= Resources.getImage(imagePath+ "img_tc_limitalert1_off.gif", this);
		imgAlertOff[2]	= Resources.getImage(imagePath+ "img_sc_limitalert1_off.gif", this);

		imgAlertMouseOver=new Image[3];
		imgAlertMouseOver[0]	= Resources.getImage(imagePath+ "img_e_limitalert1_mouseover.gif", this);
		imgAlertMouseOver[1]	= Resources.getImage(imagePath+ "img_tc_limitalert1_mouseover.gif", this);
		imgAlertMouseOver[2]	= Resources.getImage(imagePath+ "img_sc_limitalert1_mouseover.gif", this);

		imgAlertOn=new Image[3];
		imgAlertOn[0]	= Resources.getImage(imagePath+ "img_e_limitalert1_on.gif", this);
		imgAlertOn[1]	= Resources.getImage(imagePath+ "img_tc_limitalert1_on.gif", this);
		imgAlertOn[2]	= Resources.getImage(imagePath+ "img_sc_limitalert1_on.gif", this);

		imgReachOff=new Image[3];
		imgReachOff[0] = Resources.getImage(imagePath+ "img_e_limitreach1_off.gif", this);
		imgReachOff[1] = Resources.getImage(imagePath+ "img_tc_limitreach1_off.gif", this);
		imgReachOff[2] = Resources.getImage(imagePath+ "img_sc_limitreach1_off.gif", this);
		imgReachOn=new Image[3];
		imgReachOn[0]	= Resources.getImage(imagePath+ "img_e_limitreach1_on.gif", this);
		imgReachOn[1]	= Resources.getImage(imagePath+ "img_tc_limitreach1_on.gif", this);
		imgReachOn[2]	= Resources.getImage(imagePath+ "img_sc_limitreach1_on.gif", this);

		// Head fonts are used for the pop-up title, header and button; body fonts for the message
		// area.
		headFont = new Font[3];
		bodyFont = new Font[3];
		headFont[0] = LayoutProfile.Font_LimitAlertLight_Head_English;
		headFont[1] = LayoutProfile.Font_LimitAlertLight_Head_TChinese;
		headFont[2] = LayoutProfile.Font_LimitAlertLight_Head_SChinese;
		bodyFont[0] = LayoutProfile.Font_LimitAlertLight_Body_English;
		bodyFont[1] = LayoutProfile.Font_LimitAlertLight_Body_TChinese;
		bodyFont[2] = LayoutProfile.Font_LimitAlertLight_Body_SChinese;

		initComponents();

		// Alert levels, registered RICs, names per language and breaches all start empty; levels
		// arrive later from LoadProfileThread or setAlert.
		alertTable = new LinkedHashMap<>();
		priceTable = new Hashtable();
		NameTable = new Hashtable[3];
		NameTable[0] = new Hashtable();
		NameTable[1] = new Hashtable();
		NameTable[2] = new Hashtable();
		breakersTable = new Vector();

		// If the stream is not ready yet, initializeData runs later through dsReady.
		DataBridge.setInfoClient(this, 1);

		if (DataBridge.checkInStreamReady()){
			initializeData();

		}

		// Indexed by the LimitAlert window's row number, as returned by inRow in extractInfo.
		lastValidAlertList = new String[SetMaxRow];
		lastValidAlertDetailList = new Object[SetMaxRow][];

		loadColorScheme();
	}

	/**
	 * Attaching a window also clears any current alert and stops the flashing.
	 */
	public void setLimitAlert(LimitAlert limitalert){
		this.limitalert=limitalert;
		setNoAlert();
	}

	public boolean getSound(){
		return haveSound;
	}

	public boolean getPopUp(){
		return havePopUp;
	}

	/**
	 * Toggles, so calling it twice restores the previous setting.
	 */
	public void setSound(){
		haveSound=!haveSound;
	}

	/**
	 * Turning pop-ups off closes an open pop-up through exitForm, which also clears the current
	 * alert.
	 */
	public void setPopUp(){
		havePopUp=!havePopUp;
		if(havePopUp==false){
			ActionEvent evt = null;
			exitForm(evt);
		}
	}


	/**
	 * A cached name is returned for the current language; otherwise requestName is set and the
	 * code is registered with the feed, and the name reaches the LimitAlert window later when a
	 * name field arrives in extractInfo.
	 */
	public String getName(String code){
		if(NameTable[currentLanguage].containsKey(""+code))
			return (String)NameTable[currentLanguage].get(""+code);
		else{
			requestName=true;
			requestData("", code);
			return GettingName[currentLanguage];
		}
	}

	public void stopRequestName(){
		requestName=false;
	}

	/**
	 * Expects {Boolean sound, Boolean popup, Vector of {code, bid, ask, transaction}}; the numbers
	 * are parsed from toString, so a bad value throws out to LoadProfileThread's catch, leaving
	 * the entries stored before it in the table.
	 */
	private void setAlert(Object[] loadFromServer){
		Vector allAlert = (Vector)loadFromServer[2];
		Boolean sound = (Boolean)loadFromServer[0];
		Boolean popup = (Boolean)loadFromServer[1];

		haveSound = sound;
		havePopUp = popup;

		for(int i=0;i<allAlert.size();i++){
			Object[] object = (Object[])allAlert.elementAt(i);
			String code = object[0].toString();
			double bid = new Double(object[1].toString()).doubleValue();
			double ask = new Double(object[2].toString()).doubleValue();
			int transaction = Integer.parseInt(object[3].toString());
			writeLog("[Limit Alert Light]setAlert(Vector) code="+code+"bid="+bid+" ask="+ask+" transaction="+transaction);
			setAlert(code, bid, ask, transaction, LOAD_FROM_SERVER);
		}
	}

	public void setAlert(String code, double bid, double ask, int transaction){
		setAlert(code, bid, ask, transaction, "");
	}

	/**
	 * Example: with ten RICs stored and no ric2Replace, setAlert("5", 1.2, 0, 0) stores nothing
	 * because the table is full, yet setStockAlert still pushes 1.2 to any quotation showing that
	 * code.
	 */
	public void setAlert(String code, double bid, double ask, int transaction, String ric2Replace){
		// A null or blank code is ignored, so no quotation or window update happens either.
		if(code == null || code.trim().equals("")) return;
    	writeLog("AlertTable.put:: Stock: " + code + ", Bid: " + bid + ", Ask:" + ask + ", Transaction:" + transaction +", ric2Replace: "+ ric2Replace);

    	// The table is keyed by RIC, so the page number is converted before any lookup.
    	String codeRic = DataBridge.getStockRicnameFromPageNo(code); // could auto add suffix

    	// With no ric2Replace, levels that are all zero or negative fall through to the removal
    	// branch below.
    	if(notNullNotEmpty(ric2Replace) || bid > 0 || ask > 0 || transaction > 0){
	    	Object[] object = new Object[3];
			object[0] = new Double(bid);
			object[1] = new Double(ask);
			object[2] = new Integer(transaction);

			if(notNullNotEmpty(ric2Replace)){

				// Rebuilds the map so the renamed entry keeps its position; for example, keys A,
				// B, C with ric2Replace B and new RIC D give A, D, C. No capacity check is made on
				// this path.
				if(alertTable != null && alertTable.containsKey(ric2Replace)){ // in case changing page no
					LinkedHashMap temp = new LinkedHashMap<>();

					// Entries not being renamed are given cloned arrays, so the new map shares no
					// arrays with the old one.
					alertTable.forEach((ric, objArr) -> {
						if(ric.equals(ric2Replace)) temp.put(codeRic, object);
						else temp.put(ric, objArr.clone());
					});

					alertTable = temp;

					// Unregisters the old key and registers the new code in a single request.
					requestData(ric2Replace, code);
				} else if(ric2Replace.equals(NEW_FOR_UI_DISPLAY_ONLY) ||
   						ric2Replace.equals(LOAD_FROM_SERVER))
					if (alertTable.size() < SetMaxRow || alertTable.containsKey("" + codeRic))
						alertTable.put(codeRic, object);
			} else if (alertTable.size() < SetMaxRow || alertTable.containsKey("" + codeRic)) {// check if max limit alert has been set
				alertTable.put(codeRic, object);
				requestData("", code);
			}
    	} else if (alertTable.containsKey("" + codeRic)) { // remove alert
    		alertTable.remove("" + codeRic);
			requestData(code, "");
    	}

    	// When a replacement key was given, the quotations are updated under that key instead of
    	// the new code's RIC.
    	String ric2Update = notNullNotEmpty(ric2Replace) ? ric2Replace : codeRic;

    	setStockAlert(ric2Update, bid, ask, transaction);

    	// Lets the LimitAlert window reload its rows from the changed table.
    	if(limitalert != null) limitalert.initializeValue();
	}

	/**
	 * Sends the same levels to all four quotation kinds; each one updates only applets that show a
	 * matching code.
	 */
	public void setStockAlert(String codeRic, double bid, double ask, int transaction) {
		setSingleStockAlert(codeRic, bid, ask, transaction);
		setDoubleStockAlert(codeRic, bid, ask, transaction);
		setFourStockAlert(codeRic, bid, ask, transaction);
		setEightStockAlert(codeRic, bid, ask, transaction);
	}

	/**
	 * Builds one {ric, bid, ask, transaction} array per alert in insertion order; the level
	 * objects are shared with alertTable, not copied.
	 */
	public Vector getAllAlert(){
		Vector returnVector = new Vector();

		alertTable.forEach((ric, objArr) -> {
	    	writeLog("ric: " + ric);
			Object[] object = new Object[4];
			object[0] = ric;
			object[1] = objArr[0];
			object[2] = objArr[1];
			object[3] = objArr[2];
			returnVector.addElement(object);
		});

		return returnVector;
	}


	/**
	 * Returns the stored array itself, so a caller that changes its elements changes the alert
	 * levels.
	 */
	public Object[] getAlert(String code){
		if(code == null || code.trim().equalsIgnoreCase(""))
			return null;
		else if (isHere(code)) {
			Object[] object = (Object[])alertTable.get(""+code);
			return object;
		}
		return null;
	}

	/**
	 * True once ten alerts are stored.
	 */
	public boolean isFull(){
		if(alertTable.size() >= SetMaxRow)
			return true;
		return false;
	}

	public boolean isHere(String code){
		if(code == null || code.trim().equalsIgnoreCase(""))
			return false;
		if(alertTable.containsKey(""+code) )
			return true;
		return false;
	}

	/**
	 * Returns the live Vector; setEmptyBreakers clears the same Vector.
	 */
	public Vector getAllBreakers(){
		return breakersTable;
	}

	public void setEmptyBreakers(){
		breakersTable.removeAllElements();
	}

	/**
	 * Nothing is saved while DataBridge.limitAlertProfileNotLoad is set; the window is disabled
	 * for the duration of the upload.
	 */
	public void saveToServer(){
		if(!DataBridge.limitAlertProfileNotLoad){
			if(DataBridge.limitalert!=null)
				limitalert.setEnabled(false);

			DataBridge.updateLimitAlertProfile(getAllAlert(), haveSound, havePopUp);

			if(DataBridge.limitalert!=null)
				limitalert.setEnabled(true);
		}
	}

	public LimitAlertLight() {
	}

	public void start(){
	}

	/**
	 * Alerts are saved to the server each time the applet stops, and the pop-up is hidden but not
	 * disposed.
	 */
	public void stop(){
		saveToServer();
		if(framePopUp != null)
			framePopUp.show(false);

	}

	// unregisters / registers the RICs of the given page numbers with the data feed
	private void requestData(String unreg, String reg){
		String unRegRic = null;
		String regRic = null;
		if(unreg != null && !unreg.trim().equalsIgnoreCase("")){
			unRegRic = DataBridge.getStockRicnameFromPageNo(unreg);
			if(priceTable.containsKey(unRegRic))
				priceTable.remove(unRegRic);
		}
		if(reg != null && !reg.trim().equalsIgnoreCase("")){
			regRic = DataBridge.getStockRicnameFromPageNo(reg);
			if(!priceTable.containsKey(regRic))
				priceTable.put(regRic, "");
		}
		DataBridge.sendRequest(unRegRic, regRic, 1);
	}

	/**
	 * Unregisters every RIC in priceTable that no longer has an alert; requestData also removes it
	 * from priceTable.
	 */
	public void unRegUseless(){
		String key = null;
		Enumeration allKeys = priceTable.keys();
		while(allKeys.hasMoreElements()){
			key = ""+(String)allKeys.nextElement();
			if(!alertTable.containsKey(key))
				requestData(key, "");
		}
	}

	/**
	 * Registers the current alert keys, publishes this instance in DataBridge, links an existing
	 * LimitAlert window and starts a profile load; it is reached from init and from dsReady.
	 */
	private void initializeData(){
		alertTable.keySet().forEach(key -> requestData("", key));
		DataBridge.limitalertlight = this;
		if(DataBridge.limitalert != null){
			limitalert = DataBridge.limitalert;
			limitalert.setLimitAlertLight(this);
		}
		// The empty register/unregister request is sent only once per instance.
		if(!requestSent){
			requestData(null, null);
			requestSent = true;
		}
		LoadProfileThread loadProfileThread = new LoadProfileThread(this);
		loadProfileThread.start();
		// Quotation apps already registered as info clients 2 and 24 get their alerts applied now.
		if(DataBridge.getInfoClient(2) != null)
			singleStockReady((SingleStock)DataBridge.getInfoClient(2));
		if(DataBridge.getInfoClient(24) != null)
			singleStockWarrantPowerReady((SingleStockWarrantPower)DataBridge.getInfoClient(24));
		currentLanguage = DataBridge.getLocale();
		setLocale(currentLanguage);
	}

	/**
	 * Each *Ready method lets its quotation load alerts once; later calls are ignored until the
	 * flag is reset.
	 */
	public void singleStockReady(SingleStock ss){
		if(!isSingleStockReady){
			ss.setAlert();
			isSingleStockReady = true;
		}
	}

	public void singleStockWarrantPowerReady(SingleStockWarrantPower ss){
		if(!isSingleStockWarrantPowerReady){
			ss.setAlert();
			isSingleStockWarrantPowerReady = true;
		}
	}

	public void doubleStockReady(DoubleStock ds){
		if(!isDoubleStockReady){
			ds.setAlert();
			isDoubleStockReady = true;
		}
	}

	public void doubleStockWarrantPowerReady(DoubleStockWarrantPower ds){
		if(!isDoubleStockWarrantPowerReady){
			ds.setAlert();
			isDoubleStockWarrantPowerReady = true;
		}
	}

	public void fourStockReady(SingleStock_4 ds){
		if(!isFourStockReady){
			ds.setAlert();
			isFourStockReady = true;
		}
	}

	public void fourStockWarrantPowerReady(SingleStockWarrantPower_4 ds){
		if(!isFourStockWarrantPowerReady){
			ds.setAlert();
			isFourStockWarrantPowerReady = true;
		}
	}

	public void eightStockReady(SingleStock_8 es){
		if(!isEightStockReady){
			es.setAlert();
			isEightStockReady = true;
		}
	}


    /**
     * priceTable: RICs currently registered. breakersTable: String[6] {ric, bid/ask time, bid/ask
     * price, trade time, trade price, volume}, where a bid price is stored as "value/" and an ask
     * as "/value".
     */
    private Hashtable priceTable;
    private Vector breakersTable;
    private boolean requestSent;
    private boolean requestName;
    private LimitAlert limitalert;
	/**
	 * True while a breach is being signalled; flashLight loops on it and the light image rules
	 * below depend on it.
	 */
	private boolean haveAlert = false;
    private boolean haveSound = true;
    private boolean havePopUp = true;
	/**
	 * Created on the first pop-up message and set to null again by exitForm.
	 */
	private JFrame framePopUp;
    private CellLabel lblPopUpHead;
    private JPanel pnlPopUpHead;
	private	JScrollPane scrollPane;
    private JTextArea TAPopUpMessage;
	private	JButton btnPopUpClose;
    private ImageLabel lblAlertLight;
    private ImageLabel lblLogout;
    private Font headFont[];
    private Font bodyFont[];

	// single, double, 4, 8 stock quotations
	private SingleStock singleStock;
	private SingleStockWarrantPower singleStockWarrantPower;
	private DoubleStock doubleStock;
	private DoubleStockWarrantPower doubleStockWarrantPower;
	private SingleStock_4 fourStock;
	private SingleStockWarrantPower_4 fourStockWarrantPower;
	private SingleStock_8 eightStock;
	private LimitAlertDialog limitAlertDialog=null;

	/**
	 * Per window row, the last item seen and its alert levels at that moment.
	 */
	private String[] lastValidAlertList;
	private Object[][] lastValidAlertDetailList;

    /**
     * Decides whether the light label is shown and whether pressing it opens the alert window
     * through DataBridge or through the workbench.
     */
    private boolean itrade = false;
    /**
     * The label takes the applet's current size and is only added in itrade mode; the pop-up
     * pieces are created here but placed in a frame only when the first message arrives.
     */
    private void initComponents(){
        setLayout(new BorderLayout());

		java.awt.Dimension size = getSize();

        lblAlertLight = new ImageLabel(null, size.width, size.height);
        lblAlertLight.addMouseListener(this);
		if(itrade)
			add(lblAlertLight,BorderLayout.CENTER);

        lblPopUpHead = new CellLabel();
        lblPopUpHead.setAlignment((short) 2);
        lblPopUpHead.setHeight(27);

        pnlPopUpHead = new JPanel();

        TAPopUpMessage = new JTextArea();
        TAPopUpMessage.setEditable(false);

        scrollPane = new JScrollPane(TAPopUpMessage,
                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        btnPopUpClose = new JButton(FrameClose[currentLanguage]);

        setBackground(clrAppBackground);

    }

    /**
     * While an alert is flashing, the image is left to flashLight.
     */
    public void setButton(boolean entered){
		limitAlertEntered=entered;
		if(!haveAlert){
			if(entered)
				lblAlertLight.setImage(imgAlertOn[currentLanguage]);
			else
				lblAlertLight.setImage(imgAlertOff[currentLanguage]);
		}
    }

    /**
     * Same effect as pressing the light label.
     */
    public void setLA(){
    	if(itrade)
        	DataBridge.setLimitAlert();
        else
            WorkbenchManager.getInstance().openAppFromWorkspace(1, "");
        lblAlertLight.setImage(imgAlertOn[currentLanguage]);
        limitAlertEntered=true;
    }

    private void lblAlertLightMousePressed(java.awt.event.MouseEvent evt) {

        if(itrade)
        	DataBridge.setLimitAlert();
        else
            WorkbenchManager.getInstance().openAppFromWorkspace(1, "");

        lblAlertLight.setImage(imgAlertOn[currentLanguage]);
        limitAlertEntered=true;
    }

    /**
     * Without an alert the label shows "on" if it was pressed before and "off" otherwise.
     */
    private void lblAlertLightMouseExited(java.awt.event.MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (!haveAlert){
        	if (limitAlertEntered)
        		lblAlertLight.setImage(imgAlertOn[currentLanguage]);
        	else
        		lblAlertLight.setImage(imgAlertOff[currentLanguage]);
        }
    }

    /**
     * Shows the mouse-over image only while no alert is flashing.
     */
    private void lblAlertLightMouseEntered(java.awt.event.MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (!haveAlert){
        	lblAlertLight.setImage(imgAlertMouseOver[currentLanguage]);
        }
    }

    private void lblLogoutMousePressed(java.awt.event.MouseEvent evt) {
        if(!itrade){
        }
    }

    private void lblLogoutMouseExited(java.awt.event.MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void lblLogoutMouseEntered(java.awt.event.MouseEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }


	/**
	 * Writes one line straight to the text area.
	 */
	public void setPopUpMessage(String item,String time,String price,String alert){
		setPopUpMessage(false, item, time, price, alert);
	}

	/**
	 * With a blank item nothing is added, so this call only flushes popUpBuffer and shows the
	 * frame.
	 */
	public void setPopUpMessage(){
		setPopUpMessage(false, "", "", "", "");
	}

	/**
	 * Builds the frame on first use, pads the columns, then either buffers the line or writes
	 * buffer and line to the text area, newest first.
	 */
	public void setPopUpMessage(boolean buffered, String item,String time,String price,String alert){
		if(framePopUp == null){
			if(clrHeadBackground==null || clrHeadForeground==null || clrHeadForeground==null || clrBackground==null || clrBodyBackground==null || clrBodyForeground==null)
				loadColorScheme();

			framePopUp = new JFrame();
			framePopUp.setIconImage(imgIcon);
			framePopUp.resize(frameWidth,frameHeight);
			Dimension frameSize = framePopUp.getSize();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			// Centres the frame on the screen.
			framePopUp.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
			framePopUp.setLayout(new GridBagLayout());
			framePopUp.setBackground(clrHeadBackground);
			lblPopUpHead.setBackground(clrHeadBackground);
			lblPopUpHead.setForeground(clrHeadForeground);
			pnlPopUpHead.setBackground(clrBackground);
			TAPopUpMessage.setBackground(clrBodyBackground);
			TAPopUpMessage.setForeground(clrBodyForeground);

			pnlPopUpHead.setLayout(new GridBagLayout());

			GridBagConstraints gridBagConstraints;

			// Three rows: the header panel, the scrolling message in row 2 (the only one with
			// weighty, so it takes any extra height), and the close button.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets	= new Insets(1,1,1,1);
			pnlPopUpHead.add(lblPopUpHead, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets	= new Insets(5,5,5,5);
			framePopUp.add(pnlPopUpHead, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets	= new Insets(0,5,0,5);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			framePopUp.add(scrollPane, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets	= new Insets(0,5,5,5);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			framePopUp.add(btnPopUpClose, gridBagConstraints);

			// Closing the window and pressing Close both go through exitForm.
			framePopUp.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					exitForm(evt);
				}
			});

			btnPopUpClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					exitForm(evt);
				}
			});

			framePopUp.setFont(headFont[currentLanguage]);
			framePopUp.setTitle(FrameTitle[currentLanguage]);
			lblPopUpHead.setFont(headFont[currentLanguage]);
			btnPopUpClose.setFont(headFont[currentLanguage]);
			TAPopUpMessage.setFont(bodyFont[currentLanguage]);
			// Consumes every key press typed in the message area.
			TAPopUpMessage.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					emptyPressed(evt);
				}
			});
			lblPopUpHead.setValue(FrameHeader[currentLanguage]);
			btnPopUpClose.setText(FrameClose[currentLanguage]);
		}

		// Shows the item in user-input form, without the China page-number suffix.
		item = DataBridge.removeChinaStockPageNoSuffix(DataBridge.convertMarketPreSuffixToUserInputPreSuffix(item));
		// Left-pads to 4 characters, then right-pads to 6: "5" becomes "   5" and then "   5  ".
		for(int i = item.length(); i < 4;i++)
			item = " "+item;
		for(int i= item.length(); i < 6;i++)
			item = item+" ";

		for(int i= time.length(); i< 5;i++)
			time = time+" ";

		for(int i= price.length(); i < 12;i++)
			price = price+" ";

		// A blank item adds no line, which is what the flush call relies on.
		if(!item.trim().equals("")){
			if(popUpBuffer.equals(""))
				popUpBuffer = item+"  "+time+"   "+price+"  "+alert;
			else
				popUpBuffer = item+"  "+time+"   "+price+"  "+alert+"\n"+popUpBuffer;
		}

		// Unbuffered calls prepend the buffer to the text already shown, so the newest line stays
		// on top, then clear the buffer.
		if(!buffered){
			if(TAPopUpMessage.getText().equals(""))
				TAPopUpMessage.setText(popUpBuffer);
			else
				TAPopUpMessage.setText(popUpBuffer+"\n"+TAPopUpMessage.getText());
			popUpBuffer = "";
		}

		// Called on every message, so each breach brings the frame back into view.
		framePopUp.show();
	}

	private void emptyPressed(KeyEvent evt){
		evt.consume();
	}

	/**
	 * Window closing is routed to the same handler as the Close button.
	 */
	private void exitForm(WindowEvent evt) {
		ActionEvent aevt = null;
		exitForm(aevt);
	}
	/**
	 * Clears the text and disposes the frame so the next message builds a new one, then stops the
	 * flashing.
	 */
	private void exitForm(ActionEvent evt) {

		TAPopUpMessage.setText("");

		if(framePopUp != null){
			framePopUp.dispose();
			framePopUp = null;
		}
		setNoAlert();
	}


    /**
     * The ready flag is not read; every call runs initializeData again.
     */
    public void dsReady(boolean ready) throws Exception {
    	initializeData();
	}

    /**
     * A packet holds a message id, then a RIC after '=', a field id after the next ',', and a
     * value after a later marker byte; only RICs with one of the checked suffixes are processed.
     */
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {

            boolean dataOK = false;

			int tpos = 1;
			String	value = ""	,
					item = ""	,
					fid = ""	;

            // Scanning starts at index 1, so byte 0 always belongs to the message id.
            while (tpos < sPacketLen) {
                if (contentbuffer[tpos] == 44)
                    break;
                tpos++;
            }
            final String MsgId = new String(Arrays.copyOfRange(contentbuffer,0,tpos));

            while (tpos < sPacketLen) {
                if (contentbuffer[tpos] == '=')
                    break;
                tpos++;
            }
            final int pageStartIndex = tpos + 1;
            while (tpos < sPacketLen) {
                if (contentbuffer[tpos] == ',')
                    break;
                tpos++;
            }
            final int pageEndIndex = tpos;
            tpos++;
            final int fidStartIndex = tpos;
            while (tpos < sPacketLen) {
                if (contentbuffer[tpos] == ',')
                    break;
                tpos++;
            }
            final int fidEndIndex = tpos;
            final String ric = new String(Arrays.copyOfRange(contentbuffer, pageStartIndex, pageEndIndex));
            // A RIC without one of these suffixes leaves dataOK false and the packet is ignored.
            int suffixInd = ric.indexOf(".HK");

            if (suffixInd == -1)
            	suffixInd = ric.indexOf(".SS1");
            if (suffixInd == -1)
            	suffixInd = ric.indexOf(".SZ1");
            if (suffixInd == -1)
            	suffixInd = ric.indexOf(".SS1");
            if (suffixInd == -1)
            	suffixInd = ric.indexOf(".SZ1");

            if(suffixInd!=-1){
	            item = DataBridge.removeChinaStockPageNoSuffix(DataBridge.convertMarketPreSuffixToUserInputPreSuffix(ric));
	            // For an R15 message the field slot carries a system message; E01 empties every
	            // window row showing this RIC, and the RIC's alert is removed from the table.
	            if ((MsgId.compareTo("R15") == 0) && (limitalert != null)) {
                    String sysMsg = new String(Arrays.copyOfRange(contentbuffer, fidStartIndex, fidEndIndex));
	                if ((sysMsg.trim().equals("E01")) && (limitalert != null)){
	                	final String[] rowRic = limitalert.getRowRicList();
	                	for (int i = 0; i < rowRic.length; i++)
	                		if (rowRic[i] != null && rowRic[i].equalsIgnoreCase(ric))
	                			limitalert.emptyRow(i);
	                }
	                if(isHere(ric))
	                	alertTable.remove(ric);
	                dataOK = false;
	            } else {
	                fid = new String(Arrays.copyOfRange(contentbuffer, fidStartIndex, fidEndIndex));

	            	while(tpos<sPacketLen){
	                		if(contentbuffer[tpos]==123)
	            				break;
	            			tpos++;
	            		}

	                final int valueStartIndex = tpos + 1;
	                // The value stops one byte short of sPacketLen.
	                final int valueEndIndex = sPacketLen - 1;

		            // Values of three bytes or fewer are not accepted; ISO-8859-1 maps each byte
		            // to one char, so the name fields below can get the original bytes back with
		            // getBytes and decode them again.
		            if(valueEndIndex-valueStartIndex > 3){
		            	value = new String(Arrays.copyOfRange(contentbuffer,valueStartIndex,valueEndIndex),"ISO-8859-1");
		            	dataOK = true;
		            }
	            }
            } else
            	dataOK = false;

			if(dataOK){

	    	// getting last RIC
				if(limitalert != null){
					// Remembers, per window row, the item shown and its alert levels whenever that
					// row's item changes.
					int rowNo = limitalert.inRow(item);
		        	if (rowNo > -1) {
		        		final String lastValidItem = lastValidAlertList[rowNo];
		        		if (lastValidItem == null || lastValidItem.compareTo(item) != 0) {
		        			lastValidAlertList[rowNo] = item;
		        			lastValidAlertDetailList[rowNo] = (Object[])alertTable.get(item);
		        		}
		        	}
				}

	    		// Converts back to RIC form so the alertTable and breakersTable lookups use the
	    		// same key as setAlert.
	    		item = DataBridge.getStockRicnameFromPageNo(item);

				// A bid breach needs a positive bid level and 0 < bid <= level: with level 10.0, a
				// bid of 9.98 triggers and a bid of 10.02 does not.
				if(alertTable.containsKey(item) && fid.equals("309")){ // Bid
					value = Formatter.formatUnsign3Decimal(value);
					final double	tableValue = ((Double)((Object[])alertTable.get(item))[0]).doubleValue(),
									nowValue = new Double(value).doubleValue();

	    			if((tableValue > 0.0d) &&
	    			((tableValue >= nowValue) && (nowValue > 0.0d))){
	    				boolean 	breakersDisplayed = false,
	    							popupDisplayed = false;

						int i;
						// Only the first bid breaker of this RIC is checked; if its price equals
						// the new value the breach is not recorded again, while a different price
						// adds a new breaker.
						for(i=0;i<breakersTable.size();i++){
							final String[] gotArray = (String[])breakersTable.elementAt(i);
							if((gotArray[0].equals(item)) &&
							(gotArray[2].endsWith("/"))){
								if((gotArray[2].equals(value+"/")) && (breakersDisplayed == false)){
									breakersDisplayed = true;
								}
								break;
							}
						}

						if((breakersDisplayed == true) && (popupDisplayed == true)){

						}else{
							if(breakersDisplayed == false){
								String name = null;
								if(NameTable[currentLanguage].containsKey(item)){
									name =(String)NameTable[currentLanguage].get(item);
								}

								if(limitalert != null){
									limitalert.addLine( item,
														name,
														AliveLight.CurrentHour+":"+AliveLight.CurrentMin,
														Formatter.formatPrice(value)+"/",
														"",
														"",
														"");
								}
								// The stored price is the formatted value followed by "/", which
								// is how the check above and setLocale tell bid breakers from ask
								// breakers.
								final String[] breakersArray = {item,AliveLight.CurrentHour+":"+AliveLight.CurrentMin,value+"/","","",""};
								breakersTable.addElement(breakersArray);
								haveAlert = true;

								if((popupDisplayed == false) && (havePopUp == true))
									setPopUpMessage(item,AliveLight.CurrentHour+":"+AliveLight.CurrentMin,FrameLastBid[currentLanguage]+Formatter.formatPrice(""+value),FrameAlertBid[currentLanguage]+Formatter.formatPrice(""+tableValue));

								// A running flasher is reused, so several breaches produce only
								// one flashing thread.
								if (flashThread == null){
									flashThread = new Thread(new flashLight());
									flashThread.start();
								}
							}
						}
	    			}
	    		}else if(alertTable.containsKey(item) && fid.equals("310")){ // Ask
					value = Formatter.formatUnsign3Decimal(value);
					final double	tableValue = ((Double)((Object[])alertTable.get(item))[1]).doubleValue(),
									nowValue = new Double(value).doubleValue();

	    			// An ask breach needs a positive ask level and ask >= level: with level 12.0,
	    			// an ask of 12.0 triggers and 11.9 does not.
	    			if(tableValue > 0.0d &&
	    			(tableValue <= nowValue) && (nowValue > 0.0d)){
	    				boolean 	breakersDisplayed = false,
	    							popupDisplayed = false;

						int i;
						// Only the first ask breaker of this RIC, marked by a leading "/", is
						// compared with the new value.
						for(i=0;i<breakersTable.size();i++){
							final String[] gotArray = (String[])breakersTable.elementAt(i);
							if((gotArray[0].equals(item)) &&
							(gotArray[2].startsWith("/"))){
								if((gotArray[2].equals("/"+value)) && (breakersDisplayed == false)){
									breakersDisplayed = true;
								}
								break;
							}
						}

						if((breakersDisplayed == true) && (popupDisplayed == true)){

						}else{
							if(breakersDisplayed == false){
								String name = null;
								if(NameTable[currentLanguage].containsKey(item)){
									name =(String)NameTable[currentLanguage].get(item);
								}

								if(limitalert != null){
									limitalert.addLine( item,
														name,
														AliveLight.CurrentHour+":"+AliveLight.CurrentMin,
														"/"+Formatter.formatPrice(value),
														"",
														"",
														"");
								}
								final String[] breakersArray = {item,AliveLight.CurrentHour+":"+AliveLight.CurrentMin,"/"+value,"","",""};
								breakersTable.addElement(breakersArray);
								haveAlert = true;

								if((popupDisplayed == false) && (havePopUp == true))
									setPopUpMessage(item,AliveLight.CurrentHour+":"+AliveLight.CurrentMin,FrameLastAsk[currentLanguage]+Formatter.formatPrice(""+value),FrameAlertAsk[currentLanguage]+Formatter.formatPrice(""+tableValue));

								if (flashThread == null){
									flashThread = new Thread(new flashLight());
									flashThread.start();
								}
							}
						}
	    			}
	    		}else if(alertTable.containsKey(item) && fid.equals(""+DataBridge.tranLog10FID)){ // TranLog
					// Only the first record of the value is read; within it the fields are
					// skipped, time, skipped, volume and price, and any missing token or bad
					// number lands in the catch, so nothing is recorded.
					final int tableValue = ((Integer)((Object[])alertTable.get(item))[2]).intValue();
					StringTokenizer	stringtokenizer = new StringTokenizer(value, "\u001e"),
											subTokenizer = null;
					String 	time = null,
							volume = null,
							price = null;
					try{
						subTokenizer = new StringTokenizer(stringtokenizer.nextToken(), "\u001f");

						subTokenizer.nextToken();
						time = subTokenizer.nextToken();
						subTokenizer.nextToken();
						volume = subTokenizer.nextToken();
						price = subTokenizer.nextToken();

						// A time such as "10:15:30" has its last ':' at index 5 and is cut to
						// "10:15".
						if (time != null && time.length() >= 8 && time.lastIndexOf(":") == 5)
							time = time.substring(0, 5);

			    		// A trade breach needs a positive volume level and a traded volume at or
			    		// above it.
			    		if(Double.valueOf(volume).doubleValue() >= tableValue &&
			    		tableValue > 0){
			    			boolean 	breakersDisplayed = false,
										popupDisplayed = false;

			    			int i;
							// A trade already recorded with the same time, price and volume for
							// this RIC is not added again.
							for(i=0;i<breakersTable.size();i++){
								final String[] gotArray = (String[])breakersTable.elementAt(i);
								if((gotArray[0].equals(item)) &&
								(gotArray[3].equals(time)) &&
								(gotArray[4].equals(price)) &&
								(gotArray[5].equals(volume))){
									breakersDisplayed = true;
									break;
								}
							}

							if((breakersDisplayed == true) && (popupDisplayed == true)){
							}else{
								if(breakersDisplayed == false){
									String name = null;
									if(NameTable[currentLanguage].containsKey(item)){
										name =(String)NameTable[currentLanguage].get(item);
									}

									if(limitalert != null){
										limitalert.addLine( item,
															name,
															"",
															"",
															time,
															Formatter.formatPrice(price),
															Formatter.roundToInteger(volume));
									}

									final String[] breakersArray = {item,"","",time,price,volume};
									breakersTable.addElement(breakersArray);
									haveAlert = true;

									if((popupDisplayed == false) && (havePopUp == true)){
										volume = Formatter.roundToInteger(volume);
										setPopUpMessage(item,time,FrameLastTransaction[currentLanguage]+volume,FrameAlertTransaction[currentLanguage]+Formatter.roundToInteger(""+tableValue));
									}

									if (flashThread == null){
										flashThread = new Thread(new flashLight());
										flashThread.start();
									}
								}
							}
			    		}
					} catch (Exception e) { }
				}else if(fid.equals("401")){ // Name English
					// The first six characters of a name value are dropped before it is stored.
					value = value.substring(6);
					if(NameTable[0].containsKey(item)==false)
						NameTable[0].put(item,(Object)value);

					// Names are forwarded to the window only while requestName is set and the name
					// is in the current language.
					if(requestName == true){
						if((limitalert != null) && (currentLanguage == 0)){
							try{
								limitalert.putName(item,value);
							}catch(Exception e){ }
						}
					}
				}else if(fid.equals("402")){ // Name TChinese
					// The TChinese name is decoded from its original bytes with
					// DataBridge.encoding.
					value = value.substring(6);
					if(NameTable[1].containsKey(item)==false)
						NameTable[1].put(item,(Object)new String(value.getBytes("ISO-8859-1"), DataBridge.encoding));

					if(requestName == true){
						if((limitalert != null) && (currentLanguage == 1)){
							try{
								limitalert.putName(item, new String(value.getBytes
											("ISO-8859-1"), DataBridge.encoding));
							}catch(Exception e){ }
						}
					}
				}else if(fid.equals("423")){ // Name SChinese
					value = value.substring(6);
					if(NameTable[2].containsKey(item)==false){
						// On a single connection the SChinese name uses DataBridge.encoding;
						// otherwise it is decoded as GB2312.
						if (DataBridge.isSingleConnection)
							NameTable[2].put(item,(Object)new String(value.getBytes
								("ISO-8859-1"), DataBridge.encoding));
						else
							NameTable[2].put(item,(Object)new String(value.getBytes
								("ISO-8859-1"),"GB2312"));
					}

					if(requestName == true){
						if((limitalert != null) && (currentLanguage == 2)){
							try{
								if (DataBridge.isSingleConnection) {
									limitalert.putName(item,
										new String(value.getBytes("ISO-8859-1"), DataBridge.encoding));
								} else {
									limitalert.putName(item,
										new String(value.getBytes("ISO-8859-1"),"GB2312"));
								}
							}catch(Exception e){ }
						}
					}
				}

			}
    }

	/**
	 * Alternates the two reach images every flashPeriod while haveAlert is true, beeping on each
	 * step when sound is on, and calls setNoAlert once the loop ends.
	 */
	class flashLight implements Runnable {
    	boolean haveFlash = false;
		public void run() {
			while (haveAlert == true) {

				haveFlash = !haveFlash;
				if (haveFlash == true) {
					lblAlertLight.setImage(imgReachOff[currentLanguage]);
				} else {
					lblAlertLight.setImage(imgReachOn[currentLanguage]);
					if(!itrade){
					}
				}

				if(haveSound)
					Toolkit.getDefaultToolkit().beep();
				try{
					Thread.sleep(flashPeriod);
				}catch(Exception e){writeLog("[flashLight]Thread.sleep("+flashPeriod+") Error:"+e);}
			}
			setNoAlert();
		}
	}
	/**
	 * Clears the alert flag and stops any flashing thread with Thread.stop, then forgets it so the
	 * next breach starts a new one.
	 */
	public void setNoAlert(){

		haveAlert = false;
    	if(flashThread != null)
    		flashThread.stop();

		flashThread = null;

		if(!itrade){
		}
	}

	public int getAppId() {
		return 68;
	}

    /**
     * Rebuilds the open pop-up text in the new language from breakersTable. Breakers whose RIC is
     * no longer in alertTable are skipped.
     */
    public void setLocale(int id_Locale) {
        // The new index takes effect before the dialog, the pop-up and the window are redrawn.
        currentLanguage=id_Locale;

		if(limitAlertDialog != null)
			limitAlertDialog.setLocale(id_Locale);

    	String popUpMessage = "";

    	if(framePopUp != null){
			framePopUp.setFont(headFont[currentLanguage]);
			framePopUp.setTitle(FrameTitle[currentLanguage]);
			lblPopUpHead.setFont(headFont[currentLanguage]);
			btnPopUpClose.setFont(headFont[currentLanguage]);
			TAPopUpMessage.setFont(bodyFont[currentLanguage]);
			// The text is rebuilt from breakersTable rather than translated line by line.
			TAPopUpMessage.setText("");

	        for(int i = 0; i < breakersTable.size();i++){
	        	final String[] 	gotArray = (String[])breakersTable.elementAt(i);

	        	String 	item = gotArray[0],
	        					bidAskTime = gotArray[1],
	        					bidAskPrice = gotArray[2],
	        					time = gotArray[3],
	        					tradePrice = gotArray[4],
	        					volume = gotArray[5];
				double tableValue = 0.0d;
				String	currentWords = "",
						yourWords = "";

	        	if(!alertTable.containsKey(item))
	        		continue;

	        	// A non-empty bid/ask time marks a bid or ask breaker; the position of "/" decides
	        	// which level and labels are used.
	        	if(!bidAskTime.equals("")){ // bid & ask level
	        		if(bidAskPrice.startsWith("/")){ // ask
	        			tableValue = ((Double)((Object[])alertTable.get(item))[1]).doubleValue();
	        			currentWords = FrameLastAsk[currentLanguage];
	        			yourWords = FrameAlertAsk[currentLanguage];
	        			bidAskPrice = Formatter.formatPrice(bidAskPrice.substring(bidAskPrice.indexOf("/")+1));
	        		}else if(bidAskPrice.endsWith("/")){ // bid
	        			tableValue = ((Double)((Object[])alertTable.get(item))[0]).doubleValue();
	        			currentWords = FrameLastBid[currentLanguage];
	        			yourWords = FrameAlertBid[currentLanguage];
	        			bidAskPrice = Formatter.formatPrice(bidAskPrice.substring(0,bidAskPrice.indexOf("/")));
	        		}

	        		// Breakers are read oldest first and each one is prepended to the buffer, so
	        		// after the flush the newest breaker is on top, as in live mode.
	        		setPopUpMessage( true,
	        		item,
	        		bidAskTime,
	        		currentWords+bidAskPrice,
	        		yourWords+Formatter.formatPrice(""+tableValue));
				}else{ // t.sale level
	    			int intTableValue = ((Integer)((Object[])alertTable.get(item))[2]).intValue();
	        		currentWords = FrameLastTransaction[currentLanguage];
	        		yourWords = FrameAlertTransaction[currentLanguage];
	    			setPopUpMessage( true,
	    			item,
	    			time,
	        		currentWords+Formatter.roundToInteger(volume),
	        		yourWords+Formatter.roundToInteger(""+intTableValue));
	        	}
			}

			// Flushes the rebuilt buffer into the emptied text area.
			setPopUpMessage();

    		lblPopUpHead.setValue(FrameHeader[currentLanguage]);
    		btnPopUpClose.setText(FrameClose[currentLanguage]);
    	}

		// The light shows the reach image during an alert, otherwise "on" or "off" according to
		// limitAlertEntered, all in the new language.
		if (haveAlert)
			lblAlertLight.setImage(imgReachOn[currentLanguage]);
		else if (limitAlertEntered)
			lblAlertLight.setImage(imgAlertOn[currentLanguage]);
		else
			lblAlertLight.setImage(imgAlertOff[currentLanguage]);

		if (limitalert != null)
			limitalert.setLocale(currentLanguage);
    }

	/**
	 * Mouse events are routed by source label; the logout label is compared by reference like the
	 * light label.
	 */
	public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
		Object source = mouseEvent.getSource();
		if (source == lblAlertLight) lblAlertLightMouseExited(mouseEvent);
		else if (source == lblLogout) lblLogoutMouseExited(mouseEvent);
	}

	public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
	}

    public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
		Object source = mouseEvent.getSource();
		if (source == lblAlertLight) lblAlertLightMousePressed(mouseEvent);
		 else if (source == lblLogout) lblLogoutMousePressed(mouseEvent);
	}

	public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
	}

	public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
		Object source = mouseEvent.getSource();
		if (source == lblAlertLight) lblAlertLightMouseEntered(mouseEvent);
		 else if (source == lblLogout) lblLogoutMouseEntered(mouseEvent);
	}
    /**
     * Loads the alert profile from the server, retrying until DataBridge.limitAlertProfileNotLoad
     * is cleared.
     */
    public class LoadProfileThread extends Thread {
        /**
         * LimitAlertLight obj
         */
        private LimitAlertLight myApplet;

        public LoadProfileThread(LimitAlertLight app) {
            myApplet = app;
        }

        public void run() {
            long reloadTime=15000;
            int reloadCount=0;
            while (true) {
                Object[] object = null;
                try{
                    // A null profile is skipped without an error, and the retry check below still
                    // decides whether to try again.
                    object = DataBridge.loadLimitAlertProfile();
                    if (object != null) myApplet.setAlert(object);
                } catch (Exception e) {
                	writeLog("Load Profile from server error:" + e);
                	e.printStackTrace();
                	// On failure the partially read profile is logged entry by entry to help find
                	// the bad value.
                	if (object != null) {
                        writeLog("object[0]: " + object[0]);
                        writeLog("object[1]: " + object[1]);
                    	Vector allAlert = (Vector)object[2];
                    	for (int i = 0; i < allAlert.size(); i++) {
                    		Object o[] = (Object[])allAlert.elementAt(i);
                    		for(int j = 0; j < o.length; j++)
                                writeLog("Alert[" + i + "] object[" + j + "]= " + o[j]);
                    	}
                	} else  writeLog("Object is null");
                }

	            // The thread ends once the profile is marked as loaded, whether or not this
	            // attempt succeeded.
	            if(!DataBridge.limitAlertProfileNotLoad)
	                return;

                try{
                    Thread.sleep(reloadTime);
                    writeLog("Reloading limit alert profile");
                    writeLog("reloadTime : " + reloadTime);
                    reloadCount++;
                    // Waits 15 s before each of the first five retries, 30 s before retries six to
                    // ten, and 1800000 ms (30 minutes) from the eleventh on.
                    if (reloadCount > 4 && reloadCount < 10) {
                        reloadTime = 30000;
                    } else if (reloadCount > 9) {
                        reloadTime = 1800000;
                    }
                }catch(Exception e){ }
            }
        }
    }

    /**
     * Reapplies the last stored ratios, which start at 1.0.
     */
    public void rescale() {
    	rescale(displayRatioX, displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {
    	// Fonts use the smaller ratio so text fits both ways: ratios 1.25 and 0.8 give a font
    	// ratio of 0.8.
    	double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

        if(limitalert != null)
			limitalert.rescale(fontRatio);
	}

	/**
	 * Theme colors are read into the static fields, the applet background is a fixed RGB value,
	 * and everything is reapplied to an existing pop-up and to the window.
	 */
	@Override
    public void loadColorScheme() {
		clrBackground = Theme.getColor("LimitAlert_Color_LimitAlertLight_BG");
		clrForeground = Theme.getColor("LimitAlert_clrForeground");

		clrHeadBackground = Theme.getColor("LimitAlert_Color_LimitAlertLight_Head_BG");
		clrHeadForeground = Theme.getColor("LimitAlert_Color_LimitAlertLight_Head_FG");
		clrBodyBackground = Theme.getColor("LimitAlert_Color_LimitAlertLight_Body_BG");
		clrBodyForeground = Theme.getColor("LimitAlert_Color_LimitAlertLight_Body_FG");

		clrAppBackground = new Color(41, 81, 123);
		setBackground(clrAppBackground);
		if (framePopUp != null) {
			framePopUp.setBackground(clrHeadBackground);
			lblPopUpHead.setBackground(clrHeadBackground);
			lblPopUpHead.setForeground(clrHeadForeground);
			pnlPopUpHead.setBackground(clrBackground);
			TAPopUpMessage.setBackground(clrBodyBackground);
			TAPopUpMessage.setForeground(clrBodyForeground);
		}

		if(limitalert != null)
			limitalert.loadColorScheme();
	}

	/**
	 * Prefixes the time and thread name; output goes to standard out only in DataBridge debug
	 * mode.
	 */
	protected static void writeLog(String slog){
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][LimitAlertLight] " + slog;
		if(DataBridge.debugMode)
			System.out.println(slog);

	}

    /**
     * Both helpers delegate to LimitAlert, so this class and the window test and convert codes the
     * same way.
     */
    public static boolean notNullNotEmpty(String str) {
    	return LimitAlert.notNullNotEmpty(str);
    }

    public static String getRic(String str) {
    	return LimitAlert.getRic(str);
    }
}

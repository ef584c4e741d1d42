/*
 * Builds the Swing login panel in one of two modes, chosen at construction from the launch
 * configuration. When both a session id and a package id are configured, it shows a reduced
 * agreement form: scrollable terms text, layout and language boxes, and Agree/Disagree buttons.
 * Otherwise it shows a full form with a header image, user ID and password fields, layout and
 * language selectors, a disclaimer and three check boxes. Short texts come from three-entry arrays
 * indexed by DataBridge.getLocale(), and the disclaimer text comes from three resource bundles
 * held in the static allResources array. In full mode the constructor builds the components, lays
 * them out, restores saved agreement, credentials, locale and layout from a temp.bin file, then
 * installs a fixed focus order that Enter walks through. Login starts a worker thread on this
 * panel's run method, and only one can run at a time.
 */
package com.taltelin.smn;

import com.taltelin.g2smp.common.InfoDesEncrypter;
import com.taltelin.smn.common.gui.G2FocusTraversalPolicy;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements Runnable so login() can hand this panel to a new Thread; the listener interfaces let
 * it register itself on its own buttons, combo boxes and text fields.
 */
public class InfoLogonPanel extends JPanel implements Runnable, ActionListener,FocusListener,KeyListener {
	
	/**
	 * Each label array holds one string per locale index, in CBB_LOCALE order (0 English, 1
	 * traditional, 2 simplified); DataBridge.getLocale() indexes these arrays directly with no
	 * bounds check, so every array must keep exactly three entries.
	 */
	public static final String[] BTN_RESET = new String[] {
		"Reset",
		"取消",
		"取消"
    };
	

	public static final String[] BTN_SUBMIT = new String[] {
		"Login",
		"登入",
		"登入"
    };
	
	/**
	 * Agree and Disagree replace the Login and Reset texts on the same two buttons in agreement
	 * mode, keeping the CMD_LOGIN and CMD_RESET commands.
	 */
	private static final String[] BTN_AGREE = new String[]{
		"Agree",
		"同意",
		"同意"
	};
	
	private static final String[] BTN_DISAGREE = new String[]{
		"Disagree",
		"不同意",
		"不同意"
	};
	
	/**
	 * First index is the locale, second the layout option; option 0 is Hong Kong and option 1 is
	 * China, which readSavedValue relies on when it selects 1 for a ChinaLayout=Y line.
	 */
	public static final String[][] CBB_LAYOUT = new String[][] {
		new String[]{
                "Hong Kong Layout",
                "China Layout"
		},
    	new String[]{
                "香港版",
                "內地版"
		},
    	new String[]{
                "香港版",
                "内地版"
		}
	};
	
	public static final String[] CBB_LOCALE = new String[] {
		"English",
		"繁體",
		"简体"
    };
	
	public static final String[] LBL_LOCALE = new String[]{
    	"Language:",
    	"語言:",
    	"语言:"
	};
	
	public static final String[] LBL_LAYOUT = new String[]{
    	"Layout:",
    	"版面:",
    	"版面:"
	};
	
	public static final String[] LBL_PASSWORD = new String[]{
    	"Password:",
    	"密碼:",
    	"密码:"
	};
	
	public static final String[] LBL_SAVE_PWD = new String[]{
    	"Save User ID and Password",
    	"儲存使用者名稱及密碼",
    	"储存使用者名称及密码"
	};
	
	public static final String[] LBL_USERID = new String[]{
    	"User ID:",
    	"使用者名稱:",
    	"使用者名称:"
	};
	
	public static final String[] LBL_SAVE_PREF = new String[]{
		"Save User Preference",
    	"儲存使用者喜好設定",
    	"储存使用者喜好设定"
	};
	
	public static final String[] LBL_DISCLAIMER = new String[]{
		"Disclaimer:",
    	"免責聲明:",
    	"免责声明:"
	};
	
	/**
	 * Used only in agreement mode, by initComponentsQsm and setLocaleQSM.
	 */
	public static final String[] LBL_DISCLAIMER_QSM = new String[]{
		"Terms of Service:",
		"Terms of Service:",
    	"Terms of Service:"
	};
	
	public static final String[] LBL_I_AGREE = new String[]{
		"I agree",
    	"我同意",
    	"我同意"
	};
	
	public static final String[] LBL_SHOW_USER_GUIDE = new String[]{
		"User Guide",
		"用戶指南",
		"用户指南"
	};
	
	public static final String[] LBL_WELCOME = new String[]{
		"Welcome to the New Application",
    	"歡迎使用下載版",
    	"欢迎使用下载版"
	};
	
	/**
	 * JLabel renders the html markup, so this text appears centred, underlined and coloured
	 * without extra label settings.
	 */
	public static final String[] LBL_WELCOME_QSM = new String[]{
		"<html><center style='text-decoration: underline;' color='#004080'>Acme Service Agreement</center></html>",
    	"<html><center style='text-decoration: underline;' color='#004080'>Acme Service Agreement</center></html>",
    	"<html><center style='text-decoration: underline;' color='#004080'>Acme Service Agreement</center></html>"
	};
	
	public static final String[] LBL_LOGIN_FAIL_MSG = new String[] {
		"Login Failed",
		"登入失敗",
		"登入失败"
    };
	
	public static final String[] LBL_ERROR_MSG = new String[] {
		"Invalid Username or Password",
		"登入名稱或密碼不正確",
		"登入名称或密码不正确"
    };
	
	public static final String[] KICK_OUT_MSG =new String[] {
		"You are kick out by another user",
		"你的戶口已被重覆登入",
		"你的户口已被重覆登入"
	};
	public static final String[] TXT_SERVICE_DIAGNOSTIC = new String[] {
		"Service Diagnostic",
    	"服務檢測",
    	"服务检测"
	};
	public static final String[] TEXT_SERVICE_UNAVAILABLE = new String[] {
		"Service unavailable",
    	"資料未能提供",
    	"资料未能提供"
	};
	
	/**
	 * In full mode the height splits into the 226-pixel header plus the 190-pixel components panel
	 * (226 + 190 = 416); agreement mode uses 416 - 60 = 356, which matches its components panel
	 * height.
	 */
	public static final int DEFAULT_PANEL_WIDTH = 572;
	public static final int DEFAULT_PANEL_HEIGHT = 416;
	/**
	 * Action commands set on the buttons and combo boxes so one actionPerformed can tell the event
	 * sources apart.
	 */
	private static final String CMD_LAYOUT = "Layout";
	private static final String CMD_LOCALE = "Locale";
	private static final String CMD_LOGIN = "Login";
	private static final String CMD_RESET = "Reset";
	
	private static  final int[][] layoutConstraints = new int[][]{
		
	};
	
	private DefaultComboBoxModel  cbmLayout;
	
	
	private Icon headerLogo;
	private URL imageURL;
	private JButton btnReset;
	private JButton btnSubmit;
	
	private JCheckBox agreeBox;
	private JCheckBox savePwdBox;
	private JCheckBox savePrefBox;
	/**
	 * Static, so every construction replaces it and all instances share the most recently built
	 * combo box.
	 */
	private static JComboBox	 layoutBox;
	
	private JComboBox	 localeBox;
	private JLabel lblHeaderLogo;
	private JLabel lblLayout;
	private JLabel lblLocale;
	private JLabel lblPassword;
	private JLabel lblUserID;
	private JLabel lblDisclaimer;
	
	private JLabel lblWelcomeMsg;
	private JPasswordField txtPasswd;
	private JTextField txtUserID;
	private JTextArea txtDisclaimer;
	
	
	
	private JPanel componentsPanel;
	private JScrollPane disclaimerPane;
	private JComponent[] components;
	/**
	 * Full-mode background by default, bgColorHKSMN when DataBridge.isHKSMN is set, and bgColorQSM
	 * as the bottom colour of the agreement-mode gradient.
	 */
	private Color    		bgColor = new Color(217, 48, 55);
	private Color           bgColorHKSMN = new Color(0, 64, 113);
	private Color 			bgColorQSM = new Color(187, 216, 232);
	/**
	 * Static and replaced by initData on every construction, so contents from an earlier panel do
	 * not carry over.
	 */
	private static ArrayList<String> logonResponseList = new ArrayList<String>();
	
	private boolean isChinaLayout = false;
        private static int packageid = -1;
	
	private Thread loginThread;
	/**
	 * Key for the outer decryption layer of the saved credentials line; its leading characters
	 * also help form the inner password key.
	 */
	private String pass="CHANGEME";
	/**
	 * userID and passwd are filled only by readSavedValue when it decodes a saved credentials
	 * line.
	 */
	private String userID;
	private String passwd;
	
	/**
	 * Created only in full mode by buildFocusOrder; stays null in agreement mode.
	 */
	protected G2FocusTraversalPolicy focusPolicy;
    protected Vector<Component> componentOrder = new Vector<Component>();
    /**
     * Lock object that requestFocusForComponent synchronizes on.
     */
    private Object focusLock=new Object();
    
    private static final String AGREE_STRING="Agree" ;
    private static String proxyName=null;
    private static int proxyPort=0;
    
	/**
	 * Set by the constructor when both jnlp.sessionid and jnlp.afepackageid are non-blank; selects
	 * agreement mode and QSM login.
	 */
	private boolean QSMLogin = false;
	
	/**
	 * Static and indexed by locale number 0 to 2; every constructor reloads it, and
	 * getResourceString reads it, so it must be loaded before any component asks for the
	 * disclaimer text.
	 */
	private static ResourceBundle allResources[];
	
	/**
	 * The steps run in a fixed order: clear the response list, load the bundles, build the chosen
	 * mode's components, then consider auto login. The bundles must load first because both
	 * component builders read the disclaimer text from them.
	 */
	public InfoLogonPanel () {
		initData();
		
		 try {
			 // A missing bundle is only logged, so construction goes on with whatever bundles did
			 // load.
			 allResources = new ResourceBundle[3];
			allResources[0]  = ResourceBundle.getBundle("infologon", Locale.ENGLISH);
			allResources[1]  = ResourceBundle.getBundle("infologon", Locale.TRADITIONAL_CHINESE);
			allResources[2]  = ResourceBundle.getBundle("infologon", Locale.SIMPLIFIED_CHINESE);
			
			System.out.println(InfoLogonPanel.getResourceString("disclaimer", DataBridge.getLocale()));
        } catch (MissingResourceException mre) {
            System.err.println("com/taltelin/smn/System.properties not found : " + mre);

        } catch (Exception e) {
            System.err.println("[MainWindow] Cannot load resource : " + e);
            e.printStackTrace();
        }
     
	
		// Agreement mode needs both values present and non-blank; if either is null or only
		// whitespace, the full form is built.
		String sessionid=SMP.getConfig("jnlp.sessionid");
		String afepackageid=SMP.getConfig("jnlp.afepackageid");
           
		if(sessionid==null || afepackageid==null || sessionid.trim().equals("") || afepackageid.trim().equals("")){
			
		// readSavedValue must run after initComponents because it sets the check boxes, text
		// fields and combo selections created there. buildFocusOrder comes last and refers to the
		// finished fields.
		initComponents();
		setLayout();
		
		readSavedValue();
		buildFocusOrder();
		 
		 }else{
			// DataBridge.isQSM publishes the mode to the rest of the program.
			QSMLogin = true;
			DataBridge.isQSM = true;
			 
			String strParam = null;
			strParam = SMP.getConfig("jnlp.lang");
			if(strParam!=null && !strParam.equalsIgnoreCase("")){
				int lang = Integer.parseInt(strParam);
			}
			 
			// setLocaleQSM runs after layout to load the disclaimer into the text area, scroll it
			// to the top and set the localized button and label texts.
			initComponentsQsm();
			setLayoutQSM();
			setLocaleQSM();
		 }
		 
		 //set auto login
		 String autoLogin=SMP.getConfig("jnlp.autoLogin");
		 // Auto login fires only for a value of "Y" (any case, surrounding spaces ignored). In
		 // agreement mode it starts at once; in full mode it needs both restored fields to be
		 // non-empty after trimming.
		 if(autoLogin!=null && autoLogin.trim().equalsIgnoreCase("Y"))
		 {
            if(QSMLogin){
					
				login();
					
            }else{
				// the user ID and password fields only exist outside QSM mode
				String userID=txtUserID.getText().trim();
				String pwd=txtPasswd.getText().trim();
				if(!userID.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")){
					login();
				}	
			}
		
		 }	
		
	}
	
	
	/**
	 * Out-of-range numbers fall back to English; for example lang 5 or -1 becomes 0. A key missing
	 * from the bundle returns null instead of throwing, so callers such as the disclaimer setText
	 * calls receive null.
	 */
	public static String getResourceString(String nm, int lang) {
        String str = null;

        if (lang>2 || lang<0)
            lang=0;
        
        try {
            ResourceBundle resource = allResources[lang];
            str = resource.getString(nm);

        } catch (MissingResourceException mre) {
            str = null;
        }

        return str;
    }
	
	/**
	 * this() finishes all construction first, including any auto login, so an auto login uses the
	 * values restored from the saved file, not these arguments. In full mode the arguments then
	 * overwrite the fields. In agreement mode the text fields are never created, so the null check
	 * makes the else branch do nothing.
	 */
	public InfoLogonPanel(String userID, String password){
		
		this();
		
		String sessionid=SMP.getConfig("jnlp.sessionid");
		String afepackageid=SMP.getConfig("jnlp.afepackageid");
		
		if(sessionid==null || afepackageid==null || sessionid.trim().equals("") || afepackageid.trim().equals("")){
			txtUserID.setText(userID);
			txtPasswd.setText(password);
		}else if(txtUserID != null && txtPasswd != null){
			txtUserID.setEditable(false);
			txtPasswd.setEditable(false);
		}
	}

	public void actionPerformed (ActionEvent e) {
	}

	public void run () {
	}



	/**
	 * Builds the agreement-mode controls. The terms text sits in a read-only, disabled 20-row by
	 * 100-column wrapping area inside a scroll pane. The language box starts on the current locale
	 * and the layout box on option 0. No user ID or password fields are made here, which later
	 * code depends on.
	 */
	private void initComponentsQsm(){
		lblWelcomeMsg = new JLabel(LBL_WELCOME_QSM[DataBridge.getLocale()], SwingConstants.CENTER);
		lblDisclaimer = new JLabel(LBL_DISCLAIMER_QSM[DataBridge.getLocale()], SwingConstants.LEFT);
		
		txtDisclaimer = new JTextArea(20, 100);
		txtDisclaimer.setLineWrap(true);
		txtDisclaimer.setWrapStyleWord(true);
		txtDisclaimer.setText(InfoLogonPanel.getResourceString("disclaimer", DataBridge.getLocale()));
		txtDisclaimer.setEditable(false);
		txtDisclaimer.setEnabled(false);
		
		disclaimerPane = new JScrollPane(txtDisclaimer);
		
		btnReset = new JButton(BTN_DISAGREE[DataBridge.getLocale()]);
		btnSubmit = new JButton(BTN_AGREE[DataBridge.getLocale()]);
		layoutBox = new JComboBox ();
		localeBox = new JComboBox();
		
		lblLayout = new JLabel(LBL_LAYOUT[DataBridge.getLocale()], SwingConstants.RIGHT);
		lblLocale = new JLabel(LBL_LOCALE[DataBridge.getLocale()], SwingConstants.RIGHT);
        
		btnReset.setActionCommand(CMD_RESET);
		btnSubmit.setActionCommand(CMD_LOGIN);

		btnReset.addActionListener(this);
		btnSubmit.addActionListener(this);
		
		
        // The locale model holds the three names in index order, so a selected index maps directly
        // to a locale number.
        DefaultComboBoxModel cbmLocale = new DefaultComboBoxModel();

        for (int i = 0; i < CBB_LOCALE.length; i++) {
            cbmLocale.addElement(CBB_LOCALE[i]);
        }

        localeBox.setActionCommand(CMD_LOCALE);
        localeBox.setModel(cbmLocale);
        localeBox.setSelectedIndex(DataBridge.getLocale());
        localeBox.addActionListener(this);

        cbmLayout = new DefaultComboBoxModel();

        for (int i = 0; i < CBB_LAYOUT[DataBridge.getLocale()].length; i++) {
            cbmLayout.addElement(CBB_LAYOUT[DataBridge.getLocale()][i]);
        }

        layoutBox.setActionCommand(CMD_LAYOUT);
        layoutBox.setModel(cbmLayout);
        // The listener is added after this initial selection, so setting it raises no action
        // event; later selection changes do.
        layoutBox.setSelectedIndex(0); //default Hong Kong Layout
        layoutBox.addActionListener(this);

		// Paints a vertical gradient over the whole panel, white at the top fading to the
		// background colour at the bottom; with the 356-pixel height and bgColorQSM, the midpoint
		// at y = 178 is halfway between the two colours.
		componentsPanel = new JPanel(){
			protected void paintComponent(Graphics grphcs) {
		         super.paintComponent(grphcs);
		         Graphics2D g2d = (Graphics2D)grphcs;
		         Color color1 = Color.WHITE;
		         Color color2 = getBackground();
		         int w = getWidth();
		         int h = getHeight();
		         GradientPaint gp = new GradientPaint(0, 0, color1, 0, h, color2);
		         g2d.setPaint(gp);
		         g2d.fillRect(0, 0, w, h);
		       }
		};
		componentsPanel.setBackground(bgColorQSM);

		// Body text uses the label font at 12 points. The welcome text is bold at 14 points for
		// English (locale 0) and 18 points for either Chinese locale.
		Font font = lblLayout.getFont();
		font = font.deriveFont((float) 12);
		Font boldFont;
		if(DataBridge.getLocale() == 0){
			boldFont = font.deriveFont(Font.BOLD, 14);
		}else{
			boldFont = font.deriveFont(Font.BOLD, 18);
		}
		lblWelcomeMsg.setFont(boldFont);
		lblLayout.setFont(font);
		lblLocale.setFont(font);
		lblDisclaimer.setFont(font);
		layoutBox.setFont(font);
		localeBox.setFont(font);


		btnSubmit.setFont(font);
		btnReset.setFont(font);
		
		// Key listeners route Enter and Escape from these controls to keyPressed.
		layoutBox.addKeyListener(this);
    	localeBox.addKeyListener(this);
    	btnSubmit.addKeyListener(this);
    	btnReset.addKeyListener(this);
    }
    
	/**
	 * Builds the full-form controls. The header image is chosen by DataBridge.isHKSMN and loaded
	 * from the class path next to this class. The Login button starts disabled. The disclaimer is
	 * shown in a read-only 4-row by 60-column area, and the panel background follows the same
	 * HKSMN switch.
	 */
	private void initComponents(){
		
		if(DataBridge.isHKSMN){
			imageURL = InfoLogonPanel.class.getResource("header_SMN.png");
		}else{
			imageURL = InfoLogonPanel.class.getResource("header_SMP.png");
		}
        headerLogo = new ImageIcon(imageURL);
        
        lblHeaderLogo = new JLabel(headerLogo);
        lblHeaderLogo.setPreferredSize(new Dimension(572, 226));
        btnReset = new JButton(BTN_RESET[DataBridge.getLocale()]);
        btnSubmit = new JButton(BTN_SUBMIT[DataBridge.getLocale()]);

        btnSubmit.setMargin(new Insets(0,0,0,0));

        // Only readSavedValue re-enables Login here, when the saved file starts with the agree
        // line.
        btnSubmit.setEnabled(false);
        layoutBox = new JComboBox();
        localeBox = new JComboBox();

        lblWelcomeMsg = new JLabel(LBL_WELCOME[DataBridge.getLocale()], SwingConstants.CENTER);
        lblWelcomeMsg.setForeground(Color.white);

        lblLayout = new JLabel(LBL_LAYOUT[DataBridge.getLocale()], SwingConstants.RIGHT);
        lblLayout.setForeground(Color.white);
        lblLocale = new JLabel(LBL_LOCALE[DataBridge.getLocale()], SwingConstants.RIGHT);
        lblLocale.setForeground(Color.white);
        lblPassword = new JLabel(LBL_PASSWORD[DataBridge.getLocale()], SwingConstants.RIGHT);
        lblPassword.setForeground(Color.white);
        lblUserID = new JLabel(LBL_USERID[DataBridge.getLocale()], SwingConstants.RIGHT);
        lblUserID.setForeground(Color.white);
        txtPasswd = new JPasswordField();
        txtUserID = new JTextField();
		
	
        agreeBox = new JCheckBox(LBL_I_AGREE[DataBridge.getLocale()]);
        agreeBox.setForeground(Color.white);
		agreeBox.setOpaque(false);
        agreeBox.addActionListener(this);

        savePwdBox = new JCheckBox(LBL_SAVE_PWD[DataBridge.getLocale()]);
        savePwdBox.setForeground(Color.white);
		savePwdBox.setOpaque(false);
		
		savePrefBox = new JCheckBox(LBL_SAVE_PREF[DataBridge.getLocale()]);
		savePrefBox.setForeground(Color.white);
		savePrefBox.setOpaque(false);
		savePrefBox.addActionListener(this);

        btnReset.setActionCommand(CMD_RESET);
        btnSubmit.setActionCommand(CMD_LOGIN);

        btnReset.addActionListener(this);
        btnSubmit.addActionListener(this);

        DefaultComboBoxModel cbmLocale = new DefaultComboBoxModel();

        for (int i = 0; i < CBB_LOCALE.length; i++) {
            cbmLocale.addElement(CBB_LOCALE[i]);
        }

        localeBox.setActionCommand(CMD_LOCALE);
        localeBox.setModel(cbmLocale);
        // Unlike agreement mode, the language box starts at English whatever the current locale;
        // readSavedValue may change it afterwards.
        localeBox.setSelectedIndex(0);
        localeBox.addActionListener(this);
        
        cbmLayout = new DefaultComboBoxModel();

        for (int i = 0; i < CBB_LAYOUT[DataBridge.getLocale()].length; i++) {
            cbmLayout.addElement(CBB_LAYOUT[DataBridge.getLocale()][i]);
        }

        layoutBox.setActionCommand(CMD_LAYOUT);
        layoutBox.setModel(cbmLayout);
        layoutBox.setSelectedIndex(0); //default Hong Kong Layout
        layoutBox.addActionListener(this);

        lblDisclaimer = new JLabel(LBL_DISCLAIMER[DataBridge.getLocale()], SwingConstants.LEFT);
        lblDisclaimer.setForeground(Color.white);

        txtDisclaimer = new JTextArea(4, 60);
        txtDisclaimer.setLineWrap(true);
        txtDisclaimer.setWrapStyleWord(true);
        txtDisclaimer.setText(InfoLogonPanel.getResourceString("disclaimer", DataBridge.getLocale()));
        txtDisclaimer.setEditable(false);
        txtDisclaimer.setEnabled(false);

        disclaimerPane = new JScrollPane(txtDisclaimer);

        componentsPanel = new JPanel();

        if (DataBridge.isHKSMN) {
            componentsPanel.setBackground(bgColorHKSMN);
        } else {
            componentsPanel.setBackground(bgColor);
        }
		
		// Three pixels of empty space outside a white line border.
		componentsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3,3,3,3),BorderFactory.createLineBorder(Color.white)));

        Font font = lblUserID.getFont();
		font = font.deriveFont((float) 12);
		Font boldFont;
		if(DataBridge.getLocale() == 0){
			boldFont = font.deriveFont(Font.BOLD, 14);
		}else{
			boldFont = font.deriveFont(Font.BOLD, 18);
		}
		lblWelcomeMsg.setFont(boldFont);
		lblUserID.setFont(font);
		lblPassword.setFont(font);
		lblLayout.setFont(font);
		lblLocale.setFont(font);
		lblDisclaimer.setFont(font);
		txtUserID.setFont(font);
		txtPasswd.setFont(font);
		layoutBox.setFont(font);
		localeBox.setFont(font);

        btnSubmit.setFont(font);
        btnReset.setFont(font);
        agreeBox.setFont(font);
        savePwdBox.setFont(font);
		savePrefBox.setFont(font);
        
    	// The check boxes get no key listener, so Enter on them never reaches keyPressed.
    	txtUserID.addKeyListener(this);
    	txtPasswd.addKeyListener(this);
    	layoutBox.addKeyListener(this);
    	localeBox.addKeyListener(this);
    	btnSubmit.addKeyListener(this);
    	btnReset.addKeyListener(this);
        
    }

	/**
	 * Replaces the shared static list with an empty one on every construction.
	 */
	private void initData(){
		logonResponseList = new ArrayList<String>();
		
	}
	
	public void focusGained(FocusEvent e){
		
	}
	
	public void focusLost(FocusEvent e){
		
	}

	/**
	 * Full mode only, because it adds the user ID and password fields, which agreement mode never
	 * creates. Index 0 makes the user ID field take focus first, and setting this panel as focus
	 * cycle root keeps Tab within these six controls; the check boxes are left out of the order.
	 */
	protected void buildFocusOrder() {
        componentOrder = new Vector<Component>();
        
        componentOrder.add(txtUserID);
        componentOrder.add(txtPasswd);
        componentOrder.add(layoutBox);
        componentOrder.add(localeBox);
        componentOrder.add(btnSubmit);
        componentOrder.add(btnReset);
        
        focusPolicy = new G2FocusTraversalPolicy(componentOrder);
        focusPolicy.setDefaultComponentIdx(0);
        setFocusTraversalPolicy(focusPolicy);
        setFocusTraversalPolicyProvider(true);
        setFocusCycleRoot(true);
    }
    
    // request focus with proper synchronization
    public void requestFocusForComponent(Component comp) {
        // Serializes focus requests made through this method; requestFocus itself only asks for
        // focus and does not wait for it.
        synchronized(focusLock) {
            comp.requestFocus();
        }
    }

	//Key Listener
	public void keyPressed(KeyEvent e){
		Component c = e.getComponent();
		int keyCode =  e.getKeyCode();
		
		if(keyCode == KeyEvent.VK_ENTER){
            if (c.equals(txtUserID)) {
                requestFocusForComponent(txtPasswd);
            }else if (c.equals(txtPasswd)) {
            	requestFocusForComponent(layoutBox);
            }else if (c.equals(layoutBox)) {
            	requestFocusForComponent(localeBox);                
            } else if (c.equals(localeBox)) {
                            requestFocusForComponent(btnSubmit);
            }else if (c.equals(btnSubmit)) {
            	login();
            }else if (c.equals(btnReset)) {
            	reset();
            }
            e.consume();
		}
		
		if(keyCode == KeyEvent.VK_ESCAPE){
		
			SMP.loginclose = true;
		
		}
		
	}
	
	public void keyReleased(KeyEvent e){
		
	}
	
	public void keyTyped(KeyEvent e){
		
	}

    /**
     * Allows one worker at a time: while the previous thread is alive, the request is logged and
     * dropped; a finished thread is replaced by a new one running this panel's run method.
     */
    private void login() {
        if (loginThread != null && loginThread.isAlive()) {
            System.out.println("[InfologinPanel] login thread still alive");

            return;
        } else {
            loginThread = new Thread(this);
            loginThread.start();
        }
    }

    /**
     * Clears both credential fields and returns focus to the user ID field.
     */
    private void reset() {
        txtUserID.setText("");
        txtPasswd.setText("");
        txtUserID.requestFocus();
    }

    /**
     * Lays out the full form on a 572 by 416 panel with two rows: the header (row 0) and the
     * components panel (row 1). One GridBagLayout instance serves both containers because it keeps
     * constraints per component.
     */
    private void setLayout() {
	int marginx = 5;

        setPreferredSize(new Dimension(DEFAULT_PANEL_WIDTH, DEFAULT_PANEL_HEIGHT));

		lblWelcomeMsg.setMinimumSize(new Dimension(200,40));
		lblUserID.setMinimumSize(new Dimension(65,25));
		txtUserID.setMinimumSize(new Dimension(134,25));
		txtPasswd.setMinimumSize(new Dimension(134,25));
		layoutBox.setMinimumSize(new Dimension(134,25));
		localeBox.setMinimumSize(new Dimension(134,25));
		btnSubmit.setMinimumSize(new Dimension(66,25));
		lblHeaderLogo.setPreferredSize(new Dimension(572, 226));

		componentsPanel.setPreferredSize(new Dimension(572, 190));

		disclaimerPane.setMinimumSize(new Dimension(350,75));


        GridBagLayout gridBagLayout = new GridBagLayout();

        setLayout(gridBagLayout);
        componentsPanel.setLayout(gridBagLayout);

        // One constraints object is reused for every add; GridBagLayout copies it on add, but
        // every field set here stays in force for later adds until changed.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0,0,0,0);
        
        add(lblHeaderLogo, c);
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0,0,0,0);
        
        add(componentsPanel, c);
	
        // In the components panel, column 0 holds labels, columns 1 and 2 the inputs, and columns
        // 3 and 4 the disclaimer and check boxes. Rows are: 0 welcome, 1 to 3 user ID, password
        // and layout, 4 language and agree, 5 buttons and save boxes.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
		c.anchor = GridBagConstraints.LINE_END;
		c.insets = new Insets(1,2,1,1);
		componentsPanel.add(lblWelcomeMsg, c);
		
        c.gridx = 3;
        c.gridy = 0;
        c.gridwidth = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(1,2,1,1);
		componentsPanel.add(lblDisclaimer, c);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;    
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(1,marginx,1,1);
        componentsPanel.add(lblUserID, c);
	
		c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 2;
        c.insets = new Insets(1,1,1,2);
        componentsPanel.add(txtUserID, c);

		
		c.gridx = 3;
        c.gridy = 1;
        c.gridwidth = 2;
		// The disclaimer spans rows 1 to 3 beside the user ID, password and layout rows;
		// gridheight must go back to 1 for the next component, as the following block does.
		c.gridheight = 3;
        c.insets = new Insets(1,2,1,marginx);
        componentsPanel.add(disclaimerPane, c);
		
		c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;c.gridheight = 1;
	    c.insets = new Insets(1,marginx,1,1);
        componentsPanel.add(lblPassword, c);
		
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 2;
        c.insets = new Insets(1,1,1,2);
        componentsPanel.add(txtPasswd, c);
		
		c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
		c.gridheight = 1;
	    c.insets = new Insets(1,1,1,1);
        componentsPanel.add(lblLayout, c);
		
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 2;
        c.insets = new Insets(1,1,1,2);
        componentsPanel.add(layoutBox, c);
				
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.insets = new Insets(1,1,1,1);
        componentsPanel.add(lblLocale, c);
				
         c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 2;
        c.insets = new Insets(1,1,1,2);
        componentsPanel.add(localeBox, c);

			
        // NONE keeps the agree box at its natural size instead of stretching to the cell.
        c.fill = GridBagConstraints.NONE;
        c.gridx = 3;
        c.gridy = 4;
        c.gridwidth = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(1,2,1,1);
        componentsPanel.add(agreeBox, c);

        
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy = 5;
        c.gridwidth = 1;
		c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1,1,1,1);
        componentsPanel.add(btnSubmit, c);

        c.gridx = 2;
        c.gridy = 5;
        c.gridwidth = 1;
        componentsPanel.add(btnReset, c);

	    c.fill = GridBagConstraints.BOTH;
        c.gridx = 3;
        c.gridy = 5;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1,1,1,marginx);
        componentsPanel.add(savePwdBox, c);
		
		 c.gridx = 4;
        c.gridy = 5;
        c.gridwidth = 1;
        componentsPanel.add(savePrefBox, c);
    }

	/**
	 * Lays out agreement mode with no header: panel height 416 - 60 = 356, equal to the components
	 * panel height. The grid uses seven columns: welcome on row 0, terms label on row 1, the text
	 * spanning rows 2 to 5, layout and language controls on row 7, and the buttons on row 9. Rows
	 * 6 and 8 hold nothing.
	 */
	private void setLayoutQSM(){

		int marginx = 5;

        setPreferredSize(new Dimension(DEFAULT_PANEL_WIDTH, DEFAULT_PANEL_HEIGHT-60));

		lblWelcomeMsg.setMinimumSize(new Dimension(536,25));
		lblLayout.setMinimumSize(new Dimension(46, 25));
		lblLocale.setMinimumSize(new Dimension(85,25));
		layoutBox.setMinimumSize(new Dimension(134,25));
		localeBox.setMinimumSize(new Dimension(134,25));
		btnSubmit.setPreferredSize(new Dimension(66,25));
		
		componentsPanel.setPreferredSize(new Dimension(572, 356));
		

		txtDisclaimer.setMinimumSize(new Dimension(502,200));
		disclaimerPane.setMinimumSize(new Dimension(502,200));
		
		// Spacer in column 3 of row 7, with a 100-pixel minimum width, that separates the layout
		// controls from the language controls.
		JLabel blanklabel= new JLabel();
		blanklabel.setMinimumSize(new Dimension(100,25));
		
		btnSubmit.setPreferredSize(new Dimension(66,25));
        
        GridBagLayout gridBagLayout = new GridBagLayout();

        setLayout(gridBagLayout);
        componentsPanel.setLayout(gridBagLayout);

        GridBagConstraints c = new GridBagConstraints();
               
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0,0,0,0);
        
        add(componentsPanel, c);
	
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 7;
		c.anchor = GridBagConstraints.LINE_END;
		c.insets = new Insets(0,2,1,1);
		componentsPanel.add(lblWelcomeMsg, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(1,2,1,1);
		componentsPanel.add(lblDisclaimer, c);
		

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 7;
		c.gridheight = 4;
        c.insets = new Insets(1,2,1,marginx);
        componentsPanel.add(disclaimerPane, c);
		
		
        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = 1;
		c.gridheight = 1;
        c.insets = new Insets(10,2,1,20);
		lblLayout.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        componentsPanel.add(lblLayout, c);
		
        c.gridx = 1;
        c.gridy = 7;
        c.gridwidth = 2;
        c.insets = new Insets(10,0,1,0);
        componentsPanel.add(layoutBox, c);
				
        c.gridx = 3;
        c.gridy = 7;
        c.gridwidth = 1;
        componentsPanel.add(blanklabel, c);
		
		c.gridx = 4;
        c.gridy = 7;
        c.gridwidth = 1;
		c.insets = new Insets(10,20,1,0);
		lblLocale.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		c.anchor = GridBagConstraints.LINE_END;
        componentsPanel.add(lblLocale, c);
				
         c.fill = GridBagConstraints.NONE;
        c.gridx = 5;
        c.gridy = 7;
        c.gridwidth = 2;
        c.insets = new Insets(10,1,1,marginx);
		c.anchor = GridBagConstraints.EAST;
        componentsPanel.add(localeBox, c);

        
        c.fill = GridBagConstraints.EAST;
        c.gridx = 2;
        c.gridy = 9;
        c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(10,1,1,0);
        componentsPanel.add(btnSubmit, c);
		

		c.gridx = 4;
        c.gridy = 9;
        c.gridwidth = 1;
		c.insets = new Insets(10,5,1,0);
		c.anchor = GridBagConstraints.CENTER;
		componentsPanel.add(btnReset, c);

    }
	
    /**
     * Re-applies every full-form text for the current locale. It rebuilds the layout options while
     * keeping the selected position, which works because every locale row of CBB_LAYOUT has the
     * same two options. The welcome font is resized to 14 or 18 points and keeps its bold style,
     * since deriveFont with a size keeps the style.
     */
    private void setLocale() {
		
        btnReset.setText(BTN_RESET[DataBridge.getLocale()]);
        btnSubmit.setText(BTN_SUBMIT[DataBridge.getLocale()]);
        lblLayout.setText(LBL_LAYOUT[DataBridge.getLocale()]);
        lblLocale.setText(LBL_LOCALE[DataBridge.getLocale()]);
        lblPassword.setText(LBL_PASSWORD[DataBridge.getLocale()]);
        lblUserID.setText(LBL_USERID[DataBridge.getLocale()]);
		agreeBox.setText(LBL_I_AGREE[DataBridge.getLocale()]);
        savePwdBox.setText(LBL_SAVE_PWD[DataBridge.getLocale()]);
		savePrefBox.setText(LBL_SAVE_PREF[DataBridge.getLocale()]);
        btnReset.setText(BTN_RESET[DataBridge.getLocale()]);

        // The index is saved before the model is emptied, because removing all elements clears the
        // selection.
        int selectedIndex = layoutBox.getSelectedIndex();
        cbmLayout.removeAllElements();

        for (int i = 0; i < CBB_LAYOUT[DataBridge.getLocale()].length; i++) {
            cbmLayout.addElement(CBB_LAYOUT[DataBridge.getLocale()][i]);
        }

        layoutBox.setModel(cbmLayout);
        layoutBox.setSelectedIndex(selectedIndex);

        lblDisclaimer.setText(LBL_DISCLAIMER[DataBridge.getLocale()]);
        lblWelcomeMsg.setText(LBL_WELCOME[DataBridge.getLocale()]);

		Font welcomeMsgFont = lblWelcomeMsg.getFont();
		Font newFont;
		if(DataBridge.getLocale() == 0){
			newFont = welcomeMsgFont.deriveFont(14.0f);
		}else{
			newFont = welcomeMsgFont.deriveFont(18.0f);
		}
		lblWelcomeMsg.setFont(newFont);
    }

	/**
	 * Agreement-mode counterpart of setLocale. It reloads the disclaimer text and moves the caret
	 * to 0 so the scroll pane shows the start of the text instead of the end.
	 */
	private void setLocaleQSM() {

		txtDisclaimer.setText(InfoLogonPanel.getResourceString("disclaimer", DataBridge.getLocale()));
		txtDisclaimer.setCaretPosition(0);
        btnReset.setText(BTN_DISAGREE[DataBridge.getLocale()]);
        btnSubmit.setText(BTN_AGREE[DataBridge.getLocale()]);
        lblLayout.setText(LBL_LAYOUT[DataBridge.getLocale()]);
        lblLocale.setText(LBL_LOCALE[DataBridge.getLocale()]);

        int selectedIndex = layoutBox.getSelectedIndex();
        cbmLayout.removeAllElements();

        for (int i = 0; i < CBB_LAYOUT[DataBridge.getLocale()].length; i++) {
            cbmLayout.addElement(CBB_LAYOUT[DataBridge.getLocale()][i]);
        }

        layoutBox.setModel(cbmLayout);
        layoutBox.setSelectedIndex(selectedIndex);

        lblDisclaimer.setText(LBL_DISCLAIMER_QSM[DataBridge.getLocale()]);
        lblWelcomeMsg.setText(LBL_WELCOME_QSM[DataBridge.getLocale()]);

    }

    // Saved file: optional agree line, encrypted credentials, then Locale= and ChinaLayout= lines
    private void readSavedValue() {
        try {
			
			File file;
			if(DataBridge.isMacOS){
            file = new File(SMP.USER_PATH + "/SMP/temp.bin");
			}else{
			file = new File(SMP.USER_PATH + "\\SMP\\temp.bin");
			}
		
            String line;
			
            if (file.exists()) {
                FileReader fr = new FileReader(file);
                BufferedReader reader = new BufferedReader(fr);

			   // An agree line (any case) ticks the agree and save-preference boxes, enables Login
			   // and sets SMP.savePref; without it, Login stays disabled.
			   if (((line = reader.readLine()) != null) && line.equalsIgnoreCase(AGREE_STRING)){
                    
                   agreeBox.setSelected(true);   //checkbox
					btnSubmit.setEnabled(true);
					savePrefBox.setSelected(true);
					SMP.savePref = true;
                   line = reader.readLine();
				   
				}else {
				
					agreeBox.setSelected(false);   //checkbox
					btnSubmit.setEnabled(false);
				
				}

                // A line containing '=' is taken as a settings line and skips credential decoding.
                if ((line != null) && (line.indexOf('=') < 0)) {
					
					InfoDesEncrypter contentDecoder = new InfoDesEncrypter(pass);
					 
					String secondCipher = contentDecoder.decrypt(line,pass);
					
						// The outer layer must decode to userID^cipher with a non-empty user ID
						// (index of '^' greater than 0). Otherwise the line is not consumed, and
						// the Locale check below sees it.
						if(secondCipher != null && secondCipher.indexOf('^') > 0){
							
							int pos = secondCipher.indexOf('^');
							
							userID = secondCipher.substring(0,pos);
							
								String thirdCipher = secondCipher.substring(pos+1).trim();
								// The inner key is the first eight characters of the user ID
								// followed by pass. For user ID "abc", that is "abc" plus the
								// first five characters of pass; for a user ID of eight or more
								// characters, only the user ID is used.
								String key = userID + pass;
								String actualKey = key.substring(0, 8);
								InfoDesEncrypter passDecrypter = new InfoDesEncrypter(actualKey);
	                  			
								String decrypted = passDecrypter.decrypt(thirdCipher,actualKey);

                                int openBracket = decrypted.indexOf('[');
    	                        int closeBracket = decrypted.lastIndexOf(']');
    	                        
                                // The password is everything between the first '[' and the last
                                // ']' of the decrypted text.
                                passwd = decrypted.substring(openBracket + 1, closeBracket);
	                          	
								txtUserID.setText(userID);
								txtPasswd.setText(passwd);
								
								savePwdBox.setSelected(true);
	                      		
								line = reader.readLine();
						}
                }

                if (line != null) {

                    // Expects Locale=<n>. A non-number, or an index outside the three-entry locale
                    // box, throws and is caught here, so only the language selection is skipped.
                    if (line.startsWith("Locale")) {
                        int pos = line.indexOf('=');
                        String strLocale = line.substring(pos + 1);

                        try {
                            int locale = Integer.parseInt(strLocale);

							
                                localeBox.setSelectedIndex(locale);
								
                        } catch (Exception e) {
                            System.out.println("[InfoLogonPanel] Cannot load saved locale setting");
                        }
                    }
                    // The next line is read whether or not a Locale line matched, so ChinaLayout
                    // is recognised only on the line directly after that position; Y (any case)
                    // selects China, anything else Hong Kong.
                    line = reader.readLine();
                	if (line != null && line.startsWith("ChinaLayout")) {
                        int pos = line.indexOf('=');
                        String strChinaLayout = line.substring(pos + 1);
                        boolean chinaLayout = strChinaLayout.equalsIgnoreCase("Y");

                        if (chinaLayout) {
                            layoutBox.setSelectedIndex(1);
                        } else {
                            layoutBox.setSelectedIndex(0);
                        }
                    }

                }

                reader.close();
                fr.close();
            } else {
                System.out.println("[InfoLogonPanel] No conf. file");
            }
        } catch (Exception e) {

            // Any other exception, such as from decryption or file access, is printed and ends the
            // read, leaving the controls as set up to that point.
            e.printStackTrace();

        }
    }
	
}

/*
 * Builds a Swing logon panel that collects a domain, a proxy login ID and a password, and it can
 * switch its labels among three languages. Locale index 0, 1 or 2 picks an entry from each
 * parallel label array, and a matching font is chosen in setCurrentLocale. Pressing Login starts a
 * worker thread through run(), which copies the three fields into an array and disposes the owning
 * dialog. Pressing Cancel sets a flag and disposes the dialog. Once the dialog closes, the caller
 * reads the result through getUserIDPassword, isCancelPressed and isNeedSave.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LogonBox extends JPanel implements Runnable, ActionListener, ItemListener {
   /**
    * Only Cancel() sets this to true. A completed login leaves it false, so the caller can tell
    * the two outcomes apart.
    */
   private boolean cancelPressed = false;
   private boolean isFieldActived;
   
   private boolean initFinished = false;
   private boolean debug=false;
   private String fontNamePrefer[][] = { {"Arial","Helvetica" ,"Helmet", "Nimbus Sans L", "Lucida Sans" },
										    {"MingLiU", "??????", "?Ps??????", "Ming", "?\u00b1?", "Sun", "Song", "Sim" },
									   	{"MS Song", "?\u00b1??^", "SimSun", "Sun", "Song", "Sim", "?\u00b1?" } ,
											{"Lucida Console", "Lucida Sans Typewriter", "Courier New" } };
   
   private String[] fontNameFound = new String[fontNamePrefer.length];
   private boolean debugListShown = false;
   private boolean[] debugLangShown = new boolean[fontNamePrefer.length];
   
   private final String fontNameDefault = "Dialog";

	private JCheckBox remPassword;
	private JComboBox localeBox;
    private int loc = 0;
	private double ratio = 1; // adjust font size
	private int current_locale = 0;

	private ResourceBundle[] strRes;
	private final int default_font_size = 12;
	private final int default_row_height = 25;
 	private final int default_col1_width = 105;
	private final int default_col2_width = 160;
	private final int spacer = 10;
	private final int button_width = 85;
	private final int button_height = 20;
	private final int text_width = 110;
	private final int text_height = 20;
	private final int message_width = 270;
	private final int lbl_height = 20;
	
	private final String cmdLogin = "Login";
	private final String cmdCancel = "Cancel";
	private final int checkBoxHeight = 20;
	private final int checkBoxWidth = 40;
	private boolean remember = false;
	
   private int col1 = 13;
   private int col2 = 120;
   private int default_panel_width = 300;
   private int default_panel_height = 280;
   Dimension dimension;
   private int row_height;

	private JDialog logonDialog;
	private JTextField txtUserID;
	private JPasswordField txtPasswd;
	private JTextField txtDomain;
	private JLabel lblUserID = new JLabel();
	private JLabel lblPassword = new JLabel();
	private JLabel lblDomain = new JLabel();
	private JLabel lblMessage = new JLabel();
	private JLabel lblLocale = new JLabel();
	private JButton btnLogin = new JButton();
	private JButton btnCancel = new JButton();
	
	
	/**
	 * The order of this list defines the locale index (0, 1, 2). Every label array below is
	 * indexed by that same number, so all of them must keep three entries in this order.
	 */
	private String[] comboBoxList = { "English","\u7e41\u9ad4","\u7b80\u4f53" };

	private String[] pass = { "Password:","\u5bc6\u78bc:","\u5bc6\u7801" };
	private String[] user = { "Proxy Login ID:","Proxy \u4f7f\u7528\u8005\u540d\u7a31:","Proxy \u4f7f\u7528\u8005\u540d\u79f0:" };
	private String[] dispLang = { "Locale:", "\u8a9e\u8a00:","\u8bed\u8a00:" };
	private String[] domain = { "Domain:", "\u7db1\u57df:", "\u7eb2\u57df:" };
    private String[] loginBtn = { "Login", "\u767b\u5165", "\u767b\u5165" };
    private String[] cancelBtn = { "Cancel", "\u53d6\u6d88", "\u53d6\u6d88" };
    private String[] remPasswordLbl = { "Remember Password", "\u5bc6\u78bc\u8a18\u9304", "\u5bc6\u7801\u8bb0\u5f55" };

	private int loginCount = 0;
	/**
	 * Stays -1 until the locale box fires an item event. After that it mirrors the index handled
	 * by itemStateChanged, with out-of-range indexes recorded as 0.
	 */
	public int currentLang = -1;

	private Thread loginThread;
	
	public final int loginToTrading = 0;
	public final int loginToInformation = 1;
	
	private int loginToWhere = loginToTrading;
	
	/**
	 * Stays null until run() fills it. A caller that reads it after Cancel, or before any login,
	 * gets null.
	 */
	private String[] useridpassword = null;
	private boolean hasMsg = false;
	/**
	 * Read as errMsg[lang] in setCurrentLocale, so it needs an entry for every locale index that
	 * can be selected while hasMsg is true.
	 */
	private String[] errMsg = null;
	
	public LogonBox(int lang)
	{
		this(lang, null, false, null, null, false);
	}
	
	/**
	 * One GridBagConstraints object is reused for every add, so each field set on it carries over
	 * until it is changed again. The rows come out as: 0 domain, 1 login ID, 2 password, 3
	 * checkbox, 4 buttons, 5 locale, 6 a message spanning both columns. The userid array, when
	 * given, follows the same order that run() produces: [0] ID, [1] password, [2] domain.
	 */
	public LogonBox(int lang, String[] message, boolean hasMsg, String[] userid, JDialog dialog, boolean savePassword)
	{
		cancelPressed = false;
		this.logonDialog = dialog;
		this.hasMsg = hasMsg;
		if(hasMsg) errMsg = (String[])message;
		
		current_locale = lang;
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(15,15,5,15);
        add(lblDomain,c);
        txtDomain = new JTextField();
        // Pressing Enter moves focus from domain to login ID to password to the Login button.
        // Enter in the password field only focuses the button; it does not press it.
        txtDomain.addKeyListener(new KeyAdapter()
       	{
       	  public void keyPressed(KeyEvent e)
       	  {   	  
       	  	 if (e.getKeyCode()==KeyEvent.VK_ENTER)
       	  	 {
       	  	 	txtUserID.requestFocus();
       	  	 }	
       	  } 			
       	});    
        c.gridx = 1;
        add(txtDomain,c);
		c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(5,15,5,15);
		add(lblUserID,c);
		c.gridy = 2;
		add(lblPassword,c);
		c.gridx = 1;
		c.gridy = 1;		
        txtUserID = new JTextField();
        txtUserID.addKeyListener(new KeyAdapter()
       	{
       	  public void keyPressed(KeyEvent e)
       	  {   	  
       	  	 if (e.getKeyCode()==KeyEvent.VK_ENTER)
       	  	 {
       	  	 	txtPasswd.requestFocus();
       	  	 }	
       	  } 			
       	});
		add(txtUserID,c);
		c.gridy = 2;
		
       	txtPasswd = new JPasswordField();
       	
       	txtPasswd.addKeyListener(new KeyAdapter()
       	{
       	  public void keyPressed(KeyEvent e)
       	  {   	  
       	  	 if (e.getKeyCode()==KeyEvent.VK_ENTER)
       	  	 {
       	  	 	btnLogin.requestFocus();
       	  	 }	
       	  } 			
       	});

		add(txtPasswd,c);
        // gridx is still 1 from the password row, so the checkbox sits under the password field in
        // the second column.
        c.gridy = 3;
        remPassword = new JCheckBox();
        remPassword.setSelected(savePassword);
		remPassword.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
	  	  	 if(e.getStateChange() == ItemEvent.SELECTED) {
					remember = remPassword.isSelected();
	  	       }
			}
		});
		add(remPassword,c);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridLayout());
		btnLogin.setActionCommand(cmdLogin);
		btnLogin.addActionListener(this);
        btnPanel.add(btnLogin);
		btnCancel.setActionCommand(cmdCancel);
		btnCancel.addActionListener(this);
        btnPanel.add(btnCancel);
        c.gridx = 1;
        c.gridy = 4;
        add(btnPanel,c);
        localeBox=new JComboBox();
        // The listener is attached before setChoice fills the box, so the item events fired while
        // filling it already drive setLang during construction.
        localeBox.addItemListener(this);
        localeBox.validate();
		lblLocale.setText(dispLang[lang]);
        setChoice(lang);  		
        c.gridx = 0;
        c.gridy = 5;
        add(lblLocale,c);
        c.gridx = 1;
        add(localeBox,c);

		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 2;
		c.insets = new Insets(10,15,15,15);
		lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
		add(lblMessage,c);
		
        // Called explicitly so the labels and fonts match lang even when filling the box produced
        // no change that itemStateChanged acted on.
        setCurrentLocale(current_locale);
        
        txtDomain.requestFocus();
        if(userid!=null) {
            txtUserID.setText(userid[0]);
            txtPasswd.setText(userid[1]);
            txtDomain.setText(userid[2]);
        }
        
   		Color colorBg = Theme.getColor("Common_app_bg");
		Color colorFg = Theme.getColor("Common_app_fg");
		setBackground(colorBg);
		setForeground(colorFg);
		lblDomain.setForeground(colorFg);
		lblPassword.setForeground(colorFg);
		lblUserID.setForeground(colorFg);
		lblLocale.setForeground(colorFg);
		remPassword.setBackground(colorBg);
		remPassword.setForeground(colorFg);
		lblMessage.setForeground(Color.RED);        
	}
	
	/**
	 * Clears and refills the box, then selects lang. JComboBox.setSelectedIndex throws
	 * IllegalArgumentException for an index below -1 or at least the list size, so lang must be 0
	 * to 2.
	 */
	public void setChoice(int lang)
	{
		if (localeBox != null)
		{
			localeBox.removeAllItems();
			String[] avLocales = comboBoxList;
        	for(int i=0; i<avLocales.length; i++){
        		localeBox.addItem(avLocales[i]);
        	}
        	localeBox.setSelectedIndex(lang);
		}	
	}
	
	/**
	 * Each case sets the fonts to ratio times the default size (12 pt when ratio is 1) and the
	 * texts from that locale's array entries. An unknown index leaves the fonts and texts as they
	 * were but still updates the message and the layout.
	 */
	public void setCurrentLocale(int lang)
	{
		initFinished = false;
	   	Font label_font = null;
	   	Font errorMsgFont = null;
	   	
		switch (lang) {
			case 0: {
				label_font = SMNUtil.getFont("Arial", Font.PLAIN, (int)(ratio * default_font_size));
				errorMsgFont = SMNUtil.getFont("Arial", Font.PLAIN, (int)(ratio * (default_font_size+1)));
				
				lblUserID.setFont(label_font);
				lblPassword.setFont(label_font);
				lblDomain.setFont(label_font);
				btnLogin.setFont(label_font);
				btnCancel.setFont(label_font);
				lblLocale.setFont(label_font);
				remPassword.setFont(label_font);
				
				lblMessage.setFont(label_font);
				
				lblUserID.setText(user[0]);
				lblPassword.setText(pass[0]);
				lblDomain.setText(domain[0]);
				btnLogin.setText(loginBtn[0]);
				btnCancel.setText(cancelBtn[0]);
				lblLocale.setText(dispLang[0]);
				remPassword.setText(remPasswordLbl[0]);
				
				break;
			}
			case 1: {
				label_font = SMNUtil.getFont("MingLiU", Font.PLAIN, (int)(ratio * default_font_size));
				errorMsgFont = SMNUtil.getFont("MingLiU", Font.PLAIN, (int)(ratio * (default_font_size+1)));
				
				lblUserID.setFont(label_font);
				lblPassword.setFont(label_font);
				lblDomain.setFont(label_font);
				btnLogin.setFont(label_font);
				btnCancel.setFont(label_font);
				lblLocale.setFont(label_font);
				remPassword.setFont(label_font);
				
				lblMessage.setFont(label_font);
				
				lblUserID.setText(user[1]);
				lblPassword.setText(pass[1]);
				lblDomain.setText(domain[1]);
				btnLogin.setText(loginBtn[1]);
				btnCancel.setText(cancelBtn[1]);
				lblLocale.setText(dispLang[1]);
				remPassword.setText(remPasswordLbl[1]);
				
				break;
			}
			case 2: {
					label_font = SMNUtil.getFont("MS Song", Font.PLAIN, (int)(ratio * default_font_size));
					errorMsgFont = SMNUtil.getFont("MS Song", Font.PLAIN, (int)(ratio * (default_font_size+1)));
					
					lblUserID.setFont(label_font);
					lblPassword.setFont(label_font);
					lblDomain.setFont(label_font);
					btnLogin.setFont(label_font);
					btnCancel.setFont(label_font);
					lblLocale.setFont(label_font);
					remPassword.setFont(label_font);
				 
					lblMessage.setFont(label_font);
					
					lblUserID.setText(user[2]);
					lblPassword.setText(pass[2]);
					lblDomain.setText(domain[2]);
					btnLogin.setText(loginBtn[2]);
					btnCancel.setText(cancelBtn[2]);
					lblLocale.setText(dispLang[2]);
					remPassword.setText(remPasswordLbl[2]);
					
					break;
			}
			
		  	default:
		  		break;
		}
		
	  // The locale box always gets the same font, whichever locale is active.
	  localeBox.setFont(SMNUtil.getFont("MS Song", Font.PLAIN, (int)(ratio * default_font_size)));
	  
	  if (hasMsg && errMsg != null) lblMessage.setText(errMsg[lang]);
	  else {
	  	lblMessage.setText("");
	  }
	  
	  // Re-lays out the panel so the components are sized for the new text widths.
	  validate();
	  
	  initFinished=true;
	}
   	
	/**
	 * The font is one point larger than the label font: 13 pt when ratio is 1. An unknown
	 * current_locale leaves the font null when it is applied.
	 */
	private void setMessage(String rsMess, JLabel label)
	{
		int rsIndex = 0;
	   	Font label_font = null;
		
		switch (current_locale) {
			case 0: {   //  en_US
						label_font = SMNUtil.getFont("Arial", Font.PLAIN, (int)(ratio * (default_font_size+1)));
						rsIndex = 0;
						break;
			}
			case 1: {   //  zh_TW
						label_font = SMNUtil.getFont("MingLiU", Font.PLAIN, (int)(ratio * (default_font_size+1)));
						rsIndex = 1;
						break;
			}
			case 2: {   //  zh_CN
						label_font = SMNUtil.getFont("MS Song", Font.PLAIN, (int)(ratio * (default_font_size+1)));
						rsIndex = 2;
						break;
			}
		  	default:
		  		break;
		}
		
		label.setFont(label_font);
		label.setText(rsMess);
		validate();
	}
	
	public void setFieldsFont(Font font)
	{
		lblUserID.setFont(font);
		lblPassword.setFont(font);
		lblMessage.setFont(font);
		txtUserID.setFont(font);
		txtPasswd.setFont(font);
		btnLogin.setFont(font);
		btnCancel.setFont(font);
		lblLocale.setFont(font);
		localeBox.setFont(font);
		remPassword.setFont(font);
	}
	
	/**
	 * A null or empty ID leaves the field editable and does not move focus.
	 */
	public void setUserNameAndDisable(String userid)
	{
		if ( (userid != null) && (userid.compareTo("") != 0) )
		{
			txtUserID.setText(userid);
			txtUserID.setEnabled(false);
			txtPasswd.requestFocus();
		}
	}

/**
 * The flag is set before dispose, so a caller that resumes once the dialog closes reads true.
 * Closes the dialog passed to the constructor, if any.
 */
private void Cancel() {
	cancelPressed = true;
	if (logonDialog != null) logonDialog.dispose();
} 

public boolean isCancelPressed(){
	return cancelPressed;
}

/**
 * This methods performs actions for the two buttons - Login, Cancel
 */
public void actionPerformed(ActionEvent e) {
   String command;
   command = e.getActionCommand();
   if(command.compareTo(cmdLogin) == 0)
    {
        btnLogin.setEnabled(false);
        btnCancel.setEnabled(false);
		Login();
    }
   if(command.compareTo(cmdCancel) == 0)
    {
        Cancel();
    }
   if(e.getSource() instanceof JComboBox) {
			JComboBox cb = (JComboBox)e.getSource();
			int index = cb.getSelectedIndex();
            switch(index) {
            	case 0: setLang(0); 
            		    currentLang=0;
            	 		break;
                case 1: setLang(1);
            		    currentLang=1;
            	 		break;
            	case 2: setLang(2); 
            		    currentLang=2;
            	 		break;
            	default: setLang(0); 
        		    currentLang=0;
            	 	 		break;
            }
	}
}	

/**
 * If a previous worker thread is still alive, this only logs and does not start a second one.
 */
private void Login() {
    if (loginThread != null && loginThread.isAlive()){
        System.out.println("[PROXY_LOGON] login thread still alive");
    }else{
        loginThread = new Thread(this);
		loginThread.start();
    }
}

/**
 * Reads the checkbox directly rather than a cached flag, so it reflects the state at the moment of
 * the call.
 */
public boolean isNeedSave(){
	return remPassword.isSelected();
}

public String[] getUserIDPassword(){
	return useridpassword;
}

public void setFocus(){
}

public void setLang(int id) {
   switch(id) {
   	   case 0: setCurrentLocale(0);
   	   		   break;
   	   case 1: setCurrentLocale(1);
   	   		   break;
   	   case 2: setCurrentLocale(2);
   	   		   break;
   	   }
}

/**
 * Copies the fields in the order ID, password, domain, matching the userid layout the constructor
 * accepts. The debug print shows only the ID and domain. Disposing the dialog lets a caller
 * blocked on a modal dialog resume and read getUserIDPassword.
 */
public void run() {
	  System.out.println("Login()");
        useridpassword = new String[3];
        useridpassword[0] = txtUserID.getText();
        useridpassword[1] = txtPasswd.getText();
        useridpassword[2] = txtDomain.getText();
        if(DataBridge.isDebugMode())
        	System.out.println("U"+useridpassword[0] + "D"+useridpassword[2]);
		if (logonDialog != null) logonDialog.dispose();
    return;
}

/**
 * Both SELECTED and DESELECTED events land here, and each acts on the current selection. For
 * example, when removeAllItems leaves the index at -1, the default branch applies English.
 * Re-adding items then selects index 0 before setChoice selects the requested locale.
 */
public void itemStateChanged(ItemEvent e){
	 JComboBox cb = (JComboBox)e.getSource();
			int index = cb.getSelectedIndex();
            switch(index) {
            	case 0: setLang(0); 
            		    currentLang=0;
            	 		break;
                case 1: setLang(1);
            		    currentLang=1;
            	 		break;
            	case 2: setLang(2); 
            		    currentLang=2;
            	 		break;
            	default: setLang(0); 
        		    currentLang=0;
            	 	 		break;
            }
}

}

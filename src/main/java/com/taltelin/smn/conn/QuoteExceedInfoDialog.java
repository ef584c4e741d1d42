/*
 * Shows an AWT alert saying the user's real-time quote usage has exceeded its limit. Texts and
 * fonts are chosen by locale index 0, 1 or 2, and any other index falls back to English. The
 * constructor builds the fixed-position components in initComponents, then fills in the link text
 * and the strings for the locale. Both OK and closing the window hide and dispose the dialog,
 * after which the caller reads the checkbox through showNextTime.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.util.SMNUtil;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QuoteExceedInfoDialog extends Dialog {

	public static final String title_EN = "Quota Excess Alert";
	public static final String msg1_EN = "Your usage of real-time quote exceeds the limit.";
	public static final String msg2_EN = "Please contact your customer service.";
	public static final String disable_EN = "Do not show this message";
	public static final String okBtn_EN = "OK";

	public static final String title_TW = "\u7528\u91cf\u63d0\u793a";
	/**
	 * The Chinese variants leave the first line empty and put the whole message in the second
	 * label.
	 */
	public static final String msg1_TW = "";
	public static final String msg2_TW = "\u60a8\u7684\u5373\u6642\u5831\u50f9\u7528\u91cf\u9650\u984d\u5df3\u904e. \u8acb\u8207\u5ba2\u6236\u670d\u52d9\u54e1\u806f\u7d61.";
	public static final String disable_TW = "\u4e0d\u8981\u518d\u63d0\u793a";
	public static final String okBtn_TW = "\u78ba\u5b9a";
	
	public static final String title_CN = "\u7528\u91cf\u63d0\u793a";
	public static final String msg1_CN = "";
	public static final String msg2_CN = "\u60a8\u7684\u5373\u65f6\u62a5\u4ef7\u7528\u91cf\u9650\u989d\u5df3\u8fc7. \u8bf7\u4e0e\u5ba2\u6237\u670d\u52a1\u5458\u8054\u7edc.";
	public static final String disable_CN = "\u4e0d\u8981\u518d\u63d0\u793a";
	public static final String okBtn_CN = "\u786e\u5b9a";

    /**
     * Created once when the class loads and shared by every dialog instance.
     */
    public final static Font font_EN = SMNUtil.getFont("Arial", Font.PLAIN, 12);
    public final static Font font_TW = SMNUtil.getFont("MingLiU",  Font.PLAIN, 12);
    public final static Font font_CN = SMNUtil.getFont("MS Song",  Font.PLAIN, 12);

	private Checkbox disableDialog;
	private Label linkLbl;
	private Label msg1Lbl, msg2Lbl;
	private Button okBtn;
	
	/** Creates the quota excess alert dialog */
	public QuoteExceedInfoDialog(Frame parent, boolean modal, int locale, String url) {
		super(parent, modal);
		initComponents();
        super.setSize(310,220);
		setBackground(SMNUtil.color_blue);
		
		// The url argument only sets the visible text. A click opens a link built from
		// DataBridge.quotaExcessURL plus a suffix.
		if ((url != null) && (url.compareTo("") != 0)){
			linkLbl.setText(url);
		}
		if ((DataBridge.quotaExcessURL != null) && (DataBridge.quotaExcessURL.compareTo("") != 0)){
			linkLbl.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent evt) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				public void mouseExited(MouseEvent mouseEvent) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				public void mousePressed(MouseEvent evt) {
					// The suffix follows DataBridge.getLocale(), not the locale argument. For
					// example, locale 1 opens the base URL plus "tw". Any other value opens
					// nothing.
					switch(DataBridge.getLocale()) {
						case 0:	// en_US
							DataBridge.openURL(DataBridge.quotaExcessURL + "en");
							break;
						case 1:	// zh_TW
							DataBridge.openURL(DataBridge.quotaExcessURL + "tw");
							break;
						case 2:	// zh_CN
							DataBridge.openURL(DataBridge.quotaExcessURL + "cn");
							break;
					}
				}
			});
		}
		
		switch(locale) {
			case 0:	// en_US
				setTitle(title_EN);
				msg1Lbl.setFont(font_EN);		msg1Lbl.setText(msg1_EN);
				msg2Lbl.setFont(font_EN);		msg2Lbl.setText(msg2_EN);
						
				disableDialog.setFont(font_EN);	disableDialog.setLabel(disable_EN);
				okBtn.setFont(font_EN);	okBtn.setLabel(okBtn_EN);
				break;
				
			case 1:	// zh_TW
				setTitle(title_TW);
				msg1Lbl.setFont(font_TW);		msg1Lbl.setText(msg1_TW);
				msg2Lbl.setFont(font_TW);		msg2Lbl.setText(msg2_TW);
				disableDialog.setFont(font_TW);	disableDialog.setLabel(disable_TW);
				okBtn.setFont(font_TW);	okBtn.setLabel(okBtn_TW);
				break;
				
			case 2:	// zh_CN
				setTitle(title_CN);
				msg1Lbl.setFont(font_CN);		msg1Lbl.setText(msg1_CN);
				msg2Lbl.setFont(font_CN);		msg2Lbl.setText(msg2_CN);
				disableDialog.setFont(font_CN);	disableDialog.setLabel(disable_CN);
				okBtn.setFont(font_CN);	okBtn.setLabel(okBtn_CN);
				break;
				
			default:
				setTitle(title_EN);
				msg1Lbl.setFont(font_EN);		msg1Lbl.setText(msg1_EN);
				msg2Lbl.setFont(font_EN);		msg2Lbl.setText(msg2_EN);
						
				disableDialog.setFont(font_EN);	disableDialog.setLabel(disable_EN);
				okBtn.setFont(font_EN);	okBtn.setLabel(okBtn_EN);
				break;
		}
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		
		msg1Lbl = new Label();
		msg2Lbl = new Label();
		linkLbl = new Label();
		okBtn = new Button();
		disableDialog = new Checkbox();
		
		setLayout(null);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		add(msg1Lbl);
		msg1Lbl.setBounds(20,30,280,30);
		
		add(msg2Lbl);
		msg2Lbl.setBounds(20,60,280,30);
		
		linkLbl.setForeground(Color.blue);
		linkLbl.setAlignment(Label.CENTER);
		add(linkLbl);
		linkLbl.setBounds(0,90,300,30);

		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});

		add(okBtn);
		okBtn.setBounds(120,170,70,27);
		
		add(disableDialog);
		disableDialog.setBounds(20, 130, 260, 23);
	}
	
	private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}
	
	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Returns the checkbox state, which is true when the user has ticked the "do not show" box.
	 */
	public boolean showNextTime() {
		return disableDialog.getState();
	}
	
}

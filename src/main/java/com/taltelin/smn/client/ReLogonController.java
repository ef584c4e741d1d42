/*
 * Controller for the duplicate-logon dialog. init sets the localised title and message. ok tries
 * LoginController.reLogin and closes the dialog, while cancel shuts down the whole application
 * through ScreensConfiguration. setErrorCode and setDialog must run before init, because setLocale
 * reads both fields.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.util.Callback;

public class ReLogonController implements DialogController {

	public Label info;
	
	private FXMLDialog dialog;
	
	/**
	 * Both arrays are indexed by DataBridge.getLocale(), so the locale must be 0, 1 or 2.
	 */
	private static final String[] titles = { "Duplicate logon","重複登錄","重复登录" }; 
	private static final String[] infos = { "Want to ReLogon?","重新登錄","重新登录" }; 

	private String errorCode;
	
	
	@Override
	public void init() {
		 
		
		setLocale(DataBridge.getLocale());
		

	}
	
	public void setLocale(int locale) {
		// A null code adds nothing. Any other code is appended straight after the title, with no
		// separator.
		String errorCodeStr = errorCode == null ? "" :errorCode;
		String title = titles[locale]+errorCodeStr;
		this.dialog.setTitle(title);
		this.dialog.setInfo(infos[locale]);
 
	}

	@Override
	public void setDialog(FXMLDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void addContent(Node node) {

	 

	}

	@Override
	public void setInfo(String msg) {

		info.setText(msg);

	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public void setOnSubmit(Callback<Class<?>, Object> callback) {

	}

	@Override
	@FXML
	public void close() {

		dialog.close();

	}

	public void ok(ActionEvent actionEvent) {
		writeLog("Try relogin");
		LoginController.reLogin();
		dialog.close();
	}

	public void cancel(ActionEvent actionEvent) {
		ScreensConfiguration.getInstance().close();
		dialog.close();
	}
	
	protected static void writeLog(String slog) {

		// Prefixes the time, thread name and class tag, and prints only while DataBridge.debugMode
		// is set.
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[ReLogonController] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}

/*
 * Controller for the rename-layout dialog. The info label's text is used as the layout's current
 * name and the layoutName field as the new one. ok ignores blank names and shows an error dialog
 * for names already in WorkbenchManager's layout properties. Otherwise it closes this dialog, then
 * on a later FX pulse renames the layout and invokes the callback given to setOnSubmit.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.util.Callback;

import org.apache.commons.lang.StringUtils;

public class RenameLayoutController implements DialogController {

	public Label info;
	public TextField layoutName;

	private FXMLDialog dialog; // current dialog

	private Callback<Class<?>, Object> callback;


	/**
	 * Indexed by locale 0 to 2, like titles.
	 */
	private static final String[] errMsgs = { "name is exists!", "該名稱已存在！", "该名称已存在！" };
	private static final String[] titles = { "Rename Layout", "重命名布局", "重命名布局" };


	@Override
	public void init() {
		
		setLocale(DataBridge.getLocale());
	}

	public void setLocale(int locale) {

		dialog.setTitle(titles[locale]);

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

	@Override
	public void setOnSubmit(Callback<Class<?>, Object> callback) {
		this.callback = callback;

	}

	@Override
	@FXML
	public void close() {

		dialog.close();

	}

	public void ok(ActionEvent actionEvent) {

		// Empty or whitespace-only input does nothing and leaves the dialog open.
		if (StringUtils.isNotBlank(layoutName.getText())) {
			
			if (WorkbenchManager.getInstance().getLayoutProperties().get(layoutName.getText()) != null) {
				ScreensConfiguration.getInstance().errorDialog().setInfo(errMsgs[DataBridge.getLocale()]).show();
				// Returns with the rename dialog still open so the name can be edited again.
				return;
			} 
			
			dialog.close();
			
			// Runs after the dialog has closed, and reads info's text as the old name at that
			// moment.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {

					WorkbenchManager.getInstance().renameLayout(info.getText(), layoutName.getText());					
					
					// setOnSubmit must have been called first; the callback receives null.
					callback.call(null);					

				}
			});
		}

	}

}

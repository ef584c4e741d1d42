/*
 * Controller for the window-style dialog, which offers three themes, each shown as a clickable
 * pane. selectedTheme holds the pending choice (0, 1 or 2), and only save copies it into
 * SMP.currentColorScheme, so closing without saving leaves the active scheme unchanged. init sets
 * the localised texts and highlights the pane of the current scheme. save then closes the dialog
 * and invokes the callback given to setOnSubmit.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class StyleSetController implements DialogController {

	public Label info;
	/**
	 * Pending theme index, written by init and by the three loadStyle handlers.
	 */
	public int selectedTheme;
	public Label style1;
	public Label style2;
	public Label style3;
	public Label theme;
	
	
	public VBox stylePane1;
	public VBox stylePane2;
	public VBox stylePane3;
	
	public Button renameButton;
	public Button closeButton;

	private FXMLDialog dialog; 

	private Callback<Class<?>, Object> callback;

	private static final String[] infos = { "Please Select Window Setting", "請選擇視窗設定","请选择视窗设定" };
	private static final String[] themes = { "Theme Color", "主題顏色","主题颜色" };
	
	private static final String[] style1s = { "Standard", "標準","标准" };
	private static final String[] style2s = { "Black", "黑色","黑色" };
	private static final String[] style3s = { "Pastel", "柔和","柔和" };

	private static final String[] saveButtons = { "Save", "保存","保存" };
	private static final String[] cancelButtons = { "Cancel", "取消","取消" };

	@Override
	public void init() {

		
		setLocale(DataBridge.getLocale());
		
		 
		  
		selectedTheme = SMP.getInstance().currentColorScheme;

		
		//重新選擇當前 theme
		int iColorTheme=SMP.getInstance().currentColorScheme;
		// Any scheme other than 1 or 2 highlights the first pane and sets selectedTheme to 0. For
		// example, a stored scheme of 5 shows Standard as selected.
		switch (iColorTheme) {
		case 0:
      loadStyle1(null);
      break;
		case 1:
	     loadStyle2(null);
	     break;
		case 2:
	     loadStyle3(null);
	     break;
	     default: loadStyle1(null);
  		 }
		
		
	}

	/**
	 * Besides the texts, this also adds the application logo to the dialog icons on each call.
	 */
	public void setLocale(int locale) {

		dialog.setTitle(MainApp.shortTitle);
		dialog.getIcons().add(MainApp.logo);
		
		info.setText(infos[locale]);
		
		style1.setText(style1s[locale]);
		style2.setText(style2s[locale]);
		style3.setText(style3s[locale]);
		
		
		renameButton.setText(saveButtons[locale]);
		closeButton.setText(cancelButtons[locale]);
		
		theme.setText(themes[locale]);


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

	public void save(ActionEvent actionEvent) {
		// Written through the class. This is the same static field that init reads via
		// SMP.getInstance().
		SMP.currentColorScheme = selectedTheme;
		

		dialog.close();

		// setOnSubmit must have been called first; the callback receives null.
		callback.call(null);

	}
	
	// 當 style1s 在指定範圍內按下滑鼠
	public void loadStyle1(MouseEvent mouseEvent) {
		// clear empties the other two panes' whole style-class lists, not only the selection
		// marker.
		stylePane1.getStyleClass().add("theme-selected");
		stylePane2.getStyleClass().clear();
	    stylePane3.getStyleClass().clear();
	    selectedTheme=0;

	}
	
	// 當 style2s 在指定範圍內按下滑鼠
	public void loadStyle2(MouseEvent mouseEvent) {
		stylePane1.getStyleClass().clear();
		stylePane2.getStyleClass().add("theme-selected");
	    stylePane3.getStyleClass().clear();
	    selectedTheme=1;

	}
	
	// 當 style3s 在指定範圍內按下滑鼠
	public void loadStyle3(MouseEvent mouseEvent) {
		stylePane1.getStyleClass().clear();
		stylePane2.getStyleClass().clear();
	    stylePane3.getStyleClass().add("theme-selected");
	    selectedTheme=2;

	}

}

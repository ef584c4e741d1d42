/*
 * Dialog controller for choosing between two up/down color styles. init localizes the title and
 * labels and preselects radioA when DataBridge.layoutChinaStyle is set, otherwise radioB. ok
 * passes radioA's state to DataBridge.setRiseFallColorLogic, closes the dialog and calls the
 * submit callback with null.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class PopArrowController implements DialogController {

	public Label info;
	public RadioButton radioA;
	public RadioButton radioB;
	public Label down;
	public Label up;
	public Label up1;
	public Label down1;

	private FXMLDialog dialog;
	private Callback<Class<?>, Object> callback;
	private static final String[] titles = new String[]{"Layout Style Setting", "設置風格", "设置风格"};
	private static final String[] infos = new String[]{"Select Layout Style", "選擇行情風格", "选择行情风格"};
	private static final String[] ups = new String[]{"Up", "升", "升"};
	private static final String[] downs = new String[]{"Down", "跌", "跌"};

	@Override
	public void init(){
		// setDialog must be called before init, because the title is set on the dialog here.
		dialog.setTitle(titles[DataBridge.getLocale()]);
		setInfo(infos[DataBridge.getLocale()]);
		down.setText(downs[DataBridge.getLocale()]);
		down1.setText(downs[DataBridge.getLocale()]);
		up.setText(ups[DataBridge.getLocale()]);
		up1.setText(ups[DataBridge.getLocale()]);
		if(DataBridge.layoutChinaStyle)
			radioA.setSelected(true);
		else
			radioB.setSelected(true);
	}

	@Override
	public void setDialog(FXMLDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void addContent(Node node){
		// The node is appended only when the scene root is a VBox; otherwise it is silently
		// ignored.
		Parent parent = dialog.getScene().getRoot();
		if(parent != null && parent instanceof VBox){
			VBox pane = (VBox)parent;
			pane.getChildren().add(node);
		}
	}

	@Override
	public void setInfo(String msg){
		info.setText(msg);
	}

	@Override
	public void setOnSubmit(Callback<Class<?>, Object> callback){
		this.callback = callback;
	}

	@FXML
	public void ok(ActionEvent actionEvent){
		// Applies the choice before closing and before notifying the callback, so the callback
		// already sees the new color logic.
		DataBridge.setRiseFallColorLogic(radioA.isSelected());
		dialog.close();
		callback.call(null);
	}

	@Override
	public void close(){
	}
}

/*
 * Controller for a non-modal popup dialog. It shows a message in its info label and appends nodes
 * to the dialog's root when that root is a VBox; its other callbacks do nothing.
 */
package com.taltelin.smn.client;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class PopupController implements DialogController {

	public Label info;

	private FXMLDialog dialog;


	@Override
	public void init() {

	}

	@Override
	public void setDialog(FXMLDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void addContent(Node node) {

		// setDialog must have run first. A node is silently dropped when the root is not a VBox.
		Parent parent = dialog.getScene().getRoot();
		if (parent != null) {
			if (parent instanceof VBox) {
				VBox pane = (VBox) parent;
				pane.getChildren().add(node);
			}
		}

	}

	@Override
	public void close() {

	}

	@Override
	public void setInfo(String msg) {

		info.setText(msg);

	}

	@Override
	public void setOnSubmit(Callback<Class<?>, Object> callback) {

	}

}

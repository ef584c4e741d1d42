/*
 * Builds a VBox from FloatScene.fxml, acting as its own root and controller, and gives each
 * instance a number from a shared static counter.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.dock.common.FXUtil;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.VBox;

public class FloatScene extends VBox {
	static int id = 1;
	
	public FloatScene() {
		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("FloatScene.fxml"));

		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		fxmlLoader.setResources(FXUtil.getLiteralBundle());
		
		try {
			Parent parent = fxmlLoader.load();
			// The counter is incremented before use, so the first instance gets id "2".
			id ++;
			parent.setId(String.valueOf(id));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

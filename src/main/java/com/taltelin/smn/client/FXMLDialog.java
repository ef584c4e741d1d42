/*
 * Builds a window whose content is loaded from an FXML resource and bound to a controller supplied
 * by the caller. Adding content, info text and submit callbacks are all passed on to that
 * controller. The shorter constructors default to a decorated, window-modal stage. The full
 * constructor loads, styles, wires the close handler and initializes the controller, in that
 * order.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.dock.common.FXUtil;

import java.io.IOException;
import java.net.URL;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class FXMLDialog extends Stage {
	private DialogController dialogController;
	
	public FXMLDialog(DialogController controller, URL fxml, Window owner) {
		this(controller, fxml, owner, StageStyle.DECORATED, Modality.WINDOW_MODAL);
	}
	
	public FXMLDialog(DialogController controller, URL fxml, Window owner, StageStyle style) {
		this(controller, fxml, owner, style, Modality.WINDOW_MODAL);
	}

	public FXMLDialog(DialogController controller, URL fxml, Window owner, StageStyle style, Modality modality) {
		super(style);
		// set something in the dialog stage.
		initOwner(owner);
		initModality(modality);

		// Load the fxml file and create a new scene
		// for the dialog stage.
		final FXMLLoader loader = new FXMLLoader(fxml);

		this.dialogController = controller;
		
		try {
			// Every controller request from the FXML gets this same instance, whatever class it
			// names, so the FXML's fields and handlers bind to the passed controller.
			loader.setControllerFactory((facClass) -> controller);
			// The stage is handed over before loading, so the controller already holds it when
			// FXML injection and init run.
			controller.setDialog(this);
			final Scene scene = new Scene((Parent) loader.load());

			// Set the default style
			FXUtil.setFXStyleSheet(scene);
			
			// Set a Stage.
			setScene(scene);
			
			// handle the close-event from click on X
			setOnCloseRequest(new EventHandler<WindowEvent>() {
				@Override
				public void handle(WindowEvent event) {
					// The handler does not consume the event, so the window still closes after the
					// controller's close runs.
					controller.close();
				}
			});

			// Initialize the controller's components.
			dialogController.init();
			
			getIcons().add(new Image("logo_afe.png"));
		} catch (IOException exception) {
			// Load failures surface unchecked, so the constructor never returns a dialog without a
			// scene.
			throw new RuntimeException(exception);
		}
	}
	
	public void addContent(Node node) {
		this.dialogController.addContent(node);
	}
	
	public FXMLDialog setInfo(String msg) {
		this.dialogController.setInfo(msg);
		return this;
	}
	
	public DialogController getDialogController() {
		return this.dialogController;
	}

	public FXMLDialog setOnSubmit(final Callback<Class<?>, Object> callback) {
		this.dialogController.setOnSubmit(callback);
		return this;
	}
}

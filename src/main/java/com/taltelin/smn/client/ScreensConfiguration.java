/*
 * Singleton that owns the primary stage and builds the application's screens and dialogs. Each
 * dialog factory pairs a controller with its FXML resource, owned by the primary stage, so
 * setPrimaryStage should run before any dialog is requested. Most factories return a new dialog on
 * each call, but the add-layout and exists-layout dialogs are built once and then reused. close is
 * the shutdown path, reached both from the primary stage's close request and from callers such as
 * the re-logon cancel button.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.common.FXUtil;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public class ScreensConfiguration {

	private Stage primaryStage;
	private MainScreen main;

	private FXMLDialog existsLayoutDialog;
	private FXMLDialog saveLayoutDialog;

	/**
	 * Default scene size used by showScreen and the two-argument newScreen. These fields are
	 * public and mutable, so a change affects only screens created afterwards.
	 */
	public static int appWidth = 1190;
	public static int appHeight = 872;

	/**
	 * The scene most recently installed by showScreen, exposed for other code.
	 */
	public static Scene savedScene;

	private static ScreensConfiguration instance = new ScreensConfiguration();

	private ScreensConfiguration() {
	}

	public static ScreensConfiguration getInstance() {
		return instance;
	}

	public void refresh() {

		// Moves each window one pixel right and up, then back again, so net positions are
		// unchanged. This runs on the FX thread, where window geometry must be changed. The
		// workbench scene list may be null, in which case only the primary stage is moved.
		Platform.runLater(() -> {
			shift(getPrimaryStage(), 1, -1);
			shift(getPrimaryStage(), -1, 1);

			List<Scene> sceneList = WorkbenchManager.getInstance().getScenes();
			if (sceneList != null) {
				for (Scene scene : sceneList) {
					
					shift(scene.getWindow(), 1, -1);
					shift(scene.getWindow(), -1, 1);
				}
			}
		});

	}

	private static void shift(Window window, double dx, double dy) {
		window.setX(window.getX() + dx);
		window.setY(window.getY() + dy);
	}

	public Stage getPrimaryStage() {
		return primaryStage;
	}

	public void setPrimaryStage(Stage primaryStage) {
		this.primaryStage = primaryStage;
		// Closing the primary window runs the full shutdown. Exceptions are printed instead of
		// escaping the event handler.
		this.primaryStage.setOnCloseRequest( (event) ->
			{
				try {
					close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			});
	}

	public void showScreen(Parent screen) {
        Scene scene = new Scene(screen, appWidth, appHeight);
        savedScene = scene;
        FXUtil.setFXStyleSheet(scene);
        primaryStage.setScene(scene);
        primaryStage.show();
	}

	public void newScreen(Parent screen, String title) {
		newScreen(screen, title, appWidth, appHeight);
	}

	public void newScreen(Parent screen, String title, int width, int height) {
        writeLog("Creating New Screen");
        Scene scene = new Scene(screen, width, height);
        FXUtil.setFXStyleSheet(scene);
		Stage stage = new Stage();
		stage.setTitle(title);
		stage.getIcons().add(MainApp.logo);
		stage.setScene(scene);
		stage.show();
		
		// bring this stage to the front without keeping it always on top
		stage.setAlwaysOnTop(true);
		stage.setAlwaysOnTop(false);
	}

	public void close() {
		// Order: hide the primary window, stop the main screen if it was ever created, then hide
		// and stop the workbench windows.
		primaryStage.hide();
		if (main != null) {
			main.stop();
		}
		// Failures while hiding or stopping workbench windows are only printed, so browser
		// resources are still released and the exit still runs.
		try {
			WorkbenchManager.getInstance().getScenes().forEach((s) -> {
				s.getWindow().hide();
			});

			WorkbenchManager.getInstance().stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		WorkbenchManager.releaseBrowserResource();
		// System.exit is queued on the FX thread, behind any runnables already posted there.
		Platform.runLater(() -> System.exit(0));

	}

	public MainScreen mainScreen() {
		// Created lazily on first request and kept, so close can stop it.
		if (main == null) {
			main = new MainScreen();
		}
		return main;
	}

	public FXMLDialog errorDialog() {
		return new FXMLDialog(new ErrorController(), getClass().getResource("Error.fxml"), primaryStage, StageStyle.DECORATED);
	}
	
	/**
	 * The error code is set before the dialog is built, so it is already in place whenever the
	 * controller's init reads it for the title.
	 */
	public FXMLDialog reLogonDialog(String errorCode) {
		
		ReLogonController reLogonController = new ReLogonController();
		reLogonController.setErrorCode(errorCode);
		return new FXMLDialog(reLogonController, getClass().getResource("Relogon.fxml"), primaryStage, StageStyle.DECORATED);
	}

	public FXMLDialog loginDialog() {
		FXMLDialog loginDialog = new FXMLDialog(new LoginController(), getClass().getResource("Login.fxml"), primaryStage, StageStyle.DECORATED);
		loginDialog.setResizable(false);
		loginDialog.setWidth(626);
		loginDialog.setHeight(530);
		// Closing the login window ends the JavaFX application.
		loginDialog.setOnCloseRequest(event -> Platform.exit());
		return loginDialog;
	}
	
	public FXMLDialog webLoginDialog() {
		FXMLDialog loginDialog = new FXMLDialog(new WebLoginController(), getClass().getResource("WebLogin.fxml"), primaryStage, StageStyle.DECORATED);
		loginDialog.setResizable(false);
		loginDialog.setOnCloseRequest(event -> Platform.exit());
		return loginDialog;
	}

	public FXMLDialog existsLayoutDialog(AddLayoutController parentController) {
		// Cached after the first call. A parentController passed on a later call is ignored, and
		// the first one stays attached.
		if (existsLayoutDialog == null) {
			ExistsLayoutController controller = new ExistsLayoutController();
			controller.setParentDialog(parentController);
			existsLayoutDialog = new FXMLDialog(controller, getClass().getResource("ExistsLayout.fxml"), primaryStage, StageStyle.UNDECORATED, Modality.WINDOW_MODAL);
		}
		return existsLayoutDialog;
	}

	public FXMLDialog popupDialog() {
		// Modality.NONE lets the popup stay open without blocking the primary stage.
		FXMLDialog popupDialog = new FXMLDialog(new PopupController(), getClass().getResource("popup.fxml"), primaryStage, StageStyle.DECORATED, Modality.NONE);
		return popupDialog;
	}

	public FXMLDialog addLayoutDialog() {
		if (saveLayoutDialog == null) {
			saveLayoutDialog = new FXMLDialog(new AddLayoutController(), getClass().getResource("AddLayout.fxml"), primaryStage, StageStyle.DECORATED);
		}
		// Reset on every request, so the reused dialog is always returned fully opaque.
		saveLayoutDialog.setOpacity(1);
		return saveLayoutDialog;
	}

	public FXMLDialog renameLayoutDialog() {
		FXMLDialog popupDialog = new FXMLDialog(new RenameLayoutController(), getClass().getResource("RenameLayout.fxml"), primaryStage, StageStyle.DECORATED);
		return popupDialog;
	}
	
	public FXMLDialog managerLayoutDialog() {
		FXMLDialog popupDialog = new FXMLDialog(new ManagerLayoutController(), getClass().getResource("ManagerLayout.fxml"), primaryStage, StageStyle.DECORATED);
		return popupDialog;
	}

	// 設置漲跌 箭頭偏好
	public FXMLDialog setRiseFallColorLogicDialog() {
		FXMLDialog popupDialog = new FXMLDialog(new PopArrowController(), getClass().getResource("PopArrow.fxml"), primaryStage, StageStyle.DECORATED);
		return popupDialog;
	}
	
	
	public FXMLDialog setStyleSetDialog() {
		FXMLDialog popupDialog = new FXMLDialog(new StyleSetController(), getClass().getResource("StyleSet.fxml"), primaryStage, StageStyle.DECORATED);
		popupDialog.setResizable(false);
		popupDialog.setWidth(908);
		popupDialog.setHeight(426);
		return popupDialog;
	}

	public FXMLDialog addShortcutDialog() {
		FXMLDialog popupDialog = new FXMLDialog(new AddShortcutController(), getClass().getResource("AddShortcut.fxml"), primaryStage, StageStyle.DECORATED);
		return popupDialog;
	}
	
	protected static void writeLog(String slog) {

		// Same format as the controllers' writeLog, but tagged ScreensConfiguration; it prints
		// only in debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[ScreensConfiguration] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}

/*
 * Starts the JavaFX client. main stores the arguments in a static field; start then sets up file
 * logging and kicks off browser-core setup on Mac. It then runs the pre-login and, if that passes,
 * sets the title, icon and minimize listener on the primary stage before showing a login dialog.
 * Configuration chooses between a web login driven by URI-scheme arguments and a
 * user-name/password login. The static title, logo and log fields are filled during start and
 * shared with other classes.
 */
package com.taltelin.smn.client;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.InfoLogonPanel;
import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.ConfigHelper;
import com.teamdev.jxbrowser.chromium.BrowserCore;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import javafx.application.Application;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.util.Callback;

public class MainApp extends Application {
	public static String[] arg;
	public static String title, shortTitle, logFileLocation, logFileSize;
	public static Image logo;

	public void start(Stage stage) throws Exception {
		// writeLog prints the thread name, so this makes FX-thread lines recognizable.
		Thread.currentThread().setName("Thread-FX");
		initLogger();
		initJxBrowserCoreForMac();
		
		ScreensConfiguration screens = ScreensConfiguration.getInstance();
		screens.setPrimaryStage(stage);

		boolean isPreLoginSuccess = false;
		// This stays -1 if pre-login throws; the exception is only printed and startup continues.
		long preLoginTime = -1;
		try {
			long s1 = System.currentTimeMillis();
			isPreLoginSuccess = SMP.preLogin(arg);
			if (!isPreLoginSuccess) {
				// The message array is indexed by the current locale value.
				String message = InfoLogonPanel.TEXT_SERVICE_UNAVAILABLE[DataBridge.getLocale()];
				FXMLDialog errorDialog = ScreensConfiguration.getInstance().errorDialog();
				errorDialog.setInfo(message);
				// Closing the error dialog and submitting it both exit the application.
				errorDialog.setOnCloseRequest(event -> SMP.exit());
				errorDialog.setOnSubmit(new Callback<Class<?>, Object>() {
					@Override
					public Object call(Class<?> param) {
						SMP.exit();
						return null;
					}
				});
				errorDialog.show();
				writeLog("PreLogin failed.");
				// Skips the rest of startup, so the primary stage is never titled or shown.
				return;
			}
			long n1 = System.currentTimeMillis();
			// Integer division truncates, e.g. 2999 ms gives 0 and 4500 ms gives 4.
			preLoginTime = (n1 - s1) / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		title = SMP.getConfig("jnlp.title") + " " + DataBridge.symbol + DataBridge.ver + DataBridge.build + "  - "
				+  '\u00A9' + SMP.getConfig("jnlp.copyRight");
		shortTitle = SMP.getConfig("jnlp.title");
		stage.setTitle(title);
		
		System.out.println("=======================================================================================================================");
		writeLog("Time of PreLogin : " + preLoginTime);
		writeLog("Title: " + title);
		writeLog("ShortTitle: " + shortTitle);
		writeLog("Path: " + MainApp.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		writeLog("Append the para: -Dcom.afe.smn.client.MainApp.enableRedirectLog=true to the file SMP5.vmoptions for redirecting stdOut and stdErr to log file.");
		writeLog("File Size of " + logFileLocation + ": " + logFileSize);

		logo = new Image("logo_afe.png");
		stage.getIcons().add(logo);
		stage.setMinWidth(800);
		stage.setMinHeight(115);
		
		// Minimizing and restoring the main window are forwarded to iconifiedChanged.
		stage.iconifiedProperty().addListener((property, wasIconified, isIconified) -> {
			iconifiedChanged(property, wasIconified, isIconified);
		});

		boolean isWebStartup = ConfigHelper.isEnableWebStartup();
		if (isWebStartup) {
			WebStartup webStartup = new WebStartup();
			// Without URI-scheme arguments, the web startup path only shows the web-login dialog.
			boolean isUriSchemeArg = webStartup.hasUriScheme(arg);
			if (isUriSchemeArg) {
				webStartup.loginFromWeb(arg);
				writeLog("Login from web with args: " + Arrays.toString(arg));
			} else {
				writeLog("Exit when login from web without URI scheme args: " + Arrays.toString(arg));
				FXMLDialog dialog = screens.webLoginDialog();
				dialog.setTitle(title);
				dialog.getIcons().add(logo);
				dialog.show();
				dialog.setOnCloseRequest(event -> SMP.exit());
			}
		} else {
			FXMLDialog dialog = screens.loginDialog();
			dialog.setTitle(title);
			dialog.getIcons().add(logo);
			dialog.show();
			dialog.setOnCloseRequest(event -> SMP.exit());
			writeLog("Login by user name and password with args: " + Arrays.toString(arg));
		}
	}

	private void iconifiedChanged(
			ObservableValue<? extends Boolean> property, 
			Boolean wasIconified, 
			Boolean isIconified) 
	{
		writeLog("wasIconified: " + wasIconified + ", isIconified: " + isIconified);
		// Only real state transitions act, so repeated notifications with the same values do
		// nothing.
		if (!wasIconified && isIconified) {
			WorkbenchManager.getInstance().hideNonDetachableApp();	
		} else if (wasIconified && !isIconified) {
			WorkbenchManager.getInstance().revealNonDetachableApp();
		}
	}

	private static void initLogger() throws Exception {
		createDirectoryIfNotExist(Constants.USER_LOG_FILE_DIRECTORY);
		// Generation 0 of the "%g" path pattern is the current log file.
		logFileLocation = Constants.USER_LOG_FILE_PATH.replace("%g", "0");
		logFileSize = "0" + " MB";

		Path path = Paths.get(logFileLocation);
		if (Files.exists(path)) {
			long bytes = Files.size(path);
			// Sizes are truncated to whole MB, e.g. 5,242,880 bytes gives 5 and triggers rotation.
			int noOfMB = (int) (bytes / 1024 / 1024);
			
			if(noOfMB >= 5) {
				handleLogFile();
			}
			// The reported size is the one measured before any rotation.
			logFileSize = noOfMB + " MB";
		}

		if (redirectSystemLog()) {
			File file = new File(logFileLocation);
			// Opened in append mode, so redirected output adds to the current file instead of
			// truncating it.
			FileOutputStream fos = new FileOutputStream(file, true);
			PrintStream ps = new PrintStream(fos);
			System.setOut(ps);
			System.setErr(ps);
		}
		
		System.out.println("===================================== SMP5 START LOGGING: "
				+ Constants.QUERY_DATE_TIME_FORMAT.format(new Date()) + " =====================================");
	}

	private static void createDirectoryIfNotExist(String dir) {
		File appPath = new File(dir);
		if (appPath != null) {
			if (!appPath.exists() || !appPath.isDirectory()) {
				appPath.mkdirs();
			}
		}
	}
	
	/**
	 * Rotates log generations: generation 10 is deleted, then each of 9 down to 0 is renamed one
	 * number higher. Returns a text of the outcomes instead of throwing.
	 */
	private static String handleLogFile() {
		String userLogFile = Constants.USER_LOG_FILE_PATH;
		String result = "";

		try {
			File toRemove = new File( userLogFile.replace("%g", "10") );
			if(toRemove.exists()) {
				if(toRemove.delete()) {
					result += "RemoveFileSuccess!";
				}else {
					result += "RemoveFileFailed!";
				}
			}
		} catch( Exception e) {
			result += e.getMessage();
		}

		try {
			// Going from high to low frees each target slot before the next lower file moves into
			// it.
			for(int i = 9; i >= 0; i --) {
				File toMove = new File( userLogFile.replace("%g", i + ""));
				if(toMove.exists()) {
					File moveTo =  new File( userLogFile.replace("%g", (i + 1) + ""));
					if(moveTo.exists())
						throw new IOException( "Rename Failed As File Exists." );
					if(toMove.renameTo(moveTo)) {
						result += "RenameSuccess.";
					} else {
						result += "RenameFailed.";
					}
				}
			}
		} catch( Exception e ) {
			result += e.getMessage();
		}

		return result;
	}

	public static void initJxBrowserCoreForMac() {
		// start does not wait for this thread, so browser-core setup runs alongside the login
		// flow.
		new Thread(() -> {
			if (Environment.isMac()) {
				writeLog("Start JxBrowserCore initialize");
			    BrowserCore.initialize();
				writeLog("Finish JxBrowserCore initialize");
			}
	    }, "initJxBrowserCoreForMacThread").start();
	}

	public static void main(String[] args) {
		arg = args;
		launch(args);
	}

	public static boolean redirectSystemLog() {
		Object enableG2ConsoleLog = System.getProperties().get("com.taltelin.smn.client.MainApp.enableRedirectLog");
		// Only a property value of "true", in any letter case, enables redirection; a missing
		// property disables it.
		return null != enableG2ConsoleLog && enableG2ConsoleLog.toString().equalsIgnoreCase("true");
	}

	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[" + MainApp.class.getSimpleName() + "] " + slog;
		// Lines are printed only in debug mode; otherwise the message is dropped.
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}

/*
 * Opens a configured web page in a JavaFX WebView hosted in a Swing JFrame through JFXPanel, and
 * sends every pop-up the page opens into a second, shared disclaimer frame. Construction reads
 * size and URL from Resources, with defaults on failure, then popUp raises an existing frame or
 * builds one on the JavaFX thread. Closing the main frame runs stopNow, which disposes both
 * frames, clears their fields and removes the app from the WorkbenchManager. The minimize, reveal,
 * show and snapped-bounds hooks act on whichever of the two frames exist, while the color, locale
 * and rescale hooks do nothing.
 */
package com.taltelin.smn.sse;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

/**
 * The NonDetachableApp for SSE.
 */
public class SSE implements NonDetachableApp {

    /**
     * The JFrame to load the JavaFX WebView.
     */
    private JFrame sseFrame;

    /**
     * The width of sseFrame to be popUp.
     */
    private int sseWidth;

    /**
     * The height of sseFrame to be popUp.
     */
    private int sseHeight;

    /**
     * The saved location for a minimized snapped window.
     */
    private Point m_pSavedLocationForSnappedWindow;

    /**
     * A JFrame to load url for disclaimer info.
     */
    private JFrame sseDisClaimerFrame;
	
	/**
	* SSE url. 
	*/
	private static String sseURL;
	

    /**
     * Passes null bounds, so a new frame opens at the configured size, centered.
     */
    public SSE() {
        this(null);
    }

    /**
     * Reads the configuration, then opens or raises the window; the window is built later on the
     * JavaFX thread, so sseFrame can still be null when this returns.
     */
    public SSE(Rectangle prop) {
        initComponent();
        popUp( prop );
    }

    /**
     * Load the config params.
     */
    public void initComponent() {
        // Any exception, such as a missing parameter failing to parse, replaces all three values
        // with the defaults, even those already read. sseURL is static, so each new instance
        // overwrites it for every other instance.
        try {
            sseWidth = Integer.parseInt(Resources.getWSInitParam(getAppId(), "APPLET_WIDTH"));
            sseHeight = Integer.parseInt(Resources.getWSInitParam(getAppId(), "APPLET_HEIGHT"));
			sseURL = Resources.getWSInitParam(getAppId(), "SSE_URL");
        } catch (Exception e) {
            sseWidth = 1060;
            sseHeight = 500;
            sseURL = "http://widget.example/SSE/sse2.html";
        }
    }

    /**
     * Loading the JavaFX WebView.
     */
    public void initWebView(Rectangle prop) {
        Platform.runLater(() -> {
            WebView sseWebView = new WebView();
            sseWebView.setContextMenuEnabled(false);
            JFXPanel ssePanel = new JFXPanel();
            WebEngine webEngine = sseWebView.getEngine();
            ssePanel.setScene(new Scene(sseWebView));
            webEngine.load(sseURL);

            // Reload the web page, if the user pressed F5
            EventHandler<KeyEvent> keyEventHandler =
                    keyEvent -> { 
					// F5 is consumed so the WebView does not handle it further, and the configured
					// sseURL is loaded again rather than the page's current address.
					if (keyEvent.getCode() == KeyCode.F5) {
						keyEvent.consume();
						if (webEngine != null) {
							webEngine.load(sseURL);
						}
					}
			};
			sseWebView.setOnKeyPressed(keyEventHandler);

            // An existing frame keeps its size and position; only a new one is sized, either to
            // the configured size centered on screen or to the given bounds. The content pane is
            // replaced every time so the frame shows the fresh view.
            if (sseFrame == null) {
                sseFrame = new JFrame();
                if (!DataBridge.isHKSMN && !DataBridge.isQSM) {
                    sseFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
                }
				sseFrame.setTitle(SMP.getConfig("jnlp.title"));
				sseFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                if (prop == null) {
                    sseFrame.setSize(sseWidth, sseHeight);
                    SMP.setPopUpInCenter(sseFrame);
                } else {
                    sseFrame.setBounds(prop);
                }
            }
            sseFrame.setContentPane(ssePanel);
			sseFrame.setVisible(true);
			sseFrame.toFront();
			
			// Closing the window, which disposes it, runs stopNow on the JavaFX thread to drop
			// both frames and remove the app from the workbench.
			sseFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					Platform.runLater(() -> stopNow());
				}
			});
			
			handleDisClaimer( webEngine );			
			
			sseWebView.requestFocus();
        });
    }
    
    public void popUp( Rectangle prop ) {
        if (sseFrame != null) {
            sseFrame.toFront();
        } else {
            initWebView( prop );
        }
    }
	
    /**
     * To handle disclaimer info link.
	 *
     * @param webEngine the WebEngine for JavaFX.
     */
    public void handleDisClaimer(WebEngine webEngine) {
        // WebEngine loads any pop-up the page opens, such as a disclaimer link, into the engine
        // this handler returns, so every pop-up goes to the disclaimer frame.
        webEngine.setCreatePopupHandler( config -> {
            return callDisClaimerFrame();
        } );
    }

    /**
     * To show disclaimer info link.
	 *
	 * @return webEngine the WebEngine for JavaFX.
     */
    public WebEngine callDisClaimerFrame() {
        // Each pop-up gets a new WebView that replaces the content of the single disclaimer frame,
        // so only the latest pop-up stays shown. The frame is created at 690 by 500 once and
        // re-centered on every call.
        WebView disclaimerWebView = new WebView();
        disclaimerWebView.setContextMenuEnabled(false);
        JFXPanel disclaimerPanel = new JFXPanel();
        disclaimerPanel.setScene(new Scene(disclaimerWebView));
         
        if (sseDisClaimerFrame == null) {
            sseDisClaimerFrame = new JFrame();
			if (!DataBridge.isHKSMN) {
				sseDisClaimerFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
			}
			sseDisClaimerFrame.setTitle(SMP.getConfig("jnlp.title"));
            sseDisClaimerFrame.setSize(690, 500);
            sseDisClaimerFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        sseDisClaimerFrame.setContentPane(disclaimerPanel);
        SMP.setPopUpInCenter( sseDisClaimerFrame );
		sseDisClaimerFrame.setVisible(true);
		
        sseDisClaimerFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                Platform.runLater(() -> disposeSseDisClaimerFrame());
            }
        });
		
		return disclaimerWebView.getEngine();
    }
 
    @Override
    public int getAppId() {
        return 66;
    }

    @Override
    public void loadColorScheme() {
		
	}

    @Override
    public void rescale() {
		
    }

    @Override
    public void rescale(double displayRatioX, double displayRatioY) {
		
    }
	
	@Override
	public void setLocale( int id_Locale ) {
		
	}

    /**
     * Nulling the field lets a later popUp build a new window; the workbench node and the
     * non-detachable app entry for this app are removed as well.
     */
    private void disposeSseFrame() {
		if ( sseFrame != null ) {
			if ( sseFrame.getState() != WindowEvent.WINDOW_CLOSED ) {
				sseFrame.dispose();
			}
			sseFrame = null;
		}
        removeFromActiveNode();
        removeFromNonDetachableAppList();
    }

    private void disposeSseDisClaimerFrame() {
        if (sseDisClaimerFrame != null) {
			if ( sseDisClaimerFrame.getState() != WindowEvent.WINDOW_CLOSED ) {
				sseDisClaimerFrame.dispose();
			}
            sseDisClaimerFrame = null;
        }
    }

    @Override
    public void minimize() {
        // Both frames are iconified together; reveal and showApp likewise act on whichever frames
        // exist.
        if (sseFrame != null) {
            sseFrame.setState(Frame.ICONIFIED);
        }
		if (sseDisClaimerFrame != null) {
            sseDisClaimerFrame.setState(Frame.ICONIFIED);
        }
    }

    @Override
    public void reveal() {
        if (sseFrame != null) {
            sseFrame.setState(Frame.NORMAL);
        }
		if (sseDisClaimerFrame != null) {
            sseDisClaimerFrame.setState(Frame.NORMAL);
        }
    }

    @Override
    public Rectangle getAppBounds() {
        // Null when no main window is open.
        return sseFrame != null ? sseFrame.getBounds() : null;
    }

    @Override
    public boolean hasPageNo() {
        // This app is never tied to a page number, so getPageNo returns null.
        return false;
    }

    @Override
    public String getPageNo() {
        return null;
    }

    @Override
    public void showApp() {
        if (sseFrame != null) {
            sseFrame.toFront();
        }
		if (sseDisClaimerFrame != null) {
            sseDisClaimerFrame.toFront();
        }
    }

    @Override
    public void stopNow() {
        // An exception from either disposal is printed instead of propagated; if the first throws,
        // the disclaimer frame is not disposed.
        try {
            disposeSseFrame();
			disposeSseDisClaimerFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFromNonDetachableAppList() {
        WorkbenchManager.removeNonDetachableApps(this);
    }

    @Override
    public void removeFromActiveNode() {
        WorkbenchManager.getInstance().destroyNonDetachableNode(getAppId());
    }

    @Override
    public void handleSnappedBoundsBeforeMaximize() {
        // Moves only the main frame back to the point saved before minimizing.
        if (sseFrame != null) {
            sseFrame.setLocation(m_pSavedLocationForSnappedWindow);
        }
    }

    @Override
    public void handleSnappedBoundsBeforeMinimize() {
        // Both frames write the same saved point, so when both are off-screen the disclaimer
        // frame's point wins.
        handleSnappedBoundsByFrames(sseFrame);
		handleSnappedBoundsByFrames(sseDisClaimerFrame);
    }

    /**
     * Saves the location clamped to the screen edge only when it lies off-screen to the left or
     * top; e.g. (-8, 120) is saved as (0, 120), while (40, 120) saves nothing and keeps the
     * previous point.
     */
    public void handleSnappedBoundsByFrames(Frame f) {
        if (f != null) {
            //remember the correct location of the frame before it's iconified
            System.out.println("[1]SSE: " + f.getBounds());
            Point p = f.getLocation();
            if (p.x < 0 || p.y < 0) {
                m_pSavedLocationForSnappedWindow = new Point(p.x < 0 ? 0 : p.x, p.y < 0 ? 0 : p.y);
            }//end if
            System.out.println("[2]SSE: " + f.getBounds());
        }
    }

    protected static void writeLog(String slog) {
        // Prefixes the message with DataBridge's formatted time, the thread name and an SSE tag,
        // and prints it only in debug mode.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][SSE] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
	
}

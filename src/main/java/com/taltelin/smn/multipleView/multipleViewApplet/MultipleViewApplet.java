/*
 * Shows two workspaces stacked in one applet: a stock view on top, chosen once in init by
 * DataBridge.warrantPower, and a lower view that a JavaFX toggle menu on its east edge swaps out.
 * init builds the Swing panels and then, on the JavaFX thread, builds the menu and its scene. A
 * selection in the menu hops back to the AWT event queue to run changeWorkspace. The lower view's
 * name is kept in DataBridge so that the next createRightMenu reselects it, and the stored display
 * ratios are applied again to each new lower workspace.
 */
package com.taltelin.smn.multipleView.multipleViewApplet;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.Futures;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.option.Options;
import com.taltelin.smn.watchlist.WatchListApplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import javax.swing.JApplet;
import javax.swing.JPanel;

public class MultipleViewApplet extends JApplet implements SavableLayout {
	/**
	 * Inline JavaFX CSS for each menu toggle; it holds no format specifier, so the String.format
	 * call in createRightMenu returns it unchanged.
	 */
	private static final String rightMenuStyle = "-fx-padding: 0; -fx-background-insets: 0,0,0;";
	/**
	 * Preferred width and height of each menu toggle button.
	 */
	double menuWidth = 30;
	double menuHeight = 50;
	private JApplet upperWorkspace;
	private JApplet lowerWorkspace;
	private JFXPanel rightMenuPanel;
	private JPanel upperPanel;
	private JPanel lowerPanel;
	private ToggleButton[] rightMenu;
	private VBox vbox;
	private String[][] rightMenuName;
	private String[][] rightMenuFont;
	/**
	 * One of "SingleStock", "Futures", "WatchList" or "Options"; changeWorkspace copies it into
	 * DataBridge so createRightMenu can restore it.
	 */
	String lastLowerView = "";
	/**
	 * Set to the restored id in createRightMenu and again by each successful changeWorkspace;
	 * getAppletInfo reports it.
	 */
	int lastLowerAppId = -1;
	/**
	 * App id last requested from the menu. It starts at -1 so the first selection always loads,
	 * and it blocks reloading when the same id is chosen again.
	 */
	private int currentLowerWorkspaceAppId = -1;
	/**
	 * Last ratios given to rescale, 1 until then; changeWorkspace reapplies them to every new
	 * lower workspace.
	 */
	private double displayRatioX = 1;
	private double displayRatioY = 1;

	/**
	 * Map given through setLayoutFieldMap; it is only handed to Futures workspaces built later,
	 * and may be null.
	 */
	private Map savedLayoutFieldMap;

	@Override
	public void init() {

		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout());

		lowerPanel = new JPanel();
		lowerPanel.setLayout(new BorderLayout());

		// The upper view is always a stock view, flagged as the upper one; only the flag decides
		// which type is built.
		if (DataBridge.warrantPower) {
			upperWorkspace = new DoubleStockWarrantPower();
			((DoubleStockWarrantPower) upperWorkspace).setIsUpperView(true);
		} else {
			upperWorkspace = new DoubleStock();
			((DoubleStock) upperWorkspace).setIsUpperView(true);
		}

		// The child applet is never loaded by an applet container, so its init and start are
		// called here and only its content pane is embedded.
		upperWorkspace.init();
		upperWorkspace.start();

		upperPanel.add(upperWorkspace.getContentPane(), BorderLayout.CENTER);

		// Narrow JFXPanel strip that hosts the JavaFX toggle menu at the east side of the lower
		// panel.
		rightMenuPanel = new JFXPanel();
		rightMenuPanel.setPreferredSize(new Dimension(24, 250));

		lowerPanel.add(rightMenuPanel, BorderLayout.EAST);

		int[][] mainTemp = { { 250, 250 }, { 0, 1 } };
		this.getContentPane().setLayout(new SSGLayout(mainTemp, true));

		// Upper is added before lower, so SSGLayout receives them in that order.
		this.getContentPane().add(upperPanel);
		this.getContentPane().add(lowerPanel);
		this.validate();

		// JavaFX nodes must be built on the FX thread; the menu comes first because createScene
		// adds the vbox that createRightMenu creates.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				createRightMenu();
				createScene();

				forceFocusOnInputBox();
			}

		});

	}

	@Override
	public void stop() {
		if (upperWorkspace != null) {
			upperWorkspace.stop();
		}
		// lowerWorkspace stays null when no menu item was ever selected.
		if (lowerWorkspace != null) {
			lowerWorkspace.stop();
		}

	}

	/**
	 * Maps a menu app id to a new lower workspace; an unknown id builds nothing and leaves the
	 * current one in place. For example, 48 builds Futures with the saved layout map and records
	 * "Futures". Both 3 and 27 record "SingleStock", so a restore picks between them by the
	 * warrantPower flag.
	 */
	private void changeWorkspace(int appid) {
		JApplet newWorkspace = null;
		switch (appid) {
		case 3:// single stock workspace
			newWorkspace = new DoubleStock();
			((DoubleStock) newWorkspace).setIsUpperView(false);
			lastLowerView = "SingleStock";
			break;
		case 27:// single warrant power workspace
			newWorkspace = new DoubleStockWarrantPower();
			((DoubleStockWarrantPower) newWorkspace).setIsUpperView(false);
			lastLowerView = "SingleStock";
			break;
		case 48:// futures
			newWorkspace = new Futures();
			((Futures)newWorkspace).setLayoutFieldMap(savedLayoutFieldMap);
			((Futures) newWorkspace).setIsMV(true);
			lastLowerView = "Futures";
			break;
		case 12:// watchlist
			newWorkspace = new WatchListApplet();
			((WatchListApplet) newWorkspace).setHasScrollBar(true);
			lastLowerView = "WatchList";
			break;
		case 49:// options
			newWorkspace = new Options();
			lastLowerView = "Options";
			break;
		default:
			break;

		}

		if (newWorkspace != null) {
			// The panel stays hidden while its content pane is replaced and shows again only after
			// the new workspace is added and rescaled.
			lowerPanel.setVisible(false);
			if (lowerWorkspace != null) {
				// The old pane is removed and its applet stopped before the new one is
				// initialized.
				lowerPanel.remove(lowerWorkspace.getContentPane());
				lowerWorkspace.stop();

			}

			lowerWorkspace = newWorkspace;

			lowerWorkspace.init();
			lowerWorkspace.start();
			lowerPanel.add(lowerWorkspace.getContentPane(), BorderLayout.CENTER);
			// Uses the smaller ratio as the guard. With the defaults of 1 and 1, fontRatio is 1,
			// so rescale(1, 1) runs even if rescale was never called.
			double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
			if (fontRatio > 0) {
				rescale(displayRatioX, displayRatioY);
			}
			lowerPanel.setVisible(true);
			// Persisting the view name lets the next createRightMenu reselect this workspace.
			lastLowerAppId = appid;
			DataBridge.setLastLowerView(lastLowerView);
		}

	}

	/**
	 * Builds one toggle per entry of Resources.multipleViewMenuList in a single ToggleGroup,
	 * labelled and imaged for the current locale. It must run on the FX thread.
	 */
	private void createRightMenu() {

		final ToggleGroup group = new ToggleGroup();

		int size = Resources.multipleViewMenuList.size();

		rightMenu = new ToggleButton[size];
		// Each row holds the item's per-locale name or font array.
		rightMenuName = new String[size][3];
		rightMenuFont = new String[size][3];

		vbox = new VBox();
		vbox.setAlignment(Pos.TOP_CENTER);
		vbox.setSpacing(1);

		for (int i = 0; i < size; i++) {
			MenuItemObj item = Resources.multipleViewMenuList.get(i);

			ToggleButton toggleButton = new ToggleButton(item.name[DataBridge.getLocale()]);
			toggleButton.setToggleGroup(group);
			toggleButton.setPrefWidth(menuWidth);
			toggleButton.setPrefHeight(menuHeight);
			toggleButton.setStyle(String.format(rightMenuStyle, item.font[DataBridge.getLocale()]));
			item.initImageHashes();
			// Items flagged hasHighlight start in the highlighted image state; all others start in
			// the normal state.
			MenuItemObj.ItemState state = MenuItemObj.ItemState.NOMRAL;
			if (item.hasHighlight) {
				state = MenuItemObj.ItemState.HIGHTLIGHTED;
			}
			ImageView imgView = item.getItemImage(DataBridge.getLocale(), state);
			item.setItemState(state);
			if (imgView != null) {
				toggleButton.setGraphic(imgView);
			}
			// User data ties the button to its MenuItemObj, which every handler uses to find
			// images, state and appID.
			toggleButton.setUserData(item);

			// Hover swaps to the mouse-over image only when the item is in the normal state, so
			// selected and highlighted buttons keep their image.
			toggleButton.setOnMouseEntered(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					Object Obj = event.getSource();
					MenuItemObj menuItemObj = (MenuItemObj) ((ToggleButton) Obj).getUserData();
					if (menuItemObj.itemState == MenuItemObj.ItemState.NOMRAL) {
						ImageView imgView = menuItemObj.getItemImage(DataBridge.getLocale(),
								MenuItemObj.ItemState.MOUSEOVER);
						if (imgView != null) {
							((ToggleButton) Obj).setGraphic(imgView);
						}
					}

				}
			});

			// On exit the normal image is restored, under the same normal-state condition.
			toggleButton.setOnMouseExited(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					Object Obj = event.getSource();
					MenuItemObj menuItemObj = (MenuItemObj) ((ToggleButton) Obj).getUserData();
					if (menuItemObj.itemState == MenuItemObj.ItemState.NOMRAL) {
						ImageView imgView = menuItemObj.getItemImage(DataBridge.getLocale(),
								MenuItemObj.ItemState.NOMRAL);
						if (imgView != null) {
							((ToggleButton) Obj).setGraphic(imgView);
						}
					}

				}
			});

			rightMenu[i] = toggleButton;
			rightMenuName[i] = item.name;
			rightMenuFont[i] = item.font;
			vbox.getChildren().add(toggleButton);

		}

		// A null new toggle (deselection) is ignored. Otherwise every button is reset to its
		// normal image, the chosen one gets its selected image, and the swap is queued on the AWT
		// thread because it changes Swing components.
		group.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {

			public void changed(ObservableValue<? extends Toggle> ov, Toggle toggle, final Toggle new_toggle) {

				Platform.runLater(new Runnable() {

					@Override
					public void run() {

						if (new_toggle != null) {

							final MenuItemObj menItemObj = (MenuItemObj) group.getSelectedToggle().getUserData();
							// Choosing the item whose app id is already current does nothing.
							if (currentLowerWorkspaceAppId != menItemObj.appID) {

								ToggleButton selectedButton = (ToggleButton) group.getSelectedToggle();
								MenuItemObj menuItemObj = (MenuItemObj) selectedButton.getUserData();
								ObservableList<Toggle> toggleButtons = group.getToggles();
								for (Toggle tog : toggleButtons) {

									MenuItemObj deSelectedMenuObj = (MenuItemObj) tog.getUserData();

									ImageView imgView = deSelectedMenuObj.getItemImage(DataBridge.getLocale(),
											MenuItemObj.ItemState.NOMRAL);
									// The state resets only when a normal image exists, so without
									// one the item keeps its old state.
									if (imgView != null) {
										((ToggleButton) tog).setGraphic(imgView);
										deSelectedMenuObj.setItemState(MenuItemObj.ItemState.NOMRAL);
									}

								}

								// image is changed below

								ImageView imgView = menuItemObj.getItemImage(DataBridge.getLocale(),
										MenuItemObj.ItemState.SELECTED);

								if (imgView != null) {
									selectedButton.setGraphic(imgView);
									menuItemObj.setItemState(MenuItemObj.ItemState.SELECTED);

								}

								final int appid = menItemObj.appID;

								// Set before the queued swap runs, so a repeated pick of the same
								// item in the meantime is ignored.
								currentLowerWorkspaceAppId = appid;

								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										changeWorkspace(appid);

									}
								});
							}

						}

					}
				});

			}
		});

		// A missing or blank name falls back to Futures (48), and so does any unrecognised name.
		// For example, "SingleStock" with warrantPower true gives 27.
		lastLowerView = DataBridge.getLastLowerView();

		if (lastLowerView == null || lastLowerView.trim().equalsIgnoreCase("")) {
			lastLowerView = "Futures";
		}

		int appID;

		if (lastLowerView.equalsIgnoreCase("SingleStock")) {
			appID = DataBridge.warrantPower ? 27 : 3;
		} else if (lastLowerView.equalsIgnoreCase("Options")) {
			appID = 49;
		} else if (lastLowerView.equalsIgnoreCase("WatchList")) {
			appID = 12;
		} else if (lastLowerView.equalsIgnoreCase("Futures")) {
			appID = 48;
		} else {
			appID = 48;
		}

		lastLowerAppId = appID;
		// Selecting the first matching button fires the group listener, which loads the lower
		// workspace. If no button carries the id, no lower workspace is loaded.
		for (int i = 0; i < rightMenu.length; i++) {
			if (appID == ((MenuItemObj) rightMenu[i].getUserData()).appID) {
				rightMenu[i].setSelected(true);
				break;
			}

		}

	}

	/**
	 * The scene's root Group holds the menu vbox.
	 */
	private void createScene() {
		Scene scene = new Scene(new Group());
		((Group) scene.getRoot()).getChildren().add(vbox);

		rightMenuPanel.setScene(scene);

	}

	/**
	 * Returns upperInfo + "," + lastLowerAppId + "-" + lowerInfo, for example "U,48-L". The part
	 * after the dash is empty while no lower workspace exists, even though the id is already set
	 * by createRightMenu.
	 */
	public String getAppletInfo() {

		String s = upperWorkspace.getAppletInfo() + "," + lastLowerAppId + "-"
				+ (lowerWorkspace != null ? lowerWorkspace.getAppletInfo() : "");
		return s;
	}

	/**
	 * Runs on the FX thread. Only stock workspaces receive the locale, through the overload below,
	 * and an exception there is printed so the menu images still refresh. Each button's image is
	 * reloaded for its current state, with validate, repaint and rescale repeated on every pass.
	 */
	public void setLocale(final int id_Locale) {
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				try {
					if (upperWorkspace != null) {
						setLocale(upperWorkspace, id_Locale);
					}
					if (lowerWorkspace != null) {
						setLocale(lowerWorkspace, id_Locale);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				for (int i = 0; i < rightMenu.length; i++) {
					MenuItemObj menItemObj = (MenuItemObj) rightMenu[i].getUserData();
					ImageView imgView = menItemObj.getItemImage(id_Locale, menItemObj.itemState);

					rightMenu[i].setGraphic(imgView);
					MultipleViewApplet.this.validate();
					MultipleViewApplet.this.repaint();
					lowerPanel.validate();
					lowerPanel.repaint();
					rescale();
				}

			}
		});

	}

	/**
	 * Workspaces of any other type, or null, are left untouched.
	 */
	public void setLocale(JApplet jApplet, int id_Locale) throws Exception {
		if (jApplet != null) {
			if (jApplet instanceof DoubleStockWarrantPower) {
				((DoubleStockWarrantPower) jApplet).setLocale(id_Locale);
			} else if (jApplet instanceof DoubleStock) {
				((DoubleStock) jApplet).setLocale(id_Locale);
			}
		}

	}

	/**
	 * Only an Options lower workspace reports focus, through its page input box; every other type
	 * returns false.
	 */
	public boolean isFocusOnLowerWorkSpace() {
		if (lowerWorkspace instanceof Options) {// TODO : handle focus for other workspace
			return ((Options) lowerWorkspace).pageInputBox.hasFocus();
		}
		return false;
	}

	/**
	 * True only when the upper stock view's input box has focus.
	 */
	public boolean isFocusOnUpperWorkSpace() {
		if (upperWorkspace instanceof DoubleStockWarrantPower) {
			return ((DoubleStockWarrantPower) upperWorkspace).stockPageInputBox.hasFocus();
		} else if (upperWorkspace instanceof DoubleStock) {
			return ((DoubleStock) upperWorkspace).stockPageInputBox.hasFocus();
		}
		return false;
	}

	/**
	 * Reapplies the stored ratios, for example after a locale change.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Stores the ratios first so later workspace swaps reuse them, then forwards them to whichever
	 * known types fill each half.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		if (upperWorkspace != null && upperWorkspace instanceof DoubleStockWarrantPower) {
			((DoubleStockWarrantPower) upperWorkspace).rescale(displayRatioX, displayRatioY);
		}else if (upperWorkspace != null && upperWorkspace instanceof DoubleStock) {
			((DoubleStock) upperWorkspace).rescale(displayRatioX, displayRatioY);
		}

		if (lowerWorkspace != null && lowerWorkspace instanceof DoubleStock) {
			((DoubleStock) lowerWorkspace).rescale(displayRatioX, displayRatioY);
		} else if (lowerWorkspace != null && lowerWorkspace instanceof DoubleStockWarrantPower) {
			((DoubleStockWarrantPower) lowerWorkspace).rescale(displayRatioX, displayRatioY);
		} else if (lowerWorkspace != null && lowerWorkspace instanceof Futures) {
			((Futures) lowerWorkspace).rescale(displayRatioX, displayRatioY);
		} else if (lowerWorkspace != null && lowerWorkspace instanceof Options) {
			((Options) lowerWorkspace).rescale(displayRatioX, displayRatioY);
		} else if (lowerWorkspace != null && lowerWorkspace instanceof WatchListApplet) {
			((WatchListApplet) lowerWorkspace).rescale(displayRatioX, displayRatioY);
		}

	}

	/**
	 * Forwards the reload to stock views in either half; futures, options and watchlist views are
	 * skipped.
	 */
	public void reloadDoubleLimitAlertValue() {
		if (upperWorkspace instanceof DoubleStockWarrantPower) {
			((DoubleStockWarrantPower) upperWorkspace).reloadLimitAlertValue();
		} else if (upperWorkspace instanceof DoubleStock) {
			((DoubleStock) upperWorkspace).reloadLimitAlertValue();
		}

		if (lowerWorkspace instanceof DoubleStockWarrantPower) {
			((DoubleStockWarrantPower) lowerWorkspace).reloadLimitAlertValue();
		} else if (lowerWorkspace instanceof DoubleStock) {
			((DoubleStock) lowerWorkspace).reloadLimitAlertValue();
		}
	}

	/**
	 * From the FX thread, schedules a one-shot Timer for 800 ms. That timer then hops back to the
	 * FX thread to focus the upper applet and its input box. Cancelling the timer afterwards lets
	 * its background thread end.
	 */
	public void forceFocusOnInputBox() {
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				final Timer timer = new Timer();
				// delay the focus request so the workspaces are ready first
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								upperWorkspace.requestFocus();
								if (upperWorkspace instanceof DoubleStockWarrantPower) {
									((DoubleStockWarrantPower) upperWorkspace).stockPageInputBox.requestFocus();
								} else if (upperWorkspace instanceof DoubleStock) {
									((DoubleStock) upperWorkspace).stockPageInputBox.requestFocus();
								}
								timer.cancel();
								timer.purge();
							}
						});
					}
				}, 800);
			}

		});

	}

	public JApplet getUpperWorkspace() {
		return upperWorkspace;
	}

	public JApplet getLowerWorkspace() {
		return lowerWorkspace;
	}

	/**
	 * Only a Futures lower workspace supplies a map; otherwise the result is null.
	 */
	@Override
	public Map getLayoutFieldMap() {
		if (lowerWorkspace instanceof Futures) {
			return ((Futures) lowerWorkspace).getLayoutFieldMap();
		}
		return null;
	}

	/**
	 * Only stores the map. It takes effect on the next Futures workspace built by changeWorkspace,
	 * not on one already shown.
	 */
	@Override
	public void setLayoutFieldMap(Map fieldMap) {
		savedLayoutFieldMap = fieldMap;

	}

}

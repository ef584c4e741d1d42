/*
 * Moves tabs between panes by drag and drop. A drag on a tab header removes the tab from its pane
 * and parks it in static fields. The pane under the pointer draws a drop hint and either inserts
 * the tab at a header position or splits itself to put a new pane beside it. When the drag ends, a
 * tab that landed nowhere is floated in a new window or returned. New panes are registered in the
 * WorkbenchManager list. Emptied floating windows close, and emptied panes that have closeIfEmpty
 * leave their SplitPane, which then collapses.
 */
package com.taltelin.smn.dock.control;

import com.taltelin.smn.dock.common.FXUtil;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.VLineTo;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

/**
 * TabPane whose tabs can be dragged to another pane, beside a pane, or out into a floating window.
 * Forked from the tab-docking library com.panemu tiwulfx-dock (LGPL): the floating windows hold a
 * SplitPane in the scene the scene factory makes, and the pane carries an id, a localised context
 * menu and the switches the workbench sets.
 */
public class DetachableTabPane extends TabPane {

	/**
	 * The source pane and the tab of the drag under way. The tab is kept until the drag is done,
	 * or until the workbench destroys it (RemoveReferenceToSAVED_TAB).
	 */
	private static DetachableTabPane DRAG_SOURCE;
	private static Tab SAVED_TAB;
	/**
	 * Format key of the dragboard content, which is only a marker string; the tab itself travels
	 * in SAVED_TAB.
	 */
	private static final DataFormat DATA_FORMAT = new DataFormat("detachableTab");
	/**
	 * Menu text indexed by the same locale number as initMenuContext.
	 */
	private static final String[] FLOAT_TEXT = {"Float Window", "浮動視窗", "浮动视窗"};
	/**
	 * Base size in pixels: the side of the default square scene, and the unit floatTab uses to
	 * size and place floating windows.
	 */
	private static final int STAGE_WIDTH = 400;

	/**
	 * A pane accepts drops only from a source whose scope is equal; the default empty string lets
	 * all default panes exchange tabs.
	 */
	private final StringProperty scope = new SimpleStringProperty("");
	private final Path dropHint = new Path();
	/**
	 * X positions, relative to this pane, of the left edge (0) and of each tab header's right
	 * edge. calculateTabPoints fills the list, and repaintPath reads it to find the insertion
	 * index.
	 */
	private final List<Double> lstTabPoint = new ArrayList<>();
	/**
	 * Side chosen by the last DRAG_OVER on a dock button, or null for a plain insertion;
	 * DRAG_DROPPED reads it.
	 */
	private Pos pos;
	/**
	 * Tab index for a plain insertion, set by repaintPath; it is clamped to the tab count on drop.
	 */
	private int dropIndex;
	/**
	 * False by default, so an emptied pane stays in its SplitPane unless the workbench turns this
	 * on.
	 */
	private boolean closeIfEmpty;
	private boolean floatingDetachable = true;
	private boolean showPos = true;
	/**
	 * Null until initUUID is called.
	 */
	private String uuid;
	/**
	 * Created on the first DRAG_ENTERED whose scope is accepted.
	 */
	private StackPane btnBottom, btnLeft, btnTop, btnRight, dockPosIndicator;

	/**
	 * The default scene is a STAGE_WIDTH square, although floatTab resizes the stage afterwards.
	 */
	private Callback<Parent, Scene> sceneFactory = p -> new Scene(p, STAGE_WIDTH, STAGE_WIDTH);
	/**
	 * A floating window is owned by this pane's window, or has no owner if the pane is not in a
	 * scene.
	 */
	private Callback<Stage, Window> stageOwnerFactory = p -> getScene() == null ? null : getScene().getWindow();
	/**
	 * The default factory does no extra set-up on the panes it makes.
	 */
	private DetachableTabPaneFactory detachableTabPaneFactory = new DetachableTabPaneFactory() {
		@Override
		protected void init(DetachableTabPane newTabPane) {
		}
	};

	/**
	 * Listeners are attached at construction, so drag support follows the pane into whatever scene
	 * it later joins.
	 */
	public DetachableTabPane() {
		getStyleClass().add("detachable-tab-pane");
		dropHint.getStyleClass().add("drop-path");
		attachListeners();
	}

	/**
	 * Gives a new random id on every call, replacing any earlier one.
	 */
	public void initUUID() {
		uuid = UUID.randomUUID().toString();
	}

	public String getUUID() {
		return uuid;
	}

	/**
	 * A context menu in the given locale (0 EN, 1 TW, 2 CN); its item floats the selected tab when
	 * this pane's tabs may float.
	 */
	public void initMenuContext(int locale) {
		// Replaces any existing context menu, so items added earlier by addMenuContext are lost if
		// this is called afterwards.
		MenuItem floatItem = new MenuItem(FLOAT_TEXT[locale]);
		// The tab is removed first, so it has no pane when floatTab adds it to the new one.
		floatItem.setOnAction(e -> {
			Tab tab = getSelectionModel().getSelectedItem();
			if (floatingDetachable && tab != null && isDetachable(tab)) {
				getTabs().remove(tab);
				floatTab(tab);
			}
		});
		setContextMenu(new ContextMenu(floatItem));
	}

	public void addMenuContext(List<MenuItem> items) {
		// Appends to the menu from initMenuContext if there is one, otherwise starts an empty
		// menu.
		if (getContextMenu() == null) {
			setContextMenu(new ContextMenu());
		}
		getContextMenu().getItems().addAll(items);
	}

	/**
	 * Whether a tab dropped outside every pane opens in a floating window; when false it returns to
	 * this pane.
	 */
	public void setFloatingDetachable(boolean floatingDetachable) {
		this.floatingDetachable = floatingDetachable;
	}

	/**
	 * Whether the dock-position indicator is shown while a tab is dragged over this pane, letting
	 * the tab be dropped beside it.
	 */
	public void setShowPos(boolean showPos) {
		this.showPos = showPos;
	}

	/**
	 * A new pane made by this pane's factory, registered with the workbench.
	 */
	public DetachableTabPane createTabPane() {
		// The factory receives this pane. The contains check keeps the shared list free of
		// duplicates if the factory returns a pane already registered.
		DetachableTabPane pane = detachableTabPaneFactory.createAndInit(this);
		if (!WorkbenchManager.m_lTabPaneList.contains(pane)) {
			WorkbenchManager.m_lTabPaneList.add(pane);
		}
		return pane;
	}

	/**
	 * A stage, not yet shown, holding the given parent in a scene from the scene factory. Closing
	 * it closes its tabs and drops its scene from the workbench.
	 */
	public Stage newTabStage(Parent parent) {
		Stage stage = new Stage();
		// The owner is resolved for each stage through stageOwnerFactory before the scene is set.
		stage.initOwner(stageOwnerFactory.call(stage));
		Scene scene = sceneFactory.call(parent);
		// The sheets are applied before the stage is shown, so the floating window matches the
		// current colour scheme.
		FXUtil.setFXStyleSheet(scene);
		stage.setScene(scene);
		// Fires only on an outside close request; closeStageIfNeeded calls close directly and
		// removes the scene itself.
		stage.setOnCloseRequest(e -> {
			WorkbenchManager.getInstance().destroy(scene.getRoot());
			WorkbenchManager.getInstance().removeScene(scene);
		});
		return stage;
	}

	/**
	 * Asks every pane of the workbench to lay out again, after the shortcut bar changed height.
	 */
	public static void repaintScrollBar() {
		// Reaches every pane made by createTabPane, including those in floating windows, because
		// that is where they are registered.
		for (DetachableTabPane pane : WorkbenchManager.m_lTabPaneList) {
			pane.requestLayout();
		}
	}

	/**
	 * Forgets the given tab if it is the one held for a drag, so a destroyed tab is not kept.
	 */
	public static void RemoveReferenceToSAVED_TAB(Tab tab) {
		// Identity comparison: only the exact Tab object held for the drag is cleared.
		if (SAVED_TAB == tab) {
			SAVED_TAB = null;
		}
	}

	public String getScope() {
		return scope.get();
	}

	public void setScope(String scope) {
		this.scope.set(scope);
	}

	public boolean isCloseIfEmpty() {
		return closeIfEmpty;
	}

	public void setCloseIfEmpty(boolean closeIfEmpty) {
		this.closeIfEmpty = closeIfEmpty;
	}

	public Callback<Parent, Scene> getSceneFactory() {
		return sceneFactory;
	}

	public void setSceneFactory(Callback<Parent, Scene> sceneFactory) {
		this.sceneFactory = sceneFactory;
	}

	public Callback<Stage, Window> getStageOwnerFactory() {
		return stageOwnerFactory;
	}

	public void setStageOwnerFactory(Callback<Stage, Window> stageOwnerFactory) {
		this.stageOwnerFactory = stageOwnerFactory;
	}

	public DetachableTabPaneFactory getDetachableTabPaneFactory() {
		return detachableTabPaneFactory;
	}

	public void setDetachableTabPaneFactory(DetachableTabPaneFactory detachableTabPaneFactory) {
		// Rejected up front because createTabPane calls the factory without a null check.
		if (detachableTabPaneFactory == null) {
			throw new NullPointerException("detachableTabPaneFactory");
		}
		this.detachableTabPaneFactory = detachableTabPaneFactory;
	}

	@Override
	public String getUserAgentStylesheet() {
		// Resolved next to this class on the classpath, so the control's own sheet ships with it.
		return DetachableTabPane.class.getResource("detachable-tab-pane.css").toExternalForm();
	}

	private static boolean isDetachable(Tab tab) {
		// A plain Tab is always detachable; only a DetachableTab can opt out.
		return !(tab instanceof DetachableTab) || ((DetachableTab) tab).isDetachable();
	}

	/**
	 * Opens the tab in a new floating window at the mouse, in a new pane inside a SplitPane.
	 */
	private void floatTab(Tab tab) {
		// The new pane is registered with the workbench and wrapped in a SplitPane, so later side
		// drops inside the window find a parent SplitPane.
		DetachableTabPane tabPane = createTabPane();
		SplitPane root = new SplitPane(tabPane);
		Stage stage = newTabStage(root);
		if (getScene() != null && getScene().getWindow() instanceof Stage) {
			stage.setTitle(((Stage) getScene().getWindow()).getTitle());
		}
		// With STAGE_WIDTH 400 the window is 800 by 600, its left edge 200 pixels left of the
		// screen pointer and its top at the pointer.
		Point p = MouseInfo.getPointerInfo().getLocation();
		stage.setX(p.x - (STAGE_WIDTH >> 1));
		stage.setY(p.y);
		stage.setWidth(STAGE_WIDTH * 2);
		stage.setHeight(STAGE_WIDTH * 3 / 2);
		// The stage is shown before the tab is added, so the tab-list listener sees a showing
		// window and installs drag gestures on the new header.
		stage.show();
		tabPane.getTabs().add(tab);
		tabPane.getSelectionModel().select(tab);
	}

	private void initDropButton() {
		btnTop = dropButton("drop-top", Pos.TOP_CENTER);
		btnRight = dropButton("drop-right", Pos.CENTER_RIGHT);
		btnLeft = dropButton("drop-left", Pos.CENTER_LEFT);
		btnBottom = dropButton("drop-bottom", Pos.BOTTOM_CENTER);
		StackPane wrapper = new StackPane();
		wrapper.getStyleClass().setAll("dock-pos-indicator");
		wrapper.getChildren().addAll(btnBottom, btnLeft, btnTop, btnRight);
		dockPosIndicator = new StackPane();
		// The outer StackPane is positioned at the pane's centre in DRAG_ENTERED and added to or
		// removed from the pane's children by handleDrag.
		dockPosIndicator.getChildren().add(wrapper);
	}

	private static StackPane dropButton(String styleClass, Pos pos) {
		StackPane button = new StackPane();
		button.getStyleClass().addAll("adjacent-drop", styleClass);
		// The alignment puts each button on its own side of the shared wrapper.
		StackPane.setAlignment(button, pos);
		return button;
	}

	/**
	 * Drag gestures can only be set on the tab headers once the pane is shown, so they are set
	 * when the pane enters a shown window and whenever tabs are added.
	 */
	private void attachListeners() {
		sceneProperty().addListener((ObservableValue<? extends Scene> ov, Scene t, Scene t1) -> {
			// Acts only when the pane goes from no scene to a scene. If the window already exists,
			// the gestures wait for the next pulse; otherwise they wait for the window's first
			// showing, when the tab headers exist.
			if (t == null && t1 != null) {
				if (getScene().getWindow() != null) {
					Platform.runLater(() -> initiateDragGesture(true));
				} else {
					getScene().windowProperty().addListener((ObservableValue<? extends Window> ov1, Window t2, Window t3) -> {
						if (t2 == null && t3 != null) {
							t3.addEventHandler(WindowEvent.WINDOW_SHOWN, (t4) -> initiateDragGesture(true));
						}
					});
				}
			}
		});

		// One handler covers every drag event type; handleDrag branches on the type.
		addEventHandler(DragEvent.ANY, this::handleDrag);

		getTabs().addListener((ListChangeListener.Change<? extends Tab> change) -> {
			while (change.next()) {
				if (change.wasAdded()) {
					// Tabs added while the window is hidden get their gestures from the
					// WINDOW_SHOWN path instead.
					if (getScene() != null && getScene().getWindow() != null && getScene().getWindow().isShowing()) {
						Platform.runLater(() -> {
							// Deferred to a later pulse so the new tab's header node exists. Every
							// header then gets fresh handlers, and the tab points are measured
							// again a second later.
							clearGesture();
							initiateDragGesture(true);
							futureCalculateTabPoints();
						});
					}
				} else if (change.wasRemoved()) {
					// Measured again a second later, once the header area has laid out without the
					// removed tab.
					futureCalculateTabPoints();
					// not dragging: an emptied floating window closes, an emptied pane leaves
					if (DRAG_SOURCE == null) {
						if (getScene() != null && getScene().getWindow() instanceof Stage) {
							// later, so a workbench walking its scenes is not disturbed
							Stage stage = (Stage) getScene().getWindow();
							Platform.runLater(() -> closeStageIfNeeded(stage));
						}
						if (getTabs().isEmpty()) {
							// removeFromParent does nothing unless closeIfEmpty is set and the
							// pane sits in a SplitPane.
							removeFromParent(this);
						}
					}
				}
			}
		});
	}

	private void handleDrag(DragEvent event) {
		// Only drags started from a DetachableTabPane are handled; any other drag passes through
		// untouched.
		if (DRAG_SOURCE == null) {
			return;
		}
		ObservableList<Node> children = getChildren();
		if (event.getEventType() == DragEvent.DRAG_OVER) {
			// A mismatched scope neither accepts nor draws, but the event is still consumed.
			if (scope.get().equals(DRAG_SOURCE.getScope())) {
				event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
				repaintPath(event);
			}
			event.consume();
		} else if (event.getEventType() == DragEvent.DRAG_EXITED) {
			// Removing a child that is not present does nothing, so this also covers an entry that
			// was refused for its scope.
			children.remove(dropHint);
			children.remove(dockPosIndicator);
			requestLayout();
		} else if (event.getEventType() == DragEvent.DRAG_ENTERED) {
			if (!scope.get().equals(DRAG_SOURCE.getScope())) {
				return;
			}
			// Tab edges are measured again on entry because the headers may have moved since the
			// last measurement.
			calculateTabPoints();
			if (dockPosIndicator == null) {
				initDropButton();
			}
			// Positioned from the current size on every entry, so a resize between drags is
			// followed.
			dockPosIndicator.setLayoutX(getWidth() / 2);
			dockPosIndicator.setLayoutY(getHeight() / 2);
			if (!children.contains(dropHint)) {
				// An empty pane shows no dock buttons, so a drop there always inserts the tab as
				// its first one.
				if (showPos && !getTabs().isEmpty()) {
					children.add(dockPosIndicator);
				}
				repaintPath(event);
				children.add(dropHint);
			}
		} else if (event.getEventType() == DragEvent.DRAG_DROPPED) {
			// Copied so the deferred select still has the tab after onDragDone clears the static
			// field.
			final Tab selectedtab = SAVED_TAB;
			// Marked complete before the tab moves. The source's onDragDone then finds the tab in
			// a pane and neither floats it nor returns it.
			event.setDropCompleted(true);
			if (pos != null) {
				adjacent(selectedtab);
			} else if (selectedtab != null) {
				// min keeps the index within 0 to the tab count, so a stale dropIndex appends the
				// tab instead of throwing.
				getTabs().add(Math.min(dropIndex, getTabs().size()), selectedtab);
				// Deferred so the selection happens after this tab-list change has been processed.
				Platform.runLater(() -> getSelectionModel().select(selectedtab));
			}
			event.consume();
		}
	}

	private SplitPane findParentSplitPane(Node control) {
		// A pane outside any scene cannot be found by lookup, so it counts as having no SplitPane.
		if (control.getParent() == null || control.getScene() == null) {
			return null;
		}
		// Searches the whole scene by style class instead of walking getParent, because an item's
		// direct parent is a skin node, not the SplitPane itself.
		for (final Node node : control.getScene().getRoot().lookupAll(".split-pane")) {
			if (node instanceof SplitPane && ((SplitPane) node).getItems().contains(control)) {
				return (SplitPane) node;
			}
		}
		return null;
	}

	/**
	 * Puts the dragged tab in a new pane beside this one, on the side the drop chose.
	 */
	private void adjacent(Tab selectedtab) {
		SplitPane targetSplitPane = findParentSplitPane(this);
		// Top and bottom drops need a vertical split; left and right drops need a horizontal one.
		Orientation requestedOrientation = (pos == Pos.BOTTOM_CENTER || pos == Pos.TOP_CENTER)
				? Orientation.VERTICAL : Orientation.HORIZONTAL;
		int requestedIndex = 0;
		// The pane's index counts only when the split already runs the requested way, e.g. this
		// pane at index 2 of a horizontal split with a right drop gives index 3. Otherwise the new
		// pane joins a two-item split, where 0 or 1 is enough.
		if (targetSplitPane != null && requestedOrientation == targetSplitPane.getOrientation()) {
			requestedIndex = targetSplitPane.getItems().indexOf(this);
		}
		if (pos == Pos.CENTER_RIGHT || pos == Pos.BOTTOM_CENTER) {
			requestedIndex++;
		}
		DetachableTabPane dt = createTabPane();
		dt.getTabs().add(selectedtab);
		// Not in a SplitPane: this pane is swapped, at the same child index of its parent Pane,
		// for a new SplitPane that holds it and the new pane.
		if (targetSplitPane == null) {
			if (getParent() instanceof Pane) {
				Pane pane = (Pane) getParent();
				int index = pane.getChildren().indexOf(this);
				pane.getChildren().remove(this);
				SplitPane splitPane = new SplitPane(this);
				splitPane.setOrientation(requestedOrientation);
				splitPane.getItems().add(requestedIndex, dt);
				pane.getChildren().add(index, splitPane);
			}
		} else if (targetSplitPane.getItems().size() == 1 || targetSplitPane.getOrientation() == requestedOrientation) {
			targetSplitPane.setOrientation(requestedOrientation);
			targetSplitPane.getItems().add(requestedIndex, dt);
		} else {
			int indexTabPane = targetSplitPane.getItems().indexOf(this);
			targetSplitPane.getItems().remove(this);
			SplitPane innerSplitpane = new SplitPane(this);
			innerSplitpane.setOrientation(requestedOrientation);
			innerSplitpane.getItems().add(requestedIndex, dt);
			targetSplitPane.getItems().add(indexTabPane, innerSplitpane);
		}
	}

	private void futureCalculateTabPoints() {
		// A daemon timer, so a pending measurement never keeps the JVM alive; the work itself is
		// handed back to the JavaFX thread.
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Platform.runLater(DetachableTabPane.this::calculateTabPoints);
				// Each call makes its own one-shot timer, which is cancelled after its single run.
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * With retryOnFailed, a missing header area is retried once after 500 ms, then given up.
	 */
	private void initiateDragGesture(boolean retryOnFailed) {
		final Node tabheader = getTabHeaderArea();
		if (tabheader == null) {
			if (retryOnFailed) {
				final Timer timer = new Timer(true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Platform.runLater(() -> initiateDragGesture(false));
						timer.cancel();
					}
				}, 500);
			}
			return;
		}
		for (final Node node : tabheader.lookupAll(".tab")) {
			addGesture(node);
		}
	}

	private Node getTabHeaderArea() {
		// The header area is a skin child found by its style class; it is absent until the skin
		// exists, which is why the callers wait or retry.
		for (final Node node : getChildrenUnmodifiable()) {
			if (node.getStyleClass().contains("tab-header-area")) {
				return node;
			}
		}
		return null;
	}

	private void calculateTabPoints() {
		lstTabPoint.clear();
		// The leading 0 is the left edge of the first slot. With no header area the list holds
		// only this, so a drop appends the tab with the marker at x 0.
		lstTabPoint.add(0d);
		final Node tabheader = getTabHeaderArea();
		if (tabheader == null) {
			return;
		}
		final Point2D inset = localToScene(0, 0);
		for (final Node node : tabheader.lookupAll(".tab")) {
			final Point2D point = node.localToScene(0, 0);
			// Right edge of each header in pane coordinates: a header at scene x 110, 60 wide, in
			// a pane at scene x 10 gives 160.
			lstTabPoint.add(point.getX() + node.getLayoutBounds().getWidth() - inset.getX());
		}
	}

	private void repaintPath(DragEvent event) {
		// The dock buttons are tested only when they exist, are shown and the pane has tabs; the
		// first button hit wins.
		boolean hasTab = showPos && !getTabs().isEmpty() && dockPosIndicator != null;
		if (hasTab && hit(btnLeft, event)) {
			adjacentPath(0, 0, getWidth() / 2, getHeight());
			pos = Pos.CENTER_LEFT;
		} else if (hasTab && hit(btnRight, event)) {
			adjacentPath(getWidth() / 2, 0, getWidth() / 2, getHeight());
			pos = Pos.CENTER_RIGHT;
		} else if (hasTab && hit(btnTop, event)) {
			adjacentPath(0, 0, getWidth(), getHeight() / 2);
			pos = Pos.TOP_CENTER;
		} else if (hasTab && hit(btnBottom, event)) {
			adjacentPath(0, getHeight() / 2, getWidth(), getHeight() / 2);
			pos = Pos.BOTTOM_CENTER;
		} else {
			pos = null;
			double tabpos = -1;
			// Finds the first header whose right edge lies past the pointer and inserts before
			// that tab, with the marker at its left edge. Points [0, 80, 160] and x 100 give index
			// 1 at x 80.
			for (int i = 1; i < lstTabPoint.size(); i++) {
				if (event.getX() < lstTabPoint.get(i)) {
					tabpos = lstTabPoint.get(i - 1);
					dropIndex = i - 1;
					break;
				}
			}
			// Pointer past the last header: the tab is appended, with the marker at the last right
			// edge.
			if (tabpos == -1) {
				dropIndex = getTabs().size();
				tabpos = lstTabPoint.isEmpty() ? 0 : lstTabPoint.get(lstTabPoint.size() - 1);
			}
			insertionPath(tabpos, getWidth() - 2, getHeight() - 2);
		}
	}

	private static boolean hit(Node button, DragEvent event) {
		// screenToLocal gives null for a node that is not in a shown window, and that counts as a
		// miss.
		Point2D p = button.screenToLocal(event.getScreenX(), event.getScreenY());
		return p != null && button.contains(p);
	}

	private void adjacentPath(double startX, double startY, double width, double height) {
		// Outline of the chosen half, inset 2 px on every side so it stays inside the pane.
		dropHint.getElements().setAll(new MoveTo(startX + 2, startY + 2), new HLineTo(startX + width - 2),
				new VLineTo(startY + height - 2), new HLineTo(startX + 2), new VLineTo(startY + 2));
	}

	private void insertionPath(double tabPos, double width, double height) {
		// Assumed header height. The outline starts below it, and a triangle 20 wide and 10 high,
		// 5 px under that line, points up at the insertion x.
		final int tabHeight = 28;
		final int start = 2;
		// Keeps the triangle's tip inside the left border when the insertion point is 0.
		tabPos = Math.max(start, tabPos);
		dropHint.getElements().setAll(new MoveTo(start, tabHeight), new HLineTo(width), new VLineTo(height),
				new HLineTo(start), new VLineTo(tabHeight), new MoveTo(tabPos, tabHeight + 5),
				new LineTo(Math.max(start, tabPos - 10), tabHeight + 15), new HLineTo(tabPos + 10),
				new LineTo(tabPos, tabHeight + 5));
	}

	private void clearGesture() {
		final Node tabheader = getTabHeaderArea();
		if (tabheader == null) {
			return;
		}
		for (final Node node : tabheader.lookupAll(".tab")) {
			node.setOnDragDetected(null);
			node.setOnDragDone(null);
		}
	}

	private void addGesture(final Node node) {
		node.setOnDragDetected((MouseEvent e) -> {
			// The dragged tab is the selected one, not one looked up from the header node.
			Tab tab = getSelectionModel().getSelectedItem();
			if (tab == null || !isDetachable(tab)) {
				return;
			}
			final Dragboard db = node.startDragAndDrop(TransferMode.ANY);
			db.setDragView(node.snapshot(null, null), -20, 0);
			Map<DataFormat, Object> dragContent = new HashMap<>();
			dragContent.put(DATA_FORMAT, "tab");
			// The state is set before the tab is removed, so the removal listener sees a drag in
			// progress and neither closes the window nor removes this pane.
			DRAG_SOURCE = this;
			SAVED_TAB = tab;
			// The tab leaves its pane when the drag starts, so even a drop back onto the same pane
			// inserts it again.
			getTabs().remove(tab);
			db.setContent(dragContent);
			e.consume();
		});

		node.setOnDragDone((DragEvent event) -> {
			// Reads the shared drag state and clears it first, so a later drag starts clean.
			DetachableTabPane source = DRAG_SOURCE;
			Tab tab = SAVED_TAB;
			DRAG_SOURCE = null;
			SAVED_TAB = null;
			// A tab with no pane was dropped nowhere or refused. It floats in a new window, or
			// goes back to the end of its source pane when floating is off.
			if (tab != null && tab.getTabPane() == null) {
				if (source.floatingDetachable) {
					source.floatTab(tab);
				} else {
					source.getTabs().add(tab);
					source.getSelectionModel().select(tab);
				}
			}
			// Clean-up the removal listener skipped during the drag: the source window closes if
			// it is now empty, and an empty source pane leaves its split.
			if (source.getScene() != null && source.getScene().getWindow() instanceof Stage) {
				closeStageIfNeeded((Stage) source.getScene().getWindow());
			}
			if (source.getTabs().isEmpty()) {
				removeFromParent(source);
			}
			event.consume();
		});
	}

	/**
	 * Closes a floating window that no longer holds any tab, and drops its scene from the
	 * workbench.
	 */
	private void closeStageIfNeeded(Stage stage) {
		// A window whose scene the workbench does not track is never closed here.
		if (stage.getScene() == null || !WorkbenchManager.getInstance().getScenes().contains(stage.getScene())) {
			return;
		}
		// Any non-empty DetachableTabPane in the window keeps it open.
		Set<Node> panes = stage.getScene().getRoot().lookupAll(".tab-pane");
		for (final Node node : panes) {
			if (node instanceof DetachableTabPane && !((DetachableTabPane) node).getTabs().isEmpty()) {
				return;
			}
		}
		WorkbenchManager.getInstance().removeScene(stage.getScene());
		stage.close();
	}

	private void removeFromParent(DetachableTabPane tabPaneToRemove) {
		final SplitPane sp = findParentSplitPane(tabPaneToRemove);
		// A pane outside a SplitPane, or one without closeIfEmpty, is kept even when empty.
		if (sp == null || !tabPaneToRemove.isCloseIfEmpty()) {
			return;
		}
		sp.getItems().remove(tabPaneToRemove);
		// Unregistered, so repaintScrollBar and other users of the list stop reaching it.
		WorkbenchManager.m_lTabPaneList.remove(tabPaneToRemove);
		simplifySplitPane(sp);
	}

	private void simplifySplitPane(SplitPane sp) {
		// Only a split left with exactly one item is collapsed; an empty split, or one with two or
		// more items, stays.
		if (sp.getItems().size() != 1) {
			return;
		}
		final Node content = sp.getItems().get(0);
		final SplitPane parent = findParentSplitPane(sp);
		// The sole item takes the split's place at the same index, and then the parent is checked
		// in turn, so the collapse can climb upward. A top-level split with no parent split keeps
		// its single item.
		if (parent != null) {
			int index = parent.getItems().indexOf(sp);
			parent.getItems().remove(sp);
			parent.getItems().add(index, content);
			simplifySplitPane(parent);
		}
	}
}

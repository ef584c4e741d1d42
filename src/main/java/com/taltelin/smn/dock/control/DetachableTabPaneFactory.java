/*
 * Produces new tab panes for the docking code in a fixed order: createAndInit gets a pane from the
 * overridable create, copies settings from the source pane onto it, and then passes it to the
 * subclass's init. Subclasses must supply init and may override create to return their own pane
 * type.
 */
package com.taltelin.smn.dock.control;

/**
 * Creates the tab panes a {@link DetachableTabPane} needs when a tab is dropped beside it or
 * floated into its own window (forked from the tab-docking library com.panemu tiwulfx-dock).
 */
public abstract class DetachableTabPaneFactory {

	protected DetachableTabPane create() {
		return new DetachableTabPane();
	}

	/**
	 * A new pane with the factories, scope and closing policy of the source pane, then init.
	 */
	protected DetachableTabPane createAndInit(DetachableTabPane source) {
		final DetachableTabPane tabPane = create();
		tabPane.setSceneFactory(source.getSceneFactory());
		tabPane.setStageOwnerFactory(source.getStageOwnerFactory());
		tabPane.setScope(source.getScope());
		tabPane.setTabClosingPolicy(source.getTabClosingPolicy());
		// Close-if-empty is not copied from the source pane; it is always set to true.
		tabPane.setCloseIfEmpty(true);
		tabPane.setDetachableTabPaneFactory(source.getDetachableTabPaneFactory());
		// init runs after all the copied settings, so a subclass can override any of them there.
		init(tabPane);
		return tabPane;
	}

	/**
	 * Customises a newly created pane.
	 */
	protected abstract void init(DetachableTabPane newTabPane);
}

package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.TrackCursorAdapter;
import ChartDirector.TrackCursorListener;
import ChartDirector.ViewPortAdapter;
import ChartDirector.ViewPortChangedEvent;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

	private JPanel mainPanel;

	// top panel height
	private int TOP_PANEL_HEIGHT = 30;

	// resize chart timer
	private javax.swing.Timer resizeTimer;

	// ta list position y coordinate
	private int taListY;

	// chart
	private FixedFinanceChart m;

	// Private data
	private String lastNumber = "";

	// last request Day Week Month
	private String DWM = "D";

	private boolean isDisplayDataReady = false;

	private int extraItem = -1;

	private boolean updateViewPortDate = true; //display change to new time range

	// TA fields
	public static int numOfIndicator = 5;
	private int numOfIndicatorVal = 3;

	private ArrayList<Drawing> drawings;
	private TrackCursorListener cursorListener;
	private MouseListener trackLineClickListener;
	private boolean isTrackCursorPaused = false;
	private int pausedPointX = 0;
	private int pausedPointY = 0;
	private boolean changeLogoPos = false;
	// Listener
	private ActionListener actionHandler;
	private ItemListener indicatorListener;

	// ui components
	private JPanel leftPanel;
	private JPanel topPanel;

	private JButton deleteItemButton;
	private JButton clearAllTAsButton;
	private JButton clearAllDrawingsButton;
	private JButton colorSelectorButton;
	private JButton printButton;
	private JButton helpButton;

	private JTextField tickerSymbol;
	private JComboBox indicesList;
	private JComboBox timeRange;
	private JComboBox chartType;

	// TA list
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JCheckBox> extraLineIndicator;

	// the last indicators applied to the chart
	private String[] currentIndicator;
	private JButton applyButton;
	private Color applyButtonColor = new Color(245, 245, 55);
	private JButton saveButton;
	private JButton defaultButton;
	private JButton loadButton;

	private ChartViewer chartViewer;

	// ui components
	private JButton hideLeftPanelButton;

	// plot options
	private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();

	/**
	 * indicatorVal, indicator and extraLineIndicator must already hold numOfIndicator entries (and
	 * numOfIndicatorVal fields each), and every component must exist before this runs.
	 */
	private void initListener() {

		for (int i = 0; i < numOfIndicator; i++) {
			for (int j = 0; j < numOfIndicatorVal; j++) {

				JTextField currentTextField = indicatorVal.get(i).get(j);
				final int indicatorNum = i;
				final int indicatorValNum = j;

				currentTextField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent ke) {
						// Once the apply button is highlighted, further keystrokes skip the
						// comparison.
						if (applyButton.getBackground() != applyButtonColor) {
							String indicator = currentIndicator[indicatorNum];
							if (indicator != null && !indicator.equalsIgnoreCase("None")) {
								int graphSettingIndex = getGraphSettingIndex(indicator, indicatorValNum);
								String oldValue = getSetting("indicator" + indicatorNum, graphSettingIndex);
								String newValue = currentTextField.getText();

								// The highlight is set when the text differs from the stored
								// setting; typing back the old value does not clear it here.
								if (!oldValue.equals(newValue)) {
									applyButton.setBackground(applyButtonColor);
								}
							}
						}
					};
				});
			}
		}

		//
		// Add resize handler
		//
		mainPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {

				// The first resize event starts a 300 ms timer and later events restart it, so the
				// chart is redrawn once, 300 ms after the last resize. The timer is set back to
				// null when it fires, so the next resize builds a new one.
				if (resizeTimer == null) {

					// Add a timer to add slight delay to the resizing.
					resizeTimer = new javax.swing.Timer(300, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							changeLogoPos = true;
							if (isDisplayDataReady) {
								updateTimeZoneDrawing();
								drawChart(chartViewer);
							} else {
								// Before data arrives, only the 14-pixel hide button is fitted to
								// the viewer height.
								hideLeftPanelButton.setBounds(0, 0, 14, chartViewer.getHeight());
							}
							resizeTimer.stop();
							resizeTimer = null;
						}
					});
					resizeTimer.start();
				} else {
					// There is another resizing action coming. Delay the drawing
					// again.
					resizeTimer.restart();
					if (isDisplayDataReady) {
						// During a resize the button height is the larger of chart height + 4 and
						// panel height minus the top bar; for example, a chart of 400 in a panel
						// of 500 gives max(404, 470) = 470.
						hideLeftPanelButton.setBounds(0, 0, 14, Math.max(m.getHeight() + 4,
								mainPanel.getHeight() - TOP_PANEL_HEIGHT));
					}
				}
			}
		});

		//
		// handle indicator (deal with selection change)
		//
		indicatorListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox comboBox = (JComboBox) e.getSource();
				Object item = e.getItem();

				//
				// If user selected an item, we update the editable state of the
				// corresponding TA fields.
				//
				if (e.getStateChange() == ItemEvent.SELECTED) {
					ListItem listItem = (ListItem) comboBox.getSelectedItem();
					int indicatorNum = indicator.indexOf(comboBox);
					changeTextFieldEditable(indicator.indexOf(comboBox));
					//
					// If there is a change of selection, we store it and highlight
					// the apply button.
					//
					if (isDisplayDataReady
							&& (tempSetting.get("indicator" + indicatorNum) != null || !currentIndicator[indicatorNum]
									.equals(listItem.getKey()))) {
						addUserCurrentSetting(tempSetting, indicatorNum, listItem.getKey());
						applyButton.setBackground(applyButtonColor);
					}
				}

				// On DESELECTED the event item is the old choice, while getSelectedItem already
				// returns the new one.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					String oldVal = ((ListItem) item).getKey();
					ListItem listItem = (ListItem) comboBox.getSelectedItem();
					String newVal = listItem.getKey();
					int indicatorNum = indicator.indexOf(comboBox);
					JCheckBox extraLineCheckBox = extraLineIndicator.get(indicatorNum);
					// The TA list is laid out again only when a slot switches between "none" and a
					// real indicator.
					if ((oldVal.equalsIgnoreCase("none") && !newVal.equalsIgnoreCase("none"))
							|| (!oldVal.equalsIgnoreCase("none") && newVal.equalsIgnoreCase("none"))) {
						setTAListBounds(taListY);
					}

					// set check box
					if (newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")
							|| newVal.equalsIgnoreCase("MACD")
							|| oldVal.equalsIgnoreCase("RSISMA_MEMA")
							|| oldVal.equalsIgnoreCase("RSISMA")
							|| oldVal.equalsIgnoreCase("MACD")) {
						// tempSetting must hold an entry keyed by the indicator name. The
						// extra-line flag sits at index 4 for the RSISMA kinds and at index 7 for
						// MACD.
						if (newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")) {
							extraLineCheckBox.setSelected(tempSetting.get(newVal).get(4).getBoolean());
						} else if (newVal.equalsIgnoreCase("MACD")) {
							extraLineCheckBox.setSelected(tempSetting.get(newVal).get(7).getBoolean());
						}
						setTAListBounds(taListY);
					}
				}

			}
		};

		for (int i = 0; i < numOfIndicator; i++) {
			indicator.get(i).addItemListener(indicatorListener);
		}

		//
		// Listener for the User Interface
		//
		actionHandler = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				propertyChange(evt);
			}
		};

		// Only check boxes already in leftPanel at this point get the handler.
		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JCheckBox) {
				((JCheckBox) c).addActionListener(actionHandler);
			}
		}

		tickerSymbol.addActionListener(actionHandler);

		timeRange.addActionListener(actionHandler);
		chartType.addActionListener(actionHandler);

		// ******************************
		// draw function button
		// ******************************
		for (int i = 0; i < topPanel.getComponentCount(); i++) {

			final Border mousePressBorder = BorderFactory.createLineBorder(Color.orange, 1);
			final Border mouseClickBorder = BorderFactory.createLineBorder(Color.orange, 3);
			final Border mouseOverBorder = BorderFactory.createLineBorder(Color.BLACK, 1);
			final Color topPanelButBgColor = new Color(238, 238, 238);

			final Component c = topPanel.getComponent(i);
			if (c instanceof JButton) {
				((JButton) c).addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// The listed buttons run one-shot actions. Any other button acts as an
						// exclusive toggle: it clears every other top-panel button's border, then
						// switches its own selection on or off.
						if (!c.equals(colorSelectorButton) && !c.equals(printButton) && !c.equals(deleteItemButton)
								&& !c.equals(clearAllDrawingsButton) && !c.equals(clearAllTAsButton)
								&& !c.equals(helpButton)) {
							for (int i = 0; i < topPanel.getComponentCount(); i++) {
								Component button = topPanel.getComponent(i);
								if ((button instanceof JButton) && button != c) {
									((JButton) button).setBorder(null);
								}
							}

							// A press border counts as unselected because mousePressed has just
							// set it.
							if (((JButton) c).getBorder() == null || ((JButton) c).getBorder() == mousePressBorder) {
								((JButton) c).setBorder(mouseClickBorder);
							} else if (((JButton) c).getBorder() == mouseClickBorder) {
								((JButton) c).setBorder(null);
							}
						}
						propertyChange(evt);
					}
				});

				((JButton) c).setFocusPainted(false);
				((JButton) c).setBackground(topPanelButBgColor);
				((JButton) c).setBorder(null);
				((JButton) c).addMouseListener(new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent evt) {
					}

					@Override
					public void mouseEntered(MouseEvent evt) {
						if (((JButton) c).getBorder() == null) {
							((JButton) c).setBorder(mouseOverBorder);
						}
					}

					@Override
					public void mouseExited(MouseEvent evt) {
						if (((JButton) c).getBorder() == mouseOverBorder) {
							((JButton) c).setBorder(null);
						}
					}

					@Override
					public void mousePressed(MouseEvent evt) {
						// Pressing a selected button keeps its thick selected border.
						if (((JButton) c).getBorder() != mouseClickBorder) {
							((JButton) c).setBorder(mousePressBorder);
						}
					}

					@Override
					public void mouseReleased(MouseEvent evt) {
						// Only a press border is cleared, so a selected border left by the click
						// handler stays.
						if (((JButton) c).getBorder() == mousePressBorder) {
							((JButton) c).setBorder(null);
						}
					}
				});
			}
		}

		hideLeftPanelButton.addActionListener(actionHandler);

		// ******************************
		// Listener for the Chart
		// ******************************

		// Forward mouse moves in the plot area
		cursorListener = new TrackCursorAdapter() {
			@Override
			public void mouseMovedPlotArea(MouseEvent e) {
				chartViewer1_MouseMovedPlotArea(e);
			}
		};
		//
		// mouse listener for track cursor stop and start
		//
		trackLineClickListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking in the chart toggles tracking. A pause removes the cursor listener and
				// remembers the plot-area mouse position; a second click adds the listener back.
				if (isTrackCursorPaused) {
					chartViewer.addTrackCursorListener(cursorListener);
					isTrackCursorPaused = false;
				} else {
					chartViewer.removeTrackCursorListener(cursorListener);
					isTrackCursorPaused = true;
					pausedPointX = chartViewer.getPlotAreaMouseX();
					pausedPointY = chartViewer.getPlotAreaMouseY();
				}
			}
		};

		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JButton) {
				((JButton) c).addActionListener(actionHandler);
			}
		}

		//
		// viewport changes
		//
		chartViewer.addViewPortListener(new ViewPortAdapter() {
			@Override
			public void viewPortChanged(ViewPortChangedEvent e) {
				// The flag is set before the handler runs so it treats the change as a new time
				// range.
				updateViewPortDate = true;
				chartViewer1_ViewPortChanged(e);
			}
		});

		//
		// data button
		//
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both checks must pass. Day, week and month ranges request data again for
				// lastNumber; any other range only redraws.
				if (needRequest() && isAllTAValid()) {
					applyUpdatedIndicator();
					updateIndicatorVal();
					changeLogoPos = true;

					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
						initChart(lastNumber);
					} else {
						drawChart(chartViewer, false);
					}
				}
			}
		});

		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (needRequest()) {
					changeLogoPos = true;
					loadDefaultIndicator();
				}
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving checks validity but not needRequest.
				if (isAllTAValid()) {
					saveIndicator();
				}
			}
		});
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (needRequest()) {
					changeLogoPos = true;
					loadSavedIndicator();
				}
			}
		});

		//
		// Handles index list
		//
		indicesList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switching index resets extraItem, shows the whole range (left 0, width 1) and
				// drops drawings, so none carry over to the new code.
				extraItem = -1;
				ListItem indexItem = (ListItem) indicesList.getSelectedItem();
				String code = indexItem.getKey();
				chartViewer.setViewPortLeft(0.0);
				chartViewer.setViewPortWidth(1.0);
				drawings.clear();
				changeCode(code);
			}
		});

	}

}

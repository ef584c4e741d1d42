package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.ViewPortChangedEvent;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.colorSelector.GraphSettingDialog;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Chart applet with a left control panel, drawing tools and a ChartViewer. All control events go
 * through the propertyChange dispatcher.
 */
public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener,
		PageInputBoxInterface, NonDetachableApp {
	
	private JFrame mainFrame;

	/**
	 * Static, so every instance shares it. propertyChange uses it to tell index symbols from
	 * ticker codes.
	 */
	private static String[] indexInArray = null;
	private String lastNumber = "";
	private String DWM = "D";
	/**
	 * These defaults must match timeRangeStr below: "Daily_3_Month" maps to "D" with 60 periods in
	 * propertyChange.
	 */
	private int defaultPeriod = 60;
	private boolean isDisplayDataReady = false;
	private int extraItem = -1;
	private int volChartNum = 1;
	private ArrayList<Drawing> drawings;
	
	private boolean changeLogoPos=false;

	private JPanel leftPanel;
	private JScrollPane leftScrollPane;
	private JButton trackLineButton;
	private JButton zoomInButton;
	private JButton zoomOutButton;
	private JButton drawLineButton;
	private JButton drawArcButton;
	private JButton selectButton;
	private JButton deleteItemButton;
	private JButton clearAllTAsButton;
	private JButton clearAllDrawingsButton;
	private JButton horizontalLineButton;
	private JButton verticalLineButton;
	private JButton parallelLineButton;
	private JButton dragButton;
	private JButton gannAngleUpButton;
	private JButton gannAngleDownButton;
	private JButton timeZonesButton;
	private JButton fansButton;
	private JButton retracementButton;
	private JButton colorSelectorButton;
	private JButton printButton;
	private JPopupMenu printPopup;
	private JButton helpButton;

	private JTextField tickerSymbol;
	private JComboBox indicesList;
	private JComboBox timeRange;
	private JCheckBox volumeBars;
	private JCheckBox volumeSMA;
	private JCheckBox gridLine;
	private JComboBox chartType;

	private ArrayList<ArrayList<JTextField>> indicatorVal;
	private ArrayList<WideComboBox> indicator;
	private ArrayList<JButton> colorPaletteButton;
	private ArrayList<JCheckBox> extraLineIndicator;
	private JButton applyButton;
	private Color applyButtonColor = new Color(245, 245, 55);

	private ChartViewer chartViewer;
	private JButton hideLeftPanelButton;
	private ImageIcon leftArrowIcon;
	private ImageIcon rightArrowIcon;

	private String timeRangeStr = "Daily_3_Month";
	private LinkedHashMap<String, ArrayList<GraphValue>> tempSetting = new LinkedHashMap<String, ArrayList<GraphValue>>();
	private HashMap<String, ArrayList<GraphValue>> userCurrentSetting = new HashMap<String, ArrayList<GraphValue>>();
	private int triggerType = 1;
	private String tickerSymbolText = "";

	/**
	 * Routes each control's event by comparing its source. The parallel indicator lists are
	 * checked last. The snapshot quota check at the end runs after every event, whichever branch
	 * handled it.
	 */
	private void propertyChange(ActionEvent e) {
		if (e.getSource() == timeRange) {
			// In snapshot mode a range change turns off the workspace reload flag.
			if (DataBridge.snapshot) {
				DataBridge.chartReloadWorkspace = false;
			}
			String interval = ((ListItem) timeRange.getSelectedItem()).getKey();
			if (DataBridge.isDebugMode()) {
				writeLog("[propertyChange]interval=" + interval);
			}
			// Reset first, so an interval that matches no branch leaves the period at 0 while DWM
			// keeps its previous value.
			defaultPeriod = 0;
			timeRangeStr = interval;
			if (interval.equalsIgnoreCase("Daily_3_Month")) {
				DWM = "D";
				defaultPeriod = 60;
			} else if (interval.equalsIgnoreCase("Daily_6_Month")) {
				DWM = "D";
				defaultPeriod = 120;
			} else if (interval.equalsIgnoreCase("Daily_1_Year")) {
				DWM = "D";
				defaultPeriod = 240;
			} else if (interval.equalsIgnoreCase("Daily_2_Year")) {
				DWM = "D";
				defaultPeriod = 480;
			} else if (interval.equalsIgnoreCase("Weekly_2_Year")) {
				DWM = "W";
				defaultPeriod = 96;
			} else if (interval.equalsIgnoreCase("Weekly_5_Year")) {
				DWM = "W";
				defaultPeriod = 240;
			} else if (interval.equalsIgnoreCase("Monthly_5_Year")) {
				DWM = "M";
				defaultPeriod = 60;
			} else if (interval.equalsIgnoreCase("Monthly_10_Year")) {
				DWM = "M";
				defaultPeriod = 0;
			}

			else if (interval.equalsIgnoreCase("Tick")) {
				DWM = "T";
				defaultPeriod = 0;
			} else if (interval.equalsIgnoreCase("1_Min")) {
				DWM = "1";
				defaultPeriod = 0;
			} else if (interval.equalsIgnoreCase("5_Min")) {
				DWM = "5";
				defaultPeriod = 0;
			} else if (interval.equalsIgnoreCase("10_Min")) {
				DWM = "10";
				defaultPeriod = 0;
			} else if (interval.equalsIgnoreCase("15_Min")) {
				DWM = "15";
				defaultPeriod = 0;
			} else if (interval.equalsIgnoreCase("30_Min")) {
				DWM = "30";
				defaultPeriod = 0;
			}

			// extraItem is reset only for daily, weekly and monthly intervals. Intraday intervals
			// keep it.
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				extraItem = -1;
			}
			if (needRequest()) {
				try {
					// Reset the viewport to the full range before loading, so the new data is not
					// shown at the old zoom.
					chartViewer.setViewPortLeft(0);
					chartViewer.setViewPortWidth(1);

					initChart(lastNumber);
					deleteAllChartDrawArea();
				} catch (Exception e1) {
					if (DataBridge.isDebugMode()) {
						e1.printStackTrace();
					}
				}
			}
		} else if (e.getSource() == tickerSymbol) {
			chartViewer.setViewPortLeft(0);
			chartViewer.setViewPortWidth(1);
			drawings.clear();
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				extraItem = -1;
			}
			String item = tickerSymbol.getText();
			if (isIndex(item)) {
				// The combo holds dif extra entries ahead of the index names. For example, with 5
				// entries and 3 index names, the name at array position 1 selects entry 3.
				int dif = indicesList.getModel().getSize() - indexInArray.length;
				int indexLocation = Arrays.asList(indexInArray).indexOf(item);
				indicesList.setSelectedIndex(dif + indexLocation);
				handleIndicesListChangeEvent();
			} else {
				// Keep the entered code before the field is cleared below.
				tickerSymbolText = item;
				triggerType = 1;
				writeLog("ChangeCode From TickerSymbol");
				changeCode(item);
				tickerSymbol.setText("");
			}
		} else if (e.getSource() == gridLine) {
			drawChart(chartViewer, false);
		} else if (e.getSource() == chartType) {
			drawChart(chartViewer, false);
		} else if (e.getSource() == volumeBars) {
			// Turning volume bars on restores drawings that were hidden with the volume chart. Any
			// drawing at or past that chart moves down one slot. The else branch must stay the
			// exact inverse.
			if (volumeBars.isSelected()) {
				for (int i = 0; i < drawings.size(); i++) {
					Drawing drawing = drawings.get(i);
					if (drawing.isHiddenVolDrawing()) {
						drawing.setHiddenVolDrawing(false);
						drawing.setChartNum(volChartNum);
					} else {
						if (drawing.getChartNum() >= volChartNum) {
							drawing.setChartNum(drawing.getChartNum() + 1);
						}
					}
				}
				volumeSMA.setEnabled(true);
			} else {
				// Turning volume bars off hides the drawings on the volume chart and moves later
				// charts up one slot.
				for (int i = 0; i < drawings.size(); i++) {
					Drawing drawing = drawings.get(i);
					int chartNum = drawing.getChartNum();
					if (chartNum == volChartNum) {
						drawing.setHiddenVolDrawing(true);
					} else if (chartNum > volChartNum) {
						drawing.setChartNum(chartNum - 1);
					}
				}
				volumeSMA.setEnabled(false);
			}
			changeLogoPos=true;
			if (needRequest()) {
				// Daily, weekly and monthly charts are reloaded. Intraday charts are only redrawn.
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
					initChart(lastNumber);
				} else {
					drawChart(chartViewer, false);
				}
			}
		} else if (e.getSource() == volumeSMA) {
			if (needRequest()) {
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
					initChart(lastNumber);
				} else {
					drawChart(chartViewer, false);
				}
			}
		} else if (e.getSource() == trackLineButton) {
			switchTools(trackLineButton, "trackLine");
		} else if (e.getSource() == zoomInButton) {
			switchTools(zoomInButton, "zoomIn");
		} else if (e.getSource() == zoomOutButton) {
			switchTools(zoomOutButton, "zoomOut");
		} else if (e.getSource() == dragButton) {
			switchTools(dragButton, "drag");
		} else if (e.getSource() == drawLineButton) {
			switchTools(drawLineButton, "line");
		} else if (e.getSource() == drawArcButton) {
			switchTools(drawArcButton, "arc");
		} else if (e.getSource() == horizontalLineButton) {
			switchTools(horizontalLineButton, "horizontal");
		} else if (e.getSource() == verticalLineButton) {
			switchTools(verticalLineButton, "vertical");
		} else if (e.getSource() == parallelLineButton) {
			switchTools(parallelLineButton, "parallel");
		} else if (e.getSource() == fansButton) {
			switchTools(fansButton, "fans");
		} else if (e.getSource() == retracementButton) {
			switchTools(retracementButton, "retracement");
		} else if (e.getSource() == selectButton) {
			switchTools(selectButton, "select");
		} else if (e.getSource() == gannAngleUpButton) {
			switchTools(gannAngleUpButton, "upGann");
		} else if (e.getSource() == gannAngleDownButton) {
			switchTools(gannAngleDownButton, "downGann");
		} else if (e.getSource() == timeZonesButton) {
			switchTools(timeZonesButton, "timeZones");
		} else if (e.getSource() == deleteItemButton) {
			deleteSelectedItem();
		} else if (e.getSource() == clearAllTAsButton) {
			clearAllTAs();
		} else if (e.getSource() == clearAllDrawingsButton) {
			clearAllDrawings();
		} else if (e.getSource() == colorSelectorButton) {
			changeSetting();
		} else if (e.getSource() == printButton) {
			printPopup.show(printButton.getParent(), printButton.getX(), printButton.getY() + printButton.getHeight());
		} else if (e.getSource() == helpButton) {
			// Help variant 0 is used when the package id starts with "80", otherwise 2.
			int product = 2;
			if (DataBridge.getAFEpackageID().startsWith("80")) {
				product = 0;
			}
			showHelpFrame(product);
		} else if (e.getSource() == hideLeftPanelButton) {
			// The scroll pane's visibility acts as the toggle state for both panels. The layout is
			// validated before the redraw so the chart picks up the new width.
			if (leftScrollPane.isVisible()) {
				leftScrollPane.setVisible(false);
				leftPanel.setVisible(false);
				hideLeftPanelButton.setIcon(rightArrowIcon);
			} else {
				leftScrollPane.setVisible(true);
				leftPanel.setVisible(true);
				hideLeftPanelButton.setIcon(leftArrowIcon);
			}
			changeLogoPos=true;
			mainFrame.getContentPane().validate();
			mainFrame.getContentPane().repaint();
			drawChart(chartViewer);

		} else if (colorPaletteButton.contains(e.getSource())) {
			// The button's position is also its index in the indicator, indicatorVal and
			// extraLineIndicator lists, so these lists must stay aligned.
			int indicatorNum = colorPaletteButton.indexOf(e.getSource());
			JComboBox indicatorBox = indicator.get(indicatorNum);
			final String indicatorStr = (String) ((ListItem) indicatorBox.getSelectedItem()).getKey();

			// There is nothing to configure for "none".
			if (!indicatorStr.equalsIgnoreCase("none")) {
				HashMap<String, ArrayList<GraphValue>> currentSetting;
				// A per-slot entry in tempSetting takes priority. Otherwise the user's current
				// setting for that slot is edited.
				if (tempSetting.get("indicator" + indicatorNum) == null) {
					currentSetting = userCurrentSetting;
				} else {
					currentSetting = tempSetting;
				}

				final ArrayList<GraphValue> singleTaSetting = currentSetting.get("indicator" + indicatorNum);
				LinkedHashMap<String, ArrayList<GraphValue>> map = new LinkedHashMap<String, ArrayList<GraphValue>>();
				map.put(indicatorStr, singleTaSetting);
				final GraphSettingDialog settingDialog = new GraphSettingDialog(mainFrame, map, this, true,
						indicatorStr);

				settingDialog.setVisible(true);
				settingDialog.addWindowListener(new WindowAdapter() {

					public void windowClosed(WindowEvent we) {
						// Changes apply only when the dialog reports an update. Saving as the
						// default stores a clone keyed by indicator name, so later per-slot edits
						// do not alter the saved copy.
						if (settingDialog.updateSetting) {
							ArrayList<GraphValue> newSingleTaSetting = settingDialog.setting.get(indicatorStr);
							currentSetting.put("indicator" + indicatorNum, newSingleTaSetting);
							drawChart(chartViewer, false);
							if (settingDialog.saveToDefault) {
								ArrayList<GraphValue> clonedSingleTaSetting = cloneSingleSetting(settingDialog.setting,
										indicatorStr);
								tempSetting.put(indicatorStr, clonedSingleTaSetting);
								updateUserCurrentSetting(tempSetting);
							}
						}
					}
				});
			}
		} else {
			if (extraLineIndicator.contains(e.getSource())) {
				JCheckBox checkBox = (JCheckBox) e.getSource();
				int indicatorNum = extraLineIndicator.indexOf(checkBox);
				JComboBox indicatorBox = indicator.get(indicatorNum);
				String indicatorStr = (String) ((ListItem) indicatorBox.getSelectedItem()).getKey();
				// For the RSISMA variants, the second parameter field is editable only while the
				// extra-line box is ticked.
				if (indicatorStr.equals("RSISMA_MEMA") || indicatorStr.equals("RSISMA")) {
					if (checkBox.isSelected()) {
						indicatorVal.get(indicatorNum).get(1).setEnabled(true);
					} else {
						indicatorVal.get(indicatorNum).get(1).setEnabled(false);
					}
				}
				// Highlighting the apply button marks a pending change. It is skipped until
				// display data is ready.
				if (isDisplayDataReady) {
					applyButton.setBackground(applyButtonColor);
				}
			}
		}
		if (DataBridge.snapshot && DataBridge.isTradingPeriod() && DataBridge.isQuoteAvailable()
				&& DataBridge.getSnapshotClickCountFromMax() <= 0 && DataBridge.snapshotQuotaLimited) {
			DataBridge.quotaUsedUp(false);
		}
	}

	/**
	 * ChartViewer calls this when the viewport moves. The chart and the image map are refreshed
	 * independently, each only when the event asks for it.
	 */
	private void chartViewer1_ViewPortChanged(ViewPortChangedEvent e) {
		if (e.needUpdateChart()) {
			drawChart(chartViewer);
		}

		if (e.needUpdateImageMap()) {
			updateImageMap(chartViewer);
		}
	}

	private void updateImageMap(ChartViewer viewer) {
		if (viewer.getImageMap() == null) {
		}
	}

	public void redraw() {
		System.err.println("...........redraw");
		drawChart(chartViewer);
	}

	/**
	 * The one-argument form always passes true. Handlers that only change the display style call
	 * the two-argument form with false.
	 */
	private synchronized void drawChart(ChartViewer viewer) {
		drawChart(viewer, true);
	}

}

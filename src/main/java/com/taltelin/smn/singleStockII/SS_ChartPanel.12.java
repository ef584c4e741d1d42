package com.taltelin.smn.singleStockII;
import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.DataSet;
import ChartDirector.DrawArea;
import ChartDirector.Layer;
import ChartDirector.MultiChart;
import ChartDirector.PlotArea;
import ChartDirector.TTFText;
import ChartDirector.TrackCursorListener;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;

@SuppressWarnings("serial")
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

	private FixedFinanceChart m = null;
	public static ResourceBundle	m_langRes		= null;	

	private String codeSymbol = "";
	private String DWM = "D";
	private Date[] displayTimeStamps; // timestamps to display on graph

	/**
	 * Starts at the no-value marker, so tick charts show no change until a real close is stored.
	 */
	private double tickChartLastClose = 1.7E308;

	// chart position
	private int mainChartNum = 0;
	/**
	 * Holds the main chart's top margin, in px, as last measured from the legend height.
	 */
	private int mainChartMargin = 0;
	private int volChartNum = 1;

	// track line
	private DrawArea trackLineDrawArea;

	// used for hovering over drawing tools and creating a new line
	private ArrayList<Drawing> drawings;
	private int currentDrawingChart;

	private double[] fansLevel = { 1f, 0.618, 0.5f, 0.382 };
	private String[] fansLineNum = { "a", "b", "c", "d", "1x1", "1x2", "1x3", "1x4", "1x8" };

	/**
	 * Parallel to retracementLineNum, with index j labelling level j.
	 */
	private double[] retracementLevel = { 0.0f, 0.236, 0.382, 0.5f, 0.618, 1.0f };
	private String[] retracementLineNum = { "0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%" };

	/**
	 * Parallel to gannAngleLineNum. Both arrays must stay the same length and order.
	 */
	private double[] gannAngle = { 7.5f, 15f, 18.75f, 26.25f, 45f, 63.75f, 71.25f, 75f, 82.5f };
	private String[] gannAngleLineNum = { "8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4",
			"1x8" };

	// track line listener
	private TrackCursorListener cursorListener;
	private MouseListener trackLineClickListener;
	private boolean isTrackCursorEnabled = false;
	private boolean isTrackCursorPaused = false;

	private JCheckBox volumeBars;

	// CD variables
	private ChartViewer chartViewer;

	private static Hashtable userDefaultSetting;

	/**
	 * Synchronized so that overlapping cursor updates do not interleave writes to
	 * trackLineDrawArea and mainChartMargin, both of which this method rewrites.
	 */
	private synchronized void trackFinance(MultiChart m, int mouseX, int mouseY) {

		int legendSpace = 8;

		if (m.getChartCount() == 0)
			return;
		XYChart c = (XYChart) m.getChart(mainChartNum);
		c.yAxis().setMargin(mainChartMargin, legendSpace);

		// initialise dynamic layer
		c.initDynamicLayer();

		int xValue = (int) c.getNearestXValue(mouseX);

		String date;
		// Daily, weekly and monthly periods show a date only. Every other period, including "T",
		// also shows hours and minutes.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy");
		else
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy h:nn");

		String[] crossHairStr = new String[m.getChartCount()];
		int[] crossHairHeight = new int[m.getChartCount()];
		for (int i = 0; i < m.getChartCount(); i++) {
			
			// The volume-bars chart gets no bottom margin. Every other chart gets 8.
			if (volumeBars.isSelected() && i == volChartNum)
				legendSpace = 0;
			else
				legendSpace = 8;
				
			// getting chart to work on
			c = (XYChart) m.getChart(i);
			String ohlcLegend = "";
			String codeSymbolLegend = "";
			ArrayList legendEntries = new ArrayList();

			for (int j = 0; j < c.getLayerCount(); j++) {

				Layer layer = c.getLayerByZ(j);
				// get the data index that corresponds to the mouse positioning
				int xIndex = layer.getXIndexOf(xValue);

				// number of data at position xIndex
				int dataSetCount = layer.getDataSetCount();

				if (i == mainChartNum) {
					codeSymbolLegend = codeSymbol + "  ";
				}

				// Four data sets are read as an HLOC layer, in the order high, low, open, close.
				if (dataSetCount == 4) {

					double highValue = layer.getDataSet(0).getValue(xIndex);
					double lowValue = layer.getDataSet(1).getValue(xIndex);
					double openValue = layer.getDataSet(2).getValue(xIndex);
					double closeValue = layer.getDataSet(3).getValue(xIndex);

					// 1.7E308 is the no-value marker, so bars without a close get no OHLC legend.
					if (closeValue != 1.7E308) {

						// build the OHLC legend
						ohlcLegend = "<*font=Tomato Bold,size=9*>"
								+ m_langRes.getString("Open")
								+ ": "
								+ c.formatValue(openValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("High")
								+ ": "
								+ c.formatValue(highValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("Low")
								+ ": "
								+ c.formatValue(lowValue, "{value|3}")
								+ ", "
								+ m_langRes.getString("Close")
								+ ": "
								+ c.formatValue(closeValue, "{value|3}")
								+ "<*/font*>";

						double lastCloseValue;
						// Tick charts compare against one stored reference close. Other periods
						// compare against the previous bar's close.
						if (DWM.equals("T"))
							lastCloseValue = tickChartLastClose;
						else
							lastCloseValue = layer.getDataSet(3).getValue(xIndex - 1);

						if (lastCloseValue != 1.7E308) {

							double change = closeValue - lastCloseValue;
							// The percentage is taken against the current close. For example,
							// close 11 with previous close 10 gives a change of 1 and a percent of
							// 9.09.
							double percent = change * 100 / closeValue;

							String symbol = "  ";

							if (change > 0)
								symbol = "<*font=Tomato Bold,size=9,color="
										+ userDefaultSetting.get("system.color.legendUpSymbol")
										+ "*><*img=@triangle,width=8,color="
										+ userDefaultSetting.get("system.color.legendUpSymbol")
										+ "*>";
							else if (change < 0)
								symbol = "<*font=Tomato Bold,size=9,color="
										+ userDefaultSetting.get("system.color.legendDownSymbol")
										+ "*><*img=@invertedtriangle,width=8,color="
										+ userDefaultSetting.get("system.color.legendDownSymbol")
										+ "*>";

							ohlcLegend += "  " + symbol + " "
									+ c.formatValue(change, "{value|P4}") + " ("
									+ c.formatValue(percent, "{value|2}") + "%)<*/font*>";
						}
						ohlcLegend = "<*block*>" + ohlcLegend + "      <*/*>\n";
					}

				} else {
					// loop through each dataSet
					for (int k = 0; k < layer.getDataSetCount(); k++) {
						DataSet dataSet = layer.getDataSetByZ(k);
						String name = dataSet.getDataName();
						name = convertTaAbbrev(name);
						double value = dataSet.getValue(xIndex);

						// only display the datasets that have a name
						if (name != null && name != "") {
							String unitChar = name.substring(name.length() - 1);
							if (unitChar.compareTo("0") >= 0 && unitChar.compareTo("9") <= 0)
								unitChar = "";

							// remove values after ':'
							int delimiterPosition = name.indexOf(":");
							if (delimiterPosition != -1) {
								name = name.substring(0, delimiterPosition);
							}

							// 1.7E308 marks a missing value
							if (value == 1.7E308)
								name += ": -      ";
							else {
								// Two-set layers, such as bands, show their range as min - max,
								// whichever set is larger.
								if (dataSetCount == 2) {
									value = layer.getDataSet(0).getValue(xIndex);
									double value2 = layer.getDataSet(1).getValue(xIndex);
									name += ": " + c.formatValue(Math.min(value, value2), "{value|P3}")
											+ " - "
											+ c.formatValue(Math.max(value, value2), "{value|P3}");
								} else {
									// For three-set layers, the legend value is the sum of the
									// three sets at the cursor.
									if (dataSetCount == 3) {
										value = layer.getDataSet(0).getValue(xIndex)
												+ layer.getDataSet(1).getValue(xIndex)
												+ layer.getDataSet(2).getValue(xIndex);
									}

									// Values are scaled to B/M/K by magnitude. For example,
									// -2,500,000 becomes -2.5 with "M".
									if (value >= 1000000000 || value <= -1000000000) {
										value /= 1000000000;
										unitChar = "B";
									} else if (value >= 1000000 || value <= -1000000) {
										value /= 1000000;
										unitChar = "M";
									} else if (value >= 1000 || value <= -1000) {
										value /= 1000;
										unitChar = "K";
									} else
										unitChar = "";

									name += ": " + c.formatValue(value, "{value|3}") + unitChar;
								}
							}

							legendEntries
									.add("<*block*><*font,size=9*><*img=@square,width=8,edgeColor=000000,color="
											+ Integer.toHexString(dataSet.getDataColor())
											+ "*> "
											+ name
											+ "<*/*> <*/font*>");

						}
					}
				}
			}// end still layers
			PlotArea p = c.getPlotArea();

			// create the legend by joining the legend names using spaces

			Collections.reverse(legendEntries);
			String legendText = Chart.stringJoin(legendEntries, "      ");

			// display the legend on the top left of the plot area
			legendText = "<*block,valign=top,maxWidth=" + (p.getWidth() - 5) + "*>"
					+ "<*font=Tomato Bold,size=9*>" + codeSymbolLegend + "[" + date
					+ "]<*/font*>   " + ohlcLegend + legendText;

			TTFText t;
			// Without timestamps, only the symbol is drawn, both for sizing and for display.
			if (displayTimeStamps.length > 0)
				t = c.getDrawArea().text(legendText, "Tomato", 8);
			else
				t = c.getDrawArea().text(codeSymbol, "Tomato", 8);

			// The legend height plus 8 px becomes this chart's top y-axis margin, so plotted data
			// starts below the legend band.
			crossHairHeight[i] = t.getHeight() + 8;

			// Adjust the plot area height based on the text height
			if (i == mainChartNum && mainChartMargin != crossHairHeight[i]) {
				mainChartMargin = crossHairHeight[i];
				drawChart(chartViewer, false);
				return;
			}
			c.yAxis().setMargin(crossHairHeight[i], legendSpace);

			// set string to display crosshair value beside drawings
			// ONLY if valid dates/times are present.
			if (isTrackCursorEnabled)
				legendText += getDrawingValueString(i, mouseX);

			if (displayTimeStamps.length > 0)
				crossHairStr[i] = legendText;
			else
				crossHairStr[i] = codeSymbol;
		}

		// initialise dynamic layer
		trackLineDrawArea = m.initDynamicLayer();

		for (int i = 0; i < crossHairStr.length; i++) {
			// create a TTFText object that renders the legend
			TTFText t = trackLineDrawArea.text(crossHairStr[i], "Tomato", 8);

			c = (XYChart) m.getChart(i);
			// get the plot area position relative to the entire chart
			PlotArea p = c.getPlotArea();
			int plotAreaLeftX = p.getLeftX() + c.getAbsOffsetX();
			int plotAreaTopY = p.getTopY() + c.getAbsOffsetY();

			// Fills a background behind the legend so the hairlines and data do not show through
			// the text.
			trackLineDrawArea.rect(plotAreaLeftX + 5, plotAreaTopY + 1, p.getRightX() - 1,
					plotAreaTopY + crossHairHeight[i] - 1, getColorSetting("general", 0),
					getColorSetting("general", 0));

			// draw hairlines
			if (mouseY != -1)
				drawTrackLine(c, mouseX, mouseY, crossHairHeight[i]);

			// draw the legend at the highest z-order so it will not be covered
			// by other elements.
			t.draw(plotAreaLeftX + 5, plotAreaTopY + 3, getColorSetting("general", 1), 7);

		}
		drawTimeRangeAbbr();
	}

	private void drawTrackLine(XYChart c, int mouseX, int mouseY, int crossHairHeight) {
		PlotArea p = c.getPlotArea();
		int plotAreaLeftX = p.getLeftX() + c.getAbsOffsetX();
		int plotAreaTopY = p.getTopY() + c.getAbsOffsetY();

		// The vertical hairline is always drawn below the legend band. The horizontal one is drawn
		// only when the cursor is inside that vertical range.
		trackLineDrawArea.vline(plotAreaTopY + crossHairHeight, plotAreaTopY + p.getHeight(), mouseX,
				dashLineColour(trackLineDrawArea));
		getCurrentDrawingChart();

		if (mouseY >= plotAreaTopY + crossHairHeight && mouseY <= plotAreaTopY + p.getHeight()) {
			trackLineDrawArea.hline(plotAreaLeftX, plotAreaLeftX + p.getWidth(), mouseY,
					dashLineColour(trackLineDrawArea));

			// draw line number
			int lineNumSize = 8;
			if (currentDrawingChart != -1) {
				XYChart currentChart = (XYChart) m.getChart(currentDrawingChart);
				if (currentChart != null) {
					int chartOffset = currentChart.getAbsOffsetY();
					double hlineValue = currentChart.getYValue(mouseY - chartOffset);
					String hlineValueStr;

					DecimalFormat df;
					// The main chart gets up to 3 decimals. The volume chart, and any value of
					// magnitude 1000 or more, are shown as whole numbers.
					if (currentDrawingChart == mainChartNum) {
						df = new DecimalFormat("#.###");
					} else if (volumeBars.isSelected() && currentDrawingChart == volChartNum)
						df = new DecimalFormat("#");
					else if (hlineValue >= 1000 || hlineValue <= -1000)
						df = new DecimalFormat("#");
					else
						df = new DecimalFormat("#.###");

					hlineValueStr = df.format(hlineValue);

					TTFText ttfText = trackLineDrawArea.text3(hlineValueStr, "arial.ttf", lineNumSize);
					int lineNumTextWidth = ttfText.getWidth();
					int lineNumtextHeight = ttfText.getHeight();
					int colour = getColorSetting("general", 1);

					if (displayTimeStamps.length > 0) {
						trackLineDrawArea.text(hlineValueStr, "arial.ttf", lineNumSize, plotAreaLeftX
								+ p.getWidth() - lineNumTextWidth, mouseY - lineNumtextHeight, colour);
					}
				}
			}
		}
	}

	/**
	 * Every occurrence of each long indicator name is replaced. No name here is a substring of
	 * another, so the order of replacements does not change the result.
	 */
	private String convertTaAbbrev(String name) {
		String result = name;
		result = result.replace("Envelop", "ENV");
		result = result.replace("Parabolic SAR", "SAR");
		result = result.replace("Weighted Close", "WC");
		result = result.replace("Average True Range", "ATR");
		result = result.replace("Fast Stochastic", "FKD");
		result = result.replace("Money Flow Index", "MFL");
		result = result.replace("Mass Index", "MI");
		result = result.replace("Momentum", "MOM");
		result = result.replace("Moving StdDev", "SD");
		result = result.replace("Slow Stochastic", "SKD");
		result = result.replace("Chaikin Volatility", "VC");
		return result;
	}

	private String getDrawingValueString(int chartNum, int mouseX) {
		String result = "";

		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			int drawingChartNum = drawing.getChartNum();
			if (chartNum == drawingChartNum) {
				String drawingTool = drawing.getType();
				XYChart chart = (XYChart) m.getChart(drawing.getChartNum());
				PlotArea plotArea = chart.getPlotArea();
				int plotAreaTopY = plotArea.getTopY() + chart.getAbsOffsetY();
				int plotAreaBotY = plotArea.getBottomY() + chart.getAbsOffsetY();

				if (drawingTool.equals("upGann") || drawingTool.equals("downGann")) {
					double pointX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					// Gann values are given only to the right of the anchor. The loop runs from
					// the steepest angle down, so 1x8 is listed first.
					if (mouseX > pointX) {
						result += "\n";

						for (int j = gannAngle.length - 1; j >= 0; j--) {
							double radians = Math.toRadians(gannAngle[j]);
							double distanceX = mouseX - pointX;
							// The rise is tan(angle) times the horizontal distance. At 45° and 20
							// px, it rises 20 px.
							double distanceY = Math.tan(radians) * distanceX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);

							int newY;
							// Pixel y grows downwards, so an upward fan subtracts the rise.
							if (drawingTool.equals("upGann"))
								newY = (int) (pointY - distanceY);
							else
								newY = (int) (pointY + distanceY);

							if ((drawingTool.equals("upGann") && newY > plotAreaTopY)
									|| (drawingTool.equals("downGann") && newY < plotAreaBotY)) {
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								String lineNum = drawing.getLineNum();
								String currentLineNum = lineNum + " " + gannAngleLineNum[j];
								result += currentLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					} // end of when cursor is to the right of start point
				} else if (drawingTool.equals("line") || drawingTool.equals("horizontal")
						|| drawingTool.equals("parallel")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					// Values are given only strictly between the endpoints, in either drawing
					// direction. This also keeps endX - startX from being zero.
					if ((mouseX > startX && mouseX < endX) || (mouseX > endX && mouseX < startX)) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing)
								.getEndValue(), chart);

						double slope = (endY - startY) / (endX - startX);
						double distanceX = mouseX - startX;
						double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						int newY = (int) (pointY + distanceX * slope);

						if (newY > plotAreaTopY && newY < plotAreaBotY) {
							String lineNum = drawing.getLineNum();
							double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
							// A parallel line whose number contains "b" continues on the same row
							// as its partner.
							if (!drawingTool.equals("parallel") || !lineNum.contains("b"))
								result += "\n";
							result += lineNum + ": " + formatDrawingValue(newValue) + " ";
						}
					}
				} else if (drawingTool.equals("fans")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					if ((mouseX > startX && mouseX < endX) || (mouseX > endX && mouseX < startX)) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing)
								.getEndValue(), chart);

						double slope = (endY - startY) / (endX - startX); // y = mx + c
						double distanceX = mouseX - startX;
						double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						int resultY = (int) (pointY + distanceX * slope);

						String lineNum = drawing.getLineNum();

						boolean isShownOnGraph = false;
						// Only the first four labels in fansLineNum are used here, one per fan
						// level.
						for (int j = 0; j < fansLevel.length; j++) {
							String singleLineNum = lineNum + fansLineNum[j];

							// get the end point of the line j
							double distanceY = startY - resultY;
							// Each fan line scales the base line's vertical offset at the cursor.
							// At a 100 px offset, level 0.618 sits 61.8 px from the start.
							int newY = (int) (startY - distanceY * fansLevel[j]);
							if (newY > plotAreaTopY) {
								if (!isShownOnGraph) {
									result += "\n";
									isShownOnGraph = true;
								}
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								result += singleLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				} else if (drawingTool.equals("arc")) {
					double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
					double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
							chart);
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);

					// get radius of circle
					int lineLength = (int) (Math.sqrt(Math.pow(endX - startX, 2)
							+ Math.pow(endY - startY, 2)));

					double distanceX = mouseX - startX;
					String arcDirection = "";
					double newY;

					if (endY > startY)
						arcDirection = "down";
					else
						arcDirection = "up";

					char lineNumChar = 'a';
					boolean isShownOnGraph = false;

					for (int j = 3; j <= 5; j++) {
						// Arcs sit at 3/8, 4/8 and 5/8 of the radius. The division is done on ints
						// first, so a radius of 100 gives 36, 48 and 60 px.
						if (mouseX < (startX + lineLength / 8 * j)
								&& mouseX > (startX - lineLength / 8 * j)) {
							if (!isShownOnGraph) {
								result += "\n";
								isShownOnGraph = true;
							}
							double distanceY = Math.sqrt(Math.pow((lineLength / 8 * j), 2)
									- Math.pow(distanceX, 2));

							if (arcDirection.equals("up"))
								newY = startY - distanceY;
							else
								newY = startY + distanceY;

							String lineNum = drawing.getLineNum();
							String currentLineNum = lineNum + lineNumChar;
							double newValue = chart.getYValue((int) (newY - chart.getAbsOffsetY()));
							result += currentLineNum + ": " + formatDrawingValue(newValue) + " ";
						}
						// Advances even when an arc is skipped, so a, b and c always belong to the
						// same radius.
						lineNumChar++;
					}

				} else if (drawingTool.equals("retracement")) {
					double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
					double rightX;
					double leftX;
					if (startX >= endX) {
						rightX = startX;
						leftX = endX;
					} else {
						rightX = endX;
						leftX = startX;
					}

					// The left edge is included and the right edge is not.
					if (mouseX >= leftX && mouseX < rightX) {
						double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
						double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
								chart);
						double topY;
						double bottomY;

						if (startY >= endY) {
							topY = startY;
							bottomY = endY;
						} else {
							topY = endY;
							bottomY = startY;
						}

						result += "\n";
						for (int j = 0; j < retracementLevel.length; j++) {
							// topY holds the larger pixel y, so distanceY is zero or negative. It
							// is truncated to whole pixels.
							double distanceY = (int) ((bottomY - topY) * retracementLevel[j]);
							double y;
							// pixel y increases downwards, relative to the two data points
							if ((endY >= startY && endX >= startX)
									|| (startY >= endY && startX >= endX)) {
								y = topY + distanceY;
							} else {
								y = bottomY - distanceY;
							}

							String lineNum = drawing.getLineNum();
							double newValue = chart.getYValue((int) (y - chart.getAbsOffsetY()));
							result += lineNum + " " + retracementLineNum[j] + ": "
									+ formatDrawingValue(newValue) + " ";
						}
					}
				}
			}
		}
		return result;
	}

	private String formatDrawingValue(double value) {
		// Values below one million get three decimals, and that includes all negative values. One
		// million and above are shown whole.
		if (value < 1000000)
			return String.format("%.3f", value);
		else
			// 1million and above
			return String.format("%.0f", value);
	}

	private void disableTrackCursor() {

		// turn off the listener
		chartViewer.removeTrackCursorListener(cursorListener);

		// remove hairlines
		trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(),
				((XYChart) m.getChart(0)).getPlotArea().getTopY());
		chartViewer.updateDisplay();

		chartViewer.removeMouseListener(trackLineClickListener);

		isTrackCursorEnabled = false;

		isTrackCursorPaused = false;
		// Flags are cleared before the full redraw, so drawing values are left out of it.
		drawChart(chartViewer);
	}

	private void enableTrackCursor() {
		// add listener back
		chartViewer.addTrackCursorListener(cursorListener);
		isTrackCursorEnabled = true;
		chartViewer.addMouseListener(trackLineClickListener);
	}

	/**
	 * Expects eight digits in yyyyMMdd form. Returns null if parsing fails.
	 */
	private Date stringToDate(String dateStr) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}

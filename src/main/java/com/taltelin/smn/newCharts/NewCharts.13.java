package com.taltelin.smn.newCharts;
import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.DataSet;
import ChartDirector.DrawArea;
import ChartDirector.Layer;
import ChartDirector.MultiChart;
import ChartDirector.PlotArea;
import ChartDirector.TTFText;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;

public class NewCharts extends AbstractAFEApplet
		implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

	private FixedFinanceChart m;

	public static ResourceBundle m_langRes = null;

	private String codeSymbol = "";
	private String DWM = "D";
	private Date[] displayTimeStamps;
	private double tickChartLastClose = Chart.NoValue;

	// finance chart
	private int mainChartNum = 0;
	private int mainChartMargin = 0;
	private int volChartNum = 1;

	private DrawArea trackLineDrawArea;

	/*************************/
	/* Drawing tools */
	/************************/
	// drawings
	private ArrayList<Drawing> drawings;
	private int currentDrawingChart;

	// fans levels and their line labels
	private double[] fansLevel = { 1.0, 0.618, 0.5, 0.382 };
	private String[] fansLineNum = { "a", "b", "c", "d", "1x1", "1x2", "1x3", "1x4", "1x8" };

	// retracement levels and their line labels
	private double[] retracementLevel = { 0.0, 0.236, 0.382, 0.5, 0.618, 1.0 };
	/**
	 * Each label lines up by index with retracementLevel.
	 */
	private String[] retracementLineNum = { "0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100%" };

	// gann angles (in degrees) and their line labels
	private double[] gannAngle = { 7.5, 15.0, 18.75, 26.25, 45.0, 63.75, 71.25, 75.0, 82.5 };
	/**
	 * Each label lines up by index with gannAngle.
	 */
	private String[] gannAngleLineNum = { "8x1", "4x1", "3x1", "2x1", "1x1", "1x2", "1x3", "1x4", "1x8" };

	private boolean isTrackCursorEnabled = false;
	private JCheckBox volumeBars;

	private ChartViewer chartViewer;
	
	private static Hashtable userDefaultSetting;
	
	/**
	 * Rebuilds the legend text and cursor lines for every chart at the given mouse position.
	 */
	private synchronized void trackFinance(MultiChart m, int mouseX, int mouseY) {
		int chartBotMargin = 8;
		if (m.getChartCount() == 0)
			return;

		// Clear the current dynamic layer of the main chart.
		XYChart c = (XYChart) m.getChart(mainChartNum);
		// + Keeps the y-axis margin of both the chart images the same. This ensures the
		// + x-axis of both chart images will have the same scale and can be aligned
		// + together.
		c.yAxis().setMargin(mainChartMargin, chartBotMargin);
		c.initDynamicLayer();
		// The plot area object
		PlotArea plotArea;

		// The cursor snaps to the nearest x value that has data.
		int xValue = (int) c.getNearestXValue(mouseX);

		String date;
		// Day, week and month views show only a date; every other mode also shows the time.
		if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy");
		} else {
			date = c.xAxis().getFormattedLabel(xValue, "dd-mm-yyyy h:nn");
		}
		String[] crossHairStr = new String[m.getChartCount()];
		int crossHairHeight[] = new int[m.getChartCount()];
		for (int i = 0; i < m.getChartCount(); i++) {
			// The volume chart, when shown, gets no bottom margin.
			if (volumeBars.isSelected() && i == volChartNum) {
				chartBotMargin = 0;
			} else {
				chartBotMargin = 8;
			}

			String codeSymbolLegend;

			c = (XYChart) m.getChart(i);

			String ohlcLegend = "";
			codeSymbolLegend = "";
			ArrayList legendEntries = new ArrayList();
			for (int j = 0; j < c.getLayerCount(); j++) {
				Layer layer = c.getLayerByZ(j);
				int xIndex = layer.getXIndexOf(xValue);
				int dataSetCount = layer.getDataSetCount();
				if (i == mainChartNum) {
					codeSymbolLegend = codeSymbol + "  ";
				}

				// A layer with four data sets is read as OHLC, with data sets ordered high, low,
				// open, close.
				if (dataSetCount == 4) {
					// ohlc
					double highValue = layer.getDataSet(0).getValue(xIndex);
					double lowValue = layer.getDataSet(1).getValue(xIndex);
					double openValue = layer.getDataSet(2).getValue(xIndex);
					double closeValue = layer.getDataSet(3).getValue(xIndex);

					// only display when have data
					if (closeValue != Chart.NoValue) {
						ohlcLegend = m_langRes.getString("Open") + ": "
								+ c.formatValue(openValue, "{value|3}") + ", "
								+ m_langRes.getString("High") + ": "
								+ c.formatValue(highValue, "{value|3}") + ", "
								+ m_langRes.getString("Low") + ": "
								+ c.formatValue(lowValue, "{value|3}") + ", "
								+ m_langRes.getString("Close") + ": "
								+ c.formatValue(closeValue, "{value|3}");

						double lastCloseValue;
						if (DWM.equals("T")) {
							lastCloseValue = tickChartLastClose;
						} else {
							// For bar charts, the previous close is the close of the bar just
							// before the cursor. A tick chart uses the stored last close instead.
							lastCloseValue = layer.getDataSet(3).getValue(xIndex - 1);
						}

						// With no previous close, the change and percent part is left out. For
						// example, a close of 10.5 after 10 gives a change of 0.5 and a percent of
						// 5.
						if (lastCloseValue != Chart.NoValue) {
							double change = closeValue - lastCloseValue;
							double percent = change * 100 / lastCloseValue;

							String symbol = "  ";
							if (change > 0) {
								symbol = "<*font=Tomato Bold,size=12,color=" + userDefaultSetting.get("system.color.legendUpSymbol") + "*><*img=@triangle,width=8,color=" + userDefaultSetting.get("system.color.legendUpSymbol") + "*>";
							} else if (change < 0) {
								symbol = "<*font=Tomato Bold,size=12,color=" + userDefaultSetting.get("system.color.legendDownSymbol") + "*><*img=@invertedtriangle,width=8,color=" + userDefaultSetting.get("system.color.legendDownSymbol") + "*>";
							}

							ohlcLegend += "  " + symbol + " " + c.formatValue(change, "{value|P4}") + " ("
									+ c.formatValue(percent, "{value|2}") + "%)<*/font*>";
						}

						ohlcLegend = "<*block*>" + ohlcLegend + "      <*/*>\n";
					}
				} else {
					for (int k = 0; k < layer.getDataSetCount(); k++) {
						DataSet dataSet = layer.getDataSetByZ(k);
						String name = dataSet.getDataName();
						name = convertTaAbbrev(name);
						double value = dataSet.getValue(xIndex);

						if (name != null && !name.isEmpty()) {
							String unitChar = name.substring(name.length() - 1);
							// remove the end 1, 2, 3 if has
							if (unitChar.compareTo("0") >= 0 && unitChar.compareTo("9") <= 0) {
								unitChar = "";
							}
							// remove the string after :, like ":costFactor"
							int delimiterPosition = name.indexOf(":");
							if (delimiterPosition != -1) {
								// generate substring
								name = name.substring(0, delimiterPosition);
							}

							if (value == Chart.NoValue) {
								name += ": -      ";
							} else {
								// Bollinger Band
								if (dataSetCount == 2) {
									// Two data sets, such as band edges, are shown as a
									// low-to-high range whatever their order.
									value = layer.getDataSet(0).getValue(xIndex);
									double value2 = layer.getDataSet(1).getValue(xIndex);
									name += ": " + c.formatValue(Math.min(value, value2), "{value|P3}") + " - "
											+ c.formatValue(Math.max(value, value2), "{value|P3}");
								} else {
									// Stochastic 3 drawings
									if (dataSetCount == 3) {
										// The three stochastic data sets are summed into a single
										// value.
										value = layer.getDataSet(0).getValue(xIndex)
												+ layer.getDataSet(1).getValue(xIndex)
												+ layer.getDataSet(2).getValue(xIndex);
									}

									// Large magnitudes are scaled with a suffix: 2,500,000 shows
									// as 2.5M and -1,500 as -1.5K.
									if (value >= 1000000000 || value <= -1000000000) {
										value = value / 1000000000;
										unitChar = "B";
									} else if (value >= 1000000 || value <= -1000000) {
										value = value / 1000000;
										unitChar = "M";
									} else if (value >= 1000 || value <= -1000) {
										value = value / 1000;
										unitChar = "K";
									} else {
										unitChar = "";
									}

									name += ": " + c.formatValue(value, "{value|3}") + unitChar;
								}
							}

							// add to legend
							legendEntries.add(
									"<*block*><*font,size=12*><*img=@square,width=8,edgeColor=000000,color="
											+ Integer.toHexString(dataSet.getDataColor()) + "*> " + name
											+ "<*/*> <*/font*>");
						}
					}
				}
			}

			plotArea = c.getPlotArea();

			// display with reverse list
			Collections.reverse(legendEntries);
			String legendText = Chart.stringJoin(legendEntries, "      ");
			legendText = "<*block,valign=top,maxWidth=" + (plotArea.getWidth() - 5)
					+ "*><*font=Tomato Bold,size=12*>" + codeSymbolLegend + "[" + date + "]<*/font*>   " + ohlcLegend
					+ legendText;

			TTFText t;

			// get the text str's height; only the code symbol if no data
			if ((displayTimeStamps.length) > 0) {
				t = c.getDrawArea().text(legendText, "Tomato", 8);
			} else {
				t = c.getDrawArea().text(codeSymbol, "Tomato", 8);
			}
			// The reserved height is the text height plus 8 pixels of padding.
			crossHairHeight[i] = t.getHeight() + 8;
			// A legend that wraps to a different height than the reserved top margin triggers a
			// full redraw with the new margin, and this pass stops here so nothing is drawn
			// against the stale layout.
			if (i == mainChartNum && mainChartMargin != crossHairHeight[i]) {
				mainChartMargin = crossHairHeight[i];
				drawChart(chartViewer, false);
				return;
			} else {
				c.yAxis().setMargin(crossHairHeight[i], chartBotMargin);
			}

			if (isTrackCursorEnabled) {
				legendText += getDrawingValueString(i, mouseX);
			}

			// + if empty data, show only the code symbol
			if (displayTimeStamps.length > 0) {
				crossHairStr[i] = legendText;
			} else {
				crossHairStr[i] = codeSymbol;
			}

		}

		// draw track line
		trackLineDrawArea = m.initDynamicLayer();

		for (int i = 0; i < crossHairStr.length; i++) {
			TTFText t = trackLineDrawArea.text(crossHairStr[i], "Tomato", 8);

			c = (XYChart) m.getChart(i);
			plotArea = c.getPlotArea();
			int plotAreaLeftX = plotArea.getLeftX() + c.getAbsOffsetX();
			int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
			int plotAreaRightY = plotArea.getRightX();

			// add background for text
			trackLineDrawArea.rect(plotAreaLeftX + 5, plotAreaTopY + 1, plotAreaRightY - 1,
					plotAreaTopY + crossHairHeight[i] - 1, getColorSetting("general", 0), getColorSetting("general", 0));
			// draw track line
			if (mouseY != -1) {
				drawTrackLine(c, mouseX, mouseY, crossHairHeight[i]);
			}

			// draw OHLC
			t.draw(plotAreaLeftX + 5, plotAreaTopY + 3, getColorSetting("general", 1), 7);
		}

		drawTimeRangeAbbr();
	}

	private void drawTrackLine(XYChart c, int mouseX, int mouseY, int crossHairHeight) {
		// draw vertical line
		PlotArea plotArea = c.getPlotArea();
		int plotAreaLeftX = plotArea.getLeftX() + c.getAbsOffsetX();
		int plotAreaTopY = plotArea.getTopY() + c.getAbsOffsetY();
		trackLineDrawArea.vline(plotAreaTopY + crossHairHeight, plotAreaTopY + plotArea.getHeight(), mouseX,
				dashLineColour(trackLineDrawArea));

		// draw horizontal line

		// +
		// + get current drawing chart value,
		// + -1->no chart, mainChartNum->main chart, volChartNum->volume chart, other
		// + ,you are in oscillator chart
		getCurrentDrawingChart();
		// The horizontal line and value are drawn only when the cursor is inside this chart below
		// its legend.
		if (mouseY < plotAreaTopY + crossHairHeight || mouseY > plotAreaTopY + plotArea.getHeight())
			return;

		trackLineDrawArea.hline(plotAreaLeftX, plotAreaLeftX + plotArea.getWidth(), mouseY,
				dashLineColour(trackLineDrawArea));

		// draw y-axis number
		int lineNumSize = 8;
		// A value of -1 means the cursor is over no chart.
		if (this.currentDrawingChart != -1) {
			XYChart currentChart = (XYChart) m.getChart(this.currentDrawingChart);

			if (currentChart != null) {
				int chartOffset = currentChart.getAbsOffsetY();
				double hlineValue = currentChart.getYValue(mouseY - chartOffset);
				DecimalFormat df;
				// if value >=1000, no decimal place, ratio
				if (this.currentDrawingChart == mainChartNum) {
					df = new DecimalFormat("#.###");
				} else {
					if (volumeBars.isSelected() && this.currentDrawingChart == volChartNum) {
						df = new DecimalFormat("#");
					} else {
						if (hlineValue >= 1000 || hlineValue <= -1000) {
							df = new DecimalFormat("#");
						} else {
							df = new DecimalFormat("#.###");
						}
					}
				}
				String hlineValueStr = df.format(hlineValue);

				TTFText ttfText = trackLineDrawArea.text3(hlineValueStr, "arial.ttf", lineNumSize);
				int lineNumTextWidth = ttfText.getWidth();
				int lineNumtextHeight = ttfText.getHeight();

				// draw y-axis number text
				int colour = getColorSetting("general", 1);
				if ((displayTimeStamps.length) > 0) {
					trackLineDrawArea.text(hlineValueStr, "arial.ttf", lineNumSize,
							plotAreaLeftX + plotArea.getWidth() - lineNumTextWidth, mouseY - lineNumtextHeight, colour);
				}
			}
		}

	}

	/**
	 * Re-format TA name with abbreviations
	 * 
	 * @param name TA name
	 * @return abbreviated TA name
	 */
	private String convertTaAbbrev(String name) {
		if (name == null) {
			return null;
		}
		String result = name;

		// A null name stays null, and names with no match are returned unchanged.
		result = result.replace("Envelop", "ENV");
		result = result.replace("Parabolic SAR", "SAR");
		result = result.replace("Weighted Close", "WC");

		// Rules for compression of TA with standard abbreviations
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

	/**
	 * Builds the values of the drawings of the given chart at the mouse x coordinate.
	 */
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
				if (!drawingTool.equals("upGann") && !drawingTool.equals("downGann")) {
					if (!drawingTool.equals("line") && !drawingTool.equals("horizontal")
							&& !drawingTool.equals("parallel")) {
						if (drawingTool.equals("arc")) {
							double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(), chart);
							double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
							double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
							int lineLength = (int) Math.sqrt(Math.pow(endX - startX, 2.0) + Math.pow(endY - startY, 2.0));
							double distanceX = mouseX - startX;
							String arcDirection = "";
							// Pixel y grows downward, so an end point with a larger y than the
							// start means the arc bends down.
							if (endY > startY) {
								arcDirection = "down";
							} else {
								arcDirection = "up";
							}
							char lineNumChar = 'a';
							boolean isShownOnGraph = false;
							// arcs at 3/8, 4/8 and 5/8 of the line length
							for (int j = 3; j <= 5; j++) {
								// Radii are 3/8, 4/8 and 5/8 of the line length, using integer
								// division: a length of 100 gives 100/8 = 12, so radii of 36, 48
								// and 60 pixels.
								if (mouseX < startX + lineLength / 8 * j && mouseX > startX - lineLength / 8 * j) {
									if (!isShownOnGraph) {
										result = result + "\n";
										isShownOnGraph = true;
									}
									double distanceY = Math.sqrt(Math.pow(lineLength / 8 * j, 2.0)
											- Math.pow(distanceX, 2.0));
									double newY;
									if (arcDirection.equals("up")) {
										newY = startY - distanceY;
									} else {
										newY = startY + distanceY;
									}
									String lineNum = drawing.getLineNum();
									String currentLineNum = lineNum + lineNumChar;
									double newValue = chart.getYValue((int) (newY - chart.getAbsOffsetY()));
									result = result + currentLineNum + ": " + formatDrawingValue(newValue) + " ";
								}
								// The label letter advances even when an arc is not under the
								// cursor, so a, b and c always name the same radius.
								lineNumChar++;
							}
						} else if (drawingTool.equals("fans")) {
							double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
							double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
							if (mouseX > startX && mouseX < endX || mouseX > endX && mouseX < startX) {
								double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
										chart);
								// The enclosing check requires mouseX strictly between the two x
								// ends, so a drawing with startX equal to endX never reaches this
								// division.
								double slope = (endY - startY) / (endX - startX);
								double distanceX = mouseX - startX;
								double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								int resultY = (int) (pointY + distanceX * slope);
								String lineNum = drawing.getLineNum();
								boolean isShownOnGraph = false;
								// Only the first fansLevel.length labels of fansLineNum are read
								// here.
								for (int j = 0; j < fansLevel.length; j++) {
									String singleLineNum = lineNum + fansLineNum[j];
									double distanceY = startY - resultY;
									// Each level scales the vertical distance from the start to
									// the fan's main line at the cursor. With startY 200 and
									// resultY 100, level 0.618 gives newY = 200 - 61.8, truncated
									// to 138.
									int newY = (int) (startY - distanceY * fansLevel[j]);
									if (newY > plotAreaTopY) {
										if (!isShownOnGraph) {
											result = result + "\n";
											isShownOnGraph = true;
										}
										double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
										result = result + singleLineNum + ": " + formatDrawingValue(newValue) + " ";
									}
								}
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
							if (mouseX >= leftX && mouseX < rightX) {
								double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
								double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(),
										chart);
								double topY;
								double bottomY;
								// topY holds the larger pixel y, which is the lower point on
								// screen, so (bottomY - topY) is negative or zero.
								if (startY >= endY) {
									topY = startY;
									bottomY = endY;
								} else {
									topY = endY;
									bottomY = startY;
								}
								result = result + "\n";
								for (int j = 0; j < retracementLevel.length; j++) {
									double distanceY = (int) ((bottomY - topY) * retracementLevel[j]);
									double y;
									// When x and y both grow or both shrink from start to end,
									// levels are measured from topY. Otherwise they are measured
									// from bottomY, so the 0% line stays with the same end of the
									// drawing.
									if (endY >= startY && endX >= startX || startY >= endY && startX >= endX) {
										y = topY + distanceY;
									} else {
										y = bottomY - distanceY;
									}
									String lineNum = drawing.getLineNum();
									double newValue = chart.getYValue((int) (y - chart.getAbsOffsetY()));
									result = result + lineNum + " " + retracementLineNum[j] + ": "
											+ formatDrawingValue(newValue) + " ";
								}
							}
						}
					} else {
						// line, horizontal and parallel
						double startX = convertXCoordAfterZooming(drawing.getStartX(), chart);
						double endX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), chart);
						if (mouseX > startX && mouseX < endX || mouseX > endX && mouseX < startX) {
							double startY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							double endY = convertValueToCoorAfterZooming(((LineDrawing) drawing).getEndValue(), chart);
							// The same strict range check keeps a vertical segment out, so the
							// slope never divides by zero.
							double slope = (endY - startY) / (endX - startX);
							double distanceX = mouseX - startX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							int newY = (int) (pointY + distanceX * slope);
							if (newY > plotAreaTopY && newY < plotAreaBotY) {
								String lineNum = drawing.getLineNum();
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								// A parallel line whose number contains "b" stays on the same text
								// line as the preceding entry instead of starting a new one.
								if (!drawingTool.equals("parallel") || !lineNum.contains("b")) {
									result = result + "\n";
								}
								result = result + lineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				} else {
					// gann fans
					double pointX = convertXCoordAfterZooming(drawing.getStartX(), chart);
					// Gann values are produced only to the right of the pivot.
					if (mouseX > pointX) {
						result = result + "\n";
						// Angles are walked from steepest to flattest, so the "1x8" value is
						// listed first.
						for (int j = gannAngle.length - 1; j >= 0; j--) {
							double radians = Math.toRadians(gannAngle[j]);
							double distanceX = mouseX - pointX;
							// For example, at 45 degrees a cursor 40 pixels right of the pivot
							// gives a 40 pixel rise.
							double distanceY = Math.tan(radians) * distanceX;
							double pointY = convertValueToCoorAfterZooming(drawing.getStartValue(), chart);
							int newY;
							if (drawingTool.equals("upGann")) {
								// An up fan rises on screen, which means a smaller pixel y.
								newY = (int) (pointY - distanceY);
							} else {
								newY = (int) (pointY + distanceY);
							}
							// An up fan is listed only while a line stays below the plot top, and
							// a down fan only while it stays above the plot bottom.
							if (drawingTool.equals("upGann") && newY > plotAreaTopY
									|| drawingTool.equals("downGann") && newY < plotAreaBotY) {
								double newValue = chart.getYValue(newY - chart.getAbsOffsetY());
								String lineNum = drawing.getLineNum();
								String currentLineNum = lineNum + " " + gannAngleLineNum[j];
								result = result + currentLineNum + ": " + formatDrawingValue(newValue) + " ";
							}
						}
					}
				}
			}
		}
		return result;
	}

}

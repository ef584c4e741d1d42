package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;

import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

/*
 * Chart drawing tools: mouse handling for creating, selecting, dragging and editing drawings,
 * and rendering of the drawings onto the chart.
 */
public class SS_ChartPanel extends Applet implements
		IInfoClient, ActionListener, KeyListener {

	private double defaultPlotAreaWidth = 0;

	private FixedFinanceChart m;

	public static ResourceBundle m_langRes = null;

	private Date[] displayTimeStamps;
	private double viewPortLeft;
	private double viewPortWidth;

	private String currentTools;

	private int mainChartNum = 0; // 0 means the main chart is the first chart

	private DrawArea lineDrawArea;
	private int currentStartX;
	private int currentStartY;
	private int currentEndX;
	private int currentEndY;
	private ArrayList<Drawing> drawings;
	private int currentDrawingChart;
	private Thread drawLineThread;
	private Queue<String> drawQueue = new LinkedList<String>();
	private boolean isPressed = false;
	private ChartViewer chartViewer;

	public class PointDrawing extends Drawing {

		public PointDrawing(double x, double value, int chartNum, String type,
				String lineNum) {
			super(x, value, chartNum, type, lineNum);
		}

		/**
		 * Takes a new number from lineNumCount and then increments it; the other constructor
		 * reuses an existing number.
		 */
		public PointDrawing(double x, double value, int chartNum, String type) {
			this(x, value, chartNum, type, Integer.toString(lineNumCount));
			lineNumCount++;
		}

		/**
		 * A point can be dragged only while it is selected and the mouse is near its start point.
		 */
		public boolean isMovingDrawing() {
			final int mouseX = chartViewer.getPlotAreaMouseX();
			final int mouseY = chartViewer.getPlotAreaMouseY();
			if (isSelected()
					&& isPointInsideLineRect(mouseX, mouseY, getStartX(),
							startValue))
				return true;
			else
				return false;
		}

	}

	/**
	 * Redraws every stored drawing with the current zoom, then refreshes the viewer once at the
	 * end.
	 */
	private void drawAllLines(DrawArea drawArea) {
		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			if (drawing.isHiddenVolDrawing())
				continue;
			
			// The clip is set again for each drawing because drawings may belong to different
			// charts.
			final int chartNum = drawing.getChartNum();
			XYChart currentChart = (XYChart) m.getChart(chartNum);
			setClipChart(drawArea, currentChart);
			double lineStartValue = drawing.getStartValue();
			int lineStartY = convertValueToCoorAfterZooming(lineStartValue, currentChart);
			int tempLineStartX = convertXCoordAfterZooming(drawing.getStartX(),
					currentChart);

			boolean isSelected = drawing.isSelected();
			String lineNum = drawing.getLineNum();
			if (drawing instanceof LineDrawing) {
				double lineEndValue = ((LineDrawing) drawing).getEndValue();
				int lineEndY = convertValueToCoorAfterZooming(lineEndValue,
						currentChart);
				int tempLineEndX = convertXCoordAfterZooming(
						((LineDrawing) drawing).getEndX(), currentChart);
				if (drawing.getType().equals("arc"))
					drawArc(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("fans"))
					drawFans(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("retracement"))
					drawRetracement(drawArea, tempLineStartX, lineStartY,
							tempLineEndX, lineEndY, isSelected, lineNum);
				else
					drawLine(drawArea, tempLineStartX, lineStartY, tempLineEndX,
							lineEndY, isSelected, lineNum);
			} else if (drawing instanceof PointDrawing) {
				// A point drawing of an unmatched type draws nothing.
				int drawingChartNum = drawing.getChartNum();
				if (drawing.getType().equals("upGann"))
					drawGannUp(drawArea, tempLineStartX, lineStartY,
							isSelected, lineNum, drawingChartNum);
				else if (drawing.getType().equals("downGann"))
					drawGannDown(drawArea, tempLineStartX, lineStartY,
							isSelected, lineNum, drawingChartNum);
				else if (drawing.getType().equals("timeZones")) {
					resetClipChart(drawArea);
					drawTimeZones(drawArea, tempLineStartX, lineStartY,
							isSelected);
				}
			}
		}
		chartViewer.updateDisplay();
	}

	/**
	 * Clipping to one chart's plot area keeps a drawing from spilling into the charts stacked
	 * above or below it.
	 */
	private void setClipChart(DrawArea drawArea, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		int rightX = plotArea.getRightX() + chart.getAbsOffsetX();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		int topY = plotArea.getTopY() + chart.getAbsOffsetY();
		int bottomY = plotArea.getBottomY() + chart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	/**
	 * The clip takes its horizontal bounds from the first chart and runs from the first chart's
	 * top to the last chart's bottom, so time zones cross every stacked chart.
	 */
	private void resetClipChart(DrawArea drawArea) {
		XYChart firstChart = (XYChart) m.getChart(0);
		PlotArea firstChartPlotArea = firstChart.getPlotArea();
		int lastChartNum = m.getChartCount() - 1;
		XYChart lastChart = (XYChart) m.getChart(lastChartNum);
		PlotArea lastChartPlotArea = lastChart.getPlotArea();
		int rightX = firstChartPlotArea.getRightX() + firstChart.getAbsOffsetX();
		int leftX = firstChartPlotArea.getLeftX() + firstChart.getAbsOffsetX();
		int topY = firstChartPlotArea.getTopY() + firstChart.getAbsOffsetY();
		int bottomY = lastChartPlotArea.getBottomY() + lastChart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	/**
	 * Y needs no viewport correction, because zooming only changes the horizontal range; only the
	 * chart's vertical offset is added.
	 */
	private int convertValueToCoorAfterZooming(double value, XYChart chart) {
		return chart.getYCoor(value) + chart.getAbsOffsetY();
	}

	private int convertXCoordAfterZooming(double xCoord, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		plotArea.getWidth();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		// Stored X values are in unzoomed, default-width coordinates; this maps one back to the
		// current screen pixel and is the inverse of convertPointInOriChart. Example: leftX 50,
		// viewPortLeft 0.25, viewPortWidth 0.5, both widths 400, stored 200 gives (200 - 100 - 50)
		// / 0.5 + 50 = 150.
		return (int) revertPointForResizingFrame((xCoord - viewPortLeft * defaultPlotAreaWidth - leftX)
				/ viewPortWidth) + leftX;	
	}

	private double convertPointInOriChart(int currentStartX,
			double viewPortWidth, double viewPortLeft, int leftX, int plotAreaWidth) {
		// Maps a screen pixel to unzoomed coordinates. Example with the values above: pixel 150
		// gives (100 * 0.5 + 0.25 * 400) + 50 = 200.
		return convertPointForResizingFrame((currentStartX - leftX) * viewPortWidth + viewPortLeft
				* plotAreaWidth) + leftX;
	}

	/**
	 * Rescales from the current plot width to defaultPlotAreaWidth, so stored positions survive a
	 * window resize.
	 */
	private double convertPointForResizingFrame(double oriX) {
		return (double) oriX / getPlotAreaWidth() * defaultPlotAreaWidth;
	}

	private double revertPointForResizingFrame(double oriX) {
		return (double) oriX / defaultPlotAreaWidth * getPlotAreaWidth();
	}

	private void createDrawAdapter() {
		createSelectPressAdapter();
		createDrawPointPressAdapter();
		createDrawPointReleaseAdapter();
		createDrawPointDragAdapter();
		createDrawLinePressAdapter();
		createDrawLineReleaseAdapter();
		createDrawLineDragAdapter();
		createDrawParallelPressAdapter();
		createDrawParallelMoveAdapter();
	}

	private boolean isModifyingStart = false;
	private boolean isModifyingEnd = false;
	private boolean isMovingDrawing = false;
	private double modifyingLineSlope;
	private String modifyingLineNum;

	private MouseAdapter selectPressAdapter;
	private void createSelectPressAdapter() {
		selectPressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Starts a drag only when the press lands on an end handle or the body of a
				// drawing.
				int modifyingLine = getModifyingLine();
				if (modifyingLine != -1) {
					Drawing drawing = (Drawing) drawings.get(modifyingLine);
					if (drawing instanceof LineDrawing) {
						LineDrawing line = (LineDrawing) drawings
								.get(modifyingLine);
						currentDrawingChart = line.getChartNum();
						XYChart c = (XYChart) m.getChart(currentDrawingChart);
						// The drawing is taken out of the list while it is edited and is re-added
						// on release, keeping its number in modifyingLineNum.
						if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing()) {
							modifyingLineNum = line.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = line.getType();
							if (currentTools.equals("parallel"))
								modifyingLineSlope = line.getSlope();
						}
						// Start is checked before end, so if both handles match, the start handle
						// wins.
						if (line.isModifyingStartPoint()) {
							// A vertical line keeps the other end's X and a horizontal line keeps
							// the other end's Y, so the drag cannot tilt it.
							if (currentTools.equals("vertical")) {
								currentStartX = convertXCoordAfterZooming(line.getEndX(), c);
							} else
								currentStartX = chartViewer.getPlotAreaMouseX();
							if (currentTools.equals("horizontal")) {
								currentStartY = convertValueToCoorAfterZooming(line.getEndValue(), c);	
							} else
								currentStartY = chartViewer.getPlotAreaMouseY();

							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isModifyingStart = true;
						} else if (line.isModifyingEndPoint()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							if (currentTools.equals("vertical")) {
								currentEndX = convertXCoordAfterZooming(line.getStartX(), c);
							} else
								currentEndX = chartViewer.getPlotAreaMouseX();
							if (currentTools.equals("horizontal")) {
								currentEndY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							} else
								currentEndY = chartViewer.getPlotAreaMouseY();
							isModifyingEnd = true;
						} else if (line.isMovingDrawing()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isMovingDrawing = true;
						}
					} else if (drawing instanceof PointDrawing) {
						PointDrawing point = (PointDrawing) drawings
								.get(modifyingLine);
						if (point.isMovingDrawing()) {
							modifyingLineNum = point.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = point.getType();
							isMovingDrawing = true;
						}
					}
				}

				// When no drawing is being edited, the press acts as a selection click on a fresh
				// dynamic layer.
				if (!isModifyingLine()) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					currentStartX = chartViewer.getPlotAreaMouseX();
					currentStartY = chartViewer.getPlotAreaMouseY();
					resetClipChart(lineDrawArea);
					updateTimeZoneDrawing();
					selectDrawing(lineDrawArea, currentStartX, currentStartY,
							currentStartX, currentStartY);
				}
				// A new draw thread is started on every press, including plain selection clicks.
				drawLineThread = new DrawThread();
				drawLineThread.start();
			}
		};
	}

	/**
	 * Returns the index of the first drawing in list order that is under the mouse, or -1 if there
	 * is none.
	 */
	private int getModifyingLine() {
		for (int i = 0; i < drawings.size(); i++) {
			if (drawings.get(i) instanceof LineDrawing) {
				LineDrawing line = (LineDrawing) drawings.get(i);
				if (line.isModifyingStartPoint() || line.isModifyingEndPoint()
						|| line.isMovingDrawing())
					return i;
			} else if (drawings.get(i) instanceof PointDrawing) {
				PointDrawing point = (PointDrawing) drawings.get(i);
				if (point.isMovingDrawing()) {
					return i;
				}
			}
		}
		return -1;
	}

	private MouseAdapter drawPointPressAdapter;
	private void createDrawPointPressAdapter() {
		drawPointPressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Drawing needs at least one timestamp; otherwise the user is told there is no
				// data.
				if (displayTimeStamps.length > 0) {
					// -1 means there is no chart to draw on, so the press is ignored.
					if (getCurrentDrawingChart() != -1)
						startDrawThread();
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString(
							"NoDataForDrawing"));
			}
		};
	}

	private MouseAdapter drawPointReleaseAdapter;
	private void createDrawPointReleaseAdapter() {
		drawPointReleaseAdapter = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				// Time zones always belong to the main chart, whichever chart was pressed.
				if (currentTools.equals("timeZones")) {
					currentDrawingChart = mainChartNum;
				}
				XYChart c = (XYChart) m.getChart(currentDrawingChart);
				// Snaps to the left edge of the bar under the mouse. Example: X value 12.3 rounds
				// to record 12, and the edge is at 11.5.
				double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
				double recordLeft = (currentRecord - 0.5);
				int recordLeftCoord = c.getXCoor(recordLeft);
				if (currentTools.equals("timeZones")) {
					// Time zones ignore mouse Y and sit at the middle of the plot area.
					currentStartY = getPlotAreaMiddleY();
					currentStartX = recordLeftCoord;
				} else {
					currentStartY = chartViewer.getPlotAreaMouseY();
					currentStartX = chartViewer.getPlotAreaMouseX();
				}

				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft, leftX, plotArea.getWidth());
				PointDrawing newPoint;
				// A moved drawing keeps its number, stays selected and switches back to the select
				// tool.
				if (isMovingDrawing) {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue,
							currentDrawingChart, currentTools, modifyingLineNum);
					currentTools = "select";
					isMovingDrawing = false;
					newPoint.setSelected(true);
				} else
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue,
							currentDrawingChart, currentTools);
				drawings.add(newPoint);
				drawChart(chartViewer, false);
				// These listeners are removed so that one release adds exactly one point.
				chartViewer.removeMouseListener(drawPointReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawPointDragListener);
				// Clears the pressed flag and wakes any thread waiting on drawQueue before
				// stopping the draw thread.
				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

	private MouseMotionListener drawPointDragListener;
	private void createDrawPointDragAdapter() {
		drawPointDragListener = new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				XYChart currentChart = (XYChart) m
						.getChart(currentDrawingChart);
				int chartTop = currentChart.getPlotArea().getTopY()
						+ currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY()
						+ currentChart.getAbsOffsetY();
				// The preview is updated only while the mouse is strictly inside the drawing
				// chart's plot height; outside it, the last preview stays.
				if ((chartViewer.getPlotAreaMouseY() > chartTop)
						&& chartViewer.getPlotAreaMouseY() < chartBottom) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					XYChart c = (XYChart) m.getChart(currentDrawingChart);
					double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
					double recordLeft = (currentRecord - 0.5);
					int recordLeftCoord = c.getXCoor(recordLeft);
					if (currentTools.equals("timeZones")) {
						currentStartY = getPlotAreaMiddleY();
						currentStartX = recordLeftCoord;
					} else {
						currentStartY = chartViewer.getPlotAreaMouseY();
						currentStartX = chartViewer.getPlotAreaMouseX();
					}
					setClipChart(lineDrawArea, currentChart);
					if (currentTools.equals("upGann")) 
						drawGannUp(lineDrawArea, currentStartX, currentStartY,
								true, modifyingLineNum, currentDrawingChart);					
					else if (currentTools.equals("downGann"))					
						drawGannDown(lineDrawArea, currentStartX,
								currentStartY, true, modifyingLineNum,
								currentDrawingChart);
					else if (currentTools.equals("timeZones")) {
						resetClipChart(lineDrawArea);
						drawTimeZones(lineDrawArea, currentStartX,
								currentStartY, true);
					}
					// The stored drawings are painted after the preview, and this call also
					// refreshes the display.
					drawAllLines(lineDrawArea);
				}
			}

			public void mouseMoved(MouseEvent e) {
			}
		};
	}

	private MouseAdapter drawLinePressAdapter;
	private void createDrawLinePressAdapter() {
		drawLinePressAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (displayTimeStamps.length > 0) {
					if (getCurrentDrawingChart() != -1) {
						// Start and end both begin at the press point, so the line has zero length
						// until it is dragged.
						currentStartX = chartViewer.getPlotAreaMouseX();
						currentStartY = chartViewer.getPlotAreaMouseY();
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						startDrawThread();
					}
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString(
							"NoDataForDrawing"));
			}
		};
	}

}

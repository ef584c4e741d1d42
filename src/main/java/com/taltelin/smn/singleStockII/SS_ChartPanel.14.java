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
import java.util.LinkedList;
import java.util.Queue;

public class SS_ChartPanel extends Applet implements IInfoClient,
		ActionListener, KeyListener {

	private FixedFinanceChart m;

	private double viewPortLeft;
	private double viewPortWidth;

	private String currentTools;
	private int lineNumCount = 1;
	private String modifyingLineNum;

	private double modifyingLineSlope;
	private MouseMotionListener drawLineDragListener;
	private MouseMotionListener drawParallelMoveListener;
	private DrawArea lineDrawArea;


	private int currentStartX;
	private int currentStartY;
	private int currentEndX;
	private int currentEndY;

	private ArrayList<Drawing> drawings;
	private MouseAdapter drawLinePressAdapter;
	private MouseAdapter drawLineReleaseAdapter;
	private MouseAdapter drawParallelPressAdapter;
	private int currentDrawingChart;
	private boolean isModifyingStart = false;
	private boolean isModifyingEnd = false;
	private boolean isMovingDrawing = false;
	private Thread drawLineThread;
	private Queue<String> drawQueue = new LinkedList<>();
	private boolean isPressed = false;
	private ChartViewer chartViewer;

	private void createDrawLineReleaseAdapter() {
		drawLineReleaseAdapter = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// clear the dynamic layer
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				if (currentTools.equals("arc")
						|| currentTools.equals("line")
						|| currentTools.equals("vertical")
						|| currentTools.equals("horizontal")
						|| currentTools.equals("parallel")
						|| currentTools.equals("fans")
						|| currentTools.equals("retracement")) {

					XYChart c = (XYChart) m
							.getChart(currentDrawingChart);
					PlotArea plotArea = c.getPlotArea();
					int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
					double endValue = c.getYValue(currentEndY
							- c.getAbsOffsetY());
					double currentStartValue = c.getYValue(currentStartY
							- c.getAbsOffsetY());

					// X positions are stored relative to the full chart through the viewport, and
					// Y positions as data values. This keeps a saved drawing in place when the
					// view scrolls or zooms. Pixel Y is made chart-local by subtracting the
					// absolute offset before the value lookup.
					double translatedCurrentStartX = convertPointInOriChart(
							currentStartX, viewPortWidth, viewPortLeft, leftX,
							plotArea.getWidth());
					double translatedCurrentEndX = convertPointInOriChart(
							currentEndX, viewPortWidth, viewPortLeft, leftX,
							plotArea.getWidth());

					LineDrawing newLine;
					if (!currentTools.equals("parallel")
							&& !isModifyingLine()) {

						newLine = new LineDrawing(translatedCurrentStartX,
								currentStartValue, translatedCurrentEndX,
								endValue, currentDrawingChart, currentTools);
					} else {

						String tempLineNum;
						if (isModifyingLine()) {
							tempLineNum = modifyingLineNum;
						} else {
							// A new parallel base line gets the "a" suffix, and its companion from
							// the press adapter gets "b" with the same count. For example, count 3
							// gives "3a" and "3b", then 4.
							tempLineNum = lineNumCount + "a";
						}

						newLine = new LineDrawing(translatedCurrentStartX,
								currentStartValue, translatedCurrentEndX,
								endValue, currentDrawingChart, currentTools,
								tempLineNum);

						// When editing a parallel line, the slope of the line being edited is
						// reused so the pair stays parallel.
						if (currentTools.equals("parallel")&& isModifyingLine()) {
							newLine.setSlope(modifyingLineSlope);
						}
					}

					// add line to drawing list
					drawings.add(newLine);

					// After an edit, the tool falls back to "select" and all edit flags are
					// cleared so the next drag does not keep editing. Because the tool changes
					// here, an edited parallel line takes the else branch below and does not start
					// a companion line.
					if (isModifyingLine()) {
						currentTools = "select";
						isModifyingStart = false;
						isModifyingEnd = false;
						isMovingDrawing = false;
						newLine.setSelected(true);
					}
				}

				drawChart(chartViewer, false);

				// remove the mouselisteners; redraw the line
				chartViewer.removeMouseListener(drawLineReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawLineDragListener);

				// Releasing a new parallel base line does not finish the drawing. The next press
				// places the companion line instead of starting another line.
				if (currentTools.equals("parallel")) {
					// draw the parallel line
					chartViewer.addMouseListener(drawParallelPressAdapter);
					chartViewer.addMouseMotionListener(drawParallelMoveListener);
					chartViewer.removeMouseListener(drawLinePressAdapter);
				} else {
					// notify needs the monitor of drawQueue, so it is called inside this block.
					synchronized (drawQueue) {
						isPressed = false;
						drawQueue.notify();
						drawLineThread.stop();
					}
				}
			}
		};
	}

	// listener for responding to drag the line
	private void createDrawLineDragAdapter() {
		drawLineDragListener = new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {

			}

			@Override
			public void mouseDragged(MouseEvent e) {

				if (currentTools.equals("select")) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();

					// get the currentEndX, currentEndY for
					// drawing rectangle
					currentEndX = chartViewer.getPlotAreaMouseX();
					currentEndY = chartViewer.getPlotAreaMouseY();

					selectDrawing(lineDrawArea, currentStartX, currentStartY,
							currentEndX, currentEndY);

					drawAllLines(lineDrawArea);
				}

				else {
					XYChart currentChart = (XYChart) m
							.getChart(currentDrawingChart);

					int chartTop = currentChart.getPlotArea().getTopY()
							+ currentChart.getAbsOffsetY();
					int chartBottom = currentChart.getPlotArea().getBottomY()
							+ currentChart.getAbsOffsetY();

					// stop line drawing when cursor is outside chart, but allow
					// moving lines
					if (chartViewer.getPlotAreaMouseY() > chartTop
							&& chartViewer.getPlotAreaMouseY() < chartBottom || currentTools.equals("select")) {

						// The midpoint is taken before the move so the drawing follows the cursor
						// by its middle. For example, ends (100,50) and (200,150) give (150,100),
						// and a cursor at (160,110) shifts both ends by (10,10).
						int oriLineMidPointY = (currentStartY + currentEndY) / 2;

						m.removeDynamicLayer();
						lineDrawArea = m.initDynamicLayer();

						if (isMovingDrawing) {

							int oriLineMidPointX = (currentStartX + currentEndX) / 2;

							int movedDistanceX = chartViewer
									.getPlotAreaMouseX()
									- oriLineMidPointX;
							int movedDistanceY = chartViewer
									.getPlotAreaMouseY()
									- oriLineMidPointY;

							// The shift is applied only if all four shifted coordinates stay
							// inside the plot area. Otherwise the drawing stays where it was.
							if (isCoordInsidePlotArea(currentChart, currentStartX
									+ movedDistanceX, currentStartY
									+ movedDistanceY, currentEndX
									+ movedDistanceX, currentEndY
									+ movedDistanceY)) {
								currentStartX = currentStartX + movedDistanceX;
								currentStartY = currentStartY + movedDistanceY;
								currentEndX = currentEndX + movedDistanceX;
								currentEndY = currentEndY + movedDistanceY;
							}
						} else if (isModifyingStart) {

							if (currentTools.equals("parallel")) {
								// A parallel start point slides along the fixed slope anchored at
								// the end point. A result of -1 means it would leave the axis, so
								// the point is left unchanged.
								int tempStartY = getYCoordBySlope(currentChart,
										modifyingLineSlope, currentEndX,
										currentEndY, chartTop, chartBottom);

								if (tempStartY != -1) {

									currentStartY = tempStartY;
									currentStartX = chartViewer
											.getPlotAreaMouseX();
								}
							} else {
								// A horizontal line keeps its Y and a vertical line keeps its X
								// when its start is dragged.
								if (!currentTools.equals("horizontal")) {
									currentStartY = chartViewer
											.getPlotAreaMouseY();
								}

								if (!currentTools.equals("vertical")) {
									currentStartX = chartViewer
											.getPlotAreaMouseX();
								}
							}
						} else if (currentTools.equals("parallel")
								&& isModifyingEnd) {

							int tempEndY = getYCoordBySlope(currentChart,
									modifyingLineSlope, currentStartX,
									currentStartY, chartTop, chartBottom);

							if (tempEndY != -1) {

								currentEndY = tempEndY;
								currentEndX = chartViewer.getPlotAreaMouseX();
							}
						} else {
							// While a new drawing is being made, the end point is snapped so
							// vertical lines share the start X and horizontal lines share the
							// start Y.
							if (currentTools.equals("vertical")) {
								currentEndX = currentStartX;
							} else {
								currentEndX = chartViewer.getPlotAreaMouseX();
							}

							if (currentTools.equals("horizontal")) {
								currentEndY = currentStartY;
							} else {
								currentEndY = chartViewer.getPlotAreaMouseY();
							}
						}

						// The preview label follows the same numbering rule used when the drawing
						// is saved on release.
						String tempLineNum = Integer.toString(lineNumCount);

						if (currentTools.equals("parallel")) {

							tempLineNum = tempLineNum + "a";
						}
						if (isModifyingLine()) {
							tempLineNum = modifyingLineNum;
						}

						if (currentTools.equals("arc")) {
							// drawing arc on panel
							setClipChart(lineDrawArea, currentChart);
							drawArc(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("fans")) {
							// drawing fans on panel
							setClipChart(lineDrawArea, currentChart);
							drawFans(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("retracement")) {
							// drawing retracement on panel
							setClipChart(lineDrawArea, currentChart);
							drawRetracement(lineDrawArea, currentStartX, currentStartY,
									currentEndX, currentEndY, false, tempLineNum);
						} else if (currentTools.equals("line")
								|| currentTools.equals("horizontal")
								|| currentTools.equals("vertical")
								|| currentTools.equals("parallel")) {
							// drawing line on panel
							setClipChart(lineDrawArea, currentChart);
							drawLine(lineDrawArea, currentStartX, currentStartY, currentEndX,
									currentEndY, false, tempLineNum);
						}
						drawAllLines(lineDrawArea);
					}
				}
			}
		};

	}

	// listener for responding to repitively draw the parallel line
	private void createDrawParallelPressAdapter() {

		drawParallelPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				// obtain chart of the line
				XYChart c = (XYChart) m
						.getChart(currentDrawingChart);

				// obtain axis margin
				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();

				// obtain the values of the line's end points on the chart
				double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
				double currentStartValue = c.getYValue(currentStartY
						- c.getAbsOffsetY());

				// obtain the corresponding point in original chart
				double translatedCurrentStartX = convertPointInOriChart(
						currentStartX, viewPortWidth, viewPortLeft, leftX,
						plotArea.getWidth());
				double translatedCurrentEndX = convertPointInOriChart(
						currentEndX, viewPortWidth, viewPortLeft, leftX,
						plotArea.getWidth());

				String tempLineNum = lineNumCount + "b";

				// create a new parallel line
				LineDrawing newLine = new LineDrawing(translatedCurrentStartX,
						currentStartValue, translatedCurrentEndX, endValue,
						currentDrawingChart, currentTools, tempLineNum);
				// The count advances only once the "b" line exists, so both lines of a pair share
				// one number.
				lineNumCount++;
				// add this parallel line to drawing arraylist
				drawings.add(newLine);

				drawChart(chartViewer);

				// remove the parallel listeners and restore the line press adapter
				chartViewer.removeMouseListener(drawParallelPressAdapter);
				chartViewer.removeMouseMotionListener(drawParallelMoveListener);
				// The line press adapter is restored so the next press starts a new drawing.
				chartViewer.addMouseListener(drawLinePressAdapter);

				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

	// listener for responding to move parallel line around
	private void createDrawParallelMoveAdapter() {

		drawParallelMoveListener = new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				XYChart currentChart = (XYChart) m
						.getChart(currentDrawingChart);
				int chartTop = currentChart.getPlotArea().getTopY()
						+ currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY()
						+ currentChart.getAbsOffsetY();

				// The companion line moves only vertically, keeping its X ends and slope. The move
				// distance is measured from the current end point.
				int tempNewEndY = chartViewer.getPlotAreaMouseY();
				int moveDistance = tempNewEndY - currentEndY;
				int tempNewStartY = currentStartY + moveDistance;

				// stop line drawing when cursor is outside chart
				if (Math.min(tempNewStartY, tempNewEndY) > chartTop
						&& Math.max(tempNewStartY, tempNewEndY) < chartBottom) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();

					currentStartY = tempNewStartY;
					currentEndY = tempNewEndY;

					setClipChart(lineDrawArea, currentChart);
					String tempLineNum = lineNumCount + "b";
					drawLine(lineDrawArea, currentStartX, currentStartY, currentEndX,
							currentEndY, false, tempLineNum);

					drawAllLines(lineDrawArea);
				}
			}
		};
	}

	// start drawing thread
	private void startDrawThread() {
		XYChart currentChart = (XYChart) m
				.getChart(currentDrawingChart);
		int chartTop = currentChart.getPlotArea().getTopY()
				+ currentChart.getAbsOffsetY();
		int chartBottom = currentChart.getPlotArea().getBottomY()
				+ currentChart.getAbsOffsetY();

		// stop line drawing when cursor is outside chart
		if (chartViewer.getPlotAreaMouseY() > chartTop
				&& chartViewer.getPlotAreaMouseY() < chartBottom) {
			drawLineThread = new DrawThread();
			drawLineThread.start();
		}
	}

	// find the current chart being drawn
	private int getCurrentDrawingChart() {

		// Returns -1 when the pointer is over no plot area, and edge pixels count as outside. The
		// loop does not stop at the first match, so the last matching chart wins.
		currentDrawingChart = -1;

		for (int i = 0; i < m.getChartCount(); i++) {
			XYChart c = (XYChart) m.getChart(i);
			int chartTop = c.getPlotArea().getTopY()
					+ c.getAbsOffsetY();
			int chartBottom = c.getPlotArea().getBottomY()
					+ c.getAbsOffsetY();
			int chartRight = c.getPlotArea().getRightX()
					+ c.getAbsOffsetX();
			int chartLeft = c.getPlotArea().getLeftX()
					+ c.getAbsOffsetX();

			if (chartViewer.getPlotAreaMouseY() > chartTop
					&& chartViewer.getPlotAreaMouseY() < chartBottom
					&& chartViewer.getPlotAreaMouseX() > chartLeft
					&& chartViewer.getPlotAreaMouseX() < chartRight) {

				currentDrawingChart = i;
			}
		}

		return currentDrawingChart;
	}

	// return true while an existing drawing is being modified or moved
	private boolean isModifyingLine() {
		return isModifyingStart || isModifyingEnd || isMovingDrawing;
	}

	// return -1 if resulting y coordinate is out of the axis
	private int getYCoordBySlope(XYChart chart, double slope, int x, int y,
			int top, int bottom) {

		double currentSlope = convertPointForResizingFrame(slope)
				* viewPortWidth;

		// The new Y value is slope times the horizontal distance from the anchor, plus the value
		// at the anchor Y. That value is then turned back into a pixel coordinate.
		int result = chart.getYCoor(currentSlope
				* (chartViewer.getPlotAreaMouseX() - x)
				+ chart.getYValue(y));

		if (result > top && result < bottom)
			return result;
		else
			return -1;
	}

}

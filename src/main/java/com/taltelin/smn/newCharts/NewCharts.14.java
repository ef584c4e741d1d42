package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
import ChartDirector.TrackCursorListener;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener,
		PageInputBoxInterface, NonDetachableApp {

	private FixedFinanceChart m;
	public static ResourceBundle m_langRes = null;
	private Date displayTimeStamps[];

	private double viewPortLeft;
	private double viewPortWidth;

	private double defaultPlotAreaWidth = 0;

	private String currentTools;
	private int mainChartNum = 0;
	private String modifyingLineNum;
	private double modifyingLineSlope;
	private MouseMotionListener drawPointDragListener;
	private DrawArea lineDrawArea;
	private int currentStartX;
	private int currentStartY;
	private int currentEndX;
	private int currentEndY;
	private ArrayList<Drawing> drawings;
	private MouseAdapter selectPressAdapter;
	private MouseAdapter drawPointPressAdapter;
	private MouseAdapter drawPointReleaseAdapter;
	private int currentDrawingChart;
	private boolean isModifyingStart = false;
	private boolean isModifyingEnd = false;
	private boolean isMovingDrawing = false;

	private Thread drawLineThread;
	private Queue<String> drawQueue = new LinkedList<String>();
	private boolean isPressed = false;

	// Parameters about trackLine
	private TrackCursorListener cursorListener;
	private MouseListener trackLineClickListener;
	private boolean isTrackCursorEnabled = false;
	private boolean isTrackCursorPaused = false;

	private ChartViewer chartViewer;

	// Attaches the drag and release listeners that match the current drawing tool
	private class DrawThread extends Thread {
		@Override
		public void run() {
			isPressed = true;
			synchronized (drawQueue) {
				if (currentTools.equals("upGann") || currentTools.equals("downGann")
						|| currentTools.equals("timeZones")) {
					if (isMovingDrawing)
						chartViewer.addMouseMotionListener(drawPointDragListener);
					chartViewer.addMouseListener(drawPointReleaseAdapter);
				} else {
					chartViewer.addMouseMotionListener(drawLineDragListener);
					chartViewer.addMouseListener(drawLineReleaseAdapter);
				}
			}
		}
	}

	public class PointDrawing extends Drawing {

		public PointDrawing(double x, double value, int chartNum,
				String type, String lineNum) {
			super(x, value, chartNum, type, lineNum);
		}

		public PointDrawing(double x, double value, int chartNum,
				String type) {
			// Post-increment gives each new point the next unused lineNumCount as its id.
			this(x, value, chartNum, type,Integer.toString(lineNumCount++)) ;

		}
		public boolean isMovingDrawing()
		{
			// The point counts as grabbed only when it is already selected and the mouse is inside
			// its hit rectangle.
			int mouseX = chartViewer.getPlotAreaMouseX();
			int mouseY = chartViewer.getPlotAreaMouseY();
			return isSelected() && isPointInsideLineRect(mouseX, mouseY, getStartX(), startValue);
		}
	}

	/**
	 * Values under one million keep three decimals and larger ones keep none, so 1234.5 gives
	 * "1234.500" and 2500000 gives "2500000".
	 */
	private String formatDrawingValue(double value) {
		if (value < 1000000)
			return String.format("%.3f", value);
		else
			return String.format("%.0f", value);
	}

	
	private void disableTrackCursor() {
		// The cursor listener is removed before the final trackFinance call, so later mouse motion
		// cannot repaint the track output after it has been reset to the top-right corner of the
		// first plot area.
		chartViewer.removeTrackCursorListener(cursorListener);
		trackFinance(m, ((XYChart) m.getChart(0)).getPlotArea().getRightX(), ((XYChart) m.getChart(0))
				.getPlotArea().getTopY());
		chartViewer.updateDisplay();

		chartViewer.removeMouseListener(trackLineClickListener);

		isTrackCursorEnabled = false;
		isTrackCursorPaused = false;
		drawChart(chartViewer);
	}

	private void enableTrackCursor() {
		chartViewer.addTrackCursorListener(cursorListener);
		isTrackCursorEnabled = true;
		chartViewer.addMouseListener(trackLineClickListener);
	}

	private Date stringToDate(String dateStr) {
		// Expects an eight-digit year-month-day string. Unparseable input prints the stack trace
		// and returns null.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	private void drawAllLines(DrawArea drawArea) {
		for (int i = 0; i < drawings.size(); i++) {
			Drawing drawing = drawings.get(i);
			// Hidden volume drawings stay in the list but are never painted.
			if (drawing.isHiddenVolDrawing())
				continue;
			int chartNum = drawing.getChartNum();
			XYChart currentChart = (XYChart) m.getChart(chartNum);
			// Clipping is reset for every drawing, so each one is confined to its own chart's plot
			// area in the shared draw area.
			setClipChart(drawArea, currentChart);
			double lineStartValue = drawing.getStartValue();
			int lineStartY = convertValueToCoorAfterZooming(lineStartValue, currentChart);
			int tempLineStartX = convertXCoordAfterZooming(drawing.getStartX(), currentChart);
			boolean isSelected = drawing.isSelected();
			String lineNum = drawing.getLineNum();
			if (drawing instanceof LineDrawing) {
				double lineEndValue = ((LineDrawing) drawing).getEndValue();
				int lineEndY = convertValueToCoorAfterZooming(lineEndValue, currentChart);
				int tempLineEndX = convertXCoordAfterZooming(((LineDrawing) drawing).getEndX(), currentChart);
				if (drawing.getType().equals("arc"))
					drawArc(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("fans"))
					drawFans(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else if (drawing.getType().equals("retracement"))
					drawRetracement(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
				else
					drawLine(drawArea, tempLineStartX, lineStartY, tempLineEndX, lineEndY, isSelected, lineNum);
			} else if (drawing instanceof PointDrawing) {
				int drawingChartNum = drawing.getChartNum();
				if (drawing.getType().equals("upGann")) {
					drawGannUp(drawArea, tempLineStartX, lineStartY, isSelected, lineNum, drawingChartNum);
				} else if (drawing.getType().equals("downGann")) {
					drawGannDown(drawArea, tempLineStartX, lineStartY, isSelected, lineNum, drawingChartNum);
				} else if (drawing.getType().equals("timeZones")) {
					// Time zones span every stacked chart, so they are clipped to the whole stack
					// rather than to one chart.
					resetClipChart(drawArea);

					drawTimeZones(drawArea, tempLineStartX, lineStartY, isSelected);
				}
			}
		}

		// The display is refreshed once, after all drawings are painted.
		chartViewer.updateDisplay();
	}

	private void setClipChart(DrawArea drawArea, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		int rightX = plotArea.getRightX() + chart.getAbsOffsetX();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		int topY = plotArea.getTopY() + chart.getAbsOffsetY();
		int bottomY = plotArea.getBottomY() + chart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	private void resetClipChart(DrawArea drawArea) {
		XYChart firstChart = (XYChart) m.getChart(0);
		PlotArea firstChartPlotArea = firstChart.getPlotArea();
		int lastChartNum = m.getChartCount() - 1;
		XYChart lastChart = (XYChart) m.getChart(lastChartNum);
		PlotArea lastChartPlotArea = lastChart.getPlotArea();
		int rightX = firstChartPlotArea.getRightX() + firstChart.getAbsOffsetX();
		int leftX = firstChartPlotArea.getLeftX() + firstChart.getAbsOffsetX();
		int topY = firstChartPlotArea.getTopY() + firstChart.getAbsOffsetY();
		// The clip runs from the top of the first chart to the bottom of the last one, and takes
		// its horizontal bounds from the first chart only.
		int bottomY = lastChartPlotArea.getBottomY() + lastChart.getAbsOffsetY();
		drawArea.setClipRect(leftX, topY, rightX, bottomY);
	}

	private int convertValueToCoorAfterZooming(double value, XYChart chart) {
		// getYCoor is relative to the chart, so the chart's offset is added to place the value in
		// the shared draw area.
		return chart.getYCoor(value) + chart.getAbsOffsetY();
	}

	// Maps a stored x position back onto the current zoomed and resized plot area
	private int convertXCoordAfterZooming(double xCoord, XYChart chart) {
		PlotArea plotArea = chart.getPlotArea();
		plotArea.getWidth();
		int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
		return (int) revertPointForResizingFrame((xCoord - viewPortLeft * defaultPlotAreaWidth - leftX)
				/ viewPortWidth) + leftX;
	}

	private double convertPointInOriChart(int currentStartX, double viewPortWidth, double viewPortLeft, int leftX,
			int plotAreaWidth) {
		// Stored x is kept in unzoomed coordinates at the default plot width, so drawings stay
		// anchored when the viewport or the frame changes.
		return convertPointForResizingFrame((currentStartX - leftX) * viewPortWidth + viewPortLeft * plotAreaWidth)
				+ leftX;
	}

	private double convertPointForResizingFrame(double oriX) {
		return oriX / getPlotAreaWidth() * defaultPlotAreaWidth;
	}

	private double revertPointForResizingFrame(double oriX) {
		return oriX / defaultPlotAreaWidth * getPlotAreaWidth();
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

	private void createSelectPressAdapter() {
		this.selectPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int modifyingLine = getModifyingLine();
				if (modifyingLine != -1) {
					Drawing drawing = drawings.get(modifyingLine);
					if (drawing instanceof LineDrawing) {
						LineDrawing line = (LineDrawing) drawings.get(modifyingLine);
						currentDrawingChart = line.getChartNum();
						XYChart c = (XYChart) m.getChart(currentDrawingChart);
						if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing()) {
							modifyingLineNum = line.getLineNum();
							// The grabbed drawing is removed while it is being dragged. The
							// release handler adds a replacement under the same lineNum, so the
							// old copy is never drawn alongside the new one.
							drawings.remove(modifyingLine);
							currentTools = line.getType();
							if (currentTools.equals("parallel"))
								modifyingLineSlope = line.getSlope();
						}

						if (line.isModifyingStartPoint()) {
							// A vertical line keeps its start x pinned to its end x, so dragging
							// one end cannot tilt it.
							if (currentTools.equals("vertical")) {
								currentStartX = convertXCoordAfterZooming(line.getEndX(), c);
							} else {
								currentStartX = chartViewer.getPlotAreaMouseX();
							}

							// A horizontal line keeps its start y pinned to its end value.
							if (currentTools.equals("horizontal")) {
								currentStartY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							} else {
								currentStartY = chartViewer.getPlotAreaMouseY();
							}
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isModifyingStart = true;
						} else if (line.isModifyingEndPoint()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							if (currentTools.equals("vertical")) {
								currentEndX = convertXCoordAfterZooming(line.getStartX(), c);
							} else {
								currentEndX = chartViewer.getPlotAreaMouseX();
							}

							if (currentTools.equals("horizontal")) {
								currentEndY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							} else {
								currentEndY = chartViewer.getPlotAreaMouseY();
							}
							isModifyingEnd = true;
						} else if (line.isMovingDrawing()) {
							currentStartX = convertXCoordAfterZooming(line.getStartX(), c);
							currentStartY = convertValueToCoorAfterZooming(line.getStartValue(), c);
							currentEndX = convertXCoordAfterZooming(line.getEndX(), c);
							currentEndY = convertValueToCoorAfterZooming(line.getEndValue(), c);
							isMovingDrawing = true;
						}
					} else if (drawing instanceof PointDrawing) {
						PointDrawing point = (PointDrawing) drawings.get(modifyingLine);
						if (point.isMovingDrawing()) {
							modifyingLineNum = point.getLineNum();
							drawings.remove(modifyingLine);
							currentTools = point.getType();
							isMovingDrawing = true;
						}
					}
				}
				// When nothing is grabbed, the press starts a fresh selection on a new dynamic
				// layer, anchored at the press point.
				if (!isModifyingLine()) {
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					currentStartX = chartViewer.getPlotAreaMouseX();
					currentStartY = chartViewer.getPlotAreaMouseY();
					resetClipChart(lineDrawArea);
					updateTimeZoneDrawing();
					selectDrawing(lineDrawArea, currentStartX, currentStartY, currentStartX, currentStartY);
				}
				// A new DrawThread is started on every press, whether or not a drawing was
				// grabbed.
				drawLineThread = new DrawThread();
				drawLineThread.start();
			}
		};
	}

	private int getModifyingLine() {
		for (int i = 0; i < drawings.size(); i++) {
			if (drawings.get(i) instanceof LineDrawing) {
				LineDrawing line = (LineDrawing) drawings.get(i);
				// The first matching drawing in list order wins. The method returns -1 when the
				// mouse is over none.
				if (line.isModifyingStartPoint() || line.isModifyingEndPoint() || line.isMovingDrawing())
					return i;
			} else if (drawings.get(i) instanceof PointDrawing) {
				PointDrawing point = (PointDrawing) drawings.get(i);
				if (point.isMovingDrawing())
					return i;
			}
		}
		return -1;
	}

	private void createDrawPointPressAdapter() {
		this.drawPointPressAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// With no timestamps there is nothing to map x onto, so the user is told instead
				// of a drawing being started.
				if (displayTimeStamps.length > 0) {
					// A value of -1 means the press hit no chart.
					if (getCurrentDrawingChart() != -1) {
						startDrawThread();
					}
				} else
					JOptionPane.showMessageDialog(null, m_langRes.getString("NoDataForDrawing"));
			}
		};
	}

	private void createDrawPointReleaseAdapter() {
		this.drawPointReleaseAdapter = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				if (currentTools.equals("timeZones"))
					currentDrawingChart = mainChartNum;
				XYChart c = (XYChart) m.getChart(currentDrawingChart);
				// This snaps to the nearest record, and minus 0.5 gives the left edge of that
				// record's slot. For example, x value 12.4 rounds to 12, so the edge is at 11.5.
				double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
				double recordLeft = (double) (currentRecord - (double) 0.5);
				int recordLeftCoord = c.getXCoor(recordLeft);
				if (currentTools.equals("timeZones")) {
					currentStartY = getPlotAreaMiddleY();
					currentStartX = recordLeftCoord;
				} else {
					currentStartY = chartViewer.getPlotAreaMouseY();
					currentStartX = chartViewer.getPlotAreaMouseX();
				}

				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();

				// The absolute y is made relative to the chart before it is converted to a value.
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());

				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft,
						leftX, plotArea.getWidth());

				PointDrawing newPoint;
				// A moved point keeps its lineNum and stays selected, and the tool returns to
				// select.
				if (isMovingDrawing) {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue, currentDrawingChart,
							currentTools, modifyingLineNum);
					currentTools = "select";
					isMovingDrawing = false;
					newPoint.setSelected(true);
				} else {
					newPoint = new PointDrawing(translatedCurrentStartX, currentStartValue, currentDrawingChart,
							currentTools);
				}

				drawings.add(newPoint);
				drawChart(chartViewer, false);
				// Removing the listeners here stops them from stacking up on the next press.
				chartViewer.removeMouseListener(drawPointReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawPointDragListener);
				// isPressed is cleared and notify is called while holding the same lock that
				// DrawThread uses to attach these listeners.
				synchronized (drawQueue) {
					isPressed = false;
					drawQueue.notify();
					drawLineThread.stop();
				}
			}
		};
	}

}

package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.PlotArea;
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
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener,KeyListener, PageInputBoxInterface,NonDetachableApp
{
	private FixedFinanceChart m;

	public static ResourceBundle m_langRes=null;
	private Date[] displayTimeStamps;
	private double viewPortLeft;
	private double viewPortWidth;

	private String currentTools;

	
	private int lineNumCount = 1;
	private String modifyingLineNum;
	private double modifyingLineSlope;
	
	private MouseMotionListener drawPointDragListener; 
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
	private boolean isModifyingStart = false,isModifyingEnd = false, isMovingDrawing = false ;
	private Thread drawLineThread;
	
	private Queue<String> drawQueue = new LinkedList<String>();
	private boolean isPressed = false;
	private ChartViewer chartViewer;
	private void createDrawPointDragAdapter(){
		drawPointDragListener = new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
				
				XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);
				int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
				if(chartViewer.getPlotAreaMouseY()> chartTop && chartViewer.getPlotAreaMouseY()<chartBottom){
					
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();
					
					XYChart c = (XYChart)m.getChart(currentDrawingChart);
					// Snap to the left edge of the record under the mouse
					double currentRecord = Math.round(c.getXValue(chartViewer.getPlotAreaMouseX()));
					// Records are centred on whole x values, so a mouse x value of 12.4 rounds to
					// record 12 and the edge lands at 11.5.
					double recordLeft = currentRecord - 0.5;
					int recordLeftCoord = c.getXCoor(recordLeft);

					// Time zones anchor at the plot's vertical middle and a record edge. The Gann
					// tools follow the mouse exactly.
					if(currentTools.equals("timeZones")){
						currentStartY = getPlotAreaMiddleY();
						currentStartX = recordLeftCoord;
					}else{
						currentStartY = chartViewer.getPlotAreaMouseY();	
						currentStartX = chartViewer.getPlotAreaMouseX();
					}
					setClipChart(lineDrawArea,currentChart);
					
					if(currentTools.equals("upGann")){
						drawGannUp(lineDrawArea, currentStartX, currentStartY, true, modifyingLineNum, currentDrawingChart);
					}else if(currentTools.equals("downGann")){
						 drawGannDown(lineDrawArea, currentStartX, currentStartY, true, modifyingLineNum, currentDrawingChart);
					}else if(currentTools.equals("timeZones")){
						// Time zones clear the clip that was set just above before they draw.
						resetClipChart(lineDrawArea);
						drawTimeZones(lineDrawArea, currentStartX, currentStartY, true);
					}
					
					// The dynamic layer was rebuilt, so the stored drawings are drawn on it again
					// after the preview.
					drawAllLines(lineDrawArea);
					
				}
				
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}
			
		};
		
	}
	
	private void createDrawLinePressAdapter(){
		drawLinePressAdapter = new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				
				// With no timestamps nothing can be anchored, so the press only shows a message
				// and no drawing starts.
				if(displayTimeStamps.length > 0){
					
					// A value of -1 means there is no target chart, and the press is ignored.
					if(getCurrentDrawingChart()!=-1){
						
						currentStartX = chartViewer.getPlotAreaMouseX();
						currentStartY = chartViewer.getPlotAreaMouseY();
						
						// The end starts at the press point, so a click without a drag stores a
						// zero-length line.
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						
						
						startDrawThread();
						
					}

				}else{
					JOptionPane.showMessageDialog(null, m_langRes.getString("NoDataForDrawing")) ;
				}


			}
		};
	}
	
	
	private void createDrawLineReleaseAdapter(){
		drawLineReleaseAdapter = new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();
				// Only these tools store a drawing on release. Any other tool just redraws and
				// detaches the drag listeners.
				if(currentTools.equals("arc") || currentTools.equals("line") || currentTools.equals("vertical")
						|| currentTools.equals("horizontal") || currentTools.equals("parallel") 
						|| currentTools.equals("fans")|| currentTools.equals("retracement")){
					
					
					XYChart c = (XYChart)m.getChart(currentDrawingChart);
					PlotArea plotArea = c.getPlotArea();

					int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
					
					// Pixel Y is made relative to the chart by removing its absolute offset before
					// it is turned into a data value.
					double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
					double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
					
					// X is mapped back through the viewport so the drawing stays tied to the data
					// when the view scrolls or zooms.
					double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
					double translatedCurrentEndX = convertPointInOriChart(currentEndX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
					
					LineDrawing newLine;
					
					// A new parallel line takes the current count plus "a". An edited line keeps
					// its existing number.
					if(currentTools.equals("parallel") || (isModifyingLine())){
						String tempLineNum;
						if(isModifyingLine()){
							tempLineNum = modifyingLineNum;
						}else{
							tempLineNum = lineNumCount + "a";
						}
						newLine = new LineDrawing(translatedCurrentStartX, currentStartValue, 
								translatedCurrentEndX, endValue, currentDrawingChart, currentTools,tempLineNum);
						// An edited parallel line gets its stored slope back so it stays parallel
						// to its partner.
						if(currentTools.equals("parallel") && isModifyingLine()){
							newLine.setSlope(modifyingLineSlope);
						}
						
					}else{
						newLine = new LineDrawing(translatedCurrentStartX, currentStartValue, 
		    	    		translatedCurrentEndX, endValue, currentDrawingChart, currentTools);
					}
					
					
					drawings.add(newLine);
					if(isModifyingLine()){
						
						// After an edit the tool returns to "select", the edit flags are cleared
						// and the line stays selected.
						currentTools = "select";
						isModifyingStart = false;
						isModifyingEnd = false; 
						isMovingDrawing = false;
						
						newLine.setSelected(true);
						
						
					}
					
				}
				
				drawChart(chartViewer,false);
				chartViewer.removeMouseListener(drawLineReleaseAdapter);
				chartViewer.removeMouseMotionListener(drawLineDragListener);
				// An edit has already switched the tool to "select", so only a newly drawn
				// parallel line reaches the second-line phase.
				if(currentTools.equals("parallel")){
					// The second line of a parallel pair is placed with a further click
					chartViewer.addMouseListener(drawParallelPressAdapter);

					chartViewer.addMouseMotionListener(drawParallelMoveListener);
					// The press adapter is removed so the next click reaches only the parallel
					// press adapter.
					chartViewer.removeMouseListener(drawLinePressAdapter);

				}else{
	    			// isPressed is cleared and waiters are notified under the queue's monitor
	    			// before the thread is stopped.
	    			synchronized(drawQueue){
	    				isPressed = false;
	    				drawQueue.notify();
	    				drawLineThread.stop();
	    			}
				}
				
				
			}
		};
	}
	private void createDrawLineDragAdapter(){
		drawLineDragListener = new MouseMotionListener(){


				@Override
				public void mouseDragged(MouseEvent e) {
					
					// In select mode the drag spans a selection from the press point to the mouse.
					if(currentTools.equals("select")){
						m.removeDynamicLayer();
						lineDrawArea = m.initDynamicLayer();
						currentEndX = chartViewer.getPlotAreaMouseX();
						currentEndY = chartViewer.getPlotAreaMouseY();
						
						selectDrawing(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY);
						drawAllLines(lineDrawArea);
					}else{
						
						XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);
						
						int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
						int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
						if((chartViewer.getPlotAreaMouseY()> chartTop && chartViewer.getPlotAreaMouseY()<chartBottom) || currentTools.equals("select")){
							
							// The midpoint is taken before any endpoint changes.
							int oriLineMidPointY = (currentStartY + currentEndY) / 2;
							m.removeDynamicLayer();
							lineDrawArea = m.initDynamicLayer();
							if(isMovingDrawing){
								
								int oriLineMidPointX = (currentStartX + currentEndX) / 2;
								
								// Both ends move by the offset from the line's midpoint to the
								// mouse. With ends (100,50) and (200,150), the midpoint is
								// (150,100). A mouse at (160,90) gives (+10,-10).
								int movedDistanceX = chartViewer.getPlotAreaMouseX() - oriLineMidPointX;
								int movedDistanceY = chartViewer.getPlotAreaMouseY() - oriLineMidPointY;
								
								
								// The move is applied only if both moved ends stay inside the plot
								// area. Otherwise the line stays where it was.
								if(isCoordInsidePlotArea(currentChart, currentStartX + movedDistanceX , 
										currentStartY + movedDistanceY, currentEndX + movedDistanceX, currentEndY+ movedDistanceY)){
									
									currentStartX = currentStartX + movedDistanceX;
									currentStartY = currentStartY + movedDistanceY;
									currentEndX = currentEndX + movedDistanceX;
									currentEndY = currentEndY + movedDistanceY;
									
								}
								
								
							}
							else if(isModifyingStart){
								if(currentTools.equals("parallel")){
									
									// The start Y is derived from the stored slope through the end
									// point. A result of -1 leaves the point unchanged.
									int tempStartY = getYCoordBySlope(currentChart,modifyingLineSlope,currentEndX,currentEndY,chartTop,chartBottom);
									if(tempStartY!=-1){
										currentStartY = tempStartY;
										currentStartX = chartViewer.getPlotAreaMouseX();
									}

								}else{
									// When the start is dragged, a horizontal line keeps its Y and
									// a vertical line keeps its X.
									if(!currentTools.equals("horizontal")){
										currentStartY = chartViewer.getPlotAreaMouseY();
									}
									if(!currentTools.equals("vertical")){
										currentStartX = chartViewer.getPlotAreaMouseX();
									}
								}
								
								
								
							}else if(currentTools.equals("parallel") && isModifyingEnd){
								int tempEndY = getYCoordBySlope(currentChart,modifyingLineSlope,currentStartX,currentStartY,chartTop,chartBottom);
								if(tempEndY!=-1){
									currentEndY = tempEndY;
									
									currentEndX = chartViewer.getPlotAreaMouseX();
								}
								
							}else{
								// Vertical lines pin the end X to the start, and horizontal lines
								// pin the end Y.
								if(currentTools.equals("vertical")){
									currentEndX = currentStartX;
								}else{
									currentEndX = chartViewer.getPlotAreaMouseX();
								}

								if(currentTools.equals("horizontal")){
									currentEndY = currentStartY;
								}else{
									currentEndY = chartViewer.getPlotAreaMouseY();
								}
							}
							
							// The preview number is chosen the same way as on release, so the
							// preview matches the stored line.
							String tempLineNum = Integer.toString(lineNumCount);
							
							if(currentTools.equals("parallel")){
								tempLineNum = tempLineNum + "a";
							}
							

							if(isModifyingLine()){

								tempLineNum = modifyingLineNum;
							}
				    		if(currentTools.equals("arc")){
				    			
					    		setClipChart(lineDrawArea,currentChart);
				    			drawArc(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	}else if(currentTools.equals("fans")){

					    		setClipChart(lineDrawArea,currentChart);
				    			drawFans(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	}else if(currentTools.equals("retracement")){

					    		setClipChart(lineDrawArea,currentChart);
				    			drawRetracement(lineDrawArea, currentStartX, currentStartY, currentEndX, currentEndY, 
				    						false, tempLineNum );
					    	
					    	}else if(currentTools.equals("line") || currentTools.equals("horizontal") 
					    			|| currentTools.equals("vertical") || currentTools.equals("parallel")){
					    		
					    		setClipChart(lineDrawArea,currentChart);
					    		drawLine(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY,false, tempLineNum );

					    	}
				    		
				    		drawAllLines(lineDrawArea);
						}
					}
					
					
				}

				@Override
				public void mouseMoved(MouseEvent e) {
				}

			
		};
	}
	
	/**
	 * This second click stores the partner line with the suffix "b" and then puts the press
	 * adapter back.
	 */
	private void createDrawParallelPressAdapter(){
		drawParallelPressAdapter = new MouseAdapter(){

			public void mousePressed(MouseEvent e) 
			{
				m.removeDynamicLayer();
				lineDrawArea = m.initDynamicLayer();

				XYChart c = (XYChart)m.getChart(currentDrawingChart);
				PlotArea plotArea = c.getPlotArea();
				int leftX = plotArea.getLeftX() + c.getAbsOffsetX();
				double endValue = c.getYValue(currentEndY - c.getAbsOffsetY());
				double currentStartValue = c.getYValue(currentStartY - c.getAbsOffsetY());
				
				double translatedCurrentStartX = convertPointInOriChart(currentStartX, viewPortWidth, viewPortLeft,leftX ,plotArea.getWidth());
				double translatedCurrentEndX = convertPointInOriChart(currentEndX, viewPortWidth,viewPortLeft, leftX, plotArea.getWidth());
				
		    	
				String tempLineNum = lineNumCount + "b";
	    		LineDrawing newLine = new LineDrawing(translatedCurrentStartX, currentStartValue,
	    				translatedCurrentEndX, endValue,currentDrawingChart,currentTools,tempLineNum);

				// The count advances only here, so both lines of a pair share one number.
				lineNumCount++;
	    		drawings.add(newLine);
	    		

				drawChart(chartViewer);
				chartViewer.removeMouseListener(drawParallelPressAdapter);
				chartViewer.removeMouseMotionListener(drawParallelMoveListener);
				chartViewer.addMouseListener(drawLinePressAdapter);
    			synchronized(drawQueue){
    				isPressed = false;
    				drawQueue.notify();
    				drawLineThread.stop();

    			}
				
			}
		};
	}
	/**
	 * Between the two clicks of a parallel pair, plain mouse movement slides the copy up and down.
	 */
	private void createDrawParallelMoveAdapter(){
		drawParallelMoveListener = new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
				
			}

			@Override
			public void mouseMoved(MouseEvent e) {

				XYChart currentChart = (XYChart)m.getChart(currentDrawingChart);

				int chartTop =  currentChart.getPlotArea().getTopY() + currentChart.getAbsOffsetY();
				int chartBottom = currentChart.getPlotArea().getBottomY() + currentChart.getAbsOffsetY();
				int tempNewEndY = chartViewer.getPlotAreaMouseY();
				
				// Shift the whole line vertically by the mouse movement
				int moveDistance =  tempNewEndY-currentEndY;
				// Both ends shift by the same amount, so the slope is kept. With the end at 120
				// and the mouse at 130, a start at 80 becomes 90.
				int tempNewStartY = currentStartY + moveDistance;
				
				
				// The copy moves only while both ends are strictly between the plot's top and
				// bottom. Otherwise it stays at its last valid position.
				if ( Math.min(tempNewStartY, tempNewEndY) > chartTop
						&& Math.max(tempNewStartY, tempNewEndY) < chartBottom ) {
					
					m.removeDynamicLayer();
					lineDrawArea = m.initDynamicLayer();


					currentStartY = tempNewStartY;
					currentEndY = tempNewEndY;
					setClipChart(lineDrawArea,currentChart);
					
					String tempLineNum = lineNumCount + "b";
		    		drawLine(lineDrawArea,currentStartX,currentStartY,currentEndX, currentEndY,false,tempLineNum);

		    		drawAllLines(lineDrawArea);
					

				}
				
				
			}
			
		};
						
		
	}


}

package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.MultiChart;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.newCharts.DataPoint;
import com.taltelin.smn.newCharts.ListItem;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class SS_ChartPanel
   extends Applet
   implements IInfoClient, ActionListener, KeyListener
{
   private int displayDataStartDayIndex;
   private Date[] displayTimeStamps;
   private double[] displayVolData;
   private double[] displayHighData;
   private double[] displayLowData;
   private double[] displayOpenData;
   private double[] displayCloseData;
   private Vector<DataPoint> dataPointQ;
   private long finalAddedTime;
   public static int numOfIndicator = 5;
   private int numOfIndicatorVal = 3;
   private DrawArea trackLineDrawArea;
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	public static int MAX_DIGIT_FOR_JFormattedTextField = 99;
	private ArrayList<WideComboBox> indicator;
	private ChartViewer chartViewer;

	/*
	 * if specific Indicator is selected
	 * then active specific boxes, disable others and set default numbers for textboxes,
	 */
	private void changeTextFieldEditable(int indicatorIndex)
	{
		//indicator arrays
		String indicatorStr= ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();

		// -1 marks a slot with no setting. enableTextField greys out any field whose value is
		// exactly -1, so a real setting of -1 would also disable its field.
		int disableTextField=-1;

		// Size 3 must be at least numOfIndicatorVal, because enableTextField reads
		// indicatorValue[i] for every field.
		double[] indicatorValue = new double[3];
		for (int i=0;i<indicatorValue.length;i++)
		{
			int tempValIndex=getGraphSettingIndex(indicatorStr,i);
			if (tempValIndex>=0)
				indicatorValue[i]=Double.valueOf(getDoubleSetting(indicatorStr, i));
			else
				indicatorValue[i]=disableTextField;
		}

		for (int i=0;i<numOfIndicatorVal;i++)
		{
			JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
			//sar uses decimal input numeric only otherwise uses integer only
			if(indicatorStr.equalsIgnoreCase("SAR"))
			{
			    // SAR parameters may be fractional, so up to 99 fraction digits are allowed.
			    // Grouping is off so a value like 1000 is shown and parsed without separators.
			    NumberFormat nf = NumberFormat.getNumberInstance();
			    nf.setMaximumFractionDigits(MAX_DIGIT_FOR_JFormattedTextField);
			    nf.setGroupingUsed(false);
			    indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory( new NumberFormatter(nf)));
			}
			else
			{
				NumberFormat nf = NumberFormat.getIntegerInstance();
			    nf.setGroupingUsed(false);
			    indicatorValueTxt.setFormatterFactory(new DefaultFormatterFactory( new NumberFormatter(nf)));		
			}
		}
		enableTextField(indicatorIndex,indicatorValue);

	}

	/**
	 * Returns i when the indicator takes a parameter in slot i, otherwise -1. The lists group
	 * indicators by parameter count: none, one, two or three. An unlisted key gets no editable
	 * fields.
	 */
	private int getGraphSettingIndex(String indicatorStr,int i)
	{
		int disableTextField=-1;
		if (Arrays.asList("ACD","OBV","WAD").contains(indicatorStr))
			return disableTextField;
		else if (Arrays.asList("BB","EMA","MEMA"
				        ,"SMA","WC","WMA","ALF"
				        ,"ATR","BIAS","CCI"
				        ,"DMI","DPO","EOM"
				        ,"KRI","MFL","MI"
				        ,"MOM","PROC","SD"
				        ,"VC","VROC","WR").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else
				return disableTextField;
		}
		else if (Arrays.asList("ENV","CHO","FKD"
				        ,"POSC","RMI","RSISMA"
				        ,"RSISMA_MEMA","SKD","VOSC").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else if (i==1)
				return 1;
			else
				return disableTextField;
		}
		else if (Arrays.asList("SAR","3SMA","MACD").contains(indicatorStr))
		{
			if (i==0)
				return 0;
			else if (i==1)
				return 1;
			else if (i==2)
				return 2;
			else
				return disableTextField;
		}
		return disableTextField;
	}

	private void enableTextField(int indicatorIndex,double[] indicatorValue)
	{
		for (int i=0;i<numOfIndicatorVal;i++)
		{
			
			JFormattedTextField indicatorValueTxt = (JFormattedTextField) indicatorVal.get(indicatorIndex).get(i);
			// The -1 sentinel set in changeTextFieldEditable. The value is cleared so a disabled
			// field shows nothing.
			if (indicatorValue[i]==-1)//DISABLE indicatorValueTxt For No value SETTING
			{
				indicatorValueTxt.setEnabled(false);
				indicatorValueTxt.setHorizontalAlignment(SwingConstants.CENTER);
				indicatorValueTxt.setBackground(Color.LIGHT_GRAY);
				indicatorValueTxt.setValue(null);
				indicatorValueTxt.setToolTipText(null);
			}
			else
			{
				indicatorValueTxt.setEnabled(true);
				indicatorValueTxt.setHorizontalAlignment(SwingConstants.LEFT);
				indicatorValueTxt.setBackground(Color.WHITE);
				indicatorValueTxt.setValue(indicatorValue[i]);
				String indicatorStr= ((ListItem) indicator.get(indicatorIndex).getSelectedItem()).getKey();
				String taLabel=getTALabel(indicatorStr,i);
				String conditionStr=getConditionStr(indicatorStr,i);
				// Only SAR's third field gets the extra condition text in its tooltip.
				if (indicatorStr.equalsIgnoreCase("SAR")&&i==2)
				{
					conditionStr=conditionStr+getSARConditionStr(indicatorIndex);
				}
				indicatorValueTxt.setToolTipText("<html>"+taLabel+conditionStr+"</html>");
			}

		}

	}

	public static String doubleToString(double d)
	{

	    // Whole values print without a decimal part, so 14.0 becomes "14" while 0.02 stays "0.02".
	    if (d == (long)d)
	        return String.format("%d", (long)d);
	    else
	        return String.format("%s", d);
	}

	/**
	 * Takes the largest warm-up need over all indicators. The volume SMA period is also counted
	 * when volSeries flag 3 is set.
	 */
	private int getExtraItemNum()
	{
		int extraItemNum=0;
		//MAX OF INDICATOR NEED
		for (int i=0;i<numOfIndicator;i++)
		{
			String indicatorStr= ((ListItem) indicator.get(i).getSelectedItem()).getKey();
			int indicatorExtraItem=getIndicatorExtraItem(i,indicatorStr);
			if (indicatorExtraItem>extraItemNum)
			{
				extraItemNum=indicatorExtraItem;
			}
		}
		//Vol Series Need
		if (getBoolSetting("volSeries",3))
		{
			int volSMAPeriod=Integer.parseInt(getSetting("volSeries",0));
			if (volSMAPeriod>extraItemNum)
				extraItemNum=volSMAPeriod;
		}
		return extraItemNum;

	}

	/**
	 * Gives the number of bars that must be loaded before the display start so the indicator is
	 * already warmed up there. The fields read here must hold integer text, or parseInt throws.
	 */
	private int getIndicatorExtraItem(int indicatorNum,String indicatorStr)
	{
		ArrayList<JTextField> indicatorValues=indicatorVal.get(indicatorNum);
		if (Arrays.asList("BB","ENV","SMA"
		        ,"WMA","ALF","ATR","BIAS"
		        ,"CCI","EOM","KRI","SD"
		        ,"MOM","PROC","VROC","WR").contains(indicatorStr))
		{
			return Integer.parseInt(indicatorValues.get(0).getText());
		}
		//THESE MUST CALCULATE TO MINIMUM DATE AVAIL
		else if (Arrays.asList("EMA","MEMA","SAR",
				                "ACD","DMI"
				        ,"MACD","MFL","MI"
				        ,"OBV","RMI","VC"
				        ,"WAD","RSISMA_MEMA").contains(indicatorStr))
		{
			// Recursive indicators depend on all earlier bars, so a large count makes packData
			// keep every valid record.
			return 99999;
		}
		else if (Arrays.asList("CHO","POSC","VOSC").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			return Math.max(val1, val2);
		}
		else if (Arrays.asList("FKD","SKD").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			// For example, 14 and 3 need 17 bars.
			return val1+val2;
		}
		//#of first period + second period + 1
		else if (Arrays.asList("RSISMA").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			// For example, 14 and 9 need 24 bars.
			return val1+val2+1;
		}
		else if (Arrays.asList("3SMA").contains(indicatorStr))
		{
			int val1=Integer.parseInt(indicatorValues.get(0).getText());
			int val2=Integer.parseInt(indicatorValues.get(1).getText());
			int val3=Integer.parseInt(indicatorValues.get(2).getText());
			return Math.max(Math.max(val1, val2), val3);	
		}
		else if (Arrays.asList("WC").contains(indicatorStr))
		{
			return 0;
		}
		else if (Arrays.asList("DPO").contains(indicatorStr))
		{
			//twice the period
			return Integer.parseInt(indicatorValues.get(0).getText())*2;

		}
		return 0;
	}

	/**
	 * Steps back from now far enough to cover defaultPeriod plus extraItem bars, then a further
	 * extraDelta days. For example, "D" with 100 items gives ceil(100 / 5 * 7) = 140 days back.
	 * "W" with 10 items gives 70 days back. Months are counted as 31 days so the range never falls
	 * short. Any other DWM value applies only extraDelta.
	 */
	private Date getExtraDataStartDay(int defaultPeriod,int extraItem,String DWM,int extraDelta)
	{
	    Date currentTime=new Date();
	    Date tempDate;
	    tempDate=currentTime;

	    int numOfItem=defaultPeriod+extraItem;
	    if (DWM.equals("D"))
	    {
	    	//5 trading days per 7 calendar days
	        tempDate=addDays(tempDate,(int) -Math.ceil(numOfItem/ 5.0 * 7.0));
	    }
	    if (DWM.equals("W"))
	    {
	        tempDate=addDays(tempDate,-numOfItem * 7);
	    }
	    if (DWM.equals("M"))
	    {
	        tempDate=addDays(tempDate,-(numOfItem) * 31);
	    }

	    tempDate=addDays(tempDate,-extraDelta);

	    return tempDate;

	}

	private Date addDays(Date date, int days)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.DATE, days);
	    return cal.getTime();
	}

	private Date addMonths(Date date, int months)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.MONTH, months);
	    return cal.getTime();

	}
	private void initDisplayData(int arraySize)
	{
		displayTimeStamps=new Date[arraySize];
		displayVolData= new double[arraySize];;
		displayHighData= new double[arraySize];;
		displayLowData= new double[arraySize];;
		displayOpenData= new double[arraySize];
		displayCloseData= new double[arraySize];
	}

	/**
	 * Keeps up to extraItem bars before dataStartDay as indicator warm-up. Bars with open <= 0 at
	 * the front are skipped. Requires at least one bar with open > 0, since
	 * findFirstValidDeltaIndex returns -1 otherwise.
	 */
	private void packData(Date[] timeStamps,double[] volData,double[] highData,
			double[] lowData,double[] openData,double[] closeData,Date dataStartDay,int extraItem)
	{
	    int dataStartDayIndex = findStartDayIndex(timeStamps, dataStartDay);

	    int firstValidDeltaRecordIndex = findFirstValidDeltaIndex(openData);

	    int noOfDMWData = timeStamps.length;

	    Date firstRecordDate = timeStamps[firstValidDeltaRecordIndex];

	    Date currentDate= new Date();

	    if (firstRecordDate.compareTo(dataStartDay)>=0)
	    {
	        copyToDisplayArray(timeStamps, volData,highData,lowData, openData,closeData,firstValidDeltaRecordIndex,noOfDMWData);
	    }
	    else
	    {
	        //DECIDE WHICH REALDATA TO USE (IF INSUFF, USE WHATEVER AVAIL)
	        if (extraItem>dataStartDayIndex- firstValidDeltaRecordIndex)
	        {
	        	copyToDisplayArray(timeStamps, volData,highData,lowData, openData,closeData,firstValidDeltaRecordIndex,noOfDMWData);
	        }
	        else
	        {
	            int extraItemStartIndex= dataStartDayIndex- extraItem;
	            copyToDisplayArray(timeStamps,volData, highData,lowData, openData,closeData,extraItemStartIndex,noOfDMWData);
	        }
	    }

	    // Recomputed because the display arrays no longer begin at index 0 of the source data.
	    displayDataStartDayIndex = findStartDayIndex(displayTimeStamps, dataStartDay);

	}

	private void copyToDisplayArray(Date[] timeStamps,double[] volData,double[] highData,
			double[] lowData,double[] openData,double[] closeData,int startIndex,int endIndex)
	{
	    displayTimeStamps = Arrays.copyOfRange(timeStamps, startIndex, endIndex);
	    displayVolData=Arrays.copyOfRange(volData,startIndex,endIndex);
	    displayHighData=Arrays.copyOfRange(highData,startIndex,endIndex);
	    displayLowData=Arrays.copyOfRange(lowData,startIndex,endIndex);
	    displayOpenData = Arrays.copyOfRange(openData, startIndex, endIndex);
	    displayCloseData = Arrays.copyOfRange(closeData, startIndex, endIndex);

	}

	/**
	 * Returns the first index at or after dataStartDay. If every timestamp is earlier, it returns
	 * 0.
	 */
	private int findStartDayIndex(Date[] timeStamps, Date dataStartDay)
	{
	    for (int i = 0; i < timeStamps.length; i++)
	    {
	        if (timeStamps[i].compareTo(dataStartDay)>=0)
	        {
	            return i;
	        }
	    }
	    return 0;

	}

	private int findFirstValidDeltaIndex(double[] openData)
	{
	    for (int i = 0; i < openData.length; i++)
	    {
	        if (openData[i]>0)
	        {
	            return i;
	        }
	    }
	    return -1;

	}

	private void printDisplayRawData()
	{
	    for (int i = 0; i < displayTimeStamps.length; i++)
	    {
	        System.out.println(displayTimeStamps[i].getTime() + "," + displayOpenData[i] + "," + displayHighData[i] + "," + displayLowData[i]
	            + "," + displayCloseData[i] + "," + displayVolData[i] + ",");

	    }
	}

	private synchronized void addChartDataPoint(DataPoint point)
	{
	    this.dataPointQ.add(point);
	}

	/**
	 * Overwrites the newest bar in place and redraws. The display arrays must be non-empty.
	 */
	private void replaceAndUpdateLast(double open, double close, double high, double low, double volume,
			long time)
	{
		displayTimeStamps[displayTimeStamps.length - 1] = new Date(time);
		displayOpenData[displayOpenData.length - 1] = open;
		displayHighData[displayHighData.length - 1] = high;
		displayLowData[displayLowData.length - 1] = low;
		displayCloseData[displayCloseData.length - 1] = close;
		displayVolData[displayVolData.length - 1] = volume;
		this.updateAddedPoint();
    }

	/**
	 * Appends a new bar without redrawing and records its time in finalAddedTime.
	 */
	private void addChart(double open, double close, double high, double low, double volume, long time)
	{
		displayTimeStamps = addElementArray(displayTimeStamps, new Date(time));
		displayOpenData = addElementArray(displayOpenData, open);
		displayHighData = addElementArray(displayHighData, high);
		displayLowData = addElementArray(displayLowData, low);
		displayCloseData = addElementArray(displayCloseData, close);
		displayVolData = addElementArray(displayVolData, volume);
		finalAddedTime = time;
    }

	private void updateAddedPoint()
	{
		drawChart(chartViewer);
    }

	/**
	 * Each append copies the whole array, so adding n bars costs O(n) per call.
	 */
	private double[] addElementArray(double[] array, double element)
	{
	
	    array = Arrays.copyOf(array, array.length + 1);
	    array[array.length - 1] = element;
	    return array;
	}
	
	private Date[] addElementArray(Date[] array, Date element)
	{

	    array = Arrays.copyOf(array, array.length + 1);
	    array[array.length - 1] = element;
	    return array;
	}
	/**
	 * The tracking layer and the lines must be drawn before updateDisplay, which puts them on
	 * screen.
	 */
	private void chartViewer1_MouseMovedPlotArea(MouseEvent e) {
		ChartViewer viewer=(ChartViewer) e.getSource();
		trackFinance((MultiChart)viewer.getChart(), viewer.getPlotAreaMouseX(), viewer.getPlotAreaMouseY());
		
		//Draw time range
		drawTimeRangeAbbr();
		
        DrawArea da = trackLineDrawArea;
        drawAllLines(da);
		
		viewer.updateDisplay();
	}
}

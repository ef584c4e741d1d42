package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

//chart window

public class NewCharts extends AbstractAFEApplet 
	implements IInfoClient,ActionListener,KeyListener,PageInputBoxInterface,NonDetachableApp
{
	private FixedFinanceChart m;
    private static String[] indexInArray = null;
    private String[][] codeHistory;
    public static ResourceBundle m_langRes = null;
    private int currentLanguage;
    
    private String lastNumber = "";     
    private String[] lastName = new String[3];
    private String DWM = "D";
    
    private int tradeYear = 0;
    private int tradeMonth = 0;
    private int tradeDate = 0;
    private int extraItem = -1;
    private Date[] displayTimeStamps;
    private Vector<DataPoint> dataPointQ;
    private int mtcInterval = -1;
    private double finalOpen;
    private double finalClose;
    private double finalHigh;
    private double finalLow;
    private double finalVolume;
    private long finalReceivedTime;
    
    public static int numOfIndicator = 5;
    private int numOfIndicatorVal = 3;
    private ActionListener actionHandler;
    private ItemListener indicatorListener;
    private JComboBox indicesList;
    private JLabel lblTimeRange;
    private JComboBox timeRange;
    private JLabel lblShowHide;
    private JCheckBox volumeBars;
    private JCheckBox volumeSMA;
    private JCheckBox gridLine;
    private JLabel lblTAList;
    private JLabel lblChartType;
    private JComboBox chartType;
    private ArrayList<ArrayList<JTextField>> indicatorVal;
    private ArrayList<WideComboBox> indicator;
    private ArrayList<JButton> colorPaletteButton;
    private ArrayList<JCheckBox> extraLineIndicator;
    private JButton applyButton;
    private JButton saveButton;
    private JButton defaultButton;
    private JButton loadButton;
    private ChartViewer chartViewer;
         
                       
    private void createChart(ChartViewer viewer, int index){
    }
    
    public synchronized void setLastNameCN(){
    	try{
	    	// Only an empty Chinese name of an index is filled; a name already set is kept.
	    	if(lastName[2].equals("")){
	    		if(isIndex(lastNumber)){
	    			lastName[2] = m_langRes.getString(lastNumber);
		    		}
	    		}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) {

        String receivedMessage;
        try{
            // ISO-8859-1 maps each byte to exactly one char, so string positions line up with byte
            // positions in contentbuffer.
            receivedMessage = new String(contentbuffer, "ISO-8859-1");
            }                    
        catch(Exception e)
            {
        	receivedMessage = new String(contentbuffer);
            }
		// If the page-to-RIC lookup throws, the raw lastNumber is used for matching incoming
		// messages.
		String lastNumberHalfFormatted = lastNumber;
		
		try{
			lastNumberHalfFormatted = DataBridge.getStockRicnameFromPageNo(lastNumberHalfFormatted);	
		}
		catch(Exception e){
			e.printStackTrace();
		}
        
        // A message is taken only when "=" plus the current item appears after its first
        // character; messages for other items fall through every branch.
        if(receivedMessage.startsWith("R14,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0){
            DataBridge.setLastPage(getAppId(), lastNumber);
            LastPageManager.getInstance().setAppLastPage(getAppId(), lastNumber);
            if(DataBridge.isDebugMode()) writeLog("[extractInfo R14]item="+lastNumberHalfFormatted); 
            int pos;
            // Skips the message id up to the first comma. For "R14,R..." the comma is at 3, so the
            // body is bytes 4 to sPacketLen-1, length sPacketLen-4.
            for(pos=1; pos<sPacketLen; pos++){
                if(contentbuffer[pos]==','){
                    break;
                }
            }
            
            byte[] msgBody = new byte[sPacketLen - pos -1];           
            for(int i = pos+1; i < sPacketLen; i++)
                msgBody[i - (pos+1)] = contentbuffer[i];
            // Names are cleared before decoding so that setLastNameCN sees an empty lastName[2]
            // and fills an index name from the bundle.
            lastName[0] = lastName[1] = lastName[2] = "";
            decodeMsgBodyAndLoadData(msgBody);
            setLastNameCN();
            if(!isIndex(lastNumber))
            	setCode(lastNumber + "", lastName[0], lastName[1], lastName[2]);
            	
            writeLog("lastNumber: "+lastNumber +", Names: "+lastName[0]+" , "+lastName[1]+ " , "+lastName[2]);
            try{
            	// lastName is indexed by currentLanguage, so the language id has to stay within 0
            	// to 2.
            	setSymbol(lastNumber, lastName[currentLanguage].trim());
            }
            catch(Exception e){
            	writeLog("[extrat data] set symbol error");
            	if(DataBridge.isDebugMode()) e.printStackTrace();
            }
            
            if(DWM.equals("D")){
                // A bar is added only when all four prices are positive; zero volume is accepted
                // only for an index. The flag is false here and true on the update path.
                if (finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0 && (finalVolume > 0 || isIndex(lastNumber))){
                    addChartDataPoint(new DataPoint(finalOpen,finalClose,finalHigh,finalLow,finalVolume, finalReceivedTime, false));
                	
                    if(DataBridge.debugMode){
                    	writeLog("DataBridge.requestChart = "+DataBridge.requestChart);
                        writeLog("----------------------------------------------------");
                    	writeLog("Total page changing time = "+(System.currentTimeMillis()-DataBridge.changePageTime));
                    }
                }
                else{
                	if(DataBridge.isDebugMode()) writeLog("[extractInfo R14]finalClose <= 0");
                }           
            }
        }
        else if(receivedMessage.startsWith("R15,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0){
            if(DataBridge.isDebugMode()) writeLog("[extractInfo R15]item="+lastNumberHalfFormatted+" totalAddedPoint="+(displayTimeStamps != null ? displayTimeStamps.length : 0));

            // When nothing is displayed yet, the chart reloads the last page, unless that page is
            // blank or "0".
            if (displayTimeStamps != null && displayTimeStamps.length > 0){
            	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]setRange.");
            }
            else{
            	String lastPage = DataBridge.getLastPage(getAppId());
            	lastPage = DataBridge.trimSuffixFromPageNo(lastPage);
            	if (!lastPage.trim().equals("") && !lastPage.trim().equals("0")){
                   	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]Don't setRange, reset to last page:"+lastPage);
                    if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        this.extraItem = -1;
                    }
                    initChart(lastPage);
                }
                else{
                	if(DataBridge.isDebugMode()) writeLog("[extractinfo R15]Don't setRange, don't reset to last page:"+lastPage);
                }
            }                  
        }
        else if( ( (receivedMessage.startsWith("R2,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R2,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0)
        	|| (!DataBridge.snapshot && receivedMessage.startsWith("R3,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R27,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) ||
        		(receivedMessage.startsWith("R11,R") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0) || (!DataBridge.snapshot && receivedMessage.startsWith("R11,U") && receivedMessage.indexOf("=" + lastNumberHalfFormatted)>0)) ){
            
    		String MsgId = null;
    		String item = null;
            String fid = null;
    		String value = "";

            StringTokenizer st = new StringTokenizer(receivedMessage, ",");
    		MsgId = st.nextToken(); 
    		item = st.nextToken(); 
    		fid = st.nextToken();  
    		value = st.nextToken(); 
    		// Remaining tokens are joined back with commas, because the value itself may contain
    		// commas.
    		while(st.hasMoreTokens()){
    			value += ","+st.nextToken();
    		}
    		
    		// Except for R11, only the text between the first "{" and the first "}" is kept, so
    		// "{12.5}" becomes "12.5".
    		if(!MsgId.equals("R11"))
    		{
    			value = value.substring(value.indexOf("{")+1, value.indexOf("}"));
    		}
    		
    		// Field 1106 is parsed as "year,month,day" with a 1-based month. The Date constructor
    		// takes the year minus 1900 and a 0-based month, giving local midnight of that day.
    		if(fid.equals("1106")){
                try {
                	if(DataBridge.isDebugMode()) writeLog("[extractinfo "+MsgId+"]item="+item+" fid="+fid+" value="+value);
                    StringTokenizer st1 = new StringTokenizer(value, ",");
                    String year = st1.nextToken().trim();
                    String month = st1.nextToken().trim();
                    String day = st1.nextToken().trim();
                    tradeYear = Integer.parseInt(year);
                    tradeMonth = Integer.parseInt(month);
                    tradeDate = Integer.parseInt(day);
                    long thisTime = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime();
                    // A new trade date triggers doClosingRun while finalReceivedTime still holds
                    // the previous date. If it fails, the failure is only logged and the new date
                    // is stored anyway.
                    if (thisTime!= finalReceivedTime){
                        try{   
                        	doClosingRun();
                        }
                        catch (Exception e){
                            writeLog("[extractinfo "+MsgId+" 1106]doClosingRun error. fid="+fid+" value="+value);
                        }
                    }
                    
                    finalReceivedTime = thisTime;
                }
                catch (Exception e){
                    writeLog("[extractinfo "+MsgId+" 1106]Trade day error value=" + value + " e:" + e);
                }       
            }
    		
            // Price and volume fields are used only in daily mode; other modes take only
            // transaction-log data.
            if(DWM.equals("D")){
                if(fid.equals("304")){
                    finalClose = new Double(value).doubleValue();                   
                }
                else if(fid.equals("301")){
                    finalHigh = new Double(value).doubleValue();                                                                 
                }
                else if(fid.equals("302")){
                	finalLow = new Double(value).doubleValue();                           
                }
                else if(fid.equals("322")){
                    finalOpen = new Double(value).doubleValue();                
                }
                else if (fid.equals("372")) {
                	boolean validStock = false;
                	// Volume from 372 is used only for these prefixes or for an all-digit page
                	// number.
                	if(lastNumberHalfFormatted.startsWith("HSIc") ||
                			lastNumberHalfFormatted.startsWith("HMHc") ||
                			lastNumberHalfFormatted.startsWith("HCEIc") ||
                			lastNumberHalfFormatted.startsWith("HMCEc")){
                		validStock = true;
                	}
                	if(DataBridge.isInteger(DataBridge.trimSuffixFromPageNo(lastNumberHalfFormatted))){
                		validStock = true;
                	}
                	if(validStock){
                		// The fraction is dropped before parsing, so "12345.67" becomes 12345.
                		if(value.indexOf(".") >= 0)
                			value = value.substring(0,value.indexOf("."));
                		finalVolume = new Long(value).longValue();   
                	}
                }
                else if(fid.equals("373")) {
                	try{
                		Integer.parseInt(DataBridge.trimSuffixFromPageNo(lastNumberHalfFormatted));
                	}
                	catch(Exception e){
                		if(!lastNumberHalfFormatted.startsWith("HSIc") &&
                				!lastNumberHalfFormatted.startsWith("HMHc") &&
                				!lastNumberHalfFormatted.startsWith("HCEIc") &&
                				!lastNumberHalfFormatted.startsWith("HMCEc")){
	                		if(value.indexOf(".") >= 0)
	                			value = value.substring(0,value.indexOf("."));
	                		finalVolume = new Long(value).longValue();   
                		}
                	}
                } 

                // Fields not in this message keep their earlier values. Any price or volume update
                // reposts a live point once all values are valid.
                if(    (fid.equals("304") || fid.equals("301") || fid.equals("302") || fid.equals("322") || fid.equals("372") || fid.equals("373"))
                	   &&  finalClose > 0 && finalOpen > 0 && finalHigh > 0 && finalLow > 0 && (finalVolume > 0 || isIndex(lastNumber))) { 
            		addChartDataPoint(new DataPoint(finalOpen,finalClose,finalHigh,finalLow,finalVolume, finalReceivedTime, true));
				}                   
			}
            else if(fid.equals(DataBridge.tranLog10FID+"") && (mtcInterval != -1 || DWM.equals("T")) ){
                decodeTranLogData(value, false, true);   
            }         
        }
     }
    
    /**
     * The first ESC-separated segment is the header page number, with its first "/" turned into
     * "1". Later segments and the tail after the last ESC hold field data. Without any ESC,
     * nothing is parsed.
     */
    private void decodeMsgBodyAndLoadData(byte[] msgBody){
        int startpos = 0;
        byte[] SegmentArray;
        int iParseRicState = 0;
        String pageNo ="";
        
        try{
        	// segments are separated by ESC (0x1B)
        	while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // Moves past the segment and its ESC. For "A<ESC>B<ESC>C", A is the header, B is
                // data, and C is parsed as the tail.
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0: // Get Header
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        pageNo = pageNo.replaceFirst("/", "1");
                        iParseRicState++;
                        break;
                    default:
                    	parseFidDataFromByteArray(SegmentArray,pageNo); 
                }
        	}
            
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length
                        - startpos);
                parseFidDataFromByteArray(SegmentArray,pageNo);
            }
            
        }
        
        catch(Exception e){
        	writeLog("Parse Ric data error");
        	e.printStackTrace();
        }    
    }
    
    /**
     * Returns the bytes from startpos up to, but not including, the next Srhchr. It returns null
     * when no separator is found or on error. A separator at startpos gives an empty array, not
     * null, so the caller's loop continues.
     */
    private byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1)
                return null;
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
                    len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    private int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
            int bufferlen) {
        int pos;
        for (pos = startPos; pos < bufferlen; pos++) {
            if (InbufferArray[pos] == srhChar)
                break;
        }
        // -1 means the byte was not found before bufferlen.
        if (pos >= bufferlen)
            return -1;
        return pos;
    }

    
    private String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception{
    	
    	return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }
    
    private String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
    	InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),"ISO-8859-1");
        // One char per byte in ISO-8859-1, so len chars hold the whole range.
        char[] charArray = new char[len];
        inReader.read(charArray, 0, len);
        return new String(charArray);
    }
    
    public void setIndicesListLocale(){
        indicesList.setEnabled(false);
        
        // Rows hold the code in column 0 and names in columns 1 to 3; an index gets the same
        // bundle name in all three.
        for(int i=0; i < codeHistory.length; i++){   
            if(codeHistory[i][0] != null && !codeHistory[i][0].equalsIgnoreCase("") && 
               indexInArray != null && isIndex(codeHistory[i][0])){
                codeHistory[i][1] = codeHistory[i][2] = codeHistory[i][3] = m_langRes.getString(codeHistory[i][0]);
            }
        }
        
        int indicesIndex = indicesList.getSelectedIndex();
        
        // Listeners are detached while the list is rebuilt and its selection restored, so
        // repopulating fires no actions.
        ActionListener[] listener = indicesList.getActionListeners();
        for ( int i = 0 ; i < listener.length ; i++ )
        	indicesList.removeActionListener(listener[i]);
            
        initIndicesList(true);
        // Restores the selection by position, so the rebuilt list must keep the same order.
        indicesList.setSelectedIndex(indicesIndex);
        
        for ( int i = 0 ; i < listener.length ; i++ )
        	indicesList.addActionListener(listener[i]);
            
        indicesList.setEnabled(true);
    }
    
    public void setLastNameLocale(String lastNumber, String[] lastName){
        if(lastNumber != null && !lastNumber.equalsIgnoreCase("") && 
           isIndex(lastNumber)){
                writeLog("m_langRes.getString(lastNumber): "+m_langRes.getString(lastNumber));
        	lastName[2] = lastName[1] = lastName[0] = m_langRes.getString(lastNumber);
        }
    }
    
    @Override
    public int getAppId() {
        return 13;
    }
    
    @Override
    public void setLocale(int id){
        // loadResources reads currentLanguage, not its argument, so this assignment must come
        // first.
        currentLanguage = id;
        loadResources(id);
        setIndicesListLocale();
        setLastNameLocale(lastNumber, lastName);
        lblTimeRange.setText( m_langRes.getString("ChartInterval"));
        lblChartType.setText( m_langRes.getString("ChartMode"));
        lblShowHide.setText( m_langRes.getString("ShowHide"));
        if(m.getTimeSeriesOHLCType().equals("OHLCV")){
            volumeBars.setText( m_langRes.getString("Volume"));
            volumeSMA.setText( m_langRes.getString("VolumeSMA"));
        }else if(m.getTimeSeriesOHLCType().equals("OHLCT")){
            volumeBars.setText( m_langRes.getString("TurnoverLong"));
            volumeSMA.setText( m_langRes.getString("TurnoverSMALong"));
        }
        gridLine.setText( m_langRes.getString("Grid"));
        
        // Same detach-rebuild-reattach order as the indices list, keeping the selected position.
        timeRange.removeActionListener(actionHandler);
        int timeRangeIndex = timeRange.getSelectedIndex();
        initTimeRange();
        timeRange.setSelectedIndex(timeRangeIndex);
        timeRange.addActionListener(actionHandler);
        
        chartType.removeActionListener(actionHandler);
        int chartTypeIndex = chartType.getSelectedIndex();
        initChartType();
        chartType.setSelectedIndex(chartTypeIndex);
        chartType.addActionListener(actionHandler);
        // Selections are saved per row before initIndicator rebuilds the combo boxes, and restored
        // with listeners detached.
        int[] indicatorIndex = new int[numOfIndicator];
        
        lblTAList.setText( m_langRes.getString("TAList"));
        applyButton.setText( m_langRes.getString("Draw"));
        defaultButton.setText( m_langRes.getString("LoadDefault"));
        saveButton.setText( m_langRes.getString("SaveDefault"));
        loadButton.setText( m_langRes.getString("Load"));
        for ( int i = 0 ; i < numOfIndicator ; i++ ){
            				       	
        	JButton tempPaletteButton = colorPaletteButton.get(i);
            JCheckBox extraLineCheckBox = extraLineIndicator.get(i);
            
            if(tempPaletteButton.isVisible()){            	
            	tempPaletteButton.setToolTipText( m_langRes.getString("Palette"));
            }
            if(extraLineCheckBox.isVisible()){
                extraLineCheckBox.setText( m_langRes.getString("DrawSMA"));
            }
            
            WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.removeItemListener(indicatorListener);
            indicatorIndex[i] = tempIndicator.getSelectedIndex();
        }
        
        initIndicator();
        
        for ( int i = 0 ; i < numOfIndicator ; i++ ){
        	WideComboBox tempIndicator = indicator.get(i);
            tempIndicator.setSelectedIndex(indicatorIndex[i]);
            tempIndicator.addItemListener(indicatorListener);
        }
        
        try{
        	setSymbol(lastNumber, lastName[currentLanguage].trim());
        }
        catch(Exception e){
        	writeLog("[extrat data] set symbol error");
        	if(DataBridge.isDebugMode()) e.printStackTrace();
        }
        

        
        for(int i = 0; i < numOfIndicator; i++ ){
            for(int j = 0; j < numOfIndicatorVal; j++){
                JFormattedTextField indicatorValueTxt = (JFormattedTextField)indicatorVal.get(i).get(j);
                if(indicatorValueTxt.getValue() != null){
                    String indicatorStr = ((ListItem)indicator.get(i).getSelectedItem()).getKey();
                    String taLabel = getTALabel(indicatorStr, j);
                    
                    String conditionStr = getConditionStr(indicatorStr, j);
                    // The third SAR parameter gets extra condition text that depends on the row.
                    if(indicatorStr.equalsIgnoreCase("SAR")&&j==2)
                        conditionStr+=getSARConditionStr(i);
                    indicatorValueTxt.setToolTipText("<html>"+taLabel+conditionStr+"</html>");
                }
            }
        }
        
        // repaint the chart while switching language
        drawChart(chartViewer,false);
    }
		
	private void loadResources(int id) {
	    String[] preloadStr = DataBridge.chartResourceStrings;  
		    // With no preloaded string for the language, m_langRes keeps the previous bundle.
		    if(preloadStr[currentLanguage]!=null) {
		    	try{
		    		m_langRes = new PropertyResourceBundle(new ByteArrayInputStream(preloadStr[currentLanguage].getBytes(Charset.forName("UTF-8"))));
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
		        
	    }
	}

	private void requestData(String unreg , String reg){
		String UnReg = null;
		String Reg = null;
		
		// If a lookup throws, the raw page number is sent instead.
		try{
			UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
		}
		catch(Exception e){
			UnReg = unreg;
		}
		
		try{
			Reg = DataBridge.getStockRicnameFromPageNo(reg);
		}
		catch(Exception e){
			Reg = reg;
		}
		
		// In snapshot mode, only the first request passes; once chartReloadWorkspace is set, later
		// calls return before anything is sent.
		if(DataBridge.snapshot){
			if(DataBridge.isDebugMode()) writeLog("reloadWorkspace = "+DataBridge.chartReloadWorkspace);
			if(DataBridge.chartReloadWorkspace){
				return;
			}
			else{
				DataBridge.requestChart = true;
				DataBridge.chartReloadWorkspace = true;	
			}
		}
		if(DataBridge.isDebugMode()) writeLog("DataBridge.requestChart = "+DataBridge.requestChart);
	        
		// The point queue is replaced only when the data source is ready; otherwise old points
		// stay.
		if(DataBridge.checkDSReady()){
			if(dataPointQ != null){
				dataPointQ.removeAllElements();
			}
			dataPointQ = new Vector<DataPoint>();
			if(DataBridge.snapshot){
				// In snapshot mode, futures are never requested.
				if(!isFuture(lastNumber)){
					DataBridge.sendRequest(UnReg, Reg, getAppId());
				}
			}
			else{
				DataBridge.sendRequest(UnReg, Reg, getAppId());
			}
		}		
	}	
	
}

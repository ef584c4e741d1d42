package com.taltelin.smn.newCharts;

import ChartDirector.ChartViewer;
import ChartDirector.TrackCursorAdapter;
import ChartDirector.TrackCursorListener;
import ChartDirector.ViewPortAdapter;
import ChartDirector.ViewPortChangedEvent;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.colorSelector.GraphValue;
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;

public class NewCharts extends AbstractAFEApplet implements IInfoClient,
		ActionListener,KeyListener, PageInputBoxInterface,NonDetachableApp{

	private JFrame mainFrame;

    private int TOP_PANEL_HEIGHT = 30;
    private Timer resizeTimer;
    private int taListY;
    private FixedFinanceChart m;
    private String lastNumber="";
    private String DWM="D";
    private boolean isDisplayDataReady=false;
    private int extraItem=-1;
    private boolean updateViewPortDate=true;
    /**
     * indicator, indicatorVal, extraLineIndicator and currentIndicator are indexed from 0 to
     * numOfIndicator-1, so each must hold at least this many entries.
     */
    public static int numOfIndicator=5;
    private int numOfIndicatorVal=3;
    private ArrayList<Drawing> drawings;
    private TrackCursorListener cursorListener;
    private MouseListener trackLineClickListener;
    private boolean isTrackCursorPaused=false;
    private int pausedPointX=0;
    private int pausedPointY=0;
    private boolean changeLogoPos=false;

    private ActionListener actionHandler;
    private ItemListener indicatorListener;
    private JPanel leftPanel;
    private JPanel topPanel;
    private JButton deleteItemButton,clearAllTAsButton,clearAllDrawingsButton,colorSelectorButton,
                    printButton,helpButton;
    private JTextField tickerSymbol;
    private JComboBox indicesList,timeRange,chartType;
    private ArrayList<ArrayList<JTextField>> indicatorVal;
    private ArrayList<WideComboBox> indicator;
    private ArrayList<JCheckBox> extraLineIndicator;
    private String[] currentIndicator;
    private JButton applyButton;
    /**
     * The apply button showing this exact Color instance marks unapplied changes; the checks
     * compare it by reference, so highlight only with this field.
     */
    private Color applyButtonColor=new Color(245,245,55);
    private JButton saveButton,defaultButton,loadButton;
    private ChartViewer chartViewer;
    private JButton hideLeftPanelButton;

    private LinkedHashMap<String,ArrayList<GraphValue>> tempSetting=new LinkedHashMap<String,ArrayList<GraphValue>>();
    private int triggerType=1;      //1=On Page Load; 2=On Request; 3=Time ZoomIn / Out;
    

    /**
     * Wires every listener. It must run after all components exist: indicatorVal needs
     * numOfIndicator rows of numOfIndicatorVal fields, and only components already in leftPanel
     * and topPanel at this point get handlers.
     */
    private void initListener(){
        for(int i=0; i<numOfIndicator; i++){
            for(int j=0; j< numOfIndicatorVal; j++){
                final JTextField currentTextField = indicatorVal.get(i).get(j);
                final int indicatorNum=i;
                final int indicatorValNum=j;
                currentTextField.addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent ke) {
                        // Once the button is highlighted there is nothing more to mark, so the
                        // settings lookup is skipped.
                        if(applyButton.getBackground()!=applyButtonColor){
                            String indicator=currentIndicator[indicatorNum];
                            if(indicator!=null && !indicator.equalsIgnoreCase("None")){
                                int graphSettingIndex=getGraphSettingIndex(indicator,indicatorValNum);
                                String oldValue=getSetting("indicator"+indicatorNum,graphSettingIndex);
                                String newValue=currentTextField.getText();
                                // Only a real change from the stored value highlights Apply;
                                // retyping the same value leaves it as it was.
                                if(!oldValue.equals(newValue)){
                                    applyButton.setBackground(applyButtonColor);
                                }
                            }
                        }
                    }
                });
            }
        }  
       
        
        
       mainFrame.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // Debounces resizing. The first event starts a 300 ms timer and later events
                // restart it, so the chart redraws once, 300 ms after the last resize.
                if(resizeTimer==null){
                    resizeTimer=new Timer(300, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            changeLogoPos=true;
                            if(isDisplayDataReady){
                                updateTimeZoneDrawing();
                                drawChart(chartViewer);
                            } else{
                                // With no data to draw, only the hide button is resized to the
                                // viewer height.
                                hideLeftPanelButton.setBounds(0,0,14,chartViewer.getHeight());
                            }
                            resizeTimer.stop();
                            // Clearing the field lets the next resize start a fresh timer instead
                            // of restarting a stopped one.
                            resizeTimer=null;
                        }
                    });
                    resizeTimer.start();
                }else{
                    resizeTimer.restart();
                    if(isDisplayDataReady){
                        // During a drag the hide button stretches to the larger of chart height +
                        // 4 and frame height minus the top panel, e.g. max(404, 600-30) = 570.
                        hideLeftPanelButton.setBounds(0,0,14,Math.max(m.getHeight()+4,mainFrame.getHeight()-TOP_PANEL_HEIGHT));
                    }
                }
            }
       });

        indicatorListener=new ItemListener() {//indicator Listener
            public void itemStateChanged(ItemEvent e) {
                JComboBox comboBox=(JComboBox)e.getSource();
                Object item=e.getItem();
                // A JComboBox change fires DESELECTED for the old item and then SELECTED for the
                // new one; getSelectedItem() already returns the new item in both.
                if(e.getStateChange()== ItemEvent.SELECTED){
                    final ListItem listItem=(ListItem)comboBox.getSelectedItem();
                    final int indicatorNum=indicator.indexOf(comboBox);
                    changeTextFieldEditable(indicator.indexOf(comboBox));
                    if(isDisplayDataReady){
                        // Apply is marked when a pending edit exists for this row or the choice
                        // differs from the indicator now applied.
                        if(tempSetting.get("indicator"+indicatorNum)!=null || !(currentIndicator[indicatorNum].equals(listItem.getKey()))){
                            addUserCurrentSetting(tempSetting,indicatorNum,listItem.getKey());
                            applyButton.setBackground(applyButtonColor);
                        }
                    }
                }
                if(e.getStateChange()== ItemEvent.DESELECTED){
                   String oldVal=((ListItem)item).getKey();
                   ListItem listItem=(ListItem) comboBox.getSelectedItem();
                   String newVal=listItem.getKey();
                   int indicatorNum=indicator.indexOf(comboBox);
                   JCheckBox extraLineCheckBox=extraLineIndicator.get(indicatorNum);

                   // The layout is redone only when a row switches between "none" and a real
                   // indicator, since that changes which fields are shown.
                   if((oldVal.equalsIgnoreCase("none") && !newVal.equalsIgnoreCase("none")) ||
                            (!oldVal.equalsIgnoreCase("none") &&newVal.equalsIgnoreCase("none"))){
                        setTAListBounds(taListY);
                   }
                   if(newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA") ||
                           newVal.equalsIgnoreCase("MACD") || oldVal.equalsIgnoreCase("RSISMA_MEMA") ||
                           oldVal.equalsIgnoreCase("RSISMA") || oldVal.equalsIgnoreCase("MACD")){
                        
                        // These lookups expect tempSetting to hold an entry for the new key. The
                        // extra-line flag sits at index 4 for the RSI variants and at index 7 for
                        // MACD.
                        if(newVal.equalsIgnoreCase("RSISMA_MEMA") || newVal.equalsIgnoreCase("RSISMA")){
                            extraLineCheckBox.setSelected(tempSetting.get(newVal).get(4).getBoolean());
                        }
                        else if(newVal.equalsIgnoreCase("MACD")){
                            extraLineCheckBox.setSelected(tempSetting.get(newVal).get(7).getBoolean());
                        }
                        setTAListBounds(taListY);
                   }
                }
            }
        };
        for(int i=0; i<numOfIndicator; i++){
            indicator.get(i).addItemListener(indicatorListener);
        }
        actionHandler=new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                propertyChange(evt);
            }
        };

        for(int i=0; i<leftPanel.getComponentCount();i++){
            Component c=leftPanel.getComponent(i);
            if(c instanceof JCheckBox){
                ((JCheckBox)c).addActionListener(actionHandler);
            }
        }

        tickerSymbol.addActionListener(actionHandler);
        timeRange.addActionListener(actionHandler);
        chartType.addActionListener(actionHandler);

        for(int i=0; i<topPanel.getComponentCount();i++){
            // Borders are made per button and compared by reference. null means idle,
            // mouseOverBorder hover, mousePressBorder pressed and mouseClickBorder selected.
            final Border mousePressBorder=BorderFactory.createLineBorder(Color.orange,1);
            final Border mouseClickBorder=BorderFactory.createLineBorder(Color.orange,3);
            final Border mouseOverBorder=BorderFactory.createLineBorder(Color.BLACK,1);
            final Color topPanelButBgColor=new Color(238,238,238);
            final Component c=topPanel.getComponent(i);
            if(c instanceof JButton){
                ((JButton)c).addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                // These buttons run a one-off action and never stay selected;
                                // every other button acts as a mode toggle.
                                if(!c.equals(colorSelectorButton) && !c.equals(printButton) &&
                                        !c.equals(deleteItemButton)&& !c.equals(clearAllDrawingsButton)
                                        && !c.equals(clearAllTAsButton) && !c.equals(helpButton)){
                                    // Clearing the other buttons' borders keeps at most one mode
                                    // button selected.
                                    for(int i=0; i<topPanel.getComponentCount();i++){
                                        Component button=topPanel.getComponent(i);
                                        if(button instanceof JButton && button!=c){
                                            ((JButton)button).setBorder(null);
                                        }
                                    }

                                    // Clicking a selected button deselects it; clicking an idle or
                                    // pressed one selects it.
                                    if(((JButton)c).getBorder()==null || ((JButton)c).getBorder()==mousePressBorder){
                                        ((JButton)c).setBorder(mouseClickBorder);
                                    }else if(((JButton)c).getBorder()==mouseClickBorder){
                                        ((JButton)c).setBorder(null);
                                    }
                                }
                                // propertyChange runs for every top-panel button, toggle or not.
                                propertyChange(evt);
                            }
                        });
                ((JButton)c).setFocusPainted(false);
                ((JButton)c).setBackground(topPanelButBgColor);
                ((JButton)c).setBorder(null);

                ((JButton)c).addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent evt){
                        if(((JButton)c).getBorder()==null){
                            ((JButton)c).setBorder(mouseOverBorder);
                        }
                    }
                    public void mouseExited(MouseEvent evt){
                        if(((JButton)c).getBorder()==mouseOverBorder){
                            ((JButton)c).setBorder(null);
                        }
                    }
                    public void mousePressed(MouseEvent evt){
                        if(((JButton)c).getBorder()!=mouseClickBorder){
                            ((JButton)c).setBorder(mousePressBorder);
                        }
                    }
                    public void mouseReleased(MouseEvent evt){
                        // Releasing after a press with no selection goes back to idle; a selected
                        // button keeps its thick border.
                        if(((JButton)c).getBorder()==mousePressBorder){
                            ((JButton)c).setBorder(null);
                        }
                    }
                    public void mouseClicked(MouseEvent evt) {

                    }
                });
            }
        }

        hideLeftPanelButton.addActionListener(actionHandler);

        cursorListener=new TrackCursorAdapter(){
            public void mouseMovedPlotArea(MouseEvent e) {
                chartViewer1_MouseMovedPlotArea(e);
            }
        };

        trackLineClickListener=new MouseAdapter(){
            // Each click on the chart toggles freezing the track cursor. While frozen the listener
            // is removed and the plot-area mouse position is kept in pausedPointX/Y.
            public void mouseClicked(MouseEvent e){
                if(isTrackCursorPaused){
                    chartViewer.addTrackCursorListener(cursorListener);
                    isTrackCursorPaused=false;
                }else{
                    chartViewer.removeTrackCursorListener(cursorListener);
                    isTrackCursorPaused=true;
                    pausedPointX=chartViewer.getPlotAreaMouseX();
                    pausedPointY=chartViewer.getPlotAreaMouseY();
                }
            }
        };
        
        for(int i=0; i<leftPanel.getComponentCount();i++){
            Component c=leftPanel.getComponent(i);
            if(c instanceof JButton){
                ((JButton)c).addActionListener(actionHandler);
            }
        }

        chartViewer.addViewPortListener(new ViewPortAdapter(){
            public void viewPortChanged(ViewPortChangedEvent e) {
                // The flag is set before delegating so the handler sees the viewport date as
                // needing an update.
                updateViewPortDate=true;
                chartViewer1_ViewPortChanged(e);
            }
        });
        applyButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Nothing is applied unless a request is needed and every indicator row is valid.
                if(needRequest() && isAllTAValid()){
                    applyUpdatedIndicator();
                    updateIndicatorVal();
                    changeLogoPos=true;
                    // Daily, weekly and monthly ranges reload through initChart; any other range
                    // redraws from the data already loaded.
                    if(DWM.equals("D") || DWM.equals("W") || DWM.equals("M")){
                        initChart(lastNumber);
                    }else{
                        drawChart(chartViewer,false);
                    }
                }
            }
        });
        defaultButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                if(needRequest()){
                    changeLogoPos=true;
                    loadDefaultIndicator();
                }
            }
        });
        saveButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                saveValidIndicator();
            }
        });
        loadButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                if(needRequest()){
                    changeLogoPos=true;
                    loadSavedIndicator();
                }
            }
        });
        indicesList.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleIndicesListChangeEvent();
            }
        });
    }


    /**
     * Switching index resets the view to the full range (left 0, width 1) and drops all drawings
     * before loading the new code.
     */
    public void handleIndicesListChangeEvent() {
        extraItem=-1;
        ListItem indexItem=(ListItem)indicesList.getSelectedItem();
        String code=indexItem.getKey();
        chartViewer.setViewPortLeft(0);
        chartViewer.setViewPortWidth(1);
        drawings.clear();
        // 2 = On Request, per the triggerType values.
        triggerType=2;
        writeLog("ChangeCode From DropDownList");
        changeCode(code);
    }
}

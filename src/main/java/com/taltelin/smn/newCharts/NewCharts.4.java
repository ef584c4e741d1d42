package com.taltelin.smn.newCharts;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The main applet class of the charts module.
 */
public class NewCharts extends AbstractAFEApplet
    implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface,
    NonDetachableApp
{


    /**
     * This must be set and sized before initTopPanel, which reads its width and adds the toolbar
     * to its content pane.
     */
    private JFrame mainFrame;


    /**
     * This is the fixed height of the toolbar scroll pane. The buttons are 27 high at y 0, which
     * leaves 3 pixels.
     */
    private int TOP_PANEL_HEIGHT = 30;
    /**
     * This has one row per history entry, sized from "system.code.history", with 4 columns per
     * row.
     */
    private String[][] codeHistory;
    private int codeHistoryMax;
    /**
     * This is static, so all instances share one bundle. It is read for menu labels during the
     * build and for tooltips on hover.
     */
    public static ResourceBundle m_langRes = null;
    /**
     * A value of 1 builds a toolbar with only the ticker field and the combo box.
     */
    protected int m_mode = 0;


    private JPanel topPanel;
    private JScrollPane topScrollPane;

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
    private JMenuItem bwPrint;
    private JMenuItem colorPrint;
    private JButton helpButton;

    private JTextField tickerSymbol;



    private JComboBox indicesList;
    /**
     * This is static and shared. It must be filled before initTopPanel runs.
     */
    private static Hashtable userDefaultSetting;
    /**
     * This is static and shared. Its entries decide which drawing tools get a button, together
     * with their settings.
     */
    private static ArrayList<String> toolList;

    /**
     * Builds the toolbar strip and adds it to the north side of mainFrame. Before calling,
     * mainFrame must be non-null and already sized, and userDefaultSetting must hold
     * "system.code.history". When m_mode is not 1, m_langRes and toolList must also be non-null,
     * or this throws.
     */
    private void initTopPanel() {
     	// Button x positions are 357 + 31 * buttonCount, where 31 is the width of 27 plus the
     	// split of 4. So the third button shown (count 2) sits at x 419. 357 leaves a 5 pixel gap
     	// after the combo box, which ends at 352.
     	final int BUTTON_LEFT_PADDING = 357;  
    	final int BUTTON_Y = 0;   
    	final int BUTTON_WIDTH = 27;  
    	final int BUTTON_HEIGHT = 27;   
     	// This is the gap between buttons. Half of it, 2 by integer division, places each
     	// separator.
     	int BUTTON_SPLIT = 4;
     	int buttonCount = 0;
    	
    	// x positions of the separator lines drawn between button groups
    	final ArrayList<Integer> buttonSeperatorY = new ArrayList<Integer>();

        Color topPanelBgColor = new Color(0xEE, 0xEE, 0xEE);
        
        // With a null layout, every child must get explicit bounds through setBounds. The
        // separators are painted after super.paintComponent, so they draw over the background. The
        // list is read on every paint, so positions added later in this method still show.
        topPanel = new JPanel(null){
        	protected void paintComponent(Graphics g) {
        		super.paintComponent(g);
        		Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.gray);
                g2.setStroke(new BasicStroke(1));
                // The lines run from y 3 to 24, inside the 27 pixel button height, so they do not
                // touch the strip edges.
                for(int i=0; i< buttonSeperatorY.size(); i++)
                	g2.drawLine(buttonSeperatorY.get(i), 3, buttonSeperatorY.get(i),24);
        	}
        };

        topPanel.setBackground(topPanelBgColor);
        Toolkit tk = Toolkit.getDefaultToolkit();


        tickerSymbol = new JTextField("");
        // The ticker field occupies x 2 to 57. The combo box starts exactly where the field ends.
        topPanel.add(tickerSymbol).setBounds(2,2,55,24);

        indicesList = new JComboBox();
        // The setting must be a numeric String. A missing key makes Integer.valueOf throw
        // NumberFormatException, and a negative value makes the array allocation throw
        // NegativeArraySizeException.
        codeHistoryMax = Integer.valueOf((String) userDefaultSetting.get("system.code.history"));
        codeHistory = new String[codeHistoryMax][4];
        topPanel.add(indicesList).setBounds(57,2,295,24);




        // In mode 1 only the ticker field and the combo box are built. No buttons and no
        // separators are created, and the button fields stay null.
        if(m_mode != 1)
        {

       	// The Setting button is optional. When it is absent, Print takes the first slot at x 357.
       	if(getBoolSetting("functions.Setting"))
            { //Setting
            	
                colorSelectorButton = new JButton();
                colorSelectorButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Setting.gif"))));
                colorSelectorButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                colorSelectorButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        // Tooltip text is looked up on each hover rather than at build time. It
                        // therefore follows whatever m_langRes holds when the mouse enters.
                        colorSelectorButton.setToolTipText(m_langRes.getString("Setting"));
                    }
                });
                topPanel.add(colorSelectorButton);
                buttonCount++;
            }


            printButton = new JButton();
            printButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Print.gif"))));
            printButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            printButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    printButton.setToolTipText(m_langRes.getString("Print"));
                }
            });
            topPanel.add(printButton);
            buttonCount++;
            
            // Each separator sits in the middle of the gap before the next button. After two
            // buttons: 357 + 62 - 2 = 417, between the end of the second button at 415 and the
            // next start at 419.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );

            // The popup is only built here. Both items report to this object's actionPerformed and
            // are told apart by the action commands "colorPrint" and "bwPrint".
            printPopup = new JPopupMenu();

            // Unlike the tooltips, these labels read m_langRes now, so it must be loaded before
            // this method runs.
            colorPrint = new JMenuItem(m_langRes.getString("Color"));
            colorPrint.setActionCommand("colorPrint");
            colorPrint.addActionListener(this);
            printPopup.add(colorPrint);

            bwPrint = new JMenuItem(m_langRes.getString("BlackWhite"));
            bwPrint.setActionCommand("bwPrint");
            bwPrint.addActionListener(this);
            printPopup.add(bwPrint);

            trackLineButton = new JButton();
            trackLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/CrossHair.gif"))));
            trackLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            trackLineButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    trackLineButton.setToolTipText(m_langRes.getString("CrossHair"));
                }
            });
            topPanel.add(trackLineButton);
            buttonCount++;
            
            zoomInButton = new JButton();
            zoomInButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ZoomIn.gif"))));
            zoomInButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            zoomInButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    zoomInButton.setToolTipText(m_langRes.getString("ZoomIn"));
                }

            });
            topPanel.add(zoomInButton);
            buttonCount++;

            zoomOutButton = new JButton();
            zoomOutButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ZoomOut.gif"))));
            zoomOutButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            zoomOutButton.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    zoomOutButton.setToolTipText(m_langRes.getString("ZoomOut"));
                }

            });
            topPanel.add(zoomOutButton);
            buttonCount++;
            
            // This closes the group of crosshair and zoom buttons, which are always present
            // outside mode 1.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );

            // A drawing tool appears only when toolList names it and its "tools." setting is true.
            // Hidden tools take no slot, so every later button moves left by 31.
            if(toolList.contains("TrendLine") && getBoolSetting("tools.TrendLine")) {
                drawLineButton = new JButton();
                drawLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/TrendLine.gif"))));
                drawLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                drawLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         drawLineButton.setToolTipText(m_langRes.getString("TrendLine"));
                     }

                });
                topPanel.add(drawLineButton);
                buttonCount++;
            }

            if(toolList.contains("HorizontalLine") && getBoolSetting("tools.HorizontalLine")) {
                horizontalLineButton = new JButton();
                horizontalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/HorizontalLine.gif"))));
                horizontalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                horizontalLineButton.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent evt) {
                        horizontalLineButton.setToolTipText(m_langRes.getString("HorizontalLine"));
                    }

                });
                topPanel.add(horizontalLineButton);
                buttonCount++;
            }

            if(toolList.contains("VerticalLine")&& getBoolSetting("tools.VerticalLine")) {
            	this.verticalLineButton = new JButton();
            	this.verticalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/VerticalLine.gif"))));
            	this.verticalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.verticalLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         verticalLineButton.setToolTipText(m_langRes.getString("VerticalLine"));
                     }

            	});
            	this.topPanel.add(this.verticalLineButton);
            	buttonCount++;
            }

            // The toolList key here is "Channel", while the setting key is "tools.ChannelLine".
            // Both must match for the button to appear.
            if (toolList.contains("Channel")&& getBoolSetting("tools.ChannelLine")) {
            	this.parallelLineButton = new JButton();
            	this.parallelLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ChannelLine.gif"))));
            	this.parallelLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.parallelLineButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         parallelLineButton.setToolTipText(m_langRes.getString("ChannelLine"));
                     }

            	});
            	this.topPanel.add(this.parallelLineButton);
            	buttonCount++;
            }

            if(toolList.contains("Arcs") && getBoolSetting("tools.Arcs")) {
            	this.drawArcButton = new JButton();
            	this.drawArcButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Arcs.gif"))));
            	this.drawArcButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
            	this.drawArcButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         drawArcButton.setToolTipText(m_langRes.getString("Arcs"));
                     }

            	});
            	this.topPanel.add(this.drawArcButton);
            	buttonCount++;
            }

            if(toolList.contains("UpGann")&& getBoolSetting("tools.UpGann")) {
                gannAngleUpButton = new JButton();
                gannAngleUpButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/UpGann.gif"))));
                gannAngleUpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                gannAngleUpButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         gannAngleUpButton.setToolTipText(m_langRes.getString("UpGann"));
                     }

                });
                topPanel.add(gannAngleUpButton);
                buttonCount++;
            }

            if(toolList.contains("DownGann")&& getBoolSetting("tools.DownGann")) {
                gannAngleDownButton = new JButton();
                gannAngleDownButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/DownGann.gif"))));
                gannAngleDownButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                gannAngleDownButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         gannAngleDownButton.setToolTipText(m_langRes.getString("DownGann"));
                     }

                });
                topPanel.add(gannAngleDownButton);
                buttonCount++;
            }

            if(toolList.contains("Retracement")&& getBoolSetting("tools.Retracement")) {
                retracementButton = new JButton();
                retracementButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Retracement.gif"))));
                retracementButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                retracementButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         retracementButton.setToolTipText(m_langRes.getString("Retracement"));
                     }

                });
                topPanel.add(retracementButton);
                buttonCount++;
            }

            if(toolList.contains("Fans")&& getBoolSetting("tools.Fans")) {
                fansButton = new JButton();
                fansButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Fans.gif"))));
                fansButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                fansButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         fansButton.setToolTipText(m_langRes.getString("Fans"));
                     }

                });
                topPanel.add(fansButton);
                buttonCount++;
            }

            if(toolList.contains("TimeZones")&& getBoolSetting("tools.TimeZones")) {
                timeZonesButton = new JButton();
                timeZonesButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/TimeZones.gif"))));
                timeZonesButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
                timeZonesButton.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent evt) {
                         timeZonesButton.setToolTipText(m_langRes.getString("TimeZones"));
                     }

                });
                topPanel.add(timeZonesButton);
                buttonCount++;
                // The separator after the drawing-tool group is added only inside the TimeZones
                // branch. With TimeZones hidden, no line separates the drawing tools from the
                // selection buttons.
                buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );
            }

       if(getBoolSetting("functions.ToolSelection"))
            {
                selectButton = new JButton();
                selectButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ToolSelection.gif"))));
                selectButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                selectButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        selectButton.setToolTipText(m_langRes.getString("ToolSelection"));
                    }
                });
                topPanel.add(selectButton);
                buttonCount++;
            }

            if(getBoolSetting("functions.DeleteTool"))
            {
                deleteItemButton = new JButton();
                deleteItemButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/DeleteTool.gif"))));
                deleteItemButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                deleteItemButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        deleteItemButton.setToolTipText(m_langRes.getString("DeleteTool"));
                    }
                });
                topPanel.add(deleteItemButton);
                buttonCount++;
            }

            // One setting adds two buttons, followed by the separator after them.
            if(getBoolSetting("functions.ClearAll"))
            {
                clearAllTAsButton = new JButton();
                clearAllTAsButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ClearAllTools.gif"))));
                clearAllTAsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                clearAllTAsButton.addMouseListener(new MouseAdapter()
                {
                    public void mouseEntered(MouseEvent evt)
                    {
                        clearAllTAsButton.setToolTipText(m_langRes.getString("ClearAllTAs"));
                    }
                });
                topPanel.add(clearAllTAsButton);
                buttonCount++;

                 clearAllDrawingsButton = new JButton();
                 clearAllDrawingsButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/ClearAll.gif"))));
                 clearAllDrawingsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

                 clearAllDrawingsButton.addMouseListener(new MouseAdapter()
                 {
                    public void mouseEntered(MouseEvent evt)
                    {
                        clearAllDrawingsButton.setToolTipText(m_langRes.getString("ClearAllTools"));
                    }
                 });
                 topPanel.add(clearAllDrawingsButton);
                 buttonCount++;
                 // This separator exists only when the ClearAll setting is on.
                 buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount - BUTTON_SPLIT/2 );
            }

            // Move and Help are added whenever m_mode is not 1, with no setting check. They always
            // end the row.
            dragButton = new JButton();
            dragButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Move.gif"))));
            dragButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            dragButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    dragButton.setToolTipText(m_langRes.getString("Move"));
                }
            });
            topPanel.add(dragButton);
            buttonCount++;

            helpButton = new JButton();
            helpButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Help.gif"))));
            helpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)*buttonCount,BUTTON_Y,BUTTON_WIDTH,BUTTON_HEIGHT);

            helpButton.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent evt)
                {
                    helpButton.setToolTipText(m_langRes.getString("Help"));
                }
            });
            topPanel.add(helpButton);
            buttonCount++;


        }


       // Vertical scrolling is switched off, so the 30 pixel height must fit the 27 pixel buttons.
       topScrollPane = new JScrollPane(topPanel,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
        // The width is read from mainFrame once, here. The height is fixed at TOP_PANEL_HEIGHT.
        topScrollPane.setPreferredSize(new Dimension(mainFrame.getWidth(), TOP_PANEL_HEIGHT));
        mainFrame.getContentPane().add(topScrollPane,BorderLayout.NORTH);

    }

}

package com.taltelin.smn.singleStockII;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.interFace.IInfoClient;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Chart panel for a single stock.
 */
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {

   private JPanel mainPanel;
   /**
    * Height of the toolbar scroll pane. The buttons themselves are 27 pixels tall.
    */
   private int TOP_PANEL_HEIGHT = 30;
   /**
    * One row per remembered entry, each with four strings. The row count is codeHistoryMax, taken
    * from the user settings.
    */
   private String[][] codeHistory;
   private int codeHistoryMax;

   public static ResourceBundle m_langRes = null;

   /**
    * Compared against 1 in initTopPanel, which limits the toolbar to the ticker field and the
    * combo box.
    */
   protected int m_mode = 0;

   /*
    * Time stamps of the data points shown in the display; printing is only
    * done when there is at least one.
    */
   private Date[] displayTimeStamps;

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
    * Static, so all panels in the same class loader share one settings table.
    */
   private static Hashtable userDefaultSetting;

   /**
    * Tool names that permit a drawing button. A button is created only if its name is here and its
    * tools.* setting is also true.
    */
   private static ArrayList<String> toolList;

   /**
    * Builds the toolbar with absolute positions (null layout), so every button's x comes from
    * buttonCount. The i-th button shown (0-based) sits at 357 + 31 * i: the first at 357, the
    * third at 419. A block that is switched off adds nothing and does not advance the count, so
    * later buttons shift left without a gap. Moving a block therefore changes the on-screen order.
    * Requires userDefaultSetting, toolList, m_langRes and mainPanel to be set first.
    */
   private void initTopPanel() {
      // Despite the Y in the name, these are x coordinates; the paint override draws a vertical
      // line at each one.
      ArrayList<Integer> buttonSeperatorY = new ArrayList<Integer>();
      // The text field spans x 2 to 57 and the combo box spans x 57 to 352, so the buttons start 5
      // pixels to the right of the combo box.
      final int BUTTON_LEFT_PADDING = 357;
      final int BUTTON_Y = 0;
      final int BUTTON_WIDTH = 27;
      final int BUTTON_HEIGHT = 27;
      final int BUTTON_SPLIT = 4;
      int buttonCount = 0;
      Color topPanelBgColor = new Color(238, 238, 238);
      topPanel = new JPanel(null) {
         @Override
         protected void paintComponent(Graphics g) {
            // Painting the background first keeps the separators from being wiped by the panel
            // fill.
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke(1f));
            // The list is read on every repaint, so separators added later in this method still
            // show up. Each line spans y 3 to 24, inside the 27-pixel button height.
            for (int i = 0; i < buttonSeperatorY.size(); i++) {
               g2.drawLine(buttonSeperatorY.get(i), 3, buttonSeperatorY.get(i), 24);
            }
         }
      };
      topPanel.setBackground(topPanelBgColor);
      Toolkit tk = Toolkit.getDefaultToolkit();
      tickerSymbol = new JTextField("");
      topPanel.add(tickerSymbol).setBounds(2, 2, 55, 24);
      indicesList = new JComboBox();

      // The "system.code.history" entry must hold a decimal integer string. If it is missing or
      // not numeric, Integer.valueOf throws NumberFormatException. A negative value makes the next
      // allocation throw NegativeArraySizeException. Zero gives an empty history array.
      codeHistoryMax = (Integer.valueOf((String) userDefaultSetting
            .get("system.code.history")));
      codeHistory = new String[codeHistoryMax][4];
      topPanel.add(indicesList).setBounds(57, 2, 295, 24);

      // In mode 1 the bar holds only the ticker field and the combo box. No buttons, no separators
      // and no print menu are created, so those fields stay null.
      if (m_mode != 1) {
         if (getBoolSetting("functions.Setting")) {
            colorSelectorButton = new JButton();
            colorSelectorButton.setIcon(new ImageIcon(tk
                  .createImage(SMP.class.getResource("newCharts/img/Setting.GIF"))));
            colorSelectorButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            colorSelectorButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  colorSelectorButton.setToolTipText(m_langRes.getString("Setting"));
               }
            });
            topPanel.add(colorSelectorButton);
            buttonCount++;

         }

         printButton = new JButton();
         printButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Print.gif"))));
         printButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         printButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               printButton.setToolTipText(m_langRes.getString("Print"));
            }
         });
         topPanel.add(printButton);
         buttonCount++;

         // Records the x of a separator centred in the 4-pixel gap after the last button placed.
         // With the settings and print buttons shown, buttonCount is 2, so x = 357 + 62 - 2 = 417.
         // That is midway between the print button's right edge at 415 and the next button's left
         // edge at 419. Must run after buttonCount++ so it falls after, not before, that button.
         buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
               - BUTTON_SPLIT / 2);
         printPopup = new JPopupMenu();
         // Unlike the tooltips, these labels are looked up now. A key missing from m_langRes fails
         // while the toolbar is built, not on hover.
         colorPrint = new JMenuItem(m_langRes.getString("Color"));
         colorPrint.setActionCommand("colorPrint");
         // Both print choices report to actionPerformed and are told apart by these action command
         // strings. Renaming one means changing the matching test there.
         colorPrint.addActionListener(this);
         printPopup.add(colorPrint);
         bwPrint = new JMenuItem(m_langRes.getString("BlackWhite"));
         bwPrint.setActionCommand("bwPrint");
         bwPrint.addActionListener(this);
         printPopup.add(bwPrint);

         // Track Line
         trackLineButton = new JButton();
         trackLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/CrossHair.gif"))));
         trackLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         trackLineButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               trackLineButton.setToolTipText(m_langRes.getString("CrossHair"));
            }
         });
         topPanel.add(trackLineButton);
         buttonCount++;

         // Zoom In
         zoomInButton = new JButton();
         zoomInButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/ZoomIn.gif"))));
         zoomInButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         zoomInButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               zoomInButton.setToolTipText(m_langRes.getString("ZoomIn"));
            }
         });
         topPanel.add(zoomInButton);
         buttonCount++;

         // Zoom Out
         zoomOutButton = new JButton();
         zoomOutButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/ZoomOut.gif"))));
         zoomOutButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         zoomOutButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               zoomOutButton.setToolTipText(m_langRes.getString("ZoomOut"));
            }
         });
         topPanel.add(zoomOutButton);
         buttonCount++;

         buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
               - BUTTON_SPLIT / 2);

         // Draw Trend Line
         if (toolList.contains("TrendLine") && getBoolSetting("tools.TrendLine")) {
            drawLineButton = new JButton();
            drawLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/TrendLine.gif"))));
            drawLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            drawLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  drawLineButton.setToolTipText(m_langRes.getString("TrendLine"));
               }
            });
            topPanel.add(drawLineButton);
            buttonCount++;
         }

         // Draw Horizontal Line
         if (toolList.contains("HorizontalLine") && getBoolSetting("tools.HorizontalLine")) {
            horizontalLineButton = new JButton();
            horizontalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/HorizontalLine.GIF"))));
            horizontalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            horizontalLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  horizontalLineButton.setToolTipText(m_langRes.getString("HorizontalLine"));
               }
            });
            topPanel.add(horizontalLineButton);
            buttonCount++;
         }

         // Draw Vertical Line
         if (toolList.contains("VerticalLine") && getBoolSetting("tools.VerticalLine")) {
            verticalLineButton = new JButton();
            verticalLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/VerticalLine.GIF"))));
            verticalLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            verticalLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  verticalLineButton.setToolTipText(m_langRes.getString("VerticalLine"));
               }
            });
            topPanel.add(verticalLineButton);
            buttonCount++;
         }

         // Draw Parallel Lines
         if (toolList.contains("Channel") && getBoolSetting("tools.ChannelLine")) {
            parallelLineButton = new JButton();
            parallelLineButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ChannelLine.gif"))));
            parallelLineButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            parallelLineButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  parallelLineButton.setToolTipText(m_langRes.getString("ChannelLine"));
               }
            });
            topPanel.add(parallelLineButton);
            buttonCount++;
         }

         // Draw Arcs
         if (toolList.contains("Arcs") && getBoolSetting("tools.Arcs")) {
            drawArcButton = new JButton();
            drawArcButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Arcs.gif"))));
            drawArcButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            drawArcButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  drawArcButton.setToolTipText(m_langRes.getString("Arcs"));
               }
            });
            topPanel.add(drawArcButton);
            buttonCount++;
         }

         // Draw Up Gann Line
         if (toolList.contains("UpGann") && getBoolSetting("tools.UpGann")) {
            gannAngleUpButton = new JButton();
            gannAngleUpButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/UpGann.gif"))));
            gannAngleUpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            gannAngleUpButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  gannAngleUpButton.setToolTipText(m_langRes.getString("UpGann"));
               }
            });
            topPanel.add(gannAngleUpButton);
            buttonCount++;

         }

         if (toolList.contains("DownGann") && getBoolSetting("tools.DownGann")) {
            // Draw Down Gann Line
            gannAngleDownButton = new JButton();
            gannAngleDownButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/DownGann.gif"))));
            gannAngleDownButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            gannAngleDownButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  gannAngleDownButton.setToolTipText(m_langRes.getString("DownGann"));
               }
            });
            topPanel.add(gannAngleDownButton);
            buttonCount++;
         }

         // Draw Fibonacci Retracement Lines
         if (toolList.contains("Retracement") && getBoolSetting("tools.Retracement")) {
            retracementButton = new JButton();
            retracementButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Retracement.gif"))));
            retracementButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            retracementButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  retracementButton.setToolTipText(m_langRes.getString("Retracement"));
               }
            });
            topPanel.add(retracementButton);
            buttonCount++;
         }

         // Draw Fans
         if (toolList.contains("Fans") && getBoolSetting("tools.Fans")) {
            fansButton = new JButton();
            fansButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/Fans.gif"))));
            fansButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
                  BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            fansButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  fansButton.setToolTipText(m_langRes.getString("Fans"));
               }
            });
            topPanel.add(fansButton);
            buttonCount++;
         }

         // Draw Time Zones
         if (toolList.contains("TimeZones") && getBoolSetting("tools.TimeZones")) {
            timeZonesButton = new JButton();
            timeZonesButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/TimeZones.gif"))));
            timeZonesButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            timeZonesButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  timeZonesButton.setToolTipText(m_langRes.getString("TimeZones"));
               }
            });
            topPanel.add(timeZonesButton);
            buttonCount++;
            // This separator exists only when the time zones button is shown. Otherwise the
            // selection and delete buttons follow the drawing tools with no divider.
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
                  - BUTTON_SPLIT / 2);
         }

         // Select Tool
         if (getBoolSetting("functions.ToolSelection")) {
            selectButton = new JButton();
            selectButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ToolSelection.GIF"))));
            selectButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
                  BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            selectButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  selectButton.setToolTipText(m_langRes.getString("ToolSelection"));
               }
            });
            topPanel.add(selectButton);
            buttonCount++;

         }

         // Delete Tool
         if (getBoolSetting("functions.DeleteTool")) {
            deleteItemButton = new JButton();
            deleteItemButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/DeleteTool.gif"))));
            deleteItemButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            deleteItemButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  deleteItemButton.setToolTipText(m_langRes.getString("DeleteTool"));
               }
            });
            topPanel.add(deleteItemButton);
            buttonCount++;
         }

         // Clear All TAs
         if (getBoolSetting("functions.ClearAll")) {
            clearAllTAsButton = new JButton();
            clearAllTAsButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ClearAllTools.gif"))));
            clearAllTAsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            clearAllTAsButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  clearAllTAsButton.setToolTipText(m_langRes.getString("ClearAllTAs"));
               }
            });
            topPanel.add(clearAllTAsButton);
            buttonCount++;

            // Clear All Drawings
            clearAllDrawingsButton = new JButton();
            clearAllDrawingsButton.setIcon(new ImageIcon(tk.createImage(SMP.class
                  .getResource("newCharts/img/ClearAll.gif"))));
            clearAllDrawingsButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT)
                  * buttonCount, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            clearAllDrawingsButton.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseEntered(MouseEvent evt) {
                  clearAllDrawingsButton.setToolTipText(m_langRes.getString("ClearAllTools"));
               }
            });
            topPanel.add(clearAllDrawingsButton);
            buttonCount++;

            // Separator
            buttonSeperatorY.add(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount
                  - BUTTON_SPLIT / 2);
         }

         // Drag Mode
         dragButton = new JButton();
         dragButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Move.GIF"))));
         dragButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         dragButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               dragButton.setToolTipText(m_langRes.getString("Move"));
            }
         });
         topPanel.add(dragButton);
         buttonCount++;

         // Help Button
         helpButton = new JButton();
         helpButton.setIcon(new ImageIcon(tk.createImage(SMP.class
               .getResource("newCharts/img/Help.gif"))));
         helpButton.setBounds(BUTTON_LEFT_PADDING + (BUTTON_WIDTH + BUTTON_SPLIT) * buttonCount,
               BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
         helpButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
               helpButton.setToolTipText(m_langRes.getString("Help"));
            }
         });
         topPanel.add(helpButton);
         buttonCount++;

      }

      // Only horizontal scrolling is allowed, so a bar wider than the window scrolls sideways
      // while its height stays fixed.
      topScrollPane = new JScrollPane(topPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // The width is read from mainPanel now. If mainPanel has not been sized yet, this gives 0,
      // and the value is not updated later by this method.
      topScrollPane.setPreferredSize(new Dimension(mainPanel.getWidth(), TOP_PANEL_HEIGHT));

   }

   /**
    * Assumes every event comes from one of the two print menu items. A source that is not a
    * JMenuItem throws ClassCastException at the cast. displayTimeStamps must be assigned before
    * either item is chosen.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      JMenuItem m = (JMenuItem) e.getSource();
      if (displayTimeStamps.length > 0) {
         if (m.getActionCommand().equals("bwPrint")) {
            // true selects black-and-white output; colorPrint below passes false.
            printChart(true);
         }
         if (m.getActionCommand().equals("colorPrint")) {
            printChart(false);
         }
      }

   }

}

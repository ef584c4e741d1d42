/*
 * Shows a one-row caption and value strip for a warrant type, with an optional pull-up menu below
 * it. The constructor runs loadSetting, which fixes the caption texts and sizes, then init, which
 * builds the caption, data and filler panels and their labels. loadColorScheme and rescale later
 * push theme colors and fonts onto those existing labels. reloadData stores a PageInfo and looks
 * up WARRANT_TYPE through DataBridge.dropDownManager to fill the value label, updateData refreshes
 * it for field 43, and pressing the label copies the text after its first 'p' into the
 * PageInputBox.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.common.layout.DSWPWTI1Layout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class WarrantTypeInfoWarrantPower1
extends BaseStockSummaryPanel {
  /** The width of the panel. */
  protected int width;
  /** The height of the panel. */
  protected int height;
  /** The width of the caption panel. */
  public int captionWidth;
  /** The width of the data panel. */
  public int dataWidth;
  /** The height of the row. */
  public int rowHeight;
  /**
   * Caption font for English
   * @undocumented
   */
  public Font captionFont_EN;
  /**
   * Caption font for Traditional Chinese
   * @undocumented
   */
  public Font captionFont_TW;
  /**
   * Caption font for Simplified Chinese
   * @undocumented
   */
  public Font captionFont_CN;
  /** The foreground color of caption. */
  public Color captionFg;
  /** The background color of caption. */
  public Color captionBg;
  /** The font of data. */
  public Font dataFont;
  /** The foreground color of data. */
  public Color dataFg;
  /** The background color of data. */
  public Color dataBg;

  /**
   * Last ratios given to rescale(double, double), both 1 until then; rescale() with no arguments
   * reapplies them.
   */
  private Double displayRatioX = (double)1;
  private Double displayRatioY = (double)1;
  private int fMenuWidth = 60;                  // 因為下拉選單沒有跟著rescale,所以直接給size
  private int fMenuHeight = 19;                 // 因為下拉選單沒有跟著rescale,所以直接給size

  /**
   * Caption language for reloadCaption and for warrant-type lookups: 0 selects the _EN captions, 1
   * the _TW ones, 2 the _CN ones; init resets it to 0.
   */
  protected int locale;
  /**
   * Page last passed to reloadData; updateData does nothing while it is null.
   */
  protected PageInfo pageInfo;
  protected int totalRow;
  protected  String[] WarrantTypeInfoCaption_EN;
  protected  String[] WarrantTypeInfoCaption_TW;
  protected  String[] WarrantTypeInfoCaption_CN;
  private CellLabel warrantTypeLabel;
  protected JPanel captionPanel;
  protected JPanel dataPanel;
  protected JPanel dummyPanel;

  private PageInputBox inputBox;
  /**
   * Null until enablePullDownButton runs, so each menu accessor below checks it and otherwise does
   * nothing or returns null or -2.
   */
  private PullUpComboBox fMenu;

  public WarrantTypeInfoWarrantPower1(PageInputBox inBox, int totalRow) {
    super();
    inputBox = inBox;
    width = 135;
    height = 33;
    this.totalRow = totalRow;
    // loadSetting must run before init, since init sizes panels and labels from captionWidth,
    // dataWidth and rowHeight; init uses whatever colors and fonts the fields hold now, and
    // loadColorScheme and rescale later replace them on the built labels.
    loadSetting();
    init();
  }

  /**
   * Calling this again adds another menu and points fMenu at the new one.
   */
  public void enablePullDownButton() {
    add(fMenu = new PullUpComboBox());
  }

  /**
   * Returns -2 when no menu exists, so callers can tell that case apart from any index the menu
   * itself reports.
   */
  public int getMenuSelectedIndex() {
    if (this.fMenu != null) {
      return this.fMenu.getSelectedIndex();
    }
    return -2;
  }

  /**
   * Replaces every item with the given labels; a null array leaves the menu untouched and an empty
   * one clears it.
   */
  public void setMenu(String[] label) {
    if (this.fMenu != null && label != null) {
      int selectedIndex = fMenu.getSelectedIndex();
      fMenu.removeAllItems();
      for (int i=0; i<label.length; i++) {
        fMenu.addItem(label[i]);
      }
      // Example: with index 3 selected, five new labels restore index 3, but three labels give an
      // item count of 3, not above 3, so the old selection is not restored.
      if (fMenu.getItemCount()>selectedIndex && selectedIndex >= 0) {
            // 原選到的值有留下,設回原值
        fMenu.setSelectedIndex(selectedIndex);
      }

    }
  }

  /**
   * Only indexes below the item count are applied; larger ones are ignored, and the lower bound is
   * left to the menu.
   */
  public void selectMenu(int index) {
    if (this.fMenu != null && this.fMenu.getItemCount() > index) {
      fMenu.setSelectedIndex(index);
    }
  }

  public void setLabelFgColor(Color color) {
    if (this.fMenu != null) {
      this.fMenu.setForeground(color);
    }
  }

  public Color getLabelFgColor() {
    if (this.fMenu != null) {
      return this.fMenu.getForeground();
    }
    return null;
  }

  public void setLabelBgColor(Color color) {
    if (this.fMenu != null) {
      this.fMenu.setBackground(color);
      // The menu's first child component gets the look-and-feel 'control' color instead of the
      // given one, so only the rest of the menu takes it.
      fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
    }
  }

  public Color getLabelBgColor() {
    if (this.fMenu != null) {
      return this.fMenu.getBackground();
    }
    return null;
  }

  public void setLabelFont(Font font) {
    if (this.fMenu != null) {
      this.fMenu.setFont(font);
    }
  }

  public Font getLabelFont() {
    if (this.fMenu != null) {
      return this.fMenu.getFont();
    }
    return null;
  }

  public void addMenuMouseListener(ItemListener listener) {
    if (this.fMenu != null) {
      this.fMenu.addItemListener(listener);
    }
  }

  /**
   * One caption per language matches the single caption label that initLabels builds.
   */
  public void loadSetting() {
    WarrantTypeInfoCaption_EN = new String[] {
          "W.Type"};
    WarrantTypeInfoCaption_TW = new String[] {
          "窩輪種類"};
    WarrantTypeInfoCaption_CN = new String[] {
          "窝轮种类"};

    // Caption and data widths add up to 135, the width set in the constructor, and rowHeight
    // equals height minus fMenuHeight (33 - 19 = 14).
    captionWidth = 50;
    dataWidth = 85;
    rowHeight = 14;
  }

  /**
   * Called from the constructor, so captionPanel, dataPanel and dummyPanel are non-null for every
   * method that follows.
   */
  public void init() {
    locale = 0;
    setLayout(new DSWPWTI1Layout());
    captionPanel = new JPanel();
    captionPanel.setBackground(captionBg);
    dataPanel = new JPanel();
    dataPanel.setBackground(dataBg);
    dummyPanel = new JPanel();
    dummyPanel.setBackground(dataBg);
    
    captionPanel.setLayout(new BorderLayout());
    dataPanel.setLayout(new BorderLayout());
    dummyPanel.setLayout(null);
    initLabels();

    // Caption and data panels sit side by side from y = 1 and are height - fMenuHeight tall, 14
    // with the defaults, leaving the lower 19 pixels for the menu row.
    captionPanel.setBounds(0, 1, captionWidth, height - fMenuHeight);
    add(captionPanel);
    dataPanel.setBounds(captionWidth, 1, dataWidth, height - fMenuHeight);
    add(dataPanel);

    // The filler starts 7 pixels into the data column below the top row: with the defaults x = 57,
    // y = 15, width 78, height 18.
    dummyPanel.setBounds(captionWidth + 7 , height - fMenuHeight + 1, dataWidth - 7, fMenuHeight - 1);
    add(dummyPanel);

    // Runs last because it casts the caption panel's first component, which initLabels has just
    // added.
    reloadCaption();
  }

  public void initLabels() {
    // The loop runs once, creating the single caption label that reloadCaption fills.
    for (int i = 0; i < 1; i++) {
      CellLabel label = new CellLabel(captionFont_EN, captionWidth, rowHeight,
                                     captionFg, captionBg, null,
                                     (short) 2);
      label.setBounds(0, i*rowHeight, captionWidth, rowHeight);
      captionPanel.add(label, "Center");

    }
    warrantTypeLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, null, (short) 0);
    warrantTypeLabel.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (WarrantTypeInfoWarrantPower1.this.warrantTypeLabel.getValue() != null) {
            String val = WarrantTypeInfoWarrantPower1.this.warrantTypeLabel.getValue();
            if(val!=null && val.length()>0){
              // Keeps what follows the first 'p': 'A p42' gives '42'; a 'p' inside the type text
              // cuts earlier, and with no 'p' indexOf gives -1, so the whole text is kept.
              val = val.substring(val.indexOf("p") + 1);
              if (val.length()>0){ //  輪證IDInputBox
                WarrantTypeInfoWarrantPower1.this.inputBox.setText(val);
              }
              // Focus moves to the input box even when nothing was left to copy, as for the value
              // 'p'.
              WarrantTypeInfoWarrantPower1.this.inputBox.requestFocus();
            }
          }
        }
        // The hand cursor is set only when the label holds a value.
        public void mouseEntered(MouseEvent e) {
          Object obj = e.getSource();
            if (((CellLabel)obj).getValue()!=null)
              ((CellLabel)obj).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
      });

    warrantTypeLabel.setBounds(0, 0, dataWidth, rowHeight);

    dataPanel.add(warrantTypeLabel, "Center");
  }


  /**
   * A locale other than 0, 1 or 2 leaves the caption unchanged.
   */
  private synchronized void reloadCaption() {
    Component[] labels = captionPanel.getComponents();
    switch (locale) {
    case 0:
      if (WarrantTypeInfoCaption_EN != null) {
        for(int i = 0; i < 1; i++) {
          CellLabel cellLabel = (CellLabel)labels[i];
          cellLabel.setFont(captionFont_EN);
          cellLabel.setValue(WarrantTypeInfoCaption_EN[i]);
        }
      }
      break;

    case 1:
      if (WarrantTypeInfoCaption_TW != null) {
        for(int i = 0; i < 1; i++) {
          CellLabel cellLabel = (CellLabel)labels[i];
          cellLabel.setFont(captionFont_TW);
          cellLabel.setValue(WarrantTypeInfoCaption_TW[i]);
        }
      }
      break;

    case 2:
      if (WarrantTypeInfoCaption_CN != null) {
        for(int i = 0; i < 1; i++) {
          CellLabel cellLabel = (CellLabel)labels[i];
          cellLabel.setFont(captionFont_CN);
          cellLabel.setValue(WarrantTypeInfoCaption_CN[i]);
        }
      }
      break;
    }
  }

  /**
   * Turns every '+' and '-' into a space and trims, so '-1.5' becomes '1.5' before
   * Formatter.format4SignificantDigit and the added '%'; a sign in the middle leaves an inner
   * space. Null is returned as is.
   */
  public String formatPercentage(String s) {
    if (s != null) {
      String rtn = s.replace('+', ' ');
      rtn = rtn.replace('-', ' ');
      rtn = rtn.trim();
      rtn = Formatter.format4SignificantDigit(rtn);

      rtn += "%";

      return rtn;
    }
    else {
      return s;
    }
  }

  /**
   * Only the caption is refreshed; the value label keeps its old-language text until reloadData or
   * updateData looks the type up again with the new locale.
   */
  public void setLocale(int inLocale) {
    locale = inLocale;
    reloadCaption();

  }

  /**
   * A null page keeps the old text, as does a null dropDownManager.
   */
  public void reloadData(PageInfo newPage) {
    pageInfo = newPage;
    if (pageInfo != null) {
      if (pageInfo.WARRANT_TYPE != null) {
        if (DataBridge.dropDownManager != null) {
          int type = -1;
          try {
            // A WARRANT_TYPE that is not an integer leaves type at -1, which is still passed to
            // the lookup.
            type = Integer.parseInt(pageInfo.WARRANT_TYPE);
          }
          catch (Exception e) {}

          String[] table = (String[])DataBridge.dropDownManager.
                                       getWarrantTypeInfo(locale,
                                                          type);
          if (table != null) {
            // Types 0 and 8 get a space before the 'p' and others none; the two remaining branches
            // build the same text.
            if (type == 0 || type == 8) {
              warrantTypeLabel.setValue(table[0] + " p" + table[1]);
            }
            else if (table[0] != null) {
              warrantTypeLabel.setValue(table[0] + "p" + table[1]);
            }
            else {
              warrantTypeLabel.setValue(table[0] + "p" + table[1]);
            }
          }
          else {
            warrantTypeLabel.setValue(" ");
          }
        }
      }
      else {
        warrantTypeLabel.setValue(" ");
      }
    }
  }

  /**
   * Only field id 43 refreshes the value label; other ids do nothing.
   */
  public void updateData(int fid) {
    if (pageInfo != null) {
      dataPanel.getComponents();
      switch (fid) {

      case 43: {
        if (pageInfo.WARRANT_TYPE != null) {
          if (DataBridge.dropDownManager != null) {
            int type = -1;
            try {
              type = Integer.parseInt(pageInfo.WARRANT_TYPE);
            }
            catch (Exception e) {}

            String[] table = (String[])DataBridge.dropDownManager.
                getWarrantTypeInfo(locale, type);
            if (table != null) {
              // Unlike reloadData, no space is put before 'p' here, even for types 0 and 8.
              warrantTypeLabel.setValue(table[0] + "p" + table[1]);
            }
            else {
              warrantTypeLabel.setValue(" ");
            }
          }
        }
        else {
          warrantTypeLabel.setValue(" ");
        }
        break;
      }
      default:
      }
    }
  }

  /**
   * Only records the size; panels already placed by init keep their bounds.
   */
  public void setPreferredSize(int w, int h) {
    width = w;
    height = h;
  }

  public void rescale() {
    rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
  }

  public void rescale(double displayRatioX, double displayRatioY) {
    // Fonts use the smaller ratio: ratios 1.2 and 0.9 give 0.9.
    double fontRatio = displayRatioX < displayRatioY ? displayRatioX :
        displayRatioY;
    this.displayRatioX = displayRatioX;
    this.displayRatioY = displayRatioY;

    captionFont_EN = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_EN",
                                   fontRatio);
    captionFont_TW = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_TW",
                                   fontRatio);
    captionFont_CN = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_CN",
                                   fontRatio);
    dataFont = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_data",
                             fontRatio);

    // The caption font follows DataBridge.getLocale() rather than this panel's locale field; any
    // value other than 0 or 1 selects the _CN font.
    int currentLanguage = DataBridge.getLocale();
    for (int i = 0; i < captionPanel.getComponentCount(); i++) {
      if (currentLanguage == 0) {
        ( (CellLabel) captionPanel.getComponent(i)).setFont(captionFont_EN);
      }
      else if (currentLanguage == 1) {
        ( (CellLabel) captionPanel.getComponent(i)).setFont(captionFont_TW);
      }
      else {
        ( (CellLabel) captionPanel.getComponent(i)).setFont(captionFont_CN);
      }

    }
    // The value label gets the new data font; the menu is not rescaled.
    for (int i = 0; i < dataPanel.getComponentCount(); i++) {
      ( (CellLabel) dataPanel.getComponent(i)).setFont(dataFont);
    }
  }

  /**
   * Caption and data read the same theme keys, so both columns get the same colors.
   */
  public void loadColorScheme() {
    captionFg = Theme.getColor("Common_obj_fg1");
    captionBg = Theme.getColor("Common_obj_bg1");
    dataFg = Theme.getColor("Common_obj_fg1");
    dataBg = Theme.getColor("Common_obj_bg1");
    setBackground(Theme.getColor("Common_obj_bg1"));
    captionPanel.setBackground(captionBg);
    dataPanel.setBackground(dataBg);
    dummyPanel.setBackground(dataBg);
    for (int i = 0; i < captionPanel.getComponentCount(); i++) {
      ( (CellLabel) captionPanel.getComponent(i)).setForeground(captionFg);
      ( (CellLabel) captionPanel.getComponent(i)).setBackground(captionBg);
    }
    for (int i = 0; i < dataPanel.getComponentCount(); i++) {
      ( (CellLabel) dataPanel.getComponent(i)).setForeground(dataFg);
      ( (CellLabel) dataPanel.getComponent(i)).setBackground(dataBg);
    }
    // Menu colors use their own keys and are skipped when no menu has been enabled.
    setLabelBgColor(Theme.getColor("Common_ChartsMenu_Bg"));
    setLabelFgColor(Theme.getColor("Common_ChartsMenu_Fg"));

  }

}

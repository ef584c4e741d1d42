/*
 * Hosts a stack of panels in one null-layout area and shows only the one picked in a pull-up combo
 * box drawn at its bottom-left. Each addItem or insertItemAt call writes to five parallel lists
 * and to the combo at the same index, so one combo index also finds the panel, its names, its menu
 * size and its chart type. When this pane is its own listener, picking an item runs validatePanels
 * and then rescale. rescale lays out only for app ids 24 and 27, and setLocale rebuilds the combo
 * labels from the stored name arrays, indexed by locale.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class DropDownPane extends JPanel implements ItemListener {
    private static final long serialVersionUID = -8563388035182771543L;
    
    /**
     * One font per locale index 0 to 2, filled by rescale; setLocale reads menuFont[locale], so
     * locale must stay in that range and the fonts must be loaded first.
     */
    Font menuFont[];
    
    private static final String tickChartShortNameEng[] = SingleStockWarrantPower.getTickChartShortNameEng();

    private ArrayList<JPanel> panels;
    private ArrayList<String[]> panelNames;
    private ArrayList<Integer> widths;
    private ArrayList<Integer> heights;
    /**
     * 1 marks a chart that gets half the panel height in rescale and 0 a full-height one; the
     * value comes from isSmallChart when the item is added.
     */
    private ArrayList<Integer> chartTypes;
    private PullUpComboBox<String> fMenu;
    private int locale = 0;
    /**
     * Cleared while setLocale rebuilds the combo, so the add and select events it fires do not
     * re-run validatePanels and rescale here; listeners added by the constructor or
     * addItemListener still receive them.
     */
    private boolean menuListenerEnabled = true;
    private Double displayRatioX = 1D;
    private Double displayRatioY = 1D;

    private AppManager parent;

    public DropDownPane() {
        this(null);
    }

    public DropDownPane(ItemListener listener) {
        // With a null layout, every child's position comes from the setBounds calls in addItem,
        // validatePanels and rescale.
        setLayout(null);

        menuFont = new Font[3];
        
        panels = new ArrayList<JPanel>();
        panelNames = new ArrayList<String[]>();
        widths = new ArrayList<Integer>();
        heights = new ArrayList<Integer>();
        chartTypes = new ArrayList<Integer>();
        fMenu = new PullUpComboBox<String>();

        // With an outside listener, this pane's own itemStateChanged is never registered, so that
        // listener must start any re-layout itself.
        if (listener == null) {
            fMenu.addItemListener(this);
        } else {
            fMenu.addItemListener(listener);
        }
        add(fMenu);
        // Z-order 0 puts the combo in front, and panels added later go behind it, so the menu
        // stays drawn over the chart.
        setComponentZOrder(fMenu, 0);
    }

    public void setAppManager(AppManager stockView) {
        this.parent = stockView;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED && menuListenerEnabled) {
            validatePanels();
            rescale();
        }
    }

    public void validatePanels() {
        JPanel selectedPanel = getSelectedPanel();
        if (selectedPanel != null) {
            // Show what we want to show (set invisible for all otherwise)
            for (int i = 0; i < panels.size(); i++) {
                JPanel tempPanel = (JPanel) panels.get(i);
                tempPanel.setVisible(false);
            }
            // The chosen panel first fills the whole pane; rescale then narrows its bounds for the
            // quotation apps.
            selectedPanel.setBounds(0, 0, getWidth(), getHeight());
            selectedPanel.setVisible(true);
        }
    }

    public void addItem(JPanel panel, String[] panelName, int menuWidth, int menuHeight) {
        panels.add(panel);
        panelNames.add(panelName);
        widths.add(Integer.valueOf(menuWidth));
        heights.add(Integer.valueOf(menuHeight));
        // isSmallChart reads the parent's app id, so setAppManager must be called before any item
        // is added.
        chartTypes.add(Integer.valueOf(isSmallChart(panelName) ? 1 : 0));

        fMenu.addItem(panelName[locale]);
        panel.setBounds(0, 0, getWidth(), getHeight());
        add(panel);
    }

    public void insertItemAt(int index, JPanel panel, String[] panelName, int menuWidth, int menuHeight) {
        panels.add(index, panel);
        panelNames.add(index, panelName);
        widths.add(index, Integer.valueOf(menuWidth));
        heights.add(index, Integer.valueOf(menuHeight));
        chartTypes.add(index, Integer.valueOf(isSmallChart(panelName) ? 1 : 0));

        fMenu.insertItemAt(panelName[locale], index);
        panel.setBounds(0, 0, getWidth(), getHeight());
        add(panel);
    }

    public void removeItem(int index) {
        // Only the upper bound is checked; the same index is removed from the combo, the container
        // and all five lists to keep them aligned.
        if (index < panels.size()) {
            fMenu.removeItemAt(index);
            remove(panels.get(index));
            panels.remove(index);
            panelNames.remove(index);
            widths.remove(index);
            heights.remove(index);
            chartTypes.remove(index);
        }
    }

    public void rescale() {
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        // Only the two quotation pages (app ids 24 and 27) are laid out here
        int quotationType = -1;
        if (parent.getAppId() == 24) {
            quotationType = 1;
        } else if (parent.getAppId() == 27) {
            quotationType = 2;
        } else {
            return;
        }

        // The smaller of the two ratios scales the fonts, e.g. ratios 1.2 and 0.9 give 0.9.
        double fontRatio = (displayRatioX < displayRatioY ? displayRatioX : displayRatioY);
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        menuFont[0] = Theme.getFont("Common_TCCfLabel_EN", fontRatio);
        menuFont[1] = Theme.getFont("Common_TCCfLabel_TW", fontRatio);
        menuFont[2] = Theme.getFont("Common_TCCfLabel_CN", fontRatio);

        setVisible(false);

        // Calculate the index of selected chart
        int selectedIndex = fMenu.getSelectedIndex();
        // Default values
        int panelHeight = (int) (315 * displayRatioX);
        int dropDownWidth = 58;
        int dropDownHeight = 19;
        int ratio = 0;

        // If the chart exist
        if (selectedIndex > -1) {
            // The integer division comes before scaling: app 24 with a small chart gives 270 / 2 =
            // 135, and times ratio Y 1.5 that is 202 after truncation; app 27 always uses 232
            // times ratio Y.
            ratio = ((Integer) chartTypes.get(selectedIndex)).intValue();
            // Calculate the height of panel
            panelHeight = (int) ((quotationType == 1 ? 270 : 232) / (ratio + 1) * displayRatioY);
            // Scale of the chart
            panels.get(selectedIndex).setBounds(0, 0, (int) (315 * displayRatioX), panelHeight);
            dropDownWidth = new Double(((Integer) widths.get(selectedIndex)).intValue() * displayRatioX).intValue();
            // The menu is then placed with its bottom edge on the chart's bottom edge: a
            // panelHeight of 202 and a menu height of 19 put it at y 183.
            dropDownHeight = new Double(((Integer) heights.get(selectedIndex)).intValue() * displayRatioY).intValue();
        }

        // Set bound of drop down menu
        fMenu.setBounds(0, panelHeight - dropDownHeight, dropDownWidth, dropDownHeight);

        // Called with the current locale, this only reapplies the freshly loaded font to the
        // combo.
        setLocale(locale);
        setVisible(true);

        validate();
    }

    /**
     * Rebuilds the combo only when the locale index changes, then restores the old selected index,
     * which works because the items are re-added in panelNames order.
     */
    public void setLocale(int inLocale) {
        // Check if setting is really changed
        if (this.locale == inLocale) {
            fMenu.setFont(menuFont[locale]);
        } else {
            this.locale = inLocale;
            int selectedIndex = fMenu.getSelectedIndex();
            menuListenerEnabled = false;
            
            // Remove then add all items to update menu font
            fMenu.removeAllItems();
            fMenu.setFont(menuFont[locale]);
            for (int i = 0; i < panelNames.size(); i++) {
                // Each stored name array needs an entry at the new locale index.
                fMenu.addItem(((String[]) (String[]) panelNames.get(i))[locale]);
            }
            fMenu.setSelectedIndex(selectedIndex);
            menuListenerEnabled = true;
        }
    }

    public void addItemListener(ItemListener aListener) {
        fMenu.addItemListener(aListener);
    }

    public final JPanel getSelectedPanel() {
        int selectedIndex = fMenu.getSelectedIndex();
        JPanel panel = null;
        if (selectedIndex > -1) {
            panel = panels.get(selectedIndex);
        }
        return panel;
    }

    public void setSelectedPanel(int selectedItem) {
        fMenu.setSelectedIndex(selectedItem);
    }

    public int getSelectedIndex() {
        return fMenu.getSelectedIndex();
    }

    public String[] getSelectedPanelName() {
        int selectedIndex = fMenu.getSelectedIndex();
        String[] panelName = null;
        if (selectedIndex > -1) {
            panelName = panelNames.get(selectedIndex);
        }
        return panelName;
    }

    public void loadColorScheme() {
        fMenu.setForeground(Theme.getColor("Common_ChartsMenu_Fg"));
        fMenu.setBackground(Theme.getColor("Common_ChartsMenu_Bg"));
        // The combo's first child component takes the look-and-feel control colour instead of a
        // theme colour.
        fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
    }

    // Return panel name index
    // searching with comparing panel address
    public int getPanelIndex(String[] panelName) {
        // An array equal in content but not the same object returns -1.
        int idx = -1;
        for (int i = 0; i < panelNames.size(); i++) {
            if (panelName == panelNames.get(i)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public void setMaximumRow(int row_num) {
        fMenu.setMaximumRowCount(row_num);
    }
    
    public boolean isSmallChart(String[] panelName) {
        // App 27 never uses small charts; elsewhere a name counts as small when its entry at index
        // 0 matches one of the tick chart short names.
        if(parent.getAppId() == 27) {
            return false;
        }
        for(int i = 0; i<tickChartShortNameEng.length; i++) {
            if (tickChartShortNameEng[i].equals(panelName[0])) {
                return true;
            }
        }
        return false;
    }

}

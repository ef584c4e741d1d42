package com.taltelin.smn.dock.control;

import com.taltelin.smn.SMP;
import com.taltelin.smn.client.MainScreen;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * This is a VScrollPane class used for ShortcutPanel to allow user scroll up/down for more shortcuts.<br>
 * This class extends VBox and create HBox container for display.<br>
 * Modes:<br>
 * Mode 0: pure scroll up/down mode, rows are filled evenly<br>
 * Any other mode: the first rows are custom rows sized by the custom list, with a smaller gap between rows<br>
 */
public class VScrollPane<T extends Node> extends VBox {
    /**
     * Items in display order; HBoxList holds the rows they are packed into, and customList holds
     * the item count of each leading custom row.
     */
    private List<T> list = new LinkedList<>();
    private List<HBox> HBoxList = new LinkedList<>();
    private List<Integer> customList = new LinkedList<>();
    /**
     * displaySize is how many rows are visible; startPos is the index of the first visible row.
     */
    private int displaySize = 0;
    private int startPos = 0;
    /**
     * The constructor keeps this at least 1 because it is used as a divisor; changeRowCountAndMode
     * does not check its argument.
     */
    private int m_HorizSize = 1;
    private int m_iMode = 0;
    private Node upBtn, downBtn;
    private double itemHeight = 60;
    private boolean bAddOnSize = false;

    private String thisPanelName = "";

    public void setPaneName(String name) {
        thisPanelName = name;
    }

    /**
     * Constructor for scroll panel with the first argument indicating how many
     * shortcuts each container row can hold.<br>
     *
     * @param iHoriSize How many shortcuts per row.
     * @param iMode     0 - plain rows, other values - custom rows first
     */
    public VScrollPane(int iHoriSize, int iMode) {
        if (iHoriSize > 0) {
            m_HorizSize = iHoriSize;
        }
        m_iMode = iMode;
        setPrefHeight(0);
        prefHeightProperty().addListener(
                new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                        // A preferred height above the max height is ignored; actual height
                        // changes always recompute.
                        if (newValue.doubleValue() <= getMaxHeight()) {
                            computeDisplaySize((Double) newValue.doubleValue());
                            DetachableTabPane.repaintScrollBar();
                        }
                    }
                }
        );
        heightProperty().addListener(
                new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                        computeDisplaySize((Double) newValue.doubleValue());
                        DetachableTabPane.repaintScrollBar();
                    }
                }
        );
    }

    /**
     * Return the list of items.
     *
     * @return List of internal items
     */
    public List<T> getItemList() {
        return list;
    }

    /**
     * Set custom list.
     *
     * @param list number of items in each custom row
     */
    public void setCustomList(List<Integer> list) {
        this.customList.clear();
        this.customList.addAll(list);
        // Rows are appended without clearing. resetDisplay puts the first items into rows 0 to
        // customList.size()-1, so custom rows must be at the front of HBoxList.
        createCustomHBox();
    }

    /**
     * Create HBox for custom mode.
     */
    public void createCustomHBox() {
        for (Integer cnt : customList) {
            HBox hbox = new HBox(cnt);
            hbox.setSpacing(2);
            setMargin(hbox, new Insets(3, 0, 3, 0));
            hbox.maxHeight(45);
            hbox.minHeight(10);
            HBoxList.add(hbox);
        }
    }

    /**
     * Change the number of shortcuts per row.
     *
     * @param newRowCnt New count
     * @param newMode   New Mode
     */
    public void changeRowCountAndMode(int newRowCnt, int newMode) {
        // newRowCnt must be positive. Rows are rebuilt only when the count or the mode actually
        // changes.
        if ((newRowCnt == m_HorizSize) && (m_iMode == newMode)) {
            return;
        }
        m_HorizSize = newRowCnt;
        m_iMode = newMode;
        HBoxList.clear();
        if (m_iMode != 0) {
            createCustomHBox();
        }
        resetDisplay();
    }

    /**
     * Rows times itemHeight, capped by the menu value, e.g. 5 rows at 60 gives 300, and with a
     * menu value of 240 the result is 240.
     */
    public Double computeMinHeight(Double menuMinHeight) {
        Double panelMinHeight = Double.valueOf((double) HBoxList.size() * itemHeight);
        return Double.valueOf(Math.min(panelMinHeight, menuMinHeight));

    }

    public Double computeMaxHeight(Double menuMaxHeight) {
        Double panelMaxHeight = Double.valueOf((double) HBoxList.size() * itemHeight);
        return Double.valueOf(Math.min(panelMaxHeight, menuMaxHeight));
    }

    /**
     * This is the method to check if the scroll panel can be collapsed.
     * If the panel displays 3 rows or fewer, we don't
     * do the collapse action.
     *
     * @return true if panel can be collapsed.
     */
    public boolean collapse() {
        // Collapsing is allowed only when more than three rows are visible.
        return displaySize > 3;
    }

    /**
     * Create HBox container to hold shortcuts by a row.
     */
    public void createHBox() {
        int iTotalSize = list.size();
        int needBoxCount = 0;
        int iTotalCustom = 0;
        if (m_iMode != 0) {
            for (Integer cnt : customList) {
                iTotalCustom += cnt;
            }
            iTotalSize -= iTotalCustom;
        }

        if (iTotalSize > 0) {
            // With customList [2,3], 4 per row and 9 items: 4 items are left after the custom
            // rows, so (4-1)/4+1+2 = 3 rows. If there are no more items than the custom total, only
            // the custom rows are needed.
            needBoxCount = (iTotalSize - 1) / m_HorizSize + 1 + customList.size();
        } else if ((m_iMode != 0) && !list.isEmpty()) {
            needBoxCount = customList.size();
        }
        // Only adds rows. Surplus rows stay, and resetDisplay leaves them empty.
        for (int boxCount = HBoxList.size(); boxCount < needBoxCount; boxCount = HBoxList.size()) {
            int iCurrentLayout = SMP.getShortcutMenuLayout();
            HBox hbox = new HBox(m_HorizSize);
            if (m_iMode == 0) {
                hbox.setSpacing(40);
                setMargin(hbox, new Insets(5, 30, 5, MainScreen.fxmlVariablesByMapping[5][iCurrentLayout]));
            } else {
                hbox.setSpacing(2);
                setMargin(hbox, new Insets(3, 0, 3, 0));
            }
            hbox.maxHeight(45);
            hbox.minHeight(10);
            HBoxList.add(hbox);
        }
    }

    /**
     * This function puts the shortcut items into the HBox containers row by row
     * and shows the visible rows in this pane.
     */
    public void resetDisplay() {
        // Clear pane and refill it only with rows to be shown
        getChildren().clear();
        createHBox();

        // Clear all HBox first
        int boxCount = HBoxList.size();
        for (int i = 0; i < boxCount; i++) {
            HBox hbox = HBoxList.get(i);
            hbox.getChildren().clear();
        }

        // With customList [2,3] and 4 per row: items 0-1 go to row 0, items 2-4 to row 1, and item
        // 5 to (5-5)/4+2 = row 2.
        for (int i = 0; i < list.size(); i++) {
            int boxIdx = 0;
            if (m_iMode != 0) {
                int iTotalCustom = 0;
                int j;
                for (j = 0; j < customList.size(); j++) {
                    int currCnt = customList.get(j);
                    iTotalCustom += currCnt;
                    if (i < iTotalCustom) {
                        boxIdx = j;
                        break;
                    }
                }
                if ((j == customList.size()) && (i >= iTotalCustom)) {
                    boxIdx = (i - iTotalCustom) / m_HorizSize + customList.size();
                }
            } else {
                boxIdx = i / m_HorizSize;
            }
            HBox hbox = HBoxList.get(boxIdx);
            Node pane = (Node) list.get(i);
            hbox.getChildren().add(pane);
        }

        // Show only the visible rows
        for (int i = startPos; (i < startPos + displaySize) && (i < HBoxList.size()); i++) {
            getChildren().add(HBoxList.get(i));
        }
        // upBtn and downBtn must be set before anything triggers resetDisplay, including adding
        // items or a height change. up() moves the window toward later rows.
        upBtn.setVisible((startPos + displaySize) < HBoxList.size());
        downBtn.setVisible(startPos > 0);

        if (HBoxList.size() == 0) {
            upBtn.setVisible(false);
            downBtn.setVisible(false);
        }
    }

    /**
     * This is the method to clear shortcut Hbox & items.
     */
    public void clear() {
        // Does not redraw; refresh() clears and then redraws.
        HBoxList.clear();
        list.clear();
        setPrefHeight(0);
        startPos = 0;
    }

    /**
     * Re-construct HBoxes for Shortcuts.
     */
    public void refresh() {
        HBoxList.clear();
        list.clear();
        resetDisplay();
    }

    /**
     * Set the size that scroll panel can expand.
     *
     * @param height available height
     */
    public void computeDisplaySize(Double height) {
        if (height > 0) {
            // E.g. height 200 with itemHeight 60 gives 3 rows, or 4 with bAddOnSize. A
            // non-positive height keeps the previous size.
            Double d = Math.floor(height / itemHeight);
            int newDisplaySize = ((d < 0) ? 0 : d.intValue());
            displaySize = newDisplaySize + (bAddOnSize ? 1 : 0);
            resetDisplay();
        }
    }

    /**
     * This method will set the height of each row of the scroll panel.
     *
     * @param itemHeight Height of each row
     * @param bAddOn     Do we want to add one to the rows?
     */
    public void setItemHeight(double itemHeight, boolean bAddOn) {
        this.itemHeight = itemHeight;
        this.bAddOnSize = bAddOn;
    }

    /**
     * Add one item to the scroll panel.
     *
     * @param item item to add
     */
    public void addItem(T item) {
        list.add(item);
        // Preferred height grows by one itemHeight per item, not per row.
        setPrefHeight(getPrefHeight() + itemHeight);

        resetDisplay();
    }

    /**
     * Remove the item from the scroll panel.
     *
     * @param item item to remove
     */
    public void removeItem(T item) {
        list.remove(item);
        setPrefHeight(getPrefHeight() - itemHeight);
        resetDisplay();
    }

    /**
     * Scroll the content up.
     */
    public void up() {
        // Advances one page, then clamps so the last page stays full. With 10 rows and 4 visible,
        // startPos goes 0, 4, then 6 (4+4=8, but 8+4 exceeds 10).
        startPos = ((startPos + displaySize) < HBoxList.size()) ? (startPos + displaySize) : startPos;
        startPos = ((startPos + displaySize) < HBoxList.size()) ? startPos : (HBoxList.size() - displaySize);
        startPos = (startPos < 0) ? 0 : startPos;
        resetDisplay();
    }

    /**
     * Scroll the content down.
     */
    public void down() {
        // Goes back one page, never below 0.
        startPos = ((startPos - displaySize) > 0) ? (startPos - displaySize) : 0;
        startPos = (startPos < 0) ? 0 : startPos;
        resetDisplay();
    }

    /**
     * Set the up button.
     *
     * @param upBtn Up button.
     */
    public void setUpBtn(Node upBtn) {
        this.upBtn = upBtn;
        this.upBtn.setVisible(false);
        this.upBtn.setOnMouseClicked(e -> up());
    }

    /**
     * Set the down button.
     *
     * @param downBtn Down button.
     */
    public void setDownBtn(Node downBtn) {
        this.downBtn = downBtn;
        this.downBtn.setVisible(false);
        this.downBtn.setOnMouseClicked(e -> down());
    }
}

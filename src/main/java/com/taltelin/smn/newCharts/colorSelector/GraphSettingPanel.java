/*
 * Builds a Swing settings panel for chart graphs from a shared map of graph name to GraphValue
 * rows, and writes the user's edits back into that same map. Each shown row gets a label and, by
 * type, a painted color square, a formatted number field or a check box, placed with SpringLayout.
 * Color squares are not components: paintComponent draws them and mouse clicks select them. In
 * multi-graph mode the general rows sit above a combo box that picks which other graph's rows are
 * shown, and switching graphs validates, saves and redraws. Values replaced in the map are
 * remembered so recoverOriSetting can put them back.
 */
package com.taltelin.smn.newCharts.colorSelector;

import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.newCharts.NewCharts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

class GraphSettingPanel extends JPanel implements MouseListener, ItemListener {
    /**
     * Key of the shared settings in the map; its rows are drawn first, and its color squares write
     * back to this key whatever graph is shown.
     */
    String general = "general"; //用于定义general graph的 institute name;
    boolean isSingleGraphSetting; // used to check if it is single graph setting.
    /**
     * Same map object the caller passed in; the update methods change its GraphValue entries in
     * place and getSettingMap hands it back.
     */
    private HashMap<String, ArrayList<GraphValue>> setting; //实际setting里的内容
    /**
     * Graph name to setting label to the value held before its first change in this panel; later
     * changes never overwrite an entry.
     */
    private HashMap<String, HashMap<String, String>> oriSetting = new HashMap<String, HashMap<String, String>>(); //用于恢复界面初始值。
    /**
     * Squares in the order they were drawn; selectedSquare indexes this list, and clicks, painting
     * and changeSquare all use that index.
     */
    private ArrayList<ColorRect> colorRectList = new ArrayList<ColorRect>(); //setting 里可能有多个颜色，用于存储他们
    private int selectedSquare = 0;
    int panelWidth;
    int DIALOG_TOP_PADDING = 15;
    int COMBOBOX_RIGHT_PADDING = 17;
    int ROW_HEIGHT = 35;
    int SQUARE_SIZE = 20;
    int TOOLTIP_X = 20;
    int TOOLTIP_Y = 20;

    /**
     * Running y position while rows are added; after a draw it is also the panel's preferred
     * height.
     */
    int currentHeight = 0;
    /**
     * Index of the graph whose rows are on screen; only redrawPanel updates it, so during
     * itemStateChanged it still names the previous graph.
     */
    int selectedGraph = 0;
    SpringLayout layout = new SpringLayout();
    JComboBox graphList = new JComboBox();
    /**
     * Text fields here and check boxes below belong to the current drawing, in row order;
     * redrawPanel clears them and the update methods drain them.
     */
    ArrayList<JTextField> textFieldList = new ArrayList<JTextField>();
    ArrayList<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
    JCheckBox saveToDefault = new JCheckBox();


    //构造函数
    public GraphSettingPanel(HashMap<String, ArrayList<GraphValue>> setting, int panelWidth, boolean isSingleGraphSetting) {

        this.isSingleGraphSetting = isSingleGraphSetting;
        this.setting = setting;
        this.panelWidth = panelWidth;
        // The panel listens to its own clicks so it can select painted squares, which have no
        // components of their own.
        addMouseListener(this);
        initPanel();
    }

    public ArrayList<ColorRect> getColorRectList() {
        return colorRectList;
    }

    //处理当setting 改变时的case。
    public void updateSelectedSquare() {
        // A redraw can leave fewer squares than before, e.g. index 4 with 3 squares falls back to
        // 0; an empty list also keeps 0.
        if (selectedSquare >= colorRectList.size()) {
            selectedSquare = 0;
        }
    }


    /**
     * The square is stored geometry only; repaint lets paintComponent show it.
     */
    public void addSquare(String name, int x, int y, int width, int height, Color color, boolean isGeneralGraph) {
        Rectangle rect = new Rectangle(x, y, width, height);
        colorRectList.add(new ColorRect(name, rect, color, isGeneralGraph));
        repaint();
    }


    public void addSquare(String name, int x, int y, int width, int height, Color color) {
        addSquare(name, x, y, width, height, color, false);
    }

    public int getSelectedSquare() {
        return selectedSquare;
    }

    public void setSelectedSquare(int i) {
        this.selectedSquare = i;
    }


    /**
     * The selected square gets an orange 2-pixel dashed outline, the others a black 1-pixel one,
     * and each is then filled with its own color after the outline.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);// Draw standard background color

        Graphics2D g2 = (Graphics2D) g;
        for (int i = 0; i < colorRectList.size(); i++) {
            ColorRect colorRect = colorRectList.get(i);



            if (selectedSquare == i) {
                g2.setColor(Color.ORANGE);
                float dash1[] = {2.0f};

                BasicStroke dashed =
                        new BasicStroke(2.0f,
                                BasicStroke.CAP_BUTT,
                                BasicStroke.JOIN_MITER,
                                2.0f, dash1, 5.0f);
                g2.setStroke(dashed);
            } else {
                g2.setColor(Color.BLACK);
                g2.setStroke(new BasicStroke(1));
            }


            Rectangle rect = colorRect.getRect();
            g2.draw(rect);
            Color color = colorRect.getColor();
            g2.setColor(color);
            g2.fill(rect);
        }
        g2.setColor(Color.BLACK);
        g2.setStroke(new BasicStroke(1));

    }

    /**
     * Recolors only the selected square; at least one square must exist, since get on an empty
     * list throws IndexOutOfBoundsException.
     */
    protected void changeSquare(Color color) {
        colorRectList.get(selectedSquare).setColor(color);
        repaint();
    }


    @Override
    public void mouseClicked(MouseEvent e) {
        // Bounds are inclusive, so a 20-pixel square at x=150 takes clicks from 150 through 170;
        // the loop does not stop at a hit, so with overlapping squares the last one listed would
        // win.
        for (int i = 0; i < colorRectList.size(); i++) {
            ColorRect colorRect = colorRectList.get(i);
            Rectangle square = colorRect.getRect();
            double squareTop = square.getY();
            double squareBot = square.getY() + square.getHeight();
            double squareLeft = square.getX();
            double squareRight = square.getX() + square.getWidth();
            if (e.getY() >= squareTop && e.getY() <= squareBot && e.getX() >= squareLeft && e.getX() <= squareRight) {
                selectedSquare = i;

                repaint();
            }

        }
    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }


    public void initPanel() {
        setLayout(layout);                     // set layout to the dialog
        if (!isSingleGraphSetting) {        // add combo box if not single graph color selection(for mac graph).
            int oriHeight = graphList.getPreferredSize().height;
            graphList.setPreferredSize(new Dimension(panelWidth - COMBOBOX_RIGHT_PADDING, oriHeight));
            // Items follow HashMap key order, skipping general and any key containing "indicator";
            // drawAllGraphSetting needs at least one item because it reads the item at
            // selectedGraph.
            for (Object name : setting.keySet()) {
                String key = name.toString();
                if (!key.equals(general) && !key.contains("indicator")) {
                    graphList.addItem(new ListItem(key, NewCharts.m_langRes.getString(key)));
                }
            }

            drawAllGraphSetting(); // paint the setting part
            // The listener is added after the items and the first drawing, so the selection made
            // by the first addItem does not reach itemStateChanged.
            graphList.addItemListener(this);
        } else {
            drawSingleGraphSetting();
        }
    }


    /**
     * Lays out the general rows, then the combo box one ROW_HEIGHT tall, then the chosen graph's
     * rows, each part continuing from the previous height.
     */
    public void drawAllGraphSetting() {
        currentHeight = DIALOG_TOP_PADDING; // start painting below the top padding
        ArrayList<GraphValue> generalGraphSetting = setting.get(general);
        currentHeight = drawGraphSetting(general, generalGraphSetting, currentHeight);

        add(graphList);                 // add the combo box to panel
        layout.putConstraint(SpringLayout.NORTH, graphList, currentHeight, SpringLayout.NORTH, this);
        currentHeight += ROW_HEIGHT;

        // Uses selectedGraph, not the combo's live selection, to pick the rows.
        String chosenGraph = ((ListItem) graphList.getItemAt(selectedGraph)).getKey();
        ArrayList<GraphValue> chosenGraphSetting = setting.get(chosenGraph);
        currentHeight = drawGraphSetting(chosenGraph, chosenGraphSetting, currentHeight);
        Dimension panelDimension = new Dimension(panelWidth, currentHeight);
        setPreferredSize(panelDimension);
        updateSelectedSquare();
    }

    public int getPanelHeight() {
        return currentHeight;
    }

    public void drawSingleGraphSetting() {
        currentHeight = DIALOG_TOP_PADDING; // start painting below the top padding
        // Takes the first key the map yields, so a single-graph map is expected to hold one entry.
        String key = setting.keySet().iterator().next();

        ArrayList<GraphValue> graphSetting = setting.get(key);
        currentHeight = drawGraphSetting(key, graphSetting, currentHeight);
        JLabel label = new JLabel(NewCharts.m_langRes.getString("SaveToUserPref"));

        add(label);                 // add the label to panel
        int labelWidth = label.getPreferredSize().width;
        layout.putConstraint(SpringLayout.NORTH, label, currentHeight, SpringLayout.NORTH, this);
        // Placing WEST at EAST minus (panelWidth + labelWidth)/2 centres the label in a
        // panelWidth-wide panel: 300 and 100 give x 100 to 200, and the check box ends 5 pixels
        // left of it.
        layout.putConstraint(SpringLayout.WEST, label, -(panelWidth + labelWidth) / 2, SpringLayout.EAST, this);

        saveToDefault.setSelected(false);

        add(saveToDefault);
        layout.putConstraint(SpringLayout.NORTH, saveToDefault, currentHeight, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.EAST, saveToDefault, -5, SpringLayout.WEST, label);

        // Adds a 20-pixel strip for the save check box row.
        currentHeight += 20;
        Dimension panelDimension = new Dimension(panelWidth, currentHeight);
        setPreferredSize(panelDimension);
        updateSelectedSquare();
    }


    /**
     * Adds the label and editor for each kept row of one graph from currentHeight down and returns
     * the height below the last row; a row is skipped in single-graph mode if not a color, if its
     * value is not changeable, or if its label is "default".
     */
    public int drawGraphSetting(final String key, ArrayList<GraphValue> graphSetting, int currentHeight) {

        JComponent prevComponent = null;
        for (int i = 0; i < graphSetting.size(); i++) {

            boolean isFirstRow = true;
            GraphValue graphValue = graphSetting.get(i);
            if ((isSingleGraphSetting && !graphValue.getType().equalsIgnoreCase("color")) || !graphValue.isEnableChangeValue() || graphValue.getLabel().equalsIgnoreCase("default")) {
                continue;
            }

            String labelName = NewCharts.m_langRes.getString(graphValue.getLabel());
            JLabel label = new JLabel(labelName);
            add(label); // add the label to panel

            int labelWidth = label.getPreferredSize().width;
            // In a panelWidth-wide panel the label ends at the centre: panelWidth 300 and a label
            // 80 wide give x 70 to 150, and squares, fields and check boxes start at x 150.
            layout.putConstraint(SpringLayout.WEST, label, -(labelWidth + panelWidth / 2), SpringLayout.EAST, this);


            if (isFirstRow) {
                layout.putConstraint(SpringLayout.NORTH, label, currentHeight, SpringLayout.NORTH, this);
                isFirstRow = false;
            } else {
                layout.putConstraint(SpringLayout.NORTH, label, ROW_HEIGHT, SpringLayout.NORTH, prevComponent);

            }

            // for color type, paint a color square at the right side of the label.
            if (graphValue.getType().equalsIgnoreCase("color")) {
                if (key.equals(general)) {
                    // General squares carry the true flag so updateColorSetting stores them under
                    // general even while another graph is being saved.
                    addSquare(graphValue.getLabel(), panelWidth / 2, currentHeight, SQUARE_SIZE, SQUARE_SIZE, graphValue.getColor(), true);
                } else {
                    addSquare(graphValue.getLabel(), panelWidth / 2, currentHeight, SQUARE_SIZE, SQUARE_SIZE, graphValue.getColor());
                }
            } else if (graphValue.getType().equalsIgnoreCase("int") || graphValue.getType().equalsIgnoreCase("double")) { //按照type furmat 格式化不同type的数字。

                // int rows use the default locale's integer format; double rows use the US format
                // with at most NewCharts.MAX_DIGIT_FOR_JFormattedTextField fraction digits.
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                if (graphValue.getType().equalsIgnoreCase("int")) {
                    nf = NumberFormat.getIntegerInstance();

                } else if (graphValue.getType().equalsIgnoreCase("double")) {
                    nf = NumberFormat.getNumberInstance(Locale.US);
                    nf.setMaximumFractionDigits(NewCharts.MAX_DIGIT_FOR_JFormattedTextField);
                }
                // With grouping off, 1000 shows as "1000", text that Double.parseDouble in
                // isTaValid can read and that updateTextFieldSetting stores.
                nf.setGroupingUsed(false);
                final JFormattedTextField text = new JFormattedTextField(nf) {
                    public Point getToolTipLocation(MouseEvent event) {
                        return new Point(TOOLTIP_X, TOOLTIP_Y);
                    }
                };
                // For the third row of SAR the tooltip also gets a condition built from
                // textFieldList entries 0 and 1, which must already hold that graph's first two
                // fields.
                String conditionStr = NewCharts.getConditionStr(key, i);
                if (key.equalsIgnoreCase("SAR") && i == 2) {
                    conditionStr += NewCharts.getSARConditionStr(textFieldList.get(0).getText(), textFieldList.get(1).getText());
                }

                text.setToolTipText("<html>" + labelName + conditionStr + "</html>");
                text.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(final FocusEvent e) {
                        // selectAll is queued with invokeLater so it runs after the formatted
                        // field's own focus handling, which would otherwise reset the selection.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                text.selectAll();
                            }
                        });
                    }

                    // Rebuilds the third field's tooltip from the current first two values, so it
                    // follows edits while SAR is shown.
                    public void focusLost(FocusEvent e) {
                        String chosenGraph = ((ListItem) graphList.getItemAt(selectedGraph)).getKey();
                        if (chosenGraph.equalsIgnoreCase("SAR")) {
                            String conditionStr = NewCharts.getConditionStr("SAR", 2);
                            conditionStr += NewCharts.getSARConditionStr(textFieldList.get(0).getText(), textFieldList.get(1).getText());
                            textFieldList.get(2).setToolTipText("<html>" + NewCharts.m_langRes.getString("EnterMaxAcc") + conditionStr + "</html>");
                        }

                    }

                });

                text.setColumns(3);
                // The name is the row's label; the update methods use it to find the GraphValue to
                // write.
                text.setName(graphValue.getLabel());
                // The stored value must parse as a double, or Double.parseDouble throws
                // NumberFormatException here.
                text.setValue(Double.parseDouble(graphValue.getValue()));
                textFieldList.add(text);
                add(text);
                layout.putConstraint(SpringLayout.NORTH, text, currentHeight, SpringLayout.NORTH, this);
                layout.putConstraint(SpringLayout.WEST, text, -(panelWidth / 2), SpringLayout.EAST, this);
            } else if (graphValue.getType().equals("bool")) { // add checkbox if type is "bool"
                JCheckBox checkBox = new JCheckBox();
                checkBox.setName(graphValue.getLabel());
                checkBoxList.add(checkBox);
                checkBox.setSelected(graphValue.getBoolean());
                add(checkBox);
                layout.putConstraint(SpringLayout.NORTH, checkBox, currentHeight, SpringLayout.NORTH, this);
                layout.putConstraint(SpringLayout.WEST, checkBox, -(panelWidth / 2), SpringLayout.EAST, this);
            }


            // Rows are ROW_HEIGHT apart whatever their type, so n kept rows add 35 times n pixels.
            currentHeight += ROW_HEIGHT;
            prevComponent = label;

        }
        return currentHeight;


    }


    //将用户输入的值更新到 setting当中。
    public void updateSetting(String graphName) {
        // Each called method drains its list, so after this the current widgets are no longer
        // tracked until a redraw.
        updateCheckBoxSetting(graphName);
        updateColorSetting(graphName);
        updateTextFieldSetting(graphName);
    }

    //处理Checkbox类型的setting更新。
    public void updateCheckBoxSetting(String graphName) {

        // Removes from the front until empty, writing "true" or "false" under the check box's
        // name.
        while (checkBoxList.size() > 0) {
            JCheckBox checkBox = checkBoxList.remove(0);
            String name = checkBox.getName();
            boolean isSelected = checkBox.isSelected();
            String value = Boolean.toString(isSelected);
            updateGraphValue(graphName, name, value);
        }

    }

    //处理颜色的更新
    public void updateColorSetting(String graphName) {
        // Size is read once because each pass removes the head; the color becomes "0x" hex through
        // toHexString, and the string NewCharts.hexStringToRGBString returns is what gets stored.
        int colorRectListSize = colorRectList.size();
        for (int i = 0; i < colorRectListSize; i++) {
            ColorRect colorRect = colorRectList.remove(0);
            String name = colorRect.getName();
            Color color = colorRect.getColor();
            String colorStr = String.valueOf(toHexString(color));
            colorStr = NewCharts.hexStringToRGBString(colorStr);
            if (colorRect.isGeneralGraph()) {
                updateGraphValue(general, name, colorStr);
            } else {
                updateGraphValue(graphName, name, colorStr);
            }


        }

    }

    /**
     * Keeps the low 24 bits and left-pads to six digits: Color(0, 0x12, 0xAB) gives "12ab", padded
     * to "0x0012ab"; a null color throws NullPointerException.
     */
    public final static String toHexString(Color colour) throws NullPointerException {
        String hexColour = Integer.toHexString(colour.getRGB() & 0xffffff);
        if (hexColour.length() < 6) {
            hexColour = "000000".substring(0, 6 - hexColour.length()) + hexColour;
        }
        return "0x" + hexColour;
    }

    //text field 类型的数值更新
    public void updateTextFieldSetting(String graphName) {
        // Stores the field's displayed text, not its parsed value.
        while (textFieldList.size() > 0) {
            JTextField textField = textFieldList.remove(0);
            String name = textField.getName();
            String text = textField.getText();
            updateGraphValue(graphName, name, text);
        }
    }

    /**
     * Sets every row of graphName whose label equals name, recording the old value first and
     * skipping equal values; graphName must be a key of setting, or the null list throws
     * NullPointerException.
     */
    public void updateGraphValue(String graphName, String name, String value) {
        ArrayList<GraphValue> graphSetting = setting.get(graphName);
        for (int i = 0; i < graphSetting.size(); i++) {
            GraphValue graphValue = graphSetting.get(i);
            String graphValueName = graphValue.getLabel();
            if (graphValueName.equals(name)) {
                String oriValue = graphValue.getValue();
                if (!oriValue.equals(value)) {
                    saveOriSetting(graphName, name, oriValue);
                    graphValue.setValue(value);
                }

            }
        }
    }

    /**
     * Only the first original per graph and name is kept, so after edits 5 to 7 to 9, recovery
     * gives 5.
     */
    public void saveOriSetting(String graphName, String name, String value) {
        HashMap<String, String> oriGraphSetting;
        if (oriSetting.get(graphName) == null) {
            oriGraphSetting = new HashMap<String, String>();
            oriSetting.put(graphName, oriGraphSetting);
        } else {
            oriGraphSetting = oriSetting.get(graphName);
        }
        if (oriGraphSetting.get(name) == null) {
            oriGraphSetting.put(name, value);
        }
    }

    /**
     * Keys starting with "system.color" update the general row named by what follows
     * "system.color."; other keys are read as graph.paramN.value with N counted from 1, so
     * "sar.param1.value" updates row 0 of "sar". The panel is redrawn so its widgets show the new
     * values.
     */
    public void restoreDefaultSetting(Hashtable<String, String> table) {
        for (String key : table.keySet()) {
            String value = table.get(key);
            if (key.startsWith("system.color")) {
                String graphName = general;
                int lengthOfStr = new String("system.color.").length();
                updateGraphValue(graphName, key.substring(lengthOfStr), value);
            } else {
                //example :  sar.param1.value
                int graphNameIndex = key.indexOf(".param");
                String graphName = key.substring(0, graphNameIndex);
                int lengthOfStr = new String(".param").length();
                int idxIndex = key.indexOf(".value");
                String idx = key.substring(graphNameIndex + lengthOfStr, idxIndex);
                String settingName = setting.get(graphName).get(Integer.valueOf(idx) - 1).getLabel();
                updateGraphValue(graphName, settingName, value);

            }


        }
        redrawPanel();
    }

    /**
     * Writes each remembered original back into setting; oriSetting keeps its entries, and the
     * panel is not redrawn here.
     */
    public void recoverOriSetting() {
        for (String graphName : oriSetting.keySet()) {
            HashMap<String, String> singleSettingMap = oriSetting.get(graphName);
            for (String settingName : singleSettingMap.keySet()) {
                String settingValue = singleSettingMap.get(settingName);
                updateGraphValue(graphName, settingName, settingValue);
            }
        }
    }

    /**
     * The first updateSetting drains all three lists and already sends general squares to general,
     * so the second call finds the lists empty.
     */
    public void updateModifyingSetting() {
        String chosenGraph = ((ListItem) graphList.getItemAt(selectedGraph)).getKey(); //获取用户在界面上选择的graph
        updateSetting(chosenGraph); //更新用户改变过的设定
        updateSetting(general); //更新用户改变过的general设定
    }

    public void redrawPanel() {
        // Clearing drops edits not yet written by updateSetting; removeAll also removes the combo
        // box, which drawAllGraphSetting adds back.
        textFieldList.clear();
        checkBoxList.clear();
        colorRectList.clear();
        selectedGraph = graphList.getSelectedIndex(); //记录下用户选择的graph名称，防止用户输入不合法数据时，选回原来的graph。
        removeAll();
        updateUI();
        drawAllGraphSetting();


    }


    public void itemStateChanged(ItemEvent e) {

        // Only SELECTED events act; the event for the item being deselected is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // selectedGraph still names the graph on screen, so its fields are checked and saved
            // before redrawPanel moves selectedGraph to the new choice.
            String chosenGraph = ((ListItem) graphList.getItemAt(selectedGraph)).getKey(); //获取用户在界面上选择的graph
            if (isTaValid()) {  //检查用户输入的值是否合法
                updateSetting(chosenGraph); //更新用户改变过的设定
                redrawPanel();
            } else {  //如果输入不合法，则先移除listenr,选回原来的graph，再重新addlisterner。
                // The listener is detached so resetting the selection does not call this method
                // again.
                graphList.removeItemListener(this);
                graphList.setSelectedIndex(selectedGraph);
                graphList.addItemListener(this);
            }

        }

    }


    /**
     * Checks each text field in order through NewCharts.isTAValValid with its position and
     * translated label, focusing the first that fails; every field's text must parse as a double.
     * For SAR, fields 0, 1 and 2 are also checked together, and field 2 gets focus on failure.
     */
    public boolean isTaValid() {
        String chosenGraph = ((ListItem) graphList.getItemAt(selectedGraph)).getKey(); //获取用户在界面上选择的graph
        for (int i = 0; i < textFieldList.size(); i++) {
            JTextField tf = textFieldList.get(i);
            String label = NewCharts.m_langRes.getString(tf.getName());
            if (!NewCharts.isTAValValid(this, chosenGraph, i, label, Double.parseDouble(tf.getText()))) {
                tf.requestFocus();
                return false;
            }
        }

        // for sar
        if (chosenGraph.equalsIgnoreCase("SAR")) {

            String val1 = textFieldList.get(0).getText();

            String val2 = textFieldList.get(1).getText();
            String val3 = textFieldList.get(2).getText();
            if (!NewCharts.isValidSARCondition(this, val1, val2, val3)) {
                textFieldList.get(2).requestFocus();
                return false;
            }
        }

        return true;
    }


    public HashMap<String, ArrayList<GraphValue>> getSettingMap() {
        return setting;
    }

    public boolean isSaveToDefault() {
        return saveToDefault.isSelected();
    }


}

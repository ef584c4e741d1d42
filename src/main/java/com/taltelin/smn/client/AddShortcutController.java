/*
 * Backs the shortcut editor, which has two lists of HBox rows whose node id is the app id:
 * allShortcuts holds the available apps and selectedShortcuts the chosen ones. init localizes the
 * labels and fills both lists from the comma-separated SMP.shortcutItems. addShortcut,
 * removeShortcut, up and down move rows between and within the lists. applied writes the selected
 * ids back in list order, saves the user config and calls the submit callback. Available rows
 * follow DataBridge.shortCutMenuItemOrder, and a removed row is put back at its place in that
 * order.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.conn.DataBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.apache.commons.lang.StringUtils;

public class AddShortcutController implements DialogController {

    public Label info;
    public Label info1;
    public Button recover;
    public Button apply;
    public Button cancel;
    public ListView<HBox> allShortcuts;
    public ListView<HBox> selectedShortcuts;

    private FXMLDialog dialog;

    /**
     * The cap is checked only when a row is added through addShortcut; it has the same value as
     * the 10 written into errMsg.
     */
    private final int maxShortcutItems = 10;

    private Callback<Class<?>, Object> callback;

    private static final String[] info1Text = new String[]{"Selected shortcut", "已選捷徑", "已选捷径"};
    private static final String[] infoText = new String[]{"All shortcut", "未選捷徑", "未选捷径"};

    private static final String[] errMsg = new String[]{"Exceeding max limit 10 ", "超出上限10", "超出上限10"};

    private static final String[] btn1 = new String[]{"Default", "還原預設值", "还原预设值"};
    private static final String[] btn2 = new String[]{"Apply", "套用", "套用"};
    private static final String[] btn3 = new String[]{"Cancel", "取消", "取消"};

    private static final String[] shortCutMenuItemOrder = DataBridge.shortCutMenuItemOrder;

    /**
     * The default ordering of shortcut items
     */
    private static final List<String> m_lDefaultShortcutItem = Arrays.asList(shortCutMenuItemOrder);

    /**
     * Used by recoverDefault; each id here shows only if it resolves to a menu item.
     */
    private static final String defaultShortcut = "13,27,86";

    public void init() {
        dialog.setTitle(MainApp.shortTitle);
        dialog.getIcons().add(MainApp.logo);
        info.setText(infoText[DataBridge.getLocale()]);
        info1.setText(info1Text[DataBridge.getLocale()]);
        recover.setText(btn1[DataBridge.getLocale()]);
        apply.setText(btn2[DataBridge.getLocale()]);
        cancel.setText(btn3[DataBridge.getLocale()]);

        fillChooseBox(SMP.shortcutItems);
    }

    /**
     * Rebuilds both lists. Each id in the string is added to selectedShortcuts in the given order;
     * the candidates are then the menuItemObjMap app ids and extAppIdNames keys that are not
     * selected. Only candidates that appear in shortCutMenuItemOrder are shown, in that order. For
     * example, "13,27" selects those two, and every other listed id goes to allShortcuts.
     */
    private void fillChooseBox(String shortcutItems) {

        List<String> shortCutToDisplay = new ArrayList<>();

        writeLog("Init ShortCut: " + shortcutItems);
        allShortcuts.getItems().clear();
        selectedShortcuts.getItems().clear();

        Set<String> selectedItems = new HashSet<>();
        // An empty string leaves the selection empty; StringUtils.split drops empty tokens, so
        // "13,,27" gives two ids.
        if (shortcutItems.length() > 0) {
            String[] items = StringUtils.split(shortcutItems, ",");
            for (String appId : items) {
                selectedItems.add(appId);
                HBox hBox = createShortcutItem(appId, DataBridge.getLocale());
                // An id that resolves to no item gets no row but is still in selectedItems, so it
                // is also kept out of the available list.
                if (hBox != null) {
                    selectedShortcuts.getItems().add(hBox);
                }
            }
        }


        //filter all shortcut to display - from menu item obj map and custom id
        Resources.menuItemObjMap.forEach((k, v) -> {
            if (!selectedItems.contains(v.appID)) {
                shortCutToDisplay.add(Integer.toString(v.appID));
            }
        });

        MainScreen.extAppIdNames.forEach((k, v) -> {
            if (!selectedItems.contains(k)) {
                shortCutToDisplay.add(k);
            }
        });

        //in correct order
        for (String s : shortCutMenuItemOrder) {
            // Iterating the fixed order rather than the maps gives a stable order; ids missing
            // from shortCutMenuItemOrder are never offered.
            if (shortCutToDisplay.contains(s)) {
                if (!selectedItems.contains(s)) {
                    HBox hBox = createShortcutItem(s, DataBridge.getLocale());
                    allShortcuts.getItems().add(hBox);
                }
            }
        }

    }


    /**
     * Ext-app ids are looked up by string in extAppIdNames; any other id is parsed as an integer,
     * so a non-numeric id that is not an ext app throws NumberFormatException.
     */
    private HBox createShortcutItem(String appID, int locale) {
        MenuItemObj itemObj;
        if (DataBridge.isExtApp(appID)) {
            itemObj = MainScreen.extAppIdNames.get(appID);
        } else {
            itemObj = Resources.menuItemObjMap.get(Integer.parseInt(appID));
        }

        if (itemObj == null) {
            return null;
        } else {
            HBox box = new HBox();
            ImageView imageView = itemObj.getItemImage(locale, MenuItemObj.ItemState.NOMRAL);
            // Without a state image the row falls back to a classpath icon named after the app id;
            // if that load throws, the stack trace is printed and the row keeps only its label.
            if (imageView != null) {
                imageView.setFitWidth(20);
                imageView.setFitHeight(20);
                box.getChildren().add(imageView);
            } else {
                try {
                    ImageView imageView1 = new ImageView("com/taltelin/smn/client/IMG/" + appID + ".png");
                    imageView1.setFitWidth(20);
                    imageView1.setFitHeight(20);
                    box.getChildren().add(imageView1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            box.getChildren().add(new Label(" " + itemObj.name[locale]));

            // The node id carries the app id that applied, removeShortcut and getInsertIndex read
            // back.
            box.setId(appID);

            return box;
        }

    }

    public void setDialog(FXMLDialog dialog) {
        this.dialog = dialog;
    }

    public void addContent(javafx.scene.Node node) {
    }

    public void setInfo(String msg) {
        info.setText(msg);
    }

    public void setOnSubmit(Callback<Class<?>, Object> callback) {
        this.callback = callback;
    }


    @FXML
    public void close() {
        dialog.close();
    }

    public void recoverDefault(ActionEvent actionEvent) {
        fillChooseBox(defaultShortcut);
    }

    /**
     * Joins the ids in displayed order, so rows "27" then "13" save as "27,13", and an empty list
     * saves "". The callback is called without a null check, before the dialog closes.
     */
    public void applied(ActionEvent actionEvent) {
        StringBuilder sb = new StringBuilder();
        selectedShortcuts.getItems().forEach((e) -> {
            if (sb.length() > 0) {
                sb.append(",");
            }
            String id = e.getId();
            sb.append(id);
        });

        SMP.shortcutItems = sb.toString();
        ConfigureManager.saveUserConfigProperties();

        callback.call(null);
        dialog.close();
    }

    public void addShortcut(ActionEvent actionEvent) {

        HBox item = allShortcuts.getSelectionModel().getSelectedItem();
        if (item != null) {
            // Adding is refused once 10 rows are selected, and an error dialog is shown instead.
            if (selectedShortcuts.getItems().size() < maxShortcutItems) {

                allShortcuts.getItems().remove(item);
                selectedShortcuts.getItems().add(item);

            } else {
                ScreensConfiguration.getInstance().errorDialog().setInfo(errMsg[DataBridge.getLocale()]).show();
            }

        }

    }

    public void removeShortcut(ActionEvent actionEvent) {

        HBox item = selectedShortcuts.getSelectionModel().getSelectedItem();

        if (item != null) {
            // Only rows with an integer id return to the available list; any other selected row
            // cannot be removed here.
            if (DataBridge.isInteger(item.getId())) {
                selectedShortcuts.getItems().remove(item);
                allShortcuts.getItems().add(
                        getInsertIndex(item.getId()), item);
            }
        }

    }

    public void up(ActionEvent actionEvent) {

        HBox item = selectedShortcuts.getSelectionModel().getSelectedItem();
        int index = selectedShortcuts.getSelectionModel().getSelectedIndex();

        // The first row cannot move up; reselecting the new index keeps the moved row highlighted,
        // so repeated clicks keep moving it.
        if ((item != null) && (index > 0)) {
            selectedShortcuts.getItems().remove(item);
            selectedShortcuts.getItems().add(index - 1, item);
            selectedShortcuts.getSelectionModel().select(index - 1);
        }

    }

    public void down(ActionEvent actionEvent) {
        HBox item = selectedShortcuts.getSelectionModel().getSelectedItem();
        int index = selectedShortcuts.getSelectionModel().getSelectedIndex();

        // The last row cannot move down.
        if ((item != null) && (index + 1 < selectedShortcuts.getItems().size())) {
            selectedShortcuts.getItems().remove(item);
            selectedShortcuts.getItems().add(index + 1, item);
            selectedShortcuts.getSelectionModel().select(index + 1);
        }
    }


    /**
     * Collects the available ids, adds the moving id, sorts all of them by their position in the
     * default order and returns where the moving id lands. For example, if the available ids sit
     * at default positions 0, 2 and 5 and the moving id at 3, it sorts to index 2 and is inserted
     * between them. Ids absent from the default order get -1 and sort to the front.
     */
    private int getInsertIndex(String appId2Move) {
        List lsOfUnSelectedAppId = new ArrayList<>(Arrays.asList(allShortcuts.getItems().stream().map(e -> e.getId()).toArray()));
        lsOfUnSelectedAppId.add(appId2Move);

        //sort all with default order
        lsOfUnSelectedAppId.sort(Comparator.comparingInt(
                appId -> m_lDefaultShortcutItem.indexOf((String) appId)));

        int result = lsOfUnSelectedAppId.indexOf(appId2Move);
        if (result > 0) return result;
        else return 0;
    }

    /**
     * Printed only when DataBridge.debugMode is set.
     */
    protected static void writeLog(String slog) {
        slog = "[" + (DataBridge.getFormattedTime()) + "][" + (Thread.currentThread().getName() + "\t") + "][AddShortcutController] " + slog;

        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}

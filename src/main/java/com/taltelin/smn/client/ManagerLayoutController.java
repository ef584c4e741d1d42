/*
 * Dialog controller that lists the saved layout names from WorkbenchManager's layout properties
 * and lets the user delete or rename them. init fills the list from the property keys and sets the
 * localized texts, which include the dialog title, so setDialog must be called before init. After
 * each change the list is rebuilt through init and the submit callback is called with null, so
 * setOnSubmit must be called before delete or rename runs.
 */
package com.taltelin.smn.client;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.util.Callback;

public class ManagerLayoutController implements DialogController {
    public Label info;
    public ListView layoutList;
    public Button renameButton;
    public Button deleteButton;
    public Button closeButton;

    private FXMLDialog dialog;
    private Callback<Class<?>, Object> callback;
    /**
     * Localized text arrays indexed by the DataBridge locale: English, traditional and simplified
     * Chinese.
     */
    private static final String[] infoText = new String[]{"Layout Names", "佈局名稱", "布局名称"}; 
    private static final String[] titles = new String[]{"Manager Layout", "佈局管理", "布局管理"},
                                  renames = new String[]{"Rename", "重命名", "重命名"},
                                  deletes = new String[]{"Delete", "刪除", "删除"},
                                  closes = new String[]{"Close", "關閉", "关闭"};
    
    /**
     * Clearing first means repeated calls do not add duplicates; the order follows the Properties
     * key iteration, which is not sorted.
     */
    @Override
    public void init(){
        Properties properties = WorkbenchManager.getInstance().getLayoutProperties();
        Iterator<Object> key = properties.keySet().iterator();

        layoutList.getItems().clear();

        while(key.hasNext())
            layoutList.getItems().add(key.next());
        setLocale(DataBridge.getLocale());
    }

    @Override
    public void setDialog(FXMLDialog dialog){
        this.dialog = dialog;
    }

    /**
     * This dialog takes no extra content, so the node is ignored.
     */
    @Override
    public void addContent(Node node){}

    public void setLocale(int locale){
        setInfo(infoText[locale]);
        dialog.setTitle(titles[locale]);
        renameButton.setText(renames[locale]);
        closeButton.setText(closes[locale]);
        deleteButton.setText(deletes[locale]);
    }

    @Override
    public void setInfo(String msg){
        info.setText(msg);
    }

    @Override
    public void setOnSubmit(Callback<Class<?>, Object> callback){
        this.callback = callback;
    }

    @Override
    @FXML
    public void close(){
        dialog.close();
    }

    public void delete(ActionEvent actionEvent) {
        ObservableList<String> selected = layoutList.getSelectionModel().getSelectedItems();
        // Iterates over a copy, because removing items from the list changes the live
        // selected-items list during the loop.
        for(Object key : new ArrayList<>(selected)){
            layoutList.getItems().remove(key);
            WorkbenchManager.getInstance().removeLayout(key);
        }
        // Reloads the list from WorkbenchManager so it matches the stored layouts before the
        // callback runs.
        init();
        callback.call(null);
    }

    public void rename(ActionEvent actionEvent) {
        ObservableList<String> selected = layoutList.getSelectionModel().getSelectedItems();
        // Only the first selected layout is renamed. Submitting the rename dialog reloads this
        // list and notifies the submit callback, once the layout has its new name.
        if(selected.size() > 0){
            FXMLDialog dialog = ScreensConfiguration.getInstance().renameLayoutDialog();
            dialog.setInfo(selected.get(0)).setOnSubmit((Class<?> c) -> {
                init();
                callback.call(null);
                return null;
            });
            dialog.show();
        }
    }
}

/*
 * A clickable dock entry for one app, shown as a 40-pixel icon or as a text label, with a count
 * label drawn over it. The count is raised by addCount and lowered by downCount. A click steps
 * currentIndex round that count, then either shows a detachable app's tab through WorkbenchManager
 * or opens the app by number. Tooltip and caption text come from DataBridge name tables indexed by
 * locale and app number, with three id prefixes mapped to popup names.
 */
package com.taltelin.smn.dock.manager;

import com.taltelin.smn.conn.DataBridge;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class ActiveNode extends Pane {

    /**
     * Starts at 1 once built, because the constructor calls addCount.
     */
    public Integer count = 0;
    public Integer currentIndex = 0;
    public Integer hitIndex = 0;

    public String appId;
    public Tooltip tooltip;

    // 0 = icon view, otherwise text view
    public int m_iType = 0;

    Label label;
    ImageView imageView;
    Label textLabel;

    /**
     * Keeps the overlay label in step with count and returns the new value.
     */
    public Integer addCount() {
        count++;
        label.setText(String.valueOf(count));
        return count;
    }

    public Integer downCount() {
        count--;
        label.setText(String.valueOf(count));
        return count;
    }
    
    /**
     * Entering text view also fixes the text label at 118 pixels wide; returning to icon view
     * leaves that width as it was.
     */
    public void changeType( int iType )
    {
        setType( iType);
        if( iType != 0 ) {
            setTextLabelWidth(118);
        }
    }

    public void setType( int iType )
    {
        // Does nothing when the type is unchanged. Otherwise the children are rebuilt with the
        // count label added last, so it is drawn above the icon or text.
        if( m_iType != iType )
        {
            m_iType = iType;
            getChildren().clear();

            if( m_iType == 0 )
                getChildren().add(imageView);
            if( m_iType != 0 )
                getChildren().add(textLabel);
            getChildren().add(label);

            imageView.setVisible( (m_iType == 0) );
            textLabel.setVisible( (m_iType != 0) );; 

            // Reloads the caption for the current locale each time text view is entered.
            if( m_iType != 0 )
                resetText();

            if( m_iType == 0 )
                VBox.setMargin(this, new Insets( 5, 10, 5 , 10 ) );
            else
                VBox.setMargin(this, new Insets( 3, 2, 3 , 2 ) );

            if( m_iType == 0 )
            {
                label.setLayoutX( 30 );
                label.setLayoutY( -7 );
            }
            else
            {
                label.setLayoutX( 100 );
                label.setLayoutY( -3 );
            }
        }
    }

    public void setTextLabelWidth( int iWidth )
    {
        textLabel.setPrefWidth( iWidth );
    }

    public ActiveNode(String id) {
        m_iType = 0;
        // The converted appId drives the image path, caption and click handling, while setId and
        // the tooltip below use the raw id.
        appId = WorkbenchManager.convertOldAppID(id);

        imageView = new ImageView("com/taltelin/smn/client/IMG/" + appId + ".png");
        imageView.setFitWidth(40);
        imageView.setFitHeight(40);

        if( m_iType == 0 )
            getChildren().add(imageView);
        imageView.setVisible( (m_iType == 0) );

        textLabel = new Label(  );
        textLabel.getStyleClass().add("lable-shortcut-text");

        if( m_iType != 0 )
            getChildren().add(textLabel);
        textLabel.setVisible( (m_iType != 0) );; 

        resetText();
        textLabel.setPrefWidth( ( m_iType != 0 ) ? -1 : 0 );

        label = new Label();

        if( m_iType == 0 )
        {
            label.setLayoutX( 30 );
            label.setLayoutY( -7 );
        }
        else
        {
            label.setLayoutX( 100 );
            label.setLayoutY( -3 );
        }

        label.getStyleClass().add("label-active-count");
        getChildren().add(label);

        imageView.getStyleClass().add("icon-node");
        if( m_iType == 0 )
            VBox.setMargin(this, new Insets( 5, 10, 5 , 10 ) );
        else
            VBox.setMargin(this, new Insets( 3, 2, 3 , 2 ) );

        setId(id);

        maxHeight(40);
        minHeight(20);

        addCount();
        setCursor(Cursor.HAND);

        label.setText(String.valueOf(count));

        setOnMouseClicked(e -> {
            // Example: with count 3, successive clicks move currentIndex from 0 to 1, 2, then back
            // to 0.
            currentIndex++;
            currentIndex = currentIndex % count;

            // A non-numeric appId makes parseInt throw; the exception is printed and the click
            // does nothing more.
            try {
                writeLog( "Call Node (From Left Menu - Lower Panel): "+ appId );
                Integer appID = Integer.parseInt(appId);
                if (DataBridge.isDetachable(appID)) {
                    WorkbenchManager.getInstance().saveFirstLayerOrShowTab(this);
                } else {
                    WorkbenchManager.getInstance().openAppFromMenuOrShortCut(appID  , "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        try {
            // A numeric id indexes TOOLTIP_NAME directly. A non-numeric id falls back to a popup
            // name picked by prefix: 84 gives 0, 86 gives 1 and 88 gives 2. Any other non-numeric
            // id leaves tooltip null.
            tooltip = new Tooltip(DataBridge.TOOLTIP_NAME[DataBridge.getLocale()][Integer.parseInt(id)]);
            Tooltip.install(this, tooltip);
        } catch (java.lang.NumberFormatException e) {
            if (id.startsWith("84")) {
                tooltip = new Tooltip(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][0]);
                Tooltip.install(this, tooltip);
            } else if (id.startsWith("86")) {
                tooltip = new Tooltip(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][1]);
                Tooltip.install(this, tooltip);
            } else if (id.startsWith("88")) {
                tooltip = new Tooltip(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][2]);
                Tooltip.install(this, tooltip);
            }            
        }
    }

    /**
     * isExtApp selects the popup name table over the main one, and appId indexes it directly. The
     * old tooltip is removed first, so only one stays attached.
     */
    public void setTooltip(int appId, int locale, boolean isExtApp) {
        if (isExtApp) {
            Tooltip.uninstall(this, tooltip);  // remove old tooltip
            tooltip = new Tooltip(DataBridge.TOOLTIP_NAME_POPUP[locale][appId]);
            Tooltip.install(this, tooltip); // replace with new one
        } else {
            Tooltip.uninstall(this, tooltip);  // remove old tooltip
            tooltip = new Tooltip(DataBridge.TOOLTIP_NAME[locale][appId]);
            Tooltip.install(this, tooltip); // replace with new one
        }
    }

    /**
     * Uses the same lookup as the constructor's tooltip, but keyed on the converted appId. A
     * non-numeric id with any other prefix leaves the text unchanged.
     */
    public void resetText()
    {
        try {
            textLabel.setText(DataBridge.TOOLTIP_NAME[DataBridge.getLocale()][Integer.parseInt(appId)]);
        } catch (java.lang.NumberFormatException e) {
            if (appId.startsWith("84")) {
                textLabel.setText(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][0]);
            } else if (appId.startsWith("86")) {
                textLabel.setText(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][1]);
            } else if (appId.startsWith("88")) {
                textLabel.setText(DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][2]);
            }
        }
    }


    /**
     * Prints only in debug mode.
     */
    protected static void writeLog( String slog )
    {
        slog = "[" + DataBridge.getFormattedTime() +"][" + Thread.currentThread().getName() + "\t][" + "ActiveNode"  + "] " + slog;
        if( DataBridge.debugMode ) System.out.println( slog );
    }

}

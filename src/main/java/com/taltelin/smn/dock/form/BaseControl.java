/*
 * Wraps one JavaFX input control in an HBox that stretches it, and ties the control to a typed
 * value property and an editable flag. The constructor lays the control out and then calls the two
 * bind methods. Subclasses use them to link value to the control's own property, and may change
 * how editable maps onto the control.
 */
package com.taltelin.smn.dock.form;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Control;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * An input control wrapped with a value property and an editable switch (forked from the form
 * controls of com.panemu tiwulfx, LGPL). R is the value type, E the wrapped control.
 */
public abstract class BaseControl<R, E extends Control> extends HBox {

    private final String propertyName;
    private final E inputControl;
    private final BooleanProperty editable = new SimpleBooleanProperty(true);
    protected ObjectProperty<R> value = new SimpleObjectProperty<>();

    /**
     * The bind methods are called from this constructor, so a subclass's overrides run before that
     * subclass's own field initialisers have run.
     */
    public BaseControl(String propertyName, E control) {
        this.propertyName = propertyName;
        this.inputControl = control;
        HBox.setHgrow(control, Priority.ALWAYS);
        setAlignment(Pos.CENTER_LEFT);
        // Without raising the maximum width, the ALWAYS grow priority could not widen the control
        // beyond its own maximum size.
        control.setMaxWidth(Double.MAX_VALUE);
        getChildren().add(control);
        getStyleClass().add("form-control");
        bindValuePropertyWithControl(control);
        bindEditablePropertyWithControl(control);
    }

    /**
     * Binds {@link #value} to the control's own value property.
     */
    protected abstract void bindValuePropertyWithControl(E inputControl);

    /**
     * By default the control is disabled while not editable.
     */
    protected void bindEditablePropertyWithControl(E inputControl) {
        // Because disable is bound, calling setDisable on the input control directly would throw;
        // change editable instead.
        inputControl.disableProperty().bind(editableProperty().not());
    }

    public abstract void setValue(R value);

    public final R getValue() {
        return value.get();
    }

    public final E getInputComponent() {
        return inputControl;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public BooleanProperty editableProperty() {
        return editable;
    }
}

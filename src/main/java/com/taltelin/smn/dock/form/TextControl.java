/*
 * Wraps a JavaFX TextField as a form control whose String value follows the field's text through a
 * one-way binding, while the field's editable flag follows the control's editable property.
 */
package com.taltelin.smn.dock.form;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

public class TextControl extends BaseControl<String,TextField> {
    
    private TextField textField = this.getInputComponent();
    
    public TextControl() {
        this("");
    }
    
    public TextControl(String propertyName) {
        super(propertyName,new TextField());
        this.value.bind(textField.textProperty());
    }
    
    @Override
    public void setValue(String value) {
        // Writes to the field, not to value, because value is bound to the text and picks the
        // change up from there.
        textField.textProperty().set(value);
    }
    
    @Override
    protected void bindValuePropertyWithControl(TextField inputControl) {
        this.value.bind(inputControl.textProperty());
    }
    
    @Override
    protected void bindEditablePropertyWithControl(TextField inputControl) {
        inputControl.editableProperty().bind(this.editableProperty());
    }
    
}

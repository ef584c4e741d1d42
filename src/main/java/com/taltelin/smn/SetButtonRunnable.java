/*
 * Holds one deferred change to a ToggleButton, either setting its graphic or its selected state,
 * chosen by which constructor is used. run applies that change, so the object can be queued for
 * whichever thread should touch the button.
 */
package com.taltelin.smn;

import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;

public class SetButtonRunnable implements Runnable {
    public enum Instr {
        SET_BACKGROUND, SET_SELECTED
    }
    ImageView img;
    ToggleButton button;
    Instr instr;
    /**
     * Only read for SET_SELECTED, just as img is only read for SET_BACKGROUND.
     */
    boolean bSelected;
    
    public SetButtonRunnable(ImageView imgView, ToggleButton button) {
    	this.img = imgView;
    	this.button = button;
    	this.instr = Instr.SET_BACKGROUND;
    }
    
    public SetButtonRunnable(ToggleButton button, boolean bSelected) {
    	this.button = button;
    	this.bSelected = bSelected;
    	this.instr = Instr.SET_SELECTED;
    }
    
    @Override
    public void run() {
    	switch(instr) {
    		case SET_BACKGROUND:
    			button.setGraphic(img);
    			break;
    		case SET_SELECTED:
    			button.setSelected(bSelected);
    			break;
    		default:
    			break;
    	}
    }
    
}

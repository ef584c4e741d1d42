/*
 * Double-buffered Swing panel. paint renders the normal Swing content into a cached off-screen
 * image and copies that image to the screen. update skips the usual clear. invalidate drops the
 * cache so the next paint allocates an image at the new size.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class DoubleBufferedPanel extends JPanel {
    
    protected Image fOffImage;
    
    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	try	{
	    if (fOffImage == null)	{
			Dimension size = getSize();
			// A zero-sized panel paints nothing, and no image is created until it has a size.
			if(size.width > 0 && size.height > 0){
				fOffImage = createImage(size.width, size.height);
			}else{
				return;
			}
		}
	
	    Graphics gi = fOffImage.getGraphics();	
	    super.paint(gi);	
	    g.drawImage(fOffImage, 0, 0, this);
	    gi.dispose();
	} catch (NullPointerException e){
		
	}
    }
	
    public void invalidate()	{
	super.invalidate();
	fOffImage = null;
    }
    
}

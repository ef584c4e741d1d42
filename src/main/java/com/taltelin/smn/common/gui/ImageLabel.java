/*
 * Transparent panel that draws one image at a fixed offset and size; only the image can change
 * after construction.
 */
package com.taltelin.smn.common.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Draws an image scaled to width x height at (x, y) over its parent's background. Its preferred
 * size reaches x + width across and leaves y above and below the image, e.g. a 10 x 10 image at
 * (0, 4) asks for 10 x 18. A null image shows nothing.
 */
public class ImageLabel extends JPanel {
	private Image image;
	private int imgWidth;
	private int imgHeight;
	private int x;
	private int y;

	public ImageLabel(Image image, int width, int height) {
		this(image, width, height, 0, 0);
	}

	public ImageLabel(Image image, int width, int height, int x, int y) {
		this.image = image;
		this.imgWidth = width;
		this.imgHeight = height;
		this.x = x;
		this.y = y;
		setOpaque(false);
		// The y offset is counted twice, leaving equal space above and below the image; the
		// preferred size is not recomputed when the image changes.
		setPreferredSize(new Dimension(x + width, y + height + y));
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, x, y, imgWidth, imgHeight, this);
		}
	}
}

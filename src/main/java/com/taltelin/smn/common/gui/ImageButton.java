/*
 * Image panel whose painting and preferred size both read the current Image and pass the panel
 * itself as ImageObserver, so painting happens again as the image loads. Each setter stores its
 * value and requests a repaint.
 */
package com.taltelin.smn.common.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A clickable image on its own background: callers add a MouseListener and swap the image with
 * setInitImage. The image is drawn at its own size, by default at the top left; the alignments
 * follow CellLabel's values (0 right or bottom, 1 centre, 2 left or top).
 */
public class ImageButton extends JPanel {
	public static final int ALIGN_RIGHT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_LEFT = 2;
	/**
	 * Bottom shares 0 with right, and top shares 2 with left, so centre (1) serves both axes.
	 */
	public static final int ALIGN_BOTTOM = 0;
	public static final int ALIGN_TOP = 2;

	private Image image;
	private int alignment = ALIGN_LEFT;
	private int verticalAlignment = ALIGN_TOP;

	public ImageButton(Image image) {
		this.image = image;
	}

	public void setInitImage(Image image) {
		this.image = image;
		repaint();
	}

	public void setImageAlignment(int alignment) {
		this.alignment = alignment;
		repaint();
	}

	public void setImageVerticalAlignment(int alignment) {
		this.verticalAlignment = alignment;
		repaint();
	}

	/**
	 * The image's size, until a size is set; 0 x 0 while the image is not loaded.
	 */
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet() || image == null) {
			return super.getPreferredSize();
		}
		// Width and height are -1 until the image is known, so the max with 0 keeps the size from
		// going negative.
		return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// Nothing is drawn until both dimensions are known.
		if (w < 0 || h < 0) {
			return;
		}
		// Any value other than 0 or 1 draws at the left or top edge. For example, a 40-pixel image
		// in a 100-pixel panel starts at x 30 when centred and at x 60 when right-aligned.
		int x = alignment == ALIGN_RIGHT ? getWidth() - w : alignment == ALIGN_CENTER ? (getWidth() - w) / 2 : 0;
		int y = verticalAlignment == ALIGN_BOTTOM ? getHeight() - h : verticalAlignment == ALIGN_CENTER ? (getHeight() - h) / 2 : 0;
		g.drawImage(image, x, y, this);
	}
}

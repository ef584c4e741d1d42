/*
 * Table cell renderer that paints a page number right-aligned, coloured by whether the page's
 * change is up, down or flat, with a highlight box behind it for pages of type 11 or 12.
 * getTableCellRendererComponent only stores text, colour and flags in fields and returns this, and
 * paintComponent then draws from those fields, so one instance serves every cell in turn.
 * loadColorScheme must run before any cell is rendered, because the colour arrays stay null until
 * it does; setFont and setDisplayRatio supply the font and the padding scale.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.lp.dataObjects.WarrantPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class WarrantPageNoRenderer extends JPanel implements
TableCellRenderer {

	private String text;
	private Font font;
	private Color textColor;
	private Color highlightBgColor;
	private Color bgColor;
	private Color bgColor1;
	private Color bgColor2;
	/**
	 * Index 0 is used for a rising change, 1 for a falling one and 2 for no change;
	 * loadColorScheme fills them.
	 */
	private Color[] normalFgColor;
	private Color[] highlightFgColor;
	private boolean highlight;
	private double displayRatioX;
	private double displayRatioY;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		if (value != null&& (value instanceof WarrantPage)) {

			WarrantPage page = (WarrantPage) value;
			text = page.getPageNo();
			// Types 11 and 12 take the highlight colours and box; all other types take the normal
			// colours.
			highlight = ((page.getType() == 11) || (page.getType() == 12));
			if (highlight) {
				if (page.getChange() > 0) {
					textColor = highlightFgColor[0];
				} else if (page.getChange() < 0) {
					textColor = highlightFgColor[1];
				} else {
					textColor = highlightFgColor[2];
				}
			} else {
				if (page.getChange() > 0) {
					textColor = normalFgColor[0];
				} else if (page.getChange() < 0) {
					textColor = normalFgColor[1];
				} else {
					textColor = normalFgColor[2];
				}
			}
		} else {

			// Any value that is not a WarrantPage is drawn as plain text in the no-change colour
			// with no highlight.
			if (value != null) {
				text = value.toString();
			} else {
				text = "";
			}
			highlight = false;
			textColor = normalFgColor[2];
		}


		// Column 2 gets the second background colour and every other column the first.
		if (column == 2) {

			bgColor = bgColor2;
		} else {

			bgColor = bgColor1;
		}


		return this;
	}

	@Override
	public void paintComponent(final Graphics g) {
		Dimension dimension = getSize();
		int cellWidth = dimension.width;
		int cellHeight = dimension.height;

		g.setFont(getFont());
		FontMetrics fontmetrics = g.getFontMetrics();
		int textWidth = fontmetrics.stringWidth(text);
		int textHeight = fontmetrics.getHeight();
		g.setColor(bgColor);
		g.fillRect(0, 0, cellWidth, cellHeight);
		// Padding unit is 2 times the Y ratio, truncated; example: Y 1.5 gives 3, so the box
		// starts 12 pixels left of the text and runs to the right edge, and the text ends 6 pixels
		// from it.
		int ratio = new Double(2 * displayRatioY).intValue();
		if (highlight) {

			g.setColor(highlightBgColor);
			g.fillRect(cellWidth - textWidth - ratio * 4, (cellHeight - textHeight) / 2, textWidth + ratio * 4, textHeight);
		}

		g.setColor(textColor);
		// The baseline is the top of the vertically centred text box plus the font ascent.
		g.drawString(text, cellWidth - textWidth - ratio * 2, ((cellHeight - textHeight) / 2) + fontmetrics.getAscent());
	}

	@Override
	public Font getFont() {
		// The font is kept in this class's own field, set through setFont, and paintComponent
		// draws with it.
		return font;
	}

	@Override
	public void setFont(final Font font) {
		this.font = font;
	}

	public void loadColorScheme() {
		bgColor1 = Theme.getColor("Common_obj_bg1");
		bgColor2 = Theme.getColor("Common_obj_bg2");
		highlightBgColor = Theme.getColor("Common_StockLinksWarrantPower_CBBC_Bg");

		Color alert_Up = Theme.getColor("Common_StockLinksWarrantPower_CBBC_gainerFg");
		Color alert_Down = Theme.getColor("Common_StockLinksWarrantPower_CBBC_loserFg");
		Color alert_NoChange = Theme.getColor("Common_StockLinksWarrantPower_CBBC_Fg");

		highlightFgColor = new Color[] {alert_Up,alert_Down,alert_NoChange};

		alert_Up = Theme.getColor("Common_StockLinksWarrantPower_Gainer");
		alert_Down = Theme.getColor("Common_StockLinksWarrantPower_Loser");
		alert_NoChange = Theme.getColor("Common_obj_fg1");

		normalFgColor = new Color[] {alert_Up,alert_Down,alert_NoChange};
	}

	public void setDisplayRatio(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}
}

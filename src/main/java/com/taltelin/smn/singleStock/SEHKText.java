/*
 * Shows the lines of a PageInfo's SEHKText array, one per CellLabel, in a grid of totalRow rows.
 * The constructor without images builds only the grid, while the one with images adds up and down
 * buttons that scroll the view one line at a time. reloadData(PageInfo) stores the page and fills
 * rows from its first line. previousPage and nextPage move startIndex and redraw through
 * reloadData(), which also decides which buttons are visible. Fonts and colours come from Theme
 * through rescale and loadColorScheme.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * This is the class that shows SEHK text of single stock view
 */
public class SEHKText extends JPanel {

	public Thread reloadThread;
	private int totalRow;
	private PageInfo pageInfo;

	private Double displayRatioX = new Double(1.0);
	private Double displayRatioY = new Double(1.0);
	private Font textFont;
	private Color textFg;
	private Color textBg;
	/**
	 * Font size step applied on top of the theme font, accumulated by ChangeCurrentFont and read
	 * by rescale.
	 */
	private int m_FontSizeOffset = 0;
	
	private JPanel textPanel;
	private JPanel textRowPanel;
	private JPanel textCtrPanel;
	private ImageButton textUpBtn;
	private ImageButton textDownBtn;

	/**
	 * One-based index of the text shown in the first row: row i shows texts[startIndex + i - 1].
	 */
	private int startIndex;

	/**
	 * In this form the buttons and textCtrPanel stay null, which is why reloadData(PageInfo) and
	 * setColor check them before use.
	 */
	public SEHKText(Font font, Color fg, Color bg, int row) {

		totalRow = row;
		textFont = font;
		textFg = fg;
		textBg = bg;
		setLayout(new GridLayout(1, 1, 0, 0));
		textPanel = new JPanel();
    textPanel.setLayout(new GridLayout(totalRow, 1, 0, 0));
		textPanel.setBackground(textBg);

		for (int i = 0; i < totalRow; i++) 
		{
			CellLabel cellLabel = new CellLabel(textFont, 20, 12, textFg, textBg, null, (short) 2);
			textPanel.add(cellLabel);
		}
		add(textPanel);
	}

	public SEHKText(Font font, Color fg, Color bg, int row, Image up, Image down) {

		totalRow = row;
		textFont = font;
		textFg = fg;
		textBg = bg;
		init(up, down);
	}

	// called when font size +/- applies
	public void ChangeCurrentFont(int iOffset) {

		// A non-zero offset adds to the running total, so +1 twice gives 2, while zero returns to
		// the theme's base size.
		if (iOffset != 0)
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = 0;
		this.rescale();
	}

	// reload info data
	public void reloadData(PageInfo newPage) {

		pageInfo = newPage;
		String texts[] = pageInfo.SEHKText;
		// When every line fits, the buttons are hidden here only if DataBridge.warrantPower is
		// set.
		if (totalRow >= texts.length)
    {
      if (DataBridge.warrantPower)
      {
        if (textUpBtn != null)
          textUpBtn.setVisible(false);
        if (textDownBtn != null)
          textDownBtn.setVisible(false);
      }
    }

		Component labels[] = textPanel.getComponents();
		int i = 0;
		// This fill ignores startIndex and always starts from the first line.
		for (i = 0; i < totalRow && i < texts.length; i++)
		{
        ((CellLabel)labels[i]).setValue(texts[i]);
		}

		// clear the rows left over from a longer previous page
		for (; i < totalRow; i++)
			((CellLabel)labels[i]).setValue("");

		if (totalRow < texts.length) {
      if (textUpBtn != null)
			  textUpBtn.setVisible(false);
      if (textDownBtn != null)
			  textDownBtn.setVisible(true);
			startIndex = 1;
		}
	}

	// reload info data
	public void reloadData() {

		// Redraws the window that starts at startIndex; it does nothing until a page has been
		// loaded.
		if(pageInfo!=null) {
			String texts[] = pageInfo.SEHKText;
			if (totalRow >= texts.length)
			{
				textUpBtn.setVisible(false);
				textDownBtn.setVisible(false);
			}
			else
			{
				Component labels[] = textPanel.getComponents();
				int i = 0;
				for (i = 0; i < totalRow; i++)
				{
					if (i < texts.length)
					{
						((CellLabel)labels[i]).setValue(texts[(startIndex + i - 1)]);
					}
				}
				for (; i < totalRow; i++)
				{
					((CellLabel)labels[i]).setValue("");
				}
				// The last valid startIndex is numOfRow - totalRow + 1. With 5 lines and 3 rows
				// that is 3, which shows only up; 2 shows both buttons; 1 shows only down.
				int numOfRow = texts.length;
				if (totalRow >= numOfRow) {
					textUpBtn.setVisible(false);
					textDownBtn.setVisible(false);
				}
				else if (startIndex == numOfRow - totalRow + 1) {
					textUpBtn.setVisible(true);
					textDownBtn.setVisible(false);
				}
				else if (startIndex < numOfRow - totalRow + 1) {
					if (startIndex > 1) {
						textUpBtn.setVisible(true);
						textDownBtn.setVisible(true);
					}
					else {
						textUpBtn.setVisible(false);
						textDownBtn.setVisible(true);
					}
				}
			}
			// Re-lays out the panel after button visibility changes.
			this.validate();
		}
	}

	/**
	 * Fields 406, 407 and 409 refresh rows 0, 1 and 2 with the page's first three lines, whatever
	 * startIndex is. Each is skipped if the row or the line is missing, and other ids are ignored.
	 */
	public void updateData(int fid) {

		if (pageInfo != null)
		{
			Component labels[] = textPanel.getComponents();
			switch (fid)
			{
				case 406 : 
					if (labels.length >= 1 && pageInfo.SEHKText.length >= 1)
						((CellLabel)labels[0]).setValue(pageInfo.SEHKText[0]);
					break;
				case 407 :
					if (labels.length >= 2 && pageInfo.SEHKText.length >= 2)
						((CellLabel)labels[1]).setValue(pageInfo.SEHKText[1]);
					break;
				case 409 :
					if (labels.length >= 3 && pageInfo.SEHKText.length >= 3)
					{
						((CellLabel)labels[2]).setValue(pageInfo.SEHKText[2]);
					}	
					break;
			}
		}
	}

	/**
	 * Also registers the listener on every current label so clicks on the text reach it. Labels
	 * that setRow creates later do not get it.
	 */
	public void addMouseListener(MouseListener listener)
	{
		super.addMouseListener(listener);
		Component[] labels = textPanel.getComponents();
		for (int i = 0 ; i < labels.length; i++)
		{
			((CellLabel)labels[i]).addMouseListener(listener);
		}
	}

	public void removeMouseListener(MouseListener listener)
	{
		super.removeMouseListener(listener);
		Component[] labels = textPanel.getComponents();
		for (int i = 0 ; i < labels.length; i++)
		{
			((CellLabel)labels[i]).removeMouseListener(listener);
		}
	}

	/**
	 * The text grid fills the centre and the buttons sit on the east side. Both buttons start
	 * hidden and startIndex starts at the top.
	 */
	private void init(Image up, Image down) {

		startIndex = 1;
		setLayout(new BorderLayout());

		textPanel = new JPanel();
    textPanel.setLayout(new GridLayout(totalRow, 1, 0, 0));
		textPanel.setBackground(textBg);

		for (int i = 0; i < totalRow; i++)
		{
			CellLabel cellLabel = new CellLabel(textFont, 20, 12, textFg, textBg, null, (short) 2);
			textPanel.add(cellLabel);
		}

		textUpBtn = new ImageButton(up);
		textUpBtn.setVisible(false);
		// Scrolling happens on mouse press, not on click.
		textUpBtn.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					previousPage();
				}
			}
		);

		textDownBtn = new ImageButton(down);
		textDownBtn.setVisible(false);
		textDownBtn.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					nextPage();
				}
			}
		);

		textCtrPanel = new JPanel();
		textCtrPanel.setLayout(new BorderLayout());
		textCtrPanel.setBackground(textBg);
		textCtrPanel.add(textUpBtn, BorderLayout.NORTH);
		textCtrPanel.add(textDownBtn, BorderLayout.SOUTH);
		add(textPanel, BorderLayout.CENTER);
		add(textCtrPanel, BorderLayout.EAST);
	}

	/**
	 * Rebuilds the labels only when the row count changes, resetting to the top. The down button's
	 * visibility here is provisional, since reloadData() then sets the final state.
	 */
	public void setRow(int inRow) {

		if (totalRow != inRow) {
			totalRow = inRow;

			textPanel.removeAll();
			textPanel.setLayout(new GridLayout(totalRow, 1, 0, 0));
			textPanel.setBackground(textBg);
			startIndex = 1;

			for (int i = 0; i < totalRow; i++) {
				CellLabel cellLabel = new CellLabel(textFont, 20, 12, textFg, textBg, null, (short) 2);
				textPanel.add(cellLabel);
			}

			textUpBtn.setVisible(false);
			textDownBtn.setVisible(pageInfo != null);
		}
		this.reloadData();
	}

	public void setColor(Color fg, Color bg) {

		textFg = fg;
		textBg = bg;
		setBackground(textBg);
		textPanel.setBackground(textBg);
		if (textCtrPanel != null)
		{
			textCtrPanel.setBackground(textBg);
			textUpBtn.setBackground(textBg);
			textDownBtn.setBackground(textBg);
		}
		// New colours reach only the labels that exist now.
		for (int i = 0; i < textPanel.getComponentCount(); i++)
		{
			((CellLabel)textPanel.getComponent(i)).setForeground(textFg);
			((CellLabel)textPanel.getComponent(i)).setBackground(textBg);
		}
	}

	public void previousPage() {

		if (startIndex > 1) {
			startIndex -= 1;
			reloadData();
		}
	}

	public void nextPage() {

		// Stops once the last line is in the bottom row. For example, 5 lines and 3 rows allow
		// startIndex up to 3.
		if (startIndex < pageInfo.SEHKText.length - totalRow + 1) {
			startIndex += 1;
			reloadData();
		}
	}

	public void setTextFont(Font input) {

		this.textFont = input;
	}

	/**
	 * Uses the stored ratios, which remain 1.0 because the two-argument overload does not save its
	 * arguments.
	 */
	public void rescale()
	{
		this.rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	public void rescale(double displayRatioX, double displayRatioY)
	{
		// Takes the smaller ratio so text fits both ways; for example, 1.5 and 1.2 give 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.textFont = Theme.getFont(m_FontSizeOffset, "Common_SingleStockSEHKText", fontRatio);
		for (int i = 0; i < totalRow; i++)
			((CellLabel)textPanel.getComponent(i)).setFont(this.textFont);
	}

	public void loadColorScheme()
	{
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
		this.setColor(objFg, objBg);
	}
}

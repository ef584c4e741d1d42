/*
 * Shows a warrant's outstanding volume, with its percentage in parentheses, on a top row and its
 * total issue on a bottom row, each beside a localized caption. The constructor fixes a 135x33
 * size, and loadSetting derives the column widths and row heights from it. init then builds the
 * caption and data panels and fills the captions. reloadData copies values from a PageInfo into
 * the labels and keeps that page, so updateData can later refresh one value by field id. Labels
 * are found by their position inside their panels, so later methods depend on the order in which
 * initLabels adds them.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.DSWPWTI2Layout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

public class WarrantTypeInfoWarrantPower2 extends BaseStockSummaryPanel {

	/**
	 * Remembered by rescale(double, double) so that the no-argument rescale can reapply the last
	 * ratios; they start at 1.0.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;

	/**
	 * The constructor never assigns these colors or the fonts, so the first init builds panels and
	 * labels before they are set; rescale and loadColorScheme later push real fonts and colors
	 * onto them.
	 */
	public Color captionFg;
	public Color captionBg;

	public Font dataFont;
	public Color dataFg;
	public Color dataBg;

	/**
	 * Index 0 describes the top (outstanding volume) row and index 1 the bottom (total issue) row.
	 */
	public int[] captionWidth = new int[2];
	public int[] dataWidth = new int[2];

	/**
	 * These are the four columns inside volPanel: volume, "(", percentage and ")". Together they
	 * take 51+4+38+4 = 97 pixels, which fits the 98-pixel top data column.
	 */
	int volWidth1;
	int volWidth2;
	int volWidth3;
	int volWidth4;
	public int[] rowHeight = new int[2];

	protected String[] WarrantTypeInfoCaption_EN;
	protected String[] WarrantTypeInfoCaption_TW;
	protected String[] WarrantTypeInfoCaption_CN;

	private CellLabel volLabel;

	protected JPanel captionPanel1;
	protected JPanel captionPanel2;

	protected JPanel dataPanel1;
	protected JPanel dataPanel2;
	protected JPanel volPanel;

	protected int locale;
	protected PageInfo pageInfo;
	protected int totalRow;
	protected int width;
	protected int height;
	private PageInputBox inputBox;

	public WarrantTypeInfoWarrantPower2(PageInputBox inBox, int totalRow) {
		this.inputBox = inBox;
		// The size must be set before loadSetting, because every width and height there is derived
		// from it.
		this.width = 135;
		this.height = 33;
		this.totalRow = totalRow;
		loadSetting();
		init();
	}

	public void loadSetting() {

		WarrantTypeInfoCaption_EN = new String[] { "OMV", "T.Issue" };
		WarrantTypeInfoCaption_TW = new String[] { "街貨量", "總發行量" };
		WarrantTypeInfoCaption_CN = new String[] { "街货量", "总发行量" };

		this.captionWidth[0] = 37;
		this.captionWidth[1] = 65;
		// With width 135, the data columns are 135-37 = 98 and 135-65 = 70. With height 33, the
		// rows are 14 and 33-14 = 19.
		this.dataWidth[0] = this.width - this.captionWidth[0];
		this.dataWidth[1] = this.width - this.captionWidth[1];

		this.rowHeight[0] = 14;
		this.rowHeight[1] = this.height - this.rowHeight[0];

		this.volWidth1 = 51;
		this.volWidth2 = 4;
		this.volWidth3 = 38;
		this.volWidth4 = 4;
	}

	public void init() {
		// Captions always start in locale 0, whatever the application locale is; setLocale
		// switches them later.
		this.locale = 0;

		this.setLayout(new DSWPWTI2Layout());

		this.captionPanel1 = new JPanel();
		this.captionPanel1.setBackground(captionBg);

		this.captionPanel2 = new JPanel();
		this.captionPanel2.setBackground(captionBg);

		this.dataPanel1 = new JPanel();
		this.dataPanel1.setBackground(dataBg);

		this.dataPanel2 = new JPanel();
		this.dataPanel2.setBackground(dataBg);

		this.volPanel = new JPanel();
		this.volPanel.setBackground(dataBg);

		this.captionPanel1.setLayout(new BorderLayout());
		this.dataPanel1.setLayout(new BorderLayout());
		this.captionPanel2.setLayout(new BorderLayout());
		this.dataPanel2.setLayout(new BorderLayout());

		// The first row lists the column widths in the same order in which initLabels adds the
		// four labels.
		int volPanelTemp[][] = { { volWidth1, volWidth2, volWidth3, volWidth4 }, { 0, 0, 0, 0 } };
		this.volPanel.setLayout(new SSGLayout(volPanelTemp, false));

		initLabels();

		// The top row starts at y=1 and is 14 high, and the bottom row starts at y=14. Each data
		// column begins where its caption ends, for example at x=37 with width 98 on the top row.
		captionPanel1.setBounds(1, 1, captionWidth[0], rowHeight[0]);
		add(captionPanel1);

		dataPanel1.setBounds(captionWidth[0], 1, dataWidth[0], rowHeight[0]);
		add(dataPanel1);

		captionPanel2.setBounds(1, rowHeight[0], captionWidth[1], rowHeight[1]);
		add(captionPanel2);

		dataPanel2.setBounds(captionWidth[1], rowHeight[0], dataWidth[1], rowHeight[1]);
		add(dataPanel2);
		// This must run after initLabels, because it casts and fills the labels that initLabels
		// placed in the caption panels.
		reloadCaption();
	}

	public void initLabels() {
		CellLabel cellLabel;
		for (int i = 0; i < 2; i++) {
			cellLabel = new CellLabel(captionFont_EN, captionWidth[i], rowHeight[i], captionFg, captionBg, null,
					(short) 2);
			cellLabel.setBounds(0, 0, captionWidth[i], rowHeight[i]);
			if (i == 0) {
				this.captionPanel1.add(cellLabel);
			} else {
				this.captionPanel2.add(cellLabel);
			}
		}

		// volPanel's children are kept in a fixed order: 0 volume, 1 "(", 2 percentage, 3 ")".
		// reloadData and updateData write only to indexes 0 and 2.
		this.volPanel.setBounds(0, 0, dataWidth[0], rowHeight[0]);
		cellLabel = new CellLabel(dataFont, volWidth1, rowHeight[0], dataFg, dataBg, null, (short) 0);
		cellLabel.setBounds(0, 0, volWidth1, rowHeight[0]);
		volPanel.add(cellLabel);

		cellLabel = new CellLabel(dataFont, volWidth2, rowHeight[0], dataFg, dataBg, null, (short) 1);
		cellLabel.setBounds(volWidth1, 0, volWidth2, rowHeight[0]);
		cellLabel.setValue("(");
		volPanel.add(cellLabel);

		cellLabel = new CellLabel(dataFont, volWidth3, rowHeight[0], dataFg, dataBg, null, (short) 1);
		cellLabel.setBounds(volWidth1 + volWidth2, 0, volWidth3, rowHeight[0]);
		volPanel.add(cellLabel);

		cellLabel = new CellLabel(dataFont, volWidth4, rowHeight[0], dataFg, dataBg, null, (short) 1);
		cellLabel.setBounds(volWidth1 + volWidth2 + volWidth3, 0, volWidth4, rowHeight[0]);
		cellLabel.setValue(")");
		volPanel.add(cellLabel);

		dataPanel1.add(volPanel);

		// Kept as a field so that the total issue can be set directly, without looking it up by
		// index.
		volLabel = new CellLabel(dataFont, dataWidth[1], rowHeight[1], dataFg, dataBg, null, (short) 0);
		volLabel.setBounds(0, 0, dataWidth[1], rowHeight[1]);
		dataPanel2.add(volLabel);
	}

	/**
	 * For each row, this picks that row's caption from the array for the current locale. The inner
	 * loop touches only the row's single label. A locale other than 0, 1 or 2, or a null caption
	 * array, leaves the captions unchanged.
	 */
	private synchronized void reloadCaption() {
		Component[] labels;
		for (int panelIndex = 0; panelIndex < 2; panelIndex++) {
			if (panelIndex == 0) {
				labels = captionPanel1.getComponents();
			} else {
				labels = captionPanel2.getComponents();
			}
			switch (this.locale) {
			case 0:
				if (WarrantTypeInfoCaption_EN != null) {
					for (int i = 0; i < 1; i++) {
						CellLabel l = (CellLabel) labels[i];
						l.setFont(captionFont_EN);
						l.setValue(WarrantTypeInfoCaption_EN[panelIndex]);
					}
				}
				break;
			case 1:
				if (WarrantTypeInfoCaption_TW != null) {
					for (int i = 0; i < 1; i++) {
						CellLabel l = (CellLabel) labels[i];
						l.setFont(captionFont_TW);
						l.setValue(WarrantTypeInfoCaption_TW[panelIndex]);
					}
				}
				break;
			case 2:
				if (WarrantTypeInfoCaption_CN != null) {
					for (int i = 0; i < 1; i++) {
						CellLabel l = (CellLabel) labels[i];
						l.setFont(captionFont_CN);
						l.setValue(WarrantTypeInfoCaption_CN[panelIndex]);
					}
				}
				break;
			}
		}
	}

	/**
	 * Removes every plus and minus sign and trims the text before formatting, so "+5.2" and "-5.2"
	 * both become "5.2". It then appends "%". A null input is returned as null.
	 */
	public String formatPercentage(String s) {
		if (s != null) {
			String rtn = s.replace('+', ' ');
			rtn = rtn.replace('-', ' ');
			rtn = rtn.trim();
			rtn = Formatter.format3SignificantDigit(rtn);
			rtn = rtn + "%";
			return rtn;
		} else {
			return s;
		}	
	}

	public void setLocale(int inLocale) {
		this.locale = inLocale;
		this.reloadCaption();
	}

	/**
	 * The page is stored even when it is null. In that case the labels keep their old text, and
	 * later updateData calls do nothing until a non-null page arrives.
	 */
	public void reloadData(PageInfo newPage) {
		this.pageInfo = newPage;
		Component[] volLabels = this.volPanel.getComponents();

		if (pageInfo != null) {
			if (pageInfo.OUTSTANDING_VOL != null) {
				((CellLabel) volLabels[0]).setValue(pageInfo.OUTSTANDING_VOL);
			} else {
				((CellLabel) volLabels[0]).setValue("");
			}

			if (pageInfo.OUTSTANDING_PRT != null) {
				((CellLabel) volLabels[2]).setValue(formatPercentage(pageInfo.OUTSTANDING_PRT));
			} else {
				((CellLabel) volLabels[2]).setValue("");
			}

			if (pageInfo.SHROUT != null) {
				volLabel.setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
			} else {
				volLabel.setValue(" ");
			}

		}
	}

	/**
	 * This reads from the page stored by reloadData. Only ids 380, 289 and 371 change a label, and
	 * any other id is ignored.
	 */
	public void updateData(int fid) {
		if (pageInfo != null) {
			Component[] volLabels = this.volPanel.getComponents();
			switch (fid) {
			case 380: // OS_VOL
				if (pageInfo.OUTSTANDING_VOL != null) {
					((CellLabel) volLabels[0]).setValue(pageInfo.OUTSTANDING_VOL);
				} else {
					((CellLabel) volLabels[0]).setValue("");
				}
				break;
			case 289: // OS_PRT
				if (pageInfo.OUTSTANDING_PRT != null) {
					((CellLabel) volLabels[2]).setValue(formatPercentage(pageInfo.OUTSTANDING_PRT));
				} else {
					((CellLabel) volLabels[2]).setValue("");
				}
				break;
			case 371: // SHROUT
				if (pageInfo.SHROUT != null) {
					volLabel.setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
				} else {
					volLabel.setValue("");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This only records the new size. The widths and heights computed in loadSetting are not
	 * recalculated, so the layout does not change.
	 */
	public void setPreferredSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public void rescale() {
		this.rescale(displayRatioX, displayRatioY);
	}

	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio is used so that text fits in both directions; for example, ratios 1.5
		// and 1.2 give fonts scaled by 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		captionFont_EN = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_caption_CN", fontRatio);
		dataFont = Theme.getFont("Common_WarrantTypeInfoWarrantPower1_data", fontRatio);
		// The caption font follows DataBridge.getLocale rather than this panel's locale field, so
		// the two can differ after setLocale.
		int currentLanguage = DataBridge.getLocale();
		// Counting captionPanel1's components also drives the index into captionPanel2, which
		// relies on both panels holding the same number of labels.
		for (int i = 0; i < captionPanel1.getComponentCount(); i++) {
			if (currentLanguage == 0) {
				((CellLabel) captionPanel1.getComponent(i)).setFont(captionFont_EN);
				((CellLabel) captionPanel2.getComponent(i)).setFont(captionFont_EN);
			} else if (currentLanguage == 1) {
				((CellLabel) captionPanel1.getComponent(i)).setFont(captionFont_TW);
				((CellLabel) captionPanel2.getComponent(i)).setFont(captionFont_TW);
			} else {
				((CellLabel) captionPanel1.getComponent(i)).setFont(captionFont_CN);
				((CellLabel) captionPanel2.getComponent(i)).setFont(captionFont_CN);
			}
		}
		// Component 0 of dataPanel1 is volPanel, so this loop sets the data font on all four of
		// its labels.
		for (int i = 0; i < ((JPanel) dataPanel1.getComponent(0)).getComponentCount(); i++) {
			((CellLabel) ((JPanel) dataPanel1.getComponent(0)).getComponent(i)).setFont(dataFont);
		}
		((CellLabel) dataPanel2.getComponent(0)).setFont(dataFont);
	}

	/**
	 * Captions and data read the same theme keys. The backgrounds are reapplied to every panel,
	 * because init set them while the colors were still unassigned.
	 */
	public void loadColorScheme() {
		captionFg = Theme.getColor("Common_obj_fg1");
		captionBg = Theme.getColor("Common_obj_bg1");

		dataFg = Theme.getColor("Common_obj_fg1");
		dataBg = Theme.getColor("Common_obj_bg1");

		this.setBackground(Theme.getColor("Common_obj_bg1"));

		captionPanel1.setBackground(captionBg);
		captionPanel2.setBackground(captionBg);
		dataPanel1.setBackground(dataBg);
		dataPanel2.setBackground(dataBg);
		volPanel.setBackground(dataBg);

		for (int i = 0; i < captionPanel1.getComponentCount(); i++) {
			((CellLabel) captionPanel1.getComponent(i)).setForeground(captionFg);
			((CellLabel) captionPanel1.getComponent(i)).setBackground(captionBg);

			((CellLabel) captionPanel2.getComponent(i)).setForeground(captionFg);
			((CellLabel) captionPanel2.getComponent(i)).setBackground(captionBg);
		}

		for (int i = 0; i < ((JPanel) dataPanel1.getComponent(0)).getComponentCount(); i++) {
			((CellLabel) ((JPanel) dataPanel1.getComponent(0)).getComponent(i)).setForeground(dataFg);
			((CellLabel) ((JPanel) dataPanel1.getComponent(0)).getComponent(i)).setBackground(dataBg);

		}
		((CellLabel) dataPanel2.getComponent(0)).setForeground(dataFg);
		((CellLabel) dataPanel2.getComponent(0)).setBackground(dataBg);

	}
}

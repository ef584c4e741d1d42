/*
 * Displays the previous trading day's record for the selected stock: a localized header with the
 * stock code, then five rows of captions (Close, Chg$(%), High/Low, Volume, Turnover) beside five
 * matching value cells. The constructor builds the labels, lays them out with absolute bounds, and
 * fills the captions; reloadData later fills the value cells from a PageInfo. The locale index
 * picks the header text, caption set and fonts, and setLocale refreshes them without touching the
 * values. The caption and value rows are matched only by their position in the two panels.
 */
package com.taltelin.smn.qsm.prevRecord;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.qsm.QSMWin;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * Previous record panel for Quick Stock Monitor
 */
public class QPreviousInfo extends Panel { 
	
	/**
	 * Indexed by locale: 0 English, 1 traditional Chinese, 2 simplified Chinese, the same order
	 * the caption switch in reloadCaption uses.
	 */
	final String[] HEADER = { "Previous Record", "上日收市數據", "上日收市数据" };

	/** for display quote dynamic field header */
	CellLabel headerLabel;

	Color bgColor = Color.white;

	private static final String[] Caption_EN = {"Close", "Chg$(%)", "High/Low", "Volume", "Turnover" };

	private static final String[] Caption_TW = {"收市價", "升跌$(%)", "最高/最低", "成交量", "成交額" };

	private static final String[] Caption_CN = {"收市价", "升跌$(%)", "最高/最低", "成交量", "成交额" };

	private static final Font dataFont = LayoutProfile.QPreviousRecordDataFont;
	
	/**
	 * Indexed by locale, so locale must be 0, 1 or 2 wherever these arrays are read.
	 */
	private static final Font[] headerFont = { 
		SMNUtil.getFont("Arial", Font.BOLD, 12), 
		SMNUtil.getFont("MingLiU", Font.PLAIN, 12),
		SMNUtil.getFont("MS Song", Font.PLAIN, 12) 
		};
	
	private static final Font[] captionFont = { 
		SMNUtil.getFont("Arial", Font.BOLD, 12), 
		SMNUtil.getFont("MingLiU", Font.PLAIN, 12),
		SMNUtil.getFont("MS Song", Font.PLAIN, 12) 
		};
	
	/**
	 * Each panel holds exactly five CellLabels in rows 0 to 4, and row i of one panel pairs with
	 * row i of the other.
	 */
	Panel captionPanel;
	Panel dataPanel;

	protected int locale;

	private String currentPageNo;

	/**
	 * Holds the page last given to reloadData, so setHeaderLabel can show the stock code again
	 * after a locale change.
	 */
	private PageInfo pageInfo;

	public QPreviousInfo(int lang) {
		this.locale = lang; 
		init();
	}

	private void init() {
		headerLabel = new CellLabel("", headerFont[locale], 
				LayoutProfile.QPreviousRecordHeaderFGColor,
				LayoutProfile.QPreviousRecordHeaderBGColor, (short) 2);
		headerLabel.setBackground(LayoutProfile.QPreviousRecordHeaderBGColor);
		headerLabel.setForeground(LayoutProfile.QPreviousRecordHeaderFGColor);
		
		captionPanel = new Panel();
		captionPanel.setLayout(new GridBagLayout());

		dataPanel = new Panel();
		dataPanel.setLayout(new GridBagLayout());

		// initLabels must run before loadSetting, because loadSetting ends in reloadCaption, which
		// casts every caption panel component to CellLabel.
		initLabels();
		loadSetting();
	}

	private void initLabels() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// With fill BOTH and equal weights, the five cells share each panel's fixed height evenly
		// and stretch to its full width.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		//add to caption panel and data panel
		for (int i = 0; i < Caption_EN.length; i++) {
			CellLabel cellLabel = new CellLabel("", captionFont[locale],
					LayoutProfile.QPreviousRecordCaptionFGColor,
					LayoutProfile.QPreviousRecordCaptionBGColor,
					(short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			captionPanel.add(cellLabel, gridBagConstraints);

			// Value cells start empty and get their text only from reloadData.
			cellLabel = new CellLabel("", dataFont, 
					LayoutProfile.QPreviousRecordDataFGColor,
					LayoutProfile.QPreviousRecordDataBGColor,
					(short) 2);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			dataPanel.add(cellLabel, gridBagConstraints);
		}

	}

	public void loadSetting() {
				
		// With a null layout, every child is placed only by its setBounds call below.
		setLayout(null);
		setBackground(bgColor);

		Panel summaryPanel = new Panel();
		summaryPanel.setLayout(null);
		summaryPanel.setBackground(LayoutProfile.QPreviousRecordCaptionBGColor);

		// captionPanel
		captionPanel.setBounds(0,0,76,5*18);

		//dataPanel
		if(QSMWin.qsmID.equalsIgnoreCase("BASIC")){
			// In BASIC mode the values start at x=80 and the summary is 176 by 90 (five 18-pixel
			// rows); otherwise the values start at x=100 and the summary is 201 by 115 (5*23). The
			// caption panel is 76 wide in both modes.
			dataPanel.setBounds(80, 0, 96, 5*18);
			// headerLabel
			headerLabel.setBounds(0, 0, 175, 17);
			//summaryPanel
			summaryPanel.setBounds(0, 20, 176, 5*18);
		}else{
			dataPanel.setBounds(100, 0, 96, 5*18);
			// headerLabel
			headerLabel.setBounds(0, 0, 201, 23);
			//summaryPanel
			summaryPanel.setBounds(0, 20, 201, 5*23);
		}

		dataPanel.validate();
		captionPanel.validate();

		summaryPanel.add(captionPanel);

		summaryPanel.add(dataPanel);

		headerLabel.validate();

		summaryPanel.validate();
	
		add(headerLabel, null);
		add(summaryPanel, null);

		validate();
		// Caption text is set only after all labels are attached.
		reloadCaption();
	}

	
	
	private void reloadCaption() {
		setHeaderLabel();

		Component[] labels = captionPanel.getComponents();
		// Locale 1 uses the traditional Chinese captions, 2 the simplified ones, and any other
		// value the English ones, though captionFont[locale] still needs an index from 0 to 2.
		switch (locale) {
		case 1:
			for (int i = 0; i < labels.length; i++) {
				CellLabel label = (CellLabel) labels[i];
				label.setFont(captionFont[locale]);
				label.setValue(Caption_TW[i]);
			}
			break;

		case 2:
			for (int i = 0; i < labels.length; i++) {
				CellLabel label = (CellLabel) labels[i];
				label.setFont(captionFont[locale]);
				label.setValue(Caption_CN[i]);
			}
			break;

		default:
			for (int i = 0; i < labels.length; i++) {
				CellLabel label = (CellLabel) labels[i];
				label.setFont(captionFont[locale]);
				label.setValue(Caption_EN[i]);
			}
		}

	}

	private void setHeaderLabel(){
		headerLabel.setFont(headerFont[locale]);
		StringBuffer s = new StringBuffer();
		s.append(HEADER[locale]);
		s.append(" (");
		// With no page or no page number, the header shows empty brackets, for example "Previous
		// Record ()".
		if(pageInfo != null && pageInfo.PageNo != null){
			String pageNo = pageInfo.PageNo;
			// Cuts the ".HK" suffix and anything after it, so "0005.HK" shows as "Previous Record
			// (0005)".
			int indexSuffix = pageNo.indexOf(".HK");
			if(indexSuffix != -1)
				pageNo = pageNo.substring(0,indexSuffix);
			s.append(pageNo);
		}
		s.append(")");
		headerLabel.setValue(s.toString());
	}
	public void setLocale(int inLocale) {
		// Only the header and captions are refreshed here; the value cells keep their current
		// text.
		this.locale = inLocale;
		reloadCaption();
	}

	public void updateData(int fid, String data) {

		
	}

	/**
	 * newPage must not be null, because its fields are read right after it is stored.
	 */
	public synchronized void reloadData(PageInfo newPage) {
		this.pageInfo = newPage;
		setHeaderLabel();

		// The indexes 0 to 4 below match the caption order Close, Chg$(%), High/Low, Volume,
		// Turnover.
		Component[] cellLabels = dataPanel.getComponents();
		
		StringBuffer s = new StringBuffer();

		//Close 
		if (pageInfo.PRE_CLS != null) {
			((CellLabel) cellLabels[0]).setValue(pageInfo.PRE_CLS);
		} else {
			((CellLabel) cellLabels[0]).setValue(" ");
		}
		
		// Chg$(%)
		if(pageInfo.PRV_NETCHG != null){
			// A missing value is passed to the formatter as a single space, so the cell keeps its
			// layout.
			s.append(Formatter.formatPriceWithSign(pageInfo.PRV_NETCHG));
		}else{ 
			s.append(Formatter.formatPriceWithSign(" "));
		}

		s.append(" ( ");
		if(pageInfo.PRV_PCTCHG != null){
			// The "%" sign is added only when a percentage exists.
			s.append(Formatter.formatSign2Decimal(pageInfo.PRV_PCTCHG) + "%");
		}else{
			s.append(Formatter.formatSign2Decimal(" "));
		}
		s.append(")");
		
		((CellLabel) cellLabels[1]).setValue(s.toString());
		// A new buffer is needed so the High/Low text does not follow the change text.
		s = new StringBuffer();

		//High/Low 
		if(pageInfo.PRV_HIGH != null){
			s.append(Formatter.formatPrice(pageInfo.PRV_HIGH));
		}else
			s.append(Formatter.formatPrice(" "));
		
		s.append("/");
		
		if(pageInfo.PRV_LOW != null){
			s.append(Formatter.formatPrice(pageInfo.PRV_LOW));
		}else
			s.append(Formatter.formatPrice(" "));

		((CellLabel) cellLabels[2]).setValue(s.toString());
		
		//Volume 
		if (pageInfo.PRV_SHRTRD != null) {
			((CellLabel) cellLabels[3]).setValue(Formatter.format4SignificantDigit(pageInfo.PRV_SHRTRD));
		} else {
			((CellLabel) cellLabels[3]).setValue(Formatter.format4SignificantDigit(" "));
		}
		//Turnover
		if(pageInfo.PRV_TURN != null){
			((CellLabel) cellLabels[4]).setValue(Formatter.format4SignificantDigit(pageInfo.PRV_TURN));
		}else 
			((CellLabel) cellLabels[4]).setValue(Formatter.format4SignificantDigit(" "));
		
	}

}

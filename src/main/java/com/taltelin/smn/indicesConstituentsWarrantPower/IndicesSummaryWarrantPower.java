/*
 * Shows a two-column quote panel, with captions on the left and values on the right, filled from a
 * PageInfo snapshot and then refreshed one field at a time as updates arrive. loadSetting supplies
 * caption arrays for three locales. initLabels builds ten caption/data label pairs, with row 0 as
 * the taller nominal row. rescale and loadColorScheme restyle those labels in place; both
 * dereference the nominal labels, so initLabels must run first. reloadData stores the snapshot and
 * rewrites every value cell, while updateData reads that stored snapshot and refreshes only the
 * cell mapped to the given field id.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.indicesConstituents.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.StockSummary;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class IndicesSummaryWarrantPower extends StockSummary
{
    /**
     * Last snapshot passed to reloadData; updateData reads fields from it and loadColorScheme
     * re-renders it after a theme change.
     */
    private PageInfo pageInfo;
    /**
     * Text colours for change cells, chosen by the leading sign of the formatted value;
     * colorUnchange is set to the caption foreground.
     */
    private Color colorUp;
    private Color colorDown;
    private Color colorUnchange;
    /**
     * Row-0 labels, kept as fields so rescale and loadColorScheme can give them the nominal font,
     * the taller nominalRowHeight and the up/down scheme after the loops have styled every label.
     */
    private CellLabel nominalCaptionLabel;
    private CellLabel nominalDataLabel;

    /**
     * Ratios last passed to rescale(double, double); the no-argument rescale reapplies them, and
     * loadSetting resets both to 1.0.
     */
    private Double displayRatioX=1.0;
    private Double displayRatioY=1.0;

    public IndicesSummaryWarrantPower(int totalRow){ super(totalRow); }

	/**
	 * Fills the inherited caption and state strings; it must run before reloadCaption can write
	 * any caption, since that method skips work while the stock array for the locale is null.
	 */
	public void loadSetting()
	{
        displayRatioX=1.0;
        displayRatioY=1.0;

		// Ten stock captions, one per label built by initLabels; the TW and CN arrays below hold
		// ten entries in the same positions.
		stockCaption_EN = new String[] { "Last", "Change", "Change %", "Open", "High", "Low" , "Prv Close", "Prv Cls Date", "Year High", "Year Low" };
		stockCaption_TW = new String[] { "\u73fe\u6642", "\u5347\u8dcc", "\u5347\u8dcc%", "\u958b\u5dff", "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u524d\u6536\u5e02\u50f9", "\u524d\u6536\u5e02\u65e5", "\u5168\u5e74\u6700\u9ad8","\u5168\u5e74\u6700\u4f4e"};
		stockCaption_CN = new String[] { "\u73B0\u65F6", "\u5347\u8DCC", "\u5347\u8DCC%", "\u5F00\u5E02", "\u5F53\u65E5\u6700\u9AD8", "\u5F53\u65E5\u6700\u4F4E", "\u524D\u6536\u5E02\u4EF7",  "\u524D\u6536\u5E02\u65E5", "\u5168\u5E74\u6700\u9AD8","\u5168\u5E74\u6700\u4F4E"};

		// Fourteen warrant captions; reloadCaption bounds its warrant loops by the label count, so
		// with ten labels only the first ten entries are shown.
		warrantCaption_EN = new String[] { "Last", "Change", "Change %", "Open", "High", "Low" , "Prv Close", "Prv Cls Date", "Year High", "Year Low", "Life High", "Life Low", "Life High Date", "Life Low Date" }; 
		warrantCaption_TW = new String[] { "\u73fe\u6642", "\u5347\u8dcc", "\u5347\u8dcc%", "\u958b\u5dff", "\u7576\u65e5\u6700\u9ad8", "\u7576\u65e5\u6700\u4f4e", "\u524d\u6536\u5e02\u50f9", "\u524d\u6536\u5e02\u65e5", "\u5168\u5e74\u6700\u9ad8","\u5168\u5e74\u6700\u4f4e", "\u6b77\u4f86\u6700\u9ad8", "\u6b77\u4f86\u6700\u4f4e", "\u6b77\u4f86\u6700\u9ad8\u65e5", "\u6b77\u4f86\u6700\u4f4e\u65e5"}; 
		warrantCaption_CN = new String[] { "\u73B0\u65F6", "\u5347\u8DCC", "\u5347\u8DCC%", "\u5F00\u5E02", "\u5F53\u65E5\u6700\u9AD8", "\u5F53\u65E5\u6700\u4F4E", "\u524D\u6536\u5E02\u4EF7",  "\u524D\u6536\u5E02\u65E5", "\u5168\u5E74\u6700\u9AD8","\u5168\u5E74\u6700\u4F4E", "\u5386\u6765\u6700\u9AD8", "\u5386\u6765\u6700\u4F4E", "\u5386\u6765\u6700\u9AD8\u65E5", "\u5386\u6765\u6700\u4F4E\u65E5"}; 

		nominal_EN    = "Last";
		nominal_TW    = "\u73fe\u6642";
		nominal_CN    = "\u73B0\u65F6";
		suspended_EN  = "Suspended";
		suspended_TW  = "\u505c\u724c";
		suspended_CN  = "\u505C\u724C";
		close_EN      = "Day Close"; 
		close_TW      = "\u6536\u5e02\u50f9"; 
		close_CN      = "\u6536\u5E02\u4EF7";

		// A nominalPos of 0 sends reloadCaption down the branches that give label 0 the nominal
		// caption font.
		nominalPos    = 0;

		BGInterval    = 5;

		premiumPos    = 14;
	}

	/**
	 * Builds the label grid; component order in each panel is the row index that reloadData,
	 * updateData and the colour loops use, with 0 = nominal, 1–5 change/open/high/low, 6–7
	 * previous close and date, 8–9 year high/low.
	 */
	public void initLabels()
	{
		setLayout(new GridBagLayout());
        captionPanel.setLayout(new GridBagLayout());
        dataPanel.setLayout(new GridBagLayout());
		yearHLPanel.setLayout(new GridBagLayout());

		// The outer split gives captions 40% and values 60% of spare width, both filling the full
		// height.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(captionPanel, gridBagConstraints);

		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		add(dataPanel, gridBagConstraints);

		// Fresh constraints for the inner panels; each caption and its data label share the same
		// gridx/gridy so rows line up across the two panels.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;

		nominalCaptionLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null, (short)2 );
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		captionPanel.add(nominalCaptionLabel, gridBagConstraints);

		nominalDataLabel = new CellLabel(nominalDataFont, dataWidth, nominalRowHeight, nominalDataFg,
               nominalDataBg, nominalDataBg, (short) 0);
		nominalDataLabel.setValueUpColorScheme(SMNUtil.color_green,SMNUtil.color_lightgreen,SMNUtil.color_green);
		nominalDataLabel.setValueDownColorScheme(SMNUtil.color_red,SMNUtil.color_lightred,SMNUtil.color_red);
		nominalDataLabel.setBorder(true);
		dataPanel.add(nominalDataLabel, gridBagConstraints);

        // Rows 1–5 get bordered data cells with up/down colour schemes; loadColorScheme later
        // replaces these schemes with theme colours for the same index range.
        for (int i = 1; i < 6; i++)
        {
            CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short)2 );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            captionPanel.add(cellLabel, gridBagConstraints);

            cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, dataBg, (short) 0);
			cellLabel.setValueUpColorScheme(SMNUtil.color_green,SMNUtil.color_lightgreen,SMNUtil.color_green);
			cellLabel.setValueDownColorScheme(SMNUtil.color_red,SMNUtil.color_lightred,SMNUtil.color_red);
			cellLabel.setBorder(true);
			dataPanel.add(cellLabel, gridBagConstraints);
        }

        // Rows 6–8 and row 9 below get plain data cells with no border or colour scheme.
        for (int i = 6; i < 9; i++)
        {
            CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short)2 );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            captionPanel.add(cellLabel, gridBagConstraints);

            cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, dataBg, (short) 0);
	        dataPanel.add(cellLabel, gridBagConstraints);
        }

        for (int i = 9; i < 10; i++)
        {
            CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null, (short)2 );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            captionPanel.add(cellLabel, gridBagConstraints);

            cellLabel = new CellLabel(dataFont, dataWidth, rowHeight, dataFg, dataBg, null, (short) 0);
	        dataPanel.add(cellLabel, gridBagConstraints);
        }

		// Writes caption text now that all ten caption labels exist; reloadCaption indexes labels
		// directly and would fail on an empty panel.
		reloadCaption();
	}

    public void rescale()
    {
        rescale(displayRatioX, displayRatioY);
    }

		/**
		 * Derives fonts and pixel sizes from the ratios; for example, X = 1.5 and Y = 1.2 give
		 * captionWidth 135, dataWidth 150, rowHeight 22 (22.8 truncated) and nominalRowHeight 30.
		 */
		public void rescale(double displayRatioX, double displayRatioY)
	{
        // Fonts scale by the smaller ratio so text fits both dimensions; ratios 1.5 and 1.2 give
        // 1.2.
        double fontRatio = (displayRatioX<displayRatioY)?displayRatioX:displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

		this.captionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_caption_EN", fontRatio);
		this.captionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_caption_TW", fontRatio);
		this.captionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_caption_CN", fontRatio);
		this.dataFont = Theme.getFont("Common_StockSummaryWarrantPower_data", fontRatio);

        this.nominalCaptionFont_EN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_EN", fontRatio);
        this.nominalCaptionFont_TW = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_TW", fontRatio);
        this.nominalCaptionFont_CN = Theme.getFont("Common_StockSummaryWarrantPower_nominalCaption_CN", fontRatio);
        this.nominalDataFont = Theme.getFont("Common_StockSummaryWarrantPower_nominalData", fontRatio);

        // new Double(...).intValue() truncates toward zero rather than rounding.
        this.captionWidth = new Double(90*displayRatioX).intValue();
        this.dataWidth = new Double(100*displayRatioX).intValue();

		this.rowHeight = new Double(19*displayRatioY).intValue();
		this.nominalRowHeight = new Double(25*displayRatioY).intValue();

		CellLabel label = null;

		// Covers every data label, index 0 included; the nominal data label is resized after this
		// loop so its nominalRowHeight replaces the rowHeight set here.
		for (int i = 0; i < dataPanel.getComponentCount(); i++)
		{
			label = (CellLabel)dataPanel.getComponent(i);
			label.setFont(dataFont);
			label.setPreferredSize(this.dataWidth, rowHeight);
		}

		// Caption fonts are not set here; the setLocale call at the end reruns reloadCaption,
		// which applies the new caption fonts.
		for (int i = 0; i < captionPanel.getComponentCount(); i++)
		{
			label = (CellLabel) captionPanel.getComponent(i);
			label.setPreferredSize(dataWidth, rowHeight);
		}

		// Must follow the loops, otherwise the loops would overwrite the nominal font and height.
		nominalDataLabel.setFont(nominalDataFont);
		nominalDataLabel.setPreferredSize(dataWidth, nominalRowHeight);
        nominalCaptionLabel.setPreferredSize(captionWidth, nominalRowHeight);
		// Picks up the current application locale and refreshes caption text and fonts in one
		// step.
		setLocale(DataBridge.getLocale());
	}

	/**
	 * Reads theme colours and reapplies them to every label, then re-renders the stored snapshot;
	 * it dereferences the nominal labels, so initLabels must have run.
	 */
	public void loadColorScheme()
	{
		this.captionFg   = Theme.getColor("Common_obj_fg1");
		this.captionBg   = Theme.getColor("Common_obj_bg1");
		// Data cells and both nominal cells reuse the caption colours, so a single pair of theme
		// entries controls the base look.
		this.dataFg      = this.captionFg;
		this.dataBg      = this.captionBg;

		this.nominalCaptionFg   =this.captionFg;
    	this.nominalCaptionBg   = this.captionBg;
    	this.nominalDataFg  = this.captionFg;
    	this.nominalDataBg  = this.captionBg;

		this.BGIntervalColor    = Theme.getColor("Common_obj_bg2");

    	this.colorUp     = Theme.getColor("Common_alert_up");
    	this.colorDown   = Theme.getColor("Common_alert_down");
    	// Unchanged values use the normal text colour rather than a separate theme colour.
    	this.colorUnchange = this.captionFg;
		this.lightColorUp   = Theme.getColor("Common_alert_up_bg");
		this.lightColorDown = Theme.getColor("Common_alert_down_bg");

		this.setBackground(this.captionBg);
		this.captionPanel.setBackground(this.captionBg);
		this.dataPanel.setBackground(this.dataBg);

		CellLabel label = null;

		// Resets every data label to the base colours, and indexes 1–5 also get theme-based
		// up/down schemes, matching the rows that initLabels gave schemes to.
		for (int i = 0; i < dataPanel.getComponentCount(); i++)
		{
			label = (CellLabel)dataPanel.getComponent(i);
			label.setBackground(this.dataBg);
			label.setForeground(this.dataFg);
			if (i >=1 && i <6)
			{
				label.setValueUpColorScheme(this.colorUp, this.lightColorUp, this.colorUp);
				label.setValueDownColorScheme(this.colorDown, this.lightColorDown, this.colorDown);
			}
		}

		for (int i = 0; i < captionPanel.getComponentCount(); i++)
		{
			label = (CellLabel) captionPanel.getComponent(i);
			label.setBackground(this.captionBg);
			label.setForeground(this.captionFg);
		}

		nominalDataLabel.setBackground(this.dataBg);
		nominalDataLabel.setForeground(this.dataFg);
		nominalDataLabel.setValueUpColorScheme(this.colorUp, this.lightColorUp, this.colorUp);
		nominalDataLabel.setValueDownColorScheme(this.colorDown, this.lightColorDown, this.colorDown);

		nominalCaptionLabel.setBackground(this.captionBg);
		nominalCaptionLabel.setForeground(this.captionFg);

		// Must come after the loops above, which set every label to the base background; this call
		// then repaints rows 1–7 with the interval colour.
		this.setBackgroundColor();

		// Redraws values so change cells pick up the new up/down foregrounds; with a null snapshot
		// the cells keep their current text.
		reloadData(pageInfo);
	}

	/**
	 * Paints caption and data rows 1 through 7 with BGIntervalColor, data borders included; rows
	 * 0, 8 and 9 keep the base background.
	 */
	public void setBackgroundColor()
	{
		Component[] captionLabels = captionPanel.getComponents();
		Component[] dataLabels = dataPanel.getComponents();
		// Stops at the caption count and indexes dataLabels with the same i, relying on both
		// panels holding the same number of labels, which initLabels guarantees with ten each.
		for (int i=1; i<8 && i<captionLabels.length; i++)
		{
			((CellLabel)captionLabels[i]).setBackground(this.BGIntervalColor);
			((CellLabel)dataLabels[i]).setBackground(this.BGIntervalColor);
			((CellLabel)dataLabels[i]).setBorderColor(this.BGIntervalColor);
		}
	}

	/**
	 * Replaces the stored snapshot and rewrites every value cell with setValue; a null snapshot is
	 * stored but leaves all cells as they were.
	 */
	public void reloadData(PageInfo pageInfo)
	{
        this.pageInfo = pageInfo;
		setNominalCaption();

		// Indexes follow the row order set by initLabels: 0 nominal, 1 net change, 2 percent
		// change, 3 open, 4 high, 5 low, 6 previous close, 7 previous date, 8 year high, 9 year
		// low.
		Component[] cellLabels = dataPanel.getComponents();

		if (pageInfo != null) {
			String val = "";
			if (pageInfo.NOMINAL != null) {
				((CellLabel) cellLabels[0]).setValue(Formatter.formatUnsign2Decimal(pageInfo.NOMINAL));
			}
			else
				((CellLabel) cellLabels[0]).setValue("");

			val = "";
			// The colour follows the formatted text; for example, "+0.35" shows in colorUp,
			// "-0.10" in colorDown, and any text with neither leading sign in colorUnchange.
			if (pageInfo.NETCHG != null) {
				val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
				if (val.startsWith("+"))
				   ((CellLabel)cellLabels[1]).setForeground(this.colorUp);
				else if (val.startsWith("-"))
				   ((CellLabel)cellLabels[1]).setForeground(this.colorDown);
				else
				   ((CellLabel)cellLabels[1]).setForeground(this.colorUnchange);

				((CellLabel) cellLabels[1]).setValue(val);
			}
			else {
				((CellLabel)cellLabels[1]).setForeground(this.colorUnchange);
				((CellLabel)cellLabels[1]).setValue(val);
			}

			// Same sign-to-colour rule as net change, tested on the text after "%" is appended, so
			// "-1.25%" still begins with "-".
			val = "";
			if (pageInfo.PCTCHG != null) {
				val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
				if (val.startsWith("+"))
				   ((CellLabel)cellLabels[2]).setForeground(this.colorUp);
				else if (val.startsWith("-"))
				   ((CellLabel)cellLabels[2]).setForeground(this.colorDown);
				else
				   ((CellLabel)cellLabels[2]).setForeground(this.colorUnchange);

				((CellLabel) cellLabels[2]).setValue(val);
			}
			else {
				((CellLabel)cellLabels[2]).setForeground(this.colorUnchange);
				((CellLabel) cellLabels[2]).setValue("");
			}

			((CellLabel) cellLabels[3]).setValue(Formatter.formatUnsign2Decimal(pageInfo.OPEN));
			((CellLabel) cellLabels[4]).setValue(Formatter.formatUnsign2Decimal(pageInfo.HIGH));
			((CellLabel) cellLabels[5]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LOW));
			((CellLabel) cellLabels[6]).setValue(Formatter.formatUnsign2Decimal(pageInfo.PRE_CLS));
			((CellLabel) cellLabels[7]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.PREV_DATE));

			// Year high and low blank out when missing instead of passing null to the formatter.
			if (pageInfo.YHG != null)
				((CellLabel) cellLabels[8]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YHG));
			else
				((CellLabel) cellLabels[8]).setValue("");

			if (pageInfo.YLW != null)
				((CellLabel) cellLabels[9]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YLW));
			else
				((CellLabel) cellLabels[9]).setValue("");
		}
	}

	// fid is the id of the updated field; only the matching cell is refreshed
	public void updateData(int fid)
	{
        // Without a snapshot there is nothing to read, so updates that arrive before the first
        // reloadData are dropped.
        if(pageInfo == null)
            return;

		String val = "";
		Component[] cellLabels = dataPanel.getComponents();
        // Each field id maps to one value cell using the row order from reloadData; unlisted ids
        // fall through to default and change nothing.
        switch(fid)
        {
			// Ids 5 and 20 change only the nominal caption, not any value cell.
			case 5:
			case 20: {
		       setNominalCaption();
			}break;

			// Net change uses updateValue without a status, while percent change below passes an
			// explicit up/down/unchanged status.
			case 285:{ 
               val = Formatter.formatSign2Decimal(pageInfo.NETCHG);
               if (val.startsWith("+"))
                  ((CellLabel)cellLabels[1]).setForeground(this.colorUp);
               else if (val.startsWith("-"))
                  ((CellLabel)cellLabels[1]).setForeground(this.colorDown);
               else
                  ((CellLabel)cellLabels[1]).setForeground(this.colorUnchange);

               ((CellLabel)cellLabels[1]).updateValue(val); 
		}break;
			// Compares the number currently shown in cell 2 with the new value to pick the update
			// status.
			case 286:{ 
               if (pageInfo.PCTCHG != null) {
                  // 1 = up, 2 = down, 3 = unchanged
                  short updateStatus = 3;
                  try{
                     String oldString = ((CellLabel)cellLabels[2]).getValue();
                     // Strips "%" and anything after it; a blank cell has no '%', so indexOf
                     // returns -1 and substring throws, which sends control to the fallback below.
                     oldString = oldString.substring(0, oldString.indexOf('%'));
                     // For example, old "+1.20%" parses to 1.2; a new value of 1.50 is greater,
                     // giving status 1, and equal values keep status 3.
                     double oldValue = new Double(oldString).doubleValue();
                     double newValue = new Double(pageInfo.PCTCHG).doubleValue();
                     if (newValue > oldValue) {
                        updateStatus = 1;
                     }
                     else if (oldValue > newValue) {
                        updateStatus = 2;
                     }

                     val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
                     if (val.startsWith("+"))
                        ((CellLabel)cellLabels[2]).setForeground(this.colorUp);
                     else if (val.startsWith("-"))
                        ((CellLabel)cellLabels[2]).setForeground(this.colorDown);
                     else
                        ((CellLabel)cellLabels[2]).setForeground(this.colorUnchange);

                     ((CellLabel)cellLabels[2]).updateValue(val, updateStatus);
                     // This break leaves the switch, so the fallback after the catch only runs
                     // when parsing or the comparison threw.
                     break;
                  }
                  catch(Exception e){}

                  // previous value unusable: show the new value without an up/down indication
                  val = Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%";
                  if (val.startsWith("+"))
                     ((CellLabel)cellLabels[2]).setForeground(this.colorUp);
                  else if (val.startsWith("-"))
                     ((CellLabel)cellLabels[2]).setForeground(this.colorDown);
                  else
                     ((CellLabel)cellLabels[2]).setForeground(this.colorUnchange);

                  ((CellLabel)cellLabels[2]).setValue(val);
               }
               else {
                  ((CellLabel)cellLabels[2]).setForeground(this.colorUnchange);
                  ((CellLabel)cellLabels[2]).setValue("");
               } 
		}break;
			// High, low and previous close use plain setValue, so they get no up/down status.
			case 301: 
               ((CellLabel) cellLabels[4]).setValue(Formatter.formatUnsign2Decimal(pageInfo.HIGH));
		break;
			case 302: 
               ((CellLabel) cellLabels[5]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LOW));
		break;
			case 303:
               ((CellLabel) cellLabels[6]).setValue(Formatter.formatUnsign2Decimal(pageInfo.PRE_CLS));
		break;

			case 304:
               // Only the nominal cell uses updateValue among these single-cell updates; a missing
               // nominal blanks the cell instead.
               if (pageInfo.NOMINAL != null) 
                  ((CellLabel) cellLabels[0]).updateValue(Formatter.formatUnsign2Decimal(pageInfo.NOMINAL));
               else
                  ((CellLabel) cellLabels[0]).setValue("");
		break;

			case 305:
               ((CellLabel) cellLabels[8]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YHG));
		break;

			case 306:
               ((CellLabel) cellLabels[9]).setValue(Formatter.formatUnsign2Decimal(pageInfo.YLW));
		break;

			// The life high/low fields map to cells 10–13; the length guards skip them when the
			// panel holds only the ten labels built by initLabels.
			case 312:
               if (cellLabels.length > 10)
                  ((CellLabel) cellLabels[10]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LHG));
		break;

			case 313:
               if (cellLabels.length > 11)
                  ((CellLabel) cellLabels[11]).setValue(Formatter.formatUnsign2Decimal(pageInfo.LLW));
		break;

			case 322:
               ((CellLabel) cellLabels[3]).setValue(Formatter.formatUnsign2Decimal(pageInfo.OPEN));
		break;

			// Life high and low dates go through the same MM/DD/YYYY formatter as the
			// previous-close date.
			case 1107:
               if (cellLabels.length > 12)
                  ((CellLabel) cellLabels[12]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LHD));
		break;

			case 1108:
               if (cellLabels.length > 13)
                  ((CellLabel) cellLabels[13]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LWD));
		break;

			case 1115:
               ((CellLabel) cellLabels[7]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.PREV_DATE));
		break;

			default:
		break;
	   }
	}

	// locale: 0 = English, 1 = Traditional Chinese, 2 = Simplified Chinese; SWOption 0 = stock captions
	private synchronized void reloadCaption()
	{
		// Every branch writes the caption array entries into the labels in order, giving label 0
		// the nominal caption font when nominalPos is 0 and the regular caption font to the rest.
		Component[] labels = captionPanel.getComponents();

		// A locale outside 0–2 leaves the captions untouched.
		switch (locale)
		{
			case 0: if (stockCaption_EN != null)
			                       {
									   // Stock loops are bounded only by the array length, so they
									   // need at least ten caption labels, while the warrant loops
									   // also stop at labels.length.
									   if (SWOption == 0)
									   {
										   if (nominalPos == 0)
										   {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_EN);
											  label.setValue(stockCaption_EN[nominalPos]);

											  for (int i = nominalPos+1; i < stockCaption_EN.length; i++)
											  {
												   label = (CellLabel)labels[i];
												   label.setFont(captionFont_EN);
												   label.setValue(stockCaption_EN[i]);
											  }
										   }
										   else
										   {
											   for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];
												   label.setFont(captionFont_EN);
												   label.setValue(stockCaption_EN[i]);
											   }
										   }										
									   }
									   else
									   {
                                           if (nominalPos == 0)
                                           {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_EN);
											  label.setValue(warrantCaption_EN[nominalPos]);

											  for (int i = nominalPos+1; i < warrantCaption_EN.length && i < labels.length; i++)
											  {
												   label = (CellLabel)labels[i];
												   label.setFont(captionFont_EN);
												   label.setValue(warrantCaption_EN[i]);
											  }
                                           }
                                           else
                                           {
											   for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];
												   label.setFont(captionFont_EN);
												   label.setValue(warrantCaption_EN[i]);
											   }
                                           }
									   }
								   }
								   break;

			// The null check on the stock array gates both the stock and warrant branches for this
			// locale.
			case 1: if (stockCaption_TW != null)
			                           if (SWOption == 0)
									   {
										   if (nominalPos == 0)
										   {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_TW);
											  label.setValue(stockCaption_TW[nominalPos]);

											  for (int i = nominalPos+1; i < stockCaption_TW.length; i++)
											  {
												   label = (CellLabel)labels[i];
												   
												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_TW);

												   label.setValue(stockCaption_TW[i]);
											  }
										   }
										   else
										   {
											   for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];
												   
												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_TW);												   
												   label.setValue(stockCaption_TW[i]);
											   }
										   }										   
									   }
									   else
									   {
                                           if (nominalPos == 0)
                                           {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_TW);
											  label.setValue(warrantCaption_TW[nominalPos]);

											  for (int i = nominalPos+1; i < warrantCaption_TW.length && i < labels.length; i++)
											  {
												   label = (CellLabel)labels[i];
												   
												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_TW);

												   label.setValue(warrantCaption_TW[i]);
											  }
                                           }
                                           else
                                           {
											   for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];
												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_TW);
												   
												   label.setValue(warrantCaption_TW[i]);
											   }
                                           }
									   }
								   break;

			case 2: if (stockCaption_CN != null)
									   if (SWOption == 0)
									   {
										   if (nominalPos == 0)
										   {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_CN);
											  label.setValue(stockCaption_CN[nominalPos]);

											  for (int i = nominalPos+1; i < stockCaption_CN.length; i++)
											  {
												   label = (CellLabel)labels[i];

												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_CN);

												   label.setValue(stockCaption_CN[i]);
											  }
										   }
										   else
										   {
											   for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];
												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_CN);
												   
												   label.setValue(stockCaption_CN[i]);
											   }
										   }										   
									   }
									   else
									   {
                                           if (nominalPos == 0)
                                           {
											  CellLabel label = (CellLabel)labels[nominalPos];
											  label.setFont(nominalCaptionFont_CN);
											  label.setValue(warrantCaption_CN[nominalPos]);

											  for (int i = nominalPos+1; i < warrantCaption_CN.length && i < labels.length; i++)
											  {
												   label = (CellLabel)labels[i];

												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													   label.setFont(captionFont_CN);

												   label.setValue(warrantCaption_CN[i]);
											  }
                                           }
                                           else
                                           {
                                               for (int i = 0; i < stockCaption_EN.length; i++)
											   {
												   CellLabel label = (CellLabel)labels[i];

												   if (i == 20 || i == 21 || i == 23)
													   label.setFont(captionFont_EN);
												   else
													    label.setFont(captionFont_CN);

                                                   label.setValue(warrantCaption_CN[i]);
											   }
                                           }
									   }
								   break;

			default:
								   break;
		}

		// Runs after the loops have rewritten label 0, and only once a snapshot has been loaded.
		if(pageInfo != null && nominalPos == 0)
			setNominalCaption();
	}

	/**
	 * Stores the locale code used by reloadCaption and rewrites the captions immediately.
	 */
	public void setLocale(int inLocale)
	{
		this.locale = inLocale;
		reloadCaption();
	}

	/**
	 * Switches between the stock caption set (0) and the warrant set (any other value), then
	 * rewrites the captions.
	 */
	public void setSWOption(int option)
	{
		this.SWOption = option;
		reloadCaption();
	}
}

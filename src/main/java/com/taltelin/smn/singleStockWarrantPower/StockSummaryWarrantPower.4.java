package com.taltelin.smn.singleStockWarrantPower;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Summary panel built as two parallel columns: captionPanel holds one caption label per row and
 * dataPanel holds the matching value component. Rows line up only because every recognized item
 * adds exactly one component to each column, in the same order.
 */
public class StockSummaryWarrantPower extends JPanel {

	public Font captionFont_EN;
	public Color captionFg;
	public Color captionBg;
	public Font dataFont;
	public Color dataFg;
	public Color dataBg;

	/**
	 * Used only for the nominal caption. All other captions use captionFont_EN, captionFg and
	 * captionBg.
	 */
	public Font nominalCaptionFont_EN;
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	/**
	 * Every caption is captionWidth wide. Normal rows are rowHeight high; only the nominal caption
	 * uses nominalRowHeight.
	 */
	public int captionWidth;
	public int rowHeight;
	public int nominalRowHeight;
	public int layoutType = 0;
	/**
	 * Background of the change panel and of its bracket labels.
	 */
	public Color BGIntervalColor;

	protected JPanel captionPanel;
	protected JPanel dataPanel;
	protected int SWOption;

	/**
	 * Holds the composite change and pair panels created by InitLabelsNew.
	 */
	protected Vector<JPanel> vecPanel = new Vector<>();
	/**
	 * Indexed by the DATAITEM values. It must hold a label at every index the chosen layout reads,
	 * or get throws.
	 */
	protected Vector<CellLabel> dataLabelList = new Vector<>();
	protected PageInfo pageInfo;
	/**
	 * Item codes in display order. They are compared against SITEM, CITEM or WITEM values,
	 * depending on the layout.
	 */
	private int[] itemIndexPos;

	/**
	 * Rebuilds both columns from itemIndexPos. Which item set is used depends on SWOption and,
	 * when SWOption is not 0, on pageInfo.isCBBC(). Value labels come from dataLabelList and are
	 * moved into place, not copied. Captions, brackets and slashes are new labels on every call.
	 */
	public void InitLabelsNew()
	{
		CellLabel cellLabel;
		// Both columns are cleared before rebuilding, so repeated calls do not stack old rows
		// under the new ones.
		captionPanel.removeAll();
		dataPanel.removeAll();

		if (layoutType == 0){
		}

		// The first row of temp has four entries and the change panel gets four children. temp2
		// has three entries for the three children of a pair panel. Keep these counts in step when
		// adding or removing a child.
		int[][] temp = {{65,6,65,6},{0,0,0,0}};
		int[][] temp2 = {{62,8,60},{0,0,0}};

		// pageInfo is read only when SWOption is not 0. With SWOption 0 it may be null; otherwise
		// it must be set.
		if (SWOption == 0) {
			int j = 50;
			// itemIndexPos must be non-null. Its order is the display order. A value that matches
			// no branch adds nothing to either column, so alignment is kept. An empty array leaves
			// both columns empty.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGH.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPEN.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOW.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_CLOSE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_NOMINAL.getValue())
				{
					// Only the nominal caption uses the nominal font, colours and
					// nominalRowHeight. The data label it pairs with keeps whatever size it
					// already has.
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					// The change panel background, and both bracket backgrounds, use
					// BGIntervalColor rather than dataBg. The gaps between cells therefore show
					// that colour.
					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					// Change panel x positions run edge to edge: net change 0–50, "(" 50–57,
					// percent change 57–125, ")" 125–132. Widening one cell means shifting every x
					// after it.
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					// Right space is zeroed on the 7-wide bracket labels. The 8-wide slash labels
					// keep their default.
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);

					dataPanel.add(ChgPanel);
					// Every composite row panel, both change and pair, is also collected in
					// vecPanel. Single-label rows are not.
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLUME.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_VOLUME.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_TURNOVER.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_TURNOVER.getValue());
					dataPanel.add(cellLabel);

				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCT.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_FLUCT.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.SITEM_WTAVG.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WTAVG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_EPS.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue() ||
						itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// EPS is the only item in the condition above without its own mapping. It
					// falls through to DATAITEM_PER here and DATAITEM_EPS below. A new item added
					// to that condition without a mapping in both chains would silently show
					// PER/EPS.
					int cellIdx = summaryItemIndex.DATAITEM_PER.getValue();
					if (itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_DPS.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue()) { cellIdx = summaryItemIndex.DATAITEM_52WH.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() || itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UPPERPRC.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue()) { cellIdx = summaryItemIndex.DATAITEM_HIGH.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_VOLUME.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_OPEN.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue()) { cellIdx = summaryItemIndex.DATAITEM_YEILD.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MKTCAP.getValue();}

					// The value labels are shared instances from dataLabelList. Adding one to a
					// container takes it out of its previous parent, so a label listed under two
					// items appears only in the row built last. The earlier row is left without
					// it, and both the row and the columns lose alignment. setBounds here also
					// changes the shared label itself.
					cellLabel = dataLabelList.get(cellIdx );
					// Pair panel x positions: first value 0–57, separator 57–65, second value
					// 65–130. The first value's width matches the separator's start, and the
					// separator's end matches the second value's start.
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					cellLabel.setValue("/");
					uintPanel.add(cellLabel);

					// The second value comes from a separate chain that must list the same items
					// as the first. Some items are the same pair in reverse order: DPSYIELD shows
					// DPS/YIELD and YIELDDPS shows YIELD/DPS. MKTCAP shows ISSUESHARE/MKTCAP and
					// CAPISSUE shows MKTCAP/ISSUESHARE. SPREAD and SPREAD2 show the same bid/ask
					// pair.
					cellIdx = summaryItemIndex.DATAITEM_EPS.getValue();
					if (itemIndexPos[i] == summaryItemIndex.SITEM_DPSYIELD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_YEILD.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MKTCAP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MKTCAP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_52WHL.getValue()) { cellIdx = summaryItemIndex.DATAITEM_52WL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD.getValue() || itemIndexPos[i] == summaryItemIndex.SITEM_SPREAD2.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_UPPERLOWER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOWERPRC.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_HIGHLOW.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOW.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_VOLTURNOVER.getValue()) { cellIdx = summaryItemIndex.DATAITEM_TURNOVER.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_OPENCLOSE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CLOSE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_FLUCTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_YIELDDPS.getValue()) { cellIdx = summaryItemIndex.DATAITEM_DPS.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.SITEM_CAPISSUE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ISSUESHARE.getValue();}
					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);

					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				}else if (itemIndexPos[i] == summaryItemIndex.SITEM_PBOOK.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PBOOK.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_RSI14.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_RSI14.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_IMBAL.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_IMBQTY.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_REFPRICE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PREMIUM.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_COOLING.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_COOLING.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_NET_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// This is the same label the SITEM_CHANGE row puts into its change panel. If
					// both items are listed, only the later row shows it.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_PCT_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					dataPanel.add(cellLabel);

				} else if (itemIndexPos[i] == summaryItemIndex.SITEM_LOT.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// This uses the same label as the first half of the SITEM_LOTSIZE pair. If
					// both items are in itemIndexPos, whichever comes later keeps the label.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOTSIZE.getValue());
					dataPanel.add(cellLabel);
				}


			}
		}  else if (pageInfo.isCBBC())
		{
			// CBBC layout. It uses CITEM values but the same DATAITEM label indices as the stock
			// and warrant layouts.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				if (itemIndexPos[i] == summaryItemIndex.CITEM_HIGH.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_OPEN.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOW.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVCLOSE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The previous-close item shows the DATAITEM_CLOSE label.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_NOMINAL.getValue() ) {
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_CHANGE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);

					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);

					dataPanel.add(ChgPanel);
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_WTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);


					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// CITEM_WTAVG has no mapping of its own. It takes this default,
					// DATAITEM_WTAVG, and DATAITEM_FLUCT for the second value.
					int cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue();
					if (itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLY.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCINDEX.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPBUY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);

					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					// For the AFESYNC item the separator is blank, so its two values are shown
					// without a slash. The 8-pixel gap stays.
					if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellLabel.setValue(""); } else cellLabel.setValue("/");

					uintPanel.add(cellLabel);

					// This must cover the same items as the chain above, or a row pairs its own
					// first value with FLUCT.
					cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue();
					if (itemIndexPos[i] == summaryItemIndex.CITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_PRVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPSELL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.CITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue(); }


					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);
					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_VOLUME.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_VOLUME.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_TURNOVER.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_TURNOVER.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_THEORE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_THEORECHG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_PREMIUM.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WARRANTPRE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_EFFGEAR.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EFFGEAR.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_CVRATIO.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CVRATIO.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.CITEM_CALLEXPRC.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPRICE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_EXPDATE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPDATE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_LTRDATE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					// The last-trading-date item shows the DATAITEM_LPRDATE label.
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LPRDATE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.CITEM_RSI14.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_RSI14.getValue());
					dataPanel.add(cellLabel);
				}

			}
		} else
		{
			// Warrant layout, used when SWOption is not 0 and the page is not CBBC.
			for(int i =0; i < this.itemIndexPos.length;i++)
			{
				//warrant summary panel
				if (itemIndexPos[i] == summaryItemIndex.WITEM_HIGH.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_HIGH.getValue());
					dataPanel.add(cellLabel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.WITEM_OPEN.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_OPEN.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOW.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LOW.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVCLOSE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CLOSE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_NOMINAL.getValue())
				{
					cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, nominalRowHeight, nominalCaptionFg, nominalCaptionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NOMINAL.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_CHANGE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					JPanel ChgPanel = new JPanel();
					ChgPanel.setBackground(BGIntervalColor);
					ChgPanel.setLayout(new SSGLayout(temp, false));
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_NET_CHANGE.getValue());
					cellLabel.setBounds(0, 0, 50, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(50, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue("(");
					ChgPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_PCT_CHANGE.getValue());
					cellLabel.setBounds(57, 0,68, rowHeight);
					ChgPanel.add(cellLabel);
					cellLabel = new CellLabel(dataFont, 7, rowHeight, dataFg, BGIntervalColor, null, (short) 0);
					cellLabel.setBounds(125, 0,7, rowHeight);
					cellLabel.setRightSpace(0);
					cellLabel.setValue(")");
					ChgPanel.add(cellLabel);
					dataPanel.add(ChgPanel);
					vecPanel.add(ChgPanel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_VOLTURNOVER.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue() ||
						itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue())
				{
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);


					//当前列表中包含两个值，需要放置到一个列表中，。
					JPanel uintPanel = new JPanel();
					uintPanel.setBackground(dataBg);
					uintPanel.setLayout(new SSGLayout(temp2, false));

					// WITEM_VOLTURNOVER has no mapping of its own. It takes this default,
					// DATAITEM_VOLUME, and DATAITEM_TURNOVER for the second value.
					int cellIdx = summaryItemIndex.DATAITEM_VOLUME.getValue();
					if (itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_WTAVG.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCINDEX.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPBUY.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA10.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEP.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_BIDSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LOTSIZE.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(0, 0, 57, rowHeight);
					uintPanel.add(cellLabel);

					cellLabel = new CellLabel(dataFont, 8, rowHeight, dataFg, dataBg, null, (short) 0);
					cellLabel.setBounds(57, 0,8, rowHeight);
					// As in the CBBC layout, AFESYNC gets an empty separator instead of "/".
					if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellLabel.setValue(""); } else cellLabel.setValue("/");

					uintPanel.add(cellLabel);

					// This must list the same items as the first-value chain, or a row pairs its
					// own first value with TURNOVER.
					cellIdx = summaryItemIndex.DATAITEM_TURNOVER.getValue();
					if (itemIndexPos[i] == summaryItemIndex.WITEM_WTAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_FLUCT.getValue(); }
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_UDRLY.getValue()) { cellIdx = summaryItemIndex.DATAITEM_UNDLYPCTCHG.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_AFESYNC.getValue()) { cellIdx = summaryItemIndex.DATAITEM_SYNCIDXVALUE.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREVAVG.getValue()) { cellIdx = summaryItemIndex.DATAITEM_LPSELL.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_MA10.getValue()) { cellIdx = summaryItemIndex.DATAITEM_MA50.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_IEP.getValue()) { cellIdx = summaryItemIndex.DATAITEM_IEV.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_SPREAD.getValue()) { cellIdx = summaryItemIndex.DATAITEM_ASKSPR.getValue();}
					else if (itemIndexPos[i] == summaryItemIndex.WITEM_LOTSIZE.getValue()) { cellIdx = summaryItemIndex.DATAITEM_CCY.getValue();}

					cellLabel = dataLabelList.get(cellIdx );
					cellLabel.setBounds(65, 0, 65, rowHeight);
					uintPanel.add(cellLabel);

					dataPanel.add(uintPanel);
					vecPanel.add(uintPanel);
				}
				else if (itemIndexPos[i] == summaryItemIndex.WITEM_THEORECHG.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_THEORECHG.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_PREMIUM.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_WARRANTPRE.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_EFFGEAR.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EFFGEAR.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_IV.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_IV.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_DELTA.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_DELTA.getValue());
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_CVRATIO.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_CVRATIO.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_EXPRICE.getValue()) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPRICE.getValue());
					dataPanel.add(cellLabel);
				}else if (itemIndexPos[i] == summaryItemIndex.WITEM_EXPDATE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_EXPDATE.getValue() );
					dataPanel.add(cellLabel);
				} else if (itemIndexPos[i] == summaryItemIndex.WITEM_LTRDATE.getValue() ) {
					cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, captionFg, captionBg, null,
							(short) 2);
					captionPanel.add(cellLabel);
					cellLabel = dataLabelList.get(summaryItemIndex.DATAITEM_LPRDATE.getValue() );
					dataPanel.add(cellLabel);
				}
			}
		}
	}

}

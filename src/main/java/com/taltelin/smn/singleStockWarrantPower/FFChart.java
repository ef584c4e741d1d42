/*
 * Reuses the five-minute chart's drawing and swaps in the daily series. reloadData keeps its own
 * reference to the page before the base reload. loadTradeVolData takes the range from the Y
 * labels, and drawXaxis sets one slot per day. drawData then draws turnover and fund flow bars
 * against a zero line placed by getZeroLine. drawXaxis must run before drawData, because drawData
 * divides by the xPointAmount that drawXaxis sets.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.FundFlowDailyData;

import java.awt.Graphics;
import java.util.Vector;

/**
 * 30-day buy/sell fund flow chart: one bar a day for the turnover above the zero line and one for
 * the day's fund flow, in above and out below it. The panel, its menu, header, legend, zero line
 * and sizing are those of FFChart_5Mins; only the data is the daily series (PageInfo.FundFlowData,
 * FID 2182) scaled by its Y labels (FID 2164).
 */
public class FFChart extends FFChart_5Mins {

	private PageInfo pageInfo30Days;

	public FFChart() {
		super();
		header = new String[] {"30 Days Buy/Sell Fund Flow Chart", "30日買/沽資金流向圖", "30日买/沽资金流向图"};
	}

	/**
	 * Needs pageInfo set. The fund flow range comes from the first and third Y label entries.
	 */
	@Override
	public void loadTradeVolData() {
		// Fewer than three Y labels throws here. The middle entry is not read.
		highest = pageInfo30Days.FundFlowYLabel[2];
		lowest = pageInfo30Days.FundFlowYLabel[0];
	}

	@Override
	public void reloadData(PageInfo info) {
		// Set before the base reload, so any override that the reload calls already sees the new
		// page.
		pageInfo30Days = info;
		super.reloadData(info);
	}

	/**
	 * One slot a day; drawData divides by xPointAmount.
	 */
	@Override
	public void drawXaxis(Graphics g) {
		xPointAmount = (pageInfo30Days == null) ? 0 : pageInfo30Days.FundFlowData.size();
	}

	/**
	 * Turnover bars first, then the fund flow bars over them, each day in its own slot, then the
	 * zero line and bottom edge. Values are points of yPointAmount above (or below) the zero line.
	 */
	@Override
	public void drawData(Graphics g) {
		g.setColor(outlineColor);
		// The bottom edge is drawn before the empty check, so it shows even when there is no data.
		g.drawLine(drawAreax1, drawAreay2 + yHeader, drawAreax2, drawAreay2 + yHeader);
		if (pageInfo30Days == null || xPointAmount == 0) {
			return;
		}
		Vector data = pageInfo30Days.FundFlowData;
		int zeroLineHeight = getZeroLine();
		double xScale = (double) (drawAreax2 - drawAreax1) / xPointAmount;
		double yScale = (double) (zeroLineHeight - drawAreay1) / yPointAmount;
		int width = Math.max(1, (int) Math.floor(xScale) - 1);
		for (int i = 0; i < data.size(); i++) {
			FundFlowDailyData day = (FundFlowDailyData) data.elementAt(i);
			int x = drawAreax1 + (int) Math.rint(xScale * i);
			int to = (int) Math.rint(Math.abs(day.turnover) * yScale);
			g.setColor(turnOverColor);
			g.fillRect(x, zeroLineHeight - to + yHeader, width, to);
			int ff = (int) Math.rint(Math.abs(day.fundflow) * yScale);
			if (day.fundflow >= 0) {
				g.setColor(fundFlowInColor);
				// Fund flow bars are half the slot width and start a quarter in, so they sit
				// centred on the turnover bar: a width of 8 gives a bar at x + 2 that is 4 wide.
				g.fillRect(x + width / 4, zeroLineHeight - ff + yHeader, Math.max(1, width / 2), ff);
			} else {
				g.setColor(fundFlowOutColor);
				g.fillRect(x + width / 4, zeroLineHeight + yHeader, Math.max(1, width / 2), ff);
			}
		}
		g.setColor(outlineColor);
		g.drawLine(drawAreax1, zeroLineHeight + yHeader, drawAreax2, zeroLineHeight + yHeader);
	}

	/**
	 * The zero line as FFChart_5Mins places it: in proportion to the share of the range below
	 * zero, or one division above the bottom when that share is small.
	 */
	private int getZeroLine() {
		// Example: a range of -40 to 60 gives 40 / 100 = 0.4, so the line sits 40% up the plot. A
		// range of -20 to 60 gives 0.25, which is not above 1/4, so the line goes one quarter up.
		// An empty range gives 0 and the same quarter.
		double zeroLowRatio = (highest - lowest) == 0 ? 0 : (0 - lowest) / (highest - lowest);
		if (zeroLowRatio > 1.0 / 4) {
			return (int) Math.round(drawAreay2 - (drawAreay2 - drawAreay1) * zeroLowRatio);
		}
		return drawAreay2 - (drawAreay2 - drawAreay1) / 4;
	}
}

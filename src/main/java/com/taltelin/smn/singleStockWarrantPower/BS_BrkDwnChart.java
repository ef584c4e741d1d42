/*
 * Draws only the daily buy/sell breakdown columns. reloadData stores the page and repaints, the
 * axis hooks draw nothing, and drawData stacks each day's sold amount above its bought amount on a
 * shared baseline. The owning view sets drawAreay2_init to place that baseline for its panel
 * height.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.VolBrkDownDailyData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * 30-day buy/sell breakdown chart: one column a day split into the share bought at the ask (up
 * colour) and sold at the bid (down colour), from PageInfo.BS_30DAYS_DATA (FID 2180) as shares of
 * yPointAmount. Menu, title, fonts, colours, column layout and axes are those of
 * BS_MTC30Days.
 */
public class BS_BrkDwnChart extends BS_MTC30Days {

    /**
     * Bottom of the plot in the 200-pixel-high reference layout; the columns end there.
     */
    public int drawAreay2_init = 150;

    public BS_BrkDwnChart() {
        super();
        indicator = new String[] { "30 days Buy/Sell Breakdown", "30 天買賣分佈圖", "30 天买卖分布图" };
    }

    /**
     * Only the breakdown series is drawn, so the price range of BS_MTC30Days is not read.
     */
    @Override
    public void reloadData(PageInfo info) {
        pageInfo = info;
        repaint();
    }

    @Override
    public void drawXaxis(Graphics g) {
    }

    @Override
    public void drawYaxis(Graphics g) {
    }

    /**
     * Each day's column holds the bought share from the bottom up and the sold share above it,
     * both out of yPointAmount.
     */
    @Override
    public void drawData(Graphics g) {
        if (pageInfo == null) {
            return;
        }
        Vector data = pageInfo.BS_30DAYS_DATA;
        Dimension size = getSize();
        // The baseline scales with the panel height: with drawAreay2_init 150 and a height of 300,
        // it is 150 * 300 / 200 = 225.
        int bottom = drawAreay2_init * size.height / 200;
        double yScale = (double) (bottom - topMarginSize) / yPointAmount;
        double xScale = (double) (size.width - leftMarginSize - rightMarginSize) / xPointAmount;
        // Leaves a one-pixel gap between columns but never goes below one pixel: a slot of 8.7
        // gives floor 8 minus 1, which is 7.
        int width = Math.max(1, (int) Math.floor(xScale) - 1);
        // Days past xPointAmount are not drawn, so a longer series is cut off at the chart width.
        for (int i = 0; i < data.size() && i < xPointAmount; i++) {
            VolBrkDownDailyData day = (VolBrkDownDailyData) data.elementAt(i);
            int x = leftMarginSize + (int) Math.rint(xScale * i);
            int bought = (int) Math.rint(day.getMarketBought() * yScale);
            int sold = (int) Math.rint(day.getMarketSold() * yScale);
            g.setColor(upColor);
            g.fillRect(x, bottom - bought, width, bought);
            g.setColor(downColor);
            g.fillRect(x, bottom - bought - sold, width, sold);
        }
        // Drawn after the columns so that the baseline stays visible over them.
        g.setColor(XAxisColor);
        g.drawLine(leftMarginSize, bottom, size.width - rightMarginSize, bottom);
    }
}

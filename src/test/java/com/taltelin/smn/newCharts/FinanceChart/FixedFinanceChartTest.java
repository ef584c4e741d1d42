/*
 * Builds a FixedFinanceChart from twenty made-up daily bars and checks the values ChartDirector
 * holds for candles, wicks, volume, RSI and Bollinger bands against sums worked out in the test.
 * chart() makes the bars and the main chart, and each test then adds indicators to it. values()
 * reads a layer's data set back point by point. Each high and low sits one above or below its
 * bar's body, so the wick layers have known ends.
 */
package com.taltelin.smn.newCharts.FinanceChart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.Layer;
import ChartDirector.XYChart;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** The price chart and indicators of the Charts app, built as NewCharts.drawChart builds them. */
class FixedFinanceChartTest {

    /**
     * Closes move both up and down, so every 14-change RSI window from index 14 to 19 holds a loss
     * and the expected RSI stays finite.
     */
    private static final double[] OPEN = {10, 11, 12, 11, 13, 14, 13, 12, 14, 15, 16, 15, 14, 16, 17, 18, 17, 19, 18, 20};
    private static final double[] CLOSE = {11, 12, 11, 13, 14, 13, 12, 14, 15, 16, 15, 14, 16, 17, 18, 17, 19, 18, 20, 21};

    private static FixedFinanceChart chart(String ohlcType) {
        int n = CLOSE.length;
        Date[] days = new Date[n];
        double[] high = new double[n], low = new double[n], vol = new double[n];
        for (int i = 0; i < n; i++) {
            // Bars are one day (86400000 ms) apart from a fixed instant, so the series has no
            // gaps.
            days[i] = new Date(1700000000000L + i * 86400000L);
            high[i] = Math.max(OPEN[i], CLOSE[i]) + 1;
            low[i] = Math.min(OPEN[i], CLOSE[i]) - 1;
            // Volume is 1000 + i, so the last bar (i = 19) holds 1019, the value the volume check
            // reads back.
            vol[i] = 1000 + i;
        }
        FixedFinanceChart m = new FixedFinanceChart(600, 0);
        m.setTimeSeriesOHLCType(ohlcType);
        m.setData(days, high, low, OPEN, CLOSE, vol, 0);
        m.addMainChart(200);
        return m;
    }

    /**
     * The index of a set depends on the layer type. For the candle layer, set 3 holds the closes.
     */
    private static double[] values(Layer layer, int dataSet) {
        double[] v = new double[CLOSE.length];
        for (int i = 0; i < v.length; i++)
            v[i] = layer.getDataSet(dataSet).getValue(i);
        return v;
    }

    @Test
    void stockChartFromPriceDataHasCandlesWicksAndVolume() {
        FixedFinanceChart m = chart("OHLCV");
        m.addCandleStick(0x00FF00, 0xFF0000);
        m.addVolSMA(80, 0x0000FF, 0xFF0000, 5, true);
        ChartViewer viewer = new ChartViewer();
        viewer.setChart(m);

        // addVolSMA adds a second chart under the main one.
        assertEquals(2, m.getChartCount());
        XYChart main = (XYChart) m.getChart(0);
        // The layer at z 2 is the candle layer, and its fourth data set is the close.
        assertArrayEquals(CLOSE, values(main.getLayerByZ(2), 3));
        double[] bodyTop = new double[CLOSE.length], bodyBottom = new double[CLOSE.length];
        for (int i = 0; i < CLOSE.length; i++) {
            bodyTop[i] = Math.max(OPEN[i], CLOSE[i]);
            bodyBottom[i] = Math.min(OPEN[i], CLOSE[i]);
        }
        // the wicks run from the high down to the body top and from the low up to the body bottom
        assertArrayEquals(bodyTop, values(main.getLayerByZ(1), 1), 1e-9);
        // For bar 0 (open 10, close 11), the body top is 11 and the body bottom is 10, one below
        // the high of 12 and one above the low of 9.
        assertArrayEquals(bodyBottom, values(main.getLayerByZ(0), 1), 1e-9);
        XYChart volume = (XYChart) m.getChart(1);
        assertEquals("Vol", volume.getLayerByZ(1).getDataSet(0).getDataName());
        assertEquals(1019, volume.getLayerByZ(1).getDataSet(0).getValue(19), 1e-9);
        // A null image here would mean the viewer could not render the multi-chart.
        assertNotNull(viewer.getImage());

        // With type OHLCT and the last flag false, the series is named T'Over and is found at z 0
        // instead of z 1.
        FixedFinanceChart turnover = chart("OHLCT");
        turnover.addVolSMA(80, 0x0000FF, 0xFF0000, 5, false);
        assertEquals("T'Over", ((XYChart) turnover.getChart(1)).getLayerByZ(0).getDataSet(0).getDataName());
    }

    @Test
    void rsiAndBollingerValuesFollowThePrices() {
        FixedFinanceChart m = chart("OHLCV");
        XYChart rsiChart = m.addRSI(100, 14, 5, 0x0000FF, 0xFF00FF, false);
        double[] rsi = values(rsiChart.getLayerByZ(0), 0);
        // With period 14, indexes 0 to 13 have no full window of 14 changes, so they hold NoValue.
        assertEquals(Chart.NoValue, rsi[13]);
        // The expected RSI uses plain sums of the last 14 gains and losses, not a smoothed
        // average.
        for (int i = 14; i < CLOSE.length; i++) {
            double gain = 0, loss = 0;
            for (int j = i - 13; j <= i; j++) {
                double change = CLOSE[j] - CLOSE[j - 1];
                gain += Math.max(change, 0);
                loss += Math.max(-change, 0);
            }
            assertEquals(100 - 100 / (1 + gain / loss), rsi[i], 1e-9, "RSI at " + i);
        }

        // The returned layer is the lower band, and the upper band is layer z 2 of the main chart.
        Layer bottom = m.addBollingerBand(5, 2, 0xFF0000, 0x00FF00, 0xFF0000);
        Layer top = ((XYChart) m.getChart(0)).getLayerByZ(2);
        double sum = 0, sum2 = 0;
        // The last five closes are 17, 19, 18, 20, 21, so the sum is 95, the mean is 19, and
        // sum2/5 = 363. That gives sd = √2 and bands of about 21.83 and 16.17.
        for (int j = 15; j < 20; j++) {
            sum += CLOSE[j];
            sum2 += CLOSE[j] * CLOSE[j];
        }
        double avg = sum / 5, sd = Math.sqrt(sum2 / 5 - avg * avg);
        assertEquals(avg + 2 * sd, top.getDataSet(0).getValue(19), 1e-9);
        assertEquals(avg - 2 * sd, bottom.getDataSet(0).getValue(19), 1e-9);
    }
}

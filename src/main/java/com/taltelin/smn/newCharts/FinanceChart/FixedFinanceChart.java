package com.taltelin.smn.newCharts.FinanceChart;

import ChartDirector.ArrayMath;
import ChartDirector.BarLayer;
import ChartDirector.CandleStickLayer;
import ChartDirector.Chart;
import ChartDirector.HLOCLayer;
import ChartDirector.LineLayer;
import ChartDirector.PlotArea;
import ChartDirector.XYChart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FinanceChart 擴充：覆寫與新增技術指標，並使用固定的資料間距
 */
public class FixedFinanceChart extends FinanceChart {

    /**
     * 圖表本身的 OHLC 類別
     * OHLCV  => K 線圖
     * OHLCT  => Time Series 圖
     */
    String timeSeriesOHLCType = "";

    /**
     * 主圖號碼.
     */
    int mainChartNum;

    /**
     * 固定的資料間距.
     */
    double DATA_GAP = 0.15;

    /**
     * Create a FinanceChart object of the specified width.
     *
     * @param width   the width of the chart in pixels.
     * @param mainNum the Main Chart Number (0 by default).
     */
    public FixedFinanceChart(int width, int mainNum) {

        super(width); // Call the base contructor to initialize super class.
        setMainChartNum(mainNum);
    }

    /**
     * Create a FinanceChart object of the specified width, using main chart number 0.
     *
     * @param width   the width of the chart in pixels.
     */
    public FixedFinanceChart(int width) {
     
        this(width, 0);
    }
   
    //-------------------------------------------------  
    // FinanceChart 指標函數覆寫區
    //-------------------------------------------------  
    
    ///
    /// @brief 覆寫/加入 ADX 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param posColor   +DI 線顏色
    /// @param negColor   -DI 線顏色
    /// @param color  ADX 線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	@Override // 覆寫 Indicator ―― ADX 
	public XYChart addADX(int height, int period, int posColor, int negColor, int color) {

        // Positive Directional Movement (+DM) and Negative Directional Movement
        // (-DM)
        ArrayMath pos = (new ArrayMath(m_highData)).delta().selectGTZ();
        ArrayMath neg = (new ArrayMath(m_lowData)).delta().mul(-1).selectGTZ();

        // Picks +DM or -DM depending on which is dominant
        double[] delta = (new ArrayMath(pos.result())).sub(neg.result()).result();
        // After this, +DM survives only where it beats -DM and -DM only where it beats +DM. On a
        // tie both become 0, so at most one of them is non-zero at any point.
        pos.selectGTZ(delta);
        neg.selectLTZ(delta);

        // Uses exponential moving average as approximation of Wilder Smoothing
        // Technique
        double[] posData = pos.result();
        double[] negData = neg.result();
        // Index 0 comes from delta and has no previous bar, so seeding starts at index 1. This
        // needs at least two points and both seeds present.
        if ((posData.length > 1) && (posData[1] != Chart.NoValue) && (negData[1] != Chart.NoValue)) {
            // Seed the EMA exponential moving average with modified SMA
            posData[1] = (2 * posData[1] + negData[1]) / 3;
            // This reads posData[1] after the line above has already reseeded it, so the two lines
            // cannot be swapped. Example: +DM 3 and -DM 0 give posData[1] = 2, then negData[1] =
            // (2 + 0) / 2 = 1.
            negData[1] = (posData[1] + negData[1]) / 2;
            pos = new ArrayMath(posData);
            neg = new ArrayMath(negData);
        }

        // compute the ATR
        double[] tr = computeTrueRange();
        // A factor of 1 / period is the Wilder smoothing rate. Period 14 gives about 0.0714 per
        // step, slower than the 2 / (n + 1) EMA used elsewhere.
        tr = (new ArrayMath(tr)).expAvg(1.0 / period).result();

        // compute +DI and -DI
        divide(pos.expAvg(1.0 / period), tr, 0).mul(100);
        // As with pos, neg now holds -DI in place. Both are divided by the same smoothed true
        // range, so a zero range gives 0 for both lines.
        divide(neg.expAvg(1.0 / period), tr, 0).mul(100);

        // compute DX
        double[] totalDM = (new ArrayMath(pos.result())).add(neg.result()).result();
        // DX = |+DI - -DI| / (+DI + -DI) x 100, then smoothed again at 1 / period to give ADX.
        // Where both DI lines are 0, DX is 0.
        ArrayMath dx = divide(((new ArrayMath(pos.result())).sub(neg.result())).abs(), totalDM, 0).
                mul(100).expAvg(1.0 / period);

        // plot the +DI, -DI and ADX
        XYChart c = addIndicator(height);
        String label1 = "+DI (" + period + ")";
        String label2 = "-DI (" + period + ")";
        String label3 = "ADX (" + period + ")";

        addLineIndicator2(c, pos.result(), posColor, label1);
        addLineIndicator2(c, neg.result(), negColor, label2);
        addLineIndicator2(c, dx.result(), color, label3);

        return c;
    }

    ///
    /// @brief 覆寫/加入 CCI 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    /// @param deviation  反轉線距
    /// @param upColor  上反轉線顏色
    /// @param downColor  下反轉線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	@Override // 覆寫 Indicator ―― CCI 
	public XYChart addCCI(int height, int period, int color, double deviation,
			int upColor, int downColor) {

        // compute the CCI
        double[] tp = (new ArrayMath(m_highData)).add(m_lowData).add(m_closeData).div(3).result();
        // A mean deviation is needed for each point where the SMA exists, and NoValue elsewhere.
        double[] smvtp = (new ArrayMath(tp)).movAvg(period).result();
        double[] movMeanDev = new double[smvtp.length];
        for (int i = 0; i < smvtp.length; ++i) {
            // Computes the mean deviation
            double avg = smvtp[i];
            if (avg == Chart.NoValue)
                movMeanDev[i] = Chart.NoValue;
            else {
                int currentIndex = i;
                int count = period - 1;
                double acc = 0;
                // This walks back from i collecting period valid typical prices and skips NoValue
                // gaps. If the walk runs out of earlier points while count is still above zero,
                // the point is NoValue.
                while ((count >= 0) && (currentIndex >= count)) {
                    double currentValue = tp[currentIndex--];
                    if (currentValue != Chart.NoValue) {
                        --count;
                        acc += Math.abs(avg - currentValue);
                    }
                }
                if (count > 0)
                    movMeanDev[i] = Chart.NoValue;
                else
                    movMeanDev[i] = acc / period;
            }
        }

        // compute the CCI
        XYChart c = addIndicator(height);
        String label = "CCI (" + period + ")";
        // CCI = (tp - SMA) / (0.015 x mean deviation), using the usual CCI constant. A zero mean
        // deviation gives 0.
        LineLayer layer = addLineIndicator2(c,
                        divide((new ArrayMath(tp)).sub(smvtp), movMeanDev, 0).div(0.015).result(), color, label
        );

        // add the deviation lines
        addThreshold(c, layer, deviation, upColor, -deviation, downColor);

        // return the bars
        return c;
    }

    ///
    /// @brief 覆寫/加入 ROC 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	@Override // 覆寫 Indicator ―― ROC 
	public XYChart addROC(int height, int period, int color) {

        // Rate of Change (ROC) indicator
        String label = "ROC (" + period + ")";
        double[] shiftedClose = (new ArrayMath(m_closeData)).shift(period).result();
        // Dividing the shifted close by itself gives 1 where it is non-zero and 0 where it is
        // zero. Subtracting this below yields ratio - 1 normally and 0 instead of -1 at a zero
        // base.
        double[] shiftedCloseSelfDivide = divide(new ArrayMath(shiftedClose), shiftedClose, 0).
                result();
        // Example: close 110 with close period bars back 100 gives (1.1 - 1) x 100 = 10. Leading
        // points without a shifted value follow the library's NoValue handling.
        return addLineIndicator(height, divide(new ArrayMath(m_closeData), shiftedClose, 0).
                sub(shiftedCloseSelfDivide).mul(100).result(), color, label);
    }

    ///
    /// @brief 覆寫/加入 Fast Stochastic 指標
    ///
    /// @param height 指標圖的高度
    /// @param period1 計算周期
    /// @param period2 %D 平均移動計算周期
    /// @param color1  %K 線顏色
    /// @param color2  %D 線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	@Override // 覆寫 Indicator ―― Fast Stochastic 
	public XYChart addFastStochastic(int height, int period1, int period2, int color1, int color2) {

        // Computes the fast stochastic oscillator
        double[] movLow = (new ArrayMath(m_lowData)).movMin(period1).result();
        double[] movRange = (new ArrayMath(m_highData)).movMax(period1).sub(movLow).result();
        // A flat range over period1 gives 0.5, so %K shows 50. Example: low 10, high 20, close 18
        // gives 80.
        double[] stochastic = divide((new ArrayMath(m_closeData)).sub(movLow), movRange, 0.5).
                mul(100).result();

        // Draw the %K line
        String label1 = "Fast Stochastic %K" + " (" + period1 + ")";
        XYChart c = addLineIndicator(height, stochastic, color1, label1);

        // Draw the %D line
        String label2 = "%D" + " (" + period2 + ")";
        addLineIndicator2(c, (new ArrayMath(stochastic)).movAvg(period2).result(), color2, label2);

        // Set the stochastic oscillator scale from 0 - 100
        c.yAxis().setLinearScale(0, 100);

        // Return the stochastic oscillator chart
        return c;
    }

    ///
    /// @brief 覆寫/加入 Chaikin Volatility 指標
    ///
    /// @param height 指標圖的高度
    /// @param period1 計算周期
    /// @param period2 比較的位移周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    @Override // 覆寫 Indicator ―― Chaikin Volatility 
    public XYChart addChaikinVolatility(int height, int period1, int period2, int color) {

        // Chaikin volatility
        String label = "Chaikin Volatility (" + period1 + ")";
        // 2 / (period1 + 1) is the standard EMA factor. Period1 10 gives about 0.1818.
        ArrayMath REMA = (new ArrayMath(m_highData)).sub(m_lowData).expAvg(2.0 / (period1 + 1));
        // This is recomputed rather than shifting REMA, because ArrayMath.shift would change REMA
        // in place.
        double[] shiftedREMA = (new ArrayMath(m_highData)).sub(m_lowData).expAvg(2.0 / (period1 + 1)).
                shift(period2).result();
        double[] shiftedREMASelfDivide = divide(new ArrayMath(shiftedREMA), shiftedREMA, 0).
                result();
        // Same self-divide step as ROC: percent change of the smoothed range against period2 bars
        // earlier, and 0 where the older value is zero.
        double[] result = divide(REMA, shiftedREMA, 0).sub(shiftedREMASelfDivide).mul(100).
                result();
        return addLineIndicator(height, result, color, label);
    }
    
    ///
    /// @brief 覆寫/加入 MACD 指標
    ///
    /// @param height 指標圖的高度
    /// @param period1 計算周期
    /// @param period2
    /// @param period3 訊號線計算周期
    /// @param color    MACD 線顏色
    /// @param signalColor  訊號線顏色
    /// @param divColor   柱狀(Divergence)顏色
    /// @param showHist   是否顯示柱狀
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	public XYChart addMACD(int height, int period1, int period2, int period3, int color, int signalColor, int divColor, boolean showHist) {
		
        // Add the chart
        XYChart c = addIndicator(height);
        // Compute the MACD line
        double[] expAvg1 = (new ArrayMath(m_closeData)).expAvg(2.0 / (period1 + 1)).result();
        // The line is EMA(period2) minus EMA(period1), in that order.
        double[] macd = (new ArrayMath(m_closeData)).expAvg(2.0 / (period2 + 1)).sub(expAvg1).result();

        // Draw the MACD line
        String label1 = "MACD (" + period1 + ", " + period2 + ")";
        addLineIndicator2(c, macd, color, label1);

        // Compute the signal line
        double[] macdSignal = (new ArrayMath(macd)).expAvg(2.0 / (period3 + 1)).result();
        String label2 = "EXP (" + period3 + ")";
        addLineIndicator2(c, macdSignal, signalColor, label2);

        // Draw the divergence
        if( showHist ) {
            // The histogram is MACD minus its signal line.
            addBarIndicator2(c, (new ArrayMath(macd)).sub(macdSignal).result(), divColor, "Divergence");
        }
        return c;
    }

    ///
    /// @brief 覆寫/加入 William R 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    /// @param range    反轉線距參數
    /// @param upColor  反轉線距顏色(上軌)
    /// @param downColor  反轉線距顏色(下軌)
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
	@Override // 覆寫 Indicator ―― William R 
	public XYChart addWilliamR(int height, int period, int color, double range, int upColor, int downColor) {

        // Williams %R indicator
        double[] movLow = (new ArrayMath(m_lowData)).movMin(period).result();
        double[] movHigh = (new ArrayMath(m_highData)).movMax(period).result();
        double[] movRange = (new ArrayMath(movHigh)).sub(movLow).result();
        XYChart c = addIndicator(height);
        // (highest high - close) / range x -100 runs from 0 to -100. Example: high 20, low 10,
        // close 12 gives -80. A flat range gives 0.
        LineLayer layer = addLineIndicator2(c,
        	divide((new ArrayMath(movHigh)).sub(m_closeData), movRange, 0).
        		mul(-100).result(), color, "WR (" + period + ")"
        );

        // Add the reversal lines
        addThreshold(c, layer, -50 + range, upColor, -50 - range, downColor);

        // Set the axis to focus on the possible values
        c.yAxis().setLinearScale(-100, 0);

        return c;
    }

    ///
    /// @brief 覆寫/加入 Bollinger Band 指標
    ///
    /// @param period 計算周期
    /// @param bandWidth  BB 線寬
    /// @param colorTop  上軌顏色
    /// @param colorMid     中軌顏色
    /// @param colorBot   下軌顏色
    ///
    /// @return 下軌的 LineLayer 對象
    /// 
    public LineLayer addBollingerBand(int period, double bandWidth, int colorTop, int colorMid, int colorBot) {

    	// Overlays go to the chart at mainChartNum, which this local name shadows, not necessarily
    	// the inherited m_mainChart used by the candlestick and HLOC layers.
    	XYChart m_mainChart = (XYChart)getChart(mainChartNum);
    	
        // Bollinger Band
        double[] stdDev = (new ArrayMath(m_closeData)).movStdDev(period).mul(bandWidth).result();
        double[] movAvg = (new ArrayMath(m_closeData)).movAvg(period).result();
        String topLabel = "BB Top (" + period + ")";	//上軌名稱
        String midLabel = "BB Avg (" + period + ")";	//中軌名稱
        String botLabel = "BB Btm (" + period + ")";	//下軌名稱

        addLineIndicator2(m_mainChart, 
        	(new ArrayMath(movAvg)).add(stdDev).result(), colorTop, topLabel);
        addLineIndicator2(m_mainChart, 
        	(new ArrayMath(m_closeData)).movAvg(period).result(), colorMid, midLabel);
        // Negative lower-band values are replaced with 0 before plotting.
        return addLineIndicator2(m_mainChart, 
        	(new ArrayMath(movAvg)).sub(stdDev).selectGTZ(null, 0).result(), colorBot, botLabel);
    }

    ///
    /// @brief 覆寫/加入WaD 指標
    ///
    /// @param height 指標圖的高度
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addWAD(int height, int color) {

        XYChart c = addIndicator(height);

        // delta(1) - close is minus the previous close, so negating gives the previous close.
        // Example: close 10 then 12 gives 2 - 12 = -10, then 10.
        double[] yesterdayClose = ((new ArrayMath(m_closeData)).delta(1).sub(m_closeData)).mul(-1).
        		result();
        // TRL = True Range Low
        double[] TRLselector = ((new ArrayMath(yesterdayClose)).sub(m_lowData)).result();
        double[] TRLprimaryPart = ((new ArrayMath(m_lowData)).selectGEZ(TRLselector)).result();
        double[] TRLsecondaryPart = ((new ArrayMath(yesterdayClose)).selectLTZ(TRLselector)).result();
        // The two selected parts never overlap, so their sum is min(low, previous close).
        double[] TRL = ((new ArrayMath(TRLprimaryPart)).add(TRLsecondaryPart)).result();
        // TRH = True Range High
        double[] TRHselector = ((new ArrayMath(m_highData)).sub(yesterdayClose)).result();
        double[] TRHprimaryPart = ((new ArrayMath(m_highData)).selectGEZ(TRHselector)).result();
        double[] TRHsecondaryPart = ((new ArrayMath(yesterdayClose)).selectLTZ(TRHselector)).result();
        // Likewise max(high, previous close).
        double[] TRH = ((new ArrayMath(TRHprimaryPart)).add(TRHsecondaryPart)).result();
        // ADvalue =  Accumulation Distribution Value
        double[] ADval_Selector = ((new ArrayMath(m_closeData)).delta(1)).result();
        double[] ADval_Part1 = ((new ArrayMath(m_closeData)).sub(TRL)).selectGTZ(ADval_Selector).result();
        double[] ADval_Part2 = ((new ArrayMath(m_closeData)).sub(TRH)).selectLTZ(ADval_Selector).result();
        // An up close adds close - TRL, a down close adds close - TRH, and an unchanged close adds
        // 0. The running sum below is WAD.
        double[] ADvalue = ((new ArrayMath(ADval_Part1)).add(ADval_Part2)).result();
        // Cumulative sum of ADvalue
        double[] result = ((new ArrayMath(ADvalue)).acc()).result();
        String label = "WAD";
        addLineIndicator2(c, result, color, label);
        return c;
    }

    ///
    /// @brief 覆寫/加入EOM 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addEaseOfMovement(int height, int period, int color) {


        XYChart c = addIndicator(height);

        // create formula text to display on screen
        String label  = addPrefixIfTOver("EOM") + " (" + period + ")";

        addLineIndicator2(c, computeEaseOfMovement(m_highData, m_lowData, m_volData, period), color, label);

    return c;
    }

    public double[] computeEaseOfMovement(double[] high, double[] low, double[] vol, int period) {

    	// Mid Point Move
    	// Midpoint = (highest + lowest price)/2
    	double[] mid = computeMid(high, low);
    	// PMID = ((current midpoint - previous midpoint) / current midpoint) × 10000
    	// One element shorter than the source data
    	double[] pMidDS = computePMID(mid);

    	// Range = (highest - lowest price)
    	double[] range = computeRange(high, low);
    	// Compute SMA of volume with period
    	double[] volSMA = computeSMA(vol, period);
    	// Compute SMA of range with period
    	double[] rangeSMA = computeSMA(range, period);

    	// REL Volume
    	// Compute the ratio by dividing the current volume by the Period SMA of the volumes, and then multiplying by 10,000
    	double[] volREL = computeREL(vol, volSMA);

    	// REL Range
    	// 	Compute the ratio by dividing the current range by the Period SMA range, and then multiplying by 10,000
    	double[] rangeREL = computeREL(range, rangeSMA);

    	// EOM (Ease of Movement)
    	// Box Ratio = REL Volume / REL Range, EOM = PMID / Box Ratio / 100
    	double[] eom = computeEOM(pMidDS, volREL, rangeREL);

    	return eom;
    }

    /**
     * high and low are expected to be at least as long as high, index for index.
     */
    public double[] computeMid(double[] high, double[] low) {

    	int size = high.length;
    	double[] result = new double[size];

    	for(int i = 0; i < size; ++i) {

    		result[i] = (high[i] + low[i]) / 2;
    	}

    	return result;
    }

    public double[] computeRange(double[] high, double[] low) {

    	int size = high.length;
    	double[] result = new double[size];

    	for(int i = 0; i < size; ++i) {

    		result[i] = high[i] - low[i];
    	}

    	return result;
    }

    public double[] computePMID(double[] mid) {

    	int size = Math.max(0, mid.length - 1);
    	double[] result = new double[size];

    	for(int i = 0; i < size; ++i) {

    		// Example: midpoint 10 then 11 gives (11 - 10) / 11 x 10000 = 909.09, stored at index
    		// 0 for the move into bar 1.
    		result[i] = (mid[i+1] - mid[i] ) / mid[i+1] * 10000D;
    	}

    	return result;
    }

    public double[] computeSMA(double[] source, int period) {

    	// The output has source.length - period + 1 entries and is empty when period exceeds the
    	// data. Example: 1, 2, 3, 4 with period 2 gives 1.5, 2.5, 3.5.
    	int size = Math.max(0, source.length - period + 1);
    	double[] result = new double[size];

    	for(int i = 0; i <= source.length - period; ++i) {

    		double sum = 0D;

    		for(int j = 0; j < period; ++j) {

    			sum += source[i+j];
    		}
    		sum = sum / period;
    		result[i] = sum;
    	}

    	return result;
    }

    public double[] computeREL(double[] source1DS, double[] source2DS) {

    	int size = Math.min(source1DS.length, source2DS.length);
    	// The SMA is period - 1 shorter than the source, so offset is period - 1. Each SMA entry i
    	// lines up with source[i + offset], the last bar of its window.
    	int offset = source1DS.length - source2DS.length;

    	double[] result = new double[size];

    	for(int i = 0; i < size; ++i) {

    		double denominator = source2DS[i];
    		double rel;

    		if(denominator == 0) {
    			rel = 0D;
    		}
    		else {

    			// Example with period 3: result[0] = source[2] / average(source[0..2]) x 10000. A
    			// zero average gives 0 instead of dividing.
    			rel = source1DS[i+offset] / denominator * 10000D;
    		}

    		result[i] = rel;
    	}

    	return result;
    }

    public double[] computeEOM(double[] pMidDS, double[] volREL, double[] rangeREL) {

    	int size = rangeREL.length;
    	// pMidDS is one shorter than the data and rangeREL is period - 1 shorter, so offset is
    	// period - 2. This needs period >= 2 so that i + offset never starts below zero.
    	int offset = pMidDS.length - rangeREL.length;

    	double[] result = new double[pMidDS.length + 1];

    	for(int i = 0; i < size; ++i) {

    		double boxRatio;
    		double eom;
    		double relRange = rangeREL[i];

    		if(relRange == 0) {

    			boxRatio = 0;
    		}
    		else {

    			boxRatio = volREL[i] / relRange;
    		}

    		if(boxRatio == 0) {

    			eom = 0D;
    		}
    		else {

    			// Example: PMID 909.09 and box ratio 2 give 909.09 / 2 / 100 = 4.55. A zero range
    			// or zero volume ratio gives 0.
    			eom = pMidDS[i+offset] / boxRatio / 100D;
    		}

    		// The + 1 restores the index lost by the one-step difference, so eom lands on the bar
    		// of its range. The first period - 1 entries keep Java's default 0.
    		result[i+offset+1] = eom;
    	}

    	return result;
    }
    
    ///
    /// @brief 覆寫/加入Parabolic SAR 指標
    ///
    /// @param accInitial 加速度初始值
    /// @param accIncrement 加速度每次計算增值
    /// @param accMaximum 加速度上限
    ///
    /// @param symbolType,symbolSize 反轉點符號/大小
    /// @param fillColor,edgeColor 反轉點顏色/外框顏色
    ///
    /// @return 主圖指標的 LineLayer 對象
    /// 
    @Override
    public LineLayer addParabolicSAR(double accInitial, double accIncrement, double accMaximum, 
        int symbolType, int symbolSize, int fillColor, int edgeColor) {
    	
        ArrayList<Double> target = new ArrayList<Double>();
        int size = (int)m_closeData.length;
        double[] result;

        if (size < 16)
            result = new double[0];
        else {

            // Initialization - use the 16-day SMA to determine if market is rising or falling
            double[] displayCloseSMA = new ArrayMath(m_closeData).movAvg(16).result();
            int position;
            double sip;
            double nextSar;

            // Index 15 is the first bar with a 16-point SMA, hence the size < 16 guard. Fewer
            // points plot an empty layer.
            if (m_closeData[15] > displayCloseSMA[15]) {
                // Rising market initialization
                position = 1;
                // The trend direction comes from bar 15, but the extreme point and SAR are seeded
                // from bar 0.
                sip = m_highData[0];  // sip is the highest value reached
                nextSar = m_lowData[0];  // sar is the previous Sar
            }
            else {
                // Falling market SAR initialization
                position = 2;
                sip = m_lowData[0];  // sip is the lowest value reached
                nextSar = m_highData[0];  // sar is the previous Sar
            }


            double af = accInitial;  // the current acceleration factor
            int pos_count = 1;

            target.add(nextSar);

            // Iteratively compute the currnet SAR
            for (int i=1; i<size; ++i) {
                double sar = nextSar;

                if (position == 1) {
                    // Currently in a rising market
                    if (m_lowData[i] < sar) {
                        // Transition point from a rising market to a falling market

                        // The position is now falling
                        position = 2;

                        // The Sip is now the current low
                        sip = m_lowData[i];

                        // Reset the acceleration factor
                        af = accInitial;

                        // Reset the sar to be the highest of the previous N days, where N is the
                        // number of days in a rising market
                        double tempSar = m_highData[i - 1];
                        // pos_count never exceeds i, because it restarts at 1 on each reversal and
                        // grows by one per bar. So i - j stays at or above 0 while the new SAR is
                        // the highest high of the finished uptrend.
                        for (int j = 1; j <= pos_count; ++j)
                            tempSar = Math.max(tempSar, m_highData[i - j]);
                        nextSar = tempSar;

                        // Reset pos_count
                        pos_count = 1;
                    }
                    else {
                        // Uptrend continues
                        position = 1;

                        if (m_highData[i] > sip) {
                            // New high found
                            // Adjust the Sip to be the new high
                            sip = m_highData[i];

                            // Increase the acceleration factor, but do not exceed accMaximum
                            af = Math.min(af + accIncrement, accMaximum);
                        }

                        // Compute the next Sar value
                        nextSar = Math.min(m_lowData[i], Math.min(m_lowData[i - 1], sar + af * (sip - sar)));
                        // The SAR is capped at the lows of this bar and the previous one, so in an
                        // uptrend it never rises into the last two bars' price range.
                        ++pos_count;
                    }
                }
                else if (position == 2) {
                    // Currently in a falling market
                    if (m_highData[i] > sar) {
                        //Transition point from a falling market to a rising market

                        // The position is now rising
                        position = 1;

                        // The Sip is now the current high
                        sip = m_highData[i];

                        // Reset the acceleration factor
                        af = accInitial;

                        // Reset the Sar to be the lowest of the previous N days, where N is the
                        // number of days in a falling market
                        double tempSar = m_lowData[i - 1];
                        // Same bound as the rising case: the new SAR is the lowest low of the
                        // finished downtrend, reaching back at most to index 0.
                        for (int j = 1; j <= pos_count; ++j)
                            tempSar = Math.min(tempSar, m_lowData[i - j]);
                        nextSar = tempSar;

                        // Reset count
                        pos_count = 1;
                    }
                    else {
                        // Downtrend continues
                        position = 2;

                        if (m_lowData[i] < sip) {
                            // New low found
                            // Adjust the Sip to be the new low
                            sip = m_lowData[i];
                            // Increase the acceleration factor, but do not exceed accMaximum
                            af = Math.min(af + accIncrement, accMaximum);
                        }

                        // Compute the next Sar value
                        nextSar = Math.max(m_highData[i], Math.max(m_highData[i - 1], sar + af * (sip - sar)));
                        ++pos_count;
                    }
                }
                // One SAR is added per bar, including the seed, so the result has exactly as many
                // points as the close data.
                target.add(nextSar);
            }

            result = new double[target.size()];
            for (int i = 0; i < result.length; ++i)
                result[i] = (double)target.get(i);
        }

        LineLayer ret = addLineIndicator2((XYChart)getChart(mainChartNum), result, fillColor, "Parabolic SAR");
        
        // A zero line width leaves only the data symbols, so the SAR shows as dots.
        ret.setLineWidth(0);
        ret.getDataSet(0).setDataSymbol(symbolType, symbolSize, fillColor, edgeColor);
        return ret;
    }

    ///
    /// @brief 覆寫/加入MFL 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addMFL(int height, int period, int color) {

        // Compute the money flow

        double[] typicalPrice = (new ArrayMath(m_highData)).add(m_lowData).add(m_closeData).div(3).result();

        double[] moneyFlow = (new ArrayMath(typicalPrice)).mul(m_volData).result();
        double[] selector = (new ArrayMath(moneyFlow)).delta().result();

        // The selector is the change in money flow itself. Rising points add their absolute change
        // to the positive side, and each side is smoothed at 1 / period.
        double[] posMoneyFlow = (new ArrayMath(moneyFlow)).delta().abs().selectGTZ(selector).expAvg(1.0/period).result();
        double[] negMoneyFlow = (new ArrayMath(moneyFlow)).delta().abs().selectLTZ(selector).expAvg(1.0/period).result();
        double[] posNegMoneyFlow = (new ArrayMath(posMoneyFlow)).add(negMoneyFlow).result();

        // create chart
        XYChart c = addIndicator(height);

        // create formula text displayed on screen
        String label = addPrefixIfTOver("MFL") + " (" + period + ")";

        // A 0 / 0 at flat money flow gives 0.5, so the line shows 50.
        addLineIndicator2(c, (new ArrayMath(posMoneyFlow)).financeDiv(posNegMoneyFlow, 0.5).mul(100).
                result(), color, label);

        return c;
    }

    ///
    /// @brief 覆寫/加入MFI 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addMFI(int height, int period, int color) {

        // Compute the money flow
        double[] typicalPrice = ((new ArrayMath(m_highData)).add(m_lowData).add(m_closeData)).div(3).result();

        double[] moneyFlow = (new ArrayMath(typicalPrice)).mul(m_volData).result();
        // Unlike MFL, the up or down split follows the typical price change, and whole money flow
        // values are used.
        double[] selector = (new ArrayMath(typicalPrice)).delta().result();

        double[] posMoneyFlow = (new ArrayMath(moneyFlow)).selectGTZ(selector).movAvg(period).result();
        // Both sides use the same moving average length, so pos / (pos + neg) equals the ratio of
        // the sums over period.
        double[] posNegMoneyFlow = (new ArrayMath(moneyFlow)).selectLTZ(selector).movAvg(period).add(posMoneyFlow).result();

        // create chart
        XYChart c = addIndicator(height);

        // create formula text displayed on screen
        String label = addPrefixIfTOver("Money Flow Index") + " (" + period + ")";

        addLineIndicator2(c, (new ArrayMath(posMoneyFlow)).financeDiv(posNegMoneyFlow, 0.5).mul(100).
                result(), color, label);
        c.yAxis().setLinearScale(0, 100);

        return c;
    }

    ///
    /// @brief 覆寫/加入BIAS 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addBIAS(int height, int period, int color) {

        // compute BIAS
        double[] expAvg1 = (new ArrayMath(m_closeData)).movAvg(period).result();
        // BIAS here is (MA - close) / close x 100. Example: MA 105, close 100 gives 5. A zero
        // close gives 0.
        ArrayMath bias = divide((new ArrayMath(expAvg1)).sub(m_closeData), m_closeData, 0).mul(100);

        // add BIAS
        String label = "BIAS (" + period + ")";
        return addLineIndicator(height, bias.result(), color, label);
    }
    
    ///
    /// @brief 覆寫/加入Weighted Close 指標
    ///
    /// @param weight 計算權重
    /// @param color  指標線顏色
    ///
    /// @return 主圖指標的 LineLayer 對象
    /// 
    public LineLayer addWeightedClose(int weight, int color) {
        // Example: weight 2 gives (2 x close + high + low) / 4.
        XYChart m_mainChart = (XYChart)getChart(mainChartNum);

        // Compute weighted close
        double[] result = 
            (new ArrayMath(m_closeData)).mul(weight).add(m_highData).add(m_lowData).div(weight + 2).
            result();
        String label = "Weighted Close (" + weight + ")";
        return addLineIndicator2(m_mainChart, result, color, label);
    }
    
    ///
    /// @brief 覆寫/加入RSI 指標
    ///
    /// @param height 指標圖的高度
    /// @param period1 計算周期
    /// @param period2 平均移動計算周期
    /// @param color1  RSI 線顏色
    /// @param color2  MA 平滑線顏色
    /// @param showSMA 是否顯示MA平滑線
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addRSI(int height, int period1, int period2, int color1, int color2, boolean showSMA) {

        XYChart c = addIndicator(height);

        // up change and down change
        double[] gain = ((new ArrayMath(m_closeData)).delta(1)).selectGTZ().result();
        double[] loss = ((new ArrayMath(m_closeData)).delta(1)).selectLTZ().abs().result();
        // With period1 0, gains and losses are zeroed before averaging.
        if (period1 == 0) {
            // if RSI period is 0, we leave the transition as sharp
            Arrays.fill(gain, (double)0);
            Arrays.fill(loss, (double)0);
        }

        // compute RSI
        double[] avgGain = (new ArrayMath(gain)).movAvg(period1).result();
        double[] avgLoss = (new ArrayMath(loss)).movAvg(period1).result();
        double[] sign = new double[avgGain.length];
        // A sign of 0 marks points with gains but no losses. There the division below would see 0
        // / 0, so these points are set to 100 at the end.
        for (int i = 0; i < avgGain.length; ++i)
            sign[i] = (((avgGain[i] != 0.0) && (avgLoss[i] == 0.0))) ? 0 : -1;

        // Handles the special cases of to avoid division by zero
        double[] temp = divide(new ArrayMath(avgGain), avgLoss, 1).add(1).result();
        double[] result = divide((new ArrayMath(temp)).mul(100).sub(100), temp, 0).result();
        // Keeps the computed RSI where sign is -1 and puts 100 where sign is 0, so an all-gain
        // stretch shows 100 rather than 50.
        result = (new ArrayMath(result)).selectNEZ(sign, 100).result();

        // Draw the RSI line
        String label1 = "RSI (" + period1 + ")";
        addLineIndicator2(c, result, color1, label1);

        // If the RSI SMA is desired, draw it with color2
        if (showSMA) {
            addLineIndicator2(c, (new ArrayMath(result)).movAvg(period2).result(), color2, 
                "SMA (" + period2 + ")");
        }

        return c;
    }
    
    ///
    /// @brief 覆寫/加入KRI 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addKRI(int height, int period, int color) {

        // compute the KRI
        double[] avg = (new ArrayMath(m_closeData)).movAvg(period).result();
        double[] result = divide(new ArrayMath(m_closeData), avg, 0).sub(1).mul(100).result();

        // Draw the KRI line
        String label = "KRI (" + period + ")";
        return addLineIndicator(height, result, color, label);
    }
    
    ///
    /// @brief 覆寫/加入ALF 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addALF(int height, int period, int color) {

        // compute ALF
        double[] result = (new ArrayMath(m_closeData)).rate(period).mul(-1).add(1).mul(-100).result();

        // Draw the ALF line
        String label = "ALF" + " (" + period + ")";
        // rate(period) is close / close period bars back, so this is (rate - 1) x 100. Example:
        // 110 against 100 gives 10.
        return addLineIndicator(height, result, color, label);
    }
    
    ///
    /// @brief 覆寫/加入CHO 指標(Chaikin Oscillator)
    ///
    /// @param height 指標圖的高度
    /// @param period1 計算周期1
    /// @param period2 計算周期2
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addChaikinOscillator(int height, int period1, int period2, int color) {

        // Create a new chart
        XYChart c = addIndicator(height);

        // Compute Accumulation/Distribution
        double[] range = (new ArrayMath(m_highData)).sub(m_lowData).result();
        // Each bar adds (2C - L - H) / (H - L) x volume. A zero-range bar adds 0 through divide.
        double[] accdist = divide(((new ArrayMath(m_closeData)).mul(2).sub(m_lowData)).sub(m_highData).
            mul(m_volData), range, 0).acc().result();

        // Determines the longer moving average period
        int longPeriod, shortPeriod;
        // The periods are ordered so the plotted line is always short average minus long average,
        // whatever order they arrive in.
        if (period1 >= period2) {
            longPeriod = period1;
            shortPeriod = period2;
        }
        else {
            longPeriod = period2;
            shortPeriod = period1;
        }

        // Compute the Chaikin Oscillator
        double[] expAvg = (new ArrayMath(accdist)).movAvg(longPeriod).result();
        addLineIndicator2(c, (new ArrayMath(accdist)).movAvg(shortPeriod).sub(expAvg).result(), color,
            addPrefixIfTOver("CHO") + " (" + period1 + ", " + period2 + ")");

        return c;
    }
    
    ///
    /// @brief 覆寫/加入Mass Index 指標
    ///
    /// @param height 指標圖的高度
    /// @param period 計算周期
    /// @param color  指標線顏色
    ///
    /// @return 指標圖的 XYChart 對象
    /// 
    public XYChart addMassIndex(int height, int period, int color) {

        // Smoothing factor for the exponential moving averages
        double f = 0.2;

        // exponential moving averages of the high-low range
        double[] exp9 = (new ArrayMath(m_highData)).sub(m_lowData).expAvg(f).result();
        // 0.2 equals 2 / (9 + 1), the 9-period EMA factor, applied once for exp9 and again for
        // exp99. The average of exp9 / exp99 over period, multiplied by period, is the sum of the
        // last period ratios.
        double[] exp99 = (new ArrayMath(exp9)).expAvg(f).result();

        // compute the Mass Index line
        XYChart c = addLineIndicator(height, 
            divide(new ArrayMath(exp9), exp99, 0).movAvg(period).mul(period).selectNEZ(
                massIndexFilter(exp99, period)).result(), color, "Mass Index (" + period + ")");

        return c;
    }
    
    //数据过滤方法
    public double[] massIndexFilter(double[] exp99, int period) {

        // Entries default to 0, and 1 marks points where the Mass Index is kept by selectNEZ.
        double[] result = new double[exp99.length];

        // the Mass Index over last N days, where N is the moving average period, must be non-zero.

        for (int i = result.length - 1; i >= 0; --i) {

            // The filter is built from the last index back to the first. A later index set to 1
            // can then be overwritten to 0 by an earlier zero, but never the other way round.
            // Example: zero at index 5 with period 3 blanks indices 5, 6 and 7.
            if (exp99[i] == 0) {
                // A zero value blanks this and the next N days.
                for (int j = 0; (j < period) && (i+j < result.length); ++j)
                result[i+j] = 0;
            }
            else {
                // Non-zero value: keep the Mass Index at this point.
                result[i] = 1;
            }
        }
        return result;
    }

    ///
    /// @brief 覆寫 'Indicator'方法 ==> Slow Stochastic 慢速隨機指標
    ///
    /// @param [in]height : 指標圖的高度
    /// @param [in]period1 : %K 反應期間
    /// @param [in]period2 : 基本數值移動平滑期間
    /// @param [in]color1 : %K 資料線顏色
    /// @param [in]color2 : %D 資料線顏色
    ///
    /// @return XYChart : 指標圖的 XYChart 對象.
    /// 
    @Override
    public XYChart addSlowStochastic(int height, int period1, int period2, int color1, int color2) {

        // Computes the fast stochastic oscillator
        double[] movLow = (new ArrayMath(m_lowData)).movMin(period1).result();
        double[] movRange = (new ArrayMath(m_highData)).movMax(period1).sub(movLow).result();
        // %D is the fast value smoothed by a 3-point average here and by period2 below.
        ArrayMath stochastic = divide((new ArrayMath(m_closeData)).sub(movLow), movRange, 0.5).mul(100).
            movAvg(3);
        // This is computed afresh because the array above is already smoothed. It becomes %K after
        // averaging over period2.
        double[] stochasticD = divide((new ArrayMath(m_closeData)).sub(movLow), movRange, 0.5).mul(100).
            result();

        // Draw the %K line
        String label1 = "Slow Stochastic %K" + " (" + period1 + ")";

        String label2 = "%D" + " (" + period2 + ")";
        XYChart c = addLineIndicator(height, (new ArrayMath(stochasticD)).movAvg(period2).
            result(), color1, label1);

        // Draw the %D line
        addLineIndicator2(c, stochastic.movAvg(period2).result(), color2, label2);

        // Set the stochastic oscillator scale from 0 - 100
        c.yAxis().setLinearScale(0, 100);

        // Return the stochastic oscillator chart
        return c;
    }
    
    ///
    /// @brief 覆寫 'Indicator'方法 ==> Volume Indicator.成交量波動指標
    ///
    /// @param [in]height : 指標圖的高度
    /// @param [in]period : 篩選的天數
    /// @param [in]color : 資料線顏色
    ///
    /// @return XYChart : 指標圖的 XYChart 對象.
    ///
    public XYChart addVolIndicator(int height, int period, int color) {

        // Add a chart with just a horizontal axis
        XYChart c = addIndicator(height);

        // Compute the volume indicator
        double[] shiftedVol = (new ArrayMath(m_volData)).shift(period).result();
        double[] shiftedVolSelfDivide = divide(new ArrayMath(shiftedVol), shiftedVol, 0).
                result();
        // Same self-divide step as ROC, applied to volume.
        double[] result = divide(new ArrayMath(m_volData), shiftedVol, 0).sub(
            shiftedVolSelfDivide).mul(100).result();

        // Draw the volume indicator
        addLineIndicator2(c, result, color, addPrefixIfTOver("VROC") + " (" + period + ")");

        return c;
    }
    
    ///
    /// @brief 覆寫 'Indicator'方法 ==> MEMA
    ///
    /// @param [in]period : 計算周期
    /// @param [in]color : 資料線顏色
    ///
    /// @return LineLayer : 主圖指標的 LineLayer 對象.
    ///
    public LineLayer addMEMA(int period, int color) {

        String label = "MEMA (" + period + ")";
        // Same 1 / period smoothing rate as in ADX.
        return addLineIndicator2((XYChart)getChart(mainChartNum), 
                        (new ArrayMath(m_closeData)).expAvg(1.0 / period).result(), color, label);
    }
    
    // 覆寫 Indicator ―― PPO
    public XYChart addPPO(int height, int period1, int period2, int color) {

        // Determines the longer moving average period
        int longPeriod, shortPeriod;
        // Same ordering as the Chaikin Oscillator.
        if (period1 >= period2) {
            longPeriod = period1;
            shortPeriod = period2;
        }
        else {
            longPeriod = period2;
            shortPeriod = period1;
        }

        // Long and short moving averages
        double[] expAvg1 = (new ArrayMath(m_closeData)).movAvg(longPeriod).result();
        double[] expAvg2 = (new ArrayMath(m_closeData)).movAvg(shortPeriod).result();
        // The difference is divided by the short average. Example: short 105, long 100 gives 4.76.
        ArrayMath ppo = divide((new ArrayMath(expAvg2)).sub(expAvg1), expAvg2, 0).mul(100);

        // Add the chart
        String label1 = "POSC (" + period1 + 
            ", " + period2 + ")";
        return addLineIndicator(height, ppo.result(), color, label1);
    }
    
    // 覆寫 Indicator ―― PVO
    public XYChart addPVO(int height, int period1, int period2, int color) {

        // Determines the longer moving average period
        int longPeriod, shortPeriod;
        if (period1 >= period2) {
            longPeriod = period1;
            shortPeriod = period2;
        } else {
            longPeriod = period2;
            shortPeriod = period1;
        }

        // Long and short moving averages of volume
        double[] expAvg1 = (new ArrayMath(m_volData)).movAvg(longPeriod).result();
        double[] expAvg2 = (new ArrayMath(m_volData)).movAvg(shortPeriod).result();
        // Same formula on volume. A zero short average gives 0.
        ArrayMath pvo =
            divide((new ArrayMath(expAvg2)).sub(expAvg1), expAvg2, 0).mul(100);

        // Add the chart
        String label1 =
            addPrefixIfTOver("VOSC") + " (" + period1 + ", " + period2 + ")";
        return addLineIndicator(height, pvo.result(), color, label1);
    }

	// 覆寫 Indicator ―― Average True Range
	public XYChart addATR(int height, int period, int color2) {

        // compute the true range
        double[] trueRange = computeTrueRange();

        // compute the avarage true range
        XYChart c = addIndicator(height);
		// ATR here is a simple moving average of the true range.
		addLineIndicator2(c, new ArrayMath(trueRange).movAvg(period).result(),
				color2, "Average True Range (" + period + ")"
		);

        return c;
	}
	
	    /**
     * 計算 True Range 指標(TR).
     *
     * @return 資料集合
     */
    public double[] computeTrueRange() {

        // shift() moves closes one bar later, so previousClose[i] is close[i - 1].
        double[] previousClose = (new ArrayMath(m_closeData)).shift().result();
        double[] ret = (new ArrayMath(m_highData)).sub(m_lowData).result();

	    // The actual true rage is the max of above.
        double temp = 0;
        for (int i = 0; i < m_highData.length; ++i) {
            // The first bar has no previous close and keeps high - low. Example: high 12, low 10,
            // previous close 8 gives max(2, 4, 2) = 4.
            if ((ret[i] != Chart.NoValue) && (previousClose[i] != Chart.NoValue)) {
                temp = Math.abs(m_highData[i] - previousClose[i]);
                if (temp > ret[i])
                    ret[i] = temp;
                temp = Math.abs(previousClose[i] - m_lowData[i]);
                if (temp > ret[i])
                    ret[i] = temp;
            }
        }

		return ret;
	}
	
    @Override
    public XYChart addAccDist(int height, int color) {

        // Create a new chart
        XYChart c = addIndicator(height);

        // Compute Accumulation/Distribution
        double[] range = (new ArrayMath(m_highData)).sub(m_lowData).result();
        addLineIndicator2(c, divide(((new ArrayMath(m_closeData)).mul(2).sub(m_lowData)).sub(
            m_highData).mul(m_volData), range, 0).acc().result(), color, 
            addPrefixIfTOver("ACD"));

        return c;
    }
	
    @Override
    public XYChart addOBV(int height, int color) {

        // Create a new chart
        XYChart c = addIndicator(height);

        // Compute On Balance Volume
        double[] closeChange = (new ArrayMath(m_closeData)).delta().result();
        // Volume counts with the sign of the close change, and an unchanged close counts as 0.
        double[] upVolume = (new ArrayMath(m_volData)).selectGTZ(closeChange).result();
        double[] downVolume = (new ArrayMath(m_volData)).selectLTZ(closeChange).result();
        addLineIndicator2(c, (new ArrayMath(upVolume)).sub(downVolume).acc().result(), color, 
            addPrefixIfTOver("OBV"));

        return c;
    }
    
    
    ///
    /// @brief 覆寫 'Indicator'方法 ==> RSI：MEMA
    ///
    /// @param height : 指標圖的高度
    /// @param period : 以多少天計算 MEMA
    /// @param color1 : 資料線顏色
    /// @param color2 : MA 平滑線顏色
    /// @param smaRange : MA 平滑線基本數值區間
    /// @param showSMA : 是否顯示 MA 平滑線
    ///
    /// @return XYChart : 指標圖的 XYChart 對象.
    /// 
	public XYChart addRSIMEMA(int height, int period, int color1, int color2, 
        int smaRange, boolean showSMA) {
		
		XYChart c = addIndicator(height);
		
        String label = "RSI MEMA (" + period + ")";
        addLineIndicator2(c, computeRSI(period), color1, label);

        if( showSMA ) {
            // The RSI is computed again here for the SMA line.
            addLineIndicator2(c, (new ArrayMath(computeRSI(period))).movAvg(smaRange).result(),   
                color2, "SMA (" + smaRange + ")");
        }
		c.yAxis().setLinearScale(0 , 100);
	
		return c;
	}
    
    public double[] computeRSI(int period) {

    	double[] absChange = RSIMovAvg((new ArrayMath(m_closeData)).delta().abs().result(), period);
    	// Each change's absolute value equals its gain plus loss, so the ratio below is gain /
    	// (gain + loss). A flat series gives 0.5, so RSI is 50.
    	double[] absUpChange = RSIMovAvg((new ArrayMath(m_closeData)).delta().selectGTZ().result(), period);

    	//(RSMD1 / (RSMD1 + RSMD2)) * 100
    	return (new ArrayMath(absUpChange)).financeDiv(absChange, 0.5).mul(100).result();
    }
    
    
    ///
    /// @brief 覆寫 'Indicator'方法 ==> RMI：相對動量指針
    ///
    /// @param [in]self : FinanceChart 類對象
    /// @param height : 指標圖的高度
    /// @param movAvgPeriod : 移動平均單位(天數)
    /// @param momentumPeriod : 動力單位(天數) 
    /// @param color : 指標線顏色
    /// @param range : 反轉線距參數
    /// @param upColor : 反轉線距顏色(上軌)
    /// @param downColor : 反轉線距顏色(下軌)
    ///
    /// @return XYChart : 指標圖的 XYChart 對象.
    /// 
    public XYChart addRMI(FinanceChart self, int height, int movAvgPeriod, 
        int momentumPeriod, int color, double range, int upColor, int downColor) {

        XYChart c = self.addIndicator(height);

        String label = "RMI (" + movAvgPeriod + 
            ", " + momentumPeriod + ")";
        // The panel and thresholds are created on self, but the values come from this chart's
        // closing data.
        LineLayer layer = self.addLineIndicator2(c, computeRMI(m_closeData, movAvgPeriod, 
            momentumPeriod), color, label);

        // Add the demarcation line
        if ((range > 0.0) && (range < 50.0)) {
            // Lines are only added for 0 < range < 50, so both stay inside the fixed 0 to 100
            // axis.
            self.addThreshold(c, layer, 50.0 + range, upColor, 50.0 - range, 
                downColor);
        }

        c.yAxis().setLinearScale(0, 100);
        return c;
    }
    
    public double[] computeRMI(double[] closeData, int movAvgPeriod, int momentumPeriod) {

    	// Changes are measured against closes momentumPeriod bars back rather than one bar.
    	double[] absChange = RSIMovAvg(new ArrayMath(closeData).delta(momentumPeriod).abs().result(), movAvgPeriod);
    	double[] absUpChange = RSIMovAvg(new ArrayMath(closeData).delta(momentumPeriod).selectGTZ().result(), movAvgPeriod);

    	// (RSIUD1 / (RSIUD1 + RSIUD2)) * 100
    	double[] result = new ArrayMath(absUpChange).financeDiv(absChange, 0.5).mul(100).result();
    	return result;
    }
    
    ///
    /// @brief RMI/RSI 的 RSIMovAvg函數.
    ///
    /// @param data : 資料集合 (會被直接修改)
    /// @param period : 計算期間
    ///
    /// @return double[] : 產出集合.
    ///
    public double[] RSIMovAvg(double[] data, int period) {

    	// A period of 0 or less is treated as 1, which leaves every valid value unchanged.
    	if( period <= 0 ) {
			period = 1;
		}
		// The input array itself is overwritten and returned, so callers must pass an array they
		// do not need afterwards.
		int count = 0;
		double acc = 0;
		for(int i = 0; i < data.length; ++i) {
			// NoValue is a large sentinel, so points are compared by ratio rather than equality.
			// Anything within 0.001% of NoValue counts as missing: it is skipped and left as it
			// is.
			if(Math.abs(data[i] / Chart.NoValue -1) > 0.00001) {
				++count;
				acc += data[i];
				// The first period - 1 valid points become NoValue, and the period-th becomes
				// their plain average, which seeds the smoothing.
				if(count < period) {
					data[i] = Chart.NoValue;
				}
				else {
					data[i] = acc / period;
					// This stores avg x (period - 1) so the next valid x gives (avg x (period - 1)
					// + x) / period, the Wilder average. Example with period 3 on 1, 2, 3, 6:
					// NoValue, NoValue, 2, then (4 + 6) / 3 = 3.33.
					acc = data[i] * (period - 1);
				}
			}
		}
    	return data;
    }
    
    ///
    /// @brief 覆寫 'Indicator'方法 ==> 成交量柱狀指標圖 (含平滑移動平均)
    ///
    /// @param [in]height : 指標圖的高度
    /// @param [in]volColor : 成交量柱狀顏色
    /// @param [in]smaColor : SMA 線顏色
    /// @param [in]period : SMA 計算周期
    /// @param [in]showSMA : 是否顯示 SMA 線
    ///
    /// @return XYChart : 指標圖的 XYChart 對象.
    /// 
    public XYChart addVolSMA(int height, int volColor, int smaColor, int period, 
        boolean showSMA) {

        // Add a bar chart to show the volume
    	
	    // 依據 OHLC 的特性，顯示 Volume 或 T'Over
	    String volumeBarsStr = "";
	    // Only the exact value "OHLCV" gives "Vol". Any other value, including an unset type,
	    // labels the bars T'Over.
	    if( timeSeriesOHLCType.equals("OHLCV") ) {
		    volumeBarsStr = "Vol";
	    }
	    else {
	    	volumeBarsStr = "T'Over";
	    }
	     
        XYChart c = addBarIndicator(height, 
            new ArrayMath(m_volData).result(), volColor, volumeBarsStr);
        if( showSMA ) {
            c.addLineLayer((new ArrayMath(m_volData)).movAvg(period).result(), smaColor,
                volumeBarsStr + " SMA(" + period + ")");
        }
        c.yAxis().setLinearScale(0, Chart.NoValue);

        return c;
    }
	        
    //每個 FinanceChart 指標用函式
    private ArrayMath divide(ArrayMath dividend, double[] divisor, double byZeroValue) {
        // Zeroing the dividend wherever the divisor is zero turns every division by zero into 0 /
        // 0, which financeDiv replaces with byZeroValue. The dividend object is changed in place
        // and returned.
        return dividend.selectNEZ(divisor).financeDiv(divisor, byZeroValue);
    }
    
	//-------------------------------
	// 指標名稱前綴判斷
	// 依據：timeSeriesOHLCType
	// "OHLCT" -> 加上 "T'Over " 前綴
	//-------------------------------
	private String addPrefixIfTOver(String label) {

	    // 檢測是否為 輔助類資料 T'Over
	    if( timeSeriesOHLCType.equals("OHLCT") ) {
		    // Extra indication is needed if the indicator is based on T'Over
		    label = "T'Over " + label;
	    }
		
	    // The prefix is added only for the exact value "OHLCT", unlike addVolSMA, which labels
	    // bars T'Over for everything except "OHLCV".
	    return label;
	}
	
	/**
	 * 設定圖表本身的OHLC類別
	 *
	 * @param timeSeriesOHLCType "OHLCV" => K線圖
	 *                           "OHLCT" => Time Series圖
	 */
	public void setTimeSeriesOHLCType(String timeSeriesOHLCType) {
		this.timeSeriesOHLCType = timeSeriesOHLCType;
	}

	/**
	 * 取得圖表本身的OHLC類別
	 *
	 * @return "OHLCV"  => K線圖
	 *         "OHLCT"  => Time Series圖
	 */
	public String getTimeSeriesOHLCType() {
		return timeSeriesOHLCType;
	}

    /////////////////////////////////////////////////////////////////////////
    //     設定主圖編號Main Chart Number																											
    /////////////////////////////////////////////////////////////////////////
    private void setMainChartNum(int num) {
    	// This is the index given to getChart for overlays that go on the main chart.
    	mainChartNum = num;
    }
	
    /////////////////////////////////////////////////////////////////////////
    //     顯示格線																											
    /////////////////////////////////////////////////////////////////////////
	public void showGridLine(int gridColor){
		
		// Every chart, including indicator panels, is cast to XYChart.
		for(int i=0; i<this.getChartCount(); i++) {
			XYChart c = (XYChart)this.getChart(i);
			PlotArea plotArea = c.getPlotArea();
			// Only the major grid lines take gridColor. The minor grid lines stay transparent.
			plotArea.setGridColor(gridColor, gridColor, Chart.Transparent, Chart.Transparent);
		}
	}
	
	public void hideGridLine(){
		
		for(int i=0; i<this.getChartCount(); i++) {
			XYChart c = (XYChart)this.getChart(i);
			PlotArea plotArea = c.getPlotArea();
			plotArea.setGridColor(Chart.Transparent, Chart.Transparent);
		}
	}

    /////////////////////////////////////////////////////////////////////////
    //     傳入原始資料																											
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void setData(double[] timeStamps, double[] highData, double[] lowData,
        double[] openData, double[] closeData, double[] volData, int extraPoints) {

        // Set the data buffers to FinanceChart
        m_timeStamps = timeStamps;
        // The arrays are stored by reference without copying. The indicators index them together,
        // so they must have the same length.
        m_highData = highData;
        m_lowData = lowData;
        m_openData = openData;
        m_closeData = closeData;
        m_volData = volData;

        // Number of extra leading points, never negative
        if (extraPoints > 0)
            m_extraPoints = extraPoints;
        else
            m_extraPoints = 0;
    }    
    
    @Override
    public CandleStickLayer addCandleStick(int upColor, int downColor) {

        // The final true argument marks the label as candlestick style, unlike the false passed in
        // addHLOC.
        addOHLCLabel(upColor, downColor, true);

        // Add the candlestick layer, using the given up/down colors
        CandleStickLayer ret = m_mainChart.addCandleStickLayer(m_highData, m_lowData, m_openData, 
            m_closeData, upColor, downColor);
        ret.setHTMLImageMap("", "", getHLOCToolTipFormat());

        // When there are very high number of data points, use no data gap.
        if (m_highData.length - m_extraPoints > 60) 
            ret.setDataGap(0);

        if (m_highData.length > m_extraPoints) {
            // Integer division of plot width by visible bars. The guard above keeps the divisor
            // positive.
            int w = (int)((double)(m_totalWidth - m_leftMargin - m_rightMargin)) / 
                (int)(m_highData.length - m_extraPoints);
            // For narrow candles, even widths are rounded up to the next odd number. Example: 4 px
            // gives 5, and 5 stays 5.
            if (w <= 5)
                ret.setDataWidth(w + 1 - w % 2);
        }

        // Apply the fixed data gap
        ret.setDataGap(DATA_GAP);

        // Add stick lines
        double[] range = (new ArrayMath(m_openData)).sub(m_closeData).abs().result();
        // (open + close + |open - close|) / 2 is max(open, close). Example: open 10, close 12
        // gives 12, so the top stick runs from the high to the body top.
        HLOCLayer topStickLine = m_mainChart.addHLOCLayer(m_highData, (new ArrayMath(m_openData)).add(
            m_closeData).add(range).div(2).result(), m_openData, m_closeData, upColor, 
            downColor, 1);
        // (open + close - |open - close|) / 2 is min(open, close), so the bottom stick runs from
        // the low to the body bottom.
        HLOCLayer botStickLine = m_mainChart.addHLOCLayer(m_lowData, (new ArrayMath(m_openData)).add(
            m_closeData).sub(range).div(2).result(), m_openData, m_closeData, upColor, 
            downColor, 1);
        // A data gap of 1 leaves no width for open and close ticks, so these layers act only as
        // vertical wicks.
        topStickLine.setDataGap(1);
        botStickLine.setDataGap(1);

        return ret;
    }

    @Override
    public LineLayer addCloseLine(int color) {

        // The transparent HLOC layer still adds the OHLC label and the tooltip image map, while
        // only the close line is visible.
        addHLOC(Chart.Transparent, Chart.Transparent);
        return m_mainChart.addLineLayer(m_closeData, color, "");
    }
 
    @Override
    public BarLayer addBarIndicator2(XYChart c, double[] data, int color, String name) {

        BarLayer layer = c.addBarLayer(data, color, formatIndicatorLabel(name, data));
        layer.setBorderColor(Chart.Transparent);
        // Bars use the same DATA_GAP as the candles and HLOC bars, so the panels line up.
        layer.setBarGap(DATA_GAP);

        return layer;
    }
      
    @Override
    public HLOCLayer addHLOC(int upColor, int downColor) {

        addOHLCLabel(upColor, downColor, false);

        // Add the high-low-open-close layer, using the given up/down colors
        HLOCLayer ret = m_mainChart.addHLOCLayer(m_highData, m_lowData, m_openData, m_closeData);
        ret.setColorMethod(2, upColor, downColor);
        ret.setHTMLImageMap("", "", getHLOCToolTipFormat());

        ret.setDataGap(DATA_GAP);

        return ret;
    }
}

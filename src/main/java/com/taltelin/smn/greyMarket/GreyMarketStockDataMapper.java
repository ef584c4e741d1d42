/*
 * Copies the values held in a GreyMarketPageInfo into its GreyMarketStockData object, storing each
 * one in a field named by its fid. Along the way, text is converted to numbers, bid/ask levels,
 * transaction-log records and broker lists. setStockData is the only public method: it reads the
 * transaction-log limit from configuration, creates stockData if it is missing, tags it "R" or
 * "U", and runs setFidsObj through the retrieve or update path. Every numeric conversion goes
 * through catch-all parse helpers, so an unparsable value becomes null instead of aborting the
 * mapping.
 */
package com.taltelin.smn.greyMarket;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketBidAsk;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketBrokerQueue;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketPageInfo;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketStockData;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketTranLog;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketTranLogRecord;
import com.taltelin.smn.singleStock.dataObjects.BrokerQElement;

import java.util.Vector;
import java.util.regex.Pattern;

public class GreyMarketStockDataMapper {
	
	/**
	 * Maximum number of transaction-log records copied into f2715. It is 10 unless the
	 * configuration key overrides it in setStockData, and an override persists across later calls.
	 */
	private int tranLogSize = 10;

	/**
	 * Mutates pageInfo in place. The config value is re-read on every call, so a changed setting
	 * applies from the next mapping. A non-numeric setting makes Integer.parseInt throw
	 * NumberFormatException before stockData is touched.
	 */
	public void setStockData(GreyMarketPageInfo pageInfo, boolean isRetrieve) {
		String tranLogSizeConfigValue = SMP.getConfig("jnlp.greyMarketTranLogSize");
		// A missing or blank setting keeps whatever limit an earlier call installed, not
		// necessarily the default of 10.
		if(tranLogSizeConfigValue != null && tranLogSizeConfigValue.trim().length() != 0) {
			tranLogSize = Integer.parseInt(tranLogSizeConfigValue);
		}
		
		// An existing stockData is reused, so any of its fields that setFidsObj does not assign
		// keep values from earlier calls.
		if(pageInfo.stockData == null) {
			pageInfo.stockData = new GreyMarketStockData();
		}

		if (isRetrieve) {
			pageInfo.stockData.action = "R";
			setRetrieveObj(pageInfo);
		} else {
			pageInfo.stockData.action = "U";
			setUpdateObj(pageInfo);
		}
		pageInfo.shouldUpdateWebPageData = true;
	}

	private void setRetrieveObj(GreyMarketPageInfo pageInfo) {
		setFidsObj(pageInfo);

		pageInfo.stockData.Status = 1;
		pageInfo.stockData.Symbol = pageInfo.PageNo;
	}

	/**
	 * Performs the same steps as setRetrieveObj; the two paths differ only in the action code that
	 * setStockData writes before calling.
	 */
	private void setUpdateObj(GreyMarketPageInfo pageInfo) {
		setFidsObj(pageInfo);

		pageInfo.stockData.Status = 1;
		pageInfo.stockData.Symbol = pageInfo.PageNo;        	
	}

	/**
	 * String fields are copied as they are. Numeric fields go through parseDouble, parseInt or
	 * parseLong, which return null for missing or malformed text.
	 */
	private void setFidsObj(GreyMarketPageInfo pageInfo) {
		GreyMarketStockData stockData = pageInfo.stockData;

		stockData.f1 = pageInfo.REC_TYPE;
		stockData.f153 = pageInfo.SPREAD_TABLE_CODE;
		stockData.f151 = pageInfo.CURR_CODE;
		stockData.f155 = pageInfo.CURR_UNIT;
		stockData.f256 = pageInfo.VCMReferencePrice;
		stockData.f271 = parseInt(pageInfo.REV_UL11);
		stockData.f285 = parseDouble(pageInfo.NETCHG);
		stockData.f286 = pageInfo.PCTCHG;
		stockData.f301 = parseDouble(pageInfo.HIGH);
		stockData.f302 = parseDouble(pageInfo.LOW);
		stockData.f303 = parseDouble(pageInfo.PRE_CLS);
		stockData.f304 = parseDouble(pageInfo.NOMINAL);
		stockData.f305 = parseDouble(pageInfo.YHG);
		stockData.f306 = parseDouble(pageInfo.YLW);
		stockData.f307 = parseDouble(pageInfo.BID_SPD);
		stockData.f308 = parseDouble(pageInfo.ASK_SPD);
		stockData.f309 = parseDouble(pageInfo.BID);
		stockData.f310 = parseDouble(pageInfo.ASK);
		stockData.f314 = pageInfo.IEP;
		stockData.f317 = pageInfo.FLUCT;
		stockData.f318 = pageInfo.SPARE_UF1;
		stockData.f322 = parseDouble(pageInfo.OPEN);
		stockData.f324 = pageInfo.PER;
		stockData.f325 = pageInfo.YIELD;
		stockData.f335 = parseDouble(pageInfo.EPS);
		stockData.f340 = pageInfo.PBR;
		stockData.f371 = pageInfo.SHROUT;
		stockData.f372 = parseDouble(pageInfo.SHRTRD);
		stockData.f373 = parseDouble(pageInfo.TURN);
		stockData.f375 = pageInfo.MKT_CAP;
		stockData.f376 = parseDouble(pageInfo.ACC_VOL1);
		stockData.f377 = parseDouble(pageInfo.ACC_TURN1);
		stockData.f401 = pageInfo.EN_NAME;
		stockData.f402 = pageInfo.CH_NAME;
		stockData.f423 = pageInfo.GB_NAME;

		// The three parts are joined with hyphens and no zero padding, and a null part appears as
		// the text "null".
		stockData.f1106 = pageInfo.tradeYear + "-" + pageInfo.tradeMonth + "-" + pageInfo.tradeDate;			
		// Bid levels 0 to 4 go to f1371 to f1375 and levels 5 to 9 go to f2610 to f2614; the ask
		// side follows the same split. Both arrays on each side need at least 10 entries, or
		// toBidAskFid throws ArrayIndexOutOfBoundsException.
		stockData.f1371 = toBidAskFid(0,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f1372 = toBidAskFid(1,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f1373 = toBidAskFid(2,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f1374 = toBidAskFid(3,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f1375 = toBidAskFid(4,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f2610 = toBidAskFid(5,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f2611 = toBidAskFid(6,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f2612 = toBidAskFid(7,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f2613 = toBidAskFid(8,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f2614 = toBidAskFid(9,pageInfo.BIDVolume, pageInfo.BIDQueueSize);
		stockData.f1376 = toBidAskFid(0,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f1377 = toBidAskFid(1,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f1378 = toBidAskFid(2,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f1379 = toBidAskFid(3,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f1380 = toBidAskFid(4,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f2615 = toBidAskFid(5,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f2616 = toBidAskFid(6,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f2617 = toBidAskFid(7,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f2618 = toBidAskFid(8,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f2619 = toBidAskFid(9,pageInfo.ASKVolume, pageInfo.ASKQueueSize);
		stockData.f1852 = parseLong(pageInfo.tradeStrength);
		stockData.f2260 = parseDouble(pageInfo.FUNDFLOW); 
		stockData.f2715 = toTranLogObj(pageInfo.TRANLOG);
		stockData.f1361 = toBrokerQueueObj(pageInfo.BrokerBidQ);
		stockData.f1362 = toBrokerQueueObj(pageInfo.BrokerAskQ);
	}

	/**
	 * The volume may carry a K, M, B or T suffix, but the queue size must be a plain number. If
	 * either fails to parse, the whole level is null. For example, volume "1.5K" with queue "3"
	 * gives Volume 1500.0 and NumOfTrade 3.0.
	 */
	private GreyMarketBidAsk toBidAskFid(int sequence, String[] volumes, String[] queueSizes) {
		
		Double volume = convertFormattedNumber(volumes[sequence]);  
		Double queueSize = parseDouble(queueSizes[sequence]);
		
		if(volume == null || queueSize == null) {
			return null;
		}
		return toBidAskObj(volume, queueSize);
	}
	
	private GreyMarketBidAsk toBidAskObj(Double volume, Double numberOfTrade) {
		GreyMarketBidAsk bidAsk = new GreyMarketBidAsk();
		bidAsk.Volume = volume;
		bidAsk.NumOfTrade = numberOfTrade;
		
		return bidAsk;
	}

	/**
	 * Only the first logSize entries from the front of the vector are copied, but Total reports
	 * the full vector size. For example, 25 records with the default limit give 10 items and a
	 * Total of 25. Elements must be TLogRecord, or the cast throws; null elements leave null slots
	 * in the array.
	 */
	private GreyMarketTranLog toTranLogObj(Vector tranLogs) {
		int logSize = Math.min(tranLogSize, tranLogs.size());
		GreyMarketTranLogRecord[] records = new GreyMarketTranLogRecord[logSize];
		
		if(tranLogs != null) {
            for (int i = 0; i < logSize; i++) {
                TLogRecord record = (TLogRecord) tranLogs.get(i);
                GreyMarketTranLogRecord recordJSObj = toTranLogRecordObj(record);
                
                records[i] = recordJSObj;
            }
        }
		
		GreyMarketTranLog greyMarketTranLog = new GreyMarketTranLog();
		
		greyMarketTranLog.Total = tranLogs.size();
		greyMarketTranLog.TlogItems = records;
		return greyMarketTranLog;
	}

	private GreyMarketTranLogRecord toTranLogRecordObj(TLogRecord logRecord) {
		if (logRecord != null) {
			GreyMarketTranLogRecord recordObj = new GreyMarketTranLogRecord();

			recordObj.Seq = logRecord.seqNo;
			recordObj.Flag = logRecord.flag;
			recordObj.Time = formatTranLogTime(logRecord.time);
			recordObj.Volume = logRecord.volume;
			recordObj.Price = parseDouble(logRecord.price);
			
			return recordObj;
		}
		return null;
	}
	
	/*
	 * Converts the time format from hh:mm to hh:mm:ss.
	 */
	private String formatTranLogTime(String time) {
		String rTime = time;
		if(time != null) {
			// Hours may have one or two digits from 0 to 23, so "9:05" becomes "9:05:00". Strings
			// matching neither pattern, such as "24:00" or "9:5", are returned unchanged.
			String hourMinuteSecondPattern = "^([0-9]|0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]$";
			String hourMinutePattern = "^([0-9]|0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
			
			if(Pattern.matches(hourMinuteSecondPattern, time)) {
				rTime = time;
			} else if(Pattern.matches(hourMinutePattern, time)) {
				rTime = time + ":00";
			}
		}
		
		return rTime;
	}

	/**
	 * Each broker id has every '+' turned into '-' and every lowercase 's' removed, so "s+1234"
	 * becomes "-1234". The array length and Total both equal the vector size, so slots map
	 * one-for-one to brokers.
	 */
	private GreyMarketBrokerQueue toBrokerQueueObj(Vector brokerQueue) {
		String[] brokers = new String[brokerQueue.size()];
		
		if(brokerQueue != null) {
            for (int i = 0; i < brokerQueue.size(); i++) {
            	BrokerQElement broker = (BrokerQElement)brokerQueue.get(i);
            	String brokerId = broker.brokerid.replace("+", "-").replace("s", "");
                brokers[i] = parseString(brokerId);
            }
        }
		
		GreyMarketBrokerQueue greyMarketBrokerQueue = new GreyMarketBrokerQueue();
		greyMarketBrokerQueue.Total = brokerQueue.size();
		greyMarketBrokerQueue.Brokers = brokers;
		
		return greyMarketBrokerQueue;
	}
	
	/**
	 * A trailing K, M, B or T multiplies the numeric prefix by 1e3, 1e6, 1e9 or 1e12, so "2.5M"
	 * yields 2500000.0. Lowercase suffixes are not recognised; they fall to the plain parse, which
	 * fails and returns null. Null or empty input also returns null.
	 */
	private Double convertFormattedNumber(String numberStr) {
		Double result = null;
		Long K = (long) 1e3;
		Long M = (long) 1e6;
		Long B = (long) 1e9;
		Long T = (long) 1e12;
		
		if(numberStr == null || numberStr.length() == 0)
			return null;
		
		boolean isK = numberStr.endsWith("K");
		boolean isM = numberStr.endsWith("M");
		boolean isB = numberStr.endsWith("B");
		boolean isT = numberStr.endsWith("T");
		
		if( isK || isM || isB || isT) {
			
			result = parseDouble(numberStr.substring(0, numberStr.length() - 1));
			
			if(result != null) {
				if(isK) {
					result = result * (double)K;
				} else if(isM) {
					result = result * (double)M;
				} else if(isB) {
					result = result * (double)B;
				} else if(isT) {
					result = result * (double)T;
				}
			}
		} else {
			result = parseDouble(numberStr);
		}
		
		return result;
	}
	
	/**
	 * Every exception is caught, so both null input and malformed text yield null instead of
	 * propagating.
	 */
	private Double parseDouble(String value) {
		Double result = null;
		try{
			result = Double.parseDouble(value);
		}catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Follows the same null-on-failure rule as parseDouble; text outside the int range also gives
	 * null.
	 */
	private Integer parseInt(String value) {
		Integer result = null;
		try{
			result = Integer.parseInt(value);
		}catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Returns null for null, malformed or out-of-range text, exactly as the other parse helpers
	 * do.
	 */
	private Long parseLong(String value) {
		Long result = null;
		try{
			result = Long.parseLong(value);
		}catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * Returns an empty string in place of null.
	 */
	private String parseString(String value) {
		return emptyIfNull(value);
	}
	
	/**
	 * Returns an empty string in place of null.
	 */
	private String emptyIfNull(String value) {
		return value == null? "" : value;
	}

}

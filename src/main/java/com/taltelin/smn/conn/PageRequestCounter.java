/*
 * Keeps a running registration count for each application and page in a concurrent map. calculate
 * adds one for a registered page and subtracts one for an unregistered page. hasRegRequest reports
 * whether the count for that pair is still above zero.
 */
package com.taltelin.smn.conn;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class counts the reg/unReg page requests
 * for each different application
 */
public class PageRequestCounter {
    private static final String keyConcatChar = "_";
    private final ConcurrentHashMap<String, Integer> regRequestMap = new ConcurrentHashMap<>();
    
    /**
     * A register and an unregister can arrive in one call. The increment runs first, so passing
     * the same page for both leaves the count as it was. A null or blank page number skips its
     * half of the call.
     */
    public void calculate(int appId, String regPageNo, String unRegPageNo) {
        try {
        	if (!isEmpty(regPageNo)) { //Check valid regPageNo
	            String regAppKey = getKey(appId, regPageNo);
	            //Add 1 to reg request
	            regRequestMap.compute(regAppKey, (k, v) -> (v == null) ? 1 : v.intValue() + 1);
        	}
        	
        	if (!isEmpty(unRegPageNo)) { //Check valid unRegPageNo
	        	String unRegAppKey = getKey(appId, unRegPageNo);
	            //Minus 1 for un reg request
	        	regRequestMap.compute(unRegAppKey, (k, v) -> (v == null || v.intValue() <= 0) ? 0 : v.intValue() - 1);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean hasRegRequest(int appId, String pageNo) {
    	if (!isEmpty(pageNo)) { //Check valid pageNo
	        String regAppKey = getKey(appId, pageNo);
	        Integer regRequestCount = regRequestMap.get(regAppKey);
	        return regRequestCount != null && regRequestCount.intValue() > 0;
    	}
    	
    	return false;
    }
    
    private boolean isEmpty(String pageNo) {
    	return pageNo == null || pageNo.trim().isEmpty();
    }
    
    /**
     * The page number is trimmed first, so app 3 with page " 12 " and app 3 with page "12" both
     * map to the key "3_12".
     */
    private String getKey(int appId, String pageNo) {
    	return appId + keyConcatChar + pageNo.trim();
    }
}

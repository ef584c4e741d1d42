/*
 * Tracks one underlying instrument: an overall RIC, three linked codes (cash, future and EAS), and
 * the latest value received for each code plus a previous close. Blank codes are stored as null.
 * setRic swaps in new codes and clears the values belonging to any code that changed. Incoming
 * field updates go through setData(fid, value, ric), which routes a value to a slot only when ric
 * matches the linked code. returnList packs the values into a fixed four-slot array.
 */
package com.taltelin.smn.option;

public class UnderlyingList{
    private boolean bStockType;
    public String REC_TYPE;
    public String CASH;
    public String FUTURE;
    public String EAS;    
    public String CASHRIC;
    public String FUTURERIC;
    public String EASRIC;
    public String RIC;
    public String PRV_CLS;
    
    /**
     * All four arguments must be non-null because each is trimmed. reset runs first, so every
     * value slot starts null.
     */
    public UnderlyingList(String ric, String eas, String future, String cash){
        reset();
        if (ric.trim().length()>0)
            RIC = ric;
        else
            RIC = null;    
        if (cash.trim().length()>0)
            CASHRIC = cash;
        else
            CASHRIC = null;    
        if (future.trim().length()>0)
            FUTURERIC = future;
        else
            FUTURERIC = null;    
        if (eas.trim().length()>0)
            EASRIC = eas;
        else
            EASRIC = null;    
    }
    
    /**
     * A blank ric leaves RIC unchanged, unlike the constructor, which sets it to null. Each linked
     * code is compared before it is replaced, so an unchanged code keeps its value. Example:
     * CASHRIC "A" and cash "B" gives CASHRIC "B" with CASH and PRV_CLS cleared.
     */
    public void setRic(String ric, String eas, String future, String cash){
        if (ric.trim().length()>0)
            RIC = ric;
        if (!cash.equals(CASHRIC)){
            if (cash.trim().length()>0)
                CASHRIC = cash;
            else
                CASHRIC = null;            
            CASH = null;
            PRV_CLS = null;
        }        
        
        if (!future.equals(FUTURERIC)){        
            if (future.trim().length()>0)
                FUTURERIC = future;
            else
                FUTURERIC = null;            
            FUTURE = null;
        }
        
        if (!eas.equals(EASRIC)){        
            if (eas.trim().length()>0)
                EASRIC = eas;
            else
                EASRIC = null;            
            EAS = null;
        }
    }
    /**
     * Clears REC_TYPE but not bStockType, so isStockType keeps its last answer until setRecType
     * runs again.
     */
    public void reset(){
        REC_TYPE = null; 
        FUTURERIC = null; 
        CASHRIC = null; 
        EASRIC = null; 
        RIC = null; 
        CASH = null; 
        EAS = null; 
        FUTURE = null;
        PRV_CLS = null;
    }
    /**
     * Discards its input; only the three-argument form routes values.
     */
    public void setData(int fid, String value){
    }
    public String getPrvCls(){
        return PRV_CLS;
    }
    public void setData(String value){
        PRV_CLS = value;
    }
    /**
     * Field 303 sets the previous close and 304 sets the last value, both only for the matching
     * code; 274 and 370 both feed EAS. If the cash and future codes are equal, 304 fills CASH
     * only, and a ric matching no linked code is dropped.
     */
    public void setData(int fid, String value, String ric){
        switch(fid){
            case 303:
                if (ric.equals(CASHRIC))
                        PRV_CLS = value;
                break;
            case 304:                
                if (ric.equals(CASHRIC))
                    CASH = value;
                else if(ric.equals(FUTURERIC))
                    FUTURE = value;
                break;
            case 274:
            case 370:
                if (ric.equals(EASRIC))
                    EAS = value;
                break;            
           
        }
    }
    /**
     * Slot order is 0 EAS, 1 CASH, 2 always "", 3 FUTURE; slots whose value is unset hold null.
     */
    public String[] returnList(){
        String[] rtn = new String[4];
        rtn[0] = EAS;
        rtn[1] = CASH;
        rtn[2] = "";
        rtn[3] = FUTURE;
        return rtn;
    }

    // record type "1" marks the underlying as stock type
    public void setRecType(String recType) {
        this.REC_TYPE = recType;
        // Any REC_TYPE other than exactly "1", including null, gives false.
        bStockType = (REC_TYPE == null || !REC_TYPE.equals("1"))?false:true;
    }
    
    public boolean isStockType() {
        return bStockType;
    }
    
}

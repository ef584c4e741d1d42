/*
 * Holds one issuer record: a ric code from which a page number is derived, long and short names in
 * three languages, English and traditional-Chinese disclaimers with their dates, news topic codes,
 * a logo path, three validity flags and two per-language retry counters. An object can be built
 * empty, from a ric alone, or from a full set of display fields, and the copy constructor
 * duplicates every field, including the counters. The ric setters keep pageNo in step with ric,
 * and each retry counter starts at 3 and returns to 3 on its reset method or on clear().
 */
package com.taltelin.smn.lp;

public class LPDataObj {

    /**
     * -1 marks an object with no sort position yet; clear() returns it to -1.
     */
    private int sortID = -1;
    private String ric = "";
    private String pageNo = "";
    private String enName = "";
    private String twName = "";
    private String cnName = "";

    private String shortName_EN = "";
    private String shortName_TW = "";
    private String shortName_CN = "";

    private String WIC = "";
    private String enDisclaimerDate = "";
    private String twDisclaimerDate = "";
    private String enDisclaimer = "";
    private String twDisclaimer = "";
    private String newsTopicCodeRic = "";
    private String newsTopicCode = "";

    private String logoPath = "";

    private boolean isValid = false;
    private boolean is_EN_DisclaimerValid = false;
    private boolean is_TW_DisclaimerValid = false;
    
    /**
     * Public and read or changed directly by other code rather than through methods; both start at
     * 3, and the two reset methods and clear() put them back to 3.
     */
    public int enRetryRemains = 3;
    public int twRetryRemains = 3;
    
    

    // constructor
    public LPDataObj() {
    }

    // constructor
    public LPDataObj(String ric) {
        this.ric = ric;
        // The ric must contain ".HK": indexOf gives -1 otherwise and substring(0, -1) throws
        // StringIndexOutOfBoundsException, and a null ric throws NullPointerException. Example:
        // "1234.HK" gives page number "1234", the text before the first ".HK".
        this.setPageNo(ric.substring(0, ric.indexOf(".HK")));
    }

    // constructor
    public LPDataObj(int sortID, String enName, String twName,
            String shortName_EN, String shortName_TW, String shortName_CN,
            String WIC, String enDisclaimer, String twDisclaimer,
            String newsTopicCodeRic, String logoPath) {
        // This constructor leaves ric, pageNo, cnName, both disclaimer dates and newsTopicCode at
        // "", and all three validity flags false.
        this.sortID = sortID;
        this.enName = enName;
        this.twName = twName;

        this.shortName_EN = shortName_EN;
        this.shortName_TW = shortName_TW;
        this.shortName_CN = shortName_CN;

        this.WIC = WIC;
        this.enDisclaimer = enDisclaimer;
        this.twDisclaimer = twDisclaimer;
        this.newsTopicCodeRic = newsTopicCodeRic;
        this.logoPath = logoPath;
    }

    // copy constructor
    public LPDataObj(LPDataObj input) {
        this.sortID = input.getSortID();
        this.ric = input.getRic();
        this.pageNo = input.getPageNo();
        this.enName = input.getEnName();
        this.twName = input.getTwName();
        this.cnName = input.getCnName();

        // The short names are read straight from the fields because only the locale-switching
        // getShortName exists for them.
        this.shortName_EN = input.shortName_EN;
        this.shortName_TW = input.shortName_TW;
        this.shortName_CN = input.shortName_CN;

        this.WIC = input.getWIC();
        this.enDisclaimerDate = input.getEnDisclaimerDate();
        this.twDisclaimerDate = input.getTwDisclaimerDate();
        this.enDisclaimer = input.getEnDisclaimer();
        this.twDisclaimer = input.getTwDisclaimer();
        this.newsTopicCodeRic = input.getNewsTopicCodeRic();
        this.newsTopicCode = input.getNewsTopicCode();
        this.logoPath = input.getLogoPath();
        // Validity flags and retry counters are copied as well, so a copy keeps the source's
        // validation and retry state.
        this.isValid = input.isValid();
        this.is_EN_DisclaimerValid = input.isENDisclaimerValid();
        this.is_TW_DisclaimerValid = input.isTWDisclaimerValid();
        this.enRetryRemains = input.enRetryRemains;
        this.twRetryRemains = input.twRetryRemains;
    }
    
    public void resetEnRetryAmount(){
        enRetryRemains = 3;
    }
    
    public void resetTwRetryAmount(){
        twRetryRemains = 3;
    }

    public void setSortID(int input) {
        this.sortID = input;
    }

    public void setRic(String input) {
        this.ric = input;
        // Same rule as the ric constructor: the input must contain ".HK" or substring throws, and
        // pageNo is replaced with the text before it.
        this.setPageNo(input.substring(0, input.indexOf(".HK")));
    }

    public void setPageNo(final String input) {
        this.pageNo = input;
    }

    public void setEnName(final String input) {
        this.enName = input;
    }

    public void setTwName(final String input) {
        this.twName = input;
    }

    public void setCnName(final String input) {
        this.cnName = input;
    }

    public void setShortName_EN(final String input) {
        this.shortName_EN = input;
    }

    public void setShortName_TW(final String input) {
        this.shortName_TW = input;
    }

    public void setShortName_CN(final String input) {
        this.shortName_CN = input;
    }

    public void setWIC(final String input) {
        this.WIC = input;
    }

    public void setEnDisclaimerDate(final String input) {
        this.enDisclaimerDate = input;
    }

    public void setTwDisclaimerDate(final String input) {
        this.twDisclaimerDate = input;
    }

    public void setEnDisclaimer(final String input) {
        this.enDisclaimer = input;
    }

    public void setTwDisclaimer(final String input) {
        this.twDisclaimer = input;
    }

    public void setNewsTopicCodeRic(final String input) {
        this.newsTopicCodeRic = input;
    }

    public void setNewsTopicCode(final String input) {
        this.newsTopicCode = input;
    }

    public void setLogoPath(final String input) {
        this.logoPath = input;
    }

    public void setValid(final boolean input) {
        this.isValid = input;
    }

    public void setENDisclaimerValid(final boolean input) {
        this.is_EN_DisclaimerValid = input;
    }

    public void setTWDisclaimerValid(final boolean input) {
        this.is_TW_DisclaimerValid = input;
    }

    /**
     * Returns every field to its construction default except pageNo, which keeps its last value
     * until setRic or setPageNo changes it.
     */
    public void clear() {
        sortID = -1;
        ric = "";
        enName = "";
        twName = "";
        cnName = "";

        shortName_EN = "";
        shortName_TW = "";
        shortName_CN = "";

        WIC = "";
        enDisclaimerDate = "";
        twDisclaimerDate = "";
        enDisclaimer = "";
        twDisclaimer = "";
        newsTopicCodeRic = "";
        newsTopicCode = "";
        logoPath = "";
        isValid = false;
        is_EN_DisclaimerValid = false;
        is_TW_DisclaimerValid = false;
        enRetryRemains = 3;
        twRetryRemains = 3;
    }

    public int getSortID() {
        return sortID;
    }

    public String getRic() {
        return ric;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getEnName() {
        return enName;
    }

    public String getTwName() {
        return twName;
    }

    public String getCnName() {
        return twName;
    }
    
    // locale: 1 = traditional Chinese, 2 = simplified Chinese, otherwise English
    public String getShortName(int locale) {
    	
    	// Example: getShortName(1) gives shortName_TW and getShortName(2) gives shortName_CN; 0, 3
    	// or a negative value all fall through to shortName_EN.
    	switch(locale) {
    	case 1 : return shortName_TW;
    	case 2 : return shortName_CN;
    	default : return shortName_EN;
    	}
        
    }

    public String getWIC() {
        return WIC;
    }

    public String getEnDisclaimerDate() {
        return enDisclaimerDate;
    }

    public String getTwDisclaimerDate() {
        return twDisclaimerDate;
    }

    public String getEnDisclaimer() {
        return enDisclaimer;
    }

    public String getTwDisclaimer() {
        return twDisclaimer;
    }

    public String getNewsTopicCodeRic() {
        return newsTopicCodeRic;
    }

    public String getNewsTopicCode() {
        return newsTopicCode;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isENDisclaimerValid() {
        return is_EN_DisclaimerValid;
    }

    public boolean isTWDisclaimerValid() {
        return is_TW_DisclaimerValid;
    }

}

/*
 * Holds one record for display: an lp page number, short names in three language variants, a logo
 * image, two parallel recommendation slots prefixed r1 and r2, and an underlying name and ric. It
 * is a plain bean with no validation or derived values: callers fill it through the setters and
 * read it back through the getters, and getLpShortName picks one of the three stored names by an
 * int locale code. The constructor assigns nothing, so fields never set stay null for strings and
 * the image, and 0.0 for the doubles.
 */
package com.taltelin.smn.lp.dataObjects;

import java.awt.Image;

public class LPRecommendation {
    /**
     * Kept as a String, unlike the WarrantPage type used for each slot's page number.
     */
    private String lpPageNo;
    private String lpShortName_EN;
    private String lpShortName_TW;
    private String lpShortName_CN;
    private Image lpLogo;

    /**
     * Fields for the first slot. The r2 block below has exactly the same shape and its own getter
     * and setter pairs, so a change to one slot's fields should be mirrored in the other.
     */
    private String r1Ric;
    private WarrantPage r1PageNo;
    private double r1ExPrice;
    private double r1Nominal;
    private double r1ChgPercentage;
    private double r1CallPrice;
    private double r1EffGear;
    
    private String r2Ric;
    private WarrantPage r2PageNo;
    private double r2ExPrice;
    private double r2Nominal;
    private double r2ChgPercentage;
    private double r2CallPrice;
    private double r2EffGear;
    
    /**
     * Stored once for the whole record, not per r1/r2 slot.
     */
    private String udrlyName;
    private String udrlyRic;
    
    public LPRecommendation() {
    }

    /**
     * Locale 1 returns the TW name and 2 the CN name. Any other value, such as 0 or -1, falls to
     * the EN name, so an unknown code still yields a result, which is null if that name was never
     * set.
     */
    public String getLpShortName(int locale) {
      switch(locale) {
        case 1: return lpShortName_TW;
        case 2: return lpShortName_CN;
        default: return lpShortName_EN;
      }
    }
    
    public void setLpShortName_EN(String lpShortName) {
        lpShortName_EN = lpShortName;
    }
    
    public void setLpShortName_TW(String lpShortName) {
      lpShortName_TW = lpShortName;
    }
    
    public void setLpShortName_CN(String lpShortName) {
      lpShortName_CN = lpShortName;
    }
    
    public Image getLpLogo() {
        return lpLogo;
    }

    public void setLpLogo(Image lpLogo) {
        this.lpLogo = lpLogo;
    }

    public WarrantPage getR1PageNo() {
        return r1PageNo;
    }

    public void setR1PageNo(WarrantPage pageNo) {
        r1PageNo = pageNo;
    }
    
    public String getR1Ric() {
      return r1Ric;
    }
    
    public void setR1Ric(String r1Ric) {
      this.r1Ric = r1Ric;
    }

    public double getR1ExPrice() {
        return r1ExPrice;
    }

    public void setR1ExPrice(double exPric) {
        r1ExPrice = exPric;
    }

    public WarrantPage getR2PageNo() {
        return r2PageNo;
    }

    public void setR2PageNo(WarrantPage pageNo) {
        r2PageNo = pageNo;
    }

    public String getR2Ric() {
      return r2Ric;
    }
    
    public void setR2Ric(String r2Ric) {
      this.r2Ric = r2Ric;
    }

    public double getR2ExPrice() {
        return r2ExPrice;
    }

    public void setR2ExPrice(double exPric) {
        r2ExPrice = exPric;
    }

    public double getR1Nominal() {
        return r1Nominal;
    }

    public void setR1Nominal(double nominal) {
        r1Nominal = nominal;
    }

    public double getR1ChgPercentage() {
        return r1ChgPercentage;
    }
    
    public double getR2Nominal() {
        return r2Nominal;
    }

    public double getR2ChgPercentage() {
        return r2ChgPercentage;
    }
    
    public String getLpPageNo() {
        return lpPageNo;
    }
    
    public void setLpPageNo(String lpPageNo) {
        this.lpPageNo = lpPageNo;
    }

    public void setR1ChgPercentage(double chgPercentage) {
        r1ChgPercentage = chgPercentage;
    }

    public void setR2Nominal(double nominal) {
        r2Nominal = nominal;
    }

    public void setR2ChgPercentage(double chgPercentage) {
        r2ChgPercentage = chgPercentage;
    }

    public double getR1CallPrice() {
        return r1CallPrice;
    }

    public void setR1CallPrice(double callPrice) {
        r1CallPrice = callPrice;
    }

    public double getR1EffGear() {
        return r1EffGear;
    }

    public void setR1EffGear(double r1EffGear) {
        this.r1EffGear = r1EffGear;
    }

    public double getR2CallPrice() {
        return r2CallPrice;
    }

    public void setR2CallPrice(double callPrice) {
        r2CallPrice = callPrice;
    }

    public double getR2EffGear() {
        return r2EffGear;
    }

    public void setR2EffGear(double r2EffGear) {
        this.r2EffGear = r2EffGear;
    }

	public String getUdrlyName() {
		return udrlyName;
	}

	public void setUdrlyName(String udrlyName) {
		this.udrlyName = udrlyName;
	}

	public String getUdrlyRic() {
		return udrlyRic;
	}

	public void setUdrlyRic(String udrlyRic) {
		this.udrlyRic = udrlyRic;
	}    
}

/*
 * Holds one warrant row for the search screen, mostly as display-ready strings, plus two G2Date
 * dates and one boolean flag. Plain getters and setters read and write these values. Only the
 * Issuer, LotSize and IssuedShare setters change their input, by trimming it. compareTo orders
 * objects by the integer value of Code and gives any code that does not parse the fixed rank
 * 99999, so a sorted list runs by numeric code.
 */
package com.taltelin.smn.warrantSearch;

import com.taltelin.smn.common.gui.G2Date;

public class WarrantSearchObject implements Comparable<WarrantSearchObject>
{
	/**
	 * Rank given to any Code that Integer.parseInt rejects, such as "", null, "ABC" or " 388" with
	 * a leading space. A numeric code above 99999, such as "123456", still sorts after these, and
	 * a code of exactly "99999" ties with them.
	 */
	private static final int maxValueForComparable = 99999;
	/**
	 * String fields start as "" rather than null, so toString and any reader called before a
	 * setter see an empty value. The untrimmed setters still store a null argument as given.
	 */
	private	String   CP                  = "";
	private	String   Code                = "";

	private String   ENName              = "";
	private String   TWName              = "";
	private String   CNName              = "";
	
	private	String   Nominal             = "";              // Nominal
	private String   ChangeDollar      = "";
	private String   ChangePercentage    = "";
	private	String   Volume              = "";              // Volume
	private	String   TOver               = "";              // T'Over
	private String   EffGear             = "";              // EffGear
	private	String   ExPrice             = "";              // ExPrice
	private	String   CallPrice             = "";              
	private	String   UpperStrike             = "";              // Upper. Strike.
	private	String   LowerStrike             = "";              // Lower. Strike.
	/**
	 * LastTradingDate and ExpDate have no initializer, so they stay null until set, and toString
	 * then prints null for them.
	 */
	private G2Date   LastTradingDate      ;                     // Last Trading Date                      
	private String   OMVPercentage       = "";                 // OMV %
	private String   OMV       = "";                            // OMV
	private	String   Premium              = "";                // Premium
	private	String   UnderlyingNominal             = "";              // Nominal
	private String   Delta             = "";
	private G2Date   ExpDate;
	private String   BidPrice                  = "";
	private String   AskPrice                  = "";
	private String   BidVolume                 = "";
	private String   AskVolume                 = "";
	private	String   Type                 = "";
	private String   IV             = "";
	private String   CVRatio       = "";
	private	String   LotSize     = "";
	private String   Issuer      = "";
	private String   IssuedShare       = "";
	private String   AvailableTradeDay = "";
	private String   UnderlyingStock   = "";
	private String   Industry       = "";
	private String   Sector         = "";
	
	private String PrevClose                  = "";
	private String PL                        = "";
	/**
	 * Stays false until setInTheRange is called.
	 */
	private boolean InTheRange                  = false;

	public String getCode()
	{
		return Code;
	}

	public void setCode(String code)
	{
		Code = code;
	}

	public String getENName()
	{
		return ENName;
	}

	public void setENName(String eNName)
	{
		ENName = eNName;
	}

	public String getTWName()
	{
		return TWName;
	}

	public void setTWName(String tWName)
	{
		TWName = tWName;
	}

	public String getCNName()
	{
		return CNName;
	}

	public void setCNName(String cNName)
	{
		CNName = cNName;
	}

	public String getCP()
	{
		return CP;
	}

	public void setCP(String cP)
	{
		CP = cP;
	}

	public String getType()
	{
		return Type;
	}

	public void setType(String type)
	{
		Type = type;
	}

	public String getNominal()
	{
		return Nominal;
	}

	public void setNominal(String nominal)
	{
		Nominal = nominal;
	}

	public String getUnderlyingNominal()
	{
		return UnderlyingNominal;
	}

	public void setUnderlyingNominal(String underlyingNominal)
	{
		UnderlyingNominal = underlyingNominal;
	}

	public String getPremium()
	{
		return Premium;
	}

	public void setPremium(String premium)
	{
		Premium = premium;
	}

	public String getEffGear()
	{
		return EffGear;
	}

	public void setEffGear(String effGear)
	{
		EffGear = effGear;
	}

	public String getIV()
	{
		return IV;
	}

	public void setIV(String iV)
	{
		IV = iV;
	}

	public String getDelta()
	{
		return Delta;
	}

	public void setDelta(String delta)
	{
		Delta = delta;
	}

	public G2Date getExpDate()
	{
		return ExpDate;
	}

	public void setExpDate(G2Date expDate)
	{
		ExpDate = expDate;
	}

	public G2Date getLastTradingDate()
	{
		return LastTradingDate;
	}

	public void setLastTradingDate(G2Date lastTradingDate)
	{
		LastTradingDate = lastTradingDate;
	}

	public String getTOver()
	{
		return TOver;
	}

	public void setTOver(String tOver)
	{
		TOver = tOver;
	}

	public String getVolume()
	{
		return Volume;
	}

	public void setVolume(String volume)
	{
		Volume = volume;
	}

	public String getExPrice()
	{
		return ExPrice;
	}

	public void setExPrice(String exPrice)
	{
		ExPrice = exPrice;
	}

	public String getBidPrice()
	{
		return BidPrice;
	}

	public void setBidPrice(String bidPrice)
	{
		BidPrice = bidPrice;
	}

	public String getAskPrice()
	{
		return AskPrice;
	}

	public void setAskPrice(String askPrice)
	{
		AskPrice = askPrice;
	}

	public String getBidVolume()
	{
		return BidVolume;
	}

	public void setBidVolume(String bidVolume)
	{
		BidVolume = bidVolume;
	}

	public String getAskVolume()
	{
		return AskVolume;
	}

	public void setAskVolume(String askVolume)
	{
		AskVolume = askVolume;
	}

	public String getIssuer()
	{
		return Issuer;
	}

	public void setIssuer(String issuer)
	{
		// trim drops leading and trailing whitespace, so " ABC " is stored as "ABC"; a null
		// argument throws NullPointerException here, unlike the untrimmed setters.
		Issuer = issuer.trim();
	}

	public String getLotSize()
	{
		return LotSize;
	}

	public void setLotSize(String lotSize)
	{
		// Same trimming and the same non-null precondition as setIssuer.
		LotSize = lotSize.trim();
	}
	
	public String getIssuedShare()
	{
		return IssuedShare;
	}

	public void setIssuedShare(String issuedShare)
	{
		// Same trimming and the same non-null precondition as setIssuer.
		IssuedShare = issuedShare.trim();
	}

	public String getOMV()
	{
		return OMV;
	}

	public void setOMV(String oMV)
	{
		OMV = oMV;
	}

	public String getOMVPercentage()
	{
		return OMVPercentage;
	}

	public void setOMVPercentage(String omvPercentage)
	{
		OMVPercentage = omvPercentage;
	}

	public String getAvailableTradeDay()
	{
		return AvailableTradeDay;
	}

	public void setAvailableTradeDay(String availableTradeDay)
	{
		AvailableTradeDay = availableTradeDay;
	}

	public String getCVRatio()
	{
		return CVRatio;
	}

	public void setCVRatio(String cVRatio)
	{
		CVRatio = cVRatio;
	}

	public String getUpperStrike()
	{
		return UpperStrike;
	}

	public void setUpperStrike(String upperStrike)
	{
		UpperStrike = upperStrike;
	}

	public String getLowerStrike()
	{
		return LowerStrike;
	}

	public void setLowerStrike(String lowerStrike)
	{
		LowerStrike = lowerStrike;
	}

	public String getUnderlyingStock()
	{
		return UnderlyingStock;
	}

	public void setUnderlyingStock(String underlyingStock)
	{
		UnderlyingStock = underlyingStock;
	}

	public String getIndustry()
	{
		return Industry;
	}

	public void setIndustry(String industry)
	{
		Industry = industry;
	}

	public String getSector()
	{
		return Sector;
	}

	public void setSector(String sector)
	{
		Sector = sector;
	}

	public String getCallPrice()
	{
		return CallPrice;
	}

	public void setCallPrice(String callPrice)
	{
		CallPrice = callPrice;
	}

	public String getPrevClose()
	{
		return PrevClose;
	}

	public void setPrevClose(String prevClose)
	{
		PrevClose = prevClose;
	}

	public String getPL()
	{
		return PL;
	}

	public void setPL(String pl)
	{
		PL = pl;
	}

	public boolean getInTheRange()
	{
		return InTheRange;
	}

	public void setInTheRange(boolean inTheRange)
	{
		InTheRange = inTheRange;
	}

	public String getChangeDollar()
	{
		return ChangeDollar;
	}

	public void setChangeDollar(String changeDollar)
	{
		ChangeDollar = changeDollar;
	}

	public String getChangePercentage()
	{
		return ChangePercentage;
	}

	public void setChangePercentage(String changePercentage)
	{
		ChangePercentage = changePercentage;
	}

	@Override
	public String toString()
	{
		// String values appear in single quotes, while the two dates and InTheRange appear
		// unquoted through their own string form.
		return "WarrantSearchObject{" +
				"CP='" + CP + '\'' +
				", Code='" + Code + '\'' +
				", ENName='" + ENName + '\'' +
				", TWName='" + TWName + '\'' +
				", CNName='" + CNName + '\'' +
				", Nominal='" + Nominal + '\'' +
				", ChangeDollar='" + ChangeDollar + '\'' +
				", ChangePercentage='" + ChangePercentage + '\'' +
				", Volume='" + Volume + '\'' +
				", TOver='" + TOver + '\'' +
				", EffGear='" + EffGear + '\'' +
				", ExPrice='" + ExPrice + '\'' +
				", CallPrice='" + CallPrice + '\'' +
				", UpperStrike='" + UpperStrike + '\'' +
				", LowerStrike='" + LowerStrike + '\'' +
				", LastTradingDate=" + LastTradingDate +
				", OMVPercentage='" + OMVPercentage + '\'' +
				", OMV='" + OMV + '\'' +
				", Premium='" + Premium + '\'' +
				", UnderlyingNominal='" + UnderlyingNominal + '\'' +
				", Delta='" + Delta + '\'' +
				", ExpDate=" + ExpDate +
				", BidPrice='" + BidPrice + '\'' +
				", AskPrice='" + AskPrice + '\'' +
				", BidVolume='" + BidVolume + '\'' +
				", AskVolume='" + AskVolume + '\'' +
				", Type='" + Type + '\'' +
				", IV='" + IV + '\'' +
				", CVRatio='" + CVRatio + '\'' +
				", LotSize='" + LotSize + '\'' +
				", Issuer='" + Issuer + '\'' +
				", IssuedShare='" + IssuedShare + '\'' +
				", AvailableTradeDay='" + AvailableTradeDay + '\'' +
				", UnderlyingStock='" + UnderlyingStock + '\'' +
				", Industry='" + Industry + '\'' +
				", Sector='" + Sector + '\'' +
				", PrevClose='" + PrevClose + '\'' +
				", InTheRange=" + InTheRange +
				", PL='" + PL + '\'' +
				'}';
	}

	/**
	 * Orders ascending by the integer value of Code. It returns -1 when this code's number is
	 * smaller than the other's, 0 when they are equal, and 1 otherwise. For example "388" comes before "700", and "ABC"
	 * (rank 99999) comes after both.
	 */
	public int compareTo(WarrantSearchObject o) {
		// Both codes pass through getInteger, so a null or non-numeric Code on either side never
		// throws; it simply ranks as 99999.
		int mine = getInteger(this.Code);
		int other = getInteger(o.Code);
		// Comparing with > and == rather than subtracting cannot overflow: mine = -2000000000 and
		// other = 2000000000 would wrap if subtracted. Two non-numeric codes both rank 99999 and
		// return 0, so a stable sort keeps their existing order.
		return (other > mine)? -1: (other == mine ? 0 : 1);
	}

	/**
	 * Returns a boxed Integer, which compareTo unboxes to int.
	 */
	public Integer getInteger(String str) {
		 try {
			 return Integer.parseInt(str);
		 }catch(Exception e) {
			 return maxValueForComparable;
		 }
	}
}

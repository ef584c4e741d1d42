/*
 * Holds one warrant's fields for a summary row, with a plain getter and setter for each field.
 * Every value except the expiry date is kept as a String, so any formatting the caller supplies is
 * kept unchanged and no parsing or validation happens here. Setters accept null and overwrite the
 * previous value, and getters return exactly what was last set, or null if nothing was.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

import com.taltelin.smn.common.gui.G2Date;

public class WarrantSummaryWarrantPowerObject {

	/**
	 * Field names start with a capital letter while setter parameters are lower-camel, so each
	 * setter needs the explicit this qualifier.
	 */
	private String Code;
	private String ENName;
	private String TWName;
	private String CNName;
	private String CP;
	private String Type;
	/**
	 * Price and change figures are Strings, not numbers, so sorting or arithmetic on them needs
	 * the caller to parse them first.
	 */
	private String Nominal;
	private String ChangeDollar;
	private String ChangePercentage;
	private String Premium;
	private String EffGear;
	private String IV;
	private String Delta;
	/**
	 * The only non-String field, so date comparison or formatting depends on the G2Date type
	 * rather than on text.
	 */
	private G2Date ExpDate;
	private String TOver;
	private String ExPrice;
	private String Issuer;
	
	/**
	 * These two fields are declared apart from the rest, but their accessors behave the same way
	 * as the others.
	 */
	private String Volume;
	private String OMV;
	

	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		this.Code = code;
	}
	public String getENName() {
		return ENName;
	}
	public void setENName(String eNName) {
		this.ENName = eNName;
	}
	public String getTWName() {
		return TWName;
	}
	public void setTWName(String tWName) {
		this.TWName = tWName;
	}
	public String getCNName() {
		return CNName;
	}
	public void setCNName(String cNName) {
		this.CNName = cNName;
	}
	public String getCP() {
		return CP;
	}
	public void setCP(String cP) {
		this.CP = cP;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public String getNominal() {
		return Nominal;
	}
	public void setNominal(String nominal) {
		this.Nominal = nominal;
	}
	public String getChangeDollar() {
		return ChangeDollar;
	}
	public void setChangeDollar(String changeDollar) {
		this.ChangeDollar = changeDollar;
	}
	public String getChangePercentage() {
		return ChangePercentage;
	}
	public void setChangePercentage(String changePercentage) {
		this.ChangePercentage = changePercentage;
	}
	public String getPremium() {
		return Premium;
	}
	public void setPremium(String premium) {
		this.Premium = premium;
	}
	public String getEffGear() {
		return EffGear;
	}
	public void setEffGear(String effGear) {
		this.EffGear = effGear;
	}
	public String getIV() {
		return IV;
	}
	public void setIV(String iV) {
		this.IV = iV;
	}
	public String getDelta() {
		return Delta;
	}
	public void setDelta(String delta) {
		this.Delta = delta;
	}
	public G2Date getExpDate() {
		return ExpDate;
	}
	/**
	 * Stores the given reference without making a copy.
	 */
	public void setExpDate(G2Date expDate) {
		this.ExpDate = expDate;
	}
	public String getTOver() {
		return TOver;
	}
	public void setTOver(String tOver) {
		this.TOver = tOver;
	}
	public String getExPrice() {
		return ExPrice;
	}
	public void setExPrice(String exPrice) {
		this.ExPrice = exPrice;
	}
	public String getIssuer() {
		return Issuer;
	}
	public void setIssuer(String issuer) {
		this.Issuer = issuer;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		this.Volume = volume;
	}
	public String getOMV() {
		return OMV;
	}
	public void setOMV(String oMV) {
		this.OMV = oMV;
	}
	
}

package com.taltelin.smn.quotaPage;

/**
 * <h>QuotaBean</h>
 * Holds the quota figures of one quota record.
 */
public class QuotaBean {
	/**
	 * One entry per locale index, read as 0 English, 1 Traditional Chinese, 2 Simplified Chinese;
	 * QuotaPage reads indexes 0 to 2, so the array needs at least three entries.
	 */
	private String[] name;
	/**
	 * QuotaPage stores DQB, used and usedpercent as display strings, already formatted when
	 * received.
	 */
	private String DQB;
	private String DQBpercent;
	private String used;
	private String usedpercent ;
	private String totalDQ;
	/**
	 * Matched against DropDownListConstants.QUOTA_RIC to choose the table row.
	 */
	private String ric;
	/**
	 * @return the usedpercent
	 */
	public String getUsedpercent() {
		return usedpercent;
	}
	/**
	 * @param usedpercent the usedpercent to set
	 */
	public void setUsedpercent(String usedpercent) {
		this.usedpercent = usedpercent;
	}
	
	
	/**
	 * @return the ric
	 */
	public String getRic() {
		return ric;
	}
	/**
	 * @param ric the ric to set
	 */
	public void setRic(String ric) {
		this.ric = ric;
	}
	/**
	 * @return the name
	 */
	public String[] getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String[] name) {
		this.name = name;
	}
	/**
	 * @return the dQB
	 */
	public String getDQB() {
		return DQB;
	}
	/**
	 * @param dQB the dQB to set
	 */
	public void setDQB(String dQB) {
		DQB = dQB;
	}
	/**
	 * @return the dQBpercent
	 */
	public String getDQBpercent() {
		return DQBpercent;
	}
	/**
	 * @param dQBpercent the dQBpercent to set
	 */
	public void setDQBpercent(String dQBpercent) {
		DQBpercent = dQBpercent;
	}
	/**
	 * @return the used
	 */
	public String getUsed() {
		return used;
	}
	/**
	 * @param used the used to set
	 */
	public void setUsed(String used) {
		this.used = used;
	}
	/**
	 * @return the totalDQ
	 */
	public String getTotalDQ() {
		return totalDQ;
	}
	/**
	 * @param totalDQ the totalDQ to set
	 */
	public void setTotalDQ(String totalDQ) {
		this.totalDQ = totalDQ;
	}
	
	
}

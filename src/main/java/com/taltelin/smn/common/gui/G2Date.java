/*
 * A java.sql.Date whose toString renders the stored time with one of the shared static formatters,
 * chosen by a format id fixed at construction. The no-argument constructor builds an empty date
 * that prints as an empty string. The one-argument constructor prints as day/month/two-digit year,
 * and unknown ids fall back to that same format. The highlight flag is only stored and read back;
 * formatting ignores it.
 */
package com.taltelin.smn.common.gui;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class G2Date extends Date
{
	//use Short Format
	public static final SimpleDateFormat defaultDateFormatter = new SimpleDateFormat("dd/MM/yy");
	public static final SimpleDateFormat dateFormatter_dd_mm_yyyy = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat defaultDateTimeFormatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
	public static final SimpleDateFormat dateFormatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyyMMdd'-'HHmmss");
	public static final SimpleDateFormat defaultInputDateFormatter = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat dateFormatter_d_m_yyyy = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Locale.ENGLISH makes the MMM month names English whatever the default locale is.
	 */
	public static final SimpleDateFormat dateFormatter_dd_mmm_yyyy_hh_mm = new SimpleDateFormat("dd MMM yyyy HH:mm",Locale.ENGLISH);
	public static final SimpleDateFormat dateFormatter_dd_mmm_yyyy = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
	public static final SimpleDateFormat dateFormatter_hh_mm_ss_dd_mmm_yy = new SimpleDateFormat("HH:mm:ss dd/MM/yy",Locale.ENGLISH);
	public static final SimpleDateFormat dateFormatter_ddMMyyyy = new SimpleDateFormat("ddMMyyyy");

	//use for parse in SimpleDateFormat
	public static final SimpleDateFormat dateParseFormatter1 = new SimpleDateFormat("yyyyMMdd'-'HHmmss");
	/**
	 * None of the parse formatters is referenced by toString.
	 */
	public static final SimpleDateFormat dateParseFormatter2 = new SimpleDateFormat("yyyyMMdd HHmmss");
	public static final SimpleDateFormat dateParseFormatter3 = new SimpleDateFormat("MM-dd-yyyy");
    public static final SimpleDateFormat dateParseFormatter4 = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat dateParseFormatter5 = new SimpleDateFormat("dd MM yyyy HH:mm");
    public static final SimpleDateFormat dateParseFormatter6 = new SimpleDateFormat("dd MM yyyy");
    public static final SimpleDateFormat dateParseFormatter7 = new SimpleDateFormat("ddMMyyyy");

	/**
	 * Format ids read by toString; each case maps to one formatter above.
	 */
	public static final int EMPTY_DATE = -1;
	public static final int DEFAULT_DATE = 0;
	public static final int DEFAULT_DATETIME = 1;
	public static final int YYYYMMDD = 2;
	public static final int YYYYMMDD_HHMMSS = 3;
	public static final int DEFAULT_INPUTDATE = 4;
	public static final int D_M_YYYY = 5;
	public static final int DD_MMM_YYYY_HHMM = 6;
	public static final int DD_MMM_YYYY = 7;
	public static final int HH_MM_SS_DD_MMM_YY = 8;
	public static final int DD_MM_YY = 9;
	public static final int DDMMYYYY = 10;

	private boolean bHighLight = false;
	/**
	 * Defaults to DEFAULT_DATE, so G2Date(long) without an id uses the short dd/MM/yy form.
	 */
	private int dateFormatID = DEFAULT_DATE;

	public G2Date()
	{
		// Time -1 is one millisecond before the epoch, but the EMPTY_DATE id makes toString return
		// an empty string anyway.
		super(-1);
		dateFormatID = -1;
	}

	public G2Date(long time) {
		super(time);
	}

	public G2Date(long time,int id) {
		super(time);
		// Any int is accepted; ids outside the constants reach the default case in toString.
		dateFormatID = id;
	}

	public String toString(){
		String strVal = null;

		switch (dateFormatID){
		case EMPTY_DATE:
			strVal = "";
			break;
		case DEFAULT_DATE:
			// The formatters have no time zone set, so they format the stored time in the JVM
			// default time zone.
			strVal = defaultDateFormatter.format(this);
			break;
		case DEFAULT_DATETIME:
			strVal = defaultDateTimeFormatter.format(this);
			break;
		case YYYYMMDD:
			strVal = dateFormatter_yyyyMMdd.format(this);
			break;
		case YYYYMMDD_HHMMSS:
			strVal = dateTimeFormatter.format(this);
			break;
		case DEFAULT_INPUTDATE:
			strVal = defaultInputDateFormatter.format(this);
			break;
		case D_M_YYYY:
			strVal = dateFormatter_d_m_yyyy.format(this);
			break;
		case DD_MMM_YYYY_HHMM:
			strVal = dateFormatter_dd_mmm_yyyy_hh_mm.format(this);
			break;
		case DD_MMM_YYYY:
			strVal = dateFormatter_dd_mmm_yyyy.format(this);
			break;
		case HH_MM_SS_DD_MMM_YY:
			strVal = dateFormatter_hh_mm_ss_dd_mmm_yy.format(this);
			break;
		case DD_MM_YY:
		    strVal = dateFormatter_dd_mm_yyyy.format(this);
		    break;
		case DDMMYYYY:
			strVal = dateFormatter_ddMMyyyy.format(this);
			break;
		default:
			strVal = defaultDateFormatter.format(this);
			break;
		}

		return strVal;
	}

	public void setBHighLight(boolean bHighLight) {
		this.bHighLight = bHighLight;
	}

	public boolean isBHighLight() {
		return bHighLight;
	}
}

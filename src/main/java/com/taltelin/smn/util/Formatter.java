/*
 * Turns numeric strings and doubles into display text for prices, signed changes, K/M/B
 * abbreviated amounts, dates and padded fields, and holds a few numeric helpers. Most formatters
 * parse the input with new Double, round the magnitude half away from zero to the digits they show
 * by scaling, calling Math.round and dividing back, then pass the result to one of the shared
 * static DecimalFormat patterns below. Input that cannot be parsed usually comes back unchanged
 * instead of throwing. Every method is static synchronized, so calls through them queue on the
 * class lock and no two of them run a shared DecimalFormat at the same time. The significant-digit
 * formatters all funnel through roundForSignificantDigit.
 */
package com.taltelin.smn.util;

import com.taltelin.smn.conn.DataBridge;

import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class Formatter
{

    /**
     * Two to three decimals and no grouping: 1.5 prints "1.50" and 1.234 prints "1.234". Callers
     * round to three places first, so the pattern's own half-even rounding rarely decides a digit.
     */
    public static DecimalFormat priceFormat = new DecimalFormat("#0.00#");
    /**
     * One or two decimals, used by formatPrice for magnitudes of 1000 and more: 1234.5 prints
     * "1234.5".
     */
    public static DecimalFormat priceFormat2 = new DecimalFormat("#0.0#");
    /**
     * Grouped, with two to four decimals: 12345.6 prints "12,345.60".
     */
    public static DecimalFormat priceFormatWith4Decimal = new DecimalFormat("#,##0.00##");
    /**
     * Positives, and zero as well, get an explicit '+' prefix, which is why the signed formatters
     * strip a leading '+' when the value is zero.
     */
    public static DecimalFormat signPriceFormat = new DecimalFormat("+#,##0.00#;-#,##0.00#");
    public static DecimalFormat sign4Decimal = new DecimalFormat("+#0.0000;-#0.0000");
    public static DecimalFormat sign3Decimal = new DecimalFormat("+#0.000;-#0.000");
    public static DecimalFormat sign2Decimal = new DecimalFormat("+#0.00;-#0.00");
    public static DecimalFormat sign0Decimal = new DecimalFormat("+#0;-#0");
    public static DecimalFormat sign3DWithSeperator = new DecimalFormat("+#,##0.000;-#,##0.000");
	
	/**
	 * The unsign patterns show a fixed number of decimals with no '+' prefix; negatives still
	 * print with '-'.
	 */
	public static DecimalFormat unsign6Decimal = new DecimalFormat("#0.000000");
	public static DecimalFormat unsign4Decimal = new DecimalFormat("#0.0000");
    public static DecimalFormat unsign3Decimal = new DecimalFormat("#0.000");
    public static DecimalFormat unsign2Decimal = new DecimalFormat("#0.00");
    public static DecimalFormat unsign1Decimal = new DecimalFormat("#0.0");
    /**
     * Optional '#' fraction digits drop trailing zeros: 2.50 prints "2.5" and 3.00 prints "3".
     */
    public static DecimalFormat custom_unsign2Decimal = new DecimalFormat("#0.##");
    public static DecimalFormat custom_unsign1Decimal = new DecimalFormat("#0.#");
    public static DecimalFormat custom_unsign0Decimal = new DecimalFormat("#");
    public static DecimalFormat unsign3DWithSeperator = new DecimalFormat("#,##0.000");
    public static DecimalFormat unsign2DWithSeperator = new DecimalFormat("#,##0.00");
    /**
     * Up to three decimals with trailing zeros dropped; the significant-digit formatters print
     * their rounded value with it before adding a K, M or B suffix.
     */
    public static DecimalFormat noDecimalZero = new DecimalFormat("#0.###");
    /**
     * Grouped integer: 1234567 prints "1,234,567".
     */
    public static DecimalFormat intSeperator = new DecimalFormat("#,##0");
    public static DecimalFormat intNoSeperator = new DecimalFormat("###0");  
    
	/**
	 * The negative subpattern only supplies its '-' prefix; digit counts and grouping come from
	 * the positive part, so -1234.5 still prints "-1,234.5".
	 */
	public static DecimalFormat sign1Decimal = new DecimalFormat("+#,##0.0;-#0.0");
	public static DecimalFormat unsign0Decimal = new DecimalFormat("###0");

	
    
    /**
     * Index 0 is blank so a 1-based month number can index the array directly, as formatDate does.
     */
    public final static String[] months =
        {
        "", "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
        "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * Left-pads in with the pack character up to length: ("42", 5, '0') gives "00042". Null, or a
     * string already at or past length, is returned as is; nothing is truncated.
     */
    public static synchronized String packSpaceAtFront(String in, int length, char pack)
    {
        if (in != null)
        {
            int inLength = in.length();
            if (inLength < length)
            {
                StringBuffer newString = new StringBuffer();
                for (int i = 0; i < (length - inLength); i++)
                {
                    newString.append(pack);
                }
                newString.append(in);
                return newString.toString();
            }
        }
        return in;
    }

    /**
     * Right-pads in with the pack character up to length: ("AB", 4, ' ') gives "AB  ". Null or a
     * long enough string is returned as is.
     */
    public static synchronized String packSpaceAtBack(String in, int length, char pack)
    {
        if (in != null)
        {
            int inLength = in.length();
            if (inLength < length)
            {
                StringBuffer newString = new StringBuffer(in);
                for (int i = 0; i < (length - inLength); i++)
                {
                    newString.append(pack);
                }
                return newString.toString();
            }
        }
        return in;
    }

    public static synchronized String formatPrice(String inPrice)
    {
        return formatPrice(inPrice, true);
    }

    /**
     * Prints a price with two to three decimals below 1000 in magnitude and one to two from 1000
     * up; withSpace right-pads with spaces so the fraction part always takes the same width and
     * prices line up in a column.
     */
    public static synchronized String formatPrice(String inPrice, boolean withSpace)
    {
        try
        {
        	if(inPrice == null)
        	{
        		// Null yields five spaces, a blank of roughly price width, instead of null.
        		return "     ";
        	}
            double price = new Double(inPrice).doubleValue();
            String formattedPrice = inPrice;
            // diffLim is the column count wanted for the point plus fraction digits: four for
            // "#0.00#" (point and up to three digits), three for "#0.0#".
            int diffLim = 4;
            if (price < 0)
            {
                // Rounds the magnitude to three places half up, then restores the sign: -1.2346
                // gives round(1234.6) = 1235 and then -1.235, so negatives round away from zero
                // just like positives.
                price = (new Double(Math.round(price * -1000)).doubleValue()) / -1000;
                // The negative branch uses <= -1000 to mirror the positive >= 1000, so the switch
                // to fewer decimals depends only on magnitude.
                if (price <= -1000)
                {
                    formattedPrice = priceFormat2.format(price);
                    diffLim = 3;
                }
                else
                {
                    formattedPrice = priceFormat.format(price);
                }
            }
            else
            {
                price = (new Double(Math.round(price * 1000)).doubleValue()) / 1000;
                if (price >= 1000)
                {
                    formattedPrice = priceFormat2.format(price);
                    diffLim = 3;
                }
                else
                {
                    formattedPrice = priceFormat.format(price);
                }
            }

            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();

            // difference counts the point and the digits after it: "12.50" has length 5 and its
            // point at 2, so difference is 3 and one space is appended to match the width of
            // "12.345".
            int difference = (length - decimalPoint);

            if (withSpace)
            {
                if (difference < diffLim)
                {
                    for (int i = difference; i < diffLim; i++)
                    {
                        formattedPrice = formattedPrice + ' ';
                    }
                }
            }
            return formattedPrice;
        }
        catch (Exception e)
        {
            // Unparseable input, such as "N/A", is handed back untouched.
            return inPrice;
        }
    }

    /**
     * Groups thousands and keeps two to four decimals after rounding to four places: "12345.67891"
     * gives "12,345.6789".
     */
    public static synchronized String formatPriceWith4Decimal(String inPrice, boolean withSpace)
    {
        try
        {
        	if(inPrice == null)
        	{
        		return "      ";
        	}
            double price = new Double(inPrice).doubleValue();
            if (price < 0)
            {
                price = (new Double(Math.round(price * -10000)).doubleValue()) / -10000;
            }
            else
            {
                price = (new Double(Math.round(price * 10000)).doubleValue()) / 10000;
            }
            String formattedPrice = priceFormatWith4Decimal.format(price);

            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();

            int difference = (length - decimalPoint);

            return formattedPrice;
        }
        catch (Exception e)
        {
            return inPrice;
        }
    }

    public static synchronized String formatPriceWithSign(String inPrice)
    {
        return formatPriceWithSign(inPrice, true);
    }

    /**
     * Signed counterpart of formatPrice: always uses the grouped "+#,##0.00#" pattern, pads the
     * fraction to four columns when asked, and shows zero with no sign.
     */
    public static synchronized String formatPriceWithSign(String inPrice, boolean withSpace)
    {
        try
        {
        	if(inPrice == null)
        	{
        		return "     ";
        	}
            double price = new Double(inPrice).doubleValue();
            if (price < 0)
            {
                price = (new Double(Math.round(price * -1000)).doubleValue()) / -1000;
            }
            else
            {
                price = (new Double(Math.round(price * 1000)).doubleValue()) / 1000;
            }
            String formattedPrice = signPriceFormat.format(price);

            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = (length - decimalPoint);

            if (withSpace)
            {
                if (difference < 4)
                {
                    // "+1,234.50" has difference 3, so one space is added to line up with
                    // three-decimal values such as "+1,234.567".
                    for (int i = difference; i < 4; i++)
                    {
                        formattedPrice = formattedPrice + ' ';
                    }
                }
            }

            // Stripping runs after padding, so a zero keeps its trailing space while losing only
            // the '+'.
            if (price == 0)
            {
                if (formattedPrice.startsWith("+"))
                {
                    formattedPrice = formattedPrice.substring(1);
                }
            }
            return formattedPrice;
        }
        catch (Exception e)
        {
            return inPrice;
        }
    }

    public static synchronized String formatSign4Decimal(String inNumber)
    {
        return formatSign4Decimal(inNumber, false);
    }
    
    /**
     * Literal, non-regex replacement of every occurrence of oldChar, scanning left to right:
     * ("a,b,c", ",", ";") gives "a;b;c". line must not be null.
     */
    public static synchronized String replaceAll(String line, String oldChar, String newChar)
    {
        StringBuffer sb = new StringBuffer();
        int beginIndex = 0;
        int endIndex = line.indexOf(oldChar, beginIndex);
        while (beginIndex >= 0 && endIndex >= 0)
        {
            sb.append(line.substring(beginIndex, endIndex) + newChar);
            // Scanning resumes after the whole match, so overlapping occurrences are not replaced
            // twice: ("aaa", "aa", "b") gives "ba".
            beginIndex = endIndex + oldChar.length();
            endIndex = line.indexOf(oldChar, beginIndex);
        }
        // Whatever follows the last match, or the whole line when there is none, is appended
        // unchanged.
        sb.append(line.substring(beginIndex));
        return sb.toString();
    }

    /**
     * Prints a signed four-decimal value; with replaceZero, trailing zeros become spaces so the
     * width stays fixed while the digits read shorter.
     */
    public static synchronized String formatSign4Decimal(String inNumber, boolean replaceZero)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -10000)).doubleValue()) / -10000;
            }
            else
            {
                number = (new Double(Math.round(number * 10000)).doubleValue()) / 10000;
            }
            if (replaceZero)
            {
                String formatedNo = sign4Decimal.format(number);
                StringBuffer s = new StringBuffer();
                int i;
                // Walks back from the end while it sees '0', inserting one space for each:
                // "+1.2300" becomes "+1.23  ". The walk stops at the point, so "+5.0000" becomes
                // "+5.    ".
                for (i = formatedNo.length() - 1; i > -1 && formatedNo.charAt(i) == '0'; i--)
                {
                    s.insert(0, ' ');
                }
                // Copies the remaining characters, from index i down to 0, in front of the spaces,
                // rebuilding the string in its original order.
                for (int j = i; j > -1; j--)
                {
                    s.insert(0, formatedNo.charAt(j));
                }
                // Zero gives "+0.    " after the trailing-zero pass; dropping the '+' leaves "0.
                // ".
                if (number == 0 && s.toString().startsWith("+"))
                {
                    return s.toString().substring(1);
                }
                else
                {
                    return s.toString();
                }
            }
            else
            {
                String rtn = sign4Decimal.format(number);
                if(number == 0 && rtn.startsWith("+"))
                {
                	return rtn.substring(1);
                }
				else 
                {
					return rtn;
				}
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }
    
    /**
     * Gives about three significant digits with a K, M or B suffix from 10000 up: 12345 becomes
     * 12.345K, then roundForSignificantDigit(1000, 12.345) gives 12.3, printed "12.3K".
     */
    public static synchronized String format3SignificantDigit(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            // Only values at or above 10000 are scaled, so negatives and anything at or beyond one
            // trillion print without a suffix.
            if (number >= 10000)
            {
                if (number < 1000000.0) {
					number /= 1000.0;
					suffix = "K";
				} else if (number < 1000000000.0) {
					number /= 1000000.0;
					suffix = "M";
				} else if (number < 1000000000000.0) {
					number /= 1000000000.0;
					suffix = "B";
				}
            }
                number = roundForSignificantDigit(1000, number);
                String rtn = noDecimalZero.format(number) + suffix;
                if(number == 0 && rtn.startsWith("+"))
                {
                	return rtn.substring(1);
                }
				else 
                {
					return rtn;
				}
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }
    
    public static synchronized String formatSign3SignificantDigit(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            // Works on the magnitude and never puts the sign back, so -25000 and 25000 both print
            // "25K".
            if(number < 0)
            {
                number = 0 - number;
            }
            if (number >= 10000)
            {
				if (number < 1000000.0) {
					number /= 1000.0;
					suffix = "K";
				} else if (number < 1000000000.0) {
					number /= 1000000.0;
					suffix = "M";
				} else if (number < 1000000000000.0) {
					number /= 1000000000.0;
					suffix = "B";
				}
            }
            number = roundForSignificantDigit(1000, number);
            String rtn = noDecimalZero.format(number) + suffix;
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }            	
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Signed three-decimal value: 1.23456 gives "+1.235", -0.5 gives "-0.500", and zero gives
     * "0.000".
     */
    public static synchronized String formatSign3Decimal(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -1000)).doubleValue()) / -1000;
            }
            else
            {
                number = (new Double(Math.round(number * 1000)).doubleValue()) / 1000;
            }
            String rtn = sign3Decimal.format(number);
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }            	
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Signed two-decimal value: 3.14159 gives "+3.14", and zero prints "0.00" once its '+' is
     * stripped.
     */
    public static synchronized String formatSign2Decimal(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
            }
            else
            {
                number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
            }
            String rtn = sign2Decimal.format(number);
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    public static synchronized String formatSign0Decimal(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                // Negating around Math.round rounds ties away from zero: -2.5 gives -3, whereas
                // Math.round(-2.5) alone gives -2.
                number = -Math.round(-number);
            }
            else
            {
                number = new Double(Math.round(number)).doubleValue();
            }
            // Rounded half up to the integer it is printed as: 2.5 gives "+3", 0.4 gives "0".
            String rtn = sign0Decimal.format(number);
            // Both branches leave zero as positive 0.0, which prints "+0"; dropping the first
            // character gives "0".
            if (number == 0)
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }
    
    /**
     * Same rounding and zero handling as the String overload, for callers that already hold a
     * double.
     */
    public static synchronized String formatSign0Decimal(double number)
    {
        if (number < 0)
        {
            number = -Math.round(-number);
        }
        else
        {
            number = new Double(Math.round(number)).doubleValue();
        }
        if (number == 0)
        {
            return sign0Decimal.format(number).substring(1);
        }
        return sign0Decimal.format(number);
    }

    /**
     * Signed, grouped, three decimals: 12345.6789 gives "+12,345.679".
     */
    public static synchronized String formatSign3DWithSeperator(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -1000)).doubleValue()) / -1000;
            }
            else
            {
                number = (new Double(Math.round(number * 1000)).doubleValue()) / 1000;
            }
            String rtn = sign3DWithSeperator.format(number);
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

	/**
	 * Six fixed decimals, rounded half away from zero first: 0.1234567 gives "0.123457".
	 */
	public static synchronized String formatUnsign6Decimal(String inNumber)
	{
        try
        {
            if(inNumber == null)
            {
              return inNumber;
            }
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
              number = (new Double(Math.round(number * -1000000)).doubleValue()) / -1000000;
            }
            else
            {
              number = (new Double(Math.round(number * 1000000)).doubleValue()) / 1000000;
            }
            return unsign6Decimal.format(number);
        }
        catch (Exception e)
        {
            return inNumber;
        }		
	}
	
    public static synchronized String formatUnsign4Decimal(String inNumber)
    {
        return formatUnsign4Decimal(inNumber, false);
    }

    /**
     * Four fixed decimals; with replaceZero the trailing zeros turn into spaces as in
     * formatSign4Decimal: 1.5 gives "1.5   ".
     */
    public static synchronized String formatUnsign4Decimal(String inNumber, boolean replaceZero)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -10000)).doubleValue()) / -10000;
            }
            else
            {
                number = (new Double(Math.round(number * 10000)).doubleValue()) / 10000;
            }
            if (replaceZero)
            {
                String formatedNo = unsign4Decimal.format(number);
                StringBuffer s = new StringBuffer();
                int i;
                for (i = formatedNo.length() - 1; i > -1 && formatedNo.charAt(i) == '0'; i--)
                {
                    s.insert(0, ' ');
                }
                for (int j = i; j > -1; j--)
                {
                    s.insert(0, formatedNo.charAt(j));
                }
                return s.toString();
            }
            else
            {
                return unsign4Decimal.format(number);                
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }    

    /**
     * The Double constructor throws inside the try for null or bad text, so either one comes back
     * unchanged.
     */
    public static synchronized String formatUnsign3Decimal(String inNumber)
    {
        try
        {
			return formatUnsign3Decimal(new Double(inNumber).doubleValue());
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

	/**
	 * 2.0005 rounds to 2.001 and prints "2.001"; fewer digits are padded with zeros, so 2 prints
	 * "2.000".
	 */
	public static synchronized String formatUnsign3Decimal(double number)
	{
		if (number < 0)
		{
			number = (new Double(Math.round(number * -1000)).doubleValue()) / -1000;
		}
		else
		{
			number = (new Double(Math.round(number * 1000)).doubleValue()) / 1000;
		}

		return unsign3Decimal.format(number);
	}    

    public static synchronized String formatUnsign3DWithSeperator(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
			return formatUnsign3DWithSeperator(new Double(inNumber).doubleValue());
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

	/**
	 * Grouped three decimals: 1234567.8912 gives "1,234,567.891".
	 */
	public static synchronized String formatUnsign3DWithSeperator(double number)
	{
		if (number < 0)
		{
			number = (new Double(Math.round(number * -1000)).doubleValue()) / -1000;
		}
		else
		{
			number = (new Double(Math.round(number * 1000)).doubleValue()) / 1000;
		}

		return unsign3DWithSeperator.format(number);
	}

    /**
     * Two fixed decimals: 2.005 gives "2.01" or "2.00" depending on the exact double nearest
     * 2.005, since the scaling step multiplies before rounding.
     */
    public static synchronized String formatUnsign2Decimal(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
            }
            else
            {
                number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
            }
            return unsign2Decimal.format(number);
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Grouped two decimals: 1234.5 gives "1,234.50".
     */
    public static synchronized String formatUnsign2DWithSeperator(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
            }
            else
            {
                number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
            }
            return unsign2DWithSeperator.format(number);
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Returns the parsed value rounded to two places, not text: "3.14159" gives 3.14. Null or
     * unparseable input gives 0.0, so a caller cannot tell it apart from a real zero.
     */
    public static synchronized double formatDouble(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return 0.0;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
            }
            else
            {
                number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
            }
            return number;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

	// Formats a rights value: integer part only when it is longer than numOfDigits, otherwise keeps the decimals
	public static synchronized String formatSubRights(String inNumber,
			int numOfDigits) {

		String returnString = "";
		// Null input throws here, before the try is reached.
		inNumber = inNumber.trim();

		try {
			// Text without a '.' makes indexOf return -1, the substring call throws, and the catch
			// leaves returnString as "".
			String beforeDecimal = inNumber.substring(0, inNumber.indexOf("."));
			String afterDecimal = inNumber.substring(inNumber.indexOf(".") + 1);
			if (beforeDecimal.length() > numOfDigits) { // integer part longer than numOfDigits
				// Example with numOfDigits 3: "12345.6" has a five-digit integer part and prints
				// as "12.345K"; its fraction is dropped.
				returnString = format4SignificantDigit(beforeDecimal);

			} else { // integer part within numOfDigits
				// Prefixing "0." turns the fraction digits into a number below one: "12.34567"
				// gives 0.34567.
				double dAfterDecimal = new Double("0." + afterDecimal)
						.doubleValue();
				if (dAfterDecimal == 0.0) { // if no decimal part
					returnString = beforeDecimal;
				} else { // with decimal part
					String sAfterDecimal = Double.toString(dAfterDecimal);
					// 0.34567 is below 10, so it is rounded to three places as 0.346; the text
					// after its point, "346", is joined to "12" to give "12.346".
					afterDecimal = format4SignificantDigit(sAfterDecimal);
					returnString = beforeDecimal + "."
							+ afterDecimal.substring(afterDecimal.indexOf(".") + 1);
				}
			}

		} catch (Exception e) {
		}
		return returnString;
	}
    
    /**
     * Like formatSign3SignificantDigit but to about four significant digits, and the sign
     * survives: -23456 becomes 23.456K, rounds to 23.46 and prints "-23.46K".
     */
    public static synchronized String formatSign4SignificantDigit(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
        	double origNumber = new Double(inNumber).doubleValue();
            // Two copies are parsed: number is made non-negative for scaling and rounding, while
            // origNumber remembers the sign so it can be put back afterwards.
            double number = new Double(inNumber).doubleValue();
            if(number < 0)
            {
                number = 0 - number;
            }
            String suffix = "";
			if (number >= 10000) {
				if (number < 1000000.0) {
					number /= 1000.0;
					suffix = "K";
				} else if (number < 1000000000.0) {
					number /= 1000000.0;
					suffix = "M";
				} else if (number < 1000000000000.0) {
					number /= 1000000000.0;
					suffix = "B";
				}
			}
            // For 23.456 the bound is 100, so the factor is 10000/100 = 100 and round(2345.6) /
            // 100 gives 23.46.
            number = roundForSignificantDigit(10000, number);
            if(origNumber < 0)
            {
                number = 0 - number;
            }
            String rtn = noDecimalZero.format(number) + suffix;
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Rounds by a fixed table instead of roundForSignificantDigit: below 10 to three places, below
     * 100 to two, otherwise to one. 5.6789 gives "5.679" and 123456 gives "123.5K".
     */
    public static synchronized String format4SignificantDigit(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if (number >= 10000)
            {
                if(number < 1000000.0)
                {
                    number /= 1000.0;
                    suffix = "K";
                }
                else if(number < 1000000000.0)
                {
                    number /= 1000000.0;
                    suffix = "M";
                }
               else if(number < 1000000000000.0)
               {
                   number /= 1000000000.0;
                   suffix = "B";
               }
            }
			// Negatives always fall in the first branch and keep three decimals, because each test
			// is against the signed value.
			if (number < 10) {
				number = (new Double(Math.round(number * 1000)).doubleValue()) / 1000;
			} else if (number < 100) {
				number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
			} else {
				number = (new Double(Math.round(number * 10)).doubleValue()) / 10;
			}
            String rtn = noDecimalZero.format(number) + suffix;
            if (number == 0 && rtn.startsWith("+"))
            {
                return rtn.substring(1);
            }
			else 
            {
                return rtn;
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

	/**
	 * Scales at 1000 and up, instead of 10000, so 1234567 becomes 1.234567M, rounds to four
	 * significant digits as 1.235 and prints "1.235M"; 5000 prints "5K".
	 */
	public static synchronized String formatMarketCapWith4SigFig(String inNumber) {
		try {
			if (inNumber == null) {
				return inNumber;
			}
			double number = new Double(inNumber).doubleValue();
			String suffix = "";
			if (number >= 1000000000.0) {
				number /= 1000000000.0;
				suffix = "B";
			} else if (number >= 1000000.0) {
				number /= 1000000.0;
				suffix = "M";
			} else if (number >= 1000.0) {
				number /= 1000.0;
				suffix = "K";
			}
			number = roundForSignificantDigit(10000, number);
			return noDecimalZero.format(number) + suffix;
		} catch (Exception e) {
			return inNumber;
		}
	}
	
	/**
     * Round a string to specific significant Digit.
     * 
	 * @param sigfig
	 *            the rounding base passed to roundForSignificantDigit.
	 * @param in_number
	 *            the number as a string, to be processed to specific significant digit.
	 * @return the rounded value converted with Double.toString().
	 */
	public static synchronized String roundToXSignificantDigit(int sigfig, String in_number)
    {
		// Unparseable in_number throws NumberFormatException to the caller. (1000, "123456") gives
		// "123000.0", in Double.toString form.
		Double result = new Double(roundForSignificantDigit(sigfig, new Double(in_number).doubleValue()));
		return result.toString();
    }
	
	/**
     * Round a number to the significant digits given by base (e.g. 1000 for 3, 10000 for 4).
	 * 
	 * @param base - power of ten giving the number of significant digits.
	 * @param in_number - number in double.
	 * @return the rounded number in double.
	 */
	public static synchronized double roundForSignificantDigit(int base, double in_number)
	{
		double upper_bound = 1;
		double number = in_number;
		double return_value = number;
		if (number < 0)
			number *= -1;
		
		// Grows upper_bound to the smallest power of ten that is not below the magnitude: 345.67
		// gives 1000, and 100 stays at exactly 100.
		while(number > upper_bound)
		{
			upper_bound *= 10;
		}
		// Values between 0 and 1 use 10, so base 1000 keeps two decimals: 0.012345 gives factor
		// 100 and round(1.2345) / 100 = 0.01.
		if(number > 0 && number < 1)
		{
			upper_bound = 10;
		}
		// Mixed int and double division gives a double factor. It is below one for large
		// magnitudes: base 1000 and 123456 give upper_bound 1e6, factor 0.001, and a result of
		// 123000. A zero input leaves upper_bound 1 and returns 0.
		double factor = base / upper_bound;
		return_value = (new Double(Math.round(number * factor)).doubleValue())
				/ factor;
		if (in_number < 0)
			return return_value * (double) -1;
		else
			return return_value;
	}

	/**
	 * Strict > thresholds, so 1000000 is not shown as millions but becomes 1000 with "K" and
	 * prints "1000K". From 100 up it prints a rounded integer, from 10 up at most one decimal,
	 * below that at most two: 25300000 gives "25.3M".
	 */
	public static synchronized String formatCustomDecimalMarketCap(double inNumber) {
		try {
			String suffix = "";
			if (inNumber > 1000000000.0) {
				inNumber /= 1000000000.0;
				suffix = "B";
			} else if (inNumber > 1000000.0) {
				inNumber /= 1000000.0;
				suffix = "M";
			} else if (inNumber > 1000.0) {
				inNumber /= 1000.0;
				suffix = "K";
			}

			if (inNumber >= 100) {
				inNumber = (new Double(Math.round(inNumber)).doubleValue());
				return custom_unsign0Decimal.format(inNumber) + suffix;
			} else if (inNumber >= 10) {
				return custom_unsign1Decimal.format(inNumber) + suffix;
			} else {
				return custom_unsign2Decimal.format(inNumber) + suffix;
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Below 10000 the value is truncated by the int cast: 999.9 gives "999". From 10000 up it is
	 * divided by 100 and rounded, with an "H" suffix: 12345 gives "123H". Null or bad text gives
	 * "".
	 */
	public static synchronized String formatHundredVolume(String inNumber) {
		try {
			double inNumberD = Double.parseDouble(inNumber);
			int returnNumber = (int) inNumberD;
			String suffix = "";
			// 10000 => 100H
			if (inNumberD >= 10000.0) {
				suffix = "H";
				inNumberD /= 100.0;
				returnNumber = new Double(Math.round(inNumberD)).intValue();
			}
			return returnNumber + "" + suffix;
		} catch (Exception e) {
			return "";
		}
	}
    
    /**
     * Scales with strict > thresholds and always shows one decimal: 2500000 gives "2.5M", while
     * exactly 1000 stays "1000.0".
     */
    public static synchronized String formatMarketCap(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if (number > 1000000000.0)
            {
                number /= 1000000000.0;
                suffix = "B";
            }
            else if (number > 1000000.0)
            {
                number /= 1000000.0;
                suffix = "M";
            }
            else if(number > 1000.0)
            {
                number /= 1000.0;
                suffix = "K";
            }
			number = (new Double(Math.round(number * 10)).doubleValue()) / 10;
            return unsign1Decimal.format(number) + suffix;
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Takes the text's bytes in the Cp1252 encoding and decodes those same bytes as charset. This
     * reinterprets characters, it does not translate them. An unsupported charset name returns the
     * text unchanged.
     */
    public static synchronized String encode(String text, String charset)
    {
        String result = null;
        try
        {
            result = new String(text.getBytes("Cp1252"), charset);
        }
        catch (UnsupportedEncodingException ex)
        {
            result = text;
            ex.toString();
        }
        return result;
    }

    /**
     * Same byte reinterpretation with a chosen source encoding; null text throws
     * NullPointerException, which the catch does not cover.
     */
    public static synchronized String encode(String text, String fromCharset, String toCharset)
    {
        String result = null;
        try
        {
            result = new String(text.getBytes(fromCharset), toCharset);
        }
        catch (UnsupportedEncodingException ex)
        {
            result = text;
            ex.toString();
        }
        return result;
    }

    /**
     * Matches "GB" or "CHI" ignoring case, and any other value picks defaultText; a null language
     * throws.
     */
    public static synchronized String selectLanguage(String language, String defaultText, String chiText, String gbText)
    {
        if (language.equalsIgnoreCase("GB"))
        {
            return gbText;
        }
        else if (language.equalsIgnoreCase("CHI"))
        {
            return chiText;
        }
        return defaultText;
    }

    /**
     * Same choice as selectLanguage, applied to fonts.
     */
    public static synchronized Font selectFont(String language, Font defaultFont, Font chiFont, Font gbFont)
    {
        if (language.equalsIgnoreCase("GB"))
        {
            return gbFont;
        }
        else if (language.equalsIgnoreCase("CHI"))
        {
            return chiFont;
        }
        return defaultFont;
    }

    /**
     * Expands a trailing uppercase K, M or B: "1.5K" gives "1500.0". Text without a suffix is
     * returned unchanged; a non-numeric prefix throws NumberFormatException.
     */
    public static synchronized String getKMBStringValue(String value)
    {
        if (value != null && value.length() > 0)
        {
            int length = value.length();
            switch (value.charAt(length - 1))
            {
                case 'K' :
                    return "" + (new Double(value.substring(0, length - 1)).doubleValue()) * 1000;
                case 'M' :
                    return "" + (new Double(value.substring(0, length - 1)).doubleValue()) * 1000000;
                case 'B' :
                    return "" + (new Double(value.substring(0, length - 1)).doubleValue()) * 1000000000;
                default :
                    return value;
            }
        }
        return value;
    }

    /**
     * Numeric counterpart of getKMBStringValue: "2M" gives 2000000.0, null or empty gives 0, and
     * plain text is parsed as is, so bad input throws.
     */
    public static synchronized double getKMBStringValueInDouble(String value)
    {
        if (value != null && value.length() > 0)
        {
            int length = value.length();
            switch (value.charAt(length - 1))
            {
                case 'K' :
                    return new Double(value.substring(0, length - 1)) * 1000;
                case 'M' :
                    return new Double(value.substring(0, length - 1)) * 1000000;
                case 'B' :
                    return new Double(value.substring(0, length - 1)) * 1000000000;
                default :
                    return Double.parseDouble(value);
            }
        }
        return 0;
    }

    //format Data from YYYY,MM,DD to DD/MM/YYYY
    public static synchronized String formatDateMMDDYYYY(String indate)
    {
        String result = "";
        if (indate != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(indate, ",");
            // Anything other than exactly three comma-separated parts, and null input, gives "".
            if (tokenizer.countTokens() == 3)
            {
                String year = tokenizer.nextToken();
                String month = tokenizer.nextToken();
                String date = tokenizer.nextToken();
                if (month.length() == 1)
                {
                    month = "0" + month;
                }
                if (date.length() == 1)
                {
                    date = "0" + date;
                }
                result = date + "/" + month + "/" + year;
            }
        }
        return result;
    }
    
    //format Data from YYYY,MM,DD to DD/MM/YY
    public static synchronized String formatDateMMDDYY(String indate)
    {
        String result = "";
        if (indate != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(indate, ",");
            if (tokenizer.countTokens() == 3)
            {
                String year = tokenizer.nextToken();
                String month = tokenizer.nextToken();
                String date = tokenizer.nextToken();
                if (month.length() == 1)
                {
                    month = "0" + month;
                }
                if (date.length() == 1)
                {
                    date = "0" + date;
                }
                // Keeps the third and fourth characters of the year, so a year shorter than four
                // characters throws StringIndexOutOfBoundsException.
                result = date + "/" + month + "/" + year.substring(2, 4);
            }
        }
        return result;
    }
    
    /**
     * Turns "year,month,day" into "day MON year", for example "5 MAR" followed by the year. Input
     * that is not three parts gives "", and null is returned as is.
     */
    public static synchronized String formatDate(String date)
    {
        if (date != null)
        {
            StringBuffer formatedDate = new StringBuffer();
            StringTokenizer tokenizer = new StringTokenizer(date, ",");
            if (tokenizer.countTokens() == 3)
            {
                String year = tokenizer.nextToken();
                // A year of "0" means no date at all, so the result is blank.
                if (year.compareTo("0") == 0)
                {
                    return "";
                }
                formatedDate.append(year);
                // The month must parse as 1 to 12 for a real name; 0 gives the blank entry, and
                // anything outside 0 to 12 throws.
                String month = months[Integer.parseInt(tokenizer.nextToken())];
                formatedDate.insert(0, month + " ");
                String d = tokenizer.nextToken();
                // A day of "0" is left out, so the result is just the month and year.
                if (d.compareTo("0") != 0)
                {
                    formatedDate.insert(0, d + " ");
                }
            }
            return formatedDate.toString();
        }
        else
        {
            return date;
        }
    }
    
    /**
     * Same output as formatSign2Decimal(String): signed, two decimals, with zero shown unsigned.
     */
    public static synchronized String formatSign2Decimal2(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            if (number < 0)
            {
                number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
            }
            else
            {
                number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
            }
            if(number == 0)
            {
            	String ss = sign2Decimal.format(number);
            	if(ss.startsWith("+"))
            		return ss.substring(1);
            }                
               return sign2Decimal.format(number);      
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }
    
    public static synchronized String formatHHTime(String inHH)
    {
        // Keeps everything up to and including the first ':': "ab:cd" gives "ab:". Text without a
        // colon is unchanged, and null throws.
        int index = inHH.indexOf(":");
        if(index != -1)
        {
        	inHH = inHH.substring(0,index + 1);
        }
        return inHH;
    }
    
	public static synchronized String roundToInteger(String number)	{
		return roundToInteger(number, true);
	}	
    /**
     * Defaults to grouping in the one-argument form; null or unparseable text comes back
     * unchanged.
     */
    public static synchronized String roundToInteger(String number, boolean haveSeperator)
    {
        try
        {
        	if(number == null)
        	{
        		return number;
        	}
            return roundToInteger(new Double(number).doubleValue(), haveSeperator);
        }
        catch (Exception e)
        {
            return number;
        }
    }

	public static synchronized String roundToInteger(double number, boolean haveSeperator) {
        if (haveSeperator)
        {
			// Math.round breaks ties toward positive infinity: 1234.5 gives "1,235" and -2.5 gives
			// "-2".
			return intSeperator.format(Math.round(number));
        }
        else
        {
			return intNoSeperator.format(Math.round(number));
        }

	}
	
    
    /**
     * Double form of formatSign2Decimal: -0.004 rounds to negative zero, which equals 0, and the
     * first character is dropped.
     */
    public static synchronized String formatSign2Decimal(double number)
    {
        if (number < 0)
        {
            number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
        }
        else
        {
            number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
        }
        if (number == 0)
        {
            return sign2Decimal.format(number).substring(1);
        }
        return sign2Decimal.format(number);
    }
    
    
    public static synchronized String formatSign1Decimal (String inNumber) {
        
    	try {

            if(inNumber == null) 
                return inNumber;
            
            double number = new Double(inNumber).doubleValue();            
            return formatSign1Decimal(number);
        }

        catch (Exception e) {
            return inNumber;
        }
    }	
    			
	/**
	 * One decimal with grouping and a sign: 1234.56 gives "+1,234.6" and -0.05 gives "-0.1".
	 */
	public static synchronized String formatSign1Decimal(double number) {
        
        if (number < 0){
            number = (new Double(Math.round(number * -10)).doubleValue()) / -10;
        }else {
            number = (new Double(Math.round(number * 10)).doubleValue()) / 10;
        }

          
        if (number == 0){
            // Zero loses its leading sign as in formatSign2Decimal(double).
            return sign1Decimal.format(number).substring(1);
        }
        
    	return sign1Decimal.format(number);
	}
	
    
    /**
     * Null or unparseable text is returned unchanged; otherwise it is rounded to an integer by the
     * double overload.
     */
    public static synchronized String formatUnsign0Decimal (String inNumber) {
        
    	try {

            if(inNumber == null) 
                return inNumber;
            
            double number = new Double(inNumber).doubleValue();            
            return formatUnsign0Decimal(number);
        }

        catch (Exception e) {
            return inNumber;
        }
    }	
    
    public static synchronized String formatUnsign2Decimal(double number)
    {
        if (number < 0)
        {
            number = (new Double(Math.round(number * -100)).doubleValue()) / -100;
        }
        else
        {
            number = (new Double(Math.round(number * 100)).doubleValue()) / 100;
        }

        return unsign2Decimal.format(number);
    }
    
	public static synchronized String formatUnsign1Decimal (String inNumber) {
        
    	try {

            if(inNumber == null) 
                return inNumber;
            
            double number = new Double(inNumber).doubleValue();            
            return formatUnsign1Decimal(number);
        }

        catch (Exception e) {
            return inNumber;
        }
    }	
    
    /**
     * One fixed decimal: 2.25 gives round(22.5) = 23, so "2.3".
     */
    public static synchronized String formatUnsign1Decimal(double number)
    {
        if (number < 0)
        {
            number = (new Double(Math.round(number * -10)).doubleValue()) / -10;
        }
        else
        {
            number = (new Double(Math.round(number * 10)).doubleValue()) / 10;
        }

        return unsign1Decimal.format(number);
    }
    
    public static synchronized String formatUnsign0Decimal(double number)
    {
        if (number < 0)
        {
            // Both branches call plain Math.round, so ties go toward positive infinity: -2.5 gives
            // "-2" and 2.5 gives "3".
            number = (new Double(Math.round (number))).doubleValue ();
        }
        else
        {
            number = (new Double(Math.round(number))).doubleValue ();
        }

        return unsign0Decimal.format(number);
    }



    /**
     * Fewer decimals as the value grows: below 10 it uses four, below 100 three, below 1000 two,
     * below 10000 one, otherwise none. Negatives count as below 10 and always get four.
     */
    public static synchronized String formatDynamicDecimal(double inNumber)
    {
        String returnValue = "";
        if (inNumber < 10)
        {
            // The double is turned into text and parsed again, because this formatter only takes a
            // String.
            returnValue = formatUnsign4Decimal("" + inNumber, false);
        }
        else if (inNumber < 100)
        {
            returnValue = formatUnsign3Decimal(inNumber);
        }
        else if (inNumber < 1000)
        {
            returnValue = formatUnsign2Decimal(inNumber);
        }
        else if (inNumber < 10000)
        {
            returnValue = formatUnsign1Decimal(inNumber);
        }

        else
        {
            returnValue = formatUnsign0Decimal(inNumber);
        }
        return returnValue;
    }

    public static synchronized String formatFreeDecimal(String inNumber)
    {
        try
        {
        	if(inNumber == null)
        	{
        		return inNumber;
        	}
            double number = new Double(inNumber).doubleValue();
            // The choice follows the input text, not the value: "1234" prints "1,234", while
            // "1234.5" prints "1234.50" with no grouping.
            int decPointIndex = inNumber.indexOf('.');
            if (decPointIndex > -1)
            {
                return priceFormat.format(number);
            }
            else
            {
                return intSeperator .format(number);
            }
        }
        catch (Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Zero-pads a positive integer to numDigits characters: ("42", 5) gives "00042". Zero and
     * negatives come back unchanged, and text that is not an integer gives "".
     */
    public static synchronized String formatInteger(String inInteger, int numDigits)
    {
        try
        {
            int tempValue = Integer.parseInt(inInteger);
            if (tempValue > 0)
            {
                int diff = numDigits - inInteger.length();
                if (diff > 0)
                {
                    for (int i = 0; i < diff; i++)
                    {
                        inInteger = "0" + inInteger;
                    }
                }
            }
            return inInteger;
        }
        catch (NumberFormatException nfe)
        {
        }
        return "";
    }
	
    /**
     * Returns 0.0 unless both prices are positive, so a missing price of 0 yields no change
     * instead of a jump.
     */
    public static synchronized double getPriceChange(double current, double previous)
    {
        if ((current > 0) && (previous > 0))
        {
            return current - previous;
        }
        return 0.0;
    }

    /**
     * Percentage against previous: 110 against 100 gives 10.0. The positive check also keeps the
     * division away from zero.
     */
    public static synchronized double getPercentageChange(double current, double previous)
    {
        if ((current > 0) && (previous > 0))
        {
            return ((current - previous) / previous) * 100;
        }
        return 0.0;
    }
    
    /**
     * Math.rint rounds ties to even: 2.5 gives 2 and 3.5 gives 4.
     */
    public static synchronized int doubleToInt (double input) {
        return (int) Math.rint (input);
    }
    
    /**
     * Absolute tolerance, so values within one millionth of each other compare as equal whatever
     * their scale.
     */
    private static double EPSILON = 0.000001;
    /**
     * Returns 0 when a and b lie within EPSILON of each other, otherwise 1 or -1 from a plain
     * comparison.
     */
    public static synchronized int doubleCompare (double a, double b) {
        if (Math.abs (a - b) < EPSILON) {
            return 0;
        } else if (a > b) {
            return 1;
        } else {
            return - 1;
        }
    }
    /**
     *  check whether there is remainder.
     *  a = (int)b*c + remainder
     *  @param a - double
     *  @param b - double
     *  @return boolean, true => there is remainder, false => there is no remainder
     */ 
    public static synchronized boolean hasRemainder (double a, double b) {
     	// Repeats the test in float and in double precision, using plain modulo, IEEE remainder
     	// and a ceiling check; any one that finds a zero remainder returns false. For 0.3 and 0.1
     	// the double modulo is about 0.1 instead of 0, but 0.3/0.1 lies just under 3, so the
     	// ceiling test reports no remainder.
     	float float_a = (float)a;
     	float float_b = (float)b;
     	
     	if (doubleCompare(float_a % float_b, 0) == 0)
     		return false;
     	if (doubleCompare(a % b, 0) == 0)
     		return false;
     	if (Math.IEEEremainder(a, b) == 0)
     		return false;
     	if (Math.ceil(a/b) - a/b < EPSILON)
     		return false;
     	if (Math.IEEEremainder(float_a, float_b) == 0)
     		return false;
     	if (Math.ceil(float_a/float_b) - float_a/float_b < EPSILON)
     		return false;
     	return true;
	}
    
  /**
   * Like formatPrice without padding, but from 1000 up it prints at most two decimals with
   * trailing zeros dropped: 1234.5 gives "1234.5" and 12.3 gives "12.30".
   */
  public static synchronized String formatCallExPrice(String inPrice)
  {
    
    try
      {
          if(inPrice == null)
          {
              return "     ";
          }
          double price = new Double(inPrice).doubleValue();
          String formattedPrice = inPrice;
          if (price < 0)
          {
              price = (new Double(Math.round(price * -1000))
                          .doubleValue()) / -1000;
              if (price <= -1000)
              {
                    formattedPrice = custom_unsign2Decimal
                            .format(price);
               }
              else
              {
                 formattedPrice = priceFormat.format(price);
              }
              
          }
          else
          {
              price = (new Double(Math.round(price * 1000))
                      .doubleValue()) / 1000;
              if (price >= 1000)
              {
                formattedPrice = custom_unsign2Decimal
                        .format(price);
              }
              else
              {
                formattedPrice = priceFormat.format(price);
              }
          }
          return formattedPrice; 
     
      
      }
      
      catch (Exception e)
      {
        // Logs the parse failure only when DataBridge reports debug mode, then returns the input
        // unchanged as the other formatters do.
        if(DataBridge.isDebugMode())
        {
          System.out.println("[Formatter] formatCallExPrice - " +
                             "wrong value format, number expected." + e);
        }
        
         return inPrice;
	  }
    }

		
}

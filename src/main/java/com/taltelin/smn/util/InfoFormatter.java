/*
 * Converts numeric strings and doubles into display text: prices, signed changes, fixed-decimal
 * figures, values shortened with K/M/B or locale-chosen suffixes, and comma-delimited dates. It
 * also has helpers for padding, charset re-decoding and choosing text or fonts by language. The
 * DecimalFormat instances are built once in the static initializer and shared by the methods.
 * Every method is static synchronized, so calls made through these methods lock the class and
 * never use one formatter at the same time. Most String entry points parse with new Double and
 * round the magnitude with Math.round, then format; on any exception they return the input
 * unchanged, and many hand off to a double overload.
 */
package com.taltelin.smn.util;

import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

/**
 * The <code>InfoFormatter</code> class is used for formating price information.
 */
public class InfoFormatter {
    /**
     * Two to three decimal places with no thousands grouping; formatPriceNoComma uses it.
     */
    public static DecimalFormat priceFormatNoComma;
    /**
     * priceFormat shows two to three decimals with thousands grouping, priceFormatWith4Decimal
     * shows three to four, and priceFormatWith2to4Decimal shows two to four; optional trailing
     * decimals are dropped when they are zero.
     */
    public static DecimalFormat	 priceFormat,
    priceFormatWith4Decimal,
    priceFormatWith2to4Decimal;

    /**
     * The pattern has a separate negative subpattern, so zero and positive values get the +
     * prefix; formatPriceWithSign strips that prefix when the rounded value is zero.
     */
    public static DecimalFormat    signPriceFormat;    // Price format with a leading + or - sign
    public static DecimalFormat    signPriceFormatWith2to4Decimal;
    /**
     * The sign*Decimal patterns give a fixed number of decimals, with + for zero and positive
     * values and - for negative ones; the formatSign* methods drop the first character when the
     * rounded value is zero, so zero shows unsigned.
     */
    public static DecimalFormat    sign4Decimal;
    public static DecimalFormat    sign3Decimal;
    public static DecimalFormat    sign3Decimalnocomma;
    public static DecimalFormat    sign2Decimal;
    public static DecimalFormat    sign1Decimal;
    public static DecimalFormat    sign0Decimal;
    public static DecimalFormat    sign3DWithSeperator;

    /**
     * The unsign*Decimal patterns show a fixed count of decimals with grouping, and only negative
     * values get a sign.
     */
    public static DecimalFormat    unsign6Decimal;
    public static DecimalFormat    sign6Decimal;
    public static DecimalFormat    unsign4Decimal;
    public static DecimalFormat    unsign3Decimal;
    public static DecimalFormat    unsign2Decimal;
    public static DecimalFormat    unsign1Decimal;
    public static DecimalFormat    unsign0Decimal;
    public static DecimalFormat    unsign3DWithSeperator;
    public static DecimalFormat    unsign2DWithSeperator;

    /**
     * noDecimalZero shows up to three decimals and drops trailing zeros, so 12.500 prints as 12.5
     * and 12.000 as 12; signNoDecimalZero puts a leading + on the same layout.
     */
    public static DecimalFormat    noDecimalZero;
    public static DecimalFormat    signNoDecimalZero;
    /**
     * noDecimalZerofor5sigfig allows up to four decimals and drops trailing zeros;
     * DecimalZerofor5sigfig forces at least two and at most four, and format5SignificantDigit
     * picks between them by the printed length.
     */
    public static DecimalFormat    noDecimalZerofor5sigfig;
    public static DecimalFormat    DecimalZerofor5sigfig;

    /**
     * Whole-number patterns with and without thousands grouping, used by roundToInteger.
     */
    public static DecimalFormat    intSeperator;
    public static DecimalFormat    intNoSeperator;

    /**
     * Builds every shared formatter once when the class loads. DecimalFormat rounds HALF_EVEN by
     * default, so the Math.round step that the methods apply first decides ties before format sees
     * the value.
     */
    static
    {
        priceFormatNoComma = new DecimalFormat("###0.00#");
        priceFormat = new DecimalFormat("#,##0.00#");
        priceFormatWith4Decimal = new DecimalFormat("#,##0.000#");
        priceFormatWith2to4Decimal = new DecimalFormat("#,##0.00##");

        signPriceFormat = new DecimalFormat("+#,##0.00#;-#,##0.00#");
        signPriceFormatWith2to4Decimal = new DecimalFormat("+#,##0.00##;-#,##0.00##");
        sign4Decimal = new DecimalFormat("+#,##0.0000;-#0.0000");
        sign3Decimal = new DecimalFormat("+#,##0.000;-#0.000");
        sign3Decimalnocomma = new DecimalFormat("+###0.000;-#0.000");
        sign2Decimal = new DecimalFormat("+#,##0.00;-#0.00");
        sign1Decimal = new DecimalFormat("+#,##0.0;-#0.0");
        sign0Decimal = new DecimalFormat("+#,##0;-#0");
        sign3DWithSeperator = new DecimalFormat("+#,##0.000;-#,##0.000");

        unsign6Decimal = new DecimalFormat("#,##0.000000");
        sign6Decimal = new DecimalFormat("+#,##0.000000;-#,##0.000000");
        unsign4Decimal = new DecimalFormat("#,##0.0000");
        unsign3Decimal = new DecimalFormat("#,##0.000");
        unsign2Decimal = new DecimalFormat("#,##0.00");
        unsign1Decimal = new DecimalFormat("#,##0.0");
        unsign0Decimal = new DecimalFormat("#,##0");
        unsign3DWithSeperator = new DecimalFormat("#,##0.000");
        unsign2DWithSeperator = new DecimalFormat("#,##0.00");

        noDecimalZero = new DecimalFormat("###0.###");
        signNoDecimalZero = new DecimalFormat ("+###0.###");
        noDecimalZerofor5sigfig = new DecimalFormat("###0.####");
        DecimalZerofor5sigfig = new DecimalFormat("###0.00##");

        intSeperator = new DecimalFormat("#,##0");
        intNoSeperator = new DecimalFormat("###0");
    }

    /**
     * Index 0 is empty, so a month number from 1 to 12 indexes its three-letter abbreviation
     * directly.
     */
    public static final String[] months = {"", "JAN", "FEB", "MAR", "APR","MAY", "JUN", "JUL", "AUG","SEP", "OCT", "NOV", "DEC"};

    /**
     * Returns current minus previous only when both are positive; a zero or negative value on
     * either side gives 0.
     */
    public synchronized static double getPriceChange(double current, double previous) {
        if (current > 0 && previous > 0)
            return current - previous;
        else
            return 0;
    }

    /**
     * Gives the change as a percentage of previous, so 110 against 100 gives 10.0; the positivity
     * check also keeps previous from being zero in the division.
     */
    public synchronized static double getPercentageChange(double current, double previous) {
        if (current > 0 && previous > 0)
            return ((current - previous) / previous) * 100;
        else
            return 0;
    }

    /**
     * Strips every comma, so "1,234,567" becomes "1234567"; each pass finds the first remaining
     * comma and rebuilds the string around it. The input must not be null.
     */
    public synchronized static String removeSeparator(String in)
    {
        String out = in;
        int index;
        // Replace seperator
        while ( (index = out.indexOf(",")) >= 0)
            out = out.substring(0, index) + out.substring(index+1, out.length());
        return out;
    }

    /**
     * Pads on the left with the pack character up to length, so ("7", 2, '0') gives "07"; a string
     * already at or beyond length, or null, is returned as is. formatDate uses it to zero-pad
     * month and day.
     */
    public synchronized static String packSpaceAtFront(String in, int length, char pack)
    {
        if (in != null)
        {
            int inLength = in.length();
            if (inLength < length)
            {
                StringBuffer newString = new StringBuffer();
                for ( int i = 0; i < length - inLength; i++)
                    newString.append(pack);
                newString.append(in);
                return newString.toString();
            }
        }
        return in;
    }

    /**
     * Works like packSpaceAtFront but pads on the right, so ("ab", 4, ' ') gives "ab  ".
     */
    public synchronized static String packSpaceAtBack(String in, int length, char pack)
    {
        if (in != null)
        {
            int inLength = in.length();
            if (inLength < length)
            {
                StringBuffer newString = new StringBuffer(in);
                for ( int i = 0; i < length - inLength; i++)
                    newString.append(pack);
                return newString.toString();
            }
        }
        return in;
    }

    /**
     * Pads by default: hands off with withSpace set to true, as the double overload below also
     * does.
     */
    public synchronized static String formatPrice(String inPrice)
    {
        return formatPrice(inPrice, true);
    }

    public synchronized static String formatPrice(double inPrice)
    {
        return formatPrice(inPrice, true);
    }

    /**
     * Follows the same steps as formatPrice(String, boolean) but uses priceFormatNoComma, so no
     * thousands separator appears; null gives a five-space placeholder.
     */
    public synchronized static String formatPriceNoComma(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "     ";
            double price = new Double(inPrice).doubleValue();
            // Rounds the magnitude to three decimals and restores the sign by dividing by -1000,
            // so a tie on a negative value goes to the larger magnitude, just as its positive twin
            // does. Calling Math.round on the negative value directly would send the tie toward
            // positive infinity instead.
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-1000)).doubleValue())/-1000;
            else
                price = (double)(new Double(Math.round(price*1000)).doubleValue())/1000;

            String formattedPrice = (String) priceFormatNoComma.format(price);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            // difference counts the decimal point plus the digits after it. A value below 4 means
            // fewer than three decimals, so spaces are added until the text is as wide as a
            // three-decimal value, which keeps columns aligned.
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            return formattedPrice;
        }
        catch ( Exception e)
        {
            // A string that new Double cannot parse is returned untouched.
            return inPrice;
        }
    }

    /**
     * Parses, rounds to three decimals, formats with grouping and two to three decimals, then pads
     * on the right if asked. 3.5 becomes "3.50" with difference 3, so one space is added to give
     * "3.50 ", while 3.125 stays "3.125". Null gives five spaces.
     */
    public synchronized static String formatPrice(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "     ";
            double price = new Double(inPrice).doubleValue();
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-1000)).doubleValue())/-1000;
            else
                price = (double)(new Double(Math.round(price*1000)).doubleValue())/1000;

            String formattedPrice = (String) priceFormat.format(price);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            return formattedPrice;
        }
        catch ( Exception e)
        {
            return inPrice;
        }
    }

    /**
     * Double version of formatPrice(String, boolean); it has no parse step, so there is no null
     * check or exception handler.
     */
    public synchronized static String formatPrice(double price, boolean withSpace)
    {
        if ( price < 0)
            price = (double)(new Double(Math.round(price*-1000)).doubleValue())/-1000;
        else
            price = (double)(new Double(Math.round(price*1000)).doubleValue())/1000;

        String formattedPrice = (String) priceFormat.format(price);
        int decimalPoint = formattedPrice.indexOf('.');
        int length = formattedPrice.length();
        int difference = length - decimalPoint;
        if ( withSpace && difference < 4 )
        {
            for ( int i = difference; i < 4; i++)
                formattedPrice = formattedPrice + ' ';
        }
        return formattedPrice;
    }

    public synchronized static String formatPriceWithRatio(double inPrice, double ratio)
    {
        return formatPriceWithRatio(inPrice, true, ratio);
    }

    /**
     * Rounds inPrice to three decimals first and only then multiplies by ratio, so the ratio acts
     * on the rounded price; priceFormat then applies its own HALF_EVEN rounding to the product.
     * Any exception returns null rather than an input string.
     */
    public synchronized static String formatPriceWithRatio(double inPrice, boolean withSpace, double ratio)
    {
        try
        {
            if ( inPrice < 0)
                inPrice = (double)(new Double(Math.round(inPrice*-1000)).doubleValue())/-1000;
            else
                inPrice = (double)(new Double(Math.round(inPrice*1000)).doubleValue())/1000;
            inPrice = inPrice * ratio;
            String formattedPrice = (String) priceFormat.format(inPrice);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            return formattedPrice;
        }
        catch ( Exception e )
        {
            return null;
        }
    }


    /**
     * Works like formatPrice but rounds to four decimals and shows two to four. 1.5 gives "1.50"
     * plus one pad space; 1.2345 gives "1.2345" with difference 5, so it is not padded.
     */
    public synchronized static String formatPriceWith2to4Decimal(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "     ";
            double price = new Double(inPrice).doubleValue();
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-10000)).doubleValue())/-10000;
            else
                price = (double)(new Double(Math.round(price*10000)).doubleValue())/10000;

            String formattedPrice = (String) priceFormatWith2to4Decimal.format(price);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            return formattedPrice;
        }
        catch ( Exception e)
        {
            return inPrice;
        }
    }

    /**
     * Pads by default.
     */
    public synchronized static String formatPriceWithSign(String inPrice)
    {
        return formatPriceWithSign(inPrice, true);
    }

    public synchronized static String formatPriceWithSign(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "     ";
            double price = new Double(inPrice).doubleValue();
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-1000)).doubleValue())/-1000;
            else
                price = (double)(new Double(Math.round(price*1000)).doubleValue())/1000;

            // The padding check runs first. Then a value that rounds to zero loses its first
            // character, so the result is "0.00 " instead of "+0.00 ".
            String formattedPrice = (String) signPriceFormat.format(price);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            // remove the + sign if necessary
            if ( price != 0 )
                return formattedPrice;
            else
                return formattedPrice.substring(1);
        }
        catch ( Exception e)
        {
            return inPrice;
        }
    }

    /**
     * Rounds to four decimals and shows two to four digits with a sign; unlike
     * formatPriceWithSign, a zero result keeps its leading sign character.
     */
    public synchronized static String formatPrice2to4DecimalWithSign(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "     ";
            double price = new Double(inPrice).doubleValue();
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-10000)).doubleValue())/-10000;
            else
                price = (double)(new Double(Math.round(price*10000)).doubleValue())/10000;

            String formattedPrice = (String) signPriceFormatWith2to4Decimal.format(price);
            int decimalPoint = formattedPrice.indexOf('.');
            int length = formattedPrice.length();
            int difference = length - decimalPoint;
            if ( withSpace && difference < 4 )
            {
                for ( int i = difference; i < 4; i++)
                    formattedPrice = formattedPrice + ' ';
            }
            return formattedPrice;
        }
        catch ( Exception e)
        {
            return inPrice;
        }
    }

    /**
     * Hands off with replaceZero false, so trailing zeros stay.
     */
    public synchronized static String formatSign4Decimal(String inNumber) {
        return formatSign4Decimal(inNumber, false);
    }

    /**
     * With replaceZero, each '0' after the last other character becomes a space, so the width
     * stays fixed: 1.2 becomes "+1.2000" and then "+1.2   ". The backward scan stops at the first
     * other character; for a zero value that is the decimal point, so 0 gives "+0.    " and then
     * "0.    " once the sign is cut.
     */
    public synchronized static String formatSign4Decimal(String inNumber,boolean replaceZero)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-10000)).doubleValue())/-10000;
            else
                number = (double)(new Double(Math.round(number*10000)).doubleValue())/10000;
            if(replaceZero){
                String formatedNo=sign4Decimal.format(number);
                StringBuffer s=new StringBuffer();
                int i=formatedNo.length()-1;
                for(;i>-1; i--){
                    if(formatedNo.charAt(i)=='0')
                        s.insert(0,' ');
                    else
                        break;
                }
                // Inserts each kept character at position 0 while walking backward, so they land
                // in their original order ahead of the spaces.
                for(int j=i; j>-1; j--)
                    s.insert(0,formatedNo.charAt(j));

                // no need to show "+" for zero
                if ( number == 0 )
                    return s.toString().substring(1);
                else
                    return s.toString();
            }
            else
                if ( number == 0 )
                    return sign4Decimal.format(number).substring(1);
                else
                    return sign4Decimal.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * havecomma chooses between the grouped and the ungrouped three-decimal signed pattern; in
     * both cases zero is returned without its sign.
     */
    public synchronized static String formatSign3Decimal(String inNumber, boolean havecomma)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-1000)).doubleValue())/-1000;
            else
                number = (double)(new Double(Math.round(number*1000)).doubleValue())/1000;
            if ( havecomma ) {
                if ( number == 0 )
                    return sign3Decimal.format(number).substring(1);
                else
                    return sign3Decimal.format(number);
            } else {
                if ( number == 0 )
                    return sign3Decimalnocomma.format(number).substring(1);
                else
                    return sign3Decimalnocomma.format(number);
            }

        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Uses grouping by default.
     */
    public synchronized static String formatSign3Decimal(String inNumber)
    {
        return formatSign3Decimal(inNumber,true);
    }

    /**
     * Parses and hands off to the double overload; null is returned as null.
     */
    public synchronized static String formatSign2Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatSign2Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Rounds to two decimals, with ties going away from zero, so 1.234 gives "+1.23". A result of
     * 0, such as from 0.004, formats as "+0.00" and is returned as "0.00".
     */
    public synchronized static String formatSign2Decimal(double number)
    {
        if ( number < 0)
            number = (double)(new Double(Math.round(number*-100)).doubleValue())/-100;
        else
            number = (double)(new Double(Math.round(number*100)).doubleValue())/100;
        if ( number == 0 )
            return sign2Decimal.format(number).substring(1);
        else
            return sign2Decimal.format(number);
    }

    public synchronized static String formatSign1Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatSign1Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * One decimal, with the same sign handling as formatSign2Decimal.
     */
    public synchronized static String formatSign1Decimal(double number)
    {
        if ( number < 0)
            number = (double)(new Double(Math.round(number*-10)).doubleValue())/-10;
        else
            number = (double)(new Double(Math.round(number*10)).doubleValue())/10;
        if ( number == 0 )
            return sign1Decimal.format(number).substring(1);
        else
            return sign1Decimal.format(number);
    }

    public synchronized static String formatSign0Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();

            return formatSign0Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Negative values are negated, rounded and negated back, so a tie goes away from zero: -2.5
     * becomes -3 and prints "-3". -0.4 rounds to the long 0, so the zero branch returns "0".
     */
    public synchronized static String formatSign0Decimal(double number)
    {
        if ( number < 0)
            number = -Math.round(-number);
        else
            number = new Double(Math.round(number)).doubleValue();

        if ( number == 0 ) {
            return sign0Decimal.format(number).substring(1);
        }
        return sign0Decimal.format(number);
    }

    /**
     * Three decimals with grouping for both signs; zero is shown unsigned.
     */
    public synchronized static String formatSign3DWithSeperator(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-1000)).doubleValue())/-1000;
            else
                number = (double)(new Double(Math.round(number*1000)).doubleValue())/1000;
            if ( number == 0 )
                return sign3DWithSeperator.format(number).substring(1);
            else
                return sign3DWithSeperator.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Six fixed decimals with grouping; only negative values get a sign.
     */
    public synchronized static String formatUnsign6Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-1000000)).doubleValue())/-1000000;
            else
                number = (double)(new Double(Math.round(number*1000000)).doubleValue())/1000000;
            return unsign6Decimal.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Signed six-decimal form; zero is returned without its + prefix.
     */
    public synchronized static String formatSign6Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-1000000)).doubleValue())/-1000000;
            else
                number = (double)(new Double(Math.round(number*1000000)).doubleValue())/1000000;

            if ( number == 0 )
                return sign6Decimal.format(number).substring(1);
            else
                return sign6Decimal.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    public synchronized static String formatUnsign4Decimal(String inNumber) {
        return formatUnsign4Decimal(inNumber,false);
    }

    /**
     * replaceZero turns the trailing zeros of the four fixed decimals into spaces, as
     * formatSign4Decimal does, so 2.5 becomes "2.5000" and then "2.5   ". No sign is removed here.
     */
    public synchronized static String formatUnsign4Decimal(String inNumber,boolean replaceZero)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-10000)).doubleValue())/-10000;
            else
                number = (double)(new Double(Math.round(number*10000)).doubleValue())/10000;
            if(replaceZero){
                String formatedNo=unsign4Decimal.format(number);
		StringBuffer s=new StringBuffer();
                int i=formatedNo.length()-1;
                for(;i>-1; i--){
                    if(formatedNo.charAt(i)=='0')
                        s.insert(0,' ');
                    else
                        break;
                }
                for(int j=i; j>-1; j--)
                    s.insert(0,formatedNo.charAt(j));

		return s.toString();
            }
            else
                return unsign4Decimal.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Three fixed decimals with grouping.
     */
    public synchronized static String formatUnsign3Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-1000)).doubleValue())/-1000;
            else
                number = (double)(new Double(Math.round(number*1000)).doubleValue())/1000;
            return unsign3Decimal.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Parses and hands off; unsign3DWithSeperator uses the same pattern as unsign3Decimal.
     */
    public synchronized static String formatUnsign3DWithSeperator(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatUnsign3DWithSeperator(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    public synchronized static String formatUnsign3DWithSeperator(double number)
    {
        if ( number < 0)
            number = (double)(new Double(Math.round(number*-1000)).doubleValue())/-1000;
        else
            number = (double)(new Double(Math.round(number*1000)).doubleValue())/1000;
        return unsign3DWithSeperator.format(number);
    }

    /**
     * Both strings are parsed inside the try, so a null or unparseable ratio also returns
     * inNumber.
     */
    public synchronized static String formatUnsign2DecimalWithRatio(String inNumber, String inRatio)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            double ratio = new Double(inRatio).doubleValue();

            return formatUnsign2DecimalWithRatio(number, ratio);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Multiplies first and rounds only the product to two decimals, the reverse of the order in
     * formatPriceWithRatio.
     */
    public synchronized static String formatUnsign2DecimalWithRatio(double inNumber, double inRatio)
    {
        double number = new Double(inNumber).doubleValue();
        double ratio = new Double(inRatio).doubleValue();
        number *= ratio;
        return formatUnsign2Decimal(number);
    }

    /**
     * Parses and hands off to the double overload.
     */
    public synchronized static String formatUnsign2Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatUnsign2Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Two fixed decimals with grouping, with ties rounded away from zero.
     */
    public synchronized static String formatUnsign2Decimal(double number)
    {
        if ( number < 0)
            number = (double)(new Double(Math.round(number*-100)).doubleValue())/-100;
        else
            number = (double)(new Double(Math.round(number*100)).doubleValue())/100;
        return unsign2Decimal.format(number);
    }

    public synchronized static String formatUnsign1Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatUnsign1Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * One fixed decimal, with ties rounded away from zero.
     */
    public synchronized static String formatUnsign1Decimal(double number)
    {
        if ( number < 0)
            number = (double)(new Double(Math.round(number*-10)).doubleValue())/-10;
        else
            number = (double)(new Double(Math.round(number*10)).doubleValue())/10;
        return unsign1Decimal.format(number);
    }

    public synchronized static String formatUnsign0Decimal(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            return formatUnsign0Decimal(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Rounds to a whole number with Math.round and formats it with grouping.
     */
    public synchronized static String formatUnsign0Decimal(double number)
    {
        if ( number < 0)
            number = new Double(Math.round(number)).doubleValue();
        else
            number = new Double(Math.round(number)).doubleValue();
        return unsign0Decimal.format(number);
    }

    /**
     * Two decimals with grouping, the same result as formatUnsign2Decimal but done inline.
     */
    public synchronized static String formatUnsign2DWithSeperator(String inNumber)
    {
        try
        {
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if ( number < 0)
                number = (double)(new Double(Math.round(number*-100)).doubleValue())/-100;
            else
                number = (double)(new Double(Math.round(number*100)).doubleValue())/100;
            return unsign2DWithSeperator.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /****** Chinese formatting ****************/

    private synchronized static String format4SignificantDigitWithChinese(String inNumber, String tenThousand, String hundredMillion) {
        // Values from 10,000 up to but not including 100,000,000 are divided by 10,000 and get the
        // tenThousand suffix; larger values are divided by 100,000,000 and get hundredMillion. The
        // scaled value is rounded to three, two or one decimals by size and printed without
        // trailing zeros. For example 123456 becomes 12.3456, rounds to 12.35 and keeps all five
        // characters.
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if(number >= 10000){
                if ( number < 100000000) {
                    number /= 10000;
                    suffix = tenThousand; // 萬
                } else {
                    number /= 100000000;
                    suffix = hundredMillion;  // 億
                }
            }
            // Round to about 4 significant digits.
            if ( number < 10)
                number = (double)(new Double(Math.round(number*1000)).doubleValue())/1000;
            else if (number < 100)
                number = (double)(new Double(Math.round(number*100)).doubleValue())/100;
            else
                number = (double)(new Double(Math.round(number*10)).doubleValue())/10;
            String rtnStr = noDecimalZero.format(number);

            // format4Digit cuts anything wider than four characters back to its integer part, so
            // an unscaled 1234.5 prints as "1234"; a five-character string with a point, such as
            // "12.35", is kept.
            rtnStr = format4Digit(rtnStr);

            rtnStr += suffix;
            return rtnStr;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Leaves strings of up to four characters alone, and also a five-character string that
     * contains a point; any other longer string is cut at its decimal point.
     */
    public synchronized static String format4Digit(String inStr) {
        if(inStr.length() > 4)
        {
            int dp = inStr.indexOf(".");
            if(inStr.length()== 5 && dp > -1)
            {
            }
            else
            {
                inStr = inStr.substring(0,dp);
            }
        }
        return inStr;
    }

    /**
     * Passes two fixed suffix characters to format4SignificantDigitWithChinese;
     * format4SignificantDigitWithSC differs only in the characters it passes.
     */
    public synchronized static String format4SignificantDigitWithTC(String inNumber) {
        return format4SignificantDigitWithChinese(inNumber, "\u842c", "\u5104");
    }

    public synchronized static String format4SignificantDigitWithSC(String inNumber) {
        return format4SignificantDigitWithChinese(inNumber,"\u4E07","\u4EBF");
    }

    /**
     * Parses and hands off; on a parse failure it prints the stack trace, then returns the input.
     */
    public synchronized static String formatSign4Character(String inNumber) {
        try
        {
            if (inNumber == null) return inNumber;
            return formatSign4Character(new Double(inNumber).doubleValue());
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            return inNumber;
        }
    }

    /**
     * Picks the number of decimals by size so the figure stays short: 1000 and above get none, 100
     * up to 1000 get one, and smaller values get two, so 150.25 gives "+150.3". The checks do not
     * use the absolute value, so every negative number takes the two-decimal path.
     */
    public synchronized static String formatSign4Character(double inNumber) {
        if (inNumber >= 1000)
        {
            return formatSign0Decimal(inNumber);
        }
        else if (inNumber >= 100)
        {
            return formatSign1Decimal(inNumber);
        }
        else
            return formatSign2Decimal(inNumber);
    }

    /**
     * Parses and hands off to the double overload.
     */
    public synchronized static String formatUnsign4SignificantDigit(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            return formatUnsign4SignificantDigit(new Double(inNumber).doubleValue());
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Works on the magnitude, so negative values also get K (10,000 up to a million, divided by
     * 1,000), M (below a billion) or B (below 10^12); larger values get no suffix. After rounding
     * to four significant digits the sign is put back, so -25000 prints "-25K". A failure returns
     * the number's own string form.
     */
    public synchronized static String formatUnsign4SignificantDigit(double inNumber) {
        try {
            double origNumber = inNumber;
            double number = inNumber;
            if(number < 0)
            {
                number = 0 - number;
            }
            String suffix = "";
            if(number >= 10000){
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if ( number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else {
                    if ( number < 1000000000000d) {
                        number /= 1000000000;
                        suffix = "B";
                    }
                }
            }
            // Round to 4 significant digits.
            number = roundForSignificantDigit(10000, number);
            if(origNumber < 0)
            {
                number = 0 - number;
            }
            return (String) noDecimalZero.format(number) + suffix;
        } catch (Exception e) {
            return inNumber + "";
        }
    }

    /**
     * Uses the magnitude throughout and never puts the sign back, so -12340 and 12340 both give
     * "12.34K". Rounds to five significant digits and shows up to four decimals.
     */
    public synchronized static String format5UnsignSignificantDigit(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            if(number < 0)
            {
                number = 0 - number;
            }
            String suffix = "";
            if(number >= 10000){
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if ( number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else {
                    if ( number < 1000000000000d) {
                        number /= 1000000000;
                        suffix = "B";
                    }
                }
            }
            // Round to 5 significant digits.
            number = roundForSignificantDigit(100000,number);
            return (String) noDecimalZerofor5sigfig.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }
    /**
     * Splits at the first '.'. If the integer part is longer than numOfDigits, only that part goes
     * to format5SignificantDigit. Otherwise a zero fraction returns the bare integer part, and a
     * non-zero fraction is rounded by format4SignificantDigit and its digits are joined back on:
     * with 3, "12.34560" gives 0.3456, then "0.346", then "12.346". Input without '.' ends in the
     * catch and returns "". inNumber must not be null, since trim runs before the try.
     */
    public synchronized static String formatSubRights(String inNumber, int numOfDigits)
    {
        String returnString = "";
        String beforeDecimal;
        String afterDecimal;
        inNumber = inNumber.trim();
        double dAfterDecimal;
        try
        {
            beforeDecimal = inNumber.substring(0,inNumber.indexOf("."));
            afterDecimal = inNumber.substring(inNumber.indexOf(".")+1);
            if(beforeDecimal.length() > numOfDigits)
            {
                // need format
                returnString = format5SignificantDigit(beforeDecimal);
            }
            else
            {
                dAfterDecimal = new Double("0."+afterDecimal).doubleValue();
                if(dAfterDecimal == 0)
                {
                    returnString = beforeDecimal;
                }
                else
                {
                    afterDecimal = format4SignificantDigit(dAfterDecimal+"");
                    returnString = beforeDecimal+"."+afterDecimal.substring(afterDecimal.indexOf(".")+1);
                }

            }
        }
        catch(Exception exc)
        {

        }
        return returnString;
    }


    /**
     * Scales into K, M or B and rounds to five significant digits, then measures the text without
     * forced decimals, suffix included. If that measure is under five, DecimalZerofor5sigfig
     * forces two decimals: 12.5 gives "12.50", and 25000 measures "25K" as 2 and prints "25.00K".
     * 12340 gives "12.34K", which measures 6 and is printed as is.
     */
    public synchronized static String format5SignificantDigit(String inNumber) {
        double number ;
        int beforedecimal = 0;
        int afterdecimal = 0;
        try {
            if (inNumber == null) return inNumber;
            number = new Double(inNumber).doubleValue();
            String suffix = "";
            if (number >= 10000) {
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if (number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else if (number < 1000000000000d) {
                    number /= 1000000000;
                    suffix = "B";
                }
            }
            // Round to 5 significant digits.
            number = roundForSignificantDigit(100000, number);

            if ((noDecimalZerofor5sigfig.format(number)+ suffix).indexOf(".") != -1) {
                beforedecimal = (noDecimalZerofor5sigfig.format(number) + suffix).indexOf(".");
                afterdecimal = (noDecimalZerofor5sigfig.format(number)+ suffix).length() -
                               (noDecimalZerofor5sigfig.format(number) + suffix).indexOf(".");
            } else {
                // With no point, the measure is the length minus one, so "100" counts as 2 and
                // "25K" also as 2.
                beforedecimal = (noDecimalZerofor5sigfig.format(number) + suffix).length() - 1;
                afterdecimal = 0;
            }

            if ((beforedecimal + afterdecimal) < 5) {
                return (String) DecimalZerofor5sigfig.format(number) + suffix;
            } else {
                return (String) noDecimalZerofor5sigfig.format(number) + suffix;
            }
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Double overload with the same scaling and length test, but no null check or exception
     * handler.
     */
    public synchronized static String format5SignificantDigit(double number) {
        int beforedecimal = 0;
        int afterdecimal = 0;
        String suffix = "";
        if (number >= 10000) {
            if (number < 1000000) {
                number /= 1000;
                suffix = "K";
            } else if (number < 1000000000) {
                number /= 1000000;
                suffix = "M";
            } else if (number < 1000000000000d) {
                number /= 1000000000;
                suffix = "B";
            }
        }
        // Round to 5 significant digits.
        number = roundForSignificantDigit(100000, number);

        if ((noDecimalZerofor5sigfig.format(number)+ suffix).indexOf(".") != -1) {
            beforedecimal = (noDecimalZerofor5sigfig.format(number) + suffix).indexOf(".");
            afterdecimal = (noDecimalZerofor5sigfig.format(number)+ suffix).length() -
                           (noDecimalZerofor5sigfig.format(number) + suffix).indexOf(".");
        } else {
            beforedecimal = (noDecimalZerofor5sigfig.format(number) + suffix).length() - 1;
            afterdecimal = 0;
        }

        if ((beforedecimal + afterdecimal) < 5) {
            return (String) DecimalZerofor5sigfig.format(number) + suffix;
        } else {
            return (String) noDecimalZerofor5sigfig.format(number) + suffix;
        }

    }
    /**
     * Three significant digits after K/M/B scaling: for 1234 the bound is 10,000 and the factor
     * 0.1, so 123.4 rounds to 123 and the result is "1230".
     */
    public synchronized static String format3SignificantDigit(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if(number >= 10000){
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if ( number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else {
                    if ( number < 1000000000000d) {
                        number /= 1000000000;
                        suffix = "B";
                    }
                }
            }
            // Round to 3 significant digits.
            number = roundForSignificantDigit(1000, number);

            return (String) noDecimalZero.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * For non-index values it prints up to three decimals and forces at least one, so 25 becomes
     * "25.0". For index values the int cast drops the fraction toward zero, so 25.9 gives "25".
     */
    public static synchronized String formatUnderlyingPrice(String inNumber, boolean index)
    {
        String val;
        try{
            if(inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            if(!index)
            {
                val= noDecimalZero.format(number);
                if (val.indexOf(".") == -1){
                    val = val + ".0";
                }
                return val;
            }
            else
            {
                int rtn = (int)number;
                return String.valueOf(rtn);
            }
        }catch(Exception ex){
            return inNumber;
        }
    }


    /**
     * Adds + only to positive values and does no K/M/B scaling; negative values keep the
     * formatter's minus and zero is unsigned.
     */
    public synchronized static String format4SignificantDigitWithSign(String inNumber)    {
        try
        {
            String sign = "";
            if (inNumber == null) return inNumber;
            double number = new Double(inNumber).doubleValue();
            if (number > 0) sign = "+";

            // Round to 4 significant digits.
            number = roundForSignificantDigit(10000, number);

            return sign + (String) noDecimalZero.format(number);
        }
        catch ( Exception e)
        {
            return inNumber;
        }
    }

    /**
     * Rounds to as many significant digits as base has zeros. upper_bound grows by tens until it
     * is at least the magnitude, and the value is rounded at steps of upper_bound/base. For base
     * 10000 and 123.456 the bound is 1000 and the factor 10, so 1234.56 rounds to 1235 and gives
     * 123.5. The sign is removed first and put back at the end, so ties round away from zero.
     */
    public synchronized static double roundForSignificantDigit(int base, double in_number)
    {
        double upper_bound;
        upper_bound = 1;
        double number = in_number;
        double return_value = number;

        // change negative to positive for easy calculation
        if ( number < 0 ) number = number * -1;
        // An exact power of ten stops the loop at itself, so 100 uses bound 100 and keeps its
        // digits.
        while ( number > upper_bound)
        {
            upper_bound *= 10;
        }
        // Numbers between 0 and 1 use a fixed bound of 10.
        if ( number > 0 && number < 1 ) upper_bound = 10;

        // For values below 1 the fixed bound of 10 gives a fixed number of decimals rather than
        // significant digits: with base 10000, 0.01234 is rounded at thousandths to 0.012. Zero
        // keeps bound 1 and returns 0.
        double factor = base/upper_bound;
        return_value = (double)(new Double(Math.round(number*factor)).doubleValue()) / factor;
        if ( in_number < 0 )
            return return_value * -1;
        else
            return return_value;
    }

    /**
     * Two significant digits: 56789 becomes 56.789 with K, bound 100 gives factor 1, and it prints
     * "57K".
     */
    public synchronized static String format2SignificantDigit(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if(number >= 10000){
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if ( number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else {
                    if ( number < 1000000000000d) {
                        number /= 1000000000;
                        suffix = "B";
                    }
                }
            }
            // Round to 2 significant digits.
            number = roundForSignificantDigit(100, number);

            return (String) noDecimalZero.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Four significant digits, with K from 10,000 up to a million, M below a billion and B below
     * 10^12, so 1234567 becomes 1.234567 and prints "1.235M". Negative values are never scaled,
     * because only values of at least 10,000 are divided.
     */
    public synchronized static String format4SignificantDigit(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if(number >= 10000){
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else if ( number < 1000000000) {
                    number /= 1000000;
                    suffix = "M";
                } else {
                    if ( number < 1000000000000d) {
                        number /= 1000000000;
                        suffix = "B";
                    }
                }
            }
            // Round to 4 significant digits.
            number = roundForSignificantDigit(10000, number);

            return (String) noDecimalZero.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Double overload of the same steps, without the null check or exception handler.
     */
    public synchronized static String format4SignificantDigit(double number) {
        String suffix = "";
        if(number >= 10000){
            if (number < 1000000) {
                number /= 1000;
                suffix = "K";
            } else if ( number < 1000000000) {
                number /= 1000000;
                suffix = "M";
            } else {
                if ( number < 1000000000000d) {
                    number /= 1000000000;
                    suffix = "B";
                }
            }
        }
        // Round to 4 significant digits.
        number = roundForSignificantDigit(10000, number);
        return (String) noDecimalZero.format(number) + suffix;
    }

    /**
     * Only values of at least 10,000 are shortened. Below a million they become thousands with K;
     * from a million up to 10^12 they become millions with a suffix chosen by locale 1, 2 or any
     * other value (M). The result is rounded to two fixed decimals, so 123456 gives "123.46K", and
     * anything that rounds to zero returns "0" with no decimals or suffix.
     */
    public synchronized static String formatTurnover(String inNumber, int locale) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";
            if (number >= 10000) {
                if (number < 1000000) {
                    number /= 1000;
                    suffix = "K";
                } else { // million and above
                    if (number < 1000000000000d) {

                        number /= 1000000;
                        switch (locale) {
                            case 1:
                                suffix = "\u767E\u842C"; // 百萬
                                break;
                            case 2:
                                suffix = "\u767E\u4E07"; // 百万
                                break;
                            default:
                                suffix = "M";
                        }
                    }
                }
            }


            number = (double)(new Double(Math.round(number*100)).doubleValue())/100;
            if (number == 0) {
                return "0";
            }
            return unsign2Decimal.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * The thresholds are inclusive, so 1000 already becomes "1.0K". Values are rounded to one
     * decimal, so 1500 gives "1.5K" and 2500000 gives "2.5M"; there is no upper limit on B.
     */
    public synchronized static String formatMarketCap(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";

            if (number >= 1000000000) { // 10亿以上
                number /= 1000000000;
                suffix = "B";
            } else if (number >= 1000000) {
                number /= 1000000;
                suffix = "M";
            } else if (number >= 1000) {
                number /= 1000;
                suffix = "K";
            }

            // round to 1 sig dec.
            number = (double)(new Double(Math.round(number*10)).doubleValue())/10;

            return unsign1Decimal.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }

    /**
     * Same scaling as formatMarketCap but with four significant digits and trailing zeros dropped,
     * so 1234567 gives "1.235M" and 1000 gives "1K".
     */
    public synchronized static String formatMarketCapWith4SigFig(String inNumber) {
        try {
            if (inNumber == null)
                return inNumber;
            double number = new Double(inNumber).doubleValue();
            String suffix = "";

            if (number >= 1000000000) { // 10亿以上
                number /= 1000000000;
                suffix = "B";
            } else if (number >= 1000000) {
                number /= 1000000;
                suffix = "M";
            } else if (number >= 1000) {
                number /= 1000;
                suffix = "K";
            }

            // Round to 4 significant digits.
            number = roundForSignificantDigit(10000, number);

            return noDecimalZero.format(number) + suffix;
        } catch (Exception e) {
            return inNumber;
        }
    }


    /**
     * Uses grouping by default.
     */
    public synchronized static String roundToInteger(String number)
    {
        return roundToInteger(number, true);
    }


    /**
     * Parses and hands off; null and unparseable input are returned as they are.
     */
    public synchronized static String roundToInteger(String number, boolean haveSeperator) {
        try
        {
            if (number == null) return number;
            return roundToInteger(new Double(number).doubleValue(), haveSeperator);
        }
        catch ( Exception e )
        {
            return number;
        }
    }

    /**
     * Math.round returns a long, so the value is rounded to a whole number before formatting:
     * 1234.5 gives "1,235" with grouping and "1235" without.
     */
    public synchronized static String roundToInteger(double number, boolean haveSeperator) {
        if ( haveSeperator )
            return intSeperator.format(Math.round(number));
        else
            return intNoSeperator.format(Math.round(number));
    }


    /**
     * Encodes text as Cp1252 bytes and decodes those bytes as charset, which reinterprets the
     * bytes rather than converting the characters; an unsupported charset name leaves the text
     * unchanged. text must not be null.
     */
    public static synchronized String encode(String text, String charset)
    {
        String result;
        try
        {
            result = new String(text.getBytes("Cp1252"), charset);
        }
        catch ( UnsupportedEncodingException e )
        {
            result = text;
            e.toString();
        }
        return result;
    }


    /**
     * The same re-decoding, with the source charset given by the caller.
     */
    public static synchronized String encode(String text, String fromCharset, String toCharset)
    {
        String result;

        try
        {
            result = new String(text.getBytes(fromCharset), toCharset);
        }
        catch ( UnsupportedEncodingException e )
        {
            result = text;
            e.toString();
        }
        return result;
    }

    /**
     * Matches case-insensitively: "GB" returns gbText, "CHI" returns chiText, anything else
     * returns defaultText. language must not be null.
     */
    public static synchronized String selectLanguage(String language, String defaultText, String chiText, String gbText)
    {
        if ( language.equalsIgnoreCase("GB") )
            return gbText;
        else if ( language.equalsIgnoreCase("CHI") )
            return chiText;
        else
            return defaultText;
    }

    /**
     * The same selection, applied to fonts.
     */
    public static synchronized Font selectFont(String language, Font defaultFont, Font chiFont, Font gbFont)
    {
        if ( language.equalsIgnoreCase("GB") )
            return gbFont;
        else if ( language.equalsIgnoreCase("CHI") )
            return chiFont;
        else
            return defaultFont;
    }

    /**
     * Expands a trailing K, M or B by multiplying the rest by a thousand, a million or a billion,
     * and returns Double's string form, so "1.5K" gives "1500.0" and "2B" gives "2.0E9". Other
     * endings, empty strings and null are returned as they are; an unparseable prefix lets
     * NumberFormatException escape.
     */
    public synchronized static String getKMBStringValue(String value){
        if(value != null && value.length() > 0){
            int length = value.length();
            switch(value.charAt(length-1)){
                case 'K':
                    return(new Double(value.substring(0,length-1)).doubleValue()*1000) + "";
                case 'M':
                    return(new Double(value.substring(0,length-1)).doubleValue()*1000000) + "";
                case 'B':
                    return(new Double(value.substring(0,length-1)).doubleValue()*1000000000) + "";
                default :
                    return value;
            }
        }else
            return value;
    }

    /**
     * Expects exactly three comma-separated tokens in year, month, day order. It zero-pads a
     * one-digit month or day and returns day/month/year with the year as given; any other token
     * count returns "".
     */
    public synchronized static String formatDateMMDDYYYY(String indate) {
        String result = "";
        if(indate != null){
            StringTokenizer tokenizer=new StringTokenizer(indate,",");
            if(tokenizer.countTokens() == 3){
                String year = tokenizer.nextToken();
                String month = tokenizer.nextToken();
                String date = tokenizer.nextToken();

                if(month.length() == 1){
                    month = "0" + month;
                }

                if(date.length() == 1){
                    date = "0" + date;
                }
                result = date + "/" + month + "/" + year;
            }
        }
        return result;
    }

    /**
     * Same as formatDateMMDDYYYY, except that a four-character year is cut to its last two
     * characters.
     */
    public synchronized static String formatDate(String indate) {
        String result = "";

        if(indate != null){
            StringTokenizer tokenizer=new StringTokenizer(indate,",");
            if(tokenizer.countTokens() == 3){
                String year = tokenizer.nextToken();
                String month = tokenizer.nextToken();
                String date = tokenizer.nextToken();

                if(month.length() == 1){
                    month = "0" + month;
                }

                if(date.length() == 1){
                    date = "0" + date;
                }
                if(year.length() == 4){
                    year = year.substring(2);
                }

                result = date + "/" + month + "/" + year;
            }
        }
        return result;
    }

    /**
     * Expects year, month and day tokens; a year of "0" or a wrong token count returns "", and
     * null returns null. Locales 1 and 2 build a two-digit year, a padded month and a padded day,
     * each followed by a fixed character; the day digits are left out when the day is "0". Other
     * locales build day, month abbreviation and full year separated by spaces, each inserted ahead
     * of the year, and also leave the day out when it is "0".
     */
    public synchronized static String formatDate(String date, int locale){
        if(date != null){
            StringBuffer formatedDate = new StringBuffer();
            StringTokenizer tokenizer=new StringTokenizer(date,",");
            // Input "date" is delimited by ",". Expecting YYYY, MM, DD.
            if(tokenizer.countTokens() == 3){
                String year = tokenizer.nextToken();
                if(year.compareTo("0") == 0) return "";
                switch(locale){
                    case 1:
                    case 2:
                        formatedDate.append(year.substring(2));
                        formatedDate.append("\u5E74");
                        formatedDate.append(packSpaceAtFront(tokenizer.nextToken(),2,'0'));
                        formatedDate.append("\u6708");
                        String d = tokenizer.nextToken();
                        if (d.compareTo("0") != 0) {
                            formatedDate.append(packSpaceAtFront(d,2,'0'));
                        }

                        formatedDate.append("\u65E5");
                        break;

                    default:
                        formatedDate.append(year);
                        // parseInt reads the month token; a value outside 0 to 12 throws, and 0
                        // gives the empty abbreviation.
                        String month = months[Integer.parseInt(tokenizer.nextToken())];
                        formatedDate.insert(0,month + " ");
                        d = tokenizer.nextToken();
                        if (d.compareTo("0") != 0) {
                            formatedDate.insert(0,d + " ");
                        }
                }
            }
            return formatedDate.toString();
        }else
            return date;
    }

    /**
     * Writes the day number followed directly by the month abbreviation, with no space; month must
     * be between 0 and 12.
     */
    public synchronized static String formatDateNoYear(int date, int month){
        StringBuffer formatedDate = new StringBuffer();
        formatedDate.append(date);
        formatedDate.append(months[month]);
        return formatedDate.toString();
    }

    /**
     * Rounds to four decimals and shows three to four with grouping; null gives a six-space
     * placeholder.
     */
    public synchronized static String formatPriceWith4Decimal(String inPrice, boolean withSpace)
    {
        try
        {
            if (inPrice == null) return "      ";
            double price = new Double(inPrice).doubleValue();
            if ( price < 0)
                price = (double)(new Double(Math.round(price*-10000)).doubleValue())/-10000;
            else
                price = (double)(new Double(Math.round(price*10000)).doubleValue())/10000;
            return (String) priceFormatWith4Decimal.format(price);
        }
        catch ( Exception e)
        {
            return inPrice;
        }
    }

    /**
     * Replaces one trailing '0' with a space so the width stays the same; data must not be empty.
     */
    public synchronized static String removeLastZero(String data)
    {
        int len = data.length();
        if ( data.charAt(len-1) =='0' )
            data = data.substring(0, len-1) +" ";
        return data;
    }

    /**
     * Drops one trailing '0', so the string gets shorter; data must not be empty.
     */
    public synchronized static String removeZero(String data)
    {
        int len = data.length();
        if ( data.charAt(len-1) =='0' )
            data = data.substring(0, len-1);
        return data;
    }

    /**
     * Pads a numeric string with trailing zeros until it has size digits; a leading '-' and the
     * point are not counted. "1.5" with size 4 gets two zeros and becomes "1.500"; "12" gets a
     * point and two zeros and becomes "12.00". A value equal to zero, or one that fails to parse,
     * goes to removeSign instead.
     */
    public synchronized static String appendZero(String data, int size)
    {
        Double val = new Double(0);
        try
        {
            String removedSignStr = "";
            if ( data.startsWith("-") )
            {
                removedSignStr = data.substring(1);
            }
	    else
	    {
		removedSignStr = data;
	    }
            // The leading '-' is stripped before parsing; Double.valueOf still accepts a leading
            // '+'.
            val = Double.valueOf(removedSignStr);
        }
        catch (Exception e)
        {
        }
        if ( val.doubleValue() == 0)
        {
            return removeSign (data);
        }

        // ASSUMPTION : ONLY ONE DOT IN A NUMBER
        boolean startWithZero;
        int dot_pos;  // -1 == no dot.
        // startWithZero is true when data starts with '-'; that sign and any point are added to
        // size, so neither counts as a digit.
        startWithZero = data.startsWith("-");
        dot_pos = data.indexOf(".");

        int extraChar = 0;
        int length = data.length();
        if ( startWithZero ) extraChar++;
        if ( dot_pos > -1 ) extraChar++;
        int needZero = size + extraChar - length;
        // A point is added only when there is none and zeros are still needed.
        if ( dot_pos == -1 && needZero > 0 ) data += ".";
        for (int i=0; i<needZero; i++)
            data += "0";

        return data;
    }

    /**
     * Drops the sign from a signed zero, so "+0.00" becomes "0.00" and "-0.0" becomes "0.0";
     * "-0.5" parses to a non-zero value and is kept. Text that does not parse leaves val at 0, so
     * its first character is removed as well.
     */
    public synchronized static String removeSign(String data)
    {
        if ( data.startsWith("+0") || data.startsWith("-0") )
        {
            // Make sure 0.0 = -0.0
            double val = 0;
            try
            {
                val = Double.valueOf(data).doubleValue();
            }
            catch (NumberFormatException e)
            {
            }

            if ( val == 0 )
                data = data.substring(1);
        }
        return data;
    }
}

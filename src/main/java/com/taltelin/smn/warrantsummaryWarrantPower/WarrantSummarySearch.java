/*
 * Fetches a quote for one stock or index and the chain of warrants on it over HTTP, then feeds
 * both into the applet held in warrantSummaryWarrantPower. The constructor builds the item= and
 * chain= query parts from the applet's current page. Query, run on this thread or called directly,
 * sends the stock request first (decoded as UTF-8), then the chain request (decoded as Big5). It
 * parses each chain line into an object and records its names in codeName_ht, using one of two
 * parsers chosen by isWarrantPower. The emptyUpper, emptyLower and hasError flags decide whether
 * the applet's data is emptied. Actions are disabled at the start and re-enabled on every exit
 * path, including the session check and the exception handler.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.G2Date;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.CodeConvert;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/*
 * Warrant Summary
 */
public class WarrantSummarySearch extends Thread
{
	/**
	 * Applet that supplies the current page and the index flag, and receives the loading state,
	 * stock row, warrant rows, name table and update time.
	 */
	private WarrantSummaryWarrantPowerApplet warrantSummaryWarrantPower;
	// display filter
	private boolean isWarrantPower = false;

	/**
	 * Charset used to turn the TW name back into bytes before CodeConvert runs.
	 */
	private static final String enc_Old = "MS950";
	
	public final Object threadEvent = new Object();
	
	/**
	 * Set once in the constructor; for a stock page it is zero-padded to four digits.
	 */
	private String stockInput = ""; // variable used to build URL later
	private String indexInput  = ""; // variable used to build URL later

	/**
	 * Parameter names that the constructor extends once with URL-encoded values.
	 */
	private String requestWarrentInput = "chain=";
	private String requestStockInput = "item=";

	private String baseWarrentSummaryWarrantPowerUrlPrefix ="http://quotes.example/SSProxy/ssQuoteChainProxy_pxy.asp";
	/**
	 * The 18 fids line up one-to-one with parser tokens 2 to 19, after the code (0) and status
	 * (1); the order must match the switch cases.
	 */
	private String baseWarrentSummaryWarrantPowerUrlPostfix = "&type=1&fidlist=3^1352^1674^1676^6^11^56^874^290^1668^1669^100^380^68^66^426^32^289&encoding=1&format=1&";
	/**
	 * Lacks two of the power list's fids, so volume arrives as token 17 rather than 18.
	 */
	private String baseWarrentSummaryWarrantPowerUrlPostfix_nonPower = "&type=1&fidlist=3^1352^1674^1676^6^11^56^874^290^1668^1669^100^380^68^66^32&encoding=1&format=1&";
	
	/**
	 * Both prefixes can be replaced by non-blank config values when Query runs.
	 */
	private String baseStockUrlPrefix = "http://quotes.example/SSProxy/ssQuoteProxy.asp";
	private String baseStockUrlPostfix = "&format=1&fidlist=3^1352^1674^6^22^25^11^56^874^1668^1669^100^68^66^32&";
	
    /**
     * Cleared when the stock response has a non-blank data row.
     */
    private boolean emptyUpper = true;
    /**
     * Cleared by the first chain line whose status is ok.
     */
    private boolean emptyLower = true;
	
	/**
	 * Collects every parsed row and is passed whole to updateOrderVector.
	 */
	ArrayList<WarrantSummaryWarrantPowerObject> objList = new ArrayList<WarrantSummaryWarrantPowerObject>();

	/**
	 * Maps code to {EN, TW, CN} names; the first entry for a code is kept.
	 */
	private Hashtable codeName_ht = new Hashtable();
	
/*
 * Constructor of this class
 */ 
public WarrantSummarySearch(WarrantSummaryWarrantPowerApplet warrantSummaryWarrantPower, boolean isWarrantPower)
{
    this.warrantSummaryWarrantPower = warrantSummaryWarrantPower;
	this.isWarrantPower = isWarrantPower;
	// The thread id in the name tells concurrent searches apart in writeLog lines.
	setName("WarrantSummarySearch-" + getId());

	// Example index page "ABC" gives chain=0%23ABCW.WRT and item=ABC.
	if ( warrantSummaryWarrantPower.isIndexWarrant() )
	{
		indexInput = warrantSummaryWarrantPower.getCurrentPage();
		requestWarrentInput = requestWarrentInput.concat(URLEncoder.encode("0#"+ indexInput + "W.WRT" ));		
		requestStockInput= requestStockInput.concat(URLEncoder.encode(indexInput));
		
	
	}else
	{
		stockInput = warrantSummaryWarrantPower.getCurrentPage();
		// The item uses the unpadded page: page "5" gives item=5.HK, then padding makes stockInput
		// "0005" and chain=0%230005W.HK.
		requestStockInput= requestStockInput.concat(URLEncoder.encode(stockInput + ".HK" ));
	
		while(stockInput.length()<4)
			stockInput = "0" + stockInput;
	
		requestWarrentInput = requestWarrentInput.concat(URLEncoder.encode("0#" + stockInput + "W.HK"));
	
	}
}

@Override
public void run()
{
	// Runs the whole query on this thread so the applet's caller is not blocked.
	Query();
}

public void Query() 
{
  try
  {
	warrantSummaryWarrantPower.setActionEnable(false);

	// Controls are disabled and the loading state shown before any network call.
	warrantSummaryWarrantPower.setLoading(); 

	// Without a session, nothing is requested and the current display is left alone.
	if ( DataBridge.getSessionID() == null )
	{
		warrantSummaryWarrantPower.setActionEnable(true);

      	return;
	}
	String upperError ="";
	String lowerError ="";

    String warrantRequestURL ="";
    String stockRequestURL ="";


	// get URL
    int rCode = 0;

    String userID = "userid="+DataBridge.getUserID();     
    String sessionID = "sessionid="+DataBridge.getSessionID();
    
	// A blank or missing value keeps the default; an override persists in the field for later
	// calls on this instance.
	if(SMP.getConfig("jnlp.BasicWarrantSearch_WarrantURL")!=null && !SMP.getConfig("jnlp.BasicWarrantSearch_WarrantURL").trim().equalsIgnoreCase("") ){
		baseWarrentSummaryWarrantPowerUrlPrefix = SMP.getConfig("jnlp.BasicWarrantSearch_WarrantURL");
	}
    if(SMP.getConfig("jnlp.BasicWarrantSearch_StockURL")!=null && !SMP.getConfig("jnlp.BasicWarrantSearch_StockURL").trim().equalsIgnoreCase("") ){
		baseStockUrlPrefix = SMP.getConfig("jnlp.BasicWarrantSearch_StockURL");
	}

    String postFix="";
    if(isWarrantPower)
    	postFix = baseWarrentSummaryWarrantPowerUrlPostfix;
    else
    	postFix = baseWarrentSummaryWarrantPowerUrlPostfix_nonPower;
    
    // The postfix ends with "&", so the user id follows directly, e.g.
    // prefix?chain=...&format=1&userid=U&sessionid=S.
    warrantRequestURL = baseWarrentSummaryWarrantPowerUrlPrefix +"?"+ requestWarrentInput + 
    	postFix + userID + "&" + sessionID;
    
    stockRequestURL = baseStockUrlPrefix +"?"+ requestStockInput + 
   		baseStockUrlPostfix + userID + "&" + sessionID; 

    if (DataBridge.debugMode)
    {
    	// session id is masked in the log
    	System.out.println("[WarrantSummarySearch]  stockRequestURL: " + stockRequestURL.replace(sessionID, "sessionid=***"));
    	System.out.println("[WarrantSummarySearch]  warrantRequestURL: " + warrantRequestURL.replace(sessionID, "sessionid=***"));
    	
    }
    // sent the request URL    	

    URL url = new URL(stockRequestURL);
    URLConnection uc = url.openConnection();
    
    uc.setDoOutput(true);
    uc.setDoInput(true);

	uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");


    // Reading the response code sends the request; the cast needs an http URL, and any other kind
    // throws into the catch below, which empties the data.
    rCode =  ( (HttpURLConnection) uc).getResponseCode();

    //Check is STOCK or INDEX warrant
    boolean hasError = false;
    if(rCode == 200 )
    {	
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = uc.getInputStream();
		BufferedReader inString = new BufferedReader(new InputStreamReader(in,"UTF-8"));

		String line ="";
		// The first line is a header; the error form is followed by a single row holding item,
		// status, errcode and errmsg.
		if ((line = inString.readLine()) != null) 
		{	
			if( ! line.equalsIgnoreCase("item,status,errcode,errmsg") )
			{  
				// A header naming f1674 routes the row to addWarrantInfo, otherwise it goes to
				// addStockInfo with the header, which names the columns sent. Either one clears
				// emptyUpper.
				String header = line;
				if(!line.contains("f1674") )
				{
					if ((line = inString.readLine()) != null ) 
					{	
		      			// A blank second line leaves emptyUpper set.
		      			if (line.trim().length() > 0 )
		      			{	

		      				emptyUpper = false;
		      				warrantSummaryWarrantPower.addStockInfo(header, line);
		      			
		      			}
		    		}      			
				}else
				{
					
					if ((line = inString.readLine()) != null ) 
					{	
						if (line.trim().length() > 0 )
		      			{	
		      				emptyUpper = false;
		      				warrantSummaryWarrantPower.addWarrantInfo(line);

		      			}
					}
				}
			}else{
				upperError = inString.readLine();
        		
            	// The third column is the error code; only "401.5" sets hasError, so other error
            	// codes leave it clear.
            	String[] errorArray =upperError.split(",");

            	if(errorArray[2].equalsIgnoreCase( "401.5" )){
            		
            		hasError = true;
            	}            
			}
		}else{

			// An empty body counts as an error.
			hasError = true;
		}
    }else{
		hasError = true;
    }


  	// sent the request URL              
  	url = new URL(warrantRequestURL);
  	uc = url.openConnection();
  
  	uc.setDoOutput(true);
	uc.setDoInput (true);
	uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
  
  	rCode =  ((HttpURLConnection)uc).getResponseCode();
  

	if(rCode == 200 )
	{	
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = uc.getInputStream();
		// The chain response is decoded as Big5, unlike the UTF-8 stock response.
		BufferedReader inString = new BufferedReader(new InputStreamReader(in,"Big5"));

    	String line ="";
		if ((line = inString.readLine()) != null) 
		{

	      // On a normal header, every later non-blank line is treated as one warrant row.
	      if( ! line.equalsIgnoreCase("chain,status,errcode,errmsg") ){  
	
	    	while ((line = inString.readLine()) != null) {
	      		if (line.trim().length() > 0)
	      		{
	      			WarrantSummaryWarrantPowerObject obj = null;
	      			if (isWarrantPower)
	      				obj = parseXMLWarrantSummaryList(line);
	      			else
	      				obj = parseXMLWarrantSummaryList_nonPower(line);  
	      			
					// A null comes back for a row whose status is not ok, and it is skipped.
					if (obj != null) 
					{	
					
						objList.add(obj);
					}
				}
	    	}

	    	// The rows and names are handed over even if the stock request set hasError.
	    	warrantSummaryWarrantPower.updateOrderVector(objList);

	    	warrantSummaryWarrantPower.setCodeHT(codeName_ht);
	      }else
	      {
	    	  // Same error-row layout as the stock response, with the code in the third column.
	    	  lowerError = inString.readLine();        		
	          		
         		String[] errorArray =lowerError.split(",");

              	if(errorArray[2].equalsIgnoreCase( "401.5" ))
              	{            		
            		hasError = true;            		
              	}
	      }

		}else
		{
			hasError = true;
		}
	}else
	{   	
		hasError = true;
	}
 
    // The time is stamped only when neither request set hasError.
    if(!hasError)	    	  
    		warrantSummaryWarrantPower.setTime(AliveLight.CurrentHour+":"+AliveLight.CurrentMin+":"+AliveLight.UpdateSecond);
    
    // Both responses empty with no error, for a stock, only re-enables actions and keeps the
    // previous display. Both empty with an error clears it. Any other case, including an empty
    // index result, also just re-enables.
    if (emptyUpper && emptyLower && !warrantSummaryWarrantPower.isIndexWarrant() && !hasError)
    {
      warrantSummaryWarrantPower.setActionEnable(true);
      return;
    }else if(emptyUpper && emptyLower && hasError){

       warrantSummaryWarrantPower.setActionEnable(true);

       warrantSummaryWarrantPower.emptyData();
              
       return;
 
   }else{
    warrantSummaryWarrantPower.setActionEnable(true);
 
   }
  }catch(Exception e){
	  warrantSummaryWarrantPower.setActionEnable(true);
	  warrantSummaryWarrantPower.emptyData();
	  e.printStackTrace();
  }
}

/**
 * Encodes the string as MS950 bytes for CodeConvert and returns the input unchanged if anything
 * throws.
 */
private String ConvertString(String inStr)
{
	String outStr=null;
	try {
		outStr =  CodeConvert.convertString(inStr.getBytes(enc_Old));
		
	} catch (Exception e1) {
		return inStr;
	}
	
	return outStr;
}


/*
 * Parses one response line into a WarrantSummaryWarrantPowerObject
 * and records its names in codeName_ht.
 * Returns null if the line's status is not "ok".
 */
private WarrantSummaryWarrantPowerObject parseXMLWarrantSummaryList(String line) throws Exception
{
	// A NumberFormatException or date parse error in any field is printed and rethrown, which
	// aborts the whole Query.
	try
	{
		//Fill in , if previous field is empty
		while (line.indexOf(",,") > -1 )
		{

			// StringTokenizer skips empty tokens, so a space is put into each gap to keep
			// positions: "A,,,B" becomes "A, ,,B" and then "A, , ,B".
			line = line.substring(0, line.indexOf(",,") + 1) + " " + line.substring(line.indexOf(",,") + 1);
		}		
		//for the last field.
		if(line.endsWith(","))
			line = line.concat(" ");

		// The English locale lets month abbreviations such as JUN parse.
		SimpleDateFormat dateformatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); //e.g. 27 JUN 2007
		StringTokenizer st = new StringTokenizer(line, ",");
		
		int tokenNo = 0;
		WarrantSummaryWarrantPowerObject obj = new WarrantSummaryWarrantPowerObject(); 
		while (st.hasMoreTokens()) 
		{
			String temp = st.nextToken(); 
   			switch (tokenNo) 
  			{
	 			case 0:// code
		 			// In every case a blank token or one ending in "****" counts as missing and
		 			// stores "" (null for the date).
		 			if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****")) 
		 			{
			  			// The regex removes the suffix, so "12345.HK" becomes "12345".
			  			obj.setCode(temp.replaceAll(".HK",""));
		 			}else
		 			{
			 			obj.setCode("");
		 			}
	  				break;
	  			case 1: // status   			
	  				
	  				// A row that is not ok returns before its names are added to codeName_ht.
	  				if ( temp.equalsIgnoreCase("ok") ) 
	  				{
		   				emptyLower = false;   		   			
	  				}else{
	   					return null;   		   			
	  				}
	  					
	  				break;
	  			case 2: // ENName
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
				 		obj.setENName(temp);
	  				else
	  					obj.setENName("");
	  					
	  				break;
	  			case 3: // TWName and CNName
	  				try 
	  				{
	  					// If the Big5 round trip or conversion throws, both names fall back to the
	  					// raw token.
	  					obj.setTWName(new String(temp.getBytes("Big5"), "Big5"));

		   				// The CN name is derived from the TW name rather than read from the
		   				// response.
		   				String cnName = this.ConvertString(obj.getTWName());
		   				
		   				obj.setCNName(cnName);
	  				}
	  				catch(Exception e)
	  				{
	  					obj.setTWName(temp);
	  					obj.setCNName(temp);
	  				}
	  				break;
	  			case 4: // C/P
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setCP(temp);
	  				else
	  					obj.setCP("");
	  		
	  				break;
	  			case 5: // Type
	  				if(!temp.trim().endsWith("****") && !temp.trim().equalsIgnoreCase("")){

		  				// 0 maps to "OR", 12 to "CBBCR" and any other number to ""; a non-numeric
		  				// token throws.
		  				if(Integer.valueOf(temp).intValue() == 0){
		  					obj.setType("OR");
		  				}		  			
		  				else if(Integer.valueOf(temp).intValue() == 12){
		  					obj.setType("CBBCR");
		  				}else
		  					obj.setType("");   				
	  				}else{
	  					obj.setType(""); 				
	  				}
	  				break;
	  				
	  			case 6: // Nominal
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
		 				obj.setNominal(temp);
	  				else
	  					obj.setNominal("");
	  				
	  				break;

	  			case 7: // Change $
	  		
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setChangeDollar(temp);
	  				else
	  					obj.setChangeDollar("");
	  	
	  				break;
	  			case 8: // Change %
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setChangePercentage(temp);
	  				else
	  					obj.setChangePercentage("");
	  		
	  				break;
	  			case 9: // Pre/Dis %
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setPremium(temp);
	  				else
	  					obj.setPremium("");
	  	
	  				break;
	  			case 10: // Eff Gear
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setEffGear(temp);
	  				else
	  					obj.setEffGear("");
	  
						
	  				break;
	  			case 11: // IV
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setIV(temp);
	  				else
	  					obj.setIV("");
	  
	  				break;
	  			case 12: // Delta
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****") && !temp.trim().equalsIgnoreCase(""))
	  				{
		  				// The value is scaled by 100, so "0.5" is stored as "50.0".
		  				Double delta = Double.valueOf(temp) * 100;
		  				obj.setDelta(String.valueOf(delta));
	  				}else
	  					obj.setDelta("");
	  				
	  				break;
	  			case 13: // T.Over(lot price)
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setTOver(temp);
	  				else
	  					obj.setTOver("");
	  				
	  		
	  				break;
	  			case 14: // Conversion Ratio ( * Lot Price)
	  			
	  				// This replaces the token-13 value with an integer product: its first
	  				// character is dropped and the rest is multiplied by this ratio, so remaining
	  				// digits 250 and ratio 10 give "2500". If either part is missing, the result
	  				// is "".
	  				if(!temp.endsWith("****") && !temp.trim().equalsIgnoreCase("") && !obj.getTOver().trim().equalsIgnoreCase(""))
	  					obj.setTOver(String.valueOf(Integer.valueOf(obj.getTOver().substring(1)).intValue() * Integer.valueOf(temp).intValue()));
	  				else
	  					obj.setTOver("");
	  
	  		
	  				break;
	  			case 15: // Exp Date
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setExpDate(new G2Date(dateformatter.parse(temp).getTime(), 9));
	  				else
	  					obj.setExpDate(null);
	  				
	  		
	  				break;
	  			case 16: // Ex-Price
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setExPrice(temp);	
	  				else
	  					obj.setExPrice("");
	  		
	  				break;
	  			// Tokens 17 to 19 exist only in this parser's field list.
	  			case 17: // Issuer Name
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setIssuer(temp);
	  				else
	  					obj.setIssuer("");
	  	
	  				break;
	  			case 18: // Volume
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setVolume(temp);
	  				else
	  					obj.setVolume("");
	  				
	  		
	  				break;
	  			case 19: // Outstanding Market Value(%)
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setOMV(temp);
	  				else
	  					obj.setOMV("");
	  				
	  		
	  				break;
	  			// Tokens past 19 are ignored.
	  			default:
	  		
  			}
  			tokenNo++;
  		}
	    //maintain codeName Hash table
	    
	    Object nameArray[] = new Object[3];
	
	    nameArray[0] = obj.getENName();
	    nameArray[1] = obj.getTWName();
	    nameArray[2] = obj.getCNName();
	    
	    // A blank code is stored under the key "" like any other; later rows with the same code do
	    // not overwrite the names.
	    if ( (codeName_ht != null) && !codeName_ht.containsKey(obj.getCode()) )
	    {
	        codeName_ht.put(obj.getCode(), nameArray);
	    }
  		return obj;
	}catch (Exception e){

		e.printStackTrace();
		throw e;
	}
}

/*
 * Parses one response line into a WarrantSummaryWarrantPowerObject
 * and records its names in codeName_ht.
 * Returns null if the line's status is not "ok".
 */
private WarrantSummaryWarrantPowerObject parseXMLWarrantSummaryList_nonPower(String line) throws Exception
{
	// Handles tokens 0 to 16 exactly as the power parser does; token 17 is volume, and issuer and
	// OMV are never set.
	try
	{
		//Fill in , if previous field is empty
		while (line.indexOf(",,") > -1 )
		{

			line = line.substring(0, line.indexOf(",,") + 1) + " " + line.substring(line.indexOf(",,") + 1);
		}		
		//for the last field.
		if(line.endsWith(","))
			line = line.concat(" ");

		SimpleDateFormat dateformatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); //e.g. 27 JUN 2007
		StringTokenizer st = new StringTokenizer(line, ",");
		
		int tokenNo = 0;
		WarrantSummaryWarrantPowerObject obj = new WarrantSummaryWarrantPowerObject(); 
		while (st.hasMoreTokens()) 
		{
			String temp = st.nextToken(); 
   			switch (tokenNo) 
  			{
	 			case 0:// code
		 			if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****")) 
		 			{
			  			// "12345.HK" becomes "12345", as in the power parser.
			  			obj.setCode(temp.replaceAll(".HK",""));
		 			}else
		 			{
			 			obj.setCode("");
		 			}
	  				break;
	  			case 1: // status   			
	  				
	  				// A row that is not ok returns null before it reaches the name table.
	  				if ( temp.equalsIgnoreCase("ok") ) 
	  				{
		   				emptyLower = false;   		   			
	  				}else{
	   					return null;   		   			
	  				}
	  					
	  				break;
	  			case 2: // ENName
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
				 		obj.setENName(temp);
	  				else
	  					obj.setENName("");
	  					
	  				break;
	  			case 3: // TWName and CNName
	  				try 
	  				{
	  					obj.setTWName(new String(temp.getBytes("Big5"), "Big5"));

		   				String cnName = this.ConvertString(obj.getTWName());
		   				
		   				obj.setCNName(cnName);
	  				}
	  				catch(Exception e)
	  				{
	  					obj.setTWName(temp);
	  					obj.setCNName(temp);
	  				}
	  				break;
	  			case 4: // C/P
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setCP(temp);
	  				else
	  					obj.setCP("");
	  		
	  				break;
	  			case 5: // Type
	  				if(!temp.trim().endsWith("****") && !temp.trim().equalsIgnoreCase("")){

		  				if(Integer.valueOf(temp).intValue() == 0){
		  					obj.setType("OR");
		  				}		  			
		  				else if(Integer.valueOf(temp).intValue() == 12){
		  					obj.setType("CBBCR");
		  				}else
		  					obj.setType("");   				
	  				}else{
	  					obj.setType(""); 				
	  				}
	  				break;
	  				
	  			case 6: // Nominal
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
		 				obj.setNominal(temp);
	  				else
	  					obj.setNominal("");
	  				
	  				break;

	  			case 7: // Change $
	  		
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setChangeDollar(temp);
	  				else
	  					obj.setChangeDollar("");
	  	
	  				break;
	  			case 8: // Change %
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setChangePercentage(temp);
	  				else
	  					obj.setChangePercentage("");
	  		
	  				break;
	  			case 9: // Pre/Dis %
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setPremium(temp);
	  				else
	  					obj.setPremium("");
	  	
	  				break;
	  			case 10: // Eff Gear
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setEffGear(temp);
	  				else
	  					obj.setEffGear("");
	  
						
	  				break;
	  			case 11: // IV
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setIV(temp);
	  				else
	  					obj.setIV("");
	  
	  				break;
	  			case 12: // Delta
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****") && !temp.trim().equalsIgnoreCase(""))
	  				{
		  				Double delta = Double.valueOf(temp) * 100;
		  				obj.setDelta(String.valueOf(delta));
	  				}else
	  					obj.setDelta("");
	  				
	  				break;
	  			case 13: // T.Over(lot price)
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setTOver(temp);
	  				else
	  					obj.setTOver("");
	  				
	  		
	  				break;
	  			case 14: // Conversion Ratio ( * Lot Price)
	  			
	  				// The first character of the token-13 value is dropped and the rest multiplied
	  				// by the ratio, so digits 250 and ratio 10 give "2500".
	  				if(!temp.endsWith("****") && !temp.trim().equalsIgnoreCase("") && !obj.getTOver().trim().equalsIgnoreCase(""))
	  					obj.setTOver(String.valueOf(Integer.valueOf(obj.getTOver().substring(1)).intValue() * Integer.valueOf(temp).intValue()));
	  				else
	  					obj.setTOver("");
	  
	  		
	  				break;
	  			case 15: // Exp Date
	  				
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setExpDate(new G2Date(dateformatter.parse(temp).getTime(), 9));
	  				else
	  					obj.setExpDate(null);
	  				
	  		
	  				break;
	  			case 16: // Ex-Price
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setExPrice(temp);	
	  				else
	  					obj.setExPrice("");
	  		
	  				break;
	  			// This field is token 18 in the power list, so here it arrives one position
	  			// earlier.
	  			case 17: // Volume
	  				if(!temp.trim().equalsIgnoreCase("") && !temp.endsWith("****"))
	  					obj.setVolume(temp);
	  				else
	  					obj.setVolume("");
	  				
	  		
	  				break;
	  			default:
	  		
  			}
  			tokenNo++;
  		}
	    //maintain codeName Hash table
	    
	    Object nameArray[] = new Object[3];
	
	    nameArray[0] = obj.getENName();
	    nameArray[1] = obj.getTWName();
	    nameArray[2] = obj.getCNName();
	    
	    // The first names recorded for a code are kept.
	    if ( (codeName_ht != null) && !codeName_ht.containsKey(obj.getCode()) )
	    {
	        codeName_ht.put(obj.getCode(), nameArray);
	    }
  		return obj;
	}catch (Exception e){

		e.printStackTrace();
		// The rethrow reaches Query's catch, which empties the applet's data.
		throw e;
	}
}

// Log for debug use
protected static void writeLog(String slog)
{
    // Each message is prefixed with the time and the thread name set in the constructor, but it is
    // printed only in debug mode.
    slog = "[" + DataBridge.getFormattedTime() + "]" +
        "[" + Thread.currentThread().getName() + "\t]" +
        "[WarrantSummarySearch] " + slog;

	if (DataBridge.debugMode)
	{
	    System.out.println(slog);
	}
}

}

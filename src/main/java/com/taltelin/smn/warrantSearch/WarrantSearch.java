/*
 * Loads warrant search data for one underlying stock or index over HTTP and hands it to the owning
 * WarrantSearchApplet. The constructor builds the query fragments from the applet's current page,
 * and run hands off to Query, which uses mode to pick among the stock quote request
 * (getStockName), the full warrant CSV request (getWarrantFile) and the applet's filtering step.
 * In getWarrantFile each CSV row flows from parseLine through parseXMLWarrantSummaryList, which
 * records its names in codeName_ht, then addObjInto, which groups rows by an
 * underlying_type_issuer key, and finally phase2, which nests them as underlying, then type, then
 * issuer, then code. The emptyUpper and emptyLower flags are shared with Query to choose between a
 * normal finish, a no-data return and an error cleanup. getIssuerPL is a separate static fetch of
 * issuer and PL pairs that uses no instance state.
 */
package com.taltelin.smn.warrantSearch;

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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Runs as its own thread so that the blocking HTTP reads in Query happen off the caller's thread;
 * each instance is tied to one applet and to the request it built at construction.
 */
public class WarrantSearch extends Thread
{
	private WarrantSearchApplet warrantSummaryWarrantPower;
	private boolean isPrintHashtableStructure = false;
	
	/**
	 * Charset that ConvertString uses to turn a name into bytes before CodeConvert converts it.
	 */
	private static final String enc_Old = "MS950";
	/**
	 * Number of parts in the composite key built by gen_Key3in1 and split apart again in phase2.
	 */
	private static final int NUM_OF_KEYS = 3;
	private String stockInput = "";
	private String indexInput = "";
	/**
	 * The constructor appends the URL-encoded chain value here, and the item value to the field
	 * below.
	 */
	private String requestWarrantInput = "chain=";
	private String requestStockInput = "item=";
	private String baseStockUrlPrefix =	"http://quote-proxy.example/SSProxy/ssQuoteProxy.asp";
	/**
	 * Ends with "&" so that getStockName can append the userid parameter directly.
	 */
	private String baseStockUrlPostfix = "&format=1&fidlist=3^1352^1674^6^22^25^11^56^874^1668^1669^100^68^66^32&";
	/**
	 * Cleared by getStockName only when a non-blank quote line arrives; Query reads both flags to
	 * tell a no-data result from an error.
	 */
	private boolean emptyUpper = true;
	private boolean emptyLower = true;
	private int mode = 0; // 0=alllist, 1=underlying, 2=warrant
	ArrayList<WarrantSearchObject> objSelectedList = new ArrayList<WarrantSearchObject>();
	ArrayList<WarrantSearchObject> filteredList = new ArrayList<WarrantSearchObject>();
	/**
	 * Maps a warrant code to an Object[3] of English, TW and CN names; the first row seen for a
	 * code wins, and the whole table goes to the applet after phase II.
	 */
	private Hashtable codeName_ht = new Hashtable();
	private Hashtable<String, Hashtable> phase2_Hash;
	
	/**
	 * Builds both request fragments once, so later changes to the applet's page do not affect this
	 * instance. For an index page P the chain becomes 0#PW.WRT and the item is P. For stock page
	 * "5" the item is "5.HK", built before padding, while the chain uses the zero-padded
	 * "0#0005W.HK". URLEncoder turns '#' into %23 so that it survives as a query value.
	 */
	public WarrantSearch(WarrantSearchApplet warrantSummaryWarrantPower, boolean isWarrantPower)
	{
	  this.warrantSummaryWarrantPower = warrantSummaryWarrantPower; setName("WarrantSearch-" + this.getId());																								
		if(warrantSummaryWarrantPower.isIndexWarrant()) {
			indexInput = warrantSummaryWarrantPower.getCurrentPage();
			requestWarrantInput = requestWarrantInput.concat(URLEncoder.encode("0#" + indexInput + "W.WRT"));
		    requestStockInput = requestStockInput.concat(URLEncoder.encode(indexInput));
		}
		else {
			stockInput = warrantSummaryWarrantPower.getCurrentPage();
			requestStockInput = requestStockInput.concat(URLEncoder.encode(stockInput + ".HK"));
			if(stockInput != null){
				 while(stockInput.length() < 4) {
					 stockInput = "0" + stockInput;
				 }
			}
			requestWarrantInput = requestWarrantInput.concat(URLEncoder.encode("0#" + stockInput + "W.HK"));
		}
	}
	
	/**
	 * Lets Thread.start() execute Query on this new thread.
	 */
	public void run()
	{	Query();	}

	public void setMode(int value)
	{	mode = value;	}

	/**
	 * Phase I: requests the underlying's quote and returns true on error. If the first line is the
	 * error header or contains f1674, it clears the applet's underlying pull-down and reads the
	 * next line, reporting an error only when the third comma field equals "401.5", so any other
	 * error code returns false. Otherwise the first line is a header passed with the data line to
	 * addStockInfo. No first line, a non-200 status or any exception also return true.
	 */
	public boolean getStockName() { //Phase I--starts--
		boolean hasError = false;
		String lines ="";
		String upperError = "";
		String stockRequestURL = "";
		String userID = "userid=" + DataBridge.getUserID();
		String sessionID = "sessionid="	+ DataBridge.getSessionID();
		
		// stockURL can be configured at jnlp
		if(SMP.getConfig("jnlp.BasicWarrantSearch_StockURL") != null 
						&& !SMP.getConfig("jnlp.BasicWarrantSearch_StockURL").trim().equalsIgnoreCase("")) {
			baseStockUrlPrefix = SMP.getConfig("jnlp.BasicWarrantSearch_StockURL");
		}
 	    // The session id goes last, which lets the debug log below print the same URL without it.
 	    stockRequestURL = baseStockUrlPrefix + "?" + requestStockInput
						  + baseStockUrlPostfix + userID + "&" + sessionID;
		
		if(DataBridge.debugMode) {
   	        writeLog("stockRequestURL: " + baseStockUrlPrefix + "?" + requestStockInput + baseStockUrlPostfix + userID);
   	    }
		try // try getting stockRequestURL
		{	URL url =  new URL(stockRequestURL);
			URLConnection uc = url.openConnection();
			uc.setDoOutput(true); 
			uc.setDoInput(true);
			uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// Check Header HTTP Response
			int rCode = ((HttpURLConnection) uc).getResponseCode ();
			if (rCode == 200) {
			   // Read the response
			   ByteArrayOutputStream             os = new ByteArrayOutputStream    ();
			   InputStream                       in = uc.getInputStream            ();
			   BufferedReader inString = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			   if((lines = inString.readLine()) != null) {
				   if((lines.equalsIgnoreCase("item,status,errcode,errmsg"))
						   			|| lines.contains("f1674")) {
					   warrantSummaryWarrantPower.clearUnderlyingPullDownMenu();
				       upperError = inString.readLine();
				       // If the error line is missing or has fewer than three fields, the
				       // exception is caught below and the call reports an error.
				       String[] errorArray = upperError.split(",");
				       if(errorArray[2].equalsIgnoreCase("401.5")) {
				    	   hasError =  true;
				       }
				       else {
				    	   hasError =  false;
				       }
				   }
				   else {
					   // On success the first line is a header naming the columns and the second is
					   // the stock data. Only a non-blank data line clears emptyUpper.
					   String header = lines;
					   lines = inString.readLine();
					   
					   // A missing or blank data line leaves emptyUpper set and adds nothing, yet
					   // the call still reports success.
					   if((lines != null) && (lines.trim().length() >0)){
						   emptyUpper = false;
						   warrantSummaryWarrantPower.addStockInfo(header, lines);
					   }
				   }
			   }
			   else {
				   hasError =  true;
			   }   
			   
			} else {
				hasError =  true;
			}
		}
		catch (Exception t){
			hasError =  true;
		}
		
		if ( hasError )
			writeLog("Query phaseI - getStockName - has error!");
			
		return hasError;
	} // completed getStockName()
	



	/**
	 * Phase II: fetches the full warrant CSV from the configured URL or the default one. If the
	 * first line contains "error", the second line's third field decides the result, as in phase
	 * I. Otherwise the first two lines are skipped, the second being the column names, and every
	 * later non-blank line is parsed. If any row fails to parse, the exception leaves the loop, so
	 * phase2 and the applet setters never run and nothing partial is published.
	 */
	public boolean getWarrantFile() { //Phase II--starts--
		boolean hasError = false;
		try {
			String lines = "";
			String lowerError = "";
			String warrantRequestURL = SMP.getConfig("jnlp.warrantSearchFullList");
			if(warrantRequestURL == null || warrantRequestURL.trim().isEmpty()) {
				warrantRequestURL = "http://warrant-data.example/mapping2/warrantsearchx.csv";
			}
			if(DataBridge.debugMode) {
				writeLog("warrantRequestURL: " +
					warrantRequestURL);
			}
			URL url =  new URL(warrantRequestURL);
			URLConnection uc = url.openConnection();
			uc.setDoOutput(true); 
			uc.setDoInput(true);
			uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// Check Header HTTP Response
			int rCode = ((HttpURLConnection) uc).getResponseCode ();
			if (rCode == 200) {
			   // Read the response
			   ByteArrayOutputStream             os = new ByteArrayOutputStream    ();
			   InputStream                       in = uc.getInputStream            ();
			   BufferedReader inString = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			   
			   if((lines = inString.readLine()) != null) {
				   if(lines.indexOf("error") != -1) {
				       lowerError = inString.readLine();
				       String[] errorArray = lowerError.split(",");
				       if(errorArray[2].equalsIgnoreCase("401.5"))
				    	   hasError = true;
				       else
				    	   hasError = false;  
					   }
				   else {
					   lines = inString.readLine(); //read column names

					   Hashtable phase1_Hash = new Hashtable();
					   
					   while ((lines = inString.readLine()) != null) {
						if(lines.trim().length()>0){
							WarrantSearchObject obj = null;
							obj = parseXMLWarrantSummaryList(lines);
							addObjInto(obj,phase1_Hash);
						}
					   } //completed parsing obj.(get obj)
					   // The nested table and the accumulated code-to-name table go to the applet
					   // in this order, only after every row has parsed.
					   phase2_Hash = phase2(phase1_Hash);
					   warrantSummaryWarrantPower.setHashedSearchResult(phase2_Hash);
					   warrantSummaryWarrantPower.setCodeHT(codeName_ht);
					   
				   }
			   }
			   else {
				   hasError =  true;
			   }
			   
			} else {
			   hasError = true;
			}
		}
		catch (Exception t)
		{
			hasError = true;
			t.printStackTrace(); 
		}
		
		if ( hasError )
			writeLog("Query phaseI - getWarrantFile - has error!");
			
		return hasError;
	} // completed getWarrantFile()

	/**
	 * Static fetch of issuer and PL pairs, with DataBridge.SecKey appended to the request. Each
	 * non-blank line is split on commas, and its first two fields become one IssuerPLObject. A
	 * line with fewer than two fields makes get(1) throw, which drops every pair read so far. A
	 * non-200 status or any exception yields a new empty list, so the result is never null.
	 */
	public static ArrayList<IssuerPLObject> getIssuerPL()
	{
		String lines = "";
		String issuerPLRequestURL = SMP.getConfig("jnlp.IssuerPLURL");
		if(issuerPLRequestURL == null || issuerPLRequestURL.trim().isEmpty()) {
			issuerPLRequestURL = "http://issuer-service.example/DTWarrant/DTWarrantSearchService?Cmd=MMPL&secKey=";
		}
		
		// the security key is kept out of the log
		String issuerPLLogURL = issuerPLRequestURL;
		issuerPLRequestURL = issuerPLRequestURL + DataBridge.SecKey;

        writeLog("[WarrantSearch] issuerPLRequestURL: " +
        		issuerPLLogURL);
		
		try
		{
			URL url =  new URL(issuerPLRequestURL);
			URLConnection uc = url.openConnection();
			uc.setDoOutput(true); 
			uc.setDoInput(true);
			uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// Check Header HTTP Response
			int rCode = ((HttpURLConnection) uc).getResponseCode ();
			if (rCode == 200) {
			   // Read the response
			   InputStream                       in = uc.getInputStream            ();

			   BufferedReader inString = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			   ArrayList arrIssuerPL = new ArrayList();
			   while((lines = inString.readLine()) != null) {
				   if(lines.startsWith("Error:")) {
					   // TODO handle error
				   }
				   
				   if(lines.trim().length() > 0) {
					   List<String> listTemp = Arrays.asList(lines.split(","));
					   IssuerPLObject objTemp = new IssuerPLObject();
					   objTemp.setIssuer(listTemp.get(0));
					   objTemp.setPL(listTemp.get(1));
					   arrIssuerPL.add(objTemp);
				   }
			   }
			   for(Object o : arrIssuerPL) {
			   }
			   return arrIssuerPL;
			}
		}
		catch(Exception e)
		{
			// TODO handle error
		}
		
		return new ArrayList<IssuerPLObject>();
	} // completed getIssuerPL()
	
	public void Query() {
		
		try
		{
			warrantSummaryWarrantPower.setActionEnable(false);
			warrantSummaryWarrantPower.setLoading();
			
			if(DataBridge.getSessionID() == null) {
				warrantSummaryWarrantPower.setActionEnable(true);
				return;
			}

	    	boolean hasErrorI                     = false;
	    	boolean hasErrorII                    = false;   
			
	    	if(mode == 0 || mode == 1) {
	    		hasErrorI = getStockName();
	    	}
 	    	if(!hasErrorI && mode != 1) {
 	    		hasErrorII = getWarrantFile();
 	    	}
 	    	if(!hasErrorII && mode != 2) {
 	    		warrantSummaryWarrantPower.filtering();
 	    	}

			boolean hasError = hasErrorI || hasErrorII;
			if(!hasError) {
				// The update time is set only when no phase that ran reported an error.
				warrantSummaryWarrantPower.setTime(AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.UpdateSecond);
			}
			// no data
			if(emptyUpper && emptyLower && !warrantSummaryWarrantPower.isIndexWarrant() && !hasError) {
				warrantSummaryWarrantPower.setActionEnable(true);
				return;
			}
			// error handling
			else if(emptyUpper && emptyLower && hasError) {
				// clear fields and hash table
				warrantSummaryWarrantPower.setActionEnable(true);
	        	warrantSummaryWarrantPower.emptyNameHash(); // name list
	        	warrantSummaryWarrantPower.emptyData(); // data
	        	return;
			}
			
			warrantSummaryWarrantPower.setActionEnable(true);
			warrantSummaryWarrantPower.requestInputFocus();
		}
		catch(Exception e)
		{
			// Any exception escaping the phases gets the same cleanup as the error branch above.
			warrantSummaryWarrantPower.setActionEnable(true);
        	warrantSummaryWarrantPower.emptyNameHash(); // name list
        	warrantSummaryWarrantPower.emptyData(); // data
        	e.printStackTrace();
		}
	}

	/**
	 * Encodes the name in MS950 and passes the bytes to CodeConvert; if either step throws, the
	 * input comes back unchanged.
	 */
	private String ConvertString(String inStr)
	{
		try {
			String outStr = CodeConvert.convertString(inStr.getBytes(enc_Old));
			return outStr;
		} catch (Exception e) {
			return inStr;
		}
	}


	private String validateString(String str){
		// Null or empty parts become "emptyString", so every key built below has three non-empty
		// parts.
		return (str == null || str.equals(""))?"emptyString":str;
	}

	/**
	 * Joins underlying, type and issuer with "_"; for example underlying "700", an empty type and
	 * issuer "AB" give "700_emptyString_AB". phase2 splits on "_", so it expects no part to
	 * contain "_".
	 */
	private String gen_Key3in1(WarrantSearchObject obj){
		String result = "";
		String key1 = validateString(obj.getUnderlyingStock());

		String key2 = validateString(obj.getType());
		String key3 = validateString(obj.getIssuer());
		result = (key1 + "_" + key2 + "_" + key3);

		return result;

	}

	/**
	 * Groups rows under their composite key in an inner Hashtable keyed by code; a later row with
	 * the same key and code replaces the earlier one.
	 */
	private void addObjInto(WarrantSearchObject obj,Hashtable h1)
	{
		String key_3in1 = gen_Key3in1(obj);
		Hashtable h2 = (Hashtable)h1.get(key_3in1);
		if(h2 == null){
			h2 = new Hashtable();
			h2.put(obj.getCode(),obj);

			h1.put(key_3in1,h2);

		} else {
			h2.put(obj.getCode(),obj);

		}
	}

	/**
	 * Sorts the flat keys so that all keys sharing an "underlying_" prefix, and within them a
	 * "type_" part, sit next to each other. It walks them while tracking the last underlying and
	 * type, and starts a new type level or underlying level whenever one changes. For example, the
	 * sorted keys 1_C_A, 1_C_B, 1_P_A, 2_C_A give underlying 1 with types C (issuers A, B) and P
	 * (A), then underlying 2 with type C (A).
	 */
	private Hashtable phase2(Hashtable phase1)
	{
		Enumeration<String> enumeration = phase1.keys();
	List<String> keyList = Collections.list(enumeration);
	//Alphabet Sorting
	Collections.sort(keyList);
		Hashtable h1 = new Hashtable();
		Hashtable h2 = new Hashtable();
		Hashtable h3 = new Hashtable();
		Hashtable h4 = new Hashtable();

		String lastUnderlyingStock = "";
		String lastWarrantType = "";
 

		for(String key : keyList){
			String[] str = key.split("_");
			// String.split drops trailing empty strings, so a key ending in "_" yields two parts,
			// and the issuer is padded with "".
			if(str.length == 2) { // pad missing issuer
				String[] tmp = {str[0],str[1],""};
				str = tmp;
			}
			if(str.length == 0){
				continue;
			}
			for (int i=0; i<NUM_OF_KEYS; i++) {
				if(str[i] != null && str[i].equals("")){
				}
			}

			// Same underlying and same type: the issuer's code table is added to the current type
			// level.
			if(str[0].equals(lastUnderlyingStock)){
				if(str[1].equals(lastWarrantType)){
					h4 = (Hashtable)phase1.get(key);
					if(h4 != null)
						h3.put(str[2],h4);
				} else {
					lastWarrantType = str[1];
					h3 = new Hashtable();
					h4 = (Hashtable)phase1.get(key);
					if(h4 != null)
						h3.put(str[2],h4);

					h2.put(str[1],h3);
				}
			} else {
				// A new underlying starts fresh underlying and type levels; the previous ones stay
				// reachable through h1.
				lastUnderlyingStock = str[0];
				lastWarrantType = str[1];
				h2 = new Hashtable();
				h3 = new Hashtable();
				h4 = (Hashtable)phase1.get(key);
				if(h4 != null)
					h3.put(str[2],h4);

				h2.put(str[1],h3);
				h1.put(str[0],h2);
			}
		}


		// Debug dump of every key at all four levels, printed only when the flag is true and debug
		// mode is on.
		if(isPrintHashtableStructure){
			Enumeration e = h1.keys();

		while( e.hasMoreElements() ){
			String str1 = (String)e.nextElement();
			Hashtable t1 = (Hashtable)h1.get(str1);
			writeLog( "Key1: "+str1    );
		
			Enumeration e2 = t1.keys();

			while( e2.hasMoreElements() ){
				String str2 = (String)e2.nextElement();
				Hashtable t2 = (Hashtable)t1.get(str2);
				writeLog( "\tKey2: "+str2    );			

				Enumeration e3 = t2.keys();

				while( e3.hasMoreElements() ){
					String str3 = (String)e3.nextElement();
					Hashtable t3 = (Hashtable)t2.get(str3);
					writeLog( "\t\tKey3: "+str3    );			

					Enumeration e4 = t3.keys();

					while( e4.hasMoreElements() ){
						String str4 = (String)e4.nextElement();
						WarrantSearchObject t4 = (WarrantSearchObject)t3.get(str4);
						writeLog( "\t\t\tKey4: "+str4    );			

					}
				}

			}
		}
	   }
		return h1;
	}

	/**
	 * Parses one row with parseLine, then records its English, TW and CN names under its code
	 * unless the code is already present. Exceptions are printed and rethrown, so getWarrantFile
	 * abandons the whole file.
	 */
	private WarrantSearchObject parseXMLWarrantSummaryList(String line) throws Exception
		{	
		try{ 
			WarrantSearchObject obj = parseLine(line);
			Object nameArray[] = new Object[3];
			nameArray[0] = obj.getENName();
			nameArray[1] = obj.getTWName();
			nameArray[2] = obj.getCNName();
			if(codeName_ht != null && !codeName_ht.containsKey(obj.getCode())){
				codeName_ht.put(obj.getCode(),nameArray);
			}
			return obj;	
		}
		catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Maps comma-separated tokens by position to object fields; tokens past index 36 are ignored.
	 * Fields absent from a short row keep the object's defaults.
	 */
	private WarrantSearchObject parseLine(String line) throws Exception
	{	try
		{		
			int tokenNo;
			// Replace all the ',,' to ', ,'
			 while(line.indexOf(",," ) >-1){
				 line = line.substring(0, line.indexOf(",,")+1 ) + " " + line.substring(line.indexOf(",,")+1 );
			 }
			if(line.endsWith(",")) {
				line = line.concat(" ");
			}

			// Dates are day, month and four-digit year with no separators.
			SimpleDateFormat dateformatter = new SimpleDateFormat("ddMMyyyy",Locale.ENGLISH);
			
			StringTokenizer st = new StringTokenizer(line, ",");
			WarrantSearchObject obj = new WarrantSearchObject();
			tokenNo = 0;
			while (st.hasMoreTokens()) {
				String temp = st.nextToken();
				
				switch(tokenNo) {
				case 0:
					if(!temp.trim().equalsIgnoreCase("")) {
						// replaceAll takes a regular expression, so the dot matches any character;
						// "12345.HK" becomes "12345".
						obj.setCode(temp.replaceAll(".HK", ""));
					}
					else {
						obj.setCode("");
					}
					break;

				case 1:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setENName(temp);
					}
					else {
						obj.setENName("");
					}
					break;

				case 2:
					try{
						// Traditional Chinese name, converted to Simplified Chinese
						obj.setTWName(new String(temp.getBytes("UTF-8"), "UTF-8"));
						String cnName = ConvertString(obj.getTWName());
						obj.setCNName(cnName);
					}
					catch(Exception e){
						obj.setTWName(temp);
						obj.setCNName(temp);
					}
					break;

				case 3:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setCP(temp); 
					}
					else {
						obj.setCP("");
					}
					break;

				case 4:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setIssuer(temp.trim());
					}
					else {
						obj.setIssuer("");
					}
					break;

				case 5:
					if(!temp.trim().equalsIgnoreCase("")) {
						try{
							// An unparseable expiry becomes null, and the row is still kept.
							obj.setExpDate(new G2Date(dateformatter.parse(temp).getTime(), 9));
						}
						catch(Exception e){
							obj.setExpDate(null);
						}
					}
					else {
						obj.setExpDate(null);
					}
					break;

				case 6:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setOMV(temp);
					}
					else {
						obj.setOMV("");
					}
					break;

				case 7:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setOMVPercentage(temp);
					}
					else {
						obj.setOMVPercentage("");
					}
					break;

				case 8:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setIV(temp);
					}
					else {
						obj.setIV("");
					}
					break;

				case 9:
					if(!temp.trim().equalsIgnoreCase("")) {
						// Scales delta by 100, so "0.5" is stored as "50.0"; a non-numeric value
						// throws and aborts the whole file.
						Double a = Double.parseDouble(temp) * 100.0;
						obj.setDelta(String.valueOf(a));
					}
					else {
						obj.setDelta("");
					}
					break;

				case 10:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setEffGear(temp);
					}
					else {
						obj.setEffGear("");
					}
					break;

				case 11:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setAvailableTradeDay(temp);
					}
					else {
						obj.setAvailableTradeDay("");
					}
					break;

				case 12:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setExPrice(temp);
					}
					else {
						obj.setExPrice("");
					}
					break;

				case 13:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setPremium(temp);
					}
					else {
						obj.setPremium("");
					}
					break;

				case 14:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setCVRatio(temp);
					}
					else {
						obj.setCVRatio("");
					}
					break;
					
				case 15:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setUpperStrike(temp);
					}
					else {
						obj.setUpperStrike("");
					}
					break;
				case 16:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setLowerStrike(temp);
					}
					else {
						obj.setLowerStrike("");
					}
					break;
				case 17:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setUnderlyingStock(temp);
					}
					else {
						obj.setUnderlyingStock("");
					}
					break;
				case 18:
					if(!temp.trim().equalsIgnoreCase("")) {
						// map the numeric type code to a type letter, case taken from the C/P flag
						if(Integer.valueOf(temp).intValue() == 0) {
							obj.setType(obj.getCP().equals("C")?"c" : "p");
						} else if(Integer.valueOf(temp).intValue() == 11 || Integer.valueOf(temp).intValue() == 12) {
							obj.setType(obj.getCP().equals("C")?"C" : "P");
						} else if(Integer.valueOf(temp).intValue() == 13) {
							obj.setType("o");
						} else {
							obj.setType("");
				        }
					}
					else {
						obj.setType("");
					}
					break;
				case 19:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setIndustry(temp);
					}
					else {
						obj.setIndustry("");
					}
					break;

				case 20:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setSector(temp);
					}
					else {
						obj.setSector("");
					}
					break;

				case 21:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setCallPrice(temp);
					}
					else {
						obj.setCallPrice("");
					}
					break;

				case 22:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setNominal(temp);
					}
					else {
						obj.setNominal("");
					}
					break;

				case 23:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setPrevClose(temp);
					}
					else {
						obj.setPrevClose("");
					}
					break;

				case 24:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setTOver(temp);
					}
					else {
						obj.setTOver("");
					}
					break;

				case 25:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setChangeDollar(temp);
					}
					else {
						obj.setChangeDollar("");
					}
					break;

				case 26:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setChangePercentage(temp);
					}
					else {
						obj.setChangePercentage("");
					}
					break;

				case 27:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setVolume(temp);
					}
					else {
						obj.setVolume("");
					}
					break;

				case 28:
					if(!temp.trim().equalsIgnoreCase("")) {
						// Unlike the expiry date, a bad value here is not caught inside this
						// method, so one bad row aborts the whole file.
						obj.setLastTradingDate(new G2Date(dateformatter.parse(temp).getTime(), 9));
					}
					else  {
						obj.setLastTradingDate(null);
					}
					break;
					
				case 29:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setUnderlyingNominal(temp);
						
	                    // Only type "o" rows get a range flag, using the strikes from columns 15
	                    // and 16, which are read earlier. If either strike or the nominal is blank
	                    // or not a number, the failure is logged and the flag is left unset.
	                    if (obj.getType().equals("o"))
	                    {
	                        // in the range when lower strike <= underlying nominal <= upper strike
	                        try
	                        {   double upperLim = Double.parseDouble(obj.getUpperStrike());
	                            double lowerLim = Double.parseDouble(obj.getLowerStrike());
	                            double udrlyNom = Double.parseDouble(temp);
	
	                            // Both bounds are inclusive, so a nominal equal to either strike
	                            // counts as in range.
	                            if (upperLim >= udrlyNom && udrlyNom >= lowerLim)
	                                obj.setInTheRange(true);
	                            else obj.setInTheRange(false);
	                        }
	                        catch (Exception e) //Note that NumberFormatException and NullPointException are sub-class of Exception
	                        {
	                        	writeLog("Failed to convert upperLim, lowerLim or udrlyNom");
	                        	e.printStackTrace();
	                        }
	                    }
					}
					else {
						obj.setUnderlyingNominal("");
					}
					break;

				case 30:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setBidPrice(temp);
					}
					else {
						obj.setBidPrice("");
					}
					break;

				case 31:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setAskPrice(temp);
					}
					else {
						obj.setAskPrice("");
					}
					break;

				case 32:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setBidVolume(temp);
					}
					else {
						obj.setBidVolume("");
					}
					break;

				case 33:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setAskVolume(temp);
					}
					else {
						obj.setAskVolume("");
					}
					break;

				case 34:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setLotSize(temp);
					}
					else {
						obj.setLotSize("");
					}
					break;

				case 35:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setIssuedShare(temp);
					}
					else {
						obj.setIssuedShare("");
					}
					break;
				case 36:
					if(!temp.trim().equalsIgnoreCase("")) {
						obj.setPL(temp);
					}
					else {
						obj.setPL("");
					}
					break;
				}
				
				++tokenNo;
			}
			return obj;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Prefixes the message with the time and the thread name; it prints only in debug mode, so
	 * getIssuerPL's unconditional call is still silent otherwise.
	 */
	protected static void writeLog(String slog)
	{
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName()
							+ "\t]" + "[WarrantSearch] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	} 

}

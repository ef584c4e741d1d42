package com.taltelin.smn.conn;
import com.taltelin.smn.util.Formatter;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class DataBridge {
  
  private static DataSource dataSource;
  
  /**
   * Start and end arrays are read pairwise by index, so each pair must keep the same length and
   * order. Delay ranges are the real-time ranges with a leading 1 (600000 becomes 1600000).
   */
  public static int[] Unique_SS_SharesRealTimeStartPageNo = {600000, 500000};
  public static int[] Unique_SS_SharesRealTimeEndPageNo = {699999, 599999};
  public static int[] Unique_SZ_SharesRealTimeStartPageNo = {300000, 100000};
  public static int[] Unique_SZ_SharesRealTimeEndPageNo = {399999, 199999};
  public static int[] Unique_SS_SharesDelayStartPageNo = {1600000, 1500000};
  public static int[] Unique_SS_SharesDelayEndPageNo = {1699999, 1599999};
  public static int[] Unique_SZ_SharesDelayStartPageNo = {1000000, 1300000, 1100000};
  public static int[] Unique_SZ_SharesDelayEndPageNo = {1099999, 1399999, 1199999};
  
  public static String firstPageNo;
  
  public static boolean enableSSEInfoDelay = false;
  public static boolean enableSSEInfoRealTime = false;
  public static boolean enableSZSEInfoDelay = false;
  public static boolean enableSZSEInfoRealTime = false;
  

  /**
   * Only types 2 and 4 are counted. Any other type is ignored.
   */
  private static void quoteCounting(int quoteType) {
    if (quoteType == 2) {
      incrementAccumulatedQuota2();
    } else if (quoteType == 4) {
      incrementAccumulatedQuota4();
    }
  }
  
  /*
   * getQuoteType() returns the quote type counted for the given app source in
   * snapshot mode (2 or 4), or -1 when it is not counted or not in snapshot mode.
   * When no template ID is supplied, -1 is used.
   */
  public static int getQuoteType(int appid) {
    return getQuoteType(appid, -1);
  }

  public static int getQuoteType(int appid, int templateId) {
    int quoteType = -1;
    // Outside snapshot mode the result is always -1.
    if (snapshot) {
      switch (appid) {
      case 2:
        quoteType = 4;
        break;
      case 10:
        quoteType = 4;
        break;
      case 11:
        quoteType = 4;
        break;
      case 37:
        quoteType = 2;
        break;
      case 38:
        quoteType = 4;
        break;
      case 13:
        // For apps 13 and 93, only the configured template ID is counted. A non-numeric configured
        // ID makes parseInt throw out of this method.
        if (templateId == Integer.parseInt(dataSource.getTemplateID(appid))) {
          quoteType = 2;
        }
        break;
      case 12:
        quoteType = 2;
        break;
      case 93:
        if (templateId == Integer.parseInt(dataSource.getTemplateID(appid))) {
          quoteType = 2;
        }
        break;
      default:
        break;
      }
    }
    
    return quoteType;
  }
  

  protected static String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
    return GetStringFromByteBuffer(InbufferArray, startpos, len);
  }

  protected static String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception {
    InputStreamReader inReader = new InputStreamReader(
        new ByteArrayInputStream(InbufferArray, startpos, len),
        encode);
    char[] charArray = new char[len];
    inReader.read(charArray, 0, len);
    return new String(charArray);
  }

  public static String getFirstPageNo() {
    return firstPageNo;
  }
  
  public static void setFirstPageNo(String pageNo) {
    firstPageNo = pageNo;
  }
 
  /**
   * For example, "/600000.SS1" gives "600000" and "000001." gives "000001". Every "/" is removed,
   * not only a leading one.
   */
  public static synchronized String removePagePrefixSuffix(String inPageWithSuffix) {
    if(inPageWithSuffix != null) {
      String resultSTring = inPageWithSuffix.replace(".HK", "");
      resultSTring = resultSTring.replace(".SS1", "");
      resultSTring = resultSTring.replace(".SZ1", "");
      resultSTring = resultSTring.replace(".SS1", "");
      resultSTring = resultSTring.replace(".SZ1", "");
      resultSTring = resultSTring.replace("/", "");
      resultSTring = resultSTring.replace("/", "");
      if(resultSTring.endsWith(".1")) {
        resultSTring = resultSTring.replace(".1", "");
      }
      if(resultSTring.endsWith(".")) {
        resultSTring = resultSTring.replace(".", "");
      }
      return resultSTring;
    }else {
      return inPageWithSuffix;
    }
  }
  
  public static synchronized String trimSuffixFromPageNo(String pageNo){
    if(pageNo != null && !pageNo.trim().equalsIgnoreCase("")) {
      String pageNoWithoutSuffix;
      // delay pages (/xxx.SS1, /xxx.SZ1) get the prefix "/" replaced by "1"
      if(pageNo.indexOf(".HK") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".HK"));
      }
      else if(pageNo.indexOf(".SS1") >= 0 && pageNo.indexOf("/") >= 0) {
        // "/600000.SS1" becomes "1600000", the delay page number.
        pageNoWithoutSuffix = "1" + pageNo.substring(pageNo.indexOf("/") + 1, pageNo.indexOf(".SS1"));
      }
      else if(pageNo.indexOf(".SZ1") >= 0 && pageNo.indexOf("/") >= 0) {
        pageNoWithoutSuffix = "1" + pageNo.substring(pageNo.indexOf("/") + 1, pageNo.indexOf(".SZ1"));
      }
      else if(pageNo.indexOf(".SZ1") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".SZ1"));
      }
      else if(pageNo.indexOf(".SS1") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".SS1"));
      }
      else {
        pageNoWithoutSuffix = pageNo;
      }
      
      return pageNoWithoutSuffix;
    }else {
      return "";
    }
  }

  
  public static boolean isChinaStock(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    // Only the real-time markets count here. "SS_Delay" and "SZ_Delay" return false.
    if (val.equalsIgnoreCase("SS")){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ")){
      return true;
    }
    
    return false;
  }
  
  
  public static boolean isDelayChinaStock(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    if (val.equalsIgnoreCase("SS_Delay")){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ_Delay")){
      return true;
    }
    
    return false;
  }

  public static boolean snapshot = false;
  public static boolean snapshotQuotaLimited = true;

  public static boolean isDelayChinaStockValidPackage(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    // A delay page is valid only when its market's delay flag is enabled.
    if (val.equalsIgnoreCase("SS_Delay") && enableSSEInfoDelay){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ_Delay") && enableSZSEInfoDelay){
      return true;
    }
    
    return false;
  }
  
  
  public static boolean isDelayMode(){
    boolean isDelay;
  
    // All four conditions must hold. Turning off snapshotQuotaLimited disables delay mode even
    // when the remaining count is zero or below.
    isDelay = snapshot && isQuoteAvailable() && getSnapshotClickCountFromMax() <= 0 && snapshotQuotaLimited;
    
    return isDelay;
  }
  
  public static String parsePageBeforeRequest(String regPage){
    // in delay mode, .HK pages are requested with the delay prefix
    if (regPage != null && regPage.endsWith(".HK") && isDelayMode()){
      try{
        // A page that is not numeric after stripping keeps its original form. For example, "5.HK"
        // parses to 5 before the delay prefix is added.
        int page = Integer.parseInt(removePagePrefixSuffix(regPage));
        String returnRegPage = addPageDelayPrefix(page) + ".HK";
        return returnRegPage;
      }catch(Exception e){
        return regPage;
      }
    }
      
    return regPage;
  }
  
  public static String addPageDelayPrefix(int inPage){
    // pad the page number to 4 digits
    return "/" + Formatter.packSpaceAtFront(Integer.toString(inPage), 4, '0');
  }
  
  public static synchronized String getStockRicnameFromPageNo(String regPage){
    String iRic = regPage;
    
    if(regPage == null){
      return null;
    }
    
    // The grey-market conversion takes precedence: any change it makes is returned as is.
    String temp = convertPhillipMartGreyMarketData(regPage);
    if (!regPage.equals(temp)){
      return temp;
    }
    
    // input is /166013.SS1 or something
    // keep it or convert to /166013.HK
    if(regPage.endsWith(".SS1") && regPage.startsWith("/")){
      if(enableSSEInfoDelay){
        return regPage;
      }

      // The text up to the first dot keeps the leading "/", so "/600000.SS1" becomes "/600000.HK".
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is /166013.SZ1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SZ1") && regPage.startsWith("/")){
      if(enableSZSEInfoDelay){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }
    
    // input is 166013.SS1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SS1")){
      if(enableSSEInfoRealTime){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is 166013.SZ1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SZ1")){
      if(enableSZSEInfoRealTime){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is 166013.HK or 18.HK or something
    if(regPage.endsWith(".HK")){
      iRic = regPage;
      return iRic;
    }
    
    // input ends with .1 (SS stock) or . (SZ stock)
    if(regPage.endsWith(".1")){
      String page = regPage.substring(0, regPage.lastIndexOf(".1"));
      // A 7-digit page with a leading 1 is the delay form. "1600000.1" gives "/600000.SS1", while
      // "600000.1" gives "600000.SS1".
      if(page.length() == 7){
        if(page.startsWith("1")){
          page = page.substring(1);
        }
        
        if(enableSSEInfoDelay){
          return "/" + page + ".SS1";
        }
        return "/" + page + ".HK";
      }else {
        if(enableSSEInfoRealTime){
          return page + ".SS1";
        }else
          return page + ".HK";
      }
    }
    if(regPage.endsWith(".")){
      String page = regPage.substring(0, regPage.lastIndexOf("."));
      if(page.length() == 7){
        if(page.startsWith("1")){
          page = page.substring(1);
        }
        
        if(enableSZSEInfoDelay){
          // SZSE stock pagenum remove lead zero
          page = removeLeadingZeroForPageNo(page);
          return "/" + page + ".SZ1";
        }else
          return "/" + page + ".HK";
      }else{
        if(enableSZSEInfoRealTime){
          return page + ".SZ1";
        }else
          return page + ".HK";
      }
    }
    
    // Going through int drops leading zeros, so "000005" is looked up as 5.
    if(isInteger(regPage)){
      return getStockRicnameFromPageNo(Integer.valueOf(regPage).intValue());
    }
    
    // untouched
    return regPage;
  }
  
  
  public static synchronized String getStockRicnameFromPageNo(int regPage){
    String sRic;
    sRic = String.valueOf(regPage);
    
    // For example, 1600000 becomes "/600000.SS1" with SSE delay on, and 1000001 becomes "/1.SZ1"
    // with SZSE delay on. Pages in no range become ".HK". An unmatched market name leaves the bare
    // number.
    String market = getMarketFromPage(sRic);
    if(market.equalsIgnoreCase("SS_Delay")){
      // mark as SSE stock
      if(enableSSEInfoDelay){ 
        sRic = "/" + sRic.substring(1) + ".SS1";
      }else{
        sRic = "/" + sRic.substring(1) + ".HK"; 
      }
    }else if(market.equalsIgnoreCase("SZ_Delay")){
      if(enableSZSEInfoDelay){
        // SZSE stock pagenum remove lead zero
        sRic = removeLeadingZeroForPageNo(sRic.substring(1));
        sRic = "/" + sRic + ".SZ1";
      }else{
        sRic = "/" + sRic.substring(1) + ".HK";
      }
    }else if(market.equalsIgnoreCase("SS")){
      if(enableSSEInfoRealTime){
        sRic = sRic + ".SS1";
      }else{
        sRic = sRic + ".HK";        
      }
    }else if(market.equalsIgnoreCase("SZ")){
      if(enableSZSEInfoRealTime){
        sRic = sRic + ".SZ1";
      }else{
        sRic = sRic + ".HK";
      }
    }else if(market.equalsIgnoreCase("HK")){
      sRic = sRic + ".HK";
    }
    return sRic;
  }
      
  public static synchronized String getMarketFromPage(String regPage){
    try{
      // 1. Known suffixes decide the market directly.
      // 2. Otherwise the page number ranges or the .1 / . input suffix decide it.
      // 3. Pages that match nothing are HK. Empty input gives "".
      if(regPage == null || regPage.trim().equalsIgnoreCase("")){
        return "";
      }
      
      // The order matters: the "/" delay forms must be checked before the plain ".SS1"/".SZ1"
      // tests, since both end the same way. The ".O", ".N" and ".HK" results keep their dot, so
      // they never equal the "HK" returned further down.
      if(regPage.endsWith(".SS1") && regPage.startsWith("/")){
        return "SS_Delay";
      }else if(regPage.endsWith(".SZ1") && regPage.startsWith("/")){
        return "SZ_Delay";
      }else if(regPage.endsWith(".SZ1")){
        return "SZ";
      }else if(regPage.endsWith(".SS1")){
        return "SS";
      }else if(regPage.endsWith(".O")){
        return ".O";// NASDAQ
      }else if(regPage.endsWith(".N")){// NYSE ".N"
        return ".N";
      }else if(regPage.endsWith(".HK")){
        return ".HK";
      }
      
      regPage = trimSuffixFromPageNo(regPage);        
      boolean notHK = false;
      // A page that does not parse stays 1, which lies in no range below, so non-numeric input
      // ends up as "HK".
      int page = 1;
      
      if(!regPage.endsWith(".1") && !regPage.endsWith(".")){
        try{
          page = Integer.parseInt(regPage);
        }catch(Exception e){
        }
        
        // Each start array pairs with its end array by index, with both bounds inclusive. For
        // example, 300750 gives "SZ" and 1600000 gives "SS_Delay".
        for (int i = 0; i < Unique_SS_SharesRealTimeStartPageNo.length; i ++) {
          int startValue = Unique_SS_SharesRealTimeStartPageNo[i];
          int endValue = Unique_SS_SharesRealTimeEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SS";
          }
        }
        for (int i = 0; i < Unique_SS_SharesDelayStartPageNo.length; i ++) {
          int startValue = Unique_SS_SharesDelayStartPageNo[i];
          int endValue = Unique_SS_SharesDelayEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SS_Delay";
          }
        }
        for (int i = 0; i < Unique_SZ_SharesRealTimeStartPageNo.length; i ++) {
          int startValue = Unique_SZ_SharesRealTimeStartPageNo[i];
          int endValue = Unique_SZ_SharesRealTimeEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SZ";
          }
        }
        for (int i = 0; i < Unique_SZ_SharesDelayStartPageNo.length; i ++) {
          int startValue = Unique_SZ_SharesDelayStartPageNo[i];
          int endValue = Unique_SZ_SharesDelayEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SZ_Delay";
          }
        }
        
        if(notHK && regPage.substring(0, regPage.indexOf(".")).length() == 7){
          return "SZ_Delay";
        }
        if(notHK){
          return "SZ";
        }
        // is HK or other page
        return "HK";
      }
      
      try{
        Integer.parseInt(regPage.substring(0, regPage.indexOf(".")));
        notHK = true;
      }catch(Exception e){
      }
      
      // user input: xxx. is SZ, xxx.1 is SS; 7 digits means delay
      if(regPage.endsWith(".")){
        if(regPage.substring(0, regPage.indexOf(".")).length() == 7){
          return "SZ_Delay";
        }
        return "SZ";
      }
      if(regPage.endsWith(".1")){
        if(regPage.substring(0, regPage.indexOf(".1")).length() == 7){
          return "SS_Delay";
        }
        return "SS";
      }
      
      return "SZ";
    }catch(Exception e){
      e.printStackTrace();
      return "HK";
    }    
  }
  
  /**
   * Input of 3 characters or fewer is returned unchanged. Suffixes match case-insensitively.
   * "/600000.SS1" gives "1600000", and "600000.SS1" gives "600000".
   */
  public static synchronized String removeRicPreSuffix(String iRic){
    String rPage = iRic;
    if(iRic != null){
      int iLen = iRic.length();
      if(iLen > 3){
        if(iRic.substring(iLen - ".HK".length(), iLen).equalsIgnoreCase(".HK")){
          rPage = iRic.substring(0, iLen - ".HK".length()  );
        }else if(iRic.substring(0, "/".length()).equalsIgnoreCase("/") && iRic.substring(iLen - ".SS1".length(), iLen).equalsIgnoreCase(".SS1")){
          rPage = "1" + iRic.substring(1, iLen - ".SS1".length()  );
        }else if(iRic.substring(0, "/".length()).equalsIgnoreCase("/") && iRic.substring(iLen - ".SZ1".length(), iLen).equalsIgnoreCase(".SZ1")){
          rPage = "1" + iRic.substring(1, iLen - ".SZ1".length()  );
        }else if(iRic.substring(iLen - ".SS1".length(), iLen).equalsIgnoreCase(".SS1")){
          rPage = iRic.substring(0, iLen - ".SS1".length() );
        }else if(iRic.substring(iLen - ".SZ1".length(), iLen).equalsIgnoreCase(".SZ1")){
          rPage = iRic.substring(0, iLen - ".SZ1".length() );
        }
      }
    }
    
    return rPage;
  }
  
  public static synchronized String convertMarketPreSuffixToUserInputPreSuffix(String iRic){
    if(iRic == null || iRic.trim().isEmpty()){
      return iRic;
    }else{
      String resultString = "";
      
      if(iRic.endsWith(".HK")){
        resultString = iRic.replace(".HK", "");
        resultString = resultString.replace("/", "");
        // At least one character is kept, so "/0000.HK" gives "0" and "/0005.HK" gives "5".
        while (resultString.length() > 1 && resultString.charAt(0) == '0')
          resultString = resultString.substring(1);
      }else{
        resultString = iRic.replace(".HK", "");
      }
      
      if(!resultString.trim().isEmpty() && resultString.substring(0, 1).equalsIgnoreCase("/") && (resultString.contains(".SS1") || resultString.contains(".SZ1"))){
          // pad delay page numbers to 6 digits, then replace "/" by "1"
          if(resultString.substring(0, resultString.indexOf(".")).length() < 6){
            resultString = resultString.substring(1);
            String suffix = resultString.substring(resultString.indexOf("."));
            String tempPageNo = resultString.substring(0, resultString.indexOf("."));
            resultString = "/" + Formatter.packSpaceAtFront(tempPageNo, 6, '0') + suffix;
          }
          resultString = resultString.replace("/", "1");
      }
      
      resultString = resultString.replace(".SS1", ".1");
      resultString = resultString.replace(".SS1", ".1");
      resultString = resultString.replace(".SZ1", ".");
      resultString = resultString.replace(".SZ1", ".");
      
      // SZ pages are checked first. Only a page that is not unique SZ is tried as unique SS.
      if(uniqueSZStockPage(resultString)){
        resultString = resultString.replace(".", "");
      }else if(uniqueSSStockPage(resultString)){
        resultString = resultString.replace(".1", "");
      }
      
      return resultString;
    }
  }
  
  public static synchronized String removeLeadingZeroForPageNo(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        String stockNo = ric;
        while (stockNo.length() > 1 && stockNo.charAt(0) == '0')
          stockNo = stockNo.substring(1);
        
        return stockNo;
      }
    }catch(Exception e){
      writeLog("error in removeLeadingZeroForDelayChinaStockData()");
      e.printStackTrace();
      return ric;
    }
  }

  public static synchronized String realTimeStockRicToPageNo(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        // Only 7-character values starting with "2" are converted, so "2000001" gives "1".
        // Anything else is returned unchanged.
        if(ric.length() == 7 && ric.substring(0, 1).equalsIgnoreCase("2")){
          return removeLeadingZeroForPageNo(ric.substring(1));
        }else{
          return ric;
        }
      }
    }catch(Exception e){
      writeLog("error in realTimeStockRicToPageNo()");
      return ric;
    }
  }
  
  public static synchronized String convertSZStockToTranURLFormat(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        // Every dot is removed, not only the suffix one.
        String value = ric.trim().replace(".", "");
        if(value.length() < 6){
          while(value.length() < 6){
            // add zero to match 6 digits
            value = "0" + value;
          }
          // The "2" is added only when padding was needed. For example, "1." gives "2000001", but
          // a 6-digit value such as "300750" gets no prefix.
          value = "2" + value;
        }
        return value;
      }
    }catch(Exception e){
      writeLog("error in convertSZStockToTranURLFormat()");
      return ric;
    }
  }
  
  /**
   * 
   * @param pageNo
   * @return SZ local ric like 000001.SZ1   will return with suffix '.'
   */
  public static synchronized String removeChinaStockPageNoSuffix(String pageNo){
    if(pageNo == null || pageNo.trim().isEmpty()){
      return pageNo;
    }
    
    String modifiedPageNo;
    modifiedPageNo = pageNo;
    
    // SZ pages keep a trailing "." ("000001.SZ1" gives "000001."), while other pages lose
    // everything from the first dot. A dot at position 0 is not treated as a suffix.
    if(getMarketFromPage(pageNo).equalsIgnoreCase("SZ")){
      if(pageNo.indexOf(".") > 0){
        modifiedPageNo = pageNo.substring(0, pageNo.indexOf(".")) + ".";
      }else{
        modifiedPageNo = pageNo + ".";
      }
    }else{
      if(pageNo.indexOf(".") > 0){
        modifiedPageNo = pageNo.substring(0, pageNo.indexOf("."));
      }
    }
    
    return modifiedPageNo;
  }

  public static String removePagePrefix(String inPageWithPrefix) {
    if(inPageWithPrefix != null) {
      String resultString = "";
      
      if(inPageWithPrefix != null && inPageWithPrefix.endsWith(".HK")){
        resultString = inPageWithPrefix;
        resultString = resultString.replace("/", "");
        while (resultString.length() > 1 && resultString.charAt(0) == '0')
          resultString = resultString.substring(1);
      }else{
        resultString = inPageWithPrefix;
      }
      
      return resultString;
    }else {
      return inPageWithPrefix;
    }
  }
  
  /**
   * return page format aaaaa.HK, aaaaaa.SS1 or aaaaaa.SZ1
   * @param regPage
   * @return
   */
  public static String addSuffix(String regPage){
    if(regPage == null || regPage.trim().isEmpty()){
      return regPage;
    }
    
    String sRic = "";
    // The base is the text before the first dot, but the market is read from the whole input. So
    // "/600000.SS1" keeps "/600000" and gets ".SS1" back, and "600000" gets ".SS1" from its range.
    if(regPage.indexOf(".") >= 0){
      sRic = regPage.substring(0, regPage.indexOf("."));
    }else{
      sRic = regPage;
    }
    String market = getMarketFromPage(regPage);
    
    if(sRic == null || sRic.trim().isEmpty() || market == null || market.trim().isEmpty()){
      return sRic + ".HK";
    }else{
      if(market.equalsIgnoreCase("HK")){
        return sRic + ".HK";
      }else if(market.equalsIgnoreCase("SS")){
        return sRic + ".SS1";
      }else if(market.equalsIgnoreCase("SZ")){
        return sRic + ".SZ1";
      }else if(market.equalsIgnoreCase("SS_Delay")){
        return sRic + ".SS1";
      }else if(market.equalsIgnoreCase("SZ_Delay")){
        return sRic + ".SZ1";
      }else{
        return sRic + ".HK";
      }
    }
  }
  
  /**
   * return page format aaaaa.HK, aaaaaa.SS1 or aaaaaa.SZ1
   * @param regPage
   * @return
   */
  public static String addSuffix(int regPage){
    String sRic;
    try{
      sRic = String.valueOf(regPage);
      return addSuffix(sRic);
    }catch(Exception e){
      return regPage + ".HK";
    }
  }
  
  public static boolean isNorthBound(String stock){
    if(stock == null || stock.trim().equalsIgnoreCase("")){
      // return false if null / empty input !!
      return false;
    }
    
    // Any ".SS1" or ".SZ1" suffix counts as northbound whatever the enable flags say. A ".HK" page
    // never does.
    if(stock.endsWith(".SS1") || stock.endsWith(".SZ1") || stock.endsWith(".SS1") || stock.endsWith(".SZ1")){
      return true;
    }
    
    if(stock.endsWith(".HK")){
      return false;
    }
    
    // Input without a suffix is decided by the page ranges and the "." / ".1" rules in
    // getMarketFromPage.
    String market = getMarketFromPage(stock);
    if(market.equalsIgnoreCase("SS") || market.equalsIgnoreCase("SS_Delay") || 
    		market.equalsIgnoreCase("SZ") || market.equalsIgnoreCase("SZ_Delay")){
      return true;
    }else {
      //all market other than SSE / SZSE is considered False here.
      return false;
    }
  }
  
}

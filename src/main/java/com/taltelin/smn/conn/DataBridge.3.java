package com.taltelin.smn.conn;
import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.client.MainScreen;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.communication.CommunicationChannel;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.quotaPage.QuotaBean;
import java.util.Hashtable;

import javafx.application.Platform;

/**
 * Holds the static connection state, client registries and workspace routing for the application.
 */
public class DataBridge
{
  private static DataSource dataSource;

  private static MainScreen mainScreen;

  /**
   * Slot index is the client ID, so valid IDs are 0 to 100. Each slot holds a container that can
   * hold several clients.
   */
  private static IInfoClients[] infoClient       = new IInfoClients[101];
  /**
   * Workspace grids are indexed by position: valid positions are 0 to 4, 0 to 8 and 0 to 25.
   */
  public  static IInfoClients[] infoClient_4Stock = new IInfoClients[5];
  private static IInfoClients[] infoClient_4AShareStock = new IInfoClients[5];
  public  static IInfoClients[] infoClient_8Stock = new IInfoClients[9];
  public  static IInfoClients[] infoClient_8AShareStock = new IInfoClients[9];
  public  static IInfoClients[] infoClient_25Stock = new IInfoClients[26];
  public  static IInfoClients[] infoClient_25AShareStock = new IInfoClients[26];
  
  private static Hashtable[]    clientPageList   = new Hashtable[101];

  private static int current_AppID=-1;

  private static String userid = null;
  private static String sessionid = null;
  private static String groupid = null;
  private static String afepackageid = null;
  
	/**
	 * These two stay null until resetHashList runs.
	 */
	public  static Hashtable topRankingInfoHash = null;
	public  static Hashtable chartsHash = null;
	public  static Hashtable pageInUseHash = new Hashtable();
	public  static Hashtable seqNoHash = new Hashtable();


  public  static String  swid = "SingleStock";

  public  static Hashtable  indexWarrantSummary = new Hashtable();
  public static Hashtable  quotaDailySummary = new Hashtable();

  public static Hashtable quotaList = new Hashtable();

  /**
   * Fields that are null are recreated and non-empty ones cleared, because the public tables can
   * be replaced from outside. The infoClient registries are not touched.
   */
  public static void resetHashList()
  {
  	if(topRankingInfoHash==null)
  	{
  		topRankingInfoHash = new Hashtable();
  	}
  	else if(!topRankingInfoHash.isEmpty())
  	{
  		topRankingInfoHash.clear();
  	}
	if(chartsHash==null)
	{
		chartsHash = new Hashtable();
	}
	else if(!chartsHash.isEmpty())
	{
		chartsHash.clear();
	}
	
	if(pageInUseHash==null)
	{
		pageInUseHash = new Hashtable();
	}
	else if(!pageInUseHash.isEmpty())
	{
		pageInUseHash.clear();
	}
	if(seqNoHash==null)
	{
		seqNoHash = new Hashtable();
	}
	else if(!seqNoHash.isEmpty())
	{
		seqNoHash.clear();
	}

	// Page tables are cleared in place and their slots stay non-null. The bound matches
	// clientPageList's length of 101.
	for(int i=0;i<101;i++)
	{
		if(clientPageList[i]!=null)
		{
			clientPageList[i].clear();
		}
	}

  }

  public static void loadIndexWarrantPage(String[] rics)
  {
    indexWarrantSummary.clear();

    // Index 0 is skipped, so rics[0] is never loaded. Null and empty entries are dropped. Key and
    // value are the same string, so the table acts as a set and duplicates collapse.
    for (int i=1; i < rics.length; i++)
    {
      if (rics[i] != null && !rics[i].equals(""))
      {
        indexWarrantSummary.put(rics[i], rics[i]);
      }
    }
  }
  
  
  public static void loadQuotaDailyPage(String[] rics)
  {
    quotaDailySummary.clear();

    for (int i=1; i < rics.length; i++)
    {
      if (rics[i] != null && !rics[i].equals(""))
      {
        quotaDailySummary.put(rics[i], rics[i]);
      }
    }
    
    quotaList.clear();
    
    // QUOTA_NAME is read at the same index as QUOTA_RIC, so it must be at least as long. A
    // repeated RIC keeps the later bean.
    for (int i = 0; i < DropDownListConstants.QUOTA_RIC.length; i++) {
      QuotaBean tempBean = new QuotaBean();
      tempBean.setRic(DropDownListConstants.QUOTA_RIC[i]);
      tempBean.setName(DropDownListConstants.QUOTA_NAME[i]);
      quotaList.put(DropDownListConstants.QUOTA_RIC[i], tempBean);
    }
  }
  
  private static int connectType = 0;
  public static boolean snapshot = false;
  public  static boolean isLPEnabledFromConfig = false;
  public  static boolean warrantPower = false;
  public  static String logonMethod = "Single";
  public static boolean logonAuthen = false;
  public static DSApplet dsApplet = null;

  public  static boolean   byPassProxy = false;

  public  static String encoding = "UTF8";

  public  static boolean isSingleConnection = true;

  public static boolean isSingleConnectionSuccessedBefore = false;

  public static boolean chinaQuotation = false;

  public static void setDSApplet(DSApplet dsa) {
    dsApplet = dsa;
  }

  public static DSApplet getDSApplet() {
    return dsApplet;
  }

  /**
   * dsApplet is null until setDSApplet is called, so this and the other open and cookie methods
   * throw NullPointerException before then.
   */
  public static void openURLs(String url)
  {
    dsApplet.openURL(url);

  }

  public static void openWindow ( String url,String target)
    {
      dsApplet.openURL(url);
    }
  
  public static void openNewsWindow ( )
  {
    String param = "";

    dsApplet.openURL(NEWS_LINK);
  }

  public static void openResearchWindow ( )
  {
    String param = "";

    dsApplet.openURL(RESEARCH_LINK);
  }

  public static void openChangePasswordWindow ( )
  {
      String param = "scrollbars=yes,menubar=no,status=no,toolbar=no,resizable=yes,titlebar=no" +
          ",alwaysRaised=yes,left=0,top=0,width=640,height=480";
      dsApplet.openURL(CHANGEPWD_LINK);
  }
  
  public static void openChangePasswordWindow ( String pwdURL)
  {
      String param = "scrollbars=yes,menubar=no,status=no,toolbar=no,resizable=yes,titlebar=no" +
          ",alwaysRaised=yes,left=0,top=0,width=640,height=480";
      dsApplet.openURL(pwdURL);
  }

  public static boolean getByPassProxyOption()
  {
      return byPassProxy;
  }

  public static void setByPassProxyOption(boolean opt)
  {
      byPassProxy = opt;
  }
  
  public  static String NEWS_LINK = "";
  public  static String RESEARCH_LINK = "";
  public  static String CHANGEPWD_LINK = "";
  
  public static void setDataSource(DataSource inDS)
  {
    dataSource = inDS;
  }

 public static boolean checkInfoClient(int clientID)
 {
   // True means a container exists for this ID, not that it holds a client. Removing clients
   // leaves the container in place. IDs outside 0 to 100 throw ArrayIndexOutOfBoundsException.
   if (infoClient[clientID] != null)
    return true;
  else return false;
 }
 
  /**
   * Each accepted option fixes connectType: 0 for single, 1 for single_Direct, 2 for single_Proxy.
   * A null or unrecognised option resets to single and clears isSingleConnectionSuccessedBefore,
   * leaving byPassProxy as it was. Matching ignores case.
   */
  public static void setConnectionType( String opt)
    {


      if (opt == null)
      {
        isSingleConnection = true;
        logonMethod = "Single";

        connectType = 0;

           isSingleConnectionSuccessedBefore=false;
      } else
      if (opt.equalsIgnoreCase("single"))
      {
        setByPassProxyOption(true);

        logonMethod = "Single";
        isSingleConnection = true;
        connectType = 0;
        isSingleConnectionSuccessedBefore = true;
      } else
      if (opt.equalsIgnoreCase("single_Direct"))
      {
        setByPassProxyOption(true);

        logonMethod = "Direct Single";
        isSingleConnection = true;
        connectType = 1;
                isSingleConnectionSuccessedBefore = true;
      } else
      if (opt.equalsIgnoreCase("single_Proxy"))
      {
        logonMethod = "Single with Proxy";

        // logonAuthen is read here, so it must be set before this call for the description to
        // include authentication.
        if(logonAuthen)
        {
          logonMethod = logonMethod + " & need Authentication " ;
        }

        setByPassProxyOption(false);
        isSingleConnection = true;
        isSingleConnectionSuccessedBefore = true;
        connectType = 2;

        
      } else
      {
        isSingleConnection = true;
        logonMethod = "Single";
        connectType = 0;
      isSingleConnectionSuccessedBefore=false;
      }
      // Every branch above leaves isSingleConnection true, so this call always ends with encoding
      // set to UTF8.
      if (isSingleConnection)
      encoding = "UTF8";
      else
      encoding = "Big5";

    }

  public static int getConnectType()
    {
        return connectType;
    }

  public static void delAFECookie()
    {
        dsApplet.delConnectionType();
        dsApplet.delEmail();

    }

  public static void setMainScreen( MainScreen screen)
    {
        mainScreen = screen;
    }

  public static void setInfoClient( IInfoClient inClient,
   int clientID
  )
  {
      IInfoClients iInfoClients = infoClient[clientID];
      
      if(iInfoClients == null) {
          iInfoClients = new IInfoClients();
          infoClient[clientID] = iInfoClients;
      }

      iInfoClients.addClient(inClient);
      
      // Colour scheme and scaling are applied to the whole container for this ID. A failure is
      // only printed, so the client stays registered and current_AppID is still updated.
      try {
          iInfoClients.loadColorScheme();
          iInfoClients.rescale();
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
      
      // auxiliary clients do not become the current application
      if (clientID > 1 &&
          clientID != 13 &&
          clientID != 93 &&
          clientID != 14 &&
          clientID != 9 &&
          clientID != 23 &&
          clientID != 50 &&
          clientID != 52 &&
          clientID != 53 &&
          clientID != 54 &&
          clientID != 56 &&
          clientID != 57 &&
          clientID != 98
          )
       current_AppID = clientID;
  }

  public static void removeInfoClient( IInfoClient inClient,
   int clientID
  )
  {
      if (debugMode) {
         writeLog ( "remove client : " + getAppName(clientID));
      }
      // With nothing registered, an empty container is still stored before returning. After that,
      // checkInfoClient reports true for this ID even though no client was ever added.
      IInfoClients iInfoClients = infoClient[clientID];
      
      if( iInfoClients == null )
      {
          iInfoClients = new IInfoClients();
          infoClient[clientID] = iInfoClients;
          
          return;
      }
      
      iInfoClients.removeClient(inClient);
  }
  
  public static void setInfoClient_25Stock( IInfoClient inClient,
                                      int workspacePos
                                      )
 {
     // workspacePos indexes the array directly, so it must be 0 to 25. A position with no
     // container gets one created on first use.
     IInfoClients clients = infoClient_25Stock[workspacePos];
     
     if ( clients == null )
     {
         clients = new IInfoClients();
         infoClient_25Stock[workspacePos] = clients;
     }

     clients.addClient(inClient);

     // Unlike setInfoClient, only the newly added client is recoloured and rescaled. Each grid
     // then sets a fixed current_AppID: 88 here, 89 for 25 A-share, 86 and 87 for the 8-stock
     // grids, 85 for 4 A-share, and 83 or 84 for 4-stock depending on warrantPower.
     try {
       if ( inClient != null)
       {
         inClient.loadColorScheme();
         inClient.rescale();
       }
     } catch (Exception e)
     {
       e.printStackTrace();
    }
     current_AppID = 88;
   }

  public static void removeInfoClient_25Stock( IInfoClient inClient,
                                         int workspacePos
                                         )
{
    // Removing from a position that never had a client is a no-op. Positions outside the array
    // still throw.
    IInfoClients clients = infoClient_25Stock[workspacePos];
    
    if ( clients == null )
    {
        return;
    }

    clients.removeClient(inClient);
}

public static void removeInfoClient_8Stock( IInfoClient inClient,
                                       int workspacePos
                                       )
{
  IInfoClients clients = infoClient_8Stock[workspacePos];
  
  if ( clients == null )
  {
      return;
  }

  clients.removeClient(inClient);
}

public static void removeInfoClient_4Stock( IInfoClient inClient,
                                       int workspacePos
                                       )
{
  IInfoClients clients = infoClient_4Stock[workspacePos];
  
  if (clients==null)
              {
                  return;
              }
              else
              {
                  clients.removeClient(inClient);
              }
}

public static void removeInfoClient_4AShareStock( IInfoClient inClient,
	                                       int workspacePos
	                                       )
	{
	  IInfoClients clients = infoClient_4AShareStock[workspacePos];

	  if (clients==null)
	              {
	                  return;
	              }
	              else
	              {
	                  clients.removeClient(inClient);
	              }
	}

public static void removeInfoClient_25AShareStock( IInfoClient inClient,
	                                                	                                       int workspacePos
	                                                	                                       )
{
	IInfoClients clients = infoClient_25AShareStock[workspacePos];

	if (clients==null)
    {
        return;
    }
    else
    {
        clients.removeClient(inClient);
    }
}


public static void setInfoClient_25AShareStock( IInfoClient inClient,
                                                	                                      int workspacePos
                                                	                                      )
                                                	{
                                                	    IInfoClients clients = infoClient_25AShareStock[workspacePos];

                                                	    if ( clients == null )
                                                	    {
                                                	        clients = new IInfoClients();
                                                	        infoClient_25AShareStock[workspacePos] = clients;
                                                	    }

                                                	    clients.addClient(inClient);

                                                	    try {
                                                	      if ( inClient != null)
                                                	      {
                                                	        inClient.loadColorScheme();
                                                	        inClient.rescale();
                                                	      }
                                                	    } catch (Exception e)
                                                	    {
                                                	      e.printStackTrace();
                                                	   }
                                                	    current_AppID = 89;
                                                	  }


 public static void setInfoClient_8Stock( IInfoClient inClient,
                                                                 int workspacePos
                                                                 )
{
    IInfoClients clients = infoClient_8Stock[workspacePos];
    
    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_8Stock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }
    current_AppID = 86;
  }

public static void removeInfoClient_8AShareStock( IInfoClient inClient,
	                                                                	                                       int workspacePos
	                                                                	                                       )
	{
	  IInfoClients clients = infoClient_8AShareStock[workspacePos];

	  if ( clients == null )
	  {
	      return;
	  }

	  clients.removeClient(inClient);
	}

	public static void setInfoClient_8AShareStock( IInfoClient inClient,
		                                                                 int workspacePos
		                                                                 )
		{
		    IInfoClients clients = infoClient_8AShareStock[workspacePos];

		    if ( clients == null )
		    {
		        clients = new IInfoClients();
		        infoClient_8AShareStock[workspacePos] = clients;
		    }

		    clients.addClient(inClient);

		    try {
		      if ( inClient != null)
		      {
		        inClient.loadColorScheme();
		        inClient.rescale();
		      }
		    } catch (Exception e)
		    {
		    	e.printStackTrace();
		   }
		    current_AppID = 87;
		  }


 public static void setInfoClient_4Stock( IInfoClient inClient,
                                                                 int workspacePos
                                                                 )
{
    IInfoClients clients = infoClient_4Stock[workspacePos];
    
    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_4Stock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }

    if(DataBridge.warrantPower)
    {
        current_AppID = 84;
    }
    else
    {
        current_AppID = 83;
    }
  }

public static void setInfoClient_4AShareStock( IInfoClient inClient,
                                                               int workspacePos
                                                               )
{
    IInfoClients clients = infoClient_4AShareStock[workspacePos];

    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_4AShareStock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }


	  current_AppID = 85;
}


  public static IInfoClient getInfoClient(int clientID)
  {
    // Returns null when no container was ever created for this ID.
    return infoClient[clientID] != null ?
      infoClient[clientID].getClient() :
      null;
  }


  public static void setLimitAlert()
  {
      CommunicationChannel.setLimitAlert();
  }



  public static void setWorkSpace( int appID, String stockNo )
     {
     writeLog("setWorkSpace("+appID+", "+stockNo+")");

     int appid = -1;
      // Only the listed IDs open a node. IDs 1, 4, 8 and the rest of the first group pass through
      // unchanged. IDs in the second group all collapse to 38 under chinaQuotation, else to 24 or
      // 2 by warrantPower. Any other ID is only logged.
      switch ( appID )
      {
        case 1:
        case 4:
        case 8:
        case 15:
        case 16:
        case 17:
        case 30:
        case 42:
        case 45:
        case 48:
        case 49:
        case 51:
        case 68:
            appid = appID;
        break;
        case 2:
        case 20:
        case 24:
        case 38:
        case 39:
        case 40:
            if ( !chinaQuotation)
            {
                appid = (DataBridge.warrantPower)
                    ?
                    24
                    :
                    2;
            }
            else
            {
                appid = 38;
            }
            break;
         default :
    }

      if ( appid > 0 )
      {
          int appId = appid;

          // createNode changes the JavaFX scene graph, which must happen on the FX application
          // thread, so it is queued with Platform.runLater rather than run on the caller's thread.
          // appid is reassigned above and so can't be captured by the lambda; the effectively
          // final copy appId is captured instead.
          Platform.runLater(() -> {
              WorkbenchManager wbm = WorkbenchManager.getInstance();
              wbm.createNode(wbm.getFirstTabPane(), String.valueOf(appId) , stockNo);
          });
      }
	  }

	public static void setChart2Help(final int language, final int product) {
		// Slot 14 must already hold a container whose client at index 0 is a DSApplet. Otherwise
		// this throws NullPointerException or ClassCastException.
		DSApplet dsApplet = (DSApplet)infoClient[14].getClient(0);
		dsApplet.setChart2Help(language, product);
	}


  // maps a record type to an application and remembers it as the last page
  public static void setWorkSpaceByType( String rectype, String stockNo ) 
     {
	  System.out.println(String.format("[DataBridge] setWorkSpaceByType(%s, %s)", rectype, stockNo));

     int appid = -1;

     if (snapshot) {
       if (rectype.equalsIgnoreCase("1") || rectype.equalsIgnoreCase("2") ||
	          rectype.equalsIgnoreCase("3") || rectype.equalsIgnoreCase("5") ||
	          rectype.equalsIgnoreCase("6"))
	       {
	         if ( !chinaQuotation)
	         {
	             appid = (warrantPower)
	                ?
	                24  :
	                2;
	         }
	         else
	         {
	             appid = 38;
	         }
	       }
	           // This test runs whether or not the type matched the 1/2/3/5/6 group. None of its
	           // branches handle those types, so the appid chosen there stays. afepackageid must
	           // be set before snapshot mode routes a record, or this call throws
	           // NullPointerException.
	           if (afepackageid.equalsIgnoreCase("833")){

	        	   // In package 833, types 8, 9 and 10 open application 8. Type 11 opens 16 only
	        	   // for the four listed codes and otherwise restores the last page. Type 21 picks
	        	   // 45 or 4 by warrantPower.
	        	   if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") || rectype.equalsIgnoreCase("10")){
	        		   appid = 8;
	                }else if (rectype.equalsIgnoreCase("11")){
	             	   if (stockNo.equalsIgnoreCase("837900.HK") || stockNo.equalsIgnoreCase("837901.HK")
	             			   || stockNo.equalsIgnoreCase("837902.HK") || stockNo.equalsIgnoreCase("837903.HK")){
	                 	appid = 16;
	               }else{
	             	   restoreLastPage();
	               }
	                }else if (rectype.equalsIgnoreCase("21")){
	                       appid = (warrantPower)?
	                45:
	                4;
	         }
	       }else{
	       // Outside package 833, type 10 shares the restore-last-page path with 21 instead of
	       // opening application 8.
	       if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") )
	       {
	    	   appid = 8;
	            }
	       else if (rectype.equalsIgnoreCase("11"))
	       {
	    	   if (stockNo.equalsIgnoreCase("837900.HK") || stockNo.equalsIgnoreCase("837901.HK")
	    			   || stockNo.equalsIgnoreCase("837902.HK") || stockNo.equalsIgnoreCase("837903.HK")){
	           	appid = 16;
	          }else{
	        	   restoreLastPage();
	          }
	       }
	       else if ((rectype.equalsIgnoreCase("10") || rectype.equalsIgnoreCase("21")) == true)
	       {
	    	   restoreLastPage();
	       }
	         }

     }else{
     if (rectype.equalsIgnoreCase("1") || rectype.equalsIgnoreCase("2") ||
          rectype.equalsIgnoreCase("3") || rectype.equalsIgnoreCase("5") ||
          rectype.equalsIgnoreCase("6"))
       {
          if ( !chinaQuotation)
          {
              appid = (warrantPower)
                  ?
                  24  :
                  2;
          }
          else
          {
              appid = 38;
          }
       }
     else if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") || rectype.equalsIgnoreCase("10"))
       {
       		appid = 8;
       }
     else if (rectype.equalsIgnoreCase("11"))
       {
       		appid = 16;
       }
     else if (rectype.equalsIgnoreCase("21"))
       {
             appid = (warrantPower)?
      45:
      4;
       }
     else if (rectype.equalsIgnoreCase("53"))
       {
             appid = 42;
       }
     else if (isLPEnabledFromConfig && rectype.equalsIgnoreCase("56"))
       {
           appid = 51;
       }
     else if (rectype.equalsIgnoreCase("34"))
       {
           appid = 48;
       }
     else if (rectype.equalsIgnoreCase("36"))
       {
           appid = 49;
       }
     else if (rectype.equalsIgnoreCase("26"))
       {
           appid = (warrantPower)?
      30:
      17;
    setFirstPageNo(stockNo);
       }
     }

      // Types that matched nothing, or that restored the last page instead, leave appid at -1 and
      // do not overwrite the last page.
      if (appid>0)
      {
        if(appid != 27 &&  appid != 3) {
          setLastPage(appid, stockNo);
        } else {
          int tmp = warrantPower ? 29 : 11;
          setLastPage(tmp, stockNo);
        }
      }
  }

  public static String getUserID()
  {
    return userid;
  }

  public static void setUserID(String inUid)
  {
    userid = inUid;
  }

  public static String getSessionID()
  {
    return sessionid;
  }

  public static void setSessionID(String inSid)
  {
    sessionid = inSid;
  }

  public static String getGroupID()
  {
    return groupid;
  }

  public static void setGroupID(String inGid)
  {
    groupid = inGid;
  }

  public static String getAFEpackageID()
  {
    return afepackageid;
  }

  public static void setAFEpackageID(String inPid)
  {
    afepackageid = inPid;
  }

  /**
   * afepackageid must be set first; a null package ID throws NullPointerException here.
   */
  public static boolean isUSAFEPackage() {
    if( afepackageid.equals("840") || afepackageid.equals("8302") || afepackageid.equals("881") || afepackageid.equals("882") 
    		|| afepackageid.equals("455") || afepackageid.equals("449")  ) {
      return true;
    } else {
      return false;
    }
  }

  public static int getCurrentAppID()
  {
    return current_AppID;
  }

  public static int getLocale()
  {
    return WorkbenchManager.id_Locale;
  }

  public static void setWorkspaceId(String inId)
  {
    swid = inId;
  }

  /**
   * Convert the stockNo to RIC code if it's Phillip grey market data
   * @param stockNo
   * @return RIC if it is Phillip grey market data or original stockNo
   */
  public static String convertPhillipMartGreyMarketData( String stockNo ) {
	  // Only an all-numeric code found in the map is rewritten. With the map holding 123 -> 456,
	  // both "123" and " 123 " return "456.PM". A null map, blank input, non-numeric input or an
	  // unknown code returns the input unchanged.
	  try {
		  if ( m_afeCode2RicCodeHash==null ) {
			return stockNo;
		  } else if ( stockNo==null ) {
			return null;
		  } else if ( stockNo.trim().isEmpty() ) {
			return stockNo;
		  } else if ( !isInteger ( stockNo ) ) {
			return stockNo;
		  } else if ( !m_afeCode2RicCodeHash.containsKey ( Integer.valueOf(stockNo.trim()) )) {
			return stockNo;
		  } else {
			return m_afeCode2RicCodeHash.get(Integer.valueOf(stockNo.trim()))+".PM";
		  }
	  } catch ( NullPointerException e ) {
		  return stockNo;
	  }
  }
  
  /**
   * Keys are the numeric stock codes. Values are Integers, so the converted code is their decimal
   * digits followed by ".PM".
   */
  public static Hashtable<Integer, Integer> m_afeCode2RicCodeHash;
  
  public static boolean debugMode = false;
}

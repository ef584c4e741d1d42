package com.taltelin.smn.common.config;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.resource.MenuItemObj;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class that stores all shared resources like the menu lists, images etc.
 *
 */
public class Resources
{
	/**
	 * Resource String Lists
	 */
    public static HashMap listMap = new HashMap();

    /**
     * Cache of images loaded by name
     */  
    public static HashMap imgMap = new HashMap();
    
    /**
     * Widget specific parameters (key-value pairs) Maps
     */
    public static HashMap wsInitParamsMap = new HashMap();
    
    /**
     * Market news codes
     */
    public static ArrayList<MenuItemObj> newsMenuList = new ArrayList<MenuItemObj>();
    
    /**
     * Shared tree used to collapse selected news codes into their parents.
     */
    public static NewsCodeRelationshipTree newsCodeRelationship = new NewsCodeRelationshipTree();
    
    /**
     * Main menu list
     */
    public static ArrayList<ArrayList<MenuItemObj>> mainMenuList = new ArrayList<ArrayList<MenuItemObj>>();
    
    /**
     * Menu list of the multiple view
     */
    public static ArrayList<MenuItemObj> multipleViewMenuList = new ArrayList<MenuItemObj>();
    
    /**
     * The entire menu items list
     */
    public static Map<Integer, MenuItemObj> menuItemObjMap = new HashMap<Integer, MenuItemObj>();

    /**
     * Gets a resouce String list from the list map
     * 
     * @param key the key to search in the list map
     * @return the corresponding ArrayList that contains all resources found according to the key
     */
    public static synchronized ArrayList getList(String key)
    {
        ArrayList l = null;
        // Returns null when the key is absent.
        if (listMap != null)
            l = (ArrayList) listMap.get(key);
        return l;
    }
    
    /**
     * Gets the parameter string from the Workspace parameter map, by key
     * 
     * @param appID the key of the Widget specific parameter map
     * @param key the key to search in the param map, within a Widget params map
     * @return the corresponding param value found according to key, otherwise an empty string is returned
     */
    public static synchronized String getWSInitParam(int appID, String key)
    {
        String res = "";
        if(wsInitParamsMap != null)
        {
        	// Inner maps are keyed by appID as a string. Param names are looked up lower-cased, so
        	// stored names must be lower-case; a missing map or name gives "".
        	HashMap tmpMap = (HashMap)wsInitParamsMap.get("" + appID);
        	if(tmpMap != null)
        	{
        		String tmp = (String)tmpMap.get(key.toLowerCase());
        		if(tmp != null)
        		{
        			res = tmp;
        		}	
        	}
        }
        return res;
    }
    
    /**
     * create an image from the jar.
     * 
     * @param name resource name, the full path in the jar.
     * @return the image created if successful, otherwise null is returned.
     */
    public static Image getImage(String name, Applet app)
    {
        // Images are cached by full name. Failed loads are not cached, so they are retried on the
        // next call.
        Image img = (Image) imgMap.get(name);
        
        if(img == null)
        {
        	try
        	{
        		// A name that is not in the jar throws inside the try, and null is returned.
        		URL url = SMP.class.getResource("/" + name);
            	img = Toolkit.getDefaultToolkit().createImage(url);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        
        if(img != null)
        {
            imgMap.put(name, img);
        }
        return img;
    }
}

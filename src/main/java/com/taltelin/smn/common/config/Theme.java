/*
 * Resolves fonts and colors by string key from the static maps fontMap and colorMap, which all
 * callers share. Every public getFont overload funnels into one of two lookups keyed by (key,
 * ratio, default size) or (key, ratio, default size, offset). If fontMap is null, a lookup first
 * calls DataBridge.loadFontConfig and sets loadedfontscheme. A key with no entry falls back to
 * plain Arial at 12. The private getFont scales the size, corrects it through
 * DataBridge.getCorrectFontSize and makes plain non-Arial fonts bold above 20 points.
 */
package com.taltelin.smn.common.config;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

public class Theme {
    
    /**
     * Keyed font entries; while null, the next font lookup calls DataBridge.loadFontConfig before
     * reading it.
     */
    public static HashMap<String, DynamicFont> fontMap = null;
    public static HashMap<String, Color> colorMap = null;
    /**
     * Set true right after a lookup calls loadFontConfig, whether or not fontMap is non-null
     * afterwards.
     */
    public static boolean loadedfontscheme = false;
     
    
    /*
     * Lookup of fonts and colors by key from the currently loaded font and color scheme
     */
    
      
    public synchronized static Font getFont(String key) {
        // A defaultFont of -1 means the entry's own stored size is used.
        return getFont(key,-1);
    }
    
    public synchronized static Font getFont(String key, int defaultFont) {
        // Ratio 1.0 keeps the size unchanged; a defaultFont other than -1 replaces the entry's
        // stored size.
        return getFont(key,1.0,defaultFont);
    }
    
    /**
     * Only reorders the arguments into the (key, ratio, defaultFont) form.
     */
    public synchronized static Font getFont(String key, int defaultFont, double fontRatio) {
        return getFont(key,fontRatio,defaultFont);
    }
    
    public synchronized static Font getFont(String key, double inDouble) {
        return getFont(key,inDouble,-1);
    }
    
    
    /**
     * The offset is added to the base size before scaling; for example, entry size 12, offset 2
     * and ratio 1.5 give 14 * 1.5 = 21 before correction.
     */
    public static synchronized Font getFont(int fontOffset,String key,double fontRatio)
    {
        return getFont(key,fontRatio,-1,fontOffset);
    }
    
    
    
    
    /*
     * 
     * if fontRatio < 1 then vFontMetrics will be zoom out
     *                  fontRatio == 1 then vFontMetrics will the same
     *                  fontRatio > 1 then vFontMetrics will be zoom in
     */
    public synchronized static Font getFont(String key, double fontRatio,int defaultFont,int offset) {
        
        DynamicFont dfont = null;
        // If fontMap is still null after the load attempt, the lookup is skipped and the Arial
        // fallback is used.
        if (fontMap == null) {
            DataBridge.loadFontConfig();
            loadedfontscheme = true;
        }
        if (fontMap != null){
            dfont = (DynamicFont)fontMap.get(key);
        }
        
        if (dfont != null){
            // An explicit default size replaces the entry's size, but the offset is still added.
            if (defaultFont != -1){
                
                return getFont(dfont.name,dfont.style,(defaultFont + offset),fontRatio);
                
            }else{
                
                return getFont(dfont.name,dfont.style,(dfont.size + offset),fontRatio);
                
            }
        }else{
            // Unknown key or no map: plain Arial at 12 plus offset, so offset -2 gives Arial 10
            // before scaling.
            return getFont("Arial", Font.PLAIN, (12 + offset),fontRatio);
        }
    }
    
    
    
    public synchronized static Font getFont(String key, double fontRatio,int defaultFont) {
        
        DynamicFont dfont = null;
        if (fontMap == null){
            DataBridge.loadFontConfig();
            loadedfontscheme = true;
        }
        if (fontMap != null){
            dfont = (DynamicFont)fontMap.get(key);
        }
        
        if (dfont != null){
            if (defaultFont != -1){
                
                return getFont(dfont.name,dfont.style,defaultFont,fontRatio);
                
            }else{
                return getFont(dfont.name,dfont.style,dfont.size,fontRatio);
            }
        }else{
            return getFont("Arial", Font.PLAIN, 12,fontRatio);
        }
    }
    
    /**
     * Scales an existing font directly, skipping the size correction and the bold rule; for
     * example, 12pt at ratio 1.25 derives 15.0f.
     */
    public synchronized static Font getFont(Font currFont,double fontRatio){
        return currFont.deriveFont((float) (currFont.getSize() * fontRatio));
    }
    
    
    private static Font getFont(String name, int style,int size,double fontRatio){
        // size * ratio goes through the correction and is then truncated toward zero; for example,
        // size 16 at ratio 1.5 passes 24.0 in.
        int fontSize = new Double(DataBridge.getCorrectFontSize(size * fontRatio)).intValue();
        // Only PLAIN non-Arial fonts above 20 points switch to BOLD; Arial and fonts already bold
        // or italic keep their style.
        if (fontSize > 20){
            if (style == Font.PLAIN && (!name.equalsIgnoreCase("Arial"))){
                style = Font.BOLD;
            }
        }
        return SMNUtil.getFont(name, style, fontSize);
    }
    
    /**
     * Unlike getFont, never triggers loading; returns null when colorMap is unset or the key is
     * absent, so callers may receive null.
     */
    public synchronized static Color getColor(String key) {
        Color c = null;
        if (colorMap != null) {
            c = (Color)colorMap.get(key);
        }
        return c;
    }
    
    public static int getColorScheme(){
        return DataBridge.getColorScheme();
    }
    
}

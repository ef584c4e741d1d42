/*
 * Pairs a key with a display value: toString returns the value and getKey returns the key.
 */
package com.taltelin.smn.newCharts;

public class ListItem
{
    private String m_key;
    private String m_value;
    
    public ListItem(String key, String val)
    {
        m_key = key;
        m_value = val;
    }
    
    public String getKey()
    {
        return m_key;
    }
    
    public String toString()
    {
        return m_value;
    }
}

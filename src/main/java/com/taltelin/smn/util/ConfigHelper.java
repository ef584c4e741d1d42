package com.taltelin.smn.util;

import com.taltelin.smn.SMP;

/**
 * Provides helper methods for retrieving configuration items based on a Default Value if
 * input was invalid or null.
 */
public class ConfigHelper {
    public static boolean isEnableWebStartup() {
    	return getBoolean(SMP.getConfig("jnlp.enableWebStartup"));
    }
    
    /**
     * Translates a configuration profile string into a boolean value.
     * A Y or T parameter results in a true value.
     */
    public static boolean getBoolean(String value) {
        // The match is exact but ignores case: "y" or "t" is true, while "Yes", "TRUE", null and
        // anything else are false.
        return "Y".equalsIgnoreCase(value)
        		|| "T".equalsIgnoreCase(value);
    }

    /**
     * Returns the configuration parameter for the given key. If the
     * configuration parameter is null then the given defaultValue is
     * returned, which may itself be null.
     */
    public static String getString(String key, String defaultValue) {
    	// The default is used only when the key has no value; an empty string from the config is
    	// returned as is.
    	String rValue = (defaultValue != null ? defaultValue : null);
    	String value = SMP.getConfig(key);
    	return (value != null ? value : rValue);
    }
}

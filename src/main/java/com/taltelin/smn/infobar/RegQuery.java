/*
 * Reads the font families installed in the local graphics environment and prints one line for each
 * name in chineseFonts that is missing, tagged with the Java version the constructor stored.
 */
package com.taltelin.smn.infobar;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that the Chinese fonts the quotes are drawn with are installed. The info bar asks for it
 * only on the old Java versions (1.4 to 1.6) whose font set-up could miss them; a missing font is
 * written to the log.
 */
public class RegQuery {
	private static final String[] chineseFonts = {"MingLiU", "MS Song"};
	/**
	 * Static, so the latest constructor call sets it for every caller of checkFontFile; before any
	 * construction the message reads "null".
	 */
	private static String javaVersion;

	public RegQuery(String javaVersion) {
		RegQuery.javaVersion = javaVersion;
	}

	public static void checkFontFile() {
		List<String> installed = Arrays.asList(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		for (String font : chineseFonts) {
			// Names must match exactly, case included, since List.contains uses equals.
			if (!installed.contains(font)) {
				System.out.println("[RegQuery] Java " + javaVersion + ": font " + font + " is not installed");
			}
		}
	}
}

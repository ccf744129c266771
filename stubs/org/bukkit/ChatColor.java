// Stand-in for the Minecraft server.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {

	/**
	 * Keeps the code's case; Bukkit lowercases it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	public static String stripColor(String input) {
		return input.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}

// Stand-in for the Minecraft server.
package org.bukkit.event.block;

public enum Action {
	/**
	 * Bukkit also has left-click, air and PHYSICAL actions.
	 */
	RIGHT_CLICK_BLOCK
}

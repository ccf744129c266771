// Stand-in for the Minecraft server.
package org.bukkit;

public enum Material {
	AIR, STONE, SKULL, SKULL_ITEM, WRITTEN_BOOK, STAINED_GLASS_PANE
}

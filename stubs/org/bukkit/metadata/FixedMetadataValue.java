// Stand-in for the Minecraft server.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {

	private final Object value;

	public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
		// The owning plugin is dropped, unlike Bukkit, which keeps it.
		this.value = value;
	}

	public String asString() {
		return String.valueOf(this.value);
	}
}

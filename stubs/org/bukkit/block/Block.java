// Stand-in for the Minecraft server.
package org.bukkit.block;

import java.util.*;

import org.bukkit.*;
import org.bukkit.metadata.FixedMetadataValue;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	// kept while the server runs, whatever the block becomes, as on a real server
	private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return this.type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public World getWorld() {
		return this.world;
	}

	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		// Keeps one value per key, whichever plugin set it, unlike Bukkit, which keeps one value
		// per plugin per key.
		this.metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return this.metadata.containsKey(key);
	}

	public List<FixedMetadataValue> getMetadata(String key) {
		return hasMetadata(key) ? Collections.singletonList(this.metadata.get(key)) : Collections.emptyList();
	}
}

// Stand-in for the Minecraft server.
// Its blocks are kept in a file, one "X Y Z MATERIAL" line a block.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final File file;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name, File file) throws IOException {
		this.name = name;
		this.file = file;
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath())) {
				String[] words = line.split(" ");
				getBlockAt(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2])).setType(Material.valueOf(words[3]));
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return this.blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public void dropItem(Location location, ItemStack itemStack) {
		// Only prints the drop and returns nothing, unlike Bukkit, which spawns an item entity in
		// the world and returns it.
		System.out.println("Dropped " + itemStack + " at " + location);
	}

	public void save() throws IOException {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<String, Block> block : this.blocks.entrySet()) {
			if (block.getValue().getType() != Material.AIR) lines.add(block.getKey() + " " + block.getValue().getType());
		}
		this.file.getParentFile().mkdirs();
		Files.write(this.file.toPath(), lines);
	}
}

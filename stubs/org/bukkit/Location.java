// Stand-in for the Minecraft server.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public int getBlockX() {
		return (int) Math.floor(this.x);
	}

	public int getBlockY() {
		return (int) Math.floor(this.y);
	}

	public int getBlockZ() {
		return (int) Math.floor(this.z);
	}

	public Block getBlock() {
		return this.world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Location)) return false;
		Location other = (Location) object;
		return this.world == other.world && this.x == other.x && this.y == other.y && this.z == other.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.world.getName(), this.x, this.y, this.z);
	}

	@Override
	public String toString() {
		// Prints the world name and block coordinates, unlike Bukkit, which prints every field
		// with exact values.
		return this.world.getName() + " " + getBlockX() + " " + getBlockY() + " " + getBlockZ();
	}
}

// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

public class Entity {

	private final World world = new World();

	public World getWorld() {
		return this.world;
	}
}

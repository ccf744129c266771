// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

public class EntityHuman extends EntityLiving {

	private final String name;

	public EntityHuman(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}

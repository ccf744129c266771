// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityHuman {

	public final PlayerInteractManager playerInteractManager = new PlayerInteractManager();

	public EntityPlayer(String name) {
		super(name);
	}
}

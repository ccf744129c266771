// Stand-in for the Minecraft server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.World;
import org.bukkit.entity.Player;

import net.minecraft.server.v1_8_R3.EntityPlayer;

public class CraftPlayer extends Player {

	private final EntityPlayer entityPlayer;

	public CraftPlayer(String name, boolean op, World world) {
		super(name, op, world);
		this.entityPlayer = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return this.entityPlayer;
	}
}

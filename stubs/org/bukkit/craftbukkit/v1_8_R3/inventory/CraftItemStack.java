// Stand-in for the Minecraft server.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

	public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack itemStack) {
		return new net.minecraft.server.v1_8_R3.ItemStack(new ItemStack(itemStack));
	}

	/**
	 * Null input throws here; Bukkit returns air.
	 */
	public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack itemStack) {
		return new ItemStack(itemStack.item);
	}
}

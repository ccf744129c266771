// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Material;

public class PlayerInteractManager {

	// using a written book opens it for the player
	public boolean useItem(EntityHuman entityHuman, World world, ItemStack itemStack) {
		// The server would use other items too; here they do nothing.
		if (itemStack.item.getType() != Material.WRITTEN_BOOK) return false;
		System.out.println(entityHuman.getName() + " opens the book " + itemStack.item);
		return true;
	}
}

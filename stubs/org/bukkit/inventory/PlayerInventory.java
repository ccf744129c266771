// Stand-in for the Minecraft server.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory extends Inventory {

	private int heldItemSlot;

	public PlayerInventory() {
		super("container.inventory", 36);
	}

	public int getHeldItemSlot() {
		return this.heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		this.heldItemSlot = slot;
	}

	// puts the item in the first empty slot; what finds no room is given back
	public HashMap<Integer, ItemStack> addItem(ItemStack itemStack) {
		HashMap<Integer, ItemStack> lostItems = new HashMap<>();
		// Bukkit would first fill matching partial stacks; this never merges.
		for (int slot = 0; slot < getSize(); slot++) {
			if (getItem(slot) == null) {
				setItem(slot, itemStack);
				return lostItems;
			}
		}
		lostItems.put(0, itemStack);
		return lostItems;
	}
}

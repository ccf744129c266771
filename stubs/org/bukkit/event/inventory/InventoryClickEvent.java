// Stand-in for the Minecraft server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player whoClicked;
	private final Inventory inventory;
	private final ItemStack currentItem;
	private final boolean leftClick;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, ItemStack currentItem, boolean leftClick) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.currentItem = currentItem;
		this.leftClick = leftClick;
	}

	public Player getWhoClicked() {
		return this.whoClicked;
	}

	public Inventory getInventory() {
		return this.inventory;
	}

	public Inventory getClickedInventory() {
		// The same as getInventory here, unlike Bukkit, where a click in the player's own half
		// gives that inventory instead.
		return this.inventory;
	}

	public ItemStack getCurrentItem() {
		return this.currentItem;
	}

	public boolean isLeftClick() {
		return this.leftClick;
	}

	public boolean isRightClick() {
		return !this.leftClick;
	}
}

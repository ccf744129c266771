// Stand-in for the Minecraft server.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event {

	private final Player player;
	private final Action action;
	private final Block clickedBlock;
	private final ItemStack item;

	public PlayerInteractEvent(Player player, Action action, Block clickedBlock, ItemStack item) {
		this.player = player;
		this.action = action;
		this.clickedBlock = clickedBlock;
		this.item = item;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Action getAction() {
		return this.action;
	}

	public Block getClickedBlock() {
		return this.clickedBlock;
	}

	public ItemStack getItem() {
		return this.item;
	}
}

// Stand-in for the Minecraft server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public class Player extends CommandSender {

	private final UUID uniqueId;
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private Inventory openInventory;

	public Player(String name, boolean op, World world) {
		super(name, op);
		// the offline-mode UUID
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.world = world;
	}

	public UUID getUniqueId() {
		return this.uniqueId;
	}

	public World getWorld() {
		return this.world;
	}

	public Location getLocation() {
		// Always 0, 64, 0 in this stub, unlike Bukkit, which gives where the player stands.
		return new Location(this.world, 0, 64, 0);
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	public ItemStack getItemInHand() {
		return this.inventory.getItem(this.inventory.getHeldItemSlot());
	}

	public void setItemInHand(ItemStack itemStack) {
		this.inventory.setItem(this.inventory.getHeldItemSlot(), itemStack);
	}

	public GameMode getGameMode() {
		return this.gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Inventory getOpenInventory() {
		// Null when nothing is open, unlike Bukkit, whose view falls back to the player's own
		// inventory.
		return this.openInventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		this.openInventory = inventory;
		System.out.println(getName() + " opens inventory '" + ChatColor.stripColor(inventory.getName()) + "'");
	}

	public void closeInventory() {
		Inventory inventory = this.openInventory;
		if (inventory != null) {
			this.openInventory = null;
			System.out.println(getName() + " closes inventory '" + ChatColor.stripColor(inventory.getName()) + "'");
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inventory));
		}
	}
}

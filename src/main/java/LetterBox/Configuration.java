/*
 * Loads messages and values from the main config and manages each letter box's YAML file under
 * LetterBoxes, named by the UUID stored in the block's LetterBoxBlock metadata. Each file-based
 * method resolves that UUID from the block, then loads, edits and saves the file. addLetter also
 * pushes the new book list into the LetterBoxBlock held by the handler, which updateInventory
 * reads to build the 54-slot view. Books are kept as NBT tag strings and rebuilt into written
 * books when shown or dropped.
 */
package LetterBox;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Configuration {

	private Map<String, String> messages = new HashMap<>();
	private Map<String, Integer> valuesInteger = new HashMap<>();

	private String prefix;

	/**
	 * With reload false the defaults are saved to disk. On reload saving is skipped so edits made
	 * in the file are not overwritten, and reloadConfig then rereads the file before values are
	 * cached.
	 */
	public Configuration(boolean reload) {
		Main.getInstance().getConfig().options().copyDefaults(true);

		Main.getInstance().getConfig().addDefault("Prefix", "&7[&cLetter Box&7] ");
		Main.getInstance().getConfig().addDefault("Messages.InventoryName", "             Letter Box");
		Main.getInstance().getConfig().addDefault("Messages.ItemName", "&6Letter Box");
		Main.getInstance().getConfig().addDefault("Messages.AddedLetter", "%prefix%&aYour Letter has been added!");
		Main.getInstance().getConfig().addDefault("Messages.NoLetter", "%prefix%&cYou are not holding a Letter!");
		Main.getInstance().getConfig().addDefault("Messages.EmptyLetter", "%prefix%&cYou holding an empty Letter!");
		Main.getInstance().getConfig().addDefault("Messages.FullLetterBox", "%prefix%&cThis Letter Box is full!");

		Main.getInstance().getConfig().addDefault("Values.LoadDelay", 0);

		if (!reload) {
			Main.getInstance().saveConfig();
		}
		Main.getInstance().reloadConfig();

		prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix"));

		messages.put("InventoryName", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.InventoryName")));
		messages.put("ItemName", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.ItemName")));
		messages.put("AddedLetter", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.AddedLetter")));
		messages.put("NoLetter", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.NoLetter")));
		messages.put("EmptyLetter", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.EmptyLetter")));
		messages.put("FullLetterBox", ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.FullLetterBox")));

		valuesInteger.put("LoadDelay", Main.getInstance().getConfig().getInt("Values.LoadDelay"));
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Each stored message already has its & color codes translated, and the %prefix% placeholder
	 * is replaced at each call with the translated prefix.
	 */
	public String getMessage(String path) {
		return messages.get(path).replace("%prefix%", prefix);
	}

	public Integer getInteger(String path) {
		return valuesInteger.get(path);
	}

	public boolean isLetterBox(Location location) {
		return location.getBlock().hasMetadata("LetterBoxBlock");
	}

	/**
	 * 28 is the number of slots left for books in the 54-slot view once the 26 border slots are
	 * filled.
	 */
	public boolean isLetterBoxFull(Location location) {
		String uuid = location.getBlock().getMetadata("LetterBoxBlock").get(0).asString();
		File file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
		FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
		if (fileConfiguration.getStringList("BookNBTTags").size() >= 28) {
			return true;
		}
		return false;
	}

	public void logDefaultLetterBox(Player player, Location location) {
		if (isLetterBox(location)) {
			String uuid = location.getBlock().getMetadata("LetterBoxBlock").get(0).asString();
			File file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
			FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

			// copyDefaults makes the added defaults part of the saved data, and addDefault does
			// not replace values already in the file, so logging an existing box again keeps its
			// original owner and location.
			fileConfiguration.options().copyDefaults(true);
			fileConfiguration.addDefault("LetterBoxOwner", player.getUniqueId().toString());

			fileConfiguration.addDefault("Location.World", location.getWorld().getName());
			fileConfiguration.addDefault("Location.X", location.getBlockX());
			fileConfiguration.addDefault("Location.Y", location.getBlockY());
			fileConfiguration.addDefault("Location.Z", location.getBlockZ());

			try {
				fileConfiguration.save(file);
				fileConfiguration.load(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean addLetter(ItemStack itemStack, Location location) {
		if (isLetterBox(location)) {
			String bookNBTTag = ItemStackUtils.getNBTTags(itemStack);

			// An empty tag string is treated as no letter: nothing is stored and the method
			// returns false.
			if (!bookNBTTag.equals("")) {
				String uuid = location.getBlock().getMetadata("LetterBoxBlock").get(0).asString();
				File file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
				FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

				fileConfiguration.options().copyDefaults(true);

				List<String> bookNBTTags = fileConfiguration.getStringList("BookNBTTags");
				bookNBTTags.add(bookNBTTag);
				fileConfiguration.set("BookNBTTags", bookNBTTags);

				LetterBoxBlock letterBoxBlock = Main.getInstance().getLetterBoxHandler().getLetterBox(location);
				// The same list object is handed to the cached block, so later views show the new
				// letter without rereading the file. The in-memory list is updated even if the
				// save below fails.
				letterBoxBlock.updateBookNBTTags(bookNBTTags);

				try {
					fileConfiguration.save(file);
					fileConfiguration.load(file);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public Inventory openLetterBox(Player player, Location location) {
		if (isLetterBox(location)) {
			String uuid = location.getBlock().getMetadata("LetterBoxBlock").get(0).asString();
			File file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
			FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

			String letterBoxOwner = fileConfiguration.getString("LetterBoxOwner");
			// Only the UUID recorded as LetterBoxOwner may open the box. Anyone else gets null and
			// no inventory opens.
			if (letterBoxOwner.equals(player.getUniqueId().toString())) {
				Inventory inventory = Bukkit.createInventory(null, 54, Main.getInstance().getConfiguration().getMessage("InventoryName"));

				LetterBoxBlock letterBoxBlock = Main.getInstance().getLetterBoxHandler().getLetterBox(location);
				updateInventory(letterBoxBlock, inventory);

				player.openInventory(inventory);

				return inventory;
			}
		}
		return null;
	}

	public void updateInventory(LetterBoxBlock letterBoxBlock, Inventory inventory) {

		inventory.clear();

		// These 26 slots are the border of a 6 by 9 grid: row 0 (0-8), the left column 9-45, the
		// right column 17-44 and the rest of the bottom row 46-53. That leaves 28 inner slots for
		// books.
		int[] backGroundSlots = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 18, 27, 36, 45, 17, 26, 35, 44, 46, 47, 48, 49, 50, 51, 52, 53 };
		for (int backGroundSlot : backGroundSlots) {
			inventory.setItem(backGroundSlot, ItemStackUtils.getItem(Material.STAINED_GLASS_PANE, 1, 7, " "));
		}

		// Books fill the still-empty slots in slot order, so the first stored tag lands in slot 10
		// and the second in 11. Tags beyond the inner slots are not shown.
		int bookId = 0;
		List<String> bookNBTTags = letterBoxBlock.getBookNBTTags();
		for (int slotId = 0; slotId < inventory.getSize(); slotId++) {
			if (inventory.getItem(slotId) == null && bookNBTTags.size() > bookId) {
				inventory.setItem(slotId, ItemStackUtils.getNBTItem(Material.WRITTEN_BOOK, 1, (short) 0, null, bookNBTTags.get(bookId)));
				bookId++;
			}
		}

		// Any inner slot left without a book gets a filler pane, so the view has no empty slots.
		for (int slotId = 0; slotId < inventory.getSize(); slotId++) {
			if (inventory.getItem(slotId) == null) {
				inventory.setItem(slotId, ItemStackUtils.getItem(Material.STAINED_GLASS_PANE, 1, 14, " "));
			}
		}
	}

	@SuppressWarnings("deprecation")
	public boolean removeLetterBox(Block block) {
		// Stored books are dropped at the block and the file deleted only if the file exists. True
		// is still returned for any block with the metadata, and any open view of this box is
		// closed.
		if (isLetterBox(block.getLocation())) {
			String uuid = block.getMetadata("LetterBoxBlock").get(0).asString();
			File file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
			if (file.exists()) {
				FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
				for (String bookNBTTag : fileConfiguration.getStringList("BookNBTTags")) {
					ItemStack book = ItemStackUtils.getNBTItem(Material.WRITTEN_BOOK, 1, (short) 0, null, bookNBTTag);
					block.getWorld().dropItem(block.getLocation(), book);
				}
				file.delete();
			}

			Main.getInstance().getLetterBoxHandler().closeInventory(block.getLocation());

			return true;
		}
		return false;
	}
}

/*
 * Turns skull blocks into letter boxes that players can post written books into and browse through
 * a chest-style inventory. The constructor schedules a delayed load of saved boxes from the
 * "LetterBoxes" data folder, and the place, break and explode handlers keep the location-to-box
 * map and the block metadata current. Right-clicking a box either opens its inventory, when the
 * configuration returns one, or posts the held book. The interact, click and close handlers share
 * interactLocation and letterInventories, so an entry added when a box opens is removed again when
 * it closes.
 */
package LetterBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class LetterBoxHandler implements Listener {

	/**
	 * Player to the location of the letter box whose inventory they have open; while a player has
	 * an entry, right-clicking a skull is ignored for them.
	 */
	private Map<Player, Location> interactLocation;
	/**
	 * Known letter boxes by block location, filled by the delayed load and by placement and looked
	 * up when books are removed or inventories refreshed.
	 */
	private Map<Location, LetterBoxBlock> letterBoxesBlocks;
	/**
	 * Open letter box inventories by box location, so that a posted letter can refresh a view that
	 * is already open.
	 */
	private Map<Location, Inventory> letterInventories;
	/**
	 * Time in milliseconds after which the player's next post attempt is accepted.
	 */
	private Map<Player, Long> coolDown;

	public LetterBoxHandler(){

		this.interactLocation = new HashMap<>();
		this.letterBoxesBlocks = new HashMap<>();
		this.letterInventories = new HashMap<>();
		this.coolDown = new HashMap<>();

		// Each saved box is a YAML file in this folder whose name without ".yml" is stored as the
		// block's metadata and as the box's key.
		File folder = new File(Main.getInstance().getDataFolder(), "LetterBoxes");

		if(!folder.exists()){

			folder.mkdirs();

		}

		// Loading is delayed so the saved worlds can be looked up; a file whose world is not
		// loaded is skipped and gets no metadata or map entry.
		new BukkitRunnable() {

			@Override
			public void run(){

				for(File file : folder.listFiles()){

					FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

					String world = fileConfiguration.getString("Location.World");

					World bukkitWorld = Bukkit.getWorld(world);

					if(bukkitWorld != null){

						Location location = new Location(bukkitWorld, fileConfiguration.getInt("Location.X"), fileConfiguration.getInt("Location.Y"), fileConfiguration.getInt("Location.Z"));

						location.getBlock().setMetadata("LetterBoxBlock", new FixedMetadataValue(Main.getInstance(), file.getName().replace(".yml", "")));
						letterBoxesBlocks.put(location, new LetterBoxBlock(file.getName().replace(".yml", "")));

					}

				}

			}

		}.runTaskLater(Main.getInstance(), 20 * Main.getInstance().getConfiguration().getInteger("LoadDelay"));

	}

	@EventHandler(ignoreCancelled = true)
	public void clickLetterBox(PlayerInteractEvent e){

		Player player = e.getPlayer();

		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.SKULL && !this.interactLocation.containsKey(player)){ //Clicked block is a skull and the player does not have an open inventory

			// A non-null inventory means a box view was opened for this player; null sends the
			// click down the posting path instead.
			Inventory inventory = Main.getInstance().getConfiguration().openLetterBox(player, e.getClickedBlock().getLocation());

			if(inventory != null){

				this.letterInventories.put(e.getClickedBlock().getLocation(), inventory);
				this.interactLocation.put(player, e.getClickedBlock().getLocation());

			}else{

				// A stored expiry that has not passed yet drops the click. For example, a post
				// attempt at 1000 ms stores 1300, a click at 1200 returns here, and a click at
				// 1301 clears the entry and continues.
				if(coolDown.containsKey(player)){

					if(System.currentTimeMillis() > coolDown.get(player)){

						coolDown.remove(player);

					}else{

						return;

					}

				}

				// The 300 ms cooldown is set before the box check, so clicks on any skull that
				// opens no inventory also refresh it.
				coolDown.put(player, System.currentTimeMillis() + 300);

				if(Main.getInstance().getConfiguration().isLetterBox(e.getClickedBlock().getLocation())){

					if(e.getItem() != null){

						if(e.getItem().getType() == Material.WRITTEN_BOOK){

							if(Main.getInstance().getConfiguration().isLetterBoxFull(e.getClickedBlock().getLocation())){

								player.sendMessage(Main.getInstance().getConfiguration().getMessage("FullLetterBox"));

							}else{

								// Cancelled so that the click does nothing else with the book once
								// it is posted.
								e.setCancelled(true);

								boolean added = Main.getInstance().getConfiguration().addLetter(e.getItem(), e.getClickedBlock().getLocation());

								if(added){

									ItemStack currentItem = player.getItemInHand();

									// A stack of one is cleared from the hand; a larger stack
									// loses one book.
									if(currentItem.getAmount() == 1){

										player.setItemInHand(null);

									}else{

										currentItem.setAmount(currentItem.getAmount() -1);
										player.setItemInHand(currentItem);

									}

									// Refreshes any view of this box that is already open so it
									// shows the new letter.
									this.updateInventory(this.getLetterBox(e.getClickedBlock().getLocation()));

									player.sendMessage(Main.getInstance().getConfiguration().getMessage("AddedLetter"));

								}else{

									player.sendMessage(Main.getInstance().getConfiguration().getMessage("EmptyLetter"));

								}

							}

						}else{

							player.sendMessage(Main.getInstance().getConfiguration().getMessage("NoLetter"));

						}

					}else{

						player.sendMessage(Main.getInstance().getConfiguration().getMessage("NoLetter"));

					}

				}

			}

		}

	}

	@EventHandler(ignoreCancelled = true)
	public void placeLetterBox(BlockPlaceEvent e){

		ItemStack itemStack = e.getItemInHand();

		// Only skull items carrying a LetterBoxOwner NBT string become letter boxes; other skulls
		// are placed normally.
		if(itemStack.getType() == Material.SKULL_ITEM){

			String uuid = ItemStackUtils.getNBTString(itemStack, "LetterBoxOwner");

			if(uuid != null) {

				e.getBlock().setMetadata("LetterBoxBlock", new FixedMetadataValue(Main.getInstance(), uuid));
				Main.getInstance().getConfiguration().logDefaultLetterBox(e.getPlayer(), e.getBlock().getLocation());

				this.letterBoxesBlocks.put(e.getBlock().getLocation(), new LetterBoxBlock(uuid));

			}

		}

	}

	@EventHandler(ignoreCancelled = true)
	public void breakLetterBox(BlockBreakEvent e){

		if(e.getBlock().getType() == Material.SKULL){

			// The configuration decides whether this skull is a letter box; a false result leaves
			// the break to run as usual.
			boolean removed = Main.getInstance().getConfiguration().removeLetterBox(e.getBlock());

			if(removed){

				// The break is cancelled and the block cleared by hand so that the textured item
				// below, which carries the owner, drops in its place.
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);

				if(e.getPlayer().getGameMode() != GameMode.CREATIVE){

					// The owner is read back from the block metadata and written into the item
					// NBT, so placing the item again restores the same box.
					ItemStack letterBoxItem = ItemStackUtils.getTexturedNBTItem(1, Main.getInstance().getConfiguration().getMessage("ItemName"), "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjZhNDllZmFhYWI1MzI1NTlmZmY5YWY3NWRhNmFjNGRkNzlkMTk5ZGNmMmZkNDk3Yzg1NDM4MDM4NTY0In19fQ==", "{LetterBoxOwner:\"" + e.getBlock().getMetadata("LetterBoxBlock").get(0).asString() + "\"}");

					e.getBlock().getWorld().dropItem(e.getBlock().getLocation(), letterBoxItem);

					this.letterBoxesBlocks.remove(e.getBlock().getLocation());

				}

			}

		}

	}

	@EventHandler(ignoreCancelled = true)
	public void explodeLetterBox(BlockExplodeEvent e){

		for(int i = 0; i < e.blockList().size(); i++){

			Block block = e.blockList().get(i);

			if(block.getType() == Material.SKULL){

				boolean removed = Main.getInstance().getConfiguration().removeLetterBox(block);

				if(removed){

					// Dropping the box from the explosion's block list keeps it out of the
					// explosion's own handling; the code below then clears the block and drops the
					// owner item instead.
					e.blockList().remove(block);
					// the next block has shifted into this index
					i--;
					block.setType(Material.AIR);

					ItemStack letterBoxItem = ItemStackUtils.getTexturedNBTItem(1, Main.getInstance().getConfiguration().getMessage("ItemName"), "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjZhNDllZmFhYWI1MzI1NTlmZmY5YWY3NWRhNmFjNGRkNzlkMTk5ZGNmMmZkNDk3Yzg1NDM4MDM4NTY0In19fQ==", "{LetterBoxOwner:\"" + block.getMetadata("LetterBoxBlock").get(0).asString() + "\"}");

					block.getWorld().dropItem(block.getLocation(), letterBoxItem);

					this.letterBoxesBlocks.remove(block.getLocation());

				}

			}

		}

	}

	@EventHandler(ignoreCancelled = true)
	public void explodeLetterBox(EntityExplodeEvent e){

		for(int i = 0; i < e.blockList().size(); i++){

			Block block = e.blockList().get(i);

			if(block.getType() == Material.SKULL){

				boolean removed = Main.getInstance().getConfiguration().removeLetterBox(block);

				if(removed){

					// Same handling as for block explosions: the box leaves the explosion's list
					// and is replaced by its owner item drop.
					e.blockList().remove(block);
					// the next block has shifted into this index
					i--;
					block.setType(Material.AIR);

					ItemStack letterBoxItem = ItemStackUtils.getTexturedNBTItem(1, Main.getInstance().getConfiguration().getMessage("ItemName"), "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjZhNDllZmFhYWI1MzI1NTlmZmY5YWY3NWRhNmFjNGRkNzlkMTk5ZGNmMmZkNDk3Yzg1NDM4MDM4NTY0In19fQ==", "{LetterBoxOwner:\"" + block.getMetadata("LetterBoxBlock").get(0).asString() + "\"}");

					block.getWorld().dropItem(block.getLocation(), letterBoxItem);

					this.letterBoxesBlocks.remove(block.getLocation());

				}

			}

		}

	}

	@EventHandler
	public void clickLetterBoxInventory(InventoryClickEvent e){

		if(e.getCurrentItem() == null) return;

		Player player = (Player) e.getWhoClicked();

		// Letter box views are recognised only by their configured title, and every click inside
		// one is cancelled so no item can be taken out or moved in.
		if(e.getInventory().getName().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))){

			e.setCancelled(true);

			if(e.getClickedInventory().getName().equals(Main.getInstance().getConfiguration().getMessage("InventoryName")) && e.getCurrentItem().getType() == Material.WRITTEN_BOOK){

				// A left click drops the player's tracking entry before the book is shown, so the
				// right-click branch below cannot act on that same click.
				if(e.isLeftClick()){

					ItemStack bookItem = e.getCurrentItem();

					if(this.interactLocation.containsKey(player)){

						this.interactLocation.remove(player);

					}

					Main.getInstance().getBookHandler().sendBook(player, bookItem);

				}

				// A right click removes the book from the box the player opened and redraws the
				// clicked inventory only when a book was really removed.
				if(e.isRightClick() && this.interactLocation.containsKey(player)){

					Location location = this.interactLocation.get(player);

					if(this.letterBoxesBlocks.containsKey(location)){

						LetterBoxBlock letterBoxBlock = this.letterBoxesBlocks.get(location);

						boolean removed = letterBoxBlock.removeBook(e.getCurrentItem());

						if(removed){

							Main.getInstance().getConfiguration().updateInventory(letterBoxBlock, e.getClickedInventory());

						}

					}

				}

			}

		}

	}

	@EventHandler
	public void closeInventory(InventoryCloseEvent e){

		// Closing a letter box view drops the player's tracking and the cached inventory for that
		// box, so the next right-click can open it again.
		if(e.getInventory().getName().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))){

			Player player = (Player) e.getPlayer();

			if(this.interactLocation.containsKey(player)){

				Location location = this.interactLocation.get(player);

				if(this.letterInventories.containsKey(location)){

					this.letterInventories.remove(location);

				}

				this.interactLocation.remove(player);

			}
		}

	}

	/**
	 * Closes every player's view of the box at the given location.
	 */
	public void closeInventory(Location location){

		// iterate over a copy, closing fires InventoryCloseEvent which modifies interactLocation
		for(Map.Entry<Player, Location> locations : new ArrayList<>(this.interactLocation.entrySet())){

			if(locations.getValue().equals(location)){

				locations.getKey().closeInventory();

			}

		}

	}

	/**
	 * Closes every open letter box view; each close goes through the close handler, which clears
	 * the tracking maps.
	 */
	public void closeInventories(){

		// iterate over a copy, closing fires InventoryCloseEvent which modifies interactLocation
		for(Player player : new ArrayList<>(this.interactLocation.keySet())){

			player.closeInventory();

		}

	}

	public LetterBoxBlock getLetterBox(Location location){

		return this.letterBoxesBlocks.get(location);

	}

	/**
	 * Does nothing unless a view of this box's location is cached as open.
	 */
	public void updateInventory(LetterBoxBlock letterBoxBlock){

		Location location = letterBoxBlock.getLocation();

		if(this.letterInventories.containsKey(location)){

			Inventory inventory = this.letterInventories.get(location);

			Main.getInstance().getConfiguration().updateInventory(letterBoxBlock, inventory);

		}

	}

}

// Stand-in for the Minecraft server.
// It enables the plugin that plugin.yml names and runs the console lines that the README lists.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import net.minecraft.server.v1_8_R3.MojangsonParser;

public class CraftServer {

	private final File folder;
	private final World world;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender("Console", true);
	private final Map<String, Object> description;
	private final JavaPlugin plugin;
	private long currentTick;

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File(args.length > 0 ? args[0] : "server"));
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				System.out.println("Could not run '" + line.trim() + "': " + e);
			}
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public CraftServer(File folder) throws Exception {
		this.folder = folder;
		Bukkit.setServer(this);
		this.world = new World("world", new File(folder, "world/blocks.txt"));
		try (InputStream input = CraftServer.class.getResourceAsStream("/plugin.yml")) {
			this.description = new Yaml().load(input);
		}
		for (String name : ((Map<String, Object>) this.description.get("commands")).keySet()) {
			this.commands.put(name, new Command(name));
		}
		this.plugin = (JavaPlugin) Class.forName((String) this.description.get("main")).getDeclaredConstructor().newInstance();
		this.plugin.onEnable();
		System.out.println("Enabled " + this.description.get("name") + " v" + this.description.get("version"));
	}

	public void console(String line) throws Exception {
		String[] words = line.split(" ");
		CraftPlayer player = this.players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join":
			this.players.put(words[1], new CraftPlayer(words[1], words.length > 2 && words[2].equals("op"), this.world));
			break;
		case "as":
			dispatch(player, line.substring(line.indexOf(' ', 3) + 1));
			break;
		case "look":
			print(words[1] + "'s inventory, holding slot " + player.getInventory().getHeldItemSlot() + ":", player.getInventory());
			if (player.getOpenInventory() != null) print(words[1] + " has open '" + ChatColor.stripColor(player.getOpenInventory().getName()) + "':", player.getOpenInventory());
			break;
		case "hold":
			// hold NAME MATERIAL[:DATA] [AMOUNT] [NBT]
			String[] parts = line.split(" ", 5);
			String[] type = parts[2].split(":");
			ItemStack itemStack = new ItemStack(Material.valueOf(type[0]), parts.length > 3 ? Integer.parseInt(parts[3]) : 1, Short.parseShort(type.length > 1 ? type[1] : "0"));
			if (parts.length > 4) itemStack.tag = MojangsonParser.parse(parts[4]).tag;
			player.setItemInHand(itemStack.getType() == Material.AIR ? null : itemStack);
			break;
		case "select":
			player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
			break;
		case "place":
			// Only BlockPlaceEvent is called here, unlike Bukkit, where a right click that places
			// a block first calls PlayerInteractEvent; the "click" line calls that event alone.
			place(player, block(words, 2));
			break;
		case "click":
			this.pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words, 2), player.getItemInHand()));
			break;
		case "break":
			Block block = block(words, 2);
			// Nothing drops, unlike Bukkit, where a block broken in survival drops its items.
			if (!call(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
			break;
		case "explode":
			List<Block> blocks = new ArrayList<>();
			for (int i = 2; i + 2 < words.length; i += 3) blocks.add(block(words, i));
			if (!call(words[1].equals("block") ? new BlockExplodeEvent(blocks) : new EntityExplodeEvent(blocks))) {
				for (Block exploded : blocks) exploded.setType(Material.AIR);
			}
			break;
		case "slot":
			// a click that nothing cancels takes the item out of the slot into the player's inventory
			Inventory inventory = player.getOpenInventory();
			int slot = Integer.parseInt(words[2]);
			if (!call(new InventoryClickEvent(player, inventory, inventory.getItem(slot), words[3].equals("left"))) && inventory.getItem(slot) != null) {
				player.getInventory().addItem(inventory.getItem(slot));
				inventory.setItem(slot, null);
			}
			break;
		case "close":
			player.closeInventory();
			break;
		case "gamemode":
			player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
			break;
		case "wait":
			for (int i = 0; i < Integer.parseInt(words[1]); i++) {
				Thread.sleep(50);
				tick();
			}
			return;
		default:
			dispatch(this.console, line);
		}
		tick();
	}

	public void stop() throws IOException {
		this.plugin.onDisable();
		this.world.save();
		System.out.println("Server stopped");
	}

	private void place(CraftPlayer player, Block block) {
		ItemStack itemStack = player.getItemInHand();
		Material before = block.getType();
		// Only the material is set, with SKULL_ITEM mapped to SKULL; the item's data and NBT, such
		// as a head's texture, never reach the block, unlike Bukkit, where a placed head keeps
		// them.
		block.setType(itemStack.getType() == Material.SKULL_ITEM ? Material.SKULL : itemStack.getType());
		if (call(new BlockPlaceEvent(block, itemStack, player))) {
			block.setType(before);
		} else if (player.getGameMode() != GameMode.CREATIVE) {
			itemStack.setAmount(itemStack.getAmount() - 1);
			if (itemStack.getAmount() == 0) player.setItemInHand(null);
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = this.commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			// The boolean from onCommand is ignored, unlike Bukkit, which sends the command's
			// usage from plugin.yml when it is false.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// calls the event and tells whether it was cancelled
	private boolean call(Event event) {
		this.pluginManager.callEvent(event);
		return event.isCancelled();
	}

	private Block block(String[] words, int index) {
		return this.world.getBlockAt(Integer.parseInt(words[index]), Integer.parseInt(words[index + 1]), Integer.parseInt(words[index + 2]));
	}

	private static void print(String heading, Inventory inventory) {
		System.out.println(heading);
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) System.out.println("  " + slot + ": " + inventory.getItem(slot));
		}
	}

	private void tick() {
		this.currentTick++;
		for (Runnable task : new ArrayList<>(this.tasks.keySet())) {
			if (this.tasks.get(task) <= this.currentTick) {
				this.tasks.remove(task);
				task.run();
			}
		}
	}

	public void schedule(Runnable task, long delay) {
		this.tasks.put(task, this.currentTick + Math.max(1, delay));
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public CraftPlayer getPlayerExact(String name) {
		return this.players.get(name);
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	public File getDataFolder() {
		return new File(this.folder, "plugins/" + this.description.get("name"));
	}

	public Command getCommand(String name) {
		return this.commands.get(name);
	}
}

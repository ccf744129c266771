/*
 * Handles the letterbox admin command: with no arguments it prints usage, reload rebuilds the
 * configuration, and give creates textured letter box items for an online player. Nothing runs
 * unless the command name matches and the sender has letterbox.admin.
 */
package LetterBox;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("letterbox") && sender.hasPermission("letterbox.admin")) {
			if (args.length == 0) {
				sender.sendMessage("§7/letterbox give <player> <amount> §8| §9Give Letter Boxes");
				sender.sendMessage("§7/letterbox reload §8| §9Reload the configuration");
			}
			if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
				sender.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aReloading the configuration..");
				Main.getInstance().reload(true);
				sender.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aReloading complete.");
			}
			if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
				String playerName = args[1];
				String amountValue = args[2];
				int amount = 0;
				try {
					// A non-numeric amount stops here with a message, before any player lookup or
					// item creation.
					amount = Integer.parseInt(amountValue);
				} catch (Exception e) {
					sender.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§e" + amountValue + " §7is not a valid number");
					return false;
				}
				// Matches the name exactly, so a partial name is reported as not online.
				Player player = Bukkit.getPlayerExact(playerName);
				if (player == null) {
					sender.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§e" + playerName + " §7is not online!");
					return false;
				}

				// Each give call embeds a freshly generated random UUID in the item's
				// LetterBoxOwner tag, so items from separate calls carry different tag values.
				ItemStack letterBoxItem = ItemStackUtils.getTexturedNBTItem(amount, Main.getInstance().getConfiguration().getMessage("ItemName"), "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjZhNDllZmFhYWI1MzI1NTlmZmY5YWY3NWRhNmFjNGRkNzlkMTk5ZGNmMmZkNDk3Yzg1NDM4MDM4NTY0In19fQ==", "{LetterBoxOwner:\"" + UUID.randomUUID().toString() + "\"}");
				// addItem returns the stacks that did not fit, keyed by argument index. These are
				// dropped at the player's feet instead of being lost.
				Map<Integer, ItemStack> lostItems = player.getInventory().addItem(letterBoxItem);
				if (!lostItems.isEmpty()) {
					for (ItemStack itemStack : lostItems.values()) {
						player.getWorld().dropItem(player.getLocation(), itemStack);
					}
				}

				sender.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§e" + playerName + " §7received §6" + amountValue + "x §7( " + Main.getInstance().getConfiguration().getMessage("ItemName") + " §7)");
			}
		}
		return false;
	}
}

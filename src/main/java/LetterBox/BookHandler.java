/*
 * Opens a written book for a player by putting it in the held slot and invoking the server's
 * internal item-use routine through reflection. The constructor fills the static class and method
 * fields that send reads, so one instance must be built first, and any lookup failure is only
 * printed.
 */
package LetterBox;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BookHandler {

	private static Class<?> craftPlayer;
	private static Method getHandle;
	private static Class<?> entityHuman;
	private static Class<?> craftItemStack;
	private static Class<?> nmsItemStack;
	private static Class<?> nmsWorld;
	private static Class<?> enumHand;

	/**
	 * Keeps the second dot-separated number before the first hyphen, so A.B.C-D gives B. Dots
	 * become # first because split takes a regex, in which a bare dot matches any character.
	 */
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	public BookHandler() {
		try {
			craftPlayer = Reflection.getCraftClass("entity.CraftPlayer");
			entityHuman = Reflection.getNMSClass("EntityHuman");
			if (versionId > 8) {
				enumHand = Reflection.getNMSClass("EnumHand");
			}
			nmsItemStack = Reflection.getNMSClass("ItemStack");
			craftItemStack = Reflection.getClass("org.bukkit.craftbukkit." + Reflection.getVersion() + ".inventory.CraftItemStack");
			nmsWorld = Reflection.getNMSClass("World");
			getHandle = craftPlayer.getDeclaredMethod("getHandle");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void send(Player player) {
		try {
			Object handle = getHandle.invoke(player);
			Object playerInteractManager = Reflection.getValue(handle, "playerInteractManager");
			Method interact;
			if (versionId > 8) {
				interact = Reflection.getMethod(playerInteractManager, "a", entityHuman, nmsWorld, nmsItemStack, enumHand);
			} else {
				interact = Reflection.getMethod(playerInteractManager, "useItem", entityHuman, nmsWorld, nmsItemStack);
			}

			Method asNMSCopy = craftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
			// The getWorld declaration is looked up three superclasses above the handle's runtime
			// class, since getDeclaredMethod ignores inherited methods.
			Object world = handle.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("getWorld").invoke(handle);
			Object mainHand = (versionId > 8 ? Reflection.getField(enumHand.getDeclaredField("MAIN_HAND")).get(null) : null);
			if (versionId > 8) {
				interact.invoke(playerInteractManager, handle, world, asNMSCopy.invoke(null, player.getItemInHand()), mainHand);
			} else {
				interact.invoke(playerInteractManager, handle, world, asNMSCopy.invoke(null, player.getItemInHand()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendBook(Player player, ItemStack book) {
		final int slotId = player.getInventory().getHeldItemSlot();
		final ItemStack itemStack = player.getInventory().getItem(slotId);
		player.getInventory().setItem(slotId, book);

		// send runs on the next tick, once the book is in hand, and the nested task puts the saved
		// item back a tick after that.
		new BukkitRunnable() {
			public void run() {
				BookHandler.this.send(player);
				new BukkitRunnable() {
					public void run() {
						player.getInventory().setItem(slotId, itemStack);
					}
				}.runTask(Main.getInstance());
			}
		}.runTask(Main.getInstance());
	}
}

/*
 * Builds item stacks with a display name or NBT tags, and reads tags back, by reaching the
 * server's own item and tag classes through reflection. loadUtils must run first, since it fills
 * the static method fields that every NBT method invokes. If it has not run, or a lookup failed,
 * the null field throws inside the callers' try blocks, which print the trace; getNBTItem then
 * returns the untagged item and the readers give an empty string or null. Writing a tag goes from
 * the Bukkit stack to a server stack, sets the parsed compound there, and converts back; reading
 * goes through getTagCompound.
 */
package LetterBox;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackUtils {

	private static Method asNMSCopy;
	private static Method asBukkitCopy;
	private static Method getTag;
	private static Method setTag;
	private static Method parse;
	private static Method hasKey;
	private static Method getString;

	public static void loadUtils() {
		try {
			Class<?> craftItemStack = Reflection.getCraftClass("inventory.CraftItemStack");
			Class<?> nmsItemStack = Reflection.getNMSClass("ItemStack");
			Class<?> nbtTagCompound = Reflection.getNMSClass("NBTTagCompound");
			asNMSCopy = craftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
			asBukkitCopy = craftItemStack.getDeclaredMethod("asBukkitCopy", nmsItemStack);
			getTag = nmsItemStack.getDeclaredMethod("getTag");
			setTag = nmsItemStack.getDeclaredMethod("setTag", nbtTagCompound);
			parse = Reflection.getNMSClass("MojangsonParser").getDeclaredMethod("parse", String.class);
			hasKey = nbtTagCompound.getDeclaredMethod("hasKey", String.class);
			getString = nbtTagCompound.getDeclaredMethod("getString", String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int data is cast to a short, so a large value wraps around: 65539 becomes 3.
	 */
	public static ItemStack getItem(Material material, int amount, int data, String name) {
		return setDisplayName(new ItemStack(material, amount, (short) data), name);
	}

	public static ItemStack getNBTItem(Material material, int amount, short data, String name, String nbtTags) {
		ItemStack itemStack = new ItemStack(material, amount, data);
		try {
			Object nmsItemStack = asNMSCopy.invoke(null, itemStack);
			setTag.invoke(nmsItemStack, parse.invoke(null, nbtTags));
			// The tag is set on the server-side stack, so the Bukkit stack converted back from it
			// replaces the local one; if any step throws, the untagged stack is kept.
			itemStack = (ItemStack) asBukkitCopy.invoke(null, nmsItemStack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null name leaves whatever display name the NBT text gave.
		return name == null ? itemStack : setDisplayName(itemStack, name);
	}

	public static ItemStack getTexturedNBTItem(int amount, String name, String texture, String nbtTags) {
		// The Id is a name-based UUID of the texture's bytes, so the same texture always gives the
		// same Id.
		String skullOwner = "SkullOwner:{Id:\"" + UUID.nameUUIDFromBytes(texture.getBytes()) + "\",Properties:{textures:[{Value:\"" + texture + "\"}]}}";
		// nbtTags must be compound text ending in '}', which is cut off so SkullOwner can be
		// appended: "{Unbreakable:1b}" becomes "{Unbreakable:1b,SkullOwner:{...}}"; an empty
		// string makes substring throw. Data 3 is the player-head form of the skull item.
		return getNBTItem(Material.SKULL_ITEM, amount, (short) 3, name, nbtTags.substring(0, nbtTags.length() - 1) + "," + skullOwner + "}");
	}

	public static String getNBTTags(ItemStack itemStack) {
		Object tag = getTagCompound(itemStack);
		// Empty when the item has no tag or the reflective lookup failed.
		return tag == null ? "" : tag.toString();
	}

	public static String getNBTString(ItemStack itemStack, String key) {
		Object tag = getTagCompound(itemStack);
		try {
			// Null when there is no tag, the key is absent, or a reflective call throws.
			return tag != null && (boolean) hasKey.invoke(tag, key) ? (String) getString.invoke(tag, key) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Object getTagCompound(ItemStack itemStack) {
		try {
			// Null when the item carries no tag, or when a reflective call fails.
			return getTag.invoke(asNMSCopy.invoke(null, itemStack));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Changes the given stack in place and returns it, so callers can use the result directly.
	 */
	private static ItemStack setDisplayName(ItemStack itemStack, String name) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}
}

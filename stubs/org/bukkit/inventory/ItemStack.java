// Stand-in for the Minecraft server.
// The NBT is an adventure-nbt compound, with the display name in display.Name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

public class ItemStack {

	private final Material type;
	private int amount;
	private final short durability;
	public CompoundBinaryTag tag;

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public ItemStack(ItemStack itemStack) {
		this(itemStack.type, itemStack.amount, itemStack.durability);
		this.tag = itemStack.tag;
	}

	public Material getType() {
		return this.type;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		// Never null here and holds only the display name, unlike Bukkit, which gives null for AIR
		// and keeps lore and other data.
		return new ItemMeta(this.tag == null ? null : this.tag.getCompound("display").getString("Name", null));
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		CompoundBinaryTag tag = this.tag == null ? CompoundBinaryTag.empty() : this.tag;
		this.tag = tag.put("display", tag.getCompound("display").putString("Name", itemMeta.getDisplayName()));
		return true;
	}

	@Override
	public String toString() {
		return this.type + ":" + this.durability + " x" + this.amount + (this.tag == null ? "" : " " + new NBTTagCompound(this.tag));
	}
}

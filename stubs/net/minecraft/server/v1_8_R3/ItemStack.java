// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

public class ItemStack {

	public final org.bukkit.inventory.ItemStack item;

	public ItemStack(org.bukkit.inventory.ItemStack item) {
		this.item = item;
	}

	public NBTTagCompound getTag() {
		return this.item.tag == null ? null : new NBTTagCompound(this.item.tag);
	}

	public void setTag(NBTTagCompound tag) {
		this.item.tag = tag == null ? null : tag.tag;
	}
}

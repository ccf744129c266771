// Stand-in for the Minecraft server.
// Hands on to adventure-nbt: toString is the tag as Mojangson text.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class NBTTagCompound {

	public final CompoundBinaryTag tag;

	public NBTTagCompound(CompoundBinaryTag tag) {
		this.tag = tag;
	}

	public boolean hasKey(String key) {
		return this.tag.get(key) != null;
	}

	public String getString(String key) {
		return this.tag.getString(key);
	}

	@Override
	public String toString() {
		try {
			return TagStringIO.get().asString(this.tag);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

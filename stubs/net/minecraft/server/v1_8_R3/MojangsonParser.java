// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

import net.kyori.adventure.nbt.TagStringIO;

public class MojangsonParser {

	public static NBTTagCompound parse(String text) throws IOException {
		return new NBTTagCompound(TagStringIO.get().asCompound(text));
	}
}

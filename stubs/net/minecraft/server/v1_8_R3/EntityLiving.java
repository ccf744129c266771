// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R3;

public class EntityLiving extends Entity {
}

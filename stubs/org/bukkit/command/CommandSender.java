// Stand-in for the Minecraft server.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class CommandSender {

	private final String name;
	private final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return this.name;
	}

	public boolean hasPermission(String permission) {
		// Answers by op status alone, ignoring the permission defaults Bukkit would use.
		return this.op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + ChatColor.stripColor(message));
	}
}

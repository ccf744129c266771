// Stand-in for the Minecraft server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTask(JavaPlugin plugin) {
		// Scheduling again just moves the run, unlike Bukkit, which throws IllegalStateException.
		Bukkit.getServer().schedule(this, 1);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getServer().schedule(this, delay);
	}
}

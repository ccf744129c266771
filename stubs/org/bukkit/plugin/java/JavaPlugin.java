// Stand-in for the Minecraft server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return Bukkit.getServer().getDataFolder();
	}

	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}

	public FileConfiguration getConfig() {
		if (this.config == null) reloadConfig();
		return this.config;
	}

	public void reloadConfig() {
		// Only the data folder's file is read, unlike Bukkit, which also takes defaults from the
		// jar's config.yml.
		this.config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

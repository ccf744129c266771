/*
 * Holds one letter box's stored book tags and block location, read once from its LetterBoxes YAML
 * file on construction and kept in memory.
 */
package LetterBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class LetterBoxBlock {

	private File file;
	private FileConfiguration fileConfiguration;

	private Location location;
	private List<String> bookNBTTags = new ArrayList<>();

	public LetterBoxBlock(String uuid) {
		file = new File(Main.getInstance().getDataFolder(), "LetterBoxes/" + uuid + ".yml");
		fileConfiguration = YamlConfiguration.loadConfiguration(file);

		for (String bookNBTTag : fileConfiguration.getStringList("BookNBTTags")) {
			bookNBTTags.add(bookNBTTag);
		}

		World world = Bukkit.getWorld(fileConfiguration.getString("Location.World"));
		int x = fileConfiguration.getInt("Location.X");
		int y = fileConfiguration.getInt("Location.Y");
		int z = fileConfiguration.getInt("Location.Z");
		// If the recorded world is not loaded, location stays null.
		if (world != null) {
			location = new Location(world, x, y, z);
		}
	}

	public Location getLocation() {
		return location;
	}

	public List<String> getBookNBTTags() {
		return bookNBTTags;
	}

	/**
	 * Replaces the list reference without saving. Configuration.addLetter passes the list it has
	 * just written to the file.
	 */
	public void updateBookNBTTags(List<String> bookNBTTags) {
		this.bookNBTTags = bookNBTTags;
	}

	public boolean removeBook(ItemStack itemStack) {
		String bookNBTTag = ItemStackUtils.getNBTTags(itemStack);
		if (bookNBTTags.contains(bookNBTTag)) {

			// Removes only the first matching tag, so one of two identical books stays stored. The
			// file is then rewritten from the in-memory list, and a save failure is printed but
			// true is still returned.
			bookNBTTags.remove(bookNBTTag);
			fileConfiguration.set("BookNBTTags", bookNBTTags);

			try {
				fileConfiguration.save(file);
				fileConfiguration.load(file);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
		return false;
	}
}

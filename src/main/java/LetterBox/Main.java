/*
 * Plugin entry point that holds a static instance and, on enable, sets up the book handler and
 * configuration before it registers the letter box listener and the "letterbox" command.
 */
package LetterBox;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;

	private Configuration configuration;
	private LetterBoxHandler letterBoxHandler;
	private BookHandler bookHandler;

	@Override
	public void onEnable(){

		instance = this;

		ItemStackUtils.loadUtils();
		this.bookHandler = new BookHandler();
		this.reload(false);

		// Registered after reload because the handler's constructor reads LoadDelay from the
		// configuration.
		Bukkit.getPluginManager().registerEvents((this.letterBoxHandler = new LetterBoxHandler()), this);

		getCommand("letterbox").setExecutor(new Commands());

	}

	@Override
	public void onDisable(){

		// Closes open letter box views when the plugin is disabled.
		this.letterBoxHandler.closeInventories();

	}

	public static Main getInstance() {
		return instance;
	}

	public Configuration getConfiguration(){

		return this.configuration;

	}

	public LetterBoxHandler getLetterBoxHandler() {
		return this.letterBoxHandler;
	}

	public BookHandler getBookHandler(){

		return this.bookHandler;

	}

	public void reload(boolean reload) {

		this.configuration = new Configuration(reload);

	}

}

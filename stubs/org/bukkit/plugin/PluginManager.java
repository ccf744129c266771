// Stand-in for the Minecraft server.
// Calls the listeners' @EventHandler methods that take the event's class.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		this.listeners.add(listener);
	}

	public void callEvent(Event event) {
		for (Listener listener : this.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				EventHandler eventHandler = method.getAnnotation(EventHandler.class);
				// Handlers run in reflection order, unlike Bukkit, which orders them by priority.
				if (eventHandler == null || method.getParameterTypes()[0] != event.getClass() || (eventHandler.ignoreCancelled() && event.isCancelled())) continue;
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

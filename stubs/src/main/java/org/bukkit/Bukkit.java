// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

import server.ConsoleServer;

public final class Bukkit {
	private static ConsoleServer server;

	public static void setServer(ConsoleServer server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/** An online player whose name is the given one, case ignored, else one whose name starts with it. */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}

	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(size, title);
	}
}

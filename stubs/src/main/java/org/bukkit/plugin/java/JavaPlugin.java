// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** The class that plugin.yml names as main; the server creates it and calls onEnable. */
public abstract class JavaPlugin {
	public void onEnable() {
	}

	/** Called for each command that plugin.yml declares. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}

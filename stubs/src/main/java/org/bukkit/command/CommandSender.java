// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}

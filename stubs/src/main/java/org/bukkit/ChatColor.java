// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

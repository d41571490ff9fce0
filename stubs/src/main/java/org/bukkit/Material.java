// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit;

public enum Material {
	AIR, BLAZE_ROD, FEATHER, GLASS, ENDER_PEARL, CHEST, BLAZE_POWDER, REDSTONE, SUGAR
}

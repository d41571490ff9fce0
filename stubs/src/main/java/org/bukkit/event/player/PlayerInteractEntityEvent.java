// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent {
	private final Player player;
	private final Entity rightClicked;

	public PlayerInteractEntityEvent(Player player, Entity rightClicked) {
		this.player = player;
		this.rightClicked = rightClicked;
	}

	public Player getPlayer() {
		return player;
	}

	public Entity getRightClicked() {
		return rightClicked;
	}
}

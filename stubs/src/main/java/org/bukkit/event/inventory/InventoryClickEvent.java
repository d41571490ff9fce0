// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Entity whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(Entity whoClicked, Inventory inventory, int rawSlot, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.currentItem = currentItem;
	}

	public Entity getWhoClicked() {
		return whoClicked;
	}

	/** The inventory open on top, even when the click was in the player's own inventory below it. */
	public Inventory getInventory() {
		return inventory;
	}

	/** The slot clicked: below the top inventory's size in it, from there on in the player's own inventory. */
	public int getRawSlot() {
		return rawSlot;
	}

	/** The item in the clicked slot, or null for an empty one. */
	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}

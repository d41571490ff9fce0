// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/** Puts each item into the first empty slot; what finds no room is dropped. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int slot = 0; slot < slots.length; slot++) {
				if (slots[slot] == null) {
					slots[slot] = item;
					break;
				}
			}
		}
	}
}

// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.inventory.meta;

import java.util.Collections;
import java.util.List;

public class ItemMeta {
	private String displayName;
	private List<String> lore = Collections.emptyList();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}
}

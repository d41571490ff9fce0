// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import server.ConsoleServer;

/** A player online on the console server; what happens to it is printed there. */
public class Player extends Entity implements CommandSender {
	private final ConsoleServer server;
	private final String name;
	private final Set<String> permissions;
	private final Set<Player> hidden = new HashSet<Player>();
	private final Inventory inventory;
	private Inventory openInventory;
	private Location location;

	public Player(ConsoleServer server, String name, Location location, String... permissions) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
		this.inventory = new Inventory(36, name + "'s inventory");
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the names given at join count here; Bukkit also grants permissions through operator
	 * status and plugin.yml defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	/** The item in the first slot of the player's own inventory, AIR when there is none. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print(name + " opened \"" + inventory.getName() + "\" (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				String displayName = item.getItemMeta().getDisplayName();
				String line = "  " + slot + " " + item.getType() + (displayName == null ? "" : " " + displayName);
				for (String lore : item.getItemMeta().getLore()) {
					line += " | " + lore;
				}
				server.print(line.stripTrailing());
			}
		}
	}

	public void closeInventory() {
		openInventory = null;
		server.print(name + " closed the inventory");
	}

	public void setBanned(boolean banned) {
		server.setBanned(name, banned);
	}

	/** The player leaves the server. */
	public void kickPlayer(String reason) {
		server.remove(this);
		server.print(name + " was kicked: " + reason);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
		server.print(name + " teleported to " + location);
	}

	/**
	 * Only prints a line and keeps no mode, unlike Bukkit, which stores the mode on the player.
	 */
	public void setGameMode(GameMode mode) {
		server.print(name + "'s game mode is now " + mode);
	}
}

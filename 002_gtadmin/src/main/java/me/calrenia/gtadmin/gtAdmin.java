/*
 * Gives staff a 27-slot chest menu for managing another online player, opened either by
 * right-clicking that player while holding a blaze rod or with /manage <player>. Both routes end
 * in openManager(Player, Player), which lays out six action buttons between blank glass panes and
 * shows each button's lore according to the viewer's permissions. checkClick recognizes the menu
 * by its title and size, cancels the click, and reads the target's name back from the title. It
 * then runs the action tied to the clicked item's material, checking that action's permission
 * again first. The class keeps no fields, so the title is the only link between opening the menu
 * and clicking in it.
 */
package me.calrenia.gtadmin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class gtAdmin extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		// Registers this object with itself as owner; without this call neither checkPlayer nor
		// checkClick ever receives events.
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	// Canners

	public boolean canSeePlayer(Player p) {
		// Checked before the menu opens and again on every click in it; the other permission
		// checks only pick each button's lore and decide whether its action runs.
		return p.hasPermission("gtadmin.vplayer");
	}
	public boolean canBanPlayer(Player p) {
		return p.hasPermission("gtadmin.bplayer");
	}
	public boolean canKickPlayer(Player p) {
		return p.hasPermission("gtadmin.kplayer");
	}
	public boolean canSetSurvival(Player p) {
		return p.hasPermission("gtadmin.ssurvival");
	}
	public boolean canSetCreative(Player p) {
		return p.hasPermission("gtadmin.screative");
	}
	public boolean canTeleportToPlayer(Player p) {
		return p.hasPermission("gtadmin.tptoplayer");
	}
	public boolean canSeeInventoryPlayer(Player p) {
		return p.hasPermission("gtadmin.seeinvplayer");
	}
	
	// Methodizers
	
	public ItemStack setName(ItemStack itemStack, String name) {
		// getItemMeta hands back a copy, so the changed meta has to be written back with
		// setItemMeta or the name is lost; the same stack is returned so callers can reassign in
		// one line.
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}
	
	/**
	 * Replaces any existing lore with a fresh list built in array order; an empty array leaves the
	 * item with empty lore.
	 */
	public ItemStack setLores(ItemStack itemStack, String[] lores) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		List<String> loreList = new ArrayList<String>();
		for (String lore : lores) {
			loreList.add(lore);
		}
		itemMeta.setLore(loreList);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}
	
	// On right click player blaze stick open inv
	
	@EventHandler
	public void checkPlayer(PlayerInteractEntityEvent e) {
		// Only right-clicks on players qualify, and only from viewers holding the menu permission.
		if (!(e.getRightClicked() instanceof Player)) return;
		if (!canSeePlayer(e.getPlayer())) return;
		// The held item must be a blaze rod. The event is never cancelled, so the normal
		// interaction still happens alongside the menu.
		if (e.getPlayer().getItemInHand().getType() != Material.BLAZE_ROD) return;
		e.getPlayer().sendMessage(ChatColor.GREEN + "Showing options for " + ((Player) e.getRightClicked()).getName() + ".");
		openManager(e.getPlayer(), (Player) e.getRightClicked());
	}

	// Open manager
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns true on every path, so Bukkit never prints the command's usage text; each error
		// is reported here with its own message.
		if (cmd.getName().equalsIgnoreCase("manage")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player!");
			} else {
				Player p = (Player) sender;
				if (!canSeePlayer(p)) {
					p.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
				} else {
					if (args.length != 1) {
						p.sendMessage(ChatColor.RED + "Usage: /manage <player>");
					} else {
						if (Bukkit.getPlayer(args[0]) == null) {
							p.sendMessage(ChatColor.RED + "Error: player not found.");
						} else {
							// A target the sender cannot see gets the same "not found" reply as an
							// absent one, so the reply does not show that the hidden player is
							// online.
							if (!p.canSee(Bukkit.getPlayer(args[0]))) {
								p.sendMessage(ChatColor.RED + "Error: player not found.");
							} else {
								openManager(p, Bukkit.getPlayer(args[0]));
							}
						}
					}
				}
			}
		}
	return true;		
	}
	
	// Actually open
	
	public void openManager(Player p, String pName) {
		// Does the same as openManager(Player, Player), but first resolves the name with
		// Bukkit.getPlayer and answers "Could not find player" when the lookup fails or the target
		// is hidden from p.
		if (!canSeePlayer(p)) {
			p.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
			return;
		} else {
			if (Bukkit.getPlayer(pName) == null) {
				p.sendMessage(ChatColor.RED + "Could not find player '" + pName + "'.");
				return;
			} else {
				if (!p.canSee(Bukkit.getPlayer(pName))) {
					p.sendMessage(ChatColor.RED + "Could not find player '" + pName + "'.");
					return;
				} else {
					Player target = Bukkit.getPlayer(pName);
					// checkClick relies on both this title and the size 27, and takes the name
					// from the title's second word; changing either makes clicks in the menu go
					// unhandled.
					Inventory manager = Bukkit.createInventory(p, 27, "Managing " + target.getName());
					ItemStack ban = new ItemStack(Material.FEATHER);
					ban = setName(ban, ChatColor.RED + "Ban player");
					ban = setLores(ban, canBanPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to ban " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't ban " + target.getName() + " !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.bplayer'."});
					// In a new empty inventory, addItem puts the feather in slot 0. The buttons
					// end up at slots 0, 4, 8, 18, 22 and 26, and glass fills every other slot.
					manager.addItem(ban);
					for (int slot = 1; slot <= 3; slot++) {
						// Glass named with a single space shows no visible name, and checkClick
						// ignores it because no branch matches Material.GLASS.
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack setsurvival = new ItemStack(Material.REDSTONE);
					setsurvival = setName(setsurvival, ChatColor.RED + "Update gamemode: Survival");
					setsurvival = setLores(setsurvival, canSetSurvival(p) ? new String[] {ChatColor.GREEN + "Click here to update " + target.getName() + "'s gamemode to survival mode."} : new String[] {ChatColor.RED + "You can't update " + target.getName() + "'s gamemode !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.ssurvival'."});
					manager.setItem(4, setsurvival);
					for (int slot = 5; slot <= 7; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack kick = new ItemStack(Material.ENDER_PEARL);
					kick = setName(kick, ChatColor.RED + "Kick player");
					kick = setLores(kick, canKickPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to kick " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't kick " + target.getName() + " !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.kplayer'."});
					manager.setItem(8, kick);
					for (int slot = 9; slot <= 17; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack setcreative = new ItemStack(Material.SUGAR);
					setcreative = setName(setcreative, ChatColor.RED + "Update gamemode: Creative");
					setcreative = setLores(setcreative, canSetCreative(p) ? new String[] {ChatColor.GREEN + "Click here to update " + target.getName() + "'s gamemode to creative mode."} : new String[] {ChatColor.RED + "You can't update " + target.getName() + "'s gamemode!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.screative'."});
					manager.setItem(18, setcreative);
					for (int slot = 19; slot <= 21; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack seeinv = new ItemStack(Material.CHEST);
					seeinv = setName(seeinv, ChatColor.RED + "See inventory");
					seeinv = setLores(seeinv, canSeeInventoryPlayer(p) ? new String[] {ChatColor.GREEN + "Click here see " + target.getName() + "'s inventory."} : new String[] {ChatColor.RED + "You can't see " + target.getName() + "'s inventory!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.seeinvplayer'."});
					manager.setItem(22, seeinv);
					for (int slot = 23; slot <= 25; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack tpto = new ItemStack(Material.BLAZE_POWDER);
					tpto = setName(tpto, ChatColor.RED + "Teleport");
					tpto = setLores(tpto, canTeleportToPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to teleport to " + target.getName() + ".."} : new String[] {ChatColor.RED + "You can't teleport to " + target.getName() + "!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.tptoplayer'."});
					manager.setItem(26, tpto);
					p.openInventory(manager);
				}
			}
		}
	}
	
	// Actually open
	
		public void openManager(Player p, Player target) {
			if (!canSeePlayer(p)) {
				p.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
				return;
			} else {
				// Trusts the Player it is given and only rechecks visibility; the target is not
				// looked up again by name.
				if (!p.canSee(target)) {
					p.sendMessage(ChatColor.RED + "Could not find player '" + target.getName() + "'.");
					return;
				} else {
					// The title is built from target.getName(), so checkClick later finds the same
					// player by exact name.
					Inventory manager = Bukkit.createInventory(p, 27, "Managing " + target.getName());
					ItemStack ban = new ItemStack(Material.FEATHER);
					ban = setName(ban, ChatColor.RED + "Ban player");
					// Lore is green "Click here" text when the viewer holds the button's
					// permission, and otherwise two red lines naming the missing permission node.
					ban = setLores(ban, canBanPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to ban " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't ban " + target.getName() + " !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.bplayer'."});
					manager.addItem(ban);
					for (int slot = 1; slot <= 3; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack setsurvival = new ItemStack(Material.REDSTONE);
					setsurvival = setName(setsurvival, ChatColor.RED + "Update gamemode: Survival");
					setsurvival = setLores(setsurvival, canSetSurvival(p) ? new String[] {ChatColor.GREEN + "Click here to update " + target.getName() + "'s gamemode to survival mode."} : new String[] {ChatColor.RED + "You can't update " + target.getName() + "'s gamemode !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.ssurvival'."});
					manager.setItem(4, setsurvival);
					for (int slot = 5; slot <= 7; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack kick = new ItemStack(Material.ENDER_PEARL);
					kick = setName(kick, ChatColor.RED + "Kick player");
					kick = setLores(kick, canKickPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to kick " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't kick " + target.getName() + " !", ChatColor.RED + "Ask an admin for the permission 'gtadmin.kplayer'."});
					manager.setItem(8, kick);
					for (int slot = 9; slot <= 17; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack setcreative = new ItemStack(Material.SUGAR);
					setcreative = setName(setcreative, ChatColor.RED + "Update gamemode: Creative");
					setcreative = setLores(setcreative, canSetCreative(p) ? new String[] {ChatColor.GREEN + "Click here to update " + target.getName() + "'s gamemode to creative mode."} : new String[] {ChatColor.RED + "You can't update " + target.getName() + "'s gamemode!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.screative'."});
					manager.setItem(18, setcreative);
					for (int slot = 19; slot <= 21; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack seeinv = new ItemStack(Material.CHEST);
					seeinv = setName(seeinv, ChatColor.RED + "See inventory");
					seeinv = setLores(seeinv, canSeeInventoryPlayer(p) ? new String[] {ChatColor.GREEN + "Click here see " + target.getName() + "'s inventory."} : new String[] {ChatColor.RED + "You can't see " + target.getName() + "'s inventory!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.seeinvplayer'."});
					manager.setItem(22, seeinv);
					for (int slot = 23; slot <= 25; slot++) {
						manager.setItem(slot, setName(new ItemStack(Material.GLASS), " "));
					}
					ItemStack tpto = new ItemStack(Material.BLAZE_POWDER);
					tpto = setName(tpto, ChatColor.RED + "Teleport");
					tpto = setLores(tpto, canTeleportToPlayer(p) ? new String[] {ChatColor.GREEN + "Click here to teleport to " + target.getName() + ".."} : new String[] {ChatColor.RED + "You can't teleport to " + target.getName() + "!", ChatColor.RED + "Ask an admin for the permission 'gtadmin.tptoplayer'."});
					manager.setItem(26, tpto);
					p.openInventory(manager);
				}
			}
		}
	
	// Check click inv
		
	@EventHandler
	public void checkClick(InventoryClickEvent e) {
		if (!(e.getWhoClicked() instanceof Player)) return;
		Player p = (Player) e.getWhoClicked();
		// Any 27-slot inventory whose title contains "Managing" is treated as this menu.
		if (!e.getInventory().getName().contains("Managing")) return;
		if (e.getInventory().getSize() != 27) return;
		// Cancelling before any other check keeps items from being moved in the menu, even when a
		// later check returns early.
		e.setCancelled(true);
		String pName = null;
		// For example, "Managing Steve" splits into ["Managing", "Steve"], so pName is "Steve". A
		// title without a second word leaves pName null, and the handler returns.
		String[] names = e.getInventory().getName().split(" ");
		if (names.length > 1 && names[1] != null) {
			pName = names[1];
		}
		if (pName == null) return;
		// Checked again at click time because the viewer's permissions may have changed since the
		// menu opened.
		if (!canSeePlayer(p)) {
			p.sendMessage(ChatColor.RED + "You don't have permission to manage this player.");
			return;
		}
		// getCurrentItem can be null, for example on clicks outside the window.
		if (e.getCurrentItem() == null) return;
		// A click in the viewer's own inventory below the menu runs no button.
		if (e.getRawSlot() >= e.getInventory().getSize()) return;
		// Picks the button by the clicked item's material, not by its slot. In every branch the
		// permission is checked before the target's presence, and the menu closes only after a
		// successful action.
		if (e.getCurrentItem().getType() == Material.FEATHER) {
			// getPlayerExact needs the full name from the title, so a target who has logged off
			// since the menu opened gets "not found".
			Player action = Bukkit.getPlayerExact(pName);
			if (!canBanPlayer(p)) {
				p.sendMessage(ChatColor.RED + "You can't ban players!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				// Marks the target as banned, then kicks them with a message naming the banner.
				action.setBanned(true);
				action.kickPlayer(ChatColor.RED + "You have been banned by " + p.getName() + ".");
				p.sendMessage(ChatColor.GRAY + action.getName() + " has been banned.");
				p.closeInventory();
			}
			return;
		} else if (e.getCurrentItem().getType() == Material.ENDER_PEARL) {
			// A kick only disconnects the target; they are not banned.
			Player action = Bukkit.getPlayerExact(pName);
			if (!canKickPlayer(p)) {
				p.sendMessage(ChatColor.RED + "You can't kick players!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				action.kickPlayer(ChatColor.RED + "You have been kicked by " + p.getName() + ".");
				p.sendMessage(ChatColor.GRAY + action.getName() + " has been kicked.");
				p.closeInventory();
			}
			return;
		} else if (e.getCurrentItem().getType() == Material.REDSTONE) {
			Player action = Bukkit.getPlayerExact(pName);
			if (!canSetSurvival(p)) {
				p.sendMessage(ChatColor.RED + "You can't update a player's gamemode!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				// Sets the mode, then tells both the target and the viewer.
				action.setGameMode(GameMode.SURVIVAL);
				action.sendMessage(ChatColor.GRAY + "You have been put in SURVIVAL mode by " + p.getName() + ".");
				p.sendMessage(ChatColor.GRAY + action.getName() + "'s gamemode has been set to SURVIVAL.");
				p.closeInventory();
			}
			return;
		} else if (e.getCurrentItem().getType() == Material.SUGAR) {
			Player action = Bukkit.getPlayerExact(pName);
			if (!canSetCreative(p)) {
				p.sendMessage(ChatColor.RED + "You can't update a player's gamemode!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				// Same flow as the survival button, with CREATIVE.
				action.setGameMode(GameMode.CREATIVE);
				action.sendMessage(ChatColor.GRAY + "You have been put in CREATIVE mode by " + p.getName() + ".");
				p.sendMessage(ChatColor.GRAY + action.getName() + "'s gamemode has been set to CREATIVE.");
				p.closeInventory();
			}
			return;
		} else if (e.getCurrentItem().getType() == Material.CHEST) {
			Player action = Bukkit.getPlayerExact(pName);
			if (!canSeeInventoryPlayer(p)) {
				p.sendMessage(ChatColor.RED + "You can't see inventories!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				// Closes the menu before opening the target's inventory in its place.
				p.closeInventory();
				p.openInventory(action.getInventory());
				p.sendMessage(ChatColor.GRAY + "You are seeing " + action.getName() + "'s inventory.");
			}
			return;
		} else if (e.getCurrentItem().getType() == Material.BLAZE_POWDER) {
			Player action = Bukkit.getPlayerExact(pName);
			if(!canTeleportToPlayer(p)) {
				p.sendMessage(ChatColor.RED + "You can't teleport to players!");
			} else if (action == null) {
				p.sendMessage(ChatColor.RED + "Error: player not found.");
			} else {
				p.closeInventory();
				// Moves the viewer to the target's location at the moment of the click; the target
				// is not moved.
				p.teleport(action.getLocation());
				p.sendMessage(ChatColor.GRAY + "You have been teleported to " + action.getName() + ".");
			}
			return;
		}
	}
}

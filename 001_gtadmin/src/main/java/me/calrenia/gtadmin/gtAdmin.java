/*
 * A Bukkit plugin that gives staff a 54-slot chest menu for acting on another online player: ban,
 * kick, view their inventory or teleport to them. The menu opens when a player right-clicks
 * another player while holding a blaze rod, or through the /manage command. Both routes end in
 * openManager, which fills the slots with icons whose lore depends on the viewer's permissions. No
 * state is kept between opening and clicking. The title "Managing <name>" carries the target, and
 * checkClick reads the name back, re-checks permissions and looks the target up again before
 * acting.
 */
package me.calrenia.gtadmin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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

/**
 * The same instance is both the event listener and the command handler, since JavaPlugin's
 * onCommand receives commands routed to this plugin.
 */
public class gtAdmin extends JavaPlugin implements Listener { // <- here starts bukkit plugin.
	
	 public void onEnable() {
		 // Registering this instance is what lets checkPlayer and checkClick receive events.
		 // Without it, neither the blaze-rod opener nor the menu clicks would do anything.
		 Bukkit.getPluginManager().registerEvents(this, this);
	 }
	 
	 // Permission checks.
	 public boolean canSeePlayer(Player player) { 
		 // gtadmin.vplayer gates opening the menu at all, and checkClick requires it again on
		 // every click.
		 return player.hasPermission("gtadmin.vplayer");
	 }
	 public boolean canBanPlayer(Player player) { 
		 return player.hasPermission("gtadmin.bplayer");
	 }
	 public boolean canKickPlayer(Player player) { 
		 return player.hasPermission("gtadmin.kplayer");
	 }
	 public boolean canTeleportToPlayer(Player player) { 
		 return player.hasPermission("gtadmin.tptoplayer");
	 }
	 public boolean canSeeInventoryPlayer(Player player) { 
		 return player.hasPermission("gtadmin.seeinvplayer");
	 }
	 /**
	  * Changes the passed item's meta and returns the same instance, so callers can reassign it or
	  * use the call inline.
	  */
	 public ItemStack setName(ItemStack item, String name) {
		 
		 ItemMeta meta = item.getItemMeta();
		 meta.setDisplayName(name);
		 
		 item.setItemMeta(meta);
		 
		 return item;
	 }
	 /**
	  * Replaces any existing lore with one line per array entry, in array order.
	  */
	 public ItemStack setLores(ItemStack item, String[] lores) {
		 ItemMeta meta = item.getItemMeta();
		 List<String> loreList = new ArrayList<String>();
		 
		 for(String line : lores) {
			 loreList.add(line);
		 }
		 
		 meta.setLore(loreList);
		 
		 item.setItemMeta(meta);
		 return item;
	 }
	 
	 // Checking for cliks on players.
	 @EventHandler
	 public void checkPlayer(PlayerInteractEntityEvent e) {
		 
		 if(!(e.getRightClicked() instanceof Player)) {
			 return;
		 }
		 
		 // The checks run cheapest-first and exit quietly, so players without the permission or
		 // the blaze rod see nothing.
		 if(!canSeePlayer(e.getPlayer())) {
			 return;
		 }
		 if(e.getPlayer().getItemInHand().getType() != Material.BLAZE_ROD) {
			 return;
		 }
		 
		 e.getPlayer().sendMessage(ChatColor.GREEN + "Showing options for " + ((Player)e.getRightClicked()).getName() + ".");
		 
		 // openManager checks the permission again and also checks whether the clicker can see the
		 // target.
		 openManager(e.getPlayer(), (Player)e.getRightClicked());
	 }

	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		 // Returns true for every command, so Bukkit treats each one as handled and never prints a
		 // usage message of its own.
		 if(cmd.getName().equalsIgnoreCase("manage")) {
			 if(!(sender instanceof Player)) {
				 sender.sendMessage(ChatColor.RED + "You must be a player!");
			 } else {
				 Player player = (Player) sender;
				 
				 if(!canSeePlayer(player)) {
					 player.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
					 
				 } else if(args.length != 1) {
					 player.sendMessage(ChatColor.RED + "Usage: /manage [Player]");
				 } else if(Bukkit.getPlayer(args[0]) == null) {
					 player.sendMessage(ChatColor.RED + "Error: player not found.");
				 } else if(!player.canSee(Bukkit.getPlayer(args[0]))) {
					 player.sendMessage(ChatColor.RED + "Error: player not found.");
				 } else { 
					 openManager(player, Bukkit.getPlayer(args[0]));
				 }
			 }
		 }
		 
		 return true;
	 }
	 
	 /**
	  * Does the same checks as the command path, then builds the menu itself. Layout: ban in slot
	  * 0, glass in 1 to 6, kick in 8, glass in 9 to 20, chest in 22, glass in 23 to 38, teleport
	  * in 39, glass in 40 to 53.
	  */
	 public void openManager(Player player, String pName) {
		 if(!canSeePlayer(player)) {
			 player.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
			 return;
		 }
		 if(Bukkit.getPlayer(pName) == null) {
			 player.sendMessage(ChatColor.RED + "Could not find player '" + pName + "'.");
			 return;
		 }
		 if(!player.canSee(Bukkit.getPlayer(pName))) {
			 player.sendMessage(ChatColor.RED + "Could not find player '" + pName + "'.");
			 return;
		 }
		 
		 Player target = Bukkit.getPlayer(pName);
		 
		 // 54 slots is six rows of nine. checkClick only reacts to an inventory of exactly this
		 // size whose title contains "Managing".
		 int inventorySize = 54;
		 // The title is the only link to the target. For a target named Steve, the title is
		 // "Managing Steve", and checkClick splits it to get Steve back.
		 Inventory manager = Bukkit.createInventory(player, inventorySize, "Managing " + target.getName());
		 // BAN
		 ItemStack ban = new ItemStack(Material.FEATHER);
		 ban = setName(ban, ChatColor.RED + "Ban player");
		 // Lore shows one green line if the viewer may ban, otherwise two red lines naming the
		 // missing permission. This is display only, because checkClick checks the permission
		 // again.
		 ban = setLores(ban, (canBanPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to ban " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't ban " + target.getName() + " !" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.bplayer'."});
		 // addItem on a freshly created, empty inventory puts the item in the first free slot,
		 // which is slot 0.
		 manager.addItem(ban);
		 
		 // glass 1
		 for(int i = 1; i < 7; i++) {
			 // Filler glass is named with a single space.
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // KICK
		 ItemStack kick = new ItemStack(Material.ENDER_PEARL);
		 kick = setName(kick, ChatColor.RED + "Kick player");
		 kick = setLores(kick, (canKickPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to kick " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't kick " + target.getName() + " !" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.kplayer'."});
		 manager.setItem(8, kick);
		 
		 // glass 2
		 for(int i = 9; i < 21; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // See inventory
		 ItemStack seeinv = new ItemStack(Material.CHEST);
		 seeinv = setName(seeinv, ChatColor.RED + "See inventory");
		 seeinv = setLores(seeinv, (canSeeInventoryPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here see " + target.getName() + "'s inventory."} : new String[] {ChatColor.RED + "You can't see " + target.getName() + "'s inventory!" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.seeinvplayer'."});
		 manager.setItem(22, seeinv);

		 // glass 3
		 for(int i = 23; i < 39; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // Teleport
		 ItemStack tpto = new ItemStack(Material.BLAZE_POWDER);
		 tpto = setName(tpto, ChatColor.RED + "Teleport");
		 tpto = setLores(tpto, (canTeleportToPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to teleport to " + target.getName() + ".."} : new String[] {ChatColor.RED + "You can't teleport to " + target.getName() + "!" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.tptoplayer'."});
		 manager.setItem(39, tpto);
		 
		 // glass 4
		 for(int i = 40; i < 54; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 player.openInventory(manager);
	 }
	 
	 /**
	  * Trusts the caller to pass an online target and only checks the viewer's permission and
	  * visibility. Layout: ban in 0, glass in 1 to 7, kick in 8, glass in 9 to 21, chest in 22,
	  * glass in 23 to 39, teleport in 40, glass in 41 to 53.
	  */
	 public void openManager(Player player, Player target) {
		 
		 if(!canSeePlayer(player)) {
			 player.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
			 return;
		 }
		 // Same visibility rule as the command: a hidden target is reported as not found.
		 if(!player.canSee(target)) {
			 player.sendMessage(ChatColor.RED + "Could not find player '" + target.getName() + "'.");
			 return;
		 }
		 
		 int inventorySize = 54;
		 Inventory manager = Bukkit.createInventory(player, inventorySize, "Managing " + target.getName());
		 // BAN
		 ItemStack ban = new ItemStack(Material.FEATHER);
		 ban = setName(ban, ChatColor.RED + "Ban player");
		 ban = setLores(ban, (canBanPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to ban " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't ban " + target.getName() + " !" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.bplayer'."});
		 manager.addItem(ban);
		 
		 // glass 1
		 for(int i = 1; i <= 7; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // KICK
		 ItemStack kick = new ItemStack(Material.ENDER_PEARL);
		 kick = setName(kick, ChatColor.RED + "Kick player");
		 kick = setLores(kick, (canKickPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to kick " + target.getName() + "."} : new String[] {ChatColor.RED + "You can't kick " + target.getName() + " !" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.kplayer'."});
		 manager.setItem(8, kick);
		 
		 // glass 2
		 for(int i = 9; i <= 21; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // See inventory
		 ItemStack seeinv = new ItemStack(Material.CHEST);
		 seeinv = setName(seeinv, ChatColor.RED + "See inventory");
		 seeinv = setLores(seeinv, (canSeeInventoryPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here see " + target.getName() + "'s inventory."} : new String[] {ChatColor.RED + "You can't see " + target.getName() + "'s inventory!" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.seeinvplayer'."});
		 manager.setItem(22, seeinv);

		 // glass 3
		 for(int i = 23; i <= 39; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 // Teleport
		 ItemStack tpto = new ItemStack(Material.BLAZE_POWDER);
		 tpto = setName(tpto, ChatColor.RED + "Teleport");
		 tpto = setLores(tpto, (canTeleportToPlayer(player)) ? new String[] {ChatColor.GREEN + "Click here to teleport to " + target.getName() + ".."} : new String[] {ChatColor.RED + "You can't teleport to " + target.getName() + "!" , ChatColor.RED + "Ask an admin for the permission 'gtadmin.tptoplayer'."});
		 // In this layout teleport sits in slot 40. Clicks are matched by the item's material, not
		 // its slot, so either layout works with checkClick.
		 manager.setItem(40, tpto);
		 
		 // glass 4
		 for(int i = 41; i <= 53; i++) {
			 manager.setItem(i, setName(new ItemStack(Material.GLASS), " "));
		 }
		 
		 player.openInventory(manager);
	 }
	 
	 @EventHandler
	 public void checkClick(InventoryClickEvent e){
		 
		 // checa se quem clicou é um jogador.
		 if(!(e.getWhoClicked() instanceof Player)) {
			 return;
		 }
		 
		 Player player = (Player) e.getWhoClicked();
		// checa se inventário clicado é o gerenciador.
		 if(!e.getInventory().getName().contains("Managing")) {
			 return;
		 }
		 // checa se o inventário clicado tem 54 espaços.
		 if(e.getInventory().getSize() != 54) {
			 return;
		 }
		 
		 // Cancela o evento de alterar o inventário.
		 e.setCancelled(true);
		 // Pega o nome do jogador abrindo a string e separando os espaços em outras strings, pega a segunda string (primeira palavra: Managing; segunda palavra: nomeJogador).
		 String pName = null;
		 // "Managing Steve".split(" ") gives ["Managing", "Steve"], so names[1] is Steve. A title
		 // of just "Managing" gives one element, pName stays null and the method returns. The
		 // click has already been cancelled above.
		 String names[] = e.getInventory().getName().split(" ");
		 if(names.length > 1 && names[1] != null) {
			pName = names[1];
		 }
		 if(pName == null) {
			 return;
		 }
		 
		 // Checa se o jogador está autorizado a ver o player que ele deseja gerenciar.
		 if(!canSeePlayer(player)) {
			 // Permission is checked again on each click, because the menu can stay open after it
			 // was built.
			 player.sendMessage(ChatColor.RED + "You don't have permission to manage this player.");
			 return;
		 }
		 
		 // checa se o item clicado é nulo.
		 if(e.getCurrentItem() == null) {
			 return;
		 }
		 // checa se o clique foi no gerenciador, não no inventário do próprio jogador.
		 if(e.getRawSlot() >= e.getInventory().getSize()) {
			 // Raw slots 0 to 53 belong to the menu and 54 and up belong to the clicker's own
			 // inventory. A feather or chest clicked there triggers no action, but the click stays
			 // cancelled.
			 return;
		 }
		 
		 // checa se o item é uma pena. (BAN)
		 if(e.getCurrentItem().getType() == Material.FEATHER) {
			 // Dispatch is by the clicked item's material. Glass matches no branch, so clicking it
			 // only cancels the click. Each branch looks the target up again by exact name, so a
			 // target who has logged off gets "not found".
			 Player action = Bukkit.getPlayerExact(pName);
			 
			 if(!canBanPlayer(player)) {
				 player.sendMessage(ChatColor.RED + "You can't ban players!");
				 } else if(action == null) {
					 player.sendMessage(ChatColor.RED + "Error: player not found.");
				 } else {
					 // The ban flag is set before the kick, so the target is already banned when
					 // they are disconnected.
					 action.setBanned(true);
					 action.kickPlayer(ChatColor.RED + "You were banned by " + player.getName() + ".");
					 player.sendMessage(ChatColor.GRAY + action.getName() + " has been banned.");
					 player.closeInventory();
				 }
			 return;
		 // checa se o item é uma pèrola. (KICK)
		 } else if(e.getCurrentItem().getType() == Material.ENDER_PEARL) {
			 Player action = Bukkit.getPlayerExact(pName);
			 if(!canKickPlayer(player)) {
				player.sendMessage(ChatColor.RED + "You can't kick players!");
			 } else if(action == null) {
				player.sendMessage(ChatColor.RED + "Error: player not found.");
			 } else {
				 action.kickPlayer(ChatColor.RED + "You were kicked by " + player.getName() + ".");
				 player.sendMessage(ChatColor.GRAY + action.getName() + " has been kicked.");
				 player.closeInventory();
			 }
			 return;
		 // Checa se o item é um baú. (Inventory)
		 } else if(e.getCurrentItem().getType() == Material.CHEST) {
			 Player action = Bukkit.getPlayerExact(pName);
			 if(!canSeeInventoryPlayer(player)) {
				 player.sendMessage(ChatColor.RED + "You can't see inventories!");
			 } else if(action == null) {
				 player.sendMessage(ChatColor.RED + "Error: player not found.");
			 } else {
				 player.closeInventory();
				 // The menu is closed first, then the target's own player inventory is opened, so
				 // what the viewer sees belongs to the target.
				 player.openInventory(action.getInventory());
				 player.sendMessage(ChatColor.GRAY + "You are seeing " + action.getName() + "'s inventory.");
			 }
			 return;
		 // checa se o item é um blaze powder. (Teleport);
		 } else if(e.getCurrentItem().getType() == Material.BLAZE_POWDER) {
			 Player action = Bukkit.getPlayerExact(pName);
			 if(!canTeleportToPlayer(player)) {
				 player.sendMessage(ChatColor.RED + "You can't teleport to players!");
			 } else if(action == null) {
				 player.sendMessage(ChatColor.RED + "Error: player not found.");
			 } else {
				 player.closeInventory();
				 // Uses the target's location at the moment of the click, after the menu has been
				 // closed.
				 player.teleport(action.getLocation());
				 player.sendMessage(ChatColor.GRAY + "You were teleported to " + action.getName() + ".");
			 }
			 return;
		 }
	 }
}

// Stand-in for the game server: loads one plug-in jar and plays players' actions typed on the console.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Set<String> banned = new HashSet<String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final CommandSender console = message -> print("[console] " + message);
	private JavaPlugin plugin;

	public ConsoleServer(PrintStream out) {
		this.out = out;
		// Each new server replaces the static one, so Bukkit calls reach the latest; Bukkit's own
		// setServer refuses a second server.
		Bukkit.setServer(this);
	}

	/** Usage: ConsoleServer <plug-in jar>; then one action a line on standard input. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(System.out);
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.execute(line);
		}
	}

	/** Creates the plug-in named by the loader's plugin.yml, keeps its commands and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		for (String name : declared.keySet()) {
			commands.put(name.toLowerCase(), new Command(name));
		}
		plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	/** Plays one console line; what the plug-in throws is printed and the console goes on. */
	public void execute(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		try {
			switch (words[0]) {
			case "join":
				join(words[1], new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])), Arrays.copyOfRange(words, 5, words.length));
				break;
			case "hold":
				player(words[1]).getInventory().setItem(0, new ItemStack(Material.valueOf(words[2])));
				break;
			case "hide":
				player(words[1]).hidePlayer(player(words[2]));
				break;
			case "rightclick":
				rightClick(words[1], words[2]);
				break;
			case "quit":
				remove(player(words[1]));
				print(words[1] + " left");
				break;
			case "click":
				click(words[1], Integer.parseInt(words[2]));
				break;
			default:
				if (words.length < 2 || !words[1].startsWith("/")) {
					throw new IllegalArgumentException("unknown line: " + line);
				}
				command(words[0].equals("console") ? console : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} catch (Exception e) {
			print("error: " + e);
		}
	}

	public void join(String name, Location location, String... permissions) {
		// A banned name only prints a line and stays offline; Bukkit's server instead refuses the
		// login with a disconnect message.
		if (banned.contains(name.toLowerCase())) {
			print(name + " is banned");
		} else {
			online.put(name.toLowerCase(), new Player(this, name, location, permissions));
		}
	}

	public void command(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			// The result is ignored; Bukkit sends the command's plugin.yml usage text to the
			// sender when onCommand returns false.
			plugin.onCommand(sender, command, label, args);
		}
	}

	/** Fires a right-click by the player on the target: an online player, else an entity that is not one. */
	public void rightClick(String name, String target) throws Exception {
		Player targetPlayer = getPlayerExact(target);
		pluginManager.callEvent(new PlayerInteractEntityEvent(player(name), targetPlayer == null ? new Entity() : targetPlayer));
	}

	/**
	 * Fires a click on a slot of the player's open inventory, or past its last slot on the player's own inventory;
	 * unless cancelled, the item leaves it.
	 */
	public void click(String name, int rawSlot) throws Exception {
		Player player = player(name);
		Inventory inventory = player.getOpenInventory();
		if (inventory == null) {
			throw new IllegalStateException(name + " has no inventory open");
		}
		Inventory clicked = rawSlot < inventory.getSize() ? inventory : player.getInventory();
		int slot = rawSlot < inventory.getSize() ? rawSlot : rawSlot - inventory.getSize();
		ItemStack item = clicked.getItem(slot);
		InventoryClickEvent event = new InventoryClickEvent(player, inventory, rawSlot, item);
		pluginManager.callEvent(event);
		if (!event.isCancelled() && item != null) {
			clicked.setItem(slot, null);
			print(name + " took " + item.getType() + " from slot " + rawSlot);
		}
	}

	private Player player(String name) {
		Player player = getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayerExact(String name) {
		return online.get(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// The prefix search returns the first match in join order, since online keeps insertion
		// order; Bukkit's server instead picks the prefix match whose name length is closest to
		// the given one.
		for (Player player : online.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public void setBanned(String name, boolean ban) {
		if (ban) {
			banned.add(name.toLowerCase());
			print(name + " is banned");
		} else {
			banned.remove(name.toLowerCase());
		}
	}

	public void remove(Player player) {
		online.remove(player.getName().toLowerCase());
	}

	/** Prints one line with its colour codes removed. */
	public void print(String line) {
		out.println(line.replaceAll("\u00a7.", ""));
	}
}

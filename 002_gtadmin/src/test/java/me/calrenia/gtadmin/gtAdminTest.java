/*
 * Runs the gtAdmin plug-in inside ConsoleServer and checks its admin menu by the console text it
 * prints, either from typed console lines through run or from a direct openManager call through
 * openByName. start builds a fresh server and players before every test, so bans and the shared
 * output buffer do not carry over. Here the menu is a 27-slot inventory on Bobby with six buttons:
 * ban, kick, inventory, teleport, and two that set his game mode to survival or creative, each
 * refused without its own permission.
 */
package me.calrenia.gtadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

import server.ConsoleServer;

/** Loads part 002 into the console server as a server does and plays each job as a user would. */
public class gtAdminTest {
	/**
	 * Lines Player.openInventory prints when Alice opens Bobby's menu: the title and size, then
	 * one line per filled slot with slot, material, display name and lore joined by " | ", colour
	 * codes stripped by ConsoleServer.print.
	 */
	private static final String[] MENU = {
		"Alice opened \"Managing Bobby\" (27 slots)",
		"  0 FEATHER Ban player | Click here to ban Bobby.",
		"  4 REDSTONE Update gamemode: Survival | Click here to update Bobby's gamemode to survival mode.",
		"  8 ENDER_PEARL Kick player | Click here to kick Bobby.",
		"  18 SUGAR Update gamemode: Creative | Click here to update Bobby's gamemode to creative mode.",
		"  22 CHEST See inventory | Click here see Bobby's inventory.",
		"  26 BLAZE_POWDER Teleport | Click here to teleport to Bobby.."};

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private ConsoleServer server;
	private gtAdmin plugin;

	@Before
	public void start() throws Exception {
		server = new ConsoleServer(new PrintStream(output, true));
		plugin = (gtAdmin) server.load(getClass().getClassLoader());
		// Alice holds every menu permission including both game-mode ones, Bobby is the target at
		// 10 70 -5, Carl holds none, and Dave holds only gtadmin.vplayer, so he can open the menu
		// but not use its buttons.
		run("join Alice 0 64 0 gtadmin.vplayer gtadmin.bplayer gtadmin.kplayer gtadmin.seeinvplayer gtadmin.tptoplayer"
				+ " gtadmin.ssurvival gtadmin.screative", "join Bobby 10 70 -5", "join Carl 0 0 0", "join Dave 0 0 0 gtadmin.vplayer");
	}

	/** Plays the console lines and returns what the server printed for them. */
	private String run(String... lines) {
		output.reset();
		for (String line : lines) {
			server.execute(line);
		}
		return output.toString();
	}

	private String openByName(String name) {
		output.reset();
		plugin.openManager(Bukkit.getPlayerExact("Alice"), name);
		return output.toString();
	}

	private static void assertShows(String output, String... lines) {
		for (String line : lines) {
			// Padding with newlines makes each expected text match only a whole printed line: "  0
			// FEATHER" matches Bobby's plain feather, not the menu's "  0 FEATHER Ban player |
			// ...".
			assertTrue("no line \"" + line + "\" in:\n" + output, ("\n" + output).contains("\n" + line + "\n"));
		}
	}

	@Test
	public void manageOpensMenuOfPartialName() {
		// "bob" has no exact match, so Bukkit.getPlayer's case-ignoring prefix search is what
		// finds Bobby.
		assertShows(run("Alice /manage bob"), MENU);
	}

	@Test
	public void rightClickWithBlazeRodOpensMenu() {
		String out = run("hold Alice BLAZE_ROD", "rightclick Alice Bobby");
		assertShows(out, "[Alice] Showing options for Bobby.");
		assertShows(out, MENU);
	}

	@Test
	public void openManagerByNameOpensMenu() {
		// Opened by name, the menu is expected to match the /manage layout slot for slot.
		assertShows(openByName("Bobby"), MENU);
	}

	@Test
	public void banButtonBansAndKicks() {
		assertShows(run("Alice /manage Bobby", "click Alice 0"), "Bobby is banned", "Bobby was kicked: You have been banned by Alice.",
				"[Alice] Bobby has been banned.", "Alice closed the inventory");
		// The ban outlives the kick: Bobby's rejoin is refused with the banned line and he stays
		// offline.
		assertEquals("Bobby is banned\n", run("join Bobby 0 0 0"));
		assertNull(Bukkit.getPlayerExact("Bobby"));
	}

	@Test
	public void kickButtonKicks() {
		assertShows(run("Alice /manage Bobby", "click Alice 8"), "Bobby was kicked: You have been kicked by Alice.",
				"[Alice] Bobby has been kicked.", "Alice closed the inventory");
		assertNull(Bukkit.getPlayerExact("Bobby"));
		assertEquals("", run("join Bobby 0 0 0"));
	}

	@Test
	public void inventoryButtonShowsTargetsInventory() {
		// Bobby's FEATHER sits in his slot 0, so his 36-slot inventory shows it as the single line
		// "  0 FEATHER".
		assertShows(run("hold Bobby FEATHER", "Alice /manage Bobby", "click Alice 22"), "Alice closed the inventory",
				"Alice opened \"Bobby's inventory\" (36 slots)", "  0 FEATHER", "[Alice] You are seeing Bobby's inventory.");
	}

	@Test
	public void teleportButtonMovesViewerToTarget() {
		// The coordinates are Bobby's join position, printed as doubles by Location.toString.
		assertShows(run("Alice /manage Bobby", "click Alice 26"), "Alice closed the inventory",
				"Alice teleported to 10.0 70.0 -5.0", "[Alice] You have been teleported to Bobby.");
	}

	@Test
	public void gameModeButtonsSetSurvivalAndCreative() {
		// Button 4 sets SURVIVAL and button 18 CREATIVE; each tells Bobby who changed his mode,
		// confirms to Alice and closes her menu, which is why the second check opens /manage
		// again.
		assertShows(run("Alice /manage Bobby", "click Alice 4"), "Bobby's game mode is now SURVIVAL",
				"[Bobby] You have been put in SURVIVAL mode by Alice.", "[Alice] Bobby's gamemode has been set to SURVIVAL.",
				"Alice closed the inventory");
		assertShows(run("Alice /manage Bobby", "click Alice 18"), "Bobby's game mode is now CREATIVE",
				"[Bobby] You have been put in CREATIVE mode by Alice.", "[Alice] Bobby's gamemode has been set to CREATIVE.",
				"Alice closed the inventory");
	}

	@Test
	public void buttonsReportTargetWhoLeft() {
		run("Alice /manage Bobby", "quit Bobby");
		// The quit line is swallowed by the first run; afterwards each of the six buttons must
		// print only the error and no "took" line, so every click stays cancelled with the target
		// gone.
		assertEquals("[Alice] Error: player not found.\n".repeat(6),
				run("click Alice 0", "click Alice 4", "click Alice 8", "click Alice 18", "click Alice 22", "click Alice 26"));
	}

	@Test
	public void refusalsOpenNoMenu() {
		assertEquals("[console] You must be a player!\n", run("console /manage Bobby"));
		assertEquals("[Carl] You don't have permission to perform this command.\n", run("Carl /manage Bobby"));
		assertEquals("[Alice] Usage: /manage <player>\n", run("Alice /manage"));
		assertEquals("[Alice] Usage: /manage <player>\n", run("Alice /manage Bobby Carl"));
		assertEquals("[Alice] Error: player not found.\n", run("Alice /manage Nobody"));
		assertEquals("[Alice] Could not find player 'Nobody'.\n", openByName("Nobody"));
		// From here Alice cannot see Bobby, which also holds for the two calls after this one:
		// openManager reports him with its own message, and the rod still prints "Showing options"
		// first.
		assertEquals("[Alice] Error: player not found.\n", run("hide Alice Bobby", "Alice /manage Bobby"));
		assertEquals("[Alice] Could not find player 'Bobby'.\n", openByName("Bobby"));
		assertEquals("[Alice] Showing options for Bobby.\n[Alice] Could not find player 'Bobby'.\n",
				run("hold Alice BLAZE_ROD", "rightclick Alice Bobby"));
	}

	@Test
	public void missingPermissionsShowInLoreAndRefuseClicks() {
		assertShows(run("Dave /manage Bobby"),
				"  0 FEATHER Ban player | You can't ban Bobby ! | Ask an admin for the permission 'gtadmin.bplayer'.",
				"  4 REDSTONE Update gamemode: Survival | You can't update Bobby's gamemode ! | Ask an admin for the permission 'gtadmin.ssurvival'.",
				"  8 ENDER_PEARL Kick player | You can't kick Bobby ! | Ask an admin for the permission 'gtadmin.kplayer'.",
				"  18 SUGAR Update gamemode: Creative | You can't update Bobby's gamemode! | Ask an admin for the permission 'gtadmin.screative'.",
				"  22 CHEST See inventory | You can't see Bobby's inventory! | Ask an admin for the permission 'gtadmin.seeinvplayer'.",
				"  26 BLAZE_POWDER Teleport | You can't teleport to Bobby! | Ask an admin for the permission 'gtadmin.tptoplayer'.");
		// Both game-mode buttons are refused with the same message, and no click prints a "took"
		// line.
		assertEquals("[Dave] You can't ban players!\n[Dave] You can't update a player's gamemode!\n[Dave] You can't kick players!\n"
				+ "[Dave] You can't update a player's gamemode!\n[Dave] You can't see inventories!\n[Dave] You can't teleport to players!\n",
				run("click Dave 0", "click Dave 4", "click Dave 8", "click Dave 18", "click Dave 22", "click Dave 26"));
	}

	@Test
	public void rightClickOpensNothingWithoutRodPlayerOrPermission() {
		// No output at all is expected for a click without the rod, a target that is no online
		// player (Zombie becomes a plain Entity), or a rod holder without permission.
		assertEquals("", run("hold Alice FEATHER", "rightclick Alice Bobby", "hold Alice BLAZE_ROD", "rightclick Alice Zombie",
				"hold Carl BLAZE_ROD", "rightclick Carl Bobby"));
	}

	@Test
	public void menuIsLockedButOtherInventoriesAreNot() {
		run("hold Bobby FEATHER", "hold Alice FEATHER", "Alice /manage Bobby");
		// Slot 1 is empty in the menu; raw slot 27 lies just past the 27-slot menu, so it hits
		// Alice's own FEATHER, and the empty output proves that click is cancelled too.
		assertEquals("", run("click Alice 1", "click Alice 27"));
		run("click Alice 22");
		// After button 22 the top inventory is Bobby's, so raw slot 0 is his FEATHER and the click
		// goes through.
		assertEquals("Alice took FEATHER from slot 0\n", run("click Alice 0"));
	}
}

// Stand-in for the game server's plug-in API: only what gtAdmin calls, not the real API.
package org.bukkit.entity;

/** Something in the world that can be right-clicked or click; a Player is one kind. */
public class Entity {
}

// A stand-in for the server API: no registry serves it.
package org.bukkit;

public enum Material {
	AIR, STONE, WALL_SIGN, WOODEN_DOOR, STONE_PLATE, WOOD_PLATE, LEVER, STONE_BUTTON, REDSTONE_WIRE
}

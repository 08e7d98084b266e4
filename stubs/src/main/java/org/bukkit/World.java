// A stand-in for the server API: no registry serves it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Player> players = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		// Unset spots read as air here, not as generated terrain.
		return blocks.computeIfAbsent(List.of(x, y, z), spot -> new Block(x, y, z));
	}

	public List<Player> getPlayers() {
		return players;
	}
}

// A stand-in for the server API: no registry serves it.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Material;

public class Block {
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private String[] lines = {"", "", "", ""};

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Unlike Bukkit's setType, this also sets the sign text, padded to four lines.
	 */
	public void setType(Material type, String... signLines) {
		this.type = type;
		lines = Arrays.copyOf(signLines, 4);
		Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
	}

	public Material getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockState getState() {
		String[] snapshot = lines.clone();
		return type == Material.WALL_SIGN ? (Sign) () -> snapshot : new BlockState() {};
	}
}

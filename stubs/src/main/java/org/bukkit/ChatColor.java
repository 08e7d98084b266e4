// A stand-in for the server API: no registry serves it.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

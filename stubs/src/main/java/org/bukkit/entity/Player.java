// A stand-in for the server API: no registry serves it.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final PrintStream out;

	public Player(String name, World world, PrintStream out) {
		this.name = name;
		this.world = world;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Goes to the console stream, not to a client as in Bukkit.
	 */
	@Override
	public void sendMessage(String message) {
		out.println("to " + name + ": " + message);
	}
}

// A stand-in for the server API: no registry serves it.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}

// A stand-in for the server API: no registry serves it.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}

// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.event;

public interface Listener {
}

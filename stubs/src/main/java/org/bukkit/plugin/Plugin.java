// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.plugin;

public interface Plugin {
}

// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.configuration;

public class Configuration extends ConfigurationSection {
}

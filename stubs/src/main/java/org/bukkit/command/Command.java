// Stand-in for the Bukkit API (not the real server): see README. The plugin calls no member of it.
package org.bukkit.command;

public class Command {
}

// Stand-in for the Bukkit API (not the real server): see README. Handlers run in this order.
package org.bukkit.event;

/**
 * Holds two of Bukkit's six priorities.
 */
public enum EventPriority {
  LOW, NORMAL
}

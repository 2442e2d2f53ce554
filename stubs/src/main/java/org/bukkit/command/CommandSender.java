// Stand-in for the Bukkit API (not the real server): see README. An interface, since a Player is
// both an OfflinePlayer and a CommandSender.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);

  boolean hasPermission(String node);
}

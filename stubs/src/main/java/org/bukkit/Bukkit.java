// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit;

import java.util.UUID;

public final class Bukkit {
  /** Set by the stand-in Server when it is created. */
  static Server server;

  public static Server getServer() {
    return server;
  }

  public static OfflinePlayer getOfflinePlayer(String name) {
    // Always gives an offline-mode UUID, unlike Bukkit, which may look the name up online.
    return server.player(name);
  }

  public static OfflinePlayer getOfflinePlayer(UUID uuid) {
    return server.getOfflinePlayer(uuid);
  }
}

// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.entity;

import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
  private final Server server;
  /** Each permission node's default from plugin.yml: true, false or op. */
  private final Map<String, String> permissionDefaults;
  /** Set by the stand-in server's console lines. */
  public boolean online, dead, op;

  public Player(Server server, String name, UUID uuid, Map<String, String> permissionDefaults) {
    super(name, uuid);
    this.server = server;
    this.permissionDefaults = permissionDefaults;
  }

  public boolean isOnline() {
    return online;
  }

  public boolean isDead() {
    return dead;
  }

  public Server getServer() {
    return server;
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[to " + getName() + "] " + message);
  }

  @Override
  public boolean hasPermission(String node) {
    String permissionDefault = permissionDefaults.get(node);
    // Ops lack nodes that plugin.yml does not list, whereas Bukkit grants ops any unregistered
    // node.
    return "true".equals(permissionDefault) || op && "op".equals(permissionDefault);
  }

  public void kickPlayer(String message) {
    online = false;
    System.out.println(getName() + " was kicked: " + message);
  }
}

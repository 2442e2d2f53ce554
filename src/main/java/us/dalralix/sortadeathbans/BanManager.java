/*
 * Puts a player's deathban into effect through the ban system. The ban expires banMinutes from
 * now, or never when banMinutes is zero or less.
 */
package us.dalralix.sortadeathbans;

import java.util.Date;

import org.bukkit.OfflinePlayer;

import us.dalralix.sortadeathbans.api.BanSystem;

public class BanManager {
  private final SDConfig config;
  private final BanSystem banSystem;

  public BanManager(SDConfig config, BanSystem banSystem) {
    this.config = config;
    this.banSystem = banSystem;
  }

  public void ban(OfflinePlayer player) {
    Date expiryDate;
    if (config.banMinutes > 0) {
      // 60L makes the product a long, so 30 minutes gives now plus 1,800,000 ms.
      expiryDate = new Date(System.currentTimeMillis() + config.banMinutes*60L*1000);
    } else {
      expiryDate = null;
    }
    banSystem.ban(player, expiryDate, config.banReason);
  }
}

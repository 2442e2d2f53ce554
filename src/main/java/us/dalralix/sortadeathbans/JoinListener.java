/*
 * Refuses logins from players the ban system reports as banned, with a kick message stating how
 * long the ban still runs. The remaining time is the expiry date minus now, in whole minutes,
 * formatted by SDLocale. When banMinutes is zero or less, the configured ban reason is shown
 * instead.
 */
package us.dalralix.sortadeathbans;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

import us.dalralix.sortadeathbans.api.BanSystem;

public class JoinListener implements Listener {
  private final SDConfig config;
  private final SDLocale locale;
  private final BanSystem banSystem;

  public JoinListener(SDConfig config, SDLocale locale, BanSystem banSystem) {
    this.config = config;
    this.locale = locale;
    this.banSystem = banSystem;
  }

  /**
   * LOW priority runs before handlers at NORMAL and above, which can still change the login
   * result.
   */
  @EventHandler(priority=EventPriority.LOW)
  public void onLogin(PlayerLoginEvent e) {
    Player player = e.getPlayer();
    if (banSystem.isBanned(player)) {
      long minutesLeft = getBanMinutesLeft(player);
      e.disallow(PlayerLoginEvent.Result.KICK_BANNED, getMsg(minutesLeft));
    }
  }

  private long getBanMinutesLeft(OfflinePlayer player) {
    Date expiryDate = banSystem.getExpiryDate(player);
    long minutesLeft;
    if (expiryDate == null) {
      // A ban without an expiry date counts as zero minutes left.
      minutesLeft = 0;
    } else {
      long timeLeft = expiryDate.getTime() - System.currentTimeMillis();
      // Conversion truncates, so 119,999 ms left gives 1 minute.
      minutesLeft = TimeUnit.MINUTES.convert(timeLeft, TimeUnit.MILLISECONDS);
    }
    return minutesLeft;
  }

  private String getMsg(long minutesLeft) {
    // Chooses the message by the current banMinutes setting, not by whether this particular ban
    // has an expiry date.
    return ChatColor.translateAlternateColorCodes('&',
          config.banMinutes>0 ? config.msgBan.replace("%duration%",
          locale.minutesToDaysHoursMinutes(minutesLeft)) : config.banReason);
  }
}

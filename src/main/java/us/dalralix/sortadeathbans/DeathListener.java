/*
 * Tracks deaths per player in the shared deaths map and bans players who reach deathsMax. Players
 * with the exempt permission are skipped. Otherwise the count rises by one. Reaching the limit
 * logs and broadcasts the ban, bans through BanManager, clears the count and schedules a kick; a
 * lower count is stored. On respawn, the player is sent how many deaths remain after a short
 * delay.
 */
package us.dalralix.sortadeathbans;

import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

class DeathListener implements Listener {
  private final BanManager banManager;
  private final Plugin plugin;
  private final SDConfig config;
  private final SDLocale locale;
  private final Logger log;
  private final Map<UUID, Integer> deaths;

  public DeathListener(BanManager banManager, Plugin plugin, SDConfig config, SDLocale locale, Logger log, Map<UUID, Integer> deaths) {
    this.banManager = banManager;
    this.plugin = plugin;
    this.config = config;
    this.locale = locale;
    this.log = log;
    this.deaths = deaths;
  }
  
  @EventHandler
  public void onDeath(PlayerDeathEvent e) {
    //Register the death and ban
    final Player player = e.getEntity();
    if (player.hasPermission("sdb.exempt")) return;
    UUID uuid = player.getUniqueId();
    int numDeaths;
    if (deaths.containsKey(uuid)) {
      // A first death starts at 1, so with deathsMax 3 the third death gives 3 and triggers the
      // ban. With deathsMax 1 or less, the first death does.
      numDeaths = deaths.get(uuid)+1;
    } else {
      numDeaths = 1;
    }

    if (numDeaths >= config.deathsMax) {
      String name = player.getName();
      log.info("Player " + name + " has reached the maximum number of deaths.");
      if (!config.msgBanBroadcast.equals("")) {
        player.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',
          config.msgBanBroadcast.replace("%player%", name)));
      }
      banManager.ban(player);
      // Cleared so that after the ban the player starts counting from zero again.
      deaths.remove(uuid);
      // The player is captured as a final local so the scheduled task can still reach it.
      new BukkitRunnable() {
        @Override
        public void run() {
          player.kickPlayer(locale.getDeathbanKickMessage());
        }
      }.runTask(plugin); //Kick on the next tick
      System.out.println(3);
    } else {
      deaths.put(uuid, numDeaths);
    }
  }
  
  @EventHandler
  public void onRespawn(PlayerRespawnEvent e) {
    //Send the player the death message
    final Player p = e.getPlayer();
    UUID uuid = p.getUniqueId();
    Integer deathsCurrent = deaths.get(uuid);
    // Players with no entry, such as exempt players, freshly banned ones or those whose count was
    // removed, get no message.
    if (deathsCurrent == null) return;
    // Computed before the delay, so with deathsMax 3 and 1 stored death the message says 2 even if
    // a regain happens meanwhile.
    final int deathsLeft = config.deathsMax - deathsCurrent;
    
    // Runs 10 server ticks after the respawn event rather than during it.
    new BukkitRunnable() {
    @Override
    public void run() {
      if (!config.msgDeath.equals("")) p.sendMessage(locale.getDeathsLeft(deathsLeft));
    }}.runTaskLater(plugin, 10L);
  }
}

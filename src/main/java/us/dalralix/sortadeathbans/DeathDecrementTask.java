/*
 * Repeating task that counts every tracked player's deaths back down over time. Each run lowers
 * every positive count in the shared deaths map by one and tells online, living players their new
 * allowance. Entries already at zero are dropped.
 */
package us.dalralix.sortadeathbans;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class DeathDecrementTask extends BukkitRunnable {
  private final SDConfig config;
  private final SDLocale locale;
  private final Map<UUID, Integer> deaths;

  public DeathDecrementTask(SDConfig config, SDLocale locale, Map<UUID, Integer> deaths) {
    this.config = config;
    this.locale = locale;
    this.deaths = deaths;
  }

  @Override
  public void run() {
    //Decrement every players' deaths until they = 0
    Iterator<Map.Entry<UUID, Integer>> iterator = deaths.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<UUID, Integer> e = iterator.next();
      if (e.getValue() > 0) {
        e.setValue(e.getValue()-1);
        //Send if player is online to the player
        Player p = Bukkit.getServer().getPlayer(e.getKey());
        if (p != null && p.isOnline() && !p.isDead()) {
          // Read after the decrement, so with deathsMax 3 and a count going from 2 to 1, the
          // player is told 2.
          int deathsLeft = config.deathsMax - deaths.get(e.getKey());
          if (!config.msgRegain.equals("")) {
            p.sendMessage(locale.getRegainMessage(deathsLeft));
          }
        }
      } else {
        //Remove entries that are already at 0
        iterator.remove();
      }
    }
  }
}

// Stand-in for the Bukkit API (not the real server): see README. Tasks run on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, scheduling twice does not throw.
 */
public abstract class BukkitRunnable implements Runnable {
  /** Runs on the next tick. */
  public void runTask(Plugin plugin) {
    Bukkit.getServer().schedule(this, 1, 0);
  }

  public void runTaskLater(Plugin plugin, long delay) {
    Bukkit.getServer().schedule(this, delay, 0);
  }

  public void runTaskTimer(Plugin plugin, long delay, long period) {
    Bukkit.getServer().schedule(this, delay, period);
  }
}

// Stand-in for the Bukkit API (not the real server): see README. The list lives in memory only.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
  public enum Type { NAME }

  private final Map<String, BanEntry> entries = new HashMap<>();

  /** The source is not kept: nothing reads it back. */
  public void addBan(String name, String reason, Date expires, String source) {
    entries.put(name, new BanEntry(reason, expires));
  }

  public void pardon(String name) {
    entries.remove(name);
  }

  public boolean isBanned(String name) {
    return getBanEntry(name) != null;
  }

  /** Null when the name has no entry or its entry has expired. */
  public BanEntry getBanEntry(String name) {
    BanEntry entry = entries.get(name);
    return entry == null || entry.getExpiration() != null && !entry.getExpiration().after(new Date()) ? null : entry;
  }
}

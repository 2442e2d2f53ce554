// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit;

import java.util.Date;

public class BanEntry {
  private final String reason;
  private final Date created = new Date(), expiration;

  BanEntry(String reason, Date expiration) {
    this.reason = reason;
    this.expiration = expiration;
  }

  public String getReason() {
    return reason;
  }

  public Date getExpiration() {
    return expiration;
  }

  public Date getCreated() {
    return created;
  }
}

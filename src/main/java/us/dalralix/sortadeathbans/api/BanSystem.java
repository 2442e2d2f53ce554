/*
 * Contract for banning, unbanning and querying players' bans, including the reason, expiry and
 * creation date. Every operation has a UUID overload and an OfflinePlayer overload, so callers can
 * pass whichever identifier they hold.
 */
package us.dalralix.sortadeathbans.api;

import java.util.Date;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public interface BanSystem {
	public void ban(UUID uuid, String reason);

	public void ban(OfflinePlayer player, String reason);

	public void ban(UUID uuid, Date expiry, String reason);

	public void ban(OfflinePlayer player, Date expiry, String reason);

	public void unban(UUID uuid);

	public void unban(OfflinePlayer player);

	public boolean isBanned(UUID uuid);

	public boolean isBanned(OfflinePlayer player);

	public String getBanReason(UUID uuid);

	public String getBanReason(OfflinePlayer player);

	public Date getExpiryDate(UUID uuid);

	public Date getExpiryDate(OfflinePlayer player);

	public Date getCreatedDate(UUID uuid);

	public Date getCreatedDate(OfflinePlayer player);
}

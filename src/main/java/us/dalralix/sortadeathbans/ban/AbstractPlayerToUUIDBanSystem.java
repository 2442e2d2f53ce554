/*
 * Base for ban systems that store bans by UUID: each OfflinePlayer overload turns the player into
 * its unique id and delegates to the matching UUID overload. Subclasses must implement all seven
 * UUID methods, which do the real work.
 */
package us.dalralix.sortadeathbans.ban;

import java.util.Date;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

import us.dalralix.sortadeathbans.api.BanSystem;

public abstract class AbstractPlayerToUUIDBanSystem implements BanSystem {
	@Override
	public void ban(OfflinePlayer player, Date expiry, String reason) {
		ban(getId(player), expiry, reason);
	}
	@Override
	public String getBanReason(OfflinePlayer player) {
		return getBanReason(getId(player));
	}
	@Override
	public void ban(OfflinePlayer player, String reason) {
		ban(getId(player), reason);
	}
	@Override
	public void unban(OfflinePlayer player) {
		unban(getId(player));
	}
	@Override
	public boolean isBanned(OfflinePlayer player) {
		return isBanned(getId(player));
	}
	@Override
	public Date getExpiryDate(OfflinePlayer player) {
		return getExpiryDate(getId(player));
	}
	@Override
	public Date getCreatedDate(OfflinePlayer player) {
		return getCreatedDate(getId(player));
	}
	/**
	 * Only the player's unique id is used, so a later name change does not affect lookups.
	 */
	private UUID getId(OfflinePlayer player) {
		return player.getUniqueId();
	}
}

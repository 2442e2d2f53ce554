/*
 * Mirror of the UUID-keyed base, for ban systems that work on OfflinePlayer objects: each UUID
 * overload looks the player up through the server and delegates to the matching OfflinePlayer
 * overload. Subclasses supply the server when constructed and must implement all seven
 * OfflinePlayer methods.
 */
package us.dalralix.sortadeathbans.ban;

import java.util.Date;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

import us.dalralix.sortadeathbans.api.BanSystem;

public abstract class AbstractUUIDToPlayerBanSystem implements BanSystem {
	/**
	 * Used here only to turn UUIDs into OfflinePlayer objects; subclasses can reuse it for their
	 * own server calls.
	 */
	protected Server server;
	protected AbstractUUIDToPlayerBanSystem(Server server) {
		this.server = server;
	}
	@Override
	public void ban(UUID uuid, String reason) {
		this.ban(this.getOfflinePlayer(uuid), reason);
	}
	@Override
	public void ban(UUID uuid, Date expiry, String reason) {
		this.ban(this.getOfflinePlayer(uuid), expiry, reason);
	}
	@Override
	public void unban(UUID uuid) {
		this.unban(this.getOfflinePlayer(uuid));
	}
	@Override
	public boolean isBanned(UUID uuid) {
		return this.isBanned(this.getOfflinePlayer(uuid));
	}
	@Override
	public String getBanReason(UUID uuid) {
		return this.getBanReason(this.getOfflinePlayer(uuid));
	}
	@Override
	public Date getExpiryDate(UUID uuid) {
		return this.getExpiryDate(this.getOfflinePlayer(uuid));
	}
	@Override
	public Date getCreatedDate(UUID uuid) {
		return this.getCreatedDate(this.getOfflinePlayer(uuid));
	}
	private OfflinePlayer getOfflinePlayer(UUID uuid) {
		return server.getOfflinePlayer(uuid);
	}
}

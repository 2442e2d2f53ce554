/*
 * Stores bans in the server's built-in name ban list, the same list the server itself consults.
 * UUID calls reach this class through the base class as OfflinePlayer objects, and every operation
 * then keys the ban list by the player's current name. The source name given at construction is
 * recorded as the source of every ban added here.
 */
package us.dalralix.sortadeathbans.ban;

import java.util.Date;
import java.util.UUID;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

import us.dalralix.sortadeathbans.SDConfig;

public class MinecraftBanSystemImpl extends AbstractUUIDToPlayerBanSystem {
	private final SDConfig config;
	private final String sourceName;
	public MinecraftBanSystemImpl(Server server, SDConfig config, String sourceName) {
		super(server);
		this.config = config;
		this.sourceName = sourceName;
	}
	@Override
	public void ban(OfflinePlayer player, String reason) {
		// A null expiry makes the ban list entry permanent.
		ban(player, null, reason);
	}
	@Override
	public void ban(OfflinePlayer player, Date expiry, String reason) {
		this.getBanList().addBan(player.getName(), reason, expiry, sourceName);
	}
	@Override
	public void unban(OfflinePlayer player) {
		this.getBanList().pardon(player.getName());
	}
	@Override
	public boolean isBanned(OfflinePlayer player) {
		return this.getBanList().isBanned(player.getName());
	}
	@Override
	public String getBanReason(OfflinePlayer player) {
		BanEntry e = getBanEntry(player);
		return e == null ? null : e.getReason();
	}
	@Override
	public Date getExpiryDate(OfflinePlayer player) {
		BanEntry e = getBanEntry(player);
		return e == null ? null : e.getExpiration();
	}
	@Override
	public Date getCreatedDate(OfflinePlayer player) {
		BanEntry e = getBanEntry(player);
		return e == null ? null : e.getCreated();
	}
	private BanList getBanList() {
		return this.server.getBanList(BanList.Type.NAME);
	}
	/**
	 * Returns null when the name has no entry, and the three getters pass that on as null.
	 */
	private BanEntry getBanEntry(OfflinePlayer player) {
		return this.getBanList().getBanEntry(player.getName());
	}
	private OfflinePlayer getOfflinePlayer(UUID uuid) {
		return server.getOfflinePlayer(uuid);
	}
}

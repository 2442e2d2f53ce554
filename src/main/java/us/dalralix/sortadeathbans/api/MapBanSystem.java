package us.dalralix.sortadeathbans.api;

import java.util.Map;
import java.util.UUID;

/**
 * Ban system that exposes its bans as a map of player ids to expiry times.
 */
public interface MapBanSystem extends BanSystem {
	/**
	 * Values are epoch millis of expiry, or -1 for a ban that never expires.
	 */
	public Map<UUID, Long> getMap();
}

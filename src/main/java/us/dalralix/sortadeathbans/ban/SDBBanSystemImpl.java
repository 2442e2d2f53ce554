/*
 * Keeps bans in its own map from UUID to expiry time in milliseconds, with -1 meaning no expiry.
 * Reasons and creation dates are not stored, so those getters return null. The constructor copies
 * the given map, or starts empty on null. Expired entries are removed lazily: isBanned and
 * getExpiryDate go through getUnexpired, which deletes a past-due entry and reports it as absent.
 */
package us.dalralix.sortadeathbans.ban;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import us.dalralix.sortadeathbans.api.MapBanSystem;

public class SDBBanSystemImpl extends AbstractPlayerToUUIDBanSystem implements MapBanSystem {
	private final Map<UUID, Long> map;
	public SDBBanSystemImpl(Map<UUID, Long> map) {
		if (map == null) {
			this.map = new HashMap<>();
		} else {
			this.map = new HashMap<>(map);
		}
	}
	@Override
	public Map<UUID, Long> getMap() {
		return Collections.unmodifiableMap(map);
	}
	@Override
	public void ban(UUID uuid, String reason) {
		ban(uuid, null, reason);
	}
	@Override
	public void ban(UUID uuid, Date expiry, String reason) {
		// -1 marks a ban without expiry
		map.put(uuid, expiry == null ? -1 : expiry.getTime());
	}
	@Override
	public void unban(UUID uuid) {
		map.remove(uuid);
	}
	@Override
	public boolean isBanned(UUID uuid) {
		return getUnexpired(uuid) != null;
	}
	@Override
	public String getBanReason(UUID uuid) {
		return null;
	}
	@Override
	public Date getExpiryDate(UUID uuid) {
		Long expiry = getUnexpired(uuid);
		return expiry != null && expiry >= 0 ? new Date(expiry) : null;
	}
	@Override
	public Date getCreatedDate(UUID uuid) {
		return null;
	}
	/**
	 * Example: a stored 1000 with the current time at 2000 removes the entry and returns null,
	 * while a stored -1 is returned untouched.
	 */
	private Long getUnexpired(UUID uuid) {
		Long expiry = this.map.get(uuid);
		if (expiry != null && expiry >= 0 && expiry <= System.currentTimeMillis()) {
			this.map.remove(uuid);
			return null;
		}
		return expiry;
	}
}

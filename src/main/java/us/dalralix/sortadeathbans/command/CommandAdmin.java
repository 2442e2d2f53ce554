/*
 * Handles an admin command for the map-backed ban system, with subcommands to list current bans
 * and to lift one by player name. The sender needs the sdb.admin permission, and the command only
 * works when the injected ban system exposes its ban map; otherwise it just reports that.
 * Returning false on missing arguments lets Bukkit show the command's usage.
 */
package us.dalralix.sortadeathbans.command;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import us.dalralix.sortadeathbans.SDConfig;
import us.dalralix.sortadeathbans.api.BanSystem;
import us.dalralix.sortadeathbans.api.MapBanSystem;

public class CommandAdmin implements CommandExecutor {
	private final SDConfig config;
	private final BanSystem banSystem;
	/**
	 * Twelve-hour month/day/year format with an AM/PM marker, used for listed expiry times.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a");

	public CommandAdmin(SDConfig config, BanSystem banSystem) {
		this.config = config;
		this.banSystem = banSystem;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!sender.hasPermission("sdb.admin")) {
			sender.sendMessage(ChatColor.GRAY + "You don't have permission.");
			return true;
		}
		if (!(banSystem instanceof MapBanSystem)) {
			sender.sendMessage("The built-in ban system is disabled, so this command will not function.");
			return true;
		}
		MapBanSystem bs = (MapBanSystem)banSystem;
		// Read-only view of the raw map, so entries whose expiry has passed but which no lookup
		// has purged yet are still listed.
		Map<UUID, Long> banned = bs.getMap();
		if (args.length < 1) {
			return false;
		}
		String sub = args[0].toLowerCase();
		if (sub.equals("list")) {
			if (banned.size() > 0) {
				if (banned.size() > 100) {
					sender.sendMessage(ChatColor.GRAY + "There are a lot of bans, only showing 100 of them.");
				}
				sender.sendMessage(ChatColor.DARK_GREEN + "Current deathbans:");
				int i = 0;
				for (Map.Entry<UUID, Long> entry : banned.entrySet()) {
					sender.sendMessage(Bukkit.getOfflinePlayer(entry.getKey()).getName() + " until " + dateFormat.format(new Date(entry.getValue())));
					// Stops after the 100th line, matching the notice printed above when there are
					// more.
					if (++i == 100) {
						break;
					}
				}
			} else {
				sender.sendMessage(ChatColor.GRAY + "There are no deathbans to show.");
			}
		} else if (sub.equals("unban")) {
			if (args.length < 2) {
				return false;
			}
			OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
			// For the map system this check goes through getUnexpired, so an expired ban is purged
			// and reported as absent instead of being lifted.
			if (!banSystem.isBanned(player)) {
				sender.sendMessage(ChatColor.GRAY + "There is no current deathban for " + player.getName() + ".");
			} else {
				banSystem.unban(player);
				sender.sendMessage(ChatColor.DARK_GREEN + "Player " + player.getName() + "'s deathban has been lifted.");
			}
		}
		return true;
	}
}

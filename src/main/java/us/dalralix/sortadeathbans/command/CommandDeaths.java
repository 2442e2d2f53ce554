/*
 * Handles a command that reports how many more deaths a player can take before being banned,
 * either for the sending player or, with an extra permission, for a named player. The remaining
 * count comes from the configured maximum minus the death count stored for that player's UUID in
 * the shared map.
 */
package us.dalralix.sortadeathbans.command;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.dalralix.sortadeathbans.SDConfig;
import us.dalralix.sortadeathbans.SDLocale;

public class CommandDeaths implements CommandExecutor {

    private final SDConfig config;
    private final SDLocale locale;
    private final Map<UUID, Integer> deaths;
    private final String noPerms = ChatColor.DARK_RED + "You don't have permission.";

    public CommandDeaths(SDConfig config, SDLocale locale, Map<UUID, Integer> deaths) {
        this.config = config;
        this.locale = locale;
        this.deaths = deaths;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A console sender with no argument has no player to look up, so it is stopped here,
        // before the permission check and the cast below.
        if(args.length < 1 && !(sender instanceof Player)){
            sender.sendMessage("You must specify a player.");
            return true;
        }
        if(!sender.hasPermission("sdb.command.deaths")){
            sender.sendMessage(noPerms);
            return true;
        }
        if(args.length == 0){
            // With no arguments the first check guarantees the sender is a Player, so this cast
            // holds.
            sender.sendMessage(locale.getDeathsLeft(getLivesRemaining((Player) sender)));
        }else{
            if(sender.hasPermission("sdb.command.deaths.other")) {
                @SuppressWarnings("deprecation")
                OfflinePlayer p = Bukkit.getOfflinePlayer(args[0]);
                sender.sendMessage(ChatColor.GRAY + p.getName() + " has "+getLivesRemaining(p)+" more deaths until they are banned.");
            }else{
                sender.sendMessage(noPerms);
            }
        }
        return true;
    }

    /**
     * Example: if deathsMax is 5 and 2 deaths are recorded, this returns 3; a player with no map
     * entry gets 5.
     */
    private int getLivesRemaining(OfflinePlayer player){
        if(deaths.containsKey(player.getUniqueId())){
            return config.deathsMax-deaths.get(player.getUniqueId());
        }
        return config.deathsMax;
    }
}

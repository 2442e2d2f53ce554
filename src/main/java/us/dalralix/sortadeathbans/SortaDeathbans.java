/*
 * Plugin entry point that wires the parts together and persists their state. onEnable writes the
 * default config and loads SDConfig and SDLocale, which everything built later depends on. It
 * reads saved death counts from data.yml into one HashMap, shared by the death listener, the
 * regain task and the deaths command. It then picks a ban system, builds BanManager and registers
 * the listeners, task and commands. onDisable writes the death counts back to data.yml and, for a
 * MapBanSystem, the ban map to bans.yml.
 */
package us.dalralix.sortadeathbans;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import us.dalralix.sortadeathbans.api.BanSystem;
import us.dalralix.sortadeathbans.api.MapBanSystem;
import us.dalralix.sortadeathbans.ban.MinecraftBanSystemImpl;
import us.dalralix.sortadeathbans.ban.SDBBanSystemImpl;
import us.dalralix.sortadeathbans.command.CommandAdmin;
import us.dalralix.sortadeathbans.command.CommandDeaths;

public class SortaDeathbans extends JavaPlugin implements Listener {
  /**
   * Set in onEnable; null until the plugin has been enabled.
   */
  private static SortaDeathbans instance;
  private SDConfig config;
  private SDLocale locale;
  private File dataFile;
  private FileConfiguration data;
  private File bansFile;
  private BanManager banManager;
  private BanSystem banSystem;
  /**
   * Passed by reference to the listener, task and command, so changes made by any of them are seen
   * by all and saved on disable.
   */
  private Map<UUID, Integer> deaths = new HashMap<>();

  public void onEnable() {
    instance = this; //Set an instance

    //Save default config and load it
    bansFile = new File(getDataFolder(), "bans.yml");
    dataFile = new File(getDataFolder(), "data.yml");
    saveDefaultConfig();
    config = SDConfig.load(getConfig(), getLogger());
    locale = new SDLocale(config);

    //Check data file
    if (dataFile.exists() && dataFile.isFile()) {
      data = YamlConfiguration.loadConfiguration(dataFile);
      // Each key under deaths is a UUID string and each value an Integer count, the layout
      // saveDeathMap writes.
      Set<Map.Entry<String, Object>> entrySet = data.getConfigurationSection("deaths").getValues(false).entrySet();
      for (Map.Entry<String, Object> entry : entrySet) {
        deaths.put(UUID.fromString(entry.getKey()), (Integer)entry.getValue());
      }
    } else {
      data = new YamlConfiguration();
    }

    //Initialize our listeners and schedule repeating task
    banSystem = createBanSystem();
    banManager = new BanManager(config, banSystem);
    getServer().getPluginManager().registerEvents(new DeathListener(banManager,
      this, config, locale, getLogger(), deaths), this);
    // With a regain interval of 0 or less, counts never go down on their own and only clear when a
    // player is banned.
    if (config.regainTicks > 0) {
      // The interval is used as both the first delay and the period.
      new DeathDecrementTask(config, locale, deaths).runTaskTimer(this,
        config.regainTicks, config.regainTicks);
    }

    //Register commands
    registerCommands();
  }
  
  private BanSystem createBanSystem() {
    BanSystem banSystem;
    if (config.bansCustomEnabled) {
      // A bans.yml that does not exist loads as an empty configuration, which leaves section null.
      FileConfiguration bans = YamlConfiguration.loadConfiguration(bansFile);
      ConfigurationSection section = bans.getConfigurationSection("bans");
      if (section == null) {
        banSystem = new SDBBanSystemImpl(null);
      } else {
        Map<String, Object> values = section.getValues(false);
        Map<UUID, Long> map = new HashMap<>(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
          try {
            // Keys that are not valid UUIDs are logged and skipped. YAML reads a small value such
            // as -1 back as an Integer, so any Number is taken as a long.
            map.put(UUID.fromString(entry.getKey()), ((Number)entry.getValue()).longValue());
          } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid UUID " + entry);
          }
        }
        banSystem = new SDBBanSystemImpl(map);
      }
      // JoinListener is registered only with the built-in system, since it enforces those bans at
      // login.
      getServer().getPluginManager().registerEvents(new JoinListener(config, locale, banSystem), this);
      getLogger().info("Built-in ban system enabled.");
    } else {
      banSystem = new MinecraftBanSystemImpl(getServer(), config, "SortaDeathbans");
      getLogger().info("Using Minecraft ban system.");
    }
    return banSystem;
  }
  
  /**
   * @return The current instance of the plugin
   */
  public static SortaDeathbans getInstance() {
    return instance;
  }

  /**
   * Retrieves the loaded config
   * @return The loaded and current config
   */
  public SDConfig getSDConfig() {
    return config;
  }
  
  public void onDisable() {
    // Deaths are saved before bans, and each failure is logged on its own, so one does not stop
    // the other.
    saveDeathMap();
    saveBans();
  }
  
  private void saveBans() {
    // Loading the existing file first keeps any other keys in bans.yml, and only the bans key is
    // replaced.
    FileConfiguration bans = YamlConfiguration.loadConfiguration(bansFile);
    // Ban systems that are not a MapBanSystem are not written here.
    if (!(banSystem instanceof MapBanSystem)) return;
    MapBanSystem bs = (MapBanSystem)banSystem;
    Map<UUID, Long> map = bs.getMap();
    Map<String, Long> bansString = new HashMap<>();
    for (Map.Entry<UUID, Long> entry : map.entrySet()) {
      bansString.put(entry.getKey().toString(), entry.getValue());
    }
    bans.set("bans", bansString);
    attemptSave(bans, bansFile);
  }

  private void saveDeathMap() {
    //Save data file with all deaths
    Map<String, Integer> deathsString = new HashMap<>(deaths.size());
    for (Map.Entry<UUID, Integer> entry : deaths.entrySet()) {
      // Zero counts are left out, so the file lists only players who still have deaths counted.
      if (entry.getValue() > 0) deathsString.put(entry.getKey().toString(), entry.getValue());
    }
    // set replaces the whole deaths section, so players missing from the map drop out of the file.
    data.set("deaths", deathsString);
    attemptSave(data, dataFile);
  }

  private void attemptSave(FileConfiguration config, File file) {
    try {
      config.save(file);
    } catch (IOException e) {
      // The error is logged and not rethrown, so disabling carries on even when a file cannot be
      // written.
      getLogger().log(Level.SEVERE, "Could not save config to " + file, e);
    }
  }

  private void registerCommands() {
    // getCommand returns null for a command not declared in plugin.yml.
    getCommand("deaths").setExecutor(new CommandDeaths(config, locale, deaths));
    // The admin command works on the same ban system instance used for deathbans.
    getCommand("sdb").setExecutor(new CommandAdmin(config, banSystem));
  }
}

// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private String name;
  private File dataFolder;
  private Map<String, PluginCommand> commands;
  private FileConfiguration config;

  /** Called by the stand-in server before onEnable. */
  public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
    this.server = server;
    this.name = name;
    this.dataFolder = dataFolder;
    this.commands = commands;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public File getDataFolder() {
    return dataFolder;
  }

  /** Copies config.yml from the plugin's jar into the data folder unless it is there already. */
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (file.exists()) return;
    dataFolder.mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The data folder's config.yml, read once. */
  public FileConfiguration getConfig() {
    // Unlike Bukkit, the jar's config.yml is not attached as defaults.
    if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    return config;
  }

  public Logger getLogger() {
    // Bukkit's plugin logger also prefixes messages with the name.
    return Logger.getLogger(name);
  }

  public Server getServer() {
    return server;
  }

  /** The command of that name from plugin.yml, or null. */
  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }
}

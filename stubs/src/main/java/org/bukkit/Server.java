// Stand-in for the Bukkit server (not the real one): it loads one plugin, ticks its tasks, runs its
// events and commands, and takes console lines that play the players' part. See README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private static final class Task {
    final Runnable runnable;
    final long period;
    long due;

    Task(Runnable runnable, long due, long period) {
      this.runnable = runnable;
      this.due = due;
      this.period = period;
    }
  }

  private final File root;
  private final Map<UUID, Player> players = new HashMap<>();
  private final Map<String, String> permissionDefaults = new HashMap<>();
  private final BanList nameBans = new BanList();
  private final PluginManager pluginManager = new PluginManager();
  private final List<Task> tasks = new ArrayList<>();
  private long currentTick;
  private JavaPlugin plugin;
  private final CommandSender console = new CommandSender() {
    @Override
    public void sendMessage(String message) {
      System.out.println(message);
    }

    @Override
    public boolean hasPermission(String node) {
      return true;
    }
  };

  /** The plugin's data folder will be plugins/NAME under root, the working folder. */
  public Server(File root) {
    this.root = root;
    Bukkit.server = this;
  }

  /** Usage: java -jar bukkit-standin.jar PLUGIN.jar; console lines as the README lists. */
  public static void main(String[] args) throws Exception {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
    Server server = new Server(new File("."));
    server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
      } catch (Exception e) {
        e.printStackTrace();
      }
      lines.add("stop");
    });
    reader.setDaemon(true);
    reader.start();
    // 20 ticks a second; console lines are handled between ticks on this thread.
    for (long next = System.nanoTime(); ; ) {
      String line = lines.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
      try {
        if (line == null) {
          server.tick();
          next += 50_000_000L;
        } else if (line.trim().equals("stop")) {
          server.stop();
          return;
        } else {
          server.console(line.trim());
        }
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /** Reads plugin.yml through the loader, creates the main class and enables it. */
  @SuppressWarnings("unchecked")
  public void load(ClassLoader loader) throws Exception {
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    String name = (String) description.get("name");
    Map<String, PluginCommand> commands = new HashMap<>();
    ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
        .forEach((label, command) -> commands.put(label, new PluginCommand((String) command.get("usage"))));
    ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
        .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.get("default"))));
    plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(this, name, new File(root, "plugins/" + name), commands);
    plugin.onEnable();
  }

  public void stop() {
    plugin.onDisable();
  }

  /** Runs each task that is due on the next tick. */
  public void tick() {
    currentTick++;
    for (Task task : new ArrayList<>(tasks)) {
      if (task.due > currentTick) continue;
      task.runnable.run();
      if (task.period > 0) {
        task.due += task.period;
      } else {
        tasks.remove(task);
      }
    }
  }

  /** A period of 0 runs the task once. */
  public void schedule(Runnable task, long delay, long period) {
    tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
  }

  /** One console line: join, die, respawn, op, as NAME COMMAND, or a plugin command. */
  public void console(String line) {
    String[] words = line.split(" ", 2);
    String verb = words[0];
    if (words.length < 2 || !List.of("join", "die", "respawn", "op", "as").contains(verb)) {
      command(console, line);
      return;
    }
    String[] rest = words[1].split(" ", 2);
    Player player = player(rest[0]);
    switch (verb) {
      case "join":
        // A name ban refuses the join here before any PlayerLoginEvent is fired, unlike Bukkit,
        // which fires the event with a banned result that listeners can change.
        BanEntry ban = nameBans.getBanEntry(player.getName());
        if (ban != null) {
          System.out.println(player.getName() + " could not join: " + ban.getReason());
          return;
        }
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        if (login.getKickMessage() != null) {
          System.out.println(player.getName() + " could not join: " + login.getKickMessage());
          return;
        }
        player.online = true;
        player.dead = false;
        System.out.println(player.getName() + " joined the game");
        break;
      case "die":
        if (!player.isOnline()) {
          System.out.println(player.getName() + " is not online");
          return;
        }
        player.dead = true;
        pluginManager.callEvent(new PlayerDeathEvent(player));
        break;
      case "respawn":
        player.dead = false;
        pluginManager.callEvent(new PlayerRespawnEvent(player));
        break;
      case "op":
        player.op = true;
        break;
      default:
        command(player, rest.length > 1 ? rest[1] : "");
    }
  }

  private void command(CommandSender sender, String line) {
    String[] words = line.replaceFirst("^/", "").split(" ");
    PluginCommand command = plugin.getCommand(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command: " + line);
    } else {
      command.execute(sender, words[0], List.of(words).subList(1, words.length).toArray(new String[0]));
    }
  }

  /** The known player of that name, or a new one with the offline-mode UUID. */
  Player player(String name) {
    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    return players.computeIfAbsent(uuid, id -> new Player(this, name, id, permissionDefaults));
  }

  public OfflinePlayer getOfflinePlayer(UUID uuid) {
    OfflinePlayer player = players.get(uuid);
    return player == null ? new OfflinePlayer(null, uuid) : player;
  }

  public Player getPlayer(UUID uuid) {
    Player player = players.get(uuid);
    return player != null && player.isOnline() ? player : null;
  }

  /**
   * Any type gives the same name list in this stub, unlike Bukkit, which keeps separate name and
   * IP ban lists.
   */
  public BanList getBanList(BanList.Type type) {
    return nameBans;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public void broadcastMessage(String message) {
    console.sendMessage(message);
    for (Player player : players.values()) {
      if (player.isOnline()) player.sendMessage(message);
    }
  }
}

/*
 * Base class that starts the plugin in a fresh temporary folder for each test and turns everything
 * it prints into strings. System.out is swapped for a buffer, and the plugin's logger is echoed
 * into it with a "[log] " prefix. The helpers start or restart the server, feed it console lines,
 * advance ticks and write YAML settings. Each helper returns and clears what was printed since the
 * last call, so every assertion sees only the output of its own step.
 */
package us.dalralix.sortadeathbans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plugin into the stand-in server from the test classpath, as its console does, and
 * collects what the server prints and the plugin logs.
 */
public abstract class StandInServerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  protected File dataFolder;
  protected Server server;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final PrintStream systemOut = System.out;
  /**
   * Records on the logger named SortaDeathbans, and on loggers below it, reach the captured stream
   * through logHandler.
   */
  private final Logger log = Logger.getLogger("SortaDeathbans");
  private final Handler logHandler = new Handler() {
    @Override
    public void publish(LogRecord record) {
      System.out.println("[log] " + record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  };

  @Before
  public void captureOutput() {
    dataFolder = new File(folder.getRoot(), "plugins/SortaDeathbans");
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    log.addHandler(logHandler);
  }

  @After
  public void restoreOutput() {
    System.setOut(systemOut);
    // The logger outlives the test, so without removing the handler here each later test would
    // print every record once more.
    log.removeHandler(logHandler);
  }

  /** Starts the plugin, first setting the given config keys and values; returns what it printed. */
  protected String start(Object... settings) throws Exception {
    File file = new File(dataFolder, "config.yml");
    if (settings.length > 0) {
      // On a restart the settings go over the existing config.yml, and on the first start over the
      // bundled default, so earlier settings survive.
      configure(file.exists() ? file : new File("src/main/resources/config.yml"), file, settings);
    }
    server = new Server(folder.getRoot());
    server.load(getClass().getClassLoader());
    // Each call builds a new Server, which replaces the static Bukkit.server; calling start again
    // after stop reloads from the same data folder.
    return printed();
  }

  protected static void configure(File from, File to, Object... settings) throws IOException {
    YamlConfiguration config = YamlConfiguration.loadConfiguration(from);
    for (int i = 0; i < settings.length; i += 2) {
      // Settings come as path and value pairs; an odd count throws on the missing value, and a
      // null value removes the key.
      config.set((String) settings[i], settings[i + 1]);
    }
    config.save(to);
  }

  /** Console lines, one after another; returns what they printed. */
  protected String run(String... lines) {
    for (String line : lines) {
      server.console(line);
    }
    return printed();
  }

  protected String ticks(int count) {
    for (int i = 0; i < count; i++) {
      server.tick();
    }
    return printed();
  }

  private String printed() {
    String text = out.toString(StandardCharsets.UTF_8);
    out.reset();
    return text;
  }

  protected static UUID uuid(String name) {
    // This is the same offline-mode UUID the server derives for a name, so bans written to
    // bans.yml by uuid match players who join later.
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }
}

// Stand-in for the Bukkit API (not the real server): see README. YAML goes through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
  /** A missing or empty file gives an empty configuration; each YAML mapping becomes a section. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (!file.isFile()) return config;
    try (Reader in = Files.newBufferedReader(file.toPath())) {
      Object root = new Yaml().load(in);
      if (root instanceof Map<?, ?> map) fill(config, map);
    } catch (IOException e) {
      // A read failure throws here in this stub, unlike Bukkit, which logs it and returns the
      // configuration.
      throw new UncheckedIOException(e);
    }
    return config;
  }

  private static void fill(ConfigurationSection section, Map<?, ?> map) {
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof Map<?, ?> child) {
        ConfigurationSection childSection = new ConfigurationSection();
        fill(childSection, child);
        value = childSection;
      }
      section.set(String.valueOf(entry.getKey()), value);
    }
  }

  @Override
  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (Writer out = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(toMap(this), out);
    }
  }

  private static Map<String, Object> toMap(ConfigurationSection section) {
    Map<String, Object> map = new LinkedHashMap<>();
    section.getValues(false).forEach((key, value) ->
        map.put(key, value instanceof ConfigurationSection child ? toMap(child) : value));
    return map;
  }
}

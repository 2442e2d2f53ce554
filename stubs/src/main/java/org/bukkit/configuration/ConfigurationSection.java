// Stand-in for the Bukkit API (not the real server): see README. Paths are dotted, as a.b.c.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps no defaults, so a missing path never falls back to one as in Bukkit.
 */
public class ConfigurationSection {
  private final Map<String, Object> values = new LinkedHashMap<>();

  private Object get(String path) {
    int dot = path.indexOf('.');
    if (dot < 0) return values.get(path);
    ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
    return section == null ? null : section.get(path.substring(dot + 1));
  }

  /** Creates the sections on the way; a null value removes the key. */
  public void set(String path, Object value) {
    int dot = path.indexOf('.');
    if (dot < 0) {
      if (value == null) {
        values.remove(path);
      } else {
        values.put(path, value);
      }
      return;
    }
    String key = path.substring(0, dot);
    if (!(values.get(key) instanceof ConfigurationSection)) values.put(key, new ConfigurationSection());
    ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
  }

  public boolean isSet(String path) {
    return get(path) != null;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    return getInt(path, 0);
  }

  public int getInt(String path, int def) {
    return get(path) instanceof Number number ? number.intValue() : def;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  /** Null when the path holds no section. */
  public ConfigurationSection getConfigurationSection(String path) {
    return get(path) instanceof ConfigurationSection section ? section : null;
  }

  /** The keys of this section and their values; only the shallow form (false) is called. */
  public Map<String, Object> getValues(boolean deep) {
    return new LinkedHashMap<>(values);
  }
}

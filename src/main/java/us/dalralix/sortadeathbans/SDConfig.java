/*
 * Holds the plugin's settings as final public fields read from the YAML config. load first
 * compares the file's version key with VERSION and only logs a warning when it is missing or
 * different. It then reads every value whether or not the check passed. Noun pairs the singular
 * and plural forms of a word and picks one by count, for SDLocale's messages.
 */
package us.dalralix.sortadeathbans;

import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;

public class SDConfig {
  /**
   * Config version this code expects; any other number only produces a warning.
   */
  private static final int VERSION = 2;

  public final String msgDeath, msgBan, msgBanBroadcast, msgRegain;
  /**
   * Words used when phrasing counts of deaths and durations.
   */
  public final SDConfig.Noun deaths, minutes, hours, days;
  public final String banReason;
  public final int deathsMax, banMinutes;
  /**
   * Ticks between death decrements; 0 or less means no regain task is scheduled.
   */
  public final long regainTicks;
  public final boolean bansCustomEnabled;

  public static SDConfig load(FileConfiguration config, Logger log) {
    versionCheck(config, log);
    return loadOptions(config);
  }

  /**
   * Both forms are required to be non-null, so a missing localization key makes loading fail with
   * a NullPointerException.
   */
  public final static class Noun {
    public final String singular, plural;

    public Noun(String singular, String plural) {
      this.singular = Objects.requireNonNull(singular);
      this.plural = Objects.requireNonNull(plural);
    }

    /**
     * Only 1 and -1 take the singular; 0, 2 and -2 take the plural.
     */
    public String get(long amount) {
      return (amount == 1 || amount == -1) ? singular : plural;
    }
  }

  public SDConfig(String msgDeath, String msgBan, String msgBanBroadcast,
      String msgRegain, Noun deaths, String banReason, Noun minutes, Noun hours,
      Noun days, int deathsMax, int banMinutes, long regainTicks,
      boolean bansCustomEnabled) {
    this.msgDeath = msgDeath;
    this.msgBan = msgBan;
    this.msgBanBroadcast = msgBanBroadcast;
    this.msgRegain = msgRegain;
    this.deaths = deaths;
    this.banReason = banReason;
    this.minutes = minutes;
    this.hours = hours;
    this.days = days;
    this.deathsMax = deathsMax;
    this.banMinutes = banMinutes;
    this.regainTicks = regainTicks;
    this.bansCustomEnabled = bansCustomEnabled;
  }

  private static boolean versionCheck(FileConfiguration config, Logger log) {
    // A missing key only warns, and loading carries on with whatever values the file holds.
    if (!config.isSet("version")) {
      log.warning("The config.yml does not have a version number. You should regenerate it.");
      return false;
    }
    // -1 is returned when the value is not an int, which never matches VERSION and so also warns.
    int currentVersion = config.getInt("version", -1);
    if (currentVersion!=VERSION) {
      log.warning("The config.yml is version " + currentVersion + " but the latest version is " + VERSION + ". You should regenerate it.");
      return false;
    }
    return true;
  }

  private static SDConfig loadOptions(Configuration config) {
    // Load nouns
    String minutesSingular = config.getString("localization.minutessingular");
    String minutesPlural = config.getString("localization.minutesplural");
    String hoursSingular = config.getString("localization.hourssingular");
    String hoursPlural = config.getString("localization.hoursplural");
    String daysSingular = config.getString("localization.dayssingular");
    String daysPlural = config.getString("localization.daysplural");
    String deathSingular = config.getString("localization.deathnamesingular");
    String deathPlural = config.getString("localization.deathnameplural");

    // Load messages
    String msgDeath = config.getString("messages.death");
    String msgBan = config.getString("messages.ban");
    String msgBanBroadcast = config.getString("messages.banbroadcast");
    String msgRegain = config.getString("messages.regaindeath");
    String banReason = config.getString("messages.banreason");

    // Load settings
    int deathsMax = config.getInt("maxdeaths");
    // 0 or less is treated elsewhere as a permanent ban.
    int banMinutes = config.getInt("banminutes");
    // The file gives minutes; 1200 ticks is one minute at 20 ticks per second, so 5 minutes gives
    // 6000 ticks.
    int regainTicks = config.getInt("deathregainintervalminutes")*1200;
    boolean bansCustomEnabled = config.getBoolean("custombansystem");

    return new SDConfig(
      msgDeath,
      msgBan,
      msgBanBroadcast,
      msgRegain,
      new SDConfig.Noun(deathSingular, deathPlural),
      banReason,
      new SDConfig.Noun(minutesSingular, minutesPlural),
      new SDConfig.Noun(hoursSingular, hoursPlural),
      new SDConfig.Noun(daysSingular, daysPlural),
      deathsMax,
      banMinutes,
      regainTicks,
      bansCustomEnabled
    );
  }
}

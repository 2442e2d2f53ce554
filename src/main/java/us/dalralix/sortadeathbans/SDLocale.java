/*
 * Builds player-facing text from the configured messages. It fills the %deaths%, %deathname% and
 * %duration% placeholders and picks singular or plural nouns by count. It then turns &-prefixed
 * codes into Minecraft colours. Durations are split into days, hours and minutes, with parts that
 * are zero left out.
 */
package us.dalralix.sortadeathbans;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;
import org.bukkit.ChatColor;

public class SDLocale {
  private final SDConfig config;

  public SDLocale(SDConfig config) {
    this.config = config;
  }

  public String minutesToDaysHoursMinutes(long minutes) {
    //Make sure the value is not negative
    Validate.isTrue(minutes>=0);

    long dayCount = TimeUnit.MINUTES.toDays(minutes);
    // For 1,565 minutes: 1 day, 26 total hours minus 24 gives 2 hours, and 1,565 minus 26 times 60
    // gives 5 minutes.
    long hourCount = TimeUnit.MINUTES.toHours(minutes)-(dayCount*24);
    long minuteCount = minutes-(TimeUnit.MINUTES.toHours(minutes)*60);

    return getTimeText(dayCount, hourCount, minuteCount);
  }

  private String getTimeText(long days, long hours, long minutes) {
    StringBuilder sb = new StringBuilder();
    // Append numbers and nouns
    if (days>0) {
      sb.append(days).append(' ').append(pluralize(days, config.days));
      if (hours>0 || minutes>0) {
        // A separator is added only if a later nonzero part will follow, so 2 days with no hours
        // or minutes gives just the day part.
        sb.append(", ");
      }
    }
    if (hours>0) {
      sb.append(hours).append(' ').append(pluralize(hours, config.hours));
      if (minutes>0) {
        sb.append(", ");
      }
    }
    if (minutes>0) {
      sb.append(minutes).append(' ').append(pluralize(minutes, config.minutes));
    }
    // Zero minutes leaves the builder empty, so a fixed phrase is returned that does not come from
    // the config.
    if (sb.length() == 0) {
      return "a moment";
    } else {
      return sb.toString();
    }
  }

  public String getDeathsLeft(int deathsLeft) {
    //Replace vars and translate colors
    return translateColor(config.msgDeath
      .replace("%deaths%", String.valueOf(deathsLeft))
      .replace("%deathname%", pluralize(deathsLeft, config.deaths))
    );
  }

  public String getRegainMessage(int deathsLeft) {
    String deathNoun = pluralize(deathsLeft, config.deaths);
    return translateColor(config.msgRegain
      .replace("%deaths%", Integer.toString(deathsLeft))
      .replace("%deathname%", deathNoun)
    );
  }

  public String getDeathbanKickMessage() {
    String msg;
    if (config.banMinutes > 0) {
      // Shows the full configured ban length, not the time remaining, since it is sent at the
      // moment of the ban.
      msg = config.msgBan.replace("%duration%", minutesToDaysHoursMinutes(config.banMinutes));
    } else {
      msg = config.banReason; //Permanent ban
    }
    return translateColor(msg);
  }

  private String pluralize(long amount, SDConfig.Noun noun) {
    return noun.get(amount);
  }

  private String translateColor(String s) {
    return ChatColor.translateAlternateColorCodes('&', s);
  }
}

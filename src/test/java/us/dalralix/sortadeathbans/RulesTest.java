/*
 * Tests the pure rules without a server: duration text and singular forms from an SDLocale built
 * on the bundled config.yml, and expiry handling in an SDBBanSystemImpl given a map directly.
 */
package us.dalralix.sortadeathbans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import us.dalralix.sortadeathbans.ban.SDBBanSystemImpl;

public class RulesTest {
  /**
   * The path is relative, so these tests must run from the project root.
   */
  private final SDLocale locale = new SDLocale(SDConfig.load(
      YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml")), Logger.getGlobal()));

  @Test
  public void durationTextSplitsDaysHoursAndMinutes() {
    // 1500 minutes is 1 day (1440) plus 60 minutes, which is 1 hour; a minutes part of zero is
    // left out.
    assertEquals("1 day, 1 hour", locale.minutesToDaysHoursMinutes(1500));
    // 3061 = 2 × 1440 + 3 × 60 + 1.
    assertEquals("2 days, 3 hours, 1 minute", locale.minutesToDaysHoursMinutes(3061));
    assertEquals("5 minutes", locale.minutesToDaysHoursMinutes(5));
    // Zero minutes gives "a moment" instead of an empty string.
    assertEquals("a moment", locale.minutesToDaysHoursMinutes(0));
  }

  @Test(expected = IllegalArgumentException.class)
  public void negativeDurationIsRejected() {
    locale.minutesToDaysHoursMinutes(-1);
  }

  @Test
  public void onlyOneAndMinusOneTakeTheSingular() {
    assertTrue(locale.getDeathsLeft(1).contains("1 more death until"));
    // -1 also takes the singular; 0 takes the plural, checked here through the regain message.
    assertTrue(locale.getDeathsLeft(-1).contains("-1 more death until"));
    assertTrue(locale.getRegainMessage(0).contains("0 more deaths until"));
  }

  @Test
  public void expiredBansAreGoneAndPermanentOnesStay() {
    UUID permanent = UUID.randomUUID(), expired = UUID.randomUUID(), timed = UUID.randomUUID();
    long future = System.currentTimeMillis() + 60_000;
    // -1 marks a permanent ban, and an expiry of the current time already counts as over.
    SDBBanSystemImpl bans = new SDBBanSystemImpl(Map.of(permanent, -1L, expired, System.currentTimeMillis(), timed, future));
    assertTrue(bans.isBanned(permanent));
    assertNull(bans.getExpiryDate(permanent));
    assertFalse(bans.isBanned(expired));
    // The expired entry is removed from the map, not just reported as not banned.
    assertFalse(bans.getMap().containsKey(expired));
    assertEquals(new Date(future), bans.getExpiryDate(timed));
  }
}

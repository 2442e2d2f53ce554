/*
 * Checks the death cycle against the server's tick clock: deaths are counted, the count message
 * follows respawn by ten ticks, the last allowed death bans and kicks one tick later, refused
 * logins quote the time left, and a timed interval hands a death back. Each test advances ticks
 * explicitly, so a change to any of the plugin's delays shows up here.
 */
package us.dalralix.sortadeathbans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DeathBanTest extends StandInServerTest {
  @Test
  public void deathIsCountedAndToldTenTicksAfterRespawn() throws Exception {
    start();
    run("join Steve", "die Steve", "respawn Steve");
    // Nine ticks print nothing and the tenth prints the message, which fixes the delay at exactly
    // ten ticks after respawn.
    assertEquals("", ticks(9));
    assertEquals("[to Steve] §7You have 2 more deaths until you are banned.\n", ticks(1));
    run("die Steve", "respawn Steve");
    // The second death leaves one, and the message takes the singular "death".
    assertTrue(ticks(10).contains("You have 1 more death until"));
  }

  @Test
  public void emptyDeathMessageSendsNothing() throws Exception {
    // An empty death message text suppresses the message entirely instead of sending an empty
    // line.
    start("messages.death", "");
    run("join Steve", "die Steve", "respawn Steve");
    assertEquals("", ticks(20));
  }

  @Test
  public void lastDeathBansAndKicksOnTheNextTick() throws Exception {
    start("maxdeaths", 2);
    // Alex is online so that he receives the broadcast about Steve's ban.
    run("join Steve", "join Alex", "die Steve", "respawn Steve");
    String death = run("die Steve");
    assertTrue(death.contains("[log] Player Steve has reached the maximum number of deaths."));
    assertTrue(death.contains("[to Alex] §4Steve died too many times and has been banned."));
    // The kick is not in the output of the death line itself; it waits for the next tick.
    assertFalse(death.contains("kicked"));
    assertTrue(ticks(1).contains("Steve was kicked: §4You died too many times. You are banned for 1 day."));
    assertTrue(run("join Steve").contains(
        "Steve could not join: §4You died too many times. You are banned for 23 hours, 59 minutes."));
    // The ban resets the count, so Steve is back to 2 more deaths.
    assertTrue(run("deaths Steve").contains("Steve has 2 more deaths"));
  }

  @Test
  public void permanentBanKicksAndRefusesWithTheReason() throws Exception {
    start("banminutes", 0, "maxdeaths", 1);
    // With banminutes set to 0, the ban has no end, so the kick and the refusal give the reason
    // with no duration.
    run("join Steve", "die Steve");
    String reason = "§4You died too many times and have been banned.";
    assertTrue(ticks(1).contains("Steve was kicked: " + reason));
    assertTrue(run("join Steve").contains("Steve could not join: " + reason));
  }

  @Test
  public void loginIsRefusedOnlyUntilTheBanEnds() throws Exception {
    File bans = new File(dataFolder, "bans.yml");
    // Steve's ban ended a second ago and Alex's ends in 90 seconds, which is shown as 1 minute.
    configure(bans, bans, "bans." + uuid("Steve"), System.currentTimeMillis() - 1000,
        "bans." + uuid("Alex"), System.currentTimeMillis() + 90_000);
    start();
    assertTrue(run("join Steve").contains("Steve joined the game"));
    assertTrue(run("join Alex").contains("Alex could not join: §4You died too many times. You are banned for 1 minute."));
  }

  @Test
  public void eachIntervalGivesEveryCountedPlayerADeathBack() throws Exception {
    start("deathregainintervalminutes", 1);
    run("join Steve", "join Alex", "die Steve", "respawn Steve", "die Steve", "respawn Steve", "die Alex");
    // A 1-minute interval is 1200 ticks: ticks 1 to 1199 give nothing, and the next one gives the
    // regain.
    assertFalse(ticks(1199).contains("regained"));
    String regain = ticks(1);
    assertEquals("[to Steve] §2You regained a death. You have 2 more deaths until you are banned.\n", regain);
    // Alex receives no message, yet his count still rises back to 3.
    assertTrue(run("deaths Alex").contains("Alex has 3 more deaths"));
  }
}

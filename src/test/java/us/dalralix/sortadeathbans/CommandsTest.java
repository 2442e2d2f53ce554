/*
 * Drives the /deaths and /sdb commands through console lines on a freshly started server and
 * compares the printed text exactly, so any change to a message's wording or colour code breaks
 * these tests. Replies to a player come prefixed with "[to NAME]", and replies to the console come
 * bare.
 */
package us.dalralix.sortadeathbans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.junit.Test;

public class CommandsTest extends StandInServerTest {
  /**
   * The server prints this usage text when the sdb command's executor returns false; the trailing
   * newline comes from println.
   */
  private static final String USAGE = "/sdb list | /sdb unban <player>\n";

  @Test
  public void deathsShowsOwnAndOtherPlayersDeathsLeft() throws Exception {
    start();
    // Under the default settings, one death leaves Steve two more before a ban.
    run("join Steve", "die Steve");
    assertEquals("[to Steve] §7You have 2 more deaths until you are banned.\n", run("as Steve /deaths"));
    assertEquals("§7Steve has 2 more deaths until they are banned.\n", run("deaths Steve"));
    // Alex gets the lookup of another player only after the op line; without it the same command
    // is refused, as the next test shows.
    assertEquals("[to Alex] §7Steve has 2 more deaths until they are banned.\n", run("op Alex", "as Alex /deaths Steve"));
  }

  @Test
  public void deathsNeedsAPlayerFromTheConsoleAndPermissionForOthers() throws Exception {
    start();
    // The console passes every permission check, yet it has no count of its own, so it must name a
    // player.
    assertEquals("You must specify a player.\n", run("deaths"));
    assertEquals("[to Alex] §4You don't have permission.\n", run("as Alex /deaths Steve"));
  }

  @Test
  public void sdbListsAndLiftsDeathbans() throws Exception {
    // Setting maxdeaths to 1 turns the first death into a ban.
    start("maxdeaths", 1);
    assertEquals("§7There are no deathbans to show.\n", run("sdb list"));
    run("join Steve", "die Steve");
    // The expiry is printed as a two-digit date and a 12-hour clock, so a regex is matched here
    // rather than a fixed time.
    assertTrue(run("sdb list").matches("§2Current deathbans:\nSteve until \\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d [AP]M\n"));
    assertEquals("§2Player Steve's deathban has been lifted.\n", run("sdb unban Steve"));
    // A second unban finds nothing and says so instead of failing.
    assertEquals("§7There is no current deathban for Steve.\n", run("sdb unban Steve"));
    // Once the deathban is lifted, the player can join again.
    assertTrue(run("join Steve").contains("Steve joined the game"));
  }

  @Test
  public void sdbListShowsAtMostAHundredBans() throws Exception {
    // bans.yml is both the source and the target, so configure starts from an empty configuration
    // because the file does not exist yet.
    File bans = new File(dataFolder, "bans.yml");
    Object[] settings = new Object[202];
    // Even indexes 0 to 200 give 101 ban keys, one more than the list will show, each with -1,
    // which marks a ban without an end.
    for (int i = 0; i < 202; i += 2) {
      settings[i] = "bans." + uuid("Player" + i);
      settings[i + 1] = -1;
    }
    configure(bans, bans, settings);
    start();
    String list = run("sdb list");
    assertTrue(list.startsWith("§7There are a lot of bans, only showing 100 of them.\n"));
    // Each listed ban contains " until " once, so splitting on it gives one more piece than there
    // are entries: 100 entries give 101 pieces.
    assertEquals(100, list.split(" until ").length - 1);
  }

  @Test
  public void sdbNeedsAdminAndShowsUsageWithoutASubcommandOrName() throws Exception {
    start();
    // Both lines come from the console, so the usage is shown for the missing subcommand or name,
    // not for a missing permission.
    assertEquals(USAGE, run("sdb"));
    assertEquals(USAGE, run("sdb unban"));
    assertEquals("[to Steve] §7You don't have permission.\n", run("as Steve /sdb list"));
    assertEquals("[to Steve] §7There are no deathbans to show.\n", run("op Steve", "as Steve /sdb list"));
  }

  @Test
  public void serverBanListTakesTheBansWhenTheBuiltInSystemIsOff() throws Exception {
    // With custombansystem set to false, the deathban goes to the server's name ban list instead.
    assertTrue(start("custombansystem", false, "maxdeaths", 1).contains("[log] Using Minecraft ban system."));
    run("join Steve", "die Steve");
    // One tick is run before reading the ban list, because the ban and kick follow the death on
    // the next tick.
    ticks(1);
    BanEntry ban = server.getBanList(BanList.Type.NAME).getBanEntry("Steve");
    assertEquals("&4You died too many times and have been banned.", ban.getReason());
    // The reason keeps its '&' codes, because the server's list stores the text as given and the
    // join refusal prints it unchanged.
    assertEquals("Steve could not join: &4You died too many times and have been banned.\n", run("join Steve"));
    long left = ban.getExpiration().getTime() - System.currentTimeMillis();
    // 1440 minutes is one day; the lower bound allows up to a minute between setting the ban and
    // this check.
    assertTrue(left > 1439 * 60_000L && left <= 1440 * 60_000L);
    assertEquals("The built-in ban system is disabled, so this command will not function.\n", run("sdb list"));
  }
}

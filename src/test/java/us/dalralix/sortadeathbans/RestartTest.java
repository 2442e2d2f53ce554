/*
 * Restarts the server over the same data folder to check that config.yml is written on enable and
 * that data.yml and bans.yml are written on stop. It also checks that death counts, timed bans and
 * permanent bans are read back after the restart.
 */
package us.dalralix.sortadeathbans;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class RestartTest extends StandInServerTest {
  @Test
  public void enableWritesTheConfigAndStopWritesDeathsAndBans() throws Exception {
    assertTrue(start().contains("[log] Built-in ban system enabled."));
    assertTrue(new File(dataFolder, "config.yml").isFile());
    server.stop();
    assertTrue(new File(dataFolder, "data.yml").isFile());
    assertTrue(new File(dataFolder, "bans.yml").isFile());
  }

  @Test
  public void countsTimedAndPermanentBansSurviveARestart() throws Exception {
    start("banminutes", 0, "maxdeaths", 2);
    run("join Alex", "die Alex", "die Alex");
    server.stop();
    // start only rewrites the keys it is given, so maxdeaths 2 from the first start stays in
    // config.yml.
    start("banminutes", 1440);
    run("join Bob", "die Bob", "die Bob", "join Steve", "die Steve");
    server.stop();
    start();
    assertTrue(run("deaths Steve").contains("Steve has 1 more deaths until"));
    assertTrue(run("join Alex").contains("Alex could not join"));
    assertTrue(run("join Bob").contains("Bob could not join: §4You died too many times. You are banned for 23 hours, 59 minutes."));
    String list = run("sdb list");
    assertTrue(list.contains("Alex until ") && list.contains("Bob until "));
  }
}

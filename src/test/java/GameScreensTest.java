/*
 * Marks levels 0 to 4 as progressed while scene 6 is shown, then reuses GamePlayTest's boot and
 * key helpers to walk the screens in turn. Along the way it checks that the demo's clock runs,
 * that the level picked in free play is index 2, and that the summary scrolls one step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Free play: the demo, level select into mode 3 play, then the result and the summary. */
public class GameScreensTest {
  @Test
  public void freePlayScreens() throws Exception {
    GameHarness.start();
    GamePlayTest.at(6);
    // levelProgress is written directly here, so refreshProgress has to run for the change to take
    // effect.
    java.util.Arrays.fill(Game.levelProgress, 0, 5, (byte) 1);
    Game.refreshProgress();
    GamePlayTest.boot();
    GamePlayTest.keys(-2, -2, -2, -5);
    GamePlayTest.at(12);
    GamePlayTest.keys(-2, -2, -2, -5);
    GamePlayTest.at(37);
    // The 1.5 second wait lets the demo play, so that levelTime is above 0 when it is read.
    Thread.sleep(1500);
    assertTrue(Game.demo && Game.levelTime > 0);
    GamePlayTest.keys(-5);
    GamePlayTest.at(0);
    GamePlayTest.keys(-5);
    GamePlayTest.at(12);
    GamePlayTest.keys(-1, -1, -5);
    GamePlayTest.at(35);
    GamePlayTest.keys(-4, -4, -5);
    GamePlayTest.at(14);
    GamePlayTest.keys(-5);
    GamePlayTest.at(31);
    assertEquals(2, Game.levelIndex);
    GamePlayTest.keys(-7);
    GamePlayTest.at(17);
    GamePlayTest.keys(-2, -2, -5);
    GamePlayTest.at(42);
    GamePlayTest.keys(-5);
    GamePlayTest.at(32);
    Thread.sleep(300);
    GamePlayTest.keys(-7);
    GamePlayTest.at(16);
    GamePlayTest.keys(-5);
    GamePlayTest.at(33);
    GamePlayTest.keys(-2);
    assertEquals(1, Game.summaryScroll);
  }
}

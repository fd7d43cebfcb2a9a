/*
 * Plays an arcade run with key presses only, waiting for each scene to settle before the next key.
 * boot() is shared with GameScreensTest to get from the first start to scene 0. Between rounds,
 * Game's statics are set directly so that a single lost ball ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Arcade as a player plays it: a cleared level, pause, a lost ball, game over, the result. */
public class GamePlayTest {
  static void keys(int... codes) throws Exception {
    for (int i = 0; i < codes.length; i++) {
      GameHarness.press(codes[i]);
    }
  }

  static void at(int scene) throws Exception {
    assertTrue("scene " + scene, GameHarness.waitScene(scene, 40000));
  }

  static void boot() throws Exception {
    GameHarness.start();
    // The five first-start scenes come in this order, and each is confirmed with one -5 press
    // before the main menu, scene 0, appears.
    for (int s : new int[] {6, 5, 24, 25, 4}) {
      at(s);
      keys(-5);
    }
    at(0);
  }

  @Test
  public void arcade() throws Exception {
    boot();
    keys(-2, -5);
    at(9);
    keys(-5);
    at(40);
    keys(-5);
    at(1);
    keys(-2, -5);
    at(31);
    Thread.sleep(3100);
    keys(-5);
    at(19);
    keys(-5);
    at(42);
    keys(-5);
    at(31);
    assertEquals(1, Game.levelIndex);
    keys(-7);
    at(17);
    keys(-5);
    at(31);
    Thread.sleep(3100);
    keys(-5, -3, -3, -3, -3, -3);
    at(20);
    assertEquals(4, Game.currentHealth);
    // With health 1 and no credits, the next lost ball is game over with no retry, so scene 21
    // follows rather than 20.
    Game.currentHealth = 1;
    Game.credits = 0;
    keys(-5);
    at(31);
    Thread.sleep(3100);
    keys(-5, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4);
    at(21);
    keys(-5);
    at(42);
    // The game-over result has entered this run's score into table 0. It is first only if it is at
    // least as high as every arcade score already stored.
    assertEquals(Game.currentScore, ScoreBoard.scores[0][0][0]);
    keys(-5);
    at(39);
  }
}

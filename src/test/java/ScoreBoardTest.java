/*
 * Tests ScoreBoard's score insertion and saving directly. Its menu pages are reached through pick,
 * which presses -5 until the main menu settles, then moves to each given row with -2 and selects
 * it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreBoardTest {
  /** From the boot to the main menu as a player, then the given rows of the menus in turn. */
  static void pick(int... rows) throws Exception {
    GameHarness.start();
    while (!GameHarness.waitScene(0, 300)) {
      GameHarness.press(-5);
    }
    for (int i = 0; i < rows.length; i++) {
      while (GameHarness.screen().menu.selectedIndex != rows[i]) {
        GameHarness.press(-2);
      }
      GameHarness.press(-5);
      Thread.sleep(500);
    }
  }

  @Test
  public void scoresEnterInOrderDropTheLowestAndAreSaved() throws Exception {
    GameHarness.start();
    // A fresh table 1 makes the outcome independent of the "hs" record loaded at start.
    ScoreBoard.scores[1][0] = new int[5];
    // Seven scores go into five slots, so the two lowest, 10 and 20, fall out. The second 90 lands
    // behind the first because addScore only passes strictly smaller scores.
    int[] in = {30, 90, 10, 60, 90, 20, 70};
    for (int i = 0; i < in.length; i++) {
      ScoreBoard.addScore(1, in[i]);
    }
    assertArrayEquals(new int[] {90, 90, 70, 60, 30}, ScoreBoard.scores[1][0]);
    byte[] hs = Platform.loadRecord("hs");
    assertEquals(40, hs.length);
    // Each score takes four bytes, high byte first, with table 0 before table 1, so 2 * 5 * 4 = 40
    // bytes in all. Table 1's third score, 70, has its low byte at (5 + 2) * 4 + 3 = 31.
    assertEquals(70, hs[(5 + 2) * 4 + 3]);
    assertEquals("1. 90\n2. 90\n3. 70\n4. 60\n5. 30", ScoreBoard.formatScores(1, 1));
  }

  @Test
  public void pagesGoFromTheListToATableAndBackOut() throws Exception {
    pick(10, 2);
    // With two tables, the board opens on the list page, where info[3] is 0. Picking the second
    // table gives info[2] = 1 and page 1, and back returns to page 0.
    assertEquals(0, ScoreBoard.info[3]);
    GameHarness.press(-2);
    GameHarness.press(-5);
    Thread.sleep(300);
    assertEquals(1, ScoreBoard.info[2]);
    assertEquals(1, ScoreBoard.info[3]);
    GameHarness.press(-7);
    Thread.sleep(300);
    assertEquals(0, ScoreBoard.info[3]);
    GameHarness.press(-7);
    // Back from the list page may end on either scene, so the check accepts both.
    assertTrue(GameHarness.waitScene(16, 3000) || GameHarness.waitScene(0, 3000));
  }
}

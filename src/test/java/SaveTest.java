/*
 * Round-trips the "wallrs" record. Every listed stat and progress field gets a distinct value, is
 * saved, is cleared, and is read back by the private initSession through reflection. Saving again
 * must then give identical bytes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class SaveTest {
  /**
   * These are the names of Game's public int statics that the record holds. fill gives the i-th
   * name base + i, so credits, at index 25, gets 125 with base 100, and a field read from the
   * wrong slot shows up.
   */
  private static final String[] INTS = {"statGames", "statWins", "statLosses", "statBricks",
      "statBallsLost", "statBonuses", "statBestCombo", "statPerfectLevels", "statShots",
      "statPowerUps", "statLevelsCleared", "statBestTime", "arcadeRetries", "statTotalScore",
      "storyRestarts", "playTime", "arcadeBest", "storyStage", "storyLevel", "storyHealth",
      "arcadeLevel", "arcadeHealth", "arcadeScore", "arcadeBonus", "lastLevelPlayed", "credits"};

  /**
   * Base 0 clears the fields, lives, achievement 7 and level 0's progress. Any other base sets
   * them all to non-zero values.
   */
  private static void fill(int base) throws Exception {
    for (int i = 0; i < INTS.length; i++) {
      Game.class.getField(INTS[i]).setInt(null, base == 0 ? 0 : base + i);
    }
    DCWall3D.lives = base == 0 ? 0 : 3;
    Game.achievements[7] = base != 0;
    Game.levelProgress[0] = (byte) (base == 0 ? 0 : 2);
  }

  @Test
  public void firstStartWritesWallrsAndInitSessionReadsItBack() throws Exception {
    DCWall3D game = GameHarness.start();
    assertNotNull(Platform.loadRecord("wallrs"));
    fill(100);
    DCWall3D.saveGame();
    byte[] saved = Platform.loadRecord("wallrs");
    fill(0);
    java.util.Arrays.fill(Game.unlockedModes, false);
    Method init = DCWall3D.class.getDeclaredMethod("initSession", Object[].class, DCWall3D.class,
        GameFont.class);
    init.setAccessible(true);
    // initSession takes a ten-slot state array, the game and a font. Only its effect on Game's
    // statics and lives is checked.
    init.invoke(null, new Object[10], game, DCWall3D.boldLargeFont);
    assertEquals(100, Game.statGames);
    assertEquals(125, Game.credits);
    assertEquals(3, DCWall3D.lives);
    // unlocks are not stored: one cleared level opens mode 0 only
    assertTrue(Game.unlockedModes[0] && !Game.unlockedModes[1]);
    DCWall3D.saveGame();
    // Identical bytes show that a load followed by a save loses nothing from the stored fields.
    assertArrayEquals(saved, Platform.loadRecord("wallrs"));
  }
}

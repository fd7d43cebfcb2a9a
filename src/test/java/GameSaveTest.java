import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** Progress, unlocks and statistics read back as saved, the way a restart reads them. */
public class GameSaveTest {
  @Test
  public void progressSurvivesARestart() throws Exception {
    DCWall3D game = GameHarness.start();
    java.util.Arrays.fill(Game.levelProgress, (byte) 0);
    Game.levelProgress[0] = 2;
    Game.levelProgress[3] = 1;
    Game.statBricks = 77;
    Game.credits = 3;
    Game.achievements[5] = true;
    DCWall3D.saveGame();
    Game.levelProgress = new byte[1];
    Game.statBricks = Game.credits = 0;
    Game.achievements[5] = false;
    java.util.Arrays.fill(Game.unlockedModes, false);
    Method init = DCWall3D.class.getDeclaredMethod("initSession", Object[].class, DCWall3D.class,
        GameFont.class);
    init.setAccessible(true);
    init.invoke(null, new Object[10], game, DCWall3D.boldLargeFont);
    assertEquals(2, Game.levelProgress[0]);
    assertEquals(1, Game.levelProgress[3]);
    assertEquals(77, Game.statBricks);
    assertEquals(3, Game.credits);
    assertTrue(Game.achievements[5]);
    assertTrue(Game.unlockedModes[1] && !Game.unlockedModes[2]);
  }
}

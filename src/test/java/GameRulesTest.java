/*
 * @Before builds level 2 in mode 3 with play running, clears all bricks except one, and sets
 * bricksLeft to 2. Each test then places the ball and runs one tick(25). Positions and speeds
 * carry 8 fraction bits, as the << 8 shifts show. In these cases the value tick returns marks the
 * outcome: 5 for a cleared level, 6 for a lost ball and 7 for game over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules through Game's statics: collisions, scoring, health, unlocks and result modes. */
public class GameRulesTest {
  @Before
  public void level() {
    Renderer.setViewport(176, 220);
    Renderer.refreshLabels();
    Game.initTables();
    Game.mode = 3;
    Game.requestedLevel = 2;
    Game.startLevel();
    // With introTimer at 0 and phase 2, the level is in the state the ball tests tick in. A lost
    // ball leaves phase 1, so a test must set it back to 2 before it ticks again.
    Game.introTimer = 0;
    Game.phase = 2;
    java.util.Arrays.fill(Game.bricks, 0);
    Game.bricks[0] = 1;
    // Two bricks left with one brick on the field means a single brick kill does not clear the
    // level, which the hard-brick case relies on.
    Game.bricksLeft = 2;
  }

  private static void ball(int x, int z, int vx, int vz) {
    Game.bx = x;
    Game.bz = z;
    Game.vx = vx;
    Game.vz = vz;
  }

  @Test
  public void ballBouncesOffWallsAndPaddle() {
    // The ball sits one radius plus 100 from the left wall and moves left at -512, so one tick
    // reflects it and vx becomes +512.
    ball(Game.BALL_R + 100, 100 << 8, -512, 0);
    Game.tick(25);
    assertEquals(512, Game.vx);
    ball(90 << 8, (Camera.FIELD_D << 8) - Game.BALL_R - 100, 0, 768);
    Game.tick(25);
    assertEquals(-768, Game.vz);
    // The hit lands 8 units right of px, and the paddle turns a straight ball to the right, so vx
    // goes from 0 to positive.
    ball(Game.px + (8 << 8), Game.PADDLE_Z + Game.BALL_R + 200, 0, -768);
    Game.tick(25);
    assertEquals(768, Game.vz);
    assertTrue(Game.vx > 0);
  }

  @Test
  public void brickHitScoresAndHardBrickTakesTwo() {
    // Index 4 * 8 + 4 is row 4, column 4 in rows of 8. Value 2 needs two hits: the first only
    // drops it to 1 and scores nothing, and the second removes it for 10 points.
    Game.bricks[4 * 8 + 4] = 2;
    ball(90 << 8, Game.rowZ(4) - Game.BALL_R - 100, 0, 768);
    Game.tick(25);
    assertEquals(1, Game.bricks[36]);
    assertEquals(0, Game.currentScore);
    assertTrue(Game.vz < 0);
    ball(90 << 8, Game.rowZ(4) - Game.BALL_R - 100, 0, 768);
    Game.tick(25);
    assertEquals(0, Game.bricks[36]);
    assertEquals(10, Game.currentScore);
    assertEquals(1, Game.bricksLeft);
  }

  @Test
  public void lostBallCostsHealthThenTheGame() {
    Game.mode = 1;
    Game.currentHealth = 2;
    // Two health make the first loss survivable. The second loss, at health 1, returns 7 and sets
    // gameOver.
    ball(10 << 8, 100, 0, -768);
    assertEquals(6, Game.tick(25));
    assertEquals(1, Game.currentHealth);
    assertEquals(1, Game.phase);
    Game.phase = 2;
    ball(10 << 8, 100, 0, -768);
    assertEquals(7, Game.tick(25));
    assertTrue(Game.gameOver);
    // checkRetry spends one credit to undo the game over. With no credits left it returns false.
    Game.credits = 1;
    assertTrue(Game.checkRetry());
    assertEquals(0, Game.credits);
    assertFalse(Game.gameOver);
    assertFalse(Game.checkRetry());
  }

  @Test
  public void clearingUnlocksAndResultGoesOn() {
    Game.mode = 1;
    Game.arcadeLevel = 0;
    java.util.Arrays.fill(Game.levelProgress, (byte) 0);
    Game.bricksLeft = 1;
    ball(10 << 8, Game.rowZ(0) - Game.BALL_R - 100, 0, 768);
    assertEquals(5, Game.tick(25));
    // After a clear, finishRound(-1) moves the arcade level from 0 to 1 and records progress 2 for
    // level 1. That opens mode 0 but not mode 1.
    Game.finishRound(-1);
    assertEquals(1, Game.arcadeLevel);
    assertEquals(2, Game.levelProgress[1]);
    assertTrue(Game.isModeUnlocked(0));
    assertFalse(Game.isModeUnlocked(1));
    assertTrue(Game.checkAdvance());
    // The result screen keeps its state in a five-slot session array, used in the order
    // createResult, enterResult, keyResult, updateResult. updateResult returns -1 while no key has
    // been taken.
    Object[] session = new Object[5];
    Game.createResult(session);
    Game.enterResult(session, 1, 1);
    assertEquals(-1, Game.updateResult(session, 25));
    Game.keyResult(session, -5, 0);
    assertEquals(111, Game.updateResult(session, 25));
    Game.enterResult(session, 4, 1);
    Game.keyResult(session, -7, 3);
    assertEquals(-2, Game.updateResult(session, 25));
    // Confirming a story result with no health left returns 109, where the arcade result returned
    // 111. Key 53 is the '5' digit code, which KeysTest shows -5 also maps to.
    Game.mode = 2;
    Game.storyLevel = 3;
    Game.storyHealth = 0;
    DCWall3D.lives = 1;
    Game.enterResult(session, 1, 2);
    Game.keyResult(session, 53, 0);
    assertEquals(109, Game.updateResult(session, 25));
  }
}

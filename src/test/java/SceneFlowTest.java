/*
 * Walks the first start as a player, allowing 8 seconds per scene: the five intro scenes, then the
 * options. There it sets volume, hints and language and checks the settings record, then resets
 * after a confirmation. It finishes with a digit sequence on the main menu and the exit
 * confirmation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneFlowTest {
  private static void keys(int... codes) throws Exception {
    for (int i = 0; i < codes.length; i++) {
      GameHarness.press(codes[i]);
    }
  }

  private static void at(int scene) throws Exception {
    assertTrue("scene " + scene, GameHarness.waitScene(scene, 8000));
  }

  @Test
  public void firstStartOptionsResetCheatAndExit() throws Exception {
    DCWall3D game = GameHarness.start();
    at(6);
    keys(-2);
    assertEquals("Ja", Platform.getText(22));
    keys(-5);
    at(5);
    keys(-5);
    at(24);
    keys(-5);
    at(25);
    keys(-5);
    at(4);
    keys(-5);
    at(0);
    // options: sound off (event 23), hints on (event 26), language English (menu 7, event 39)
    keys(-2, -2, -2, -5);
    at(3);
    keys(-4);
    Thread.sleep(200);
    assertEquals(0, Platform.getVolume());
    keys(-2, -2, -4);
    Thread.sleep(200);
    // The settings record is written as soon as the option changes. Byte 3 is 1 once hints are on.
    assertEquals(1, Platform.loadRecord("settings")[3]);
    keys(-1, -5);
    at(7);
    keys(-5);
    at(3);
    assertEquals(0, Platform.loadRecord("settings")[0]);
    assertEquals("Yes", Platform.getText(22));
    // reset (event 40) after the confirmation menu 23
    Game.arcadeLevel = 3;
    keys(-2, -2, -5);
    at(23);
    keys(-5);
    at(3);
    assertEquals(0, Game.arcadeLevel);
    // The reset returns arcadeLevel to 0 and also turns hints off again.
    assertFalse(Game.hintsEnabled);
    keys(-7);
    at(0);
    // These eight digit keys, pressed on the main menu, leave an entry in slot 5 of the scene
    // manager's state.
    keys(55, 52, 54, 52, 55, 54, 54, 52);
    assertNotNull(GameHarness.screen().state[5]);
    keys(-7);
    at(22);
    keys(-5);
    Thread.sleep(300);
    // Confirming in scene 22 only sets exitRequested, which is read after a short wait.
    assertTrue(game.exitRequested);
  }
}

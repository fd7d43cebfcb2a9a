/*
 * Checks the first start through GameHarness: the boot ends with no resources pending and a scene
 * manager installed on a 176 by 220 screen. It also checks the menu that appears when the canvas
 * is hidden and shown again: row 1 changes the sound value, and row 4 leads to scene 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class BootTest {
  @Test
  public void bootReachesLoadedStateAndHandsOver() throws Exception {
    DCWall3D game = GameHarness.start();
    assertTrue((Boolean) GameHarness.get(game, "loaded"));
    assertEquals(0, Resources.getPendingCount());
    assertNotNull(GameHarness.screen());
    assertEquals(176, Platform.getWidth());
    assertEquals(220, Platform.getHeight());
  }

  @Test
  public void interruptionMenuSendsItsRowAsAction() throws Exception {
    DCWall3D game = GameHarness.start();
    assertTrue(GameHarness.waitScene(6, 8000));
    BaseGame.canvas.hideNotify();
    BaseGame.canvas.showNotify();
    assertEquals("Sound 3", game.menu.getString(1));
    game.menu.setSelectedIndex(1, true);
    // SELECT_COMMAND on the list acts on its selected row, so the index must be set first.
    game.commandAction(List.SELECT_COMMAND, game.menu);
    assertEquals("Sound 0", game.menu.getString(1));
    game.menu.setSelectedIndex(4, true);
    game.commandAction(List.SELECT_COMMAND, game.menu);
    assertTrue(GameHarness.waitScene(0, 8000));
  }
}

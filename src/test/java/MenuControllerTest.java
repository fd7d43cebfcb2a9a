/*
 * Drives MenuController directly. query(page) reports whether a page opens, and update returns 0
 * while a page is open, then the outcome once a key closes it. The second test walks main-menu row
 * 7 into scenes 28 and 30 and checks which text scene 2 shows after each is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuControllerTest {
  @Test
  public void queryOpensDuePagesAndUpdateGivesTheResult() throws Exception {
    GameHarness.start();
    MenuController mc = new MenuController();
    Game.hintsEnabled = false;
    // With hints off, page 2 does not open: query returns false, the controller stays hidden, and
    // update gives 1 at once.
    assertFalse(mc.query(2));
    assertTrue(mc.hidden);
    assertEquals(1, mc.update(25));
    assertTrue(mc.query(4));
    assertEquals(0, mc.update(25));
    // handleKey(-7, 3) is the back key. It closes page 4, update returns 4, and the controller is
    // hidden again.
    mc.menu.handleKey(-7, 3);
    assertEquals(4, mc.update(25));
    assertTrue(mc.hidden);
    Game.hintsEnabled = true;
    assertTrue(mc.query(3));
    mc.menu.handleKey(-5, 0);
    assertEquals(1, mc.update(25));
  }

  @Test
  public void okAndBackEndScenes28And30AndFlag5PicksText505() throws Exception {
    ScoreBoardTest.pick(7, 0, 0);
    assertTrue(GameHarness.waitScene(28, 3000));
    Thread.sleep(300);
    assertFalse(DCWall3D.menuController.hidden);
    LinkCatalogTest.key(-5);
    assertTrue(GameHarness.waitScene(2, 3000));
    // Leaving scene 28 with ok shows text 70 in scene 2's first row. Leaving scene 30 with back
    // shows text 505 there instead.
    assertEquals(Platform.getText(70), GameHarness.screen().menu.itemTexts[0]);
    LinkCatalogTest.key(-2);
    LinkCatalogTest.key(-5);
    assertTrue(GameHarness.waitScene(30, 3000));
    LinkCatalogTest.key(-7);
    assertTrue(GameHarness.waitScene(2, 3000));
    assertEquals(Platform.getText(505), GameHarness.screen().menu.itemTexts[0]);
  }
}

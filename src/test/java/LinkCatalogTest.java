/*
 * Reaches the link pages from the main menu through ScoreBoardTest.pick. Keys '4' and '6' page
 * back and forth over the three pages and wrap at both ends. Key -5 switches a page to shownPage
 * -2 and back again, and -7 leaves. The second test repeats the first and then, with main-menu row
 * 1 gone, enters from row 8 and opens a link.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinkCatalogTest {
  /**
   * The extra 200 ms after the press gives the catalog time to react before its statics are read.
   */
  static void key(int code) throws Exception {
    GameHarness.press(code);
    Thread.sleep(200);
  }

  @Test
  public void pagesWrapBothWaysNolinkComesBackAndBackLeaves() throws Exception {
    ScoreBoardTest.pick();
    // Row 1 leads to the catalog on the first visit. After that visit the row is empty, so row 8
    // is used.
    ScoreBoardTest.pick(GameHarness.screen().menu.itemTexts[1] != null ? 1 : 8);
    assertTrue(GameHarness.waitScene(27, 5000));
    Thread.sleep(300);
    assertEquals(3, LinkCatalog.pageCount);
    key('4');
    assertEquals(2, LinkCatalog.shownPage);
    key('6');
    key('6');
    assertEquals(1, LinkCatalog.shownPage);
    key(-5);
    assertEquals(-2, LinkCatalog.shownPage);
    key(-5);
    assertEquals(1, LinkCatalog.shownPage);
    key(-7);
    assertTrue(GameHarness.waitScene(0, 3000));
  }

  @Test
  public void aLinkIsOpenedFromTheOtherRowAfterTheFirstVisit() throws Exception {
    pagesWrapBothWaysNolinkComesBackAndBackLeaves();
    assertNull(GameHarness.screen().menu.itemTexts[1]);
    ScoreBoardTest.pick(8);
    assertTrue(GameHarness.waitScene(27, 5000));
    Thread.sleep(300);
    key(-5);
    assertEquals("http://www.example.com/wall", LinkCatalog.selectedLink);
    // Opening a link can leave shownPage at -1, and in that case one more -5 is needed before the
    // main menu returns.
    if (LinkCatalog.shownPage == -1) {
      key(-5);
    }
    assertTrue(GameHarness.waitScene(0, 3000));
  }
}

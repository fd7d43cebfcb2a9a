/** The hint pages: how to play (1, scene 28), story (2, 29), arcade (3, 40), controls (4, 30), levels (5, 41). */
public class MenuController {
  public boolean hidden = true;
  public Menu menu;
  private int page = 1;
  private int result = 1;

  public void open() {
    menu = LinkCatalog.page(Platform.getText(600 + page), Platform.getText(610 + page), Platform.getText(600),
                            -1, 5, Platform.getWidth());
    menu.activate();
    hidden = false;
  }

  /** Arms page n and opens it when it is due: hints 2, 3 and 5 while hints are on, 4 always. */
  public boolean query(int n) {
    if (n == 4 || Game.hintsEnabled) {
      page = n;
      open();
      return true;
    }
    return false;
  }

  /** 0 while a page is open, then 1 for OK or 4 for back. */
  public int update(int delta) {
    if (!hidden) {
      int[] s = menu.update(delta);
      if (s == null) {
        return 0;
      }
      // Any command, where s[0] is 0, reads as 4; a row value reads as 1.
      result = s[0] == 0 ? 4 : 1;
      hidden = true;
      menu = null;
      page = 1;
    }
    // The result is kept after the page closes, so later calls repeat it. It is 1 before any page.
    return result;
  }
}

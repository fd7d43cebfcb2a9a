import javax.microedition.lcdui.Image;

/**
 * The "more games" catalog of scene 27: one page per shown entry of 0x20027, whose 4 ints are the
 * title text id, the description text id, the link text id ("nolink" for none) and 1 when shown.
 */
public class LinkCatalog {
  public static int[][] entries;
  public static String[] links = new String[0];
  public static Menu[] pages;
  public static Menu openingMenu;
  public static Menu noLinkMenu;
  public static Menu activeMenu;
  public static int pageIndex;
  public static int shownPage;
  public static int returnPage;
  public static int pageCount;
  public static int selectCommand;
  public static String selectedLink;
  public static int ticks;
  public static Image leftArrow;
  public static Image rightArrow;

  /** The catalog's own texts: its title, the failed link message and the "nolink" message. */
  public static String[] readTitles() {
    return new String[] {Platform.getText(630), Platform.getText(631), Platform.getText(632)};
  }

  /**
   * The arrays are parallel, indexed by catalog entry, and shown holds 0 or 1 per entry.
   */
  public static void build(int[] descIds, int[] shown, int[] titleIds, int[] linkIds, String[] titles,
                           int command, int layout) {
    leftArrow = Platform.createImage(0x300f0);
    rightArrow = Platform.createImage(0x300f1);
    pageCount = 0;
    for (int i = 0; i < shown.length; i++) {
      // The sum counts pages only because shown values are 0 or 1.
      pageCount += shown[i];
    }
    pages = new Menu[pageCount];
    links = new String[pageCount];
    int w = Platform.getWidth();
    // With more than one page, room for both arrows plus 5 pixels each is taken off the page
    // width.
    int aw = pageCount > 1 ? 2 * (rightArrow.getWidth() + 5) : 0;
    // p counts only shown entries, so pages and links are in shown order without gaps.
    for (int i = 0, p = 0; i < shown.length; i++) {
      if (shown[i] == 1) {
        links[p] = Platform.getText(linkIds[i]);
        pages[p] = page(Platform.getText(titleIds[i]), Platform.getText(descIds[i]),
                        Platform.getItemLabel(command), command, layout, w - aw);
        pages[p++].leftCommand = command;
      }
    }
    // The opening and no-link pages span the full width, with no arrows and no command (-1) on
    // their row.
    openingMenu = page(titles[0], titles[1], Platform.getText(600), -1, layout, w);
    noLinkMenu = page(titles[0], titles[2], Platform.getText(600), -1, layout, w);
    selectCommand = command;
    pageIndex = 0;
  }

  /** A dialog page: a title, a text row and one selectable row. Also MenuController's pages. */
  static Menu page(String title, String text, String label, int command, int layout, int w) {
    Menu m = new Menu();
    m.configure(0, 2, 1);
    m.setTitle(title, null);
    m.setStyle(layout);
    m.addItem(0, 1, text, null, -1);
    m.addItem(1, 0, label, null, command);
    // Row 1 is the selectable label; row 0 carries the text.
    m.initialSelection = 1;
    // Fitted to the screen height above the soft key bar.
    m.fitTo(w, Platform.getHeight() - Platform.getSoftKeyHeight(), false);
    return m;
  }
}

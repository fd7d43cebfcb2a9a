import javax.microedition.lcdui.Image;

/** SKELETON: replaced by issue 6. */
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

  public static String[] readTitles() { return new String[0]; }
  public static void build(int[] a, int[] b, int[] c, int[] d, String[] titles, int command, int flags) { }
}

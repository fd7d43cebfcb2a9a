/** The high score tables (0 arcade, 1 story; 5 scores each, highest first), kept in the "hs" record. */
public class ScoreBoard {
  /**
   * info[0] is the number of tables and info[1] the scores per table. Records and loops use these
   * counts, not the array sizes.
   */
  public static int[] info = {2, 5, 0, 0};
  public static String[][] titles = new String[2][1];
  public static int[][][] scores = new int[2][1][5];
  public Menu[] menus;
  public Menu current;
  public int[] backTargets;

  static {
    // With no "hs" record, every score stays 0.
    byte[] b = Platform.loadRecord("hs");
    for (int k = 0; b != null && k < b.length; k++) {
      // Each score is 4 bytes, so byte k belongs to score k/4: table k/4/5, slot k/4%5. For
      // example, k = 31 is table 1, slot 2.
      int[] s = scores[k / 4 / info[1]][0];
      // Bytes arrive high first and are shifted in. The & 255 stops a negative byte from filling
      // the upper bits with ones.
      s[k / 4 % info[1]] = s[k / 4 % info[1]] << 8 | b[k] & 255;
    }
  }

  /** The table's scores, one "rank. score" line each, ranks from first. */
  public static String formatScores(int table, int first) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < info[1]; i++) {
      sb.append(i == 0 ? "" : "\n").append(first + i).append(". ").append(scores[table][0][i]);
    }
    return sb.toString();
  }

  /**
   * A higher score swaps into place and the displaced score moves down. The last one falls off. An
   * equal score goes below the one already there.
   */
  public static void addScore(int table, int score) {
    int[] s = scores[table][0];
    for (int i = 0; i < s.length; i++) {
      if (score > s[i]) {
        int t = s[i];
        s[i] = score;
        score = t;
      }
    }
    // Every table is rewritten each time: 2 * 5 * 4 = 40 bytes.
    byte[] b = new byte[info[0] * info[1] * 4];
    for (int k = 0; k < b.length; k++) {
      // Byte k % 4 == 0 takes bits 24-31 and k % 4 == 3 takes bits 0-7, the order the static
      // reader expects.
      b[k] = (byte) (scores[k / 4 / info[1]][0][k / 4 % info[1]] >> 24 - k % 4 * 8);
    }
    Platform.saveRecord("hs", b);
  }

  /** Page 0 lists the tables (selection {1, table}); DCWall3D fills page 1. Starts as condition 46 does. */
  public void open() {
    menus = new Menu[] {new Menu(), new Menu()};
    menus[0].configure(32, info[0], 1);
    menus[0].setTitle(Platform.getText(620), null);
    for (int t = 0; t < info[0]; t++) {
      titles[t][0] = Platform.getText(621 + t);
      menus[0].addItem(t, 0, titles[t][0], null, -1);
      // A row's value is its table index.
      menus[0].itemValues[t] = t;
    }
    menus[0].fitTo(Platform.getWidth(), Platform.getHeight(), false);
    menus[1].configure(39, 1, 1);
    backTargets = new int[] {-7, 0};
    current = null;
    // A single table skips the list page.
    info[3] = info[0] > 1 ? 0 : 1;
  }
}

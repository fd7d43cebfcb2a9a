/** SKELETON: replaced by issue 5. */
public class ScoreBoard {
  public static int[] info = new int[4];
  public static String[][] titles;
  public static int[][][] scores;
  public Menu[] menus;
  public Menu current;
  public int[] backTargets;

  public static String formatScores(int table, int count) { return ""; }
  /** Enters a result into its table in order and saves "hs". Called by Game.commitResult. */
  public static void addScore(int table, int score) { }
  public void open() { }
}

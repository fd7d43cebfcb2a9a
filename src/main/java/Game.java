import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** SKELETON: replaced by issue 4. */
public class Game {
  public static int mode;
  public static boolean cheatsEnabled;
  public static boolean hintsEnabled;
  public static boolean bonusStage;
  public static boolean gameOver;
  public static int softKeys;
  public static int frameEvents;
  public static int playTime;
  public static int summaryTicks;
  public static int levelSelectTicks;
  public static int infoTicks;
  public static int summaryScroll;
  public static int statGames, statWins, statLosses, statBricks, statBallsLost, statBonuses,
      statBestCombo, statPerfectLevels, statShots, statPowerUps, statLevelsCleared, statBestTime,
      statTotalScore;
  public static int arcadeRetries, storyRestarts, shownBest, arcadeBest, storyStage, storyLevel,
      storyHealth, arcadeLevel, arcadeHealth, arcadeScore, arcadeBonus, lastLevelPlayed;
  public static int requestedLevel, currentLevel, currentScore, currentBonus, currentHealth;
  public static int levelIndex, phase, introTimer, credits;
  public static int[][] levelTable = new int[1][];
  public static byte[] levelProgress = new byte[1];
  public static boolean[] unlockedModes = new boolean[5];
  public static boolean[] achievements = new boolean[41];
  public static Image loadingPreview;

  public static void initGame() { }
  public static void initTables() { }
  public static int tick(int ms) { return 0; }
  public static int tickDemo(Object[] session, int ms) { return -1; }
  public static void keyGame(int keyCode, int eventType) { }
  public static void finishRound(int code) { }
  public static void resetTimers() { }
  public static int getGameSoftKeys() { return -1; }
  public static void resize(int w, int h) { }
  public static void prepareLevel() { }
  public static void startLevel() { }
  public static void selectStage(int stage) { }
  public static void loadGame() { }
  public static void refreshProgress() { }
  public static boolean isModeUnlocked(int m) { return false; }
  public static boolean checkAdvance() { return false; }
  public static boolean checkRetry() { return false; }
  public static int clampLevel(int level) { return level; }
  public static int getCurrentLevel() { return currentLevel; }
  public static void clearScores() { }
  public static void commitResult() { }
  public static void fillOptions(Menu menu) { }
  public static void enterSummary(boolean second) { }
  public static int updateSummary(int delta) { return 0; }
  public static void paintSummary(Graphics g, boolean second) { }
  public static void keySummary(int keyCode, int eventType, boolean second) { }
  public static void loadLevelSelect() { }
  public static void enterLevelSelect(boolean second, int level) { }
  public static int updateLevelSelect(int delta, boolean second) { return 0; }
  public static void paintLevelSelect(Graphics g, boolean second) { }
  public static void keyLevelSelect(int keyCode, int eventType, boolean second) { }
  public static void unloadLevelSelect() { }
  public static void enterInfo() { }
  public static int updateInfo(int delta) { return 0; }
  public static void paintInfo(Graphics g) { }
  public static void keyInfo(int keyCode, int eventType) { }
  public static void createDemo(Object[] session) { }
  public static void startDemo(Object[] session) { }
  public static void paintDemo(Object[] session, Graphics g) { }
  public static void stopDemo() { }
  public static void createLoadingPreview() { }
  public static void paintLoadingPreview(Graphics g) { }
  public static void createResult(Object[] session) { }
  public static void startResult(Object[] session) { }
  public static void enterResult(Object[] session, int resultMode, int gameMode) { }
  public static int updateResult(Object[] session, int delta) { return -1; }
  public static void paintResult(Object[] session, Graphics g) { }
  public static void keyResult(Object[] session, int keyCode, int eventType) { }
  public static void releaseResult(Object[] session) { }
}

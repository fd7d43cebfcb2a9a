import javax.microedition.lcdui.Image;

/** SKELETON: replaced by issue 2. */
public class Platform {
  public static int getWidth() { return 176; }
  public static int getHeight() { return 220; }
  public static int getSoftKeyHeight() { return 0; }
  public static String getText(int id) { return null; }
  /** The registered label of a command (registerItem's text id), or null. Used by Menu. */
  public static String getItemLabel(int command) { return null; }
  public static String[][] getLanguages() { return new String[][] {{"English", "en"}, {"Deutsch", "de"}}; }
  public static int getLanguage() { return 0; }
  public static void setLanguage(int language) { }
  public static void previewLanguage(String code) { }
  public static String getFeature(int n) { return null; }
  public static byte[] getResource(int id) { return null; }
  public static Image createImage(int id) { return null; }
  public static void registerItem(int command, int textId, Image image, int type) { }
  public static int getKeyType(int code) { return -1; }
  public static int getKeyDigit(int code) { return 0; }
  public static byte[] loadRecord(String name) { return null; }
  public static void saveRecord(String name, byte[] data) { }
  public static void writeRecord(String name, byte[] data) { }
  public static void playSound(int id, int loops) { }
  public static void stopSound() { }
  public static void startTrack(int sound, int channel) { }
  public static int getTrackState(int channel) { return 0; }
  public static void clearChannels() { }
  public static void setMusicVolume(int v) { }
  public static void setEffectsVolume(int v) { }
  public static int getVolume() { return 0; }
  public static void releaseAudio() { }
  public static void setFont(GameFont font) { }
  public static ScoreBoard getScoreBoard() { return null; }
  public static MenuController getMenuController() { return null; }
}

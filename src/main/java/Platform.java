/*
 * Gives the game its device services as static calls: screen size from BaseGame.canvas, texts per
 * language read from resource files, resources named by hex id, a command table that also serves
 * key lookups, one-record stores, and sound. Texts load on first use, and switching language
 * replaces the whole table. Sound uses one player for playSound and four track channels, each with
 * a state; a listener on each track tells DCWall3D when media ends, so it can restart stopped
 * tracks. The music volume is read from the record store when the class loads.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

/**
 * The device layer: screen, texts, features, resources by id, commands and keys, records, sound.
 * A track that comes to its end lets the game restart its stopped tracks.
 */
public class Platform implements PlayerListener {
  /**
   * Text id to string for the loaded language; stays null until the first getText or language
   * change.
   */
  private static Hashtable texts;
  private static String[][] languages;
  private static int language;
  /**
   * Command id to {text id, type}; getKeyType also looks raw key codes up here.
   */
  private static Hashtable items = new Hashtable();
  private static GameFont font;
  /**
   * Read once when the class loads; the effects volume starts at the same value but is never
   * saved.
   */
  private static int musicVolume = loadVolume();
  private static int effectsVolume = musicVolume;
  /**
   * The one player that playSound uses; a new sound closes the previous one.
   */
  private static Player player;
  private static Player[] tracks = new Player[4];
  /**
   * Per channel: 1 after startTrack, 14 once finished, stopped or cleared.
   */
  private static int[] trackStates = new int[4];
  private static ScoreBoard scoreBoard;
  private static MenuController menuController;

  public static int getWidth() {
    return BaseGame.canvas.getWidth();
  }

  public static int getHeight() {
    return BaseGame.canvas.getHeight();
  }

  /** The soft-key bar the menus draw: one line of the font given to setFont. */
  public static int getSoftKeyHeight() {
    // setFont must have been called first.
    return font.getHeight() + 2;
  }

  public static String getText(int id) {
    if (texts == null) {
      // The first lookup loads the language at the current index, 0 unless one was set; unknown
      // ids return null.
      setLanguage(language);
    }
    return (String) texts.get(new Integer(id));
  }

  public static String getItemLabel(int command) {
    int[] item = (int[]) items.get(new Integer(command));
    return item == null ? null : getText(item[0]);
  }

  /** {name, code} per line "code name" of /res/lang. */
  public static String[][] getLanguages() {
    if (languages == null) {
      String[] lines = readLines("/res/lang");
      languages = new String[lines.length][];
      for (int i = 0; i < lines.length; i++) {
        int sp = lines[i].indexOf(' ');
        // Splits at the first space, so "en English" becomes {"English", "en"}; the list is read
        // once and cached.
        languages[i] = new String[] {lines[i].substring(sp + 1), lines[i].substring(0, sp)};
      }
    }
    return languages;
  }

  public static int getLanguage() {
    return language;
  }

  public static void setLanguage(int index) {
    language = index;
    previewLanguage(getLanguages()[index][1]);
  }

  /** Loads the texts of a language without making it the chosen one. */
  public static void previewLanguage(String code) {
    String[] lines = readLines("/res/text_" + code);
    // Replaces the whole table: "12=Play" maps 12 to "Play". The language index is left unchanged.
    texts = new Hashtable();
    for (int i = 0; i < lines.length; i++) {
      int eq = lines[i].indexOf('=');
      texts.put(new Integer(Integer.parseInt(lines[i].substring(0, eq))), lines[i].substring(eq + 1));
    }
  }

  private static String[] readLines(String name) {
    String s;
    try {
      // A missing resource makes read return null and this throw, so the file then counts as empty
      // and yields no lines.
      s = new String(read(name), "UTF-8");
    } catch (Exception e) {
      s = "";
    }
    Vector v = new Vector();
    int start = 0;
    while (start < s.length()) {
      int end = s.indexOf('\n', start);
      if (end < 0) {
        end = s.length();
      }
      // Trimming also drops a trailing '\r'; blank lines are skipped.
      String line = s.substring(start, end).trim();
      if (line.length() > 0) {
        v.addElement(line);
      }
      start = end + 1;
    }
    String[] lines = new String[v.size()];
    v.copyInto(lines);
    return lines;
  }

  /** App property "Feature-n" from the JAD, or null. */
  public static String getFeature(int n) {
    return BaseGame.app.getAppProperty("Feature-" + n);
  }

  public static byte[] getResource(int id) {
    // The id in lower-case hex, so 255 reads "/res/ff".
    return read("/res/" + Integer.toHexString(id));
  }

  private static byte[] read(String name) {
    try {
      InputStream in = Platform.class.getResourceAsStream(name);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int n;
      // Copies in 1024-byte chunks until read returns -1; any failure, including a missing
      // resource, returns null.
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      in.close();
      return out.toByteArray();
    } catch (Exception e) {
      return null;
    }
  }

  public static Image createImage(int id) {
    byte[] data = getResource(id);
    try {
      // Null data or undecodable bytes fall into the catch and give null.
      return Image.createImage(data, 0, data.length);
    } catch (Exception e) {
      return null;
    }
  }

  /** Command table entry: the label's text id and the type (0 select, 2 back). */
  public static void registerItem(int command, int textId, Image image, int type) {
    // Only the text id and type are stored.
    items.put(new Integer(command), new int[] {textId, type});
  }

  public static int getKeyType(int code) {
    // Codes -6 and -7 are fixed to types 0 and 2, which Menu takes as the left and right soft
    // keys; other codes use the command table's type, or -1.
    if (code == -6) {
      return 0;
    }
    if (code == -7) {
      return 2;
    }
    int[] item = (int[]) items.get(new Integer(code));
    return item == null ? -1 : item[1];
  }

  public static int getKeyDigit(int code) {
    // Digits pass through as their Canvas codes (48 to 57); codes -1 to -5 become the codes of
    // keys 2, 8, 4, 6 and 5; anything else gives 0.
    if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
      return code;
    }
    switch (code) {
      case -1:
        return 50;
      case -2:
        return 56;
      case -3:
        return 52;
      case -4:
        return 54;
      case -5:
        return 53;
    }
    return 0;
  }

  public static byte[] loadRecord(String name) {
    try {
      // Opened without creating, so a store that does not exist yet gives null, as does any other
      // failure.
      RecordStore rs = RecordStore.openRecordStore(name, false);
      byte[] data = rs.getRecord(1);
      rs.closeRecordStore();
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  public static void saveRecord(String name, byte[] data) {
    try {
      RecordStore rs = RecordStore.openRecordStore(name, true);
      // A fresh store gets its first record as id 1; later saves overwrite record 1. Failures are
      // ignored.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(data, 0, data.length);
      } else {
        rs.setRecord(1, data, 0, data.length);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
    }
  }

  public static void writeRecord(String name, byte[] data) {
    saveRecord(name, data);
  }

  /** Plays sound resource id (loops -1 = endless); without an audio device only the state is kept. */
  public static void playSound(int id, int loops) {
    stopSound();
    // Looping sounds are judged by the music volume, others by the effects volume; at 0 nothing
    // plays and player stays null.
    if ((loops < 0 ? musicVolume : effectsVolume) > 0) {
      player = start(id, loops);
    }
  }

  private static Player start(int id, int loops) {
    try {
      Player p = Manager.createPlayer(Platform.class.getResourceAsStream("/res/"
          + Integer.toHexString(id)), "audio/x-wav");
      p.setLoopCount(loops);
      p.start();
      return p;
    } catch (Throwable e) {
      return null;
    }
  }

  private static void close(Player p) {
    try {
      p.close();
    } catch (Throwable e) {
    }
  }

  public static void stopSound() {
    if (player != null) {
      close(player);
      player = null;
    }
  }

  /** Plays sound 0x10000|sound on a channel. */
  public static void startTrack(int sound, int channel) {
    if (tracks[channel] != null) {
      close(tracks[channel]);
    }
    trackStates[channel] = 1;
    // Played once from resource 0x10000 | sound, so sound 5 reads "/res/10005"; the state is set
    // to 1 even when nothing is created.
    tracks[channel] = musicVolume > 0 ? start(0x10000 | sound, 1) : null;
    if (tracks[channel] != null) {
      tracks[channel].addPlayerListener(new Platform());
    }
  }

  public void playerUpdate(Player p, String event, Object data) {
    // END_OF_MEDIA is an interface constant, so a reference comparison matches it.
    if (event == END_OF_MEDIA) {
      DCWall3D.restartStoppedTracks();
    }
  }

  /** 14 once the channel's track has finished or was stopped. */
  public static int getTrackState(int channel) {
    // A track that is no longer playing is marked 14 here; the state is never set back until the
    // next startTrack.
    if (tracks[channel] != null && tracks[channel].getState() != Player.STARTED) {
      trackStates[channel] = 14;
    }
    return trackStates[channel];
  }

  public static void clearChannels() {
    for (int i = 0; i < tracks.length; i++) {
      if (tracks[i] != null) {
        close(tracks[i]);
        tracks[i] = null;
      }
      // Every channel counts as finished afterwards, even one that had no player.
      trackStates[i] = 14;
    }
  }

  /** The volume is kept in the record "volume" (3 until one is set). */
  private static int loadVolume() {
    byte[] data = loadRecord("volume");
    // The first byte of the record, or 3 when no record exists.
    return data == null ? 3 : data[0];
  }

  public static void setMusicVolume(int v) {
    musicVolume = v;
    // Only the music volume is saved; setting it to 0 also stops the playSound sound.
    saveRecord("volume", new byte[] {(byte) v});
    if (v == 0) {
      stopSound();
    }
  }

  public static void setEffectsVolume(int v) {
    effectsVolume = v;
  }

  public static int getVolume() {
    return musicVolume;
  }

  public static void releaseAudio() {
    stopSound();
    clearChannels();
  }

  public static void setFont(GameFont f) {
    font = f;
  }

  public static ScoreBoard getScoreBoard() {
    // Created on first request and shared after that.
    if (scoreBoard == null) {
      scoreBoard = new ScoreBoard();
    }
    return scoreBoard;
  }

  public static MenuController getMenuController() {
    if (menuController == null) {
      menuController = new MenuController();
    }
    return menuController;
  }
}

import java.lang.reflect.Field;

/** Runs the real MIDlet in MicroEmulator, headless, in this JVM (one game per test class). */
public class GameHarness {
  /**
   * There is one emulator per JVM. Every test in the class shares this game and all static state.
   */
  private static DCWall3D game;

  /**
   * synchronized, so concurrent callers start only one emulator.
   */
  public static synchronized DCWall3D start() throws Exception {
    if (game == null) {
      // The system class loader lets tests read the same Game, BaseGame and Platform statics the
      // running MIDlet uses.
      org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad",
          "game.jad", "DCWall3D"});
      long end = System.currentTimeMillis() + 20000;
      // Boot counts as done once the app is a DCWall3D with a current screen. The wait gives up
      // after 20 s.
      while (!(BaseGame.app instanceof DCWall3D && get(BaseGame.app, "currentScreen") != null)) {
        if (System.currentTimeMillis() > end) {
          throw new IllegalStateException("boot did not finish");
        }
        Thread.sleep(20);
      }
      game = (DCWall3D) BaseGame.app;
    }
    return game;
  }

  static Object get(Object o, String name) throws Exception {
    // Only fields declared on DCWall3D itself can be read.
    Field f = DCWall3D.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Presses and releases a key on the game's canvas, as a player does. */
  public static void press(int keyCode) throws Exception {
    BaseGame.canvas.keyPressed(keyCode);
    // The pause lets the game see the press before the release.
    Thread.sleep(60);
    BaseGame.canvas.keyReleased(keyCode);
    Thread.sleep(60);
  }

  public static SceneManager screen() throws Exception {
    return (SceneManager) get(game, "currentScreen");
  }

  /** The current scene, or -1 before the scene manager runs. */
  public static int scene() throws Exception {
    SceneManager s = screen();
    return s == null ? -1 : s.scene;
  }

  /** Waits until scene is shown (loaded, no target pending). */
  public static boolean waitScene(int scene, long timeoutMs) throws Exception {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      SceneManager s = screen();
      // A scene counts only when it is not loading and no other scene is pending.
      if (s != null && s.scene == scene && !s.loading && s.targetScene == -1) {
        return true;
      }
      Thread.sleep(20);
    }
    return false;
  }
}

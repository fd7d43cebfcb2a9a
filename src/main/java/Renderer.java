import javax.microedition.lcdui.Graphics;

/** SKELETON: replaced by issue 4. */
public class Renderer {
  public static void create() { }
  public static void setViewport(int w, int h) { }
  public static void prepare() { }
  public static void reset() { }
  public static void refreshLabels() { }
  public static void loadStep(int step) { }
  public static void render3D() { }
  public static void paintGame(Graphics g) { }
  public static void paintOverlay(Graphics g) { }
}

import javax.microedition.lcdui.Image;

/** SKELETON: replaced by issue 2. */
public class Resources {
  public static void init() { }
  public static short[][] loadFrames(int[] ids, boolean flag) { return new short[ids.length][]; }
  public static Image loadImage(int id, int flags, int scale) { return null; }
  public static int getPendingCount() { return 0; }
  public static void loadNext() { }
}

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Images by resource id. Sprite frames are queued during boot and decoded by loadNext; a frame is
 * {slot, width, height}, the size read from the PNG header so bounds are known before decoding.
 */
public class Resources {
  private static Vector queue;
  static Image[] images;
  private static int loaded;

  public static void init() {
    queue = new Vector();
    images = new Image[0];
    loaded = 0;
  }

  public static short[][] loadFrames(int[] ids, boolean flag) {
    short[][] frames = new short[ids.length][];
    for (int i = 0; i < ids.length; i++) {
      Integer id = new Integer(ids[i]);
      if (queue.indexOf(id) < 0) {
        queue.addElement(id);
      }
      byte[] png = Platform.getResource(ids[i]);
      // The slot is the queue position, so a repeated id shares one slot. Width and height are the
      // low 16 bits of the big-endian PNG header fields at bytes 16 and 20.
      frames[i] = new short[] {(short) queue.indexOf(id), 
          (short) ((png[18] & 0xff) << 8 | png[19] & 0xff), (short) ((png[22] & 0xff) << 8 | png[23] & 0xff)};
    }
    return frames;
  }

  /** The image of resource id, or null when it is missing; flags and scale are not applied. */
  public static Image loadImage(int id, int flags, int scale) {
    return Platform.createImage(id);
  }

  /** The number of queued images not loaded yet. */
  public static int getPendingCount() {
    return queue.size() - loaded;
  }

  public static void loadNext() {
    if (loaded < queue.size()) {
      // Loads one image per call. The array grows to the queue size, and slot i holds queue entry
      // i, or null if it could not be decoded.
      Image[] grown = new Image[queue.size()];
      System.arraycopy(images, 0, grown, 0, images.length);
      grown[loaded] = Platform.createImage(((Integer) queue.elementAt(loaded)).intValue());
      images = grown;
      loaded++;
    }
  }
}

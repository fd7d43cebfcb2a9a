import javax.microedition.lcdui.Graphics;

/** Frames from Resources.loadFrames; bounds {x, y, w, h} of the selected frame. */
public class Sprite {
  public short[][] frames;
  public int[] bounds = new int[4];
  private int frame;

  public Sprite(short[][] frames, boolean flag) {
    this.frames = frames;
  }

  public void selectFrame(int frame, int param, boolean updateBounds) {
    this.frame = frame;
    if (updateBounds) {
      // Frame entries 1 and 2 are the width and height. bounds x and y are left as they are.
      bounds[2] = frames[frame][1];
      bounds[3] = frames[frame][2];
    }
  }

  /** Draws the selected frame with its top-left corner at x, y (nothing before it is loaded). */
  public void paint(Graphics g, int x, int y) {
    // Frame entry 0 is the image slot in Resources.images.
    int slot = frames[frame][0];
    if (slot < Resources.images.length && Resources.images[slot] != null) {
      g.drawImage(Resources.images[slot], x, y, Graphics.TOP | Graphics.LEFT);
    }
  }
}

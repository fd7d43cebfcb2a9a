import javax.microedition.lcdui.Graphics;

/** SKELETON: replaced by issue 2. */
public class Sprite {
  public short[][] frames;
  public int[] bounds = new int[4];
  public Sprite(short[][] frames, boolean flag) { this.frames = frames; }
  public void selectFrame(int frame, int param, boolean updateBounds) { }
  /** Draws the selected frame with its top-left corner at x, y. Used by Menu. */
  public void paint(Graphics g, int x, int y) { }
}

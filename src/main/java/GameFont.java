import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** SKELETON: replaced by issue 2. */
public class GameFont {
  public GameFont(Font font, int colour) throws IOException { }
  public int getHeight() { return 0; }
  public int stringWidth(String s) { return 0; }
  public void drawString(Graphics g, String s, int x, int y, int anchor) { }
}

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font with a colour; colour -1 keeps the Graphics' colour. A coloured font gets a black
 * outline, so it stays readable on any background.
 */
public class GameFont {
  private Font font;
  private int colour;

  public GameFont(Font font, int colour) throws IOException {
    this.font = font;
    this.colour = colour;
  }

  public int getHeight() {
    return font.getHeight();
  }

  public int stringWidth(String s) {
    return font.stringWidth(s);
  }

  /**
   * A coloured string is drawn four times in black, one pixel left, right, up and down, then once
   * in its colour on top. Colour -1 draws it once.
   */
  public void drawString(Graphics g, String s, int x, int y, int anchor) {
    g.setFont(font);
    if (colour != -1) {
      g.setColor(0);
      for (int i = 0; i < 4; i++) {
        g.drawString(s, x + (i == 0 ? -1 : i == 1 ? 1 : 0), y + (i == 2 ? -1 : i == 3 ? 1 : 0), anchor);
      }
      g.setColor(colour);
    }
    g.drawString(s, x, y, anchor);
  }
}

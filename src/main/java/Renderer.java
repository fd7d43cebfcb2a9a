import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game: the corridor, bricks, ball and paddle through Camera's projection (the stand-in
 * for a 3D API these phones lack), the numbers a player needs, and the text pages of Game's screens.
 */
public class Renderer {
  /** Brick colours by cell type, then their darker front faces. */
  private static final int[] COLOURS = {0, 0xd04040, 0x4070e0, 0x40c040, 0xe0c020};
  private static int[] shades;
  private static String[] labels;
  private static Font font;
  private static Font bold;
  private static int frames;

  public static void create() {
    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    bold = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  }

  public static void setViewport(int w, int h) {
    Camera.setViewport(w, h);
  }

  public static void prepare() {
    shades = new int[10];
    for (int i = 0; i < 5; i++) {
      shades[i] = COLOURS[i];
      // Halves each channel. The shift moves a bit from one channel into the next, and the mask
      // clears it: 0x01ff00 gives 0x007f00, not 0x00ff80.
      shades[i + 5] = COLOURS[i] >> 1 & 0x7f7f7f;
    }
  }

  public static void reset() {
    frames = 0;
  }

  public static void refreshLabels() {
    labels = new String[62];
    // Covers ids 200 to 261. Labels are cached, so call this again after the language changes.
    for (int i = 0; i < labels.length; i++) {
      labels[i] = Platform.getText(200 + i);
    }
  }

  static String t(int id) {
    String s = labels[id - 200];
    // A missing text draws as empty.
    return s == null ? "" : s;
  }

  /** Scenes 25 and 37 load in steps; the colours are all there is to load. */
  public static void loadStep(int step) {
    if (step == 0) {
      prepare();
    }
  }

  public static void render3D() {
    field(null, false);
  }

  /** The corridor, then the brick rows far to near, with the ball and power-up drawn in depth order. */
  static void field(int[] cells, boolean play) {
    Graphics g = Camera.g;
    // Sizes are in 8.8 fixed point, so 30 << 8 is 30 units.
    int fw = Camera.FIELD_W << 8;
    int fd = Camera.FIELD_D << 8;
    g.setColor(0x283448);
    Camera.flat(0, fw, 0, 0, fd);
    g.setColor(0x1c2434);
    Camera.front(0, fw, 0, 30 << 8, fd);
    g.setColor(0x46546e);
    Camera.side(0, 30 << 8, 0, fd);
    Camera.side(fw, 30 << 8, 0, fd);
    g.setColor(0x34405a);
    // Draws a floor line every 40 units of depth.
    for (int z = 0; z < fd; z += 40 << 8) {
      g.drawLine(Camera.sx(0, z), Camera.sy(0, z), Camera.sx(fw, z), Camera.sy(0, z));
    }
    boolean movers = play;
    // With no cells, only the corridor is drawn.
    for (int r = 0; cells != null && r < Game.ROWS; r++) {
      int z = Game.rowZ(r);
      // The ball and power-up are drawn once, before the first row with z below bz, so that row
      // and the ones after it cover them. With no such row, they are drawn last.
      if (movers && Game.bz > z) {
        movers = false;
        movers(g);
      }
      for (int c = 0; c < Game.COLS; c++) {
        // Types run from 1 to 4, and shades holds each one's front colour 5 further on.
        int type = cells[r * Game.COLS + c];
        if (type != 0) {
          // Bricks are inset half a unit on each side and a unit in depth, leaving gaps between
          // them.
          int x = c * Game.BRICK_W << 8;
          box(x + 128, x + (Game.BRICK_W << 8) - 128, 10 << 8, z, z + (Game.BRICK_D << 8) - 256, shades[type],
              shades[type + 5]);
        }
      }
    }
    if (movers) {
      movers(g);
    }
    if (play) {
      box(Game.px - Game.pw, Game.px + Game.pw, 5 << 8, Game.PADDLE_Z - (6 << 8), Game.PADDLE_Z,
          0xd0d0d8, 0x808890);
    }
  }

  private static void box(int x0, int x1, int y, int z0, int z1, int top, int front) {
    Camera.g.setColor(top);
    Camera.flat(x0, x1, y, z0, z1);
    Camera.g.setColor(front);
    Camera.front(x0, x1, 0, y, z0);
  }

  private static void movers(Graphics g) {
    if (Game.item >= 0) {
      box(Game.ix - (4 << 8), Game.ix + (4 << 8), 6 << 8, Game.iz, Game.iz + (6 << 8),
          Game.item == 0 ? 0x60ff60 : 0xff60c0, 0x406040);
    }
    int r = Camera.scale(Game.BALL_R, Game.bz);
    int x = Camera.sx(Game.bx, Game.bz);
    g.setColor(0x101010);
    // The shadow is a flat ellipse, half as tall, lying on the floor below the ball.
    g.fillArc(x - r, Camera.sy(0, Game.bz) - (r >> 1), r << 1, r, 0, 360);
    g.setColor(0xffffff);
    g.fillArc(x - r, Camera.sy(Game.BALL_R, Game.bz) - r, r << 1, r << 1, 0, 360);
  }

  /** Play: the field, then score, level, health, lives, the countdown and hints. */
  public static void paintGame(Graphics g) {
    frames++;
    Camera.beginFrame(g);
    field(Game.bricks, true);
    // The frame ends before the text, which is drawn straight onto g.
    Camera.endFrame(g);
    int w = Camera.width;
    int h = Camera.height;
    int lh = bold.getHeight();
    g.setFont(bold);
    g.setColor(0xffffff);
    g.drawString(t(200) + " " + Game.currentScore, 2, 1, Graphics.TOP | Graphics.LEFT);
    g.drawString(t(201) + " " + (Game.levelIndex + 1), w - 2, 1, Graphics.TOP | Graphics.RIGHT);
    g.setColor(0xff4040);
    for (int i = 0; i < Game.currentHealth; i++) {
      // Draws one 6 px square per health point, 8 px apart.
      g.fillRect(2 + i * 8, lh + 3, 6, 6);
    }
    g.setColor(0xffffff);
    if (Game.mode == 2) {
      g.drawString(t(203) + " " + DCWall3D.lives, w - 2, lh + 1, Graphics.TOP | Graphics.RIGHT);
    }
    if (Game.bonusStage) {
      g.drawString(t(208), w >> 1, lh * 2 + 2, Graphics.TOP | Graphics.HCENTER);
    }
    // Blinks: shown for 16 frames, then hidden for 16.
    if (Game.demo && (frames & 16) != 0) {
      g.drawString(t(209), w >> 1, h >> 1, Graphics.BASELINE | Graphics.HCENTER);
    }
    if (Game.introTimer > 0) {
      g.drawString(t(206), w >> 1, (h >> 1) - lh, Graphics.BASELINE | Graphics.HCENTER);
      // Whole seconds rounded up: 2500 ms shows 3 and 999 shows 1.
      g.drawString(Integer.toString(Game.introTimer / 1000 + 1), w >> 1, h >> 1,
          Graphics.BASELINE | Graphics.HCENTER);
    } else if (Game.phase == 1 && Game.hintsEnabled) {
      g.setFont(font);
      g.drawString(t(207), w >> 1, h >> 1, Graphics.BASELINE | Graphics.HCENTER);
    }
  }

  /** Nothing is laid over the other scenes in this game. */
  public static void paintOverlay(Graphics g) {
  }

  static int rows() {
    // Lines that fit between title and hint: a height of 208 with a 14 px bold font and a 12 px
    // font gives (208 - 42 - 8) / 13 = 12.
    return (Camera.height - 3 * bold.getHeight() - 8) / (font.getHeight() + 1);
  }

  /**
   * A screen of text: the title, lines from first on ("label\tvalue" puts the value on the right),
   * and the hint at the bottom. With back false the field is already drawn behind.
   */
  static void page(Graphics g, boolean back, String title, String[] lines, int first, String hint) {
    int w = Camera.width;
    int h = Camera.height;
    if (back) {
      g.setColor(0x101828);
      g.fillRect(0, 0, w, h);
    }
    g.setFont(bold);
    g.setColor(0xffd040);
    g.drawString(title, w >> 1, 3, Graphics.TOP | Graphics.HCENTER);
    g.drawString(hint, w >> 1, h - 2, Graphics.BOTTOM | Graphics.HCENTER);
    g.setFont(font);
    g.setColor(0xffffff);
    int y = bold.getHeight() + 8;
    // first is the scroll offset into lines.
    for (int i = first; i < lines.length && i < first + rows(); i++) {
      String s = lines[i];
      int tab = s.indexOf('\t');
      if (tab >= 0) {
        // The value is right-aligned first, then the label is drawn from the left.
        g.drawString(s.substring(tab + 1), w - 6, y, Graphics.TOP | Graphics.RIGHT);
        s = s.substring(0, tab);
      }
      g.drawString(s, 6, y, Graphics.TOP | Graphics.LEFT);
      y += font.getHeight() + 1;
    }
  }
}

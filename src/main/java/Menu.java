/*
 * Holds one list or dialog box. configure sizes the per-row arrays, the add methods fill the rows,
 * and fitTo or setBounds places the box; activate then puts the highlight on a selectable row.
 * handleKey moves the highlight, cycles choice rows and records a one-shot result, which update
 * hands back and clears: {0, command} for a command, or {1, value} for a row without one. paintAt
 * re-wraps every row through lay on each call, scrolls the highlighted row into view and draws the
 * title, rows and soft-key labels. The static fonts and sprites are shared by all menus and must
 * be set before a menu is built or painted.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The list and dialog widget: a title, rows of items, choices, labels and pairs, soft keys. */
public class Menu {
  public static GameFont headerFont;
  public static GameFont itemFont;
  public static GameFont selectedFont;
  public static Sprite topSprite;
  public static Sprite bottomSprite;
  public static Sprite leftSprite;
  public static Sprite rightSprite;
  public static int topSpriteHeight;
  public static int bottomSpriteHeight;
  public static int leftSpriteWidth;
  public static int rightSpriteWidth;
  /**
   * Row index of the highlight; it may rest on a row that is not selectable only when no row is.
   */
  public int selectedIndex;
  /**
   * Used only on the first activate; later activations keep the current highlight.
   */
  public int initialSelection;
  public int layoutType;
  public int[] itemValues;
  public String[] itemTexts;
  public int[] itemLocked;
  public int[] toggleValues;
  public int[] choiceCounts;
  public Sprite[] itemSprites;
  public Sprite[] choiceSprites;
  public Sprite titleSprite;
  public boolean hasSprites;
  /**
   * At -1 the left soft key chooses the highlighted row instead of sending a command.
   */
  public int leftCommand = -1;
  public int rightCommand = 5;
  /**
   * These copy the static fonts when the menu is constructed, so setFonts changes only this menu
   * and later changes to the statics do not reach it.
   */
  private GameFont hf = headerFont;
  private GameFont itf = itemFont;
  private GameFont sf = selectedFont;
  // 0 none (hidden), 1 item, 2 choice, 3 label, 4 pair
  private int[] kinds;
  /**
   * Rows that can never take the highlight: plain items, labels and pairs of kind 1.
   */
  private boolean[] plain;
  /**
   * Per-row command; -1 makes choosing the row report {1, itemValues[row]} instead.
   */
  private int[] commands;
  private String[][] options;
  private String[] rights;
  private Image[] icons;
  private String[][] lines;
  /**
   * Top offset of each row inside the scrolled area; the extra last slot holds the total height,
   * so rowY[r + 1] - rowY[r] is always a row's height.
   */
  private int[] rowY;
  private String title;
  private Image titleImage;
  private int align;
  private int bx;
  private int by;
  private int bw;
  private int bh;
  /**
   * Pixel offset of the rows; paintAt clamps it on each frame.
   */
  private int scroll;
  private boolean active;
  private boolean shown;
  private int[] pending;

  /**
   * Breaks only at spaces and newlines, so a single word wider than width stays on one line. Each
   * '\n' ends a line, and the end of the text counts as one. For example, "ab cd ef" where "ab cd"
   * is too wide but each word fits gives {"ab", "cd", "ef"}. Empty text gives one empty line.
   */
  public static String[] wrapText(String text, GameFont font, int width) {
    Vector v = new Vector();
    int n = text.length();
    int start = 0;
    int space = -1;
    for (int i = 0; i <= n; i++) {
      char c = i < n ? text.charAt(i) : '\n';
      if (c == ' ' || c == '\n') {
        // When the text up to this space overflows, it breaks at the previous space, not at this
        // one.
        if (space > start && font.stringWidth(text.substring(start, i)) > width) {
          v.addElement(text.substring(start, space));
          start = space + 1;
        }
        space = i;
        if (c == '\n') {
          v.addElement(text.substring(start, i));
          start = i + 1;
        }
      }
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  public void configure(int id, int count, int align) {
    this.align = align;
    itemValues = new int[count];
    itemTexts = new String[count];
    itemLocked = new int[count];
    toggleValues = new int[count];
    choiceCounts = new int[count];
    itemSprites = new Sprite[count];
    choiceSprites = new Sprite[count];
    kinds = new int[count];
    plain = new boolean[count];
    commands = new int[count];
    options = new String[count][];
    rights = new String[count];
    icons = new Image[count];
    lines = new String[count][];
    // One extra slot for the total height that lay writes.
    rowY = new int[count + 1];
  }

  private void add(int row, int kind, boolean flat, String text, Image[] images, int command) {
    kinds[row] = kind;
    plain[row] = flat;
    itemTexts[row] = text;
    // Only the first image is kept as the row's icon.
    icons[row] = images == null ? null : images[0];
    commands[row] = command;
  }

  public void addItem(int row, int type, String text, Image[] images, int command) {
    add(row, 1, type == 1, text, images, command);
  }

  public void addChoice(int row, String text, Image[] images, String[] options, Image[] optionImages, int command) {
    add(row, 2, false, text, images, command);
    this.options[row] = options;
    // toggleValues starts at 0, so the first option is shown until the player changes it.
    choiceCounts[row] = options.length;
  }

  public void addLabel(int row, String text, Image[] images, int subType, int imageOffset, int group) {
    add(row, 3, true, text, images, -1);
  }

  public void addPair(int row, int kind, String left, String right, Image[] images, int align, int align2) {
    add(row, 4, kind == 1, left, images, -1);
    rights[row] = right;
  }

  public void setTitle(String text, Image image) {
    title = text;
    titleImage = image;
  }

  public void setStyle(int layout) {
    layoutType = layout;
  }

  public void setBounds(int x, int y, int w, int h) {
    bx = x;
    by = y;
    bw = w;
    bh = h;
  }

  public void fitTo(int w, int h, boolean flag) {
    int pw = preferredWidth(w);
    int ph = preferredHeight(pw, h);
    // Centres the box: the subtraction binds before the shift, so for w 176 and pw 120, x is (176
    // - 120) / 2 = 28.
    setBounds(w - pw >> 1, h - ph >> 1, pw, ph);
  }

  public void setFonts(GameFont header, GameFont item, GameFont selected) {
    if (header != null) {
      hf = header;
    }
    if (item != null) {
      itf = item;
    }
    if (selected != null) {
      sf = selected;
    }
  }

  private String text(int r) {
    // A choice row is measured and drawn with its current option, for example "Sound < On >".
    return kinds[r] == 2 ? itemTexts[r] + " < " + options[r][toggleValues[r]] + " >" : itemTexts[r];
  }

  private GameFont font(int r) {
    // Labels use the header font; all other rows use the item font for layout.
    return kinds[r] == 3 ? hf : itf;
  }

  public int preferredWidth(int maxWidth) {
    int w = title == null ? 0 : hf.stringWidth(title);
    for (int r = 0; r < kinds.length; r++) {
      if (kinds[r] != 0) {
        w = Math.max(w, font(r).stringWidth(text(r) + (rights[r] == null ? "" : " " + rights[r])));
      }
    }
    // Widest of the title and the rows (a pair counts its left and right text with a space
    // between), plus the side sprites and 12 pixels, capped at maxWidth.
    return Math.min(maxWidth, w + leftSpriteWidth + rightSpriteWidth + 12);
  }

  private int chrome() {
    // Everything but the rows: top and bottom sprites, one soft-key line, and the title (the image
    // wins over the text) with 4 pixels of padding.
    return topSpriteHeight + bottomSpriteHeight + itf.getHeight() + 2 + (titleImage != null
        ? titleImage.getHeight() + 4 : title != null ? hf.getHeight() + 4 : 0);
  }

  public int preferredHeight(int width, int maxHeight) {
    return Math.min(maxHeight, lay(width) + chrome());
  }

  /** Wraps the rows to the width of a menu w wide; returns the height of all rows. */
  private int lay(int w) {
    int y = 0;
    for (int r = 0; r < kinds.length; r++) {
      rowY[r] = y;
      String s = text(r);
      lines[r] = kinds[r] == 0 || s == null ? new String[0] : kinds[r] == 2 || kinds[r] == 4
          ? new String[] {s} : wrapText(s, font(r), w - leftSpriteWidth - rightSpriteWidth - 4);
      // Each line is its font's height plus 2; for three one-line rows in a 10-pixel font, rowY
      // becomes 0, 12, 24, 36.
      y += lines[r].length * (font(r).getHeight() + 2);
    }
    return rowY[kinds.length] = y;
  }

  private boolean selectable(int r) {
    return kinds[r] != 0 && !plain[r] && itemLocked[r] == 0;
  }

  /** Moves the highlight to the next selectable row in direction d; false when there is none. */
  private boolean find(int d) {
    int n = kinds.length;
    for (int i = 1; i <= n; i++) {
      // The double modulo keeps the index non-negative when stepping back: from row 0 with d -1
      // and five rows, it gives 4. The step i equal to n comes back to the current row, so a lone
      // selectable row keeps the highlight.
      int r = ((selectedIndex + i * d) % n + n) % n;
      if (selectable(r)) {
        selectedIndex = r;
        return true;
      }
    }
    return false;
  }

  public void activate() {
    active = true;
    // Drops any result left over from before, so a reopened menu does not report it again.
    pending = null;
    if (!shown) {
      shown = true;
      selectedIndex = initialSelection;
    }
    refresh();
  }

  public void close() {
    active = false;
  }

  public void refresh() {
    // Moves the highlight off a row that has become hidden, plain or locked, to the next
    // selectable row below it, wrapping round.
    if (selectedIndex >= kinds.length || !selectable(selectedIndex)) {
      find(1);
    }
  }

  public int[] update(int delta) {
    // Each result is handed out once; later calls return null until another key press sets one.
    int[] p = pending;
    pending = null;
    return p;
  }

  private void choose() {
    int r = selectedIndex;
    if (r < kinds.length && selectable(r)) {
      pending = commands[r] >= 0 ? new int[] {0, commands[r]} : new int[] {1, itemValues[r]};
    }
  }

  public void handleKey(int keyCode, int eventType) {
    if (!active) {
      return;
    }
    int r = selectedIndex;
    // Event type 3 handles the soft keys, type 1 is ignored, and any other type handles digit
    // keys; only type 0 lets the 5 key fire.
    if (eventType == 3) {
      int k = Platform.getKeyType(keyCode);
      if (k == 0) {
        if (leftCommand >= 0) {
          pending = new int[] {0, leftCommand};
        } else {
          choose();
        }
      } else if (k == 2 && rightCommand >= 0) {
        pending = new int[] {0, rightCommand};
      }
    } else if (eventType != 1) {
      int d = Platform.getKeyDigit(keyCode);
      boolean fire = d == 53 && eventType == 0;
      if (d == 50 || d == 56) {
        // Keys 2 and 8 step the highlight back and forward; with no selectable row, they scroll
        // the text by 12 pixels instead.
        if (!find(d == 50 ? -1 : 1)) {
          scroll += d == 50 ? -12 : 12;
        }
      } else if (r < kinds.length && kinds[r] == 2 && selectable(r) && (fire || d == 52 || d == 54)) {
        int c = choiceCounts[r];
        // Key 4 adds c - 1 rather than subtracting 1, so the index wraps without going negative:
        // with 3 options, 0 becomes 2. Each change is reported at once through choose.
        toggleValues[r] = (toggleValues[r] + (d == 52 ? c - 1 : 1)) % c;
        choose();
      } else if (fire) {
        choose();
      }
    }
  }

  public void paint(Graphics g) {
    paintAt(g, 0, 0);
  }

  public void paintAt(Graphics g, int ox, int oy) {
    int x = bx + ox;
    int y = by + oy;
    int w = bw;
    int fh = itf.getHeight() + 2;
    // Re-wrapped on every paint, so a changed choice text or a new width is taken up at once.
    int ch = lay(w);
    if (layoutType == 4 || layoutType == 5) {
      g.setColor(0xffffff);
      g.fillRect(x, y, w, bh);
      g.setColor(0);
      g.drawRect(x, y, w - 1, bh - 1);
    }
    topSprite.paint(g, x + (w - topSprite.bounds[2] >> 1), y + 1);
    int top = y + topSpriteHeight;
    if (titleImage != null) {
      g.drawImage(titleImage, x + w / 2, top, Graphics.TOP | Graphics.HCENTER);
      top += titleImage.getHeight() + 4;
    } else if (title != null) {
      g.setColor(0x203070);
      g.fillRect(x, top, w, hf.getHeight() + 4);
      hf.drawString(g, title, x + w / 2, top + 2, Graphics.TOP | Graphics.HCENTER);
      top += hf.getHeight() + 4;
    }
    // The soft-key line is reserved only while the menu is active.
    int bottom = y + bh - bottomSpriteHeight - (active ? fh : 0);
    int area = bottom - top;
    int sel = selectedIndex;
    if (sel < kinds.length && selectable(sel)) {
      // Keeps the highlighted row in view: with an area of 60 and a row spanning 72 to 84, a
      // scroll of 0 becomes 24.
      scroll = Math.min(rowY[sel], Math.max(scroll, rowY[sel + 1] - area));
    }
    // Applied after the row rule; when the rows are shorter than the area, ch - area is negative
    // and the max makes the scroll 0.
    scroll = Math.max(0, Math.min(scroll, ch - area));
    g.setClip(x, top, w, area);
    boolean any = false;
    int cw = w - leftSpriteWidth - rightSpriteWidth;
    for (int r = 0; r < kinds.length; r++) {
      int ry = top + rowY[r] - scroll;
      boolean on = active && r == sel && selectable(r);
      // Records whether any row can be chosen; without one and without a left command, the left
      // soft label is not drawn.
      any |= selectable(r);
      GameFont f = kinds[r] == 3 ? hf : on ? sf : itf;
      if (on || kinds[r] == 3) {
        g.setColor(on ? 0x3060c0 : 0x203070);
        g.fillRect(x + leftSpriteWidth, ry, cw, rowY[r + 1] - rowY[r]);
      }
      if (on) {
        leftSprite.paint(g, x + 1, ry);
        rightSprite.paint(g, x + w - rightSpriteWidth + 1, ry);
      }
      int tx = x + leftSpriteWidth + 2;
      int anchor = Graphics.TOP | Graphics.LEFT;
      if (icons[r] != null) {
        g.drawImage(icons[r], tx, ry, Graphics.TOP | Graphics.LEFT);
        tx += icons[r].getWidth() + 2;
      }
      // A pair's right text is right-aligned and its left text stays left-aligned, whatever the
      // align bits say.
      if (rights[r] != null) {
        g.setColor(on ? 0xffffff : 0);
        f.drawString(g, rights[r], x + w - rightSpriteWidth - 2, ry + 1, Graphics.TOP | Graphics.RIGHT);
      } else if ((align & 1) != 0) {
        tx = x + w / 2;
        anchor = Graphics.TOP | Graphics.HCENTER;
      } else if ((align & 8) != 0) {
        tx = x + w - rightSpriteWidth - 2;
        anchor = Graphics.TOP | Graphics.RIGHT;
      }
      for (int i = 0; i < lines[r].length; i++) {
        g.setColor(on ? 0xffffff : 0);
        f.drawString(g, lines[r][i], tx, ry + 1 + i * (f.getHeight() + 2), anchor);
      }
      if (itemLocked[r] != 0 && kinds[r] != 0) {
        g.setColor(0x808080);
        // Locked rows are struck through at half a soft-key line's height below the row top.
        g.drawLine(x + leftSpriteWidth, ry + fh / 2, x + w - rightSpriteWidth, ry + fh / 2);
      }
    }
    // Restores the clip to the whole screen, so the bottom sprite and soft keys can be drawn
    // outside the row area.
    g.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
    bottomSprite.paint(g, x + (w - bottomSprite.bounds[2] >> 1), bottom + 1);
    if (active) {
      g.setColor(0);
      // Without a left command, the label of command 44 is shown.
      String s = Platform.getItemLabel(leftCommand >= 0 ? leftCommand : 44);
      if (s != null && (any || leftCommand >= 0)) {
        itf.drawString(g, s, x + 2, y + bh - fh + 1, Graphics.TOP | Graphics.LEFT);
      }
      if (rightCommand >= 0 && (s = Platform.getItemLabel(rightCommand)) != null) {
        itf.drawString(g, s, x + w - 2, y + bh - fh + 1, Graphics.TOP | Graphics.RIGHT);
      }
    }
  }
}

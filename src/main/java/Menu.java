import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** SKELETON: replaced by issue 3. */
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
  public int selectedIndex;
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

  public static String[] wrapText(String text, GameFont font, int width) { return new String[0]; }
  public void configure(int id, int count, int align) {
    itemValues = new int[count]; itemTexts = new String[count]; itemLocked = new int[count];
    toggleValues = new int[count]; choiceCounts = new int[count];
    itemSprites = new Sprite[count]; choiceSprites = new Sprite[count];
  }
  public void addItem(int row, int type, String text, Image[] images, int command) { }
  public void addChoice(int row, String text, Image[] images, String[] options, Image[] optionImages, int command) { }
  public void addLabel(int row, String text, Image[] images, int subType, int imageOffset, int group) { }
  public void addPair(int row, int kind, String left, String right, Image[] images, int align, int align2) { }
  public void setTitle(String text, Image image) { }
  public void setStyle(int layout) { layoutType = layout; }
  public void setBounds(int x, int y, int w, int h) { }
  public void fitTo(int w, int h, boolean flag) { }
  public void setFonts(GameFont header, GameFont item, GameFont selected) { }
  public int preferredWidth(int maxWidth) { return maxWidth; }
  public int preferredHeight(int width, int maxHeight) { return maxHeight; }
  public void activate() { }
  public void close() { }
  public void refresh() { }
  public int[] update(int delta) { return null; }
  public void handleKey(int keyCode, int eventType) { }
  public void paint(Graphics g) { }
  public void paintAt(Graphics g, int x, int y) { }
}

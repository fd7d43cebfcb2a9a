import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** SKELETON: replaced by issue 2. */
public abstract class BaseGame extends MIDlet {
  public static BaseGame app;
  public static boolean repaintNeeded;
  public boolean exitRequested;

  public static boolean openLink(String url) {
    return false;
  }

  public abstract void advance(int delta);

  public abstract void paintScreen(Graphics g);

  public abstract void onKeyEvent(int keyCode, int eventType);

  public abstract void onAction(int actionId);

  public abstract String[][] getMenuLabels();

  public abstract String intToString(int v);

  public void onLoadComplete() {
  }

  protected void startApp() {
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}

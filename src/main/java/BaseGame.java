/*
 * Runs the game on one loop thread, started on the first startApp, while the lcdui event thread
 * only records input. Keys are queued in the canvas, and a menu choice is stored as a pending
 * action. The loop drains both before each advance, so the subclass's handlers, advance and paint
 * all run on the loop thread. An interruption (pauseApp, or the canvas hidden while no menu is up)
 * sets a flag. The next startApp or showNotify turns that flag into the menu list. The loop stops
 * once exitRequested is set, then destroys the MIDlet and notifies the platform.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: a full-screen canvas and a loop thread that runs advance, delivers the queued keys
 * and repaints. Keys go to onKeyEvent(code, type): 0 press (3 for a soft key), 1 release, 2 repeat.
 * After an interruption a list of getMenuLabels() is shown: row i sends onAction(i + 1) (1 resume, 5
 * main menu); row 2 toggles the sound, 3 shows the keys and 4 exits.
 */
public abstract class BaseGame extends MIDlet implements Runnable, CommandListener {
  /**
   * Holds the last constructed instance so static helpers such as openLink can reach the MIDlet.
   */
  public static BaseGame app;
  /**
   * Game code sets this; the loop clears it just before repainting, and before onLoadComplete it
   * repaints on every pass anyway.
   */
  public static boolean repaintNeeded;
  public boolean exitRequested;
  static Screen canvas;
  private boolean started;
  private boolean booted;
  private boolean interrupted;
  /**
   * Written by commandAction on the event thread and reset to 0 by the loop after handling; 0
   * means no action is pending.
   */
  private int action;
  List menu;

  public BaseGame() {
    app = this;
    canvas = new Screen();
    canvas.setFullScreenMode(true);
  }

  /**
   * Any exception from platformRequest is swallowed and reported as false.
   */
  public static boolean openLink(String url) {
    try {
      app.platformRequest(url);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public abstract void advance(int delta);

  public abstract void paintScreen(Graphics g);

  public abstract void onKeyEvent(int keyCode, int eventType);

  public abstract void onAction(int actionId);

  public abstract String[][] getMenuLabels();

  public abstract String intToString(int v);

  /** Called once the boot has finished; from then on only repaintNeeded repaints. */
  public void onLoadComplete() {
    booted = true;
  }

  public void run() {
    long last = System.currentTimeMillis();
    while (!exitRequested) {
      long now = System.currentTimeMillis();
      int[] keys = canvas.takeKeys();
      // The queue holds pairs (code, type), so i steps by 2 and keys reach onKeyEvent in arrival
      // order.
      for (int i = 0; i < keys.length; i += 2) {
        onKeyEvent(keys[i], keys[i + 1]);
      }
      if (action != 0) {
        onAction(action);
        // Action 5 is followed in the same pass by action 1.
        if (action == 5) {
          onAction(1);
        }
        action = 0;
      }
      // The delta is the wall time since the previous pass, including the 25 ms sleep and the time
      // spent in handlers and painting.
      advance((int) (now - last));
      last = now;
      if (repaintNeeded || !booted) {
        repaintNeeded = false;
        // serviceRepaints blocks until paint has run, so a frame is finished before the next
        // advance changes the state.
        canvas.repaint();
        canvas.serviceRepaints();
      }
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
      }
    }
    destroyApp(true);
    notifyDestroyed();
  }

  protected void startApp() {
    Display.getDisplay(this).setCurrent(canvas);
    // Without this guard a startApp after a pause would start a second loop thread.
    if (!started) {
      started = true;
      new Thread(this).start();
    }
    resume();
  }

  protected void pauseApp() {
    // Only marks the pause; the menu is built when startApp calls resume.
    interrupted = true;
  }

  protected void destroyApp(boolean unconditional) {
  }

  void resume() {
    if (interrupted) {
      interrupted = false;
      String[][] labels = getMenuLabels();
      menu = new List(getAppProperty("MIDlet-Name"), List.IMPLICIT);
      for (int i = 0; i < labels.length; i++) {
        menu.append(labels[i][0], null);
      }
      // Row 1 shows the current volume after its label.
      menu.set(1, labels[1][0] + " " + intToString(Platform.getVolume()), null);
      menu.setCommandListener(this);
      Display.getDisplay(this).setCurrent(menu);
    }
  }

  public void commandAction(Command c, Displayable d) {
    // An IMPLICIT list reports every selection here, so the row comes from the selected index
    // rather than from the command.
    int row = menu.getSelectedIndex();
    if (row == 1) {
      // Toggles between 0 and 3: a volume of 0 becomes 3, anything else becomes 0, and effects
      // follow the music.
      Platform.setMusicVolume(Platform.getVolume() == 0 ? 3 : 0);
      Platform.setEffectsVolume(Platform.getVolume());
      menu.set(1, getMenuLabels()[1][0] + " " + intToString(Platform.getVolume()), null);
    } else if (row == 2) {
      // The alert returns to the menu once it is dismissed.
      Display.getDisplay(this).setCurrent(new Alert(null, Platform.getText(19), null, null), menu);
    } else if (row == 3) {
      exitRequested = true;
    } else {
      // Rows 0 and 4 send actions 1 and 5. Clearing menu first makes the next hiding of the canvas
      // count as an interruption again.
      menu = null;
      action = row + 1;
      Display.getDisplay(this).setCurrent(canvas);
    }
  }

  /** The game's canvas; keys are queued here and handed to the loop thread. */
  class Screen extends Canvas {
    /**
     * A flat array of (code, type) pairs, replaced on each append and swapped out whole by
     * takeKeys; both methods lock the Screen.
     */
    private int[] keys = new int[0];

    synchronized int[] takeKeys() {
      int[] k = keys;
      keys = new int[0];
      return k;
    }

    private synchronized void queue(int code, int type) {
      // The array is copied and grown by two per event, so earlier events keep their order.
      int[] k = new int[keys.length + 2];
      System.arraycopy(keys, 0, k, 0, keys.length);
      k[keys.length] = code;
      k[keys.length + 1] = type;
      keys = k;
    }

    protected void paint(Graphics g) {
      paintScreen(g);
    }

    public void keyPressed(int code) {
      // Key codes -6 and -7 are queued as type 3; every other press is type 0.
      queue(code, code == -6 || code == -7 ? 3 : 0);
    }

    public void keyReleased(int code) {
      queue(code, 1);
    }

    protected void keyRepeated(int code) {
      queue(code, 2);
    }

    protected void hideNotify() {
      // When the menu itself hides the canvas, menu is non-null and this clears the flag, so
      // showNotify does not rebuild the menu.
      interrupted = menu == null;
    }

    protected void showNotify() {
      // Shows the menu only if the canvas was hidden by an interruption.
      resume();
    }
  }
}

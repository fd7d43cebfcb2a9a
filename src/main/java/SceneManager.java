/**
 * Runs the scene graph of a table resource: scenes 0-42 (with their menus), conditions 43-57 and
 * event nodes 100 + event id. The table format is described at the top of res/10007.
 */
public class SceneManager {
  public static int forcedProgress = -1;
  public Object[] state;
  public int scene = -1;
  public int targetScene = -1;
  public boolean loading;
  public boolean unloading;
  public int loadStep;
  public int loadSteps = 1;
  public int sceneCount = 43;
  public Menu menu;
  public byte[] selections = new byte[43];
  public short[][] transitions = new short[43][];
  // the table's tokens, a letter as its code << 16
  private int[] table;
  // per node: next (or true) at 2 * node, back (or false) at 2 * node + 1
  private int[] links = new int[288];
  private int[] menuAt = new int[43];
  private int[] rows = new int[43];
  private int fromNode;
  // the last scene entered that has no menu
  private int origin;

  public SceneManager(int resourceId, Object[] state) {
    this.state = state;
    byte[] d = Platform.getResource(resourceId);
    int[] t = table = new int[d.length];
    int n = 0;
    for (int i = 0; i < d.length;) {
      // Bytes at or below space separate tokens, and '#' skips to the end of the line.
      int c = d[i++];
      if (c == '#') {
        while (d[i++] != '\n') {
        }
      } else if (c >= 'a') {
        // A letter is a token on its own, so keywords are single letters; 'n' is stored as 110 <<
        // 16.
        t[n++] = c << 16;
      } else if (c > ' ') {
        // Digits are read up to the next separator, and a leading '-' negates, so "-3" gives -3.
        int v = c == '-' ? 0 : c - '0';
        while (d[i] > ' ') {
          v = v * 10 + d[i++] - '0';
        }
        t[n++] = c == '-' ? -v : v;
      }
    }
    int s = 0;
    // t[0] is the start node, so the scan starts at 1. Arguments are small numbers whose top half
    // is 0 or -1, so only letters reach the branches.
    for (int p = 1; p < n; p++) {
      int k = t[p] >> 16;
      // "n s next back" makes s the current scene for the tokens after it.
      if (k == 'n') {
        s = t[p + 1];
        links[2 * s] = t[p + 2];
        links[2 * s + 1] = t[p + 3];
      } else if (k == 'e') {
        links[200 + 2 * t[p + 1]] = t[p + 2];
      } else if (k == 'm') {
        menuAt[s] = p + 1;
      } else if (k == 'x') {
        short[] old = transitions[s];
        int m = old == null ? 0 : old.length;
        short[] a = new short[m + 2];
        if (old != null) {
          System.arraycopy(old, 0, a, 0, m);
        }
        a[m] = (short) t[p + 1];
        a[m + 1] = (short) t[p + 2];
        transitions[s] = a;
      } else if (k > 0) {
        rows[s]++;
      }
    }
    for (int i = 0; i < 43; i++) {
      selections[i] = -1;
    }
    goTo(t[0]);
  }

  /** Loads the target scene one step per call; the last step enters it. */
  public void continueLoading() {
    int s = targetScene;
    BaseGame.repaintNeeded = true;
    if (!loading) {
      loading = true;
      loadStep = 0;
      loadSteps = Math.max(1, DCWall3D.getLoadSteps(s));
      // once the main menu has been shown, a scene that loads in steps pauses the menu music
      DCWall3D.setPaused(state, loadSteps > 1 && DCWall3D.isYes(0, DCWall3D.getMusicFlag(state, 0)));
      unload(scene);
    }
    unloading = false;
    DCWall3D.onSceneLoad(state, s, loadStep);
    // Runs one step per call; the scene is entered only on the last.
    if (++loadStep < loadSteps) {
      return;
    }
    Menu m = null;
    if (menuAt[s] > 0) {
      m = build(s);
    } else {
      // A scene without a menu becomes the from node goTo reports until a condition is passed.
      origin = s;
    }
    menu = m;
    scene = s;
    targetScene = -1;
    loading = false;
    DCWall3D.onSceneEnter(state, fromNode, s, m);
    if (m != null) {
      m.activate();
    }
  }

  private Menu build(int s) {
    int[] t = table;
    Object[] st = state;
    // t[p] goes to layoutItem and t[p+1] to setupItem. t[p+2] is the title text, and t[p+3] is the
    // title image id, or negative for none.
    int p = menuAt[s];
    Menu m = new Menu();
    DCWall3D.setupItem(s, m, s, rows[s], t[p + 1]);
    String title = DCWall3D.getMenuTitle(st, s, t[p + 2], -1);
    if (t[p + 3] < 0) {
      DCWall3D.setItemText(m, title, null);
    } else {
      DCWall3D.setItemImage(m, title, Platform.createImage(t[p + 3]));
    }
    int r = 0;
    // Row tokens run to the next scene or event. Numbers and transitions are skipped, so each
    // remaining letter starts one row.
    for (p += 4; p < t.length; p++) {
      int k = t[p] >> 16;
      if (k == 'n' || k == 'e') {
        break;
      }
      if (k <= 0 || k == 'x') {
        continue;
      }
      String text = DCWall3D.getMenuTitle(st, s, t[p + 1], r);
      if (k == 'c') {
        DCWall3D.addChoiceItem(st, s, m, r, text, null, null,
            new String[] {Platform.getText(t[p + 3]), Platform.getText(t[p + 4])}, null, null, -1);
      } else if (k == 'l') {
        DCWall3D.addLabelItem(st, s, m, r, text, null, null, 0, 0, 0);
      } else if (k == 'p') {
        DCWall3D.addSplitItem(m, r, 1, text, Platform.getText(t[p + 2]), null, null, 0, 0);
      } else {
        DCWall3D.addTextItem(st, s, m, r, k == 't' ? 1 : 0, text, null, null, -1);
      }
      DCWall3D.setItemIndex(m, t[p + 2], r++);
    }
    DCWall3D.layoutItem(m, t[menuAt[s]]);
    DCWall3D.centerItem(m);
    DCWall3D.onItemAction(st, s, m, 1);
    DCWall3D.onMenuInit(st, s);
    if (!DCWall3D.hasBackCommand(s)) {
      m.rightCommand = -1;
    }
    if (selections[s] >= 0) {
      m.initialSelection = selections[s];
    }
    DCWall3D.onItemAction(st, s, m, 2);
    return m;
  }

  /**
   * -1 stays, -2 follows the scene's next, -3 its back; conditions and events are passed through
   * until a scene that canSelect accepts becomes the target.
   */
  public void goTo(int node) {
    int from = origin;
    while (node != -1) {
      if (node < 0) {
        // -2 gives links[2 * scene], the next; -3 gives links[2 * scene + 1], the back.
        node = links[2 * scene - 2 - node];
      } else if (node >= 100) {
        DCWall3D.onSceneEvent(state, node - 100);
        // An event runs, then follows its next.
        node = links[2 * node];
      } else if (node > 42) {
        from = node;
        // Nodes 43 to 99 are conditions: true follows next and false follows back. The last
        // condition passed is reported as the from node.
        node = links[2 * node + (DCWall3D.checkCondition(state, node) ? 0 : 1)];
      } else if (DCWall3D.canSelect(state, node)) {
        targetScene = node;
        fromNode = from;
        return;
      } else {
        // A scene that canSelect refuses is passed through to its next.
        node = links[2 * node];
      }
    }
  }

  public int getStatus() {
    // 0 until a scene has been entered.
    return scene < 0 ? 0 : -1;
  }

  public void unload(int s) {
    // Only the current scene is released.
    if (s == scene) {
      unloading = true;
      DCWall3D.releaseResources(s);
      menu = null;
    }
  }
}

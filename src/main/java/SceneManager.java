/** SKELETON: replaced by issue 3. */
public class SceneManager {
  public static int forcedProgress = -1;
  public Object[] state;
  public int scene;
  public int targetScene = -1;
  public boolean loading;
  public boolean unloading;
  public int loadStep;
  public int loadSteps = 1;
  public int sceneCount = 43;
  public Menu menu;
  public byte[] selections = new byte[43];
  public short[][] transitions = new short[43][];

  public SceneManager(int resourceId, Object[] state) { this.state = state; }
  public void continueLoading() { }
  public void goTo(int node) { }
  public int getStatus() { return -1; }
  public void unload(int scene) { }
}

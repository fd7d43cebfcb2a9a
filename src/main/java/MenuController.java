/** SKELETON: replaced by issue 7. */
public class MenuController {
  public boolean hidden;
  public Menu menu;
  public void open() { }
  public boolean query(int n) { return false; }
  public int update(int delta) { return 0; }
}

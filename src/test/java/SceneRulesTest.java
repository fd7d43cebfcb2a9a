/*
 * Tests scene routing and menu selection without the emulator. scenes() builds a SceneManager from
 * a ten-slot state in which slot 1 holds eight flags and slot 2 holds five settings. goTo resolves
 * negative codes, and events passed as 100 plus their number, into targetScene.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SceneRulesTest {
  private static SceneManager scenes(int language) {
    Object[] state = new Object[10];
    state[1] = new boolean[8];
    // The second setting is the language. With -1 the manager starts at scene 6, and with a
    // language set it starts at 24.
    state[2] = new int[] {-1, language, 0, 0, 0};
    return new SceneManager(0x10007, state);
  }

  @Test
  public void goToFollowsConditionsEventsNextAndBack() {
    assertEquals(6, scenes(-1).targetScene);
    // condition 43 false -> 24; with a language, canSelect skips menu 6 to its next, 5
    SceneManager s = scenes(0);
    assertEquals(24, s.targetScene);
    s.goTo(6);
    assertEquals(5, s.targetScene);
    s.scene = 24;
    s.goTo(-1);
    assertEquals(5, s.targetScene);
    s.goTo(-2);
    assertEquals(25, s.targetScene);
    // back of the pause menu is event 22 (flag 2, resume) then play
    s.scene = 17;
    s.goTo(-3);
    assertEquals(31, s.targetScene);
    assertEquals(true, ((boolean[]) s.state[1])[2]);
    // event 24 -> condition 45 (true) -> main menu
    s.goTo(124);
    assertEquals(0, s.targetScene);
    assertArrayEquals(new short[] {33, 133}, s.transitions[11]);
  }

  @Test
  public void selectionSkipsLockedAndPlainRowsAndChoicesToggle() throws Exception {
    // The menu has a plain row 0, a locked row 1 with value 7, a choice row 2 with value 9 and a
    // type-1 row 3. initialSelection 1 lands on row 2 because the locked row is skipped.
    Menu m = new Menu();
    m.configure(0, 4, 0);
    m.addItem(0, 0, "a", null, -1);
    m.addItem(1, 0, "b", null, 7);
    m.itemLocked[1] = 1;
    m.addChoice(2, "c", null, new String[] {"off", "on"}, null, -1);
    m.itemValues[2] = 9;
    m.addItem(3, 1, "d", null, -1);
    m.initialSelection = 1;
    m.activate();
    assertEquals(2, m.selectedIndex);
    m.handleKey(-4, 0);
    // -4 on a choice row steps its toggle value from 0 to 1, and update reports {1, 9} with the
    // row's item value. The next update returns null.
    assertEquals(1, m.toggleValues[2]);
    assertArrayEquals(new int[] {1, 9}, m.update(25));
    assertNull(m.update(25));
    // From row 2, -2 lands on row 0, because neither row 1 nor row 3 can be selected.
    m.handleKey(-2, 0);
    assertEquals(0, m.selectedIndex);
    m.handleKey(-5, 0);
    assertArrayEquals(new int[] {1, 0}, m.update(25));
    // Back, -7 with 3, gives {0, 5}, while picking a row gives {1, value}.
    m.handleKey(-7, 3);
    assertArrayEquals(new int[] {0, 5}, m.update(25));
    // Measuring width as string length lets wrapText break "ab cd\nef" at width 2, splitting at
    // both spaces and newlines, into three lines.
    GameFont f = new GameFont(null, 0) {
      public int stringWidth(String s) {
        return s.length();
      }
    };
    assertArrayEquals(new String[] {"ab", "cd", "ef"}, Menu.wrapText("ab cd\nef", f, 2));
  }
}

/*
 * Checks Platform's key tables once the game has started: the digit code for each key code, the
 * type of soft and command codes, and command labels in each language.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeysTest {
  @Test
  public void keyDigitsAndTypes() throws Exception {
    GameHarness.start();
    // 48 and 57 map to themselves, -1 to -5 map to the digit codes of 2, 8, 4, 6 and 5, and -6 and
    // 42 map to 0.
    int[] codes = {48, 57, -1, -2, -3, -4, -5, -6, 42};
    int[] digits = {48, 57, 50, 56, 52, 54, 53, 0, 0};
    for (int i = 0; i < codes.length; i++) {
      assertEquals(digits[i], Platform.getKeyDigit(codes[i]));
    }
    assertEquals(0, Platform.getKeyType(-6));
    assertEquals(2, Platform.getKeyType(-7));
    assertEquals(-1, Platform.getKeyType(-5));
  }

  @Test
  public void commandTableRegistersBackAndSelect() throws Exception {
    GameHarness.start();
    assertEquals(2, Platform.getKeyType(5));
    assertEquals(0, Platform.getKeyType(44));
    assertEquals("Back", Platform.getItemLabel(5));
    assertEquals("Select", Platform.getItemLabel(44));
    Platform.setLanguage(1);
    assertEquals("Zurück", Platform.getItemLabel(5));
  }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootTest {
  @Test
  public void bootReachesLoadedStateAndHandsOver() throws Exception {
    DCWall3D game = GameHarness.start();
    assertTrue((Boolean) GameHarness.get(game, "loaded"));
    assertNotNull(GameHarness.screen());
    assertEquals(176, Platform.getWidth());
    assertEquals(220, Platform.getHeight());
  }
}

/*
 * Launches its own sketch, clicks the exit button, and checks that the exit was recorded and that
 * every module's last DMX was black.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest
{
  @Test
  public void exitButtonSendsBlackToEveryModuleThenEndsTheProgram() throws InterruptedException
  {
    TestSketch sketch = TestSketch.launch();
    sketch.clearDmx();
    sketch.click(sketch.console.exitButton);
    sketch.awaitFrames(3);
    assertTrue(sketch.ended);
    for(int id = 0; id < Settings.NUMBER_OF_LIGHT_MODULES; id++)
      assertTrue("module " + id, sketch.sentBlackLast(id));
  }
}

import java.util.ArrayList;
import java.util.List;

import ch.bildspur.artnet.events.ArtNetServerEventAdapter;
import ch.bildspur.artnet.packets.ArtDmxPacket;
import ch.bildspur.artnet.packets.ArtNetPacket;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * The sketch as the README starts it, with what a test needs to drive and watch it: keys and
 * clicks posted as the window posts them, the Art-Net DMX that arrives on this machine kept per
 * universe, and the end of the program recorded instead of ending the test JVM.
 */
class TestSketch extends Catenary
{
  int drawn;
  boolean ended;
  Runnable afterDraw;
  final List<ArtDmxPacket> received = new ArrayList<>();

  static TestSketch launch() throws InterruptedException
  {
    TestSketch sketch = new TestSketch();
    // Added before the sketch starts, so its first packets are kept; it runs on the Art-Net
    // thread, hence the lock.
    ArtNetEngine.getInstance().getArtNet().addServerListener(new ArtNetServerEventAdapter()
    {
      @Override
      public void artNetPacketReceived(ArtNetPacket packet)
      {
        synchronized(sketch.received)
        {
          sketch.received.add((ArtDmxPacket)packet);
        }
      }
    });
    PApplet.runSketch(new String[] {"Catenary"}, sketch);
    // Ten frames, so setup has run and the fields are set.
    sketch.awaitFrames(10);
    return sketch;
  }

  @Override
  public void draw()
  {
    super.draw();
    synchronized(this)
    {
      // Cleared before running, so a task may set the next frame's task.
      Runnable task = afterDraw;
      afterDraw = null;
      if(task != null)
        task.run();
      // Counts the frame and wakes awaitFrames.
      drawn++;
      notifyAll();
    }
  }

  @Override
  public synchronized void exitActual()
  {
    ended = true;
    notifyAll();
  }

  synchronized void awaitFrames(int frames) throws InterruptedException
  {
    int until = drawn + frames;
    // Gives up after 60 s or once the sketch has ended, without failing; the caller's checks fail
    // instead.
    long deadline = System.currentTimeMillis() + 60000;
    while(drawn < until && !ended && System.currentTimeMillis() < deadline)
      wait(1000);
  }

  /** Runs the task on the animation thread, between two frames. */
  void runBetweenFrames(Runnable task) throws InterruptedException
  {
    synchronized(this)
    {
      afterDraw = task;
    }
    // The task runs at the end of the first frame, and the second frame is drawn with its effect.
    awaitFrames(2);
  }

  /** Holds the key down for exactly one frame. */
  void typeKey(char key, int keyCode) throws InterruptedException
  {
    // Toggle keys are taken at most once per 385 ms.
    Thread.sleep(400);
    runBetweenFrames(() ->
    {
      postEvent(new KeyEvent(null, millis(), KeyEvent.PRESS, 0, key, keyCode));
      // Release is posted one frame later, so the key is down for exactly one frame.
      afterDraw = () -> postEvent(new KeyEvent(null, millis(), KeyEvent.RELEASE, 0, key, keyCode));
    });
    // One more frame for the release to be handled.
    awaitFrames(1);
  }

  void typeKey(char key) throws InterruptedException
  {
    // Key codes of letters are their upper-case characters.
    typeKey(key, Character.toUpperCase(key));
  }

  void press(int x, int y) throws InterruptedException
  {
    postEvent(new MouseEvent(null, millis(), MouseEvent.PRESS, 0, x, y, LEFT, 1));
    awaitFrames(3);
  }

  void release() throws InterruptedException
  {
    // Released at the last pointer position, where the press left it.
    postEvent(new MouseEvent(null, millis(), MouseEvent.RELEASE, 0, mouseX, mouseY, LEFT, 1));
    awaitFrames(3);
  }

  void click(Button button) throws InterruptedException
  {
    press(button.x, button.y);
    release();
  }

  void clearDmx()
  {
    synchronized(received)
    {
      received.clear();
    }
  }

  LightModule module(int id)
  {
    return environment.lightModuleSet.modules.get(id);
  }

  /** The universes a module sends on, as its DmxWriter was given them. */
  List<Integer> universes(int moduleId)
  {
    DmxWriter writer = module(moduleId).dmxWriter;
    // Only as many universe ids as there are strips.
    return writer.universeIds.subList(0, writer.dmxStrips.size());
  }

  /** Whether the last DMX received on every universe of the module was black. */
  boolean sentBlackLast(int moduleId)
  {
    for(int universe : universes(moduleId))
    {
      List<byte[]> data = dmx(universe);
      // A universe with no packet counts as not black.
      if(data.isEmpty())
        return false;
      for(byte channel : data.get(data.size() - 1))
        if(channel != 0)
          return false;
    }
    return true;
  }

  /** The DMX data received for a universe since the last clearDmx, oldest first. */
  List<byte[]> dmx(int universe)
  {
    List<byte[]> data = new ArrayList<>();
    synchronized(received)
    {
      for(ArtDmxPacket packet : received)
        if((packet.getSubnetID() << 4 | packet.getUniverseID()) == universe)
          data.add(packet.getDmxData());
    }
    return data;
  }
}

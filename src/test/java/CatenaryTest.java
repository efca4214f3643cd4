/*
 * End-to-end tests that launch one TestSketch for the whole class and drive it with posted keys,
 * clicks and tasks run between frames. They check the Art-Net DMX it sends, the pixel colours it
 * samples from the movie canvas, the camera offsets and the scheduler. The sketch and its Settings
 * are shared, so a property or toggle one test changes is seen by the next, and the toggle tests
 * flip each control back. Reading DMX means calling clearDmx and then awaitFrames, so only packets
 * sent after a change are counted.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.BindException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

public class CatenaryTest
{
  static TestSketch sketch;
  static Settings   settings;

  @BeforeClass
  public static void startSketch() throws InterruptedException
  {
    sketch = TestSketch.launch();
    settings = Settings.getInstance();
  }

  /**
   * Ids 0 to NUMBER_OF_LIGHT_MODULES - 1, the indices module(id) takes.
   */
  static int[] allModules()
  {
    int[] ids = new int[Settings.NUMBER_OF_LIGHT_MODULES];
    for(int id = 0; id < ids.length; id++)
      ids[id] = id;
    return ids;
  }

  /** The modules are off: black was the last DMX on their universes, and nothing follows. */
  static void assertSwitchedOff(int... ids) throws InterruptedException
  {
    // One frame lets the switch-off reach the module and its black packets arrive before they are
    // checked.
    sketch.awaitFrames(1);
    for(int id : ids)
    {
      assertFalse("module " + id, sketch.module(id).on);
      assertTrue("module " + id, sketch.sentBlackLast(id));
    }
    // Clearing and then waiting three frames shows that no packet follows the black one on any of
    // the module's universes.
    sketch.clearDmx();
    sketch.awaitFrames(3);
    for(int id : ids)
      for(int universe : sketch.universes(id))
        assertTrue("universe " + universe, sketch.dmx(universe).isEmpty());
  }

  static void assertSending(int... ids) throws InterruptedException
  {
    // Two frames after the clear ensure at least one whole draw has sent since, so every universe
    // of a module that is on must have a packet.
    sketch.clearDmx();
    sketch.awaitFrames(2);
    for(int id : ids)
    {
      assertTrue("module " + id, sketch.module(id).on);
      for(int universe : sketch.universes(id))
        assertFalse("universe " + universe, sketch.dmx(universe).isEmpty());
    }
  }

  /** The last DMX of a universe, after the next frames. */
  static byte[] lastDmx(int universe) throws InterruptedException
  {
    // If no packet arrives on the universe in those two frames, get(-1) throws
    // IndexOutOfBoundsException.
    sketch.clearDmx();
    sketch.awaitFrames(2);
    List<byte[]> data = sketch.dmx(universe);
    return data.get(data.size() - 1);
  }

  /** Every module's pole-and-catenary and canopy pixels, in strip order. */
  static List<Pixel> allPixels()
  {
    List<Pixel> pixels = new ArrayList<>();
    for(LightModule module : sketch.environment.lightModuleSet.modules)
    {
      pixels.addAll(module.poleAndCatDmxStrip.pixs);
      if(module.canopyExists)
        pixels.addAll(module.canopyDmxStrip.pixs);
    }
    return pixels;
  }

  /**
   * Checks the half-open range from..to-1; an empty range counts as black.
   */
  static boolean black(byte[] data, int from, int to)
  {
    for(int i = from; i < to; i++)
      if(data[i] != 0)
        return false;
    return true;
  }

  @Test
  public void startLightsEveryModuleFromTheMovieAndSendsItsDmx() throws InterruptedException
  {
    // Kept as module/universe/pixel ids, so a failing assertEquals lists every pixel whose RGB
    // differs from the canvas.
    List<String> unlike = new ArrayList<>();
    // A one-element array, so the lambda, which runs on the animation thread, can count into it.
    int[] lit = {0};
    sketch.runBetweenFrames(() ->
    {
      // Read between frames, so the canvas and the pixel colours come from the same frame.
      int[] movie = sketch.animationSequence.canvas.pixels;
      int width = sketch.animationSequence.canvas.width;
      for(Pixel pixel : allPixels())
      {
        // Row-major index: graphicsX 5 and graphicsY 3 on a canvas 100 wide is entry 305. The mask
        // drops alpha to match R<<16|G<<8|B.
        int colour = movie[pixel.graphicsY*width + pixel.graphicsX] & 0xFFFFFF;
        if(colour != (pixel.getR() << 16 | pixel.getG() << 8 | pixel.getB()))
          unlike.add(pixel.dmxStrip.moduleId + "/" + pixel.dmxUniverseId + "/" + pixel.dmxPixelId);
        if(colour != 0)
          lit[0]++;
      }
    });
    assertEquals(new ArrayList<String>(), unlike);
    // More than 1000 lit pixels shows the movie is not all black, so the equality above is not met
    // trivially.
    assertTrue(lit[0] > 1000);

    sketch.clearDmx();
    sketch.awaitFrames(2);
    // Universes 0 through 2*NUMBER_OF_LIGHT_MODULES - 2 must each carry a full 512-byte DMX frame.
    for(int universe = 0; universe < 2*Settings.NUMBER_OF_LIGHT_MODULES - 1; universe++)
    {
      List<byte[]> data = sketch.dmx(universe);
      assertFalse("universe " + universe, data.isEmpty());
      assertEquals(512, data.get(0).length);
    }

    // At half scale the street's dark blue sky starts at the window's top-left corner.
    int[] corners = new int[2];
    // The scale is set in one between-frames task and sampled in the next, so at least one frame
    // has been drawn at half scale before it is restored to 1.
    sketch.runBetweenFrames(() -> sketch.environment.canvasScale = 0.5f);
    sketch.runBetweenFrames(() ->
    {
      corners[0] = sketch.get(10, 10) & 0xFFFFFF;
      corners[1] = sketch.get(sketch.width/2 + 10, 10) & 0xFFFFFF;
      sketch.environment.canvasScale = 1;
    });
    // 50 is RGB 0,0,50 at the corner; the sample just past half the width is black.
    assertArrayEquals(new int[] {50, 0}, corners);
  }

  static void writeMovie(File file, Color colour, int seconds) throws Exception
  {
    // At 10 frames per second, seconds*10 identical 32 by 32 frames make a movie exactly that many
    // seconds long.
    AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(file, 10);
    BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(colour);
    graphics.fillRect(0, 0, 32, 32);
    for(int i = 0; i < 10*seconds; i++)
      encoder.encodeImage(image);
    encoder.finish();
  }

  /**
   * Starts a new movie player on the folder, then, each frame for the given time, notes whether
   * module 0's first pixel is red (1), blue (0) or neither (-1); returns when each began.
   */
  static List<long[]> playAndWatch(String fullMovies, int millis) throws InterruptedException
  {
    // Set before the new VideoPlayer is constructed below, so the player starts with this value.
    settings.properties.setProperty("playFullMovies", fullMovies);
    MovieSequence sequence = (MovieSequence)sketch.animationSequence;
    List<long[]> starts = new ArrayList<>();
    long end = System.currentTimeMillis() + millis;
    Runnable[] watch = new Runnable[1];
    // The task re-arms itself as afterDraw each frame until end, so it samples every frame but
    // records a start only when the colour class changes.
    watch[0] = () ->
    {
      Pixel pixel = sketch.module(0).poleAndCatDmxStrip.pixs.get(0);
      long colour = pixel.getR() > 128 ? 1 : pixel.getB() > 128 ? 0 : -1;
      if(starts.isEmpty() || starts.get(starts.size() - 1)[1] != colour)
        starts.add(new long[] {System.currentTimeMillis(), colour});
      if(System.currentTimeMillis() < end)
        sketch.afterDraw = watch[0];
    };
    VideoPlayer player = sequence.videoPlayer;
    sketch.runBetweenFrames(() ->
    {
      // Swapped on the animation thread, so draw never sees the field change mid-frame; the old
      // player is put back afterwards.
      sequence.videoPlayer = new VideoPlayer(sketch);
      sketch.afterDraw = watch[0];
    });
    // Waits a second past end so the last watch run has finished before the list is returned.
    while(System.currentTimeMillis() < end + 1000)
      sketch.awaitFrames(1);
    // Two movies, a.mp4 and b.MOV, so both cases of the extension are loaded and notes.mov.txt is
    // not.
    assertEquals(2, sequence.videoPlayer.movies.size());
    sketch.runBetweenFrames(() -> sequence.videoPlayer = player);
    // TestSketch.draw runs the watch under this same lock, so synchronizing here makes the list
    // written on the animation thread visible to this thread.
    synchronized(sketch)
    {
      return starts;
    }
  }

  static void assertLasted(long expected, List<long[]> starts, int index, float frameMillis)
  {
    long lasted = starts.get(index + 1)[0] - starts.get(index)[0];
    // Allows 150 ms early, and up to 1.5 frames plus 150 ms late, since a change is seen only at
    // the next draw. At 60 fps an expected 1000 accepts 851 to 1174 ms.
    assertTrue("lasted " + lasted + " ms, not " + expected, lasted > expected - 150 && lasted < expected + 1.5f*frameMillis + 150);
  }

  @Test
  public void moviesPlayInNameOrderEachForItsTimeSampledIntoThePixels() throws Exception
  {
    File folder = new File("target/test-movies");
    folder.mkdirs();
    writeMovie(new File(folder, "a.mp4"), Color.RED, 1);
    writeMovie(new File(folder, "b.MOV"), Color.BLUE, 2);
    Files.writeString(new File(folder, "notes.mov.txt").toPath(), "not a movie");
    settings.properties.setProperty("videoAnimationsFolder", "target/test-movies");
    settings.properties.setProperty("moviesTimelapse", "1");
    float frameMillis = 1000/sketch.frameRate;

    // With moviesTimelapse 1 and playFullMovies no, each movie is shown for one second, so red,
    // blue and red again each last about 1000 ms.
    List<long[]> timelapse = playAndWatch("no", 3500);
    assertEquals(1, timelapse.get(0)[1]);
    assertEquals(0, timelapse.get(1)[1]);
    assertEquals(1, timelapse.get(2)[1]);
    assertLasted(1000, timelapse, 0, frameMillis);
    assertLasted(1000, timelapse, 1, frameMillis);

    // Played in full, the red movie lasts its 1 s and the blue its 2 s.
    List<long[]> full = playAndWatch("yes", 4500);
    assertEquals(1, full.get(0)[1]);
    assertLasted(1000, full, 0, frameMillis);
    assertLasted(2000, full, 1, frameMillis);
  }

  @Test
  public void lKeyCyclesTheLightModes() throws InterruptedException
  {
    sketch.typeKey('l');
    assertEquals(1, SceneManager.lightMode);
    sketch.typeKey('l');
    assertEquals(2, SceneManager.lightMode);
    // In mode 2, byte 4i+1 of every pole-and-catenary pixel, its green in the R,G,B,W layout the
    // RGBW test shows, is zero while the universe is not all black.
    byte[] data = lastDmx(0);
    for(int i = 0; i < Settings.NUM_POLE_AND_CAT_PIXELS; i++)
      assertEquals(0, data[4*i + 1]);
    assertFalse(black(data, 0, 512));
    sketch.typeKey('l');
    assertEquals(0, SceneManager.lightMode);
  }

  @Test
  public void moduleTurnsOffAndOnFromItsKeyAndItsButton() throws InterruptedException
  {
    // Cleared first, so the black packets checked next come from this switch-off.
    sketch.clearDmx();
    sketch.typeKey('S');
    assertSwitchedOff(2);
    sketch.typeKey('S');
    assertSending(2);

    sketch.clearDmx();
    sketch.click(sketch.console.poleButtons.get(13));
    assertSwitchedOff(13);
    sketch.click(sketch.console.poleButtons.get(13));
    assertSending(13);
  }

  @Test
  public void allModulesTurnOffAndOnFromKeysAndTheAllButton() throws InterruptedException
  {
    sketch.clearDmx();
    sketch.typeKey('O');
    assertSwitchedOff(allModules());
    sketch.typeKey('I');
    assertSending(allModules());

    sketch.clearDmx();
    sketch.click(sketch.console.allPixelsToggle);
    assertSwitchedOff(allModules());
    sketch.click(sketch.console.allPixelsToggle);
    assertSending(allModules());
  }

  @Test
  public void largeTogglesBlankThePolesTheCatenariesAndTheCanopies() throws InterruptedException
  {
    // Each pixel takes 4 bytes, so on universe 0 the poles fill bytes 0 to poleBytes - 1 and the
    // catenary the rest up to catBytes - 1.
    int poleBytes = 4*Settings.NUM_POLE_PIXELS;
    int catBytes = 4*Settings.NUM_POLE_AND_CAT_PIXELS;

    sketch.click(sketch.console.poleToggle);
    byte[] data = lastDmx(0);
    assertTrue(black(data, 0, poleBytes));
    assertFalse(black(data, poleBytes, catBytes));
    sketch.click(sketch.console.poleToggle);

    sketch.click(sketch.console.catenaryToggle);
    data = lastDmx(0);
    assertFalse(black(data, 0, poleBytes));
    assertTrue(black(data, poleBytes, catBytes));
    sketch.click(sketch.console.catenaryToggle);

    sketch.click(sketch.console.canopyToggle);
    // Module 0's canopy is its universe 1, so blanking canopies darkens that universe but leaves
    // universe 0 lit.
    assertTrue(black(lastDmx(1), 0, 512));
    assertFalse(black(lastDmx(0), 0, 512));
    sketch.click(sketch.console.canopyToggle);
    assertFalse(black(lastDmx(1), 0, 512));
  }

  @Test
  public void cameraMovesAndZoomsFromKeysAndButtons() throws InterruptedException
  {
    SceneManager scene = sketch.sceneManager;
    float verticalOff = scene.verticalOff;
    sketch.typeKey((char)PApplet.CODED, PApplet.UP);
    assertEquals(verticalOff + SceneManager.NAV_OFFSET_STEP, scene.verticalOff, 1e-4);
    float zoom = scene.zoom;
    sketch.typeKey('z');
    assertEquals(zoom - SceneManager.ZOOM_STEP, scene.zoom, 1e-4);

    // Held on the wide end of the left arrow, outside the hit square of a round button.
    NavigationButton left = sketch.console.left;
    float horizontalOff = scene.horizontalOff;
    sketch.press(left.x + 20, left.y);
    sketch.release();
    assertTrue(scene.horizontalOff < horizontalOff);
    horizontalOff = scene.horizontalOff;
    // Two more frames after the release show that the offset stops moving once the button is let
    // go.
    sketch.awaitFrames(2);
    assertEquals(horizontalOff, scene.horizontalOff, 0);

    zoom = scene.zoom;
    sketch.click(sketch.console.back);
    assertTrue(scene.zoom > zoom);
  }

  static String clock(LocalTime time)
  {
    // Hour and minute without zero padding, e.g. 9:5 for 09:05, the form the scheduler properties
    // take here.
    return time.getHour() + ":" + time.getMinute();
  }

  /** Scheduler.areLightsOn for lights on and off the given minutes from now. */
  static boolean lightsOnBetween(int onMinutes, int offMinutes)
  {
    // Retries when the minute ticks over between setting the times and evaluating them, so the
    // offsets are exact for the minute the Scheduler saw.
    while(true)
    {
      LocalTime now = LocalTime.now();
      settings.properties.setProperty("schedulerLightsOn", clock(now.plusMinutes(onMinutes)));
      settings.properties.setProperty("schedulerLightsOff", clock(now.plusMinutes(offMinutes)));
      boolean lightsOn = new Scheduler(sketch.console).areLightsOn();
      if(LocalTime.now().getMinute() == now.getMinute())
        return lightsOn;
    }
  }

  @Test
  public void schedulerRangeIncludesTheOnMinuteAndExcludesTheOffMinute()
  {
    // On now and off in an hour: the current minute is inside the range.
    assertTrue(lightsOnBetween(0, 60));
    assertFalse(lightsOnBetween(60, 120));
    // Off now: the off minute itself is outside the range.
    assertFalse(lightsOnBetween(-60, 0));
    // Past midnight: on from an hour later until now.
    assertTrue(lightsOnBetween(120, 60));
    // On in an hour and off now wraps past midnight, and the off minute is again excluded.
    assertFalse(lightsOnBetween(60, 0));
  }

  @Test
  public void schedulerSwitchesAllModulesByTheClock() throws InterruptedException
  {
    int hour = LocalTime.now().getHour();
    settings.properties.setProperty("schedulerOnOff", "on");
    // With only hours given and %24 wrapping 23 to 0, on is an hour ahead and off two hours ahead,
    // so now is outside and every module goes off.
    settings.properties.setProperty("schedulerLightsOn", "" + (hour + 1)%24);
    settings.properties.setProperty("schedulerLightsOff", "" + (hour + 2)%24);
    sketch.clearDmx();
    sketch.runBetweenFrames(() -> sketch.scheduler = new Scheduler(sketch.console));
    assertSwitchedOff(allModules());

    // (hour + 23)%24 is an hour ago, so now lies between on and off.
    settings.properties.setProperty("schedulerLightsOn", "" + (hour + 23)%24);
    sketch.runBetweenFrames(() -> sketch.scheduler = new Scheduler(sketch.console));
    assertSending(allModules());

    // Switched back off so later tests are not driven by the clock.
    settings.properties.setProperty("schedulerOnOff", "off");
    sketch.runBetweenFrames(() -> sketch.scheduler = new Scheduler(sketch.console));
  }

  @Test
  public void oscPortIsOpen() throws Exception
  {
    assertNotNull(OscHandler.getInstance().oscP5);
    // Binding the configured port must fail, because the OscHandler already holds it.
    try(DatagramSocket socket = new DatagramSocket(Integer.parseInt(settings.getProperty("oscPort"))))
    {
      fail("the OSC port was free");
    }
    catch(BindException expected)
    {
    }
  }

  @Test
  public void pixelMapPutsEachStripOnItsOwnMovieRow()
  {
    for(Pixel pixel : allPixels())
    {
      // graphicsX is the pixel's index in its strip and graphicsY is 2*moduleId + universe, so
      // module 3's universe 1 is canvas row 7.
      assertEquals(pixel.dmxPixelId, pixel.graphicsX);
      assertEquals(2*pixel.dmxStrip.moduleId + pixel.dmxUniverseId, pixel.graphicsY);
    }
  }

  @Test
  public void rgbwPixelsSendTheCommonPartOnTheWhiteChannel()
  {
    DmxStrip strip = new DmxStrip(0, 0, 0);
    Pixel rgbw = new Pixel(sketch, null, null, 0, 0, 0, 0);
    strip.addPixel(rgbw);
    settings.properties.setProperty("rgbw", "no");
    // The rgbw setting is read when a Pixel is built, so rgb is made while it is no, and the
    // setting is then put back to yes.
    Pixel rgb = new Pixel(sketch, null, null, 1, 0, 0, 0);
    settings.properties.setProperty("rgbw", "yes");
    strip.addPixel(rgb);

    rgbw.setColour(200, 150, 100);
    rgb.setColour(200, 150, 100);
    // For 200,150,100 the RGBW pixel sends the minimum, 100, on white and 100,50,0 on RGB; the RGB
    // pixel, in bytes 4 to 7, sends 200,150,100 with white 0.
    assertArrayEquals(new byte[] {100, 50, 0, 100, (byte)200, (byte)150, 100, 0}, Arrays.copyOf(strip.colourBuffer, 8));
    // getR, getG and getB still report the full colour, not the part left after white is taken
    // out.
    assertEquals(200, rgbw.getR());
    assertEquals(150, rgbw.getG());
    assertEquals(100, rgbw.getB());
  }
}

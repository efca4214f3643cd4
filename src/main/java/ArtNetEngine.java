/*
 * Keeps one lazily created ArtNet node, started on first use, so every DmxWriter sends through the
 * same started instance.
 */
import ch.bildspur.artnet.ArtNet;
import ch.bildspur.artnet.ArtNetException;

import java.net.SocketException;

class ArtNetEngine
{
  private static ArtNetEngine instance;
  private ArtNet artnet = new ArtNet();

  public static ArtNetEngine getInstance()
  {
    if(instance == null)
    {
      instance = new ArtNetEngine();
    }
    return instance;
  }

  private ArtNetEngine()
  {
    try
    {
      artnet.start();
    }
    catch(SocketException e)
    {
      // Startup failures become an unchecked AssertionError, so getInstance needs no throws clause
      // and the error reaches its first caller.
      throw new AssertionError(e);
    }
    catch(ArtNetException e)
    {
      throw new AssertionError(e);
    }
  }

  public ArtNet getArtNet()
  {
    return artnet;
  }
}

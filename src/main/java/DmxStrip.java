/*
 * Groups a module's pixels for one DMX universe with a 512-byte colour buffer; addPixel gives each
 * pixel its universe, a running DMX id and its 4-byte slot in the buffer.
 */
import java.util.ArrayList;

class DmxStrip
{
  public static final int NUMBER_OF_COLOURS = 4;
  /**
   * At 4 bytes per pixel, 512 bytes hold 128 pixels; addPixel places no cap on the count.
   */
  public static final int COLOUR_BUFFER_LENGTH = 512;

  int moduleId;
  int dmxUniverseId;
  int dmxFirstPixelId;
  int numberOfPixels;
  ArrayList<Pixel> pixs;

  byte[] colourBuffer;

  DmxStrip(int moduleId, int dmxUniverseId, int dmxFirstPixelId)
  {
    this.moduleId = moduleId;
    this.dmxUniverseId = dmxUniverseId;
    this.dmxFirstPixelId = dmxFirstPixelId;
    pixs = new ArrayList<Pixel>();
    colourBuffer = new byte[COLOUR_BUFFER_LENGTH];
  }

  void addPixel(Pixel pixel)
  {
    pixs.add(pixel);
    pixel.dmxUniverseId = dmxUniverseId;
    // Ids follow insertion order: the third pixel added with dmxFirstPixelId 0 gets id 2 and
    // buffer offset 8.
    pixel.dmxPixelId = dmxFirstPixelId + pixs.size() - 1;
    pixel.dmxBaseColourIndex = (pixs.size() - 1)*NUMBER_OF_COLOURS;
    pixel.dmxStrip = this;
    
  }
}

/*
 * A single canopy row: pixels at a fixed x and y stepping by PIXEL_PITCH along z, upward when
 * topDown and downward otherwise. The row runs from the start z until the next step would pass
 * maxZ. Each pixel is added to the shared strip as it is made, which sets its DMX id and buffer
 * slot.
 */
import java.util.ArrayList;

import processing.core.PApplet;

class LightCanopyRow
{
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  
  int id;
  int moduleId;
  int firstPixelId;
  int x;
  int y;
  int z;
  int maxZ;
  int relativeZ;
  boolean topDown;
  int rowLength;
  boolean endOfPixs;
  
  ArrayList<Pixel> pixs;
  DmxStrip dmxStrip;
  
  LightCanopyRow(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int id, int moduleId, int firstPixelId, int span, boolean topDown, int x, int y, int z, int relativeZ, DmxStrip dmxStrip)
  {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    
    this.id = id;
    this.moduleId = moduleId;
    this.firstPixelId = firstPixelId;
    this.topDown = topDown;
    this.x = x;
    this.y = y;
    this.z = z;
    this.relativeZ = relativeZ;
        
    this.dmxStrip = dmxStrip;
         
    pixs = new ArrayList<Pixel>();
    // span here is the distance from the pole; the second line reduces to rowLength/2 + relativeZ,
    // so 692 with relativeZ 346 stays 692, and with relativeZ 0 becomes 346.
    rowLength = (int)(2.0f * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)) * span);
    rowLength = rowLength - (rowLength/2 - relativeZ);
    
    if(topDown)
    {
      // maxZ is the last z a pixel may take: z 0, length 100, pitch 25 gives maxZ 75 and pixels at
      // 0, 25, 50, 75.
      maxZ = z + rowLength - Settings.PIXEL_PITCH;
    }
    
    else
    {
      maxZ = z - rowLength + Settings.PIXEL_PITCH;
    }
      
    // The first pixel is always made, even when rowLength is shorter than one pitch.
    Pixel pixel = new Pixel(ap, environmentCanvas, animationSequence, firstPixelId, x, y, z);
    pixel.moduleId = moduleId;
    
    pixs.add(pixel);
    dmxStrip.addPixel(pixel);
    
    addPixels();
  }
  
  void addPixels()
  {
    // Starts at the first pixel's id and increments before each new pixel, so ids run
    // firstPixelId, firstPixelId+1 and so on.
    int pixId = firstPixelId;
    
    // endOfPixs stays true afterwards, so a second addPixels call adds nothing.
    while(endOfPixs == false)
    {
      Pixel tail = pixs.get(pixs.size() - 1);    
      int newZ = 0;
      
      if(topDown)
      {
        newZ = tail.z + Settings.PIXEL_PITCH;
        
        // A z equal to maxZ is still accepted; only a step beyond it ends the row.
        if(newZ > maxZ)
        {
          endOfPixs = true;
        }
      }
      
      else
      {
        newZ = tail.z - Settings.PIXEL_PITCH;
        
        if(newZ < maxZ)
        {
          endOfPixs = true;
        }
      }
      
      if(!endOfPixs)
      {
        pixId++;
        
         Pixel pixel = new Pixel(ap, environmentCanvas, animationSequence, pixId, x, y, newZ);
         pixel.moduleId = moduleId;
        
        pixs.add(pixel);
        dmxStrip.addPixel(pixel);        
      }      
    }  
  }
  
  void display()
  {
    for(Pixel pix : pixs)
    {
      pix.display();
    }
  }
  
  
}

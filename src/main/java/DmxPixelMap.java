/*
 * Loads dmxpixelmap.csv and writes each pixel's canvas position (graphicsX, graphicsY) into the
 * DMX strips of the light modules. load needs the modules and their strips to exist already, which
 * Environment ensures by building the module set first.
 */
import processing.core.PApplet;

class DmxPixelMap
{
  PApplet ap;
  LightModuleSet lightModuleSet;
  String mFile = "dmxpixelmap.csv";
  String[] lines;
  
  public DmxPixelMap(PApplet ap, LightModuleSet lightModuleSet)
  {
    this.ap = ap;
    this.lightModuleSet = lightModuleSet;
  }
  
  void load()
  {
    lines = ap.loadStrings(mFile);
    
    for (String l : lines)
    {
      // Line layout: module id, component, then one x,y pair per pixel; pixel i uses parts[2i+2]
      // and parts[2i+3], so pixel 1 reads columns 4 and 5.
      String[] parts = l.split(",");
      
      // A non-numeric field throws NumberFormatException, and a line with fewer pairs than the
      // pixel count throws ArrayIndexOutOfBoundsException.
      int moduleId = new Integer(parts[0]);
      int component = new Integer(parts[1]);
      int numberOfPixels;
      int arraySize = 0;
      DmxStrip dmxStrip = null;
      
      // 0 for pole + catenary modules
      // 1 for canopy modules
      if(moduleId < Settings.NUMBER_OF_LIGHT_MODULES)
      {
        // Any component other than 0 is read as canopy.
        if (component == 0)
        {
          numberOfPixels = Settings.NUM_POLE_AND_CAT_PIXELS;
          dmxStrip = lightModuleSet.modules.get(moduleId).poleAndCatDmxStrip;
        }
        else
        {
          numberOfPixels = Settings.NUM_CANOPY_PIXELS;
          dmxStrip = lightModuleSet.modules.get(moduleId).canopyDmxStrip;
        }
          
        // If the chosen strip is null the line is skipped; lines whose module id is beyond the
        // module count are skipped too.
        if (dmxStrip != null)
        {
          for(int i = 0; i < numberOfPixels; i++)
          {
            dmxStrip.pixs.get(i).graphicsX = new Integer(parts[i*2 + 2]);
            dmxStrip.pixs.get(i).graphicsY = new Integer(parts[i*2 + 3]);
          }
        }
      }
    }
  }
   
}

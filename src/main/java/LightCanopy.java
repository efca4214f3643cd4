/*
 * Builds one module's canopy from rows of pixels in the x-z plane, all sharing one DMX strip, so
 * DMX ids run on from row to row. Each row starts at the previous row's last pixel and runs the
 * other way, a serpentine. Row width follows 2*tan(CANOPY_ANGLE)*distance from the pole, and rows
 * are added one PIXEL_PITCH further out until that width exceeds the road width.
 */
import java.util.ArrayList;

import processing.core.PApplet;

class LightCanopy
{  
  public static final int INIT_DIST_FROM_POLE = 600;
  public static final int MAX_FINAL_SPAN = Settings.ROAD_W;  
  
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  
  int moduleId;
  int x;
  int y;
  int z;
  
  ArrayList<LightCanopyRow> rows;
  DmxStrip dmxStrip;
  
  public LightCanopy(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int moduleId, int x, int y, int z)            
  {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    this.moduleId = moduleId;
    this.x = x;
    this.y = y;
    this.z = z;
    
    dmxStrip = new DmxStrip(moduleId, Settings.CANOPY_DMX_UNIVERSE_ID, 0); // for any module, second universe (A and B) is for canopy
    
    rows = new ArrayList<LightCanopyRow>();
    
    // Width of the angle's opening at 600 from the pole: at 30 degrees, 2*0.577*600 gives 692.
    int span = (int)(2.0f * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)) * INIT_DIST_FROM_POLE);
    
    int distFromPole = INIT_DIST_FROM_POLE;
    // Odd modules start topDown and step rows out in +x; even modules start bottom-up and step in
    // -x.
    boolean topDown = (moduleId%2 != 0);
    int startX = 0;
    int startZ = 0;
    
    // The first row begins distFromPole away along x and distFromPole*tan(angle) off the pole's z,
    // half the span, below or above it.
    if(topDown)
    {
      startX = x + distFromPole;
      startZ = (int)(z - distFromPole * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)));
    }
    
    else
    {
      startX = x - distFromPole;
      startZ = (int)(z + distFromPole * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)));
    }
    
    int rowId = 0;
    int firstPixelId = 0;
    int relativeZ = PApplet.abs(startZ-z);
            
    // If the starting span already exceeds MAX_FINAL_SPAN, no rows are made.
    while(span <= MAX_FINAL_SPAN)
    {      
      LightCanopyRow row = new LightCanopyRow(ap, environmentCanvas, animationSequence, rowId, moduleId, firstPixelId, distFromPole, topDown, startX, y, startZ, relativeZ, dmxStrip);
      rows.add(row);
      
      topDown = !topDown;
      startX = (moduleId%2 != 0 ? startX + Settings.PIXEL_PITCH : startX - Settings.PIXEL_PITCH);
      // The next row starts where this one ended, so consecutive rows join end to end.
      startZ = row.pixs.get(row.pixs.size()-1).z;
      distFromPole += Settings.PIXEL_PITCH;      
      span = (int)(2.0f * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)) * distFromPole);
      relativeZ = PApplet.abs(startZ-z);
      
      rowId++;
      // Keeps pixel ids continuous: rows of 10 and 12 pixels give the third row first id 22.
      firstPixelId += row.pixs.size();
    }
    
    // summarise the distance:
    int rowDistance = INIT_DIST_FROM_POLE;
    
    for(int i = 0; i < rows.size(); i++)
    {
      rowDistance += Settings.PIXEL_PITCH;
    } 
    
    // correct for final row anomaly:
    distFromPole -= Settings.PIXEL_PITCH;
    
    int finalSpan = (int)(2.0f * PApplet.tan(PApplet.radians(Settings.CANOPY_ANGLE)) * distFromPole);
  }
  
  void display()
  {
    for(LightCanopyRow row : rows)
    {
      row.display();
    }
  }
  
  /**
   * Covers every pixel in the shared strip, so all rows change together.
   */
  void setCanopyColour(int r, int g, int b)
  {
    for(Pixel pixel : dmxStrip.pixs)
    {
      pixel.setColour(r, g, b);
      pixel.overrides();
    }
  }
}

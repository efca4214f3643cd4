/*
 * Lays out one module's pole and cat pixels in world units and adds them to a single DMX strip in
 * this order: four vertical pole strips, then the cat pixels along an angled line, then extra
 * pixels continuing in z from cat index 66. display forces the pole or cat pixels to black when
 * the matching global switch is off, then draws them. The setters write a colour and mark each
 * pixel overridden, so that frame's animation colour is skipped.
 */
import java.util.ArrayList;

import processing.core.PApplet;

class LightPoleCat {
  
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  int moduleId;
  int pixelId;
  int x, y, z;
  boolean leftToRight;
  ArrayList<Pixel> polepixs;
  ArrayList<Pixel> catpixs;
  
  DmxStrip dmxStrip;
  
  public LightPoleCat(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int moduleId, int x, int y, int z, boolean ltr) {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    this.moduleId = moduleId;
    this.x = x; this.y = y; this.z = z;
    this.leftToRight = ltr;
    
    dmxStrip = new DmxStrip(moduleId, Settings.POLE_AND_CAT_DMX_UNIVERSE_ID, 0);
    
    // POLE
    
    polepixs = new ArrayList<>();
    
    // The four strips sit at the corners of a 300-unit square around (x, z) and alternate up and
    // down, so consecutive strips zigzag along the pole. The false branch mirrors the corners in
    // x.
    if(leftToRight) {
      createVerticalStrip(pixelId, x-150, y, z-150, true);
      createVerticalStrip(pixelId, x+150, y + 2700, z-150, false);
      createVerticalStrip(pixelId, x+150, y, z+150, true);
      createVerticalStrip(pixelId, x-150, y + 2700, z+150, false);
    }
    else {
      createVerticalStrip(pixelId, x+150, y, z-150, true);
      createVerticalStrip(pixelId, x-150, y + 2700, z-150, false);
      createVerticalStrip(pixelId, x-150, y, z+150, true);
      createVerticalStrip(pixelId, x+150, y + 2700, z+150, false);
    }
    
    // CAT    

    catpixs = new ArrayList<>();
    int catBaseX = 0;
    int catBaseY = 0;
    int catBaseZ = 0;
    for(int i=0; i<Settings.NUM_CAT_PIXELS; i++) {
      // Pixel i sits (i+1)*PIXEL_PITCH + CAT_INIT_OFFSET from (x, z) along the ANGLE direction, at
      // height y; for example, pixel 0 is one pitch plus the offset away.
      int radius = ((i+1)*Settings.PIXEL_PITCH) + Settings.CAT_INIT_OFFSET;
      if(leftToRight) {
        catBaseX =  x + (int)(radius * PApplet.cos(PApplet.radians(Settings.ANGLE)));
        catBaseY = y + 0;
        catBaseZ =  z + (int)(radius * PApplet.sin(PApplet.radians(Settings.ANGLE)));
      }
      else {
        catBaseX = x - (int)(radius * PApplet.cos(PApplet.radians(Settings.ANGLE)));
        catBaseY = y + 0;
        catBaseZ = z + (int)(radius * PApplet.sin(PApplet.radians(Settings.ANGLE)));
      }
      Pixel catpix = new Pixel(ap, environmentCanvas, animationSequence, i, catBaseX, catBaseY, catBaseZ);
      catpixs.add(catpix);
      dmxStrip.addPixel(catpix);
      catpix.moduleId = moduleId;
    }
    
    // ADDITIONAL PIXELS FROM LAST CAT POINT
        
    catBaseX = catpixs.get(66).x;
    catBaseY = catpixs.get(66).y;
    catBaseZ = catpixs.get(66).z;
    // The extra pixels start from cat index 66, so NUM_CAT_PIXELS must be at least 67 or get
    // throws. Extra pixel i is (i+1) pitches further along z, and its id continues after the cat
    // ids.
    for(int i=0;i<Settings.NUM_CAT_PIXELS_INEXCESS;i++) {
      Pixel catpix = new Pixel(ap, environmentCanvas, animationSequence, i+Settings.NUM_CAT_PIXELS, catBaseX, catBaseY, catBaseZ + (i+1)*Settings.PIXEL_PITCH);
      catpixs.add(catpix);
      dmxStrip.addPixel(catpix);
      catpix.moduleId = moduleId;
    }
    
    
    
  }
  
  void display() {
    if(!SceneManager.poleLightsOn) setPoleColour(0,0,0);
    for(Pixel pixel : polepixs) {
      pixel.display();
    }
    if(!SceneManager.catLightsOn) setCatLightsColour(0,0,0);
    for(Pixel pixel : catpixs) {
      pixel.display();
    }
  }
  
  void setPoleColour(int r, int g, int b) {
    for(Pixel pixel : polepixs) {
      pixel.setColour(r, g, b);
      pixel.overrides();
    }
  }
  
  void setCatLightsColour(int r, int g, int b) {
    for(Pixel pixel : catpixs) {
      pixel.setColour(r, g, b);
      pixel.overrides();
    }
  }
  
  void createVerticalStrip(int startPixelId, int x, int y, int z, boolean bottomToTop) {
    for(int i=0; i<Settings.PIX_PER_POLE_STRIP; i++) {
      Pixel polepix = new Pixel(ap, environmentCanvas, animationSequence, startPixelId+i, x, y, z);
      polepixs.add(polepix);
      dmxStrip.addPixel(polepix);
      if(bottomToTop) y += Settings.PIXEL_PITCH; else y-= Settings.PIXEL_PITCH;
    }
    // pixelId advances by one strip per call, so pole pixel ids run on from 0 across all four
    // strips.
    pixelId += Settings.PIX_PER_POLE_STRIP;
  }
  
  
  
}

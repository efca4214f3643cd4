import java.util.ArrayList;

import processing.core.PApplet;

/**
 * Builds one module's pole pixels (four vertical strips of 10) followed by 70 cat pixels, all on a
 * single DMX strip in creation order.
 */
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
    
    // Pixels are appended to the strip in creation order, which fixes their DMX addresses: pole
    // first, then cat.
    dmxStrip = new DmxStrip(moduleId, 0, 0);
    
    // POLE
    
    polepixs = new ArrayList<>();
    
    // Strips alternate upward and downward starting at y+2700 (top of 10 pixels at 300 spacing),
    // forming a continuous zigzag round the pole corners.
    if(leftToRight) {
      createVerticalStrip(pixelId, (int)(x-150), y, (int)(z-150), true);
      createVerticalStrip(pixelId, (int)(x+150), y + 2700, (int)(z-150), false);
      createVerticalStrip(pixelId, (int)(x+150), y, (int)(z+150), true);
      createVerticalStrip(pixelId, (int)(x-150), y + 2700, (int)(z+150), false);
    }
    else {
      createVerticalStrip(pixelId, (int)(x+150), y, (int)(z-150), true);
      createVerticalStrip(pixelId, (int)(x-150), y + 2700, (int)(z-150), false);
      createVerticalStrip(pixelId, (int)(x-150), y, (int)(z+150), true);
      createVerticalStrip(pixelId, (int)(x+150), y + 2700, (int)(z+150), false);
    }
    
    // CAT    

    catpixs = new ArrayList<>();
    int catBaseX = 0;
    int catBaseY = 0;
    int catBaseZ = 0;
    for(int i=0; i<67; i++) {
      // Pixel i sits 326 + 300*(i+1) from the pole: i=0 gives 626, i=66 gives 20426.
      int radius = ((i+1)*300) + 326;
      if(leftToRight) {
        // The direction is mirrored in x only; z always grows away from the pole.
        catBaseX =  x + (int)(radius * PApplet.cos(PApplet.radians(64.299f)));
        catBaseY = y + 0;
        catBaseZ =  z + (int)(radius * PApplet.sin(PApplet.radians(64.299f)));
      }
      else {
        catBaseX = x - (int)(radius * PApplet.cos(PApplet.radians(64.299f)));
        catBaseY = y + 0;
        catBaseZ = z + (int)(radius * PApplet.sin(PApplet.radians(64.299f)));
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
    for(int i=0;i<3;i++) {
      Pixel catpix = new Pixel(ap, environmentCanvas, animationSequence, i+67, catBaseX, catBaseY, catBaseZ + (i+1)*300);
      catpixs.add(catpix);
      dmxStrip.addPixel(catpix);
      catpix.moduleId = moduleId;
    }
    
    
    
  }
  
  void display() {
    // Blanking marks pixels overridden, so display keeps them black instead of sampling the
    // animation.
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
    for(int i=0; i<10; i++) {
      Pixel polepix = new Pixel(ap, environmentCanvas, animationSequence, startPixelId+i, x, y, z);
      polepixs.add(polepix);
      dmxStrip.addPixel(polepix);
      if(bottomToTop) y += 300; else y-= 300;
    }
    // pixelId only advances by the strip length, so each strip's ids follow the previous one.
    pixelId += 10;
  }
  
  
  
}

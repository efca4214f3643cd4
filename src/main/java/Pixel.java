/*
 * Represents one light point whose colour lives in its DMX strip's byte buffer at
 * dmxBaseColourIndex, not in the pixel, and the getters read it back from there. display sets that
 * colour from the current light mode unless a setter marked the pixel overridden for this frame.
 * It then draws a small box and a faint ellipse offset in y on the environment canvas.
 */
import processing.core.PApplet;

class Pixel {
  
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  int id;
  int x, y, z;
  int scaledx, scaledy, scaledz;
  int dmxUniverseId;
  int dmxPixelId;
  int dmxBaseColourIndex;  // Read the index of the byte array where first util of colour is.
  int moduleId;
  int graphicsX, graphicsY;
  boolean overriden;
  boolean rgbw;
  DmxStrip dmxStrip;
  
  Pixel(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int id, int x, int y, int z) {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    this.id = id;
    this.x = x; this.y = y; this.z = z;
    scaledx = convert(x);
    scaledy = convert(y);
    scaledz = convert(z);
    rgbw = Settings.getInstance().getProperty("rgbw").equalsIgnoreCase("yes");
  }
  
  void setColour(int r, int g, int b) {
    // In RGBW mode the shared minimum moves to the white channel: (200, 150, 100) stores 100, 50,
    // 0, 100, and getR adds white back to give 200.
    int w = PApplet.min(PApplet.min(r, g), b);
    if(rgbw) {
      dmxStrip.colourBuffer[dmxBaseColourIndex] = (byte)((r - w)&0xFF);
      dmxStrip.colourBuffer[dmxBaseColourIndex+1] = (byte)((g - w)&0xFF);
      dmxStrip.colourBuffer[dmxBaseColourIndex+2] = (byte)((b - w)&0xFF);
      dmxStrip.colourBuffer[dmxBaseColourIndex+3] = (byte)((w)&0xFF);
    }
    else {
      // The cast keeps the low 8 bits and the getters mask with 0xFF, so values from 0 to 255 come
      // back unchanged.
      dmxStrip.colourBuffer[dmxBaseColourIndex] = (byte)(r);
      dmxStrip.colourBuffer[dmxBaseColourIndex+1] = (byte)(g);
      dmxStrip.colourBuffer[dmxBaseColourIndex+2] = (byte)(b);
    }
  }
  
  int getR() {
    return (dmxStrip.colourBuffer[dmxBaseColourIndex]&0xFF) + getW();
  }
  int getG() {
    return (dmxStrip.colourBuffer[dmxBaseColourIndex+1]&0xFF) + getW();
  }
  int getB() {
    return (dmxStrip.colourBuffer[dmxBaseColourIndex+2]&0xFF) + getW();
  }
  int getW() {
    // Only RGBW pixels have a white channel
    if(!rgbw) return 0;
    return (dmxStrip.colourBuffer[dmxBaseColourIndex+3]&0xFF);  
  }
  
  void display() {
    environmentCanvas.canvas.noStroke();
    if(!overriden) {
      if(SceneManager.lightMode == 0) {
        int w = animationSequence.canvas.width;
        // Mode 0 samples the animation canvas pixel at (graphicsX, graphicsY) and unpacks its red,
        // green and blue bytes.
        int colour = animationSequence.canvas.pixels[graphicsY*w + graphicsX];
        int r = (colour >> 16) & 0xFF;
        int g = (colour >> 8) & 0xFF;
        int b =  colour & 0xFF;
        setColour(r,g,b);
      }
      else if(SceneManager.lightMode == 1) {
        // Each channel is a cosine or sine wave over the frame count, with a phase set by id; the
        // negative half of each wave is clamped to 0.
        setColour((int)PApplet.max(0, 255 * PApplet.cos(ap.frameCount*0.1f + (id*5))), (int)PApplet.max(0, 255 * PApplet.sin(ap.frameCount*0.2f + (id))), (int)PApplet.max(0, 255 * PApplet.cos(ap.frameCount*0.1f + (id*3))));
      }
      else if(SceneManager.lightMode == 2) {
        setColour((int)PApplet.max(0, 255 * PApplet.cos(ap.frameCount*0.1f + (id*5))), 0, (int)PApplet.max(0, 255 * PApplet.cos(ap.frameCount*0.1f + (id*3))));
      }
    }
    // An override lasts for only one display, so callers must reapply it every frame to hold a
    // colour.
    overriden = false;
    environmentCanvas.canvas.pushMatrix();
      environmentCanvas.canvas.translate(scaledx, scaledy, scaledz);
      environmentCanvas.canvas.emissive(getR(), getG(), getB());
      environmentCanvas.canvas.fill(getR(), getG(), getB(), 255);
      environmentCanvas.canvas.box(5);      
      environmentCanvas.canvas.fill(getR(), getG(), getB(), 255*0.075f);
      environmentCanvas.canvas.ellipse(0, convert(Settings.POLE_HEIGHT), 10, 15);
    environmentCanvas.canvas.popMatrix(); 
  }
  
  int convert(int n) {
    return(int)(n * Settings.SCALE);
  }
  
  void overrides() {
    overriden = true;
  }
  
}

/*
 * Builds the simulated scene and draws it each frame. The constructor order matters: poles are
 * built first, since the module set takes them, and the pixel map loads last, once the module
 * strips exist. display draws poles and modules into an off-screen canvas, then draws that canvas
 * scaled into the window.
 */
import processing.core.PApplet;
import processing.core.PGraphics;

class Environment
{
  PApplet ap;
  EnvironmentCanvas envCanvas;
  PGraphics canvas;
  AnimationSequence animationSequence;
  DmxPixelMap dmxMap;
  PoleSet poleSet;
  LightModuleSet lightModuleSet;
  
  /**
   * Runs before the constructor body; Float.parseFloat throws if the property is missing or not a
   * number.
   */
  float canvasScale = Float.parseFloat(Settings.getInstance().getProperty("canvasScale"));

  Environment(PApplet ap, AnimationSequence animationSequence)
  {
    this.ap = ap;
    
    envCanvas = new EnvironmentCanvas(ap);
    canvas = envCanvas.canvas;
    this.animationSequence = animationSequence;
    poleSet = new PoleSet(ap, this, Settings.NUMBER_OF_POLES);
    lightModuleSet = new LightModuleSet(ap, envCanvas, animationSequence, Settings.NUMBER_OF_LIGHT_MODULES, poleSet);
    dmxMap = new DmxPixelMap(ap, lightModuleSet);
    dmxMap.load();
  }

  void display()
  {
    canvas.beginDraw();
    canvas.background(0, 0, 50);
    // The animation canvas's pixels array is loaded before the sets display and written back
    // after, bracketing both calls.
    animationSequence.canvas.loadPixels();
    
    poleSet.display();
    lightModuleSet.display();

    animationSequence.canvas.updatePixels();
    
    canvas.endDraw();
    ap.imageMode(PApplet.CENTER);
    // Drawn from the top-left corner at canvasScale, so the centre is half the scaled size.
    ap.image(canvas, 0.5f*canvasScale*canvas.width, 0.5f*canvasScale*canvas.height, canvasScale*canvas.width, canvasScale*canvas.height);
  }
}

/*
 * Creates the P3D off-screen canvas, the window width wide and half of that high, in RGB with a
 * 0–255 range.
 */
import processing.core.PApplet;
import processing.core.PGraphics;

class EnvironmentCanvas
{
  PGraphics canvas;
  
  EnvironmentCanvas(PApplet ap)
  {
    canvas = ap.createGraphics(ap.width, ap.width/2, PApplet.P3D);
    canvas.colorMode(PApplet.RGB, 255);
  }
        
}

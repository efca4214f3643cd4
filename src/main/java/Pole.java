/*
 * Draws one pole as a dark specular box on the environment canvas, scaled from world units by
 * Settings.SCALE.
 */
import processing.core.PApplet;

class Pole {
  
  public static final int POLE_THICKNESS  = 300;
  
  PApplet ap;
  Environment environment;
  int id;
  int basex, basey, basez;
  int poleHeight;
  int scaledx, scaledy, scaledz;
  int scaledW, scaledH, scaledD;
  
  Pole(PApplet ap, Environment environment, int id, int basex, int basey, int basez, int poleHeight) {
    this.ap = ap;
    this.environment = environment;
    this.id = id;
    this.basex = basex; this.basey = basey; this.basez = basez;
    this.poleHeight = poleHeight;
    
    scaledx = convert(basex);
    scaledy = convert(basey);
    scaledz = convert(basez);
    scaledW = convert(POLE_THICKNESS);
    scaledH = convert(poleHeight);
    scaledD = convert(POLE_THICKNESS);
  }
  
  void display() {
    environment.canvas.pushMatrix();
    // The box is centred on the translated point, so shifting up by half its height places it
    // between basey minus the height and basey.
    environment.canvas.translate(scaledx, scaledy - (0.50f * scaledH), scaledz);
    environment.canvas.fill(20);
    environment.canvas.specular(54f, 12f, 20f);
    // Pole 0 is drawn 50 times as wide and 1.3 times as tall as the others.
    if(id == 0) {
      environment.canvas.box(scaledW * 50, scaledH * 1.3f, scaledD); 
    }
    else {
      environment.canvas.box(scaledW, scaledH, scaledD); 
    }
    
    environment.canvas.popMatrix();  
  }
  
  int convert(int n) {
    return (int)(n * Settings.SCALE);
  }
  
}

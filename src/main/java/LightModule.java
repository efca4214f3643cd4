/*
 * Builds one light module from the pole after its own index. It always builds a pole-and-cat
 * group, and builds a canopy only when the id is below NUMBER_OF_LIGHT_MODULES - 1. Each group's
 * DMX strip is registered on a DmxWriter made for this module. Each frame, display blanks the
 * canopy if the global canopy switch is off, draws both groups and sends DMX. An off module skips
 * all of that, so turnOff blacks out every group and sends once before going quiet.
 */
import processing.core.PApplet;

class LightModule {
  
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  int id;
  boolean on;
  boolean canopyExists;
  LightPoleCat poleAndCat;
  LightCanopy canopy;
  
  DmxStrip poleAndCatDmxStrip;
  DmxStrip canopyDmxStrip;
  DmxWriter dmxWriter;  
  
  public LightModule(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int id, PoleSet poleSet) {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    this.id = id;
    this.on = true;
    
    // Module i uses pole i+1, so the pole set needs at least one more pole than the highest module
    // id, or get throws.
    Pole pole = poleSet.poles.get(id+1);
    dmxWriter = new DmxWriter(id);
    
    int leftBottomX = poleSet.poles.get(id+1).basex;
    int leftBottomY = poleSet.poles.get(id+1).basey - Settings.POLE_HEIGHT;
    int leftBottomZ = poleSet.poles.get(id+1).basez;
    // Odd ids get true, so neighbouring modules mirror their pole strips and cat light in x.
    boolean pixelTravelDirection = id%2 > 0;
    poleAndCat = new LightPoleCat(ap, environmentCanvas, animationSequence, id, leftBottomX, leftBottomY, leftBottomZ, pixelTravelDirection);    
    poleAndCatDmxStrip = poleAndCat.dmxStrip;
    dmxWriter.addDmxStrip(poleAndCatDmxStrip);
    
    if(id < Settings.NUMBER_OF_LIGHT_MODULES - 1) {
      canopy = new LightCanopy(ap, environmentCanvas, animationSequence, id, pole.basex, pole.basey - Settings.POLE_HEIGHT, pole.basez);
      canopyDmxStrip = canopy.dmxStrip;
      dmxWriter.addDmxStrip(canopyDmxStrip);    
      canopyExists = true;
    }
    
  }
  
  void display() {
    if(on) {    
      if(canopyExists) {
        if(!SceneManager.canopyLightsOn) setCanopyColour((byte)0, (byte)0, (byte)0);
        canopy.display();  
      }
      poleAndCat.display();
      dmxWriter.sendDmx();
    }
  }
  
  void setCanopyColour(byte r, byte g, byte b) {
    canopy.setCanopyColour(r, g, b);
  }
  void setPoleColour(byte r, byte g, byte b) {
    poleAndCat.setPoleColour(r, g, b);
  }
  void setCatLightsColour(byte r, byte g, byte b) {
    poleAndCat.setCatLightsColour(r, g, b);
  }
  
  void toggleOnOff() {
    if(on) turnOff();
    else turnOn();
  }
  
  void turnOn() {
    on = true;
  }
  
  void turnOff() {
    on = false;
    if(canopyExists) setCanopyColour((byte)0, (byte)0, (byte)0);
    setPoleColour((byte)0, (byte)0, (byte)0);
    setCatLightsColour((byte)0, (byte)0, (byte)0);
    dmxWriter.sendDmx();
  }
}

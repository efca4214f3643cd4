/*
 * Holds the one OSC listener: when the osc setting is yes it opens an OscP5 on the oscPort
 * setting. getInstance returns null until the constructor has run.
 */
import oscP5.OscP5;

import processing.core.PApplet;

class OscHandler {
  
  private static OscHandler singleton;
  PApplet ap;
  OscP5 oscP5;
  boolean oscEnabled;
  
  public static OscHandler getInstance() {
    return singleton;
  }
  
  OscHandler(PApplet ap) {
    singleton = this;
    this.ap = ap;
    oscEnabled = Settings.getInstance().getProperty("osc").equalsIgnoreCase("yes");
    if(oscEnabled) {
      int port = Integer.valueOf(Settings.getInstance().getProperty("oscPort"));
      oscP5 = new OscP5(ap, port);  
    }
    
  }
  
}

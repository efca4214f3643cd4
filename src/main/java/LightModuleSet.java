/*
 * Holds the light modules in index order and passes display, on and off calls to every module. The
 * colour setters find a module by index and forward to its canopy or its pole-and-cat group. An
 * index outside the list makes get throw, and it never returns null.
 */
import java.util.ArrayList;

import processing.core.PApplet;

class LightModuleSet {
  
  PApplet ap;
  EnvironmentCanvas environmentCanvas;
  AnimationSequence animationSequence;
  ArrayList<LightModule> modules;
  
  LightModuleSet(PApplet ap, EnvironmentCanvas environmentCanvas, AnimationSequence animationSequence, int modulesQty, PoleSet poleSet) {
    this.ap = ap;
    this.environmentCanvas = environmentCanvas;
    this.animationSequence = animationSequence;
    modules = new ArrayList<>();
    LightModule module;
    // The loop index becomes the module id, which picks the pole, the cat direction and whether a
    // canopy is built.
    for(int i=0;i<modulesQty;i++) {
      module = new LightModule(ap, environmentCanvas, animationSequence, i, poleSet);
      modules.add(module);
    }
  }
  
  void display() {
    for(LightModule module : modules) {
      module.display();
    }
  }
  
  void turnAllModulesOff() {
    for(LightModule module : modules) {
      module.turnOff();
    }
  }
  
  void turnAllModulesOn() {
    for(LightModule module : modules) {
      module.turnOn();
    }
  }
  
  void setCanopyColour(int moduleId, int r, int g, int b) {
    LightModule module = modules.get(moduleId);
    // The last module has no canopy.
    if(module != null && module.canopyExists) module.canopy.setCanopyColour(r, g, b);
  }
  
  void setPoleColour(int moduleId, int r, int g, int b) {
    LightModule module = modules.get(moduleId);
    if(module != null) module.poleAndCat.setPoleColour(r, g, b);
  }
  
  void setCatLightsColour(int moduleId, byte r, byte g, byte b) {
    LightModule module = modules.get(moduleId);
    if(module != null) module.poleAndCat.setCatLightsColour(r, g, b);
  }
  
  
}

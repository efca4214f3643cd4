/*
 * Creates the poles in a row that recedes along negative z, alternating sides of the road.
 */
import java.util.ArrayList;

import processing.core.PApplet;

class PoleSet {
  
  PApplet ap;
  Environment environment;
  ArrayList<Pole> poles;
  
  PoleSet(PApplet ap, Environment environment, int poleQty) {
    this.ap = ap;
    this.environment = environment;
    poles = new ArrayList<>();
    Pole pole;
    for(int i=0;i<poleQty;i++) {
      int sign = i%2 == 0 ? - 1 : 1;
      // Even poles go to -ROAD_W/2 and odd ones to +ROAD_W/2; pole i sits at z = -i *
      // DISTANCE_BETWEEN_POLES, so pole 2 is two spacings back.
      pole = new Pole(ap, environment, i, sign * (Settings.ROAD_W/2), Settings.POLE_OFFSET, -(i * Settings.DISTANCE_BETWEEN_POLES), Settings.POLE_HEIGHT);
      poles.add(pole);
    }
  }
  
  void display() {
    // Resets emission on the environment canvas that the poles draw to.
    environment.canvas.emissive(0,0,0);
    for(Pole pole : poles) {
      pole.display();
    }
  }
}

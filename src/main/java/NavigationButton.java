/*
 * Draws a triangular arrow button that points up, down, left or right according to type. It is
 * filled brighter blue while pressed and fits in a square of side diam centred on (x, y).
 */
import processing.core.PApplet;

class NavigationButton extends Button {

  public static final int BUTTON_DIAM = 45;
  public static final int PERIM = 22;

  int diam = BUTTON_DIAM;
  /**
   * Integer division gives 22 for a diameter of 45, the same as PERIM.
   */
  int perim = diam / 2;    // half the diameter
  int type;                       // 0:up; 1:down; 2:left; 3:right;

  /**
   * With BUTTON_DIAM at 45 this is 22.5, so each triangle spans 45 pixels across and 45 high.
   */
  float halfDiam = 0.50f * diam;  // common to avoid multiple recalculations

  NavigationButton(PApplet ap, int id, int x, int y, int type) {

    super(ap, id, x, y);

    this.id = id; 
    this.x = x; 
    this.y = y; 
    this.type = type;
    this.pressed = false;
    // Button.isOver tests Button's perim, which the one declared here hides.
    super.perim = perim;
  }

  @Override
    void display() {

    ap.noStroke();
    if (pressed) ap.fill(  0,  100, 200);
    else         ap.fill(  0,   20, 100);

    switch(type) {
    case 0:  
      ap.triangle(x, y - halfDiam, x - halfDiam, y + halfDiam, x + halfDiam, y + halfDiam); 
      break;
    case 1:  
      ap.triangle(x, y + halfDiam, x - halfDiam, y - halfDiam, x + halfDiam, y - halfDiam); 
      break;
    case 2:  
      ap.triangle(x - halfDiam, y, x + halfDiam, y - halfDiam, x + halfDiam, y + halfDiam); 
      break;
    case 3:  
      ap.triangle(x + halfDiam, y, x - halfDiam, y - halfDiam, x - halfDiam, y + halfDiam); 
      break;
    }
  }
  
}

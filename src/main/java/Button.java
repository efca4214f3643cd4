/*
 * A round on/off button on the PApplet: display draws it from pressed, and isOver hit-tests the
 * mouse against a square around its centre.
 */
import processing.core.PApplet;

class Button
{
  public static final int BUTTON_DIAM = 30;
  public static final int PERIM = BUTTON_DIAM/2;
  
  PApplet ap;
  int id;
  int x;
  int y;
  int diam = BUTTON_DIAM;
  int perim = PERIM;
  
  boolean pressed;

  Button(PApplet ap, int id, int baseX, int baseY)
  {
    this.ap = ap;
    this.id = id;
    // Buttons step one diameter apart along x, so id 0 sits at baseX+30.
    x = baseX + (id+1)*diam;
    // ((id+1)%2) is 1 for even ids, so even ids sit 40 pixels lower: id 0 at baseY+65, id 1 at
    // baseY+25.
    y = baseY + 10 + (diam/2) + ((id+1)%2)*(diam+10);
    pressed = true;
  }

  void display()
  {

      ap.noStroke();
      ap.fill(90, 0, 100);
      ap.ellipse(x, y, diam, diam);
      
      if(!pressed)
      {
        ap.fill(0, 0, 10);
        ap.ellipse(x, y, 0.6f*diam, 0.6f*diam);
      }
  }

  boolean isOver()
  {
    // Strict comparisons, so a mouse exactly on the box edge misses.
    return ap.mouseX > x-perim && ap.mouseX < x+perim
        && ap.mouseY > y-perim && ap.mouseY < y+perim;
  }
}

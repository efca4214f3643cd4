/*
 * A red rounded EXIT button that starts unpressed, unlike LargeButton; the type -1 matches no icon
 * branch in LargeButton.
 */
import processing.core.PApplet;

class ExitButton extends LargeButton
{
  
  ExitButton(PApplet applet, int id, int x, int y)
  {
    super(applet, id, x, y, -1);
    pressed = false;
  }
  
  @Override
  void display()
  {
    ap.noStroke();
    ap.rectMode(PApplet.CENTER);
    
    ap.fill(150, 0, 0);
    ap.rect(x, y, 1.5f*diam, diam, 20);
      
    // When pressed no new fill is set, so the EXIT text uses the rectangle's fill.
    if(!pressed)
    {
      ap.fill(80, 0, 60);
      ap.stroke(80, 0, 60);
      ap.fill(200);
    }
    
    ap.textSize(25);
    ap.text("EXIT", x, y + 12);
    
    ap.noStroke();
  }
  
}

/*
 * A wider rounded toggle with an icon picked by type: 0 a bar, 1 a chevron, 2 a triangle, 3 the
 * text "ALL". Pressed draws the plain face with a brighter icon; unpressed adds a dark inset and a
 * dimmer icon.
 */
import processing.core.PApplet;

class LargeButton extends Button
{
  /**
   * These instance fields hide Button's static constants; icon sizes use this 60, and the
   * constructor sets diam to it over the inherited 30.
   */
  public int BUTTON_DIAM = 60;
  public int PERIM = BUTTON_DIAM/2;
  
  int type;

  LargeButton(PApplet applet, int id, int x, int y, int type)
  {
    super(applet, id, x, y);    
    
    pressed = true;
    this.type = type;
    
    diam = BUTTON_DIAM;
    // The hit box half-width is 0.6*60 = 36, so isOver accepts a 72-pixel square while the face is
    // 90 by 60.
    perim = (int)(0.6*diam);
  }
  
  @Override
  void display()
  {

      ap.noStroke();
      ap.rectMode(PApplet.CENTER);
      ap.fill(90, 0, 100);
      ap.rect(x, y, 1.5f*diam, diam, 20);
      
      if(!pressed)
      {
        ap.fill(0, 0, 10);
        ap.rect(x, y, 1.2f*diam, 0.8f*diam, 20);
      }
      
      if(!pressed)
      {
        ap.fill(40, 0, 30);
        ap.stroke(40, 0, 30);
        
        // For type 3 this fill colours the "ALL" text in place of the icon colour.
        if (type == 3)
        {
          ap.fill(50);
        }
      }
      else
      {
        ap.fill(80, 0, 60);
        ap.stroke(80, 0, 60);
        
        if (type == 3)
        {
          ap.fill(200);
        }
      }            
      
      // Any other type, such as ExitButton's -1, draws no icon.
      switch(type)
      {
        case 0:
        {
          ap.rect(x, y, 5, 0.7f*BUTTON_DIAM);
          
          break;
        }
        case 1:
        {
          ap.strokeWeight(5);
          
          float topY = y - 0.3f*BUTTON_DIAM;
          float bottomY = y + 0.3f*BUTTON_DIAM;
                    
          ap.line(x - 0.5f*BUTTON_DIAM, bottomY, x, topY);
          ap.line(x, topY, x + 0.5f*BUTTON_DIAM, bottomY);
          
          // Reset so later drawing is not 5 pixels thick.
          ap.strokeWeight(1);
                   
          break;
        }
        case 2:
        {
          ap.triangle(x - 0.5f*BUTTON_DIAM, y + 0.3f*BUTTON_DIAM, x, y - 0.3f*BUTTON_DIAM, x + 0.5f*BUTTON_DIAM, y + 0.3f*BUTTON_DIAM);
          break;
        }
        
        case 3:
        {
          ap.textSize(25);
          ap.text("ALL", x, y + 12);
          break;
        }
      }
      
      ap.noStroke();
    
  }
}

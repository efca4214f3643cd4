/*
 * Builds and runs the control panel drawn below the environment canvas, positioning every button
 * from the canvas height and the window width. Mouse handlers change button states:
 * evaluateMousePress flips the light toggles and marks a navigation button as held, and
 * evaluateMouseRelease clears the held state. display, run each frame, draws captions and buttons
 * and copies the toggle states into SceneManager's static flags. It also shifts SceneManager's
 * camera offsets and zoom once per frame while a navigation button stays held. So a click takes
 * effect on the next display call, and a held button keeps acting until release.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

class Console
{
  public static final int POLE_BUTTON_SIZE = 50;
  public static final int TOP_PADDING = 35;
  public static final int LEFT_PADDING = 200;
  public static final int CENTER_LEFT_PADDING = 450;
  
  PApplet ap;
  Environment environment;
  int baseY;
  ArrayList<Button> poleButtons;
  LargeButton poleToggle;
  LargeButton catenaryToggle;
  LargeButton canopyToggle;
  LargeButton allPixelsToggle;
  ExitButton exitButton;
  
  NavigationButton back;
  NavigationButton forward;
  NavigationButton up;
  NavigationButton down;
  NavigationButton left;
  NavigationButton right;
  
  PFont avenirFont;
  int lightsOnOfCaption_x;
  int lightsOnOfCaption_y;
  int cameraCaption_x;
  int cameraCaption_y;
  int mapCaption_x;
  int mapCaption_y;
  
  Console(PApplet ap, Environment environment)
  {
    this.ap = ap;
    this.environment = environment;
    baseY = environment.canvas.height;    

    poleButtons = new ArrayList<Button>();
    
    // Button i maps to light module i; evaluateMousePress relies on this index match to toggle the
    // right module.
    for(int i = 0; i < Settings.NUMBER_OF_LIGHT_MODULES; i++)
    {
      Button button = new Button(ap, i, LEFT_PADDING, environment.canvas.height + TOP_PADDING);
      poleButtons.add(button);
    }
    
    // The last argument selects LargeButton's icon: 0 bar, 1 chevron, 2 triangle, 3 "ALL" text;
    // the three toggles step 150 pixels apart in x.
    poleToggle = new LargeButton(ap, 0, LEFT_PADDING + 48, environment.canvas.height + TOP_PADDING + 60, 0);
    catenaryToggle = new LargeButton(ap, 0, LEFT_PADDING + 48 + 150, environment.canvas.height + TOP_PADDING + 60, 1);
    canopyToggle = new LargeButton(ap, 0, LEFT_PADDING + 48 + 150*2, environment.canvas.height + TOP_PADDING + 60, 2);
    // Shares canopyToggle's x but sits higher, at half the top padding, above the row of toggles.
    allPixelsToggle = new LargeButton(ap, 0, LEFT_PADDING + 48 + 150*2, (int)(environment.canvas.height + TOP_PADDING/2.0), 3);
    exitButton = new ExitButton(ap, 0, 60, (int)(environment.canvas.height + TOP_PADDING/2.0));
    
    // back and forward sit 58 pixels apart, on the same row as left and right.
    back = new NavigationButton(ap, 0, ap.width/2 + LEFT_PADDING, environment.canvas.height + TOP_PADDING + 32 + 45, 2);
    forward = new NavigationButton(ap, 0, ap.width/2 + LEFT_PADDING + 58, environment.canvas.height + TOP_PADDING + 32 + 45, 3);
    
    // up, down, left and right form a cross 45 pixels from a centre at ap.width/2+450, 77 pixels
    // below the canvas top padding line.
    up = new NavigationButton(ap, 0, ap.width/2 + CENTER_LEFT_PADDING, environment.canvas.height + TOP_PADDING + 32, 0);
    down = new NavigationButton(ap, 0, ap.width/2 + CENTER_LEFT_PADDING, environment.canvas.height + TOP_PADDING + 32 + 90, 1);
    left = new NavigationButton(ap, 0, ap.width/2 + CENTER_LEFT_PADDING - 45, environment.canvas.height + TOP_PADDING + 32 + 45, 2);
    right = new NavigationButton(ap, 0, ap.width/2 + CENTER_LEFT_PADDING + 45, environment.canvas.height + TOP_PADDING + 32 + 45, 3);
    
    // With CENTER alignment, every caption x below is the text's centre.
    avenirFont = ap.loadFont("Avenir-Light-18.vlw");
    ap.textFont(avenirFont);
    ap.textAlign(PApplet.CENTER);
    ap.textSize(18);
    
    lightsOnOfCaption_x = catenaryToggle.x;
    lightsOnOfCaption_y = (int)(environment.canvas.height + TOP_PADDING - 8.75f);
    
    // Centred halfway between forward and up.
    cameraCaption_x = forward.x + (up.x - forward.x)/2;
    cameraCaption_y = (int)(environment.canvas.height + TOP_PADDING - 8.75f);
    
    // Placed on the dark square display draws 1.2 diameters left of back.
    mapCaption_x = (int)(back.x - 1.2f*NavigationButton.BUTTON_DIAM);
    mapCaption_y = back.y;
  }

  void display()
  {
    ap.fill(100);
    ap.text("Lights ON/OFF", lightsOnOfCaption_x, lightsOnOfCaption_y);
    ap.text("Camera navigation", cameraCaption_x, cameraCaption_y);
    
    for(int i = 0; i < Settings.NUMBER_OF_LIGHT_MODULES; i++)
    {
      Button button = poleButtons.get(i);
      button.display();
    }

    // Copied every frame, so SceneManager sees a toggle change from the next display call on.
    SceneManager.poleLightsOn = poleToggle.pressed;
    poleToggle.display();
    SceneManager.catLightsOn = catenaryToggle.pressed;
    catenaryToggle.display();
    SceneManager.canopyLightsOn = canopyToggle.pressed;
    canopyToggle.display();
    allPixelsToggle.display();
    
    SceneManager.exitButtonPressed = exitButton.pressed;
    exitButton.display(); 
    
    ap.textSize(18);
    
    // Applied once per frame while held: holding up for 10 frames adds 10*NAV_OFFSET_STEP to
    // verticalOff.
    if (up.pressed)
    {
      SceneManager.getInstance().verticalOff += SceneManager.NAV_OFFSET_STEP;
    }
    
    up.display();    
    
    if (down.pressed)
    {
      SceneManager.getInstance().verticalOff -= SceneManager.NAV_OFFSET_STEP;
    }
    
    down.display();
    
    if (left.pressed)
    {
      SceneManager.getInstance().horizontalOff -= SceneManager.NAV_OFFSET_STEP;
    }
    
    left.display();
    
    if (right.pressed)
    {
      SceneManager.getInstance().horizontalOff += SceneManager.NAV_OFFSET_STEP;
    }
    
    right.display();
    
    ap.fill(30);
    ap.rectMode(PApplet.CENTER);
    ap.rect(back.x - 1.2f*NavigationButton.BUTTON_DIAM, back.y, NavigationButton.BUTTON_DIAM, NavigationButton.BUTTON_DIAM);
    ap.fill(100);
    ap.text("MAP", mapCaption_x, mapCaption_y);
    
    // back raises zoom and forward lowers it, by ZOOM_STEP each frame while held.
    if (back.pressed)
    {
      SceneManager.getInstance().zoom += SceneManager.ZOOM_STEP;
    }
    
    back.display();
    
    if (forward.pressed)
    {
      SceneManager.getInstance().zoom -= SceneManager.ZOOM_STEP;
    }
    
    forward.display();
    
  }

  void evaluateMousePress()
  {
    // Module i flips together with its button; turnAllModulesOn/Off calls elsewhere in this class
    // leave these button states unchanged.
    for(int i = 0; i < Settings.NUMBER_OF_LIGHT_MODULES; i++)
    {
      Button button = poleButtons.get(i);
      if(button.isOver())
      {
        button.pressed = !button.pressed;
        environment.lightModuleSet.modules.get(i).toggleOnOff();
      }
    }
    
    if (poleToggle.isOver())
    {
      poleToggle.pressed = !poleToggle.pressed;
    }
    
    if (catenaryToggle.isOver())
    {
      catenaryToggle.pressed = !catenaryToggle.pressed;
    }
    
    if (canopyToggle.isOver())
    {
      canopyToggle.pressed = !canopyToggle.pressed;
    }
    
    // All modules are turned off before the exit flag is raised; nothing in this class resets the
    // flag to false.
    if (exitButton.isOver())
    {
      environment.lightModuleSet.turnAllModulesOff();
      exitButton.pressed = true;
    }
    
    // Goes through toggleAllPixels so the button state and the modules change together.
    if (allPixelsToggle.isOver())
    {
      toggleAllPixels();
    }
    
    //navigation
    
    up.pressed = up.isOver();
    // These assignments, and the one for up above, make navigation momentary: a click off a button
    // clears its held state, and evaluateMouseRelease clears all six.
    down.pressed = down.isOver();
    left.pressed = left.isOver();
    right.pressed = right.isOver();
    back.pressed = back.isOver();
    forward.pressed = forward.isOver();
   
  }
  
  /**
   * Flips first and then applies the new state: pressed true becomes false, so all modules turn
   * off.
   */
  void toggleAllPixels()
  {
    allPixelsToggle.pressed = !allPixelsToggle.pressed;
    
    if (allPixelsToggle.pressed)
    {
      environment.lightModuleSet.turnAllModulesOn();
    }
    else
    {
      environment.lightModuleSet.turnAllModulesOff();
    }
  }
  
  /**
   * Sets the state rather than flipping it, so calling it twice leaves lights on; setAllLightsOff
   * mirrors this.
   */
  void setAllLightsOn()
  {
    allPixelsToggle.pressed = true;
    environment.lightModuleSet.turnAllModulesOn();
  }
  
  void setAllLightsOff()
  {
    allPixelsToggle.pressed = false;
    environment.lightModuleSet.turnAllModulesOff();
  }
  
  /**
   * Only navigation is cleared; the on/off toggles keep their state across releases.
   */
  void evaluateMouseRelease()
  {
    up.pressed = false;
    down.pressed = false;
    left.pressed = false;
    right.pressed = false;
    back.pressed = false;
    forward.pressed = false;
  }
  
  
}

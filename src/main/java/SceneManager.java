/*
 * Owns the camera, lighting and keyboard handling. It also holds static switches that the light
 * classes read while drawing: on flags for the pole, cat and canopy groups, and lightMode for each
 * pixel. On each call, evaluateControlsAndNavigation lets controls toggle single modules or all of
 * them, and navigation moves the camera and flips the switches. The one-shot actions share
 * lastKeyPressing as a debounce, while zoom and camera moves repeat on every call as long as a key
 * is held.
 */
import processing.core.PApplet;

class SceneManager {
  
  public static final float NAV_OFFSET_STEP = 0.01f;
  public static final float ZOOM_STEP = 4f;
  public static final float CANVAS_SCALE_STEP = 0.05f;
  /**
   * Milliseconds a key must wait after the last handled one-shot action; module controls wait 35
   * more.
   */
  public static final float KEY_PRESSING_INTERVAL = 350;
  
  public static boolean poleLightsOn = true;
  public static boolean catLightsOn = true;
  public static boolean canopyLightsOn = true;
  
  public static boolean exitButtonPressed = false;
  
  public static int lightMode = 0;
  
  public static SceneManager instance;
  PApplet ap;
  Environment environment;
  float verticalOff = 0.36f;
  float horizontalOff = 0f;
  float zoom = -750;
  float lastKeyPressing;
  
  public static SceneManager getInstance() {
    return instance;
  }
  
  public SceneManager(PApplet ap, Environment environment) {
    instance = this;
    this.ap = ap;
    this.environment = environment;
    this.lastKeyPressing = ap.millis();
  }
  
  void setLightsAndCamera() {
    environment.canvas.lightSpecular(255, 255, 255);
    environment.canvas.pointLight(255, 255, 255, 300, - 0.50f * environment.canvas.height, 300);
    
    // This is the distance at which a 60 degree field of view fits the canvas height; for a canvas
    // 600 high it is 300 / tan(30°), about 519.6.
    float cz = environment.canvas.height / 2 / PApplet.tan(PApplet.PI/6);  
    
    // The eye sits at an offset given as fractions of the canvas size and looks at (0, 0, zoom),
    // so changing zoom moves the eye and the target together.
    environment.canvas.camera(horizontalOff * environment.canvas.width, verticalOff * environment.canvas.height, zoom + cz, 0, 0, zoom, 0, 1, 0);
    
    // PI * 60 / 360 equals PI/6, so this equals cz; the clipping range runs from cameraZ / 10 to
    // cameraZ * 50.
    float cameraZ = ((environment.canvas.height / 2.00f) / PApplet.tan(PApplet.PI * 60.00f / 360.00f));
    environment.canvas.perspective(PApplet.PI/3, (float)environment.canvas.width/environment.canvas.height, cameraZ / 10.00f, cameraZ * 50.00f);
  }
  
  void evaluateControlsAndNavigation() {
    // evaluateControls returns false on every path, so navigation is evaluated after controls on
    // each call.
    if(!evaluateControls()) {
      evaluateNavigation();
    }
  }
  
  void evaluateNavigation() {
    if(ap.keyPressed == true) {     
      if(ap.key == 'z') {
        zoom -= ZOOM_STEP;
      }
      else if(ap.key == 'a') {
        zoom += ZOOM_STEP;
      }
      else if(ap.key == PApplet.CODED) {      
        if(ap.keyCode == PApplet.UP) {
          verticalOff += NAV_OFFSET_STEP;
        }
        else if(ap.keyCode == PApplet.DOWN) {
          verticalOff -= NAV_OFFSET_STEP;
        }
        else if(ap.keyCode == PApplet.RIGHT) {
          horizontalOff += NAV_OFFSET_STEP;
        }
        else if(ap.keyCode == PApplet.LEFT) {
          horizontalOff -= NAV_OFFSET_STEP;
        }
      }
      else if(ap.millis() - lastKeyPressing > KEY_PRESSING_INTERVAL) {    // Just to avoid too fast change of lightMode
        lastKeyPressing = ap.millis();
        if(ap.key == 'l') {
          lightMode++;
          // lightMode cycles 0, 1, 2, then back to 0.
          if(lightMode>2) lightMode = 0;
        }
        else if(ap.key == '1') {
          poleLightsOn = !poleLightsOn;
        }
        else if(ap.key == '2') {
          catLightsOn = !catLightsOn;
        }
        else if(ap.key == '3') {
          canopyLightsOn = !canopyLightsOn;
        }
      }
    }
  }
  
  boolean evaluateControls() {
    boolean controlProcessed = false;
    int lightModuleCommand = -1;   
    // ----------------------------------------------------
    if(ap.keyPressed && (ap.millis() - lastKeyPressing > KEY_PRESSING_INTERVAL + 35)) {
      // Keys are case-sensitive: uppercase letters are module controls, while lowercase 'a' and
      // 'z' zoom.
      if(ap.key == 'I') {
        environment.lightModuleSet.turnAllModulesOn();
        lastKeyPressing = ap.millis();
      }
      else if(ap.key == 'O') {
        environment.lightModuleSet.turnAllModulesOff();
        lastKeyPressing = ap.millis();
      }
      else if(ap.key == 'A') {
        lightModuleCommand = 0;
      }
      else if(ap.key == 'Z') {
        lightModuleCommand = 1;
      }
      else if(ap.key == 'S') {
        lightModuleCommand = 2;
      }
      else if(ap.key == 'X') {
        lightModuleCommand = 3;
      }
      else if(ap.key == 'D') {
        lightModuleCommand = 4;
      }
      else if(ap.key == 'C') {
        lightModuleCommand = 5;
      }
      else if(ap.key == 'F') {
        lightModuleCommand = 6;
      }
      else if(ap.key == 'V') {
        lightModuleCommand = 7;
      }      
      else if(ap.key == 'G') {
        lightModuleCommand = 8;
      }
      else if(ap.key == 'B') {
        lightModuleCommand = 9;
      }
      else if(ap.key == 'H') {
        lightModuleCommand = 10;
      }
      else if(ap.key == 'N') {
        lightModuleCommand = 11;
      }
      else if(ap.key == 'J') {
        lightModuleCommand = 12;
      }
      else if(ap.key == 'M') {
        lightModuleCommand = 13;
      }          
    } // ---------------------------------------------------   
    // Toggle the selected light module
    if(lightModuleCommand >= 0) {
      // The keys map to modules 0 to 13, so if there are fewer modules, the higher keys make get
      // throw.
      environment.lightModuleSet.modules.get(lightModuleCommand).toggleOnOff();
      lastKeyPressing = ap.millis();
    }
    
    return controlProcessed;
  }
  
  
}

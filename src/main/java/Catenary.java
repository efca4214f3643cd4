/*
 * Runs the light sketch in a 1280 by 860 P3D window. Setup builds Settings, VideoPlayer and
 * OscHandler first, and then the movie animation, the environment, the scene manager, the console
 * and the scheduler, each built from ones made before it. Each draw renders the movie frame into
 * the animation canvas and applies navigation. It then draws the environment under the scene's
 * lights and camera, then the console, runs the scheduler, and exits once the exit button has been
 * pressed.
 */
import processing.core.PApplet;

public class Catenary extends PApplet
{
  AnimationSequence animationSequence;
  Environment       environment;
  SceneManager      sceneManager;
  Console           console;
  Scheduler         scheduler;

  public static void main(String[] args)
  {
    PApplet.main("Catenary", args);
  }

  @Override
  public void settings()
  {
    size(1280, 860, P3D);
  }

  @Override
  public void setup()
  {
    // These three come first because later constructors look them up, as MovieSequence does with
    // VideoPlayer.getInstance().
    new Settings(this);
    new VideoPlayer(this);
    new OscHandler(this);
    animationSequence = new MovieSequence(this);
    environment = new Environment(this, animationSequence);
    sceneManager = new SceneManager(this, environment);
    console = new Console(this, environment);
    scheduler = new Scheduler(console);
  }

  @Override
  public void draw()
  {
    background(0);
    animationSequence.render();
    sceneManager.evaluateControlsAndNavigation();
    // Lights are cleared when a canvas begins drawing, so they go in after its beginDraw.
    environment.canvas.beginDraw();
    sceneManager.setLightsAndCamera();
    environment.display();
    console.display();
    scheduler.evaluate();
    if(SceneManager.exitButtonPressed)
    {
      exit();
    }
  }

  @Override
  public void mousePressed()
  {
    console.evaluateMousePress();
  }

  @Override
  public void mouseReleased()
  {
    console.evaluateMouseRelease();
  }
}

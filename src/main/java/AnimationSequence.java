/*
 * Abstract base for animations: subclasses draw into canvas from render().
 */
import processing.core.PGraphics;

abstract class AnimationSequence
{
  PGraphics canvas;
  
  public abstract void render();
}

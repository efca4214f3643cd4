import processing.core.PApplet;

/**
 * Draws the current movie frame, scaled to the catenary movie size, into the canvas.
 */
class MovieSequence extends AnimationSequence
{
  VideoPlayer videoPlayer;

  MovieSequence(PApplet ap)
  {
    videoPlayer = VideoPlayer.getInstance();
    canvas = ap.createGraphics(videoPlayer.catenaryMovieWidth, videoPlayer.catenaryMovieHeight);
  }

  @Override
  public void render()
  {
    // While the player is off, the canvas keeps its last frame.
    if(videoPlayer.isMoviePlayerOn())
    {
      canvas.beginDraw();
      canvas.image(videoPlayer.drawMovie(), 0, 0);
      canvas.endDraw();
    }
  }
}

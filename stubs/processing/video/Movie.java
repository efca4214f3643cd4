/*
 * Stand-in for processing.video.Movie, the Processing video library: the served one needs
 * GStreamer 0.10, which Debian does not have, and pins Processing 3. It has only the members
 * VideoPlayer calls, and decodes .mp4/.mov files (H.264) with JCodec: read() puts the frame due at
 * the elapsed play time into pixels, wrapping round while looping.
 */
package processing.video;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.scale.AWTUtil;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * Unlike the Processing video library, which calls a sketch's movieEvent when a new frame is
 * ready, this stub never calls back; frames change only when available() is polled and read() is
 * called.
 */
public class Movie extends PImage
{
  FrameGrab grab;
  float     duration;
  double    frameStart;
  double    frameEnd;
  long      playedMillis;
  long      playStart;
  boolean   playing;
  boolean   looping;
  boolean   frameRead;

  public Movie(PApplet parent, String filename)
  {
    this.parent = parent;
    try
    {
      grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(filename)));
    }
    catch(IOException | JCodecException e)
    {
      throw new RuntimeException("Cannot open movie " + filename, e);
    }
    duration = (float)grab.getVideoTrack().getMeta().getTotalDuration();
    decodeNextFrame();
  }

  public float duration()
  {
    return duration;
  }

  public void loop()
  {
    looping = true;
    play();
  }

  public void play()
  {
    if(!playing)
    {
      playing = true;
      playStart = parent.millis();
    }
  }

  public void pause()
  {
    if(playing)
    {
      playedMillis += parent.millis() - playStart;
      playing = false;
    }
  }

  public boolean available()
  {
    double time = time();
    return playing && (!frameRead || time < frameStart || time >= frameEnd);
  }

  public void read()
  {
    double time = time();
    if(time < frameStart)
    {
      try
      {
        grab.seekToFramePrecise(0);
      }
      catch(IOException | JCodecException e)
      {
        throw new RuntimeException(e);
      }
      decodeNextFrame();
    }
    while(time >= frameEnd && decodeNextFrame());
    frameRead = true;
  }

  double time()
  {
    long millis = playedMillis + (playing ? parent.millis() - playStart : 0);
    double time = millis / 1000.0;
    return looping ? time % duration : Math.min(time, duration);
  }

  boolean decodeNextFrame()
  {
    PictureWithMetadata frame;
    try
    {
      frame = grab.getNativeFrameWithMetadata();
    }
    catch(IOException e)
    {
      throw new RuntimeException(e);
    }
    if(frame == null)
      return false;
    BufferedImage image = AWTUtil.toBufferedImage(frame.getPicture());
    if(pixels == null)
      init(image.getWidth(), image.getHeight(), RGB);
    image.getRGB(0, 0, width, height, pixels, 0, width);
    updatePixels();
    frameRead = false;
    frameStart = frame.getTimestamp();
    frameEnd = frameStart + frame.getDuration();
    return true;
  }
}

/*
 * Plays a sorted playlist of .mov and .mp4 files from a configured folder, one movie at a time,
 * and hands out its frames scaled into one fixed-size image. The constructor reads its options
 * from the Settings singleton, which must already exist, and loads the movies only when playMovies
 * is "yes". Each drawMovie call first lets updateMovies switch to the next movie once the current
 * one's time is up, then copies any new frame into the shared buffer.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import processing.core.PApplet;
import processing.core.PImage;
import processing.video.Movie;

class VideoPlayer
{
  // Properties
  private static final long DURATION_EACH_MOVIE = 1000 * 10;

  private static VideoPlayer singleton;
  public static VideoPlayer   getInstance()
  {
    return singleton;
  }

  // Processing handle
  PApplet     applet;

  int currentMovieIndex;
  long  currentMovieSession;
  Movie backgroundAnimation;
  PImage frame;
  int    catenaryMovieWidth;
  int    catenaryMovieHeight;

  String[] movieFiles;
  ArrayList<Movie>movies;
  String videoAnimationsFolder;
  long moviesTimelapse;
  float currentMovieDuration;
  boolean playMovies;
  boolean playFullMovies;

  public VideoPlayer(PApplet p)
  {
    singleton = this;
    this.applet = p;
    movies = new ArrayList<>();
    videoAnimationsFolder=Settings.getInstance().getProperty("videoAnimationsFolder");
    // Any value other than "yes", in any letter case, turns the option off.
    playMovies=Settings.getInstance().getProperty("playMovies").equalsIgnoreCase("yes") ? true : false;
    playFullMovies=Settings.getInstance().getProperty("playFullMovies").equalsIgnoreCase("yes") ? true : false;
    catenaryMovieWidth=Integer.parseInt(Settings.getInstance().getProperty("catenaryMovieWidth"));
    catenaryMovieHeight=Integer.parseInt(Settings.getInstance().getProperty("catenaryMovieHeight"));    
    // When the player is off, movies stays empty and frame stays null, so drawMovie must not be
    // called.
    if(isMoviePlayerOn())
      setupMovies();
  }

  boolean isMoviePlayerOn()
  {
    return   playMovies;
  }

  void readMovieFiles()
  {
    // The setting is in seconds; multiplying by 1000 gives milliseconds to compare with millis().
    moviesTimelapse=Integer.parseInt(Settings.getInstance().getProperty("moviesTimelapse"))*1000;
    if(moviesTimelapse==0)
      moviesTimelapse=DURATION_EACH_MOVIE;
    String movieInitialFolder = applet.sketchPath()+"/"+videoAnimationsFolder;

    PApplet.println("=== Movies folder: "+movieInitialFolder);
    movieFiles = new File(movieInitialFolder).list();
    // Sorting by file name fixes the play order.
    Arrays.sort(movieFiles);

    int movieIndex = 0;

    // only .mov and .mp4 files are loaded
    for (int i=0; i<movieFiles.length;i++)
    {
      String name = movieFiles[i].toLowerCase();
      if (name.endsWith(".mov") || name.endsWith(".mp4")) 
      {
        movies.add(new Movie(applet, movieInitialFolder + "/" + movieFiles[i]));
        // movieIndex counts the movies added so far, so it is the index of the one just added.
        Movie m=movies.get(movieIndex);
        movieIndex++;
        // Looping and then pausing leaves each movie ready, so a later play() resumes it and it
        // repeats if it reaches its end.
        m.loop(); // Loop the movie
        m.pause();//pause
        PApplet.println("Movie name: "+movieFiles[i]);PApplet.println("-----------------------");
      }
    }   
    PApplet.println("TOTAL NUMBER OF MOVIES: "+movieIndex);
  }

  void setupMovies()
  {   
    readMovieFiles();
    frame=new PImage(catenaryMovieWidth, catenaryMovieHeight);
  } 

  void updateMovies()
  {      
    // The switch happens on the first call, or once more milliseconds than the current duration
    // have passed since the last switch.
    if(backgroundAnimation == null || applet.millis()-currentMovieSession>currentMovieDuration)
    {
      if(backgroundAnimation != null)//before play we pause the current one
      {
        backgroundAnimation.pause();//pause
      }

      backgroundAnimation=movies.get(currentMovieIndex);
      backgroundAnimation.play();

      if(playFullMovies)
      {
        // duration() is in seconds, so a 12.5 s movie stays on for 12500 ms.
        currentMovieDuration= backgroundAnimation.duration()*1000;//full movie
      }      
      else
        currentMovieDuration= moviesTimelapse;
      
      PApplet.println("\nCurrent movie duration: "+currentMovieDuration);


      currentMovieSession=applet.millis();

      // With three movies the order runs 0, 1, 2, 0, and so on; the index always names the next
      // movie to play.
      currentMovieIndex++;
      if (currentMovieIndex>=movies.size())
        currentMovieIndex=0;//0-1-2-..-index(movies)-0-1-2...
    }
  }

  PImage drawMovie()
  {
    updateMovies();
    // When no new frame has arrived, the previous buffer contents are returned unchanged.
    if (backgroundAnimation.available())
    {
      backgroundAnimation.read();

      // The whole movie frame is scaled into the catenaryMovieWidth by catenaryMovieHeight buffer.
      frame.copy(backgroundAnimation, 0, 0, backgroundAnimation.width, backgroundAnimation.height, 0, 0, frame.width, frame.height);
    }
    return frame;
  } 
}

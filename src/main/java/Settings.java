/*
 * Holds the installation's fixed geometry, pixel counts and DMX universe ids as constants, and
 * reads key=value settings from a properties file into one shared instance. Constructing it with
 * the sketch's applet registers it as the singleton, loads the file, derives the module and pole
 * counts from it and prints every entry. Other classes read settings through
 * getInstance().getProperty, so construction must come first.
 */
import java.util.Properties;
import java.util.Set;

import processing.core.PApplet;

public class Settings
{

  public static final String PROPERTIES_FILE_NAME   = "catenary.properties";
  public static final String PROPERTIES_FILE_FOLDER = "../catenaryProperties";

  public static final float   SCALE      = 0.05f;

  public static final int PIXEL_PITCH = 300;

  /**
   * These are defaults that loadProperties overwrites, and the pole count always ends one higher
   * than the module count.
   */
  public static int NUMBER_OF_POLES         = 15;
  public static int NUMBER_OF_LIGHT_MODULES = 14;

  public static final int NUM_POLE_AND_CAT_PIXELS = 110;
  public static final int NUM_CANOPY_PIXELS       = 82;

  // DMX defs
  public static final int POLE_AND_CAT_DMX_UNIVERSE_ID = 0;
  public static final int CANOPY_DMX_UNIVERSE_ID       = 1;

  // POLE DEF
  public static final int POLE_HEIGHT = 7000;
  public static final int POLE_OFFSET = 7000;

  // roadWidth=9000
  public static final int ROAD_W                 = 9000;
  public static final int DISTANCE_BETWEEN_POLES = 19000;

  // POLE PIXEL DEF (one pole)
  public static final int NUM_POLE_PIXELS         = 40;
  public static final int NUM_POLE_PIXELS_STRIPS  = 4;
  /**
   * This evaluates to 40 / 4 = 10 pixels per strip; the zero check keeps the division from failing
   * if the strip count is 0.
   */
  public static final int PIX_PER_POLE_STRIP      = (NUM_POLE_PIXELS_STRIPS == 0) ? 0 : (NUM_POLE_PIXELS / NUM_POLE_PIXELS_STRIPS);

  // CATENARY PIXEL DEF (one catenary)
  public static final int NUM_CAT_PIXELS           = 67;
  public static final int NUM_CAT_PIXELS_INEXCESS  = 3;
  public static final int CAT_INIT_OFFSET          = 326; // start position for cat offset

  public static final float ANGLE        = 64.299f;// catenary forma fixed angle
  public static final float CANOPY_ANGLE = 62.446f;

  // ================================================================
  // INSTANCE
  // ================================================================
  PApplet         applet;
  Properties      properties = new Properties();
  private static Settings singleton;
  /**
   * This returns null until a Settings has been constructed.
   */
  public static Settings   getInstance()
  {
    return singleton;
  }

  Settings(PApplet p)
  {
    singleton = this;
    this.applet = p;
    loadProperties();
    printAllProperties();
  }

  void loadProperties()
  {
    String filename = PROPERTIES_FILE_FOLDER + "/" + PROPERTIES_FILE_NAME;
    PApplet.println("Attempting to load properties from file: " + filename);
    String lines[] = applet.loadStrings(filename);
    for (String line : lines)
    {
      // Comment lines and lines without '=' are skipped; a value may contain '='.
      if(line.contains("=") && !line.trim().startsWith("#"))
      {
        // With a limit of 2, any further '=' stays in the value. Key and value are not trimmed
        // around the separator, so "a = b" stores key "a " and value " b".
        String parts[] = line.trim().split("=", 2);
        // A repeated key keeps the value from its last line.
        properties.put(parts[0], parts[1]);
      }
    }

    // The file must define numberOfLightModules as an integer, or parsing fails; 14 modules gives
    // 15 poles.
    NUMBER_OF_LIGHT_MODULES=Integer.parseInt(getProperty("numberOfLightModules"));
    NUMBER_OF_POLES = NUMBER_OF_LIGHT_MODULES + 1;
  }

  void printAllProperties()
  {
    PApplet.println("\n=== PROPERTIES - START ===");
    Set<String> keys = properties.stringPropertyNames();
    for (String key : keys)
    {
      String property = properties.getProperty(key);
      PApplet.println(key + " = " + property);
    }
    PApplet.println("=== PROPERTIES - END ===\n");
  }
  
  String getProperty(String key)
  {
    return properties.getProperty(key);
  }
}

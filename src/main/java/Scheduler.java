/*
 * Turns all lights on or off through the console according to a daily window read from settings as
 * hour or hour:minute. The constructor switches the lights on at once. Each evaluate then compares
 * the clock with the window and calls the console only when the state should change. The lightsOn
 * field records the last state sent; in areLightsOn it is shadowed by a local variable.
 */
import processing.core.PApplet;

class Scheduler {
  
  boolean schedulerOn;
  boolean lightsOn;
  
  int lightsOnHour;
  int lightsOnMinute;
  
  int lightsOffHour;
  int lightsOffMinute;
  
  int lighstOnInMinSinceMidnight;
  int lighstOffInMinSinceMidnight;
   
  Console console;
  
  public Scheduler(Console console) {
    this.console = console;
    schedulerOn = Settings.getInstance().getProperty("schedulerOnOff").equalsIgnoreCase("on");
    // A setting of 20 gives 20:00, and 20:30 gives 1230 minutes since midnight; a non-numeric part
    // makes parseInt throw.
    String[] parms = Settings.getInstance().getProperty("schedulerLightsOn").split(":");
    lightsOnHour = Integer.parseInt(parms[0]);
    lightsOnMinute = 0;
    if(parms.length >1) lightsOnMinute = Integer.parseInt(parms[1]);
    lighstOnInMinSinceMidnight = lightsOnHour * 60 + lightsOnMinute;
    parms = Settings.getInstance().getProperty("schedulerLightsOff").split(":");
    lightsOffHour = Integer.parseInt(parms[0]);
    lightsOffMinute = 0;
    if(parms.length >1) lightsOffMinute = Integer.parseInt(parms[1]);
    lighstOffInMinSinceMidnight = lightsOffHour * 60 + lightsOffMinute;
    setLightsOn();
  }
  
  boolean areLightsOn() {
    int nowHour = PApplet.hour();
    int nowMinute = PApplet.minute();
    int nowInSeconds = 0;
    int nowInMinSinceMidnight = nowHour * 60 + nowMinute;
    boolean lightsOn = false;
    // When the on time is after the off time the range wraps past midnight, e.g. 20:00 to 06:00 is
    // on from 20:00 or until 06:00.
    if(lighstOnInMinSinceMidnight <= lighstOffInMinSinceMidnight) {
      // When the on and off times are equal, this condition is false for every minute, so the
      // lights count as off all day.
      lightsOn = nowInMinSinceMidnight >= lighstOnInMinSinceMidnight && nowInMinSinceMidnight < lighstOffInMinSinceMidnight;   
    }
    else {
      lightsOn = nowInMinSinceMidnight < lighstOffInMinSinceMidnight || nowInMinSinceMidnight >= lighstOnInMinSinceMidnight;
    }
    return lightsOn;
  }
  
  void setLightsOn() {
    lightsOn = true;
    console.setAllLightsOn();
  }
  
  void setLightsOff() {
    lightsOn = false;
    console.setAllLightsOff();
  }
  
  void evaluate() {
    if(schedulerOn) {
      if(areLightsOn()) {
        if(!lightsOn) {
          setLightsOn();
        }
      }
      else {
        if(lightsOn) {
          setLightsOff();
        }
      }
    }
  }
  
  
}

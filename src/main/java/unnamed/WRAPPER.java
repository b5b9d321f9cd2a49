/*
 * Wraps GameMidlet so that an App screen runs before the game. The first startApp shows the start
 * screen, and restart later initialises the game and shows its canvas. The static licensed flag
 * makes later startApp calls return early while it is set.
 */
package unnamed;

import renroLor.GameMidlet;

import javax.microedition.midlet.MIDlet;

public class WRAPPER extends GameMidlet
{
  public static void launch(MIDlet midlet)
  {
    // Any MIDlet other than a WRAPPER is destroyed instead of being shown the exit screen.
    if(!(midlet instanceof WRAPPER))
      midlet.notifyDestroyed();
    else
    {
      licensed = true;

      App app = new App(midlet);
      app.setAppId("YOUR_APP_ID");
      app.setMidlet((WRAPPER) midlet);
      app.showExitScreen();
    }
  }

  public final void restart()
  {
    licensed = false;

    try
    {
      super.initGame();
    } catch(Exception e) {
      throw new Error(e.toString());
    }

    try
    {
      startApp();
    } catch(Exception e){
      throw new Error(e.getMessage());
    }
  }

  public final void exitApp()
  {
    licensed = false;

    super.notifyDestroyed();
  }

  public void startApp() {
    if(started)
    {
      if(licensed)
        return;

      try
      {
        super.startApp();
      } catch(Exception e){
        return;
      }
    } else {
      licensed = true;
      started = true;

      // The service screen comes first; the game is started afterwards through restart()
      App app = new App(this);
      app.setAppId("YOUR_APP_ID");
      app.setMidlet(this);
      app.showStartScreen();
    }
  }

 private static boolean licensed = false;
 private boolean started = false;
}

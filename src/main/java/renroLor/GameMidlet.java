package renroLor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameLoopCanvas;
import unnamed.ScreenStack;
import unnamed.SplashScreen;

public class GameMidlet extends MIDlet
{
  private GameLoopCanvas canvas;

  /**
   * Builds the canvas and pushes the splash screen. This must run before startApp, which shows the
   * canvas built here.
   */
  public final void initGame()
  {
    canvas = new GameLoopCanvas(false, this, 30);

    ScreenStack.getInstance().push(new SplashScreen());
  }

  /**
   * Shows the canvas unless it is current already: the host hides the old current one after
   * showing the new, so showing the same canvas again would leave it hidden and the game paused.
   */
  public void startApp()
  {
	  if (Display.getDisplay(this).getCurrent() != canvas)
	    Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp()
  {

  }

  public void destroyApp(boolean unconditional)
  {
  }
}

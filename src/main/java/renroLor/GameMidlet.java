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

  public void startApp()
  {
	  Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp()
  {

  }

  public void destroyApp(boolean unconditional)
  {
  }
}

/*
 * Shows the main menu as a TextList and turns a fire press on the selected entry into an action.
 * Depending on the entry, it exits, replaces the menu with a new game, pushes an options,
 * high-score, about or instructions screen above it, or starts a score download. onEnter builds
 * the list and onExit drops it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuScreen extends Screen
{
  public MenuScreen() {}

  /**
   * Draws only when focus is true. The menu exists only between onEnter and onExit.
   */
  public final void render(Graphics graphics, boolean focus)
  {
     if(focus)
    {
      graphics.setColor(0x000000);

      graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

      menu.paint(graphics);
    }
  }

  public final void tick(boolean active) {}

  public final void handleKeys()
  {
    KeyState.poll(canvas);

    // Key 2 or up moves the selection back, key 8 or down moves it forward, and key 5 or fire
    // activates the entry; only the first matching group acts per frame.
    if(KeyState.consumeKey(Canvas.KEY_NUM2) || KeyState.isNewlyPressed(GameCanvas.UP_PRESSED))
      menu.selectPrevious();
    else if(KeyState.consumeKey(Canvas.KEY_NUM8) || KeyState.isNewlyPressed(GameCanvas.DOWN_PRESSED))
      menu.selectNext();
    else if(KeyState.consumeKey(Canvas.KEY_NUM5) || KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED))
    {
        final String item = menu.getSelectedItem();

        // Items are matched by the exact text added in onEnter(), so renaming an entry there needs
        // the same change here.
        if(item.equals("Exit"))
          canvas.stop();
        else if(item.equals("New Game"))
          ScreenStack.getInstance().replace(new GameScreen());
        else if(item.equals("About"))
        {
            MessageScreen m = new MessageScreen();
            m.alignment = 1;

            m.addLine("Eggs Catcher v 1.0");
            m.addLine("www.mygames.example");
            m.addLine(null);
            m.addLine("Programming and Graphics");
            m.addLine("Alex Doe");
            m.addLine(null);
            m.addLine("For more of my games please visit");
            m.addLine("www.mygames.example");

            ScreenStack.getInstance().push(m);
        }
        else if (item.equals("Options"))
        {
    	  ScreenStack.getInstance().push(new OptionsScreen());
        }
        else if (item.equals("High-Score"))
        {
	  ScreenStack.getInstance().push(new HighScoreScreen());
        }

      // These two entries are tested in a second chain after the first. Each entry has one text,
      // so at most one branch across both chains runs per press.
      if (item.equals("Download High-Score"))
      {
	  HighScores.getInstance().downloadScores(); 
      }
      else if(item.equals("Instructions"))
      {
        MessageScreen m = new MessageScreen();
        m.alignment = 0;

        m.addLine("Your goal is to catch eggs which are falling from ramps.");
        m.addLine(null);
        m.addLine("Controls");
        m.addLine("If right handed controls schema is selected : 1,2,4,5 keys control player, 0 - exit to menu.");
        m.addLine("If left handed controls schema is selected : 2,3,5,6 keys control player, 0 - exit to menu.");
        m.addLine(null);
        m.addLine("Download High-Score");
        m.addLine("Downloads high-scores from Hovr.");

        ScreenStack.getInstance().push(m);

      }
    }

    KeyState.endFrame();
  }
  /**
   * Drops the menu. onEnter() builds a new one, so render and handleKeys rely on the screen having
   * been entered.
   */
  public final void onExit()
  {
    menu = null;
  }

  public final void onEnter()
  {
    // The list is built from the canvas size each time the screen is entered.
    menu = new TextList(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
    menu.showBackground = true;
    menu.showBorder     = true;
    menu.addItem("New Game");
    menu.addItem("High-Score");
    menu.addItem("Download High-Score");
    menu.addItem("Options");
    menu.addItem("Instructions");
    menu.addItem("About");
    menu.addItem("Exit");
    menu.highlightEnabled    = true;
    menu.highlightBackground = true;
    menu.alignment = 2;
  }

  private TextList menu;
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * High score screen.
 *
 */
public final class HighScoreScreen extends Screen
{
// attributes:

	/**
	 * Text menu.
	 *
	 */
	private TextList menu;

// methods:

	/**
	 * Called when the screen is shown.
	 *
	 */
	public final void onEnter()
	{
		// Rebuilt on every show, so scores downloaded since the last visit appear.
		menu = new TextList(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		menu.showBackground = true;
		menu.showBorder = true;
		menu.alignment = 2;
		
		// With no scores a single wrapped notice is shown instead of a list.
		if (HighScores.getInstance().size() == 0)
		{
			// no highscores available
			menu.addWrapped("You need to download highscores first");
		}
		else
		{
			// list downloaded scores
			for (int i = 0; i < HighScores.getInstance().size(); i++)
			{
				// Ranks are numbered from 1.
				menu.addItem("" + (i + 1) + ". " + HighScores.getInstance().getName(i) + " - " + HighScores.getInstance().getScore(i) + " points");
			}
		}
		
		// deactivate highlight
		menu.highlightEnabled = false;
		// The list is read-only, so no item is highlighted.
		menu.highlightBackground = false;
	}

	/**
	 * Called when the screen is hidden.
	 *
	 */
	public final void onExit()
	{
		// dereference menu
		menu = null;
	}

	/**
	 * Action routine.
	 *
	 */
	public final void update()
	{
		// poll keys
		KeyState.poll(canvas);
		
		// Keys 2 and 8 or up and down move a page at a time; 5 or fire leaves the screen.
		if (KeyState.consumeKey(Canvas.KEY_NUM2) || KeyState.isNewlyPressed(GameCanvas.UP_PRESSED))
		{
			// select previous page
			menu.pageUp();
		}
		else if (KeyState.consumeKey(Canvas.KEY_NUM8) || KeyState.isNewlyPressed(GameCanvas.DOWN_PRESSED))
		{
			// select next page
			menu.pageDown();
		}
		else if (KeyState.consumeKey(Canvas.KEY_NUM5) || KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED))
		{
			// pop scores
			ScreenStack.getInstance().pop();
		}
		
		// end key poll
		KeyState.endFrame();
	}

	/**
	 * Renders the screen.
	 *
	 * @param g Graphics context.
	 */
	public final void render(final Graphics g, final boolean opaque)
	{
		// Nothing is painted when the caller asks for a non-opaque render.
		if (opaque)
		{
			// clear background
			g.setColor(0x000000);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			
			// paint menu
			menu.paint(g);
		}
	}

	/**
	 * Called when the visibility changes.
	 *
	 */
	public final void onVisibilityChanged(final boolean visible)
	{
	}
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Options menu.
 *
 */
public final class OptionsScreen extends Screen
{
// attributes:

	/**
	 * Text menu.
	 *
	 */
	private TextList menu;

	/**
	 * Called when the screen is shown.
	 *
	 */
	public final void onEnter()
	{
		// The menu is rebuilt on every show and released in onExit(), so the toggle label always
		// reflects the stored setting.
		menu = new TextList(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		menu.showBackground = true;
		menu.showBorder = true;
		
		// fill menu
		buildMenu();
		
		// activate highlight
		menu.highlightEnabled = true;
		menu.highlightBackground = true;
		
		menu.alignment = 2;
	}

	/**
	 * Called when the screen is hidden.
	 *
	 */
	public final void onExit()
	{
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
		
		if (KeyState.consumeKey(Canvas.KEY_NUM2) || KeyState.isNewlyPressed(GameCanvas.UP_PRESSED))
		{
			// select previous item
			menu.selectPrevious();
		}
		else if (KeyState.consumeKey(Canvas.KEY_NUM8) || KeyState.isNewlyPressed(GameCanvas.DOWN_PRESSED))
		{
			// select next item
			menu.selectNext();
		}
		else if (KeyState.consumeKey(Canvas.KEY_NUM5) || KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED))
		{
			int index = menu.getSelectedIndex();
			// "Back" is matched by its text, the toggle by its position.
			String item = menu.getSelectedItem();
			
			// back ?
			if (item.equals("Back"))
			{
				// pop options menu
				ScreenStack.getInstance().pop();
			}
			else if (index == 2)
			{
				// toggle right handed
				Settings.setRightHanded(!Settings.isRightHanded());
				// Rebuild so the toggle line shows the new value, then put the selection back on
				// the toggle at index 2.
				buildMenu();
				menu.setSelectedIndex(2);
			}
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

	/**
	 * Build menu.
	 *
	 */
	private void buildMenu()
	{
		menu.clear();
		
		menu.addItem("Back");
		// The null entry fills index 1 so the toggle lands at index 2, the index update() checks;
		// adding items above it means changing that check and setSelectedIndex below.
		menu.addItem(null);
		
		if (Settings.isRightHanded())
		{
			menu.addItem("Right Handed : TRUE");
		}
		else
		{
			menu.addItem("Right Handed : FALSE");
		}
	}
}

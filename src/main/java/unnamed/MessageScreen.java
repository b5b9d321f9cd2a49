package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Message screen.
 *
 */
public final class MessageScreen extends Screen
{
// attributes:

	/**
	 * Text menu.
	 *
	 */
	private TextList menu;

	/**
	 * Vector<String> of lines.
	 */
	private Vector pendingLines = new Vector();

	/**
	 * Text alignment.
	 */
	public int alignment = 0;

// texturescreen methods:

	/**
	 * Renders the screen.
	 *
	 * @param g Graphics context.
	 */
	public final void render(final Graphics g, final boolean opaque)
	{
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
	 * Action routine.
	 *
	 */
	public final void update()
	{
		// poll keys
		KeyState.poll(canvas);
		
		// Fire closes the message; up and down scroll a page at a time.
		if (KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED))
		{
			// pop message screen
			ScreenStack.getInstance().pop();
		}
		else if (KeyState.isNewlyPressed(GameCanvas.UP_PRESSED))
		{
			menu.pageUp();
		}
		else if (KeyState.isNewlyPressed(GameCanvas.DOWN_PRESSED))
		{
			menu.pageDown();
		}
		
		// end poll
		KeyState.endFrame();
	}

	/**
	 * Called when the screen is shown.
	 *
	 */
	public final void onEnter()
	{
		menu = new TextList(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		menu.showBackground = true;
		menu.showBorder = true;
		menu.alignment = alignment;

		// disable highlight
		menu.highlightEnabled = false;
		
		for (int i = 0; i < pendingLines.size(); i++)
		{
			// Each pending line is wrapped to the menu width.
			menu.addWrapped((String) pendingLines.elementAt(i));
		}
		
		pendingLines.removeAllElements();
		// Lines are consumed on the first show. addLine() must be called before that, because
		// pendingLines is null afterwards.
		pendingLines = null;
	}

	/**
	 * Called when the screen is hidden.
	 *
	 */
	public final void onExit()
	{
		// dereference
		menu = null;
	}

// methods:

	/**
	 * Adds text line.
	 *
	 * @param line Text line.
	 */
	public final void addLine(final String line)
	{
		pendingLines.addElement(line);
	}
}

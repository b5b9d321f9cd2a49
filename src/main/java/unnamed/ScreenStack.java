package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton stack class that keeps track of what screens are currently
 * available and also handles rendering each screen to a graphics object
 * as well as sending update calls.
 */
public final class ScreenStack
{
	/** Static instance variable */
	private static ScreenStack instance = null;

	/** Vector used to keep track of all the different screens */
	private Vector screens = new Vector();

	/** Next screen to change to */
	private Screen pendingScreen = null;

	/** The current screen */
	private Screen currentScreen = null;

	/** The pending stack operation: 1 = push, 2 = pop, 3 = replace */
	private short pendingOp = 0;

	/**
	 * pendingOps keeps every operation in call order, but pendingScreens only gets an entry for
	 * push and replace. render takes a screen only for non-pop ops, which keeps the two queues
	 * aligned.
	 */
	private Vector pendingScreens = new Vector();
	private Vector pendingOps = new Vector();

    private GameLoopCanvas canvas;

	/** Private constructor prevents multiple instances */
	private ScreenStack(GameLoopCanvas canvas)
	{
        this.canvas = canvas;
	}
	
	/**
	 * Initialises static instance vairable
	 */
	public static synchronized void init(GameLoopCanvas canvas)
	{
		if (instance == null)
			instance = new ScreenStack( canvas );
	}

	/**
	 * Gets static instance
	 */
	public static ScreenStack getInstance()
	{
		return instance;
	}

	/**
	 * Adds a new screen to the top of the stack.
	 */
	public final void push(Screen newScreen)
	{
			// Nothing changes until the next render. A screen can therefore push or pop during its
			// own update without changing the stack mid-frame.
			pendingScreens.addElement(newScreen);
			pendingOps.addElement( new Integer(1) );
			pendingScreen = newScreen;
			// The canvas is set at queue time so onEnter can already use it.
			pendingScreen.canvas = canvas;
			pendingOp = 1;
	}

	/**
	 * Removes the top screen from the stack.
	 */
	public final void pop()
	{
		pendingOp = 2;
		pendingOps.addElement(new Integer(pendingOp));
	}

	/**
	 * Replaces the current screen with a new screen.
	 */
	public final void replace(Screen newScreen)
	{
		pendingScreens.addElement(newScreen);
		pendingOps.addElement( new Integer(3) );
		pendingScreen = newScreen;
		pendingScreen.canvas = canvas;
		pendingOp = 3;
	}

	/**
	 * Renders all of the screens from the bottom up.
	 */
	public final void render(Graphics g)
	{
		// While there are pending operations to perform
		while( !pendingOps.isEmpty() )
		{
			// Don't do it again next loop
			pendingOp = 0;

			// Get the first pending operation from the list
			if( !pendingOps.isEmpty() )
			{
				pendingOp = ((Integer)pendingOps.elementAt(0)).shortValue();
				pendingOps.removeElementAt(0);

				// If the operation is not pop, then get the first screen
				// in the queue to push or replace.
				if( pendingOp != 2 )
				{
					pendingScreen = (Screen)pendingScreens.elementAt(0);
					pendingScreens.removeElementAt(0);
				}
			}

			// On replace, just swap the current screen for the pending one
			if( pendingOp == 3 )
			{
				if( currentScreen != null )
					currentScreen.onExit();

				// Needs a non-empty stack, since size() - 1 is -1 when empty.
				screens.setElementAt(pendingScreen, screens.size() - 1);
				currentScreen = pendingScreen;
				currentScreen.onEnter();

				pendingOp = 0;

				// Drop any pending key press
				KeyState.setPendingKey(0);
			}

			// Pops the last screen off the stack
			else if( pendingOp == 2 )
			{
				// A pop on an empty stack only clears the pending key.
				if( currentScreen != null )
				{
					currentScreen.onExit();

					screens.removeElementAt(screens.size() - 1);
					currentScreen = null;

					// If more left, get the new current screen
					if( screens.size() != 0 )
						currentScreen = (Screen)screens.elementAt(screens.size() - 1);
				}

				pendingOp = 0;

				// Drop any pending key press
				KeyState.setPendingKey(0);
			}

			// Push's a new screen onto the top of the stack
			else if( pendingOp == 1 )
			{
				currentScreen = pendingScreen;
				// onEnter runs before the screen is added to the vector.
				currentScreen.onEnter();
				screens.addElement(currentScreen);

				pendingOp = 0;

				// Drop any pending key press
				KeyState.setPendingKey(0);
			}
		}

		// Update top most screen
		if (currentScreen != null)
			currentScreen.update();

		// Render them all from index zero up
		int i = 0;
		// update above has already run on the top screen only. Every element except the last
		// renders unfocused, so the top screen must be the last element.
		for ( i = 0; i < screens.size() - 1; i++)
		{
			Screen tempScreen = (Screen)screens.elementAt(i);

			// Don't update the screen at this point, just render
			tempScreen.setActive(false);
			tempScreen.render(g, false);
		}

		// Render top most screen
		if (currentScreen != null)
		{
			currentScreen.setActive(true);
			currentScreen.render(g, true);
		}
	}
}

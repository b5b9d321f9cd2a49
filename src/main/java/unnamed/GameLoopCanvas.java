package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the game loop thread. Each frame it repaints, and painting also drives the top screen's
 * update through ScreenStack.
 */
public final class GameLoopCanvas extends GameCanvas implements Runnable
{
	/** Keeps the game loop running while true. */
	private volatile boolean running = true;

	/** reference to main midlet instance */
	private MIDlet midlet;

	/** Keeps track of if the canvas is currently paused or not. */
	private volatile boolean paused;

	/** Delay handed to the frame limiter every frame */
	private int frameDelay;

	/** This is the class that holds and renders all the different screen */
	private ScreenStack screens;

	private Thread loopThread;
	
	/**
	 * Read by the loop thread, so showing or hiding takes effect on its next pass.
	 */
	public final void hideNotify()
	{
		// Ensure the thread stops updating while
		// we're suspended by the firmware
		paused = true;
	}

	public final void showNotify()
	{
		// If we were paused, make sure we can continue running
		paused = false;
	}

	/**
	 * The loop ends after its current frame. The midlet is then handed to WRAPPER.launch.
	 */
	public final void stop()
	{
		running = false;
		WRAPPER.launch( midlet );
	}

	public final void run()
	{
		try
		{
			// While paused there is neither a repaint nor a frame wait.
			while (running)
			{
				// We only want to redraw and update if we're
				// not currently paused (ie: minimised).
				if (!paused)
				{
					repaint();
				
					// Wait before the next frame
					FrameLimiter.limitFrameRate(frameDelay);
				}
			}
		}
		catch (Exception e)
		{
			// Something went wrong in the code, crash gracefully
			System.out.println("App exception: " + e);
		}
	}

	public GameLoopCanvas(boolean bufferGfx, MIDlet m, int frameRate)
	{
		super(false);

		// Keep a reference to the midlet
		midlet = m;

		// Frame delay for the target frame rate
		frameDelay = FrameLimiter.nearestFrameStep( frameRate );

		// Initialise the screen stack and get a reference so we can
		// update the current screen
		ScreenStack.init( this );
		// init only creates the stack once, so it must run before getInstance. Later canvases
		// reuse the stack bound to the first.
		screens = ScreenStack.getInstance();

		// Start the thread that'll run the game
		if (loopThread == null)
		{
			loopThread = new Thread( this );
			loopThread.start();
		}
	}

	/**
	 * Updates happen inside render, so game logic runs at the repaint rate.
	 */
	public final void paint(Graphics g)
	{
		// For each screen currently on the stack, ask for it to render itself.
		screens.render( g );
	}

	public final void keyPressed(int keyCode)
	{
		// Set the pending key to this value, will be consumed when a screen polls
		KeyState.setPendingKey( keyCode );
	}

	/**
	 * Any release clears the pending key, even if a different key is still down.
	 */
	public final void keyReleased(int keyCode)
	{
		// Clear the pending key
		KeyState.setPendingKey( 0 );
	}
}

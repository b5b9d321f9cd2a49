package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen.
 *
 */
public final class SplashScreen extends TimedScreen
{
// attributes:

	/**
	 * Splash image.
	 * 
	 */
	private Image splash;

// constructors:

	/**
	 * Constructs a splash screen.
	 *
	 */
	public SplashScreen()
	{
		super(new SplashScreen2());
	}

// methods:

	/**
	 * Loads the splash image and starts the screen.
	 *
	 */
	public final void onEnter()
	{
		// set fullscreen mode
		canvas.setFullScreenMode(true);
		
		// load splash
		try
		{
			// A load failure leaves splash null; start still continues.
			splash = Image.createImage("/KamilT.png");
		}
		catch (IOException e)
		{
		}
		
		// Fullscreen mode is set before the screen starts.
		super.onEnter();
	}

	/**
	 * Called when the screen is hidden.
	 *
	 */
	public final void onExit()
	{
		// Drops the image so it can be reclaimed while the screen is hidden.
		splash = null;
	}
	
	/**
	 * Renders the screen.
	 *
	 * @param g Graphics context.
	 */
	public final void render(final Graphics g, final boolean opaque)
	{
		// clear background
		g.setColor(0x000000);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		
		// render splash at screen center
		g.drawImage(splash, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Action routine.
	 *
	 */
	public final void update()
	{
	}

	/**
	 * Called when the visibility changes.
	 *
	 */
	public final void onVisibilityChanged(final boolean visible)
	{
	}
}

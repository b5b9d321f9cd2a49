package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the splash logo for a fixed time before switching to the menu screen.
 */
public final class SplashScreen2 extends TimedScreen
{
	/** Image that's displayed during splash */
	private Image splashImage;

	/**
	 * The menu screen is built now, when the splash is constructed, not when the timer ends.
	 */
	public SplashScreen2()
	{
		// Switch to the menu screen after 2500 ms
		super(new MenuScreen(), 2500L);
	}

	public final void onEnter()
	{
		// Load the splash image
		try
		{
			// If loading fails, splashImage stays null.
			splashImage = Image.createImage("/logo.png");
		}
		catch (IOException e) {}

		super.onEnter();
	}

	public final void onExit()
	{
		// Dereference the splash screen image to avoid unneeded mem usage
		splashImage = null;
	}

	public final void render(Graphics g, boolean focus)
	{
		// Draw the splash image centered to screen
		g.setColor(0x000000);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		// The centre anchor puts the image's centre at the screen's centre whatever its size.
		g.drawImage(splashImage, canvas.getWidth() / 2,
				canvas.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void setActive(boolean focus) {}
	public final void update() {}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. ScreenStack sets canvas and calls onEnter, onExit, update, setActive and
 * render. update hands on to handleKeys, then tick told whether the screen is the active top one.
 */
public abstract class Screen
{
	/** The canvas the screen is shown on, set by ScreenStack when the screen is queued. */
	public GameLoopCanvas canvas;

	/** True while the screen is the top one, as the last render set it. */
	private boolean active;

	public void onEnter() {}

	public void onExit() {}

	public void update()
	{
		handleKeys();
		tick(active);
	}

	public void handleKeys() {}

	public void tick(boolean active) {}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public abstract void render(Graphics g, boolean focus);
}

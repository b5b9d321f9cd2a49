package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. ScreenStack sets canvas and calls onEnter, onExit, update, setActive and
 * render. Each default hands on to the other names the screens are written against, so a screen
 * overrides whichever it needs: onEnter to onShow to start to enter, onExit to onHide to leave,
 * and update to handleKeys, then tick told whether the screen is the active top one.
 */
public abstract class Screen
{
	/** The canvas the screen is shown on, set by ScreenStack when the screen is queued. */
	public GameLoopCanvas canvas;

	/** True while the screen is the top one, as the last render set it. */
	private boolean active;

	public void onEnter()
	{
		onShow();
	}

	public void onExit()
	{
		onHide();
	}

	public void onShow()
	{
		start();
	}

	public void onHide()
	{
		leave();
	}

	public void start()
	{
		enter();
	}

	public void enter() {}

	public void leave() {}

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

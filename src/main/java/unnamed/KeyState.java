package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Static key state shared by all screens. Each update must call poll, then isNewlyPressed, then
 * endFrame.
 */
public final class KeyState
{
	/** Stores the last polled key state, used with newly polled value */
	private static int previousKeys = 0;

	/**
	 * Stores the currently polled key state. This is only updated once per poll.
	 */
	private static int keyStates = 0;

	/** This value is reset if consumed */
	private static int pendingKey = 0;

	private KeyState() {}

	/**
	 * This method is called once on game loop to refresh key states. It should be
	 * called at the top of each screen's update() method.
	 *
	 * @param gc The game canvas to poll key status from.
	 */
	public static void poll(GameCanvas gc)
	{
		keyStates = gc.getKeyStates();
	}

	/**
	 * Returns true if the key is pressed and was not pressed before.
	 *
	 * @param key The value to poll for in a flag field.
	 * @return Indicates if a key was just pushed down.
	 */
	public static synchronized boolean isNewlyPressed(int key)
	{
		boolean bNewlyPushed = false;
		// Rising edge only. FIRE set now but not in previousKeys gives true once. After endFrame
		// the held key gives false.
		int keys = (keyStates & key);

		// Check if pressed now but not in previous state
		if ((keys != 0) && ((previousKeys & key) == 0))
		{
			// This is now true
			bNewlyPushed = true;
		}

		return bNewlyPushed;
	}

	/**
	 * Checks and returns if a pending key is the same as specified. If it is, the
	 * key is consumed and reset.
	 *
	 * @param key Key to check.
	 * @return <i>true</i> if the pending key matches.
	 */
	public static synchronized boolean consumeKey(int key)
	{
		// consumeKey(0) succeeds whenever no key is pending.
		boolean bPendingWasKey = false;

		// See if the pending key press matches the value specified
		if (key == pendingKey)
		{
			bPendingWasKey = true;
			pendingKey = 0;
		}

		return bPendingWasKey;
	}

	/**
	 * This method must be called at the end of each screens update() method to
	 * record the current key state into the previous state so we can accurately
	 * detect if a keys state has changed in the update() when polled.
	 */
	public static void endFrame()
	{
		// If this is skipped, a held key reports as newly pressed every frame.
		previousKeys = keyStates;
	}

	/**
	 * Sets the pending key.
	 *
	 * @Synchronized called by keyPressed event.
	 * @param key The new pending key.
	 */
	public static synchronized void setPendingKey(int key)
	{
		// keyPressed runs on the event thread while screens read on the loop thread, hence
		// synchronized.
		pendingKey = key;
	}
}

package unnamed;

/**
 * Frame timing routines.
 * 
 */
public final class FrameLimiter
{
// attributes:

	/**
	 * Time of the previous tick.
	 */
	private static long previousTick;

	/**
	 * Time of the last tick.
	 */
	private static long lastTickTime = 0;

	/**
	 * Amount of time in milliseconds since the last tick.
	 */
	private static long frameDelta = 0;

	/**
	 * Amount of time in milliseconds.
	 */
	private static long secondAccumulator = 0;

	/**
	 * Amount of frames processed during current second.
	 */
	private static int frameCount = 0;

// constructors:

	/**
	 * Prevents instantiation.
	 */
	private FrameLimiter()
	{
	}
	
// methods:

	/**
	 * Returns the frame step in milliseconds closest to the given frame rate.
	 * 
	 * @param fps Frames per second (1-60).
	 */
	public static int nearestFrameStep(final int fps)
	{
		int min, current, max;
		int currentSum, diff1, diff2, diff3;
		int lowerSum, upperSum;

		// test range
		if (fps < 1 || fps > 60)
		{
			throw new IllegalArgumentException("fps must range from 1 to 60.");
		}
		
		// get expected step
		current = (1000 / fps);
		
		// calculate sum
		currentSum = (current * fps);
		
		// check if result is ok
		if (currentSum == 1000)
		{
			// Exact divisors of 1000 (for example 25 fps gives 40) return directly.
			return current;
		}

		// get previous step
		min = (current - 1);
		
		lowerSum = (min * fps);

		// get next step
		max = (current + 1);
		
		upperSum = (max * fps);

		// calculate differences
		diff1 = Math.max(currentSum, 1000) - Math.min(currentSum, 1000);
		diff2 = Math.max(lowerSum, 1000) - Math.min(lowerSum, 1000);
		diff3 = Math.max(upperSum, 1000) - Math.min(upperSum, 1000);

		if (diff1 < diff2)
		{
			// choose current difference
			if (diff1 < diff3)
			{
				return current;
			}
			
			return max;
		}

		if (diff2 < diff3)
		{
			return min;
		}
		
		// Ties go to the larger step, which gives a frame rate at or below the requested one.
		return max;
	}

	/**
	 * Sleeps amount of milliseconds to limit frame rate with.
	 * 
	 * @param sleep Sleep time in milliseconds.
	 */
	public static void limitFrameRate(final int sleep)
	{
		long delay;

		// sleep given time and adjust by last frame rate remainder (if any)
		delay = sleep - (System.currentTimeMillis() - lastTickTime);
		
		if (delay > 0)
		{
			try
			{
				// sleep given time
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
			}
		}
		
		previousTick = lastTickTime;

		// track tick
		lastTickTime = System.currentTimeMillis();

		// valid last tick ?
		if (previousTick != 0)
		{
			// get frame count
			++frameCount;
			
			// get time delta
			frameDelta = lastTickTime - previousTick;
			
			// update seconds
			secondAccumulator += frameDelta;
			
			if (secondAccumulator >= 1000)
			{
				// Both counters restart each time a second has accumulated.
				frameCount = 0;
				secondAccumulator = 0;
			}
		}
	}

	/**
	 * Returns current frame time delta in milliseconds.
	 *
	 */
	public static long getFrameDelta()
	{
		return frameDelta;
	}
}

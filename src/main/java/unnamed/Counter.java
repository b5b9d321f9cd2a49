package unnamed;

/**
 * Simple mutable integer holder.
 *
 */
public final class Counter
{
// attributes:

	/**
	 * Counter value.
	 */
	public int value = 0;

// constructors:

	/**
	 * Constructs counter.
	 *
	 */
	public Counter()
	{
	}
}

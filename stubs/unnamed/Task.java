/*
 * Stand-in for the ad service client's background task (the service is not rebuilt): run on its
 * own thread, it does its work for the App.
 */
package unnamed;

abstract class Task implements Runnable
{
	protected final App app;

	Task(final App app)
	{
		this.app = app;
	}

	protected abstract void doWork();

	public final void run()
	{
		doWork();
	}
}

package unnamed;

import java.io.InputStream;

/**
 * Defines a background URL fetch task.
 * 
 */
final class UrlFetchTask extends Task implements FetchListener
{
// attributes:

	/**
	 * Fetch URL.
	 *
	 */
	private final String url;

	/**
	 * Result key.
	 *
	 */
	private final String key;

// constructors:
	
	/**
	 * Constructs task.
	 *
	 * @param listener Application receiving the result.
	 * @param url URL.
	 * @param key Result key.
	 */
	public UrlFetchTask(final App listener, final String url, final String key)
	{
		super(listener);
		
		this.url = url;
		this.key = key;
	}
	
// methods:

	/**
	 * Starts the download of the URL.
	 * 
	 */
	protected final void doWork()
	{
		// Passes itself as the listener so the result comes back through onResult().
		App.fetch(app, this, url, key);
	}

	/* (non-Javadoc)
	 * @see unnamed.FetchListener#onResult(int, java.lang.String, java.lang.String, java.io.InputStream)
	 */
	public final void onResult(final int contentLength, final String contentType, final String key, final InputStream data)
	{
		// Forwards the result unchanged to the owning application.
		app.onResult(contentLength, contentType, key, data);
	}
}

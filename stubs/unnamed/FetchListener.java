/*
 * Stand-in for the ad service client's fetch callback (the service is not rebuilt).
 */
package unnamed;

import java.io.InputStream;

interface FetchListener
{
	void onResult(int contentLength, String contentType, String key, InputStream data);
}

/*
 * Stand-in for the ad service client's screen listener (the service is not rebuilt): what the
 * App tells about the screen it shows.
 */
package unnamed;

interface Listener
{
	void onShow();

	void onHide();

	void onError(Exception e);
}

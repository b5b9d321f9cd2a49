/*
 * Stand-in for the ad service client's menu type (the service is not rebuilt): the screen that
 * the App shows and fills with the menu the service sends.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

interface Menu
{
	void loadMenu(Hashtable attributes, String type, long length, InputStream response);

	void onStart();

	void onStop();
}

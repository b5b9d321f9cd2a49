/*
 * Stand-in for the ad service's client (the service is not rebuilt). It shows the service's start
 * and exit screens as a CommandMenuCanvas, fetches each screen's menu from the service on a
 * UrlFetchTask and hands it on. The screen's own command, Continue or Exit, starts the game or
 * ends the MIDlet; a served command opens its Uri.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class App implements CommandListener
{
	/** The service's menu, on a made-up host reached through the proxy setting. */
	private static final String MENU_URL = "http://ads.example/menu";

	private final MIDlet midlet;

	private WRAPPER wrapper;

	private String appId;

	private CommandMenuCanvas menu;

	/** The screen's own command: Continue or Exit. */
	private Command command;

	private Listener listener;

	/** Header fields of the menu fetched last. */
	private Hashtable attributes;

	public App(final MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void setAppId(final String appId)
	{
		this.appId = appId;
	}

	public final void setMidlet(final WRAPPER wrapper)
	{
		this.wrapper = wrapper;
	}

	public final void showStartScreen()
	{
		show("start", "Continue", Command.OK);
	}

	public final void showExitScreen()
	{
		show("exit", "Exit", Command.EXIT);
	}

	private void show(final String screen, final String label, final int type)
	{
		menu = new CommandMenuCanvas(this);
		menu.setCommandListener(this);
		command = new LabeledCommand(null, label, type, 0);
		listener = new ListenerAdapter(this, command);
		listener.onShow();
		menu.onStart();
		Display.getDisplay(midlet).setCurrent(menu);

		new Thread(new UrlFetchTask(this, MENU_URL + "?app=" + appId + "&screen=" + screen, screen)).start();
	}

	public final void addCommand(final Command c)
	{
		menu.addCommand(c);
	}

	/**
	 * Queued like setCurrent(menu), which the host applies later, so a fetch that fails at once
	 * still shows its error over the screen and not under it.
	 */
	public final void showError(final Exception e)
	{
		final Display display = Display.getDisplay(midlet);
		display.callSerially(new Runnable()
		{
			public void run()
			{
				display.setCurrent(new Alert("Error", e.toString(), null, AlertType.ERROR), menu);
			}
		});
	}

	/**
	 * Fetches url and hands its header fields, type and body to listener, or the error to the
	 * App's listener.
	 */
	public static void fetch(final App app, final FetchListener listener, final String url, final String key)
	{
		HttpConnection connection = null;
		try
		{
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("Menu fetch failed (" + connection.getResponseCode() + ")");

			Hashtable fields = new Hashtable();
			for (int i = 0; connection.getHeaderFieldKey(i) != null; i++)
				fields.put(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
			app.attributes = fields;

			listener.onResult((int) connection.getLength(), connection.getType(), key, connection.openInputStream());
		}
		catch (IOException e)
		{
			app.listener.onError(e);
		}
		finally
		{
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void onResult(final int contentLength, final String contentType, final String key, final InputStream data)
	{
		menu.loadMenu(attributes, contentType, contentLength, data);
		menu.repaint();
	}

	public static int parseInt(final String value, final int fallback)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	public final void commandAction(final Command c, final Displayable d)
	{
		if (c != command)
		{
			try
			{
				midlet.platformRequest(((LabeledCommand) c).getValue());
			}
			catch (ConnectionNotFoundException e)
			{
				showError(e);
			}
			return;
		}

		menu.onStop();
		listener.onHide();
		if (c.getCommandType() == Command.EXIT)
			wrapper.exitApp();
		else
			wrapper.restart();
	}
}

/*
 * Test double for the emulator's HTTP connection on "canned:" URLs. reply() stores a status,
 * message, body and headers per URL, and openConnection records the URL asked for and builds an
 * HttpURLConnection that answers from the stored reply. The three static collections are shared by
 * every test in the JVM and never cleared, so a later reply for the same URL replaces the earlier
 * one, and requested and closed only grow.
 */
package org.microemu.cldc.canned;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The emulator's connection for "canned:" URLs, in tests only: each request gets the reply set
 * for its URL, so the client meets statuses and bodies a real server seldom sends.
 */
public class Connection extends org.microemu.cldc.http.Connection
{
	/**
	 * Keyed by the exact URL string; calling reply() again for a URL overwrites its entry.
	 */
	public static final Map<String, Connection> replies = new HashMap<>();
	/**
	 * Every name passed to openConnection, in call order, including names with no reply, so a test
	 * can check that a URL was never asked for.
	 */
	public static final List<String> requested = new ArrayList<>();
	/**
	 * URLs whose request body stream has been closed.
	 */
	public static final List<String> closed = new ArrayList<>();

	final int status;
	final String message;
	final byte[] body;
	/**
	 * Case-insensitive keys, so getHeaderField("content-length") finds "Content-Length".
	 */
	final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public Connection()
	{
		this(0, null, null);
	}

	Connection(final int status, final String message, final byte[] body)
	{
		this.status = status;
		this.message = message;
		this.body = body;
	}

	/** Sets the reply for url; header names and values alternate in headers. */
	public static void reply(final String url, final int status, final String message, final byte[] body, final String... headers)
	{
		// Content-Length is set from body.length before the given headers, so a header pair can
		// replace it. A null body throws here, and an odd number of header strings makes headers[i
		// + 1] throw ArrayIndexOutOfBoundsException.
		final Connection reply = new Connection(status, message, body);
		reply.headers.put("Content-Length", String.valueOf(body.length));
		for (int i = 0; i < headers.length; i += 2)
			reply.headers.put(headers[i], headers[i + 1]);
		replies.put(url, reply);
	}

	public javax.microedition.io.Connection openConnection(final String name, final int mode, final boolean timeouts) throws java.io.IOException
	{
		requested.add(name);
		final Connection reply = replies.get(name);
		// The URL gets its own handler so that the "canned" scheme parses without any registered
		// protocol handler; that handler is never asked to open anything.
		cn = new HttpURLConnection(new URL(null, name, new URLStreamHandler()
		{
			protected URLConnection openConnection(final URL u)
			{
				return null;
			}
		}))
		{
			public void connect() {}

			public void disconnect() {}

			public boolean usingProxy()
			{
				return false;
			}

			public int getResponseCode()
			{
				return reply.status;
			}

			public String getResponseMessage()
			{
				return reply.message;
			}

			public String getHeaderField(final String name)
			{
				return reply.headers.get(name);
			}

			// Each call returns a fresh stream, so the body can be read again from its first byte.
			public InputStream getInputStream()
			{
				return new ByteArrayInputStream(reply.body);
			}

			public OutputStream getOutputStream()
			{
				// close() only records the URL. It uses openConnection's name parameter, not the
				// header name parameter of getHeaderField.
				return new ByteArrayOutputStream()
				{
					public void close()
					{
						closed.add(name);
					}
				};
			}
		};
		return this;
	}
}

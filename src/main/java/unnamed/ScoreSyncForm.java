/*
 * Exchanges high scores with a web service over HTTP POST, using a small binary protocol written
 * with DataOutputStream and read back with DataInputStream. An upload takes two requests in order:
 * an init request whose reply sets the session id and two 16-byte keys, then the score request
 * that sends those values back. A download is one request that fills names and scores with ten
 * entries. sendRequest builds each body from the form's fields, follows redirects and unwraps 100
 * replies, then hands the reply to handleResponse. All failures leave as unchecked throws through
 * rethrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public final class ScoreSyncForm extends Form
{
	/**
	 * Indicates that we've made the initial post to the server, used for
	 * handshaking.
	 */
	private boolean handshaked;

	/**
	 * Indicates if we're doing an upload (or download).
	 */
	private boolean uploading;

	private int score;

	private String playerName;

	/**
	 * Key received from the server during the handshake and sent back with the score.
	 */
	private byte[] sessionKey = new byte[16];

	/**
	 * Second key received from the server during the handshake, sent after the score.
	 */
	private byte[] scoreKey = new byte[16];

	/**
	 * Session ID sent by the server.
	 */
	private String sessionId;

	/**
	 * Holds the text of record 2, read once by the constructor; it stays null if the store or the
	 * record is missing, and an empty string is then sent in its place.
	 */
	private String cachedToken;
	
	/**
	 * Replaced by each successful download with arrays of exactly ten entries; null until the
	 * first download.
	 */
	public String[] names;
	public int[] scores;
	
	/**
	 * Any failure while reading the store is ignored, and the finally block closes the store
	 * whenever it was opened.
	 */
	public ScoreSyncForm()
	{
		super( "Scores" );

        // Get the cached token that is sent along with uploaded scores
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore("AdCacheTOC", false);
			cachedToken = new String(rs.getRecord(2));
			new String(rs.getRecord(3));
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.closeRecordStore();
				}
				catch (Exception e)
				{
					// Ignore
				}
			}
		}
	}

	public final void uploadScore( String baseUrl, String playerName, int score )
	{
		this.playerName = playerName;
		this.score = score;
		// Clearing handshaked is what makes the first sendRequest write the init message;
		// handleResponse sets it, so the second call writes the score message.
		handshaked = false;
		uploading = true;
		sendRequest(baseUrl + "UploadScoreInit.ashx", this);
		// This runs only if the init request returned normally, because sendRequest rethrows every
		// failure.
		sendRequest(baseUrl + "UploadScore.ashx", this);
	}

	public final void downloadScores( String baseUrl, String playerName )
	{
		this.playerName = playerName;
		handshaked = false;
		uploading = false;
		sendRequest(baseUrl + "DownloadScore.ashx", this);
	}

	/**
	 * Handle the response from the server.
	 */
	private void handleResponse(int responseCode, String reason, String contentType, InputStream inputStream)
	{
		// Any failure, including a short reply that makes readChar, readUTF or readFully throw
		// EOFException, leaves through rethrow unchanged.
		try
		{
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			// Only a 200 reply is parsed; any other code becomes an exception carrying the code
			// and reason.
			if (responseCode == HttpConnection.HTTP_OK)
			{
				// A text/plain body is read as an error message and thrown.
				if (contentType != null && contentType.indexOf("text/plain") >= 0)
				{
					byte[] buffer = new byte[128];
					int offset = 0;
					// The buffer doubles each time it fills; for a 300-byte body it grows from 128
					// to 256 to 512 and offset ends at 300.
					for (int r = -1; (r = inputStream.read(buffer, offset, buffer.length - offset)) != -1; )
					{
						if ((offset += r) == buffer.length)
						{
							byte[] newBuffer = new byte[buffer.length << 1];
							System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
							buffer = newBuffer;
						}
					}

					throw new Exception(new String(buffer, 0, offset));
				}

				if (uploading)
				{
					if (!handshaked)
					{
						handshaked = true;
						// The marker is seven chars written by writeChar, so it takes fourteen
						// bytes.
						if (dataInputStream.readChar() != 'S' || dataInputStream.readChar() != 'U' || dataInputStream.readChar() != 'I' || dataInputStream.readChar() != 'R' || dataInputStream.readChar() != 'E' || dataInputStream.readChar() != 'S' || dataInputStream.readChar() != '1')
						{
							throw new Exception("Failed to save score.");
						}

						sessionId = dataInputStream.readUTF();
						// readFully needs exactly sixteen bytes per key, the arrays' fixed size.
						dataInputStream.readFully(sessionKey);
						dataInputStream.readFully(scoreKey);
					}
					else
					{
						if (dataInputStream.readChar() != 'S' || dataInputStream.readChar() != 'U' || dataInputStream.readChar() != 'R' || dataInputStream.readChar() != 'E' || dataInputStream.readChar() != 'S' || dataInputStream.readChar() != '1')
						{
							throw new Exception("Failed to save score.");
						}

						// The remaining fields of the score reply are read and discarded.
						dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.readInt();
					}
				}
				else
				{
					if (dataInputStream.readChar() != 'S' || dataInputStream.readChar() != 'D' || dataInputStream.readChar() != 'R' || dataInputStream.readChar() != 'E' || dataInputStream.readChar() != 'S' || dataInputStream.readChar() != '1')
					{
						throw new Exception("Failed to download score.");
					}

                    // The arrays are replaced before reading, so a reply shorter than ten pairs
                    // leaves them partly filled when the exception is thrown.
                    names = new String[10];
                    scores = new int[10];
					for (int i = 0; i < 10; i++)
					{
                        names[i] = dataInputStream.readUTF();
                        scores[i] = dataInputStream.readInt();
					}
				}
			}
			else
			{
				throw new Exception("Http connection error (" + responseCode + " " + reason + ")");
			}
		}
		catch (Throwable t)
		{
			// rethrow lets checked exceptions pass out of a method that declares none.
			throw rethrow(t);
		}
	}

	/**
	 * Appended to every request body: the current time in milliseconds, the form's width and
	 * height, then five system properties.
	 */
	private void writeDeviceInfo(DataOutputStream dataOutputStream) throws IOException
	{
		// This block is used to fill out any service related information on the device.
		dataOutputStream.writeLong(new Date().getTime());
		dataOutputStream.writeInt(getWidth());
		dataOutputStream.writeInt(getHeight());
		writeProperty(dataOutputStream, "microedition.configuration");
		writeProperty(dataOutputStream, "microedition.profiles");
		writeProperty(dataOutputStream, "microedition.encoding");
		writeProperty(dataOutputStream, "microedition.jtwi.version");
		writeProperty(dataOutputStream, "microedition.locale");
	}

	private static void writeProperty(DataOutputStream dataOutputStream, String propertyName) throws IOException
	{
		String propertyValue = null;
		try
		{
			propertyValue = System.getProperty(propertyName);
		}
		catch (Exception e)
		{
			// Ignore unsupported properties
		}

		// A missing or unreadable property is written as an empty string, so every body carries
		// all five fields.
		if (propertyValue == null)
		{
			dataOutputStream.writeUTF("");
		}
		else
		{
			dataOutputStream.writeUTF(propertyValue);
		}
	}

	/**
	 * Static, but it reads and writes only the given form's fields; the body is rebuilt on every
	 * pass, so a redirect re-sends the same message.
	 */
	private static void sendRequest(String connectionUrl, ScoreSyncForm form)
	{
		try
		{
		HttpConnection httpConnection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;

		// Each pass opens a new connection; only a redirect sets postAgain, and any other outcome
		// returns or throws.
		for (boolean postAgain = false;;)
		{
			postAgain = false;

			try
			{
				httpConnection = (HttpConnection)Connector.open(connectionUrl, Connector.READ_WRITE, true);
				httpConnection.setRequestMethod(HttpConnection.POST);
				httpConnection.setRequestProperty("Content-Type", "application/octet-stream");
				outputStream = httpConnection.openOutputStream();
				if (form.uploading)
				{
					// Upload bodies are compressed and download bodies are not; finish must run
					// before the response is requested so that all compressed bytes are written.
					CompressingOutputStream compressingOutputStream = new CompressingOutputStream(outputStream);
					DataOutputStream dataOutputStream = new DataOutputStream(compressingOutputStream);
					if (!form.handshaked)
					{
						dataOutputStream.writeChar('S');
						dataOutputStream.writeChar('U');
						dataOutputStream.writeChar('I');
						dataOutputStream.writeChar('R');
						dataOutputStream.writeChar('E');
						dataOutputStream.writeChar('Q');
						dataOutputStream.writeChar('1');
						dataOutputStream.writeInt(new Random().nextInt());
						form.writeDeviceInfo(dataOutputStream);
					}
					else
					{
						dataOutputStream.writeChar('S');
						dataOutputStream.writeChar('U');
						dataOutputStream.writeChar('R');
						dataOutputStream.writeChar('E');
						dataOutputStream.writeChar('Q');
						dataOutputStream.writeChar('1');
						dataOutputStream.writeInt(new Random().nextInt());
						// The fields follow a fixed order: marker, random int, session key,
						// session id, name, token, score, score key, device info.
						dataOutputStream.write(form.sessionKey);
						dataOutputStream.writeUTF(form.sessionId);
						dataOutputStream.writeUTF(form.playerName);
						if (form.cachedToken != null)
						{
							dataOutputStream.writeUTF(form.cachedToken);
						}
						else
						{
							dataOutputStream.writeUTF("");
						}
						dataOutputStream.writeInt(form.score);
						dataOutputStream.write(form.scoreKey);
						form.writeDeviceInfo(dataOutputStream);
					}

					compressingOutputStream.finish();
				}
				else
				{
					DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
					dataOutputStream.writeChar('S');
					dataOutputStream.writeChar('D');
					dataOutputStream.writeChar('R');
					dataOutputStream.writeChar('E');
					dataOutputStream.writeChar('Q');
					dataOutputStream.writeChar('1');
					dataOutputStream.writeUTF(form.playerName);
					form.writeDeviceInfo(dataOutputStream);
				}

				// Asking for the response code is what sends the request and ends the body.
				int responseCode = httpConnection.getResponseCode();
				String responseMessage = httpConnection.getResponseMessage();
				long contentLength = httpConnection.getLength();
				switch (responseCode)
				{
				case HttpConnection.HTTP_MOVED_PERM:
				case HttpConnection.HTTP_MOVED_TEMP:
				case HttpConnection.HTTP_TEMP_REDIRECT:
					// The Location header becomes the next URL; after the finally block closes
					// this connection, the loop posts again.
					connectionUrl = httpConnection.getHeaderField("Location");
					if (connectionUrl == null)
					{
						throw new Exception("Location Missing");
					}

					postAgain = true;
					break;
				// For a 100 reply the real status line and headers are read from the body itself.
				case 100:
					// The real status line and headers follow in the body
					inputStream = new LimitedInputStream(httpConnection.openInputStream(), contentLength);
					Hashtable headerTable = new Hashtable();
					StringBuffer headerBuffer = new StringBuffer(50);
					int c;
					boolean statusLine = true;
					// Lines end at '\n'; a line of at most one char, either empty or a lone '\r',
					// ends the headers.
					for (responseCode = 100, responseMessage = ""; (c = inputStream.read()) != -1; )
					{
						if (c != '\n')
						{
							headerBuffer.append((char)c);
						}
						else if (headerBuffer.length() <= 1)
						{
							break;
						}
						else if (statusLine)
						{
							statusLine = false;
							String headerLine = headerBuffer.toString();
							headerBuffer.setLength(0);
							// For "HTTP/1.1 200 OK", begin is 8 and end is 12, giving code 200 and
							// message "OK".
							int begin = headerLine.indexOf(' ');
							int end = headerLine.indexOf(' ', begin + 1);
							try
							{
								responseCode = Integer.parseInt(headerLine.substring(begin + 1, end));
								responseMessage = headerLine.substring(end + 1);
							}
							catch (Exception e)
							{
								throw new IOException("Invalid HTTP Status");
							}
						}
						else
						{
							String headerLine = headerBuffer.toString();
							headerBuffer.setLength(0);
							// A header line splits at its first colon and both sides are trimmed,
							// so "Content-Length: 42" stores "Content-Length" with "42"; a line
							// with no colon is ignored.
							int index = headerLine.indexOf(':');
							if (index > 0)
							{
								headerTable.put(headerLine.substring(0, index).trim(), headerLine.substring(index + 1).trim());
							}
						}
					}

					// The inner Content-Length, if present, narrows the stream again so reading
					// stops where the wrapped reply ends.
					String str = (String)headerTable.get("Content-Length");
					if (str != null)
					{
						long innerLength;
						try
						{
							innerLength = Long.parseLong(str);
						}
						catch (Exception e)
						{
							throw new Exception("Content-Length invalid");
						}
						inputStream = new LimitedInputStream(inputStream, innerLength);
					}

					form.handleResponse(responseCode, responseMessage, getContentType(httpConnection, headerTable), inputStream);
					break;
				default:
					// Other codes use the outer Content-Length, and handleResponse turns any code
					// but 200 into an exception.
					inputStream = new LimitedInputStream(httpConnection.openInputStream(), contentLength);
					form.handleResponse(responseCode, responseMessage, getContentType(httpConnection, null), inputStream);
					break;
				}
			}
			finally
			{
				// Each close has its own try, since any stream may still be null or may fail to
				// close.
				try
				{
					outputStream.close();
				}
				catch (Exception e)
				{
				}

				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
				}
				
				try
				{
					httpConnection.close();
				}
				catch (Exception e)
				{
				}
			}

			if (postAgain)
			{
				continue;
			}

			return;
		}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	/**
	 * The inner headers win: their Real-Content-Type first, then their Content-Type, then the
	 * connection's Real-Content-Type, then the connection's own type.
	 */
	private static String getContentType(HttpConnection httpConnection, Hashtable headerTable)
	{
		// Prefer the "Real-Content-Type" header over "Content-Type".
		if (headerTable != null)
		{
			String str = (String)headerTable.get("Real-Content-Type");
			if (str != null)
			{
				return str;
			}

			str = (String)headerTable.get("Content-Type");
			if (str != null)
			{
				return str;
			}
		}

		try
		{
			String str = httpConnection.getHeaderField("Real-Content-Type");
			if (str != null)
			{
				return str;
			}
		}
		catch (IOException e)
		{
		}

		return httpConnection.getType();
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked, so this throws any Throwable without a throws clause; the
		// RuntimeException return type lets callers write throw rethrow(t) so the compiler sees
		// the method end.
		throw (T) thrown;
	}
}

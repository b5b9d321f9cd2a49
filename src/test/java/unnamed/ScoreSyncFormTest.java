/*
 * Drives ScoreSyncForm against canned replies that a score server or gateway might send and checks
 * what it raises or stores. Each test uses its own hosts, since the registered replies and the
 * requested and closed lists are shared and never cleared. download returns the exception rather
 * than throwing it, so its message can be checked.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.microemu.cldc.canned.Connection.closed;
import static org.microemu.cldc.canned.Connection.reply;
import static org.microemu.cldc.canned.Connection.requested;

/** ScoreSyncForm's answers to the replies a score server or a gateway may send. */
public class ScoreSyncFormTest extends Phone
{
	/**
	 * One form is shared by all tests, so names and scores carry over from earlier downloads.
	 */
	static ScoreSyncForm form;

	@BeforeClass
	public static void start() throws Exception
	{
		boot(false);
		form = new ScoreSyncForm();
	}

	/** A download reply with the given number of name/score pairs. */
	static byte[] scores(final int pairs) throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		// writeChars writes the header as two bytes per char, followed by pairs running p0 100, p1
		// 99, and so on.
		out.writeChars("SDRES1");
		for (int i = 0; i < pairs; i++)
		{
			out.writeUTF("p" + i);
			out.writeInt(100 - i);
		}
		return bytes.toByteArray();
	}

	/**
	 * null means the download finished without an exception.
	 */
	static Exception download(final String base)
	{
		try
		{
			form.downloadScores(base, "me");
			return null;
		}
		catch (Exception e)
		{
			return e;
		}
	}

	@Test
	public void failedStatusAndPlainTextReasonAreRaised() throws Exception
	{
		reply("canned://a/DownloadScore.ashx", 500, "Server Error", new byte[0]);
		assertEquals("Http connection error (500 Server Error)", download("canned://a/").getMessage());
		// The request body stream is closed even though the reply failed.
		assertTrue(closed.contains("canned://a/DownloadScore.ashx"));

		// 300 'r' chars sent as a text/plain 200 reply become the exception message in full.
		final String reason = new String(new char[300]).replace('\0', 'r');
		reply("canned://b/DownloadScore.ashx", 200, "OK", reason.getBytes(), "Content-Type", "text/plain; charset=utf-8");
		assertEquals(reason, download("canned://b/").getMessage());
	}

	@Test
	public void redirectIsFollowedUnlessItHasNoLocation() throws Exception
	{
		reply("canned://c/DownloadScore.ashx", 302, "Found", new byte[0], "Location", "canned://d/scores");
		reply("canned://d/scores", 200, "OK", scores(10));
		assertNull(download("canned://c/"));
		// The tenth pair, p9, carries 100 - 9 = 91.
		assertEquals("p9", form.names[9]);
		assertEquals(91, form.scores[9]);
		// The request to each URL, the redirect and its target, is closed.
		assertTrue(closed.contains("canned://c/DownloadScore.ashx") && closed.contains("canned://d/scores"));

		reply("canned://e/DownloadScore.ashx", 307, "Temporary Redirect", new byte[0]);
		assertEquals("Location Missing", download("canned://e/").getMessage());
	}

	@Test
	public void status100BodyCarriesTheRealStatusHeadersAndBody() throws Exception
	{
		final byte[] body = scores(10);
		final ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
		// A status 100 body carries a whole HTTP reply. Its Content-Length marks where the scores
		// end, so the trailing bytes after them are not taken as data.
		wrapped.write(("HTTP/1.1 200 OK\r\nReal-Content-Type: application/octet-stream\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
		wrapped.write(body);
		wrapped.write("trailing".getBytes());
		reply("canned://f/DownloadScore.ashx", 100, "Continue", wrapped.toByteArray());
		// Cleared so that a pass here must come from this reply, not an earlier one.
		form.names = null;
		assertNull(download("canned://f/"));
		assertEquals("p0", form.names[0]);

		reply("canned://g/DownloadScore.ashx", 100, "Continue", "HTTP/1.1 404 Not Found\r\n\r\n".getBytes());
		assertTrue(download("canned://g/").getMessage().startsWith("Http connection error (404 Not Found"));

		// An embedded status line that does not parse fails with "Invalid HTTP Status".
		reply("canned://h/DownloadScore.ashx", 100, "Continue", "garbage\r\n\r\n".getBytes());
		assertEquals("Invalid HTTP Status", download("canned://h/").getMessage());
	}

	@Test
	public void shortOrForeignRepliesFail() throws Exception
	{
		reply("canned://i/DownloadScore.ashx", 200, "OK", scores(3));
		// Reading runs out after three pairs: the pairs read so far stay, and index 3 stays null.
		assertTrue(download("canned://i/") instanceof EOFException);
		assertEquals("p2", form.names[2]);
		assertNull(form.names[3]);

		// The init step gets a score list instead of its expected reply, so the upload fails
		// before UploadScore.ashx is ever requested.
		reply("canned://j/UploadScoreInit.ashx", 200, "OK", scores(10));
		try
		{
			form.uploadScore("canned://j/", "me", 5);
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Failed to save score.", e.getMessage());
		}
		assertFalse(requested.contains("canned://j/UploadScore.ashx"));
	}
}

/*
 * Stand-in for the game's score server and the ad service (neither is rebuilt): one small HTTP
 * server on loopback, reached by the emulator through -Dhttp.proxyHost/-Dhttp.proxyPort while
 * the game's URLs stay as written. Under /site/Scores/ it speaks what ScoreSyncForm writes and
 * reads and keeps the scores while it runs; /menu serves the ad screens' menu from
 * menu.properties and logo.png in its folder. A refused request gets a text/plain reason.
 *
 * Run: java stubs/server/StandInServer.java [port, 8080] [folder, stubs/server]
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Each request is handled under one lock, so the score list and session map change one request at
 * a time. Upload bodies are run-length decoded before parsing, while download bodies are read as
 * sent. Every reply, refusals included, goes out with status 200. A session serves one upload,
 * since the upload removes it before checking its keys, so a wrong key spends it. A new score goes
 * after all stored scores equal to or above it, so ties keep their arrival order. A download
 * always writes ten entries, padding past the stored ones with an empty name and zero.
 */
public final class StandInServer
{
	/** Stored scores, best first: each a name and a score. */
	private final List<Object[]> scores = new ArrayList<>();

	/** Upload sessions opened by UploadScoreInit: id to its two keys. */
	private final Map<String, byte[][]> sessions = new HashMap<>();

	private final SecureRandom random = new SecureRandom();

	private final File folder;

	private StandInServer(final File folder)
	{
		this.folder = folder;
	}

	public static HttpServer start(final int port, final File folder) throws IOException
	{
		final StandInServer server = new StandInServer(folder);
		final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", server::handle);
		http.start();
		return http;
	}

	public static void main(final String[] args) throws IOException
	{
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("Stand-in server on 127.0.0.1:" + port);
	}

	private synchronized void handle(final HttpExchange exchange) throws IOException
	{
		final String path = exchange.getRequestURI().getPath();
		final byte[] body = exchange.getRequestBody().readAllBytes();
		final ByteArrayOutputStream reply = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(reply);
		String type = "application/octet-stream";
		String log;
		try
		{
			if (path.equals("/menu"))
			{
				log = menu(exchange, out);
				type = "image/png";
			}
			else if (path.endsWith("/UploadScoreInit.ashx"))
				log = uploadInit(new DataInputStream(new ByteArrayInputStream(decompress(body))), out);
			else if (path.endsWith("/UploadScore.ashx"))
				log = upload(new DataInputStream(new ByteArrayInputStream(decompress(body))), out);
			else if (path.endsWith("/DownloadScore.ashx"))
				log = download(new DataInputStream(new ByteArrayInputStream(body)), out);
			else
				throw new IOException("Unknown request " + path);

			send(exchange, type, reply.toByteArray());
		}
		catch (IOException e)
		{
			log = "refused: " + e.getMessage();
			send(exchange, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + log);
	}

	private static void send(final HttpExchange exchange, final String type, final byte[] data) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	/**
	 * Undoes the game's run-length coding: pairs of a count byte and the byte repeated.
	 */
	public static byte[] decompress(final byte[] data) throws IOException
	{
		if (data.length % 2 != 0)
			throw new IOException("Body is not run-length coded");

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += 2)
			for (int n = data[i] & 0xff; n > 0; n--)
				out.write(data[i + 1]);

		return out.toByteArray();
	}

	private static void expect(final DataInputStream in, final String marker) throws IOException
	{
		for (int i = 0; i < marker.length(); i++)
			if (in.readChar() != marker.charAt(i))
				throw new IOException("Not a " + marker + " request");
	}

	private String uploadInit(final DataInputStream in, final DataOutputStream out) throws IOException
	{
		expect(in, "SUIREQ1");
		final String id = Long.toHexString(random.nextLong());
		final byte[][] keys = new byte[2][16];
		random.nextBytes(keys[0]);
		random.nextBytes(keys[1]);
		sessions.put(id, keys);

		out.writeChars("SUIRES1");
		out.writeUTF(id);
		out.write(keys[0]);
		out.write(keys[1]);
		return "session " + id;
	}

	private String upload(final DataInputStream in, final DataOutputStream out) throws IOException
	{
		expect(in, "SUREQ1");
		in.readInt();
		final byte[] sessionKey = new byte[16];
		in.readFully(sessionKey);
		final String id = in.readUTF();
		final String name = in.readUTF();
		in.readUTF();
		final int score = in.readInt();
		final byte[] scoreKey = new byte[16];
		in.readFully(scoreKey);

		final byte[][] keys = sessions.remove(id);
		if (keys == null || !Arrays.equals(keys[0], sessionKey) || !Arrays.equals(keys[1], scoreKey))
			throw new IOException("Unknown session or wrong keys");

		int rank = 0;
		while (rank < scores.size() && (Integer) scores.get(rank)[1] >= score)
			rank++;
		scores.add(rank, new Object[] {name, score});

		out.writeChars("SURES1");
		out.writeUTF(id);
		out.writeUTF(name);
		out.writeInt(score);
		return "stored " + name + " " + score;
	}

	private String download(final DataInputStream in, final DataOutputStream out) throws IOException
	{
		expect(in, "SDREQ1");
		out.writeChars("SDRES1");
		for (int i = 0; i < 10; i++)
		{
			final Object[] entry = i < scores.size() ? scores.get(i) : new Object[] {"", 0};
			out.writeUTF((String) entry[0]);
			out.writeInt((Integer) entry[1]);
		}
		return "sent " + Math.min(10, scores.size()) + " scores";
	}

	private String menu(final HttpExchange exchange, final DataOutputStream out) throws IOException
	{
		final Properties menu = new Properties();
		try (InputStream in = new FileInputStream(new File(folder, "menu.properties")))
		{
			menu.load(in);
		}
		for (final String name : menu.stringPropertyNames())
			exchange.getResponseHeaders().set(name, menu.getProperty(name));

		out.write(Files.readAllBytes(new File(folder, "logo.png").toPath()));
		return "menu " + menu.getProperty("Title");
	}
}

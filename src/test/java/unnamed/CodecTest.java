/*
 * Checks that upload bodies packed by CompressingOutputStream come back unchanged through
 * StandInServer.decompress and never grow past twice their length. Every input goes through both
 * write paths. It also checks how LimitedInputStream caps reads and skips at its limit.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.*;

/** The upload body's compression, undone as the server does, and the reply's length bound. */
public class CodecTest
{
	/**
	 * byteByByte picks between one write per byte and a single array write, so both write paths
	 * are exercised.
	 */
	static byte[] compress(final byte[] data, final boolean byteByByte) throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final CompressingOutputStream compressed = new CompressingOutputStream(out);
		if (byteByByte)
			for (byte b : data)
				compressed.write(b);
		else
			compressed.write(data, 0, data.length);
		// The bytes are taken only after close, so anything close writes is included.
		compressed.close();
		return out.toByteArray();
	}

	@Test
	public void bodiesRoundTripThroughTheServerWithinTwiceTheirLength() throws Exception
	{
		final byte[] noise = new byte[1000];
		new Random(7).nextBytes(noise);
		// copyOf pads with zeros: 1000 noise bytes, then 600 nines from the fill, then 100 zeros.
		final byte[] mixed = Arrays.copyOf(noise, 1700);
		Arrays.fill(mixed, 1000, 1600, (byte) 9);

		for (byte[] data : new byte[][] {new byte[0], new byte[64], noise, mixed})
			for (boolean byteByByte : new boolean[] {false, true})
			{
				final byte[] packed = compress(data, byteByByte);
				assertArrayEquals(data, StandInServer.decompress(packed));
				assertTrue(packed.length <= 2 * data.length);
			}
		// 600 zeros in 64-byte blocks make nine full blocks and one of 24 bytes, each a single run
		// of two bytes: 10 × 2 = 20.
		assertEquals(20, compress(new byte[600], false).length);
	}

	@Test
	public void limitedStreamStopsAtItsLimit() throws Exception
	{
		// Limit 10 over 20 bytes: read() takes 1 and the first array read gets 8 (total 9). The
		// next gets the 1 byte left, and then both forms return -1.
		final LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[20]), 10);
		final byte[] buffer = new byte[8];
		assertEquals(0, in.read());
		assertEquals(8, in.read(buffer, 0, 8));
		assertEquals(1, in.read(buffer, 0, 8));
		assertEquals(-1, in.read(buffer, 0, 8));
		assertEquals(-1, in.read());

		final LimitedInputStream skipping = new LimitedInputStream(new ByteArrayInputStream(new byte[20]), 10);
		// skip(15) is cut to the 10 bytes the limit allows.
		assertEquals(10, skipping.skip(15));
		assertEquals(-1, skipping.read());
	}
}

package unnamed;

/**
 * Gathers bytes into blocks for its engine. A full block goes through only once another byte
 * follows it, so flush always has the last block, whole or partial, to pass on.
 */
public final class Compressor
{
	public boolean encoding;

	public final byte[] buffer;

	public int bufferOffset;

	public final Encoder engine;

	public Compressor(final Encoder engine)
	{
		this.engine = engine;
		this.buffer = new byte[engine.getBlockSize()];
	}

	public final void reset()
	{
		bufferOffset = 0;
	}

	/**
	 * Room the output of len more bytes may take, pending ones included: twice their count.
	 */
	public final int outputSize(final int len)
	{
		return (bufferOffset + len) << 1;
	}

	public final int encode(final byte[] in, int off, int len, final byte[] out, final int outOff)
	{
		int size = 0;

		for (; len > 0; len--)
		{
			if (bufferOffset == buffer.length)
			{
				size += engine.processBlock(buffer, 0, out, outOff + size);
				bufferOffset = 0;
			}
			buffer[bufferOffset++] = in[off++];
		}

		return size;
	}

	public final int pendingSize()
	{
		return bufferOffset;
	}

	public final int flush(final byte[] out, final int outOff)
	{
		final byte[] last = new byte[bufferOffset];
		System.arraycopy(buffer, 0, last, 0, bufferOffset);
		reset();

		return engine.processBlock(last, 0, out, outOff);
	}
}

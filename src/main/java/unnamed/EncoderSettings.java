package unnamed;

/**
 * Run-length coding of one block, the whole of src from offset: each run of up to 255 equal
 * bytes becomes a count byte and the byte, so a block never grows past twice its length.
 */
public final class EncoderSettings implements Transformer
{
	/** Bytes per full block. */
	private static final int BLOCK_SIZE = 64;

	/** Run-length coding keeps no state between blocks, so there is nothing to set up. */
	public final void start() {}

	public final void init(final boolean encoding) {}

	public final int getBlockSize()
	{
		return BLOCK_SIZE;
	}

	public final int process(final byte[] src, int offset, final byte[] dst, final int dstOffset)
	{
		int out = dstOffset;

		while (offset < src.length)
		{
			int run = 1;
			while (offset + run < src.length && run < 255 && src[offset + run] == src[offset])
				run++;

			dst[out++] = (byte) run;
			dst[out++] = src[offset];
			offset += run;
		}

		return out - dstOffset;
	}
}

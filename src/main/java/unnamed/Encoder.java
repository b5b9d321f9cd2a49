package unnamed;

/**
 * The engine a Compressor drives: hands each block to its Transformer.
 */
public final class Encoder
{
	private final Transformer transformer;

	public Encoder(final Transformer transformer)
	{
		this.transformer = transformer;
	}

	public final void init(final boolean encoding)
	{
		transformer.init(encoding);
	}

	public final int processBlock(final byte[] in, final int inOff, final byte[] out, final int outOff)
	{
		return transformer.process(in, inOff, out, outOff);
	}

	public final int getBlockSize()
	{
		return transformer.getBlockSize();
	}
}

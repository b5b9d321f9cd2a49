package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrapper to compress an <tt>OutputStream</tt> using an <tt>Encoder</tt>.
 *
 */
public final class CompressingOutputStream extends OutputStream
{
// attributes:

	/**
	 * <tt>Encoder</tt>.
	 */
	private Compressor encoder = null;

	/**
	 * Wrapped <tt>OutputStream</tt>.
	 */
	private OutputStream out = null;

	/**
	 * Constructs a compressed <tt>OutputStream</tt> using a default Encoder.
	 * 
	 * @param out OutputStream to wrap.
	 */
	public CompressingOutputStream(final OutputStream out)
	{
		// Uses default EncoderSettings; the two-argument constructor is private.
		this(out, new EncoderSettings());
	}

	/**
	 * Constructs a compressed <tt>OutputStream</tt>.
	 * 
	 * @param out Wrapped OutputStream.
	 * @param settings Encoder settings.
	 */
	private CompressingOutputStream(final OutputStream out, final Transformer settings)
	{
		this.out = out;
		this.encoder = new Compressor(new Encoder(settings));
		
		// prepare the encoder for encoding
		this.encoder.encoding = true;
		this.encoder.reset();
		// Encoding mode and reset are set before the engine is initialised; every write depends on
		// this state.
		this.encoder.engine.init(true);
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	public final void write(int b) throws IOException
	{
		byte[] temp = new byte[encoder.outputSize(1)];
		int size = 0;
		
		// process the buffered block once it is full
		if (encoder.bufferOffset == encoder.buffer.length)
		{
			// A full buffer is pushed through the engine before the new byte is stored, so size
			// stays 0 and nothing is written unless a block was processed.
			size = encoder.engine.processBlock(encoder.buffer, 0, temp, 0);
			encoder.bufferOffset = 0;
		}
		
		encoder.buffer[encoder.bufferOffset++] = (byte)b;
		
		out.write(temp, 0, size);
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	public final void write(byte[] b, int off, int len) throws IOException
	{
		byte[] temp = new byte[encoder.outputSize(len)];
		int size = encoder.encode(b, off, len, temp, 0);
		
		out.write(temp, 0, size);
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#close()
	 */
	public final void close() throws IOException
	{
		finish();
		out.close();
	}

	/**
	 * Finishes writing compressed data to the underlying <tt>OutputStream</tt> without closing it.
	 *
	 */
	public final void finish() throws IOException
	{
		byte[] temp = new byte[encoder.pendingSize() << 1];
		int size = encoder.flush(temp, 0);
		
		out.write(temp, 0, size);
	}
}

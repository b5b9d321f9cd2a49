/*
 * Wraps a stream so that at most limit bytes can be read or skipped through it; count tracks what
 * has passed so far, and once count reaches limit both read forms return -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream
{
  public LimitedInputStream(InputStream in, long limit)
  {
    this.in = in;
    this.limit = (int)limit;
  }

  public final int read() throws IOException
  {
    if(count >= limit)
      return -1;

    int i = in.read();
    ++count;
    return i;   
  }

  public final int read(byte[] b, int off, int len) throws IOException
  {
    if(count >= limit)
      return -1;

    // Clamps len so the read stops at limit; with limit 10, count 8 and len 5, len becomes 2.
    if(count + len >= limit)
      len = limit - count;

    int bytesRead = in.read(b, off, len);

    count += bytesRead;

    return bytesRead;
  }

  public final long skip(long l) throws IOException
  {
    if(l + count > limit)
      l = limit - count;

    l = in.skip(l);

    count += (int)l;

    return l;
  }

  private final InputStream in;
  private       int         count;
  private final int         limit;
}

/*
 * Declares a block-wise byte processor with a direction flag for init, a start call, a block size
 * and a process call.
 */
package unnamed;

public interface Transformer
{
   void start();
   void init(boolean encoding);
   int  getBlockSize();
   int  process(byte[] src, int offset, byte[] dst, int dstOffset);
}

/*
 * Presents numbered class resources ("0", "1", ...) as one continuous forward-only byte stream.
 * The pieces are read 32 KiB at a time into a shared static buffer, and position is the absolute
 * offset. chunkStart and chunkEnd bound the window held in the buffer. A read that reaches
 * chunkEnd loads the next piece, and only reset goes back to the start, so reset must run before
 * the first read.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ChunkedReader implements Drawable {
    private static int position = 0;
    private static int chunkIndex = 0;
    private static int chunkStart = 0;
    private static int chunkEnd = 0;
    private static final int CHUNK_SIZE = 32 * 1024;
    private static byte[] chunkBuffer = new byte[CHUNK_SIZE];
    /**
     * Shared result buffer for readInto: numeric reads take at most 8 bytes, and each call
     * overwrites the bytes the previous call returned.
     */
    private static byte[] scratch = new byte[8];

    public static void reset() {
        chunkIndex = 0;
        position = 0;
        // An empty window: if the first piece fails to load here, the next read tries it again.
        chunkEnd = 0;
        try {
            loadChunk();
        } catch (Exception e) {
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; stops at 32 KiB or when read
     * returns 0 or -1. Then sets the window to chunkIndex*32K up to +32K and advances chunkIndex,
     * so the next call loads the following piece.
     */
    private static void loadChunk() throws IOException {
        InputStream s = GameView.resourceAnchor.getClass().getResourceAsStream(chunkIndex + "");
        int filled = 0;
        int count;
        while (filled < CHUNK_SIZE && (count = s.read(chunkBuffer, filled, CHUNK_SIZE - filled)) > 0) {
            filled += count;
        }
        s.close();
        chunkStart = chunkIndex * CHUNK_SIZE;
        chunkEnd = chunkStart + CHUNK_SIZE;
        chunkIndex++;
        System.gc();
    }

    /**
     * Example: at position 32766 a 4-byte read copies 2 bytes into scratch[0..1] and loads piece 1
     * (window 32768..65536). The loop then ends, and the last 2 bytes come from buffer offset 0
     * into scratch[2..3].
     */
    private static byte[] readInto(int count, boolean skipOnly) throws IOException {
        int copied = 0;
        boolean done = false;
        while (!done) {
            int endPos = position + count;
            if (endPos >= chunkEnd) {
                int available = chunkEnd - position;
                int srcOffset = position % CHUNK_SIZE;
                if (!skipOnly) {
                    System.arraycopy(chunkBuffer, srcOffset, scratch, copied, available);
                }
                position += available;
                count -= available;
                loadChunk();
                copied += available;
            } else {
                done = true;
            }
        }
        // position % CHUNK_SIZE is the buffer offset because every window starts at a multiple of
        // CHUNK_SIZE.
        int srcOffset = position % CHUNK_SIZE;
        if (!skipOnly) {
            System.arraycopy(chunkBuffer, srcOffset, scratch, copied, count);
        }
        position += count;
        return scratch;
    }

  /**
   * Same piecewise copy as readInto, but into the caller's buffer, so count is not limited to 8
   * and may span several pieces.
   */
  public static void readFully(byte[] buffer, int offset, int count) throws IOException {
      boolean done = false;
      while (!done) {
          int endPos = position + count;
          if (endPos >= chunkEnd) {
              int available = chunkEnd - position;
              int srcOffset = position % CHUNK_SIZE;
              System.arraycopy(chunkBuffer, srcOffset, buffer, offset, available);
              position += available;
              count -= available;
              loadChunk();
              offset += available;
          } else {
              done = true;
          }
      }
      int srcOffset = position % CHUNK_SIZE;
      System.arraycopy(chunkBuffer, srcOffset, buffer, offset, count);
      position += count;
  }

    public static int readInt() throws IOException {
        byte[] b = readInto(4, false);
        return ArrayUtil.bytesToInt(b, 0, 4);
    }

    public static long readLong() throws IOException {
        byte[] b = readInto(8, false);
        return ArrayUtil.bytesToLong(b, 0, 8);
    }

    public static int readByte() throws IOException {
        byte[] b = readInto(1, false);
        return ArrayUtil.bytesToInt(b, 0, 1);
    }

    public static int readShort() throws IOException {
        byte[] b = readInto(2, false);
        return ArrayUtil.bytesToInt(b, 0, 2);
    }
}

import java.util.Random;

/**
 * Array helpers: big-endian byte decoding for the pack reader, fills, random numbers, and the
 * save buffer's cursor with its writers and readers. Save fields are big-endian: an int takes 4
 * bytes, a boolean 1 and a long 8.
 */
public final class ArrayUtil {
    /** Byte offset into the save buffer; every write and read advances it by the field's width. */
    static int position;

    /**
     * One generator for the whole game, so every random(n) draws from the same sequence.
     */
    private static final Random random = new Random();

    /** Combines len bytes from off, most significant first, each read unsigned. */
    static int bytesToInt(byte[] b, int off, int len) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            // The & binds before the |, so each byte is masked to 0..255 before it is added;
            // without the mask a byte such as 0xFF would sign-extend and fill the higher bits with
            // ones. Example: {0x01, 0xFF} with len 2 gives 0x01FF = 511. A len above 4 shifts the
            // first bytes out.
            value = value << 8 | b[off + i] & 0xFF;
        }
        return value;
    }

    static long bytesToLong(byte[] b, int off, int len) {
        long value = 0L;
        for (int i = 0; i < len; i++) {
            // Same as bytesToInt, widened to a long, so up to 8 bytes keep all their bits.
            value = value << 8 | b[off + i] & 0xFF;
        }
        return value;
    }

    static void fill(int[] a, int value) {
        for (int i = 0; i < a.length; i++) {
            a[i] = value;
        }
    }

    static void fill(boolean[] a, boolean value) {
        for (int i = 0; i < a.length; i++) {
            a[i] = value;
        }
    }

    /** A uniform value in [0, n); 0 when n is 0 or less, since Random.nextInt(n) needs n > 0. */
    static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return random.nextInt(n);
    }

    static void write(byte[] buf, int value) {
        writeBytes(buf, value, 4);
    }

    static void write(byte[] buf, long value) {
        writeBytes(buf, value, 8);
    }

    static void write(byte[] buf, boolean value) {
        // One byte, 1 or 0; readBoolean takes any nonzero byte as true.
        buf[position++] = (byte) (value ? 1 : 0);
    }

    static int readInt(byte[] buf) {
        int value = bytesToInt(buf, position, 4);
        position += 4;
        return value;
    }

    /**
     * Reads the save record's third field, Config.configVersion, which write(byte[], long) stores
     * in 8 bytes (SaveManager.reset writes 0L there, then reads the record back).
     */
    static long readLong(byte[] buf) {
        long value = bytesToLong(buf, position, 8);
        position += 8;
        return value;
    }

    static boolean readBoolean(byte[] buf) {
        return buf[position++] != 0;
    }

    // GameView.hideNotify and showNotify call clear and reset. Nothing in the code shows what
    // they did, so both do nothing.
    static void clear() {
    }

    static void reset() {
    }

    private static void writeBytes(byte[] buf, long value, int width) {
        for (int i = width - 1; i >= 0; i--) {
            // Fills from the last byte back, so the most significant byte lands first: 0x01020304
            // with width 4 is stored as 01 02 03 04.
            buf[position + i] = (byte) value;
            value >>= 8;
        }
        // The cursor moves only after the loop, because the loop indexes from the field's start.
        position += width;
    }
}

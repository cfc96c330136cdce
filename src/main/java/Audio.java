import java.io.IOException;

/**
 * The image-pack loader. The pack is read through ChunkedReader (resources "0", "1", ... beside
 * java.lang, 32 KB each), big-endian: an int record count, then per record a short slot, a byte
 * of flags, an int startIndex, an int length, a long key and the length bytes of a PNG.
 * startIndex and length identify the bytes, so GameView.storeImage shares one Image between
 * records that carry the same bytes.
 */
public final class Audio {
    // 693 records over about 30 ticks of boot opcode 1
    private static final int RECORDS_PER_TICK = 24;

    private static int recordCount;
    private static int loaded;
    private static byte[] buffer;

    // The pack holds plain PNGs: nothing to decode.
    static byte[] decode(byte[] src, int off, int len, int flags, int startIndex, int length) {
        // Returns src unchanged and ignores the offsets, so callers get the whole shared buffer.
        return src;
    }

    /** Makes sure one slot is in GameView's cache, reading the pack from its start up to it. */
    static void load(int imageId) {
        if (GameView.imageCache[imageId] != null) {
            return;
        }
        // Rewinds the shared reader and count, so any loadNext pass in progress starts again from
        // the pack's first record afterwards.
        reset();
        start();
        try {
            // Stops as soon as the slot is cached. A read failure ends the loop silently and
            // leaves the slot empty.
            while (loaded < recordCount && GameView.imageCache[imageId] == null) {
                readRecord(imageId, 0L);
                loaded++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the next records into GameView's cache, a few each call, reporting the count read
     * with tryAdvance; the last call ends the boot opcode. A record is stored when all is set or
     * its key shares a bit with mask. A missing piece or a record that does not decode ends the
     * pass: the slots read so far stay loaded.
     */
    static void loadNext(long mask, boolean all) {
        try {
            for (int i = 0; i < RECORDS_PER_TICK && loaded < recordCount; i++) {
                readRecord(all ? -1 : -2, mask);
                loaded++;
            }
        } catch (Exception e) {
            // Counting the pass as complete makes the test below end the boot opcode rather than
            // retry a broken pack.
            loaded = recordCount;
        }
        if (loaded >= recordCount) {
            SequenceRunner.signalWait();
        } else {
            SequenceRunner.tryAdvance(loaded);
        }
    }

    /** Rewinds ChunkedReader to the start of the pack. */
    static void reset() {
        ChunkedReader.reset();
        loaded = 0;
        recordCount = 0;
    }

    /** Reads the pack's header; a pack that cannot be opened has no records. */
    static void start() {
        try {
            recordCount = ChunkedReader.readInt();
        } catch (Exception e) {
            // With no records, the first loadNext call ends the boot opcode at once.
            recordCount = 0;
        }
    }

    static void release() {
        buffer = null;
    }

    // Reads one record and stores it when its slot is wanted (-1: every slot, -2: the slots
    // whose key shares a bit with mask, otherwise that slot only). A slot out of range or an
    // empty record means the reader met bytes that are not the pack (a short piece).
    private static void readRecord(int wanted, long mask) throws IOException {
        int slot = ChunkedReader.readShort();
        int flags = ChunkedReader.readByte();
        int startIndex = ChunkedReader.readInt();
        int length = ChunkedReader.readInt();
        long key = ChunkedReader.readLong();
        if (slot >= GameView.imageCache.length || length <= 0) {
            throw new IOException();
        }
        // One buffer for every record, grown to the longest length seen and kept until release.
        if (buffer == null || buffer.length < length) {
            buffer = new byte[length];
        }
        ChunkedReader.readFully(buffer, 0, length);
        // && binds before ||, so the mask is tested only when wanted is -2.
        if (wanted == -1 || wanted == slot || wanted == -2 && (key & mask) != 0) {
            GameView.storeImage(slot, buffer, 0, length, 0, flags, startIndex, length, key);
        }
    }
}

// decode is final (the pack holds plain PNGs, gaps.md §0.6); load, stopAfter, reset, start and release
// are only declared so far (stopAfter just ends its boot opcode): the boot issue brings their behaviour.
public final class Audio {
    static byte[] decode(byte[] src, int off, int len, int flags, int startIndex, int length) {
        return src;
    }

    static void load(int imageId) {
    }

    static void stopAfter(long mask, boolean all) {
        SequenceRunner.signalWait();
    }

    static void reset() {
    }

    static void start() {
    }

    static void release() {
    }
}

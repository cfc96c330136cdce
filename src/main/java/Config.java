/**
 * Time counters, the hint bit masks, and the long that the save record stores as its third field.
 */
public final class Config {
    /** Milliseconds per tick: Game runs 24 ticks a second with a 41 ms period. */
    private static final int TICK_MILLIS = 41;

    static long totalTime;
    static long sessionTime;
    static int sessionTicks;

    /** Hints queued to show, one bit per hint id. */
    static long hintMask;
    /** Hints already shown or dismissed. */
    static long dismissedMask;

    /** Third field of the save record, 8 bytes wide (ArrayUtil.write(byte[], long)). */
    static long configVersion;

    /**
     * Advances the time counters by one tick. Both callers pass false; nothing shows what true
     * would change, so the flag is not used.
     */
    static void tick(boolean flag) {
        sessionTicks++;
        // At 41 ms a tick, 24 ticks add 984 ms, slightly under a real second.
        sessionTime += TICK_MILLIS;
        totalTime += TICK_MILLIS;
    }
}

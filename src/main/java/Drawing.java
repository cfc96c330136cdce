/**
 * The effects and particles: each call fills SpriteManager.pending with one 9-int entry
 * [life, x, y, dx, dy, kind, counters 6..8] and appends it. x and y are given in pixels and kept
 * in 14-bit fixed point; dx and dy are fixed-point steps per tick. SpriteManager moves the entry,
 * counts its life down to -1 and draws it with the life as the frame tick.
 */
public final class Drawing {
    // Ticks an effect lives. The art (and so the length of each effect's strip) is lost; half a
    // second lets a placeholder be seen.
    private static final int LIFE = 12;

    // Degrees to 14-bit fixed-point radians, as IntroAnimation turns its random angles.
    private static final int DEGREE = 285;

    /** Adds one effect of the kind at (x, y) pixels; returns its entry index, -1 when full. */
    static int addSprite(int type, int x, int y, int dx, int dy) {
        // pending is one shared scratch entry, so all six ints are set before addEntry copies it
        // in.
        SpriteManager.pending[0] = LIFE;
        // Pixels to 14-bit fixed point: 10 px becomes 163840.
        SpriteManager.pending[1] = x << 14;
        SpriteManager.pending[2] = y << 14;
        SpriteManager.pending[3] = dx;
        SpriteManager.pending[4] = dy;
        SpriteManager.pending[5] = type;
        return SpriteManager.addEntry();
    }

    /**
     * The int of an entry that holds its start delay: ticks it waits hidden before it moves and
     * animates. Every kind keeps it in int 6, which is 0 (no delay) unless its maker sets it.
     */
    static int getCounterSlot(int type) {
        return 6;
    }

    /** 0 while the entry lives; 1 once its life has run out (it is then neither moved nor drawn). */
    static int getState(int entryIndex) {
        return SpriteManager.entries[entryIndex * 9] < 0 ? 1 : 0;
    }

    /**
     * count particles of the kind, each starting up to spread pixels from (x, y) in a random
     * direction and moving outward at speedA..speedB pixels a tick (either order).
     */
    static void spawnBurst(int type, int x, int y, int spread, int speedA, int speedB, int count) {
        int low = Math.min(speedA, speedB);
        // The +1 keeps the top speed reachable: speeds 1 and 3 give range 3, so 1, 2 or 3.
        int range = Math.abs(speedA - speedB) + 1;
        for (int i = 0; i < count; i++) {
            int angle = ArrayUtil.random(360) * DEGREE;
            int cos = FixedMath.fixedCos(angle);
            int sin = FixedMath.fixedSin(angle);
            // spread + 1 lets the radius reach spread itself; spread 0 always starts at (x, y).
            int r = ArrayUtil.random(spread + 1);
            int speed = low + ArrayUtil.random(range);
            // cos * r is fixed point, so it is truncated back to pixels. cos * speed stays fixed
            // point as the step: speed 2 straight right gives dx = 2 << 14.
            addSprite(type, x + FixedMath.toIntTruncated(cos * r), y + FixedMath.toIntTruncated(sin * r), cos * speed, sin * speed);
        }
    }

    /** count effects of the kind, each standing still up to spread pixels from (x, y). */
    static void spawnTrail(int type, int x, int y, int spread, int count) {
        for (int i = 0; i < count; i++) {
            // Gives an offset in -spread..spread on each axis.
            addSprite(type, x + ArrayUtil.random(2 * spread + 1) - spread, y + ArrayUtil.random(2 * spread + 1) - spread, 0, 0);
        }
    }
}

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** FixedMath's 18.14 fixed point (1.0 = 16384, pi = 51471) where aiming and paths rest on it. */
public class FixedMathTest {
    /**
     * 1.0 in 18.14 fixed point: 16384.
     */
    private static final int ONE = 1 << 14;

    @Test
    public void productBeyondTheIntRangeIsClamped() {
        // 100000 * ONE is 1638400000, inside the int range; the product's real value, 100000 *
        // 100000 = 10^10, is not.
        assertEquals(Integer.MAX_VALUE, FixedMath.fixedMultiply(100000 * ONE, 100000));
        assertEquals(Integer.MIN_VALUE, FixedMath.fixedMultiply(-100000 * ONE, 100000));
    }

    // Aiming up and to the left (screen y grows downward, so y < 0 is up) is the second quadrant.
    @Test
    public void angleToTheLeftIsAsAccurateAsToTheRight() {
        // A tolerance of 30 out of 16384 is about 0.0018 rad.
        assertEquals(Math.atan2(1, -1) * ONE, FixedMath.fixedAtan2(ONE, -ONE), 30);
        assertEquals(Math.atan2(-1, -2) * ONE, FixedMath.fixedAtan2(-ONE, -2 * ONE), 30);
        assertEquals(Math.atan2(-3, -1) * ONE, FixedMath.fixedAtan2(-3 * ONE, -ONE), 30);
    }
}

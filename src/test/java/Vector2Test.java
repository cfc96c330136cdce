/*
 * Checks Vector2.normalize, which leaves its result in the static fields vectorX and vectorY, so
 * each test reads them right after its call; cases are a 3-4-5 triangle, a negative component, a
 * zero vector and a large vector.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Vector2.normalize gives a unit vector in 18.14 fixed point (1.0 = 16384). */
public class Vector2Test {
    private static final int ONE = 1 << 14;

    @Test
    public void normalizesThreeFour() {
        Vector2.normalize(3 << 14, 4 << 14);
        // 16384 * 3 / 5 = 9830.4, so the delta of 1.0 allows one unit of rounding.
        assertEquals(ONE * 3 / 5.0, Vector2.vectorX, 1.0);
        assertEquals(ONE * 4 / 5.0, Vector2.vectorY, 1.0);
    }

    @Test
    public void keepsTheSigns() {
        Vector2.normalize(-(3 << 14), 4 << 14);
        assertEquals(-ONE * 3 / 5.0, Vector2.vectorX, 1.0);
        assertEquals(ONE * 4 / 5.0, Vector2.vectorY, 1.0);
    }

    @Test
    public void zeroVectorGivesZero() {
        // Sets both fields to nonzero first, so the asserts show that normalize(0, 0) clears them.
        Vector2.normalize(5, 5);
        Vector2.normalize(0, 0);
        assertEquals(0, Vector2.vectorX);
        assertEquals(0, Vector2.vectorY);
    }

    @Test
    public void longVectorDoesNotOverflow() {
        // 4000 px squared in 18.14 overflows an int product.
        Vector2.normalize(4000 << 14, -(3000 << 14));
        assertEquals(ONE * 4 / 5.0, Vector2.vectorX, 1.0);
        assertEquals(-ONE * 3 / 5.0, Vector2.vectorY, 1.0);
    }
}

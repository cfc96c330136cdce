/**
 * 18.14 fixed-point vector operations (1.0 = 16384). Results are left in vectorX and vectorY.
 */
public final class Vector2 {
    static int vectorX;
    static int vectorY;

    /** Sets the vector to the unit vector along (fx, fy), or to 0 for a zero vector. */
    static void normalize(int fx, int fy) {
        int length = magnitude(fx, fy);
        if (length == 0) {
            vectorX = 0;
            vectorY = 0;
            return;
        }
        // Shifted as long before dividing; e.g. (3, 4) in fixed point gives x = 9830, 0.6.
        vectorX = (int) (((long) fx << 14) / length);
        vectorY = (int) (((long) fy << 14) / length);
    }

    /** Fixed-point length of (fx, fy). The squares are summed as longs, so large vectors do not overflow. */
    static int magnitude(int fx, int fy) {
        // The root of squared fixed values keeps the 14-bit scale: a length of 5 px reads 81920.
        return (int) sqrt((long) fx * fx + (long) fy * fy);
    }

    /** Fixed-point dot product of (ax, ay) and (bx, by). */
    static int scaledSum(int ax, int ay, int bx, int by) {
        return FixedMath.fixedMultiply(ax, bx) + FixedMath.fixedMultiply(ay, by);
    }

    /** Sets the vector to (fx, fy) scaled by the fixed-point factor t. */
    static void setVector(int fx, int fy, int t) {
        vectorX = FixedMath.fixedMultiply(fx, t);
        vectorY = FixedMath.fixedMultiply(fy, t);
    }

    /** Sets the vector to the unit normal of the unit facing (sin, cos). */
    static void setOffset(int sin, int cos) {
        // (-cos, sin) has a zero dot product with (sin, cos), so it is perpendicular.
        vectorX = -cos;
        vectorY = sin;
    }

    /** Integer square root, rounded down. */
    private static long sqrt(long n) {
        long result = 0L;
        // Starts at the highest power of four a long holds; a zero n leaves result 0.
        long bit = 1L << 62;
        while (bit > n) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (n >= result + bit) {
                n -= result + bit;
                result = (result >> 1) + bit;
            } else {
                result >>= 1;
            }
            bit >>= 2;
        }
        return result;
    }
}

/**
 * Implements signed fixed-point arithmetic with 14 fraction bits, so 16384 is 1.0 and no state is
 * kept. Numbers enter through toFixed and leave through toIntRounded or toIntTruncated. The trig
 * methods take and return radians in the same format, where 25735, 51471 and 102942 are π/2, π and
 * 2π, and they are built from the multiply, divide and square-root methods here.
 */
public final class FixedMath
{
    static final int toFixed(int i)
    {
        return i << 14;
    }

    static final int toIntRounded(int fixed)
    {
        // Rounds half away from zero: 1.5 (24576) gives 2 and -1.5 gives -2; for a negative value
        // the low bits are first turned into the fraction of its magnitude.
        int decimal = fixed & 0x3fff;
        if (fixed > 0)
        {
            if (decimal >= 8192)
                return (fixed >> 14) + 1;
            else
                return fixed >> 14;
        }
        if (decimal > 0)
            decimal = 16384 - decimal;
        if (decimal >= 8192)
            return -(-fixed >> 14) - 1;
        else
            return -(-fixed >> 14);
    }

    /**
     * Truncates toward zero, so -1.5 gives -1 where a plain arithmetic shift would give -2.
     */
    static final int toIntTruncated(int fixed)
    {
        if (fixed >= 0)
            return fixed >> 14;
        else
            return -(-fixed >> 14);
    }

    static final int fixedMultiply(int a, int b)
    {
        // The 64-bit product keeps 28 fraction bits before the shift: 1.5 * 2.0 is 24576 * 32768
        // >> 14 = 49152, or 3.0; out-of-range results saturate.
        long value = ((long) a * b) >> 14;
        if (Math.abs(value) > 2147483647L)
        {
            if (value >= 0)
                return 2147483647;
            else
                return -2147483648;
        }
        else
            return (int) value;
    }

    static final int fixedDivide(int a, int b)
    {
        // 1.0 / 2.0 is (2^42 / 2^15) >> 14 = 8192, or 0.5. A zero divisor throws
        // ArithmeticException; an out-of-range quotient throws RuntimeException.
        long value = (((long) a << 28) / b) >> 14;
        if (Math.abs(value) > 2147483647L)
            throw new RuntimeException();
        else
            return (int) value;
    }

    static final int fixedSqrt(int number)
    {
        if (number == 0)
            return 0;
        // Newton's method starting from (number + 1.0) / 2, averaging the guess with number /
        // guess for a fixed twelve rounds.
        int guess = number + 16384 >> 1;
        for (int i = 0; i < 12; i++)
            guess = guess + fixedDivide(number, guess) >> 1;
        return guess;
    }

    static final int fixedSin(int angle)
    {
        int sgn1 = 1;
        if (angle < 0)
        {
            angle = -angle;
            sgn1 = -1;
        }
        int sgn2 = 1;
        // Reduces the magnitude modulo 2π, then folds it into 0..π/2 with sgn2 carrying the sign,
        // so the polynomial x(1 - 2720x² + 124x⁴) only sees small angles.
        if (angle > 102942)
            angle %= 102942;
        if (angle > 25735 && angle <= 51471)
            angle = 51471 - angle;
        else if (angle > 51471 && angle <= 77206)
        {
            angle = angle - 51471;
            sgn2 = -1;
        }
        else if (angle > 77206)
        {
            angle = 102942 - angle;
            sgn2 = -1;
        }
        int x2 = fixedMultiply(angle, angle);
        int tmp = fixedMultiply(124, x2);
        tmp -= 2720;
        tmp = fixedMultiply(tmp, x2);
        tmp += 16384;
        return sgn1 * sgn2 * fixedMultiply(tmp, angle);
    }

    static int fixedCos(int angle)
    {
        return fixedSin(25735 - angle);
    }

    static int fixedAtan2(int y, int x)
    {
        // A zero x returns ±π/2 directly, before any division by x.
        if (x == 0)
        {
            if (y >= 0)
                return 25735;
            else
                return -25735;
        }
        int ysign = 1;
        if (y < 0)
        {
            ysign = -1;
            y = -y;
        }
        int angle = fixedDivide(y, Math.abs(x));
        int negate = 0;
        if (angle > 16384)
        {
            angle = fixedDivide(16384, angle);
            negate = 1;
        }
        else if (angle < -16384)
        {
            angle = fixedDivide(16384, angle);
            negate = 2;
        }
        int t0 = fixedDivide(angle, fixedSqrt(16384 + fixedMultiply(angle, angle)));
        int root = fixedSqrt(16384 - t0);
        angle = fixedMultiply(-307, t0);
        angle += 1216;
        angle = fixedMultiply(angle, t0);
        angle -= 3475;
        angle = fixedMultiply(angle, t0);
        angle += 25734;
        angle = 25735 - fixedMultiply(root, angle);
        if (negate == 1)
            angle = 25735 - angle;
        else if (negate == 2)
            angle = -25735 - angle;
        angle = Math.abs(angle);
        // A positive x keeps the first-quadrant angle, a negative x reflects it to π minus the
        // angle, and ysign restores the sign.
        if (x > 0)
            return ysign * angle;
        else
            return ysign * (51471 - angle);
    }
}

/**
 * Runs integer-only hit tests on axis-aligned rectangles and line segments. segmentIntersect
 * solves both segments' crossing ratios in percent and, when asked, writes the crossing into the
 * shared intersection array. lineHitsRect runs it against the rectangle's four edges and keeps its
 * first crossing point in slots 2 and 3. Every stored result lands in the one static array, so a
 * caller must read it before the next storing call.
 */
public final class Geometry {
    /**
     * Holds [0..1] the latest crossing point, [2..3] the first point kept by lineHitsRect, and [4]
     * the latest ratio.
     */
    static final int[] intersection = new int[5];

    /**
     * Half-open on both axes, so a point on the right or bottom edge, such as px equal to rectX +
     * width, is outside.
     */
    private static boolean pointInRect(int rectX, int rectY, int width, int height, int px, int py) {
        if (px >= rectX && px < rectX + width && py >= rectY && py < rectY + height) {
            return true;
        }

        return false;
    }

    static boolean rectsOverlap(
            int x1,
            int y1,
            int width1,
            int height1,
            int x2,
            int y2,
            int width2,
            int height2) {
        // Each axis uses closed ranges, so touching edges count as overlap; for example x1 = 0,
        // width1 = 10 and x2 = 10 overlap on x.
        if ((x2 >= x1 && x2 <= x1 + width1 || x1 >= x2
                && x1 <= x2 + width2)
                && (y2 >= y1 && y2 <= y1 + height1 || y1 >= y2
                && y1 <= y2 + height2)) {
            return true;
        }

        return false;
    }

    // Ratios along the segments are in percent (0..100); a stored crossing's ratio along the
    // first segment goes to intersection[4], since lineHitsRect keeps its first hit in [2..3]
    public static boolean segmentIntersect(
            int ax1,
            int ay1,
            int ax2,
            int ay2,
            int bx1,
            int by1,
            int bx2,
            int by2,
            boolean storePoint) {
        int denom;
        // This cross product is zero for parallel or collinear segments and for zero-length ones,
        // which are reported as no hit even when collinear segments share points.
        if ((denom = (by2 - by1) * (ax2 - ax1)
                - (bx2 - bx1) * (ay2 - ay1)) == 0) {
            return false;
        }

        int value = (bx2 - bx1) * (ay1 - by1) - (by2 - by1)
                * (ax1 - bx1);
        int scaled = 100;
        // Ratio along A in percent, truncated by integer division. For A from (0,0) to (10,0) and
        // B from (5,-5) to (5,5): denom = 100, value = 50, ratioA = 50.
        int ratioA = value * scaled / denom;
        value = (ax2 - ax1) * (ay1 - by1) - (ay2 - ay1) * (ax1 - bx1);
        // Multiplies by 100 before dividing so the ratio along B keeps whole-percent precision; in
        // the example above it is also 50.
        scaled *= value;
        value = scaled / denom;
        // Both ratios are inclusive of 0 and 100, so a segment ending exactly on the other counts
        // as a hit.
        boolean hit = ratioA >= 0 && (value >= 0 && (ratioA <= 100 && value <= 100));
        // Nothing is written on a miss, so the array keeps the results of an earlier call.
        if (storePoint) {
            if (hit) {
                // The point comes from ratioA alone; in the example it is 0 + 50 * 10 / 100 = 5,
                // with y 0.
                Geometry.intersection[0] = ax1 + ratioA * (ax2 - ax1) / 100;
                Geometry.intersection[1] = ay1 + ratioA * (ay2 - ay1) / 100;
                Geometry.intersection[4] = ratioA;
            }
        }

        return hit;
    }

    /**
     * Edges are tried in the order top, left, bottom, right. Without storePoints the first
     * crossing returns true. With storePoints a second crossing also returns at once, leaving the
     * first point in [2..3] and the second in [0..1]. A segment through a corner may hit two edges
     * at one point, giving equal pairs.
     */
    static boolean lineHitsRect(
            int rectX,
            int rectY,
            int width,
            int height,
            int x1,
            int y1,
            int x2,
            int y2,
            boolean checkInside,
            boolean storePoints) {
        int hits;
        boolean result;
        int baseCount = 0;
        if (segmentIntersect(
                x1,
                y1,
                x2,
                y2,
                rectX,
                rectY,
                rectX + width,
                rectY,
                storePoints)) {
            if (!storePoints) {
                return true;
            }

            Geometry.intersection[2] = Geometry.intersection[0];
            Geometry.intersection[3] = Geometry.intersection[1];
            result = true;
            hits = baseCount + 1;
        } else {
            result = false;
            hits = baseCount;
        }

        if (segmentIntersect(
                x1,
                y1,
                x2,
                y2,
                rectX,
                rectY,
                rectX,
                rectY + height,
                storePoints)) {
            if (!storePoints) {
                return true;
            }

            if (hits == 0) {
                Geometry.intersection[2] = Geometry.intersection[0];
                Geometry.intersection[3] = Geometry.intersection[1];
                result = true;
                ++hits;
            } else {
                return true;
            }
        }

        if (segmentIntersect(
                x1,
                y1,
                x2,
                y2,
                rectX,
                rectY + height,
                rectX + width,
                rectY + height,
                storePoints)) {
            if (!storePoints) {
                return true;
            }

            if (hits == 0) {
                Geometry.intersection[2] = Geometry.intersection[0];
                Geometry.intersection[3] = Geometry.intersection[1];
                result = true;
                ++hits;
            } else {
                return true;
            }
        }

        if (segmentIntersect(
                x1,
                y1,
                x2,
                y2,
                rectX + width,
                rectY,
                rectX + width,
                rectY + height,
                storePoints)) {
            if (!storePoints) {
                return true;
            }

            // hits is not raised here because no edge is tested after this one.
            if (hits == 0) {
                Geometry.intersection[2] = Geometry.intersection[0];
                Geometry.intersection[3] = Geometry.intersection[1];
                result = true;
            } else {
                return true;
            }
        }

        // No edge crossed: the segment counts only if lying fully inside
        if (!result && checkInside) {
            result = pointInRect(rectX, rectY, width, height, x1, y1) && pointInRect(
                    rectX,
                    rectY,
                    width,
                    height,
                    x2,
                    y2);
        }

        return result;
    }
}

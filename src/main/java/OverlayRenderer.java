/**
 * The level's obstacle: one polygon read from the level file (an overlay point list of "/lv",
 * pixel coordinates). A shot that enters it is removed, and the aim ray ends where it meets an
 * edge. A later overlay list of the same level replaces the earlier one.
 */
public final class OverlayRenderer {
    private static final int MAX_POINTS = 32;

    private static int[] pointX = new int[MAX_POINTS];
    private static int[] pointY = new int[MAX_POINTS];
    private static int pointCount;
    private static boolean closed;
    // Bounding box of the closed polygon, for a quick miss.
    private static int minX;
    private static int minY;
    private static int maxX;
    private static int maxY;

    static void reset() {
        clearOverlay();
    }

    static void clearOverlay() {
        pointCount = 0;
        closed = false;
    }

    static void addOverlayPoint(int x, int y) {
        // Points past the 32nd are dropped without notice.
        if (pointCount < MAX_POINTS) {
            pointX[pointCount] = x;
            pointY[pointCount] = y;
            ++pointCount;
        }
    }

    /** Closes the polygon read so far; fewer than three points make no obstacle. */
    static void finishOverlay() {
        // The bounding box is valid only while closed is true.
        closed = pointCount >= 3;
        if (closed) {
            minX = maxX = pointX[0];
            minY = maxY = pointY[0];
            for (int i = 1; i < pointCount; ++i) {
                minX = Math.min(minX, pointX[i]);
                maxX = Math.max(maxX, pointX[i]);
                minY = Math.min(minY, pointY[i]);
                maxY = Math.max(maxY, pointY[i]);
            }
        }
    }

    /** Whether the point (14-bit fixed point) lies inside the obstacle (even-odd rule). */
    static boolean hitTest(int fpX, int fpY) {
        if (!closed) {
            return false;
        }
        int x = FixedMath.toIntTruncated(fpX);
        int y = FixedMath.toIntTruncated(fpY);
        // Outside the box there can be no crossing, so the edge loop is skipped.
        if (x < minX || x > maxX || y < minY || y > maxY) {
            return false;
        }
        boolean inside = false;
        // j starts at the last point, so the closing edge from last to first is tested too.
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
            // An edge is counted only when it straddles y; a horizontal edge never does, so the
            // division below never divides by zero.
            if ((pointY[i] > y) != (pointY[j] > y)
                    && x < pointX[j] + (pointX[i] - pointX[j]) * (y - pointY[j]) / (pointY[i] - pointY[j])) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Whether the ray from (x0, y0) to (x1, y1), reach pixels long, meets an edge of the obstacle
     * nearer than limit (a distance along the ray in 14-bit fixed point). On true the nearest
     * crossing is left in Geometry.intersection[0..1].
     */
    static boolean rayHits(int x0, int y0, int x1, int y1, int reach, int limit) {
        if (!closed) {
            return false;
        }
        // Crossings are kept as percents 0..100 of the ray, so 101 means none found yet.
        int nearest = 101;
        int hitX = 0;
        int hitY = 0;
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
            // Each call overwrites Geometry.intersection, so the nearest crossing is copied out.
            if (Geometry.segmentIntersect(x0, y0, x1, y1, pointX[j], pointY[j], pointX[i], pointY[i], true)
                    && Geometry.intersection[4] < nearest) {
                nearest = Geometry.intersection[4];
                hitX = Geometry.intersection[0];
                hitY = Geometry.intersection[1];
            }
        }
        // the crossing's percent of the ray as a fixed-point distance
        if (nearest > 100 || FixedMath.toFixed(reach) / 100 * nearest >= limit) {
            // Reached with no crossing, or one at or past limit; e.g. reach 200 gives 32768 per
            // percent, so 50 percent is 100 px.
            return false;
        }
        // Later calls overwrote these, so the nearest crossing is written back.
        Geometry.intersection[0] = hitX;
        Geometry.intersection[1] = hitY;
        return true;
    }
}

// Records trail points (10 ints each) for up to two segments (8 ints each) and caches positions sampled along them.
public final class TrailPath implements Renderable {
    public static final int[] points = new int[2560];
    private static int pointCount;
    private static int pointEnd;
    public static final int[] segments = new int[16];
    public static int segIndex = 0;
    public static boolean finished;
    private static boolean restart = true;
    private static int capacity = 256;
    static int[] cacheX = new int[256];
    static int[] cacheY = new int[TrailPath.capacity];
    static int[] cacheDist = new int[TrailPath.capacity];
    private static int[] cacheSeg = new int[TrailPath.capacity];
    static int cacheCount;
    private static int stamp;

    // Appends a point to the current segment, first adding the segment velocity unless force is set. Steps that are too long are split at their midpoint.
    public static void addPoint(int posX, int posY, int entityId, boolean force) {
        // Loops so that a step of 100 pixels or more is split: the midpoint is added first, then
        // the original point is retried.
        while (true) {
            int lastPtIdx = segIndex << 3;
            if (!force) {
                posX += segments[lastPtIdx + 3];
                posY += segments[lastPtIdx + 4];
                // The stamp advances once per velocity step, so points carry the tick on which
                // they were made.
                stamp++;
            }

            if (finished) {
                return;
            }

            int previous = pointEnd - 10;
            // The first point of a segment has no predecessor; it only stores the position and
            // kind and records its offset in segment slot 5.
            if (restart) {
                restart = false;
                segments[lastPtIdx + 5] = pointEnd;
                points[pointEnd] = posX;
                points[pointEnd + 1] = posY;
                points[pointEnd + 4] = entityId;
                pointEnd += 10;
                break;
            }

            int prevX = points[previous];
            int prevY = points[previous + 1];
            int dx = posX - prevX;
            int dy = posY - prevY;
            if (dx * dx + dy * dy >= 10000) {
                addPoint(prevX + dx / 2, prevY + dy / 2, entityId, true);
                force = true;
                continue;
            }

            int segLen = Vector2.magnitude(FixedMath.toFixed(dx), FixedMath.toFixed(dy));
            points[pointEnd] = prevX + dx;
            points[pointEnd + 1] = prevY + dy;
            points[pointEnd + 2] = dx;
            points[pointEnd + 3] = dy;
            points[pointEnd + 4] = entityId;
            points[pointEnd + 5] = segLen;
            // Slots 6 and 7 hold the arc length before and after this step; segment slot 2
            // accumulates the running length.
            points[pointEnd + 6] = segments[lastPtIdx + 2];
            segments[lastPtIdx + 2] += segLen;
            points[pointEnd + 7] = segments[lastPtIdx + 2];
            int fixedDx = FixedMath.toFixed(dx);
            int segAng = FixedMath.fixedAtan2(FixedMath.toFixed(dy), fixedDx);
            // atan2 may be negative; adding one full turn keeps stored angles in a 0 to one-turn
            // range.
            if (segAng < 0) {
                segAng += 102942;
            }

            points[pointEnd + 8] = segAng;
            points[pointEnd + 9] = stamp;
            segments[lastPtIdx + 6] = segAng;
            pointEnd += 10;
            break;
        }

        ++pointCount;
    }

    // Samples every segment at fixed arc-length steps into the position cache, once.
    public static final void rebuildCache() {
        // Runs only once per trail, because cacheCount is not cleared here; the 256 cache entries
        // limit the total samples over all segments.
        if (!finished) {
            int seg = 0;

            for (int i = 0; i < segments.length; i += 8) {
                int arcLen = segments[i + 2];

                // Samples every 294912 fixed units of arc length, including both ends.
                for (int d = 0; d <= arcLen; d += 294912) {
                    fillPosition(seg, d, 0, GameScreen.tmpPoint);
                    cacheX[cacheCount] = GameScreen.tmpPoint[0];
                    cacheY[cacheCount] = GameScreen.tmpPoint[1];
                    cacheDist[cacheCount] = d;
                    cacheSeg[cacheCount] = seg;
                    cacheCount++;
                }

                seg++;
            }

            finished = true;
        }
    }

    // Closes the current segment, reports its final direction and, unless two segments exist, starts the next one.
    public static final void advanceSegment() {
        if (!finished) {
            // Only two segments fit in segments; reaching index 2 closes the trail without opening
            // a third.
            int lastPtIdx = ++segIndex << 3;
            int prevLastPtIdx = lastPtIdx - 8;
            segments[prevLastPtIdx + 1] = segments[prevLastPtIdx + 2];
            segments[prevLastPtIdx + 7] = pointCount;
            int cos = FixedMath.fixedCos(segments[prevLastPtIdx + 6]);
            int sin = FixedMath.fixedSin(segments[prevLastPtIdx + 6]);
            MarkerOverlay.setMarkerOffset(segIndex - 1, cos, sin);
            if (segIndex != 2) {
                segments[lastPtIdx] = segments[prevLastPtIdx + 1];
                // The jump of 1000 keeps stamps of the next segment distinct from the last one.
                stamp += 1000;
                restart = true;
            }
        }

    }

    // Clears all counters, points, segments and cached positions.
    public static void reset() {
        restart = true;
        finished = false;
        pointEnd = 0;
        pointCount = 0;
        segIndex = 0;
        stamp = 0;
        ArrayUtil.fill(points, 0);
        ArrayUtil.fill(segments, 0);
        ArrayUtil.fill(cacheX, 0);
        ArrayUtil.fill(cacheY, 0);
        ArrayUtil.fill(cacheDist, 0);
        ArrayUtil.fill(cacheSeg, 0);
        cacheCount = 0;
    }

    // Writes the position at the given arc length of a segment into out[0] and out[1].
    public static void fillPosition(int segments, int distance, int dest, int out[]) {
        int pointIndex = findSegment(segments, distance);
        fillPositionAt(pointIndex, distance, 0, out);
    }

    /**
     * Returns the first point after the segment start whose end arc length reaches n, scanning at
     * most pointCount points.
     */
    public static int findSegment(int m, int n) {
        int pointBase = segments[(m << 3) + 5];
        int pointIndex = pointBase + 10;

        for (int x = 0; x < pointCount && points[pointIndex + 7] < n; x++) {
            pointIndex += 10;
        }
        return pointIndex;
    }

    // Maps an angle to one of 16 direction slots.
    public static int angleSlot(int angle) {
        int normalized = angle >= 0 ? angle % 102942 : (angle + 102942) % 102942;
        // Each of the 16 sectors is 6433 wide and centered on its multiple; the +4 shifts slot 0 a
        // quarter turn.
        int sectorHalf = 6433 >> 1;
        int sectorStart = -sectorHalf;
        for (int i = 0; i < 17; i++) {
            if (normalized >= sectorStart && normalized <= sectorStart + sectorHalf * 2) {
                int slot = i + 4;
                return slot % 16;
            }

            sectorStart += 6433;
        }

        return 0;
    }

    // Writes the rounded position at the given arc length near the given point.
    public static void fillPositionAt(int pointIndex, int distance, int dest, int dist[]) {
        computePosition(pointIndex, distance, dest, dist, false);
    }

    // Interpolates between the previous point and this one by arc length; the result stays fixed-point when resultInUnits is set.
    public static void computePosition(int pointIndex, int distance, int dest, int dist[], boolean resultInUnits) {
        // Within this tiny distance of the point start, the previous point is returned unchanged.
        int minDist = FixedMath.fixedDivide(16384, 163840000);
        if (distance < 0) {
            dist[0] = Integer.MIN_VALUE;
            dist[1] = Integer.MIN_VALUE;
        }

        int totalLength = points[pointIndex + 5];
        int deltaDist = distance - points[pointIndex + 6];
        // Interpolates from the previous point, so pointIndex must not be the first point of the
        // buffer.
        int fixedX = FixedMath.toFixed(points[pointIndex - 10]);
        int fixedY = FixedMath.toFixed(points[pointIndex - 10 + 1]);
        if (Math.abs(deltaDist) < minDist) {
            if (!resultInUnits) {
                dist[dest] = FixedMath.toIntRounded(fixedX);
                dist[dest + 1] = FixedMath.toIntRounded(fixedY);
            } else {
                dist[dest] = fixedX;
                dist[dest + 1] = fixedY;
            }
        }

        if (totalLength != 0 && deltaDist != 0) {
            // t is the fraction of the step covered; for example, covering half a step's length
            // gives the midpoint of dx and dy.
            int t = FixedMath.fixedDivide(deltaDist, totalLength);
            Vector2.setVector(
                FixedMath.toFixed(points[pointIndex + 2]),
                FixedMath.toFixed(points[pointIndex + 3]),
                t
            );
            if (!resultInUnits) {
                dist[dest] = FixedMath.toIntRounded(fixedX + Vector2.vectorX);
                dist[dest + 1] = FixedMath.toIntRounded(fixedY + Vector2.vectorY);
                return;
            }
            dist[dest] = fixedX + Vector2.vectorX;
            dist[dest + 1] = fixedY + Vector2.vectorY;
        }
    }

    // Sets velocity on the current (last) trail segment
    public static void setVelocity(int dx, int dy) {
        int segPtStart = segIndex << 3;
        segments[segPtStart + 3] = dx;
        segments[segPtStart + 4] = dy;
    }

    // Returns the arc length at which segment seg ends.
    public static int getTrailLength(int seg) {
        return segments[(seg << 3) + 1];
    }

    // Returns the kind stored with the point.
    public static int getKind(int pointIndex) {
        return points[pointIndex + 4];
    }

    // Writes the position at the given arc length of the first segment into the shared point buffer.
    public static void fillAtDistance(int segment, int distance) {
        int pointIndex = findSegment(0, distance);
        fillPositionAt(pointIndex, distance, 0, GameScreen.tmpPoint);
    }

    // Returns the kind of the point reached at the slot's stored distance, on segment 0 or 1 depending on its flag.
    public static int getTypeAt(int i) {
        // Flag 512 selects segment 0; otherwise segment 1 is searched at the slot's score.
        int pointBase = SlotChain.hasFlag(i, 512) ? 0 : 1;
        int x = SlotChain.scores[i];
        int pa = findSegment(pointBase, x);
        return points[pa + 4];
    }

    // Returns true when the point's kind equals 9.
    public static boolean isKindNine(int pointIndex) {
        return points[pointIndex + 4] == 9;
    }

    // Returns whether the point's kind equals 2.
    public static boolean isKindTwo(int pointIndex) {
        return points[pointIndex + 4] == 2;
    }

    // Returns true when the point's kind is 3 or 4.
    public static boolean isKindThreeOrFour(int pointIndex) {
        return (points[pointIndex + 4] == 3) || (points[pointIndex + 4] == 4);
    }

    // Returns true when the point's kind is less than 3.
    public static boolean isKindBelowThree(int pointIndex) {
        return points[pointIndex + 4] < 3;
    }
}

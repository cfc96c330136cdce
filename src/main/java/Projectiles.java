/*
 * Runs a pool of 20 projectiles that circle a shared centre along a 240-point path. buildPath,
 * launch, advance and render do nothing until activate has run. setOrigin sets the centre, launch
 * allocates groups of five, and advance moves all of them one path step per call. While GameWorld
 * is active, assignTargets and checkHit test the groups against a position.
 */
import javax.microedition.lcdui.Graphics;

public final class Projectiles implements Renderable, Drawable, Resettable {
    private static final int MAX_PROJECTILES = 20;
    private static final int TARGET_COUNT = 4;
    /**
     * An average squared distance of 3600 is a distance of 60 units.
     */
    private static final int MAX_DISTANCE_SQ = 3600;

    private static boolean[] projectileActive = new boolean[MAX_PROJECTILES];
    public static boolean[] projectileVisible = new boolean[MAX_PROJECTILES];
    private static boolean[] projectileMarked = new boolean[MAX_PROJECTILES];
    private static int[] projectileDistSq = new int[MAX_PROJECTILES];
    private static int[] projectileX = new int[MAX_PROJECTILES];
    private static int[] projectileY = new int[MAX_PROJECTILES];
    /**
     * projectileCurIdx holds each slot's image id. projectileParent holds the slot of the group's
     * leader, or Integer.MIN_VALUE for leaders and unused slots.
     */
    private static int[] projectileCurIdx = new int[MAX_PROJECTILES];
    private static int[] projectileParent = new int[MAX_PROJECTILES];
    /**
     * Despite its name, this is each slot's current index into the path tables, since advance
     * increments it.
     */
    private static int[] projectileStartIdx = new int[MAX_PROJECTILES];
    private static int[] circleX = new int[240];
    private static int[] circleY = new int[240];
    private static int projectileState = 0;
    private static boolean projectileActivated = false;
    private static boolean projectileHitTarget = false;
    private static int projectileCount = 0;
    private static int projectileLaunchCount = 0;
    private static int[] targetDistSq = new int[TARGET_COUNT];
    private static int[] targetOrder = new int[TARGET_COUNT];
    private static int centerX;
    private static int centerY;

    public static void reset() {
        projectileState = 0;
        projectileActivated = false;
        ArrayUtil.fill(projectileActive, false);
        ArrayUtil.fill(projectileVisible, false);
        ArrayUtil.fill(projectileMarked, false);
        ArrayUtil.fill(projectileX, 0);
        ArrayUtil.fill(projectileY, 0);
        // MIN_VALUE marks unset entries, so an unused slot never matches a real leader slot in
        // assignTargets or show.
        ArrayUtil.fill(projectileCurIdx, Integer.MIN_VALUE);
        ArrayUtil.fill(projectileParent, Integer.MIN_VALUE);
        ArrayUtil.fill(projectileStartIdx, Integer.MIN_VALUE);
        ArrayUtil.fill(projectileDistSq, Integer.MAX_VALUE);
        ArrayUtil.fill(circleX, 0);
        ArrayUtil.fill(circleY, 0);
        projectileCount = 0;
        projectileLaunchCount = 0;
        projectileHitTarget = false;
        centerY = Integer.MIN_VALUE;
        centerX = Integer.MIN_VALUE;
    }

    public static void buildPath(int radius) {
        if (!projectileActivated) {
            return;
        }
        // angleStep is 102942/239 = 430, so angles 0, 430, ..., 102770 give exactly 240 iterations
        // and fill indices 0..239.
        int angleStep = 102942 / (circleX.length - 1);
        int idx = 0;
        int angle = 0;
        while (angle < 102942) {
            // Path points are offsets scaled by radius through FixedMath; they are added to
            // centerX and centerY when positions are computed.
            circleX[idx] = FixedMath.fixedMultiply(FixedMath.fixedCos(angle), radius);
            circleY[idx] = FixedMath.fixedMultiply(FixedMath.fixedSin(angle), radius);
            angle += angleStep;
            idx++;
        }
    }

    public static void setOrigin(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Allocates a leader at startIdx and four followers 12, 24, 36 and 48 steps behind it, all
     * parented to the leader. For example, startIdx 10 puts the followers at 238, 226, 214 and
     * 202. Returns the leader's slot, or -1 when the pool is full. Only reset frees slots, so four
     * whole groups fill the pool.
     */
    public static int launch(int startIdx) {
        if (!projectileActivated) {
            return Integer.MIN_VALUE;
        }
        int primary = allocate(centerX, centerY, startIdx, -1);
        allocate(centerX, centerY, startIdx - 12, primary);
        allocate(centerX, centerY, startIdx - 24, primary);
        allocate(centerX, centerY, startIdx - 36, primary);
        allocate(centerX, centerY, startIdx - 48, primary);
        return primary;
    }

    private static int allocate(int x, int y, int startIdx, int parentId) {
        if (!projectileActivated) {
            return -1;
        }
        for (int i = 0; i < MAX_PROJECTILES; i++) {
            if (!projectileActive[i]) {
                // Negative indices wrap once by adding 240; larger positive indices wrap with
                // modulo.
                int idx = startIdx < 0 ? circleX.length + startIdx : startIdx % circleX.length;
                projectileActive[i] = true;
                projectileVisible[i] = true;
                if (parentId < 0) {
                    projectileStartIdx[i] = idx;
                    projectileParent[i] = Integer.MIN_VALUE;
                    projectileCurIdx[i] = 76;
                } else {
                    projectileStartIdx[i] = idx;
                    projectileParent[i] = parentId;
                    projectileCurIdx[i] = 301;
                }
                projectileX[i] = x + circleX[projectileStartIdx[i]];
                projectileY[i] = y + circleY[projectileStartIdx[i]];
                return i;
            }
        }
        return -1;
    }

    /**
     * Only in state 2, each active slot moves one index forward, wrapping at 240, so every group
     * keeps its 12-step spacing. Positions are rebuilt from the current centre, so moving the
     * origin moves every projectile.
     */
    public static void advance() {
        if (!projectileActivated) {
            return;
        }
        for (int i = 0; i < MAX_PROJECTILES; i++) {
            if (projectileActive[i] && projectileState == 2) {
                projectileStartIdx[i] = (projectileStartIdx[i] + 1) % circleX.length;
                int idx = projectileStartIdx[i];
                projectileX[i] = centerX + circleX[idx];
                projectileY[i] = centerY + circleY[idx];
            }
        }
    }

    public static void render(Graphics g, int screenX, int screenY) {
        if (!projectileActivated) {
            return;
        }
        for (int i = 0; i < MAX_PROJECTILES; i++) {
            if (projectileVisible[i]) {
                int size = GameView.getImageWidth(projectileCurIdx[i]);
                int height = GameView.getImageHeight(projectileCurIdx[i]);
                // Positions are fixed-point: rounding and subtracting half the image size centres
                // the sprite, and the clip is narrowed to its rectangle.
                int x = FixedMath.toIntRounded(projectileX[i]) - size / 2;
                int y = FixedMath.toIntRounded(projectileY[i]) - height / 2;
                Coords.setClip(g, x + screenX, y + screenY, size, height);
                Coords.drawSprite(g, projectileCurIdx[i], x + screenX, y + screenY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * For each of the four hazardIds entries, averages the squared distance from (cx, cy) to that
     * slot and to every projectile parented to it. A negative entry, or one with no match, gets
     * MAX_VALUE. Example: distances 100, 400, 900, 1600 and 2500 average 5500/5 = 1100, within the
     * limit.
     */
    static void assignTargets(int cx, int cy, int storedValue) {
        if (GameWorld.active) {
            ArrayUtil.fill(targetDistSq, Integer.MAX_VALUE);
            ArrayUtil.fill(targetOrder, -1);
            for (int i = 0; i < TARGET_COUNT; i++) {
                int idx = i;
                int target = GameWorld.hazardIds[i];
                int y = cy;
                int x = cx;
                int target1 = target;
                int t = 0;
                int sum = 0;
                if (target1 >= 0) {
                    for (int pi = 0; pi < MAX_PROJECTILES; pi++) {
                        if (projectileParent[pi] == target1 || pi == target1) {
                            int dx = FixedMath.toIntTruncated(projectileX[pi]) - x;
                            int dy = FixedMath.toIntTruncated(projectileY[pi]) - y;
                            projectileDistSq[pi] = dx * dx + dy * dy;
                            sum += projectileDistSq[pi];
                            t++;
                        }
                    }
                }
                targetDistSq[idx] = t == 0 ? Integer.MAX_VALUE : sum / t;
                targetOrder[i] = i;
            }
            // Bubble sort ascending, swapping targetOrder alongside so it maps sorted positions
            // back to hazardIds entries; the loop ends after a pass with no swaps.
            boolean hasChanged = false;
            while (!hasChanged) {
                hasChanged = true;
                for (int i = 0; i < targetDistSq.length - 1; i++) {
                    if (targetDistSq[i] > targetDistSq[i + 1]) {
                        int dist = targetDistSq[i];
                        targetDistSq[i] = targetDistSq[i + 1];
                        targetDistSq[i + 1] = dist;
                        int order = targetOrder[i];
                        targetOrder[i] = targetOrder[i + 1];
                        targetOrder[i + 1] = order;
                        hasChanged = false;
                    }
                }
            }
            // Only the two nearest entries within the limit are acted on. A visible entry hides
            // its whole group (a follower is first resolved to its leader) and counts as a hit. A
            // hidden entry applies damage picked by GameWorld.stage from a per-stage table.
            for (int i = 0; i < 2; i++) {
                if (targetDistSq[i] <= MAX_DISTANCE_SQ) {
                    int target1 = GameWorld.hazardIds[targetOrder[i]];
                    if (projectileVisible[target1]) {
                        int x = target1;
                        if (projectileParent[x] >= 0) {
                            int y = projectileParent[x];
                            for (int j = 0; j < MAX_PROJECTILES; j++) {
                                if (projectileParent[j] == y) {
                                    projectileVisible[j] = false;
                                }
                            }
                            projectileVisible[y] = false;
                        } else {
                            for (int j = 0; j < MAX_PROJECTILES; j++) {
                                if (projectileParent[j] == x) {
                                    projectileVisible[j] = false;
                                }
                            }
                            projectileVisible[x] = false;
                        }
                        projectileCount++;
                    } else {
                        GameWorld.applyDamage((short) "\12\12\12\12\12\12\12\12".charAt(GameWorld.stage));
                    }
                }
            }
            // projectileHitTarget makes this steering and freezing happen at most once until
            // reset; it needs at least one counted hit and energy of at least 100.
            if (projectileCount > 0 && !projectileHitTarget && GameWorld.energy >= 100) {
                GameTicker.destY = GameView.halfHeight << 14;
                GameWorld.steerToward();
                SlotChain.frozen = true;
                projectileHitTarget = true;
            }
        }
    }

    /**
     * Returns true at the first visible projectile whose centred rectangle, in fixed-point units,
     * overlaps the fixed-size box at (tx, ty). Each such call counts once, and in stage 4 with
     * energy of at least 100, the first and second hits schedule events 152 and 153.
     */
    public static boolean checkHit(int tx, int ty) {
        if (GameWorld.active) {
            for (int i = 0; i < MAX_PROJECTILES; i++) {
                if (projectileVisible[i]) {
                    int size = GameView.getImageWidth(projectileCurIdx[i]) << 14;
                    int height = GameView.getImageHeight(projectileCurIdx[i]) << 14;
                    if (Geometry.rectsOverlap(tx, ty, 147456, 147456, projectileX[i] - size / 2, projectileY[i] - height / 2, size, height)) {
                        projectileLaunchCount++;
                        if (GameWorld.stage == 4) {
                            if (projectileLaunchCount == 1 && GameWorld.energy >= 100) {
                                GameWorld.scheduleEvent(152, 0);
                            } else if (projectileLaunchCount == 2 && GameWorld.energy >= 100) {
                                GameWorld.scheduleEvent(153, 0);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a leader and every projectile parented to it again, undoing the hiding done in
     * assignTargets.
     */
    public static void show(int index) {
        projectileVisible[index] = true;
        for (int i = 0; i < MAX_PROJECTILES; i++) {
            if (projectileParent[i] == index) {
                projectileVisible[i] = true;
            }
        }
    }

    public static void activate(int x) {
        projectileState = 2;
        projectileActivated = true;
    }
}

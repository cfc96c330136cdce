import javax.microedition.lcdui.Graphics;

/**
 * The boss minions: sprites that cross the field and stop the shots that meet them. Kind 0 rises
 * and kind 1 falls from where it appears (the pair a stage-kind-0 boss sends out every third
 * hit), kind 2 falls from above the field (the stream of stage kind 1, the single carrier of stage
 * kind 3). A minion may carry a pickup image (`extra`, -1 none); shooting that minion gives the
 * shooter a fireball, which is why GameWorld sends a carrier only while the shooter has none.
 * Positions are 14-bit fixed point, the centre of the image.
 */
public final class EnemyPool {
    private static final int MAX_MINIONS = 8;
    // 2 px a tick
    private static final int SPEED = 32768;

    private static boolean[] active = new boolean[MAX_MINIONS];
    private static int[] posX = new int[MAX_MINIONS];
    private static int[] posY = new int[MAX_MINIONS];
    private static int[] image = new int[MAX_MINIONS];
    private static int[] extra = new int[MAX_MINIONS];
    private static int[] kind = new int[MAX_MINIONS];

    static void reset() {
        ArrayUtil.fill(active, false);
    }

    /** A minion centred on (x, y) in pixels; dropped when all slots are taken. */
    static void spawn(int x, int y, int imageId, int extraId, int minionKind) {
        // Takes the first free slot; a ninth minion is dropped without notice.
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (!active[i]) {
                active[i] = true;
                posX[i] = x << 14;
                posY[i] = y << 14;
                image[i] = imageId;
                extra[i] = extraId;
                kind[i] = minionKind;
                return;
            }
        }
    }

    /** Moves the minions one tick; one that has left the field is gone. */
    static void update() {
        int fieldH = GameView.designHeight;
        // A landscape screen uses designWidth as the field's height.
        if (GameView.screenWidth > GameView.screenHeight) {
            fieldH = GameView.designWidth;
        }

        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i]) {
                // Only kind 0 rises; every other kind falls.
                if (kind[i] == 0) {
                    posY[i] -= SPEED;
                } else {
                    posY[i] += SPEED;
                }
                int h = GameView.getImageHeight(image[i]);
                // -h << 14 is (-h) << 14, so a minion is removed once its centre is a full image
                // height past either edge. Example: h = 20 removes it above -20 px or below fieldH
                // + 20 px.
                if (posY[i] < -h << 14 || posY[i] > (fieldH + h) << 14) {
                    active[i] = false;
                }
            }
        }
    }

    static boolean hasActive() {
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i]) {
                return true;
            }
        }
        return false;
    }

    /** The highest minion's y (fixed point). */
    static int minPosY() {
        // Returns Integer.MAX_VALUE when no minion is active.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i] && posY[i] < min) {
                min = posY[i];
            }
        }
        return min;
    }

    /** A shot at (fpX, fpY) meets a minion: the minion is gone, with its pickup if it had one. */
    static boolean shotHits(int fpX, int fpY) {
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i]) {
                int w = GameView.getImageWidth(image[i]) << 14;
                int h = GameView.getImageHeight(image[i]) << 14;
                // 147456 = 9 << 14, a 9-pixel shot box. The minion's box is moved from its centre
                // to its corner.
                if (Geometry.rectsOverlap(fpX, fpY, 147456, 147456, posX[i] - w / 2, posY[i] - h / 2, w, h)) {
                    active[i] = false;
                    if (extra[i] != -1) {
                        Navigator.setSpawnMode();
                    }
                    Drawing.spawnBurst(3, FixedMath.toIntTruncated(posX[i]), FixedMath.toIntTruncated(posY[i]), 2, 1, 3, 8);
                    EventBus.post(19);
                    // Returns at the first hit, so one shot removes at most one minion.
                    return true;
                }
            }
        }
        return false;
    }

    /** A minion is out: boss 1 keeps its side door shut (GameWorld.hitTest's shielded box). */
    static boolean doorShut() {
        return hasActive();
    }

    /** A minion carrying a pickup is out. */
    static boolean hasCarrier() {
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i] && extra[i] != -1) {
                return true;
            }
        }
        return false;
    }

    static void paint(Graphics g, int offsetX, int offsetY) {
        // Resets the clip first: a clip left by earlier drawing (drawFrame leaves one) would cut
        // off minions.
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        for (int i = 0; i < MAX_MINIONS; i++) {
            if (active[i]) {
                int x = FixedMath.toIntTruncated(posX[i]) + offsetX;
                int y = FixedMath.toIntTruncated(posY[i]) + offsetY;
                Coords.drawSprite(g, image[i], x, y, Graphics.VCENTER | Graphics.HCENTER);
                if (extra[i] != -1) {
                    Coords.drawSprite(g, extra[i], x, y, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }
}

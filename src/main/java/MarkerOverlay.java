import javax.microedition.lcdui.Graphics;

/**
 * The track ends: the hole the level places at the end of each track (object type 5 of "/lv",
 * in track order), and the danger flag of each track, set while the front ball of its chain is
 * in the last fifth of the track, where FrameUpdater lays out the track's 16 lamps. GameScreen
 * draws the lamps only while a track is in danger; a hole in danger throbs along its track's
 * last step. The hole's art is lost: it is a free image slot.
 */
public final class MarkerOverlay {
    /**
     * Image slot of the hole; loadImages must load it before paint draws it.
     */
    private static final int HOLE_IMAGE = 305;
    // Pixels the hole of a track in danger is drawn back along the track, every other tick.
    private static final int[] THROB = {0, 1, 2, 1};

    /**
     * One entry per track, two tracks at most.
     */
    static boolean[] markerActive = new boolean[2];
    private static int[] markerX = new int[2];
    private static int[] markerY = new int[2];
    private static int markerCount;
    // Direction of each track's last step, 14-bit fixed point.
    private static int[] directionX = new int[2];
    private static int[] directionY = new int[2];

    static void reset() {
        markerCount = 0;
        ArrayUtil.fill(markerActive, false);
    }

    static void loadImages() {
        Audio.load(HOLE_IMAGE);
    }

    /** The hole of the next track, centred at (x, y). */
    static void addMarker(int x, int y) {
        // A third and later hole is dropped; the i-th hole belongs to track i.
        if (markerCount < markerX.length) {
            markerX[markerCount] = x;
            markerY[markerCount] = y;
            ++markerCount;
        }
    }

    static void setMarkerOffset(int track, int cos, int sin) {
        directionX[track] = cos;
        directionY[track] = sin;
    }

    /** Sets each track's danger flag; true if a track is in danger. */
    static boolean refreshActive() {
        for (int track = 0; track < markerActive.length; ++track) {
            markerActive[track] = false;
            // Tracks at or past TrailPath.segIndex stay out of danger.
            if (track < TrailPath.segIndex) {
                int end = TrailPath.getTrailLength(track);
                // E.g. a track 1000 long is in danger once the front score passes 800.
                markerActive[track] = SlotChain.scoreOf(track == 0 ? 512 : 1024) > end - end / 5;
            }
        }
        return markerActive[0] || markerActive[1];
    }

    static void paint(Graphics g, int offsetX, int offsetY) {
        for (int i = 0; i < markerCount; ++i) {
            int x = markerX[i] + offsetX;
            int y = markerY[i] + offsetY;
            if (markerActive[i]) {
                // The step changes every second tick, so one full throb takes 8 ticks.
                int back = THROB[GameController.frameCount / 2 % THROB.length];
                // A 14-bit direction times whole pixels is again 14-bit fixed point; truncation
                // drops the fraction.
                x -= FixedMath.toIntTruncated(directionX[i] * back);
                y -= FixedMath.toIntTruncated(directionY[i] * back);
            }
            DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            // 3 is Graphics.HCENTER | Graphics.VCENTER, matching the centred hole.
            Coords.drawSprite(g, HOLE_IMAGE, x, y, 3);
        }
    }
}

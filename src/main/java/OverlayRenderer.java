// Every member is only declared so far (no obstacle is kept, and no shot or aim ray hits one); the
// obstacle polygon comes with issue 6.
public final class OverlayRenderer {
    static void reset() {
    }

    static void clearOverlay() {
    }

    static void addOverlayPoint(int x, int y) {
    }

    static void finishOverlay() {
    }

    static boolean hitTest(int fpX, int fpY) {
        return false;
    }

    static boolean pointInRect(int x0, int y0, int x1, int y1, int reach, int limit) {
        return false;
    }
}

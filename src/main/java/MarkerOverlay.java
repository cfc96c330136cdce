// Every member is only declared so far (refreshActive returns false, markerActive holds one flag
// per track); the track-end and danger markers come with issue 6.
import javax.microedition.lcdui.Graphics;

public final class MarkerOverlay {
    static boolean[] markerActive = new boolean[2];

    static void reset() {
    }

    static void loadImages() {
    }

    static void addMarker(int x, int y) {
    }

    static void setMarkerOffset(int track, int cos, int sin) {
    }

    static boolean refreshActive() {
        return false;
    }

    static void paint(Graphics g, int offsetX, int offsetY) {
    }
}

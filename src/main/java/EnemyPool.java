// Every member is only declared so far (no minion is kept, so none is active, hit or drawn); the
// boss minions come with issue 7.
import javax.microedition.lcdui.Graphics;

public final class EnemyPool {
    static void reset() {
    }

    static void spawn(int x, int y, int imageId, int extra, int kind) {
    }

    static boolean hasActive() {
        return false;
    }

    static int minPosY() {
        return 0;
    }

    static boolean handleTap(int fpX, int fpY) {
        return false;
    }

    static boolean hasSpecialA() {
        return false;
    }

    static boolean hasSpecialB() {
        return false;
    }

    static void paint(Graphics g, int offsetX, int offsetY) {
    }
}

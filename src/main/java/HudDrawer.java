/*
 * Keeps up to 32 floating messages in parallel per-slot arrays, where visible holds 1 for a slot
 * in use. The show methods claim the lowest free slot and pass it to FloatingText with a string, a
 * buffer or a number. tick advances each used slot and frees it once its tick reaches -1. draw
 * paints the used slots whose tick is not negative.
 */
import javax.microedition.lcdui.Graphics;

public final class HudDrawer {
    static StringBuffer[] texts = new StringBuffer[32];
    static int[] visible = new int[32];
    static int[] font = new int[32];
    static int[] centerX = new int[32];
    static int[] baseY = new int[32];
    static int[] phase = new int[32];
    static int[] tick = new int[32];

    static void init() {
        for (int k = 0; k < 32; k++) {
            texts[k] = new StringBuffer();
        }
    }

    /**
     * Frees every slot at once; the buffers and positions are left as they were.
     */
    static void reset() {
        for (int k = 0; k < 32; k++) {
            visible[k] = 0;
        }
    }

    static void tick() {
        for (int k = 0; k < 32; k++) {
            if (visible[k] == 1) {
                FloatingText.advanceMessage(k);
                if (tick[k] == -1) {
                    visible[k] = 0;
                }
            }
        }
    }

    static void draw(Graphics g) {
        for (int k = 0; k < 32; k++) {
            if (visible[k] == 1 && tick[k] >= 0) {
                FloatingText.drawMessage(g, k);
            }
        }
    }

    static void showText(int x, int y, String text, int a, int b, int scheme) {
        int slot = freeSlot();
        if (slot != -1) {
            FloatingText.showMessage(slot, x, y, -1, text, null, scheme);
        }
    }

    static void showText(int x, int y, StringBuffer text, int a, int b, int scheme) {
        int slot = freeSlot();
        if (slot != -1) {
            FloatingText.showMessage(slot, x, y, -1, null, text, scheme);
        }
    }

    static void showNumber(int x, int y, int n, int a, int b, int scheme) {
        int slot = freeSlot();
        if (slot != -1) {
            FloatingText.showMessage(slot, x, y, n, null, null, scheme);
        }
    }

    private static int freeSlot() {
        for (int k = 0; k < 32; k++) {
            if (visible[k] == 0) {
                return k;
            }
        }
        // Returns -1 when all 32 slots are in use, and the show methods then drop the message
        // without showing it.
        return -1;
    }
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Maps raw keycodes to abstract key bitmasks that the game logic compares
// against, and tracks which keys are pressed, held and newly pressed.
final class KeyState implements Drawable {

    // heldKeys: keys currently down, as reported by getHeldKeys.
    // pressedKeys: keys currently down; copied to lastPressedKeys on each release.
    // lastPressedKeys: snapshot of pressedKeys taken at the last key release.
    // newKeys: keys pressed since last consumed (accumulator cleared by takePressedKeys).
    private static int heldKeys = 0;
    private static int pressedKeys = 0;
    private static int lastPressedKeys = 0;
    private static int newKeys = 0;

    static int[] sideLabels;
    private static int softKeyHeight;
    private static int blinkCounter;
    static boolean blinkVisible;

    static {
        sideLabels = new int[2];
        blinkCounter = 0;
        blinkVisible = true;
    }

    // Caches the value returned by getSoftKeyHeight while the overlay is visible.
    static void loadSoftKeyHeight() {
        softKeyHeight = FontMetrics.getMetric(29);
    }

    // Converts a raw keycode into a bitmask of abstract keys: digits map to
    // bits 0-9, '*' and '#' to 1024 and 2048, and game actions to the
    // direction and fire bits.
    private static int keyMask(int keyCode) {
        int keyMask = 0;
        switch (keyCode) {
            case 42:
                keyMask |= 1024;
                break;
            case 35:
                keyMask |= 2048;
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                keyMask |= 1 << (keyCode - 48);
                break;
        }
        String keyCodes = "\ufffa\ufff9123456789";
        // the soft keys -6/-7 set bits 22/23 (kept only while a label sits on that side), the
        // digits 1..9 bits 1..9 as the switch above
        String keyBits = "\u0016\u0017\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009";
        boolean matched = false;
        for (int i = 0; i < keyCodes.length(); i++) {
            if (keyCode == (short) keyCodes.charAt(i)) {
                keyMask |= 1 << keyBits.charAt(i);
                matched = true;
            }
        }
        int game_action = 0;
        if (GameView.instance != null) {
            try {
                game_action = ((Canvas) GameView.instance).getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
            }
        }
        if (!matched) {
            switch (game_action) {
                case Canvas.LEFT:
                    keyMask |= 4096;
                    break;
                case Canvas.RIGHT:
                    keyMask |= 8192;
                    break;
                case Canvas.UP:
                    keyMask |= 16384;
                    break;
                case Canvas.DOWN:
                    keyMask |= 32768;
                    break;
                case Canvas.FIRE:
                    keyMask |= 65536;
                    break;
            }
        }
        if ((keyMask & 4194304) != 0 && sideLabels[0] < 0) {
            keyMask &= -4194305;
        }
        if ((keyMask & 8388608) != 0 && sideLabels[1] < 0) {
            keyMask &= -8388609;
        }
        return keyMask;
    }

    static void onKeyPressed(int keyCode) {
        int keyMask = keyMask(keyCode);
        newKeys |= keyMask;
        pressedKeys |= keyMask;
        heldKeys |= keyMask;
    }

    static int takePressedKeys() {
        int keys = newKeys;
        newKeys = 0;
        return keys;
    }

    static int getHeldKeys() {
        return heldKeys;
    }

    static int takeLastPressedKeys() {
        int keys = lastPressedKeys;
        lastPressedKeys = 0;
        return keys;
    }

    static void onKeyReleased(int keyCode) {
        lastPressedKeys = pressedKeys;
        pressedKeys &= ~keyMask(keyCode);
        heldKeys &= ~keyMask(keyCode);
    }

    private static String[] labelNames;
    private static int[] labelSides;

    // Sets the label text for each slot ('\uFFFF' means an empty label) and
    // the side each label is shown on.
    static void setKeyMap(String labels, String sideMap) {
        if (labelNames == null || labelNames.length != labels.length()) {
            labelNames = new String[labels.length()];
        }
        labelSides = new int[sideMap.length()];
        for (int i = 0; i < labelSides.length; i++) {
            labelSides[i] = sideMap.charAt(i);
        }
        for (int i = 0; i < labelNames.length; i++) {
            if (labels.charAt(i) == '\uFFFF') {
                labelNames[i] = "";
            } else {
                labelNames[i] = TextPager.strings[labels.charAt(i)];
            }
        }
    }

    static void clearLabels() {
        for (int i = 0; i < 2; i++) {
            sideLabels[i] = -1;
        }
    }

    static void showLabel(int label) {
        sideLabels[labelSides[label]] = label;
    }

    // Updates the blink animation and draws the labels. While label 0 is on
    // one side and the other side is empty, blinkVisible turns off after 5 frames
    // and back on after 10; otherwise it stays on.
    static void render(Graphics g) {
        int left = sideLabels[0];
        int right = sideLabels[1];
        if ((left != 0 || right != -1) && (left != -1 || right != 0)) {
            blinkVisible = true;
        } else {
            blinkCounter++;
            if (blinkCounter >= 5) {
                blinkVisible = false;
                if (blinkCounter >= 10) {
                    blinkCounter = 0;
                    blinkVisible = true;
                }
            }
        }
        GameScreenPainter.drawLabels(g);
    }

    static int getSoftKeyHeight() {
        return GameView.overlayVisible ? softKeyHeight : 0;
    }

    static void reset() {
        heldKeys = 0;
        pressedKeys = 0;
        newKeys = 0;
    }
}
